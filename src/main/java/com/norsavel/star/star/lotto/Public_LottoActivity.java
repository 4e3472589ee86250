/*
 * Shows one draw's details and lets the user sign up for it. onCreate reads the id extra into rid
 * and finds the views, then initData posts rid to Lottery/detail. On success the parsed DataBean
 * fills the title, dates, image, rules, a prize list and a winners list. Its status sets the
 * labels and the whether field. Tapping the apply button uses whether to choose q_type 1 or 2 and
 * posts to /User/signup with the raffle_id picked in the prize list; any other status shows a
 * toast instead. Every network callback calls dismissProgressDialog.
 */
package com.norsavel.star.star.lotto;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.star.lotto.adapter.PublicAdapter;
import com.norsavel.star.star.lotto.adapter.PublicprizeAdapter;
import com.norsavel.star.star.lotto.bean.DataBean;
import com.norsavel.star.star.lotto.bean.PublicApplyBean;
import com.norsavel.star.star.lotto.bean.PublicLottoBean;

import org.json.JSONException;

public class Public_LottoActivity extends BaseActivity implements View.OnClickListener {


    private ImageView mLottoBack;
    private TextView mLottoChoujiang;
    private RelativeLayout mToolbarDisclose;
    private TextView mPublicLottoTitle;
    private TextView mPublicLottoTime;
    private ImageView mPublicLottoImg;
    private TextView mPublicLottoStatus;
    private TextView mPublicLottoRen;
    private ImageView mPublicLottoAlterImg;
    private TextView mPublicLottoAlterText;
    private TextView mPublicLottoSumCount;
    private TextView mPublicLottoRule;
    private TextView mPublicLottoPrize;
    private RecyclerView mPublicLottoPrizeRecycler;
    private TextView mPublicLottoTvZhongjiang;
    private RecyclerView mPublicLottoRecycler;
    private Button mPublicLottoBtnApply;

    /**
     * Status from the last successful detail response: 1, 2 or 4. It stays 0 until such a response
     * arrives, so an early tap takes the toast branch in onClick.
     */
    private int whether;
    /**
     * Colour resource id for the apply button once the draw has ended.
     */
    int brn = R.color.color_F77A62;
    /**
     * The id extra set here becomes rid in onCreate.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context,Public_LottoActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
    /**
     * Stays null until the detail request succeeds.
     */
    private PublicprizeAdapter publicprizeAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_lotto);
        // Read before initData, which sends rid as a request parameter.
        rid = getIntent().getStringExtra("id");
        // initView must run first so the views and the background drawable exist when the detail
        // callback fills them.
        initView();
        new PublicLottoBean();
        initData();

    }

    private void initData() {
        new XRetrofitUtils.Builder()
                .setUrl("Lottery/detail")
                .setParams("rid", rid)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String result) {
                        dismissProgressDialog();
                        // Fields missing from the response come back null from fastjson.
                        DataBean wholeBean = JSON.parseObject(result, DataBean.class);
                        mPublicLottoTitle.setText(wholeBean.getTitle());
                        // Shows sign_time first and start_time second, joined by a separator.
                        mPublicLottoTime.setText("活动时间："+wholeBean.getSign_time()+"至"+wholeBean.getStart_time());
                        ImageLoad.loadImage(wholeBean.getBig_img(),mPublicLottoImg);
                        String status = wholeBean.getStatus();
                        // Throws NumberFormatException on a non-numeric status. For status 1, the
                        // count field holds the start time instead of a participant count.
                        if (Integer.valueOf(status)==1){
                            whether = 1;
                            mPublicLottoStatus.setText("活动预售");
                            mPublicLottoAlterText.setText("抽奖时间");
                            mPublicLottoBtnApply.setText("立即报名");
                            mPublicLottoSumCount.setText(wholeBean.getStart_time());

                        }else if(Integer.valueOf(status)==2){
                            whether = 2;
                            mPublicLottoStatus.setText("活动进行中");
                            mPublicLottoAlterText.setText("参加人数");
                            mPublicLottoBtnApply.setText("立即报名");
                            // Shows participants over the limit, for example 12/50.
                            mPublicLottoSumCount.setText(wholeBean.getSum()+"/"+wholeBean.getNum_limit());

                        }else if (Integer.valueOf(status)==4){
                            whether = 4;
                            mPublicLottoStatus.setText("活动已结束");
                            mPublicLottoAlterText.setText("参加人数");
                            // background is the mutated drawable from initView, so this colour
                            // stays on this button only.
                            background.setColor(getResources().getColor(brn));
                            mPublicLottoBtnApply.setText("已开奖");
                            mPublicLottoSumCount.setText(wholeBean.getSum()+"/"+wholeBean.getNum_limit());

                        }
                        mPublicLottoRule.setText(wholeBean.getRole());


                        // Layout managers are attached here, at the same time as the adapters, so
                        // neither list lays out before data arrives.
                        mPublicLottoPrizeRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        mPublicLottoRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        // The prize adapter exists only after this request succeeds; a tapped prize
                        // is the raffle_id that getData sends.
                        publicprizeAdapter = new PublicprizeAdapter(getApplicationContext(), wholeBean.getGift_arr());
                        publicprizeAdapter.setOnClickenerList(new PublicprizeAdapter.onClickenerList() {
                            @Override
                            public void onItemClickener(String raffle_ids) {
                                raffle_id = raffle_ids;

                            }
                        });
                        mPublicLottoPrizeRecycler.setAdapter(publicprizeAdapter);

                        // Fills the winners list from the response's win list.
                        PublicAdapter publicAdapter = new PublicAdapter(getApplicationContext(), wholeBean.getWin());
                        mPublicLottoRecycler.setAdapter(publicAdapter);
                    }

                    @Override
                    public void onNoData() {
                        // No data, like a network or server error, only dismisses the dialog, and
                        // the views keep their layout defaults.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onServerError() {
                        dismissProgressDialog();
                    }
                });
    }

    private void initView() {
        mLottoBack = (ImageView) findViewById(R.id.lotto_back);
        mLottoChoujiang = (TextView) findViewById(R.id.lotto_choujiang);
        mToolbarDisclose = (RelativeLayout) findViewById(R.id.toolbar_disclose);
        mPublicLottoTitle = (TextView) findViewById(R.id.public_lotto_title);
        mPublicLottoTime = (TextView) findViewById(R.id.public_lotto_time);
        mPublicLottoImg = (ImageView) findViewById(R.id.public_lotto_img);
        mPublicLottoStatus = (TextView) findViewById(R.id.public_lotto_status);
        mPublicLottoRen = (TextView) findViewById(R.id.public_lotto_ren);
        mPublicLottoAlterImg = (ImageView) findViewById(R.id.public_lotto_alter_img);
        mPublicLottoAlterText = (TextView) findViewById(R.id.public_lotto_alter_text);
        mPublicLottoSumCount = (TextView) findViewById(R.id.public_lotto_sum_count);
        mPublicLottoRule = (TextView) findViewById(R.id.public_lotto_rule);
        mPublicLottoPrize = (TextView) findViewById(R.id.public_lotto_prize);
        mPublicLottoPrizeRecycler = (RecyclerView) findViewById(R.id.public_lotto_prize_recycler);
        mPublicLottoTvZhongjiang = (TextView) findViewById(R.id.public_lotto_tv_zhongjiang);
        mPublicLottoRecycler = (RecyclerView) findViewById(R.id.public_lotto_linear_recycler);
        mPublicLottoBtnApply = (Button) findViewById(R.id.public_lotto_btn_apply);
        mPublicLottoBtnApply.setOnClickListener(this);
        // mutate() keeps the ended colour from reaching other views that share this background
        // resource.
        background = (GradientDrawable) mPublicLottoBtnApply.getBackground().mutate();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_lotto_btn_apply:
                // Status 1 signs up with q_type 1, status 2 with q_type 2; ended or not yet loaded
                // shows a toast with no request.
                if (whether==1){
                    q_type=1;
                    getData();

                }else if(whether==2){
                    q_type=2;
                    getData();
                }else{
                    Toast.makeText(this,"抽奖已结束",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * The prize chosen on this draw's page, null until one is tapped.
     */
    private String raffle_id;
    /**
     * The apply button's own mutable background, set in initView.
     */
    private GradientDrawable background;
    /**
     * Set by onClick just before getData runs.
     */
    private int q_type;
    /**
     * Draw id from the launching Intent; it can be null if start was not used.
     */
    private String rid;

    /**
     * Expects q_type to have been set by onClick first.
     */
    private void getData() {
        // Sends the prize picked before this call, or null if none has been picked.
        new XRetrofitUtils.Builder()
                .setUrl("/User/signup")
                .setParams("q_type",q_type+"")
                .setParams("raffle_id",raffle_id)
                .build()
                .AsynPostByBean(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String result) throws JSONException {
                        dismissProgressDialog();
                        PublicApplyBean applyBean = JSON.parseObject(result, PublicApplyBean.class);
                        // Codes 1 and -1 both toast the server's message; any other code shows
                        // nothing.
                        int code = applyBean.getCode();
                        if(code==1){
                            String msg = applyBean.getMsg();
                            Toast.makeText(Public_LottoActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }else if (code==-1){
                            String msg = applyBean.getMsg();
                            Toast.makeText(Public_LottoActivity.this, msg, Toast.LENGTH_SHORT).show();

                        }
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


}
