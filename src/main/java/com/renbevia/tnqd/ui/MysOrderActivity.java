package com.renbevia.tnqd.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.adapter.MyOrderViewPagerAdapter;
import com.renbevia.tnqd.eventbus.OrderRefreshBack;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.UserType;

import de.greenrobot.event.EventBus;

/**
 * 我的订单（订单tab）
 */
public class MysOrderActivity extends TnBaseActivity {
    /**
     * 当前显示的页面
     */
    public static int PAGE_POSITION = 0;

    private ViewPager vp_order;
    private LinearLayout ll_order_pushun;
    private TextView tv_order_pu, tv_order_shun;
    private MyOrderViewPagerAdapter adapter;
    private String[] orders;
    /**
     * 10000普通订单 10001顺路订单 10002专线订单
     */
    private int orderType = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mys_order);
        setIndexTable();
        EventBus.getDefault().register(this);
        findView();

        int loginUser = LocalParameter.getInstance().getLoginUserType();
        if (loginUser == UserType.PERSON_TYPE) {
            orders = new String[]{"全部", "待取货", "送货中", "已完成", "退货中", "未完成"};
        } else {
            orders = new String[]{"全部", "待取货", "送货中", "已完成", "未完成"};
        }
        if (loginUser == UserType.ZHUAN_CHILD_TYPE) {
            orderType = 10002;
        } else {
            orderType = 10000;
        }
        if ("2".equals(LocalParameter.getInstance().getIsShun()) ||
                loginUser == UserType.FIRM_CHILD_TYPE ||
                loginUser == UserType.ZHUAN_CHILD_TYPE ||
                LocalParameter.getInstance().getCarType().isEmpty()) {
            ll_order_pushun.setVisibility(View.GONE);
        }
        setAdapter();
    }

    private void findView() {
        vp_order = (ViewPager) findViewById(R.id.vp_order);
        ll_order_pushun = (LinearLayout) findViewById(R.id.ll_order_pushun);
        tv_order_pu = (TextView) findViewById(R.id.tv_order_pu);
        tv_order_shun = (TextView) findViewById(R.id.tv_order_shun);
        tv_order_pu.setTextColor(Color.parseColor("#FF5722"));
        tv_order_shun.setTextColor(Color.parseColor("#cc000000"));
        tv_order_pu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderType != 10000) {
                    orderType = 10000;
                    tv_order_pu.setTextColor(Color.parseColor("#FF5722"));
                    tv_order_shun.setTextColor(Color.parseColor("#cc000000"));
                    setAdapter();
                }
            }
        });
        tv_order_shun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderType != 10001) {
                    orderType = 10001;
                    tv_order_shun.setTextColor(Color.parseColor("#FF5722"));
                    tv_order_pu.setTextColor(Color.parseColor("#cc000000"));
                    setAdapter();
                }
            }
        });
        vp_order.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                PAGE_POSITION = position;
                adapter.setPositionIsOneData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 按订单类型重建页面
     */
    private void setAdapter() {
        PAGE_POSITION = 0;
        adapter = new MyOrderViewPagerAdapter(this, orders, orderType);
        vp_order.setAdapter(adapter);
        vp_order.setCurrentItem(0);
    }

    /**
     * 订单状态改变，刷新当前页面
     */
    public void onEventMainThread(OrderRefreshBack event) {
        if (adapter != null) {
            adapter.setPositionIsOneData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
