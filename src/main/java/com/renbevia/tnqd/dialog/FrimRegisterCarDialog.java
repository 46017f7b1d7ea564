package com.renbevia.tnqd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.eventbus.CarServiceSelectorBack;
import com.renbevia.tnqd.ui.LoginActivity;
import com.renbevia.tnqd.util.LocalParameter;
import com.renbevia.tnqd.util.PathConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 企业选择业务服务类型(可多选)
 */
public class FrimRegisterCarDialog extends Dialog {

	private Context context;
	private ArrayList<String> serviceNames = new ArrayList<String>();
	private ArrayList<String> serviceIds = new ArrayList<String>();
	private ArrayList<Boolean> checked = new ArrayList<Boolean>();
	private ServiceAdapter adapter;

	public FrimRegisterCarDialog(Context context) {
		super(context, R.style.NoTitleDialog);
		this.context = context;
		setContentView(R.layout.dialog_frim_register_car);
		setCanceledOnTouchOutside(false);
		ListView mListView = (ListView) findViewById(R.id.lv_list_view);
		Button btn_ok = (Button) findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) findViewById(R.id.btn_cancle);
		adapter = new ServiceAdapter();
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				checked.set(position, !checked.get(position));
				adapter.notifyDataSetChanged();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinkedList<String> names = new LinkedList<String>();
				LinkedList<String> ids = new LinkedList<String>();
				for (int i = 0; i < checked.size(); i++) {
					if (checked.get(i)) {
						names.add(serviceNames.get(i));
						ids.add(serviceIds.get(i));
					}
				}
				if (ids.isEmpty()) {
					Toast.makeText(FrimRegisterCarDialog.this.context, "请选择服务类型", Toast.LENGTH_SHORT).show();
					return;
				}
				EventBus.getDefault().post(new CarServiceSelectorBack(names, ids));
				dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		getService();
	}

	/**
	 * 获取服务类型(父类型)
	 */
	private void getService() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("token", LocalParameter.getInstance().getToken());
		params.addBodyParameter("client_type", "1");
		params.addBodyParameter("device_type", "1");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.PARENT_SERVICE, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject obj = JSON.parseObject(responseInfo.result);
					if (obj.getJSONObject("status").getIntValue("code") == 10008) {
						JSONArray array = obj.getJSONObject("data").getJSONArray("msg");
						serviceNames.clear();
						serviceIds.clear();
						checked.clear();
						for (int i = 0; i < array.size(); i++) {
							JSONObject jsonBean = array.getJSONObject(i);
							serviceNames.add(jsonBean.getString("name"));
							serviceIds.add(jsonBean.getString("id"));
							checked.add(false);
						}
						adapter.notifyDataSetChanged();
					} else if (obj.getJSONObject("status").getIntValue("code") == 10001) {
						Toast.makeText(context, "请重新登陆", Toast.LENGTH_SHORT).show();
						dismiss();
						App.getInstance().AppExit();
						Intent i = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						App.getInstance().getApplicationContext().startActivity(i);
					} else {
						Toast.makeText(context, obj.getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, "获取数据失败,请检查你的网络", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private class ServiceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return serviceNames.size();
		}

		@Override
		public Object getItem(int position) {
			return serviceNames.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_frim_service, null);
			}
			TextView tv_item_service = (TextView) convertView.findViewById(R.id.tv_item_service);
			ImageView iv_item_service_check = (ImageView) convertView.findViewById(R.id.iv_item_service_check);
			tv_item_service.setText(serviceNames.get(position));
			if (checked.get(position)) {
				iv_item_service_check.setImageResource(R.drawable.icon_charge_checked);
			} else {
				iv_item_service_check.setImageResource(R.drawable.icon_radio_normal);
			}
			return convertView;
		}
	}
}
