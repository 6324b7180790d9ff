/*
 * Relay activity opened from a system notification that shrinks its window to one pixel, records a
 * click event, starts SdkStarter and hands its intent to an UmengNotifyClick. That helper calls
 * onMessage, which reads extra.action and extra.actioncontent from the raw JSON and dispatches
 * them through PushRegistry's message handler when both are present. Every path through onMessage
 * ends in finish.
 */
package com.velviria.push.core.notify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengNotifyClick;
import com.umeng.message.entity.UMessage;

import app.action.ActionDispatcher;
import push.register.PushRegistry;

import stats.SdkStarter;

import oms.mmc.util.LogUtil;

import org.json.JSONObject;

public class UmengNotifyFromSystemActivity extends Activity {
    /**
     * Created together with the instance, so it already exists when onCreate passes it the launch
     * intent.
     */
    public final UmengNotifyClick clickHandler = new UmengNotifyClick() {
        @Override
        public final void onMessage(UMessage msg) {
            String content = msg.getRaw().toString();
            LogUtil.logInfo("UmengNotifyFromSystemActivity", content);
            if (!TextUtils.isEmpty(content)) {
                LogUtil.logInfo("中转Activity内容：", content);
            } else {
                LogUtil.logInfoWithCaller("中转Activity内容：空");
            }
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject obj = new JSONObject(content);
                    // If "extra" is absent, optJSONObject returns null and the next line throws;
                    // the catch prints the error and finally still finishes the activity.
                    JSONObject object = obj.optJSONObject("extra");
                    String action = object.optString("action");
                    String actioncontent = object.optString("actioncontent");
                    LogUtil.logInfo("UmengNotifyFromSystemActivity", action + "/n" + actioncontent);
                    // Both values must be non-empty: for example, an extra of {"action":"x"} with
                    // no actioncontent dispatches nothing but still finishes.
                    if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(actioncontent)) {
                        ActionDispatcher dispatcher = new ActionDispatcher();
                        dispatcher.handler = PushRegistry.getInstance().messageHandler;
                        // Disabled here, unlike the dispatcher in NotifyManagerIntentService.
                        dispatcher.setEnabled(false);
                        dispatcher.dispatch(UmengNotifyFromSystemActivity.this, action, actioncontent);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    UmengNotifyFromSystemActivity.this.finish();
                }
            } else {
                UmengNotifyFromSystemActivity.this.finish();
            }
        }
    };

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogUtil.logInfoWithCaller("友盟中转Activity");
        Window window = getWindow();
        // Pinned to the top-left corner at 1 by 1 pixel so the relay shows almost nothing while it
        // works.
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0; //新位置X坐标
        lp.y = 0; //新位置Y坐标
        lp.width = 1; //宽度
        lp.height = 1; //高度
        window.setAttributes(lp);
        MobclickAgent.onEvent(this, "base_push_click");
        SdkStarter.start(this, true);
        clickHandler.onCreate(this, getIntent());
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwards intents delivered to an existing instance, so a repeat click is parsed the same
        // way.
        clickHandler.onNewIntent(intent);
    }
}
