/*
 * Lists the user's saved bank or payment accounts from a JSON array of objects with "bank_id" and
 * "num". For each row, setImg maps bank_id 1–15 to a display name stored as the icon's tag and to
 * a background drawable, and the name is then read back into the bank text. Tapping a row marks
 * its check icon, posts the chosen number to the SWICH_BANK endpoint with the stored uid and
 * token, and broadcasts a CaseSelectorBankBack event with the bank id and number on the default
 * EventBus. The network call runs asynchronously, so the event is posted without waiting for the
 * server.
 */
package com.renbevia.tnqd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.eventbus.CaseSelectorBankBack;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

/**
 * 银行卡列表适配器
 */
public class CardsAdapter extends BaseAdapter {

	private Context context;
	private JSONArray array;// 数据源
	private int selectedPosition = -1;

	public CardsAdapter(Context c) {
		this.context = c;
		// Starts with an empty array so that getCount returns 0 before setData is called.
		this.array = new JSONArray();
	}

	// 设置数据
	public void setData(JSONArray array) {
		this.array = array;
	}

	@Override
	public int getCount() {
		return array.size();
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public Object getItem(int position) {
		// Unlike the other adapters here, this returns the actual JSON element.
		return array.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_card, null);
		}

		JSONObject obj = array.getJSONObject(position);
		TextView tvYh = (TextView) convertView.findViewById(R.id.tv_yh);
		TextView tvWh = (TextView) convertView.findViewById(R.id.tv_wh);
		ImageView mIvChecked = (ImageView) convertView.findViewById(R.id.v_myaccount_right);
		ImageView img_ka = (ImageView) convertView.findViewById(R.id.img_ka);
		// Declared final so the click listener can capture them.
		final String bank_id = obj.getString("bank_id");
		final String card = obj.getString("num");
		setImg(img_ka, bank_id);
		// The bank name comes from the tag that setImg just set, so bank_id must be one of 1–15,
		// the only values that setImg tags.
		tvYh.setText(img_ka.getTag().toString());
		// Id "1" shows the whole account number unmasked.
		if ("1".equals(bank_id)) {// 支付宝账号显示全部
			tvWh.setText(card);
		} else {
			// A number longer than 8 characters shows only its last four digits, e.g.
			// "6222021234567890" becomes "尾号7890". Numbers of 8 characters or fewer are shown in
			// full.
			if (card.length() > 8) {
				tvWh.setText("尾号" + card.substring(card.length() - 4, card.length()) + "");
			} else {
				tvWh.setText(card);
			}
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this row's check icon is changed here; the other rows are not touched.
				mIvChecked.setImageResource(R.drawable.icon_charge_checked);
				// 入库
				setDefultBank(card);
				EventBus.getDefault().post(new CaseSelectorBankBack(bank_id, card));
			}
		});
		return convertView;
	}

	// 上报
	private void setDefultBank(String card) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("token", LocalParameter.getInstance().getToken());
		params.addBodyParameter("device_type", "1");
		params.addBodyParameter("client_type", "1");
		params.addBodyParameter("num", card);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.SWICH_BANK, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {}
			@Override
			public void onFailure(HttpException e, String s) {}
		});
	}

	/**
	 * Integer.parseInt throws NumberFormatException for a non-numeric id. Ids outside 1–15 fall to
	 * default and leave the tag and background as they were.
	 */
	private void setImg(ImageView img_ka, String bank) {
		int bankId = Integer.parseInt(bank);
		switch (bankId) {
		case 1:
			img_ka.setTag("支付宝");
			img_ka.setBackgroundResource(R.drawable.yh1);
			break;
		case 2:
			img_ka.setTag("中国工商银行");
			img_ka.setBackgroundResource(R.drawable.yh2);
			break;
		case 3:
			img_ka.setTag("中国建设银行");
			img_ka.setBackgroundResource(R.drawable.yh3);
			break;
		case 4:
			img_ka.setTag("中国农业银行");
			img_ka.setBackgroundResource(R.drawable.yh4);
			break;
		case 5:
			img_ka.setTag("中国银行");
			img_ka.setBackgroundResource(R.drawable.yh5);
			break;
		case 6:
			img_ka.setTag("招商银行");
			img_ka.setBackgroundResource(R.drawable.yh6);
			break;
		case 7:
			img_ka.setTag("交通银行");
			img_ka.setBackgroundResource(R.drawable.yh7);
			break;
		case 8:
			img_ka.setTag("兴业银行");
			img_ka.setBackgroundResource(R.drawable.yh8);
			break;
		case 9:
			img_ka.setTag("浦发银行");
			img_ka.setBackgroundResource(R.drawable.yh9);
			break;
		case 10:
			img_ka.setTag("华夏银行");
			img_ka.setBackgroundResource(R.drawable.yh10);
			break;
		case 11:
			img_ka.setTag("中国光大银行");
			img_ka.setBackgroundResource(R.drawable.yh11);
			break;
		case 12:
			img_ka.setTag("中国民生银行");
			img_ka.setBackgroundResource(R.drawable.yh12);
			break;
		case 13:
			img_ka.setTag("广东发展银行");
			img_ka.setBackgroundResource(R.drawable.yh13);
			break;
		case 14:
			img_ka.setTag("中国邮政储蓄");
			img_ka.setBackgroundResource(R.drawable.yh14);
			break;
		case 15:
			img_ka.setTag("平安银行");
			img_ka.setBackgroundResource(R.drawable.yh15);
			break;
		default:
			break;
		}
	}

}
