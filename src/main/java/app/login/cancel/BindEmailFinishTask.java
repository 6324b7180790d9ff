/*
 * Runnable posted after a successful email binding that marks the hosting activity's result as
 * RESULT_OK and then finishes it. The result is set before finish() so that it is returned to the
 * caller.
 */
package app.login.cancel;

import android.app.Activity;

import com.velviria.talvavan.login.fragment.BindEmailFragment;

public final class BindEmailFinishTask implements Runnable {

    public final BindEmailFragment bindEmailFragment;

    public BindEmailFinishTask(BindEmailFragment bindEmailFragment) {
        this.bindEmailFragment = bindEmailFragment;
    }

    @Override
    public void run() {
        bindEmailFragment.getActivity().setResult(Activity.RESULT_OK);
        bindEmailFragment.getActivity().finish();
    }
}
