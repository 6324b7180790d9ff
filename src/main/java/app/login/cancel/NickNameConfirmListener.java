/*
 * Confirms the nickname edit dialog. The entered name is accepted only when it is non-empty, not
 * just whitespace, and at most 8 characters; it is then stored on the fragment's user info and
 * uploaded, and an analytics event is logged. Any other name shows a hint toast, and the dialog is
 * not dismissed here.
 */
package app.login.cancel;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.fragment.ProfileFragment;
import com.velviria.talvavan.login.view.EditNickNameView;
import com.umeng.analytics.MobclickAgent;

import ui.toast.ToastManager;

public final class NickNameConfirmListener implements DialogInterface.OnClickListener {
    public final ProfileFragment fragment;
    public final EditNickNameView nickNameView;

    public NickNameConfirmListener(ProfileFragment fragment, EditNickNameView nickNameView) {
        this.fragment = fragment;
        this.nickNameView = nickNameView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = nickNameView.getName();
        // Length is measured on the untrimmed string, so " abc " counts as 5; a 9-character name
        // such as "abcdefghi" fails and shows the hint.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(name.trim()) && name.length() <= 8) {
            ProfileFragment f = fragment;
            f.userInfo.setNickName(name);
            f.uploadUserInfo();
            dialog.dismiss();
            nickNameView.hideKeyboard();
            MobclickAgent.onEvent(f.getActivity(), "plug_change_userInfo", "修改昵称");
        } else {
            ToastManager.getInstance().showResource(fragment.getActivity(), R.string.talvavan_profile_nick_name_hint3);
        }
    }
}
