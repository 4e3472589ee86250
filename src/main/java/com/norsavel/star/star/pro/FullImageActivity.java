/*
 * Shows a list of image addresses in a ViewPager, one ImageView per page, with a page counter.
 * onCreate takes the list from the intent and picks the start page, then builds an adapter that
 * creates and removes image views as the pager needs them. A page listener keeps the counter in
 * step with the visible page.
 */
package com.norsavel.star.star.pro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.star.disclose.adapter.StaticPicIndex;

import java.util.ArrayList;

/**
 * 全屏看图：左右滑动浏览一组图片地址，点击图片关闭。
 * 起始页取 StaticPicIndex.index（爆料九宫格点击时设置），取后归零，其他入口从第一张开始。
 */
public class FullImageActivity extends BaseActivity {

    private ViewPager vp_full_image;
    private TextView tv_full_image_index;
    private ArrayList<String> images;

    /**
     * A null list is accepted; the screen then shows no pages and an empty counter.
     */
    public static void start(Context context, ArrayList<String> images) {
        Intent intent = new Intent(context, FullImageActivity.class);
        intent.putStringArrayListExtra("images", images);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        StatusBarUtils.setStatusBarARGBColor(this, Color.BLACK);
        images = getIntent().getStringArrayListExtra("images");
        // Falls back to an empty list so the adapter and the counter never touch a null list.
        if (images == null) {
            images = new ArrayList<>();
        }
        int index = StaticPicIndex.index;
        StaticPicIndex.index = 0;
        // Guards against a stale or out-of-range index: with 3 images and an index of 5, the pager
        // starts at page 0 instead.
        if (index < 0 || index >= images.size()) {
            index = 0;
        }

        vp_full_image = (ViewPager) findViewById(R.id.vp_full_image);
        tv_full_image_index = (TextView) findViewById(R.id.tv_full_image_index);
        vp_full_image.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page key is the ImageView itself, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(FullImageActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoad.loadImage(images.get(position), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The view must be added to the container before it is returned, or the pager
                // shows an empty page.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view when the pager drops a page keeps only the pages near the
                // current one attached.
                container.removeView((View) object);
            }
        });
        vp_full_image.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // With index 0 the pager is already on that page and onPageSelected does not fire, so the
        // counter is also set directly on the next line.
        vp_full_image.setCurrentItem(index);
        showIndex(index);
    }

    //页码，如 2/5
    private void showIndex(int position) {
        // position is zero-based, so the fourth of six images reads 4/6; an empty list clears the
        // counter instead of showing 1/0.
        tv_full_image_index.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }
}
