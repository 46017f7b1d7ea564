/*
 * Screen for changing the phone number, with fields for the new number and a verification code.
 * Tapping the get-code button checks that the phone field is not empty, then POSTs the number to
 * the login-code endpoint while a progress dialog is shown. A reply status code of 0 confirms the
 * code was sent. Code 10001 exits the app and opens LoginActivity in a new task, and any other
 * code shows the server's own message.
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
import com.renbevia.tnqd.util.PathConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class UserInfoPhoneActivity extends TnBaseActivity implements
		View.OnClickListener {
	
	/**
	 * The phone and code fields are refilled from these inputs on each validation and read
	 * afterwards.
	 */
	private EditText mEtPhone, mEtCode;
	private Button mBtnCode;
	private String phone;
	private String code;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_phone);
		findView();
		setTitle("修改手机号");
		initBackBtn();
	}
	
	private void findView() {
		mEtPhone=(EditText)findViewById(R.id.et_phone);
		mEtCode=(EditText)findViewById(R.id.et_code);
		
		mBtnCode=(Button)findViewById(R.id.btn_get_code);
		// Only the get-code button is given this listener here.
		mBtnCode.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_code:
			// validatePhone stores the field text in phone, which getCode then receives, so
			// validation must run first.
			if (validatePhone()) {
				getCode(phone);
			}
			break;

		case R.id.btn_next:
			if (validate()) {
				EditPhone();
			}
			break;
		}
	}
	
	private void EditPhone() {
		
	}

	
	private boolean validatePhone() {
		boolean valid = false;

		phone = mEtPhone.getText().toString();
		// An empty field shows a toast asking for the number and returns false; whitespace-only
		// input still passes.
		if (phone != null && !phone.equals("")) {
			valid = true;
		} else {
			Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
		}
		return valid;
	}
	
	private boolean validate() {
		boolean valid = false;

		phone = mEtPhone.getText().toString();
		// The phone is checked before the code, so with both fields empty only the phone prompt
		// appears.
		if (phone != null && !phone.equals("")) {
			code = mEtCode.getText().toString();
			if (code != null && !code.equals("")) {
				valid = true;
			} else {
				Toast.makeText(getApplicationContext(), "请输入验证码",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT)
					.show();
		}
		return valid;
	}

	private void getCode(String phone) {
		// Every path through both callbacks calls stopDialog to close this dialog.
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("phonenumber",phone);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				PathConfig.GET_LOGINCODE_PATH,
				params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// The dialog is closed before parsing, so it still goes away if
							// parsing throws.
							stopDialog();
							JSONObject obj = JSON.parseObject(responseInfo.result);

							if (obj.getJSONObject("status").getIntValue("code") == 0) {
								Toast.makeText(getApplicationContext(), "获取验证码成功", Toast.LENGTH_SHORT).show();

							} else if (obj.getJSONObject("status").getIntValue(
									"code") == 10001) {
								Toast.makeText(getApplicationContext(), "请重新登陆",
										Toast.LENGTH_SHORT).show();
								// The new task flag is needed because LoginActivity is started
								// from the application context rather than an activity.
								App.getInstance().AppExit();

								Intent loginIntent = new Intent(App
										.getInstance().getApplicationContext(),
										LoginActivity.class);
								loginIntent
										.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								App.getInstance().getApplicationContext()
										.startActivity(loginIntent);

							} else {
								Toast.makeText(getApplicationContext(),
										obj.getJSONObject("status").getString("msg"),
										Toast.LENGTH_SHORT).show();
								return;
							}

						} catch (Exception e) {
							// A malformed reply, such as one without a status object, is only
							// logged and shows no toast.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception, String message) {
						// Transport failures show a generic network error toast.
						stopDialog();
						Toast.makeText(getApplicationContext(),
								"获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
					}
				});
	}
	

}
