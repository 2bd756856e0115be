/*
 * Sums and deletes the app's internal cache directory and, when external storage is mounted, its
 * external cache directory, formatting the total in the largest fitting unit.
 */
package com.jd.maikangyishengapp.uitl;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存管理：统计和清除应用的内部缓存与外部缓存目录；小于 1K 记作 "0K"
 */
public class DataCleanManager {

	/** 缓存总大小，如 "0K"、"12.5K"、"3.41M" */
	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		// The external cache is counted only while storage is mounted; getFolderSize also treats a
		// null directory as size 0.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	/** 清除内部缓存与外部缓存目录下的全部文件 */
	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			deleteDir(context.getExternalCacheDir());
		}
	}

	private static void deleteDir(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File f : children) {
			if (f.isDirectory()) {
				deleteDir(f);
			}
			// Subfolders are emptied before their own delete, since File.delete fails on a
			// non-empty folder; the top folder itself is kept and failures are ignored.
			f.delete();
		}
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File f : children) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	/**
	 * Thresholds use 1024; e.g. 500 bytes gives "0K", 1024 gives "1K", 1536 gives "1.5K";
	 * stripTrailingZeros drops zeros and toPlainString keeps 10 from turning into 1E+1.
	 */
	private static String getFormatSize(double size) {
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return "0K";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			return new BigDecimal(kiloByte).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "K";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return new BigDecimal(megaByte).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "M";
		}
		return new BigDecimal(gigaByte).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "G";
	}
}
