package v3;

import android.view.View;

import oms.mmc.app.fragment.WebBrowserFragment;

/**
 * The reload view shown after a load error: a tap loads the page again.
 */
public final class ReloadClickListener implements View.OnClickListener {
    public final WebBrowserFragment fragment;

    public ReloadClickListener(WebBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.reloadUrl();
    }
}
