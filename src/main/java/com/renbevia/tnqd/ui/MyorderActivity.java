/*
 * Presents a menu of order categories. Each row opens an order list activity and passes it a title
 * plus either an integer type or a string flag, which selects the orders it shows. The back key is
 * intercepted and sends the user to the home screen instead of finishing this activity.
 */
package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.renbevia.tnqd.R;

/*
 * 我的订单界面
 * */
public class MyorderActivity extends TnBaseActivity implements View.OnClickListener {
	private View rl_myorder_songhuo,rl_myorder_tuihuo,rl_myorder_zhunshi,rl_myorder_yanwu,rl_myorder_weiwancheng,vNoOrder;
	private boolean formUserCenter;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		// Read from the fromUserCenter extra; it defaults to false when the extra is absent.
		formUserCenter=getIntent().getBooleanExtra("fromUserCenter", false);
		setIndexTable();
		findView();
	}
	
	private void findView() {
		vNoOrder = findViewById(R.id.rl_myorder_no);
		rl_myorder_songhuo = findViewById(R.id.rl_myorder_songhuo);
		rl_myorder_tuihuo = findViewById(R.id.rl_myorder_tuihuo);
		rl_myorder_zhunshi = findViewById(R.id.rl_myorder_zhunshi);
		rl_myorder_yanwu = findViewById(R.id.rl_myorder_yanwu);
		rl_myorder_weiwancheng = findViewById(R.id.rl_myorder_weiwancheng);
		vNoOrder.setOnClickListener(this);
		rl_myorder_songhuo.setOnClickListener(this);
		rl_myorder_tuihuo.setOnClickListener(this);
		rl_myorder_zhunshi.setOnClickListener(this);
		rl_myorder_yanwu.setOnClickListener(this);
		rl_myorder_weiwancheng.setOnClickListener(this);
		if(!formUserCenter){
		}
	}

	@Override
	public void onClick(View v) {
		// The clicked row's id decides the target activity and its extras; ids without a case do
		// nothing.
		switch (v.getId()) {
		case R.id.rl_myorder_no:
			// The no-order row opens its own activity with no extras.
			Intent i = new Intent(MyorderActivity.this,TuniaoOrderNoActivity.class);
			startActivity(i);
			break;
		case R.id.rl_myorder_songhuo:
			Intent i1 = new Intent(MyorderActivity.this,TuniaoOrderOnActivity.class);
			i1.putExtra("title", "送货中订单");
			// The TuniaoOrderOnActivity rows differ only by title and type: 2 here, 5 for the
			// return row.
			i1.putExtra("type", 2);
			startActivity(i1);
			break;
		case R.id.rl_myorder_zhunshi:
			Intent i2 = new Intent(MyorderActivity.this,TuniaoOrderHistoryActivity.class);
			i2.putExtra("title", "准时签收订单");
			// The TuniaoOrderHistoryActivity rows differ by title and flag: ONTIME, DEALY or
			// NOFINISH, each spelled as the receiver expects.
			i2.putExtra("flag", "ONTIME");
			startActivity(i2);
			break;
		case R.id.rl_myorder_yanwu:
			Intent i22 = new Intent(MyorderActivity.this,TuniaoOrderHistoryActivity.class);
			i22.putExtra("title", "延误签收订单");
			i22.putExtra("flag", "DEALY");
			startActivity(i22);
			break;
		case R.id.rl_myorder_tuihuo:
			Intent i11 = new Intent(MyorderActivity.this,TuniaoOrderOnActivity.class);
			i11.putExtra("title", "退货中订单");
			i11.putExtra("type", 5);
			startActivity(i11);
			break;
		case R.id.rl_myorder_weiwancheng:
			Intent i222 = new Intent(MyorderActivity.this,TuniaoOrderHistoryActivity.class);
			i222.putExtra("title", "未完成订单");
			i222.putExtra("flag", "NOFINISH");
			startActivity(i222);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK://代表你点击的是返回键 
			// Launches the home-screen intent in a new task rather than letting the default back
			// action finish this activity.
			Intent intent = new Intent(Intent.ACTION_MAIN);  
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
			intent.addCategory(Intent.CATEGORY_HOME);  
			startActivity(intent);
			// Returning true consumes the key, so the superclass never handles it.
			b = true;
			break;
		default:
			// All other keys keep the default handling.
			b = super.onKeyDown(keyCode, event);
			break;
		}
		return b;
	}
	
	
	private long exitTime = 0; 
	@Override  
	protected void onResume() {  
		super.onResume();
	}
	
	
	
}
