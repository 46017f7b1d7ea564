package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorlavik.mylib.listview.CustomListView;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.adapter.ZhuanQdAdapter;
import com.renbevia.tnqd.bean.OrderBean;
import com.renbevia.tnqd.eventbus.OrderRefreshBack;
import com.renbevia.tnqd.service.TtsService;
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

import java.util.Date;
import java.util.LinkedList;

/**
 * 专线抢单（20004的抢单tab）
 */
public class ZhuanQdActivity extends TnBaseActivity {
    private CustomListView mListView;
    private TextView tv_zhuan_empty;
    private ZhuanQdAdapter adapter;
    private LinkedList<OrderBean> list;
    private int nowpage = 1;
    private int totalPage;
    private boolean isGetData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuan_qd);
        setIndexTable();
        findView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        nowpage = 1;
        getZhuanQdList();
    }

    private void findView() {
        mListView = (CustomListView) findViewById(R.id.lv_zhuan_qd);
        tv_zhuan_empty = (TextView) findViewById(R.id.tv_zhuan_empty);
        list = new LinkedList<OrderBean>();
        adapter = new ZhuanQdAdapter(this, list);
        mListView.setAdapter(adapter);
        mListView.setonRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                nowpage = 1;
                getZhuanQdList();
            }
        });
        mListView.setonLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoad() {
                if (nowpage <= totalPage) {
                    getZhuanQdList();
                } else {
                    Toast.makeText(ZhuanQdActivity.this, "已经没有更多数据了", Toast.LENGTH_SHORT).show();
                    mListView.onLoadComplete();
                    mListView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 获取待抢的专线订单
     */
    private void getZhuanQdList() {
        if (isGetData) {
            return;
        }
        isGetData = true;
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("m_id", LocalParameter.getInstance().getParentID());
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("s_id", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("page", "" + nowpage);
        params.addBodyParameter("status", "1");
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.ZHUAN_XIAN_ORDER, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopDialog();
                isGetData = false;
                mListView.onLoadComplete();
                mListView.onRefreshComplete();
                try {
                    JSONObject obj = JSON.parseObject(responseInfo.result);
                    int code = obj.getJSONObject("status").getIntValue("code");
                    if (code == 10008) {
                        JSONObject msg = obj.getJSONObject("data").getJSONObject("msg");
                        JSONArray array = msg.getJSONArray("data");
                        if (nowpage == 1) {
                            list = new LinkedList<OrderBean>();
                        }
                        for (int x = 0; x < array.size(); x++) {
                            JSONObject json = array.getJSONObject(x);
                            OrderBean bean = new OrderBean();
                            bean.setOrder_number(json.getString("id"));
                            bean.setOrder_num(json.getString("num"));
                            bean.setOrder_status(json.getString("status"));
                            bean.setOrder_startAddress(json.getString("start_address"));
                            bean.setOrder_endAddress(json.getString("end_address"));
                            bean.setStartLat(json.getString("start_lat"));
                            bean.setStartLon(json.getString("start_lon"));
                            bean.setEndLat(json.getString("end_lat"));
                            bean.setEndLon(json.getString("end_lon"));
                            bean.setOrder_item(json.getString("goods_type"));
                            bean.setOrder_otherAsk(json.getString("other_service"));
                            bean.setOrder_money(json.getString("realmoney"));
                            bean.setOrder_baoxian(json.getString("ins_fee"));
                            bean.setOrder_getTime(ToolUtils.formatDate("yyyy年MM月",
                                    new Date(json.getLong("send_time") * 1000)));
                            bean.setOrder_endTime(ToolUtils.formatDate("MM月dd日HH:mm",
                                    new Date(json.getLong("send_time") * 1000)) + "前取货");
                            bean.setOrder_mp3(json.getString("mp3"));
                            bean.setOrder_cartype("10002");
                            list.add(bean);
                        }
                        adapter.setData(list);
                        totalPage = msg.getIntValue("pages");
                        nowpage++;
                    } else if (code == 10001) {
                        Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                        App.getInstance().AppExit();
                        Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getInstance().getApplicationContext().startActivity(i);
                    } else if (code == 10006) {
                        // 暂无订单
                        if (nowpage == 1) {
                            list = new LinkedList<OrderBean>();
                            adapter.setData(list);
                        }
                    } else {
                        if (nowpage == 1) {
                            list = new LinkedList<OrderBean>();
                            adapter.setData(list);
                        }
                        Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("TAG", "错误？---" + e.getMessage());
                    e.printStackTrace();
                }
                tv_zhuan_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                stopDialog();
                isGetData = false;
                mListView.onLoadComplete();
                mListView.onRefreshComplete();
                Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 抢单
     */
    public void getOrder(final String id) {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("m_id", LocalParameter.getInstance().getParentID());
        params.addBodyParameter("id", id);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.ZHUAN_QD, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopDialog();
                Intent iTts = new Intent(getApplicationContext(), TtsService.class);
                iTts.putExtra("flag", 1);
                getApplicationContext().startService(iTts);
                try {
                    JSONObject obj = JSON.parseObject(responseInfo.result);
                    int code = obj.getJSONObject("status").getIntValue("code");
                    if (code == 10008) {
                        Toast.makeText(getApplicationContext(), "恭喜，您已抢单成功", Toast.LENGTH_SHORT).show();
                        // 更新我的订单列表
                        EventBus.getDefault().post(new OrderRefreshBack(0));
                        Intent detailIntent = new Intent(ZhuanQdActivity.this, OrderDetailActivvity.class);
                        detailIntent.putExtra("num", id);
                        detailIntent.putExtra("type", 7);
                        detailIntent.putExtra("order_status", 0);
                        startActivity(detailIntent);
                    } else if (code == 10001) {
                        Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                        App.getInstance().AppExit();
                        Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getInstance().getApplicationContext().startActivity(i);
                        return;
                    } else {
                        Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                nowpage = 1;
                getZhuanQdList();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                stopDialog();
                Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
