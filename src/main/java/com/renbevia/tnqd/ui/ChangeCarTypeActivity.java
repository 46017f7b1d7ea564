/*
 * Lets the user pick a vehicle type with its length, weight and volume options, attach up to four
 * vehicle photos, and send them to the server, either as a vehicle-type change or, when the
 * "prove" extra is "ok", as a full registration with identity data passed in from the previous
 * screen. onCreate loads the car list through getCarType, which fills four parallel lists whose
 * indexes line up per car. Tapping a field opens a drop-down built by showSelectorWindow, and the
 * shared selectorType decides which field and id the picked row updates. Tapping a photo slot
 * stores request codes that the context menu, camera or gallery, and onActivityResult use to route
 * the image back to the same ImageView, whose tag then holds the saved file path read at submit
 * time. The commit button stays disabled until the agreement row is tapped, and commit then picks
 * one of three upload methods from prove and isScooter.
 */
package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.renbevia.tnqd.adapter.RegisterCarSelectAdapter;
import com.renbevia.tnqd.bean.UpdataUserBean;
import com.renbevia.tnqd.dialog.AppealDialog;
import com.renbevia.tnqd.eventbus.PostMessgeRefreshBack;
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

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The injected views below are only set once ButterKnife.bind runs in onCreate, so no view may be
 * touched before that call.
 */
public class ChangeCarTypeActivity extends TnBaseActivity {

    @BindView(R.id.iv_changecar_car)
    ImageView ivChangecarCar;
    @BindView(R.id.iv_changecar_driving)
    ImageView ivChangecarDriving;
    @BindView(R.id.iv_changecar_vehicle)
    ImageView ivChangecarVehicle;
    @BindView(R.id.iv_changecar_operation)
    ImageView ivChangecarOperation;
    @BindView(R.id.tv_changecar_car)
    TextView tvChangecarCar;
    @BindView(R.id.et_changecar_carnumber)
    EditText etChangecarCarnumber;
    @BindView(R.id.tv_changecar_length)
    TextView tvChangecarLength;
    @BindView(R.id.tv_changecar_bulk)
    TextView tvChangecarBulk;
    @BindView(R.id.tv_changecar_kg)
    TextView tvChangecarKg;
    @BindView(R.id.btn_changecar_commit)
    Button btnChangecarCommit;
    @BindView(R.id.rlayout_register_visible)
    RelativeLayout rlayoutRegisterVisible;
    @BindView(R.id.iv_register_seletor_car)
    ImageView ivRegisterSeletorCar;
    /**
     * This layout and ll_visible_2 are hidden when the chosen car's setting is "2", which also
     * sets isScooter; the hidden length, weight, volume, plate and extra photo inputs are then
     * left out of the upload.
     */
    @BindView(R.id.ll_visible_1)
    LinearLayout ll_visible_1;
    @BindView(R.id.ll_visible_2)
    LinearLayout ll_visible_2;
    /**
     * Its image switches to the checked icon when rl_changecar_sure is tapped; that same tap is
     * what enables the commit button.
     */
    @BindView(R.id.iv_changecar_oval)
    ImageView ivChangecarOval;
    @BindView(R.id.tv_changecar_protocol)
    TextView tvChangecarProtocol;
    @BindView(R.id.rl_changecar_sure)
    RelativeLayout rlChangecarSure;

    /**
     * Replaced by a new instance on every showSelectorWindow call, so it only refers to the latest
     * drop-down, which the item listener dismisses.
     */
    private PopupWindow popupWindow;
    private ListView popListView;
    /**
     * carName, carID, settingID and selectorJson are appended together in getCarType, so the same
     * index refers to the same car in all four lists; carPossion indexes into them.
     */
    private ArrayList<String> carName;
    private ArrayList<String> carID;
    /**
     * The length, weight and volume lists are rebuilt on each tap of their field from the current
     * car's JSON; each label list runs parallel to its ID list, so a popup row position picks both
     * the text and the id.
     */
    private ArrayList<String> selectorLength;
    private ArrayList<String> selectorLengthID;
    private ArrayList<String> selectorKg;
    private ArrayList<String> selectorKgID;
    private ArrayList<String> selectorBulk;
    private ArrayList<String> selectorBulkID;

    /**
     * Set together with albumRequestCode in onClick for whichever photo slot was tapped (6/66,
     * 7/77, 8/88, 9/99); onActivityResult matches these literal values to pick the target
     * ImageView.
     */
    private int photoRequestCode = 6;
    private int albumRequestCode = 66;

    /**
     * Camera output target; kept across recreation through onSaveInstanceState and onCreate,
     * because the camera result handler reads its length and path.
     */
    private File tempFile;
    /**
     * Only the value "ok" matters: it selects the registration flow in onCreate and commit, and
     * any other value, null included, gives the vehicle-type change flow.
     */
    private String prove;
    private String name = "";
    private String code = "";
    private String sex = "";
    /**
     * Paths of card images supplied by the intent in the registration flow; if one is null, the
     * toString call in the upload methods throws inside its try, and that file part is simply not
     * added.
     */
    private String image_1;
    private String image_2;
    private String image_3;

    /**
     * Index of the selected car in selectorJson; it starts at 0, which matches the first car that
     * getCarType shows by default, and it only changes when a car is picked from the popup.
     */
    private int carPossion = 0;
    private ArrayList<JSONObject> selectorJson;
    /**
     * Preset in onCreate for the child user types, where getCarType keeps only the car with this
     * id; after loading it holds the chosen car's id and is sent as car_id.
     */
    private String selectorCarId = "";
    /**
     * 1 = car, 2 = length, 3 = weight, 4 = volume; set before each popup opens and read by the
     * popup's item listener when a row is clicked.
     */
    private int selectorType = 1;
    private boolean isScooter = false;
    private ArrayList<String> settingID;
    /**
     * Ids of the chosen volume, weight and length options; an empty string means none has been
     * picked, and all three are reset whenever the car changes.
     */
    private String selectBulk_id = "";
    private String selectkg_id = "";
    private String selectLeng_id = "";
    private int loginUserType;
    private String carType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path if the activity was recreated while the camera app was
        // open, so a result with request code 6 to 9 can still find the photo.
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        setContentView(R.layout.activity_changecar);
        ButterKnife.bind(this);
        // Registration enables delivery to onEventMainThread; it is paired with the unregister
        // call in onDestroy.
        EventBus.getDefault().register(this);
        prove = getIntent().getStringExtra("prove");
        carName = new ArrayList<>();
        carID = new ArrayList<String>();
        settingID = new ArrayList<String>();
        loginUserType = LocalParameter.getInstance().getLoginUserType();
        carType = LocalParameter.getInstance().getCarType();
        // Default identity values; in the registration flow they are overwritten below from the
        // "name" and "code" extras.
        name = getIntent().getStringExtra("username");
        code = getIntent().getStringExtra("usercode");
        // Child user types are locked to one car: a stored car type of "55" is mapped to "54", any
        // other stored type is used as is, and the car popup is not offered to them in onClick.
        if (loginUserType == UserType.FIRM_CHILD_TYPE || loginUserType == UserType.ZHUAN_CHILD_TYPE) {
            if ("55".equals(carType)) {
                selectorCarId = "54";
            } else {
                selectorCarId = LocalParameter.getInstance().getCarType();
            }
        }
        selectorJson = new ArrayList<>();
        if ("ok".equals(prove)) {
            setTitle("车辆信息");
            name = getIntent().getStringExtra("name");
            code = getIntent().getStringExtra("code");
            sex = getIntent().getStringExtra("sex");
            image_1 = getIntent().getStringExtra("image_1");
            image_2 = getIntent().getStringExtra("image_2");
            image_3 = getIntent().getStringExtra("image_3");
        } else {
            setTitle("修改车型");
        }
        initBackBtn();
        // This must come after ButterKnife.bind, since binding a click listener makes the view
        // clickable again; the button stays inert until the agreement row enables it.
        btnChangecarCommit.setClickable(false);
        btnChangecarCommit.setFocusable(false);
        // Runs last because its filter for child user types reads the selectorCarId set above.
        getCarType();
    }

    @OnClick({R.id.rlayout_register_visible, R.id.tv_changecar_length, R.id.tv_changecar_kg, R.id.tv_changecar_bulk, R.id.iv_changecar_car,
            R.id.iv_changecar_driving, R.id.iv_changecar_vehicle, R.id.iv_changecar_operation, R.id.rl_changecar_sure, R.id.tv_changecar_protocol,
            R.id.btn_changecar_commit})
    public void onClick(View view) {
        // Each branch sets selectorType before opening a popup so the shared item listener knows
        // which field to fill.
        if (view.getId() == R.id.rlayout_register_visible) {
            selectorType = 1;
            if (loginUserType != UserType.FIRM_CHILD_TYPE && loginUserType != UserType.ZHUAN_CHILD_TYPE) {
                showSelectorWindow(carName, tvChangecarCar);
            }
        } else if (view.getId() == R.id.tv_changecar_length) {
            selectorType = 2;
            // Guards against an empty car list, for example when loading failed or the filter kept
            // nothing; without it selectorJson.get would throw.
            if (carPossion >= selectorJson.size()) {
                return;
            }
            JSONObject jsonObject2 = selectorJson.get(carPossion);
            selectorLength = new ArrayList<>();
            selectorLengthID = new ArrayList<>();
            try {
                // Length options are read from the selected car's width_range array; in each entry
                // the value under key "0" is the id and width_value is the label shown.
                JSONArray jsonArray = jsonObject2.getJSONArray("width_range");
                for (int x = 0; x < jsonArray.length(); x++) {
                    JSONObject js = (JSONObject) jsonArray.get(x);
                    String id = js.getString("0");
                    String length = js.getString("width_value");
                    selectorLengthID.add(id);
                    selectorLength.add(length);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showSelectorWindow(selectorLength, tvChangecarLength);
        } else if (view.getId() == R.id.tv_changecar_kg) {
            selectorType = 3;
            if (carPossion >= selectorJson.size()) {
                return;
            }
            JSONObject jsonObject1 = selectorJson.get(carPossion);
            selectorKg = new ArrayList<>();
            selectorKgID = new ArrayList<>();
            try {
                // Weight options come from weight_range, using key "0" for the id and weight_value
                // for the label; a malformed entry stops parsing there, keeping the rows read so
                // far.
                JSONArray jsonArray = jsonObject1.getJSONArray("weight_range");
                for (int x = 0; x < jsonArray.length(); x++) {
                    JSONObject js = (JSONObject) jsonArray.get(x);
                    String id = js.getString("0");
                    String kg = js.getString("weight_value");
                    selectorKgID.add(id);
                    selectorKg.add(kg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showSelectorWindow(selectorKg, tvChangecarKg);
        } else if (view.getId() == R.id.tv_changecar_bulk) {
            selectorType = 4;
            if (carPossion >= selectorJson.size()) {
                return;
            }
            JSONObject jsonObject = selectorJson.get(carPossion);
            selectorBulk = new ArrayList<>();
            selectorBulkID = new ArrayList<>();
            try {
                // Volume options come from volume_range, using key "0" for the id and volume_value
                // for the label.
                JSONArray jsonArray = jsonObject.getJSONArray("volume_range");
                for (int x = 0; x < jsonArray.length(); x++) {
                    JSONObject js = (JSONObject) jsonArray.get(x);
                    String id = js.getString("0");
                    String bulk = js.getString("volume_value");
                    selectorBulkID.add(id);
                    selectorBulk.add(bulk);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showSelectorWindow(selectorBulk, tvChangecarBulk);
        } else if (view.getId() == R.id.iv_changecar_car) {
            // Example: tapping the car photo stores 6 and 66, so choosing the camera later starts
            // it with code 6, and onActivityResult code 6 puts the picture into ivChangecarCar.
            photoRequestCode = 6;
            albumRequestCode = 66;
            // Registering the tapped view right before showContextMenu makes the system call
            // onCreateContextMenu for it, which supplies the camera and album items.
            ChangeCarTypeActivity.this.registerForContextMenu(view);
            view.showContextMenu();
        } else if (view.getId() == R.id.iv_changecar_driving) {
            photoRequestCode = 7;
            albumRequestCode = 77;
            ChangeCarTypeActivity.this.registerForContextMenu(view);
            view.showContextMenu();
        } else if (view.getId() == R.id.iv_changecar_vehicle) {
            photoRequestCode = 8;
            albumRequestCode = 88;
            ChangeCarTypeActivity.this.registerForContextMenu(view);
            view.showContextMenu();
        } else if (view.getId() == R.id.iv_changecar_operation) {
            photoRequestCode = 9;
            albumRequestCode = 99;
            ChangeCarTypeActivity.this.registerForContextMenu(view);
            view.showContextMenu();
        } else if (view.getId() == R.id.rl_changecar_sure) {
            // This tap only ever enables the button; nothing here disables it again or clears the
            // check.
            ivChangecarOval.setImageResource(R.drawable.icon_charge_checked);
            btnChangecarCommit.setBackgroundResource(R.drawable.btn_bg_yellow);
            btnChangecarCommit.setClickable(true);
            btnChangecarCommit.setFocusable(true);
        } else if (view.getId() == R.id.tv_changecar_protocol) {
            Intent i = new Intent(this, AgreeActivity.class);
            startActivity(i);
        } else if (view.getId() == R.id.btn_changecar_commit) {
            commit();
        }
    }

    /**
     * Builds a fresh drop-down list under the given TextView, with rows from selectorObj, and
     * writes the picked row back into the field named by selectorType.
     */
    private void showSelectorWindow(ArrayList<String> selectorObj, TextView textView) {
        popListView = new ListView(this);
        popListView.setVerticalScrollBarEnabled(false);
        RegisterCarSelectAdapter adapter = new RegisterCarSelectAdapter(this, selectorObj);
        popListView.setAdapter(adapter);
        popupWindow = new PopupWindow(this);
        popupWindow.setContentView(popListView);
        // The width always follows the car field plus 15dp, whatever the anchor, so all four
        // drop-downs have the same width.
        popupWindow.setWidth(tvChangecarCar.getWidth() + ToolUtils.dip2px(this, 15));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes touches until it is dismissed, so selectorType cannot change
        // while this popup is open.
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(textView, -ToolUtils.dip2px(this, 5), 0);
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Row positions map straight into the lists filled for this popup, such as
                // carName/carID or selectorLength/selectorLengthID, because the labels and ids
                // were built in the same order.
                switch (selectorType) {
                    case 1:
                        tvChangecarCar.setText(carName.get(position));
                        selectorCarId = carID.get(position);
                        String settingId = settingID.get(position);
                        // Kept so that later length, weight and volume taps read the ranges of
                        // this car from selectorJson.
                        carPossion = position;
                        if ("2".equals(settingId)) {
                            isScooter = true;
                            ll_visible_1.setVisibility(View.GONE);
                            ll_visible_2.setVisibility(View.GONE);
                        } else {
                            isScooter = false;
                            ll_visible_1.setVisibility(View.VISIBLE);
                            ll_visible_2.setVisibility(View.VISIBLE);
                        }
                        // The ranges belong to the previous car, so the labels go back to their
                        // prompts and the ids are cleared; uploading before choosing again sends
                        // empty ids.
                        tvChangecarLength.setText("请选择车长");
                        tvChangecarKg.setText("请选择载重");
                        tvChangecarBulk.setText("请选择可载体积");
                        selectLeng_id = "";
                        selectkg_id = "";
                        selectBulk_id = "";
                        break;
                    case 2:
                        tvChangecarLength.setText(selectorLength.get(position));
                        selectLeng_id = selectorLengthID.get(position);
                        break;
                    case 3:
                        tvChangecarKg.setText(selectorKg.get(position));
                        selectkg_id = selectorKgID.get(position);
                        break;
                    case 4:
                        tvChangecarBulk.setText(selectorBulk.get(position));
                        selectBulk_id = selectorBulkID.get(position);
                        break;
                }
            }
        });
    }

    /**
     * Routes the submit: the registration flow uses registerCommit or, for a car whose setting is
     * "2", danRregisterCommit; any other flow uses changeCarType.
     */
    private void commit() {
        if ("ok".equals(prove)) {
            if (!isScooter) {
                registerCommit();
            } else {
                danRregisterCommit();
            }
        } else {
            changeCarType();
        }
    }

    /**
     * Main-thread EventBus handler for PostMessgeRefreshBack; it copies the visible car fields and
     * the name and code into an UpdataUserBean and opens VerifyDataActivity with it under the key
     * "bean".
     */
    public void onEventMainThread(PostMessgeRefreshBack event) {
        UpdataUserBean bean = new UpdataUserBean();
        if (!isScooter) {
            bean.setUserCar(tvChangecarCar.getText().toString());
            bean.setUserCarLength(tvChangecarLength.getText().toString());
            bean.setUserCarbulk(tvChangecarBulk.getText().toString());
            bean.setUserCarKg(tvChangecarKg.getText().toString());
            bean.setUserCarNumber(etChangecarCarnumber.getText().toString());
            bean.setUserName(name);
            bean.setUserCard(code);
        } else {
            bean.setUserCar(tvChangecarCar.getText().toString());
            bean.setUserCarLength("");
            bean.setUserCarbulk("");
            bean.setUserCarKg("");
            bean.setUserCarNumber("");
            bean.setUserName(name);
            bean.setUserCard(code);
        }
        Intent intent = new Intent(ChangeCarTypeActivity.this, VerifyDataActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 获取车类型
     */
    private void getCarType() {
        // The dialog opened here is closed in both callbacks before any other work.
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.GETCAR, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        stopDialog();
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            String code = json.getJSONObject("status").getString("code");
                            // Only a status.code equal to this string counts as success; any other
                            // code shows the server's status.msg as a toast.
                            if ("10008".equals(code)) {
                                JSONArray jsonArray = json.getJSONObject("data").getJSONArray("msg");
                                for (int x = 0; x < jsonArray.length(); x++) {
                                    JSONObject jsonBean = (JSONObject) jsonArray.get(x);
                                    String car_id = jsonBean.getString("car_id");
                                    // Child user types keep only the entry whose car_id equals the
                                    // preset selectorCarId; other users get every entry. All four
                                    // lists are appended together so their indexes stay aligned.
                                    if (loginUserType == UserType.FIRM_CHILD_TYPE || loginUserType == UserType.ZHUAN_CHILD_TYPE) {
                                        if (selectorCarId.equals(car_id)) {
                                            String car_name = jsonBean.getString("car_name");
                                            String setting = jsonBean.getString("setting");
                                            carName.add(car_name);
                                            carID.add(car_id);
                                            settingID.add(setting);
                                            selectorJson.add(jsonBean);
                                        }
                                    } else {
                                        String car_name = jsonBean.getString("car_name");
                                        String setting = jsonBean.getString("setting");
                                        carName.add(car_name);
                                        carID.add(car_id);
                                        settingID.add(setting);
                                        selectorJson.add(jsonBean);
                                    }
                                }
                                // With no cars kept, the car label and selectorCarId stay as they
                                // were and the dimension popups will return early because
                                // selectorJson is empty.
                                if (carName.isEmpty()) {
                                    return;
                                }
                                // Selects the first car by default to match carPossion 0, and
                                // applies its setting so the scooter layout is correct before any
                                // pick.
                                tvChangecarCar.setText(carName.get(0));
                                selectorCarId = carID.get(0);
                                String settingId = settingID.get(0);
                                if ("2".equals(settingId)) {
                                    isScooter = true;
                                    ll_visible_1.setVisibility(View.GONE);
                                    ll_visible_2.setVisibility(View.GONE);
                                } else {
                                    isScooter = false;
                                    ll_visible_1.setVisibility(View.VISIBLE);
                                    ll_visible_2.setVisibility(View.VISIBLE);
                                }
                            } else {
                                Toast.makeText(ChangeCarTypeActivity.this, json.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        stopDialog();
                        Toast.makeText(ChangeCarTypeActivity.this, "网络请求失败，请返回重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Uploads a vehicle-type change: car_img_1 and car_id are always sent, while the other three
     * photos, the plate number and the three option ids are only sent when isScooter is false.
     */
    private void changeCarType() {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        try {
            // The slot's tag holds the saved path set by saveAndUpdateUI; with no photo chosen the
            // tag is null, the call throws inside this try, and the part is omitted.
            params.addBodyParameter("car_img_1", new File(ivChangecarCar.getTag().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.addBodyParameter("car_id", selectorCarId);
        if (!isScooter) {
            try {
                params.addBodyParameter("car_img_2", new File(ivChangecarDriving.getTag().toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                params.addBodyParameter("car_img_3", new File(ivChangecarVehicle.getTag().toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                params.addBodyParameter("car_img_4", new File(ivChangecarOperation.getTag().toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The length, plate, volume and weight values go under car_length, car_num, car_volume
            // and car_width respectively.
            params.addBodyParameter("car_length", selectLeng_id);
            params.addBodyParameter("car_num", etChangecarCarnumber.getText().toString());
            params.addBodyParameter("car_volume", selectBulk_id);
            params.addBodyParameter("car_width", selectkg_id);
        }
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.CHANGE_CAR, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        stopDialog();
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            String code = json.getJSONObject("status").getString("code");
                            if ("10008".equals(code)) {
                                // On success a dialog with the success message is shown; no fields
                                // are reset and the activity stays open.
                                AppealDialog dialog = new AppealDialog(ChangeCarTypeActivity.this, "信息提交成功");
                                dialog.show();
                            } else {
                                Toast.makeText(ChangeCarTypeActivity.this, json.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        stopDialog();
                        Toast.makeText(ChangeCarTypeActivity.this, "网络请求失败，请重试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Full registration for a non-scooter car: identity fields and three card images from the
     * intent, the city code from LocalParameter, then the same car photos and options as
     * changeCarType, posted to PathConfig.PERSON_YZ.
     */
    private void registerCommit() {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("realname", name);
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("sex", sex);
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("city_code", LocalParameter.getInstance().getAdCode());
        params.addBodyParameter("card", code);
        try {
            params.addBodyParameter("card_img_1", new File(image_1.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            params.addBodyParameter("card_img_2", new File(image_2.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            params.addBodyParameter("card_img_3", new File(image_3.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            params.addBodyParameter("car_img_1", new File(ivChangecarCar.getTag().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.addBodyParameter("car_id", selectorCarId);
        try {
            params.addBodyParameter("car_img_2", new File(ivChangecarDriving.getTag().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            params.addBodyParameter("car_img_3", new File(ivChangecarVehicle.getTag().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            params.addBodyParameter("car_img_4", new File(ivChangecarOperation.getTag().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.addBodyParameter("car_length", selectLeng_id);
        params.addBodyParameter("car_num", etChangecarCarnumber.getText().toString());
        params.addBodyParameter("car_volume", selectBulk_id);
        params.addBodyParameter("car_width", selectkg_id);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.PERSON_YZ, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        stopDialog();
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            String code = json.getJSONObject("status").getString("code");
                            if ("10008".equals(code)) {
                                // On success the local flag is set to true before the dialog
                                // appears; on failure it is left unchanged.
                                LocalParameter.getInstance().setRenzheng(true);
                                AppealDialog dialog = new AppealDialog(ChangeCarTypeActivity.this, "信息提交成功");
                                dialog.show();
                            } else {
                                Toast.makeText(ChangeCarTypeActivity.this, json.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        stopDialog();
                        Toast.makeText(ChangeCarTypeActivity.this, "网络请求失败，请重试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Registration for a car flagged isScooter: the same identity fields and card images as
     * registerCommit, but only car_img_1 and car_id for the vehicle, posted to
     * PathConfig.CHANGE_DIAN.
     */
    private void danRregisterCommit() {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("realname", name);
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("sex", sex);
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("city_code", LocalParameter.getInstance().getAdCode());
        params.addBodyParameter("card", code);
        try {
            params.addBodyParameter("card_img_1", new File(image_1.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            params.addBodyParameter("card_img_2", new File(image_2.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            params.addBodyParameter("card_img_3", new File(image_3.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            params.addBodyParameter("car_img_1", new File(ivChangecarCar.getTag().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.addBodyParameter("car_id", selectorCarId);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.CHANGE_DIAN, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        stopDialog();
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            String code = json.getJSONObject("status").getString("code");
                            if ("10008".equals(code)) {
                                LocalParameter.getInstance().setRenzheng(true);
                                AppealDialog dialog = new AppealDialog(ChangeCarTypeActivity.this, "信息提交成功");
                                dialog.show();
                            } else {
                                Toast.makeText(ChangeCarTypeActivity.this, json.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        stopDialog();
                        Toast.makeText(ChangeCarTypeActivity.this, "网络请求失败，请重试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Opens AudittingActivity; nothing in this class calls it.
     */
    public void toAuditting() {
        Intent intent = new Intent(this, AudittingActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // Item ids 1 and 2 are the ones onContextItemSelected switches on; changing them here
        // means changing them there too.
        menu.add(0, 1, 0, "相机");
        menu.add(0, 2, 0, "相册");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Uses the request codes stored by the last photo-slot tap, so the result comes back to
        // that slot; the method returns true for any item, ids outside 1 and 2 included.
        switch (item.getItemId()) {
            case 1:
                getImageFromCamera(photoRequestCode);
                break;
            case 2:
                getImageFromAlbum(albumRequestCode);
                break;
        }
        return true;
    }

    /*
     * 从相机获取图片
     */
    protected void getImageFromCamera(int photoRequestCode) {
        // The camera path is taken only when external storage is mounted, since the output file
        // lives under PathConfig.TEMP_FILE_PATH; otherwise a toast is shown and no activity
        // starts.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // A millisecond timestamp gives each shot a new file name; tempFile is overwritten, so
            // only the latest shot can be read back.
            tempFile = new File(PathConfig.TEMP_FILE_PATH + System.currentTimeMillis() + ".jpg");
            Intent picIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT asks the camera app to write the full image to tempFile instead of
            // returning it in the result intent.
            picIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            startActivityForResult(picIntent, photoRequestCode);
        } else {
            Toast.makeText(ChangeCarTypeActivity.this.getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_SHORT).show();
        }
    }

    /*
     * 从相册获取图片
     */
    protected void getImageFromAlbum(int albumRequestCode) {
        // ACTION_PICK with an image MIME type opens a picker; the chosen item's Uri comes back in
        // the result data.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, albumRequestCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the path lets onCreate restore tempFile if the system destroys this activity
        // while the camera app is in front.
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Codes 6, 7, 8 and 9 are camera results and 66, 77, 88 and 99 are album results for
            // the car, driving, vehicle and operation slots in that order.
            if (requestCode == 6) {
                if (tempFile != null && tempFile.length() > 0) {
                    // The image is reduced through ToolUtils.getSmallBitmap before it is shown and
                    // saved again by saveAndUpdateUI.
                    Bitmap bmap = ToolUtils.getSmallBitmap(tempFile.getAbsolutePath());
                    saveAndUpdateUI(bmap, ivChangecarCar);
                    // A fully transparent background drops the empty-slot backdrop once a picture
                    // is in place.
                    ivChangecarCar.setBackgroundColor(Color.parseColor("#00000000"));
                }
            } else if (requestCode == 66) {
                if (data != null) {
                    Uri originalUri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    //查询Android多媒体数据库
                    Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                    //获得图片路径所在列的索引值
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    //将光标移至开头 ，这个很重要，不小心很容易引起越界
                    cursor.moveToFirst();
                    //最后根据索引值获取图片路径
                    String path = cursor.getString(column_index);
                    Bitmap bmap = ToolUtils.getSmallBitmap(path);
                    saveAndUpdateUI(bmap, ivChangecarCar);
                    ivChangecarCar.setBackgroundColor(Color.parseColor("#00000000"));
                }
            } else if (requestCode == 7) {
                // Camera result for the driving slot; the check works as it does for code 6, so a
                // cancelled shot leaves an empty tempFile and nothing changes.
                if (tempFile != null && tempFile.length() > 0) {
                    Bitmap bmap = ToolUtils.getSmallBitmap(tempFile.getAbsolutePath());
                    saveAndUpdateUI(bmap, ivChangecarDriving);
                    ivChangecarDriving.setBackgroundColor(Color.parseColor("#00000000"));
                }
            } else if (requestCode == 77) {
                if (data != null) {
                    Uri originalUri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    //查询Android多媒体数据库
                    Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                    //获得图片路径所在列的索引值
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    //将光标移至开头 ，这个很重要，不小心很容易引起越界
                    cursor.moveToFirst();
                    //最后根据索引值获取图片路径
                    String path = cursor.getString(column_index);
                    Bitmap bmap = ToolUtils.getSmallBitmap(path);
                    saveAndUpdateUI(bmap, ivChangecarDriving);
                    ivChangecarDriving.setBackgroundColor(Color.parseColor("#00000000"));
                }
            } else if (requestCode == 8) {
                // Camera result for the vehicle slot, handled like code 6.
                if (tempFile != null && tempFile.length() > 0) {
                    Bitmap bmap = ToolUtils.getSmallBitmap(tempFile.getAbsolutePath());
                    saveAndUpdateUI(bmap, ivChangecarVehicle);
                    ivChangecarVehicle.setBackgroundColor(Color.parseColor("#00000000"));
                }
            } else if (requestCode == 88) {
                if (data != null) {
                    Uri originalUri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    //查询Android多媒体数据库
                    Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                    //获得图片路径所在列的索引值
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    //将光标移至开头 ，这个很重要，不小心很容易引起越界
                    cursor.moveToFirst();
                    //最后根据索引值获取图片路径
                    String path = cursor.getString(column_index);
                    Bitmap bmap = ToolUtils.getSmallBitmap(path);
                    saveAndUpdateUI(bmap, ivChangecarVehicle);
                    ivChangecarVehicle.setBackgroundColor(Color.parseColor("#00000000"));
                }
            } else if (requestCode == 9) {
                // Camera result for the operation slot, handled like code 6.
                if (tempFile != null && tempFile.length() > 0) {
                    Bitmap bmap = ToolUtils.getSmallBitmap(tempFile.getAbsolutePath());
                    saveAndUpdateUI(bmap, ivChangecarOperation);
                    ivChangecarOperation.setBackgroundColor(Color.parseColor("#00000000"));
                }
            } else if (requestCode == 99) {
                if (data != null) {
                    Uri originalUri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    //查询Android多媒体数据库
                    Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                    //获得图片路径所在列的索引值
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    //将光标移至开头 ，这个很重要，不小心很容易引起越界
                    cursor.moveToFirst();
                    //最后根据索引值获取图片路径
                    String path = cursor.getString(column_index);
                    Bitmap bmap = ToolUtils.getSmallBitmap(path);
                    saveAndUpdateUI(bmap, ivChangecarOperation);
                    ivChangecarOperation.setBackgroundColor(Color.parseColor("#00000000"));
                }
            }
        } catch (Exception e) {

        }
    }

    /*
     * 保存并更新UI
     */
    private void saveAndUpdateUI(Bitmap photo, ImageView ivImgQuhuo) {
        // Each save uses a new timestamped name under PathConfig.SAVE_FILE_PATH, so choosing again
        // for a slot writes a new file instead of overwriting the earlier one.
        String path = PathConfig.SAVE_FILE_PATH + System.currentTimeMillis() + ".jpg";
        ToolUtils.saveBitmap2file(photo, path);
        ivImgQuhuo.setImageBitmap(photo);
        // The tag is the only link from a photo slot to its file: the upload methods read it with
        // getTag().toString() to build the multipart parts.
        ivImgQuhuo.setTag(path);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the finished activity no longer receives
        // PostMessgeRefreshBack events.
        EventBus.getDefault().unregister(this);
    }
}
