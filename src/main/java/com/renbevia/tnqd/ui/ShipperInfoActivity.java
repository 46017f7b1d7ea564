/*
 * Shows one shipper's profile. The id and display name arrive as Intent extras; the name fills the
 * title and name text at once, and the rest comes from a single POST to the shipper-info endpoint.
 * The response callback fills the credit, dispatch count, verification text, rating, sex icon,
 * first comment and avatar, with initPhotoInfo loading and rounding the avatar. A loading dialog
 * is shown before the request and closed in both callbacks. Tapping the detail text opens
 * CreditInfoActivity with the same id.
 */
package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShipperInfoActivity extends TnBaseActivity {

	/**
	 * Shipper id from the Intent; it is sent as the request's id and forwarded to the credit
	 * screen.
	 */
	private String id;
	private String name;

	@BindView(R.id.iv_shipperinfo_icon)
	ImageView ivShipperinfoIcon;
	@BindView(R.id.tv_shipperinfo_name)
	TextView tvShipperinfoName;
	@BindView(R.id.iv_shipperinfo_sex)
	ImageView ivShipperinfoSex;
	@BindView(R.id.iv_shipperinfo_levle)
	ImageView ivShipperinfoLevle;
	@BindView(R.id.tv_shipperinfo_userverify)
	TextView tvShipperinfoUserverify;
	@BindView(R.id.tv_shipperinfo_credit)
	TextView tvShipperinfoCredit;
	@BindView(R.id.tv_shipperinfo_goto_detail)
	TextView tvShipperinfoGotoDetail;
	@BindView(R.id.tv_shipperinfo_count)
	TextView tvShipperinfoCount;
	@BindView(R.id.tv_shipperinfo_pingjia)
	TextView tv_shipperinfo_pingjia;//显示第一条评语
	@BindView(R.id.rb_shipper)
	RatingBar rb_shipper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shipperinfo);
		// Binding must follow setContentView so the views exist, and must come before
		// getShipperInfo and the name text that write into them.
		ButterKnife.bind(this);
		initBackBtn();

		//拿到货主id
		id = getIntent().getStringExtra("id");
		//拿到货主别名
		name = getIntent().getStringExtra("name");
		setTitle(name);


		getShipperInfo();
		//显示货主名称
		tvShipperinfoName.setText(name);

	}


	@OnClick({R.id.tv_shipperinfo_goto_detail })
	public void onClick(View view) {
		// Switches on the view id so more views could share this handler; only the detail text is
		// bound to it.
		switch (view.getId()) {
			case R.id.tv_shipperinfo_goto_detail:
				//信用分跳转，携带货主id
				Intent intent = new Intent(this, CreditInfoActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
				break;
			default:
				break;
		}
	}


	/**
	 * Sends the logged-in uid and token with fixed client and device types and the shipper id.
	 */
	public void getShipperInfo() {

		showDialog();

		RequestParams params = new RequestParams();
		params.addBodyParameter("uid",
				LocalParameter.getInstance().getUid());
		params.addBodyParameter("token",
				LocalParameter.getInstance().getToken());
		params.addBodyParameter("client_type", "1");
		params.addBodyParameter("device_type", "1");
		params.addBodyParameter("id",id);


		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				PathConfig.SHIPPER_INFO,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						stopDialog();

						try {

							JSONObject json = new JSONObject(responseInfo.result);

							JSONObject status = json.getJSONObject("status");

							String code = status.getString("code");

							// Only status code 10008 counts as success; any other code shows
							// data.msg as a toast.
							if ("10008".equals(code)) {

								// Every field below is read with getString or getJSONObject, so a
								// missing key throws JSONException and the views after it stay
								// unfilled.
								JSONObject msg = json.getJSONObject("data").getJSONObject("msg");
								//头像
								String face = msg.getString("face");
								initPhotoInfo(face);
								//信用分
								tvShipperinfoCredit.setText("信用值" + msg.getString("credit_score") + "分");

								//派单次数
								tvShipperinfoCount.setText("派单" + msg.getString("order_pai") + "次");

								//用户认证
								String is_verify = msg.getString("is_verify");
								if("1".equals(is_verify)){
									tvShipperinfoUserverify.setText("个人信息已通过认证");
								}else{
									tvShipperinfoUserverify.setText("个人信息未认证");
								}

								//货主总体评分
								String avg = msg.getString("avg");
								// An avg such as "4.5" sets the bar to 4.5 stars; an empty or
								// non-numeric value leaves the rating as it was and is only
								// logged.
								if(avg!=null&&!avg.isEmpty()){
									try {
										float av = Float.parseFloat(avg);
										rb_shipper.setRating(av);
									} catch (NumberFormatException e) {
										Log.e("TAG", "avg: " + avg);
									}
								}
								//货主性别
								String sex= msg.getString("sex");
								// A sex of "1" picks sex_nan, any other non-empty value picks
								// sex_nv, and an empty value keeps the layout's image.
								if(sex!=null&&!sex.isEmpty()){
									if("1".equals(sex)){
										ivShipperinfoSex.setImageResource(R.drawable.sex_nan);
									}else{
										ivShipperinfoSex.setImageResource(R.drawable.sex_nv);
									}
								}

								//货主评语
								JSONArray array = msg.getJSONArray("tag");
								// Only the first tag's chat is shown; an empty tag array throws
								// here, and the catch below logs it.
								JSONObject job = array.getJSONObject(0);
								String chat = job.getString("chat");
								//设置评价
								tv_shipperinfo_pingjia.setText(chat);

							} else {
                                // On other codes, data.msg holds text rather than an object.
                                String errorMsg = json.getJSONObject("data")
                                        .getString("msg");

                                Toast.makeText(ShipperInfoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();

                            }
						} catch (JSONException e) {
                            Log.e("TAG","错了？"+e.getMessage());
                            e.printStackTrace();
                        }

					}

					@Override
					public void onFailure(HttpException e, String s) {

						// Closed here too, so a network failure does not leave the dialog open.
						stopDialog();

						Toast.makeText(ShipperInfoActivity.this, "网络请求失败，请重试！", Toast.LENGTH_SHORT).show();

					}
				});
	}

	/**
	 * An empty face value shows the tab_4 drawable; otherwise the path is appended to the image
	 * host and loaded asynchronously.
	 */
	private void initPhotoInfo(String path) {
		if (path.isEmpty()) {
			ivShipperinfoIcon.setImageResource(R.drawable.tab_4);
		} else {
			BitmapUtils mBitmapUtils = new BitmapUtils(this);
			mBitmapUtils.display(ivShipperinfoIcon,
					"http://img.shipper-app.example/" + path, new BitmapLoadCallBack<View>() {
						@Override
						public void onLoadCompleted(View container, String uri,
								Bitmap bitmap, BitmapDisplayConfig config,
								BitmapLoadFrom from) {
							ImageView mIv = (ImageView)container;
							// The downloaded bitmap is swapped for a rounded copy from ToolUtils
							// before display.
							mIv.setImageBitmap(ToolUtils.toRoundBitmap(bitmap));
						}

						// Nothing is set on failure, so the view keeps whatever image it held.
						@Override
						public void onLoadFailed(View container, String uri,
								Drawable drawable) {
						}
					});
		}
	}


}
