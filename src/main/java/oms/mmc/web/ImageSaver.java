/*
 * Saves a bitmap to the device gallery behind a storage permission check, using state filled in by
 * ImageLongClickListener. saveImageWithPermission checks the permission directly; if it is
 * missing, it shows an explanatory dialog whose confirm button runs a BitmapActionFunction built
 * from this saver and the bitmap. If the permission is already granted it calls saveBitmap, which
 * goes through PermissionHelper and writes the file in the granted callback.
 */
package oms.mmc.web;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import oms.mmc.R;
import oms.mmc.permissionshelper.PermissionHelper;
import oms.mmc.permissionshelper.PermissionsListener;
import oms.mmc.util.MMCUtil;

/**
 * 图片长按保存
 */
public final class ImageSaver {
    public WebView webView;
    public Context context;
    public Activity activity;
    public PermissionHelper permissionHelper;
    public int touchX;
    public int touchY;
    /**
     * Image URL from the last long press, either a web URL or an inline data:image URL.
     */
    public String extraUrl;

    public static void saveImageWithPermission(ImageSaver imageSaver, Bitmap bitmap) {
        // API 33 and later check READ_MEDIA_IMAGES, older versions WRITE_EXTERNAL_STORAGE;
        // saveBitmap chooses the same way, so both checks agree.
        String permissionName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE;
        Context context = imageSaver.context;
        if (ContextCompat.checkSelfPermission(context, permissionName) != PackageManager.PERMISSION_GRANTED) {
            BitmapActionFunction legacyBitmapActionFunction = new BitmapActionFunction(imageSaver, bitmap);
            new AlertDialog.Builder(context)
                    .setTitle("温馨提醒")
                    .setMessage("具体功能：存储截图\n权限：访问设备文件\n用途：我们需要访问您设备上的照片、媒体内容和文件，存储以上截图内容。")
                    .setNegativeButton("取消", new DismissDialogButtonListener())
                    .setPositiveButton("确定", new RunActionOnClickListener(legacyBitmapActionFunction))
                    .create()
                    .show();
        } else {
            imageSaver.saveBitmap(bitmap);
        }
    }

    public final void saveBitmap(final Bitmap bitmap) {
        String permissionName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE;
        PermissionsListener listener = new PermissionsListener() {

            @Override
            public void onGranted() {
                try {
                    // A null bitmap, such as one from an undecodable data URL, gets the failure
                    // toast instead of a save.
                    if (bitmap != null && !bitmap.equals("")) {
                        // The file name is the current time in milliseconds plus .jpg; any save
                        // error is only printed, with no toast shown.
                        MMCUtil.saveBitmapToGallery(context, bitmap, System.currentTimeMillis() + ".jpg");
                        Toast.makeText(activity, activity.getString(R.string.lingji_save_path), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, R.string.lingji_web_photo_fail, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDenied(String[] strArr) {
                Toast.makeText(context, R.string.lingji_save_no_permission, Toast.LENGTH_SHORT).show();
            }
        };
        // The helper is shared, so each call replaces its listener and activity, and
        // permissionHelper must be set before this runs; 250 is the request code handed to the
        // helper.
        PermissionHelper helper = permissionHelper;
        helper.listener = listener;
        helper.activity = activity;
        helper.requestPermission(activity, 250, null, permissionName);
    }
}
