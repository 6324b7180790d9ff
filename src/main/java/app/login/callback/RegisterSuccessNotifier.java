package app.login.callback;

import track.PageTrackEvent;

/**
 * Reports a finished registration as the "$Regist" track event.
 */
public final class RegisterSuccessNotifier {

    private RegisterSuccessNotifier() {
    }

    public static void notifySuccess() {
        PageTrackEvent event = new PageTrackEvent();
        event.pageName = "$Regist";
        event.putParam("$regist_way", "phone");
        event.track();
    }
}
