/*
 * Binds FirmCertificationActivity_1's fields to views in its layout and sends clicks to its
 * onClick. bind creates an InnerUnbinder, and its constructor looks up each required view by id
 * and assigns it to the matching activity field. For the five clickable views, it also keeps the
 * view and attaches a debouncing listener that forwards to target.onClick. unbind reverses this:
 * it nulls the activity fields, detaches the listeners from the kept views and clears target, so
 * it can succeed only once.
 */
package com.renbevia.tnqd.ui;

import android.view.View;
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

// Generated code from Butter Knife. Do not modify!
public class FirmCertificationActivity_1$$ViewBinder<T extends FirmCertificationActivity_1> implements ViewBinder<T> {
  /**
   * All the work happens in the InnerUnbinder constructor; the caller must keep the returned
   * object to undo the binding later.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the five views that got listeners, so unbind can detach them without
   * looking them up again.
   */
  protected static class InnerUnbinder<T extends FirmCertificationActivity_1> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can clear the listener set in the constructor; the four View fields
     * below serve the same purpose.
     */
    private View btnFrimNextView;

    private View tvFrimSelectServiceView;

    private View tvFrimBankView;

    private View rlFrimCommitCharterView;

    private View rlFrimCommitStoreView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The raw View is fetched here because it is needed both for the cast field and for the
      // listener. The description string names the field and method in the finder's failure
      // message if the id is missing from the layout.
      view = finder.findRequiredView(source, R.id.btn_frim_next, "field 'btn_frim_next' and method 'onClick'");
      target.btn_frim_next = finder.castView(view, R.id.btn_frim_next, "field 'btn_frim_next'");
      btnFrimNextView = view;
      // DebouncingOnClickListener drops further clicks until a reset posted to the main thread has
      // run, so a quick double tap reaches onClick once. Each of the five listeners passes the
      // clicked view on, so onClick can switch on its id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
      // Views without a click handler are found and cast in one call, so a missing id or wrong
      // type fails during binding rather than later in the activity.
      target.etFrimAllname = finder.findRequiredViewAsType(source, R.id.et_frim_allname, "field 'etFrimAllname'", EditText.class);
      target.etFrimShort = finder.findRequiredViewAsType(source, R.id.et_frim_short, "field 'etFrimShort'", EditText.class);
      view = finder.findRequiredView(source, R.id.tv_frim_select_service, "field 'tvFrimSelectService' and method 'onClick'");
      target.tvFrimSelectService = finder.castView(view, R.id.tv_frim_select_service, "field 'tvFrimSelectService'");
      tvFrimSelectServiceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
      target.etFrimNumber = finder.findRequiredViewAsType(source, R.id.et_frim_number, "field 'etFrimNumber'", EditText.class);
      target.etFrimAddress = finder.findRequiredViewAsType(source, R.id.et_frim_address, "field 'etFrimAddress'", EditText.class);
      target.et_frim_phone = finder.findRequiredViewAsType(source, R.id.et_frim_phone, "field 'et_frim_phone'", EditText.class);
      target.etFrimBankOpenname = finder.findRequiredViewAsType(source, R.id.et_frim_bank_openname, "field 'etFrimBankOpenname'", EditText.class);
      view = finder.findRequiredView(source, R.id.tv_frim_bank, "field 'tvFrimBank' and method 'onClick'");
      target.tvFrimBank = finder.castView(view, R.id.tv_frim_bank, "field 'tvFrimBank'");
      tvFrimBankView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
      target.etFrimBranchbank = finder.findRequiredViewAsType(source, R.id.et_frim_branchbank, "field 'etFrimBranchbank'", EditText.class);
      target.etFrimMoneynumber = finder.findRequiredViewAsType(source, R.id.et_frim_moneynumber, "field 'etFrimMoneynumber'", EditText.class);
      view = finder.findRequiredView(source, R.id.rl_frim_commit_charter, "field 'rlFrimCommitCharter' and method 'onClick'");
      target.rlFrimCommitCharter = finder.castView(view, R.id.rl_frim_commit_charter, "field 'rlFrimCommitCharter'");
      rlFrimCommitCharterView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_frim_commit_store, "field 'rlFrimCommitStore' and method 'onClick'");
      target.rlFrimCommitStore = finder.castView(view, R.id.rl_frim_commit_store, "field 'rlFrimCommitStore'");
      rlFrimCommitStoreView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
      target.iv_certfication_1 = finder.findRequiredViewAsType(source, R.id.iv_certfication_1, "field 'iv_certfication_1'", ImageView.class);
      target.iv_certfication_2 = finder.findRequiredViewAsType(source, R.id.iv_certfication_2, "field 'iv_certfication_2'", ImageView.class);
    }

    @Override
    public void unbind() {
      // Copying target into a local and checking it for null makes a second unbind throw instead
      // of running on cleared state.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // The fields are nulled so the activity no longer holds these views after it is unbound.
      target.btn_frim_next = null;
      target.etFrimAllname = null;
      target.etFrimShort = null;
      target.tvFrimSelectService = null;
      target.etFrimNumber = null;
      target.etFrimAddress = null;
      target.et_frim_phone = null;
      target.etFrimBankOpenname = null;
      target.tvFrimBank = null;
      target.etFrimBranchbank = null;
      target.etFrimMoneynumber = null;
      target.rlFrimCommitCharter = null;
      target.rlFrimCommitStore = null;
      target.iv_certfication_1 = null;
      target.iv_certfication_2 = null;

      // Each anonymous listener captures target, so leaving the listeners in place would keep the
      // activity reachable from its views.
      btnFrimNextView.setOnClickListener(null);
      btnFrimNextView = null;
      tvFrimSelectServiceView.setOnClickListener(null);
      tvFrimSelectServiceView = null;
      tvFrimBankView.setOnClickListener(null);
      tvFrimBankView = null;
      rlFrimCommitCharterView.setOnClickListener(null);
      rlFrimCommitCharterView = null;
      rlFrimCommitStoreView.setOnClickListener(null);
      rlFrimCommitStoreView = null;

      // Clearing target last is what makes the check at the top of unbind fire on a repeated call.
      this.target = null;
    }
  }
}
