package com.ixriren.android.bizsuite.utils;

import android.content.Context;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCache {

	/**
	 * html 을 캐시 폴더(Web/.Content)에 UTF-8 파일로 저장하고 절대 경로를 돌려준다.
	 * The same content gives the same file. null when html is null or the write fails.
	 */
	public static String saveHtmlInCache(Context context, String html) {
		if (html == null) {
			return null;
		}
		File dir = BizBoxSuiteApp.getExternalCacheDir(context, BizBoxSuiteApp.DIRECTORY_WEB_CONTENT);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return null;
		}
		File file = new File(dir, "html_" + Integer.toHexString(html.hashCode()) + ".html");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(html.getBytes("UTF-8"));
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
