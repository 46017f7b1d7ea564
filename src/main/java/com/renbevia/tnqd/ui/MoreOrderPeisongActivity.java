/*
 * Runs the delivery check screen for one order: the Intent's "num" and serialized OrderBean supply
 * the status list shown through MorePeisongAdapter. setSelectorImage records which ImageView the
 * next picture belongs to and opens a camera/album context menu. The chosen source returns through
 * onActivityResult, which shrinks the image, saves a copy and stores that copy's path in the
 * view's tag.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.adapter.MorePeisongAdapter;
import com.renbevia.tnqd.bean.OrderBean;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.ToolUtils;

import java.io.File;
import java.util.ArrayList;

public class MoreOrderPeisongActivity extends TnBaseActivity {
	private OrderBean bean;
	private String num;
	private ListView lv_peisong;
	/**
	 * Set just before the camera is launched, so the result handler knows where the photo was
	 * written.
	 */
	private File tempFile;
	/**
	 * Target of the next picked image, shared by the menu and result callbacks; only the view
	 * passed most recently to setSelectorImage is updated.
	 */
	private ImageView ivImg;
	/**
	 * Request codes for the camera (6) and the album (66). onActivityResult tests the literals 6
	 * and 66, so changing a value here means changing it there as well.
	 */
	private int f = 6, ff = 66;
	private MorePeisongAdapter adpter;
	private ArrayList<OrderBean.OrderStatusBean> statusList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_peisong);

		lv_peisong = (ListView) findViewById(R.id.lv_peisong);
		initBackBtn();
		setTitle("送达验证");
		//获取数据
		num = getIntent().getStringExtra("num");
		bean = (OrderBean) getIntent().getSerializableExtra("bean");
		statusList = bean.getStatusBean();
		
		adpter = new MorePeisongAdapter(this, statusList, num);
		lv_peisong.setAdapter(adpter);

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(0, 1, 0, "相机");
		menu.add(0, 2, 0, "相册");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1: {
			getImageFromCamera(f);
			break;
		}
		case 2: {
			getImageFromAlbum(ff);
			break;
		}

		default:
			break;
		}
		return true;
	}

	protected void getImageFromCamera(int f) {
		// The camera writes to a file under PathConfig.TEMP_FILE_PATH, so external storage must be
		// mounted; otherwise the user is asked to insert an SD card and no camera is started.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			tempFile = new File(PathConfig.TEMP_FILE_PATH + System.currentTimeMillis() + ".jpg");
			Intent picIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			picIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
			startActivityForResult(picIntent, f);
		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_SHORT).show();
		}
	}

	// 直接从相册获取
	protected void getImageFromAlbum(int f) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, f);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bmap;
		// Any exception in either branch is swallowed and leaves the view unchanged.
		try {
			if (requestCode == 6) {// take photo
				// A missing or zero-length file means no photo was written, so nothing changes.
				if (tempFile != null && tempFile.length() > 0) {
					bmap = ToolUtils.getSmallBitmap(tempFile.getAbsolutePath());
					saveAndUpdateUI(bmap, ivImg);
					ivImg.setBackgroundColor(Color.parseColor("#00000000"));
				}

			} else if (requestCode == 66&& data!=null ) {
				// The album returns a content Uri; querying its DATA column turns it into the file
				// path that getSmallBitmap needs.
				Uri originalUri = data.getData(); // 获得图片的uri
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(originalUri, proj, null, null, null);
				// 获得图片路径所在列的索引值
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// 将光标移至开头 ，这个很重要，不小心很容易引起越界
				cursor.moveToFirst();
				// 最后根据索引值获取图片路径
				String path = cursor.getString(column_index);
				bmap = ToolUtils.getSmallBitmap(path);
				saveAndUpdateUI(bmap, ivImg);
				ivImg.setBackgroundColor(Color.parseColor("#00000000"));

			}

		} catch (Exception e) {
		}

	}
	public void setSelectorImage(ImageView ivImg) {
		this.ivImg = ivImg;
		registerForContextMenu(ivImg);
		ivImg.showContextMenu();
	}
	/**
	 * The saved path goes into the view's tag, so code that later reads the ImageView can find the
	 * file. The file name is the current time in milliseconds.
	 */
	private void saveAndUpdateUI(Bitmap photo, ImageView ivImgQuhuo) {
		// 保存图片到本地
		String path = PathConfig.SAVE_FILE_PATH + System.currentTimeMillis() + ".jpg";
		ToolUtils.saveBitmap2file(photo, path);
		ivImgQuhuo.setImageBitmap(photo);
	
		// 保存路径，通过tag
		ivImgQuhuo.setTag(path);

	}
}
