/*
 * Changes the login password: the save button runs validate, which reads the three fields into
 * oldPass, newPass and rePass, and only if it passes does updatePass post those same values with
 * the stored uid and ucode. These fields carry the data between the two calls, so updatePass must
 * only run right after a successful validate. The callback closes the progress dialog, then on
 * code 10008 or 10001 exits the app and opens LoginActivity in a new task, and for any other code
 * shows the server's "msg".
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
import com.renbevia.tnqd.util.PathConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class UpdatePassActivity extends TnBaseActivity implements
		View.OnClickListener {

	private EditText mEtOldPass, mEtNewPass, mEtRePass;
	private Button mBtnSave;
	private String oldPass = null, newPass = null, rePass = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pass);
		initBackBtn();
		setTitle("修改密码");
		findView();
	}

	private void findView() {
		mEtOldPass = (EditText) findViewById(R.id.et_old_pass);
		mEtNewPass = (EditText) findViewById(R.id.et_new_pass);
		mEtRePass = (EditText) findViewById(R.id.et_re_pass);
		mBtnSave = (Button) findViewById(R.id.btn_save);
		mBtnSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			if (validate()) {
				updatePass();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks stop at the first failure, in the order old, new and repeat non-empty, then new equal
	 * to repeat; each failure shows a toast and returns false. Unlike the pay-password screen
	 * there is no length or character check and nothing is trimmed, so new "abc" with repeat "abc"
	 * passes.
	 */
	private boolean validate() {
		boolean valid = false;
		// Fields are assigned as each check is reached, so after an early failure the later ones
		// keep values from an earlier attempt; updatePass never sees those because it runs only
		// after all three are set.
		oldPass = mEtOldPass.getText().toString();
		if (null == oldPass || "".equals(oldPass)) {
			Toast.makeText(getApplicationContext(), "请输入旧密码",
					Toast.LENGTH_SHORT).show();
		} else {
			newPass = mEtNewPass.getText().toString();
			if (null == newPass || "".equals(newPass)) {
				Toast.makeText(getApplicationContext(), "请输入新密码",
						Toast.LENGTH_SHORT).show();
			} else {
				rePass = mEtRePass.getText().toString();
				if (null == rePass || "".equals(rePass)) {
					Toast.makeText(getApplicationContext(), "请输入重复密码",
							Toast.LENGTH_SHORT).show();
				} else {
					if (!newPass.equals(rePass))
						Toast.makeText(getApplicationContext(), "密码不一致",
								Toast.LENGTH_SHORT).show();
					else {
						valid = true;
					}
				}
			}
		}
		return valid;
	}

	private void updatePass() {
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
		params.addBodyParameter("old", oldPass);
		params.addBodyParameter("password", newPass);
		params.addBodyParameter("repassword", rePass);
		params.addBodyParameter("user_type", "1");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.CHANGE, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							stopDialog();
							JSONObject obj = JSON
									.parseObject(responseInfo.result);
							// A successful change also forces a fresh login, taking the same
							// exit-and-restart path as code 10001.
							if (obj.getJSONObject("status").getIntValue("code") == 10008) {
								Toast.makeText(getApplicationContext(),
										"修改成功,请重新登陆", Toast.LENGTH_SHORT).show();
								App.getInstance().AppExit();
								Intent i = new Intent(App
										.getInstance().getApplicationContext(),
										LoginActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								App.getInstance()
										.getApplicationContext()
										.startActivity(i);
							} else if (obj.getJSONObject("status").getIntValue(
									"code") == 10001) {
								Toast.makeText(getApplicationContext(),
										"请重新登陆", Toast.LENGTH_SHORT)
										.show();
								App.getInstance().AppExit();
								Intent i = new Intent(App
										.getInstance().getApplicationContext(),
										LoginActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								App.getInstance()
										.getApplicationContext()
										.startActivity(i);
							} else {
								Toast.makeText(
										getApplicationContext(),
										obj.getJSONObject("status").getString(
												"msg"), Toast.LENGTH_SHORT)
										.show();
							}
						} catch (Exception e) {
							// Parsing errors or a missing "status" object end here and are only
							// printed; the dialog has already been closed.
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
}
