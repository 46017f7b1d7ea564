/*
 * Shows the details of one order, fetched from the server. onCreate reads the "num" and "type"
 * extras and hides rows by type in initView. It then sends one of three POST requests: type 4 goes
 * to SHUN_NO_DETAIL, type 7 to ZHUAN_ORDER_DETAIL, and every other type to ORDER_INFO. Each
 * success callback fills the bound views, loads the avatar through initPhotoInfo and builds the
 * destination rows through setListViewData. It also stores shipperID and name, which the shipper
 * row's click handler later passes to ShipperInfoActivity. Because initView runs first, the
 * callbacks can show some hidden rows again depending on the payment mode.
 */
package com.renbevia.tnqd.ui.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.adapter.WayListviewAdapter;
import com.renbevia.tnqd.bean.OrderDetailAddressBean;
import com.renbevia.tnqd.ui.ShipperInfoActivity;
import com.renbevia.tnqd.ui.TnBaseActivity;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.ToolUtils;
import com.renbevia.tnqd.view.MyListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未摘订单详情
 */
public class NoGetOrderDetailActivity extends TnBaseActivity {

	/**
	 * Order key from the "num" extra. It is sent as body parameter "num" to ORDER_INFO and as "id"
	 * to the two other endpoints.
	 */
	private String number;
	// 头部
	@BindView(R.id.iv_noget_order_icon)
	ImageView ivNogetOrderIcon;
	@BindView(R.id.tv_noget_order_name)
	TextView tvNogetOrderName;// 未摘--托运人名
	@BindView(R.id.tv_noget_order_code)
	TextView tvNogetOrderCode;// 订单编号
	@BindView(R.id.tv_noget_order_statrtime)
	TextView tvNogetOrderStatrtime;// 订单时间
	@BindView(R.id.rl_noget_order_detail)
	RelativeLayout rlNogetNogetOrder;// 未摘--托运货物
	@BindView(R.id.tv_noget_order_detail)
	TextView tvNogetNogetOrder;// 未摘--托运货物
	/**
	 * Shown or hidden both by initView and by the response handlers, depending on whether the
	 * order is paid in full or split into online and remaining parts.
	 */
	@BindView(R.id.rl_noget_order_money)
	RelativeLayout rlNogetOrderMoney;// 未摘--运费
	@BindView(R.id.tv_noget_order_money)
	TextView tvNogetOrderMoney;// 未摘--运费
	@BindView(R.id.tv_noget_order_smallmoney)
	TextView tvNogetOrderSmallmoney;// 未摘--小费
	/**
	 * In split payment it holds the online part. In getNogetOrder with type 5 it holds the whole
	 * realmoney amount.
	 */
	@BindView(R.id.tv_noget_order_online)
	TextView tvNogetOrderOnline;// 网上支付
	@BindView(R.id.tv_noget_order_sharing_flag)
	TextView tvNogetOrderSharingFlag;// 全款支付
	@BindView(R.id.tv_noget_order_offline_flag)
	TextView tvNogetOrderOfflineFlag;
	@BindView(R.id.tv_noget_order_sharing)
	TextView tvNogetOrderSharing;// 全款支付
	/**
	 * Holds the "(剩余支付：…元)" remainder text in split payment mode.
	 */
	@BindView(R.id.tv_noget_order_offline)
	TextView tvNogetOrderOffline;
	@BindView(R.id.iv_back)
	ImageView ivBack;// 返回箭头
	// 地址布局
	@BindView(R.id.iv_way_location)
	ImageView ivWayLocation;// 在途--地址定位图标
	@BindView(R.id.et_way_start_address)
	TextView etWayStartAddress;
	@BindView(R.id.et_way_start_phone)
	TextView etWayStartPhone;// 在途--手机号
	@BindView(R.id.ll_noget_order_address)
	LinearLayout llNogetOrderAddress;
	/**
	 * Lists destination addresses built in the response handlers, one OrderDetailAddressBean per
	 * row, with the phone always set to "".
	 */
	@BindView(R.id.listview_way)
	MyListView listviewWay;

	// 托运货物
	@BindView(R.id.tv_noget_order_category)
	TextView tvNogetOrderCategory;// 未摘--托运货物种类
	@BindView(R.id.rl_noget_order_sharing)
	RelativeLayout rlNogetOrderSharing;// 未摘 全款支付
	@BindView(R.id.rl_noget_order_nsurance)
	RelativeLayout rlNogetOrderNsurance;// 未摘--保险
	@BindView(R.id.tv_noget_order_nsurance)
	TextView tvNogetOrderNsurance;// 未摘--保险
	@BindView(R.id.rl_noget_order_cartype)
	RelativeLayout rlNogetOrderCartype;// 未摘--车辆类型
	@BindView(R.id.rl_noget_order_catagory)
	RelativeLayout rlNogetOrderCatagory;// 未摘--订单分类
	@BindView(R.id.tv_order_cartype_other)
	TextView tvOrderCartypeOther;
	@BindView(R.id.rl_noget_order_hotboomm)
	RelativeLayout rlNogetOrderHotboomm;// 未摘--超长货物
	@BindView(R.id.tv_noget_order_hotboom)
	TextView tvNogetOrderHotboom;
	// 发货人信息
	@BindView(R.id.rl_noget_order_userinfo)
	RelativeLayout rlNogetOrderUserinfo;// 发货人信息
	@BindView(R.id.rl_noget_order_took)
	RelativeLayout rlNogetOrderTook;// 取货时间
	@BindView(R.id.tv_noget_order_took)
	TextView tvNogetOrderTook;// tv_noget_order_took预计收货时间

	@BindView(R.id.rl_noget_order_other)
	RelativeLayout rlNogetOrderOther;// 其他要求
	@BindView(R.id.tv_noget_order_other)
	TextView tvNogetOrderOther;// 其他要求
	@BindView(R.id.rl_order_detail_quankuan)
	RelativeLayout rl_order_detail_quankuan;// 全款
	@BindView(R.id.tv_order_detail_quankuan)
	TextView tv_order_detail_quankuan;// 全款
	@BindView(R.id.rl_noget_order_express)
	RelativeLayout rlNogetOrderExpress;
	@BindView(R.id.tv_noget_order_express)
	TextView tvNogetOrderExpress;
	@BindView(R.id.rl_noget_order_carlength)
	RelativeLayout rlNogetOrderCarlength;
	@BindView(R.id.tv_noget_order_carlength)
	TextView tvNogetOrderCarlength;
	@BindView(R.id.tv_way_end_time) 
	TextView tvWayEndTime;
	/**
	 * Made visible by the handlers when the order is split into online and remaining payment, and
	 * hidden when it is paid in full.
	 */
	@BindView(R.id.tv_noget_order_online_flag) 
	TextView tv_noget_order_online_flag;

	// 订单标识
	private int type = 0;

	/**
	 * Filled from the response and passed to ShipperInfoActivity. It stays "" if the shipper row
	 * is tapped before a successful response.
	 */
	private String name = "";// 商家名字
	/**
	 * Each endpoint supplies this under a different key: grab.id for ORDER_INFO, goodser_id for
	 * the shun request and uid for the zhuan request.
	 */
	private String shipperID = "";
	/**
	 * Replaced by a new list on every successful response, then handed to a new adapter.
	 */
	private LinkedList<OrderDetailAddressBean> list;
	private WayListviewAdapter wayListviewAdapter;

	/**
	 * Binding must happen before initView, because initView toggles the bound views, and initView
	 * must run before the request so that the handlers' visibility changes land on top of it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nogetorderdetail);
		ButterKnife.bind(this);
		number = getIntent().getStringExtra("num");
		// A missing extra gives 0, which selects the general ORDER_INFO request and the case 0 row
		// layout.
		type = getIntent().getIntExtra("type", 0);
		initView();
		// Only 4 and 7 have their own endpoints and JSON shapes; all other values, including 5 and
		// 6, share getNogetOrder.
		if (type == 4) {
			getShunNogetOrder();
		} else if (type == 7) {
			getZhuanOrder();
		} else {
			getNogetOrder();
		}
		// The request is asynchronous, so this runs before any response arrives; no handler shows
		// the icon again.
		ivWayLocation.setVisibility(View.GONE);
	}
	
	/**
	 * Opens the shipper page with whatever shipperID and name the last successful response stored.
	 */
	@OnClick(R.id.rl_noget_order_userinfo)
	public void onclick(View view) {
		Intent intent = new Intent(NoGetOrderDetailActivity.this,
				ShipperInfoActivity.class);
		intent.putExtra("id", shipperID);
		intent.putExtra("name", name);
		startActivity(intent);
	}
	
	@OnClick(R.id.iv_back)
	public void onclicks(View view){
		finish();
	}

	/** 获取普通未摘详情 */
	private void getNogetOrder() {
		// The dialog opened here is closed as the first step of both onSuccess and onFailure, so
		// no path leaves it open.
		showDialog();
		// Every request carries the same four parameters: uid and token from the LocalParameter
		// singleton, and client_type and device_type fixed to "1".
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("token", LocalParameter.getInstance().getToken());
		params.addBodyParameter("client_type", "1");
		params.addBodyParameter("device_type", "1");
		params.addBodyParameter("num", number);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.ORDER_INFO, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The dialog is stopped before parsing, so a JSONException below still
						// leaves it closed.
						stopDialog();
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							// Views are filled only when status.code is the string "10008". Any
							// other code shows status.msg as a toast and changes nothing.
							String code = json.getJSONObject("status").getString(
									"code");

							if ("10008".equals(code)) {
								JSONObject msg = json.getJSONObject("data")
										.getJSONObject("msg");
								// Shipper id, username and face all come from the nested "grab"
								// object of data.msg.
								shipperID = msg.getJSONObject("grab").getString(
										"id");
								String name = msg.getJSONObject("grab").getString(
										"username");
								NoGetOrderDetailActivity.this.name = name;
								// An empty username shows the placeholder "未设置" on screen, while
								// the field keeps the empty string.
								if (name == null || name.isEmpty()) {
									tvNogetOrderName.setText("未设置");
								} else {
									tvNogetOrderName.setText(name);
								}
								initPhotoInfo(msg.getJSONObject("grab").getString(
										"face"));
								tvNogetOrderCode.setText(msg.getString("num"));
								// push_time must be a numeric string, parsed as a long and
								// formatted by ToolUtils.getDateToLongTime.
								tvNogetOrderStatrtime.setText(ToolUtils
										.getDateToLongTime(Long.parseLong(msg
												.getString("push_time"))));
								// The two address parts are joined with no separator: "A" and "B"
								// become "AB".
								etWayStartAddress.setText(msg.getString("laddr")
										+ msg.getString("laddr_more"));
								tvNogetOrderCategory
										.setText(msg.getString("goods"));
								// Example: baoe "5000" and baoxian "20" give "货值5000元，保费20元".
								tvNogetOrderNsurance.setText("货值"
										+ msg.getString("baoe") + "元，保费"
										+ msg.getString("baoxian") + "元");
								// Set without a unit here. The subscription "2" branch below
								// overwrites it with offline_money plus "元".
								tvNogetOrderMoney
										.setText(msg.getString("realmoney"));
								tvNogetOrderSmallmoney.setText("含"
										+ msg.getString("tip") + "元小费");
								// Both deadlines are epoch-style numeric strings. lastest_time_m
								// gets the "前取货" suffix and lastest_time gets "之前".
								tvWayEndTime.setText(ToolUtils.getDateToLongTime(Long.parseLong(msg.getString("lastest_time_m")))+"前取货");
								tvNogetOrderTook
										.setText(ToolUtils.getDateToLongTime(Long.parseLong(msg.getString("lastest_time")))+"之前");
								tvNogetOrderOther
										.setText(msg.getString("more_request"));
								tvNogetOrderHotboom.setText(msg
										.getString("text_content"));
								tvNogetOrderExpress.setText(msg
										.getString("car_width"));
								tvNogetOrderCarlength.setText(msg
										.getString("car_width"));
								tvNogetNogetOrder.setText(msg
										.getString("goods"));

								// "2" 时部分网上支付，其余线下支付
								String subscription = msg
										.getString("subscription");
								// Split mode. Example: ourmoney "100" and offline_money "400" show
								// "100元" online and "(剩余支付：400元)". The money row is hidden and the
								// online flag is shown.
								if ("2".equals(subscription)) {
									tvNogetOrderOnline.setText(msg
											.getString("ourmoney") + "元");
									tvNogetOrderOffline.setText("(剩余支付："
											+ msg.getString("offline_money")
											+ "元)");
									tvNogetOrderMoney.setText(msg
											.getString("offline_money")
											+ "元");
									rlNogetOrderMoney.setVisibility(View.GONE);
									tv_noget_order_online_flag.setVisibility(View.VISIBLE);
									rl_order_detail_quankuan.setVisibility(View.GONE);
								} else {
									
									// Type 5 reaches this request because onCreate routes every
									// type other than 4 and 7 here. It shows realmoney as the
									// online amount, which matches case 5 of initView hiding the
									// full-payment rows.
									if(type==5){
										tv_noget_order_online_flag.setVisibility(View.VISIBLE);
										tvNogetOrderOnline.setText(msg
												.getString("realmoney") + "元");
										
									} else{
										// For the remaining types, realmoney fills both
										// full-payment text views. Setting the money row to
										// VISIBLE overrides initView, which hides it for types 1
										// and 6.
										tvNogetOrderSharing.setText(msg
												.getString("realmoney") + "元");
										tv_order_detail_quankuan.setText(msg
												.getString("realmoney") + "元");
										rlNogetOrderMoney.setVisibility(View.VISIBLE);
										tv_noget_order_online_flag.setVisibility(View.GONE);
										
									}
								}

								// Each element of the raddr array becomes one row whose address is
								// raddr followed by raddr_more. An empty array gives an adapter
								// with no rows.
								list = new LinkedList<OrderDetailAddressBean>();
								JSONArray addressArray = msg
										.getJSONArray("raddr");
								for (int x = 0; x < addressArray.length(); x++) {
									OrderDetailAddressBean bean = new OrderDetailAddressBean();
									JSONObject addressItem = (JSONObject) addressArray
											.get(x);
									bean.setAddress(addressItem
											.getString("raddr")
											+ addressItem
													.getString("raddr_more"));
									bean.setPhone("");
									list.add(bean);
								}
								setListViewData(list);
							} else {
								// The server's own status.msg is shown, so the text comes from the
								// response and not from the app.
								Toast.makeText(NoGetOrderDetailActivity.this,
										json.getJSONObject("status").getString(
												"msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A missing key or wrong type stops filling at that point; views
							// already set above keep their new values and the rest keep their
							// earlier content.
							Log.e("TAG", "错了？" + e.getMessage());
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Network failure only closes the dialog and shows a toast; no field or
						// view is changed, and nothing is retried.
						stopDialog();
						Toast.makeText(NoGetOrderDetailActivity.this,
								"网络请求失败，请重试！", Toast.LENGTH_SHORT).show();
					}
				});

	}

	/** 顺路捎未摘 */
	private void getShunNogetOrder() {
		// Same request flow as getNogetOrder, but against SHUN_NO_DETAIL, with number sent as "id"
		// and a flat JSON shape.
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("token", LocalParameter.getInstance().getToken());
		params.addBodyParameter("client_type", "1");
		params.addBodyParameter("device_type", "1");
		params.addBodyParameter("id", number);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.SHUN_NO_DETAIL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						stopDialog();
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							String code = json.getJSONObject("status").getString(
									"code");
							if ("10008".equals(code)) {
								JSONObject msg = json.getJSONObject("data")
										.getJSONObject("msg");
								// Here the shipper id and username sit directly on msg, and an
								// empty username is shown as is, with no placeholder.
								shipperID = msg.getString("goodser_id");
								tvNogetOrderName.setText(msg
										.getString("username"));
								name = msg.getString("username");
								initPhotoInfo(msg.getString("face"));
								tvNogetOrderCode.setText(msg.getString("num"));
								tvNogetOrderStatrtime.setText(ToolUtils
										.getDateToLongTime(Long.parseLong(msg
												.getString("time"))));
								etWayStartAddress.setText(msg
										.getString("start_address"));
								tvNogetOrderCategory.setText(msg
										.getString("goods_type"));
								tvNogetOrderNsurance.setText("货值"
										+ msg.getString("ins_account") + "元，保费"
										+ msg.getString("ins_fee") + "元");
								// Car type text appears only in this handler. Case 4 of initView
								// leaves rlNogetOrderCartype visible for it.
								tvOrderCartypeOther.setText(msg.getString("car_type_name"));
								tvNogetOrderOther.setText(msg
										.getString("other_service"));
								// An empty take_time shows "及时取货" instead of a date. Any other
								// value must be a numeric string.
								if(msg.getString("take_time").isEmpty()||msg.getString("take_time")==null){
									tvWayEndTime.setText("及时取货");
								} else {
									tvWayEndTime.setText(ToolUtils.getDateToLongTime(Long.parseLong(msg.getString("take_time"))));
								}
								// 判断是否是全款支付
								String pay_type = msg
										.getString("pay_type");
								// pay_type "1" means the full realmoney goes in the money row. Any
								// other value splits it into paying (online) and unpaying
								// (remaining). Example: paying "50" and unpaying "150" show "50元"
								// and "(剩余支付：150元)".
								if ("1".equals(pay_type)) {
									tvNogetOrderMoney.setText(msg
											.getString("realmoney") + "元");
									rlNogetOrderMoney.setVisibility(View.VISIBLE);
									tv_noget_order_online_flag.setVisibility(View.GONE);
								} else {
									tvNogetOrderOnline.setText(msg
											.getString("paying") + "元");
									tvNogetOrderOffline.setText("(剩余支付："
											+ msg.getString("unpaying") + "元)");
									rlNogetOrderMoney.setVisibility(View.GONE);
									tv_noget_order_online_flag.setVisibility(View.VISIBLE);
								}
								// This endpoint supplies a single destination, so the list always
								// has exactly one row, from end_address.
								list = new LinkedList<OrderDetailAddressBean>();

								OrderDetailAddressBean bean = new OrderDetailAddressBean();
								bean.setAddress(msg.getString("end_address"));
								bean.setPhone("");
								list.add(bean);
								setListViewData(list);

							} else {
								// A status code other than "10008" leaves every view as initView
								// set it and shows status.msg.
								Toast.makeText(NoGetOrderDetailActivity.this,
										json.getJSONObject("status").getString(
												"msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Log.e("TAG", "错了？" + e.getMessage());
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Same failure handling as the other two requests: close the dialog and
						// show a toast.
						stopDialog();
						Toast.makeText(NoGetOrderDetailActivity.this,
								"网络请求失败，请重试！", Toast.LENGTH_SHORT).show();
					}
				});

	}
	
	/** 专线未摘 */
	private void getZhuanOrder() {
		// Same request flow against ZHUAN_ORDER_DETAIL, again sending number as "id".
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("token", LocalParameter.getInstance().getToken());
		params.addBodyParameter("client_type", "1");
		params.addBodyParameter("device_type", "1");
		params.addBodyParameter("id", number);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.ZHUAN_ORDER_DETAIL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						stopDialog();
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							String code = json.getJSONObject("status").getString(
									"code");
							if ("10008".equals(code)) {
								JSONObject msg = json.getJSONObject("data")
										.getJSONObject("msg");
								// The shipper id is msg.uid, while the display name and avatar
								// come from the nested goodser_data object.
								shipperID = msg.getString("uid");
								tvNogetOrderCode.setText(msg.getString("num"));
								tvNogetOrderName.setText(msg
										.getJSONObject("goodser_data").getString(
												"username"));
								name = msg.getJSONObject("goodser_data").getString(
										"username");
								initPhotoInfo(msg.getJSONObject("goodser_data")
										.getString("face"));

								tvNogetOrderStatrtime.setText(ToolUtils
										.getDateToLongTime(Long.parseLong(msg
												.getString("time"))));
								etWayStartAddress.setText(msg
										.getString("start_address"));
								tvNogetOrderCategory.setText(msg
										.getString("goods_type"));
								tvNogetOrderOther.setText(msg
										.getString("other_service"));
								tvNogetOrderNsurance.setText("货值"
										+ msg.getString("ins_account") + "元，保费"
										+ msg.getString("ins_fee") + "元");

								list = new LinkedList<OrderDetailAddressBean>();
								tvOrderCartypeOther.setText(msg.getString("other_service"));
								// 判断是否是全款支付
								String pay_type = msg
										.getString("pay_type");
								// Same full-versus-split rule as the shun request. Case 7 of
								// initView hides the money row, so it becomes visible again only
								// when pay_type is "1".
								if ("1".equals(pay_type)) {
									tvNogetOrderMoney.setText(msg
											.getString("realmoney") + "元");
									rlNogetOrderMoney.setVisibility(View.VISIBLE);
									tv_noget_order_online_flag.setVisibility(View.GONE);
								} else {
									tvNogetOrderOnline.setText(msg
											.getString("paying") + "元");
									tvNogetOrderOffline.setText("(剩余支付："
											+ msg.getString("unpaying") + "元)");
									rlNogetOrderMoney.setVisibility(View.GONE);
									tv_noget_order_online_flag.setVisibility(View.VISIBLE);
								}
								// takeing_time follows the same rule as take_time: empty shows
								// "及时取货", and anything else must be numeric.
								if(msg.getString("takeing_time").isEmpty()||msg.getString("takeing_time")==null){
									tvWayEndTime.setText("及时取货");
								} else {
									tvWayEndTime.setText(ToolUtils.getDateToLongTime(Long.parseLong(msg.getString("takeing_time"))));
								}
								// Two rows are added in a fixed order: first the location from
								// LocalParameter.getQiyunzhanLocation, then end_address. Swapping
								// the adds would swap the displayed order.
								OrderDetailAddressBean bean = new OrderDetailAddressBean();
								bean.setAddress(msg.getString("end_address"));
								bean.setPhone("");
								OrderDetailAddressBean beanQi = new OrderDetailAddressBean();
								beanQi.setAddress(LocalParameter.getInstance().getQiyunzhanLocation());
								beanQi.setPhone("");
								list.add(beanQi);
								list.add(bean);
								setListViewData(list);
							} else {
								Toast.makeText(NoGetOrderDetailActivity.this,
										json.getJSONObject("status").getString(
												"msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Log.e("TAG","错了?"+e.getMessage());
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						stopDialog();
						Toast.makeText(NoGetOrderDetailActivity.this,
								"网络请求失败，请重试！", Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * A new WayListviewAdapter is created on each call and replaces any earlier one. The third
	 * argument is the constant 1.
	 */
	private void setListViewData(LinkedList<OrderDetailAddressBean> list) {
		wayListviewAdapter = new WayListviewAdapter(NoGetOrderDetailActivity.this,
				list,1);
		listviewWay.setAdapter(wayListviewAdapter);
	}

	/** 发货人头像 */
	private void initPhotoInfo(String path) {
		// path must not be null, since isEmpty is called on it. An empty path shows the tab_4
		// drawable instead of loading anything.
		if (path.isEmpty()) {
			ivNogetOrderIcon.setImageResource(R.drawable.tab_4);
		} else {
			// A new BitmapUtils is created per call. The server-relative path is appended to a
			// fixed host prefix to form the image URL.
			BitmapUtils mBitmapUtils = new BitmapUtils(NoGetOrderDetailActivity.this);
			mBitmapUtils.display(ivNogetOrderIcon, "http://v4.app-host.example/"+path,
					new BitmapLoadCallBack<View>() {
						@Override
						public void onLoadCompleted(View view, String uri,
								Bitmap bitmap, BitmapDisplayConfig config,
								BitmapLoadFrom from) {
							// The loaded bitmap is replaced by a round version from
							// ToolUtils.toRoundBitmap before display.
							ImageView mIv = (ImageView) view;
							mIv.setImageBitmap(ToolUtils.toRoundBitmap(bitmap));
						}

						// The failure callback is empty, so on failure the view keeps whatever
						// image it showed before.
						@Override
						public void onLoadFailed(View view, String uri,
								Drawable drawable) {
						}
					});
		}

	}

	/** 不同状态隐藏不用的项 */
	private void initView() {
		// This method only hides rows; it never shows one. Any type outside 0 to 7 matches no case
		// and leaves the layout fully visible. Rows hidden here can be shown again later only by
		// the response handlers.
		switch (type) {
		// Type 0 hides goods, size, insurance, express, other-requirement and all payment-mode
		// rows and texts.
		case 0:// 在途
			rlNogetNogetOrder.setVisibility(View.GONE);
			rlNogetOrderCarlength.setVisibility(View.GONE);
			rlNogetOrderCartype.setVisibility(View.GONE);
			rlNogetOrderHotboomm.setVisibility(View.GONE);
			rlNogetOrderNsurance.setVisibility(View.GONE);
			tvNogetOrderSharingFlag.setVisibility(View.GONE);
			tvNogetOrderSharing.setVisibility(View.GONE);
			rlNogetOrderExpress.setVisibility(View.GONE);
			rlNogetOrderOther.setVisibility(View.GONE);
			rl_order_detail_quankuan.setVisibility(View.GONE);
			tvNogetOrderOnline.setVisibility(View.GONE);
			tv_noget_order_online_flag.setVisibility(View.GONE);
			break;
		// Type 1 also hides the pickup-time and money rows. A later full-payment response in
		// getNogetOrder shows the money row again.
		case 1:// 订单完成
			rlNogetNogetOrder.setVisibility(View.GONE);
			rlNogetOrderCarlength.setVisibility(View.GONE);
			rlNogetOrderCartype.setVisibility(View.GONE);
			rlNogetOrderHotboomm.setVisibility(View.GONE);
			rlNogetOrderNsurance.setVisibility(View.GONE);
			rlNogetOrderTook.setVisibility(View.GONE);
			rl_order_detail_quankuan.setVisibility(View.GONE);
			rlNogetOrderOther.setVisibility(View.GONE);
			tvNogetOrderSharingFlag.setVisibility(View.GONE);
			tvNogetOrderSharing.setVisibility(View.GONE);
			rlNogetOrderMoney.setVisibility(View.GONE);
			break;
		// Type 2 hides the catalogue row but keeps the hotboom row, unlike types 0 and 1.
		case 2:// 在途--专线--外加一个快递编号
			rlNogetOrderCartype.setVisibility(View.GONE);
			rlNogetOrderCarlength.setVisibility(View.GONE);
			rlNogetNogetOrder.setVisibility(View.GONE);
			rlNogetOrderNsurance.setVisibility(View.GONE);
			rlNogetOrderCatagory.setVisibility(View.GONE);
			rlNogetOrderOther.setVisibility(View.GONE);
			tvNogetOrderSharingFlag.setVisibility(View.GONE);
			tvNogetOrderSharing.setVisibility(View.GONE);
			rlNogetOrderExpress.setVisibility(View.GONE);
			rl_order_detail_quankuan.setVisibility(View.GONE);
			break;
		// Type 3 keeps insurance, other requirements and full-payment rows visible, hiding goods,
		// size, car type, hotboom, pickup time and express.
		case 3:// 在途--快递
			rlNogetNogetOrder.setVisibility(View.GONE);
			rlNogetOrderCarlength.setVisibility(View.GONE);
			rlNogetOrderCartype.setVisibility(View.GONE);
			rlNogetOrderHotboomm.setVisibility(View.GONE);
			rlNogetOrderTook.setVisibility(View.GONE);
			rlNogetOrderExpress.setVisibility(View.GONE);
			tvNogetOrderSharingFlag.setVisibility(View.GONE);
			tvNogetOrderSharing.setVisibility(View.GONE);
			break;
		// Paired with getShunNogetOrder. The tip text is hidden because that handler never sets
		// it, and the car type row stays visible for car_type_name.
		case 4:// 顺路捎未摘
			rlNogetOrderExpress.setVisibility(View.GONE);
			rlNogetOrderCarlength.setVisibility(View.GONE);
			rlNogetNogetOrder.setVisibility(View.GONE);
			rlNogetOrderTook.setVisibility(View.GONE);
			rlNogetOrderHotboomm.setVisibility(View.GONE);
			tvNogetOrderSmallmoney.setVisibility(View.GONE);
			rl_order_detail_quankuan.setVisibility(View.GONE);
			tvNogetOrderSharingFlag.setVisibility(View.GONE);
			break;
		// Type 5 hides the money row, the sharing and offline texts and the full-payment row,
		// leaving only the online amount that getNogetOrder fills for this type.
		case 5:
			rlNogetOrderExpress.setVisibility(View.GONE);
			rlNogetOrderCarlength.setVisibility(View.GONE);
			rlNogetOrderTook.setVisibility(View.GONE);
			rlNogetOrderHotboomm.setVisibility(View.GONE);
			rlNogetOrderMoney.setVisibility(View.GONE);
			rlNogetOrderCartype.setVisibility(View.GONE);
			rlNogetOrderCatagory.setVisibility(View.GONE);
			tvNogetOrderSharingFlag.setVisibility(View.GONE);
			tvNogetOrderSharing.setVisibility(View.GONE);
			tvNogetOrderOfflineFlag.setVisibility(View.GONE);
			tvNogetOrderSharing.setVisibility(View.GONE);
			tvNogetOrderOffline.setVisibility(View.GONE);
			rl_order_detail_quankuan.setVisibility(View.GONE);
			rlNogetOrderNsurance.setVisibility(View.GONE);
			break;
		// Type 6 hides the money row here, but getNogetOrder's full-payment branch makes it
		// visible again.
		case 6://生成运单
			rlNogetOrderExpress.setVisibility(View.GONE);
			rlNogetOrderCartype.setVisibility(View.GONE);
			rlNogetNogetOrder.setVisibility(View.GONE);
			rlNogetOrderTook.setVisibility(View.GONE);
			rlNogetOrderHotboomm.setVisibility(View.GONE);
			rlNogetOrderMoney.setVisibility(View.GONE);
			break;
		// Paired with getZhuanOrder. The money row hidden here returns only when pay_type is "1".
		case 7://专线未摘
			tvNogetOrderSharingFlag.setVisibility(View.GONE);
			tvNogetOrderSharing.setVisibility(View.GONE);
			rlNogetOrderExpress.setVisibility(View.GONE);
			rlNogetOrderCartype.setVisibility(View.GONE);
			rlNogetNogetOrder.setVisibility(View.GONE);
			rlNogetOrderTook.setVisibility(View.GONE);
			rlNogetOrderHotboomm.setVisibility(View.GONE);
			rlNogetOrderMoney.setVisibility(View.GONE);
			rlNogetOrderCarlength.setVisibility(View.GONE);
			rl_order_detail_quankuan.setVisibility(View.GONE);
			break;
		}
	}

}
