package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.adapter.CardsAdapter;
import com.renbevia.tnqd.eventbus.AddBankBack;
import com.renbevia.tnqd.eventbus.CaseSelectorBankBack;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

/**
 * 选择提现账户
 */
public class ChangeBankActivity extends TnBaseActivity {
    private ListView lv_bank_list;
    private TextView tv_bank_add, tv_bank_empty;
    private CardsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_bank);
        initBackBtn();
        setTitle("选择账户");
        EventBus.getDefault().register(this);
        findView();
        cardShow();
    }

    private void findView() {
        lv_bank_list = (ListView) findViewById(R.id.lv_bank_list);
        tv_bank_add = (TextView) findViewById(R.id.tv_bank_add);
        tv_bank_empty = (TextView) findViewById(R.id.tv_bank_empty);
        adapter = new CardsAdapter(this);
        lv_bank_list.setAdapter(adapter);
        tv_bank_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChangeBankActivity.this, AddBankActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 选中了账户
     */
    public void onEventMainThread(CaseSelectorBankBack event) {
        finish();
    }

    /**
     * 添加了账户
     */
    public void onEventMainThread(AddBankBack event) {
        cardShow();
    }

    /**
     * 显示已有的银行卡
     */
    private void cardShow() {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.LISTBANK, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopDialog();
                try {
                    JSONObject obj = JSON.parseObject(responseInfo.result);
                    if (obj.getJSONObject("status").getIntValue("code") == 10008) {
                        JSONArray banklist = obj.getJSONObject("data").getJSONArray("msg");
                        adapter.setData(banklist);
                        adapter.notifyDataSetChanged();
                        tv_bank_empty.setVisibility(banklist.size() > 0 ? View.GONE : View.VISIBLE);
                    } else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
                        Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                        App.getInstance().AppExit();
                        Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getInstance().getApplicationContext().startActivity(i);
                    } else {
                        adapter.setData(new JSONArray());
                        adapter.notifyDataSetChanged();
                        tv_bank_empty.setVisibility(View.VISIBLE);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
