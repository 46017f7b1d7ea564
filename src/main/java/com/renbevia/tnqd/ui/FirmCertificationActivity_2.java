/*
 * Collects the personal part of a company certification and submits it together with company data
 * received through the starting Intent. The personal part is a name, an ID number, a choice stored
 * as sex 1 or 2, two photos and agreement to a protocol. Each photo slot opens a context menu
 * offering camera or album. The slot sets the request codes (6/66 or 7/77) that onActivityResult
 * later uses to decide which ImageView receives the image; the path of the saved copy is kept in
 * that view's tag. The commit button runs checkout and, if it passes, commit sends a POST with
 * text and file parts. A PostMessgeRefreshBack event, received while the activity is registered
 * with EventBus between onCreate and onDestroy, opens VerifyDataActivity and finishes this screen.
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
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.dialog.AppealDialog;
import com.renbevia.tnqd.eventbus.PostMessgeRefreshBack;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.ToolUtils;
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

public class FirmCertificationActivity_2 extends TnBaseActivity {

    @BindView(R.id.et_frim_name)
    EditText etFrimName;
    @BindView(R.id.et_frim_usercode)
    EditText etFrimUsercode;
    @BindView(R.id.rl_frim_commit_1)
    RelativeLayout rlFrimCommit1;
    @BindView(R.id.rl_frim_commit_2)
    RelativeLayout rlFrimCommit2;
    @BindView(R.id.btn_frim_commit)
    Button btnFrimCommit;
    @BindView(R.id.tv_changecar_protocol)
    TextView tv_changecar_protocol;//协议内容

    /**
     * Starts at 1, the value that ll_sex_boy sets. ll_sex_gril sets 2, and commit sends the value
     * as text.
     */
    private int sex = 1;

    /**
     * Request codes for the slot whose menu was opened last: rl_frim_commit_1 sets 6 and 66, and
     * rl_frim_commit_2 sets 7 and 77. onActivityResult matches on these literal values, so the two
     * places must stay in step.
     */
    private int cameraRequestCode = 6;
    private int albumRequestCode = 66;

    /**
     * Set only after a picture has been shown in the matching ImageView and its path tagged there.
     * checkout requires both flags.
     */
    private boolean image1Selected = false;
    private boolean image2Selected = false;

    /**
     * Where the camera writes the next photo. It is kept across recreation through
     * onSaveInstanceState, because this activity may be destroyed while the camera app runs.
     */
    private File tempFile;

    @BindView(R.id.iv_certfication_1)
    ImageView iv_certfication_1;
    @BindView(R.id.iv_certfication_2)
    ImageView iv_certfication_2;

    @BindView(R.id.iv_sex_boy)
    ImageView ivSexBoy;
    @BindView(R.id.ll_sex_boy)
    LinearLayout llSexBoy;

    @BindView(R.id.iv_sex_gril)
    ImageView ivSexGril;
    @BindView(R.id.ll_sex_gril)
    LinearLayout llSexGril;

    @BindView(R.id.rl_changecar_sure)
    RelativeLayout rl_changecar_sure;
    @BindView(R.id.iv_changecar_oval)
    ImageView iv_changecar_oval;

    // 接收企业认证数据
    private String shortName;
    private String service;
    private String license;
    private String address;
    private String tel;
    private String accountName;
    private String bankId;
    private String bank;
    private String bankAccount;
    /**
     * imagePath and licenseImagePath hold paths from the extras image_2 and image_1. commit
     * uploads them as img and license_img.
     */
    private String imagePath;
    private String name;
    private String licenseImagePath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path, so that a result arriving after recreation still finds
        // the photo file.
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        setContentView(R.layout.activity_firm_certification2);
        ButterKnife.bind(this);
        setTitle("企业信息认证");
        initBackBtn();

        // Pairs with the unregister in onDestroy. Without this registration the event handler
        // below never runs.
        EventBus.getDefault().register(this);
        getIntentData();

        // The button's selected state doubles as the protocol agreement flag that checkout reads.
        // It starts false, and only rl_changecar_sure sets it.
        btnFrimCommit.setSelected(false);
    }

    /**
     * Copies the company data passed in by the previous screen. A missing extra leaves its field
     * null.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        licenseImagePath = intent.getStringExtra("image_1");
        imagePath = intent.getStringExtra("image_2");
        // 公司名称
        name = intent.getStringExtra("String_1");
        // 公司简称
        shortName = intent.getStringExtra("String_2");
        // 经营业务
        service = intent.getStringExtra("String_3");
        // 营业执照
        license = intent.getStringExtra("String_4");
        // 公司地址
        address = intent.getStringExtra("String_5");
        // 公司电话
        tel = intent.getStringExtra("String_6");
        // 开户户名
        accountName = intent.getStringExtra("String_7");
        // String_8 and String_10 fill bankId and bankAccount, which are sent as bank_id and
        // bank_account.
        bankId = intent.getStringExtra("String_8");
        // 开户银行
        bank = intent.getStringExtra("String_9");
        bankAccount = intent.getStringExtra("String_10");
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name. It replaces
     * this screen with VerifyDataActivity and passes type "999".
     */
    public void onEventMainThread(PostMessgeRefreshBack event) {
        Intent intent = new Intent(FirmCertificationActivity_2.this,
                VerifyDataActivity.class);
        intent.putExtra("type", "999");
        startActivity(intent);
        finish();
    }

    @OnClick({R.id.rl_frim_commit_1, R.id.rl_frim_commit_2, R.id.btn_frim_commit, R.id.tv_changecar_protocol, R.id.ll_sex_boy, R.id.ll_sex_gril, R.id.rl_changecar_sure})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.rl_changecar_sure:
                // Marks the protocol as accepted. Nothing here unselects it, so after one tap this
                // check stays passed.
                iv_changecar_oval.setImageResource(R.drawable.icon_charge_checked);
                btnFrimCommit.setSelected(true);
                btnFrimCommit.setBackgroundResource(R.drawable.btn_bg_yellow);
                break;

            case R.id.tv_changecar_protocol:
                Intent agreeIntent = new Intent(FirmCertificationActivity_2.this, AgreeActivity.class);
                FirmCertificationActivity_2.this.startActivity(agreeIntent);
                break;

            case R.id.ll_sex_boy:
                ivSexGril.setImageResource(R.drawable.icon_radio_normal);
                ivSexBoy.setImageResource(R.drawable.icon_charge_checked);
                sex = 1;
                break;

            case R.id.ll_sex_gril:
                ivSexGril.setImageResource(R.drawable.icon_charge_checked);
                ivSexBoy.setImageResource(R.drawable.icon_radio_normal);
                sex = 2;
                break;

            // Example: tapping the first slot sets codes 6 and 66, so choosing the camera starts a
            // capture with request 6, and its result lands in iv_certfication_1.
            case R.id.rl_frim_commit_1:
                cameraRequestCode = 6;
                albumRequestCode = 66;
                // 为这个view注册上下文菜单
                registerForContextMenu(view);
                // 打开上下文菜单
                view.showContextMenu();
                break;
            case R.id.rl_frim_commit_2:
                cameraRequestCode = 7;
                albumRequestCode = 77;
                // 为这个view注册上下文菜单
                registerForContextMenu(view);
                // 打开上下文菜单
                view.showContextMenu();
                break;
            case R.id.btn_frim_commit:
                // commit runs only when every check passes. Otherwise checkout shows the toast for
                // the first check that failed.
                if (checkout()) {
                    commit();
                }
                break;
        }
    }

    /**
     * 校验
     *
     * @return
     */
    private boolean checkout() {
        // Checks run in order and stop at the first failure: empty name, empty ID number, ID
        // number rejected by ToolUtils.isCard, either photo missing, protocol not accepted. For
        // example, with both text fields valid but only the first photo chosen, the fourth toast
        // shows and the method returns false.
        boolean isAllow = false;
        if ("".equals(etFrimName.getText().toString().trim())) {
            Toast.makeText(FirmCertificationActivity_2.this, "请填写真实姓名", Toast.LENGTH_SHORT).show();
        } else if ("".equals(etFrimUsercode.getText().toString().trim())) {
            Toast.makeText(FirmCertificationActivity_2.this, "请填写身份证号", Toast.LENGTH_SHORT).show();
        } else if (!ToolUtils.isCard(etFrimUsercode.getText().toString().trim())) {
            Toast.makeText(FirmCertificationActivity_2.this, "请填写正确的身份证号", Toast.LENGTH_SHORT).show();
        } else if (!image1Selected || !image2Selected) {
            Toast.makeText(FirmCertificationActivity_2.this, "请上传身份证照片", Toast.LENGTH_SHORT).show();
        } else if (!btnFrimCommit.isSelected()) {
            Toast.makeText(FirmCertificationActivity_2.this, "请阅读并同意协议", Toast.LENGTH_SHORT).show();
        } else {
            isAllow = true;
        }
        return isAllow;
    }


    /**
     * 提交企业及个人认证信息
     */

    public void commit() {
        // Both callbacks close this progress dialog, so every finished request dismisses it,
        // whether it succeeded or failed.
        showDialog();
        RequestParams params = new RequestParams();
        // Session fields come from the LocalParameter singleton. device_type and client_type are
        // fixed at "1".
        params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("token", LocalParameter.getInstance().getToken());
        params.addBodyParameter("city_code", LocalParameter.getInstance().getAdCode());

        // 企业认证信息

        params.addBodyParameter("name", name);
        params.addBodyParameter("short_name", shortName);
        params.addBodyParameter("service", service);
        params.addBodyParameter("license", license);
        // new File throws NullPointerException for a null path, and this catch absorbs it. A
        // missing image extra therefore leaves license_img out of the request rather than stopping
        // the request.
        try {
            File file = new File(licenseImagePath);
            params.addBodyParameter("license_img", file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            File file = new File(imagePath);
            params.addBodyParameter("img", file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.addBodyParameter("address", address);
        params.addBodyParameter("tel", tel);
        params.addBodyParameter("account_name", accountName);
        params.addBodyParameter("bank_id", bankId);
        params.addBodyParameter("bank", bank);
        params.addBodyParameter("bank_account", bankAccount);

        // 个人信息
        params.addBodyParameter("own", etFrimName.getText().toString().trim());
        params.addBodyParameter("sex", sex + "");
        params.addBodyParameter("card", etFrimUsercode.getText().toString().trim());
        try {
            // The path comes from the tag that saveAndUpdateUI set. checkout has already required
            // both photos, and each flag is set only after its tag.
            File file = new File(iv_certfication_1.getTag().toString());
            params.addBodyParameter("own_card_img_1", file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            File file = new File(iv_certfication_2.getTag().toString());
            params.addBodyParameter("own_card_img_2", file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.GRAB_CONPANY, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        stopDialog();
                        JSONObject returnObj;
                        try {
                            // The reply is parsed as JSON with a status object. Code "10008" shows
                            // the AppealDialog, any other code shows status.msg in a toast, and a
                            // parsing failure only prints the stack trace.
                            returnObj = new JSONObject(responseInfo.result);
                            String code = returnObj.getJSONObject("status")
                                    .getString("code");
                            if ("10008".equals(code)) {
                                AppealDialog appealDialog = new AppealDialog(
                                        FirmCertificationActivity_2.this, "信息提交成功");
                                appealDialog.show();
                            } else {
                                Toast.makeText(FirmCertificationActivity_2.this,
                                        returnObj.getJSONObject("status")
                                                .getString("msg"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        // On failure only the dialog is closed: no message is shown, and the form
                        // stays as it was filled.
                        stopDialog();
                    }
                });

    }

    /**
     * 选择图片来源的上下文菜单
     *
     * @param menu
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {

        // onContextItemSelected switches on item ids 1 and 2: camera is 1 and album is 2.
        menu.add(0, 1, 0, "相机");
        menu.add(0, 2, 0, "相册");

    }

    /**
     * 根据id来响应点击事件
     *
     * @param item
     * @return
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The request codes set by the last tapped slot decide which ImageView the result fills.
        switch (item.getItemId()) {
            case 1:
                getImageFromCamera(cameraRequestCode);
                break;
            case 2:
                getImageFromAlbum(albumRequestCode);
                break;
        }
        // Returns true for every item, so the selection is always treated as consumed.
        return true;
    }


    /**
     * 从相机获取图片
     */
    protected void getImageFromCamera(int request) {
        /*
         * 创建意图,调用手机照相机
		 */
        String status = Environment.getExternalStorageState();
        // 判断是否存在sd卡
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            // A timestamped name keeps each capture in its own file. The Uri passed as
            // EXTRA_OUTPUT tells the camera app to write the full photo there instead of returning
            // it in the Intent.
            tempFile = new File(PathConfig.TEMP_FILE_PATH + System.currentTimeMillis() + ".jpg");
            // 指定调用相机拍照后照片的存储路径
            Intent picIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            picIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            startActivityForResult(picIntent, request);
        } else {
            // Without external storage no capture starts, and tempFile keeps its previous value.
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
	 * 从相册选择图片，request 为回调时区分来源的请求码
	 */
	protected void getImageFromAlbum(int request) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");// 相片类型
		startActivityForResult(intent, request);
	}

	/**
	 * function:get photo by Uri
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the path under "tempFile", the key that onCreate reads back.
		super.onSaveInstanceState(outState);
		if (tempFile != null) {
			outState.putString("tempFile", tempFile.getAbsolutePath());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent myData) {
		// resultCode is not read. Camera branches decide by whether tempFile has bytes, and album
		// branches by non-null data. Any exception is swallowed; the slot flag stays unchanged
		// because it is set only after the image is shown.
		try {
			// 调用相机调用成功,照片结果也有了
			if (requestCode == 6) {
				// length() is 0 for a missing or empty file, so this slot is filled only when the
				// camera wrote data to tempFile.
				if (tempFile != null && tempFile.length() > 0) {
					Bitmap bmap = ToolUtils.getSmallBitmap(tempFile.getAbsolutePath());
					saveAndUpdateUI(bmap, iv_certfication_1);
					image1Selected = true;
				}
			} else if (requestCode == 66) {
				if (myData != null) {

					Uri originalUri = myData.getData(); // 获得图片的uri
					String[] proj = { MediaStore.Images.Media.DATA };
					// Resolves the picked Uri to a file path through the MediaStore DATA column.
					// moveToFirst positions the cursor on the first row before it is read.
					Cursor cursor = managedQuery(originalUri, proj, null, null,
							null);
					// 获得图片路径所在列的索引
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// 将光标移至开头 ，这个很重要，不小心很容易引起越界
					cursor.moveToFirst();
					// 最后根据索引值获取图片路径
					String path = cursor.getString(column_index);

					// Display and upload both use the bitmap returned by ToolUtils.getSmallBitmap
					// and the new path that saveAndUpdateUI hands to saveBitmap2file, not the
					// picked file itself.
					Bitmap bmap = ToolUtils.getSmallBitmap(path);
					saveAndUpdateUI(bmap, iv_certfication_1);
					image1Selected = true;
				}
			} else if (requestCode == 7) {
				// 调用相机调用成功,照片结果也有了
				if (tempFile != null && tempFile.length() > 0) {
					// Works like request 6, but fills the second slot.
					Bitmap bmap = ToolUtils.getSmallBitmap(tempFile.getAbsolutePath());
					saveAndUpdateUI(bmap, iv_certfication_2);
					image2Selected = true;
				}
			} else if (requestCode == 77) {
				if (myData != null) {

					Uri originalUri = myData.getData(); // 获得图片的uri
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(originalUri, proj, null, null,
							null);
					// 获得图片路径所在列的索引
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// 将光标移至开头 ，这个很重要，不小心很容易引起越界
					cursor.moveToFirst();
					// 最后根据索引值获取图片路径
					String path = cursor.getString(column_index);

					Bitmap bmap = ToolUtils.getSmallBitmap(path);
					saveAndUpdateUI(bmap, iv_certfication_2);
					image2Selected = true;
				}
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Passes the bitmap to ToolUtils.saveBitmap2file with a new timestamped path under
	 * SAVE_FILE_PATH, shows the bitmap, and stores that path in the view's tag. The tag is the
	 * only link between the displayed image and the file that commit uploads.
	 */
	private void saveAndUpdateUI(Bitmap photo, ImageView ivImgQuhuo) {
		String path = PathConfig.SAVE_FILE_PATH + System.currentTimeMillis() + ".jpg";
		ToolUtils.saveBitmap2file(photo, path);// 保存文件到本地
		// 背景设为透明
		ivImgQuhuo.setBackgroundColor(Color.parseColor("#00000000"));
		ivImgQuhuo.setImageBitmap(photo);// 显示
		// The tag must stay a path string, because commit rebuilds the File from
		// getTag().toString().
		ivImgQuhuo.setTag(path);// 图片路径
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so the finished activity no longer receives
		// events.
		EventBus.getDefault().unregister(this);
	}
}
