/*
 * Connects the pay-password screen's six widget fields to their views in the inflated layout, and
 * sends clicks on its two buttons to the screen's onClick. bind creates an InnerUnbinder, whose
 * constructor does every lookup and listener setup at once. The unbinder keeps the target and the
 * two clickable views so that unbind can later null the fields and detach the listeners.
 */
package com.renbevia.tnqd.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renbevia.tnqd.R;

public class SettingPayPassword$$ViewBinder<T extends SettingPayPassword> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SettingPayPassword> implements Unbinder {
    protected T target;

    private View getcodeView;
    private View commitView;

    /**
     * Each findRequired call is given a description of the field or method it serves, so that a
     * missing id can be reported by name. Each button's view is kept in a field of this unbinder,
     * because unbind needs it after the target's fields are cleared.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.etSetpayPhone = finder.findRequiredViewAsType(source, R.id.et_setpay_phone, "field 'etSetpayPhone'", EditText.class);
      View view;
      view = finder.findRequiredView(source, R.id.btn_setpay_getcode, "field 'btnSetpayGetcode' and method 'onClick'");
      target.btnSetpayGetcode = finder.castView(view, R.id.btn_setpay_getcode, "field 'btnSetpayGetcode'");
      getcodeView = view;
      // DebouncingOnClickListener drops repeat clicks that arrive before a recent click has been
      // handled, so a double tap on either button reaches target.onClick only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.etSetpayCode = finder.findRequiredViewAsType(source, R.id.et_setpay_code, "field 'etSetpayCode'", EditText.class);
      target.etSetpayNewpass = finder.findRequiredViewAsType(source, R.id.et_setpay_newpass, "field 'etSetpayNewpass'", EditText.class);
      target.etSetpaySurepass = finder.findRequiredViewAsType(source, R.id.et_setpay_surepass, "field 'etSetpaySurepass'", EditText.class);
      view = finder.findRequiredView(source, R.id.btn_setpay_commit, "field 'btnSetpayCommit' and method 'onClick'");
      target.btnSetpayCommit = finder.castView(view, R.id.btn_setpay_commit, "field 'btnSetpayCommit'");
      commitView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A second call to unbind finds target already null and throws instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.etSetpayPhone = null;
      target.btnSetpayGetcode = null;
      target.etSetpayCode = null;
      target.etSetpayNewpass = null;
      target.etSetpaySurepass = null;
      target.btnSetpayCommit = null;

      // Removing the listeners breaks the anonymous listeners' references to the target, so the
      // views no longer hold on to the activity.
      getcodeView.setOnClickListener(null);
      getcodeView = null;
      commitView.setOnClickListener(null);
      commitView = null;

      this.target = null;
    }
  }
}
