/*
 * Takes one address line from the user and posts it, together with the stored ucode, to the
 * add-address endpoint through xUtils HttpUtils. Tapping the add button reads the field. Empty
 * text only shows a toast; otherwise addAddress shows the progress dialog and sends the request.
 * The callback closes the dialog and then branches on status.code in the JSON reply: 0 sets result
 * 99 and finishes, 10001 sends the user to LoginActivity, and any other code shows the server's
 * status.msg.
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

public class AddressAddActivity extends TnBaseActivity implements View.OnClickListener {

    private EditText mEtAddress;
    private Button mBtnAdd;

    /**
     * Set in onClick just before addAddress runs, because addAddress reads this field rather than
     * taking a parameter.
     */
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        initBackBtn();
        setTitle("添加地址");

        mEtAddress = (EditText) findViewById(R.id.et_address);
        mBtnAdd = (Button) findViewById(R.id.btn_add);

        mBtnAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                // getText().toString() gives "" for an empty field, so the equals check below is
                // what stops blank submissions; whitespace-only text is not trimmed and still
                // passes.
                address = mEtAddress.getText().toString();
                if (address == null || "".equals(address)) {
                    Toast.makeText(getApplicationContext(), "请输入地址", Toast.LENGTH_SHORT).show();
                } else {
                    addAddress();
                }
                break;
            default:
                break;
        }
    }

    // 增加地址
    private void addAddress() {
        // Each callback calls stopDialog, so the dialog closes whether the request succeeds or
        // fails at network level.
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
        params.addBodyParameter("addr", address);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.ADD_ADDRESS_PATH, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The dialog is closed before parsing so it also closes if parsing throws. A
                    // reply without a "status" object makes getJSONObject return null, and the
                    // next call then throws; the catch only prints it, so the screen stays open
                    // with no toast.
                    stopDialog();
                    JSONObject obj = JSON.parseObject(responseInfo.result);
                    if (obj.getJSONObject("status").getIntValue("code") == 0) {
                        Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
                        // Result code 99 lets an opener that used startActivityForResult tell a
                        // saved address from a back press, which yields RESULT_CANCELED.
                        setResult(99);
                        finish();
                    } else if (obj.getJSONObject("status").getIntValue("code") == 10001) {//重新登陆
                        Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                        // The login screen is started from the application context, which is not
                        // an activity, so FLAG_ACTIVITY_NEW_TASK is needed for startActivity to
                        // accept the intent.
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
            public void onFailure(HttpException exception, String msg) {
                // On a network-level failure only a toast is shown, and the field keeps its text
                // so the user can tap add again.
                stopDialog();
                Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
