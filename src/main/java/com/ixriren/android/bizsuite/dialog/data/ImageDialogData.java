/*
 * Holds an image's id, file path and bucket id, and carries them between Android components as a
 * Parcelable. The Parcel constructor reads the three strings in the same order that writeToParcel
 * writes them, and CREATOR rebuilds instances through that constructor. getImageFile and
 * getImageUriToString derive a File and a decoded file URI string from the path, and both return
 * null when no path is set.
 */
package com.ixriren.android.bizsuite.dialog.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * 이미지 정보를 가지고 있는 클래스
 */
public class ImageDialogData implements Parcelable {

	private String imageId;
	private String imagePath;
	private String bucketId;

	public ImageDialogData(String imageId, String imagePath, String bucketId) {

		setImageId(imageId);
		setImagePath(imagePath);
		setBucketId(bucketId);
	}
		
	/**
	 * Reads id, path and bucket id in that order, matching writeToParcel; changing one order
	 * without the other would put values into the wrong fields.
	 */
	public ImageDialogData(Parcel parcel) {
		
		this.setImageId(parcel.readString());
		this.setImagePath(parcel.readString());
		this.setBucketId(parcel.readString());

	}
	
	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getBucketId() {
		return bucketId;
	}

	public void setBucketId(String bucketId) {
		this.bucketId = bucketId;
	}
	
	public File getImageFile() {
		
		if(getImagePath() == null) return null;
		
		return new File(getImagePath());
	}
	
	public String getImageUriToString() {
		
		if(getImageFile() == null) return null;
		
		return Uri.decode(Uri.fromFile(getImageFile()).toString());
	}
	
	@Override
	public int describeContents() {
		
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		
		// Write order must stay id, path, bucket id to match the Parcel constructor.
		dest.writeString(getImageId());
		dest.writeString(getImagePath());
		dest.writeString(getBucketId());
		
		
	}

	public static final Parcelable.Creator<ImageDialogData> CREATOR = new Parcelable.Creator<ImageDialogData>() {
		
		@Override
		public ImageDialogData createFromParcel(Parcel source) {
			
			return new ImageDialogData(source);
		}
		
		@Override
		public ImageDialogData[] newArray(int size) {
			
			return new ImageDialogData[size];
		}
	};
}
