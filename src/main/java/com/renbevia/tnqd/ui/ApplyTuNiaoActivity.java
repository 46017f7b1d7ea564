/*
 * Collects a verification application: a name, an ID number, a city and four photos (half-body
 * portrait, hand-held ID, ID front, ID back), then posts them as one multipart request. Tapping a
 * photo view marks it as the target and opens its context menu, and the camera or gallery image is
 * scaled down, saved to a new file, shown in that view and its path stored as the view's tag. The
 * city comes from a server list shown in a dialog, which sets cityId. On submit, validation copies
 * fields and tags into the string fields in a fixed order, and only when every check passes does
 * the upload run; a zero status code records the application in preferences and shows a closing
 * dialog.
 */
package com.renbevia.tnqd.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import com.renbevia.tnqd.adapter.SelectedAreaAdapter;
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
 * 认证
 */
public class ApplyTuNiaoActivity extends TnBaseActivity implements View.OnClickListener {
	/**
	 * Request codes that let onActivityResult tell a gallery pick from a camera capture.
	 */
	private static final int REQUEST_CODE_PICK_IMAGE = 1;
	private static final int REQUEST_CODE_CAPTURE_CAMEIA = 2;

	private EditText mEtPersonName, mEtPersonCard;// 输入姓名,身份证号
	private TextView mTvArea, mTvAgree, mTvPersonMoney,mTvAgreeFlag;// 所在地区,保证金
	private Button mBtnSubmit, mBtnAddMoney;// 提交,激活按钮
	private ImageView mIvCardHand, mIvCardFront, mIvCardBack, mIvPersonHalf, mIvAgreeFlag;// 照片
	private View mIvArea;

	/**
	 * Created just before the camera starts, so the result handler knows which file the camera
	 * wrote.
	 */
	private File tempFile;// 待处理的照片

	/**
	 * Filled only by validatePerson from the photo views' tags; applyPerson relies on validation
	 * having run first.
	 */
	private String personHalf, cardHand, cardFront, cardBack;// 照片地址

	private SharedPreferences mSpConfig;

	/**
	 * cityId stays null until an area row is picked, and validatePerson checks that first.
	 */
	private String name, card, cityId, guestId;

	/**
	 * Set in onClick before the context menu opens; saveAndUpdateUI draws into it. If it were null
	 * there, the exception would be swallowed by the catch in onActivityResult.
	 */
	private ImageView mIvClickView;// 点击的控件,用于拍照选择后存放照片
	/**
	 * False for the half-body photo, which is shown rounded; true for the three ID photos, which
	 * are shown as taken.
	 */
	private boolean isCirclePhoto = false;
	private Double balance = 0.0;
	
	/**
	 * Agreement checkbox state, toggled in onClick; validatePerson refuses to pass while it is
	 * false.
	 */
	private boolean isAggree = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_tuniao);
		initBackBtn();
		setTitle("途鸟认证");

		findView();
	}

	
	/**
	 * 查找控件
	 */
	private void findView() {
		// The "config" preferences are written later with the application state.
		mSpConfig = getSharedPreferences("config", MODE_PRIVATE);
		mTvAgree = (TextView) findViewById(R.id.tv_agree);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mIvPersonHalf = (ImageView) findViewById(R.id.iv_person_half);
		mEtPersonName = (EditText) findViewById(R.id.et_person_name);
		mEtPersonCard = (EditText) findViewById(R.id.et_person_card);
		mTvPersonMoney = (TextView) findViewById(R.id.tv_person_money);
		mBtnAddMoney = (Button) findViewById(R.id.btn_add_money);
		mIvCardHand = (ImageView) findViewById(R.id.iv_person_card_hand);
		mIvCardFront = (ImageView) findViewById(R.id.iv_person_card_font);
		mIvCardBack = (ImageView) findViewById(R.id.iv_person_card_back);
		mIvArea = findViewById(R.id.iv_area);
		mTvArea = (TextView) findViewById(R.id.tv_area);
		mIvAgreeFlag = (ImageView) findViewById(R.id.iv_agree_flag);
		mTvAgreeFlag = (TextView) findViewById(R.id.tv_agree_flag);
		// Sent as-is with the upload, so a missing extra means a null guest_id parameter.
		guestId = getIntent().getStringExtra("guest_id");

		try {
			// A missing extra is read as "0"; a non-numeric value throws and is reset below, e.g.
			// "12.5" gives 12.5 and "abc" gives 0.0.
			balance = Double.valueOf(getIntent().getStringExtra("balance") == null ? "0" : getIntent().getStringExtra("balance"));
		} catch (Exception e) {
			balance = 0.0;
		}

		mTvAgree.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mIvPersonHalf.setOnClickListener(this);
		mEtPersonName.setOnClickListener(this);
		mEtPersonCard.setOnClickListener(this);
		mTvPersonMoney.setOnClickListener(this);
		mBtnAddMoney.setOnClickListener(this);
		mIvCardHand.setOnClickListener(this);
		mIvCardFront.setOnClickListener(this);
		mIvCardBack.setOnClickListener(this);
		mIvArea.setOnClickListener(this);
		mTvArea.setOnClickListener(this);
		mIvAgreeFlag.setOnClickListener(this);
		mTvAgreeFlag.setOnClickListener(this);
		// Only the four photo views get the menu; onClick opens it itself with showContextMenu
		// after recording the target view.
		registerForContextMenu(mIvPersonHalf);
		registerForContextMenu(mIvCardHand);
		registerForContextMenu(mIvCardFront);
		registerForContextMenu(mIvCardBack);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Item ids 1 and 2 are matched in onContextItemSelected. The same two items serve all four
		// views.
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
		// Returns true for any item, so the selection is always consumed.
		return true;
	}

	/**
	 * 拍照
	 */
	protected void getImageFromCamera() {
		String state = Environment.getExternalStorageState();
		// The camera starts only when external storage is mounted; otherwise a toast asks for an
		// SD card and nothing else changes.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// A millisecond timestamp gives each capture its own file name.
			tempFile = new File(PathConfig.TEMP_FILE_PATH + System.currentTimeMillis() + ".jpg");
			Intent picIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera writes the image to tempFile, so the result handler
			// reads that file rather than the returned intent.
			picIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
			startActivityForResult(picIntent, REQUEST_CODE_CAPTURE_CAMEIA);
		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取相册图片
	 */
	protected void getImageFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == REQUEST_CODE_PICK_IMAGE) {// 调用相册
				// A cancelled pick delivers null data, which leaves the current photo unchanged.
				if (data != null) {
					Uri originalUri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					// Resolves the picked content Uri to a file path through the DATA column;
					// managedQuery ties the cursor's lifetime to the activity.
					Cursor cursor = managedQuery(originalUri, proj, null, null, null);
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(column_index);
					Bitmap bmap = ToolUtils.getSmallBitmap(path);
					saveAndUpdateUI(bmap);
				}
			} else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {// 拍照
				if (tempFile != null) {
					// The result code is not checked. A cancelled capture leaves the file empty or
					// absent, so length() is 0 and the view keeps its earlier image.
					if (tempFile.length() > 0) {
						Log.d("tempFile", "tempFile" + tempFile.getAbsolutePath());
						Bitmap bmap = ToolUtils.getSmallBitmap(tempFile.getAbsolutePath());
						saveAndUpdateUI(bmap);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 保存路径地址,更新UI
	 * 
	 * @param photo
	 *            图片
	 */
	@SuppressLint("NewApi")
	private void saveAndUpdateUI(Bitmap photo) {
		// 利用当前系统毫秒数作为文件名,保存文件
		String path = PathConfig.SAVE_FILE_PATH + System.currentTimeMillis() + ".jpg";
		// The saved copy, not the source image, is what gets uploaded, because its path becomes
		// the view's tag below.
		ToolUtils.saveBitmap2file(photo, path);

		if (!isCirclePhoto) {
			Bitmap bitmap = ToolUtils.toRoundBitmap(photo);// 圆头像处理
			mIvClickView.setImageBitmap(bitmap);
		} else {
			mIvClickView.setImageBitmap(photo);
		}

		// validatePerson treats a non-null tag as "photo chosen" and reads the file path from it.
		mIvClickView.setTag(path);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// These hold values from the last validation, so on a first submit they are still
			// null.
			Log.d("msgstatus", "face:" + personHalf);
			Log.d("msgstatus", "cardHand:" + cardHand);
			Log.d("msgstatus", "cardFront:" + cardFront);
			Log.d("msgstatus", "cardBack:" + cardBack);
			// 验证提交
			if (validatePerson()) {
				applyPerson();
			}
			break;
		case R.id.iv_person_half:
			isCirclePhoto = false;
			mIvClickView = (ImageView) v;
			v.showContextMenu();
			break;
		case R.id.iv_area:
		case R.id.tv_area:// 所在地区
			listArea();
			break;
		case R.id.iv_agree_flag:
		case R.id.tv_agree_flag:// 勾选协议
			// Icon and flag change together, so the image always matches the state that
			// validatePerson checks.
			if (isAggree) {
				mIvAgreeFlag.setImageResource(R.drawable.icon_radio_normal);
				isAggree = false;
			} else {
				mIvAgreeFlag.setImageResource(R.drawable.icon_agree_flag);
				isAggree = true;
			}
			break;
		case R.id.tv_agree:// 个人协议
			Intent i = new Intent(ApplyTuNiaoActivity.this, AgreeActivity.class);
			startActivity(i);
			break;
		case R.id.iv_person_card_hand:
		case R.id.iv_person_card_font:
		case R.id.iv_person_card_back:
			isCirclePhoto = true;
			mIvClickView = (ImageView) v;
			v.showContextMenu();
			break;
		}
	}

	/**
	 * 验证提交
	 */
	private boolean validatePerson() {
		// Checks run in on-screen order, and the first failure shows one toast and returns false.
		// Each passing step has already copied its value into a field, so those fields stay
		// updated even when a later check fails.
		boolean z = false;
		if (cityId == null) {
			Toast.makeText(getApplicationContext(), "请选择所在区域", Toast.LENGTH_SHORT).show();
		} else {
			name = mEtPersonName.getText().toString();
			// getText().toString() does not return null, so the empty test is the real check, and
			// a name of only spaces passes.
			if (name == null || name.equals("")) {
				Toast.makeText(getApplicationContext(), "请输入真实姓名", Toast.LENGTH_SHORT).show();
			} else {
				card = mEtPersonCard.getText().toString();
				if (card == null || card.equals("")) {
					Toast.makeText(getApplicationContext(), "请输入身份证号码", Toast.LENGTH_SHORT).show();
				} else if (!ToolUtils.isCard(card)) {
					Toast.makeText(getApplicationContext(), "请输入合法的身份证", Toast.LENGTH_SHORT).show();
				} else if (mIvPersonHalf.getTag() == null) {
					Toast.makeText(getApplicationContext(), "请上传你的半身照片", Toast.LENGTH_SHORT).show();
				} else {
					personHalf = mIvPersonHalf.getTag().toString();
					if (mIvCardHand.getTag() == null) {
						Toast.makeText(getApplicationContext(), "请上传你的手持身份证照片", Toast.LENGTH_SHORT).show();
					} else {
						cardHand = mIvCardHand.getTag().toString();
						if (mIvCardFront.getTag() == null) {
							Toast.makeText(getApplicationContext(), "请上传你的身份证正面照片", Toast.LENGTH_SHORT).show();
						} else {
							cardFront = mIvCardFront.getTag().toString();
							if (mIvCardBack.getTag() == null) {
								Toast.makeText(getApplicationContext(), "请上传你的身份证反面照片", Toast.LENGTH_SHORT).show();
							} else {
								cardBack = mIvCardBack.getTag().toString();
								if (!isAggree) {
									Toast.makeText(getApplicationContext(), "请勾选途鸟派单协议", Toast.LENGTH_SHORT).show();
								}else{
									z = true;
									
								}
							}
						}
					}
				}
			}
		}
		return z;
	}

	/**
	 * 上传个人认证信息
	 */
	private void applyPerson() {

		// The progress dialog opens before the request, and each callback calls stopDialog.
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("guest_id", guestId);// 途鸟ID
		params.addBodyParameter("real_name", name);// 真实姓名
		params.addBodyParameter("certificate", card);// 身份证号
		params.addBodyParameter("cid", cityId);// 所在地区
		// 照片
		params.addBodyParameter("face", new File(personHalf));
		params.addBodyParameter("pfront", new File(cardHand));
		params.addBodyParameter("popposite", new File(cardFront));
		params.addBodyParameter("pap", new File(cardBack));
		
		Log.d("msgstatus", "face:" + personHalf);
		Log.d("msgstatus", "cardHand:" + cardHand);
		Log.d("msgstatus", "cardFront:" + cardFront);
		Log.d("msgstatus", "cardBack:" + cardBack);

		HttpUtils http = new HttpUtils();
		// send is asynchronous, so this method returns at once and the outcome is handled only in
		// the callbacks.
		http.send(HttpRequest.HttpMethod.POST, PathConfig.PERSON_VERIFY_PATH, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					stopDialog();
					// The response is expected to look like {"status":{"code":..,"msg":..}}. If
					// status is missing, the exception is caught and printed, and the dialog has
					// already been closed.
					JSONObject obj = JSON.parseObject(responseInfo.result);
					// 得到返回状态
					if (obj.getJSONObject("status").getIntValue("code") == 0) {
						// 保存认证状态
						SharedPreferences.Editor editor = mSpConfig.edit();
						// Value 2 is stored under isPersonApply as the application state once the
						// server accepts it.
						editor.putInt("isPersonApply", 2);
						editor.commit();

						applyDailog(ApplyTuNiaoActivity.this);
					} else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
						// Code 10001 ends the session: AppExit runs, then login starts from the
						// application context, which needs FLAG_ACTIVITY_NEW_TASK.
						Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
						App.getInstance().AppExit();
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
			public void onFailure(HttpException arg0, String arg1) {
				stopDialog();
				Log.d("mag", arg1 + arg0.toString());
				Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 提交之后的提示
	 * 
	 * @param c
	 */
	public void applyDailog(final Context c) {
		final Dialog downDialog = new Dialog(c, R.style.NoTitleDialog);
		downDialog.setContentView(R.layout.dialog_info_ok);// 自定义提示界面
		// Touching outside does not close it; only the OK button dismisses it and finishes this
		// activity.
		downDialog.setCanceledOnTouchOutside(false);
		Button btn_cancel = (Button) downDialog.findViewById(R.id.btn_ok);
		TextView mTvInfo = (TextView) downDialog.findViewById(R.id.tv_info);

		String info = "申请认证成功,工作人员会在3-5个工作日处理";

		mTvInfo.setText(info);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downDialog.dismiss();
				ApplyTuNiaoActivity.this.finish();
			}
		});
		downDialog.show();
	}

	/**
	 * 查询地区
	 */
	private void listArea() {
		// The city list is fetched again on every tap of the area views; no result is cached.
		showDialog();
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.GETOPENCITY_PATH, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					stopDialog();
					JSONObject obj = JSON.parseObject(responseInfo.result);
					// 得到返回状态
					if (obj.getJSONObject("status").getIntValue("code") == 0) {
						JSONArray array = obj.getJSONArray("data");
						// The "data" array goes straight to SelectedAreaAdapter; the other codes
						// are handled as in applyPerson.
						showAreaDialog(array);// 所在区域
					} else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
						Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
						App.getInstance().AppExit();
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
			public void onFailure(HttpException arg0, String arg1) {
				stopDialog();
				Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 可供选择的城市
	 * 
	 * @param array
	 */
	public void showAreaDialog(JSONArray array) {
		final Dialog downDialog = new Dialog(this, R.style.NoTitleDialog);
		downDialog.setContentView(R.layout.dialog_selected_list);// 自定义提示界面

		ListView mListView = (ListView) downDialog.findViewById(R.id.lv_list_view);
		mListView.setAdapter(new SelectedAreaAdapter(ApplyTuNiaoActivity.this, array));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Expects the row view's tag to hold JSON text with cityid and cityname. The id is
				// what validatePerson and the upload use, and the name is only shown.
				JSONObject obj = JSON.parseObject(view.getTag().toString());
				cityId = obj.getString("cityid");
				mTvArea.setText(obj.getString("cityname"));
				downDialog.dismiss();
			}
		});

		downDialog.show();
	}
}
