/*
 * Holds one attachment's metadata, filled from a server JSON object or from a Parcel, and maps it
 * to a local cache file. getUniqueFname builds a name from fileNm and fileSeq once and keeps it.
 * getFileData places that name under the download cache directory, after toCacheFileName turns it
 * into a single path segment, and also keeps the resulting File. Only the five metadata strings
 * cross a Parcel, so the derived name and File are rebuilt lazily on the receiving side.
 */
package com.ixriren.android.bizsuite.sign.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.data.AttatchFileInfo;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/** 기안결재 1건의 첨부파일정보를 저장할 객체 */
public class ApprovalAttachList implements Parcelable {

    /**
     * The Parcel constructor reads these five strings in this order and writeToParcel writes them
     * in the same order, so a new field must be added at the same position in both.
     */
    private String fileSeq;
    private String fileNm;
    private String fileExt;
    private String fileSize;
    private String filePath;
    /** fileNm 에 fileSeq 를 추가해서 생성한 Unique 값 */
    protected String uniqueFname;
    /** cache File (캐시 ID 값 : 12)*/
    protected File fileData;

    public ApprovalAttachList(Parcel in) {
        fileSeq = in.readString();
        fileNm = in.readString();
        fileExt = in.readString();
        fileSize = in.readString();
        filePath = in.readString();
    }

    public ApprovalAttachList(JSONObject json) throws JSONException {
        setJSONObject(json);
    }

    /**
     * A field is overwritten only when JsonUtils.isJsonValue accepts its key, so a second call
     * merges into the existing values instead of clearing them. A JSONException from getString
     * propagates to the caller.
     */
    public void setJSONObject(JSONObject json) throws JSONException {
        if (JsonUtils.isJsonValue(json, "fileSeq")) {
            this.fileSeq = json.getString("fileSeq");
        }
        if (JsonUtils.isJsonValue(json, "fileNm")) {
            this.fileNm = json.getString("fileNm");
        }
        if (JsonUtils.isJsonValue(json, "fileExt")) {
            this.fileExt = json.getString("fileExt");
        }
        if (JsonUtils.isJsonValue(json, "fileSize")) {
            this.fileSize = json.getString("fileSize");
        }
        if (JsonUtils.isJsonValue(json, "filePath")) {
            this.filePath = json.getString("filePath");
        }
    }

    public String getFileSeq() {
        return fileSeq;
    }

    public String getFileNm() {
        return fileNm;
    }

    public String getFileExt() {
        return fileExt;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public AttatchFileInfo getAttatchFileInfo() {
        // Builds a new AttatchFileInfo on each call from the stored size, name, path and
        // extension, with null as the first two constructor arguments.
        return new AttatchFileInfo(null, null, fileSize, fileNm, filePath, fileExt);
    }

    public String getUniqueFname() {
        if (uniqueFname == null) {
            // 파일명이 없으면 unique 값을 구할수 없음
            if (fileNm == null) {
                // The current time in milliseconds becomes fileNm itself, so getFileNm and
                // writeToParcel see this generated name from then on.
                fileNm = String.valueOf(System.currentTimeMillis());
            }
            if (fileSeq == null) {
                uniqueFname = fileNm;
            } else {
                // The sequence goes before the last dot so the extension stays last. For example,
                // "report.pdf" with seq "3" gives "report_3.pdf", "a.tar.gz" gives "a.tar_3.gz",
                // and "readme" with no dot gives "readme_3".
                int fileIdx = fileNm.lastIndexOf(".");
                if (fileIdx > -1 && fileIdx < fileNm.length()) {
                    String name = fileNm.substring(0, fileIdx);
                    String ext = fileNm.substring(fileIdx);
                    uniqueFname = String.format("%s_%s%s", name, fileSeq, ext);
                } else {
                    uniqueFname = String.format("%s_%s", fileNm, fileSeq);
                }
            }
        }
        return uniqueFname;
    }


    /**
     * cache 파일의 File 객체를 리턴한다. fileData cache 객체가 생성되어 있지 않으면 새로 생성하여 리턴한다.<br/>
     * 단, File 객체가 생성된다고 해서 실제 파일이 생성되는것은 아니다.
     * @return File 의 cache 객체
     */
    public File getFileData(Context context) {
        // The File is built on the first call and cached, so the context passed on that first call
        // fixes the directory for every later call.
        if (fileData == null) {
            fileData = new File(BizBoxSuiteApp.getExternalCacheDir(context, BizBoxSuiteApp.DIRECTORY_FILE_DOWNLOAD), toCacheFileName(getUniqueFname()));
        }
        return fileData;
    }

    /** 파일명이 캐시 폴더 안의 한 파일만 가리키도록 경로 구분자와 상위 폴더 표기를 바꾼다. */
    private static String toCacheFileName(String name) {
        // Separators become underscores, so "doc/a.pdf" becomes "doc_a.pdf". A bare "." or ".."
        // becomes "_" or "__", so the name stays an entry inside the cache folder instead of
        // naming that folder or its parent.
        String fname = name.replace('/', '_').replace('\\', '_');
        if (fname.equals(".") || fname.equals("..")) {
            fname = fname.replace('.', '_');
        }
        return fname;
    }


    /* **************************************************************
	 * Parcelable method
	 ************************************************************* */
    /** Parcelable Creator */
    public static final Creator<ApprovalAttachList> CREATOR = new Creator<ApprovalAttachList>() {
        @Override
        public ApprovalAttachList createFromParcel(Parcel in) {
            return new ApprovalAttachList(in);
        }

        @Override
        public ApprovalAttachList[] newArray(int size) {
            return new ApprovalAttachList[size];
        }
    };

    /** 특수 객체를 포함하지 않으므로 0 을 리턴한다. */
    @Override
    public int describeContents() {
        return 0;
    }

    /** 파셀 객체로 데이터를 바인딩 한다. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileSeq);
        dest.writeString(fileNm);
        dest.writeString(fileExt);
        dest.writeString(fileSize);
        dest.writeString(filePath);
    }
}
