/*
 * Handles the refresh button of the skip-verify dialog. It reports failure with the verify-failed
 * string through payCallback when one is set and logs an analytics event; it does not start a new
 * verification.
 */
package app.fragment.click;

import android.content.DialogInterface;

import com.talvavan.pay.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 跳过验证弹框-刷新回调
 */
public final class SkipVerifyRefreshListener implements DialogInterface.OnClickListener {

    public final BraraTraManager manager;

    public SkipVerifyRefreshListener(BraraTraManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (manager.payCallback != null) {
            manager.payCallback.onFail(manager.activity.getString(R.string.pay_gm_verify_order_fail));
        }
        MobclickAgent.onEvent(manager.activity, "mmc_gm_pay_info", "跳过验证弹框--点击刷新");
    }
}
