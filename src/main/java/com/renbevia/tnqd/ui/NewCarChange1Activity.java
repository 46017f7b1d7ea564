/*
 * Lets a driver submit a vehicle-change verification: it reads car, cc, haoma and setting from the
 * launching intent, lets the user fill four photo slots from the camera or gallery, and posts them
 * with account data to PathConfig.USERVERIFY. Tapping a photo slot stores it in mIvClickView and
 * opens a context menu, and the chosen item starts a camera or gallery activity. onActivityResult
 * scales the image, saves it to a new file and stores that file path as the slot's view tag. On
 * submit, validatePerson copies the tags into the img fields and applyPerson builds a multipart
 * request from them, and the server's status code picks a confirmation dialog, a forced return to
 * login, or a toast.
 */
package com.renbevia.tnqd.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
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

public class NewCarChange1Activity extends TnBaseActivity implements
		OnClickListener {

	/**
	 * Request codes passed to startActivityForResult so onActivityResult can tell a gallery pick
	 * from a camera capture.
	 */
	private final static int REQUEST_CODE_PICK_IMAGE = 1;
	private final static int REQUEST_CODE_CAPTURE_CAMEIA = 2;

	/**
	 * Camera output file, created in getImageFromCamera and read back in onActivityResult, so it
	 * must hold between those two calls.
	 */
	private File tempFile;
	private ImageView img_clqs;
	private ImageView img_jsz;
	private ImageView img_yyz;
	private ImageView img_xcz;
	/**
	 * The photo slot last tapped; saveAndUpdateUI writes the picked image and its saved path into
	 * this view, so it must be set before the context menu opens.
	 */
	private ImageView mIvClickView; 
	private Button btn_submit;
	private ImageView iv_agree_flag;
	private View layout_car;
	private TextView tv_agree_flag;
	private TextView tv_agree;
	/**
	 * File paths copied from the photo views' tags by validatePerson (imgyyz by applyPerson) and
	 * sent as upload parts.
	 */
	private String imgclqs;
	private String imgjsz;
	private String imgyyz;
	private String imgxcz;
	/**
	 * In saveAndUpdateUI, true shows the image as it is and false shows it rounded by
	 * ToolUtils.toRoundBitmap; onClick sets it true before each pick.
	 */
	private boolean isCirclePhoto = false;
	/**
	 * Agreement checkbox state, toggled in onClick and required to be true by validatePerson.
	 */
	private boolean isAggree = false;
	/**
	 * Intent extras: car is sent as car_id, cc as car_width and haoma as car_num when non-empty,
	 * and setting equal to "1" hides layout_car and drops the licence photo checks.
	 */
	private String car;
	private String cc;
	private String haoma;
	private String setting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_change1);
		initBackBtn();
		setTitle("更换车型认证");
		findView();
	}

	private void findView() {
		Intent intent = getIntent();
		car = intent.getStringExtra("car");
		cc = intent.getStringExtra("cc");
		haoma = intent.getStringExtra("haoma");
		setting = intent.getStringExtra("setting");
		layout_car = findViewById(R.id.layout_car);
		tv_agree = (TextView) findViewById(R.id.tv_agree);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		iv_agree_flag = (ImageView) findViewById(R.id.iv_agree_flag);

		tv_agree_flag = (TextView) findViewById(R.id.tv_agree_flag);
		img_clqs = (ImageView) findViewById(R.id.img_clqs);
		img_jsz = (ImageView) findViewById(R.id.img_jsz);
		img_xcz = (ImageView) findViewById(R.id.img_xcz);
		img_yyz = (ImageView) findViewById(R.id.img_yyz); 
		tv_agree.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		iv_agree_flag.setOnClickListener(this);
		tv_agree_flag.setOnClickListener(this);
		img_clqs.setOnClickListener(this);
		img_jsz.setOnClickListener(this);
		img_xcz.setOnClickListener(this);
		img_yyz.setOnClickListener(this);
		registerForContextMenu(img_clqs);
		registerForContextMenu(img_jsz);
		registerForContextMenu(img_xcz);
		registerForContextMenu(img_yyz);
		// The same "1" test in validatePerson skips the jsz and xcz photos, so the hidden section
		// and the checks stay in step.
		if (setting.equals("1")) {
			layout_car.setVisibility(View.GONE);
		} else {
			layout_car.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			if (validatePerson()) {
				applyPerson();
			}
			break;
		// Each photo slot records itself as the target, then opens the context menu registered in
		// findView, whose items lead to the camera or the gallery.
		case R.id.img_clqs:
		case R.id.img_jsz:
		case R.id.img_xcz:
		case R.id.img_yyz:
			isCirclePhoto = true;
			mIvClickView = (ImageView) v;
			v.showContextMenu();
			break;
		// No break: a tap on the label falls through and toggles the flag exactly like a tap on
		// the icon.
		case R.id.tv_agree_flag:

		case R.id.iv_agree_flag:
			if (isAggree) {
				iv_agree_flag.setImageResource(R.drawable.icon_radio_normal);
				isAggree = false;
			} else {
				iv_agree_flag.setImageResource(R.drawable.icon_agree_flag);
				isAggree = true;
			}
			break;
		case R.id.tv_agree:
			Intent i = new Intent(this, AgreeActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Item ids 1 and 2 are the values onContextItemSelected switches on; changing one side
		// needs the same change on the other.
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
		}
		return true;
	}

	/**
	 * The photo is written to a timestamped file under PathConfig.TEMP_FILE_PATH passed as
	 * EXTRA_OUTPUT, so external storage must be mounted; otherwise only a toast is shown.
	 */
	protected void getImageFromCamera() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			tempFile = new File(PathConfig.TEMP_FILE_PATH
					+ System.currentTimeMillis() + ".jpg");
			Intent picIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			picIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(tempFile));
			startActivityForResult(picIntent, REQUEST_CODE_CAPTURE_CAMEIA); 
		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
					Toast.LENGTH_SHORT).show();
		}
	}

	protected void getImageFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Any exception here, such as an empty cursor or an unreadable image, is swallowed; setTag
		// is the last step of saveAndUpdateUI, so the slot's tag stays unchanged and validation
		// still reports the photo missing.
		try {
			if (requestCode == REQUEST_CODE_PICK_IMAGE) {
				if (data != null) {
					Uri originalUri = data.getData(); 

					// The gallery URI is resolved to a file path through the MediaStore DATA
					// column because ToolUtils.getSmallBitmap takes a path.
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(originalUri, proj, null, null,
							null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(column_index);

					Bitmap bmap = ToolUtils.getSmallBitmap(path);
					saveAndUpdateUI(bmap);
				}
			} else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {
				// resultCode is not read; a capture counts only if the camera wrote a non-empty
				// file to tempFile.
				if (tempFile != null && tempFile.length() > 0) {
					Log.d("tempFile", "tempFile" + tempFile.getAbsolutePath());
					Bitmap bmap = ToolUtils.getSmallBitmap(tempFile
							.getAbsolutePath());
					saveAndUpdateUI(bmap);
				}
			}
		} catch (Exception e) {
		}
	}

	@SuppressLint("NewApi")
	private void saveAndUpdateUI(Bitmap photo) {

		// The scaled bitmap is saved to a new timestamped file, and that path, not the source
		// file, becomes the tag and is uploaded.
		String path = PathConfig.SAVE_FILE_PATH + System.currentTimeMillis()
				+ ".jpg";
		ToolUtils.saveBitmap2file(photo, path);

		if (!isCirclePhoto) { 
			Bitmap bitmap = ToolUtils.toRoundBitmap(photo); 
			mIvClickView.setImageBitmap(bitmap); 
		} else { 
			mIvClickView.setImageBitmap(photo); 
		} 
		// The tag is the only record of a filled slot: validatePerson treats a null tag as not
		// uploaded.
		mIvClickView.setTag(path);
	}

	/**
	 * Stops at the first missing item with a toast. The car photo and the agreement are checked on
	 * every call, the jsz and xcz photos only when setting is not "1", and the yyz photo is not
	 * checked.
	 */
	private boolean validatePerson() {
		if (img_clqs.getTag() == null) {
			Toast.makeText(getApplicationContext(), "请上传车辆照",
					Toast.LENGTH_SHORT).show();
			return false;
		} else {
			imgclqs = img_clqs.getTag().toString();
		}
		if (!setting.equals("1")) {

			if (img_jsz.getTag() == null) {
				Toast.makeText(getApplicationContext(), "请上传驾驶证",
						Toast.LENGTH_SHORT).show();
				return false;
			} else {
				imgjsz = img_jsz.getTag().toString();
			}
			if (img_xcz.getTag() == null) {
				Toast.makeText(getApplicationContext(), "请上传行车证",
						Toast.LENGTH_SHORT).show();
				return false;
			} else {
				imgxcz = img_xcz.getTag().toString();
			}
		}
		if (!isAggree) {
			Toast.makeText(getApplicationContext(), "请勾选云帆派单协议",
					Toast.LENGTH_SHORT).show();
			return false;
		} 
		return true;
	}
 
	private void applyPerson() {
		// The progress dialog is closed by stopDialog in both callbacks.
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
		// user_type and type are fixed values for this request, and city_code comes from the
		// stored location.
		params.addBodyParameter("user_type", "1");
		params.addBodyParameter("type", "2");
		params.addBodyParameter("city_code", LocalParameter.getInstance().getAdCode());
		params.addBodyParameter("car_id", car);
		params.addBodyParameter("car_img_1", new File(imgclqs));
		// When setting is "1", validatePerson leaves imgjsz and imgxcz null, so new File throws
		// and these try blocks send the request without those parts; an empty yyz slot is skipped
		// the same way through its null tag.
		try {
			params.addBodyParameter("car_img_2", new File(imgjsz));
		} catch (Exception e) {
		}
		try {
			params.addBodyParameter("car_img_3", new File(imgxcz));
		} catch (Exception e) {
		}
		try {
			imgyyz = img_yyz.getTag().toString();
			params.addBodyParameter("car_img_4", new File(imgyyz));
		} catch (Exception e) {
		}
		if (!TextUtils.isEmpty(haoma)) {
			params.addBodyParameter("car_num", haoma);
		}
		if (!TextUtils.isEmpty(cc)) {
			params.addBodyParameter("car_width", cc);
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.USERVERIFY,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							stopDialog();
							JSONObject obj = JSON
									.parseObject(responseInfo.result);
							// Status code 10008 opens the confirmation dialog, 10001 closes the
							// app and opens LoginActivity, and any other code shows the server's
							// msg; a malformed body is only logged.
							if (obj.getJSONObject("status").getIntValue(
									"code") == 10008) {
								applyDailog(NewCarChange1Activity.this);
							} else if (obj.getJSONObject("status").getIntValue(
									"code") == 10001) {
								Toast.makeText(getApplicationContext(), "请重新登陆",
										Toast.LENGTH_SHORT).show();
								App.getInstance().AppExit();
								Intent i = new Intent(App.getInstance()
										.getApplicationContext(),
										LoginActivity.class);
								// FLAG_ACTIVITY_NEW_TASK is needed because the start goes through
								// the application context, not an activity.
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
					public void onFailure(HttpException arg0, String arg1) {
						// A transport failure only closes the dialog and shows a toast; the chosen
						// photos and fields remain, so the user can submit again.
						stopDialog();
						Toast.makeText(getApplicationContext(),
								"获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 认证申请提交成功后的提示对话框
	 * 
	 * @param c
	 */
	public void applyDailog(Context c) {
		// Outside touches don't close the dialog; its OK button dismisses it, exits through
		// App.AppExit and opens LoginActivity in a new task.
		final Dialog downDialog = new Dialog(c, R.style.NoTitleDialog);
		downDialog.setContentView(R.layout.dialog_info_ok);
		downDialog.setCanceledOnTouchOutside(false);
		Button btn_cancel = (Button) downDialog.findViewById(R.id.btn_ok);
		TextView mTvInfo = (TextView) downDialog.findViewById(R.id.tv_info);
		String info = "申请认证成功,工作人员会在3-5个工作日处理";
		mTvInfo.setText(info);

		btn_cancel.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				downDialog.dismiss();
				App.getInstance().AppExit();
				Intent i = new Intent(App.getInstance()
						.getApplicationContext(),
						LoginActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				App.getInstance().getApplicationContext()
						.startActivity(i);
			}
		});
		downDialog.show();
	}
}
