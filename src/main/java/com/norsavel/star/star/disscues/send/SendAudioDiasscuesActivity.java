/*
 * Collects a music post (song name, author intro, title text, one uploaded audio file, a lyrics
 * text file and an optional cover image) and publishes it. Each pick comes back through
 * onActivityResult, under request code 188 from the gallery or FILE_SELECT_CODE from the file
 * chooser, and is uploaded at once. The server paths that come back are kept in list (audio),
 * txtPath (lyrics) and video_cover (cover). updiass then validates the form and derives a category
 * from the title text, list size and uploadType via getCategory. It posts everything to
 * User/publish and closes the screen on success. Every picker opens only after PermissionUtils
 * reports the storage and camera permissions granted.
 */
package com.norsavel.star.star.disscues.send;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.CommonUtils;
import com.norsavel.star.common.utils.EmojiFilter;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.common.utils.PermissionUtils;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.utils.XStringUtils;
import com.norsavel.star.common.utils.camera.ImageBean;
import com.norsavel.star.common.utils.camera.ImageChoose;
import com.norsavel.star.common.utils.camera.VedioBean;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.common.widget.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SendAudioDiasscuesActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Same view as iv_mdzp, since both are looked up by R.id.iv_mdzp; it shows the uploaded cover
     * preview and is hidden again by the cover delete button.
     */
    private ImageView ivAddCover;
    private ImageChoose imageChoose;
    private PermissionUtils permissionUtils;
    private EditText et_content_send;
    private RecyclerView rv_pic_send;
    private ImageAdapter imageAdapter;
    /**
     * Server paths of uploaded audio, preceded by an empty placeholder at index 0 that initView
     * adds and the music delete button restores; size 1 therefore means nothing is uploaded, and
     * initImgs, getCategory and the picker limits all count on that first entry.
     */
    private List<String> list = new ArrayList<>();
    private TitleBar titleBar;
    private ImageView iv_delete, iv_mdzp, iv_mdzp_music, iv_delete_music, iv_mtext;

    /**
     * Set just before a gallery opens: 1 by the image option of the three-argument clickListener,
     * 2 by its audio option and by the cover option; deleting uploads does not reset it, and
     * getCategory reads it to choose between categories 2 and 4.
     */
    private int uploadType = 0;//上传文件的类型  1是图片  2是视频
    /**
     * Server path of the uploaded cover, set by updateImageF and updateImage; it is posted only in
     * category 4 and is emptied by the cover delete button.
     */
    private String video_cover = "";

    /**
     * Server path returned by updateTxt for the uploaded lyrics file; updiass refuses to publish
     * while it is empty, and every category sends it as lyrics.
     */
    public String txtPath = "";
    private SuperTextView stv_confirm;
    private EditText et_audio_name;
    private EditText et_author_dec;

    public static void start(Context mContext) {
        mContext.startActivity(new Intent(mContext, SendAudioDiasscuesActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_send_audio_diasscues);
        initCarme();
        initView();
    }

    /**
     * Builds the permission helper that each picker click in onClick goes through before opening
     * anything.
     */
    private void initCarme() {
        permissionUtils = new PermissionUtils(this);
        imageChoose = new ImageChoose(this);
    }

    //选择文件
    public static final int FILE_SELECT_CODE = 121;

    /**
     * Binds the form views and click listeners and seeds list with its placeholder, so it must run
     * before any upload is appended.
     */
    private void initView() {
        et_content_send = findViewById(R.id.et_content_send);
        titleBar = findViewById(R.id.titleBar);
        et_audio_name = findViewById(R.id.et_audio_name);
        et_author_dec = findViewById(R.id.et_author_dec);
        iv_mdzp_music = findViewById(R.id.iv_mdzp_music);
        iv_mdzp = findViewById(R.id.iv_mdzp);
        iv_delete_music = findViewById(R.id.iv_delete_music);
        iv_delete_music.setOnClickListener(this);
        iv_mtext = findViewById(R.id.iv_mtext);
        rv_pic_send = findViewById(R.id.rv_pic_send);

        ivAddCover = findViewById(R.id.iv_mdzp);
        ivAddCover.setOnClickListener(this);
        iv_delete = findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);
        iv_mdzp_music.setOnClickListener(this);
        iv_mtext.setOnClickListener(this);
        // The index-0 placeholder; with it in place, list.size() > 1 means at least one real
        // upload.
        list.add("");
        stv_confirm = (SuperTextView) findViewById(R.id.stv_confirm);
        stv_confirm.setOnClickListener(this);
        titleBar.setRightTextColor(R.color.colorAccent);
        // The title bar's right action shows a toast and then runs the same submit as stv_confirm;
        // back simply closes the screen.
        titleBar.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onRightClick() {
                ToastUtils.showMessage("提交");
                updiass();
            }

            @Override
            public void onBackClick() {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_mdzp:
                // The success callback is registered first and the permissions are requested next;
                // the cover popup appears only on success, and the keyboard is hidden so it does
                // not sit over the popup.
                permissionUtils.registerPermissionListener(new PermissionUtils.IPermissionFinish() {
                    @Override
                    public void permissionSuccess() {
                        showChooseCarmeF(iv_mdzp);
                        CommonUtils.hideSoft(SendAudioDiasscuesActivity.this, rv_pic_send);
                    }
                });
                String[] permissions = {PermissionUtils.WRITE_EXTERNAL, PermissionUtils.READ_EXTERNAL, PermissionUtils.CAMERA};
                permissionUtils.askActivityPermission(permissions, PermissionUtils.REQUEST_CODE);
                break;
            case R.id.iv_mdzp_music:
                // Same permission flow, but success opens the audio popup anchored to the music
                // button.
                permissionUtils.registerPermissionListener(new PermissionUtils.IPermissionFinish() {
                    @Override
                    public void permissionSuccess() {
                        showChooseCarme(iv_mdzp_music);
                        CommonUtils.hideSoft(SendAudioDiasscuesActivity.this, rv_pic_send);
                    }
                });
                String[] permissions2 = {PermissionUtils.WRITE_EXTERNAL, PermissionUtils.READ_EXTERNAL, PermissionUtils.CAMERA};
                permissionUtils.askActivityPermission(permissions2, PermissionUtils.REQUEST_CODE);
                break;
            case R.id.iv_mtext:
                permissionUtils.registerPermissionListener(new PermissionUtils.IPermissionFinish() {
                    @Override
                    public void permissionSuccess() {
                        // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for an openable
                        // text/plain document; the choice returns to onActivityResult under
                        // FILE_SELECT_CODE and is then uploaded as lyrics.
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("text/plain");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        try {
                            startActivityForResult(Intent.createChooser(intent, "选择文件"), FILE_SELECT_CODE);
                        } catch (ActivityNotFoundException ex) {
                            ToastUtils.showMessage("没有文件管理器，请安装");
                        }
                        CommonUtils.hideSoft(SendAudioDiasscuesActivity.this, rv_pic_send);
                    }
                });
                String[] permissions3 = {PermissionUtils.WRITE_EXTERNAL, PermissionUtils.READ_EXTERNAL, PermissionUtils.CAMERA};
                permissionUtils.askActivityPermission(permissions3, PermissionUtils.REQUEST_CODE);
                break;
            case R.id.stv_confirm:
                updiass();
                break;
            // This clears and hides the cover preview and empties the uploaded cover path in
            // video_cover.
            case R.id.iv_delete:
                ivAddCover.setImageResource(R.drawable.diass_add);
                ivAddCover.setVisibility(View.GONE);
                video_cover = "";

                break;
            case R.id.iv_delete_music:
                // Drops every uploaded audio path and restores the lone placeholder, so initImgs
                // is empty again and publishing stays blocked until a new audio upload; uploadType
                // keeps its last value.
                list.clear();
                list.add("");
                iv_delete_music.setVisibility(View.GONE);
                ImageLoad.loadImageSend(SendAudioDiasscuesActivity.this, "", iv_mdzp_music);
                break;
        }
    }

    /**
     * Checks run in this order: song name, author intro, category, lyrics, emoji in the title,
     * audio. The first failure shows a toast and returns before any dialog or request. getCategory
     * returns empty whenever the title text is empty, so the category check also acts as the title
     * check.
     */
    private void updiass() {
        String category = getCategory();


        if (XStringUtils.isEmpty(et_audio_name.getText().toString())) {
            ToastUtils.showMessage("歌曲名称不能为空");
            return;
        }
        if (XStringUtils.isEmpty(et_author_dec.getText().toString())) {
            ToastUtils.showMessage("作者介绍不能为空");
            return;
        }
        if (XStringUtils.isEmpty(category)) {
            ToastUtils.showMessage("发布内容不能为空");
            return;
        }
        if (XStringUtils.isEmpty(txtPath)) {
            ToastUtils.showMessage("歌词不能为空");
            return;
        }

        // Only the title text is screened for emoji; the song name and author intro are sent as
        // typed.
        if (EmojiFilter.containsEmoji(et_content_send.getText().toString())) {
            ToastUtils.showMessage("请不要输入表情");
            return;
        }


        // initImgs is empty while list holds only the placeholder, so at least one uploaded audio
        // is required here.
        if (TextUtils.isEmpty(initImgs())) {
            ToastUtils.showMessage("请上传音乐！");
            return;
        }
        // Each callback of the request sent below dismisses this dialog.
        showprogressDialog();
        // Every category posts category, lyrics, title, author (taken from the song-name field)
        // and author_intro to the same endpoint; category 2 adds the joined list as imgs, and
        // category 4 sends it as video together with video_cover.
        if (category.equals("1")) {
            //标题  lyrics  类型
            new XRetrofitUtils.Builder()
                    .setUrl("User/publish")
                    .setParams("category", category)
                    .setParams("lyrics", txtPath)
                    .setParams("title", et_content_send.getText().toString())
                    .setParams("author", et_audio_name.getText().toString())
                    .setParams("author_intro", et_author_dec.getText().toString())
                    .build()
                    .AsynPost(new XRetrofitUtils.OnResultListener() {
                        @Override
                        public void onNetWorkError() {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onSuccess(String result) {
                            // Only success closes the screen; the other callbacks just dismiss the
                            // dialog and leave the form filled for another try.
                            dismissProgressDialog();
                            ToastUtils.showMessage("发布成功,请去往【我的个性音乐】查看");
                            finish();
                        }

                        @Override
                        public void onNoData() {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onServerError() {
                            dismissProgressDialog();
                            // A server error in this branch is only logged, with no message to the
                            // user.
                            Log.v("yy", "服务器出错 ");
                        }
                    });
            return;
        } else if (category.equals("2")) {
            //标题  图片拼接  类型
            new XRetrofitUtils.Builder()
                    .setUrl("User/publish")
                    .setParams("category", category)
                    .setParams("lyrics", txtPath)
                    .setParams("title", et_content_send.getText().toString())
                    .setParams("imgs", initImgs())
                    .setParams("author", et_audio_name.getText().toString())
                    .setParams("author_intro", et_author_dec.getText().toString())
                    .build()
                    .AsynPost(new XRetrofitUtils.OnResultListener() {
                        @Override
                        public void onNetWorkError() {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onSuccess(String result) {
                            dismissProgressDialog();
                            ToastUtils.showMessage("发布成功,请去往【我的个性音乐】查看");
                            finish();
                        }

                        @Override
                        public void onNoData() {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onServerError() {
                            dismissProgressDialog();
                        }
                    });
            return;

        } else if (category.equals("4")) {
            //标题  视频 封面 lyrics  类型
            new XRetrofitUtils.Builder()
                    .setUrl("User/publish")
                    .setParams("category", category)
                    .setParams("lyrics", txtPath)
                    .setParams("title", et_content_send.getText().toString())
                    .setParams("video", initImgs())
                    .setParams("video_cover", video_cover)
                    .setParams("author", et_audio_name.getText().toString())
                    .setParams("author_intro", et_author_dec.getText().toString())
                    .build()
                    .AsynPost(new XRetrofitUtils.OnResultListener() {
                        @Override
                        public void onNetWorkError() {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onSuccess(String result) {
                            dismissProgressDialog();
                            ToastUtils.showMessage("发布成功,请去往【我的个性音乐】查看");
                            finish();
                        }

                        @Override
                        public void onNoData() {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onServerError() {
                            dismissProgressDialog();
                        }
                    });
        }
    }

    /**
     * Joins every list entry with a trailing comma, then cuts the first and last character; this
     * removes the separator after the empty placeholder and the final comma.
     */
    private String initImgs() {
        if (list.size() > 1) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                stringBuilder.append(list.get(i) + ",");
            }
            // Example: list ["", "a.mp3"] builds ",a.mp3," and substring(1, 7) gives "a.mp3"; ["",
            // "a", "b"] gives ",a,b," and then "a,b". This relies on index 0 being the empty
            // placeholder.
            return stringBuilder.toString().substring(1, stringBuilder.toString().length() - 1);
        } else {
            return "";
        }
    }

    /**
     * The three tests exclude each other, so at most one assigns; any case they miss, including an
     * empty title, leaves the empty string, which updiass rejects.
     */
    private String getCategory() {
        String category = "";//发布类型  1是普通文字 2是图片 4是视频
        // Example: title "hi", list ["", "x"], uploadType 2 fails the first two tests and matches
        // the third, giving "4"; with list [""] the first test gives "1".
        if (!XStringUtils.isEmpty(et_content_send.getText().toString()) && list.size() == 1) {
            //只有文字
            category = "1";
        }
        if (!XStringUtils.isEmpty(et_content_send.getText().toString()) && list.size() > 1 && uploadType == 1) {
            //有文字和图片
            category = "2";
        }
        if (!XStringUtils.isEmpty(et_content_send.getText().toString()) && list.size() > 1 && uploadType == 2) {
            //有文字和视频
            category = "4";
        }
        return category;
    }

    /**
     * Shows the bottom picker popup with only the audio row visible; tapping it opens the audio
     * gallery through the three-argument clickListener.
     */
    public void showChooseCarme(View view) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_diass, null);
        TextView tv_carme = popupView.findViewById(R.id.tv_carme);
        TextView tv_image = popupView.findViewById(R.id.tv_image);
        TextView tv_cancel = popupView.findViewById(R.id.tv_cancel);
        TextView tv_audio = popupView.findViewById(R.id.tv_audio);
        tv_image.setVisibility(View.GONE);
        tv_audio.setVisibility(View.VISIBLE);
        tv_carme.setVisibility(View.GONE);
        // A focusable popup that is touchable outside and has a background drawable closes when
        // the user taps outside it.
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Wires tv_carme (hidden in this popup) to the image gallery and tv_audio to the audio
        // gallery; both dismiss the popup once a gallery opens.
        clickListener(tv_carme, tv_audio, popupWindow);
        // Dims the activity window to 30% opacity while the popup is up; the dismiss listener sets
        // it back to 1 on every way the popup closes, whether by cancel, an outside tap or a pick.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.3f;
        getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        // Gravity.BOTTOM with a y offset of 50 places the popup 50 pixels above the bottom of the
        // window.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 50);

    }


    /**
     * Same popup as showChooseCarme, but only tv_carme is visible; the two-argument clickListener
     * turns it into the cover-image picker.
     */
    public void showChooseCarmeF(View view) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_diass, null);
        TextView tv_carme = popupView.findViewById(R.id.tv_carme);
        TextView tv_image = popupView.findViewById(R.id.tv_image);
        TextView tv_cancel = popupView.findViewById(R.id.tv_cancel);
        TextView tv_audio = popupView.findViewById(R.id.tv_audio);
        tv_carme.setVisibility(View.VISIBLE);
        tv_image.setVisibility(View.GONE);
        tv_audio.setVisibility(View.GONE);

        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        clickListener(tv_carme, popupWindow);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.3f;
        getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 50);

    }

    /**
     * Enforces the upload rules before opening a gallery: images and audio never mix, images stop
     * at nine and audio at one. When a rule blocks the pick, the popup stays open with a toast.
     */
    private void clickListener(TextView carme, TextView vedio, PopupWindow popupWindow) {
        carme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sizes count the placeholder, so size > 1 with uploadType 2 means an audio upload
                // is already present.
                if (list.size() > 1 && uploadType == 2) {
                    ToastUtils.showMessage("无法同时上传图片和视频");
                } else if (list.size() > 9) {
                    ToastUtils.showMessage("只能上传9张图片");
                } else {
                    uploadType = 1;
                    // Opens the image gallery with compression and no crop; the result arrives in
                    // onActivityResult under request code 188.
                    PictureSelector.create(SendAudioDiasscuesActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .minSelectNum(1)
                            .enableCrop(false)
                            .compress(true)
                            .rotateEnabled(false)
                            .forResult(188);
                    popupWindow.dismiss();
                }
            }
        });
        vedio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any existing upload blocks a new audio pick, so the current audio must first be
                // removed with the music delete button.
                if (list.size() > 1 && uploadType == 1) {
                    ToastUtils.showMessage("无法同时上传图片和视频");
                } else if (list.size() > 1) {
                    ToastUtils.showMessage("只能上传一个音频");
                } else {
                    uploadType = 2;
                    // Opens the audio gallery limited to one item; the result also arrives under
                    // 188 and is routed to updateVedio because its type is not an image.
                    PictureSelector.create(SendAudioDiasscuesActivity.this)
                            .openGallery(PictureMimeType.ofAudio())
                            .maxSelectNum(1)
                            .rotateEnabled(false)
                            .videoQuality(1)
                            .withAspectRatio(1, 1)
                            .forResult(188);
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Cover picker: opens the image gallery for a single item under request code 188, and
     * onActivityResult sends it to updateImageF. Because it sets uploadType to 2, an uploaded
     * audio plus title gives category 4, which carries video_cover.
     */
    private void clickListener(TextView carme, PopupWindow popupWindow) {
        carme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadType = 2;
                PictureSelector.create(SendAudioDiasscuesActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .rotateEnabled(false)
                        .videoMaxSecond(60)
                        .videoQuality(1)
                        .withAspectRatio(1, 1)
                        .forResult(188);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Only RESULT_OK results are handled; a cancelled pick leaves every field as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FILE_SELECT_CODE:
                    // getPath can return null for an unsupported URI. Then nothing is uploaded.
                    Uri uri = data.getData();
                    String path = getPath(this, uri);
                    if (path == null) {
                        ToastUtils.showMessage("歌词上传失败，请重新尝试");
                        break;
                    }
                    updateTxt(path);
                    break;
                case 188:
                    // 图片、视频、音频选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is used, since every picker here either selects
                    // a single item or is followed by single-item handling.
                    if (selectList != null && selectList.size() > 0) {
                        String cutPath = selectList.get(0).getPath();
                        // Any picture type containing "image" (the cover picker) goes to
                        // updateImageF; everything else, which here means the audio picker, goes
                        // to updateVedio.
                        if (selectList.get(0).getPictureType().contains("image")) {
                            //如果是图片
                            updateImageF(cutPath);
                        } else {
                            //如果是视频
                            updateVedio(cutPath);
                        }
                        Logger.i("cutPath:" + cutPath);
                    }
                    break;
            }
        }
    }

    /**
     * Turns a picked Uri into a file path. A content Uri is looked up through the MediaStore DATA
     * column of its first row, and a file Uri returns its own path. Every other scheme, an empty
     * cursor or any exception yields null.
     */
    public static String getPath(final Context context, final Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                // getColumnIndexOrThrow throws if the column is absent, and a null cursor throws
                // here too; the catch swallows both and the method falls through to return null.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                // Eat it
            } finally {
                // Closes the cursor on every path, including the early return of the found value.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Uploads an image under the form field "img". On success it appends the returned path to
     * list, sets the same path as video_cover and refreshes imageAdapter when that is set, showing
     * a toast otherwise.
     */
    private void updateImage(String path) {
        showprogressDialog();
        XRetrofitUtils utils = new XRetrofitUtils.Builder()
                .setUrl("public/uploadImg")//上传的url
                .build();
        utils.update(new File(path), "img", new XRetrofitUtils.OnResultListener() {

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
                ToastUtils.showMessage("图片上传失败，请重新尝试");
            }

            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                ImageBean imageBean = JSON.parseObject(result, ImageBean.class);
                list.add(imageBean.getImg());
                video_cover = imageBean.getImg();
                if (imageAdapter != null) {
                    imageAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showMessage("显示控件初始化失败，请返回重试");
                }
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
                ToastUtils.showMessage("图片上传失败，请重新尝试");
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Uploads the cover image under the field "img" and keeps only the returned path in
     * video_cover. Unlike updateImage it leaves list untouched, so a cover never counts as an
     * audio upload.
     */
    private void updateImageF(String path) {
        showprogressDialog();
        XRetrofitUtils utils = new XRetrofitUtils.Builder()
                .setUrl("public/uploadImg")//上传的url
                .build();
        utils.update(new File(path), "img", new XRetrofitUtils.OnResultListener() {

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
                ToastUtils.showMessage("图片上传失败，请重新尝试");
            }

            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                ImageBean imageBean = JSON.parseObject(result, ImageBean.class);
                video_cover = imageBean.getImg();
                // The returned path is relative, so a fixed host prefix is prepended to build the
                // preview URL before the cover view is shown.
                ImageLoad.loadImageSend(SendAudioDiasscuesActivity.this, "http://media.example" + video_cover, ivAddCover);
                ivAddCover.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
                ToastUtils.showMessage("图片上传失败，请重新尝试");
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Uploads the picked audio to the video-upload endpoint under the field "video" and appends
     * the returned server path to list. That entry is what makes initImgs non-empty and lets
     * updiass publish.
     */
    private void updateVedio(String path) {
        showprogressDialog();
        XRetrofitUtils utils = new XRetrofitUtils.Builder()
                .setUrl("public/uploadVideo")//上传的url
                .build();
        File file = new File(path);
        if (file.exists()) {
            Log.i("TAG", "updateVedio: 11");
        }
        utils.update(file, "video", new XRetrofitUtils.OnResultListener() {

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
                ToastUtils.showMessage("视频上传失败，请重新尝试");
            }

            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                VedioBean vedioBean = JSON.parseObject(result, VedioBean.class);
                list.add(vedioBean.getVideo());
                String video = vedioBean.getVideo();
                // A non-empty returned path is loaded into the music button and reveals its delete
                // button; an empty one clears the preview and hides the delete button.
                if (!XStringUtils.isEmpty(video)) {
                    ImageLoad.loadImageSend(SendAudioDiasscuesActivity.this, video, iv_mdzp_music);
                    iv_delete_music.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_music.setVisibility(View.GONE);
                    ImageLoad.loadImageSend(SendAudioDiasscuesActivity.this, "", iv_mdzp_music);
                }
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
                ToastUtils.showMessage("视频上传失败，请重新尝试");
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Uploads the lyrics text file through the same video-upload endpoint and field as audio,
     * parses the reply as VedioBean and stores the returned path in txtPath, which updiass
     * requires.
     */
    private void updateTxt(String path) {
        showprogressDialog();
        XRetrofitUtils utils = new XRetrofitUtils.Builder()
                .setUrl("public/uploadVideo")//上传的url
                .build();
        Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(path);
        if (file.exists()) {
            Log.i("TAG", "updateTxt: 111");
        }
        utils.update(file, "video", new XRetrofitUtils.OnResultListener() {

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
                ToastUtils.showMessage("歌词上传失败，请重新尝试");
            }

            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                VedioBean vedioBean = JSON.parseObject(result, VedioBean.class);
                txtPath = vedioBean.getVideo();
                // The lyrics button's background shows whether a lyrics path is held: txt_selector
                // when one is, txt_selector_off when the reply was empty.
                if (!XStringUtils.isEmpty(txtPath)) {
                    iv_mtext.setBackground(getResources().getDrawable(R.drawable.txt_selector));
                } else {
                    iv_mtext.setBackground(getResources().getDrawable(R.drawable.txt_selector_off));
                }
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
                // The failure toast for this lyrics upload is the video message, unlike the lyrics
                // message in onNetWorkError.
                ToastUtils.showMessage("视频上传失败，请重新尝试");
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Reads a frame from the media file with MediaMetadataRetriever.getFrameAtTime() and hands the
     * bitmap to ImageLoad.convertBitmapToFile. It does nothing when no file exists at the path.
     */
    private void getFirstPic(String path) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        File file = new File(path);
        if (file.exists()) {
            mmr.setDataSource(file.getAbsolutePath());
            Bitmap bitmap = mmr.getFrameAtTime();
            ImageLoad.convertBitmapToFile(getApplicationContext(), bitmap);
        }
    }
}
