/*
 * Abstract activity base: subclasses must supply getData and getView, while getAllOrder does
 * nothing.
 */
package com.renbevia.tnqd.ui.order;

import android.view.View;

import com.renbevia.tnqd.ui.TnBaseActivity;

public abstract class BaseOrderActivity extends TnBaseActivity {

    public void getAllOrder(){

    }

    public abstract void getData();

    public abstract View getView();
}
