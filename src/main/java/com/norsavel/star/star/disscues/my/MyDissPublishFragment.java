/*
 * Shows a pull-to-refresh, load-more list of discussion entries loaded from "Index/comment"
 * through ListManager, and lets a logged-in user post a comment or a reply about an entry. Tapping
 * an item opens GeXingYinYueActivity for that entry. Tapping an item's button, or a "commentPos"
 * bundle passed to setCommentData, goes through CommenMethod's login check before opening the
 * inline input bar, which has an emoji panel. Sending Base64-encodes the text, posts it to
 * "Discuss/addComment" and refreshes the list on success. EventBus events, registered in
 * onCreateView and unregistered in onDestroy, can trigger a refresh, forward a video-enlarge
 * request to the host, or type and delete emoji in the input.
 */
package com.norsavel.star.star.disscues.my;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.base.BaseFragment;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.retrofithttp.CommenMethod;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.CommonUtils;
import com.norsavel.star.common.utils.EmojiFilter;
import com.norsavel.star.common.utils.ListManager;
import com.norsavel.star.common.utils.SoftKeyBoardListener;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.star.audio_visual_library.GeXingYinYueActivity;
import com.norsavel.star.star.disscues.DiassBean;
import com.norsavel.star.star.disscues.DiassUpBean;
import com.norsavel.star.star.disscues.DiasscuesActivity;
import com.norsavel.star.star.disscues.DisscuessAdapter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

/**
 * Implements the emoji grid and backspace callbacks so that the EmojiconsFragment placed in
 * R.id.emojicons edits et_content_commen directly; the EventBus handlers further down do the same
 * when the host activity relays those clicks.
 */
public class MyDissPublishFragment extends BaseFragment implements EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener{
    private XRecyclerView xrv_public;
    private RelativeLayout rl_diass_comment;
    private EmojiconEditText et_content_commen;
    private ImageView iv_emoji;
    private SuperTextView stv_commen;
    /**
     * Created in initDiass, so every method that reads listManager needs onCreateView to have run
     * first; click handlers index getAllList() by adapter position.
     */
    ListManager<DiassBean> listManager;
    /**
     * Posting an EventBusBundle with this key makes notifyOrders reload the list.
     */
    public static final String NOTIFY_DIASSCUES_F = "NOTIFY_DIASSCUES";
    private FrameLayout frameLayout;
    /**
     * Login gate; the comment bars are opened only from its logined callback.
     */
    protected CommenMethod commenMethod;

    /**
     * Must be set through setIOnEventVideoMaxListener before a SCALE_MAX event arrives, because
     * notifyScaleMax calls it with no null check.
     */
    private IOnEventVideoMaxListener iOnEventVideoMaxListener;

    private StandardGSYVideoPlayer gsyplayer_diary;
    IOnSetCommentDataListener iOnSetCommentDataListener;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the layout_ attributes on the XML root are not applied against the
        // container.
        View view=inflater.inflate(R.layout.fragment_disspublic,null);
        // Paired with unregister in onDestroy; between the two, every EventBusBundle posted
        // reaches all four @Subscribe methods below.
        EventBus.getDefault().register(this);

        xrv_public=(XRecyclerView) view.findViewById(R.id.xrv_public);
        gsyplayer_diary=(StandardGSYVideoPlayer)view.findViewById(R.id.gsyplayer_diary);

        rl_diass_comment=(RelativeLayout) view.findViewById(R.id.rl_diass_comment);
        et_content_commen=(EmojiconEditText) view.findViewById(R.id.et_content_commen);
        iv_emoji=(ImageView)view.findViewById(R.id.iv_emoji);
        stv_commen=(SuperTextView)view.findViewById(R.id.stv_commen);
        frameLayout=(FrameLayout)view.findViewById(R.id.emojicons);
        commenMethod=new CommenMethod(getActivity());
        // Runs after the findViewById calls because it hands xrv_public to ListManager.
        initDiass();
        return view;
    }

    public void initDiass() {
        // Request parameter object sent with each "Index/comment" load; its type is fixed at "2".
        DiassUpBean diassUpBean = new DiassUpBean();
        diassUpBean.setType("2");

        // The host activity must be an AppCompatActivity or this cast throws ClassCastException.
        listManager = new ListManager<>((AppCompatActivity) getActivity());
        // The adapter receives listManager.getAllList(), the same list the click handlers index by
        // position; run() at the end of the chain starts the first load.
        listManager.setRecyclerView(xrv_public)
                .setLayoutManagerType(1)
                .setParamsObject(diassUpBean)
                .setAdapter(new DisscuessAdapter(getActivity(), listManager.getAllList(), getActivity()))
                .setUrl("Index/comment")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String s) {
                        // Parses the raw response as an array of DiassBean and converts it back to
                        // the JSONArray form ListManager expects.
                        return ListManager.getJSONArrayFromList(JSONObject.parseArray(s, DiassBean.class));
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        GeXingYinYueActivity.start(getActivity(), listManager.getAllList().get(position));

                    }

                    @Override
                    public void OnButtonClick(final int position) {
                        // showComment is reached only through this callback, so a user who is not
                        // logged in never sees the input bar.
                        commenMethod.isLogined(new CommenMethod.LoginClickListener() {
                            @Override
                            public void logined() {
                                // The did of the tapped entry is captured by the send button's
                                // listener and posted with the comment.
                                showComment(listManager.getAllList().get(position).getDid());
                            }
                        });
                    }

                    @Override
                    public void OnItemLongClick(int position) {

                    }
                }).run();
    }

    /**
     * Replaces whatever is in R.id.emojicons with a new EmojiconsFragment each time, using the
     * activity's fragment manager rather than this fragment's child manager; false asks the
     * library for its own emoji images instead of system ones.
     */
    private void setEmojiconFragment(boolean useSystemDefault) {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.emojicons, EmojiconsFragment.newInstance(useSystemDefault))
                .commit();
    }

    /**
     * 评论弹窗
     * @param view
     */
    public void showCommen(View view,final String did){

        // Popup variant of the comment input, with its own EditText and send button independent of
        // the inline bar; view serves only as the anchor for showAtLocation.
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popu_commen, null);
        final EditText et_content_commen=(EditText)layout.findViewById(R.id.et_content_commen);
        // Focusing the field before showSoft lets the keyboard open straight into it.
        et_content_commen.setFocusable(true);
        et_content_commen.setFocusableInTouchMode(true);
        et_content_commen.requestFocus();
        CommonUtils.showSoft(getActivity(),et_content_commen);
        final SuperTextView stv_commen=(SuperTextView)layout.findViewById(R.id.stv_commen);
        final  PopupWindow popupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup's EditText take input; outside-touch dismissal needs a
        // background drawable, here a fully transparent ColorDrawable(0).
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Alpha is set to 1, so the window is not dimmed; the dismiss listener writes 1 again.
        WindowManager.LayoutParams params=getActivity().getWindow().getAttributes();
        params.alpha=1f;
        getActivity().getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params=getActivity().getWindow().getAttributes();
                params.alpha=1f;
                getActivity().getWindow().setAttributes(params);
            }
        });

//评论监听
        stv_commen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                           // The emoji check runs before the empty check; only emoji-free,
                           // non-empty text is sent. The empty check compares with "" exactly, so
                           // text made only of spaces is still sent.
                           if(EmojiFilter.containsEmoji(et_content_commen.getText().toString())){
                               ToastUtils.showMessage("请不要输入表情");
                           }else {
                               if(et_content_commen.getText().toString().equals("")){
                                   ToastUtils.showMessage("请输入评论内容");
                               }else {
                                   // Two-argument sendCommen posts a new top-level comment; the
                                   // popup closes without waiting for the result.
                                   sendCommen(et_content_commen.getText().toString(),did);
                                   popupWindow.dismiss();
                                   hideInput(getActivity(),stv_commen);
                               }

                           }

            }
        });

        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod );
        //在底部显示
        popupWindow.showAtLocation(view,
                Gravity.BOTTOM, 0, 0);
        // Registered after the popup is shown; when the keyboard hides, the popup is dismissed.
        initSoftKeyBoardListener(popupWindow);
    }

    public void showComment(final String did){

        // Opens the inline bar for a new comment; each call replaces the click listeners on
        // iv_emoji and stv_commen, so sending always targets the did of the latest call.
        rl_diass_comment.setVisibility(View.VISIBLE);
        et_content_commen.setFocusable(true);
        et_content_commen.setFocusableInTouchMode(true);
        et_content_commen.requestFocus();
        CommonUtils.showSoft(getActivity(),et_content_commen);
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

                // Shows the emoji panel and replaces the bar's layout params with an ABOVE rule on
                // frameLayout so the bar sits on top of the panel, then hides the keyboard and
                // loads the emoji grid.
                frameLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams   layoutParams =
                        new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ABOVE, frameLayout.getId());
                rl_diass_comment.setLayoutParams(layoutParams);

                CommonUtils.hideSoft((AppCompatActivity) getActivity(),et_content_commen);
                setEmojiconFragment(false);


            }
        });
//评论监听
        stv_commen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the popup, no emoji filter is applied here, because the emoji panel is
                // how emoji get into this field.
                if(et_content_commen.getText().toString().equals("")){
                    ToastUtils.showMessage("请输入评论内容");
                }else {
                    sendCommen(et_content_commen.getText().toString(),did);
                    hideInput(getActivity(),stv_commen);
                    // After sending, the panel is hidden and the bar gets new params aligned to
                    // the parent bottom, undoing the ABOVE rule set by the emoji button.
                    if(frameLayout.getVisibility()==View.VISIBLE){
                        frameLayout.setVisibility(View.GONE);
                    }

                    if(rl_diass_comment.getVisibility()==View.VISIBLE){
                        rl_diass_comment.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams   layoutParams =
                                new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        rl_diass_comment.setLayoutParams(layoutParams);
                    }

                    // Cleared as soon as the request starts; since AsynPost is asynchronous, the
                    // text is gone even if the post then fails.
                    et_content_commen.setText("");
                }
            }
        });
    }


    /**
     * 回复评论输入栏
     * @param did
     */
    public void showComment(final String did, final String commId){

        // Same bar handling as showComment(did), except the send button posts with commId as pid
        // so the text becomes a reply to that comment.
        rl_diass_comment.setVisibility(View.VISIBLE);
        et_content_commen.setFocusable(true);
        et_content_commen.setFocusableInTouchMode(true);
        et_content_commen.requestFocus();
        CommonUtils.showSoft(getActivity(),et_content_commen);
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
                RelativeLayout.LayoutParams   layoutParams =
                        new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ABOVE, frameLayout.getId());
                rl_diass_comment.setLayoutParams(layoutParams);

                CommonUtils.hideSoft((AppCompatActivity) getActivity(),et_content_commen);
                setEmojiconFragment(false);


            }
        });
//评论监听
        stv_commen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(et_content_commen.getText().toString().equals("")){
                    ToastUtils.showMessage("请输入评论内容");
                }else {
                    // Three-argument overload: the reply is tied to both the entry did and the
                    // comment commId.
                    sendCommen(et_content_commen.getText().toString(),did,commId);

                    hideInput(getActivity(),stv_commen);
                    if(frameLayout.getVisibility()==View.VISIBLE){
                        frameLayout.setVisibility(View.GONE);
                    }

                    if(rl_diass_comment.getVisibility()==View.VISIBLE){
                        rl_diass_comment.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams   layoutParams =
                                new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        rl_diass_comment.setLayoutParams(layoutParams);
                    }

                    et_content_commen.setText("");
                }
            }
        });
    }
    /**
     * 回复评论
     * @param pid 回复的那个评论的id
     */
    private void sendCommen(final String content, final String did, final String pid){
        // The text is encoded with Base64.DEFAULT over the platform default charset, which also
        // wraps lines; for example "hi" becomes "aGk=" followed by a newline.
        String str=content;
        str=Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
        // Uses the fragment's own progress dialog; each of the four result callbacks dismisses it,
        // so it closes on every outcome.
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("Discuss/addComment")
                .setParams("content",str)
                .setParams("did",did)
                .setParams("pid",pid)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String string) {
                        dismissProgressDialog();
                        ToastUtils.showMessage("评论成功");
                        // Reloads the list so the new reply shows up.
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
     * 新增评论
     * @param content
     * @param did
     */
    private void sendCommen(final String content, final String did){
        String str=content;
        str=Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
        // The host must be a BaseActivity; this overload shows the activity's progress dialog, not
        // the fragment's.
        final BaseActivity activity=(BaseActivity)getActivity();
        activity.showprogressDialog();
        // No pid parameter, so the server receives a top-level comment on did.
        new XRetrofitUtils.Builder()
                .setUrl("Discuss/addComment")
                .setParams("content",str)
                .setParams("did",did)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        activity.dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String string) {
                        activity.dismissProgressDialog();
                        ToastUtils.showMessage("评论成功");
                        listManager.refresh();
                    }

                    @Override
                    public void onNoData() {
                        activity.dismissProgressDialog();
                    }

                    @Override
                    public void onServerError() {
                        activity.dismissProgressDialog();
                    }
                });
    }

    /**
     * 监听软键盘弹出状态
     */
    public void initSoftKeyBoardListener(final PopupWindow p){
        //创建全局监听
        SoftKeyBoardListener.setListener(getActivity(),new SoftKeyBoardListener.OnSoftKeyBoardChangeListener(){
            @Override
            public void keyBoardShow(int height) {
            }
            // Only the hide event does anything: closing the keyboard also closes popup p.
            @Override
            public void keyBoardHide(int height) {
                p.dismiss();
            }
        });
    }


    /**
     * 设置评论
     * @param eventBusBundle
     */
    public void setCommentData(EventBusBundle eventBusBundle){
        // commentPos must be a valid index into the loaded list, or get(position) throws; getInt
        // returns 0 and getString returns null when a key is absent.
        final int position=eventBusBundle.getBundle().getInt("commentPos");
        final String commId= eventBusBundle.getBundle().getString("commId");
        String comment=eventBusBundle.getBundle().getString("comment");
        // The hint is the prefix text joined with the replied comment's text, so the bar shows
        // what is being answered.
        et_content_commen.setHint("回复"+comment);
        commenMethod.isLogined(new CommenMethod.LoginClickListener() {
            @Override
            public void logined() {
                // Opens the reply bar for the entry at commentPos, passing commId as the reply
                // target.
                showComment(listManager.getAllList().get(position).getDid(), commId);
            }
        });
    }

    /**
     * Returns the same view as getFrameLayout, so the host can hide the emoji panel.
     */
    public View getEmojiFrame(){
        return frameLayout;
    }
    /**
     * These getters and setters let the host reach the bar's views; a setter only swaps the field,
     * so listeners attached by a later showComment call go to the new view.
     */
    public EmojiconEditText getEt_content_commen() {
        return et_content_commen;
    }

    public void setEt_content_commen(EmojiconEditText et_content_commen) {
        this.et_content_commen = et_content_commen;
    }

    public ImageView getIv_emoji() {
        return iv_emoji;
    }

    public void setIv_emoji(ImageView iv_emoji) {
        this.iv_emoji = iv_emoji;
    }

    public RelativeLayout getRl_diass_comment() {
        return rl_diass_comment;
    }

    public void setRl_diass_comment(RelativeLayout rl_diass_comment) {
        this.rl_diass_comment = rl_diass_comment;
    }

    public SuperTextView getStv_commen() {
        return stv_commen;
    }

    public void setStv_commen(SuperTextView stv_commen) {
        this.stv_commen = stv_commen;
    }

    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    public void setFrameLayout(FrameLayout frameLayout) {
        this.frameLayout = frameLayout;
    }

    /**
     * Hides the keyboard for the window holding view; view needs a window token, so it should be
     * attached.
     */
    public static void hideInput(Context ctx, View view) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Subscribe
    public  void notifyOrders(EventBusBundle eventBusBundle) {
        // All subscribers get every EventBusBundle, so each one filters by key; only
        // NOTIFY_DIASSCUES_F triggers a refresh.
        if (eventBusBundle.getKey().equals(NOTIFY_DIASSCUES_F)) {
          listManager.refresh();
        }
    }

    @Subscribe
    public void notifyScaleMax(EventBusBundle eventBusBundle) {
        // Enlarging the video is handed to the host activity through the listener instead of being
        // handled here.
        if (eventBusBundle.getKey().equals(DiasscuesActivity.SCALE_MAX)) {
            //通知Activity 将放大的事件 切换给activity
            iOnEventVideoMaxListener.maxVideo(eventBusBundle);
        }
    }

    public interface IOnEventVideoMaxListener{
        void maxVideo(EventBusBundle eventBusBundle);
    }

     @Subscribe
    public void notifyInputEmoji(EventBusBundle eventBusBundle) {

        // Emoji picked through the activity's relay are inserted at the cursor of the inline
        // input.
        if (eventBusBundle.getKey().equals(MydissActivity.INPUT_EMOJI)) {
            Emojicon emojicon = eventBusBundle.getBundle().getParcelable("emoji");
            EmojiconsFragment.input(et_content_commen, emojicon);
        }

    }




     @Subscribe
    public void notifyBackSpaceEmoji(EventBusBundle eventBusBundle) {

        // Backspace relayed by the activity deletes from the inline input, one emoji or character
        // at a time.
        if (eventBusBundle.getKey().equals(MydissActivity.BACKSPACE_EMOJI)) {
            EmojiconsFragment.backspace(et_content_commen);
        }

    }


    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Direct callback path when this fragment is the grid's listener; it edits the same field
        // as notifyInputEmoji.
        EmojiconsFragment.input(et_content_commen, emojicon);

    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(et_content_commen);

    }


    public void setIOnEventVideoMaxListener(IOnEventVideoMaxListener iOnEventVideoMaxListener) {
        this.iOnEventVideoMaxListener = iOnEventVideoMaxListener;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreateView, so no events reach this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    public void setIOnSetCommentDataListener(IOnSetCommentDataListener iOnSetCommentDataListener) {
        this.iOnSetCommentDataListener = iOnSetCommentDataListener;
    }

    /**
     * Callback type for passing comment data to a host; this fragment only stores the listener
     * given to its setter.
     */
    public interface IOnSetCommentDataListener{
        void  setComment(EventBusBundle eventBusBundle);
    }
}
