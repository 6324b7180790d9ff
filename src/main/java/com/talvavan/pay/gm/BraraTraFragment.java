/*
 * Runs a payment screen that reads PayParams from the fragment arguments, loads the payment
 * channels, and then charges either through Google billing or through a server order for other
 * methods. onViewCreated binds the views and starts the channel fetch. The confirm button checks
 * channelId and payMethod, shows a blocking loading dialog and calls startPay, which creates an
 * order first whenever orderToken is still empty. Success, reached through onSuccess or through an
 * activity result with pay_status 2, ends in finishWithResult, which returns the order, product
 * and purchase as JSON extras and finishes the host activity. All failures share one fail dialog
 * from onFail.
 */
package com.talvavan.pay.gm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.android.material.search.a_2;
import com.talvavan.pay.LoadStateView;
import com.talvavan.pay.PayConfirmDialog;
import com.talvavan.pay.PayListAdapter;
import com.talvavan.pay.PayLoadingDialog;
import com.talvavan.pay.R;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.paypal.PayPalPayHelper;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import oms.mmc.app.fragment.BaseFragment;

import org.json.JSONObject;

import app.pay2.ProductDetailsMapper;
import app.pay2.WxPayHelper;

import app.fragment.click.FragmentActionClickListener;
import app.fragment.click.FragmentNavClickListener;
import app.fragment.click.BraraTraChannelCallback;
import app.fragment.click.BraraTraChargeRequestCallback;
import app.fragment.click.BraraTraManager;
import app.fragment.click.BraraTraOrderCallback;
import app.fragment.click.BraraTraRefreshClickListener;
import app.fragment.click.BraraTraRetryClickListener;
import app.fragment.click.ProductDetailsCallback;
import app.fragment.click.ProductsListTypeToken;

import order.api.JsonUtil;
import order.api.OrderApi;

public class BraraTraFragment extends BaseFragment implements View.OnClickListener, BraraTraCallback {

    public FragmentActivity activity;
    public PayListAdapter payListAdapter;
    /**
     * Index of the chosen channel row; it starts at the first entry.
     */
    public int selectedIndex = 0;
    /**
     * Starts empty so that onClick and refreshPriceView treat the screen as having no method
     * chosen until a channel is picked; the value "google_iap" selects the Google billing path.
     */
    public String payMethod = "";

    public View confirmButton;
    public TextView serviceButton;

    public TextView productNameView;
    public TextView priceFlagView;
    public TextView priceValueView;
    public LoadStateView loadStateView;
    public LoadStateView channelLoadStateView;
    public List<PayChannelModel> payChannels;
    public PayParams payParams;
    /**
     * Empty until an order has been created; startPay checks it to decide between creating an
     * order and charging an existing one.
     */
    public String orderToken;
    public String payUrl;
    /**
     * Must be non-empty before the confirm button does anything, because charging needs the
     * channel id.
     */
    public String channelId;
    public PayPalPayHelper payPalHelper;
    public PayOrderModel payOrderModel;

    public PayLoadingDialog loadingDialog;
    public PayConfirmDialog failDialog;
    public String sku;
    public static final int DEFAULT_FLAG = 0;
    public ProductDetails productDetails;
    public Purchase purchase;
    public ListView channelListView;
    /**
     * The productName, priceFlag and price fields hold the server price for non-Google methods,
     * and the google-prefixed fields below hold the store price; refreshPriceView picks one set by
     * payMethod.
     */
    public String productName;
    public String priceFlag;
    public Double price;
    public String googleProductName;
    public String googlePriceFlag;
    public String googlePriceValue;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The params arrive as a Serializable under a fixed key; without them the screen cannot
        // work, so the host activity is finished and setup stops.
        if (getArguments() != null)
            payParams = (PayParams) getArguments().getSerializable("com_velviria_pay_intent_params");
        activity = getActivity();
        if (payParams == null) {
            if (activity != null) {
                activity.finish();
            }
            return;
        }

        Type type = new ProductsListTypeToken().getType();
        String productLists = payParams.getProductString();
        @SuppressWarnings("unchecked")
        List<PayParams.Products> productsList = (List<PayParams.Products>) JsonUtil.fromJson(productLists, type);
        if (productsList != null) {
            for (int i = 0; i < productsList.size(); i++) {
                productsList.get(i).getId();
            }
        }

        productNameView = (TextView) findView(R.id.BraraTra_tvProductName);
        priceFlagView = (TextView) findView(R.id.BraraTra_tvPriceFlag);
        priceValueView = (TextView) findView(R.id.BraraTra_tvPriceValue);
        confirmButton = findView(R.id.BraraTra_btnConfirm);
        serviceButton = (TextView) findView(R.id.BraraTra_tvGoKeFu);
        loadStateView = (LoadStateView) findView(R.id.pay_list_wait);
        channelLoadStateView = (LoadStateView) findView(R.id.pay_list_wait2);
        channelLoadStateView.removeAllViews();
        View.inflate(channelLoadStateView.getContext(), R.layout.pay_loadstatus_view2, channelLoadStateView);
        channelLoadStateView.initViews(true);
        channelListView = (ListView) findView(R.id.Gm_pay_list_view);
        confirmButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);

        // Colors the last three characters of the service button text; the text must be at least
        // three characters long, or setSpan gets a negative start and throws.
        String s = serviceButton.getText().toString();
        SpannableString spannableString = new SpannableString(s);
        int e = serviceButton.getText().toString().length();
        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.pay_gm_pay_confirm_color)),
                e - 3,
                e,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        serviceButton.setText(spannableString);
        // Both the product area and the channel list start in state 1 until the channel request
        // answers through BraraTraChannelCallback.
        showLoadState(1);
        LoadStateView.applyState(channelListView, channelLoadStateView, 1, new BraraTraRefreshClickListener(this));
        OrderApi.fetchChannels(activity, "BraraTraFragment", payParams.getAppId(), new BraraTraChannelCallback(this));
        payPalHelper = new PayPalPayHelper(activity);
        // Registering the PayPal helper as a lifecycle observer ties it to this fragment's
        // lifecycle events without manual forwarding.
        getLifecycle().addObserver(payPalHelper);
    }

    /**
     * Without both an order id and a sku in the params, the product price is fetched from the
     * params; when both are present, the existing order is fetched by order id and user id.
     */
    public final void requestOrder() {
        if (TextUtils.isEmpty(payParams.getOrderId()) || TextUtils.isEmpty(payParams.getSku())) {
            OrderApi.fetchProductPrice(activity, new com.google.android.material.bottomsheet.a_2(this), payParams, "BraraTraFragment");
        } else {
            OrderApi.fetchOrder(activity, "BraraTraFragment", payParams.getOrderId(), payParams.getUserId(), new a_2(this));
        }
    }

    @Override
    public void onCancel() {
    }

    /**
     * The dialog is created once and then reused, so repeated failures never stack dialogs; it is
     * shown only when it is not already visible and the activity is still alive.
     */
    @Override
    public void onFail(String errorMessage) {
        if (failDialog == null || !failDialog.isShowing()) {
            if (failDialog == null) {
                failDialog = new PayConfirmDialog(getActivity());
                failDialog.contentText.setText(R.string.pay_fail_tip);
                failDialog.setSureListener(new FragmentActionClickListener(this, DEFAULT_FLAG));
                failDialog.setCancelListener(new FragmentNavClickListener(this, DEFAULT_FLAG));
            }
            if (activity != null && !activity.isFinishing()) {
                failDialog.show();
            }
        }
    }

    /**
     * Keeps the purchase so that finishWithResult can attach it, then finishes with status 2.
     */
    @Override
    public void onSuccess(String skuType, Purchase purchase, GmProductDetails productDetails) {
        this.purchase = purchase;
        finishWithResult(2);
    }

    /**
     * Returns true when the JSON is null or empty, false when it cannot be parsed, and otherwise
     * the "isOpen" flag, which optBoolean reads as false when the key is missing; for example "{}"
     * gives false, while "" gives true.
     */
    public static boolean parseIsOpen(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                return jsonObject.optBoolean("isOpen");
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Asks for the details of the single sku in the sku field, so that field must be set first;
     * the product type is "subs" for Google subscriptions and "inapp" otherwise.
     */
    public final void querySkuDetails() {
        String googleProductType = payParams.isGoogleSub() ? "subs" : "inapp";
        BraraTraManager.SingletonHolder.instance.queryProductDetails(activity, Collections.singletonList(sku), googleProductType, new ProductDetailsCallback(this));
    }

    /**
     * The activity result is always RESULT_OK, and the real outcome travels in the "pay_status"
     * extra. Only status 2 adds the order JSON, plus the product and purchase JSON when those are
     * available.
     */
    public final void finishWithResult(int status) {
        Intent data = new Intent();
        if (status == 2) {
            data.putExtra("pay_order_data", JsonUtil.toJson(payOrderModel));
            if (productDetails.a() != null) {
                GmProductDetails gmProductDetails = ProductDetailsMapper.toGmProductDetails(productDetails);
                data.putExtra("pay_sku_data", JsonUtil.toJson(gmProductDetails));
            }
            if (purchase != null) {
                data.putExtra("pay_purchase_data", JsonUtil.toJson(purchase));
            }

        }
        data.putExtra("pay_status", status);
        if (getActivity() != null) {
            // Reading getActivity() again here means a detached fragment sets no result and
            // finishes nothing.
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The checks run in order: channel first, then payment method. Each failure shows a toast
        // ("failed to get payment channel" or "please select a payment method") and returns before
        // any dialog appears.
        if (v == confirmButton) {
            if (TextUtils.isEmpty(channelId)) {
                com.bumptech.glide.load.data.mediastore.ToastUtil.showText(activity, "支付渠道获取失败");
                return;
            }
            if (TextUtils.isEmpty(payMethod)) {
                com.bumptech.glide.load.data.mediastore.ToastUtil.showText(activity, "请选择支付方式");
                return;
            }
            if (activity != null && !activity.isFinishing()) {
                // A new non-cancelable loading dialog is created on each confirm; dismissLoading
                // closes whichever one was stored last.
                loadingDialog = new PayLoadingDialog(activity);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
            // "google_iap" is passed to startPay as "google", and any other method name is passed
            // through unchanged.
            if (payMethod.equals("google_iap")) {
                startPay("google");
            } else {
                startPay(payMethod);
            }

        } else if (v == serviceButton) {
            WxPayHelper.payEventHandler.onHandleFeedBack(activity);
        }
    }

    /**
     * With no method chosen the product area shows state 2. A non-Google method with a null price
     * leaves the current views untouched.
     */
    public final void refreshPriceView() {
        if (TextUtils.isEmpty(payMethod)) {
            showLoadState(2);
        } else {
            if (payMethod.equals("google_iap")) {
                showProductInfo(googleProductName, googlePriceFlag, googlePriceValue);
            } else {
                if (price != null) {
                    showProductInfo(productName, priceFlag, price.toString());
                }
            }
        }
    }

    public final void dismissLoading() {
        if (activity != null && !activity.isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Both branches first create an order through BraraTraOrderCallback when no order token
     * exists. With a token, Google charges the IAP on the stored channel, and other methods look
     * up their pay URL in the order model.
     */
    public final void startPay(String type) {
        if ("google".equals(type)) {
            if (TextUtils.isEmpty(orderToken)) {
                OrderApi.createOrderWithInstallation(activity, new BraraTraOrderCallback(this), payParams, "BraraTraFragment");
            } else {
                OrderApi.chargeIap(activity, "google", channelId, orderToken, new BraraTraChargeRequestCallback(this));
            }
        } else {
            if (TextUtils.isEmpty(orderToken)) {
                OrderApi.createOrderWithInstallation(activity, new BraraTraOrderCallback(this), payParams, "BraraTraFragment");
            } else {
                if (payOrderModel != null) {
                    payUrl = payOrderModel.getPayUrlByPayMethod(type);
                }

                if (!TextUtils.isEmpty(payUrl)) {
                    payUrl = "";
                    dismissLoading();
                }
            }

        }
    }

    public final void showLoadState(int state) {
        LoadStateView.applyState(channelListView, loadStateView, state, new BraraTraRetryClickListener(this));
    }

    /**
     * If any of the three strings is empty, the area shows state 2 instead of partial text;
     * otherwise it fills the views and switches to state 4.
     */
    public final void showProductInfo(String productName, String priceFlag, String priceValue) {
        if (TextUtils.isEmpty(productName) || TextUtils.isEmpty(priceFlag) || TextUtils.isEmpty(priceValue)) {
            showLoadState(2);
        } else {
            productNameView.setText(productName);
            priceFlagView.setText(priceFlag);
            priceValueView.setText(priceValue);
            showLoadState(4);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result that has data and a "pay_status" extra is handled. Status 2
        // finishes with success, and any other status opens the fail dialog with an "h5 payment
        // failed" message.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                int status = data.getIntExtra("pay_status", -1);
                if (status != -1) {
                    if (status == 2) {
                        finishWithResult(status);
                    } else {
                        onFail("h5支付失败");
                    }
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pay_fragment_gm_pay, container, false);
    }

}
