package com.renbevia.tnqd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renbevia.tnqd.R;

/**
 * 查看大图
 */
public class LookImageDialog extends Dialog {

	public LookImageDialog(Context context, String url) {
		super(context, R.style.NoTitleDialog);
		setContentView(R.layout.dialog_look_image);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ImageView iv_look_image = (ImageView) findViewById(R.id.iv_look_image);
		Glide.with(context).load(url).into(iv_look_image);
		iv_look_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
