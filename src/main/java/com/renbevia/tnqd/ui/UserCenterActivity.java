/*
 * Shows the signed-in user's profile screen and keeps it in sync with the server. On every resume
 * it posts the stored uid and ucode to the profile endpoint, then fills in the name, phone, listen
 * switch, discovery link and a rounded avatar from the reply. Row taps open other screens, and the
 * switch posts its new value. A picked or captured image comes back through onActivityResult, is
 * saved as a JPEG and uploaded, and the avatar changes only after the upload reply. Every request
 * handles its reply the same way: status code 10001 exits the app and opens LoginActivity, and any
 * other non-success code shows the server's msg.
 */
package com.renbevia.tnqd.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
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
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

/**
 * 个人中心
 */

public class UserCenterActivity extends TnBaseActivity implements
		View.OnClickListener {
	/**
	 * Clickable rows, each routed through onClick by view id.
	 */
	private View vTuniao, vAccount, vHelpCenter, vSet, vShare, vNolistener,
			rl_faxian, rl_yijian, rl_car;
	private BitmapUtils mBitmapUtils;
	private TextView mTvName, mTvNum;
	private ImageView mIvPerson, mIvListen;
	private SharedPreferences mSpConfig;
	private long exitTime = 0;
	/**
	 * Discovery link from the last successful profile reply, passed to FaXianActivity. It stays
	 * null until the first reply with code 10008 arrives.
	 */
	private String find_url;
	/**
	 * Raw body of the last successful profile reply, handed unchanged to UserInfoActivity as the
	 * "json" extra.
	 */
	private String userJson;
	/**
	 * Rounded copy of the chosen image, held until the upload reply returns code 0 and it can be
	 * shown.
	 */
	private Bitmap newPhoto;

	/**
	 * Last value sent by UpdateListen, "1" or "0". It is kept in a field so the reply callback can
	 * persist it under the key "listen".
	 */
	private String listen = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera output path saved in onSaveInstanceState, so a capture result that
		// arrives after the activity was recreated can still find its file.
		if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
			tempFile = new File(savedInstanceState.getString("tempFile"));
		}
		setContentView(R.layout.activity_user_center);
		mSpConfig = getSharedPreferences("config", getApplicationContext().MODE_PRIVATE);
		findView();
		setIndexTable();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches the profile on every resume, so changes made on screens opened from here
		// appear on return. The loading dialog shows each time.
		getUserinfos();
	}

	private void findView() {
		vTuniao = findViewById(R.id.rl_my_tuniao);
		vAccount = findViewById(R.id.rl_my_account);
		vHelpCenter = findViewById(R.id.rl_help_center);
		vSet = findViewById(R.id.rl_set);
		vShare = findViewById(R.id.rl_share_friend);
		vNolistener = findViewById(R.id.rl_no_listener);
		rl_faxian = findViewById(R.id.rl_faxian);
		rl_yijian = findViewById(R.id.rl_yijian);
		rl_car = findViewById(R.id.rl_car);
		mTvName = (TextView) findViewById(R.id.tv_tuniao);
		mTvNum = (TextView) findViewById(R.id.tv_num);
		mIvPerson = (ImageView) findViewById(R.id.iv_person);
		mIvListen = (ImageView) findViewById(R.id.v_nolistener_right);

		rl_yijian.setOnClickListener(this);
		vTuniao.setOnClickListener(this);
		vAccount.setOnClickListener(this);
		vHelpCenter.setOnClickListener(this);
		vSet.setOnClickListener(this);
		vShare.setOnClickListener(this);
		vNolistener.setOnClickListener(this);
		mIvPerson.setOnClickListener(this);
		mIvListen.setOnClickListener(this);
		rl_faxian.setOnClickListener(this);
		rl_car.setOnClickListener(this);
		// Uses the same placeholder avatar while an image loads and when loading fails.
		mBitmapUtils = new BitmapUtils(this);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_center_photo);
		mBitmapUtils
				.configDefaultLoadFailedImage(R.drawable.icon_center_photo);
	}

	/**
	 * Builds a confirm dialog. Only the OK button calls logOut, and it dismisses the dialog first.
	 */
	private void showSure() {

		/**
		 * 注销确认弹出框
		 */

		final Dialog downDialog = new Dialog(this, R.style.NoTitleDialog);
		downDialog.setContentView(R.layout.dialog_info_cancle);
		// Both cancel paths are off, so only the two buttons can close the dialog.
		downDialog.setCancelable(false);
		downDialog.setCanceledOnTouchOutside(false);
		Button btnOk = (Button) downDialog.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) downDialog.findViewById(R.id.btn_cancle);
		TextView mTvInfo = (TextView) downDialog.findViewById(R.id.tv_info);

		btnCancel.setVisibility(View.VISIBLE);

		final String info = "确认注销登录？";
		mTvInfo.setText(info);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downDialog.dismiss();
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				downDialog.dismiss();
				logOut();
			}
		});

		downDialog.show();
	}

	/**
	 * 注销接口
	 */
	private void logOut() {
		// Posts the uid with user_type 1. On code 10008 it only calls AppExit. On code 10001 it
		// also starts LoginActivity.
		showDialog();
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("user_type", "1");

		http.send(HttpRequest.HttpMethod.POST, PathConfig.LOGINOUT_PATH,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {

							// The dialog is closed before parsing, so it still goes away if the
							// reply is malformed and the catch below runs.
							stopDialog();
							JSONObject obj = JSON.parseObject(responseInfo.result);

							if (obj.getJSONObject("status").getIntValue("code") == 10008) {
								App.getInstance().AppExit();
							} else if (obj.getJSONObject("status").getIntValue("code") == 10001) {

								Toast.makeText(getApplicationContext(),
										"请重新登陆", Toast.LENGTH_SHORT).show();
								App.getInstance().AppExit();
								Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
								// The Android platform requires NEW_TASK when an activity is
								// started from the application context rather than from an
								// Activity.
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
					public void onFailure(HttpException error, String message) {
						stopDialog();
						Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络",
								Toast.LENGTH_SHORT).show();

					}
				});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		Intent intentSet;
		Intent intentHelep;
		Intent intentShare;
		Intent intentAccount;
		Intent intentfx;
		Intent intentYijian;
		Intent intentcar;

		switch (v.getId()) {
		// The local flag and the icon flip right away, before the server answers. The new value is
		// then posted by UpdateListen.
		case R.id.v_nolistener_right:
			if (LocalParameter.getInstance().getListen()) {

				mIvListen.setImageResource(R.drawable.icon_off);
				LocalParameter.getInstance().setListen(false);

				UpdateListen(false);

			} else {

				mIvListen.setImageResource(R.drawable.icon_on);
				LocalParameter.getInstance().setListen(true);

				UpdateListen(true);
			}
			break;
		case R.id.rl_my_tuniao:
			intent = new Intent(UserCenterActivity.this, UserInfoActivity.class);
			intent.putExtra("json", userJson);

			// onActivityResult has no branch for 99, so this result is not acted on. onResume
			// reloads the profile anyway.
			startActivityForResult(intent, 99);

			break;
		case R.id.rl_my_account:
			intentAccount = new Intent(UserCenterActivity.this,
					MyAccountActivity.class);
			startActivity(intentAccount);
			break;

		case R.id.rl_set:
			intentSet = new Intent(UserCenterActivity.this,
					SystemSetActivity.class);
			startActivity(intentSet);
			break;
		case R.id.rl_help_center:
			intentHelep = new Intent(UserCenterActivity.this,
					HelpCenterActivity.class);
			startActivity(intentHelep);
			break;
		case R.id.rl_car:

			intentcar = new Intent(UserCenterActivity.this,
					NewCarChangeActivity.class);
			startActivity(intentcar);

			break;
		case R.id.rl_share_friend:
			intentShare = new Intent(UserCenterActivity.this,
					ShareActivity.class);
			startActivity(intentShare);
			break;

		case R.id.rl_faxian:
			intentfx = new Intent(UserCenterActivity.this, FaXianActivity.class);
			// This is null if the profile has not loaded yet.
			intentfx.putExtra("find_url", find_url);
			startActivity(intentfx);
			break;

		case R.id.rl_yijian:

			intentYijian = new Intent(UserCenterActivity.this,
					AdviceAddActivity.class);
			startActivity(intentYijian);

			break;

		default:
			break;
		}

	}

	/**
	 * Sends listen "1" for true and "0" for false with the uid and ucode. Only a 10008 reply saves
	 * the value locally. No loading dialog is shown for this request.
	 */
	private void UpdateListen(boolean flag) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());

		if (flag) {
			listen = "1";
			params.addBodyParameter("listen", listen);
		} else {
			listen = "0";
			params.addBodyParameter("listen", listen);
		}
		params.addBodyParameter("user_type", "1");

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.LISTEN, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {

							JSONObject obj = JSON.parseObject(responseInfo.result);

							if (obj.getJSONObject("status").getIntValue("code") == 10008) {

								LocalParameter.getInstance().saveString(
										"listen", listen);
							} else if (obj.getJSONObject("status").getIntValue("code") == 10001) {

								Toast.makeText(getApplicationContext(),
										"请重新登陆", Toast.LENGTH_SHORT).show();
								App.getInstance().AppExit();
								Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								App.getInstance().getApplicationContext().startActivity(i);
							} else { 

								Toast.makeText(getApplicationContext(), 
										obj.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String message) {
						stopDialog();
						Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络",
								Toast.LENGTH_SHORT).show();

					}
				});
	}

	/**
	 * 获取个人资料
	 */
	private void getUserinfos() {

		// Sends the same uid as both uid and tid, so the request asks for the caller's own
		// profile.
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("tid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
		params.addBodyParameter("user_type", "1");

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.USERPROFIES, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {

							stopDialog();

							JSONObject obj = JSON.parseObject(responseInfo.result);
							// On 10008 the fields are read from data.msg. If data or msg is
							// missing, an exception is thrown here and swallowed by the catch
							// below.
							if (obj.getJSONObject("status").getIntValue("code") == 10008) {

								// The whole reply is stored, not just msg, so UserInfoActivity has
								// to dig into data.msg itself.
								userJson = responseInfo.result;
								JSONObject msg = obj.getJSONObject("data").getJSONObject("msg"); 
								mTvName.setText(msg.getString("username"));
								mTvNum.setText(msg.getString("phone"));

								// Any value other than "1", including a missing one, sets the
								// switch and the local flag to off.
								if ("1".equals(msg.getString("listen"))) {
									mIvListen
											.setImageResource(R.drawable.icon_on);
									LocalParameter.getInstance().setListen(true);
								} else {
									mIvListen
											.setImageResource(R.drawable.icon_off);
									LocalParameter.getInstance().setListen(false);
								}

								find_url = msg.getString("find_url");
								
								String httpHeard = "http://v4.app-server.example/";
								// The avatar URL is the face value appended to a fixed host
								// prefix. If face is null, the string "null" is appended.
								initPhotoInfo(httpHeard + msg.getString("face"));

							} else if (obj.getJSONObject("status").getIntValue("code") == 10001) {

								Toast.makeText(getApplicationContext(),
										"请重新登陆", Toast.LENGTH_SHORT).show();
								App.getInstance().AppExit();
								Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								App.getInstance().getApplicationContext().startActivity(i);
							} else { 

								Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
								
							}
						} catch (Exception e) {
							// A parse failure only prints a stack trace. The loading dialog has
							// already been closed above.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String message) {
						stopDialog();
						Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络",
								Toast.LENGTH_SHORT).show();

					}
				});
	}

	/**
	 * 头像设置
	 */
	private static final int REQUEST_CODE_PICK_IMAGE = 1;
	/**
	 * Request codes 1 and 2 pick which branch of onActivityResult handles a returning image.
	 */
	private static final int REQUEST_CODE_CAPTURE_CAMEIA = 2;
	/**
	 * File the camera writes into. It survives recreation through onSaveInstanceState and
	 * onCreate.
	 */
	private File tempFile;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (tempFile != null) {
			outState.putString("tempFile", tempFile.getAbsolutePath());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{
			Bitmap bmap=null;
			// resultCode is not checked. For a gallery pick, a null data intent is the only thing
			// that stops processing.
			if (requestCode == REQUEST_CODE_PICK_IMAGE) {
				if (data != null) { // 已获取到图片uri
					Uri originalUri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					// Resolves the content Uri to a file path through the DATA column, reading
					// only the first row.
					Cursor cursor = managedQuery(originalUri, proj, null, null, null);
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(column_index);
					bmap = ToolUtils.getSmallBitmap(path);
					saveAndUpdateUI(bmap);
				}
			} else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {
				// Skips processing when the capture file is missing or nothing was written to it.
				if (tempFile != null && tempFile.length() > 0) {
					bmap=ToolUtils.getSmallBitmap(tempFile.getAbsolutePath());
					saveAndUpdateUI(bmap);
				}
			}
		}catch(Exception e){
			
		}
	}

	@SuppressLint("NewApi")
	private void saveAndUpdateUI(Bitmap bitmap) {
		// The file name is the current time in milliseconds, e.g. 1234567890123 becomes
		// SAVE_FILE_PATH + "1234567890123.jpg", so repeated uploads do not overwrite each other.
		String path = PathConfig.SAVE_FILE_PATH + System.currentTimeMillis() + ".jpg";
		ToolUtils.saveBitmap2file(bitmap, path); // 保存到本地
		// The rounded copy is only held here. mIvPerson changes after the upload reply succeeds.
		newPhoto= ToolUtils.toRoundBitmap(bitmap);
		// The upload reads the saved file from disk, not the in-memory bitmap.
		uplodPhoto(path);
	}

	/**
	 * 上传头像
	 */
	private void uplodPhoto(String path) {
		// Sends the image as a multipart file field "face" along with the uid and ucode. Unlike
		// the other requests, this one treats status code 0 as success.
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());
		params.addBodyParameter("face", new File(path));

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.Edit_USERNAME_PATH, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					stopDialog();

					JSONObject obj = JSON.parseObject(responseInfo.result);
					if (obj.getJSONObject("status").getIntValue("code") == 0) {
						// Shows the bitmap prepared in saveAndUpdateUI, so the avatar matches what
						// was uploaded without refetching it.
						mIvPerson.setImageBitmap(newPhoto);
					} else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
						Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
						App.getInstance().AppExit();
						Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						App.getInstance().getApplicationContext().startActivity(i);
					} else {
						Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"),
								Toast.LENGTH_SHORT).show();

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String message) {
				stopDialog();
				Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();

			}
		});
	}

	private void initPhotoInfo(String str) {
		// Loads the avatar through BitmapUtils. When it completes, the image is replaced with a
		// rounded copy. The failure callback is empty.
		mBitmapUtils.display(mIvPerson, str, new BitmapLoadCallBack<View>() {

			@Override
			public void onLoadCompleted(View view, String str,
					Bitmap bitmap, BitmapDisplayConfig displayConfig,
					BitmapLoadFrom f) {
				View view2 = view;
				ImageView mIv = (ImageView) view2;
				// The cast holds because display is always called with mIvPerson.
				mIv.setImageBitmap(ToolUtils.toRoundBitmap(bitmap));

			}

			@Override
			public void onLoadFailed(View view, String str,
					Drawable drawable) {

			}
		});

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		
	    // Back sends the user to the home screen instead of finishing this activity, so the screen
	    // is still there when the app is reopened.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {   
	        	 // 返回键回到桌面
	        	 Intent intent = new Intent(Intent.ACTION_MAIN);
	 			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	 			intent.addCategory(Intent.CATEGORY_HOME);

	 			startActivity(intent);
	               handled = true;
	     } else {
	         // All other keys get the default handling.
	         handled = super.onKeyDown(keyCode, event);
	     }
		return handled;
	};

	

}
