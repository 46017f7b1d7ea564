/*
 * Shows one delivery order's details. The intent's order JSON supplies only the id, which
 * loadOrderInfo posts with the stored uid and ucode to fetch the full record. On a success code,
 * the record's data.msg object goes to initInfo, which fills the text views and attaches click
 * handlers: the dialer for either phone, and map directions for either address. onCreate must run
 * findView before loadOrderInfo, because findView sets num and the request sends it.
 */
package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.ToolUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.Date;

public class TuniaoOrderDetailActivity extends TnBaseActivity {

	private TextView mTvSendAddrss;
	private TextView mTvReceiveAddress;
	private TextView mTvReceivePhone;
	private TextView mTvSendPhone;
	private TextView mTvLastTime;
	private TextView mTvBagWeight;
	private TextView mTvBagBig;
	private TextView mTvBagPrice;
	private TextView mTvExpenses;
	private TextView mTvTips;
	private TextView mTvLastSendTime;
	private TextView mTvLastReceiveTime;
	private TextView mTvOrderNum;
	/**
	 * Raw JSON string from the intent extra "obj"; only its "id" field is read.
	 */
	private String obj;
	/**
	 * Order id from the extra's "id" field, sent as the "num" parameter to the detail endpoint.
	 */
	private String num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		initBackBtn();
		setTitle("订单详情");
		findView();
		loadOrderInfo();
	}

	private void findView() {
		obj = getIntent().getStringExtra("obj");
		final JSONObject jsonobj = JSON.parseObject(obj);
		mTvSendAddrss = (TextView) findViewById(R.id.tv_send_address);
		mTvSendPhone = (TextView) findViewById(R.id.tv_send_phone);
		mTvReceiveAddress = (TextView) findViewById(R.id.tv_receive_address);
		mTvReceivePhone = (TextView) findViewById(R.id.tv_receive_phone);
		mTvLastTime = (TextView) findViewById(R.id.tv_last_time);

		mTvOrderNum = (TextView) findViewById(R.id.tv_order_num);
		mTvBagWeight = (TextView) findViewById(R.id.tv_bag_weight);
		mTvBagBig = (TextView) findViewById(R.id.tv_bag_big);
		mTvBagPrice = (TextView) findViewById(R.id.tv_bag_price);
		mTvExpenses = (TextView) findViewById(R.id.tv_expenses);
		mTvTips = (TextView) findViewById(R.id.tv_tip);
		mTvLastSendTime = (TextView) findViewById(R.id.tv_last_send);
		mTvLastReceiveTime = (TextView) findViewById(R.id.tv_last_receive);
		num = jsonobj.getString("id");
	}

	/**
	 * Treats a package as installed when its directory under /data/data exists; the address
	 * handlers use this to choose between the map app and the web directions page.
	 */
	private boolean isInstallByread(String packageName) {
		return new File("/data/data/" + packageName).exists();
	}

	/**
	 * Fills the views from the fetched record and wires the click handlers; jsonobj is final so
	 * the listeners can read lat/lng and rlat/rlng when tapped later.
	 */
	private void initInfo(final JSONObject jsonobj) {

		mTvSendAddrss.setText(jsonobj.getString("laddr"));
		mTvSendPhone.setText(jsonobj.getString("lphone"));
		mTvReceiveAddress.setText(jsonobj.getString("raddr"));
		mTvReceivePhone.setText(jsonobj.getString("rphone"));
		// lastest_time is multiplied by 1000 to give the milliseconds Date expects, then shown as
		// hours:minutes. fastjson's getLong returns a boxed Long, so a missing key throws on
		// unboxing; the exception reaches the catch in onSuccess and the views after it stay
		// unset.
		mTvLastTime.setText(ToolUtils.formatDate("HH:mm", new Date(jsonobj.getLong("lastest_time") * 1000)));
		mTvBagWeight.setText(jsonobj.getString("weight") + "KG");
		String big = jsonobj.getString("big");
		mTvBagBig.setText(big);
		mTvBagPrice.setText(jsonobj.getString("price"));
		// One decimal place after the 0.85 factor: expenses 10 shows 8.5, and 12 shows 10.2.
		DecimalFormat df = new DecimalFormat("0.0");
		mTvExpenses.setText(df.format(jsonobj.getDouble("expenses") * 0.85));
		// Tip is read in its own try so a missing or non-numeric tip shows "0" instead of stopping
		// the rendering; a tip of 2 shows 1.7.
		try {
			double tip = jsonobj.getDouble("tip");// 小费
			if (tip == 0) {
				mTvTips.setText("0");
			} else {
				mTvTips.setText(df.format(tip * 0.85));
			}
		} catch (Exception e) {
			mTvTips.setText("0");
		}

		// Integer division by 60 truncates, so 150 is shown as 2.
		mTvLastSendTime.setText("" + jsonobj.getLong("lastest_time_pour") / 60);
		mTvLastReceiveTime.setText("" + jsonobj.getLong("lastest_time_delay") / 60);
		mTvOrderNum.setText(jsonobj.getString("num"));
		// Status 5 reveals the unfinished row and divider and fills in the reason; for other
		// statuses they stay as the layout defines them.
		if (jsonobj.getIntValue("status") == 5) {
			findViewById(R.id.ll_unfinish).setVisibility(View.VISIBLE);
			findViewById(R.id.v_unfinish).setVisibility(View.VISIBLE);
			TextView mTvReason = (TextView) findViewById(R.id.tv_unfinish_reason);
			mTvReason.setText(jsonobj.getString("reason"));
		}

		// ACTION_DIAL only opens the dialer with the shown number filled in; it does not place the
		// call.
		mTvSendPhone.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 用intent启动拨打电话
				Uri uri = Uri.parse("tel:" + mTvSendPhone.getText().toString());
				Intent it = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(it);
			}
		});

		mTvReceivePhone.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 用intent启动拨打电话
				Uri uri = Uri.parse("tel:" + mTvReceivePhone.getText().toString());
				Intent it = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(it);
			}
		});

		// Asks for walking directions to lat,lng. If the package directory exists, it uses the
		// app's intent URI. Otherwise it opens the web directions page, using the stored device
		// latitude and longitude as the origin.
		mTvSendAddrss.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// goto百度地图
				String uri = "intent://map/direction?" + "destination=" + jsonobj.getString("lat") + ","
						+ jsonobj.getString("lng")
						+ "&mode=walking&region=宜昌&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
				Intent intent;
				try {
					// Intent.getIntent parses the intent: URI form; a URISyntaxException is only
					// printed, so nothing opens.
					intent = Intent.getIntent(uri);
					if (isInstallByread("com.baidu.BaiduMap")) {
						startActivity(intent); // 启动调用
					} else {
						Toast.makeText(TuniaoOrderDetailActivity.this, "请安装百度地图客户端,浏览器打开喔。", Toast.LENGTH_SHORT).show();
						Intent intentWeb = new Intent();
						intentWeb.setAction("android.intent.action.VIEW");

						String url = "http://api.map.baidu.com/direction?" + "origin="
								+ LocalParameter.getInstance().getLatitude() + ","
								+ LocalParameter.getInstance().getLongititude() + "&destination="
								+ jsonobj.getString("lat") + "," + jsonobj.getString("lng")
								+ "&mode=walking&region=宜昌&output=html&src=yourCompanyName|yourAppName";
						Uri content_url = Uri.parse(url);
						intentWeb.setData(content_url);
						startActivity(intentWeb);
					}
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			}
		});
		// Same flow as the sender address but with rlat,rlng; here the URI is parsed only when the
		// app is found.
		mTvReceiveAddress.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// goto百度地图
				String uri = "intent://map/direction?" + "destination=" + jsonobj.getString("rlat") + ","
						+ jsonobj.getString("rlng")
						+ "&mode=walking&region=宜昌&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
				Intent intent;
				try {
					if (isInstallByread("com.baidu.BaiduMap")) {
						intent = Intent.getIntent(uri);
						startActivity(intent); // 启动调用
					} else {
						Toast.makeText(TuniaoOrderDetailActivity.this, "请安装百度地图客户端,浏览器打开喔。", Toast.LENGTH_SHORT).show();
						Intent intentWeb = new Intent();
						intentWeb.setAction("android.intent.action.VIEW");

						String url = "http://api.map.baidu.com/direction?" + "origin="
								+ LocalParameter.getInstance().getLatitude() + ","
								+ LocalParameter.getInstance().getLongititude() + "&destination="
								+ jsonobj.getString("rlat") + "," + jsonobj.getString("rlng")
								+ "&mode=walking&region=宜昌&output=html&src=yourCompanyName|yourAppName";
						Uri content_url = Uri.parse(url);
						intentWeb.setData(content_url);
						startActivity(intentWeb);
					}
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Posts the credentials from LocalParameter, the order num and user_type 1 to ORDER_DETAIL.
	 */
	private void loadOrderInfo() {

		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
		params.addBodyParameter("num", num);
		params.addBodyParameter("user_type", "1");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.ORDER_DETAIL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject obj = JSON.parseObject(responseInfo.result);
					Log.e("msgdata", obj.toString());
					// Code 10008 renders data.msg, 10001 sends the user back to login, and any
					// other code toasts the server's status msg. Exceptions while parsing or
					// rendering are only printed.
					if (obj.getJSONObject("status").getIntValue("code") == 10008) {
						JSONObject objData = obj.getJSONObject("data").getJSONObject("msg");
						initInfo(objData);
					} else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
						Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
						// LoginActivity is started from the application context, which needs
						// FLAG_ACTIVITY_NEW_TASK because that context is not an activity.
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
			public void onFailure(HttpException arg0, String arg1) {
				// Network failure only toasts; the views keep their layout defaults.
				Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
			}
		});

	}

}
