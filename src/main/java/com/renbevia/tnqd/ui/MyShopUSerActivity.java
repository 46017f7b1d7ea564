/*
 * Shows a paged list of entries fetched ten at a time from PathConfig.MY_SHOPER, in a
 * CustomListView with pull-to-refresh and load-more. nowpage and totalPage are shared by the
 * listeners and the response handler. getData sends nowpage, and a successful reply advances it
 * and stores the server's page count. The load listener compares the two before asking for more. A
 * refresh resets nowpage to 1, so the next reply replaces the list and adapter instead of
 * appending to them.
 */
package com.renbevia.tnqd.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.adapter.MyShoperAdapter;
import com.renbevia.tnqd.bean.MyShoperBean;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 我的用户界面
 * */
public class MyShopUSerActivity extends TnBaseActivity {
	private CustomListView lv_shoper;
	private ArrayList<MyShoperBean> list;
	private MyShoperAdapter adapter;
	/**
	 * Next page to request; starts at 1 and is incremented only after a successful reply with
	 * status 10008.
	 */
	private int nowpage=1;
	/**
	 * Page count from the last successful reply; it stays 0 until then, so a load-more before the
	 * first success only shows the no-more toast.
	 */
	private int totalPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopuser);
		initBackBtn();
		setTitle("我的用户");
		lv_shoper = (CustomListView)findViewById(R.id.lv_shoper);
		getData();
		lv_shoper.setonRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				nowpage=1;
				getData();
			}
		});
		lv_shoper.setonLoadListener(new CustomListView.OnLoadListener() {
			@Override
			public void onLoad() {
				// Example: with pages = 3, after pages 1 to 3 load nowpage is 4, so 4 <= 3 fails
				// and the toast is shown instead of a request.
				if(nowpage<=totalPage){
					getData();
				}else{
					Toast.makeText(MyShopUSerActivity.this, "已经没有更多数据了", Toast.LENGTH_SHORT).show();
					// No request is made on this branch, so the load-more footer has to be ended
					// here.
					lv_shoper.onLoadComplete();
				}
			}
		});
	}
	
	public void getData(){
		showDialog();
		String page = "";
		page += nowpage;
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("token", LocalParameter.getInstance().getToken());
		params.addBodyParameter("client_type", "1");
		params.addBodyParameter("device_type", "1"); 
		// The page number goes out as first_row, with 10 rows per page in list_rows.
		params.addBodyParameter("first_row",page);
		params.addBodyParameter("list_rows", "10");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.MY_SHOPER, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	// Both list states are ended on every reply, whichever gesture started the
            	// request.
            	stopDialog();
            	lv_shoper.onLoadComplete();
            	lv_shoper.onRefreshComplete();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String code = json.getJSONObject("status").getString("code");
					if("10008".equals(code)){
						// A first-page reply drops the old rows, so a refresh does not append to
						// data from before it.
						if(nowpage==1){
							list = null;
						}
						if(list == null){
							list = new ArrayList<MyShoperBean>();
						}
						JSONArray jsonArray = json.getJSONObject("data").getJSONArray("msg");
						for(int x=0;x<jsonArray.length();x++){
							JSONObject jsonBean = (JSONObject) jsonArray.get(x);
							MyShoperBean bean = new MyShoperBean();
							String money = jsonBean.getString("allmoney");
							String phone = jsonBean.getString("phone");
							String id = jsonBean.getString("pid");
							String time = jsonBean.getString("settlement_time");
							String face = jsonBean.getString("face");
							bean.setId(id);
							bean.setTime(time);
							bean.setMoney(money);
							bean.setPhone(phone);
							bean.setFace(face);
							list.add(bean);
						}
						// Page 1 builds a new adapter over the fresh list; later pages hand the
						// grown list to the existing adapter.
						if(nowpage==1){
							adapter = new MyShoperAdapter(MyShopUSerActivity.this, list);
							lv_shoper.setAdapter(adapter);
						}else{
							adapter.setBeanData(list);
						}
						nowpage++;
						totalPage = Integer.parseInt(json.getJSONObject("data").getString("pages"));
						
					}else{
						// Any status other than 10008 only shows the raw code; the list and page
						// counters stay as they were.
						Toast.makeText(MyShopUSerActivity.this, json.getJSONObject("status").getString("code"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
            @Override
            public void onFailure(HttpException error, String msg) {
            	stopDialog();
            	lv_shoper.onLoadComplete();
            	lv_shoper.onRefreshComplete();
            	Toast.makeText(MyShopUSerActivity.this, "网络请求失败，请重试！", Toast.LENGTH_SHORT).show();
            }
		});
	}

}
