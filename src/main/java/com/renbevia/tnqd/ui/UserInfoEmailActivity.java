/*
 * Lets the user change the account email by typing the old address and a new one. On a save click,
 * validate checks the old value against LocalParameter's stored email and the new value with
 * ToolUtils.isEmail. Only when both pass does EditEmail POST the ucode and new email. Status code
 * 0 stores the email in the "config" preferences, sets result 99 and closes the screen; 10001
 * exits the app and opens LoginActivity; any other code shows the server's msg. validate fills
 * oldEmail and newEmail, and EditEmail and its callback read them later.
 */
package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.ToolUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class UserInfoEmailActivity extends TnBaseActivity implements View.OnClickListener{

	private EditText mEtOldEmail;
	private EditText mEtNewEmail;
	private Button mBtnSave;
	
	private String oldEmail;
	/**
	 * Written only by validate; the success callback stores this value, so it must not change
	 * between the click and the response.
	 */
	private String newEmail;
	
	/**
	 * The "config" preferences file, where the ucode is read and the new email is saved on
	 * success.
	 */
	private SharedPreferences mSpConfig;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_email);
		findView();
		setTitle("更换邮箱");
		initBackBtn();
	}

	private void findView() {
		// Mode 0 is Context.MODE_PRIVATE.
		mSpConfig = getSharedPreferences("config", 0);
		mEtOldEmail = (EditText) findViewById(R.id.et_email_old);
		mEtNewEmail = (EditText) findViewById(R.id.et_email_new);
		mBtnSave = (Button) findViewById(R.id.btn_next);
		mBtnSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:				// 完成
			if(validate()){
				EditEmail();
			}
			break;
			default:
				break;
		}
	}
	
	/**
	 * 修改邮箱地址
	 */
	private void EditEmail() {
		// The progress dialog opened here is closed by stopDialog in both callbacks.
		showDialog();
		RequestParams params = new RequestParams();
		// Reads "config" again instead of using mSpConfig; it is the same file, and a missing
		// ucode is sent as an empty string.
		params.addBodyParameter("ucode", getSharedPreferences("config", 0).getString("ucode", ""));
		params.addBodyParameter("email", newEmail);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,PathConfig.Edit_USERNAME_PATH,params,new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						stopDialog();
					JSONObject obj = JSON.parseObject(responseInfo.result);
					// The JSON object "status" carries a numeric "code": 0 means saved, 10001
					// means the session is no longer valid, and anything else is shown through
					// "msg".
					if(obj.getJSONObject("status").getIntValue("code") == 0){
						Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
						// A result code of 99 lets the calling screen tell a successful change
						// apart from a back press.
						setResult(99);
						SharedPreferences.Editor editor = mSpConfig.edit();
						editor.putString("email", newEmail);
						// commit writes to disk synchronously before finish, so the new email is
						// stored by the time the caller resumes.
						editor.commit();
						finish();
					}else if(obj.getJSONObject("status").getIntValue("code") == 10001){
						Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
						App.getInstance().AppExit();
						Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
						// The intent is started from the application context, not an activity, so
						// FLAG_ACTIVITY_NEW_TASK is required.
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						App.getInstance().getApplicationContext().startActivity(i);
					}else{
						Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
					}
					} catch (Exception e) {
						// A malformed body or a missing "status" ends here; the dialog is already
						// closed because stopDialog runs first inside the try.
						e.printStackTrace();
					}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				stopDialog();
				Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 校验旧邮箱与新邮箱的输入
	 */
	private boolean validate() {
		// Checks run in order and stop at the first failure, each with its own toast. For example,
		// an old value that matches and a new value of "abc" fails isEmail, clears only the new
		// field, and returns false.
		boolean validate = false;
		oldEmail = mEtOldEmail.getText().toString();
		if(oldEmail != null && !oldEmail.equals("")){
			// Plain equals, so the old address must match the stored one exactly, including case
			// and surrounding spaces.
			if(! oldEmail.equals(LocalParameter.getInstance().getEmail())){
				Toast.makeText(getApplicationContext(), "与旧邮箱地址不一致", Toast.LENGTH_SHORT).show();
			}else{
				newEmail = mEtNewEmail.getText().toString();
				if(newEmail == null || newEmail.equals("")){
					Toast.makeText(getApplicationContext(), "请输入新邮箱", Toast.LENGTH_SHORT).show();
				}else{
					if(!ToolUtils.isEmail(newEmail)){
						Toast.makeText(getApplicationContext(), "请输入正确的邮箱格式", Toast.LENGTH_SHORT).show();
						mEtNewEmail.setText("");
					}else{
						validate = true;
					}
				}
			}
		}else{
			Toast.makeText(getApplicationContext(), "请输入旧邮箱", Toast.LENGTH_SHORT).show();
		}
		return validate;
	}
}
