/*
 * Asks the user to confirm cancelling the order whose number arrives as the "num" intent extra.
 * One button POSTs the cancellation to PathConfig.CANCLE_ORDER, and the other just closes the
 * screen. The reply's status code chooses between success, forced re-login and showing the
 * server's message. On success, the activity returns result code 99 to its caller.
 */
package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

public class CancleOrderActivity extends TnBaseActivity implements View.OnClickListener {
    private Button mBtnCancel, mBtnOk;
    /**
     * Read once in findView from the intent. It is sent as-is, even if the extra is absent and it
     * is null.
     */
    private String num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_cancle_order);
        initBackBtn();
        setTitle("取消订单");
        findView();
    }

    private void findView() {
        mBtnCancel = (Button) findViewById(R.id.btn_cancle);
        mBtnOk = (Button) findViewById(R.id.btn_ok);
        num = getIntent().getStringExtra("num");
        mBtnCancel.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The button with id btn_cancle sends the cancel request, while btn_ok only closes the
            // screen.
            case R.id.btn_cancle:
                CancleOrder();
                break;
            case R.id.btn_ok:
                OkOrder();
                break;
        }
    }

    private void OkOrder() {
        // Closes without calling setResult, so the caller receives the default RESULT_CANCELED
        // rather than 99.
        finish();
    }

    private void CancleOrder() {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
        params.addBodyParameter("num", num);
        // user_type is always sent as "1" from this screen.
        params.addBodyParameter("user_type", "1");


        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.CANCLE_ORDER, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The dialog closes first, inside the try, so an exception while parsing
                    // cannot leave it open.
                    stopDialog();
                    JSONObject obj = JSON.parseObject(responseInfo.result);
                    // fastjson's getIntValue returns 0 for a missing code, so such a reply falls
                    // through to the final branch and shows status.msg.
                    if (obj.getJSONObject("status").getIntValue("code") == 10008) {
                        // Even with code 10008, a data.login value of 1 forces re-login instead of
                        // success. A missing login reads as 0 and takes the success path.
                        if (obj.getJSONObject("data").getIntValue("login") == 1) {
                            Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                            // AppExit runs before LoginActivity starts. The start goes through the
                            // application context, which needs FLAG_ACTIVITY_NEW_TASK because that
                            // context is not an activity.
                            App.getInstance().AppExit();
                            Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            App.getInstance().getApplicationContext().startActivity(i);
                        } else {
                            Toast.makeText(getApplicationContext(), "取消订单成功,请到历史订单查看", Toast.LENGTH_SHORT).show();
                            // The result is set before finish, so the caller's onActivityResult
                            // sees 99 only when the cancellation succeeded.
                            setResult(99);
                            finish();
                        }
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
                    // Any exception, such as a missing status object, is only printed, and the
                    // screen stays open with no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException exception, String msg) {
                stopDialog();
                // After a network failure the screen stays open, so the user can press the button
                // again to retry.
                Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
            }
        });


    }
}
