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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.ToolUtils;

import java.io.File;

/**
 * 司机认证第一步：真实姓名、身份证号、性别、身份证照片
 */
public class UserProveActivity_1 extends TnBaseActivity implements View.OnClickListener {
    private EditText et_prove_name, et_prove_code;
    private RadioGroup rg_prove_sex;
    private ImageView iv_prove_1, iv_prove_2, iv_prove_3;
    private ImageView pickView; // 正在选图的位置
    private File tempFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_prove_1);
        initBackBtn();
        setTitle("身份认证");
        et_prove_name = (EditText) findViewById(R.id.et_prove_name);
        et_prove_code = (EditText) findViewById(R.id.et_prove_code);
        rg_prove_sex = (RadioGroup) findViewById(R.id.rg_prove_sex);
        iv_prove_1 = (ImageView) findViewById(R.id.iv_prove_1);
        iv_prove_2 = (ImageView) findViewById(R.id.iv_prove_2);
        iv_prove_3 = (ImageView) findViewById(R.id.iv_prove_3);
        iv_prove_1.setOnClickListener(this);
        iv_prove_2.setOnClickListener(this);
        iv_prove_3.setOnClickListener(this);
        findViewById(R.id.btn_prove_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_prove_next) {
            if (checkout()) {
                Intent intent = new Intent(this, ChangeCarTypeActivity.class);
                intent.putExtra("prove", "ok");
                intent.putExtra("name", et_prove_name.getText().toString().trim());
                intent.putExtra("code", et_prove_code.getText().toString().trim());
                intent.putExtra("sex", rg_prove_sex.getCheckedRadioButtonId() == R.id.rb_prove_gril ? "2" : "1");
                intent.putExtra("image_1", iv_prove_1.getTag().toString());
                intent.putExtra("image_2", iv_prove_2.getTag().toString());
                intent.putExtra("image_3", iv_prove_3.getTag().toString());
                startActivity(intent);
            }
        } else {
            pickView = (ImageView) view;
            registerForContextMenu(view);
            view.showContextMenu();
        }
    }

    private boolean checkout() {
        boolean isAllow = false;
        if ("".equals(et_prove_name.getText().toString().trim())) {
            Toast.makeText(this, "请填写真实姓名", Toast.LENGTH_SHORT).show();
        } else if ("".equals(et_prove_code.getText().toString().trim())) {
            Toast.makeText(this, "请填写身份证号", Toast.LENGTH_SHORT).show();
        } else if (!ToolUtils.isCard(et_prove_code.getText().toString().trim())) {
            Toast.makeText(this, "请填写正确的身份证号", Toast.LENGTH_SHORT).show();
        } else if (iv_prove_1.getTag() == null) {
            Toast.makeText(this, "请上传身份证正面照片", Toast.LENGTH_SHORT).show();
        } else if (iv_prove_2.getTag() == null) {
            Toast.makeText(this, "请上传身份证反面照片", Toast.LENGTH_SHORT).show();
        } else if (iv_prove_3.getTag() == null) {
            Toast.makeText(this, "请上传手持身份证照片", Toast.LENGTH_SHORT).show();
        } else {
            isAllow = true;
        }
        return isAllow;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, 1, 0, "相机");
        menu.add(0, 2, 0, "相册");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                getImageFromCamera(6);
                break;
            case 2:
                getImageFromAlbum(66);
                break;
        }
        return true;
    }

    /*
     * 从相机获取图片
     */
    protected void getImageFromCamera(int photoRequestCode) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            tempFile = new File(PathConfig.TEMP_FILE_PATH + System.currentTimeMillis() + ".jpg");
            Intent picIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            picIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            startActivityForResult(picIntent, photoRequestCode);
        } else {
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_SHORT).show();
        }
    }

    /*
     * 从相册获取图片
     */
    protected void getImageFromAlbum(int albumRequestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, albumRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 6) {
                if (tempFile != null && tempFile.length() > 0) {
                    saveAndUpdateUI(ToolUtils.getSmallBitmap(tempFile.getAbsolutePath()), pickView);
                }
            } else if (requestCode == 66) {
                if (data != null) {
                    Uri originalUri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String path = cursor.getString(column_index);
                    saveAndUpdateUI(ToolUtils.getSmallBitmap(path), pickView);
                }
            }
        } catch (Exception e) {
        }
    }

    /*
     * 保存并更新UI
     */
    private void saveAndUpdateUI(Bitmap photo, ImageView ivImg) {
        String path = PathConfig.SAVE_FILE_PATH + System.currentTimeMillis() + ".jpg";
        ToolUtils.saveBitmap2file(photo, path);
        ivImg.setBackgroundColor(Color.parseColor("#00000000"));
        ivImg.setImageBitmap(photo);
        ivImg.setTag(path);
    }
}
