/*
 * Lists an order's delivery addresses for sign-in verification. onCreate attaches an empty adapter
 * to the list view, and every onResume posts the order number to the order-detail endpoint, so the
 * list reloads each time the screen comes back. On success the response's raddr array replaces the
 * adapter's data. Code 10001 ends the session and opens LoginActivity, and other codes toast the
 * status message.
 */
package com.renbevia.tnqd.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.adapter.SingnInAdapter;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class SignInActivity extends TnBaseActivity {

	private Context context = this;
	private ListView lv_signin;
	private SingnInAdapter singnInAdapter;
	/**
	 * Order number from the Intent, read in initView before the first onResume sends it.
	 */
	private String num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signin);
		setTitle("送达验证");
		initBackBtn();
		initView();
	}

	private void initView() {
		num = getIntent().getStringExtra("num");
		lv_signin = (ListView) this.findViewById(R.id.lv_signin);
		// The adapter starts with an empty array so the list can be attached before any data
		// arrives.
		singnInAdapter = new SingnInAdapter(context, new JSONArray());
		lv_signin.setAdapter(singnInAdapter);
	}
	/**
	 * Replaces the adapter's whole array with raddr; notifyDataSetChanged makes the list redraw.
	 */
	private void setView(JSONObject objData) {
		singnInAdapter.setArray(objData.getJSONArray("raddr"));
		singnInAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadOrderInfo();
	}
	private void loadOrderInfo() {

		showDialog();

		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
		params.addBodyParameter("num", num);
		params.addBodyParameter("user_type", "1");

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				PathConfig.ORDER_DETAIL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						stopDialog();

						try {

							JSONObject obj = JSON.parseObject(responseInfo.result);

							// getIntValue gives 0 for a missing code, which falls through to the
							// last branch.
							if (obj.getJSONObject("status").getIntValue("code") == 10008) {
								JSONObject objData = obj.getJSONObject("data").getJSONObject("msg");
								setView(objData);
							}else if (obj.getJSONObject("status").getIntValue("code") == 10001){
								Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
								App.getInstance().AppExit();
								//回到登录页
								Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
								// NEW_TASK is needed because the login screen is started from the
								// application context, not from an activity.
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								App.getInstance().getApplicationContext().startActivity(i);
							} else {
								Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
							// Any parse or lookup failure, including a missing status or data
							// object, is only printed.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

						stopDialog();

						Toast.makeText(getApplicationContext(),
								"获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
					}
				});

	}
}
