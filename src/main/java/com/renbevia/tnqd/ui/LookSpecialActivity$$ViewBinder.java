/*
 * Fills the view fields of a LookSpecialActivity and later clears them. bind hands the work to
 * InnerUnbinder, whose constructor looks up each required view by resource id and expected type
 * and stores it on the target. The returned Unbinder keeps the target until unbind nulls every
 * field and then drops its own reference. Each binding can be undone once; a second unbind throws
 * IllegalStateException.
 */
package com.renbevia.tnqd.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renbevia.tnqd.R;

public class LookSpecialActivity$$ViewBinder<T extends LookSpecialActivity> implements ViewBinder<T> {
  /**
   * Binding happens in the InnerUnbinder constructor, so every field below is set by the time the
   * Unbinder is returned. If the finder rejects a view as missing or of the wrong type, it throws,
   * and fields assigned before that point stay set.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LookSpecialActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind. Null marks that this binding's fields have already
     * been cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted text names the field for the finder's error message. If a field is renamed,
      // update this text so errors still point at the right field.
      target.etSpecialStartAddress = finder.findRequiredViewAsType(source, R.id.et_special_start_address, "field 'etSpecialStartAddress'", TextView.class);
      target.etSpecialEndAddress = finder.findRequiredViewAsType(source, R.id.et_special_end_address, "field 'etSpecialEndAddress'", TextView.class);
      target.etSpecialKgMoney = finder.findRequiredViewAsType(source, R.id.et_special_kg_money, "field 'etSpecialKgMoney'", TextView.class);
      target.etSpecialBulkMoney = finder.findRequiredViewAsType(source, R.id.et_special_bulk_money, "field 'etSpecialBulkMoney'", TextView.class);
      target.etSpecialDay = finder.findRequiredViewAsType(source, R.id.et_special_day, "field 'etSpecialDay'", TextView.class);
      target.etSpecialMinMoney = finder.findRequiredViewAsType(source, R.id.et_special_min_money, "field 'etSpecialMinMoney'", TextView.class);
      target.ivServiseQu = finder.findRequiredViewAsType(source, R.id.iv_servise_qu, "field 'ivServiseQu'", ImageView.class);
      target.ivServiseSong = finder.findRequiredViewAsType(source, R.id.iv_servise_song, "field 'ivServiseSong'", ImageView.class);
      target.ivServiseDai = finder.findRequiredViewAsType(source, R.id.iv_servise_dai, "field 'ivServiseDai'", ImageView.class);
      target.ivServiseBao = finder.findRequiredViewAsType(source, R.id.iv_servise_bao, "field 'ivServiseBao'", ImageView.class);
      target.ivServiseLeng = finder.findRequiredViewAsType(source, R.id.iv_servise_leng, "field 'ivServiseLeng'", ImageView.class);
      target.llSpecialOtherServise = finder.findRequiredViewAsType(source, R.id.ll_special_other_servise, "field 'llSpecialOtherServise'", LinearLayout.class);
      target.tvSpecialQuhuo = finder.findRequiredViewAsType(source, R.id.tv_special_quhuo, "field 'tvSpecialQuhuo'", TextView.class);
      target.rlSpecialQu = finder.findRequiredViewAsType(source, R.id.rl_special_qu, "field 'rlSpecialQu'", RelativeLayout.class);
      target.tvSpecialSonghuo = finder.findRequiredViewAsType(source, R.id.tv_special_songhuo, "field 'tvSpecialSonghuo'", TextView.class);
      target.rlSpecialSong = finder.findRequiredViewAsType(source, R.id.rl_special_song, "field 'rlSpecialSong'", RelativeLayout.class);
      target.llBg = finder.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
      // Each id looked up here needs a matching @BindView field in LookSpecialActivity. The same
      // field must also be reset in unbind.
      target.tv_qi_address = finder.findRequiredViewAsType(source, R.id.tv_qi_address, "field 'tv_qi_address'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // After a first unbind this.target is null, so a repeated call fails loudly here instead of
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Resetting each field removes the activity's references to the bound views.
      target.etSpecialStartAddress = null;
      target.etSpecialEndAddress = null;
      target.etSpecialKgMoney = null;
      target.etSpecialBulkMoney = null;
      target.etSpecialDay = null;
      target.etSpecialMinMoney = null;
      target.ivServiseQu = null;
      target.ivServiseSong = null;
      target.ivServiseDai = null;
      target.ivServiseBao = null;
      target.ivServiseLeng = null;
      target.llSpecialOtherServise = null;
      target.tvSpecialQuhuo = null;
      target.rlSpecialQu = null;
      target.tvSpecialSonghuo = null;
      target.rlSpecialSong = null;
      target.llBg = null;
      target.tv_qi_address = null;

      // Cleared after the fields, so the check above only fails once every field has been reset.
      this.target = null;
    }
  }
}
