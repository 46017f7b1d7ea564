/*
 * Registers a new personal or company account through three server calls. Car types are fetched
 * when the screen opens, a verification code is requested for a checked phone number, and the
 * registration form is then posted. onClick routes the buttons. The getCode flag and the
 * phoneNumber captured when the code was requested must both be in place before registration is
 * sent, and the registerType and carPossion chosen on screen go into that request. On success the
 * phone, password, user id and token are stored, and the user moves on to the main tabs for a
 * personal account or to FirmCertificationActivity_1 for a company account.
 */
package com.renbevia.tnqd.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.adapter.RegisterCarSelectAdapter;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.MyCountTimer;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.PhoneInfoUtils;
import com.renbevia.tnqd.util.ToolUtils;
import com.renbevia.tnqd.util.UserType;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewRegisterActivity extends TnBaseActivity implements View.OnClickListener {
    private EditText etPhone, etCode, etPassword, etRepass, et_yaoqingren;
    private Button btnGetCode, btnRegister;
    /**
     * Set once a code request has been sent for a valid number. It is never reset, and
     * registration is refused until it is true.
     */
    private boolean getCode = false;
    /**
     * Number captured by validatePhonenNumber; registration goes ahead only if the phone field
     * still holds exactly this text.
     */
    private String phoneNumber;
    /**
     * The "config" preferences, where the new user's id is stored.
     */
    private SharedPreferences mSpConfig;
    private TextView tv_register_user, tv_register_company, tv_register_car;
    private ImageView iv_register_seletor_car;
    private RelativeLayout rlayout_register_visible;
    /**
     * carName and carID are parallel lists: index i of each describes the same car, so one list
     * position picks both the label and the id.
     */
    private ArrayList<String> carName;
    private ArrayList<String> carID;
    /**
     * Id of the chosen car, sent as car_id; it stays empty if the car list never loads.
     */
    private String carPossion = "";
    /**
     * Created on the first car-icon click that finds a non-empty car list, then reused.
     */
    private PopupWindow po;
    ListView popListView;
    //1个人用户  2企业用户
    private int registerType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initBackBtn();
        setTitle("新用户注册");
        // init runs before getCarType because that request's callback writes to tv_register_car.
        init();
        // Empty lists let the picker and its adapter work before the car request answers.
        carName = new ArrayList<>();
        carID = new ArrayList<>();
        getCarType();
    }

    /**
     * 从服务器获取车辆类型
     */
    private void getCarType() {
        showDialog();
        RequestParams params = new RequestParams();
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.REG_GETCAR, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        stopDialog();
                        // The lists are replaced on each response, so an adapter built later from
                        // carName sees the new data; on a non-success code they stay empty.
                        carName = new ArrayList<String>();
                        carID = new ArrayList<String>();
                        try{
                            JSONObject json = new JSONObject(responseInfo.result);
                            String code = json.getJSONObject("status").getString("code");
                            // The code is compared as a string here because this request is parsed
                            // with org.json rather than fastjson.
                            if ("10008".equals(code)) {
                                JSONArray jsonArray = json.getJSONObject("data").getJSONArray("msg");
                                for (int x = 0; x < jsonArray.length(); x++) {
                                    JSONObject jsonBean = (JSONObject) jsonArray.get(x);
                                    String car_id = jsonBean.getString("id");
                                    String car_name = jsonBean.getString("name");
                                    carName.add(car_name);
                                    carID.add(car_id);
                                }
                            }
                            // The first car becomes the default choice, so car_id is filled even
                            // if the user never opens the picker.
                            if (!carName.isEmpty()) {
                                tv_register_car.setText(carName.get(0));
                                carPossion = carID.get(0);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        stopDialog();
                        Toast.makeText(NewRegisterActivity.this,"网络请求失败，请返回重试",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 初始化数据
     */
    private void init() {
        mSpConfig = getSharedPreferences("config", Context.MODE_PRIVATE);
        btnRegister = (Button) findViewById(R.id.btn_register);
        btnGetCode = (Button) findViewById(R.id.btn_get_code);
        et_yaoqingren = (EditText) findViewById(R.id.et_yaoqingren);
        tv_register_user = (TextView) findViewById(R.id.tv_register_user);
        tv_register_company = (TextView) findViewById(R.id.tv_register_company);
        tv_register_car = (TextView) findViewById(R.id.tv_register_car);
        iv_register_seletor_car = (ImageView) findViewById(R.id.iv_register_seletor_car);
        rlayout_register_visible = (RelativeLayout) findViewById(R.id.rlayout_register_visible);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        etPassword = (EditText) findViewById(R.id.et_password);
        etRepass = (EditText) findViewById(R.id.et_repass);
        tv_register_user.setSelected(true);
        btnRegister.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        tv_register_user.setOnClickListener(this);
        tv_register_company.setOnClickListener(this);
        iv_register_seletor_car.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                // 获取手机验证码
                if (validatePhonenNumber()) {
                    // The countdown starts before the server answers, and getCode is set even if
                    // the request later fails.
                    MyCountTimer myCountTimer = new MyCountTimer(btnGetCode);
                    myCountTimer.start();
                    getCode(phoneNumber);
                    getCode = true;
                }
                break;
            case R.id.iv_register_seletor_car:
                //选择车型
                popListView = new ListView(this);
                popListView.setVerticalScrollBarEnabled(false);
                RegisterCarSelectAdapter adapter = new RegisterCarSelectAdapter(this, carName);
                popListView.setAdapter(adapter);
                // The popup is built only once, and only after cars have loaded; its width is the
                // car label's width plus the icon's width plus ToolUtils.dip2px(this, 25).
                if (po == null && carName.size() > 0) {
                    po = new PopupWindow(this);
                    po.setContentView(popListView);
                    po.setWidth(tv_register_car.getWidth() + iv_register_seletor_car.getWidth() + ToolUtils.dip2px(this, 25));
                    po.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    po.setFocusable(true);
                }
                if (po != null) {
                    // Shown under the car label, shifted left by ToolUtils.dip2px(this, 5) pixels.
                    po.showAsDropDown(tv_register_car, -ToolUtils.dip2px(this, 5), 0);
                }
                popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (po != null && po.isShowing()) {
                            po.dismiss();
                        }
                        // position indexes both lists, so this relies on their parallel order.
                        tv_register_car.setText(carName.get(position));
                        carPossion = carID.get(position);
                    }
                });
                break;
            case R.id.tv_register_user:
                //选中个人用户
                tv_register_user.setSelected(true);
                tv_register_company.setSelected(false);
                tv_register_user.setTextColor(Color.parseColor("#ffffff"));
                tv_register_company.setTextColor(Color.parseColor("#cc000000"));
                // The car selection row is shown only for personal accounts; the company tab hides
                // it.
                rlayout_register_visible.setVisibility(View.VISIBLE);
                registerType = 1;
                break;
            case R.id.tv_register_company:
                //选中企业用户
                tv_register_user.setSelected(false);
                tv_register_company.setSelected(true);
                tv_register_user.setTextColor(Color.parseColor("#cc000000"));
                tv_register_company.setTextColor(Color.parseColor("#ffffff"));
                rlayout_register_visible.setVisibility(View.GONE);
                registerType = 2;
                break;
            case R.id.btn_register:
                // 注册
                if (getCode) {
                    String code = etCode.getText().toString();
                    String password = etPassword.getText().toString();
                    String repass = etRepass.getText().toString();
                    // The checks run in order: code requested, code entered, phone unchanged, city
                    // code known, then checkData. The first failure shows its own toast and stops
                    // the rest.
                    if (code != null && !code.equals("")) {
                        if (etPhone.getText().toString().equals(phoneNumber)) {
                            // The city code comes from stored location data; without it
                            // registration is blocked.
                            String cityCode = LocalParameter.getInstance().getAdCode();
                            if (!TextUtils.isEmpty(cityCode)) {
                                if (checkData(code, password, repass)) {
                                    reg(phoneNumber, code, password, repass, "1", cityCode);
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "定位城市获取失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "请不要修改手机号码", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请先点击获取验证码", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Returns true only when the code is non-empty, both password fields are non-empty and equal,
     * and the password is 6 to 20 characters long. Only the length is checked, not which
     * characters are used. Example: a matching 5-character password passes every rule but the
     * last. Only the first failing rule is reported.
     */
    private boolean checkData(String code, String password, String repass) {
        boolean valid = false;
        if (code.isEmpty()) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (password.isEmpty() || repass.isEmpty()) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else if (!password.equals(repass)) {
            Toast.makeText(this, "两次密码不一样，请重新输入", Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6 || password.length() > 20) {
            Toast.makeText(this, "密码请输入6-20位数字或字母", Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * 进行注册
     *
     * @param phone
     * @param code
     * @param password
     */
    private void reg(final String phone, final String code,
                     final String password, final String repass, final String isv, String cityCode) {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("code", code);
        params.addBodyParameter("password", password);
        params.addBodyParameter("repassword", repass);
        params.addBodyParameter("city_code", cityCode);
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("user_type", "1");
        // type follows the selected tab; registerType is set only to 1 or 2 by onClick.
        if (registerType == 1) {
            params.addBodyParameter("type", "1");
        } else if (registerType == 2) {
            params.addBodyParameter("type", "2");
        }
        params.addBodyParameter("os", Build.VERSION.RELEASE);
        params.addBodyParameter("car_id", carPossion);
        params.addBodyParameter("inviter_id", et_yaoqingren.getText().toString());
        // device_code is the stored channelId, or an empty string if none is stored.
        params.addBodyParameter("device_code", LocalParameter.getInstance().getString("channelId", ""));
        // lng and lat are turned into strings by concatenating them with an empty string.
        params.addBodyParameter("lng", "" + LocalParameter.getInstance().getLongititude());
        params.addBodyParameter("lat", "" + LocalParameter.getInstance().getLatitude());
        params.addBodyParameter("device_name", Build.MODEL);
        params.addBodyParameter("version", ToolUtils.getVersionCode(this));
        params.addBodyParameter("location", LocalParameter.getInstance().getAddress());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.NEW_REGITER__PATH,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        try {
                            stopDialog();
                            com.alibaba.fastjson.JSONObject obj = JSON.parseObject(responseInfo.result);
                            // 只记录状态，响应中含有token
                            Log.e("TAG", "注册:" + obj.getJSONObject("status"));
                            // Success stores the phone and the confirmed password for later login,
                            // the user id in the config preferences, and the token through
                            // LocalParameter.
                            if (obj.getJSONObject("status").getIntValue("code") == 10008) {
                                // 保存手机号登录
                                LocalParameter.getInstance().saveString("phone", phone);
                                LocalParameter.getInstance().saveString("pass", repass);
                                SharedPreferences.Editor mEditor = mSpConfig.edit();
                                String uid = obj.getJSONObject("data").getJSONObject("msg").getString("id");
                                String token = obj.getJSONObject("data").getJSONObject("msg").getString("token");
                                mEditor.putString("uid", uid);
// 保存的token
                                LocalParameter.getInstance().setToken(token);
                                // commit writes synchronously, so the uid is saved before the next
                                // screen starts.
                                mEditor.commit();
                                // Personal accounts go straight to the main tabs and are flagged
                                // as newly registered and not certified. Company accounts go to
                                // FirmCertificationActivity_1 without these flags.
                                if (registerType == 1) {
                                    Intent intent = new Intent(NewRegisterActivity.this, MainTabActivity.class);
                                    LocalParameter.getInstance().setRegist(true);
                                    LocalParameter.getInstance().setRenzheng(false);
                                    LocalParameter.getInstance().setLoginUserType(UserType.PERSON_TYPE);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(NewRegisterActivity.this, FirmCertificationActivity_1.class);
                                    startActivity(intent);
                                }
                            } else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
                                Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                                // AppExit is called, then login is started from the application
                                // context, which needs FLAG_ACTIVITY_NEW_TASK.
                                App.getInstance().AppExit();
                                Intent i = new Intent(App.getInstance()
                                        .getApplicationContext(),
                                        LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.getInstance().getApplicationContext()
                                        .startActivity(i);
                            } else {
                                Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Parse errors, including missing data.msg fields on a success code,
                            // are only printed, and the screen stays where it is.
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFailure(HttpException error, String message) {
                        stopDialog();
                        Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 验证电话号码是否已经输入
     *
     * @return
     */
    private boolean validatePhonenNumber() {
        boolean valid = false;
        // phoneNumber is overwritten on every call, even when the number turns out to be invalid.
        phoneNumber = etPhone.getText().toString();
        if (phoneNumber.equals("")) {
            Toast.makeText(getApplicationContext(), "请输入电话号码",
                    Toast.LENGTH_SHORT).show();
        } else {
            // An invalid number also clears the phone field, so the user must type it again.
            if (!PhoneInfoUtils.checkPhone(phoneNumber)) {
                etPhone.setText("");
                Toast.makeText(getApplicationContext(), "请输入正确的电话号码", Toast.LENGTH_SHORT).show();
            } else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * 获取验证码,注册2
     *
     * @param phone
     */
    private void getCode(String phone) {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("type", "2");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                PathConfig.GET_NEW_CODE_PATH, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        try {
                            stopDialog();
                            com.alibaba.fastjson.JSONObject obj = JSON.parseObject(responseInfo.result);
                            // Only reports the outcome; onClick has already set the getCode flag
                            // and started the countdown.
                            if (obj.getJSONObject("status").getIntValue("code") == 10008) {
                                Toast.makeText(getApplicationContext(), "获取验证码成功", Toast.LENGTH_SHORT).show();
                            } else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
                                Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                                App.getInstance().AppExit();
                                Intent i = new Intent(App.getInstance()
                                        .getApplicationContext(),
                                        LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.getInstance().getApplicationContext()
                                        .startActivity(i);
                            } else {
                                Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String message) {
                        stopDialog();
                        Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
