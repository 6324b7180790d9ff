/*
 * Bundles what a pay screen needs into one Parcelable: order and product ids, the online order
 * keys, the platform id, the service content and the per-channel switches. The Parcel constructor
 * and writeToParcel must handle the fields in exactly the same order, and CREATOR rebuilds the
 * object on the receiving side. startPayActivity puts the bundle in an Intent and starts the
 * screen for a result.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付参数: what the old pay screen (MMCPayActivity) is started with and hands back with its result
 * under the extra "com_velviria_pay_intent_params".
 */
public class PayIntentParams implements Parcelable {
    public String productid;
    public String serverid;
    public String orderId;
    public String prizeid;
    public String username;
    public String productName;
    public String productContent;
    public String onLineOrderId;
    public String onLineServerId;
    public String onLineParamsKey;
    public int orderPlatformid;
    public MMCPayController.ServiceContent serviceContent;
    public boolean isWxPayV3;
    public boolean enableAliPay;
    public boolean enabWxPay;
    public boolean enabUnionPay;
    public boolean enabBraraTra;
    public boolean hiddenPrice;
    public boolean useAndroidM;
    public String[] consumableSkus;

    public PayIntentParams() {
    }

    /**
     * Reads fields in the order writeToParcel wrote them. Adding, removing or reordering a field
     * on one side only shifts every later read and corrupts the object.
     */
    protected PayIntentParams(Parcel in) {
        productid = in.readString();
        serverid = in.readString();
        orderId = in.readString();
        prizeid = in.readString();
        username = in.readString();
        productName = in.readString();
        productContent = in.readString();
        onLineOrderId = in.readString();
        onLineServerId = in.readString();
        onLineParamsKey = in.readString();
        orderPlatformid = in.readInt();
        // Passes ServiceContent's class loader so the nested Parcelable's class can be resolved. A
        // null written by writeParcelable reads back as null.
        serviceContent = in.readParcelable(MMCPayController.ServiceContent.class.getClassLoader());
        // Each boolean travels as one byte, 1 for true and 0 for false. Any non-zero byte reads
        // back as true.
        isWxPayV3 = in.readByte() != 0;
        enableAliPay = in.readByte() != 0;
        enabWxPay = in.readByte() != 0;
        enabUnionPay = in.readByte() != 0;
        enabBraraTra = in.readByte() != 0;
        hiddenPrice = in.readByte() != 0;
        useAndroidM = in.readByte() != 0;
        // A null array written by writeStringArray comes back as null here, not as an empty array.
        consumableSkus = in.createStringArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productid);
        dest.writeString(serverid);
        dest.writeString(orderId);
        dest.writeString(prizeid);
        dest.writeString(username);
        dest.writeString(productName);
        dest.writeString(productContent);
        dest.writeString(onLineOrderId);
        dest.writeString(onLineServerId);
        dest.writeString(onLineParamsKey);
        // A primitive int, so an unset platform id travels as 0.
        dest.writeInt(orderPlatformid);
        dest.writeParcelable(serviceContent, flags);
        dest.writeByte((byte) (isWxPayV3 ? 1 : 0));
        dest.writeByte((byte) (enableAliPay ? 1 : 0));
        dest.writeByte((byte) (enabWxPay ? 1 : 0));
        dest.writeByte((byte) (enabUnionPay ? 1 : 0));
        dest.writeByte((byte) (enabBraraTra ? 1 : 0));
        dest.writeByte((byte) (hiddenPrice ? 1 : 0));
        dest.writeByte((byte) (useAndroidM ? 1 : 0));
        dest.writeStringArray(consumableSkus);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this field; the framework looks it up by the name CREATOR to rebuild
     * instances, so it must stay public and static.
     */
    public static final Creator<PayIntentParams> CREATOR = new Creator<PayIntentParams>() {
        @Override
        public PayIntentParams createFromParcel(Parcel in) {
            return new PayIntentParams(in);
        }

        @Override
        public PayIntentParams[] newArray(int size) {
            return new PayIntentParams[size];
        }
    };

    /**
     * Opens the pay screen for a result; the screen answers through the caller's onActivityResult.
     */
    public static void startPayActivity(Activity activity, PayIntentParams params, Class<?> payActivityClass) {
        Intent intent = new Intent(activity, payActivityClass);
        // The receiving screen must read the params back under this same key.
        intent.putExtra("com_velviria_pay_intent_params", params);
        // The same request code as the pay SDK's own start.
        activity.startActivityForResult(intent, 567);
    }
}
