package com.renbevia.tnqd.ui.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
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
import com.renbevia.tnqd.ui.LoginActivity;
import com.renbevia.tnqd.ui.TnBaseActivity;
import com.renbevia.tnqd.ui.UpdataReleaseZhuanActivity;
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

import java.util.LinkedList;

/**
 * 发布（专线线路列表，车队长发布线路）
 */
public class ReleaseIndexActivity extends TnBaseActivity {
    private TextView tv_release_add, tv_release_empty;
    private ListView lv_release;
    private ReleaseMassgerListviewAdapter adapter;
    private LinkedList<ZhuanXianListBean> list;
    private int userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_index);
        setIndexTable();
        EventBus.getDefault().register(this);
        userType = LocalParameter.getInstance().getLoginUserType();
        findView();
        if (userType != UserType.ZHUAN_PARENT_TYPE) {
            tv_release_add.setVisibility(View.GONE);
        }
        getZhuanXianList();
    }

    private void findView() {
        tv_release_add = (TextView) findViewById(R.id.tv_release_add);
        tv_release_empty = (TextView) findViewById(R.id.tv_release_empty);
        lv_release = (ListView) findViewById(R.id.lv_release);

        list = new LinkedList<ZhuanXianListBean>();
        adapter = new ReleaseMassgerListviewAdapter(this, list, userType);
        lv_release.setAdapter(adapter);

        tv_release_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 不带 bean：发布新线路
                startActivity(new Intent(ReleaseIndexActivity.this, UpdataReleaseZhuanActivity.class));
            }
        });
    }

    /**
     * 线路发布、修改后刷新列表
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
        if (userType == UserType.ZHUAN_PARENT_TYPE) {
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
                    tv_release_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
