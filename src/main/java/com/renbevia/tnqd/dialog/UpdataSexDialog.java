package com.renbevia.tnqd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.eventbus.UpdataSexBack;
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
 * 修改性别 1男 2女
 */
public class UpdataSexDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private ImageView iv_sex_boy;
	private ImageView iv_sex_gril;
	private String sex;

	public UpdataSexDialog(Context context, String sex) {
		super(context, R.style.NoTitleDialog);
		this.context = context;
		setContentView(R.layout.dialog_updata_sex);
		setCanceledOnTouchOutside(false);
		LinearLayout ll_sex_boy = (LinearLayout) findViewById(R.id.ll_sex_boy);
		LinearLayout ll_sex_gril = (LinearLayout) findViewById(R.id.ll_sex_gril);
		iv_sex_boy = (ImageView) findViewById(R.id.iv_sex_boy);
		iv_sex_gril = (ImageView) findViewById(R.id.iv_sex_gril);
		Button btn_ok = (Button) findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) findViewById(R.id.btn_cancle);
		ll_sex_boy.setOnClickListener(this);
		ll_sex_gril.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		if ("2".equals(sex)) {
			selectSex("2");
		} else {
			selectSex("1");
		}
	}

	private void selectSex(String s) {
		sex = s;
		if ("1".equals(s)) {
			iv_sex_boy.setImageResource(R.drawable.icon_charge_checked);
			iv_sex_gril.setImageResource(R.drawable.icon_radio_normal);
		} else {
			iv_sex_gril.setImageResource(R.drawable.icon_charge_checked);
			iv_sex_boy.setImageResource(R.drawable.icon_radio_normal);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_sex_boy:
			selectSex("1");
			break;
		case R.id.ll_sex_gril:
			selectSex("2");
			break;
		case R.id.btn_ok:
			updataSex();
			break;
		case R.id.btn_cancle:
			dismiss();
			break;
		default:
			break;
		}
	}

	private void updataSex() {
		final String newSex = sex;
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LocalParameter.getInstance().getUid());
		params.addBodyParameter("token", LocalParameter.getInstance().getToken());
		params.addBodyParameter("device_type", "1");
		params.addBodyParameter("client_type", "1");
		params.addBodyParameter("sex", newSex);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, PathConfig.UPDATA_SEX, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject obj = JSON.parseObject(responseInfo.result);
					if (obj.getJSONObject("status").getIntValue("code") == 10008) {
						EventBus.getDefault().post(new UpdataSexBack(newSex));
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
