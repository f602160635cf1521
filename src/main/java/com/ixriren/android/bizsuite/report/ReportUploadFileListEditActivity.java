/*
 * Screen for editing a report's attachment list. It starts from the attachments passed in the
 * intent and lets the user add more from an image picker, the camera or a file selector. The
 * adapter holds every row shown and rejects duplicate map keys. bundleSelectedFile holds the
 * checked subset, keyed by map key, and goBack returns that bundle as the result. Each accepted
 * new item starts out checked, and the camera target path is kept in the saved state across
 * recreation.
 */
package com.ixriren.android.bizsuite.report;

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
import com.ixriren.android.bizsuite.permission.CheckPermission;
import com.ixriren.android.bizsuite.permission.PermissionListener;
import com.ixriren.android.bizsuite.report.data.ReportAttachListInfo;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReportUploadFileListEditActivity extends CommonActivity {
	
	private static final String TAG = ReportUploadFileListEditActivity.class.getSimpleName();
	
	/**
	 * Input key carries a parcelable list of ReportAttachListInfo; output key carries a Bundle of
	 * selected items keyed by map key, not a list.
	 */
	public static final String EXTRA_INSERT_ATTACH_LIST = "extra_insert_attach_list";
	public static final String EXTRA_SELECTED_ATTACH_LIST = "extra_selected_attach_list";
	private static final String STATE_CAMERA_IMAGE_PATH = "state_camera_image_path";
	
	// Activity ID
	private static final int REQUEST_FILES = 1;
	/**
	 * Request codes are matched in onActivityResult to pick how the returned data is read.
	 */
	private static final int REQUEST_CAMERA = 2;
	private static final int REQUEST_GALLERY = 3;
	
	// 첨부파일 리스트 어댑터 
	private FileListAdapter listAdapter = null;
	
	// 카메라 이미지 저장 경로 
	private String cameraImagePath = null;
	
	// 수정 시 선택된 첨부파일 번들
	private Bundle bundleSelectedFile = new Bundle();;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera path is restored before anything else so that a camera result delivered to a
		// recreated activity still finds the file path set in onPermissionGranted.
		if (savedInstanceState != null) {
			cameraImagePath = savedInstanceState.getString(STATE_CAMERA_IMAGE_PATH);
		}
		// Returning here leaves listAdapter null, so addSelectItem records nothing and no content
		// view is set.
		if(sessionData == null){
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}
		
		// 화면 상단부 제목 설정
        super.setGWTitle(getString(R.string.attachfile_edit));          // 왼쪽부터 뒤로가기 버튼과 추가 버튼
        super.setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_add);
        
        // 화면 컨텐츠 뷰 설정
        super.setGWContent(R.layout.view_list);
        
        // 인텐트 파라미터 추출
        ArrayList<ReportAttachListInfo> list = null;
        if (getIntent() != null) {
        	list = getIntent().getParcelableArrayListExtra(EXTRA_INSERT_ATTACH_LIST);
        }
        
        // 첨부 파일 리스트 설정
        listAdapter = new FileListAdapter(this, R.layout.view_list_row_note_edit_file, new ArrayList<ReportAttachListInfo>());
		final ListView lvOrgList = (ListView) findViewById(R.id.list);
		lvOrgList.setAdapter(listAdapter);
		
		// 첨부파일 정보 세팅
		initDetail(list);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(STATE_CAMERA_IMAGE_PATH, cameraImagePath);
	}
	
	// 첨부파일 정보 세팅
	private void initDetail(ArrayList<ReportAttachListInfo> list) {
		if (list == null) {
			return;
		}
		// Each incoming item is added and selected; if two share a map key, only the first is
		// kept.
		for (ReportAttachListInfo info : list) {
			addSelectItem(info);
		}
	}

	/**
	 * 뒤로가기 버튼 클릭
	 */
    @Override
    public void goBack(View v) {
    	Intent intent = new Intent();
    	// Only the checked items are returned, not the full list, and the result is RESULT_OK
    	// however the user leaves.
    	intent.putExtra(EXTRA_SELECTED_ATTACH_LIST, bundleSelectedFile);
    	setResult(RESULT_OK, intent);
		finish();		
    }

	public void goAdd(View v){
		onSearchFileClick();
	}

	/**
	 * 첨부 파일 추가 메뉴 표시
	 */
    public void onSearchFileClick() {
        COptionMenu coMenu = new COptionMenu(this);
        coMenu.addMenu(getString(R.string.select_gallery));
        coMenu.addMenu(getString(R.string.select_camera));
        coMenu.addMenu(getString(R.string.select_attachfile));

        coMenu.setCOptionMenuListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The view id delivered by COptionMenu is used as the menu index, in the order
				// added above: 0 gallery, 1 camera, 2 file.
				int index = v.getId();
				switch (index) {
				case 0: // 갤러리에서 이미지 선택
					Intent intentGalleryPick = new Intent(ReportUploadFileListEditActivity.this, ImageSelectorDialog.class);
					startActivityForResult(intentGalleryPick, REQUEST_GALLERY);
					break;
				case 1: // camera 촬영을 통해 저장
					PermissionListener mPermissionListener = new PermissionListener() {
						@Override
						public void onPermissionGranted(List<String> permissionList) {
							// The target path is built only once permission is granted; a denial
							// starts nothing and leaves cameraImagePath unchanged.
							cameraImagePath = null;
							File cameraDir = BizBoxSuiteApp.getExternalCacheDir(ReportUploadFileListEditActivity.this, BizBoxSuiteApp.DIRECTORY_CACHE_PATH);
							if (!cameraDir.exists()) {
								cameraDir.mkdirs();
							}
							// The file is named by the current time in milliseconds, so each shot
							// gets a fresh name in the cache directory.
							cameraImagePath = cameraDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
							Intent intentTakePic = IntentActionConfig.takePictureIntent(ReportUploadFileListEditActivity.this, cameraImagePath);
							startActivityForResult(intentTakePic, REQUEST_CAMERA);
						}
						@Override
						public void onPermissionDenied(List<String> permissionList) {
						}
					};
					CheckPermission.checkCameraPermission(ReportUploadFileListEditActivity.this, null, mPermissionListener);
				break;

				case 2:
					Intent intentAttachFile = new Intent(ReportUploadFileListEditActivity.this, FileSelectorDialog.class);
					// The file selector is asked for all file types; its paths come back under the
					// "AttachFiles" extra.
					intentAttachFile.putExtra("SetMode", "modeFileAll");
					startActivityForResult(intentAttachFile, REQUEST_FILES);
				break;
				}
			}
		});
		
		coMenu.show();
	}
	
    /**
     * Reads the DATA column of the last row of an unsorted query over external images; returns
     * null if there are no rows or the query throws, and always closes the cursor.
     */
    private String getLastTakenPictureToPath() {
    	
    	String data = null;
		String[] projection = { MediaStore.Images.Media.DATA };
		
		Cursor lastImage = null;
		
		try{
			lastImage = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
			if(lastImage!=null && lastImage.moveToLast() == true)
				data = lastImage.getString(0);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(lastImage != null )
				lastImage.close();
		}
		return data;
    }

	// 첨부파일 선택 시 추가 
	private void addSelectItem(String filePath) {
		
		// 파일 정보 객체 생성
		if (filePath == null ||filePath.length() == 0)
			return;
		
		// A null or empty path has already returned; a path that is not an existing regular file,
		// such as a camera path whose file was never written, is also skipped.
		File file = new File(filePath);
		if (!file.isFile()) {
			return;
		}
		
		ReportAttachListInfo info = new ReportAttachListInfo(file);
		addSelectItem(info);
	}

	// 첨부파일 선택 시 추가 
	private void addSelectItem(ReportAttachListInfo info) {
		if (info == null) {
			return;
		}
		
		// 리스트 어댑터에 아이템 추가
		boolean enable = false;
		// The selection is recorded only when the adapter accepted the item, so a duplicate never
		// overwrites an existing bundle entry.
		if (listAdapter != null) {
			enable = listAdapter.addInfo(info);
		}
		if (enable) {
			bundleSelectedFile.putParcelable(info.getMapKey(), info);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// request ID 에 따라 구분
		if (requestCode == REQUEST_FILES) { // 파일 선택
			// RESULT OK
			if (resultCode == RESULT_OK) {
				// Each returned path is checked by the String overload before it is wrapped in an
				// info object.
				String[] path = data.getStringArrayExtra("AttachFiles");
				if (path == null)
					return;
				for (int i = 0; i < path.length; i++)
					addSelectItem(path[i]);
			}
		} else if (requestCode == REQUEST_CAMERA) { // 카메라 촬영
			// RESULT OK
			if (resultCode == RESULT_OK) {
				// 1. 결과 인텐트의 데이터 확인
				Uri dataUri = null;
				// A Uri in the camera result is used as is; only when it is absent is the saved
				// file sent to the media scanner.
				if(data != null)
					dataUri =data.getData();
				
				// 2. 없을 경우 저장 경로의 파일을 미디어 스캔
				if (dataUri == null) {
					File cameraFile = null;
					cameraFile = new File(cameraImagePath);
					if(cameraFile.exists()){
					dataUri =Uri.fromFile(cameraFile);
					sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", dataUri));
					}
				}
				// The item is always added from cameraImagePath, not from the returned Uri.
				addSelectItem(cameraImagePath);
			}
		} else if (requestCode == REQUEST_GALLERY) { // 이미지 선택
			if (resultCode == RESULT_OK) {
				// The image picker returns path strings under "selected_image", each added and
				// validated like a file path.
				ArrayList<String> listSelectedImage = data.getStringArrayListExtra("selected_image");
				for(int i=0;i< listSelectedImage.size();i++){
					addSelectItem(listSelectedImage.get(i).toString()); // 선택된 이름
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

    /**
     * Rows read bundleSelectedFile directly, so the checkbox state and the activity's result stay
     * in one shared map.
     */
    class FileListAdapter extends ListArrayAdapter<ReportAttachListInfo> {

		public FileListAdapter(Context context, int resourceRowView, List<ReportAttachListInfo> listData) {
			super(context, resourceRowView, listData);
		}

		@Override
		public void onDrawListView(int position, final ReportAttachListInfo vo, View convertView) {

			View mViewTouchLayout = convertView.findViewById(R.id.view_touch_layout);

			TextView tvFileTitle = (TextView) mViewTouchLayout.findViewById(R.id.note_file_title);
			tvFileTitle.setText(vo.getFileNm());

			String mapKey = (vo == null ? null : vo.getMapKey());
			
        	final CheckBox check = (CheckBox) mViewTouchLayout.findViewById(R.id.list_check);
        	// The row's item rides on the checkbox tag because convertView is recycled; the
        	// listener reads the tag instead of a captured value.
        	check.setTag(vo);
        	check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					ReportAttachListInfo info = (ReportAttachListInfo) buttonView.getTag();
					if (info == null) {
						return;
					}
					
					String mapKey = info.getMapKey();
					// Checking adds the item to the bundle and unchecking removes it; the list
					// itself is unchanged, so an unchecked file stays visible and can be checked
					// again.
					if (isChecked) {
						if (!bundleSelectedFile.containsKey(mapKey))
							bundleSelectedFile.putParcelable(mapKey, info);
					} else {
						if (bundleSelectedFile.containsKey(mapKey))
							bundleSelectedFile.remove(mapKey);
					}
					notifyDataSetChanged();
				}
			});
        	
        	// 체크 상태 설정
        	if (bundleSelectedFile.containsKey(mapKey)) {
        		check.setChecked(true);
        	} else {
        		check.setChecked(false);
        	}
        	
			// 아이템 클릭 이벤트
			mViewTouchLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping anywhere on the row flips the checkbox, which runs the listener
					// above and updates the bundle.
					boolean enable = !check.isChecked();
					check.setChecked(enable);
				}
			});
		}
		
		// 아이템을 추가하는데, 중복값은 추가하지 않고 false를 리턴함
		public boolean addInfo(ReportAttachListInfo info) {
			
			if (info == null) {
				return false;
			}
			
			// Returns true only when the item was appended; the caller uses this to decide whether
			// to select it.
			if (!isSameExsit(info)) {
				add(info);
				return true;
			}
			return false;
		}
		
		/**
		 * 추가되는 파일이 같은 이름이 있는지 체크  
		 * @param info
		 * @return
		 *  - true  : 같은 이름의 파일이 있음
		 *  - false : 같은 이름의 파일이 없음
		 */
		private boolean isSameExsit(ReportAttachListInfo info) {
			if (info == null) {
				return false;
			}
			
			// 리스트가 비어있으면 파일이 없는 것 (추가 가능)
			if (isEmpty()) {
				return false;
			}
			
			// 리스트를 돌면서 이름이 같은지 체크
			for (int i = 0; i < getCount(); i++) {
				ReportAttachListInfo orgInfo = getItem(i);
				if (orgInfo == null || orgInfo.getFilePath() == null) {
					continue;
				}
				
				if (orgInfo.getMapKey().equals(info.getMapKey())) {
					// 리스트에 비교 대상과 같은 이름이 있음.
					return true;
				}
			}
			return false;
		}
	}
}
