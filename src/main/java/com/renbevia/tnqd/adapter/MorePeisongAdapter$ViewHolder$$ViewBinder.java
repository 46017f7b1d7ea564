/*
 * Binds the nine widget fields of a MorePeisongAdapter.ViewHolder from a layout and releases them
 * again. bind returns an InnerUnbinder whose constructor looks up each view by resource id in the
 * source and assigns it to the matching holder field. Calling unbind later nulls those fields and
 * the unbinder's own reference to the holder, so it can succeed only once.
 */
package com.renbevia.tnqd.adapter;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renbevia.tnqd.R;

/**
 * Holds no state of its own; each bind call creates a fresh InnerUnbinder that keeps the target
 * until unbind.
 */
public class MorePeisongAdapter$ViewHolder$$ViewBinder<T extends MorePeisongAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MorePeisongAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: Butter Knife throws if the id is absent or the view is not of the
      // given class, and the quoted field name goes into that error message.
      target.tvMoreAddress = finder.findRequiredViewAsType(source, R.id.tv_more_address, "field 'tvMoreAddress'", TextView.class);
      target.tvMorePhone = finder.findRequiredViewAsType(source, R.id.tv_more_phone, "field 'tvMorePhone'", TextView.class);
      target.etMoreCode = finder.findRequiredViewAsType(source, R.id.et_more_code, "field 'etMoreCode'", EditText.class);
      target.iv_phone = finder.findRequiredViewAsType(source, R.id.iv_phone, "field 'iv_phone'", ImageView.class);
      target.ivImg1 = finder.findRequiredViewAsType(source, R.id.iv_img_1, "field 'ivImg1'", ImageView.class);
      target.ivImg2 = finder.findRequiredViewAsType(source, R.id.iv_img_2, "field 'ivImg2'", ImageView.class);
      target.ivImg3 = finder.findRequiredViewAsType(source, R.id.iv_img_3, "field 'ivImg3'", ImageView.class);
      target.ivImg4 = finder.findRequiredViewAsType(source, R.id.iv_img_4, "field 'ivImg4'", ImageView.class);
      target.btnCommit = finder.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call fails here instead of quietly
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvMoreAddress = null;
      target.tvMorePhone = null;
      target.etMoreCode = null;
      target.iv_phone = null;
      target.ivImg1 = null;
      target.ivImg2 = null;
      target.ivImg3 = null;
      target.ivImg4 = null;
      target.btnCommit = null;

      // Dropping the reference releases the holder and arms the check above for any later call.
      this.target = null;
    }
  }
}
