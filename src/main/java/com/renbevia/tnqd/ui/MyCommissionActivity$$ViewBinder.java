/*
 * Binds the views of MyCommissionActivity's layout into its fields, wires two of them to the
 * activity's onClick, and undoes both on unbind. bind creates an InnerUnbinder, and its
 * constructor does every lookup at once. The two clickable views are also kept in the unbinder's
 * own fields so that unbind can detach their listeners later. The layout must contain all eleven
 * ids, because every lookup here is a required one and fails when the view is absent.
 */
package com.renbevia.tnqd.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renbevia.tnqd.R;

public class MyCommissionActivity$$ViewBinder<T extends MyCommissionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The returned unbinder is the only handle for clearing these bindings, so the caller must
    // keep it until it calls unbind.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the two clickable views between bind and unbind; after unbind the target
   * is null, and a second unbind throws.
   */
  protected static class InnerUnbinder<T extends MyCommissionActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so that unbind can remove the listener set on the shops text view.
     */
    private View view2131558745;

    /**
     * Kept only so that unbind can remove the listener set on the withdraw button.
     */
    private View view2131558754;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tvCommissionBlance = finder.findRequiredViewAsType(source, R.id.tv_commission_blance, "field 'tvCommissionBlance'", TextView.class);
      // Looked up as a plain View first because it serves two bindings, the field and the click
      // handler, and is cast only for the field.
      view = finder.findRequiredView(source, R.id.tv_commission_shops, "field 'tvCommissionShops' and method 'onClick'");
      target.tvCommissionShops = (TextView) finder.castView(view, R.id.tv_commission_shops, "field 'tvCommissionShops'");
      view2131558745 = view;
      // The debouncing listener filters rapid repeat clicks before forwarding to doClick, which
      // calls the activity's onClick with the clicked view.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvCommissionWithdraw = finder.findRequiredViewAsType(source, R.id.tv_commission_withdraw, "field 'tvCommissionWithdraw'", TextView.class);
      target.tvCommissionWithdrawLoading = finder.findRequiredViewAsType(source, R.id.tv_commission_withdraw_loading, "field 'tvCommissionWithdrawLoading'", TextView.class);
      target.tvCommissionHanding = finder.findRequiredViewAsType(source, R.id.tv_commission_handing, "field 'tvCommissionHanding'", TextView.class);
      target.tvCommissionIncome = finder.findRequiredViewAsType(source, R.id.tv_commission_income, "field 'tvCommissionIncome'", TextView.class);
      // Same pattern as the shops view; both listeners call the one onClick, which tells them
      // apart by view id.
      view = finder.findRequiredView(source, R.id.btn_commission_withdraw, "field 'btnCommissionWithdraw' and method 'onClick'");
      target.btnCommissionWithdraw = (Button) finder.castView(view, R.id.btn_commission_withdraw, "field 'btnCommissionWithdraw'");
      view2131558754 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // These four layouts carry no click binding; the activity only uses them to hide rows for
      // some user types.
      target.rl_yongjin_1 = finder.findRequiredViewAsType(source, R.id.rl_yongjin_1, "field 'rl_yongjin_1'", RelativeLayout.class);
      target.rl_yongjin_2 = finder.findRequiredViewAsType(source, R.id.rl_yongjin_2, "field 'rl_yongjin_2'", RelativeLayout.class);
      target.rl_yongjin_3 = finder.findRequiredViewAsType(source, R.id.rl_yongjin_3, "field 'rl_yongjin_3'", RelativeLayout.class);
      target.rl_yongjin_4 = finder.findRequiredViewAsType(source, R.id.rl_yongjin_4, "field 'rl_yongjin_4'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.tvCommissionBlance = null;
      target.tvCommissionShops = null;
      target.tvCommissionWithdraw = null;
      target.tvCommissionWithdrawLoading = null;
      target.tvCommissionHanding = null;
      target.tvCommissionIncome = null;
      target.btnCommissionWithdraw = null;
      target.rl_yongjin_1 = null;
      target.rl_yongjin_2 = null;
      target.rl_yongjin_3 = null;
      target.rl_yongjin_4 = null;

      // Listeners are removed before the references are dropped, so the views no longer hold
      // anonymous listeners that capture the target.
      view2131558745.setOnClickListener(null);
      view2131558745 = null;
      view2131558754.setOnClickListener(null);
      view2131558754 = null;

      // Clearing the target last marks this unbinder as used, which the null check at the top
      // relies on.
      this.target = null;
    }
  }
}
