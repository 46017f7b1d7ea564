package com.renbevia.tnqd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.ui.ChangeCarTypeActivity;

/**
 * 提示更新车辆资料
 */
public class UpdateCarDataDialog extends Dialog {

	public UpdateCarDataDialog(final Context context) {
		super(context, R.style.NoTitleDialog);
		setContentView(R.layout.dialog_qd_tishi);
		setCanceledOnTouchOutside(false);
		TextView tv_info = (TextView) findViewById(R.id.tv_info);
		Button btn_ok = (Button) findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) findViewById(R.id.btn_cancle);
		tv_info.setText("您的车辆资料需要更新，请完善车辆信息");
		btn_ok.setText("去更新");
		btn_cancel.setText("取消");
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ChangeCarTypeActivity.class);
				context.startActivity(intent);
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
