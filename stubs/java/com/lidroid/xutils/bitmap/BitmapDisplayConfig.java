// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: passed to
// BitmapLoadCallBack.onLoadCompleted; the app never reads it.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
