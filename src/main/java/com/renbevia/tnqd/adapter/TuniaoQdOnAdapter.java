/*
 * Binds each JSON order in a shared array to a row of item_list_qd_on, filling in address,
 * category, pickup type, fee and deadline text, and then wires up two clicks. The adapter-wide
 * type field selects one of two modes. Mode 2 labels the button "送达" and shows lastest_time; mode
 * 5 labels it "退货" and shows lastest_return_time. The button click and the row click both start
 * activities. The button's target is read from type when it is tapped, not when the row is bound,
 * so a later setType changes what buttons already on screen open.
 */
package com.renbevia.tnqd.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.ui.NewOrderDetailActivity;
import com.renbevia.tnqd.ui.RetrunActivity;
import com.renbevia.tnqd.ui.SignInActivity;
import com.renbevia.tnqd.ui.TuniaoOrderOnActivity;
import com.renbevia.tnqd.util.ToolUtils;

import java.util.Date;

/**
 * 定义:拖鸟进行中的订单列表
 */
public class TuniaoQdOnAdapter extends BaseAdapter {
    /**
     * Order objects in row order; getCount and getView index it directly.
     */
    private JSONArray array;
    private TuniaoOrderOnActivity context;
    /**
     * Mode read by getView and by the button listener; only 2 and 5 set the button text and a
     * deadline.
     */
    private int type;

    public int getType() {
        return type;
    }

    public TuniaoQdOnAdapter(TuniaoOrderOnActivity c, int type, JSONArray array) {
        this.array = array;
        this.context = c;
        this.type = type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Swaps the array without calling notifyDataSetChanged, so the caller has to trigger the
     * redraw.
     */
    public void setData(JSONArray array) {
        this.array = array;
    }

    @Override
    public int getCount() {
        return array.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 设置view对象
        if (convertView == null) {
            // A recycled row keeps the text and visibility its last order set; each branch below
            // overwrites only the views it names.
            convertView = View.inflate(context, R.layout.item_list_qd_on,
                    null);
        }
        // 初始化控件
        Button ok = (Button) convertView.findViewById(R.id.v_qd_left); // 送达or退货
        TextView laddr = (TextView) convertView.findViewById(R.id.tv_laddr);
        TextView raddr = (TextView) convertView.findViewById(R.id.tv_raddr);
        TextView big = (TextView) convertView.findViewById(R.id.tv_big);

        TextView tv_weight = (TextView) convertView.findViewById(R.id.tv_weight);
        TextView expenses = (TextView) convertView.findViewById(R.id.tv_expenses);
        TextView lastest_time = (TextView) convertView.findViewById(R.id.tv_lastest_time);
        TextView TvTip = (TextView) convertView.findViewById(R.id.tv_tip);
        TextView TvTipTitle = (TextView) convertView.findViewById(R.id.tv_qd_left1);
        TextView orderNum = (TextView) convertView.findViewById(R.id.tv_order_num);

        // 获得对象
        JSONObject obj = array.getJSONObject(position);
        orderNum.setText(obj.getString("num"));
        laddr.setText("发货地址：" + obj.getString("laddr") + obj.getString("laddr_more"));
        // One receiver shows its address followed by raddr_more; any other count, including zero,
        // shows only the count, so 3 receivers give "3个收货地址".
        if (obj.getJSONArray("raddr").size() == 1) {
            raddr.setText("收货地址："+obj.getJSONArray("raddr").getJSONObject(0).getString("addr") + obj.getString("raddr_more"));
        } else {
            raddr.setText(obj.getJSONArray("raddr").size()+"个收货地址");
        }
        big.setText("品类：" + obj.getString("goods"));
        if ("1".equals(obj.getString("is_book"))) {
            tv_weight.setText("类型：马上取货");
        } else {
            tv_weight.setText("类型：预约取货");
        }
        // pai_ui picks where the fee comes from: 1 and 2 read expenses_realmoney as a double,
        // while 3 and 4 read it as a string, using offline_money when subscription is "2" and
        // expenses_realmoney when it is "1". Branch 2 also replaces the category text using
        // buy_type, and branch 4 replaces the pickup-type text using is_pin. Every branch that
        // sets a fee hides both tip views.
        if ("1".equals(obj.getString("pai_ui"))) {
            expenses.setText("￥" + obj.getDouble("expenses_realmoney"));
            TvTip.setVisibility(View.INVISIBLE);
            TvTipTitle.setVisibility(View.INVISIBLE);
        } else if ("2".equals(obj.getString("pai_ui"))) {
            expenses.setText("￥" + obj.getDouble("expenses_realmoney"));
            if ("1".equals(obj.getString("buy_type"))) {
                big.setText("品类:代    购");
            } else {
                big.setText("品类:代    取");
            }
            TvTip.setVisibility(View.INVISIBLE);
            TvTipTitle.setVisibility(View.INVISIBLE);
        } else if ("3".equals(obj.getString("pai_ui"))) {
            if ("2".equals(obj.getString("subscription"))) {
                expenses.setText("￥" + obj.getString("offline_money"));
                TvTip.setVisibility(View.INVISIBLE);
                TvTipTitle.setVisibility(View.INVISIBLE);
            } else if ("1".equals(obj.getString("subscription"))) {
                expenses.setText("￥" + obj.getString("expenses_realmoney"));
                TvTip.setVisibility(View.INVISIBLE);
                TvTipTitle.setVisibility(View.INVISIBLE);
            }
        } else if ("4".equals(obj.getString("pai_ui"))) {
            if ("2".equals(obj.getString("subscription"))) {
                expenses.setText("￥" + obj.getString("offline_money"));
                TvTip.setVisibility(View.INVISIBLE);
                TvTipTitle.setVisibility(View.INVISIBLE);
            } else if ("1".equals(obj.getString("subscription"))) {
                expenses.setText("￥" + obj.getString("expenses_realmoney"));
                TvTip.setVisibility(View.INVISIBLE);
                TvTipTitle.setVisibility(View.INVISIBLE);
            }
            if ("1".equals(obj.getString("is_pin"))) {
                tv_weight.setText("类型:整    车");
            } else {
                tv_weight.setText("类型:拼    车");
            }
        }
        // The tag carries the order id, which the click handler later sends under the "num" extra.
        ok.setTag(obj.getString("id"));
        if (getType() == 2) {
            ok.setText("送达");
            // The deadline is treated as seconds and multiplied by 1000 because Date takes
            // milliseconds, so a value of 60 becomes 60000 ms.
            lastest_time.setText("最晚送达：" + ToolUtils.formatDate("dd日 HH:mm", new Date(obj.getLong("lastest_time") * 1000)));
        } else if (getType() == 5) {
            ok.setText("退货");
            lastest_time.setText("最晚退货：" + ToolUtils.formatDate("dd日 HH:mm", new Date(obj.getLong("lastest_return_time") * 1000)));
        }
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getType is read at tap time, so the screen opened follows the mode at that
                // moment, not the mode when the row was bound.
                if (getType() == 2) {
                    Intent i = new Intent(context, SignInActivity.class);
                    i.putExtra("num", v.getTag().toString());
                    context.startActivity(i);
                } else if (getType() == 5) {
                    Intent i = new Intent(context, RetrunActivity.class);
                    i.putExtra("num", v.getTag().toString());
                    context.startActivity(i);
                }
            }
        });
        // The row tag holds the whole order serialised as JSON text, so the detail screen receives
        // every field as one string extra named "obj".
        convertView.setTag(array.getJSONObject(position).toJSONString());
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(context,NewOrderDetailActivity.class);
                i.putExtra("obj",v.getTag().toString());
                context.startActivity(i);
            }
        });
        return convertView;
    }

}
