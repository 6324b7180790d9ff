/*
 * Click handler that asks the held fragment to run requestOrder again. The clicked view is ignored
 * and nothing else happens on the click.
 */
package app.fragment.click;

import android.view.View;

import com.talvavan.pay.gm.BraraTraFragment;

public final class BraraTraRefreshClickListener implements View.OnClickListener {
    public final BraraTraFragment fragment;

    public BraraTraRefreshClickListener(BraraTraFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int state = BraraTraFragment.DEFAULT_FLAG;
        this.fragment.requestOrder();
    }
}
