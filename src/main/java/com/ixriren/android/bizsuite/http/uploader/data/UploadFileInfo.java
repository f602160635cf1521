/*
 * Holds the position reached in a block-by-block upload: the block size, the number of files,
 * which file is current, how many blocks that file has, which block is current, and the current
 * File itself. It is a plain mutable holder, and its setters accept any value without range
 * checks. clear() resets everything, so one instance can be reused for a new upload.
 */
package com.ixriren.android.bizsuite.http.uploader.data;

import java.io.File;

public class UploadFileInfo {

	/** 1개 블록 사이즈 */
	private long mBlockSize;
	/** 전체 파일 개수 */
	private int mTotalFileCount;
	/** 현재 파일 순번 */
	private int mFileIndex;
	/** 현재 파일의 전체 블록수 */
	private int mTotalFilePartCount;
	/** 현재 파일의 블록 순번 */
	private int mFilePartIndex;
	/** 현재 업로드할 첨부 파일 */
	private File mCurrentFile = null;

	/**
	 * Sets every count and index back to zero and drops the file reference, so a reused instance
	 * starts at the first file and first block with no file attached.
	 */
	public void clear() {
		mBlockSize = 0;
		mTotalFileCount = 0;
		mFileIndex = 0;
		mTotalFilePartCount = 0;
		mFilePartIndex = 0;
		mCurrentFile = null;
	}

	public void setBlockSize(long pBlockSize) {
		mBlockSize = pBlockSize;
	}

	public long getBlockSize() {
		return mBlockSize;
	}

	public void setTotalFileCount(int pTotalFileCount) {
		mTotalFileCount = pTotalFileCount;
	}

	public int getTotalFileCount() {
		return mTotalFileCount;
	}

	public void setFileIndex(int pFileIndex) {
		mFileIndex = pFileIndex;
	}

	public int getFileIndex() {
		return mFileIndex;
	}

	public void setTotalFilePartCount(int pTotalFilePartCount) {
		mTotalFilePartCount = pTotalFilePartCount;
	}

	public int getTotalFilePartCount() {
		return mTotalFilePartCount;
	}

	public void setFilePartIndex(int pFilePartIndex) {
		mFilePartIndex = pFilePartIndex;
	}

	public int getFilePartIndex() {
		return mFilePartIndex;
	}

	public void setCurrentFile(File pCurrentFile) {
		mCurrentFile = pCurrentFile;
	}

	public File getCurrentFile() {
		return mCurrentFile;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer(); 
		buffer.append("-mBlockSize : " + mBlockSize).append("\n");
		buffer.append("-mTotalFileCount : " + mTotalFileCount).append("\n");
		buffer.append("-mFileIndex : " + mFileIndex).append("\n");
		buffer.append("-mTotalFilePartCount : " + mTotalFilePartCount).append("\n");
		buffer.append("-mFilePartIndex : " + mFilePartIndex).append("\n");
		// The absolute path is printed only when a file is set, and the literal text null is
		// printed otherwise, so toString works on a cleared instance.
		buffer.append("-mCurrentFile : ").append( mCurrentFile == null ? "null" :  mCurrentFile.getAbsoluteFile() ).append("\n");
		return buffer.toString();
	}
	
}
