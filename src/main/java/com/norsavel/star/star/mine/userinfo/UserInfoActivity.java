/*
 * Shows the signed-in user's profile and routes edits of avatar, nickname, ID card and gender.
 * onCreate registers with EventBus, creates the permission and image helpers, binds the views and
 * loads the profile from User/profile. The rows are filled according to the account type stored in
 * SPUtils. Nickname and ID card edits open separate screens, while avatar and gender changes post
 * user/editInfo from here and reload the profile on success. A NOTIFY_USERINFO event also triggers
 * a reload, and onDestroy unregisters from EventBus.
 */
package com.norsavel.star.star.mine.userinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.common.utils.PermissionUtils;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.utils.XStringUtils;
import com.norsavel.star.common.utils.camera.ImageBean;
import com.norsavel.star.common.utils.camera.ImageChoose;
import com.norsavel.star.common.widget.ArrorText;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.star.login_tional.SPUtils;
import com.norsavel.star.star.mine.address.chooser.AddressChooer;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar userinfo_titlebar;

    private ImageView iv_pic_userinfo;
    private RelativeLayout rl_image_userinfo;
    /**
     * Rows of the profile list; the level, email, gat and passport rows get no click listener and
     * are display only.
     */
    private ArrorText at_nike_userinfo, at_gender_userinfo, at_phone_userinfo, at_area_userinfo, at_level_userinfo, at_idcard_userinfo;
    private ArrorText at_email_userinfo, at_gat_userinfo;
    private ArrorText mAtPassport;
    /**
     * Event key that setNotifyUserInfo compares against to trigger a profile reload;
     * ChangeNikeActivity posts it after a rename.
     */
    public static final String NOTIFY_USERINFO = "NOTIFY_USERINFO";
    /**
     * Both helpers are created in initCarme before any click can reach them, and they receive the
     * activity result and permission callbacks forwarded below.
     */
    private ImageChoose imageChoose;
    private PermissionUtils permissionUtils;

    public static void start(Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_userinfo);
        // Registration comes before the first load, so a NOTIFY_USERINFO posted while the screen
        // exists is delivered here; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // The helpers are created before initView, so onClick and the forwarded callbacks find
        // them assigned.
        initCarme();
        initView();
        getUserInfo();
    }

    private void initCarme() {
        permissionUtils = new PermissionUtils(this);
        imageChoose = new ImageChoose(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed on to ImageChoose without checking requestCode here.
        imageChoose.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers are passed on to PermissionUtils, the object that asked for them in
        // onClick.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Binds the views and attaches this activity as click listener to the avatar, nickname,
     * gender, phone, area and ID card rows; onClick has no case for the phone row.
     */
    private void initView() {
        userinfo_titlebar = findViewById(R.id.userinfo_titlebar);
        userinfo_titlebar.setTitleBgColor(R.color.white);
        userinfo_titlebar.setTitleTextColor(getResources().getColor(R.color.color_030303));
        iv_pic_userinfo = findViewById(R.id.iv_pic_orderpro);
        rl_image_userinfo = findViewById(R.id.rl_image_userinfo);
        rl_image_userinfo.setOnClickListener(this);
        //昵称
        at_nike_userinfo = findViewById(R.id.at_nike_userinfo);
        at_nike_userinfo.setOnClickListener(this);
        //性别
        at_gender_userinfo = findViewById(R.id.at_gender_userinfo);
        at_gender_userinfo.setOnClickListener(this);
        //电话
        at_phone_userinfo = findViewById(R.id.at_phone_userinfo);
        at_phone_userinfo.setOnClickListener(this);
        //地区
        at_area_userinfo = findViewById(R.id.at_area_userinfo);
        at_area_userinfo.setOnClickListener(this);
        //级别
        at_level_userinfo = findViewById(R.id.at_level_userinfo);
        //身份证
        at_idcard_userinfo = findViewById(R.id.at_idcard_userinfo);
        at_idcard_userinfo.setOnClickListener(this);
        //邮箱
        at_email_userinfo = findViewById(R.id.at_email_userinfo);
        //港澳通行证
        at_gat_userinfo = findViewById(R.id.at_gat_userinfo);
        //护照
        mAtPassport = findViewById(R.id.at_passport);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_image_userinfo:
                    // The listener is registered before the permissions are requested, so a grant
                    // can open the picker. The image listener is set inside permissionSuccess each
                    // time, right after the chooser is shown.
                    permissionUtils.registerPermissionListener(new PermissionUtils.IPermissionFinish() {
                        @Override
                        public void permissionSuccess() {
                            imageChoose.showChooseCarme(rl_image_userinfo);
                            imageChoose.setOnGetImageListener(new ImageChoose.OnGetImageListener() {
                                @Override
                                public void onImageGet(String bitmapString) {
                                    // The picker result is a JSON string; only its img field is
                                    // used, and it is sent to changeImg as the new avatar value.
                                    ImageBean imageBean = JSON.parseObject(bitmapString, ImageBean.class);
                                    String img = imageBean.getImg();
                                    changeImg(img);
                                }
                            });
                        }
                    });
                    String[] permissions = {PermissionUtils.WRITE_EXTERNAL, PermissionUtils.CAMERA};
                    permissionUtils.askActivityPermission(permissions, PermissionUtils.REQUEST_CODE);
                break;
            case R.id.at_nike_userinfo:
                // The row's current text is passed so the edit screen opens prefilled; the ID card
                // case below does the same.
                ChangeNikeActivity.start(UserInfoActivity.this, at_nike_userinfo.getContent());
                break;
            case R.id.at_idcard_userinfo:
                ChangeIdcardActivity.start(UserInfoActivity.this, at_idcard_userinfo.getContent());
                break;
            case R.id.at_gender_userinfo:
                showChooseGender(at_gender_userinfo);
                break;
            case R.id.at_area_userinfo:
                new AddressChooer(this).showAddressChoose(new AddressChooer.OnAddressChoose() {
                    @Override
                    public void onAddressChoose(String province) {
                    }
                });
                break;
        }
    }


    /************************************************
     * 选择性别
     *************************************************/
    public void showChooseGender(View view) {
        // Builds a bottom popup with male, female and cancel options, shown in the given view's
        // window 50 pixels above the bottom edge.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.popu_gender, null);
        TextView tv_men = root.findViewById(R.id.tv_men);
        TextView tv_women = root.findViewById(R.id.tv_women);
        TextView tv_cancel = root.findViewById(R.id.tv_cancel);
        final PopupWindow popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // The transparent ColorDrawable(0) background together with outside touch lets a tap
        // outside the popup dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        genderClick(tv_men, tv_women, popupWindow);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Dims the whole activity window to 30% opacity while the popup is open. The dismiss
        // listener restores 1.0 on every dismissal path, whether a choice, cancel or an outside
        // tap.
        layoutParams.alpha = 0.3f;
        getWindow().setAttributes(layoutParams);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 50);
    }

    /**
     * Men sends sex code "1" and women sends "2", the codes getUserInfo maps back to labels. Each
     * choice dismisses the popup, which also restores the window alpha.
     */
    public void genderClick(TextView men, TextView women, final PopupWindow popupWindow) {
        men.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeSex("1");
                popupWindow.dismiss();
            }
        });
        women.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                changeSex("2");
                popupWindow.dismiss();
            }
        });
    }


    private void getUserInfo() {
        // The progress dialog is dismissed on every callback path.
        showprogressDialog();
        XRetrofitUtils.Builder builder = new XRetrofitUtils.Builder()
                .setUrl("User/profile")
                .setParams("none", "");
        builder.build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                // The whole result is parsed as DataBean. A response without sex shows the
                // not-selected label.
                UserInfoBean.DataBean dataBean = JSON.parseObject(result, UserInfoBean.DataBean.class);
                // All fields are read up front; which of them are shown depends on the account
                // type below.
                String name = dataBean.getName();
                String avatar = dataBean.getAvatar();
                String sex = dataBean.getSex();
                String phone = dataBean.getPhone();
                String lv_name = dataBean.getLv_name();
                String passport = dataBean.getPassport();
                String email = dataBean.getEmail();
                String gat_pass = dataBean.getGat_pass();
                String id_card = dataBean.getId_card();

                //账号等级：类型 1 身份证登陆 2港澳通行证  3 护照
                int type = Integer.parseInt(SPUtils.getString(UserInfoActivity.this, "type", "1"));
                // Type 1 leaves the phone row's visibility as it is, unlike types 2 and 3, which
                // set it visible.
                if (type == 1) {
                    at_phone_userinfo.setContent(phone);
                    at_idcard_userinfo.setVisibility(View.VISIBLE);
                    at_idcard_userinfo.setContent(id_card);
                    at_email_userinfo.setVisibility(View.GONE);
                    at_gat_userinfo.setVisibility(View.GONE);
                    mAtPassport.setVisibility(View.GONE);
                } else if (type == 2) {
                    //有邮箱和港澳通行证
                    at_phone_userinfo.setVisibility(View.VISIBLE);
                    at_phone_userinfo.setContent(phone);
                    at_idcard_userinfo.setVisibility(View.GONE);
                    at_email_userinfo.setVisibility(View.VISIBLE);
                    at_gat_userinfo.setVisibility(View.VISIBLE);
                    at_email_userinfo.setContent(email);
                    at_gat_userinfo.setContent(gat_pass);
                    mAtPassport.setVisibility(View.GONE);
                } else if (type == 3) {
                    //有护照
                    at_phone_userinfo.setVisibility(View.VISIBLE);
                    at_phone_userinfo.setContent(phone);
                    at_idcard_userinfo.setVisibility(View.GONE);
                    at_email_userinfo.setVisibility(View.VISIBLE);
                    at_email_userinfo.setContent(email);
                    at_gat_userinfo.setVisibility(View.GONE);
                    mAtPassport.setContent(passport);
                    mAtPassport.setVisibility(View.VISIBLE);
                }
                //姓名
                at_nike_userinfo.setContent(name);
                //是否设置性别
                if ("1".equals(sex)) {
                    at_gender_userinfo.setContent("男");
                } else if ("2".equals(sex)) {
                    at_gender_userinfo.setContent("女");
                } else {
                    at_gender_userinfo.setContent("未选择");
                }
                //会员等级
                if (XStringUtils.isEmpty(lv_name)) {
                    at_level_userinfo.setContent("普通会员");
                } else {
                    at_level_userinfo.setContent(lv_name);
                }
                ImageLoad.loadCircleImage(avatar, iv_pic_userinfo);
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Sends only the avatar value, with u_name and sex as empty strings; changeSex below does the
     * same with only sex filled.
     */
    public void changeImg(String url) {
        XRetrofitUtils utils = new XRetrofitUtils.Builder()
                .setUrl("user/editInfo")
                .setParams("img", url)
                .setParams("u_name", "")
                .setParams("sex", "")
                .build();
        changeUserInfo(utils);
    }

    /**
     * Called from the gender popup with "1" or "2".
     */
    public void changeSex(String sex) {
        XRetrofitUtils utils = new XRetrofitUtils.Builder()
                .setUrl("user/editInfo")
                .setParams("img", "")
                .setParams("u_name", "")
                .setParams("sex", sex)
                .build();
        changeUserInfo(utils);
    }


    /**
     * Shared sender for avatar and gender changes. No progress dialog is shown here; on success
     * the profile is reloaded and NOTIFY_MINE is posted for other subscribers.
     */
    private void changeUserInfo(XRetrofitUtils utils) {
        utils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String result) {
                // Reloading refreshes the rows from the server rather than patching them locally,
                // so the gender label and avatar come from the saved data.
                getUserInfo();
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_MINE"));
            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onServerError() {

            }
        });
    }

    @Subscribe
    public void setNotifyUserInfo(EventBusBundle bundle) {
        if (bundle.getKey().equals(NOTIFY_USERINFO)) {
            getUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
