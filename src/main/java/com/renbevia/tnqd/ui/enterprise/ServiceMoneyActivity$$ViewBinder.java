/*
 * Connects ServiceMoneyActivity's four fee input fields and its commit button through
 * ButterKnife's Finder, and sends commit clicks to the activity's onClick. The InnerUnbinder
 * constructor looks up every id at once, so the layout must contain all five views. unbind clears
 * the fields, removes the listener from the view it kept, and clears target so that a second
 * unbind throws.
 */
package com.renbevia.tnqd.ui.enterprise;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renbevia.tnqd.R;

/**
 * Entry point. Each bind call returns a new InnerUnbinder that owns these bindings.
 */
public class ServiceMoneyActivity$$ViewBinder<T extends ServiceMoneyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ServiceMoneyActivity> implements Unbinder {
    protected T target;

    /**
     * The commit button, kept only so unbind can remove its click listener.
     */
    private View view2131559082;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Besides checking that the view exists, this also checks that it is an EditText before
      // assigning it.
      target.etServiceMoneyMin1 = finder.findRequiredViewAsType(source, R.id.et_service_money_min_1, "field 'etServiceMoneyMin1'", EditText.class);
      target.etServiceMoneyKg = finder.findRequiredViewAsType(source, R.id.et_service_money_kg, "field 'etServiceMoneyKg'", EditText.class);
      target.etServiceMoneyMin2 = finder.findRequiredViewAsType(source, R.id.et_service_money_min_2, "field 'etServiceMoneyMin2'", EditText.class);
      target.etServiceMoneyBulk = finder.findRequiredViewAsType(source, R.id.et_service_money_bulk, "field 'etServiceMoneyBulk'", EditText.class);
      View view;
      view = finder.findRequiredView(source, R.id.btn_service_money_commit, "field 'btnServiceMoneyCommit' and method 'onClick'");
      target.btnServiceMoneyCommit = finder.castView(view, R.id.btn_service_money_commit, "field 'btnServiceMoneyCommit'");
      view2131559082 = view;
      // The debouncing listener ignores a repeated click until the pending one has been handled,
      // so one tap commits only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Because target is cleared last, calling unbind twice throws instead of clearing fields
      // that are already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.etServiceMoneyMin1 = null;
      target.etServiceMoneyKg = null;
      target.etServiceMoneyMin2 = null;
      target.etServiceMoneyBulk = null;
      target.btnServiceMoneyCommit = null;

      view2131559082.setOnClickListener(null);
      view2131559082 = null;

      this.target = null;
    }
  }
}
