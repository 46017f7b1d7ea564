/*
 * Runs the share screen. It loads the user's invite page into a WebView and shares a fixed invite
 * message to social platforms through ShareSDK. Tapping a platform view calls share with a
 * position and also records a numeric type for that platform. ShareSDK then reports the result
 * through the listener methods, which forward it to a main-thread Handler. Only a completed share
 * reaches shareCommit, which reports the recorded type to the server. A header text view opens the
 * invite screen instead of sharing.
 */
package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends TnBaseActivity implements View.OnClickListener, PlatformActionListener {
	private TextView tv_head_share;
	private String text = "送货送件，代购代取，小车货车，高铁航空，顺带赚外快喔！";
	private String imageurl = "http://www.company.example/images/logo.png";
	private String title = "亲，好友送你途鸟双重大礼，赶快赚取金币和佣金吧";
	/**
	 * The phone number is read once, when the activity instance is created, so the invite link is
	 * fixed for this instance's life.
	 */
	private String url = "http://v4.company.example/home/user/register/inviter/"+ LocalParameter.getInstance().getPhone();
	private WebView webJoin;
	private Platform.ShareParams shareParams;
	private Button btnRight;
	private View mSinaWb;
	private View mWx;
	private View mWxFriend;
	private View mQzone;
	private View mQQ;
	private View mQQWb;
	/**
	 * Server-side share type for the most recent platform tap, set in onClick and read later by
	 * shareCommit when a share completes.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		// The SDK is initialised before any ShareSDK.getPlatform call. Those calls happen only on
		// later clicks.
		ShareSDK.initSDK(this);

		findView();
		initBackBtn();
		setRightImg(R.drawable.btn_title_yaoq_selector);
		setTitle("分享有礼");
		// shareParams is created here, before any click can arrive. share, qq and qzone all read
		// it, and a tap before this line would hit a null.
		initShareParams();
	}

	/**
	 * Reports a completed share to the task endpoint with the last tapped type and way fixed at 1.
	 * On success nothing is shown; any other status code shows the server's msg.
	 */
	private void shareCommit() {
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("token", LocalParameter.getInstance().getToken());
		params.addBodyParameter("client_type", "1");
		params.addBodyParameter("device_type", "1");
		params.addBodyParameter("type", type + "");
		params.addBodyParameter("way", "1");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.TASK_OK, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				stopDialog();
				JSONObject json = null;
				try {
					json = new JSONObject(responseInfo.result);
					String code = json.getJSONObject("status").getString("code");
					if (!"10008".equals(code)) {
						Toast.makeText(ShareActivity.this, json.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			@Override
			public void onFailure(HttpException e, String s) {
				stopDialog();
				Toast.makeText(ShareActivity.this, "网络请求失败，请重试！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Holds the common title, text, link and image that share passes unchanged to the generic
	 * platforms. qq and qzone copy these values into their own parameter sets.
	 */
	public void initShareParams() {
		shareParams = new Platform.ShareParams();
		shareParams.setShareType(1);
		shareParams.setShareType(4);
		shareParams.setTitle(title);
		shareParams.setText(text);
		shareParams.setUrl(url);
		shareParams.setImageUrl(imageurl);
	}

	private void findView() {
		mSinaWb = findViewById(R.id.v_share_sina_wb);
		mWx = findViewById(R.id.v_share_wx);
		mWxFriend = findViewById(R.id.v_share_wx_friend);
		mQzone = findViewById(R.id.v_share_qzone);
		mQQ = findViewById(R.id.v_share_qq);
		mQQWb = findViewById(R.id.v_share_qq_wb);
		tv_head_share = (TextView) findViewById(R.id.tv_head_share);
		tv_head_share.setVisibility(View.VISIBLE);

		mSinaWb.setOnClickListener(this);
		mWx.setOnClickListener(this);
		mWxFriend.setOnClickListener(this);
		mQzone.setOnClickListener(this);
		mQQ.setOnClickListener(this);
		mQQWb.setOnClickListener(this);
		tv_head_share.setOnClickListener(this);
		webJoin = (WebView) findViewById(R.id.web_join);
		webJoin.getSettings().setJavaScriptEnabled(true);
		webJoin.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// The page is requested with the stored uid and token, the fixed client and device types,
		// and width=130 as query parameters.
		webJoin.loadUrl(PathConfig.BASE_PATH + "user/ercode?uid=" + LocalParameter.getInstance().getUid()
				+ "&token=" + LocalParameter.getInstance().getToken() + "&client_type=1&device_type=1&width=130");
		webJoin.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				showDialog();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				stopDialog();
			}
		});
		webJoin.setWebChromeClient(new WebChromeClient());
	}

	public void onJiangLi(View v) {
		Intent intent = new Intent(this, JiangLiActivity.class);
		startActivity(intent);
	}

	/**
	 * Each platform tap pairs a share position with a different server type. For example, tapping
	 * the QZone view calls share(3), which routes to qzone(), then sets type to 5. shareCommit
	 * later sends type "5". The header text opens the invite screen and leaves type unchanged.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_share_wx:
			share(1);
			type = 2;
			break;
		case R.id.v_share_wx_friend:
			share(2);
			type = 3;
			break;
		case R.id.v_share_sina_wb:
			share(0);
			type = 1;
			break;
		case R.id.v_share_qq:
			share(4);
			type = 4;
			break;
		case R.id.v_share_qzone:
			share(3);
			type = 5;
			break;
		case R.id.tv_head_share:
			Intent intent = new Intent(this, YaoqingActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Positions 4 and 3 get dedicated parameter sets that carry title-link and site fields. Any
	 * other position uses shareParams directly with the platform name from getPlatform. Every path
	 * registers this activity as the result listener.
	 */
	private void share(int position) {
		if (position == 4) {
			qq();
		} else if (position == 3) {
			qzone();
		} else {
			Platform plat = ShareSDK.getPlatform(this, getPlatform(position));
			plat.setPlatformActionListener(this); // 设置分享事件回调
			plat.share(shareParams);
		}
	}

	/**
	 * Maps a share position to a ShareSDK platform name. Any position outside 0 to 5 yields an
	 * empty string.
	 */
	private String getPlatform(int position) {
		String platform = "";
		switch (position) {
		case 0:
			platform = "SinaWeibo";
			break;
		case 1:
			platform = "Wechat";
			break;
		case 2:
			platform = "WechatMoments";
			break;
		case 3:
			platform = "QZone";
			break;
		case 4:
			platform = "QQ";
			break;
		case 5:
			platform = "TencentWeibo";
			break;
		}
		return platform;
	}

	/**
	 * Builds a fresh parameter set from shareParams. The invite URL becomes both the title link
	 * and the site URL, and the title doubles as the site name.
	 */
	private void qq() {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(shareParams.getTitle());
		sp.setTitleUrl(shareParams.getUrl()); // 标题的超链接
		sp.setText(shareParams.getText());
		sp.setImageUrl(shareParams.getImageUrl());
		sp.setComment("");
		sp.setSite(shareParams.getTitle());
		sp.setSiteUrl(shareParams.getUrl());
		Platform qq = ShareSDK.getPlatform(this, "QQ");
		qq.setPlatformActionListener(this);
		qq.share(sp);
	}

	private void qzone() {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(shareParams.getTitle());
		sp.setTitleUrl(shareParams.getUrl()); // 标题的超链接
		sp.setText(shareParams.getText());
		sp.setImageUrl(shareParams.getImageUrl());
		sp.setComment("");
		sp.setSite(shareParams.getTitle());
		sp.setSiteUrl(shareParams.getUrl());
		Platform qzone = ShareSDK.getPlatform(this, "QZone");
		qzone.setPlatformActionListener(this);
		qzone.share(sp);
	}

	@Override
	public void onCancel(Platform platform, int action) {

		handler.sendEmptyMessage(2);
	}

	/**
	 * The result callbacks only post message codes: 1 for complete, 2 for cancel, 3 for error. The
	 * follow-up work then runs on the Handler's thread.
	 */
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {

		handler.sendEmptyMessage(3);
	}

	/**
	 * The Handler is created while the activity is constructed on the UI thread, so handleMessage
	 * runs there and shareCommit can safely show dialogs and toasts. Cancel and error codes fall
	 * to default and do nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				shareCommit();
				break;
			default:
				break;
			}
		}
	};

}
