/*
 * Lets the user file a complaint on an order by picking one of five reason labels, attaching up to
 * four photos from the camera or gallery, and sending it all as a multipart POST. Tapping a photo
 * slot sets a pair of request codes and opens a context menu. The chosen source starts an
 * activity, and onActivityResult routes its result back to that slot by request code.
 * saveAndUpdateUI stores each processed image's file path in the slot's view tag. On submit,
 * getComplain copies the four tags, and complain sends them with the selected reason, the order
 * number and a car type derived from the order_status extra; a PostMessgeRefreshBack event closes
 * the screen after asking orders to refresh.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.dialog.AppealDialog;
import com.renbevia.tnqd.eventbus.OrderRefreshBack;
import com.renbevia.tnqd.eventbus.PostMessgeRefreshBack;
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
 * 申诉
 */
public class ComplainTuNiaoActivity extends TnBaseActivity implements
        View.OnClickListener {
	/**
	 * The four photo slots; each ImageView's tag holds the saved file path of its image, or stays
	 * null until one is chosen.
	 */
	private ImageView mIvImg1;
	private ImageView mIvImg2;
	private ImageView mIvImg3;
	private ImageView mIvImg4;
	/**
	 * Five mutually exclusive reason options; the text of the selected one is copied into reason.
	 */
	private TextView tv_head_complaint_1;
	private TextView tv_head_complaint_2;
	private TextView tv_head_complaint_3;
	private TextView tv_head_complaint_4;
	private TextView tv_head_complaint_5;
	/**
	 * Sent as "content"; findView presets it to the first option's text, so a submit without
	 * tapping a reason still carries one.
	 */
	private String reason = "";
	/**
	 * Snapshots of the slot tags, taken by getComplain just before complain builds the request.
	 */
	private Object Img1;
	private Object Img2;
	private Object Img3;
	private Object Img4;
	/**
	 * Order id from the "num" intent extra, sent as "order_id".
	 */
	private String num;
	/**
	 * Request codes used by the next camera or gallery launch; onClick overwrites them per slot,
	 * from 6/66 for slot 1 up to 9/99 for slot 4, and the defaults match slot 1.
	 */
	int cameraRequestCode = 6;
	int albumRequestCode = 66;
	private ImageView mIvClickView;
	private Button mBtnSubmit;
	/**
	 * Target file for the camera shot; it must outlive the camera activity, so it is saved and
	 * restored across instance state.
	 */
	private File tempFile;
	/**
	 * Taken from the "order_status" extra with default 10000; complain maps it to car_type.
	 */
	private int order_status;
	/* 请求码 */
	private static final int REQUEST_CODE_PICK_IMAGE = 1;
	private static final int REQUEST_CODE_CAPTURE_CAMEIA = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target path if the activity was recreated while the camera was open,
		// so the result can still find the photo.
		if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
			tempFile = new File(savedInstanceState.getString("tempFile"));
		}
		setContentView(R.layout.activity_complain);
		initBackBtn();
		setTitle("申诉");
		// Registers for onEventMainThread; paired with unregister in onDestroy.
		EventBus.getDefault().register(this);
		order_status=getIntent().getIntExtra("order_status", 10000);
		
		findView();
	}

	private void findView() {
		mIvImg1 = (ImageView) findViewById(R.id.iv_img1);
		mIvImg2 = (ImageView) findViewById(R.id.iv_img2);
		mIvImg3 = (ImageView) findViewById(R.id.iv_img3);
		mIvImg4 = (ImageView) findViewById(R.id.iv_img4);

		tv_head_complaint_1 = (TextView) findViewById(R.id.tv_head_complaint_1);
		tv_head_complaint_2 = (TextView) findViewById(R.id.tv_head_complaint_2);
		tv_head_complaint_3 = (TextView) findViewById(R.id.tv_head_complaint_3);
		tv_head_complaint_4 = (TextView) findViewById(R.id.tv_head_complaint_4);
		tv_head_complaint_5 = (TextView) findViewById(R.id.tv_head_complaint_5);

		num = getIntent().getStringExtra("num");

		// Starts with the first reason selected, to match the initial value of reason.
		tv_head_complaint_1.setSelected(true);
		reason = tv_head_complaint_1.getText().toString();

		mBtnSubmit = (Button) findViewById(R.id.btn_complain);

		// setListener
		mIvImg1.setOnClickListener(this);
		mIvImg2.setOnClickListener(this);
		mIvImg3.setOnClickListener(this);
		mIvImg4.setOnClickListener(this);
		tv_head_complaint_1.setOnClickListener(this);
		tv_head_complaint_2.setOnClickListener(this);
		tv_head_complaint_3.setOnClickListener(this);
		tv_head_complaint_4.setOnClickListener(this);
		tv_head_complaint_5.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);

		// Also lets a long press open the source menu on each slot.
		registerForContextMenu(mIvImg1);
		registerForContextMenu(mIvImg2);
		registerForContextMenu(mIvImg3);
		registerForContextMenu(mIvImg4);

	}

	/**
	 * EventBus delivers this on the main thread; it asks order lists to refresh with
	 * OrderRefreshBack(0) and closes this screen.
	 */
	public void onEventMainThread(PostMessgeRefreshBack event) {
		EventBus.getDefault().post(new OrderRefreshBack(0));
		finish();

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Item ids 1 and 2 are matched in onContextItemSelected: 1 is the camera, 2 the gallery.
		menu.add(0, 1, Menu.NONE, "相机");
		menu.add(0, 2, Menu.NONE, "相册");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Uses the request codes stored by the last slot tap; for example, after tapping slot 2,
		// the gallery choice launches with 77.
		switch (item.getItemId()) {
		case 1:
			getImageFromCamera(cameraRequestCode);
			break;
		case 2:
			getImageFromAlbum(albumRequestCode);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 拍照获取图片
	 */
	protected void getImageFromCamera(int cameraRequestCode) {
		// Proceeds only when external storage is mounted, since the shot is written to a file path
		// under PathConfig.TEMP_FILE_PATH.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// A timestamp file name gives each shot a new file. The camera app writes the full
			// image there via EXTRA_OUTPUT, so onActivityResult reads tempFile rather than the
			// result intent.
			tempFile = new File(PathConfig.TEMP_FILE_PATH
					+ System.currentTimeMillis() + ".jpg");
			Intent picIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			picIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(tempFile));
			startActivityForResult(picIntent, cameraRequestCode);
		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 从相册中取图片
	 */
	protected void getImageFromAlbum(int albumRequestCode) {
		// The picked image's content URI comes back in the result intent's data.
		Intent i = new Intent(Intent.ACTION_PICK);
		i.setType("image/*");
		startActivityForResult(i, albumRequestCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each slot case sets its code pair and opens the source menu at once, so a single tap
		// goes straight to choosing camera or gallery.
		case R.id.iv_img1:
			cameraRequestCode = 6;
			albumRequestCode = 66;
			registerForContextMenu(v);
			v.showContextMenu();
			break;
		case R.id.iv_img2:
			cameraRequestCode = 7;
			albumRequestCode = 77;
			registerForContextMenu(v);
			v.showContextMenu();
			break;
		case R.id.iv_img3:
			cameraRequestCode = 8;
			albumRequestCode = 88;
			registerForContextMenu(v);
			v.showContextMenu();
			break;
		case R.id.iv_img4:
			cameraRequestCode = 9;
			albumRequestCode = 99;
			registerForContextMenu(v);
			v.showContextMenu();
			break;

		// The reason cases keep exactly one label selected and copy its text into reason.
		case R.id.tv_head_complaint_1:
			tv_head_complaint_1.setSelected(true);
			tv_head_complaint_2.setSelected(false);
			tv_head_complaint_3.setSelected(false);
			tv_head_complaint_4.setSelected(false);
			tv_head_complaint_5.setSelected(false);

			reason = tv_head_complaint_1.getText().toString();
			break;

		case R.id.tv_head_complaint_2:
			tv_head_complaint_1.setSelected(false);
			tv_head_complaint_2.setSelected(true);
			tv_head_complaint_3.setSelected(false);
			tv_head_complaint_4.setSelected(false);
			tv_head_complaint_5.setSelected(false);
			reason = tv_head_complaint_2.getText().toString();
			break;

		case R.id.tv_head_complaint_3:
			tv_head_complaint_1.setSelected(false);
			tv_head_complaint_2.setSelected(false);
			tv_head_complaint_3.setSelected(true);
			tv_head_complaint_4.setSelected(false);
			tv_head_complaint_5.setSelected(false);
			reason = tv_head_complaint_3.getText().toString();
			break;

		case R.id.tv_head_complaint_4:
			tv_head_complaint_1.setSelected(false);
			tv_head_complaint_2.setSelected(false);
			tv_head_complaint_3.setSelected(false);
			tv_head_complaint_4.setSelected(true);
			tv_head_complaint_5.setSelected(false);
			reason = tv_head_complaint_4.getText().toString();
			break;

		case R.id.tv_head_complaint_5:
			tv_head_complaint_1.setSelected(false);
			tv_head_complaint_2.setSelected(false);
			tv_head_complaint_3.setSelected(false);
			tv_head_complaint_4.setSelected(false);
			tv_head_complaint_5.setSelected(true);
			reason = tv_head_complaint_5.getText().toString();
			break;

		case R.id.btn_complain:
			// getComplain returns true unconditionally, so submit always snapshots the tags and
			// sends.
			boolean isOk = getComplain();
			if (isOk) {
				complain();
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Persists the camera target path; onCreate reads it back under the same key.
		if (tempFile != null) {
			outState.putString("tempFile", tempFile.getAbsolutePath());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 6 to 9 are camera results for slots 1 to 4, and 66 to 99 are gallery results whose
		// two digits repeat the slot's camera digit; for example, 88 loads a picked image into
		// slot 3. Any exception in the chain is caught and discarded, and the slot stays as it
		// was.
		try {
			if (requestCode == 6) {
				// A non-empty tempFile shows the camera wrote the shot; the bitmap is then scaled
				// by ToolUtils.getSmallBitmap before display.
				if (tempFile != null && tempFile.length() > 0) {
					Bitmap bmap = ToolUtils.getSmallBitmap(tempFile
							.getAbsolutePath());// 处理图片
					saveAndUpdateUI(bmap, mIvImg1);
				}
			} else if (requestCode == 66) {
				if (data != null) {
					/** 从相册中直接取图片 */
					Uri originalUri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(originalUri, proj, null, null,
							null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(column_index);
					Bitmap bmap = ToolUtils.getSmallBitmap(path);
					saveAndUpdateUI(bmap, mIvImg1);
				}
			} else if (requestCode == 7) {
				if (tempFile != null && tempFile.length() > 0) {
					Bitmap bmap = ToolUtils.getSmallBitmap(tempFile
							.getAbsolutePath());// 处理图片
					saveAndUpdateUI(bmap, mIvImg2);
				}
			} else if (requestCode == 77) {
				if (data != null) {
					// 从相册中直接取图片
					Uri originalUri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(originalUri, proj, null, null,
							null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(column_index);
					Bitmap bmap = ToolUtils.getSmallBitmap(path);
					saveAndUpdateUI(bmap, mIvImg2);

				}
			} else if (requestCode == 8) {
				if (tempFile != null && tempFile.length() > 0) {
					Bitmap bmap = ToolUtils.getSmallBitmap(tempFile
							.getAbsolutePath());// 处理图片
					saveAndUpdateUI(bmap, mIvImg3);
				}
			} else if (requestCode == 88) {
				if (data != null) {
					/* 从相册中直接取图片 */
					Uri originalUri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(originalUri, proj, null, null,
							null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(column_index);
					Bitmap bmap = ToolUtils.getSmallBitmap(path);
					saveAndUpdateUI(bmap, mIvImg3);
				}
			} else if (requestCode == 9) {
				if (tempFile != null && tempFile.length() > 0) {
					Bitmap bmap = ToolUtils.getSmallBitmap(tempFile
							.getAbsolutePath());// 处理图片
					saveAndUpdateUI(bmap, mIvImg4);
				}
			} else if (requestCode == 99) {
				if (data != null) {
					/* 从相册中直接取图片 */
					Uri originalUri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(originalUri, proj, null, null,
							null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(column_index);
					Bitmap bmap = ToolUtils.getSmallBitmap(path);
					saveAndUpdateUI(bmap, mIvImg4);
				}
			}
		} catch (Exception e) {
		}
	}

	private void saveAndUpdateUI(Bitmap photo, ImageView ivImgQuhuo) {
		// Writes the processed bitmap to a new timestamp-named JPEG under SAVE_FILE_PATH, so the
		// uploaded file is the reduced image rather than the original.
		String path = PathConfig.SAVE_FILE_PATH + System.currentTimeMillis()
				+ ".jpg";
		ToolUtils.saveBitmap2file(photo, path);// 保存图片
		// 更新UI
		ivImgQuhuo.setBackgroundColor(Color.parseColor("#00000000"));
		ivImgQuhuo.setImageBitmap(photo);
		// 保存路径
		ivImgQuhuo.setTag(path);

	}

	private boolean getComplain() {
		/* 获取图片 */
		Img1 = mIvImg1.getTag();
		Img2 = mIvImg2.getTag();
		Img3 = mIvImg3.getTag();
		Img4 = mIvImg4.getTag();
		return true;
	}

	/* 上传申诉信息 */
	private void complain() {
		// Shows the progress dialog; both callbacks call stopDialog.
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("token",
				LocalParameter.getInstance().getToken());
		params.addBodyParameter("device_type", "1");
		params.addBodyParameter("client_type", "1");
		params.addBodyParameter("content", reason);
		params.addBodyParameter("order_id", num);
		// Maps order_status to car_type: 10000 gives "1", 10001 gives "3" and 10002 gives "4". Any
		// other value sends no car_type at all.
		if (order_status==10000) {
			params.addBodyParameter("car_type", "1");
		}else if (order_status==10001) {
			params.addBodyParameter("car_type", "3");
		}else if (order_status==10002) {
			params.addBodyParameter("car_type", "4");
		}
		// Slots whose tag is null (never filled) or empty are left out, so the server receives
		// only the image1 to image4 fields that were chosen.
		if (Img1 != null && !"".equals(Img1)) {
			params.addBodyParameter("image1", new File(Img1.toString()));
		}
		if (Img2 != null && !"".equals(Img2)) {
			params.addBodyParameter("image2", new File(Img2.toString()));
		}
		if (Img3 != null && !"".equals(Img3)) {
			params.addBodyParameter("image3", new File(Img3.toString()));
		}
		if (Img4 != null && !"".equals(Img4)) {
			params.addBodyParameter("image4", new File(Img4.toString()));
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.COMPLAIN_PATH, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							stopDialog();
							JSONObject obj = JSON
									.parseObject(responseInfo.result);
							// The reply's status.code decides the outcome. 10008 posts an order
							// refresh and shows the AppealDialog; 10001 exits the app and starts
							// LoginActivity; any other code shows status.msg as a toast.
							// Exceptions while parsing are printed and otherwise ignored.
							if (obj.getJSONObject("status").getIntValue("code") == 10008) {
								EventBus.getDefault().post(new OrderRefreshBack(0));
								AppealDialog dialog = new AppealDialog(
										ComplainTuNiaoActivity.this, "申诉提交成功");
								dialog.show();
							} else if (obj.getJSONObject("status")
									.getIntValue("code") == 10001) {
								Toast.makeText(getApplicationContext(),
										"请重新登陆", Toast.LENGTH_SHORT).show();
								App.getInstance().AppExit();
								Intent i = new Intent(App.getInstance()
										.getApplicationContext(),
										LoginActivity.class);
								// NEW_TASK is required because the activity is started from the
								// application context, not from an activity.
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								App.getInstance().getApplicationContext()
										.startActivity(i);
							} else {
								Toast.makeText(
										getApplicationContext(),
										obj.getJSONObject("status").getString(
												"msg"), Toast.LENGTH_SHORT)
										.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception, String arg1) {
						// On a network or HTTP failure, the dialog is hidden and a network error
						// toast is shown; nothing is retried.
						stopDialog();
						Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the subscriber registered in onCreate.
		EventBus.getDefault().unregister(this);
	}
}
