/*
 * Lets the user browse folders and either pick files (all files, or images only) or pick the
 * current folder as a save location, then returns the choice as the activity result. onCreate
 * reads the mode, select mode, start path and already chosen files from the launching intent and
 * seeds hmCheckable with those files. moveDirectoryPath lists a folder, and settingListAdapterData
 * filters its entries into FileBrowserAdapter, marking each one checked if it is in hmCheckable.
 * Row checkboxes and row clicks edit hmCheckable, and goConfirm returns either the current folder
 * or the paths in that map.
 */
package com.ixriren.android.bizsuite.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.data.FileInfo;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FileSelectorDialog extends CommonActivity {

	public final static String TAG = "FileSelectorDialog";

	public final static File ROOT_PATH = Environment.getExternalStorageDirectory();
	public final static String EXT_KEY_SET_MODE = "SetMode";
	public final static String MODE_IMAGE_ONLY = "modeImageOnly";
	public final static String MODE_FILE_ALL = "modeFileAll";
	public final static String MODE_FOLDER_ONLY = "modeFolder";
	public final static String EXT_KEY_SET_PATH = "SetPath";
	public final static String EXT_KEY_SET_FILE = "SetFile";
	public final static String EXT_KEY_SET_SELECT_MODE = "SetSelectMode";
	public final static String EXT_KEY_SAVE_PATH = "SavePath";
	public final static String EXT_KEY_ATTACH_FILES = "AttachFiles";

	public final static int SELECT_MODE_ONE = 1;
	public final static int SELECT_MODE_MULTI = 2;

	/**
	 * Chosen entries, keyed by absolute path followed by "true" or "false" from isFile, e.g.
	 * "/sdcard/a.jpg" plus "true" gives "/sdcard/a.jpgtrue". The same key is built in onCreate,
	 * settingListAdapterData and both row listeners, so any change to its format must be made in
	 * all of them.
	 */
	private HashMap<String, File> hmCheckable = new HashMap<String, File>();

	private ListView listView;
	private FileBrowserAdapter fbAdapter;

	private TextView pathView;

	/**
	 * Folder being shown; only moveDirectoryPath changes it, and the up button, back key and
	 * folder-mode confirm all read it.
	 */
	private File mCurrentPath;
	private File mDefaultPath;

	/**
	 * Matched against the MODE_* constants with equals; a value that matches none of them makes
	 * settingListAdapterData add no rows.
	 */
	private String setMode = null;

	/**
	 * With SELECT_MODE_ONE each new check clears hmCheckable first, so at most one entry stays
	 * chosen.
	 */
	private int selectMode = SELECT_MODE_MULTI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate() start");

		super.onCreate(savedInstanceState);

		super.setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_confirm);
		super.setGWContent(R.layout.file_selector_dialog);

		// Default folder is the app's download cache directory, created here if missing so the
		// first listing has a directory to open.
		mDefaultPath = BizBoxSuiteApp.getExternalCacheDir(this, BizBoxSuiteApp.DIRECTORY_FILE_DOWNLOAD);
		if (!mDefaultPath.exists()) {
			mDefaultPath.mkdirs();
		}

		Intent intent = getIntent();

		selectMode = intent.getIntExtra(EXT_KEY_SET_SELECT_MODE, SELECT_MODE_MULTI);
		// A start path that does not exist on disk falls back to the default folder.
		if (intent.getStringExtra(EXT_KEY_SET_PATH) != null) {
			mCurrentPath = new File(intent.getStringExtra(EXT_KEY_SET_PATH));
			if (!mCurrentPath.exists()) {
				mCurrentPath = mDefaultPath;
			}
		} else if (mDefaultPath.toString().equals(mCurrentPath) || null == intent.getStringExtra(EXT_KEY_SET_PATH)) {
			mCurrentPath = mDefaultPath;
		}

		// Chosen paths are put into the map before the first listing so their rows come up
		// checked; a path that no longer exists gets the "false" suffix because isFile is false
		// for it.
		if (null != intent.getStringArrayListExtra(EXT_KEY_SET_FILE)) {
			ArrayList<String> alAttachForEdit = intent.getStringArrayListExtra(EXT_KEY_SET_FILE);

			for (int i = 0; i < alAttachForEdit.size(); i++) {
				File file = new File(alAttachForEdit.get(i).toString());
				String keyName = file.getAbsolutePath() + Boolean.toString(file.isFile());
				hmCheckable.put(keyName, file);
			}
		}

		// Folder mode is used to pick a save location, so it gets the save title; the other modes
		// pick attachments.
		if (0 < intent.getStringExtra(EXT_KEY_SET_MODE).length() && null != intent.getStringExtra(EXT_KEY_SET_MODE)) {
			setMode = intent.getStringExtra(EXT_KEY_SET_MODE);

			if (setMode.equals(MODE_FOLDER_ONLY)) {
				super.setGWTitle(getString(R.string.save_attachfile));
			} else {
				super.setGWTitle(getString(R.string.select_attachfile));
			}
		}

		// Up Navigation
		View parent = findViewById(R.id.layout_up_parent);
		// Pending thumbnail loads are stopped before leaving the folder; the toast shows when
		// moveDirectoryPath refuses the parent, which is null at the filesystem root.
		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fbAdapter.stopImageLoading();
				if (!moveDirectoryPath(mCurrentPath.getParentFile())) {
					Toast.makeText(FileSelectorDialog.this, getString(R.string.root_folder_message), Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

		listView = new ListView(this);
		listView = (ListView) findViewById(R.id.list);

		pathView = (TextView) findViewById(R.id.path_list);

		fbAdapter = new FileBrowserAdapter(FileSelectorDialog.this, R.layout.view_list_row_select_file,
				new ArrayList<FileInfo>());

		listView.setAdapter(fbAdapter);

		// The adapter and path label must already exist here, because moveDirectoryPath writes to
		// both.
		moveDirectoryPath(mCurrentPath);

	}

	@Override
	public void onBackPressed() {
		// Back walks up one folder and only cancels the dialog when there is no parent it can
		// open.
		if (!moveDirectoryPath(mCurrentPath.getParentFile())) {
			goBack(null);
		}
	}

	@Override
	public void goBack(View view) {
		// Cancelling returns no data and drops the current selection.
		setResult(RESULT_CANCELED);
		hmCheckable.clear();
		this.finish();
	}

	public void goConfirm(View view) {
		// Folder mode returns the shown folder as a path string; the other modes return the chosen
		// paths in HashMap iteration order, not in list order.
		if (setMode.equals(MODE_FOLDER_ONLY)) {
			Intent intent = new Intent();
			intent.putExtra(EXT_KEY_SAVE_PATH, mCurrentPath.toString());
			setResult(RESULT_OK, intent);
			FileSelectorDialog.this.finish();
		} else {

			Iterator<String> itKeySet = hmCheckable.keySet().iterator();

			int cnt = 0;
			String[] strFiles = new String[hmCheckable.size()];
			String keyName;
			while (itKeySet.hasNext()) {
				keyName = itKeySet.next();
				if (hmCheckable.containsKey(keyName)) {
					strFiles[cnt] = hmCheckable.get(keyName).toString();
					cnt++;
				}
			}

			Intent intent = new Intent();
			intent.putExtra(EXT_KEY_ATTACH_FILES, strFiles);
			setResult(RESULT_OK, intent);
			hmCheckable.clear();
			FileSelectorDialog.this.finish();

		}

	}

	/**
	 * Returns false and leaves the current folder and the list unchanged when newPath is null or
	 * not a directory. listFiles returns null for a folder that cannot be read, and
	 * settingListAdapterData shows such a folder as empty.
	 */
	private boolean moveDirectoryPath(File newPath) {
		if (newPath == null) {
			return false;
		}
		if (!newPath.isDirectory()) {
			return false;
		}

		mCurrentPath = newPath;
		pathView.setText(mCurrentPath.toString());

		File[] entries = mCurrentPath.listFiles();

		settingListAdapterData(entries);

		return true;
	}

	/**
	 * Rebuilds the adapter from one folder's entries, showing the empty message in place of the
	 * list when there are none. Folders whose name starts with a dot are skipped in every mode.
	 * Folder mode keeps only folders, image mode keeps folders and files with an image MIME type,
	 * and file mode keeps everything, each row checked if its key is in hmCheckable.
	 */
	private void settingListAdapterData(File[] entries) {
		TextView tv = (TextView) findViewById(R.id.empty);

		if (entries == null || entries.length == 0) {
			fbAdapter.clear();
			listView.setVisibility(View.GONE);
			tv.setText(getString(R.string.empty_folder_message));
			tv.setVisibility(View.VISIBLE);

		} else {
			listView.setVisibility(View.VISIBLE);
			tv.setVisibility(View.GONE);

			fbAdapter.clear();

			for (int i = 0; i < entries.length; i++) {
				File item = entries[i];

				if (item == null) {
					continue;
				}
				if (item.isDirectory() && item.getName().startsWith(".")) {
					continue;
				}

				if (setMode.equals(MODE_FOLDER_ONLY)) {

					if (item == null) {
						continue;
					}

					if (item.isFile()) {
						continue;
					}

					if (item.isDirectory() && item.getName().startsWith(".")) {
						continue;
					}

					fbAdapter.add(new FileInfo(item));
				} else if (setMode.equals(MODE_IMAGE_ONLY)) {
					String fileName = item.getName();
					// Takes the text after the last dot in lower case, e.g. "Photo.JPG" gives
					// "jpg"; a name with no dot yields the whole name, since lastIndexOf returns
					// -1.
					String fileExt = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length())
							.toLowerCase();
					MimeTypeMap mime = MimeTypeMap.getSingleton();

					// Folders skip the MIME test so the user can still open them to reach images
					// inside.
					if (!item.isDirectory()) {
						if (mime.getMimeTypeFromExtension(fileExt) == null) {
							continue;
						}
						if (!mime.getMimeTypeFromExtension(fileExt).startsWith("image")) {
							continue;
						}
					}

					String keyName = item.getAbsolutePath() + Boolean.toString(item.isFile());

					if (hmCheckable.containsKey(keyName)) {
						fbAdapter.add(new FileInfo(item, true));
					} else {
						fbAdapter.add(new FileInfo(item, false));
					}
				} else if (setMode.equals(MODE_FILE_ALL)) {
					String keyName = item.getAbsolutePath() + Boolean.toString(item.isFile());

					if (hmCheckable.containsKey(keyName)) {
						fbAdapter.add(new FileInfo(item, true));
					} else {
						fbAdapter.add(new FileInfo(item, false));
					}
				}
			}

			// Folders come first and files after them, each group sorted, and only then is the
			// list redrawn.
			fbAdapter.sortFileAndFolderFromItems();
			fbAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Binds each row's icon, name and checkbox, and handles row clicks and checkbox changes, using
	 * the outer activity's hmCheckable, selectMode and moveDirectoryPath.
	 */
	class FileBrowserAdapter extends ListArrayAdapter<FileInfo> implements AbsListView.OnScrollListener {

		private DisplayImageOptions options;
		private MimeTypeMap mimeTypeMap;
		private boolean mUseScroll;

		public FileBrowserAdapter(Context context, int textViewResourceId, List<FileInfo> items) {
			super(context, textViewResourceId, items);

			mimeTypeMap = MimeTypeMap.getSingleton();

			// Shows a placeholder while loading and on failure, caches decoded thumbnails in
			// memory, applies EXIF orientation, and fades images in over 300 ms.
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.down_thumnail_icon_image)
					.showImageForEmptyUri(R.drawable.down_thumnail_icon_untitle)
					.showImageOnFail(R.drawable.down_thumnail_icon_image).cacheInMemory(true).considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(300)).build();
		}

		@Override
		public void onDrawListView(int position, FileInfo item, View view) {
			View file_view = view.findViewById(R.id.layout_file_view);

			ImageView file_icon = (ImageView) file_view.findViewById(R.id.img_file_icon);
			TextView file_text = (TextView) file_view.findViewById(R.id.txt_file_name);
			CheckBox file_check = (CheckBox) file_view.findViewById(R.id.cb_file_select);

			File iFile = item.getFile();

			file_text.setText(iFile.getName());
			// A recycled row may still have a thumbnail load in progress; cancelling it stops an
			// old image from landing in the reused icon.
			imageLoader.cancelDisplayTask(file_icon);

			// Folders get no checkbox; their icon shows an empty folder, a non-empty folder, or a
			// lock when the folder cannot be read.
			if (iFile.isDirectory()) {
				file_check.setVisibility(View.GONE);
				if (iFile.canRead()) {
					File[] children = iFile.listFiles();
					if (children == null || children.length == 0) {
						file_icon.setImageResource(R.drawable.file_icon_empty_folder_selector);
					} else {
						file_icon.setImageResource(R.drawable.file_icon_folder_selector);
					}
				} else {
					file_icon.setImageResource(R.drawable.file_icon_lock_selector);
				}
			} else {
				file_check.setVisibility(View.VISIBLE);
				String fileName = iFile.getName();
				String fileExt = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length()).toLowerCase();
				if (mimeTypeMap.getMimeTypeFromExtension(fileExt) != null) {
					if (mimeTypeMap.getMimeTypeFromExtension(fileExt).startsWith("image")) {
						file_icon.setImageResource(R.drawable.file_icon_img_selector);

						// The file URI is decoded before loading, so an escaped "%20" in a name
						// turns back into a space.
						String imgPath = Uri.decode(Uri.fromFile(iFile).toString());

						imageLoader.displayImage(imgPath, file_icon, options);

					} else {
						file_icon.setImageResource(R.drawable.file_icon_doc_selector);
					}
				} else {
					file_icon.setImageResource(R.drawable.file_icon_doc_selector);
				}
			}

			// The old listener is removed before the stored state is applied, so setChecked on a
			// recycled row cannot fire the previous row's listener and change the map.
			file_check.setOnCheckedChangeListener(null);
			file_check.setChecked(item.isChecked());
			file_check.setTag(item);
			file_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					FileInfo info = (FileInfo) buttonView.getTag();
					if (info == null) {
						return;
					}

					info.setChecked(isChecked);

					File iFile = info.getFile();
					String keyName = iFile.getAbsolutePath() + Boolean.toString(iFile.isFile());

					if (isChecked) {
						if (!hmCheckable.containsKey(keyName)) {
							// In single-select mode all other checked items are cleared and the
							// list is redrawn before the new key is added.
							if (selectMode == SELECT_MODE_ONE) {// 단일 선택
								for (int i = 0; i < fbAdapter.getCount(); i++) {
									FileInfo orgInfo = fbAdapter.getItem(i);
									if (!orgInfo.equals(info) && orgInfo.isChecked()) {
										orgInfo.setChecked(false);
									}
								}
								hmCheckable.clear();
								notifyDataSetChanged();
							}
							hmCheckable.put(keyName, iFile);
						}
					} else {
						hmCheckable.remove(keyName);
					}
				}
			});

			file_view.setTag(item);
			// Clicking a folder opens it; clicking a file toggles its entry in the map based on
			// the row's current checked flag.
			file_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					FileInfo info = (FileInfo) view.getTag();
					if (info == null) {
						return;
					}

					File iFile = info.getFile();

					if (iFile.isDirectory()) {
						moveDirectoryPath(iFile);
					} else {
						String keyName = iFile.getAbsolutePath() + Boolean.toString(iFile.isFile());

						if (info.isChecked()) {
							hmCheckable.remove(keyName);
						} else {
							if (selectMode == SELECT_MODE_ONE) {// 단일 선택
								hmCheckable.clear();
							}
							hmCheckable.put(keyName, iFile);
						}
					}

					// Lists the current folder again so that every FileInfo is rebuilt from the
					// map and the checkbox shows the toggle; after a folder click this lists the
					// folder that was just opened.
					moveDirectoryPath(mCurrentPath);
				}
			});

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// When scrolling stops, the flag is cleared and the rows are redrawn.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				mUseScroll = false;
				notifyDataSetChanged();
			} else {
				mUseScroll = true;
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}

		/**
		 * Splits the current items into folders and files, empties the adapter, and adds them back
		 * with folders first.
		 */
		public void sortFileAndFolderFromItems() {
			ArrayList<FileInfo> alFolder = new ArrayList<FileInfo>();
			ArrayList<FileInfo> alFile = new ArrayList<FileInfo>();

			for (int i = 0; i < getCount(); i++) {
				if (getItem(i).getFile().isDirectory()) {
					alFolder.add(getItem(i));
				} else {
					alFile.add(getItem(i));
				}
			}

			this.clear();

			sort(alFolder);
			sort(alFile);

			addAllItems(alFolder);
			addAllItems(alFile);
		}

		public void sort(ArrayList<FileInfo> list) {
			// Compares full path strings ignoring case; entries from one folder share a prefix, so
			// this orders by name, e.g. "b.txt" before "C.txt".
			Collections.sort(list, new Comparator<FileInfo>() {
				@Override
				public int compare(FileInfo lFileInfo, FileInfo rFileInfo) {

					String lFileName = lFileInfo.getFile().toString();
					String rFileName = rFileInfo.getFile().toString();

					return lFileName.compareToIgnoreCase(rFileName);
				}
			});
		}

		/**
		 * Does nothing when the loader is missing or has not been initialized.
		 */
		public void stopImageLoading() {
			if (imageLoader == null)
				return;

			if (!imageLoader.isInited()) {
				return;
			}
			imageLoader.stop();
		}

	}

}
