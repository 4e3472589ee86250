package com.norsavel.star.common.dialog;

import android.content.Context;

/**
 * 与 TipDialog 相同的确认提示框（构造时弹出），回调用 TipDialog.DialogButtonClick
 */
public class TipDialog6 extends TipDialog {

    public TipDialog6(Context context, String msg, DialogButtonClick dialogButtonClick) {
        super(context, msg, dialogButtonClick);
    }
}
