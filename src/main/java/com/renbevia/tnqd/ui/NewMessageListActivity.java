/*
 * Shows a paged message list with two tabs, fetched by POST from PathConfig.USERMESSAGE and
 * displayed through MessageListAdapter. onResume and each tab click reset page to 1, swap hashMaps
 * for a fresh list and call getMessageList. The list's load-more listener requests further pages
 * while page <= pagecount. Each request remembers the list it was started for, and its callback
 * discards the reply if hashMaps has been replaced since. That way a late reply from a previous
 * tab or reload never mixes into the current rows.
 */
package com.renbevia.tnqd.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.adapter.MessageListAdapter;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorlavik.mylib.listview.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewMessageListActivity extends TnBaseActivity  implements View.OnClickListener {
	private Context context = NewMessageListActivity.this;
    private  TextView tv_new_message,tv_history_message;
    private CustomListView mListView;
    private List<HashMap<String, String>> hashMaps ;
    /**
     * Next page number to request. It starts at 1 and advances only after a successful reply, so a
     * failed load retries the same page.
     */
    private int page = 1;
    /**
     * Total pages reported by the last successful reply. It is 0 before any reply, so a load-more
     * triggered then (page 1 <= 0 is false) shows the no-more-data toast.
     */
    private int pagecount;
    private MessageListAdapter  listAdapter;
    /**
     * Either "1" or "2" depending on the selected tab. It is sent as the status parameter and
     * reused by load-more so further pages stay on the same tab.
     */
    private String status = "1";
    private View view_new , view_history;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_messagelist);
        setIndexTable();
        findView();
    }

    private void findView() {
    	tv_new_message =  (TextView) findViewById(R.id.tv_new_message);
    	tv_history_message = (TextView) findViewById(R.id.tv_history_message);
        mListView = (CustomListView) findViewById(R.id.lv_list_view);
        view_history = findViewById(R.id.view_history);
        view_new = findViewById(R.id.view_new);
        
        tv_new_message.setOnClickListener(this);
        tv_history_message.setOnClickListener(this);
        
        hashMaps = new ArrayList<HashMap<String,String>>();
        listAdapter  = new MessageListAdapter(hashMaps, context);
        mListView.setAdapter(listAdapter);
        mListView.setonLoadListener(new CustomListView.OnLoadListener() {

             @Override
             public void onLoad() {
                         // Example: after the first reply with pages=3, page is 2, so pages 2 and
                         // 3 load on scroll. Page 4 > 3 then shows the toast and closes the
                         // loading footer.
                         if(page<= pagecount){
                             getMessageList(status,page);
                         }else{
                           Toast.makeText(context, "已经没有更多数据了", Toast.LENGTH_SHORT).show();
                           mListView.onLoadComplete();
                         }
                    }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position,
                           long id) {
                  try {
                      Intent intent = new Intent(context, NewMessageDetailActivity.class);
                      // The clicked position is shifted by one against hashMaps, so position 1
                      // maps to the first row. An out-of-range index, such as position 0 giving
                      // -1, throws and is swallowed by the empty catch, so the click does nothing.
                      intent.putExtra("id", hashMaps.get(position-1).get("id"));
                      intent.putExtra("name", hashMaps.get(position-1).get("message_type"));
                      startActivity(intent);
                  }catch (Exception e){
                      
                  }

             }
        });
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start as well as on every return to the screen, so page 1 of the current
        // tab is always reloaded. The adapter keeps showing its old list until the reply arrives
        // and calls setHashMaps.
        page = 1;
        hashMaps  = new ArrayList<HashMap<String,String>>();
        getMessageList(status,page);
    }
    public void onClick(View v){
        // Resetting paging and replacing the list here, before the request, is what lets callbacks
        // from the previous tab detect that they are stale.
        page = 1;
        hashMaps  = new ArrayList<HashMap<String,String>>();
        switch (v.getId()){
             case R.id.tv_new_message:
                  tv_history_message.setTextColor(getResources().getColor(R.color.text_cc));
                  tv_new_message.setTextColor(getResources().getColor(R.color.yellow));
                  view_history.setVisibility(View.GONE);
                  view_new.setVisibility(View.VISIBLE);
                  status = "1";
                  getMessageList(status,page);
                  break;
             case R.id.tv_history_message:
                  tv_new_message.setTextColor(getResources().getColor(R.color.text_cc));
                  tv_history_message.setTextColor(getResources().getColor(R.color.yellow));
                  view_history.setVisibility(View.VISIBLE);
                  view_new.setVisibility(View.GONE);
                  status = "2";
                  getMessageList(status,page);
                  break;
             default:
                  break;
        }
    }

	private void getMessageList(String status,int pagenumber) {
		showDialog();
		// Snapshot of the list this request belongs to. It is compared by identity in the
		// callback, because onResume or onClick may assign a new list while the request is in
		// flight.
		final List<HashMap<String, String>> target = hashMaps;
		RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("uid",LocalParameter.getInstance().getUid());
        requestParams.addBodyParameter("token",LocalParameter.getInstance().getToken());
        requestParams.addBodyParameter("page",""+pagenumber);
        // The page size is fixed at 10 rows per request.
        requestParams.addBodyParameter("pagesize","10");
        requestParams.addBodyParameter("client_type","1");
        requestParams.addBodyParameter("device_type","1");
        requestParams.addBodyParameter("status",status);
        requestParams.addBodyParameter("user_type","1");
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.USERMESSAGE,requestParams,new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
		                  // The footer and dialog are cleared before the stale check, so they
		                  // close even when the reply is thrown away.
		                  mListView.onLoadComplete();
		                  stopDialog();
		                  if (target != hashMaps) {
		                      return;
		                  }
		                  com.alibaba.fastjson.JSONObject object=JSON.parseObject(responseInfo.result);
		                  // Code 10008 is the success case. A missing status object throws and
		                  // falls to the catch below.
		                  if(object.getJSONObject("status").getIntValue("code")== 10008){//成功了
		                      //{"status":{"version":"1.0","code":10008,"msg":"成功"},"data":{"msg":{"current_pages":1,"pages":1,"data":[{"id":1,"title":"资质审核已通过","message_type":"资质审核","img_title":"","status":1,"send_time":1422003300,"view_time":0,"user_id":1}],"num":1}}}
		                      pagecount = object.getJSONObject("data").getJSONObject("msg").getInteger("pages");
		                      JSONArray jsonArray =  object.getJSONObject("data").getJSONObject("msg").getJSONArray("data");
		                      for(int i = 0 ; i < jsonArray.size() ; i++){
		                          JSONObject j = jsonArray.getJSONObject(i);
		                          HashMap<String, String> hashMap = new HashMap<String, String>();
		                          hashMap.put("id",j.getString("id"));
		                          hashMap.put("message_type",j.getString("message_type"));
		                          hashMap.put("send_time",j.getString("send_time"));
		                          hashMap.put("status",j.getString("status"));
		                          hashMap.put("title",j.getString("title"));
		                          hashMap.put("user_id",j.getString("user_id"));
		                          hashMap.put("view_time",j.getString("view_time"));
		                          hashMap.put("img_title",j.getString("img_title"));
		                          // Appends to hashMaps, which here is the same list as target.
		                          // Rows from successive pages therefore accumulate in order.
		                          hashMaps.add(hashMap);
		                      }
		                      // The adapter must be given the current list, because a reset
		                      // replaced the list object it was built with.
		                      listAdapter.setHashMaps(hashMaps);
		                      listAdapter.notifyDataSetChanged();
		                      page = page + 1;
                  }else if (object.getJSONObject("status").getIntValue("code") == 10001){
                		  Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                		  // Code 10001 exits the app and opens LoginActivity through the
                		  // application context. That context is not an activity, so
                		  // FLAG_ACTIVITY_NEW_TASK is required to start it.
                		  App.getInstance().AppExit();
                          Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                          i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                          App.getInstance().getApplicationContext().startActivity(i);
                  } else{
                      Toast.makeText(getApplicationContext(), object.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                      listAdapter.setHashMaps(hashMaps);
                      listAdapter.notifyDataSetChanged();
                  }
					} catch (Exception e) {
						// Parse errors are only printed. page and pagecount keep their earlier
						// values, so the next load-more asks for the same page again.
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					// A network failure also leaves page unchanged and ends both the dialog and
					// the footer.
					stopDialog();
					mListView.onLoadComplete();
					Toast.makeText(getApplicationContext(),"获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
				}
			});
	}

	/**
     * 返回键点击事件，回到桌面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the home screen instead of finishing this activity, and returns true so the
        // key is consumed. Every other key goes to the default handling.
        boolean isExit = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            isExit = true;
        } else {
            isExit = super.onKeyDown(keyCode, event);
        }
        return isExit;
    }
}
