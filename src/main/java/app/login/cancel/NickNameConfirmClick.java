/*
 * Dialog button listener that hides the nickname view's keyboard and then dismisses the dialog,
 * whichever button index is passed.
 */
package app.login.cancel;

import android.content.DialogInterface;

import com.velviria.talvavan.login.view.EditNickNameView;

public final class NickNameConfirmClick implements DialogInterface.OnClickListener {

    public final EditNickNameView editNickNameView;

    public NickNameConfirmClick(EditNickNameView editNickNameView) {
        this.editNickNameView = editNickNameView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        editNickNameView.hideKeyboard();
        dialog.dismiss();
    }
}
