/*
 * Shows the full details of one order. onCreate reads the order number, order type and order
 * status from the launching intent. initView hides rows that the type does not use, and
 * setOrderStatusData hides rows that the status does not use. The type then picks one of three
 * asynchronous POST requests, and its success callback fills the text views from the response's
 * "data.msg" object. The same callback builds the list of destination addresses and stores the
 * shipper's phone, id and name and the pickup coordinates in fields. Click handlers read those
 * fields later, so a tap before a successful response sees their initial values: "" for the phone
 * and name, null for the shipper id and location.
 */
package com.renbevia.tnqd.ui;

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
import com.renbevia.tnqd.dialog.PhoneDialog;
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

public class OrderDetailActivvity extends TnBaseActivity {

	@BindView(R.id.iv_back)
	ImageView ivBack;
	// 订单编号
	@BindView(R.id.tv_order_detail_code)
	TextView tvOrderDetailCode;
	// 下单时间
	@BindView(R.id.tv_order_detail_statrtime)
	TextView tvOrderDetailStatrtime;
	// 起始地址
	@BindView(R.id.et_way_start_address)
	TextView etWayStartAddress;
	// 联系方式
	@BindView(R.id.et_way_start_phone)
	TextView etWayStartPhone;
	// 发货时间
	@BindView(R.id.tv_order_detail_gettime)
	TextView tvOrderDetailGettime;
	// 到货时间
	@BindView(R.id.tv_order_detail_deliverytime)
	TextView tvOrderDetailDeliverytime;
	// 车长
	@BindView(R.id.tv_order_detail_carlength)
	TextView tvOrderDetailCarlength;
	// 货物类型
	@BindView(R.id.tv_order_detail_category)
	TextView tvOrderDetailCategory;
	// 货物描述
	@BindView(R.id.tv_order_detail_hotboom)
	TextView tvOrderDetailHotboom;
	// 货物描述布局
	@BindView(R.id.rl_order_detail_hotboomm)
	RelativeLayout rlOrderDetailHotboomm;
	// 保险
	@BindView(R.id.tv_order_detail_nsurance)
	TextView tvOrderDetailNsurance;
	// 截止时间
	@BindView(R.id.tv_order_detail_took)
	TextView tvOrderDetailTook;
	// 截止时间布局
	@BindView(R.id.rl_order_detail_took)
	RelativeLayout rlOrderDetailTook;
	// 支付
	@BindView(R.id.tv_order_detail_money)
	TextView tvOrderDetailMoney;
	// 在线支付
	@BindView(R.id.tv_order_detail_online)
	TextView tvOrderDetailOnline;
	// 线下支付
	@BindView(R.id.tv_order_detail_offline)
	TextView tvOrderDetailOffline;
	// 其他
	@BindView(R.id.tv_order_detail_other)
	TextView tvOrderDetailOther;
	// 申诉
	@BindView(R.id.tv_order_detail_appeal)
	TextView tvOrderDetailAppeal;
	// 申诉内容
	@BindView(R.id.tv_order_detail_appeal_content)
	TextView tvOrderDetailAppealContent;
	@BindView(R.id.ll_order_detail_address)
	LinearLayout llOrderDetailAddress;
	// 取货时间
	@BindView(R.id.tv_way_end_time)
	TextView tvWayEndTime;
	// 导航
	@BindView(R.id.iv_way_location)
	ImageView ivWayLocation;
	// 联系方式
	@BindView(R.id.iv_order_detail_phone)
	ImageView iv_order_detail_phone;

	/**
	 * Gets a new WayListviewAdapter each time setListViewData runs, so it shows only the list from
	 * the latest successful response.
	 */
	@BindView(R.id.listview_way)
	MyListView listviewWay;

	/**
	 * Replaced, never reused, by setListViewData on each successful response.
	 */
	private WayListviewAdapter wayListviewAdapter;
	// 订单号
	private String num;
	// 订单种类
	private int type = 7;
	// 联系方式
	private String huozhuPhone = "";
	// 货主名字
	private String name = "";
	/**
	 * Destination addresses in display order, recreated as a new LinkedList by each success
	 * handler before it is filled.
	 */
	private LinkedList<OrderDetailAddressBean> list;
	// 货主头像
	@BindView(R.id.iv_order_detail_icon)
	ImageView ivOrderDetailIcon;
	// 货主姓名
	@BindView(R.id.tv_order_detail_name)
	TextView tvOrderDetailName;
	// 货主id
	private String shipperID;
	// 经纬度地址
	private OrderDetailAddressBean wayLocation;
	// 货主信息布局
	@BindView(R.id.rl_order_detail_userinfo)
	RelativeLayout rl_order_detail_userinfo;
	// 类型
	@BindView(R.id.tv_order_cartype_other)
	TextView tvOrderCartypeOther;
	// 入仓时间或者到货时间标题
	@BindView(R.id.tv_order_detail_deliverytime_flag)
	TextView tv_order_detail_deliverytime_flag;
	// 快递公司、零担类别
	@BindView(R.id.tv_order_detail_express)
	TextView tv_order_detail_express;
	// 快递公司、零担类别view
	@BindView(R.id.rl_order_detail_express)
	RelativeLayout rl_order_detail_express;
	// 车型,引用类型的布局
	@BindView(R.id.rl_order_detail_cartype)
	RelativeLayout rlOrderDetailCartype;
	// 货主详细情况
	@BindView(R.id.tv_order_detail_detail)
	TextView tv_order_detail_detail;
	// 货主详细情况的布局
	@BindView(R.id.rl_order_detail_detail)
	RelativeLayout rl_order_detail_detail;
	// 平台抽成，需要的时候会显示此布局
	@BindView(R.id.tv_order_detail_sharing)
	TextView tvOrderDetailSharing;
	// 平台抽成布局
	@BindView(R.id.rl_order_detail_sharing)
	RelativeLayout rlOrderDetailSharing;
	// 全款
	@BindView(R.id.tv_order_detail_quankuan)
	TextView tv_order_detail_quankuan;
	// 全款布局
	@BindView(R.id.rl_order_detail_quankuan)
	RelativeLayout rl_order_detail_quankuan;
	// 订单状态
	private int orderStatus;

	// 线上
	@BindView(R.id.tv_order_detail_online_flag)
	TextView tv_order_detail_online_flag;
	// 线下
	@BindView(R.id.tv_order_detail_offline_flag)
	TextView tv_order_detail_offline_flag;
	// 抽成
	@BindView(R.id.tv_order_detail_sharing_flag)
	TextView tv_order_detail_sharing_flag;
	// 申诉
	@BindView(R.id.rl_order_detail_appeal)
	RelativeLayout rlOrderDetailAppeal;
	// 小费
	@BindView(R.id.tv_order_detail_smallmoney)
	TextView tvOrderDetailSmallmoney;
	// 申诉内容
	@BindView(R.id.rl_order_detail_appeal_content)
	RelativeLayout rlOrderDetailAppealContent;
	// 配载车布局
	@BindView(R.id.rl_order_detail_carlength)
	RelativeLayout rlOrderDetailCarlength;
	// 取消原因布局
	@BindView(R.id.rl_order_detail_close)
	RelativeLayout rl_order_detail_close;
	// 取消原因
	@BindView(R.id.tv_order_detail_close)
	TextView tv_order_detail_close;
	// 其他
	@BindView(R.id.rl_order_detail_other)
	RelativeLayout rlOrderDetailOther;
	// 支付方式
	@BindView(R.id.rl_order_detail_money)
	RelativeLayout rlOrderDetailMoney;
	// 入仓时间
	@BindView(R.id.rl_order_detail_delivertime)
	RelativeLayout rl_order_detail_delivertime;
	// 到货时间
	@BindView(R.id.rl_order_detail_gettime)
	RelativeLayout rl_order_detail_gettime;
	// 保险布局
	@BindView(R.id.rl_order_detail_nsurance)
	RelativeLayout rlOrderDetailNsurance;
	// 类型布局
	@BindView(R.id.rl_order_detail_catagory)
	RelativeLayout rlOrderDetailCatagory;

	/**
	 * Order matters here: the layout is set, views are bound, extras are read, rows are hidden by
	 * type and then by status, and only then is the request started. Success handlers may make
	 * some rows visible again, such as the payment row and the online flag, overriding what
	 * initView hid.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detailactivity);
		// Must follow setContentView, because binding looks the ids up in the inflated layout.
		ButterKnife.bind(this);
		// Sent to the server as "id" for types 4 and 7 and as "num" for every other type. The
		// request builders call num.toString(), so a missing extra leaves num null and throws
		// there.
		num = getIntent().getStringExtra("num");
		// Overwrites the field's initial 7 with the intent value. A missing extra gives 0, which
		// selects the type-0 layout and the generic ORDER_INFO request.
		type = getIntent().getIntExtra("type", 0);
		// A missing extra gives 0, which hides both the arrival-time and warehouse-time rows.
		orderStatus = getIntent().getIntExtra("order_status", 0);
		initView();
		setOrderStatusData();
		// Picks the endpoint: 4 uses SHUN_NO_DETAIL, 7 uses ZHUAN_ORDER_DETAIL, and every other
		// value (0, 1, 2, 3, 5, 6 or unknown) falls through to ORDER_INFO.
		if (type == 4) {
			// 如果是同城货车
			getShunOrderDetail();
		} else if (type == 7) {
			// 隐藏取消原因布局
			rl_order_detail_close.setVisibility(View.GONE);
			// 如果是专线货运
			getZhuanOrderDetail();
		} else {
			getOrderDetail();
		}



	}

	/**
	 * Hides rows by status after initView has hidden rows by type. Only hiding is done, so a row
	 * hidden by either method stays hidden unless a response handler shows it again. For example,
	 * status 1 hides the cancel row and the warehouse-time row and keeps the arrival-time row.
	 */
	private void setOrderStatusData() {
		// The cancel-reason row can stay visible only for statuses 2 and 4. The type-7 and generic
		// handlers may still hide it when the server's "cancel" is empty.
		if (orderStatus != 4 && orderStatus != 2) {
			// 只有状态2和4显示取消原因布局
			rl_order_detail_close.setVisibility(View.GONE);
		}

		switch (orderStatus) {
		case 0:
			// 隐藏到货时间和入仓时间layout
			rl_order_detail_gettime.setVisibility(View.GONE);
			rl_order_detail_delivertime.setVisibility(View.GONE);
			break;
		case 1:
			// 隐藏入仓时间layout
			rl_order_detail_delivertime.setVisibility(View.GONE);
			break;
		// Status 4 keeps the cancel row from the check above but drops both time rows.
		case 4:
			// 隐藏到货时间layout和入仓时间layout
			rl_order_detail_delivertime.setVisibility(View.GONE);
			rl_order_detail_gettime.setVisibility(View.GONE);
			break;
		// Statuses 2, 3 and any other value leave both time rows as initView left them.
		case 2:
		case 3:
		default:
			break;
		}
	}

	/***
	 * 专线货运-订单详情
	 */
	private void getZhuanOrderDetail() {
		// The progress dialog opens before sending. Both onSuccess and onFailure close it first,
		// so it closes on every response path.
		showDialog();
		RequestParams params = new RequestParams();
		// Credentials come from the LocalParameter singleton, while client_type and device_type
		// are fixed at "1" in all three requests.
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("token", LocalParameter.getInstance().getToken());
		params.addBodyParameter("client_type", "1");
		params.addBodyParameter("device_type", "1");
		params.addBodyParameter("id", num.toString());
		HttpUtils http = new HttpUtils();// 初始化HttpUtils
		// xUtils sends asynchronously and onCreate returns at once. Views keep their layout
		// defaults until one of the callbacks below runs.
		http.send(HttpRequest.HttpMethod.POST, // 请求方式为POST
				PathConfig.ZHUAN_ORDER_DETAIL, // 请求路径
				params, // 请求参数
				new RequestCallBack<String>() { // 请求回调函数

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {// 成功
						// The dialog is closed before parsing so it also closes when the JSON
						// turns out to be malformed.
						stopDialog();
						try {
							// A missing key makes org.json throw JSONException, which stops the
							// fill at that point: views already set keep their new text and later
							// ones keep their old text. Long.parseLong and Integer.parseInt throw
							// NumberFormatException, which the JSONException catch below does not
							// handle.
							JSONObject json = new JSONObject(responseInfo.result);
							String code = json.getJSONObject("status").getString("code");
							// Only status code "10008" counts as success. Any other code shows the
							// server's status.msg in a toast and leaves the views untouched.
							if ("10008".equals(code)) {
								JSONObject msg = json.getJSONObject("data").getJSONObject("msg");
								// Stored for the phone dialog opened from the phone icon.
								huozhuPhone = msg.getString("start_phone");
								// The shipper id that the user-info row later passes to
								// ShipperInfoActivity.
								shipperID = msg.getString("uid");

								tvOrderDetailCode.setText(msg.getString("num"));

								// The shipper's name sits in the nested goodser_data object. name
								// keeps the raw value even when it is empty, while the view shows
								// the "未设置" placeholder instead.
								String username = msg.getJSONObject("goodser_data").getString("username");
								name = username;
								if (username != null && !username.isEmpty()) {
									tvOrderDetailName.setText(username);
								} else {
									tvOrderDetailName.setText("未设置");
								}

								initPhotoInfo(msg.getJSONObject("goodser_data").getString("face"));
								// "time" must be a numeric string; getDateToLongTime formats the
								// parsed long for display.
								tvOrderDetailStatrtime
										.setText(ToolUtils.getDateToLongTime(Long.parseLong(msg.getString("time"))));

								etWayStartAddress.setText(msg.getString("start_address"));

								tvOrderDetailCategory.setText(msg.getString("goods_type"));

								// This type shows only the premium, while the other two handlers
								// also show the insured goods value.
								tvOrderDetailNsurance.setText("保费" + msg.getString("ins_fee") + "元");
								etWayStartPhone.setText(msg.getString("start_phone"));
								list = new LinkedList<OrderDetailAddressBean>();
								// 其他信息
								tvOrderDetailOther.setText(msg.getString("other_service"));
								// 取消原因
								tv_order_detail_close.setText(msg.getString("cancel"));
								// An empty timestamp skips the update, so the view keeps its
								// layout text.
								if (!msg.getString("takeing_time").isEmpty()) {
									tvOrderDetailGettime
											.setText(ToolUtils.getDateToLongTime(Long.parseLong(msg.getString("takeing_time"))));
								}
								// An empty send_time shows "及时取货". Otherwise the formatted time
								// gets "前取货" appended.
								if (msg.getString("send_time").isEmpty() || msg.getString("send_time") == null) {
									tvWayEndTime.setText("及时取货");
								} else {
									tvWayEndTime
											.setText(ToolUtils.getDateToLongTime(Long.parseLong(msg.getString("send_time"))) + "前取货");
								}
								if (!msg.getString("recive_time").isEmpty()) {
									tvOrderDetailDeliverytime
											.setText(ToolUtils.getDateToLongTime(Long.parseLong(msg.getString("recive_time"))));
								}
								// pay_type "1" shows realmoney in the payment row and makes that
								// row visible again, even though initView hid it for type 7. Any
								// other value shows paying as the online part and unpaying as the
								// remainder, e.g. "(剩余支付：30元)" for unpaying "30".
								String pay_type = msg.getString("pay_type");
								if ("1".equals(pay_type)) {
									tvOrderDetailMoney.setText(msg.getString("realmoney") + "元");
									rlOrderDetailMoney.setVisibility(View.VISIBLE);
									// 线上支付
									tv_order_detail_online_flag.setVisibility(View.GONE);
								} else {
									tvOrderDetailOnline.setText(msg.getString("paying") + "元");
									tvOrderDetailOffline.setText("(剩余支付：" + msg.getString("unpaying") + "元)");
									rlOrderDetailMoney.setVisibility(View.GONE);
									tv_order_detail_online_flag.setVisibility(View.VISIBLE);
								}

								// The consignee's address, coordinates and phone come from the
								// end_* fields; end_lon is stored as the bean's lng.
								OrderDetailAddressBean bean = new OrderDetailAddressBean();
								bean.setAddress(msg.getString("end_address"));
								bean.setLat(msg.getString("end_lat"));
								bean.setLng(msg.getString("end_lon"));
								bean.setPhone(msg.getString("end_phone"));

								// The station entry takes its address and coordinates from values
								// stored locally in LocalParameter, not from the response; only
								// its phone comes from driver_data.point_phone.
								OrderDetailAddressBean beanQi = new OrderDetailAddressBean();
								// 设置骑运站地址
								beanQi.setAddress(LocalParameter.getInstance().getQiyunzhanLocation());
								beanQi.setLat(LocalParameter.getInstance().getQiyunzhanLat());
								beanQi.setLng(LocalParameter.getInstance().getQiyunzhanLon());
								beanQi.setPhone(msg.getJSONObject("driver_data").getString("point_phone"));

								// 先存入骑运站地址，然后才是收货人地址
								list.add(beanQi);
								// The list view shows entries in list order, so the station is
								// drawn above the consignee.
								list.add(bean);

								setListViewData(list);

								// 发货人地址
								wayLocation = new OrderDetailAddressBean();
								// Only the coordinates of the start point are set, with no
								// address. The navigation button hands this object to
								// GPSnavigationActivity.
								wayLocation.setLat(msg.getString("start_lat"));
								wayLocation.setLng(msg.getString("start_lon"));

								// An empty cancel reason hides the row even for statuses 2 and 4.
								// A non-empty one keeps the visibility setOrderStatusData chose,
								// so the text is shown only for those two statuses.
								String cancel = msg.getString("cancel");
								if (cancel.isEmpty()) {
									rl_order_detail_close.setVisibility(View.GONE);
								} else {
									tv_order_detail_close.setText(cancel);
								}
								if (cancel.isEmpty()) {
									rl_order_detail_close.setVisibility(View.GONE);
								} else {
									tv_order_detail_close.setText(cancel);
								}

								// 申诉布局
								int complain = Integer.parseInt(msg.getString("complain"));
								// complain 1 hides both appeal rows. 2 and 3 set the label and
								// fill the appeal content from order_complain. Any other value
								// leaves the label, content and visibility unchanged.
								if (complain == 1) {
									tvOrderDetailAppeal.setText("申诉");

									rlOrderDetailAppeal.setVisibility(View.GONE);
									rlOrderDetailAppealContent.setVisibility(View.GONE);
								} else if (complain == 2) {
									tvOrderDetailAppeal.setText("申诉中");
									tvOrderDetailAppealContent.setText(msg.getString("order_complain"));
								} else if (complain == 3) {
									tvOrderDetailAppeal.setText("已处理");
									tvOrderDetailAppealContent.setText(msg.getString("order_complain"));
								}
							} else {
								// The toast shows the server's own message for non-success codes.
								Toast.makeText(OrderDetailActivvity.this,
										json.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							// Handles only JSONException. The partially filled screen stays as it
							// is, and the error is only logged.
							e.printStackTrace();
							Log.e("TAG", "错了？" + e.getMessage());
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						// Network failure leaves every field and view at its previous value, so
						// clicks still see the initial phone, id and location.
						stopDialog();
						Toast.makeText(OrderDetailActivvity.this, "网络请求失败，请重试！", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/***
	 * 订单详情
	 */
	private void getOrderDetail() {
		// Handles every type except 4 and 7, and reads differently shaped JSON than the other two
		// handlers.
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid().toString());
		params.addBodyParameter("token", LocalParameter.getInstance().getToken().toString());
		params.addBodyParameter("client_type", "1".toString());
		params.addBodyParameter("device_type", "1".toString());
		// This endpoint takes the order as "num" rather than "id".
		params.addBodyParameter("num", num.toString());
		HttpUtils http = new HttpUtils();// 初始化HttpUtils
		http.send(HttpRequest.HttpMethod.POST, // 请求方式为POST
				PathConfig.ORDER_INFO, // 请求路径
				params, // 请求参数
				new RequestCallBack<String>() { // 请求回调函数

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {// 成功
						stopDialog();
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							String code = json.getJSONObject("status").getString("code");
							if ("10008".equals(code)) {
								JSONObject msg = json.getJSONObject("data").getJSONObject("msg");

								// Shipper phone, id, name and avatar all come from the nested
								// "grab" object. Here an empty username is shown as is, with no
								// placeholder.
								huozhuPhone = msg.getJSONObject("grab").getString("phone");
								shipperID = msg.getJSONObject("grab").getString("id");

								tvOrderDetailName.setText(msg.getJSONObject("grab").getString("username"));
								name = msg.getJSONObject("grab").getString("username");

								initPhotoInfo(msg.getJSONObject("grab").getString("face"));
								tvOrderDetailCode.setText(msg.getString("num"));

								tvOrderDetailStatrtime
										.setText(ToolUtils.getDateToLongTime(Long.parseLong(msg.getString("push_time"))));

								// The two address parts are joined with no separator, e.g. "Main
								// St" + "No. 5" gives "Main StNo. 5".
								etWayStartAddress.setText(msg.getString("laddr") + msg.getString("laddr_more"));
								etWayStartPhone.setText(msg.getString("lphone"));
								if (!msg.getString("take_goods_time").isEmpty()) {
									tvOrderDetailGettime.setText(
											ToolUtils.getDateToLongTime(Long.parseLong(msg.getString("take_goods_time"))));
								}
								tvOrderDetailCategory.setText(msg.getString("goods"));
								// Shows both the insured goods value (baoe) and the premium
								// (baoxian).
								tvOrderDetailNsurance.setText("货值" + msg.getString("baoe") + "元，保费" + msg.getString("baoxian") + "元");

								tvOrderDetailSmallmoney.setText("含" + msg.getString("tip") + "元小费");

								// 其他信息
								tvOrderDetailOther.setText(msg.getString("more_request"));
								// 货物描述
								tvOrderDetailHotboom.setText(msg.getString("text_content"));
								// "2" selects the deposit layout below; any other value, including
								// empty, is treated as full payment.
								String subscription = msg.getString("subscription");
								// 快递公司大小件
								tv_order_detail_express.setText(msg.getString("car_width"));
								// 车型
								tvOrderDetailCarlength.setText(msg.getString("car_width"));
								// 货主类型
								tv_order_detail_detail.setText(msg.getString("goods"));
								// Deposit case, e.g. ourmoney "50" and offline_money "150": online
								// shows "50元" and offline shows "(剩余支付：150元)". The payment row
								// gets the remainder text but stays hidden, and the full-payment
								// row is hidden.
								if ("2".equals(subscription)) {
									// 判断为定金是，会有ourmoney定金需要显示在线支付，下面是显示剩余支付
									tvOrderDetailOnline.setText(msg.getString("ourmoney") + "元");
									tvOrderDetailOffline.setText("(剩余支付：" + msg.getString("offline_money") + "元)");
									tvOrderDetailMoney.setText(msg.getString("offline_money") + "元");
									rlOrderDetailMoney.setVisibility(View.GONE);
									tv_order_detail_online_flag.setVisibility(View.VISIBLE);
									rl_order_detail_quankuan.setVisibility(View.GONE);
								} else {
									// Type 5 shows realmoney only in the online field. It leaves
									// the payment row alone, and initView hid that row for type 5.
									if (type == 5) {
										// 企业
										tvOrderDetailOnline.setText(msg.getString("realmoney") + "元");
										tv_order_detail_online_flag.setVisibility(View.VISIBLE);
									} else {
										// For other types realmoney is written to the sharing,
										// payment and full-payment views, and the payment row is
										// shown. Rows that initView hid for the type stay hidden.
										tvOrderDetailSharing.setText(msg.getString("realmoney") + "元");
										tvOrderDetailMoney.setText(msg.getString("realmoney") + "元");
										rlOrderDetailMoney.setVisibility(View.VISIBLE);
										tv_order_detail_online_flag.setVisibility(View.GONE);

										tv_order_detail_quankuan.setText(msg.getString("realmoney") + "元");
									}
								}
								// lastest_time_m is required. If it is missing, the JSONException
								// skips everything below, including the address list and
								// wayLocation.
								tvWayEndTime.setText(
										ToolUtils.getDateToLongTime(Long.parseLong(msg.getString("lastest_time_m"))) + "前取货");
								// Catches any Exception here, so a missing order_send object or a
								// bad receive_time falls back to "及时取货" and the fill continues.
								try {
									tvOrderDetailDeliverytime.setText(ToolUtils
											.getDateToLongTime(Long.parseLong(msg.getJSONObject("order_send").getString("receive_time"))));
								} catch (Exception e) {
									tvOrderDetailDeliverytime.setText("及时取货");

								}
								// The deadline row shows lastest_time formatted, with "之前"
								// appended.
								tvOrderDetailTook
										.setText(ToolUtils.getDateToLongTime(Long.parseLong(msg.getString("lastest_time"))) + "之前");

								String cancel = msg.getString("cancel");
								if (cancel.isEmpty()) {
									rl_order_detail_close.setVisibility(View.GONE);
								} else {
									tv_order_detail_close.setText(cancel);
								}

								// Same complain handling as the other two handlers: 1 hides the
								// appeal rows, 2 and 3 set label and content, other values change
								// nothing.
								int complain = Integer.parseInt(msg.getString("complain"));
								// 申诉布局
								if (complain == 1) {
									tvOrderDetailAppeal.setText("申诉");

									rlOrderDetailAppeal.setVisibility(View.GONE);
									rlOrderDetailAppealContent.setVisibility(View.GONE);
								} else if (complain == 2) {
									tvOrderDetailAppeal.setText("申诉中");
									tvOrderDetailAppealContent.setText(msg.getString("order_complain"));
								} else if (complain == 3) {
									tvOrderDetailAppeal.setText("已处理");
									tvOrderDetailAppealContent.setText(msg.getString("order_complain"));
								}

								// 语音信息
								msg.getString("sound_content");

								// 收货地址
								list = new LinkedList<OrderDetailAddressBean>();

								// Each element of raddr becomes one bean, in array order, with
								// raddr and raddr_more joined as the address. An empty array
								// yields an empty list view. An element that is not a JSON object
								// fails the cast below with ClassCastException, which the catch
								// does not handle.
								JSONArray addressArray = msg.getJSONArray("raddr");
								for (int x = 0; x < addressArray.length(); x++) {
									OrderDetailAddressBean bean = new OrderDetailAddressBean();
									JSONObject addressItem = (JSONObject) addressArray.get(x);
									bean.setAddress(addressItem.getString("raddr") + addressItem.getString("raddr_more"));
									bean.setLat(addressItem.getString("rlat"));
									bean.setLng(addressItem.getString("rlng"));
									bean.setPhone(addressItem.getString("rphone"));
									list.add(bean);
								}
								setListViewData(list);
								// 经纬度地址
								wayLocation = new OrderDetailAddressBean();
								// The pickup coordinates for navigation come from the top-level
								// lat and lng fields.
								wayLocation.setLat(msg.getString("lat"));
								wayLocation.setLng(msg.getString("lng"));

							} else {
								Toast.makeText(OrderDetailActivvity.this,
										json.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							Log.e("TAG", "错了？" + e.getMessage());
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						stopDialog();
						Toast.makeText(OrderDetailActivvity.this, "网络请求失败，请重试!", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 同城货车详情
	 */
	private void getShunOrderDetail() {
		// Handles type 4 only. The shipper fields are flat in "msg" rather than nested as in the
		// other two handlers.
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("token", LocalParameter.getInstance().getToken());
		params.addBodyParameter("client_type", "1");
		params.addBodyParameter("device_type", "1");
		params.addBodyParameter("id", num.toString());
		HttpUtils http = new HttpUtils();// 初始化HttpUtils
		http.send(HttpRequest.HttpMethod.POST, // 请求方式为POST
				PathConfig.SHUN_NO_DETAIL, // 请求路径
				params, // 请求参数
				new RequestCallBack<String>() { // 请求回调函数

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {// 成功
						stopDialog();
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							String code = json.getJSONObject("status").getString("code");
							if ("10008".equals(code)) {
								JSONObject msg = json.getJSONObject("data").getJSONObject("msg");
								// The shipper id comes from goodser_id, and the name is shown
								// without a placeholder when empty.
								shipperID = msg.getString("goodser_id");
								tvOrderDetailName.setText(msg.getString("username"));
								name = msg.getString("username");

								// 抢单电话
								huozhuPhone = msg.getString("start_phone");
								// The avatar path comes from the top-level face field.
								initPhotoInfo(msg.getString("face"));
								tvOrderDetailCode.setText(msg.getString("num"));

								tvOrderDetailStatrtime
										.setText(ToolUtils.getDateToLongTime(Long.parseLong(msg.getString("time"))));

								etWayStartAddress.setText(msg.getString("start_address"));
								// 抢单电话
								etWayStartPhone.setText(msg.getString("start_phone"));
								tvOrderDetailCategory.setText(msg.getString("goods_type"));
								// Shows both the insured value (ins_account) and the premium
								// (ins_fee).
								tvOrderDetailNsurance
										.setText("货值" + msg.getString("ins_account") + "元，保费" + msg.getString("ins_fee") + "元");

								// 其他信息
								tvOrderDetailOther.setText(msg.getString("other_service"));
								// 车型
								tvOrderCartypeOther.setText(msg.getString("car_type_name"));
								// 取货时间
								if (!msg.getString("take_time").isEmpty()) {
									// The pickup time comes from take_time and is set only when
									// non-empty.
									tvOrderDetailGettime
											.setText(ToolUtils.getDateToLongTime(Long.parseLong(msg.getString("take_time"))));
								}
								// This type always shows immediate pickup and reads no pickup
								// deadline.
								tvWayEndTime.setText("及时取货");
								if (!msg.getString("receipt_time").isEmpty()) {
									tvOrderDetailDeliverytime
											.setText(ToolUtils.getDateToLongTime(Long.parseLong(msg.getString("receipt_time"))));
								}
								// pay_type "1" writes realmoney as is, with no "元" appended.
								// Otherwise the paid and unpaid parts are shown and the payment
								// row is hidden.
								String pay_type = msg.getString("pay_type");
								if ("1".equals(pay_type)) {
									tvOrderDetailMoney.setText(msg.getString("realmoney"));
									rlOrderDetailMoney.setVisibility(View.VISIBLE);
									// 线上支付
									tv_order_detail_online_flag.setVisibility(View.GONE);
								} else {
									tvOrderDetailOnline.setText(msg.getString("paying") + "元");
									tvOrderDetailOffline.setText("(剩余支付：" + msg.getString("unpaying") + "元)");
									rlOrderDetailMoney.setVisibility(View.GONE);
									tv_order_detail_online_flag.setVisibility(View.VISIBLE);
								}
								// This type has a single destination, so the list holds only the
								// consignee.
								list = new LinkedList<OrderDetailAddressBean>();

								OrderDetailAddressBean bean = new OrderDetailAddressBean();
								bean.setAddress(msg.getString("end_address"));
								bean.setLat(msg.getString("end_lat"));
								bean.setLng(msg.getString("end_lon"));
								bean.setPhone(msg.getString("end_phone"));

								list.add(bean);

								setListViewData(list);
								// 发货人地址
								wayLocation = new OrderDetailAddressBean();
								wayLocation.setLat(msg.getString("start_lat"));
								wayLocation.setLng(msg.getString("start_lon"));

								// The cancel text is set without changing visibility, so the row
								// shows only when setOrderStatusData kept it (status 2 or 4), even
								// if the text is empty.
								tv_order_detail_close.setText(msg.getString("cancel"));
								// 申诉布局
								int complain = Integer.parseInt(msg.getString("complain"));
								// Same complain mapping as the other handlers; values outside 1 to
								// 3 leave the appeal views unchanged.
								if (complain == 1) {
									tvOrderDetailAppeal.setText("申诉");

									rlOrderDetailAppeal.setVisibility(View.GONE);
									rlOrderDetailAppealContent.setVisibility(View.GONE);
								} else if (complain == 2) {
									tvOrderDetailAppeal.setText("申诉中");
									tvOrderDetailAppealContent.setText(msg.getString("order_complain"));
								} else if (complain == 3) {
									tvOrderDetailAppeal.setText("已处理");
									tvOrderDetailAppealContent.setText(msg.getString("order_complain"));
								}
							} else {
								Toast.makeText(OrderDetailActivvity.this,
										json.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							Log.e("TAG", "错了？" + e.getMessage());
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						stopDialog();
						Toast.makeText(OrderDetailActivvity.this, "网络请求失败，请重试！", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Installs a new adapter rather than updating the old one, so the list view shows exactly the
	 * list passed in.
	 */
	private void setListViewData(LinkedList<OrderDetailAddressBean> list) {
		wayListviewAdapter = new WayListviewAdapter(this, list, 0);
		listviewWay.setAdapter(wayListviewAdapter);
	}

	/***
	 * 初始化view，根据不同的订单种类显示不同的布局
	 */
	private void initView() {
		Log.e("TAG", "type=" + type);
		// Only hides rows, never shows them. Rows a type does not mention keep their layout
		// visibility, and an unknown type hides nothing.
		switch (type) {
		// Type 0 also hides the online flag and online amount, so the generic handler's online
		// text stays invisible unless it turns the flag back on.
		case 0:
			// 全城货运、同城货运进入
			rl_order_detail_detail.setVisibility(View.GONE);
			rlOrderDetailCarlength.setVisibility(View.GONE);
			rlOrderDetailCartype.setVisibility(View.GONE);
			rlOrderDetailHotboomm.setVisibility(View.GONE);
			rlOrderDetailNsurance.setVisibility(View.GONE);
			tv_order_detail_sharing_flag.setVisibility(View.GONE);
			tvOrderDetailSharing.setVisibility(View.GONE);
			rl_order_detail_express.setVisibility(View.GONE);
			rl_order_detail_quankuan.setVisibility(View.GONE);
			rlOrderDetailOther.setVisibility(View.GONE);
			tv_order_detail_online_flag.setVisibility(View.GONE);
			tvOrderDetailOnline.setVisibility(View.GONE);
			break;
		// Type 1 relabels the arrival-time header as a warehouse-time header before the response
		// arrives.
		case 1:
			// 快递零担进入
			tv_order_detail_deliverytime_flag.setText("入仓时间:");
			rl_order_detail_detail.setVisibility(View.GONE);
			rlOrderDetailCarlength.setVisibility(View.GONE);
			rlOrderDetailCartype.setVisibility(View.GONE);
			rlOrderDetailHotboomm.setVisibility(View.GONE);
			rlOrderDetailNsurance.setVisibility(View.GONE);
			rlOrderDetailTook.setVisibility(View.GONE);
			rlOrderDetailOther.setVisibility(View.GONE);
			rlOrderDetailMoney.setVisibility(View.GONE);
			rl_order_detail_quankuan.setVisibility(View.GONE);
			// 零担没有抽成和全款
			tv_order_detail_sharing_flag.setVisibility(View.GONE);
			tvOrderDetailSharing.setVisibility(View.GONE);
			break;
		case 2:
			// 急活进入
			rlOrderDetailCarlength.setVisibility(View.GONE);
			rlOrderDetailCartype.setVisibility(View.GONE);
			rl_order_detail_detail.setVisibility(View.GONE);
			rlOrderDetailNsurance.setVisibility(View.GONE);
			rlOrderDetailCatagory.setVisibility(View.GONE);
			rlOrderDetailOther.setVisibility(View.GONE);
			rl_order_detail_express.setVisibility(View.GONE);

			// 急活没有平台抽成和全款
			tv_order_detail_sharing_flag.setVisibility(View.GONE);
			tvOrderDetailSharing.setVisibility(View.GONE);
			rl_order_detail_quankuan.setVisibility(View.GONE);
			break;
		case 3:
			// 整车配载进入
			rl_order_detail_detail.setVisibility(View.GONE);
			rlOrderDetailCarlength.setVisibility(View.GONE);
			rlOrderDetailCartype.setVisibility(View.GONE);
			rlOrderDetailHotboomm.setVisibility(View.GONE);
			rl_order_detail_express.setVisibility(View.GONE);

			// 配载车没有平台抽成
			tv_order_detail_sharing_flag.setVisibility(View.GONE);
			tvOrderDetailSharing.setVisibility(View.GONE);
			break;
		// Type 4 hides the sharing flag but not the sharing value, and hides the tip line that
		// only the generic handler fills.
		case 4:
			rl_order_detail_express.setVisibility(View.GONE);
			rlOrderDetailCarlength.setVisibility(View.GONE);
			rl_order_detail_detail.setVisibility(View.GONE);
			rlOrderDetailTook.setVisibility(View.GONE);
			rlOrderDetailHotboomm.setVisibility(View.GONE);
			tvOrderDetailSmallmoney.setVisibility(View.GONE);

			// 同城货车没有全款
			rl_order_detail_quankuan.setVisibility(View.GONE);
			// 同城货车没有抽成
			tv_order_detail_sharing_flag.setVisibility(View.GONE);
			break;
		// Type 5 hides the payment row, so its non-deposit amount appears only in the online field
		// set by getOrderDetail.
		case 5:
			// 企业订单
			rl_order_detail_express.setVisibility(View.GONE);
			// 车长
			rlOrderDetailCarlength.setVisibility(View.GONE);
			rlOrderDetailTook.setVisibility(View.GONE);
			rlOrderDetailHotboomm.setVisibility(View.GONE);
			rlOrderDetailMoney.setVisibility(View.GONE);
			rlOrderDetailCartype.setVisibility(View.GONE);
			rlOrderDetailCatagory.setVisibility(View.GONE);

			// 企业货物没有抽成和线下支付
			tv_order_detail_sharing_flag.setVisibility(View.GONE);
			tvOrderDetailSharing.setVisibility(View.GONE);
			tv_order_detail_offline_flag.setVisibility(View.GONE);
			tvOrderDetailSharing.setVisibility(View.GONE);
			tvOrderDetailOffline.setVisibility(View.GONE);
			// 企业货物没有全款
			rl_order_detail_quankuan.setVisibility(View.GONE);
			// 企业货物没有保险
			rlOrderDetailNsurance.setVisibility(View.GONE);

			break;
		// Type 6 is neither 4 nor 7, so its data comes from the generic ORDER_INFO handler.
		case 6:
			// 特快专线
			rl_order_detail_express.setVisibility(View.GONE);
			rlOrderDetailCartype.setVisibility(View.GONE);

			rl_order_detail_detail.setVisibility(View.GONE);
			rlOrderDetailTook.setVisibility(View.GONE);
			rlOrderDetailHotboomm.setVisibility(View.GONE);
			rlOrderDetailMoney.setVisibility(View.GONE);
			break;
		// Type 7 hides the payment row, but getZhuanOrderDetail shows it again when pay_type is
		// "1".
		case 7:
			// 专线货运
			rl_order_detail_express.setVisibility(View.GONE);
			rlOrderDetailCartype.setVisibility(View.GONE);
			rl_order_detail_detail.setVisibility(View.GONE);
			rlOrderDetailTook.setVisibility(View.GONE);
			rlOrderDetailHotboomm.setVisibility(View.GONE);
			rlOrderDetailMoney.setVisibility(View.GONE);

			// 专线货运没有全款
			rl_order_detail_quankuan.setVisibility(View.GONE);
			// 专线货运没有配载车
			rlOrderDetailCarlength.setVisibility(View.GONE);

			// 专线货运没有抽成
			tv_order_detail_sharing_flag.setVisibility(View.GONE);
			tvOrderDetailSharing.setVisibility(View.GONE);

			break;
		default:
			break;
		}

	}

	/**
	 * ButterKnife wires these four ids to this method during ButterKnife.bind in onCreate.
	 */
	@OnClick({ R.id.iv_back, R.id.iv_way_location, R.id.rl_order_detail_userinfo,
			R.id.iv_order_detail_phone })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// putSerializable only accepts a Serializable, so OrderDetailAddressBean must implement
		// it. Before a successful response wayLocation is null and null is passed.
		case R.id.iv_way_location:
			Intent intent1 = new Intent(this, GPSnavigationActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", wayLocation);
			intent1.putExtras(bundle);
			startActivity(intent1);
			break;
		// Passes the shipper id and name stored by the last successful response; before that they
		// are null and "".
		case R.id.rl_order_detail_userinfo:
			Intent intent = new Intent(this, ShipperInfoActivity.class);
			intent.putExtra("id", shipperID);
			intent.putExtra("name", name);
			startActivity(intent);
			break;
		// Uses the stored shipper phone, which is "" until a response sets it.
		case R.id.iv_order_detail_phone:
			PhoneDialog dialog = new PhoneDialog(this, huozhuPhone);
			dialog.show();
			break;

		default:
			break;
		}
	}

	/**
	 * 头像下载
	 *
	 * @param path
	 */
	private void initPhotoInfo(String path) {
		// An empty path shows the tab_4 drawable. Otherwise the image is loaded from a fixed host
		// prefix joined with the path and rounded on completion. A failed load does nothing, so
		// the view keeps its previous image.
		if (path.isEmpty()) {
			ivOrderDetailIcon.setImageResource(R.drawable.tab_4);
		} else {
			// A new BitmapUtils is created on each call, so no loader state is shared between
			// calls.
			BitmapUtils mBitmapUtils = new BitmapUtils(this);
			mBitmapUtils.display(ivOrderDetailIcon, "http://app-host.example/" + path,
					new BitmapLoadCallBack<View>() {
						@Override
						public void onLoadCompleted(View view, String uri, Bitmap bitmap, BitmapDisplayConfig config,
								BitmapLoadFrom from) {
							// The cast holds because the display target passed above is
							// ivOrderDetailIcon.
							ImageView mIv = (ImageView) view;
							mIv.setImageBitmap(ToolUtils.toRoundBitmap(bitmap));
						}

						@Override
						public void onLoadFailed(View view, String uri, Drawable drawable) {
						}
					});

		}
	}

}
