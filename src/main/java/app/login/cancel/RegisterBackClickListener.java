/*
 * Back button on the register screen that finishes the hosting activity directly, with no
 * analytics event and no result set.
 */
package app.login.cancel;

import android.view.View;

import com.velviria.talvavan.login.fragment.RegisterFragment;

public final class RegisterBackClickListener implements View.OnClickListener {

    public final RegisterFragment registerFragment;

    public RegisterBackClickListener(RegisterFragment registerFragment) {
        this.registerFragment = registerFragment;
    }

    @Override
    public void onClick(View v) {
        registerFragment.getActivity().finish();
    }
}
