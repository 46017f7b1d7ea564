/*
 * Shows one order for rating. onCreate reads the order, its number, its kind and the counterpart
 * id from the launching intent and fills the summary views. It then shows either the rating form
 * or the existing-review panel, depending on the order's review flag. The criteria request fills
 * list; choosing a star level picks one list entry, whose comma-separated options fill the grid,
 * and tapping a cell picks one option. Submitting posts the level and the chosen option, and on
 * success posts OrderRefreshBack and closes. selectorTypePosition and selectorEvaluate are the
 * state shared between the listeners and DoNext.
 */
package com.renbevia.tnqd.ui.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.adapter.EvaluateTableAdapter;
import com.renbevia.tnqd.bean.EvaluateBean;
import com.renbevia.tnqd.bean.OrderBean;
import com.renbevia.tnqd.eventbus.OrderRefreshBack;
import com.renbevia.tnqd.ui.TnBaseActivity;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.ToolUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价界面
 */
public class OrderEvaluateActivity extends TnBaseActivity {
    @BindView(R.id.tv_head_complaint)
    TextView tvHeadComplaint;
    @BindView(R.id.iv_evaluate_icon)
    ImageView ivEvaluateIcon;
    @BindView(R.id.tv_evaluate_address)
    TextView tvEvaluateAddress;
    @BindView(R.id.tv_evaluate_product)
    TextView tvEvaluateProduct;
    @BindView(R.id.tv_evaluate_size)
    TextView tvEvaluateSize;
    @BindView(R.id.tv_order_item_transport)
    TextView tvOrderItemTransport;

    @BindView(R.id.tv_evaluate_gettime)
    TextView tvEvaluateGettime;
    @BindView(R.id.tv_evaluate_money)
    TextView tvEvaluateMoney;
    @BindView(R.id.tv_evaluate_timedata)
    TextView tvEvaluateTimedata;
    @BindView(R.id.btn_evaluate_commit)
    Button btn_evaluate_commit;
    @BindView(R.id.iv_evaluate_order_type)
    ImageView iv_evaluate_order_type;

    @BindView(R.id.rb_evaluate_star)
    RatingBar rbEvaluateStar;
    @BindView(R.id.tv_evaluate_title)
    TextView tvEvaluateTitle;
    @BindView(R.id.gv_evaluate)
    GridView gvEvaluate;
    private LinkedList<EvaluateBean> list;//评论条目
    private EvaluateTableAdapter tableAdapter;//评论条目适配器
    @BindView(R.id.iv_pingjia_icon)
    ImageView ivPingjiaIcon;
    @BindView(R.id.tv_pingjia_name)
    TextView tvPingjiaName;
    @BindView(R.id.tv_pingjia_time)
    TextView tvPingjiaTime;
    @BindView(R.id.rb_pingjia)
    RatingBar rbPingjia;
    @BindView(R.id.tv_pingjia_fen)
    TextView tvPingjiaFen;
    @BindView(R.id.tv_pingjia_content)
    TextView tvPingjiaContent;
    @BindView(R.id.ll_evaluate)
    LinearLayout ll_evaluate;
    @BindView(R.id.rl_pingjia)
    RelativeLayout rl_pingjia;
    /**
     * Review flag of the order; this default is replaced in onCreate before setData reads it.
     */
    private String isPingjia="1";
    /**
     * Order kind from the intent; it picks both the type icon and the car_type sent on submit.
     */
    private int order_status;
    private String num;
    private OrderBean bean;
    /**
     * Zero-based index into list for the current star level, set to rating minus one, so 5 stars
     * gives 4.
     */
    private int selectorTypePosition;
    /**
     * Option text chosen in the grid; null until a cell is tapped, and emptied whenever the star
     * level changes.
     */
    private String selectorEvaluate;
    private String touid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_evaluate);
        ButterKnife.bind(this);
        setTitle("评价");
        initBackBtn();
        // A missing order_status extra defaults to 10000, so such an intent is handled like that
        // kind.
        order_status=getIntent().getIntExtra("order_status",10000);
        num=  getIntent().getStringExtra("num");
        touid=getIntent().getStringExtra("touid");
        // bean must be present: its review flag is read at once and setData dereferences its
        // fields.
        bean= (OrderBean) getIntent().getSerializableExtra("bean");
        isPingjia=bean.getOrder_pinajia();
        // Only "1" shows the form; any other value shows the review panel, which setData fills
        // only for "2".
        if ("1".equals(isPingjia)){
            ll_evaluate.setVisibility(View.VISIBLE);
            rl_pingjia.setVisibility(View.GONE);
        }else{
            ll_evaluate.setVisibility(View.GONE);
            rl_pingjia.setVisibility(View.VISIBLE);
        }
        tvHeadComplaint.setVisibility(View.VISIBLE);
        setData(bean);//设置订单数据
        // The request starts before tableAdapter exists. The rating listener uses the adapter only
        // once list is non-null, which happens in the response, so the adapter must still be
        // created here in onCreate.
        getEvaluateTable();//获取评论标准
        tableAdapter = new EvaluateTableAdapter(this);
        gvEvaluate.setAdapter(tableAdapter);
        // The default highlight is hidden; the chosen cell is passed to tableAdapter.setSelector
        // instead.
        gvEvaluate.setSelector(new ColorDrawable(Color.TRANSPARENT));

        //选择评论标准监听
        rbEvaluateStar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Ignored until the criteria list has loaded, and a rating of 0 keeps the previous
                // level. Rating 3 maps to list entry 2, so list must hold at least as many entries
                // as the highest rating reached.
                if(list !=null)
                if (rating > 0) {
                    selectorTypePosition = (int) rating-1;
                    tvEvaluateTitle.setText(list.get((int) rating - 1).getTitle());
                    // The entry's content is the comma-separated option string the grid shows. The
                    // selector is reset to -1 and the choice cleared so an option from the
                    // previous level is not submitted with the new one.
                    tableAdapter.setData(list.get((int) rating - 1).getContent());//传递数据
                    tableAdapter.notifyDataSetChanged();//刷新评论列表
                    tableAdapter.setSelector(-1);//刷新选择条目
                    selectorEvaluate = "";//清空已选数据
                }
            }
        });
        //评论项点击监听
        gvEvaluate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tableAdapter.setSelector(position);
                // The option is recovered by splitting the same content string on commas, so the
                // grid position must match the split order: content "a,b,c" at position 1 gives
                // "b".
                selectorEvaluate = list.get(selectorTypePosition).getContent().split(",")[position];
            }
        });

    }

    //获取评论标准
    private void getEvaluateTable() {
        // The dialog opened here is closed in both callbacks.
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.PING_TABLE, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Closed before parsing, so a malformed response does not leave the dialog
                    // open; the JSONException catch does nothing further.
                    stopDialog();
                    JSONObject json = new JSONObject(responseInfo.result);
                    String code = json.getJSONObject("status").getString("code");
                    // 10008 is the success code both requests here check; any other code shows the
                    // server's status message.
                    if ("10008".equals(code)) {
                        JSONArray jsonArray = json.getJSONObject("data").getJSONArray("msg");
                        list = new LinkedList<EvaluateBean>();
                        // Each array element becomes one EvaluateBean in array order, so element x
                        // serves star level x+1.
                        for (int x = 0; x < jsonArray.length(); x++) {
                            EvaluateBean bean = new EvaluateBean();
                            JSONObject jsonBean = (JSONObject) jsonArray.get(x);
                            bean.setTitle(jsonBean.getString("title"));
                            bean.setLevel(jsonBean.getString("type"));
                            bean.setContent(jsonBean.getString("desc"));
                            list.add(bean);
                        }
                        // Setting 5 runs the rating listener, which shows the fifth entry's title
                        // and options as the default level.
                        rbEvaluateStar.setRating(5);
                    } else {
                        Toast.makeText(OrderEvaluateActivity.this, json.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT)
                                .show();
                    }

                } catch (JSONException e) {

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                stopDialog();
                Toast.makeText(OrderEvaluateActivity.this, "网络请求失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /*
    设置订单数据
     */
    private void setData(OrderBean bean) {
        // Each address longer than five characters is cut to its first five plus "...", so a
        // seven-character address loses its last two characters and gains the ellipsis.
        String startAddress = bean.getOrder_startAddress();
        String endAddress = bean.getOrder_endAddress();
        if (startAddress.length() > 5) {
            startAddress = startAddress.substring(0, 5) + "...";
        }
        if (endAddress.length() > 5) {
            endAddress = endAddress.substring(0, 5) + "...";
        }
        String order_kg = bean.getOrder_kg();
        String order_bulk = bean.getBulk();
        // The size text is left as the layout set it when weight and volume are both exactly
        // "0.00"; otherwise it reads like "2.00吨 3.00立方".
        if ("0.00".equals(order_kg) && "0.00".equals(order_bulk)) {

        } else {
            tvEvaluateSize.setText(bean.getOrder_kg() +
                    "吨 " + bean.getBulk() + "立方");
        }
        tvEvaluateAddress.setText(startAddress + " 一 " + endAddress);
        tvEvaluateProduct.setText(bean.getOrder_item());
        tvOrderItemTransport.setText(bean.getOrder_otherAsk());
        tvEvaluateGettime.setText(bean.getOrder_getTime());
        tvEvaluateMoney.setText(bean.getOrder_money());
        tvEvaluateTimedata.setText(bean.getOrder_lowYearMouhs());
        tvOrderItemTransport.setText(bean.getOrder_otherAsk());
             // Only an already reviewed order ("2") fills the review panel; pl_num must parse as a
             // float, since it feeds the rating bar and is also shown with the 分 suffix.
             if ("2".equals(isPingjia)){
                 tvPingjiaContent.setText(bean.getPl_conment());
                 rbPingjia.setRating(Float.parseFloat(bean.getPl_num()));
                 tvPingjiaFen.setText(bean.getPl_num()+"分");
                 tvPingjiaTime.setText(bean.getOrder_lowYearMouhs());
                 tvPingjiaName.setText(bean.getOrder_name());
                 initPhotoInfo("http://v4.images.example/"+bean.getOrder_face(),ivPingjiaIcon);
             }
        // Icon by order kind: 10001 and 10002 have fixed icons. 10000 picks by buy type, where "0"
        // gets order_pu and anything else order_dai. Other values leave the icon unchanged.
        if (order_status == 10001) {
            iv_evaluate_order_type.setImageResource(R.drawable.order_shun);
        } else if (order_status == 10000) {
            if ("0".equals(bean.getOrder_buy_type())) {
                iv_evaluate_order_type.setImageResource(R.drawable.order_pu);
            } else {
                iv_evaluate_order_type.setImageResource(R.drawable.order_dai);
            }
        } else if (order_status == 10002) {
            iv_evaluate_order_type.setImageResource(R.drawable.order_zhuanxian);
        }
        // The summary icon and the review panel icon load the same order_face path.
        initPhotoInfo("http://v4.images.example/"+bean.getOrder_face(),ivEvaluateIcon);
    }
    private void initPhotoInfo(String path ,final ImageView view) {
        // A new BitmapUtils is built on each call; display loads the URL into the view
        // asynchronously.
        BitmapUtils mBitmapUtils = new BitmapUtils(this);
        //加载网络图片
        mBitmapUtils.display(view, path, new BitmapLoadCallBack<View>() {
            @Override
            public void onLoadCompleted(View container, String uri, Bitmap bitmap,
                                        BitmapDisplayConfig config, BitmapLoadFrom from) {
                // container is the ImageView passed to display, so the cast holds. The loaded
                // bitmap is shown only after passing through ToolUtils.toRoundBitmap.
                ImageView mIv = (ImageView) container;
                mIv.setImageBitmap(ToolUtils.toRoundBitmap(bitmap));
            }

            // On failure nothing is set, and the view keeps what it had.
            @Override
            public void onLoadFailed(View container, String uri, Drawable drawable) {
            }
        });
    }
    @OnClick({R.id.tv_head_complaint, R.id.btn_evaluate_commit})
    public void onClick(View view) {
        // Both clickable views reach here through the binder; the view id decides the action.
        switch (view.getId()) {
            case R.id.tv_head_complaint:
                Intent intent=new Intent(this,ComplaintActivity.class);
                Bundle bundle=new Bundle();
                // The complaint screen gets the same order bean and order kind this screen
                // received.
                bundle.putSerializable("bean",bean)  ;
                intent.putExtras(bundle);
                intent.putExtra("order_status",order_status);
                startActivity(intent);
                break;
            case R.id.btn_evaluate_commit:
                // Submits whatever level and option are selected at this moment.
                DoNext();
                break;
        }

    }
    //提交评论
    private void DoNext() {
        // Posts the review with the same credentials and client fields as the criteria request.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("num",num);
        // car_type: 10000 sends "1", 10001 sends "3" and 10002 sends "4"; any other order_status
        // sends no car_type.
        if(order_status==10000){
            params.addBodyParameter("car_type", "1");
        }else if(order_status==10001){
            params.addBodyParameter("car_type", "3");
        }else if(order_status==10002){
            params.addBodyParameter("car_type", "4");
        }
        // type is the star level, one more than the list index, so 5 stars sends "5". With no
        // rating change, selectorTypePosition stays 0 and sends "1".
        params.addBodyParameter("type",selectorTypePosition+1+"");
        // This is null if no option was ever tapped, or empty after the level last changed.
        params.addBodyParameter("chat",selectorEvaluate);//评论内容
        params.addBodyParameter("touid",touid);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.PINGLUN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String code = json.getJSONObject("status").getString("code");
                    // On success an OrderRefreshBack(0) event goes to the default EventBus for any
                    // subscribers, then the screen closes.
                    if ("10008".equals(code)) {
                        Toast.makeText(OrderEvaluateActivity.this, "评价成功", Toast.LENGTH_SHORT)
                                .show();
                        EventBus.getDefault().post(new OrderRefreshBack(0));
                        finish();
                    } else if ("10006".equals(code)) {
                        Toast.makeText(OrderEvaluateActivity.this, json.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT)
                                .show();
                    }

                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
