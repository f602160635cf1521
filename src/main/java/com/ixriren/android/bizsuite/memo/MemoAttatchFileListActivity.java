/*
 * Shows a memo's attachments in a list and, when the screen is opened as editable, lets the user
 * add files from a sketch screen, an image picker, the camera or a file picker, or remove them.
 * The starting list comes from the launching intent. Each add goes through addSelectItem, which
 * puts the item both in FileAdapter and in bundleSelectedFile under its map key. Picker and viewer
 * screens report back through onActivityResult, told apart by the request codes. goBack hands the
 * bundle back to the caller only when isDataChanged is set.
 */
package com.ixriren.android.bizsuite.memo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.dialog.COptionMenu;
import com.ixriren.android.bizsuite.dialog.FileSelectorDialog;
import com.ixriren.android.bizsuite.dialog.ImageSelectorDialog;
import com.ixriren.android.bizsuite.download.data.ThumbnailFileList;
import com.ixriren.android.bizsuite.memo.data.MemoAttatchFileInfo;
import com.ixriren.android.bizsuite.permission.CheckPermission;
import com.ixriren.android.bizsuite.permission.PermissionListener;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;
import com.ixriren.android.common.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MemoAttatchFileListActivity extends CommonActivity {

	private static final String TAG = MemoAttatchFileListActivity.class.getSimpleName();

	/**
	 * Key of the parcelable MemoAttatchFileInfo list read in onCreate as the starting attachments.
	 */
	public static final String EXTRA_LIST = "exrta_file_list";
	/**
	 * Boolean extra read in onCreate; when it is absent the value is false and the screen is
	 * read-only.
	 */
	public static final String EXTRA_IS_EDIT = "extra_is_Editable";
	/**
	 * Result key under which goBack returns bundleSelectedFile.
	 */
	public static final String EXTRA_SELECTED_ATTACH_LIST = "extra_selected_attach_list";

	/**
	 * REQUEST_SKETCH covers both a new sketch and an image opened through showImageView, so both
	 * kinds of result reach the same branch of onActivityResult.
	 */
	private static final int REQUEST_SKETCH = 1;
	private static final int REQUEST_FILES = 2;
	private static final int REQUEST_CAMERA = 4;
	private static final int REQUEST_GALLERY = 5;
	private static final int REQUEST_FILEDOWNLOAD = 6;

	/**
	 * Keeps cameraImagePath across activity recreation while the camera app is in front, so the
	 * camera result can still find the file.
	 */
	private static final String STATE_CAMERA_IMAGE_PATH = "state_camera_image_path";

	private FileAdapter adapter = null;
	private Handler imageHandler = null;
	/**
	 * Display settings for thumbnails, built once in initImageLoader.
	 */
	private DisplayImageOptions options;

	/**
	 * Set only from the intent. It decides the title button, whether row drawers are shown, and
	 * whether images open for editing or only for viewing.
	 */
	private boolean isEditable;
	/**
	 * Path that the camera intent writes to, set just before the camera is launched.
	 */
	private String cameraImagePath = null;
	/**
	 * Holds the items currently in the list, keyed by map key. Adds put an entry here and removes
	 * take it out.
	 */
	private Bundle bundleSelectedFile = new Bundle();
	/**
	 * Set by any successful add or remove, so adding a file and then removing it still counts as a
	 * change.
	 */
	private boolean isDataChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending camera path after recreation; on a first start it stays null.
		if (savedInstanceState != null) {
			cameraImagePath = savedInstanceState.getString(STATE_CAMERA_IMAGE_PATH);
		}

		super.setGWTitleLeftButton(R.id.btn_title_left_back);
		super.setGWContent(R.layout.view_list);

		Intent intent = getIntent();
		ArrayList<MemoAttatchFileInfo> fileList = null;
		// fileList stays null when no intent or extra is present, and initDetail then shows an
		// empty list.
		if (intent != null) {
			fileList = intent.getParcelableArrayListExtra(EXTRA_LIST);
			isEditable = intent.getBooleanExtra(EXTRA_IS_EDIT, false);
		}

		// Only the editable screen gets the right-hand add button.
		if (isEditable) {
			super.setGWTitle(getString(R.string.attachfile_edit));
			super.setGWTitleRightButton(R.id.btn_title_right_add);
		} else {
			super.setGWTitle(getString(R.string.attachfile_list));
		}

		initDetail(fileList);
	}

	/**
	 * Builds the options lazily. It is called from the FileAdapter constructor, so the options
	 * exist before any row is drawn. Loading and failures show the image icon, an empty URI shows
	 * the untitled icon, and images fade in over 300 ms.
	 */
	private void initImageLoader() {
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.down_thumnail_icon_image)
					.showImageForEmptyUri(R.drawable.down_thumnail_icon_untitle)
					.showImageOnFail(R.drawable.down_thumnail_icon_image)
					.cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(300)).build();
		}
	}

	private void initDetail(ArrayList<MemoAttatchFileInfo> fileList) {

		// The adapter starts empty, and the initial files go through addSelectItem. A duplicate
		// map key in the incoming list is therefore shown once. The flag is cleared afterwards,
		// so the initial list alone does not count as a change.
		adapter = new FileAdapter(this, R.layout.view_list_row_memo_edit_file,
				new ArrayList<MemoAttatchFileInfo>());

		final ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(adapter);

		if (fileList != null) {
			for (MemoAttatchFileInfo info : fileList) {
				addSelectItem(info);
			}
			isDataChanged = false;

		}

		if (imageHandler == null) {
			imageHandler = new Handler();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(STATE_CAMERA_IMAGE_PATH, cameraImagePath);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws the rows on return, so each row checks again whether its file exists.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void goBack(View target) {

		// When nothing changed no result is set, so the caller gets the activity's default
		// cancelled result.
		if (isDataChanged) {
			Intent intent = new Intent();
			intent.putExtra(EXTRA_SELECTED_ATTACH_LIST, bundleSelectedFile);
			setResult(RESULT_OK, intent);
		}

		finish();
	}

	/**
	 * Click handler for the add button; it opens the same menu as onSearchFileClick.
	 */
	public void goAdd(View target) {
		onSearchFileClick();
	}

	public void onSearchFileClick() {

		// The click handler below maps view ids 0 to 3 to these four entries in the order they are
		// added: sketch, gallery, camera, file.
		COptionMenu optMenu = new COptionMenu(this);
		optMenu.addMenu(getString(R.string.select_sketch));
		optMenu.addMenu(getString(R.string.select_gallery));
		optMenu.addMenu(getString(R.string.select_camera));
		optMenu.addMenu(getString(R.string.select_attachfile));

		optMenu.setCOptionMenuListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int pId = v.getId();

				if (pId == 0) {

					Intent sketchIntent = new Intent("com.ixriren.android.bizsuite.MEMO_SKETCH");
					startActivityForResult(sketchIntent, REQUEST_SKETCH);

				} else if (pId == 1) {

					Intent selectIntent = new Intent(MemoAttatchFileListActivity.this, ImageSelectorDialog.class);
					startActivityForResult(selectIntent, REQUEST_GALLERY);

				} else if (pId == 2) {

					// The output path is built only after permission is granted. A denial does
					// nothing.
					PermissionListener permissionListener = new PermissionListener() {
						@Override
						public void onPermissionGranted(List<String> deniedPermissions) {
							cameraImagePath = null;
							File tmpDir = BizBoxSuiteApp.getExternalCacheDir(MemoAttatchFileListActivity.this, BizBoxSuiteApp.DIRECTORY_CACHE_PATH);
							if (tmpDir.exists() == false) {
								tmpDir.mkdirs();
							}
							// The file name is the current time in milliseconds plus .jpg, inside
							// the cache directory, which is created first if it is missing.
							cameraImagePath = tmpDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";

							Intent camIntent = IntentActionConfig.takePictureIntent(MemoAttatchFileListActivity.this, cameraImagePath);
							startActivityForResult(camIntent, REQUEST_CAMERA);
						}

						@Override
						public void onPermissionDenied(List<String> deniedPermissions) {
						}
					};
					CheckPermission.checkCameraPermission(MemoAttatchFileListActivity.this, null, permissionListener);

				} else if (pId == 3) {

					// The file picker starts in the download cache directory in its all-files
					// mode.
					File attDir = BizBoxSuiteApp.getExternalCacheDir(MemoAttatchFileListActivity.this, BizBoxSuiteApp.DIRECTORY_FILE_DOWNLOAD);
					Intent intent = new Intent(MemoAttatchFileListActivity.this, FileSelectorDialog.class);
					intent.putExtra("SetMode", "modeFileAll");
					intent.putExtra("SetPath", attDir.getAbsolutePath());
					startActivityForResult(intent, REQUEST_FILES);
				}

			}
		});
		optMenu.show();

	}

	/**
	 * A null or empty path is ignored. Otherwise the path is wrapped in a File without checking
	 * that it exists.
	 */
	private void addSelectItem(String filePath) {
		if (filePath == null || filePath.length() == 0) {
			return;
		}

		File file = new File(filePath);
		MemoAttatchFileInfo info = new MemoAttatchFileInfo(file);
		addSelectItem(info);
	}

	/**
	 * Only an item that the adapter accepted, meaning its map key was not already listed, enters
	 * the bundle and marks the data as changed. A duplicate is dropped without any message.
	 */
	private void addSelectItem(MemoAttatchFileInfo info) {
		if (info == null) {
			return;
		}
		boolean isResult = false;
		if (adapter != null) {
			isResult = adapter.addInfo(info);
		}

		if (isResult) {
			bundleSelectedFile.putParcelable(info.getMapKey(), info);
			isDataChanged = true;
		}
	}

	/**
	 * Removes the item from the adapter and from the bundle. The change flag is set only when the
	 * key was in the bundle.
	 */
	private void removeSelectItem(MemoAttatchFileInfo info) {
		if (info == null) {
			return;
		}

		adapter.remove(info);

		final String key = info.getMapKey();
		if (bundleSelectedFile.containsKey(key)) {
			bundleSelectedFile.remove(key);
			isDataChanged = true;
		}

	}

	/**
	 * Opens the sketch screen with the file as its background. In edit mode it also passes an
	 * output directory and deliveryInfo, which the sketch screen sends back, so the REQUEST_SKETCH
	 * branch can swap the edited item for the new file.
	 */
	private void showImageView(MemoAttatchFileInfo fileInfo, MemoAttatchFileInfo deliveryInfo) {
		if (fileInfo == null) {
			return;
		}
		Intent intent = new Intent("com.ixriren.android.bizsuite.MEMO_SKETCH");
		intent.putExtra("memo_set_bg_image_path", fileInfo.getFilePath());
		if(isEditable){
			intent.putExtra("memo_set_is_view_mode", false);
			String path = BizBoxSuiteApp.getExternalCacheDir(this, BizBoxSuiteApp.DIRECTORY_CACHE_PATH).getAbsolutePath();
			intent.putExtra("memo_set_output_path", path);
			intent.putExtra("memo_set_delivery_data", deliveryInfo);
		}else {
			intent.putExtra("memo_set_is_view_mode", true);
		}
		startActivityForResult(intent, REQUEST_SKETCH);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		String filePath = null;
		if (requestCode == REQUEST_SKETCH) {
			// 스케치

			if (resultCode == RESULT_OK && data != null) {
				MemoAttatchFileInfo deliveryData = data.getParcelableExtra("memo_set_delivery_data");
				filePath = data.getStringExtra("memo_get_output_path");

				// When delivery data returns, the item with the same map key is removed before the
				// output path is added, so an edited image replaces its original instead of
				// sitting beside it. A new sketch has no delivery data and is only added. If the
				// output path is empty, the original is removed and nothing is added.
				if (deliveryData != null) {
					int targetIndex = adapter.getAttachFileIndex(deliveryData);
					if (targetIndex >= 0) {
						MemoAttatchFileInfo targerItem = adapter.getItem(targetIndex);
						removeSelectItem(targerItem);
					}
				}
				addSelectItem(filePath);
			}

		} else if (requestCode == REQUEST_FILES) {

			if (resultCode == RESULT_OK) {
				String[] selectedIds = data.getStringArrayExtra("AttachFiles");
				if (selectedIds == null) {
					return;
				}

				// Each chosen path is added in turn; paths already in the list are skipped by the
				// adapter.
				for (int inx = 0; inx < selectedIds.length; inx++) {
					addSelectItem(selectedIds[inx]);
				}
			}

		} else if (requestCode == REQUEST_CAMERA) {

			if (resultCode == RESULT_OK) {
				Uri camImgUri = null;
				if (data != null)
					camImgUri = data.getData();

				// If the camera returned no URI, the file at cameraImagePath is sent to the media
				// scanner when it exists. The path is then added in either case.
				if (camImgUri == null) {
					File f = new File(cameraImagePath);
					if (f.exists()) {
						camImgUri = Uri.fromFile(f);
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, camImgUri));
					}
				}
				addSelectItem(cameraImagePath);
			}

		} else if (requestCode == REQUEST_GALLERY) {

			if (resultCode == RESULT_OK) {
				ArrayList<String> imageList = data.getStringArrayListExtra("selected_image");
				// Each picked image path is added; duplicates are skipped.
				for (int inx = 0; inx < imageList.size(); inx++) {
					addSelectItem(imageList.get(inx));
				}
			}

		} else if (requestCode == REQUEST_FILEDOWNLOAD) {

			if (resultCode == RESULT_OK) {
				// Handles a remote attachment once it is downloaded. The file must exist and have
				// an extension. Images open in the sketch screen with the remote item as delivery
				// data, so an edit replaces it. Other files go to an external viewer, and a toast
				// is shown if no app can open them.
				MemoAttatchFileInfo deliveryData = data.getParcelableExtra("extra_delivery_data");
				filePath = data.getStringExtra("extra_download_path");
				if (filePath == null || filePath.length() == 0) {
					return;
				}
				File file = new File(filePath);
				if (file.exists() == false) {
					return;
				}
				MemoAttatchFileInfo info = new MemoAttatchFileInfo(file);
				String fileExt = info.getFileExt();
				if (fileExt == null || fileExt.length() == 0) {
					return;
				}
				ThumbnailFileList tList = new ThumbnailFileList(fileExt.toLowerCase());
				if (tList.isImageFile()) {
					showImageView(info, deliveryData);
				} else {
					try {
						Intent fileVIewIntent = IntentActionConfig.getFileView(this, file);
						startActivity(fileVIewIntent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(this, R.string.error_nosupport_app, Toast.LENGTH_LONG).show();
					}
				}
			}
			// This runs even when the download was cancelled, unless an early return came first.
			// Rows of remote items then look again for their downloaded copy.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Binds each attachment row, keeps one entry per map key, and manages a sliding drawer on each
	 * row that holds the remove control.
	 */
	class FileAdapter extends ListArrayAdapter<MemoAttatchFileInfo> {

		/**
		 * The item whose drawer was opened last. On redraw every other row closes its drawer.
		 */
		private Object lastSelectedItem;

		public FileAdapter(Context context, int resourceId,
				List<MemoAttatchFileInfo> data) {
			super(context, resourceId, data);
			initImageLoader();
		}

		/**
		 * Returns true only when the item was added, which addSelectItem uses to decide whether to
		 * update the bundle.
		 */
		public boolean addInfo(MemoAttatchFileInfo info) {
			boolean isResult = false;
			if (info == null) {
				return isResult;
			}
			if (isSameExsit(info) == false) {
				add(info);
				isResult = true;
			}
			return isResult;
		}

		/**
		 * Does a linear scan comparing map keys and skips entries with no file path. Loading n
		 * starting files therefore costs about n²/2 comparisons.
		 */
		private boolean isSameExsit(MemoAttatchFileInfo info) {

			if (info == null) {
				return false;
			}

			if(this.isEmpty() == true) {
				return false;
			}

			for (int inx = 0; inx < this.getCount(); inx++) {
				MemoAttatchFileInfo savedInfo = this.getItem(inx);
				if (savedInfo == null || savedInfo.getFilePath() == null) {
					continue;
				}
				if (savedInfo.getMapKey().equals(info.getMapKey())) {
					return true;
				}
			}

			return false;
		}

		/**
		 * Returns the index of the first item whose map key equals the given item's, or -1 for
		 * null input, an empty list or no match. Items with null keys are skipped.
		 */
		public int getAttachFileIndex(MemoAttatchFileInfo info){
			int result = -1;
			if(info == null) {
				return result;
			}

			if(this.isEmpty() == true){
				return result;
			}

			for(int inx = 0; inx < this.getCount(); inx++){
				MemoAttatchFileInfo savedInfo = this.getItem(inx);
				if(savedInfo == null){
					continue;
				}
				String saveKey = savedInfo.getMapKey();
				if(saveKey == null){
					continue;
				}
				if(saveKey.equals(info.getMapKey())){
					result = inx;
					break;
				}
			}

			return result;
		}

		public void setLastSelectedItem(Object item) {
			this.lastSelectedItem = item;
		}

		private Object getLastSelectedItem() {
			return this.lastSelectedItem;
		}

		@Override
		public void onDrawListView(int position, final MemoAttatchFileInfo fileInfo, View base) {

			final View layout = base.findViewById(R.id.view_touch_layout);

			final SlidingDrawer slidingDrawer = (SlidingDrawer) base.findViewById(R.id.layout_extend_side);

			// A local item uses its own path. A remote item is looked for by file name in the
			// download cache directory, so a copy downloaded earlier is picked up.
			File file = null;
			if (fileInfo.isLocalFile()) {
				file = new File(fileInfo.getFilePath());
			} else {
				File bgImgPath = BizBoxSuiteApp
						.getExternalCacheDir(MemoAttatchFileListActivity.this,
								BizBoxSuiteApp.DIRECTORY_FILE_DOWNLOAD);
				file = new File(bgImgPath, fileInfo.getFileName());
			}

			ImageView imgThumb = (ImageView) layout
					.findViewById(R.id.img_file_thumb);
			TextView tvExt = (TextView) layout.findViewById(R.id.tv_file_ext);
			TextView tvMemoTitle = (TextView) layout
					.findViewById(R.id.memo_file_title);
			TextView tvMemoSize = (TextView) layout
					.findViewById(R.id.memo_file_size);

			final String ext = fileInfo.getFileExt();

			String loadPath = fileInfo.getFilePath();
			ThumbnailFileList fileList = new ThumbnailFileList(
					ext.toLowerCase());
			// Rows are reused, so any thumbnail load still pending for this ImageView is cancelled
			// before the extension icon is set as a placeholder.
			MemoAttatchFileListActivity.this.imageLoader.cancelDisplayTask(imgThumb);
			imgThumb.setImageResource(fileList.getFileImageResLarge());

			if (fileList.isImageFile()) {

				// When the file exists, the thumbnail loads from its decoded file URI; otherwise
				// it loads from the item's stored path.
				String strUri = loadPath;
				if (file.isFile()) {
					Uri uri = Uri.fromFile(file);

						// URL Decoding
						String encoded = uri.toString();
						encoded = Uri.decode(encoded);
						strUri = encoded;

				}

				MemoAttatchFileListActivity.this.imageLoader.displayImage(strUri, imgThumb,
						MemoAttatchFileListActivity.this.options);
				imgThumb.setBackgroundResource(R.drawable.bg_download_thumbimg_shape);
			}

			tvExt.setBackgroundResource(fileList.getFileBarColor());
			tvExt.setText(fileInfo.getFileExt().toUpperCase());
			tvExt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.6f);
			tvMemoTitle.setText(fileInfo.getFileName());
			// The title's selected state is the opposite of whether the file exists on disk.
			if (file.isFile() == true) {
				tvMemoTitle.setSelected(false);
			} else {
				tvMemoTitle.setSelected(true);
			}
			tvMemoSize.setText(StringUtils
					.getCommaNumber(fileInfo.getFileSize()) + " byte");

			// The click listener reads the item back from this tag rather than from the bound
			// variable.
			layout.setTag(fileInfo);
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (v.getTag() == null) {
						return;
					}
					final MemoAttatchFileInfo fileInfo = (MemoAttatchFileInfo) v
							.getTag();

					// A tap on a row with an open drawer only closes the drawer.
					if (slidingDrawer.isOpened()) {
						slidingDrawer.close();
					} else {

						// A local image opens in the sketch screen with itself as delivery data,
						// and other local files open in a viewer. A remote item goes to the
						// download screen, whose result arrives as REQUEST_FILEDOWNLOAD.
						if (fileInfo.isLocalFile()) {
							String fileExt = fileInfo.getFileExt();
							if (fileExt == null || fileExt.length() == 0) {
								return;
							}
							ThumbnailFileList tList = new ThumbnailFileList(
									fileExt.toLowerCase());
							if (tList.isImageFile()) {
								showImageView(fileInfo, fileInfo);
							} else {
								File file = new File(fileInfo.getFilePath());
								try {
									Intent fileVIewIntent = IntentActionConfig.getFileView(MemoAttatchFileListActivity.this, file);
									startActivity(fileVIewIntent);
								} catch (ActivityNotFoundException e) {
									Toast.makeText(getContext(), R.string.error_nosupport_app, Toast.LENGTH_LONG).show();
								}
							}
						} else {
							Intent intent = new Intent("com.ixriren.android.bizsuite.NOTE_FILE_LOAD");
							intent.putExtra("extra_file_name", fileInfo.getFileName());
							intent.putExtra("extra_file_size", fileInfo.getFileSize());
							intent.putExtra("extra_file_path", fileInfo.getFilePath());
							intent.putExtra("extra_is_auto_view", false);
							intent.putExtra("extra_delivery_data", fileInfo);
							MemoAttatchFileListActivity.this.startActivityForResult(intent, REQUEST_FILEDOWNLOAD);

						}

					}

				}
			});

			// Read-only rows hide the drawer, so they have no remove control.
			if (isEditable == false) {
				slidingDrawer.setVisibility(View.GONE);
			} else {
				View menuView = base.findViewById(R.id.layout_extend_menu);
				menuView.setTag(fileInfo);
				menuView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						final MemoAttatchFileInfo fileInfo = (MemoAttatchFileInfo) v
								.getTag();

						// Removes the row's item, closes the drawer and redraws the list.
						removeSelectItem(fileInfo);
						slidingDrawer.close();
						FileAdapter.this.notifyDataSetChanged();
					}
				});

				slidingDrawer
						.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
							@Override
							public void onDrawerOpened() {
								// Recording the item and redrawing makes every other row close its
								// drawer. While the drawer is open, each touch on the row is
								// consumed and closes it.
								setLastSelectedItem(fileInfo);
								FileAdapter.this.notifyDataSetChanged();
								layout.setOnTouchListener(new View.OnTouchListener() {
									@Override
									public boolean onTouch(View v,
											MotionEvent event) {
										if (slidingDrawer.isOpened()) {
											slidingDrawer.close();
										}
										return true;
									}
								});
							}
						});

				slidingDrawer
						.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
							@Override
							public void onDrawerClosed() {
								// Returning false gives touches back to the row, so its click
								// listener works again.
								layout.setOnTouchListener(new View.OnTouchListener() {
									@Override
									public boolean onTouch(View v,
											MotionEvent event) {
										return false;
									}
								});
							}
						});

				// On each redraw the drawer stays open only on the last selected row. With no
				// selection, every drawer closes.
				if (getLastSelectedItem() != null) {
					if (fileInfo.equals(getLastSelectedItem()) == false) {
						slidingDrawer.close();
					}
				} else {
					slidingDrawer.close();
				}

				// Measures the row with no size limits and gives the drawer the row's height, so
				// the drawer lines up with the row.
				int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				layout.measure(widthSpec, heightSpec);

				ViewGroup.LayoutParams params = slidingDrawer.getLayoutParams();
				params.height = layout.getMeasuredHeight();
				slidingDrawer.setLayoutParams(params);

			}

		}

	}

}
