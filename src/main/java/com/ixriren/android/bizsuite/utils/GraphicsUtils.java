package com.ixriren.android.bizsuite.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GraphicsUtils {

	/** 첨부 이미지 저장시 긴 변의 최대 크기(px) */
	private static final int	MAX_IMAGE_SIZE		= 1280;
	private static final int	JPEG_QUALITY		= 90;

	/**
	 * 파일을 읽어 width x height 크기의 비트맵으로 만든다. null when the file can't be decoded.
	 */
	public static Bitmap getBitMap(String path, int width, int height) {
		Bitmap bitmap = loadBitmapOptimize(path, width, height);
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
			return bitmap;
		}
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}

	/**
	 * 메모리 절약을 위해 width x height 이상이 되는 가장 큰 inSampleSize 로 읽는다(비율 유지).
	 * A size of 0 or less decodes at full size. null when the file can't be decoded.
	 */
	public static Bitmap loadBitmapOptimize(String path, int width, int height) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		if (width > 0 && height > 0) {
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * EXIF 방향 정보를 회전 각도(0, 90, 180, 270)로 돌려준다. 0 when there is no readable EXIF.
	 */
	public static int rotateUseExif(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 이미지를 degree 만큼 돌리고 긴 변을 MAX_IMAGE_SIZE 이하로 줄여 캐시 폴더(Cache)에 JPEG 로
	 * 저장하고 그 경로를 돌려준다. The original file is left as it is. When the file can't be
	 * decoded or written, the original path is returned.
	 * The two flags are passed as false by every caller; their meaning is not known and they are
	 * not used.
	 */
	public static String saveRotateResizeImage(Context context, int degree, String path, boolean flag1, boolean flag2) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return path;
		}
		int sample = 1;
		while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_IMAGE_SIZE * 2) {
			sample *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return path;
		}

		float scale = Math.min(1f, (float) MAX_IMAGE_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		matrix.postRotate(degree);
		Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

		File dir = BizBoxSuiteApp.getExternalCacheDir(context, BizBoxSuiteApp.DIRECTORY_CACHE_PATH);
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		File outFile = new File(dir, (dot > 0 ? name.substring(0, dot) : name) + ".jpg");

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(outFile);
			result.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
			return outFile.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return path;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (result != bitmap) {
				result.recycle();
			}
			bitmap.recycle();
		}
	}
}
