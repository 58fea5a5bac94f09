/*
 * Loads images packed on the SDK's class path and wraps them as drawables. Both public methods go
 * through loadBitmap and return null when the resource is missing or cannot be decoded.
 */
package mobi.zendanix.sdk.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.IOException;
import java.io.InputStream;

import mobi.zendanix.sdk.util.Logger;

/**
 * 读取SDK jar包内的图片资源，name为类路径下的名称。
 */
public class ResourceLoader {

	@SuppressWarnings("deprecation")
	public static Drawable getBitmapDrawable(String name) {
		Bitmap bitmap = loadBitmap(name);
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}

	/**
	 * 图片带有点九块时为NinePatchDrawable，否则为BitmapDrawable。
	 */
	@SuppressWarnings("deprecation")
	public static Drawable getNinePatchDrawable(String name) {
		Bitmap bitmap = loadBitmap(name);
		if (bitmap == null) {
			return null;
		}
		byte[] chunk = bitmap.getNinePatchChunk();
		// getNinePatchChunk is non-null only for a PNG whose nine-patch data was compiled in, and
		// isNinePatchChunk checks those bytes; the empty Rect means no padding.
		if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
			return new NinePatchDrawable(bitmap, chunk, new Rect(), null);
		}
		return new BitmapDrawable(bitmap);
	}

	private static Bitmap loadBitmap(String name) {
		InputStream is = ResourceLoader.class.getClassLoader().getResourceAsStream(name);
		if (is == null) {
			return null;
		}
		try {
			// decodeStream returns null for data it cannot decode, which callers treat like a
			// missing resource; a failed close is only logged, and the bitmap is still returned.
			return BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				Logger.e(e);
			}
		}
	}
}
