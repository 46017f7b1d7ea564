/*
 * Shows the list of ChildUserBean rows with name, service in brackets, phone and avatar, and wires
 * the row taps by the "verify" status. Status "1" opens MyBillActivity for that child, "2" opens
 * the audit dialog in its pending mode from both the row and the audit button, and "3" opens the
 * dialog in its other mode from the row and ChildUserAuditActivity from the button. The delete
 * button opens DeleteChildUserDialog with the row position. deleteData and setData change the list
 * and refresh the view.
 */
package com.renbevia.tnqd.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.bean.ChildUserBean;
import com.renbevia.tnqd.dialog.AuditChildUserDialog;
import com.renbevia.tnqd.dialog.DeleteChildUserDialog;
import com.renbevia.tnqd.ui.ChildUserAuditActivity;
import com.renbevia.tnqd.ui.MyBillActivity;
import com.renbevia.tnqd.util.ToolUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.ArrayList;

/**
 * 我的子账户
 */
public class ChildAccountListViewAdapter extends BaseAdapter {
	private Context context;

	private ArrayList<ChildUserBean> list;

	public ChildAccountListViewAdapter(Context context, ArrayList<ChildUserBean> list) {
		super();
		this.context = context;
		this.list = list;
	}

	public void setData(ArrayList<ChildUserBean> list) {
		this.list = list;
		// Unlike the other adapters in this package, this one refreshes itself after the list is
		// swapped.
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
		// Always 0, so row ids do not distinguish items.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The holder is created once per inflated view and cached in its tag; recycled views reuse
		// it.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_child_account, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final ChildUserBean bean = list.get(position);
		// For example, user name "abc" with service "xyz" shows "abc(xyz)".
		holder.tvItemChildName.setText(bean.getUserName()+"("+bean.getService()+")");//用户名(昵称)
		holder.tvItemChildPhone.setText(bean.getPhone());
		initPhotoInfo(holder.ivItemChildIcon,bean.getFace());
		
		// Values other than "1", "2" and "3" change neither the audit button's visibility nor any
		// listener in this pass.
		String verify = bean.getVerify();
		if("1".equals(verify)){
			holder.btnItemChildAudit.setVisibility(View.GONE);
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,MyBillActivity.class);
					intent.putExtra("id", bean.getId());
					// The extras "id", "type" = "99" and "name" are what the bill screen receives
					// for a child account.
					intent.putExtra("type","99");
					intent.putExtra("name", bean.getUserName());
					context.startActivity(intent);
				}
			});
			
		}else if("2".equals(verify)){//待审核
			holder.btnItemChildAudit.setVisibility(View.VISIBLE);
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The third argument is true for status "2" and false for status "3"; both
					// pass the user name and id.
					AuditChildUserDialog dialog = new AuditChildUserDialog(context, bean.getUserName(), true, bean.getId());
					dialog.show();
				}
			});
			holder.btnItemChildAudit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AuditChildUserDialog dialog = new AuditChildUserDialog(context, bean.getUserName(), true, bean.getId());
					dialog.show();
				}
			});
		}else if("3".equals(verify)){//未通过
			holder.btnItemChildAudit.setVisibility(View.VISIBLE);
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AuditChildUserDialog dialog = new AuditChildUserDialog(context, bean.getUserName(), false, bean.getId());
					dialog.show();
				}
			});
			holder.btnItemChildAudit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,ChildUserAuditActivity.class);
					intent.putExtra("id", bean.getId());
					context.startActivity(intent);
				}
			});
		}
		holder.btnItemChildDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the row's current position, which deleteData expects as the index to
				// remove.
				DeleteChildUserDialog dialog = new DeleteChildUserDialog(context, bean.getUserName(),bean.getId(),position);
				dialog.show();
			}
		});
		
		return convertView;
	}
	/**
	 * Removes by index and refreshes; an index outside the list throws IndexOutOfBoundsException.
	 */
	public void deleteData(int posstion){
		list.remove(posstion);
		notifyDataSetChanged();
	}
	
	static class ViewHolder {
		@BindView(R.id.iv_item_child_icon)
		ImageView ivItemChildIcon;
		@BindView(R.id.tv_item_child_name)
		TextView tvItemChildName;
		@BindView(R.id.tv_item_child_phone)
		TextView tvItemChildPhone;
		@BindView(R.id.tv_item_child_person)
		TextView tvItemChildPerson;
		@BindView(R.id.tv_item_child_car)
		TextView tvItemChildCar;
		@BindView(R.id.btn_item_child_delete)
		Button btnItemChildDelete;
		@BindView(R.id.btn_item_child_audit)
		Button btnItemChildAudit;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * A null or empty path shows the tab_4 drawable. Otherwise the image is loaded from a fixed
	 * host plus the path through a new BitmapUtils instance. On success the bitmap is rounded by
	 * ToolUtils.toRoundBitmap before it is shown. On failure the callback does nothing, so the
	 * view keeps whatever image it had.
	 */
	private void  initPhotoInfo(final ImageView image,String path) {//展示会员信息
		if (path == null || path.isEmpty()) {//如果头像为空，则显示默认图片；
			image.setImageResource(R.drawable.tab_4);
		}else{
			BitmapUtils mBitmapUtils = new BitmapUtils(context);
			mBitmapUtils .display(image,"http://v4.images.example/"+path, new BitmapLoadCallBack<View>() {

				@Override
				public void onLoadCompleted(View view, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) { // 设置图片圆角角度
					ImageView mIv = (ImageView) view;
					mIv.setImageBitmap( ToolUtils.toRoundBitmap(bitmap)); 
				}

				@Override
				public void onLoadFailed(View view, String uri, Drawable drawable) {
				}
			});
		}
	}
}
