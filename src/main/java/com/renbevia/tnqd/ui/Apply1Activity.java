/*
 * Collects the first step of a verification application and forwards it to Apply2Activity as
 * intent extras: a half-length photo, name, ID number, vehicle, vehicle width and plate number. On
 * creation it posts the stored uid and ucode to PathConfig.GETCAR. A successful reply fills the
 * vehicle and width lists, preselects the first entry of each, and its "setting" value decides
 * which of two optional layouts are shown. Tapping the photo opens a camera/album context menu;
 * the returned picture is shrunk, saved under a timestamped name and shown rounded, and its saved
 * path is kept as the view's tag. validatePerson reads those tags and the layout visibilities
 * before the next screen starts.
 */
package com.renbevia.tnqd.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.adapter.SelectedLastTimeAdapter;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.ToolUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 第一步进行资料填写 上传个人头像
 */
public class Apply1Activity extends TnBaseActivity implements View.OnClickListener {
	/**
	 * Request codes that onActivityResult uses to tell an album pick apart from a camera capture.
	 */
	private static final int REQUEST_CODE_PICK_IMAGE = 1;
	private static final int REQUEST_CODE_CAPTURE_CAMEIA = 2;

	private TextView tv_car;//车辆信息
	private TextView et_carhaoma;//车牌号码
	/**
	 * The vehicle setting sets this layout's visibility, which decides whether validatePerson
	 * requires a width choice; check_layout2 gates the plate number the same way.
	 */
	private View check_layout1;//车宽
	private View check_layout2;//车牌号码
	private ImageView iv_person_half;//半身像
	private TextView et_person_name;//姓名
	private TextView et_person_card;//证件号码
	private TextView tv_cc;//车宽

	private Button btn_submit;//下一步
	/**
	 * Stays null until getCar succeeds, and onClick ignores taps on the vehicle or width field
	 * while its list is null.
	 */
	private JSONArray  carlist;//车辆列表
	private JSONArray  carWidthlist;//车宽列表
	/**
	 * The "setting" value of the chosen vehicle ("1", "2" or "3"), forwarded to the next screen.
	 */
	private String setting;

	/**
	 * The image view that saveAndUpdateUI writes into, so it must be set before a picture returns;
	 * only the photo tap in onClick sets it.
	 */
	private ImageView mIvClickView;
	/**
	 * Camera output file named before the capture starts; onActivityResult reads it back by path.
	 */
	private File tempFile;
	/**
	 * When false, the saved photo is displayed rounded; the photo tap always resets it to false.
	 */
	private boolean isCirclePhoto = false;
	private String ccId;//车宽id
	private String ivpersonhalf;//半身照
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_apply1);
		initBackBtn();
		setTitle("途鸟认证");
		findView();
		getCar();//获取车辆信息
	}
	
	/**
	 *  初始化布局 
	 */
	@SuppressWarnings("deprecation")
	private void findView(){
		tv_car=(TextView) findViewById(R.id.tv_car);
		et_carhaoma=(EditText) findViewById(R.id.et_carhaoma);
		check_layout1=findViewById(R.id.check_layout1);
		check_layout2=findViewById(R.id.check_layout2);
		iv_person_half=(ImageView) findViewById(R.id.iv_person_half);
		et_person_name=(EditText) findViewById(R.id.et_person_name);
		et_person_card=(EditText) findViewById(R.id.et_person_card);
		et_carhaoma=(EditText) findViewById(R.id.et_carhaoma);
		tv_cc=(TextView) findViewById(R.id.tv_cc);
		btn_submit=(Button) findViewById(R.id.btn_submit);

		tv_car.setOnClickListener(this);
		tv_cc.setOnClickListener(this);
		et_carhaoma.setOnClickListener(this);
		iv_person_half.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
        // Registering the view lets showContextMenu in onClick build its menu through
        // onCreateContextMenu.
        registerForContextMenu(iv_person_half);//半身照
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_car://选择车辆
			if(carlist!=null){
				showSJDailog(carlist);
			}
			break;
		case R.id.tv_cc://选择车宽
			if(carWidthlist!=null){
				showCcDailog(carWidthlist);//车宽
			}
			break;
		case R.id.btn_submit://下一步
			if(validatePerson()){
				Intent intent =new Intent(Apply1Activity.this,Apply2Activity.class);
				intent.putExtra("half", ivpersonhalf);//半身照
				intent.putExtra("name", et_person_name.getText().toString());
				intent.putExtra("card", et_person_card.getText().toString());
				// The tag holds the vehicle id, and validatePerson has already checked that it is
				// not null.
				intent.putExtra("car", tv_car.getTag().toString());
				intent.putExtra("cc", ccId);
				intent.putExtra("haoma", et_carhaoma.getText().toString());
				intent.putExtra("setting", setting);
				startActivity(intent);
				// Finishing removes this screen, so going back from the next step does not return
				// here.
				finish();
			}
			break;
		case R.id.iv_person_half://半身照显示
            isCirclePhoto = false;
			mIvClickView = (ImageView) v;
			v.showContextMenu();
			break;
		default:
			break;
		}
	}
	/**
	 *  检验
	 */
	private boolean validatePerson(){
		// Checks run in order: name, ID number, vehicle tag, plate (only while check_layout2 is
		// visible), width (only while check_layout1 is visible), photo tag. The first failure
		// shows a toast and returns false. As side effects it clears the hidden plate field and
		// fills ccId and ivpersonhalf.
		boolean result=false;
		if(TextUtils.isEmpty(et_person_name.getText().toString())){
			Toast.makeText(getApplicationContext(), "请输入真实姓名", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(et_person_card.getText().toString())){
			Toast.makeText(getApplicationContext(), "请输入身份证号", Toast.LENGTH_SHORT).show();
		}else if(tv_car.getTag()==null){
			Toast.makeText(getApplicationContext(), "请选择车辆", Toast.LENGTH_SHORT).show();
		}else{
			if(check_layout2.getVisibility()==View.VISIBLE) {
				if(TextUtils.isEmpty(et_carhaoma.getText().toString())){
					Toast.makeText(getApplicationContext(), "请输入车牌号码", Toast.LENGTH_SHORT).show();
					return result;
				}
			}else{
				// Clearing the field keeps a plate typed for an earlier vehicle from being sent as
				// "haoma" when the current vehicle hides it.
				et_carhaoma.setText("");
			}
			if(check_layout1.getVisibility()==View.VISIBLE){
				if(tv_cc.getTag()==null){
					Toast.makeText(getApplicationContext(), "请选择车宽", Toast.LENGTH_SHORT).show();
					return result;
				}
				// The width id comes from the tag set by showCcDailog or by the default in getCar.
				ccId=tv_cc.getTag().toString();
			}else{
				ccId="";
			}
			if(iv_person_half.getTag()==null){
				Toast.makeText(getApplicationContext(), "请上传真实头像照", Toast.LENGTH_SHORT).show();
			}else{
				ivpersonhalf = iv_person_half.getTag().toString();
				result=true;
			}
		}
		return result;
	}
	
	/**
	 * 显示头像选择
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {

			// Item ids 1 and 2 are the ones onContextItemSelected switches on.
			menu.add(0, 1, 0, "相机");
			menu.add(0, 2, 0, "相册");
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			getImageFromCamera();//相机
			break;
		case 2:
			getImageFromAlbum();//相册
			break;
		default:
			break;
		}
		return true;
	}
	/**
	 * 照相获取图片
	 */
	protected void getImageFromCamera() {
		String state = Environment.getExternalStorageState();
		// The capture is only started when external storage is mounted, because the camera writes
		// to the file passed through EXTRA_OUTPUT.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// The timestamp gives each capture its own file name.
			tempFile = new File(PathConfig.TEMP_FILE_PATH + System.currentTimeMillis() + ".jpg");
			Intent picIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			picIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
			this.startActivityForResult(picIntent, REQUEST_CODE_CAPTURE_CAMEIA);
		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 本地相册获取图片
	 */
	protected void getImageFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any exception in either branch is caught and dropped, and the user is not told.
		try {
		if (requestCode == REQUEST_CODE_PICK_IMAGE) {
			// Backing out of the picker gives null data, so nothing changes.
			if (data != null) {
				Uri originalUri = data.getData(); // 获得图片的uri
				// The media store DATA column gives a file path, which ToolUtils.getSmallBitmap
				// takes instead of a URI.
				String[] proj = { MediaStore.Images.Media.DATA };
				// 查询媒体库获取图片文件路径
				Cursor cursor = managedQuery(originalUri, proj, null, null,
						null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String path = cursor.getString(column_index);
				Bitmap bmap = ToolUtils.getSmallBitmap(path);
				saveAndUpdateUI (bmap);
			} 
		}else if(requestCode == REQUEST_CODE_CAPTURE_CAMEIA){
			// resultCode is not checked. A cancelled capture leaves the file missing or empty,
			// File.length() returns 0 for it, and the branch is skipped.
			if(tempFile!=null&&tempFile.length()>0){
				Log.d("tempFile","tempFile"+tempFile.getAbsolutePath());
				Bitmap bmap = ToolUtils.getSmallBitmap(tempFile.getAbsolutePath());
				saveAndUpdateUI (bmap);
			} 
		}
		} catch (Exception e) {}
	}
	
	@SuppressLint("NewApi")
	private void saveAndUpdateUI(Bitmap photo){
		// The unrounded photo is what gets saved, and its path becomes the tag that validatePerson
		// later forwards as "half".
		String path = PathConfig.SAVE_FILE_PATH +System.currentTimeMillis()+".jpg";
		ToolUtils.saveBitmap2file(photo, path);
		Bitmap bitmap = photo;
		// Rounding only changes what is displayed; the saved file keeps the original shape.
		if(!isCirclePhoto){
			bitmap = ToolUtils.toRoundBitmap(photo);
		}
		mIvClickView.setImageBitmap(bitmap);
		mIvClickView.setTag(path);
	}

	/**
	 * 显示车辆选择
	 */
	public void showSJDailog(JSONArray jsonArray) {
		// Each vehicle is copied into an object with keys value (name), val (id) and setting for
		// the adapter. The click handler parses the row view's tag as JSON and reads back the same
		// keys.
		final Dialog downDialog = new Dialog(this, R.style.NoTitleDialog);
		downDialog.setContentView(R.layout.dialog_selected_list);
		ListView mListView = (ListView) downDialog.findViewById(R.id.lv_list_view);
		List<JSONObject>jsonObjects=new ArrayList<JSONObject>();
		for(int i=0;i<jsonArray.size();i++){
			JSONObject object=new  JSONObject();
			object.put("value", jsonArray.getJSONObject(i).getString("name"));
			object.put("val", jsonArray.getJSONObject(i).getString("id"));
			object.put("setting", jsonArray.getJSONObject(i).getString("setting"));
			jsonObjects.add(object);
		}
		mListView.setAdapter(new SelectedLastTimeAdapter(this, jsonObjects));
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				JSONObject obj=JSON.parseObject(view.getTag().toString());
				tv_car.setText(obj.getString("value"));
				tv_car.setTag(obj.getString("val"));
				setting=obj.getString("setting");
				// Setting "1" hides both layouts, "2" shows only the plate layout, "3" shows both,
				// and any other value leaves visibility as it was.
				if(setting.equals("1")){
					check_layout1.setVisibility(View.GONE);
					check_layout2.setVisibility(View.GONE);
				}else if(setting.equals("2")){
					check_layout1.setVisibility(View.GONE);
					check_layout2.setVisibility(View.VISIBLE);
				}else if(setting.equals("3")){
					check_layout1.setVisibility(View.VISIBLE);
					check_layout2.setVisibility(View.VISIBLE);
				}
				downDialog.dismiss();
			}
		});
		downDialog.show();
	}
	/**
	 * 显示车宽
	 */
	public void showCcDailog(JSONArray jsonArray) {
		// Like showSJDailog but without a setting key; the chosen width id is stored as tv_cc's
		// tag for validatePerson.
		final Dialog downDialog = new Dialog(this, R.style.NoTitleDialog);
		downDialog.setContentView(R.layout.dialog_selected_list);
		ListView mListView = (ListView) downDialog.findViewById(R.id.lv_list_view);
		List<JSONObject>jsonObjects=new ArrayList<JSONObject>();
		for(int i=0;i<jsonArray.size();i++){
			JSONObject object=new  JSONObject();
			object.put("value", jsonArray.getJSONObject(i).getString("name"));
			object.put("val", jsonArray.getJSONObject(i).getString("id"));
			jsonObjects.add(object);
		}
		mListView.setAdapter(new SelectedLastTimeAdapter(this, jsonObjects));
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				JSONObject obj=JSON.parseObject(view.getTag().toString());
				tv_cc.setText(obj.getString("value"));
				tv_cc.setTag(obj.getString("val"));
				downDialog.dismiss();
			}
		});
		downDialog.show();
	}
	
	/**
	 * 获取车辆信息
	 */
	private void getCar(){
		// The loading dialog shown here is closed in both onSuccess and onFailure.
		showDialog();
		RequestParams params = new RequestParams();
		// Credentials come from LocalParameter with empty-string defaults, so a missing login
		// still sends the request.
		params.addBodyParameter("uid", LocalParameter.getInstance().getString("zuid",""));// 用户id
		params.addBodyParameter("ucode", LocalParameter.getInstance().getString("zucode",""));// 用户凭证
		params.addBodyParameter("user_type", "1");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.GETCAR, params,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					stopDialog();
					JSONObject obj=JSON.parseObject(responseInfo.result);
					Log.d("resultData",obj.toString());
					// Status 10008 means success, 10001 forces a fresh login, and any other code
					// shows the server's status message.
					if (obj.getJSONObject("status").getIntValue("code") == 10008) {//成功
						carlist=obj.getJSONObject("data").getJSONObject("msg").getJSONArray("carinfo");
						carWidthlist=obj.getJSONObject("data").getJSONObject("msg").getJSONArray("car_width");
						// The first vehicle and first width are preselected. If either array is
						// empty, getJSONObject(0) throws and the catch below swallows it. If the
						// vehicle list is the empty one, its tag stays null and validatePerson
						// keeps asking for a vehicle.
						tv_car.setText(carlist.getJSONObject(0).getString("name"));
						tv_car.setTag(carlist.getJSONObject(0).getString("id"));
						// This applies the same setting mapping as the dialog, but the
						// constant-first equals also tolerates a null setting.
						setting=carlist.getJSONObject(0).getString("setting");//车辆设置
						if("1".equals(setting)){
							check_layout1.setVisibility(View.GONE);
							check_layout2.setVisibility(View.GONE);
						}else if("2".equals(setting)){
							check_layout1.setVisibility(View.GONE);
							check_layout2.setVisibility(View.VISIBLE);
						}else if("3".equals(setting)){
							check_layout1.setVisibility(View.VISIBLE);
							check_layout2.setVisibility(View.VISIBLE);
						}

						tv_cc.setText(carWidthlist.getJSONObject(0).getString("name"));
						tv_cc.setTag(carWidthlist.getJSONObject(0).getString("id"));
					}else if(obj.getJSONObject("status").getIntValue("code") == 10001){//重新登录
						Toast.makeText(getApplicationContext(), "请重新登陆", Toast.LENGTH_SHORT).show();
						// After AppExit the login screen is started from the application context,
						// which needs FLAG_ACTIVITY_NEW_TASK because it is not an activity.
						App.getInstance().AppExit();
						Intent i=new Intent(App.getInstance().getApplicationContext(),LoginActivity.class);
				    	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    	App.getInstance().getApplicationContext().startActivity(i);
					}else{
						Toast.makeText(getApplicationContext(), obj.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				stopDialog();
				// On a network failure both lists stay null, so the vehicle and width dialogs
				// never open on this screen.
				Toast.makeText(getApplicationContext(), "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
