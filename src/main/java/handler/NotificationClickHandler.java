/*
 * Handles clicks on notifications that carry a custom action. The message's "action" and
 * "actioncontent" extras go to a new, enabled ActionDispatcher that uses the push registry's
 * message handler. A missing message, missing extras or an empty action does nothing, while an
 * absent actioncontent is passed on as null.
 */
package handler;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import app.action.ActionDispatcher;
import push.register.PushRegistry;

/**
 * Notification clicks with a custom action: the message's extra "action" / "actioncontent" are dispatched.
 */
public class NotificationClickHandler extends UmengNotificationClickHandler {

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        if (msg == null || msg.extra == null) {
            return;
        }
        String action = msg.extra.get("action");
        String actioncontent = msg.extra.get("actioncontent");
        if (TextUtils.isEmpty(action)) {
            return;
        }
        ActionDispatcher dispatcher = new ActionDispatcher();
        dispatcher.handler = PushRegistry.getInstance().messageHandler;
        dispatcher.setEnabled(true);
        dispatcher.dispatch(context, action, actioncontent);
    }
}
