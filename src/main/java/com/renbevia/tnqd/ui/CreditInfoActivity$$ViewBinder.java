/*
 * ButterKnife binder for CreditInfoActivity. bind looks up the seven TextViews by ID in the given
 * source and writes them into the activity's fields. It also attaches a click listener to the
 * detail link that calls target.onClick. unbind reverses this by nulling every field and detaching
 * the listener, and it may run only once per binding.
 */
package com.renbevia.tnqd.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renbevia.tnqd.R;

public class CreditInfoActivity$$ViewBinder<T extends CreditInfoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CreditInfoActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener after the target's field has been cleared.
     */
    private View tvCreditLookDetailView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType fails, naming the quoted field, if the ID is missing or the view is
      // of the wrong type.
      target.tvCreditNumber = finder.findRequiredViewAsType(source, R.id.tv_credit_number, "field 'tvCreditNumber'", TextView.class);
      target.tvCreditHold = finder.findRequiredViewAsType(source, R.id.tv_credit_hold, "field 'tvCreditHold'", TextView.class);
      target.tvCreditUpdataTime = finder.findRequiredViewAsType(source, R.id.tv_credit_updata_time, "field 'tvCreditUpdataTime'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_credit_look_detail, "field 'tvCreditLookDetail' and method 'onClick'");
      target.tvCreditLookDetail = finder.castView(view, R.id.tv_credit_look_detail, "field 'tvCreditLookDetail'");
      tvCreditLookDetailView = view;
      // DebouncingOnClickListener ignores clicks arriving in quick succession, so a double tap
      // opens the rule screen once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.tvCreditSmallCount = finder.findRequiredViewAsType(source, R.id.tv_credit_small_count, "field 'tvCreditSmallCount'", TextView.class);
      target.tvCreditHeavierCount = finder.findRequiredViewAsType(source, R.id.tv_credit_heavier_count, "field 'tvCreditHeavierCount'", TextView.class);
      target.tvCreditGraveCount = finder.findRequiredViewAsType(source, R.id.tv_credit_grave_count, "field 'tvCreditGraveCount'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind, after target was cleared, throws rather than passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvCreditNumber = null;
      target.tvCreditHold = null;
      target.tvCreditUpdataTime = null;
      target.tvCreditLookDetail = null;
      target.tvCreditSmallCount = null;
      target.tvCreditHeavierCount = null;
      target.tvCreditGraveCount = null;

      tvCreditLookDetailView.setOnClickListener(null);
      tvCreditLookDetailView = null;

      this.target = null;
    }
  }
}
