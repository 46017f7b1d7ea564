package com.renbevia.tnqd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** The host's album for the photo pickers. */
public final class Photos {
	private static int photos;

	private Photos() {
	}

	/** Clicks the view and takes a small JPEG from the album (相册 in its context menu), as the media store lists it. */
	public static void pickPhoto(Activity screen, int view) throws IOException {
		ContentValues photo = new ContentValues();
		photo.put(MediaStore.Images.Media.DISPLAY_NAME, "photo" + (++photos) + ".jpg");
		Uri picked = screen.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
		File jpeg;
		try (Cursor row = screen.getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
			row.moveToFirst();
			jpeg = new File(row.getString(0));
		}
		jpeg.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);

		shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click once the looper has run
		screen.findViewById(view).performClick();
		shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
		Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
	}
}
