/*
 * Sends a feedback text to the advice endpoint with uid, ucode, sid, phone, content and a fixed
 * user_type of "1", all read from LocalParameter except the content. Tapping save reads the text
 * field. Empty input only shows a toast; otherwise addAdvice shows the progress dialog and posts
 * the form with xUtils. The reply is handled like AddressAddActivity's with one difference:
 * success is status.code 10008 rather than 0, and the screen finishes without setting a result.
 * Code 10001 opens LoginActivity, and any other code shows status.msg.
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

public class AdviceAddActivity extends TnBaseActivity implements View.OnClickListener {

    private EditText mEtAdvice;
    private Button mBtnAdvice;

    /**
     * Filled in onClick right before addAdvice, which sends this field as "content".
     */
    private String advice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_advice);
        initBackBtn();
        setTitle("建议反馈");
        mEtAdvice = (EditText) findViewById(R.id.et_advice);
        mBtnAdvice = (Button) findViewById(R.id.btn_save);

        mBtnAdvice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // An empty field gives "", which the check below rejects; text made only of spaces
                // is not trimmed and is sent as is.
                advice = mEtAdvice.getText().toString();
                if (advice == null || "".equals(advice)) {
                    Toast.makeText(getApplicationContext(), "请输入反馈意见", Toast.LENGTH_SHORT).show();
                } else {
                    addAdvice();
                }
                break;
            default:
                break;
        }
    }

    private void addAdvice() {
        // Closed again by stopDialog in both onSuccess and onFailure.
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
        // sid gets the same getUid() value as uid.
        params.addBodyParameter("sid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("phone", LocalParameter.getInstance().getPhone());
        params.addBodyParameter("content", advice);
        // The constant "1" is the same user_type value that AppealTuNiaoActivity sends.
        params.addBodyParameter("user_type", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.ADVICE, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // stopDialog comes first so the dialog closes even when parsing throws. A
                    // missing "status" object leads to an exception that is only printed, and no
                    // toast appears.
                    stopDialog();
                    JSONObject obj = JSON.parseObject(responseInfo.result);
                    // This endpoint reports success as 10008; a reply carrying 0 would fall
                    // through to the last branch and show its msg.
                    if (obj.getJSONObject("status").getIntValue("code") == 10008) {
                        Toast.makeText(getApplicationContext(), "反馈成功", Toast.LENGTH_SHORT).show();
                        // No setResult call is made, so an opener waiting for a result receives
                        // RESULT_CANCELED.
                        finish();
                    } else if (obj.getJSONObject("status").getIntValue("code") == 10001) {//重新登陆
                        Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                        // The login intent is started from the application context, so
                        // FLAG_ACTIVITY_NEW_TASK is required.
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
                // Only a toast is shown; the typed text stays in the field for a retry.
                stopDialog();
                Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
