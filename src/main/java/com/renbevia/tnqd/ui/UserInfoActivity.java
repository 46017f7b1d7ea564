/*
 * Shows and edits the logged-in user's profile. onCreate binds views, registers with EventBus,
 * reads a JSON profile string from the launching intent, hides rows that do not apply to the login
 * user type, and then fills the views from that JSON. Row clicks open other screens or dialogs.
 * The activity listens for EventBus events carrying a nickname, a sex value or a chosen location,
 * and it handles picked or captured photos in onActivityResult. A new photo is shrunk, saved to a
 * file, shown rounded and uploaded. A chosen station location is stored in LocalParameter and
 * posted to the server. The EventBus registration made in onCreate is undone in onDestroy.
 */
package com.renbevia.tnqd.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.bean.LocationMessgerBean;
import com.renbevia.tnqd.dialog.ChangeUserIconSelectorDialog;
import com.renbevia.tnqd.dialog.UpdataSexDialog;
import com.renbevia.tnqd.eventbus.ChangeUserIconBack;
import com.renbevia.tnqd.eventbus.LocationAddressBack;
import com.renbevia.tnqd.eventbus.NickNameBack;
import com.renbevia.tnqd.eventbus.UpdataSexBack;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.ToolUtils;
import com.renbevia.tnqd.util.UserType;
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

import de.greenrobot.event.EventBus;

import java.io.File;

public class UserInfoActivity extends TnBaseActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult compares against to tell a camera capture from a gallery
     * pick.
     */
    private static final int REQUEST_CODE_CAPTURE_CAMEIA = 2;
    private static final int REQUEST_CODE_PICK_IMAGE = 1;
    @BindView(R.id.iv_img_head)
    ImageView iv_img_head;

    @BindView(R.id.ll_visible_firm_name) LinearLayout llVisibleFirmName;
    @BindView(R.id.ll_visible_firm_acc) LinearLayout llVisibleFirmAcc;

    private BitmapUtils mBitmapUtils;
    /**
     * Camera output file read after a capture result. It is public and static, and this class
     * never assigns it, so it must be set before the camera returns.
     */
    public static File tempFile;
    /**
     * Holds the rounded version of the most recently chosen photo.
     */
    private Bitmap newPhoto;
    @BindView(R.id.tv_userinfo_clearcount)
    TextView tvUserinfoClearcount;
    @BindView(R.id.rl_qiyunzhan)
    RelativeLayout rl_qiyunzhan;
    @BindView(R.id.tv_userinfo_carname)
    TextView tv_userinfo_carname;
    @BindView(R.id.tv_qi_address) TextView tv_qi_address;
    @BindView(R.id.rl_userinfo_carname)
    RelativeLayout rl_userinfo_carname;
    @BindView(R.id.tv_userinfo_qdcount) TextView tvUserinfoQdcount;
    /**
     * Raw profile response taken from the "json" intent extra and parsed once by getInfos.
     */
    private String json;
    @BindView(R.id.tv_userinfo_name) TextView tvUserinfoName;
    @BindView(R.id.tv_userinfo_wordcode) TextView tvUserinfoWordcode;
    @BindView(R.id.tv_userinfo_sex)
    TextView tvUserinfoSex;
    @BindView(R.id.tv_userinfo_carphone) TextView tvUserinfoCarphone;
    @BindView(R.id.tv_userinfo_regirstphone) TextView tvUserinfoRegirstphone;
    @BindView(R.id.tv_userinfo_regirstcity) TextView tvUserinfoRegirstcity;
    @BindView(R.id.tv_userinfo_regirsttime) TextView tvUserinfoRegirsttime;
    @BindView(R.id.rl_userinfo_sex) RelativeLayout rl_userinfo_sex;
    @BindView(R.id.rl_userinfo_phone) RelativeLayout rlUserinfoPhone;
    @BindView(R.id.rl_userinfo_myevaluate) RelativeLayout rlUserinfoMyevaluate;
    @BindView(R.id.rl_userinfo_name) RelativeLayout rlUserinfoName;
    @BindView(R.id.ll_img_head) LinearLayout llImgHead;
    @BindView(R.id.tv_userinfo_nickname)
    TextView tvUserinfoNickname;
    @BindView(R.id.tv_userinfo_manage) TextView tvUserinfoManage;
    @BindView(R.id.rl_visible_manage) RelativeLayout rlVisibleManage;
    @BindView(R.id.tv_userinfo_firm_acc) TextView tvUserinfoFirmAcc;
    @BindView(R.id.tv_userinfo_firm_name) TextView tvUserinfoFirmName;
    @BindView(R.id.tv_userinfo_service) TextView tv_userinfo_service;
    @BindView(R.id.v_username_rightp) ImageView vUsernameRightp;

    /**
     * Login user type cached in onCreate so getInfos can decide whether to read the parent-account
     * fields.
     */
    private int userType;
    @BindView(R.id.ll_visible_service)
    LinearLayout ll_visible_service;

    @BindView(R.id.rl_visible_relaname) RelativeLayout rl_visible_relaname;
    @BindView(R.id.ll_user_work_num) LinearLayout ll_user_work_num;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        setTitle("我的资料");
        // Registering here is what lets the onEventMainThread handlers below receive events. The
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        initBackBtn();
        json = getIntent().getStringExtra("json");
        // 按登录用户类型隐藏不相关的资料项
        userType = LocalParameter.getInstance().getLoginUserType();
        // Each branch hides a different set of rows. Person accounts lose the manager, firm and
        // service rows. Child accounts lose only the manager row. Parent and admin accounts lose
        // the real-name, firm, service, evaluation, work number and car rows. A type outside all
        // of these keeps every row.
        if (userType == UserType.PERSON_TYPE) {
            rlVisibleManage.setVisibility(View.GONE);
            llVisibleFirmName.setVisibility(View.GONE);
            llVisibleFirmAcc.setVisibility(View.GONE);
            ll_visible_service.setVisibility(View.GONE);
        } else if (userType == UserType.FIRM_CHILD_TYPE || userType == UserType.ZHUAN_CHILD_TYPE) {
            rlVisibleManage.setVisibility(View.GONE);
        } else if (userType == UserType.ZHUAN_PARENT_TYPE || userType == UserType.FIRM_PARENT_TYPE ||
                userType == UserType.FIRM_ADMIN || userType == UserType.ZHUAN_ADMIN){
            rl_visible_relaname.setVisibility(View.GONE);
            llVisibleFirmName.setVisibility(View.GONE);
            llVisibleFirmAcc.setVisibility(View.GONE);
            ll_visible_service.setVisibility(View.GONE);
            rlUserinfoMyevaluate.setVisibility(View.GONE);
            ll_user_work_num.setVisibility(View.GONE);
            rl_userinfo_carname.setVisibility(View.GONE);
        }
        // This check is separate from the chain above, so a ZHUAN_PARENT_TYPE user first has rows
        // hidden and then gets the station row made visible.
        if (userType==UserType.ZHUAN_PARENT_TYPE){
            rl_qiyunzhan.setVisibility(View.VISIBLE);
        }
        // Shows the last saved station location even before any new pick, so it survives restarts
        // through LocalParameter.
        tv_qi_address.setText(LocalParameter.getInstance().getQiyunzhanLocation());
        // Runs after the type checks because getInfos reads userType.
        getInfos();
    }

    //取到用户输入的昵称
    public void onEventMainThread(NickNameBack nickname){
        // Only the displayed text is updated here. Nothing is saved or sent.
        String nickName = nickname.getNickName();
        tvUserinfoNickname.setText(nickName);
    }

    //初始化数据
    private void getInfos() {
        try {
            // Any failure is caught below and the views keep their layout defaults. That includes
            // a missing extra, which gives a null parse result, and a missing status or data
            // object.
            JSONObject obj = JSON.parseObject(json);
            int code = obj.getJSONObject("status").getIntValue("code");
            // Profile fields are read only when the status code is 10008. Any other code leaves
            // the screen unfilled with no message.
            if (code == 10008) {
                JSONObject dataObj = obj.getJSONObject("data").getJSONObject("msg");
                String face = dataObj.getString("face");
                String nickname = dataObj.getString("username");
                String realname = dataObj.getString("realname");
                String phone = dataObj.getString("phone");
                String sex = dataObj.getString("sex");
                String order_count = dataObj.getString("order_qiang");
                String order_cancel = dataObj.getString("cancel_qiang");
                String province = dataObj.getString("province");
                String cy = dataObj.getString("city");
                String car_name  = dataObj.getString("car_name");
                String work_num = dataObj.getString("work_num");
                // fastjson's getLongValue yields 0 when "time" is absent, so the registration time
                // is then formatted from 0.
                Long time = dataObj.getLongValue("time");
                String dateToString = ToolUtils.getDateToString(time);
                tvUserinfoNickname.setText(nickname);
                tvUserinfoName.setText(realname);
                tvUserinfoCarphone.setText(phone);
                // Only the string "1" shows 男. Any other value, including null, shows 女. For
                // example, "2" gives 女.
                if ("1".equals(sex)){
                    tvUserinfoSex.setText("男");
                }else{
                    tvUserinfoSex.setText("女");
                }
                tvUserinfoWordcode.setText(work_num);
                tvUserinfoQdcount.setText(order_count);
                tvUserinfoClearcount.setText(order_cancel);
                tvUserinfoRegirsttime.setText(dateToString);
                // Concatenated with no separator. A null part becomes the text "null".
                tvUserinfoRegirstcity.setText(province+cy);
                tvUserinfoRegirstphone.setText(phone);
                // The stored face value is a relative name that is appended to a fixed image-host
                // base before loading.
                initPhotoInfo("http://v4.image-host.example/"+face);
                // Only child accounts have a parent account, so the parent name, phone and service
                // are read only for them.
                if (userType == UserType.ZHUAN_CHILD_TYPE || userType == UserType.FIRM_CHILD_TYPE){
                    String mum_name = dataObj.getString("mum_name");
                    String mum_phone = dataObj.getString("mum_phone");
                    String service = dataObj.getString("service");
                    tvUserinfoFirmName.setText(mum_name);
                    tv_userinfo_service.setText(service);
                    tvUserinfoFirmAcc.setText(mum_phone);
                }
                tv_userinfo_carname.setText(dataObj.getString("car_name"));
                tvUserinfoManage.setText(dataObj.getString("own"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @OnClick({R.id.ll_img_head, R.id.rl_userinfo_name, R.id.rl_userinfo_sex,
            R.id.rl_userinfo_phone, R.id.rl_userinfo_myevaluate,R.id.rl_qiyunzhan})
    public void onClick(View v) {
        // Click handling is wired through ButterKnife's @OnClick on the listed ids, not through
        // setOnClickListener calls.
        switch (v.getId()){
            case R.id.rl_qiyunzhan:
                Intent intent = new Intent(this,NewMapChoseListActivity.class);
                // Type 8 is the same value that the LocationAddressBack handler accepts. The
                // result of this map screen comes back as that event, not through
                // onActivityResult.
                intent.putExtra("TYPE", 8);
                startActivity(intent);
                break;
            case R.id.ll_img_head: //头像
                ChangeUserIconSelectorDialog dialog = new ChangeUserIconSelectorDialog(this);
                break;
            case R.id.rl_userinfo_name:  //姓名
                Intent intent1 = new Intent(this,UserInfoNameActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_userinfo_sex: //性别
                UpdataSexDialog dialo = new UpdataSexDialog(this, "");
                dialo.show();
                break;
            case R.id.rl_userinfo_phone: //电话
                Intent intent2 = new Intent(this,UpdatePersonInfoPhoneActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_userinfo_myevaluate: //我的评价
                Intent intent3 = new Intent(this,MyEvaluateActivity.class);
                startActivity(intent3);
                break;
        }
    }

    public void onEventMainThread(LocationAddressBack back) {
        int type = back.getType();
        // Events with any other type are ignored. Other screens may post LocationAddressBack with
        // their own type values.
        if (type == 8) {
            LocationMessgerBean locationMessgerBean = back.getLocationMessgerBean();
            String end_city = locationMessgerBean.getCity();
            String end_area = locationMessgerBean.getArea();
            String end_province = locationMessgerBean.getPrivince();
            String address = locationMessgerBean.getAddress();
            String start_lon = locationMessgerBean.getLon();
            String start_lat = locationMessgerBean.getLat();
            // Builds "province-city-area" and then appends the address directly. For example,
            // province P, city C, area A and address X give "P-C-AX".
            String location = end_province + "-" + end_city + "-" + end_area + address;
            // The location and coordinates are saved locally before the request, so they stay
            // stored even if the upload below fails.
            LocalParameter.getInstance().setQiyunzhanLocation(location);
            LocalParameter.getInstance().setQiyunzhanLat(start_lat);;
            LocalParameter.getInstance().setQiyunzhanLon(start_lon);
            tv_qi_address.setText(location);
            setQiyunzhan(start_lon,start_lat,location);
            return;
        }
    }

    public void onEventMainThread (UpdataSexBack back){
        String sex = back.getSex();
        if ("1".equals(sex)) {
            tvUserinfoSex.setText("男");
        }else {
            tvUserinfoSex.setText("女");
        }
    }

    /**
     * uid  token lng  lat location
     *
     * @param start_lon
     * @param start_lat
     * @param location
     */
    private void setQiyunzhan(String start_lon, String start_lat, String location) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("lng", start_lon);
        params.addBodyParameter("lat", start_lat);
        params.addBodyParameter("location", location);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,PathConfig.SET_QYZ,params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Only transport failures reach here. The local values already saved are not
                // rolled back.
                Toast.makeText(UserInfoActivity.this,"网络请求失败，请重试！",Toast.LENGTH_SHORT).show();
            }
        });

    }

    //加载图片
    private void initPhotoInfo(String path) {
        // A new BitmapUtils is created on every call and replaces the previous field value.
        mBitmapUtils = new BitmapUtils(this);
        mBitmapUtils.display(iv_img_head, path, new BitmapLoadCallBack<View>() {

            @Override
            public void onLoadCompleted(View view, String uri, Bitmap bitmap,
                                        BitmapDisplayConfig config, BitmapLoadFrom from) {
                // The callback gives a plain View, but display was called with iv_img_head, so the
                // cast always holds here.
                ImageView mIv = (ImageView) view;
                mIv.setImageBitmap(ToolUtils.toRoundBitmap(bitmap));
            }

            @Override
            public void onLoadFailed(View view, String uri, Drawable drawable) {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The request code selects the source of the image. A gallery pick gives a content Uri
            // to resolve, and a camera capture gives a file.
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                if (data != null) {
                    Uri originalUri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    //好像是android多媒体数据库的封装接口，具体的看Android文档
                    Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                    //按我个人理解 这个是获得用户选择的图片的索引值
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    //将光标移至开头 ，这个很重要，不小心很容易引起越界
                    cursor.moveToFirst();
                    //最后根据索引值获取图片路径
                    String path = cursor.getString(column_index);
                    Bitmap bmap = ToolUtils.getSmallBitmap(path);
                    saveAndUpdateUI(bmap);
                }
            } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {
                // File.length() returns 0 for a missing file, so this also skips the case where
                // the camera wrote nothing.
                if (tempFile != null && tempFile.length() > 0) {
                    // Both sources are shrunk through getSmallBitmap before being saved and
                    // uploaded.
                    Bitmap bmap = ToolUtils.getSmallBitmap(tempFile.getAbsolutePath());
                    saveAndUpdateUI(bmap);
                }
            }
        } catch (Exception e) {

        }
    }

    @SuppressLint("NewApi")
    private void saveAndUpdateUI(Bitmap photo) {
        // A millisecond timestamp gives each save a new file name, so an earlier photo is not
        // overwritten.
        String path = PathConfig.SAVE_FILE_PATH + System.currentTimeMillis() + ".jpg";
        ToolUtils.saveBitmap2file(photo, path);
        newPhoto = ToolUtils.toRoundBitmap(photo);
        iv_img_head.setImageBitmap(newPhoto);
        // The tag records the local path of the image now shown.
        iv_img_head.setTag(path);
        uplodPhoto(path);
    }

    //上传图片
    private void uplodPhoto(String path) {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("face",new File(path));
        params.addBodyParameter("client_type","1");
        params.addBodyParameter("device_type","1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.USERFACE, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The dialog is closed before parsing, so a malformed response cannot leave it
                    // showing.
                    stopDialog();
                    JSONObject obj = JSON.parseObject(responseInfo.result);
                    if (obj.getJSONObject("status").getIntValue("code") == 10008) {
                        // On success the new icon is announced to other listeners. This screen
                        // already displays it.
                        EventBus.getDefault().post(new ChangeUserIconBack());
                    } else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
                        Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                        // Status 10001 ends the session. The app is exited and LoginActivity is
                        // started from the application context, which needs FLAG_ACTIVITY_NEW_TASK
                        // because that context is not an activity.
                        App.getInstance().AppExit();
                        Intent i = new Intent(App.getInstance().getApplicationContext(),
                                LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getInstance().getApplicationContext().startActivity(i);
                    } else {
                        // Any other code shows the server's own message text.
                        Toast.makeText(
                                getApplicationContext(),
                                obj.getJSONObject("status").getString("msg"),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Both callbacks close the dialog that uplodPhoto opened.
                stopDialog();
                Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching this destroyed activity and releases the bus's
        // reference to it.
        EventBus.getDefault().unregister(this);
    }
}
