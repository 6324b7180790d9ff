/*
 * Describes one prize returned by the prize list, along with the status values and intent extra
 * keys that `PrizeItemClickListener` uses. It also turns a discount number into the digits shown
 * before "折".
 */
package app.prize;

/**
 * 奖品信息
 */
public final class PrizeEntity {
    // prizeStatus
    public static final int NO_USE = 0; //未使用
    /**
     * `PrizeItemClickListener` accepts a tap only for `NO_USE` or `CAN_USE` prizes.
     */
    public static final int CAN_USE = 4; //可使用
    /**
     * `PRIZE` and `PRIZE_NAME` are the intent extra keys that carry the id and display name back
     * to the caller.
     */
    public static final String PRIZE = "prize";
    public static final String PRIZE_NAME = "prize_name";
    public String type;
    public String prizeId;//奖品id
    public String prizeRuleId;//规则id
    public String prizeName;//名称
    public int prizeStatus;//奖品状态
    public String overTime;//告诉用户过期时间
    /**
     * For type "1" this is read as a count, truncated to an int. For other types it is a discount
     * passed to `formatDiscount`.
     */
    public float num;
    public String code;
    public int totalLimit;
    public int currentLimit;
    public String curl;
    public String productIdAndroid;
    public String extra;

    /**
     * 将折扣转换成显示用的文字，名字那里自己+折
     */
    public static String formatDiscount(float discount) {
        // `f` is the ones digit and `q` the tens digit of the whole part. For 85, f is 5 and q is
        // 8, giving "85". For 80, f is 0, so the result is 80 / 10, which is "8". Any fraction is
        // dropped, so 85.5 also gives "85".
        int f = (int) (discount % 10);
        try {
            if (f == 0) {
                return String.valueOf(((int) discount) / 10);
            } else {
                int q = (int) (discount / 10);
                return String.valueOf(q) + String.valueOf(f);
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "MMCPrizeEntity{" +
                "prizeid='" + prizeId + '\'' +
                ", prizeruleid='" + prizeRuleId + '\'' +
                ", prizename='" + prizeName + '\'' +
                ", prizestatus='" + prizeStatus + '\'' +
                ", overtime=" + overTime +
                ", num=" + num +
                ", code='" + code + '\'' +
                ", totallimit=" + totalLimit +
                ", currentlimit=" + currentLimit +
                ", curl='" + curl + '\'' +
                ", productid_android='" + productIdAndroid + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }
}
