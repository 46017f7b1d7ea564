/*
 * Shows the user's commission summary and links to withdrawal and to the commission bill list.
 * Views are bound once in onCreate, while the data request runs in onResume, so the figures are
 * fetched again each time the screen returns to the foreground. The response uses the status.code
 * and data.msg shape, and code 10001 exits the app and opens LoginActivity.
 */
package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

public class YongJinActivity  extends TnBaseActivity {
    private TextView tv_yongjiye;//佣金余额
    private TextView v_ss_right1;
    private TextView v_ss_right2;
    private TextView v_ss_right3;
    private TextView v_ss_right4;
    private TextView v_sxf;//手续费
    private View rl_set_yongjinshouru;//付款账单
    private Button btn_yjtx;//提现
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yongjin);
        initBackBtn();
        setTitle("我的佣金");
        initview();

    }
    /**
     * Binds the summary text views and wires the two navigation targets; it sends no network
     * request itself.
     */
    private void initview(){
        tv_yongjiye=(TextView)findViewById(R.id.tv_yongjiye);
        v_ss_right1=(TextView)findViewById(R.id.v_ss_right1);
        v_ss_right2=(TextView)findViewById(R.id.v_ss_right2);
        v_ss_right3=(TextView)findViewById(R.id.v_ss_right3);
        v_ss_right4=(TextView)findViewById(R.id.v_ss_right4);
        v_sxf=(TextView)findViewById(R.id.v_sxf);


        rl_set_yongjinshouru=findViewById(R.id.rl_set_yongjinshouru);
        btn_yjtx=(Button)findViewById(R.id.btn_yjtx);

        btn_yjtx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Withdrawal opens NewYongJinAccountOutActivity with plain startActivity, so no
                // result comes back and the refresh relies on onResume.
                Intent intent5 = new Intent(YongJinActivity.this, NewYongJinAccountOutActivity.class);
                startActivity(intent5);
            }
        });
        rl_set_yongjinshouru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YongJinActivity.this, MyYongJinBillActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on first show as well as on each return, so the summary is requested every
        // time the screen becomes visible.
        getyongjin();
    }

    /**
     * Posts uid, ucode and user_type 1 to the commission endpoint. It copies six fields of
     * data.msg into the text views: money_brokerage, total, s_brokerage, z_brokerage, user and
     * fee.
     */
    private void getyongjin() {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
        params.addBodyParameter("user_type","1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.GETYONGJIN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // stopDialog sits inside the try before parsing, so the loading dialog closes
                    // even when the JSON is malformed and the catch only prints the trace.
                    stopDialog();
                    JSONObject obj = JSON.parseObject(responseInfo.result);
                    if (obj.getJSONObject("status").getIntValue("code") == 10008) {
                        JSONObject msg = obj.getJSONObject("data").getJSONObject("msg");
                        tv_yongjiye.setText(msg.getString("money_brokerage"));//余额
                        v_ss_right1.setText(msg.getString("total"));
                        v_ss_right2.setText(msg.getString("s_brokerage"));
                        v_ss_right3.setText(msg.getString("z_brokerage"));
                        v_ss_right4.setText(msg.getString("user"));
                        v_sxf.setText(msg.getString("fee"));
                    } else if(obj.getJSONObject("status").getIntValue("code") == 10001){
                        Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                        App.getInstance().AppExit();
                        Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getInstance().getApplicationContext().startActivity(i);
                    }else{
                        Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String message) {
                stopDialog();
                Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
