/*
 * Tests the profile screen of a signed-in user: logout through the quit button, each editable
 * field sent to the test server and then shown, the refusal of a blank nickname and of a future
 * birthday, and an avatar that arrives after logout. openProfile, which the image and phone tests
 * also use, opens the screen through msgClick.goProfile and waits until the fragment has loaded
 * the user. choose drives the list dialogs that several rows open.
 */
package com.velviria.talvavan.login.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.velviria.talvavan.login.LoginTestServer;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import oms.mmc.widget.LunarDateTimeView;
import stubserver.LoginRoutes;

import http.mmc.MMCHttp;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    @Before
    public void setUp() throws Exception {
        LoginTestServer.start();
    }

    /** The profile as the user centre opens it for a signed-in user (goProfile, view mode). */
    static LoginDisplayActivity openProfile() throws Exception {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginMsgHandler.getInstance().msgClick.goProfile(caller, false);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        LoginDisplayActivity activity = Robolectric.buildActivity(LoginDisplayActivity.class, intent).setup().get();
        ProfileFragment f = (ProfileFragment) activity.fragment;
        // The fragment's userInfo is still null when the screen is built, so callers would
        // otherwise read rows before they are filled.
        LoginTestServer.waitFor(() -> f.userInfo != null);
        return activity;
    }

    /** The quit button logs out: the state and saved data are cleared, the logout broadcast goes out, the screen closes. */
    @Test
    public void quitLogsOut() throws Exception {
        LoginTestServer.signIn("13400134000", "abc12345");
        LoginDisplayActivity activity = openProfile();
        ProfileFragment f = (ProfileFragment) activity.fragment;

        f.quitButton.performClick();
        // Runs the main-thread work the click posted, so that the finish, the clearing and the
        // broadcast are all done before the checks.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        LoginMsgHandler handler = LoginMsgHandler.getInstance();
        assertNull(handler.getAccessToken());
        assertNull(handler.userInfo);
        // Logout must leave no entry at all in the login preferences.
        assertTrue(activity.getSharedPreferences("talvavan_login_db_we_new", Context.MODE_PRIVATE).getAll().isEmpty());
        Application app = RuntimeEnvironment.getApplication();
        Intent last = null;
        // Keeps the last login-action broadcast, so any earlier one does not count; if none was
        // sent, last stays null and the next line throws.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("mmc.talvavan.login.action".equals(i.getAction())) last = i;
        }
        // Type 2 marks logout, where a sign-in counts as type 1 in LoginFragmentTest.
        assertEquals(2, last.getIntExtra("talvavan_login_type", 0));
        // LoginActionReceiver took the token out of the common request params.
        assertNull(MMCHttp.InstanceHolder.instance.commonParams.urlParamsMap.get("access_token"));
    }

    /** Picks row {@code which} of the choice dialog that {@code row} opens. */
    private static void choose(View row, int which) {
        row.performClick();
        // The dialog that the row's click opened is the latest one shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The item is clicked at position which, with which also passed as its id.
        dialog.getListView().performItemClick(null, which, which);
    }

    /**
     * Each field edited in the profile (nickname, gender, job, marriage, birthday from the popup) is sent to the
     * server and shown after the refresh; the birthday popup shows its wheels and returns the chosen date.
     */
    @Test
    public void eachEditedFieldIsSentAndShown() throws Exception {
        LoginRoutes.Account account = LoginTestServer.signIn("13400134001", "abc12345");
        LoginDisplayActivity activity = openProfile();
        ProfileFragment f = (ProfileFragment) activity.fragment;
        // The string arrays are what the rows display, and they are used to check the text shown
        // after each choice.
        String[] sex = activity.getResources().getStringArray(R.array.talvavan_login_sex_array);
        String[] work = activity.getResources().getStringArray(R.array.talvavan_login_work_array);
        String[] marry = activity.getResources().getStringArray(R.array.talvavan_login_marry_array);

        f.nickNameLayout.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.talvavan_profile_nick_name_et)).setText("小星");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for both the server's stored nickname and the refreshed text on screen.
        LoginTestServer.waitFor(() -> "小星".equals(account.nickname) && "小星".contentEquals(f.nickNameText.getText()));

        choose(f.sexLayout, 1);
        // Row index and sent value need not match: the test expects gender row 1 sent as 1, job
        // row 2 sent as 3 and marriage row 1 sent as 1.
        LoginTestServer.waitFor(() -> account.gender == 1 && sex[1].contentEquals(f.sexText.getText()));
        choose(f.workLayout, 2);
        LoginTestServer.waitFor(() -> account.job == 3 && work[2].contentEquals(f.workText.getText()));
        choose(f.marryLayout, 1);
        LoginTestServer.waitFor(() -> account.marriage == 1 && marry[1].contentEquals(f.marryText.getText()));
        // The nickname is still there after three other updates, so each update leaves the other
        // fields alone.
        assertEquals("小星", account.nickname);

        f.birthdayLayout.performClick();
        LunarDateTimeView picker = f.datePopup.dateView;
        assertTrue(f.datePopup.popupWindow.isShowing());
        assertEquals(View.VISIBLE, picker.getYearWheelView().getVisibility());
        assertEquals(View.VISIBLE, picker.getDayWheelView().getVisibility());
        // Sets 1990-05-20 08:30 in the picker directly, then confirms as a user would.
        picker.datePicker.setDateValues(1990, 5, 20, 8, 30);
        picker.confirmButton.performClick();
        // The server's birthday must become non-zero and the shown date must start with
        // "1990-05-20 08".
        LoginTestServer.waitFor(() -> account.birthday != 0 && f.birthdayText.getText().toString().startsWith("1990-05-20 08"));
        assertFalse(f.datePopup.popupWindow.isShowing());
    }

    /** A blank nickname and a birthday in the future are refused and nothing is sent. */
    @Test
    public void invalidEditsAreRefused() throws Exception {
        LoginRoutes.Account account = LoginTestServer.signIn("13400134002", "abc12345");
        LoginDisplayActivity activity = openProfile();
        ProfileFragment f = (ProfileFragment) activity.fragment;

        f.nickNameLayout.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.talvavan_profile_nick_name_et)).setText("   ");
        // An all-space nickname must be refused with the nick_name_hint3 toast.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.talvavan_profile_nick_name_hint3), ShadowToast.getTextOfLatestToast());

        f.birthdayLayout.performClick();
        // January 1 of next year at 08:30 is in the future whatever today's date is.
        f.datePopup.dateView.datePicker.setDateValues(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1, 1, 1, 8, 30);
        f.datePopup.dateView.confirmButton.performClick();
        // Checked without running the looper, so this refusal toast must come from the click
        // itself.
        assertEquals("出生日期要早于当前日期哦", ShadowToast.getTextOfLatestToast());
        // The pause and the looper run give any background request time to reach the server before
        // the account is checked as untouched.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // Neither refused edit may reach the server: the nickname stays empty and the birthday
        // stays 0.
        assertEquals("", account.nickname);
        assertEquals(0, account.birthday);
    }

    /** A cropped avatar that arrives after the token is gone does not leave the progress dialog up. */
    @Test
    public void avatarWithoutTokenDoesNotBlockScreen() throws Exception {
        LoginTestServer.signIn("13400134003", "abc12345");
        LoginDisplayActivity activity = openProfile();
        ProfileFragment f = (ProfileFragment) activity.fragment;
        // Logs out under the open profile, so the avatar that follows arrives with no token.
        LoginMsgHandler.getInstance().clearLoginData(activity);

        // The cropped image path is handed to the fragment directly, as if it came back from the
        // crop screen.
        f.onReceivedChangedImg(activity.getCacheDir() + "/avatar.jpg");
        ShadowLooper.idleMainLooper();
        // The progress dialog must exist, since isShowing is called on it, and must not be
        // showing.
        assertFalse(f.loginUIHelper.progressDialog.isShowing());
    }
}
