/*
 * Shows a paged list of discussion comments fetched from "Index/comment" with type "3", and lets
 * the user post either a comment on a discussion or a reply to a comment through a bottom input
 * bar with an emoji panel. onCreateView binds the views, registers with EventBus and calls
 * initDiass, which sets up ListManager. Item button clicks go through a login check into the
 * one-argument showComment, and setCommentData goes the same way into the two-argument one. Each
 * showComment wires the send button to its matching sendCommen, which posts Base64 text to
 * "Discuss/addComment" and refreshes the list on success. EventBus handlers feed emoji input and
 * backspace into the text field, and forward video and reply events to listeners set by the host.
 */
package com.norsavel.star.star.disscues.my;

import android.content.Context;
import android.os.Bundle;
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
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.base.BaseFragment;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.retrofithttp.CommenMethod;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.CommonUtils;
import com.norsavel.star.common.utils.ListManager;
import com.norsavel.star.common.utils.SoftKeyBoardListener;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.star.disscues.DiassBean;
import com.norsavel.star.star.disscues.DiassCommReplyActivity;
import com.norsavel.star.star.disscues.DiassUpBean;
import com.norsavel.star.star.disscues.DiasscuesActivity;
import com.norsavel.star.star.disscues.DisscuessAdapter;

import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

public class MyDissCommentFragment extends BaseFragment {

    private XRecyclerView xrv_comment;
    private RelativeLayout rl_diass_comment;
    private EmojiconEditText et_content_commen;
    private ImageView iv_emoji;
    private SuperTextView stv_commen;

    /**
     * Container R.id.emojicons that receives an EmojiconsFragment. While it is visible, the input
     * bar is laid out above it.
     */
    private FrameLayout frameLayout;

    /**
     * Owns the loaded items. Click positions and reply events index getAllList() directly, and the
     * list is refreshed after each successful send and on every resume.
     */
    ListManager<DiassBean> listManager;
    protected CommenMethod commenMethod;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_disscomment,null);
        // Paired with the unregister in onDestroyView, so the @Subscribe handlers below only
        // receive events while this view exists.
        EventBus.getDefault().register(this);

        xrv_comment = (XRecyclerView) view.findViewById(R.id.xrv_comment);
        rl_diass_comment = (RelativeLayout) view.findViewById(R.id.rl_diass_comment);
        et_content_commen = (EmojiconEditText) view.findViewById(R.id.et_content_commen);
        iv_emoji = (ImageView) view.findViewById(R.id.iv_emoji);
        stv_commen = (SuperTextView) view.findViewById(R.id.stv_commen);
        frameLayout = (FrameLayout) view.findViewById(R.id.emojicons);

        // Used as a login gate: the input bar is opened only from its logined callback.
        commenMethod = new CommenMethod(getActivity());

        // Must run after xrv_comment is bound, because initDiass hands that view to ListManager.
        initDiass();

        return view;
    }



    /**
     * Configures ListManager to request "Index/comment" with a DiassUpBean of type "3" as its
     * parameters, using linear layout type 1, load-more and pull-refresh; run() starts the first
     * load. The adapter is given the object returned by getAllList().
     */
    public void initDiass() {

        DiassUpBean diassUpBean = new DiassUpBean();
        diassUpBean.setType("3");

        listManager = new ListManager<>((AppCompatActivity) getActivity());
        listManager.setRecyclerView(xrv_comment)
                .setLayoutManagerType(1)
                .setParamsObject(diassUpBean)
                .setAdapter(new DisscuessAdapter(getActivity(), listManager.getAllList(), getActivity()))
                .setUrl("Index/comment")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String response) {
                        // The response is parsed into typed DiassBean objects, then converted back
                        // into a JSONArray, which is the form ListManager's callback must return.
                        List<DiassBean> diassBeanList = JSONObject.parseArray(response, DiassBean.class);
                        return ListManager.getJSONArrayFromList(diassBeanList);
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        // The position indexes the manager's list directly, and that item's did is
                        // handed to the reply screen.
                        DiassCommReplyActivity.start(getActivity(), listManager.getAllList().get(position).getDid());
                    }

                    @Override
                    public void OnButtonClick(final int position) {
                        // showComment is reached only through the logined callback, so the input
                        // bar opens only after the login check passes.
                        commenMethod.isLogined(new CommenMethod.LoginClickListener() {
                            @Override
                            public void logined() {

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
     * Each call replaces whatever is in the emoji container with a new EmojiconsFragment. It uses
     * the activity's fragment manager, not a child fragment manager, and both callers pass false.
     */
    private void setEmojiconFragment(boolean useSystemDefault) {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.emojicons, EmojiconsFragment.newInstance(useSystemDefault))
                .commit();
    }

    /**
     * Opens the input bar for a top-level comment on did. Each call reassigns the click listeners
     * on iv_emoji and stv_commen, so the did from the latest call is the one that gets sent.
     */
    public void showComment(final String did) {

        rl_diass_comment.setVisibility(View.VISIBLE);

        // The field is made focusable in both modes before requestFocus, because requestFocus
        // returns false on a view that is not focusable.
        et_content_commen.setFocusable(true);
        et_content_commen.setFocusableInTouchMode(true);
        et_content_commen.requestFocus();
        CommonUtils.showSoft(getActivity(), et_content_commen);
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
                // Shows the panel, then replaces the bar's layout params with a single ABOVE rule
                // so the bar sits on top of the panel.
                frameLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams relLayoutParams =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                relLayoutParams.addRule(RelativeLayout.ABOVE,frameLayout.getId());
                rl_diass_comment.setLayoutParams(relLayoutParams);

                // The keyboard is hidden so the emoji panel takes its place on screen.
                CommonUtils.hideSoft((AppCompatActivity) getActivity(),et_content_commen);

                setEmojiconFragment(false);


            }
        });

        stv_commen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is rejected with a toast; text made only of spaces
                // still passes and is sent.
                if (et_content_commen.getText().toString().equals("")) {
                    ToastUtils.showMessage("请输入评论内容");
                } else {
                    // The text is read and passed on before it is cleared below, so clearing the
                    // field does not affect the request.
                    sendCommen(et_content_commen.getText().toString(),did);
                    hideInput(getActivity(), stv_commen);
                    // These steps undo what the emoji button did: the panel is hidden and the bar
                    // is put back at ALIGN_PARENT_BOTTOM.
                    if (frameLayout.getVisibility() == View.VISIBLE) {
                        frameLayout.setVisibility(View.GONE);
                    }
                    if (rl_diass_comment.getVisibility() == View.VISIBLE) {
                        rl_diass_comment.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams relLayoutParams =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        rl_diass_comment.setLayoutParams(relLayoutParams);
                    }
                    et_content_commen.setText("");
                }
            }
        });
    }

    /**
     * The text goes as Base64 with the DEFAULT flag, which wraps lines and adds a trailing
     * newline. For example, "hi" gives bytes 0x68 0x69, which encode as "aGk=\n".
     */
    private void sendCommen(String comment,String did) {
        final String after = Base64.encodeToString(comment.getBytes(), Base64.DEFAULT);
        // The host activity must be a BaseActivity or this cast throws. All four result callbacks
        // dismiss the dialog, so it closes on any outcome.
        final BaseActivity activity = (BaseActivity) getActivity();
        activity.showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("Discuss/addComment")
                .setParams("content",after)
                .setParams("did",did)
                .build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                activity.dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {

                activity.dismissProgressDialog();
                ToastUtils.showMessage("评论成功");

                // The list is reloaded from the server so the new comment appears.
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
     * Reply variant of showComment with identical bar and emoji handling. The only difference is
     * that send routes to the three-argument sendCommen, which carries commId.
     */
    public void showComment(final String did, final String commId) {

        rl_diass_comment.setVisibility(View.VISIBLE);

        et_content_commen.setFocusable(true);
        et_content_commen.setFocusableInTouchMode(true);
        et_content_commen.requestFocus();
        CommonUtils.showSoft(getActivity(), et_content_commen);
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
                RelativeLayout.LayoutParams relLayoutParams =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                relLayoutParams.addRule(RelativeLayout.ABOVE,frameLayout.getId());
                rl_diass_comment.setLayoutParams(relLayoutParams);

                CommonUtils.hideSoft((AppCompatActivity) getActivity(),et_content_commen);

                setEmojiconFragment(false);
            }
        });

        stv_commen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_content_commen.getText().toString().equals("")) {
                    ToastUtils.showMessage("请输入评论内容");
                } else {
                    sendCommen(et_content_commen.getText().toString(),did,commId);
                    hideInput(getActivity(), stv_commen);
                    if (frameLayout.getVisibility() == View.VISIBLE) {
                        frameLayout.setVisibility(View.GONE);
                    }
                    if (rl_diass_comment.getVisibility() == View.VISIBLE) {
                        rl_diass_comment.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams relLayoutParams =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        rl_diass_comment.setLayoutParams(relLayoutParams);
                    }
                    et_content_commen.setText("");
                }
            }
        });
    }

    // Reply to an existing comment: commId is sent as the parent id
    private void sendCommen(String comment,String did,String commId) {
        final String after = Base64.encodeToString(comment.getBytes(), Base64.DEFAULT);
        // Unlike the two-argument sendCommen, the progress dialog here is the fragment's own,
        // shown and dismissed through BaseFragment rather than the activity.
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("Discuss/addComment")
                .setParams("content",after)
                .setParams("did",did)
                .setParams("pid",commId)
                .build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                ToastUtils.showMessage("评论成功");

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
     * Dismisses the given popup whenever the soft keyboard hides; the keyboard-show callback does
     * nothing.
     */
    public void initSoftKeyBoardListener(final PopupWindow popupWindow) {
        SoftKeyBoardListener.setListener(getActivity(),
                new SoftKeyBoardListener
                        .OnSoftKeyBoardChangeListener() {
                    //1、键盘显示
                    @Override
                    public void keyBoardShow(int height) {

                    }

                    //2、键盘消失

                    @Override
                    public void keyBoardHide(int height) {
                        popupWindow.dismiss();
                    }
                });
    }

    /**
     * Reads the list position, the parent comment id and the comment text from the event bundle; a
     * missing "commentPos" reads as 0. The hint becomes a fixed prefix followed by the comment
     * text, and after the login check the reply bar opens for that item's did.
     */
    public void setCommentData(EventBusBundle eventBusBundle) {

        final int position =  eventBusBundle.getBundle().getInt("commentPos");
        final String commId = eventBusBundle.getBundle().getString("commId");
        final String commentText = eventBusBundle.getBundle().getString("comment");

        et_content_commen.setHint("回复"+commentText);

        commenMethod.isLogined(new CommenMethod.LoginClickListener() {
            @Override
            public void logined() {
                // The position is resolved against the list as it stands when login succeeds.
                showComment(listManager.getAllList().get(position).getDid(),commId);
            }
        });
    }

    /**
     * Static helper that hides the soft keyboard for the window containing the view. Flags 0 means
     * no extra hide conditions.
     */
    public static void hideInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 隐藏键盘
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super stops events from reaching handlers that touch views of a
        // destroyed layout.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    IOnEventVideoMaxListener iOnEventVideoMaxListener;

    public interface IOnEventVideoMaxListener{
        void maxVideoComm(EventBusBundle eventBusBundle);
    }

    /**
     * Only events keyed SCALE_MAX are forwarded. The listener is called without a null check, so
     * it must be set before such an event arrives.
     */
    @Subscribe
    public void notifyScaleMax(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals(DiasscuesActivity.SCALE_MAX)) {
            iOnEventVideoMaxListener.maxVideoComm(eventBusBundle);
        }
    }

    IOnSetCommentDataListener iOnSetCommentDataListener;

    public interface IOnSetCommentDataListener{
        void setCommentC(EventBusBundle eventBusBundle);
    }

    /**
     * Forwards "NOTIFY_COMMENT_REPLY" events to the host. As above, setIOnSetCommentDataListener
     * must have been called first.
     */
    @Subscribe
    public void notifyCommentReply(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals("NOTIFY_COMMENT_REPLY")) {
            iOnSetCommentDataListener.setCommentC(eventBusBundle);
        }
    }


    public void setIOnEventVideoMaxListener(IOnEventVideoMaxListener iOnEventVideoMaxListener) {
        this.iOnEventVideoMaxListener = iOnEventVideoMaxListener;
    }

    public void setIOnSetCommentDataListener(IOnSetCommentDataListener iOnSetCommentDataListener) {
        this.iOnSetCommentDataListener = iOnSetCommentDataListener;
    }

    /**
     * Returns the same container as getFrameLayout.
     */
    public View getEmojiFrame() {
        return frameLayout;
    }

    public EmojiconEditText getEt_content_commen() {
        return et_content_commen;
    }

    /**
     * Replaces only the field reference. Listeners that read this field at event time, such as the
     * emoji handlers, will then use the new view.
     */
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
     * For INPUT_EMOJI events, takes the Emojicon stored under "emoji" and lets the emoji library
     * insert it into the input field.
     */
    @Subscribe
    public void notifyInputEmoji(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals(MydissActivity.INPUT_EMOJI)) {
            Bundle bundle = eventBusBundle.getBundle();
            Emojicon emojicon = bundle.getParcelable("emoji");
            EmojiconsFragment.input(et_content_commen,emojicon);
        }
    }

    /**
     * For BACKSPACE_EMOJI events, applies the emoji library's backspace to the input field, so the
     * emoji panel can edit text without the keyboard.
     */
    @Subscribe
    public void notifyBackSpaceEmoji(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals(MydissActivity.BACKSPACE_EMOJI)) {
            EmojiconsFragment.backspace(et_content_commen);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after run() in initDiass, so the
        // list is requested again when the fragment first appears and is reloaded after returning
        // from the reply screen.
        listManager.refresh();
    }
}
