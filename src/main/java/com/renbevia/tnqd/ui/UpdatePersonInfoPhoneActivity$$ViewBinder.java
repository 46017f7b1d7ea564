/*
 * Binds the seven widgets of UpdatePersonInfoPhoneActivity and routes clicks on its three buttons
 * to the activity's onClick, then undoes all of it on unbind. bind only creates an InnerUnbinder,
 * whose constructor looks up the views against the given source and keeps each clickable view so
 * that its listener can be detached later. unbind is meant to run once per binding: it nulls the
 * target's fields, clears the listeners and drops the target, and a second call throws.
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

@SuppressWarnings("unchecked")
public class UpdatePersonInfoPhoneActivity$$ViewBinder<T extends com.renbevia.tnqd.ui.UpdatePersonInfoPhoneActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new com.renbevia.tnqd.ui.UpdatePersonInfoPhoneActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.renbevia.tnqd.ui.UpdatePersonInfoPhoneActivity> implements Unbinder {
    protected T target;

    /**
     * These three fields hold the buttons that were given listeners, so unbind can still reach
     * them after the target's own fields have been nulled.
     */
    private View view2131559168;

    private View view2131558532;

    private View view2131558523;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each required lookup fails with the quoted field description if the id is missing from
      // source or the view has the wrong type, so the layout and the activity must agree on these
      // ids.
      target.etPhoneOld = finder.findRequiredViewAsType(source, R.id.et_phone_old, "field 'etPhoneOld'", EditText.class);
      view = finder.findRequiredView(source, R.id.btn_get_code_old, "field 'btnGetCodeOld' and method 'onClick'");
      target.btnGetCodeOld = (Button) finder.castView(view, R.id.btn_get_code_old, "field 'btnGetCodeOld'");
      this.view2131559168 = view;
      // The debouncing listener ignores a rapid repeat click, then passes the clicked view to the
      // activity's single onClick, which tells the buttons apart by id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.etCodeOld = finder.findRequiredViewAsType(source, R.id.et_code_old, "field 'etCodeOld'", EditText.class);
      target.etPhone = finder.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
      view = finder.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onClick'");
      target.btnGetCode = (Button) finder.castView(view, R.id.btn_get_code, "field 'btnGetCode'");
      this.view2131558532 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.etCode = finder.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
      view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
      target.btnSave = (Button) finder.castView(view, R.id.btn_save, "field 'btnSave'");
      this.view2131558523 = view;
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
      // target doubles as the bound flag: it is null only after a completed unbind, so a second
      // call fails here before touching any view.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.etPhoneOld = null;
      target.btnGetCodeOld = null;
      target.etCodeOld = null;
      target.etPhone = null;
      target.btnGetCode = null;
      target.etCode = null;
      target.btnSave = null;

      // Each listener is removed before its reference is dropped, so these views no longer call
      // back into the released activity.
      this.view2131559168.setOnClickListener(null);
      this.view2131559168 = null;
      this.view2131558532.setOnClickListener(null);
      this.view2131558532 = null;
      this.view2131558523.setOnClickListener(null);
      this.view2131558523 = null;

      this.target = null;
    }
  }
}
