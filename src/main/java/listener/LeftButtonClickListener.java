package listener;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The top bar's left button of a fragment screen: pops the host's fragment back stack, or when
 * nothing was popped, goes back as the Back key does.
 */
public final class LeftButtonClickListener implements View.OnClickListener {
    public final Fragment fragment;

    public LeftButtonClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        if (!activity.getSupportFragmentManager().popBackStackImmediate()) {
            activity.onBackPressed();
        }
    }
}
