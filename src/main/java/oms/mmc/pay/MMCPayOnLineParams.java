/*
 * Holds one online payment channel as public strings: id, name, recommend flag, a recommendation
 * text and a description. It also defines the ids of the four channels. It travels through a
 * Parcel with its five strings written and read in one fixed order, and toString prints them all.
 */
package oms.mmc.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class MMCPayOnLineParams implements Parcelable {

    public MMCPayOnLineParams() {
    }

    /**
     * The int argument is unused. CREATOR calls this constructor with 0 before filling the fields
     * from the parcel.
     */
    public MMCPayOnLineParams(int i) {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The order here (id, name, recommend flag, recommend text, description) must match the
        // reads in createFromParcel. A change to either side alone would shift values into the
        // wrong fields.
        dest.writeString(this.paymodeId);
        dest.writeString(this.paymodeName);
        dest.writeString(this.isRecommend);
        dest.writeString(this.recommendString);
        dest.writeString(this.description);
    }

    public static final Parcelable.Creator<MMCPayOnLineParams> CREATOR = new Parcelable.Creator<MMCPayOnLineParams>() {
        @Override
        public MMCPayOnLineParams createFromParcel(Parcel source) {
            MMCPayOnLineParams onLineParams = new MMCPayOnLineParams(0);
            onLineParams.paymodeId = source.readString();
            onLineParams.paymodeName = source.readString();
            onLineParams.isRecommend = source.readString();
            onLineParams.recommendString = source.readString();
            onLineParams.description = source.readString();
            return onLineParams;
        }

        @Override
        public MMCPayOnLineParams[] newArray(int size) {
            return new MMCPayOnLineParams[size];
        }
    };

    /** 通道ID */
    public String paymodeId;
    /** 通道名称 */
    public String paymodeName;
    /** 是否推荐 */
    public String isRecommend;
    /**
     * Kept next to isRecommend and parceled fourth, between isRecommend and description.
     */
    public String recommendString;
    /** 支付通道描述 */
    public String description;

    /** 支付宝支付渠道的ID */
    public static final String ALI_PAY_MODE_ID = "1";
    /** 微信支付渠道的ID */
    public static final String WX_PAY_MODE_ID = "2";
    /** 银联支付渠道的ID */
    public static final String UNION_PAY_MODE_ID = "3";
    /** 谷歌支付渠道的ID */
    public static final String GM_PAY_MODE_ID = "4";


    private static final String TAG = "MMCPayOnLineParams";

    @Override
    public final String toString() {
        // Every field is printed, and null fields appear as the text null inside the quotes.
        return "MMCPayOnLineParams={" +
                "paymodeId='" + paymodeId + '\'' +
                ", paymodeName='" + paymodeName + '\'' +
                ", isRecommend='" + isRecommend + '\'' +
                ", recommendString='" + recommendString + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
