/*
 * Click listener that finishes the BaseMMCActionBarActivity passed to its constructor, whatever
 * view was clicked; the view argument is ignored.
 */
package app.base;

import android.view.View;

import oms.mmc.app.BaseMMCActionBarActivity;

public final class ActionBarFinishClickListener implements View.OnClickListener {
    public final BaseMMCActionBarActivity activity;

    public ActionBarFinishClickListener(BaseMMCActionBarActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
