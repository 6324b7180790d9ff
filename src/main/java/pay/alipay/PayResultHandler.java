/*
 * Turns a posted Alipay result message into listener callbacks and, for one status, a dialog. It
 * parses the semicolon-separated result string and reads resultStatus. Then it picks success,
 * cancel, or failure by checking msg.what first and then the status value. The activity field must
 * be set before the handler runs, because it is used for strings and the dialog.
 */
package pay.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import oms.mmc.R;
import oms.mmc.pay.OnPayLinstener;
import oms.mmc.util.LogUtil;

public final class PayResultHandler extends Handler {
    public Activity activity;
    public OnPayLinstener listener;

    @Override
    public void handleMessage(Message msg) {
        Context context = activity;
        try {
            String payResultStr = (String) msg.obj;
            BaseBundle data = msg.getData();
            // If there is no bundle, the action id is empty rather than null.
            String actionId = data != null ? data.getString("action_id") : "";

            LogUtil.logInfo("b", "[AliPay] alipay result 支付宝返回结果 = " + payResultStr);

            String resultValue = null;

            // For example, "resultStatus={9000};memo={};result={x}" splits into three pairs. The
            // first gives "9000", because extractValue returns the text from after
            // "resultStatus={" to the last "}". Only resultStatus drives the decision below.
            if (!TextUtils.isEmpty(payResultStr)) {
                for (String pair : payResultStr.split(";")) {
                    if (pair.startsWith("resultStatus")) {
                        resultValue = ResultParser.extractValue(pair, "resultStatus");
                    }
                    if (pair.startsWith("result")) {
                        ResultParser.extractValue(pair, "result");
                    }
                    if (pair.startsWith("memo")) {
                        ResultParser.extractValue(pair, "memo");
                    }
                }
            }

            boolean success = TextUtils.equals(resultValue, "9000");

            // Messages with a what other than 1 count as a cancel, whatever the status.
            if (msg.what != 1) {
                if (listener != null) {
                    listener.onPayCancel(actionId);
                }
            } else if (success) {
                if (listener != null) {
                    listener.onPaySuccessed(actionId);
                }
            } else if (TextUtils.equals(resultValue, "8000")) {
                if (listener != null) {
                    listener.onPayCancel(actionId);
                }
                String tips = context.getString(R.string.com_velviria_pay_tips);
                String message = context.getString(R.string.com_velviria_pay_alipay_error_msg_confirm);
                new AlertDialog.Builder(context)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(tips)
                        .setMessage(message)
                        .setPositiveButton(R.string.com_velviria_pay_confirm, null)
                        .show();
            } else if (TextUtils.equals(resultValue, "6001")) {
                if (listener != null) {
                    listener.onPayCancel(actionId);
                }
            } else {
                // Any other status, including null when nothing parsed, goes to onPayFailture with
                // that raw value.
                if (listener != null) {
                    listener.onPayFailture(actionId, resultValue);
                }
            }

        } catch (Exception e) {
            // Parse or dialog errors are logged and reported as a failure with null id and status.
            LogUtil.logErrorWithStack("c", "支付宝回调出错", e);
            if (listener != null) {
                listener.onPayFailture(null, null);
            }
        }
    }
}
