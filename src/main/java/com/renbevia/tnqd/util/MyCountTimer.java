package com.renbevia.tnqd.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码倒计时（60秒）
 */
public class MyCountTimer extends CountDownTimer {
	private Button btn;

	public MyCountTimer(Button btn) {
		super(60 * 1000, 1000);
		this.btn = btn;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		btn.setEnabled(false);
		btn.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		btn.setEnabled(true);
		btn.setText("获取验证码");
	}
}
