/*
 * Shows a user's profile and ID-check status, lets them pick a car type and, for some types, a
 * plate number and a car width, then hands the choice to the next screen. onCreate fires two POST
 * requests: one fills the profile labels and the face photo, and the other loads the car-type and
 * width lists and preselects the first entry of each. The selected car type's "setting" value
 * decides which of the two optional input layouts are visible. On submit, validatePerson reads
 * that visibility to decide which extras are meaningful. Both requests treat status 10001 as an
 * expired login and send the user back to the login screen.
 */
package com.renbevia.tnqd.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.adapter.SelectedLastTimeAdapter;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Car-type selection is held in tv_car_change's tag (the id) and in setting, and width selection
 * is held in tv_cc's tag; ccId is only computed from the tag at submit time.
 */
public class NewCarChangeActivity extends TnBaseActivity implements View.OnClickListener {

    private TextView tv_car_change, tv_lc, tv_gh, tv_name, tv_sfz, tv_cs, tv_car, tv_cc, tv_sfzz, tv_sfzf, tv_scsfz;
    private Button btn_submit;
    /**
     * Both lists stay null until getCar succeeds with code 10008, and the two pickers do nothing
     * while they are null.
     */
    private JSONArray carlist, carWidthlist;
    /**
     * setting is "1", "2" or "3" as sent by the server; ccId is filled only by validatePerson.
     */
    private String ccId, setting;
    private EditText et_carhaoma;
    private View check_layout1, check_layout2;
    private ImageView iv_person_half;
    private BitmapUtils mBitmapUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_change);
        initBackBtn();
        setTitle("更换车型");
        findView();
        // getVerify opens the progress dialog, and both request callbacks call stopDialog. getCar
        // does not open one of its own.
        getVerify();
        getCar();
        // initPhotoInfo uses mBitmapUtils from inside the verify callback, so it must be assigned
        // here in onCreate.
        mBitmapUtils = new BitmapUtils(this);
        //设置加载时图片
        mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_center_photo);
        //设置加载失败时图片
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_center_photo);
    }

    private void findView() {
        et_carhaoma = (EditText) findViewById(R.id.et_carhaoma);
        check_layout1 = findViewById(R.id.check_layout1);
        check_layout2 = findViewById(R.id.check_layout2);
        tv_lc = (TextView) findViewById(R.id.tv_lc);
        tv_gh = (TextView) findViewById(R.id.tv_gh);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sfz = (TextView) findViewById(R.id.tv_sfz);
        tv_cs = (TextView) findViewById(R.id.tv_cs);
        tv_car = (TextView) findViewById(R.id.tv_car);
        tv_sfzz = (TextView) findViewById(R.id.tv_sfzz);
        tv_sfzf = (TextView) findViewById(R.id.tv_sfzf);
        tv_scsfz = (TextView) findViewById(R.id.tv_scsfz);
        tv_car_change = (TextView) findViewById(R.id.tv_car_change);
        tv_cc = (TextView) findViewById(R.id.tv_cc);
        iv_person_half = (ImageView) findViewById(R.id.iv_person_half);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        tv_car_change.setOnClickListener(this);
        tv_cc.setOnClickListener(this);
        // et_carhaoma gets this listener, but onClick has no case for its id, so a tap on it falls
        // through the switch without effect.
        et_carhaoma.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // The tag is null until either getCar succeeds or the user picks a car type, so
                // submit is ignored before then. validatePerson also rewrites ccId and may clear
                // the plate, so it must run before the extras are read.
                if (tv_car_change.getTag() != null && validatePerson()) {
                    Intent intent2 = new Intent(this, NewCarChange1Activity.class);
                    intent2.putExtra("car", tv_car_change.getTag().toString());
                    intent2.putExtra("cc", ccId);
                    intent2.putExtra("haoma", et_carhaoma.getText().toString());
                    intent2.putExtra("setting", setting);
                    startActivity(intent2);
                    // finish removes this screen, so going back from the next step does not return
                    // here.
                    finish();
                }
                break;
            case R.id.tv_car_change:
                showSJDailog(carlist);
                break;
            case R.id.tv_cc:
                showCcDailog(carWidthlist);
                break;
        }
    }

    /**
     * Visibility here is the state set by the last setting value. For example, setting "2" shows
     * only check_layout2, so a plate is required and ccId becomes "". Setting "3" shows both
     * layouts, so a plate is required and ccId is taken from tv_cc's tag.
     */
    private boolean validatePerson() {
        if (check_layout2.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(et_carhaoma.getText().toString())) {
                Toast.makeText(getApplicationContext(), "请输入车牌号码", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            // The plate field is cleared when its layout is hidden, so a plate typed under an
            // earlier car type is not forwarded.
            et_carhaoma.setText("");
        }
        if (check_layout1.getVisibility() == View.VISIBLE) {
            // The tag normally holds the first width id preset by getCar, or the width id the user
            // picked in showCcDailog.
            ccId = tv_cc.getTag().toString();
        } else {
            ccId = "";

        }

        return true;
    }

    /**
     * Each server entry is remapped to the keys "value" (display name), "val" (id) and "setting"
     * used by SelectedLastTimeAdapter and by the click handler below.
     */
    public void showSJDailog(JSONArray jsonArray) {
        if (jsonArray == null) {
            return;
        }
        final Dialog downDialog = new Dialog(this, R.style.NoTitleDialog);
        downDialog.setContentView(R.layout.dialog_selected_list);
        ListView mListView = (ListView) downDialog.findViewById(R.id.lv_list_view);
        List<JSONObject> jsonObjects = new ArrayList<JSONObject>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject object = new JSONObject();
            object.put("value", jsonArray.getJSONObject(i).getString("name"));
            object.put("val", jsonArray.getJSONObject(i).getString("id"));
            object.put("setting", jsonArray.getJSONObject(i).getString("setting"));
            jsonObjects.add(object);
        }
        mListView.setAdapter(new SelectedLastTimeAdapter(this, jsonObjects));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's tag is parsed as JSON text carrying the same three keys, so
                // the adapter must tag each row that way.
                JSONObject obj = JSON.parseObject(view.getTag().toString());
                tv_car_change.setText(obj.getString("value"));
                tv_car_change.setTag(obj.getString("val"));
                setting = obj.getString("setting");

                // This mapping must match the one in getCar. A value other than 1, 2 or 3 leaves
                // both layouts as they were.
                if (setting.equals("1")) {
                    check_layout1.setVisibility(View.GONE);
                    check_layout2.setVisibility(View.GONE);
                } else if (setting.equals("2")) {
                    check_layout1.setVisibility(View.GONE);
                    check_layout2.setVisibility(View.VISIBLE);
                } else if (setting.equals("3")) {
                    check_layout1.setVisibility(View.VISIBLE);
                    check_layout2.setVisibility(View.VISIBLE);
                }
                downDialog.dismiss();
            }
        });
        downDialog.show();
    }

    /**
     * Works like showSJDailog, but without a "setting" key, so picking a width changes neither
     * layout.
     */
    public void showCcDailog(JSONArray jsonArray) {
        if (jsonArray == null) {
            return;
        }
        final Dialog downDialog = new Dialog(this, R.style.NoTitleDialog);
        downDialog.setContentView(R.layout.dialog_selected_list);
        ListView mListView = (ListView) downDialog.findViewById(R.id.lv_list_view);
        List<JSONObject> jsonObjects = new ArrayList<JSONObject>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject object = new JSONObject();
            object.put("value", jsonArray.getJSONObject(i).getString("name"));
            object.put("val", jsonArray.getJSONObject(i).getString("id"));
            jsonObjects.add(object);
        }
        mListView.setAdapter(new SelectedLastTimeAdapter(this, jsonObjects));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject obj = JSON.parseObject(view.getTag().toString());
                tv_cc.setText(obj.getString("value"));
                // Only the tag changes here; ccId picks up this id later, in validatePerson.
                tv_cc.setTag(obj.getString("val"));
                downDialog.dismiss();
            }
        });
        downDialog.show();
    }

    /**
     * Sends the stored uid and ucode with user_type "1" and expects status code 10008 for success.
     */
    private void getCar() {
        RequestParams params = new RequestParams();
        String uid = LocalParameter.getInstance().getUid();
        String ucode = LocalParameter.getInstance().getUcode();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("ucode", ucode);
        params.addBodyParameter("user_type", "1");

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                PathConfig.GETCAR,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // Any missing field or empty array below throws, is caught and
                            // printed, and leaves the screen and both lists as they were.
                            stopDialog();
                            JSONObject obj = JSON.parseObject(responseInfo.result);
                            Log.d("resultData", obj.toString());
                            if (obj.getJSONObject("status").getIntValue("code") == 10008) {
                                // Both arrays are kept in fields so the two pickers can reopen
                                // them later without another request.
                                carlist = obj.getJSONObject("data").getJSONObject("msg").getJSONArray("carinfo");
                                carWidthlist = obj.getJSONObject("data").getJSONObject("msg").getJSONArray("car_width");
                                // The first car type is preselected, so submit works even if the
                                // user never opens the picker. Its setting applies the same layout
                                // mapping as showSJDailog.
                                tv_car_change.setText(carlist.getJSONObject(0).getString("name"));
                                tv_car_change.setTag(carlist.getJSONObject(0).getString("id"));
                                setting = carlist.getJSONObject(0).getString("setting");
                                if ("1".equals(setting)) {
                                    check_layout1.setVisibility(View.GONE);
                                    check_layout2.setVisibility(View.GONE);
                                } else if ("2".equals(setting)) {
                                    check_layout1.setVisibility(View.GONE);
                                    check_layout2.setVisibility(View.VISIBLE);
                                } else if ("3".equals(setting)) {
                                    check_layout1.setVisibility(View.VISIBLE);
                                    check_layout2.setVisibility(View.VISIBLE);
                                }
                                // The first width is preset as the default, so validatePerson has
                                // a tag to read when setting "3" shows the width layout.
                                tv_cc.setText(carWidthlist.getJSONObject(0).getString("name"));
                                tv_cc.setTag(carWidthlist.getJSONObject(0).getString("id"));
                            } else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
                                Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                                // AppExit runs before the login screen starts. Starting an
                                // activity from the application context, rather than an activity,
                                // requires FLAG_ACTIVITY_NEW_TASK.
                                App.getInstance().AppExit();
                                Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.getInstance().getApplicationContext().startActivity(i);
                            } else {
                                // Any other status code shows the server's own message text.
                                Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String message) {
                        stopDialog();
                        // Network failure only shows a toast, so carlist stays null and the
                        // car-type picker stays inert.
                        Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fills the read-only profile labels and the three verification flags from the same uid and
     * ucode credentials used by getCar.
     */
    private void getVerify() {
        showDialog();
        RequestParams params = new RequestParams();
        String uid = LocalParameter.getInstance().getUid();
        String ucode = LocalParameter.getInstance().getUcode();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("ucode", ucode);
        params.addBodyParameter("user_type", "1");

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                PathConfig.VERIFY,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            stopDialog();
                            JSONObject obj = JSON.parseObject(responseInfo.result);
                            if (obj.getJSONObject("status").getIntValue("code") == 10008) {
                                JSONObject msg = obj.getJSONObject("data").getJSONObject("msg");
                                tv_lc.setText(msg.getString("username"));
                                tv_gh.setText(msg.getString("work_num"));
                                tv_name.setText(msg.getString("realname"));
                                tv_sfz.setText(msg.getString("card"));
                                tv_cs.setText(msg.getString("city"));
                                tv_car.setText(msg.getString("car"));
                                // Each flag only checks whether an image path is present:
                                // card_img_2 drives tv_sfzz, card_img_1 drives tv_scsfz and
                                // card_img_3 drives tv_sfzf.
                                if (TextUtils.isEmpty(msg.getString("card_img_2"))) {
                                    tv_sfzz.setText("未验证");
                                } else {
                                    tv_sfzz.setText("已验证");
                                }
                                if (TextUtils.isEmpty(msg.getString("card_img_1"))) {
                                    tv_scsfz.setText("未验证");
                                } else {
                                    tv_scsfz.setText("已验证");
                                }
                                if (TextUtils.isEmpty(msg.getString("card_img_3"))) {
                                    tv_sfzf.setText("未验证");
                                } else {
                                    tv_sfzf.setText("已验证");
                                }
                                // The server returns a relative "face" path, which is joined to a
                                // fixed base URL before loading.
                                initPhotoInfo("http://v4.courier-app.example/" + msg.getString("face"));
                            } else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
                                Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                                App.getInstance().AppExit();
                                Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.getInstance().getApplicationContext().startActivity(i);
                            } else {
                                Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String message) {
                        stopDialog();
                        Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * On success, the callback replaces the loaded bitmap with a rounded copy made by
     * ToolUtils.toRoundBitmap, so the view never shows the square original. onLoadFailed does
     * nothing here.
     */
    private void initPhotoInfo(String path) {
        mBitmapUtils.display(iv_person_half, path,
                new BitmapLoadCallBack<View>() {

                    @Override
                    public void onLoadCompleted(View view, String uri, Bitmap bitmap,
                                                BitmapDisplayConfig config, BitmapLoadFrom from) {
                        ImageView mIv = (ImageView) view;
                        mIv.setImageBitmap(ToolUtils.toRoundBitmap(bitmap));
                    }

                    @Override
                    public void onLoadFailed(View arg0, String arg1, Drawable arg2) {

                    }

                });
    }
}
