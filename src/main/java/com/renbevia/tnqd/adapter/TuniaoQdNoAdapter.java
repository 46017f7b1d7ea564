/*
 * Binds an array of JSON order records to rows of one layout, reusing convertView when the list
 * offers one. Each row gets two buttons that start screens for a result on the owning
 * TuniaoOrderNoActivity, both with request code 99. Every bind rewrites the row's text, tags and
 * listeners, and clicking the row opens the detail screen with the record's JSON.
 */
package com.renbevia.tnqd.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.ui.CancleOrderActivity;
import com.renbevia.tnqd.ui.NewOrderDetailActivity;
import com.renbevia.tnqd.ui.PickupActivity;
import com.renbevia.tnqd.ui.TuniaoOrderNoActivity;
import com.renbevia.tnqd.util.ToolUtils;

import java.util.Date;

public class TuniaoQdNoAdapter extends BaseAdapter {
	private JSONArray array;
	/**
	 * Typed as the concrete activity so startActivityForResult can return results to it.
	 */
	private TuniaoOrderNoActivity context;

	public TuniaoQdNoAdapter(TuniaoOrderNoActivity c, JSONArray array) {
		this.array = array;
		this.context=c;
	}

	/**
	 * Does not notify the list, so the caller must call notifyDataSetChanged for the rows to
	 * redraw.
	 */
	public void setData(JSONArray array) {
		this.array = array;
	}

	@Override
	public int getCount() {

		return array.size();

	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when there is no row to recycle. A recycled row still holds the previous
		// record's values until the setters below replace them.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_list_qd_no, null);
		}

		LinearLayout layout = (LinearLayout) convertView
				.findViewById(R.id.ll_detail);
		Button ok = (Button) convertView.findViewById(R.id.v_qd_right_1);
		Button cancle = (Button) convertView.findViewById(R.id.v_qd_right_2);
		TextView laddr = (TextView) convertView.findViewById(R.id.tv_laddr);
		TextView raddr = (TextView) convertView.findViewById(R.id.tv_raddr);
		TextView big = (TextView) convertView.findViewById(R.id.tv_big);
		TextView weight = (TextView) convertView.findViewById(R.id.tv_weight);
		TextView expenses = (TextView) convertView.findViewById(R.id.tv_expenses);
		TextView lastest_time = (TextView) convertView.findViewById(R.id.tv_lastest_time);
		TextView TvTip=(TextView) convertView.findViewById(R.id.tv_tip);
		TextView TvTipTitle=(TextView) convertView.findViewById(R.id.tv_qd_left1);
		TextView orderNum = (TextView) convertView.findViewById(R.id.tv_order_num);
		View feiyong= convertView.findViewById(R.id.loyout_feiyong);

		JSONObject obj = array.getJSONObject(position);
		orderNum.setText(obj.getString("num"));
		laddr.setText("发货地址：" + obj.getString("laddr"));
		if (obj.getJSONArray("raddr").size() == 1) {
			raddr.setText("收货地址："
					+ obj.getJSONArray("raddr").getJSONObject(0)
							.getString("addr"));
		} else {
			raddr.setText(obj.getJSONArray("raddr").size() + "个收货地址");
		}
		big.setText("品类：" + obj.getString("goods"));
		if("1".equals(obj.getString("is_book"))){
			// Only "1" selects the first label. Unlike the history rows, the label uses a
			// full-width colon.
			weight.setText("类型：马上取货");
		}else{
			weight.setText("类型：预约取货");
		}
		
		// Same fee rules as the history rows. "1" and "2" format a double, "3" and "4" print the
		// raw string chosen by subscription, and other values write no fee.
		if("1".equals(obj.getString("pai_ui") )){
			expenses.setText("￥" + obj.getDouble("expenses_realmoney"));
			TvTip.setVisibility(View.INVISIBLE);
			TvTipTitle.setVisibility(View.INVISIBLE);
		}else if("2".equals(obj.getString("pai_ui"))){
			expenses.setText("￥" + obj.getDouble("expenses_realmoney"));
			if("1".equals(obj.getString("buy_type") )){
				big.setText("品类:代    购");
			}else{
				big.setText("品类:代    取");
			}
			TvTip.setVisibility(View.INVISIBLE);
			TvTipTitle.setVisibility(View.INVISIBLE);
		}else if("3".equals(obj.getString("pai_ui") )){
			if("2".equals(obj.getString("subscription"))){
				expenses.setText("￥" + obj.getString("offline_money"));
				TvTip.setVisibility(View.INVISIBLE);
				TvTipTitle.setVisibility(View.INVISIBLE);
			}else if("1".equals(obj.getString("subscription"))){
				expenses.setText("￥" + obj.getString("expenses_realmoney"));
				TvTip.setVisibility(View.INVISIBLE);
				TvTipTitle.setVisibility(View.INVISIBLE);
			}
		}else if("4".equals(obj.getString("pai_ui") )){
			if("2".equals(obj.getString("subscription") )){
				expenses.setText("￥" + obj.getString("offline_money"));
				TvTip.setVisibility(View.INVISIBLE);
				TvTipTitle.setVisibility(View.INVISIBLE);
			}else if("1".equals(obj.getString("subscription"))){
				expenses.setText("￥" + obj.getString("expenses_realmoney"));
				TvTip.setVisibility(View.INVISIBLE);
				TvTipTitle.setVisibility(View.INVISIBLE);
			}
			if("1".equals(obj.getString("is_pin") )){
				weight.setText("类型:整    车");
			}else{
				weight.setText("类型:拼    车");
			}
		}
		// lastest_time_m is in seconds
		lastest_time.setText("最晚取货："+ToolUtils.formatDate("dd日 HH:mm", new Date(obj.getLong("lastest_time_m")*1000)));
		// The tag is rewritten on every bind, so a recycled row's button always carries the id of
		// the record it now shows.
		ok.setTag(obj.getString("id"));
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, PickupActivity.class);
				i.putExtra("num", v.getTag().toString());
				// Both buttons use request code 99, so the hosting activity's onActivityResult
				// sees the same code for pickup and for cancel.
				context.startActivityForResult(i, 99);
			}
		});
		cancle.setTag(obj.getString("id"));
		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i=new Intent(context,CancleOrderActivity.class);
				i.putExtra("num", v.getTag().toString());
				context.startActivityForResult(i, 99);
			}
		});
		
		
		
		convertView.setTag(array.getJSONObject(position).toJSONString());
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the history adapter, no "type" extra is sent to the detail screen.
				Intent i=new Intent(context,NewOrderDetailActivity.class);
				i.putExtra("obj", v.getTag().toString());
				context.startActivity(i);
			}
		});
		
		return convertView;

	}

}
