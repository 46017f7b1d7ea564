package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorlavik.mylib.BaseActivity;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.R;

/**
 * 途鸟页面基类：公共标题栏（返回、标题、右侧按钮），主Tab页返回键回桌面，登记到App的Activity栈
 * 注意：订单列表页（BaseOrderActivity）由适配器直接new出来，这里不能有需要Context的字段初始化
 */
public class TnBaseActivity extends BaseActivity {
	private boolean isIndexTable = false;// 是否主Tab页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isFinishing()) {
			// 页面关闭时从Activity栈中移除
			App.getInstance().finishActivity(this);
		}
	}

	/**
	 * 标题栏返回按钮
	 */
	public void initBackBtn() {
		View btnBack = findViewById(R.id.btn_back);
		if (btnBack != null) {
			btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	/**
	 * 标题栏标题
	 */
	public void setTitle(String title) {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		if (tvTitle != null) {
			tvTitle.setText(title);
		}
	}

	/**
	 * 标题栏右侧按钮图片（点击事件由页面自己设置）
	 */
	public void setRightImg(int resId) {
		Button btnRight = (Button) findViewById(R.id.btn_right);
		if (btnRight != null) {
			btnRight.setBackgroundResource(resId);
			btnRight.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 标记为主Tab页：返回键回到桌面，不关闭整个Tab
	 */
	public void setIndexTable() {
		isIndexTable = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isIndexTable && getParent() != null && keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
