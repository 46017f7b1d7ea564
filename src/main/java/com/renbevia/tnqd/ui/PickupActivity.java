/*
 * Runs the pickup verification screen, where the driver enters a pickup code, attaches up to four
 * photos and posts them to one of three endpoints chosen by the order_status extra. Tapping a
 * photo slot stores that slot's request-code pair in f and ff and opens a camera/album context
 * menu. The result comes back to onActivityResult, which shrinks the picture, saves it under a new
 * timestamped path and puts that path in the view's tag. The three submit methods read those tags
 * back as upload files. The camera output path lives in tempFile and is kept across activity
 * recreation through onSaveInstanceState.
 */
package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.eventbus.OrderRefreshBack;
import com.renbevia.tnqd.util.Car4Type;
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

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener only for the submit button; the photo slots get their own anonymous
 * listeners in findView.
 */
public class PickupActivity extends TnBaseActivity implements android.view.View.OnClickListener {
	private Button mBtnNext;
	private EditText mEtCode;
	/**
	 * Each of these views gets a tag only after a photo is saved for it, and the submit methods
	 * use that tag as the file path to upload.
	 */
	private ImageView ivImgQuhuo,ivImgQuhuo1,iv_img_fapiao,iv_img_xiaopiao;
	/**
	 * Filled by validate from the edit text just before a submit method runs, so it always holds
	 * the latest typed code.
	 */
	private String code;
	private TextView tv_return_order1;
	private  String car_id;
	/**
	 * Reassigned on every camera launch and read back in onActivityResult, so only the most recent
	 * camera shot can be picked up.
	 */
	private File tempFile;
	// request code used when the camera is chosen for the clicked image
	int f = 6;
	// request code used when the album is chosen for the clicked image
	int ff = 66;
	private String cartype;
	private int order_status;
    /**
     * Read from the "num" intent extra in findView and sent as "num" or "id" depending on the
     * endpoint.
     */
    private String num;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending camera output path first, because the activity may be recreated
		// while the camera app is in front.
		if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
			tempFile = new File(savedInstanceState.getString("tempFile"));
		}
		setContentView(R.layout.activity_code_pickup);
		initBackBtn();
		setTitle("取货验证");
		// The default of 10000 means a missing extra routes the submit to the general GET_ORDER
		// request.
		order_status=getIntent().getIntExtra("order_status",10000);
		cartype=getIntent().getStringExtra("cartype");
		findView();
		car_id = LocalParameter.getInstance().getCarType();
		// Sets the hint for where the code comes from. Child user types always ask the dispatcher.
		// Otherwise a car type above 2 asks the dispatcher, unless the cartype extra is "47". For
		// example, type 3 with cartype "47" falls through to the fixed-code hint.
		int type = Car4Type.getCar4Type(car_id);
			int loginUserType = LocalParameter.getInstance().getLoginUserType();
			if(loginUserType == UserType.FIRM_CHILD_TYPE
					|| loginUserType == UserType.ZHUAN_CHILD_TYPE){
				tv_return_order1.setText("向派单人询问验证码");
			}else{
			if(type>2 && !"47".equals(cartype)){
				tv_return_order1.setText("向派单人询问验证码");
			}else{
				tv_return_order1.setText("取货时输入验证码“6666”");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			if(validate()){

				// Any order_status other than 10000, 10001 or 10002 makes the button do nothing
				// after validation passes.
				if(order_status==10000){
					DoNext();
				}else if(order_status==10001){
					ShunGet();
				}else if(order_status==10002){
					ZhuanGet();
				}


			}
			break;
		}

	}

	/**
	 * Sends the same code, order number and four photos as ShunGet, but to ZHUAN_GET_ORDER. It
	 * shows no progress dialog, parses with org.json and compares the status code as the string
	 * "10008". It has no re-login branch, so any other code only shows the server message.
	 */
	private void ZhuanGet() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("token", LocalParameter.getInstance().getToken());
		params.addBodyParameter("take_code", code);
		params.addBodyParameter("id", num);
		params.addBodyParameter("device_type","1");
		params.addBodyParameter("client_type","1");
		try {
			// An empty slot has a null tag, so toString throws, the catch swallows it and that
			// photo is simply left out of the request.
			params.addBodyParameter("take_goods_photo_1",new File(ivImgQuhuo.getTag().toString()));
		}catch (Exception e){

		}
		try {
			params.addBodyParameter("take_goods_photo_2",new File(ivImgQuhuo1.getTag().toString()));
		}catch (Exception e){

		}
		try {
			params.addBodyParameter("take_order_photo_1",new File(iv_img_fapiao.getTag().toString()));
		}catch (Exception e){

		}
		try {
			params.addBodyParameter("take_order_photo_2",new File(iv_img_xiaopiao.getTag().toString()));
		}catch (Exception e){

		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.ZHUAN_GET_ORDER, params ,new RequestCallBack<String>(){

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json=new JSONObject(responseInfo.result);
					if("10008".equals(json.getJSONObject("status").getString("code"))){
						Toast.makeText(getApplicationContext(), "取货成功,请到送货列表中查看",Toast.LENGTH_SHORT).show();
						// Tells event subscribers to refresh their order lists before this screen
						// closes.
						EventBus.getDefault().post(new OrderRefreshBack(0));
						finish();
					}else{
						Toast.makeText(PickupActivity.this, json.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(PickupActivity.this, "网络请求失败，请重试!", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Posts to SHUN_GET_ORDER with take_code/id field names. It parses the reply with fastjson and
	 * treats status code 10008 as success, 10001 as an expired login, and anything else as an
	 * error whose message is shown.
	 */
	private void ShunGet() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("token", LocalParameter.getInstance().getToken());
		params.addBodyParameter("take_code", code);
		params.addBodyParameter("id", num);
		params.addBodyParameter("device_type","1");
		params.addBodyParameter("client_type","1");
		try {
			params.addBodyParameter("take_goods_photo_1",new File(ivImgQuhuo.getTag().toString()));
		}catch (Exception e){

		}
		try {
			params.addBodyParameter("take_goods_photo_2",new File(ivImgQuhuo1.getTag().toString()));
		}catch (Exception e){

		}
		try {
			params.addBodyParameter("take_order_photo_1",new File(iv_img_fapiao.getTag().toString()));
		}catch (Exception e){

		}
		try {
			params.addBodyParameter("take_order_photo_2",new File(iv_img_xiaopiao.getTag().toString()));
		}catch (Exception e){

		}
		showDialog();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.SHUN_GET_ORDER, params ,new RequestCallBack<String>(){

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// Dismisses the dialog before parsing, so a malformed reply that throws below
					// still clears it.
					stopDialog();
					com.alibaba.fastjson.JSONObject obj = JSON.parseObject( responseInfo.result);
					Log.e("TAG", "顺风车取货验证:" +(String)responseInfo.result);
					if(obj.getJSONObject("status").getIntValue("code")==10008){
						Toast.makeText(getApplicationContext(), "取货成功,请到送货列表中查看",Toast.LENGTH_SHORT).show();
						EventBus.getDefault().post(new OrderRefreshBack(0));
						finish();
					}else if(obj.getJSONObject("status").getIntValue("code")==10001){
						Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
						// On code 10001 it clears the app's state through AppExit and opens the
						// login screen. NEW_TASK is required because the start uses the
						// application context, which has no task of its own.
						App.getInstance().AppExit();
						Intent i = new Intent(App.getInstance().getApplicationContext(),LoginActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						App.getInstance().getApplicationContext().startActivity(i);
					} else{
						Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				stopDialog();
				Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络",Toast.LENGTH_SHORT ).show();
			}
		});
	}
	/**
	 * Posts to GET_ORDER using the field names code, num and checkpic1 to checkpic4, with the same
	 * response handling as ShunGet.
	 */
	private void DoNext() {

		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("token", LocalParameter.getInstance().getToken());
		params.addBodyParameter("code", code);
		params.addBodyParameter("num", num);
		params.addBodyParameter("device_type","1");
		params.addBodyParameter("client_type","1");
		try {
			params.addBodyParameter("checkpic1",new File(ivImgQuhuo.getTag().toString()));
		}catch (Exception e){

		}
		try {
			params.addBodyParameter("checkpic2",new File(ivImgQuhuo1.getTag().toString()));
		}catch (Exception e){

		}
		try {
			params.addBodyParameter("checkpic3",new File(iv_img_fapiao.getTag().toString()));
		}catch (Exception e){

		}
		try {
			params.addBodyParameter("checkpic4",new File(iv_img_xiaopiao.getTag().toString()));
		}catch (Exception e){

		}
		showDialog();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.GET_ORDER, params ,new RequestCallBack<String>(){

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					stopDialog();
					com.alibaba.fastjson.JSONObject obj = JSON.parseObject( responseInfo.result);
					Log.e("TAG", "取货验证:" +(String)responseInfo.result);
					if(obj.getJSONObject("status").getIntValue("code")==10008){
						Toast.makeText(getApplicationContext(), "取货成功,请到送货列表中查看",Toast.LENGTH_SHORT).show();
						EventBus.getDefault().post(new OrderRefreshBack(0));
						finish();
					}else if(obj.getJSONObject("status").getIntValue("code")==10001){
						Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
						App.getInstance().AppExit();
						Intent i = new Intent(App.getInstance().getApplicationContext(),LoginActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						App.getInstance().getApplicationContext().startActivity(i);
					} else{
						Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				stopDialog();
				Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络",Toast.LENGTH_SHORT ).show();
			}
		});	
	}
	/**
	 * Only checks that the text is non-empty, so a short entry such as "12" passes and is sent as
	 * is.
	 */
	private boolean validate(){
		boolean flag=false;
		code=mEtCode.getText().toString();
		if (code==null||code.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入四位取货验证码",Toast.LENGTH_SHORT).show();
		}else {
			flag=true;
		}	
		return flag;
	}
	private void findView() {
		mBtnNext=(Button) findViewById(R.id.btn_next);
		mEtCode=(EditText) findViewById(R.id.et_code);
		iv_img_fapiao=(ImageView) findViewById(R.id.iv_img_fapiao);
		iv_img_xiaopiao=(ImageView) findViewById(R.id.iv_img_xiaopiao);
		tv_return_order1=(TextView) findViewById(R.id.tv_return_order1);
		ivImgQuhuo=(ImageView) findViewById(R.id.iv_img_quhuo);
		ivImgQuhuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each slot sets a camera/album pair: 6/66, 7/77, 8/88 or 9/99. These must match
				// the branches in onActivityResult, or the picture lands in the wrong view or
				// nowhere.
				f = 6;
				ff = 66;
				// Registers before showing, so the menu built in onCreateContextMenu opens for
				// this view on the first tap.
				registerForContextMenu(v);
				v.showContextMenu();
			}
		});
		ivImgQuhuo1=(ImageView) findViewById(R.id.iv_img_quhuo1);
		ivImgQuhuo1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				f = 7;
				ff = 77;
				registerForContextMenu(v);
				v.showContextMenu();
			}
		});
		iv_img_fapiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				f = 8;
				ff = 88;
				registerForContextMenu(v);
				v.showContextMenu();
			}
		});
		iv_img_xiaopiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				f = 9;
				ff = 99;
				registerForContextMenu(v);
				v.showContextMenu();
			}
		});
		 num=getIntent().getStringExtra("num");
		mBtnNext.setOnClickListener(this);
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Item ids 1 and 2 are the values onContextItemSelected switches on to choose camera or
		// album.
		menu.add(Menu.NONE, 1, 0, "相机");
		menu.add(Menu.NONE, 2, 0, "相册");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 1:
				// Uses whichever pair the last tapped slot stored, which is how the result finds
				// its way back to that slot.
				getImageFromCamera(f);
				break;
			case 2:
				getImageFromAlbum(ff);
				break;
		}
		return true;
	}
	/**
	 * Makes a new timestamped file each time and hands it to the camera through EXTRA_OUTPUT, so
	 * the picture is written there rather than returned in the intent. When external storage is
	 * not mounted it only shows a toast and launches nothing.
	 */
	protected void getImageFromCamera(int cameraRequestCode) {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 创建了用于存放拍照照片的临时文件路径（名称一般没有给定，因此需要提供一下命名规则）
			tempFile = new File(PathConfig.TEMP_FILE_PATH + System.currentTimeMillis() + ".jpg");
			Intent picIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			picIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
			startActivityForResult(picIntent, cameraRequestCode);
		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_SHORT).show();
		}
	}
	protected void getImageFromAlbum(int albumRequestCode) {
		// Asks for any image; the returned Uri is turned into a file path in onActivityResult.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setType("image/*");
		startActivityForResult(intent, albumRequestCode);
	}
	/**
	 * * 统一处理获取到图片后的方法，判空处理之后，将图片保存并显示到ImageView上
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the pending camera path so onCreate can rebuild tempFile if the activity is
		// recreated.
		super.onSaveInstanceState(outState);
		if (tempFile != null) {
			outState.putString("tempFile", tempFile.getAbsolutePath());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		try {
			if (requestCode == 6) {
				if (tempFile != null && tempFile.length() > 0) {
					Bitmap bmap = ToolUtils.getSmallBitmap(tempFile.getAbsolutePath());
					saveAndUpdateUI(bmap, ivImgQuhuo);
					// Clears the slot's background to fully transparent once a photo is shown in
					// it.
					ivImgQuhuo.setBackgroundColor(Color.parseColor("#00000000"));
				}
			} else if (requestCode == 66) {
				if (data != null) {
					Uri originalUri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					// Resolves the picked Uri to a file path through the DATA column of the first
					// row. A null cursor or missing row throws and is swallowed by the outer
					// catch, leaving the slot unchanged.
					Cursor cursor = managedQuery(originalUri, proj, null, null,null);
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(column_index);
					Bitmap bmap = ToolUtils.getSmallBitmap(path);
					saveAndUpdateUI(bmap, ivImgQuhuo);
					ivImgQuhuo.setBackgroundColor(Color.parseColor("#00000000"));
				}
			}else if (requestCode == 7) {
				if (tempFile != null && tempFile.length() > 0) {
					Bitmap bmap = ToolUtils.getSmallBitmap(tempFile.getAbsolutePath());
					saveAndUpdateUI(bmap, ivImgQuhuo1);
					ivImgQuhuo1.setBackgroundColor(Color.parseColor("#00000000"));
				}
			} else if (requestCode == 77) {
				if (data != null) {
					Uri originalUri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(originalUri, proj, null, null,null);
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(column_index);
					Bitmap bmap = ToolUtils.getSmallBitmap(path);
					saveAndUpdateUI(bmap, ivImgQuhuo1);
					ivImgQuhuo1.setBackgroundColor(Color.parseColor("#00000000"));
				}
			}else if (requestCode == 8) {
				if (tempFile != null && tempFile.length() > 0) {
					Bitmap bmap = ToolUtils.getSmallBitmap(tempFile.getAbsolutePath());
					saveAndUpdateUI(bmap, iv_img_fapiao);
					iv_img_fapiao.setBackgroundColor(Color.parseColor("#00000000"));
				}
			} else if (requestCode == 88) {
				if (data != null) {
					Uri originalUri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(originalUri, proj, null, null,null);
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(column_index);
					Bitmap bmap = ToolUtils.getSmallBitmap(path);
					saveAndUpdateUI(bmap, iv_img_fapiao);
					iv_img_fapiao.setBackgroundColor(Color.parseColor("#00000000"));
				}
			}else if (requestCode == 9) {
				if (tempFile != null && tempFile.length() > 0) {
					Bitmap bmap = ToolUtils.getSmallBitmap(tempFile.getAbsolutePath());
					saveAndUpdateUI(bmap, iv_img_xiaopiao);
					iv_img_xiaopiao.setBackgroundColor(Color.parseColor("#00000000"));
				}
			} else if (requestCode == 99) {
				if (data != null) {
					Uri originalUri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(originalUri, proj, null, null,null);
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(column_index);
					Bitmap bmap = ToolUtils.getSmallBitmap(path);
					saveAndUpdateUI(bmap, iv_img_xiaopiao);
					iv_img_xiaopiao.setBackgroundColor(Color.parseColor("#00000000"));
				}
		}}catch (Exception e) {
			
		}
	}
	/**
	 * The parameter shadows the ivImgQuhuo field and can be any of the four slots. It writes the
	 * shrunk bitmap to a new timestamped file, shows the bitmap and tags the view with that path,
	 * which the submit methods later upload.
	 */
	private void saveAndUpdateUI(Bitmap photo, ImageView ivImgQuhuo) {
//        　拍摄一张照片之后，需要先压缩成自己所需要的大小，再保存到sd卡上	
		String path = PathConfig.SAVE_FILE_PATH + System.currentTimeMillis() + ".jpg";
		ToolUtils.saveBitmap2file(photo, path);
		ivImgQuhuo.setImageBitmap(photo);
		ivImgQuhuo.setTag(path);
	}
}
