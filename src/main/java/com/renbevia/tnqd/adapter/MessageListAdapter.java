package com.renbevia.tnqd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.util.ToolUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 消息列表
 */
public class MessageListAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, String>> hashMaps;

	public MessageListAdapter(List<HashMap<String, String>> hashMaps, Context context) {
		super();
		this.hashMaps = hashMaps;
		this.context = context;
	}

	// 设置消息数据
	public void setHashMaps(List<HashMap<String, String>> hashMaps) {
		this.hashMaps = hashMaps;
	}

	@Override
	public int getCount() {
		return hashMaps.size();
	}

	@Override
	public Object getItem(int position) {
		return hashMaps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_list_message, null);
		}
		ImageView iv_item_message_icon = (ImageView) convertView.findViewById(R.id.iv_item_message_icon);
		TextView tv_item_message_type = (TextView) convertView.findViewById(R.id.tv_item_message_type);
		TextView tv_item_message_title = (TextView) convertView.findViewById(R.id.tv_item_message_title);
		TextView tv_item_message_time = (TextView) convertView.findViewById(R.id.tv_item_message_time);
		ImageView iv_item_message_dot = (ImageView) convertView.findViewById(R.id.iv_item_message_dot);

		HashMap<String, String> map = hashMaps.get(position);
		tv_item_message_type.setText(map.get("message_type"));
		tv_item_message_title.setText(map.get("title"));
		tv_item_message_time.setText(ToolUtils.getDateToTimeSS(Long.parseLong(map.get("send_time"))));
		String img = map.get("img_title");
		if (img == null || img.isEmpty()) {
			iv_item_message_icon.setImageResource(R.drawable.logo);
		} else {
			Glide.with(context).load(img).into(iv_item_message_icon);
		}
		// 新消息显示红点
		if ("1".equals(map.get("status"))) {
			iv_item_message_dot.setVisibility(View.VISIBLE);
		} else {
			iv_item_message_dot.setVisibility(View.GONE);
		}
		return convertView;
	}
}
