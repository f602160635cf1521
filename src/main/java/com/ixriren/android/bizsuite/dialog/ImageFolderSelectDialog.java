/*
 * Lets the user pick an image folder from the device media store and returns the choice to the
 * calling activity as a result. onCreate builds the list screen, queries every external image and
 * passes the cursor to initImageFromCursor. That method reduces the cursor to one row per bucket
 * id, plus a leading all-images row. ImageFolderAdapter draws those rows; a tap returns the row's
 * ImageDialogData under EXTRA_SELECTED_FOLDER_LIST with RESULT_OK, while a tap on the title
 * returns RESULT_CANCELED.
 */
package com.ixriren.android.bizsuite.dialog;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.dialog.data.ImageDialogData;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ImageFolderSelectDialog extends CommonActivity {

	// Extra name
	public static final String EXTRA_FOLDER_LIST = "folder_list";
	/**
	 * Key of the result extra that holds the tapped row's ImageDialogData; ImageSelectorDialog
	 * reads it back in its onActivityResult.
	 */
	public static final String EXTRA_SELECTED_FOLDER_LIST = "select_folder_list";

	/**
	 * Distinct bucket ids seen in the full image query; the set drops duplicates, so each folder
	 * yields at most one list row.
	 */
	private HashSet<String> hsAllFolderId;

	private ImageFolderAdapter mAdapter;

	/**
	 * Thumbnail display settings, built once by initImageLoader and passed to every displayImage
	 * call in the adapter.
	 */
	private DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Tapping the title cancels: the result intent carries no extras, so the caller gets
		// RESULT_CANCELED with nothing to read.
		super.setGWTitle(getString(R.string.title_image_selected), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent iData = new Intent();
				ImageFolderSelectDialog.this.setResult(RESULT_CANCELED, iData);
				finish();
				overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_up);
			}
		});

		super.setGWTitleButton(R.id.btn_title_left_back, View.VISIBLE);

		super.setGWContent(R.layout.view_list);

		initImageLoader();

		ListView mList = (ListView) findViewById(R.id.list);

		mAdapter = new ImageFolderAdapter(ImageFolderSelectDialog.this, R.layout.view_list_row_folder_select, new ArrayList<ImageDialogData>());
		mList.setAdapter(mAdapter);

		// A query with no selection returns every image on external storage. This cursor is only
		// used to collect bucket ids, and it is closed in finally even if reading it throws.
		Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		try {
			initImageFromCursor(imageCursor);
		} finally {
			if (imageCursor != null) {
				imageCursor.close();
			}
		}
	}

	@Override
	public void goBack(View v) {
		setResult(RESULT_CANCELED);
		finish();
	}

	private void initImageLoader() {
		if (options == null) {
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.down_thumnail_icon_image)
					.showImageForEmptyUri(R.drawable.down_thumnail_icon_untitle).showImageOnFail(R.drawable.down_thumnail_icon_image).cacheInMemory(true)
					.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		}
	}

	private void initImageFromCursor(Cursor imageCursor) {

		if (imageCursor.moveToFirst()) {
			if (mAdapter.isEmpty()) {
				mAdapter.clear();
			}

			// The set is reused across calls and emptied here, so bucket ids from an earlier
			// cursor never mix with this one.
			if (hsAllFolderId == null) {
				hsAllFolderId = new HashSet<String>();
			} else {
				hsAllFolderId.clear();
			}

			// A missing BUCKET_ID column or a read error is logged, and any ids gathered before
			// the failure are still used below.
			try {
				int bucketId = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
				do {
					hsAllFolderId.add(imageCursor.getString(bucketId));
				} while (imageCursor.moveToNext());
			} catch (Exception e) {
				e.printStackTrace();
			}

			ArrayList<String> lsBucketId = new ArrayList<String>();
			if (!hsAllFolderId.isEmpty()) {
				lsBucketId.addAll(hsAllFolderId);

				// Each distinct bucket gets a second query, and only its first row is kept as the
				// folder's sample. For example, three buckets give up to four rows, the extra one
				// being the all-images entry.
				for (int i = 0; i < lsBucketId.size(); i++) {
					Cursor bucketImageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.BUCKET_ID + " = " + lsBucketId.get(i), null, null);
					int columnIndex = bucketImageCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
					int columnIndexData = bucketImageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					int columnIndexBucketId = bucketImageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);

					if (bucketImageCursor.moveToFirst()) {

						// Before the first folder row, an all-images entry is inserted with id "0"
						// and bucket id "TOTAL", reusing that folder's first image path as its
						// thumbnail. ImageSelectorDialog recognises this id and bucket pair and
						// reloads every image.
						if (i == 0) {
							mAdapter.add(new ImageDialogData("0", bucketImageCursor.getString(columnIndexData), "TOTAL"));
						}

						mAdapter.add(new ImageDialogData(bucketImageCursor.getString(columnIndex), bucketImageCursor.getString(columnIndexData), bucketImageCursor
								.getString(columnIndexBucketId)));
					}
					bucketImageCursor.close();
				}

				mAdapter.notifyDataSetChanged();
			}
		}
	}

	class ImageFolderAdapter extends ListArrayAdapter<ImageDialogData> {

		public ImageFolderAdapter(Context context, int resource, List<ImageDialogData> list) {
			super(context, resource, list);
		}

		/*
		 * (non-Javadoc)
		 * @see com.ixriren.android.bizsuite.view.ListArrayAdapter#onDrawListView (int, java.lang.Object, android.view.View)
		 */
		@Override
		public void onDrawListView(int position, ImageDialogData item, View view) {

			View v = view.findViewById(R.id.layout_folder_select);
			ImageView folderImage = (ImageView) v.findViewById(R.id.img_folder_thumb);
			TextView folderName = (TextView) v.findViewById(R.id.txt_folder_name);

			// Position 0 is the all-images entry added first by initImageFromCursor. Its label is
			// the name of the directory above external storage rather than a real bucket name.
			if (position == 0) {
				v.setVisibility(View.VISIBLE);
				imageLoader.displayImage(item.getImageUriToString(), folderImage, options);
				folderName.setText(Environment.getExternalStorageDirectory().getParentFile().getName());
				v.setTag(item);
				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ImageDialogData data = (ImageDialogData) v.getTag();

						if (data == null) {
							return;
						}

						// Before returning, the path is replaced by the parent of external
						// storage, so the caller receives that root directory instead of the
						// sample image path.
						data.setImagePath(Environment.getExternalStorageDirectory().getParent());

						Intent iData = new Intent();
						iData.putExtra(EXTRA_SELECTED_FOLDER_LIST, data);
						ImageFolderSelectDialog.this.setResult(ImageFolderSelectDialog.this.RESULT_OK, iData);
						finish();
						overridePendingTransition(0, R.anim.slide_out_up);

					}
				});
			} else if (position > 0 && item.getImageFile() != null) {
				v.setVisibility(View.VISIBLE);
				imageLoader.displayImage(item.getImageUriToString(), folderImage, options);
				folderName.setText(item.getImageFile().getParentFile().getName());
				v.setTag(item);
				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ImageDialogData data = (ImageDialogData) v.getTag();

						if (data == null) {
							return;
						}

						Intent iData = new Intent();
						iData.putExtra(EXTRA_SELECTED_FOLDER_LIST, data);
						ImageFolderSelectDialog.this.setResult(ImageFolderSelectDialog.this.RESULT_OK, iData);
						finish();
						overridePendingTransition(0, R.anim.slide_out_up);

					}
				});
			} else {
				v.setVisibility(View.GONE);
			}
		}
	}
}
