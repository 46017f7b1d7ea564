/*
 * Shows a list of route listings, one per `ZhuanXianListBean`. `getView()` reuses a ViewHolder
 * stored as the row's tag, and `setData()` fills in the text, the service icons, the owner-only
 * buttons and the avatar. Tapping a row opens `LookSpecialActivity` with the bean, and Update
 * opens the edit screen with the same bean. Delete posts the id to the server and, on the success
 * status code, removes the bean from the shared `list` and refreshes the rows. The list is the
 * caller's own `LinkedList` object, so that removal also changes the caller's data.
 */
package com.renbevia.tnqd.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.bean.ZhuanXianListBean;
import com.renbevia.tnqd.ui.LookSpecialActivity;
import com.renbevia.tnqd.ui.UpdataReleaseZhuanActivity;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.UserType;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseMassgerListviewAdapter extends BaseAdapter {

    private Context context;
    private LinkedList<ZhuanXianListBean> list;
    /**
     * Compared against `UserType.ZHUAN_PARENT_TYPE` to decide whether the Delete and Update
     * buttons appear.
     */
    private int userType;

    public ReleaseMassgerListviewAdapter(Context context, LinkedList<ZhuanXianListBean> list, int userType) {
        this.context = context;
        this.list = list;
        this.userType = userType;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null `convertView` means a fresh row, so the layout is inflated and bound once. A
        // recycled row brings its holder back through the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_release_massger, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ZhuanXianListBean bean = list.get(position);
        setData(holder, bean, position);

        // The listener is set again on every call, so a recycled row opens the bean it now shows
        // rather than the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LookSpecialActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.iv_item_icon)
        ImageView ivItemIcon;
        @BindView(R.id.tv_item_address)
        TextView tvItemAddress;
        @BindView(R.id.tv_item_size)
        TextView tvItemSize;
        @BindView(R.id.tv_item_money)
        TextView tvItemMoney;
        @BindView(R.id.tv_item_time)
        TextView tvItemTime;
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
        @BindView(R.id.ll_release_other_servise)
        LinearLayout llReleaseOtherServise;
        @BindView(R.id.btn_item_delete)
        Button btnItemDelete;
        @BindView(R.id.btn_item_updata)
        Button btnItemUpdata;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Every visibility is set explicitly in both branches, so a recycled row never keeps icons or
     * buttons from an earlier item.
     */
    private void setData(ViewHolder holder, final ZhuanXianListBean bean, final int position) {
        // The start and end addresses are joined by a separator, for example "A" and "B" give "A 一
        // B".
        holder.tvItemAddress.setText(bean.getStartAddress() + " 一 " + bean.getEndAddress());
        // For example, a heavy rate of 2 and a bulk rate of 100 render as "重货2元/公斤  泡货100元/方".
        holder.tvItemSize.setText("重货" + bean.getZhongSizeMoney() + "元/公斤  泡货" + bean.getPaoSizeMoney() + "元/方");
        holder.tvItemMoney.setText("起送" + bean.getQiMoney() + "元");
        holder.tvItemTime.setText(bean.getTime() + "天达");

        // `other_service` must be non-null, because each check below calls `contains` on it. Each
        // label is a plain substring test, so several icons can show at once.
        String other_service = bean.getOther_service();
        if (other_service.contains("上门取货")) {
            holder.ivServiseQu.setVisibility(View.VISIBLE);
        } else {
            holder.ivServiseQu.setVisibility(View.GONE);
        }
        if (other_service.contains("送货上门")) {
            holder.ivServiseSong.setVisibility(View.VISIBLE);
        } else {
            holder.ivServiseSong.setVisibility(View.GONE);
        }
        if (other_service.contains("代收货款")) {
            holder.ivServiseDai.setVisibility(View.VISIBLE);
        } else {
            holder.ivServiseDai.setVisibility(View.GONE);
        }
        if (other_service.contains("保险")) {
            holder.ivServiseBao.setVisibility(View.VISIBLE);
        } else {
            holder.ivServiseBao.setVisibility(View.GONE);
        }
        if (other_service.contains("冷藏货运")) {
            holder.ivServiseLeng.setVisibility(View.VISIBLE);
        } else {
            holder.ivServiseLeng.setVisibility(View.GONE);
        }
        if (userType == UserType.ZHUAN_PARENT_TYPE) {
            holder.btnItemDelete.setVisibility(View.VISIBLE);
            holder.btnItemUpdata.setVisibility(View.VISIBLE);
        } else {
            holder.btnItemDelete.setVisibility(View.GONE);
            holder.btnItemUpdata.setVisibility(View.GONE);
        }
        // These listeners are replaced on each bind so they capture the current bean and position.
        holder.btnItemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(bean.getId(), position);
            }
        });
        holder.btnItemUpdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UpdataReleaseZhuanActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        String face = bean.getFace();
        // A null or empty `face` falls back to the bundled drawable. Otherwise Glide loads `face`
        // appended to a fixed image host.
        if (face == null || face.isEmpty()) {
            holder.ivItemIcon.setImageResource(R.drawable.tab_4);
        } else {
            Glide.with(context).load("http://v4.images.example/" + face).into(holder.ivItemIcon);
        }
    }

    /**
     * Sends an asynchronous POST to `PathConfig.ZHUAN_XIAN_DELETE` with the stored uid and token.
     * The callback then updates the list.
     */
    private void delete(String id, final int position) {
        // Captures the bean before the request, so the success branch removes that object by
        // identity rather than whatever sits at `position` later.
        final ZhuanXianListBean target = list.get(position);
        RequestParams params = new RequestParams();
        // The same stored uid is sent under both `driver_id` and `uid`.
        params.addBodyParameter("driver_id", LocalParameter.getInstance().getUid());
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("id",id);

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.ZHUAN_XIAN_DELETE, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String code = json.getJSONObject("status").getString("code");
                    // Only status code "10008" counts as success. Its message comes from
                    // `data.msg`, and any other code shows `status.msg` instead.
                    if ("10008".equals(code)){
                        list.remove(target);
                        // Required so the ListView redraws after the backing list shrinks.
                        notifyDataSetChanged();
                        Toast.makeText(context, json.getJSONObject("data").getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, json.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, so the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Transport failures show a generic retry toast and leave the list unchanged.
                Toast.makeText(context, "网络请求失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
