/*
 * A folder picker that returns a destination directory for moving a downloaded file. It starts in
 * the parent of the file passed as EXTRA_SOURCE_DIRECTORY, or at the download cache root, and
 * lists that folder's visible subfolders and files. Tapping a folder row descends into it, and the
 * header row goes up one level. Each of these steps changes mCurrentFile and calls init() to
 * rebuild the list, and the header is removed at the root so navigation stays inside it.
 * Confirming returns the current folder in EXTRA_DESTINATION_DIRECTORY with RESULT_OK, unless it
 * is still the starting folder.
 */
package com.ixriren.android.bizsuite.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.download.data.ThumbnailFileList;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class DownloadFileMoveActivity extends CommonActivity {

	public static final String EXTRA_SOURCE_DIRECTORY = "src_dir";
	public static final String EXTRA_DESTINATION_DIRECTORY = "dest_dir";

	private ThumbnailFileList mThumbnailFileList;
	private File mCurrentFile, mRootFile;
	private View headerView;
	private FileMoveAdapter mFileMoveAdapter;
	/**
	 * Compares only whether each side is a directory: directories sort ahead of files, and two
	 * entries of the same kind compare equal, so names are never compared.
	 */
	private Comparator<File> directoryCoparator = new Comparator<File>() {
		@Override
		public int compare(File lhs, File rhs) {
			int result = 0;
			// Both directories or both files give 0, a directory before a file gives -1, and the
			// reverse gives 1.
			if ((lhs.isDirectory() && rhs.isDirectory()) || (!lhs.isDirectory() && !rhs.isDirectory())) {
				result = 0;
			} else if (lhs.isDirectory() && !rhs.isDirectory()) {
				result = -1;
			} else {
				result = 1;
			}
			return result;
		}
	};
	/**
	 * The starting folder's absolute path, used by onConfirmClick to detect that the user did not
	 * move anywhere.
	 */
	private String orgPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setGWTitle(R.string.download_file_move_activity_title);
		super.setGWTitleButton(R.id.btn_title_left_back, -1);
		super.setGWContent(R.layout.activity_download_file_move);

		if (getIntent().hasExtra(EXTRA_SOURCE_DIRECTORY)) {
			// The extra is a file, not a folder; the picker opens in the folder that contains it.
			mCurrentFile = (File) getIntent().getSerializableExtra(EXTRA_SOURCE_DIRECTORY);
			mCurrentFile = new File(mCurrentFile.getParent());
		} else {
			mCurrentFile = BizBoxSuiteApp.getExternalCacheDir(this, BizBoxSuiteApp.DIRECTORY_FILE_DOWNLOAD);
		}
		mRootFile = BizBoxSuiteApp.getExternalCacheDir(this, BizBoxSuiteApp.DIRECTORY_FILE_DOWNLOAD);
		mThumbnailFileList = new ThumbnailFileList();

		ListView lv = (ListView) findViewById(R.id.list);
		// The header is added before the adapter is set; init() then removes or re-adds it
		// depending on whether the current folder is the root.
		headerView = getLayoutInflater().inflate(R.layout.view_list_row_up_parent, null, false);
		lv.addHeaderView(headerView);
		mFileMoveAdapter = new FileMoveAdapter(this, R.layout.view_list_row_download_file, new ArrayList<File>());
		lv.setAdapter(mFileMoveAdapter);

		init();
		// Recorded after init() so it holds the folder the picker opened in, before any
		// navigation.
		orgPath = mCurrentFile.getAbsolutePath();

	}

	/**
	 * Rebuilds the list for mCurrentFile: it shows or hides the up-row, refills the adapter with
	 * directories first and files after, then sorts and refreshes.
	 */
	private void init() {
		mFileMoveAdapter.clear();
		ListView lv = (ListView) findViewById(R.id.list);

		// Paths are compared as strings, so only an exact match with the root's absolute path
		// hides the up-row.
		if (!mRootFile.getAbsolutePath().equals(mCurrentFile.getAbsolutePath())) {
			if (0 == lv.getHeaderViewsCount()) {
				lv.addHeaderView(headerView);
			}
			View view = headerView.findViewById(R.id.layout_up_parent);
			View btnUpParent = view.findViewById(R.id.btn_up_parent);
			btnUpParent.setVisibility(View.VISIBLE);
			btnUpParent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Moves one level up and redraws; the up-row is only reachable below the root,
					// so this never goes above it.
					mCurrentFile = new File(mCurrentFile.getParent());
					init();
				}
			});
			TextView tv = (TextView) view.findViewById(R.id.txt_up_parent);
			// The up-row is labelled with the name of the folder being viewed.
			tv.setText(mCurrentFile.getName());

		} else {
			if (0 < lv.getHeaderViewsCount()) {
				lv.removeHeaderView(headerView);
			}
		}

		// listFiles() returns null when the folder can't be read, which leaves the list empty
		// rather than failing.
		File[] temp = mCurrentFile.listFiles();
		if (null != temp) {
			for (int i = 0; i < temp.length; i++) {
				if (temp[i].isDirectory() && !temp[i].isHidden()) {
					mFileMoveAdapter.add(temp[i]);
				}
			}
			for (int i = 0; i < temp.length; i++) {
				if (!temp[i].isDirectory() && !temp[i].isHidden()) {
					mFileMoveAdapter.add(temp[i]);
				}
			}
		}

		// The two loops already group directories first, and the comparator keeps that grouping.
		mFileMoveAdapter.sort(directoryCoparator);
		mFileMoveAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		// Back always cancels, whatever folder the user has navigated to.
		setResult(RESULT_CANCELED);
		finish();
	}

	public void onCancelClick(View v) {
		// Calls the superclass back handler directly, skipping the override above, so no result is
		// set here.
		super.onBackPressed();
	}

	public void onConfirmClick(View v) {
		// For example, opening in /dl/a and confirming there gives RESULT_CANCELED, while moving
		// into /dl/a/b first returns that File with RESULT_OK.
		if (orgPath.equals(mCurrentFile.getAbsolutePath())) {
			setResult(RESULT_CANCELED);
		} else {
			Intent intent = new Intent();
			intent.putExtra(EXTRA_DESTINATION_DIRECTORY, mCurrentFile);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	class FileMoveAdapter extends ListArrayAdapter<File> {

		public FileMoveAdapter(Context context, int textViewResourceId, List<File> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public void onDrawListView(int position, File object, View view) {
			View layoutFile = view.findViewById(R.id.layout_file);
			// Fixes the row to 11dp top and bottom padding and a 40dp minimum height, converted to
			// pixels for this screen.
			layoutFile.setPadding(layoutFile.getPaddingLeft(), BizBoxSuiteApp.getApplyPixcelFromDPI(DownloadFileMoveActivity.this,
					11), layoutFile.getPaddingRight(), BizBoxSuiteApp.getApplyPixcelFromDPI(DownloadFileMoveActivity.this, 11));
			layoutFile.setMinimumHeight(BizBoxSuiteApp.getApplyPixcelFromDPI(DownloadFileMoveActivity.this, 40));
			SlidingDrawer sd = (SlidingDrawer) view.findViewById(R.id.layout_extend_side);
			sd.setVisibility(View.GONE);

			ImageView imgFile = (ImageView) layoutFile.findViewById(R.id.img_file_thumb);
			TextView tvExt = (TextView) layoutFile.findViewById(R.id.tv_file_ext);
			ImageView imgFolder = (ImageView) layoutFile.findViewById(R.id.img_folder_thumb);

			ViewGroup.LayoutParams params = imgFile.getLayoutParams();
			params.width = BizBoxSuiteApp.getApplyPixcelFromDPI(DownloadFileMoveActivity.this, 35);
			params.height = BizBoxSuiteApp.getApplyPixcelFromDPI(DownloadFileMoveActivity.this, 25);
			imgFile.setLayoutParams(params);
			imgFile.setBackgroundColor(0xFFF1EBE6);

			ViewGroup.LayoutParams params1 = tvExt.getLayoutParams();
			params1.width = BizBoxSuiteApp.getApplyPixcelFromDPI(DownloadFileMoveActivity.this, 35);
			params1.height = BizBoxSuiteApp.getApplyPixcelFromDPI(DownloadFileMoveActivity.this, 11);
			tvExt.setLayoutParams(params1);

			// Folder rows hide the date and thumbnail and become tappable; the folder is stored as
			// the row's tag for the click handler.
			if (object.isDirectory()) {
				imgFolder.setImageResource(R.drawable.down_list_icon_folder);
				imgFolder.setVisibility(View.VISIBLE);
				imgFile.setVisibility(View.GONE);
				tvExt.setVisibility(View.GONE);
				((TextView) layoutFile.findViewById(R.id.file_list_date)).setVisibility(View.GONE);
				((TextView) layoutFile.findViewById(R.id.file_list_name)).setText(object.getName());
				layoutFile.setTag(object);
				layoutFile.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						File file = (File) v.getTag();
						// The type is checked again at click time, in case the entry changed after
						// the row was drawn.
						if (file.isDirectory()) {
							mCurrentFile = file;
							init();
						}
					}
				});

			} else {
				imgFolder.setVisibility(View.GONE);
				imgFile.setVisibility(View.VISIBLE);
				tvExt.setVisibility(View.VISIBLE);
				// Clears any listener the row view may have kept from being bound to a folder
				// earlier.
				layoutFile.setOnClickListener(null);
				// One ThumbnailFileList is reused for every file row, so its values must be read
				// right after setFile, before another row rebinds it.
				mThumbnailFileList.setFile(object);
				ThumbnailFileList item = mThumbnailFileList;
				imgFile.setImageResource(item.getFileImageResSmall());
				tvExt.setBackgroundResource(item.getFileBarColor());
				tvExt.setText(item.getFileExt());
				tvExt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7.3f);
				((TextView) layoutFile.findViewById(R.id.file_list_date)).setVisibility(View.VISIBLE);
				((TextView) layoutFile.findViewById(R.id.file_list_date)).setText(item.getModifyDate());
				((TextView) layoutFile.findViewById(R.id.file_list_name)).setText(item.getFileName());
			}
		}
	}
}
