package app.login.callback;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.internal.AppContext;
import com.velviria.talvavan.login.http.TalvavanUserInFo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Small helpers shared by the login screens: password field toggling, image files for the avatar,
 * profile checks and birthday formatting.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Shows the password in clear text when visible is true, masked otherwise; the eye icon is
     * marked selected while the text shows.
     */
    public static void togglePasswordVisibility(EditText editText, ImageView toggle, boolean visible) {
        editText.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        editText.setSelection(editText.getText().length());
        if (toggle != null) {
            toggle.setSelected(visible);
        }
    }

    public static void togglePassword(EditText editText, ImageView toggle, boolean visible) {
        togglePasswordVisibility(editText, toggle, visible);
    }

    public static void setPasswordVisible(EditText editText, ImageView toggle, boolean visible) {
        togglePasswordVisibility(editText, toggle, visible);
    }

    /**
     * A new, uniquely named jpeg file in the app's cache folder "login_img".
     */
    public static File createImageFile() {
        File dir = new File(AppContext.context.getCacheDir(), "login_img");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * Copies the stream into the file; a failed copy leaves what was written so far.
     */
    public static void copyToFile(File file, InputStream in) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text) || "null".equals(text);
    }

    /**
     * The profile needs a nickname, a birthday and a gender (2 = unset).
     */
    public static boolean isInfoIncomplete(TalvavanUserInFo userInfo) {
        return userInfo == null || isEmpty(userInfo.getNickName()) || userInfo.getBirthday() <= 0
                || userInfo.getGender() == 2;
    }

    public static boolean isProfileComplete(TalvavanUserInFo userInfo) {
        return !isInfoIncomplete(userInfo);
    }

    /**
     * Formats a birthday given in seconds in the zone of whole hours timezone; an empty pattern
     * gives yyyy-MM-dd, an unset birthday (0) gives "".
     */
    public static String formatBirthday(int timezone, String pattern, long seconds) {
        if (seconds <= 0) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(TextUtils.isEmpty(pattern) ? "yyyy-MM-dd" : pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", timezone)));
        return format.format(new Date(seconds * 1000L));
    }
}
