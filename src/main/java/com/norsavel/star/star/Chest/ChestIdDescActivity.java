/*
 * Shows the details of one charity fund. The id and star name passed to start() arrive as intent
 * extras, and onCreate posts the id to the fund detail endpoint. When the response comes back, the
 * callback fills the text views, loads the thumbnail through Glide into an image view sized to a
 * 1080:711 ratio, and wraps the HTML content in a fixed head and foot for a WebView. The inner
 * URLDrawable, URLImageGetter and ImageGetterAsyncTask classes load images from HTML image tags
 * into a TextView. They hand back a placeholder at once and swap in the downloaded image later.
 */
package com.norsavel.star.star.Chest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.norsavel.star.DisplayUtilss;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.StatusBarUtils;

import java.net.URL;
import java.text.DecimalFormat;

public class ChestIdDescActivity extends BaseActivity{

    private String id;
    private RelativeLayout mToolbarChest;
    private ImageView mChestBackDesc;
    private TextView mChestDescTitle;
    private TextView mChestDescTime;
    private ImageView mChestDescImg;
    private TextView mChestDescFundPrice;
    private TextView mChestDescIgName;
    private TextView mChestDescName;
    private TextView mChestDescReceName;
    private TextView mChestDescCarrName;
    private TextView mChestDescFundAddress;
    private TextView mChestDescText;
    private String name;
    private Drawable drawable;
    private URL url;
    private WebView webView;

    /**
     * Both extras are read back in onCreate. The id becomes the request parameter, and the name is
     * only shown as the donor star label, because the response does not supply it.
     */
    public static void start(Context context, String id, String name){
        Intent intent = new Intent(context, ChestIdDescActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chest_id_desc);

        StatusBarUtils.transparencyBar(this);

        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");

        // The request starts before initView binds the views, yet the callback writes to those
        // view fields. It therefore relies on the response arriving after onCreate has finished.
        initData();

        initView();

    }

    private void initView() {
        mToolbarChest = (RelativeLayout) findViewById(R.id.toolbar_chest);
        mChestDescTitle = (TextView) findViewById(R.id.chest_desc_title);
        mChestDescTime = (TextView) findViewById(R.id.chest_desc_time);
        mChestDescImg = (ImageView) findViewById(R.id.chest_desc_img);
        mChestDescFundPrice = (TextView) findViewById(R.id.chest_desc_fund_price);
        mChestDescIgName = (TextView) findViewById(R.id.chest_desc_ig_name);
        mChestDescName = (TextView) findViewById(R.id.chest_desc_name);
        mChestDescReceName = (TextView) findViewById(R.id.chest_desc_rece_name);
        mChestDescCarrName = (TextView) findViewById(R.id.chest_desc_carr_name);
        mChestDescFundAddress = (TextView) findViewById(R.id.chest_desc_fund_address);
        mChestDescText = (TextView) findViewById(R.id.chest_desc_text);
        webView = (WebView) findViewById(R.id.webview_new);
    }

    private void initData() {


        // Initializes the shared Universal Image Loader singleton with its default configuration
        // each time this activity is created.
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(configuration);
        // Sends the chest id as the only parameter to the fund detail endpoint.
        XRetrofitUtils build = new  XRetrofitUtils.Builder()
                .setUrl("Fund/fund_detail_info")
                .setParams("id", id)
                .build();

        // Every outcome (network error, success, server error, no data) dismisses the progress
        // dialog, so no path leaves it showing.
        build.AsynPost(new XRetrofitUtils.OnResultListener() {

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();

            }

            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();

                // The whole response body is parsed as the DataBean itself. Each field used below
                // is read from its info object.
                ChestDescBean.DataBean bean = JSONObject.parseObject(response, ChestDescBean.DataBean.class);
                ChestDescBean.DataBean.InfoBean info = bean.getInfo();

                mChestDescTitle.setText(info.getTitle());
                mChestDescTime.setText("公益时间:" + info.getFund_time());

                //设置金额 格式
                double price = Double.parseDouble(info.getFund_price());
                // Amounts of ten thousand or more are shown in units of ten thousand with a "w"
                // suffix. For example, 123000 becomes 12.3, which addComma rounds to "12", giving
                // "￥12w". Smaller amounts get ".00" appended: 8500 gives "￥8,500.00". A fund price
                // that is not numeric text makes parseDouble throw.
                if (price >= 10000) {
                    mChestDescFundPrice.setText("公益基金:￥" + addComma("" + (price / 10000.00)) +"w");
                } else {
                    mChestDescFundPrice.setText("公益基金:￥" + addComma("" + price) + ".00");
                }

                mChestDescIgName.setText("发起机构：" + info.getIg_name());
                mChestDescName.setText("捐助明星：" + name);
                mChestDescReceName.setText("接收机构：" + info.getRece_name());
                mChestDescCarrName.setText("执行机构：" + info.getCarr_name());
                mChestDescFundAddress.setText("公益地址：" + info.getFund_address());

                //获取资源路径
                String url = "http://app.charity.example" + info.getThumb();

                // Glide loads the image asynchronously, so the size set on the view below takes
                // effect before the image is drawn.
                Glide.with(ChestIdDescActivity.this)
                        .load(url)
                        .into(mChestDescImg);

                //获取宽高比例
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                int realWidth = dm.widthPixels;
                int realHeight = dm.heightPixels;

                int widthDevice = DisplayUtilss.getScreenRelatedInformation(ChestIdDescActivity.this);

               //获取分辨率等信息
                DisplayMetrics  displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                int width = displayMetrics.widthPixels;//宽度
                int height = displayMetrics.heightPixels;//高度
                float density = displayMetrics.density;//密度因子
                int densityDPI = displayMetrics.densityDpi;// 屏幕密度DPI

                //根据屏幕宽度设置图片比例 (1080:711)
                int w = widthDevice - (int) (30.0F * density);
                int h = w * 711 / 1080;

                Log.i("density", "onSuccess: " + density);

                //设置ImageView大小
                LinearLayout.LayoutParams imageLp = (LinearLayout.LayoutParams) mChestDescImg.getLayoutParams();
                imageLp.width = w;
                imageLp.height = h;
                mChestDescImg.setLayoutParams(imageLp);
                Log.i("density_width", "onSuccess: " + imageLp.width);
                Log.i("density_height", "onSuccess: " + imageLp.height);
                Log.i("density_height_new_w", "onSuccess: " + w);
                Log.i("density_height_new_h", "onSuccess: " + h);



                //根据图片资源设置html样式
                String head = "<!DOCTYPE html>\n" +
                        "<html>\n" +
                        "\t<head>\n" +
                        "\t\t<meta charset=\"utf-8\">\n" +
                        "<style>img{max-width:100% !important;}</style>" +
                        "\t\t<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1, user-scalable=no\">" + //mobile optimization
                        "</head><body>\n";
                String foot = "</body><html>";

                StringBuilder bodyBuilder = new StringBuilder();
                // The server content is inserted as raw HTML with no escaping, so its markup
                // renders as is.
                bodyBuilder.append(info.getContent());
                String body = bodyBuilder.toString();

                StringBuilder htmlDataBuilder = new StringBuilder();
                htmlDataBuilder.append(head);
                htmlDataBuilder.append(body);
                htmlDataBuilder.append(foot);
                String htmlData = htmlDataBuilder.toString();

                // The base URL makes relative src and href values in the content resolve against
                // the server origin. The null history URL leaves the default.
                webView.loadDataWithBaseURL("http://app.charity.example", htmlData, "text/html", "utf-8", null);

                // A wide viewport, overview mode and single-column layout together fit the page to
                // the WebView width. The transparent background lets the activity layout show
                // through.
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webView.setVerticalScrollBarEnabled(false);
                webView.setVerticalScrollbarOverlay(false);
                webView.setHorizontalScrollBarEnabled(false);
                webView.setHorizontalScrollbarOverlay(false);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();

            }

            @Override
            public void onNoData() {
                dismissProgressDialog();

            }


        });

    }

    /**
     * A placeholder drawable for HTML images. It draws whatever inner drawable it holds, and
     * ImageGetterAsyncTask later replaces that with the downloaded image.
     */
    public class URLDrawable extends BitmapDrawable {
        protected Drawable drawable;

        @SuppressWarnings("deprecation")
        public URLDrawable(Context context) {
            // 加载默认图片
            setBounds(getDefaultImageBounds(context));
            // The app icon is shown at full display width with a 4:3 box until the real image
            // arrives.
            drawable = context.getResources().getDrawable(R.drawable.ic_launcher);
            drawable.setBounds(getDefaultImageBounds(context));
        }

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        /**
         * The context must be an Activity for this cast. For example, a display width of 1080
         * gives bounds 0,0 to 1080,810.
         */
        public Rect getDefaultImageBounds(Context context) {
            WindowManager wm = ((Activity)context).getWindowManager();
            int width = wm.getDefaultDisplay().getWidth();//显示的宽度
            int height = width * 3/ 4;//显示的高度
            return new Rect(0, 0, width, height);
        }
    }

    public class URLImageGetter implements Html.ImageGetter {
        Context context;

        TextView textView;

        public URLImageGetter(Context context, TextView textView) {
            this.context = context;
            this.textView = textView;
        }

        /**
         * Returns the placeholder immediately so Html can lay out text without waiting. The
         * download runs on an AsyncTask, and the same URLDrawable instance is later updated in
         * place.
         */
        @Override
        public Drawable getDrawable(String source) {
            URLDrawable urlDrawable = new URLDrawable(context);

            // get the actual source
            ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(
                    urlDrawable);

            asyncTask.execute(source);

            // return reference to URLDrawable where I will change with actual
            // image from
            // the src tag
            return urlDrawable;
        }

        public Rect getDefaultImageBounds(Context context) {
            WindowManager wm = ((Activity)context).getWindowManager();
            int width = wm.getDefaultDisplay().getWidth();//显示的宽度
            int height = width * 3/ 4;//显示的高度
            return new Rect(0, 0, width, height);
        }

        public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
            URLDrawable urlDrawable;

            public ImageGetterAsyncTask(URLDrawable d) {
                this.urlDrawable = d;
            }

            /**
             * Runs off the main thread. Only the first URL is fetched.
             */
            @Override
            protected Drawable doInBackground(String... params) {
                String source = params[0];
                return fetchDrawable(source);
            }

            @Override
            protected void onPostExecute(Drawable result) {
                // A null result keeps the placeholder. Otherwise, swapping the inner drawable and
                // requesting layout makes the TextView pick up the new image.
                if (result != null) {
                    // change the reference of the current drawable to the result
                    // from the HTTP call
                    urlDrawable.drawable = result;

                    // request a new layout of the container
                    URLImageGetter.this.textView.requestLayout();
                }
            }

            /*** Get the Drawable from URL*/
            public Drawable fetchDrawable(String urlString) {
                Drawable drawable;
                // Any failure while opening or decoding the stream returns null, so the
                // placeholder stays.
                try {
                    drawable = Drawable.createFromStream(new URL(urlString).openStream(), "");
                } catch (Exception e) {
                    return null;
                }
                if (drawable == null) {
                    return null;
                }

                //调整大小
                Rect rect = getDefaultImageBounds(context);
                int oldwidth = drawable.getIntrinsicWidth();//读取原图大小
                int oldheight = drawable.getIntrinsicHeight();
                int width = rect.width();//显示的宽度
                int height = rect.height();//显示的高度

                double sc1 = (double) oldwidth / (double) width;
                double sc2 = (double) oldheight / (double) height;
                // The larger of the width and height ratios is used so the image fits the 4:3 box
                // on both axes. The floor of 1 means images only ever shrink. For example, a
                // 2160x1000 image in a 1080x810 box has ratios 2 and 1.23, so scale = 2 and the
                // bounds become 1080x500. A 500x300 image stays 500x300.
                double scale = sc1 > sc2 ? sc1 : sc2;
                if (scale < 1) scale = 1;//防止变得更大
                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() / scale), (int) (drawable.getIntrinsicHeight() / scale));

                return drawable;
            }
        }
    }

    // 按千位加逗号格式化数字
    public static String addComma(String str){
        // The ",###" pattern allows no fraction digits, so values are rounded with DecimalFormat's
        // default half-even mode. "12.3" gives "12" and "1234567.0" gives "1,234,567". Text that
        // is not numeric makes parseDouble throw.
        DecimalFormat myformat = new DecimalFormat(",###");
        double number = Double.parseDouble(str);
        return myformat.format(number);
    }
}
