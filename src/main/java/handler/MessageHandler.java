package handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.velviria.core.action.ui.PushTipActivity;

/**
 * Push messages: a custom message carries a tip panel's JSON and is shown by PushTipActivity.
 */
public class MessageHandler extends UmengMessageHandler {

    @Override
    public void dealWithCustomMessage(Context context, UMessage msg) {
        if (msg == null || TextUtils.isEmpty(msg.custom)) {
            return;
        }
        Intent intent = new Intent(context, PushTipActivity.class);
        intent.putExtra("actionContent", msg.custom);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
