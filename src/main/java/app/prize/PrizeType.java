/*
 * Holds a prize rule id and its three numeric type codes, which `toString` prints.
 */
package app.prize;

/**
 * 奖品类型
 */
public final class PrizeType {
    public String ruleId;
    public int bigType;
    public int smallType;
    public int specific;

    @Override
    public String toString() {
        return "MMCPrizeType{" +
                "prizeRuleId='" + ruleId + '\'' +
                ", bigType=" + bigType +
                ", smallType=" + smallType +
                ", specific=" + specific +
                '}';
    }
}
