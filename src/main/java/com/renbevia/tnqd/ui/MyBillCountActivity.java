/*
 * Shows the current month's total spending or income for the user, fetched once in onCreate from
 * BILL_SUM_PATH. The response fills income and outcome, and initViewInfo shows whichever one
 * billOut selects. Tapping the bill panel or the change button flips billOut and redraws the view
 * without a new request. A status code of 10001 exits the app and opens the login screen.
 */
package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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

public class MyBillCountActivity extends TnBaseActivity implements View.OnClickListener {

    private TextView mTvMonth;
    private TextView mTvYearAndMonth;
    private TextView mTvTip;
    private TextView mTvMoney;
    private View mLyoutBill;
    private Button mBtnChange;

    /**
     * true shows spending (outcome); false shows income.
     */
    private boolean billOut = true;//默认为支出

    /**
     * Both stay 0.0 until the request succeeds, so toggling before the response arrives shows
     * "0.0".
     */
    private double income = 0.00;
    private double outcome = 0.00;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bill_count);
        initBackBtn();
        setTitle("对账单");
        findView();
        // Both labels show the device's current time in different formats; the request below uses
        // a third format.
        mTvMonth.setText(ToolUtils.getCurrentTime("MM月"));
        mTvYearAndMonth.setText(ToolUtils.getCurrentTime("yyyy.MM"));
        billSum();
    }

    private void findView() {
        mTvMonth = (TextView) findViewById(R.id.tv_month);
        mTvYearAndMonth = (TextView) findViewById(R.id.tv_year_and_month);

        mTvTip = (TextView) findViewById(R.id.tv_in_out_tip);
        mTvMoney = (TextView) findViewById(R.id.tv_in_out_money);
        mLyoutBill = findViewById(R.id.ll_bill);
        mBtnChange = (Button) findViewById(R.id.btn_change_in_out);

        mBtnChange.setOnClickListener(this);
        mLyoutBill.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bill:
            // Both ids share one handler. Each tap flips billOut, so two taps return to spending.
            case R.id.btn_change_in_out:
                if (billOut) {
                    billOut = false;
                    initViewInfo();
                } else {
                    billOut = true;
                    initViewInfo();
                }
                break;
        }
    }


    /**
     * 刷新view的信息
     */
    private void initViewInfo() {
        if (billOut) {//总的支出
            mTvTip.setText("总支出");
            // The double is joined to a string as it is, so 12.5 shows "12.5" and 100 shows
            // "100.0", with no fixed two decimals.
            mTvMoney.setText(outcome + "");
            mLyoutBill.setBackgroundResource(R.drawable.bg_bill_out);
        } else {
            mTvTip.setText("总收入");
            mTvMoney.setText(income + "");
            mLyoutBill.setBackgroundResource(R.drawable.bg_bill_in);
        }
    }


    /**
     * 月账单
     */
    private void billSum() {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
        // Sent as the year and month of the current time, so only the present month is requested.
        params.addBodyParameter("time", ToolUtils.getCurrentTime("yyyy-MM"));

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.BILL_SUM_PATH, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    stopDialog();
                    com.alibaba.fastjson.JSONObject obj = JSON.parseObject(responseInfo.result);
                    // Success here is code 0, read with getIntValue on fastjson's JSONObject.
                    if (obj.getJSONObject("status").getIntValue("code") == 0) {
                        // sum2 is stored as income and sum1 as outcome. initViewInfo then redraws
                        // the view using the current billOut.
                        income = obj.getJSONObject("data").getDouble("sum2");
                        outcome = obj.getJSONObject("data").getDouble("sum1");

                        initViewInfo();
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
                    // Errors are only printed. The dialog was already stopped above, and the
                    // amounts keep their earlier values.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                stopDialog();
                // The dialog is stopped here as well, so failure leaves the screen showing the
                // amounts from before the request.
                Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
