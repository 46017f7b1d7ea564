/*
 * Shows an enterprise user's child accounts in a paged list with pull-to-refresh, a popup filter
 * by service type, and a button that opens AddChildAccountActivity. onCreate starts two POST
 * requests. One appends service names to serviceList after the fixed "全部" entry. The other loads
 * page nowpage, ten accounts at a time, into list. Each successful page either restarts list (page
 * 1) or appends to it, then shows either all of list or only the entries whose service matches
 * tv_parent_service, and advances nowpage. EventBus events remove deleted accounts and reload page
 * 1 after an audit. The activity is registered from onCreate until onDestroy.
 */
package com.renbevia.tnqd.ui.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.adapter.ChildAccountListViewAdapter;
import com.renbevia.tnqd.adapter.RegisterCarSelectAdapter;
import com.renbevia.tnqd.bean.ChildUserBean;
import com.renbevia.tnqd.eventbus.AuditChildUserBack;
import com.renbevia.tnqd.eventbus.DeleteChildUserRefreshBack;
import com.renbevia.tnqd.ui.TnBaseActivity;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.ToolUtils;
import com.renbevia.tnqd.util.UserType;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorlavik.mylib.listview.CustomListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理子账户
 */
public class ManageChildAccountActivity extends TnBaseActivity {
    /**
     * All accounts loaded so far across pages. The filtered subset is always rebuilt from this
     * list.
     */
    private ArrayList<ChildUserBean> list;
    private ChildAccountListViewAdapter childAccountListViewAdapter;
    @BindView(R.id.tv_add_account)
    TextView tvAddAccount;
    @BindView(R.id.listview_add_account)
    CustomListView listviewAddAccount;
    @BindView(R.id.rl_parent)
    RelativeLayout rl_parent;
    /**
     * Total page count from the last successful response. It stays 0 until the first response
     * arrives, so a load-more before then only shows the no-more-data toast.
     */
    private int pages;
    /**
     * Next page to request, counted from 1. Refresh and audit events set it back to 1, and each
     * successful page load increments it.
     */
    private int nowpage = 1;
    private PopupWindow po;// 服务类型下拉列表框
    private ListView popListView;// 服务类型列表
    @BindView(R.id.tv_parent_service)
    TextView tv_parent_service;
    /**
     * Filter choices. Index 0 is always "全部", which shows everything; later entries are service
     * names from the server.
     */
    private ArrayList<String> serviceList;
    /**
     * The accounts from list whose service equals the chosen name. It is rebuilt on each filter
     * pick and on each page load after the first.
     */
    private ArrayList<ChildUserBean> selectorServiceList;
    private int loginUser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_addchild_account);
        // Binding must happen before rl_parent or listviewAddAccount is used just below.
        ButterKnife.bind(this);
        // Registering here lets the onEventMainThread handlers below receive events.
        EventBus.getDefault().register(this);
        setIndexTable();
        loginUser =  LocalParameter.getInstance().getLoginUserType();
        // 这两类登录用户不显示服务类型筛选
        if (loginUser == UserType.FIRM_ADMIN || loginUser == UserType.ZHUAN_ADMIN ){
            rl_parent.setVisibility(View.GONE);
        }
        serviceList =new ArrayList<>();
        selectorServiceList =new ArrayList<>();
        serviceList.add("全部");
        list = new ArrayList<>();
        listviewAddAccount.setonLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Example: after page 2 of 3 succeeds, nowpage is 3, and 3 <= 3 requests page 3.
                // Once that succeeds, nowpage is 4 and further loads only show the toast.
                if (nowpage <= pages) {
                    getChildAccountData();
                } else {
                    Toast.makeText(ManageChildAccountActivity.this, "已经没有更多数据了", Toast.LENGTH_SHORT).show();
                    // No request will report back, so both loading indicators are stopped here.
                    listviewAddAccount.onLoadComplete();
                    listviewAddAccount.onRefreshComplete();
                }

            }
        });
        listviewAddAccount.setonRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and resets the label to show-all, because page 1
                // rebuilds the adapter over the unfiltered list.
                nowpage =1;
                tv_parent_service.setText("全部");
                getChildAccountData();
            }
        });
        // Both requests run at the same time, and each one shows and stops the dialog on its own.
        getServiceType();
        getChildAccountData();

    }

    public void onEventMainThread(DeleteChildUserRefreshBack deleteChildUserRefreshBack) {
        // posstion indexes the adapter's current data, which may be the filtered subset. The item
        // is therefore fetched first and removed from list by object, not by index.
        int posstion = deleteChildUserRefreshBack.getPosstion();

        Object deleted = childAccountListViewAdapter.getItem(posstion); // 筛选后 posstion 是筛选列表的下标，全部列表也要删掉它
        childAccountListViewAdapter.deleteData(posstion);
        list.remove(deleted);
    }

    public void onEventMainThread(AuditChildUserBack auditChildUserBack) {
        // An audit may change any account, so the whole list reloads from page 1.
        nowpage =1;
        getChildAccountData();
    }

    /**
     * 获取子账户列表
     */
    private void getChildAccountData() {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        // Pages count from 1, with a fixed size of 10 items.
        params.addBodyParameter("page", String.valueOf(nowpage));
        params.addBodyParameter("pagesize", "10");

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.CHILD_LIST, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopDialog();
                listviewAddAccount.onLoadComplete();
                listviewAddAccount.onRefreshComplete();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("status");
                    String code = jsonObject1.getString("code");

                    // Any other code only shows the server's status message, and list and nowpage
                    // stay as they were.
                    if ("10008".equals(code)) {
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONObject("msg").getJSONArray("data");
                        // Page 1 discards the old list and starts a new one, so a refresh replaces
                        // the items instead of appending to them.
                        if (nowpage == 1) {
                            list = null;
                        }
                        if (list == null) {
                            list = new ArrayList<ChildUserBean>();
                        }
                        ChildUserBean childUserBean;
                        for (int x = 0; x < jsonArray.length(); x++) {
                            JSONObject jsonObject5 = (JSONObject) jsonArray.get(x);
                            childUserBean = new ChildUserBean();
                            childUserBean.setCarName(jsonObject5.getString("car_id"));
                            childUserBean.setVerify(jsonObject5.getString("is_verify"));
                            childUserBean.setFace(jsonObject5.getString("face"));
                            childUserBean.setPhone(jsonObject5.getString("phone"));
                            childUserBean.setService(jsonObject5.getString("service"));
                            childUserBean.setUserName(jsonObject5.getString("realname"));
                            childUserBean.setId(jsonObject5.getString("uid"));

                            list.add(childUserBean);


                        }
                        // Page 1 builds a new adapter over list and shows everything. Later pages
                        // reapply whatever filter tv_parent_service currently names.
                        if (nowpage == 1) {
                            childAccountListViewAdapter = new ChildAccountListViewAdapter(ManageChildAccountActivity.this, list);
                            listviewAddAccount.setAdapter(childAccountListViewAdapter);
                        } else {
                            String selctorService = tv_parent_service.getText().toString();
                            // An index above 0 means a real service is chosen. For example, with
                            // ["全部","A","B"] the label "B" gives 2, so the view is filtered. "全部",
                            // or a label not in serviceList, shows the whole list.
                            if (serviceList.indexOf(selctorService) > 0) {
                                selectorServiceList = new ArrayList<>();
                                for (ChildUserBean bean : list) {
                                    if (selctorService.equals(bean.getService())) {
                                        selectorServiceList.add(bean);
                                    }
                                }
                                childAccountListViewAdapter.setData(selectorServiceList);
                            } else {
                                childAccountListViewAdapter.setData(list);
                            }
                        }


                        //总页数，用于判断是否还有更多数据
                        pages = jsonObject.getJSONObject("data").getJSONObject("msg").getInt("pages");

                        // The page advances only after every step above parses. A JSONException
                        // leaves nowpage as it was, so the next load asks for the same page again.
                        nowpage++;
                    } else {
                        Toast.makeText(ManageChildAccountActivity.this, jsonObject.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    // Parse errors are only logged; the loading indicators were already stopped at
                    // the top of onSuccess.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                stopDialog();
                // Stopping both indicators on failure lets the user pull again, and nowpage is
                // unchanged, so the same page is retried.
                listviewAddAccount.onLoadComplete();
                listviewAddAccount.onRefreshComplete();
                Toast.makeText(ManageChildAccountActivity.this, " 网络请求失败，请重试！", Toast.LENGTH_SHORT).show();


            }
        });
    }

    @OnClick(R.id.tv_add_account)
    public void onClicl(View view) {
        // Nothing reloads this list on return, because onResume only calls super.
        Intent intent = new Intent(this, AddChildAccountActivity.class);
        startActivity(intent);
    }

    /**
     * 选择服务类型
     */
    @OnClick(R.id.rl_parent)
    public void onClick(View view) {
        // A new ListView and PopupWindow are built on every click, over whatever serviceList holds
        // at that moment.
        popListView = new ListView(this);
        popListView.setVerticalScrollBarEnabled(false);
        RegisterCarSelectAdapter adapter = new RegisterCarSelectAdapter(this, serviceList);
        popListView.setAdapter(adapter);
        po = new PopupWindow(this);
        // 设置显示的内容为ListView
        po.setContentView(popListView);
        // 下拉框宽度为服务类型栏宽度加40dp
        po.setWidth(tv_parent_service.getWidth() + ToolUtils.dip2px(this, 40));
        // 框的高度设置为自适应
        po.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        po.setFocusable(true);
        // The popup opens below tv_parent_service, shifted 5dp to the left, and is 40dp wider than
        // the label.
        po.showAsDropDown(tv_parent_service, -ToolUtils.dip2px(this, 5), 0);

        // 设置ListView的条目点击监听
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed and dropped so the next click builds a fresh one.
                if (po != null && po.isShowing()) {

                    po.dismiss();
                    po = null;
                    popListView = null;

                }
                selectorServiceList =null;
                selectorServiceList =new ArrayList<>();
                // position indexes serviceList directly, because the popup's adapter was built
                // over that list.
                String selctorService = serviceList.get(position);
                tv_parent_service.setText(selctorService);
                // The adapter exists only after the first successful page load. Before that, a
                // pick only changes the label.
                if (childAccountListViewAdapter != null) {

                    // "全部" shows list as it is; any other name keeps only the accounts whose
                    // service equals it exactly.
                    if ("全部".equals(selctorService)) {

                        childAccountListViewAdapter.setData(list);
                    } else {
                        for (ChildUserBean childUserBean: list){
                            if (selctorService.equals(childUserBean.getService())){
                                selectorServiceList.add(childUserBean);
                            }
                            childAccountListViewAdapter.setData(selectorServiceList);
                        }
                    }


                }
            }
        });
    }

    /**
     * 获取服务类型列表
     */
    private void getServiceType() {
        // Fetches the service names that fill the filter popup.
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.GET_SERVICE, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("status");
                    String code = jsonObject1.getString("code");

                    if ("10008".equals(code)) {
                        JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = jsonObject2.getJSONArray("msg");
                        for (int x = 0; x < jsonArray.length(); x++) {
                            JSONObject jsonObject3 = (JSONObject) jsonArray.get(x);
                            // Each name is appended after "全部", so index 0 stays the show-all
                            // choice.
                            serviceList.add(jsonObject3.getString("name"));

                        }
                        // Sets the label to serviceList's first entry, "全部".
                        tv_parent_service.setText(serviceList.get(0));
                    } else {


                        Toast.makeText(ManageChildAccountActivity.this, jsonObject.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(HttpException e, String s) {
                stopDialog();
                Toast.makeText(ManageChildAccountActivity.this, "网络请求失败，请重试！", Toast.LENGTH_SHORT).show();


            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the destroyed activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


}
