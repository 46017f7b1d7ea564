/*
 * Sets the user's transaction password. Tapping submit runs validate, which stores both entries in
 * pass and repass. Only when validate accepts them does updatePass post uid and ucode from
 * LocalParameter, together with the password and a fixed user_type of "1". The server's status
 * code decides the outcome: 10008 closes the screen as a success, 10001 forces a fresh login, and
 * anything else shows the server's msg. The forget-password link opens DealForgetPassActivity
 * instead.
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
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.ToolUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class UserPayPwdActivity extends TnBaseActivity implements View.OnClickListener{
	private EditText et_new_pass,et_new_repass;
	private Button btn_submit;
	private TextView tv_forget_pass;
	/**
	 * Filled by validate and read by updatePass, so validate must run before each submit.
	 */
	private String pass,repass; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_pwd);
		initBackBtn();
		setTitle("交易密码设置");
		findView();
	}
	private void findView() {
		et_new_pass=(EditText)findViewById(R.id.et_new_pass);
		et_new_repass=(EditText)findViewById(R.id.et_new_repass);
		tv_forget_pass=(TextView)findViewById(R.id.tv_forget_pass);
		btn_submit=(Button)findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		tv_forget_pass.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			if(validate()){
				updatePass();
			}
			break;
		case R.id.tv_forget_pass:
			
			Intent intent =new Intent(this,DealForgetPassActivity.class);
			startActivity(intent);
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * The checks run in order: password present, confirmation present, both equal, then
	 * ToolUtils.isWordAndMath(pass, 6, 20). For example, "abc123" and "abc124" stop at the
	 * equality step: a toast appears, the confirmation field is cleared and the password field is
	 * kept. Each failure reports only its own step and returns false.
	 */
	private boolean validate() {
	
		boolean valid = false;
		
			
				pass=et_new_pass.getText().toString();
				if(pass!=null&&!pass.equals("")){
					repass=et_new_repass.getText().toString();
					if(repass!=null&&!repass.equals("")){
						// Equality is tested before format, so the format dialog only appears once
						// both entries match.
						if(!pass.equals(repass)){
							Toast.makeText(getApplicationContext(), "密码不一致，请重新输入确认密码", Toast.LENGTH_SHORT).show();
							et_new_repass.setText("");
						}else if(!ToolUtils.isWordAndMath(pass,6,20)){
							
							// A format failure uses a modal dialog rather than a toast, and the
							// user must press OK to dismiss it.
							passDailog(this);
						}else{
							valid=true;
						}
					}else{
						Toast.makeText(getApplicationContext(), "请输入确认密码", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
				}
			
		
		
		
		return valid;

	}
	
	private void paypwd() {
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid",LocalParameter.getInstance().getUid());
		params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
		
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				PathConfig.PAYPWD,
				params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						stopDialog();
						try {
							JSONObject obj = JSON.parseObject(responseInfo.result);
					
							if (obj.getJSONObject("status").getIntValue("code") == 10008) {
								et_new_pass.setText("8888888888");
								et_new_repass.setText("8888888888");
								return;
								
							} else if (obj.getJSONObject("status").getIntValue(
									"code") == 10001) {
								
								Toast.makeText(getApplicationContext(), "请重新登陆",
										Toast.LENGTH_SHORT).show();
								App.getInstance().AppExit();
								
								Intent loginIntent = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
								loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								App.getInstance().getApplicationContext().startActivity(loginIntent);
								return;
								
							} else {
								Toast.makeText(getApplicationContext(), "请先设置交易密码", Toast.LENGTH_SHORT)
										.show();

							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException exception, String message) {
						stopDialog();
						Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络",
								Toast.LENGTH_SHORT).show();
					}
				});

	}
	
	
	//设置交易密码 updatePass
	private void updatePass() {
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid",LocalParameter.getInstance().getUid());
		params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
		// The password is sent exactly as typed, untrimmed, because validate checked the raw text.
		params.addBodyParameter("pay_pwd",pass);
		params.addBodyParameter("user_type","1");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				PathConfig.USERPAYPWD,
				params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							stopDialog();
							JSONObject obj = JSON.parseObject(responseInfo.result);

							// For this endpoint 10008 is the success code, not 0 as on the phone
							// screen; finish returns the user to the previous activity.
							if (obj.getJSONObject("status").getIntValue("code") == 10008) {
								Toast.makeText(getApplicationContext(), "交易密码设置成功", Toast.LENGTH_SHORT).show();
								finish();

							} else if (obj.getJSONObject("status").getIntValue(
									"code") == 10001) {
								Toast.makeText(getApplicationContext(), "请重新登陆",
										Toast.LENGTH_SHORT).show();
								// Exits through App before the login screen is launched, then
								// starts LoginActivity with NEW_TASK because the application
								// context is not an activity.
								App.getInstance().AppExit();

								Intent loginIntent = new Intent(App
										.getInstance().getApplicationContext(),
										LoginActivity.class);
								loginIntent
										.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								App.getInstance().getApplicationContext()
										.startActivity(loginIntent);

							} else {
								// Any other status shows the server-supplied msg and keeps the
								// screen open so the user can retry.
								Toast.makeText(getApplicationContext(),
										obj.getJSONObject("status").getString("msg"),
										Toast.LENGTH_SHORT).show();
								return;
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception, String message) {
						stopDialog();
						Toast.makeText(getApplicationContext(),
								"获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
					}
				});
	}
	/**
	 * A new Dialog is built on every call, so repeated format failures each create and show a
	 * fresh instance. Touches outside the dialog are ignored, and only the OK button closes it.
	 */
	public void passDailog(Context c) {
		final Dialog downDialog = new Dialog(c, R.style.NoTitleDialog);
		downDialog.setContentView(R.layout.dialog_info_ok);
		downDialog.setCanceledOnTouchOutside(false);
		Button btn_cancel = (Button) downDialog.findViewById(R.id.btn_ok);
		TextView mTvInfo=(TextView)downDialog.findViewById(R.id.tv_info);
		
		// The displayed rule text describes the same 6 to 20 bounds that validate passes to
		// ToolUtils.isWordAndMath.
		String info="密码需要由6-20的数字或字母组成";
		mTvInfo.setText(info);
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				downDialog.dismiss();
			}
		});
		downDialog.show();
	
	}

}
