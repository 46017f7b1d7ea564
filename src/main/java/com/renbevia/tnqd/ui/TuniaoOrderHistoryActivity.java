/*
 * Lists the user's order history in three tabs (ONTIME, DELAY, NOFINISH) that share one
 * CustomListView and one adapter. Each tab keeps its own next-page number, total page count and
 * accumulated JSONArray. listMyOrdersHistory posts the current tab's page and type, appends the
 * returned rows to that tab's array and advances its page. Tab taps and onResume call
 * initViewInfo, which highlights the tab and loads; the list's load callback fetches further pages
 * until the server's page count is passed.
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
import com.renbevia.tnqd.adapter.TuniaoQdHistoryAdapter;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorlavik.mylib.listview.CustomListView;

public class TuniaoOrderHistoryActivity extends TnBaseActivity implements View.OnClickListener {

	private TextView mTvOnTime;
	private TextView mTvDelay;
	private TextView mTvNoFinish;
	private CustomListView mListView;
	private TuniaoQdHistoryAdapter adapter;
	/**
	 * The flag extra must equal one of these values; the if-chains below treat any other value as
	 * NOFINISH.
	 */
	public static final String ONTIME = "ONTIME";
	public static final String DELAY = "DEALY";
	public static final String NOFINISH = "NOFINISH";
	/**
	 * Next page to request for each tab, starting at 1; it advances only after a successful
	 * response.
	 */
	private int pageOntime = 1;
	private int pageDelay = 1;
	private int pageNoFinish = 1;
	/**
	 * Page counts from the last response's pages field; each stays 0 until its tab's first
	 * response arrives.
	 */
	private int totalPageOntime;
	private int totalPageDelay;
	private int totalPageNoFinish;

	private String title;

	private String flag = ONTIME;
	/**
	 * Rows loaded so far for each tab; null means the tab has not loaded since the last onResume,
	 * and the next response creates the array.
	 */
	private JSONArray OntimeArray;
	private JSONArray DelayArray;
	private JSONArray NoFinishArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order_detail_history);
		initBackBtn();
		title = getIntent().getStringExtra("title");
		setTitle(title);
		flag = getIntent().getStringExtra("flag");
		findView();
		// The adapter starts empty; rows arrive after onResume, which follows onCreate.
		adapter = new TuniaoQdHistoryAdapter(this, flag, new JSONArray());
		mListView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pages and arrays are reset so each return to the screen starts again from page 1; the
		// totals are kept until the next response overwrites them.
		pageOntime = 1;
		pageDelay = 1;
		pageNoFinish = 1;
		OntimeArray = null;
		DelayArray = null;
		NoFinishArray = null;
		initViewInfo(flag);
	}

	private void findView() {
		mTvOnTime = (TextView) findViewById(R.id.tv_history_left);
		mTvDelay = (TextView) findViewById(R.id.tv_history_center);
		mTvNoFinish = (TextView) findViewById(R.id.tv_history_right);
		mListView = (CustomListView) findViewById(R.id.lv_list_view);
		mTvOnTime.setOnClickListener(this);
		mTvDelay.setOnClickListener(this);
		mTvNoFinish.setOnClickListener(this);
		mListView.setonLoadListener(new CustomListView.OnLoadListener() {

			@Override
			public void onLoad() {
				// Loads more only while the tab's next page is within its total; before the tab's
				// first response the total is 0, so a load then reports no more data.
				if (flag.equals(ONTIME)) {
					if (pageOntime <= totalPageOntime) {
						listMyOrdersHistory();
					} else {
						Toast.makeText(getApplicationContext(), "已经没有更多数据了", Toast.LENGTH_SHORT).show();
						mListView.onLoadComplete();
					}
				} else if (flag.equals(DELAY)) {
					if (pageDelay <= totalPageDelay) {
						listMyOrdersHistory();
					} else {
						Toast.makeText(getApplicationContext(), "已经没有更多数据了", Toast.LENGTH_SHORT).show();
						mListView.onLoadComplete();
					}
				} else {
					if (pageNoFinish <= totalPageNoFinish) {
						listMyOrdersHistory();
					} else {
						Toast.makeText(getApplicationContext(), "已经没有更多数据了", Toast.LENGTH_SHORT).show();
						mListView.onLoadComplete();
					}
				}
			}
		});
	}

	/**
	 * Switching tabs keeps that tab's page counter and array, so returning to a tab already loaded
	 * requests its next page and appends it instead of reloading page 1.
	 */
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_history_left:
			flag = ONTIME;
			initViewInfo(ONTIME);
			break;
		case R.id.tv_history_center:
			flag = DELAY;
			initViewInfo(DELAY);
			break;
		case R.id.tv_history_right:
			flag = NOFINISH;
			initViewInfo(NOFINISH);
			break;
		default:
			break;
		}
	}

	/**
	 * Colours the selected tab yellow and the others gray, then requests; any value other than
	 * ONTIME or DELAY selects NOFINISH.
	 */
	private void initViewInfo(String result) {
		if (ONTIME.equals(result)) {
			mTvOnTime.setTextColor(getResources().getColor(R.color.yellow));
			mTvDelay.setTextColor(getResources().getColor(R.color.lighter_gray));
			mTvNoFinish.setTextColor(getResources().getColor(R.color.lighter_gray));
			listMyOrdersHistory();
		} else if (DELAY.equals(result)) {
			mTvOnTime.setTextColor(getResources().getColor(R.color.lighter_gray));
			mTvDelay.setTextColor(getResources().getColor(R.color.yellow));
			mTvNoFinish.setTextColor(getResources().getColor(R.color.lighter_gray));
			listMyOrdersHistory();
		} else {
			mTvOnTime.setTextColor(getResources().getColor(R.color.lighter_gray));
			mTvDelay.setTextColor(getResources().getColor(R.color.lighter_gray));
			mTvNoFinish.setTextColor(getResources().getColor(R.color.yellow));
			listMyOrdersHistory();
		}
	}

	private void listMyOrdersHistory() {
		String page;
		String type;
		// Maps the tab to the request type: ONTIME sends 3, DELAY sends 4, and anything else sends
		// 6.
		if (flag.equals(ONTIME)) {
			page = pageOntime + "";
			type = "3";
		} else if (flag.equals(DELAY)) {
			page = pageDelay + "";
			type = "4";
		} else {
			page = pageNoFinish + "";
			type = "6";
		}
		showDialog();
		Log.e("TAG", "type==" + type);
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
		params.addBodyParameter("page", page);
		params.addBodyParameter("type", type);
		params.addBodyParameter("user_type", "1");

		// Captured so the response goes into the tab that asked for it even if the user has
		// switched since; the adapter is updated only when that tab is still current.
		final String reqFlag = flag;
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.ORDERS, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// The loading indicator and dialog are cleared before parsing, so they are
					// dismissed even if parsing throws.
					mListView.onLoadComplete();
					stopDialog();
					JSONObject obj = JSON.parseObject(responseInfo.result);
					Log.e("TAG", responseInfo.result);
					if (obj.getJSONObject("status").getIntValue("code") == 10008) {
						JSONArray array = obj.getJSONObject("data").getJSONObject("msg").getJSONArray("data");

						if (reqFlag.equals(ONTIME)) {
							if (OntimeArray == null) {
								OntimeArray = new JSONArray();
							}
							for (int i = 0; i < array.size(); ++i) {
								OntimeArray.add(array.get(i));
							}
							if (reqFlag.equals(flag)) {
								adapter.setData(flag, OntimeArray);
							}
							// With pages 3, successive loads move pageOntime from 1 to 2, 3 and
							// then 4; at 4 the check in onLoad fails. With pages 0 the counter
							// stays at 1.
							totalPageOntime = obj.getJSONObject("data").getJSONObject("msg").getIntValue("pages");
							if (totalPageOntime >= pageOntime) {
								pageOntime++;
							}

						} else if (reqFlag.equals(DELAY)) {
							if (DelayArray == null) {
								DelayArray = new JSONArray();
							}
							for (int i = 0; i < array.size(); ++i) {
								DelayArray.add(array.get(i));
							}
							if (reqFlag.equals(flag)) {
								adapter.setData(flag, DelayArray);
							}
							totalPageDelay = obj.getJSONObject("data").getJSONObject("msg").getIntValue("pages");
							if (totalPageDelay >= pageDelay) {
								pageDelay++;
							}
						} else {
							if (NoFinishArray == null) {
								NoFinishArray = new JSONArray();
							}
							for (int i = 0; i < array.size(); ++i) {
								NoFinishArray.add(array.get(i));
							}
							if (reqFlag.equals(flag)) {
								adapter.setData(flag, NoFinishArray);
							}
							totalPageNoFinish = obj.getJSONObject("data").getJSONObject("msg").getIntValue("pages");
							if (totalPageNoFinish >= pageNoFinish) {
								pageNoFinish++;
							}
						}
						adapter.notifyDataSetChanged();
					} else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
						Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
						// Same relogin flow as the detail screen: exit the app, then start
						// LoginActivity from the application context with NEW_TASK.
						App.getInstance().AppExit();
						Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						App.getInstance().getApplicationContext().startActivity(i);
					} else {
						// Empties the list of whichever tab is current when the response arrives,
						// which may differ from reqFlag, then shows the server's message.
						adapter.setData(flag, new JSONArray());
						adapter.notifyDataSetChanged();
						Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"),
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Page counters and arrays are left untouched, so the next load retries the same
				// page.
				stopDialog();
				mListView.onLoadComplete();
				Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
			}

		});

	}
}
