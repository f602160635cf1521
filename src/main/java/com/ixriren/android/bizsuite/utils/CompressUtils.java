/*
 * Decompresses a whole GZIP file into a byte array held in memory.
 */
package com.ixriren.android.bizsuite.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class CompressUtils {

	/**
	 * GZIP 파일 전체를 풀어 돌려준다. null when the file is missing or not GZIP data.
	 */
	public static byte[] unGZip(File file) {
		GZIPInputStream in = null;
		try {
			in = new GZIPInputStream(new FileInputStream(file));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			// Reads in 8192-byte chunks until read returns -1 at the end of the decompressed data.
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// in is null when opening failed; an error on close is only printed and doesn't change
			// the result.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
