package com.renbevia.tnqd.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMapException;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.NaviPara;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.bean.OrderDetailAddressBean;

/**
 * 导航到指定地点
 */
public class GPSnavigationActivity extends TnBaseActivity {
    private LatLng target;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_navigation);
        initBackBtn();
        setTitle("导航");
        OrderDetailAddressBean bean = (OrderDetailAddressBean) getIntent().getSerializableExtra("bean");
        try {
            target = new LatLng(Double.parseDouble(bean.getLat()), Double.parseDouble(bean.getLng()));
        } catch (Exception e) {
            // bean 为空或没有经纬度
            Toast.makeText(getApplicationContext(), "暂无该地点的位置信息", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        TextView tv_gps_address = (TextView) findViewById(R.id.tv_gps_address);
        tv_gps_address.setText("目的地：" + (TextUtils.isEmpty(bean.getAddress())
                ? bean.getLat() + "," + bean.getLng() : bean.getAddress()));
        findViewById(R.id.btn_gps_navi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAMapNavi(target);
            }
        });
    }

    public void startAMapNavi(LatLng tag) {
        // 构造导航参数
        NaviPara naviPara = new NaviPara();
        // 设置终点位置
        naviPara.setTargetPoint(tag);
        // 设置导航策略
        naviPara.setNaviStyle(0);
        // 调起高德地图导航
        try {
            AMapUtils.openAMapNavi(naviPara, getApplicationContext());
        } catch (AMapException e) {
            // 如果没安装会进入异常，调起下载页面
            AMapUtils.getLatestAMapApp(getApplicationContext());
        }
    }
}
