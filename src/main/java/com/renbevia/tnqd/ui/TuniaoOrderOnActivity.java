/*
 * Shows orders in two tabs, one for type 2 and one for type 5, over a single shared list and
 * adapter. A click on a tab switches the tab text colors, the adapter's type and the list's tag
 * together. Each type keeps its own page counter, page total and accumulated array, and
 * listMyOrdersNO(type) posts that type's page to PathConfig.ORDERS and appends the rows to the
 * matching array. The list's tag ("2" or "5") tells the load-more callback which counters to
 * check. onResume reloads the adapter's current type from page 1 each time the screen returns, and
 * this also performs the first load after onCreate.
 */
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
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.adapter.TuniaoQdOnAdapter;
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
 * 已取货 配送中订单(待收货)    退货中/已退货
 */
public class TuniaoOrderOnActivity  extends TnBaseActivity  implements View.OnClickListener{

    private TextView    tv_songhuo;
    private TextView    tv_tuihuo;
    private CustomListView mListView;
    private TuniaoQdOnAdapter adapter;

    /**
     * Next page for type 2 and for type 5; each is reset to 1 before a fresh load and increased
     * after each successful response.
     */
    private int     onpage = 1;
    private int     outpage = 1;
    /**
     * Both start at 1 so a load-more is allowed before the first response; each is replaced by the
     * response's pages value.
     */
    private int    ontotalPage =1;
    private int    outtotalpage =1;
    /**
     * These values are sent as the request's type and compared against the adapter's type and the
     * list's tag.
     */
    private   int      ontype =2;   //送货中
    private   int      outtype =5;  //退货中

    private JSONArray onGetArray;
    private JSONArray outGetArray;

    private   String    title;

    /**
     * Type passed in the starting Intent (default 0) and used as the adapter's initial type, so it
     * picks which tab onResume loads first.
     */
    private  int     intentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_detail);
        initBackBtn();
        title  =  getIntent().getStringExtra("title");
        intentType  =  getIntent().getIntExtra("type",0);
        setTitle(title);
        Log.d("msgdata", "intentType" + intentType);

        findView();

        // Rows arrive only later, through onResume or a tab click.
        adapter  =  new TuniaoQdOnAdapter(TuniaoOrderOnActivity.this, intentType, new JSONArray());
        mListView.setAdapter(adapter);
    }

    /**
     * 每次回到页面时从第一页刷新当前列表
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("msgdata", "getType" + adapter.getType());
        // Only types 2 and 5 load anything; with another type the list stays empty until a tab is
        // clicked.
        if(adapter.getType()==2){
            // Resetting the page makes the response handler clear that type's array, so returning
            // to the screen replaces the rows rather than duplicating them.
            onpage= 1;
            initViewInfo(ontype);
        }else if(adapter.getType()==5){
            outpage = 1;
            initViewInfo(outtype);
        }
    }

    private void initViewInfo(int i) {
        // The tag must be set before any load-more, because onLoad reads it to choose which
        // counters to use.
        mListView.setTag(i+"");
        Log.d("msgdata", "type1" + i);
        // Both branches make the same call; any other value of i only sets the tag.
        if(i==2){
            listMyOrdersNO(i);
        }else if(i==5){
            Log.d("msgdata", "type2" + i);
            listMyOrdersNO(i);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_songhuo:
                // The selected tab is colored yellow and the other one gray.
                tv_songhuo.setTextColor(getResources().getColor(R.color.yellow));
                tv_tuihuo.setTextColor(getResources().getColor(R.color.lighter_gray));
                onpage =1;
                // setType makes onResume reload this tab later; resetting the page to 1 makes the
                // response replace this tab's rows.
                adapter.setType(ontype);
                initViewInfo(ontype);
                break;
            case R.id.tv_tuihuo:
                tv_tuihuo.setTextColor(getResources().getColor(R.color.yellow));
                tv_songhuo.setTextColor(getResources().getColor(R.color.lighter_gray));
                outpage = 1;
                adapter.setType(outtype);
                initViewInfo(outtype);
                break;
        }
    }

    private void findView() {
        mListView   =  (CustomListView) findViewById(R.id.lv_list_view);

        tv_songhuo   = (TextView)findViewById(R.id.tv_songhuo);
        tv_tuihuo  = (TextView)findViewById(R.id.tv_tuihuo);

        tv_songhuo.setOnClickListener(this);
        tv_tuihuo.setOnClickListener(this);

        mListView.setonLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoad() {

                // 按列表的 tag 区分当前是送货中还是退货中
                if(mListView.getTag().toString().equals("2")){
                    // Example: with pages 3, onpage is 4 after page 3 loads, so the next pull
                    // shows the toast and ends the loading state instead of sending a request.
                    if (onpage<=ontotalPage){
                        listMyOrdersNO(ontype);
                    }else {
                        Toast.makeText(getApplicationContext(),"已经没有更多数据了",Toast.LENGTH_SHORT).show();
                        mListView.onLoadComplete();
                    }

                }else if(mListView.getTag().toString().equals("5")){

                    if (outpage<=outtotalpage){
                        listMyOrdersNO(outtype);
                    }else {

                        Toast.makeText(getApplicationContext(),"已经没有更多数据了",Toast.LENGTH_SHORT).show();
                        mListView.onLoadComplete();

                    }
                }

            }
        });
    }


    /**
     *   已取货 配送中订单(待收货)    退货中/已退货
     */
    private void listMyOrdersNO(final int type) {
        // type is final so the callback below can tell which tab's counters and array the response
        // belongs to.
        Log.d("msgdata", "type"+type);
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
        // The page comes from the requested type's counter; for a type other than 2 or 5 no page
        // is sent.
        if(type==ontype){
            params.addBodyParameter("page",onpage+"");
        }else if(type==outtype){
            params.addBodyParameter("page",outpage+"");
        }

        params.addBodyParameter("type", type+"");
        params.addBodyParameter("user_type", "1");

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.ORDERS, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Closing the loading state and the dialog first ensures they end even when
                    // the parsing below throws.
                    mListView.onLoadComplete();
                    stopDialog();
                    JSONObject obj = JSON.parseObject(responseInfo.result);
                    if (obj.getJSONObject("status").getIntValue("code") == 10008) {
                        JSONArray array = obj.getJSONObject("data").getJSONObject("msg").getJSONArray("data");

                        // 2   送货中
                        if(type==ontype){

                            if(onGetArray==null){
                                onGetArray  =  new JSONArray();
                            }
                            // Page 1 starts this type's array over; later pages append to it.
                            if(onpage ==1){
                                onGetArray.clear();
                            }

                            for (int i =0;i<array.size();i++){
                                onGetArray.add(array.get(i));
                            }
                            // The adapter gets this type's own array, so after each page the tab
                            // shows every row loaded so far.
                            adapter.setData(onGetArray);//此处传list

                            ontotalPage =  obj.getJSONObject("data").getJSONObject("msg").getIntValue("pages");
                            // Increments while onpage is within the total; e.g. pages 1 after page
                            // 1 gives onpage 2, which blocks further loads.
                            if(onpage<=ontotalPage){
                                onpage++;
                            }
                            //5   退货中
                        }else if(type==outtype){

                            if(outGetArray==null){
                                outGetArray  =  new JSONArray();
                            }
                            // Same page-1 reset as in the type 2 branch, applied to the type 5
                            // array.
                            if(outpage ==1){
                                outGetArray.clear();
                            }

                            for (int i =0;i<array.size();i++){
                                outGetArray.add(array.get(i));
                            }

                            adapter.setData(outGetArray);//此处传list

                            outtotalpage =  obj.getJSONObject("data").getJSONObject("msg").getIntValue("pages");
                            if(outpage<=outtotalpage){
                                outpage++;
                            }
                        }
                        adapter.notifyDataSetChanged();

                    } else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
                        Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                        // Starting LoginActivity from the application context needs
                        // FLAG_ACTIVITY_NEW_TASK, which is added below.
                        App.getInstance().AppExit();
                        Intent it = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getInstance().getApplicationContext().startActivity(it);
                    } else {
                        // Other status codes empty the shown list without touching the stored
                        // arrays or page counters, then show the server's status msg.
                        adapter.setData(new JSONArray());//此处传list
                        adapter.notifyDataSetChanged();
                        Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A missing key in the response makes the chained getters throw; the error is
                    // only printed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Page counters are unchanged on failure, so the next pull requests the same page
                // again.
                stopDialog();
                mListView.onLoadComplete();
                Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
            }
        });

    }

}
