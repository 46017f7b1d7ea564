/*
 * Binds a list of OrderBean records into rows of item_listview_order, choosing for each row a
 * status label, colours, button captions and button actions. getView picks one of the type_N
 * helpers from the tab value held in type. For tab 4 it instead derives the helper from each
 * order's numeric status and the order_type family (10000, 10001 or 10002). Each helper wires the
 * row buttons to open a follow-up activity, passing the order number and the family code; type_2
 * for family 10002 posts straight to the server through zhuanConfirm. setViewData then fills the
 * shared fields and icon, and setViewClick opens the detail screen.
 */
package com.renbevia.tnqd.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.bean.OrderBean;
import com.renbevia.tnqd.eventbus.OrderRefreshBack;
import com.renbevia.tnqd.ui.ClearOrderActivity;
import com.renbevia.tnqd.ui.ComplainTuNiaoActivity;
import com.renbevia.tnqd.ui.MoreOrderPeisongActivity;
import com.renbevia.tnqd.ui.OrderDetailActivvity;
import com.renbevia.tnqd.ui.PeisongActivity;
import com.renbevia.tnqd.ui.PickupActivity;
import com.renbevia.tnqd.ui.RetrunActivity;
import com.renbevia.tnqd.ui.order.OrderEvaluateActivity;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:物流类订单ListView数据适配器<br>
 */

public class MyOrderListViewAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, start every follow-up activity and show toasts, so it must be a
	 * context that can start activities.
	 */
	private Context context;// 上下文
	private List<OrderBean> list;// 数据
	/**
	 * Order family code; the helpers receive it as their order_status argument and forward it as
	 * the "order_status" extra, and setViewClick uses it to choose a status mapping.
	 */
	private int order_type;
	/**
	 * Tab selector fixed for the adapter's lifetime; getView handles 1 to 6, and any other value
	 * sets no label and calls no helper.
	 */
	private int type;
	/**
	 * Written inside a row's click handler just before the detail screen opens, and shared by all
	 * rows; when an order's status matches no branch, it keeps the value from the previous click,
	 * starting at 0.
	 */
	private int orderStatus = 0;     //订单详情需要的订单状态type

	/**
	 * Keeps the caller's list itself, not a copy, so later edits to it appear on the next layout
	 * pass or after notifyDataSetChanged.
	 */
	public MyOrderListViewAdapter(Context context, List<OrderBean> bean, int type, int order_type) {
		super();
		this.context = context;
		this.type = type;
		this.list = bean;
		this.order_type = order_type;
	}


	/**
	 * Swaps the backing list and redraws; getCount calls size() on it, so the new list must not be
	 * null.
	 */
	public void setBeanData(List<OrderBean> bean) {
		this.list = bean;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		// Recycled rows reuse the holder stored in the tag, so each helper has to reset the text
		// and visibility it changes, or a previous order's state shows in this row.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_listview_order, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final OrderBean orderBean = list.get(position);
		// Only tab 4 reads this value; -1 is never compared against.
		int order_status = -1;

		// setViewData runs after this switch and replaces the tag text with the order type
		// whenever that string is non-empty.
		switch (type) {
			case 1:
				holder.tv_item_order_tag.setText("待取货");
				type_1(holder, orderBean, order_type);
				break;
			case 2:
				holder.tv_item_order_tag.setText("送货中");
				type_2(holder, orderBean, order_type);
				break;
			case 3:
				holder.tv_item_order_tag.setText("已完成");
				type_3(holder, orderBean, order_type);
				break;
			case 4: //全部
				// getOrder_status must be a numeric string, or parseInt throws
				// NumberFormatException. Example: family 10000 with status "7" falls in 5..10,
				// gets the completed label and goes through type_3.
				order_status = Integer.parseInt(orderBean.getOrder_status());
				switch (order_type) {

					// Statuses not listed here, for example 1 or 13, match no branch, so the
					// recycled row keeps the label, colour and buttons of whichever order used it
					// last.
					case 10000://普通订单的全部
						if (order_status == 2) {
							holder.tv_item_order_tag.setText("待取货");
							type_1(holder, orderBean, 10000);
						} else if (order_status == 3 || order_status == 4) {
							holder.tv_item_order_tag.setText("送货中");
							type_2(holder, orderBean, 10000);
						} else if ((order_status >= 5 && order_status <= 10) || order_status == 20) {
							holder.tv_item_order_tag.setText("已完成");
							type_3(holder, orderBean, 10000);
						} else if (order_status == 11) {
							holder.tv_item_order_tag.setText("退货中");
							type_5(holder, orderBean, 10000);
						} else if (order_status == 12 || order_status == 19 || order_status == 22 || order_status == 21) {
							holder.tv_item_order_tag.setText("未完成");
							type_6(holder, orderBean, 10000);
						}
						break;
					// This family uses only statuses 2, 4, 6 and 7.
					case 10001://顺风速赢的全部
						if (order_status == 2) {
							holder.tv_item_order_tag.setText("待取货");
							type_1(holder, orderBean, 10001);
						} else if (order_status == 4) {
							holder.tv_item_order_tag.setText("送货中");
							type_2(holder, orderBean, 10001);
						} else if (order_status == 6) {
							holder.tv_item_order_tag.setText("已完成");
							type_3(holder, orderBean, 10001);
						} else if (order_status == 7) {
							holder.tv_item_order_tag.setText("未完成");
							type_6(holder, orderBean, 10001);
						}
						break;
					// Status 4 here gets its own label but is still drawn by type_3, with its
					// evaluation button.
					case 10002://顺风专线的全部
						if (order_status == 2) {
							holder.tv_item_order_tag.setText("待取货");
							type_1(holder, orderBean, 10002);
						} else if (order_status == 3) {
							holder.tv_item_order_tag.setText("送货中");
							type_2(holder, orderBean, 10002);
						} else if (order_status == 4) {
							holder.tv_item_order_tag.setText("已入仓");
							type_3(holder, orderBean, 10002);
						} else if (order_status == 5) {
							holder.tv_item_order_tag.setText("未完成");
							type_6(holder, orderBean, 10002);
						}
						break;
				}

				break;
			case 5:
				holder.tv_item_order_tag.setText("退货中");
				type_5(holder, orderBean, order_type);
				break;
			case 6:
				holder.tv_item_order_tag.setText("未完成");
				type_6(holder, orderBean, order_type);
				break;
		}
		setViewData(position, holder);
		setViewClick(convertView, position);
		return convertView;
	}

	/**
	 * The third argument is the family code, not the order's own status. Complaint state "1" shows
	 * the complaint button, while "2" and "3" show a text instead. Any other value leaves both
	 * views as an earlier bind set them.
	 */
	private void type_6(ViewHolder holder, final OrderBean orderBean, final int order_status) {
		holder.tv_item_order_tag.setTextColor(Color.parseColor("#FF5722"));
		holder.btn_item_order_close.setVisibility(View.GONE);
		holder.yanshi.setVisibility(View.GONE);
		if ("1".equals(orderBean.getOrder_complain())) {//可以申诉
			holder.btn_item_order_get.setText("申诉");
			holder.btn_item_order_get.setVisibility(View.VISIBLE);
			holder.tv_item_order_check.setVisibility(View.GONE);
		} else if ("2".equals(orderBean.getOrder_complain())) {//申诉中
			holder.btn_item_order_get.setVisibility(View.GONE);
			holder.tv_item_order_check.setText("申诉中");
			holder.tv_item_order_check.setVisibility(View.VISIBLE);
		} else if ("3".equals(orderBean.getOrder_complain())) {//申诉完成
			holder.btn_item_order_get.setVisibility(View.GONE);
			holder.tv_item_order_check.setText("申诉完成");
			holder.tv_item_order_check.setVisibility(View.VISIBLE);
		}

		// The listener is attached even while the button is hidden; it opens the complaint screen
		// with order_num.
		holder.btn_item_order_get.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, ComplainTuNiaoActivity.class);
				intent.putExtra("num", orderBean.getOrder_num());
				intent.putExtra("order_status", order_status);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Sends getOrder_number, not getOrder_num as type_6 does, together with the car type, to the
	 * return-verification screen.
	 */
	private void type_5(ViewHolder holder, final OrderBean orderBean, final int order_status) {
		holder.tv_item_order_tag.setTextColor(Color.parseColor("#FF5722"));
		holder.btn_item_order_close.setVisibility(View.GONE);
		holder.tv_item_order_check.setVisibility(View.GONE);
		holder.yanshi.setVisibility(View.GONE);
		holder.btn_item_order_get.setText("退货验证");
		holder.btn_item_order_get.setVisibility(View.VISIBLE);

		holder.btn_item_order_get.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, RetrunActivity.class);
				intent.putExtra("num", orderBean.getOrder_number());
				intent.putExtra("order_status", order_status);
				intent.putExtra("cartype",orderBean.getOrder_cartype());
				context.startActivity(intent);
			}
		});
	}

	/**
	 * The evaluation button is always visible, and tapping it opens the evaluation screen whatever
	 * its caption. It passes the whole bean serialised, plus order_num, the family code and
	 * order_pid. If pinajia is neither "1" nor "2", the caption from an earlier bind stays.
	 */
	private void type_3(ViewHolder holder, final OrderBean orderBean, final int order_status) {
		holder.tv_item_order_tag.setTextColor(Color.parseColor("#35B524"));
		/** 设置评价 */
		if ("1".equals(orderBean.getOrder_pinajia())) {//此时可去评价
			holder.btn_item_order_get.setText("评价");
		} else if ("2".equals(orderBean.getOrder_pinajia())) {//已评价
			holder.btn_item_order_get.setText("已评价");
		}
		holder.btn_item_order_get.setVisibility(View.VISIBLE);

		holder.tv_item_order_check.setVisibility(View.GONE);

		holder.btn_item_order_get.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, OrderEvaluateActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", orderBean);
				intent.putExtras(bundle);
				intent.putExtra("num", orderBean.getOrder_num());
				intent.putExtra("order_status", order_status);
				intent.putExtra("touid", orderBean.getOrder_pid());
				context.startActivity(intent);
			}
		});

		// Only family 10000 shows the timeliness icon and uses the close button for complaints;
		// the other families hide both.
		if (order_status == 10000) {
			holder.yanshi.setVisibility(View.VISIBLE);
			String yanchi = orderBean.getYanchi();
			// Exact string match: only this value hides the complaint button and shows the on-time
			// icon; any other text, including null, counts as late.
			if ("准时签收".equals(yanchi)) {   //此时不可申诉
				holder.btn_item_order_close.setVisibility(View.GONE);
				holder.yanshi.setImageResource(R.drawable.zhunshi);
			} else {   //此时可申诉
				holder.btn_item_order_close.setVisibility(View.VISIBLE);
				holder.btn_item_order_close.setText("申诉");
				holder.yanshi.setImageResource(R.drawable.yanshi);

				holder.btn_item_order_close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ComplainTuNiaoActivity.class);
						intent.putExtra("num", orderBean.getOrder_num());
						intent.putExtra("order_status", order_status);
						context.startActivity(intent);
					}
				});
				// States "2" and "3" replace the caption set above, but the button still opens the
				// complaint screen.
				if ("1".equals(orderBean.getOrder_complain())) {//可以申诉
					holder.btn_item_order_close.setText("申诉");
				} else if ("2".equals(orderBean.getOrder_complain())) {//申诉中
					holder.btn_item_order_close.setText("申诉中");
				} else if ("3".equals(orderBean.getOrder_complain())) {//申诉完成
					holder.btn_item_order_close.setText("申诉完成");
				}
			}
		} else {
			holder.btn_item_order_close.setVisibility(View.GONE);
			holder.yanshi.setVisibility(View.GONE);
		}
	}

	/**
	 * The caption depends on the family: 10002 confirms warehouse entry over the network, while
	 * the others open a delivery-verification screen.
	 */
	private void type_2(ViewHolder holder, final OrderBean orderBean, final int order_status) {
		holder.tv_item_order_tag.setTextColor(Color.parseColor("#FF5722"));
		holder.btn_item_order_close.setVisibility(View.GONE);
		if (order_status == 10002) {
			holder.btn_item_order_get.setText("确认入仓");
		} else {
			holder.btn_item_order_get.setText("送达验证");
		}
		holder.tv_item_order_check.setVisibility(View.GONE);
		holder.btn_item_order_get.setVisibility(View.VISIBLE);
		holder.yanshi.setVisibility(View.GONE);

		holder.btn_item_order_get.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (order_status == 10002) {
					zhuanConfirm(orderBean.getOrder_number());
				} else {

					ArrayList<OrderBean.OrderStatusBean> statusBean = orderBean.getStatusBean();

					// More than one status entry opens the multi-order delivery screen with the
					// serialised bean. A null list or a single entry opens PeisongActivity with
					// the number and the family code.
					if (statusBean != null && statusBean.size() > 1) {
						Intent intent = new Intent(context, MoreOrderPeisongActivity.class);
						intent.putExtra("num", orderBean.getOrder_number());
						Bundle bunlde = new Bundle();
						bunlde.putSerializable("bean", orderBean);
						intent.putExtras(bunlde);
						context.startActivity(intent);
					} else {
						Intent intent = new Intent(context, PeisongActivity.class);
						intent.putExtra("num", orderBean.getOrder_number());
						intent.putExtra("order_status", order_status);
						context.startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * Posts the stored uid and token, fixed client and device types "1", and the order number as
	 * "id" to ZHUAN_ORDER_OK; the result comes back only through the callback below.
	 */
	private void zhuanConfirm(final String num) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("token", LocalParameter.getInstance().getToken());
		params.addBodyParameter("client_type", "1");
		params.addBodyParameter("device_type", "1");
		params.addBodyParameter("id", num);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.ZHUAN_ORDER_OK, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// A response without a "status" object throws JSONException, which is only
					// printed, so the user sees no message.
					String code = json.getJSONObject("status").getString("code");
					// Only code "10008" counts as success; for any other code the server's "msg"
					// text is shown.
					if ("10008".equals(code)) {
						Toast.makeText(context, "货物已入仓，请到已完成查看", Toast.LENGTH_SHORT).show();
						// Subscribers to OrderRefreshBack are expected to reload; this adapter
						// does not change its own list after success.
						EventBus.getDefault().post(new OrderRefreshBack(0));
					} else {
						Toast.makeText(context, json.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				Toast.makeText(context, "网络请求失败，请重试！", Toast.LENGTH_SHORT).show();
			}
		});
	}


	/**
	 * Shows pickup-verification and cancel buttons. Family 10002 hides cancel, and family 10001
	 * hides the size text, which no other path in this file makes visible again.
	 */
	private void type_1(ViewHolder holder, final OrderBean orderBean, final int order_status) {
		holder.tv_item_order_tag.setTextColor(Color.parseColor("#FF5722"));
		holder.btn_item_order_close.setText("取消");
		holder.btn_item_order_get.setText("取货验证");
		holder.btn_item_order_get.setVisibility(View.VISIBLE);
		holder.tv_item_order_check.setVisibility(View.GONE);
		holder.btn_item_order_close.setVisibility(View.VISIBLE);
		holder.yanshi.setVisibility(View.GONE);

		holder.btn_item_order_get.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, PickupActivity.class);
				intent.putExtra("num", orderBean.getOrder_number());
				intent.putExtra("cartype", orderBean.getOrder_cartype());
				intent.putExtra("order_status", order_status);
				context.startActivity(intent);

			}
		});

		// Comes after the visibility set above, so for 10002 the cancel button ends up hidden.
		if(order_status==10002){
			holder.btn_item_order_close.setVisibility(View.GONE);
		}

		if(order_status==10001){
			holder.tv_item_order_size.setVisibility(View.GONE);
		}

		// The cancel listener is set even when the button is hidden, and opens ClearOrderActivity
		// with the order number and family code.
		holder.btn_item_order_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ClearOrderActivity.class);
				intent.putExtra("num", orderBean.getOrder_number());
				intent.putExtra("order_status", order_status);
				context.startActivity(intent);
			}
		});
	}
	/** 给每一个Item加Data */
	private void setViewData(int position, ViewHolder holder) {

		// Start and end addresses must be non-null, because length() is called on them.
		final OrderBean orderBean = list.get(position);
		if (!"".equals(orderBean.getOrder_type())) {
			holder.tv_item_order_tag.setText(orderBean.getOrder_type());//订单类型
		}
		holder.tv__item_order_gettime
				.setText(orderBean.getOrder_getTime());//取货时间
		String startAddress = orderBean.getOrder_startAddress();//出发地
		String endAddress = orderBean.getOrder_endAddress();//目的地
		// Addresses longer than five characters are cut and get an ellipsis: "ABCDEFG" becomes
		// "ABCDE...", while "ABCDE" stays unchanged.
		if (startAddress.length() > 5) {
			startAddress = startAddress.substring(0, 5) + "...";
		}
		if (endAddress.length() > 5) {
			endAddress = endAddress.substring(0, 5) + "...";
		}

		String order_kg = orderBean.getOrder_kg();
		String order_bulk = orderBean.getBulk();
		// These are string comparisons, so only an exact "0.00" counts as zero. Both must be
		// "0.00" to clear the text: kg "1.50" with bulk "0.00" gives "1.50吨 0.00立方".
		if (!"0.00".equals(order_kg) || !"0.00".equals(order_bulk)) {
			holder.tv_item_order_size.setText(orderBean.getOrder_kg() + "吨 "
					+ orderBean.getBulk() + "立方");
		} else {
			holder.tv_item_order_size.setText("");
		}
		holder.tv_item_order_address.setText(startAddress + " 一 " + endAddress);//发货地到目的地
		holder.tv_item_order_product
				.setText(orderBean.getOrder_item());//商品类型
		holder.tv_item_order_timedata
				.setText(orderBean.getOrder_lowYearMouhs());//频率
		holder.tv_item_order_money
				.setText(orderBean.getOrder_money());//价钱
		holder.tv_order_item_transport
				.setText(orderBean.getOrder_otherAsk());//运输要求
		// Reset to visible on every bind because car types 9 and 45 hide it, and a recycled row
		// would otherwise stay hidden.
		holder.tv_order_item_transport.setVisibility(View.VISIBLE);

		// 根据类型 显示相应图片 并判断是显示频率还是运输要求
		int order_cartype = Integer.parseInt(orderBean.getOrder_cartype());

		// The car type must be numeric, or the parseInt above throws. In the zhuanche test, &&
		// binds tighter than ||, so it reads (46..53) or 59.
		if (order_cartype == 9) {//代
			holder.iv_item_order_type
					.setImageResource(R.drawable.order_dai);
			holder.tv_order_item_transport.setVisibility(View.GONE);
		} else if (order_cartype == 45) {//急
			holder.iv_item_order_type
					.setImageResource(R.drawable.order_ji);
			holder.tv_order_item_transport.setVisibility(View.GONE);
		} else if (order_cartype >= 46 && order_cartype <= 53 || order_cartype == 59) {//专车
			holder.iv_item_order_type
					.setImageResource(R.drawable.order_zhuanche);
		} else if (order_cartype == 10002){
			holder.iv_item_order_type
					.setImageResource(R.drawable.order_zhuanxian);
		} else if (order_cartype == 10001) {//顺风速赢
			holder.iv_item_order_type
					.setImageResource(R.drawable.order_shun);
		} else {
			holder.iv_item_order_type
					.setImageResource(R.drawable.order_pu);
		}

		// The insurance marker is hidden only when the amount is exactly "0.00".
		if ("0.00".equals(orderBean.getOrder_baoxian())) {
			holder.tv_order_baoxian.setVisibility(View.GONE);
		} else {
			holder.tv_order_baoxian.setVisibility(View.VISIBLE);
		}
	}

	/** 给每一个Item加事件 */
	private void setViewClick(View convertView, final int position) {
		// The bean is captured when the row is bound; its status is parsed only when the row is
		// tapped.
		final OrderBean orderBean = list.get(position);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int order_status = Integer.parseInt(orderBean
						.getOrder_status());
				// Maps the order's status to the detail-screen index 0 to 4; index 3 is reached
				// only by family 10000 with status 11. An order_type outside these cases leaves
				// orderStatus unchanged.
				switch (order_type) {
					case 10000://普通订单的全部
						if (order_status == 2) {
							orderStatus = 0;
						} else if (order_status == 3 || order_status == 4) {
							orderStatus = 1;
						} else if ((order_status >= 5 && order_status <= 10) || order_status == 20) {
							orderStatus = 2;
						} else if (order_status == 11) {
							orderStatus = 3;
						} else if (order_status == 12 || order_status == 19 || order_status == 22 || order_status == 21) {
							orderStatus = 4;
						}
						break;
					case 10001://顺风速赢的全部
						if (order_status == 2) {
							orderStatus = 0;
						} else if (order_status == 4) {
							orderStatus = 1;
						} else if (order_status == 6) {
							orderStatus = 2;
						} else if (order_status == 7) {
							orderStatus = 4;
						}
						break;
					case 10002://顺风专线的全部
						if (order_status == 2) {
							orderStatus = 0;
						} else if (order_status == 3) {
							orderStatus = 1;
						} else if (order_status == 4) {
							orderStatus = 2;
						} else if (order_status == 5) {
							orderStatus = 4;
						}
						break;
					default:
						break;
				}


				Intent intent = new Intent(context,
						OrderDetailActivvity.class);
				// Family 10001 identifies the order by info_id; every other family uses the order
				// number.
				if (order_type == 10001){
					intent.putExtra("num", orderBean.getInfo_id());
				} else {
					intent.putExtra("num", orderBean.getOrder_number());
				}
				intent.putExtra("type", getOrderDetailUIType(orderBean));
				intent.putExtra("order_status", orderStatus);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Maps a numeric car type to the detail layout index 0 to 7; unlisted types fall back to 0,
	 * and the starting 2 is always overwritten. Example: 37 lies in 36..44, so it gives 6. The
	 * local type hides the adapter's field of the same name.
	 */
	public int getOrderDetailUIType(OrderBean orderBean) {
		int car_type = Integer.parseInt(orderBean.getOrder_cartype());

		int type = 2;

		if (car_type == 7 || car_type == 8) {
			//快递，快运类
			type = 0;
		} else if (car_type == 45) {
			//急单
			type = 1;
		} else if (car_type == 9) {
			//带
			type = 2;
		} else if (car_type == 2 || car_type == 12 || car_type == 13
				|| car_type == 14 || car_type == 58) {
			// 大客车，小客车，中型货车，小型货车,轻卡,
			type = 3;
		} else if (car_type == 10001) {
			// 顺风速赢
			type = 4;
		} else if (car_type >= 46 && car_type <= 53 || car_type == 59) {
			// Uses the same car-type range as the zhuanche icon in setViewData.
			type = 5;
		} else if ((car_type >= 15 && car_type <= 18)
				|| (car_type >= 36 && car_type <= 44)) {
			// 整车  拉货  零担
			type = 6;
		}else if (car_type == 10002){
			//顺风专线
			type = 7;
		} else {
			type = 0;
		}
		return type;
	}

	/**
	 * ButterKnife fills the fields by view id in the constructor, so the row layout must contain
	 * every id listed here.
	 */
	static class ViewHolder {

		@BindView(R.id.tv__item_order_gettime)
		TextView tv__item_order_gettime;    //取货时间
		@BindView(R.id.tv_item_order_check)
		TextView tv_item_order_check;   //申诉，中，完成
		@BindView(R.id.tv_item_order_address)
		TextView tv_item_order_address;   //发货地与目标地
		@BindView(R.id.tv_item_order_size)
		TextView tv_item_order_size;    //吨与立方
		@BindView(R.id.tv_item_order_product)
		TextView tv_item_order_product;  //产品
		@BindView(R.id.tv_item_order_timedata)
		TextView tv_item_order_timedata;    //频率
		@BindView(R.id.tv_item_order_money)
		TextView tv_item_order_money;    //价钱
		@BindView(R.id.btn_item_order_close)
		Button btn_item_order_close;   //取消  或  申诉
		@BindView(R.id.btn_item_order_get)
		Button btn_item_order_get;    //取货  或  评价
		@BindView(R.id.iv_item_order_type)
		ImageView iv_item_order_type;    //图标
		@BindView(R.id.tv_item_order_tag)
		TextView tv_item_order_tag;         //订单状态
		@BindView(R.id.tv_order_item_transport)
		TextView tv_order_item_transport; //运输要求
		@BindView(R.id.tv_order_baoxian)
		TextView tv_order_baoxian; //是否保险
		@BindView(R.id.yanshi)
		ImageView yanshi; //是否准时

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
