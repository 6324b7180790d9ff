/*
 * Handles the customer-service button of the skip-verify dialog. When WxPayHelper holds a pay
 * event handler, that handler receives the manager's activity through onHandleFeedBack; the click
 * is logged to analytics in either case.
 */
package app.fragment.click;

import android.content.DialogInterface;

import com.talvavan.pay.IPayEventHandle;
import com.umeng.analytics.MobclickAgent;
import app.pay2.WxPayHelper;

/**
 * 跳过验证弹框-联系客服回调
 */
public final class SkipVerifyServiceListener implements DialogInterface.OnClickListener {

    public final BraraTraManager manager;

    public SkipVerifyServiceListener(BraraTraManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        IPayEventHandle handle = WxPayHelper.payEventHandler;
        if (handle != null) {
            handle.onHandleFeedBack(manager.activity);
        }
        MobclickAgent.onEvent(manager.activity, "mmc_gm_pay_info", "跳过验证弹框--点击联系客服");
    }
}
