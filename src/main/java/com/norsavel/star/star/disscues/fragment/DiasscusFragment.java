/*
 * Shows a paged, pull-to-refresh list of discussion posts fetched from "Index/comment" through a
 * ListManager, and lets a logged-in user comment on a post or reply to a comment. A row's button
 * tap or a NOTIFY_COMMENT_REPLY event runs a login check and then showComment. That call opens the
 * input bar with the keyboard and an optional emoji panel. Its send button Base64-encodes the
 * text, posts it to "Discuss/addComment" and refreshes the list on success. EventBus subscriptions
 * last from onCreateView to onDestroy. Besides the reply event, they refresh the list, start or
 * pause the shared MediaPlayer, and pass full-screen video requests to a MaxVideoListener. The
 * list manager built during view creation must exist before onResume or any refreshing event runs.
 */
package com.norsavel.star.star.disscues.fragment;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseFragment;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.retrofithttp.CommenMethod;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.CommonUtils;
import com.norsavel.star.common.utils.ListManager;
import com.norsavel.star.common.utils.SoftKeyBoardListener;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.widget.DiassFilterBar;
import com.norsavel.star.common.widget.MediaPopuWindow;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.star.disscues.DiassBean;
import com.norsavel.star.star.disscues.DiassUpBean;
import com.norsavel.star.star.disscues.DisscuessAdapter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.util.List;

/**
 * Community discussion fragment
 */
public class DiasscusFragment extends BaseFragment implements EmojiconGridFragment.OnEmojiconClickedListener,EmojiconsFragment.OnEmojiconBackspaceClickedListener {
    private XRecyclerView xrv_diss;
    private StandardGSYVideoPlayer gsyplayer_diary;
    private DiassFilterBar filterbar;
    private ImageView imageView,iv_emoji;
   /** The host activity's player, handed on before the fragment is shown. */
   public MediaPlayer mediaPlayer = null;
    private MediaPopuWindow popuWindow = null;
    private int index = 0;
    private String categoryId = "";
    private Handler mHandler = new Handler();

    private RelativeLayout rl_diass_comment,pausebtn,playbtn;
    private FrameLayout fl_content,frameLayout;
    private EmojiconEditText et_content_commen;
    private SuperTextView stv_commen;
    private RelativeLayout search_no_view;
    /**
     * Built in initDiass; onResume, the refresh events and a successful send all call refresh on
     * it.
     */
    private ListManager<DiassBean> listManager;
    private boolean isEmpty = false;
    protected CommenMethod commenMethod;
    private TitleBar titlebar_diss;
    /**
     * Event key that makes notifyOrders reload the list.
     */
    public static final String NOTIFY_DIASSCUES = "NOTIFY_DIASSCUES";
   public static String SCALE_MAX = "scalemax";
    private static final String PLAY_STATUE = "playtest";

    /**
     * Receives the bundle of each SCALE_MAX event; while it is unset, such events only show a
     * toast.
     */
    public MaxVideoListener maxVideoListener;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_diasscus, container, false);
        // onCreateView can run again for the same fragment instance, and EventBus rejects
        // registering one subscriber twice, so registration happens only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        commenMethod= new CommenMethod(getActivity());
        initView(view);
        return  view ;

    }

    private void initView(View view) {
        xrv_diss = view.findViewById(R.id.xrv_diss);
        gsyplayer_diary = view.findViewById(R.id.gsyplayer_diary);
        // The full-screen button opens the player in a full-screen window over the host activity.
        gsyplayer_diary.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gsyplayer_diary.startWindowFullscreen(getActivity(), false, false);


            }
        });
        rl_diass_comment = view.findViewById(R.id.rl_diass_comment);
        et_content_commen = view.findViewById(R.id.et_content_commen);
        fl_content = view.findViewById(R.id.fl_content);
        search_no_view = view.findViewById(R.id.search_no_view);
        iv_emoji = view.findViewById(R.id.iv_emoji);
        stv_commen = view.findViewById(R.id.stv_commen);
        frameLayout = view.findViewById(R.id.emojicons);

        // cotegroyId is "" unless a caller assigns the public field before the view is created, so
        // by default the request carries an empty category id.
        initDiass(cotegroyId);
    }
    public String cotegroyId = "";
    /**
     * Each call builds a new ListManager and adapter bound to xrv_diss, so calling again with
     * another category id replaces the list and its request params. The request always carries
     * type "1".
     */
    public void initDiass(String cotegroyId){
        DiassUpBean diassUpBean = new DiassUpBean();
        diassUpBean.setType("1");
        diassUpBean.setCategory_id(cotegroyId);
        listManager = new ListManager<>(getActivity());
        listManager.setRecyclerView(xrv_diss)
                .setLayoutManagerType(1)
                .setParamsObject(diassUpBean)
                .setAdapter(new DisscuessAdapter(getActivity(),listManager.getAllList(), getActivity()))
                .setUrl("Index/comment")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String data) {
                        // The response data is parsed into DiassBean objects and turned back into
                        // a JSONArray for the manager. The empty-state view is hidden whenever
                        // data arrives and shown again by OnNull.
                        List<DiassBean> news = JSONObject.parseArray(data, DiassBean.class);
                        search_no_view.setVisibility(View.GONE);
                        return ListManager.getJSONArrayFromList(news);
                    }
                })
                .setOnNullListener(new ListManager.OnNullListener() {
                    @Override
                    public void OnNull() {
                        search_no_view.setVisibility(View.VISIBLE);

                    }
                }).setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int pos) {

                    }

                    @Override
                    public void OnItemLongClick(int pos) {

                    }

                    @Override
                    public void OnButtonClick(final int position) {
                        commenMethod.isLogined(new CommenMethod.LoginClickListener() {
                            @Override
                            public void logined() {
                                // The post's did is read only after login succeeds. It becomes the
                                // target of the new top-level comment.
                                String did = listManager.getAllList().get(position).getDid();
                                showComment(did);
                            }
                        });

                    }
                })
                .run();
    }
    /**
     * replace puts a fresh emoji fragment into the emojicons container, so opening the panel again
     * swaps the old one and does not stack fragments.
     */
    private void setEmojiconFragment(boolean useSystemDefault) {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.emojicons, EmojiconsFragment.newInstance(useSystemDefault))
                .commit();
    }
    /**
     * Opens the input bar for a top-level comment on post did. Each call reassigns the emoji and
     * send listeners, so the send button always targets the did from the latest call.
     */
    public void showComment(final String did){
        rl_diass_comment.setVisibility(View.VISIBLE);
        et_content_commen.setFocusable(true);
        et_content_commen.setFocusableInTouchMode(true);
        et_content_commen.requestFocus();
        CommonUtils.showSoft(getActivity(),et_content_commen);

        et_content_commen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        iv_emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // While the emoji panel is open, the input bar is anchored just above it and the
                // keyboard is hidden, so the panel takes the keyboard's place.
                relativeParams.addRule(RelativeLayout.ABOVE,frameLayout.getId());
                rl_diass_comment.setLayoutParams(relativeParams);
                CommonUtils.hideSoft((AppCompatActivity) getActivity(),et_content_commen);

                setEmojiconFragment(false);
            }
        });

       stv_commen.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Only an exactly empty field is rejected with a toast. Text made of spaces alone
               // is still sent.
               if(et_content_commen.getText().toString().equals("")){
                   ToastUtils.showMessage("请输入评论内容");
               }else{

                   // An empty pid marks the comment as top-level rather than a reply.
                   sendCommen(et_content_commen.getText().toString(),did, "");
                   hideInput(getActivity(),stv_commen);
                   if(frameLayout.getVisibility() == View.VISIBLE){
                       frameLayout.setVisibility(View.GONE);
                   }
                   if(rl_diass_comment.getVisibility() == View.VISIBLE){
                       rl_diass_comment.setVisibility(View.GONE);
                       RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                               RelativeLayout.LayoutParams.FILL_PARENT,
                               RelativeLayout.LayoutParams.WRAP_CONTENT);
                       // The bar is re-anchored to the bottom of the parent, so the next
                       // showComment does not place it above the now-hidden emoji panel.
                       relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                       rl_diass_comment.setLayoutParams(relativeParams);

                   }
                   // The field is cleared after the request starts; sendCommen has already
                   // received the text as a String.
                   et_content_commen.setText("");
               }
           }
       });
    }
    /**
     * Reply variant: same flow as the one-argument overload, but commId is sent as pid, so the new
     * comment is posted as a reply to that comment.
     */
    public void showComment(final String did , final String commId){
        rl_diass_comment.setVisibility(View.VISIBLE);
        et_content_commen.setFocusable(true);
        et_content_commen.setFocusableInTouchMode(true);
        et_content_commen.requestFocus();
        CommonUtils.showSoft(getActivity(),et_content_commen);

        et_content_commen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        iv_emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                relativeParams.addRule(RelativeLayout.ABOVE,frameLayout.getId());
                rl_diass_comment.setLayoutParams(relativeParams);
                CommonUtils.hideSoft((AppCompatActivity) getActivity(),et_content_commen);
                setEmojiconFragment(false);

            }
        });
        stv_commen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(et_content_commen.getText().toString().equals("")){
                    ToastUtils.showMessage("请输入评论内容");
                }else {

                    sendCommen(et_content_commen.getText().toString(),did,commId);
                    hideInput(getActivity(),stv_commen);
                    if(frameLayout.getVisibility() == View.VISIBLE){
                        frameLayout.setVisibility(View.GONE);
                    }
                    frameLayout.setVisibility(View.GONE);
                    if(rl_diass_comment.getVisibility() == View.VISIBLE){
                        rl_diass_comment.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.FILL_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        rl_diass_comment.setLayoutParams(relativeParams);
                    }
                    et_content_commen.setText("");
                }
            }
        });
    }
    /**
     * getBytes uses the platform charset, which is UTF-8 on Android and matches the adapter's
     * UTF-8 decode. With Base64.DEFAULT, "hi" encodes to "aGk=" plus a trailing newline, and the
     * adapter's DEFAULT decode ignores that newline.
     */
    private void sendCommen(String content, String did , String pid){
        // Comment content is sent Base64-encoded
        String encodeStr = Base64.encodeToString(content.getBytes(), Base64.DEFAULT);
        // The progress dialog shown here is dismissed in each of the four result callbacks below.
        showprogressDialog();

        new XRetrofitUtils.Builder()
                .setUrl("Discuss/addComment")
                .setParams("content",encodeStr)
                .setParams("did",did)
                .setParams("pid",pid)
                .build().AsynPost( new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                ToastUtils.showMessage("评论成功");
                // Reloading the list makes the new comment appear under its post.
                listManager.refresh();

            }

            // No-data, network-error and server-error results only close the dialog, with no
            // message to the user.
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
    public void onResume() {
        super.onResume();
        // onCreateView has already built listManager by this point, so each return to the screen
        // reloads the list from the server.
        listManager.refresh();
    }
    /**
     * Only the hide event acts. The given popup is dismissed whenever the soft keyboard closes.
     */
    public void initSoftKeyBoardListener(final PopupWindow popWindow){
        // Dismiss the popup when the soft keyboard hides
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                popWindow.dismiss();
            }
        });
    }
    /**
     * The keyboard is closed through the window token of whichever view is passed in, so any
     * attached view in the same window works.
     */
    public static void hideInput(Context context, View view){
        // Hide the soft keyboard
        InputMethodManager imm =  (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),0);
    }
    /**
     * Every EventBusBundle posted reaches all four subscriber methods here. Each one acts only
     * when the bundle's key matches its own constant.
     */
    @Subscribe
    public void notifyOrders(final EventBusBundle bundle){
        String key = bundle.getKey();
        if(key.equals(NOTIFY_DIASSCUES)){

            listManager.refresh();
        }
    }
    @Subscribe
    public void notifyScaleMax(final EventBusBundle bundle){
        String key = bundle.getKey();
        if(key.equals(SCALE_MAX)){
            // With no listener set, the event is dropped and only a toast is shown.
            if(maxVideoListener!=null){
                maxVideoListener.maxVideo(bundle);
            }else{
                ToastUtils.showMessage("监听为空！");
            }


        }
    }

    private class PreparedListener implements MediaPlayer.OnPreparedListener{

        public PreparedListener(int currentPosition) {

        }

        @Override
        public void onPrepared(MediaPlayer mp) {

        }
    }
    @Subscribe
    public void notifyPlay(EventBusBundle bundle) {
        String key = bundle.getKey();
        if (key.equals("NOTIFY_AUDIO_PLAY")) {
            // Start and pause act on the public mediaPlayer field, so the host must have assigned
            // it before these events are posted.
            mediaPlayer.start();
        }
    }
    @Subscribe
    public void notifyPause(EventBusBundle bundle) {
        String key = bundle.getKey();
        if(key.equals("NOTIFY_AUDIO_PAUSE")){
            mediaPlayer.pause();
        }
    }
    @Subscribe
    public void notifyCommentReply(EventBusBundle bundle) {
        String key = bundle.getKey();

        // The bundle carries commentPos, the position of the post in this list, plus commId and
        // comment, which is the text the reply addresses. For commentPos 2 the reply goes to post
        // getAllList().get(2) with pid set to commId.
        if(key.equals("NOTIFY_COMMENT_REPLY")){
            final Bundle bundle1 = bundle.getBundle();
            final int position = bundle1.getInt("commentPos");
            final String commId = bundle1.getString("commId");
            String comment = bundle1.getString("comment");
            // The hint is set before the login check, so it stays on the field even if the user
            // does not log in.
            et_content_commen.setHint("回复"+comment);
            commenMethod.isLogined(new CommenMethod.LoginClickListener() {
                @Override
                public void logined() {
                   String did = listManager.getAllList().get(position).getDid();
                    showComment(did,commId);
                }
            });
        }
    }

    public void setMaxViedoListener(MaxVideoListener maxViedoListener) {
        this.maxVideoListener = maxViedoListener;
    }

    public interface MaxVideoListener{
        void maxVideo(EventBusBundle bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreateView and ends all four subscriptions.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Inserts the tapped emoji into the comment field.
        EmojiconsFragment.input(et_content_commen,emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // The emoji panel's backspace deletes from the comment field, standing in for the hidden
        // keyboard.
        EmojiconsFragment.backspace(et_content_commen);

    }
}
