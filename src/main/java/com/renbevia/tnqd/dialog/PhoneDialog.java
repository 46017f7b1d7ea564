package com.renbevia.tnqd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.renbevia.tnqd.R;

/**
 * 拨打电话的提示框
 */
public class PhoneDialog extends Dialog {

	public PhoneDialog(final Context context, final String phone) {
		super(context, R.style.NoTitleDialog);
		setContentView(R.layout.dialog_info);
		setCanceledOnTouchOutside(false);
		TextView mTvInfo = (TextView) findViewById(R.id.tv_info);
		Button btn_ok = (Button) findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) findViewById(R.id.btn_cancle);
		mTvInfo.setText(phone);
		btn_ok.setText("呼叫");
		btn_cancel.setText("取消");
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (phone == null || phone.isEmpty()) {
					Toast.makeText(context, "暂无联系电话", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
					context.startActivity(intent);
				}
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
