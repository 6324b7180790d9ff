/*
 * Click listener that forwards every click on its view to the PayActivity's onBackPressed, running
 * the same back handling as the activity.
 */
package app.pay2;

import android.view.View;

import com.talvavan.pay.PayActivity;

public final class BackPressListener implements View.OnClickListener {
    public final PayActivity activity;

    public BackPressListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
