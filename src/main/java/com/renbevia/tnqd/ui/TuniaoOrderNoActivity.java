/*
 * Shows the courier's orders waiting for pickup as a paged list. onCreate attaches an empty
 * adapter, findView starts the first request, and the list's load-more callback fetches further
 * pages while pages remain. listMyOrdersNO posts uid, ucode, page and type 1 to PathConfig.ORDERS,
 * appends each returned page to unGetArray and rebinds that array to the adapter. nowpage and
 * totalPage are shared by the response handler and the load-more listener, and they decide whether
 * another page is requested. A result of 99 from a started activity resets to page 1 so the list
 * is rebuilt.
 */
package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.adapter.TuniaoQdNoAdapter;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorlavik.mylib.listview.CustomListView;

/**
 * 等待取货订单
 */
public class TuniaoOrderNoActivity extends TnBaseActivity {

    private  CustomListView   mListView;
    private  TuniaoQdNoAdapter adapter;
    /**
     * Next page to request, counted from 1; it advances only after a successful response, so a
     * failed request retries the same page.
     */
    private  int   nowpage =   1;
    /**
     * Page count from the last response; it stays 0 until one arrives, so a load-more before then
     * shows the no-more-data toast.
     */
    private  int   totalPage;
    /**
     * Holds the rows from every loaded page; null until the first successful response.
     */
    private  JSONArray  unGetArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_noorder_detail);
        initBackBtn();
        setTitle("等待取货订单");
        findView();

        adapter  =  new TuniaoQdNoAdapter(TuniaoOrderNoActivity.this,new JSONArray());
        mListView.setAdapter(adapter);

    }

    private void findView() {
        mListView   =  (CustomListView) findViewById(R.id.lv_list_view);

        initViewInfo();

        mListView.setonLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Example: with pages 3, nowpage reaches 4 after the third page loads, so the next
                // pull shows the toast instead of sending a request.
                if (nowpage<=totalPage){
                    listMyOrdersNO();
                }else {
                    Toast.makeText(getApplicationContext(),"已经没有更多数据了",Toast.LENGTH_SHORT).show();
                    // Ends the list's loading state here, because no request will end it.
                    mListView.onLoadComplete();
                }
            }
        });
    }

    private void initViewInfo() {
        // unGetArray is null on a fresh activity, so the first page is requested; otherwise the
        // rows already held are rebound without a request.
        if(unGetArray==null){
            listMyOrdersNO();
        }else{
            adapter.setData(unGetArray);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 返回结果为 99 时从第一页重新加载
     * @param requestCode
     * @param resultCode
     * @param data
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both requestCode and resultCode must be 99; resetting nowpage makes the response handler
        // clear the old rows before adding page 1.
        if(requestCode==99&&resultCode==99){
            nowpage=1;
            listMyOrdersNO();
        }

    }

    /**
     * 等待取货
     */
    private void listMyOrdersNO() {
            String page = nowpage+"";
            // type 1 selects this list's orders from the shared ORDERS endpoint; user_type is sent
            // as 1 on every request here.
            String type = "1";  //待取货订单   type  1
            showDialog();
            RequestParams params = new RequestParams();
            params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
            params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
            params.addBodyParameter("page", page);
            params.addBodyParameter("type", type);
            params.addBodyParameter("user_type", "1");

            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, PathConfig.ORDERS, params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        // The loading state and the dialog are closed first so they end even if
                        // the parsing below throws.
                        mListView.onLoadComplete();
                        stopDialog();
                        JSONObject obj = JSON.parseObject(responseInfo.result);
                        if (obj.getJSONObject("status").getIntValue("code") == 10008) {
                            JSONArray array = obj.getJSONObject("data").getJSONObject("msg").getJSONArray("data");
                            if(unGetArray==null){
                                unGetArray  =  new JSONArray();
                            }
                            // Page 1 replaces the list; any later page appends to it.
                            if(nowpage==1){
                                unGetArray.clear();
                            }

                            for (int i =0;i<array.size();i++){
                                unGetArray.add(array.get(i));
                            }

                            adapter.setData(unGetArray);//此处传list
                            totalPage =  obj.getJSONObject("data").getJSONObject("msg").getIntValue("pages");
                            // Increments only while nowpage is within totalPage; e.g. pages 2
                            // after loading page 2 gives nowpage 3, which ends further loads.
                            if(totalPage>=nowpage){
                                nowpage++;
                            }
                            adapter.notifyDataSetChanged();

                        } else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
                            Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                            App.getInstance().AppExit();
                            Intent it = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                            // An activity started from a non-activity context must carry
                            // FLAG_ACTIVITY_NEW_TASK.
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            App.getInstance().getApplicationContext().startActivity(it);
                        } else {
                            // Any other status code empties the shown list but leaves unGetArray
                            // and nowpage unchanged, then shows the server's status msg.
                            adapter.setData(new JSONArray());//此处传list
                            adapter.notifyDataSetChanged();
                            Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // A missing key in the response makes a getter return null and the chained
                        // call throw; the exception is only printed.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // On network failure nowpage is unchanged, so the next pull retries the same
                    // page.
                    stopDialog();
                    mListView.onLoadComplete();
                    Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
                }
            });
    }
}
