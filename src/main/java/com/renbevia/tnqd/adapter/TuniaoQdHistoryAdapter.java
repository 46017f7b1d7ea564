/*
 * Binds a fastjson array of order records to list rows and picks one of three row layouts from the
 * result flag: "ONTIME", "DEALY", or any other value including null. getView builds a new row for
 * each position and fills it from the record at that index. It also wires the buttons that open
 * the assess and appeal screens, and makes the whole row open the detail screen. The flag and the
 * array are shared by every row, and setData replaces both together. The list only redraws after
 * the caller notifies it of the change.
 */
package com.renbevia.tnqd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.ui.AppealTuNiaoActivity;
import com.renbevia.tnqd.ui.NewOrderDetailActivity;
import com.renbevia.tnqd.ui.OrderAssessActivity;

/**
 * convertView is never reused, so each row starts from its layout's default text and visibility,
 * and nothing is left over from an earlier record.
 */
public class TuniaoQdHistoryAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Holds one JSON object per row. getCount reads its size, so it must be non-null before the
	 * list first asks for rows.
	 */
	private JSONArray array;
	/**
	 * Layout selector compared at the top of getView, and also sent as the "type" extra when a row
	 * is clicked.
	 */
	private String result;

	public TuniaoQdHistoryAdapter(Context c, String result, JSONArray array) {
		context = c;
		this.result = result;
		this.array = array;
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must do that for visible rows to show the
	 * new flag and records.
	 */
	public void setData(String flag, JSONArray array) {
		this.result = flag;
		this.array = array;
	}

	@Override
	public int getCount() {

		return array.size();

	}

	@Override
	public Object getItem(int position) {

		// Returns the position boxed, not the JSON record. Code that needs the record must index
		// the array itself.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// The match is exact and case-sensitive, and so is the "DEALY" check below. Any other
		// string, null included, falls through to the third layout.
		if ("ONTIME".equals(result)) {

			view = View.inflate(context, R.layout.item_list_qd_history_ontime,
					null);
			Button mBtAssess = (Button) view
					.findViewById(R.id.btn_assess_ontime);
			TextView laddr = (TextView) view.findViewById(R.id.tv_laddr_ontime);
			TextView raddr = (TextView) view.findViewById(R.id.tv_raddr_ontime);
			TextView big = (TextView) view.findViewById(R.id.tv_big_ontime);
			TextView weight = (TextView) view.findViewById(R.id.tv_weight_ontime);
			TextView expenses = (TextView) view
					.findViewById(R.id.tv_expenses_ontime);
			TextView lastestTimeView = (TextView) view
					.findViewById(R.id.tv_lastest_time_ontime);
			TextView latestTimeMView = (TextView) view
					.findViewById(R.id.tv_latest_time_m_ontime);
			TextView orderNum = (TextView) view.findViewById(R.id.tv_order_num);
			TextView TvTip = (TextView) view.findViewById(R.id.tv_tip);
			TextView TvTipTitle = (TextView) view.findViewById(R.id.tv_qd_left1);
			View feiyong= view.findViewById(R.id.loyout_feiyong);

			JSONObject obj = array.getJSONObject(position);
			orderNum.setText(obj.getString("num"));
			// Only this layout appends the "_more" fields to both addresses. A missing key makes
			// getString return null, which string concatenation prints as "null".
			laddr.setText("发货地址：" + obj.getString("laddr")+obj.getString("laddr_more"));
			// With exactly one receiver, that receiver's address is shown. Any other count, zero
			// included, shows the count instead: three entries give "3个收货地址".
			if (obj.getJSONArray("raddr").size() == 1) {
				raddr.setText("收货地址："
						+ obj.getJSONArray("raddr").getJSONObject(0)
								.getString("addr")+obj.getString("raddr_more"));
			} else {
				raddr.setText(obj.getJSONArray("raddr").size() + "个收货地址");
			}
			big.setText("品类：" + obj.getString("goods"));
			// Only the string "1" selects the first pickup-type label. "0", any other value or a
			// missing key selects the second.
			if("1".equals(obj.getString("is_book"))){
				weight.setText("类型:马上取货");
			}else{
				weight.setText("类型:预约取货");
			}
			
			// pai_ui decides how the fee is read and which labels are overridden. A value outside
			// "1" to "4" writes no fee and leaves the tip views as the layout defines them.
			if("1".equals(obj.getString("pai_ui") )){
				// getDouble goes through Java's double-to-string conversion, so a fee of 12 shows
				// as "￥12.0". Branches "3" and "4" print the raw string instead.
				expenses.setText("￥" + obj.getDouble("expenses_realmoney"));
				TvTip.setVisibility(View.INVISIBLE);
				TvTipTitle.setVisibility(View.INVISIBLE);
			}else if("2".equals(obj.getString("pai_ui"))){
				expenses.setText("￥" + obj.getDouble("expenses_realmoney"));
				if("1".equals(obj.getString("buy_type") )){
					// Overwrites the category text set just above, so the goods field never shows
					// for this kind of record.
					big.setText("品类:代    购");
				}else{
					big.setText("品类:代    取");
				}
				TvTip.setVisibility(View.INVISIBLE);
				TvTipTitle.setVisibility(View.INVISIBLE);
			}else if("3".equals(obj.getString("pai_ui") )){
				// If subscription is neither "1" nor "2", no fee is written and both tip views
				// stay visible.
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
				// Overrides the pickup-type label chosen from is_book earlier, so for "4" the
				// is_book label never shows.
				if("1".equals(obj.getString("is_pin") )){
					weight.setText("类型:整    车");
				}else{
					weight.setText("类型:拼    车");
				}
			}
			// Only the literal "0" hides the button. A missing assess key passes this test and
			// shows it.
			if(!"0".equals(obj.getString("assess")) ){
				// The record id is carried on the button's tag and read back at click time. It is
				// sent to the assess screen under the key "num".
				mBtAssess.setTag(obj.getString("id"));
				mBtAssess.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i=new Intent(context,OrderAssessActivity.class);
						i.putExtra("num", v.getTag().toString());
						context.startActivity(i); 
					}
				});
			}else{
				// Uses GONE rather than INVISIBLE, so the hidden button takes no space in the row.
				mBtAssess.setVisibility(View.GONE);
			}
			
			

		} else if ("DEALY".equals(result)) {
			// Repeats the first branch with the delay layout's own view ids and adds a complaint
			// button. The addresses here omit the "_more" parts.
			view = View.inflate(context, R.layout.item_list_qd_history_delay,
					null);
			Button mBtAssess = (Button) view
					.findViewById(R.id.btn_assess);
			Button complain = (Button) view
					.findViewById(R.id.btn_complain);
			TextView laddr = (TextView) view.findViewById(R.id.tv_laddr);
			TextView raddr = (TextView) view.findViewById(R.id.tv_raddr);
			TextView big = (TextView) view.findViewById(R.id.tv_big);
			TextView weight = (TextView) view.findViewById(R.id.tv_weight);
			TextView expenses = (TextView) view.findViewById(R.id.tv_expenses);
			TextView lastestTimeView = (TextView) view
					.findViewById(R.id.tv_lastest_time);
			TextView latestTimeMView = (TextView) view
					.findViewById(R.id.tv_latest_time_m);
			TextView moneyCenterView = (TextView) view
					.findViewById(R.id.tv_qd_money_center);
			TextView TvTip = (TextView) view.findViewById(R.id.tv_tip);
			TextView TvTipTitle = (TextView) view.findViewById(R.id.tv_qd_left2);
			TextView orderNum = (TextView) view.findViewById(R.id.tv_order_num);
			View feiyong= view.findViewById(R.id.loyout_feiyong);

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
				weight.setText("类型:马上取货");
			}else{
				weight.setText("类型:预约取货");
			}
			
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
			if(!"0".equals(obj.getString("assess")) ){
				mBtAssess.setTag(obj.getString("id"));
				mBtAssess.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i=new Intent(context,OrderAssessActivity.class);
						i.putExtra("num", v.getTag().toString());
						context.startActivity(i); 
					}
				});
			}else{
				mBtAssess.setVisibility(View.GONE);
			}
			// For "1", the button opens the appeal screen. "2" and "3" only change its text and
			// attach no click handler. Other values leave the layout's default text.
			if("1".equals(obj.getString("complain"))) {
				complain.setText("申诉");
				// The whole record is stored as JSON text and parsed back on click only to read
				// num, which is sent as "order_id".
				complain.setTag(obj.toJSONString());
				complain.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						JSONObject o = JSON.parseObject(v.getTag().toString());
						Intent i = new Intent(context, AppealTuNiaoActivity.class);
						i.putExtra("order_id", o.getString("num"));
						context.startActivity(i);
					}
				});
			} else if("2".equals(obj.getString("complain"))) {
				complain.setText("申诉中");
			} else if("3".equals(obj.getString("complain"))){
				complain.setText("已处理");
			}

		} else {
			// Fallback for any flag other than the two above. The field filling repeats the delay
			// branch.
			view = View.inflate(context,
					R.layout.item_list_qd_history_nofinish, null);
			Button mBtAssess = (Button) view
					.findViewById(R.id.btn_assess);
			Button complain = (Button) view
					.findViewById(R.id.btn_complain);
			TextView laddr = (TextView) view.findViewById(R.id.tv_laddr);
			TextView raddr = (TextView) view.findViewById(R.id.tv_raddr);
			TextView big = (TextView) view.findViewById(R.id.tv_big);
			TextView weight = (TextView) view.findViewById(R.id.tv_weight);
			TextView expenses = (TextView) view.findViewById(R.id.tv_expenses);
			TextView lastestTimeView = (TextView) view
					.findViewById(R.id.tv_lastest_time);
			TextView unfinishInfoView = (TextView) view
					.findViewById(R.id.tv_unfinish_info);
			TextView latestTimeMView = (TextView) view
					.findViewById(R.id.tv_latest_time_m);
			TextView TvTip = (TextView) view.findViewById(R.id.tv_tip);
			TextView TvTipTitle = (TextView) view.findViewById(R.id.tv_qd_left1);
			TextView orderNum = (TextView) view.findViewById(R.id.tv_order_num);
			View feiyong= view.findViewById(R.id.loyout_feiyong);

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
				weight.setText("类型:马上取货");
			}else{
				weight.setText("类型:预约取货");
			}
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
			
			// Same assess rule as the other layouts: only "0" hides the button.
			if(!"0".equals(obj.getString("assess")) ){
				mBtAssess.setTag(obj.getString("id"));
				mBtAssess.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i=new Intent(context,OrderAssessActivity.class);
						i.putExtra("num", v.getTag().toString());
						context.startActivity(i); 
					}
				});
			}else{
				mBtAssess.setVisibility(View.GONE);
			}
			// Same complaint states as the delay layout, with the same appeal intent for "1".
			if("1".equals(obj.getString("complain"))) {
				complain.setText("申诉");
				complain.setTag(obj.toJSONString());
				complain.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						JSONObject o = JSON.parseObject(v.getTag().toString());
						Intent i = new Intent(context, AppealTuNiaoActivity.class);
						i.putExtra("order_id", o.getString("num"));
						context.startActivity(i);
					}
				});
			}else if("2".equals(obj.getString("complain"))) {
				complain.setText("申诉中");
			} else if("3".equals(obj.getString("complain"))){
				complain.setText("已处理");
			}

		}
		// Tags the row with the record serialized as JSON text, fetched from the array again
		// rather than from the branch's local obj.
		view.setTag(array.getJSONObject(position).toJSONString());
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, NewOrderDetailActivity.class);
				i.putExtra("obj", v.getTag().toString());
				// result is read when the row is clicked, not when it was bound. If setData
				// changed the flag in between, the new flag is sent.
				i.putExtra("type", result);
				context.startActivity(i);
			}
		});
		return view;

	}

}
