package com.renbevia.tnqd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.R;

/**
 * 选择开放城市(每行的tag是该城市的json)
 */
public class SelectedAreaAdapter extends BaseAdapter {

	private Context context;
	private JSONArray array;

	public SelectedAreaAdapter(Context context, JSONArray array) {
		super();
		this.context = context;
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
			convertView = View.inflate(context, R.layout.item_selected_list, null);
		}
		JSONObject obj = array.getJSONObject(position);
		TextView tv_item_selected = (TextView) convertView.findViewById(R.id.tv_item_selected);
		tv_item_selected.setText(obj.getString("cityname"));
		convertView.setTag(obj.toJSONString());
		return convertView;
	}
}
