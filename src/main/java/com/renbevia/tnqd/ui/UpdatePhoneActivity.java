/*
 * Changes the account's phone number on one screen in two steps: first validate a new number and
 * request a code for it, then submit that code. validatePhonenNumber stores the typed number in
 * phoneNumber, and changePhone later sends that field rather than rereading the text box, so the
 * get-code button must be pressed before the submit button. Both requests are asynchronous xUtils
 * POSTs parsed with fastjson, with a progress dialog around each. Status 0 shows success in both
 * replies; 10001, and success on the change, end with AppExit and LoginActivity.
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

public class UpdatePhoneActivity extends TnBaseActivity implements View.OnClickListener {

	private Button mBtnSubmit;// 下一步按钮
	private Button mBtnGetCode;// 获取验证码按钮
	private EditText mEtCode;// 验证码文本框
	private EditText mEtPhone;// 电话号码文本框
	/**
	 * Set only by validatePhonenNumber, from the text read at the last get-code press, whether or
	 * not that text passed the check; it stays null until that button is pressed, and later edits
	 * to the box do not change it.
	 */
	private String phoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_phone);
		initBackBtn();
		setTitle("修改手机号码");
		// findView must run after setContentView, since findViewById needs the inflated layout
		// before the listeners can be attached.
		findView();
	}

	/**
	 * 赋值
	 * */
	private void findView() {
		mEtCode = (EditText) findViewById(R.id.et_code);
		mBtnGetCode = (Button) findViewById(R.id.btn_get_code);
		mBtnSubmit = (Button) findViewById(R.id.btn_next);
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mBtnGetCode.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
	}

	/** 
	 * 获取验证码
	* */
	private void getCode(String phone) {
		showDialog();
		RequestParams params = new RequestParams();
		// Only the number is sent, under the key phonenumber; unlike changePhone, no ucode is
		// included.
		params.addBodyParameter("phonenumber", phone);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.GET_CODE_PATH, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							stopDialog();
							JSONObject obj = JSON.parseObject(responseInfo.result);
							// Status 0 only shows a toast; nothing from the reply is kept, and the
							// user types the code into mEtCode.
							if (obj.getJSONObject("status").getIntValue("code") == 0) {
								Toast.makeText(getApplicationContext(), "获取成功",
										Toast.LENGTH_SHORT).show();
							} else if (obj.getJSONObject("status").getIntValue(
									"code") == 10001) {
								Toast.makeText(getApplicationContext(), "请重新登陆",
										Toast.LENGTH_SHORT).show();
								App.getInstance().AppExit();
								Intent intent = new Intent(App.getInstance()
										.getApplicationContext(),
										LoginActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								App.getInstance().getApplicationContext()
										.startActivity(intent);
							} else {
								Toast.makeText(getApplicationContext(),
										obj.getJSONObject("status").getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(HttpException exception, String msg) {
						stopDialog();
						Toast.makeText(getApplicationContext(),
								"获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			String code = mEtCode.getText().toString();
			// An empty code ends the click with no toast; the number is not checked again here, so
			// the submission uses phoneNumber exactly as it was set by the last get-code press.
			if (code == null || "".equals(code)) {
				break;
			}
			changePhone();
			break;
		case R.id.btn_get_code:
			// The timer, given the get-code button, is started after validation passes and before
			// the request is sent, so it starts even if the request later fails.
			if(validatePhonenNumber()){
				MyCountTimer myCountTimer=new MyCountTimer(mBtnGetCode);
				myCountTimer.start();
				getCode(phoneNumber);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 修改手机号码
	 * */
	private void changePhone() {
		// ucode comes from LocalParameter; code is reread from the text box at send time, while
		// phone comes from the stored phoneNumber field.
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
		params.addBodyParameter("code", mEtCode.getText().toString());
		params.addBodyParameter("phone", phoneNumber);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.CHANGE_PHONE_PATH,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							stopDialog();
							JSONObject obj = JSON.parseObject(responseInfo.result);
							if (obj.getJSONObject("status").getIntValue("code") == 0) {
								Toast.makeText(getApplicationContext(), "更换手机成功,请重新登录\t",
										Toast.LENGTH_SHORT).show();
								
								// Success calls AppExit and then starts LoginActivity from this
								// activity's own context, so unlike the 10001 branch no NEW_TASK
								// flag is added.
								App.getInstance().AppExit();
								Intent intent = new Intent(UpdatePhoneActivity.this, LoginActivity.class);
								startActivity(intent);
							} else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
								Toast.makeText(getApplicationContext(), "请重新登陆",
										Toast.LENGTH_SHORT).show();
								App.getInstance().AppExit();
								Intent intent = new Intent(App.getInstance()
										.getApplicationContext(),
										LoginActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								App.getInstance().getApplicationContext()
										.startActivity(intent);
							}else {
								// Any other status shows the server's status.msg and keeps the
								// screen open for another try.
								Toast.makeText(getApplicationContext(),
										obj.getJSONObject("status").getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(HttpException exception, String msg) {
						stopDialog();
						Toast.makeText(getApplicationContext(),
								"获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	/**
	 * 验证电话号码是否正确
	 * */
	private boolean validatePhonenNumber() {
		// Returns true only for a non-empty number that PhoneInfoUtils.checkPhone accepts. An
		// empty box gets a toast and false without calling checkPhone; a rejected number is also
		// wiped from the box, so the user must retype it.
		boolean isValid=false;
		phoneNumber = mEtPhone.getText().toString();
		if (phoneNumber.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入电话号码",
					Toast.LENGTH_SHORT).show();
		} else {
			if (!PhoneInfoUtils.checkPhone(phoneNumber)) {
				mEtPhone.setText("");
				Toast.makeText(getApplicationContext(), "请输入正确的电话号码",
						Toast.LENGTH_SHORT).show();
			} else {
				isValid=true;
			}
		}
		return isValid;
	}
	
}
