/*
 * Shows ten help-center rows, each with a header that toggles a content text open or closed. Each
 * getView inflates a new row whose tag holds 0 for closed. The header's tag points back to that
 * row so its click listener can reach it.
 */
package com.renbevia.tnqd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renbevia.tnqd.R;

/**
 *帮助中心Adapter
 * 
 * 
 */
public class HelpCenterAdapter extends BaseAdapter {

	private Context context;
	
	public HelpCenterAdapter(Context c) {
		context=c;
	}
	@Override
	public int getCount() {
		return 10;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v =View.inflate(context, R.layout.item_list_help_center, null);
		View mVProblem = v.findViewById(R.id.rl_problem);
		mVProblem.setTag(v);
		mVProblem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				View itemView = (View)v.getTag();
				// The value is 1 when the row is open; clicking then closes it with the white
				// header and down arrow. Any other value opens it with the highlight colour and up
				// arrow. The flag starts as the 0 set on the row before return.
				int flag = (Integer) itemView.getTag();
				//点击的是展开项目
				if(flag==1){
					itemView.setTag(0);
					v.setBackgroundColor(context.getResources().getColor(R.color.white));
					itemView.findViewById(R.id.tv_content).setVisibility(View.GONE);
					((ImageView)itemView.findViewById(R.id.iv_up_down)).setImageResource(R.drawable.icon_arrow_down);

				}else{
					itemView.setTag(1);
					v.setBackgroundColor(context.getResources().getColor(R.color.helpCenterClick));
					itemView.findViewById(R.id.tv_content).setVisibility(View.VISIBLE);
					((ImageView)itemView.findViewById(R.id.iv_up_down)).setImageResource(R.drawable.icon_arrow_up);

				}
				
			}
		});
		//点击之前的状态是关闭的状态
		v.setTag(0);
		return v;
	}

}
