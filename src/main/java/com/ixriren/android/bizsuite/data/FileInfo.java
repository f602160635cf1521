/*
 * Pairs a File with a mutable checked flag. The one-argument constructor leaves the flag at its
 * default of false.
 */
package com.ixriren.android.bizsuite.data;

import java.io.File;

public class FileInfo {
    
    private File file;
    private boolean isCheck;

    public FileInfo(File file, boolean isCheck) {
        super();
        this.file = file;
        this.isCheck = isCheck;
    }

    public FileInfo(File file) {
        super();
        this.file = file;
    }

    public void setChecked(boolean state) {
        isCheck = state;
    }

    public boolean isChecked() {
        return isCheck;
    }

    public File getFile() {
        return file;
    }
    
}
