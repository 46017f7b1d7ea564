/*
 * Fills BillsAdapter.ViewHolder's annotated fields from a row view and later clears them. bind
 * creates an InnerUnbinder, whose constructor looks up each view id through the Finder and casts
 * it to the field's type. Any missing id makes findRequired fail during binding. unbind nulls
 * every field and its own target reference, so calling it a second time throws
 * IllegalStateException.
 */
package com.renbevia.tnqd.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renbevia.tnqd.R;

public class BillsAdapter$ViewHolder$$ViewBinder<T extends BillsAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BillsAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The description string names the field and appears in the error raised when the id is
      // absent or has the wrong type.
      target.tvBillDate = finder.findRequiredViewAsType(source, R.id.tv_bill_date, "field 'tvBillDate'", TextView.class);
      target.tvBillSumMoney = finder.findRequiredViewAsType(source, R.id.tv_bill_sum_money, "field 'tvBillSumMoney'", TextView.class);
      target.rlTopview = finder.findRequiredViewAsType(source, R.id.rl_topview, "field 'rlTopview'", RelativeLayout.class);
      target.tvBillUse = finder.findRequiredViewAsType(source, R.id.tv_bill_use, "field 'tvBillUse'", TextView.class);
      target.tvBillTime = finder.findRequiredViewAsType(source, R.id.tv_bill_time, "field 'tvBillTime'", TextView.class);
      target.tvBillMoney = finder.findRequiredViewAsType(source, R.id.tv_bill_money, "field 'tvBillMoney'", TextView.class);
      // This view is looked up without a type check because the field is a plain View.
      target.viewBillBottom = finder.findRequiredView(source, R.id.view_bill_bottom, "field 'viewBillBottom'");
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvBillDate = null;
      target.tvBillSumMoney = null;
      target.rlTopview = null;
      target.tvBillUse = null;
      target.tvBillTime = null;
      target.tvBillMoney = null;
      target.viewBillBottom = null;

      this.target = null;
    }
  }
}
