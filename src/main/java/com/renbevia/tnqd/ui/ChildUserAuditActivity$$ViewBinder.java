/*
 * Wires ChildUserAuditActivity's annotated view fields to views found by id in the given source,
 * and routes clicks on thirteen of them to the activity's single onClick. bind does no work
 * itself: it builds an InnerUnbinder, whose constructor looks up every view, casts it, stores it
 * on the target and attaches a listener where one is needed. The returned Unbinder is the only way
 * to undo this. Its unbind clears all twenty-six target fields, detaches the thirteen listeners
 * and forgets the target, so it must follow bind and may run only once.
 */
package com.renbevia.tnqd.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renbevia.tnqd.R;

/**
 * The type parameter is bounded by the activity rather than fixed to it, so a subclass of
 * ChildUserAuditActivity can be passed as the target and still have every inherited field filled.
 */
public class ChildUserAuditActivity$$ViewBinder<T extends ChildUserAuditActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Lookups happen inside the InnerUnbinder constructor, so by the time this returns, every
    // required view has been found or the lookup has already failed.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target plus a private copy of each view that received a click listener. unbind needs
   * these copies because it nulls the target's own fields before it detaches the listeners.
   */
  protected static class InnerUnbinder<T extends ChildUserAuditActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect that bindings were
     * already cleared.
     */
    protected T target;

    /**
     * Kept separately from target.btnBack so that unbind can still reach the view to remove its
     * listener after the target field has been set to null; the other twelve View fields below
     * serve the same purpose.
     */
    private View btnBackView;

    private View tvSelectorPersonView;

    private View tvSelectorCarView;

    private View ivPerson1View;

    private View ivPerson2View;

    private View ivPerson3View;

    private View btnPersonNextView;

    private View ivCar1View;

    private View ivCar2View;

    private View ivCar3View;

    private View ivCar4View;

    private View btnCarNoView;

    private View btnCarOkView;

    /**
     * The target parameter is final because each anonymous listener below captures it and calls
     * target.onClick on every click.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails if no view with this id exists in the source; the description
      // string is used only to name the field and method in that failure's message.
      view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
      // castView checks that the found view really is a FrameLayout, so a layout that uses a
      // different widget type for this id fails here at bind time rather than at first use.
      target.btnBack = (FrameLayout) finder.castView(view, R.id.btn_back, "field 'btnBack'");
      btnBackView = view;
      // DebouncingOnClickListener ignores further clicks until its reset runs, so a double tap on
      // back reaches target.onClick once. doClick hands over the clicked view, which lets onClick
      // switch on its id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_selector_person, "field 'tvSelectorPerson' and method 'onClick'");
      target.tvSelectorPerson = (TextView) finder.castView(view, R.id.tv_selector_person, "field 'tvSelectorPerson'");
      tvSelectorPersonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Plain View fields with no click handler need neither a cast nor a saved copy, so they are
      // assigned directly from findRequiredView.
      target.viewSelectorPerson = finder.findRequiredView(source, R.id.view_selector_person, "field 'viewSelectorPerson'");
      view = finder.findRequiredView(source, R.id.tv_selector_car, "field 'tvSelectorCar' and method 'onClick'");
      target.tvSelectorCar = (TextView) finder.castView(view, R.id.tv_selector_car, "field 'tvSelectorCar'");
      tvSelectorCarView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.viewSelectorCar = finder.findRequiredView(source, R.id.view_selector_car, "field 'viewSelectorCar'");
      // findRequiredViewAsType combines the lookup and the type check into one call; it is used
      // for fields that have no listener and therefore need no saved View.
      target.etPersonName = finder.findRequiredViewAsType(source, R.id.et_person_name, "field 'etPersonName'", TextView.class);
      target.etPersonSex = finder.findRequiredViewAsType(source, R.id.et_person_sex, "field 'etPersonSex'", TextView.class);
      target.etPersonUserCode = finder.findRequiredViewAsType(source, R.id.et_person_user_code, "field 'etPersonUserCode'", TextView.class);
      view = finder.findRequiredView(source, R.id.iv_person_1, "field 'ivPerson1' and method 'onClick'");
      target.ivPerson1 = (ImageView) finder.castView(view, R.id.iv_person_1, "field 'ivPerson1'");
      ivPerson1View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_person_2, "field 'ivPerson2' and method 'onClick'");
      target.ivPerson2 = (ImageView) finder.castView(view, R.id.iv_person_2, "field 'ivPerson2'");
      ivPerson2View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_person_3, "field 'ivPerson3' and method 'onClick'");
      target.ivPerson3 = (ImageView) finder.castView(view, R.id.iv_person_3, "field 'ivPerson3'");
      ivPerson3View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The field name btn_person_next is written exactly as it appears on the activity, so a
      // rename there must be matched here and in unbind.
      view = finder.findRequiredView(source, R.id.btn_person_next, "field 'btn_person_next' and method 'onClick'");
      target.btn_person_next = (Button) finder.castView(view, R.id.btn_person_next, "field 'btn_person_next'");
      btnPersonNextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.llPerson = finder.findRequiredViewAsType(source, R.id.ll_person, "field 'llPerson'", LinearLayout.class);
      target.etCarCartype = finder.findRequiredViewAsType(source, R.id.et_car_cartype, "field 'etCarCartype'", TextView.class);
      target.etPersonLength = finder.findRequiredViewAsType(source, R.id.et_person_length, "field 'etPersonLength'", TextView.class);
      target.etPersonKg = finder.findRequiredViewAsType(source, R.id.et_person_kg, "field 'etPersonKg'", TextView.class);
      target.etPersonBulk = finder.findRequiredViewAsType(source, R.id.et_person_bulk, "field 'etPersonBulk'", TextView.class);
      target.etPersonCarnum = finder.findRequiredViewAsType(source, R.id.et_person_carnum, "field 'etPersonCarnum'", TextView.class);
      view = finder.findRequiredView(source, R.id.iv_car1, "field 'ivCar1' and method 'onClick'");
      target.ivCar1 = (ImageView) finder.castView(view, R.id.iv_car1, "field 'ivCar1'");
      ivCar1View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_car2, "field 'ivCar2' and method 'onClick'");
      target.ivCar2 = (ImageView) finder.castView(view, R.id.iv_car2, "field 'ivCar2'");
      ivCar2View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_car3, "field 'ivCar3' and method 'onClick'");
      target.ivCar3 = (ImageView) finder.castView(view, R.id.iv_car3, "field 'ivCar3'");
      ivCar3View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_car4, "field 'ivCar4' and method 'onClick'");
      target.ivCar4 = (ImageView) finder.castView(view, R.id.iv_car4, "field 'ivCar4'");
      ivCar4View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // llVisible2 is bound but given no listener, so it needs no entry in unbind's
      // listener-removal block.
      target.llVisible2 = finder.findRequiredViewAsType(source, R.id.ll_visible_2, "field 'llVisible2'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.btn_car_no, "field 'btnCarNo' and method 'onClick'");
      target.btnCarNo = (Button) finder.castView(view, R.id.btn_car_no, "field 'btnCarNo'");
      btnCarNoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_car_ok, "field 'btnCarOk' and method 'onClick'");
      target.btnCarOk = (Button) finder.castView(view, R.id.btn_car_ok, "field 'btnCarOk'");
      btnCarOkView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // llCar is the last lookup; once the constructor returns without throwing, every field that
      // unbind clears is non-null.
      target.llCar = finder.findRequiredViewAsType(source, R.id.ll_car, "field 'llCar'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws an IllegalStateException instead of failing later on the
      // already-nulled View fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the target's fields stops the activity from holding its view tree once the
      // bindings are released.
      target.btnBack = null;
      target.tvSelectorPerson = null;
      target.viewSelectorPerson = null;
      target.tvSelectorCar = null;
      target.viewSelectorCar = null;
      target.etPersonName = null;
      target.etPersonSex = null;
      target.etPersonUserCode = null;
      target.ivPerson1 = null;
      target.ivPerson2 = null;
      target.ivPerson3 = null;
      target.btn_person_next = null;
      target.llPerson = null;
      target.etCarCartype = null;
      target.etPersonLength = null;
      target.etPersonKg = null;
      target.etPersonBulk = null;
      target.etPersonCarnum = null;
      target.ivCar1 = null;
      target.ivCar2 = null;
      target.ivCar3 = null;
      target.ivCar4 = null;
      target.llVisible2 = null;
      target.btnCarNo = null;
      target.btnCarOk = null;
      target.llCar = null;

      // Each listener captures target, so removing it keeps the view from keeping the activity
      // reachable; the saved copy is nulled right after for the same reason.
      btnBackView.setOnClickListener(null);
      btnBackView = null;
      tvSelectorPersonView.setOnClickListener(null);
      tvSelectorPersonView = null;
      tvSelectorCarView.setOnClickListener(null);
      tvSelectorCarView = null;
      ivPerson1View.setOnClickListener(null);
      ivPerson1View = null;
      ivPerson2View.setOnClickListener(null);
      ivPerson2View = null;
      ivPerson3View.setOnClickListener(null);
      ivPerson3View = null;
      btnPersonNextView.setOnClickListener(null);
      btnPersonNextView = null;
      ivCar1View.setOnClickListener(null);
      ivCar1View = null;
      ivCar2View.setOnClickListener(null);
      ivCar2View = null;
      ivCar3View.setOnClickListener(null);
      ivCar3View = null;
      ivCar4View.setOnClickListener(null);
      ivCar4View = null;
      btnCarNoView.setOnClickListener(null);
      btnCarNoView = null;
      btnCarOkView.setOnClickListener(null);
      btnCarOkView = null;

      // Clearing the target last is what makes a later unbind call hit the guard above.
      this.target = null;
    }
  }
}
