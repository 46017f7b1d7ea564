/*
 * Screen that sets the account's pay password. The user first asks the server to send a
 * verification code to a phone number, then submits that code with a new password typed twice.
 * Button taps go through onClick, which either sends the code request or runs validate and, only
 * if every check passes, commit. Both requests are posted with xUtils HttpUtils, and each callback
 * first dismisses the progress dialog opened by showDialog, then reads the reply's status.code,
 * where 10008 means success. commit also sends the uid and token held by LocalParameter, so it
 * relies on a logged-in session.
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

import org.json.JSONException;
import org.json.JSONObject;

public class SettingPayPassword extends TnBaseActivity {


    /**
     * Views filled by ButterKnife.bind in onCreate; they stay null until that call, so nothing may
     * read them earlier.
     */
    @BindView(R.id.et_setpay_phone)
    EditText etSetpayPhone;
    @BindView(R.id.btn_setpay_getcode)
    Button btnSetpayGetcode;
    @BindView(R.id.et_setpay_code)
    EditText etSetpayCode;
    @BindView(R.id.et_setpay_newpass)
    EditText etSetpayNewpass;
    @BindView(R.id.et_setpay_surepass)
    EditText etSetpaySurepass;
    @BindView(R.id.btn_setpay_commit)
    Button btnSetpayCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_paypassword);
        // Must follow setContentView, because binding looks up these ids in the layout inflated
        // there.
        ButterKnife.bind(this);
        setTitle("设置交易密码");
        initBackBtn();
    }

    @OnClick({R.id.btn_setpay_getcode, R.id.btn_setpay_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_setpay_getcode:
                // The phone is trimmed but not checked locally, so an empty field is still posted
                // as an empty phone parameter.
                getCode(etSetpayPhone.getText().toString().trim());
                break;
            case R.id.btn_setpay_commit:
                if (validate()) {
                    commit();
                }
                break;
        }
    }

    private void commit() {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        // Only the phone is trimmed; code and pay_pwd go out exactly as typed, so surrounding
        // spaces become part of the password.
        params.addBodyParameter("phone", etSetpayPhone.getText().toString().trim());
        params.addBodyParameter("code", etSetpayCode.getText().toString());
        params.addBodyParameter("pay_pwd", etSetpayNewpass.getText().toString());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.SET_PAY_PWD, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopDialog();
                JSONObject json = null;
                try {
                    json = new JSONObject(responseInfo.result);
                    // The status code is compared as a string here, while getCode reads it as an
                    // int. A missing status or code throws JSONException, which is only logged,
                    // leaving the screen open with no message.
                    String code = json.getJSONObject("status").getString("code");
                    if ("10008".equals(code)) {
                        Toast.makeText(SettingPayPassword.this, "设置成功", Toast.LENGTH_SHORT).show();
                        SettingPayPassword.this.finish();
                    } else {
                        Toast.makeText(SettingPayPassword.this, json.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                        SettingPayPassword.this.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a network failure the screen stays open with the entered values, so the user
                // can submit again.
                stopDialog();
                Toast.makeText(SettingPayPassword.this, "网络请求失败，请重试!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getCode(String phone) {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("type", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.GET_NEW_CODE_PATH, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    stopDialog();
                    // fastjson's getIntValue gives 0 for an absent code, which falls to the final
                    // else branch. An absent status object makes getJSONObject return null, and
                    // the NullPointerException that follows is caught by the broad catch below.
                    com.alibaba.fastjson.JSONObject obj = JSON.parseObject(responseInfo.result);
                    if (obj.getJSONObject("status").getIntValue("code") == 10008) {
                        Toast.makeText(SettingPayPassword.this.getApplicationContext(), "获取验证码成功", Toast.LENGTH_SHORT).show();
                    } else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
                        // 10001 ends the session: AppExit is called, then LoginActivity is started
                        // from the application context. That context has no task of its own, which
                        // is why FLAG_ACTIVITY_NEW_TASK is added.
                        Toast.makeText(SettingPayPassword.this.getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                        App.getInstance().AppExit();
                        Intent intent = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getInstance().getApplicationContext().startActivity(intent);
                    } else {
                        Toast.makeText(SettingPayPassword.this.getApplicationContext(), obj.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                stopDialog();
                Toast.makeText(SettingPayPassword.this.getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private boolean validate() {
        // Checks run in a fixed order and stop at the first failure: code, password, confirmation,
        // match, then format. Each of the first four shows its own toast.
        if (etSetpayCode.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        String pass = etSetpayNewpass.getText().toString();
        if (pass == null || pass.equals("")) {
            Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        String repass = etSetpaySurepass.getText().toString();
        if (repass == null || repass.equals("")) {
            Toast.makeText(getApplicationContext(), "请输入确认密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!pass.equals(repass)) {
            Toast.makeText(getApplicationContext(), "密码不一致，请重新输入确认密码", Toast.LENGTH_SHORT).show();
            // On a mismatch only the confirmation field is cleared; the first password is kept so
            // the user can retype just the second.
            etSetpaySurepass.setText("");
            return false;
        }
        // Runs last, once both entries are known to match, with 6 and 20 as the bounds passed to
        // ToolUtils. A failure here shows a modal dialog instead of a toast.
        boolean isLength = ToolUtils.isWordAndMath(pass, 6, 20);
        if (!isLength) {
            passDailog(SettingPayPassword.this);
            return false;
        }
        return true;
    }

    public void passDailog(Context context) {
        // A new dialog is built on each failed format check. Outside touches are disabled, so only
        // the button held in btn_cancel, which has the id btn_ok, dismisses it.
        final Dialog downDialog = new Dialog(context, R.style.NoTitleDialog);
        downDialog.setContentView(R.layout.dialog_info_ok);
        downDialog.setCanceledOnTouchOutside(false); //禁止点击其他区域隐藏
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
