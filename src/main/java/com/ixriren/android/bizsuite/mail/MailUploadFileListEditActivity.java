/*
 * Edits which files are attached to a mail. Files passed in through EXTRA_INSERT_ATTACH_LIST are
 * listed first, and more can be picked from a gallery picker, the camera or a file picker offered
 * in an option menu. Every path or item goes through addSelectItem, which appends it only when no
 * row has the same map key and then marks it selected. bundleSelectedFile holds the selected files
 * keyed by getMapKey and follows each row's checkbox; goBack returns it with RESULT_OK. The camera
 * target path is kept in saved state so that a capture result can still find its file.
 */
package com.ixriren.android.bizsuite.mail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.data.AttatchFileInfo;
import com.ixriren.android.bizsuite.dialog.COptionMenu;
import com.ixriren.android.bizsuite.dialog.FileSelectorDialog;
import com.ixriren.android.bizsuite.dialog.ImageSelectorDialog;
import com.ixriren.android.bizsuite.permission.CheckPermission;
import com.ixriren.android.bizsuite.permission.PermissionListener;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MailUploadFileListEditActivity extends CommonActivity
{
    private static final String TAG = MailUploadFileListEditActivity.class.getSimpleName();

    /**
     * Key the caller uses to pass an ArrayList of AttatchFileInfo that starts both listed and
     * selected.
     */
    public static final String EXTRA_INSERT_ATTACH_LIST = "extra_insert_attach_list";

    /**
     * Key of the returned Bundle that maps each file's map key to its AttatchFileInfo.
     */
    public static final String EXTRA_SELECTED_ATTACH_LIST = "extra_selected_attach_list";

    /**
     * Request codes for the three pickers; onActivityResult tells the results apart by them.
     */
    private static final int REQUEST_FILES = 1;

    private static final int REQUEST_CAMERA = 2;

    private static final int REQUEST_GALLERY = 3;

    private FileListAdapter listAdapter = null;

    /**
     * File the camera is told to write to. It is set just before the camera starts and read when
     * the result arrives, so it is also stored in onSaveInstanceState.
     */
    private String cameraImagePath = null;

    private static final String STATE_CAMERA_IMAGE_PATH = "state_camera_image_path";

    /**
     * Current selection keyed by getMapKey. A row missing from this bundle stays on screen but is
     * not returned; a newly added row starts in it, and unchecking removes it.
     */
    Bundle bundleSelectedFile = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The path is restored before the session check, so a camera result that arrives after the
        // activity was recreated still finds the file.
        if (savedInstanceState != null)
            cameraImagePath = savedInstanceState.getString(STATE_CAMERA_IMAGE_PATH);

        if (this.sessionData == null)
        {
            Log.e(TAG, "this.sessionData null~!!");
            return;
        }

        super.setGWTitle(this.getString(R.string.attachfile_edit));
        super.setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_add);

        super.setGWContent(R.layout.view_list);

        // 파일 리스트
        ArrayList<AttatchFileInfo> fileList = null;

        Intent intent = getIntent();
        if (intent != null)
        {
            if (intent.hasExtra(EXTRA_INSERT_ATTACH_LIST))
                fileList = intent.getParcelableArrayListExtra(EXTRA_INSERT_ATTACH_LIST);
        }

        // The adapter starts empty and the passed-in files go through initDetail, so they are
        // deduplicated and selected the same way as picked files.
        listAdapter = new FileListAdapter(this, R.layout.view_list_row_note_edit_file, new ArrayList<AttatchFileInfo>());

        ListView listView = (ListView) this.findViewById(R.id.list);
        listView.setAdapter(listAdapter);
        initDetail(fileList);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_CAMERA_IMAGE_PATH, cameraImagePath);
    }

    private void initDetail(ArrayList<AttatchFileInfo> insertFileList)
    {
        if (insertFileList == null)
            return;
        for (AttatchFileInfo info : insertFileList)
        {
            addSelectItem(info);
        }
    }

    /**
     * Returns the whole selection bundle with RESULT_OK even when nothing changed, so the caller
     * gets every still-checked file, including ones passed in.
     */
    @Override
    public void goBack(View v)
    {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SELECTED_ATTACH_LIST, bundleSelectedFile);

        setResult(RESULT_OK, intent);
        finish();
    }

    public void goAdd(View v)
    {
        onSearchFileClick();
    }

    public void onSearchFileClick()
    {
        COptionMenu  cMenu = new COptionMenu(this);

        cMenu.addMenu(getString(R.string.select_gallery));
        cMenu.addMenu(getString(R.string.select_camera));
        cMenu.addMenu(getString(R.string.select_attachfile));

        cMenu.setCOptionMenuListener(new View.OnClickListener ()
        {
            @Override
            public void onClick(View v)
            {
                // Ids 0, 1 and 2 are handled as gallery, camera and file picker, the same order in
                // which the entries were added above.
                int id = v.getId();
                switch (id)
                {
                    case 0:
                        Intent intentGallery = new Intent( MailUploadFileListEditActivity.this , ImageSelectorDialog.class);
                        startActivityForResult(intentGallery, REQUEST_GALLERY);
                        break;

                    case 1:
                        PermissionListener permissionListener = new PermissionListener()
                        {
                            @Override
                            public void onPermissionGranted(List<String> deniedPermissions)
                            {
                                cameraImagePath = null;

                                File externalCacheDir = null;
                                externalCacheDir = BizBoxSuiteApp.getExternalCacheDir( MailUploadFileListEditActivity.this , BizBoxSuiteApp.DIRECTORY_CACHE_PATH );
                                // The cache directory is created when missing, so that the camera
                                // has somewhere to write the image.
                                if ( !externalCacheDir.exists() )
                                {
                                    externalCacheDir.mkdirs();
                                }

                                // 파일명을 생성하기위해 현재시간으로 만든다.
                                cameraImagePath = externalCacheDir.getAbsolutePath() + File.separator + String.valueOf( System.currentTimeMillis() ) + ".jpg";

                                Intent intentCamera = IntentActionConfig.takePictureIntent(MailUploadFileListEditActivity.this, cameraImagePath);
                                startActivityForResult(intentCamera, REQUEST_CAMERA);
                            }

                            // On denial nothing happens; the camera starts only from the granted
                            // callback.
                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions)
                            {
                            }
                        };

                        CheckPermission.checkCameraPermission(MailUploadFileListEditActivity.this, null, permissionListener);
                        break;

                    case 2:
                        Intent intentAttachFile = new Intent ( MailUploadFileListEditActivity.this , FileSelectorDialog.class);
                        // The file selector returns its picks as a String array under
                        // "AttachFiles", which onActivityResult reads.
                        intentAttachFile.putExtra("SetMode", "modeFileAll");
                        startActivityForResult( intentAttachFile, REQUEST_FILES );
                        break;
                }
            }
        });
        cMenu.show();
    }

    /**
     * Skips null or empty paths and paths that are not regular files (missing or a directory), so
     * a capture that wrote nothing adds no row.
     */
    private void addSelectItem(final String filePath)
    {
        if (filePath == null || filePath.length() == 0)
            return;

        File fileObj = new File(filePath);
        if (!fileObj.isFile())
            return;

        AttatchFileInfo info = new AttatchFileInfo(fileObj);
        addSelectItem(info);
    }

    /**
     * The item enters the selection only when the adapter really appended it; a duplicate map key
     * is dropped and does not re-check an existing row the user unchecked.
     */
    private void addSelectItem(final AttatchFileInfo info)
    {
        if (info == null)
            return;

        boolean isAdded = false;
        if (listAdapter != null)
            isAdded = listAdapter.addInfo(info);

        if (isAdded)
        {
            bundleSelectedFile.putParcelable(info.getMapKey(), info);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case REQUEST_FILES:
                if(resultCode == RESULT_OK)
                {
                    // A null array returns at once, which also skips the super.onActivityResult
                    // call at the end.
                    String[] selectFiles = data.getStringArrayExtra("AttachFiles");
                    if (selectFiles == null)
                        return;

                    for (int i=0; i<selectFiles.length; i++) {
                        addSelectItem(selectFiles[i]);
                    }
                }
                break;

            case REQUEST_CAMERA:
                if(resultCode == RESULT_OK) // 선택시
                {
                    // Uri for result
                    Uri selectedImageUri = (data == null) ? null :  data.getData();
                    // When the camera gives back no Uri, the file at cameraImagePath is announced
                    // to the media scanner if it exists. The path is added in both cases, and
                    // addSelectItem ignores it if no file was written.
                    if (selectedImageUri == null) {
                        File camFile = new File(cameraImagePath);
                        if (camFile.exists())
                        {
                            // 단말에 이미지등록
                            selectedImageUri = Uri.fromFile(camFile);
                            Intent sendIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, selectedImageUri);
                            sendBroadcast(sendIntent);
                        }
                    }

                    addSelectItem(cameraImagePath);
                }
                break;

            case REQUEST_GALLERY:
                if(resultCode == RESULT_OK) // 선택시
                {
                    // The gallery picker returns its image paths as a String list under
                    // "selected_image".
                    ArrayList<String> selectedImagePathList = data.getStringArrayListExtra("selected_image");
                    for (int i = 0; i < selectedImagePathList.size(); i++)
                    {
                        addSelectItem(selectedImagePathList.get(i));
                    }
                }
                break;
        }

        // Called for every request code, but not after the early return when the file picker sends
        // no array.
        super.onActivityResult(requestCode, resultCode, data);
    }

    class FileListAdapter extends ListArrayAdapter<AttatchFileInfo>
    {
        public FileListAdapter(Context context, int resource, List<AttatchFileInfo> file)
        {
            super(context, resource, file);
        }

        @Override
        public void onDrawListView(int pos, final AttatchFileInfo info, View vRow)
        {
            final View vGroup = vRow.findViewById(R.id.view_touch_layout);

            TextView tvTitle = (TextView) vGroup.findViewById(R.id.note_file_title);
            tvTitle.setText(info.getFileName());

            // The row's selection is looked up by this key further down.
            String filekey = (info == null) ? null : info.getMapKey();

            final CheckBox check = (CheckBox) vGroup.findViewById(R.id.list_check);

            // The checkbox carries its item as a tag, so the listener acts on the item the row is
            // drawn for now and not on a captured one.
            check.setTag(info);
            // The listener is set before the check state is restored below, so restoring also
            // fires it; the state then already matches the bundle, so the bundle stays as it was.
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    AttatchFileInfo info = (AttatchFileInfo) buttonView.getTag();
                    if (info == null)
                        return;

                    String fileKey = info.getMapKey();
                    if (isChecked)
                    {
                        // 체크 : 추가
                        // 기존에 있는지 확인
                        if (!bundleSelectedFile.containsKey(fileKey))
                        {
                            bundleSelectedFile.putParcelable(fileKey, info);
                        }

                    }
                    else
                    {
                        // 체크 해제 : 삭제
                        if (bundleSelectedFile.containsKey(fileKey))
                        {
                            bundleSelectedFile.remove(fileKey);
                        }
                    }

                    FileListAdapter.this.notifyDataSetChanged();
                }
            });

            // The check state is taken from bundleSelectedFile and not from the view, so each row
            // shows the selection of the item it is drawn for.
            if (bundleSelectedFile.containsKey(filekey))
                check.setChecked(true);
            else
                check.setChecked(false);

            vGroup.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // A tap anywhere on the row toggles the checkbox, and the change goes through
                    // the same listener as a direct tap.
                    check.setChecked(!check.isChecked());
                }
            });
        }


        /**
         * Returns true only when the item was appended; null input and duplicate map keys return
         * false.
         */
        public boolean addInfo(AttatchFileInfo info)
        {
            if (info == null)
                return false;

            boolean isAdd = false;
            if(!isSameExsit(info))
            {
                add(info);
                isAdd = true;
            }

            return isAdd;
        }

        /**
         * Walks every row and compares map keys, so each add costs one pass over the list. Rows
         * with a null item or a null file path are skipped, and an empty adapter returns false.
         */
        private boolean isSameExsit(AttatchFileInfo info)
        {
            if (info == null)
                return false;

            if (this.isEmpty())
                return false;

            for(int i=0; i<this.getCount(); i++)
            {
                AttatchFileInfo item = this.getItem(i);
                if (item == null || item.getFilePath() == null)
                {
                    continue;
                }

                if (item.getMapKey().equals(info.getMapKey()))
                {
                    return true;
                }
            }

            return false;
        }
    }
}
