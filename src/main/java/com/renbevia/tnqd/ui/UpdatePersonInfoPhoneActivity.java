/*
 * Updates the stored phone number after codes are entered for both an old number and a new one,
 * then forces a fresh login. ButterKnife fills the annotated widgets in onCreate and routes the
 * three buttons to onClick, which either requests a code for a single number through getCode or
 * submits all four fields through updateInfo. Both requests are asynchronous xUtils POSTs whose
 * replies are parsed with fastjson; a progress dialog is shown before sending and dismissed in
 * each callback. Status code 10001 in either reply, and 10008 in the updateInfo reply, call
 * AppExit and open LoginActivity in a new task.
 */
package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class UpdatePersonInfoPhoneActivity extends TnBaseActivity {


    @BindView(R.id.et_phone_old)
    EditText etPhoneOld;
    @BindView(R.id.btn_get_code_old)
    Button btnGetCodeOld;
    @BindView(R.id.et_code_old)
    EditText etCodeOld;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.btn_get_code)
    Button btnGetCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_save)
    Button btnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_person_info_phone);
        // Binding must follow setContentView, since the lookups need the inflated layout; after it
        // the widget fields are non-null until the binder's unbind runs.
        ButterKnife.bind(this);
        initBackBtn();
        setTitle("随车手机");
    }

    /**
     * Sends both numbers with their codes, plus uid and token from LocalParameter, to USERPHONE in
     * one POST; no field is checked locally, so the server alone decides whether the input is
     * accepted.
     */
    private void updateInfo() {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("client_type","1");
        params.addBodyParameter("device_type", "1");
        // The fields are read while the request is built, so edits made while it is in flight do
        // not change what is sent.
        params.addBodyParameter("code1", etCodeOld.getText().toString());
        params.addBodyParameter("post_car_phone1", etPhoneOld.getText().toString());
        params.addBodyParameter("code2", etCode.getText().toString());
        params.addBodyParameter("post_car_phone2", etPhone.getText().toString());


        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                PathConfig.USERPHONE,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // The dialog is closed first so that it goes away even when the
                            // parsing below throws; such an exception is only printed, and no
                            // toast appears.
                            stopDialog();
                            JSONObject obj = JSON.parseObject(responseInfo.result);
                            Log.e("TAG", "responseInfo.result==" + responseInfo.result);
                            // On code 10008 the new number replaces the saved phone and the saved
                            // password is set to an empty string before logging in again; the
                            // toast text here comes from data.msg rather than status.msg.
                            if (obj.getJSONObject("status").getIntValue("code") == 10008) {
                                LocalParameter.getInstance().saveString("phone", etPhone.getText().toString());
                                LocalParameter.getInstance().saveString("pass", "");
                                Toast.makeText(getApplicationContext(), obj.getJSONObject("data").getString("msg"),
                                        Toast.LENGTH_SHORT).show();
                                // AppExit runs before LoginActivity starts; the intent is started
                                // from the application context, which is not an activity, so
                                // FLAG_ACTIVITY_NEW_TASK is required.
                                App.getInstance().AppExit();
                                Intent intent = new Intent(App.getInstance().getApplicationContext(),
                                        LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.getInstance().getApplicationContext().startActivity(intent);
                            } else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
                                Toast.makeText(getApplicationContext(), "请重新登陆",
                                        Toast.LENGTH_SHORT).show();
                                App.getInstance().AppExit();
                                Intent intent = new Intent(App.getInstance().getApplicationContext(),
                                        LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.getInstance().getApplicationContext().startActivity(intent);
                            } else {
                                Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        stopDialog();
                        Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * One handler serves all three buttons and switches on the clicked view's id.
     */
    @OnClick({R.id.btn_get_code_old, R.id.btn_get_code, R.id.btn_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_code_old:
                String oldPhone=etPhoneOld.getText().toString();
                // An empty field shows a toast instead of requesting a code; the number is sent as
                // typed, without the format check that UpdatePhoneActivity applies.
                if (oldPhone.isEmpty()||oldPhone==null){
                    Toast.makeText(this,"请填写手机号",Toast.LENGTH_SHORT).show();
                }else {
                    getCode(oldPhone);
                }


                break;
            case R.id.btn_get_code:
                String phone = etPhone.getText().toString();
                if (phone.isEmpty() || phone == null) {
                    Toast.makeText(UpdatePersonInfoPhoneActivity.this, "请填写手机号", Toast.LENGTH_SHORT).show();
                } else {
                    getCode(phone);
                }

                break;
            case R.id.btn_save:
                // Save does not check that any field is filled; updateInfo sends whatever the four
                // fields hold.
                updateInfo();
                break;
        }
    }

    /**
     * POSTs one number with type 1 to GET_NEW_CODE_PATH; the old-number and new-number buttons
     * share this method, so the reply handling cannot tell which number the request was for.
     */
    private void getCode(String phone) {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("type", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                PathConfig.GET_NEW_CODE_PATH,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            stopDialog();
                            JSONObject obj = JSON.parseObject(responseInfo.result);
                            // Code 10008 only shows a toast and nothing from the reply is stored,
                            // so the user must type the received code into the matching field.
                            if (obj.getJSONObject("status").getIntValue("code") == 10008) {
                                Toast.makeText(getApplicationContext(),
                                        "获取验证码成功", Toast.LENGTH_SHORT).show();
                            } else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
                                Toast.makeText(getApplicationContext(), "请重新登陆",
                                        Toast.LENGTH_SHORT).show();
                                App.getInstance().AppExit();
                                Intent intent = new Intent(App.getInstance().getApplicationContext(),
                                        LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.getInstance().getApplicationContext().startActivity(intent);
                            } else {
                                Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        stopDialog();
                        Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
