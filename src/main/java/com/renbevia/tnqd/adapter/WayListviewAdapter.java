/*
 * Shows each address-and-phone entry of an order as a row. Unless type is 1, each row also gets a
 * phone icon that opens a dialog for that entry's number and a location icon that opens the
 * navigation screen with the entry passed as a Serializable extra.
 */
package com.renbevia.tnqd.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.bean.OrderDetailAddressBean;
import com.renbevia.tnqd.dialog.PhoneDialog;
import com.renbevia.tnqd.ui.GPSnavigationActivity;

import java.util.LinkedList;

public class WayListviewAdapter extends BaseAdapter {

    private Context context;
    private LinkedList<OrderDetailAddressBean> list;
    /**
     * Display mode fixed at construction; 1 hides both icons on every row, and any other value
     * shows them.
     */
    private int type;

    public WayListviewAdapter(Context context, LinkedList<OrderDetailAddressBean> list, int type) {
        super();
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call and ignores convertView, so no state from earlier
        // rows carries over.
        View view = View.inflate(context, R.layout.item_way_listview, null);
        TextView et_item_address = (TextView)
                view.findViewById(R.id.et_item_address);
        TextView et_item_phone = (TextView)
                view.findViewById(R.id.et_item_phone);
        ImageView iv_way_location = (ImageView)
                view.findViewById(R.id.iv_way_location);
        ImageView iv_way_phone = (ImageView)
                view.findViewById(R.id.iv_way_phone);
        // Final so the click listeners below can capture it; each listener uses the entry of the
        // row it was created for.
        final OrderDetailAddressBean orderDetailAddressBean = list.get(position);
        et_item_address.setText(orderDetailAddressBean.getAddress());
        et_item_phone.setText(orderDetailAddressBean.getPhone());
        if (type == 1) {
            // type为1时不显示导航和电话图标
            iv_way_location.setVisibility(View.GONE);
            iv_way_phone.setVisibility(View.GONE);
        } else {
            iv_way_location.setVisibility(View.VISIBLE);
            iv_way_phone.setVisibility(View.VISIBLE);
        }

        iv_way_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneDialog dialog = new PhoneDialog(context, orderDetailAddressBean.getPhone());
                dialog.show();
            }
        });
        // 点击进入导航页面
        iv_way_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GPSnavigationActivity.class);
                Bundle bundle = new Bundle();
                // putSerializable hands the entry to the next screen under the key "bean", which
                // requires OrderDetailAddressBean to be Serializable.
                bundle.putSerializable("bean", orderDetailAddressBean);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return view;

    }

}
