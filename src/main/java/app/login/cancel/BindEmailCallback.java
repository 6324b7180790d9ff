/*
 * Reports the result of the email-binding request to the user. On failure it shows the parsed
 * error message as a toast. On success it shows a confirmation toast and, one second later, runs a
 * task that closes the hosting activity with RESULT_OK.
 */
package app.login.cancel;

import callback.HttpCallback;
import app.net.CallResult;
import com.velviria.talvavan.login.fragment.BindEmailFragment;
import errors.ErrorMessageParser;

public final class BindEmailCallback extends HttpCallback {

    public final BindEmailFragment bindEmailFragment;

    public BindEmailCallback(BindEmailFragment bindEmailFragment) {
        this.bindEmailFragment = bindEmailFragment;
    }

    @Override
    public void onError(CallResult<String> CallResult) {
        String msg = ErrorMessageParser.parse(CallResult).message;
        com.bumptech.glide.load.data.mediastore.ToastUtil.showText(bindEmailFragment.getActivity(), msg);
    }

    @Override
    public void onSuccess(CallResult<String> CallResult) {
        com.bumptech.glide.load.data.mediastore.ToastUtil.showText(bindEmailFragment.getActivity(), "邮箱绑定成功");
        // The 1000 ms delay is posted on the confirm button's view, so the closing task runs on
        // the UI thread after the toast appears.
        bindEmailFragment.confirmButton.postDelayed(new BindEmailFinishTask(bindEmailFragment),1000);
    }
}
