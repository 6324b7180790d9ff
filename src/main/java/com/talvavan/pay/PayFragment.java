/*
 * Runs a payment screen. It reads PayParams from the fragment arguments and loads either a
 * caller-given order (order mode) or a product price point (point mode), then shows the price,
 * discount, countdown and coupon area and fetches payment channels and coupons. Confirm goes
 * through startPayment, which may first adjust the order price for a coupon or create an order,
 * and then startPay, which gets a charge from the server and hands it to the chosen channel.
 * Results come back through the pay callbacks, which check the order status or show cancel and
 * fail dialogs; finishWithResult returns the order to the host activity. Shared state is
 * orderModel, pointModel, channelList with selectedChannel, and the coupon fields, where
 * lastCouponId records the coupon already applied.
 */
package com.talvavan.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.bumptech.glide.load.data.mediastore.ToastUtil;
import com.google.gson.JsonSyntaxException;
import com.talvavan.pay.callback.PayInfoCallback;
import com.talvavan.pay.coupon.PayCouponActivity;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayCallbackModel;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.PayPointModel;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mmc.image.GlideImageLoader;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.tools.OnlineData;
import oms.mmc.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.LogManager;
import app.fragment.click.BraraTraManager;
import http.mmc.MMCHttp;
import imageloader.ImageLoaderManager;
import launch.LaunchInfo;
import payapi.AdjustPriceCallback;
import payapi.ChargeCallback;
import order.api.ExpiringRequestCache;
import order.api.ImageUrlCallback;
import order.api.JsonUtil;
import order.api.OrderApi;
import order.api.ParamEncryptor;
import order.api.PayPollingCallback;
import app.pay2.AlipayTask;
import app.pay2.ChannelListCallback;
import app.pay2.CloseDialogListener;
import app.pay2.CouponListCallback;
import app.pay2.DismissDialogListener;
import app.pay2.BraraTraResultCallback;
import app.pay2.LogoImageCallback;
import app.pay2.PayAnalytics;
import app.pay2.PayCountDownTimer;
import app.pay2.WxPayHelper;
import app.pay2.ProductDetailsListener;
import app.pay2.ProductDetailsMapper;
import app.pay2.ProductListTypeToken;
import track.PageTrackEvent;
import pay.wx.WxPayCallbackHolder;

/**
 * Implements both the pay-result callbacks and the click listener for its own views, so onClick
 * works out the source by comparing the view with stored fields.
 */
public class PayFragment extends BaseFragment implements InnerPayCallbackWithReason, View.OnClickListener {
    /**
     * Set on the requests built here and passed to the OrderApi calls; onDestroy cancels pending
     * requests by this tag.
     */
    private static final String FRAGMENT_TAG = "PayFragment";
    /**
     * Request code for the coupon picker started in onClick; onActivityResult acts only on results
     * with this code and RESULT_OK.
     */
    private static final int REQUEST_CODE_COUPON = 0x311;
    public static final int ZERO = 0;
    /**
     * Formats prices with at most two decimals and no trailing zeros, using DecimalFormat's
     * default half-even rounding: 12.50 becomes "12.5", 12.0 becomes "12" and 9.999 becomes "10".
     */
    public final DecimalFormat decimalFormat = new DecimalFormat("0.##");
    /**
     * Index of the chosen entry in channelList. reportPayResult reads it without a bounds check,
     * so it must be below the list size whenever a result is reported.
     */
    public int selectedChannel = 0;

    /**
     * Both dialogs are built on first use and then reused; showPayFailDialog closes a visible
     * cancel dialog before showing the fail dialog.
     */
    public PayConfirmDialog cancelDialog;
    public PayConfirmDialog failDialog;

    /**
     * Payment channels for the app; startPayment returns without doing anything while this is null
     * or empty.
     */
    public List<PayChannelModel> channelList;
    public PayListAdapter adapter;
    /**
     * Created fresh by startPay for the "google_iap" channel, with this fragment as its argument.
     */
    public BraraTraResultCallback listener;

    /**
     * Read from the fragment arguments in onCreate; when it is null, onCreate finishes the host
     * activity and onViewCreated returns early.
     */
    public PayParams payParams;
    public Bundle arguments;
    public WxPayHelper payHelper;
    /**
     * Created in onCreate on the main thread and passed to PayPollingCallback by checkOrderStatus.
     */
    public Handler handler;

    public LoadStateView loadStateView;
    public View payInfoView;
    public View discountLayout;
    public View timeLayout;
    public TextView timeCountView;
    public TextView nameView;
    public TextView priceView;
    public TextView discountView;
    public TextView finalPriceView;
    /**
     * Order being paid: fetched by id in order mode, created by addOrder in point mode, and
     * overwritten by each checkOrderStatus result, which may be null.
     */
    public PayOrderModel orderModel;
    /**
     * Price point loaded by loadPayInfo when no order id is given; getAmount, getCurrency and
     * getPriceAdjustment dereference it in that mode.
     */
    public PayPointModel pointModel;
    /**
     * When set, finishWithResult adds its mapped form to the result as "pay_sku_data", but only if
     * a() is non-null.
     */
    public ProductDetails productDetails;
    /**
     * When set, finishWithResult adds it as JSON under "pay_purchase_data".
     */
    public Purchase purchase;
    public LoadStateView listLoadState;
    public ListView listView;
    public Button confirmButton;
    public ImageView vipImage;
    public ImageView introducerImage;
    public View feedLayout;

    /**
     * One timer slot shared by the 15-minute PayCountDownTimer from bindPayInfo and the deadline
     * timer from showDiscount. showDiscount creates a timer only when this is null, and onDestroy
     * cancels whichever one is here.
     */
    public CountDownTimer countDownTimer;
    /**
     * Set just before leaving the app for the "wechat_app", "wechat_h5" or "alipay_wap" flows.
     * onResume clears it and checks the order status once, so coming back to the screen confirms
     * the payment.
     */
    public boolean resumePending = false;
    /**
     * Set to true when the user opens feedback, the coupon picker or the VIP page, or confirms the
     * fail dialog.
     */
    public boolean feedbackClicked = false;

    // 优惠券
    public View couponLayout;
    /**
     * Coupon picked in the coupon screen; the empty string means none. startPayment compares it
     * with lastCouponId to decide whether the coupon still has to be applied.
     */
    public String couponId = "";
    public String couponName;
    public String couponCode;
    public TextView couponText;
    public CouponModel couponModel;
    /**
     * Discount text written by showDiscount (original minus final price, in "0.##" format). It is
     * sent with the order and pay analytics and the coupon employ event.
     */
    public String couponAmount;
    /**
     * Coupon already applied. It is set when the adjust-price call succeeds in order mode, or just
     * before a new order is created with it in point mode, so pressing confirm again pays without
     * applying the coupon a second time.
     */
    public String lastCouponId = "";
    public String lastCouponTitle;

    /**
     * Created in onCreate only when PayParams carries a PayInfoCallback. It is kept in step with
     * orderModel and pointModel so the callback sees current data, and each setter call checks it
     * for null first.
     */
    public PayCallbackModel callbackModel;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        // The params arrive serialized under a fixed key. Without them there is nothing to pay, so
        // the host activity is finished and the rest of setup is skipped.
        payParams = (PayParams) arguments.getSerializable("com_velviria_pay_intent_params");
        if (payParams == null) {
            getActivity().finish();
            return;
        }
        payHelper = new WxPayHelper();
        // Analytics timing is best effort; any exception is discarded so creation continues.
        try {
            LogManager.getInstance().startTimer("支付页");
        } catch (Exception ignored) {
        }
        handler = new Handler();

        // The caller's callback hears about the screen before any data loads, through a model that
        // so far holds only the params.
        PayInfoCallback payInfoCallback = payParams.getPayInfoCallback();
        if (payInfoCallback != null) {
            callbackModel = new PayCallbackModel();
            callbackModel.setPayParams(payParams);
            payInfoCallback.onPayViewCreated(callbackModel);
        }

        if (payParams != null) {
            // Parses the product JSON string into a list through a Gson type token; a null result
            // is skipped.
            Type listType = new ProductListTypeToken().getType();
            List<PayParams.Products> product = (List<PayParams.Products>) JsonUtil.fromJson(payParams.getProductString(), listType);
            if (product != null) {
                for (int i = 0; i < product.size(); i++) {
                    product.get(i).getId();
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching; the fragment manager adds the returned view to container.
        return inflater.inflate(R.layout.pay_main_fragment, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Matches the early exit in onCreate: without params no view is bound and nothing loads.
        if (payParams == null) {
            return;
        }
        loadStateView = view.findViewById(R.id.pay_info_wait);
        payInfoView = view.findViewById(R.id.pay_info);
        discountLayout = view.findViewById(R.id.pay_discount_lay);
        timeLayout = view.findViewById(R.id.pay_time_lay);
        // The discount row stays hidden until bindPayInfo or showDiscount has a discount or
        // countdown to show.
        discountLayout.setVisibility(View.GONE);
        timeCountView = view.findViewById(R.id.pay_time_count);
        priceView = view.findViewById(R.id.pay_info_price);
        nameView = view.findViewById(R.id.pay_info_name);
        discountView = view.findViewById(R.id.pay_price_discount);
        finalPriceView = view.findViewById(R.id.pay_price_final);

        listLoadState = view.findViewById(R.id.pay_list_wait);
        // Empties the list placeholder and inflates the second loading layout into it before
        // initViews(true). The channel list gets its own loading and retry view, separate from the
        // pay info one.
        listLoadState.removeAllViews();
        LoadStateView.inflate(listLoadState.getContext(), R.layout.pay_loadstatus_view2, listLoadState);
        listLoadState.initViews(true);
        listView = view.findViewById(R.id.pay_list_view);
        confirmButton = view.findViewById(R.id.pay_confirm_btn);
        confirmButton.setOnClickListener(this);

        vipImage = view.findViewById(R.id.pay_vip_img);
        OnlineData onlineData = OnlineData.getInstance();
        String vipUrl;
        // Reads the VIP banner URL from online config while holding the shared instance's lock.
        synchronized (onlineData) {
            vipUrl = onlineData.getValue("mmc_pay_vip_url", "");
        }
        // With no configured URL the layout's own image stays. Otherwise the URL loads with
        // R.drawable.pay_vip_img as placeholder, and only while the activity is still valid.
        if (!TextUtils.isEmpty(vipUrl)) {
            ImageLoaderManager imageLoaderManager = ImageLoaderManager.Holder.INSTANCE;
            FragmentActivity activity = getActivity();
            if (!ImageLoaderManager.isActivityInvalid(activity)) {
                GlideImageLoader imageLoader = imageLoaderManager.imageLoader;
                // The shared loader is created on first need and stored back on the manager for
                // later callers.
                if (imageLoader == null) {
                    imageLoader = new GlideImageLoader();
                    imageLoaderManager.imageLoader = imageLoader;
                }
                imageLoader.loadUrlImage(activity, vipImage, vipUrl, R.drawable.pay_vip_img);
            }
        }
        vipImage.setOnClickListener(this);

        introducerImage = view.findViewById(R.id.pay_introducer_img);

        feedLayout = view.findViewById(R.id.pay_feed_layout);
        feedLayout.setOnClickListener(this);

        couponLayout = view.findViewById(R.id.pay_coupon_lay);
        couponText = view.findViewById(R.id.pay_coupon_text);
        couponLayout.setOnClickListener(this);
        // Hidden until loadPayInfo decides whether coupons apply.
        couponLayout.setVisibility(View.GONE);

        // 载入支付信息
        loadPayInfo();

        // 获取 introducerImage 地址
        FragmentActivity activity = getActivity();
        // Fetches the introducer image URL; the response goes through ImageUrlCallback to a
        // LogoImageCallback bound to this fragment.
        LogoImageCallback logoImageCallback = new LogoImageCallback(this);
        GetRequest request = MMCHttp.getRequest(OrderApi.buildUrl("/order_app/apppages"));
        request.tag(FRAGMENT_TAG);
        String method = request.getMethod().toString();
        // The HMAC headers are computed from host, HTTP method and path, so the path here must be
        // the same one used to build the URL.
        request.headers(OrderApi.buildHmacHeaders(OrderApi.getHost(), method, "/order_app/apppages"));
        request.headers(OrderApi.buildAppHeaders(activity));
        HttpParams params = new HttpParams();
        params.put("type", "service_link", new boolean[0]);
        // Params pass through ParamEncryptor before they are set on the request.
        request.params(ParamEncryptor.encrypt(params, Boolean.TRUE));
        request.cacheKey("talvavan_pay_introducer_img");
        // IF_NONE_CACHE_REQUEST serves the cached response under this key when one exists and
        // otherwise goes to the network. The cache time is 1000 ms, and ExpiringRequestCache wraps
        // the request as the cache policy.
        request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST);
        request.cacheTime(1000L);
        request.cachePolicy(new ExpiringRequestCache<>(request));
        request.execute(new ImageUrlCallback(activity, logoImageCallback));

        // The params decide visibility last, so a VIP image can finish loading and still stay
        // hidden.
        boolean showVipImage = payParams.isShowVipIntro();
        vipImage.setVisibility(showVipImage ? View.VISIBLE : View.GONE);
        // Entry is reported to MobclickAgent and through PayAnalytics with the same id and label.
        MobclickAgent.onEvent(getActivity(), "v1024_zhifu", "进入支付页面");
        PayAnalytics.trackClick("v1024_zhifu", "进入支付页面");

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the coupon picker with data changes the coupon state;
        // cancelling keeps the previous selection.
        if (requestCode == REQUEST_CODE_COUPON && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String couponId = data.getStringExtra("KEY_COUPON_ID");
                String couponCode = data.getStringExtra("KEY_COUPON_CODE");
                String couponTitle = data.getStringExtra("KEY_COUPON_TITLE");
                // If the picker sends no price, the fallback is the current order or point amount,
                // which needs the model for the current mode to be loaded.
                float couponPrice = data.getFloatExtra("KEY_PRICE", !TextUtils.isEmpty(payParams.getOrderId()) ? orderModel.getAmount() : pointModel.getAmount());

                couponText.setText("已选择：" + couponTitle);
                // lastCouponId is left unchanged, so the next startPayment sees a new coupon and
                // applies it.
                this.couponId = couponId;
                this.couponName = couponTitle;
                this.couponCode = couponCode;

                // 当前价格
                final float nowPrice = getOriginalAmount();
                // 用户自己设置的金额
                float amount = isCustomAmount() ? payParams.getCustomAmount() : nowPrice;
                // Shows the coupon as a discount: with original 99 and coupon price 79,
                // showDiscount writes "-20", a final price of 79 and couponAmount "20". A custom
                // amount replaces the original, and in point mode a price adjustment deadline also
                // drives the countdown.
                String priceAdjustment = getPriceAdjustment();
                showDiscount(decimalFormat, getCurrency(), amount, couponPrice, priceAdjustment);
                // The full coupon model comes back as JSON. Bad JSON leaves it null, which makes
                // the coupon id in the analytics events empty.
                String couponString = data.getStringExtra("KEY_MODEL");
                CouponModel couponModel = null;
                try {
                    couponModel = (CouponModel) JsonUtil.gson.fromJson(couponString, CouponModel.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                this.couponModel = couponModel;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs once per hand-off to an outside payment flow: the flag is cleared first so later
        // resumes do nothing, and the status check runs only when an order exists.
        if (resumePending) {
            resumePending = false;
            if (orderModel != null) {
                checkOrderStatus();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged by this fragment so their callbacks stop arriving after
        // destruction.
        MMCHttp.InstanceHolder.instance.cancelTag(FRAGMENT_TAG);

        // Drops the shared holder's callback and activity references, so the singleton keeps
        // neither this fragment nor its activity.
        WxPayCallbackHolder wxPayCallbackHolder = WxPayCallbackHolder.SingletonHolder.instance;
        wxPayCallbackHolder.callback = null;
        wxPayCallbackHolder.activity = null;

        // Stops whichever timer is in the shared slot.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        try {
            LogManager.getInstance();
            new LinkedHashMap<String, String>();
        } catch (Exception ignored) {
        }
        // Tells the caller's callback the screen is gone, passing the same model it got in
        // onCreate.
        if (payParams != null) {
            PayInfoCallback payInfoCallback = payParams.getPayInfoCallback();
            if (payInfoCallback != null) {
                payInfoCallback.onPayViewDestroy(callbackModel);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        // Confirm first reports the selected channel as "mark_name" and then starts the payment
        // flow.
        if (view == confirmButton) {
            // 埋点
            if (this.channelList != null && this.channelList.size() > 0) {
                PayChannelModel payChannelModel = this.channelList.get(this.selectedChannel);
                if (payChannelModel != null) {
                    String eventData = payChannelModel.getMark() + "_" + payChannelModel.getName();
                    MobclickAgent.onEvent(getActivity(), "V3_Pay_Way", eventData);
                    PayAnalytics.trackClick("V3_Pay_Way", eventData);
                }
            }
            MobclickAgent.onEvent(getActivity(), "v1024_pay_pay", "支付组件-立即支付");
            PayAnalytics.trackClick("v1024_pay_pay", "支付组件-立即支付");
            startPayment();
        } else if (view == feedLayout) {
            MobclickAgent.onEvent(getActivity(), "V3_Pay_Feed", "底部文字点击");
            PayAnalytics.trackClick("V3_Pay_Feed", "底部文字点击");
            feedbackClicked = true;
            if (WxPayHelper.payEventHandler != null) {
                WxPayHelper.payEventHandler.onHandleFeedBack(getActivity());
            }
        } else if (view == couponLayout) {
            MobclickAgent.onEvent(getActivity(), "V3_Pay_Coupon", "点击去优惠券");
            MobclickAgent.onEvent(getActivity(), "v1024_pay_youhuiqun", "支付组件-使用优惠券支付");
            PayAnalytics.trackClick("V3_Pay_Coupon", "点击去优惠券");
            PayAnalytics.trackClick("v1024_pay_youhuiqun", "支付组件-使用优惠券支付");
            feedbackClicked = true;
            // Price sent to the coupon picker: the model amount for the current mode, replaced by
            // any non-null custom amount, without the 0.01 rule that isCustomAmount applies.
            float price = 0;
            if (isOrderMode()) {
                price = orderModel.getAmount();
            } else {
                price = pointModel.getAmount();
            }
            // 用户自己设置的金额
            if (payParams.getCustomAmount() != null) {
                price = payParams.getCustomAmount();
            }
            Intent couponIntent = new Intent(getActivity(), PayCouponActivity.class);
            arguments.putFloat("KEY_PRICE", price);
            // Currency symbol for the picker: "$" for any non-empty code other than CNY or JPY. So
            // "USD" gives "$", while "", "CNY" and "JPY" give "¥".
            arguments.putString("KEY_CURRENCY", !TextUtils.isEmpty(getCurrency()) && !"CNY".equals(getCurrency()) && !"JPY".equals(getCurrency()) ? "$" : "¥");
            // The fragment's own arguments, now including price and currency, become the extras,
            // so the picker also receives the serialized params. The result comes back with
            // REQUEST_CODE_COUPON.
            couponIntent.putExtras(arguments);
            getActivity().startActivityForResult(couponIntent, REQUEST_CODE_COUPON);
        } else if (view == vipImage) {
            MobclickAgent.onEvent(getActivity(), "V3_Vip_Img", "点击去Vip介绍页");
            PayAnalytics.trackClick("V3_Vip_Img", "点击去Vip介绍页");
            feedbackClicked = true;
            if (WxPayHelper.payEventHandler != null) {
                WxPayHelper.payEventHandler.onHandleVipClick(getActivity());
            }
        }

    }

    @Override
    public final void onPaySuccess() {
        // Results can arrive after the activity is gone, and are ignored then.
        if (WxPayHelper.isContextInvalid(getActivity())) {
            return;
        }
        // In point mode the order was created here, so success is confirmed by querying its
        // status. With a caller-given order id, success is reported and the screen finishes
        // directly.
        if (TextUtils.isEmpty(payParams.getOrderId())) {
            checkOrderStatus();
        } else {
            reportPayResult(true);
            finishWithResult();
        }
    }

    @Override
    public final void onPayCancel() {
        if (WxPayHelper.isContextInvalid(getActivity())) {
            return;
        }
        // Cancellation counts as a failed payment in analytics before the dialog appears.
        reportPayResult(false);
        // The cancel dialog is built on the first cancel and shown again later, but not shown a
        // second time while it is still visible.
        if (cancelDialog == null || !cancelDialog.isShowing()) {
            if (cancelDialog == null) {
                cancelDialog = new PayConfirmDialog(getActivity());
                cancelDialog.contentText.setText(R.string.pay_cancel_tip);
                cancelDialog.setSureListener(new DismissDialogListener(this));
                cancelDialog.setCancelListener(new CloseDialogListener(this));
            }
            cancelDialog.show();
        }
    }

    @Override
    public final void onPayFailture() {
        if (WxPayHelper.isContextInvalid(getActivity())) {
            return;
        }
        // Same split as onPaySuccess. In point mode the server's order status decides, so a
        // payment reported as failed can still finish as paid.
        if (TextUtils.isEmpty(payParams.getOrderId())) {
            checkOrderStatus();
        } else {
            reportPayResult(false);
            showPayFailDialog();
        }
    }

    @Override
    public final void onPayFailure(String reason) {
    }

    /**
     * Both guards return without feedback: with no price model yet or no channels loaded, the
     * button does nothing.
     */
    public final void startPayment() {
        if (orderModel == null && pointModel == null) {
            return;
        }
        if (this.channelList == null || this.channelList.size() <= 0) {
            return;
        }
        // An order that is already paid is not charged again; the user gets a toast instead.
        if (orderModel != null && orderModel.isPay()) {
            ToastUtil.showText(getActivity(), "此订单已经支付过了，请确认");
            return;
        }
        // Order mode applies a coupon to the existing order through the adjust-price API; point
        // mode instead creates a new order that carries the coupon.
        if (isOrderMode()) {
            // 判断是否调用优惠券
            // 既看用户有没有选择优惠卷，也看用户选择的优惠券和之前的优惠卷是不是一样的
            if (TextUtils.isEmpty(couponId) || couponId.equals(lastCouponId)) {
                // 优惠券不存在 or 优惠券已选择过
                try {
                    // Any exception from startPay, such as an index outside channelList, is
                    // swallowed and nothing is shown.
                    startPay(channelList.get(selectedChannel));
                } catch (Exception ignored) {
                }
            } else {
                // 调用优惠券接口
                reportCouponUsed();

                // The loading dialog is dismissed in the callback only while the fragment is still
                // added.
                final PayLoadingDialog loadingDialog = new PayLoadingDialog(getActivity());
                loadingDialog.show();
                FragmentActivity activity = getActivity();
                String orderId = orderModel.getOrderId();
                // Takes the order id and coupon code now, so the request uses the values from the
                // moment confirm was pressed.
                String selectedCouponCode = couponCode;
                OnDataCallBack adjustCallback = new OnDataCallBack() {
                    @Override
                    public final void onCallBack(Object data) {
                        String result = (String) data;
                        if (isAdded()) {
                            loadingDialog.dismiss();
                            // Success is a JSON body whose "code" is 200 or 201: the coupon is
                            // then marked applied and payment starts. An empty body, any other
                            // code or unparsable JSON ends in the network error toast.
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    int code = new JSONObject(result).getInt("code");
                                    if (code == 200 || code == 201) {
                                        // Reads couponId at callback time; this is the coupon just
                                        // sent unless onActivityResult replaced it in the
                                        // meantime.
                                        lastCouponId = couponId;
                                        try {
                                            startPay(channelList.get(selectedChannel));
                                        } catch (Exception ignored) {
                                        }
                                        return;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            ToastUtil.showResource(getActivity(), R.string.pay_net_error);
                        }
                    }
                };
                String host;
                // The sandbox flag picks the host, and the same host goes into both the URL and
                // the HMAC headers so the signature matches the target.
                if (OrderApi.sandboxEnabled) {
                    host = "sandbox-api.example";
                } else {
                    host = "api.example";
                }
                GetRequest request = MMCHttp.getRequest(OrderApi.buildUrlWithHost("/api/v1/orders/adjustprice", host));
                request.tag(FRAGMENT_TAG);
                request.headers(OrderApi.buildHmacHeaders(host, request.getMethod().toString(), "/api/v1/orders/adjustprice"));
                request.headers(OrderApi.buildAppHeaders(activity));
                HttpParams params = new HttpParams();
                params.put("order_id", orderId, new boolean[0]);
                params.put("coupon_code", selectedCouponCode, new boolean[0]);
                request.params(ParamEncryptor.encrypt(params, Boolean.TRUE));
                request.execute(new AdjustPriceCallback(activity, adjustCallback, request));

            }
        } else {
            // 判断是否调用优惠券
            if (!TextUtils.isEmpty(couponId) && !couponId.equals(lastCouponId)) {
                // 既看用户有没有选择优惠卷，也看用户选择的优惠券和之前的优惠卷是不是一样的
                lastCouponId = couponId;
                // A new coupon discards any existing order, whose price was set without it.
                // lastCouponId is updated first, so when addOrder succeeds and calls startPayment
                // again, the coupon branch is skipped and the new order is paid.
                orderModel = null;
                if (callbackModel != null) {
                    callbackModel.setPayOrderModel(null);
                }
                // 调用创建订单接口
                payParams.setCouponId(couponId);
                reportCouponUsed();

                // addOrder sends payParams, which now carry the coupon id, and on success calls
                // startPayment again.
                addOrder();
            } else {
                // 用户没有选择优惠卷 or 优惠券已选择过
                // 如果订单已经创建，并且不需要创建新订单了，则直接使用订单即可
                if (orderModel == null) {
                    // The first press without a new coupon creates the order; later presses reuse
                    // it.
                    addOrder();
                } else {
                    try {
                        startPay(channelList.get(selectedChannel));
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    /**
     * Order mode means the caller supplied an order id, so the order is fetched rather than
     * created.
     */
    public final boolean isOrderMode() {
        return !TextUtils.isEmpty(payParams.getOrderId());
    }

    /**
     * Requires the model for the current mode to be loaded; unlike getOriginalAmount, there is no
     * null fallback.
     */
    public final float getAmount() {
        return isOrderMode() ? orderModel.getAmount() : pointModel.getAmount();
    }

    /**
     * Returns the adjustment deadline string only in point mode with a price adjustment, and null
     * otherwise, which hides the countdown in showDiscount.
     */
    public final String getPriceAdjustment() {
        return (!isOrderMode() && pointModel.isPriceAdjustment()) ? pointModel.getPriceAdjustmentE() : null;
    }

    /**
     * Undiscounted price for the current mode, or 0 when that model has not loaded yet.
     */
    public final float getOriginalAmount() {
        float price = 0;
        if (isOrderMode()) {
            if (orderModel != null) {
                price = orderModel.getOriginalAmount();
            }
        } else {
            if (pointModel != null) {
                price = pointModel.getOriginAmount();
            }
        }
        return price;
    }

    /**
     * Same precondition as getAmount: the model for the current mode must be loaded.
     */
    public final String getCurrency() {
        return isOrderMode() ? orderModel.getCurrency() : pointModel.getCurrency();
    }

    /**
     * A non-null custom amount counts as custom unless it is exactly 0.01f, which counts only
     * while LogUtil.enabled is on. For example, 30 gives true, while 0.01 with logging off gives
     * false, so bindPayInfo shows the model price.
     */
    public final boolean isCustomAmount() {
        if (payParams.getCustomAmount() != null) {
            if (payParams.getCustomAmount() == (float) 0.01 && LogUtil.enabled) {
                return true;
            } else if (payParams.getCustomAmount() != (float) 0.01) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates an order from payParams, including any coupon id set by startPayment, behind a
     * loading dialog.
     */
    public final void addOrder() {
        MobclickAgent.onEvent(getActivity(), "V3_Pay_AddOrder", "添加订单");
        PayAnalytics.trackClick("V3_Pay_AddOrder", "添加订单");
        final PayLoadingDialog loadingDialog = new PayLoadingDialog(getActivity());
        loadingDialog.show();
        OrderApi.createOrderWithInstallation(getActivity(), new OnDataCallBack() {
            @Override
            public final void onCallBack(Object data) {
                final PayOrderModel payOrderModel = (PayOrderModel) data;
                // A response that arrives after the fragment has left is dropped without touching
                // views; the dialog is dismissed only on this path.
                if (isAdded()) {
                    loadingDialog.dismiss();
                    // A null order means creation failed. The user sees the network error toast,
                    // and pressing confirm again calls addOrder again because orderModel is still
                    // null.
                    if (payOrderModel == null) {
                        MobclickAgent.onEvent(getActivity(), "V3_Pay_AddOrder", "添加订单失败");
                        PayAnalytics.trackClick("V3_Pay_AddOrder", "添加订单失败");
                        ToastUtil.showResource(getActivity(), R.string.pay_net_error);
                        return;
                    } else {
                        MobclickAgent.onEvent(getActivity(), "V3_Pay_AddOrder", "添加订单成功");
                        PayAnalytics.trackClick("V3_Pay_AddOrder", "添加订单成功");
                    }

                    orderModel = payOrderModel;
                    if (callbackModel != null) {
                        callbackModel.setPayOrderModel(payOrderModel);
                    }
                    // Sends an "$Order" page event. The map keeps insertion order, and the coupon
                    // id is the module code of the coupon's first module scope. Any exception
                    // inside the try is swallowed, so payment continues.
                    if (orderModel != null) {
                        String orderId = orderModel.getOrderId();
                        String subject = orderModel.getSubject();
                        String amount = String.valueOf(orderModel.getAmount());
                        String module = orderModel.getPayModule().getTitle();
                        CouponModel couponModel = PayFragment.this.couponModel;
                        String couponAmount0 = couponAmount;
                        try {
                            LogManager.getInstance();
                            Map<String, String> analytics = new LinkedHashMap<>();
                            analytics.put("$order_id", orderId);
                            analytics.put("$goods_name", subject);
                            analytics.put("$order_price", amount);
                            String startWay = LaunchInfo.startWay;
                            analytics.put("$start_way", TextUtils.isEmpty(startWay) ? "" : startWay);
                            analytics.put("$module", module);
                            analytics.put("$coupon_amount", TextUtils.isEmpty(couponAmount0) ? "" : couponAmount0);
                            analytics.put("$coupon_id", couponModel != null
                                    ? ((CouponModel.ModuleScopesModel) couponModel.getModuleScopes().get(0)).getModuleCode()
                                    : "");
                            PageTrackEvent event = new PageTrackEvent();
                            event.pageName = "$Order";
                            for (Map.Entry<String, String> entry : analytics.entrySet()) {
                                event.putParam(entry.getKey(), entry.getValue());
                            }
                            analytics.clear();
                            event.track();
                        } catch (Exception ex) {
                            // ignore
                        }

                    }

                    // An order the server already marks paid finishes at once. Otherwise
                    // startPayment runs again and, now that orderModel is set, reaches startPay.
                    if (payOrderModel.isPay()) {
                        finishWithResult();
                    } else {
                        startPayment();
                    }
                }
            }
        }, payParams, FRAGMENT_TAG);
    }

    /**
     * Shows the load state of the channel list; its retry button fetches the channels again.
     */
    public final void showListLoadState(int state) {
        LoadStateView.applyState(listView, listLoadState, state, new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                loadAppInfo(PayFragment.this);
            }
        });
    }

    /**
     * Returns early if the dialog is already visible, so repeated failures do not stack dialogs.
     */
    public final void showPayFailDialog() {
        if (failDialog != null && failDialog.isShowing()) {
            return;
        }
        if (failDialog == null) {
            failDialog = new PayConfirmDialog(getActivity());
            failDialog.contentText.setText(R.string.pay_fail_tip);
            // The confirm button of the fail dialog opens feedback through the global
            // payEventHandler when one is registered.
            failDialog.setSureListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    failDialog.dismiss();
                    MobclickAgent.onEvent(getActivity(),  "V3_Pay_Feed", "弹框点击");
                    PayAnalytics.trackClick("V3_Pay_Feed", "弹框点击");
                    feedbackClicked = true;
                    if (WxPayHelper.payEventHandler != null) {
                        WxPayHelper.payEventHandler.onHandleFeedBack(getActivity());
                    }
                }
            });
            failDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    failDialog.dismiss();
                }
            });
        }
        // A visible cancel dialog is closed so only the fail dialog remains.
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
        failDialog.show();
    }

    /**
     * Requires orderModel to be set. It queries the order by id and user id behind a loading
     * dialog, and the server's paid flag decides the final result.
     */
    public final void checkOrderStatus() {
        final PayLoadingDialog dialog = new PayLoadingDialog(getActivity());
        dialog.show();
        // userId stays "" when params are missing.
        String userId = "";
        if (payParams != null) {
            userId = payParams.getUserId();
        }
        FragmentActivity activity = getActivity();
        String orderId = orderModel.getOrderId();
        OnDataCallBack callback = new OnDataCallBack() {
            @Override
            public final void onCallBack(Object data) {
                PayOrderModel payOrderModel = (PayOrderModel) data;
                if (isAdded()) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // orderModel takes the query result as is, including null.
                    orderModel = payOrderModel;
                    if (callbackModel != null) {
                        callbackModel.setPayOrderModel(payOrderModel);
                    }
                    // Paid: success is reported and the screen finishes, and coupon use is tracked
                    // only when both a coupon model and a discount amount exist. Not paid, or no
                    // answer: failure is reported and the fail dialog is shown.
                    if (payOrderModel != null && payOrderModel.isPay()) {
                        reportPayResult(true);
                        finishWithResult();
                        if (couponModel != null && !TextUtils.isEmpty(couponAmount)) {
                            PayAnalytics.trackCouponEmploy(getActivity(), couponModel, couponAmount);
                        }
                    } else {
                        reportPayResult(false);
                        showPayFailDialog();
                    }
                }
            }
        };
        GetRequest request = OrderApi.orderDetailRequest(activity, FRAGMENT_TAG, orderId, userId);
        request.execute(new PayPollingCallback(activity, 0, callback, handler, FRAGMENT_TAG, orderId, userId, request));
    }

    public final void loadPayInfo() {
        // State 1 is applied before loading, 4 once a model arrives and 2 when none does; the
        // retry listener from setLoadState calls loadPayInfo again.
        setLoadState(1);

        // Coupons need all three: the feature flag, a user id and a coupon app id.
        final boolean useCoupon = payParams.isUseCoupon()
                && !TextUtils.isEmpty(payParams.getUserId())
                && !TextUtils.isEmpty(payParams.getCouponAppId());
        if (isOrderMode()) {
            OrderApi.fetchOrder(getActivity(), FRAGMENT_TAG, payParams.getOrderId(), payParams.getUserId(), new OnDataCallBack() {
                @Override
                public final void onCallBack(Object data) {
                    PayOrderModel orderModel = (PayOrderModel) data;
                    if (isAdded()) {
                        if (orderModel != null) {
                            // The fetched order becomes the shared order; channels are then
                            // requested and the header is bound.
                            PayFragment.this.orderModel = orderModel;
                            if (callbackModel != null) {
                                callbackModel.setPayOrderModel(orderModel);
                            }
                            loadAppInfo(PayFragment.this);
                            bindPayInfo(PayFragment.this, orderModel);
                            // 判断是否启用优惠券
                            if (useCoupon && payParams.getOrderPlatformid() == 1) {
                                loadCoupons(PayFragment.this);
                                couponLayout.setVisibility(View.VISIBLE);
                            } else {
                                couponLayout.setVisibility(View.GONE);
                            }
                            setLoadState(4);
                        } else {
                            setLoadState(2);
                        }
                    }
                }
            });
        } else {
            OrderApi.fetchProductPrice(getActivity(), new OnDataCallBack() {
                @Override
                public final void onCallBack(Object data) {
                    PayPointModel pointModel = (PayPointModel) data;
                    if (isAdded()) {
                        if (pointModel != null) {
                            PayFragment.this.pointModel = pointModel;
                            if (callbackModel != null) {
                                callbackModel.setPayPointModel(pointModel);
                            }
                            // When the first IAP entry has type "google", the price comes from the
                            // billing library's product details instead of the point model. The
                            // type is "subs" when isGoogleSub holds and "inapp" otherwise, and
                            // ProductDetailsListener receives the result.
                            if (pointModel.getIapList() != null && pointModel.getIapList().size() > 0
                                    && pointModel.getIapList().get(0).getType().equals("google")) {
                                // 适配谷歌支付
                                String productId = pointModel.getIapList().get(0).getIap();
                                String type = payParams.isGoogleSub() ? "subs" : "inapp";
                                BraraTraManager.SingletonHolder.instance.queryProductDetails(getActivity(), Collections.singletonList(productId), type,
                                        new ProductDetailsListener(PayFragment.this));

                            } else {
                                // Otherwise the point model itself fills in name and price.
                                bindPayInfo(PayFragment.this, pointModel);
                            }

                            loadAppInfo(PayFragment.this);
                            if (useCoupon) {
                                loadCoupons(PayFragment.this);
                                couponLayout.setVisibility(View.VISIBLE);
                            } else {
                                couponLayout.setVisibility(View.GONE);
                            }
                            // State 4 is set while channels and coupons are still loading; the
                            // channel list shows its own load state.
                            setLoadState(4);
                        } else {
                            // A null model shows state 2, and its retry runs loadPayInfo again.
                            setLoadState(2);
                        }
                    }
                }
            }, payParams, FRAGMENT_TAG);
        }

    }

    /**
     * Static helper taking the fragment: it shows the list's loading state, then fetches channels
     * for the params' app id, and ChannelListCallback receives the result.
     */
    public static void loadAppInfo(PayFragment payFragment) {
        payFragment.showListLoadState(1);
        OrderApi.fetchChannels(payFragment.getActivity(), FRAGMENT_TAG, payFragment.payParams.getAppId(), new ChannelListCallback(payFragment));
    }

    /**
     * Builds the price text with symbol "¥" for an empty, CNY or JPY code and "$" for any other;
     * for example ("USD", 19.9f) gives "$19.9". All of it gets the common color, bold and 1.5x
     * size, and showDely adds a strikethrough for a crossed-out original price.
     */
    public final Spanny buildPriceSpan(String currency, DecimalFormat decimalFormat, float amount, boolean showDely) {
        Spanny spanny = new Spanny();
        String price = decimalFormat.format(amount);
        String currencyS = TextUtils.isEmpty(currency) || "CNY".equals(currency) || "JPY".equals(currency) ? "¥" : "$";
        price = currencyS + price;
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.pay_common_color2));
        StyleSpan boldSpan1 = new StyleSpan(Typeface.BOLD);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        if (showDely) {
            spanny.appendSpans(price, foregroundColorSpan1, boldSpan1, sizeSpan, strikethroughSpan);
        } else {
            spanny.appendSpans(price, foregroundColorSpan1, boldSpan1, sizeSpan);
        }
        return spanny;
    }

    /**
     * Fills the header from whichever model arrives: an order, a price point or billing product
     * details. An already-paid order still binds, but raises a toast first.
     */
    public static void bindPayInfo(PayFragment fragment, Object model) {
        if (fragment.orderModel != null && fragment.orderModel.isPay()) {
            ToastUtil.showText(fragment.getActivity(), "此订单已经支付过了，请确认");
        }
        if (model instanceof PayOrderModel) {
            PayOrderModel orderModel = (PayOrderModel) model;
            fragment.nameView.setText(orderModel.getSubject());
            // Order branch: the amount is the custom amount when isCustomAmount holds and
            // otherwise the original amount, shown without strikethrough.
            float originalPrice = fragment.getOriginalAmount();
            // 用户自己设置的金额
            float amount = fragment.isCustomAmount() ? fragment.payParams.getCustomAmount() : originalPrice;
            fragment.priceView.setText(fragment.buildPriceSpan(fragment.getCurrency(), fragment.decimalFormat, amount, false));
        } else if (model instanceof PayPointModel) {
            final PayPointModel pointModel = (PayPointModel) model;
            // Point branch: the caller's subject, when given, replaces the point's name.
            if (TextUtils.isEmpty(fragment.payParams.getSubject())) {
                fragment.nameView.setText(pointModel.getName());
            } else {
                fragment.nameView.setText(fragment.payParams.getSubject());
            }
            // Price precedence: custom amount first, then price adjustment (struck original plus
            // discount row with deadline countdown), then the plain original price.
            if (fragment.isCustomAmount()) {
                fragment.priceView.setText(fragment.buildPriceSpan(fragment.getCurrency(), fragment.decimalFormat, fragment.payParams.getCustomAmount(), false));
            } else if (pointModel.isPriceAdjustment()) {
                fragment.priceView.setText(fragment.buildPriceSpan(fragment.getCurrency(), fragment.decimalFormat, fragment.getOriginalAmount(), true));
                fragment.showDiscount(fragment.decimalFormat, fragment.getCurrency(), fragment.getOriginalAmount(), fragment.getAmount(), fragment.getPriceAdjustment());
            } else {
                fragment.priceView.setText(fragment.buildPriceSpan(fragment.getCurrency(), fragment.decimalFormat, fragment.getOriginalAmount(), false));
                // The default countdown shows only the timer part of the discount layout and
                // starts a 15 * 60 * 1000 = 900000 ms timer in the shared slot.
                if (fragment.payParams.isDefCountdown()) {
                    fragment.discountLayout.setVisibility(View.VISIBLE);
                    fragment.discountView.setVisibility(View.GONE);
                    fragment.finalPriceView.setVisibility(View.GONE);
                    fragment.countDownTimer = new PayCountDownTimer(fragment, 15 * 60 * 1000).start();
                }
            }
        } else if (model instanceof ProductDetails) {
            ProductDetails productDetails = (ProductDetails) model;
            fragment.nameView.setText(productDetails.e);
            // Billing branch: the pair holds a currency string and an amount in micros. 4990000
            // micros becomes 4.99, formatted with exactly two decimals in the default locale and
            // placed after the currency string exactly as it came.
            Pair<String, Long> pair = BraraTraManager.getPriceInfo(productDetails);
            String priceCurrency = pair.first;
            float price = (float) pair.second / 1000000;
            NumberFormat fnum = NumberFormat.getInstance();
            fnum.setMaximumFractionDigits(2);
            fnum.setMinimumFractionDigits(2);
            String discountStr = fnum.format(price);
            fragment.priceView.setText(priceCurrency + discountStr);

        }
    }

    /**
     * Shows the discount row: a countdown when timeEnd is less than a week away, the "-discount"
     * amount and the final price. It also records the discount in couponAmount.
     */
    public final void showDiscount(DecimalFormat decimalFormat, String currency, float originalPrice, float price, String timeEnd) {
        discountLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(timeEnd)) {
            // timeEnd must match "yyyy-MM-dd HH:mm:ss" in the device time zone. A parse failure
            // uses the current time, which gives a zero-length countdown showing 00:00:00.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            long endTime;
            try {
                Date date = simpleDateFormat.parse(timeEnd);
                endTime = date.getTime();
            } catch (Exception e) {
                endTime = System.currentTimeMillis();
                e.printStackTrace();
            }
            // Whole hours left; under 168 (one week) the countdown shows. A deadline 30 hours away
            // gives 30 and is shown. A past deadline gives a negative count and is also shown, and
            // CountDownTimer finishes at once for a non-positive duration.
            long times = (endTime - System.currentTimeMillis()) / 1000 / 60 / 60;
            if (times < 24 * 7) {
                timeLayout.setVisibility(View.VISIBLE);
                long time = System.currentTimeMillis();
                // Only one timer is kept. When a timer is already in the slot, its onTick is
                // called once with the new remaining time instead of starting another.
                if (countDownTimer == null) {
                    countDownTimer = new CountDownTimer(endTime - time, 1000) {
                        @Override
                        public final void onTick(long millisUntilFinished) {
                            // Hours are not wrapped at 24: 3725000 ms shows "01:02:05" and 50
                            // hours shows "50:00:00".
                            long hour = millisUntilFinished / 1000 / 3600;
                            long minute = millisUntilFinished / 1000 / 60 % 60;
                            long second = millisUntilFinished / 1000 % 60;
                            timeCountView.setText(String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", second));
                        }

                        @Override
                        public final void onFinish() {
                            timeCountView.setText("00:00:00");
                        }
                    }.start();
                } else {
                    countDownTimer.onTick(endTime - time);
                }
            } else {
                timeLayout.setVisibility(View.GONE);
            }
        } else {
            timeLayout.setVisibility(View.GONE);
        }

        String discount = getString(R.string.pay_info_discount);
        Spanny spanny = new Spanny(discount);
        spanny.flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xff111111);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
        // The discount is original minus final price: 99 and 79.5 give "-19.5", in bold dark text
        // at 1.2x size.
        String discountPrice = decimalFormat.format(originalPrice - price);
        spanny.appendSpans("-" + discountPrice, foregroundColorSpan, boldSpan, sizeSpan);
        discountView.setText(spanny);

        String finalPrice = getString(R.string.pay_info__final_price);
        finalPriceView.setText(finalPrice + buildPriceSpan(currency, decimalFormat, price, false));

        // Set on every call, including a price adjustment with no coupon, so analytics report
        // whatever discount was shown last.
        couponAmount = decimalFormat.format(originalPrice - price);
    }

    /**
     * The label is "使用" + couponName + "下单"; it is sent to both MobclickAgent and PayAnalytics.
     */
    public final void reportCouponUsed() {
        String eventLabel = "使用" + couponName + "下单";
        MobclickAgent.onEvent(getActivity(), "V3_Pay_Coupon", eventLabel);
        PayAnalytics.trackClick("V3_Pay_Coupon", eventLabel);
    }

    /**
     * Success also reports the channel mark to MobclickAgent. Whenever an order exists,
     * channelList must be loaded and selectedChannel in range, because the pay way is read from
     * it.
     */
    public final void reportPayResult(boolean isSuccess) {
        if (isSuccess) {
            String way = channelList.get(selectedChannel).getMark();
            MobclickAgent.onEvent(getActivity(), "V3_Pay_Way", way);
        }
        if (orderModel != null) {
            String orderId = orderModel.getOrderId();
            String subject = orderModel.getSubject();
            String amount = String.valueOf(orderModel.getAmount());
            String payType = channelList.get(selectedChannel).getMark();
            String module = orderModel.getPayModule().getTitle();
            CouponModel couponModel = PayFragment.this.couponModel;
            String couponAmount0 = couponAmount;
            // Sends a "$Pay" page event with "$pay_result" set to "1" or "0". Exceptions inside
            // the try are swallowed so the result flow continues.
            try {
                LogManager.getInstance();
                Map<String, String> analytics = new LinkedHashMap<>();
                analytics.put("$order_id", orderId);
                analytics.put("$goods_name", subject);
                analytics.put("$pay_price", amount);
                analytics.put("$pay_way", payType);
                String startWay = LaunchInfo.startWay;
                analytics.put("$start_way", TextUtils.isEmpty(startWay) ? "" : startWay);
                analytics.put("$pay_result", isSuccess ? "1" : "0");
                analytics.put("$module", module);
                analytics.put("$coupon_amount", TextUtils.isEmpty(couponAmount0) ? "" : couponAmount0);
                analytics.put("$coupon_id", couponModel != null
                        ? ((CouponModel.ModuleScopesModel) couponModel.getModuleScopes().get(0)).getModuleCode()
                        : "");
                PageTrackEvent event = new PageTrackEvent();
                event.pageName = "$Pay";
                for (Map.Entry<String, String> entry : analytics.entrySet()) {
                    event.putParam(entry.getKey(), entry.getValue());
                }
                analytics.clear();
                event.track();
            } catch (Exception ex) {
                // ignore
            }
        }
    }

    /**
     * Ends the screen as paid. The caller's onPaySuccess runs first; the activity then returns
     * RESULT_OK with the order JSON, optional product details, purchase and channel mark, and
     * "pay_status" set to 2.
     */
    public final void finishWithResult() {
        if (payParams != null) {
            PayInfoCallback payInfoCallback = payParams.getPayInfoCallback();
            if (payInfoCallback != null && callbackModel != null) {
                payInfoCallback.onPaySuccess(callbackModel);
            }
        }

        Intent intent = new Intent();
        intent.putExtra("pay_order_data", JsonUtil.toJson(orderModel));
        if (productDetails != null && productDetails.a() != null) {
            intent.putExtra("pay_sku_data", JsonUtil.toJson(ProductDetailsMapper.toGmProductDetails(productDetails)));
        }
        if (purchase != null) {
            intent.putExtra("pay_purchase_data", JsonUtil.toJson(purchase));
        }
        // The channel mark is added only when the index is in range.
        if (channelList != null && channelList.size() > selectedChannel) {
            intent.putExtra("pay_web_data", channelList.get(selectedChannel).getMark());
        }
        intent.putExtra("pay_status", 2);
        // With no activity attached, no result is set, although the callback above has already
        // run.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    public final void setLoadState(int state) {
        // Switches between the pay info view and its load state view; retry reloads everything
        // through loadPayInfo.
        LoadStateView.applyState(payInfoView, loadStateView, state, new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                loadPayInfo();
            }
        });
    }

    /**
     * Charges through the given channel. The caller's onPayBtnClick runs first. "google_iap" then
     * goes through the billing path; the marks handled in the charge callback get a charge string
     * from the server and pass it on to the matching app or page.
     */
    public final void startPay(PayChannelModel payChannelModel) {

        if (payParams != null) {
            PayInfoCallback payInfoCallback = payParams.getPayInfoCallback();
            if (payInfoCallback != null && callbackModel != null) {
                payInfoCallback.onPayBtnClick(callbackModel);
            }
        }

        if ("google_iap".equals(payChannelModel.getMark())) {
            listener = new BraraTraResultCallback(this);

            final PayLoadingDialog loadingDialog = new PayLoadingDialog(getActivity());
            loadingDialog.show();
            // The billing path needs orderModel to be set, since its order id goes to chargeIap;
            // PayOrderCallback receives the dialog and the channel.
            OrderApi.chargeIap(getActivity(), "google", payChannelModel.getId(), orderModel.getOrderId(), new PayOrderCallback(this, loadingDialog, payChannelModel));
        } else if ("paypal_app".equals(payChannelModel.getMark())) {
            if (orderModel != null) {
                TextUtils.isEmpty(orderModel.getPayUrlByPayMethod("paypal_app"));
            }
        } else if ("chinatrust".equals(payChannelModel.getMark())) {
            if (orderModel != null) {
                TextUtils.isEmpty(orderModel.getPayUrlByPayMethod("chinatrust"));
            }
        } else {
            final PayLoadingDialog loadingDialog = new PayLoadingDialog(getActivity());
            loadingDialog.show();
            FragmentActivity activity = getActivity();
            // Without an order, the charge request sends an empty order id.
            String orderId = orderModel == null ? "" : orderModel.getOrderId();
            String channelId = payChannelModel.getId();
            String appId = payParams.getAppId();
            OnDataCallBack payCallback = new OnDataCallBack() {
                @Override
                public final void onCallBack(Object data) {
                    String payString = (String) data;
                    if (isAdded()) {
                        String mark = payChannelModel.getMark();
                        loadingDialog.dismiss();
                        // An empty charge string means the request failed. A mark not handled
                        // below gets no action after the dialog is dismissed.
                        if (TextUtils.isEmpty(payString)) {
                            ToastUtil.showResource(getActivity(), R.string.pay_net_error);
                        } else if ("alipay_app".equals(mark)) {
                            WxPayHelper helper = payHelper;
                            FragmentActivity currentActivity = getActivity();
                            // Makes payHelper report this flow's result back to this fragment's
                            // callbacks.
                            helper.payCallback = PayFragment.this;
                            if (TextUtils.isEmpty(payString)) {
                                onPayFailture();
                                onPayFailure("ali pay payString is empty");
                            } else {
                                try {
                                    // The charge JSON is nested: its "parameters" value is itself
                                    // a JSON string whose "string" field is the order info, as in
                                    // {"parameters":"{\"string\":\"...\"}"}. AlipayTask runs on a
                                    // new thread, and a JSON error reports failure.
                                    String parameters = new JSONObject(payString).getString("parameters");
                                    String orderInfo = new JSONObject(parameters).getString("string");
                                    AlipayTask alipayTask = new AlipayTask(helper, currentActivity, orderInfo);
                                    new Thread(alipayTask).start();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    onPayFailture();
                                    onPayFailure("ali pay json exception");
                                }
                            }
                        } else if ("wechat_app".equals(mark)) {
                            // resumePending is set before leaving the app, so onResume checks the
                            // order on return.
                            resumePending = true;
                            WxPayHelper.startWxPay(getActivity(), payString, PayFragment.this);
                        } else if ("wechat_h5".equals(mark)) {
                            resumePending = true;
                            Activity currentActivity = getActivity();
                            try {
                                if (TextUtils.isEmpty(payString)) {
                                    onPayFailture();
                                    onPayFailure("wx h5 pay payString is empty");
                                } else {
                                    // The charge URL opens in an outside app through ACTION_VIEW.
                                    // Any exception, such as a missing "charge_url" or no app to
                                    // handle the URL, reports failure.
                                    String chargeUrl = new JSONObject(payString).getString("charge_url");
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(chargeUrl));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    currentActivity.startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                onPayFailture();
                                onPayFailure("wx h5 pay exception");
                            }
                        } else if ("alipay_wap".equals(mark)) {
                            resumePending = true;
                            FragmentActivity currentActivity = getActivity();
                            try {
                                if (TextUtils.isEmpty(payString)) {
                                    onPayFailture();
                                    onPayFailure("ali h5 pay payString is empty");
                                } else {
                                    // This flow opens the charge URL inside the app in
                                    // WebBrowserActivity, with a page title, rather than in an
                                    // outside app.
                                    WebBrowserActivity.start(currentActivity, new JSONObject(payString).getString("charge_url"), "支付订单");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                onPayFailture();
                                onPayFailure("ali h5 pay exception");
                            }
                        }
                    }
                }
            };
            // The HMAC headers use the same host and path as the URL. app_id is a fixed value
            // while module carries the params' app id, and the params are encrypted before
            // sending.
            String host = OrderApi.getHost();
            GetRequest request = MMCHttp.getRequest(OrderApi.buildUrlWithHost("/order_app/pay/charge", host));
            request.tag(FRAGMENT_TAG);
            request.headers(OrderApi.buildHmacHeaders(host, request.getMethod().toString(), "/order_app/pay/charge"));
            request.headers(OrderApi.buildAppHeaders(activity));
            HttpParams params = new HttpParams();
            params.put("order_id", orderId, new boolean[0]);
            params.put("channel_id", channelId, new boolean[0]);
            params.put("app_id", "30", new boolean[0]);
            params.put("module", appId, new boolean[0]);
            request.params(ParamEncryptor.encrypt(params, Boolean.TRUE));
            request.execute(new ChargeCallback(activity, payCallback, request));
        }
    }

    public static void loadCoupons(PayFragment fragment) {
        String userId = fragment.payParams.getUserId();
        // Coupons are fetched for the lingji user id when one is set, otherwise for the regular
        // user id. The params' coupon app id, rule, extend values and adhibition id go along, and
        // CouponListCallback receives the list.
        String lingjiUserId = !TextUtils.isEmpty(fragment.payParams.getLingjiUserId()) ? fragment.payParams.getLingjiUserId() : userId;
        OrderApi.fetchCoupons(fragment.getActivity(), FRAGMENT_TAG, lingjiUserId, fragment.payParams.getCouponAppId(), fragment.payParams.getCouponRule(), fragment.payParams.getCouponExtend(), fragment.payParams.getCouponExtend2(), fragment.payParams.getAdhibitionId(), new CouponListCallback(fragment));

    }

}
