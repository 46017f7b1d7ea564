/*
 * Confirms delivery of an order: the courier types a receipt code, attaches up to four photos, and
 * the screen sends both in one multipart POST. Each of the four image views opens a camera/album
 * context menu and sets the request-code pair that routes the result back to that view.
 * onActivityResult shrinks the image, saves a copy and stores that copy's path in the view's tag,
 * which is where the senders read it. On submit, order_status from the launching intent picks one
 * of two endpoints with different parameter names. A success reply broadcasts an OrderRefreshBack
 * event and closes the screen.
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
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.ToolUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 送达验证
 */

public class PeisongActivity extends TnBaseActivity implements  View.OnClickListener {

    private android.widget.Button mBtnNext;

    private android.widget.EditText mEtCode;
    /**
     * Filled by validate from the code field just before sending; sent as "code" by DoNext and as
     * "recive_code" by ShunGet.
     */
    private String code;
    /**
     * Read from the launching intent's "num" extra in findView; sent as "num" by DoNext and as
     * "id" by ShunGet.
     */
    private String num;

    /**
     * Each of the four image views keeps in its tag the path of its saved photo copy; a view with
     * no tag yet is left out of the upload.
     */
    private ImageView   ivImgQuhuo;
    private ImageView   ivImgQuhuo1;
    private ImageView iv_img_fapiao;
    private ImageView iv_img_xiaopiao;


    /**
     * Shared by all four image views: the view tapped last sets this pair, and
     * onContextItemSelected reads it. The pairs 6/66, 7/77, 8/88 and 9/99 are then mapped back to
     * their views in onActivityResult; 6/66 is also the starting value.
     */
    int requestCodeCamera = 6,requestCodeAlbum = 66;
    /**
     * Target file for the current camera capture; it is saved in onSaveInstanceState and restored
     * in onCreate so the path survives if this activity is recreated while the camera app is in
     * front.
     */
    private File tempFile;
    /**
     * 10000 selects DoNext; any other value selects ShunGet.
     */
    private int order_status;
    private TextView tv_return_order1;
    private TextView tv_return_order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera file before the layout is set up, so a capture result
        // arriving after recreation can still be read.
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        setContentView(R.layout.activity_code_peisong);
        initBackBtn();
        this.setTitle("送达验证");
        // A missing extra falls back to 10000, so an intent without "order_status" takes the
        // DoNext path.
        order_status=getIntent().getIntExtra("order_status",10000);
        findView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getAbsolutePath());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // validate also stores the typed code into the field that both senders read, so it
                // must run before either request is built.
                if(validate()){
                    if (order_status==10000) {
                        DoNext();
                    }else{
                        ShunGet();
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * Sends the receipt code, the order id and up to four photos to the SHUN_QIANSHOU_ORDER
     * endpoint as a multipart POST. The reply is handled exactly as in DoNext.
     */
    private void ShunGet() {
        RequestParams params=new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("recive_code", code);
        params.addBodyParameter("id", num);
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        // Each photo is in its own try block: an untagged view makes getTag() null, toString()
        // throws, and only that photo is dropped while the request still goes out.
        try {
            params.addBodyParameter("recive_goods_photo_1", new File(ivImgQuhuo.getTag().toString()));
        } catch (Exception e) {
        }
        try {
            params.addBodyParameter("recive_goods_photo_2", new File(ivImgQuhuo1.getTag().toString()));
        } catch (Exception e) {
        }
        try {
            params.addBodyParameter("recive_order_photo_1", new File(iv_img_fapiao.getTag().toString()));
        } catch (Exception e) {
        }
        try {
            params.addBodyParameter("recive_order_photo_2", new File(iv_img_xiaopiao.getTag().toString()));
        } catch (Exception e) {
        }

        // The progress dialog opened here is closed at the start of both callbacks.
        showDialog();
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.SHUN_QIANSHOU_ORDER, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Closing the dialog before parsing means it is dismissed even when the JSON
                    // below fails to parse.
                    stopDialog();
                    JSONObject obj=JSON.parseObject(responseInfo.result);
                    // Status code 10008 means the delivery was signed; the event with argument 0
                    // is posted before finish() so subscribers can refresh their order lists.
                    if(obj.getJSONObject("status").getIntValue("code")==10008){
                        Toast.makeText(getApplicationContext(), "签收成功,请到送货列表中查看", Toast.LENGTH_SHORT).show();

                        EventBus.getDefault().post(new OrderRefreshBack(0));
                        finish();
                    }else if(obj.getJSONObject("status").getIntValue("code")==10001){
                        Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                        App.getInstance().AppExit();
                        Intent i=new Intent(App.getInstance().getApplicationContext(),LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getInstance().getApplicationContext().startActivity(i);
                    }else{
                        // Any other status shows the server's own "msg" text.
                        Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                stopDialog();
                Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as ShunGet, but it posts to ORDER_SING with the field names "code" and "num" and
     * the photo fields "checkpic2-1" to "checkpic2-4".
     */
    private void DoNext() {

        RequestParams params=new RequestParams();
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("code", code);
        params.addBodyParameter("num", num);
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("device_type", "1");
        try {
            params.addBodyParameter("checkpic2-1", new File(ivImgQuhuo.getTag().toString()));
        } catch (Exception e) {
        }
        try {
            params.addBodyParameter("checkpic2-2", new File(ivImgQuhuo1.getTag().toString()));
        } catch (Exception e) {
        }
        try {
            params.addBodyParameter("checkpic2-3", new File(iv_img_fapiao.getTag().toString()));
        } catch (Exception e) {
        }
        try {
            params.addBodyParameter("checkpic2-4", new File(iv_img_xiaopiao.getTag().toString()));
        } catch (Exception e) {
        }

        showDialog();
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.ORDER_SING, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    stopDialog();
                    JSONObject obj=JSON.parseObject(responseInfo.result);
                    if(obj.getJSONObject("status").getIntValue("code")==10008){
                        Toast.makeText(getApplicationContext(), "签收成功,请到送货列表中查看", Toast.LENGTH_SHORT).show();

                        EventBus.getDefault().post(new OrderRefreshBack(0));
                        finish();
                    }else if(obj.getJSONObject("status").getIntValue("code")==10001){
                        Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
                        App.getInstance().AppExit();
                        Intent i=new Intent(App.getInstance().getApplicationContext(),LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getInstance().getApplicationContext().startActivity(i);
                    }else{
                        Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                stopDialog();
                Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies the typed text into code and rejects only an empty entry. The prompt mentions four
     * digits, but this method does not check the length.
     */
    private boolean validate() {
        code= mEtCode.getText().toString();
        if(code==null || code.equals("")){
            Toast.makeText(getApplicationContext(), "请输入四位取货验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Looks up the views and gives each image view a listener that sets its request-code pair
     * before opening the shared context menu. For example, tapping the receipt view sets 8/88, so
     * choosing the camera returns with code 8.
     */
    private void findView() {
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mEtCode = (EditText) findViewById(R.id.et_code);
        iv_img_fapiao= (ImageView) findViewById(R.id.iv_img_fapiao);
        iv_img_xiaopiao= (ImageView) findViewById(R.id.iv_img_xiaopiao);
        tv_return_order1= (TextView) findViewById(R.id.tv_return_order1);
        ivImgQuhuo=(ImageView)findViewById(R.id.iv_img_quhuo);
        ivImgQuhuo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestCodeCamera=6;
                requestCodeAlbum = 66;
                // Registering on every tap is what lets this view open the context menu built in
                // onCreateContextMenu.
                registerForContextMenu(v);
                v.showContextMenu();

            }
        });
        ivImgQuhuo1=(ImageView)findViewById(R.id.iv_img_quhuo1);
        ivImgQuhuo1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestCodeCamera=7;
                requestCodeAlbum = 77;
                registerForContextMenu(v);
                v.showContextMenu();

            }
        });
        iv_img_fapiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCodeCamera=8;
                requestCodeAlbum = 88;
                registerForContextMenu(view);
                view.showContextMenu();
            }
        });
        iv_img_xiaopiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCodeCamera=9;
                requestCodeAlbum = 99;
                registerForContextMenu(view);
                view.showContextMenu();
            }
        });
        // Can be null if the extra is absent; the value is sent as it is.
        num=getIntent().getStringExtra("num");
        mBtnNext.setOnClickListener(this);
    }

    /**
     * Item ids 1 (camera) and 2 (album) are the values onContextItemSelected switches on.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0,1,0,"相机");
        menu.add(0,2,0,"相册");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Uses whichever request-code pair the last tapped image view set.
        switch (item.getItemId()) {
            case 1:
                getImageFromCamera(requestCodeCamera);
                break;
            case 2:
                getImageFromAlbum(requestCodeAlbum);
                break;
            default:
                break;
        }
        return true;
    }
    /**
     * Only runs when external storage is mounted. It makes a new timestamped file under
     * TEMP_FILE_PATH and passes it as EXTRA_OUTPUT, so the camera writes the full image there.
     * onActivityResult then reads tempFile instead of the returned intent.
     */
    protected void getImageFromCamera(int requestCode) {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            tempFile = new File(PathConfig.TEMP_FILE_PATH + System.currentTimeMillis()+".jpg");
            Intent picIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            picIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            startActivityForResult(picIntent, requestCode);
        } else {
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_SHORT).show();
        }
    }
    protected void getImageFromAlbum(int requestCode) {

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);

    }

    /**
     * resultCode is not checked. A cancelled capture is skipped because File.length() is 0 for a
     * missing or empty file, and a cancelled pick is skipped by the data null check. Every branch
     * shrinks the image, saves a copy and clears the placeholder background to fully transparent.
     * Any exception, such as a null cursor, silently drops the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            if (requestCode == 6) {
                // Camera results always use the most recently created tempFile, whichever view
                // asked for it.
                if(tempFile!=null && tempFile.length()>0){
                    Bitmap bmap = ToolUtils.getSmallBitmap(tempFile.getAbsolutePath());
                    saveAndUpdateUI(bmap,ivImgQuhuo);
                    ivImgQuhuo.setBackgroundColor(Color.parseColor("#00000000"));
                }

            } else if (requestCode == 66) {
                if(data!=null){
                    // 获取图片路径
                    Uri originalUri = data.getData();

                    // Resolves the picked content URI to a file path by reading the MediaStore
                    // DATA column of the first row.
                    String[] proj = { MediaStore.Images.Media.DATA };
                    Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String path = cursor.getString(column_index);
                    Bitmap bmap = ToolUtils.getSmallBitmap(path);
                    saveAndUpdateUI(bmap,ivImgQuhuo);
                    ivImgQuhuo.setBackgroundColor(Color.parseColor("#00000000"));
                }

            }else if (requestCode == 7) {
                if(tempFile!=null && tempFile.length()>0){
                    Bitmap bmap = ToolUtils.getSmallBitmap(tempFile.getAbsolutePath());
                    saveAndUpdateUI(bmap,ivImgQuhuo1);
                    ivImgQuhuo1.setBackgroundColor(Color.parseColor("#00000000"));
                }

            } else if (requestCode == 77) {
                if(data!=null){
                    // 获取图片路径
                    Uri originalUri = data.getData();

                    String[] proj = { MediaStore.Images.Media.DATA };
                    Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String path = cursor.getString(column_index);
                    Bitmap bmap = ToolUtils.getSmallBitmap(path);
                    saveAndUpdateUI(bmap,ivImgQuhuo1);
                    ivImgQuhuo1.setBackgroundColor(Color.parseColor("#00000000"));
                }

            }else if (requestCode == 8) {
                if(tempFile!=null && tempFile.length()>0){
                    Bitmap bmap = ToolUtils.getSmallBitmap(tempFile.getAbsolutePath());
                    saveAndUpdateUI(bmap,iv_img_fapiao);
                    iv_img_fapiao.setBackgroundColor(Color.parseColor("#00000000"));
                }

            } else if (requestCode == 88) {
                if(data!=null){
                    // 获取图片路径
                    Uri originalUri = data.getData();

                    String[] proj = { MediaStore.Images.Media.DATA };
                    Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String path = cursor.getString(column_index);
                    Bitmap bmap = ToolUtils.getSmallBitmap(path);
                    saveAndUpdateUI(bmap,iv_img_fapiao);
                    iv_img_fapiao.setBackgroundColor(Color.parseColor("#00000000"));
                }

            }else if (requestCode == 9) {
                if(tempFile!=null && tempFile.length()>0){
                    Bitmap bmap = ToolUtils.getSmallBitmap(tempFile.getAbsolutePath());
                    saveAndUpdateUI(bmap,iv_img_xiaopiao);
                    iv_img_xiaopiao.setBackgroundColor(Color.parseColor("#00000000"));
                }

            } else if (requestCode == 99) {
                if(data!=null){
                    // 获取图片路径
                    Uri originalUri = data.getData();

                    String[] proj = { MediaStore.Images.Media.DATA };
                    Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String path = cursor.getString(column_index);
                    Bitmap bmap = ToolUtils.getSmallBitmap(path);
                    saveAndUpdateUI(bmap,iv_img_xiaopiao);
                    iv_img_xiaopiao.setBackgroundColor(Color.parseColor("#00000000"));
                }

            }
        } catch (Exception e) {

        }
    }
    /**
     * Writes the downsized bitmap to a new timestamped file under SAVE_FILE_PATH, shows it, and
     * stores that path in the view's tag. The senders upload this saved copy, not the original
     * image. The parameter is the view passed in, which hides the field of the same name.
     */
    private void saveAndUpdateUI(Bitmap photo,ImageView ivImgQuhuo) {
        String path = PathConfig.SAVE_FILE_PATH + System.currentTimeMillis()+".jpg";
        ToolUtils.saveBitmap2file(photo, path);
        ivImgQuhuo.setImageBitmap(photo);
        ivImgQuhuo.setTag(path);
    }
}
