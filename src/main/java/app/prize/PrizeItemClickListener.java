/*
 * Handles a tap on a prize row. Only `NO_USE` or `CAN_USE` prizes are accepted: the listener puts
 * the prize id and a display name into an intent, returns it with result code 10001 and closes the
 * activity. Taps on prizes with any other status do nothing.
 */
package app.prize;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import oms.mmc.R;
import oms.mmc.pay.prize.MMCPrizeActivity;

/**
 * 监听奖品 item 选中事件
 */
public final class PrizeItemClickListener implements AdapterView.OnItemClickListener {

    public final MMCPrizeActivity activity;

    public PrizeItemClickListener(MMCPrizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The cast requires the list adapter to hold `PrizeEntity` items.
        final PrizeEntity prize = (PrizeEntity) adapterView.getAdapter().getItem(position);

        final int prizeStatus = prize.prizeStatus;
        if (prizeStatus == PrizeEntity.NO_USE || prizeStatus == PrizeEntity.CAN_USE) {
            Intent intent = new Intent();
            intent.putExtra(PrizeEntity.PRIZE, prize.prizeId);
            String name;
            // The count is truncated, so 2.9 becomes 2. A value below 1 becomes 0 and falls
            // through to the discount branch.
            int num = (int) prize.num;
            // A type "1" prize with count 3 is named as prize name + "3" + the coupon string
            // resource.
            if ("1".equals(prize.type) && num != 0) {
                name = prize.prizeName + num + activity.getString(R.string.com_velviria_pay_act_time_coupon);
            } else {
                // For a discount of 85 the name becomes prize name + "85折". If the formatter
                // yields nothing, the bare prize name is used.
                String discount = PrizeEntity.formatDiscount(prize.num);
                if (TextUtils.isEmpty(discount)) {
                    name = prize.prizeName;
                } else {
                    name = prize.prizeName + discount + "折";
                }
            }
            intent.putExtra(PrizeEntity.PRIZE_NAME, name);
            activity.setResult(10001, intent);
            activity.finish();
        }
    }
}
