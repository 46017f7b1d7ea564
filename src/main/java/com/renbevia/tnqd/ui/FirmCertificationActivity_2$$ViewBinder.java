/*
 * Connects the activity's layout to its fields and its click handler. bind creates an
 * InnerUnbinder whose constructor looks up each view by id in the source, casts it and assigns it
 * to the matching field of the target, and attaches a listener to each of the seven clickable
 * views that forwards to the target's onClick. The unbinder keeps its own references to those
 * seven views so that unbind can detach their listeners. unbind then clears every bound field, and
 * a second unbind call throws.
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

/**
 * Bounding T by the activity type lets this binder serve the activity or any subclass of it,
 * because it only touches fields and the onClick method declared there.
 */
public class FirmCertificationActivity_2$$ViewBinder<T extends FirmCertificationActivity_2> implements ViewBinder<T> {
  /**
   * All lookup work happens in the InnerUnbinder constructor, so every field is assigned before
   * bind returns. The returned Unbinder is the only handle for undoing the bindings.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FirmCertificationActivity_2> implements Unbinder {
    /**
     * Held until unbind runs. A null value afterwards marks the bindings as cleared.
     */
    protected T target;

    /**
     * Kept only so that unbind can remove the listener from this view. The six view fields below
     * follow the same pattern.
     */
    private View rlFrimCommit1View;

    private View rlFrimCommit2View;

    private View btnFrimCommitView;

    private View tvChangecarProtocolView;

    private View llSexBoyView;

    private View llSexGrilView;

    private View rlChangecarSureView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Does a required lookup and the cast in one step. The quoted label only names the field in
      // the failure message, used when the id is missing or the view has another type.
      target.etFrimName = finder.findRequiredViewAsType(source, R.id.et_frim_name, "field 'etFrimName'", EditText.class);
      target.etFrimUsercode = finder.findRequiredViewAsType(source, R.id.et_frim_usercode, "field 'etFrimUsercode'", EditText.class);
      View view;
      // Clickable views are fetched as a plain View first, so that one reference can be cast into
      // the target field and also given the listener.
      view = finder.findRequiredView(source, R.id.rl_frim_commit_1, "field 'rlFrimCommit1' and method 'onClick'");
      target.rlFrimCommit1 = (RelativeLayout) finder.castView(view, R.id.rl_frim_commit_1, "field 'rlFrimCommit1'");
      rlFrimCommit1View = view;
      // The debouncing listener ignores further clicks on any debounced view until a posted
      // re-enable runs on the main thread. A quick double tap therefore reaches onClick only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          // Every clickable view funnels into the same target.onClick, which switches on the view
          // id. A new clickable id must also be handled there.
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_frim_commit_2, "field 'rlFrimCommit2' and method 'onClick'");
      target.rlFrimCommit2 = (RelativeLayout) finder.castView(view, R.id.rl_frim_commit_2, "field 'rlFrimCommit2'");
      rlFrimCommit2View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_frim_commit, "field 'btnFrimCommit' and method 'onClick'");
      target.btnFrimCommit = (Button) finder.castView(view, R.id.btn_frim_commit, "field 'btnFrimCommit'");
      btnFrimCommitView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_changecar_protocol, "field 'tv_changecar_protocol' and method 'onClick'");
      target.tv_changecar_protocol = (TextView) finder.castView(view, R.id.tv_changecar_protocol, "field 'tv_changecar_protocol'");
      tvChangecarProtocolView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.iv_certfication_1 = finder.findRequiredViewAsType(source, R.id.iv_certfication_1, "field 'iv_certfication_1'", ImageView.class);
      target.iv_certfication_2 = finder.findRequiredViewAsType(source, R.id.iv_certfication_2, "field 'iv_certfication_2'", ImageView.class);
      target.ivSexBoy = finder.findRequiredViewAsType(source, R.id.iv_sex_boy, "field 'ivSexBoy'", ImageView.class);
      view = finder.findRequiredView(source, R.id.ll_sex_boy, "field 'llSexBoy' and method 'onClick'");
      target.llSexBoy = (LinearLayout) finder.castView(view, R.id.ll_sex_boy, "field 'llSexBoy'");
      llSexBoyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.ivSexGril = finder.findRequiredViewAsType(source, R.id.iv_sex_gril, "field 'ivSexGril'", ImageView.class);
      view = finder.findRequiredView(source, R.id.ll_sex_gril, "field 'llSexGril' and method 'onClick'");
      target.llSexGril = (LinearLayout) finder.castView(view, R.id.ll_sex_gril, "field 'llSexGril'");
      llSexGrilView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_changecar_sure, "field 'rl_changecar_sure' and method 'onClick'");
      target.rl_changecar_sure = (RelativeLayout) finder.castView(view, R.id.rl_changecar_sure, "field 'rl_changecar_sure'");
      rlChangecarSureView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.iv_changecar_oval = finder.findRequiredViewAsType(source, R.id.iv_changecar_oval, "field 'iv_changecar_oval'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind, which would otherwise fail on the view references that
      // were already nulled.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the target's fields drops its references to the view tree. Any later use of these
      // fields in the activity throws NullPointerException.
      target.etFrimName = null;
      target.etFrimUsercode = null;
      target.rlFrimCommit1 = null;
      target.rlFrimCommit2 = null;
      target.btnFrimCommit = null;
      target.tv_changecar_protocol = null;
      target.iv_certfication_1 = null;
      target.iv_certfication_2 = null;
      target.ivSexBoy = null;
      target.llSexBoy = null;
      target.ivSexGril = null;
      target.llSexGril = null;
      target.rl_changecar_sure = null;
      target.iv_changecar_oval = null;

      // Removing each listener breaks the link from the view to the anonymous listener, which
      // holds the target.
      rlFrimCommit1View.setOnClickListener(null);
      rlFrimCommit1View = null;
      rlFrimCommit2View.setOnClickListener(null);
      rlFrimCommit2View = null;
      btnFrimCommitView.setOnClickListener(null);
      btnFrimCommitView = null;
      tvChangecarProtocolView.setOnClickListener(null);
      tvChangecarProtocolView = null;
      llSexBoyView.setOnClickListener(null);
      llSexBoyView = null;
      llSexGrilView.setOnClickListener(null);
      llSexGrilView = null;
      rlChangecarSureView.setOnClickListener(null);
      rlChangecarSureView = null;

      // Cleared last, so the guard above fires on any later call.
      this.target = null;
    }
  }
}
