/*
 * Shows the user's saved addresses and lets them be added, made default or deleted. onCreate binds
 * the list to an adapter holding an empty array, then listAddress fetches the list and swaps the
 * returned data array into that adapter. After each successful change, setDefaultAddress and
 * deleteAddress call listAddress again, so rows are reloaded from the server rather than edited
 * locally. Adding goes through AddressAddActivity, and a return with codes 99 triggers the same
 * reload. Every request shows a progress dialog, closes it in both callbacks, and treats status 0
 * as success and 10001 as an expired session.
 */
package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.adapter.AddressAdapter;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 地址管理
 */
public class AddressActivity extends TnBaseActivity implements View.OnClickListener {
    /**
     * Header button wired to onClick; pressing it opens the add screen.
     */
    private Button mBtnRight;            // 右上角按钮
    private ListView mListview;
    /**
     * Starts with an empty JSONArray so the list can render before the first response; listAddress
     * later replaces its data in place.
     */
    private AddressAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addresses);
        initBackBtn();
        findView();
        setTitle("地址管理");
        setRightImg(R.drawable.icon_add_address);
        listAddress();
    }

    private void findView() {
        mBtnRight = (Button) findViewById(R.id.btn_right);
        mListview = (ListView) findViewById(R.id.lv_list_view);
        adapter = new AddressAdapter(this, new JSONArray());
        mBtnRight.setOnClickListener(this);
        mListview.setAdapter(adapter);
        // The footer sits after the last address row and is added once, here, so reloading data
        // does not duplicate it.
        mListview.addFooterView(View.inflate(this, R.layout.tail_address, null));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                Intent intent = new Intent(this, AddressAddActivity.class);
                // Request code 99 is paired with the check in onActivityResult, which also
                // requires result code 99 from the add screen.
                startActivityForResult(intent, 99);
                break;
        }
    }

    /**
     * 取地址列表
     */
    private void listAddress() {
        // The dialog opens before the request and is closed as the first step of both callbacks.
        showDialog();
        RequestParams params = new RequestParams();
        // Identifies the user whose addresses are listed; user_type is fixed at 1.
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
        params.addBodyParameter("user_type", "1");

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                PathConfig.ADDR_LIST_PATH,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // Closed before parsing, so a body that fails to parse (caught below)
                            // does not leave the dialog up.
                            stopDialog();
                            JSONObject obj = JSON.parseObject(responseInfo.result);

                            // Code 0 is success for these address endpoints. The whole data array
                            // replaces the adapter's contents, then notifyDataSetChanged redraws
                            // the rows.
                            if (obj.getJSONObject("status").getIntValue("code") == 0) {//功能接口调用成功
                                JSONArray array = obj.getJSONArray("data");
                                adapter.setData(array);
                                adapter.notifyDataSetChanged();
                            } else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
                                // 10001 means the session is no longer valid: AppExit runs and the
                                // login screen is started from the application context, which
                                // needs FLAG_ACTIVITY_NEW_TASK.
                                Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                                App.getInstance().AppExit();
                                Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.getInstance().getApplicationContext().startActivity(i);
                            } else {
                                Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Malformed JSON or a missing status object ends here with only a log
                            // entry and no message to the user.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String message) {
                        stopDialog();
                        // Network or transport failure; server errors come through onSuccess
                        // instead.
                        Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 设置为默认
     */
    public void setDefaultAddress(String addr_id) {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
        // addr_id is passed through as given; the server decides whether it is valid.
        params.addBodyParameter("addr_id", addr_id);

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                PathConfig.ADDR_SET_DEFULT_PATH,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            stopDialog();
                            JSONObject obj = JSON.parseObject(responseInfo.result);

                            if (obj.getJSONObject("status").getIntValue("code") == 0) {//功能接口调用成功
                                Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
                                listAddress();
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

    /**
     * 删除地址
     */
    public void deleteAddress(String addr_id) {
        // Unlike the other two requests, this one sends only addr_id, with no uid or ucode.
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("addr_id", addr_id);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                PathConfig.ADDR_DELETE_PATH,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            stopDialog();
                            JSONObject obj = JSON.parseObject(responseInfo.result);

                            if (obj.getJSONObject("status").getIntValue("code") == 0) {//功能接口调用成功
                                Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                                // Reloading the whole list removes the deleted row; nothing is
                                // removed from the adapter directly.
                                listAddress();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must be 99. The request code ties the result to the add screen, and any other
        // result code, including RESULT_CANCELED, leaves the list unchanged.
        if (resultCode == 99 && requestCode == 99) {
            listAddress();
        }
    }
}
