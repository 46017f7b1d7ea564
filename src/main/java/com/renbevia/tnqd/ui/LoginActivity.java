/*
 * Runs the login screen. It wires the form's views, checks that phone and password are filled in,
 * posts them with device and location fields to the login endpoint, and routes the user by the
 * reply. A reply with status code 10008 stores the returned profile values in the LocalParameter
 * singleton and the typed phone and password in the private "config" preferences. It then maps the
 * server's type and service fields to a UserType and picks a screen or dialog from is_verify. A
 * worker thread can fetch a captcha image that the handler shows on the UI thread, and a version
 * check can offer a download dialog. findView must run before any click or request, because every
 * handler reads the fields it fills.
 */
package com.renbevia.tnqd.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.dialog.NoVerifyDialog;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.ToolUtils;
import com.renbevia.tnqd.util.UserType;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

public class LoginActivity extends TnBaseActivity implements View.OnClickListener {

    /**
     * The private "config" preferences opened in findView; a successful login writes the typed
     * phone and password here.
     */
    private SharedPreferences mSpConfig;

    private EditText mEtUsername;
    private EditText mEtPass;
    private EditText mEtCode;

    private ImageView iMvCode;
    private ImageView iv_login_pass;
    private Button mBtnLogin;

    private TextView mTvForgetPass;
    private TextView mTvNewUser;

    /**
     * Filled by validate from the text fields and read later by login and its response callback,
     * so validate must run before login.
     */
    private String name;
    private String pass;

    /**
     * Written by the getCode worker thread and read by the handler after message 1; it stays null
     * when the stream cannot be decoded, which the handler reports with a toast.
     */
    private Bitmap codeBitmap;

    private String code;

    /**
     * Four digits appended to the captcha URL, rebuilt from scratch on every getCode call.
     */
    private String randomcode;


    /**
     * Created while the activity is built, so handleMessage runs on that thread; message 1 lets
     * the worker thread hand the captcha bitmap to the UI thread, which alone may touch the
     * ImageView.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (codeBitmap != null) {
                        iMvCode.setImageBitmap(codeBitmap);
                    } else {
                        Toast.makeText(getApplicationContext(), "获取验证码失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * True while the password is masked; each eye-icon click flips it and swaps the icon and the
     * transformation together so they stay in step.
     */
    private boolean isPass = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findView();
    }

    /**
     * Looks up the views, makes this activity the click listener for the captcha image, eye icon,
     * both links and the login button, and pre-fills phone and password from LocalParameter.
     */
    private void findView() {
        mSpConfig = getSharedPreferences("config", MODE_PRIVATE);
        mTvNewUser = (TextView) findViewById(R.id.tv_new_user);
        mTvForgetPass = (TextView) findViewById(R.id.tv_forget_pass);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mEtUsername = (EditText) findViewById(R.id.et_name);
        mEtUsername.setText(LocalParameter.getInstance().getPhone());
        mEtPass = (EditText) findViewById(R.id.et_pass);
        mEtCode = (EditText) findViewById(R.id.et_code);
        iMvCode = (ImageView) findViewById(R.id.iv_code);
        iv_login_pass = (ImageView) findViewById(R.id.iv_login_pass);
        iMvCode.setOnClickListener(this);
        iv_login_pass.setOnClickListener(this);
        mTvNewUser.setOnClickListener(this);
        mTvForgetPass.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mEtUsername.setText(LocalParameter.getInstance().getPhone());
        mEtPass.setText(LocalParameter.getInstance().getString("pass", ""));

    }

    /**
     * Builds a four-digit code, loads the image at PathConfig.GET_LOGINCODE_PATH with that code
     * appended, and hands the decoded bitmap to the handler. The network work runs on a new thread
     * because it must not block the UI thread; a failure only prints a stack trace, so no message
     * is sent and the old image stays.
     */
    private void getCode() {
        new Thread() {
            public void run() {
                try {
                    Random rand = new Random();
                    randomcode = "";
                    for (int i = 0; i < 4; i++) {
                        // nextInt(9) yields a digit from 0 to 8 that is appended as text; draws 3,
                        // 0, 8, 1 give "3081".
                        randomcode += rand.nextInt(9);
                    }
                    URL imageURl = new URL(PathConfig.GET_LOGINCODE_PATH + randomcode);
                    URLConnection con = imageURl.openConnection();
                    con.connect();
                    InputStream in = con.getInputStream();
                    codeBitmap = BitmapFactory.decodeStream(in);
                    // Sent only after codeBitmap is assigned, so the handler reads the new value.
                    LoginActivity.this.handler.sendEmptyMessage(1);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Dispatches by view id; an id with no case does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_pass:
                // Masked state switches to plain text with the pass1 icon; plain state switches
                // back to masked with pass2.
                if (isPass) {
                    isPass = false;
                    iv_login_pass.setImageResource(R.drawable.pass1);
                    mEtPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    isPass = true;
                    iv_login_pass.setImageResource(R.drawable.pass2);
                    mEtPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.btn_login:
                // login runs only after validate has filled name and pass with non-empty values.
                if (validate()) {
                    login();
                }
                break;
            case R.id.tv_forget_pass:
                Intent forgetPassIntent = new Intent(this, ForgetPassActivity.class);
                startActivity(forgetPassIntent);
                break;
            case R.id.tv_new_user:
                Intent newUserIntent = new Intent(this, NewRegisterActivity.class);
                startActivity(newUserIntent);
                break;
        }
    }

    /**
     * Checks the phone first and then the password, stopping at the first empty one with a toast,
     * so pass is read only when a phone was entered. Returns true only when both are non-empty.
     */
    private boolean validate() {
        boolean valid = false;
        name = mEtUsername.getText().toString();
        if (name == null || name.equals("")) {
            Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
        } else {
            pass = mEtPass.getText().toString();
            if (pass == null || pass.equals("")) {
                Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
            } else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Shows the progress dialog, posts the form with device, version and location fields, and
     * handles the JSON reply in the callback. Any exception while reading the reply, such as a
     * missing key, is caught and printed after the dialog is already stopped, so the user simply
     * stays on this screen.
     */
    private void login() {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", name);
        params.addBodyParameter("password", pass);
        params.addBodyParameter("city_code", LocalParameter.getInstance().getAdCode());
        params.addBodyParameter("os", android.os.Build.VERSION.RELEASE);
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        // Taken from the stored "channelId" value, sent as an empty string when none is stored.
        params.addBodyParameter("device_code", LocalParameter.getInstance().getString("channelId", ""));
        // The coordinates are concatenated with "" to send them as text in the body.
        params.addBodyParameter("lng", LocalParameter.getInstance().getLongititude() + "");
        params.addBodyParameter("lat", LocalParameter.getInstance().getLatitude() + "");
        params.addBodyParameter("city_code", LocalParameter.getInstance().getAdCode());
        params.addBodyParameter("device_name", android.os.Build.MODEL);
        params.addBodyParameter("version", ToolUtils.getVersionCode(this));
        params.addBodyParameter("location", LocalParameter.getInstance().getAddress());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.LOGIN_PATH, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Stopped before parsing so that a reply that fails to parse cannot leave the
                    // dialog on screen.
                    stopDialog();
                    JSONObject obj = JSON.parseObject(responseInfo.result);
                    // Code 10008 stores the profile and routes; 10001 restarts at the login
                    // screen; any other code shows the server's status msg.
                    if (obj.getJSONObject("status").getIntValue("code") == 10008) {
                        // Every profile value below is read from data.msg.
                        JSONObject dataObj = obj.getJSONObject("data").getJSONObject("msg");
                        SharedPreferences.Editor editor = mSpConfig.edit();
                        String phone = dataObj.getString("phone");
                        String carType = dataObj.getString("car_id");
                        String token = dataObj.getString("token");
                        String fa_id = dataObj.getString("fa_id");
                        String uid = dataObj.getString("id");
                        String bsfc = dataObj.getString("bsfc");
                        String service = dataObj.getString("service");
                        String lat_qi = dataObj.getString("lat");
                        String location = dataObj.getString("location");
                        String lng_qi = dataObj.getString("lng");

                        LocalParameter.getInstance().setQiyunzhanLat(lat_qi);
                        LocalParameter.getInstance().setQiyunzhanLon(lng_qi);
                        LocalParameter.getInstance().setQiyunzhanLocation(location);

                        LocalParameter.getInstance().setParentID(fa_id);
                        LocalParameter.getInstance().setToken(token);
                        LocalParameter.getInstance().setCarType(carType);
                        LocalParameter.getInstance().setIsShun(bsfc);
                        // Saves the values the user typed, not the phone returned by the server.
                        editor.putString("phone", name);
                        editor.putString("pass", pass);
                        // commit writes synchronously, so the values are on disk before any
                        // routing starts.
                        editor.commit();

                        String user_Type = dataObj.getString("type");
                        // Type "1" always gives the person type; "3", "4" and "5" pick the ZHUAN_
                        // variant when service is "54" or "55" and the FIRM_ variant otherwise;
                        // "2" leaves the stored type unchanged.
                        switch (user_Type) {
                            case "1":
                                LocalParameter.getInstance().setLoginUserType(UserType.PERSON_TYPE);
                                break;
                            case "2":
                                break;
                            case "3":
                                // For example type "3" with service "55" gives ZHUAN_PARENT_TYPE,
                                // while type "3" with any other service, including null, gives
                                // FIRM_PARENT_TYPE.
                                if ("55".equals(service) || "54".equals(service)) {
                                    LocalParameter.getInstance().setLoginUserType(UserType.ZHUAN_PARENT_TYPE);
                                } else {
                                    LocalParameter.getInstance().setLoginUserType(UserType.FIRM_PARENT_TYPE);

                                }
                                break;
                            case "4":
                                if ("55".equals(service) || "54".equals(service)) {
                                    LocalParameter.getInstance().setLoginUserType(UserType.ZHUAN_CHILD_TYPE);
                                } else {
                                    LocalParameter.getInstance().setLoginUserType(UserType.FIRM_CHILD_TYPE);
                                }
                                break;
                            case "5":
                                if ("55".equals(service) || "54".equals(service)) {
                                    LocalParameter.getInstance().setLoginUserType(UserType.ZHUAN_ADMIN);
                                } else {
                                    LocalParameter.getInstance().setLoginUserType(UserType.FIRM_ADMIN);
                                }
                                break;
                        }


                        // is_verify decides the route and every branch stores uid first. A null
                        // is_verify throws at equals and lands in the catch, leaving the user on
                        // this screen.
                        String is_verify = dataObj.getString("is_verify");
                        LocalParameter.getInstance().setIsVerify(is_verify);
                        // Types 3, 2 and 5 get NoVerifyDialog; other types open the main tabs
                        // without finishing this activity, so back returns here.
                        if (is_verify.equals("2")) {
                            LocalParameter.getInstance().setUid(uid);
                            LocalParameter.getInstance().setRenzheng(false);
                            LocalParameter.getInstance().setVerifyType("");
                            if ("3".equals(user_Type) || "2".equals(user_Type) || "5".equals(user_Type)) {
                                NoVerifyDialog dialog = new NoVerifyDialog(LoginActivity.this);
                                dialog.show();
                            } else {
                                Intent mainIntent = new Intent(LoginActivity.this, MainTabActivity.class);
                                startActivity(mainIntent);
                            }
                        } else if (is_verify.equals("1")) {
                            String verify_type = dataObj.getString("verify_type");
                            LocalParameter.getInstance().setUid(uid);
                            LocalParameter.getInstance().setRenzheng(true);
                            LocalParameter.getInstance().setVerifyType(verify_type);
                            // verify_type "22" sends non-type-5 users to
                            // FrimAttestationUserActivity without finishing; type "5" with "22"
                            // and every other verify_type open the main tabs and finish this
                            // activity.
                            if ("22".equals(verify_type) && !"5".equals(user_Type)) {
                                Intent intent = new Intent(LoginActivity.this, FrimAttestationUserActivity.class);
                                startActivity(intent);
                            } else {
                                Intent mainIntent = new Intent(LoginActivity.this, MainTabActivity.class);
                                startActivity(mainIntent);
                                finish();
                            }
                        } else if (is_verify.equals("3")) {
                            LocalParameter.getInstance().setUid(uid);
                            LocalParameter.getInstance().setRenzheng(true);
                            LocalParameter.getInstance().setVerifyType("");
                            // Routing waits for the dialog's button, which receives user_Type to
                            // choose the next screen.
                            loginDailog(LoginActivity.this, "后台正在审核中，请耐心等待", user_Type);
                        } else if (is_verify.equals("4")) {
                            LocalParameter.getInstance().setUid(uid);
                            LocalParameter.getInstance().setRenzheng(false);
                            LocalParameter.getInstance().setVerifyType("");
                            // Type 5 skips the dialog and goes straight to the main tabs.
                            if ("5".equals(user_Type)) {
                                Intent mainIntent = new Intent(LoginActivity.this, MainTabActivity.class);
                                startActivity(mainIntent);
                                finish();
                            } else {
                                loginDailog4(LoginActivity.this, "认证未通过，请重新认证", user_Type);
                            }

                        } else {
                            LocalParameter.getInstance().setUid(uid);
                            LocalParameter.getInstance().setRenzheng(false);
                            Toast.makeText(LoginActivity.this, "认证已被取消", Toast.LENGTH_SHORT).show();
                            LocalParameter.getInstance().setVerifyType("");
                            if ("3".equals(user_Type) || "2".equals(user_Type) || "5".equals(user_Type)) {
                                NoVerifyDialog dialog = new NoVerifyDialog(LoginActivity.this);
                                dialog.show();
                            } else {
                                Intent mainIntent = new Intent(LoginActivity.this, MainTabActivity.class);
                                startActivity(mainIntent);
                            }
                        }
                    } else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
                        LocalParameter.getInstance().setVerifyType("");
                        Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                        App.getInstance().AppExit();
                        Intent loginIntent = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getInstance().getApplicationContext().startActivity(loginIntent);
                    } else {
                        Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                // Only transport failures arrive here; server error codes come through onSuccess.
                stopDialog();
                Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Shows a one-button dialog that touching outside cannot close. For types 3, 2 and 5 the
     * button only closes it, leaving the user on the login screen; other types open the main tabs
     * and finish this activity.
     */
    public void loginDailog(Context context, String message, final String user_Type) {
        final Dialog downDialog = new Dialog(context, R.style.NoTitleDialog);
        downDialog.setContentView(R.layout.dialog_info_ok);
        downDialog.setCanceledOnTouchOutside(false);
        Button btn_cancel = (Button) downDialog.findViewById(R.id.btn_ok);
        TextView mTvInfo = (TextView) downDialog.findViewById(R.id.tv_info);
        String info = message;
        mTvInfo.setText(info);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("3".equals(user_Type) ||
                        "2".equals(user_Type) || "5".equals(user_Type)) {
                    downDialog.dismiss();
                } else {
                    Intent mainIntent = new Intent(LoginActivity.this, MainTabActivity.class);
                    startActivity(mainIntent);
                    downDialog.dismiss();
                    finish();
                }
            }
        });
        downDialog.show();
    }

    /**
     * Uses the same layout. Types 3 and 2 go to FirmCertificationActivity_1 without finishing, so
     * this screen stays underneath; other types open the main tabs and finish. login never passes
     * type 5 here because its is_verify "4" branch routes that type earlier.
     */
    public void loginDailog4(Context context, String message, final String user_Type) {
        final Dialog downDialog = new Dialog(context, R.style.NoTitleDialog);
        downDialog.setContentView(R.layout.dialog_info_ok);
        downDialog.setCanceledOnTouchOutside(false);
        Button btn_cancel = (Button) downDialog.findViewById(R.id.btn_ok);
        TextView mTvInfo = (TextView) downDialog.findViewById(R.id.tv_info);
        String info = message;
        mTvInfo.setText(info);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("3".equals(user_Type) || "2".equals(user_Type)) {
                    Intent firmIntent = new Intent(LoginActivity.this, FirmCertificationActivity_1.class);
                    startActivity(firmIntent);
                    downDialog.dismiss();
                } else {
                    Intent mainIntent = new Intent(LoginActivity.this, MainTabActivity.class);
                    startActivity(mainIntent);
                    downDialog.dismiss();
                    finish();
                }
            }
        });
        downDialog.show();
    }

    /**
     * Posts an empty request to the update path. Status 0 with a grab_version different from
     * ToolUtils.getVersionCode opens updateDailog with grab_url, 10001 restarts at login, and
     * other codes show the server msg; network failures are ignored without a message.
     */
    private void updateApp() {
        RequestParams params = new RequestParams();
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.UPDATA_AZ_PATH, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject obj = JSON.parseObject(responseInfo.result);
                    if (obj.getJSONObject("status").getIntValue("code") == 0) {
                        String ver = obj.getJSONObject("data").getString("grab_version");
                        // Plain string inequality, so any difference prompts: server "13" against
                        // installed "12" shows the dialog, equal strings show nothing. A missing
                        // grab_version throws and is caught below.
                        if (!(ver.equals(ToolUtils.getVersionCode(getApplicationContext())))) {
                            updateDailog(LoginActivity.this, obj.getJSONObject("data").getString("grab_url"));
                        }
                    } else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
                        Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                        App.getInstance().AppExit();
                        Intent loginIntent = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getInstance().getApplicationContext().startActivity(loginIntent);
                    } else {
                        Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException exception, String message) {

            }
        });
    }

    /**
     * Two-button dialog that touching outside cannot close: OK dismisses it and opens path with
     * ACTION_VIEW so whichever app handles the URI can fetch the new version; cancel only
     * dismisses it.
     */
    public void updateDailog(Context context, final String path) {
        final Dialog downDialog = new Dialog(context,
                R.style.NoTitleDialog);
        downDialog.setContentView(R.layout.dialog_info);
        downDialog.setCanceledOnTouchOutside(false);
        Button btn_ok = (Button) downDialog.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) downDialog.findViewById(R.id.btn_cancle);
        TextView mTvInfo = (TextView) downDialog.findViewById(R.id.tv_info);
        // The cancel button is made visible explicitly for this dialog.
        btn_cancel.setVisibility(View.VISIBLE);
        String info = "发现新版本，请前往下载最新版本!";
        mTvInfo.setText(info);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downDialog.dismiss();
                // Uri.parse does not validate the string; if no app can handle the resulting URI,
                // startActivity throws ActivityNotFoundException.
                Uri uri = Uri.parse(path);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downDialog.dismiss();
            }
        });
        downDialog.show();
    }
}
