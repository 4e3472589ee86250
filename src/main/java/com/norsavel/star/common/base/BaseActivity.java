package com.norsavel.star.common.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.norsavel.star.R;
import com.norsavel.star.common.retrofithttp.CommenMethod;

public class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected CommenMethod commenMethod;
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        commenMethod = new CommenMethod(this);
        progressDialog = new Dialog(this, R.style.dialog_progress);
        progressDialog.setContentView(R.layout.dialog_progress);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 显示进度条对话框
     */
    public void showprogressDialog() {
        if (progressDialog != null && !isFinishing()) progressDialog.show();
    }

    /**
     * 隐藏进度条对话框
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }
}
