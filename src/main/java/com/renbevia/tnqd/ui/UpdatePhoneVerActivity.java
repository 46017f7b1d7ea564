/*
 * Verifies the signed-in user's current phone number before it can be changed. The number field is
 * prefilled from LocalParameter; a get-code tap validates it and posts it to the code endpoint,
 * and a next tap posts the typed code, the user's ucode and the number to the verify endpoint.
 * Both requests show a dialog first, close it in every callback, then branch on status.code: 0 is
 * success, 10001 exits the app and opens LoginActivity, and any other value toasts status.msg. A
 * verified code opens UpdatePhoneActivity and finishes this screen.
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
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.MyCountTimer;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.PhoneInfoUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class UpdatePhoneVerActivity extends TnBaseActivity implements
		View.OnClickListener {

	private Button mBtnSubmit;
	private Button mBtnGetCode;
	private EditText mEtCode;
	private EditText mEtPhone;

	/**
	 * Written only by validatePhonenNumber and read by getCode and verifyPhone, so verify sends
	 * the text captured at the last get-code tap, and null before any get-code tap.
	 */
	private String phoneNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_phone_ver);
		initBackBtn();
		setTitle("更换手机号码");
		findView();
	}
	
	/**
	 * Registers this activity as the click listener for both buttons, so onClick routes them by
	 * view id.
	 */
	private void findView(){
		mEtCode = (EditText) findViewById(R.id.et_code);
		mBtnGetCode = (Button) findViewById(R.id.btn_get_code);
		mBtnSubmit = (Button) findViewById(R.id.btn_next);
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mBtnGetCode.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mEtPhone.setText(LocalParameter.getInstance().getPhone());
	}
	
	/**
	 * The "type" parameter is always "1" here; a status code of 0 only shows a toast and nothing
	 * from the reply is kept.
	 */
	private void getCode(String phoneNumber) {
		
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("phonenumber", phoneNumber);
		params.addBodyParameter("type","1");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.GET_CODE_PATH,
						params,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									// Dismissing the dialog before parsing means a body that fails
									// to parse still closes it; such an exception is only printed,
									// with no toast.
									stopDialog();
									JSONObject obj = JSON
											.parseObject(responseInfo.result);
									if (obj.getJSONObject("status")
											.getIntValue("code") == 0) {

										Toast.makeText(getApplicationContext(),
												"获取成功", Toast.LENGTH_SHORT)
												.show();
									} else if (obj.getJSONObject("status")
											.getIntValue("code") == 10001) {
										Toast.makeText(getApplicationContext(),
												"请重新登陆", Toast.LENGTH_SHORT)
												.show();
										// LoginActivity is started from the application context
										// rather than this activity, which is why
										// FLAG_ACTIVITY_NEW_TASK is added below.
										App.getInstance().AppExit();
										Intent i = new Intent(App.getInstance()
												.getApplicationContext(),
												LoginActivity.class);
										i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										App.getInstance()
												.getApplicationContext()
												.startActivity(i);
									} else {
										Toast.makeText(getApplicationContext(),
												obj.getJSONObject("status")
														.getString("msg"),
												Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {

									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException exception,
									String message) {
								stopDialog();
								Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络",
										Toast.LENGTH_SHORT).show();

							}
						});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			// An empty code does nothing, with no request and no message.
			String code = mEtCode.getText().toString();
			if (code != null && !"".equals(code)) {
				verifyPhone();
			}
			break;
		case R.id.btn_get_code:
			if (validatePhonenNumber()) {
				// The timer is bound to the get-code button and is started before the request is
				// sent, whatever the server later replies.
				MyCountTimer myCountTimer = new MyCountTimer(mBtnGetCode);
				myCountTimer.start();
				getCode(phoneNumber);
			}
			break;
		}
	}
	
	private void verifyPhone(){
		showDialog();

		
		RequestParams params = new RequestParams();
		// The code is read from the field again at send time, so it matches what onClick just
		// checked as non-empty.
		params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
		params.addBodyParameter("code",mEtCode.getText().toString());
		params.addBodyParameter("phone",phoneNumber);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.VERIFY_PHONE_PATH,
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						try {

							stopDialog();
							JSONObject obj = JSON
									.parseObject(responseInfo.result);
							if (obj.getJSONObject("status").getIntValue(
									"code") == 0) {
								
								
								Intent i = new Intent(UpdatePhoneVerActivity.this,
										UpdatePhoneActivity.class);
								startActivity(i);
								// Finishing here removes this screen from the back stack, so Back
								// from UpdatePhoneActivity does not return to it.
								finish();
							}
							else if(obj.getJSONObject("status").getIntValue(
									"code") == 10001){
								Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
								App.getInstance().AppExit();
								Intent i = new Intent(App.getInstance().getApplicationContext(),LoginActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								App.getInstance().getApplicationContext().startActivity(i);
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
					public void onFailure(HttpException exception,
							String message) {
						stopDialog();
						Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	/**
	 * Always copies the field into phoneNumber, even when invalid. For example, "" shows a prompt
	 * and returns false; a number that fails checkPhone clears the field and returns false; only a
	 * passing number returns true.
	 */
	private boolean validatePhonenNumber() {
		boolean flag = false;
		phoneNumber = mEtPhone.getText().toString();
		if (phoneNumber.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入电话号码",
					Toast.LENGTH_SHORT).show();
		} else if (!PhoneInfoUtils.checkPhone(phoneNumber)) {
			mEtPhone.setText("");
			Toast.makeText(getApplicationContext(), "请输入正确的电话号码",
					Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}
}
