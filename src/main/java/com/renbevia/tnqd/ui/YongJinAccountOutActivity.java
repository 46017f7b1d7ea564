/*
 * Lets the user withdraw commission balance to a saved bank card. onCreate binds the views and
 * then sends two independent POST requests: one fills the balance field, and the other loads the
 * card list and preselects the first card. A withdrawal runs as a chain. The button validates the
 * amount, which stores money and fee in fields, then asks the server whether a payment password
 * exists, then shows a password dialog, and only then posts the request using the stored money,
 * fee and selectedCardId. Every callback reads the same JSON shape (status.code plus data.msg),
 * and status code 10001 exits the app and opens LoginActivity.
 */
package com.renbevia.tnqd.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.adapter.CardsAdapter;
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
 * One onClick switch, keyed on view id, handles the withdraw button and the add-card and
 * delete-card links.
 */
public class YongJinAccountOutActivity extends TnBaseActivity implements View.OnClickListener {
    private ListView mLyoutAccount;
    private EditText mEtGetOut;
    private EditText mEtBalance;
    private Button mBtnGetOut;
    private TextView tv_add_card;
    private TextView tv_del_card;
    /**
     * This is the card that a withdrawal or delete targets. It is set to the first card after each
     * successful list load and replaced when a row is tapped. While it is null or empty, onClick
     * blocks both withdraw and delete.
     */
    private String selectedCardId;
    private CardsAdapter adapter;

    /**
     * validateWithDraw captures this amount text and withDraw sends it unchanged as brokerage, so
     * withDraw must only run after a passing validation.
     */
    private String money;
    /**
     * Reset to 0 on each validation that parses, and set to 3 for amounts from 100 up to but not
     * including 300. It is sent as the fee parameter.
     */
    int fee = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_out);
        initBackBtn();
        setTitle("佣金提现");
        // Views and the adapter must exist before the two requests below, because their callbacks
        // write to mEtBalance and the adapter.
        findView();
        chargeShow();
        //card

        cardShow();

    }

    private void findView() {
        //银行卡列表
        mLyoutAccount = (ListView) findViewById(R.id.ll_cards);
        //金钱
        mEtBalance = (EditText) findViewById(R.id.et_balance);
        //提现金额
        mEtGetOut = (EditText) findViewById(R.id.et_get_out);
        //提现
        mBtnGetOut = (Button) findViewById(R.id.btn_next);
        //添加银行卡和j删除银行卡
        tv_add_card = (TextView) findViewById(R.id.tv_add_card);
        tv_del_card = (TextView) findViewById(R.id.tv_del_card);
        tv_add_card.setOnClickListener(this);
        tv_del_card.setOnClickListener(this);

        adapter = new CardsAdapter(this);
        mLyoutAccount.setAdapter(adapter);
        // The list is re-measured here and again after every data or selection change in this
        // class.
        ToolUtils.setListViewHeightBasedOnChildren(mLyoutAccount);
        mBtnGetOut.setOnClickListener(this);
        mLyoutAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {//这个是卡项的单击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The card id is read from the clicked row's tag, so every row needs a non-null
                // tag or toString throws.
                selectedCardId = view.getTag().toString();
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                //必须加这个不然一个一个显示
                ToolUtils.setListViewHeightBasedOnChildren(mLyoutAccount);
            }
        });

        // 限制edittext 只能输入金额格式 配置setPricePoint
        ToolUtils.setPricePoint(mEtGetOut);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next://提现
                // The card check comes first, so with no card selected the amount is never
                // validated.
                if (TextUtils.isEmpty(selectedCardId)) {
                    Toast.makeText(getApplicationContext(), "请先添加银行卡", Toast.LENGTH_SHORT).show();
                } else if (validateWithDraw()) {
                    // Validation passed, so money and fee are now set. Next the server is asked
                    // whether a payment password exists.
                    paypwd();
                }
                break;
            case R.id.tv_add_card://添加卡
                Intent i = new Intent(this, CardAddActivity.class);
                // onActivityResult matches request code 99 to reload the card list.
                startActivityForResult(i, 99);
                break;
            case R.id.tv_del_card://删除卡
                if (!TextUtils.isEmpty(selectedCardId)) {
                    delcard();
                } else {
                    Toast.makeText(getApplicationContext(), "请选择删除的项", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }
    /**
     * Returns true only when every check passes, showing a toast for the first check that fails.
     * The checks run in order: non-empty, parseable, at least 100, not above the displayed
     * balance, a card selected, and a multiple of 100. As a side effect, money always holds the
     * entered text.
     */
    private boolean validateWithDraw() {
        boolean isValidated = false;

        money = mEtGetOut.getText().toString();
        if (money == null || money.equals("")) {
            Toast.makeText(getApplicationContext(), "请输入提现金额", Toast.LENGTH_SHORT).show();
            return isValidated;

        } else {
            double dMoney;
            try {
                dMoney = Double.parseDouble(money);
            } catch (NumberFormatException e) {
                Toast.makeText(getApplicationContext(), "请输入正确格式的金额", Toast.LENGTH_SHORT).show();
                return isValidated;
            }

            // 手续费3元
            fee = 0;

            // Example: 200 gives fee 3 and continues, 300 gives fee 0, and 100 gives fee 3 and
            // also passes the next check, since only values below 100 are rejected.
            if (dMoney < 300 && dMoney >= 100) {
                Toast.makeText(getApplicationContext(), "不满300元，需扣除3元手续费！", Toast.LENGTH_SHORT).show();
                fee = 3;

            }

            if (dMoney < 100) {
                Toast.makeText(getApplicationContext(), "提现金额必须大于100元！", Toast.LENGTH_SHORT).show();
                return isValidated;
            }

            double dBalance;
            try {
                // The balance comes from the field that chargeShow fills. If that request has not
                // answered yet, the text is empty and parsing fails, which lands in this catch.
                dBalance = Double.parseDouble(mEtBalance.getText().toString());
            } catch (NumberFormatException e) {
                Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
                return isValidated;
            }
            if (dMoney > dBalance) {
                Toast.makeText(getApplicationContext(), "提现金额不能大于账户余额", Toast.LENGTH_SHORT).show();
                return isValidated;

            }
            if (selectedCardId == null || selectedCardId.equals("")) {
                Toast.makeText(getApplicationContext(), "请先选择提现账户", Toast.LENGTH_SHORT).show();
                return isValidated;
            }

            // This is a remainder on a double. 500 passes, while 250 leaves 50 and 150.5 leaves
            // 50.5, so both are rejected.
            if (dMoney % 100 == 0) {// 提现金额是100的整数倍
                isValidated = true;
            } else {
                Toast.makeText(getApplicationContext(), "只能提现100整数倍！", Toast.LENGTH_SHORT).show();
            }


        }

        return isValidated;
    }
    //结束activity返回的数据（回调）
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when both the request code and the result code are 99; any other result
        // leaves the list as it is.
        if (requestCode == 99 && resultCode == 99) {
            cardShow();//展示卡
        }
    }

    /**
     * 佣金提现
     *
     * @param pwd
     */
    private void withDraw(String pwd) {
        // Posts the withdrawal using the fields set during validation plus the password typed in
        // payDailog. The loading dialog opened here is closed in both callbacks.
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
        params.addBodyParameter("bank_id", selectedCardId);
        params.addBodyParameter("brokerage", money);
        params.addBodyParameter("pay_pwd", pwd);
        params.addBodyParameter("fee", fee + "");
        params.addBodyParameter("phone", LocalParameter.getInstance().getPhone());
        params.addBodyParameter("user_type", "1");

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.BROKERAGE, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    stopDialog();
                    JSONObject obj = JSON.parseObject(responseInfo.result);
                    // On status code 10008 the server's data.msg is shown, result code 99 is set
                    // for the caller and the screen closes. Any other code except 10001 shows
                    // status.msg instead.
                    if (obj.getJSONObject("status").getIntValue("code") == 10008) {
                        Toast.makeText(getApplicationContext(), obj.getJSONObject("data").getString("msg"), Toast.LENGTH_SHORT).show();
                        setResult(99);
                        finish();
                    } else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
                        Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                        // This exits through App and then starts LoginActivity from the
                        // application context. That context is not an activity, which is why
                        // FLAG_ACTIVITY_NEW_TASK is added.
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
            public void onFailure(HttpException error, String message) {
                stopDialog();
                Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
            }
        });


    }
    //取卡
    private void cardShow() {
        // Loads the saved cards. On success the first card becomes selected both in selectedCardId
        // and in the adapter, so a withdrawal can proceed without a tap.
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
        params.addBodyParameter("user_type", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.LISTBANK, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopDialog();
                try {
                    JSONObject obj = JSON.parseObject(responseInfo.result);//解析数据
                    if (obj.getJSONObject("status").getIntValue("code") == 10008) {
                        JSONArray banklist = obj.getJSONObject("data").getJSONArray("msg");//先 data 然后"msg"
                        if (banklist.size() > 0) {
                            //把取得的卡Id选择列表的第一个
                            selectedCardId = obj.getJSONObject("data").getJSONArray("msg").getJSONObject(0).getString("id");
                            adapter.setData(banklist);
                            adapter.setSelectedPosition(0);
                        } else {
                            // An empty list installs an empty array, so the rows shown before
                            // disappear.
                            adapter.setData(new JSONArray());
                        }
                        adapter.notifyDataSetChanged();
                        ToolUtils.setListViewHeightBasedOnChildren(mLyoutAccount);
                    } else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
                        Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                        App.getInstance().AppExit();
                        Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getInstance().getApplicationContext().startActivity(i);
                    } else {
                        // Any other status code empties the list before showing the server
                        // message.
                        adapter.setData(new JSONArray());
                        adapter.notifyDataSetChanged();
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

    /**
     * Deletes the selected card by id. On success it calls cardShow so the list and the
     * preselected card are refreshed from the server.
     */
    private void delcard() {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
        params.addBodyParameter("id", selectedCardId);
        params.addBodyParameter("user_type", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.DELBANK, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopDialog();
                try {
                    JSONObject obj = JSON.parseObject(responseInfo.result);
                    if (obj.getJSONObject("status").getIntValue("code") == 10008) {
                        Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                        cardShow();//展示卡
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
     * 交易密码
     */
    public void payDailog(Context c) {
        // Builds a password dialog that ignores touches outside it, so only its button closes it.
        final Dialog downDialog = new Dialog(c, R.style.NoTitleDialog);
        downDialog.setContentView(R.layout.dialog_pwd_ok);
        downDialog.setCanceledOnTouchOutside(false);

        Button btn_cancel = (Button) downDialog.findViewById(R.id.btn_ok);
        TextView mTvInfo = (TextView) downDialog.findViewById(R.id.tv_info);
        final EditText et_pwd=(EditText)downDialog.findViewById(R.id.et_pwd);
        String info="请输入交易密码";
        mTvInfo.setText(info);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button dismisses the dialog in both branches, so an empty password closes it
                // without sending anything and the user must tap withdraw again.
                if(!TextUtils.isEmpty(et_pwd.getText().toString())){
                    withDraw(et_pwd.getText().toString());
                }else{
                    Toast.makeText(getApplicationContext(), "交易密码为空", Toast.LENGTH_SHORT).show();
                }
                downDialog.dismiss();
            }
        });
        downDialog.show();
    }
    //判断是否设置过支付密码
    private void paypwd() {
        // Asks the server whether a payment password is set. Code 10008 opens the password dialog,
        // 10001 logs out, and any other code sends the user to UserPayPwdActivity instead of
        // withdrawing.
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
        params.addBodyParameter("user_type", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.PAYPWD, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopDialog();
                try {
                    JSONObject obj = JSON.parseObject(responseInfo.result);
                    if (obj.getJSONObject("status").getIntValue("code") == 10008) {//设置过支付密码，
                        payDailog(YongJinAccountOutActivity.this);
                    } else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
                        Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                        App.getInstance().AppExit();
                        Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getInstance().getApplicationContext().startActivity(i);
                    } else {
                        Toast.makeText(getApplicationContext(), "请先设置交易密码", Toast.LENGTH_SHORT).show();
                        Intent i5 = new Intent(YongJinAccountOutActivity.this, UserPayPwdActivity.class);
                        startActivity(i5);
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

    /**
     * Fetches the commission account and writes money_brokerage into mEtBalance, which
     * validateWithDraw parses as the upper limit. Unlike the other requests it opens no loading
     * dialog, so neither callback closes one.
     */
    private void chargeShow() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
        params.addBodyParameter("user_type", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.GETYONGJIN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject obj = JSON.parseObject(responseInfo.result);
                    if (obj.getJSONObject("status").getIntValue("code") == 10008) {
                        JSONObject msg = obj.getJSONObject("data").getJSONObject("msg");
                        mEtBalance.setText(msg.getString("money_brokerage"));//余额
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
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String message) {
                Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
