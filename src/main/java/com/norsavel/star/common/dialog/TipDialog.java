package com.norsavel.star.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norsavel.star.R;

/**
 * 确认提示框：构造时即弹出，显示 msg 和“取消”“确定”。
 * 和 PaybackDialog 一样，外层 Dialog 本身不显示，看到的是构造里建的 AlertDialog。
 */
public class TipDialog extends Dialog {

    private AlertDialog dialog;

    public TipDialog(Context context, String msg, DialogButtonClick dialogButtonClick) {
        super(context);
        showdialog(context, msg, dialogButtonClick);
    }

    public void showdialog(Context context, String msg, final DialogButtonClick dialogButtonClick) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.widget_dialog_tip);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        TextView tv_msg = (TextView) window.findViewById(R.id.tv_msg_tip);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel_tip);
        TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure_tip);
        tv_msg.setText(msg);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (dialogButtonClick != null) {
                    dialogButtonClick.onSure();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogButtonClick != null) {
                    dialogButtonClick.onDismiss();
                }
            }
        });
    }

    public interface DialogButtonClick {
        void onSure();

        void onDismiss();
    }
}
