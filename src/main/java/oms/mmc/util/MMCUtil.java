/*
 * Stateless Android helpers that check whether a context is still usable and save a bitmap as a
 * JPEG gallery entry. Others append styled text, read an assets properties file and manifest
 * meta-data, map the locale to a code and build a file-sharing URI. readAppProperty uses
 * isContextInvalid to return early. The bitmap, property and meta-data helpers catch their
 * failures and return false or null instead of throwing.
 */
package oms.mmc.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Properties;

public final class MMCUtil {
    public interface ChannelInfoListener {
        String getChannelInfo(Context context, String key);
    }

    public interface OnDialogListener {
        void onClickCancel(DialogInterface dialog, boolean checked);

        void onClickConfirm(DialogInterface dialog, boolean checked);
    }

    /**
     * A null context is invalid and any non-Activity context is valid. An Activity is invalid once
     * it is finishing or destroyed.
     */
    public static boolean isContextInvalid(Context context) {
        if (context == null) {
            return true;
        } else {
            if (!(context instanceof Activity)) {
                return false;
            } else {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    if (activity.isDestroyed()) {
                        return true;
                    }

                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap, String imageName) {
        Uri uri = null;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, imageName);
        values.put(MediaStore.Images.Media.DESCRIPTION, imageName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        // The MediaStore row is inserted first so that its content URI can be opened for writing.
        // Any exception while opening the stream or compressing returns false.
        uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        try {
            OutputStream outStream = context.getContentResolver().openOutputStream(uri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.close();

            return true;
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
    }

    public static void appendWithSpans(SpannableStringBuilder builder, String text, Object... spans) {
        int start = builder.length();
        builder.append(text);

        // Each span covers exactly the appended text: with a builder of length 5 and text "abc",
        // the spans cover 5 to 8. EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge
        // outside the spans.
        for (Object span : spans) {
            builder.setSpan(span, start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static String readAppProperty(Context context, String key) {
        if (isContextInvalid(context)) {
            return "";
        } else {
            try {
                Properties propertyConfig = new Properties();
                InputStream input = context.getAssets().open("app.properties");
                propertyConfig.load(input);
                input.close();
                String value = propertyConfig.getProperty(key);
                // A missing or empty value gives null, and other values are trimmed, so "  x "
                // becomes "x" and "   " becomes an empty string. An invalid context gives ""
                // instead of null.
                return value == null || "".equals(value) ? null : value.trim();
            } catch (IOException e) {
                return null;
            }
        }
    }

    public static int getLocaleCode(FragmentActivity activity) {
        Locale locale = activity.getResources().getConfiguration().locale;
        String country = locale.getCountry();
        // Country is checked before language: zh_CN gives 0, zh_HK gives 1, zh_TW gives 2 and
        // en_US gives 3. en_HK gives 1, and every other locale also falls back to 1.
        return "CN".equals(country) ? 0 : ("HK".equals(country) ? 1 : ("TW".equals(country) ? 2 : ("en".equals(locale.getLanguage()) ? 3 : 1)));
    }

    public static String getMetaDataValue(Context context, String key) {
        try {
            // Only String and Integer meta-data values come back as text. Other types, and any
            // exception such as an unknown package, give null.
            ApplicationInfo packageInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = packageInfo.metaData.get(key);
            if (value instanceof String) {
                return (String) value;
            } else if (value instanceof Integer) {
                return String.valueOf(value);
            }
        } catch (Exception exception) {
        }
        return null;
    }

    public static Uri getFileUri(Context context, File file) {
        // On API 24 and later, the URI comes from a FileProvider whose authority is the package
        // name plus ".mmc.sdk.share.provider", e.g. "a.b.mmc.sdk.share.provider", and a matching
        // provider must be declared in the manifest. Older versions get a plain file URI.
        String authority = context.getPackageName() + ".mmc.sdk.share.provider";
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                FileProvider.getUriForFile(context, authority, file)
                : Uri.fromFile(file);
    }
}
