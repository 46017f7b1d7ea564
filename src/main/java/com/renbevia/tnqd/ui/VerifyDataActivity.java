package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.bean.UpdataUserBean;

/**
 * 认证资料已提交，等待审核
 */
public class VerifyDataActivity extends TnBaseActivity {
    private boolean isFirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_data);
        initBackBtn();
        setTitle("审核中");
        TextView tv_verify_status = (TextView) findViewById(R.id.tv_verify_status);
        TextView tv_verify_data = (TextView) findViewById(R.id.tv_verify_data);
        Button btn_verify_done = (Button) findViewById(R.id.btn_verify_done);
        isFirm = "999".equals(getIntent().getStringExtra("type"));
        if (isFirm) {
            tv_verify_status.setText("企业资料已提交，等待审核");
            btn_verify_done.setText("返回登录");
        } else {
            tv_verify_status.setText("资料已提交，审核中");
            UpdataUserBean bean = (UpdataUserBean) getIntent().getSerializableExtra("bean");
            if (bean != null) {
                StringBuilder sb = new StringBuilder();
                addLine(sb, "真实姓名", bean.getUserName());
                addLine(sb, "身份证号", bean.getUserCard());
                addLine(sb, "车辆类型", bean.getUserCar());
                addLine(sb, "车长", bean.getUserCarLength());
                addLine(sb, "载重", bean.getUserCarKg());
                addLine(sb, "可载体积", bean.getUserCarbulk());
                addLine(sb, "车牌号", bean.getUserCarNumber());
                tv_verify_data.setText(sb.toString());
            }
        }
        btn_verify_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 企业认证回到登录页，司机回到主页
                Intent intent = new Intent(VerifyDataActivity.this,
                        isFirm ? LoginActivity.class : MainTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    private void addLine(StringBuilder sb, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            sb.append(name).append("：").append(value).append("\n");
        }
    }
}
