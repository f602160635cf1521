/*
 * Builds a list of attachment files and tracks which ones are selected, then returns the selection
 * when the user goes back. Files come from the incoming list, a gallery picker, the camera, or a
 * file picker chosen from an option menu. Every source goes through addSelectItem, which appends
 * to the adapter unless an item with the same map key is already listed, and only then marks it
 * selected in bundleSelectedFile. The row checkboxes add and remove entries in that same Bundle,
 * keyed by map key. goBack returns the Bundle, and the camera file path is kept across recreation.
 */
package com.ixriren.android.bizsuite.notice;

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
import com.ixriren.android.bizsuite.notice.data.BoarderAttachInfo;
import com.ixriren.android.bizsuite.permission.CheckPermission;
import com.ixriren.android.bizsuite.permission.PermissionListener;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NoticeUploadFileListEditActivity extends CommonActivity {
private static final String TAG = NoticeUploadFileListEditActivity.class.getSimpleName();

	public static final String EXTRA_INSERT_ATTACH_LIST = "extra_insert_attach_list";	// 이미 등록된 첨부 파일 리스트
	public static final String EXTRA_SELECTED_ATTACH_LIST = "extra_selected_attach_list";	// 선택된 첨부 파일 리스트
	/**
	 * Request codes that tell the three pickers apart in onActivityResult.
	 */
	private static final int REQUEST_FILES 		= 1;		//	첨부문서 Dialog
	private static final int REQUEST_CAMERA 	= 2;		// 	사진 촬영
	private static final int REQUEST_GALLERY 	= 3;		// 	사진앨범
	/**
	 * Created in onCreate before any item is added; while it is null, addSelectItem lists and
	 * selects nothing.
	 */
	private FileListAdapter listAdapter = null; 	// 파일 List Adapter

	/**
	 * Chosen before the camera starts and read when it returns; it is saved in the instance state
	 * because the activity may be recreated while the camera is open.
	 */
	private String cameraImagePath = null;
	private static final String STATE_CAMERA_IMAGE_PATH = "state_camera_image_path";

	// 선택된 첨부파일을 MapKey 기준으로 저장.
	Bundle bundleSelectedFile = new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restored before the session check, so the saved path is read even when the rest of
			// setup is skipped.
			cameraImagePath = savedInstanceState.getString(STATE_CAMERA_IMAGE_PATH);
		}

		// 세션이 삭제된 경우.
        if (this.sessionData == null) {
            Log.e(TAG, "this.sessionData null~!!");
            return;
        }

		super.setGWTitle(getString(R.string.attachfile_edit));
		super.setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_add);
		super.setGWContent(R.layout.view_list);
		
		ArrayList<BoarderAttachInfo> insertAttachList = null;
		Intent intent = getIntent();
		if (intent != null) {
			insertAttachList = intent.getParcelableArrayListExtra(EXTRA_INSERT_ATTACH_LIST);
		}

		listAdapter = new FileListAdapter(this, R.layout.view_list_row_note_edit_file, new ArrayList<BoarderAttachInfo>());
		ListView mListView = (ListView) findViewById(R.id.list);
		mListView.setAdapter(listAdapter);

		// Must follow the adapter's creation, since addSelectItem needs the adapter to list and
		// select the incoming files.
		initDetail(insertAttachList);
		
	}
	
	/**
	 * 전달받은 첨부 파일 목록을 화면에 추가
	 * 
	 * @param attachList  첨부 파일 목록
	 */
	private void initDetail(ArrayList<BoarderAttachInfo> attachList) {
		
		// Each incoming file starts out selected; entries whose map key is already listed are
		// dropped.
		if (attachList == null)
			return;
		
		for (BoarderAttachInfo attachInfo : attachList) {
			addSelectItem(attachInfo);
		}
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(STATE_CAMERA_IMAGE_PATH, cameraImagePath);
	}

	/**
	 * back버튼 이벤트 핸들러.
	 */
	@Override
    public void goBack(View v) {
		// Back is the return path and always gives RESULT_OK; the Bundle maps each selected map
		// key to its BoarderAttachInfo and may be empty.
		Intent intent = new Intent();
		intent.putExtra(EXTRA_SELECTED_ATTACH_LIST, bundleSelectedFile);
		setResult(RESULT_OK, intent);
		this.finish();
	}


	/**
	 * 우측  상단 add버튼 선택 이벤트 처리 메소드<br>
	 * 
	 * @param v 이벤트가 발생한 버튼의 View 
	 */
	public void goAdd(View v) {
		onSearchFileClick();
	}

	/**
	 * 파일 메뉴 리스너 기본 구현체.
	 */
	private View.OnClickListener mFileMenuListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The clicked view's id is taken as the entry's position in the order
			// onSearchFileClick added them: 0 gallery, 1 camera, 2 file.
			int menuIdx = view.getId();

			Intent intent = null;

			switch (menuIdx) {
			case 0: // 사진앨범
				intent = new Intent(NoticeUploadFileListEditActivity.this, ImageSelectorDialog.class);
				startActivityForResult(intent, REQUEST_GALLERY);
				break;
			case 1: // 사진촬영
				// 카메라 권한체크
				PermissionListener cameraPermissionListener = new PermissionListener() {
					@Override
					public void onPermissionGranted(List<String> permissions) {
						cameraImagePath = null;
						File dir = BizBoxSuiteApp.getExternalCacheDir(NoticeUploadFileListEditActivity.this, BizBoxSuiteApp.DIRECTORY_CACHE_PATH);
						if(!dir.exists()) {
							dir.mkdirs();
						}
						// Each shot gets a new name from the current millis, such as
						// 1700000000000.jpg in the cache directory, which is created first if
						// absent.
						cameraImagePath = dir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
						Intent intent = IntentActionConfig.takePictureIntent(NoticeUploadFileListEditActivity.this, cameraImagePath);
						startActivityForResult(intent, REQUEST_CAMERA);
					}
					@Override
					public void onPermissionDenied(List<String> permissions) {

					}
				};
				// The camera starts only through onPermissionGranted; a denial does nothing.
				CheckPermission.checkCameraPermission(NoticeUploadFileListEditActivity.this, null, cameraPermissionListener);
				break;
			case 2: // 파일
				intent = new Intent(NoticeUploadFileListEditActivity.this, FileSelectorDialog.class);
				intent.putExtra("SetMode", "modeFileAll");
				// The chosen paths come back as the "AttachFiles" string array.
				startActivityForResult(intent, REQUEST_FILES);
				break;
			}
		}
	};

	/**
	 * 파일 선택 메뉴 표시.<br>
	 *
	 */
	public void onSearchFileClick() {
		
		COptionMenu menu = new COptionMenu(
				this);
		// The order of these addMenu calls sets the indices that mFileMenuListener switches on.
		menu.addMenu(getString(R.string.select_gallery));
		menu.addMenu(getString(R.string.select_camera));
		menu.addMenu(getString(R.string.select_attachfile));

		menu.setCOptionMenuListener(mFileMenuListener);

		menu.show();
	}

	/**
	 * DB에서 제일 마지막에 Insert 된 사진 파일의 절대 경로 가지고 오기
	 * @return
	 */
	private String getLastTakenPictureToPath() {
		String myPhoto = null;
		Cursor cursor = null;

		String[] projection = new String[]{MediaStore.Images.Media.DATA};

		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
			if (cursor != null && cursor.moveToLast()) {
				myPhoto = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return myPhoto;
	}
	
	/**
	 * 선택된 키값 Bundle에 추가 및 화면에 List 추가
	 * @param filePath
	 */
	private void addSelectItem(String filePath) {
		// Empty paths are ignored, and so is any path that is not an existing regular file, such
		// as a directory.
		if(filePath == null || filePath.length() == 0) {
			return;
		}
		
		final File file = new File(filePath);
		if(!file.isFile()) {
			return;
		}
		
		addSelectItem(new BoarderAttachInfo(file));

	}
	
	private void addSelectItem(BoarderAttachInfo attachInfo) {
		if(attachInfo == null) {
			return;
		}
		
		// isAdd stays false for a duplicate map key, so the selection Bundle changes only when a
		// new row is listed.
		boolean isAdd = false;
		if(listAdapter != null) {
			isAdd = listAdapter.addInfo(attachInfo);
		}

		if(isAdd) {
			bundleSelectedFile.putParcelable(attachInfo.getMapKey(), attachInfo);
		}
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			
		case REQUEST_FILES:
			if (resultCode == RESULT_OK) {
				// A missing path array adds nothing.
				String[] filePathList = data.getStringArrayExtra("AttachFiles");
				if (filePathList == null)
					return;
				
				for(int i = 0; i < filePathList.length; i++) {
					addSelectItem(filePathList[i]);
				}
			}
			break;
			
		case REQUEST_CAMERA:
			if (resultCode == RESULT_OK) {
				
				// The camera may or may not return a URI; if not and the file exists at
				// cameraImagePath, that file is sent to the media scanner. Either way the item is
				// added from cameraImagePath, and addSelectItem drops it if no file was written.
				Uri uri = data == null ? null : data.getData();
				
				if (uri == null) {
					final File file = new File(cameraImagePath);
					if (file.exists()) {
						// 촬영된 파일을 미디어 스캐너에 알림
						uri = Uri.fromFile(file); //Uri 객체
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					}
				}
				
				addSelectItem(cameraImagePath);
			}
			break;
			
		case REQUEST_GALLERY:
			if (resultCode == RESULT_OK) {
				
				data.getData();
				
				// The gallery picker returns file paths under "selected_image".
				final ArrayList<String> filePathList = data.getStringArrayListExtra("selected_image");
				for(int i = 0; i < filePathList.size(); i++) {
					String filePath = filePathList.get(i);
					addSelectItem(filePath);
				}

			}
			break;
		default:
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	

	/**
	 * Draws each attachment with its name and a checkbox, and keeps checkbox state and
	 * bundleSelectedFile in step in both directions.
	 */
	class FileListAdapter extends ListArrayAdapter<BoarderAttachInfo> {
		public FileListAdapter(Context context, int layoutId, List<BoarderAttachInfo> list) {
			super(context, layoutId, list);
		}

		/**
		 * ListView에 표시될 Row를 셋팅 한다.
		 * 
		 * @param position
		 * @param item
		 * @param row
		 */
		@Override
		public void onDrawListView(int position, final BoarderAttachInfo item, View row) {
			View touchView = row.findViewById(R.id.view_touch_layout);
			TextView title = (TextView) touchView.findViewById(R.id.note_file_title);
			title.setText(item.getFileNm());
			
			String itemMapKey = item == null ? null : item.getMapKey();

			final CheckBox checkBox = (CheckBox) touchView.findViewById(R.id.list_check);
			// The tag carries the current item, so the listener acts on the item the row now
			// shows, not the one it showed before reuse.
			checkBox.setTag(item);
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					BoarderAttachInfo attachInfo = (BoarderAttachInfo) buttonView.getTag();
					if(attachInfo == null)
						return;
					
					String strMapKey = attachInfo.getMapKey();
					
					// 선택된 Bundle에 Key, Value를 저장
					if(isChecked) {
						// 선택이 되었을때
						boolean containsKey = bundleSelectedFile.containsKey(strMapKey);
						// Adds only when the key is absent, so checking again keeps the first
						// stored object.
						if(!containsKey) {
							bundleSelectedFile.putParcelable(strMapKey, attachInfo);
						}
					} else {
						// 선택이 풀렸을때
						boolean containsKey = bundleSelectedFile.containsKey(strMapKey);
						if(containsKey) {
							bundleSelectedFile.remove(strMapKey);
						}
					}
					// Redraws all rows so every checkbox reflects the updated Bundle.
					FileListAdapter.this.notifyDataSetChanged();
				}

			});
			
			// 선택된 Bundle에 Key가 있으면 체크 표시
			boolean containsKey = bundleSelectedFile.containsKey(itemMapKey);
			// The listener and tag above are set before this call, so a state change on a reused
			// row goes to the current item; because the state comes from the Bundle, the Bundle is
			// left as it was.
			if(containsKey) {
				// 선택이 되었을때
				checkBox.setChecked(true);
			} else {
				// 선택이 풀렸을때
				checkBox.setChecked(false);
			}
			
			touchView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping anywhere on the row toggles the checkbox, which runs its listener.
					checkBox.setChecked(!checkBox.isChecked());
				}
			});
		}

		/**
		 * List에 첨부 내용 추가
		 * @param attachInfo
		 * @return
		 */
		public boolean addInfo(BoarderAttachInfo attachInfo) {
			// Returns true only when the item was appended, which tells addSelectItem to mark it
			// selected.
			if(attachInfo == null) return false;

			boolean isSameExsit = isSameExsit(attachInfo);
			if (!isSameExsit) {
				add(attachInfo);
				return true;
			}
			
			return false;
		}

		/**
		 * List에 같은 MapKey를 가진 아이템이 등록되어 있으면 추가하지 안는다
		 * 
		 * @param attachInfo
		 * @return
		 */
		private boolean isSameExsit(BoarderAttachInfo attachInfo) {
			// Linear scan by map key; listed items whose file path is null are skipped, so they
			// never count as duplicates.
			if(attachInfo == null) return false;

			if (this.isEmpty() == true) {
				return false;
			}

			String strMapKey = null;
			for (int i = 0; i < this.getCount(); i++) {
				BoarderAttachInfo atInfo = this.getItem(i);
				if (atInfo == null) continue;

				String orignalMapKey = atInfo == null ? null : atInfo.getFilePath();
				if(orignalMapKey == null)
					continue;

				strMapKey = atInfo.getMapKey();

				if (strMapKey.equals(attachInfo.getMapKey())) {
					return true;
				} 
			}
			return false;
		}

	}
}
