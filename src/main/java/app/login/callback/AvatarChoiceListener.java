package app.login.callback;

import android.content.DialogInterface;

import com.velviria.talvavan.login.helper.AvatarUtil;

/**
 * Avatar source dialog: item 0 takes a photo, item 1 picks one from the gallery.
 */
public final class AvatarChoiceListener implements DialogInterface.OnClickListener {
    public final AvatarUtil util;

    public AvatarChoiceListener(AvatarUtil util) {
        this.util = util;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        util.mode = which;
        util.requestImagePermission();
    }
}
