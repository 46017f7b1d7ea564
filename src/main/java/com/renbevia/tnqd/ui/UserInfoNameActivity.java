/*
 * Lets the user change their nickname. A save click runs validate, which only rejects empty input;
 * updateInfo then POSTs uid, token, fixed device and client types, and the new name to
 * PathConfig.USERNAME. In this endpoint's reply, status code 10008 means success: the screen posts
 * NickNameBack with the new name and ChangeUserIconBack on the default EventBus so other screens
 * refresh, then finishes. Code 10001 forces a re-login, and any other code shows the server's msg.
 */
package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.eventbus.ChangeUserIconBack;
import com.renbevia.tnqd.eventbus.NickNameBack;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

public class UserInfoNameActivity extends TnBaseActivity implements View.OnClickListener {

	private EditText mEtUsername;
	private Button mBtnSave;
	/**
	 * Set by validate and read again in the success callback for the NickNameBack event.
	 */
	private String username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_write);
		findView();
		setTitle("修改昵称");
		initBackBtn();
	}

	private void findView() {
		mEtUsername = (EditText) findViewById(R.id.et_userinfo_write);
		mBtnSave = (Button) findViewById(R.id.btn_next);
		mBtnSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next: // 完成
			if (validate()) {
				updateInfo(username);
			}
			break;
		default:
			break;
		}
	}

	private boolean validate() {
		// The text is not trimmed, so a nickname made only of spaces passes.
		username = mEtUsername.getText().toString();
		if (username == null || username.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入个人昵称", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Called only after validate, so name and the username field hold the same value here.
	 */
	private void updateInfo(final String name) {
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("token", LocalParameter.getInstance().getToken());
		// Both type fields are sent as the fixed value "1" on every request.
		params.addBodyParameter("device_type", "1");
		params.addBodyParameter("client_type", "1");
		params.addBodyParameter("username", name);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.USERNAME, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					stopDialog();
					JSONObject userDetail = JSON.parseObject(responseInfo.result);
					// Here the success code is 10008; a reply of 0 falls through to the final
					// branch and shows its msg.
					if (userDetail.getJSONObject("status").getIntValue("code") == 10008) {
						EventBus.getDefault().post(new NickNameBack(username));
						// Two events are posted so subscribers update both the displayed name and
						// the user's header; this screen reports back through EventBus only, never
						// setResult.
						EventBus.getDefault().post(new ChangeUserIconBack());
						finish();
					}else if(userDetail.getJSONObject("status").getIntValue("code") == 10001){
						Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
						App.getInstance().AppExit();
						Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
						// Started from the application context after AppExit, so
						// FLAG_ACTIVITY_NEW_TASK is needed.
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						App.getInstance().getApplicationContext().startActivity(i);
					}else {
						Toast.makeText(getApplicationContext(), userDetail.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// Parse errors and a missing "status" are swallowed here; the dialog is
					// already closed because stopDialog runs first.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				stopDialog();
				// On a network failure the screen stays open with the typed name, so the user can
				// retry.
				Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
