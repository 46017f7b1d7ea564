package com.renbevia.tnqd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.ui.FirmCertificationActivity_1;

/**
 * 企业账号未认证的提示框
 */
public class NoVerifyDialog extends Dialog {

	public NoVerifyDialog(final Context context) {
		super(context, R.style.NoTitleDialog);
		setContentView(R.layout.dialog_info);
		setCanceledOnTouchOutside(false);
		TextView mTvInfo = (TextView) findViewById(R.id.tv_info);
		Button btn_ok = (Button) findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) findViewById(R.id.btn_cancle);
		mTvInfo.setText("您的企业账号还未认证，请先认证");
		btn_ok.setText("去认证");
		btn_cancel.setText("取消");
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent firmIntent = new Intent(context, FirmCertificationActivity_1.class);
				context.startActivity(firmIntent);
				dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
