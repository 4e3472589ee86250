/*
 * Shows a bottom popup offering camera, gallery or cancel, and dims the activity window until it
 * closes. The chosen source starts with startActivityForResult. When the host forwards
 * onActivityResult, the image is written to a new cache file and passed to update with the part
 * name "img". On success the raw server response goes to OnGetImageListener, and failures show a
 * toast.
 */
package com.norsavel.star.common.utils.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照或从相册选一张图片，上传到 public/uploadImg，把服务器返回的 json（ImageBean）交给监听。
 * 宿主 Activity 需要把 onActivityResult 转给这里。
 */
public class ImageChoose {
    /**
     * These codes tell the two sources apart in onActivityResult; results with other codes pass
     * through untouched.
     */
    private static final int REQUEST_CAMERA = 0x101;
    private static final int REQUEST_PHOTO = 0x102;

    private Activity activity;
    private OnGetImageListener onGetImageListener;

    public ImageChoose(Activity activity) {
        this.activity = activity;
    }

    public void setOnGetImageListener(OnGetImageListener onGetImageListener) {
        this.onGetImageListener = onGetImageListener;
    }

    /**
     * parent only gives the popup a window to attach to; it is always placed at the bottom.
     */
    public void showChooseCarme(View parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.widget_imagechoose, null);
        TextView tv_carme = (TextView) view.findViewById(R.id.tv_carme);
        TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable, here fully transparent, together with focusable and
        // outside-touchable lets a tap outside or the back key dismiss the popup, which also
        // restores the window alpha.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims the whole activity to 30 percent. The dismiss listener sets it back to 1, so every
        // way of closing the popup undoes it.
        lp.alpha = 0.3f;
        activity.getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });

        tv_carme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // No EXTRA_OUTPUT is given, so the camera returns only a small thumbnail bitmap in
                // the "data" extra.
                activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            }
        });
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Lets the user pick an image; the chosen content Uri comes back as the result's
                // data.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                activity.startActivityForResult(intent, REQUEST_PHOTO);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without an intent are ignored silently.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        try {
            if (requestCode == REQUEST_CAMERA) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                File file = newImageFile();
                OutputStream out = new FileOutputStream(file);
                // The thumbnail is re-encoded as JPEG at quality 90.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                upload(file);
            } else if (requestCode == REQUEST_PHOTO) {
                Uri uri = data.getData();
                File file = newImageFile();
                // The picked Uri is read through the content resolver, and its bytes are copied
                // unchanged into the .jpg-named file whatever their original format.
                InputStream in = activity.getContentResolver().openInputStream(uri);
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
                upload(file);
            }
        } catch (Exception e) {
            // Any failure while reading or writing, such as a missing extra, ends in this toast,
            // and nothing is uploaded.
            e.printStackTrace();
            ToastUtils.showMessage("图片读取失败，请重新选择");
        }
    }

    private File newImageFile() {
        // The millisecond timestamp gives each chosen image its own file in the cache directory.
        return new File(activity.getCacheDir(), "choose_" + System.currentTimeMillis() + ".jpg");
    }

    private void upload(File file) {
        new XRetrofitUtils.Builder()
                .setUrl("public/uploadImg")
                .build()
                .update(file, "img", new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        if (onGetImageListener != null) {
                            // result is passed on unparsed; the listener does any JSON parsing.
                            onGetImageListener.onImageGet(result);
                        }
                    }

                    @Override
                    public void onNoData() {
                        ToastUtils.showMessage("图片上传失败，请重新尝试");
                    }

                    @Override
                    public void onServerError() {
                    }

                    @Override
                    public void onNetWorkError() {
                        ToastUtils.showMessage("图片上传失败，请重新尝试");
                    }
                });
    }

    public interface OnGetImageListener {
        void onImageGet(String bitmapString);
    }
}
