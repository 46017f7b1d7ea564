package com.renbevia.tnqd.util;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 播放本地语音文件
 */
public class MediaPlayUtil {
	private static MediaPlayUtil instance;
	private MediaPlayer mMediaPlayer;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;

	private MediaPlayUtil() {
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mOnCompletionListener != null) {
					mOnCompletionListener.onCompletion(mp);
				}
			}
		});
	}

	public static synchronized MediaPlayUtil getInstance() {
		if (instance == null) {
			instance = new MediaPlayUtil();
		}
		return instance;
	}

	public void setPlayOnCompleteListener(MediaPlayer.OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	public void play(String localFilePath) {
		try {
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(localFilePath);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
		}
		mMediaPlayer.reset();
	}

	public boolean isPlaying() {
		return mMediaPlayer.isPlaying();
	}
}
