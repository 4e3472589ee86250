/*
 * Hosts a two-page "my posts / my comments" screen in which a ViewPager and a TabLayout are kept
 * on the same page, and both fragments report video and comment events back to this activity. A
 * single video player in the activity's layout is shared by both pages: a fragment's enlarge event
 * shows it, loads the item's video and starts playback. Emoji clicks are rebroadcast on the
 * default EventBus, and comment-reply events from the bus are forwarded to whichever page is
 * current. Back presses close the current page's overlays, the keyboard and the player one at a
 * time before the activity finishes.
 */
package com.norsavel.star.star.disscues.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.star.disscues.DiassBean;
import com.norsavel.star.star.disscues.DiasscuesActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

public class MydissActivity extends BaseActivity implements
        MyDissPublishFragment.IOnEventVideoMaxListener,
        MyDissCommentFragment.IOnEventVideoMaxListener,
        EmojiconGridFragment.OnEmojiconClickedListener,
        EmojiconsFragment.OnEmojiconBackspaceClickedListener,
        MyDissPublishFragment.IOnSetCommentDataListener,
        MyDissCommentFragment.IOnSetCommentDataListener {

    private TitleBar titlebar_mydiss;
    private StandardGSYVideoPlayer gsyplayer_diary;
    private TabLayout tl_mydiss;
    private ViewPager vp_diss;
    private MyDissPublishFragment dissPublishFragment;
    private MyDissCommentFragment myDissCommentFragment;
    private DissVpAdapter dissVpAdapter;


    /**
     * Opens this screen from any Context, passing no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MydissActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made transparent before the layout is set.
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_mydiss);
        // Registration here is paired with unregistration in onDestroy, so the bus holds no
        // reference to a destroyed activity.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        titlebar_mydiss = ((TitleBar) findViewById(R.id.titlebar_mydiss));
        titlebar_mydiss.setTitleTextColor(getResources().getColor(R.color.color_030303));
        titlebar_mydiss.setTitleBarBackgroundColor(getResources().getColor(R.color.white));
        titlebar_mydiss.setTitleBarTopViewColor(getResources().getColor(R.color.white));

        gsyplayer_diary = ((StandardGSYVideoPlayer) findViewById(R.id.gsyplayer_diary));

        vp_diss = ((ViewPager) findViewById(R.id.vp_diss));
        tl_mydiss = ((TabLayout) findViewById(R.id.tl_mydiss));

        // The list order sets the page indexes: index 0 is the publish fragment and index 1 the
        // comment fragment, which onBackPressed and notifyCommentReply depend on.
        List<Fragment> fragments = new ArrayList<>();

        dissPublishFragment = new MyDissPublishFragment();
        dissPublishFragment.setIOnEventVideoMaxListener(this);//监听 视频点击放大事件
        dissPublishFragment.setIOnSetCommentDataListener(this);//监听 评论按钮点击事件

        myDissCommentFragment = new MyDissCommentFragment();
        myDissCommentFragment.setIOnEventVideoMaxListener(this);
        myDissCommentFragment.setIOnSetCommentDataListener(this);

        fragments.add(dissPublishFragment);
        fragments.add(myDissCommentFragment);

        dissVpAdapter = new DissVpAdapter(getSupportFragmentManager(), fragments);

        vp_diss.setAdapter(dissVpAdapter);
        vp_diss.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the tab fires onTabSelected, which calls setCurrentItem with the page
                // already shown, so the two listeners don't keep calling each other.
                tl_mydiss.getTabAt(position).select();
                dissVpAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        vp_diss = ((ViewPager) findViewById(R.id.vp_diss));

        // Titles are added in the same order as the fragments, so tab i labels page i.
        List<String> titles = new ArrayList<>();
        titles.add("我发布的");
        titles.add("我评论的");

        iniTablayout(titles);
    }

    /**
     * Adds one tab per title and makes a tab tap move the pager to that tab's index.
     */
    public void iniTablayout(List<String> list) {

        // Fixed mode gives each tab an equal share of the width.
        tl_mydiss.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < list.size(); i++) {
            tl_mydiss.addTab(tl_mydiss.newTab().setText(list.get(i).toString()));
        }

        tl_mydiss.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                vp_diss.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    /**
     * Cover image placed over the player for category "4" items; it is kept in a field so the next
     * enlarge event or a back press can take it off.
     */
    ImageView imageView;

    /**
     * Shows the shared player for a SCALE_MAX event and starts the item's video; any other key
     * only clears the old cover.
     */
    public void notifyScaleMax(EventBusBundle busBundle) {
        // Runs before the key check, so every call clears the cover from the previous video.
        if (imageView != null)
            gsyplayer_diary.removeView(imageView);

        if (busBundle.getKey().equals(DiasscuesActivity.SCALE_MAX)) {

            if (gsyplayer_diary.getVisibility() == View.GONE) {
                gsyplayer_diary.setVisibility(View.VISIBLE);
            }

            Bundle bundle = busBundle.getBundle();

            // The event bundle must carry a serializable DiassBean under "comment".
            DiassBean diassBean = (DiassBean) bundle.getSerializable("comment");

            // The bean's video field is a path, made absolute by putting a fixed base address in
            // front of it.
            String url = "http://app.example" + diassBean.getVideo();

            //自动旋转
            gsyplayer_diary.setRotateViewAuto(true);
            //跟随系统旋转设置

            gsyplayer_diary.setRotateWithSystem(true);
            //过渡动画,从视频框的位置从小变大
            gsyplayer_diary.setShowFullAnimation(true);
            //触摸控制
            gsyplayer_diary.setIsTouchWiget(true);


            //设置播放图片
            if (diassBean.getCategory().equals("4")) {
                // A new ImageView is made on each call; the old one was already removed at the top
                // of this method.
                imageView = new ImageView(this);
                ImageLoad.loadImage(this, diassBean.getVideo_cover(), imageView);

                gsyplayer_diary.setBackground(null);
                gsyplayer_diary.addView(imageView);
            } else {
                gsyplayer_diary.removeView(imageView);
            }

            // The back button only releases playback; the player itself stays visible until
            // onBackPressed hides it.
            gsyplayer_diary.getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GSYVideoManager.releaseAllVideos();
                }
            });

            //启动开始播放
            gsyplayer_diary.setUp(url, false, "");
            // setUp loads the address built above, and startPlayLogic then begins playback.
            gsyplayer_diary.startPlayLogic();
        }
    }

    /**
     * Both fragments' enlarge events go to the same handler, because the player belongs to the
     * activity.
     */
    @Override
    public void maxVideo(EventBusBundle busBundle) {
        notifyScaleMax(busBundle);
    }

    @Override
    public void maxVideoComm(EventBusBundle busBundle) {
        notifyScaleMax(busBundle);
    }

    @Override
    public void onBackPressed() {
        // Any back press takes the cover image off the player, whichever branch runs below.
        if (imageView != null) gsyplayer_diary.removeView(imageView);

        // Each page closes one layer per press, in this order: the frame layout (with the comment
        // bar), then the keyboard, then the comment bar, then the player. Only after all of these
        // does the activity finish.
        if (vp_diss.getCurrentItem() == 0) {

            if (dissPublishFragment.getFrameLayout().getVisibility() == View.VISIBLE) {
                dissPublishFragment.getFrameLayout().setVisibility(View.GONE);

                if (dissPublishFragment.getRl_diass_comment().getVisibility() == View.VISIBLE) {
                    dissPublishFragment.getRl_diass_comment().setVisibility(View.GONE);

                    // Puts the hidden comment bar back at the bottom of its parent, so it reopens
                    // in its default place.
                    RelativeLayout.LayoutParams et = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    et.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    dissPublishFragment.getRl_diass_comment().setLayoutParams(et);
                }
            } else if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
                // This branch checks the window's soft-input mode, not whether the keyboard is on
                // screen at the moment.
                hideInput(this, dissPublishFragment.getStv_commen());
            } else if (dissPublishFragment.getRl_diass_comment().getVisibility() == View.VISIBLE) {
                dissPublishFragment.getRl_diass_comment().setVisibility(View.GONE);
            } else if (gsyplayer_diary.getVisibility() != View.GONE) {

                gsyplayer_diary.setVisibility(View.GONE);
                // Hiding the player also releases all videos, so playback doesn't go on without a
                // view.
                GSYVideoManager.releaseAllVideos();
            } else {
                super.onBackPressed();
            }

        } else {

            if (myDissCommentFragment.getFrameLayout().getVisibility() == View.VISIBLE) {
                myDissCommentFragment.getFrameLayout().setVisibility(View.GONE);

                if (myDissCommentFragment.getRl_diass_comment().getVisibility() == View.VISIBLE) {
                    myDissCommentFragment.getRl_diass_comment().setVisibility(View.GONE);

                    RelativeLayout.LayoutParams et = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    et.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    myDissCommentFragment.getRl_diass_comment().setLayoutParams(et);
                }
            } else if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
                hideInput(this, myDissCommentFragment.getStv_commen());
            } else if (myDissCommentFragment.getRl_diass_comment().getVisibility() == View.VISIBLE) {
                myDissCommentFragment.getRl_diass_comment().setVisibility(View.GONE);
            } else if (gsyplayer_diary.getVisibility() == View.VISIBLE) {
                gsyplayer_diary.setVisibility(View.GONE);
                GSYVideoManager.releaseAllVideos();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * 强制隐藏输入法键盘
     */
    public static void hideInput(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Event keys for the emoji input and backspace events this activity posts on the default bus.
     */
    public static String INPUT_EMOJI = "input_emoji";
    public static String BACKSPACE_EMOJI = "space_emoji";

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // The clicked emoji is sent under "emoji", inside a bundle keyed INPUT_EMOJI.
        Bundle bundle = new Bundle();
        bundle.putParcelable("emoji", emojicon);
        EventBusBundle busBundle = new EventBusBundle(INPUT_EMOJI);
        busBundle.setBundle(bundle);
        EventBus.getDefault().post(busBundle);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Backspace needs no data, so only the key is posted.
        EventBus.getDefault().post(new EventBusBundle(BACKSPACE_EMOJI));
    }

    @Override
    public void setComment(EventBusBundle busBundle) {

    }

    @Override
    public void setCommentC(EventBusBundle busBundle) {

    }

    /**
     * EventBus calls this for every EventBusBundle posted on the default bus, including the emoji
     * events above, so the key check lets only reply events through.
     */
    @Subscribe
    public void notifyCommentReply(EventBusBundle busBundle) {

        if (busBundle.getKey().equals("NOTIFY_COMMENT_REPLY")) {

            // The reply goes only to the page on screen, using the pager index order set in
            // initView.
            if (vp_diss.getCurrentItem() == 0) {
                dissPublishFragment.setCommentData(busBundle);
            } else {
                myDissCommentFragment.setCommentData(busBundle);
            }
        }
    }
}
