/*
 * Binds the add-child-account screen's views into the activity's fields and routes four of them to
 * its onClick method. bind hands the work to InnerUnbinder, whose constructor looks up each view
 * by id through the Finder, casts it and stores it on the target. It also keeps its own reference
 * to each clickable view. unbind must come after that constructor: it nulls the target's fields,
 * detaches the listeners through the kept references, and then clears target so that a second call
 * throws.
 */
package com.renbevia.tnqd.ui.enterprise;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renbevia.tnqd.R;

/**
 * The type bound T lets this binder serve AddChildAccountActivity or any subclass of it.
 */
public class AddChildAccountActivity$$ViewBinder<T extends AddChildAccountActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // All view lookups happen eagerly here, inside the InnerUnbinder constructor, and source is
    // what the Finder searches.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AddChildAccountActivity> implements Unbinder {
    /**
     * Held only until unbind, which nulls it; a null value marks the bindings as already cleared.
     */
    protected T target;

    /**
     * The four view fields keep the clickable views, so unbind can still detach their listeners
     * after the target's own fields are nulled.
     */
    private View view2131558578;

    private View view2131558575;

    private View view2131558585;

    private View view2131558583;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType both locates and casts; the quoted description is what ButterKnife
      // puts in its error if the view is absent or of the wrong type.
      target.etAppendchildName = finder.findRequiredViewAsType(source, R.id.et_appendchild_name, "field 'etAppendchildName'", EditText.class);
      target.tvAppendchildCar = finder.findRequiredViewAsType(source, R.id.tv_appendchild_car, "field 'tvAppendchildCar'", TextView.class);
      // For clickable views the lookup and the cast are split, so that the same View can also
      // receive a listener; the description names both the field and the method it feeds.
      view = finder.findRequiredView(source, R.id.rlayout_appendchild_visible, "field 'rlayoutAppendchildVisible' and method 'onClick'");
      target.rlayoutAppendchildVisible = finder.castView(view, R.id.rlayout_appendchild_visible, "field 'rlayoutAppendchildVisible'");
      view2131558578 = view;
      // DebouncingOnClickListener collapses rapid repeated taps before forwarding the view to the
      // activity's shared onClick, which switches on the view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.rlayout_appendchild_visible_service, "field 'rlayout_appendchild_visible_service' and method 'onClick'");
      target.rlayout_appendchild_visible_service = finder.castView(view, R.id.rlayout_appendchild_visible_service, "field 'rlayout_appendchild_visible_service'");
      view2131558575 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.etApendchildPhone = finder.findRequiredViewAsType(source, R.id.et_apendchild_phone, "field 'etApendchildPhone'", EditText.class);
      target.etAppendchildPassword = finder.findRequiredViewAsType(source, R.id.et_appendchild_password, "field 'etAppendchildPassword'", EditText.class);
      view = finder.findRequiredView(source, R.id.btn_appendchild_commit, "field 'btnAppendchildCommit' and method 'onClick'");
      target.btnAppendchildCommit = finder.castView(view, R.id.btn_appendchild_commit, "field 'btnAppendchildCommit'");
      view2131558585 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvAppendchildService = finder.findRequiredViewAsType(source, R.id.tv_appendchild_service, "field 'tvAppendchildService'", TextView.class);
      target.ivAppendchildSeletorCar = finder.findRequiredViewAsType(source, R.id.iv_appendchild_seletor_car, "field 'ivAppendchildSeletorCar'", ImageView.class);
      view = finder.findRequiredView(source, R.id.ll_setting_admin, "field 'll_setting_admin' and method 'onClick'");
      target.ll_setting_admin = finder.castView(view, R.id.ll_setting_admin, "field 'll_setting_admin'");
      view2131558583 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.iv_admin = finder.findRequiredViewAsType(source, R.id.iv_admin, "field 'iv_admin'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind twice is an error, because the first call clears target at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.etAppendchildName = null;
      target.tvAppendchildCar = null;
      target.rlayoutAppendchildVisible = null;
      target.rlayout_appendchild_visible_service = null;
      target.etApendchildPhone = null;
      target.etAppendchildPassword = null;
      target.btnAppendchildCommit = null;
      target.tvAppendchildService = null;
      target.ivAppendchildSeletorCar = null;
      target.ll_setting_admin = null;
      target.iv_admin = null;

      // Clearing each listener drops the anonymous listener and with it the listener's captured
      // reference to the activity.
      view2131558578.setOnClickListener(null);
      view2131558578 = null;
      view2131558575.setOnClickListener(null);
      view2131558575 = null;
      view2131558585.setOnClickListener(null);
      view2131558585 = null;
      view2131558583.setOnClickListener(null);
      view2131558583 = null;

      this.target = null;
    }
  }
}
