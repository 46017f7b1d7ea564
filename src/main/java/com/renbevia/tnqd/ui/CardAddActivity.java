/*
 * Runs the screen for adding a payout account: the user picks an institution from a fixed list
 * dialog, requests an SMS verification code for a phone number, fills in the form and submits it.
 * Picking from the dialog sets bankName, type and val, and shows or hides the opening-branch row.
 * The get-code button checks the phone number, starts the button countdown, posts the code request
 * and sets the getCode flag. The add button works only after that flag is set; validate() then
 * copies the inputs into fields, and addCard() posts those fields together with type and val. Both
 * requests show a progress dialog and handle the same status codes.
 */
package com.renbevia.tnqd.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.adapter.SelectedLastTimeAdapter;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.MyCountTimer;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.PhoneInfoUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

public class CardAddActivity extends TnBaseActivity implements
		View.OnClickListener{
	/**
	 * 界面初始化
	 */
	private Button mBtnAdd;// 添加按钮

	private EditText mEtRealName, mEtBankName, mEtCardNum, etSfz, etPhone,
			etCode,et_khh;
	private Button btnGetCode;
	private View lay_khh;
	/**
	 * realName, cardNum, sfz, phone and code are filled in by validate() and read by addCard(), so
	 * addCard() must run only after validate() returns true.
	 */
	private String realName, cardNum;
	/**
	 * type and val are assigned only in the dialog's item-click handler; type is "1" or "2", and
	 * val is sent as bank_id.
	 */
	private String type,val,bankName;//val 即 bank_id 字段
	private  String  code  ;
	private String  sfz;
	private  String phone;
	/**
	 * Set to true only after a phone number passes validatePhonenNumber() and a code request is
	 * sent; nothing in this class sets it back to false.
	 */
	private boolean  getCode = false ;//控制验证码是否点击  默认未点击
	/**
	 * Holds the number read by validatePhonenNumber() for the code request, kept apart from phone,
	 * which validate() fills for the submission.
	 */
	private String phoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_card);
		initBackBtn();
		setTitle("添加银行卡");
		findView();
	}

	private void findView() {
		mEtCardNum = (EditText) findViewById(R.id.et_card_num);
		mEtBankName = (EditText) findViewById(R.id.et_bank_name);
		// 持卡人
		mEtRealName = (EditText) findViewById(R.id.et_real_name);
		btnGetCode = (Button) findViewById(R.id.btn_get_code);
		etSfz = (EditText) findViewById(R.id.et_sfz);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etCode = (EditText) findViewById(R.id.et_code);
		et_khh = (EditText) findViewById(R.id.et_khh);
		lay_khh = findViewById(R.id.lay_khh);

		mBtnAdd = (Button) findViewById(R.id.btn_add);
		mBtnAdd.setOnClickListener(this);
		// Clicking the bank name field opens the picker dialog, which is where type and val get
		// their values.
		mEtBankName.setOnClickListener(this);
		btnGetCode.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_bank_name:
			showKaDailog();
			break;
		case R.id.btn_get_code:
			// The countdown and the request start only for a number that passes both the empty
			// check and PhoneInfoUtils.checkPhone.
			if (validatePhonenNumber()) {
				// 倒计时
				MyCountTimer myCountTimer = new MyCountTimer(btnGetCode);
				myCountTimer.start();
				getCode(phoneNumber);
				getCode = true;
			}
			break;
		case R.id.btn_add: 
			// Submission is blocked with a prompt until a code has been requested at least once.
			if(getCode){
				if (validate()) {
					addCard();
				} 
			}else{
				Toast.makeText(getApplicationContext(), "请先点击获取验证码",Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Posts the phone number with type "1" to the code endpoint. A status.code of 10008 shows a
	 * success toast, 10001 exits the app and opens LoginActivity, and any other code shows the
	 * server's status.msg. A network failure shows a network-error toast.
	 */
	private void getCode(String phone) {
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("type", "1");

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.GET_NEW_CODE_PATH,
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// stopDialog() runs first inside the try, so the progress dialog
							// closes even when parsing the response throws.
							stopDialog();
							JSONObject obj2 = JSON.parseObject(responseInfo.result);
							if (obj2.getJSONObject("status")
									.getIntValue("code") == 10008) {
								Toast.makeText(getApplicationContext(),
										"获取验证码成功", Toast.LENGTH_SHORT).show();
							} else if (obj2.getJSONObject("status").getIntValue(
									"code") == 10001) {
								Toast.makeText(getApplicationContext(),
										"请重新登陆", Toast.LENGTH_SHORT).show();
								App.getInstance().AppExit();
								Intent i = new Intent(App.getInstance()
										.getApplicationContext(), LoginActivity.class);
								// The login screen is started from the application context rather
								// than an activity, which is why the new-task flag is added.
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								App.getInstance().getApplicationContext().startActivity(i);
							} else {
								Toast.makeText(
										getApplicationContext(),
										obj2.getJSONObject("status").getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						stopDialog();
						Toast.makeText(
								getApplicationContext(),
								"获取数据失败,请检查你的网络",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	/**
	 * Reads the phone field into phoneNumber and returns true only when it is non-empty and passes
	 * checkPhone. An empty field prompts for a number, and a failing number clears the field
	 * before the prompt.
	 */
	private boolean validatePhonenNumber() {
		boolean result = false;
		phoneNumber = etPhone.getText().toString();
		if (phoneNumber.equals("")) {
			Toast.makeText(getApplicationContext(),
					"请输入电话号码", Toast.LENGTH_SHORT).show();
		} else if (!PhoneInfoUtils.checkPhone(phoneNumber)) {
			etPhone.setText("");
			Toast.makeText(getApplicationContext(), "请输入正确的电话号码",
					Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}


	/**
	 * 显示选择银行卡对话框
	 */
	public void  showKaDailog(){

		// A new dialog and list are built on every call. The list has 15 entries with val "1" to
		// "15": the first has type "2" and every other entry has type "1".
		final Dialog downDialog = new Dialog(this,R.style.NoTitleDialog);
		downDialog.setContentView(R.layout.dialog_selected_list);
		final ListView   mListView = (ListView) downDialog.findViewById(R.id.lv_list_view);
		ArrayList<JSONObject>   list = new ArrayList<JSONObject>();

		JSONObject object0 = new JSONObject();
		object0.put("value","支付宝");
		object0.put("val","1") ;
		//1--银行卡  2--支付宝
		object0.put("type","2");
		list.add(object0) ;

		JSONObject object1 = new JSONObject();
		object1.put("value","中国工商银行");
		object1.put("val","2") ;
		object1.put("type","1");
		list.add(object1) ;

		JSONObject object2= new JSONObject();
		object2.put("value","中国建设银行");
		object2.put("val","3") ;
		object2.put("type","1");
		list.add(object2) ;

		JSONObject object3 = new JSONObject();
		object3.put("value","中国农业银行");
		object3.put("val","4") ;
		object3.put("type","1");
		list.add(object3) ;

		JSONObject object4 = new JSONObject();
		object4.put("value","中国银行");
		object4.put("val","5") ;
		object4.put("type","1");
		list.add(object4) ;

		JSONObject object5 = new JSONObject();
		object5.put("value","招商银行");
		object5.put("val","6") ;
		object5.put("type","1");
		list.add(object5) ;

		JSONObject object6 = new JSONObject();
		object6.put("value","交通银行");
		object6.put("val","7") ;
		object6.put("type","1");
		list.add(object6) ;

		JSONObject object7 = new JSONObject();
		object7.put("value","兴业银行");
		object7.put("val","8") ;
		object7.put("type","1");
		list.add(object7) ;

		JSONObject object8 = new JSONObject();
		object8.put("value","浦发银行");
		object8.put("val","9") ;
		object8.put("type","1");
		list.add(object8) ;

		JSONObject object9 = new JSONObject();
		object9.put("value","华夏银行");
		object9.put("val","10") ;
		object9.put("type","1");
		list.add(object9) ;
		
		JSONObject object10 = new JSONObject();
		object10.put("value","中国光大银行");
		object10.put("val","11") ;
		object10.put("type","1");
		list.add(object10) ;
		
		JSONObject object11 = new JSONObject();
		object11.put("value","中国民生银行");
		object11.put("val","12");
		object11.put("type","1");
		list.add(object11);
		
		JSONObject object12 = new JSONObject();
		object12.put("value","广东发展银行");
		object12.put("val","13");
		object12.put("type","1");
		list.add(object12);
		
		JSONObject object13 = new JSONObject();
		object13.put("value","中国邮政储蓄");
		object13.put("val","14");
		object13.put("type","1");
		list.add(object13);
		
		JSONObject object14 = new JSONObject();
		object14.put("value","平安银行");
		object14.put("val","15");
		object14.put("type","1");
		list.add(object14);
		
		SelectedLastTimeAdapter  adapter = new SelectedLastTimeAdapter(this,list);
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's tag is parsed as JSON, so each row view must carry its entry's JSON
				// text as its tag for value, type and val to be read.
				JSONObject obj = JSON.parseObject(view.getTag().toString());
				mEtBankName.setText(obj.getString("value"));
				bankName = obj.getString("value");
				type = obj.getString("type");
				val = obj.getString("val");
				// Picking the first entry (type "2") hides the opening-branch row, and validate()
				// checks et_khh only while that row is visible, so that entry drops the branch
				// requirement.
				if (type.equals("2")) {
					lay_khh.setVisibility(View.GONE);
				} else {
					lay_khh.setVisibility(View.VISIBLE);
				}
				downDialog.dismiss();
			}
		});
		downDialog.show();
	}

	/***
	 * 提交银行卡信息
	 *
	 */
	private void addCard() {
		// Sends uid and ucode from LocalParameter, along with the fields filled by validate() and
		// type and val from the dialog. The bank parameter is read straight from et_khh, so it is
		// sent even when that row is hidden.
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("ucode", LocalParameter.getInstance().getUcode());

		//1--银行卡  2--支付宝
		params.addBodyParameter("type",type);
		params.addBodyParameter("num", cardNum);
		params.addBodyParameter("name", realName);
		params.addBodyParameter("bank_id",val);
		params.addBodyParameter("bank", et_khh.getText().toString());
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("code", code);
		params.addBodyParameter("card", sfz);
		params.addBodyParameter("user_type", "1");

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.BANK, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							stopDialog();
							JSONObject obj2 = JSON.parseObject(responseInfo.result);
							if (obj2.getJSONObject("status")
									.getIntValue("code") == 10008) {
								Toast.makeText(getApplicationContext(),
										"添加成功", Toast.LENGTH_SHORT).show();
								// Result code 99 tells the calling screen that the account was
								// added before this screen closes.
								setResult(99);
								finish();
							} else if (obj2.getJSONObject("status").getIntValue(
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
										obj2.getJSONObject("status").getString(
												"msg"), Toast.LENGTH_SHORT)
										.show();

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopDialog();
						Toast.makeText(
								getApplicationContext(),
								"获取数据失败,请检查你的网络",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	/**
	 * 验证输入框
	 * 
	 * @return 全部填写时为 true
	 */
	private boolean validate() {
		// Checks the fields in order: name, card number, bank name, branch (only while visible),
		// ID number, phone, code. It stops at the first empty one and shows its prompt. Fields are
		// assigned as they are read, so earlier ones may already be updated when it returns false.
		boolean result = false;
		realName = mEtRealName.getText().toString();
		//持卡人姓名
		if (realName == null || "".equals(realName)) {
			Toast.makeText(getApplicationContext(), "请输入持卡人姓名",
					Toast.LENGTH_SHORT).show();
		} else {
			//银行卡号
			cardNum = mEtCardNum.getText().toString();

			if (cardNum == null || "".equals(cardNum)) {
				Toast.makeText(getApplicationContext(),
						"请输入银行卡号或者支付宝账号", Toast.LENGTH_SHORT).show();
			} else {
				//银行名称
				bankName = mEtBankName.getText().toString();
					if (bankName == null || "".equals(bankName)) {
						Toast.makeText(getApplicationContext(), "请输入银行名称",
								Toast.LENGTH_SHORT).show();
					} else{
						//开户行
						if(lay_khh.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_khh.getText().toString())){
							Toast.makeText(getApplicationContext(), "请输入开户行",
									Toast.LENGTH_SHORT).show();
						}else{
							//身份证号
							sfz = etSfz.getText().toString() ;
							 if(sfz == null || "".equals(sfz)){
								 Toast.makeText(getApplicationContext(), "请输入开户身份证号",
											Toast.LENGTH_SHORT).show();
							 }else{
								 //电话号码
								 phone = etPhone.getText().toString();
								 if(phone == null || "".equals(phone)){
									 Toast.makeText(getApplicationContext(), "请输入手机号码",
												Toast.LENGTH_SHORT).show();
								 }else{
									//验证码
									 code = etCode.getText().toString() ;
									 if(code == null ||"".equals(code)){
										 Toast.makeText(getApplicationContext(), "请输入验证码",
													Toast.LENGTH_SHORT).show();
									 }else{
										 result = true;
									 }
								 
								 }
							 }
						}
			       }
			}
		}
		return result;
	}
}
