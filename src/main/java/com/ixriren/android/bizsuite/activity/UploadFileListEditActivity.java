/*
 * Lets the user review and change a list of attachment files, then hands back the paths still
 * checked. Paths arrive in the EXTRA_LIST extra and fill a checkable list whose rows are held by
 * FileAdapter. The user can add more files from the gallery, the camera or the file picker, and
 * each result comes back through onActivityResult into addSelectItem. hmSelectFile is the shared
 * state: it holds the checked files, and the row checkboxes, addSelectItem and goBack all read or
 * write it. The camera path is chosen before the camera starts and is kept in the saved instance
 * state so the camera result can still find its file.
 */
package com.ixriren.android.bizsuite.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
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
import com.ixriren.android.bizsuite.view.ListArrayAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class UploadFileListEditActivity extends CommonActivity {

	// 넘어오는 Intent Key값
	public static final String EXTRA_LIST = "flist";

	/**
	 * Request codes that tell onActivityResult which picker returned.
	 */
	private final static int REQUEST_FILES = 1;
	private final static int REQUEST_CAMERA = 2;
	private final static int REQUEST_GALLERY = 3;
	private final static String STATE_CAMERA_PATH = "cameraImagePath";

	private FileAdapter adapter = null;
	private Handler imageHandler = null;
	/**
	 * Set just before the camera is launched and read back when its result arrives;
	 * onSaveInstanceState and onCreate carry it over if the activity is recreated in between.
	 */
	private String cameraImagePath = null;

	/**
	 * Checked files keyed by absolute path, so the same path never appears twice; rows shown in
	 * the list but missing here are unchecked and are left out of the result.
	 */
	private HashMap<String, File> hmSelectFile = new HashMap<String, File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			cameraImagePath = savedInstanceState.getString(STATE_CAMERA_PATH);
		}

		// Setting Layout
		super.setGWTitle(getString(R.string.attachfile_edit));
		super.setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_add);
		super.setGWContent(R.layout.view_list);
		
		// SessionData Invalidate 체크.
		if (sessionData == null) {
			return;
		}

		// Initailize
		initDetail(getIntent().getStringArrayListExtra(EXTRA_LIST));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(STATE_CAMERA_PATH, cameraImagePath);
	}

	/**
	 * 파라미터로 넘어온 첨부파일 정보로 기본 파일 정보 Setting
	 * @param items
	 */
	private void initDetail(ArrayList<String> items) {
		// ListView
		adapter = new FileAdapter(this, R.layout.view_list_row_note_edit_file, new ArrayList<File>());
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);

		// A path enters the checked map only when the adapter accepts it, so incoming paths that
		// are not existing regular files, or that repeat, are dropped.
		if (items != null) {
			// Setting Files
			for (String item : items) {
				File f = new File(item);
				if (adapter.addFile(f)) {
					hmSelectFile.put(f.getAbsolutePath(), f);
				}
			}
		}

		if (imageHandler == null) {
			imageHandler = new Handler();
		}
	}

	/**
	 * Title Buton Handler
	 */
	@Override
	public void goBack(View view) {
		// 선택된 파일 목록을 결과로 리턴.
		Collection<File> files = hmSelectFile.values();
		// Stays null when nothing is checked, so the result extra is then null rather than an
		// empty list. Files that no longer exist fail isFile and are skipped, and the order
		// follows the map's iteration rather than the rows on screen.
		ArrayList<String> items = null;
		if (files != null && !files.isEmpty()) {
			items = new ArrayList<String>();
			for (File f : files) {
				if (f == null) {
					continue;
				}
				if (f.isFile()) {
					items.add(f.getAbsolutePath());
				}
			}
		}
		Intent intent = new Intent();
		intent.putStringArrayListExtra(EXTRA_LIST, items);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Opens the same source menu as onSearchFileClick.
	 */
	public void goAdd(View view) {
		onSearchFileClick();
	}

	/**
	 * Attach File Select Option Menu
	 */
	public void onSearchFileClick() {

		COptionMenu menu = new COptionMenu(this);
		menu.addMenu(getString(R.string.select_gallery)); // 갤러리
		menu.addMenu(getString(R.string.select_camera)); // 카메라
		menu.addMenu(getString(R.string.select_attachfile)); // 첨부파일
		menu.setCOptionMenuListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Ids 0, 1 and 2 are matched to the gallery, camera and attachment entries, in the
				// order the menu items were added above.
				int viewId = view.getId();
				if (viewId == 0) { // 갤러리
					Intent intent = new Intent(UploadFileListEditActivity.this, ImageSelectorDialog.class);
					startActivityForResult(intent, REQUEST_GALLERY);

				} else if (viewId == 1) { // 카메라

					// The camera starts only after permission is granted; on denial nothing
					// happens.
					PermissionListener permissionlistener = new PermissionListener() {
						@Override
						public void onPermissionGranted(List<String> aLstPermissions) {
							// 카메라로 찍은 사진 저장할 경로 및 파일명으로 사용할 고유시간번호 설정
							cameraImagePath = null;
							// 시스템외부의 임시정보를 담아둘 캐쉬경로 가져오기
							File dir = BizBoxSuiteApp.getExternalCacheDir(UploadFileListEditActivity.this, BizBoxSuiteApp.DIRECTORY_CACHE_PATH);
							if (!dir.exists()) {
								dir.mkdirs();
							}
							// The file name is the current time in milliseconds inside the cache
							// directory, e.g. <cache dir>/123456789.jpg, so each shot gets its own
							// file.
							cameraImagePath = dir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
							Intent intent = IntentActionConfig.takePictureIntent(UploadFileListEditActivity.this, cameraImagePath);
							startActivityForResult(intent, REQUEST_CAMERA);
						}

						@Override
						public void onPermissionDenied(List<String> aLstPermissions) {
						}
					};
					CheckPermission.checkCameraPermission(UploadFileListEditActivity.this, null, permissionlistener);

				} else if (viewId == 2) { // 첨부파일
					Intent intent = new Intent(UploadFileListEditActivity.this, FileSelectorDialog.class);
					intent.putExtra("SetMode", "modeFileAll");
					startActivityForResult(intent, REQUEST_FILES);
				}
			}
		});
		menu.show();
	}

	/**
	 * Removes repeated paths by passing them through a HashSet; the returned order is the set's
	 * iteration order, not the input order.
	 */
	private ArrayList<String> overlappedFilesFilter(ArrayList<String> files) {
		ArrayList<String> filter = new ArrayList<String>();

		for (String file : new HashSet<String>(files))
			filter.add(file);

		return filter;
	}

	/**
	 * 외부 저장소 이미지 중 마지막 항목의 경로 반환
	 */
	private String getLastTakenPictureToPath() {
		// Reads only the DATA column of external images and takes the last row the cursor returns.
		// It returns null when there are no rows or the query throws, and the cursor is closed in
		// every case.
		String[] projection = { MediaStore.Images.Media.DATA };
		String path = null;
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
			if (cursor != null && cursor.moveToLast()) {
				path = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return path;
	}

	/**
	 * Empty or null paths are ignored. The path is always put into the checked map, even when the
	 * adapter refuses it because it is not a file or is already listed, and goBack then filters
	 * out anything that is not a file.
	 */
	private void addSelectItem(String filePath) {
		if (filePath == null || filePath.length() == 0) {
			return;
		}
		File file = new File(filePath);
		if (adapter != null) {
			adapter.addFile(file);
		}
		hmSelectFile.put(file.getAbsolutePath(), file);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_FILES) { // 첨부파일 선택
			if (resultCode == RESULT_OK) {
				// The file picker returns a String array under "AttachFiles", and each entry is
				// added in turn.
				String[] paths = data.getStringArrayExtra("AttachFiles");
				if (paths == null) {
					return;
				}
				for (int i = 0; i < paths.length; i++) {
					addSelectItem(paths[i]);
				}
			}
		} else if (requestCode == REQUEST_CAMERA) { // 카메라
			if (resultCode == RESULT_OK) {
				// When the camera returns no URI, the photo is looked for at cameraImagePath and
				// announced to the media scanner if it exists. The path is added either way; if
				// nothing was written, the adapter refuses it and goBack leaves it out.
				Uri resultUri = data == null ? null : data.getData();
				if (resultUri == null) {
					File file = new File(cameraImagePath);
					if (file.exists()) {
						// 미디어 스캐너에 새 사진 알림
						Uri uri = Uri.fromFile(file);
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					}
				}
				addSelectItem(cameraImagePath);

			}
		} else if (requestCode == REQUEST_GALLERY) { // 갤러리
			if (resultCode == RESULT_OK) {
				// The image selector returns its picks as a String list under "selected_image".
				ArrayList<String> paths = data.getStringArrayListExtra("selected_image");
				for (int i = 0; i < paths.size(); i++) {
					addSelectItem(paths.get(i));
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * ListView Adapter
	 */
	class FileAdapter extends ListArrayAdapter<File> {
		/**
		 * Rows are File objects, and the checked state of each row is read from hmSelectFile
		 * rather than stored in the adapter.
		 */
		public FileAdapter(Context context, int resource, List<File> objects) {
			super(context, resource, objects);
		}

		/**
		 * Binds one row. It shows the file name, ties the checkbox to the file through its tag,
		 * and sets the checkbox from hmSelectFile.
		 */
		@Override
		public void onDrawListView(int position, final File item, View convertView) {
			View v = convertView.findViewById(R.id.view_touch_layout);

			TextView tvTitle = (TextView) v.findViewById(R.id.note_file_title);
			tvTitle.setText(item.getName());
			
			final CheckBox check = (CheckBox) v.findViewById(R.id.list_check);			
			// The tag and the listener are replaced before setChecked below, so a reused row's
			// checkbox change only affects the map entry for the file now shown.
			check.setTag(item);
			check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					File file = (File) buttonView.getTag();					
					String path = file.getAbsolutePath();
					if (isChecked) {
						if (!hmSelectFile.containsKey(path)) {
							hmSelectFile.put(path, file);
						}
					} else {
						if (hmSelectFile.containsKey(path)) {
							hmSelectFile.remove(path);
						}
					}
					// Redraws the list so every row's checkbox matches the map again.
					notifyDataSetChanged();
				}
			});

			if (hmSelectFile.containsKey(item.getAbsolutePath())) {
				check.setChecked(true);
			} else {
				check.setChecked(false);
			}

			// Tapping anywhere on the row flips the checkbox, which runs the listener above.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					check.setChecked(!check.isChecked());
				}
			});
		}

		/**
		 * Rejects null or empty paths, then applies the File checks.
		 */
		public boolean addFile(String path) {
			if (path == null || path.length() == 0) {
				return false;
			}
			return addFile(new File(path));
		}

		/**
		 * Returns true only when the file exists as a regular file and its absolute path is not
		 * already listed; only then is it appended.
		 */
		public boolean addFile(File file) {
			if (file == null) {
				return false;
			}
			if (!file.isFile()) {
				return false;
			}
			boolean isAdd = false;
			if (!isFileExsit(file)) {
				add(file);
				isAdd = true;
			}
			return isAdd;
		}

		/**
		 * Linear scan comparing absolute paths; null entries are skipped.
		 */
		private boolean isFileExsit(File file) {
			if (isEmpty()) {
				return false;
			}
			for (int i = 0; i < getCount(); i++) {
				File f = getItem(i);
				if (f == null) {
					continue;
				}
				if (file.getAbsolutePath().equals(f.getAbsolutePath())) {
					return true;
				}
			}
			return false;
		}
	}	
}
