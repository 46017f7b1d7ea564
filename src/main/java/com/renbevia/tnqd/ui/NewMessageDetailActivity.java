package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.ToolUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Date;

/**
 * 消息详情
 */
public class NewMessageDetailActivity extends TnBaseActivity {
    private TextView tv_message_title, tv_message_time, tv_message_content;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        initBackBtn();
        setTitle(getIntent().getStringExtra("name"));
        id = getIntent().getStringExtra("id");
        tv_message_title = (TextView) findViewById(R.id.tv_message_title);
        tv_message_time = (TextView) findViewById(R.id.tv_message_time);
        tv_message_content = (TextView) findViewById(R.id.tv_message_content);
        getMessageDetail();
    }

    private void getMessageDetail() {
        showDialog();
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        requestParams.addBodyParameter("token", LocalParameter.getInstance().getToken());
        requestParams.addBodyParameter("client_type", "1");
        requestParams.addBodyParameter("device_type", "1");
        requestParams.addBodyParameter("id", id);
        requestParams.addBodyParameter("user_type", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.USERMESSAGEDETAIL, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    stopDialog();
                    JSONObject object = JSON.parseObject(responseInfo.result);
                    if (object.getJSONObject("status").getIntValue("code") == 10008) {
                        JSONObject msg = object.getJSONObject("data").getJSONObject("msg");
                        tv_message_title.setText(msg.getString("title"));
                        tv_message_time.setText(ToolUtils.formatDate("yyyy-MM-dd HH:mm",
                                new Date(msg.getLongValue("send_time") * 1000)));
                        String content = msg.getString("content");
                        tv_message_content.setText(content == null ? "" : Html.fromHtml(content));
                    } else if (object.getJSONObject("status").getIntValue("code") == 10001) {
                        Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                        App.getInstance().AppExit();
                        Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getInstance().getApplicationContext().startActivity(i);
                    } else {
                        Toast.makeText(getApplicationContext(), object.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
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
