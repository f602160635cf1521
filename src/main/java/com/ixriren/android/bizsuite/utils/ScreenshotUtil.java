package com.ixriren.android.bizsuite.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotUtil {

	/**
	 * view 가 속한 화면(root view)을 그려 캐시 폴더(Cache)에 PNG 로 저장하고 경로를 돌려준다.
	 * Throws when there is no view, it has no size yet, or the file can't be written.
	 */
	public static String getScreenshotFilePath(View view) throws IOException {
		if (view == null) {
			throw new IOException("no view for screenshot");
		}
		View root = view.getRootView();
		if (root.getWidth() <= 0 || root.getHeight() <= 0) {
			throw new IOException("view has no size");
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));

		File dir = BizBoxSuiteApp.getExternalCacheDir(view.getContext(), BizBoxSuiteApp.DIRECTORY_CACHE_PATH);
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
		File file = new File(dir, "screenshot_" + System.currentTimeMillis() + ".png");
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
			bitmap.recycle();
		}
		return file.getAbsolutePath();
	}
}
