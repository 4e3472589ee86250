/*
 * Constructing this dialog shows a separate AlertDialog at once. That AlertDialog carries a
 * message and an OK control. This Dialog subclass is never shown itself. OK dismisses the
 * AlertDialog and calls onSure. Any dismissal, including the one OK causes, calls onDismiss, so an
 * OK tap leads to both callbacks.
 */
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

public class PaybackDialog extends Dialog {

	/**
	 * The window the user actually sees; calling dismiss() on this outer dialog does not close it.
	 */
	private AlertDialog dialog;

	public PaybackDialog(Context context, String msg, DialogButtonClick dialogButtonClick) {
		super(context);
		showdialog(context, msg, dialogButtonClick);
	}

	public void showdialog(Context context, String msg, final DialogButtonClick dialogButtonClick) {
		dialog = new AlertDialog.Builder(context).create();
		// show() comes first so that AlertDialog's own content is already in place; setting the
		// layout afterwards replaces it in the window.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_payback);
		// A transparent background lets the layout's own shape show instead of the default dialog
		// frame.
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);

		TextView tv_phone = (TextView) window.findViewById(R.id.tv_phone_payback);
		TextView tv_ok = (TextView) window.findViewById(R.id.tv_ok_payback);

		tv_phone.setText(msg);

		tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
		tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The callback is optional; with null, OK only closes the window.
                if (dialogButtonClick != null) {
                    dialogButtonClick.onSure();
                }
            }
        });
		// Fires on every dismissal, whether from OK, the back key or any other path.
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
