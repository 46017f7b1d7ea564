/*
 * Looks up fourteen views of an order list row inside a source view, stores them in the matching
 * fields of a MyOrderListViewAdapter.ViewHolder, and can later clear them. bind creates an
 * InnerUnbinder, and its constructor does every lookup at once through the ButterKnife Finder, so
 * the holder's fields are filled as soon as bind returns. The returned Unbinder keeps the holder.
 * Its unbind nulls the same fourteen fields and then drops the holder, so it may run only once per
 * bind.
 */
package com.renbevia.tnqd.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renbevia.tnqd.R;

public class MyOrderListViewAdapter$ViewHolder$$ViewBinder<T extends MyOrderListViewAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * The Unbinder returned here is the only handle for clearing the holder's view fields later, so
   * callers must keep it.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MyOrderListViewAdapter.ViewHolder> implements Unbinder {
    protected T target;

    /**
     * Every lookup is required. findRequiredViewAsType fails if an id is absent from source or the
     * view is not of the given class, so a layout lacking any of these fourteen ids cannot be
     * bound. The quoted field names only label that failure.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tv_item_order_tag = finder.findRequiredViewAsType(source, R.id.tv_item_order_tag, "field 'tv_item_order_tag'", TextView.class);
      target.tv_item_order_address = finder.findRequiredViewAsType(source, R.id.tv_item_order_address, "field 'tv_item_order_address'", TextView.class);
      target.tv_item_order_product = finder.findRequiredViewAsType(source, R.id.tv_item_order_product, "field 'tv_item_order_product'", TextView.class);
      target.tv_item_order_size = finder.findRequiredViewAsType(source, R.id.tv_item_order_size, "field 'tv_item_order_size'", TextView.class);
      target.tv_order_item_transport = finder.findRequiredViewAsType(source, R.id.tv_order_item_transport, "field 'tv_order_item_transport'", TextView.class);
      target.tv_item_order_money = finder.findRequiredViewAsType(source, R.id.tv_item_order_money, "field 'tv_item_order_money'", TextView.class);
      target.tv__item_order_gettime = finder.findRequiredViewAsType(source, R.id.tv__item_order_gettime, "field 'tv__item_order_gettime'", TextView.class);
      target.tv_item_order_timedata = finder.findRequiredViewAsType(source, R.id.tv_item_order_timedata, "field 'tv_item_order_timedata'", TextView.class);
      target.btn_item_order_close = finder.findRequiredViewAsType(source, R.id.btn_item_order_close, "field 'btn_item_order_close'", Button.class);
      target.btn_item_order_get = finder.findRequiredViewAsType(source, R.id.btn_item_order_get, "field 'btn_item_order_get'", Button.class);
      target.iv_item_order_type = finder.findRequiredViewAsType(source, R.id.iv_item_order_type, "field 'iv_item_order_type'", ImageView.class);
      target.yanshi = finder.findRequiredViewAsType(source, R.id.yanshi, "field 'yanshi'", ImageView.class);
      target.tv_order_baoxian = finder.findRequiredViewAsType(source, R.id.tv_order_baoxian, "field 'tv_order_baoxian'", TextView.class);
      target.tv_item_order_check = finder.findRequiredViewAsType(source, R.id.tv_item_order_check, "field 'tv_item_order_check'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of clearing the
      // fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_item_order_tag = null;
      target.tv_item_order_address = null;
      target.tv_item_order_product = null;
      target.tv_item_order_size = null;
      target.tv_order_item_transport = null;
      target.tv_item_order_money = null;
      target.tv__item_order_gettime = null;
      target.tv_item_order_timedata = null;
      target.btn_item_order_close = null;
      target.btn_item_order_get = null;
      target.iv_item_order_type = null;
      target.yanshi = null;
      target.tv_order_baoxian = null;
      target.tv_item_order_check = null;

      // Dropping the holder here is what lets the null check above catch a repeated unbind.
      this.target = null;
    }
  }
}
