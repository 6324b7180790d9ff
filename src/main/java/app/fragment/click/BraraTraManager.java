/*
 * Runs a Google Play purchase from start to server confirmation through one shared instance whose
 * public fields carry the current order between callbacks. startPay stores the order data, creates
 * the billing client on first use and connects. Once connected, it first retries consuming any
 * token saved under PURCHASETOKEN_KEY, then takes the product details from the shared collector or
 * queries them, and launchPurchaseFlow builds the flow parameters and starts the flow.
 * PurchasesUpdateListener then consumes or acknowledges each purchase and calls verifyOrder or
 * verifyWithDelay, and requestOrderVerify posts the token to the server. Every step reads the
 * fields that startPay last wrote, so a second startPay before the first finishes changes the
 * order that later callbacks report.
 */
package app.fragment.click;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.google.gson.JsonObject;
import com.talvavan.pay.PayLoadingDialog;
import com.talvavan.pay.R;
import com.talvavan.pay.gm.GmInitCallback;
import com.talvavan.pay.gm.BraraTraCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;

import oms.mmc.util.LogUtil;
import oms.mmc.util.MmkvUtil;
import oms.mmc.util.PackageUtil;
import order.api.OrderApi;
import order.api.ParamEncryptor;
import http.mmc.MMCHttp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BraraTraManager {

    /**
     * Key under which a purchase token waits to be consumed. consumePurchase writes it before each
     * consume and ConsumeListener resets it to "" on success, so a non-empty value at connect time
     * means an earlier consume did not complete.
     */
    static final String PURCHASETOKEN_KEY = "PURCHASETOKEN_KEY";
    public Activity activity;
    public ProductDetails productDetails;
    public String productId;
    public String obfuscatedAccountId;
    public String previousPurchaseToken;
    public String channelId;
    public String orderId;
    public String paymentId;
    public Purchase lastPurchase;
    /**
     * Created lazily by startPay or queryProductDetails and reused after that; every billing call
     * in these files goes through it.
     */
    public com.android.billingclient.api.d_2 billingClient;
    /**
     * Chooses which of the two retry dialogs showRetryDialog builds.
     */
    public boolean skipVerify;
    /**
     * Selects "subs" or "inapp" for the product lookup, and acknowledge-then-verify or
     * consume-then-verify in PurchasesUpdateListener.
     */
    public boolean subscription;
    public BraraTraCallback payCallback;


    /**
     * Set only when queryProductDetails has to create the client; connectBillingClient(true) runs
     * it on success and then clears it.
     */
    public GmInitCallback initCallback;

    public static final class SingletonHolder {
        /**
         * Built when the holder class is first loaded, so the instance is created lazily and once,
         * under the JVM's class-initialisation guarantee.
         */
        public static final BraraTraManager instance = new BraraTraManager();
    }

    /**
     * 拉起支付
     */

    public void startPay(final Activity activity, String orderId, String productId,
                         String obfuscatedAccountId, String previousPurchaseToken, String channelId, String paymentId,
                         boolean skipVerify, boolean subscription, final BraraTraCallback payCallback) {
        // The listeners read the order data from these fields instead of receiving it as
        // arguments, so all of it is stored before any billing call.
        this.activity = activity;
        this.productId = productId;
        this.obfuscatedAccountId = obfuscatedAccountId;
        this.previousPurchaseToken = previousPurchaseToken;
        this.orderId = orderId;
        this.channelId = channelId;
        this.paymentId = paymentId;
        this.skipVerify = skipVerify;
        this.subscription = subscription;
        this.payCallback = payCallback;
        // The client and its PurchasesUpdateListener are bound to this instance once; later calls
        // reuse them.
        if (billingClient == null) {
            com.android.billingclient.api.i_2 clientConfig = new com.android.billingclient.api.i_2();
            PurchasesUpdateListener purchasesUpdateListener = new PurchasesUpdateListener(this);
            if (activity == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            billingClient = new com.android.billingclient.api.d_2(clientConfig, activity, purchasesUpdateListener);
        }
        // Passing false makes a successful setup continue into the leftover consume and the
        // purchase launch, not only the init callback.
        connectBillingClient(false);
    }


    /**
     * 拉起支付请求
     */
    public void launchPurchaseFlow(final Activity activity, ProductDetails productDetails) {
        // Kept so that the verify callbacks can map it into the details passed to onSuccess.
        this.productDetails = productDetails;
        //拉起支付
        BillingFlowParams.a_2 flowParamsBuilder = new BillingFlowParams.a_2();
        // 默认的订阅更新参数
        BillingFlowParams.SubscriptionUpdateParams.Builder subscriptionUpdateBuilder = new BillingFlowParams.SubscriptionUpdateParams.Builder();
        // Default subscription update settings (d 0, c true) attached to the builder; the upgrade
        // listener replaces them with its own.
        subscriptionUpdateBuilder.d = 0;
        subscriptionUpdateBuilder.c = true;
        flowParamsBuilder.d = subscriptionUpdateBuilder;

        //服务端订单信息
        String env = OrderApi.sandboxEnabled ? "sandbox" : "production";
        // Order data packed as JSON, e.g. orderId "A1" and channelId "C2" give
        // {"orderId":"A1","channelId":"C2"}; it is used only on the non-upgrade path.
        JsonObject obfuscatedAccountIdJson = new JsonObject();
        obfuscatedAccountIdJson.addProperty("orderId", orderId);
        obfuscatedAccountIdJson.addProperty("channelId", channelId);
        String obfuscatedAccountIdStr = obfuscatedAccountIdJson.toString();
        JsonObject obfuscatedProfileIdJson = new JsonObject();
        obfuscatedProfileIdJson.addProperty("paymentId", paymentId);
        obfuscatedProfileIdJson.addProperty("environment", env);
        String obfuscatedProfileIdStr = obfuscatedProfileIdJson.toString();

        BillingFlowParams.b_2.a_2 productDetailsParamsList = new BillingFlowParams.b_2.a_2();
        productDetailsParamsList.a = productDetails;
        // Takes the offer token from a() when both it and its d field are present.
        if (productDetails.a() != null) {
            String tmpOfferToken = productDetails.a().d;
            if (tmpOfferToken != null) {
                productDetailsParamsList.b = tmpOfferToken;
            }
        }
        // For "subs" products the first entry of j supplies the token instead, and an empty token
        // stops the launch with an exception.
        if (productDetails.d.equals("subs")) {
            String tmpOfferToken = ((ProductDetails.d_2) productDetails.j.get(0)).a;
            if (TextUtils.isEmpty(tmpOfferToken)) {
                throw new IllegalArgumentException("offerToken can not be empty");
            }
            productDetailsParamsList.b = tmpOfferToken;
        }
        ProductDetails paramsProductDetails = productDetailsParamsList.a;
        if (paramsProductDetails == null) {
            throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
        }
        // Any product whose j list is set needs a token by this point, otherwise construction
        // fails before the flow is built.
        if (paramsProductDetails.j != null && productDetailsParamsList.b == null) {
            throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
        }
        // Each flow carries exactly one product.
        List<BillingFlowParams.b_2> productDetailsParams = Collections.singletonList(new BillingFlowParams.b_2(productDetailsParamsList));
        flowParamsBuilder.c = new ArrayList<>(productDetailsParams);

        // Upgrade path when both the account-id field and previousPurchaseToken are set: it
        // queries "subs" purchases and hands this same builder to UpgradeQueryListener, which adds
        // update parameters and identifiers from the found purchase.
        if (obfuscatedAccountId != null && previousPurchaseToken != null) {
            //升级
            com.android.billingclient.api.k_2.a_2 queryPurchasesBuilder = new com.android.billingclient.api.k_2.a_2();
            queryPurchasesBuilder.a = "subs";
            com.android.billingclient.api.k_2 params = new com.android.billingclient.api.k_2(queryPurchasesBuilder);
            billingClient.f(params, new UpgradeQueryListener(this, flowParamsBuilder, activity));

        } else {
            //非升级
            flowParamsBuilder.a = obfuscatedAccountIdStr;
            flowParamsBuilder.b = obfuscatedProfileIdStr;
        }
        // The built parameters go to billingClient.d together with the activity.
        BillingFlowParams billingFlowParams = flowParamsBuilder.a();
        billingClient.d(activity, billingFlowParams);
    }

    /**
     * 查询商品详情
     */
    public void queryProductDetails(Activity activity, List<String> list, String type, ProductDetailsResponseListener listener) {
        // Overwrites the shared activity, which later dialogs and callbacks also use.
        this.activity = activity;
        //通过客户端已用的商品id查询对应的商品详情
        com.android.billingclient.api.j_2.a_2 queryProductDetailsParams = new com.android.billingclient.api.j_2.a_2();
        // Each id becomes one entry of the same type, e.g. ["p1","p2"] with "inapp" gives two
        // "inapp" entries.
        ArrayList productList = new ArrayList<>(list.size());
        for (String productId : list) {
            com.android.billingclient.api.j_2.b_2.a_2 productBuilder = new com.android.billingclient.api.j_2.b_2.a_2();
            productBuilder.a = productId;
            productBuilder.b = type;
            productList.add(productBuilder.a());
        }
        queryProductDetailsParams.a(productList);
        // With a client already present the query runs at once; connectBillingClient relies on
        // this when it looks up the product after setup.
        if (billingClient != null) {
            //已经初始化过直接查询
            billingClient.e(new com.android.billingclient.api.j_2(queryProductDetailsParams), new ProductDetailsForwarder(this, listener));
        } else {
            // Without a client the query waits for the connection; onConnectFail is empty, so on
            // failure the listener is never called.
            initCallback = new GmInitCallback() {
                @Override
                public void onConnectSuccess() {
                    //初始化成功后 查询商品详情
                    billingClient.e(new com.android.billingclient.api.j_2(queryProductDetailsParams), new ProductDetailsForwarder2(this, listener));
                }

                @Override
                public void onConnectFail() {
                }
            };
            // 1.初始化
            com.android.billingclient.api.i_2 clientConfig = new com.android.billingclient.api.i_2();
            PurchasesUpdateListener purchasesUpdateListener = new PurchasesUpdateListener(this);
            if (activity == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            billingClient = new com.android.billingclient.api.d_2(clientConfig, activity, purchasesUpdateListener);
            // Passing true makes a successful setup only run initCallback and return, with no
            // leftover consume and no launch.
            connectBillingClient(true);
        }
    }


    /**
     * 与google建立连接
     */

    public void connectBillingClient(boolean isQueryProducts) {
        // 2.点击购买时，首先需要和google建立连接
        billingClient.g(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                LogUtil.logInfo("braraTra", "----连接状态：" + billingResult.a + "----" + billingResult.b);
                // Only a result whose a field is 0 takes the success branch; any other value
                // reports a connection failure.
                if (billingResult.a == 0) {
                    //成功连接
                    if (isQueryProducts) {
                        // Run once and then cleared, so a later setup on the same client does not
                        // repeat the deferred query.
                        if (initCallback != null) {
                            initCallback.onConnectSuccess();
                        }
                        initCallback = null;
                        return;
                    }
                    //消耗上次未消耗成功的商品
                    String purchaseToken = (String) MmkvUtil.get(PURCHASETOKEN_KEY);
                    if (!TextUtils.isEmpty(purchaseToken)) {
                        consumePurchase(BraraTraManager.this, purchaseToken);
                    }
                    // 3.如果连接成功的话，就需要根据商品id类型查询商品列表详情
                    // 如果已经查询到商品详情，直接拉起
                    ProductDetails productDetails = null;
                    // Product details already in the shared collector whose c matches productId
                    // are used directly, with no network query.
                    ProductDetailsCollector collector = ProductDetailsCollector.SingletonHolder.INSTANCE;
                    for (ProductDetails details : (ArrayList<ProductDetails>) collector.items) {
                        if (details.c.equals(productId)) {
                            productDetails = details;
                            break;
                        }
                    }
                    if (productDetails != null) {
                        launchPurchaseFlow(activity, productDetails);
                        return;
                    }
                    // Otherwise a single-id query is made; the client already exists here, so
                    // queryProductDetails queries at once.
                    List<String> ids = new ArrayList<>();
                    ids.add(productId);
                    //产品类型-订阅型(subs)/消耗型(inapp)
                    String productType = subscription ? "subs" : "inapp";
                    //先从服务器端查询，再进行拉起支付
                    queryProductDetails(activity, ids, productType, (gmResult, productDetailsList) -> {
                        LogUtil.logInfo("braraTra", "---查询商品code:" + gmResult.a);
                        // On a result of 0 the flow launches with the first returned details;
                        // other results report the connect-fail message.
                        if (gmResult.a == 0) {
                            //有的商品详情
                            int size = productDetailsList.size();
                            LogUtil.logInfo("braraTra", "----查询商品列表：" + size);
                            launchPurchaseFlow(activity, (ProductDetails) productDetailsList.get(0));
                        } else {
                            //没有商品详情
                            if (initCallback != null) {
                                initCallback.onConnectFail();
                            }
                            if (payCallback != null) {
                                payCallback.onFail(activity.getString(R.string.pay_gm_pay_connet_fail));
                            }
                        }
                    });
                } else {
                    //连接没成功
                    if (initCallback != null) {
                        initCallback.onConnectFail();
                    }
                    if (payCallback != null) {
                        payCallback.onFail(activity.getString(R.string.pay_gm_pay_connet_fail));
                    }
                }
            }

            // A dropped connection reports failure to both callbacks; no reconnection is started
            // here.
            @Override
            public void onBillingServiceDisconnected() {
                LogUtil.logInfo("braraTra", "连接失败，重新连接");
                if (payCallback != null) {
                    payCallback.onFail(activity.getString(R.string.pay_gm_pay_connet_fail));
                }
                if (initCallback != null) {
                    initCallback.onConnectFail();
                }
            }
        });
    }

    /**
     * 消耗商品
     *
     * @param purchaseToken 消费凭证
     */
    public static void consumePurchase(BraraTraManager braraTraManager, String purchaseToken) {
        Activity activity = braraTraManager.activity;
        // The token is saved before the request, so if the consume does not complete, the next
        // successful connection retries it.
        MmkvUtil.put(PURCHASETOKEN_KEY, purchaseToken);
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        com.android.billingclient.api.g_2 consumeParams = new com.android.billingclient.api.g_2();
        consumeParams.a = purchaseToken;
        // ConsumeListener clears the saved token when the consume succeeds.
        braraTraManager.billingClient.b(consumeParams, new ConsumeListener(braraTraManager));
    }

    /**
     * 显示重试弹框
     */
    public static void showRetryDialog(Purchase purchase, BraraTraManager braraTraManager, String purchaseToken, String orderId) {
        // The analytics label records which dialog variant is shown.
        if (braraTraManager.skipVerify) {
            MobclickAgent.onEvent(braraTraManager.activity,
                    "mmc_gm_pay_info", "跳过验证弹框");
        } else {
            MobclickAgent.onEvent(braraTraManager.activity,
                    "mmc_gm_pay_info", "重试弹框");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(braraTraManager.activity);
        builder.setTitle(braraTraManager.activity.getString(R.string.pay_gm_retry_dialog_title));
        // The skip-verify variant offers only refresh and customer service. The normal variant
        // adds an OK button whose listener holds the purchase, token and order id, plus cancel.
        if (braraTraManager.skipVerify) {
            builder.setMessage(braraTraManager.activity.getString(R.string.pay_gm_skip_verify_dialog_msg));
            builder.setNegativeButton(braraTraManager.activity.getString(R.string.pay_gm_retry_dialog_click_refresh), new SkipVerifyRefreshListener(braraTraManager));
            builder.setNeutralButton(braraTraManager.activity.getString(R.string.pay_gm_retry_dialog_kefu), new SkipVerifyServiceListener(braraTraManager));
        } else {
            builder.setMessage(braraTraManager.activity.getString(R.string.pay_gm_retry_dialog_msg));
            builder.setPositiveButton(braraTraManager.activity.getString(R.string.pay_gm_retry_dialog_ok), new RetryDialogOkListener(purchase, braraTraManager, purchaseToken, orderId));
            builder.setNegativeButton(braraTraManager.activity.getString(R.string.pay_gm_retry_dialog_cancel), new RetryDialogCancelListener(braraTraManager));
            builder.setNeutralButton(braraTraManager.activity.getString(R.string.pay_gm_retry_dialog_kefu), new RetryDialogContactListener(braraTraManager));
        }
        // Not cancelable, so the dialog closes only through one of its buttons.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 订阅延迟校验
     */
    public static void verifyWithDelay(Purchase purchase, BraraTraManager braraTraManager, String purchaseToken, String orderId) {
        // Without an activity nothing is shown and no verification is scheduled.
        if (braraTraManager.activity != null) {
            // 1.先展示 loading
            PayLoadingDialog mloadingDialog = new PayLoadingDialog(braraTraManager.activity);
            mloadingDialog.setCancelable(false);
            mloadingDialog.show();
            // 延迟1秒后再请求server端校验
            new Handler(Looper.getMainLooper()).postDelayed(new SubscribeVerifyRunnable(purchase, mloadingDialog, braraTraManager, purchaseToken, orderId), 1000);
        }
    }

    /**
     * 校验订单
     */
    public static void verifyOrder(BraraTraManager braraTraManager, String purchaseToken, String orderId, Purchase purchase, boolean showDialog) {
        Activity activity = braraTraManager.activity;
        // Returns silently when the activity is gone or finishing, so no verification is sent.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // 1.先展示 loading
        PayLoadingDialog mloadingDialog = new PayLoadingDialog(braraTraManager.activity);
        mloadingDialog.setCancelable(false);
        mloadingDialog.show();
        // With showDialog the request starts 1000 ms later through PurchaseCompleteRunnable;
        // otherwise it is sent at once.
        if (showDialog) {
            // 延迟1秒后再请求server端校验
            new Handler(Looper.getMainLooper()).postDelayed(new PurchaseCompleteRunnable(purchase, mloadingDialog, braraTraManager, purchaseToken, orderId), 1000);
        } else {
            braraTraManager.requestOrderVerify(mloadingDialog, purchaseToken, orderId, purchase);
        }
    }

    /**
     * 请求服务端校验订单
     */
    public void requestOrderVerify(PayLoadingDialog loadingDialog, String purchaseToken, String orderId, Purchase purchase) {
        MobclickAgent.onEvent(activity,
                "mmc_gm_pay_info", "请求校验订单");
        // The activity serves as the request context and must be non-null here.
        Context context = activity;
        OrderVerifyCallback callback = new OrderVerifyCallback(this, loadingDialog, purchase, purchaseToken, orderId);
        String host = OrderApi.getHost();
        PostRequest request = MMCHttp.postRequest(OrderApi.buildUrlWithHost("/order_oversea/iap/google", host));
        // The HMAC headers are computed from the same host, method and path as the URL, so the
        // path string must match in both calls.
        request.headers(OrderApi.buildHmacHeaders(host, request.getMethod().toString(), "/order_oversea/iap/google"));
        request.headers(OrderApi.buildAppHeaders(context));
        HttpParams params = new HttpParams();
        params.put("type", "normal", new boolean[0]);
        // order_id comes from the stored field, while out_trade_sn is the orderId argument, which
        // PurchasesUpdateListener fills from purchase.b().
        params.put("certificate", purchaseToken, new boolean[0]);
        params.put("channel_id", this.channelId, new boolean[0]);//渠道id
        params.put("iap", this.productId, new boolean[0]);//商品id
        params.put("order_id", this.orderId, new boolean[0]);//订单id
        params.put("payment_id", this.paymentId, new boolean[0]);//paymentId
        params.put("out_trade_sn", orderId, new boolean[0]);//订单号
        params.put("package_name", PackageUtil.getPackageInfo2(context, context.getPackageName()).packageName, new boolean[0]);
        // The parameters are encrypted by ParamEncryptor before they are attached to the request.
        request.params(ParamEncryptor.encrypt(params, Boolean.TRUE));
        request.execute(callback);
    }


    /**
     * 获取商品价格：格式化价格和微单位金额
     */
    public static Pair<String, Long> getPriceInfo(ProductDetails productDetails) {
        // When no price is found, "" and 0 are returned.
        String formattedPrice = "";
        long priceAmountMicros = 0;
        if (productDetails.d.equals("subs")) {
            //订阅类型的
            List list = productDetails.j;
            if (list != null && list.size() > 0) {
                // Subscriptions read the first phase of the first entry in j: its a becomes the
                // Long and its b the String.
                ProductDetails.c pricingPhases = ((ProductDetails.d_2) list.get(0)).b;
                if (pricingPhases.a.size() > 0) {
                    ArrayList phaseList = pricingPhases.a;
                    priceAmountMicros = ((ProductDetails.b_2) phaseList.get(0)).a;
                    formattedPrice = ((ProductDetails.b_2) phaseList.get(0)).b;//本地货币金额化
                }
            }
        } else {
            // Other products read a(): b becomes the Long and c the String.
            ProductDetails.a_2 price = productDetails.a();
            if (price != null) {
                priceAmountMicros = price.b;
                formattedPrice = price.c;
            }
        }
        return new Pair<>(formattedPrice, priceAmountMicros);
    }

    /**
     * 在主线程回调商品详情
     */
    public static void dispatchProductDetails(ProductDetailsResponseListener listener, BillingResult billingResult, List productDetails) {
        // On the main thread the listener is called synchronously; from any other thread it is
        // posted, so it always runs on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            listener.onProductDetailsResponse(billingResult, productDetails);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> {
                listener.onProductDetailsResponse(billingResult, productDetails);
            });
        }
    }

}
