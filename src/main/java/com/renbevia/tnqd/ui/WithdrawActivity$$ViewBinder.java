/*
 * Binds WithdrawActivity's annotated view fields to views found by id, wires two click handlers,
 * and undoes all of it on unbind. bind returns an InnerUnbinder whose constructor does every
 * lookup at once. The unbinder keeps the target and the two clickable views so that unbind can
 * null the fields and detach the listeners. unbind may run at most once per bind.
 */
package com.renbevia.tnqd.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renbevia.tnqd.R;

public class WithdrawActivity$$ViewBinder<T extends WithdrawActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the binding state for one target. A null target means the bindings have already been
   * cleared.
   */
  protected static class InnerUnbinder<T extends WithdrawActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so that unbind can remove the click listener from the change-bank row after the
     * target's field has been nulled.
     */
    private View rlWithdrawChangeBankView;

    private View btnWithdrawWithdrawView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tvHeadWithdraw = finder.findRequiredViewAsType(source, R.id.tv_head_Withdraw, "field 'tvHeadWithdraw'", TextView.class);
      target.tvWithdrawCanExtract = finder.findRequiredViewAsType(source, R.id.tv_withdraw_can_extract, "field 'tvWithdrawCanExtract'", TextView.class);
      target.etWithdrawExtractMoney = finder.findRequiredViewAsType(source, R.id.et_withdraw_extract_money, "field 'etWithdrawExtractMoney'", EditText.class);
      target.tvWithdrawPoundage = finder.findRequiredViewAsType(source, R.id.tv_withdraw_poundage, "field 'tvWithdrawPoundage'", TextView.class);
      target.ivWithdrawBankicon = finder.findRequiredViewAsType(source, R.id.iv_withdraw_bankicon, "field 'ivWithdrawBankicon'", ImageView.class);
      target.tvWithdrawBankname = finder.findRequiredViewAsType(source, R.id.tv_withdraw_bankname, "field 'tvWithdrawBankname'", TextView.class);
      target.tvTvWithdrawBankendwithNumber = finder.findRequiredViewAsType(source, R.id.tv_tv_withdraw_bankendwith_number, "field 'tvTvWithdrawBankendwithNumber'", TextView.class);
      // Each required lookup fails with an error naming the field when the layout lacks the id,
      // and the description string is used only in that message. The raw view is fetched first
      // because both the field cast and the listener need it.
      View view = finder.findRequiredView(source, R.id.rl_withdraw_change_bank, "field 'rlWithdrawChangeBank' and method 'onClick'");
      target.rlWithdrawChangeBank = finder.castView(view, R.id.rl_withdraw_change_bank, "field 'rlWithdrawChangeBank'");
      rlWithdrawChangeBankView = view;
      // Clicks go through a debouncing listener that drops rapid repeat taps. They are then
      // forwarded to the activity's shared onClick, which tells the two views apart by id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.etWithdrawPaypassword = finder.findRequiredViewAsType(source, R.id.et_withdraw_paypassword, "field 'etWithdrawPaypassword'", EditText.class);
      view = finder.findRequiredView(source, R.id.btn_withdraw_withdraw, "field 'btnWithdrawWithdraw' and method 'onClick'");
      target.btnWithdrawWithdraw = finder.castView(view, R.id.btn_withdraw_withdraw, "field 'btnWithdrawWithdraw'");
      btnWithdrawWithdrawView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_change_bank = finder.findRequiredViewAsType(source, R.id.tv_change_bank, "field 'tv_change_bank'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind on the same instance throws instead of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvHeadWithdraw = null;
      target.tvWithdrawCanExtract = null;
      target.etWithdrawExtractMoney = null;
      target.tvWithdrawPoundage = null;
      target.ivWithdrawBankicon = null;
      target.tvWithdrawBankname = null;
      target.tvTvWithdrawBankendwithNumber = null;
      target.rlWithdrawChangeBank = null;
      target.etWithdrawPaypassword = null;
      target.btnWithdrawWithdraw = null;
      target.tv_change_bank = null;

      // The listeners are cleared so that these views stop holding the activity through the
      // anonymous listener classes.
      rlWithdrawChangeBankView.setOnClickListener(null);
      rlWithdrawChangeBankView = null;
      btnWithdrawWithdrawView.setOnClickListener(null);
      btnWithdrawWithdrawView = null;

      this.target = null;
    }
  }
}
