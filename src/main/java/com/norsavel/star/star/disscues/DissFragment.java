/*
 * Shows a pull-to-refresh, paged list of discussions and lets the user comment on one entry.
 * onCreateView inflates the layout. initView wires the title bar, whose right button opens the
 * posting screen, and then initDiass builds a ListManager. That manager requests the list with
 * type "1", turns each response into DiassBean items and gives its own list to the adapter. An
 * item's button opens a bottom popup through showCommen, and the popup's send view calls
 * sendCommen, which posts the comment and refreshes the same listManager on success.
 */
package com.norsavel.star.star.disscues;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.norsavel.star.common.base.BaseFragment;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.CommonUtils;
import com.norsavel.star.common.utils.ListManager;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.star.disscues.send.SendDissActivity;
import com.norsavel.star.star.main.MainActivity;

import java.util.List;

public class DissFragment extends BaseFragment{

    private TitleBar titlebar_diss;
    private XRecyclerView xrv_diss;
    /**
     * Created in initDiass and shared by the adapter (through getAllList), the item button handler
     * and sendCommen's refresh, so initDiass must run before any of these.
     */
    private ListManager<DiassBean> listManager;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second,container,false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        titlebar_diss = (TitleBar) view.findViewById(R.id.titlebar_diss);
        titlebar_diss.setOnTitlebarClickListener(new TitleBar.TitlebarClick(){

            @Override
            public void onBackClick() {

            }

            @Override
            public void onRightClick() {
                SendDissActivity.start(getActivity());
            }
        });

        xrv_diss = (XRecyclerView) view.findViewById(R.id.xrv_diss);

        // Runs only after xrv_diss is bound, because initDiass hands that view to the ListManager.
        initDiass();
    }

    public void initDiass() {


        DiassUpBean diassUpBean = new DiassUpBean();
        diassUpBean.setType("1");
        // The adapter below is built from listManager.getAllList(), so listManager must be
        // assigned before the chain reaches that argument; the cast needs an AppCompatActivity
        // host.
        listManager = new ListManager<>((AppCompatActivity) getActivity());
        listManager.setRecyclerView(xrv_diss)
                .setLayoutManagerType(1)
                .setParamsObject(diassUpBean)
                .setAdapter(new DisscuessAdapter(getActivity(), listManager.getAllList()))
                .setUrl("Discuss/index")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String httpString) {
                        List<DiassBean> data = JSONObject.parseArray(httpString, DiassBean.class);
                        return ListManager.getJSONArrayFromList(data);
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
                    public void OnButtonClick(int position) {
                        // position indexes the same list the adapter shows, so the did sent is the
                        // did of the tapped row.
                        showCommen( xrv_diss,listManager.getAllList().get(position).getDid());
                    }
                })
                .run();


    }

    /**
     * Builds a new popup on every call; did is captured by the send listener, so the comment is
     * tied to the row that opened the popup.
     */
    public void showCommen(View showParentView,String did){
        View popuView = ((LayoutInflater)getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popu_commen, null);

       final EditText et_content_commen = (EditText) popuView.findViewById(R.id.et_content_commen);
        // Focus is forced into the text field before the soft keyboard is shown, so typing goes
        // there at once.
        et_content_commen.setFocusable(true);
        et_content_commen.setFocusableInTouchMode(true);
        et_content_commen.requestFocus();
        CommonUtils.showSoft((AppCompatActivity)getActivity(),et_content_commen);
        SuperTextView stv_commen = (SuperTextView) popuView.findViewById(R.id.stv_commen);

        PopupWindow popupWindow = new PopupWindow(popuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup can take key input for the EditText, and outside-touchable lets a tap
        // outside dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Window alpha is set to 1 (fully opaque) here and again on dismiss, so the activity
        // behind is left undimmed.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 1f;
        getActivity().getWindow().setAttributes(lp);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        stv_commen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time and sent as it is, even when it is empty.
                sendCommen(et_content_commen.getText().toString(), did);
            }
        });
        // 设置好参数之后再show
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.showAtLocation(showParentView, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Every callback dismisses the progress dialog, so no outcome leaves it showing; the
     * MainActivity cast throws ClassCastException under any other host.
     */
    private void sendCommen(String content, String did) {
        final MainActivity activity = (MainActivity) getActivity();
        activity.showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("Discuss/addComment")
                .setParams("content",content)
                .setParams("did",did)
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                activity.dismissProgressDialog();
            }

            @Override
            public void onSuccess(String result) {
                activity.dismissProgressDialog();
                ToastUtils.showMessage("评论成功");
                // Reloads the list through the shared manager so that it reflects the posted
                // comment.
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
}
