/*
 * Base screen that shows a modal, looping loading animation in a dialog and hides the soft
 * keyboard when the user touches the screen while a view has focus. The dialog and its ImageView
 * are built on the first show call and then reused, so the show and stop methods share
 * mProgressDialog and animationIV. A stop call only has an effect after some show call has created
 * them.
 */
package com.dorlavik.mylib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

public class BaseActivity extends FragmentActivity {
	protected Dialog mProgressDialog;
	private ImageView animationIV;
	/**
	 * Always refers to this activity; showDialog() uses it to skip all work once the activity is
	 * finishing, so no dialog is shown for a screen that is closing.
	 */
	private Activity mAcitvity = this;

	public void showDialog() {
		try {
			if (mAcitvity != null && !mAcitvity.isFinishing()) {
				if (mProgressDialog == null) {
					mProgressDialog = new Dialog(this, R.style.NoTitleDialog);

					mProgressDialog.setCanceledOnTouchOutside(false);
					mProgressDialog.setContentView(R.layout.pop_loading);
					animationIV = (ImageView) mProgressDialog
							.findViewById(R.id.iv_loading);

				}
				if (!mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
				// The image is reset on every show so the cast below gets the loading_anim
				// drawable; setOneShot(false) makes it loop until a stop call stops it.
				animationIV.setImageResource(R.drawable.loading_anim);
				AnimationDrawable mAnimationDrawable = (AnimationDrawable) animationIV
						.getDrawable();
				mAnimationDrawable.setOneShot(false);
				mAnimationDrawable.start();
			}

		} catch (Exception e) {
			Log.e("TAG", "缓冲进度条错误:" + e.getMessage());
		}

	}

	/**
	 * Before any show call mProgressDialog is null; the exception that follows is caught and
	 * ignored, so the call does nothing.
	 */
	public void stopDialog() {
		try {
			if (mProgressDialog.isShowing()) {
				AnimationDrawable mAnimationDrawable = (AnimationDrawable) animationIV
						.getDrawable();

				mAnimationDrawable.stop();
				mProgressDialog.dismiss();

			}

		} catch (Exception e) {
		}
	}

	/**
	 * Same as showDialog() but with no finishing check; mContext is used only when the dialog is
	 * first built, and later calls reuse that dialog whatever context they pass.
	 */
	public void showDialog(Context mContext) {
		try {
			if (mProgressDialog == null) {
				mProgressDialog = new Dialog(mContext, R.style.NoTitleDialog);

				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.setContentView(R.layout.pop_loading);
				animationIV = (ImageView) mProgressDialog
						.findViewById(R.id.iv_loading);

			}
			if (!mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
			animationIV.setImageResource(R.drawable.loading_anim);
			AnimationDrawable mAnimationDrawable = (AnimationDrawable) animationIV
					.getDrawable();
			mAnimationDrawable.setOneShot(false);
			mAnimationDrawable.start();

		} catch (Exception e) {
			Log.e("TAG", "缓冲进度条错误:" + e.getMessage());
		}

	}

	/**
	 * Unlike stopDialog(), this stops and dismisses without checking isShowing() and logs any
	 * exception instead of ignoring it; mContext is not used.
	 */
	public void stopDialog(Context mContext) {
		try {
			AnimationDrawable mAnimationDrawable = (AnimationDrawable) animationIV
					.getDrawable();

			mAnimationDrawable.stop();
			mProgressDialog.dismiss();
		} catch (Exception e) {
			Log.e("TAG", "缓冲停止错误:" + e.getMessage());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		boolean shouldReturn = false;

		// With a focused view, the touch only closes the soft keyboard and super.onTouchEvent() is
		// skipped; the flag from the hide request becomes the consumed result.
		if (getCurrentFocus() != null) {

			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			shouldReturn = mInputMethodManager.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), 0);
		} else {
			shouldReturn = super.onTouchEvent(motionEvent);
		}

		return shouldReturn;
	}
}
