/*
 * Runs the second step of new-user registration: it collects an avatar, nickname, gender, email
 * and password, checks them, and posts them to the registration endpoint. Tapping the avatar
 * records the tapped view and opens a camera/album menu. The picked or captured image is
 * downscaled and saved to a new file, shown rounded, and the saved path is stored as the view's
 * tag. The Next button runs validate() and then reg(). reg() relies on the fields validate()
 * fills, so it must only run after validate() returns true. On success the user moves to
 * ApplyTuNiaoActivity, and the phone number passed in by the previous screen is sent along with
 * the form.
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
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.ToolUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

public class RegActivity2 extends TnBaseActivity implements View.OnClickListener {
	/**
	 * Request codes that onActivityResult uses to tell an album pick from a camera capture.
	 */
	private static final int REQUEST_CODE_PICK_IMAGE = 1;
	private static final int REQUEST_CODE_CAPTURE_CAMEIA = 2;
	private ImageView mIvhead;
	private EditText mEtName;
	private EditText mEtMail;
	private EditText mEtPass;
	private EditText mEtRepass;
	private Button mBtnNext;
	private String name;
	private String mail;
	private String pass;
	private String repass;

	/**
	 * The camera writes its photo into this file, so it has to outlive the round trip to the
	 * camera app until onActivityResult reads it.
	 */
	private File tempFile;

	/**
	 * Set on tap or context-menu creation, and its tag later carries the saved avatar path that
	 * validate() and reg() read.
	 */
	private ImageView mIvClickView;
	private String phoneNumber;
	private RadioGroup mRgGender;
	/**
	 * This default is sent if the gender group is never changed; otherwise it holds the checked
	 * button's label text.
	 */
	private String sex = "男";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_2);
		initBackBtn();
		setTitle("新用户注册");
		mIvhead = (ImageView) findViewById(R.id.iv_img_head);
		mEtName = (EditText) findViewById(R.id.et_name);
		mEtMail = (EditText) findViewById(R.id.et_mail);
		mEtPass = (EditText) findViewById(R.id.et_pass);
		mEtRepass = (EditText) findViewById(R.id.et_repass);
		phoneNumber = getIntent().getStringExtra("phoneNumber");
		mBtnNext = (Button) findViewById(R.id.btn_next);
		mRgGender = (RadioGroup) findViewById(R.id.group_gender);
		mRgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				// The label text itself becomes the submitted sex value, so renaming the radio
				// buttons changes what the server receives.
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				sex = rb.getText().toString();
			}
		});
		mIvhead.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
		// Enables the menu on long press as well; onCreateContextMenu sets mIvClickView itself, so
		// that path also works.
		registerForContextMenu(mIvhead);
	}

	private boolean validate() {
		boolean valid = false;
		// A missing avatar shows up here as an exception, because no view has been tapped yet or
		// it has no tag. The catch turns it into the same upload prompt.
		try {
			if (mIvClickView.getTag() == null && mIvClickView.getTag().toString() == null) {
				Toast.makeText(getApplicationContext(), "请上传头像", Toast.LENGTH_SHORT).show();
				return valid;
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "请上传头像", Toast.LENGTH_SHORT).show();
			return valid;
		}

		// Checks run in order and stop at the first failure, which shows one toast and returns
		// false. The fields assigned here are the ones reg() sends.
		name = mEtName.getText().toString();
		if (name == null || name.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入昵称", Toast.LENGTH_SHORT).show();
			return valid;
		}

		mail = mEtMail.getText().toString();
		if (mail == null || mail.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入邮箱地址", Toast.LENGTH_SHORT).show();
			return valid;
		}
		if (!ToolUtils.isEmail(mail)) {
			Toast.makeText(getApplicationContext(), "请正确格式的邮箱地址", Toast.LENGTH_SHORT).show();
			return valid;
		}

		pass = mEtPass.getText().toString();
		if (pass == null || pass.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
			return valid;
		}

		repass = mEtRepass.getText().toString();
		if (repass == null || repass.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入确认密码", Toast.LENGTH_SHORT).show();
			return valid;
		}

		if (!pass.equals(repass)) {
			Toast.makeText(getApplicationContext(), "密码不一致，请重新输入确认密码", Toast.LENGTH_SHORT).show();
			// Only the confirmation field is cleared, so the user retypes it against the kept
			// password.
			mEtRepass.setText("");
			return valid;
		}
		// The strength check runs only after both entries match; 6 and 20 are the bounds the
		// dialog text states.
		if (!ToolUtils.isWordAndMath(pass, 6, 20)) {
			passDailog(this);
			return valid;
		}

		valid = true;// 通过验证
		return valid;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_img_head:
			mIvClickView = (ImageView) v;
			v.showContextMenu();
			break;// 显示快捷选择栏
		case R.id.btn_next:
			if (validate()) {
				reg();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		mIvClickView = (ImageView) v;
		menu.add(0, 1, 0, "相机");
		menu.add(0, 2, 0, "相册");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// Ids 1 and 2 are the camera and album items added in onCreateContextMenu. Any item is
		// reported as handled.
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
	 * 相机
	 */
	protected void getImageFromCamera() {

		String state = Environment.getExternalStorageState();
		// Requires mounted external storage, since the capture target lives under
		// PathConfig.TEMP_FILE_PATH.
		if (state.equals(Environment.MEDIA_MOUNTED)) {

			// The millisecond timestamp gives each capture a new file name.
			tempFile = new File(PathConfig.TEMP_FILE_PATH + System.currentTimeMillis() + ".jpg");
			Intent picIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the full-size photo goes to tempFile, so the result intent's data
			// is not used for camera captures.
			picIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));

			startActivityForResult(picIntent, REQUEST_CODE_CAPTURE_CAMEIA);
		}

		else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 相册
	 */
	protected void getImageFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; a cancelled request is filtered by the null data or
		// empty-file tests below.
		Bitmap bmap = null;
		if (requestCode == REQUEST_CODE_PICK_IMAGE) {
			if (data != null) {
				Uri originalUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// Resolves the picked content Uri to a filesystem path through the DATA column. An
				// empty cursor or a null path leaves the avatar unchanged.
				Cursor cursor = managedQuery(originalUri, proj, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

					String path = cursor.getString(column_index);
					if (path != null) {
						bmap = ToolUtils.getSmallBitmap(path);
						saveAndUpdateUI(bmap);
					}
				}
			}
		}

		else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {
			if (tempFile != null) {
				// A file the camera never wrote reports length 0, so a cancelled capture is
				// skipped.
				if (tempFile.length() > 0) {
					bmap = ToolUtils.getSmallBitmap(tempFile.getAbsolutePath());
					saveAndUpdateUI(bmap);
				}
			}
		}
	}

	/**
	 * 保存图片并且更新UI
	 * 
	 * @param photo
	 */
	@SuppressLint("NewApi")
	private void saveAndUpdateUI(Bitmap photo) {
		// The downscaled bitmap is saved to a fresh file, and that file, not the camera temp file,
		// is what gets uploaded.
		String path = PathConfig.SAVE_FILE_PATH + System.currentTimeMillis() + ".jpg";
		Log.d("msgdata", path);
		ToolUtils.saveBitmap2file(photo, path);
		// The rounded copy is for display only; the tag records the square saved file.
		Bitmap bitmap = ToolUtils.toRoundBitmap(photo);
		mIvClickView.setImageBitmap(bitmap);
		mIvClickView.setTag(path);
	}

	/**
	 * 测试上传头像
	 */
	private void cheshi() {
		String url = "http://v4.api.example/api/user/modify_face";
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", "1");
		params.addBodyParameter("face", new File(mIvClickView.getTag().toString()));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			}

			@Override
			public void onFailure(HttpException e, String msg) {
			}
		});
	}

	/**
	 * 注册
	 */
	private void reg() {
		// The progress dialog opens before the request, and each callback closes it.
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("name", name);
		params.addBodyParameter("sex", sex);
		params.addBodyParameter("email", mail);
		params.addBodyParameter("password", pass);
		params.addBodyParameter("repass", repass);
		params.addBodyParameter("phone", phoneNumber);
		Log.d("msgdata", mIvClickView.getTag().toString());
		params.addBodyParameter("face", new File(mIvClickView.getTag().toString()));
		params.addBodyParameter("isgrab", "1");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.REGITER_INFO_PATH, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// The dialog is stopped before parsing so it closes even if the body is
					// malformed and the catch swallows the error.
					stopDialog();
					JSONObject obj = JSON.parseObject(responseInfo.result);
					// Expects status.code and status.msg, plus data.guest_id and
					// data.freezing_amount when the code is 0. freezing_amount is forwarded under
					// the key "balance".
					if (obj.getJSONObject("status").getIntValue("code") == 0) {

						Intent applyIntent = new Intent(RegActivity2.this, ApplyTuNiaoActivity.class);
						String guest_id = obj.getJSONObject("data").getString("guest_id");
						String freezing_amount = obj.getJSONObject("data").getString("freezing_amount");
						applyIntent.putExtra("guest_id", guest_id);
						applyIntent.putExtra("balance", freezing_amount);
						startActivity(applyIntent);
						RegActivity2.this.finish();

					} else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
						Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
						// Code 10001 exits the app's activities and starts LoginActivity from the
						// application context, which is why FLAG_ACTIVITY_NEW_TASK is added.
						App.getInstance().AppExit();
						Intent loginIntent = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
						loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						App.getInstance().getApplicationContext().startActivity(loginIntent);
					} else {
						Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"),
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				stopDialog();
				Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
			}
		});

	}

	public void passDailog(Context context) {
		final Dialog downDialog = new Dialog(context, R.style.NoTitleDialog);
		downDialog.setContentView(R.layout.dialog_info_ok);
		// The dialog can only be closed through its OK button, bound below despite the
		// cancel-style variable name.
		downDialog.setCanceledOnTouchOutside(false);

		Button btn_cancel = (Button) downDialog.findViewById(R.id.btn_ok);
		TextView mTvInfo = (TextView) downDialog.findViewById(R.id.tv_info);
		String info = "密码需要由6-20的数字或字母组成";

		mTvInfo.setText(info);

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downDialog.dismiss();

			}
		});

		downDialog.show();
	}

}
