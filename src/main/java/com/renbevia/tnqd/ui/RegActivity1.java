/*
 * Runs the first registration step: it checks a phone number, asks the server to send a code to
 * it, and then submits the number with the code. On success it opens RegActivity2 with that
 * number. phoneNumber and getCode link the two buttons, because the code button stores the checked
 * number and sets the flag. The next button needs that flag and also needs the field to still hold
 * the same number. Both server calls react to status.code in the same way: 0 counts as success,
 * 10001 leads to login, and any other code shows status.msg.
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
import com.renbevia.tnqd.util.MyCountTimer;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.PhoneInfoUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class RegActivity1 extends TnBaseActivity implements View.OnClickListener {
    private Button mBtnGetCode;
    private Button mBtnNext;
    private EditText mEtPhone;
    private EditText mEtCode;
    private String phoneNumber;
    /**
     * Set once a code request has been sent for a valid number, and never reset. Later edits to
     * the number are caught by comparing the field with phoneNumber instead.
     */
    private boolean getCode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_1);
        initBackBtn();
        setTitle("新用户注册");
        mBtnNext = (Button) findViewById(R.id.btn_next_reg1);
        mBtnGetCode = (Button) findViewById(R.id.btn_get_code);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtCode = (EditText) findViewById(R.id.et_code_reg1);
        mBtnGetCode.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                if (validatePhonenNumber()) {
                    // The countdown starts before the request and runs whatever the request's
                    // result, and getCode is set even if the request later fails.
                    MyCountTimer myCountTimer = new MyCountTimer(mBtnGetCode);
                    myCountTimer.start();
                    getCode(phoneNumber);
                    getCode = true;
                }
                break;
            case R.id.btn_next_reg1:
                if (getCode) {
                    String code = mEtCode.getText().toString();
                    if (code == null || code.equals("")) {
                        Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                    } else {
                        // Example: a code is requested for one number and then the field is edited
                        // to another. Next is refused until a code is requested again, which
                        // stores the new number.
                        if (mEtPhone.getText().toString().equals(phoneNumber)) {
                            reg1(phoneNumber, code);
                        } else {
                            Toast.makeText(getApplicationContext(), "请不要修改手机号码", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请先点击获取验证码", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Copies the field into phoneNumber before checking it, so even a failed check replaces the
     * number a previous code was sent to. An empty field returns false, and a number that
     * PhoneInfoUtils.checkPhone rejects also returns false and clears the field.
     */
    private boolean validatePhonenNumber() {
        boolean b = false;
        phoneNumber = mEtPhone.getText().toString();
        if (phoneNumber.equals("")) {
            Toast.makeText(getApplicationContext(), "请输入电话号码", Toast.LENGTH_SHORT).show();
        } else if (PhoneInfoUtils.checkPhone(phoneNumber) == false) {
            mEtPhone.setText("");
            Toast.makeText(getApplicationContext(), "请输入正确的电话号码", Toast.LENGTH_SHORT).show();
        } else {
            b = true;
        }
        return b;
    }

    /**
     * Posts the number as phonenumber. Status 0 here only confirms that the server accepted the
     * request, and the user sees that as a toast.
     */
    private void getCode(final String phone) {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("phonenumber", phone);
        HttpUtils http = new HttpUtils();

        http.send(HttpRequest.HttpMethod.POST,
                PathConfig.GET_CODE_PATH,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // The dialog is dismissed first so that it closes even if parsing
                            // below throws.
                            stopDialog();
                            JSONObject obj = JSON.parseObject(responseInfo.result);
                            if (obj.getJSONObject("status").getIntValue("code") == 0) {
                                Toast.makeText(getApplicationContext(), "获取验证码成功", Toast.LENGTH_SHORT).show();
                            } else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
                                Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                                // AppExit runs before the login screen is started from the
                                // application context, which is why the new-task flag is needed.
                                App.getInstance().AppExit();
                                Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.getInstance().getApplicationContext().startActivity(i);
                            } else {
                                Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String message) {
                        stopDialog();
                        Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Submits the phone and code shown by the checks in onClick. On status 0 it passes
     * phoneNumber, which equals phone at this point, as the phoneNumber extra to RegActivity2.
     */
    private void reg1(final String phone, String code) {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("code", code);
        HttpUtils http = new HttpUtils();

        http.send(HttpRequest.HttpMethod.POST,
                PathConfig.NEXT_STEP_PATH,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            stopDialog();
                            JSONObject obj = JSON.parseObject(responseInfo.result);
                            if (obj.getJSONObject("status").getIntValue("code") == 0) {
                                Intent nextIntent = new Intent(RegActivity1.this, RegActivity2.class);
                                nextIntent.putExtra("phoneNumber", phoneNumber);
                                startActivity(nextIntent);
                                // Finishing this screen means Back from RegActivity2 does not
                                // return to the code entry step.
                                finish();
                            } else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
                                Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                                App.getInstance().AppExit();
                                Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.getInstance().getApplicationContext().startActivity(i);
                            } else {
                                Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String message) {
                        // On a network or HTTP failure only the dialog and a toast change; getCode
                        // and phoneNumber stay as they are, so the user can tap next again.
                        stopDialog();
                        Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
