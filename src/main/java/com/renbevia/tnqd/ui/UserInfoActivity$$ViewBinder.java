/*
 * Binds the views of the user-info screen to fields of a UserInfoActivity and routes six row
 * clicks to its onClick. bind hands all the work to InnerUnbinder, whose constructor looks up each
 * required view by id in the given source and stores it in the matching target field. For the six
 * clickable views it also keeps its own reference and attaches a debouncing click listener. unbind
 * reverses this in a fixed order: it nulls the target fields, detaches and drops the six
 * listeners, then clears the target, so it can run only once per bind.
 */
package com.renbevia.tnqd.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renbevia.tnqd.R;

/**
 * Generic over the activity type so one binder serves UserInfoActivity and any subclass; it keeps
 * no state of its own.
 */
public class UserInfoActivity$$ViewBinder<T extends com.renbevia.tnqd.ui.UserInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Every lookup happens in the InnerUnbinder constructor, so a required view missing from the
    // layout makes this call fail instead of leaving a field null; the returned Unbinder is the
    // only handle for releasing the bindings.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target plus the six views that got listeners; unbind needs both to undo what the
   * constructor set up.
   */
  protected static class InnerUnbinder<T extends com.renbevia.tnqd.ui.UserInfoActivity> implements Unbinder {
    /**
     * Doubles as the "still bound" flag: unbind checks it for null and clears it last.
     */
    protected T target;

    /**
     * Kept separately from target.llImgHead because unbind nulls the target fields first and still
     * needs this view to remove its listener.
     */
    private View llImgHeadView;

    private View rlUserinfoNameView;

    private View rlUserinfoPhoneView;

    private View rlUserinfoMyevaluateView;

    private View rlUserinfoSexView;

    private View rlQiyunzhanView;

    /**
     * Each bound field follows the same pattern: find the view by id, cast it to the field's type,
     * and assign it; the quoted text names the field and only appears in the error raised when the
     * view is missing.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.iv_img_head = finder.findRequiredViewAsType(source, R.id.iv_img_head, "field 'iv_img_head'", ImageView.class);
      // Reused for each clickable view: it is found once, cast into the target field, kept in the
      // matching *View field, and given a listener.
      View view;
      view = finder.findRequiredView(source, R.id.ll_img_head, "field 'llImgHead' and method 'onClick'");
      target.llImgHead = finder.castView(view, R.id.ll_img_head, "field 'llImgHead'");
      llImgHeadView = view;
      // Butterknife's DebouncingOnClickListener turns a burst of quick taps into one doClick call,
      // so a double tap opens only one follow-up action.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // All six listeners call the same target.onClick, which has to tell the rows apart by
          // the id of the view it receives.
          target.onClick(p0);
        }
      });
      target.tvUserinfoNickname = finder.findRequiredViewAsType(source, R.id.tv_userinfo_nickname, "field 'tvUserinfoNickname'", TextView.class);
      view = finder.findRequiredView(source, R.id.rl_userinfo_name, "field 'rlUserinfoName' and method 'onClick'");
      target.rlUserinfoName = finder.castView(view, R.id.rl_userinfo_name, "field 'rlUserinfoName'");
      rlUserinfoNameView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvUserinfoName = finder.findRequiredViewAsType(source, R.id.tv_userinfo_name, "field 'tvUserinfoName'", TextView.class);
      target.tvUserinfoSex = finder.findRequiredViewAsType(source, R.id.tv_userinfo_sex, "field 'tvUserinfoSex'", TextView.class);
      target.vUsernameRightp = finder.findRequiredViewAsType(source, R.id.v_username_rightp, "field 'vUsernameRightp'", ImageView.class);
      target.tvUserinfoCarphone = finder.findRequiredViewAsType(source, R.id.tv_userinfo_carphone, "field 'tvUserinfoCarphone'", TextView.class);
      view = finder.findRequiredView(source, R.id.rl_userinfo_phone, "field 'rlUserinfoPhone' and method 'onClick'");
      target.rlUserinfoPhone = finder.castView(view, R.id.rl_userinfo_phone, "field 'rlUserinfoPhone'");
      rlUserinfoPhoneView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvUserinfoWordcode = finder.findRequiredViewAsType(source, R.id.tv_userinfo_wordcode, "field 'tvUserinfoWordcode'", TextView.class);
      target.tvUserinfoQdcount = finder.findRequiredViewAsType(source, R.id.tv_userinfo_qdcount, "field 'tvUserinfoQdcount'", TextView.class);
      target.tvUserinfoClearcount = finder.findRequiredViewAsType(source, R.id.tv_userinfo_clearcount, "field 'tvUserinfoClearcount'", TextView.class);
      target.tvUserinfoRegirsttime = finder.findRequiredViewAsType(source, R.id.tv_userinfo_regirsttime, "field 'tvUserinfoRegirsttime'", TextView.class);
      target.tvUserinfoRegirstcity = finder.findRequiredViewAsType(source, R.id.tv_userinfo_regirstcity, "field 'tvUserinfoRegirstcity'", TextView.class);
      target.tvUserinfoRegirstphone = finder.findRequiredViewAsType(source, R.id.tv_userinfo_regirstphone, "field 'tvUserinfoRegirstphone'", TextView.class);
      view = finder.findRequiredView(source, R.id.rl_userinfo_myevaluate, "field 'rlUserinfoMyevaluate' and method 'onClick'");
      target.rlUserinfoMyevaluate = finder.castView(view, R.id.rl_userinfo_myevaluate, "field 'rlUserinfoMyevaluate'");
      rlUserinfoMyevaluateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Field and description use the snake_case name rl_userinfo_sex, while the kept reference is
      // rlUserinfoSexView; unbind uses the kept reference.
      view = finder.findRequiredView(source, R.id.rl_userinfo_sex, "field 'rl_userinfo_sex' and method 'onClick'");
      target.rl_userinfo_sex = finder.castView(view, R.id.rl_userinfo_sex, "field 'rl_userinfo_sex'");
      rlUserinfoSexView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Bound without a listener, so a tap on this row does not reach target.onClick, unlike the
      // other rl_ rows that do get one.
      target.rl_userinfo_carname = finder.findRequiredViewAsType(source, R.id.rl_userinfo_carname, "field 'rl_userinfo_carname'", RelativeLayout.class);
      target.tv_userinfo_carname = finder.findRequiredViewAsType(source, R.id.tv_userinfo_carname, "field 'tv_userinfo_carname'", TextView.class);
      target.tvUserinfoManage = finder.findRequiredViewAsType(source, R.id.tv_userinfo_manage, "field 'tvUserinfoManage'", TextView.class);
      target.rlVisibleManage = finder.findRequiredViewAsType(source, R.id.rl_visible_manage, "field 'rlVisibleManage'", RelativeLayout.class);
      target.tvUserinfoFirmName = finder.findRequiredViewAsType(source, R.id.tv_userinfo_firm_name, "field 'tvUserinfoFirmName'", TextView.class);
      target.llVisibleFirmName = finder.findRequiredViewAsType(source, R.id.ll_visible_firm_name, "field 'llVisibleFirmName'", LinearLayout.class);
      target.tvUserinfoFirmAcc = finder.findRequiredViewAsType(source, R.id.tv_userinfo_firm_acc, "field 'tvUserinfoFirmAcc'", TextView.class);
      target.llVisibleFirmAcc = finder.findRequiredViewAsType(source, R.id.ll_visible_firm_acc, "field 'llVisibleFirmAcc'", LinearLayout.class);
      target.ll_visible_service = finder.findRequiredViewAsType(source, R.id.ll_visible_service, "field 'll_visible_service'", LinearLayout.class);
      target.ll_user_work_num = finder.findRequiredViewAsType(source, R.id.ll_user_work_num, "field 'll_user_work_num'", LinearLayout.class);
      target.tv_userinfo_service = finder.findRequiredViewAsType(source, R.id.tv_userinfo_service, "field 'tv_userinfo_service'", TextView.class);
      target.rl_visible_relaname = finder.findRequiredViewAsType(source, R.id.rl_visible_relaname, "field 'rl_visible_relaname'", RelativeLayout.class);
      // Sixth and last clickable view; unbind detaches the same six in the same order.
      view = finder.findRequiredView(source, R.id.rl_qiyunzhan, "field 'rl_qiyunzhan' and method 'onClick'");
      target.rl_qiyunzhan = finder.castView(view, R.id.rl_qiyunzhan, "field 'rl_qiyunzhan'");
      rlQiyunzhanView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_qi_address = finder.findRequiredViewAsType(source, R.id.tv_qi_address, "field 'tv_qi_address'", TextView.class);
    }

    /**
     * Must be called at most once per bind; the target would otherwise keep these views past the
     * view hierarchy's lifetime.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds target already null and throws instead of dereferencing cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulls every field the constructor assigned, clickable or not, so the activity no longer
      // references the inflated views.
      target.iv_img_head = null;
      target.llImgHead = null;
      target.tvUserinfoNickname = null;
      target.rlUserinfoName = null;
      target.tvUserinfoName = null;
      target.tvUserinfoSex = null;
      target.vUsernameRightp = null;
      target.tvUserinfoCarphone = null;
      target.rlUserinfoPhone = null;
      target.tvUserinfoWordcode = null;
      target.tvUserinfoQdcount = null;
      target.tvUserinfoClearcount = null;
      target.tvUserinfoRegirsttime = null;
      target.tvUserinfoRegirstcity = null;
      target.tvUserinfoRegirstphone = null;
      target.rlUserinfoMyevaluate = null;
      target.rl_userinfo_sex = null;
      target.rl_userinfo_carname = null;
      target.tv_userinfo_carname = null;
      target.tvUserinfoManage = null;
      target.rlVisibleManage = null;
      target.tvUserinfoFirmName = null;
      target.llVisibleFirmName = null;
      target.tvUserinfoFirmAcc = null;
      target.llVisibleFirmAcc = null;
      target.ll_visible_service = null;
      target.ll_user_work_num = null;
      target.tv_userinfo_service = null;
      target.rl_visible_relaname = null;
      target.rl_qiyunzhan = null;
      target.tv_qi_address = null;

      // The listeners are anonymous classes that capture target, so removing them from the views
      // drops those references as well.
      llImgHeadView.setOnClickListener(null);
      llImgHeadView = null;
      rlUserinfoNameView.setOnClickListener(null);
      rlUserinfoNameView = null;
      rlUserinfoPhoneView.setOnClickListener(null);
      rlUserinfoPhoneView = null;
      rlUserinfoMyevaluateView.setOnClickListener(null);
      rlUserinfoMyevaluateView = null;
      rlUserinfoSexView.setOnClickListener(null);
      rlUserinfoSexView = null;
      rlQiyunzhanView.setOnClickListener(null);
      rlQiyunzhanView = null;

      // Cleared last so that a failure in an earlier step leaves the binder still marked as bound.
      this.target = null;
    }
  }
}
