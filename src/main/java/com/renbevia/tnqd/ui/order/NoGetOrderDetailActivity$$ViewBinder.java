/*
 * Binds views from the activity's layout to fields of NoGetOrderDetailActivity and attaches click
 * handlers to the back icon and the name text, using ButterKnife's Finder to resolve ids against
 * the given source. bind hands all work to a new InnerUnbinder, whose constructor performs every
 * lookup in order and fails on the first id that is absent or of the wrong type. The returned
 * Unbinder later clears the same fields and detaches both listeners; its target field doubles as
 * the "still bound" flag, so unbind may run once per bind.
 */
package com.renbevia.tnqd.ui.order;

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
 * Holds no state of its own; each bind call builds a fresh InnerUnbinder, so every binding carries
 * its own target and listener views.
 */
public class NoGetOrderDetailActivity$$ViewBinder<T extends NoGetOrderDetailActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The caller must keep the returned Unbinder, since it is the only object able to clear
        // these bindings and the two click listeners.
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Keeps the target plus the two views that got listeners, because those listeners must be
     * removed explicitly while other views only need their field reference dropped.
     */
    protected static class InnerUnbinder<T extends NoGetOrderDetailActivity> implements Unbinder {
        protected T target;

        /**
         * Held here rather than read back from target.ivBack because unbind nulls the target's
         * fields before it detaches the listeners.
         */
        private View ivBackView;
        private View tvNogetOrderNameView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // findRequiredView throws IllegalStateException, with this description in its message,
            // if the source has no view with this id, so the constructor stops partway and leaves
            // fields assigned so far set.
            view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onclicks'");
            // castView checks the found view against the field's type and throws with this
            // description on a mismatch.
            target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
            this.ivBackView = view;
            // ButterKnife's DebouncingOnClickListener shares one enabled flag across all such
            // listeners, so a second click on either bound view before the posted re-enable runs
            // is dropped.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // The anonymous listener captures target, so this view holds a reference back
                    // to the activity until unbind clears the listener.
                    target.onclicks(p0);
                }
            });
            // findRequiredViewAsType combines the lookup and the typed cast in one step, used for
            // every field that needs no listener.
            target.ivNogetOrderIcon = finder.findRequiredViewAsType(source, R.id.iv_noget_order_icon, "field 'ivNogetOrderIcon'", ImageView.class);
            // Same pattern as the back icon, but clicks go to onclick instead of onclicks; both
            // receive the clicked view.
            view = finder.findRequiredView(source, R.id.tv_noget_order_name, "field 'tvNogetOrderName' and method 'onclick'");
            target.tvNogetOrderName = finder.castView(view, R.id.tv_noget_order_name, "field 'tvNogetOrderName'");
            this.tvNogetOrderNameView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onclick(p0);
                }
            });
            // Remaining bindings attach no listeners; their relative order does not matter, but a
            // missing id anywhere below still aborts binding.
            target.rlNogetOrderUserinfo = finder.findRequiredViewAsType(source, R.id.rl_noget_order_userinfo, "field 'rlNogetOrderUserinfo'", RelativeLayout.class);
            target.tvNogetOrderCode = finder.findRequiredViewAsType(source, R.id.tv_noget_order_code, "field 'tvNogetOrderCode'", TextView.class);
            target.tvNogetOrderStatrtime = finder.findRequiredViewAsType(source, R.id.tv_noget_order_statrtime, "field 'tvNogetOrderStatrtime'", TextView.class);
            target.llNogetOrderAddress = finder.findRequiredViewAsType(source, R.id.ll_noget_order_address, "field 'llNogetOrderAddress'", LinearLayout.class);
            // The assignment is driven by the id, not the field name: tvNogetNogetOrder receives
            // tv_noget_order_detail, so renaming either side means updating this line.
            target.tvNogetNogetOrder = finder.findRequiredViewAsType(source, R.id.tv_noget_order_detail, "field 'tvNogetNogetOrder'", TextView.class);
            target.rlNogetNogetOrder = finder.findRequiredViewAsType(source, R.id.rl_noget_order_detail, "field 'rlNogetNogetOrder'", RelativeLayout.class);
            target.tvNogetOrderHotboom = finder.findRequiredViewAsType(source, R.id.tv_noget_order_hotboom, "field 'tvNogetOrderHotboom'", TextView.class);
            target.rlNogetOrderHotboomm = finder.findRequiredViewAsType(source, R.id.rl_noget_order_hotboomm, "field 'rlNogetOrderHotboomm'", RelativeLayout.class);
            target.tvNogetOrderTook = finder.findRequiredViewAsType(source, R.id.tv_noget_order_took, "field 'tvNogetOrderTook'", TextView.class);
            target.rlNogetOrderTook = finder.findRequiredViewAsType(source, R.id.rl_noget_order_took, "field 'rlNogetOrderTook'", RelativeLayout.class);
            target.tvNogetOrderCategory = finder.findRequiredViewAsType(source, R.id.tv_noget_order_category, "field 'tvNogetOrderCategory'", TextView.class);
            target.rlNogetOrderCatagory = finder.findRequiredViewAsType(source, R.id.rl_noget_order_catagory, "field 'rlNogetOrderCatagory'", RelativeLayout.class);
            target.tvNogetOrderExpress = finder.findRequiredViewAsType(source, R.id.tv_noget_order_express, "field 'tvNogetOrderExpress'", TextView.class);
            target.rlNogetOrderExpress = finder.findRequiredViewAsType(source, R.id.rl_noget_order_express, "field 'rlNogetOrderExpress'", RelativeLayout.class);
            target.tvNogetOrderNsurance = finder.findRequiredViewAsType(source, R.id.tv_noget_order_nsurance, "field 'tvNogetOrderNsurance'", TextView.class);
            target.rlNogetOrderNsurance = finder.findRequiredViewAsType(source, R.id.rl_noget_order_nsurance, "field 'rlNogetOrderNsurance'", RelativeLayout.class);
            target.tvNogetOrderOther = finder.findRequiredViewAsType(source, R.id.tv_noget_order_other, "field 'tvNogetOrderOther'", TextView.class);
            target.rlNogetOrderOther = finder.findRequiredViewAsType(source, R.id.rl_noget_order_other, "field 'rlNogetOrderOther'", RelativeLayout.class);
            target.tvOrderCartypeOther = finder.findRequiredViewAsType(source, R.id.tv_order_cartype_other, "field 'tvOrderCartypeOther'", TextView.class);
            target.rlNogetOrderCartype = finder.findRequiredViewAsType(source, R.id.rl_noget_order_cartype, "field 'rlNogetOrderCartype'", RelativeLayout.class);
            target.tvNogetOrderCarlength = finder.findRequiredViewAsType(source, R.id.tv_noget_order_carlength, "field 'tvNogetOrderCarlength'", TextView.class);
            target.rlNogetOrderCarlength = finder.findRequiredViewAsType(source, R.id.rl_noget_order_carlength, "field 'rlNogetOrderCarlength'", RelativeLayout.class);
            target.tvNogetOrderMoney = finder.findRequiredViewAsType(source, R.id.tv_noget_order_money, "field 'tvNogetOrderMoney'", TextView.class);
            target.tvNogetOrderSmallmoney = finder.findRequiredViewAsType(source, R.id.tv_noget_order_smallmoney, "field 'tvNogetOrderSmallmoney'", TextView.class);
            target.rlNogetOrderMoney = finder.findRequiredViewAsType(source, R.id.rl_noget_order_money, "field 'rlNogetOrderMoney'", RelativeLayout.class);
            target.tvNogetOrderSharingFlag = finder.findRequiredViewAsType(source, R.id.tv_noget_order_sharing_flag, "field 'tvNogetOrderSharingFlag'", TextView.class);
            target.tvNogetOrderSharing = finder.findRequiredViewAsType(source, R.id.tv_noget_order_sharing, "field 'tvNogetOrderSharing'", TextView.class);
            target.tvNogetOrderOnline = finder.findRequiredViewAsType(source, R.id.tv_noget_order_online, "field 'tvNogetOrderOnline'", TextView.class);
            target.tvNogetOrderOfflineFlag = finder.findRequiredViewAsType(source, R.id.tv_noget_order_offline_flag, "field 'tvNogetOrderOfflineFlag'", TextView.class);
            target.tv_noget_order_online_flag = finder.findRequiredViewAsType(source, R.id.tv_noget_order_online_flag, "field 'tv_noget_order_online_flag'", TextView.class);
            target.tvNogetOrderOffline = finder.findRequiredViewAsType(source, R.id.tv_noget_order_offline, "field 'tvNogetOrderOffline'", TextView.class);
            target.rlNogetOrderSharing = finder.findRequiredViewAsType(source, R.id.rl_noget_order_sharing, "field 'rlNogetOrderSharing'", RelativeLayout.class);
            // Cast to TextView, so the target field must be assignable from TextView and the
            // layout view must be a TextView or subclass.
            target.etWayStartAddress = finder.findRequiredViewAsType(source, R.id.et_way_start_address, "field 'etWayStartAddress'", TextView.class);
            target.etWayStartPhone = finder.findRequiredViewAsType(source, R.id.et_way_start_phone, "field 'etWayStartPhone'", TextView.class);
            target.ivWayLocation = finder.findRequiredViewAsType(source, R.id.iv_way_location, "field 'ivWayLocation'", ImageView.class);
            // The view at listview_way must be a MyListView or the cast check throws.
            target.listviewWay = finder.findRequiredViewAsType(source, R.id.listview_way, "field 'listviewWay'", MyListView.class);
            target.tvWayEndTime = finder.findRequiredViewAsType(source, R.id.tv_way_end_time, "field 'tvWayEndTime'", TextView.class);
            target.rl_order_detail_quankuan = finder.findRequiredViewAsType(source, R.id.rl_order_detail_quankuan, "field 'rl_order_detail_quankuan'", RelativeLayout.class);
            target.tv_order_detail_quankuan = finder.findRequiredViewAsType(source, R.id.tv_order_detail_quankuan, "field 'tv_order_detail_quankuan'", TextView.class);
        }

        @Override
        public void unbind() {
            // Local copy so the null check and all clears act on one reference.
            T target = this.target;
            // A second unbind finds target already null and fails here instead of touching a
            // released activity.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Dropping each field means the activity no longer holds any view from its layout once
            // unbound; this list must match the constructor's assignments exactly.
            target.ivBack = null;
            target.ivNogetOrderIcon = null;
            target.tvNogetOrderName = null;
            target.rlNogetOrderUserinfo = null;
            target.tvNogetOrderCode = null;
            target.tvNogetOrderStatrtime = null;
            target.llNogetOrderAddress = null;
            target.tvNogetNogetOrder = null;
            target.rlNogetNogetOrder = null;
            target.tvNogetOrderHotboom = null;
            target.rlNogetOrderHotboomm = null;
            target.tvNogetOrderTook = null;
            target.rlNogetOrderTook = null;
            target.tvNogetOrderCategory = null;
            target.rlNogetOrderCatagory = null;
            target.tvNogetOrderExpress = null;
            target.rlNogetOrderExpress = null;
            target.tvNogetOrderNsurance = null;
            target.rlNogetOrderNsurance = null;
            target.tvNogetOrderOther = null;
            target.rlNogetOrderOther = null;
            target.tvOrderCartypeOther = null;
            target.rlNogetOrderCartype = null;
            target.tvNogetOrderCarlength = null;
            target.rlNogetOrderCarlength = null;
            target.tvNogetOrderMoney = null;
            target.tvNogetOrderSmallmoney = null;
            target.rlNogetOrderMoney = null;
            target.tvNogetOrderSharingFlag = null;
            target.tvNogetOrderSharing = null;
            target.tvNogetOrderOnline = null;
            target.tvNogetOrderOfflineFlag = null;
            target.tv_noget_order_online_flag = null;
            target.tvNogetOrderOffline = null;
            target.rlNogetOrderSharing = null;
            target.etWayStartAddress = null;
            target.etWayStartPhone = null;
            target.ivWayLocation = null;
            target.listviewWay = null;
            target.tvWayEndTime = null;
            target.rl_order_detail_quankuan = null;
            target.tv_order_detail_quankuan = null;

            // Removing the listeners breaks the path from these views back to the activity that
            // the captured target would otherwise keep alive; these calls rely on the constructor
            // having completed.
            this.ivBackView.setOnClickListener(null);
            this.ivBackView = null;
            this.tvNogetOrderNameView.setOnClickListener(null);
            this.tvNogetOrderNameView = null;

            // Cleared last so that it marks this unbinder as used only after every other reference
            // is gone.
            this.target = null;
        }
    }
}
