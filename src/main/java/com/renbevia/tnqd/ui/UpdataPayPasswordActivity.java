/*
 * Lets the user change either the trade password or the login password, picked by the "TYPE"
 * intent extra. onCreate binds the views through Butter Knife, which needs the layout set first,
 * and titles the screen from that extra. A click on the commit button runs validate and, only when
 * it passes, calls updatePass with 1 in pay mode or 2 otherwise. updatePass posts the stored uid
 * and token with the trimmed old, new and repeated password, and its callback closes the progress
 * dialog and branches on the status code in the response.
 */
package com.renbevia.tnqd.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

public class UpdataPayPasswordActivity extends TnBaseActivity {

	@BindView(R.id.btn_changepass_commit)
	Button btnChangepassCommit;
	@BindView(R.id.et_changepass_old_password)
	EditText et_changepass_old_password;
	@BindView(R.id.et_changepass_newpass)
	EditText etChangepassNewpass;
	@BindView(R.id.et_changepass_surepass)
	EditText etChangepassSurepass;
	/**
	 * Copy of the "TYPE" extra; only the exact string "pay" selects pay mode, while any other
	 * value, including a missing extra (null), selects login-password mode.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updata_paypassword);
		ButterKnife.bind(this);
		initBackBtn();
		type = getIntent().getStringExtra("TYPE");
		if ("pay".equals(type))
			setTitle("修改交易密码");
		else
			setTitle("修改登录密码");
	}

	@OnClick({ R.id.btn_changepass_commit })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_changepass_commit:
			// Both branches differ only in the number passed to updatePass; when validate fails it
			// has already shown its own message and no request is sent.
			if ("pay".equals(type)) {
				if (validate())
					updatePass(1);
				break;
			} else {
				if (validate())
					updatePass(2);
				break;
			}
		}
	}

	/**
	 * Posts the phone number with type "1" to ask for a verification code; the reply is handled
	 * like updatePass, with code 10008 giving a success toast, 10001 sending the user back to
	 * login and any other code showing the server's "msg".
	 */
	private void getCode(String phone) {
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("type", "1");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.GET_NEW_CODE_PATH, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						try {
							// Closing the dialog first means it goes away even when parsing then
							// throws; a malformed body or a missing "status" object ends in the
							// catch and is only printed.
							stopDialog();
							JSONObject obj = JSON
									.parseObject(responseInfo.result);
							if (obj.getJSONObject("status").getIntValue(
									"code") == 10008) {
								Toast.makeText(
										getApplicationContext(),
										"获取验证码成功",
										Toast.LENGTH_SHORT).show();
							} else if (obj.getJSONObject("status")
									.getIntValue("code") == 10001) {
								Toast.makeText(
										getApplicationContext(),
										"请重新登陆",
										Toast.LENGTH_SHORT).show();
								App.getInstance().AppExit();
								Intent i = new Intent(
										App.getInstance()
												.getApplicationContext(),
										LoginActivity.class);
								// The login screen is started from the application context rather
								// than an activity, which Android only allows with
								// FLAG_ACTIVITY_NEW_TASK.
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								App.getInstance()
										.getApplicationContext()
										.startActivity(i);
							} else {
								Toast.makeText(
										getApplicationContext(),
										obj.getJSONObject("status")
												.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException arg0,
							String arg1) {
						stopDialog();
						Toast.makeText(
								getApplicationContext(),
								"获取数据失败,请检查你的网络",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * The parameter shadows the type field; 1 adds "type"="pay" to the body, and 2 adds nothing,
	 * so the login-password request carries no type parameter at all.
	 */
	private void updatePass(int type) {
		showDialog();
		RequestParams params = new RequestParams();
		if (type == 1)
			params.addBodyParameter("type", "pay");
		params.addBodyParameter("uid", LocalParameter.getInstance()
				.getUid());
		params.addBodyParameter("client_type", "1");
		params.addBodyParameter("device_type", "1");
		params.addBodyParameter("token", LocalParameter.getInstance()
				.getToken());
		// Values are trimmed here but validate compared them untrimmed, so "abc123 " and "abc123"
		// are rejected as different even though both would be sent as "abc123".
		params.addBodyParameter("old",
				et_changepass_old_password.getText().toString().trim());
		params.addBodyParameter("password", etChangepassNewpass.getText()
				.toString().trim());
		params.addBodyParameter("repassword", etChangepassSurepass
				.getText().toString().trim());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.CHANGE_PASSWORD, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						try {
							stopDialog();
							JSONObject obj = JSON
									.parseObject(responseInfo.result);
							if (obj.getJSONObject("status").getIntValue(
									"code") == 10008) {
								Toast.makeText(getApplicationContext(),
										"交易密码设置成功", Toast.LENGTH_SHORT)
										.show();
								// After the success toast, finish closes this screen.
								finish();
							} else if (obj.getJSONObject("status")
									.getIntValue("code") == 10001) {
								Toast.makeText(getApplicationContext(),
										"请重新登陆", Toast.LENGTH_SHORT).show();
								App.getInstance().AppExit();
								Intent i = new Intent(App.getInstance()
										.getApplicationContext(),
										LoginActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								App.getInstance().getApplicationContext()
										.startActivity(i);
							} else {
								Toast.makeText(
										getApplicationContext(),
										obj.getJSONObject("status").getString(
												"msg"), Toast.LENGTH_SHORT)
										.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						stopDialog();
						Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	// 判断填写的数据格式正确性
	private boolean validate() {
		// Checks run in order and stop at the first failure: new password empty, confirmation
		// empty, mismatch (which also clears the confirmation field), then
		// ToolUtils.isWordAndMath(pass, 6, 20), whose failure opens the rule dialog instead of a
		// toast. The old password is not checked here, and true is returned only when every check
		// passes.
		boolean valid = false;
		String pass = etChangepassNewpass.getText().toString();
		if (pass == null || pass.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入密码",
					Toast.LENGTH_SHORT).show();
		} else {
			String repass = etChangepassSurepass.getText().toString();
			if (repass == null || repass.equals("")) {
				Toast.makeText(getApplicationContext(), "请输入确认密码",
						Toast.LENGTH_SHORT).show();
			} else {
				if (!pass.equals(repass)) {
					Toast.makeText(getApplicationContext(),
							"密码不一致，请重新输入确认密码", Toast.LENGTH_SHORT)
							.show();
					etChangepassSurepass.setText("");
				} else {
					if (!ToolUtils.isWordAndMath(pass, 6, 20)) {
						passDailog(UpdataPayPasswordActivity.this);
					} else {
						valid = true;
					}
				}
			}
		}
		return valid;
	}

	/**
	 * Builds a new dialog on every call from dialog_info_ok and fills its text view with the rule
	 * that passwords are 6 to 20 digits or letters; touches outside do not close it, and its OK
	 * button dismisses it.
	 */
	public void passDailog(Context context) {
		Dialog downDialog = new Dialog(context, R.style.NoTitleDialog);
		downDialog.setContentView(R.layout.dialog_info_ok);
		downDialog.setCanceledOnTouchOutside(false);
		Button btn_cancel = (Button) downDialog.findViewById(R.id.btn_ok);
		TextView mTvInfo = (TextView) downDialog.findViewById(R.id.tv_info);
		String info = "密码需要由6-20的数字或字母组成";
		mTvInfo.setText(info);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downDialog.dismiss();
			}
		});
		downDialog.show();
	}
}
