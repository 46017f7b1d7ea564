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
 * 邀请记录
 */
public class YaoqingAdapter extends BaseAdapter {

	private Context context;
	private JSONArray array;

	public YaoqingAdapter(Context context, JSONArray array) {
		super();
		this.context = context;
		this.array = array;
	}

	// 设置数据
	public void setJsonArray(JSONArray array) {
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
			convertView = View.inflate(context, R.layout.item_list_yaoqing, null);
		}
		TextView tv_item_yaoqing_name = (TextView) convertView.findViewById(R.id.tv_item_yaoqing_name);
		TextView tv_item_yaoqing_phone = (TextView) convertView.findViewById(R.id.tv_item_yaoqing_phone);
		TextView tv_item_yaoqing_time = (TextView) convertView.findViewById(R.id.tv_item_yaoqing_time);

		JSONObject obj = array.getJSONObject(position);
		tv_item_yaoqing_name.setText(obj.getString("username"));
		tv_item_yaoqing_phone.setText(obj.getString("phone"));
		String time = obj.getString("time");
		if (time == null || time.isEmpty()) {
			tv_item_yaoqing_time.setText("");
		} else {
			tv_item_yaoqing_time.setText(ToolUtils.getDateToString(Long.parseLong(time)));
		}
		return convertView;
	}
}
