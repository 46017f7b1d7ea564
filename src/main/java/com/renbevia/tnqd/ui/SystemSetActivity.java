/*
 * Settings screen that keeps two on/off preferences, opens other screens, clears the cache, checks
 * for an app update and logs out. The sound and shake flags live in each icon's view tag as a
 * Boolean. The tag is seeded from LocalParameter under "soundset" and "shakeset", both defaulting
 * to true, and is written back after every flip. Logout goes through a confirmation dialog, then a
 * POST. The update check compares the server's version string with the local one and may hand off
 * to UpdateService. Both requests parse the reply with fastjson and branch on status.code.
 */
package com.renbevia.tnqd.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.renbevia.tnqd.service.DataCleanService;
import com.renbevia.tnqd.service.UpdateService;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.ToolUtils;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 设置页面
 */
public class SystemSetActivity extends TnBaseActivity implements OnClickListener {
	private Button mBtnLogout;
	/**
	 * Filled from the launching intent's "eamil" extra; stays null when the extra is absent.
	 */
	private String eamil;
	/**
	 * Each of these rows, and the two icons and the logout button, is routed to onClick by its
	 * view id.
	 */
	private View vSound,vShake,mVChangePass,mVChangeEmail,mService,mAdvice,mDelete,mUpdate;
	/**
	 * Each icon's tag holds the current Boolean state, so the icon is both the display and the
	 * store for the toggle.
	 */
	private ImageView mIvSound,mIvShake;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_set);
		initBackBtn();
		setTitle("设置");
		findView();
		eamil = getIntent().getStringExtra("eamil");
	}
	
	private void findView(){
		vSound = findViewById(R.id.rl_set_sound);
		vShake = findViewById(R.id.rl_set_shake);
		mVChangePass = findViewById(R.id.rl_set_change_pass);
		mVChangeEmail = findViewById(R.id.rl_set_change_email);
		mService = findViewById(R.id.rl_set_sevice);
		mAdvice = findViewById(R.id.rl_advice_suggest);
		mDelete = findViewById(R.id.rl_delete_service);
		mUpdate = findViewById(R.id.rl_set_update_app);
		mIvSound = (ImageView)findViewById(R.id.v_ss_right);
		mIvShake = (ImageView)findViewById(R.id.v_sshake_right);
		mBtnLogout = (Button)findViewById(R.id.btn_next);
		vShake.setOnClickListener(this);
		vSound.setOnClickListener(this);
		mIvSound.setOnClickListener(this);
		mIvShake.setOnClickListener(this);
		mVChangePass.setOnClickListener(this);
		mVChangeEmail.setOnClickListener(this);
		mService.setOnClickListener(this);
		mAdvice.setOnClickListener(this);
		mDelete.setOnClickListener(this);
		mUpdate.setOnClickListener(this);
		mBtnLogout.setOnClickListener(this);
		
		// onClick casts this tag to boolean, so it has to be set here before any tap can reach the
		// toggle cases.
		mIvSound.setTag(LocalParameter.getInstance().getBooean("soundset",true));
		if(LocalParameter.getInstance().getBooean("soundset",true)){
			mIvSound.setImageResource(R.drawable.icon_on);
		}else{
			mIvSound.setImageResource(R.drawable.icon_off);
		}
		mIvShake.setTag(LocalParameter.getInstance().getBooean("shakeset",true));
		if(LocalParameter.getInstance().getBooean("shakeset",true)){
			mIvShake.setImageResource(R.drawable.icon_on);
		}else{
			mIvShake.setImageResource(R.drawable.icon_off);
		}
				
	}

	@Override
	public void onClick(View v) {
		// Each row and its right-hand icon share a case, so tapping either flips the same setting.
		switch (v.getId()) {
		case R.id.btn_next:
			showSure();
			break;
		case R.id.rl_set_sound:
		case R.id.v_ss_right:
			// Example: tag true, so the tag becomes false, icon_off is shown, and false is saved
			// under "soundset".
			boolean sound = (boolean) mIvSound.getTag();
			if(sound){
				mIvSound.setTag(false);
				mIvSound.setImageResource(R.drawable.icon_off);
			}else{
				mIvSound.setTag(true);
				mIvSound.setImageResource(R.drawable.icon_on);
			}
			// The saved value is read back from the tag, so the stored preference always matches
			// the icon just drawn.
			LocalParameter.getInstance().saveBoolean("soundset",(boolean) mIvSound.getTag());
			break;
		case R.id.rl_set_shake:
		case R.id.v_sshake_right:
			// Same flip as the sound case, stored under "shakeset".
			boolean shake = (boolean) mIvShake.getTag();
			if(shake){
				mIvShake.setTag(false);
				mIvShake.setImageResource(R.drawable.icon_off);
			}else{
				mIvShake.setTag(true);
				mIvShake.setImageResource(R.drawable.icon_on);
			}
			LocalParameter.getInstance().saveBoolean("shakeset",(boolean) mIvShake.getTag());
			break;
		case R.id.rl_set_change_pass:
			Intent changePassIntent = new Intent(this,UpdatePassActivity.class);
			startActivity(changePassIntent);
			break;
		case R.id.rl_set_change_email:
			Intent changeEmailIntent = new Intent(this,DealForgetPassActivity.class);
			startActivity(changeEmailIntent);
			break;
		case R.id.rl_set_sevice:
			Intent serviceIntent = new Intent(this,AgreeActivity.class);
			startActivity(serviceIntent);
			break;
		case R.id.rl_advice_suggest:
			Intent adviceIntent = new Intent(this,AdviceAddActivity.class);
			startActivity(adviceIntent);
			break;
		case R.id.rl_delete_service:
			// The toast is shown straight after the call, with no check of its result.
			DataCleanService.cleanInternalCache(getApplicationContext());
			Toast.makeText(getApplicationContext(), "清除缓存成功", Toast.LENGTH_SHORT).show();
			break;
		case R.id.rl_set_update_app:
			updateApp();
			break;
		default:
			break;
		}
	}

	/**
	 * 退出登陆确定提示框
	 */
	private void showSure(){
	    // The dialog cannot be dismissed by back or an outside touch, so only its two buttons
	    // close it, and logOut runs only from OK.
	    final Dialog downDialog = new Dialog(
	            this, R.style.NoTitleDialog);
	    downDialog.setContentView(R.layout.dialog_info_cancle);
	    downDialog.setCancelable(false);
	    downDialog.setCanceledOnTouchOutside(false);
	    Button btnOk = (Button)downDialog.findViewById(R.id.btn_ok);
	    Button btnCancel = (Button)downDialog.findViewById(R.id.btn_cancle);
	    TextView mTvInfo = (TextView)downDialog.findViewById(R.id.tv_info);
	    btnCancel.setVisibility(View.VISIBLE);
	    String info = "确认注销登录？";
	    mTvInfo.setText(info);
	    btnCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				downDialog.dismiss();
			}
		});
	    btnOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the request starts, so a second tap on OK cannot
				// send another logout.
				downDialog.dismiss();
				logOut();
			}
		});
	    downDialog.show();
	}


	
	private void logOut(){
		// A progress dialog stays up until one of the two callbacks calls stopDialog.
		showDialog();
		RequestParams	params = new RequestParams();
		HttpUtils http = new HttpUtils();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		// user_type is always sent as "1".
		params.addBodyParameter("user_type", "1");
		http.send(HttpRequest.HttpMethod.POST, PathConfig.LOGINOUT_PATH,
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// stopDialog runs before parsing, so the progress dialog closes even
							// when the parse below throws.
							stopDialog();
							JSONObject obj = JSON.parseObject(responseInfo.result);
							// Code 10008 stops the push service and exits. Code 10001 exits and
							// reopens login. Any other code shows the server's status.msg.
							if (obj.getJSONObject("status").getIntValue("code") == 10008) {
								PushManager.getInstance().stopService(getApplicationContext());
								App.getInstance().AppExit();
							} else if(obj.getJSONObject("status").getIntValue("code") == 10001){
								Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
								App.getInstance().AppExit();
								Intent loginIntent = new Intent(
										App.getInstance().getApplicationContext(),
										LoginActivity.class);
								// NEW_TASK is required because the login screen is started from
								// the application context, not from an activity.
								loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								App.getInstance().getApplicationContext().startActivity(loginIntent);
							} else {
								Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();

							}
						} catch (Exception e) {
							// Any parse or missing-field error is only printed, so the user sees
							// no message.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception, String message) {
						stopDialog();
						// stopDialog is also called on network failure, so the progress dialog
						// never stays open.
						Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();

					}
				});
	}

	/**
	 * Sends an empty POST and shows no progress dialog while it waits.
	 */
	private void updateApp() {
		// 生成http参数
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.UPDATA_AZ_PATH,
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject obj = JSON.parseObject(responseInfo.result);
							if (obj.getJSONObject("status").getIntValue("code") == 10008) {
								// 检验更新
								String ver = obj.getJSONObject("data").getJSONObject("msg").getString("grab_version");
								// Plain string inequality, so any difference, higher or lower,
								// prompts. Example: server "12" and local "11" open the dialog;
								// "11" and "11" show the up-to-date toast.
								if(!ver.equals(ToolUtils.getVersionCode(getApplicationContext()))){
									updateDailog(SystemSetActivity.this, obj.getJSONObject("data").getJSONObject("msg").getString("grab_url"), ver);
								}else{
									Toast.makeText(getApplicationContext(), "当前版本为最新版本("+ver+")", Toast.LENGTH_SHORT).show();
								}
							} else if(obj.getJSONObject("status").getIntValue("code") == 10001){
								Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
								App.getInstance().AppExit();
								Intent loginIntent = new Intent(
										App.getInstance().getApplicationContext(),
										LoginActivity.class);
								loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								App.getInstance().getApplicationContext().startActivity(loginIntent);
							} else {
								Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception, String message) {

					}
				});

	}

	/**
	 * The dialog is built on the given context, but the message and UpdateService use this
	 * activity. Back can close it; an outside touch cannot.
	 */
	public void updateDailog(Context context,final String path,final String versionCode) {

		final Dialog downDialog = new Dialog(context,
				R.style.NoTitleDialog);
		downDialog.setContentView(R.layout.dialog_info);
		downDialog.setCanceledOnTouchOutside(false);
		Button btn_ok = (Button) downDialog.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) downDialog.findViewById(R.id.btn_cancle);
		TextView mTvInfo = (TextView)downDialog.findViewById(R.id.tv_info);
		btn_cancel.setVisibility(View.VISIBLE);

		String info ="当前版本（"+ToolUtils.getVersionCode(getApplicationContext()) +"），请点击下载新版本("+versionCode+")喔!";
		mTvInfo.setText(info);
		btn_ok.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				downDialog.dismiss();
				// The download link and new version are passed on, and UpdateService shows its own
				// download dialog.
				UpdateService updateService = new UpdateService(path, versionCode, SystemSetActivity.this);
				updateService.showDownloadDialog();
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				downDialog.dismiss();

			}
		});
		downDialog.show();
	}

}
