/*
 * Shows a paged, pull-to-refresh list of discussion items loaded from "Index/comment" with type
 * "1", and lets a logged-in user comment on one of them. initDiass wires a ListManager to the
 * recycler view, and its item button callback checks login before opening a bottom popup with a
 * text field via showCommen. The popup's send button calls sendCommen, which posts the text and
 * the item's did to "Discuss/addComment". On success it dismisses the popup kept in commenPopup
 * and refreshes the list through the shared listManager.
 */
package com.norsavel.star.star.fragment.database;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.base.BaseFragment;
import com.norsavel.star.common.retrofithttp.CommenMethod;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.CommonUtils;
import com.norsavel.star.common.utils.ListManager;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.star.disscues.DiassBean;
import com.norsavel.star.star.disscues.DiassUpBean;
import com.norsavel.star.star.disscues.DisscuessAdapter;
import com.norsavel.star.star.disscues.send.SendDissActivity;
import com.norsavel.star.star.main.MainActivity;

import java.util.List;

/**
 * 二级页
 */
public class DissFragment extends BaseFragment {

    private TitleBar titlebar_diss;
    /**
     * Created in onCreateView and used at button-click time to run the login check before the
     * comment popup opens.
     */
    protected CommenMethod commenMethod;
    private XRecyclerView xrv_diss;
    /**
     * The adapter is handed listManager.getAllList(), so the list this manager fills is the one
     * the adapter draws and the one OnButtonClick indexes into.
     */
    private ListManager<DiassBean> listManager;
    /**
     * Holds the most recently shown popup; each showCommen call replaces it, and a successful send
     * dismisses whichever popup it holds.
     */
    private PopupWindow commenPopup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second, container, false);
        // The cast requires the host activity to extend BaseActivity.
        commenMethod = new CommenMethod((BaseActivity) getActivity());
        initView(view);
        return view;
    }

    private void initView(View view) {
        titlebar_diss = (TitleBar) view.findViewById(R.id.titlebar_diss);
        titlebar_diss.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onRightClick() {
               // The title bar's right button opens the screen for posting a new discussion.
               SendDissActivity.start(getActivity());
            }

            @Override
            public void onBackClick() {

            }
        });

        xrv_diss = (XRecyclerView) view.findViewById(R.id.xrv_diss);
        initDiass();
    }

    public void initDiass() {
        DiassUpBean diassUpBean = new DiassUpBean();
        diassUpBean.setType("1");
        // listManager must be assigned before the builder chain, because the chain reads
        // listManager.getAllList() for the adapter.
        listManager = new ListManager<DiassBean>((AppCompatActivity) getActivity());
        listManager.setRecyclerView(xrv_diss)
                .setLayoutManagerType(1)
                .setParamsObject(diassUpBean)
                .setAdapter(new DisscuessAdapter(getActivity(), listManager.getAllList(), getActivity()))
                .setUrl("Index/comment")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String result) {
                        // Parses the raw response as an array of DiassBean and converts it back to
                        // a JSONArray for ListManager.
                        List<DiassBean> list = JSONObject.parseArray(result, DiassBean.class);
                        return ListManager.getJSONArrayFromList(list);
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int i) {

                    }

                    @Override
                    public void OnButtonClick(final int i) {
                        commenMethod.isLogined(new CommenMethod.LoginClickListener() {
                            @Override
                            public void logined() {
                                // The position i is resolved only after login succeeds, so the
                                // item is read from the list as it stands at that moment.
                                showCommen(xrv_diss, listManager.getAllList().get(i).getDid());
                            }
                        });

                    }

                    @Override
                    public void OnItemLongClick(int i) {
                    }
                })
                .run();


    }

    /**
     * Builds and shows a full-width popup anchored to the bottom of parent, whose send button
     * comments on the item identified by did.
     */
    public void showCommen(View parent, final String did) {
        View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popu_commen, null);
        final EditText et_content_commen = (EditText) view.findViewById(R.id.et_content_commen);
        // Focus is forced onto the input and the soft keyboard is raised so the user can type at
        // once.
        et_content_commen.setFocusable(true);
        et_content_commen.setFocusableInTouchMode(true);
        et_content_commen.requestFocus();
        CommonUtils.showSoft((AppCompatActivity) getActivity(), et_content_commen);
        SuperTextView stv_commen = (SuperTextView) view.findViewById(R.id.stv_commen);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        commenPopup = popupWindow;
        // Focusable lets the EditText receive key input, and a background drawable is set so that
        // touches outside the popup dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Alpha is 1f here and again on dismiss, so the window stays fully opaque both while the
        // popup is open and after it closes.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 1f;
        getActivity().getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);

            }
        });
        stv_commen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time and sent as-is, so an empty field is also posted.
                sendCommen(et_content_commen.getText().toString(), did);
            }
        });

        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The cast requires the host to be MainActivity, which supplies the progress dialog shown for
     * the duration of the request.
     */
    private void sendCommen(String s, String did) {
        ((MainActivity) getActivity()).showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("Discuss/addComment")
                .setParams("content", s)
                .setParams("did", did)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
            // Every failure callback only hides the progress dialog; the popup stays open with the
            // typed text.
            @Override
            public void onNetWorkError() {
                ((MainActivity) getActivity()).dismissProgressDialog();
            }

            @Override
            public void onSuccess(String result) {
                ((MainActivity) getActivity()).dismissProgressDialog();
                ToastUtils.showMessage("评论成功");
                // Dismissing the popup restores the window alpha through its dismiss listener. The
                // refresh then reloads the list so it reflects the new comment.
                commenPopup.dismiss();
                listManager.refresh();
            }

            @Override
            public void onNoData() {
                ((MainActivity) getActivity()).dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                ((MainActivity) getActivity()).dismissProgressDialog();
            }
        });
    }
}
