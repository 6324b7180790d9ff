/*
 * Click listener that closes the BaseMMCActivity given at construction by calling finish on any
 * click, ignoring which view fired it.
 */
package app.base;

import android.view.View;

import oms.mmc.app.BaseMMCActivity;

public final class ActivityFinishClickListener implements View.OnClickListener {
    public final BaseMMCActivity activity;

    public ActivityFinishClickListener(BaseMMCActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
