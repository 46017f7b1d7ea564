/*
 * Shows one line-service record read-only. onCreate inflates the layout, binds the view fields,
 * sets the title and back button, then reads a ZhuanXianListBean from the launching Intent's
 * "bean" extra and passes control to setData. setData first lets setOtherService show or hide the
 * service icons and the pickup and delivery rows, then writes the route, prices, time and minimum
 * charge into the text views. The bean field is the state both methods share, so it must be set
 * before either runs.
 */
package com.renbevia.tnqd.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.bean.ZhuanXianListBean;
import com.renbevia.tnqd.util.LocalParameter;

/**
 * 查看专线信息页面
 */
public class LookSpecialActivity extends TnBaseActivity {

    /**
     * Each field below is filled by ButterKnife.bind from the matching id in activity_look_special
     * and reset by the binder's unbind. The fields cannot be private, because the binder assigns
     * them directly.
     */
    @BindView(R.id.et_special_start_address)
    TextView etSpecialStartAddress;
    @BindView(R.id.et_special_end_address)
    TextView etSpecialEndAddress;
    @BindView(R.id.et_special_kg_money)
    TextView etSpecialKgMoney;
    @BindView(R.id.et_special_bulk_money)
    TextView etSpecialBulkMoney;
    @BindView(R.id.et_special_day)
    TextView etSpecialDay;
    @BindView(R.id.et_special_min_money)
    TextView etSpecialMinMoney;
    @BindView(R.id.iv_servise_qu)
    ImageView ivServiseQu;
    @BindView(R.id.iv_servise_song)
    ImageView ivServiseSong;
    @BindView(R.id.iv_servise_dai)
    ImageView ivServiseDai;
    @BindView(R.id.iv_servise_bao)
    ImageView ivServiseBao;
    @BindView(R.id.iv_servise_leng)
    ImageView ivServiseLeng;
    @BindView(R.id.ll_special_other_servise)
    LinearLayout llSpecialOtherServise;
    @BindView(R.id.tv_special_quhuo)
    TextView tvSpecialQuhuo;
    @BindView(R.id.rl_special_qu)
    RelativeLayout rlSpecialQu;
    @BindView(R.id.tv_special_songhuo)
    TextView tvSpecialSonghuo;
    @BindView(R.id.rl_special_song)
    RelativeLayout rlSpecialSong;
    @BindView(R.id.ll_bg)
    LinearLayout llBg;
    @BindView(R.id.tv_qi_address)
    TextView tv_qi_address;



    /**
     * Set once in onCreate from the Intent. setData and setOtherService dereference it without a
     * null check, so the launching Intent must carry the extra.
     */
    private ZhuanXianListBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before ButterKnife.bind, which looks the views up in it.
        setContentView(R.layout.activity_look_special);
        ButterKnife.bind(this);
        setTitle("发布信息");
        initBackBtn();

        // The cast requires the extra to be a ZhuanXianListBean; any other Serializable type
        // throws ClassCastException here.
        bean = (ZhuanXianListBean) getIntent().getSerializableExtra("bean");

        // Runs only after binding and after bean is read, because it needs both.
        setData();

    }

    /**
     * Visibility is settled first. Hidden pickup and delivery rows still receive their text below.
     */
    private void setData() {
        setOtherService();
        bean.getEnd_is_all();
        bean.getStart_is_all();
        // Joins province, city and area with dashes: parts A, B and C give "A- B - C". A null part
        // appears as the word null through string concatenation.
        etSpecialStartAddress.setText(bean.getStartpRrovice()+"- "+bean.getStartCity()+" - "+bean.getStartArea());
        etSpecialEndAddress.setText(bean.getEndpRrovice()+"- "+bean.getEndCity()+" - "+bean.getEndArea());
        // The origin station text comes from the shared LocalParameter instance, not from bean.
        tv_qi_address.setText(LocalParameter.getInstance().getQiyunzhanLocation());
        etSpecialKgMoney.setText(bean.getZhongSizeMoney());
        etSpecialBulkMoney.setText(bean.getPaoSizeMoney());
        etSpecialDay.setText(bean.getTime());
        etSpecialMinMoney.setText(bean.getQiMoney());
        // Offers weight and volume pricing as alternatives: base 10, per-kg 2, base 20 and
        // per-cubic 30 give "10元+每公斤2元或20元+每方30元".
        tvSpecialQuhuo.setText(bean.getSm_w_price()+"元+每公斤"+bean.getSm_w_unit()+"元或"+bean.getSm_b_price()+
                "元+每方"+bean.getSm_b_unit()+"元");
        // Uses the same format as the pickup line, built from the sh_ fields.
        tvSpecialSonghuo.setText(bean.getSh_w_price()+"元+每公斤"+bean.getSh_w_unit()+"元或"+bean.getSh_b_price()+
                "元+每方"+bean.getSh_b_unit()+"元");
    }

    //增值服务显示
    private void setOtherService() {
        // other_service must be non-null, because contains is called on it directly. Matching is
        // by substring, so a string naming several services turns on each matching icon, and an
        // empty string hides them all.
        String other_service = bean.getOther_service();
        // The pickup and delivery checks also toggle their price rows, so a service that is not
        // offered never shows its charge.
        if (other_service.contains("上门取货")) {
            ivServiseQu.setVisibility(View.VISIBLE);
            rlSpecialQu.setVisibility(View.VISIBLE);
        } else{
            ivServiseQu.setVisibility(View.GONE);
            rlSpecialQu.setVisibility(View.GONE);
        }
        if (other_service.contains("送货上门")) {
            ivServiseSong.setVisibility(View.VISIBLE);
            rlSpecialSong.setVisibility(View.VISIBLE);
        } else{
            ivServiseSong.setVisibility(View.GONE);
            rlSpecialSong.setVisibility(View.GONE);
        }
        // The remaining three services only toggle an icon and have no price row.
        if (other_service.contains("代收货款")) {
            ivServiseDai.setVisibility(View.VISIBLE);
        } else{
            ivServiseDai.setVisibility(View.GONE);
        }
        if (other_service.contains("保险")) {
            ivServiseBao.setVisibility(View.VISIBLE);
        } else{
            ivServiseBao.setVisibility(View.GONE);
        }
        if (other_service.contains("冷藏货运")) {
            ivServiseLeng.setVisibility(View.VISIBLE);
        } else{
            ivServiseLeng.setVisibility(View.GONE);
        }
    }


}
