/*
 * Fragment base that builds one progress dialog in onCreate and lets subclasses show or dismiss
 * it. The dialog is dismissed and released in onDestroy.
 */
package com.norsavel.star.common.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.norsavel.star.R;

public class BaseFragment extends Fragment {
    Dialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initProgressDialog();

    }

    private void initProgressDialog() {
        // Needs getContext(), so it runs from onCreate; before that the field is null and the show
        // methods do nothing.
        progressDialog = new Dialog(getContext(), R.style.dialog_progress);
        progressDialog.setContentView(R.layout.dialog_progress);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 显示进度条对话框
     */

    public void showprogressDialog() {
        if (progressDialog != null) progressDialog.show();
    }

    /**
     * 显示进度条对话框  点击界面不能取消
     */
    public void showprogressDialogCanNotCancel() {
        if (progressDialog != null) {
            // The non-cancelable flag stays on the dialog, so later showprogressDialog calls are
            // also non-cancelable.
            progressDialog.setCancelable(false);//返回键 is canceled
            progressDialog.show();
        }
    }

    /**
     * 显示进度条对话框  点击界面不能取消
     */
    public void showprogressTransparentDialog() {
        if (progressDialog != null) {
            // Same steps as showprogressDialogCanNotCancel.
            progressDialog.setCancelable(false);//返回键 is canceled
            progressDialog.show();
        }
    }

    /**
     * 隐藏进度条对话框
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // 释放资源
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared after dismissal, so the show and dismiss helpers do nothing once the fragment is
        // destroyed.
        progressDialog = null;
        super.onDestroy();
    }
}
