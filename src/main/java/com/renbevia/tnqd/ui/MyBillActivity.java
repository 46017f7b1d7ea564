/*
 * Shows a paged list of bills in two modes, monthly entries and yearly summaries, on one
 * CustomListView whose adapter is swapped when the tab changes. selectorType holds the mode, and
 * the load-more and pull-to-refresh listeners read it to pick which fetch to run. Each mode keeps
 * its own page counter, total page count and accumulated list. A successful fetch rebuilds the
 * list on page 1 or appends to it otherwise, hands it to the adapter, stores the total page count
 * and advances the counter. A status code of 10001 exits the app and opens the login screen.
 */
package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.adapter.BillsAdapter;
import com.renbevia.tnqd.adapter.YearBillsAdapter;
import com.renbevia.tnqd.bean.MouthBillBean;
import com.renbevia.tnqd.bean.YearBillBean;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class MyBillActivity extends TnBaseActivity implements View.OnClickListener {


    @BindView(R.id.tv_month_bill)
    TextView tvMonthBill;
    @BindView(R.id.view_mouth)
    View viewMouth;
    @BindView(R.id.tv_year_bill)
    TextView tvYearBill;
    @BindView(R.id.view_year)
    View viewYear;
    @BindView(R.id.lv_list_view)
    CustomListView mListView;
    @BindView(R.id.rl_year_bill)
    RelativeLayout rlYearBill;
    @BindView(R.id.tv_year_bill_year)
    TextView tvYearBillYear;
    @BindView(R.id.tv_year_bill_money)
    TextView tvYearBillMoney;
    private YearBillsAdapter adapterYear;
    private BillsAdapter adapter;
    /**
     * Holds the next page to request, not the last one loaded. It starts at 1 and rises only after
     * a successful load, so a failed request asks for the same page again.
     */
    private int yearPage = 1;
    private int monthPage = 1;
    /**
     * 1 is the month tab and 2 the year tab; the listeners treat any value other than 2 as month.
     */
    private int selectorType = 1;
    private ArrayList<MouthBillBean> mouthList;
    private ArrayList<YearBillBean> yearList;
    /**
     * Stays 0 until the first successful month response, so a load-more fired before that sees 0 <
     * 1 and reports that there is no more data.
     */
    private int totalMonthPage;
    private int totalYearPage;
    /**
     * Read from the intent; "99" switches the screen to another account's bills instead of the
     * user's own.
     */
    private String type;
    private String id;
    private String name;
    /**
     * Sent as mill_month. It is empty by default and is changed only through getMouthBillData.
     */
    private String mouth="";
    @BindView(R.id.iv_head_account)
    ImageView iv_head_account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bills);
        ButterKnife.bind(this);
        initBackBtn();

        mouthList = new ArrayList<>();
        yearList = new ArrayList<>();

        type = getIntent().getStringExtra("type");
        name = getIntent().getStringExtra("name");
        // In the "99" case the name becomes the title, the head icon is shown and the id extra is
        // sent as other_uid; otherwise other_uid is sent as an empty string.
        if ("99".equals(type)){
            setTitle(name);
            iv_head_account.setVisibility(View.VISIBLE);
            id = getIntent().getStringExtra("id");
        }else{
            setTitle("我的账单");
            id = "";
        }

        findView();
    }

    private void findView() {


        //得到listview的展示数据 默认 展示月账单
        adapter = new BillsAdapter(this,new ArrayList<MouthBillBean>());
        // Both adapters are created up front with empty lists, so switching tabs only swaps the
        // adapter on the list view.
        adapterYear = new YearBillsAdapter(this,new ArrayList<YearBillBean>());
        mListView.setAdapter(adapter);




        //得到月账单的信息
        getMouthBill(mouth);

        mListView.setonLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoad() {

                // Example: after year page 3 loads with pages = 3, yearPage is 4, so 3 < 4 and the
                // toast shows instead of a request. Both completion calls are still made so the
                // list leaves its loading and refreshing states.
                if (selectorType == 2){
                    //需要刷新的时候
                    if (totalYearPage < yearPage){
                        Toast.makeText(getApplicationContext(),"已经没有更多数据了",Toast.LENGTH_SHORT).show();
                        mListView.onLoadComplete();
                        mListView.onRefreshComplete();

                    }else{
                        getYearBill();
                    }
                }else{
                    //需要刷新的时候
                    if (totalMonthPage < monthPage){
                        Toast.makeText(getApplicationContext(),"已经没有更多数据了",Toast.LENGTH_SHORT).show();
                        mListView.onLoadComplete();
                        mListView.onRefreshComplete();

                    }else{
                        getMouthBill(mouth);
                    }
                }


            }
        });
        mListView.setonRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (selectorType == 2){
                    // Going back to page 1 makes the success handler replace the accumulated list
                    // rather than append to it.
                    yearPage = 1;
                    getYearBill();
                }else{
                    monthPage = 1;
                    getMouthBill(mouth);
                }
            }
        });


    }


    @Override
    @OnClick({R.id.tv_month_bill, R.id.tv_year_bill,R.id.iv_head_account})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_month_bill: {
                tvMonthBill.setTextColor(getResources().getColor(R.color.yellow));
                tvYearBill.setTextColor(getResources().getColor(R.color.text_cc));
                viewMouth.setVisibility(View.VISIBLE);
                viewYear.setVisibility(View.GONE);
                // Switching tabs resets the page so the month list is rebuilt from page 1; the
                // current mouth filter is kept.
                selectorType = 1;
                monthPage=1;
                rlYearBill.setVisibility(View.GONE);
                mListView.setAdapter(adapter);
                // Month entries get no divider and year rows a 5dp divider, converted to pixels by
                // ToolUtils.dip2px.
                mListView.setDividerHeight(ToolUtils.dip2px(this,0));
                getMouthBill(mouth);


            }
            break;
            case R.id.tv_year_bill:
                tvMonthBill.setTextColor(getResources().getColor(R.color.text_cc));
                tvYearBill.setTextColor(getResources().getColor(R.color.yellow));

                viewMouth.setVisibility(View.GONE);
                viewYear.setVisibility(View.VISIBLE);

                selectorType = 2;

                yearPage=1;
                rlYearBill.setVisibility(View.VISIBLE);
                mListView.setAdapter(adapterYear);
                mListView.setDividerHeight(ToolUtils.dip2px(this,5));
                getYearBill();
                break;


            case R.id.iv_head_account:

                //查看用户详情
                Intent intent = new Intent(MyBillActivity.this, ShipperInfoActivity.class);
                // id and name come from the launching intent; outside the "99" case, id is empty.
                intent.putExtra("id", id);
                intent.putExtra("name", name);
                startActivity(intent);

                break;
        }
    }


    /**
     * 负责 获取月账单
     */
    private void getMouthBill(final String mouth){
        // The page sent is the current monthPage. The mouth parameter shadows the field of the
        // same name, and it is the value sent as the filter.
        String page = monthPage+"";

        // Each request shows the dialog and both callbacks stop it. Success stops it before
        // parsing, so a parse error still closes it.
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("page", page);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("pagesize", "10");
        params.addBodyParameter("other_uid", id);
        params.addBodyParameter("mill_month", mouth);


        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.MOUTH_BILL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    stopDialog();
                    mListView.onLoadComplete();
                    mListView.onRefreshComplete();
                    JSONObject obj = new JSONObject(responseInfo.result);
                    // The success code is compared as a string, while 10001 is read as an int
                    // below. Any other code shows the server's status msg.
                    if ("10008".equals(obj.getJSONObject("status").getString("code"))) {
                        // Response shape: data.msg.data is an array of groups, and each group has
                        // a money_total and a mill_list of entries.
                        JSONArray dataObj = obj.getJSONObject("data").getJSONObject("msg").getJSONArray("data");

                        // Page 1 starts a new list and later pages append to the current one, so
                        // the adapter gets the whole accumulated list each time.
                        if (monthPage==1){
                            mouthList = new ArrayList<>();
                        }
                        for (int x = 0; x < dataObj.length(); x++) {

                            JSONObject jsonObject = (JSONObject) dataObj.get(x);
                            JSONArray mill_list = jsonObject.getJSONArray("mill_list");
                            for (int y = 0; y < mill_list.length(); y++) {
                                JSONObject jsonBean = (JSONObject) mill_list.get(y);
                                MouthBillBean bean = new MouthBillBean();
                                bean.setData(jsonBean.getString("date"));
                                bean.setTime(jsonBean.getString("time"));
                                // The total is taken from the enclosing group, so every entry in
                                // one group carries the same total money.
                                bean.setTotal_momey(jsonObject.getString("money_total"));
                                bean.setMoney(jsonBean.getString("money"));
                                bean.setDesc(jsonBean.getString("desc"));
                                bean.setType(jsonBean.getString("type"));

                                mouthList.add(bean);
                            }
                        }

                        mouthInit(mouthList);

                        // pages is read after the list is shown. If it is missing, the exception
                        // is caught and monthPage does not advance.
                        totalMonthPage = obj.getJSONObject("data").getJSONObject("msg").getInt("pages");
                        monthPage++;
                    }else if(obj.getJSONObject("status").getInt("code")==10001){
                        Toast.makeText(getApplicationContext(),"请重新登陆",Toast.LENGTH_SHORT).show();
                        // The login screen is started from the application context, which needs
                        // FLAG_ACTIVITY_NEW_TASK because that context has no activity task of its
                        // own.
                        App.getInstance().AppExit();
                        Intent i = new Intent(App.getInstance().getApplicationContext(),LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getInstance().getApplicationContext().startActivity(i);

                    } else {
                        Toast.makeText(getApplicationContext(),obj.getJSONObject("status").getString("msg"),Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception e) {
                    // A parse error or missing key is only logged; the list keeps whatever it
                    // showed before.
                    Log.e("TAG", "错了？" + e.getMessage());
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Failure clears both list states and the dialog but leaves monthPage as it was,
                // so the next load asks for the same page.
                mListView.onRefreshComplete();
                mListView.onLoadComplete();
                stopDialog();
                Toast.makeText(MyBillActivity.this,"网络请求失败，请重试！",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取年账单
     */
    private void getYearBill(){
        String page = yearPage+"";

        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("page", page);
        // type "2" asks for the yearly bill. Unlike the month request, no mill_month is sent.
        params.addBodyParameter("type", "2");
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("pagesize", "10");
        params.addBodyParameter("other_uid", id);



        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.YEAR_BILL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    stopDialog();
                    mListView.onLoadComplete();
                    mListView.onRefreshComplete();
                    JSONObject obj = new JSONObject(responseInfo.result);
                    if ("10008".equals(obj.getJSONObject("status").getString("code"))) {
                        // Here data.msg.data is a single object holding the year, its money_total
                        // and a mill_list of per-month rows.
                        JSONObject dataObj = obj.getJSONObject("data").getJSONObject("msg").getJSONObject("data");
                        JSONArray data = dataObj.getJSONArray("mill_list");

                        String money_total = dataObj.getString("money_total");
                        String year = dataObj.getString("year");
                        // Fills the header above the list, for example money_total "1200" becomes
                        // the income label ¥1200. The header is rewritten on every successful
                        // page.
                        tvYearBillMoney.setText("收入：¥"+money_total+"元");
                        tvYearBillYear.setText(year+"年");


                        // Same rule as the month list: page 1 replaces yearList and later pages
                        // append to it.
                        if (yearPage==1){
                            yearList = new ArrayList<>();
                        }
                        for (int x = 0; x < data.length(); x++) {

                            JSONObject jsonBean = (JSONObject) data.get(x);
                            YearBillBean bean = new YearBillBean();
                            bean.setMoney(jsonBean.getString("money"));
                            bean.setOrder_num(jsonBean.getString("order_num"));
                            bean.setMouth(jsonBean.getString("month"));
                            bean.setCash_num(jsonBean.getString("cash_num"));


                            yearList.add(bean);
                        }

                        YearInit(yearList);


                        // If pages is missing, the catch below runs and yearPage stays the same,
                        // so the next load repeats this page.
                        totalYearPage = obj.getJSONObject("data").getJSONObject("msg").getInt("pages");
                        yearPage++;
                    }else if(obj.getJSONObject("status").getInt("code")==10001){
                        Toast.makeText(getApplicationContext(),"请重新登陆",Toast.LENGTH_SHORT).show();
                        App.getInstance().AppExit();
                        Intent i = new Intent(App.getInstance().getApplicationContext(),LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getInstance().getApplicationContext().startActivity(i);

                    } else {
                        Toast.makeText(getApplicationContext(),obj.getJSONObject("status").getString("msg"),Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception e) {
                    Log.e("TAG", "错了？" + e.getMessage());
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mListView.onRefreshComplete();
                mListView.onLoadComplete();
                stopDialog();
                Toast.makeText(MyBillActivity.this,"网络请求失败，请重试！",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 展示年账单的数据
     * @param yearList
     */
    private void YearInit(ArrayList<YearBillBean> yearList) {
        // notifyDataSetChanged makes the list redraw. The same list instance can come back on
        // later pages after more rows are appended to it.
        adapterYear.setData(yearList);
        adapterYear.notifyDataSetChanged();
    }

    /**
     * 展示月账单的数据
     * @param list
     */
    private void mouthInit(ArrayList<MouthBillBean> list) {
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }



    /**
     * Lets a month be chosen from outside this class's click handling. It puts the screen in month
     * mode exactly as the month tab does, stores s as the filter and fetches page 1 for it.
     */
    public void getMouthBillData(String s) {
        tvMonthBill.setTextColor(getResources().getColor(R.color.yellow));
        tvYearBill.setTextColor(getResources().getColor(R.color.text_cc));
        viewMouth.setVisibility(View.VISIBLE);
        viewYear.setVisibility(View.GONE);
        selectorType = 1;
        monthPage=1;
        rlYearBill.setVisibility(View.GONE);
        mListView.setAdapter(adapter);
        mListView.setDividerHeight(ToolUtils.dip2px(this,0));
        mouth = s;
        getMouthBill(mouth);
    }
}
