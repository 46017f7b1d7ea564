/*
 * Binds and unbinds the views of a ZhuanQdAdapter.ViewHolder by assigning each annotated field
 * from the row's view tree. ButterKnife.bind in the holder's constructor creates an InnerUnbinder,
 * whose constructor performs every lookup. unbind later clears the same fields and the stored
 * target, and a second unbind throws.
 */
package com.renbevia.tnqd.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renbevia.tnqd.R;

public class ZhuanQdAdapter$ViewHolder$$ViewBinder<T extends ZhuanQdAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * Returns the unbinder; its construction does all the lookups, so the holder's fields are filled
   * once this returns.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target so unbind can clear the fields it set; target becomes null after unbinding.
   */
  protected static class InnerUnbinder<T extends ZhuanQdAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each findRequiredViewAsType looks up one id in source and casts the result. The quoted
      // text names the field in the error thrown when the id is missing, so a layout lacking any
      // of these ids fails the whole bind.
      target.ivQiangType = finder.findRequiredViewAsType(source, R.id.iv_qiang_type, "field 'ivQiangType'", ImageView.class);
      target.iv_tts_qiangdan = finder.findRequiredViewAsType(source, R.id.iv_tts_qiangdan, "field 'iv_tts_qiangdan'", ImageView.class);
      target.tvQiangTime = finder.findRequiredViewAsType(source, R.id.tv_qiang_time, "field 'tvQiangTime'", TextView.class);
      // viewFlag, viewQdLine1 and viewQdLine2 are fetched with findRequiredView and kept as plain
      // View, so no cast is applied.
      target.viewFlag = finder.findRequiredView(source, R.id.view_flag, "field 'viewFlag'");
      target.tvLaddrQd = finder.findRequiredViewAsType(source, R.id.tv_laddr_qd, "field 'tvLaddrQd'", TextView.class);
      target.tvFlag10 = finder.findRequiredViewAsType(source, R.id.tv_flag10, "field 'tvFlag10'", TextView.class);
      target.tvRaddrQd = finder.findRequiredViewAsType(source, R.id.tv_raddr_qd, "field 'tvRaddrQd'", TextView.class);
      target.tvBigQd = finder.findRequiredViewAsType(source, R.id.tv_big_qd, "field 'tvBigQd'", TextView.class);
      target.tvWeightQd = finder.findRequiredViewAsType(source, R.id.tv_weight_qd, "field 'tvWeightQd'", TextView.class);
      target.tvQuhuoTime = finder.findRequiredViewAsType(source, R.id.tv_quhuoTime, "field 'tvQuhuoTime'", TextView.class);
      target.tvLastestTime = finder.findRequiredViewAsType(source, R.id.tv_lastestTime, "field 'tvLastestTime'", TextView.class);
      target.flagMe = finder.findRequiredViewAsType(source, R.id.flag_me, "field 'flagMe'", TextView.class);
      target.viewQdLine1 = finder.findRequiredView(source, R.id.view_qd_line_1, "field 'viewQdLine1'");
      target.tvQdLine1 = finder.findRequiredViewAsType(source, R.id.tv_qd_line_1, "field 'tvQdLine1'", TextView.class);
      target.flagQu = finder.findRequiredViewAsType(source, R.id.flag_qu, "field 'flagQu'", TextView.class);
      target.viewQdLine2 = finder.findRequiredView(source, R.id.view_qd_line_2, "field 'viewQdLine2'");
      target.tvQdLine2 = finder.findRequiredViewAsType(source, R.id.tv_qd_line_2, "field 'tvQdLine2'", TextView.class);
      target.tvQdLine3 = finder.findRequiredViewAsType(source, R.id.tv_qd_line_3, "field 'tvQdLine3'", TextView.class);
      target.flagDa = finder.findRequiredViewAsType(source, R.id.flag_da, "field 'flagDa'", TextView.class);
      target.tvQdYufei = finder.findRequiredViewAsType(source, R.id.tv_qd_yufei, "field 'tvQdYufei'", TextView.class);
      target.tvExpensesQd = finder.findRequiredViewAsType(source, R.id.tv_expenses_qd, "field 'tvExpensesQd'", TextView.class);
      target.tvExpensesBaoxian = finder.findRequiredViewAsType(source, R.id.tv_expenses_baoxian, "field 'tvExpensesBaoxian'", TextView.class);
      target.btnTnQd = finder.findRequiredViewAsType(source, R.id.btn_tn_qd, "field 'btnTnQd'", Button.class);
      // tvQdLose is cast to Button to match its declared type in the holder.
      target.tvQdLose = finder.findRequiredViewAsType(source, R.id.tv_qd_lose, "field 'tvQdLose'", Button.class);
    }

    /**
     * Nulls every field set in the constructor, releasing the holder's references to the row
     * views.
     */
    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran; calling it again throws instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivQiangType = null;
      target.iv_tts_qiangdan = null;
      target.tvQiangTime = null;
      target.viewFlag = null;
      target.tvLaddrQd = null;
      target.tvFlag10 = null;
      target.tvRaddrQd = null;
      target.tvBigQd = null;
      target.tvWeightQd = null;
      target.tvQuhuoTime = null;
      target.tvLastestTime = null;
      target.flagMe = null;
      target.viewQdLine1 = null;
      target.tvQdLine1 = null;
      target.flagQu = null;
      target.viewQdLine2 = null;
      target.tvQdLine2 = null;
      target.tvQdLine3 = null;
      target.flagDa = null;
      target.tvQdYufei = null;
      target.tvExpensesQd = null;
      target.tvExpensesBaoxian = null;
      target.btnTnQd = null;
      target.tvQdLose = null;

      // Clearing target last is what makes a repeat call hit the check above.
      this.target = null;
    }
  }
}
