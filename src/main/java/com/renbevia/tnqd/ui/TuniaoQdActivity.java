/*
 * Shows the driver a list of open orders to grab, split into two tabs: normal orders and
 * ride-along orders. Both lists are fetched by POST and shown through TuniaoQdAdapter. A push
 * receiver posts message 1 or 2 to this activity's handler, which wakes and unlocks the screen and
 * reloads the matching list. A push-triggered normal fetch also rings or vibrates, starts a timer
 * that reloads every checkpulltime seconds, and speaks the first order with its straight-line
 * distance through TtsService. Grabbing goes through qdPost or qdOrder, whose status codes lead to
 * the detail screen, a re-login, a deposit dialog or a certification dialog.
 */
package com.renbevia.tnqd.ui;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.WalkRouteResult;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.adapter.TuniaoQdAdapter;
import com.renbevia.tnqd.dialog.FirstRegisterDialog;
import com.renbevia.tnqd.dialog.UpdateCarDataDialog;
import com.renbevia.tnqd.eventbus.DeleteShunOrderBack;
import com.renbevia.tnqd.eventbus.OrderRefreshBack;
import com.renbevia.tnqd.receiver.PushQDReceiver;
import com.renbevia.tnqd.service.TtsService;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.ToolUtils;
import com.renbevia.tnqd.util.UserType;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

/**
 * Implements the AMap route listener so calculate can speak a driving distance; only the drive
 * callback does any work, the bus, walk and ride callbacks are left empty.
 */
public class TuniaoQdActivity extends TnBaseActivity implements RouteSearch.OnRouteSearchListener {
    private TextView tv_qd_pu, tv_qd_shun;
    /**
     * One buffer shared by both tabs: every successful fetch clears it and refills it from
     * data.msg before handing it to the adapter, so it always holds whichever tab loaded last.
     */
    private JSONArray OrderArray;
    private LinearLayout ll_qd_pushun, layout_bg;
    private ListView mListView;
    /**
     * Created empty in onCreate; setData is then called with mode 1 for normal orders or 2 for
     * ride-along orders.
     */
    private TuniaoQdAdapter adapter = null;
    /**
     * 1是普通抢单，2是顺风车
     */
    private static int selectorType = 1;
    /**
     * 防止重复请求列表
     */
    private boolean isGetqd = false,isGetShunQd = false;
    private long exitTime = 0;
    private String carType;
    /**
     * Screen wake lock taken by wakeAndUnlock(true) on each push and released through
     * wakeAndUnlock(false) in onDestroy; kl is the keyguard lock that is disabled alongside it.
     */
    private PowerManager.WakeLock wl;
    private KeyguardManager km;
    private KeyguardManager.KeyguardLock kl;
    private PowerManager pm;
    /**
     * Built in findView with this activity as its listener, so route results arrive in
     * onDriveRouteSearched.
     */
    private RouteSearch routeSearch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qingdan);
        setIndexTable();
        int userType = LocalParameter.getInstance().getLoginUserType();
        // A first registration shows the full registration dialog; a personal account that is not
        // yet certified gets the same dialog with part of its UI hidden. The regist flag is
        // cleared afterwards, so the full version appears only once.
        if (LocalParameter.getInstance().getRegist() ||
                (userType == UserType.PERSON_TYPE && !LocalParameter.getInstance().getRenzheng())) {
            FirstRegisterDialog dialog = new FirstRegisterDialog(this);
            dialog.show();
            if (!LocalParameter.getInstance().getRegist()) {
                dialog.hideUI();
            }
            LocalParameter.getInstance().setRegist(false);
        }
        // A stored verify type of "12" additionally opens the dialog for updating vehicle data; it
        // can appear on top of a registration dialog.
        if ("12".equals(LocalParameter.getInstance().getVerifyType())) {
            UpdateCarDataDialog dialog = new UpdateCarDataDialog(this);
            dialog.show();
        }
        // Child accounts of either kind that lack certification always get the reduced
        // registration dialog.
        if ((userType == UserType.ZHUAN_CHILD_TYPE || userType == UserType.FIRM_CHILD_TYPE)
                && !LocalParameter.getInstance().getRenzheng()) {
            FirstRegisterDialog dialog = new FirstRegisterDialog(this);
            dialog.show();
            dialog.hideUI();
        }
        findView();
        // Starts with an empty list; the real data arrives from the fetch started in onResume.
        adapter = new TuniaoQdAdapter(this, new JSONArray());
        mListView.setAdapter(adapter);
        // Gives the push receiver this activity's handler so pushes reach handleMessage; onDestroy
        // sets it back to null.
        PushQDReceiver.handler = handler;
        PushManager.getInstance().initialize(getApplicationContext());
        carType = LocalParameter.getInstance().getIsShun();
        int loginUser = LocalParameter.getInstance().getLoginUserType();
        // Hides the tab switcher when isShun is "2", for both kinds of child account, or when no
        // car type is stored; the user then stays on whatever tab selectorType already holds.
        if ("2".equals(carType) ||
                loginUser == UserType.FIRM_CHILD_TYPE ||
                loginUser == UserType.ZHUAN_CHILD_TYPE ||
                LocalParameter.getInstance().getCarType().isEmpty()) {
            ll_qd_pushun.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Push is switched back on at every resume in case it was turned off while the activity
        // was in the background.
        if (!PushManager.getInstance().isPushTurnedOn(this)) {
            PushManager.getInstance().turnOnPush(getApplicationContext());
        }
        if (LocalParameter.getInstance().getOpenTingdan()) {
            layout_bg.setBackgroundResource(R.drawable.qdbg1);
        } else {
            layout_bg.setBackgroundResource(R.drawable.qdbg);
        }
        // The list stays hidden until a fetch answers with code 10008, which makes it visible
        // again.
        mListView.setVisibility(View.GONE);
        // Reloads the tab that was last selected. selectorType is static, so the choice survives
        // the activity being recreated in the same process.
        if (selectorType == 1) {
            tv_qd_pu.setTextColor(Color.parseColor("#FF5722"));
            tv_qd_shun.setTextColor(Color.parseColor("#cc000000"));
            // The flag is cleared first so the check below always passes and a resume always
            // fetches.
            isGetqd = false;
            if (!isGetqd) {
                isGetqd = true;
                listMyOrders(1);
            }
        } else {
            tv_qd_shun.setTextColor(Color.parseColor("#FF5722"));
            tv_qd_pu.setTextColor(Color.parseColor("#cc000000"));
            isGetShunQd = false;
            if (!isGetShunQd) {
                isGetShunQd = true;
                getShunQdData(1);
            }
        }
    }

    private void findView() {
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        ll_qd_pushun = (LinearLayout) findViewById(R.id.ll_qd_pushun);
        tv_qd_pu = (TextView) findViewById(R.id.tv_qd_pu);
        tv_qd_shun = (TextView) findViewById(R.id.tv_qd_shun);
        mListView = (ListView) findViewById(R.id.lv_list_view);
        layout_bg = (LinearLayout) findViewById(R.id.layout_bg);
        // Tab clicks switch selectorType and the highlight colour, then fetch with mode 1, which
        // only refreshes the list: no sound, no timer, no speech for normal orders.
        tv_qd_pu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectorType = 1;
                tv_qd_pu.setTextColor(Color.parseColor("#FF5722"));
                tv_qd_shun.setTextColor(Color.parseColor("#cc000000"));
                listMyOrders(1);

            }

        });
        tv_qd_shun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectorType = 2;
                tv_qd_shun.setTextColor(Color.parseColor("#FF5722"));
                tv_qd_pu.setTextColor(Color.parseColor("#cc000000"));
                getShunQdData(1);
            }
        });
    }

    private int totalPage;

    /**
     * The first argument chooses the side effects of a successful fetch. 0 (push) rings and
     * vibrates if allowed, restarts the timer and speaks the first order. 3 (timer) only speaks
     * the first order. Any other value, such as 1 from tab clicks and onResume, only refreshes the
     * list.
     */
    private void listMyOrders(final int first) {
        isGetqd = false;
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                PathConfig.QIANGDAN_LIST,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        try {
                            stopDialog();
                            JSONObject obj = JSON.parseObject(responseInfo.result);
                            // A code of 10006 hides the list and restores the idle background.
                            // Because 10006 is neither 10008 nor 10001, it then also falls into
                            // the final else branch, which stops the timer and empties the
                            // adapter.
                            if (obj.getJSONObject("status").getIntValue("code") == 10006) {
                                mListView.setVisibility(View.GONE);
                                if (LocalParameter.getInstance().getOpenTingdan()) {
                                    layout_bg.setBackgroundResource(R.drawable.qdbg1);
                                } else {
                                    layout_bg.setBackgroundResource(R.drawable.qdbg);
                                }
                            }
                            if (obj.getJSONObject("status").getIntValue("code") == 10008) {
                                if (first == 0) {
                                    // getBooean defaults to true, so a sound or shake setting that
                                    // was never saved counts as switched on.
                                    if (LocalParameter.getInstance().getBooean("soundset",
                                            true)) {
                                        Uri notification = RingtoneManager.getDefaultUri
                                                (RingtoneManager.TYPE_NOTIFICATION);
                                        Ringtone r = RingtoneManager.getRingtone
                                                (getApplicationContext(),
                                                notification);
                                        r.play();
                                    }
                                    if (LocalParameter.getInstance().getBooean("shakeset",
                                            true)) {
                                        ToolUtils.Vibrate(TuniaoQdActivity.this, 800);
                                    }
                                }
                                // The plain background replaces the idle image only while orders
                                // are being shown.
                                layout_bg.setBackgroundColor(Color.parseColor("#f7f7f7"));
                                mListView.setVisibility(View.VISIBLE);
                                JSONArray array = obj.getJSONObject("data").getJSONArray("msg");
                                if (OrderArray == null) {
                                    OrderArray = new JSONArray();
                                }
                                OrderArray.clear();
                                if (array != null && array.size() > 0) {
                                    for (int i = 0; i < array.size(); i++) {
                                        OrderArray.add(array.get(i));
                                    }
                                    adapter.setData(OrderArray, 1);
                                    if (first == 0) {
                                        // checkpulltime is given in seconds; for example, 30
                                        // becomes a delay of 30000 ms. removeCallbacks runs before
                                        // postDelayed so only one timer chain is active, because
                                        // the runnable reposts itself.
                                        bobaotime = array.getJSONObject(0).getIntValue("checkpulltime") * 1000;
                                        handler.removeCallbacks(runnable);
                                        handler.postDelayed(runnable, bobaotime);
                                        openTtsOrder(array.getJSONObject(0));
                                    } else if (first == 3) {
                                        openTtsOrder(array.getJSONObject(0));
                                    }
                                } else {
                                    OrderArray.clear();
                                    adapter.setData(OrderArray, 1);
                                }
                                adapter.notifyDataSetChanged();
                            } else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
                                Toast.makeText(getApplicationContext(), "请重新登陆", Toast
                                        .LENGTH_SHORT).show();
                                App.getInstance().AppExit();
                                Intent i = new Intent(App.getInstance().getApplicationContext(),
                                        LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.getInstance().getApplicationContext().startActivity(i);
                            } else {
                                // Any other code stops the polling timer and shows an empty list.
                                handler.removeCallbacks(runnable);
                                adapter.setData(new JSONArray(), 1);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            Log.e("TAG", "错误？---" + e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        stopDialog();
                        Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast
                                .LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * 获取顺风车订单
     */

    private void getShunQdData(final int di) {
        // Only di == 0 (a push) makes a difference here: it rings and vibrates when the settings
        // allow. The request sends the stored current location with fixed sort and status values,
        // and this tab never starts the polling timer.
        isGetShunQd = false;
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("now_lat", LocalParameter.getInstance().getLatitude() + "");
        params.addBodyParameter("now_lon", LocalParameter.getInstance().getLongititude() + "");
        params.addBodyParameter("sort", "1");
        params.addBodyParameter("status", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.SHUN_QD_LIST,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            stopDialog();
                            JSONObject obj = JSON.parseObject(responseInfo.result);
                            if (obj.getJSONObject("status").getIntValue("code") == 10006) {
                                mListView.setVisibility(View.GONE);
                                if (LocalParameter.getInstance().getOpenTingdan()) {
                                    layout_bg.setBackgroundResource(R.drawable.qdbg1);
                                } else {
                                    layout_bg.setBackgroundResource(R.drawable.qdbg);
                                }
                                // For ride-along orders, code 10006 also shows the server's own
                                // message. It then reaches the final else branch, as in
                                // listMyOrders.
                                Toast.makeText(TuniaoQdActivity.this, obj.getJSONObject("status").getString("msg"),
                                        Toast.LENGTH_SHORT).show();
                            }
                            if (obj.getJSONObject("status").getIntValue("code") == 10008) {
                                if (di == 0) {
                                    if (LocalParameter.getInstance().getBooean("soundset", true)) {
                                        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                        Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                                        r.play();
                                    }
                                    if (LocalParameter.getInstance().getBooean("shakeset", true)) {
                                        ToolUtils.Vibrate(TuniaoQdActivity.this, 800);
                                    }
                                }
                                layout_bg.setBackgroundColor(Color.parseColor("#f7f7f7"));
                                mListView.setVisibility(View.VISIBLE);
                                JSONArray array = obj.getJSONObject("data").getJSONArray("msg");

                                if (OrderArray == null) {
                                    OrderArray = new JSONArray();
                                }
                                OrderArray.clear();
                                if (array != null && array.size() > 0) {
                                    for (int i = 0; i < array.size(); i++) {
                                        OrderArray.add(array.get(i));
                                    }
                                    // Mode 2 tells the adapter to render ride-along orders.
                                    adapter.setData(OrderArray, 2);
                                } else {
                                    OrderArray.clear();
                                    adapter.setData(OrderArray, 2);
                                }
                                adapter.notifyDataSetChanged();

                                // Unlike the normal tab, every successful fetch, tab clicks
                                // included, sends the first order's mp3 text straight to
                                // TtsService without any distance.
                                String mp3 = OrderArray.getJSONObject(0).getString("mp3");
                                Intent i = new Intent(TuniaoQdActivity.this, TtsService.class);
                                i.putExtra("text", mp3);
                                startService(i);
                            } else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
                                Toast.makeText(getApplicationContext(), "请重新登陆", Toast
                                        .LENGTH_SHORT).show();
                                App.getInstance().AppExit();
                                Intent i = new Intent(App.getInstance().getApplicationContext(),
                                        LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.getInstance().getApplicationContext().startActivity(i);
                            } else {
                                // Even a failed ride-along fetch stops the normal tab's polling
                                // timer.
                                handler.removeCallbacks(runnable);
                                adapter.setData(new JSONArray(), 2);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            Log.e("TAG", "错误？---" + e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        stopDialog();
                        Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast
                                .LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * 抢单
     */
    public void qdPost(String num) {

        // Grabs a normal order by its num, using the car id stored locally. The status code
        // decides the outcome: 10008 opens the detail screen, 10001 forces a re-login, 10004 shows
        // the deposit dialog, 10005 shows a certification dialog, and anything else reloads the
        // list and shows the server's message.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("num", num);
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("car_id", LocalParameter.getInstance().getCarType());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.QIANGDANT,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // TtsService is started with flag 1 on every HTTP success, before the
                        // response is parsed and whatever the code turns out to be.
                        Intent iTts = new Intent(getApplicationContext(), TtsService.class);
                        iTts.putExtra("flag", 1);
                        getApplicationContext().startService(iTts);
                        try {
                            JSONObject obj = JSON.parseObject(responseInfo.result);
                            if (obj.getJSONObject("status").getIntValue("code") == 10008) {
                                Toast.makeText(getApplicationContext(), "恭喜，您已抢单成功", Toast
                                        .LENGTH_SHORT).show();
                                Intent detailIntent = new Intent(TuniaoQdActivity.this, OrderDetailActivvity.class);
                                // The detail screen receives the id the server returns in
                                // data.msg.id, not the num that was sent.
                                detailIntent.putExtra("num", obj.getJSONObject("data").getJSONObject("msg").getString("id"));
                                detailIntent.putExtra("order_status", 0);
                                startActivity(detailIntent);
                            } else if (obj.getJSONObject("status").getIntValue("code") ==
                                    10001) {
                                Toast.makeText(getApplicationContext(), "请重新登陆", Toast
                                        .LENGTH_SHORT).show();
                                App.getInstance().AppExit();
                                Intent i = new Intent(App.getInstance().getApplicationContext(),
                                        LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.getInstance().getApplicationContext().startActivity(i);
                            } else if (obj.getJSONObject("status").getIntValue("code") ==
                                    10004) {//没缴纳保证金
                                qdDailog();
                            } else if (obj.getJSONObject("status").getIntValue("code") ==
                                    10005) {
                                // is_verify is read from status.data.msg, not from the top-level
                                // data. A value of "3" shows the under-review dialog; every other
                                // value shows the go-certify dialog.
                                String verify = obj.getJSONObject("status").getJSONObject
                                        ("data").getJSONObject("msg").getString("is_verify");
                                if ("3".equals(verify)) {
                                    qdDilaogSh();
                                } else {
                                    qdDilaogRz();
                                }
                            } else {
                                // The reload uses mode 1, so it refreshes silently.
                                listMyOrders(1);
                                Toast.makeText(getApplicationContext(), obj.getJSONObject("status")
                                        .getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                            // 更新我的订单列表
                            EventBus.getDefault().post(new OrderRefreshBack(0));
                        } catch (Exception e) {
                            // An exception also skips the OrderRefreshBack event that would
                            // otherwise follow every parsed response.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast
                                .LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * 顺风车抢单
     */
    public void qdOrder(final String num) {
        // Grabs a ride-along order: the order num goes out as goodser_id and the locally stored
        // ride order id goes out as driver_id. Status codes are handled as in qdPost.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("goodser_id", num);
        params.addBodyParameter("driver_id", LocalParameter.getInstance().getShunOrderID());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.SHUN_QD,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Intent iTts = new Intent(getApplicationContext(), TtsService.class);
                        iTts.putExtra("flag", 1);
                        getApplicationContext().startService(iTts);
                        try {
                            JSONObject obj = JSON.parseObject(responseInfo.result);
                            if (obj.getJSONObject("status").getIntValue("code") == 10008) {
                                // On success, other screens are told through DeleteShunOrderBack
                                // to drop this ride-along order before the detail screen opens.
                                EventBus.getDefault().post(new DeleteShunOrderBack());
                                Toast.makeText(getApplicationContext(), "恭喜，您已抢单成功", Toast
                                        .LENGTH_SHORT).show();
                                Intent detailIntent = new Intent(TuniaoQdActivity.this, OrderDetailActivvity.class);
                                // The detail screen receives the num passed in, together with type
                                // 4, to mark a ride-along order.
                                detailIntent.putExtra("num", num);
                                detailIntent.putExtra("type", 4);
                                detailIntent.putExtra("order_status", 0);
                                startActivity(detailIntent);
                            } else if (obj.getJSONObject("status").getIntValue("code") ==
                                    10001) {
                                Toast.makeText(getApplicationContext(), "请重新登陆", Toast
                                        .LENGTH_SHORT).show();
                                App.getInstance().AppExit();
                                Intent i = new Intent(App.getInstance().getApplicationContext(),
                                        LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.getInstance().getApplicationContext().startActivity(i);
                            } else if (obj.getJSONObject("status").getIntValue("code") ==
                                    10004) {//没缴纳保证金
                                qdDailog();
                            } else if (obj.getJSONObject("status").getIntValue("code") ==
                                    10005) {
                                String verify = obj.getJSONObject("status").getJSONObject
                                        ("data").getJSONObject("msg").getString("is_verify");
                                if ("3".equals(verify)) {
                                    qdDilaogSh();
                                } else {
                                    qdDilaogRz();
                                }
                            } else {
                                // The normal list is reloaded only while that tab is selected.
                                if (selectorType == 1) {
                                    listMyOrders(1);
                                }
                                Toast.makeText(getApplicationContext(), obj.getJSONObject("status")
                                        .getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                            // 更新我的订单列表
                            EventBus.getDefault().post(new OrderRefreshBack(0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This call sits outside the try, so the ride-along list reloads after
                        // every HTTP success, even when parsing failed.
                        getShunQdData(1);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast
                                .LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * Deposit prompt shown for code 10004. Child accounts cannot pay and are only told to ask the
     * parent account; all other accounts get a button that opens RechargeActivity with type 1.
     */
    public void qdDailog() {
        final Dialog downDialog = new Dialog(this, R.style.NoTitleDialog);
        downDialog.setContentView(R.layout.dialog_qd_tishi);
        // Touching outside does not close the dialog; only its buttons dismiss it.
        downDialog.setCanceledOnTouchOutside(false);
        Button btn_ok, btn_cancel;
        btn_ok = (Button) downDialog.findViewById(R.id.btn_ok);
        btn_cancel = (Button) downDialog.findViewById(R.id.btn_cancle);
        TextView mTvInfo = (TextView) downDialog.findViewById(R.id.tv_info);
        int loginUser = LocalParameter.getInstance().getLoginUserType();
        if (loginUser == UserType.ZHUAN_CHILD_TYPE ||
                loginUser == UserType.FIRM_CHILD_TYPE) {
            mTvInfo.setText("很抱歉！您还不能抢单,请告知企业母账号缴纳保证金");
            btn_ok.setText("知道了");
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downDialog.dismiss();
                }
            });
        } else {
            mTvInfo.setText("请充履约保证金，开始抢单啦！");
            btn_ok.setText("去充值");
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent rechargeIntent = new Intent(TuniaoQdActivity.this,RechargeActivity.class);
                    rechargeIntent.putExtra("type", 1);
                    startActivity(rechargeIntent);
                    downDialog.dismiss();
                }
            });
        }
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downDialog.dismiss();
            }
        });
        downDialog.show();
    }

    /**
     * 去认证
     */
    public void qdDilaogRz() {
        // Certification prompt for code 10005 when is_verify is not "3"; it reuses the same layout
        // as the deposit dialog, and its confirm button opens UserProveActivity_1.
        final Dialog downDialog = new Dialog(this, R.style.NoTitleDialog);
        downDialog.setContentView(R.layout.dialog_qd_tishi);
        downDialog.setCanceledOnTouchOutside(false);
        Button btn_ok, btn_cancel;
        btn_ok = (Button) downDialog.findViewById(R.id.btn_ok);
        btn_cancel = (Button) downDialog.findViewById(R.id.btn_cancle);
        TextView tv_info = (TextView) downDialog.findViewById(R.id.tv_info);
        tv_info.setText("请先认证，开始抢单啦！");
        btn_ok.setText("去认证");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent4 = new Intent(TuniaoQdActivity.this, UserProveActivity_1.class);
                startActivity(intent4);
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
     * Under-review notice for code 10005 with is_verify "3"; both buttons simply dismiss it.
     */
    public void qdDilaogSh() {
        final Dialog downDialog = new Dialog(this, R.style.NoTitleDialog);
        downDialog.setContentView(R.layout.dialog_qd_tishi);
        downDialog.setCanceledOnTouchOutside(false);
        Button btn_ok, btn_cancel;
        btn_ok = (Button) downDialog.findViewById(R.id.btn_ok);
        btn_cancel = (Button) downDialog.findViewById(R.id.btn_cancle);
        TextView tv_info = (TextView) downDialog.findViewById(R.id.tv_info);
        tv_info.setText("正在审核中，请稍等！");
        btn_ok.setText("确定");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Delay between timer reloads, in milliseconds. It stays at 30000 until a push-triggered
     * normal fetch replaces it with checkpulltime × 1000.
     */
    private int bobaotime = 30000;

    // 计时触发定时器
    Runnable runnable = new Runnable() {
        // Reloads the normal list in mode 3 only while the normal tab is selected and isGetqd is
        // false. It reposts itself every bobaotime either way, so the chain lasts until a
        // non-success fetch, a new push fetch or onDestroy calls removeCallbacks.
        @Override
        public void run() {
            // 查询抢单列表
            if (!isGetqd && selectorType == 1) {
                isGetqd=true;
                listMyOrders(3);
            }
            // 按播报间隔重复执行
            handler.postDelayed(this, bobaotime);
        }
    };

    // 语音播报订单信息
    public void openTtsOrder(JSONObject obj) {
        // The start point is the location stored in LocalParameter. getDoubleValue returns 0 when
        // the order has no lat or lng.
        LatLng startPoint = new LatLng(LocalParameter.getInstance().getLatitude(), LocalParameter.getInstance().getLongititude());
        LatLng endPoint = new LatLng(obj.getDoubleValue("lat"), obj.getDoubleValue("lng"));
        calculatezhixian(startPoint, endPoint, obj);
    }

    /**
     * 计算直线距离
     */
    private void calculatezhixian(LatLng start, LatLng end, JSONObject obj) {
        String mp3 = obj.getString("mp3");
        String ttsOrder = "";
        // calculateLineDistance returns metres, so dividing by 1000 gives kilometres; for example,
        // 2500 m becomes 2.5.
        float jl = AMapUtils.calculateLineDistance(start, end) / 1000;
        // Distances under 10000 km are spoken as "距离我2.500公里。" followed by the order's mp3 text;
        // larger distances are spoken as a fixed "cannot calculate" phrase instead.
        if (jl < 10000) {
            ttsOrder = "距离我" + geShiHua(jl) + "公里。" + mp3;
        } else {
            ttsOrder = "距离暂时无法算出。" + mp3;
        }
        Intent i = new Intent(TuniaoQdActivity.this, TtsService.class);
        i.putExtra("text", ttsOrder);
        startService(i);
    }

    /**
     * The pattern "##0.000" keeps at least one integer digit and exactly three decimals: 2.5 gives
     * "2.500" and 0.0123 gives "0.012".
     */
    public String geShiHua(float s) {
        DecimalFormat decimalFormat = new DecimalFormat("##0.000");
        String p = decimalFormat.format(s);
        return p;
    }

    /**
     * Speaks any given text by passing it to TtsService as the "text" extra.
     */
    public void OpenTts(String msg) {
        Intent i = new Intent(TuniaoQdActivity.this, TtsService.class);
        i.putExtra("text", msg);
        startService(i);
    }

    /**
     * 锁屏和唤醒锁屏
     *
     * @param b true 点亮屏幕并解锁，false 恢复锁屏并释放唤醒锁
     */
    private void wakeAndUnlock(boolean b) {
        // Any wake lock still held is released and the previous keyguard lock re-enabled before
        // new ones are created, so repeated pushes do not pile up locks. ACQUIRE_CAUSES_WAKEUP
        // turns the screen on when the lock is acquired.
        if (b) {
            //获取电源管理器对象
            pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            if (wl != null && wl.isHeld()) {
                wl.release();
            }
            if (kl != null) {
                kl.reenableKeyguard();
            }

            //后面的参数|表示同时传入两个值，最后的是调试用的Tag
            wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            //点亮屏幕
            wl.acquire();
            //得到键盘锁管理器
            km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            kl = km.newKeyguardLock("unLock");
            kl.disableKeyguard();
        } else {
            // This branch relies on kl and wl having been created by an earlier call with true;
            // onDestroy only takes it after checking that wl is held.
            kl.reenableKeyguard();
            wl.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling chain and detaches the push receiver, so later pushes no longer reach
        // this handler.
        handler.removeCallbacks(runnable);
        PushQDReceiver.handler = null;
        if (wl != null && wl.isHeld()) {
            wakeAndUnlock(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键回到桌面，不关闭页面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sends the user to the home screen and reports the key as handled, so the
            // activity stays alive and keeps receiving pushes.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives pushes from PushQDReceiver: what 1 means normal orders and what 2 means ride-along
     * orders. Each switches to the matching tab and fetches in mode 0, while the screen is woken
     * even when the busy flag skips the fetch.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Log.e("TAG", "收实时抢单列表");
                    if (!isGetqd) {
                        isGetqd = true;
                        selectorType = 1;
                        tv_qd_pu.setTextColor(Color.parseColor("#FF5722"));
                        tv_qd_shun.setTextColor(Color.parseColor("#cc000000"));
                        listMyOrders(0);
                    }
                    wakeAndUnlock(true);
                    break;
                case 2:

                    Log.e("TAG", "实时顺风车列表");
                    if (!isGetShunQd) {
                        isGetShunQd = true;
                        selectorType = 2;
                        tv_qd_shun.setTextColor(Color.parseColor("#FF5722"));
                        tv_qd_pu.setTextColor(Color.parseColor("#cc000000"));
                        getShunQdData(0);
                    }
                    wakeAndUnlock(true);
                    break;
            }

        }
    };

    /**
     * Starts an asynchronous driving-route query. The result arrives in onDriveRouteSearched,
     * which reads the mp3 field stored here, so a second call made before the first result
     * overwrites the text that will be spoken.
     */
    public void calculate(LatLonPoint start, LatLonPoint end, JSONObject obj) {
        mp3 = obj.getString("mp3");
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
        // Drive mode 0, with no waypoints, no avoided areas and no avoided roads.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0,
                null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

    private String mp3;

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // A code of 0 is treated as success; the first path's distance is turned from metres into
        // kilometres and spoken without formatting, so 2500 m is spoken as "2.5" rather than
        // "2.500".
        if (rCode == 0) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                DrivePath drivePath = result.getPaths().get(0);
                float jl = drivePath.getDistance() / 1000;
                String ttsOrder = "距离我" + jl + "公里。" + mp3;
                Intent i = new Intent(TuniaoQdActivity.this, TtsService.class);
                i.putExtra("text", ttsOrder);
                startService(i);
            } else {
                Toast.makeText(this, "对不起，没有搜索到相关数据！", Toast.LENGTH_SHORT).show();
            }
        } else if (rCode == 27) {
            // The toast messages tie code 27 to a network failure and code 32 to an invalid key;
            // any other code is shown as a number.
            Toast.makeText(this, "搜索失败,请检查网络连接喔！", Toast.LENGTH_SHORT).show();
        } else if (rCode == 32) {
            Toast.makeText(this, "key验证无效喔！", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "未知错误，请稍后重试!错误码为" + rCode, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {}
}
