/*
 * Lets the user build a list of diary attachments and choose which of them to hand back to the
 * calling screen. Files come in from three places: the list passed in the starting intent, a
 * gallery picker, the camera, or a file picker. Each one goes through addSelectItem, which adds it
 * to FileListAdapter unless its map key is already listed, and marks it as selected.
 * bundleSelectedFile holds the selected items keyed by map key. The row checkboxes and
 * addSelectItem both change it, and goBack returns it as the result.
 */
package com.ixriren.android.bizsuite.diary;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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
import com.ixriren.android.bizsuite.dialog.COptionMenu;
import com.ixriren.android.bizsuite.dialog.FileSelectorDialog;
import com.ixriren.android.bizsuite.dialog.ImageSelectorDialog;
import com.ixriren.android.bizsuite.diary.data.DiaryAttachFileInfo;
import com.ixriren.android.bizsuite.permission.CheckPermission;
import com.ixriren.android.bizsuite.permission.PermissionListener;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DiaryUploadFileListEditActivity extends CommonActivity {
    private static final String TAG = DiaryUploadFileListEditActivity.class.getSimpleName();
    /**
     * Request codes for startActivityForResult. onActivityResult uses them to tell the file
     * picker, camera and gallery results apart.
     */
    private static final int REQUEST_FILES = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_GALLERY = 3;
    private FileListAdapter listAdapter = null;

    /**
     * Absolute path that the camera is asked to write to. It is saved in onSaveInstanceState so it
     * survives if this activity is recreated while the camera app is in front.
     */
    private String cameraImagePath = null;
    private static final String STATE_CAMERA_IMAGE_PATH = "state_camera_image_path";

    /**
     * Selected attachments keyed by getMapKey(). A key is present exactly while that row counts as
     * checked, and this whole Bundle is the result returned by goBack.
     */
    private Bundle bundleSelectedFile = new Bundle();

    /**
     * 인자인 intent Extra key
     */
    public static final String EXTRA_INSERT_ATTACH_LIST = "extra_insert_attach_list";
    /**
     * 반환값 intent Extra key
     */
    public static final String EXTRA_SELECTED_ATTACH_LIST = "extra_selected_attach_list";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restored before the sessionData check, so a pending camera path survives even when the
        // screen does not build its list.
        if (savedInstanceState != null) {
            cameraImagePath = savedInstanceState.getString(STATE_CAMERA_IMAGE_PATH);
        }

        // Without session data the layout and adapter are never set up; listAdapter stays null,
        // which is why addSelectItem checks it.
        if (sessionData == null) {
            Log.e(TAG, "this.sessionData null~!!");
            return;
        }

        super.setGWTitle(this.getString(R.string.attachfile_edit));
        super.setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_add);

        super.setGWContent(R.layout.view_list);

        ArrayList<DiaryAttachFileInfo> insertAttachList = null;
        Intent fromIntent = getIntent();
        if (fromIntent != null) {
            insertAttachList = fromIntent.getParcelableArrayListExtra(EXTRA_INSERT_ATTACH_LIST);
        }

        // The adapter starts empty and is filled only through addSelectItem, so incoming items get
        // the same duplicate check and automatic selection as newly picked ones.
        listAdapter = new FileListAdapter(DiaryUploadFileListEditActivity.this, R.layout.view_list_row_note_edit_file, new ArrayList<DiaryAttachFileInfo>());
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(listAdapter);

        // 리스트 세팅
        initDetail(insertAttachList);
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_CAMERA_IMAGE_PATH, cameraImagePath);
    }

    /**
     * A missing extra means an empty starting list. Duplicates in the incoming list are dropped by
     * the adapter's map-key check.
     */
    private void initDetail(ArrayList<DiaryAttachFileInfo> insertAttachList) {
        if (insertAttachList == null) {
            return;
        }
        for (DiaryAttachFileInfo file : insertAttachList) {
            addSelectItem(file);
        }
    }

    /**
     * Leaving always reports RESULT_OK with the current selection Bundle, even when nothing is
     * checked.
     */
    @Override
    public void goBack(View target) {

        Intent retData = new Intent();
        retData.putExtra(EXTRA_SELECTED_ATTACH_LIST, bundleSelectedFile);
        setResult(RESULT_OK, retData);

        finish();
    }

    public void goAdd(View target) {
        onSearchFileClick();
    }

    /**
     * Shows one row per attachment. A checkbox mirrors whether the item's map key is in
     * bundleSelectedFile, and addInfo refuses items whose map key is already in the list.
     */
    class FileListAdapter extends ListArrayAdapter<DiaryAttachFileInfo> {

        public FileListAdapter(Context context, int textViewResourceId, List<DiaryAttachFileInfo> objects) {
            super(context, textViewResourceId, objects);

        }

        @Override public void onDrawListView(int position, DiaryAttachFileInfo item, View v) {

            View view = v.findViewById(R.id.view_touch_layout);

            ((TextView) view.findViewById(R.id.note_file_title)).setText(item.getFileName());
            // The map key both marks the row as selected and finds the row's entry in
            // bundleSelectedFile.
            String imagePath = item == null ? null : item.getMapKey();

            // 체크박스
            final CheckBox check = (CheckBox) view.findViewById(R.id.list_check);
            // The tag is replaced before setChecked runs below. On a reused row view, any listener
            // call caused by the state change then acts on the current item, not the one the view
            // showed before.
            check.setTag(item);
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    DiaryAttachFileInfo item = (DiaryAttachFileInfo) buttonView.getTag();
                    if (item == null) {
                        return;
                    }

                    String menthodId = item.getMapKey();
                    // Checking adds the item under its map key only if it is absent. Unchecking
                    // removes it. Repeating either action leaves the Bundle unchanged.
                    if (isChecked) {
                        // 선택되었을 때,
                        if (!bundleSelectedFile.containsKey(menthodId)) {
                            bundleSelectedFile.putParcelable(menthodId, item);
                        }
                    } else {
                        // 선택 해제 되었을 때,
                        if (bundleSelectedFile.containsKey(menthodId)) {
                            bundleSelectedFile.remove(menthodId);
                        }
                    }
                    notifyDataSetChanged();
                }
            });

            // The checked state is always set from bundleSelectedFile, so the checkbox follows the
            // Bundle rather than the reused view's old state.
            if (bundleSelectedFile.containsKey(imagePath)) {
                check.setChecked(true);
            } else {
                check.setChecked(false);
            }

            // A tap anywhere on the row flips the checkbox, which in turn runs the listener above.
            view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    check.setChecked(!check.isChecked());
                }
            });
        }

        /**
         * Returns true only when item is non-null and no current row has the same map key. A false
         * result tells addSelectItem not to select it.
         */
        public boolean addInfo(DiaryAttachFileInfo item) {
            boolean run = false;
            if (item == null) {
                return run;
            }

            if (!isSameExsit(item)) {
                add(item);
                run = true;
            }
            return run;
        }

        /**
         * 동일한 파일이 이미 목록에 있는지 확인
         *
         * @param item
         * @return 이미 있으면 true
         */
        private boolean isSameExsit(DiaryAttachFileInfo item) {
            if (item == null) {
                return false;
            }
            boolean run = false;
            if (isEmpty()) {
                return run;
            }

            for (int i = 0; i < getCount(); i++) {
                DiaryAttachFileInfo model = getItem(i);
                if (model != null) {
                    // A row counts as a duplicate only if its file path is non-null and its map
                    // key equals the new item's. Rows with a null path never match.
                    if (model.getFilePath() != null && model.getMapKey().equals(item.getMapKey())) {
                        run = true;
                        break;
                    }
                }
            }
            return run;
        }
    }

    /**
     * 첨부파일 검색 클릭시
     */
    public void onSearchFileClick() {
        // Offers three sources: gallery, camera and file attachment. Each one starts another
        // activity, whose result comes back through onActivityResult.
        COptionMenu optionMenu = new COptionMenu(this);
        optionMenu.addMenu(getString(R.string.select_gallery));
        optionMenu.addMenu(getString(R.string.select_camera));
        optionMenu.addMenu(getString(R.string.select_attachfile));
        optionMenu.setCOptionMenuListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                // The clicked view id is taken as the index of the entry in the order the entries
                // were added: 0 gallery, 1 camera, 2 file picker.
                switch(v.getId()) {
                    case 0: {
                        Intent intent = new Intent(DiaryUploadFileListEditActivity.this, ImageSelectorDialog.class);
                        startActivityForResult(intent, REQUEST_GALLERY);
                        break;
                    }
                    case 1: {
                        PermissionListener permissionListener = new PermissionListener() {
                            @Override
                            public void onPermissionGranted(List<String> requestedPermissions) {
                                // 카메라 호출
                                cameraImagePath = null;
                                // The external cache directory is created if missing, so the
                                // camera has a folder to write into.
                                File imgFile = BizBoxSuiteApp.getExternalCacheDir(DiaryUploadFileListEditActivity.this, BizBoxSuiteApp.DIRECTORY_CACHE_PATH);
                                if (!imgFile.exists()) {
                                    imgFile.mkdirs();
                                }
                                // The file name is the current time in milliseconds, for example
                                // ".../1234567890123.jpg". Each capture gets a fresh path, and the
                                // old value was cleared first.
                                cameraImagePath = imgFile.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
                                Intent cameraIntent = IntentActionConfig.takePictureIntent(DiaryUploadFileListEditActivity.this, cameraImagePath);
                                startActivityForResult(cameraIntent,REQUEST_CAMERA);
                            }

                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {

                            }
                        };
                        // The camera is launched only from onPermissionGranted. A denial does
                        // nothing, so no camera request is made.
                        CheckPermission.checkCameraPermission(DiaryUploadFileListEditActivity.this, null, permissionListener);
                        break;
                    }
                    case 2: {
                        Intent intent = new Intent(DiaryUploadFileListEditActivity.this, FileSelectorDialog.class);
                        // Asks the file selector for its "modeFileAll" mode. Its answer comes back
                        // as the "AttachFiles" string array.
                        intent.putExtra("SetMode", "modeFileAll");
                        startActivityForResult(intent, REQUEST_FILES);
                        break;
                    }
                }
            }
        });
        optionMenu.show();
    }

    /**
     * Reads the DATA column of external MediaStore images and returns the last row's path. No sort
     * order is given, so "last" means last in the provider's default order. It returns null when
     * there are no rows or the query fails.
     */
    private String getLastTakenPictureToPath() {

        String[] imageColumns = {
            MediaStore.Images.Media.DATA
        };

        Cursor imageCursor = null;
        String filePath = null;

        try {

            imageCursor = getContentResolver().query( //
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, //
                imageColumns, null, null, null);

            if (imageCursor != null && imageCursor.moveToLast()) {
                filePath = imageCursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (imageCursor != null) {
                imageCursor.close();
            }
        }

        return filePath;
    }

    /**
     * A null or empty path is ignored, and so is any path that is not an existing regular file. A
     * cancelled or failed capture therefore adds nothing.
     */
    private void addSelectItem(String selectedImage) {
        if (selectedImage == null || selectedImage.length() == 0) {
            return;
        }

        File file = new File(selectedImage);
        if (!file.isFile()) {
            return;
        }

        addSelectItem(new DiaryAttachFileInfo(file));
    }

    /**
     * Null input is ignored. An item is put in the selection Bundle only if the adapter actually
     * added it, so a duplicate keeps whatever checked state its existing row had.
     */
    private void addSelectItem(DiaryAttachFileInfo attachFileInfo) {
        if (attachFileInfo == null) {
            return;
        }

        boolean isAdd = false;
        if (listAdapter != null) {
            isAdd = listAdapter.addInfo(attachFileInfo);
        }

        if (isAdd) {
            // 등록
            bundleSelectedFile.putParcelable(attachFileInfo.getMapKey(), attachFileInfo);
        }
    }

    /**
     * Each result is turned into file paths, and each path goes through addSelectItem. Results
     * other than RESULT_OK are ignored.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_FILES) {
            // 첨부파일
            if (resultCode == RESULT_OK) {
                // A null array means the picker returned nothing usable, and the method returns
                // before calling super.
                String[] selectedFiles = data.getStringArrayExtra("AttachFiles");
                if (selectedFiles == null) {
                    return;
                }
                for (int i = 0; i < selectedFiles.length; i++) {
                    String selectedFilelPath = selectedFiles[i];
                    addSelectItem(selectedFilelPath);
                }
            }

        } else if (requestCode == REQUEST_CAMERA) {
            // 카메라
            if (resultCode == RESULT_OK) {
                Uri photoUri = null;
                // 1단계 Intent.mData 내부 사용
                if (data == null) {
                    photoUri = null;
                } else {
                    photoUri = data.getData();
                }
                // 2단계 촬영한 파일을 미디어 스캔에 등록
                if (photoUri == null) {
                    File imgFile = new File(cameraImagePath);
                    if (imgFile.exists()) {
                        photoUri = Uri.fromFile(imgFile);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
                    }
                }
                // The path is added whether or not a Uri came back. addSelectItem skips it if the
                // file does not exist.
                addSelectItem(cameraImagePath);
            }
        } else if (requestCode == REQUEST_GALLERY) {
            // 갤러리
            if (resultCode == RESULT_OK) {
                // The gallery picker returns its chosen paths as the "selected_image" string list,
                // and each one is added in order.
                ArrayList<String> list = data.getStringArrayListExtra("selected_image");
                for (int i = 0; i < list.size(); i++) {
                    String selectedImage = list.get(i);
                    addSelectItem(selectedImage);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

}
