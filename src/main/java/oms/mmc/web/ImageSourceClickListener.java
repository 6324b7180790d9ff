/*
 * Handles the choice in the upload dialog: item 0 takes a photo, and any other item opens the
 * gallery. For the camera it first checks permission. Without permission, it shows an explanation
 * dialog whose confirm button requests the permission, and it answers the pending web file request
 * with null. With permission, it prepares a cache file, stores its URI on the chrome client, and
 * starts the camera through the client's event callback with code 1323. The gallery path uses code
 * 132.
 */
package oms.mmc.web;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;

import oms.mmc.util.MMCUtil;

public final class ImageSourceClickListener implements DialogInterface.OnClickListener {
    public final MMCWebChromeClient chromeClient;

    public ImageSourceClickListener(MMCWebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final MMCWebChromeClient c = chromeClient;
        // which is the row index in the item list, so 0 is the first entry.
        if (which == 0) {
            if (ContextCompat.checkSelfPermission(c.activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                //请求权限
                CameraPermissionAction permissionAction = new CameraPermissionAction(this);
                new AlertDialog.Builder(c.activity).setTitle("温馨提醒").setMessage("具体功能：拍照\n权限：摄像头权限\n用途：获取用户的拍照图片，展示出来。").setNegativeButton("取消", new DismissClickListener()).setPositiveButton("确定", new InvokeThenDismissListener(permissionAction)).create().show();
                // Answering with null ends the pending chooser request, so the page is not left
                // waiting while the user decides on the permission.
                if (c.filePathCallbackV21 != null) {
                    c.filePathCallbackV21.onReceiveValue(null);
                }
                if (c.filePathCallback != null) {
                    c.filePathCallback = null;
                }
                return;
            }
            // 拍照
            File imageFile = new File(c.activity.getExternalCacheDir(), "output_image.jpg");
            try {
                // An earlier capture is replaced, so the camera writes into an empty file.
                if (imageFile.exists()) {
                    imageFile.delete();
                    imageFile.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Kept on the client so the photo can be found after the capture returns, because the
            // camera only receives this URI to write to.
            c.cameraImageUri = MMCUtil.getFileUri(c.activity, imageFile);
            // 启动相机程序
            Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, c.cameraImageUri);
            c.eventCallBack.startActivityForResult(intentCamera, 1323); // 打开相机
        } else {
            // 打开相册
            Intent intentPhoto = new Intent(Intent.ACTION_GET_CONTENT);
            intentPhoto.addCategory(Intent.CATEGORY_OPENABLE);
            intentPhoto.setType("image/*");
            c.eventCallBack.startActivityForResult(Intent.createChooser(intentPhoto, "请选择需要上传的文件"), 132); // 打开相册
        }
    }
}
