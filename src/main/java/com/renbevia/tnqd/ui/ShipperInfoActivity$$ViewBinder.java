/*
 * Connects the views of ShipperInfoActivity's layout to its fields and sends clicks on the
 * goto-detail text to its onClick. bind creates an InnerUnbinder, whose constructor does every
 * lookup against source at once. The returned Unbinder later clears those fields and the click
 * listener. unbind may run only once per bind, and after it the activity's view fields are null.
 */
package com.renbevia.tnqd.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renbevia.tnqd.R;

// Generated code from Butter Knife. Do not modify!
public class ShipperInfoActivity$$ViewBinder<T extends com.renbevia.tnqd.ui.ShipperInfoActivity>
    implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.renbevia.tnqd.ui.ShipperInfoActivity>
      implements Unbinder {
    /**
     * Kept until unbind so the fields can be cleared there; it is set to null at the end, which is
     * how a second unbind is detected.
     */
    protected T target;

    /**
     * Kept on its own because the activity's field is nulled first, yet the listener still has to
     * be removed from this view afterwards.
     */
    private View tvShipperinfoGotoDetailView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each lookup throws if the id is absent from source or the view is not of the given type;
      // the quoted string names the field in that error.
      target.ivShipperinfoIcon = finder.findRequiredViewAsType(source, R.id.iv_shipperinfo_icon, "field 'ivShipperinfoIcon'", ImageView.class);
      target.tvShipperinfoName = finder.findRequiredViewAsType(source, R.id.tv_shipperinfo_name, "field 'tvShipperinfoName'", TextView.class);
      target.ivShipperinfoSex = finder.findRequiredViewAsType(source, R.id.iv_shipperinfo_sex, "field 'ivShipperinfoSex'", ImageView.class);
      target.ivShipperinfoLevle = finder.findRequiredViewAsType(source, R.id.iv_shipperinfo_levle, "field 'ivShipperinfoLevle'", ImageView.class);
      target.tvShipperinfoUserverify = finder.findRequiredViewAsType(source, R.id.tv_shipperinfo_userverify, "field 'tvShipperinfoUserverify'", TextView.class);
      target.tvShipperinfoCredit = finder.findRequiredViewAsType(source, R.id.tv_shipperinfo_credit, "field 'tvShipperinfoCredit'", TextView.class);
      // This view is both a field and a click source, so it is looked up once as a plain View and
      // then cast for the field.
      view = finder.findRequiredView(source, R.id.tv_shipperinfo_goto_detail, "field 'tvShipperinfoGotoDetail' and method 'onClick'");
      target.tvShipperinfoGotoDetail = finder.castView(view, R.id.tv_shipperinfo_goto_detail, "field 'tvShipperinfoGotoDetail'");
      tvShipperinfoGotoDetailView = view;
      // The debouncing listener drops clicks that come in quick succession, so one tap reaches
      // onClick only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvShipperinfoCount = finder.findRequiredViewAsType(source, R.id.tv_shipperinfo_count, "field 'tvShipperinfoCount'", TextView.class);
      target.tv_shipperinfo_pingjia = finder.findRequiredViewAsType(source, R.id.tv_shipperinfo_pingjia, "field 'tv_shipperinfo_pingjia'", TextView.class);
      target.rb_shipper = finder.findRequiredViewAsType(source, R.id.rb_shipper, "field 'rb_shipper'", RatingBar.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second call finds target already null and fails at once instead of writing into the
      // activity again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivShipperinfoIcon = null;
      target.tvShipperinfoName = null;
      target.ivShipperinfoSex = null;
      target.ivShipperinfoLevle = null;
      target.tvShipperinfoUserverify = null;
      target.tvShipperinfoCredit = null;
      target.tvShipperinfoGotoDetail = null;
      target.tvShipperinfoCount = null;
      target.tv_shipperinfo_pingjia = null;
      target.rb_shipper = null;

      tvShipperinfoGotoDetailView.setOnClickListener(null);
      tvShipperinfoGotoDetailView = null;

      this.target = null;
    }
  }
}
