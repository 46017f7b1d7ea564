/*
 * Shows the details and chat comments of one order, identified by the "num" extra of the Intent
 * that starts it. onCreate binds the TextViews and reads num in findView, then initAssess posts
 * ucode, num and user_type to PathConfig.ORDER_DETAIL while a dialog is shown. The status code in
 * the response picks the path: 10008 fills the address, size, weight, cost, time and comment
 * views; 10001 exits the app and opens LoginActivity; any other code shows the server's message.
 * The callback writes to the views and to chatstr, so findView must run before the request is
 * sent.
 */
package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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

public class OrderAssessActivity extends TnBaseActivity implements View.OnClickListener{
    private TextView laddr, raddr, big, weight, expenses, lastest_time,assess, receive_time;
    /**
     * chatstr starts empty and only grows, because intChatInfo appends to it, so a second
     * successful response would add its comments after the first ones.
     */
    private String num, chatstr ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assess_order);
        initBackBtn();
        setTitle("评论详情");
        findView();
        initAssess();
    }
    private void findView(){
    	laddr = (TextView) findViewById(R.id.tv_laddr);
        raddr = (TextView) findViewById(R.id.tv_raddr);
        big = (TextView) findViewById(R.id.tv_big);
        weight = (TextView) findViewById(R.id.tv_weight);
        expenses = (TextView) findViewById(R.id.tv_expenses);
        lastest_time = (TextView) findViewById(R.id.tv_lastest_time);
        assess = (TextView) findViewById(R.id.tv_qd_assess);  
        receive_time = (TextView) findViewById(R.id.tv_receive_time);  
        num =  getIntent().getStringExtra("num");
    }

    @Override
    public void onClick(View v) {
    }
    /**
     * Joins the "chat" string of every element of data.chat in array order with no separator, then
     * shows the result; chats "Fast" and " thanks" give "Fast thanks". An empty array leaves the
     * text at the current chatstr.
     */
    private void intChatInfo(JSONObject response){
    	JSONArray data = response.getJSONObject("data").getJSONArray("chat");
       for(int i= 0;i<data.size();i++) {
    		JSONObject Info = data.getJSONObject(i);
    		chatstr += Info.getString("chat");
    	}
       assess.setText(chatstr);
    }
    private void initAssess() {
    	showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
        params.addBodyParameter("num", num);
        params.addBodyParameter("user_type", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.ORDER_DETAIL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                	// The dialog is closed before parsing, so it does not stay open when bad JSON
                	// or a missing key throws into the outer catch.
                	stopDialog();
                    JSONObject response = JSON.parseObject(responseInfo.result);
                    if (response.getJSONObject("status").getIntValue("code") == 10008) {
                    	intChatInfo(response);
                        laddr.setText("发货地址："+response.getJSONObject("data").getString("laddr"));
                        raddr.setText("收货地址："+response.getJSONObject("data").getString("raddr"));
                        big.setText("货物大小："+response.getJSONObject("data").getString("big"));
                        weight.setText("重量："+response.getJSONObject("data").getString("weight")+"KG");
                        // tip defaults to 0.0 and is read inside its own try, so if reading it
                        // throws, the total is still shown as expenses alone.
                        double tip = 0.0;
                        try{
                        	 tip = response.getJSONObject("data").getDouble("tip");	
                        }catch (Exception e) {
						}
                        // The amount shown is expenses plus tip as a double: expenses 12.5 and tip
                        // 3 give "￥15.5".
                        expenses.setText("￥"+(response.getJSONObject("data").getDouble("expenses")+tip));
                        // lastest_time is in seconds, and multiplying by 1000 gives the
                        // milliseconds that Date expects; 1000 seconds becomes 1000000 ms, which
                        // is then formatted as hours:minutes.
                        lastest_time.setText(ToolUtils.formatDate("HH:mm", new Date(response.getJSONObject("data").getLong("lastest_time") * 1000)));
                        
                        //送达时间
                        long receiveTime = response.getJSONObject("data").getJSONObject("order_send").getLong("receive_time") * 1000;
                        // A receive_time of 0 is still 0 after scaling, so 0 marks an order not
                        // yet delivered and shows that text instead of a time.
                        if (receiveTime==0){
                            receive_time.setText("未送达");
                        }else{
                            receive_time.setText(ToolUtils.formatDate("HH:mm", new Date(receiveTime)));
                        }
                    } else if (response.getJSONObject("status").getIntValue("code") == 10001) {
                        Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                        App.getInstance().AppExit();
                        // LoginActivity is started from the application context rather than from
                        // this activity, which is why FLAG_ACTIVITY_NEW_TASK is added below;
                        // AppExit runs before it.
                        Intent i = new Intent(App.getInstance()
                                .getApplicationContext(), LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getInstance().getApplicationContext().startActivity(i);
                    } else {
                        Toast.makeText(getApplicationContext(), response.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e1) {
                    // Any parse or missing-field error only prints the stack trace, so views set
                    // before the failing step keep their new values and the rest keep what the
                    // layout gave them.
                    e1.printStackTrace();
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
