/*
 * Wires the add-bank screen's views into AddBankActivity. bind returns an InnerUnbinder whose
 * constructor looks up each required view by id, stores it in the activity's matching field, and
 * hooks three clickable views to the activity's onClick. The unbinder keeps its own references to
 * those three views so that unbind can later detach their listeners and null every bound field.
 * After that the activity holds no view from this layout.
 */
package com.renbevia.tnqd.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renbevia.tnqd.R;

public class AddBankActivity$$ViewBinder<T extends AddBankActivity> implements ViewBinder<T> {
  /**
   * The returned unbinder owns the bindings; calling its unbind once releases them.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AddBankActivity> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can remove the click listener; the three view fields mirror the three
     * views that received listeners.
     */
    private View rlAddbankSelectorView;

    private View btnAddbankGetCodeView;

    private View btnAddbankAddView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tvHeadWithdraw = finder.findRequiredViewAsType(source, R.id.tv_head_Withdraw, "field 'tvHeadWithdraw'", TextView.class);
      target.tvAddbankName = finder.findRequiredViewAsType(source, R.id.tv_addbank_name, "field 'tvAddbankName'", TextView.class);
      // Looked up as a plain View first, then cast into the RelativeLayout field, because the same
      // view also needs a listener. A missing id makes the lookup fail instead of leaving the
      // field null.
      view = finder.findRequiredView(source, R.id.rl_addbank_selector, "field 'rlAddbankSelector' and method 'onClick'");
      target.rlAddbankSelector = finder.castView(view, R.id.rl_addbank_selector, "field 'rlAddbankSelector'");
      rlAddbankSelectorView = view;
      // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding. All three
      // listeners route to the single onClick, which switches on the view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.etAddbankBranch = finder.findRequiredViewAsType(source, R.id.et_addbank_branch, "field 'etAddbankBranch'", EditText.class);
      target.etAddbankNumber = finder.findRequiredViewAsType(source, R.id.et_addbank_number, "field 'etAddbankNumber'", EditText.class);
      target.etAddbankUsername = finder.findRequiredViewAsType(source, R.id.et_addbank_username, "field 'etAddbankUsername'", EditText.class);
      target.etAddbankUsercode = finder.findRequiredViewAsType(source, R.id.et_addbank_usercode, "field 'etAddbankUsercode'", EditText.class);
      target.etAddbankPhone = finder.findRequiredViewAsType(source, R.id.et_addbank_phone, "field 'etAddbankPhone'", EditText.class);
      view = finder.findRequiredView(source, R.id.btn_addbank_get_code, "field 'btnAddbankGetCode' and method 'onClick'");
      target.btnAddbankGetCode = finder.castView(view, R.id.btn_addbank_get_code, "field 'btnAddbankGetCode'");
      btnAddbankGetCodeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.etAddbankCode = finder.findRequiredViewAsType(source, R.id.et_addbank_code, "field 'etAddbankCode'", EditText.class);
      view = finder.findRequiredView(source, R.id.btn_addbank_add, "field 'btnAddbankAdd' and method 'onClick'");
      target.btnAddbankAdd = finder.castView(view, R.id.btn_addbank_add, "field 'btnAddbankAdd'");
      btnAddbankAddView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call finds target already null and throws, so callers must release the
      // bindings exactly once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvHeadWithdraw = null;
      target.tvAddbankName = null;
      target.rlAddbankSelector = null;
      target.etAddbankBranch = null;
      target.etAddbankNumber = null;
      target.etAddbankUsername = null;
      target.etAddbankUsercode = null;
      target.etAddbankPhone = null;
      target.btnAddbankGetCode = null;
      target.etAddbankCode = null;
      target.btnAddbankAdd = null;

      // Listeners are detached as well as fields cleared, because each anonymous listener captures
      // target and would otherwise keep the activity reachable from its view.
      rlAddbankSelectorView.setOnClickListener(null);
      rlAddbankSelectorView = null;
      btnAddbankGetCodeView.setOnClickListener(null);
      btnAddbankGetCodeView = null;
      btnAddbankAddView.setOnClickListener(null);
      btnAddbankAddView = null;

      this.target = null;
    }
  }
}
