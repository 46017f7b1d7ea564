/*
 * Binds and releases the nine views of a CollectionMoneyAdapter.ViewHolder for ButterKnife. bind
 * hands off to InnerUnbinder, whose constructor looks up each view by its resource id in the
 * source and stores it in the holder's package-visible fields. The returned Unbinder keeps the
 * holder so that unbind can null those same fields later. A second unbind finds target already
 * cleared and throws.
 */
package com.renbevia.tnqd.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renbevia.tnqd.R;

public class CollectionMoneyAdapter$ViewHolder$$ViewBinder<T extends CollectionMoneyAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CollectionMoneyAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws rather than returning null when the id is absent or the view
      // has another type; the quoted text names the field for that failure message.
      target.tv_item_order_address = finder.findRequiredViewAsType(source, R.id.tv_item_order_address, "field 'tv_item_order_address'", TextView.class);
      target.tv_item_order_product = finder.findRequiredViewAsType(source, R.id.tv_item_order_product, "field 'tv_item_order_product'", TextView.class);
      target.tv_item_order_size = finder.findRequiredViewAsType(source, R.id.tv_item_order_size, "field 'tv_item_order_size'", TextView.class);
      target.tv_order_item_transport = finder.findRequiredViewAsType(source, R.id.tv_order_item_transport, "field 'tv_order_item_transport'", TextView.class);
      target.tv_item_order_money = finder.findRequiredViewAsType(source, R.id.tv_item_order_money, "field 'tv_item_order_money'", TextView.class);
      target.tv_item_order_timedata = finder.findRequiredViewAsType(source, R.id.tv_item_order_timedata, "field 'tv_item_order_timedata'", TextView.class);
      target.tv_flag = finder.findRequiredViewAsType(source, R.id.tv_flag, "field 'tv_flag'", TextView.class);
      target.iv_item_order_type = finder.findRequiredViewAsType(source, R.id.iv_item_order_type, "field 'iv_item_order_type'", ImageView.class);
      target.iv_item_icon_dai = finder.findRequiredViewAsType(source, R.id.iv_item_icon_dai, "field 'iv_item_icon_dai'", ImageView.class);
    }

    @Override public void unbind() {
      // The target is read into a local so the null check and the clearing below use one
      // reference; setting the field to null at the end makes any repeat call hit the exception.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_item_order_address = null;
      target.tv_item_order_product = null;
      target.tv_item_order_size = null;
      target.tv_order_item_transport = null;
      target.tv_item_order_money = null;
      target.tv_item_order_timedata = null;
      target.tv_flag = null;
      target.iv_item_order_type = null;
      target.iv_item_icon_dai = null;

      this.target = null;
    }
  }
}
