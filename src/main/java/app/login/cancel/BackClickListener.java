/*
 * Handles a back click for the profile fragment: in write-profile mode the click only leaves that
 * mode, otherwise it finishes the hosting activity.
 */
package app.login.cancel;

import android.view.View;

import com.velviria.talvavan.login.fragment.ProfileFragment;

public final class BackClickListener implements View.OnClickListener {

    public final ProfileFragment fragment;

    public BackClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ProfileFragment fragment = this.fragment;
        if (fragment.writeProfileMode) {
            fragment.exitProfile();
        } else {
            fragment.getActivity().finish();
        }
    }
}
