/*
 * Lets the user enter an amount, pick one of three payment rows and submit a POST request whose
 * reply either starts a payment flow or reports an error. chargeType is set by the row clicks and
 * rechargeType comes from the launching intent, and both are read later when the request is built.
 * A finished payment is reported by posting PaySucceedBack on EventBus and then finishing. That
 * can happen through mHandler's result message, or through the LocalParameter flag that onResume
 * checks and resets.
 */
package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.eventbus.PaySucceedBack;
import com.renbevia.tnqd.service.PayResult;
import com.renbevia.tnqd.service.PayService;
import com.renbevia.tnqd.service.WxPayService;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

public class RechargeActivity extends TnBaseActivity {

    @BindView(R.id.ed_recharge_money)
    EditText edRechargeMoney;
    @BindView(R.id.iv_recharge_zfb)
    ImageView ivRechargeZfb;
    @BindView(R.id.rl_recharge_zfb)
    RelativeLayout rlRechargeZfb;
    @BindView(R.id.iv_recharge_wx)
    ImageView ivRechargeWx;
    @BindView(R.id.rl_recharge_wx)
    RelativeLayout rlRechargeWx;
    @BindView(R.id.iv_recharge_bank)
    ImageView ivRechargeBank;
    @BindView(R.id.rl_recharge_bank)
    RelativeLayout rlRechargeBank;
    @BindView(R.id.btn_recharge)
    Button btnRecharge;
    /**
     * Sent as paytype. It starts at 1, the same value the first row sets, so submitting without
     * tapping a row uses that value.
     */
    private int chargeType = 1;
    /**
     * Read from the intent extra "type", with 0 when the extra is absent. Values 0 and 1 pick the
     * title and the money_type sent, and any other value sets neither.
     */
    private int rechargeType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        rechargeType = getIntent().getIntExtra("type", 0);
        if (rechargeType == 0) {
            setTitle("充值");
        } else if (rechargeType == 1) {
            setTitle("保证金");
        }
        initBackBtn();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A set flag seen on resume reports a finished payment. It is cleared before posting so
        // that a later resume does not report the same payment again.
        if (LocalParameter.getInstance().isPayWxSuccess()) {
            LocalParameter.getInstance().setPayWxSuccess(false);
            EventBus.getDefault().post(new PaySucceedBack());
            finish();
        }
    }

    @OnClick({R.id.rl_recharge_zfb, R.id.rl_recharge_wx, R.id.rl_recharge_bank, R.id.btn_recharge})
    public void onClick(View view) {
        // Each row case swaps the icons so that only the tapped row shows the checked image, then
        // stores that row's code: the first row sets 1, the second 4 and the third 3.
        switch (view.getId()) {
            case R.id.rl_recharge_zfb:
                ivRechargeZfb.setImageResource(R.drawable.icon_charge_checked);
                ivRechargeWx.setImageResource(R.drawable.icon_radio_normal);
                ivRechargeBank.setImageResource(R.drawable.icon_radio_normal);
                chargeType = 1;
                break;
            case R.id.rl_recharge_wx:
                ivRechargeZfb.setImageResource(R.drawable.icon_radio_normal);
                ivRechargeWx.setImageResource(R.drawable.icon_charge_checked);
                ivRechargeBank.setImageResource(R.drawable.icon_radio_normal);
                chargeType = 4;
                break;
            case R.id.rl_recharge_bank:
                ivRechargeZfb.setImageResource(R.drawable.icon_radio_normal);
                ivRechargeWx.setImageResource(R.drawable.icon_radio_normal);
                ivRechargeBank.setImageResource(R.drawable.icon_charge_checked);
                chargeType = 3;
                break;
            case R.id.btn_recharge:
                String money = edRechargeMoney.getText().toString();
                // Only an empty field is rejected here, and any other text is sent as typed.
                if ("".equals(money)) {
                    Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
                } else {
                    recharge(edRechargeMoney.getText().toString());
                }
                break;
        }
    }

    /**
     * Shows a progress dialog that both callbacks dismiss. The money is sent unchanged as a body
     * field, together with the uid and token stored in LocalParameter.
     */
    private void recharge(String money) {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("money", money);
        // Example: after tapping the second row, paytype is sent as "4".
        params.addBodyParameter("paytype", "" + chargeType);
        // rechargeType 1 sends money_type "1" and rechargeType 0 sends "2".
        if (rechargeType == 1) {
            //保证金
            params.addBodyParameter("money_type", "1");
        } else if (rechargeType == 0) {
            //充值
            params.addBodyParameter("money_type", "2");
        }
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");

        HttpUtils http = new HttpUtils();

        http.send(HttpRequest.HttpMethod.POST,
                PathConfig.RECHARGE,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            stopDialog();
                            // stopDialog runs before parsing, so the dialog closes even when the
                            // reply cannot be parsed and the catch below only prints the error.
                            JSONObject obj = JSON.parseObject(responseInfo.result);
                            // On status code 10008, the fields under data.msg feed the payment
                            // step that chargeType selects.
                            if (obj.getJSONObject("status").getIntValue("code") == 10008) {
                                // For chargeType 1, an order string is built from out_trade_no,
                                // total_fee, partner and seller_id, and PayService reports back to
                                // mHandler. This callback returns before that payment ends.
                                if (chargeType == 1) {
                                    PayService alipay = new PayService();
                                    String partner = obj.getJSONObject("data").getJSONObject("msg").getString("partner");
                                    String seller_id = obj.getJSONObject("data").getJSONObject("msg").getString("seller_id");
                                    alipay.pay(
                                            RechargeActivity.this,
                                            mHandler,
                                            alipay.getOrderInfo(
                                                    "充值",
                                                    obj.getJSONObject("data").getJSONObject("msg").getString("out_trade_no"),
                                                    "充值",
                                                    obj.getJSONObject("data").getJSONObject("msg").getString("total_fee"),
                                                    partner,
                                                    seller_id
                                            )
                                    );
                                } else if (chargeType == 4) {
                                    System.out.println(obj.toJSONString());
                                    // For chargeType 4, the whole data.msg object goes to
                                    // WxPayService. No callback in this class receives its result;
                                    // only the flag check in onResume reacts afterwards.
                                    WxPayService wxPayService = new WxPayService(
                                            obj.getJSONObject("data").getJSONObject("msg"),
                                            RechargeActivity.this);
                                    wxPayService.sendPayReq();
                                }

                            } else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
                                Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                                App.getInstance().AppExit();
                                Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.getInstance().getApplicationContext().startActivity(i);
                            } else {
                                // Any other status code shows the server's status.msg text as a
                                // toast.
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
     * Receives PayService's result on the main thread. Only what == 1 is handled, and its msg.obj
     * is taken as the raw result string.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Log.d("msgdata", "resultStatus:" + resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Posts the same event that onResume posts and closes the screen. Any
                        // other status leaves the screen open so the user can try again.
                        EventBus.getDefault().post(new PaySucceedBack());
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
