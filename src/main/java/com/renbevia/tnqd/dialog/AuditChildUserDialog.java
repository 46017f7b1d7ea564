package com.renbevia.tnqd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.eventbus.AuditChildUserBack;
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

/**
 * 审核车队成员 is_pass: 1通过 3不通过
 */
public class AuditChildUserDialog extends Dialog {

	private Context context;
	private String id;

	/**
	 * @param pending true:待审核(通过/不通过) false:未通过(重新通过)
	 */
	public AuditChildUserDialog(Context context, String userName, boolean pending, String id) {
		super(context, R.style.NoTitleDialog);
		this.context = context;
		this.id = id;
		setContentView(R.layout.dialog_audit_child_user);
		setCanceledOnTouchOutside(false);
		TextView tv_audit_child_info = (TextView) findViewById(R.id.tv_audit_child_info);
		Button btn_audit_child_pass = (Button) findViewById(R.id.btn_audit_child_pass);
		Button btn_audit_child_refuse = (Button) findViewById(R.id.btn_audit_child_refuse);
		Button btn_audit_child_cancle = (Button) findViewById(R.id.btn_audit_child_cancle);
		if (pending) {
			tv_audit_child_info.setText(userName + " 申请加入车队，是否通过审核？");
			btn_audit_child_refuse.setVisibility(View.VISIBLE);
		} else {
			tv_audit_child_info.setText(userName + " 审核未通过，是否重新通过审核？");
			btn_audit_child_refuse.setVisibility(View.GONE);
		}
		btn_audit_child_pass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				audit("1");
			}
		});
		btn_audit_child_refuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				audit("3");
			}
		});
		btn_audit_child_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void audit(String type) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("token", LocalParameter.getInstance().getToken());
		params.addBodyParameter("client_type", "1");
		params.addBodyParameter("device_type", "1");
		params.addBodyParameter("id", id);
		params.addBodyParameter("is_pass", type);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.MU_REDIT, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject obj = JSON.parseObject(responseInfo.result);
					if (obj.getJSONObject("status").getIntValue("code") == 10008) {
						Toast.makeText(context, obj.getJSONObject("data").getString("msg"), Toast.LENGTH_SHORT).show();
						EventBus.getDefault().post(new AuditChildUserBack());
						dismiss();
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
}
