/*
 * Opens the freight collection screen: it sets its layout and title, enables the back button, then
 * binds its views.
 */
package com.renbevia.tnqd.ui;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.renbevia.tnqd.R;

public class CollectFreightActivity extends TnBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freight);
        setTitle("收运费");
        initBackBtn();
        ButterKnife.bind(this);
    }
}
