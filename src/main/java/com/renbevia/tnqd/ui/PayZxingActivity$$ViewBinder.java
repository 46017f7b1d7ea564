/*
 * Connects PayZxingActivity's layout views to its fields and routes clicks on the pay button to
 * the activity's onClick. bind does all lookups at once inside the InnerUnbinder constructor and
 * returns that object. Its unbind reverses the work by nulling every bound field and detaching the
 * click listener, and it may be called only once.
 */
package com.renbevia.tnqd.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renbevia.tnqd.R;

public class PayZxingActivity$$ViewBinder<T extends com.renbevia.tnqd.ui.PayZxingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.renbevia.tnqd.ui.PayZxingActivity> implements Unbinder {
    protected T target;

    /**
     * Holds the button view itself so unbind can still detach its listener after the target's
     * field has been nulled.
     */
    private View btnPayGetZxingView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails if the id is missing or the view is of another type, and the
      // quoted text names the field in that error.
      target.web = finder.findRequiredViewAsType(source, R.id.web, "field 'web'", WebView.class);
      target.tv_item_order_address = finder.findRequiredViewAsType(source, R.id.tv_item_order_address, "field 'tv_item_order_address'", TextView.class);
      target.tv_item_order_product = finder.findRequiredViewAsType(source, R.id.tv_item_order_product, "field 'tv_item_order_product'", TextView.class);
      target.tv_item_order_timedata = finder.findRequiredViewAsType(source, R.id.tv_item_order_timedata, "field 'tv_item_order_timedata'", TextView.class);
      target.tv_item_order_size = finder.findRequiredViewAsType(source, R.id.tv_item_order_size, "field 'tv_item_order_size'", TextView.class);
      target.iv_item_order_type = finder.findRequiredViewAsType(source, R.id.iv_item_order_type, "field 'iv_item_order_type'", ImageView.class);
      target.tv_item_order_money = finder.findRequiredViewAsType(source, R.id.tv_item_order_money, "field 'tv_item_order_money'", TextView.class);
      target.tv_order_item_transport = finder.findRequiredViewAsType(source, R.id.tv_order_item_transport, "field 'tv_order_item_transport'", TextView.class);
      target.iv_payzing_icon = finder.findRequiredViewAsType(source, R.id.iv_payzing_icon, "field 'iv_payzing_icon'", ImageView.class);
      target.rl_yunfei = finder.findRequiredViewAsType(source, R.id.rl_yunfei, "field 'rl_yunfei'", RelativeLayout.class);
      target.et_pay_money = finder.findRequiredViewAsType(source, R.id.et_pay_money, "field 'et_pay_money'", EditText.class);
      // One lookup serves both the field and the click handler, so the description names both uses
      // for the error raised when the view is absent.
      View view = finder.findRequiredView(source, R.id.btn_pay_get_zxing, "field 'btn_pay_get_zxing' and method 'onClick'");
      target.btn_pay_get_zxing = finder.castView(view, R.id.btn_pay_get_zxing, "field 'btn_pay_get_zxing'");
      btnPayGetZxingView = view;
      // The debouncing listener drops rapid repeated clicks before forwarding one to
      // target.onClick.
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
      // Because target is set to null at the end, a second unbind call throws here instead of
      // silently repeating.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.web = null;
      target.tv_item_order_address = null;
      target.tv_item_order_product = null;
      target.tv_item_order_timedata = null;
      target.tv_item_order_size = null;
      target.iv_item_order_type = null;
      target.tv_item_order_money = null;
      target.tv_order_item_transport = null;
      target.iv_payzing_icon = null;
      target.rl_yunfei = null;
      target.et_pay_money = null;
      target.btn_pay_get_zxing = null;

      // Clearing the listener releases the anonymous class's reference to the activity.
      btnPayGetZxingView.setOnClickListener(null);
      btnPayGetZxingView = null;

      this.target = null;
    }
  }
}
