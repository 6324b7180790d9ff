/*
 * Holds the parameters of one payment request and starts the pay screen with them. The
 * genPayParams and getPayParams factories fill in the app id, module, products and record or
 * entity data. They then call setChannel, which reads the analytics channel and appends the
 * process-wide name set by setChannelName. Every start method goes through prepareIntent, which
 * moves the product list into a JSON string and bundles the whole object with an isGooglePay flag
 * into an Intent aimed at PayActivity or a given target class. That Intent is then started in one
 * of three ways: startActivityForResult with a fixed request code, a StartActivityLauncher, or
 * registerForActivityResult on a FragmentActivity.
 */
package com.talvavan.pay.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.support.AnalyticsConfig;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.talvavan.pay.PayActivity;
import com.talvavan.pay.callback.PayInfoCallback;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import oms.mmc.actresult.core.ActivityResultApiExKt;
import oms.mmc.actresult.launcher.StartActivityLauncher;
import oms.mmc.util.LogUtil;

import order.api.JsonUtil;

public class PayParams extends HttpBaseModel {
    /**
     * Bundle key under which prepareIntent stores the PayParams object itself; whatever reads the
     * Intent must use the same key.
     */
    public static final String COM_MMC_PAY_INTENT_PARAMS = "com_velviria_pay_intent_params";
    public static final String COM_MMC_PAY_INTENT_PARAMS_EXTRA_RECOMMEND_PRODUCT_PARAMS = "com_velviria_pay_intent_params_extra_recommend_product_params";
    /**
     * Bundle key for the boolean written by prepareIntent. It is true from startGooglePay,
     * startGooglePayLauncher and startNewBraraTraLauncher, and false from the startPay and
     * startPayLauncher forms.
     */
    public static final String COM_MMC_PAY_IS_GOOGLE_PAY = "com_velviria_pay_is_google_pay";
    /**
     * Request code passed to startActivityForResult by the deprecated startGooglePay and startPay;
     * a result handler has to match 567 to recognise the pay result.
     */
    public static final int COM_MMC_PAY_INTENT_REQ_CODE = 567;
    private static final long serialVersionUID = 496449460800217174L;

    /**
     * 订单平台id
     */
    public static final int ORDER_PLATFORM_ONLINE = 1;
    public static final int ORDER_PLATFORM_YQW = 2;

    /**
     * Marker placed on module parameters and on setModule; with SOURCE retention it is not in the
     * class file, so at runtime any string is accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModuleNameType {
    }

    /**
     * Marker placed on entity-name parameters and on setEntityName, also kept only in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EntityNameType {
    }

    /**
     * Values for setEntityName; getPayParams sets ENITY_NAME_USER itself, and the entity-based
     * genPayParams takes the name as an argument.
     */
    public static final String ENITY_NAME_ARCHIVE = "archive";
    public static final String ENITY_NAME_CONTACT = "contact";
    public static final String ENITY_NAME_QIMING = "qiming";
    public static final String ENITY_NAME_RELATION_CONTACT = "relation_contact";
    public static final String ENITY_NAME_UNIQUE = "unique";
    public static final String ENITY_NAME_UNIQUECBG = "unique_cbg";
    public static final String ENITY_NAME_UNIQUEWT = "unique_wt";
    public static final String ENITY_NAME_USER = "user";
    public static final String ENITY_NAME_HEHUN = "couple_contact";

    public static final String ENITY_NAME_JIEYI  ="jieyi";
    /**
     * Values for setModule, passed in through the module parameter of the factories.
     */
    public static final String MODULE_NAME_BAZI = "bazi";
    public static final String MODULE_NAME_FANGSHENG = "fangshengchi";
    public static final String MODULE_NAME_FUDAI = "fudai";
    public static final String MODULE_NAME_QIMING = "qiming";
    public static final String MODULE_NAME_TREE = "wishingtree";
    public static final String MODULE_NAME_VIP = "vip";
    public static final String MODULE_NAME_ZIWEI = "ziwei";
    public static final String MODULE_NAME_HEHUN = "hehun";
    public static final String MODULE_NAME_ZAIXIAN = "native_zaixian";
    public static final String MODULE_NAME_CANGBAOGE = "cangbaoge";
    public static final String MODULE_NAME_DADE = "dade";
    public static final String MODULE_NAME_GONGDE = "gongde";
    public static final String MODULE_NAME_HEPAN = "hepan";
    public static final String MODULE_NAME_HUANGDAXIAN = "huangdaxian";
    public static final String MODULE_NAME_MINGDENG = "mingdeng";
    public static final String MODULE_NAME_JIEYI = "jieyi";
    public static final String MODULE_NAME_FENGSHUI = "fengshui";
    public static final String MODULE_NAME_FUBI = "fubi";
    public static final String MODULE_NAME_NCOIN = "ncoin";
    public static final String MODULE_NAME_TOOLS = "tools";


    @SerializedName("installation_id")
    private String installationId;
    @SerializedName("products")
    private List<Products> products;
    @SerializedName("record_id")
    private String recordId;
    @SerializedName("entity_name")
    private String entityName;
    @SerializedName("entity_attributes")
    private RecordModel entityAttributes;
    @SerializedName("module")
    private String module;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("subject")
    private String subject;
    @SerializedName("description")
    private String description;
    @SerializedName("id")
    private String orderId;

    /**
     * 优惠券的appid
     */
    private String couponAppId;
    /**
     * 优惠券的id
     */
    private String couponId;
    /**
     * 额外信息
     */
    private String extendInfo;

    /**
     * Starts at 1, the value of ORDER_PLATFORM_ONLINE; setOrderPlatformid can set
     * ORDER_PLATFORM_YQW (2) instead.
     */
    private int orderPlatformid = 1;

    @SerializedName("channel")
    private String channel;
    @SerializedName("location")
    private String location;
    private String sku;
    private String oldToken;
    private String oldSubSku;
    private String adhibitionId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOldToken() {
        return oldToken;
    }

    public void setOldToken(String oldToken) {
        this.oldToken = oldToken;
    }

    public String getOldSubSku() {
        return oldSubSku;
    }

    public void setOldSubSku(String oldSubSku) {
        this.oldSubSku = oldSubSku;
    }

    /**
     * Writes a static value shared by every instance. setChannel reads it only when a factory
     * runs, so it must be set before that factory call to show up in that object's channel, and
     * changing it later leaves channels already built untouched.
     */
    public static void setChannelName(String channelName) {
        PayParams.name = channelName;
    }

    /**
     * One value per process; null or empty means setChannel adds no suffix.
     */
    private static String name;

    public String getSku() {
        return sku;
    }

    /**
     * Returns this so calls can chain, as setPriceType and setPriceProductId do; the other setters
     * return void.
     */
    public PayParams setSku(String sku) {
        this.sku = sku;
        return this;
    }

    public String getInstallationId() {
        return installationId;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public List<Products> getProducts() {
        return products;
    }

    public void setProducts(List<Products> products) {
        this.products = products;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(@EntityNameType String entityName) {
        this.entityName = entityName;
    }

    public RecordModel getEntityAttributes() {
        return entityAttributes;
    }

    public void setEntityAttributes(RecordModel entityAttributes) {
        this.entityAttributes = entityAttributes;
    }

    public String getModule() {
        return module;
    }

    public void setModule(@ModuleNameType String module) {
        this.module = module;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCouponAppId() {
        return couponAppId;
    }

    public void setCouponAppId(String couponAppId) {
        this.couponAppId = couponAppId;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public int getOrderPlatformid() {
        return orderPlatformid;
    }

    public void setOrderPlatformid(int orderPlatformid) {
        this.orderPlatformid = orderPlatformid;
    }

    public boolean isShowVipIntro() {
        return showVipIntro;
    }

    public void setShowVipIntro(boolean showVipIntro) {
        this.showVipIntro = showVipIntro;
    }

    public String getAdhibitionId() {
        return adhibitionId;
    }

    public void setAdhibitionId(String adhibitionId) {
        this.adhibitionId = adhibitionId;
    }

    public boolean isDefCountdown() {
        return defCountdown;
    }

    public void setDefCountdown(boolean defCountdown) {
        this.defCountdown = defCountdown;
    }

    private boolean showVipIntro = false; // 是否显示vip说明
    private boolean defCountdown = false; // 是否默认勾选倒计时

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * 是否使用优惠券
     */
    private boolean useCoupon;

    public boolean isUseCoupon() {
        return useCoupon;
    }

    public void setUseCoupon(boolean useCoupon) {
        this.useCoupon = useCoupon;
    }

    public boolean isSkipVerify() {
        return isSkipVerify;
    }

    public void setSkipVerify(boolean skipVerify) {
        isSkipVerify = skipVerify;
    }

    private boolean isSkipVerify = false;


    /**
     * prepareIntent fills this with the product list as JSON and then clears products, so an
     * instance read back from the Intent bundle carries its products only here.
     */
    private String productString;

    public String getProductString() {
        return productString;
    }

    public void setProductString(String productString) {
        this.productString = productString;
    }

    /**
     * Boxed, so it stays null until setCustomAmount is called.
     */
    private Float customAmount;

    public Float getCustomAmount() {
        return customAmount;
    }

    public void setCustomAmount(Float customAmount) {
        this.customAmount = customAmount;
    }

    private String lingjiUserId;

    public String getLingjiUserId() {
        return lingjiUserId;
    }

    public void setLingjiUserId(String lingjiUserId) {
        this.lingjiUserId = lingjiUserId;
    }

    public String getCouponRule() {
        return couponRule;
    }

    public void setCouponRule(String couponRule) {
        this.couponRule = couponRule;
    }

    private String couponRule;

    public String getCouponExtend() {
        return couponExtend;
    }

    public void setCouponExtend(String couponExtend) {
        this.couponExtend = couponExtend;
    }

    public String getCouponExtend2() {
        return couponExtend2;
    }

    public void setCouponExtend2(String couponExtend2) {
        this.couponExtend2 = couponExtend2;
    }

    private String couponExtend;
    private String couponExtend2;
    private PayInfoCallback payInfoCallback;

    public PayInfoCallback getPayInfoCallback() {
        return payInfoCallback;
    }

    public void setPayInfoCallback(PayInfoCallback payInfoCallback) {
        this.payInfoCallback = payInfoCallback;
    }

    private String priceType;
    private String priceProductId;

    public PayParams setPriceType(String priceType) {
        this.priceType = priceType;
        return this;
    }

    public PayParams setPriceProductId(String priceProductId) {
        this.priceProductId = priceProductId;
        return this;
    }

    public String getPriceType() {
        return priceType;
    }

    public String getPriceProductId() {
        return priceProductId;
    }

    /**
     * Replaces any existing list with a new ArrayList holding just this entry. Unlike the
     * Collections.singletonList lists built by the factories, this one can be added to afterwards.
     */
    public void setProduct(Products products) {
        this.products = new ArrayList<>();
        this.products.add(products);
    }

    /**
     * One product entry: an id plus optional JSON parameters. getPayParams, for example, puts the
     * caller's productId into parameters under "id".
     */
    public static class Products implements Serializable {
        private static final long serialVersionUID = 2551092995027758081L;
        private String id;
        private JsonObject parameters;

        public Products() {
        }

        public Products(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public JsonObject getParameters() {
            return parameters;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setParameters(JsonObject parameters) {
            this.parameters = parameters;
        }

        @NonNull
        @Override
        public String toString() {
            return "Products{" +
                    "\nid='" + id + '\'' +
                    "\nparameters=" + parameters +
                    "\n}";
        }
    }

    /**
     * 是否google订阅
     */
    private boolean isGoogleSub = false;

    public boolean isGoogleSub() {
        return isGoogleSub;
    }

    public void setGoogleSub(boolean googleSub) {
        isGoogleSub = googleSub;
    }

    /**
     * 构建PayParams 必须传 appId &orderId
     */
    public static PayParams genPayParams(String appId, String orderId) {
        // Sets only the app id and order id. Unlike the other factories it does not call
        // setChannel, so channel stays null, and products stay null as well.
        PayParams payParams = new PayParams();
        payParams.setAppId(appId);
        payParams.setOrderId(orderId);
        return payParams;
    }

    /**
     * Builds a one-product request for the user entity with an empty RecordModel, leaving recordId
     * null. pid becomes the Products id and productId goes into its parameters; for example, pid
     * "p1" and productId "42" give products [{id "p1", parameters {"id":"42"}}].
     */
    public static PayParams getPayParams(Context context, String appId, @ModuleNameType String module,
                                            String pid,
                                            String productId) {
        Products products = new Products();
        products.setId(pid);
        JsonObject json = new JsonObject();
        json.addProperty("id", productId);
        products.setParameters(json);
        RecordModel recordModel = new RecordModel();

        PayParams payParams = new PayParams();
        payParams.setAppId(appId);
        // singletonList cannot be modified, so replacing the product means calling setProduct or
        // setProducts, not adding to getProducts().
        payParams.setProducts(Collections.singletonList(products));
        payParams.setEntityName(ENITY_NAME_USER);
        payParams.setEntityAttributes(recordModel);
        payParams.setModule(module);
        setChannel(context,payParams);
        return payParams;
    }



    /**
     * @param appId         业务appId
     * @param module        业务模块
     * @param recordId      档案id
     * @param productIdList 产品列表
     */
    public static PayParams genPayParams(Context context, String appId, @ModuleNameType String module,
                                         String recordId,
                                         @NonNull List<Products> productIdList) {
        // Record-based form: sets recordId and leaves entityName and entityAttributes null. The
        // given list is stored by reference, not copied, so later changes the caller makes to it
        // show up here.
        PayParams payParams = new PayParams();
        payParams.setAppId(appId);
        payParams.setProducts(productIdList);
        payParams.setRecordId(recordId);
        payParams.setModule(module);
        setChannel(context,payParams);
        return payParams;
    }


    /**
     * Wraps the one Products in an unmodifiable single-element list and delegates to the list
     * form.
     */
    public static PayParams genPayParams(Context context, String appId, @ModuleNameType String module,
                                         String recordId,
                                         Products products) {
        return genPayParams(context, appId, module, recordId, Collections.singletonList(products));
    }

    /**
     * With a single String id, Java picks this overload over the varargs one, because fixed-arity
     * methods are matched first; both produce one Products that has only an id.
     */
    public static PayParams genPayParams(Context context, String appId, @ModuleNameType String module, String recordId,
                                         String productId) {
        Products products = new Products();
        products.setId(productId);
        return genPayParams(context, appId, module, recordId, Collections.singletonList(products));
    }

    /**
     * Each id becomes a Products without parameters, kept in the given order. With no ids the list
     * is empty and the request carries no products.
     */
    public static PayParams genPayParams(Context context, String appId, @ModuleNameType String module, String recordId,
                                         String... productIdList) {
        List<Products> payParams = new ArrayList<>();
        for (String id : productIdList) {
            Products products = new Products();
            products.setId(id);
            payParams.add(products);
        }
        return genPayParams(context, appId, module, recordId, payParams);
    }

    /**
     * Entity-based form: sets entityName and entityAttributes instead of recordId, which stays
     * null.
     */
    public static PayParams genPayParams(Context context, String appId, @ModuleNameType String module,
                                         @EntityNameType String entityName,
                                         RecordModel entityAttributes,
                                         @NonNull List<Products> productIdList) {
        PayParams payParams = new PayParams();
        payParams.setAppId(appId);
        payParams.setProducts(productIdList);
        payParams.setEntityName(entityName);
        payParams.setEntityAttributes(entityAttributes);
        payParams.setModule(module);
        setChannel(context,payParams);
        return payParams;
    }

    // 渠道名后追加通过 setChannelName 设置的名称
    public static void setChannel(Context context,PayParams payParams){
        // For example, channel "store" with name "beta" becomes "store_beta"; when name is null or
        // empty the channel is used as is. The result overwrites any channel already on payParams.
        String channel = AnalyticsConfig.getUmengChannel(context);
        if (!TextUtils.isEmpty(name)) {
            channel = channel + "_" + name;
        }
        payParams.setChannel(channel);
    }

    /**
     * 启动支付Activity
     * 请使用
     * {@link #startGooglePayLauncher(Activity, PayParams, StartActivityLauncher, Function2)}
     * 或
     * {@link #startNewBraraTraLauncher(FragmentActivity, PayParams, Function2)}
     * 来启动
     * 如果Activity是FragmentActivity的子类，请使用startNewBraraTraLauncher
     *
     * @param activity  发起支付方的 Activity
     * @param payParams 支付参数
     */
    @Deprecated
    public static void startGooglePay(Activity activity, @NonNull PayParams payParams) {
        // Uses PayActivity as the target; the three-argument overload builds the Intent with
        // isGooglePay true and logs start failures.
        startGooglePay(activity, payParams, PayActivity.class);
    }

    /**
     * Same as the general launcher form below, with PayActivity as the target and isGooglePay
     * true.
     */
    public static void startGooglePayLauncher(Activity activity, @NonNull PayParams payParams, @NonNull StartActivityLauncher launcher, Function2<Integer, Intent, Unit> callback) {
        startGooglePayLauncher(activity, payParams, PayActivity.class, launcher, callback);
    }

    /**
     * Builds the Intent with isGooglePay true. There is no try/catch here, unlike the
     * StartActivityLauncher forms, so exceptions from prepareIntent or from registration reach the
     * caller. The wildcard callback type also accepts a Function2 declared over supertypes of
     * Integer and Intent.
     */
    public static void startNewBraraTraLauncher(FragmentActivity activity, PayParams payParams, Function2<? super Integer, ? super Intent, Unit> callback) {
        Intent intent = prepareIntent(activity, payParams, PayActivity.class, true);
        ActivityResultApiExKt.registerForActivityResult(activity, intent, callback);
    }


    /**
     * 启动支付Activity
     * 请使用
     * {@link #startPayLauncher(Activity, PayParams, StartActivityLauncher, Function2)}
     * 或
     * {@link #startPayLauncher(FragmentActivity, PayParams, Function2)}
     * 来启动
     * 如果Activity是FragmentActivity的子类，请使用startPayLauncher
     *
     * @param activity  发起支付方的 Activity
     * @param payParams 支付参数
     * @see #startPayLauncher(FragmentActivity, PayParams, Function2)
     */
    @Deprecated
    public static void startPay(Activity activity, @NonNull PayParams payParams) {
        // Uses PayActivity as the target; the three-argument overload builds the Intent with
        // isGooglePay false.
        startPay(activity, payParams, PayActivity.class);
    }

    public static void startPayLauncher(Activity activity, @NonNull PayParams payParams, @NonNull StartActivityLauncher launcher, Function2<Integer, Intent, Unit> callback) {
        startPayLauncher(activity, payParams, PayActivity.class, launcher, callback);
    }

    /**
     * Same flow as startNewBraraTraLauncher but with isGooglePay false; exceptions are not caught
     * here either.
     */
    public static void startPayLauncher(FragmentActivity activity, PayParams payParams, Function2<Integer, Intent, Unit> callback) {
        Intent intent = prepareIntent(activity, payParams, PayActivity.class, false);
        ActivityResultApiExKt.registerForActivityResult(activity, intent, callback);
    }


    /**
     * Shared by every start method, and it changes the object it is given. products is written as
     * JSON into productString and then set to null before the object is bundled. After any start
     * call getProducts() therefore returns null, and the list must be set again before the same
     * object is launched a second time.
     */
    private static Intent prepareIntent(Activity activity, @NonNull PayParams payParams, Class<?> targetClass, boolean isGooglePay) {
        // The check runs even though the parameter is marked @NonNull. Every caller invokes
        // prepareIntent before its try block, so the IllegalArgumentException escapes even the
        // variants that log their errors.
        if (payParams == null) {
            throw new IllegalArgumentException("payParams 不能为null");
        } else {
            Bundle bundle = new Bundle();
            payParams.setProductString(JsonUtil.toJson(payParams.getProducts()));
            payParams.setProducts(null);
            bundle.putSerializable(COM_MMC_PAY_INTENT_PARAMS, payParams);
            bundle.putBoolean(COM_MMC_PAY_IS_GOOGLE_PAY, isGooglePay);
            Intent intent = new Intent(activity, targetClass);
            intent.putExtras(bundle);
            return intent;
        }
    }

    /**
     * 启动google支付继承的PayActivity
     *
     * @param activity      发起支付方的 Activity
     * @param payParams     支付参数
     * @param targetActivity 实现PayActivity的Activity
     */
    @Deprecated
    public static void startGooglePay(Activity activity, @NonNull PayParams payParams, Class<?> targetActivity) {
        // If starting the activity throws, the error is only logged: nothing is returned or
        // rethrown, so the caller cannot tell from this call that the start failed.
        Intent intent = prepareIntent(activity, payParams, targetActivity, true);
        try {
            activity.startActivityForResult(intent, COM_MMC_PAY_INTENT_REQ_CODE);
        } catch (Exception e) {
            LogUtil.logErrorWithStack("PayParams", "开启支付Activity失败", e);
        }
    }

    /**
     * The callback goes straight to launcher.launch; if launch throws, the error is logged and not
     * rethrown.
     */
    public static void startGooglePayLauncher(Activity activity, @NonNull PayParams payParams, Class<?> targetActivity, @NonNull StartActivityLauncher launcher, Function2<Integer, Intent, Unit> callback) {
        Intent intent = prepareIntent(activity, payParams, targetActivity, true);
        try {
            launcher.launch(intent, callback);
        } catch (Exception e) {
            LogUtil.logErrorWithStack("PayParams", "开启支付Activity失败", e);
        }
    }


    @Deprecated
    public static void startPay(Activity activity, @NonNull PayParams payParams, Class<?> targetActivity) {
        // Same as the three-argument startGooglePay except that isGooglePay is false.
        Intent intent = prepareIntent(activity, payParams, targetActivity, false);
        try {
            activity.startActivityForResult(intent, COM_MMC_PAY_INTENT_REQ_CODE);
        } catch (Exception e) {
            LogUtil.logErrorWithStack("PayParams", "开启支付Activity失败", e);
        }
    }

    /**
     * Same as the launcher form of startGooglePayLauncher except that isGooglePay is false.
     */
    public static void startPayLauncher(Activity activity, @NonNull PayParams payParams, Class<?> targetActivity, @NonNull StartActivityLauncher launcher, Function2<Integer, Intent, Unit> callback) {
        Intent intent = prepareIntent(activity, payParams, targetActivity, false);
        try {
            launcher.launch(intent, callback);
        } catch (Exception e) {
            LogUtil.logErrorWithStack("PayParams", "开启支付Activity失败", e);
        }
    }

    /**
     * Takes a custom target class like the launcher form but registers through the
     * FragmentActivity, with no exception handling.
     */
    public static void startPayLauncher(FragmentActivity activity, PayParams payParams, Class<?> targetActivity, Function2<Integer, Intent, Unit> callback) {
        Intent intent = prepareIntent(activity, payParams, targetActivity, false);
        ActivityResultApiExKt.registerForActivityResult(activity, intent, callback);
    }

    @NonNull
    @Override
    public String toString() {
        // Puts one field per line and leaves out orderId, sku, the price, amount and most coupon
        // fields, and productString. After prepareIntent has run, the products line shows null.
        return "PayParams{" +
                "\ninstallationId='" + installationId + '\'' +
                "\nproducts=" + products +
                "\nrecordId='" + recordId + '\'' +
                "\nentityName='" + entityName + '\'' +
                "\nentityAttributes=" + entityAttributes +
                "\nmodule='" + module + '\'' +
                "\nuserId='" + userId + '\'' +
                "\nsubject='" + subject + '\'' +
                "\ndescription='" + description + '\'' +
                "\ncouponId='" + couponId + '\'' +
                "\nextendInfo=" + extendInfo +
                "\nchannel='" + channel + '\'' +
                "\nlocation='" + location + '\'' +
                "\n}";
    }
}
