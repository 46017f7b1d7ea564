/*
 * Submits a withdrawal of a typed amount from a balance to a selected account, in one of two modes
 * taken from the launching intent's "type" extra. On create it shows the balance passed in the
 * "money" extra, updates a fee label as the amount is typed, and asks the server for a default
 * account. The account can also be set by a CaseSelectorBankBack event, and the change row opens
 * ChangeBankActivity. Tapping withdraw runs local validation, which also sets fee, then a
 * pay-password request. That request's 10008 branch sends withDraw or commissionWithdraw according
 * to withdrawType.
 */
package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.eventbus.CaseBack;
import com.renbevia.tnqd.eventbus.CaseSelectorBankBack;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawActivity extends TnBaseActivity {
    @BindView(R.id.tv_head_Withdraw)
    TextView tvHeadWithdraw;
    @BindView(R.id.tv_withdraw_can_extract)
    TextView tvWithdrawCanExtract;

    @BindView(R.id.et_withdraw_extract_money)
    EditText etWithdrawExtractMoney;
    @BindView(R.id.tv_withdraw_poundage)
    TextView tvWithdrawPoundage;

    @BindView(R.id.iv_withdraw_bankicon)
    ImageView ivWithdrawBankicon;
    @BindView(R.id.tv_withdraw_bankname)
    TextView tvWithdrawBankname;
    @BindView(R.id.tv_tv_withdraw_bankendwith_number)
    TextView tvTvWithdrawBankendwithNumber;
    @BindView(R.id.rl_withdraw_change_bank)
    RelativeLayout rlWithdrawChangeBank;

    @BindView(R.id.et_withdraw_paypassword)
    EditText etWithdrawPaypassword;
    @BindView(R.id.btn_withdraw_withdraw)
    Button btnWithdrawWithdraw;

    @BindView(R.id.tv_change_bank)
    TextView tv_change_bank;

    private int withdrawType = 0;// 0 ==现金提现 1=佣金提现
    /**
     * Id of the selected account, set by the default-account response or by a selection event.
     * Empty means none is chosen yet, which blocks validation. It is the key for setBankData and
     * is sent as bank_id.
     */
    private String bank_id = "";
    /**
     * Balance text from the launching intent, null if the extra is absent. validateWithDraw
     * compares the typed amount against it.
     */
    private String money = "";
    /**
     * Fee sent with either withdrawal request. validateWithDraw recomputes it on each tap: 3 for
     * amounts from 100 up to but not including 300, otherwise 0. For example, 200 gives 3 and 300
     * gives 0.
     */
    private int fee = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // Binding must follow setContentView so the ids resolve, and it must come before any bound
        // field is used below.
        ButterKnife.bind(this);
        setTitle("提现");
        initBackBtn();
        // Paired with unregister in onDestroy. While registered, onEventMainThread receives
        // selection events.
        EventBus.getDefault().register(this);

        // Defaults to 0 when the extra is missing.
        withdrawType = getIntent().getIntExtra("type", 0);
        money = getIntent().getStringExtra("money");
        tvWithdrawCanExtract.setText(money + "元");

        etWithdrawExtractMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updates only the label, not the fee field, and the label depends on the 300
                // threshold alone, so 50 shows 3 and 300 shows 0. Empty or non-numeric text, such
                // as a lone dot, leaves the label as it was.
                if (!s.toString().isEmpty()) {
                    float money;
                    try {
                        money = Float.parseFloat(s.toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    if (money < 300) {
                        tvWithdrawPoundage.setText("3元");
                    } else {
                        tvWithdrawPoundage.setText("0元");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Runs asynchronously. Until its response arrives, bank_id stays empty and validation asks
        // for an account.
        getDefultBank();
    }


    /**
     * Called by EventBus on the main thread for each posted CaseSelectorBankBack while registered.
     * It reveals the account views, hides the change prompt, then stores the id and formats the
     * number.
     */
    public void onEventMainThread(CaseSelectorBankBack back) {
        tvWithdrawBankname.setVisibility(View.VISIBLE);
        tvTvWithdrawBankendwithNumber.setVisibility(View.VISIBLE);
        ivWithdrawBankicon.setVisibility(View.VISIBLE);
        tv_change_bank.setVisibility(View.GONE);
        bank_id = back.getBank_id();
        String num = back.getBank_num();
        // Id "1" shows the number as given. Other ids with more than eight characters show a
        // prefix plus the last four; for example, a 16-digit number ending in 1234 shows the
        // prefix and 1234. Numbers of eight characters or fewer are shown unchanged.
        if ("1".equals(bank_id)) {
            tvTvWithdrawBankendwithNumber.setText(num);
        } else {
            if (num.length() > 8) {
                tvTvWithdrawBankendwithNumber.setText("尾号" + num.substring(num.length() - 4, num.length()));
            } else {
                tvTvWithdrawBankendwithNumber.setText(num);
            }
        }

        // bank_id must be a decimal integer string here, since parseInt runs on it.
        setBankData(Integer.parseInt(bank_id));
    }

    /**
     * Maps account ids 1 to 15 to a display name and a drawable. Any other id leaves the previous
     * name and icon in place.
     */
    private void setBankData(int bank) {
        switch (bank) {
            case 1:
                tvWithdrawBankname.setText("支付宝");
                ivWithdrawBankicon.setImageResource(R.drawable.yh1);
                break;
            case 2:
                tvWithdrawBankname.setText("中国工商银行");
                ivWithdrawBankicon.setImageResource(R.drawable.yh2);
                break;
            case 3:
                tvWithdrawBankname.setText("中国建设银行");
                ivWithdrawBankicon.setImageResource(R.drawable.yh3);
                break;
            case 4:
                tvWithdrawBankname.setText("中国农业银行");
                ivWithdrawBankicon.setImageResource(R.drawable.yh4);
                break;
            case 5:
                tvWithdrawBankname.setText("中国银行");
                ivWithdrawBankicon.setImageResource(R.drawable.yh5);
                break;
            case 6:
                tvWithdrawBankname.setText("招商银行");
                ivWithdrawBankicon.setImageResource(R.drawable.yh6);
                break;
            case 7:
                tvWithdrawBankname.setText("交通银行");
                ivWithdrawBankicon.setImageResource(R.drawable.yh7);
                break;
            case 8:
                tvWithdrawBankname.setText("兴业银行");
                ivWithdrawBankicon.setImageResource(R.drawable.yh8);
                break;
            case 9:
                tvWithdrawBankname.setText("浦发银行");
                ivWithdrawBankicon.setImageResource(R.drawable.yh9);
                break;
            case 10:
                tvWithdrawBankname.setText("华夏银行");
                ivWithdrawBankicon.setImageResource(R.drawable.yh10);
                break;
            case 11:
                tvWithdrawBankname.setText("中国光大银行");
                ivWithdrawBankicon.setImageResource(R.drawable.yh11);
                break;
            case 12:
                tvWithdrawBankname.setText("中国民生银行");
                ivWithdrawBankicon.setImageResource(R.drawable.yh12);
                break;
            case 13:
                tvWithdrawBankname.setText("广东发展银行");
                ivWithdrawBankicon.setImageResource(R.drawable.yh13);
                break;
            case 14:
                tvWithdrawBankname.setText("中国邮政储蓄");
                ivWithdrawBankicon.setImageResource(R.drawable.yh14);
                break;
            case 15:
                tvWithdrawBankname.setText("中国邮政储蓄");
                ivWithdrawBankicon.setImageResource(R.drawable.yh15);
                break;

        }
    }

    /**
     * Fetches the user's default account with the stored uid and token. On status code 10008 it
     * shows the account views, then takes bank_id and last_4 from data.msg and renders them. Any
     * other code leaves the views as they were.
     */
    private void getDefultBank() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("client_type", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.DEFULT_BANK, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject json;
                try {
                    json = new JSONObject(responseInfo.result);
                    String code = json.getJSONObject("status").getString("code");
                    if ("10008".equals(code)) {
                        tvWithdrawBankname.setVisibility(View.VISIBLE);
                        tvTvWithdrawBankendwithNumber.setVisibility(View.VISIBLE);
                        ivWithdrawBankicon.setVisibility(View.VISIBLE);
                        tv_change_bank.setVisibility(View.GONE);
                        JSONObject jsonObject = json.getJSONObject("data").getJSONObject("msg");
                        bank_id = jsonObject.getString("bank_id");
                        int bank = Integer.parseInt(bank_id);
                        tvTvWithdrawBankendwithNumber.setText(jsonObject.getString("last_4"));
                        setBankData(bank);
                    }
                } catch (JSONException e1) {
                    // A malformed body is only logged, and the user sees no message.
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                Toast.makeText(WithdrawActivity.this, "网络请求失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The generated binder wires both views to this method and debounces them.
     */
    @OnClick({R.id.rl_withdraw_change_bank, R.id.btn_withdraw_withdraw})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_withdraw_change_bank:
                Intent intent = new Intent(WithdrawActivity.this, ChangeBankActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_withdraw_withdraw:
                // Validation must pass first because it also stores the fee that the later
                // withdrawal request sends. paypwd then decides which request goes out.
                if (validateWithDraw())
                    paypwd();
                break;
        }
    }

    /**
     * Request sent when withdrawType is 1. It posts the typed amount, the trimmed pay password,
     * fee, bank_id and phone to YONG_CASH, and the amount goes in both the brokerage and borkerage
     * body fields.
     */
    private void commissionWithdraw() {
        // stopDialog runs in onSuccess before parsing and in onFailure, so the dialog is dismissed
        // on every outcome.
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("bank_id", bank_id);
        params.addBodyParameter("brokerage", etWithdrawExtractMoney.getText().toString());
        params.addBodyParameter("pay_pwd", etWithdrawPaypassword.getText().toString().trim());
        params.addBodyParameter("fee", fee + "");
        params.addBodyParameter("phone", LocalParameter.getInstance().getPhone());
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("borkerage", etWithdrawExtractMoney.getText().toString());
        params.addBodyParameter("client_type", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.YONG_CASH, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject obj;
                try {
                    stopDialog();
                    obj = new JSONObject(responseInfo.result);
                    // Status 10008 shows data.msg, posts CaseBack and finishes the screen. Status
                    // 10001 exits the app and starts LoginActivity. Any other code shows
                    // status.msg.
                    if (obj.getJSONObject("status").getInt("code") == 10008) {
                        Toast.makeText(getApplicationContext(), obj.getJSONObject("data").getString("msg"), Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new CaseBack());
                        finish();
                    } else if (obj.getJSONObject("status").getInt("code") == 10001) {
                        Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                        App.getInstance().AppExit();
                        Intent intent = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                        // NEW_TASK is needed because the activity is started from the application
                        // context rather than from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getInstance().getApplicationContext().startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A parse error is only logged here. The dialog has already been dismissed.
                    e.printStackTrace();
                    Log.d("resultmsg", "e");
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
     * Checks run in order and stop at the first failure, each with its own toast: empty amount, no
     * account, unparsable amount, below 100, above the balance, not a multiple of 100. It returns
     * true only when all checks pass. For example, with balance "500", an amount of 200 sets fee
     * to 3 and returns true, 250 fails the multiple check, and 600 fails the balance check.
     */
    private boolean validateWithDraw() {
        boolean valid = false;
        // This local shadows the field, so the balance below is read through this.money.
        String money = etWithdrawExtractMoney.getText().toString();
        if (money == null || money.equals("")) {
            Toast.makeText(getApplicationContext(), "请输入提现金额", Toast.LENGTH_SHORT).show();
        } else if (bank_id == null || bank_id.equals("")) {
            Toast.makeText(getApplicationContext(), "请选择提现账户", Toast.LENGTH_SHORT).show();
        } else {
            double balance;
            double dMoney;
            try {
                dMoney = Double.parseDouble(money);
            } catch (NumberFormatException e) {
                Toast.makeText(getApplicationContext(), "请输入正确格式的金额", Toast.LENGTH_SHORT).show();
                return valid;
            }

            // Reset on every call so a value from an earlier tap never carries over. It is set
            // even when a later check rejects the amount.
            fee = 0;
            if (dMoney < 300 && dMoney >= 100) {
                fee = 3;
            }

            // 判断提现金额是否大于账户余额
            if (dMoney < 100) {
                Toast.makeText(getApplicationContext(), "提现金额必须大于100元！", Toast.LENGTH_SHORT).show();
            } else {
                // an unreadable balance skips the balance check
                balance = dMoney;
                if (this.money != null) {
                    try {
                        balance = Double.parseDouble(this.money);
                    } catch (NumberFormatException e) {
                        balance = dMoney;
                    }
                }
                if (dMoney > balance) {
                    Toast.makeText(getApplicationContext(), "提现金额不能大于账户余额", Toast.LENGTH_SHORT).show();
                } else {

                    // This is a double remainder: 300 passes, while 300.5 leaves 0.5 and fails.
                    if (dMoney % 100 == 0) {
                        valid = true;
                    } else {
                        Toast.makeText(getApplicationContext(), "只能提现100整数倍！", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }
        return valid;
    }

    /**
     * Request sent when withdrawType is 0. pwd comes untrimmed from the password field, and fee is
     * the value set by the last validateWithDraw call.
     */
    private void withDraw(String pwd) {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("bank_id", bank_id);
        params.addBodyParameter("cash", etWithdrawExtractMoney.getText().toString());
        params.addBodyParameter("pay_pwd", pwd);
        params.addBodyParameter("fee", fee + "");
        params.addBodyParameter("phone", LocalParameter.getInstance().getPhone());
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("client_type", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.CASH, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject obj;
                try {
                    stopDialog();
                    obj = new JSONObject(responseInfo.result);
                    // The response codes are handled as in commissionWithdraw, but a parse error
                    // here also shows a retry toast.
                    if (obj.getJSONObject("status").getInt("code") == 10008) {
                        Toast.makeText(getApplicationContext(), obj.getJSONObject("data").getString("msg"), Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new CaseBack());
                        finish();
                    } else if (obj.getJSONObject("status").getInt("code") == 10001) {
                        Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                        App.getInstance().AppExit();
                        Intent intent = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getInstance().getApplicationContext().startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(WithdrawActivity.this, "操作失败,请重试", Toast.LENGTH_SHORT).show();
                    Log.e("resultmsg", "错了？"+e.getMessage());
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
     * Queries the pay-password endpoint for the current user before any withdrawal. Code 10008
     * dispatches on withdrawType, and values other than 0 and 1 do nothing. 10001 sends the user
     * to log in. Any other code opens SettingPayPassword with TYPE set to "pay".
     */
    private void paypwd() {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.PAYPWD, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject obj;
                // Called before the try, so it runs whatever the body contains, before any
                // follow-up request calls showDialog.
                stopDialog();
                try {
                    obj = new JSONObject(responseInfo.result);
                    if (obj.getJSONObject("status").getInt("code") == 10008) {
                        if (withdrawType == 1) {
                            commissionWithdraw();
                        } else if (withdrawType == 0) {
                            withDraw(etWithdrawPaypassword.getText().toString());
                        }
                    } else if (obj.getJSONObject("status").getInt("code") == 10001) {
                        Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                        App.getInstance().AppExit();
                        Intent intent = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getInstance().getApplicationContext().startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "请先设置交易密码", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(WithdrawActivity.this, SettingPayPassword.class);
                        intent.putExtra("TYPE", "pay");
                        startActivity(intent);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this destroyed screen. Without it, the bus would keep calling
        // onEventMainThread on views of a finished activity.
        EventBus.getDefault().unregister(this);
    }
}
