package com.renbevia.tnqd.ui;

import android.os.Bundle;

import com.renbevia.tnqd.R;

/**
 * 分享奖励说明
 */
public class JiangLiActivity extends TnBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiangli);
        initBackBtn();
        setTitle("分享奖励");
    }
}
