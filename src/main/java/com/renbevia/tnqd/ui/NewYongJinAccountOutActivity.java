/*
 * Runs a withdrawal screen for a commission balance: onCreate posts the user's uid and ucode to
 * fetch the balance, and each onResume refetches the card list to choose the card to pay out to.
 * Tapping confirm checks the amount against the balance and the fee rules locally, then asks
 * whether a payment password is set, and only a 10008 answer to that leads to the withdrawal post.
 * The fields selectedCardId, money and fee carry state between these steps: cardShow fills the
 * card id, validateWithDraw fills money and fee, and withDraw sends all three. All four response
 * handlers treat status code 10008 as the success branch, and 10001 as a cue to call App.AppExit
 * and start LoginActivity in a new task.
 */
package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class NewYongJinAccountOutActivity extends TnBaseActivity {

	/**
	 * Filled by chargeShow from the server's money_brokerage value; validateWithDraw parses it
	 * again as the upper limit for the amount.
	 */
	private EditText et_balance;
	private EditText et_get_out;
	private EditText et_get_sxf;
	private EditText et_zfmm;
	private TextView tv_yh;
	private TextView tv_wh;
	private View you_view;
	private View wu_view;
	private Button btn_qr;
	private ImageView img_ka;

	/**
	 * Set only in validateWithDraw and sent as text by withDraw, so it always matches the last
	 * validated amount, not the value shown in et_get_sxf.
	 */
	private int fee = 0;

	/**
	 * Id of the card chosen by cardShow; null or empty blocks onTixian before any request is made.
	 */
	private String selectedCardId;

	/**
	 * Raw amount text captured at validation time and sent unchanged as the brokerage parameter.
	 */
	private String money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newaccount_out);
		initBackBtn();
		setTitle("佣金提现");

		// Views must be bound before chargeShow runs, because its callback writes into et_balance.
		findView();
		chargeShow();
	}

	private void findView() {
		et_balance = (EditText) findViewById(R.id.et_balance);
		et_get_out = (EditText) findViewById(R.id.et_get_out);
		et_get_sxf = (EditText) findViewById(R.id.et_get_sxf);
		et_zfmm = (EditText) findViewById(R.id.et_zfmm);
		tv_yh = (TextView) findViewById(R.id.tv_yh);
		tv_wh = (TextView) findViewById(R.id.tv_wh);
		you_view = findViewById(R.id.you_view);
		wu_view = findViewById(R.id.wu_view);
		btn_qr = (Button) findViewById(R.id.btn_qr);
		img_ka = (ImageView) findViewById(R.id.img_ka);

		// Only afterTextChanged does work; it keeps the displayed fee in step with the typed
		// amount.
		et_get_out.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// An emptied field leaves the last fee text in place instead of clearing it.
				if (s.length() != 0) {
					try {
						// For example, "299.5" shows 3 and "300" shows 0; this threshold matches
						// the one validateWithDraw uses for the fee it sends.
						if (Float.parseFloat(s.toString()) < 300) {
							et_get_sxf.setText("3");
						} else {
							et_get_sxf.setText("0");
						}
					} catch (NumberFormatException e) {
						// incomplete input such as "." is checked again on submit
					}
				}

			}
		});
	}

	// 选择银行卡
	public void onCard(View view) {
		Intent intent = new Intent(this, ChangeBankActivity.class);
		startActivity(intent);

	}

	// 确认提现
	public void onTixian(View view) {
		// A card must be loaded before validation, since withDraw sends selectedCardId as bank_id.
		if (TextUtils.isEmpty(selectedCardId)) {
			Toast.makeText(getApplicationContext(), "请先添加银行卡",
					Toast.LENGTH_SHORT).show();
		} else {
			if (validateWithDraw()) {
				paypwd();
			}
		}
	}

	/**
	 * Returns true only when the amount parses, is at least 100, is not above the parsed balance
	 * and is a whole multiple of 100; it also sets money and fee as side effects.
	 */
	private boolean validateWithDraw() {
		money = et_get_out.getText().toString();
		if (money == null || money.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入提现金额",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		double moneyDouble;
		try {
			moneyDouble = Double.parseDouble(money);
		} catch (NumberFormatException e) {
			Toast.makeText(getApplicationContext(), "请输入正确格式的金额",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		// Resetting the fee first stops a 3 from an earlier, smaller attempt from carrying into a
		// later amount of 300 or more.
		fee = 0;
		// For example, 200 sets fee to 3 and passes; 250 also sets fee to 3 but then fails the
		// multiple-of-100 check, since 250 % 100 is 50.
		if (moneyDouble < 300 && moneyDouble >= 100) {
			Toast.makeText(getApplicationContext(), "不满300元，需扣除3元手续费！",
					Toast.LENGTH_SHORT).show();
			fee = 3;
		}
		// An amount like 50 skips the fee branch above (it needs at least 100) and stops here with
		// fee still 0.
		if (moneyDouble < 100) {
			Toast.makeText(getApplicationContext(), "提现金额必须大于100元！",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		double balance;
		try {
			// An empty or non-numeric balance, such as before chargeShow has answered, is reported
			// as a network failure.
			balance = Double.parseDouble(et_balance.getText().toString());
		} catch (NumberFormatException e) {
			Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (moneyDouble > balance) {
			Toast.makeText(getApplicationContext(), "提现金额不能大于账户余额",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		// Compared as a double, so "300.0" passes while "300.5" leaves a remainder of 0.5 and
		// fails.
		if(moneyDouble%100 != 0){
			Toast.makeText(getApplicationContext(), "只能提现100整数倍！",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetching on every resume picks up any card change made after onCard opens
		// ChangeBankActivity.
		cardShow();
	}

	/**
	 * 获取余额
	 */
	private void chargeShow() {

		RequestParams params = new RequestParams();
		// The same uid, ucode and user_type "1" triple is sent by every request in this class.
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("ucode", LocalParameter.getInstance()
				.getUcode());
		params.addBodyParameter("user_type", "1");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.GETYONGJIN, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject obj;
							obj = JSON.parseObject(responseInfo.result);
							// For any other status code, the server's status msg is shown and the
							// balance field keeps its old text.
							if (obj.getJSONObject("status").getIntValue("code") == 10008) {
								JSONObject msg = obj.getJSONObject("data")
										.getJSONObject("msg");
								et_balance.setText(msg.getString("money_brokerage"));
							} else if (obj.getJSONObject("status").getIntValue(
									"code") == 10001) {
								Toast.makeText(getApplicationContext(),
										"请重新登陆", Toast.LENGTH_SHORT).show();
								// Starting LoginActivity from the application context requires
								// FLAG_ACTIVITY_NEW_TASK, which is added below.
								App.getInstance().AppExit();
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
												"msg"), Toast.LENGTH_SHORT)
										.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Sets both the tag and the background for bank ids 1 to 15; any other id leaves img_ka's tag
	 * and image as they were, and callers read the tag straight into tv_yh.
	 */
	private void setImg(int bankId) {
		switch (bankId) {
		case 1:
			img_ka.setTag("支付宝");
			img_ka.setBackgroundResource(R.drawable.yh1);
			break;
		case 2:
			img_ka.setTag("中国工商银行");
			img_ka.setBackgroundResource(R.drawable.yh2);
			break;
		case 3:
			img_ka.setTag("中国建设银行");
			img_ka.setBackgroundResource(R.drawable.yh3);
			break;
		case 4:
			img_ka.setTag("中国农业银行");
			img_ka.setBackgroundResource(R.drawable.yh4);
			break;
		case 5:
			img_ka.setTag("中国银行");
			img_ka.setBackgroundResource(R.drawable.yh5);
			break;
		case 6:
			img_ka.setTag("招商银行");
			img_ka.setBackgroundResource(R.drawable.yh6);
			break;
		case 7:
			img_ka.setTag("交通银行");
			img_ka.setBackgroundResource(R.drawable.yh7);
			break;
		case 8:
			img_ka.setTag("兴业银行");
			img_ka.setBackgroundResource(R.drawable.yh8);
			break;
		case 9:
			img_ka.setTag("浦发银行");
			img_ka.setBackgroundResource(R.drawable.yh9);
			break;
		case 10:
			img_ka.setTag("华夏银行");
			img_ka.setBackgroundResource(R.drawable.yh10);
			break;
		case 11:
			img_ka.setTag("中国光大银行");
			img_ka.setBackgroundResource(R.drawable.yh11);
			break;
		case 12:
			img_ka.setTag("中国民生银行");
			img_ka.setBackgroundResource(R.drawable.yh12);
			break;
		case 13:
			img_ka.setTag("广东发展银行");
			img_ka.setBackgroundResource(R.drawable.yh13);
			break;
		case 14:
			img_ka.setTag("中国邮政储蓄");
			img_ka.setBackgroundResource(R.drawable.yh14);
			break;
		case 15:
			img_ka.setTag("平安银行");
			img_ka.setBackgroundResource(R.drawable.yh15);
			break;

		default:
			break;
		}
	}

	// 填写的默认银行卡
	private void cardShow() {
		// The dialog is stopped in both onSuccess and onFailure, so every path out of the request
		// closes it.
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("ucode", LocalParameter.getInstance()
				.getUcode());
		params.addBodyParameter("user_type", "1");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.LISTBANK, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						stopDialog();
						try {
							JSONObject obj;
							obj = JSON.parseObject(responseInfo.result);
							if (obj.getJSONObject("status").getIntValue("code") == 10008) {
								JSONArray msg = obj.getJSONObject("data")
										.getJSONArray("msg");
								// With several cards, every entry whose status is "2" overwrites
								// the views and selectedCardId, so the last such entry in the
								// array wins; if none match, the previous selection stays.
								if (msg.size() > 1) {
									for (int i = 0; i < msg.size(); i++) {

										if (msg.getJSONObject(i)
												.getString("status")
												.equals("2")) {
											you_view.setVisibility(View.VISIBLE);
											wu_view.setVisibility(View.GONE);
											img_ka.setVisibility(View.VISIBLE);
											JSONObject text = msg
													.getJSONObject(i);
											setImg(text.getIntValue("bank_id"));
											selectedCardId = text
													.getString("id");
											tv_yh.setText(img_ka.getTag()
													.toString());
											if (msg.getJSONObject(i)
													.getString("type")
													.equals("2")) {
												tv_wh.setText(text
														.getString("num"));
											} else {
												// Keeps the last four characters of num, for example
												// "6222020012345678" shows as "尾号5678"; a num
												// shorter than four characters throws and ends up in
												// the catch below.
												tv_wh.setText("尾号"
														+ text.getString("num")
																.substring(
																		text.getString(
																				"num")
																				.length() - 4,
																		text.getString(
																				"num")
																				.length()));
											}
										}

									}
								} else if (msg.size() == 1) {
									you_view.setVisibility(View.VISIBLE);
									wu_view.setVisibility(View.GONE);
									img_ka.setVisibility(View.VISIBLE);
									JSONObject text = msg.getJSONObject(0);
									setImg(text.getIntValue("bank_id"));
									selectedCardId = text.getString("id");
									tv_yh.setText(img_ka.getTag().toString());
									if (msg.getJSONObject(0).getString("type")
											.equals("2")) {
										tv_wh.setText(text.getString("num"));
									} else {
										tv_wh.setText("尾号"
												+ text.getString("num")
														.substring(
																text.getString(
																		"num")
																		.length() - 4,
																text.getString(
																		"num")
																		.length()));
									}
								} else {
									// An empty list shows the no-card view and clears
									// selectedCardId, so onTixian will ask the user to add a card.
									you_view.setVisibility(View.GONE);
									wu_view.setVisibility(View.VISIBLE);
									img_ka.setVisibility(View.INVISIBLE);
									selectedCardId = null;
								}
							} else if (obj.getJSONObject("status").getIntValue(
									"code") == 10001) {
								Toast.makeText(getApplicationContext(),
										"请重新登陆", Toast.LENGTH_SHORT).show();
								App.getInstance().AppExit();
								Intent i = new Intent(App.getInstance()
										.getApplicationContext(),
										LoginActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								App.getInstance().getApplicationContext()
										.startActivity(i);
							} else {
								// Unlike the empty-list branch, this keeps selectedCardId, so a
								// card loaded earlier can still be submitted.
								you_view.setVisibility(View.GONE);
								wu_view.setVisibility(View.VISIBLE);
								img_ka.setVisibility(View.INVISIBLE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopDialog();
						Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	// 检查是否已设置交易密码
	private void paypwd() {
		// Runs only after validateWithDraw has passed, so money and fee are already set when
		// withDraw is called from here.
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("ucode", LocalParameter.getInstance()
				.getUcode());
		params.addBodyParameter("user_type", "1");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.PAYPWD, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						stopDialog();
						try {
							JSONObject obj;
							obj = JSON.parseObject(responseInfo.result);
							// Reads the password field only at this point, so text typed while
							// this request is in flight is still sent.
							if (obj.getJSONObject("status").getIntValue("code") == 10008) {
								withDraw(et_zfmm.getText().toString());
							} else if (obj.getJSONObject("status").getIntValue(
									"code") == 10001) {
								Toast.makeText(getApplicationContext(),
										"请重新登陆", Toast.LENGTH_SHORT).show();
								App.getInstance().AppExit();
								Intent i = new Intent(App.getInstance()
										.getApplicationContext(),
										LoginActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								App.getInstance().getApplicationContext()
										.startActivity(i);
							} else {
								Toast.makeText(getApplicationContext(),
										"请先设置交易密码", Toast.LENGTH_SHORT).show();
								// Any status other than 10008 or 10001 is treated as "no password
								// set" and opens UserPayPwdActivity without submitting the
								// withdrawal.
								Intent i5 = new Intent(
										NewYongJinAccountOutActivity.this,
										UserPayPwdActivity.class);
								startActivity(i5);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopDialog();
						Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	// 提现
	private void withDraw(String pay_pwd) {
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("ucode", LocalParameter.getInstance()
				.getUcode());
		// Sends the card record id chosen in cardShow, not the bank_id number that setImg uses for
		// the icon.
		params.addBodyParameter("bank_id", selectedCardId);
		params.addBodyParameter("brokerage", money);
		params.addBodyParameter("pay_pwd", pay_pwd);
		// The string concatenation turns the int into text, for example 3 becomes "3".
		params.addBodyParameter("fee", "" + fee);
		params.addBodyParameter("phone", LocalParameter.getInstance().getPhone());
		params.addBodyParameter("user_type", "1");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.BROKERAGE, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Logs the raw response before parsing, so a body that fails to parse can
						// still be seen in the log.
						Log.d("resultmsg", "0" + responseInfo.result + "0");
						try {
							stopDialog();
							JSONObject obj = JSON
									.parseObject(responseInfo.result);
							Log.d("resultmsg", "1" + obj.toJSONString());
							if (obj.getJSONObject("status").getIntValue("code") == 10008) {
								Log.d("resultmsg", "2" + obj.toJSONString());
								Toast.makeText(
										getApplicationContext(),
										obj.getJSONObject("data").getString(
												"msg"), Toast.LENGTH_SHORT)
										.show();
								// Result code 99 lets the activity that opened this screen tell a
								// completed withdrawal apart from a plain back press.
								setResult(99);
								finish();
							} else if (obj.getJSONObject("status").getIntValue(
									"code") == 10001) {
								Toast.makeText(getApplicationContext(),
										"请重新登陆", Toast.LENGTH_SHORT).show();
								App.getInstance().AppExit();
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
												"msg"), Toast.LENGTH_SHORT)
										.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Log.d("resultmsg", "e");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopDialog();
						Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

}
