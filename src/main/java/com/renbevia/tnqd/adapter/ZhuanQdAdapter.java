/*
 * Fills rows of item_list_qd_center_1 from a list of OrderBean through a ButterKnife-bound
 * ViewHolder cached in each row's tag. For each row it measures straight-line distances from the
 * device position held by LocalParameter to the pickup point, and from pickup to drop-off. It also
 * shortens both addresses and hides the insurance view when the value is "0.00". The grab button
 * routes to ZhuanQdActivity.getOrder and shows a confirmation dialog only on the first grab. Row
 * taps open the order detail screen, and the speaker icon sends the bean's mp3 text to TtsService.
 */
package com.renbevia.tnqd.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.bean.OrderBean;
import com.renbevia.tnqd.service.TtsService;
import com.renbevia.tnqd.ui.ZhuanQdActivity;
import com.renbevia.tnqd.ui.order.NoGetOrderDetailActivity;
import com.renbevia.tnqd.util.LocalParameter;

import java.text.DecimalFormat;
import java.util.LinkedList;

public class ZhuanQdAdapter extends BaseAdapter {
    /**
     * Typed as ZhuanQdActivity rather than Context because the grab button and the dialog call its
     * getOrder.
     */
    private ZhuanQdActivity context;
    private LinkedList<OrderBean> list;

    public ZhuanQdAdapter(ZhuanQdActivity context, LinkedList<OrderBean> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows get a holder stored in the tag and recycled rows reuse it, so every view
        // touched below must be set on each call or it keeps the previous order's state.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_list_qd_center_1,
                    null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OrderBean bean = list.get(position);
        final String startAddress = bean.getOrder_startAddress();
        final String endAddrss = bean.getOrder_endAddress();
        // 第三段距离不显示
        holder.tvQdLine3.setVisibility(View.GONE);

        LatLng wo = new LatLng(LocalParameter.getInstance().getLatitude(), LocalParameter.getInstance().getLongititude());
        // Coordinates arrive as strings; Float.parseFloat throws NumberFormatException for any
        // value that is not numeric, which ends getView for that row.
        LatLng qu = new LatLng(Float.parseFloat(bean.getStartLat()), Float.parseFloat(bean.getStartLon()));
        LatLng da1 = new LatLng(Float.parseFloat(bean.getEndLat()), Float.parseFloat(bean.getEndLon()));

        float wo_qu = AMapUtils.calculateLineDistance(wo, qu);
        float qu_da = AMapUtils.calculateLineDistance(qu, da1);


        // Distances under 1000 m show in metres and others in kilometres, both with two decimals:
        // 850.5 gives "850.50m" and 2340 gives "2.34km". The pattern has no required integer
        // digit, so 0.5 m prints as ".50m".
        if (wo_qu < 1000) {
            DecimalFormat decimalFormat = new DecimalFormat(".00");
            String p = decimalFormat.format(wo_qu);
            holder.tvQdLine1.setText(p + "m");
        } else {
            DecimalFormat decimalFormat = new DecimalFormat(".00");
            String p = decimalFormat.format(wo_qu / 1000);
            holder.tvQdLine1.setText(p + "km");
        }

        if (qu_da < 1000) {
            DecimalFormat decimalFormat = new DecimalFormat(".00");
            String p = decimalFormat.format(qu_da);
            holder.tvQdLine2.setText(p + "m");
        } else {
            DecimalFormat decimalFormat = new DecimalFormat(".00");
            String p = decimalFormat.format(qu_da / 1000);
            holder.tvQdLine2.setText(p + "km");
        }


        // Addresses longer than five characters are cut to five plus "...", so "abcdefg" becomes
        // "abcde..."; five or fewer show in full.
        if (startAddress.length() <= 5) {
            holder.tvLaddrQd.setText(startAddress);
        } else {
            holder.tvLaddrQd.setText(startAddress.substring(0, 5) + "...");
        }
        if (endAddrss.length() <= 5) {
            holder.tvRaddrQd.setText(endAddrss);
        } else {
            holder.tvRaddrQd.setText(endAddrss.substring(0, 5) + "...");
        }
        //  如果保险为零的时候，就隐藏掉
        if ("0.00".equals(bean.getOrder_baoxian())) {
            // Only the exact string "0.00" reaches here; "0" or "0.0" leaves the insurance view
            // visible.
            holder.tvExpensesBaoxian.setVisibility(View.GONE);
        } else {
            holder.tvExpensesBaoxian.setVisibility(View.VISIBLE);
        }
        holder.tvExpensesQd.setText(bean.getOrder_money() + "元");
        holder.tvBigQd.setText(bean.getOrder_item());
        holder.tvWeightQd.setText(bean.getOrder_otherAsk());
        holder.tvQiangTime.setText(bean.getOrder_getTime());
        holder.tvQuhuoTime.setText(bean.getOrder_endTime());
        holder.btnTnQd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first grab sets the flag before showing the dialog, so the dialog appears
                // once even if it is cancelled, and later grabs call getOrder directly.
                boolean firstQd = LocalParameter.getInstance().getFirstQd();
                if (!firstQd) {
                    LocalParameter.getInstance().setFirstQd(true);
                    qdDailog(bean.getOrder_number());
                } else {
                    context.getOrder(bean.getOrder_number());
                }
            }
        });
        // Hidden on every bind, including recycled rows.
        holder.tvQdLose.setVisibility(View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NoGetOrderDetailActivity.class);
                intent.putExtra("num", bean.getOrder_number());
                // The detail screen receives the order number under "num" and a fixed type of 7.
                intent.putExtra("type", 7);
                context.startActivity(intent);
            }
        });

        holder.iv_tts_qiangdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts TtsService with the bean's mp3 value as the "text" extra; each tap starts
                // the service again.
                Intent i = new Intent(context, TtsService.class);
                String mp3 = bean.getOrder_mp3();
                i.putExtra("text", mp3);
                context.startService(i);
            }
        });
        return convertView;
    }

    /**
     * Replaces the list and calls notifyDataSetChanged so the rows are rebuilt from the new data.
     */
    public void setData(LinkedList<OrderBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Shows a confirmation that touching outside cannot dismiss. OK calls getOrder with the given
     * order number and then dismisses; cancel only dismisses.
     */
    public void qdDailog(final String id) {
        final Dialog downDialog = new Dialog(context, R.style.NoTitleDialog);
        downDialog.setContentView(R.layout.dialog_qd_info);
        downDialog.setCanceledOnTouchOutside(false);

        Button btn_ok = downDialog.findViewById(R.id.btn_ok);
        Button btn_cancel = downDialog.findViewById(R.id.btn_cancle);
        TextView view1 = downDialog.findViewById(R.id.tv_info);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.getOrder(id);
                downDialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downDialog.dismiss();
            }
        });

        downDialog.show();
    }

    /**
     * The fields stay non-private so the binder can assign them directly, and their types must
     * match the casts it applies.
     */
    class ViewHolder {

        @BindView(R.id.iv_qiang_type)
        ImageView ivQiangType;
        @BindView(R.id.iv_tts_qiangdan)
        ImageView iv_tts_qiangdan;
        @BindView(R.id.tv_qiang_time)
        TextView tvQiangTime;
        @BindView(R.id.view_flag)
        View viewFlag;
        @BindView(R.id.tv_laddr_qd)
        TextView tvLaddrQd;
        @BindView(R.id.tv_flag10)
        TextView tvFlag10;
        @BindView(R.id.tv_raddr_qd)
        TextView tvRaddrQd;
        @BindView(R.id.tv_big_qd)
        TextView tvBigQd;
        @BindView(R.id.tv_weight_qd)
        TextView tvWeightQd;
        @BindView(R.id.tv_quhuoTime)
        TextView tvQuhuoTime;
        @BindView(R.id.tv_lastestTime)
        TextView tvLastestTime;
        @BindView(R.id.flag_me)
        TextView flagMe;
        @BindView(R.id.view_qd_line_1)
        View viewQdLine1;
        @BindView(R.id.tv_qd_line_1)
        TextView tvQdLine1;
        @BindView(R.id.flag_qu)
        TextView flagQu;
        @BindView(R.id.view_qd_line_2)
        View viewQdLine2;
        @BindView(R.id.tv_qd_line_2)
        TextView tvQdLine2;
        @BindView(R.id.tv_qd_line_3)
        TextView tvQdLine3;
        @BindView(R.id.flag_da)
        TextView flagDa;
        @BindView(R.id.tv_qd_yufei)
        TextView tvQdYufei;
        @BindView(R.id.tv_expenses_qd)
        TextView tvExpensesQd;
        @BindView(R.id.tv_expenses_baoxian)
        TextView tvExpensesBaoxian;
        @BindView(R.id.btn_tn_qd)
        Button btnTnQd;
        @BindView(R.id.tv_qd_lose)
        Button tvQdLose;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
