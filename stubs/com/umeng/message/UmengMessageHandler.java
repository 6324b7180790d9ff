// Stand-in for the Umeng push message handler (com.umeng.message.UmengMessageHandler), which is not served: the app
// subclasses it; the stand-in does nothing with a message by itself.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    /** A custom (pass-through) message arrived. */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
