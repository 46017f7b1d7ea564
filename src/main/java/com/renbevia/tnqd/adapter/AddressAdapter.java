/*
 * Binds a JSON array of address objects to list rows for AddressActivity. Each row shows the
 * "addr" text, plus either the default marker (status "1") or a set-default button. Both row
 * buttons carry the address "id" as their view tag and pass it back to the activity's
 * setDefaultAddress or deleteAddress. setData only swaps the array, so the caller must refresh the
 * list itself.
 */
package com.renbevia.tnqd.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.ui.AddressActivity;

/**
 * 我的地址
 */
public class AddressAdapter extends BaseAdapter {
	private AddressActivity context;
	private JSONArray array;

	public AddressAdapter(AddressActivity c, JSONArray array) {
		super();
		this.context = c;
		this.array = array;
	}

	// 设置数据
	public void setData(JSONArray array) {
		// Does not call notifyDataSetChanged, so the list keeps showing the old rows until the
		// caller refreshes it.
		this.array = array;
	}

	@Override
	public int getCount() {
		return array.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the JSON object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_list_address, null);
		}
		TextView mTvFlagDefault = (TextView) convertView.findViewById(R.id.tv_flag_default);
		TextView mTvAddress = (TextView) convertView.findViewById(R.id.tv_address);
		Button mBtnSetDefault = (Button) convertView.findViewById(R.id.btn_set_default);
		Button mBtnDel = (Button) convertView.findViewById(R.id.btn_del);
		JSONObject obj = array.getJSONObject(position);
		// Each object must carry a "status" string, because equals is called on it directly; any
		// value other than "1" is treated as not default.
		if (obj.getString("status").equals("1")) {
			mTvFlagDefault.setVisibility(View.VISIBLE);
			mBtnSetDefault.setVisibility(View.GONE);
		} else {
			mTvFlagDefault.setVisibility(View.GONE);
			mBtnSetDefault.setVisibility(View.VISIBLE);
		}
		mTvAddress.setText(obj.getString("addr"));
		// The id is stored on the button, and the listener reads it back from the clicked view. A
		// recycled row therefore always reports the id bound in its latest getView call.
		mBtnSetDefault.setTag(obj.getString("id") );
		mBtnDel.setTag(obj.getString("id") );
		mBtnSetDefault.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.setDefaultAddress(v.getTag().toString());
			}
		});
		mBtnDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.deleteAddress(v.getTag().toString());
			}
		});
		return convertView;
	}

}
