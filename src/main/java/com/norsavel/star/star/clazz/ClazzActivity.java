/*
 * Shows a two-pane category picker: a left list of top-level categories fetched from
 * "index/getCategory", and a right list holding the children of the selected category. The left
 * selection can be changed by tapping a row or by touching a letter on the side bar. The
 * selections live in static fields of the two adapters, which onCreate resets. subjectBeans and
 * childBeans are refilled in place, so the adapters built on them only need notifyDataSetChanged.
 * Tapping a child opens a screen chosen by the child's type string, such as a product list, an
 * auction, a ticket page, a web page, a chest, an audio-visual page or a disclosure page.
 */
package com.norsavel.star.star.clazz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.data.CommonUrl;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.webview.WebViewActivity;
import com.norsavel.star.common.webview.WebviewRightView;
import com.norsavel.star.common.widget.SearchBarEdit;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.star.Chest.ChestIdActivity;
import com.norsavel.star.star.auction.AuctionDetailActivity;
import com.norsavel.star.star.audio_visual_library.PublicAudioVisualNewActivity;
import com.norsavel.star.star.disclose.DisClosesActivity;
import com.norsavel.star.star.pro.ProListsActivity;
import com.norsavel.star.star.pro.ProSearchUpBean;
import com.norsavel.star.star.widget.SideBar2;

import java.util.ArrayList;
import java.util.List;

/**
 * 类目/专题 选择分类
 */

public class ClazzActivity extends BaseActivity {
    private RecyclerView rv_subject_first;
    private RecyclerView rv_subject_second;
    /**
     * Holds the top-level categories from the last successful response. It is cleared and refilled
     * rather than reassigned, because this same list object is handed to SubjectFirstAdapter.
     */
    private ArrayList<SubjectBean.DataBean> subjectBeans = new ArrayList<>();
    /**
     * Holds the children of the currently selected top-level category. Every selection change
     * clears and refills it in place, because the list object is shared with SubjectSecondAdapter.
     */
    private ArrayList<SubjectBean.DataBean.ChildBean> childBeans = new ArrayList<>();
    private SubjectFirstAdapter subjectFirstAdapter;
    private SubjectSecondAdapter subjectSecondAdapter;
    private TitleBar titlebar_choosesubject;
    private ImageView iv_ad_clazz;
    public static final String SUBJECT_DATA = "SUBJECT_DATA";
    /**
     * Request code that the caller's onActivityResult receives when this screen is opened through
     * start(Activity).
     */
    public static final int START_CLAZZ_TK = 3000;
    private String is_auction;
    private String auction_id;

    ProSearchUpBean proSearchUpBean = new ProSearchUpBean();


    /**
     * Plain launch; the caller gets no result callback.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ClazzActivity.class);
        context.startActivity(intent);
    }

    /**
     * Launches for a result under START_CLAZZ_TK (3000), so the calling activity can match the
     * request code.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ClazzActivity.class);
        activity.startActivityForResult(intent,START_CLAZZ_TK);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_choosesubject);
        // These selection fields are static and outlive the activity, so they are reset on every
        // creation. 0 selects the first category, matching the default that getClazz loads, and -1
        // means no child is selected.
        SubjectFirstAdapter.currentSubject = 0;
        SubjectSecondAdapter.currentSubject2 = -1;
        // Views and adapters are built before the request starts, so the response has adapters to
        // notify.
        initView();
        getClazz();
    }

    private SideBar2 mLetterIndex;
    private TextView dialogTv;
    private SearchBarEdit sbc_choosesubject;

    private void initView() {
        dialogTv = (TextView) findViewById(R.id.dialog_tv);
        record_list_sb_letter = (SideBar2) findViewById(R.id.record_list_sb_letter);

        // The side bar shows the touched letter in dialogTv.
        record_list_sb_letter.setTextView(dialogTv);
        record_list_sb_letter.setOnTouchingLetterChangedListener(new SideBar2.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                Log.e("sssssssssssssssssssssss", "onTouchingLetterChanged: " + s);
                // getListName maps the letter to a top-level index, or returns -1 when nothing
                // matches; in that case, or when the index is already selected, nothing is
                // reloaded.
                int i = subjectFirstAdapter.getListName(s);
                if (i == -1) {
                    return;
                }

                if (SubjectFirstAdapter.currentSubject == i) {
                    return;
                } else {
                    indexposition = i;
                }
                Log.e("sssssssssssssssssss", "onTouchingLetterChanged: " + indexposition);
                SubjectFirstAdapter.currentSubject = i;
                subjectFirstAdapter.notifyDataSetChanged();
                childBeans.clear();
                // For example, a letter that maps to index 3 selects row 3 and swaps in
                // subjectBeans[3]'s children and image. It also clears the child selection back to
                // -1.
                childBeans.addAll(subjectBeans.get(i).getChild());

                ImageLoad.loadImage(subjectBeans.get(i).getImg(), iv_ad_clazz);
                SubjectSecondAdapter.currentSubject2 = -1;
                if (subjectSecondAdapter != null)
                    subjectSecondAdapter.notifyDataSetChanged();
            }
        });
        // The first list is built before the second; both must exist before getClazz's callback
        // refreshes them.
        initFirstSubject();
        initSecondSubject();
    }

    private void initSecondSubject() {
        titlebar_choosesubject = (TitleBar) findViewById(R.id.titlebar_choosesubject);
        RelativeLayout rl_titlebar = titlebar_choosesubject.findViewById(R.id.titlebar);
        // Restyles the shared title bar to a white background with black title text.
        rl_titlebar.setBackgroundResource(R.color.white);
        TextView tv_title = titlebar_choosesubject.findViewById(R.id.tv_title);
        tv_title.setTextColor(getResources().getColor(R.color.black));
        ImageView iv_back = titlebar_choosesubject.findViewById(R.id.iv_back_arror);


        sbc_choosesubject = (SearchBarEdit) findViewById(R.id.sbc_choosesubject);
        // Only the search bar's left button acts, and it closes the screen; the other callbacks
        // are left empty.
        sbc_choosesubject.setOnEditSearchClickListener(new SearchBarEdit.OnEditSearchClickListener() {
            @Override
            public void OnLeftClick() {
                finish();
            }

            @Override
            public void OnFouceChange() {

            }

            @Override
            public void OnSoftSearch() {

            }

            @Override
            public void OnRightClick() {

            }
        });
        // The banner image that shows the selected category's img; all three selection paths load
        // into it.
        iv_ad_clazz = (ImageView) findViewById(R.id.iv_ad_clazz);
        rv_subject_second = (RecyclerView) findViewById(R.id.rv_subject_second);
        // A GridLayoutManager with a span count of 1 lays the children out as a single column.
        rv_subject_second.setLayoutManager(new GridLayoutManager(this, 1));
        subjectSecondAdapter = new SubjectSecondAdapter(this, childBeans);
        rv_subject_second.setAdapter(subjectSecondAdapter);
        subjectSecondAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // Dispatches on the child's type string; a type not listed here does nothing on
                // tap.
                if (childBeans.get(position).getType().equals("1")) {
                    // For type 1 the tapped row becomes the selected child, a product list opens
                    // titled with the child's term_name, and the adapter is refreshed to redraw
                    // the selection.
                    SubjectSecondAdapter.currentSubject2 = position;
                    proSearchUpBean.setTerm_id("" + SubjectSecondAdapter.currentSubject2);
                    proSearchUpBean.setType("1");
                    ProSearchUpBean proSearchUpBean1 = new ProSearchUpBean();
                    proSearchUpBean1.setTerm_id("" + SubjectSecondAdapter.currentSubject2);
                    proSearchUpBean1.setType("1");
                    ProListsActivity.start(ClazzActivity.this, "" + childBeans.get(position).getTerm_name(), proSearchUpBean1, "" + childBeans.get(position).getTerm_id());

                    subjectSecondAdapter.notifyDataSetChanged();
                } else if (childBeans.get(position).getType().equals("5")) {
                    // For type 5, TickNewActivity opens with the child's star_id under the extra
                    // key "star_id".
                    Intent intent = new Intent(ClazzActivity.this, TickNewActivity.class);
                    intent.putExtra("star_id", childBeans.get(position).getStar_id());
                    startActivity(intent);
                } else if (childBeans.get(position).getType().equals("2")) {
                    // The tapped child's auction; nothing opens while it is empty.
                    if (!TextUtils.isEmpty(childBeans.get(position).getAuction_id()))
                        AuctionDetailActivity.start(ClazzActivity.this, childBeans.get(position).getAuction_id());
                } else if (childBeans.get(position).getType().equals("3")) {
                    // For type 3, a local bean shadows the field and carries the child's own
                    // term_id with type "1".
                    ProSearchUpBean proSearchUpBean = new ProSearchUpBean();
                    proSearchUpBean.setTerm_id(childBeans.get(position).getTerm_id());
                    proSearchUpBean.setType("1");
                    ProListsActivity.start(ClazzActivity.this, "1", "", proSearchUpBean);
                } else if (childBeans.get(position).getType().equals("4")) {
                    // For type 4, the static WebviewRightView flag is set before the web view
                    // starts, so the flag is already set when the page opens the choujiang_list
                    // URL.
                    WebviewRightView.webviewRightView = true;
                    WebViewActivity.start(ClazzActivity.this, new CommonUrl().choujiang_list);
                } else if (childBeans.get(position).getType().equals("6")) {
                    // Types 6, 8 and 7 each pass the child's star_id under the extra key "id" to
                    // their own screen.
                    Intent intent1 = new Intent(ClazzActivity.this, ChestIdActivity.class);
                    intent1.putExtra("id", childBeans.get(position).getStar_id());
                    startActivity(intent1);
                } else if (childBeans.get(position).getType().equals("8")) {
                    Intent intent2 = new Intent(ClazzActivity.this, PublicAudioVisualNewActivity.class);
                    intent2.putExtra("id", childBeans.get(position).getStar_id());
                    startActivity(intent2);
                } else if (childBeans.get(position).getType().equals("7")) {
                    Intent intent3 = new Intent(ClazzActivity.this, DisClosesActivity.class);
                    intent3.putExtra("id", childBeans.get(position).getStar_id());
                    startActivity(intent3);
                }

            }
        });
    }


    private void initFirstSubject() {
        rv_subject_first = (RecyclerView) findViewById(R.id.rv_subject_first);
        // The top-level categories are shown as a vertical list.
        rv_subject_first.setLayoutManager(new LinearLayoutManager(this));
        subjectFirstAdapter = new SubjectFirstAdapter(this, subjectBeans);
        rv_subject_first.setAdapter(subjectFirstAdapter);
        subjectFirstAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // A tap repeats the letter bar's steps without the same-index check, so tapping
                // the current row reloads its children and image.
                SubjectFirstAdapter.currentSubject = position;
                subjectFirstAdapter.notifyDataSetChanged();
                childBeans.clear();
                childBeans.addAll(subjectBeans.get(position).getChild());

                ImageLoad.loadImage(subjectBeans.get(position).getImg(), iv_ad_clazz);
                SubjectSecondAdapter.currentSubject2 = -1;
                if (subjectSecondAdapter != null)
                    subjectSecondAdapter.notifyDataSetChanged();


                // Shows a toast when the chosen category has no children; the right list is left
                // empty.
                if (childBeans.size() < 1) {
                    ToastUtils.showMessage("该分类下没有子科目");
                }

            }
        });
    }

    //获取分类列表
    private void getClazz() {

        // Each of the four callbacks below dismisses this dialog, so it closes whatever the
        // outcome.
        showprogressDialog();
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder().setUrl("index/getCategory")
                .setParams("none", "")
                .build();
        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();

            }

            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();
                // The response is parsed as a JSON array of DataBean and replaces the whole
                // top-level list.
                List<SubjectBean.DataBean> list = JSON.parseArray(response, SubjectBean.DataBean.class);
                subjectBeans.clear();
                subjectBeans.addAll(list);
                if (subjectFirstAdapter != null)
                    subjectFirstAdapter.notifyDataSetChanged();
                // The first category's children and image are shown by default, matching
                // currentSubject = 0 from onCreate. An empty array shows a toast and leaves the
                // right list unchanged.
                if (subjectBeans.size() > 0) {
                    List<SubjectBean.DataBean.ChildBean> child = subjectBeans.get(0).getChild();
                    ImageLoad.loadImage(subjectBeans.get(0).getImg(), iv_ad_clazz);
                    childBeans.clear();
                    childBeans.addAll(child);
                    if (subjectSecondAdapter != null)
                        subjectSecondAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showMessage("该分类下没有子分类");
                }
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
     * Last position picked through the letter bar; only the letter-bar handler writes it, so taps
     * on the first list do not update it.
     */
    int indexposition = 0;
    /**
     * The letter side bar; initView assigns it before attaching its listener.
     */
    private SideBar2 record_list_sb_letter;
}
