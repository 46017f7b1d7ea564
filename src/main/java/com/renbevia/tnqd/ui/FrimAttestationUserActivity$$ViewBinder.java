/*
 * Butter Knife binder for FrimAttestationUserActivity. bind creates an InnerUnbinder, and its
 * constructor finds each required view in the source and stores it in the activity's
 * package-visible fields. It also attaches debounced click listeners to two views, forwarding to
 * onClick and onClickc. unbind reverses all of this: it nulls the fields, detaches both listeners
 * and clears target, so each unbinder can be used only once. Binding must run after the layout is
 * set, because a required view that cannot be found makes the finder throw instead of returning
 * null.
 */
package com.renbevia.tnqd.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renbevia.tnqd.R;

public class FrimAttestationUserActivity$$ViewBinder<T extends FrimAttestationUserActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Every call returns a new unbinder bound to this target; the caller keeps it to release the
    // bindings later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FrimAttestationUserActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind runs; null is how unbind tells that the bindings are
     * already cleared.
     */
    protected T target;

    /**
     * Kept apart from the activity field so unbind can still remove the listener after that field
     * has been set to null.
     */
    private View payView;

    /**
     * Same role as payView, for the header service view.
     */
    private View serviceHeadView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Reused for the two clickable views, which each need both a field assignment and a
      // listener.
      View view;
      target.tvFrimAttestationAllname = finder.findRequiredViewAsType(source, R.id.tv_frim_attestation_allname, "field 'tvFrimAttestationAllname'", TextView.class);
      target.tvFrimAttestationShortname = finder.findRequiredViewAsType(source, R.id.tv_frim_attestation_shortname, "field 'tvFrimAttestationShortname'", TextView.class);
      target.tvFrimAttestationService = finder.findRequiredViewAsType(source, R.id.tv_frim_attestation_service, "field 'tvFrimAttestationService'", TextView.class);
      target.tvFrimAttestationNumber = finder.findRequiredViewAsType(source, R.id.tv_frim_attestation_number, "field 'tvFrimAttestationNumber'", TextView.class);
      target.tvFrimAttestationAddress = finder.findRequiredViewAsType(source, R.id.tv_frim_attestation_address, "field 'tvFrimAttestationAddress'", TextView.class);
      target.tvFrimAttestationOpenname = finder.findRequiredViewAsType(source, R.id.tv_frim_attestation_openname, "field 'tvFrimAttestationOpenname'", TextView.class);
      target.tvFrimAttestationOpenbank = finder.findRequiredViewAsType(source, R.id.tv_frim_attestation_openbank, "field 'tvFrimAttestationOpenbank'", TextView.class);
      target.tvFrimAttestationBrech = finder.findRequiredViewAsType(source, R.id.tv_frim_attestation_brech, "field 'tvFrimAttestationBrech'", TextView.class);
      target.tvFrimAttestationJiesuan = finder.findRequiredViewAsType(source, R.id.tv_frim_attestation_jiesuan, "field 'tvFrimAttestationJiesuan'", TextView.class);
      target.tvFrimAttestationManager = finder.findRequiredViewAsType(source, R.id.tv_frim_attestation_manager, "field 'tvFrimAttestationManager'", TextView.class);
      target.tvFrimAttestationSex = finder.findRequiredViewAsType(source, R.id.tv_frim_attestation_sex, "field 'tvFrimAttestationSex'", TextView.class);
      target.tvFrimAttestationUsercode = finder.findRequiredViewAsType(source, R.id.tv_frim_attestation_usercode, "field 'tvFrimAttestationUsercode'", TextView.class);
      target.tvFrimAttestationPhone = finder.findRequiredViewAsType(source, R.id.tv_frim_attestation_phone, "field 'tvFrimAttestationPhone'", TextView.class);
      // The description names both the field and the method, so a missing view fails with a
      // message about both.
      view = finder.findRequiredView(source, R.id.tv_frim_attestation_pay, "field 'tvFrimAttestationPay' and method 'onClick'");
      target.tvFrimAttestationPay = (TextView) finder.castView(view, R.id.tv_frim_attestation_pay, "field 'tvFrimAttestationPay'");
      payView = view;
      // The debouncing listener filters out a rapid repeat click before forwarding to onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvFrim1 = finder.findRequiredViewAsType(source, R.id.tv_frim_1, "field 'tvFrim1'", TextView.class);
      target.tvFrim2 = finder.findRequiredViewAsType(source, R.id.tv_frim_2, "field 'tvFrim2'", TextView.class);
      target.tvFrim3 = finder.findRequiredViewAsType(source, R.id.tv_frim_3, "field 'tvFrim3'", TextView.class);
      target.tvFrim4 = finder.findRequiredViewAsType(source, R.id.tv_frim_4, "field 'tvFrim4'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_head_updata_service, "field 'tv_head_updata_service' and method 'onClickc'");
      target.tv_head_updata_service = (TextView) finder.castView(view, R.id.tv_head_updata_service, "field 'tv_head_updata_service'");
      // Stored for the same reason as payView.
      serviceHeadView = view;
      // Same debounced forwarding as above, but to onClickc.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickc(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Makes unbind single-use; a second call throws instead of touching a released target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvFrimAttestationAllname = null;
      target.tvFrimAttestationShortname = null;
      target.tvFrimAttestationService = null;
      target.tvFrimAttestationNumber = null;
      target.tvFrimAttestationAddress = null;
      target.tvFrimAttestationOpenname = null;
      target.tvFrimAttestationOpenbank = null;
      target.tvFrimAttestationBrech = null;
      target.tvFrimAttestationJiesuan = null;
      target.tvFrimAttestationManager = null;
      target.tvFrimAttestationSex = null;
      target.tvFrimAttestationUsercode = null;
      target.tvFrimAttestationPhone = null;
      target.tvFrimAttestationPay = null;
      target.tvFrim1 = null;
      target.tvFrim2 = null;
      target.tvFrim3 = null;
      target.tvFrim4 = null;
      target.tv_head_updata_service = null;

      // This works only because payView holds its own reference; the matching activity field was
      // nulled above.
      payView.setOnClickListener(null);
      payView = null;
      serviceHeadView.setOnClickListener(null);
      serviceHeadView = null;

      // Cleared last, so any later unbind call hits the guard above.
      this.target = null;
    }
  }
}
