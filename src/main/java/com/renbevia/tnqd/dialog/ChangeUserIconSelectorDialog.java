package com.renbevia.tnqd.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.ui.UserInfoActivity;
import com.renbevia.tnqd.util.PathConfig;

import java.io.File;

/**
 * 修改头像：拍照或从相册选择(结果由UserInfoActivity.onActivityResult处理)
 */
public class ChangeUserIconSelectorDialog extends Dialog {

	private static final int REQUEST_CODE_PICK_IMAGE = 1;
	private static final int REQUEST_CODE_CAPTURE_CAMEIA = 2;

	private Activity activity;

	public ChangeUserIconSelectorDialog(Activity activity) {
		super(activity, R.style.NoTitleDialog);
		this.activity = activity;
		setContentView(R.layout.dialog_change_user_icon);
		Button btn_icon_camera = (Button) findViewById(R.id.btn_icon_camera);
		Button btn_icon_album = (Button) findViewById(R.id.btn_icon_album);
		Button btn_icon_cancle = (Button) findViewById(R.id.btn_icon_cancle);
		btn_icon_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getImageFromCamera();
				dismiss();
			}
		});
		btn_icon_album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getImageFromAlbum();
				dismiss();
			}
		});
		btn_icon_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 调用处不会再调用show()
		show();
	}

	/**
	 * 请求相机
	 */
	private void getImageFromCamera() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			UserInfoActivity.tempFile = new File(PathConfig.TEMP_FILE_PATH + System.currentTimeMillis() + ".jpg");
			// 将拍照所得的相片保存到临时文件
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(UserInfoActivity.tempFile));
			activity.startActivityForResult(cameraIntent, REQUEST_CODE_CAPTURE_CAMEIA);
		} else {
			Toast.makeText(activity.getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 请求相册
	 */
	private void getImageFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
	}
}
