package com.renbevia.tnqd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.bean.MyShoperBean;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.ToolUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.ArrayList;

/**
 * 我的用户
 */
public class MyShoperAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MyShoperBean> list;

	public MyShoperAdapter(Context context, ArrayList<MyShoperBean> list) {
		super();
		this.context = context;
		this.list = list;
	}

	// 设置数据并刷新
	public void setBeanData(ArrayList<MyShoperBean> list) {
		this.list = list;
		notifyDataSetChanged();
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
			convertView = View.inflate(context, R.layout.item_list_shoper, null);
		}
		ImageView iv_item_shoper_icon = (ImageView) convertView.findViewById(R.id.iv_item_shoper_icon);
		TextView tv_item_shoper_phone = (TextView) convertView.findViewById(R.id.tv_item_shoper_phone);
		TextView tv_item_shoper_money = (TextView) convertView.findViewById(R.id.tv_item_shoper_money);
		TextView tv_item_shoper_time = (TextView) convertView.findViewById(R.id.tv_item_shoper_time);

		MyShoperBean bean = list.get(position);
		tv_item_shoper_phone.setText(bean.getPhone());
		tv_item_shoper_money.setText("¥" + bean.getMoney());
		tv_item_shoper_time.setText("结算时间：" + bean.getTime());
		initPhotoInfo(iv_item_shoper_icon, bean.getFace());
		return convertView;
	}

	private void initPhotoInfo(ImageView image, String path) {// 展示用户头像
		if (path == null || path.isEmpty()) {// 如果头像为空，则显示默认图片
			image.setImageResource(R.drawable.tab_4);
		} else {
			BitmapUtils mBitmapUtils = new BitmapUtils(context);
			mBitmapUtils.display(image, PathConfig.IMG_BASE + path, new BitmapLoadCallBack<View>() {

				@Override
				public void onLoadCompleted(View view, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
					ImageView mIv = (ImageView) view;
					mIv.setImageBitmap(ToolUtils.toRoundBitmap(bitmap));
				}

				@Override
				public void onLoadFailed(View view, String uri, Drawable drawable) {
				}
			});
		}
	}
}
