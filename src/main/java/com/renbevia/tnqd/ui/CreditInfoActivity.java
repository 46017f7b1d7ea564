/*
 * Shows a user's credit record. onCreate binds the views, reads the user id from the "id" extra
 * and calls getCredit. getCredit POSTs the id with the session uid and token, then fills the
 * score, three count fields and an update time from the reply. Tapping the detail link opens
 * CreditRuleActivity.
 */
package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

public class CreditInfoActivity extends TnBaseActivity {

    @BindView(R.id.tv_credit_number)
    TextView tvCreditNumber;
    @BindView(R.id.tv_credit_hold)
    TextView tvCreditHold;
    @BindView(R.id.tv_credit_updata_time)
    TextView tvCreditUpdataTime;
    @BindView(R.id.tv_credit_look_detail)
    TextView tvCreditLookDetail;
    @BindView(R.id.tv_credit_small_count)
    TextView tvCreditSmallCount;
    @BindView(R.id.tv_credit_heavier_count)
    TextView tvCreditHeavierCount;
    @BindView(R.id.tv_credit_grave_count)
    TextView tvCreditGraveCount;
    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);
        initBackBtn();
        setTitle("信用值");
        // Binding must follow setContentView so the IDs resolve, and must precede getCredit, whose
        // callback writes into these fields.
        ButterKnife.bind(this);
        // Sent as "user_id"; the session's own uid goes separately as "uid".
        user_id = getIntent().getStringExtra("id");
        getCredit();
    }

    @OnClick(R.id.tv_credit_look_detail)
    public void onClick(View view) {
        Intent intent = new Intent(this, CreditRuleActivity.class);
        startActivity(intent);
    }

    /*
    * 获取信用值
    * */
    public void getCredit() {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance()
                .getToken());
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("user_id", user_id);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.CREDIT, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog is hidden before parsing, so it also closes on an error reply or a
                // JSON exception.
                stopDialog();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    // The code is read as a string, hence the string comparison with "10008"; any
                    // other code shows status.msg as a toast.
                    String code = json.getJSONObject("status").getString("code");
                    if ("10008".equals(code)) {
                        // The record sits under data.msg. A missing key throws JSONException,
                        // which is printed; fields set before the failing key keep their new text,
                        // and the rest keep their layout text.
                        JSONObject jsonObject = json.getJSONObject("data").getJSONObject("msg");
                        tvCreditNumber.setText((jsonObject.getString("credit")));
                        // Counts are shown with the suffix 次; for example, an s_times of "2"
                        // displays as "2次".
                        tvCreditSmallCount.setText(jsonObject.getString("s_times") + "次");
                        tvCreditHeavierCount.setText(jsonObject.getString("ss_times") + "次");
                        tvCreditGraveCount.setText(jsonObject.getString("sss_times") + "次");
                        // The time comes from ToolUtils.getTaskTime when the reply arrives, not
                        // from the reply itself.
                        tvCreditUpdataTime.setText( ToolUtils.getTaskTime() + "更新");
                    } else {
                        Toast.makeText(CreditInfoActivity.this, json.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure, only the dialog closes and a toast asks the user to retry; the
                // request is not repeated.
                stopDialog();
                Toast.makeText(CreditInfoActivity.this, "网络请求失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
