/*
 * Shows an account recharge screen. It loads the account's money_freeze value into mEtBalance,
 * lets the user pick one of three payment rows, checks the typed amount and posts a recharge
 * request. When the server answers with code 10008, chargeType picks the next step. Type 1 builds
 * an order from out_trade_no and total_fee and hands it to PayService with mHandler, which closes
 * the screen with result 99 on status 9000. Type 4 passes the response's msg object to
 * WxPayService, and that success is detected later in onResume through a flag on the
 * LocalParameter singleton. Code 10001 from either request sends the user to LoginActivity.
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
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.service.PayResult;
import com.renbevia.tnqd.service.PayService;
import com.renbevia.tnqd.service.WxPayService;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.ToolUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * One listener serves every row, check icon and the next button, and onClick dispatches on the
 * view id.
 */
public class AccountChargeActivity extends TnBaseActivity implements View.OnClickListener {
    private View vChargeApliy;
    private View vChargeWechat;
    private View vChargeBank;
    private ImageView mIvApliy;
    private ImageView mIvWechat;
    private ImageView mIvBank;
    private EditText mEtBalance;
    private EditText mEtCharge;
    private Button mBtnChrage;
    private TextView mTvAmount;
    /**
     * Sent as paytype. It starts at 1 to match the alipay row, and onClick sets 1, 4 or 3 for the
     * alipay, wechat and bank rows. The recharge callback reads it again when the reply arrives,
     * so the selection at that moment decides the branch taken.
     */
    private int chargeType = 1;
    /**
     * Filled from the "freeze_pay" intent extra and used only to prefill the charge field.
     */
    private String freeze_pay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_charge);
        initBackBtn();
        setTitle("账户充值");
        // findView must run before chargeShow, because chargeShow's callback writes into
        // mEtBalance.
        findView();
        chargeShow();
    }

    private void findView() {
        vChargeApliy = findViewById(R.id.rl_charge_alipay);
        vChargeWechat = findViewById(R.id.rl_charge_wechat);
        vChargeBank = findViewById(R.id.rl_charge_bank);
        mIvApliy = (ImageView) findViewById(R.id.v_alipay_right);
        mIvWechat = (ImageView) findViewById(R.id.v_wechat_right);
        mIvBank = (ImageView) findViewById(R.id.v_bank_right);
        mEtBalance = (EditText) findViewById(R.id.et_balance);
        mEtCharge = (EditText) findViewById(R.id.chagre_money);
        mBtnChrage = (Button) findViewById(R.id.btn_next);
        mTvAmount = (TextView) findViewById(R.id.tv_amount);

        mTvAmount.setOnClickListener(this);
        vChargeApliy.setOnClickListener(this);
        vChargeWechat.setOnClickListener(this);
        vChargeBank.setOnClickListener(this);
        mIvApliy.setOnClickListener(this);
        mIvWechat.setOnClickListener(this);
        mIvBank.setOnClickListener(this);
        mBtnChrage.setOnClickListener(this);
        // Any exception while reading the extra is swallowed, so the field simply keeps its
        // current text.
        try{
            freeze_pay = getIntent().getStringExtra("freeze_pay");
            mEtCharge.setText(freeze_pay);
        }catch(Exception e){

        }
        ToolUtils.setPricePoint(mEtCharge);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before finishing so that a later resume does not finish again.
        // Result 99 is the same value mHandler sets on status 9000, so the caller sees one outcome
        // for both payment paths.
        if(LocalParameter.getInstance().isPayWxSuccess()){
            LocalParameter.getInstance().setPayWxSuccess(false);
            setResult(99);
            finish();
        }
    }
    @Override
    public void onClick(View v) {
        // A row and its check icon share a case, so tapping either picks the same type. Each case
        // marks one icon checked and resets the other two.
        switch (v.getId()){
            case R.id.rl_charge_alipay:
            case R.id.v_alipay_right:
                mIvApliy.setImageResource(R.drawable.icon_charge_checked);
                mIvWechat.setImageResource(R.drawable.icon_charge_unchecked);
                mIvBank.setImageResource(R.drawable.icon_charge_unchecked);
                chargeType = 1;
                break;
            case R.id.rl_charge_wechat:
            case R.id.v_wechat_right:
                chargeType = 4;
                mIvWechat.setImageResource(R.drawable.icon_charge_checked);
                mIvApliy.setImageResource(R.drawable.icon_charge_unchecked);
                mIvBank.setImageResource(R.drawable.icon_charge_unchecked);
                break;
            case R.id.rl_charge_bank:
            case R.id.v_bank_right:
                chargeType = 3;
                mIvBank.setImageResource(R.drawable.icon_charge_checked);
                mIvWechat.setImageResource(R.drawable.icon_charge_unchecked);
                mIvApliy.setImageResource(R.drawable.icon_charge_unchecked);
                break;
            case R.id.btn_next:
                // An empty field shows the prompt toast. "0" or "-5" parse but fail the > 0 test,
                // and "abc" throws NumberFormatException, and both give the format toast. Only a
                // value like "12.5" reaches recharge, and the typed string is sent, not the parsed
                // double.
                String money = mEtCharge.getText().toString();
                if(money == null || money.equals("")){
                    Toast.makeText(getApplicationContext(),"请输入充值金额" ,Toast.LENGTH_SHORT).show();
                }else{
                    try{
                        if(Double.parseDouble(money) > 0){
                            recharge(money);
                        }else{
                            Toast.makeText(getApplicationContext(),"请输入正确格式的充值金额" ,Toast.LENGTH_SHORT).show();
                        }
                    }catch (NumberFormatException e){
                        Toast.makeText(getApplicationContext(),"请输入正确格式的充值金额" ,Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
    private void recharge(String money){
        // Both callbacks call stopDialog to close this dialog.
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
        params.addBodyParameter("money", money);
        // chargeType+"" turns, for example, 4 into "4".
        params.addBodyParameter("paytype", chargeType+"");
        params.addBodyParameter("money_type", "1");
        params.addBodyParameter("user_type", "1");

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.RECHARGE, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // stopDialog runs before parsing, so the dialog closes even when the body is
                    // not valid JSON or lacks status. Such errors are caught below and only
                    // printed.
                    stopDialog();
                    JSONObject obj = JSON.parseObject(responseInfo.result);
                    if (obj.getJSONObject("status").getIntValue("code") == 10008){
                        // Only types 1 and 4 have a follow-up step here; with type 3 the reply is
                        // parsed and nothing more happens.
                        if(chargeType == 1){
                            PayService service = new PayService();
                            // The subject and body are both "充值", out_trade_no and total_fee come
                            // from data.msg, and the last two arguments are empty strings. The pay
                            // result later arrives at mHandler.
                            service.pay(AccountChargeActivity.this, mHandler, service.getOrderInfo("充值", obj.getJSONObject("data").getJSONObject("msg").getString("out_trade_no"), "充值", obj.getJSONObject("data").getJSONObject("msg").getString("total_fee"), "",""));
                        }else if(chargeType == 4){
                            System.out.println(obj.toJSONString());
                            // The whole data.msg object is handed over. Completion is not seen in
                            // this callback but in onResume.
                            WxPayService wxPayService = new WxPayService(obj.getJSONObject("data").getJSONObject("msg"),
                                    AccountChargeActivity.this);
                            wxPayService.sendPayReq();
                        }
                    }else if(obj.getJSONObject("status").getIntValue("code") == 10001){
                        // The app is ended through AppExit, then LoginActivity is started from the
                        // application context. FLAG_ACTIVITY_NEW_TASK is required when an activity
                        // is started from a non-activity context.
                        Toast.makeText(getApplicationContext(),"请重新登陆" ,Toast.LENGTH_SHORT).show();
                        App.getInstance().AppExit();
                        Intent i = new Intent(App.getInstance().getApplicationContext(),LoginActivity.class );
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getInstance().getApplicationContext().startActivity(i);
                    }else{
                        // Any other code shows the server's own status.msg text.
                        Toast.makeText(getApplicationContext(),obj.getJSONObject("status").getString("msg") ,Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException exception, String msg) {
                // A network or HTTP failure closes the dialog and shows a generic network toast,
                // with no retry.
                stopDialog();
                Toast.makeText(getApplicationContext(),"获取数据失败,请检查你的网络" ,Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * 查询账户余额
     */
    private void chargeShow(){
        // On code 10008 the money_freeze value is shown in mEtBalance; on 10001 the same re-login
        // steps as in recharge run.
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
        params.addBodyParameter("user_type", "1");

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.GETMONEY, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    stopDialog();
                    JSONObject obj = JSON.parseObject(responseInfo.result);
                    if (obj.getJSONObject("status").getIntValue("code") == 10008){
                        JSONObject msg = obj.getJSONObject("data").getJSONObject("msg");
                        mEtBalance.setText(msg.getString("money_freeze"));
                    }else if(obj.getJSONObject("status").getIntValue("code") == 10001){
                        Toast.makeText(getApplicationContext(),"请重新登陆" ,Toast.LENGTH_SHORT).show();
                        App.getInstance().AppExit();
                        Intent i = new Intent(App.getInstance().getApplicationContext(),LoginActivity.class );
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getInstance().getApplicationContext().startActivity(i);
                    }else{
                        Toast.makeText(getApplicationContext(),obj.getJSONObject("status").getString("msg") ,Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException exception, String msg) {
                stopDialog();
                Toast.makeText(getApplicationContext(),"获取数据失败,请检查你的网络" ,Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * 阿里回调
     */
    private Handler mHandler = new Handler() {
        // Created during field initialization on the main thread, so handleMessage runs there and
        // may touch views and finish the activity. Only messages with what 1 are handled.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // msg.obj is cast to String, so anything else posted with what 1 throws a
                    // ClassCastException here.
                    PayResult payResult = new PayResult((String) msg.obj);
                    //获取交易成功 状态信息
                    payResult.getResult();
                    //每个接口 支付状态 9000为支付成功
                    String resultStatus = payResult.getResultStatus();
                    Log.d("msgdata", "resultStatus:" + resultStatus);
                    //判断支付是否成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
                        // Only status 9000 finishes the screen. 8000 and other statuses leave it
                        // open, so the user can wait or try again.
                        setResult(99);
                        finish();
                    } else {
                        //8000 表示支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(getApplicationContext(), "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
