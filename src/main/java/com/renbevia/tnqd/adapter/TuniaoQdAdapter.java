/*
 * Binds a fastjson array of grab-able orders to list rows in one of two field layouts, chosen by
 * the type passed to setData: 1 reads keys such as laddr, raddrcount and lastest_time_m, and 2
 * reads start_address, send_time and realmoney. For each row, getView measures straight-line
 * distances from the device position held in LocalParameter to the pickup and delivery points,
 * picks a badge from the car id and wires the row's buttons. The grab button shows the qdDailog
 * confirmation on the very first grab and afterwards calls the activity's qdPost or qdOrder
 * directly. The ignore button posts to huluePu or hulueShun and removes the row from the shared
 * array at once. Tapping a row opens NoGetOrderDetailActivity with a screen type from
 * getOrderDetailUIType.
 */
package com.renbevia.tnqd.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.route.RouteSearch;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.service.TtsService;
import com.renbevia.tnqd.ui.TuniaoQdActivity;
import com.renbevia.tnqd.ui.order.NoGetOrderDetailActivity;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.ToolUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DecimalFormat;
import java.util.Date;

import org.json.JSONException;

/**
 * 抢单列表适配器
 * 
 */
public class TuniaoQdAdapter extends BaseAdapter {

	/**
	 * Order list shared by reference with the caller; the ignore handlers remove entries from this
	 * same object, so the caller sees those removals too.
	 */
	private JSONArray array;

	/**
	 * Kept as the concrete activity because row handlers call its qdPost, qdOrder and
	 * openTtsOrder.
	 */
	private TuniaoQdActivity context;

	private RouteSearch routeSearch;

	/**
	 * Stays 0 until setData is called; with 0, getView reads car_type, binds only distances and
	 * the badge, and wires no click handlers.
	 */
	private int type;// 1 城配 2 顺风

	private int COUNT_0 = 0;
	private int COUNT_1 = 1;
	private int COUNT_2 = 2;

	public TuniaoQdAdapter(TuniaoQdActivity context, JSONArray array) {
		this.array = array;
		this.context = context;

		routeSearch = new RouteSearch(context);
	}

	/**
	 * Only swaps the reference and mode; the caller must still call notifyDataSetChanged for the
	 * list to redraw.
	 */
	public void setData(JSONArray array, int type) {
		this.type = type;
		this.array = array;
	}

	@Override
	public int getCount() {
		return array.size();
	}

	/**
	 * Returns the index itself, not the order object; read the order from array at that index
	 * instead.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every bind below must reset each label and visibility that any
		// branch changes, or a row keeps state from the order it showed before.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_list_qd_center_1,
					null);
		}
		final JSONObject obj = array.getJSONObject(position);

		Button ok = (Button) convertView.findViewById(R.id.btn_tn_qd);
		final ImageView tts = (ImageView) convertView
				.findViewById(R.id.iv_tts_qiangdan);
		TextView laddr = (TextView) convertView.findViewById(R.id.tv_laddr_qd);
		TextView raddr = (TextView) convertView.findViewById(R.id.tv_raddr_qd);

		TextView pl = (TextView) convertView.findViewById(R.id.tv_big_qd);
		TextView view = (TextView) convertView.findViewById(R.id.tv_weight_qd);
		TextView expenses = (TextView) convertView
				.findViewById(R.id.tv_expenses_qd);

		TextView baoxian = (TextView) convertView
				.findViewById(R.id.tv_expenses_baoxian);

		TextView tv_qiang_time = (TextView) convertView
				.findViewById(R.id.tv_qiang_time);
		ImageView iv_qiang_type = (ImageView) convertView
				.findViewById(R.id.iv_qiang_type);

		TextView lastestTime = (TextView) convertView
				.findViewById(R.id.tv_lastestTime);

		TextView tv_quhuoTime = (TextView) convertView
				.findViewById(R.id.tv_quhuoTime);

		TextView tv_qd_line_1 = (TextView) convertView
				.findViewById(R.id.tv_qd_line_1);
		TextView tv_qd_line_2 = (TextView) convertView
				.findViewById(R.id.tv_qd_line_2);
		TextView tv_qd_line_3 = (TextView) convertView
				.findViewById(R.id.tv_qd_line_3);

		TextView flag_qu = (TextView) convertView.findViewById(R.id.flag_qu);
		TextView flag_da = (TextView) convertView.findViewById(R.id.flag_da);

		View view_qd_line_2 = (View) convertView
				.findViewById(R.id.view_qd_line_2);

		// flag_qu is reset to 取 after this because the car 45 branch relabels it 达 and a recycled
		// view would otherwise keep that.
		Button tv_qd_lose = (Button) convertView.findViewById(R.id.tv_qd_lose);

		// 默认取
		flag_qu.setText("取");

		// 车辆类型
		int car_id;
		// The car id key depends on the mode; Integer.parseInt throws NumberFormatException if the
		// value is missing or not numeric.
		if (type == 1) {
			car_id = Integer.parseInt(obj.getString("car_id"));
		} else {
			car_id = Integer.parseInt(obj.getString("car_type"));
		}

		// Cars 9 and 45 use the lat/lng and rlat/rlng keys in any mode and show a single distance
		// line, so this check runs before the mode split.
		if (car_id == 9 || car_id == 45) {
			LatLng woPoint = new LatLng(
					LocalParameter.getInstance().getLatitude(),
					LocalParameter.getInstance().getLongititude());
			LatLng quPoint = new LatLng(obj.getDoubleValue("lat"),
					obj.getDoubleValue("lng"));
			LatLng daPoint = new LatLng(obj.getDoubleValue("rlat"),
					obj.getDoubleValue("rlng"));

			// 取到达的距离
			float qu_da = AMapUtils.calculateLineDistance(quPoint, daPoint);

			// 我到取的距离
			float wo_qu = AMapUtils.calculateLineDistance(woPoint, quPoint);

			// 我到达的距离
			float wo_da = AMapUtils.calculateLineDistance(woPoint, daPoint);

			// Car 9 shows the distance from the device to pickup; car 45 instead shows the
			// distance from the device to delivery and relabels the marker 达.
			if (car_id == 9) {// 带货
				// Under 1000 m the value is shown in metres, otherwise divided by 1000 as km;
				// ".00" needs no integer digit, so 0.5 becomes ".50m" and 2500 becomes "2.50km".
				if (wo_qu < 1000) {
					DecimalFormat decimalFormat = new DecimalFormat(".00");
					String km = decimalFormat.format(wo_qu);
					tv_qd_line_1.setText(km + "m");
				} else {
					DecimalFormat decimalFormat = new DecimalFormat(".00");
					String km = decimalFormat.format(wo_qu / 1000);
					tv_qd_line_1.setText(km + "km");
				}
				tv_qd_line_3.setVisibility(View.GONE);
				flag_da.setVisibility(View.GONE);
				view_qd_line_2.setVisibility(View.GONE);
				tv_qd_line_2.setVisibility(View.GONE);
			} else {
				flag_qu.setText("达");
				if (wo_da < 1000) {
					DecimalFormat decimalFormat = new DecimalFormat(".00");
					String km = decimalFormat.format(wo_da);
					tv_qd_line_1.setText(km + "m");
				} else {
					DecimalFormat decimalFormat = new DecimalFormat(".00");
					String km = decimalFormat.format(wo_da / 1000);
					tv_qd_line_1.setText(km + "km");
				}
				tv_qd_line_3.setVisibility(View.GONE);
				flag_da.setVisibility(View.GONE);
				view_qd_line_2.setVisibility(View.GONE);
				tv_qd_line_2.setVisibility(View.GONE);
			}
		} else if (type == 1) {// 城配
			if ("1".equals(obj.getString("raddrcount"))) {// 一个收货地址
				LatLng woPoint = new LatLng(
						LocalParameter.getInstance().getLatitude(),
						LocalParameter.getInstance().getLongititude());
				LatLng quPoint = new LatLng(obj.getDoubleValue("lat"),
						obj.getDoubleValue("lng"));
				float wo_qu = AMapUtils.calculateLineDistance(woPoint, quPoint);

				LatLng daPoint = new LatLng(obj.getDoubleValue("rlat"),
						obj.getDoubleValue("rlng"));
				float qu_da = AMapUtils.calculateLineDistance(quPoint, daPoint);

				tv_qd_line_3.setVisibility(View.GONE);
				flag_da.setVisibility(View.VISIBLE);
				view_qd_line_2.setVisibility(View.VISIBLE);
				flag_da.setVisibility(View.VISIBLE);
				view_qd_line_2.setVisibility(View.VISIBLE);
				tv_qd_line_2.setVisibility(View.VISIBLE);
				if (wo_qu < 1000) {
					DecimalFormat decimalFormat = new DecimalFormat(".00");
					String km = decimalFormat.format(wo_qu);
					tv_qd_line_1.setText(km + "m");
				} else {
					DecimalFormat decimalFormat = new DecimalFormat(".00");
					String km = decimalFormat.format(wo_qu / 1000);
					tv_qd_line_1.setText(km + "km");
				}
				if (qu_da < 1000) {
					DecimalFormat decimalFormat = new DecimalFormat(".00");
					String km = decimalFormat.format(qu_da);
					tv_qd_line_2.setText(km + "m");
				} else {
					DecimalFormat decimalFormat = new DecimalFormat(".00");
					String km = decimalFormat.format(qu_da / 1000);
					tv_qd_line_2.setText(km + "km");

				}

			} else {
				tv_qd_line_3.setVisibility(View.VISIBLE);
				flag_da.setVisibility(View.GONE);
				view_qd_line_2.setVisibility(View.GONE);
				tv_qd_line_2.setVisibility(View.GONE);
				LatLng woPoint = new LatLng(
						LocalParameter.getInstance().getLatitude(),
						LocalParameter.getInstance().getLongititude());
				LatLng quPoint = new LatLng(obj.getDoubleValue("lat"),
						obj.getDoubleValue("lng"));
				float wo_qu = AMapUtils.calculateLineDistance(woPoint, quPoint);
				if (wo_qu < 1000) {
					DecimalFormat decimalFormat = new DecimalFormat(".00");
					String km = decimalFormat.format(wo_qu);
					tv_qd_line_1.setText(km + "m");
				} else {
					DecimalFormat decimalFormat = new DecimalFormat(".00");
					String km = decimalFormat.format(wo_qu / 1000);
					tv_qd_line_1.setText(km + "km");

				}
				// For example raddrcount "3" gives "3个收货地址".
				tv_qd_line_3.setText(obj.getString("raddrcount") + "个收货地址");
			}
		} else {// 顺风
			// Covers mode 2 and also mode 0, using the start_lat/start_lon and end_lat/end_lon
			// keys instead of lat/lng.
			LatLng wo = new LatLng(
					LocalParameter.getInstance().getLatitude(),
					LocalParameter.getInstance().getLongititude());
			LatLng qu = new LatLng(obj.getDoubleValue("start_lat"),
					obj.getDoubleValue("start_lon"));
			LatLng da = new LatLng(obj.getDoubleValue("end_lat"),
					obj.getDoubleValue("end_lon"));
			float wo_qu = AMapUtils.calculateLineDistance(wo, qu);
			float qu_da = AMapUtils.calculateLineDistance(qu, da);

			tv_qd_line_3.setVisibility(View.GONE);
			flag_da.setVisibility(View.VISIBLE);
			view_qd_line_2.setVisibility(View.VISIBLE);
			flag_da.setVisibility(View.VISIBLE);
			view_qd_line_2.setVisibility(View.VISIBLE);
			tv_qd_line_2.setVisibility(View.VISIBLE);
			if (wo_qu < 1000) {
				DecimalFormat decimalFormat = new DecimalFormat(".00");
				String km = decimalFormat.format(wo_qu);
				tv_qd_line_1.setText(km + "m");
			} else {
				DecimalFormat decimalFormat = new DecimalFormat(".00");
				String km = decimalFormat.format(wo_qu / 1000);
				tv_qd_line_1.setText(km + "km");
			}
			if (qu_da < 1000) {
				DecimalFormat decimalFormat = new DecimalFormat(".00");
				String km = decimalFormat.format(qu_da);
				tv_qd_line_2.setText(km + "m");
			} else {
				DecimalFormat decimalFormat = new DecimalFormat(".00");
				String km = decimalFormat.format(qu_da / 1000);
				tv_qd_line_2.setText(km + "km");
			}
		}

		// 订单类型

		if (car_id == 9) {// 带货
			// The badge follows car_id: 9, 45, 46 to 53 or 59 get their own images and every other
			// id gets order_pu; mode 2 later replaces it with order_shun.
			iv_qiang_type.setImageResource(R.drawable.order_dai);
		} else if (car_id == 45) {// 急
			iv_qiang_type.setImageResource(R.drawable.order_ji);
		} else if (car_id >= 46 && car_id <= 53 || car_id == 59) {// 专线
			iv_qiang_type.setImageResource(R.drawable.order_zhuanche);
		} else {
			iv_qiang_type.setImageResource(R.drawable.order_pu);
		}

		// Mode 1 binding; laddr and raddr are assumed present, since their length is read.
		if (type == 1) {
			// 取货地址
			String startAddress = obj.getString("laddr");
			String endAddress = obj.getString("raddr");

			// Addresses longer than five characters are cut to the first five plus "...", so an
			// eight-character address shows five characters and the dots.
			if (startAddress.length() <= 5) {
				laddr.setText(startAddress);
			} else {
				laddr.setText(startAddress.substring(0, 5) + "...");
			}

			// The insurance label hides only for the exact string "0.00"; "0" or "0.0" would still
			// show it.
			if ("0.00".equals(obj.getString("baoxian"))) {
				baoxian.setVisibility(View.GONE);
			} else {
				baoxian.setVisibility(View.VISIBLE);
			}
			// Uses the same raddrcount string test as the distance block, so the address text and
			// distance lines agree.
			if ("1".equals(obj.getString("raddrcount"))) {
				if (endAddress.length() <= 5) {
					raddr.setText(endAddress);
				} else {
					raddr.setText(endAddress.substring(0, 5) + "...");
				}
			} else {
				raddr.setText(obj.getString("raddrcount") + "个收货地址");

			}

			pl.setText(obj.getString("goods"));

			lastestTime.setText("及时送达");
			// lastest_time_m is in seconds and is multiplied by 1000 to get the milliseconds Date
			// expects.
			tv_quhuoTime.setText(ToolUtils.formatDate("MM月dd日HH:mm", new Date(
					obj.getLong("lastest_time_m") * 1000)) + "前取货");

			tv_qiang_time.setText(ToolUtils.formatDate("yyyy年MM月",
					new Date(obj.getLong("lastest_time_m") * 1000)));
			// subscription "2" shows offline_money as sent, without a 元 suffix; "1" and "3" show
			// expenses_realmoney with 元; any other value leaves the field unchanged.
			if ("2".equals(obj.getString("subscription"))) {
				expenses.setText(obj.getString("offline_money"));
			} else if ("1".equals(obj.getString("subscription"))) {
				expenses.setText(obj.getString("expenses_realmoney") + "元");
			} else if ("3".equals(obj.getString("subscription"))) {
				expenses.setText(obj.getString("expenses_realmoney") + "元");
			}
			// The order id rides on the button tag and is read back from the clicked view inside
			// the handler.
			ok.setTag(obj.getString("id"));
			ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag is set before the dialog opens, so the confirmation appears once
					// per install even if the user cancels it and grabs nothing.
					boolean firstQd = LocalParameter.getInstance()
							.getFirstQd();
					if (!firstQd) {
						LocalParameter.getInstance().setFirstQd(true);
						qdDailog(context, v.getTag().toString(), 1);
					} else {
						context.qdPost(v.getTag().toString());
					}
				}
			});
			tts.setTag(obj.getString("mp3"));
			tts.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Mode 1 hands the whole order to the activity for speech, while mode 2 starts
					// TtsService itself.
					context.openTtsOrder(obj);
				}
			});
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							NoGetOrderDetailActivity.class);
					// The local type here is the detail screen type and hides the adapter field of
					// the same name.
					int type = getOrderDetailUIType(obj.getString("car_id"));
					intent.putExtra("num", obj.getString("id"));
					intent.putExtra("type", type);
					context.startActivity(intent);
				}
			});
			tv_qd_lose.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row is removed and the list redrawn right away, without waiting for the
					// server reply; a failed request only shows a toast.
					huluePu(obj.getString("id"));
					array.remove(position);
					notifyDataSetChanged();
				}
			});
		} else if (type == 2) {
			// 取货地址
			String startAddress = obj.getString("start_address");
			String endAddress = obj.getString("end_address");

			// Mode 2 allows six characters before cutting, where mode 1 allows five.
			if (startAddress.length() <= 6) {
				laddr.setText(startAddress);
			} else {
				laddr.setText(startAddress.substring(0, 6) + "...");
			}
			if (endAddress.length() <= 6) {
				raddr.setText(endAddress);
			} else {
				raddr.setText(endAddress.substring(0, 6) + "...");
			}
			if ("0.00".equals(obj.getString("ins_fee"))) {
				baoxian.setVisibility(View.GONE);
			} else {
				baoxian.setVisibility(View.VISIBLE);
			}

			pl.setText(obj.getString("goods_type"));
			lastestTime.setText("");
			tv_quhuoTime.setText(ToolUtils.formatDate("MM月dd日HH:mm", new Date(
					obj.getLong("send_time") * 1000)) + "前取货");
			tv_qiang_time.setText(ToolUtils.formatDate("yyyy年MM月",
					new Date(obj.getLong("send_time") * 1000)));
			// realmoney is read as a Double, so 30 shows as "30.0元" and 25.5 as "25.5元".
			expenses.setText(obj.getDouble("realmoney") + "元");
			iv_qiang_type.setImageResource(R.drawable.order_shun);
			ok.setTag(obj.getString("id"));
			ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean firstQd = LocalParameter.getInstance()
							.getFirstQd();
					if (!firstQd) {
						LocalParameter.getInstance().setFirstQd(true);
						qdDailog(context, v.getTag().toString(), 2);
					} else {
						context.qdOrder(v.getTag().toString());
					}
				}
			});
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							NoGetOrderDetailActivity.class);
					intent.putExtra("num", obj.getString("id"));
					// Mode 2 orders carry no car id for this, so the fixed code 10001 is used,
					// which maps to detail type 4.
					int car_id = getOrderDetailUIType("10001");
					intent.putExtra("type", car_id);
					context.startActivity(intent);
				}
			});
			tv_qd_lose.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					hulueShun(obj.getString("id"));
					array.remove(position);
					notifyDataSetChanged();
				}
			});
			tts.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The mp3 field is passed as the text extra for the service to speak.
					Intent intent = new Intent(context, TtsService.class);
					String mp3 = obj.getString("mp3");
					intent.putExtra("text", mp3);
					context.startService(intent);
				}
			});
		}
		return convertView;
	}

	/**
	 * Sends uid, token, fixed client_type and device_type "1", and the order id as a POST body to
	 * PU_HULUE.
	 */
	private void huluePu(String id) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("token", LocalParameter.getInstance()
				.getToken());
		params.addBodyParameter("client_type", "1");
		params.addBodyParameter("device_type", "1");
		params.addBodyParameter("id", id);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.PU_HULUE, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							org.json.JSONObject json = new org.json.JSONObject(
									responseInfo.result);
							// Status code "10008" shows data.msg; any other code shows status.msg
							// instead.
							if ("10008".equals(json.getJSONObject("status")
									.getString("code"))) {
								Toast.makeText(
										context,
										json.getJSONObject("data")
												.getString("msg"),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(
										context,
										json.getJSONObject("status").getString(
												"msg"), Toast.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e) {
							// A reply that is not the expected JSON is only logged; the user sees
							// no message.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						// Runs on network or HTTP failure; the row has already been removed
						// locally.
						Toast.makeText(context, "网络请求失败，请重试！",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Same request and reply handling as huluePu, sent to SHUN_HULUE for mode 2 orders.
	 */
	private void hulueShun(String id) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("token", LocalParameter.getInstance()
				.getToken());
		params.addBodyParameter("client_type", "1");
		params.addBodyParameter("device_type", "1");
		params.addBodyParameter("id", id);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.SHUN_HULUE, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							org.json.JSONObject json = new org.json.JSONObject(
									responseInfo.result);
							if ("10008".equals(json.getJSONObject("status")
									.getString("code"))) {
								Toast.makeText(
										context,
										json.getJSONObject("data")
												.getString("msg"),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(
										context, json.getJSONObject("status")
												.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						Toast.makeText(context, "网络请求失败，请重试！",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * c is used only to build the dialog; the grab calls always go through the adapter's context
	 * field.
	 */
	public void qdDailog(Context c, final String id, final int type) {
		final Dialog downDialog = new Dialog(c, R.style.NoTitleDialog);
		downDialog.setContentView(R.layout.dialog_qd_info);
		// Only the two buttons close the dialog, so the user must choose explicitly.
		downDialog.setCanceledOnTouchOutside(false);
		Button btn_ok = (Button) downDialog.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) downDialog.findViewById(R.id.btn_cancle);
		TextView view = (TextView) downDialog.findViewById(R.id.tv_info);
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// type 1 grabs through qdPost and any other value through qdOrder, matching the
				// mode in which the row was bound.
				if (type == 1) {
					context.qdPost(id);
				} else {
					context.qdOrder(id);
				}
				downDialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				downDialog.dismiss();
			}
		});
		downDialog.show();
	}

	/**
	 * Maps a numeric car code to the screen type for NoGetOrderDetailActivity, for example 48
	 * gives 5, 16 gives 6 and 10002 gives 7.
	 */
	public int getOrderDetailUIType(String carType) {
		int car_type = Integer.parseInt(carType);
		// Codes that match no case, such as 1, fall through to 0, the same result as 7 and 8.
		int type = 0;
		// 跳转界面类型
		if (car_type == 7 || car_type == 8) {// 专送
			type = 0;
		} else if (car_type == 45) {// 急件
			type = 1;
		} else if (car_type == 9) {// 带货
			type = 2;
		} else if (car_type == 2 || car_type == 12 || car_type == 13
				|| car_type == 14 || car_type == 58) {// 快件
			type = 3;
		} else if (car_type == 10001) {// 顺风
			type = 4;
		} else if ((car_type >= 46 && car_type <= 53) || car_type == 59) {// 单程专线
			type = 5;
		} else if ((car_type >= 15 && car_type <= 18)
				|| (car_type >= 36 && car_type <= 44)) {
			// 干线
			type = 6;
		} else if (car_type == 10002) {
			// 拼单
			type = 7;
		}
		return type;
	}
}
