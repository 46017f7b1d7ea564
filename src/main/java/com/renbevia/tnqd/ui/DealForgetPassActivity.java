/*
 * Resets the pay password through a phone verification code. Tapping the code button validates the
 * phone number, starts a countdown on that button and posts the number to the code endpoint.
 * Tapping submit validates the code and both password entries, then posts them with the stored
 * uid. The validation methods copy the entered text into the string fields that the request
 * builders read, so each request depends on its validation having run first. Both response
 * handlers share one pattern: status code 10008 counts as success, 10001 ends the app and opens
 * the login screen, and any other code shows the server's message.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.MyCountTimer;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.PhoneInfoUtils;
import com.renbevia.tnqd.util.ToolUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * @description:交易忘记密码界面
 * @fileName:DealForgetPassActivity.java
 */
public class DealForgetPassActivity extends TnBaseActivity implements
        View.OnClickListener {

	private EditText mEtPhone;
	private EditText mEtCode;
	private EditText mEtNewPass;
	private EditText mEtNewRePass;
	private Button mBtnGetCode;
	private Button mBtnSubmit;
	/**
	 * Filled only by validatePhonenNumber, so the submit request sends the number last accepted
	 * for a code request and stays null if the code button never passed validation.
	 */
	private String phoneNumber;
	/**
	 * code, pass and repass are written by validate just before updatePass reads them.
	 */
	private String code;
	private String pass;
	private String repass;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pass);
		initBackBtn();
		setTitle("找回交易密码");
		findView();
	}
	
	private void findView() {
		mEtPhone=(EditText) findViewById(R.id.et_phone);
		mEtCode=(EditText) findViewById(R.id.et_code);
		mEtNewPass=(EditText) findViewById(R.id.et_new_pass);
		mEtNewRePass=(EditText) findViewById(R.id.et_new_repass);
		mBtnGetCode=(Button) findViewById(R.id.btn_get_code);
		mBtnSubmit=(Button) findViewById(R.id.btn_submit);
		
		mBtnGetCode.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_code:
			// The countdown starts as soon as the number passes local checks, before the server
			// has answered the code request.
			if(validatePhonenNumber())
			{
                // A new timer is created on every successful tap and bound to the code button.
                MyCountTimer myCountTimer = new MyCountTimer(mBtnGetCode);
                myCountTimer.start();
				getCode(phoneNumber);
			}
			break;
		case R.id.btn_submit:
			if(validate())
			{
				updatePass();
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Returns true only when the field is non-empty and PhoneInfoUtils.checkPhone accepts it. A
	 * rejected number is cleared from the field so the user retypes it.
	 */
	private boolean validatePhonenNumber() {
		boolean result = false;
		phoneNumber = mEtPhone.getText().toString();
		if (phoneNumber.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入电话号码", Toast.LENGTH_SHORT)
					.show();
		} else {
			if (!PhoneInfoUtils
					.checkPhone(phoneNumber)) {
				mEtPhone.setText("");
				Toast.makeText(getApplicationContext(), "请输入正确的电话号码",
						Toast.LENGTH_SHORT).show();
			} else
				result = true;
		}

		return result;
	}
	
	/**
	 * Checks run in a fixed order: code, password, confirmation, match, then format. The first
	 * failure shows its own message and returns false, so the user sees at most one problem per
	 * tap.
	 */
	private boolean validate() {
		boolean result=false;
		code=mEtCode.getText().toString();
		if(code.equals(""))
		{
			Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
		}
		else
		{
			pass=mEtNewPass.getText().toString();
			if(pass==null||pass.equals(""))
			{
				Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
			}
			else
			{
				repass=mEtNewRePass.getText().toString();
				if(repass==null||repass.equals(""))
				{
					Toast.makeText(getApplicationContext(), "请输入确认密码", Toast.LENGTH_SHORT).show();
				}
				else
				{
					if(!pass.equals(repass))
					{
						Toast.makeText(getApplicationContext(), "密码不一致，请重新输入确认密码", Toast.LENGTH_SHORT).show();
						// On a mismatch only the first password field is cleared; the confirmation
						// text stays.
						mEtNewPass.setText("");
					}
					else
					{
						// The bounds 6 and 20 are the same range stated in the dialog text of
						// passDailog, so the two must be changed together.
						if (!ToolUtils.isWordAndMath(pass,
								6, 20)) {
							passDailog(DealForgetPassActivity.this);
						} else 
						{
							result=true;
						}
					}
				}
			}
		}
		
		return result;
	}
    /**
     * Shows a modal notice that only its OK button closes, because touches outside are ignored.
     */
    public void passDailog(Context context) {
        final Dialog downDialog = new Dialog(context, R.style.NoTitleDialog);
        downDialog.setContentView(R.layout.dialog_info_ok);
        downDialog.setCanceledOnTouchOutside(false);
        Button btn_cancel = (Button) downDialog
                .findViewById(R.id.btn_ok);
        TextView mTvInfo = (TextView) downDialog.findViewById(R.id.tv_info);
        String info;
        info = "密码需要由6-20的数字或字母组成";
        mTvInfo.setText(info);
        btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                downDialog.dismiss();
            }
        });
        downDialog.show();
    }
	
	/**
	 * Posts the phone number with type "1". The progress dialog opened here is closed in both
	 * callbacks.
	 */
	private void getCode(String phone) {
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("type", "1");

		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.POST, PathConfig.GET_NEW_CODE_PATH, params,
				new RequestCallBack<String>() {

					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// Closing the progress dialog first means it is dismissed even when
							// the parsing below throws.
							stopDialog();
							JSONObject obj = JSON.parseObject(responseInfo.result);
							// A body without a "status" object throws here; the catch below only
							// prints it, so the user then sees no toast.
							if(obj.getJSONObject("status").getIntValue("code")==10008)
							{
								Toast.makeText(getApplicationContext(),
										"获取验证码成功",
										Toast.LENGTH_SHORT).show();
							}else if(obj.getJSONObject("status").getIntValue("code")==10001)
							{
								Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
								// This path ends the app before opening the login screen.
								App.getInstance().AppExit();
								Intent i=new Intent(App.getInstance().getApplicationContext(),LoginActivity.class);
								// The login screen is started from the application context rather
								// than an activity, which requires FLAG_ACTIVITY_NEW_TASK.
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								App.getInstance().getApplicationContext().startActivity(i);
							}else{
								Toast.makeText(getApplicationContext(),
										obj.getJSONObject("status").getString("msg"),
										Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					// Covers transport failures only; server-side errors arrive through onSuccess
					// with a non-success status code.
					public void onFailure(HttpException error, String msg) {
						stopDialog();
						Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	/**
	 * Sends the uid held by LocalParameter together with type "pay" and user_type "1", plus the
	 * fields captured by the validation methods.
	 */
	private void updatePass() {
		showDialog();

		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("type", "pay");
		params.addBodyParameter("phone", phoneNumber);
		params.addBodyParameter("code", code);
		params.addBodyParameter("password", pass);
		params.addBodyParameter("repassword", repass);
		params.addBodyParameter("user_type", "1");

		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.POST, PathConfig.FORGET, params,
				new RequestCallBack<String>() {

					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							stopDialog();
							JSONObject obj = JSON.parseObject(responseInfo.result);
							if(obj.getJSONObject("status").getIntValue("code")==10008)
							{
								Toast.makeText(getApplicationContext(),
										"交易密码设置成功",
										Toast.LENGTH_SHORT).show();
								// The screen closes only on success, so after any other result the
								// user can correct the input and submit again.
								DealForgetPassActivity.this.finish();
							}else if(obj.getJSONObject("status").getIntValue("code")==10001)
							{
								Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
								App.getInstance().AppExit();
								Intent i=new Intent(App.getInstance().getApplicationContext(),LoginActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								App.getInstance().getApplicationContext().startActivity(i);
							}else{
								Toast.makeText(getApplicationContext(),
										obj.getJSONObject("status").getString("msg"),
										Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					public void onFailure(HttpException error, String msg) {
						stopDialog();
						Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
}
