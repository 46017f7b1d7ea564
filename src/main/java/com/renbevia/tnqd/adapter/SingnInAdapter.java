/*
 * Lists delivery records held in a fastjson `JSONArray`. Each row shows the address, the phone and
 * whether the item was signed for. An unsigned row shows a button that opens `PeisongActivity`
 * with that record's id under "num". `setArray()` swaps the data, and a null array yields zero
 * rows.
 */
package com.renbevia.tnqd.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.ui.PeisongActivity;

public class SingnInAdapter extends BaseAdapter {

    private Context context;
    private JSONArray array;

    public SingnInAdapter(Context context, JSONArray array) {
        this.context = context;
        this.array = array;
    }

    public JSONArray getArray() {
        return array;
    }

    /**
     * Only replaces the reference. The list redraws with the new data only after
     * `notifyDataSetChanged()` is called on this adapter.
     */
    public void setArray(JSONArray array) {
        this.array = array;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row looks up its four views once and keeps them in a tag holder, and recycled
        // rows reuse it.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.signin_item, null);
            viewHolder = new ViewHolder();
            viewHolder.raddr = (TextView) convertView.findViewById(R.id.tv_raddr);
            viewHolder.rphone = (TextView) convertView.findViewById(R.id.tv_rphone);
            viewHolder.btn_qianshou = (Button) convertView.findViewById(R.id.btn_qianshou);
            viewHolder.tv_qianshou = (TextView) convertView.findViewById(R.id.tv_qianshou);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        JSONObject json = array.getJSONObject(position);
        // When `raddr` or `rphone` is null or empty, the view is left as it was, so it keeps
        // whatever text it held before.
        if (!TextUtils.isEmpty(json.getString("raddr"))) {
            viewHolder.raddr.setText(json.getString("raddr"));
        }
        if (!TextUtils.isEmpty(json.getString("rphone"))) {
            viewHolder.rphone.setText(json.getString("rphone"));
        }
        // `receive_time` must be present. A length above 1 means signed, for example "0" or ""
        // count as unsigned.
        if (json.getString("receive_time").length() > 1) {
            viewHolder.tv_qianshou.setText("物品已签收");
            viewHolder.btn_qianshou.setVisibility(View.GONE);
        } else {
            viewHolder.tv_qianshou.setText("物品未签收");
            viewHolder.btn_qianshou.setVisibility(View.VISIBLE);
        }
        // The record id is stored on the button, and the click handler reads it back at click
        // time. A recycled button therefore sends the id of the row it currently shows.
        viewHolder.btn_qianshou.setTag(json.getString("id"));
        final ViewHolder holder = viewHolder;
        viewHolder.btn_qianshou.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PeisongActivity.class);
                        intent.putExtra("num", holder.btn_qianshou.getTag().toString());
                        context.startActivity(intent);
                    }
                }
        );
        return convertView;
    }

    static class ViewHolder {
        TextView raddr;
        TextView rphone;
        Button btn_qianshou;
        TextView tv_qianshou;
    }
}
