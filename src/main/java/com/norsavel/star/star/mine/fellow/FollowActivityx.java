/*
 * Lists the user's followed products with pull-to-refresh and load-more, and lets them unfollow
 * one or several products. ListManager drives the XRecyclerView: it posts to
 * User/getColProductList, passes each JSON page to ReceiveHttpData to parse into FellowBean, and
 * feeds a FellowAdapter built over its getAllList. Every unfollow path goes through
 * cancelCollectDialog, then cancelCollect posts User/delColProduct and, on success, clears the
 * adapter's selection and reloads.
 */
package com.norsavel.star.star.mine.fellow;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.ListManager;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.utils.XStringUtils;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.star.pro.ProDetialActivity;

import java.util.List;

public class FollowActivityx extends BaseActivity {
    private TitleBar titlebar_collect;
	private XRecyclerView xrv_fellowx;
	/**
	 * Toast text shown when a callback runs while listManager is still null.
	 */
	private static final String list_not_init = "列表控件未初始化完成，请稍后";
    /**
     * Created in initView. The title-bar and item callbacks read it, so each one checks it for
     * null first.
     */
    private ListManager<FellowBean> listManager;

    public static void start(Context context){
		Intent starter = new Intent(context, FollowActivityx.class);
		context.startActivity(starter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.transparencyBar(this);
		setContentView(R.layout.activity_fellowx);
		initView();
	}



    private void initView() {
        titlebar_collect = findViewById(R.id.titlebar_collect);
        titlebar_collect.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                if (listManager != null) {
                    // The cast holds because the adapter handed to listManager below is a
                    // FellowAdapter.
                    String choose = ((FellowAdapter) listManager.getAdapter()).getChoose();
                    if (!XStringUtils.isEmpty(choose)) {
                        cancelCollectDialog(choose);
                    }else {
                        ToastUtils.showMessage("请选择要取消收藏的商品");
                    }
                }else {
                    ToastUtils.showMessage(list_not_init);
                }
            }
        });

		xrv_fellowx = findViewById(R.id.xrv_fellowx);
		listManager = new ListManager<FellowBean>(this);
        listManager.setRecyclerView(xrv_fellowx)
                .setLayoutManagerType(LinearLayoutManager.VERTICAL)
				.setParamsObject(new Object())
                .setAdapter(new FellowAdapter(FollowActivityx.this,listManager.getAllList()))
                .setUrl("User/getColProductList")
                .isLoadMore(true)
				.isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String json) {
                        // Parses one page's JSON array into FellowBean objects, then turns them
                        // back into the JSONArray form that ListManager takes.
                        List<FellowBean> dataBeans = JSONObject.parseArray(json,FellowBean.class);
                        return ListManager.getJSONArrayFromList(dataBeans);
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
 
                        if (listManager != null) {
							// Active items ("1") open the product page; any other value, including
							// an empty string, shows the unfollow dialog for that item's mfid
							// instead.
							if (listManager.getAllList().get(position).getEffective().equals("1")) {
								ProDetialActivity.start(FollowActivityx.this, listManager.getAllList().get(position).getPid());
							}else {
								cancelCollectDialog(listManager.getAllList().get(position).getMfid());
							}
                        }else {
                            ToastUtils.showMessage(list_not_init);
                        }
                    }

                    @Override
                    public void OnItemLongClick(int position) {
                       
                        if (listManager != null) {
                        	FellowBean bean = listManager.getAllList().get(position);
                            // A long press always offers to unfollow, whether or not the item is
                            // active.
                            cancelCollectDialog(listManager.getAllList().get(position).getMfid());
                        }else {
                            ToastUtils.showMessage(list_not_init);
                        }
                    }

                    @Override
                    public void OnButtonClick(int position) {

                    }
                })
                .run();
        

    }

	/**
	 * 取消收藏
	 * @param id
	 */
    public void cancelCollectDialog(final String id) {
        // The negative button only dismisses the dialog. Only the positive button calls
        // cancelCollect, with the id captured here: a single mfid or a comma list.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否取消收藏商品？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelCollect(id);
            }
        });
        builder.show();
    }

	/**
	 * 取消收藏
	 */
	private void cancelCollect(String id) {

		// The progress dialog goes up before the request. All four result callbacks dismiss it, so
		// no outcome leaves it on screen.
		showprogressDialog();
		// The mfid parameter carries either one id or the comma-joined list from getChoose.
		XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder().setUrl("User/delColProduct")
				.setParams("mfid", id)
				.build();


		xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
			@Override
			public void onServerError() {
				dismissProgressDialog();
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
			public void onSuccess(String json) {
				// On success the selection map is emptied before the reload, because its keys are
				// positions. Kept keys would tick whatever rows land at those positions in the new
				// list.
				dismissProgressDialog();
				ToastUtils.showMessage("取消成功");
				((FellowAdapter) listManager.getAdapter()).map.clear();
				listManager.refresh();
			}
		});
	}
}
