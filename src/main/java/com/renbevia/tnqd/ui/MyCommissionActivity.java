/*
 * Shows a logged-in user's commission figures and offers routes to a shop list and a withdrawal
 * screen. onCreate binds views, registers with EventBus and requests the figures; the same request
 * runs again on every CaseBack event, and onDestroy unregisters. Each successful response fills
 * the figures and stores the withdrawable balance in money, which the withdraw click passes on.
 * Child account types see neither the four commission rows nor the withdraw button.
 */
package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.eventbus.CaseBack;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.UserType;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

/**
 * 我的佣金
 */
public class MyCommissionActivity extends TnBaseActivity {

    @BindView(R.id.tv_commission_blance)
    TextView tvCommissionBlance;
    @BindView(R.id.tv_commission_shops)
    TextView tvCommissionShops;
    @BindView(R.id.tv_commission_withdraw)
    TextView tvCommissionWithdraw;
    @BindView(R.id.tv_commission_withdraw_loading)
    TextView tvCommissionWithdrawLoading;
    @BindView(R.id.tv_commission_handing)
    TextView tvCommissionHanding;
    @BindView(R.id.tv_commission_income)
    TextView tvCommissionIncome;
    @BindView(R.id.btn_commission_withdraw)
    Button btnCommissionWithdraw;


    @BindView(R.id.rl_yongjin_1)
    RelativeLayout rl_yongjin_1;
    @BindView(R.id.rl_yongjin_2)
    RelativeLayout rl_yongjin_2;
    @BindView(R.id.rl_yongjin_3)
    RelativeLayout rl_yongjin_3;
    @BindView(R.id.rl_yongjin_4)
    RelativeLayout rl_yongjin_4;

    /**
     * Withdrawable balance from the last successful response; it stays the empty string until one
     * arrives, so tapping withdraw before that passes "" on.
     */
    private String money = "";
    /**
     * User type read once in onCreate, used only to decide which rows are hidden.
     */
    private int loginUser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission);
        // Must follow setContentView, because binding looks up views in the layout just set; the
        // bound fields are null until this call.
        ButterKnife.bind(this);
        setTitle("我的佣金");
        initBackBtn();
        // Paired with unregister in onDestroy; onEventMainThread below is the handler it enables.
        EventBus.getDefault().register(this);

        loginUser = LocalParameter.getInstance().getLoginUserType();
        // Hiding the button with GONE also means child accounts can never reach the withdraw
        // branch of onClick.
        if(loginUser == UserType.ZHUAN_CHILD_TYPE || loginUser == UserType.FIRM_CHILD_TYPE ){
            rl_yongjin_1.setVisibility(View.GONE);
            rl_yongjin_2.setVisibility(View.GONE);
            rl_yongjin_3.setVisibility(View.GONE);
            rl_yongjin_4.setVisibility(View.GONE);
            btnCommissionWithdraw.setVisibility(View.GONE);
        }
        // First load; later loads come only from CaseBack events.
        getyongjin();

    }


    @OnClick({R.id.btn_commission_withdraw, R.id.tv_commission_shops})
    public void onClick(View view) {
        // Both bound views route here, and the branch is chosen by view id.
        switch (view.getId()) {
            case R.id.tv_commission_shops: //管理店铺
                Intent intent1 = new Intent(this,MyShopUSerActivity.class);
                startActivity(intent1);
                break;
            case R.id.btn_commission_withdraw: //提现
                Intent intent = new Intent(this, WithdrawActivity.class);
                // Passes type 1 and the balance string from the last response, so the value sent
                // is exactly the figure shown as the balance.
                intent.putExtra("type", 1);
                intent.putExtra("money", money);
                startActivity(intent);
                break;
        }
    }

    /**
     * EventBus calls this on the main thread for every posted CaseBack, reloading the figures so
     * the screen shows the latest balance.
     */
    public void onEventMainThread(CaseBack notice) {
        getyongjin();
    }

    private void getyongjin(){
        // The dialog shown here is closed in both callbacks.
        showDialog();
        RequestParams params = new RequestParams();
        // The body carries the stored uid and token plus fixed client and device type values of
        // "1".
        params.addBodyParameter("uid",LocalParameter.getInstance().getUid());
        params.addBodyParameter("token",LocalParameter.getInstance().getToken());
        params.addBodyParameter("client_type","1");
        params.addBodyParameter("device_type","1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                PathConfig.GETYONGJIN,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // Closed before parsing so that a parse failure caught below does not
                            // leave the dialog open.
                            stopDialog();
                            JSONObject obj = JSON.parseObject(responseInfo.result);
                            Log.e("TAG", "我的佣金:" + responseInfo.result);
                            // Dispatch on the status code: 10008 fills the figures, and 10001 ends
                            // the session. For example, code 10001 shows a toast, calls AppExit
                            // and starts LoginActivity; any other code shows the server's status
                            // msg.
                            if(obj.getJSONObject("status").getIntValue("code")==10008){
                               JSONObject msg = obj.getJSONObject("data").getJSONObject("msg");
                                // Taken from the same field shown as the balance, so the
                                // withdrawal screen receives the displayed figure.
                                money=msg.getString("money_brokerage");
                                tvCommissionBlance.setText(msg.getString("money_brokerage"));
                                tvCommissionIncome.setText(msg.getString("total"));
                                tvCommissionWithdrawLoading.setText(msg.getString("s_brokerage"));
                                tvCommissionWithdraw.setText(msg.getString("z_brokerage"));
                                tvCommissionShops.setText(msg.getString("user"));
                                tvCommissionHanding.setText(msg.getString("fee"));
                            }else if(obj.getJSONObject("status").getIntValue("code")==10001){
                                Toast.makeText(getApplicationContext(),"请重新登陆",Toast.LENGTH_SHORT).show();
                                App.getInstance().AppExit();
                                Intent i = new Intent(App.getInstance().getApplicationContext(),LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Started from the application context, which is not an activity,
                                // so the FLAG_ACTIVITY_NEW_TASK added above is required.
                                App.getInstance().getApplicationContext().startActivity(i);
                            }else {
                                Toast.makeText(getApplicationContext(),obj.getJSONObject("status").getString("msg"),Toast.LENGTH_SHORT).show();

                            }
                        }catch (Exception e){
                            // Any exception during parsing is printed and otherwise ignored,
                            // leaving the earlier values on screen. A missing status object, for
                            // instance, gives a NullPointerException.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On network failure, the dialog closes and a generic toast appears; the
                        // shown figures and money stay unchanged.
                        stopDialog();
                        Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding and calling this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
