/*
 * Collects a person's real-name verification (name, ID number, vehicle type and plate, plus
 * photos) and posts it as one multipart request. On creation it fetches vehicle types from the
 * server and preselects the first. Tapping the vehicle field opens a list dialog that writes the
 * chosen name and id into that view's text and tag. Tapping a photo slot records the slot and
 * opens a camera/album menu; the returned image is shrunk, saved to a new timestamped file, shown
 * in the slot, and its path kept as the slot's tag. Submitting runs validatePerson, which copies
 * required tag paths into fields that applyPerson then uploads.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.adapter.SelectedLastTimeAdapter;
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
import java.util.ArrayList;
import java.util.List;

/**
 * 个人实名认证
 */
public class ApplyActivity extends TnBaseActivity implements View.OnClickListener {

	private TextView tv_agree;
	private Button btn_submit;
	private ImageView iv_agree_flag;
	private TextView tv_agree_flag;
	private EditText et_person_name;
	private EditText et_person_card;
	private EditText et_carhaoma;
	private TextView tv_car;
	private ImageView iv_person_half;
	private ImageView img_sfzs;
	private ImageView img_sfzz;
	private ImageView img_sfzf;
	private ImageView img_cl;
	private ImageView img_jsz;
	private ImageView img_xsz;
	private ImageView img_yy;
	/**
	 * Photo slot most recently tapped; saveAndUpdateUI draws into it and tags it with the saved
	 * path, so it must be set before a picture returns.
	 */
	private ImageView mIvClickView;

	/**
	 * False only for the portrait slot, whose preview is drawn round; true for every document
	 * photo slot.
	 */
	private boolean isCirclePhoto = false;
	/**
	 * Agreement checkbox state, toggled by either the icon or its label; validatePerson refuses
	 * submission while it is false.
	 */
	private boolean isAggree = false;
	/**
	 * File handed to the camera app as its output target and read back in onActivityResult once
	 * capture returns.
	 */
	private File tempFile;

	/**
	 * Vehicle types from the server, each with name and id; stays null until getCar succeeds, and
	 * while null the picker does nothing.
	 */
	private JSONArray carlist;

	/**
	 * Request codes that onActivityResult uses to tell an album pick from a camera capture.
	 */
	private final static int REQUEST_CODE_PICK_IMAGE = 1;
	private final static int REQUEST_CODE_CAPTURE_CAMEIA = 2;

	/**
	 * Saved file paths of the required photos, filled by validatePerson from each slot's tag and
	 * read by applyPerson; ivpersonhalf is set inside applyPerson instead.
	 */
	private String ivpersonhalf;
	private String imgsfzs;
	private String imgsfzz;
	private String imgsfzf;
	private String imgcl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply);
		initBackBtn();
		setTitle("途鸟认证");
		findView();
		// The fetch starts at once so the picker and default vehicle are ready; until it succeeds,
		// tv_car has no tag and validation stops at vehicle type.
		getCar();
	}

	private void findView() {
		tv_agree = (TextView) findViewById(R.id.tv_agree);
		btn_submit = (Button) findViewById(R.id.btn_submit);

		iv_agree_flag = (ImageView) findViewById(R.id.iv_agree_flag);
		tv_agree_flag = (TextView) findViewById(R.id.tv_agree_flag);

		et_person_name = (EditText) findViewById(R.id.et_person_name);
		et_person_card = (EditText) findViewById(R.id.et_person_card);
		et_carhaoma = (EditText) findViewById(R.id.et_carhaoma);
		tv_car = (TextView) findViewById(R.id.tv_car);

		iv_person_half = (ImageView) findViewById(R.id.iv_person_half);
		img_sfzs = (ImageView) findViewById(R.id.img_sfzs);
		img_sfzz = (ImageView) findViewById(R.id.img_sfzz);
		img_sfzf = (ImageView) findViewById(R.id.img_sfzf);
		img_cl = (ImageView) findViewById(R.id.img_cl);
		img_jsz = (ImageView) findViewById(R.id.img_jsz);
		img_xsz = (ImageView) findViewById(R.id.img_xsz);
		img_yy = (ImageView) findViewById(R.id.img_yy);

		tv_agree.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		iv_agree_flag.setOnClickListener(this);
		tv_agree_flag.setOnClickListener(this);
		tv_car.setOnClickListener(this);

		iv_person_half.setOnClickListener(this);
		img_sfzs.setOnClickListener(this);
		img_sfzz.setOnClickListener(this);
		img_sfzf.setOnClickListener(this);
		img_cl.setOnClickListener(this);
		img_jsz.setOnClickListener(this);
		img_xsz.setOnClickListener(this);
		img_yy.setOnClickListener(this);

		// Every photo slot gets a context menu; onClick also opens it explicitly after recording
		// which slot was tapped.
		registerForContextMenu(iv_person_half);
		registerForContextMenu(img_sfzs);
		registerForContextMenu(img_sfzz);
		registerForContextMenu(img_sfzf);
		registerForContextMenu(img_cl);
		registerForContextMenu(img_jsz);
		registerForContextMenu(img_xsz);
		registerForContextMenu(img_yy);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// applyPerson reads the image path fields that validation fills, so it must run only
			// after validatePerson returns true.
			if (validatePerson()) {
				applyPerson();
			}
			break;
		case R.id.iv_person_half:
			isCirclePhoto = false;
			mIvClickView = (ImageView) v;
			v.showContextMenu();
			break;
		case R.id.tv_car:
			showSJDailog(carlist);
			break;
		case R.id.img_sfzs:
		case R.id.img_sfzz:
		case R.id.img_sfzf:
		case R.id.img_cl:
		case R.id.img_jsz:
		case R.id.img_xsz:
		case R.id.img_yy:// 要上传证件的图片
			isCirclePhoto = true;
			mIvClickView = (ImageView) v;
			v.showContextMenu();
			break;
		case R.id.iv_agree_flag:
		case R.id.tv_agree_flag:
			if (isAggree) {// 取消勾选
				iv_agree_flag.setImageResource(R.drawable.icon_radio_normal);
				isAggree = false;
			} else {// 勾选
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
		// Item ids 1 and 2 are matched in onContextItemSelected: 1 is camera, 2 is album.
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
		default:
			break;
		}
		// Returning true marks every selection as handled, including unknown ids.
		return true;
	}

	/**
	 * 调用相机拍照获取图片
	 */
	protected void getImageFromCamera() {
		// Capture needs mounted external storage for the temp file; otherwise a toast asks for an
		// SD card and no camera is launched.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 首先构建一个路径
			tempFile = new File(PathConfig.TEMP_FILE_PATH
					+ System.currentTimeMillis() + ".jpg");
			Intent picIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			picIntent.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(tempFile));// 拍照结果写入上面的路径
			// The timestamped name keeps each capture in its own file; the file only gets content
			// if the camera app writes to EXTRA_OUTPUT.
			startActivityForResult(picIntent, REQUEST_CODE_CAPTURE_CAMEIA);
		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 从本地相册取照片
	 */
	protected void getImageFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");// 相片类型
		startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// The result code is not checked; instead a null data intent, or a temp file whose
			// length is 0 (also the case when it doesn't exist), makes that branch do nothing. Any
			// exception is swallowed.
			if (requestCode == REQUEST_CODE_PICK_IMAGE) {// 直接从相册获取
				if (data != null) {
					Uri originalUri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					// Resolves the content URI to a file path through the MediaStore DATA column
					// of the first row, so getSmallBitmap can read the image from disk.
					Cursor cursor = managedQuery(originalUri, proj, null, null,
							null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();// 移动到第一行 准备读取
					String path = cursor.getString(column_index);// 获取图片路径
					Bitmap bmap = ToolUtils.getSmallBitmap(path);// 获取小图进行存储
					saveAndUpdateUI(bmap);
				}
			} else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {// 拍照返回
				if (tempFile != null && tempFile.length() > 0) {
					Log.d("tempFile",
							"tempFile" + tempFile.getAbsolutePath() + "");
					Bitmap bmap = ToolUtils.getSmallBitmap(tempFile
							.getAbsolutePath());
					saveAndUpdateUI(bmap);
				}

			}
		} catch (Exception e) {
		}

	}

	/**
	 * 保存图片到本地并更新界面
	 */
	@SuppressLint("NewApi")
	private void saveAndUpdateUI(Bitmap photo) {
		// Each save writes a new timestamped file rather than overwriting, so a slot's tag points
		// at its latest picture.
		String path = PathConfig.SAVE_FILE_PATH
				+ System.currentTimeMillis() + ".jpg";
		// The file is written before rounding, so the portrait upload is the scaled square image
		// while only its preview is round.
		ToolUtils.saveBitmap2file(photo, path);
		if (!isCirclePhoto) {
			photo = ToolUtils.toRoundBitmap(photo);
			mIvClickView.setImageBitmap(photo);
		} else {
			mIvClickView.setImageBitmap(photo);
		}
		// The tag is the hand-off: validatePerson and applyPerson read the upload path from it,
		// and a null tag means no picture was chosen yet.
		mIvClickView.setTag(path);
	}

	/**
	 * Checks in order: name, ID number, vehicle tag, plate, handheld ID photo, front, back,
	 * vehicle photo, agreement. It stops at the first failure with a toast and returns false,
	 * returning true only when all pass. As each photo check passes, its path is copied into the
	 * matching field.
	 */
	private boolean validatePerson() {
		boolean flag = false;
		if (TextUtils.isEmpty(et_person_name.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请输入真实姓名",
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(et_person_card.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请输入身份证号",
					Toast.LENGTH_SHORT).show();
		} else if (tv_car.getTag() == null) {
			Toast.makeText(getApplicationContext(), "请选择车辆类型",
					Toast.LENGTH_SHORT).show();
		} else if (et_carhaoma.getHint().toString().equals("必选")
				&& TextUtils.isEmpty(et_carhaoma.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请输入车牌号码",
					Toast.LENGTH_SHORT).show();
		} else if (img_sfzs.getTag() == null) {
			Toast.makeText(getApplicationContext(), "请上传手持身份证照",
					Toast.LENGTH_SHORT).show();
		} else {
			imgsfzs = img_sfzs.getTag().toString();
			if (img_sfzz.getTag() == null) {
				Toast.makeText(getApplicationContext(), "请上传正面身份证照",
						Toast.LENGTH_SHORT).show();
			} else {
				imgsfzz = img_sfzz.getTag().toString();
				if (img_sfzf.getTag() == null) {
					Toast.makeText(getApplicationContext(), "请上传反面身份证照",
							Toast.LENGTH_SHORT).show();
				} else {
					imgsfzf = img_sfzf.getTag().toString();
					if (img_cl.getTag() == null) {
						Toast.makeText(getApplicationContext(), "请上传车辆照",
								Toast.LENGTH_SHORT).show();
					} else {
						imgcl = img_cl.getTag().toString();
						// 判断是否勾选了协议
						if (!isAggree) {
							Toast.makeText(getApplicationContext(),
									"请勾选途鸟派单协议", Toast.LENGTH_SHORT).show();
						} else {
							flag = true;
						}
					}

				}
			}
		}
		return flag;
	}

	/**
	 * 选择车辆类型的弹框
	 */
	public void showSJDailog(final JSONArray jsonArray) {
		// 车辆列表尚未加载成功时不弹框
		if (jsonArray == null) {
			return;
		}
		final Dialog downDialog = new Dialog(this, R.style.NoTitleDialog);
		downDialog.setContentView(R.layout.dialog_selected_list);
		final ListView mListView = (ListView) downDialog
				.findViewById(R.id.lv_list_view);
		List<JSONObject> jsonObjects = new ArrayList<JSONObject>();
		// Renames each entry's keys to value and val, which the click handler reads back; for
		// example {name:"A", id:3} becomes {value:"A", val:"3"}.
		for (int i = 0; i < jsonArray.size(); i++) {
			JSONObject object = new JSONObject();
			object.put("value", jsonArray.getJSONObject(i).getString("name"));
			object.put("val", jsonArray.getJSONObject(i).getString("id"));
			jsonObjects.add(object);
		}
		SelectedLastTimeAdapter mSelectedLastTimeAdapter = new SelectedLastTimeAdapter(
				ApplyActivity.this, jsonObjects);
		mListView.setAdapter(mSelectedLastTimeAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Reads the item back from the row view's tag as JSON text rather than by list
				// position, so it depends on the adapter tagging its rows that way.
				JSONObject obj = JSON.parseObject(arg1.getTag().toString());
				tv_car.setText(obj.getString("value"));
				// This tag is the id later sent as car_id, and a non-null tag is what validation
				// checks.
				tv_car.setTag(obj.getString("val"));
				// 电单车、三轮车车牌号可选，其余必选
				if ("电单车".equals(obj.getString("value"))
						|| "三轮车".equals(obj.getString("value"))) {
					et_carhaoma.setHint("可选");
				} else {
					et_carhaoma.setHint("必选");
				}
				downDialog.dismiss();
			}
		});
		downDialog.show();
	}

	/**
	 * 获取车辆类型列表
	 */
	private void getCar() {
		// Both callbacks call stopDialog, so the progress dialog closes on success and on network
		// failure.
		showDialog();
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.GETCAR, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 拿到结果
						try {
							// Called first inside the try so the dialog closes even if parsing
							// then throws; parse errors are only printed.
							stopDialog();
							JSONObject obj = JSON.parseObject(responseInfo.result);
							Log.d("resultData", obj.toString());
							// Code 10008 stores the list and preselects its first entry, which
							// gives tv_car a tag so validation passes without opening the picker;
							// the plate hint is left as it is.
							if (obj.getJSONObject("status").getIntValue("code") == 10008) {
								carlist = obj.getJSONObject("data").getJSONArray(
										"msg");
								tv_car.setText(carlist.getJSONObject(0)
										.getString("name"));
								tv_car.setTag(carlist.getJSONObject(0).getString(
										"id"));
							} else if (obj.getJSONObject("status").getIntValue(
									"code") == 10001) {
								// For code 10001 the app exits through AppExit and opens
								// LoginActivity from the application context, which needs
								// FLAG_ACTIVITY_NEW_TASK because that context is not an activity.
								Toast.makeText(getApplicationContext(), "请重新登陆",
										Toast.LENGTH_SHORT).show();
								App.getInstance().AppExit();
								// 跳转到登录页
								Intent i = new Intent(App.getInstance()
										.getApplicationContext(),
										LoginActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								App.getInstance().getApplicationContext()
										.startActivity(i);

							} else {
								// Any other code shows the server's status msg.
								Toast.makeText(
										getApplicationContext(),
										obj.getJSONObject("status").getString(
												"msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						stopDialog();
						Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 认证
	 */
	private void applyPerson() {
		showDialog();
		Log.d("msgdata", "ivpersonhalf" + ivpersonhalf);
		Log.d("msgdata", "imgsfzs" + imgsfzs);
		Log.d("msgdata", "imgsfzz" + imgsfzz);
		Log.d("msgdata", "imgsfzf" + imgsfzf);
		Log.d("msgdata", "imgcl" + imgcl);

		RequestParams params = new RequestParams();
		// uid comes from local storage and defaults to "0" when none is saved.
		params.addBodyParameter("uid",
				LocalParameter.getInstance().getString("uid", "0"));
		 // The portrait is optional: a null tag throws on toString and the catch leaves the face
		 // part out. The same pattern makes car_img_2 to car_img_4 optional.
		 try {
			 ivpersonhalf = iv_person_half.getTag().toString();
			 params.addBodyParameter("face", new File(ivpersonhalf));
		} catch (Exception e) {
		}
		params.addBodyParameter("realname", et_person_name.getText().toString());
		params.addBodyParameter("card", et_person_card.getText().toString());
		// These reads assume validatePerson passed, so the tv_car tag and the four path fields are
		// set.
		params.addBodyParameter("car_id", tv_car.getTag().toString());
		params.addBodyParameter("card_img_1", new File(imgsfzs));
		params.addBodyParameter("card_img_2", new File(imgsfzz));
		params.addBodyParameter("card_img_3", new File(imgsfzf));
		params.addBodyParameter("car_img_1", new File(imgcl));
		try {
			params.addBodyParameter("car_img_2",
					new File(img_jsz.getTag().toString()));
		} catch (Exception e) {
		}
		try {
			params.addBodyParameter("car_img_3",
					new File(img_xsz.getTag().toString()));
		} catch (Exception e) {
		}
		try {
			params.addBodyParameter("car_img_4",
					new File(img_yy.getTag().toString()));
		} catch (Exception e) {
		}
		Log.d("msgdata", "carhaoma" + et_carhaoma.getText().toString());
		// car_num is sent only when something was typed, whether or not the hint marks it
		// required.
		if (!TextUtils.isEmpty(et_carhaoma.getText().toString())) {
			Log.d("msgdata", "carhaoma" + et_carhaoma.getText().toString());
			params.addBodyParameter("car_num", et_carhaoma.getText().toString());
		}

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.USERVERIFY, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 拿到结果
						try {
							stopDialog();
							JSONObject obj = JSON.parseObject(responseInfo.result);
							// 10008 shows the completion dialog; other codes are handled the same
							// way as in getCar.
							if (obj.getJSONObject("status").getIntValue("code") == 10008) {
								applyDailog(ApplyActivity.this);
							} else if (obj.getJSONObject("status").getIntValue(
									"code") == 10001) {
								Toast.makeText(getApplicationContext(), "请重新登陆",
										Toast.LENGTH_SHORT).show();
								App.getInstance().AppExit();
								// 跳转到登录页
								Intent i = new Intent(App.getInstance()
										.getApplicationContext(),
										LoginActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								App.getInstance().getApplicationContext()
										.startActivity(i);

							} else {
								Toast.makeText(
										getApplicationContext(),
										obj.getJSONObject("status").getString(
												"msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						stopDialog();
						Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Shows a fixed success message. Touching outside doesn't dismiss it, so the user leaves
	 * through the OK button, which also finishes this activity.
	 */
	public void applyDailog(Context c) {
		final Dialog downDialog = new Dialog(c, R.style.NoTitleDialog);
		downDialog.setContentView(R.layout.dialog_info_ok);
		downDialog.setCanceledOnTouchOutside(false);
		Button btn_cancel = (Button) downDialog.findViewById(R.id.btn_ok);
		TextView mTvInfo = (TextView) downDialog.findViewById(R.id.tv_info);
		String info = "申请认证成功,工作人员会在3-5个工作日处理";
		mTvInfo.setText(info);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downDialog.dismiss();
				finish();
			}
		});
		downDialog.show();
	}
}
