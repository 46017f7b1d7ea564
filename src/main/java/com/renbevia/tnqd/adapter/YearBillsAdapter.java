package com.renbevia.tnqd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.bean.YearBillBean;
import com.renbevia.tnqd.ui.MyBillActivity;

import java.util.ArrayList;

/**
 * 年账单(按月汇总，点击查看该月账单)
 */
public class YearBillsAdapter extends BaseAdapter {
	private Context c;
	private ArrayList<YearBillBean> list;

	public YearBillsAdapter(Context c, ArrayList<YearBillBean> list) {
		super();
		this.c = c;
		this.list = list;
	}

	// 设置账单数据
	public void setData(ArrayList<YearBillBean> data) {
		this.list = data;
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
			convertView = View.inflate(c, R.layout.item_list_year_bill, null);
		}
		TextView tv_item_year_month = (TextView) convertView.findViewById(R.id.tv_item_year_month);
		TextView tv_item_year_money = (TextView) convertView.findViewById(R.id.tv_item_year_money);
		TextView tv_item_year_order_num = (TextView) convertView.findViewById(R.id.tv_item_year_order_num);
		TextView tv_item_year_cash_num = (TextView) convertView.findViewById(R.id.tv_item_year_cash_num);

		final YearBillBean bean = list.get(position);
		tv_item_year_month.setText(bean.getMouth());
		tv_item_year_money.setText("收入：¥" + bean.getMoney());
		tv_item_year_order_num.setText("订单：" + bean.getOrder_num());
		tv_item_year_cash_num.setText("提现：" + bean.getCash_num());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 查看该月的账单
				((MyBillActivity) c).getMouthBillData(bean.getMouth());
			}
		});
		return convertView;
	}
}
