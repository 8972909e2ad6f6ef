/*
 * Decodes asset images into bitmaps and keeps them in three separate tables keyed by file name, so
 * each tier can be cleared or pruned on its own. A get call on any tier returns the stored bitmap,
 * or decodes and stores a new one on a miss. The first two tiers also keep a rough byte estimate
 * of what they hold.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.Hashtable;

/**
 * 图片缓存
 */
public class BitmapCache {
	/**
	 * 初级哈希表
	 */
	public static Hashtable primaryCache = new Hashtable();
	/**
	 * 次级哈希表
	 */
	public static Hashtable secondaryCache = new Hashtable();
	/**
	 * 三级哈希表
	 */
	public static Hashtable tertiaryCache = new Hashtable();
	/**
	 * Estimated memory held by the primary tier, at two bytes per pixel; a 100x50 bitmap adds
	 * 10000.
	 */
	static int primaryBytes = 0;
	static int secondaryBytes = 0;

	/**
	 * 加载位图
	 * @param fileName 文件名
	 */
	public static Bitmap loadBitmap(String fileName) {
		// Any exception, including a missing asset, is printed and leaves the result null.
		Bitmap bitmap = null;
		try {
			InputStream is = AssetLoader.open(fileName);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * 清理初级表中位图
	 */
	public static void clearPrimary() {
		primaryCache.clear();
	}

	/**
	 * 获得初级表中缓存的位图资源
	 * @param fileName 图片路径
	 */
	public static Bitmap getCachedPrimary(String fileName) {
		Bitmap bitmap;
		// A miss decodes the file and adds width times height times two to the estimate before the
		// bitmap is stored under its file name.
		if (primaryCache.containsKey(fileName)) {
			bitmap = (Bitmap) primaryCache.get(fileName);
		} else {
			bitmap = loadBitmap(fileName);
			primaryBytes += bitmap.getWidth() * bitmap.getHeight() * 2;
			primaryCache.put(fileName, bitmap);
		}
		return bitmap;
	}

	/**
	 * 清除次级表資源
	 */
	public static void clearSecondary() {
		// Resetting the estimate keeps it in step with the emptied table.
		secondaryBytes = 0;
		secondaryCache.clear();
	}

	public static void clearTertiary() {
		tertiaryCache.clear();

	}

	/**
	 * 把初级表中图片删除
	 */
	public static void removePrimary(String fileName) {
		primaryBytes = 0;
		primaryCache.remove(fileName);
	}

	/**
	 * 获得次级缓存的位图资源
	 * @param fileName 图片路径
	 */
	public static Bitmap getCachedSecondary(String fileName) {
		Bitmap bitmap;
		if (secondaryCache.containsKey(fileName)) {
			bitmap = (Bitmap) secondaryCache.get(fileName);
		} else {
			bitmap = loadBitmap(fileName);
			secondaryCache.put(fileName, bitmap);
			secondaryBytes += bitmap.getWidth() * bitmap.getHeight() * 2;
		}
		return bitmap;
	}

	/**
	 * 把次级表中图片删除
	 */
	public static void removeSecondary(String fileName) {
		secondaryCache.remove(fileName);
	}

	/**
	 * 获得三级表中缓存的位图资源
	 * @param fileName 图片路径
	 */
	public static Bitmap getCachedTertiary(String fileName) {
		Bitmap bitmap;
		if (tertiaryCache.containsKey(fileName)) {
			bitmap = (Bitmap) tertiaryCache.get(fileName);
		} else {
			bitmap = loadBitmap(fileName);
			// The tertiary tier keeps no byte estimate.
			tertiaryCache.put(fileName, bitmap);
		}
		return bitmap;
	}

	/**
	 * 三级表图片回收
	 */
	public static void removeTertiary(String fileName) {
		tertiaryCache.remove(fileName);
	}
}
