/*
 * Connects the views of an OrderDetailActivvity layout to that activity's fields and click handler
 * through ButterKnife. bind hands the work to an InnerUnbinder, whose constructor looks up each
 * view id through the Finder and stores it in the matching target field. Four of the views also
 * get a click listener that forwards to target.onClick, and the unbinder keeps those four views so
 * it can detach them later. unbind reverses every step and then drops the target, so it can run
 * only once per binding.
 */
package com.renbevia.tnqd.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.view.MyListView;

/**
 * T is bounded by OrderDetailActivvity, so every target field written below must be visible to
 * this class from the same package.
 */
public class OrderDetailActivvity$$ViewBinder<T extends com.renbevia.tnqd.ui.OrderDetailActivvity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Every field assignment happens inside this constructor call, so the target's views are all
    // set, or a lookup has thrown, before bind returns the unbinder.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound target and the four clickable views, and is the object whose unbind clears
   * them; it is protected and static so it holds no reference to the outer binder.
   */
  protected static class InnerUnbinder<T extends com.renbevia.tnqd.ui.OrderDetailActivvity> implements Unbinder {
    /**
     * Set to null at the end of unbind, and that null is what makes a second unbind throw.
     */
    protected T target;

    /**
     * Each of these four fields keeps one view that was given a click listener, so unbind can
     * remove that listener and release the view.
     */
    private View view2131559681;

    private View view2131558950;

    private View view2131558960;

    private View view2131559685;

    /**
     * The order of the lookups does not matter for the result, but any required id that is missing
     * from source makes the Finder throw and stops the binding partway through.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails with the quoted description when the id is absent; the text names
      // both the field and the onClick method because this view feeds both.
      view = finder.findRequiredView(source, R.id.rl_order_detail_userinfo, "field 'rl_order_detail_userinfo' and method 'onClick'");
      // castView converts the found view to the declared type of rl_order_detail_userinfo and
      // reports a mismatch using the given description.
      target.rl_order_detail_userinfo = finder.castView(view, R.id.rl_order_detail_userinfo, "field 'rl_order_detail_userinfo'");
      // Keeping the reference here is what lets unbind detach the listener even after the target
      // field has been set to null.
      view2131559681 = view;
      // The debouncing listener from ButterKnife filters out repeated rapid clicks, and each
      // accepted click is passed on as the clicked View, so target.onClick must tell the four
      // views apart by their id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The back button follows the same find, cast, keep and listen steps as the user-info row,
      // and clicks on it go to the same target.onClick.
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
      target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
      view2131558950 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // findRequiredViewAsType does the lookup and the cast in one call; these views have no
      // listener, so no reference to them is kept outside the target.
      target.ivOrderDetailIcon = finder.findRequiredViewAsType(source, R.id.iv_order_detail_icon, "field 'ivOrderDetailIcon'", ImageView.class);
      target.tvOrderDetailName = finder.findRequiredViewAsType(source, R.id.tv_order_detail_name, "field 'tvOrderDetailName'", TextView.class);
      target.tvOrderDetailCode = finder.findRequiredViewAsType(source, R.id.tv_order_detail_code, "field 'tvOrderDetailCode'", TextView.class);
      target.tvOrderDetailStatrtime = finder.findRequiredViewAsType(source, R.id.tv_order_detail_statrtime, "field 'tvOrderDetailStatrtime'", TextView.class);
      target.tv_order_detail_deliverytime_flag = finder.findRequiredViewAsType(source, R.id.tv_order_detail_deliverytime_flag, "field 'tv_order_detail_deliverytime_flag'", TextView.class);
      target.tvOrderDetailGettime = finder.findRequiredViewAsType(source, R.id.tv_order_detail_gettime, "field 'tvOrderDetailGettime'", TextView.class);
      target.rl_order_detail_gettime = finder.findRequiredViewAsType(source, R.id.rl_order_detail_gettime, "field 'rl_order_detail_gettime'", RelativeLayout.class);
      target.tvOrderDetailDeliverytime = finder.findRequiredViewAsType(source, R.id.tv_order_detail_deliverytime, "field 'tvOrderDetailDeliverytime'", TextView.class);
      target.rl_order_detail_delivertime = finder.findRequiredViewAsType(source, R.id.rl_order_detail_delivertime, "field 'rl_order_detail_delivertime'", RelativeLayout.class);
      target.llOrderDetailAddress = finder.findRequiredViewAsType(source, R.id.ll_order_detail_address, "field 'llOrderDetailAddress'", LinearLayout.class);
      target.tvOrderDetailHotboom = finder.findRequiredViewAsType(source, R.id.tv_order_detail_hotboom, "field 'tvOrderDetailHotboom'", TextView.class);
      target.rlOrderDetailHotboomm = finder.findRequiredViewAsType(source, R.id.rl_order_detail_hotboomm, "field 'rlOrderDetailHotboomm'", RelativeLayout.class);
      target.tvOrderDetailTook = finder.findRequiredViewAsType(source, R.id.tv_order_detail_took, "field 'tvOrderDetailTook'", TextView.class);
      target.rlOrderDetailTook = finder.findRequiredViewAsType(source, R.id.rl_order_detail_took, "field 'rlOrderDetailTook'", RelativeLayout.class);
      target.tvOrderDetailCategory = finder.findRequiredViewAsType(source, R.id.tv_order_detail_category, "field 'tvOrderDetailCategory'", TextView.class);
      target.rlOrderDetailCatagory = finder.findRequiredViewAsType(source, R.id.rl_order_detail_catagory, "field 'rlOrderDetailCatagory'", RelativeLayout.class);
      target.tvOrderDetailNsurance = finder.findRequiredViewAsType(source, R.id.tv_order_detail_nsurance, "field 'tvOrderDetailNsurance'", TextView.class);
      target.rlOrderDetailNsurance = finder.findRequiredViewAsType(source, R.id.rl_order_detail_nsurance, "field 'rlOrderDetailNsurance'", RelativeLayout.class);
      target.tvOrderDetailOther = finder.findRequiredViewAsType(source, R.id.tv_order_detail_other, "field 'tvOrderDetailOther'", TextView.class);
      target.rlOrderDetailOther = finder.findRequiredViewAsType(source, R.id.rl_order_detail_other, "field 'rlOrderDetailOther'", RelativeLayout.class);
      target.tvOrderCartypeOther = finder.findRequiredViewAsType(source, R.id.tv_order_cartype_other, "field 'tvOrderCartypeOther'", TextView.class);
      target.rlOrderDetailCartype = finder.findRequiredViewAsType(source, R.id.rl_order_detail_cartype, "field 'rlOrderDetailCartype'", RelativeLayout.class);
      target.tvOrderDetailCarlength = finder.findRequiredViewAsType(source, R.id.tv_order_detail_carlength, "field 'tvOrderDetailCarlength'", TextView.class);
      target.rlOrderDetailCarlength = finder.findRequiredViewAsType(source, R.id.rl_order_detail_carlength, "field 'rlOrderDetailCarlength'", RelativeLayout.class);
      target.tvOrderDetailMoney = finder.findRequiredViewAsType(source, R.id.tv_order_detail_money, "field 'tvOrderDetailMoney'", TextView.class);
      target.tvOrderDetailSmallmoney = finder.findRequiredViewAsType(source, R.id.tv_order_detail_smallmoney, "field 'tvOrderDetailSmallmoney'", TextView.class);
      target.rlOrderDetailMoney = finder.findRequiredViewAsType(source, R.id.rl_order_detail_money, "field 'rlOrderDetailMoney'", RelativeLayout.class);
      target.tvOrderDetailSharing = finder.findRequiredViewAsType(source, R.id.tv_order_detail_sharing, "field 'tvOrderDetailSharing'", TextView.class);
      target.tvOrderDetailOnline = finder.findRequiredViewAsType(source, R.id.tv_order_detail_online, "field 'tvOrderDetailOnline'", TextView.class);
      target.tvOrderDetailOffline = finder.findRequiredViewAsType(source, R.id.tv_order_detail_offline, "field 'tvOrderDetailOffline'", TextView.class);
      target.rlOrderDetailSharing = finder.findRequiredViewAsType(source, R.id.rl_order_detail_sharing, "field 'rlOrderDetailSharing'", RelativeLayout.class);
      target.tvOrderDetailAppeal = finder.findRequiredViewAsType(source, R.id.tv_order_detail_appeal, "field 'tvOrderDetailAppeal'", TextView.class);
      target.rlOrderDetailAppeal = finder.findRequiredViewAsType(source, R.id.rl_order_detail_appeal, "field 'rlOrderDetailAppeal'", RelativeLayout.class);
      target.tvOrderDetailAppealContent = finder.findRequiredViewAsType(source, R.id.tv_order_detail_appeal_content, "field 'tvOrderDetailAppealContent'", TextView.class);
      target.rlOrderDetailAppealContent = finder.findRequiredViewAsType(source, R.id.rl_order_detail_appeal_content, "field 'rlOrderDetailAppealContent'", RelativeLayout.class);
      target.tv_order_detail_close = finder.findRequiredViewAsType(source, R.id.tv_order_detail_close, "field 'tv_order_detail_close'", TextView.class);
      target.rl_order_detail_close = finder.findRequiredViewAsType(source, R.id.rl_order_detail_close, "field 'rl_order_detail_close'", RelativeLayout.class);
      target.tv_order_detail_express = finder.findRequiredViewAsType(source, R.id.tv_order_detail_express, "field 'tv_order_detail_express'", TextView.class);
      target.rl_order_detail_express = finder.findRequiredViewAsType(source, R.id.rl_order_detail_express, "field 'rl_order_detail_express'", RelativeLayout.class);
      target.tv_order_detail_detail = finder.findRequiredViewAsType(source, R.id.tv_order_detail_detail, "field 'tv_order_detail_detail'", TextView.class);
      target.rl_order_detail_detail = finder.findRequiredViewAsType(source, R.id.rl_order_detail_detail, "field 'rl_order_detail_detail'", RelativeLayout.class);
      target.tv_order_detail_sharing_flag = finder.findRequiredViewAsType(source, R.id.tv_order_detail_sharing_flag, "field 'tv_order_detail_sharing_flag'", TextView.class);
      target.tv_order_detail_offline_flag = finder.findRequiredViewAsType(source, R.id.tv_order_detail_offline_flag, "field 'tv_order_detail_offline_flag'", TextView.class);
      target.etWayStartAddress = finder.findRequiredViewAsType(source, R.id.et_way_start_address, "field 'etWayStartAddress'", TextView.class);
      target.etWayStartPhone = finder.findRequiredViewAsType(source, R.id.et_way_start_phone, "field 'etWayStartPhone'", TextView.class);
      // The location icon is the third view whose clicks go to target.onClick.
      view = finder.findRequiredView(source, R.id.iv_way_location, "field 'ivWayLocation' and method 'onClick'");
      target.ivWayLocation = finder.castView(view, R.id.iv_way_location, "field 'ivWayLocation'");
      view2131558960 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The way-point list is bound as MyListView, so the view with id listview_way in the layout
      // must be of that type for the cast to succeed.
      target.listviewWay = finder.findRequiredViewAsType(source, R.id.listview_way, "field 'listviewWay'", MyListView.class);
      target.tvWayEndTime = finder.findRequiredViewAsType(source, R.id.tv_way_end_time, "field 'tvWayEndTime'", TextView.class);
      // The phone icon is the fourth and last clickable view; its reference goes into
      // view2131559685.
      view = finder.findRequiredView(source, R.id.iv_order_detail_phone, "field 'iv_order_detail_phone' and method 'onClick'");
      target.iv_order_detail_phone = finder.castView(view, R.id.iv_order_detail_phone, "field 'iv_order_detail_phone'");
      view2131559685 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.rl_order_detail_quankuan = finder.findRequiredViewAsType(source, R.id.rl_order_detail_quankuan, "field 'rl_order_detail_quankuan'", RelativeLayout.class);
      target.tv_order_detail_quankuan = finder.findRequiredViewAsType(source, R.id.tv_order_detail_quankuan, "field 'tv_order_detail_quankuan'", TextView.class);
      target.tv_order_detail_online_flag = finder.findRequiredViewAsType(source, R.id.tv_order_detail_online_flag, "field 'tv_order_detail_online_flag'", TextView.class);
    }

    /**
     * Clears every binding made by the constructor: the target fields first, then the listeners,
     * then the target itself.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds target already null and throws, so each binding can be cleared only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Setting each field to null lets the views be released even while the activity object is
      // still referenced.
      target.rl_order_detail_userinfo = null;
      target.ivBack = null;
      target.ivOrderDetailIcon = null;
      target.tvOrderDetailName = null;
      target.tvOrderDetailCode = null;
      target.tvOrderDetailStatrtime = null;
      target.tv_order_detail_deliverytime_flag = null;
      target.tvOrderDetailGettime = null;
      target.rl_order_detail_gettime = null;
      target.tvOrderDetailDeliverytime = null;
      target.rl_order_detail_delivertime = null;
      target.llOrderDetailAddress = null;
      target.tvOrderDetailHotboom = null;
      target.rlOrderDetailHotboomm = null;
      target.tvOrderDetailTook = null;
      target.rlOrderDetailTook = null;
      target.tvOrderDetailCategory = null;
      target.rlOrderDetailCatagory = null;
      target.tvOrderDetailNsurance = null;
      target.rlOrderDetailNsurance = null;
      target.tvOrderDetailOther = null;
      target.rlOrderDetailOther = null;
      target.tvOrderCartypeOther = null;
      target.rlOrderDetailCartype = null;
      target.tvOrderDetailCarlength = null;
      target.rlOrderDetailCarlength = null;
      target.tvOrderDetailMoney = null;
      target.tvOrderDetailSmallmoney = null;
      target.rlOrderDetailMoney = null;
      target.tvOrderDetailSharing = null;
      target.tvOrderDetailOnline = null;
      target.tvOrderDetailOffline = null;
      target.rlOrderDetailSharing = null;
      target.tvOrderDetailAppeal = null;
      target.rlOrderDetailAppeal = null;
      target.tvOrderDetailAppealContent = null;
      target.rlOrderDetailAppealContent = null;
      target.tv_order_detail_close = null;
      target.rl_order_detail_close = null;
      target.tv_order_detail_express = null;
      target.rl_order_detail_express = null;
      target.tv_order_detail_detail = null;
      target.rl_order_detail_detail = null;
      target.tv_order_detail_sharing_flag = null;
      target.tv_order_detail_offline_flag = null;
      target.etWayStartAddress = null;
      target.etWayStartPhone = null;
      target.ivWayLocation = null;
      target.listviewWay = null;
      target.tvWayEndTime = null;
      target.iv_order_detail_phone = null;
      target.rl_order_detail_quankuan = null;
      target.tv_order_detail_quankuan = null;
      target.tv_order_detail_online_flag = null;

      // Each listener is removed before its view reference is dropped, so clicks arriving after
      // unbind no longer reach target.onClick.
      view2131559681.setOnClickListener(null);
      view2131559681 = null;
      view2131558950.setOnClickListener(null);
      view2131558950 = null;
      view2131558960.setOnClickListener(null);
      view2131558960 = null;
      view2131559685.setOnClickListener(null);
      view2131559685 = null;

      // Cleared last, so the null check at the top only trips once all the earlier steps have
      // finished.
      this.target = null;
    }
  }
}
