package com.renbevia.tnqd.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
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
import com.renbevia.tnqd.bean.OrderBean;
import com.renbevia.tnqd.eventbus.OrderRefreshBack;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉货主
 */
public class ComplaintActivity extends TnBaseActivity {
    private TextView tv_complaint_address, tv_complaint_product, tv_complaint_money;
    private ListView lv_complaint_type;
    private EditText et_complaint_content;
    private Button btn_complaint_commit;
    private List<String> typeIds;
    private List<String> typeNames;
    private OrderBean bean;
    private int order_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        initBackBtn();
        setTitle("投诉");
        bean = (OrderBean) getIntent().getSerializableExtra("bean");
        order_status = getIntent().getIntExtra("order_status", 10000);
        findView();
        setData();
        getComplainType();
    }

    private void findView() {
        tv_complaint_address = (TextView) findViewById(R.id.tv_complaint_address);
        tv_complaint_product = (TextView) findViewById(R.id.tv_complaint_product);
        tv_complaint_money = (TextView) findViewById(R.id.tv_complaint_money);
        lv_complaint_type = (ListView) findViewById(R.id.lv_complaint_type);
        et_complaint_content = (EditText) findViewById(R.id.et_complaint_content);
        btn_complaint_commit = (Button) findViewById(R.id.btn_complaint_commit);
        lv_complaint_type.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        typeIds = new ArrayList<String>();
        typeNames = new ArrayList<String>();
        btn_complaint_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = lv_complaint_type.getCheckedItemPosition();
                if (position == ListView.INVALID_POSITION) {
                    Toast.makeText(getApplicationContext(), "请选择投诉类型", Toast.LENGTH_SHORT).show();
                } else {
                    complain(typeIds.get(position));
                }
            }
        });
    }

    /**
     * 订单信息
     */
    private void setData() {
        String startAddress = bean.getOrder_startAddress();
        String endAddress = bean.getOrder_endAddress();
        if (startAddress.length() > 5) {
            startAddress = startAddress.substring(0, 5) + "...";
        }
        if (endAddress.length() > 5) {
            endAddress = endAddress.substring(0, 5) + "...";
        }
        tv_complaint_address.setText(startAddress + " 一 " + endAddress);
        tv_complaint_product.setText(bean.getOrder_item());
        tv_complaint_money.setText(bean.getOrder_money() + "元");
    }

    /**
     * 获取投诉类型
     */
    private void getComplainType() {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.COMPLAIN_LIST, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopDialog();
                try {
                    JSONObject obj = JSON.parseObject(responseInfo.result);
                    if (obj.getJSONObject("status").getIntValue("code") == 10008) {
                        JSONArray array = obj.getJSONObject("data").getJSONArray("msg");
                        typeIds = new ArrayList<String>();
                        typeNames = new ArrayList<String>();
                        for (int x = 0; x < array.size(); x++) {
                            typeIds.add(array.getJSONObject(x).getString("id"));
                            typeNames.add(array.getJSONObject(x).getString("name"));
                        }
                        lv_complaint_type.setAdapter(new ArrayAdapter<String>(ComplaintActivity.this,
                                android.R.layout.simple_list_item_single_choice, typeNames));
                        if (typeNames.size() > 0) {
                            lv_complaint_type.setItemChecked(0, true);
                        }
                    } else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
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

    /**
     * 提交投诉
     */
    private void complain(String type) {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("num", bean.getOrder_num());
        params.addBodyParameter("touid", bean.getOrder_pid());
        if (order_status == 10000) {
            params.addBodyParameter("car_type", "1");
        } else if (order_status == 10001) {
            params.addBodyParameter("car_type", "3");
        } else if (order_status == 10002) {
            params.addBodyParameter("car_type", "4");
        }
        params.addBodyParameter("type", type);
        params.addBodyParameter("content", et_complaint_content.getText().toString().trim());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.COMPLAIN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopDialog();
                try {
                    JSONObject obj = JSON.parseObject(responseInfo.result);
                    if (obj.getJSONObject("status").getIntValue("code") == 10008) {
                        Toast.makeText(getApplicationContext(), "投诉提交成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new OrderRefreshBack(0));
                        finish();
                    } else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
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
}
