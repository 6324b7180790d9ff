/*
 * Shows short toasts through one reused Toast, so a new message replaces the text of the current
 * one instead of queuing another toast.
 */
package ui.toast;

import android.content.Context;
import android.widget.Toast;

public final class ToastManager {
   public static ToastManager instance;
   public Toast toast = null;

   /**
    * The instance is created on the first call; the check and the assignment are not synchronized.
    */
   public static ToastManager getInstance() {
      if (instance == null) {
         instance = new ToastManager();
      }

      return instance;
   }

   public final void showResource(Context context, int res) {
      // The Toast is built with the first context passed to it and then kept, so later contexts
      // are ignored.
      if (this.toast == null) {
         this.toast = Toast.makeText(context, res, Toast.LENGTH_SHORT);
      }

      // setText runs even right after makeText, so the shown text is always the current res.
      this.toast.setText(res);
      this.toast.show();
   }

   public final void showText(Context context, String msg) {
      if (this.toast == null) {
         this.toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
      }

      this.toast.setText(msg);
      this.toast.show();
   }
}
