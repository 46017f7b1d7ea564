/*
 * Shows one list row per entry of a fastjson array, with a number, a text and an icon chosen by
 * the entry's type. Rows reuse their views through a ViewHolder kept in the view tag. setJsonArray
 * only swaps the data reference.
 */
package com.renbevia.tnqd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.R;

public class PingLunAdapter extends BaseAdapter {
	private Context context;
	private JSONArray jsonArray;

	public PingLunAdapter(Context context, JSONArray jsonArray) {
		super();
		this.context = context;
		this.jsonArray = jsonArray;
	}

	public JSONArray getJsonArray() {
		return jsonArray;
	}

	public void setJsonArray(JSONArray jsonArray) {
		this.jsonArray = jsonArray;
	}

	@Override
	public int getCount() {
		// A null array yields zero rows, so getView has no entries to read.
		return jsonArray == null ? 0 : jsonArray.size();
	}

	@Override
	public Object getItem(int position) {
		return jsonArray == null ? 0 : jsonArray.size();
	}

	@Override
	public long getItemId(int position) {
		return jsonArray == null ? 0 : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_new_pinglun, null);
			holder = new ViewHolder();
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_chat = (TextView) convertView.findViewById(R.id.tv_chat);
			holder.tv_plimg = (ImageView) convertView.findViewById(R.id.tv_plimg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// position is bounded by getCount, which is the array's size.
		final JSONObject obj = jsonArray.getJSONObject(position);
		Log.d("msgdata",jsonArray.toJSONString());
		// Text is set only for non-empty values, so an empty or missing num or chat writes nothing
		// to the row.
		if (!TextUtils.isEmpty(obj.getString("num"))) {
			holder.tv_num.setText(obj.getString("num"));
		}
		if (!TextUtils.isEmpty(obj.getString("chat"))) {
			holder.tv_chat.setText(obj.getString("chat"));
		}
		// The type is compared as a string: "1", "2" and "3" select pl1, pl2 and pl3. Any other
		// value, or a missing type, sets no image.
		if("1".equals(obj.getString("type"))){
			holder.tv_plimg.setImageResource(R.drawable.pl1);
		}else if("2".equals(obj.getString("type"))){
			holder.tv_plimg.setImageResource(R.drawable.pl2);
		}else if("3".equals(obj.getString("type"))){
			holder.tv_plimg.setImageResource(R.drawable.pl3);
		}
		

		return convertView;
	}

	static class ViewHolder {
		TextView tv_num;
		TextView tv_chat;
		ImageView tv_plimg;
	}
}
