/*
 * Models one attachment of a board post, which is either a file on the device or a file described
 * by the server, and passes it between Android components as a Parcelable. The File constructor
 * goes through setLocalFile, which leaves fileSeq null. The JSON constructor sets fileSeq only
 * when that key is present, and isLocalFile tests nothing but that null. getSaveFile,
 * getUniqueFname and getFileData turn the fields into a File: either the local path, or a name
 * inside the app's download cache directory. Only the five string fields go into a Parcel;
 * uniqueFname and fileData are cached lazily and rebuilt after unparceling.
 */
package com.ixriren.android.bizsuite.notice.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.data.AttatchFileInfo;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class BoarderAttachInfo implements Parcelable {
    private String fileSeq;
    private String fileNm;
    private String fileExt;
    private String fileSize;
    private String filePath;

    protected String uniqueFname;
    protected File fileData;

    /**
     * Reads the fields in the same order writeToParcel writes them, so a change to one method
     * needs the same change in the other.
     */
    public BoarderAttachInfo(Parcel in) {
        fileSeq = in.readString();
        fileNm = in.readString();
        fileExt = in.readString();
        fileSize = in.readString();
        filePath = in.readString();
    }

    public BoarderAttachInfo(File file) {
        setLocalFile(file);
    }

    public BoarderAttachInfo(JSONObject jObj) throws JSONException {
        setJSONObject(jObj);
    }

    /**
     * The extension is the text after the last dot, so "report.final.pdf" gives "pdf" and "README"
     * gives "". For an empty name, extension, size and path become null while fileNm keeps the
     * empty string.
     */
    private void setLocalFile(File file) {
        if (file == null) throw new NullPointerException("file is null~!!");

        fileSeq = null;
        fileNm = file.getName();
        if (fileNm != null && fileNm.length() > 0) {
            int idx = fileNm.lastIndexOf(".");
            if (idx != -1) fileExt = fileNm.substring(idx + 1);
            else fileExt = "";
            fileSize = String.valueOf(file.length());
            filePath = file.getAbsolutePath();
        } else {
            fileExt = null;
            fileSize = null;
            filePath = null;
        }
    }

    /**
     * A JSON object without a usable fileSeq therefore also counts as local.
     */
    public boolean isLocalFile() {
        return fileSeq == null;
    }

    /**
     * Keys that fail JsonUtils.isJsonValue leave their field unchanged, so calling this again on
     * an existing instance only overwrites the fields present in the JSON.
     */
    public void setJSONObject(JSONObject jObj) throws JSONException {
        if (JsonUtils.isJsonValue(jObj, "fileSeq")) {
            fileSeq = jObj.getString("fileSeq");
        }
        if (JsonUtils.isJsonValue(jObj, "fileNm")) {
            fileNm = jObj.getString("fileNm");
        }
        if (JsonUtils.isJsonValue(jObj, "fileExt")) {
            fileExt = jObj.getString("fileExt");
        }
        if (JsonUtils.isJsonValue(jObj, "fileSize")) {
            fileSize = jObj.getString("fileSize");
        }
        if (JsonUtils.isJsonValue(jObj, "filePath")) {
            filePath = jObj.getString("filePath");
        }
    }

    /**
     * A local attachment returns its stored path. A remote one keeps only the last path segment of
     * fileNm inside the download cache, so "a/b/memo.txt" becomes "memo.txt". The result is null
     * when the name ends up empty, which includes "." and "..".
     */
    public File getSaveFile(Context context) {
        if (isLocalFile()) {
            String fileName = getFilePath();
            return (fileName != null && fileName.length() > 0 ? new File(filePath) : null);
        } else {
            String fileName = getFileNm() != null ? toBaseName(getFileNm()) : null;
            return (fileName != null && fileName.length() > 0 ? new File(BizBoxSuiteApp.getExternalCacheDir(context, BizBoxSuiteApp.DIRECTORY_FILE_DOWNLOAD), fileName) : null);
        }
    }

    /**
     * Returns -1 when fileSeq is null, as for every local attachment, or when it is not a whole
     * number.
     */
    public long getFileSeq() {
        long result;
        try {
            result = Long.parseLong(fileSeq);
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }
        return result;
    }

    public String getFileNm() {
        return fileNm;
    }

    public String getFileExt() {
        return fileExt;
    }

    /**
     * Returns -1 when the size was never set, for example a local file with an empty name, or when
     * the size is not numeric.
     */
    public long getFileSize() {
        long result;
        try {
            result = Long.parseLong(fileSize);
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }
        return result;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Passes null for the first two arguments, so fileSeq does not reach the AttatchFileInfo.
     */
    public AttatchFileInfo getAttatchFileInfo() {
        return new AttatchFileInfo(null, null, fileSize, fileNm, filePath, fileExt);
    }

    /**
     * Computed once and then cached. A missing fileNm is replaced by the current time in
     * milliseconds, and that value is also stored in fileNm. A remote name gets the sequence
     * before its last dot: "memo.txt" with seq "12" gives "memo_12.txt", and "memo" gives
     * "memo_12".
     */
    public String getUniqueFname() {
        if (uniqueFname == null) {
            if (fileNm == null) fileNm = String.valueOf(System.currentTimeMillis());
            if (fileSeq == null) {
                uniqueFname = fileNm;
                return uniqueFname;
            } else {
                int idx = fileNm.lastIndexOf(".");
                if (idx > -1 && idx < fileNm.length()) {
                    String fname = fileNm.substring(0, idx);
                    String fext = fileNm.substring(idx);
                    uniqueFname = String.format("%s_%s%s", fname, fileSeq, fext);
                } else {
                    uniqueFname = String.format("%s_%s", fileNm, fileSeq);
                }
            }
        }
        return uniqueFname;
    }

    /**
     * Unlike getSaveFile, this uses the unique name, so two remote files both called "memo.txt"
     * with different sequences map to different cache files. The context matters only on the first
     * call, because the File is cached after that.
     */
    public File getFileData(Context context) {
        if (fileData == null) fileData = new File(BizBoxSuiteApp.getExternalCacheDir(context, BizBoxSuiteApp.DIRECTORY_FILE_DOWNLOAD), toBaseName(getUniqueFname()));
        return fileData;
    }

    /**
     * Strips any directory part so the name cannot leave the target directory. "." and ".." become
     * "" because they name a directory rather than a file.
     */
    private static String toBaseName(String name) {
        String base = new File(name).getName();
        return (".".equals(base) || "..".equals(base)) ? "" : base;
    }

    /**
     * Prefixes "L:" or "R:" to the path and the parsed size, so a size that fails to parse shows
     * up as "_-1" in the key.
     */
    public String getMapKey() {
        return isLocalFile() ? ("L:" + getFilePath() + "_" + getFileSize()) : ("R:" + getFilePath() + "_" + getFileSize());
    }

    public static final Parcelable.Creator<BoarderAttachInfo> CREATOR = new Parcelable.Creator<BoarderAttachInfo>() {
        @Override
        public BoarderAttachInfo createFromParcel(Parcel source) {
            return new BoarderAttachInfo(source);
        }

        @Override
        public BoarderAttachInfo[] newArray(int size) {
            return new BoarderAttachInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileSeq);
        dest.writeString(fileNm);
        dest.writeString(fileExt);
        dest.writeString(fileSize);
        dest.writeString(filePath);
    }
}
