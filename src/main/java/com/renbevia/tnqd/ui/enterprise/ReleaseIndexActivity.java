package com.renbevia.tnqd.ui.enterprise;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.adapter.ReleaseMassgerListviewAdapter;
import com.renbevia.tnqd.bean.ZhuanXianListBean;
import com.renbevia.tnqd.eventbus.RefreshZhuanDataBack;
import com.renbevia.tnqd.eventbus.ServiceMoneyBack;
import com.renbevia.tnqd.ui.LoginActivity;
import com.renbevia.tnqd.ui.TnBaseActivity;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

/**
 * 发布（专线线路列表，车队长发布线路）
 */
public class ReleaseIndexActivity extends TnBaseActivity implements View.OnClickListener {
    private LinearLayout ll_release_tab;
    private TextView tv_release_list, tv_release_add, tv_release_empty;
    private ListView lv_release;
    private ScrollView sv_release_form;
    private ReleaseMassgerListviewAdapter adapter;
    private LinkedList<ZhuanXianListBean> list;
    private int userType;

    private EditText et_release_start_province, et_release_start_city, et_release_start_area;
    private EditText et_release_end_province, et_release_end_city, et_release_end_area;
    private EditText et_release_kg_money, et_release_bulk_money, et_release_min_money, et_release_day;
    private CheckBox cb_release_qu, cb_release_song, cb_release_dai, cb_release_bao, cb_release_leng;
    private RelativeLayout rl_release_qu, rl_release_song;
    private TextView tv_release_quhuo, tv_release_songhuo, tv_release_qi_address;
    private Button btn_release_commit;

    // 上门取货费
    private String sm_w_price = "", sm_w_unit = "", sm_b_price = "", sm_b_unit = "";
    // 送货上门费
    private String sh_w_price = "", sh_w_unit = "", sh_b_price = "", sh_b_unit = "";
    /**
     * 是否由本页面打开了服务费页面
     */
    private boolean isSelectorMoney = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_index);
        setIndexTable();
        EventBus.getDefault().register(this);
        userType = LocalParameter.getInstance().getLoginUserType();
        findView();
        if (userType != 20003) {
            ll_release_tab.setVisibility(View.GONE);
        }
        showList();
        getZhuanXianList();
    }

    private void findView() {
        ll_release_tab = (LinearLayout) findViewById(R.id.ll_release_tab);
        tv_release_list = (TextView) findViewById(R.id.tv_release_list);
        tv_release_add = (TextView) findViewById(R.id.tv_release_add);
        tv_release_empty = (TextView) findViewById(R.id.tv_release_empty);
        lv_release = (ListView) findViewById(R.id.lv_release);
        sv_release_form = (ScrollView) findViewById(R.id.sv_release_form);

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

        list = new LinkedList<ZhuanXianListBean>();
        adapter = new ReleaseMassgerListviewAdapter(this, list, userType);
        lv_release.setAdapter(adapter);

        tv_release_list.setOnClickListener(this);
        tv_release_add.setOnClickListener(this);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_release_list:
                showList();
                break;
            case R.id.tv_release_add:
                tv_release_add.setTextColor(Color.parseColor("#FF5722"));
                tv_release_list.setTextColor(Color.parseColor("#cc000000"));
                lv_release.setVisibility(View.GONE);
                tv_release_empty.setVisibility(View.GONE);
                sv_release_form.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_release_qu:
                isSelectorMoney = true;
                Intent quIntent = new Intent(this, ServiceMoneyActivity.class);
                quIntent.putExtra("type", 1);
                startActivity(quIntent);
                break;
            case R.id.rl_release_song:
                isSelectorMoney = true;
                Intent songIntent = new Intent(this, ServiceMoneyActivity.class);
                songIntent.putExtra("type", 2);
                startActivity(songIntent);
                break;
            case R.id.btn_release_commit:
                if (validate()) {
                    releaseLine();
                }
                break;
        }
    }

    private void showList() {
        tv_release_list.setTextColor(Color.parseColor("#FF5722"));
        tv_release_add.setTextColor(Color.parseColor("#cc000000"));
        sv_release_form.setVisibility(View.GONE);
        lv_release.setVisibility(View.VISIBLE);
        tv_release_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 服务费设置返回
     */
    public void onEventMainThread(ServiceMoneyBack event) {
        if (!isSelectorMoney) {
            return;
        }
        isSelectorMoney = false;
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

    /**
     * 线路修改后刷新列表
     */
    public void onEventMainThread(RefreshZhuanDataBack event) {
        getZhuanXianList();
    }

    /**
     * 获取线路列表
     */
    private void getZhuanXianList() {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        if (userType == 20003) {
            params.addBodyParameter("driver_id", LocalParameter.getInstance().getUid());
        } else {
            params.addBodyParameter("driver_id", LocalParameter.getInstance().getParentID());
        }
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.ZHUAN_XIAN_TABLE, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopDialog();
                try {
                    JSONObject obj = JSON.parseObject(responseInfo.result);
                    int code = obj.getJSONObject("status").getIntValue("code");
                    if (code == 10008) {
                        JSONArray array = obj.getJSONObject("data").getJSONArray("msg");
                        list = new LinkedList<ZhuanXianListBean>();
                        for (int x = 0; x < array.size(); x++) {
                            JSONObject json = array.getJSONObject(x);
                            ZhuanXianListBean bean = new ZhuanXianListBean();
                            bean.setId(json.getString("id"));
                            bean.setFace(json.getString("face"));
                            bean.setStartpRrovice(json.getString("start_province"));
                            bean.setStartCity(json.getString("start_city"));
                            bean.setStartArea(json.getString("start_area"));
                            bean.setStartCode(json.getString("start_code"));
                            bean.setEndpRrovice(json.getString("end_province"));
                            bean.setEndCity(json.getString("end_city"));
                            bean.setEndArea(json.getString("end_area"));
                            bean.setEndCode(json.getString("end_code"));
                            bean.setStart_is_all(json.getString("start_is_all"));
                            bean.setEnd_is_all(json.getString("end_is_all"));
                            bean.setStart_lat(json.getString("start_lat"));
                            bean.setStart_lon(json.getString("start_lon"));
                            bean.setStartAddress(json.getString("start_address"));
                            bean.setEndAddress(json.getString("end_address"));
                            bean.setZhongSizeMoney(json.getString("kg_money"));
                            bean.setPaoSizeMoney(json.getString("bulk_money"));
                            bean.setQiMoney(json.getString("min_money"));
                            bean.setTime(json.getString("day"));
                            bean.setOther_service(json.getString("other_service"));
                            bean.setSm_w_price(json.getString("sm_w_price"));
                            bean.setSm_w_unit(json.getString("sm_w_unit"));
                            bean.setSm_b_price(json.getString("sm_b_price"));
                            bean.setSm_b_unit(json.getString("sm_b_unit"));
                            bean.setSh_w_price(json.getString("sh_w_price"));
                            bean.setSh_w_unit(json.getString("sh_w_unit"));
                            bean.setSh_b_price(json.getString("sh_b_price"));
                            bean.setSh_b_unit(json.getString("sh_b_unit"));
                            list.add(bean);
                        }
                    } else if (code == 10001) {
                        Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                        App.getInstance().AppExit();
                        Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getInstance().getApplicationContext().startActivity(i);
                        return;
                    } else {
                        list = new LinkedList<ZhuanXianListBean>();
                        Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"),
                                Toast.LENGTH_SHORT).show();
                    }
                    adapter = new ReleaseMassgerListviewAdapter(ReleaseIndexActivity.this, list, userType);
                    lv_release.setAdapter(adapter);
                    if (lv_release.getVisibility() == View.VISIBLE) {
                        tv_release_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                } catch (Exception e) {
                    Log.e("TAG", "错误？---" + e.getMessage());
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
     * 发布线路
     */
    private void releaseLine() {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("driver_id", LocalParameter.getInstance().getUid());
        params.addBodyParameter("start_province", et_release_start_province.getText().toString().trim());
        params.addBodyParameter("start_city", et_release_start_city.getText().toString().trim());
        params.addBodyParameter("start_area", et_release_start_area.getText().toString().trim());
        params.addBodyParameter("end_province", et_release_end_province.getText().toString().trim());
        params.addBodyParameter("end_city", et_release_end_city.getText().toString().trim());
        params.addBodyParameter("end_area", et_release_end_area.getText().toString().trim());
        params.addBodyParameter("start_lat", LocalParameter.getInstance().getQiyunzhanLat());
        params.addBodyParameter("start_lon", LocalParameter.getInstance().getQiyunzhanLon());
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
        http.send(HttpRequest.HttpMethod.POST, PathConfig.PRENTS_RELEASE, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopDialog();
                try {
                    JSONObject obj = JSON.parseObject(responseInfo.result);
                    int code = obj.getJSONObject("status").getIntValue("code");
                    if (code == 10008) {
                        Toast.makeText(getApplicationContext(), "发布成功", Toast.LENGTH_SHORT).show();
                        clearForm();
                        showList();
                        getZhuanXianList();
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

    private void clearForm() {
        et_release_start_province.setText("");
        et_release_start_city.setText("");
        et_release_start_area.setText("");
        et_release_end_province.setText("");
        et_release_end_city.setText("");
        et_release_end_area.setText("");
        et_release_kg_money.setText("");
        et_release_bulk_money.setText("");
        et_release_min_money.setText("");
        et_release_day.setText("");
        cb_release_qu.setChecked(false);
        cb_release_song.setChecked(false);
        cb_release_dai.setChecked(false);
        cb_release_bao.setChecked(false);
        cb_release_leng.setChecked(false);
        sm_w_price = sm_w_unit = sm_b_price = sm_b_unit = "";
        sh_w_price = sh_w_unit = sh_b_price = sh_b_unit = "";
        tv_release_quhuo.setText("");
        tv_release_songhuo.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
