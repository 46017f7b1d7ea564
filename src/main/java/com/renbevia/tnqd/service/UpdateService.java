package com.renbevia.tnqd.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.renbevia.tnqd.util.PathConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 版本更新：下载新版本安装包并打开安装界面
 */
public class UpdateService {
	private String apkUrl;// 安装包地址
	private String newVersion;// 新版本号
	private Context mContext;

	public UpdateService(String apkUrl, String newVersion, Context context) {
		this.apkUrl = apkUrl;
		this.newVersion = newVersion;
		this.mContext = context;
	}

	/**
	 * 显示下载进度框并开始下载
	 */
	public void showDownloadDialog() {
		final ProgressDialog progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage("正在下载新版本(" + newVersion + ")...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.show();

		String target = PathConfig.SAVE_FILE_PATH + "tnqd_" + newVersion + ".apk";
		HttpUtils http = new HttpUtils();
		http.download(apkUrl, target, false, false, new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				progressDialog.dismiss();
				installApk(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				progressDialog.dismiss();
				Toast.makeText(mContext, "下载失败,请检查你的网络", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}
}
