/*
 * The parent-account home screen for an enterprise user. One button opens
 * ManageChildAccountActivity and the other opens RechargeActivity, each through a plain Intent
 * with no extras. After wiring both buttons, onCreate calls setIndexTable, which is inherited from
 * TnBaseActivity.
 */
package com.renbevia.tnqd.ui.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.ui.RechargeActivity;
import com.renbevia.tnqd.ui.TnBaseActivity;

/**
 * 企业用户母账号 父布局界面
 */

public class AnterpriseParentQdActivity extends TnBaseActivity {

    private Button btn_enterprise_add_son; //添加子账号
    private Button btn_enterprise_margin;  //充值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_qd);
        // Both lookups rely on activity_enterprise_qd containing these ids as Buttons; the casts
        // would fail otherwise.
        btn_enterprise_add_son = (Button) findViewById(R.id.btn_enterprise_add_son);
        btn_enterprise_margin = (Button) findViewById(R.id.btn_enterprise_margin);


        btn_enterprise_add_son.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add-child button leads to the management list screen, not straight to the
                // add form.
                Intent intent = new Intent(AnterpriseParentQdActivity.this, ManageChildAccountActivity.class);
                startActivity(intent);
            }
        });

        btn_enterprise_margin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AnterpriseParentQdActivity.this, RechargeActivity.class);
                startActivity(intent);
            }
        });

        setIndexTable();
    }
}
