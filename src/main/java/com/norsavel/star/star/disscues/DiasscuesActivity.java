/*
 * Runs a feed screen with a title bar, a filter bar, a list fragment, a bottom comment bar, an
 * audio player with a lyric view, and a large video player. Each filter tap rebuilds
 * DiasscusFragment through initFragment and hands it a category code and the one MediaPlayer this
 * activity owns. The fragment calls maxVideo to open a video, and the activity forwards emoji
 * events back to the fragment. Comments from the bar or from popups go through sendCommen, which
 * Base64-encodes the text, posts it and refreshes listManager on success. Audio runs from play
 * through PreparedListener and an EventBus event to notifyPlay, while initLrc steps the lyric
 * highlight on mHandler.
 */
package com.norsavel.star.star.disscues;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.data.CommonUrl;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.retrofithttp.CommenMethod;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.AppSetting;
import com.norsavel.star.common.utils.CommonUtils;
import com.norsavel.star.common.utils.EmojiFilter;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.common.utils.ListManager;
import com.norsavel.star.common.utils.SoftKeyBoardListener;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.webview.WebViewActivity;
import com.norsavel.star.common.widget.CommentPopuwindow;
import com.norsavel.star.common.widget.DiassFilterBar;
import com.norsavel.star.common.widget.LrcView;
import com.norsavel.star.common.widget.MediaPopuWindow;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.star.disscues.fragment.DiasscusFragment;
import com.norsavel.star.star.disscues.send.SendAudioDiasscuesActivity;
import com.norsavel.star.star.disscues.send.SendDissActivity;
import com.norsavel.star.star.login.LoginActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.util.List;

/**
 * 功    能:发现
 */
public class DiasscuesActivity extends BaseActivity implements EmojiconGridFragment.OnEmojiconClickedListener,
        EmojiconsFragment.OnEmojiconBackspaceClickedListener,DiasscusFragment.MaxVideoListener{

    private TitleBar titlebar_diss;
    private DiassFilterBar filterbar;
    private XRecyclerView xrv_diss;
    private StandardGSYVideoPlayer gsyplayer_diary;
    protected CommenMethod commenMethod;
    private RelativeLayout rl_diass_comment;
    private EmojiconEditText et_content_commen;

    private FrameLayout fl_content;
    private ImageView iv_emoji;
    private SuperTextView stv_commen;
    private FrameLayout frameLayout;
    private LrcView lrcView;
    private RelativeLayout playbtn;
    private RelativeLayout pausebtn;

    /**
     * Single player created in initView and shared with every fragment made by initFragment;
     * onDestroy stops and releases it.
     */
    private MediaPlayer mediaPlayer = null;
    private static final String PLAY_STATUE = "playtest";
    /**
     * Lines parsed by initLrc; the lyric runnable stops once index reaches the last entry.
     */
    private List<LrcInfo.LrclistBean> lrcLists;
    /**
     * Upload menu under the title bar's right text; null means no menu is held, which lets
     * onRightClick toggle it.
     */
    private MediaPopuWindow popuWindow = null;

    /**
     * Lyric line currently highlighted; initLrc resets it to 0 and only mRunnable advances it.
     */
    private int index = 0;
    /**
     * Created only in initDiass; sendCommen refreshes it after a comment is accepted.
     */
    private ListManager<DiassBean> listManager;
    public static final String NOTIFY_DIASSCUES = "NOTIFY_DIASSCUES";
    public static String SCALE_MAX = "scalemax";
    private String categoryId = "";
    private boolean isEmpty = false;

    /**
     * Newest fragment from initFragment; the emoji callbacks at the bottom are forwarded to it.
     */
    DiasscusFragment diasscusFragment;
    private ImageView imageView;

    /**
     * Launches this screen with no extras; everything it shows is set up in onCreate.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, DiasscuesActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diasscues);
        StatusBarUtils.transparencyBar(this);
        // Static flag stays raised while this activity exists; onDestroy lowers it.
        DiasscuesStatic.flag = true;
        // Registered before any view exists so the @Subscribe methods below can receive events;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // Created before initView because list item buttons use it for their login check.
        commenMethod = new CommenMethod(this);
        initView();
    }

    private void initView() {
        titlebar_diss = (TitleBar) findViewById(R.id.titlebar_diss);
        filterbar = (DiassFilterBar) findViewById(R.id.diass_filter_bar);
        titlebar_diss.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onBackClick() {

            }

            @Override
            public void onRightClick() {
                // A user who is not logged in is sent to login and the menu does not open.
                if (!AppSetting.getBoolean("USER_IS_LOGIN")) {
                    LoginActivity.start(DiasscuesActivity.this);
                    return;
                }
                // Level "1" goes to a web page instead of the upload menu; every other level gets
                // the menu.
                if (AppSetting.getString("USER_LEVEL").equals("1")) {
                    //跳转H5
                    WebViewActivity.start(DiasscuesActivity.this, new CommonUrl().menmberupdata);
                } else {
                    // Toggles the menu: if one is held, a tap dismisses and forgets it; otherwise
                    // a new one opens below the right title text.
                    if(popuWindow!=null){
                        popuWindow.dismiss();
                        popuWindow=null;
                    }else {
                        popuWindow = new MediaPopuWindow(DiasscuesActivity.this);
                        popuWindow.showAsDropDown(titlebar_diss.getTvRight());
                        popuWindow.setIOnPopItemClickListener(new MediaPopuWindow.IOnPopItemClickListener() {
                            @Override
                            public void videoUp() {
                                // Each menu choice opens its upload screen and then dismisses the
                                // menu.
                                ToastUtils.showMessage("上传视频");
                                SendDissActivity.start(DiasscuesActivity.this);
                                popuWindow.dismiss();
                            }

                            @Override
                            public void audioUp() {
                                ToastUtils.showMessage("上传音乐");
                                SendAudioDiasscuesActivity.start(DiasscuesActivity.this);
                                popuWindow.dismiss();
                            }
                        });
                    }

                }
            }
        });
        //筛选栏点击事件
        filterbar.setIOnDiassFilterListener(new DiassFilterBar.IOnDiassFilterListener() {
            // Each filter rebuilds the list fragment with its own category code: empty for all,
            // then "1" to "4" for video, sound, hot and time, in that order.
            @Override
            public void OnAllClick() {
                initFragment("");
            }

            @Override
            public void OnVideoClick() {
                initFragment("1");
            }

            @Override
            public void OnSoundClick() {
                initFragment("2");
            }

            @Override
            public void OnHotClick() {
                initFragment("3");
            }

            @Override
            public void OnTimeClick() {
                initFragment("4");
            }
        });

        xrv_diss = (XRecyclerView) findViewById(R.id.xrv_diss);
        gsyplayer_diary = (StandardGSYVideoPlayer) findViewById(R.id.gsyplayer_diary);
        rl_diass_comment = (RelativeLayout) findViewById(R.id.rl_diass_comment);
        et_content_commen = (EmojiconEditText) findViewById(R.id.et_content_commen);
        fl_content = (FrameLayout) findViewById(R.id.fl_content);
        iv_emoji = (ImageView) findViewById(R.id.iv_emoji);
        stv_commen = (SuperTextView) findViewById(R.id.stv_commen);
        frameLayout = (FrameLayout) findViewById(R.id.emojicons);
        lrcView = (LrcView) findViewById(R.id.lrcView);
        playbtn = (RelativeLayout) findViewById(R.id.playbtn);
        // Play restarts the audio from the start through play(0) and then shows the pause button;
        // pausebtn is looked up just below, but this listener only runs after initView has
        // finished.
        playbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play(0);
                playbtn.setVisibility(View.GONE);
                pausebtn.setVisibility(View.VISIBLE);
            }
        });
        pausebtn = (RelativeLayout) findViewById(R.id.pausebtn);
        pausebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pause button swaps the two buttons back and pauses the player.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                playbtn.setVisibility(View.VISIBLE);
                pausebtn.setVisibility(View.GONE);
            }
        });
        // Created before the first fragment so initFragment can hand it over.
        mediaPlayer = new MediaPlayer();
        // The screen starts with every category, the same as tapping the all filter.
        initFragment("");

    }
    //这里就要用了fragment
    private void initFragment(String cotegroyId) {
        // A new fragment each time; replace drops the old one from fl_content, and the field now
        // points at the new one.
        diasscusFragment = new DiasscusFragment();
        diasscusFragment.cotegroyId = cotegroyId;
        diasscusFragment.setMaxViedoListener(this);
        // Fragment and activity share this one player, so a pause or reset from either side
        // affects both.
        diasscusFragment.mediaPlayer = mediaPlayer;
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, diasscusFragment).commit();
    }
    /**
     * 加载歌词函数
     */
    public void initLrc(){
        // Parses the built-in jsonText into LrcInfo; lrcView receives the whole object and the
        // runnable uses its list.
        LrcInfo infos= JSON.parseObject(jsonText,LrcInfo.class);
        lrcView.setmLrcList(infos);

        lrcLists = infos.getLrclist();
        // Starts the lyric loop from the top. Any loop left from an earlier play is cleared first.
        mHandler.removeCallbacksAndMessages(null);
        index = 0;
        mHandler.post(mRunnable);

    }


    /**
     * Worked example with the two entries in jsonText: the first pass sees 0+1<2, sets index to 1
     * and highlights it after 2000 ms; the repost 100 ms later sees 1+1>=2 and ends the loop.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Each pass bumps index by one, then waits 2000 ms and reposts this runnable 100 ms
            // later, so the highlighted lyric line moves on about every 2100 ms.
            // The loop ends at the last lyric line; initLrc resets index for each play.
            if (lrcLists == null || index + 1 >= lrcLists.size()) {
                return;
            }
            index++;
            // The 2000 ms step and the 100 ms repost run one after the other, so one pass is
            // pending at a time, and initLrc clears it before a new play.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This runs on the main thread that mHandler posts to.
                    lrcView.setIndex(index);
                    lrcView.invalidate();
                    mHandler.postDelayed(mRunnable, 100);//100是毫秒时间
                }
            }, 2000);
        }
    };


    /**
     * 音乐播放函数
     * @param position
     */
    private void play(int position){
        try {
            // reset returns the player to its idle state, so setDataSource is allowed again on a
            // repeated Play tap.
            mediaPlayer.reset();//把各项参数恢复到初始状态
            mediaPlayer.setDataSource("http://media.example/yxcq.mp3");


            // prepareAsync returns at once; the listener starts the player once the source is
            // ready.
            mediaPlayer.setOnPreparedListener(new PreparedListener(position));
            mediaPlayer.prepareAsync();

            // Lyrics start now while the audio is still preparing, so the highlight is not tied to
            // the sound's progress.
            initLrc();

            mHandler.sendEmptyMessage(1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private class PreparedListener implements MediaPlayer.OnPreparedListener{
        public PreparedListener(int position){
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // Playback starts through this event rather than directly: notifyPlay in this same
            // class receives it and calls mediaPlayer.start() now that prepare has finished,
            // unless pause was tapped in the meantime.
            if (pausebtn.getVisibility() == View.VISIBLE) {
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_AUDIO_PLAY"));
            }
        }
    }
    /**
     * Lyric data parsed by initLrc: an object with a lrclist array of content/title entries, two
     * of them here.
     */
    private String jsonText = "{\"lrclist\":[{\"content\":\"aaaaaaaaaaaaa\",\"title\":\"bbbbbbbbbbbbb\"},{\"content\":\"ccccccccccc\",\"title\":\"ddddddddddddd\"}]}";
    /**
     * Created as a field while the activity is constructed on the main thread, so runnables posted
     * to it update lrcView on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Sets up a paged, pull-to-refresh list on xrv_diss from "Index/comment" with type "1" and the
     * given category; each response is parsed into DiassBean items and returned to ListManager as
     * a JSONArray.
     */
    public void initDiass(String category){

        DiassUpBean bean = new DiassUpBean();
        bean.setType("1");

        bean.setCategory_id(category);

        listManager = new ListManager<>(this);

        listManager.setRecyclerView(xrv_diss)
                .setLayoutManagerType(1)
                .setParamsObject(bean)
                .setAdapter(new DisscuessAdapter(this, listManager.getAllList(),this))
                .setUrl("Index/comment")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String httpResult) {
                        List<DiassBean> lists = JSONObject.parseArray(httpResult, DiassBean.class);
                        JSONArray jsonArray = ListManager.getJSONArrayFromList(lists);
                        return jsonArray;
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {

                    }

                    @Override
                    public void OnItemLongClick(int position) {


                    }

                    @Override
                    public void OnButtonClick(final int position) {
                        // The comment bar opens only after the login check passes, and the item's
                        // did becomes the comment target.
                        commenMethod.isLogined(new CommenMethod.LoginClickListener() {
                            @Override
                            public void logined() {
                                showComment(listManager.getAllList().get(position).getDid());
                            }
                        });
                    }
                })
                .run();

    }




    /**
     * Fills the emojicons frame with a fresh emoji grid on each call; useSystemDefault is passed
     * straight to the emoji fragment.
     */
    private void setEmojiconFragment(boolean useSystemDefault) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.emojicons, EmojiconsFragment.newInstance(useSystemDefault))
                .commit();
    }


    /**
     * Comment popup whose send button reads the activity's et_content_commen field.
     */
    public void showCommenOwn(View v, final String did) {
        final CommentPopuwindow popuwindow = new CommentPopuwindow(this);
        popuwindow.setOnICommentStView(new CommentPopuwindow.IConmmentStView() {
            @Override
            public void onStClick() {
                if (!EmojiFilter.containsEmoji(et_content_commen.getText().toString())) {
                    // Text with emoji is not sent.
                    if (et_content_commen.getText().toString().equals("")) {
                        ToastUtils.showMessage("请输入评论内容");
                    } else {
                        sendCommen(et_content_commen.getText().toString(), did, "");
                        popuwindow.dismiss();
                    }
                }
            }
        });
        popuwindow.setOnICommentIvEmojiView(new CommentPopuwindow.ICommentIvEmojiView() {
            @Override
            public void onEmojiClick() {
                // The emoji button in this popup only shows a toast.
                ToastUtils.showMessage("转换表情");
            }
        });
        popuwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);//显示弹窗
    }

    /**
     * 显示一级评论
     *
     * @param did
     */
    public void showComment(final String did) {
        // Opens the bottom bar for a top-level comment on did, giving the field focus and showing
        // the soft keyboard.
        rl_diass_comment.setVisibility(View.VISIBLE);
        et_content_commen.setFocusable(true);
        et_content_commen.setFocusableInTouchMode(true);
        et_content_commen.requestFocus();
        CommonUtils.showSoft(this, et_content_commen);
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


        // Emoji icon shows the emoji panel, pins the bar above it, hides the keyboard and then
        // loads the grid into the panel.
        iv_emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // ABOVE the emojicons frame keeps the bar on top of the emoji panel; the close
                // paths set it back to ALIGN_PARENT_BOTTOM.
                layoutParams.addRule(RelativeLayout.ABOVE, frameLayout.getId());
                rl_diass_comment.setLayoutParams(layoutParams);
                CommonUtils.hideSoft(DiasscuesActivity.this, et_content_commen);
                setEmojiconFragment(false);
            }
        });

        stv_commen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text only prompts, and the bar stays open.
                if (et_content_commen.getText().toString().equals("")) {
                    ToastUtils.showMessage("请输入评论内容");
                } else {
                    // Sent with an empty pid as a top-level comment; then the keyboard, emoji
                    // panel and bar close, the bar is re-anchored to the bottom, and the field is
                    // cleared.
                    sendCommen(et_content_commen.getText().toString(), did, "");
                    hideInput(DiasscuesActivity.this, stv_commen);
                    if (frameLayout.getVisibility() == View.VISIBLE) {
                        frameLayout.setVisibility(View.GONE);
                    }
                    if(rl_diass_comment.getVisibility()==View.VISIBLE){
                        rl_diass_comment.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        rl_diass_comment.setLayoutParams(layoutParams);
                    }
                    et_content_commen.setText("");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The cover image added by maxVideo comes off on every back press, before any branch runs.
        if (imageView!=null){
            gsyplayer_diary.removeView(imageView);
        }
        // Back closes one layer per press in this order: emoji panel with its bar, keyboard,
        // comment bar, big video player; the activity finishes only when none of these is open.
        if (frameLayout.getVisibility() == View.VISIBLE) {
            frameLayout.setVisibility(View.GONE);
            if (rl_diass_comment.getVisibility() == View.VISIBLE) {
                rl_diass_comment.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rl_diass_comment.setLayoutParams(layoutParams);
            }
            return;
        } else if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            hideInput(this, stv_commen);
            return;
        } else if (rl_diass_comment.getVisibility() == View.VISIBLE) {
            rl_diass_comment.setVisibility(View.GONE);
            return;
        } else if (gsyplayer_diary.getVisibility() == View.VISIBLE) {
            // Hiding the big player also releases all GSY video playback.
            gsyplayer_diary.setVisibility(View.GONE);
            GSYVideoManager.releaseAllVideos();
            return;
        }
        super.onBackPressed();
    }

    /**
     * 显示一级评论
     *
     * @param did
     */
    public void showCommen(View v, final String did) {
        // Builds a bottom popup with its own comment field and send button, separate from the
        // activity's bar; it closes when the keyboard goes away.
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.popu_commen, null);
        final EditText et_content_commen = (EditText) view.findViewById(R.id.et_content_commen);
        et_content_commen.setFocusable(true);
        et_content_commen.setFocusableInTouchMode(true);
        et_content_commen.requestFocus();
        // Stores the popup's emoji icon in the activity's iv_emoji field, replacing the bar's icon
        // there.
        iv_emoji = (ImageView) view.findViewById(R.id.iv_emoji);
        iv_emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.hideSoft(DiasscuesActivity.this, et_content_commen);
            }
        });
        CommonUtils.showSoft(this, et_content_commen);
        final SuperTextView stv_commen = (SuperTextView) view.findViewById(R.id.stv_commen);
        // Focusable lets the popup's field take keyboard input, and outside touches with a set
        // background let a tap elsewhere dismiss it.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //关闭弹窗后调节背景透明度
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        //发送评论
        stv_commen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_content_commen.getText().toString().equals("")) {
                    ToastUtils.showMessage("请输入评论内容");
                } else {
                    // Top-level comment with an empty pid; the popup closes right after sending,
                    // before the server answers.
                    sendCommen(et_content_commen.getText().toString(), did, "");
                    popupWindow.dismiss();
                    hideInput(DiasscuesActivity.this, stv_commen);
                }
            }
        });
        // Uses the system input-method animation, so the popup slides like a keyboard.
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);//显示弹窗
        // Ties the popup's life to the keyboard; see initSoftKeyBoardListener.
        initSoftKeyBoardListener(popupWindow);
    }


    private void sendCommen(String comment, String did, String pid) {
        // Text is Base64-encoded from the platform's default charset; DEFAULT also breaks lines
        // every 76 output characters and ends with a newline, so "hi" becomes "aGk=" plus a
        // newline.
        String en = Base64.encodeToString(comment.getBytes(), Base64.DEFAULT);

        // All four result callbacks dismiss the progress dialog, so every outcome ends it.
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("Discuss/addComment")
                .setParams("content", en)
                .setParams("did", did)
                .setParams("pid", pid)

                .build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String httpResult) {
                dismissProgressDialog();
                ToastUtils.showMessage("评论成功");
                // Reloads the list from the server after the comment is accepted.
                listManager.refresh();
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

    /**
     * 软键盘监听（监听软键盘高度：显示，隐藏）
     *
     * @param popupWindow
     */
    public void initSoftKeyBoardListener(final PopupWindow popupWindow) {
        // Only the hide event acts: when the keyboard goes down, the popup is dismissed with it.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }


            @Override
            public void keyBoardHide(int height) {
                popupWindow.dismiss();
            }
        });
    }

    //收起键盘
    public static void hideInput(Context context, View view) {
        // The view's window token picks the window, so any attached view in the screen works here.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * EventBus delivers every EventBusBundle to each subscriber here, so each one filters by its
     * own key. The list and its comment bar are DiasscusFragment's, which answers NOTIFY_DIASSCUES
     * and NOTIFY_COMMENT_REPLY itself.
     */
    @Subscribe
    public void notifyScaleMax(EventBusBundle msg) {
        if (msg.getKey().equals(SCALE_MAX)) {

        }
    }

    /**
     * When PreparedListener posts this key, prepareAsync has finished and start is allowed.
     */
    @Subscribe
    public void notifyPlay(EventBusBundle msg){
        if (msg.getKey().equals("NOTIFY_AUDIO_PLAY")){
            mediaPlayer.start();
        }
    }
    /**
     * Pauses the shared player for any NOTIFY_AUDIO_PAUSE post; the play and pause buttons here
     * are not swapped.
     */
    @Subscribe
    public void notifyPause(EventBusBundle msg){
        if (msg.getKey().equals("NOTIFY_AUDIO_PAUSE")){
            mediaPlayer.pause();
        }
    }
    /**
     * Same as showComment(did), except the send passes commId as pid, which makes the comment a
     * reply to that comment.
     */
    public void showComment(final String did,final String commId) {
        rl_diass_comment.setVisibility(View.VISIBLE);
        et_content_commen.setFocusable(true);
        et_content_commen.setFocusableInTouchMode(true);
        et_content_commen.requestFocus();
        CommonUtils.showSoft(this, et_content_commen);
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
            public void onClick(View view) {
                frameLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ABOVE, frameLayout.getId());
                rl_diass_comment.setLayoutParams(layoutParams);
                CommonUtils.hideSoft(DiasscuesActivity.this, et_content_commen);
                setEmojiconFragment(false);
            }
        });

        stv_commen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_content_commen.getText().toString().equals("")) {
                    ToastUtils.showMessage("请输入评论内容");
                } else {
                    sendCommen(et_content_commen.getText().toString(), did, commId);
                    hideInput(DiasscuesActivity.this, stv_commen);
                    if (frameLayout.getVisibility() == View.VISIBLE) {
                        frameLayout.setVisibility(View.GONE);
                    }
                    if(rl_diass_comment.getVisibility()==View.VISIBLE){
                        rl_diass_comment.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        rl_diass_comment.setLayoutParams(layoutParams);
                    }
                    et_content_commen.setText("");
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching the player that is released below.
        EventBus.getDefault().unregister(this);
        DiasscuesStatic.flag = false;
        // The lyric loop is cleared and the player is stopped and released when the screen is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mediaPlayer.stop();
        mediaPlayer.release();
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Backspace and emoji taps from the grid go to the newest fragment made by initFragment.
        diasscusFragment.onEmojiconBackspaceClicked(v);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        diasscusFragment.onEmojiconClicked(emojicon);
    }

    //Viedeo大屏幕
    @Override
    public void maxVideo(EventBusBundle msg) {
        if (gsyplayer_diary.getVisibility()==View.GONE){
            gsyplayer_diary.setVisibility(View.VISIBLE);
        }
        final DiassBean comment = (DiassBean) msg.getBundle().getSerializable("comment");
        // The video path from the bean is appended to a fixed host prefix.
        String source1 = "http://api.example"+comment.getVideo();
        gsyplayer_diary.setRotateViewAuto(true);
        gsyplayer_diary.setRotateWithSystem(true);
        gsyplayer_diary.setShowFullAnimation(true);
        gsyplayer_diary.setIsTouchWiget(false);
        // Items in category "4" get their cover image laid over the player; any other category
        // removes the last cover view.
        if (comment.getCategory().equals("4")){
            imageView = new ImageView(this);
            ImageLoad.loadImage(this,comment.getVideo_cover(),imageView);
            gsyplayer_diary.setBackground(null);
            gsyplayer_diary.addView(imageView);
        }else {
            gsyplayer_diary.removeView(imageView);
        }

        // This back button only releases playback; the player stays visible until the activity's
        // back press hides it.
        gsyplayer_diary.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GSYVideoManager.releaseAllVideos();
            }
        });
        // setUp must come before startPlayLogic, which starts loading the given url.
        gsyplayer_diary.setUp(source1,false,comment.getTitle());
        gsyplayer_diary.startPlayLogic();
    }
}
