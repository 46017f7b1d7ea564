/*
 * Shows the change-email screen, whose next button opens UserInfoEmailActivity. findView must run
 * after setContentView, since it looks the button up in that layout and registers this activity as
 * its click listener.
 */
package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.renbevia.tnqd.R;

public class UpdateEmailActivity extends TnBaseActivity implements
		View.OnClickListener {

	private Button mBtnNextstep;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_email);
		initBackBtn();
		setTitle("更换邮箱");
		findView();
	}

	private void findView() {
		mBtnNextstep = (Button) findViewById(R.id.btn_next);
		mBtnNextstep.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			Intent intent = new Intent(UpdateEmailActivity.this,UserInfoEmailActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
