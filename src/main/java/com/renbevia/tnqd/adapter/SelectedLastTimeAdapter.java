package com.renbevia.tnqd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.R;

import java.util.List;

/**
 * 选择列表(显示value, 每行的tag是该项的json)
 */
public class SelectedLastTimeAdapter extends BaseAdapter {

	private Context context;
	private List<JSONObject> list;

	public SelectedLastTimeAdapter(Context context, List<JSONObject> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_selected_list, null);
		}
		JSONObject obj = list.get(position);
		TextView tv_item_selected = (TextView) convertView.findViewById(R.id.tv_item_selected);
		tv_item_selected.setText(obj.getString("value"));
		convertView.setTag(obj.toJSONString());
		return convertView;
	}
}
