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
import com.renbevia.tnqd.eventbus.DeleteChildUserRefreshBack;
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
 * 删除车队成员
 */
public class DeleteChildUserDialog extends Dialog {

	private Context context;
	private String id;
	private int position;

	public DeleteChildUserDialog(Context context, String userName, String id, int position) {
		super(context, R.style.NoTitleDialog);
		this.context = context;
		this.id = id;
		this.position = position;
		setContentView(R.layout.dialog_info);
		setCanceledOnTouchOutside(false);
		TextView mTvInfo = (TextView) findViewById(R.id.tv_info);
		Button btn_ok = (Button) findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) findViewById(R.id.btn_cancle);
		mTvInfo.setText("确定删除 " + userName + "?");
		btn_ok.setText("删除");
		btn_cancel.setText("取消");
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteChild();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void deleteChild() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("token", LocalParameter.getInstance().getToken());
		params.addBodyParameter("client_type", "1");
		params.addBodyParameter("device_type", "1");
		params.addBodyParameter("id", id);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.DELETE_CHILD, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject obj = JSON.parseObject(responseInfo.result);
					if (obj.getJSONObject("status").getIntValue("code") == 10008) {
						Toast.makeText(context, obj.getJSONObject("data").getString("msg"), Toast.LENGTH_SHORT).show();
						EventBus.getDefault().post(new DeleteChildUserRefreshBack(position));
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
