/*
 * Downloads one attachment into the app's external download cache, shows progress, then optionally
 * opens the file and returns its local path to the caller. onCreate gathers the name, size and
 * source path from Intent extras, init checks the target path and asks whether to overwrite an
 * existing copy, and initDownload starts DownloadFile, whose listener drives the progress bar and
 * size text. showFileView ends each successful path by setting RESULT_OK and finishing, while
 * download errors and rejected paths finish with a toast instead. isDownloadNotFinish tracks an
 * unfinished download so that onBackPressed can delete the partial file.
 */
package com.ixriren.android.bizsuite.note;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.data.AttatchFileInfo;
import com.ixriren.android.bizsuite.dialog.DialogMessageConfirm;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;
import com.ixriren.android.bizsuite.http.DownloadFile;
import com.ixriren.android.common.util.StringUtils;

import java.io.File;
import java.io.IOException;

public class NoteFileLoadActivity extends CommonActivity {
    private static final String TAG               = StringUtils.getTag(NoteFileLoadActivity.class);

    public static final String  EXTRA_NAME        = "extra_file_name";
    public static final String  EXTRA_SIZE        = "extra_file_size";
    public static final String  EXTRA_PATH        = "extra_file_path";
    public static final String  EXTRA_FILE        = "extra_file";

    public static final String  EXTRA_IS_AUTO_VIEW          = "extra_is_auto_view";
    /**
     * Any Parcelable passed here is put back into the result Intent by showFileView.
     */
    public static final String EXTRA_DELIVERY_DATA = "extra_delivery_data";
    public static final String EXTRA_DOWNLOAD_PATH = "extra_download_path";

    private String              mFileName;
    private String              mFileSize;
    private String              mFilePath;
    private Parcelable mDeliveryData = null;

    private DownloadFile        mDownloadFile;
    private boolean             isAutoView        = true;
    /**
     * Set by downloadingStart and cleared by downloadingEnd or init, and true means a partial file
     * may sit in the cache.
     */
    private boolean             isDownloadNotFinish = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.sessionData == null) {
            Log.e(TAG, "this.sessionData null~!!");
            return;
        }

        super.setGWTitle(Integer.valueOf(R.string.attachfile_download));
        super.setGWContent(R.layout.activity_note_file);

        isAutoView = true;
        Intent intent = getIntent();

        if (intent != null) {
            mFileName = intent.getStringExtra(EXTRA_NAME);
            mFileSize = intent.getStringExtra(EXTRA_SIZE);
            mFilePath = intent.getStringExtra(EXTRA_PATH);
            // This extra overrides the three separate extras, and its unique name, rather than its
            // display name, becomes the cache file name.
            if (intent.hasExtra(EXTRA_FILE)) {
                AttatchFileInfo fileInfo = intent.getParcelableExtra(EXTRA_FILE);
                mFileName = fileInfo.getUniqueFname();
                mFileSize = fileInfo.getFileSize();
                mFilePath = fileInfo.getFilePath();
            }
            if (intent.hasExtra(EXTRA_IS_AUTO_VIEW)) {
                isAutoView = intent.getBooleanExtra(EXTRA_IS_AUTO_VIEW, true);
            }
            if (intent.hasExtra(EXTRA_DELIVERY_DATA)) {
                mDeliveryData = intent.getParcelableExtra(EXTRA_DELIVERY_DATA);
            }
        }

        init();
    }

    private File getCacheFile() {
        File cacheDir = BizBoxSuiteApp.getExternalCacheDir(this, BizBoxSuiteApp.DIRECTORY_FILE_DOWNLOAD);
        File file = new File(cacheDir, mFileName);
        try {
            // With no cache directory, the base becomes the process working directory, which is
            // what new File("") resolves to canonically.
            File base = cacheDir != null ? cacheDir : new File("");
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Both paths are canonical, so .. segments and links are resolved, and the trailing
            // separator stops a sibling prefix from matching: base /c/dl and file /c/dl2/a would
            // pass startsWith("/c/dl") but fail "/c/dl/". A name that resolves outside the base
            // yields null.
            if (!filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    private void init() {
        // A null here means the name was rejected, so the screen closes before any view is
        // touched.
        final File dir = getCacheFile();
        if (dir == null) {
            finish();
            Toast.makeText(getApplicationContext(), R.string.error_download_fail, Toast.LENGTH_LONG).show();
            return;
        }
        TextView fileNameView = (TextView) findViewById(R.id.note_file_name);
        fileNameView.setText(mFileName);
        isDownloadNotFinish = false;
        // Shows 0 of the full size before any bytes arrive, and mFileSize must parse as an int or
        // parseInt throws.
        updateFileSize(0);

        // An existing copy brings up a prompt: confirm downloads again over it, and cancel opens
        // the existing file instead.
        if (dir.isFile()) {
            DialogMessageConfirm dialog = showTwoBtnAlertDialog(R.string.message_download_same_file_over_write,
                    R.string.ok, R.string.cancel, R.drawable.icon_cfm_selector, R.drawable.icon_cancel_selector);
            dialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {

                @Override
                public void onConfirmClick(View buttonView, Object results) {
                    initDownload();
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    showFileView(dir);
                }
            });
        } else {
            initDownload();
        }
    }

    private void updateFileSize(int progress) {
        View layout = getGWContent();
        ProgressBar progressbar = (ProgressBar) layout.findViewById(R.id.progressbar_horizontal);

        int fileSize = Integer.parseInt(mFileSize);
        // progress is read as a share of the bar's current maximum and applied to the declared
        // size to get the byte count shown.
        int dnFile = (int) (fileSize * ((float)progress / (float)progressbar.getMax()));

        TextView sizeView = (TextView) findViewById(R.id.note_file_size);
        sizeView.setText(StringUtils.getCommaNumber(String.valueOf(dnFile), true) + "/"
                + StringUtils.getCommaNumber(String.valueOf(fileSize), true) + " byte");
    }

    private void initDownload() {
        if (mDownloadFile == null) {
            mDownloadFile = new DownloadFile();
        }
        View layout = getGWContent();
        final ProgressBar progressbar = (ProgressBar) layout.findViewById(R.id.progressbar_horizontal);
        mDownloadFile.setDownloadProcessListener(new DownloadFile.DownloadProcessListener() {

            @Override
            public void downloadingStart(String downloadPath, int progress, int max) {
                if (progressbar.getVisibility() != View.VISIBLE) {
                    progressbar.setVisibility(View.VISIBLE);
                }
                // From here until downloadingEnd, backing out deletes the partial file.
                isDownloadNotFinish = true;
            }

            @Override
            public void downloading(String downloadPath, int progress, int max) {
                if (progressbar.getMax() != max) {
                    // Keeps the bar's maximum in step with the total reported by DownloadFile.
                    progressbar.setMax(max);
                }

                // Integer arithmetic multiplies before dividing so that small fractions don't
                // truncate to 0, and max must be non-zero.
                int position = (progress * 100) / max;

                updateFileSize(position);
                progressbar.setProgress(position);
            }

            @Override
            public void downloadingEnd(String downloadPath) {
                // Cleared before showFileView so that the finished file is not treated as partial.
                isDownloadNotFinish = false;
                
                File file = new File(downloadPath);
                showFileView(file);
            }

            @Override
            public void downloadError(String downloadPath, Exception e) {
                finish();
                Toast.makeText(getApplicationContext(), R.string.error_download_fail, Toast.LENGTH_LONG).show();
            }
        });
        // The target is checked again because initDownload is also reached from the overwrite
        // dialog.
        final File dir = getCacheFile();
        if (dir == null) {
            finish();
            Toast.makeText(getApplicationContext(), R.string.error_download_fail, Toast.LENGTH_LONG).show();
            return;
        }
        // Downloads from mFilePath to the checked cache path, and the results arrive through the
        // listener set above.
        mDownloadFile.requestDownload(mFilePath, dir.getAbsolutePath());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mDownloadFile != null) {
            // The download is closed before its partial file is deleted.
            mDownloadFile.close();
        }
        if (isDownloadNotFinish) {
            final File dir = getCacheFile();
            if (dir != null && dir.exists()) {
                dir.delete();
            }
        }
    }

    public void showFileView(File file) {
        if (file == null) {
            return;
        }

        // A missing viewer only shows a toast, and the result is still returned below.
        if (isAutoView) {
            try {
                startActivity(IntentActionConfig.getFileView(this, file));
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(this, R.string.error_nosupport_app, Toast.LENGTH_LONG).show();
            }
        }

        // The caller gets the absolute local path, plus the delivery data if any came in.
        Intent resultIntent = new Intent();
        resultIntent.putExtra(EXTRA_DOWNLOAD_PATH, file.getAbsolutePath());
        if (mDeliveryData != null) {
            resultIntent.putExtra(EXTRA_DELIVERY_DATA, mDeliveryData);
        }
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
