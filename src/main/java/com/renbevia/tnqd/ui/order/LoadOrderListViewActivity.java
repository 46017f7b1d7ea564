/*
 * Builds a paged, pull-to-refresh order list for one of three order kinds, chosen by orderType,
 * and turns each server page into OrderBean rows. getView inflates the layout and must run before
 * getData or getAllOrder, because both use listview_order_load. getAllOrder picks one of three
 * request methods, sends the first request, and wires the load-more and refresh listeners to call
 * that same method. The request methods share nowpage, totalPage, list and orderAdapter: a
 * successful page appends its rows to list, records totalPage and advances nowpage, while page 1
 * discards old rows and installs a fresh adapter.
 */
package com.renbevia.tnqd.ui.order;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.adapter.MyOrderListViewAdapter;
import com.renbevia.tnqd.bean.OrderBean;
import com.renbevia.tnqd.ui.LoginActivity;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.ToolUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorlavik.mylib.listview.CustomListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Behaves as a page holder, not a screen. Its constructor takes the Context used for inflating,
 * toasts, the inherited showDialog/stopDialog pair and every adapter, and no view exists until
 * getView is called.
 */
public class LoadOrderListViewActivity extends BaseOrderActivity {
    /**
     * Rows gathered across pages. A successful page-1 response sets it to null and recreates it,
     * and later pages append to it. The same list object is handed to the adapter.
     */
    private List<OrderBean> list;
    private CustomListView listview_order_load;
    private MyOrderListViewAdapter orderAdapter;
    /**
     * Page count from the last successful response's data.msg.pages. It starts at 0, so load-more
     * only shows the toast until a first page has succeeded.
     */
    private int totalPage;
    private View view;
    /**
     * Next page to request, starting at 1. It rises only after a page has been parsed and applied.
     * getData and every refresh listener reset it to 1.
     */
    private int nowpage = 1;
    private Context context;
    /**
     * Selects the endpoint in getAllOrder. Any value other than 10000, 10001 or 10002 leaves an
     * empty adapter with no request and no listeners.
     */
    private int orderType;

    public LoadOrderListViewActivity(Context context, int orderType) {
        this.context = context;
        this.orderType = orderType;
    }

    @Override
    public View getView() {
        // Inflated with a null root, so the returned view is not attached; the caller places it.
        view = View.inflate(context, R.layout.activity_allorder_listview, null);
        listview_order_load = (CustomListView) view.findViewById(R.id.listview_order_load);
        return view;
    }

    @Override
    public void getData() {
        // Reset before getAllOrder so the first request asks for page 1 and the success handler
        // takes the rebuild path.
        nowpage = 1;
        getAllOrder();
    }

    @Override
    public void getAllOrder() {
        // Gives the list an empty adapter while the first request runs. A page-1 success replaces
        // it with a new adapter built on the parsed rows.
        orderAdapter = new MyOrderListViewAdapter(context, new ArrayList<OrderBean>(), 4, 10002);
        listview_order_load.setAdapter(orderAdapter);
        // The three branches share one shape: request page nowpage now, then hook load-more and
        // refresh to the same request method.
        if (10000 == orderType) {
            listMyOrdersNO();
            listview_order_load.setonLoadListener(new CustomListView.OnLoadListener() {
                @Override
                public void onLoad() {
                    // nowpage already points at the next unrequested page. With totalPage 3,
                    // nowpage 3 still sends a request, and nowpage 4 shows the toast instead.
                    if (nowpage <= totalPage) {
                        listMyOrdersNO();
                    } else {
                        Toast.makeText(context, "已经没有更多数据了", Toast.LENGTH_SHORT).show();
                        // No request goes out on this path, so the footer must be closed here or
                        // it would keep spinning.
                        listview_order_load.onLoadComplete();
                    }
                }
            });

            listview_order_load.setonRefreshListener(new CustomListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (orderAdapter != null) {
                        // Empties the visible rows at once, so stale rows don't show while the
                        // refresh request runs.
                        orderAdapter.setBeanData(new ArrayList<OrderBean>());
                    }
                    // With nowpage at 1, the success handler drops list and builds a new adapter,
                    // not appending to the old rows.
                    nowpage = 1;
                    listMyOrdersNO();
                }
            });
        } else if (10001 == orderType) {
            // Same pattern as the branch above, wired to getShunOrderList.
            getShunOrderList();
            listview_order_load.setonLoadListener(new CustomListView.OnLoadListener() {
                @Override
                public void onLoad() {
                    if (nowpage <= totalPage) {
                        getShunOrderList();
                    } else {
                        Toast.makeText(context, "已经没有更多数据了", Toast.LENGTH_SHORT).show();
                        listview_order_load.onLoadComplete();
                    }
                }
            });

            listview_order_load.setonRefreshListener(new CustomListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (orderAdapter != null) {
                        orderAdapter.setBeanData(new ArrayList<OrderBean>());
                    }
                    nowpage = 1;
                    getShunOrderList();
                }
            });
        } else if (10002 == orderType) {
            // Same pattern again, wired to getZhuanOrderList.
            getZhuanOrderList();
            listview_order_load.setonLoadListener(new CustomListView.OnLoadListener() {
                @Override
                public void onLoad() {
                    if (nowpage <= totalPage) {
                        getZhuanOrderList();
                    } else {
                        Toast.makeText(context, "已经没有更多数据了", Toast.LENGTH_SHORT).show();
                        listview_order_load.onLoadComplete();
                    }
                }
            });

            listview_order_load.setonRefreshListener(new CustomListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (orderAdapter != null) {
                        orderAdapter.setBeanData(new ArrayList<OrderBean>());
                    }
                    nowpage = 1;
                    getZhuanOrderList();
                }
            });
        }
    }

    // 专线订单列表请求网络
    private void getZhuanOrderList() {

        // The page number is sent as a string body parameter named page. The other two endpoints
        // call it pagenum.
        String t_nowpage = "" + nowpage;
        // Every path through both callbacks calls stopDialog, so this dialog is closed whether the
        // request succeeds, fails or its reply fails to parse.
        showDialog(context);
        RequestParams params = new RequestParams();
        // Sends the parent ID as m_id. The local uid goes as both uid and s_id.
        params.addBodyParameter("m_id", LocalParameter.getInstance().getParentID());
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("s_id", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("page", t_nowpage);
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("status", "2");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.ZHUAN_XIAN_ORDER, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // Header and footer indicators are finished before parsing, so a malformed reply
                // still leaves the list idle.
                stopDialog(context);
                listview_order_load.onLoadComplete();
                listview_order_load.onRefreshComplete();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    // The code is read as a string here and compared with string literals. The
                    // other two methods read it with getInt.
                    String codeResult = json.getJSONObject("status").getString("code");
                    // Only 10008 produces rows. 10006 just closes the indicators again, and any
                    // other code leaves the list as it was.
                    if ("10008".equals(codeResult)) {
                        JSONArray jsonArray = json.getJSONObject("data")
                                .getJSONObject("msg")
                                .getJSONArray("data");
                        // Page 1 discards rows from earlier loads. Later pages keep the same list
                        // and append to it.
                        if (nowpage == 1) {
                            list = null;
                        }
                        if (list == null) {
                            list = new ArrayList<OrderBean>();
                        }
                        // A missing key makes getString throw JSONException, which jumps to the
                        // catch. The adapter update and nowpage++ are then skipped, while rows
                        // added earlier in this loop stay in list.
                        for (int x = 0; x < jsonArray.length(); x++) {
                            OrderBean bean = new OrderBean();
                            JSONObject jsonBean = (JSONObject) jsonArray.get(x);
                            String orderstatus = jsonBean.getString("status");
                            bean.setOrder_status(orderstatus);
                            bean.setOrder_type("");
                            String d_laddr = jsonBean.getString("start_address");
                            bean.setOrder_startAddress(d_laddr);
                            String d_raddr = jsonBean.getString("end_address");
                            bean.setOrder_endAddress(d_raddr);
                            // Every row from this endpoint gets buy type "4" and car type "10002",
                            // the same value as the orderType that selects this method.
                            String type = "4";
                            bean.setOrder_buy_type(type);
                            String goods_type = jsonBean.getString("goods_type");
                            bean.setOrder_item(goods_type);
                            String money = jsonBean.getString("realmoney");
                            bean.setOrder_money(money);
                            String baoxian = jsonBean.getString("ins_fee");
                            bean.setOrder_baoxian(baoxian);
                            String otherAsk = jsonBean.getString("other_service");
                            bean.setOrder_otherAsk(otherAsk);
                            String number = jsonBean.getString("id");
                            bean.setOrder_number(number);
                            // send_time is multiplied by 1000 to turn seconds into the
                            // milliseconds Date expects; for example, 3600 becomes 3,600,000. The
                            // result is formatted as hours and minutes, with a suffix appended.
                            bean.setOrder_getTime(ToolUtils.formatDate("HH:mm",
                                    new Date(jsonBean.getLong("send_time") * 1000)) + "前取货");
                            // Same timestamp, formatted as year and month.
                            bean.setOrder_lowYearMouhs(ToolUtils.formatDate("yyyy年MM月",
                                    new Date(jsonBean.getLong("send_time") * 1000)));
                            String d_id = jsonBean.getString("driver_id");// 司机的id
                            bean.setOrder_driverID(d_id);
                            // 订单的车型
                            String cartype = "10002";
                            bean.setOrder_cartype(cartype);
                            String numIDCard = jsonBean.getString("num");
                            bean.setOrder_num(numIDCard);
                            String zhuanxian = jsonBean.getString("uid");
                            bean.setOrder_pid(zhuanxian);
                            // chat_type is stored as pl_num and chat as pl_conment. chat_type also
                            // drives the pinajia flag below.
                            String chat = jsonBean.getString("chat");
                            String chat_type = jsonBean.getString("chat_type");
                            bean.setPl_num(chat_type);
                            bean.setPl_conment(chat);
                            String username = jsonBean.getString("username");
                            bean.setOrder_name(username);
                            String face = jsonBean.getString("face");
                            bean.setOrder_face(face);
                            String weight = jsonBean.getString("weight");
                            bean.setOrder_kg(weight);
                            String bulk = jsonBean.getString("bulk");
                            bean.setBulk(bulk);
                            // pinajia is "1" when chat_type is empty and "2" otherwise.
                            if (chat_type == null || chat_type.isEmpty()) {
                                bean.setOrder_pinajia("1");
                            } else {
                                bean.setOrder_pinajia("2");
                            }
                            // 看看是否投诉了
                            String comment = jsonBean.getJSONObject("comment").getString("status");
                            if (comment.isEmpty() || comment == null) {
                                bean.setOrder_complain("1");
                            } else {
                                if ("1".equals(comment)) {
                                    bean.setOrder_complain("2");
                                } else if ("2".equals(comment)) {
                                    bean.setOrder_complain("3");
                                }
                            }
                            list.add(bean);
                        }
                        // On page 1 a new adapter wraps list and is set on the view. Later pages
                        // push the grown list through setBeanData.
                        if (nowpage == 1) {
                            orderAdapter = new MyOrderListViewAdapter(context, list, 1, 10002);
                            listview_order_load.setAdapter(orderAdapter);
                        } else {
                            orderAdapter.setBeanData(list);
                        }
                        // totalPage is read from the same response, so the next load-more decision
                        // uses the latest page count.
                        totalPage = Integer.parseInt(json.getJSONObject("data").getJSONObject("msg").getString("pages"));
                        // Advanced only after the page has been applied. A failed or unparsable
                        // reply asks for the same page next time.
                        nowpage++;
                    } else if ("10006".equals(codeResult)) {
                        listview_order_load.onLoadComplete();
                        listview_order_load.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    // Logged only: the indicators and dialog were already closed above, so the
                    // list stays usable.
                    Log.e("TAG", "错了？" + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Failure closes the dialog and both indicators and shows nothing, leaving the
                // current rows and nowpage untouched.
                stopDialog(context);
                listview_order_load.onLoadComplete();
                listview_order_load.onRefreshComplete();
            }
        });
    }

    // 普通订单列表请求网络
    private void listMyOrdersNO() {
        // Page number for this endpoint goes in the pagenum parameter.
        String t_pagenum = "" + nowpage;
        showDialog(context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("pagenum", t_pagenum);
        // type is fixed at "1" for every request from this method.
        params.addBodyParameter("type", "1");
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.ORDERS, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Closes the dialog and both indicators before parsing, as in the other
                        // success handlers.
                        stopDialog(context);
                        listview_order_load.onRefreshComplete();
                        listview_order_load.onLoadComplete();
                        try {
                            JSONObject obj = new JSONObject(responseInfo.result);
                            // Read as an int. 10006 and 10008 are separate if statements, so after
                            // the 10006 toast the chain is still tested, and none of its branches
                            // match.
                            int operationCode = obj.getJSONObject("status").getInt("code");
                            if (operationCode == 10006) {
                                // Shows the server's own status.msg text as the toast.
                                String recod = obj.getJSONObject("status").getString("msg");
                                Toast.makeText(context, recod, Toast.LENGTH_SHORT).show();
                            }
                            if (operationCode == 10008) {
                                JSONArray array = obj.getJSONObject("data")
                                        .getJSONObject("msg")
                                        .getJSONArray("data");
                                // Page 1 throws away earlier rows, so refresh and getData start
                                // from an empty list.
                                if (nowpage == 1) {
                                    list = null;
                                }
                                if (list == null) {
                                    list = new ArrayList<OrderBean>();
                                }
                                for (int x = 0; x < array.length(); x++) {
                                    OrderBean bean = new OrderBean();
                                    JSONObject json = (JSONObject) array.get(x);
                                    String orderstatus = json.getString("status");
                                    bean.setOrder_status(orderstatus);
                                    bean.setOrder_type("");
                                    String startaddress = json.getString("laddr");
                                    bean.setOrder_startAddress(startaddress);
                                    // This end address is overwritten below by the first raddr
                                    // entry's addr, so the stored value comes from raddr[0].
                                    String endaddress = json.getString("raddr_more");
                                    bean.setOrder_endAddress(endaddress);
                                    String goodslist = json.getString("goods");
                                    bean.setOrder_item(goodslist);
                                    // 最晚送达时间
                                    String endtime = json.getString("lastest_time");
                                    // lastest_time must be numeric. A non-numeric value throws
                                    // NumberFormatException, and the catch-all below then abandons
                                    // the rest of the page.
                                    long m_endtime = Long.parseLong(endtime);
                                    String s_endtime = ToolUtils.getDateToTime(m_endtime);
                                    bean.setOrder_endTime(s_endtime);
                                    // 最晚离开的时间
                                    String getTime = json.getString("lastest_time_m");
                                    long m_getTime = Long.parseLong(getTime);
                                    // lastest_time_m is formatted by getDateToLongTime, and the
                                    // pickup suffix is appended.
                                    String s_getTime = ToolUtils.getDateToLongTime(m_getTime) + "前取货";
                                    bean.setOrder_getTime(s_getTime);
                                    String taketime = json.getString("take_time");
                                    // take_time, not the delivery time, supplies the year-month
                                    // value here.
                                    String lowYearMouhsTime = ToolUtils.getDateToYearMouhs(Long
                                            .parseLong(taketime));
                                    bean.setOrder_lowYearMouhs(lowYearMouhsTime);
                                    String orderNuber = json.getString("id");
                                    bean.setOrder_number(orderNuber);
                                    // buy_type and car_id come from the server per row. The other
                                    // two methods fix these values as constants.
                                    String buy_type = json.getString("buy_type");
                                    bean.setOrder_buy_type(buy_type);
                                    String baoxian = json.getString("baoxian");
                                    bean.setOrder_baoxian(baoxian);
                                    // 订单的车型
                                    String cartype = json.getString("car_id");
                                    bean.setOrder_cartype(cartype);
                                    String complain = json.getString("complain");
                                    bean.setOrder_complain(complain);
                                    String chat = json.getString("chat");
                                    String chat_type = json.getString("chat_type");
                                    bean.setPl_num(chat_type);
                                    bean.setPl_conment(chat);
                                    String username = json.getString("username");
                                    bean.setOrder_name(username);
                                    String face = json.getString("face");
                                    bean.setOrder_face(face);
                                    String weight = json.getString("weight");
                                    bean.setOrder_kg(weight);
                                    String bulk = json.getString("bulk");
                                    bean.setBulk(bulk);
                                    // subscription "2" shows offline_money unchanged. Any other
                                    // value shows realmoney after a float round trip, so "12"
                                    // becomes "12.0" and "12.50" becomes "12.5".
                                    String sub = json.getString("subscription");
                                    if ("2".equals(sub)) {
                                        String offline_money = json
                                                .getString("offline_money");
                                        bean.setOrder_money(offline_money);
                                    } else {
                                        String money = json.getString("realmoney");
                                        float r_money = Float.parseFloat(money);
                                        String s_money = String.valueOf(r_money);
                                        bean.setOrder_money(s_money);
                                    }
                                    if (chat_type == null || chat_type.isEmpty()) {
                                        bean.setOrder_pinajia("1");
                                    } else {
                                        bean.setOrder_pinajia("2");
                                    }
                                    String num = json.getString("num");
                                    bean.setOrder_num(num);
                                    // An empty raddr array makes get(0) throw, which drops the
                                    // rest of this page through the catch-all below.
                                    JSONArray jsonObj = json.getJSONArray("raddr");
                                    JSONObject jsonObject = (JSONObject) jsonObj
                                            .get(0);
                                    String d_raddr = jsonObject.getString("addr");
                                    bean.setOrder_endAddress(d_raddr);
                                    String xcx_uid = json.getString("pid");
                                    bean.setOrder_pid(xcx_uid);
                                    String otherSmail = json.getString("more_request");
                                    bean.setOrder_otherAsk(otherSmail);
                                    // status_flag is stored as yanchi; only this endpoint sets
                                    // that field.
                                    String yanchi = json.getString("status_flag");
                                    bean.setYanchi(yanchi);
                                    list.add(bean);
                                }
                                // Page 1 installs a new adapter built on list. Later pages refresh
                                // the existing adapter with the grown list.
                                if (nowpage == 1) {
                                    orderAdapter = new MyOrderListViewAdapter(context, list, 1, 10000);
                                    listview_order_load.setAdapter(orderAdapter);
                                } else {
                                    orderAdapter.setBeanData(list);
                                }
                                // totalPage and nowpage are updated only after the rows are on
                                // screen.
                                totalPage = obj.getJSONObject("data").getJSONObject("msg").getInt("pages");
                                nowpage++;
                            } else if (operationCode == 10001) {
                                Toast.makeText(context, "请重新登陆", Toast.LENGTH_SHORT).show();
                                App.getInstance().AppExit();
                                Intent i = new Intent(
                                        App.getInstance()
                                                .getApplicationContext(),
                                        LoginActivity.class);
                                // The login screen is started from the application context, not an
                                // Activity, so Android requires FLAG_ACTIVITY_NEW_TASK here.
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.getInstance().getApplicationContext()
                                        .startActivity(i);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Closes the dialog and both indicators, then tells the user the fetch
                        // failed; rows and nowpage stay as they were.
                        stopDialog(context);
                        listview_order_load.onLoadComplete();
                        listview_order_load.onRefreshComplete();
                        Toast.makeText(context, "获取数据失败,请检查你的网络",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // 顺风订单列表请求网络
    private void getShunOrderList() {
        // Page number goes in pagenum, as in listMyOrdersNO.
        String t_pagenum = "" + nowpage;
        showDialog(context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("pagenum", t_pagenum);
        // Filters with status "2" and sends the local uid as both uid and driver_id.
        params.addBodyParameter("status", "2");
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("driver_id", LocalParameter.getInstance().getUid());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.SHUN_ORDER_LIST, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Indicators and dialog are closed before parsing, so any later exception leaves
                // the list idle.
                stopDialog(context);
                listview_order_load.onRefreshComplete();
                listview_order_load.onLoadComplete();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    int operationCode = obj.getJSONObject("status").getInt("code");
                    // 10006 shows the server message. As in listMyOrdersNO, the if chain below is
                    // still tested afterwards.
                    if (operationCode == 10006) {
                        String recod = obj.getJSONObject("status").getString("msg");
                        Toast.makeText(context, recod, Toast.LENGTH_SHORT).show();
                    }
                    if (operationCode == 10008) {
                        JSONArray array = obj.getJSONObject("data").getJSONObject("msg").getJSONArray("data");
                        // Page 1 discards earlier rows; later pages append.
                        if (nowpage == 1) {
                            list = null;
                        }
                        if (list == null) {
                            list = new ArrayList<OrderBean>();
                        }
                        for (int x = 0; x < array.length(); x++) {

                            JSONObject json = (JSONObject) array.get(x);
                            // Entries with an empty goodser_id are skipped, so a page can add
                            // fewer rows than the array holds. nowpage still advances past it.
                            String goodser_id = json.getString("goodser_id");
                            if (goodser_id != null && !goodser_id.isEmpty()) {
                                OrderBean bean = new OrderBean();
                                String orderstatus = json.getString("status");
                                bean.setOrder_status(orderstatus);
                                bean.setOrder_type("");
                                // Addresses, goods type, other service, time, money and insurance
                                // fee come from the nested goodser_data object. Status, id, num
                                // and the user fields are read from the top-level entry.
                                String startaddress = json.getJSONObject("goodser_data").getString("start_address");
                                bean.setOrder_startAddress(startaddress);
                                String endaddress = json.getJSONObject("goodser_data").getString("end_address");
                                bean.setOrder_endAddress(endaddress);
                                String goodslist = json.getJSONObject("goodser_data").getString("goods_type");
                                bean.setOrder_item(goodslist);
                                String yanshi = json.getJSONObject("goodser_data").getString("other_service");
                                bean.setOrder_otherAsk(yanshi);
                                // goodser_data.time is parsed twice: here as the latest delivery
                                // time, and below for the year-month value.
                                String endtime = json.getJSONObject("goodser_data").getString("time");// 最晚送达时间
                                long m_endtime = Long.parseLong(endtime);
                                String s_endtime = ToolUtils.getDateToTime(m_endtime);
                                bean.setOrder_endTime(s_endtime);
                                String getTime = json.getString("start_time"); // 最晚离开的时间
                                long m_getTime = Long.parseLong(getTime);
                                // Unlike listMyOrdersNO, no pickup suffix is appended to
                                // start_time here.
                                String s_getTime = ToolUtils.getDateToLongTime(m_getTime);
                                bean.setOrder_getTime(s_getTime);
                                String money = json.getJSONObject("goodser_data").getString("realmoney");
                                // Float round trip, so "30" is stored as "30.0".
                                float rmoney = Float.parseFloat(money);
                                String realmoney = String.valueOf(rmoney);
                                bean.setOrder_money(realmoney);
                                String lowYearMouhsTime = ToolUtils.getDateToYearMouhs(Long.parseLong(json.getJSONObject("goodser_data").getString("time")));
                                bean.setOrder_lowYearMouhs(lowYearMouhsTime);
                                String orderNuber = json.getString("id");
                                bean.setOrder_number(orderNuber);
                                // goodser_id is stored again as info_id. Only this endpoint sets
                                // that field.
                                String goodser_id1 = json.getString("goodser_id");
                                bean.setInfo_id(goodser_id1);
                                String number = json.getString("num");
                                bean.setOrder_num(number);
                                // Every row here gets buy type "3" and car type "10001", matching
                                // the orderType that selects this method.
                                String buy_type = "3";
                                bean.setOrder_buy_type(buy_type);
                                String baoxian = json.getJSONObject("goodser_data").getString("ins_fee");
                                bean.setOrder_baoxian(baoxian);
                                // 订单的车型
                                String cartype = "10001";
                                bean.setOrder_cartype(cartype);
                                // goodser_uid becomes the row's pid.
                                String xiaocheng_uid = json.getString("goodser_uid");
                                bean.setOrder_pid(xiaocheng_uid);
                                String chat = json.getString("chat");
                                String chat_type = json.getString("chat_type");
                                bean.setPl_num(chat_type);
                                bean.setPl_conment(chat);
                                String username = json.getString("username");
                                bean.setOrder_name(username);
                                String face = json.getString("face");
                                bean.setOrder_face(face);
                                String weight = json.getString("weight");
                                bean.setOrder_kg(weight);
                                String bulk = json.getString("bulk");
                                bean.setBulk(bulk);
                                // Same pinajia rule as the other endpoints: empty chat_type gives
                                // "1", otherwise "2".
                                if (chat_type == null || chat_type.isEmpty()) {
                                    bean.setOrder_pinajia("1");
                                } else {
                                    bean.setOrder_pinajia("2");
                                }
                                // 评价属性
                                String comment = json.getJSONObject("comment").getString("status");
                                if (comment == null || comment.isEmpty()) {
                                    bean.setOrder_complain("1");
                                } else {
                                    if ("1".equals(comment)) {
                                        bean.setOrder_complain("2");
                                    } else if ("2".equals(comment)) {
                                        bean.setOrder_complain("3");
                                    }
                                }
                                list.add(bean);
                            }
                        }
                        // Page 1 installs a new adapter on list; later pages call setBeanData with
                        // the grown list.
                        if (nowpage == 1) {
                            orderAdapter = new MyOrderListViewAdapter(context, list, 1, 10001);
                            listview_order_load.setAdapter(orderAdapter);
                        } else {
                            orderAdapter.setBeanData(list);
                        }
                        // totalPage from data.msg.pages bounds later load-more requests, and
                        // nowpage then moves to the next page.
                        totalPage = obj.getJSONObject("data").getJSONObject("msg").getInt("pages");
                        nowpage++;
                    } else if (operationCode == 10001) {
                        // 10001 handling matches listMyOrdersNO: a toast, AppExit, then
                        // LoginActivity started as a new task from the application context.
                        Toast.makeText(context, "请重新登陆", Toast.LENGTH_SHORT).show();
                        App.getInstance().AppExit();
                        Intent i = new Intent(
                                App.getInstance()
                                        .getApplicationContext(),
                                LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getInstance().getApplicationContext()
                                .startActivity(i);
                    }
                } catch (Exception e) {
                    // Logs the message and stack trace. The rows added before the failure remain,
                    // but the adapter and nowpage are not updated.
                    Log.e("TAG", "错了？" + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Failure closes the dialog and both indicators without a toast, leaving rows and
                // nowpage unchanged.
                stopDialog(context);
                listview_order_load.onRefreshComplete();
                listview_order_load.onLoadComplete();
            }
        });
    }
}
