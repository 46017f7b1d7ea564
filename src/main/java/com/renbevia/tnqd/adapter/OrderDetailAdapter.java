/*
 * Fills a list with one row per receiving point held in a fastjson array. Each row shows the
 * address with its extra detail, the phone number and, when present, a delivery time. A row's
 * phone icon opens the dialer with the number currently shown. Its map icon hands the point's
 * coordinates to the hosting NewOrderDetailActivity for navigation. setArray only replaces the
 * reference, so callers must call notifyDataSetChanged themselves afterwards.
 */
package com.renbevia.tnqd.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.model.LatLng;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.ui.NewOrderDetailActivity;
import com.renbevia.tnqd.util.ToolUtils;

import java.util.Date;

public class OrderDetailAdapter extends BaseAdapter {
	private Context context;
	private JSONArray array;

	public OrderDetailAdapter(Context context, JSONArray array) {
		super();
		this.context = context;
		this.array = array;
	}

	public JSONArray getArray() {
		return array;
	}

	public void setArray(JSONArray array) {
		this.array = array;
	}

	@Override
	public int getCount() {
		// A null array shows an empty list rather than failing.
		return array == null ? 0 : array.size();
	}

	@Override
	public Object getItem(int position) {
		return array == null ? null : array.getJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return array == null ? 0 : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Views are looked up once per inflated row and cached in the tag; a reused row takes
			// its holder back from the tag.
			convertView = View.inflate(context, R.layout.order_detail_item, null);
			holder = new ViewHolder();
			holder.raddr = (TextView) convertView.findViewById(R.id.tv_raddr);
			holder.rphone = (TextView) convertView.findViewById(R.id.tv_rphone);
			holder.s_phone_img = (ImageView) convertView.findViewById(R.id.s_phone_img);
			holder.end_map_img = (ImageView) convertView.findViewById(R.id.end_map_img);
			holder.tv_sdsh = (TextView) convertView.findViewById(R.id.tv_sdsh);
			holder.lay_sj=convertView.findViewById(R.id.lay_sj);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final JSONObject obj = array.getJSONObject(position);

		if (!TextUtils.isEmpty(obj.getString("raddr"))) {
			holder.raddr.setText(obj.getString("raddr") + "  " + obj.getString("raddr_more"));

		} else {
			holder.raddr.setText("");
		}

		if (!TextUtils.isEmpty(obj.getString("rphone"))) {
			holder.rphone.setText(obj.getString("rphone"));
		} else {
			holder.rphone.setText("");
		}
		// receive_time is in seconds
		String rtime=obj.getString("receive_time");
        if(!TextUtils.isEmpty(rtime)){
        	holder.lay_sj.setVisibility(View.VISIBLE);
        	// Date expects milliseconds, so the seconds value is multiplied by 1000: a
        	// receive_time of 1500 becomes 1500000 ms. A non-numeric string makes Long.parseLong
        	// throw NumberFormatException.
        	holder.tv_sdsh.setText("送达时间："+ToolUtils.formatDate("yyyy年MM月dd日 HH:mm:ss", new Date(Long.parseLong(rtime)*1000)));
        }else{
        	// Hiding the block matters for reused rows, which could otherwise still show the
        	// previous entry's time.
        	holder.lay_sj.setVisibility(View.GONE);
        }

		        
		// The anonymous listener needs a final variable. The number is read from the TextView at
		// click time, not captured now.
		final ViewHolder holder2 = holder;
		// Listeners are set again on every bind, so a reused row always acts on its current entry.
		holder.s_phone_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri urif = Uri.parse("tel:" + holder2.rphone.getText().toString());
				Intent itf = new Intent(Intent.ACTION_DIAL, urif);
				context.startActivity(itf);

			}
		});

		// getDoubleValue yields 0 for a missing rlat or rlng, so such an entry produces the point
		// 0,0.
		final LatLng latLng = new LatLng(obj.getDoubleValue("rlat"), obj
				.getDoubleValue("rlng"));
		// The cast on click requires the adapter's context to be a NewOrderDetailActivity; any
		// other context throws ClassCastException when the icon is tapped.
		holder.end_map_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((NewOrderDetailActivity) context).startAMapNavi(latLng);

			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView raddr;
		TextView rphone;
		ImageView s_phone_img;
		ImageView end_map_img;
		TextView tv_sdsh;
		View lay_sj;
	}
}
