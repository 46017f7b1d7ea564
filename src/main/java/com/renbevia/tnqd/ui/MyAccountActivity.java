package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 我的账户
 */
public class MyAccountActivity extends TnBaseActivity implements View.OnClickListener {
    private TextView tv_account_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        initBackBtn();
        setTitle("我的账户");
        findView();
        chargeShow();
    }

    private void findView() {
        tv_account_money = (TextView) findViewById(R.id.tv_account_money);
        findViewById(R.id.rl_account_charge).setOnClickListener(this);
        findViewById(R.id.rl_account_out).setOnClickListener(this);
        findViewById(R.id.rl_account_bill).setOnClickListener(this);
        findViewById(R.id.rl_account_yongjin).setOnClickListener(this);
        findViewById(R.id.rl_account_gold).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_account_charge:
                startActivityForResult(new Intent(this, AccountChargeActivity.class), 99);
                break;
            case R.id.rl_account_out:
                startActivityForResult(new Intent(this, NewAccountOutActivity.class), 99);
                break;
            case R.id.rl_account_bill:
                startActivity(new Intent(this, MyBillCountActivity.class));
                break;
            case R.id.rl_account_yongjin:
                startActivity(new Intent(this, YongJinActivity.class));
                break;
            case R.id.rl_account_gold:
                startActivity(new Intent(this, TuniaoMoneyActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99 && resultCode == 99) {
            chargeShow();
        }
    }

    // 余额
    private void chargeShow() {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
        params.addBodyParameter("user_type", "1");

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.GETMONEY, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopDialog();
                try {
                    JSONObject obj = JSON.parseObject(responseInfo.result);
                    if (obj.getJSONObject("status").getIntValue("code") == 10008) {
                        JSONObject msg = obj.getJSONObject("data").getJSONObject("msg");
                        tv_account_money.setText(msg.getString("money"));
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
