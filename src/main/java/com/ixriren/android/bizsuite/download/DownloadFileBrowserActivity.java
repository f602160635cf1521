/*
 * Lets the user browse the app's download cache directory and its subfolders, and open, sort,
 * select, delete, rename and move files or attach them to a note. onCreate finds the root
 * directory and connects a ListView to the inner FileAdapter. initData reloads the current
 * directory into the adapter and reapplies the chosen sort, and most actions end by calling it
 * again. The adapter draws each row in list or large-thumbnail style, shows a checkbox in edit
 * mode and a sliding drawer menu otherwise, and keeps the shared mSelectedFile list in step with
 * the checkboxes. Files to move wait in mMoveFile until onActivityResult moves them, and
 * setFileResult turns result codes into a reload or an error message.
 */
package com.ixriren.android.bizsuite.download;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.data.AttatchFileInfo;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;
import com.ixriren.android.bizsuite.download.data.ThumbnailFileList;
import com.ixriren.android.bizsuite.note.data.SendNote;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;
import com.ixriren.android.common.util.FileUtils;
import com.ixriren.android.common.util.IntentBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The screen's state lives in a few fields: the current directory, the sort type, the grid and
 * edit flags, and the two file lists. Click handlers and the adapter change these fields and then
 * redraw through initData or notifyDataSetChanged.
 */
public class DownloadFileBrowserActivity extends CommonActivity {

    @SuppressWarnings("unused")
    private static final String TAG = DownloadFileBrowserActivity.class
            .getSimpleName();

    /**
     * Each sort type stores the view id of its sort button. initData turns the current type back
     * into that button with findViewById and passes it to onAlignListClick to re-sort after a
     * reload.
     */
    private enum SORT {
        RECVDATE(R.id.btn_align_date), 
        NAME(R.id.btn_align_filename), 
        EXTENTION(R.id.btn_align_extention);

        private int value;

        SORT(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Starts as newest-first by modification time. It keeps the last chosen sort, so every reload
     * sorts the same way.
     */
    SORT mItemSortType = SORT.RECVDATE;

    /**
     * These request codes tell onActivityResult where a move started. 100 is a single file moved
     * from a row's drawer menu, and 101 is every file checked in edit mode.
     */
    public static final int REQUEST_DOWNLOAD_FILE_MOVE =100;
    public static final int REQUEST_DOWNLOAD_FILES_MOVE =101;

    private DownloadFileUtils mDownloadFileUtils;
    private File mCurrentDirectory;
    private FileAdapter mFileAdapter;
    /**
     * Absolute path of the download cache directory. The current path is compared with it to
     * decide on the "up" header, the empty view, and whether a new folder may be made.
     */
    private String mRootDirectory;
    private PopupWindow mDownloadMenuPopup;
    private View headerView;
    private boolean isGridView;
    private boolean isEditable;
    /**
     * Files checked in edit mode; the checkbox listener prevents duplicates. goCancel empties it,
     * so any action that leaves edit mode drops the selection.
     */
    private ArrayList<File> mSelectedFile = new ArrayList<File>();
    /**
     * Copy of the files chosen for a move. It has to outlive goCancel, which clears mSelectedFile
     * right after the picker starts, because onActivityResult reads it only later.
     */
    private ArrayList<File> mMoveFile = new ArrayList<File>();

    /**
     * Built once by initImageLoader and reused for every grid thumbnail that FileAdapter loads.
     */
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no session, the method returns before any content view, directory or adapter is set
        // up.
        if (sessionData == null) { // 로그인 상태 체크
            Log.e(TAG, "this.sessionData null~!!");
            return;
        }

        super.setGWTitle(R.string.download_file_manager);
        super.setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_menu);
        super.setGWContent(R.layout.activity_download_file_main);

        // File operations go through this helper, which returns an integer result code that
        // setFileResult understands.
        mDownloadFileUtils=new DownloadFileUtils(this);

        // User Directory.
        mCurrentDirectory = BizBoxSuiteApp.getExternalCacheDir(this, BizBoxSuiteApp.DIRECTORY_FILE_DOWNLOAD);

        // The cache directory is created on first use, so listing it and comparing its path later
        // work even before any download exists.
        if (!mCurrentDirectory.exists()) {
            mCurrentDirectory.mkdirs();
        }
        mRootDirectory = mCurrentDirectory.getAbsolutePath();

        ListView listView = (ListView) findViewById(R.id.list);

        // The "up to parent" header is added before setAdapter, since older ListView versions
        // reject addHeaderView after an adapter is set. At the root, initData removes it again.
        headerView = getLayoutInflater().inflate(
                R.layout.view_list_row_up_parent, null, false);
        listView.addHeaderView(headerView);

        // The adapter starts empty. initData fills it from the current directory right after.
        mFileAdapter = new FileAdapter(this,
                R.layout.view_list_row_download_file,
                new ArrayList<File>());
        listView.setAdapter(mFileAdapter);
        // The adapter also listens for scroll events; it redraws once scrolling stops.
        listView.setOnScrollListener(mFileAdapter);
        initData();

        // GRID LIST 변경
        findViewById(R.id.img_show_type).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Flips between the compact list row and the large thumbnail row. Both use
                        // the same ListView and row layout, and only sizes and icons change in
                        // onDrawListView.
                        if (isGridView) {
                            ((ImageView) v)
                                    .setImageResource(R.drawable.down_icon_thumnail);
                            isGridView = false;
                        } else {
                            ((ImageView) v)
                                    .setImageResource(R.drawable.down_icon_list);
                            isGridView = true;
                        }
                        // Clearing the last-opened file makes setExtendMenu close every row's
                        // drawer on the redraw after the style switch.
                        mFileAdapter.setLastSelectedFile(null);
                        mFileAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void initImageLoader() {
        // Placeholders cover loading, an empty URI and a failed load. Decoded bitmaps are kept in
        // memory, EXIF orientation is honored, and images fade in over 300 ms.
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.down_thumnail_icon_image)
                    .showImageForEmptyUri(R.drawable.down_thumnail_icon_untitle)
                    .showImageOnFail(R.drawable.down_thumnail_icon_image)
                    .cacheInMemory(true)
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();
        }
    }

    /**
     * Rebuilds the row list for mCurrentDirectory. It clears the adapter, updates the path label
     * and the up header, lists non-hidden folders and then files, and either shows the empty view
     * or fills and re-sorts the adapter.
     */
    private void initData() {
        ArrayList<File> internalCacheFileList = new ArrayList<File>();
        // Emptied first, so repeated reloads replace the rows instead of adding to them.
        if (!mFileAdapter.isEmpty()) {
            mFileAdapter.clear();
        }
        ((TextView) findViewById(R.id.txt_current_path)).setText(mCurrentDirectory
                .getAbsolutePath());
        ListView listView = (ListView) findViewById(R.id.list);

        // The header appears only below the root. The count checks stop it from being added twice
        // or removed when it is not there.
        if (mRootDirectory.equals(mCurrentDirectory.getAbsolutePath())) {
            if (listView.getHeaderViewsCount() > 0)
                listView.removeHeaderView(headerView);
        } else {
            if (listView.getHeaderViewsCount() == 0)
                listView.addHeaderView(headerView);

            View layoutUpParent = headerView
                    .findViewById(R.id.layout_up_parent);
            View upParentBtn = layoutUpParent
                    .findViewById(R.id.btn_up_parent);
            TextView upParentTxt = (TextView) layoutUpParent
                    .findViewById(R.id.txt_up_parent);

            upParentBtn.setVisibility(View.VISIBLE);
            upParentBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Going up rebuilds the File from the parent path. The header shows only below
                    // the root, so the parent is never above the download directory.
                    mCurrentDirectory = new File(mCurrentDirectory
                            .getParent());
                    // Pending thumbnail loads for the directory being left are stopped before its
                    // rows are replaced.
                    mFileAdapter.stopImageLoading();
                    initData();
                }
            });
            upParentTxt.setText(mCurrentDirectory.getName());
        }

        // A null result, such as an unreadable directory, leaves the list empty and skips both
        // passes.
        File[] list = FileUtils.getFileList(
                mCurrentDirectory.getAbsolutePath(), null);
        if (list != null) {
            // 정렬
            for (int i = 0; i < list.length; i++) {
                // Folders are gathered first and files second, and hidden entries are skipped in
                // both passes. The sort that initData runs at the end can still reorder them, and
                // the date sort mixes folders with files.
                if ((list[i].isDirectory()) && (!list[i].isHidden())) {
                    internalCacheFileList.add(list[i]);
                }
            }

            for (int i = 0; i < list.length; i++) {
                if ((!list[i].isDirectory()) && (!list[i].isHidden())) {
                    internalCacheFileList.add(list[i]);
                }
            }
        }

        final View layoutEmpty = findViewById(R.id.layout_empty);
        final View bgImg = findViewById(R.id.bg_img);

        // The empty view appears only when the root itself is empty. An empty subfolder still
        // shows the list, so its up header stays reachable.
        if (internalCacheFileList.isEmpty()
                && mRootDirectory.equals(mCurrentDirectory
                        .getAbsolutePath())) {
            layoutEmpty.setVisibility(View.VISIBLE);
            bgImg.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else {
            layoutEmpty.setVisibility(View.GONE);
            bgImg.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            mFileAdapter.addAllItems(internalCacheFileList);
            mFileAdapter.notifyDataSetChanged();
            // Reapplies the remembered sort by handing its button to onAlignListClick, which also
            // re-marks that button as selected.
            onAlignListClick(findViewById(mItemSortType.getValue()));
        }
    }

    // 정렬
    private Comparator<File> dateCoparator = new Comparator<File>() {

        @Override
        public int compare(File o1, File o2) {
            if (o1 == null || o2 == null)
                return 0;

            // Newest first. If A was modified at 2000 ms and B at 1000 ms, compare(A, B) returns
            // -1 and A comes first; equal times return 0.
            if (o1.lastModified() < o2.lastModified()) {
                return 1;
            } else if (o1.lastModified() == o2.lastModified()) {
                return 0;
            } else
                return -1;
        }
    };

    /**
     * Plain String.compareTo on names. It is case-sensitive, so "Zeta" sorts before "alpha"
     * because uppercase letters have lower character codes.
     */
    private Comparator<File> nameCoparator = new Comparator<File>() {

        @Override
        public int compare(File o1, File o2) {
            if (o1 == null || o2 == null)
                return 0;

            return o1.getName().compareTo(o2.getName());
        }
    };

    /**
     * Orders by the extension that ThumbnailFileList reports for each file. When two extensions
     * are equal it falls back to the file name from the same model.
     */
    private Comparator<File> extentionCoparator = new Comparator<File>() {

        @Override
        public int compare(File o1, File o2) {
            if (o1 == null || o2 == null)
                return 0;

            ThumbnailFileList ft1 = new ThumbnailFileList();
            ft1.setFile(o1);
            ThumbnailFileList ft2 = new ThumbnailFileList();
            ft2.setFile(o2);
            if (ft1.getFileExt().compareTo(ft2.getFileExt()) == 0)
                return ft1.getFileName().compareTo(ft2.getFileName());
            else
                return ft1.getFileExt().compareTo(ft2.getFileExt());
        }
    };

    /**
     * Only separates folders from files. Any two folders, or any two files, compare as equal, so a
     * later sort with it moves folders to the top without ranking them against each other.
     */
    private Comparator<File> directoryCoparator = new Comparator<File>() {

        @Override
        public int compare(File o1, File o2) {
            if ((o1.isDirectory() && o2.isDirectory())
                    || (!o1.isDirectory() && !o2.isDirectory())) {
                return 0;
            } else if (o1.isDirectory() && !o2.isDirectory())
                return -1;
            else
                return 1;
        }
    };

    /**
     * Called from the sort buttons and from initData. It clears the highlight on the previous sort
     * button, records the new type, highlights its button, and sorts the adapter.
     */
    public void onAlignListClick(View v) {
        if (mItemSortType == SORT.RECVDATE)
            findViewById(R.id.btn_align_date).setSelected(false);
        else if (mItemSortType == SORT.NAME)
            findViewById(R.id.btn_align_filename).setSelected(false);
        else
            findViewById(R.id.btn_align_extention).setSelected(false);

        switch (v.getId()) {
        case R.id.btn_align_date:
            mItemSortType = SORT.RECVDATE;
            findViewById(R.id.btn_align_date).setSelected(true);
            mFileAdapter.sort(dateCoparator);
            break;
        case R.id.btn_align_filename:
            mItemSortType = SORT.NAME;
            findViewById(R.id.btn_align_filename).setSelected(true);
            // The name order comes first, then the folder pass puts folders on top. In a stable
            // sort, folders and files each keep their name order.
            mFileAdapter.sort(nameCoparator);
            mFileAdapter.sort(directoryCoparator);
            break;
        case R.id.btn_align_extention:
            mItemSortType = SORT.EXTENTION;
            findViewById(R.id.btn_align_extention).setSelected(true);
            // Same two-pass pattern: by extension and name, then folders moved to the top.
            mFileAdapter.sort(extentionCoparator);
            mFileAdapter.sort(directoryCoparator);
            break;
        default:
            break;
        }
    }

    /**
     * The popup is created once and reused, but its content view is inflated again on each call.
     */
    public void goMenu(View v) {
        if (mDownloadMenuPopup == null) {
            mDownloadMenuPopup = new PopupWindow(v);
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menuView = inflater.inflate(R.layout.popup_download_menu, null);
        mDownloadMenuPopup.setContentView(menuView);
        mDownloadMenuPopup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDownloadMenuPopup.setTouchable(true);
        mDownloadMenuPopup.setFocusable(true);
        mDownloadMenuPopup.setOutsideTouchable(true);
        // PopupWindow closes on an outside touch only when it has a background drawable, so an
        // empty BitmapDrawable is set for that.
        mDownloadMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        // Offsets are converted from dp, so the popup sits 68 dp to the left of and 10 dp below
        // the anchor at any screen density.
        mDownloadMenuPopup.showAsDropDown(v, BizBoxSuiteApp.getApplyPixcelFromDPI(this, -68), BizBoxSuiteApp.getApplyPixcelFromDPI(this, 10));
    }

    /**
     * Enters edit mode. The title shows cancel instead of menu, the sort bar is swapped for the
     * edit toolbar, and rows are redrawn with checkboxes and no drawers.
     */
    public void onEditClick(View v) {
        super.setGWTitleRightButton(R.id.btn_title_right_cancel);
        findViewById(R.id.download_sort_menu).setVisibility(View.GONE);
        findViewById(R.id.download_edit_menu_top).setVisibility(View.VISIBLE);
        isEditable = true;
        mFileAdapter.notifyDataSetChanged();

        if (mDownloadMenuPopup != null && mDownloadMenuPopup.isShowing())
            mDownloadMenuPopup.dismiss();
    }

    /**
     * Leaves edit mode and drops the selection. The view argument is not read, so callers inside
     * this class pass null after sending, moving or deleting.
     */
    public void goCancel(View v) {
        super.setGWTitleRightButton(R.id.btn_title_right_menu);
        findViewById(R.id.download_sort_menu).setVisibility(View.VISIBLE);
        findViewById(R.id.download_edit_menu_top).setVisibility(View.GONE);
        isEditable = false;
        if (!mSelectedFile.isEmpty())
            mSelectedFile.clear();
        mFileAdapter.notifyDataSetChanged();
    }

    /**
     * Needs at least one checked file; otherwise only an alert is shown.
     */
    public void onNoteSendClick(View v) {
        if (mSelectedFile.isEmpty()) {
            showConfirmAlertDialog(R.string.error_not_select_file);
            return;
        }
        sendNode();
    }

    /**
     * Deletes every checked entry after a confirmation. Folders go through deleteDirectory and
     * files through deleteFile.
     */
    public void onDeleteFileClick(View v) {
        if (mSelectedFile.isEmpty()) {
            showConfirmAlertDialog(R.string.error_not_select_file);
            return;
        }

        StringBuilder deleteFileName=new StringBuilder();
        deleteFileName.append(mSelectedFile.get(0).getName());
        if(mSelectedFile.size()>1)
            deleteFileName.append(String.format(getString(R.string.download_file_dialog_files_format), mSelectedFile.size()-1));

        // The first confirmation text is used if any checked entry is a folder, and the second one
        // only when all are plain files.
        String message=null;
        for (int i = 0; i < mSelectedFile.size(); i++) {
            if (mSelectedFile.get(i).isDirectory()) {
                message=getString(R.string.download_file_dialog_delete_file_confirm_message);
                break;
            }
        }
        if(message==null)
            message=getString(R.string.download_file_dialog_delete_file_confirm_message2);

        DownloadFileDialog dialog;
        dialog = new DownloadFileDialog(this);
        dialog.setDialogType(DownloadFileDialog.DIALOG_DELETE_FILE);
        dialog.setTitle(getString(R.string.alert));
        dialog.setMessage(message);
        dialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {

            @Override
            public void onConfirmClick(View view, Object result) {
                // Every selected entry is tried even after a failure. failCode keeps the last
                // failing code, so one failure among several shows a single message.
                int failCode = DownloadFileUtils.FILE_MESSAGE_ORDINARILY_DONE;
                for (int i = 0; i < mSelectedFile.size(); i++) {
                    int resultCode;
                    if (mSelectedFile.get(i).isDirectory())
                        resultCode = mDownloadFileUtils.deleteDirectory(mSelectedFile.get(i));
                    else
                        resultCode = mDownloadFileUtils.deleteFile(mSelectedFile.get(i));
                    if (resultCode != DownloadFileUtils.FILE_MESSAGE_ORDINARILY_DONE)
                        failCode = resultCode;
                }
                // On failure the screen leaves edit mode and reloads before showing the error.
                // This matters because setFileResult reloads only on success.
                if (failCode != DownloadFileUtils.FILE_MESSAGE_ORDINARILY_DONE) {
                    goCancel(null);
                    initData();
                    setFileResult(failCode);
                    return;
                }
                // The success alert runs from a Handler 100 ms later, after this confirm callback
                // has returned. Edit mode ends and the list reloads only when the user confirms
                // that alert.
                Handler handler=new Handler();
                handler.postDelayed(new Runnable(){

                    @Override
                    public void run() {
                        showToastTypeAlertDialog(R.string.download_file_delete_success)
                        .setOnConfirmDialogListener(new OnConfirmDialogListener() {

                            @Override
                            public void onConfirmClick(View view,
                                    Object result) {
                                goCancel(null);
                                initData();
                            }
                        });
                    }
                }, 100);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Snapshots the selection into mMoveFile and opens the destination picker. Only the first file
     * goes out as "src_dir", and onActivityResult moves all of mMoveFile.
     */
    public void onMoveFileClick(View v) {
        if (mSelectedFile.isEmpty()) {
            showConfirmAlertDialog(R.string.error_not_select_file);
            return;
        }
        if(!mMoveFile.isEmpty())
            mMoveFile.clear();
        for(int i=0; i<mSelectedFile.size(); i++)
            mMoveFile.add(mSelectedFile.get(i));

        Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.DOWNLOAD_FILE_MOVE");
        intent.putExtra("src_dir", mMoveFile.get(0));
        
        startActivityForResult(intent, REQUEST_DOWNLOAD_FILES_MOVE);
        // Leaving edit mode here clears mSelectedFile right away, which is why the move uses the
        // mMoveFile copy.
        goCancel(null);
    }

    /**
     * When any checked entry is a folder, the toolbar's note and move buttons are disabled, so
     * both actions apply only to plain files.
     */
    public void setNoteAndMoveDisable(boolean isFolder) {
        View topView = findViewById(R.id.download_edit_menu_top);
        View view1 = topView.findViewById(R.id.btn_send_note);
        View view2 = topView.findViewById(R.id.btn_move_file);
        
        view1.setEnabled(!isFolder);
        view2.setEnabled(!isFolder);
    }

    public void onMakeDirectoryClick(View v) {
        // New folders may be made only in the root directory; in a subfolder only a toast appears.
        if (!mRootDirectory.equals(mCurrentDirectory.getAbsolutePath())) {
            Toast.makeText(
                    this,
                    getString(R.string.download_file_dialog_cannot_make_sub_directory_message),
                    Toast.LENGTH_LONG).show();
        } else {
            DownloadFileDialog dialog;
            dialog = new DownloadFileDialog(this);
            dialog.setDialogType(DownloadFileDialog.DIALOG_MAKE_FOLDER);
            dialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {

                @Override
                public void onConfirmClick(View view, Object result) {
                    // A null result from the dialog means nothing to create, so no call is made.
                    if (result == null)
                        return;
                    int resultCode = mDownloadFileUtils
                            .makeDirectory((String) result);
                    setFileResult(resultCode);
                }
            });
            dialog.show();
        }

        // The menu popup is closed on both branches, so it never stays open over the dialog or
        // toast.
        if (mDownloadMenuPopup != null && mDownloadMenuPopup.isShowing())
            mDownloadMenuPopup.dismiss();

    }

    /**
     * Checks every row in the current directory; files in other folders are not included. With no
     * rows, it just leaves edit mode.
     */
    public void onAllSelectClick(View v) {
        if (mFileAdapter.isEmpty()) {
            goCancel(null);
            return;
        }

        // The selection is cleared before filling it, so a row already checked is not added twice.
        if (!mSelectedFile.isEmpty())
            mSelectedFile.clear();

        for (int i = 0; i < mFileAdapter.getCount(); ++i) {
            mSelectedFile.add(mFileAdapter.getItem(i));
        }

        // If the rows include any folder, note and move are disabled, as when checking rows one by
        // one.
        boolean isFolder = false;
        for (int i = 0; i < mSelectedFile.size(); i++) {
            if (mSelectedFile.get(i).isDirectory())
                isFolder = true;
        }
        setNoteAndMoveDisable(isFolder);
        mFileAdapter.notifyDataSetChanged();
    }

    /**
     * Wraps each checked file in an AttatchFileInfo and opens the note editor by action string
     * with them as attachments. goCancel then clears the selection.
     */
    private void sendNode() {
        List<AttatchFileInfo> attatchFileInfoList = new ArrayList<AttatchFileInfo>();
        for (int i = 0; i < mSelectedFile.size(); i++) {
            if (mSelectedFile != null)
                attatchFileInfoList.add(new AttatchFileInfo(mSelectedFile
                        .get(i)));
        }

        // The SendNote carries only the attachment list; its other two arguments are null.
        SendNote sendData = new SendNote(null, attatchFileInfoList, null);
        Intent intent = new Intent("com.ixriren.android.bizsuite.NOTE_WRITE");
        intent.putExtra("add_attachfile", sendData);
        startActivity(intent);

        goCancel(null);

    }

    /**
     * Binds File items to rows for both display styles and handles row clicks, checkbox changes
     * and each row's sliding drawer menu. It also stops scroll-time redraws from competing with
     * thumbnail loading by redrawing only when scrolling is idle.
     */
    class FileAdapter extends ListArrayAdapter<File> implements
            AbsListView.OnScrollListener {

        /**
         * Set true while the list is moving and false once it settles.
         */
        boolean mUseScroll = false;
        /**
         * File whose drawer was opened last. On each redraw, setExtendMenu closes every other
         * row's drawer, so at most this one stays open.
         */
        private File lastSelectedFile;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // When scrolling stops, the list redraws so visible rows bind again in their final
            // positions.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                mUseScroll = false;
                notifyDataSetChanged();
            } else {
                mUseScroll = true;
            }
        }

        public void setLastSelectedFile(File lastSelectedFile) {
            this.lastSelectedFile = lastSelectedFile;
        }
        
        private File getLastSelectedFile() {
            return lastSelectedFile;
        }

        public FileAdapter(Context context, int resource, List<File> items) {
            super(context, resource, items);
            // Builds the shared display options before any row is drawn, so grid thumbnails always
            // have options.
            initImageLoader();
        }

        @Override
        public void onDrawListView(int position, final File dataItem, View view) {

            // Row views are reused. Cancelling the thumbnail's pending load first stops a slow
            // image for an earlier file from landing on this row.
            imageLoader.cancelDisplayTask((ImageView) view.findViewById(R.id.img_file_thumb));
            if(isGridView){
                setGridView(position, dataItem, view);
            }else{
                setListView(position, dataItem, view);
            }
            
            // Slicing Menu
            setExtendMenu(view, dataItem);
        }


        /**
         * Compact style: 11 dp top and bottom padding, 40 dp minimum height, a 35×25 dp icon and a
         * 35×11 dp extension label.
         */
        private void setListView(int position, final File dataItem, View view) {

            final ViewGroup vLayout = (ViewGroup) view.findViewById(R.id.layout_file);
            
            vLayout.setPadding(
                    vLayout.getPaddingLeft(), 
                    BizBoxSuiteApp.getApplyPixcelFromDPI(DownloadFileBrowserActivity.this, 11), 
                    vLayout.getPaddingRight(), 
                    BizBoxSuiteApp.getApplyPixcelFromDPI(DownloadFileBrowserActivity.this, 11)
                    );
            vLayout.setMinimumHeight(BizBoxSuiteApp.getApplyPixcelFromDPI(DownloadFileBrowserActivity.this, 40));

            final TextView vExt = (TextView) vLayout.findViewById(R.id.tv_file_ext);
            final ImageView vThumb = (ImageView) vLayout.findViewById(R.id.img_file_thumb);
            final ImageView vFolderThumb = (ImageView) vLayout.findViewById(R.id.img_folder_thumb);
            final CheckBox chkBox = (CheckBox) vLayout.findViewById(R.id.list_check);

            // The checkbox listener is attached before setChecked, so a state change here runs it
            // for this row's file. In edit mode the state comes from mSelectedFile, so the
            // listener only confirms what is already stored.
            setCheckBox(chkBox, dataItem);
            if (isEditable) {
                if (mSelectedFile.contains(dataItem)) {
                    chkBox.setChecked(true);
                } else {
                    chkBox.setChecked(false);
                }
                chkBox.setVisibility(View.VISIBLE);
            } else {
                // Outside edit mode the box is unchecked and hidden. A reused row that was checked
                // therefore shows no stale tick.
                chkBox.setChecked(false);
                chkBox.setVisibility(View.GONE);
            }
            
            android.view.ViewGroup.LayoutParams lParam;
            
            lParam = vThumb.getLayoutParams();
            lParam.width = BizBoxSuiteApp.getApplyPixcelFromDPI(DownloadFileBrowserActivity.this, 35);
            lParam.height = BizBoxSuiteApp.getApplyPixcelFromDPI(DownloadFileBrowserActivity.this, 25);
            vThumb.setLayoutParams(lParam);
            
            vThumb.setBackgroundColor(0xFFF1EBE6);

            lParam = vExt.getLayoutParams();
            lParam.width = BizBoxSuiteApp.getApplyPixcelFromDPI(DownloadFileBrowserActivity.this, 35);
            lParam.height = BizBoxSuiteApp.getApplyPixcelFromDPI(DownloadFileBrowserActivity.this, 11);
            vExt.setLayoutParams(lParam);

            // Folders use a 14 dp top padding in place of 11 and show a folder icon instead of the
            // thumbnail and extension label. Their date is formatted directly from lastModified on
            // a 12-hour clock with an AM/PM marker.
            if (dataItem.isDirectory()) {
                vLayout.setPadding(
                        vLayout.getPaddingLeft(), 
                        BizBoxSuiteApp.getApplyPixcelFromDPI(DownloadFileBrowserActivity.this, 14), 
                        vLayout.getPaddingRight(), 
                        vLayout.getPaddingBottom());
                vFolderThumb
                        .setImageResource(R.drawable.down_list_icon_folder);
                vFolderThumb.setVisibility(View.VISIBLE);
                vThumb.setVisibility(View.GONE);
                vExt.setVisibility(View.GONE);

                ((TextView) vLayout.findViewById(R.id.file_list_date))
                        .setText(DateFormat.format("yyyy-MM-dd a hh:mm",
                                dataItem.lastModified()).toString());

                ((TextView) vLayout.findViewById(R.id.file_list_name)).setText(dataItem
                        .getName());
                setDirectoryItemClick(vLayout, chkBox, dataItem);
            } else {
                vFolderThumb.setVisibility(View.GONE);
                vThumb.setVisibility(View.VISIBLE);
                vExt.setVisibility(View.VISIBLE);

                // ThumbnailFileList derives the small icon, the extension bar color, the extension
                // text, the date and the display name from the file.
                ThumbnailFileList fmodel = new ThumbnailFileList();
                fmodel.setFile(dataItem);

                vThumb.setImageResource(fmodel.getFileImageResSmall());
                vExt.setBackgroundResource(fmodel.getFileBarColor());
                vExt.setText(fmodel.getFileExt());
                vExt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7.3f);

                ((TextView) vLayout.findViewById(R.id.file_list_date)).setText(fmodel
                        .getModifyDate());
                ((TextView) vLayout.findViewById(R.id.file_list_name)).setText(fmodel
                        .getFileName());

                setFileItemClick(vLayout, chkBox, dataItem);
            }
            
        }
        /**
         * Large style in the same ListView: 6 dp padding, 105 dp minimum height, an 87×77 dp
         * thumbnail and an 87×17 dp extension label. Folders use a 13 dp top padding.
         */
        private void setGridView(int position, final File dataItem, View view) {

            final ViewGroup vLayout = (ViewGroup) view.findViewById(R.id.layout_file);
            
            vLayout.setPadding(
                    vLayout.getPaddingLeft(), 
                    BizBoxSuiteApp.getApplyPixcelFromDPI(DownloadFileBrowserActivity.this, 6), 
                    vLayout.getPaddingRight(), 
                    BizBoxSuiteApp.getApplyPixcelFromDPI(DownloadFileBrowserActivity.this, 6)
                    );
            vLayout.setMinimumHeight(BizBoxSuiteApp.getApplyPixcelFromDPI(DownloadFileBrowserActivity.this, 105));

            final TextView vExt = (TextView) vLayout.findViewById(R.id.tv_file_ext);
            final ImageView vThumb = (ImageView) vLayout.findViewById(R.id.img_file_thumb);
            final ImageView vFolderThumb = (ImageView) vLayout.findViewById(R.id.img_folder_thumb);
            final CheckBox chkBox = (CheckBox) vLayout.findViewById(R.id.list_check);

            setCheckBox(chkBox, dataItem);
            if (isEditable) {
                if (mSelectedFile.contains(dataItem)) {
                    chkBox.setChecked(true);
                } else {
                    chkBox.setChecked(false);
                }
                chkBox.setVisibility(View.VISIBLE);
            } else {
                chkBox.setChecked(false);
                chkBox.setVisibility(View.GONE);
            }

            android.view.ViewGroup.LayoutParams lParam;

            lParam = vThumb.getLayoutParams();
            lParam.width = BizBoxSuiteApp.getApplyPixcelFromDPI(DownloadFileBrowserActivity.this, 87);
            lParam.height = BizBoxSuiteApp.getApplyPixcelFromDPI(DownloadFileBrowserActivity.this, 77);
            vThumb.setLayoutParams(lParam);
            
            vThumb.setBackgroundColor(0xFFF1EBE6);

            lParam = vExt.getLayoutParams();
            lParam.width = BizBoxSuiteApp.getApplyPixcelFromDPI(DownloadFileBrowserActivity.this, 87);
            lParam.height = BizBoxSuiteApp.getApplyPixcelFromDPI(DownloadFileBrowserActivity.this, 17);
            vExt.setLayoutParams(lParam);

            if (dataItem.isDirectory()) {
                vLayout.setPadding(
                        vLayout.getPaddingLeft(), 
                        BizBoxSuiteApp.getApplyPixcelFromDPI(DownloadFileBrowserActivity.this, 13), 
                        vLayout.getPaddingRight(), 
                        vLayout.getPaddingBottom());
                vFolderThumb
                        .setImageResource(R.drawable.down_thumnail_icon_folder);
                vFolderThumb.setVisibility(View.VISIBLE);
                vThumb.setVisibility(View.GONE);
                vExt.setVisibility(View.GONE);

                ((TextView) vLayout.findViewById(R.id.file_list_date))
                .setText(DateFormat.format("yyyy-MM-dd a hh:mm",
                        dataItem.lastModified()).toString());

                ((TextView) vLayout.findViewById(R.id.file_list_name)).setText(dataItem
                        .getName());
                setDirectoryItemClick(vLayout, chkBox, dataItem);
            } else {
                vFolderThumb.setVisibility(View.GONE);
                vThumb.setVisibility(View.VISIBLE);
                vExt.setVisibility(View.VISIBLE);

                ThumbnailFileList fmodel = new ThumbnailFileList();
                fmodel.setFile(dataItem);

                vThumb.setImageResource(fmodel.getFileImageResLarge());
                // Only image files get a real preview. Others keep the large type icon set just
                // above.
                if (fmodel.isImageFile()) {
                    String imageUri = Uri.fromFile(fmodel.getFile())
                            .toString();
                    // The file URI is percent-decoded before the loader gets it, so characters
                    // that Uri.fromFile escaped appear as plain characters again.
                    imageUri = Uri.decode(imageUri);
                    imageLoader.displayImage(imageUri, vThumb, options);
                    vThumb.setBackgroundResource(R.drawable.bg_download_thumbimg_shape);
                }
                vExt.setBackgroundResource(fmodel.getFileBarColor());
                vExt.setText(fmodel.getFileExt());
                vExt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.6f);

                ((TextView) vLayout.findViewById(R.id.file_list_date)).setVisibility(View.VISIBLE);
                ((TextView) vLayout.findViewById(R.id.file_list_date)).setText(fmodel
                        .getModifyDate());
                ((TextView) vLayout.findViewById(R.id.file_list_name)).setText(fmodel
                        .getFileName());

                setFileItemClick(vLayout, chkBox, dataItem);
            }
            
        }

        /**
         * Fills the row's sliding drawer with the folder or file actions and keeps at most one
         * drawer open across the list. It also sizes the drawer to the row's measured height.
         */
        private void setExtendMenu(View view, final File item) {

            final ViewGroup viewLayout = (ViewGroup) view.findViewById(R.id.layout_file);
            View viewExtendMenu = view.findViewById(R.id.layout_extend_menu);

            final SlidingDrawer slidingDrawer = (SlidingDrawer) view
                    .findViewById(R.id.layout_extend_side);

            if (item.isDirectory()) {
                viewExtendMenu.findViewById(R.id.layout_extend_directory_group)
                        .setVisibility(View.VISIBLE);
                viewExtendMenu.findViewById(R.id.layout_extend_file_group)
                        .setVisibility(View.GONE);

                setExtendMenuDirectoryGroup(viewExtendMenu.findViewById(R.id.layout_extend_directory_group), item);
            } else {
                viewExtendMenu.findViewById(R.id.layout_extend_directory_group)
                        .setVisibility(View.GONE);
                viewExtendMenu.findViewById(R.id.layout_extend_file_group)
                        .setVisibility(View.VISIBLE);

                setExtendMenuFileGroup(viewExtendMenu.findViewById(R.id.layout_extend_file_group), item);
            }

            // Drawers are hidden in edit mode, so the only interaction there is checking rows.
            if (isEditable) {
                slidingDrawer.setVisibility(View.GONE);
            } else {
                slidingDrawer.setVisibility(View.VISIBLE);
            }

            slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

                @Override
                public void onDrawerOpened() {
                    // Recording this file and redrawing makes every other row close its drawer on
                    // the next bind.
                    setLastSelectedFile(item);
                    notifyDataSetChanged();
                    // While the drawer is open, any touch on the row closes it and is consumed, so
                    // the row's click and long-click handlers do not run.
                    viewLayout.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (slidingDrawer.isOpened())
                                slidingDrawer.close();
                            return true;
                        }
                    });
                }
            });

            slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

                @Override
                public void onDrawerClosed() {
                    // Once closed, the touch listener returns false, and touches reach the row's
                    // click handlers again.
                    viewLayout.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                }
            });

            // Views are reused, so a drawer left open from another file would show on this row. It
            // is closed unless this row's file is the last one opened.
            if (getLastSelectedFile() != null) {
                if (!item.equals(getLastSelectedFile()))
                    slidingDrawer.close();
            } else {
                slidingDrawer.close();
            }

            // Measuring with UNSPECIFIED gives the row content's natural height. A 60 px row, for
            // example, gets a 59 px drawer.
            viewLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            android.view.ViewGroup.LayoutParams lParam;
            lParam = slidingDrawer.getLayoutParams();
            lParam.height = viewLayout.getMeasuredHeight() - 1;

            slidingDrawer.setLayoutParams(lParam);

        }

        /**
         * The file is kept in the checkbox tag and read back in the listener. A reused checkbox
         * therefore always acts on the file it was last bound to.
         */
        private void setCheckBox(CheckBox checkBox, final File item) {

            checkBox.setTag(item);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                        boolean isChecked) {
                    // Checking adds the file only if it is absent and unchecking removes it only
                    // if present, so mSelectedFile holds no duplicates.
                    File file = (File) buttonView.getTag();

                    if (isChecked) {
                        if (!mSelectedFile.contains(file)) {
                            mSelectedFile.add(file);
                        }
                    } else {
                        if (mSelectedFile.contains(file)) {
                            mSelectedFile.remove(file);
                        }
                    }

                    // The folder flag is worked out again over the whole selection each time.
                    // Unchecking the last folder enables note and move again.
                    boolean isFolder = false;
                    for (int i = 0; i < mSelectedFile.size(); i++) {
                        if (mSelectedFile.get(i).isDirectory())
                            isFolder = true;
                    }
                    setNoteAndMoveDisable(isFolder);                    
                    notifyDataSetChanged();
                }

            });
        }

        /**
         * In edit mode a tap toggles the checkbox, and its listener updates the selection.
         * Otherwise a tap opens the folder and reloads the list.
         */
        private void setDirectoryItemClick(View target, final CheckBox checkBox, final File item) {

            target.setTag(item);
            target.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isEditable) {
                        checkBox.setChecked(!checkBox.isChecked());
                    } else {
                        File currentDir = (File) v.getTag();
                        if (currentDir == null)
                            return;

                        // Entering a folder stops thumbnail loads for the rows being replaced,
                        // then reloads for the new directory.
                        if (currentDir.isDirectory()) {
                            mCurrentDirectory = currentDir;
                            stopImageLoading();
                            initData();
                        }
                    }
                }
            });

            // The long-press handler is set or cleared on every bind, since a reused row may still
            // carry the edit-mode one.
            if(isEditable){
                target.setOnLongClickListener(new View.OnLongClickListener() {
                    
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press in edit mode selects every item. Returning true consumes the
                        // press, so the view's click listener does not run when the finger lifts.
                        onAllSelectClick(null);
                        return true;
                    }
                });
            }else{
                target.setOnLongClickListener(null);
            }
        }

        /**
         * In edit mode a tap toggles the checkbox. Otherwise it opens the file with the viewer
         * intent from IntentActionConfig.
         */
        private void setFileItemClick(View target, final CheckBox checkBox,
                final File item) {

            target.setTag(item);
            target.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isEditable) {
                        checkBox.setChecked(!checkBox.isChecked());
                    } else {
                        File file = (File) v.getTag();
                        if (file == null)
                            return;

                        // When no installed app can handle the file's view intent, startActivity
                        // throws ActivityNotFoundException, and a toast appears instead of a
                        // crash.
                        try {
                            startActivity(IntentActionConfig.getFileView(
                                    DownloadFileBrowserActivity.this, file));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getContext(),
                                    R.string.error_nosupport_app,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
            // As with folders, the long-press handler is cleared outside edit mode so a reused row
            // cannot select everything by accident.
            if(isEditable){
                target.setOnLongClickListener(new View.OnLongClickListener() {
                    
                    @Override
                    public boolean onLongClick(View v) {
                        onAllSelectClick(null);
                        return true;
                    }
                });
            }else{
                target.setOnLongClickListener(null);
            }
        }

        /**
         * Connects the folder drawer's delete and rename buttons. Each reads its folder from the
         * button tag and acts only after the dialog is confirmed.
         */
        private void setExtendMenuDirectoryGroup(View target, final File item) {
            View deleteBtn = target.findViewById(R.id.btn_directory_delete);
            View renameBtn = target.findViewById(R.id.btn_directory_rename);

            deleteBtn.setTag(item);
            deleteBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Deleting goes through deleteDirectory, and setFileResult reloads the list on
                    // success.
                    final File target = (File) v.getTag();
                    if (target == null)
                        return;

                    final DownloadFileDialog dialog = new DownloadFileDialog(
                            DownloadFileBrowserActivity.this);
                    dialog.setDialogType(DownloadFileDialog.DIALOG_DELETE_FILE);
                    dialog.setTitle(target.getName());
                    dialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {

                        @Override
                        public void onConfirmClick(View view, Object result) {
                            int resultCode = mDownloadFileUtils
                                    .deleteDirectory(target);
                            setFileResult(resultCode);
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                }
            });

            renameBtn.setTag(item);
            renameBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final File target = (File) v.getTag();
                    if (target == null)
                        return;

                    final DownloadFileDialog dialog = new DownloadFileDialog(
                            DownloadFileBrowserActivity.this);
                    dialog.setDialogType(DownloadFileDialog.DIALOG_RENAME_FOLDER);
                    // The rename field starts with the current name; a null result from the dialog
                    // skips the rename.
                    dialog.setEditText(target.getName());
                    dialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {

                        @Override
                        public void onConfirmClick(View view, Object result) {
                            if (result == null)
                                return;

                            int resultCode = mDownloadFileUtils
                                    .renameDirectory(target, (String) result);
                            setFileResult(resultCode);
                        }
                    });
                    dialog.show();
                }
            });
        }

        /**
         * Connects the file drawer's delete, note and move buttons to single-file versions of the
         * toolbar actions.
         */
        private void setExtendMenuFileGroup(View target, final File item) {

            View deleteBtn = target.findViewById(R.id.btn_file_delete);
            View noteBtn = target.findViewById(R.id.btn_file_note);
            View moveBtn = target.findViewById(R.id.btn_file_move);

            deleteBtn.setTag(item);
            deleteBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final File target = (File) v.getTag();
                    if (target == null)
                        return;

                    final DownloadFileDialog dialog = new DownloadFileDialog(
                            DownloadFileBrowserActivity.this);
                    dialog.setDialogType(DownloadFileDialog.DIALOG_DELETE_FILE);
                    dialog.setTitle(target.getName());
                    dialog.setMessage(getString(R.string.download_file_dialog_delete_file_confirm_message2));
                    dialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {

                        @Override
                        public void onConfirmClick(View view, Object result) {
                            int resultCode = mDownloadFileUtils
                                    .deleteFile(target);
                            setFileResult(resultCode);
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

            noteBtn.setTag(item);
            noteBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    File target = (File) v.getTag();
                    if (target == null)
                        return;
                    // The file is added to the shared selection because sendNode attaches whatever
                    // mSelectedFile holds. sendNode then clears it again through goCancel.
                    if(!mSelectedFile.contains(target)){
                        mSelectedFile.add(target);
                    }
                    sendNode();
                }
            });

            moveBtn.setTag(item);
            moveBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    File target = (File) v.getTag();
                    if (target == null)
                        return;
                    // mMoveFile holds just this file, and request code 100 tells onActivityResult
                    // to move only its first entry.
                    if(!mMoveFile.isEmpty())
                        mMoveFile.clear();
                    mMoveFile.add(target);
                    Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.DOWNLOAD_FILE_MOVE");
                    intent.putExtra("src_dir", target);
                    startActivityForResult(intent, REQUEST_DOWNLOAD_FILE_MOVE);
                }
            });
        }

        /**
         * Stops the shared loader's running tasks when it exists and has been set up. initData
         * calls it before replacing rows for another directory.
         */
        public void stopImageLoading() {
            if(imageLoader == null)
                return;
            if(imageLoader.isInited())
                imageLoader.stop();
        }

    }

    /**
     * Only RESULT_OK runs a move, and the destination comes from the "dest_dir" extra. After a
     * cancel, mMoveFile keeps its contents until the next move replaces them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case REQUEST_DOWNLOAD_FILE_MOVE:
            if (resultCode == Activity.RESULT_OK) {
                // The single-file move is always the one file that the drawer's move button put in
                // mMoveFile.
                File sourceDir=mMoveFile.get(0);
                File destDir = (File)data.getSerializableExtra("dest_dir");
                int result = mDownloadFileUtils.moveFile(sourceDir,destDir);
                if(result==DownloadFileUtils.FILE_MESSAGE_ORDINARILY_DONE){
                    // On success the browser switches to the destination folder and shows "<name>"
                    // plus the done text before reloading.
                    mCurrentDirectory=destDir;
                    DownloadFileDialog dialog=new DownloadFileDialog(this);
                    dialog.setDialogType(DownloadFileDialog.DIALOG_ALERT_MESSAGE);
                    dialog.setMessage(sourceDir.getName()+getString(R.string.download_file_dialog_move_file_done_message));
                    dialog.show();
                    initData();
                } else {
                    setFileResult(result);
                }
            }
            break;
        // Moves each snapshot file to the chosen folder, keeping the last failure code. The
        // browser then switches to the destination and reloads whether or not every move
        // succeeded.
        case REQUEST_DOWNLOAD_FILES_MOVE:
            if (resultCode == Activity.RESULT_OK) {
                File destDir = (File)data.getSerializableExtra("dest_dir");
                int failCode = DownloadFileUtils.FILE_MESSAGE_ORDINARILY_DONE;
                for(int i=0; i<mMoveFile.size(); i++){
                    int result = mDownloadFileUtils.moveFile(mMoveFile.get(i), destDir);
                    if(result!=DownloadFileUtils.FILE_MESSAGE_ORDINARILY_DONE)
                        failCode = result;
                }
                if(failCode!=DownloadFileUtils.FILE_MESSAGE_ORDINARILY_DONE)
                    setFileResult(failCode);
                else
                    showToastTypeAlertDialog(R.string.download_file_move_success);
                mCurrentDirectory=destDir;
                initData();
            }
            break;
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 0:success<br>
     * 1:common fail<br>
     * 2:directory or file exist<br>
     * 3:not correct<br>
     * 4:none input<br>
     * setFileResult
     * @param resultCode
     *
     */
    private void setFileResult(int resultCode) {
        // Success reloads the current directory. Each known error shows a toast or a confirm
        // dialog without reloading, and unknown codes are ignored.
        switch (resultCode) {
        case DownloadFileUtils.FILE_MESSAGE_ORDINARILY_DONE:
            initData();
            break;
        case DownloadFileUtils.FILE_MESSAGE_ERROR_COMMON:
            Toast.makeText(this,
                    getString(R.string.download_file_dialog_common_error_message),
                    Toast.LENGTH_LONG).show();
            break;
        case DownloadFileUtils.FILE_MESSAGE_ERROR_EXIST_NAME:
            showConfirmAlertDialog(R.string.download_file_dialog_make_directory_exist_message);
            break;
        case DownloadFileUtils.FILE_MESSAGE_ERROR_NOT_CORRECT:
            Toast.makeText(this, getString(R.string.download_file_dialog_error_not_correct),
                    Toast.LENGTH_LONG).show();
            break;
        case DownloadFileUtils.FILE_MESSAGE_ERROR_NONE:
            showConfirmAlertDialog(R.string.download_file_dialog_error_none_input);
            break;
        default:
            break;
        }
    }

}
