/*
 * Binds ChangeCarTypeActivity's views for Butter Knife. bind() creates an InnerUnbinder whose
 * constructor looks up each view by ID from source and stores it in the target's field. For 11 of
 * those views it also installs a debouncing click listener that forwards to target.onClick.
 * unbind() clears all 17 target fields, detaches those 11 listeners and drops the target, so a
 * second call throws IllegalStateException.
 */
package com.renbevia.tnqd.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renbevia.tnqd.R;

// Generated code from Butter Knife. Do not modify!
public class ChangeCarTypeActivity$$ViewBinder<T extends com.renbevia.tnqd.ui.ChangeCarTypeActivity> implements ViewBinder<T> {
  /**
   * All the binding work happens in the InnerUnbinder constructor, and the returned object is the
   * only handle for undoing it.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and every view that received a listener, so that unbind() can reach them
   * after the target's fields are cleared.
   */
  protected static class InnerUnbinder<T extends com.renbevia.tnqd.ui.ChangeCarTypeActivity> implements Unbinder {
    protected T target;

    /**
     * Each of these fields holds a view that got a click listener, so unbind() can remove the
     * listener even though the matching target field is already null by then.
     */
    private View rlayoutRegisterVisibleView;

    private View ivChangecarCarView;

    private View ivChangecarDrivingView;

    private View ivChangecarVehicleView;

    private View ivChangecarOperationView;

    private View tvChangecarProtocolView;

    private View rlChangecarSureView;

    private View btnChangecarCommitView;

    private View tvChangecarLengthView;

    private View tvChangecarKgView;

    private View tvChangecarBulkView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Reused for each clickable view: the view is looked up, cast into the target field, stored
      // in this class and given a listener.
      View view;
      // Required lookups fail with an error if the ID is absent from source; the quoted
      // description text only labels that error.
      target.tvChangecarCar = finder.findRequiredViewAsType(source, R.id.tv_changecar_car, "field 'tvChangecarCar'", TextView.class);
      target.ivRegisterSeletorCar = finder.findRequiredViewAsType(source, R.id.iv_register_seletor_car, "field 'ivRegisterSeletorCar'", ImageView.class);
      view = finder.findRequiredView(source, R.id.rlayout_register_visible, "field 'rlayoutRegisterVisible' and method 'onClick'");
      target.rlayoutRegisterVisible = finder.castView(view, R.id.rlayout_register_visible, "field 'rlayoutRegisterVisible'");
      rlayoutRegisterVisibleView = view;
      // The debouncing listener ignores repeat clicks that arrive while an earlier click is still
      // being handled, so a rapid double tap calls onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // Every clickable view calls the same target.onClick, which must tell the views apart by
          // their ID.
          target.onClick(p0);
        }
      });
      target.etChangecarCarnumber = finder.findRequiredViewAsType(source, R.id.et_changecar_carnumber, "field 'etChangecarCarnumber'", EditText.class);
      view = finder.findRequiredView(source, R.id.iv_changecar_car, "field 'ivChangecarCar' and method 'onClick'");
      target.ivChangecarCar = finder.castView(view, R.id.iv_changecar_car, "field 'ivChangecarCar'");
      ivChangecarCarView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_changecar_driving, "field 'ivChangecarDriving' and method 'onClick'");
      target.ivChangecarDriving = finder.castView(view, R.id.iv_changecar_driving, "field 'ivChangecarDriving'");
      ivChangecarDrivingView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_changecar_vehicle, "field 'ivChangecarVehicle' and method 'onClick'");
      target.ivChangecarVehicle = finder.castView(view, R.id.iv_changecar_vehicle, "field 'ivChangecarVehicle'");
      ivChangecarVehicleView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_changecar_operation, "field 'ivChangecarOperation' and method 'onClick'");
      target.ivChangecarOperation = finder.castView(view, R.id.iv_changecar_operation, "field 'ivChangecarOperation'");
      ivChangecarOperationView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.ivChangecarOval = finder.findRequiredViewAsType(source, R.id.iv_changecar_oval, "field 'ivChangecarOval'", ImageView.class);
      view = finder.findRequiredView(source, R.id.tv_changecar_protocol, "field 'tvChangecarProtocol' and method 'onClick'");
      target.tvChangecarProtocol = finder.castView(view, R.id.tv_changecar_protocol, "field 'tvChangecarProtocol'");
      tvChangecarProtocolView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_changecar_sure, "field 'rlChangecarSure' and method 'onClick'");
      target.rlChangecarSure = finder.castView(view, R.id.rl_changecar_sure, "field 'rlChangecarSure'");
      rlChangecarSureView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_changecar_commit, "field 'btnChangecarCommit' and method 'onClick'");
      target.btnChangecarCommit = finder.castView(view, R.id.btn_changecar_commit, "field 'btnChangecarCommit'");
      btnChangecarCommitView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // These two layouts are bound only as fields and get no listener.
      target.ll_visible_2 = finder.findRequiredViewAsType(source, R.id.ll_visible_2, "field 'll_visible_2'", LinearLayout.class);
      target.ll_visible_1 = finder.findRequiredViewAsType(source, R.id.ll_visible_1, "field 'll_visible_1'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.tv_changecar_length, "field 'tvChangecarLength' and method 'onClick'");
      target.tvChangecarLength = finder.castView(view, R.id.tv_changecar_length, "field 'tvChangecarLength'");
      tvChangecarLengthView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_changecar_kg, "field 'tvChangecarKg' and method 'onClick'");
      target.tvChangecarKg = finder.castView(view, R.id.tv_changecar_kg, "field 'tvChangecarKg'");
      tvChangecarKgView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_changecar_bulk, "field 'tvChangecarBulk' and method 'onClick'");
      target.tvChangecarBulk = finder.castView(view, R.id.tv_changecar_bulk, "field 'tvChangecarBulk'");
      tvChangecarBulkView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind() has already run, so the bindings can be cleared only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvChangecarCar = null;
      target.ivRegisterSeletorCar = null;
      target.rlayoutRegisterVisible = null;
      target.etChangecarCarnumber = null;
      target.ivChangecarCar = null;
      target.ivChangecarDriving = null;
      target.ivChangecarVehicle = null;
      target.ivChangecarOperation = null;
      target.ivChangecarOval = null;
      target.tvChangecarProtocol = null;
      target.rlChangecarSure = null;
      target.btnChangecarCommit = null;
      target.ll_visible_2 = null;
      target.ll_visible_1 = null;
      target.tvChangecarLength = null;
      target.tvChangecarKg = null;
      target.tvChangecarBulk = null;

      // Listeners are removed so that the views stop referring to the target through the anonymous
      // listeners once the target's fields are cleared.
      rlayoutRegisterVisibleView.setOnClickListener(null);
      rlayoutRegisterVisibleView = null;
      ivChangecarCarView.setOnClickListener(null);
      ivChangecarCarView = null;
      ivChangecarDrivingView.setOnClickListener(null);
      ivChangecarDrivingView = null;
      ivChangecarVehicleView.setOnClickListener(null);
      ivChangecarVehicleView = null;
      ivChangecarOperationView.setOnClickListener(null);
      ivChangecarOperationView = null;
      tvChangecarProtocolView.setOnClickListener(null);
      tvChangecarProtocolView = null;
      rlChangecarSureView.setOnClickListener(null);
      rlChangecarSureView = null;
      btnChangecarCommitView.setOnClickListener(null);
      btnChangecarCommitView = null;
      tvChangecarLengthView.setOnClickListener(null);
      tvChangecarLengthView = null;
      tvChangecarKgView.setOnClickListener(null);
      tvChangecarKgView = null;
      tvChangecarBulkView.setOnClickListener(null);
      tvChangecarBulkView = null;

      // Clearing target last is what makes the null check at the top reject a second call.
      this.target = null;
    }
  }
}
