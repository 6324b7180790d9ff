/*
 * Starts the camera or the image picker for an avatar once the matching runtime permission is
 * granted. Callers fill the public fields first (activity, optional fragment, mode, authority and
 * permissionsHelper) and then call requestImagePermission. When the permission is granted, its
 * listener calls launchImageSource, which reads mode and activity from the same object. For a
 * camera capture, the target file and its Uri are kept on the object, because the camera writes
 * the picture to EXTRA_OUTPUT and the result intent need not carry it.
 */
package com.velviria.talvavan.login.helper;

import app.login.callback.AppUtils;
import ui.toast.ToastManager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.velviria.talvavan.login.R;

import java.io.File;

import oms.mmc.permissionshelper.PermissionHelper;
import oms.mmc.permissionshelper.PermissionsListener;

public final class AvatarUtil {
    public Activity activity;
    public Fragment fragment;
    public Uri imageUri;
    public File imageFile;

    public PermissionHelper permissionsHelper;// 动态权限类

    public int mode;// 获取图片模式：0——获取相机图片。1——获取相册图片
    /**
     * FileProvider authority used on API 24 and up to turn the capture file into a content Uri; it
     * must match a provider declared by the app.
     */
    public String authority;
    public IReceivedChangedImg listener;

    public static void launchImageSource(AvatarUtil util) {
        final int source = util.mode;
        final Activity activity = util.activity;
        // Only modes 0 and 1 start anything; any other mode does nothing here.
        if (source == 0) {// 相机
            File imageFile = AppUtils.createImageFile();
            Uri uriForFile = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(activity, util.authority, imageFile)
                    : Uri.fromFile(imageFile);
            util.imageUri = uriForFile;
            util.imageFile = imageFile;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
            // Request code 102 marks a camera result, while both gallery branches use 101.
            activity.startActivityForResult(intent, 102);
        } else if (source == 1) {// 相册
            // On API 33 and up, ACTION_PICK on the media store image collection is used; older
            // versions use ACTION_GET_CONTENT filtered to image MIME types.
            if (Build.VERSION.SDK_INT >= 33) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(intent, 101);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                activity.startActivityForResult(intent, 101);
            }
        }
    }

    // begin 获取图片-------------------------

    /**
     * 				begin 权限判断及获取-------------------------
     */
    public final void requestImagePermission() {
        String permission;
        if (mode == 0) {
            permission = Manifest.permission.CAMERA;
        } else {
            // Every mode other than 0 lands here. READ_MEDIA_IMAGES applies from API 33; below
            // that WRITE_EXTERNAL_STORAGE is asked for, which also grants read access.
            permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? Manifest.permission.READ_MEDIA_IMAGES
                    : Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }

        PermissionsListener permissionsListener = new PermissionsListener() {
            @Override
            public void onGranted() {
                launchImageSource(AvatarUtil.this);
            }

            /**
             * 动态权限申请——相关权限被拒绝
             */
            @Override
            public void onDenied(String[] permissions) {
                ToastManager.getInstance().showResource(activity, R.string.talvavan_profile_change_permission_text);
            }
        };

        PermissionHelper helper = permissionsHelper;
        // The shared helper gets this request's listener and activity before asking, so a reused
        // helper reports to the latest caller. The fragment is preferred as the requester when it
        // is set, with request code 105 and the permission notice text.
        helper.listener = permissionsListener;// 设置列表监听
        helper.activity = activity;// 确定主体
        helper.requestPermissions(fragment != null ? fragment : activity,
                105, new String[]{
                activity.getString(R.string.talvavan_profile_change_permission_text)}, permission);
    }

    /**
     * 接收修改后图片的接口
     */
    public interface IReceivedChangedImg {
        void onReceivedChangedImg(String imagePath);
    }
}
