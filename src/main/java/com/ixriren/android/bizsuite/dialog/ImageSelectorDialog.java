/*
 * Shows the device's images in a grid, lets the user toggle a selection, and returns the chosen
 * file paths to the caller. onCreate loads every external image through setTotalImages, which
 * sorts them newest first. Tapping the title opens ImageFolderSelectDialog, and onActivityResult
 * then either reloads all images or narrows the grid to one bucket. Selection state lives in
 * hmSelectedFile, keyed by image id: the adapter reads it to draw check marks and the counter, and
 * a tap on the counter turns it into a RESULT_OK list of paths. A long press opens an expand
 * dialog whose result adds its image to the same map.
 */
package com.ixriren.android.bizsuite.dialog;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.dialog.data.ImageDialogData;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;
import com.ixriren.android.common.util.IntentBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ImageSelectorDialog extends CommonActivity {

	/**
	 * Values for imageType, telling which list the grid currently shows; the current value is sent
	 * to the expand dialog as image_type.
	 */
	public final static int TYPE_IMAGE_TOTAL	 = 10;
	public final static int TYPE_IMAGE_FOLDER	 = 11;

	public static final String EXTRA_IMAGE_SELECT_RESULT = "selected_image";

	/**
	 * Request codes that onActivityResult switches on to tell a folder choice from an
	 * expand-dialog result.
	 */
	public static final int REQUEST_FOLDER_SELECT	 = 100;
	public static final int REQUEST_IMAGE_SELECT	 = 101;

	/** 선택 파일 리스트(ImageDialogData 타입으로 저장) */
	private HashMap<String, ImageDialogData>	hmSelectedFile = new HashMap<String, ImageDialogData>();

	private ArrayList<String> allFolderList;

	private ImageSelectAdapter	mAdapter;
	private DisplayImageOptions options;

	/**
	 * Starts as the all-images list; setTotalImages and the folder branch of onActivityResult
	 * change it.
	 */
	private int imageType = TYPE_IMAGE_TOTAL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setGWTitle(getString(R.string.title_image_select), new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Sends allFolderList under the folder dialog's key and waits for the answer as
				// REQUEST_FOLDER_SELECT.
				Intent iDialog = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.IMAGE_FOLDER_SELECT_DIALOG");
				iDialog.putExtra(ImageFolderSelectDialog.EXTRA_FOLDER_LIST, allFolderList);
				startActivityForResult(iDialog, REQUEST_FOLDER_SELECT);
				overridePendingTransition(R.anim.slide_in_up, android.R.anim.fade_out);
			}
		});

		super.setGWTitleButton(R.id.btn_title_left_back, View.VISIBLE);

		super.setGWContent(R.layout.dialog_image_select);

		initImageLoader();

		final TextView txtSelectFileCount = (TextView) findViewById(R.id.txt_attach_file_count);
		txtSelectFileCount.setText(String.format(getString(R.string.message_image_attch_counter), "0"));
		// Tapping the counter finishes the screen with the selection; if the map is empty, a toast
		// is shown and the screen stays open.
		txtSelectFileCount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(hmSelectedFile.size() == 0) {
					Toast.makeText(ImageSelectorDialog.this, getString(R.string.message_selected_image_not_found), Toast.LENGTH_LONG).show();
					return;
				}

				ArrayList<String> resultList = new ArrayList<String>();

				// The paths follow the HashMap's key order, which is unspecified, so the result
				// list need not match the order in which images were tapped.
				Iterator<String> keys = hmSelectedFile.keySet().iterator();

				while (keys.hasNext()) {
					String key = keys.next();
					resultList.add(hmSelectedFile.get(key).getImagePath());

				}

				Intent iData = new Intent();
				iData.putExtra(EXTRA_IMAGE_SELECT_RESULT, resultList);
				ImageSelectorDialog.this.setResult(ImageSelectorDialog.this.RESULT_OK, iData);
				ImageSelectorDialog.this.finish();
			}
		});

		GridView mList = (GridView) findViewById(R.id.gridview);

		mAdapter = new ImageSelectAdapter(ImageSelectorDialog.this, R.layout.view_list_row_image_select, new ArrayList<ImageDialogData>());
		mList.setAdapter(mAdapter);

		// The full query cursor is handed to setTotalImages, which reads it and then closes it.
		Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		setTotalImages(imageCursor);
	}

	private void initImageLoader() {

		if (options == null) {
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.down_thumnail_icon_image)
					.showImageForEmptyUri(R.drawable.down_thumnail_icon_untitle).showImageOnFail(R.drawable.down_thumnail_icon_image).cacheInMemory(true)
					.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		}
	}

	/**
	 * Orders by file modification time, descending. For lastModified 2000 against 1000 it returns
	 * -1, which puts the newer file first. A null on either side compares as equal.
	 */
	private Comparator<ImageDialogData> dateCoparator = new Comparator<ImageDialogData>() {

		@Override
		public int compare(ImageDialogData lhs, ImageDialogData rhs) {

			if (lhs == null || rhs == null) {
				return 0;
			}

			if (lhs.getImageFile().lastModified() < rhs.getImageFile().lastModified()) {
				return 1;
			} else if (lhs.getImageFile().lastModified() == rhs.getImageFile().lastModified()) {
				return 0;
			} else {
				return -1;
			}
		}
	};

	/**
	 * Fills the adapter with every row of the cursor, sorts the items newest first and closes the
	 * cursor. An empty cursor leaves the current items in place, although they are still
	 * re-sorted.
	 */
	private void setTotalImages(Cursor imageCursor) {

		imageType = TYPE_IMAGE_TOTAL;

		if (imageCursor.moveToFirst()) {
			if (!mAdapter.isEmpty()) {
				mAdapter.clear();
			}

			try {
				int _id = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
				int _data = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				int _bucketId = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);

				do {
					mAdapter.add(new ImageDialogData(imageCursor.getString(_id), imageCursor.getString(_data), imageCursor.getString(_bucketId)));

				} while (imageCursor.moveToNext());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		imageCursor.close();

		mAdapter.sort(dateCoparator);

		// The refresh is posted to run 500 ms later on the thread that created the Handler, which
		// is the main thread here because onCreate and onActivityResult both run there.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mAdapter.notifyDataSetChanged();
			}
		}, 500);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; a cancelled folder or expand dialog leaves the grid
		// and the selection unchanged.
		if (RESULT_OK == resultCode) {

			switch (requestCode) {
			case REQUEST_FOLDER_SELECT:
				if (data.hasExtra(ImageFolderSelectDialog.EXTRA_SELECTED_FOLDER_LIST)) {

					ImageDialogData folderData = (ImageDialogData) data.getParcelableExtra(ImageFolderSelectDialog.EXTRA_SELECTED_FOLDER_LIST);

					// Id "0" with bucket "TOTAL" marks the all-images row that
					// ImageFolderSelectDialog puts first, so the full list is reloaded; any other
					// row filters the grid by its bucket id.
					if (folderData.getImageId().equals("0") && folderData.getBucketId().equals("TOTAL")) {
						imageType = TYPE_IMAGE_TOTAL;
						Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
						setTotalImages(imageCursor);

					} else {
						imageType = TYPE_IMAGE_FOLDER;
						// The items are replaced only when the bucket query returns rows. If it
						// returns none, the previous grid stays on screen while imageType already
						// says folder.
						Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.BUCKET_ID + " = " +
								folderData.getBucketId(), null, null);

						try {
						if (imageCursor.moveToFirst()) {

							int _id = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
							int _data = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							int _bucketId = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);

							if (!mAdapter.isEmpty()) {
								mAdapter.clear();
							}

							do {
								mAdapter.add(new ImageDialogData(imageCursor.getString(_id), imageCursor.getString(_data), imageCursor.getString(_bucketId)));
							} while (imageCursor.moveToNext());

						}
						} finally {
							imageCursor.close();
						}

						mAdapter.sort(dateCoparator);
						mAdapter.notifyDataSetChanged();
					}
				}
				break;
			// The expand dialog returns its image under select_data. It is added to the selection,
			// overwriting any entry with the same id, and the grid is redrawn to show its check
			// mark.
			case REQUEST_IMAGE_SELECT:

				if (data.hasExtra("select_data")) {

					ImageDialogData resultData = (ImageDialogData) data.getParcelableExtra("select_data");
					hmSelectedFile.put(resultData.getImageId(), resultData);
					mAdapter.notifyDataSetChanged();
				}

			default:
				break;
			}
		}
	}

	class ImageSelectAdapter extends ListArrayAdapter<ImageDialogData> {

		public ImageSelectAdapter(Context context, int resource, List<ImageDialogData> list) {
			super(context, resource, list);
		}

		/*
		 * (non-Javadoc)
		 * @see com.ixriren.android.bizsuite.view.ListArrayAdapter#onDrawListView (int, java.lang.Object, android.view.View)
		 */
		@Override
		public void onDrawListView(int position, ImageDialogData item, View view) {

			View v = view.findViewById(R.id.layout_image_select);
			ImageView selectImage = (ImageView) v.findViewById(R.id.img_select_grid);
			final View check = v.findViewById(R.id.img_selected_check);

			// Rows whose file is null are hidden instead of drawn.
			if (item.getImageFile() != null) {
				v.setVisibility(View.VISIBLE);

				// 선택된 이미지 리스트인지 체크
				if (hmSelectedFile.get(item.getImageId()) != null) {
					check.setVisibility(View.VISIBLE);
				} else {
					check.setVisibility(View.GONE);
				}

				// The counter is refreshed here each time a row is drawn, so it shows the map size
				// as of the last redraw. The tap handler below only flips the check mark and does
				// not update it.
				final TextView txtSelectFileCount = (TextView) findViewById(R.id.txt_attach_file_count);
				txtSelectFileCount.setText(String.format(getString(R.string.message_image_attch_counter), ""+hmSelectedFile.size()));

				v.setTag(item);
				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ImageDialogData data = (ImageDialogData) v.getTag();

						if (data == null) {
							return;
						}

						View checkBtn = v.findViewById(R.id.img_selected_check);

						// A tap toggles membership by image id and shows or hides the check mark
						// of this cell only.
						if (hmSelectedFile.get(data.getImageId()) != null) {
							hmSelectedFile.remove(data.getImageId());
							checkBtn.setVisibility(View.GONE);
						} else {
							hmSelectedFile.put(data.getImageId(), data);
							checkBtn.setVisibility(View.VISIBLE);
						}

					}
				});

				v.setTag(item);
				v.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {

						ImageDialogData data = (ImageDialogData) v.getTag();
						
						if(data == null) {
							return false;
						}
						
						Toast.makeText(getBaseContext(), data.getImagePath(), Toast.LENGTH_SHORT).show();
						
						// Opens the expand view for the pressed image with the current list type,
						// and its result comes back as REQUEST_IMAGE_SELECT. Returning true
						// consumes the long press, so the tap handler does not also run.
						Intent iDialog = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.IMAGE_EXPAND_DIALOG");
						/* extra 정보 : 리스트 종류(- <int> image_type -> 전체 리스트, 폴더리스트) */
						iDialog.putExtra("image_type", imageType);
						iDialog.putExtra("expand_data", data);

						startActivityForResult(iDialog, REQUEST_IMAGE_SELECT);

						return true;
					}
				});

				imageLoader.displayImage(item.getImageUriToString(), selectImage, options);
			} else {
				v.setVisibility(View.GONE);
			}

		}
	}
}
