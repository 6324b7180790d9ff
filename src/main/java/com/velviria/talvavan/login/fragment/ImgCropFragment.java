/*
 * Loads an image file named by the "ext_uri" argument into a crop view, shrinking it by sample
 * size according to the file's size in bytes. The rotate button turns the image by 90 degrees. The
 * done button writes the cropped bitmap to a new JPEG file. It returns that file's absolute path
 * under the same "ext_uri" key with RESULT_OK and finishes the activity. If writing fails, the
 * activity finishes with RESULT_CANCELED. The caller sends a path in and gets a path back under
 * the same key.
 */
package com.velviria.talvavan.login.fragment;

import app.login.callback.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.view.crop.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgCropFragment extends BaseLoginFragment implements View.OnClickListener {

    public CropImageView cropImageView;
    public Button rotateButton;
    public Button doneButton;

    /**
     * Set only when the argument holds a non-empty path; it is null otherwise.
     */
    public File imageFile;

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.talvavan_crop_frag, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleBar.setTitle(R.string.talvavan_profile_change_img_text);
        cropImageView = view.findViewById(R.id.talvavan_login_crop_img_iv);
        rotateButton = view.findViewById(R.id.talvavan_login_crop_rotate_btn);
        doneButton = view.findViewById(R.id.talvavan_login_crop_done_btn);

        rotateButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        // 设置原始框与图片的大小比例
        cropImageView.setInitialFrameScale(1.0F);
        // 自定义 7:5 裁剪比例
        cropImageView.cropMode = CropImageView.CropMode.RATIO_CUSTOM;
        // The ratio is assigned through public fields, so the frame is recalculated at once to
        // make the 7:5 shape take effect.
        cropImageView.customRatio = new PointF(7, 5);
        cropImageView.recalculateFrameRect();

        Bundle args = getArguments();
        if (args != null) {
            String path = args.getString("ext_uri");
            if (!TextUtils.isEmpty(path)) {
                imageFile = new File(path);
                if (imageFile.exists()) {
                    // The sample size is chosen from the size of the file on disk, not from the
                    // image's pixel size. For example, 3,000,000 bytes is above 2 MiB and below 4
                    // MiB, so scale is 4 and the image is decoded at about a quarter of its width
                    // and height.
                    long fileLength = imageFile.length();
                    // 1M = 1048576byte
                    int scale = 1;
                    if (fileLength >= 1048576L) {
                        if (fileLength > 1048576L && fileLength < 2097152L) {
                            scale = 2;
                        } else if (fileLength > 2097152L && fileLength < 4194304L) {
                            scale = 4;
                        } else if (fileLength > 4194304L && fileLength < 10485760L) {
                            scale = 10;
                        } else if (fileLength > 10485760L && fileLength < 52428800L) {
                            scale = 50;
                        } else if (fileLength > 52428800L && fileLength < 104857600L) {
                            scale = 100;
                        }
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 uses 2 bytes per pixel and has no alpha, which halves memory
                    // compared with ARGB_8888.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inJustDecodeBounds = false;
                    if (scale <= 0) {
                        options.inSampleSize = 2;
                    } else {
                        options.inSampleSize = scale;
                    }
                    Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
                    if (bitmap != null) {
                        cropImageView.setImageBitmap(bitmap);
                        // Once a bitmap has loaded, the crop mode becomes 1:1 and replaces the
                        // custom 7:5 ratio set earlier; if decoding fails, 7:5 is kept.
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_1_1);
                    }
                }
            }
        }
    }

    @Override
    public final void onClick(View v) {
        if (v == rotateButton) {
            cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
        } else if (v == doneButton) {
            Bitmap bt = cropImageView.getCroppedBitmap();
            // An empty path marks failure, and it is replaced only after the file has been fully
            // written and closed.
            String imagePath = "";
            FileOutputStream fout = null;
            try {
                File file = AppUtils.createImageFile();
                fout = new FileOutputStream(file);
                // JPEG at quality 70 keeps the returned file small; this rate is fixed here and is
                // not chosen by the caller.
                bt.compress(Bitmap.CompressFormat.JPEG, 70, fout);
                fout.flush();
                fout.close();
                imagePath = file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
                // On a write error the activity finishes as cancelled, and imagePath stays empty,
                // so the success branch below is skipped.
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            } finally {
                if (fout != null) {
                    try {
                        fout.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (!TextUtils.isEmpty(imagePath)) {
                Intent intent = new Intent();
                intent.putExtra("ext_uri", imagePath);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }
}
