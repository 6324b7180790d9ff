// Stand-in for Umeng's vendor-channel click helper (com.umeng.message.UmengNotifyClick), which is not served: it reads
// the message JSON from the intent's "body" extra and hands it to onMessage. Only the members the app calls.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public abstract class UmengNotifyClick {
    public static final String EXTRA_BODY = "body";

    public abstract void onMessage(UMessage msg);

    public void onCreate(Activity activity, Intent intent) {
        handle(intent);
    }

    public void onNewIntent(Intent intent) {
        handle(intent);
    }

    private void handle(Intent intent) {
        String body = intent != null ? intent.getStringExtra(EXTRA_BODY) : null;
        if (TextUtils.isEmpty(body)) {
            return;
        }
        try {
            onMessage(new UMessage(new JSONObject(body)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
