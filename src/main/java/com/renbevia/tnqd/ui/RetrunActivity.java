/*
 * Drives a return-verification screen. The user types a code and may attach up to four photos,
 * each taken with the camera or picked from the gallery, then submits them to the server. A photo
 * tap records a pair of request codes for its slot and opens a context menu. The chosen source is
 * launched with one of those codes, and onActivityResult uses the code to put the downscaled image
 * in the right slot. Each shown image is saved to its own file, and the file path is kept as the
 * view's tag. DoNext reads those tags to attach the files, posts to PathConfig.ORDER_CANCEL, and
 * reacts to the status code in the JSON reply.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.eventbus.OrderRefreshBack;
import com.renbevia.tnqd.util.Car4Type;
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

/**
 * Implements OnClickListener only for the submit button; the four image views use their own
 * anonymous listeners.
 */
public class RetrunActivity extends TnBaseActivity implements OnClickListener {

    private Button mBtnNext;
    private EditText mEtCode;

    /**
     * Filled by validate() from the edit text just before DoNext() sends it, so it is current only
     * after validate() has run.
     */
    private String code;

    /**
     * Copied from the launching intent's "num" extra in findView() and sent unchanged as the "num"
     * body field.
     */
    private String num;

    /**
     * The file the camera is told to write to; onActivityResult reads it back, and it is saved in
     * and restored from the instance state so a recreated activity can still find the photo.
     */
    private File tempFile;
    private ImageView ivImgQuhuo;
    private ImageView ivImgQuhuo1;
    private ImageView iv_img_fapiao;
    private ImageView iv_img_xiaopiao;
    /**
     * Together with albumRequestCode this marks the target slot: 6/66, 7/77, 8/88 and 9/99 for the
     * four images. Each image's click listener overwrites both values before opening the menu, so
     * the menu launches with that slot's code.
     */
    int cameraRequestCode = 6;// 默认的摄像头的请求标示
    int albumRequestCode = 66;// 默认的相册请求标示

    private TextView tv_return_order;
    private TextView tv_return_order1;
    private TextView tv_flag22;
    private String cartype;
    private String car_id;
    private int order_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path saved under the "tempFile" key in onSaveInstanceState.
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        setContentView(R.layout.activity_code_pickup);
        initBackBtn();
        setTitle("退货验证");
        // Falls back to 10000 when the intent carries no "order_status" extra.
        order_status = getIntent().getIntExtra("order_status", 10000);
        findView();
        cartype = getIntent().getStringExtra("cartype");
        car_id = LocalParameter.getInstance().getCarType();
        int car4Type = Car4Type.getCar4Type(car_id);// 车系
        int loginUserType = LocalParameter.getInstance().getLoginUserType();
        // Child accounts always get the ask-the-dispatcher hint. Other users get it only when the
        // series value is above 2 and the car id is not "47"; all remaining cases get the
        // fixed-code hint. findView() has already set this view to GONE, and nothing in this class
        // shows it again.
        if (loginUserType == UserType.FIRM_CHILD_TYPE
                || loginUserType == UserType.ZHUAN_CHILD_TYPE) {
            tv_return_order1.setText("向派单人询问验证码");
        } else {
            if (car4Type > 2 && !"47".equals(car_id)) {
                tv_return_order1.setText("向派单人询问验证码");
            } else {
                tv_return_order1.setText("取货时输入验证码“6666”");
            }
        }
    }

    /**
     * Reuses the pickup layout and relabels its texts for a return.
     */
    private void findView() {
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mEtCode = (EditText) findViewById(R.id.et_code);
        iv_img_fapiao = (ImageView) findViewById(R.id.iv_img_fapiao);
        iv_img_xiaopiao = (ImageView) findViewById(R.id.iv_img_xiaopiao);
        tv_return_order = (TextView) findViewById(R.id.tv_return_order);
        tv_return_order1 = (TextView) findViewById(R.id.tv_return_order1);
        tv_flag22 = (TextView) findViewById(R.id.tv_flag22);
        tv_return_order1.setVisibility(View.GONE);
        tv_return_order.setText("货物送达货主手中，向货主询问验证码");
        tv_flag22.setText("退货验证码：");
        ivImgQuhuo = (ImageView) findViewById(R.id.iv_img_quhuo);
        ivImgQuhuo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {// 拍照或者上传
                // Slot 1; the menu choice uses 6 for the camera or 66 for the album.
                cameraRequestCode = 6;// 相片1的拍照请求表示
                albumRequestCode = 66;
                // 上下文菜单管理器
                registerForContextMenu(v);
                v.showContextMenu();
            }
        });

        ivImgQuhuo1 = (ImageView) findViewById(R.id.iv_img_quhuo1);
        ivImgQuhuo1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {// 拍照或者上传
                // Slot 2: camera 7, album 77.
                cameraRequestCode = 7;// 相片2的拍照请求表示
                albumRequestCode = 77;
                // 上下文菜单管理器
                registerForContextMenu(v);
                v.showContextMenu();
            }
        });
        iv_img_fapiao.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Slot 3: camera 8, album 88.
                cameraRequestCode = 8;// 相片3的拍照请求表示
                albumRequestCode = 88;
                // 上下文菜单管理器
                registerForContextMenu(view);
                view.showContextMenu();
            }
        });
        iv_img_xiaopiao.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Slot 4: camera 9, album 99.
                cameraRequestCode = 9;// 相片4的拍照请求表示
                albumRequestCode = 99;
                // 上下文菜单管理器
                registerForContextMenu(view);
                view.showContextMenu();
            }
        });
        num = getIntent().getStringExtra("num");

        mBtnNext.setOnClickListener(this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        // Item ids 1 and 2 are the values onContextItemSelected switches on.
        menu.add(0, 1, 0, "相机");// 添加菜单
        menu.add(0, 2, 0, "相册");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Example: tapping iv_img_fapiao and then choosing the album item calls
        // getImageFromAlbum(88).
        switch (item.getItemId()) {
        case 1:
            getImageFromCamera(cameraRequestCode);// 获取相机，进行拍照

            break;
        case 2:
            getImageFromAlbum(albumRequestCode);// 访问相册

            break;
        default:
            break;
        }
        // Returns true for every item, including unknown ids, which do nothing.
        return true;
    }

    /**
     * The parameter hides the field of the same name; callers pass the field. Without mounted
     * external storage only a toast is shown and no activity starts.
     */
    protected void getImageFromCamera(int cameraRequestCode) {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // A new timestamped file is made for each shot and replaces the previous tempFile, so
            // only the latest camera launch can be read back.
            tempFile = new File(PathConfig.TEMP_FILE_PATH
                    + System.currentTimeMillis() + ".jpg");
            Intent picIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            picIntent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(tempFile));
            startActivityForResult(picIntent,
                    cameraRequestCode);
        } else {
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
                    Toast.LENGTH_SHORT).show();
        }
    }

    // 访问相册
    protected void getImageFromAlbum(int albumRequestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, albumRequestCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            // Only the path is kept, because a File cannot be put in the bundle directly.
            outState.putString("tempFile", tempFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception in the branches below is caught and ignored, for example a null cursor or
        // an unreadable path. The slot then keeps its previous image and tag.
        try {
            // resultCode is not checked. The camera branches rely on tempFile being non-empty
            // instead, so a cancelled or failed shot that left a zero-length file changes nothing.
            if (requestCode == 6) {// 如果是直接从相机获取
                // 将保存在本地的图片取出并缩小后显示在界面上
                if (tempFile != null && tempFile.length() > 0) {
                    // The full-size capture is reduced by ToolUtils.getSmallBitmap before it is
                    // displayed and saved.
                    Bitmap bmap = ToolUtils.getSmallBitmap(tempFile
                            .getAbsolutePath());
                    saveAndUpdateUI(bmap, ivImgQuhuo);

                    // Makes the background fully transparent, so the placeholder background no
                    // longer shows around the photo.
                    ivImgQuhuo.setBackgroundColor(Color
                            .parseColor("#00000000"));

                }
            } else if (requestCode == 66) {// 如果是从相册获取
                // A cancelled pick returns null data, so the slot is left untouched.
                if (data != null) {
                    Uri originalUri = data.getData();
                    String[] proj = {
                            MediaStore.Images.Media.DATA
                    };
                    // Turns the content Uri into a file path through the DATA column. managedQuery
                    // leaves the cursor's lifecycle to the activity, so it is not closed here.
                    Cursor cursor = managedQuery(originalUri, proj, null,
                            null,
                            null);
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // Reads only the first row, which is the single picked image.
                    cursor.moveToFirst();
                    String path = cursor.getString(column_index);
                    Bitmap bmap = ToolUtils.getSmallBitmap(path);
                    saveAndUpdateUI(bmap, ivImgQuhuo);
                    ivImgQuhuo.setBackgroundColor(Color.parseColor("#00000000"));

                }
            } else if (requestCode == 7) {// 如果是直接从相机获取
                // 将保存在本地的图片取出并缩小后显示在界面上
                if (tempFile != null && tempFile.length() > 0) {
                    // Same camera handling as slot 1, but the result goes to ivImgQuhuo1.
                    Bitmap bmap = ToolUtils.getSmallBitmap(tempFile
                            .getAbsolutePath());
                    saveAndUpdateUI(bmap, ivImgQuhuo1);
                    ivImgQuhuo1.setBackgroundColor(Color.parseColor("#00000000"));

                }
            } else if (requestCode == 77) {// 如果是从相册获取
                // Same album handling as slot 1, for ivImgQuhuo1.
                if (data != null) {
                    Uri originalUri = data.getData();
                    String[] proj = {
                            MediaStore.Images.Media.DATA
                    };
                    Cursor cursor = managedQuery(originalUri, proj, null,
                            null,
                            null);
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String path = cursor.getString(column_index);
                    Bitmap bmap = ToolUtils.getSmallBitmap(path);
                    saveAndUpdateUI(bmap, ivImgQuhuo1);
                    ivImgQuhuo1.setBackgroundColor(Color.parseColor("#00000000"));
                }
            } else if (requestCode == 8) {// 如果是直接从相机获取
                // 将保存在本地的图片取出并缩小后显示在界面上
                if (tempFile != null && tempFile.length() > 0) {
                    // Camera result for iv_img_fapiao.
                    Bitmap bmap = ToolUtils.getSmallBitmap(tempFile
                            .getAbsolutePath());
                    saveAndUpdateUI(bmap, iv_img_fapiao);
                    iv_img_fapiao.setBackgroundColor(Color
                            .parseColor("#00000000"));

                }
            } else if (requestCode == 88) {// 如果是从相册获取
                // Album result for iv_img_fapiao.
                if (data != null) {
                    Uri originalUri = data.getData();
                    String[] proj = {
                            MediaStore.Images.Media.DATA
                    };
                    Cursor cursor = managedQuery(originalUri, proj, null,
                            null,
                            null);
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String path = cursor.getString(column_index);
                    Bitmap bmap = ToolUtils.getSmallBitmap(path);
                    saveAndUpdateUI(bmap, iv_img_fapiao);
                    iv_img_fapiao.setBackgroundColor(Color
                            .parseColor("#00000000"));
                }
            } else if (requestCode == 9) {// 如果是直接从相机获取
                // 将保存在本地的图片取出并缩小后显示在界面上
                if (tempFile != null && tempFile.length() > 0) {
                    // Camera result for iv_img_xiaopiao.
                    Bitmap bmap = ToolUtils.getSmallBitmap(tempFile
                            .getAbsolutePath());
                    saveAndUpdateUI(bmap, iv_img_xiaopiao);
                    iv_img_xiaopiao.setBackgroundColor(Color
                            .parseColor("#00000000"));
                }
            } else if (requestCode == 99) {// 如果是从相册获取
                // Album result for iv_img_xiaopiao.
                if (data != null) {
                    Uri originalUri = data.getData();
                    String[] proj = {
                            MediaStore.Images.Media.DATA
                    };
                    Cursor cursor = managedQuery(originalUri, proj, null,
                            null, null);
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String path = cursor.getString(column_index);
                    Bitmap bmap = ToolUtils.getSmallBitmap(path);
                    saveAndUpdateUI(bmap, iv_img_xiaopiao);
                    iv_img_xiaopiao.setBackgroundColor(Color
                            .parseColor("#00000000"));
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * The parameter hides the field ivImgQuhuo and can be any of the four slots. The bitmap is
     * already downscaled, so the saved copy in SAVE_FILE_PATH is the reduced image, not the
     * original.
     */
    private void saveAndUpdateUI(Bitmap photo, ImageView ivImgQuhuo) {
        String path = PathConfig.SAVE_FILE_PATH
                + System.currentTimeMillis() + ".jpg";
        ToolUtils.saveBitmap2file(photo, path);
        ivImgQuhuo.setImageBitmap(photo);
        // The tag is the only link between a slot and its upload file; DoNext turns it back into a
        // File.
        ivImgQuhuo.setTag(path);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is routed here, and the request is sent only when validate()
        // passes.
        switch (v.getId()) {
        case R.id.btn_next:
            if (validate()) {
                DoNext();
            }
            break;

        default:
            break;
        }
    }

    /**
     * Builds a multipart POST from the user's uid and token, the code and num, fixed device_type
     * and client_type of "1", and up to four photo files.
     */
    private void DoNext() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance()
                .getUid());
        params.addBodyParameter("token", LocalParameter.getInstance()
                .getToken());
        params.addBodyParameter("code", code);
        params.addBodyParameter("num", num);
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("client_type", "1");
        // Each photo is optional. For a slot never filled, getTag() is null, toString() throws,
        // the exception is caught, and that field is left out. A request can therefore carry
        // anywhere from zero to four pictures.
        try {
            params.addBodyParameter("checkpic3-1", new File(ivImgQuhuo.getTag()
                    .toString()));
        } catch (Exception e1) {
        }
        try {
            params.addBodyParameter("checkpic3-2", new File(ivImgQuhuo1.getTag()
                    .toString()));
        } catch (Exception e1) {
        }
        try {
            params.addBodyParameter("checkpic3-3", new File(iv_img_fapiao
                    .getTag().toString()));
        } catch (Exception e1) {
        }
        try {
            params.addBodyParameter("checkpic3-4", new File(iv_img_xiaopiao
                    .getTag().toString()));
        } catch (Exception e1) {
        }
        // The progress dialog is shown before sending, and both callbacks call stopDialog().
        showDialog();
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.ORDER_CANCEL, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // Closes the dialog first, so it goes away even if parsing below
                            // throws.
                            stopDialog();

                            JSONObject obj = JSON
                                    .parseObject(responseInfo.result);
                            // 10008 means success. The list screens are told to refresh by posting
                            // OrderRefreshBack(0) on the default EventBus, and this screen
                            // finishes.
                            if (obj.getJSONObject("status").getIntValue("code") == 10008) {//订单取消成功
                                Toast.makeText(
                                        getApplicationContext(),
                                        "退货成功,请到历史列表中查看",
                                        Toast.LENGTH_SHORT)
                                        .show();
                                /**
                                 * 订单列表的刷新回调
                                 */
                                EventBus.getDefault().post(new OrderRefreshBack(0));
                                finish();

                            } else if (obj.getJSONObject("status")
                                    .getIntValue("code") == 10001) {
                                // 10001 ends the session. The app is exited and LoginActivity is
                                // started from the application context.
                                Toast.makeText(
                                        getApplicationContext(),
                                        "请重新登陆",
                                        Toast.LENGTH_SHORT)
                                        .show();
                                App.getInstance().AppExit();
                                Intent i = new Intent(App
                                        .getInstance()
                                        .getApplicationContext(),
                                        LoginActivity.class);
                                // Required because the start comes from the application context
                                // rather than an activity.
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.getInstance()
                                        .getApplicationContext()
                                        .startActivity(i);
                            } else {
                                // Any other code shows the server's status msg text.
                                Toast.makeText(
                                        getApplicationContext(),
                                        obj.getJSONObject(
                                                "status")
                                                .getString("msg"),
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } catch (Exception e) {
                            // A malformed reply or a missing status object ends up here and is
                            // only logged; the user sees no message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // A transport failure closes the dialog and shows a generic network toast.
                        stopDialog();
                        Toast.makeText(
                                getApplicationContext(),
                                "获取数据失败,请检查你的网络",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Empty input shows a toast and returns false. Any non-empty text is accepted whatever its
     * length, even though the toast asks for four digits.
     */
    private boolean validate() {
        code = mEtCode.getText().toString();
        if (code == null || code.equals("")) {
            Toast.makeText(getApplicationContext(), "请输入四位取货验证码", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }


}
