package com.renbevia.tnqd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.eventbus.PostMessgeRefreshBack;

import de.greenrobot.event.EventBus;

/**
 * 提交成功的提示框，确定后通知页面继续
 */
public class AppealDialog extends Dialog {

	public AppealDialog(Context context, String message) {
		super(context, R.style.NoTitleDialog);
		setContentView(R.layout.dialog_info_ok);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		TextView mTvInfo = (TextView) findViewById(R.id.tv_info);
		Button btn_ok = (Button) findViewById(R.id.btn_ok);
		mTvInfo.setText(message);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				EventBus.getDefault().post(new PostMessgeRefreshBack());
			}
		});
	}
}
