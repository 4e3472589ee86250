/*
 * Lets the user claim an audio album reached through a QR scan by entering an invitation code. The
 * album's details come in as the serializable intent extra "infoBean" and fill the header views.
 * The add button checks the code and the ownership flag before addData posts the album id and the
 * code. The screen closes only after a successful response.
 */
package com.norsavel.star.star.audio_visual_library;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.star.entity.ShiTingInfoBean;
import com.norsavel.star.star.message.TextUtil;

import org.json.JSONException;

/**
 * 二维码扫描后进入添加专辑
 */

public class ShiTingInfoActivity extends BaseActivity {

    private ImageView headImg;
    private TextView nameTv;
    private EditText yaoqingEt;
    private Button addBt;
    private ShiTingInfoBean.infoBena infoBena;
    private ImageView bgImg;
    private TextView contentTv;
    private TextView timeTv;
    private String yaoqingCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_shiting_scan);

        // Must be present: initView reads it straight away, so a missing extra ends in a
        // NullPointerException.
        infoBena = (ShiTingInfoBean.infoBena) getIntent().getSerializableExtra("infoBean");

        initView();
    }

    private void initView() {
        headImg = (ImageView) findViewById(R.id.info_head_img);
        bgImg = (ImageView) findViewById(R.id.info_bg_img);
        nameTv = (TextView) findViewById(R.id.info_name_tv);
        contentTv = (TextView) findViewById(R.id.info_content_tv);
        timeTv = (TextView) findViewById(R.id.info_time_tv);
        yaoqingEt = (EditText) findViewById(R.id.info_yaoqing_et);
        addBt = (Button) findViewById(R.id.info_add_bt);

        ImageLoad.loadCircleImage(infoBena.getStar_avatar(), headImg);
        ImageLoad.loadImage(infoBena.getThumb(), bgImg);
        // The "" + prefix turns each value into text, so a null field shows as the text null.
        nameTv.setText("" + infoBena.getStar_name());
        contentTv.setText("" + infoBena.getTitle());
        timeTv.setText("" + infoBena.getAddtime());

        addBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yaoqingCode = yaoqingEt.getText().toString().trim();
                // Checks run in order: an empty trimmed code stops first, then ownership. A
                // request is sent only when both pass.
                if (TextUtil.isEmpty(yaoqingCode)) {
                    ToastUtils.showMessage("邀请码不能为空");
                    return;
                }

                // An is_have of 1 means the album is already owned; any other value lets the claim
                // go ahead.
                if (infoBena.getIs_have() == 1) {
                    ToastUtils.showMessage("您已拥有该专辑，请前往视听馆");
                    return;
                }

                addData();
            }
        });
    }

    private void addData() {
        new XRetrofitUtils.Builder()
                .setUrl("Audio/qrcode_get_audio")
                .setParams("audio_id", infoBena.getId())
                .setParams("code", yaoqingCode)
                .build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNoData() {

            }

            @Override
            public void onSuccess(String data) throws JSONException {
                ToastUtils.showMessage("添加成功！");
                // Closes the screen only on success; network, server and no-data outcomes leave it
                // open with no message.
                finish();
            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onServerError() {

            }
        });
    }
}
