/*
 * Keeps one pay callback together with the activity it belongs to, and hands out the callback only
 * while that activity is alive.
 */
package pay.wx;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.talvavan.pay.wx.OnWXPayEntryaCallBack;

import app.pay2.WxPayCallback;

public final class WxPayCallbackHolder {
   public Activity activity;
   public OnWXPayEntryaCallBack callback;

   /**
    * Returns null when no activity is attached or when it is finishing, so callers must handle
    * null.
    */
   public final OnWXPayEntryaCallBack getCallback() {
      return this.activity != null && !this.activity.isFinishing() ? this.callback : null;
   }

   /**
    * Replaces any earlier pair. getCallback returns null until this has been called with a live
    * activity.
    */
   public final void attach(FragmentActivity fragmentActivity, WxPayCallback wxPayCallback) {
      this.activity = fragmentActivity;
      this.callback = wxPayCallback;
   }

   /**
    * The single shared instance, created when SingletonHolder is first accessed.
    */
   public static final class SingletonHolder {
      public static final WxPayCallbackHolder instance = new WxPayCallbackHolder();
   }
}
