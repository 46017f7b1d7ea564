/*
 * Shows one list row per OrderStatusBean, where the user types a code, may attach up to four
 * photos and submits that entry on its own. getView recycles rows through a ViewHolder, wipes
 * photos and code only when a row is reused for a different entry id, and wires click handlers.
 * Photo clicks go to the owning activity, and the commit button calls DoNext. DoNext posts the
 * code, credentials and any tagged photo files to the server, and on success removes the entry
 * from the shared list and redraws.
 */
package com.renbevia.tnqd.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.bean.OrderBean;
import com.renbevia.tnqd.dialog.PhoneDialog;
import com.renbevia.tnqd.eventbus.OrderRefreshBack;
import com.renbevia.tnqd.ui.LoginActivity;
import com.renbevia.tnqd.ui.MoreOrderPeisongActivity;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

public class MorePeisongAdapter extends BaseAdapter {
    /**
     * Assigned, not copied, so the removal in DoNext also changes the list the caller passed in.
     */
    private ArrayList<OrderBean.OrderStatusBean> statusList;

    /**
     * Typed as the concrete activity because photo clicks call its setSelectorImage.
     */
    private MoreOrderPeisongActivity context;
    private String num;


    public MorePeisongAdapter(MoreOrderPeisongActivity context, ArrayList<OrderBean.OrderStatusBean> statusList,String num) {
        this.num=num;
        this.statusList = statusList;
        this.context=context;
    }

    @Override
    public int getCount() {
        return statusList.size();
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
        // A null convertView means no recycled row: inflate a new one and store its holder as the
        // view's tag so later reuse can fetch it.
        if (convertView == null) {
            convertView =View.inflate(context, R.layout.item_more_peisong,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OrderBean.OrderStatusBean bean = statusList.get(position);
        final String status = bean.getStatus();
        final String id = bean.getId();
        // A recycled row may have last shown another entry. If it last showed id "7" and now shows
        // id "9", the photo tags, images and typed code are cleared so one entry's input does not
        // carry over. When the id is unchanged, they are kept across redraws.
        if (holder.boundId == null || !holder.boundId.equals(id)) {
            holder.boundId = id;
            holder.ivImg1.setTag(null);
            holder.ivImg1.setImageResource(R.drawable.icon_center_photo);
            holder.ivImg2.setTag(null);
            holder.ivImg2.setImageResource(R.drawable.icon_center_photo);
            holder.ivImg3.setTag(null);
            holder.ivImg3.setImageResource(R.drawable.icon_center_photo);
            holder.ivImg4.setTag(null);
            holder.ivImg4.setImageResource(R.drawable.icon_center_photo);
            holder.etMoreCode.setText("");
        }
        // The photo slots are visible only for status "3" or "4"; any other status hides all four.
        if ("3".equals(status)||"4".equals(status)){
            holder.ivImg1.setVisibility(View.VISIBLE);
            holder.ivImg2.setVisibility(View.VISIBLE);
            holder.ivImg3.setVisibility(View.VISIBLE);
            holder.ivImg4.setVisibility(View.VISIBLE);
        }else{
            holder.ivImg1.setVisibility(View.GONE);
            holder.ivImg2.setVisibility(View.GONE);
            holder.ivImg3.setVisibility(View.GONE);
            holder.ivImg4.setVisibility(View.GONE);
        }
        holder.tvMoreAddress.setText("送货地址:"+bean.getAddress());
        holder.tvMorePhone.setText("联系电话:"+bean.getPhone());
        // Listeners are replaced on every pass, so each click acts on the entry bound most
        // recently; they reach the views through this final reference.
        final ViewHolder holderRef = holder;
        holder.ivImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity handles choosing an image for the clicked slot; DoNext later reads
                // that slot's tag as a file path.
                context.setSelectorImage(holderRef.ivImg1);
            }
        });
        holder.ivImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.setSelectorImage(holderRef.ivImg2);
            }
        });
        holder.ivImg3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.setSelectorImage(holderRef.ivImg3);
            }
        });
        holder.ivImg4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.setSelectorImage(holderRef.ivImg4);
            }
        });
        holder.btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = holderRef.etMoreCode.getText().toString().trim();
                // An empty or whitespace-only code shows a toast and sends nothing.
                if (code!=null&&!code.isEmpty()){
                    DoNext(holderRef,code,id,position);
                }else{
                    Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the phone number of the bean bound in this pass of getView.
                PhoneDialog dialog =new PhoneDialog(context,bean.getPhone());
                dialog.show();
            }
        });
        return convertView;
    }

    /**
     * Builds a multipart POST for one entry and handles the reply asynchronously. position is the
     * row's index at the time the view was bound, and the entry's id is sent under the name "num".
     */
    private void DoNext(final ViewHolder holder,String code,String id,final int position) {
        // The bean is read before the request so the success handler removes this same object,
        // even if the list has shifted by the time the reply arrives.
        final OrderBean.OrderStatusBean target = statusList.get(position);
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("code", code);
        params.addBodyParameter("num", id);
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");

        // Photos are optional; a slot without a tagged file path is skipped
        try {
            // Each slot has its own part name, checkpic2-1 through checkpic2-4. A null tag fails
            // at toString and falls into the empty catch.
            params.addBodyParameter("checkpic2-1", new File(holder.ivImg1.getTag().toString()));
        }catch (Exception e){

        }
        try {
            params.addBodyParameter("checkpic2-2", new File(holder.ivImg2.getTag().toString()));
        }catch (Exception e){

        }
        try {
            params.addBodyParameter("checkpic2-3", new File(holder.ivImg3.getTag().toString()));
        }catch (Exception e){

        }
        try {
            params.addBodyParameter("checkpic2-4", new File(holder.ivImg4.getTag().toString()));
        }catch (Exception e){

        }

        // send returns at once; the outcome arrives later in one of the two callbacks below.
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.ORDER_SING, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject obj = JSON.parseObject(responseInfo.result);
                    // The server's status.code picks the branch. 10008 removes the entry, redraws
                    // the list and posts OrderRefreshBack(0) on the default EventBus. 10001 exits
                    // through App and starts LoginActivity as a new task. Any other code shows
                    // status.msg in a toast.
                    if (obj.getJSONObject("status").getIntValue("code")==10008) {
                        Toast.makeText(context, "签收成功", Toast.LENGTH_SHORT).show();
                        statusList.remove(target);
                        notifyDataSetChanged();
                        EventBus.getDefault().post(new OrderRefreshBack(0));
                    } else if (obj.getJSONObject("status").getIntValue("code")==10001) {
                        Toast.makeText(context, "请重新登陆", Toast.LENGTH_SHORT).show();
                        App.getInstance().AppExit();
                        Intent i = new Intent(context, LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }else {
                        Toast.makeText(context,  obj.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    // A body that is not JSON or has no "status" object throws here; it is only
                    // logged, so the user sees no message.
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailure(HttpException error, String msg) {
                // On a transport failure the entry stays in the list, and the typed code and photo
                // tags are left in place.
                Toast.makeText(context, "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
            }
        });


    }


    /**
     * Holds the row's views, which ButterKnife binds in the constructor, plus the id of the entry
     * the row currently shows.
     */
    static class ViewHolder {
        @BindView(R.id.tv_more_address)
        TextView tvMoreAddress;
        @BindView(R.id.tv_more_phone)
        TextView tvMorePhone;
        @BindView(R.id.et_more_code)
        EditText etMoreCode;
        @BindView(R.id.iv_phone)
        ImageView iv_phone;
        @BindView(R.id.iv_img_1)
        ImageView ivImg1;
        @BindView(R.id.iv_img_2)
        ImageView ivImg2;
        @BindView(R.id.iv_img_3)
        ImageView ivImg3;
        @BindView(R.id.iv_img_4)
        ImageView ivImg4;
        @BindView(R.id.btn_commit)
        Button btnCommit;
        /**
         * Null until the first getView pass, which is why the check there treats null like a
         * different entry.
         */
        String boundId;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
