/*
 * Supplies the pages of an order ViewPager, where each page is the view of one BaseOrderActivity
 * page object for a status filter. The constructor reads the car type from LocalParameter and then
 * calls initData. initData creates six page objects with the given orderType; it keeps all six for
 * PERSON_TYPE logins and five, without the return-order page, for other logins. Titles and the
 * page count come from the orders array, but page views come from orderList at the same position,
 * so the two must line up. setPositionIsOneData lets the host reload the page at
 * MysOrderActivity.PAGE_POSITION.
 */
package com.renbevia.tnqd.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.renbevia.tnqd.ui.MysOrderActivity;
import com.renbevia.tnqd.ui.order.AllOrderListViewActivity;
import com.renbevia.tnqd.ui.order.BaseOrderActivity;
import com.renbevia.tnqd.ui.order.DeliveryOrderListViewActivity;
import com.renbevia.tnqd.ui.order.LoadOrderListViewActivity;
import com.renbevia.tnqd.ui.order.OverOrderListViewActivity;
import com.renbevia.tnqd.ui.order.ReturnOrderListViewActivity;
import com.renbevia.tnqd.ui.order.UnfinishOrderListViewActivity;
import com.renbevia.tnqd.util.Car4Type;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.UserType;

import java.util.ArrayList;
import java.util.List;

public class MyOrderViewPagerAdapter extends PagerAdapter {
	private String[] orders;
	private Context context;
	private List<BaseOrderActivity> orderList;
	private int orderType;
	private int car4Type;
	private String car_id;


	public MyOrderViewPagerAdapter(Context context,String[] orders,int orderType) {
		this.orders=orders;
		this.context=context;
		this.orderType=orderType;
		car_id=LocalParameter.getInstance().getCarType();
		car4Type=Car4Type.getCar4Type(car_id);
		if(orderList!=null){
			orderList.removeAll(null);
		}
			initData();
	}


	private void initData() {
		// All six page objects are built even when only five are kept in orderList.
		AllOrderListViewActivity orderActivity1 = new AllOrderListViewActivity(context,orderType);
		LoadOrderListViewActivity orderActivity2 = new LoadOrderListViewActivity(context,orderType);
		DeliveryOrderListViewActivity orderActivity3 = new DeliveryOrderListViewActivity(context,orderType);
		OverOrderListViewActivity orderActivity4 = new OverOrderListViewActivity(context,orderType);
		ReturnOrderListViewActivity orderActivity5 = new ReturnOrderListViewActivity(context,orderType);
		UnfinishOrderListViewActivity orderActivity6 = new UnfinishOrderListViewActivity(context,orderType);		
		orderList = new ArrayList<BaseOrderActivity>();
		// user type 20000 also gets the return-order page
		if(LocalParameter.getInstance().getLoginUserType()==UserType.PERSON_TYPE){
		   orderList.add(orderActivity1);
           orderList.add(orderActivity2);
           orderList.add(orderActivity3);
           orderList.add(orderActivity4);
           orderList.add(orderActivity5);
           orderList.add(orderActivity6);
		}else{
			orderList.add(orderActivity1);
	 	    orderList.add(orderActivity2);//待配送
		    orderList.add(orderActivity3);//配送/运输
		    orderList.add(orderActivity4);//已完成
		    orderList.add(orderActivity6);
		}
	}

	@Override
	public int getCount() {
		// The count comes from the titles, not from orderList. So orders may hold at most as many
		// entries as orderList (six or five); a longer array makes instantiateItem throw
		// IndexOutOfBoundsException.
		return orders.length;
	}


	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the page's key, so an identity
		// comparison is enough here.
		return  view==object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		  
		// Only the view leaves the container. Its page object stays in orderList, so when this
		// position is shown again, getView is called on that same object.
		container.removeView((View)object);

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		  BaseOrderActivity activity = orderList.get(position);
		  View view = activity.getView();
      	  container.addView(view);
		return view;
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return orders[position];
	}
	public void setPositionIsOneData(){
		if(orderList!=null){
			Log.e("TAG", "PAGE_POSITION="+MysOrderActivity.PAGE_POSITION);
			// PAGE_POSITION is a static on MysOrderActivity that is read at call time, and it must
			// be a valid index into orderList. Only that one page object reloads its data.
			orderList.get(MysOrderActivity.PAGE_POSITION).getData();
		}
		
	}
	
	
}
