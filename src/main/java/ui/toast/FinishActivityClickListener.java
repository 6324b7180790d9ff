/*
 * Click listener that finishes the activity it was given, if one was given.
 */
package ui.toast;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class FinishActivityClickListener implements View.OnClickListener {
   public final Context context;

   public FinishActivityClickListener(Context context) {
      this.context = context;
   }

   @Override
   public final void onClick(View view) {
      // Does nothing when the context is null or is not an Activity, e.g. an application context.
      if (this.context != null && this.context instanceof Activity) {
         ((Activity)this.context).finish();
      }
   }
}
