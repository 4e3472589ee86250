/*
 * Shows one image full screen under a black status bar, reading its address from the "url" extra
 * that start() puts in the Intent, and closes when the image is tapped.
 */
package com.norsavel.star.star.auction;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.common.utils.StatusBarUtils;

/**
 * 查看单张大图：extra "url" 为图片地址，点击关闭
 */
public class PicLookActivity extends BaseActivity {

    private ImageView iv_pic_look;

    /**
     * Opening the screen through this method keeps the extra key in step with the one onCreate
     * reads.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, PicLookActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_look);
        StatusBarUtils.setStatusBarARGBColor(this, Color.BLACK);
        iv_pic_look = (ImageView) findViewById(R.id.iv_pic_look);
        // If the extra is missing, getStringExtra gives null and that null goes straight to
        // ImageLoad.
        ImageLoad.loadImage(getIntent().getStringExtra("url"), iv_pic_look);
        iv_pic_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
