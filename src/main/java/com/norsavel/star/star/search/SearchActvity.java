/*
 * Shows a search box and hands its text to the product list. The search text and the soft
 * keyboard's search action both call search(), which trims the input, rejects an empty result with
 * a toast, and otherwise builds a ProSearchUpBean holding only the keyword before starting
 * ProListsActivity. The back text simply finishes the activity.
 */
package com.norsavel.star.star.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.utils.XStringUtils;
import com.norsavel.star.common.webview.WeightUtils;
import com.norsavel.star.star.pro.ProListsActivity;
import com.norsavel.star.star.pro.ProSearchUpBean;

/**
 * Search from the home search bar: the keyword opens the goods list filtered by it.
 */
public class SearchActvity extends BaseActivity implements View.OnClickListener {
    private TextView tv_back_search;
    private EditText et_search;
    private TextView tv_search;

    /**
     * Builds an explicit intent with no extras, so the screen always opens with an empty box.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActvity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_search);
        tv_back_search = (TextView) findViewById(R.id.tv_back_search);
        tv_back_search.setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        // The keyboard's search action runs the same search() as the button, so both paths share
        // the empty-input check.
        new WeightUtils().setSoftSearchClick(et_search, this, new WeightUtils.OnEdittextSoftClickListener() {
            @Override
            public void OnSoftClick() {
                search();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only these two ids are handled; a click from any other view does nothing.
        switch (v.getId()) {
            case R.id.tv_back_search:
                finish();
                break;
            case R.id.tv_search:
                search();
                break;
        }
    }

    private void search() {
        // Trimming first makes input of only spaces count as empty: "   " becomes "" and gets the
        // prompt.
        String keyword = et_search.getText().toString().trim();
        if (XStringUtils.isEmpty(keyword)) {
            // Shows the prompt and returns before any list is opened.
            ToastUtils.showMessage("请输入搜索内容");
            return;
        }
        ProSearchUpBean proSearchUpBean = new ProSearchUpBean();
        proSearchUpBean.setKeyword(keyword);
        // The keyword goes both as its own argument and inside the bean; the bean's other fields
        // stay null and pagesize stays 0.
        ProListsActivity.start(this, keyword, proSearchUpBean);
    }
}
