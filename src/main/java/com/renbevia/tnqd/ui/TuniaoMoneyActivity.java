/*
 * Shows the user's gold balance. onCreate binds the text view and at once calls myGold, which
 * POSTs the stored ucode and fills the text with data.tn_gold on status code 0. Code 10001 exits
 * the app and restarts login; any other code toasts status.msg.
 */
package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.os.Bundle;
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

public class TuniaoMoneyActivity extends TnBaseActivity {
	
	private TextView mTvMoney;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuniao_money);
		initBackBtn();
		setTitle("途鸟金币");
		mTvMoney = (TextView) findViewById(R.id.tv_money);
		myGold();
	}
	
	/**
	 * Shows a progress dialog until a callback runs stopDialog; the request is sent on every
	 * onCreate, so a recreated screen fetches again.
	 */
	private void myGold(){
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.MY_GOLD_PATH, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// Closed before parsing so a malformed reply cannot leave the progress dialog
					// open.
					stopDialog();
					JSONObject obj = JSON.parseObject(responseInfo.result);
					// Success here is code 0, while the settings screen checks for 10008.
					if (obj.getJSONObject("status").getIntValue("code") == 0) {
						mTvMoney.setText(obj.getJSONObject("data").getString("tn_gold"));
					} else if(obj.getJSONObject("status").getIntValue("code") == 10001){
						Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
						App.getInstance().AppExit();
						// NEW_TASK is added because the intent is started from the application
						// context.
						Intent loginIntent = new Intent(
								App.getInstance().getApplicationContext(),
								LoginActivity.class);
						loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						App.getInstance().getApplicationContext().startActivity(loginIntent);
					} else {
						Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();

					}
				} catch (Exception e) {
					// Parse errors and missing fields are printed only, so the balance text keeps
					// its layout default.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				stopDialog();
				Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();

			}
		});
	}
	
}
