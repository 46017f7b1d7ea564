/*
 * Lets the user appeal the order named by the "order_id" intent extra. The user ticks reason
 * checkboxes, attaches up to four photos, and the whole form is posted as multipart data to the
 * appeal endpoint. Tapping a photo slot stores it in mIvClickView and opens a context menu
 * offering camera or album. onActivityResult loads the chosen image, saveAndUpdateUI writes it to
 * a new file, shows it as the slot's background and keeps the file path in the slot's tag. On
 * submit, validate joins the ticked reasons and complain attaches every slot that has a tag. A
 * 10008 reply finishes the screen, 10001 leads to LoginActivity, and other codes show status.msg.
 */
package com.renbevia.tnqd.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.ToolUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

/**
 * @Description:申诉订单
 */

public class AppealTuNiaoActivity extends TnBaseActivity implements View.OnClickListener {

    /**
     * The two request codes let onActivityResult tell an album pick from a camera capture.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 1;
    private static final int REQUEST_CODE_CAPTURE_CAMEIA = 2;

    private ImageView mIvImg1, mIvImg2, mIvImg3, mIvImg4;
    private CheckBox mCbServiceNotGood, mCbDelaySend, mCbDelayRec, mCbBadThing, mCbOther;
    private Button mBtnSubmit;
    private String tel;
    /**
     * Rebuilt from the checkboxes by validate on every submit and then passed to complain.
     */
    private String reason = "";
    private String order_id;
    private String grabnum;

    /**
     * The slot the user last tapped. onClick sets it before the menu opens, so the later image
     * lands on that slot; saveAndUpdateUI uses it without a null check.
     */
    private ImageView mIvClickView;
    /**
     * The camera writes its photo here. onActivityResult reads the file only if it is non-empty.
     */
    private File tempFile; // 临时存放图片的文件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal_tuniao);
        setTitle("申诉订单");
        findView();
        initBackBtn();
    }

    private void findView() {
        // Read once at creation and sent later as "order_id" in complain.
        order_id = this.getIntent().getStringExtra("order_id");
        mIvImg1 = (ImageView) this.findViewById(R.id.iv_img1);
        mIvImg2 = (ImageView) this.findViewById(R.id.iv_img2);
        mIvImg3 = (ImageView) this.findViewById(R.id.iv_img3);
        mIvImg4 = (ImageView) this.findViewById(R.id.iv_img4);

        mCbServiceNotGood = (CheckBox) this.findViewById(R.id.cb_service_not_good);
        mCbDelaySend = (CheckBox) this.findViewById(R.id.cb_delay_send);
        mCbDelayRec = (CheckBox) this.findViewById(R.id.cb_delay_reviced);
        mCbBadThing = (CheckBox) this.findViewById(R.id.cb_bad_thing);
        mCbOther = (CheckBox) this.findViewById(R.id.cb_other);

        mBtnSubmit = (Button) this.findViewById(R.id.btn_submit);

        mIvImg1.setOnClickListener(this);
        mIvImg2.setOnClickListener(this);
        mIvImg3.setOnClickListener(this);
        mIvImg4.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);

        // Registering the four slots is what lets showContextMenu in onClick, or a long press,
        // open the camera/album menu for them.
        registerForContextMenu(mIvImg1);
        registerForContextMenu(mIvImg2);
        registerForContextMenu(mIvImg3);
        registerForContextMenu(mIvImg4);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Item ids 1 and 2 match the cases in onContextItemSelected.
        menu.add(0, 1, 0, "相机");
        menu.add(0, 2, 0, "相册");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                getImageFromCamera();
                break;
            case 2:
                getImageFromAlbum();
                break;
            case 3:
                mIvClickView.setTag(null);
                break;
            default:
                break;
        }
        // Returns true for every item, so the selection is treated as handled.
        return true;
    }

    // 拍照获取图片
    protected void getImageFromCamera() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // A name built from the current milliseconds gives each capture its own file.
            tempFile = new File(PathConfig.TEMP_FILE_PATH + System.currentTimeMillis() + ".jpg"); // 临时文件
            Intent picIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT set to a file URI, the camera writes the full image to tempFile
            // instead of returning it in the result intent.
            picIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            startActivityForResult(picIntent, REQUEST_CODE_CAPTURE_CAMEIA);
        } else {
            // When external storage is not mounted, nothing is launched and only a toast is shown.
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_SHORT).show();
        }
    }


    // 从相册获取
    protected void getImageFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_img1:
            case R.id.iv_img2:
            case R.id.iv_img3:
            case R.id.iv_img4:
                // The slot must be recorded before the menu opens, because the image arrives later
                // through onActivityResult.
                mIvClickView = (ImageView) v;
                v.showContextMenu();
                break;
            case R.id.btn_submit:
                // validate refreshes the reason field before complain reads it.
                if (validate()) {
                    // Of these arguments complain uses only reason; order_id and the images come
                    // from fields.
                    complain(reason, "", grabnum, tel);
                }
                break;
            default:
                break;
        }
    }

    //校验投诉内容
    private boolean validate() {
        boolean valid = false;
        // Cleared first so reasons from an earlier submit do not pile up.
        reason = "";
        if (mCbServiceNotGood.isChecked()) {
            reason += mCbServiceNotGood.getText().toString() + ",";
        }
        if (mCbDelaySend.isChecked()) {
            reason += mCbDelaySend.getText().toString() + ",";
        }
        if (mCbDelayRec.isChecked()) {
            reason += mCbDelayRec.getText().toString() + ",";
        }
        if (mCbBadThing.isChecked()) {
            reason += mCbBadThing.getText().toString() + ",";
        }
        if (mCbOther.isChecked()) {
            reason += mCbOther.getText().toString() + ",";
        }
        // Example: ticking the first and third boxes builds "A,C,", and dropping the last
        // character gives "A,C". Every reason added ends in a comma, so this check holds exactly
        // when at least one box is ticked.
        if (reason.contains(",")) {
            reason = reason.substring(0, reason.length() - 1);
        }
        // With no box ticked the reason stays "", a toast is shown and false is returned.
        if (reason.equals("")) {
            Toast.makeText(getApplicationContext(), "请勾选投诉原因", Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // resultCode is not checked. A cancelled album pick returns null data and is skipped.
            // A cancelled capture leaves tempFile empty or missing, and length() is then 0, so it
            // is skipped too.
            if (requestCode == REQUEST_CODE_PICK_IMAGE) { // 从相册获图片
                if (data != null) {
                    Uri originalUri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // The content URI is queried for its DATA column to get a file path. Any
                    // exception here, for example a null cursor, is caught below and ignored, and
                    // the slot stays unchanged.
                    Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); // 获得用户选择的图片的索引值
                    cursor.moveToFirst();

                    String path = cursor.getString(column_index); // 最后根据索引值获取图片路径

                    // The bitmap is loaded from the resolved path by ToolUtils.getSmallBitmap, and
                    // that result is what saveAndUpdateUI saves.
                    Bitmap bmap = ToolUtils.getSmallBitmap(path);
                    saveAndUpdateUI(bmap);
                }
            } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) { // 从相机获取图片
                if (tempFile != null && tempFile.length() > 0) {
                    Bitmap bmap = ToolUtils.getSmallBitmap(tempFile.getAbsolutePath());
                    saveAndUpdateUI(bmap);
                }
            }
        } catch (Exception e) {
        }
    }

    // 将photo 保存到image中，并更新前端界面
    @SuppressLint("NewApi")
    private void saveAndUpdateUI(Bitmap photo) {
        // Each image is written to a new timestamped file under SAVE_FILE_PATH, and complain
        // uploads this copy, not the source image.
        String path = PathConfig.SAVE_FILE_PATH + System.currentTimeMillis() + ".jpg";
        ToolUtils.saveBitmap2file(photo, path);
        // View.setBackground requires API 16, which is why the method carries
        // SuppressLint("NewApi"). The drawable is decoded from the file just written.
        mIvClickView.setBackground(new BitmapDrawable(getResources(), path));
        // A non-null tag marks the slot as filled; complain checks the tag to decide what to
        // upload.
        mIvClickView.setTag(path);
    }


    private void complain(String reason, String num, String grab_num, String phone) {
        showDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("content", reason);
        params.addBodyParameter("order_id", order_id);
        // Only tagged slots are attached, and each keeps the name of its position; if only the
        // third slot is filled, image3 is the only file sent.
        if (mIvImg1.getTag() != null) {
            params.addBodyParameter("image1", new File(mIvImg1.getTag().toString()));
        }
        if (mIvImg2.getTag() != null) {
            params.addBodyParameter("image2", new File(mIvImg2.getTag().toString()));
        }
        if (mIvImg3.getTag() != null) {
            params.addBodyParameter("image3", new File(mIvImg3.getTag().toString()));
        }
        if (mIvImg4.getTag() != null) {
            params.addBodyParameter("image4", new File(mIvImg4.getTag().toString()));
        }

        // user_type is fixed at "1", the same value AdviceAddActivity sends.
        params.addBodyParameter("user_type", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.APPEAL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The dialog closes before parsing. A reply with no "status" object throws,
                    // and the exception is only printed.
                    stopDialog();
                    JSONObject obj = JSON.parseObject(responseInfo.result);
                    // 10008 means success here. The screen finishes without setResult, so an
                    // opener receives RESULT_CANCELED.
                    if (obj.getJSONObject("status").getIntValue("code") == 10008) {
                        Toast.makeText(getApplicationContext(), "申诉成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (obj.getJSONObject("status").getIntValue("code") == 10001) {//重新登陆
                        Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                        App.getInstance().AppExit();
                        // The login intent is started from the application context, so it needs
                        // FLAG_ACTIVITY_NEW_TASK.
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
            public void onFailure(HttpException exception, String msg) {
                // The exception is logged, then the dialog is closed and a toast is shown. The
                // selections and images stay in place for another submit.
                exception.printStackTrace();
                stopDialog();
                Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
