/*
 * Binds the adapter's row ViewHolder to its layout. Construction looks up each of the holder's
 * thirteen view fields by resource id in `source` and stores it on the target. `unbind()` nulls
 * those fields again and can run only once per binder instance.
 */
package com.renbevia.tnqd.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renbevia.tnqd.R;

/**
 * Its `bind()` returns the unbinder whose constructor has already filled every field of `target`,
 * so the holder is ready as soon as `bind()` returns.
 */
public class ReleaseMassgerListviewAdapter$ViewHolder$$ViewBinder<T extends ReleaseMassgerListviewAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ReleaseMassgerListviewAdapter.ViewHolder> implements Unbinder {
    protected T target;

    /**
     * Each lookup fails if the id is absent in `source` or the view has another type. The quoted
     * field name only serves that error message.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.ivItemIcon = finder.findRequiredViewAsType(source, R.id.iv_item_icon, "field 'ivItemIcon'", ImageView.class);
      target.tvItemAddress = finder.findRequiredViewAsType(source, R.id.tv_item_address, "field 'tvItemAddress'", TextView.class);
      target.tvItemSize = finder.findRequiredViewAsType(source, R.id.tv_item_size, "field 'tvItemSize'", TextView.class);
      target.tvItemMoney = finder.findRequiredViewAsType(source, R.id.tv_item_money, "field 'tvItemMoney'", TextView.class);
      target.tvItemTime = finder.findRequiredViewAsType(source, R.id.tv_item_time, "field 'tvItemTime'", TextView.class);
      target.ivServiseQu = finder.findRequiredViewAsType(source, R.id.iv_servise_qu, "field 'ivServiseQu'", ImageView.class);
      target.ivServiseSong = finder.findRequiredViewAsType(source, R.id.iv_servise_song, "field 'ivServiseSong'", ImageView.class);
      target.ivServiseDai = finder.findRequiredViewAsType(source, R.id.iv_servise_dai, "field 'ivServiseDai'", ImageView.class);
      target.ivServiseBao = finder.findRequiredViewAsType(source, R.id.iv_servise_bao, "field 'ivServiseBao'", ImageView.class);
      target.ivServiseLeng = finder.findRequiredViewAsType(source, R.id.iv_servise_leng, "field 'ivServiseLeng'", ImageView.class);
      // The container is bound but never set in the shown adapter code; only the five icons inside
      // it change visibility.
      target.llReleaseOtherServise = finder.findRequiredViewAsType(source, R.id.ll_release_other_servise, "field 'llReleaseOtherServise'", LinearLayout.class);
      target.btnItemDelete = finder.findRequiredViewAsType(source, R.id.btn_item_delete, "field 'btnItemDelete'", Button.class);
      target.btnItemUpdata = finder.findRequiredViewAsType(source, R.id.btn_item_updata, "field 'btnItemUpdata'", Button.class);
    }

    /**
     * Reads `this.target` into a local so the null check and every clear act on the same holder
     * reference.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A second call lands here because the first call ended by nulling `this.target`.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivItemIcon = null;
      target.tvItemAddress = null;
      target.tvItemSize = null;
      target.tvItemMoney = null;
      target.tvItemTime = null;
      target.ivServiseQu = null;
      target.ivServiseSong = null;
      target.ivServiseDai = null;
      target.ivServiseBao = null;
      target.ivServiseLeng = null;
      target.llReleaseOtherServise = null;
      target.btnItemDelete = null;
      target.btnItemUpdata = null;

      // Dropping the holder reference marks these bindings as cleared for the check above.
      this.target = null;
    }
  }
}
