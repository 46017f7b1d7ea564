/*
 * Shows a withdrawal screen that loads the account balance and the saved bank cards, lets the user
 * pick a card and an amount, and posts a cash-out request. onCreate starts two independent
 * requests: chargeShow writes the balance into mEtBalance, and cardShow fills the adapter and
 * preselects the first card into selectedCardId. Pressing the next button runs validateWithDraw,
 * which stores money and fee, then paypwd checks the payment password on the server, payDailog
 * asks for it, and withDraw sends selectedCardId, money and fee. Every callback treats status code
 * 10008 as success and 10001 as a reason to exit the app and open LoginActivity.
 */
package com.renbevia.tnqd.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
 * The network callbacks and the dialog listener read and write the fields below, so they hold
 * state across the whole validate, check-password, enter-password and submit sequence.
 */
public class AccountOutActivity extends TnBaseActivity implements OnClickListener {
    private ListView mLyoutAccount;

    /**
     * mEtBalance is only ever filled by chargeShow and is parsed back as a number in
     * validateWithDraw; mEtGetOut holds the amount the user types.
     */
    private EditText  mEtBalance,mEtGetOut;
    private Button mBtnGetOut;
    private CardsAdapter adapter;
    private TextView tv_add_card, tv_del_card;

    /**
     * Card id of the current selection, taken from a row view's tag on click or from the first
     * entry returned by cardShow; withDraw and delcard both send it.
     */
    private String selectedCardId;
    /**
     * Amount text captured by validateWithDraw and sent unchanged as "cash" by withDraw, so
     * withDraw must run only after a validation that returned true.
     */
    private String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_out);
        initBackBtn();
        setTitle("账户提现");
        findView();

        // Both requests are asynchronous and may finish in either order; they share no state with
        // each other.
        chargeShow();
        cardShow();
    }

    private void findView() {
        mLyoutAccount = (ListView) findViewById(R.id.ll_cards);
        mEtBalance = (EditText) findViewById(R.id.et_balance);
        mEtGetOut = (EditText) findViewById(R.id.et_get_out);
        mBtnGetOut = (Button) findViewById(R.id.btn_next);
        tv_add_card = (TextView) findViewById(R.id.tv_add_card);
        tv_del_card = (TextView) findViewById(R.id.tv_del_card);

        tv_add_card.setOnClickListener(this);
        tv_del_card.setOnClickListener(this);

        adapter = new CardsAdapter(this);
        mLyoutAccount.setAdapter(adapter);
        // Called again after every change to the adapter's data or selection, so its result
        // follows the rows currently shown.
        ToolUtils.setListViewHeightBasedOnChildren(mLyoutAccount);
        mBtnGetOut.setOnClickListener(this);

        mLyoutAccount.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The row view's tag is used directly as the card id, so each row the adapter
                // builds must carry a non-null tag or toString throws here.
                selectedCardId = view.getTag().toString();
                // Selection state lives in the adapter; notifying it redraws the rows so the
                // chosen card is marked.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();

                ToolUtils.setListViewHeightBasedOnChildren(mLyoutAccount);
            }
        });

        ToolUtils.setPricePoint(mEtGetOut);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // A first guard against an empty card list; validateWithDraw checks the same field
                // again before allowing the request.
                if (TextUtils.isEmpty(selectedCardId)) {
                    Toast.makeText(getApplicationContext(),
                            "请先添加银行卡", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    if (validateWithDraw()) {
                        // paypwd leads on to the password dialog and then withDraw, which reads
                        // the money and fee just set by validateWithDraw.
                        paypwd();
                    }
                }
                break;
            case R.id.tv_add_card:
                Intent i = new Intent(this, CardAddActivity.class);
                // Request code 99 is matched in onActivityResult, which reloads the card list only
                // when the result code is also 99.
                startActivityForResult(i, 99);
                break;
            case R.id.tv_del_card:
                // Deleting needs a selected card id; with none, only a toast is shown and no
                // request is made.
                if(!TextUtils.isEmpty(selectedCardId)){
                    delcard();
                }else{
                    Toast.makeText(getApplicationContext(),
                            "请选择删除的项", Toast.LENGTH_SHORT)
                            .show();
                }

                break;
        }
    }

    /**
     * Service fee sent with the withdrawal; reset to 0 on each validation and set to 3 only for
     * amounts from 100 up to but not including 300.
     */
    int fee=0;
    /**
     * Returns true only when every check passes, showing a toast for the first failure it meets.
     * Example: 200 with a balance of 500 sets fee to 3, passes the balance and card checks, and
     * 200 % 100 is 0, so it returns true; 250 also sets fee to 3 but fails the multiple-of-100
     * check; 50 fails the minimum check; 300 passes with fee 0.
     */
    private boolean validateWithDraw(){
        boolean flag = false;
        money = mEtGetOut.getText().toString();

        if(money==null||money.equals("")){
            Toast.makeText(getApplicationContext(), "请输入提现金额",
                    Toast.LENGTH_SHORT).show();

            return flag;
        }
        // A value such as "abc" makes parseDouble throw, which is turned into a format toast and a
        // false result.
        double dMoney;
        try {
             dMoney = Double.parseDouble(money);
        }catch (NumberFormatException nfe){
             Toast.makeText(getApplicationContext(), "请输入正确格式的金额",
                    Toast.LENGTH_SHORT).show();

            return flag;
        }


        fee=0;
        // The fee toast is shown before the remaining checks, so it can appear even when a later
        // check rejects the amount.
        if(dMoney<300&&dMoney>=100){
            Toast.makeText(getApplicationContext(), "不满300元，需扣除3元手续费！",
                    Toast.LENGTH_SHORT).show();
            fee=3;
        }
        if(dMoney<100){
            Toast.makeText(getApplicationContext(), "提现金额必须大于100元！",
                    Toast.LENGTH_SHORT).show();

        }else {
            double dBalance;
            try {
                // If the balance field is empty or not numeric (for example before chargeShow has
                // answered), the balance is taken as 0, so every amount of 100 or more is then
                // rejected as larger than the balance.
                dBalance=Double.parseDouble(mEtBalance.getText().toString());
            }catch (NumberFormatException nfe){
                dBalance=0;
            }
            if(dMoney>dBalance){
                Toast.makeText(getApplicationContext(), "提现金额不能大于账户余额",
                        Toast.LENGTH_SHORT).show();

            }else if(selectedCardId==null||selectedCardId.equals("")){
                    Toast.makeText(getApplicationContext(), "请先选择提现账户",
                            Toast.LENGTH_SHORT).show();

            }else{
                // Floating-point remainder: 300.0 % 100 is 0 and passes, while 300.5 % 100 is 0.5
                // and fails.
                if(dMoney%100==0){
                    flag=true;
                }else{
                    Toast.makeText(getApplicationContext(), "只能提现100整数倍！",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the pair 99/99 reloads the cards; any other result, such as backing out of
        // CardAddActivity without that result code, leaves the list as it is.
        if(requestCode == 99 && resultCode == 99){
            cardShow();
        }
    }

    /**
     * Posts the withdrawal using the password from payDailog and the money, fee and selectedCardId
     * left by the last successful validation, plus the user's id, ucode and phone from
     * LocalParameter.
     */
    private void withDraw(String pwd){
        showDialog();

        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
        params.addBodyParameter("bank_id", selectedCardId);
        params.addBodyParameter("cash", money);
        params.addBodyParameter("pay_pwd", pwd);
        params.addBodyParameter("fee", fee+"");
        params.addBodyParameter("phone", LocalParameter.getInstance().getPhone());
        params.addBodyParameter("user_type", "1");

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.CASH, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // stopDialog runs before parsing, so the progress dialog is closed
                            // even when the response is malformed and the parse throws into the
                            // catch below.
                            stopDialog();

                            JSONObject obj = JSON
                                    .parseObject(responseInfo.result);
                            if(obj.getJSONObject("status")
                                    .getIntValue("code") == 10008){
                                Toast.makeText(getApplicationContext(),
                                        obj.getJSONObject("data").getString("msg"), Toast.LENGTH_SHORT)
                                        .show();
                                // Result code 99 is handed to whichever screen started this one
                                // before it closes, mirroring how this class itself reacts to 99
                                // from CardAddActivity.
                                setResult(99);
                                finish();
                            }else if(obj.getJSONObject("status")
                                    .getIntValue("code") == 10001){
                                Toast.makeText(getApplicationContext(),
                                        "请重新登陆", Toast.LENGTH_SHORT)
                                        .show();
                                // Exits the app, then starts LoginActivity from the application
                                // context; FLAG_ACTIVITY_NEW_TASK is required because that context
                                // is not an Activity.
                                App.getInstance().AppExit();
                                Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.getInstance().getApplicationContext().startActivity(i);
                            } else {
                                Toast.makeText(getApplicationContext(),
                                        obj.getJSONObject("status")
                                                .getString("msg"), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } catch (Exception e) {
                            // Any parse failure or missing JSON field only prints a stack trace;
                            // the user sees no message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        stopDialog();

                        Toast.makeText(
                                getApplicationContext(),
                                "获取数据失败,请检查你的网络",
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * 显示已有的银行卡
     */
    private void cardShow() {

        // Shown here and closed in both callbacks, so a failed or malformed response does not
        // leave it on screen.
        showDialog();

        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
        params.addBodyParameter("user_type", "1");

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.LISTBANK, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        stopDialog();
                        try {
                            JSONObject obj = JSON
                                    .parseObject(responseInfo.result);
                            if (obj.getJSONObject("status")
                                    .getIntValue("code") == 10008) {
                                JSONArray banklist = obj.getJSONObject("data")
                                        .getJSONArray("msg");
                                // On a non-empty list the first card becomes both selectedCardId
                                // and the adapter's selected position, so a withdrawal can be made
                                // without tapping a row; on an empty list only the adapter is
                                // cleared and selectedCardId is left as it was.
                                if(banklist.size()>0)

                                {//默认选择第一个
                                    selectedCardId = obj.getJSONObject("data")
                                            .getJSONArray("msg").getJSONObject(0).getString("id");

                                    adapter.setData(banklist);
                                    adapter.setSelectedPosition(0);
                                }
                                else
                                {
                                    adapter.setData(new JSONArray());
                                }

                                // Runs for both the filled and the empty case, followed by the
                                // height recompute, so the list shrinks when cards disappear.
                                adapter.notifyDataSetChanged();
                                ToolUtils.setListViewHeightBasedOnChildren(mLyoutAccount);

                            } else if (obj.getJSONObject("status")
                                    .getIntValue("code") == 10001) {
                                Toast.makeText(getApplicationContext(),
                                        "请重新登陆", Toast.LENGTH_SHORT)
                                        .show();
                                App.getInstance().AppExit();
                                Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.getInstance().getApplicationContext().startActivity(i);
                            } else {
                                // On any other status the list is emptied before the server
                                // message is shown.
                                adapter.setData(new JSONArray());
                                adapter.notifyDataSetChanged();

                                Toast.makeText(getApplicationContext(),
                                        obj.getJSONObject("status")
                                                .getString("msg"), Toast.LENGTH_SHORT)
                                        .show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        stopDialog();

                        Toast.makeText(
                                getApplicationContext(),
                                "获取数据失败,请检查你的网络",
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * Deletes the card in selectedCardId; on success it calls cardShow, which reloads the list and
     * selects the first remaining card.
     */
    private void delcard() {

        showDialog();

        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
        params.addBodyParameter("id", selectedCardId);
        params.addBodyParameter("user_type", "1");

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.DELBANK, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Closed before parsing so a bad response does not keep the progress
                        // dialog on screen.
                        stopDialog();
                        try {
                            JSONObject obj = JSON
                                    .parseObject(responseInfo.result);
                            if (obj.getJSONObject("status")
                                    .getIntValue("code") == 10008) {
                                Toast.makeText(getApplicationContext(),
                                        "删除成功", Toast.LENGTH_SHORT)
                                        .show();

                                // The refreshed list replaces selectedCardId only when at least
                                // one card remains.
                                cardShow();

                            } else if (obj.getJSONObject("status")
                                    .getIntValue("code") == 10001) {
                                Toast.makeText(getApplicationContext(),
                                        "请重新登陆", Toast.LENGTH_SHORT)
                                        .show();
                                App.getInstance().AppExit();
                                Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.getInstance().getApplicationContext().startActivity(i);
                            } else {
                                Toast.makeText(getApplicationContext(),
                                        obj.getJSONObject("status")
                                                .getString("msg"), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        stopDialog();

                        Toast.makeText(
                                getApplicationContext(),
                                "获取数据失败,请检查你的网络",
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * Builds a password dialog that cannot be closed by touching outside it; its only button
     * submits the withdrawal. Called from paypwd's success branch.
     */
    public void payDailog(Context c) {
        final Dialog downDialog = new Dialog(c, R.style.NoTitleDialog);
        downDialog.setContentView(R.layout.dialog_pwd_ok);
        downDialog.setCanceledOnTouchOutside(false);

        final Button btn_cancel = (Button) downDialog
                .findViewById(R.id.btn_ok);
        TextView mTvInfo = (TextView) downDialog.findViewById(R.id.tv_info);
        final EditText et_pwd = (EditText) downDialog
                .findViewById(R.id.et_pwd);
        String info = "请输入交易密码";
        mTvInfo.setText(info);

        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty password only shows a toast and no request is sent; in both cases the
                // dialog is dismissed below, so the user must press the next button again to
                // retry.
                if (!TextUtils.isEmpty(et_pwd.getText().toString())) {
                    withDraw(et_pwd.getText().toString());
                }else{
                    Toast.makeText(getApplicationContext(), "交易密码为空",
                            Toast.LENGTH_SHORT).show();
                }
                downDialog.dismiss();
            }
        });
        downDialog.show();

    }

    /**
     * 判断是否设置支付密码
     */
    private void paypwd() {

        // The progress dialog is closed in both callbacks before any result is acted on.
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
        params.addBodyParameter("user_type", "1");

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.PAYPWD, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        stopDialog();

                        try {
                            JSONObject obj = JSON
                                    .parseObject(responseInfo.result);
                            if(obj.getJSONObject("status")
                                    .getIntValue("code") == 10008){

                                // Status 10008 is the only path that opens the password dialog and
                                // so the only one that can reach withDraw.
                                payDailog(AccountOutActivity.this);
                            }else if(obj.getJSONObject("status")
                                    .getIntValue("code") == 10001){
                                Toast.makeText(getApplicationContext(),
                                        "请重新登陆", Toast.LENGTH_SHORT)
                                        .show();
                                App.getInstance().AppExit();
                                Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.getInstance().getApplicationContext().startActivity(i);
                            } else{
                                // Any status other than 10008 or 10001 shows "set a payment
                                // password first" and opens UserPayPwdActivity; the withdrawal is
                                // not resumed when the user returns.
                                Toast.makeText(getApplicationContext(),
                                        "请先设置交易密码", Toast.LENGTH_SHORT)
                                        .show();
                                Intent i = new Intent(AccountOutActivity.this,
                                        UserPayPwdActivity.class);
                                startActivity(i);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        stopDialog();

                        Toast.makeText(
                                getApplicationContext(),
                                "获取数据失败,请检查你的网络",
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * 余额
     */
    private void chargeShow() {
        // Unlike the other requests this one shows no progress dialog, so neither callback calls
        // stopDialog.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
        params.addBodyParameter("user_type", "1");

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.GETMONEY, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject obj = JSON
                                    .parseObject(responseInfo.result);
                            if (obj.getJSONObject("status")
                                    .getIntValue("code") == 10008) {
                                // The server's money string is written as-is into mEtBalance,
                                // which validateWithDraw later parses as a double.
                                JSONObject msg = obj.getJSONObject("data").getJSONObject("msg");
                                mEtBalance.setText(msg.getString("money"));
                            } else if (obj.getJSONObject("status")
                                    .getIntValue("code") == 10001) {
                                Toast.makeText(getApplicationContext(),
                                        "请重新登陆", Toast.LENGTH_SHORT)
                                        .show();
                                App.getInstance().AppExit();
                                Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.getInstance().getApplicationContext().startActivity(i);
                            } else {
                                Toast.makeText(getApplicationContext(),
                                        obj.getJSONObject("status")
                                                .getString("msg"), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } catch (Exception e) {
                            // A malformed response leaves mEtBalance unchanged, so its contents
                            // decide how validateWithDraw reads the balance.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                        // On network failure the balance field is not updated; validateWithDraw
                        // then reads whatever text it holds.
                        Toast.makeText(
                                getApplicationContext(),
                                "获取数据失败,请检查你的网络",
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }
}
