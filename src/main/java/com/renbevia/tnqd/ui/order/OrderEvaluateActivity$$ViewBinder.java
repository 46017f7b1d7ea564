/*
 * Binds the evaluation screen's views to the activity's fields and routes clicks on the complaint
 * header and the commit button to the activity's onClick. InnerUnbinder does all lookups in its
 * constructor and keeps the two clickable views so unbind can detach their listeners. The target
 * field is the state shared with unbind: it holds the activity while bindings are live and is
 * nulled once they are cleared. unbind must run at most once per binding.
 */
package com.renbevia.tnqd.ui.order;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renbevia.tnqd.R;

/**
 * bind only creates an InnerUnbinder, whose constructor does the work; the caller keeps the
 * returned Unbinder to release the views later.
 */
public class OrderEvaluateActivity$$ViewBinder<T extends OrderEvaluateActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound activity plus the two views that got listeners, because unbind needs those
   * views to remove the listeners again.
   */
  protected static class InnerUnbinder<T extends OrderEvaluateActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can clear the click listener set below.
     */
    private View tvHeadComplaintView;

    private View btnEvaluateCommitView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails with the given description if the layout lacks this id. The
      // description names both the field and the method because this one view serves both.
      view = finder.findRequiredView(source, R.id.tv_head_complaint, "field 'tvHeadComplaint' and method 'onClick'");
      target.tvHeadComplaint = finder.castView(view, R.id.tv_head_complaint, "field 'tvHeadComplaint'");
      tvHeadComplaintView = view;
      // The debouncing listener ignores rapid repeat clicks and forwards to target.onClick, which
      // tells the two views apart by id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Views without click handlers are looked up and cast to the given class in one call.
      target.ivEvaluateIcon = finder.findRequiredViewAsType(source, R.id.iv_evaluate_icon, "field 'ivEvaluateIcon'", ImageView.class);
      target.tvEvaluateAddress = finder.findRequiredViewAsType(source, R.id.tv_evaluate_address, "field 'tvEvaluateAddress'", TextView.class);
      target.tvEvaluateProduct = finder.findRequiredViewAsType(source, R.id.tv_evaluate_product, "field 'tvEvaluateProduct'", TextView.class);
      target.tvEvaluateSize = finder.findRequiredViewAsType(source, R.id.tv_evaluate_size, "field 'tvEvaluateSize'", TextView.class);
      target.tvOrderItemTransport = finder.findRequiredViewAsType(source, R.id.tv_order_item_transport, "field 'tvOrderItemTransport'", TextView.class);
      target.tvEvaluateGettime = finder.findRequiredViewAsType(source, R.id.tv_evaluate_gettime, "field 'tvEvaluateGettime'", TextView.class);
      target.tvEvaluateMoney = finder.findRequiredViewAsType(source, R.id.tv_evaluate_money, "field 'tvEvaluateMoney'", TextView.class);
      target.tvEvaluateTimedata = finder.findRequiredViewAsType(source, R.id.tv_evaluate_timedata, "field 'tvEvaluateTimedata'", TextView.class);
      // Same pattern as the complaint view: required lookup, cast into the field, remembered, then
      // wired to onClick.
      view = finder.findRequiredView(source, R.id.btn_evaluate_commit, "field 'btn_evaluate_commit' and method 'onClick'");
      target.btn_evaluate_commit = finder.castView(view, R.id.btn_evaluate_commit, "field 'btn_evaluate_commit'");
      btnEvaluateCommitView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.iv_evaluate_order_type = finder.findRequiredViewAsType(source, R.id.iv_evaluate_order_type, "field 'iv_evaluate_order_type'", ImageView.class);
      target.rbEvaluateStar = finder.findRequiredViewAsType(source, R.id.rb_evaluate_star, "field 'rbEvaluateStar'", RatingBar.class);
      target.tvEvaluateTitle = finder.findRequiredViewAsType(source, R.id.tv_evaluate_title, "field 'tvEvaluateTitle'", TextView.class);
      target.gvEvaluate = finder.findRequiredViewAsType(source, R.id.gv_evaluate, "field 'gvEvaluate'", GridView.class);
      target.ivPingjiaIcon = finder.findRequiredViewAsType(source, R.id.iv_pingjia_icon, "field 'ivPingjiaIcon'", ImageView.class);
      target.tvPingjiaName = finder.findRequiredViewAsType(source, R.id.tv_pingjia_name, "field 'tvPingjiaName'", TextView.class);
      target.tvPingjiaTime = finder.findRequiredViewAsType(source, R.id.tv_pingjia_time, "field 'tvPingjiaTime'", TextView.class);
      target.rbPingjia = finder.findRequiredViewAsType(source, R.id.rb_pingjia, "field 'rbPingjia'", RatingBar.class);
      target.tvPingjiaFen = finder.findRequiredViewAsType(source, R.id.tv_pingjia_fen, "field 'tvPingjiaFen'", TextView.class);
      target.tvPingjiaContent = finder.findRequiredViewAsType(source, R.id.tv_pingjia_content, "field 'tvPingjiaContent'", TextView.class);
      target.ll_evaluate = finder.findRequiredViewAsType(source, R.id.ll_evaluate, "field 'll_evaluate'", LinearLayout.class);
      target.rl_pingjia = finder.findRequiredViewAsType(source, R.id.rl_pingjia, "field 'rl_pingjia'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling each field drops the activity's references to the views.
      target.tvHeadComplaint = null;
      target.ivEvaluateIcon = null;
      target.tvEvaluateAddress = null;
      target.tvEvaluateProduct = null;
      target.tvEvaluateSize = null;
      target.tvOrderItemTransport = null;
      target.tvEvaluateGettime = null;
      target.tvEvaluateMoney = null;
      target.tvEvaluateTimedata = null;
      target.btn_evaluate_commit = null;
      target.iv_evaluate_order_type = null;
      target.rbEvaluateStar = null;
      target.tvEvaluateTitle = null;
      target.gvEvaluate = null;
      target.ivPingjiaIcon = null;
      target.tvPingjiaName = null;
      target.tvPingjiaTime = null;
      target.rbPingjia = null;
      target.tvPingjiaFen = null;
      target.tvPingjiaContent = null;
      target.ll_evaluate = null;
      target.rl_pingjia = null;

      // The anonymous listeners capture target, so removing them stops the views from holding on
      // to the activity.
      tvHeadComplaintView.setOnClickListener(null);
      tvHeadComplaintView = null;
      btnEvaluateCommitView.setOnClickListener(null);
      btnEvaluateCommitView = null;

      // Marks the bindings as cleared for the check at the top.
      this.target = null;
    }
  }
}
