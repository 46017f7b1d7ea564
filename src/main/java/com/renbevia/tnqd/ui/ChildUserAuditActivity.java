/*
 * Shows one sub-account's submitted personal and vehicle details for review and lets the reviewer
 * approve or reject them. onCreate reads the "id" extra and calls getChildData, which posts it
 * with the stored uid and token, fills the text views and loads seven images. It also keeps the
 * images' full URLs in fields that the image click handlers open in a LookImageDialog. Two tabs
 * switch between the person and car panels. The approve and reject buttons both call audit with
 * the same id; on success audit posts an AuditChildUserBack event and closes the screen.
 */
package com.renbevia.tnqd.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.dialog.LookImageDialog;
import com.renbevia.tnqd.eventbus.AuditChildUserBack;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * showDialog and stopDialog are not declared here, so they come from TnBaseActivity or a class
 * above it; each request opens the dialog before sending and every callback path closes it.
 */
public class ChildUserAuditActivity extends TnBaseActivity{

    @BindView(R.id.btn_back)
    FrameLayout btnBack;
    @BindView(R.id.tv_selector_person)
    TextView tvSelectorPerson;
    @BindView(R.id.view_selector_person)
    View viewSelectorPerson;
    @BindView(R.id.tv_selector_car)
    TextView tvSelectorCar;
    @BindView(R.id.view_selector_car)
    View viewSelectorCar;
    @BindView(R.id.et_person_name)
    TextView etPersonName;
    @BindView(R.id.et_person_sex)
    TextView etPersonSex;
    @BindView(R.id.et_person_user_code)
    TextView etPersonUserCode;
    @BindView(R.id.iv_person_1)
    ImageView ivPerson1;
    @BindView(R.id.iv_person_2)
    ImageView ivPerson2;
    @BindView(R.id.iv_person_3)
    ImageView ivPerson3;
    @BindView(R.id.btn_person_next)
    Button btn_person_next;
    @BindView(R.id.ll_person)
    LinearLayout llPerson;
    @BindView(R.id.et_car_cartype)
    TextView etCarCartype;
    @BindView(R.id.et_person_length)
    TextView etPersonLength;
    @BindView(R.id.et_person_kg)
    TextView etPersonKg;
    @BindView(R.id.et_person_bulk)
    TextView etPersonBulk;
    @BindView(R.id.et_person_carnum)
    TextView etPersonCarnum;
    @BindView(R.id.iv_car1)
    ImageView ivCar1;
    @BindView(R.id.iv_car2)
    ImageView ivCar2;
    @BindView(R.id.iv_car3)
    ImageView ivCar3;
    @BindView(R.id.iv_car4)
    ImageView ivCar4;
    @BindView(R.id.ll_visible_2)
    LinearLayout llVisible2;
    @BindView(R.id.btn_car_no)
    Button btnCarNo;
    @BindView(R.id.btn_car_ok)
    Button btnCarOk;
    @BindView(R.id.ll_car)
    LinearLayout llCar;

    /**
     * Read once in onCreate from the intent extra "id"; getChildData and audit both send it
     * unchanged as the "id" body parameter.
     */
    private String id;

    /**
     * The seven URL fields stay null until getChildData succeeds; showImage ignores null or empty
     * paths, so tapping an image before the data arrives does nothing.
     */
    private String person_1;
    private String person_2;
    private String person_3;
    private String car_1;
    private String car_2;
    private String car_3;
    private String car_4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_audit);
        // Binding must come after setContentView, because ButterKnife looks the annotated views up
        // in the inflated layout.
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        // Called after binding, because its callback writes into the bound views.
        getChildData();
    }

    @OnClick({R.id.btn_back, R.id.tv_selector_person, R.id.tv_selector_car, R.id.iv_person_1, R.id.iv_person_2, R.id.btn_person_next, R.id.iv_person_3, R.id.iv_car1, R.id.iv_car2, R.id.iv_car3, R.id.iv_car4, R.id.btn_car_no, R.id.btn_car_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Each tab switch shows one panel and hides the other, gives the chosen tab the accent
            // colour and underline, and dims the other tab.
            case R.id.tv_selector_person:
                llPerson.setVisibility(View.VISIBLE);
                llCar.setVisibility(View.GONE);
                tvSelectorPerson.setTextColor(Color.parseColor("#FF5722"));
                viewSelectorPerson.setVisibility(View.VISIBLE);
                tvSelectorCar.setTextColor(Color.parseColor("#88000000"));
                viewSelectorCar.setVisibility(View.GONE);
                break;
            case R.id.tv_selector_car:
                llPerson.setVisibility(View.GONE);
                llCar.setVisibility(View.VISIBLE);
                tvSelectorPerson.setTextColor(Color.parseColor("#88000000"));
                viewSelectorPerson.setVisibility(View.GONE);
                tvSelectorCar.setTextColor(Color.parseColor("#FF5722"));
                viewSelectorCar.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_person_1:
                showImage(person_1);
                break;
            case R.id.iv_person_2:
                showImage(person_2);
                break;
            case R.id.iv_person_3:
                showImage(person_3);
                break;
            // Produces the same result as tapping the car tab, moving the reviewer from the person
            // panel to the car panel.
            case R.id.btn_person_next:
                llPerson.setVisibility(View.GONE);
                llCar.setVisibility(View.VISIBLE);
                tvSelectorPerson.setTextColor(Color.parseColor("#88000000"));
                viewSelectorPerson.setVisibility(View.GONE);
                tvSelectorCar.setTextColor(Color.parseColor("#FF5722"));
                viewSelectorCar.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_car1:
                showImage(car_1);
                break;
            case R.id.iv_car2:
                showImage(car_2);
                break;
            case R.id.iv_car3:
                showImage(car_3);
                break;
            case R.id.iv_car4:
                showImage(car_4);
                break;
            // Reject sends "3" and approve sends "1" as is_pass; audit forwards the string without
            // checking it.
            case R.id.btn_car_no:
                audit( "3");
                break;
            case R.id.btn_car_ok:
                audit( "1");
                break;
        }
    }

    /**
     * Opens a dialog for the tapped image's URL, but only when a successful load has already
     * stored one.
     */
    private void showImage(String path) {
        if(path == null || path.isEmpty()){
            return;
        }
        LookImageDialog dialog = new LookImageDialog(this, path);
        dialog.show();
    }

    /**
     * Loads the sub-account's record and fills the person and car panels; reached only from
     * onCreate, so a failed load is not retried on this screen.
     */
    public void getChildData(){
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("id", id);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.GET_CHILD_AUDIT, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopDialog();
                // The response can arrive after the user has left; returning here avoids writing
                // into views and starting Glide loads for a closing activity.
                if (isFinishing()) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String code = json.getJSONObject("status").getString("code");
                    // Only status code "10008" fills the views; any other code shows the server's
                    // status msg as a toast.
                    if("10008".equals(code)){
                        JSONObject jsonObject = json.getJSONObject("data").getJSONObject("msg");

                        // Any missing key makes getString throw a JSONException, which is caught
                        // below; text views set before that key stay filled and the rest stay
                        // empty.
                        etPersonName.setText(jsonObject.getString("realname"));
                        etCarCartype.setText(jsonObject.getString("car_name"));
                        etPersonKg.setText(jsonObject.getString("car_width"));
                        etPersonCarnum.setText(jsonObject.getString("car_num"));
                        etPersonLength.setText(jsonObject.getString("car_length"));
                        etPersonBulk.setText(jsonObject.getString("car_volume"));
                        // A sex value of "1" shows one label; any other value, including an empty
                        // string, shows the other.
                        String sex = jsonObject.getString("sex");
                        if("1".equals(sex)){
                            etPersonSex.setText("男");
                        } else {
                            etPersonSex.setText("女");
                        }
                        etPersonUserCode.setText(jsonObject.getString("card"));
                        // Each image path from the response is appended to a fixed host prefix, so
                        // a value such as "a/b.jpg" becomes that prefix followed by "a/b.jpg".
                        Glide.with(ChildUserAuditActivity.this).load("http://v4.media-host.example/" + jsonObject.getString("card_img_1")).into(ivPerson1);
                        Glide.with(ChildUserAuditActivity.this).load("http://v4.media-host.example/" + jsonObject.getString("card_img_2")).into(ivPerson2);
                        Glide.with(ChildUserAuditActivity.this).load("http://v4.media-host.example/" + jsonObject.getString("card_img_3")).into(ivPerson3);
                        Glide.with(ChildUserAuditActivity.this).load("http://v4.media-host.example/" + jsonObject.getString("car_img_1")).into(ivCar1);
                        Glide.with(ChildUserAuditActivity.this).load("http://v4.media-host.example/" + jsonObject.getString("car_img_2")).into(ivCar2);
                        Glide.with(ChildUserAuditActivity.this).load("http://v4.media-host.example/" + jsonObject.getString("car_img_3")).into(ivCar3);
                        Glide.with(ChildUserAuditActivity.this).load("http://v4.media-host.example/" + jsonObject.getString("car_img_4")).into(ivCar4);
                        // These fields repeat the URLs given to Glide, so a tap opens the image
                        // shown in the thumbnail. They are set only after all seven Glide calls,
                        // so if any image key is missing they all stay null.
                        person_1 = "http://v4.media-host.example/" + jsonObject.getString("card_img_1");
                        person_2 = "http://v4.media-host.example/" + jsonObject.getString("card_img_2");
                        person_3 = "http://v4.media-host.example/" + jsonObject.getString("card_img_3");
                        car_1 = "http://v4.media-host.example/" + jsonObject.getString("car_img_1");
                        car_2 = "http://v4.media-host.example/" + jsonObject.getString("car_img_2");
                        car_3 = "http://v4.media-host.example/" + jsonObject.getString("car_img_3");
                        car_4 = "http://v4.media-host.example/" + jsonObject.getString("car_img_4");

                    } else {
                        Toast.makeText(ChildUserAuditActivity.this, json.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed; the user sees no toast and the panels stay as
                    // far as they were filled.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a network failure the dialog closes and a retry message is shown, but nothing
                // retries automatically.
                stopDialog();
                Toast.makeText(ChildUserAuditActivity.this, "网络请求失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the review decision for the current id; type becomes the is_pass parameter and the
     * rest of the body matches getChildData.
     */
    public void audit(String type){
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("id", id);
        params.addBodyParameter("is_pass", type);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.MU_REDIT, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopDialog();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String code = json.getJSONObject("status").getString("code");
                    // On success the server's data msg is shown, then the event is posted before
                    // finish so subscribers elsewhere can refresh their lists while this screen
                    // closes.
                    if("10008".equals(code)){
                        String msg = json.getJSONObject("data").getString("msg");
                        Toast.makeText(ChildUserAuditActivity.this, msg, Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new AuditChildUserBack());
                        finish();
                    } else {
                        // On any other code the screen stays open, so the reviewer can press
                        // approve or reject again.
                        Toast.makeText(ChildUserAuditActivity.this, json.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed decision leaves the screen open, so the same button can be pressed to
                // try again.
                stopDialog();
                Toast.makeText(ChildUserAuditActivity.this, "网络请求失败，请重试!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
