/*
 * Shows a paged list of comments for the id passed in the "uid" intent extra, and loads one more
 * page each time the list asks for more. The initial call and the list view's load listener both
 * go through getPingLun. It posts the page number with the stored login credentials and, on
 * success, appends the returned items to array and hands that accumulated array to the adapter.
 * The listener and the callback share page and current: page is the next page to request, and
 * current is the server-reported bound it is checked against.
 */
package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.adapter.PingLunAdapter;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorlavik.mylib.listview.CustomListView;

public class NewPingLunListActivity extends TnBaseActivity {
    private CustomListView lv_pinglun;
    /**
     * Holds every item loaded so far across pages; it is created on the first successful response.
     */
    private JSONArray array;
    private PingLunAdapter pingLunAdapter;
    private String uid;
    /**
     * Starts at 1 so that a scroll-triggered load passes the page <= current check before any
     * response has set it.
     */
    private int current = 1;
    /**
     * Next page to request. It is advanced only after a successful response, so a failed request
     * retries the same page.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pinglun);
        initBackBtn();
        setTitle("历史评论");
        findView();
    }

    /**
     * 初始化控件
     */
    private void findView() {
        lv_pinglun = (CustomListView) findViewById(R.id.lv_pinglun);
        // The extra named uid picks whose comments are listed and is sent as tid; the logged-in
        // user's own id goes separately as uid.
        uid = getIntent().getStringExtra("uid");
        // The adapter starts empty and gets its data later through setJsonArray in the network
        // callback.
        pingLunAdapter = new PingLunAdapter(this, new JSONArray());
        lv_pinglun.setAdapter(pingLunAdapter);
        lv_pinglun.setonLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Example: if the server reported current = 3, pages 1, 2 and 3 load and page then
                // stands at 4, so the next scroll only shows the no-more-data toast.
                if (page <= current) {
                    getPingLun();
                } else {
                    Toast.makeText(getApplicationContext(), "已经没有更多数据了", Toast.LENGTH_SHORT).show();
                    // Called even when nothing is fetched, so the list leaves its loading state.
                    lv_pinglun.onLoadComplete();
                }

            }
        });
        // Loads page 1 as soon as the views are ready.
        getPingLun();
    }

    /**
     * 获取评论列表
     */
    private void getPingLun() {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("tid", uid);
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("user_type", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.PINGLUNLIST,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        try {
                            // The dialog and the loading footer are closed first, so they close
                            // even if the parsing below throws.
                            stopDialog();
                            lv_pinglun.onLoadComplete();
                            com.alibaba.fastjson.JSONObject obj = JSON.parseObject(responseInfo.result);
                            // 10008 is handled as success and 10001 as an expired login; any other
                            // code shows the server's own message.
                            if (obj.getJSONObject("status").getIntValue("code") == 10008) {
                                com.alibaba.fastjson.JSONObject msg = obj.getJSONObject("data").getJSONObject("msg");
                                current = msg.getIntValue("current");
                                JSONArray jsonArray = msg.getJSONArray("data");
                                if (array == null) {
                                    array = new JSONArray();
                                }
                                // A page-1 response replaces the earlier items instead of adding
                                // to them.
                                if (page == 1) {
                                    array.clear();
                                }
                                for (int index = 0; index < jsonArray.size(); index++) {
                                    array.add(jsonArray.get(index));
                                }
                                // current has just been set from this response, so page can grow
                                // to at most current + 1.
                                if (page <= current) {
                                    page++;
                                }
                                Log.d("msgdata", array.toJSONString());
                                // The adapter receives the same array object, which later pages
                                // keep appending to.
                                pingLunAdapter.setJsonArray(array);
                                pingLunAdapter.notifyDataSetChanged();
                            } else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
                                Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                                // AppExit is called, then the login screen is started from the
                                // application context, which needs FLAG_ACTIVITY_NEW_TASK because
                                // that context is not an activity.
                                App.getInstance().AppExit();
                                Intent i = new Intent(App.getInstance()
                                        .getApplicationContext(),
                                        LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.getInstance().getApplicationContext()
                                        .startActivity(i);
                            } else {
                                // Other codes empty what the adapter shows, but array itself keeps
                                // its items.
                                pingLunAdapter.setJsonArray(new JSONArray());
                                pingLunAdapter.notifyDataSetChanged();
                                Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Malformed or unexpected responses are only printed; the list keeps
                            // its current content.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String message) {
                        stopDialog();
                        // page is not advanced here, so the next load asks for the same page
                        // again.
                        lv_pinglun.onLoadComplete();
                        Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
                    }
                });

    }
}
