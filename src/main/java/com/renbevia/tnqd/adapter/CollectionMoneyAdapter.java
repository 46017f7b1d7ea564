/*
 * Lists orders as rows showing route, goods, weight and volume, date, amount, a car-type icon and
 * an avatar. getView reuses a tagged ViewHolder and sets the collection labels by the type given
 * at construction. setData then fills the text and picks the icon by car type, and initPhotoInfo
 * loads the avatar. The label text is also written back into the OrderBean, so the bean sent to
 * PayZxingActivity on a row click carries it, along with the type as a string. setBeanData swaps
 * the list and asks the ListView to redraw.
 */
package com.renbevia.tnqd.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.bean.OrderBean;
import com.renbevia.tnqd.ui.PayZxingActivity;
import com.renbevia.tnqd.util.ToolUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.ArrayList;

/**
 * 代收 货款 adapter
 * 
 * 
 */
public class CollectionMoneyAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<OrderBean> list;

	/**
	 * Any value other than 1, 2 or 3 leaves the labels and visibility as the recycled row last had
	 * them.
	 */
	private int type = 0;// 1.代收货款 2.收运费 3.代收运费

	public CollectionMoneyAdapter(Context context, ArrayList<OrderBean> list,
                                  int type) {
		super();
		this.context = context;
		this.type = type;
		this.list = list;

	}

	@Override
	public int getCount() {
		// Requires a non-null list; its size is the row count, and setBeanData replaces it.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when the ListView has none to recycle; the holder is stored
		// as the view's tag so later calls skip the view lookups.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_collection_order,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OrderBean orderBean = list.get(position);
		// Type 2 hides the amount and its label, while types 1 and 3 show them and differ only in
		// their text.
		if (type == 1) {
			holder.tv_flag.setVisibility(View.VISIBLE);
			holder.tv_item_order_money.setVisibility(View.VISIBLE);
			holder.tv_order_item_transport.setText("需代收货款");
			holder.tv_flag.setText("代收货款: ");
			orderBean.setOrder_otherAsk("需代收货款");
		} else if (type == 2) {
			holder.tv_order_item_transport.setText("收运费");
			holder.tv_flag.setVisibility(View.GONE);
			holder.tv_item_order_money.setVisibility(View.GONE);
			orderBean.setOrder_otherAsk("收运费");
		} else if (type == 3) {
			holder.tv_flag.setVisibility(View.VISIBLE);
			holder.tv_item_order_money.setVisibility(View.VISIBLE);
			holder.tv_order_item_transport.setText("需代收运费");
			holder.tv_flag.setText("代收运费: ");
			orderBean.setOrder_otherAsk("需代收运费");
		}
		setData(holder, orderBean);
		// A new listener is attached on every bind so that it captures this position's bean, which
		// is why orderBean is final.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, PayZxingActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("bean", orderBean);
				i.putExtras(b);
				// The type travels as a String extra, so type 3 arrives as "3".
				i.putExtra("type", type + "");
				context.startActivity(i);
			}
		});
		return convertView;
	}

	private void setData(ViewHolder holder, OrderBean bean) {
		String startAddress = bean.getOrder_startAddress();
		String endAddress = bean.getOrder_endAddress();
		// Addresses longer than 8 characters are cut to their first 8 plus "...", so a
		// 10-character start address loses its last 2. Addresses of 8 or fewer pass unchanged.
		if (startAddress.length() > 8) {
			startAddress = startAddress.substring(0, 8) + "...";
		}

		if (endAddress.length() > 8) {
			endAddress = endAddress.substring(0, 8) + "...";
		}
		holder.tv_item_order_address.setText(startAddress + " 一 " + endAddress);
		holder.tv_item_order_product.setText(bean.getOrder_item());
		holder.tv_item_order_timedata.setText(bean.getOrder_lowYearMouhs());
		holder.tv_item_order_money.setText(bean.getOrder_money());
		String order_kg = bean.getOrder_kg();
		String order_bulk = bean.getBulk();
		// The size line is built when either value is non-empty, so an empty one still shows its
		// unit: kg "5" with bulk "" gives "5吨 立方".
		if (!order_kg.isEmpty() || !order_bulk.isEmpty())
			holder.tv_item_order_size.setText(bean.getOrder_kg() + "吨 "
					+ bean.getBulk() + "立方");
		else
			holder.tv_item_order_size.setText("");
		// The car type string must hold an integer. The checks below map it to one of six icons,
		// and any unmatched value falls to order_pu.
		int order_cartype = Integer.parseInt(bean.getOrder_cartype());
		// shun: 27 26
		// dai: 9;
		// zuanxian: 54 55
		// zuanche: 46-53, 59
		// ji: 45
		// pu : other
		if (order_cartype == 9) {
			holder.iv_item_order_type.setImageResource(R.drawable.order_dai);
			// Only the 9 and 45 branches change the transport label's visibility.
			holder.tv_order_item_transport.setVisibility(View.GONE);
		} else if (order_cartype == 45) {
			holder.iv_item_order_type.setImageResource(R.drawable.order_ji);
			holder.tv_order_item_transport.setVisibility(View.GONE);
		} else if ((order_cartype >= 46 && order_cartype <= 53)
				|| order_cartype == 59) {
			holder.iv_item_order_type
					.setImageResource(R.drawable.order_zhuanche);
		} else if (order_cartype == 55 || order_cartype == 54) {
			holder.iv_item_order_type
					.setImageResource(R.drawable.order_zhuanxian);
		} else if (order_cartype == 26 || order_cartype == 27) {
			holder.iv_item_order_type.setImageResource(R.drawable.order_shun);
		} else {
			holder.iv_item_order_type.setImageResource(R.drawable.order_pu);
		}

		// 初始化图片信息
		initPhotoInfo(holder, bean.getOrder_face());
	}

	private void initPhotoInfo(final ViewHolder holder, String path) {

		// 设置图片信息
		BitmapUtils mBitmapUtils = new BitmapUtils(context);
		// An empty path shows the tab_4 drawable; otherwise the path is appended to a fixed base
		// URL and loaded asynchronously.
		if (path.isEmpty()) {
			holder.iv_item_icon_dai.setImageResource(R.drawable.tab_4);
		} else {
			mBitmapUtils.display(holder.iv_item_icon_dai,
					"http://v4.imagehost.example/" + path,
					new BitmapLoadCallBack<View>() {
						// The callback sets the image itself, using the result of
						// ToolUtils.toRoundBitmap on the loaded bitmap.
						@Override
						public void onLoadCompleted(View container,
                                                    String uri, Bitmap bitmap,
                                                    BitmapDisplayConfig config,
                                                    BitmapLoadFrom from) {
							// 设置圆形图片
							ImageView mIv = (ImageView) container;
							mIv.setImageBitmap(ToolUtils.toRoundBitmap(bitmap));
						}

						@Override
						public void onLoadFailed(View container, String uri,
                                                 Drawable drawable) {
						}
					});
		}
	}

	/**
	 * 设置订单数据
	 * 
	 * @param list
	 */
	public void setBeanData(ArrayList<OrderBean> list) {
		// The caller's list is kept by reference, not copied, so later changes to it appear after
		// the next redraw.
		this.list = list;
		this.notifyDataSetChanged();
	}

	/**
	 * The fields are package-visible so that the generated ViewBinder can assign and clear them.
	 */
	static class ViewHolder {
		@BindView(R.id.tv_item_order_address)
		TextView tv_item_order_address;
		@BindView(R.id.tv_item_order_product)
		TextView tv_item_order_product;
		@BindView(R.id.tv_item_order_size)
		TextView tv_item_order_size;
		@BindView(R.id.tv_order_item_transport)
		TextView tv_order_item_transport;
		@BindView(R.id.tv_item_order_money)
		TextView tv_item_order_money;
		@BindView(R.id.tv_item_order_timedata)
		TextView tv_item_order_timedata;
		@BindView(R.id.tv_flag)
		TextView tv_flag;

		@BindView(R.id.iv_item_order_type)
		ImageView iv_item_order_type;
		@BindView(R.id.iv_item_icon_dai)
		ImageView iv_item_icon_dai;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
