/*
 * A row of five filter labels that acts as a single-choice selector. Tapping one restyles all
 * labels, then notifies the registered listener through the method for that label. The views list
 * holds the labels in a fixed order whose indices match the positions the handlers pass to
 * setUiData, so the list and the handlers must change together. The first label starts highlighted
 * without touching the others, which keep their layout styling until the first tap.
 */
package com.norsavel.star.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DiassFilterBar extends RelativeLayout {
    private TextView tv_diass_all,tv_diass_video,tv_diass_sound,tv_diass_hot,tv_diass_time;
    private List<TextView> views = new ArrayList<>();
    /**
     * Optional; each click handler checks it for null, so taps before registration only change
     * styling.
     */
    IOnDiassFilterListener iOnDiassFilterListener;
    public DiassFilterBar(final Context context) {
        this(context,null);
    }

    public DiassFilterBar(final Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DiassFilterBar(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with attachToRoot true adds the layout as this view's child and returns this
        // view, so lookups search that subtree.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_diass_filterbar, this, true);
        tv_diass_all = (TextView) view.findViewById(R.id.tv_diass_lable1);
        tv_diass_video = (TextView) view.findViewById(R.id.tv_diass_lable2);
        tv_diass_sound = (TextView) view.findViewById(R.id.tv_diass_lable3);
        tv_diass_hot = (TextView) view.findViewById(R.id.tv_diass_lable4);
        tv_diass_time = (TextView) view.findViewById(R.id.tv_diass_lable5);
        //默认第一个文字为选中状态
        tv_diass_all.setTextColor(context.getResources().getColor(R.color.color_F54B64));
        tv_diass_all.setTextSize(20);
        // Order fixes the indices: all 0, video 1, sound 2, hot 3, time 4.
        views.add(tv_diass_all);
        views.add(tv_diass_video);
        views.add(tv_diass_sound);
        views.add(tv_diass_hot);
        views.add(tv_diass_time);

        tv_diass_all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Styling runs before the callback, so a listener that reads the labels sees the
                // new selection.
                setUiData(context,0);
                if (iOnDiassFilterListener != null) {
                    iOnDiassFilterListener.OnAllClick();
                }
            }
        });
        tv_diass_video.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setUiData(context,1);
                if (iOnDiassFilterListener != null) {
                    iOnDiassFilterListener.OnVideoClick();
                }
            }
        });
        tv_diass_sound.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setUiData(context,2);
                if (iOnDiassFilterListener != null) {
                    iOnDiassFilterListener.OnSoundClick();
                }
            }
        });
        tv_diass_hot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setUiData(context,3);
                if (iOnDiassFilterListener != null) {
                    iOnDiassFilterListener.OnHotClick();
                }
            }
        });
        tv_diass_time.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setUiData(context,4);
                if (iOnDiassFilterListener != null) {
                    iOnDiassFilterListener.OnTimeClick();
                }
            }
        });
    }

    /**
     * The label at position gets the highlight color at text size 20, and every other label gets
     * the muted color at 14. For example, position 2 highlights only the sound label. An
     * out-of-range position leaves all labels muted.
     */
    private void setUiData(Context context, int position) {

        // An empty list shows a toast and changes no styling.
        if (views.size() > 0) {
            for (int i = 0; i < views.size(); i++) {
                if (i == position) {
                    views.get(i).setTextColor(context.getResources().getColor(R.color.color_F54B64));
                    views.get(i).setTextSize(20);
                } else {
                    views.get(i).setTextColor(context.getResources().getColor(R.color.color_9E9DA1));
                    views.get(i).setTextSize(14);
                }

            }
        }else{
            ToastUtils.showMessage("初始化未完成");
        }
    }

    public void setIOnDiassFilterListener(IOnDiassFilterListener iOnDiassFilterListener) {
        this.iOnDiassFilterListener = iOnDiassFilterListener;
    }

    public interface  IOnDiassFilterListener {
        void OnAllClick();

        void OnVideoClick();

        void OnSoundClick();

        void OnHotClick();

        void OnTimeClick();
    }
}
