package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.bean.ZhuanXianListBean;
import com.renbevia.tnqd.eventbus.RefreshZhuanDataBack;
import com.renbevia.tnqd.eventbus.ServiceMoneyBack;
import com.renbevia.tnqd.ui.enterprise.ServiceMoneyActivity;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

/**
 * 发布专线线路（不带 bean），编辑专线线路（带 bean）
 */
public class UpdataReleaseZhuanActivity extends TnBaseActivity implements View.OnClickListener {
    private EditText et_release_start_province, et_release_start_city, et_release_start_area;
    private EditText et_release_end_province, et_release_end_city, et_release_end_area;
    private EditText et_release_kg_money, et_release_bulk_money, et_release_min_money, et_release_day;
    private CheckBox cb_release_qu, cb_release_song, cb_release_dai, cb_release_bao, cb_release_leng;
    private RelativeLayout rl_release_qu, rl_release_song;
    private TextView tv_release_quhuo, tv_release_songhuo, tv_release_qi_address;
    private Button btn_release_commit;

    private ZhuanXianListBean bean;
    // 上门取货费
    private String sm_w_price = "", sm_w_unit = "", sm_b_price = "", sm_b_unit = "";
    // 送货上门费
    private String sh_w_price = "", sh_w_unit = "", sh_b_price = "", sh_b_unit = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_release_zhuan);
        initBackBtn();
        EventBus.getDefault().register(this);
        bean = (ZhuanXianListBean) getIntent().getSerializableExtra("bean");
        setTitle(bean == null ? "发布线路" : "编辑线路");
        findView();
        if (bean != null) {
            setData();
        }
    }

    private void findView() {
        et_release_start_province = (EditText) findViewById(R.id.et_release_start_province);
        et_release_start_city = (EditText) findViewById(R.id.et_release_start_city);
        et_release_start_area = (EditText) findViewById(R.id.et_release_start_area);
        et_release_end_province = (EditText) findViewById(R.id.et_release_end_province);
        et_release_end_city = (EditText) findViewById(R.id.et_release_end_city);
        et_release_end_area = (EditText) findViewById(R.id.et_release_end_area);
        et_release_kg_money = (EditText) findViewById(R.id.et_release_kg_money);
        et_release_bulk_money = (EditText) findViewById(R.id.et_release_bulk_money);
        et_release_min_money = (EditText) findViewById(R.id.et_release_min_money);
        et_release_day = (EditText) findViewById(R.id.et_release_day);
        cb_release_qu = (CheckBox) findViewById(R.id.cb_release_qu);
        cb_release_song = (CheckBox) findViewById(R.id.cb_release_song);
        cb_release_dai = (CheckBox) findViewById(R.id.cb_release_dai);
        cb_release_bao = (CheckBox) findViewById(R.id.cb_release_bao);
        cb_release_leng = (CheckBox) findViewById(R.id.cb_release_leng);
        rl_release_qu = (RelativeLayout) findViewById(R.id.rl_release_qu);
        rl_release_song = (RelativeLayout) findViewById(R.id.rl_release_song);
        tv_release_quhuo = (TextView) findViewById(R.id.tv_release_quhuo);
        tv_release_songhuo = (TextView) findViewById(R.id.tv_release_songhuo);
        tv_release_qi_address = (TextView) findViewById(R.id.tv_release_qi_address);
        btn_release_commit = (Button) findViewById(R.id.btn_release_commit);

        tv_release_qi_address.setText(LocalParameter.getInstance().getQiyunzhanLocation());
        rl_release_qu.setOnClickListener(this);
        rl_release_song.setOnClickListener(this);
        btn_release_commit.setOnClickListener(this);
        cb_release_qu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                rl_release_qu.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        cb_release_song.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                rl_release_song.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 填入原线路信息
     */
    private void setData() {
        et_release_start_province.setText(bean.getStartpRrovice());
        et_release_start_city.setText(bean.getStartCity());
        et_release_start_area.setText(bean.getStartArea());
        et_release_end_province.setText(bean.getEndpRrovice());
        et_release_end_city.setText(bean.getEndCity());
        et_release_end_area.setText(bean.getEndArea());
        et_release_kg_money.setText(bean.getZhongSizeMoney());
        et_release_bulk_money.setText(bean.getPaoSizeMoney());
        et_release_min_money.setText(bean.getQiMoney());
        et_release_day.setText(bean.getTime());

        String other_service = bean.getOther_service();
        cb_release_qu.setChecked(other_service.contains("上门取货"));
        cb_release_song.setChecked(other_service.contains("送货上门"));
        cb_release_dai.setChecked(other_service.contains("代收货款"));
        cb_release_bao.setChecked(other_service.contains("保险"));
        cb_release_leng.setChecked(other_service.contains("冷藏货运"));

        if (cb_release_qu.isChecked()) {
            sm_w_price = bean.getSm_w_price();
            sm_w_unit = bean.getSm_w_unit();
            sm_b_price = bean.getSm_b_price();
            sm_b_unit = bean.getSm_b_unit();
            tv_release_quhuo.setText(sm_w_price + "元+每公斤" + sm_w_unit + "元或" + sm_b_price +
                    "元+每方" + sm_b_unit + "元");
        }
        if (cb_release_song.isChecked()) {
            sh_w_price = bean.getSh_w_price();
            sh_w_unit = bean.getSh_w_unit();
            sh_b_price = bean.getSh_b_price();
            sh_b_unit = bean.getSh_b_unit();
            tv_release_songhuo.setText(sh_w_price + "元+每公斤" + sh_w_unit + "元或" + sh_b_price +
                    "元+每方" + sh_b_unit + "元");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_release_qu:
                Intent quIntent = new Intent(this, ServiceMoneyActivity.class);
                quIntent.putExtra("type", 1);
                startActivity(quIntent);
                break;
            case R.id.rl_release_song:
                Intent songIntent = new Intent(this, ServiceMoneyActivity.class);
                songIntent.putExtra("type", 2);
                startActivity(songIntent);
                break;
            case R.id.btn_release_commit:
                if (validate()) {
                    commitLine();
                }
                break;
        }
    }

    /**
     * 服务费设置返回
     */
    public void onEventMainThread(ServiceMoneyBack event) {
        if (event.getType() == 1) {
            sm_w_price = event.getKg_price();
            sm_w_unit = event.getKg_unit();
            sm_b_price = event.getBulk_price();
            sm_b_unit = event.getBulk_unit();
            tv_release_quhuo.setText(sm_w_price + "元+每公斤" + sm_w_unit + "元或" + sm_b_price +
                    "元+每方" + sm_b_unit + "元");
        } else {
            sh_w_price = event.getKg_price();
            sh_w_unit = event.getKg_unit();
            sh_b_price = event.getBulk_price();
            sh_b_unit = event.getBulk_unit();
            tv_release_songhuo.setText(sh_w_price + "元+每公斤" + sh_w_unit + "元或" + sh_b_price +
                    "元+每方" + sh_b_unit + "元");
        }
    }

    private boolean validate() {
        if (TextUtils.isEmpty(et_release_start_province.getText().toString().trim())
                || TextUtils.isEmpty(et_release_start_city.getText().toString().trim())) {
            Toast.makeText(this, "请填写出发地", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(et_release_end_province.getText().toString().trim())
                || TextUtils.isEmpty(et_release_end_city.getText().toString().trim())) {
            Toast.makeText(this, "请填写目的地", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(et_release_kg_money.getText().toString().trim())
                || TextUtils.isEmpty(et_release_bulk_money.getText().toString().trim())) {
            Toast.makeText(this, "请填写运价", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(et_release_min_money.getText().toString().trim())) {
            Toast.makeText(this, "请填写起送价", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(et_release_day.getText().toString().trim())) {
            Toast.makeText(this, "请填写时效", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (cb_release_qu.isChecked() && TextUtils.isEmpty(sm_w_price)) {
            Toast.makeText(this, "请设置上门取货费", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (cb_release_song.isChecked() && TextUtils.isEmpty(sh_w_price)) {
            Toast.makeText(this, "请设置送货上门费", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 增值服务
     */
    private String getOtherService() {
        StringBuilder builder = new StringBuilder();
        CheckBox[] boxes = {cb_release_qu, cb_release_song, cb_release_dai, cb_release_bao, cb_release_leng};
        for (CheckBox box : boxes) {
            if (box.isChecked()) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(box.getText().toString());
            }
        }
        return builder.toString();
    }

    /**
     * 提交发布或修改
     */
    private void commitLine() {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("driver_id", LocalParameter.getInstance().getUid());
        if (bean == null) {
            params.addBodyParameter("start_lat", LocalParameter.getInstance().getQiyunzhanLat());
            params.addBodyParameter("start_lon", LocalParameter.getInstance().getQiyunzhanLon());
        } else {
            params.addBodyParameter("id", bean.getId());
        }
        params.addBodyParameter("start_province", et_release_start_province.getText().toString().trim());
        params.addBodyParameter("start_city", et_release_start_city.getText().toString().trim());
        params.addBodyParameter("start_area", et_release_start_area.getText().toString().trim());
        params.addBodyParameter("end_province", et_release_end_province.getText().toString().trim());
        params.addBodyParameter("end_city", et_release_end_city.getText().toString().trim());
        params.addBodyParameter("end_area", et_release_end_area.getText().toString().trim());
        params.addBodyParameter("kg_money", et_release_kg_money.getText().toString().trim());
        params.addBodyParameter("bulk_money", et_release_bulk_money.getText().toString().trim());
        params.addBodyParameter("min_money", et_release_min_money.getText().toString().trim());
        params.addBodyParameter("day", et_release_day.getText().toString().trim());
        params.addBodyParameter("other_service", getOtherService());
        params.addBodyParameter("sm_w_price", cb_release_qu.isChecked() ? sm_w_price : "");
        params.addBodyParameter("sm_w_unit", cb_release_qu.isChecked() ? sm_w_unit : "");
        params.addBodyParameter("sm_b_price", cb_release_qu.isChecked() ? sm_b_price : "");
        params.addBodyParameter("sm_b_unit", cb_release_qu.isChecked() ? sm_b_unit : "");
        params.addBodyParameter("sh_w_price", cb_release_song.isChecked() ? sh_w_price : "");
        params.addBodyParameter("sh_w_unit", cb_release_song.isChecked() ? sh_w_unit : "");
        params.addBodyParameter("sh_b_price", cb_release_song.isChecked() ? sh_b_price : "");
        params.addBodyParameter("sh_b_unit", cb_release_song.isChecked() ? sh_b_unit : "");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, bean == null ? PathConfig.PRENTS_RELEASE : PathConfig.ZHUAN_XIAN_UPDATA,
                params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopDialog();
                try {
                    JSONObject obj = JSON.parseObject(responseInfo.result);
                    int code = obj.getJSONObject("status").getIntValue("code");
                    if (code == 10008) {
                        Toast.makeText(getApplicationContext(), bean == null ? "发布成功" : "修改成功",
                                Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new RefreshZhuanDataBack());
                        finish();
                    } else if (code == 10001) {
                        Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                        App.getInstance().AppExit();
                        Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getInstance().getApplicationContext().startActivity(i);
                    } else {
                        Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                stopDialog();
                Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
