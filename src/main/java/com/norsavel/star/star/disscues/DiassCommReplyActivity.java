/*
 * Shows one discussion item fetched by the id passed in the launching intent: its video for
 * categories "3" and "4", its title and review status, and its comment list. The user can post a
 * comment, tap someone's comment to reply, long-press to delete, and type emoji from a panel.
 * onCreate finds the views, reads the id, then calls getDetailData. That request's success handler
 * builds a new adapter, and its item handlers lead to showComment and deleteCommon. sendCommen
 * posts the Base64 text and, on success, calls getDetailData again to redraw everything. The
 * fields did, orientationUtils and messageAdapter are shared by these steps.
 */
package com.norsavel.star.star.disscues;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.CommonUtils;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.common.widget.TitleBar;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.util.List;

/**
 * The two emoji interfaces let the emoji fragment placed in the emojicons container send its key
 * presses here, and they are written into et_content_commen.
 */
public class DiassCommReplyActivity extends BaseActivity implements EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {
    private TitleBar titlebar_mydiss_detail;
    /**
     * Item id, empty unless the intent carries "commid". It is sent as "id" when loading the
     * detail and as "did" when posting a comment.
     */
    private String did = "";
    private ImageView iv_video_cover;
    private StandardGSYVideoPlayer gsyplayer_diary;
    /**
     * Stays null until a category "3" or "4" detail arrives or back is pressed in fullscreen. It
     * is released in onDestroy.
     */
    private OrientationUtils orientationUtils;
    private RelativeLayout rl_diass_comment;
    private TextView tv_content_diss, tv_status_diss;
    private RecyclerView rv_message_diss;
    private CommentReplyAdapter messageAdapter;
    private FrameLayout frameLayout;
    private EmojiconEditText et_content_commen;
    private ImageView iv_emoji;
    private SuperTextView stv_commen;

    /**
     * The id goes in the "commid" extra, which initIntent reads back.
     */
    public static void start(Context context, String commid) {
        Intent intent = new Intent();
        intent.setClass(context, DiassCommReplyActivity.class);
        intent.putExtra("commid", commid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diass_comm_reply);
        StatusBarUtils.transparencyBar(DiassCommReplyActivity.this);
        initWidght();
    }

    private void initWidght() {
        titlebar_mydiss_detail = (TitleBar) findViewById(R.id.titlebar_mydiss_detail);
        titlebar_mydiss_detail.setIvLeftBg(R.color.white);
        titlebar_mydiss_detail.setIvLeftResoures(R.drawable.left_gray);
        titlebar_mydiss_detail.setTitleBgColor(R.color.white);
        titlebar_mydiss_detail.setTitleTextColor(getResources().getColor(R.color.color_030303));

        iv_video_cover = (ImageView) findViewById(R.id.iv_video_cover);
        gsyplayer_diary = (StandardGSYVideoPlayer) findViewById(R.id.gsyplayer_diary);

        rl_diass_comment = (RelativeLayout) findViewById(R.id.rl_diass_comment);
        tv_content_diss = (TextView) findViewById(R.id.tv_content_diss);
        tv_status_diss = (TextView) findViewById(R.id.tv_status_diss);
        rv_message_diss = (RecyclerView) findViewById(R.id.rv_message_diss);
        rl_diass_comment = (RelativeLayout) findViewById(R.id.rl_diass_comment);
        et_content_commen = (EmojiconEditText) findViewById(R.id.et_content_commen);
        iv_emoji = (ImageView) findViewById(R.id.iv_emoji);
        stv_commen = (SuperTextView) findViewById(R.id.stv_commen);
        frameLayout = (FrameLayout) findViewById(R.id.emojicons);

        // The comment bar is visible from the start, so the item can be commented on directly
        // without tapping a reply first.
        rl_diass_comment.setVisibility(View.VISIBLE);
        // Must run before getDetailData, because the request sends did as its "id" parameter.
        initIntent();
        getDetailData();
        initEmojiComment();
    }

    /**
     * Sets the default emoji and send handlers for top-level comments. showComment later replaces
     * both listeners with ones bound to a reply target.
     */
    private void initEmojiComment() {
        iv_emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameLayout.setVisibility(View.VISIBLE);
                // The bar is re-anchored above the emoji panel and the keyboard is hidden, so the
                // panel takes the keyboard's place under the input.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ABOVE, frameLayout.getId());
                rl_diass_comment.setLayoutParams(params);
                CommonUtils.hideSoft(DiassCommReplyActivity.this, et_content_commen);
                // A new emoji fragment replaces the container's content on every tap.
                setEmojiconFragment(false);
            }
        });

        stv_commen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is rejected, so text made only of spaces is still
                // sent.
                if (et_content_commen.getText().toString().equals("")) {
                    ToastUtils.showMessage("请输入评论内容");
                } else {
                    // The empty pid here, against a comment id in showComment, is what separates a
                    // comment on the item from a reply.
                    sendCommen(et_content_commen.getText().toString(), did, "");
                    hideInput(DiassCommReplyActivity.this,stv_commen);
                    if (frameLayout.getVisibility() == View.VISIBLE){
                        frameLayout.setVisibility(View.GONE);
                    }

                    // Clearing after the call is safe, since sendCommen has already read the text
                    // into its request.
                    et_content_commen.setText("");
                }

            }
        });
    }

    private void initIntent() {
        // Without the extra, did keeps its empty default and the detail request is sent with an
        // empty id.
        if (getIntent().getStringExtra("commid") != null) {
            did = getIntent().getStringExtra("commid");
        }
    }

    /**
     * Posts the id to Index/commentDetail and parses the reply with fastjson. On success it
     * rebuilds the player setup, the labels, a new adapter and the list. Nothing is shown on the
     * other outcomes.
     */
    public void getDetailData() {
        new XRetrofitUtils.Builder().setUrl("Index/commentDetail")
                .setParams("id", did)
                .build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                final CommReplyBean commentBean = JSON.parseObject(result, CommReplyBean.class);
                // Category "3" sets up the player and starts playback at once. "4" stretches the
                // thumbnail and only sets up the player. Any other category leaves the player
                // untouched and the cover image visible.
                if (commentBean.getCategory().equals("3")) {
                    ImageView imageView = new ImageView(DiassCommReplyActivity.this);
                    // The cover and video paths from the response are relative and get joined to a
                    // fixed media host prefix.
                    ImageLoad.loadImage("http://media.host.example" + commentBean.getVideo_cover(), imageView);
                    gsyplayer_diary.setThumbImageView(imageView);
                    // A new OrientationUtils is made on each load. Its backToProtVideo is what the
                    // player's back button uses to leave fullscreen.
                    orientationUtils = new OrientationUtils(DiassCommReplyActivity.this, gsyplayer_diary);
                    iv_video_cover.setVisibility(View.GONE);
                    gsyplayer_diary.setRotateViewAuto(true);
                    gsyplayer_diary.setRotateWithSystem(true);
                    gsyplayer_diary.setShowFullAnimation(true);
                    // Turns off the player's touch gestures while it is not fullscreen.
                    gsyplayer_diary.setIsTouchWiget(false);
                    gsyplayer_diary.getBackButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            orientationUtils.backToProtVideo();
                        }
                    });
                    // The second argument makes the player cache the stream while playing, and the
                    // item title is shown in the player.
                    gsyplayer_diary.setUp("http://media.host.example" + commentBean.getVideo(), true, commentBean.getTitle());
                    gsyplayer_diary.startPlayLogic();
                    gsyplayer_diary.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            gsyplayer_diary.startWindowFullscreen(DiassCommReplyActivity.this, false, false);
                        }
                    });
                } else if (commentBean.getCategory().equals("4")) {
                    ImageView imageView = new ImageView(DiassCommReplyActivity.this);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoad.loadImage("http://media.host.example" + commentBean.getVideo_cover(), imageView);
                    gsyplayer_diary.setThumbImageView(imageView);
                    orientationUtils = new OrientationUtils(DiassCommReplyActivity.this, gsyplayer_diary);
                    iv_video_cover.setVisibility(View.GONE);
                    gsyplayer_diary.setRotateViewAuto(true);
                    gsyplayer_diary.setRotateWithSystem(true);
                    gsyplayer_diary.setShowFullAnimation(true);
                    gsyplayer_diary.setIsTouchWiget(false);
                    gsyplayer_diary.getBackButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            orientationUtils.backToProtVideo();
                        }
                    });
                    gsyplayer_diary.setUp("http://media.host.example" + commentBean.getVideo(), true, commentBean.getTitle());
                    gsyplayer_diary.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            gsyplayer_diary.startWindowFullscreen(DiassCommReplyActivity.this, false, false);
                        }
                    });
                }

                tv_content_diss.setText(commentBean.getTitle());
                // "0" maps to the not-reviewed label, and any other value, including an unexpected
                // one, to the approved label.
                if (commentBean.getStatus().equals("0")) {
                    tv_status_diss.setText("未审核");
                } else {
                    tv_status_diss.setText("审核通过");
                }
                // This list object is shared by the adapter and the click handlers, so
                // deleteCommon removing from it changes what the adapter shows.
                final List<CommReplyBean.CommentBean> comment = commentBean.getComment();
                messageAdapter = new CommentReplyAdapter(DiassCommReplyActivity.this, comment);
                messageAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                    @Override
                    public void click(int position) {
                        // Items whose my value is "1" ignore taps. Other items open the reply bar
                        // with their comment_id as pid.
                        if (!comment.get(position).getMy().equals("1")) {
                            showComment(did, comment.get(position).getComment_id());
                        }
                    }
                });
                messageAdapter.setOnItemLongClickListener(new BaseAdapter.OnItemLongClickListener() {
                    @Override
                    public void longClick(final int position) {
                        // The negative button only dismisses. Only the positive button calls
                        // deleteCommon with the pressed position.
                        AlertDialog.Builder builder = new AlertDialog.Builder(DiassCommReplyActivity.this);
                        builder.setMessage("是否删除该评论");
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteCommon(comment.get(position).getComment_id(), comment, position);
                            }
                        });

                        builder.show();
                    }
                });
                // A new layout manager and adapter are set on every load, so each refresh redraws
                // the list from scratch.
                rv_message_diss.setLayoutManager(new LinearLayoutManager(DiassCommReplyActivity.this));
                rv_message_diss.setAdapter(messageAdapter);
            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onServerError() {

            }
        });
    }

    /**
     * Posts the comment_id to Discuss/delComment. On success it removes index i from the shared
     * list and refreshes the adapter, and failures show nothing. For example, deleting position 2
     * of 5 leaves 4 items, and the former item 3 is now at 2.
     */
    private void deleteCommon(String comment_id, final List<CommReplyBean.CommentBean> comment, final int i) {
        new XRetrofitUtils.Builder().setUrl("Discuss/delComment")
                .setParams("comment_id", comment_id)
                .build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.showMessage("删除成功");
                comment.remove(i);
                messageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onServerError() {

            }
        });
    }

    /**
     * The fragment's clicks reach this activity through onEmojiconClicked and
     * onEmojiconBackspaceClicked.
     */
    private void setEmojiconFragment(boolean useSystemDefault) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.emojicons, EmojiconsFragment.newInstance(useSystemDefault))
                .commit();
    }

    /**
     * Opens the input to reply to comment pid within item id. Its new emoji and send listeners
     * replace the ones from initEmojiComment. Later sends keep this pid until showComment runs
     * again, because the top-level handler is not restored.
     */
    public void showComment(final String id, final String pid) {

        rl_diass_comment.setVisibility(View.VISIBLE);
        // Focus is made possible and requested before showSoft, so the keyboard opens for this
        // edit box.
        et_content_commen.setFocusable(true);
        et_content_commen.setFocusableInTouchMode(true);
        et_content_commen.requestFocus();
        CommonUtils.showSoft(DiassCommReplyActivity.this, et_content_commen);
        et_content_commen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        iv_emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ABOVE, frameLayout.getId());
                rl_diass_comment.setLayoutParams(params);
                CommonUtils.hideSoft(DiassCommReplyActivity.this, et_content_commen);
                setEmojiconFragment(false);
            }
        });
        stv_commen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_content_commen.getText().toString().equals("")) {
                    ToastUtils.showMessage("请输入评论内容");
                } else {
                    sendCommen(et_content_commen.getText().toString(), id, pid);
                    hideInput(DiassCommReplyActivity.this,stv_commen);
                    if (frameLayout.getVisibility() == View.VISIBLE){
                        frameLayout.setVisibility(View.GONE);
                    }
                    // After a reply is sent, the bar is hidden and anchored back to the bottom,
                    // undoing the above-the-panel rule set by the emoji tap.
                    if (rl_diass_comment.getVisibility() == View.VISIBLE) {
                        rl_diass_comment.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        rl_diass_comment.setLayoutParams(params);
                    }
                    et_content_commen.setText("");
                }

            }
        });
    }



    /**
     * Closes the keyboard for the window that holds view. Any view in the window works, and
     * callers pass the send button.
     */
    public static void hideInput(Context context, View view){
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void sendCommen(String content, String id, String commId) {
        // Base64.DEFAULT wraps lines and adds a trailing newline. For example, "hi" becomes "aGk="
        // plus a newline. The server receives this encoded form, not the raw text.
        String s2 = Base64.encodeToString(content.getBytes(), Base64.DEFAULT);
        // Every callback below dismisses this dialog, so it closes whatever the outcome.
        showprogressDialog();
        new XRetrofitUtils.Builder().setUrl("Discuss/addComment")
                .setParams("content", s2)
                .setParams("did", id)
                .setParams("pid", commId)
                .build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                ToastUtils.showMessage("评论成功");
                // Reloading the whole detail is how the new comment appears. It also sets up the
                // player again.
                getDetailData();
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();

            }

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();

            }

            @Override
            public void onServerError() {
                dismissProgressDialog();

            }
        });
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {

        // Puts the chosen emoji into the edit box at its cursor.
        EmojiconsFragment.input(et_content_commen, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(et_content_commen);
    }

    /**
     * Back closes one layer per press, in this order: the emoji panel (with the bar re-anchored to
     * the bottom), then the keyboard, then fullscreen video, and finally the activity.
     */
    @Override
    public void onBackPressed() {
        if (frameLayout.getVisibility() == View.VISIBLE) {
            frameLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl_diass_comment.setLayoutParams(params);
        } else if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE){
           hideInput(DiassCommReplyActivity.this,stv_commen);

        } else {
            //先返回正常状态
            if (gsyplayer_diary.isIfCurrentIsFullscreen()) {
                // An OrientationUtils is built here only when none exists, because orientationUtils
                // stays null when the detail load failed or the category wasn't "3" or "4".
                if (orientationUtils == null) {
                    orientationUtils = new OrientationUtils(this, gsyplayer_diary);
                }
                orientationUtils.backToProtVideo();
            } else {
                super.onBackPressed();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback in the shared video manager pauses and resumes along with this activity.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All player instances are released first. The orientation listener is released only if an
        // OrientationUtils was ever made.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }
}
