/*
 * Collects four fee values for one of two fee types and returns them to other screens through an
 * EventBus event instead of an activity result. The "type" extra picks the title and travels back
 * inside the event. A commit posts the trimmed text of the inputs, hides the keyboard and closes
 * the screen.
 */
package com.renbevia.tnqd.ui.enterprise;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.eventbus.ServiceMoneyBack;
import com.renbevia.tnqd.ui.TnBaseActivity;

import de.greenrobot.event.EventBus;

public class ServiceMoneyActivity extends TnBaseActivity {

    @BindView(R.id.et_service_money_min_1)
    EditText etServiceMoneyMin1;
    @BindView(R.id.et_service_money_kg)
    EditText etServiceMoneyKg;
    @BindView(R.id.et_service_money_min_2)
    EditText etServiceMoneyMin2;
    @BindView(R.id.et_service_money_bulk)
    EditText etServiceMoneyBulk;
    @BindView(R.id.btn_service_money_commit)
    Button btnServiceMoneyCommit;


    /**
     * The fee being edited. It defaults to 1 when the launching intent has no "type" extra, and
     * any value other than 1 gets the second title.
     */
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_money);
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            setTitle("上门取货费");
        } else {
            setTitle("送货上门费");
        }
        initBackBtn();
    }

    @OnClick(R.id.btn_service_money_commit)
    public void onClick(View view) {

        StringBuilder stringBuilder = new StringBuilder();
        String fruit1 = etServiceMoneyMin1.getText().toString().trim();
        String fruit2 = etServiceMoneyMin2.getText().toString().trim();

        String kg = etServiceMoneyKg.getText().toString().trim();
        String bulk = etServiceMoneyBulk.getText().toString().trim();

        // The values are sent as trimmed strings with no checks, so an empty field arrives as an
        // empty string. Argument order is min1, kg, min2, bulk, then type.
        EventBus.getDefault().post(new ServiceMoneyBack(fruit1, kg, fruit2, bulk, type));

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘


        // The screen closes right after posting, so only subscribers already registered receive
        // the values.
        finish();


    }


}
