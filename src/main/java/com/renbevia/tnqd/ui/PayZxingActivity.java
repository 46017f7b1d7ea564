/*
 * Shows a summary of one order passed in through the intent and loads a web payment page for it in
 * an embedded WebView. onCreate reads the "type" extra, which sets the title, chooses whether the
 * fixed amount or the editable amount row is shown, and decides whether the page loads at once.
 * For type "2" the amount comes from the input field when the button is pressed. For the other
 * types it comes from the order itself. Both paths convert the amount to hundredths before adding
 * it to the query string.
 */
package com.renbevia.tnqd.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.bean.OrderBean;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.ToolUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class PayZxingActivity extends TnBaseActivity {

    @BindView(R.id.web)
    WebView web;
    @BindView(R.id.tv_item_order_address)
    TextView tv_item_order_address;
    @BindView(R.id.tv_item_order_product)
    TextView tv_item_order_product;
    @BindView(R.id.tv_item_order_timedata)
    TextView tv_item_order_timedata;
    @BindView(R.id.tv_item_order_size)
    TextView tv_item_order_size;
    @BindView(R.id.iv_item_order_type)
    ImageView iv_item_order_type;
    @BindView(R.id.tv_item_order_money)
    TextView tv_item_order_money;
    @BindView(R.id.tv_order_item_transport)
    TextView tv_order_item_transport;
    @BindView(R.id.iv_payzing_icon)
    ImageView iv_payzing_icon;
    @BindView(R.id.rl_yunfei)
    RelativeLayout rl_yunfei;
    @BindView(R.id.et_pay_money)
    EditText et_pay_money;
    @BindView(R.id.btn_pay_get_zxing)
    Button btn_pay_get_zxing;
    /**
     * Order read from the "bean" extra in onCreate; every later method reads from it.
     */
    private OrderBean bean;
    /**
     * Value of the "type" extra, also sent unchanged as money_type in the payment URL.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zing_pay);
        initBackBtn();
        ButterKnife.bind(this);

        //收到的是种类
        type = getIntent().getStringExtra("type");
        // Types "1" and "3" show the order's fixed amount and hide rl_yunfei; "2" does the reverse
        // so an amount can be typed in. Any other value sets no title and keeps the layout's
        // default visibility.
        if ("1".equals(type)) {
            setTitle("代收货款: ");
            rl_yunfei.setVisibility(View.GONE);
            tv_item_order_money.setVisibility(View.VISIBLE);
        } else if ("2".equals(type)) {
            setTitle("收运费: ");
            rl_yunfei.setVisibility(View.VISIBLE);
            tv_item_order_money.setVisibility(View.GONE);
        } else if ("3".equals(type)) {
            setTitle("代收运费: ");
            rl_yunfei.setVisibility(View.GONE);
            tv_item_order_money.setVisibility(View.VISIBLE);
        }
        // Scripts run and links stay inside this WebView, because JavaScript is enabled and a
        // plain WebViewClient is set.
        web.setWebChromeClient(new WebChromeClient());
        web.setWebViewClient(new WebViewClient());
        web.getSettings().setJavaScriptEnabled(true);
        bean = (OrderBean) getIntent().getSerializableExtra("bean");
        // An empty order amount only shows an error toast. The page is not loaded and setData is
        // skipped, so the summary stays unfilled.
        if (bean.getOrder_money().isEmpty()) {
            Toast.makeText(this, "数据错误，请重试", Toast.LENGTH_SHORT).show();
        } else {
            if (!"2".equals(type)) {

                String order_money = bean.getOrder_money();
                // Amount in hundredths, rounded half up: "12.345" becomes 1234.5 after the point
                // shift, then 1235.
                int money = new BigDecimal(order_money).movePointRight(2).setScale(0, RoundingMode.HALF_UP).intValue();
                web.loadUrl(" https://api.payapp.example/wechat_pay/native.php?order_id="
                        + bean.getOrder_num()
                        + "&num="
                        + bean.getOrder_number()
                        + "&money=" + money
                        + "&uid=" + LocalParameter.getInstance().getUid()
                        + "&money_type=" + type);
            }
            // Runs for every type, including "2", where no page has been loaded yet.
            setData();
        }
    }

    @OnClick(R.id.btn_pay_get_zxing)
    public void onClick(View v) {
        // Whitespace is trimmed, and an empty field makes the press do nothing.
        String order_money = et_pay_money.getText().toString().trim();
        if (!order_money.isEmpty()) {
            int money;
            // BigDecimal rejects text that is not a decimal number with NumberFormatException,
            // which becomes a toast instead of a page load.
            try {
                money = new BigDecimal(order_money).movePointRight(2).setScale(0, RoundingMode.HALF_UP).intValue();
            } catch (NumberFormatException e) {
                Toast.makeText(this, "数据错误，请重试", Toast.LENGTH_SHORT).show();
                return;
            }
            // Same query as in onCreate but with the typed amount; each press reloads the page
            // with the current value.
            web.loadUrl(" https://api.payapp.example/wechat_pay/native.php?order_id="
                    + bean.getOrder_num()
                    + "&num="
                    + bean.getOrder_number()
                    + "&money=" + money
                    + "&uid=" + LocalParameter.getInstance().getUid()
                    + "&money_type=" + type);
        }
    }

    private void setData() {
        String startAddress = bean.getOrder_startAddress();
        String endAddress = bean.getOrder_endAddress();
        // Addresses longer than 8 characters are cut to their first 8 plus "...", so "ABCDEFGHIJ"
        // shows as "ABCDEFGH...".
        if (startAddress.length() > 8) {
            startAddress = startAddress.substring(0, 8) + "...";
        }
        if (endAddress.length() > 8) {
            endAddress = endAddress.substring(0, 8) + "...";
        }
        //显示重量和方数
        if (!bean.getOrder_kg().isEmpty() || !bean.getBulk().isEmpty()) {
            // Set when either the weight or the volume is present, so one of them may show blank
            // before its unit.
            tv_item_order_size.setText(bean.getOrder_kg() + "吨 " + bean.getBulk() + "立方");
        }
        tv_item_order_address.setText(startAddress + " 一 " + endAddress);
        tv_item_order_product.setText(bean.getOrder_item());
        tv_item_order_timedata.setText(bean.getOrder_lowYearMouhs());
        tv_item_order_money.setText(bean.getOrder_money());
        tv_order_item_transport.setText(bean.getOrder_otherAsk());
        // Car type is parsed as an integer and picks the type icon, and 9 and 45 also hide the
        // transport text. For example, 50 falls in 46 to 53 and gets order_zhuanche, while an
        // unlisted value such as 30 gets order_pu.
        int order_cartype = Integer.parseInt(bean.getOrder_cartype());
        if (order_cartype == 9) {
            iv_item_order_type.setImageResource(R.drawable.order_dai);
            tv_order_item_transport.setVisibility(View.GONE);
        } else if (order_cartype == 45) {
            iv_item_order_type.setImageResource(R.drawable.order_ji);
            tv_order_item_transport.setVisibility(View.GONE);
        } else if ((order_cartype >= 46 && order_cartype <= 53) || order_cartype == 59) {
            iv_item_order_type.setImageResource(R.drawable.order_zhuanche);
        } else if (order_cartype == 55 || order_cartype == 54) {
            iv_item_order_type.setImageResource(R.drawable.order_zhuanxian);
        } else if (order_cartype == 26 || order_cartype == 27) {
            iv_item_order_type.setImageResource(R.drawable.order_shun);
        } else {
            iv_item_order_type.setImageResource(R.drawable.order_pu);
        }
        initPhotoInfo(bean.getOrder_face());
    }

    /**
     * An empty path shows tab_4; otherwise the image is fetched from the API host joined with the
     * relative path.
     */
    private void initPhotoInfo(String path) {
        BitmapUtils mBitmapUtils = new BitmapUtils(this);
        if (path.isEmpty()) {
            iv_payzing_icon.setImageResource(R.drawable.tab_4);
        } else {
            mBitmapUtils.display(iv_payzing_icon, "http://api.payapp.example/" + path, new BitmapLoadCallBack<View>() {
                @Override
                public void onLoadCompleted(View view, String arg1, Bitmap bitmap, BitmapDisplayConfig arg3,
                                            BitmapLoadFrom arg4) {
                    ImageView mIv = (ImageView) view;
                    // The loaded bitmap goes through ToolUtils.toRoundBitmap before it is set on
                    // the view.
                    mIv.setImageBitmap(ToolUtils.toRoundBitmap(bitmap));
                }

                @Override
                public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
                }
            });
        }
    }
}
