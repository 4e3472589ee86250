package com.norsavel.star.common.dialog;

import android.content.Context;

/**
 * 星豆支付前的确认提示框，与 TipDialog 相同（构造时弹出），回调用 TipDialog.DialogButtonClick
 */
public class TipDialogStartBean extends TipDialog {

    public TipDialogStartBean(Context context, String msg, DialogButtonClick dialogButtonClick) {
        super(context, msg, dialogButtonClick);
    }
}
