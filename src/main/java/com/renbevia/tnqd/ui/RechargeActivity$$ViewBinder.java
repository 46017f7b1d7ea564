/*
 * Binds the recharge screen's views to the activity's fields and sends clicks on three selectable
 * rows and the submit button to the activity's onClick, then undoes all of it on unbind. bind
 * creates an InnerUnbinder, and its constructor does every lookup and listener setup, so the views
 * must already be in the hierarchy that source refers to. unbind clears the fields and listeners
 * and can succeed only once per bind.
 */
package com.renbevia.tnqd.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renbevia.tnqd.R;

public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ViewBinder<T> {
  /**
   * The returned Unbinder is the only handle for clearing these bindings later, and source is the
   * object the finder searches for the views.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RechargeActivity> implements Unbinder {
    protected T target;

    /**
     * Keeps the clickable view so unbind can remove its listener after the target's field has
     * already been nulled.
     */
    private View view2131559050;

    private View view2131559052;

    private View view2131559054;

    private View view2131559056;

    /**
     * Each lookup is a required one, so a missing view or a view of the wrong type fails here
     * instead of leaving a null field. For each clickable view, the same view is stored in the
     * target field, kept in a local field and given a listener.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.edRechargeMoney = finder.findRequiredViewAsType(source, R.id.ed_recharge_money, "field 'edRechargeMoney'", EditText.class);
      target.ivRechargeZfb = finder.findRequiredViewAsType(source, R.id.iv_recharge_zfb, "field 'ivRechargeZfb'", ImageView.class);
      view = finder.findRequiredView(source, R.id.rl_recharge_zfb, "field 'rlRechargeZfb' and method 'onClick'");
      target.rlRechargeZfb = finder.castView(view, R.id.rl_recharge_zfb, "field 'rlRechargeZfb'");
      view2131559050 = view;
      // The debouncing listener drops a click that arrives right after another, so a quick double
      // tap calls onClick only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.ivRechargeWx = finder.findRequiredViewAsType(source, R.id.iv_recharge_wx, "field 'ivRechargeWx'", ImageView.class);
      view = finder.findRequiredView(source, R.id.rl_recharge_wx, "field 'rlRechargeWx' and method 'onClick'");
      target.rlRechargeWx = finder.castView(view, R.id.rl_recharge_wx, "field 'rlRechargeWx'");
      view2131559052 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.ivRechargeBank = finder.findRequiredViewAsType(source, R.id.iv_recharge_bank, "field 'ivRechargeBank'", ImageView.class);
      view = finder.findRequiredView(source, R.id.rl_recharge_bank, "field 'rlRechargeBank' and method 'onClick'");
      target.rlRechargeBank = finder.castView(view, R.id.rl_recharge_bank, "field 'rlRechargeBank'");
      view2131559054 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_recharge, "field 'btnRecharge' and method 'onClick'");
      target.btnRecharge = finder.castView(view, R.id.btn_recharge, "field 'btnRecharge'");
      view2131559056 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // The first unbind nulls target at its end, so a second call stops here instead of touching
      // fields that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.edRechargeMoney = null;
      target.ivRechargeZfb = null;
      target.rlRechargeZfb = null;
      target.ivRechargeWx = null;
      target.rlRechargeWx = null;
      target.ivRechargeBank = null;
      target.rlRechargeBank = null;
      target.btnRecharge = null;

      // Removing the listeners matters because each anonymous listener holds a reference to the
      // target activity.
      view2131559050.setOnClickListener(null);
      view2131559050 = null;
      view2131559052.setOnClickListener(null);
      view2131559052 = null;
      view2131559054.setOnClickListener(null);
      view2131559054 = null;
      view2131559056.setOnClickListener(null);
      view2131559056 = null;

      this.target = null;
    }
  }
}
