/*
 * Screen that shows a firm's verification details loaded from the server and lets the user change
 * its service types. onCreate binds the views, registers with EventBus and posts a request to
 * VERIFY. The response fills the text views and marks four image-backed items with one of two
 * labels. The header button opens FrimRegisterCarDialog, and a CarServiceSelectorBack event
 * arriving on the main thread is turned into a service string that uodateService posts to
 * UPDATE_SERVICE, closing the screen on the success code. The pay button opens RechargeActivity
 * with type 1, and the EventBus registration is released in onDestroy.
 */
package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.dialog.FrimRegisterCarDialog;
import com.renbevia.tnqd.eventbus.CarServiceSelectorBack;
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

public class FrimAttestationUserActivity extends TnBaseActivity {

    /**
     * Service id string that uodateService sends; it stays empty until a selection event sets it.
     */
    private String userService = "";

    @BindView(R.id.tv_frim_attestation_allname)
    TextView tvFrimAttestationAllname;
    @BindView(R.id.tv_frim_attestation_shortname)
    TextView tvFrimAttestationShortname;
    @BindView(R.id.tv_frim_attestation_service)
    TextView tvFrimAttestationService;
    @BindView(R.id.tv_frim_attestation_number)
    TextView tvFrimAttestationNumber;
    @BindView(R.id.tv_frim_attestation_address)
    TextView tvFrimAttestationAddress;
    @BindView(R.id.tv_frim_attestation_openname)
    TextView tvFrimAttestationOpenname;
    @BindView(R.id.tv_frim_attestation_openbank)
    TextView tvFrimAttestationOpenbank;
    @BindView(R.id.tv_frim_attestation_brech)
    TextView tvFrimAttestationBrech;
    @BindView(R.id.tv_frim_attestation_jiesuan)
    TextView tvFrimAttestationJiesuan;
    @BindView(R.id.tv_frim_attestation_manager)
    TextView tvFrimAttestationManager;
    @BindView(R.id.tv_frim_attestation_sex)
    TextView tvFrimAttestationSex;
    @BindView(R.id.tv_frim_attestation_usercode)
    TextView tvFrimAttestationUsercode;
    @BindView(R.id.tv_frim_attestation_phone)
    TextView tvFrimAttestationPhone;
    @BindView(R.id.tv_frim_attestation_pay)
    TextView tvFrimAttestationPay;
    @BindView(R.id.tv_frim_1)
    TextView tvFrim1;
    @BindView(R.id.tv_frim_2)
    TextView tvFrim2;
    @BindView(R.id.tv_frim_3)
    TextView tvFrim3;
    @BindView(R.id.tv_frim_4)
    TextView tvFrim4;
    @BindView(R.id.tv_head_updata_service)
    TextView tv_head_updata_service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activuty_frim_attestation);
        // Must come after setContentView so the generated binder can find the views in the layout.
        ButterKnife.bind(this);

        setTitle("认证信息");
        initBackBtn();

        // Lets onEventMainThread receive selection events; it is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

        tv_head_updata_service.setVisibility(View.VISIBLE);

        // Runs once per creation; the views are filled later, asynchronously, in the request
        // callback.
        getAttestationData();
    }

    @OnClick(R.id.tv_frim_attestation_pay)
    public void onClick(View view) {
        Intent intent = new Intent(FrimAttestationUserActivity.this, RechargeActivity.class);
        // RechargeActivity receives type 1 from this screen.
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    @OnClick(R.id.tv_head_updata_service)
    public void onClickc(View veiw) {
        // A new dialog is built on each click of the header view.
        FrimRegisterCarDialog dialog = new FrimRegisterCarDialog(FrimAttestationUserActivity.this);
        dialog.show();
    }

    /*选择车辆类型的回调事件*/
    @SuppressWarnings("unused")
    public void onEventMainThread(CarServiceSelectorBack event) {
        // Joins the service names with commas. The loop runs over the size of the id list, while
        // the comma choice uses the size of the name list, so with two of each, ["A","B"] becomes
        // "A,B".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < event.getServiceIds().size(); i++) {
            if (i < event.getServices().size() - 1) {
                builder.append((String) event.getServices().get(i) + ",");
            } else {
                builder.append((String) event.getServices().get(i));
            }
        }

        // Ids are joined the same way: ["2","55","7"] becomes "2,55,7".
        StringBuilder selectorID = new StringBuilder();
        for (int i = 0; i < event.getServiceIds().size(); i++) {
            if (i < event.getServices().size() - 1) {
                selectorID.append((String) event.getServiceIds().get(i) + ",");
            } else {
                selectorID.append((String) event.getServiceIds().get(i));
            }
        }

        // This is a substring test on the joined text. "2,55,7" contains "55", so only "55" is
        // sent, while "2,7" is sent unchanged.
        if (selectorID.toString().contains("55")) {
            userService = "55";
        } else {
            userService = selectorID.toString();
        }
        // The update is posted right away; no confirmation step sits between the selection and the
        // request.
        uodateService();

    }

    /**
     * Posts uid and token from LocalParameter, fixed client and device types of "1", and the
     * current userService value.
     */
    public void uodateService() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("service", userService);

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.UPDATE_SERVICE, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String code = json.getJSONObject("status").getString("code");
                    // Only status code "10008" shows data.msg and closes the screen. Any other
                    // code shows status.msg and leaves the screen open.
                    if ("10008".equals(code)) {
                        Toast.makeText(FrimAttestationUserActivity.this, json.getJSONObject("data").getString("msg"), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(FrimAttestationUserActivity.this, json.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed response or a missing key is only printed; the user sees no
                    // toast in that case.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On network failure userService keeps its value, and the user can retry by
                // choosing services again.
                Toast.makeText(FrimAttestationUserActivity.this, "网络请求失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getAttestationData() {
        // The loading dialog opens before the request, and both callbacks close it.
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.VERIFY, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Closed before parsing, so the dialog also goes away when the JSON throws.
                stopDialog();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String code = json.getJSONObject("status").getString("code");
                    if ("10008".equals(code)) {
                        // Here data.msg is an object holding the fields, whereas in the update
                        // response it is read as a string.
                        JSONObject jsonObject = json.getJSONObject("data").getJSONObject("msg");
                        tvFrimAttestationAllname.setText(jsonObject.getString("name"));
                        tvFrimAttestationShortname.setText(jsonObject.getString("short_name"));
                        tvFrimAttestationAddress.setText(jsonObject.getString("address"));
                        tvFrimAttestationService.setText(jsonObject.getString("service"));
                        tvFrimAttestationPhone.setText(jsonObject.getString("tel"));
                        String own_sex = jsonObject.getString("own_sex");
                        // Only "1" gives the first label; any other value, including an empty one,
                        // gives the second.
                        if ("1".equals(own_sex)) {
                            tvFrimAttestationSex.setText("男");
                        } else {
                            tvFrimAttestationSex.setText("女");
                        }
                        tvFrimAttestationUsercode.setText(jsonObject.getString("own_card"));
                        tvFrimAttestationManager.setText(jsonObject.getString("own"));
                        tvFrimAttestationJiesuan.setText(jsonObject.getString("num"));
                        tvFrimAttestationBrech.setText(jsonObject.getString("bank"));
                        tvFrimAttestationOpenbank.setText(jsonObject.getString("bank_id"));
                        tvFrimAttestationOpenname.setText(jsonObject.getString("com_name"));
                        tvFrimAttestationNumber.setText(jsonObject.getString("license"));
                        String license_img = jsonObject.getString("license_img");
                        String img = jsonObject.getString("img");
                        String own_card_img_1 = jsonObject.getString("own_card_img_1");
                        String own_card_img_2 = jsonObject.getString("own_card_img_2");
                        // The four image values only decide a label; the images themselves are not
                        // shown.
                        setIfAttestation(tvFrim1, license_img);
                        setIfAttestation(tvFrim2, img);
                        setIfAttestation(tvFrim3, own_card_img_1);
                        setIfAttestation(tvFrim4, own_card_img_2);
                    } else {
                        Toast.makeText(FrimAttestationUserActivity.this, json.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                stopDialog();
                Toast.makeText(FrimAttestationUserActivity.this, "网络请求失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Logs each value at error level, then sets the first label for an empty string and the second
     * label for any other text.
     */
    private void setIfAttestation(TextView tv,String image_string){
        Log.e("TAG","image_string==="+image_string);
        if (image_string.isEmpty() || image_string==null){
            tv.setText("未认证");
        }else {
            tv.setText("已认证");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so events stop reaching this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
