package com.renbevia.tnqd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbevia.tnqd.R;

import java.util.List;

/**
 * 下拉选择(车型、车长、银行、服务等)
 */
public class RegisterCarSelectAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;

	public RegisterCarSelectAdapter(Context context, List<String> list) {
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
			convertView = View.inflate(context, R.layout.item_register_car_select, null);
		}
		TextView tv_item_select = (TextView) convertView.findViewById(R.id.tv_item_select);
		tv_item_select.setText(list.get(position));
		return convertView;
	}
}
