/*
 * Shows a list of strings in a centered window a third of the screen tall. A tap on a row passes
 * its position to the listener set through setIOnItemClickListener, and the close icon dismisses
 * the window. The list can be supplied before or after the window is created.
 */
package com.norsavel.star.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.norsavel.star.R;
import com.norsavel.star.star.ticket.RecyclerDialogAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecyclerDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private RecyclerView rv_dialog;
    private ImageView iv_cart_dialog_close;
    private RecyclerDialogAdapter recyclerDialogAdapter;
    private List<String> mList;
    /**
     * Not null-checked when a row is tapped, so it must be set before the list can be tapped.
     */
    private IOnItemClickListener iOnItemClickListener;

    public RecyclerDialog(Context context) {
        super(context, R.style.MyCartDialog);
        this.mContext = context;
    }

    public RecyclerDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    protected RecyclerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recycler_dialog);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // Pads the window 30 px on the left and 30 px at the bottom.
        dialogWindow.getDecorView().setPadding(30, 0, 0, 30);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // A third of the display height, e.g. 1920 px gives 640 px. The width follows the content.
        lp.height = getWindow().getWindowManager().getDefaultDisplay().getHeight() / 3;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);

        rv_dialog = (RecyclerView) this.findViewById(R.id.rv_dialog);
        iv_cart_dialog_close = (ImageView) this.findViewById(R.id.iv_cart_dialog_close);
        iv_cart_dialog_close.setOnClickListener(this);

        // A grid with a span count of 1 lays the rows out as a single column.
        rv_dialog.setLayoutManager(new GridLayoutManager(mContext, 1));
        // The adapter is given the list current at onCreate; a later setListData builds a new
        // adapter around the new list.
        showList();
    }

    /**
     * Builds a fresh adapter each time and reconnects its item taps to this dialog's listener.
     */
    private void showList() {
        recyclerDialogAdapter = new RecyclerDialogAdapter(mContext, mList);
        recyclerDialogAdapter.setOnItemClickListener(new RecyclerDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                iOnItemClickListener.onItemClick(position);
            }
        });
        rv_dialog.setAdapter(recyclerDialogAdapter);
    }

    /**
     * Stores the list; if the dialog has already been created, a new adapter is built around it.
     */
    public void setListData(List<String> list) {
        this.mList = list;
        // The adapter is null until onCreate runs, so calling this before show() only stores the
        // list for onCreate to use.
        if (recyclerDialogAdapter != null) {
            showList();
        }
    }


    private List<String> initData() {
        List<String> list = new ArrayList<>();
        list.add("");
        list.add("");
        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cart_dialog_close:
                dismiss();
                break;
        }
    }

    public interface IOnItemClickListener {
        void onItemClick(int position);
    }

    public void setIOnItemClickListener(IOnItemClickListener iOnItemClickListener) {
        this.iOnItemClickListener = iOnItemClickListener;
    }
}
