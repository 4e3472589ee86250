/*
 * Lets the user write a post, attach one uploaded video and an optional cover image, and publish
 * it to the server. Clicks on the two image slots first request storage and camera permissions,
 * then open a bottom popup that starts the PictureSelector gallery with request code 188.
 * onActivityResult uploads the picked file at once: videos are appended to list and images become
 * video_cover. Publishing reads shared state (the title text, list, uploadType and video_cover) to
 * choose a category and post it to User/publish, finishing the screen on success.
 */
package com.norsavel.star.star.disscues.send;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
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

/**
 * A single onClick handles the delete buttons, the confirm button and the two image slots by
 * switching on the view id, so each one is registered with setOnClickListener(this) in initView.
 */
public class SendDissActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_content_send;
    private TitleBar titleBar;
    private PermissionUtils permissionUtils;
    private ImageChoose imageChoose;
    /**
     * Entry 0 is the "" add slot, and every shown change keeps it there. Uploaded video URLs
     * follow it, so size() > 1 means an upload exists.
     */
    private List<String> list = new ArrayList<>();
    private List<String> coverList = new ArrayList<>();
    private ImageAdapter imageAdapter;
    private ImageAdapter coverAdapter;
    private RecyclerView rv_pic_send;
    private RecyclerView rv_cover_send;
    private ImageView ivAddCover;
    private ImageView iv_mdzp_music;
    private ImageView iv_delete;
    private ImageView iv_delete_music;
    private SuperTextView stv_confirm;
    private EditText et_author_dec;
    /**
     * 0 until a picker is opened. The popup's image option sets 1, and both the video option and
     * the cover picker set 2. getCategory and the popup click checks read this value.
     */
    private int uploadType = 0;
    /**
     * Server URL from the last successful image upload. It is sent only with a category "3" post.
     */
    private String video_cover = "";

    /**
     * Starts this screen from any Context. No extras are passed and none are read.
     */
    public static void start(Context mContext) {
        mContext.startActivity(new Intent(mContext, SendDissActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_senddiss);
        // The permission and chooser helpers are created before initView wires the click listeners
        // that use permissionUtils.
        initCarme();
        initView();
    }

    private void initCarme() {
        permissionUtils = new PermissionUtils(this);
        imageChoose = new ImageChoose(this);

    }

    private void initView() {
        et_content_send = (EditText) findViewById(R.id.et_content_send);
        et_author_dec = (EditText) findViewById(R.id.et_author_dec);
        ivAddCover = (ImageView) findViewById(R.id.iv_mdzp);
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        iv_mdzp_music = (ImageView) findViewById(R.id.iv_mdzp_music);
        iv_delete_music = (ImageView) findViewById(R.id.iv_delete_music);
        iv_delete_music.setOnClickListener(this);
        rv_pic_send = (RecyclerView) findViewById(R.id.rv_pic_send);
        ivAddCover.setOnClickListener(this);


        iv_mdzp_music.setOnClickListener(this);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);

        // the empty first entry marks the "add" slot
        list.add("");

        stv_confirm = (SuperTextView) findViewById(R.id.stv_confirm);
        stv_confirm.setOnClickListener(this);

        // Gets a color resource id, and TitleBar decides how to resolve it.
        titleBar.setRightTextColor(R.color.colorAccent);

        // The title bar's right action shows a toast and then runs the same publish path as
        // stv_confirm.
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_mdzp_music:
                // The listener is registered before the permission request, so it is in place when
                // the result arrives. The popup and keyboard hiding run only from
                // permissionSuccess.
                permissionUtils.registerPermissionListener(new PermissionUtils.IPermissionFinish() {
                    @Override
                    public void permissionSuccess() {
                        // The popup opens only after the permission callback succeeds.
                        showChooseCarme(iv_mdzp_music);
                        CommonUtils.hideSoft(SendDissActivity.this, rv_pic_send);
                    }
                });
                // Storage read and write plus camera are asked for together, and the popup opens
                // only if PermissionUtils reports success.
                String[] permissions2 = {PermissionUtils.WRITE_EXTERNAL, PermissionUtils.READ_EXTERNAL, PermissionUtils.CAMERA};
                permissionUtils.askActivityPermission(permissions2, PermissionUtils.REQUEST_CODE);

                break;
            case R.id.stv_confirm:
                updiass();
                break;

            case R.id.iv_delete:
                // Puts the add icon back in the cover slot and empties video_cover, so the next
                // publish sends an empty cover.
                ivAddCover.setImageResource(R.drawable.diass_add);
                ivAddCover.setVisibility(View.VISIBLE);
                video_cover = "";
                break;
            case R.id.iv_delete_music:
                // Removes the uploaded video by resetting list to the lone "" slot, which makes
                // initImgs return "" again. uploadType is left unchanged.
                list.clear();
                list.add("");
                iv_delete_music.setVisibility(View.GONE);
                ImageLoad.loadImageSend(SendDissActivity.this, "", iv_mdzp_music);
                break;
            case R.id.iv_mdzp:
                permissionUtils.registerPermissionListener(new PermissionUtils.IPermissionFinish() {
                    @Override
                    public void permissionSuccess() {
                        showChooseCarmeF(ivAddCover);
                        CommonUtils.hideSoft(SendDissActivity.this, rv_pic_send);
                    }
                });
                String[] permissions3 = {PermissionUtils.WRITE_EXTERNAL, PermissionUtils.READ_EXTERNAL, PermissionUtils.CAMERA};
                permissionUtils.askActivityPermission(permissions3, PermissionUtils.REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * Validates the form, then posts it once. Order of checks: category (needs title text), emoji
     * in title, emoji in author intro, then a non-empty upload list. The first failing check shows
     * a toast and returns before any dialog or request.
     */
    private void updiass() {
        String category = getCategory();
        if (XStringUtils.isEmpty(category)) {
            ToastUtils.showMessage("发布内容不能为空");
            return;
        }

        if (EmojiFilter.containsEmoji(et_content_send.getText().toString())) {
            ToastUtils.showMessage("请不要输入表情");
            return;
        }

        if (EmojiFilter.containsEmoji(et_author_dec.getText().toString())) {
            ToastUtils.showMessage("请不要输入表情");
            return;
        }


        // Needs list to hold at least one upload, e.g. ["", "v.mp4"]. With only the "" slot,
        // initImgs returns "" and publishing stops here.
        if (TextUtils.isEmpty(initImgs())) {
            ToastUtils.showMessage("请上传视频！");
            return;
        }

        // Shown only after every check passes. Each of the four callbacks in each branch dismisses
        // it, so it cannot be left open after a reply or failure.
        showprogressDialog();

        // category 分类：1文字 2图片 3视频
        if (category.equals("1")) {
            // Text-only post: category, title and author intro, with no media fields.
            new XRetrofitUtils.Builder()
                    .setUrl("User/publish")
                    .setParams("category", category)
                    .setParams("title", et_content_send.getText().toString())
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
                            Log.v("yy", "服务器出错 ");
                        }
                    });
        } else if (category.equals("2")) {
            // Image post: the comma-joined upload list goes in the imgs field.
            new XRetrofitUtils.Builder()
                    .setUrl("User/publish")
                    .setParams("category", category)
                    .setParams("title", et_content_send.getText().toString())
                    .setParams("author_intro", et_author_dec.getText().toString())
                    .setParams("imgs", initImgs())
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
        } else if (category.equals("3")) {
            // Video post: the joined list goes in video and the current video_cover is added,
            // which may be "" if no cover was uploaded or it was deleted.
            new XRetrofitUtils.Builder()
                    .setUrl("User/publish")
                    .setParams("category", category)
                    .setParams("title", et_content_send.getText().toString())
                    .setParams("author_intro", et_author_dec.getText().toString())
                    .setParams("video", initImgs())
                    .setParams("video_cover", video_cover)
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
     * Joins the entries after the slot with commas. Example: ["", "a", "b"] builds ",a,b," and
     * substring(1, 5 - 1) gives "a,b". ["", "v.mp4"] gives "v.mp4". With size 1 the result is "".
     */
    private String initImgs() {
        if (list.size() > 1) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                builder.append(list.get(i) + ",");
            }
            // drop the leading comma of the empty first entry and the trailing comma
            return builder.toString().substring(1, builder.toString().length() - 1);
        }
        return "";
    }


    /**
     * Three independent checks whose conditions cannot overlap: list size 1 gives "1", size > 1
     * with uploadType 1 gives "2", and size > 1 with uploadType 2 gives "3". An empty title gives
     * "" in every case, as does size > 1 with uploadType 0. Example: title "hi", list ["", "v"],
     * uploadType 2 gives "3".
     */
    private String getCategory() {
        String category = "";
        if (XStringUtils.isEmpty(et_content_send.getText().toString())) {

        } else if (!XStringUtils.isEmpty(et_content_send.getText().toString()) && list.size() == 1) {
            category = "1";
        }
        if (XStringUtils.isEmpty(et_content_send.getText().toString())) {

        } else if (!XStringUtils.isEmpty(et_content_send.getText().toString()) && list.size() > 1 && uploadType == 1) {
            category = "2";
        }
        if (XStringUtils.isEmpty(et_content_send.getText().toString())) {

        } else if (!XStringUtils.isEmpty(et_content_send.getText().toString()) && list.size() > 1 && uploadType == 2) {
            category = "3";
        }

        return category;
    }


    /**
     * Popup for the video slot. The three-argument clickListener hides tv_carme, so only the video
     * option and cancel are visible.
     */
    public void showChooseCarme(final View parent) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_diass, null);
        TextView tv_carme = (TextView) view.findViewById(R.id.tv_carme);
        TextView tv_image = (TextView) view.findViewById(R.id.tv_image);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        // Full screen width, height wrapped to the inflated layout.
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置popupWindow可点击
        popupWindow.setFocusable(true);
        // Together with focusable, taps outside the popup close it, which also triggers the
        // dismiss listener that restores the dimmed window.
        popupWindow.setOutsideTouchable(true);
        //设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //点击事件回调
        clickListener(tv_carme, tv_image, popupWindow);

        // Dims the whole activity window while the popup is open. The dismiss listener below sets
        // alpha back to 1, so every way of closing the popup undoes the dim.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);

        // Reads the window attributes again instead of reusing lp, and restores alpha to 1.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复透明度
            @Override
            public void onDismiss() {

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        //设置动画效果
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

        //位置
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 50);

    }

    /**
     * Popup for the cover slot. It inflates the same layout as showChooseCarme but hides tv_image
     * and uses the two-argument clickListener, so the only choice opens the image gallery for one
     * cover.
     */
    public void showChooseCarmeF(final View parent) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_diass, null);
        TextView tv_carme = (TextView) view.findViewById(R.id.tv_carme);
        TextView tv_image = (TextView) view.findViewById(R.id.tv_image);
        // Hides the video option so a video cannot be picked as a cover.
        tv_image.setVisibility(View.GONE);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置popupWindow可点击
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //点击事件回调
        clickListener(tv_carme, popupWindow);

        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复透明度
            @Override
            public void onDismiss() {

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        //设置动画效果
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

        //位置
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 50);

    }


    /**
     * Wires the image and video options for the video-slot popup. Each handler refuses to mix
     * media types through uploadType and list, and dismisses the popup only when a gallery is
     * actually opened.
     */
    private void clickListener(TextView tv_carme, TextView tv_image, PopupWindow popupWindow) {
        // The image option is hidden, so its handler below runs only if the view is made visible
        // elsewhere.
        tv_carme.setVisibility(View.GONE);
        tv_carme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowed when nothing is uploaded or the current type is not video. Example: list
                // ["", "v"] with uploadType 2 fails the test and shows the "cannot mix" toast.
                if (!(list.size() > 1) || uploadType != 2) {
                    // Counts list entries including the "" slot. Images picked here are routed to
                    // updateImage by onActivityResult.
                    if (list.size() > 9) {
                        ToastUtils.showMessage("只能上传9张图片");
                    } else {
                        // Set before the gallery opens, because getCategory later reads it to
                        // classify the post.
                        uploadType = 1;
                        PictureSelector.create(SendDissActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .minSelectNum(1)
                                .enableCrop(false)
                                .compress(true)
                                .rotateEnabled(false)
                                .forResult(188);
                        popupWindow.dismiss();
                    }
                } else {
                    ToastUtils.showMessage("无法同时上传图片和视频");
                }
            }
        });
        tv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes unless an upload exists and the type is image. Example: ["", "v"] with
                // uploadType 2 passes, then the size check below shows "only one video", so list
                // never gets a second video from here.
                if (!(list.size() > 1) || uploadType != 1) {
                    if (list.size() > 1) {
                        ToastUtils.showMessage("只能上传一个视频");
                    } else {
                        uploadType = 2;
                        // One video at most, up to 60 seconds. The result comes back through
                        // onActivityResult with the shared code 188.
                        PictureSelector.create(SendDissActivity.this)
                                .openGallery(PictureMimeType.ofVideo())
                                .maxSelectNum(1)
                                .rotateEnabled(false)
                                .videoMaxSecond(60)
                                .videoQuality(1)
                                .withAspectRatio(1, 1)
                                .forResult(188);
                        popupWindow.dismiss();
                    }
                } else {
                    ToastUtils.showMessage("无法同时上传图片和视频");
                }

            }
        });
    }

    /**
     * Wires the cover popup's single option to pick one image. The result arrives under the same
     * code 188 and is told apart only by its media type.
     */
    private void clickListener(TextView carme, PopupWindow popupWindow) {
        carme.setVisibility(View.VISIBLE);
        carme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same value as the video option, so after a cover is picked, a post with
                // an uploaded video is classed as category "3".
                uploadType = 2;
                PictureSelector.create(SendDissActivity.this)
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
     * Every picker in this screen uses 188, so media type, not request code, decides what happens.
     * Only the first selected item is used. Any image becomes the cover through updateImage, and
     * anything else is uploaded as the video.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            if (result != null && result.size() > 0) {
                // The path of the first selected item is the file that gets uploaded.
                String cutPath = result.get(0).getPath();
                //判断文件类型
                if (result.get(0).getPictureType().contains("image")) {
                    updateImage(cutPath);
                } else {
                    updateVedio(cutPath);
                }
                Logger.i("cutPath:" + cutPath);
            }
        }
    }


    /**
     * Uploads a picked image as multipart field "img". On success the returned URL replaces
     * video_cover and is shown in the cover slot.
     */
    private void updateImage(String path) {
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("public/uploadImg")
                .build()
                .update(new File(path), "img", new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                        ToastUtils.showMessage("图片上传失败，请重新尝试");
                    }

                    @Override
                    public void onSuccess(String result) {
                        dismissProgressDialog();
                        // fastjson maps the reply to ImageBean, and getImg supplies the stored
                        // URL.
                        ImageBean bean = JSON.parseObject(result, ImageBean.class);
                        // video_cover keeps its value until another upload replaces it or
                        // iv_delete empties it, so a removed cover is not sent.
                        video_cover = bean.getImg();
                        ImageLoad.loadImageSend(SendDissActivity.this,video_cover,ivAddCover);
                    }

                    @Override
                    public void onNoData() {
                        dismissProgressDialog();
                        ToastUtils.showMessage("图片上传失败，请重新尝试");
                    }

                    // A server error only closes the dialog and shows no toast, unlike the network
                    // and no-data cases.
                    @Override
                    public void onServerError() {
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Same upload and reply parsing as updateImage, but it only stores the URL in video_cover and
     * leaves ivAddCover unchanged.
     */
    private void updateImageF(String path) {
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("public/uploadImg")
                .build()
                .update(new File(path), "img", new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                        ToastUtils.showMessage("图片上传失败，请重新尝试");
                    }

                    @Override
                    public void onSuccess(String result) {
                        dismissProgressDialog();
                        ImageBean bean = JSON.parseObject(result, ImageBean.class);
                        video_cover = bean.getImg();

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
     * Uploads a picked video as multipart field "video". On success the returned URL is appended
     * to list, which makes initImgs non-empty and lets getCategory return "2" or "3".
     */
    private void updateVedio(String path) {
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("public/uploadVideo")
                .build()
                .update(new File(path), "video", new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                        ToastUtils.showMessage("视频上传失败，请重新尝试");
                    }

                    @Override
                    public void onSuccess(String result) {
                        dismissProgressDialog();
                        VedioBean bean = JSON.parseObject(result, VedioBean.class);
                        // The URL is appended before the empty check below, so an empty reply
                        // still adds an entry and raises list.size() above 1.
                        list.add(bean.getVideo());
                        String imgUrl = bean.getVideo();
                        // A non-empty URL is shown in the video slot and reveals the delete
                        // button. Otherwise the slot and delete button are reset.
                        if (!XStringUtils.isEmpty(imgUrl)) {
                            ImageLoad.loadImageSend(SendDissActivity.this, imgUrl, iv_mdzp_music);
                            // Pressing iv_delete_music clears list back to the "add" slot, so the
                            // video can be removed or replaced.
                            iv_delete_music.setVisibility(View.VISIBLE);
                        } else {
                            iv_delete_music.setVisibility(View.GONE);
                            ImageLoad.loadImageSend(SendDissActivity.this, "", iv_mdzp_music);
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

    // grabs the first frame of a local video and converts it to a file
    private void getFirstPic(String uri) {
        // Reads a frame from a local video file and passes the bitmap to
        // ImageLoad.convertBitmapToFile. A missing file does nothing.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        File file = new File(uri);
        if (file.exists()) {
            media.setDataSource(file.getAbsolutePath());
            // With no time argument, MediaMetadataRetriever chooses which frame to return.
            Bitmap bitmap = media.getFrameAtTime();
            ImageLoad.convertBitmapToFile(getApplicationContext(), bitmap);
        }
    }
}
