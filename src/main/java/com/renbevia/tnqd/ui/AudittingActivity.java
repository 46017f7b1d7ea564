/*
 * Shows a fixed audit-status screen that only sets its layout, title and back button.
 */
package com.renbevia.tnqd.ui;

import android.os.Bundle;

import com.renbevia.tnqd.R;

public class AudittingActivity extends TnBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audit);
		setTitle("审核中");
		initBackBtn();
	}
	

}
