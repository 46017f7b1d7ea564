/*
 * Loads and shows a paged list of orders of one of three kinds, chosen by the orderType given at
 * construction. Each page is fetched by POST with the stored uid and token, and the JSON rows are
 * turned into OrderBean items. getView inflates the layout, finds the CustomListView and calls
 * getData. That resets to page 1 and, unless a request is pending, calls getAllOrder, which
 * installs an empty adapter, sends the first request and registers load-more and pull-to-refresh
 * listeners that call the same fetch method again. All three fetch paths share nowpage, totalPage,
 * list, orderAdapter and isGetData, so getView must run before any of them because each one uses
 * listview_order_load.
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
 * Instances are built with a Context and an order kind; nothing is inflated or requested until
 * getView is called.
 */
public class AllOrderListViewActivity extends BaseOrderActivity {

    /**
     * Set true when a fetch starts and false at the end of either callback; only getData checks
     * it, so load-more and refresh can still send a request while another is pending.
     */
    private boolean isGetData = false;

    /**
     * Root view inflated by getView and returned to the caller.
     */
    private View view;

    private CustomListView listview_order_load;
    /**
     * Rows collected across pages; a successful page-1 response drops the old list so a refresh
     * replaces rows instead of appending.
     */
    private List<OrderBean> list;
    /**
     * Replaced by a new adapter on every successful page-1 response; later pages give it the grown
     * list through setBeanData.
     */
    private MyOrderListViewAdapter orderAdapter;
    /**
     * One-based page to request next, advanced only after a successful page is parsed; after pages
     * 1 and 2 load it holds 3.
     */
    private int nowpage = 1;
    /**
     * Page count from the last successful response, 0 before any; with pages = 3, loading page 3
     * leaves nowpage at 4, so the next load-more shows the toast instead of fetching.
     */
    private int totalPage;

    /**
     * Used for dialogs, toasts, adapters and inflation.
     */
    private Context context;

    //已知订单类型
    private int orderType;

    /**
     * Only stores the arguments; no views or requests exist yet.
     */
    public AllOrderListViewActivity(Context context, int orderType) {
        this.context = context;
        this.orderType = orderType;
    }

    /**
     * Clears the list with an empty adapter, then picks the fetch method by orderType: 10000 calls
     * listMyOrdersNO, 10001 calls getShunOrderList and 10002 calls getZhuanOrderList. Any other
     * value leaves the list empty with no listeners. The first request is sent before the
     * listeners are attached, and each branch wires load and refresh back to its own fetch method.
     */
    @Override
    public void getAllOrder() {

        // Placeholder shown while page 1 loads, built with 4 and 10002 for every kind; the fetch
        // success path replaces it with an adapter carrying that kind's own value.
        orderAdapter = new MyOrderListViewAdapter(context,   new ArrayList<OrderBean>(), 4, 10002);

        listview_order_load.setAdapter(orderAdapter);
        if (10000 == orderType) {
            listMyOrdersNO();

            listview_order_load.setonLoadListener(new CustomListView.OnLoadListener() {
                @Override
                public void onLoad() {
                    // Fetches the next page while nowpage has not passed totalPage; otherwise
                    // shows a toast and ends the loading indicator, and this branch also ends the
                    // refresh indicator.
                    if (nowpage <= totalPage) {
                        listMyOrdersNO();
                    } else {
                        Toast.makeText(context, "已经没有更多数据了", Toast.LENGTH_SHORT).show();
                        listview_order_load.onLoadComplete();
                        listview_order_load.onRefreshComplete();
                    }

                }
            });

            listview_order_load.setonRefreshListener(new CustomListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (orderAdapter != null) {

                        // Blanks the rows on screen at once; the list field itself is only dropped
                        // when the page-1 response arrives.
                        orderAdapter.setBeanData(new ArrayList<OrderBean>());
                    }
                    // Back to page 1, so the fetch requests the first page and its success path
                    // discards the old rows.
                    nowpage = 1;
                    listMyOrdersNO();
                }
            });
        } else if (10001 == orderType) {
            //顺路订单
            getShunOrderList();
            // Same paging rule as the first kind, but past the last page only the load indicator
            // is ended.
            listview_order_load.setonLoadListener(new CustomListView.OnLoadListener() {
                @Override
                public void onLoad() {
                    if (nowpage <= totalPage) {
                        getShunOrderList();
                    } else {
                        //到底了
                        Toast.makeText(context, "已经没有更多数据了", Toast.LENGTH_SHORT).show();
                        listview_order_load.onLoadComplete();
                    }

                }
            });

            // Same refresh sequence as the first kind, calling the routed-order fetch.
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
            //专线订单
            getZhuanOrderList();
            // Same paging rule for the line-order kind; past the last page only onLoadComplete is
            // called.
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

            // Refresh for the line-order kind clears the shown rows and restarts from page 1.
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

    /**
     * Posts nowpage to ZHUAN_XIAN_ORDER under the key "page", where the other two fetches use
     * "pagenum". It sends the parent ID as m_id and the uid as both uid and s_id. The status code
     * is read as a string: "10008" parses the rows, "10006" shows the server message, and any
     * other code only ends the indicators.
     */
    private void getZhuanOrderList() {
        isGetData = true;
        // Paired with stopDialog, which both callbacks call.
        showDialog(context);

        String page = "" + nowpage;
        RequestParams params = new RequestParams();

        params.addBodyParameter("m_id", LocalParameter.getInstance().getParentID());
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("s_id",LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("page", page);
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.ZHUAN_XIAN_ORDER, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Dialog and indicators are ended before parsing, so they stop even when the JSON
                // turns out bad.
                stopDialog(context);
                listview_order_load.onLoadComplete();
                listview_order_load.onRefreshComplete();

                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String code = json.getJSONObject("status").getString("code");
                    if ("10008".equals(code)){
                        JSONArray jsonArray = json.getJSONObject("data").getJSONObject("msg").getJSONArray("data");

                        // Page 1 drops earlier rows; later pages append to the list already held.
                        if (nowpage == 1) {
                            list = null;
                        }
                        if (list == null) {
                            list = new ArrayList<OrderBean>();
                        }
                        // A missing key makes getString or getLong throw and abandons the rest of
                        // the page. Rows already added stay in list, but the adapter is not
                        // updated and nowpage does not advance.
                        for (int x = 0; x < jsonArray.length(); x ++) {
                            OrderBean bean = new OrderBean();
                            JSONObject jsonBean = (JSONObject) jsonArray.get(x);
                            bean.setOrder_status(jsonBean.getString("status"));
                            bean.setOrder_type("");
                            bean.setOrder_startAddress(jsonBean.getString("start_address"));
                            bean.setOrder_endAddress(jsonBean.getString("end_address"));
                            // This kind always gets buy type "4" and car type "10002"; the server
                            // fields are not used for them.
                            bean.setOrder_buy_type("4");
                            bean.setOrder_item(jsonBean.getString("goods_type"));
                            bean.setOrder_money(jsonBean.getString("realmoney"));
                            bean.setOrder_baoxian(jsonBean.getString("ins_fee"));
                            bean.setOrder_otherAsk(jsonBean.getString("other_service"));
                            bean.setOrder_number(jsonBean.getString("id"));

                            // send_time is in seconds and Date takes milliseconds, so 90 becomes
                            // 90000; the same instant gives the "HH:mm" pickup text here and the
                            // year-month text on the next line.
                            bean.setOrder_getTime(ToolUtils.formatDate("HH:mm", new Date(jsonBean.getLong("send_time") * 1000)) + "前取货");
                            bean.setOrder_lowYearMouhs(ToolUtils.formatDate("yyyy年MM月", new Date(jsonBean.getLong("send_time") * 1000)));
                            bean.setOrder_driverID(jsonBean.getString("driver_id"));

                            bean.setOrder_cartype("10002");
                            bean.setOrder_num(jsonBean.getString("num"));
                            bean.setOrder_pid(jsonBean.getString("uid"));
                            String chat = jsonBean.getString("chat");
                            String chat_type = jsonBean.getString("chat_type");
                            bean.setPl_num(chat_type);
                            bean.setPl_conment(chat);
                            bean.setOrder_name(jsonBean.getString("username"));
                            bean.setOrder_face(jsonBean.getString("face"));
                            bean.setOrder_kg(jsonBean.getString("weight"));
                            bean.setBulk(jsonBean.getString("bulk"));

                            // pinajia is "1" when chat_type is empty and "2" otherwise.
                            if (null == chat_type || chat_type.isEmpty()) {
                                bean.setOrder_pinajia("1");
                            } else {
                                bean.setOrder_pinajia("2");
                            }
                            // Maps the comment status: empty gives complain "1", "1" gives "2",
                            // "2" gives "3", and any other value leaves complain unset.
                            JSONObject comment = jsonBean.getJSONObject("comment");
                            String status1 = comment.getString("status");
                            if (status1.isEmpty() || null == status1) {
                                bean.setOrder_complain("1");
                            } else {
                                if ("1".equals(status1)) {
                                    bean.setOrder_complain("2");
                                } else if ("2".equals(status1)) {
                                    bean.setOrder_complain("3");
                                }
                            }

                            list.add(bean);
                        }

                        // Page 1 gets a new adapter built on list; later pages pass the same list
                        // to the existing adapter.
                        if (nowpage == 1) {

                            orderAdapter = new MyOrderListViewAdapter(context, list, 4, 10002);

                            listview_order_load.setAdapter(orderAdapter);
                        } else {
                            orderAdapter.setBeanData(list);
                        }
                    // nowpage advances before pages is read, so it has already moved even if
                    // reading the count fails.
                    nowpage ++;

                        // pages arrives as a string and is parsed here; the other two fetches read
                        // it with getInt.
                        totalPage = Integer.parseInt(json.getJSONObject("data").getJSONObject("msg").getString("pages"));
                    }else if ("10006".equals(code)){
                        listview_order_load.onLoadComplete();
                        listview_order_load.onRefreshComplete();
                        Toast.makeText(context, json.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("TAG", "错了？" + e.getMessage());
                }
                // Reached after the try, so the flag clears whether or not parsing succeeded.
                isGetData = false;
            }

            @Override
            public void onFailure(HttpException e, String s) {
                stopDialog(context);
                isGetData = false;
                listview_order_load.onLoadComplete();
                listview_order_load.onRefreshComplete();
            }
        });
    }

    /**
     * Posts pagenum to SHUN_ORDER_LIST with the uid also sent as driver_id, and reads the status
     * code as an int. Code 10006 shows the server message, 10008 parses the rows, 10001 sends the
     * user back to login, and any other code shows the server message.
     */
    private void getShunOrderList() {
        isGetData = true;
        String page = "" + nowpage;
        showDialog(context);

        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("pagenum", page);
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("driver_id", LocalParameter.getInstance().getUid());

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.SHUN_ORDER_LIST, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Indicators and dialog end before parsing so a failed parse cannot leave them
                // spinning.
                listview_order_load.onRefreshComplete();
                listview_order_load.onLoadComplete();
                stopDialog(context);
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    if (obj.getJSONObject("status").getInt("code") == 10006) {

                        String string = obj.getJSONObject("status").getString("msg");

                        Toast.makeText(AllOrderListViewActivity.this.context, string, Toast.LENGTH_SHORT).show();

                    }
                    if (obj.getJSONObject("status").getInt("code") == 10008) {

                        JSONArray array = obj.getJSONObject("data").getJSONObject("msg").getJSONArray("data");

                        if (nowpage == 1) {

                            list = null;
                        }
                        if (list == null) {

                            list = new ArrayList<OrderBean>();

                        }
                        // Entries with an empty goodser_id add no row, yet the page still counts
                        // and nowpage still advances, so a page can add fewer rows than it holds.
                        for (int x = 0; x < array.length(); x++) {

                            JSONObject json = (JSONObject) array.get(x);
                            String goodser_id = json.getString("goodser_id");

                            // entries without goods info are skipped
                            if (null == goodser_id || goodser_id.isEmpty()) {

                            } else {
                                OrderBean bean = new OrderBean();
                                bean.setOrder_status(json.getString("status"));
                                bean.setOrder_type("");
                                // Addresses, goods type, extra service, time, price and insurance
                                // come from the nested goodser_data object; id, status, num and
                                // chat come from the entry itself.
                                bean.setOrder_startAddress(json.getJSONObject("goodser_data").getString("start_address"));
                                bean.setOrder_endAddress(json.getJSONObject("goodser_data").getString("end_address"));
                                bean.setOrder_item(json.getJSONObject("goodser_data").getString("goods_type"));
                                bean.setOrder_otherAsk(json.getJSONObject("goodser_data").getString("other_service"));
                                // Times arrive as strings and are parsed to long; a non-numeric
                                // value throws NumberFormatException, which the catch below
                                // handles.
                                bean.setOrder_endTime(ToolUtils.getDateToTime(Long.parseLong(json.getJSONObject("goodser_data").getString("time"))));
                                bean.setOrder_getTime(ToolUtils.getDateToLongTime(Long.parseLong(json.getString("start_time"))));
                                // Round-trips the price through Float, so "12" is shown as "12.0".
                                bean.setOrder_money(String.valueOf(Float.parseFloat(json.getJSONObject("goodser_data").getString("realmoney"))));
                                bean.setOrder_lowYearMouhs(ToolUtils.getDateToYearMouhs(Long.parseLong(json.getJSONObject("goodser_data").getString("time"))));
                                bean.setOrder_number(json.getString("id"));
                                bean.setOrder_num(json.getString("num"));
                                // This kind always gets buy type "3" and car type "10001".
                                bean.setOrder_buy_type("3");
                                bean.setInfo_id(json.getString("goodser_id"));
                                bean.setOrder_baoxian(json.getJSONObject("goodser_data").getString("ins_fee"));
                                bean.setOrder_cartype("10001");
                                bean.setOrder_pid(json.getString("goodser_uid"));

                                String chat = json.getString("chat");
                                String chat_type = json.getString("chat_type");
                                bean.setPl_num(chat_type);
                                bean.setPl_conment(chat);
                                bean.setOrder_name(json.getString("username"));
                                bean.setOrder_face(json.getString("face"));
                                bean.setOrder_kg(json.getString("weight"));
                                bean.setBulk(json.getString("bulk"));

                                if (null == chat_type || chat_type.isEmpty()) {
                                    bean.setOrder_pinajia("1");
                                } else {
                                    bean.setOrder_pinajia("2");
                                }
                                JSONObject comment = json.getJSONObject("comment");
                                String status1 = comment.getString("status");
                                if (status1.isEmpty() || null == status1) {
                                    bean.setOrder_complain("1");
                                } else {
                                    if ("1".equals(status1)) {
                                        bean.setOrder_complain("2");
                                    } else if ("2".equals(status1)) {
                                        bean.setOrder_complain("3");
                                    }
                                }

                                list.add(bean);
                            }


                        }

                        // Page 1 gets a new adapter built with 10001; later pages refresh the
                        // existing one.
                        if (nowpage == 1) {

                            orderAdapter = new MyOrderListViewAdapter(AllOrderListViewActivity.this.context, list, 4, 10001);

                            listview_order_load.setAdapter(orderAdapter);
                        } else {
                            orderAdapter.setBeanData(list);
                        }

                        totalPage = obj.getJSONObject("data").getJSONObject("msg").getInt("pages");

                        nowpage++;
                    } else if (obj.getJSONObject("status").getInt("code") == 10001) {

                        // Shows a toast, calls AppExit, then starts LoginActivity.
                        // FLAG_ACTIVITY_NEW_TASK is needed because the application context is not
                        // an Activity.
                        Toast.makeText(context, "请重新登陆", Toast.LENGTH_SHORT).show();

                        App.getInstance().AppExit();
                        final Intent i =new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getInstance().getApplicationContext().startActivity(i);
                    } else {
                        Toast.makeText(context, obj.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("TAG", "错了？" + e.getMessage());
                    e.printStackTrace();
                }
                // Cleared after success, failure or any parse error, so getData can start again.
                isGetData = false;
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Ends dialog, flag and both indicators without a toast.
                stopDialog(context);
                isGetData = false;
                listview_order_load.onRefreshComplete();
                listview_order_load.onLoadComplete();
            }
        });

    }


    /**
     * Calling this also starts the first request, because getData runs before the view is
     * returned.
     */
    @Override
    public View getView() {
        view = View.inflate(context, R.layout.activity_allorder_listview, null);


        listview_order_load = (CustomListView) view.findViewById(R.id.listview_order_load);
        getData();
        return view;
    }

    /**
     * nowpage is reset even when a request is pending, in which case no new request starts and the
     * pending response is handled as page 1.
     */
    @Override
    public void getData() {
        nowpage = 1;
        if (!isGetData) {
            getAllOrder();
        }
    }


    /**
     * Posts pagenum and type "4" to ORDERS. The status handling matches getShunOrderList, but a
     * network failure also shows a toast.
     */
    private void listMyOrdersNO() {
        isGetData = true;
        String page = "" + nowpage;
        showDialog(context);

        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("pagenum", page);
        params.addBodyParameter("type", "4");
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");


        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.ORDERS, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopDialog(context);
                listview_order_load.onRefreshComplete();
                listview_order_load.onLoadComplete();

                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    if (obj.getJSONObject("status").getInt("code") == 10006) {

                        String string = obj.getJSONObject("status").getString("msg");

                        Toast.makeText(AllOrderListViewActivity.this.context, string, Toast.LENGTH_SHORT).show();

                    }
                    // Only this status fills the list; the other codes are handled in the branches
                    // that follow.
                    if (obj.getJSONObject("status").getInt("code") == 10008) {

                        JSONArray array = obj.getJSONObject("data").getJSONObject("msg").getJSONArray("data");

                        if (nowpage == 1) {

                            list = null;
                        }
                        if (list == null) {

                            list = new ArrayList<OrderBean>();

                        }
                        for (int x = 0; x < array.length(); x++) {
                            OrderBean bean = new OrderBean();
                            JSONObject json = (JSONObject) array.get(x);
                            bean.setOrder_status(json.getString("status"));
                            bean.setOrder_type("");
                            // The end address is first set from raddr_more, then overwritten below
                            // by the first raddr element's addr.
                            bean.setOrder_startAddress(json.getString("laddr"));
                            bean.setOrder_endAddress(json.getString("raddr_more"));

                            bean.setOrder_item(json.getString("goods"));
                            // lastest_time gives the end time, lastest_time_m the pickup time with
                            // a suffix, and take_time the year-month label; each is parsed from a
                            // string.
                            bean.setOrder_endTime(ToolUtils.getDateToTime(Long.parseLong(json.getString("lastest_time"))));
                            bean.setOrder_getTime(ToolUtils.getDateToLongTime(Long.parseLong(json.getString("lastest_time_m"))) + "前取货");
                            bean.setOrder_lowYearMouhs(ToolUtils.getDateToYearMouhs(Long.parseLong(json.getString("take_time"))));
                            bean.setOrder_number(json.getString("id"));

                            // Unlike the other two kinds, buy type, car type, complain and the
                            // status_flag value all come from the server rather than being fixed.
                            bean.setOrder_buy_type(json.getString("buy_type"));
                            bean.setOrder_baoxian(json.getString("baoxian"));

                            bean.setOrder_cartype(json.getString("car_id"));
                            bean.setOrder_complain(json.getString("complain"));
                            bean.setOrder_num(json.getString("num"));

                            bean.setOrder_otherAsk(json.getString("more_request"));
                            bean.setYanchi(json.getString("status_flag"));
                            bean.setOrder_name(json.getString("username"));

                            bean.setOrder_face(json.getString("face"));
                            bean.setOrder_kg(json.getString("weight"));
                            bean.setBulk(json.getString("bulk"));
                            String chat = json.getString("chat");
                            String chat_type = json.getString("chat_type");
                            bean.setPl_num(chat_type);
                            bean.setPl_conment(chat);
                            // When subscription is "2" the offline_money string is used as is;
                            // otherwise realmoney goes through Float, so "8" becomes "8.0".
                            String subscription = json.getString("subscription");
                            if ("2".equals(subscription)) {
                                bean.setOrder_money(json.getString("offline_money"));
                            } else {
                                bean.setOrder_money(String.valueOf(Float.parseFloat(json.getString("realmoney"))));
                            }

                            if (null == chat_type || chat_type.isEmpty()) {
                                bean.setOrder_pinajia("1");
                            } else {
                                bean.setOrder_pinajia("2");
                            }
                            // An empty raddr array makes get(0) throw, and that order and the rest
                            // of the page are dropped.
                            JSONObject raddr = (JSONObject) json.getJSONArray("raddr").get(0);
                            bean.setOrder_endAddress(raddr.getString("addr"));

                            bean.setOrder_pid(json.getString("pid"));
                            JSONArray raddr1 = json.getJSONArray("raddr");
                            ArrayList<OrderBean.OrderStatusBean> statusList = new ArrayList<>();
                            // Each raddr element becomes one OrderStatusBean. Its address joins
                            // addr and addr_more with no separator, so "A" and "B" give "AB".
                            for (int y = 0; y < raddr1.length(); y++) {
                                JSONObject jsonbean = (JSONObject) raddr1.get(y);
                                OrderBean.OrderStatusBean statusBean = new OrderBean.OrderStatusBean();
                                String address = jsonbean.getString("addr") + jsonbean.getString("addr_more");
                                // A missing order_status is only logged and leaves the status
                                // unset, while a missing phone or id still aborts the whole page.
                                try {
                                    String status = jsonbean.getString("order_status");
                                    statusBean.setStatus(status);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                String phone = jsonbean.getString("phone");
                                String id =jsonbean.getString("id");
                                statusBean.setId(id);
                                statusBean.setAddress(address);
                                statusBean.setPhone(phone);
                                statusList.add(statusBean);

                            }
                            bean.setStatusBean(statusList);
                            list.add(bean);
                        }

                        // Page 1 gets a new adapter built with 10000; later pages pass the grown
                        // list to the existing adapter.
                        if (nowpage == 1) {

                            orderAdapter = new MyOrderListViewAdapter(AllOrderListViewActivity.this.context, list, 4, 10000);

                            listview_order_load.setAdapter(orderAdapter);
                        } else {

                            orderAdapter.setBeanData(list);
                        }


                        // The page count is refreshed from every response, so the load-more limit
                        // follows the server's latest value.
                        totalPage = obj.getJSONObject("data").getJSONObject("msg").getInt("pages");

                        nowpage++;
                    } else if (obj.getJSONObject("status").getInt("code") == 10001) {

                        Toast.makeText(AllOrderListViewActivity.this.context, "请重新登陆", Toast.LENGTH_SHORT).show();

                        // Same re-login path as the routed kind: the app exits and LoginActivity
                        // starts in a new task.
                        App.getInstance().AppExit();
                        final Intent i =new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getInstance().getApplicationContext().startActivity(i);
                    } else {
                        Toast.makeText(context, obj.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("TAG", "错了？" + e.getMessage());
                }
                isGetData = false;
            }

            @Override
            public void onFailure(HttpException e, String s) {
                stopDialog(context);
                isGetData = false;
                listview_order_load.onRefreshComplete();
                listview_order_load.onLoadComplete();
                // This is the only fetch that tells the user about a network failure.
                Toast.makeText(AllOrderListViewActivity.this.context, "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
            }
        });

    }


}
