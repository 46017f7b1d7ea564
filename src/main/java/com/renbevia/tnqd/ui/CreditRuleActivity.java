package com.renbevia.tnqd.ui;

import android.os.Bundle;

import com.renbevia.tnqd.R;

/**
 * 信用值规则
 */
public class CreditRuleActivity extends TnBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_rule);
        initBackBtn();
        setTitle("信用规则");
    }
}
