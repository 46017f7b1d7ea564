package com.renbevia.tnqd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.util.ToolUtils;

/**
 * 佣金账单
 */
public class YongJinBillsAdapter extends BaseAdapter {
	private Context c;
	private JSONArray array;

	public YongJinBillsAdapter(Context c, JSONArray array) {
		super();
		this.c = c;
		this.array = array;
	}

	// 设置账单数据
	public void setData(JSONArray array) {
		this.array = array;
	}

	@Override
	public int getCount() {
		return array.size();
	}

	@Override
	public Object getItem(int position) {
		return array.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(c, R.layout.item_list_money_detail, null);
		}
		View rl_topview = convertView.findViewById(R.id.rl_topview);
		TextView tv_bill_use = (TextView) convertView.findViewById(R.id.tv_bill_use);
		TextView tv_bill_time = (TextView) convertView.findViewById(R.id.tv_bill_time);
		TextView tv_bill_money = (TextView) convertView.findViewById(R.id.tv_bill_money);
		rl_topview.setVisibility(View.GONE);

		JSONObject obj = array.getJSONObject(position);
		tv_bill_use.setText(obj.getString("desc"));
		String time = obj.getString("time");
		if (time == null || time.isEmpty()) {
			tv_bill_time.setText("");
		} else {
			tv_bill_time.setText(ToolUtils.getDateToTimeSS(Long.parseLong(time)));
		}
		if ("1".equals(obj.getString("type"))) {
			tv_bill_money.setText("- " + obj.getString("money"));
		} else {
			tv_bill_money.setText("+ " + obj.getString("money"));
		}
		return convertView;
	}
}
