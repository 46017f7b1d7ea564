/*
 * Connects ManageChildAccountActivity's views to its fields through ButterKnife's Finder, and
 * sends clicks on two of them to the activity's handlers. bind creates an InnerUnbinder, and its
 * constructor does every lookup at once, so each listed id must exist in the source. The unbinder
 * keeps both clickable views so that unbind can detach their listeners. It then clears target, so
 * a second unbind throws.
 */
package com.renbevia.tnqd.ui.enterprise;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renbevia.tnqd.R;
import com.dorlavik.mylib.listview.CustomListView;

/**
 * Entry point for the binding. Each call builds a new InnerUnbinder, and those bindings last until
 * that unbinder's unbind runs.
 */
public class ManageChildAccountActivity$$ViewBinder<T extends ManageChildAccountActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ManageChildAccountActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listener from the add-account view.
     */
    private View view2131558552;

    private View view2131558553;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string names the field and method for Finder's error report if the view is
      // missing.
      view = finder.findRequiredView(source, R.id.tv_add_account, "field 'tvAddAccount' and method 'onClicl'");
      target.tvAddAccount = finder.castView(view, R.id.tv_add_account, "field 'tvAddAccount'");
      view2131558552 = view;
      // The debouncing listener ignores a repeated click until the pending one has been handled,
      // so a double tap does not run onClicl twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClicl(p0);
        }
      });
      target.listviewAddAccount = finder.findRequiredViewAsType(source, R.id.listview_add_account, "field 'listviewAddAccount'", CustomListView.class);
      view = finder.findRequiredView(source, R.id.rl_parent, "field 'rl_parent' and method 'onClick'");
      target.rl_parent = finder.castView(view, R.id.rl_parent, "field 'rl_parent'");
      view2131558553 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_parent_service = finder.findRequiredViewAsType(source, R.id.tv_parent_service, "field 'tv_parent_service'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is cleared only at the end of unbind, which makes it the guard: a second call finds
      // null and throws instead of touching views that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvAddAccount = null;
      target.listviewAddAccount = null;
      target.rl_parent = null;
      target.tv_parent_service = null;

      view2131558552.setOnClickListener(null);
      view2131558552 = null;
      view2131558553.setOnClickListener(null);
      view2131558553 = null;

      this.target = null;
    }
  }
}
