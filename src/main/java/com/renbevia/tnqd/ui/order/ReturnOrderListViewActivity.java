/*
 * Shows a paged list of return orders with pull-to-refresh and load-more, fetched from the orders
 * endpoint with a fixed type of 5. getView inflates the layout and finds the CustomListView, and
 * it must run before getData or getAllOrder, because both use that list view. getAllOrder installs
 * an empty adapter, sends the first request and wires the load and refresh listeners, which both
 * call listMyOrdersNO. The asynchronous success callback turns the response into OrderBean rows.
 * The listeners and the callback share nowpage, totalPage, list and orderAdapter.
 */
package com.renbevia.tnqd.ui.order;

import android.content.Context;
import android.content.Intent;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Built directly from a context and a page type rather than launched by an intent; showDialog and
 * stopDialog come from BaseOrderActivity.
 */
public class ReturnOrderListViewActivity extends BaseOrderActivity {

    private View view;
    private Context context;
    private MyOrderListViewAdapter orderAdapter;
    /**
     * Holds the beans gathered across every page loaded so far; it is thrown away when a page-1
     * response arrives.
     */
    private List<OrderBean> list;
    /**
     * The 1-based number of the next page to request. It goes up only after a page parses
     * successfully and is reset to 1 by getData and by refresh.
     */
    private int nowpage = 1;
    /**
     * Set from the last response's "pages" value; it stays 0 until the first success, so a load
     * before then only shows the no-more-data toast.
     */
    private int totalPage;
    private int orderType;

    private CustomListView listview_order_load;

    public ReturnOrderListViewActivity(Context mContext, int pageType) {
        super();
        this.context = mContext;
        this.orderType = pageType;
    }

    @Override
    public void getAllOrder() {
        // A placeholder empty adapter so the list can render before the first response; once page
        // 1 arrives it is replaced by a new adapter.
        orderAdapter = new MyOrderListViewAdapter(context, new ArrayList<OrderBean>(), 4, 10002);
        listview_order_load.setAdapter(orderAdapter);

        listMyOrdersNO();
        listview_order_load.setonLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Example: after page 3 of 3 loads, nowpage is 4, so 4 <= 3 fails, and the toast
                // shows and the footer closes without a request.
                if (nowpage <= totalPage) {
                    listMyOrdersNO();
                } else {
                    Toast.makeText(context, "已经没有更多数据了", 0).show();
                    listview_order_load.onLoadComplete();
                }

            }
        });

        listview_order_load.setonRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (orderAdapter != null) {
                    // Clears the visible rows at once; the stored list itself is discarded when
                    // the page-1 response comes back.
                    orderAdapter.setBeanData(new ArrayList<OrderBean>());
                }
                nowpage = 1;

                listMyOrdersNO();
            }
        });
    }

    @Override
    public void getData() {
        // Reset before getAllOrder so its first request asks for page 1.
        this.nowpage = 1;

        getAllOrder();
    }

    @Override
    public View getView() {
        // This must run before getData, since getAllOrder dereferences listview_order_load.
        view = View.inflate(context, R.layout.activity_allorder_listview, null);
        listview_order_load = (CustomListView)view.findViewById(R.id.listview_order_load);
        return view;
    }

    // Loads the next page of return orders (type 5) and appends them to the list
    private void listMyOrdersNO() {
        String page = nowpage + "";
        showDialog(context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("pagenum", page);
        params.addBodyParameter("type", "5");
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.ORDERS, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    // Both indicators are closed whichever gesture started the request, and this
                    // happens before parsing so a parse error cannot leave them spinning.
                    listview_order_load.onRefreshComplete();
                    listview_order_load.onLoadComplete();
                    stopDialog(context);
                    JSONObject obj = new JSONObject(responseInfo.result);
                    // Code 10006 only shows the server's message; the checks below still run on
                    // the same status code.
                    if (obj.getJSONObject("status").getInt("code") == 10006) {
                        String msg = obj.getJSONObject("status").getString("msg");
                        Toast.makeText(context, msg, 0).show();
                    }
                    if (obj.getJSONObject("status").getInt("code") == 10008) {
                        JSONArray array = obj.getJSONObject("data").getJSONObject("msg").getJSONArray("data");
                        // A page-1 response drops earlier rows, so a refresh replaces the list
                        // instead of adding to it.
                        if (nowpage == 1) {
                            list = null;
                        }
                        if (list == null) {
                            list = new ArrayList<OrderBean>();
                        }
                        for (int x = 0; x < array.length(); x++) {
                            OrderBean bean = new OrderBean();
                            JSONObject json = (JSONObject)array.get(x);
                            bean.setOrder_status(json.getString("status"));
                            bean.setOrder_type("");
                            bean.setOrder_startAddress(json.getString("laddr"));
                            // This end address is overwritten further down by the first element of
                            // the raddr array.
                            bean.setOrder_endAddress(json.getString("raddr_more"));
                            bean.setOrder_item(json.getString("goods"));
                            bean.setOrder_endTime(ToolUtils.getDateToTime(Long.parseLong(json.getString("lastest_time"))));
                            bean.setOrder_getTime(ToolUtils.getDateToLongTime(Long.parseLong(json.getString("lastest_time_m"))) + "前取货");
                            // This value is replaced below, depending on the subscription field.
                            bean.setOrder_money(String.valueOf(Float.parseFloat(json.getString("realmoney"))));
                            bean.setOrder_lowYearMouhs(ToolUtils.getDateToYearMouhs(Long.parseLong(json.getString("take_time"))));
                            bean.setOrder_number(json.getString("id"));
                            bean.setOrder_buy_type(json.getString("buy_type"));
                            bean.setOrder_baoxian(json.getString("baoxian"));
                            bean.setOrder_cartype(json.getString("car_id"));
                            bean.setOrder_complain(json.getString("complain"));
                            bean.setOrder_pinajia(json.getString("comment"));
                            bean.setOrder_num(json.getString("num"));
                            // An empty raddr array throws here; the catch below then skips the
                            // rest of the page, and nowpage stays as it was.
                            bean.setOrder_endAddress(((JSONObject)json.getJSONArray("raddr").get(0)).getString("addr"));
                            bean.setOrder_pid(json.getString("pid"));
                            bean.setOrder_otherAsk(json.getString("more_request"));
                            bean.setYanchi(json.getString("status_flag"));
                            String chat = json.getString("chat");
                            String chat_type = json.getString("chat_type");
                            bean.setPl_num(chat_type);
                            bean.setPl_conment(chat);
                            bean.setOrder_name(json.getString("username"));
                            bean.setOrder_face(json.getString("face"));
                            bean.setOrder_kg(json.getString("weight"));
                            bean.setBulk(json.getString("bulk"));
                            String subscription = json.getString("subscription");
                            // When subscription is "2", offline_money is used as sent; otherwise
                            // realmoney is parsed as a float, so "12" becomes "12.0".
                            if ("2".equals(subscription)) {
                                bean.setOrder_money(json.getString("offline_money"));
                            } else {
                                bean.setOrder_money(String.valueOf(Float.parseFloat(json.getString("realmoney"))));
                            }

                            // This replaces the comment value set above: "2" when chat_type is
                            // non-empty, "1" when it is empty.
                            if (null != chat_type && !chat_type.isEmpty()) {
                                bean.setOrder_pinajia("2");
                            } else {
                                bean.setOrder_pinajia("1");
                            }
                            list.add(bean);
                        }
                        // Page 1 gets a fresh adapter bound to the new list; later pages hand the
                        // same, grown list to the existing adapter and notify it.
                        if (nowpage == 1) {
                            orderAdapter = new MyOrderListViewAdapter(context, list, 5, 10000);
                            listview_order_load.setAdapter(orderAdapter);
                        } else {
                            orderAdapter.setBeanData(list);
                            orderAdapter.notifyDataSetChanged();
                        }
                        // totalPage is refreshed on each page, and nowpage advances only after
                        // every row has parsed, so a failed page is requested again on the next
                        // load.
                        totalPage = obj.getJSONObject("data").getJSONObject("msg").getInt("pages");
                        nowpage++;
                    } else if (obj.getJSONObject("status").getInt("code") == 10001) {
                        Toast.makeText(context, "请重新登陆", 0).show();
                        App.getInstance().AppExit();
                        Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getInstance().getApplicationContext().startActivity(i);
                    }
                } catch (Exception e) {
                    // Any JSON, parse or lookup failure ends here, with only a stack trace and no
                    // change to nowpage or the list.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Closes the dialog and both indicators; nowpage is unchanged, so the next load or
                // refresh asks for the same page.
                stopDialog(context);
                listview_order_load.onRefreshComplete();
                listview_order_load.onLoadComplete();
                Toast.makeText(context, "获取数据失败,请检查你的网络", 0).show();
            }
        });

    }

}
