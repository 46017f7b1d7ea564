/*
 * Builds the main tabbed screen, whose tabs depend on the logged-in user type read once in
 * onCreate. prepareIntent creates the Intent for each tab's activity, setupIntent adds the tabs in
 * a fixed order, and updateTabBackground with changeIcon recolors every indicator whenever the
 * selection changes. The tab index is the shared key, so the order in setupIntent, the cases in
 * changeIcon and the "tab" extra read in onNewIntent must agree. Each resume also restarts the
 * location service and posts a version query, whose reply can open an update dialog or send the
 * user back to login.
 */
package com.renbevia.tnqd.ui;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.service.AmapLocationService;
import com.renbevia.tnqd.service.UpdateService;
import com.renbevia.tnqd.ui.enterprise.ManageChildAccountActivity;
import com.renbevia.tnqd.ui.enterprise.ReleaseIndexActivity;
import com.renbevia.tnqd.ui.enterprise.WatchChildUserActivity;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.ToolUtils;
import com.renbevia.tnqd.util.UserType;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class MainTabActivity extends TabActivity {
	/**
	 * Read once in onCreate and used to choose one of four branches in prepareIntent, setupIntent
	 * and changeIcon; a value matching none of them leaves the tab host with no tabs.
	 */
	private int loginUserType;
	/**
	 * The Intent fields are filled only by prepareIntent, and only those needed by the current
	 * user type; the rest stay null.
	 */
	private Intent QdIntent;

	private Intent zhuanQdintent;
	// 监控
	private Intent watchQdintent;

	private Intent DdIntent;
	private Intent SettingIntent;

	// 发布
	private Intent parentReleaseIntent;
	private Intent childReleaseIntent;
	// 管理
	private Intent managerIntent;
	private Intent MessageIntent;
	private TabHost tabHost;

	private final static String SINGLE = "抢单";
	private final static String ORDER = "订单";
	private final static String SETTING = "设置";
	private final static String WATCH = "监控";
	private final static String MANAGER = "管理";
	/**
	 * CHILD_RELEASE and PARENTS_RELEASE share a label but are added in different user-type
	 * branches, so the tab tags within one host stay distinct.
	 */
	private final static String CHILD_RELEASE = "发布";
	private final static String PARENTS_RELEASE = "发布";
	private final static String MESSAGE = "消息";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabhost);
		loginUserType = LocalParameter.getInstance().getLoginUserType();
		tabHost = this.getTabHost();
		tabHost.setFocusable(true);

		// prepareIntent must run before setupIntent, because setupIntent passes these Intent
		// fields to setContent.
		prepareIntent();
		setupIntent();
		// The listener recolors after every change, and the call after it applies the colors once
		// at start, because the tab builders set only the icon and label text, not the text color.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				updateTabBackground(tabHost);
			}
		});
		// 设置tabs的状态
		updateTabBackground(tabHost);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Another launch of this activity can pick the tab with the int extra "tab"; when the
		// extra is absent, index 0 is selected.
		this.tabHost.setCurrentTab(intent.getIntExtra("tab", 0));
	}

	/**
	 * Walks every tab indicator: the current one gets yellow text and its selected icon, and the
	 * others get light gray text and their unselected icon. Each indicator layout must contain
	 * tab_tv_text and tab_iv_icon, the ids the three tab builders also look up.
	 */
	private void updateTabBackground(TabHost tabHost) {
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			View view = tabHost.getTabWidget().getChildAt(i);
			// 设置文字颜色
			TextView mTvName = (TextView) view.findViewById(R.id.tab_tv_text);
			ImageView mIvIcon = (ImageView) view.findViewById(R.id.tab_iv_icon);
			if (tabHost.getCurrentTab() == i) {
				mTvName.setTextColor(getResources().getColor(R.color.yellow));
				changeIcon(i, true, mIvIcon);
			} else {
				mTvName.setTextColor(getResources().getColor(R.color.lighter_gray));
				changeIcon(i, false, mIvIcon);
			}
		}
	}

	/**
	 * Maps a tab index to an icon pair for the current user type, so its cases must follow the
	 * order of the tabs added in setupIntent. For example, a ZHUAN_PARENT_TYPE user with index 2
	 * selected gets guanli, the icon of the manage tab, which is added third. An index with no
	 * case, or a user type with no branch, leaves the icon as it is.
	 */
	private void changeIcon(int index, boolean clicked, ImageView mIvIcon) {
		/**
		 * 0 抢单【icon_qiangdan】 1 订单【icon_dingdan】 2 消息【icon_xiaoxi】 3
		 * 设置【setting】
		 */
		if (loginUserType == UserType.PERSON_TYPE || loginUserType == UserType.FIRM_CHILD_TYPE) {
			switch (index) {
			// 抢单
			case 0: {
				if (clicked) {
					mIvIcon.setImageResource(R.drawable.icon_qiangdan);
				} else {
					mIvIcon.setImageResource(R.drawable.icon_qiangdan_1);
				}

				break;

			}
			case 1: {
				if (clicked) {
					mIvIcon.setImageResource(R.drawable.icon_dingdan);
				} else {
					mIvIcon.setImageResource(R.drawable.icon_dingdan_1);
				}

				break;

			}
			case 2: {
				if (clicked) {
					mIvIcon.setImageResource(R.drawable.icon_xiaoxi);
				} else {
					mIvIcon.setImageResource(R.drawable.icon_xiaoxi_1);
				}

				break;
			}
			// In this case the selected image is setting_1 and the unselected one is setting.
			case 3: {
				if (clicked) {
					mIvIcon.setImageResource(R.drawable.setting_1);
				} else {
					mIvIcon.setImageResource(R.drawable.setting);
				}
				break;
			}
			}
		} else if (loginUserType == UserType.FIRM_PARENT_TYPE || loginUserType == UserType.FIRM_ADMIN) {
			switch (index) {
			// 监控
			case 0: {
				if (clicked) {
					mIvIcon.setImageResource(R.drawable.watch);
				} else {
					mIvIcon.setImageResource(R.drawable.watch1);
				}

				break;

			}
			case 1: {
				if (clicked) {
					mIvIcon.setImageResource(R.drawable.guanli);
				} else {
					mIvIcon.setImageResource(R.drawable.guanli_1);
				}

				break;
			}
			case 2: {
				if (clicked) {
					mIvIcon.setImageResource(R.drawable.icon_xiaoxi);
				} else {
					mIvIcon.setImageResource(R.drawable.icon_xiaoxi_1);
				}

				break;
			}
			}

		} else if (loginUserType == UserType.ZHUAN_PARENT_TYPE || loginUserType == UserType.ZHUAN_ADMIN) {
			switch (index) {
			// 监控
			case 0: {
				if (clicked) {
					mIvIcon.setImageResource(R.drawable.watch);
				} else {
					mIvIcon.setImageResource(R.drawable.watch1);
				}

				break;

			}
			case 1: {
				if (clicked) {
					mIvIcon.setImageResource(R.drawable.fabu);
				} else {
					mIvIcon.setImageResource(R.drawable.fabu_1);
				}
				break;
			}
			case 2: {
				if (clicked) {
					mIvIcon.setImageResource(R.drawable.guanli);
				} else {
					mIvIcon.setImageResource(R.drawable.guanli_1);
				}
				break;
			}
			case 3: {
				if (clicked) {
					mIvIcon.setImageResource(R.drawable.icon_xiaoxi);
				} else {
					mIvIcon.setImageResource(R.drawable.icon_xiaoxi_1);
				}

				break;
			}
			}

		}

		else if (loginUserType == UserType.ZHUAN_CHILD_TYPE) {
			switch (index) {
			// 抢单
			case 0: {
				if (clicked) {
					mIvIcon.setImageResource(R.drawable.icon_qiangdan);
				} else {
					mIvIcon.setImageResource(R.drawable.icon_qiangdan_1);
				}

				break;

			}
			case 1: {
				if (clicked) {
					mIvIcon.setImageResource(R.drawable.icon_dingdan);
				} else {
					mIvIcon.setImageResource(R.drawable.icon_dingdan_1);
				}

				break;
			}
			case 2: {
				if (clicked) {
					mIvIcon.setImageResource(R.drawable.icon_xiaoxi);
				} else {
					mIvIcon.setImageResource(R.drawable.icon_xiaoxi_1);
				}

				break;
			}
			case 3: {
				if (clicked) {
					mIvIcon.setImageResource(R.drawable.fabu);
				} else {
					mIvIcon.setImageResource(R.drawable.fabu_1);
				}

				break;
			}
			}

		}
	}

	/**
	 * Adds tabs in the order that changeIcon expects by index. Only the first tab of each branch
	 * starts with its selected icon, to match the tab TabHost shows first; updateTabBackground
	 * then reapplies all icons.
	 */
	private void setupIntent() {
		if (loginUserType == UserType.PERSON_TYPE || loginUserType == UserType.FIRM_CHILD_TYPE) {
			tabHost.addTab(buildTabSpecQd(SINGLE, R.drawable.icon_qiangdan, QdIntent));
			tabHost.addTab(buildTabSpecDd(ORDER, R.drawable.icon_dingdan_1, DdIntent));
			tabHost.addTab(buildTabSpecUser(MESSAGE, R.drawable.icon_xiaoxi_1, MessageIntent));
			tabHost.addTab(buildTabSpecUser(SETTING, R.drawable.setting, SettingIntent));

		} else if (loginUserType == UserType.FIRM_PARENT_TYPE || loginUserType == UserType.FIRM_ADMIN) {
			// 监控 管理
			tabHost.addTab(buildTabSpecUser(WATCH, R.drawable.watch, watchQdintent));
			tabHost.addTab(buildTabSpecUser(MANAGER, R.drawable.guanli_1, managerIntent));
			tabHost.addTab(buildTabSpecUser(MESSAGE, R.drawable.icon_xiaoxi_1, MessageIntent));

		} else if (loginUserType == UserType.ZHUAN_PARENT_TYPE || loginUserType == UserType.ZHUAN_ADMIN) {
			// 监控 发布 管理
			tabHost.addTab(buildTabSpecUser(WATCH, R.drawable.watch, watchQdintent));
			tabHost.addTab(buildTabSpecUser(PARENTS_RELEASE, R.drawable.fabu_1, parentReleaseIntent));
			tabHost.addTab(buildTabSpecUser(MANAGER, R.drawable.guanli_1, managerIntent));
			tabHost.addTab(buildTabSpecUser(MESSAGE, R.drawable.icon_xiaoxi_1, MessageIntent));

		}

		else if (loginUserType == UserType.ZHUAN_CHILD_TYPE) {
			// 抢单 订单 消息 发布
			tabHost.addTab(buildTabSpecQd(SINGLE, R.drawable.icon_qiangdan, zhuanQdintent));
			tabHost.addTab(buildTabSpecDd(ORDER, R.drawable.icon_dingdan_1, DdIntent));
			tabHost.addTab(buildTabSpecUser(MESSAGE, R.drawable.icon_xiaoxi_1, MessageIntent));
			tabHost.addTab(buildTabSpecUser(CHILD_RELEASE, R.drawable.fabu_1, childReleaseIntent));

		}
	}

	/**
	 * The three builders differ only in the indicator layout they inflate; the label text also
	 * serves as the tab tag.
	 */
	private TabHost.TabSpec buildTabSpecQd(String tag, int resLabel, Intent content) {
		View indicator = View.inflate(this, R.layout.activity_tab_qd, null);
		ImageView iv_icon = (ImageView) indicator.findViewById(R.id.tab_iv_icon);
		iv_icon.setImageResource(resLabel);
		TextView tab_tv_text = (TextView) indicator.findViewById(R.id.tab_tv_text);
		tab_tv_text.setText(tag);

		return tabHost.newTabSpec(tag).setIndicator(indicator).setContent(content);
	}

	private TabHost.TabSpec buildTabSpecDd(String tag, int resLabel, Intent content) {
		View indicator = View.inflate(this, R.layout.activity_tab_dd, null);
		ImageView iv_icon = (ImageView) indicator.findViewById(R.id.tab_iv_icon);
		iv_icon.setImageResource(resLabel);
		TextView tab_tv_text = (TextView) indicator.findViewById(R.id.tab_tv_text);
		tab_tv_text.setText(tag);

		return tabHost.newTabSpec(tag).setIndicator(indicator).setContent(content);
	}

	private TabHost.TabSpec buildTabSpecUser(String tag, int resLabel, Intent content) {
		View indicator = View.inflate(this, R.layout.activity_tab_user, null);
		ImageView iv_icon = (ImageView) indicator.findViewById(R.id.tab_iv_icon);
		iv_icon.setImageResource(resLabel);
		TextView tab_tv_text = (TextView) indicator.findViewById(R.id.tab_tv_text);
		tab_tv_text.setText(tag);

		return tabHost.newTabSpec(tag).setIndicator(indicator).setContent(content);
	}

	private void prepareIntent() {

		// Parent and admin types get the watch and manage screens, while person and child types
		// get the grab and order screens. ZHUAN_PARENT_TYPE and ZHUAN_CHILD_TYPE both open
		// ReleaseIndexActivity, but through different fields.
		if (loginUserType == UserType.PERSON_TYPE || loginUserType == UserType.FIRM_CHILD_TYPE) {
			QdIntent = new Intent(this, TuniaoQdActivity.class);
			DdIntent = new Intent(this, MysOrderActivity.class);
			MessageIntent = new Intent(this, NewMessageListActivity.class);
			SettingIntent = new Intent(this, UserCenterActivity.class);

		} else if (loginUserType == UserType.FIRM_PARENT_TYPE || loginUserType == UserType.FIRM_ADMIN) {
			// 监控 管理
			watchQdintent = new Intent(this, WatchChildUserActivity.class);
			managerIntent = new Intent(this, ManageChildAccountActivity.class);
			MessageIntent = new Intent(this, NewMessageListActivity.class);

		} else if (loginUserType == UserType.ZHUAN_PARENT_TYPE || loginUserType == UserType.ZHUAN_ADMIN) {
			// 监控 发布 管理
			watchQdintent = new Intent(this, WatchChildUserActivity.class);
			parentReleaseIntent = new Intent(this, ReleaseIndexActivity.class);
			managerIntent = new Intent(this, ManageChildAccountActivity.class);
			MessageIntent = new Intent(this, NewMessageListActivity.class);

		}

		else if (loginUserType == UserType.ZHUAN_CHILD_TYPE) {
			// 抢单 订单 消息 发布
			zhuanQdintent = new Intent(this, ZhuanQdActivity.class);
			DdIntent = new Intent(this, MysOrderActivity.class);
			MessageIntent = new Intent(this, NewMessageListActivity.class);
			childReleaseIntent = new Intent(this, ReleaseIndexActivity.class);

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// 重启定位服务
		Intent i = new Intent(this, AmapLocationService.class);
		// Stopping before starting makes the location service restart on every resume;
		// startService alone on a running service would only deliver a new start command, not
		// recreate it.
		this.stopService(i);
		
		Intent i1 = new Intent(this, AmapLocationService.class);
		this.startService(i1);
		
		
		// The version check runs on every resume, so the update dialog can reappear each time the
		// screen returns while the versions still differ.
		updateApp();

	}

	/**
	 * Posts an empty request to PathConfig.UPDATA_AZ_PATH, and the callback branches on
	 * status.code in the JSON reply. A network failure is ignored. Any exception while parsing,
	 * such as one caused by a missing field, is printed and dropped.
	 */
	private void updateApp() {

		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();

		// 查询最新版本
		http.send(HttpRequest.HttpMethod.POST, PathConfig.UPDATA_AZ_PATH, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 解析
				try {
					JSONObject obj = JSON.parseObject(responseInfo.result);
					if (obj.getJSONObject("status").getIntValue("code") == 10008) {
						String ver = obj.getJSONObject("data").getJSONObject("msg").getString("grab_version");
						// Any inequality opens the dialog, not only a newer server version.
						if (!ver.equals(ToolUtils.getVersionCode(getApplicationContext()))) {
							updateDailog(MainTabActivity.this,
									obj.getJSONObject("data").getJSONObject("msg").getString("grab_url"), ver);
						}
					} else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
						// Code 10001 ends the session: AppExit runs, then login is started from
						// the application context, which needs FLAG_ACTIVITY_NEW_TASK because that
						// context is not an activity.
						Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
						App.getInstance().AppExit();
						Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						App.getInstance().getApplicationContext().startActivity(i);
					} else {
						// For any other code, the server's status.msg is shown as the toast text.
						Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"),
								Toast.LENGTH_SHORT).show();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}
		});

	}

	/**
	 * Shows a confirm dialog that names the current and new versions; touching outside does not
	 * close it. OK dismisses it and passes the download URL and version to UpdateService, while
	 * Cancel only dismisses.
	 */
	public void updateDailog(Context c, String path, String versionCode) {
		final Dialog downDialog = new Dialog(c, R.style.NoTitleDialog);
		downDialog.setContentView(R.layout.dialog_info);
		downDialog.setCanceledOnTouchOutside(false);
		Button btn_ok = (Button) downDialog.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) downDialog.findViewById(R.id.btn_cancle);
		TextView mTvInfo = (TextView) downDialog.findViewById(R.id.tv_info);
		String info = "当前版本（" + ToolUtils.getVersionCode(getApplicationContext()) + "），请点击下载新版本(" + versionCode
				+ ")喔!";
		mTvInfo.setText(info);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downDialog.dismiss();
				UpdateService updateService = new UpdateService(path, versionCode, MainTabActivity.this);
				updateService.showDownloadDialog();

			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downDialog.dismiss();
			}
		});

		downDialog.show();// 显示更新提示框

	}

}
