// Stand-in for the Umeng notification click handler (com.umeng.message.UmengNotificationClickHandler), which is not
// served: the app subclasses it; the stand-in does nothing with a click by itself.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    /** A notification whose click action is "custom" was clicked. */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }

    /** A notification whose click action is "open the app" was clicked. */
    public void launchApp(Context context, UMessage msg) {
    }
}
