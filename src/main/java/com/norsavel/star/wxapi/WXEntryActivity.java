/*
 * Receives the WeChat callback through the Umeng base activity and, on creation, posts a share
 * record built from two static fields. An event subscriber fills those fields, so they hold null
 * until a matching event has arrived before the activity starts.
 */
package com.norsavel.star.wxapi;

import android.os.Bundle;
import android.util.Log;

import com.umeng.weixin.callback.WXCallbackActivity;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;

import de.greenrobot.event.Subscribe;

public class WXEntryActivity extends WXCallbackActivity {
    /**
     * Static, so the values set by the subscriber in one instance are read by onCreate in any
     * later instance.
     */
    public static String pid;
    public static String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base activity has handled its creation and sends whatever pid and type
        // hold at that moment.
        getShareRecord(pid, type);
    }

    /**
     * Posts id and id_type to index/afterShared; every outcome only logs, so nothing here depends
     * on the response.
     */
    public void getShareRecord(String pid, String type) {
        //分享记录
        new XRetrofitUtils.Builder()
                .setUrl("index/afterShared")
                .setParams("id", pid)
                .setParams("id_type", type)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("TAG", "onSuccess: 11");
                    }

                    @Override
                    public void onNoData() {
                        Log.i("TAG", "onSuccess: 11");
                    }

                    @Override
                    public void onServerError() {
                        Log.i("TAG", "onSuccess: 11");
                    }

                    @Override
                    public void onNetWorkError() {
                        Log.i("TAG", "onSuccess: 11");
                    }
                });
    }

    @Subscribe
    public void notifyIDAndType(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals("NOTIFY_UID_TYPE_REPLY")) {
            // The bundle key "type" becomes the id_type parameter when the record is posted.
            pid = eventBusBundle.getBundle().getString("id");
            type= eventBusBundle.getBundle().getString("type");
        }
    }
}
