/*
 * Fills ChildAccountListViewAdapter.ViewHolder's annotated fields from a child-account row view
 * and later clears them. bind returns an InnerUnbinder, whose constructor resolves each of the
 * seven view ids through the Finder and casts it to the field type; a missing or mistyped view
 * makes binding fail. unbind sets every field and the stored target to null, so a repeated call
 * throws IllegalStateException.
 */
package com.renbevia.tnqd.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renbevia.tnqd.R;

public class ChildAccountListViewAdapter$ViewHolder$$ViewBinder<T extends ChildAccountListViewAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChildAccountListViewAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted field name is used only in the error message when the lookup fails.
      target.ivItemChildIcon = finder.findRequiredViewAsType(source, R.id.iv_item_child_icon, "field 'ivItemChildIcon'", ImageView.class);
      target.tvItemChildName = finder.findRequiredViewAsType(source, R.id.tv_item_child_name, "field 'tvItemChildName'", TextView.class);
      target.tvItemChildPhone = finder.findRequiredViewAsType(source, R.id.tv_item_child_phone, "field 'tvItemChildPhone'", TextView.class);
      target.tvItemChildPerson = finder.findRequiredViewAsType(source, R.id.tv_item_child_person, "field 'tvItemChildPerson'", TextView.class);
      target.tvItemChildCar = finder.findRequiredViewAsType(source, R.id.tv_item_child_car, "field 'tvItemChildCar'", TextView.class);
      target.btnItemChildDelete = finder.findRequiredViewAsType(source, R.id.btn_item_child_delete, "field 'btnItemChildDelete'", Button.class);
      target.btnItemChildAudit = finder.findRequiredViewAsType(source, R.id.btn_item_child_audit, "field 'btnItemChildAudit'", Button.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran for this binding.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivItemChildIcon = null;
      target.tvItemChildName = null;
      target.tvItemChildPhone = null;
      target.tvItemChildPerson = null;
      target.tvItemChildCar = null;
      target.btnItemChildDelete = null;
      target.btnItemChildAudit = null;

      this.target = null;
    }
  }
}
