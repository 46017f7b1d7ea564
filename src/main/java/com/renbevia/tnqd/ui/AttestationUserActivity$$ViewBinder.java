/*
 * Binds the annotated view fields of AttestationUserActivity to views found in the given source
 * and routes two clickable views to the activity's onClick, then undoes all of it on unbind. bind
 * only creates an InnerUnbinder; its constructor does every lookup and assignment. The unbinder
 * keeps the target and the two clickable views so that unbind can null the target's fields and
 * detach both listeners. Each lookup is a required one, so a view missing from the source makes
 * binding throw instead of leaving a null field.
 */
package com.renbevia.tnqd.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renbevia.tnqd.R;

public class AttestationUserActivity$$ViewBinder<T extends AttestationUserActivity> implements ViewBinder<T> {
  /**
   * No lookups happen here. The returned InnerUnbinder is both the result of binding and the only
   * handle for undoing it, so the caller must keep it.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AttestationUserActivity> implements Unbinder {
    /**
     * Set in the constructor and cleared as the last step of unbind. A null value here is how a
     * second unbind is detected.
     */
    protected T target;

    /**
     * Saved apart from target.tvAttestationPay because unbind nulls the target's fields first and
     * still needs this view afterwards to remove its listener.
     */
    private View viewPay;

    /**
     * Kept for the same reason as viewPay, for the change-car-type header view.
     */
    private View viewChangeCartype;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tvAttestationName = finder.findRequiredViewAsType(source, R.id.tv_attestation_name, "field 'tvAttestationName'", TextView.class);
      target.tv_attestation_sex = finder.findRequiredViewAsType(source, R.id.tv_attestation_sex, "field 'tv_attestation_sex'", TextView.class);
      target.tvAttestationUsernum = finder.findRequiredViewAsType(source, R.id.tv_attestation_usernum, "field 'tvAttestationUsernum'", TextView.class);
      target.tvAttestationCartype = finder.findRequiredViewAsType(source, R.id.tv_attestation_cartype, "field 'tvAttestationCartype'", TextView.class);
      target.tvAttestationCarLength = finder.findRequiredViewAsType(source, R.id.tv_attestation_car_length, "field 'tvAttestationCarLength'", TextView.class);
      target.tvAttestationCarWeight = finder.findRequiredViewAsType(source, R.id.tv_attestation_car_weight, "field 'tvAttestationCarWeight'", TextView.class);
      target.tvAttestationCarVolume = finder.findRequiredViewAsType(source, R.id.tv_attestation_car_volume, "field 'tvAttestationCarVolume'", TextView.class);
      target.tvAttestationCarNumber = finder.findRequiredViewAsType(source, R.id.tv_attestation_car_number, "field 'tvAttestationCarNumber'", TextView.class);
      // Fetched as a plain View because it is used twice: it is cast into the typed field and
      // given a listener. The description names both uses, so an error about a missing view
      // mentions the field and the click method.
      View view = finder.findRequiredView(source, R.id.tv_attestation_pay, "field 'tvAttestationPay' and method 'onClick'");
      target.tvAttestationPay = finder.castView(view, R.id.tv_attestation_pay, "field 'tvAttestationPay'");
      viewPay = view;
      // Butter Knife's debouncing listener drops a click that arrives while a previous one is
      // still being handled, then calls doClick. doClick passes the clicked view to the activity,
      // which switches on its id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // This captures the constructor parameter, not the field, so it still points at the
          // activity after unbind nulls this.target. Only removing the listener in unbind stops
          // the forwarding.
          target.onClick(p0);
        }
      });
      target.tvAttestationYzUsernum = finder.findRequiredViewAsType(source, R.id.tv_attestation_yz_usernum, "field 'tvAttestationYzUsernum'", TextView.class);
      target.tvAttestationYzUsernumOn = finder.findRequiredViewAsType(source, R.id.tv_attestation_yz_usernum_on, "field 'tvAttestationYzUsernumOn'", TextView.class);
      target.tvAttestationYzUsernumOff = finder.findRequiredViewAsType(source, R.id.tv_attestation_yz_usernum_off, "field 'tvAttestationYzUsernumOff'", TextView.class);
      target.tvAttestationYzCarIcon = finder.findRequiredViewAsType(source, R.id.tv_attestation_yz_car_icon, "field 'tvAttestationYzCarIcon'", TextView.class);
      target.tvAttestationYzCarCard = finder.findRequiredViewAsType(source, R.id.tv_attestation_yz_car_card, "field 'tvAttestationYzCarCard'", TextView.class);
      target.tvAttestationYzCarCrane = finder.findRequiredViewAsType(source, R.id.tv_attestation_yz_car_crane, "field 'tvAttestationYzCarCrane'", TextView.class);
      target.tvAttestationYzCarOperation = finder.findRequiredViewAsType(source, R.id.tv_attestation_yz_car_operation, "field 'tvAttestationYzCarOperation'", TextView.class);
      // The local variable view is reused for the second clickable view. viewPay already holds the
      // first one, so nothing is lost.
      view = finder.findRequiredView(source, R.id.tv_head_change_cartype, "field 'tv_head_change_cartype' and method 'onClick'");
      target.tv_head_change_cartype = finder.castView(view, R.id.tv_head_change_cartype, "field 'tv_head_change_cartype'");
      viewChangeCartype = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The RelativeLayout rows are bound so that the activity can hide whole rows, not just their
      // text.
      target.rlAttestationCarLength = finder.findRequiredViewAsType(source, R.id.rl_attestation_car_length, "field 'rlAttestationCarLength'", RelativeLayout.class);
      target.rlAttestationCarWeight = finder.findRequiredViewAsType(source, R.id.rl_attestation_car_weight, "field 'rlAttestationCarWeight'", RelativeLayout.class);
      target.rlAttestationCarVolume = finder.findRequiredViewAsType(source, R.id.rl_attestation_car_volume, "field 'rlAttestationCarVolume'", RelativeLayout.class);
      target.rlAttestationCarNumber = finder.findRequiredViewAsType(source, R.id.rl_attestation_car_number, "field 'rlAttestationCarNumber'", RelativeLayout.class);
      target.rlAttestationYzCarIcon = finder.findRequiredViewAsType(source, R.id.rl_attestation_yz_car_icon, "field 'rlAttestationYzCarIcon'", RelativeLayout.class);
      target.rlAttestationYzCarCard = finder.findRequiredViewAsType(source, R.id.rl_attestation_yz_car_card, "field 'rlAttestationYzCarCard'", RelativeLayout.class);
      target.rlAttestationYzCarCrane = finder.findRequiredViewAsType(source, R.id.rl_attestation_yz_car_crane, "field 'rlAttestationYzCarCrane'", RelativeLayout.class);
      target.rlAttestationYzCarOperation = finder.findRequiredViewAsType(source, R.id.rl_attestation_yz_car_operation, "field 'rlAttestationYzCarOperation'", RelativeLayout.class);
      target.rl_chongzhi = finder.findRequiredViewAsType(source, R.id.rl_chongzhi, "field 'rl_chongzhi'", RelativeLayout.class);
    }

    /**
     * Order matters. The target's fields are nulled first, then the listeners are removed through
     * the saved view references, and only then is the target dropped.
     */
    @Override public void unbind() {
      T target = this.target;
      // Calling unbind a second time fails fast with IllegalStateException instead of doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvAttestationName = null;
      target.tv_attestation_sex = null;
      target.tvAttestationUsernum = null;
      target.tvAttestationCartype = null;
      target.tvAttestationCarLength = null;
      target.tvAttestationCarWeight = null;
      target.tvAttestationCarVolume = null;
      target.tvAttestationCarNumber = null;
      target.tvAttestationPay = null;
      target.tvAttestationYzUsernum = null;
      target.tvAttestationYzUsernumOn = null;
      target.tvAttestationYzUsernumOff = null;
      target.tvAttestationYzCarIcon = null;
      target.tvAttestationYzCarCard = null;
      target.tvAttestationYzCarCrane = null;
      target.tvAttestationYzCarOperation = null;
      target.tv_head_change_cartype = null;
      target.rlAttestationCarLength = null;
      target.rlAttestationCarWeight = null;
      target.rlAttestationCarVolume = null;
      target.rlAttestationCarNumber = null;
      target.rlAttestationYzCarIcon = null;
      target.rlAttestationYzCarCard = null;
      target.rlAttestationYzCarCrane = null;
      target.rlAttestationYzCarOperation = null;
      target.rl_chongzhi = null;

      // Removing the listeners drops the anonymous classes that capture the activity, so a view
      // that outlives the activity no longer holds on to it.
      viewPay.setOnClickListener(null);
      viewPay = null;
      viewChangeCartype.setOnClickListener(null);
      viewChangeCartype = null;

      this.target = null;
    }
  }
}
