/*
 * Lets the user register a payout account. The user picks a bank from a popup list, fills in card
 * and holder details, requests an SMS code for the entered phone, then submits everything in one
 * POST. Clicks on the selector row, the code button and the submit button all arrive at onClick,
 * which dispatches by view id. A popup selection writes both the visible bank name and
 * bankPosition, which addCard later sends as bank_id. Both network calls show a progress dialog
 * and close it in every callback, then branch on the server's status code.
 */
package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.renbevia.tnqd.adapter.RegisterCarSelectAdapter;
import com.renbevia.tnqd.eventbus.AddBankBack;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.ToolUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AddBankActivity extends TnBaseActivity {

    /**
     * Created on the first selector click and reused afterwards; its size and content are fixed at
     * that first creation.
     */
    private PopupWindow po;
    ListView popListView;
    @BindView(R.id.tv_head_Withdraw)
    TextView tvHeadWithdraw;
    @BindView(R.id.tv_addbank_name)
    TextView tvAddbankName;
    @BindView(R.id.rl_addbank_selector)
    RelativeLayout rlAddbankSelector;
    @BindView(R.id.et_addbank_branch)
    EditText etAddbankBranch;
    @BindView(R.id.et_addbank_number)
    EditText etAddbankNumber;
    @BindView(R.id.et_addbank_username)
    EditText etAddbankUsername;
    @BindView(R.id.et_addbank_usercode)
    EditText etAddbankUsercode;
    @BindView(R.id.et_addbank_phone)
    EditText etAddbankPhone;
    @BindView(R.id.btn_addbank_get_code)
    Button btnAddbankGetCode;
    @BindView(R.id.et_addbank_code)
    EditText etAddbankCode;
    @BindView(R.id.btn_addbank_add)
    Button btnAddbankAdd;
    private ArrayList<String> banks;
    /**
     * 1-based index into banks, sent as bank_id. A pick at list position p stores p + 1, so the
     * first entry gives 1 and the default 2 matches the second entry.
     */
    private int bankPosition = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addbank);
        ButterKnife.bind(this);
        initBackBtn();
        setTitle("添加账户");
        // Fills banks before any click can open the selector, since the adapter and the item
        // listener both read it.
        getBnaks();
    }

    /**
     * The order of these fifteen entries matters: bank_id is derived from the position, so
     * inserting or reordering entries changes the ids sent to the server.
     */
    private void getBnaks() {
        banks = new ArrayList<String>();
        banks.add("支付宝");
        banks.add("中国工商银行");
        banks.add("中国建设银行");
        banks.add("中国农业银行");
        banks.add("中国银行");
        banks.add("招商银行");
        banks.add("交通银行");
        banks.add("兴业银行");
        banks.add("浦发银行");
        banks.add("华夏银行");
        banks.add("中国光大银行");
        banks.add("中国民生银行");
        banks.add("广东发展银行");
        banks.add("中国邮政储蓄");
        banks.add("平安银行");
    }

    @OnClick({R.id.rl_addbank_selector, R.id.btn_addbank_add, R.id.btn_addbank_get_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_addbank_selector:
                //creat PopupWindow
                popListView = new ListView(this);
                popListView.setVerticalScrollBarEnabled(false);
                RegisterCarSelectAdapter adapter = new RegisterCarSelectAdapter(this, banks);
                popListView.setAdapter(adapter);

                //宽度测量
                tvAddbankName.measure(0, 0);
                //make popuwindow
                if (po == null) {
                    po = new PopupWindow(this);
                    po.setContentView(popListView);
                    //设置PopupWindow的宽高
                    po.setWidth(tvAddbankName.getWidth());
                    po.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    po.setFocusable(true);
                }
                // Shown below the bank-name label, shifted left by 5dp converted to pixels for the
                // current screen density.
                po.showAsDropDown(tvAddbankName, -ToolUtils.dip2px(this, 5), 0);

                popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (po != null && po.isShowing()) {
                            po.dismiss();
                        }
                        tvAddbankName.setText(banks.get(position));
                        // Example: choosing the third entry (position 2) sets bankPosition to 3.
                        bankPosition = position + 1;
                    }
                });
                break;
            case R.id.btn_addbank_get_code:
                //获取验证码
                String phone = etAddbankPhone.getText().toString();
                // Only an exactly empty field is rejected. Whitespace or a malformed number is
                // passed on to getCode and left for the server to judge.
                if ("".equals(phone)) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                getCode(phone);
                break;
            case R.id.btn_addbank_add:
                //添加银行卡
                addCard();
                break;
        }
    }

    /**
     * 添加银行卡
     */
    private void addCard() {
        // The dialog stays up until a callback runs; onSuccess and onFailure both call stopDialog
        // first.
        showDialog();
        RequestParams params = new RequestParams();
        // Session and client fields identify the logged-in user and the app build. The remaining
        // fields are read straight from the form without local checks, so empty inputs are sent as
        // empty strings.
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("version", ToolUtils.getVersionCode(this));

        params.addBodyParameter("num", etAddbankNumber.getText().toString());
        params.addBodyParameter("name", etAddbankUsername.getText().toString());
        // String concatenation turns the int into its decimal text, e.g. 3 becomes "3".
        params.addBodyParameter("bank_id", "" + bankPosition);
        params.addBodyParameter("bank", etAddbankBranch.getText().toString());
        params.addBodyParameter("phone", etAddbankPhone.getText().toString());
        params.addBodyParameter("code", etAddbankCode.getText().toString());
        params.addBodyParameter("card", etAddbankUsercode.getText().toString());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                PathConfig.BANK,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // Stopped before parsing, so a malformed body, which throws inside the
                            // try, still leaves no dialog open.
                            stopDialog();
                            JSONObject obj = JSON.parseObject(responseInfo.result);
                            // 10008 is this endpoint's success code. On success an AddBankBack
                            // event is posted on the default EventBus for any subscribers, and the
                            // screen closes.
                            if (obj.getJSONObject("status").getIntValue("code") == 10008) {//功能接口调用成功
                                Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(new AddBankBack());
                                finish();
                            } else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
                                Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                                // 10001 ends the session: AppExit runs, then the login screen is
                                // launched from the application context. That context is not an
                                // activity, so the intent needs FLAG_ACTIVITY_NEW_TASK.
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
                    public void onFailure(HttpException exception, String message) {
                        stopDialog();
                        // Transport-level failure only; server-reported errors arrive through
                        // onSuccess.
                        Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * 获取验证码
     */
    private void getCode(String phone) {
        // Same dialog and status-code handling as addCard, but this request carries only the phone
        // and a fixed type of 1, with no session fields.
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("type", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                PathConfig.GET_NEW_CODE_PATH,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            stopDialog();
                            JSONObject obj = JSON.parseObject(responseInfo.result);

                            // Nothing from the response is stored; the code the user types into
                            // etAddbankCode is what addCard sends.
                            if (obj.getJSONObject("status").getIntValue("code") == 10008) {//功能接口调用成功
                                Toast.makeText(getApplicationContext(), "获取验证码成功", Toast.LENGTH_SHORT).show();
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
                    public void onFailure(HttpException exception, String message) {
                        stopDialog();
                        Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
                    }
                });

    }

}
