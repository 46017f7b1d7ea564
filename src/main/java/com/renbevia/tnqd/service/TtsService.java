package com.renbevia.tnqd.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.iflytek.cloud.SpeechSynthesizer;

/**
 * 语音播报服务（讯飞语音合成，SpeechUtility已在App中初始化）
 * "text"：播报内容；"flag"==1：停止播报
 */
public class TtsService extends Service {
	private SpeechSynthesizer mTts;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mTts = SpeechSynthesizer.createSynthesizer(this, null);
		mTts.setParameter("voice_name", "xiaoyan");// 发音人
		mTts.setParameter("speed", "50");// 语速
		mTts.setParameter("volume", "80");// 音量
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			if (intent.getIntExtra("flag", 0) == 1) {
				mTts.stopSpeaking();
			} else {
				String text = intent.getStringExtra("text");
				if (!TextUtils.isEmpty(text)) {
					mTts.startSpeaking(text, null);
				}
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		mTts.stopSpeaking();
		mTts.destroy();
		super.onDestroy();
	}
}
