/*
 * Shows the MouthBillBean list as bill rows grouped under date headers. Each row gets a ViewHolder
 * that is bound once through Butter Knife and cached in the view tag. A header with the date and
 * the group total is shown on the first row and wherever the date differs from the previous row's
 * date. The time is parsed as epoch-style long and formatted through ToolUtils, and type "1" shows
 * the amount with a minus sign.
 */
package com.renbevia.tnqd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.bean.MouthBillBean;
import com.renbevia.tnqd.util.ToolUtils;

import java.util.ArrayList;

/**
 * 我的账单
 */
public class BillsAdapter extends BaseAdapter {
	private Context c;
	private ArrayList<MouthBillBean> list;

	public BillsAdapter(Context c, ArrayList<MouthBillBean> list) {
		super();
		this.c = c;
		this.list = list;
	}

	// 设置账单数据
	public void setData(ArrayList<MouthBillBean> data) {
		// Only replaces the reference; the caller must call notifyDataSetChanged.
		this.list = data;
	}

	@Override
	public int getCount() {
		return list.size();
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
		ViewHolder holder = null;
		// A fresh view is bound and tagged with its holder; a recycled view reuses the holder
		// stored in its tag, so the views are looked up only once per row view.
		if (convertView == null) {
			convertView = View.inflate(c, R.layout.item_list_money_detail, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MouthBillBean bean = list.get(position);
		// With dates A, A, B, headers show at positions 0 and 2 and are hidden at 1. Both branches
		// set visibility explicitly, because a recycled view may still carry the previous row's
		// state.
		if (position == 0) {
			holder.rlTopview.setVisibility(View.VISIBLE);
			holder.tvBillDate.setText(bean.getData());
			holder.tvBillSumMoney.setText(bean.getTotal_momey());
			
		} else {
			MouthBillBean bb = list.get(position - 1);
			if (bean.getData().equals(bb.getData())) {
				holder.rlTopview.setVisibility(View.GONE);
			} else {
				holder.rlTopview.setVisibility(View.VISIBLE);
				holder.tvBillDate.setText(bean.getData());
				holder.tvBillSumMoney.setText(bean.getTotal_momey());
			}

		}
		holder.tvBillUse.setText(bean.getDesc());
		// getTime must hold a numeric string, or Long.parseLong throws NumberFormatException.
		holder.tvBillTime.setText(ToolUtils.getDateToTimeSS(Long.parseLong(bean.getTime())));
		String type = bean.getType();
		// Only "1" gets a minus sign; any other type, including null, gets a plus.
		if ("1".equals(type)) {
			holder.tvBillMoney.setText("- " + bean.getMoney());
		} else {
			holder.tvBillMoney.setText("+ " + bean.getMoney());
		}

		return convertView;
	}
	/**
	 * The fields are package-visible so the generated binder can assign them directly.
	 */
	static class ViewHolder {
		@BindView(R.id.tv_bill_date)
		TextView tvBillDate;
		@BindView(R.id.tv_bill_sum_money)
		TextView tvBillSumMoney;
		@BindView(R.id.rl_topview)
		RelativeLayout rlTopview;
		@BindView(R.id.tv_bill_use)
		TextView tvBillUse;
		@BindView(R.id.tv_bill_time)
		TextView tvBillTime;
		@BindView(R.id.tv_bill_money)
		TextView tvBillMoney;
		@BindView(R.id.view_bill_bottom)
		View viewBillBottom;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
