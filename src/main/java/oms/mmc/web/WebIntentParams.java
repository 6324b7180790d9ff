/*
 * Parcelable settings bundle for opening a web page with payment. It holds the page URL and title,
 * product and user details, pay versions and a switch for each payment channel. Values are set
 * through a few setters and public fields, written to a Parcel, and rebuilt by the Parcel
 * constructor through CREATOR. The write and read methods must handle the fields in the same order
 * and with the same types, because the Parcel stores no names.
 */
package oms.mmc.web;

import android.os.Parcel;
import android.os.Parcelable;

import oms.mmc.pay.MMCPayController;

public class WebIntentParams implements Parcelable {

    /**
     * Use this constant, not its literal text, wherever the params are put and read, so both sides
     * match.
     */
    public static final String COM_MMC_WEB_INTENT_PARAMS = "com_velviria_web_intent_params";

    private boolean isgm = false;

    private boolean isEnableHuaweiPay = false;//华为支付

    private String mUrl;
    private String mTitle;
    private String mProductId;
    private boolean isWxV3 = true;

    private String mAppName;
    private String mUserName;
    private String mAppSpell = "MMCSDK";
    /**
     * There is no setter; only the Parcel constructor changes it from 0.
     */
    private long mBirthday = 0;
    private String mEmail;
    private int mGender = 0;
    /**
     * 默认为2.0版本的支付
     */
    private String mOnlinePayVersion = "200";
    private String mOnlinePayPoint;
    private String[] mServerIdsForOnline;
    private String mChannel;

    private String mOrderIdKey;
    private int mOnlineType;
    /**
     * 是否调用安卓6.0权限申请
     */
    private boolean useAndroidM = false;

    /**
     * 是否隐藏价格
     */
    private boolean hiddenPrice = false;

    public MMCPayController.ServiceContent serviceContent;

    /**
     * 支付宝支付开始功能
     */
    public boolean enableAliPay = true;

    /**
     * 微信支付开关
     */
    public boolean enabWxPay = true;

    /**
     * 银联支付开关
     */
    public boolean enabUnionPay = true;

    /**
     * gm支付开关
     */
    public boolean enabBraraTra = false;

    /**
     * This has only a getter, so its value comes from the Parcel constructor.
     */
    private String nwVersion;

    private String userId;
    /**
     * 支付版本
     */
    private int payVersion = 3;

    /**
     * 业务编号
     */
    private String bussinessId;

    /**
     * 规则ID
     */
    private String ruleId = "0101001";
    private String bigDataId = "";

    /**
     * These are the allowed values for payVersion; the default 3 equals PAY_VERSION_V3, and
     * setPayVersion does not check its argument against them.
     */
    public final static int PAY_VERSION_V3 = 3;

    public final static int PAY_VERSION_V2 = 2;

    public final static int PAY_VERSION_V1 = 1;
    /**
     * 是否启用华为支付
     */
    public final boolean isEnableHuaweiPay() {
        return isEnableHuaweiPay;
    }

    public final boolean isGm() {
        return isgm;
    }

    public final void setGm(boolean isgm) {
        this.isgm = isgm;
    }


    public final String getNwVersion() {
        return nwVersion;
    }

    public final String getUserId() {
        return userId;
    }

    /**
     * Every field keeps its declared default, for example payVersion 3 and ruleId "0101001".
     */
    public WebIntentParams() {
    }

    public final String getProductId() {
        return mProductId;
    }

    public final void setProductId(String productId) {
        mProductId = productId;
    }

    public final String getUrl() {
        return mUrl;
    }

    public final void setUrl(String url) {
        mUrl = url;
    }

    public final void setTitle(String title) {
        mTitle = title;
    }

    public final String getTitle() {
        return mTitle;
    }

    /**
     * isWxV3 already starts true, so this only matters after a Parcel read has set it to false.
     */
    public final void enableWxV3() {
        isWxV3 = true;
    }

    public final String getAppSpell() {
        return mAppSpell;
    }

    /**
     * Replaces the default "MMCSDK" with an empty string; nothing in this class sets it back.
     */
    public final void clearAppSpell() {
        mAppSpell = "";
    }

    public final long getBirthday() {
        return mBirthday;
    }

    public final String getUserName() {
        return mUserName;
    }

    public final int getGender() {
        return mGender;
    }

    public final String getOnlinePayVersion() {
        return mOnlinePayVersion;
    }

    /**
     * Switches from the default "200" to "90"; no method here restores "200".
     */
    public final void setOnlinePayVersionLegacy() {
        mOnlinePayVersion = "90";
    }

    public final boolean isWxV3() {
        return isWxV3;
    }

    public final String getChannel() {
        return mChannel;
    }

    public final boolean isHiddenPrice() {
        return hiddenPrice;
    }

    public final int getPayVersion() {
        return payVersion;
    }

    public final void setPayVersion(int payVersion_) {
        this.payVersion = payVersion_;
    }

    public final String getBussinessId() {
        return bussinessId;
    }

    public final String getRuleId() {
        return ruleId;
    }

    /**
     * 安卓6.0调用开关
     */
    public final boolean isUseAndroidM() {
        return useAndroidM;
    }

    public final void setChannel(String channel) {
        mChannel = channel;
    }

    /**
     * 隐藏价格
     */
    public final void hidePrice() {
        // This is one-way: no method here clears hiddenPrice again.
        hiddenPrice = true;
    }

    @Override
    public final int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as one byte, 1 or 0, and comes back as true for any non-zero byte.
        dest.writeByte(this.isgm ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEnableHuaweiPay ? (byte) 1 : (byte) 0);

        dest.writeString(this.mUrl);
        dest.writeString(this.mOnlinePayVersion);
        dest.writeString(this.mAppSpell);
        dest.writeString(this.mTitle);
        dest.writeString(this.mProductId);
        dest.writeByte(isWxV3 ? (byte) 1 : (byte) 0);

        dest.writeString(this.mAppName);
        dest.writeString(this.mUserName);
        dest.writeLong(this.mBirthday);
        dest.writeString(this.mEmail);
        dest.writeInt(this.mGender);
        dest.writeString(this.mOnlinePayPoint);
        // writeStringArray accepts null and createStringArray then returns null, so an unset
        // server list survives the round trip.
        dest.writeStringArray(this.mServerIdsForOnline);
        dest.writeString(this.mChannel);
        dest.writeString(this.mOrderIdKey);
        dest.writeInt(this.mOnlineType);
        dest.writeByte(this.useAndroidM ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hiddenPrice ? (byte) 1 : (byte) 0);
        // serviceContent may be null; writeParcelable records that, and readParcelable gives null
        // back.
        dest.writeParcelable(this.serviceContent, flags);
        dest.writeByte(this.enableAliPay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enabWxPay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enabUnionPay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enabBraraTra ? (byte) 1 : (byte) 0);
        dest.writeString(this.nwVersion);
        dest.writeString(this.userId);
        dest.writeInt(this.payVersion);
        dest.writeString(this.bussinessId);
        dest.writeString(this.ruleId);
    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field must go at the same position in
     * both methods, or every later value shifts.
     */
    public WebIntentParams(Parcel in) {
        this.isgm = in.readByte() != 0;
        this.isEnableHuaweiPay = in.readByte() != 0;

        this.mUrl = in.readString();
        this.mOnlinePayVersion = in.readString();
        this.mAppSpell = in.readString();
        this.mTitle = in.readString();
        this.mProductId = in.readString();
        this.isWxV3 = in.readByte() != 0;

        this.mAppName = in.readString();
        this.mUserName = in.readString();
        this.mBirthday = in.readLong();
        this.mEmail = in.readString();
        this.mGender = in.readInt();
        this.mOnlinePayPoint = in.readString();
        this.mServerIdsForOnline = in.createStringArray();
        this.mChannel = in.readString();
        this.mOrderIdKey = in.readString();
        this.mOnlineType = in.readInt();
        this.useAndroidM = in.readByte() != 0;
        this.hiddenPrice = in.readByte() != 0;
        // Uses ServiceContent's own class loader so that the nested Parcelable's class can be
        // resolved when the Parcel is read.
        this.serviceContent = (MMCPayController.ServiceContent) in.readParcelable(MMCPayController.ServiceContent.class.getClassLoader());
        this.enableAliPay = in.readByte() != 0;
        this.enabWxPay = in.readByte() != 0;
        this.enabUnionPay = in.readByte() != 0;
        this.enabBraraTra = in.readByte() != 0;
        this.nwVersion = in.readString();
        this.userId = in.readString();
        this.payVersion = in.readInt();
        this.bussinessId = in.readString();
        this.ruleId = in.readString();
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the Parcel constructor, and newArray
     * returns an array of nulls of the given size.
     */
    public static final Creator<WebIntentParams> CREATOR = new Creator<WebIntentParams>() {
        @Override
        public WebIntentParams createFromParcel(Parcel source) {
            return new WebIntentParams(source);
        }

        @Override
        public WebIntentParams[] newArray(int size) {
            return new WebIntentParams[size];
        }
    };
}
