/*
 * Binds the pay-password activity's three text fields and commit button, and routes button clicks
 * to the activity's onClick. bind only creates an InnerUnbinder, whose constructor does the
 * lookups against the given source; each lookup is required, so a missing view or one of the wrong
 * type fails there. unbind clears those fields and the listener and may run only once, because a
 * second call finds the target already null and throws.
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

public class UpdataPayPasswordActivity$$ViewBinder<T extends UpdataPayPasswordActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends UpdataPayPasswordActivity> implements Unbinder {
    protected T target;

    private View view2131559162;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.et_changepass_old_password = finder.findRequiredViewAsType(source, R.id.et_changepass_old_password, "field 'et_changepass_old_password'", EditText.class);
      target.etChangepassNewpass = finder.findRequiredViewAsType(source, R.id.et_changepass_newpass, "field 'etChangepassNewpass'", EditText.class);
      target.etChangepassSurepass = finder.findRequiredViewAsType(source, R.id.et_changepass_surepass, "field 'etChangepassSurepass'", EditText.class);
      View view;
      view = finder.findRequiredView(source, R.id.btn_changepass_commit, "field 'btnChangepassCommit' and method 'onClick'");
      target.btnChangepassCommit = (Button) finder.castView(view, R.id.btn_changepass_commit, "field 'btnChangepassCommit'");
      // The button is kept here so unbind can still detach its listener after the target's own
      // field has been set to null.
      view2131559162 = view;
      // Clicks pass through Butter Knife's debouncing listener before reaching the target's
      // onClick with the clicked view.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.et_changepass_old_password = null;
      target.etChangepassNewpass = null;
      target.etChangepassSurepass = null;
      target.btnChangepassCommit = null;

      view2131559162.setOnClickListener(null);
      view2131559162 = null;

      this.target = null;
    }
  }
}
