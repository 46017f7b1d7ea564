package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.eventbus.OrderRefreshBack;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 取消订单（选择取消原因）
 */
public class ClearOrderActivity extends TnBaseActivity {
    private ListView lv_clear_cause;
    private Button btn_clear_commit;
    private List<String> causes;
    private String num;
    private int order_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_order);
        initBackBtn();
        setTitle("取消订单");
        num = getIntent().getStringExtra("num");
        order_status = getIntent().getIntExtra("order_status", 10000);
        findView();
        getCause();
    }

    private void findView() {
        lv_clear_cause = (ListView) findViewById(R.id.lv_clear_cause);
        btn_clear_commit = (Button) findViewById(R.id.btn_clear_commit);
        lv_clear_cause.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        causes = new ArrayList<String>();
        btn_clear_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = lv_clear_cause.getCheckedItemPosition();
                if (position == ListView.INVALID_POSITION) {
                    Toast.makeText(getApplicationContext(), "请选择取消原因", Toast.LENGTH_SHORT).show();
                } else {
                    clearOrder(causes.get(position));
                }
            }
        });
    }

    /**
     * 获取取消订单原因
     */
    private void getCause() {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.CLEAR_ORDER_CAUSE, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopDialog();
                try {
                    JSONObject obj = JSON.parseObject(responseInfo.result);
                    if (obj.getJSONObject("status").getIntValue("code") == 10008) {
                        JSONArray array = obj.getJSONObject("data").getJSONArray("msg");
                        causes = new ArrayList<String>();
                        for (int x = 0; x < array.size(); x++) {
                            causes.add(array.getJSONObject(x).getString("name"));
                        }
                        lv_clear_cause.setAdapter(new ArrayAdapter<String>(ClearOrderActivity.this,
                                android.R.layout.simple_list_item_single_choice, causes));
                        if (causes.size() > 0) {
                            lv_clear_cause.setItemChecked(0, true);
                        }
                    } else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
                        Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                        App.getInstance().AppExit();
                        Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getInstance().getApplicationContext().startActivity(i);
                    } else {
                        Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                stopDialog();
                Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 取消订单
     */
    private void clearOrder(String reason) {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("reason", reason);
        String url;
        if (order_status == 10001) {
            // 顺路订单
            params.addBodyParameter("id", num);
            url = PathConfig.SHUN_CLOSE_ORDER;
        } else {
            params.addBodyParameter("num", num);
            url = PathConfig.CANCLE_ORDER;
        }
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopDialog();
                try {
                    JSONObject obj = JSON.parseObject(responseInfo.result);
                    if (obj.getJSONObject("status").getIntValue("code") == 10008) {
                        Toast.makeText(getApplicationContext(), "取消订单成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new OrderRefreshBack(0));
                        finish();
                    } else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
                        Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                        App.getInstance().AppExit();
                        Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getInstance().getApplicationContext().startActivity(i);
                    } else {
                        Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                stopDialog();
                Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
