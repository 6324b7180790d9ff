/*
 * Closes the hosting activity after a successful password reset. Unlike the email-binding task, it
 * sets no activity result.
 */
package app.login.cancel;

import android.app.Activity;

import com.velviria.talvavan.login.fragment.EmailForgetFragment;

public final class EmailForgetFinishTask implements Runnable {

    public final EmailForgetFragment emailForgetFragment;

    public EmailForgetFinishTask(EmailForgetFragment emailForgetFragment) {
        this.emailForgetFragment = emailForgetFragment;
    }

    @Override
    public void run() {
        Activity activity = emailForgetFragment.getActivity();
        // getActivity() returns null once the fragment has detached during the delay, and in that
        // case nothing is finished.
        if (activity != null) {
            activity.finish();
        }
    }
}
