/*
 * Converts a Parcelable to GZIP-compressed bytes and back. zipParcelData writes the object into a
 * pooled Parcel, marshalls it and compresses the bytes. unZipParcelData reverses those steps and
 * needs the Creator of the type that was written.
 */
package com.ixriren.android.bizsuite.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Parcelable 을 GZIP 압축한 byte[] 로 바꾸어 Intent extra 크기를 줄인다. null in gives null
 * out, and so does data that can't be read back.
 */
public class ParcelableUtil {

	public static byte[] zipParcelData(Parcelable data) {
		if (data == null) {
			return null;
		}
		Parcel parcel = Parcel.obtain();
		try {
			data.writeToParcel(parcel, 0);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream gos = new GZIPOutputStream(bos);
			gos.write(parcel.marshall());
			// Closing the GZIP stream writes its remaining data and trailer; taking the bytes
			// before close would give incomplete GZIP data.
			gos.close();
			return bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			parcel.recycle();
		}
	}

	public static <T> T unZipParcelData(byte[] data, Parcelable.Creator<T> creator) {
		if (data == null) {
			return null;
		}
		byte[] bytes;
		try {
			GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(data));
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = gis.read(buffer)) != -1) {
				bos.write(buffer, 0, read);
			}
			gis.close();
			bytes = bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		Parcel parcel = Parcel.obtain();
		try {
			parcel.unmarshall(bytes, 0, bytes.length);
			// The read position is reset to the start before the creator reads the unmarshalled
			// data.
			parcel.setDataPosition(0);
			// Exceptions from the creator are passed on, and the finally block still recycles the
			// parcel.
			return creator.createFromParcel(parcel);
		} finally {
			parcel.recycle();
		}
	}
}
