/*
 * Shows the logged-in user's verification details and car data. onCreate binds views, reads car
 * type and user type from LocalParameter, hides rows that do not apply, and then POSTs to
 * PathConfig.VERIFY to fill the text views from the reply. The successful reply also stores
 * username and usercode, which the header button later passes to ChangeCarTypeActivity. The pay
 * button opens RechargeActivity instead.
 */
package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.UserType;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AttestationUserActivity extends TnBaseActivity {

	@BindView(R.id.tv_attestation_name)
	TextView tvAttestationName;
	@BindView(R.id.tv_attestation_sex)
	TextView tv_attestation_sex;
	@BindView(R.id.tv_attestation_usernum)
	TextView tvAttestationUsernum;
	@BindView(R.id.tv_attestation_cartype)
	TextView tvAttestationCartype;
	@BindView(R.id.tv_attestation_car_length)
	TextView tvAttestationCarLength;
	@BindView(R.id.tv_attestation_car_weight)
	TextView tvAttestationCarWeight;
	@BindView(R.id.tv_attestation_car_volume)
	TextView tvAttestationCarVolume;
	@BindView(R.id.tv_attestation_car_number)
	TextView tvAttestationCarNumber;
	@BindView(R.id.tv_attestation_pay)
	TextView tvAttestationPay;
	@BindView(R.id.tv_attestation_yz_usernum)
	TextView tvAttestationYzUsernum;
	@BindView(R.id.tv_attestation_yz_usernum_on)
	TextView tvAttestationYzUsernumOn;
	@BindView(R.id.tv_attestation_yz_usernum_off)
	TextView tvAttestationYzUsernumOff;
	@BindView(R.id.tv_attestation_yz_car_icon)
	TextView tvAttestationYzCarIcon;
	@BindView(R.id.tv_attestation_yz_car_card)
	TextView tvAttestationYzCarCard;
	@BindView(R.id.tv_attestation_yz_car_crane)
	TextView tvAttestationYzCarCrane;
	@BindView(R.id.tv_attestation_yz_car_operation)
	TextView tvAttestationYzCarOperation;
	@BindView(R.id.tv_head_change_cartype)
	TextView tv_head_change_cartype;
	@BindView(R.id.rl_attestation_car_length)
	RelativeLayout rlAttestationCarLength;
	@BindView(R.id.rl_attestation_car_weight)
	RelativeLayout rlAttestationCarWeight;
	@BindView(R.id.rl_attestation_car_volume)
	RelativeLayout rlAttestationCarVolume;
	@BindView(R.id.rl_attestation_car_number)
	RelativeLayout rlAttestationCarNumber;
	@BindView(R.id.rl_attestation_yz_car_icon)
	RelativeLayout rlAttestationYzCarIcon;
	@BindView(R.id.rl_attestation_yz_car_card)
	RelativeLayout rlAttestationYzCarCard;
	@BindView(R.id.rl_attestation_yz_car_crane)
	RelativeLayout rlAttestationYzCarCrane;
	@BindView(R.id.rl_attestation_yz_car_operation)
	RelativeLayout rlAttestationYzCarOperation;
	@BindView(R.id.rl_chongzhi)
	RelativeLayout rl_chongzhi;

	/**
	 * A string code compared against fixed literals in initData. Comparing literal.equals(carType)
	 * means a null value matches none of them.
	 */
	private String carType;

	private int loginUserType;

	/**
	 * Null until getAttestationData succeeds. It is filled from the reply's "realname" and sent on
	 * as the "username" extra.
	 */
	private String username;

	/**
	 * Null until a successful reply. It is filled from "card" and sent on as the "usercode" extra.
	 */
	private String usercode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attestation);
		// This must follow setContentView because the required lookups search the inflated layout.
		// Called earlier, the first lookup would throw.
		ButterKnife.bind(this);
		setTitle("认证信息");
		initBackBtn();
		tv_head_change_cartype.setVisibility(View.VISIBLE);
		carType = LocalParameter.getInstance().getCarType();
		loginUserType = LocalParameter.getInstance().getLoginUserType();
		// Only these two child user types lose the rl_chongzhi row. Every other loginUserType
		// keeps it visible.
		if (loginUserType == UserType.FIRM_CHILD_TYPE || loginUserType == UserType.ZHUAN_CHILD_TYPE) {
			rl_chongzhi.setVisibility(View.GONE);
		}
		// Rows are hidden before the request is sent. The reply still writes text into the hidden
		// views, which is harmless.
		initData();
		getAttestationData();
	}

	private void initData() {
		// Example: carType "45" hides seven rows. rlAttestationYzCarIcon is never hidden, so the
		// car icon status shows for every car type. Any other value, including null, hides
		// nothing.
		if ("7".equals(carType) || "45".equals(carType) || "58".equals(carType)) {
			rlAttestationCarLength.setVisibility(View.GONE);
			rlAttestationCarWeight.setVisibility(View.GONE);
			rlAttestationCarVolume.setVisibility(View.GONE);
			rlAttestationCarNumber.setVisibility(View.GONE);
			rlAttestationYzCarCard.setVisibility(View.GONE);
			rlAttestationYzCarCrane.setVisibility(View.GONE);
			rlAttestationYzCarOperation.setVisibility(View.GONE);
		}

	}

	/**
	 * Both the binder's listener and this annotation send the two clicks here. The view id picks
	 * the branch, and any other id is ignored.
	 */
	@OnClick({ R.id.tv_attestation_pay, R.id.tv_head_change_cartype })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_attestation_pay:
			Intent intent = new Intent(AttestationUserActivity.this, RechargeActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.tv_head_change_cartype:
			Intent intent1 = new Intent(AttestationUserActivity.this, ChangeCarTypeActivity.class);
			// If the user taps before the verification request succeeds, both extras are sent as
			// null.
			intent1.putExtra("username", username);
			intent1.putExtra("usercode", usercode);
			startActivity(intent1);
			break;
		}
	}

	/**
	 * showDialog is paired with a stopDialog call in each callback, so the dialog closes on
	 * success, on a server error code and on network failure alike.
	 */
	private void getAttestationData() {
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("client_type", "1");
		params.addBodyParameter("device_type", "1");
		params.addBodyParameter("token", LocalParameter.getInstance().getToken());

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.VERIFY, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The dialog closes before parsing, so a malformed reply that throws below cannot
				// leave it open.
				stopDialog();
				try {
					JSONObject json = new JSONObject(responseInfo.result);

					// Android's org.json getString coerces numbers to text, so a code sent as
					// 10008 or as "10008" both match.
					String code = json.getJSONObject("status").getString("code");
					if ("10008".equals(code)) { // 返回正确的数据

						// All fields come from data.msg. If a key is missing, getString throws
						// partway through. Views set before that point keep their new text and the
						// rest keep their old text.
						JSONObject jsonObject = json.getJSONObject("data").getJSONObject("msg");
						username = jsonObject.getString("realname");
						usercode = jsonObject.getString("card");
						tvAttestationName.setText(username);
						tvAttestationUsernum.setText(usercode);
						// Only the exact string "2" selects the first label. Any other value,
						// including an empty one, shows the second.
						if ("2".equals(jsonObject.getString("sex"))) {
							tv_attestation_sex.setText("女");
						} else {
							tv_attestation_sex.setText("男");
						}
						tvAttestationCartype.setText(jsonObject.getString("car_name"));

						String card_img_1 = jsonObject.getString("card_img_1");
						String card_img_2 = jsonObject.getString("card_img_2");
						String card_img_3 = jsonObject.getString("card_img_3");
						String car_img_1 = jsonObject.getString("car_img_1");

						// For each image field, only whether the string is empty decides the
						// label. The URL or path itself is never loaded.
						setIfAttestation(tvAttestationYzUsernum, card_img_1);
						setIfAttestation(tvAttestationYzUsernumOn, card_img_2);
						setIfAttestation(tvAttestationYzUsernumOff, card_img_3);
						setIfAttestation(tvAttestationYzCarIcon, car_img_1);

						tvAttestationCarLength.setText(jsonObject.getString("width_name"));
						tvAttestationCarWeight.setText(jsonObject.getString("weight_name"));
						tvAttestationCarVolume.setText(jsonObject.getString("volume_name"));
						tvAttestationCarNumber.setText(jsonObject.getString("car_num"));

						String car_img_2 = jsonObject.getString("car_img_2");
						String car_img_3 = jsonObject.getString("car_img_3");
						String car_img_4 = jsonObject.getString("car_img_4");
						setIfAttestation(tvAttestationYzCarCard, car_img_2);
						setIfAttestation(tvAttestationYzCarCrane, car_img_3);
						setIfAttestation(tvAttestationYzCarOperation, car_img_4);
					} else {
						// For any code other than 10008, the server's status.msg is shown as a
						// toast and no view is changed.
						Toast.makeText(AttestationUserActivity.this, json.getJSONObject("status").getString("msg"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A parse failure is only printed, so the user sees neither data nor a
					// message.
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException e, String s) {
				stopDialog();
				// After a network failure, username and usercode stay null, so the header button
				// sends null extras.
				Toast.makeText(AttestationUserActivity.this, "网络请求失败，请重试！", Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Logs each value at error level under the tag "TAG". Example: "" shows "未认证", while a
	 * non-empty string such as "a.jpg" shows "已认证".
	 */
	private void setIfAttestation(TextView view, String image_string) {
		Log.e("TAG", "image_string===" + image_string);
		if (image_string.isEmpty() || image_string == null) {

			view.setText("未认证");
		} else {
			view.setText("已认证");
		}

	}

}
