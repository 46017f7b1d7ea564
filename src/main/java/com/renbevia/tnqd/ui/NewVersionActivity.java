/*
 * Shows a fixed version-introduction screen: it sets the layout, enables the back button and sets
 * a constant title.
 */
package com.renbevia.tnqd.ui;

import android.os.Bundle;

import com.renbevia.tnqd.R;

public class NewVersionActivity extends TnBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_newversion);
        initBackBtn();
        setTitle("4.1.0版本介绍");

    }
}
