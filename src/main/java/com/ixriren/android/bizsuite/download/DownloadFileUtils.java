/*
 * File operations for the download area, resolved against a root folder that defaults to the app's
 * download cache directory. Each method reports its outcome as a FILE_MESSAGE_* code instead of
 * throwing. moveFile tries a rename first and falls back to copyFile followed by deleteFile.
 */
package com.ixriren.android.bizsuite.download;

import android.content.Context;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadFileUtils {

    public static final int                 FILE_MESSAGE_ORDINARILY_DONE        = 0x0000;
    public static final int                 FILE_MESSAGE_ERROR_COMMON           = 0x0001;
    public static final int                 FILE_MESSAGE_ERROR_EXIST_NAME       = 0x0002;
    public static final int                 FILE_MESSAGE_ERROR_NOT_CORRECT      = 0x0003;
    public static final int                 FILE_MESSAGE_ERROR_NONE             = 0x0004;

    private Context                         mContext;
    private File                            rootDirectory;

    public DownloadFileUtils(Context context) {
        this(context, BizBoxSuiteApp.getExternalCacheDir(context, BizBoxSuiteApp.DIRECTORY_FILE_DOWNLOAD));
    }

    public DownloadFileUtils(Context context, File rootDirectory) {
        mContext = context;
        this.rootDirectory = rootDirectory;
    }

    /**
     * Blank or null names give FILE_MESSAGE_ERROR_NONE; an existing entry of any kind gives
     * EXIST_NAME. mkdirs also creates intermediate folders, e.g. "a/b" creates both under the
     * root.
     */
    public int makeDirectory(String directoryName) {
        int result = FILE_MESSAGE_ORDINARILY_DONE;
        if(null == directoryName || directoryName.trim().equals("")) {
            result = FILE_MESSAGE_ERROR_NONE;
        } else {
            File file = new File(rootDirectory, directoryName);
            if(file.exists()) {
                result = FILE_MESSAGE_ERROR_EXIST_NAME;
            } else if(false == file.mkdirs()) {
                result = FILE_MESSAGE_ERROR_COMMON;
            }
        }
        return result;
    }
    /**
     * Recurses into subfolders and deletes files, then the folder itself. Entries that won't
     * delete are queued with deleteOnExit, and the results of nested calls are ignored, so any
     * directory argument returns ORDINARILY_DONE.
     */
    public int deleteDirectory(File file) {
        int result = FILE_MESSAGE_ORDINARILY_DONE;
        if(null == file || false == file.isDirectory()) {
            result = FILE_MESSAGE_ERROR_NOT_CORRECT;
        } else {
            File[] files = file.listFiles();
            for(int i = 0 ; i < files.length ; i++) {
                if(files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    if(false == files[i].delete()) {
                        files[i].deleteOnExit();
                    }
                }
            }
            if(false == file.delete()) {
                file.deleteOnExit();
            }
        }
        return result;
    }

    /**
     * Rejects null and directories; a file that can't be deleted now is queued for deletion when
     * the VM exits, and the call still returns ORDINARILY_DONE.
     */
    public int deleteFile(File file) {
        int result = FILE_MESSAGE_ORDINARILY_DONE;
        if(null == file || file.isDirectory()) {
            result = FILE_MESSAGE_ERROR_NOT_CORRECT;
        } else {
            if(false == file.delete()) {
                file.deleteOnExit();
            }
        }
        return result;
    }

    /**
     * Renames in place under the same parent, e.g. /root/old with "new" becomes /root/new; a
     * failed renameTo gives ERROR_COMMON.
     */
    public int renameDirectory(File file, String name) {
        int result = FILE_MESSAGE_ORDINARILY_DONE;
        if(null == file || false == file.isDirectory()) {
            result = FILE_MESSAGE_ERROR_NOT_CORRECT;
        } else {
            if(false == file.renameTo(new File(file.getParent(), name))) {
                result = FILE_MESSAGE_ERROR_COMMON;
            }
        }
        return result;
    }

    /**
     * The moved file keeps its name inside destDir.
     */
    public int moveFile(File srcFile, File destDir) {
        int result = FILE_MESSAGE_ORDINARILY_DONE;
        if(null == srcFile || srcFile.isDirectory() || null == destDir) {
            result = FILE_MESSAGE_ERROR_NOT_CORRECT;
        } else {
            if(false == srcFile.renameTo(new File(destDir, srcFile.getName()))) {
                // rename failed (e.g. across file systems): copy, then remove the source only if the copy succeeded
                if(FILE_MESSAGE_ORDINARILY_DONE == copyFile(srcFile, destDir)) {
                    // The source is removed only after a full copy; a failure leaves it in place
                    // and returns ERROR_COMMON.
                    deleteFile(srcFile);
                } else {
                    result = FILE_MESSAGE_ERROR_COMMON;
                }
            }
        }
        return result;
    }

    public int copyFile(File srcFile, File destDir) {
        int result = FILE_MESSAGE_ORDINARILY_DONE;
        // destDir may be missing but not an existing regular file.
        if(null == srcFile || srcFile.isDirectory() || null == destDir || (destDir.exists() && false == destDir.isDirectory())) {
            result = FILE_MESSAGE_ERROR_NOT_CORRECT;
        } else {
            if(false == destDir.exists()) {
                // If mkdirs fails, opening the output stream throws and the catch below returns
                // ERROR_COMMON.
                destDir.mkdirs();
            }
            FileInputStream fileInputStream = null;
            FileOutputStream fileOutputStream = null;
            File down = new File(destDir, srcFile.getName());
            try {
                fileInputStream = new FileInputStream(srcFile);
                // Opening the stream truncates any existing file of the same name in destDir.
                fileOutputStream = new FileOutputStream(down);
                final int BUFFER = 1024;
                byte[] buffer = new byte[BUFFER];

                // Copies in 1024-byte chunks until read returns -1; a 2500-byte file takes reads
                // of 1024, 1024 and 452 bytes.
                while(true) {
                    int wb = fileInputStream.read(buffer, 0, BUFFER);
                    if(-1 == wb) {
                        break;
                    } else {
                        fileOutputStream.write(buffer, 0, wb);
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
                result = FILE_MESSAGE_ERROR_COMMON;
            } finally {
                // Each stream is closed in its own try, so a failure closing the output still lets
                // the input close.
                try {
                    if(null != fileOutputStream) {
                        fileOutputStream.close();
                    }
                } catch(IOException e) {
                    e.printStackTrace();
                }
                try {
                    if(null != fileInputStream) {
                        fileInputStream.close();
                    }
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
