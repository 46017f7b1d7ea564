// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: loads an image from its URL and hands the
// bitmap to the BitmapLoadCallBack on the main thread. The loading and caching are done by Glide 3.7.0.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class BitmapUtils {

    private final Context context;
    private int loadingImage;
    private int loadFailedImage;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    /** Must be called on the main thread, like the callers do; the loading image is shown in an ImageView container. */
    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> cb) {
        BitmapRequestBuilder<String, Bitmap> request = Glide.with(context).load(uri).asBitmap();
        if (loadingImage != 0) {
            request = request.placeholder(loadingImage);
        }
        if (loadFailedImage != 0) {
            request = request.error(loadFailedImage);
        }
        request.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                if (placeholder != null && container instanceof ImageView) {
                    ((ImageView) container).setImageDrawable(placeholder);
                }
            }

            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                cb.onLoadCompleted(container, uri, bitmap, new BitmapDisplayConfig(), BitmapLoadFrom.URI);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                cb.onLoadFailed(container, uri, errorDrawable);
            }
        });
    }
}
