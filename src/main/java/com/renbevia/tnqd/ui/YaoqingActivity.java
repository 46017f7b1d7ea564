/*
 * Shows a paged list of invitation records fetched by POST from the server, appending each page to
 * one shared array. onCreate builds the view, which loads page 1 and registers a load-more
 * listener that requests further pages until the server's page count is passed. The field page
 * tracks the next page to request and advances only in the success callback. A login-expired
 * status exits the app and opens the login screen, and any other non-success status empties the
 * list.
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
import com.renbevia.tnqd.adapter.YaoqingAdapter;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorlavik.mylib.listview.CustomListView;

public class YaoqingActivity extends TnBaseActivity {
	private CustomListView mListView;

	private YaoqingAdapter yaoqingAdapter;

	/**
	 * Next page to request; starts at 1 and is incremented only after a successful response, not
	 * when a request is sent.
	 */
	private int page=1;//当前第几页
	
	/**
	 * Total pages from the last successful response; stays 0 until one arrives.
	 */
	private int pagecount;//总页数
	
	/**
	 * Accumulates rows across pages; created lazily on the first success and handed whole to the
	 * adapter.
	 */
	private JSONArray array ;//全局的数组--方便添加数据
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yaoqing);
        setTitle("邀请记录");

		findView();
		initBackBtn();
	}

	private void findView() {
		mListView = (CustomListView) findViewById(R.id.lv_list_view);

		yaoqingAdapter = new YaoqingAdapter(this, new JSONArray());
		mListView.setAdapter(yaoqingAdapter);
		getYaoqingList(1);
		mListView.setonLoadListener(new CustomListView.OnLoadListener() {
			
			@Override
			public void onLoad() {
				// With pagecount 3, pages 1, 2 and 3 load, page becomes 4, and the next load shows
				// the no-more-data toast instead.
				if (page<=pagecount) {
					getYaoqingList(page);
				}else {
					Toast.makeText(YaoqingActivity.this, "已经没有更多数据了", Toast.LENGTH_SHORT).show();
					mListView.onLoadComplete();
				}
			}
		});
	}
	/**
	 * The argument p is sent as the page number, but the success handler reads the field page to
	 * decide clearing and advancing.
	 */
	private void getYaoqingList(final int p) {

		this.showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("page", p+"");
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("token", LocalParameter.getInstance().getToken());
		params.addBodyParameter("client_type", "1");
		params.addBodyParameter("device_type", "1");

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.INVITER, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// The footer and dialog are closed before parsing, so they close even
							// when parsing throws.
							mListView.onLoadComplete();
							stopDialog();
							JSONObject obj = JSON
									.parseObject(responseInfo.result);
							if (obj.getJSONObject("status").getIntValue("code") == 10008) {
								pagecount = obj.getJSONObject("data").getJSONObject("msg").getInteger("pages");
								JSONArray jsonArray = obj.getJSONObject("data").getJSONObject("msg").getJSONArray("data");
								if (array==null) {
									array = new JSONArray();
								}
								// Clearing on page 1 makes a first-page response replace earlier
								// rows rather than append to them.
								if(page == 1){
									array.clear();
								}
								for(int i = 0;i<jsonArray.size();i++){
									array.add(jsonArray.get(i));
								}
								if (page<=pagecount) {
									page++;
								}
								
								yaoqingAdapter.setJsonArray(array);
								yaoqingAdapter.notifyDataSetChanged();
							} else if (obj.getJSONObject("status").getIntValue(
									"code") == 10001) {
								// 登录失效：退出app并跳转到登录界面
								Toast.makeText(getApplicationContext(),
										"请重新登陆", Toast.LENGTH_SHORT).show();
								// Closes the app's activities, then starts login with a new-task
								// flag because the application context, not an activity, launches
								// it.
								App.getInstance().AppExit();
								Intent i = new Intent(App.getInstance()
										.getApplicationContext(),
										LoginActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								App.getInstance().getApplicationContext()
										.startActivity(i);
							} else {
								Toast.makeText(
										getApplicationContext(),
										obj.getJSONObject("status").getString(
												"msg"), Toast.LENGTH_SHORT)
										.show();
								// Shows the server message and empties the adapter, while the
								// field array keeps its rows.
								yaoqingAdapter.setJsonArray(new JSONArray());
								yaoqingAdapter.notifyDataSetChanged();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						stopDialog();
						mListView.onLoadComplete();
						Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
}
