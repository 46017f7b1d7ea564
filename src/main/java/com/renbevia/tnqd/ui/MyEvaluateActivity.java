/*
 * Shows the current user's rating profile: avatar, name, work number, two order counts, a star
 * score, and a grid driven by the first entry of a comment list. onCreate binds views, attaches an
 * EvaluateTableAdapter to the grid and sends one POST. The success callback fills every view from
 * the response's data.msg object and passes avatar loading to initPhotoInfo, which rounds the
 * picture before showing it. Nothing reloads the data after that first request.
 */
package com.renbevia.tnqd.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.adapter.EvaluateTableAdapter;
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

import org.json.JSONException;
import org.json.JSONObject;

public class MyEvaluateActivity extends TnBaseActivity {
    @BindView(R.id.iv_myevaluate_icon)
    ImageView ivMyevaluateIcon;
    @BindView(R.id.tv_myevaluate_name)
    TextView tvMyevaluateName;
    @BindView(R.id.tv_myevaluate_workcode)
    TextView tvMyevaluateWorkcode;
    @BindView(R.id.tv_yes)
    TextView tvYes;
    @BindView(R.id.tv_no)
    TextView tvNo;
    @BindView(R.id.rb_xing)
    RatingBar rbXing;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.gv_evaluate)
    GridView gv_evaluate;
    /**
     * Created in onCreate before the request is sent, so the success callback always has an
     * adapter to fill.
     */
    EvaluateTableAdapter tableAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myevaluate);
        ButterKnife.bind(this);
        initBackBtn();
        setTitle("我的评价");
        // The adapter must be attached before getPingLun runs, because the callback only updates
        // its data and notifies it.
        tableAdapter = new EvaluateTableAdapter(this);
        gv_evaluate.setAdapter(tableAdapter);
        gv_evaluate.setSelector(new ColorDrawable(0)); // 设置GRidview点击默认背景为透明

        getPingLun();
    }

    /**
     * Posts the stored credentials; the dialog shown here is closed in both callbacks.
     */
    private void getPingLun(){
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid",LocalParameter.getInstance().getUid());
        params.addBodyParameter("tid",LocalParameter.getInstance().getUid());
        params.addBodyParameter("token",LocalParameter.getInstance().getToken());
        params.addBodyParameter("client_type","1");
        params.addBodyParameter("device_type","1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                PathConfig.MY_PINGJIA,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        stopDialog();
                        try {
                            JSONObject jsonObject1 = new JSONObject(responseInfo.result);
                            // The code is compared as a string; only "10008" counts as success,
                            // and anything else shows the status msg as a toast.
                            if("10008".equals(jsonObject1.getJSONObject("status").getString("code"))){
                                JSONObject jsonObject = jsonObject1.getJSONObject("data").getJSONObject("msg");
                                // The face field is treated as a relative path and appended to a
                                // fixed server base before loading.
                                initPhotoInfo("http://v4.server.example/" +jsonObject.getString("face"));
                                tvMyevaluateName.setText(jsonObject.getString("username"));
                                tvMyevaluateWorkcode.setText(jsonObject.getString("work_num"));
                                tvYes.setText(jsonObject.getString("order_qiang"));
                                tvNo.setText(jsonObject.getString("cancel_qiang"));
                                // The score is used twice: it is parsed to a float for the rating
                                // bar and shown with a suffix as text. For example, "4.5" gives
                                // 4.5 stars and the text "4.5分".
                                String jf = jsonObject.getString("jf");
                                rbXing.setRating(Float.parseFloat(jf));
                                tvNumber.setText(jf+"分");
                                // Only the first element of comment is used, and its chat string
                                // feeds the grid. With an empty array, get(0) throws a
                                // JSONException, which is caught below after the views above are
                                // already set.
                                JSONObject conment=(JSONObject) jsonObject.getJSONArray("comment").get(0);
                                tableAdapter.setData(conment.getString("chat"));
                                tableAdapter.notifyDataSetChanged();
                                tableAdapter.setSelector(999);
                            }else{
                                Toast.makeText(MyEvaluateActivity.this,
                                        jsonObject1.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Any JSONException, such as a missing key, is logged; views set
                            // before the failing key keep their new values.
                            e.printStackTrace();
                            Log.e("TAG","错了?"+ e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        stopDialog();
                        Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
                    }
                });

    }


    private void initPhotoInfo(String path) {
        // A new BitmapUtils per call loads the path into the avatar view, with the callback below
        // taking over the final display.
        BitmapUtils mBitmapUtils = new BitmapUtils(this);
        mBitmapUtils.display(ivMyevaluateIcon, path, new BitmapLoadCallBack<View>() {
            @Override
            public void onLoadFailed(View arg0, String arg1, Drawable arg2) {

            }
            @Override
            public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                ImageView mIv = (ImageView) container;
                // Replaces the plain display with a rounded copy of the loaded bitmap, made by
                // ToolUtils.
                mIv.setImageBitmap(ToolUtils.toRoundBitmap(bitmap));
            }
        });
    }
}
