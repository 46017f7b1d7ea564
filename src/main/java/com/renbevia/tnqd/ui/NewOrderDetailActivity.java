/*
 * Loads one order's details from the server, shows them in a list with header and footer views,
 * and lets the user claim the order. initView takes the order id from the "obj" extra and the
 * screen mode from the "type" extra, builds the list, and calls loadOrderInfo. On status 10008 the
 * response's data.msg object goes to setView, which fills the views, picks the fee rows by
 * "pai_ui", stores the coordinates for navigation and, when there is a voice note, downloads it
 * for onPlay. The claim button is visible only when type is "0"; it posts the same credentials and
 * id through qdPost.
 */
package com.renbevia.tnqd.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.AMapException;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.NaviPara;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.adapter.OrderDetailAdapter;
import com.renbevia.tnqd.service.TtsService;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.MediaPlayUtil;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.ToolUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Date;

/**
 * View fields are looked up once in initView and written only by setView. num and type come from
 * the launching intent and are read by every later step.
 */
public class NewOrderDetailActivity extends TnBaseActivity implements View.OnClickListener {

	/**
	 * Captured when the instance is created. It is used only to build the adapter.
	 */
	private Context context = NewOrderDetailActivity.this;
	private ListView lv_detail;
	/**
	 * Holds the "id" field of the order JSON passed in the intent. Both requests send it as the
	 * "num" parameter.
	 */
	private String num;
	private TextView tv_num;
	private TextView tv_laddr;
	private TextView tv_lphone;
	private TextView tv_qname;
	private TextView tv_phone;
	private TextView tv_qy;
	private TextView tv_xdsj;
	private TextView tv_qhsj;
	private View lay_qhsj;
	private View lay_qdsj;
	private TextView tv_lastest_time;
	private TextView tv_lastest_m;
	private TextView tv_goods;
	private TextView tv_allmoney;
	private TextView tv_jl;
	private TextView tv_qdshj;
	private TextView tv_zhongliang;
	private TextView tv_tiji;
	private TextView tv_labelname;
	private OrderDetailAdapter adapter;
	private Button btn_tn_qd;
	private ImageView f_phone_img;
	private ImageView q_phone_img;
	private ImageView send_map_img;

	private ImageView img_luyin;

	private MediaPlayUtil mMediaPlayUtil;
	private AnimationDrawable mImageAnim;

	private View layout_huoche;
	private View layout_bx;
	private View lay_luyin;
	private View layout_fwf;
	private View layout_yf;
	private View layout_weiwancheng;

	private TextView tv_yuanying;
	private TextView tv_zzcc;
	private TextView tv_bx;
	private TextView tv_bz;
	private TextView tv_fwf;
	/**
	 * "0" shows the claim button and "NOFINISH" shows the cancellation-reason row. Any other
	 * value, including null, hides both.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_neworder);
		setTitle("订单详情");
		initBackBtn();

		// The request started inside initView writes to views, so this call must come after
		// setContentView.
		initView();
	}

	private void initView() {
		mMediaPlayUtil = MediaPlayUtil.getInstance();
		// Only the id is read from the passed order. Every displayed field is fetched again from
		// the server.
		num = JSON.parseObject(getIntent().getStringExtra("obj")).getString(
				"id");

		// If the extra is absent, type is null. That matches neither "0" nor "NOFINISH", so the
		// button and the cancellation row are both hidden.
		try {
			type = getIntent().getStringExtra("type");
		} catch (Exception e) {
			type = "-1";
		}
		lv_detail = (ListView) findViewById(R.id.lv_detail);
		btn_tn_qd = (Button) findViewById(R.id.btn_tn_qd);
		adapter = new OrderDetailAdapter(context, new JSONArray());
		// Header and footer are inflated without a parent. Their child views are therefore looked
		// up on these roots and not on the activity.
		View headerView = View.inflate(this, R.layout.order_header, null);
		View footerView = View.inflate(this, R.layout.order_footer, null);

		tv_num = (TextView) headerView.findViewById(R.id.tv_num);
		tv_laddr = (TextView) headerView.findViewById(R.id.tv_laddr);
		tv_lphone = (TextView) headerView.findViewById(R.id.tv_lphone);
		tv_qname = (TextView) headerView.findViewById(R.id.tv_qname);
		tv_phone = (TextView) headerView.findViewById(R.id.tv_phone);
		f_phone_img = (ImageView) headerView.findViewById(R.id.f_phone_img);
		q_phone_img = (ImageView) headerView.findViewById(R.id.q_phone_img);
		send_map_img = (ImageView) headerView.findViewById(R.id.send_map_img);
		tv_qy = (TextView) headerView.findViewById(R.id.tv_qy);
		tv_xdsj = (TextView) headerView.findViewById(R.id.tv_xdsj);
		tv_qhsj = (TextView) headerView.findViewById(R.id.tv_qhsj);
		lay_qhsj = headerView.findViewById(R.id.lay_qhsj);

		tv_lastest_time = (TextView) footerView
				.findViewById(R.id.tv_lastest_time);
		tv_goods = (TextView) footerView.findViewById(R.id.tv_goods);
		tv_allmoney = (TextView) footerView.findViewById(R.id.tv_allmoney);
		tv_jl = (TextView) footerView.findViewById(R.id.tv_jl);
		tv_qdshj = (TextView) footerView.findViewById(R.id.tv_qdshj);
		tv_lastest_m = (TextView) footerView.findViewById(R.id.tv_lastest_m);
		layout_huoche = footerView.findViewById(R.id.layout_huoche);

		tv_zhongliang = (TextView) footerView.findViewById(R.id.tv_zhongliang);
		tv_tiji = (TextView) footerView.findViewById(R.id.tv_tiji);
		tv_labelname = (TextView) footerView.findViewById(R.id.tv_labelname);

		layout_weiwancheng = footerView.findViewById(R.id.layout_weiwancheng);
		tv_yuanying = (TextView) footerView.findViewById(R.id.tv_yuanying);

		tv_zzcc = (TextView) footerView.findViewById(R.id.tv_zzcc);
		tv_bz = (TextView) footerView.findViewById(R.id.tv_bz);
		tv_bx = (TextView) footerView.findViewById(R.id.tv_bx);
		tv_fwf = (TextView) footerView.findViewById(R.id.tv_fwf);
		layout_fwf = footerView.findViewById(R.id.layout_fwf);
		layout_yf = footerView.findViewById(R.id.layout_yf);
		layout_bx = footerView.findViewById(R.id.layout_bx);
		img_luyin = (ImageView) footerView.findViewById(R.id.img_luyin);
		lay_luyin = footerView.findViewById(R.id.lay_luyin);
		lay_qdsj = footerView.findViewById(R.id.lay_qdsj);

		// Header and footer are added before setAdapter because older platform versions reject
		// addHeaderView after an adapter is set.
		lv_detail.addHeaderView(headerView);
		lv_detail.addFooterView(footerView);
		lv_detail.setAdapter(adapter);

		if ("0".equals(type)) {
			btn_tn_qd.setVisibility(View.VISIBLE);
		} else {
			btn_tn_qd.setVisibility(View.GONE);
		}

		// The request runs asynchronously. The header and footer keep their layout contents until
		// setView runs in the success callback.
		loadOrderInfo();

		q_phone_img.setOnClickListener(this);
		f_phone_img.setOnClickListener(this);

		send_map_img.setOnClickListener(this);
		btn_tn_qd.setOnClickListener(this);
	}

	/**
	 * Fields read with getString or getDoubleValue tolerate a missing key. A missing "grab",
	 * "order_cancel_type" (in NOFINISH mode), "time", "lastest_time" or "distance" throws out of
	 * this method. The exception reaches the catch in loadOrderInfo, and later views are left
	 * unset.
	 */
	private void setView(JSONObject objData) {
		tv_num.setText(objData.getString("num"));

		// 预约
		if ("2".equals(objData.getString("is_book"))) {
			// Only is_book "2" gets this label. Any other value, including a missing key, gets the
			// other label.
			tv_qy.setText("预约订单");
		} else {
			tv_qy.setText("马上订单");
		}
		// 未完成
		if ("NOFINISH".equals(type)) {
			layout_weiwancheng.setVisibility(View.VISIBLE);
			// Reached only in NOFINISH mode, and "order_cancel_type" must then be present.
			tv_yuanying
					.setText(objData.getJSONObject("order_cancel_type")
							.getString("des"));
		} else {
			layout_weiwancheng.setVisibility(View.GONE);
		}

		// 下单时间
		tv_xdsj.setText(ToolUtils.formatDate("yyyy年MM月dd日 HH:mm:ss", new Date(
				objData.getLong("time") * 1000)));

		// 取货
		try {
			// collect_time is a string of epoch seconds, and it is multiplied by 1000 for Date;
			// for example "60" becomes 60000 ms. A missing order_send gives a
			// NullPointerException, and a non-numeric value gives a NumberFormatException. Either
			// way the catch hides the row.
			String collect_time = objData.getJSONObject("order_send")
					.getString("collect_time");
			if (!TextUtils.isEmpty(collect_time)) {
				lay_qhsj.setVisibility(View.VISIBLE);
				tv_qhsj.setText("取货时间："
						+ ToolUtils.formatDate("yyyy年MM月dd日 HH:mm:ss",
								new Date(Long.parseLong(collect_time) * 1000)));
			} else {
				lay_qhsj.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			lay_qhsj.setVisibility(View.GONE);
		}

		// The two address parts are joined with two spaces. A missing part prints as the text
		// "null".
		tv_laddr.setText(objData.getString("laddr") + "  "
				+ objData.getString("laddr_more"));
		tv_lphone.setText(objData.getString("lphone"));

		try {
			// The row is made visible first so it stays shown on success. If take_time is missing,
			// unboxing the null Long throws, and the catch hides the row again.
			lay_qdsj.setVisibility(View.VISIBLE);
			tv_qdshj.setText(ToolUtils.formatDate("yyyy年MM月dd日 HH:mm:ss",
					new Date(objData.getLong("take_time") * 1000)));
		} catch (Exception e) {
			lay_qdsj.setVisibility(View.GONE);
		}
		// 最新时间
		tv_lastest_time.setText(ToolUtils.formatDate("yyyy年MM月dd日 HH:mm:ss",
				new Date(objData.getLong("lastest_time") * 1000)));
		// 到达时间
		tv_lastest_m.setText(ToolUtils.formatDate("yyyy年MM月dd日 HH:mm:ss",
				new Date(objData.getLong("lastest_time_m") * 1000)));
		tv_goods.setText(objData.getString("goods"));// 物品分类
		// distance is metres as a string and is divided as a float. For example "2500" becomes 2.5
		// and shows "2.5km"; a missing value throws.
		tv_jl.setText(Float.parseFloat(objData.getString("distance")) / 1000
				+ "km");
		// The nested "grab" object must exist. Its phone number is what the q_phone_img click
		// dials.
		tv_qname.setText(objData.getJSONObject("grab").getString("username"));
		tv_phone.setText(objData.getJSONObject("grab").getString("phone"));
		// 获取gps
		double lat = objData.getDoubleValue("lat");
		double lng = objData.getDoubleValue("lng");
		LatLng latLng = new LatLng(lat, lng);
		// The LatLng is kept as the icon's tag so onClick can pass it to startAMapNavi. Missing
		// coordinates give 0,0 because getDoubleValue defaults to zero.
		send_map_img.setTag(latLng);
		// pai_ui selects which footer rows are shown and which amount is labelled. A value outside
		// 1 to 4 leaves row visibility as in the layout, and the label and amount stay unset.
		if ("1".equals(objData.getString("pai_ui"))) { // 货运
			layout_yf.setVisibility(View.VISIBLE);
			layout_huoche.setVisibility(View.GONE);
			layout_bx.setVisibility(View.GONE);
			layout_fwf.setVisibility(View.GONE);
			// Both branches show expenses_realmoney; only the label text differs.
			if ("2".equals(objData.getString("isbidding"))) {
				tv_labelname.setText("出价运费：");
				tv_allmoney.setText(objData.getString("expenses_realmoney"));
			} else {
				tv_labelname.setText("运费：");
				tv_allmoney.setText(objData.getString("expenses_realmoney"));
			}
		} else if ("2".equals(objData.getString("pai_ui"))) { // 代办
			layout_yf.setVisibility(View.VISIBLE);
			layout_huoche.setVisibility(View.GONE);
			layout_bx.setVisibility(View.GONE);
			layout_fwf.setVisibility(View.GONE);
			// This overrides the goods text set just above. buy_type "1" gets one label and every
			// other value gets the other.
			if ("1".equals(objData.getString("buy_type"))) {
				tv_goods.setText("代购");
			} else {
				tv_goods.setText("代取");
			}
			tv_fwf.setText(objData.getString("service_fee"));
			// Both branches are identical, so isbidding has no effect for this pai_ui.
			if ("2".equals(objData.getString("isbidding"))) {
				tv_labelname.setText("运费：");
				tv_allmoney.setText(objData.getString("expenses_realmoney"));
			} else {
				tv_labelname.setText("运费：");
				tv_allmoney.setText(objData.getString("expenses_realmoney"));
			}
		} else if ("3".equals(objData.getString("pai_ui"))) { // 代送
			layout_yf.setVisibility(View.VISIBLE);
			layout_huoche.setVisibility(View.GONE);
			layout_bx.setVisibility(View.VISIBLE);
			layout_fwf.setVisibility(View.GONE);
			// baoxian is compared as a number, so "0" and "0.00" both show the no-insurance text.
			// Any other number shows the raw string, and a non-numeric or missing value throws.
			if (Float.parseFloat(objData.getString("baoxian")) == 0) {
				tv_bx.setText("无保险");
			} else {
				tv_bx.setText(objData.getString("baoxian"));
			}
			if ("2".equals(objData.getString("isbidding"))) { // 判断是否竞价
				// subscription "2" shows offline_money and "1" shows expenses_realmoney. Any other
				// value leaves the label and amount unset.
				if ("2".equals(objData.getString("subscription"))) {
					tv_labelname.setText("出价线下运费：");
					tv_allmoney.setText(objData.getString("offline_money"));
				} else if ("1".equals(objData.getString("subscription"))) {
					tv_labelname.setText("出价线上运费：");
					tv_allmoney.setText(objData.getString("expenses_realmoney"));// 线上运费
				}
			} else { // 不是竞价
				if ("2".equals(objData.getString("subscription"))) {
					tv_labelname.setText("线下运费：");
					tv_allmoney.setText(objData.getString("offline_money"));
				} else if ("1".equals(objData.getString("subscription"))) {
					tv_labelname.setText("线上运费：");
					tv_allmoney.setText(objData.getString("expenses_realmoney"));// 线上运费
				}
			}
		} else if ("4".equals(objData.getString("pai_ui"))) { // 搬家或者其他
			// Same fee rules as pai_ui "3", but the vehicle row is also shown and filled from
			// car_width, weight and bulk.
			layout_yf.setVisibility(View.VISIBLE);
			layout_huoche.setVisibility(View.VISIBLE);
			layout_bx.setVisibility(View.VISIBLE);
			layout_fwf.setVisibility(View.GONE);
			if (Float.parseFloat(objData.getString("baoxian")) == 0) {
				tv_bx.setText("无保险");
			} else {
				tv_bx.setText(objData.getString("baoxian"));
			}
			tv_zzcc.setText(objData.getString("car_width"));
			tv_zhongliang.setText(objData.getString("weight"));
			tv_tiji.setText(objData.getString("bulk"));
			if ("2".equals(objData.getString("isbidding"))) { // 判断是否竞价
				if ("2".equals(objData.getString("subscription"))) {
					tv_labelname.setText("出价线下运费：");
					tv_allmoney.setText(objData.getString("offline_money"));
				} else if ("1".equals(objData.getString("subscription"))) {
					tv_labelname.setText("出价线上运费：");
					tv_allmoney.setText(objData.getString("expenses_realmoney"));// 线上运费
				}
			} else { // 不是竞价
				if ("2".equals(objData.getString("subscription"))) {
					tv_labelname.setText("线下运费：");
					tv_allmoney.setText(objData.getString("offline_money"));
				} else if ("1".equals(objData.getString("subscription"))) {
					tv_labelname.setText("线上运费：");
					tv_allmoney.setText(objData.getString("expenses_realmoney"));// 线上运费
				}
			}
		}
		// 显示语音
		if (!TextUtils.isEmpty(objData.getString("sound_content"))) {
			// With a voice note, tv_bz is not filled. The voice row appears only once the download
			// succeeds.
			amrDown("http://v4.app.example/"
					+ objData.getString("sound_content"));
		} else {
			// Without a voice note, the voice row is hidden and the text note is shown instead.
			lay_luyin.setVisibility(View.GONE);
			tv_bz.setText(objData.getString("text_content"));// 文字备注
		}
		// The "raddr" array replaces the adapter's empty starting array. notifyDataSetChanged
		// redraws the rows between header and footer.
		adapter.setArray(objData.getJSONArray("raddr"));
		adapter.notifyDataSetChanged();
	}

	/**
	 * The progress dialog opens before the request. Both callbacks close it first, so it also
	 * closes when parsing or setView throws.
	 */
	private void loadOrderInfo() {
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("ucode", LocalParameter.getInstance()
				.getUcode());
		params.addBodyParameter("num", num);
		params.addBodyParameter("user_type", "1");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.ORDER_DETAIL, params,
				new RequestCallBack<String>() {

					public void onSuccess(ResponseInfo<String> responseInfo) {
						stopDialog();
						try {
							JSONObject obj = JSON.parseObject(responseInfo.result);
							// Only status code 10008 renders the view, taking the order from
							// data.msg.
							if (obj.getJSONObject("status").getIntValue("code") == 10008) {
								JSONObject objData = obj
										.getJSONObject("data").getJSONObject("msg");
								setView(objData);
							} else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
								Toast.makeText(getApplicationContext(),
										"请重新登陆", Toast.LENGTH_SHORT).show();
								App.getInstance().AppExit();
								Intent i = new Intent(App.getInstance()
										.getApplicationContext(),
										LoginActivity.class);
								// The new-task flag is needed because the activity is started from
								// a non-activity context.
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								App.getInstance().getApplicationContext()
										.startActivity(i);
							} else {
								// Any other status code shows the server's status.msg text as a
								// toast.
								Toast.makeText(getApplicationContext(), obj
										.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT)
										.show();
							}
						} catch (Exception e) {
							// Parse errors, and exceptions thrown inside setView, end here with
							// only a stack trace.
							e.printStackTrace();
						}
					}

					public void onFailure(HttpException exception, String msg) {
						stopDialog();
						Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * Dispatches clicks by view id for the four views registered in initView.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_tn_qd:
			qdPost(num);
			break;
		case R.id.q_phone_img:
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
			// The number is whatever text the view shows when clicked.
			Uri uri = Uri.parse("tel:" + tv_phone.getText().toString());
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(it);
			break;
		case R.id.send_map_img:
			// The tag is null until setView has run, and it is passed on unchanged.
			startAMapNavi((LatLng) send_map_img.getTag());
			break;
		case R.id.f_phone_img:
			Uri urif = Uri.parse("tel:" + tv_lphone.getText().toString());
			Intent itf = new Intent(Intent.ACTION_DIAL, urif);
			startActivity(itf);
			break;
		}
	}

	/**
	 * Deletes any earlier file at the fixed path, then downloads the voice note there. path is
	 * taken from the result file rather than from fileName.
	 */
	public void amrDown(String url) {
		final String fileName = "/sdcard/yy.amr";
		deleteMyFile(fileName);
		HttpUtils http = new HttpUtils();
		http.download(url, fileName, true, true,
				new RequestCallBack<File>() {

					public void onSuccess(ResponseInfo<File> responseInfo) {
						// path is set here for onPlay. The voice row becomes visible only after
						// this point.
						path = responseInfo.result.getPath();
						lay_luyin.setVisibility(View.VISIBLE);
					}

					// On failure path keeps its previous value and the row's visibility is not
					// changed.
					public void onFailure(HttpException exception, String msg) {

					}
				});

	}

	/**
	 * Empty until a voice-note download succeeds.
	 */
	private String path = "";

	/**
	 * Acts as a toggle: a click while playing stops playback. Otherwise it starts the animation
	 * and plays the downloaded file.
	 */
	public void onPlay(View v) {
		if (mMediaPlayUtil.isPlaying()) {
			mMediaPlayUtil.stop();
		} else {
			startAnim();
			Log.d("pathyy", path + "path");
			mMediaPlayUtil.play(path);
		}
	}

	/**
	 * The result of delete is ignored.
	 */
	public void deleteMyFile(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
	}

	public void startAnim() {
		// img_luyin's background must be an AnimationDrawable, or this cast throws
		// ClassCastException.
		mImageAnim = (AnimationDrawable) img_luyin.getBackground();
		img_luyin.setVisibility(View.VISIBLE);
		mImageAnim.start();
		// A new completion listener is set on each play. When playback ends it stops the animation
		// and hides the image.
		mMediaPlayUtil.setPlayOnCompleteListener(new MediaPlayer.OnCompletionListener() {

			public void onCompletion(MediaPlayer mediaPlayer) {
				mImageAnim.stop();
				img_luyin.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Sends the same four parameters as loadOrderInfo to the claim endpoint. No progress dialog is
	 * shown.
	 */
	public void qdPost(String num) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("ucode", LocalParameter.getInstance()
				.getUcode());
		params.addBodyParameter("num", num);
		params.addBodyParameter("user_type", "1");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.QIANGDANT, params,
				new RequestCallBack<String>() {

					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 启动语音播报服务
						Intent iTts = new Intent(getApplicationContext(),
								TtsService.class);
						// The speech service is started with flag 1 on every HTTP success, before
						// the status code is checked.
						iTts.putExtra("flag", 1);
						getApplicationContext().startService(iTts);
						try {
							JSONObject obj = JSON.parseObject(responseInfo.result);
							if (obj.getJSONObject("status").getIntValue("code") == 10008) {
								Toast.makeText(getApplicationContext(),
										"恭喜，您已抢单成功", Toast.LENGTH_SHORT).show();
								// After a successful claim the detail screen closes.
								finish();
							} else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
								Toast.makeText(getApplicationContext(),
										"请重新登陆", Toast.LENGTH_SHORT).show();
								App.getInstance().AppExit();
								Intent i = new Intent(App.getInstance()
										.getApplicationContext(),
										LoginActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								App.getInstance().getApplicationContext()
										.startActivity(i);
							} else {
								// Any other status code shows the server's status.msg text as a
								// toast.
								Toast.makeText(getApplicationContext(), obj
										.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT)
										.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					public void onFailure(HttpException exception, String msg) {
						Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Opens navigation to the given point with navigation style 0. A null tag is passed through
	 * unchanged.
	 */
	public void startAMapNavi(LatLng tag) {
		// 构造导航参数
		NaviPara naviPara = new NaviPara();
		// 设置终点位置
		naviPara.setTargetPoint(tag);
		// 设置导航策略
		naviPara.setNaviStyle(0);
		// 调起高德地图导航
		try {
			// An AMapException from this call is caught and leads to the map app's download page
			// instead.
			AMapUtils.openAMapNavi(naviPara, getApplicationContext());
		} catch (AMapException e) {
			// 如果没安装会进入异常，调起下载页面
			AMapUtils.getLatestAMapApp(getApplicationContext());
		}

	}

}
