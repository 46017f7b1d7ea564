/*
 * Binds eight views of MyEvaluateActivity's layout to its fields in the InnerUnbinder constructor
 * and sets them back to null in unbind. There are no click bindings, so no views are kept for
 * listener removal. Every lookup is required, so a layout lacking any of these ids fails at bind
 * time.
 */
package com.renbevia.tnqd.ui;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renbevia.tnqd.R;

public class MyEvaluateActivity$$ViewBinder<T extends MyEvaluateActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The caller keeps the returned unbinder to clear the fields later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MyEvaluateActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.ivMyevaluateIcon = finder.findRequiredViewAsType(source, R.id.iv_myevaluate_icon, "field 'ivMyevaluateIcon'", ImageView.class);
      target.tvMyevaluateName = finder.findRequiredViewAsType(source, R.id.tv_myevaluate_name, "field 'tvMyevaluateName'", TextView.class);
      target.tvMyevaluateWorkcode = finder.findRequiredViewAsType(source, R.id.tv_myevaluate_workcode, "field 'tvMyevaluateWorkcode'", TextView.class);
      target.tvYes = finder.findRequiredViewAsType(source, R.id.tv_yes, "field 'tvYes'", TextView.class);
      target.tvNo = finder.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
      target.rbXing = finder.findRequiredViewAsType(source, R.id.rb_xing, "field 'rbXing'", RatingBar.class);
      target.tvNumber = finder.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
      target.gv_evaluate = finder.findRequiredViewAsType(source, R.id.gv_evaluate, "field 'gv_evaluate'", GridView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one nulls target at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.ivMyevaluateIcon = null;
      target.tvMyevaluateName = null;
      target.tvMyevaluateWorkcode = null;
      target.tvYes = null;
      target.tvNo = null;
      target.rbXing = null;
      target.tvNumber = null;
      target.gv_evaluate = null;

      // Nulling target last is what makes the check above reject a repeated call.
      this.target = null;
    }
  }
}
