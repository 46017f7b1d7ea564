/*
 * Binds MyBillActivity's views by id into its fields, and sends clicks on the month tab, the year
 * tab and the head icon to the activity's onClick. InnerUnbinder keeps the target and those three
 * clickable views, so that unbind can null every bound field and detach every listener. bind must
 * run before the activity uses any of the fields, and unbind may run only once.
 */
package com.renbevia.tnqd.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renbevia.tnqd.R;
import com.dorlavik.mylib.listview.CustomListView;

public class MyBillActivity$$ViewBinder<T extends MyBillActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
      // Each bind call creates a fresh unbinder, and that unbinder does all of its lookups in its
      // constructor.
      return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends MyBillActivity> implements Unbinder {
      protected T target;

      /**
       * Kept so unbind can clear the listener attached below; the target's field is not used for
       * that.
       */
      private View tvMonthBillView;

      private View tvYearBillView;

      private View ivHeadAccountView;

      protected InnerUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // The description string is handed to the finder for the error it raises when the id is
        // missing from source.
        view = finder.findRequiredView(source, R.id.tv_month_bill, "field 'tvMonthBill' and method 'onClick'");
        target.tvMonthBill = finder.castView(view, R.id.tv_month_bill, "field 'tvMonthBill'");
        tvMonthBillView = view;
        // DebouncingOnClickListener calls doClick, which passes the tapped view to the activity's
        // shared onClick; that method tells the three sources apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        target.viewMouth = finder.findRequiredView(source, R.id.view_mouth, "field 'viewMouth'");
        view = finder.findRequiredView(source, R.id.tv_year_bill, "field 'tvYearBill' and method 'onClick'");
        target.tvYearBill = finder.castView(view, R.id.tv_year_bill, "field 'tvYearBill'");
        tvYearBillView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        target.viewYear = finder.findRequiredView(source, R.id.view_year, "field 'viewYear'");
        // The typed lookup finds the view and casts it to CustomListView in one step, unlike the
        // findRequiredView and castView pairs used for clickable views.
        target.mListView = finder.findRequiredViewAsType(source, R.id.lv_list_view, "field 'mListView'", CustomListView.class);
        view = finder.findRequiredView(source, R.id.iv_head_account, "field 'iv_head_account' and method 'onClick'");
        target.iv_head_account = finder.castView(view, R.id.iv_head_account, "field 'iv_head_account'");
        ivHeadAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        target.tvYearBillYear = finder.findRequiredViewAsType(source, R.id.tv_year_bill_year, "field 'tvYearBillYear'", TextView.class);
        target.tvYearBillMoney = finder.findRequiredViewAsType(source, R.id.tv_year_bill_money, "field 'tvYearBillMoney'", TextView.class);
        target.rlYearBill = finder.findRequiredViewAsType(source, R.id.rl_year_bill, "field 'rlYearBill'", RelativeLayout.class);
      }

      @Override public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvMonthBill = null;
        target.viewMouth = null;
        target.tvYearBill = null;
        target.viewYear = null;
        target.mListView = null;
        target.iv_head_account = null;
        target.tvYearBillYear = null;
        target.tvYearBillMoney = null;
        target.rlYearBill = null;

        // Removing the listeners drops the anonymous classes that capture target, so these views
        // stop referring to the activity.
        tvMonthBillView.setOnClickListener(null);
        tvMonthBillView = null;
        tvYearBillView.setOnClickListener(null);
        tvYearBillView = null;
        ivHeadAccountView.setOnClickListener(null);
        ivHeadAccountView = null;

        this.target = null;
      }
    }
  }
