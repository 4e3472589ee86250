/*
 * Shows a popup holding two choices, one for video and one for audio, and forwards a tap on either
 * to a listener the caller registers. The constructor inflates the content layout, wires both
 * items to that listener and makes the popup outside-touchable.
 */
package com.norsavel.star.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norsavel.star.R;

public class MediaPopuWindow extends PopupWindow {


    private TextView tvVideoUp;
    private TextView tvAudioUp;

    public MediaPopuWindow(Context context) {
        this(context,null);
    }

    public MediaPopuWindow(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MediaPopuWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with no parent, so the root's layout width and height attributes are dropped.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_layout1, null);
        tvVideoUp = view.findViewById(R.id.tv_video_up);
        tvAudioUp = view.findViewById(R.id.tv_audio_up);
        tvAudioUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The listener field is read at click time, so setIOnPopItemClickListener must be
                 // called before the popup is shown. A tap with no listener set throws a
                 // NullPointerException.
                 iOnPopItemClickListener.audioUp();
            }
        });
        tvVideoUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iOnPopItemClickListener.videoUp();
            }
        });
        // Lets the popup receive touches that land outside its window.
        setOutsideTouchable(true);
        setContentView(view);
    }

    private IOnPopItemClickListener iOnPopItemClickListener;



    public void setIOnPopItemClickListener(IOnPopItemClickListener listener) {
        iOnPopItemClickListener = listener;
    }

    public interface IOnPopItemClickListener {
        void videoUp();
        void audioUp();
    }
}
