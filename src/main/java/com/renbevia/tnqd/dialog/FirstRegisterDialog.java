package com.renbevia.tnqd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.ui.UserProveActivity_1;

/**
 * 注册后(或未认证时)提示去认证
 */
public class FirstRegisterDialog extends Dialog {

	private LinearLayout ll_first_register_top;

	public FirstRegisterDialog(final Context context) {
		super(context, R.style.NoTitleDialog);
		setContentView(R.layout.dialog_first_register);
		setCanceledOnTouchOutside(false);
		ll_first_register_top = (LinearLayout) findViewById(R.id.ll_first_register_top);
		Button btn_ok = (Button) findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) findViewById(R.id.btn_cancle);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, UserProveActivity_1.class);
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

	/**
	 * 隐藏"注册成功"的头部
	 */
	public void hideUI() {
		ll_first_register_top.setVisibility(View.GONE);
	}
}
