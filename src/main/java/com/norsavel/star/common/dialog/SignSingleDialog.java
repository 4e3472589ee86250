/*
 * Shows a full-window sign notice in the MySignDialog style; tapping outside does not close it.
 */
package com.norsavel.star.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.norsavel.star.R;

/**
 * The layout is set up in the constructor, so the view exists before show(); the listener passed
 * to setOnKnowClickListener is invoked by the know button, and both buttons dismiss.
 */
public class SignSingleDialog extends Dialog {

    Button btn_sign_know;
    ImageView iv_dismiss_dialog;
    /**
     * Optional; when it is null, the know button only dismisses.
     */
    IOnKnowClickListener iOnKnowClickListener;

    public SignSingleDialog(Context context) {
        super(context, R.style.MySignDialog);
        setContentView(R.layout.module_layout_sign_single);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.getDecorView().setPadding(30, 0, 0, 30);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The window fills the screen in both directions, and the centering applies to the layout
        // inside it.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);

        btn_sign_know = (Button) this.findViewById(R.id.btn_sign_know);
        btn_sign_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog starts dismissing before the listener runs, so the listener can open
                // another window without this one on top.
                dismiss();
                if (iOnKnowClickListener != null) {
                    iOnKnowClickListener.knowClick();
                }
            }
        });
        iv_dismiss_dialog = (ImageView) this.findViewById(R.id.iv_dismiss_dialog);
        iv_dismiss_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon dismisses without calling the know listener, so callers can tell
                // the two exits apart.
                dismiss();
            }
        });
    }

    public interface IOnKnowClickListener {
        void knowClick();
    }

    public void setOnKnowClickListener(IOnKnowClickListener iOnKnowClickListener) {
        this.iOnKnowClickListener = iOnKnowClickListener;
    }
}
