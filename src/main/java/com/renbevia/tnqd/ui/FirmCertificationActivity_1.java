/*
 * First step of a company certification form: collects company, service, contact and bank details
 * plus two photos, checks them, and passes everything as string extras to
 * FirmCertificationActivity_2. The service type arrives as an EventBus event after the dialog that
 * onClick opens, and the bank comes from a popup list that sets bankPosition. Each photo area sets
 * a pair of request codes and opens a context menu. The chosen camera or album result returns to
 * onActivityResult, which shrinks and saves the image, shows it, and stores its path as the
 * ImageView tag. ima_1 and ima_2 record that each photo is present, and checkoutMessage requires
 * both before moving to the next step.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.adapter.RegisterCarSelectAdapter;
import com.renbevia.tnqd.dialog.FrimRegisterCarDialog;
import com.renbevia.tnqd.eventbus.CarServiceSelectorBack;
import com.renbevia.tnqd.util.PathConfig;
import com.renbevia.tnqd.util.ToolUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

public class FirmCertificationActivity_1 extends TnBaseActivity {

    @BindView(R.id.btn_frim_next)
    Button btn_frim_next;
    @BindView(R.id.et_frim_allname)
    EditText etFrimAllname;
    @BindView(R.id.et_frim_short)
    EditText etFrimShort;
    @BindView(R.id.tv_frim_select_service)
    TextView tvFrimSelectService;
    @BindView(R.id.et_frim_number)
    EditText etFrimNumber;
    @BindView(R.id.et_frim_address)
    EditText etFrimAddress;
    @BindView(R.id.et_frim_phone)
    EditText et_frim_phone;
    @BindView(R.id.et_frim_bank_openname)
    EditText etFrimBankOpenname;
    @BindView(R.id.tv_frim_bank)
    TextView tvFrimBank;
    @BindView(R.id.et_frim_branchbank)
    EditText etFrimBranchbank;
    @BindView(R.id.et_frim_moneynumber)
    EditText etFrimMoneynumber;
    @BindView(R.id.rl_frim_commit_charter)
    RelativeLayout rlFrimCommitCharter;
    @BindView(R.id.rl_frim_commit_store)
    RelativeLayout rlFrimCommitStore;
    @BindView(R.id.iv_certfication_1)
    ImageView iv_certfication_1;
    @BindView(R.id.iv_certfication_2)
    ImageView iv_certfication_2;

    /**
     * Request codes for the photo currently being chosen. onClick sets 6/66 for the first photo
     * and 7/77 for the second before the context menu opens, and onContextItemSelected passes them
     * on.
     */
    private int cameraRequestCode = 6;
    private int albumRequestCode = 66;
    ListView popListView;
    /**
     * Camera output file; its path is saved in instance state, so a result that arrives after the
     * activity was recreated can still be read.
     */
    private File tempFile;
    
    /**
     * Set only in onActivityResult, after an image for the first or second ImageView has been
     * shown; checkoutMessage blocks the next step until both are true.
     */
    private boolean ima_1 = false;
    private boolean ima_2 = false;
    private ArrayList<String> banks; //银行卡类型

    private PopupWindow popupWindow; // 弹出框

    /**
     * Index in banks plus 2, set by the bank popup; the default 2 is the same value the first
     * entry gives, so an untouched picker sends "2".
     */
    private int bankPosition = 2;
    /**
     * Comma-joined service ids from the last CarServiceSelectorBack event, or "55" alone; stays
     * empty until an event arrives.
     */
    private String userService = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target before any result is delivered, because onActivityResult
        // reads tempFile even when the activity was recreated while the camera app was running.
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        setContentView(R.layout.activity_firm_certification);
        // Binding must follow setContentView so the views exist; the text listener below uses the
        // bound fields.
        ButterKnife.bind(this);
        setTitle("企业信息认证");
        initBackBtn();
        // Registering here lets onEventMainThread receive the service selection; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        getBnaks();


        etFrimAllname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies every edit of the full name into etFrimBankOpenname, overwriting whatever
                // was typed there; edits made there directly last until the full name changes
                // again.
                etFrimBankOpenname.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Builds the fixed list shown by the bank popup; its order defines bankPosition, so reordering
     * entries changes the number sent to the next step.
     */
    private void getBnaks() {
        banks = new ArrayList<>();
        banks.add("中国工商银行");
        banks.add("中国建设银行");
        banks.add("中国农业银行");
        banks.add("中国银行");
        banks.add("招商银行");
        banks.add("交通银行");
        banks.add("兴业银行");
        banks.add("浦发银行");
        banks.add("华夏银行");
        banks.add("中国光大银行");
        banks.add("中国民生银行");
        banks.add("广东发展银行");
        banks.add("中国邮政储蓄");
        banks.add("平安银行");
    }


    @OnClick({R.id.btn_frim_next, R.id.tv_frim_select_service, R.id.rl_frim_commit_charter, R.id.rl_frim_commit_store, R.id.tv_frim_bank})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_frim_select_service://选择服务
                FrimRegisterCarDialog frim = new FrimRegisterCarDialog(this);
                frim.show();

                break;
            case R.id.tv_frim_bank://选择银行
                popListView = new ListView(this);

                popListView.setVerticalScrollBarEnabled(false);//隐藏滚动条
                RegisterCarSelectAdapter adapter = new RegisterCarSelectAdapter(this, banks);
                popListView.setAdapter(adapter);
                // The popup is created once and reused; its width copies the bank field's current
                // width so the list lines up under it.
                if (popupWindow == null && banks.size() > 0) {
                    popupWindow = new PopupWindow(this);
                    popupWindow.setContentView(popListView);
                    popupWindow.setWidth(tvFrimBank.getWidth());
                    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//创建自适应高度
                    popupWindow.setFocusable(true);
                }
                // Shifted 5 dp to the left of the bank field, converted to pixels by
                // ToolUtils.dip2px.
                popupWindow.showAsDropDown(tvFrimBank, -ToolUtils.dip2px(this, 5),0);
                popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        tvFrimBank.setText(banks.get(position));
                       // Worked example: choosing the fourth entry (position 3) stores 5, which
                       // the next button sends as the string "5".
                       bankPosition = position+2;
                    }
                });

                break;
            case R.id.rl_frim_commit_charter://营业执照
                // Selects the first-photo codes; onActivityResult routes 6 and 66 to
                // iv_certfication_1.
                cameraRequestCode = 6;
                albumRequestCode = 66;
                // registerForContextMenu makes the activity the view's context-menu source, so
                // showContextMenu builds the camera/album menu from onCreateContextMenu.
                registerForContextMenu(view);
                view.showContextMenu();
                break;
            case R.id.rl_frim_commit_store://门店照片
                cameraRequestCode = 7;
                albumRequestCode = 77;
                registerForContextMenu(view);
                view.showContextMenu();
                break;
            case R.id.btn_frim_next://下一步
                // The image tags can be read without a null check here because ima_1 and ima_2
                // become true only after saveAndUpdateUI has set them.
                if (checkoutMessage() ) {
                    Intent intent = new Intent(this, FirmCertificationActivity_2.class);
                    intent.putExtra("image_1", iv_certfication_1.getTag().toString());
                    intent.putExtra("image_2", iv_certfication_2.getTag().toString());
                    intent.putExtra("String_1", etFrimAllname.getText().toString());
                    intent.putExtra("String_2", etFrimShort.getText().toString());
                    intent.putExtra("String_3", userService);
                    intent.putExtra("String_4", etFrimNumber.getText().toString());
                    intent.putExtra("String_5", etFrimAddress.getText().toString());
                    intent.putExtra("String_6", et_frim_phone.getText().toString());
                    intent.putExtra("String_7", etFrimBankOpenname.getText().toString());
                    // Sent as text, so bankPosition 2 becomes "2".
                    intent.putExtra("String_8", "" + (bankPosition));
                    intent.putExtra("String_9", etFrimBranchbank.getText().toString());
                    intent.putExtra("String_10", etFrimMoneynumber.getText().toString());

                    startActivity(intent);
                }


                break;
        }

    }


    /**
     * Runs on the main thread for each posted CarServiceSelectorBack and builds the display names
     * and ids as comma-separated strings. Both loops run over the id count and place commas by the
     * name count; with ids [3,8] and names [x,y] the results are "x,y" and "3,8".
     */
    public void onEventMainThread(CarServiceSelectorBack back) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < back.getServiceIds().size(); i++) {
            if (i < back.getServices().size() - 1) {
                sb.append(back.getServices().get(i) + ",");

            } else {
                sb.append(back.getServices().get(i));
            }
        }
        StringBuilder selectorID = new StringBuilder();
        for (int i = 0; i < back.getServiceIds().size(); i++) {
            if (i < back.getServices().size() - 1) {
                selectorID.append(back.getServiceIds().get(i) + ",");
            } else {
                selectorID.append(back.getServiceIds().get(i));
            }

        }
        // contains is a substring test on the joined ids, so a list such as "12,55" replaces the
        // whole selection with "55" and a fixed label instead of the names.
        if (selectorID.toString().contains("55")) {//零担
            userService = "55";
            tvFrimSelectService.setText("零担专线");
        } else {
            userService = selectorID.toString();
            tvFrimSelectService.setText(sb.toString());
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, 1, 0, "相机");
        menu.add(0, 2, 0, "相册");
    }

    /**
     * Checks the fields in a fixed order and shows a toast only for the first failure; text that
     * is only whitespace counts as empty.
     */
    public boolean checkoutMessage() {
        boolean result = false;
        if ("".equals(etFrimAllname.getText().toString().trim())) {
            Toast.makeText(FirmCertificationActivity_1.this, "请填写企业全名", Toast.LENGTH_SHORT).show();
        } else if ("".equals(etFrimShort.getText().toString().trim())) {
            Toast.makeText(FirmCertificationActivity_1.this, "请填写企业简称", Toast.LENGTH_SHORT).show();
        } else if ("".equals(tvFrimSelectService.getText().toString().trim())) {
            Toast.makeText(FirmCertificationActivity_1.this, "请填写服务类型", Toast.LENGTH_SHORT).show();
        } else if ("".equals(etFrimNumber.getText().toString().trim())) {
            Toast.makeText(FirmCertificationActivity_1.this, "请填写营业执照注册号", Toast.LENGTH_SHORT).show();
        } else if ("".equals(etFrimAddress.getText().toString().trim())) {
            Toast.makeText(FirmCertificationActivity_1.this, "请填写企业地址", Toast.LENGTH_SHORT).show();
        } else if ("".equals(et_frim_phone.getText().toString().trim())) {
            Toast.makeText(FirmCertificationActivity_1.this, "请填写企业联系电话", Toast.LENGTH_SHORT).show();
        } else if ("".equals(etFrimBranchbank.getText().toString().trim())) {
            Toast.makeText(FirmCertificationActivity_1.this, "请填写开户支行", Toast.LENGTH_SHORT).show();
        } else if ("".equals(etFrimMoneynumber.getText().toString().trim())) {
            Toast.makeText(FirmCertificationActivity_1.this, "请填写结算账号", Toast.LENGTH_SHORT).show();
        } else if (!ima_1) {
            Toast.makeText(FirmCertificationActivity_1.this, "请上传营业执照", Toast.LENGTH_SHORT).show();
        } else if (!ima_2) {
            Toast.makeText(FirmCertificationActivity_1.this, "请上传门店照片", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }

        return result;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item ids match those added in onCreateContextMenu; the request codes are the ones set by
        // the last photo tap.
        switch (item.getItemId()) {
            case 1:
                getImageFromCamera(cameraRequestCode);
                break;
            case 2:
                getImageFromAlbum(albumRequestCode);
                break;

        }
        return true;
    }

    /**
     * 请求相机
     *
     * @param cameraRequestCode
     */
    protected void getImageFromCamera(int cameraRequestCode) {
        // The camera writes to external storage, so the request is made only when storage is
        // mounted; otherwise a toast is shown and no result comes back.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            // A timestamped name gives each shot its own file; tempFile is replaced each time, so
            // only the latest camera request can be read back.
            tempFile = new File(PathConfig.TEMP_FILE_PATH + System.currentTimeMillis() + ".jpg");
            // 将拍照所得的相片保存到临时文件
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            startActivityForResult(cameraIntent, cameraRequestCode);
        } else {
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 请求相册
     *
     * @param albumRequestCode
     */
    protected void getImageFromAlbum(int albumRequestCode) {
        // The album result carries a content Uri in data, which onActivityResult resolves to a
        // file path.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, albumRequestCode);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            // Pairs with the restore in onCreate.
            outState.putString("tempFile", tempFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes by the request codes set in onClick. A camera result counts when tempFile has
        // data; an album result counts when data is non-null. Any exception during the query or
        // decoding is caught, leaving the photo flag unchanged.
        try {
            if (requestCode == 6) {
                if (tempFile != null && tempFile.length() > 0) {
                    Bitmap bmap = ToolUtils.getSmallBitmap(tempFile.getAbsolutePath());
                    saveAndUpdateUI(bmap, iv_certfication_1);
                    ima_1 = true;
                }
            } else if (requestCode == 66) {
                if(data!=null){
                    Uri originalUri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // Reads the file path from the media DATA column of the first row; the
                    // activity manages this cursor.
                    Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String path = cursor.getString(column_index);
                    Bitmap bmap = ToolUtils.getSmallBitmap(path);
                    saveAndUpdateUI(bmap, iv_certfication_1);
                    ima_1 = true;
                }


            } else if (requestCode == 7) {
                if (tempFile != null && tempFile.length() > 0) {
                    Bitmap bmap = ToolUtils.getSmallBitmap(tempFile.getAbsolutePath());
                    saveAndUpdateUI(bmap, iv_certfication_2);
                    ima_2 = true;
                }
            } else if (requestCode == 77) {
                if(data!=null) {
                    Uri originalUri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String path = cursor.getString(column_index);
                    Bitmap bmap = ToolUtils.getSmallBitmap(path);
                    saveAndUpdateUI(bmap, iv_certfication_2);
                    ima_2 = true;
                }

            }
        } catch (Exception ex) {
        }

    }

    /**
     * Writes the bitmap to a new timestamped file under SAVE_FILE_PATH and stores that path as the
     * view's tag, which the next button sends as image_1 or image_2. The view's background is set
     * to transparent before the image is shown.
     */
    private void saveAndUpdateUI(Bitmap photo, ImageView ivImgQuhuo) {
        String path = PathConfig.SAVE_FILE_PATH + System.currentTimeMillis() + ".jpg";
        ToolUtils.saveBitmap2file(photo, path);
        ivImgQuhuo.setBackgroundColor(Color.parseColor("#00000000"));
        ivImgQuhuo.setImageBitmap(photo);
        ivImgQuhuo.setTag(path);
    }





    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);

    }
}
