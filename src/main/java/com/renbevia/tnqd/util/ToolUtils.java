package com.renbevia.tnqd.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 工具类（时间参数均为秒级时间戳）
 */
public class ToolUtils {

	/**
	 * 压缩读取图片（约480x800）
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= 480 && options.outHeight / (inSampleSize * 2) >= 800) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * 保存图片为jpg文件
	 */
	public static boolean saveBitmap2file(Bitmap bmp, String filePath) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(filePath);
			return bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 裁成圆形图片（头像）
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int size = Math.min(width, height);
		int left = (width - size) / 2;
		int top = (height - size) / 2;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static String formatDate(String pattern, Date date) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String getCurrentTime(String pattern) {
		return formatDate(pattern, new Date());
	}

	public static String getTaskTime() {
		return getCurrentTime("yyyy-MM-dd HH:mm");
	}

	/** 月日时分 */
	public static String getDateToLongTime(long time) {
		return formatDate("MM月dd日 HH:mm", new Date(time * 1000));
	}

	/** 时分 */
	public static String getDateToTime(long time) {
		return formatDate("HH:mm", new Date(time * 1000));
	}

	/** 年月 */
	public static String getDateToYearMouhs(long time) {
		return formatDate("yyyy年MM月", new Date(time * 1000));
	}

	public static String getDateToTimeSS(long time) {
		return formatDate("yyyy-MM-dd HH:mm:ss", new Date(time * 1000));
	}

	public static String getDateToString(long time) {
		return formatDate("yyyy-MM-dd", new Date(time * 1000));
	}

	/**
	 * 当前版本号（versionName，与服务器的grab_version比较）
	 */
	public static String getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 只含数字或字母，长度在min-max之间
	 */
	public static boolean isWordAndMath(String str, int min, int max) {
		return str.matches("^[A-Za-z0-9]{" + min + "," + max + "}$");
	}

	public static boolean isEmail(String email) {
		return email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/**
	 * 身份证号（15位或18位，末位可为X）
	 */
	public static boolean isCard(String card) {
		return card.matches("^(\\d{15}|\\d{17}[\\dXx])$");
	}

	/**
	 * 按所有条目高度设置ListView高度（ScrollView中显示全部）
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	/**
	 * 金额输入：最多两位小数
	 */
	public static void setPricePoint(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = s.toString();
				if (text.contains(".") && text.length() - 1 - text.indexOf(".") > 2) {
					text = text.substring(0, text.indexOf(".") + 3);
					editText.setText(text);
					editText.setSelection(text.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 震动
	 */
	public static void Vibrate(Activity activity, long milliseconds) {
		Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds);
	}
}
