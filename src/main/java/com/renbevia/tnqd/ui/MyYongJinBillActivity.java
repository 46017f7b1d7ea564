/*
 * Shows the commission income bill as an endless list, requesting one page at a time from
 * PathConfig.YONGJINGBILL. Each successful page is appended to objyongjin, the same array the
 * adapter holds, and the adapter is then given it again and told to redraw. page and totalPage
 * gate the load-more listener. There is no refresh, so rows accumulate for the life of the screen.
 * A status of 10001 exits the app and opens the login screen.
 */
package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.adapter.YongJinBillsAdapter;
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
 * 我的佣金账单
 */
public class MyYongJinBillActivity extends TnBaseActivity {
	private CustomListView mListView;
	/**
	 * Grows with every successful page and is never cleared; the adapter is built over this same
	 * instance.
	 */
	private JSONArray objyongjin = new JSONArray();
	private YongJinBillsAdapter adapter;
	private int page = 1;
	/**
	 * Stays 0 until the first successful reply, so a load-more before then only shows the no-more
	 * toast.
	 */
	private int totalPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myyongjin_bills);
		initBackBtn();
		setTitle("佣金收入");
		findView();
	}

	private void findView() {
		mListView = (CustomListView) findViewById(R.id.lv_list_view);
		// 加载数据
		loadBills();
		adapter = new YongJinBillsAdapter(this, this.objyongjin);
		mListView.setAdapter(adapter);
		mListView.setonLoadListener(new CustomListView.OnLoadListener() {
			@Override
			public void onLoad() {
				// After the last page loads, page exceeds totalPage; for example, pages = 2 leaves
				// page at 3 after two loads, and 2 < 3 stops further requests.
				if (totalPage < page) {
					Toast.makeText(getApplicationContext(), "已经没有更多数据了",
							Toast.LENGTH_SHORT).show();
					mListView.onLoadComplete();
				} else {
					loadBills();
				}
			}
		});

	}

	protected void initUiInfo(JSONArray dataObj) {
		adapter.setData(dataObj);
		adapter.notifyDataSetChanged();
	}
	
	private void loadBills() {
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("token", LocalParameter.getInstance().getToken());
		params.addBodyParameter("client_type", "1");
		params.addBodyParameter("device_type", "1");
		// The page number is sent as a decimal string.
		params.addBodyParameter("page", page + "");
		params.addBodyParameter("user_type", "1");
		
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.YONGJINGBILL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							stopDialog();
							Log.e("TAG", "佣金账单：" + responseInfo.result);
							JSONObject obj = JSON.parseObject(responseInfo.result);
							if (obj.getJSONObject("status").getIntValue("code") == 10008) {
								// Rows sit under data.msg.data, while the page count is read from
								// data.msg.pages.
								JSONArray dataObj = obj.getJSONObject("data").getJSONObject("msg").getJSONArray("data");
								for (int i = 0; i < dataObj.size(); i++) {
									objyongjin.add(dataObj.get(i));
								}
								initUiInfo(objyongjin);
								totalPage = obj.getJSONObject("data").getJSONObject("msg").getIntValue("pages");
								page++;
							} else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
								Toast.makeText(getApplicationContext(), "请重新登陆",Toast.LENGTH_SHORT).show();
								// The app is exited through App before LoginActivity starts;
								// NEW_TASK is needed because the start comes from the application
								// context, not an activity.
								App.getInstance().AppExit();
								Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								App.getInstance().getApplicationContext().startActivity(i);
							} else {
								Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"),Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs after the try block so the footer is reset even when parsing fails.
						mListView.onLoadComplete();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						stopDialog();
						mListView.onLoadComplete();
						Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络",Toast.LENGTH_SHORT).show();
					}
				});
	}
}
