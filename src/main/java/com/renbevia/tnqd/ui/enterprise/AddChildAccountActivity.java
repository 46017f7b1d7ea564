/*
 * A form screen that creates a child account under the logged-in user. onCreate binds the views,
 * shows the admin-flag row unless the login type is ZHUAN_ADMIN or FIRM_ADMIN, and fires two POST
 * requests. These requests fill parallel name and id lists for car types and service categories.
 * Tapping a selector row opens a drop-down PopupWindow over one of those name lists, and picking
 * an entry stores the matching id in carPossion or servicePossion. A service id of "999" reveals
 * the car-type row. The commit button posts the text fields, both ids and the is_admin flag; on
 * code "10008" it posts AuditChildUserBack on EventBus and clears the text inputs.
 */
package com.renbevia.tnqd.ui.enterprise;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.renbevia.tnqd.bean.ServiceTypeBean;
import com.renbevia.tnqd.eventbus.AuditChildUserBack;
import com.renbevia.tnqd.ui.TnBaseActivity;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加子账号
 */
public class AddChildAccountActivity extends TnBaseActivity {
	@BindView(R.id.et_appendchild_name)
	EditText etAppendchildName;
	@BindView(R.id.tv_appendchild_car)
	TextView tvAppendchildCar;
	@BindView(R.id.rlayout_appendchild_visible)
	RelativeLayout rlayoutAppendchildVisible;//弹出另一车辆可显示列表
	@BindView(R.id.rlayout_appendchild_visible_service)
	RelativeLayout rlayout_appendchild_visible_service;//弹出另一服务类别可显示列表
	@BindView(R.id.et_apendchild_phone)
	EditText etApendchildPhone;
	@BindView(R.id.et_appendchild_password)
	EditText etAppendchildPassword;
	@BindView(R.id.btn_appendchild_commit)
	Button btnAppendchildCommit;//添加子服务人员
	@BindView(R.id.tv_appendchild_service)
	TextView tvAppendchildService;//服务类别
	@BindView(R.id.iv_appendchild_seletor_car)
	ImageView ivAppendchildSeletorCar;//指示箭头
	@BindView(R.id.ll_setting_admin)
	LinearLayout ll_setting_admin;
	@BindView(R.id.iv_admin)
	ImageView iv_admin;       //用户是否是管理员
	/**
	 * Starts as "2" and is toggled to "1" and back by the admin row; addChild sends its current
	 * value as is_admin.
	 */
	private String is_admin = "2";  //2不是管理员   1  是管理员

	/**
	 * Both selectors share po and popListView, and each tap on a selector row creates new
	 * instances that overwrite the previous ones.
	 */
	private PopupWindow po;//弹出框
	private ListView popListView;//弹出框listview
	/**
	 * serviceList and serviceIdList are parallel: index i of one is the name for index i of the
	 * other, and a picked list position indexes both.
	 */
	private ArrayList<String> serviceList;//服务类别名
	private ArrayList<String> serviceIdList;//服务类别id
	private ArrayList<ServiceTypeBean> services;

	/**
	 * carName and carID are parallel in the same way and are filled only by the getCarType
	 * callback.
	 */
	private ArrayList<String> carName;//车辆类型名
	private ArrayList<String> carID;//车辆类型id
	private String[] carTypes;//车辆类型
	/**
	 * Read once in onCreate from LocalParameter; a value of "999" stops the service selector from
	 * opening.
	 */
	private String carType;//cartype id
	private int loginType;
	/**
	 * Null until the user picks a car type, because getCarType fills its lists without making a
	 * default selection.
	 */
	private String carPossion;//选中车辆类型id
	/**
	 * Set to the first service id when the service list loads, then replaced by each pick from the
	 * service popup.
	 */
	private String servicePossion;//选中服务类别id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_append_child);
		ButterKnife.bind(this);
		setTitle("添加子账号");
		initBackBtn();
		// The lists are created before the requests go out, because the network callbacks append
		// to them.
		serviceList = new ArrayList<>();
		serviceIdList = new ArrayList<>();
		carName = new ArrayList<>();
		carID = new ArrayList<>();
		loginType = LocalParameter.getInstance().getLoginUserType();
		carType = LocalParameter.getInstance().getCarType();
		// The admin-flag row is hidden for these two login types and shown for every other type.
		if (loginType == UserType.ZHUAN_ADMIN || loginType == UserType.FIRM_ADMIN) {
			ll_setting_admin.setVisibility(View.GONE);
		} else {
			//不是子账号是管理员  则可以设置子账号是 管理员权限 还是  普通账号权限
			ll_setting_admin.setVisibility(View.VISIBLE);
		}
		// The two requests run concurrently, so their responses can arrive in either order; only
		// getServiceType shows the loading dialog.
		getCarType();
		getServiceType();
	}

	/**
	 * 获取服务类别
	 */
	private void getServiceType() {
		// Both callbacks call stopDialog, so the dialog closes on success and on failure.
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("token", LocalParameter.getInstance().getToken());
		params.addBodyParameter("client_type", "1");
		params.addBodyParameter("device_type", "1");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.GET_SERVICE, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				stopDialog();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String code = json.getJSONObject("status").getString("code");
					// On code "10008", each element of data.msg contributes a name and an id,
					// appended in the same order so that the two lists stay index-aligned.
					if ("10008".equals(code)) {
						JSONArray array = json.getJSONObject("data").getJSONArray("msg");
						for (int x = 0; x < array.length(); x++) {
							JSONObject jsonBean = (JSONObject) array.get(x);
							serviceList.add(jsonBean.getString("name"));
							serviceIdList.add(jsonBean.getString("id"));
						}
						// Preselects the first entry. For example, if data.msg is
						// [{id:"999",name:"A"},{id:"3",name:"B"}], the row shows "A",
						// servicePossion becomes "999", and the car row is made visible.
						if (!serviceList.isEmpty()) {
							tvAppendchildService.setText(serviceList.get(0));
							servicePossion = serviceIdList.get(0);
							//服务类别id为999时车辆类型才是可选的
							if ("999".equals(serviceIdList.get(0))) {
								rlayoutAppendchildVisible.setVisibility(View.VISIBLE);
							} else {
								rlayoutAppendchildVisible.setVisibility(View.GONE);
							}
						}
					} else {
						// Any other code shows the server's status.msg as a toast.
						Toast.makeText(AddChildAccountActivity.this, json.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A missing key or malformed body ends up here; the dialog is already closed
					// because stopDialog ran first.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				stopDialog();
				Toast.makeText(AddChildAccountActivity.this, "网络请求失败，请重试！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 获取车辆类型
	 */
	private void getCarType() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("token", LocalParameter.getInstance().getToken());
		params.addBodyParameter("client_type", "1");
		params.addBodyParameter("device_type", "1");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.CHILD_GETCAR, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String code = json.getJSONObject("status").getString("code");
					// Same response shape as the service request, but no entry is preselected
					// here.
					if ("10008".equals(code)) {
						JSONArray jsonArray = json.getJSONObject("data").getJSONArray("msg");
						for (int x = 0; x < jsonArray.length(); x++) {
							JSONObject jsonBean = (JSONObject) jsonArray.get(x);
							carName.add(jsonBean.getString("name"));
							carID.add(jsonBean.getString("id"));
						}
					} else {
						Toast.makeText(AddChildAccountActivity.this, json.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				Toast.makeText(AddChildAccountActivity.this, "网络请求失败，请重试！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@OnClick({R.id.rlayout_appendchild_visible, R.id.btn_appendchild_commit, R.id.rlayout_appendchild_visible_service, R.id.ll_setting_admin})
	public void onClick(View view) {
		// All four bound views route here, and the view id chooses the action.
		switch (view.getId()) {
			case R.id.rlayout_appendchild_visible_service://选择服务类别
				// The service popup opens only when the stored carType is not "999"; otherwise the
				// tap does nothing.
				if (!"999".equals(carType)) {
					popListView = new ListView(this);
					popListView.setVerticalScrollBarEnabled(false);
					RegisterCarSelectAdapter adapterService = new RegisterCarSelectAdapter(AddChildAccountActivity.this, serviceList);
					popListView.setAdapter(adapterService);
					po = new PopupWindow(this);
					po.setContentView(popListView);
					// Popup width is the text view's width plus ToolUtils.dip2px(this, 40), and it
					// drops down shifted left by ToolUtils.dip2px(this, 5).
					po.setWidth(tvAppendchildService.getWidth() + ToolUtils.dip2px(this, 40));
					po.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
					// Focusable lets the popup take focus while it is shown.
					po.setFocusable(true);
					po.showAsDropDown(tvAppendchildService, -ToolUtils.dip2px(this, 5), 0);
					popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The popup is dismissed and its references dropped before the pick is
							// applied; position indexes both parallel service lists.
							if (po != null && po.isShowing()) {
								po.dismiss();
								po = null;
								popListView = null;
							}
							tvAppendchildService.setText(serviceList.get(position));
							servicePossion = serviceIdList.get(position);
							//服务类别id为999时车辆类型才是可选的
							if ("999".equals(serviceIdList.get(position))) {
								rlayoutAppendchildVisible.setVisibility(View.VISIBLE);
							} else {
								rlayoutAppendchildVisible.setVisibility(View.GONE);
							}
						}
					});
				}
				break;
			case R.id.rlayout_appendchild_visible://选择车辆类型
				popListView = new ListView(this);
				popListView.setVerticalScrollBarEnabled(false);
				RegisterCarSelectAdapter adapter = new RegisterCarSelectAdapter(AddChildAccountActivity.this, carName);
				popListView.setAdapter(adapter);
				po = new PopupWindow(this);
				po.setContentView(popListView);
				po.setWidth(tvAppendchildCar.getWidth() + ToolUtils.dip2px(this, 40));
				po.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				po.setFocusable(true);
				po.showAsDropDown(tvAppendchildCar, -ToolUtils.dip2px(this, 5), 0);
				popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (po != null && po.isShowing()) {
							po.dismiss();
							po = null;
							popListView = null;
						}
						// The picked position maps to the car name for display and to the car id
						// for submission.
						tvAppendchildCar.setText(carName.get(position));
						carPossion = carID.get(position);
					}
				});
				break;
			case R.id.ll_setting_admin: //用户点击了选择子账号是否是管理员
					// A toggle: "1" becomes "2" with the normal icon, and any other value becomes
					// "1" with the selected icon.
					if ("1".equals(is_admin)){
						is_admin = "2";
						iv_admin.setImageResource(R.drawable.icon_radio_normal);
					}else{
						is_admin = "1";
						iv_admin.setImageResource(R.drawable.icon_radio_selected);
					}
				break;
			case R.id.btn_appendchild_commit://添加子服务人员
				addChild();
				break;
		}
	}

	/**
	 * 添加子服务人员接口
	 */
	private void addChild() {
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("token", LocalParameter.getInstance().getToken());
		params.addBodyParameter("client_type", "1");
		params.addBodyParameter("device_type", "1");
		// Each text field is sent trimmed, so a field holding only spaces is sent as an empty
		// string.
		params.addBodyParameter("phone", etApendchildPhone.getText().toString().trim());
		params.addBodyParameter("realname", etAppendchildName.getText().toString().trim());
		params.addBodyParameter("password", etAppendchildPassword.getText().toString().trim());
		// The last selected ids are sent as they stand, and car_id is included even while the car
		// row is hidden.
		params.addBodyParameter("service", servicePossion);
		params.addBodyParameter("car_id", carPossion);
		params.addBodyParameter("is_admin", is_admin);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.ADD_CHILD, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				stopDialog();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String code = json.getJSONObject("status").getString("code");
					if ("10008".equals(code)) {
						// Notifies any EventBus subscriber of AuditChildUserBack before showing
						// the server's data.msg.
						EventBus.getDefault().post(new AuditChildUserBack());
						Toast.makeText(AddChildAccountActivity.this, json.getJSONObject("data").getString("msg"), Toast.LENGTH_SHORT).show();
						// Only the text inputs are cleared; the selected service, the selected car
						// and is_admin carry over to the next submission.
						etApendchildPhone.setText("");
						etAppendchildName.setText("");
						etAppendchildPassword.setText("");
					} else {
						// Any other code shows the server's status.msg as a toast.
						Toast.makeText(AddChildAccountActivity.this, json.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				stopDialog();
				Toast.makeText(AddChildAccountActivity.this, "网络请求失败，请重试！", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
