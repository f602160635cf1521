/*
 * Shows device images from MediaStore as full-screen pages the user can swipe through, starting at
 * the image passed in the intent, and returns the image on screen when the add button is pressed.
 * onCreate loads either all external images or those of one bucket into imageList, sorts them
 * newest first by file modification time, and opens the pager at the passed image.
 * ImagePagerAdapter decodes each page on demand at roughly screen size through
 * decodeSampledBitmapFromFile. setPrimaryItem records the page on screen in mPosition, and goAdd
 * reads it.
 */
package com.ixriren.android.bizsuite.dialog;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.dialog.data.ImageDialogData;
import com.ixriren.android.bizsuite.view.CustomViewPager;
import com.ixriren.android.photoviewlibrary.PhotoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ImageExpandDialog extends CommonActivity {

	public static final String EXTRA_IMAGE_EXPAND_DATA = "expand_data";
	public static final String EXTRA_SELECT_IMAGE_DATA = "select_data";
	public static final String EXTRA_IMAGE_TYPE = "image_type";
	private CustomViewPager viewPager;
	private ImagePagerAdapter mAdapter;
	private int mPosition;
	ArrayList<ImageDialogData> imageList = new ArrayList<ImageDialogData>();
	private int devWidth;
	private int devHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setGWTitle(getString(R.string.title_image_show));
		super.setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_add);
		super.setGWContent(R.layout.dialog_image_expand);

		// Without this extra no adapter is set and no pages are shown.
		if (getIntent().hasExtra(EXTRA_IMAGE_EXPAND_DATA)) {
			int imageType = 0;
			ImageDialogData data = null;

			imageType = getIntent().getIntExtra(EXTRA_IMAGE_TYPE, 0);
			data = (ImageDialogData) getIntent().getParcelableExtra(EXTRA_IMAGE_EXPAND_DATA);

			// 10: all images, 11: images of one album
			if (imageType == ImageSelectorDialog.TYPE_IMAGE_TOTAL) {
				// The all-images case queries every external image row with no filter.
				setTotalImages(getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null,
						null, null));

			} else if (imageType == ImageSelectorDialog.TYPE_IMAGE_FOLDER) {
				// The album case keeps only rows whose BUCKET_ID equals the bucket id of the
				// passed image.
				Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
						MediaStore.Images.Media.BUCKET_ID + " = ?", new String[] { String.valueOf(data.getBucketId()) },
						null);
				if (cursor.moveToFirst()) {
					
						int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
						int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						int bucketIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);

						if (!imageList.isEmpty()) {
							imageList.clear();
						}
						do {
							imageList.add(new ImageDialogData(cursor.getString(idIndex), cursor.getString(dataIndex),
									cursor.getString(bucketIdIndex)));
						} while (cursor.moveToNext());
					
				}
				cursor.close();
			}
			// Sorts newest first before the start index is searched, so the index matches the
			// order the pager shows.
			Collections.sort(imageList, dateCoparator);
			int pos = 0;
			// The last match wins; if the passed id is not found, pos stays 0 and the pager opens
			// at the newest image.
			for (int i = 0; i < imageList.size(); i++) {
				if (imageList.get(i).getImageId().equals(data.getImageId())) {
					pos = i;
				}
			}
			viewPager = (CustomViewPager) findViewById(R.id.view_pager);
			mAdapter = new ImagePagerAdapter(imageList);
			viewPager.setAdapter(mAdapter);
			viewPager.setCurrentItem(pos);

			// Screen size used by instantiateItem as the target size when decoding each page.
			devWidth = getResources().getDisplayMetrics().widthPixels;
			devHeight = getResources().getDisplayMetrics().heightPixels;

		}

	}

	/**
	 * Replaces imageList with one entry per cursor row; an empty cursor leaves the list as it was.
	 * An exception while reading stops the fill, but the cursor is still closed.
	 */
	private void setTotalImages(Cursor cursor) {
		if (cursor.moveToFirst()) {

			if (!imageList.isEmpty()) {
				imageList.clear();
			}

			try {
				int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
				int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				int bucketIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);

				do {
					ImageDialogData newImage = new ImageDialogData(cursor.getString(idIndex),
							cursor.getString(dataIndex), cursor.getString(bucketIdIndex));
					imageList.add(newImage);

				} while (cursor.moveToNext());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cursor.close();
	}

	/**
	 * Returns the ImageDialogData of the page on screen; if mPosition is out of range the dialog
	 * finishes without setting a result.
	 */
	public void goAdd(View view) {
		try {
			ImageDialogData item = mAdapter.getItem(mPosition);
			Intent intent = new Intent();
			intent.putExtra(EXTRA_SELECT_IMAGE_DATA, item);
			setResult(RESULT_OK, intent);
			finish();
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			finish();
		}

	}

	/**
	 * Orders images by descending file modification time; a null entry compares equal to anything.
	 */
	private Comparator<ImageDialogData> dateCoparator = new Comparator<ImageDialogData>() {

		@Override
		public int compare(ImageDialogData lhs, ImageDialogData rhs) {
			if (lhs != null && rhs != null) {
				if (lhs.getImageFile().lastModified() < rhs.getImageFile().lastModified()) {
					return 1;
				} else if (lhs.getImageFile().lastModified() == rhs.getImageFile().lastModified()) {
					return 0;
				} else {
					return -1;
				}
			} else {
				return 0;
			}

		}
	};

	/**
	 * Creates one PhotoView per page when the pager asks for it and removes it when the page is
	 * destroyed; no state is saved or restored.
	 */
	class ImagePagerAdapter extends PagerAdapter {

		private ArrayList<ImageDialogData> imageList;
		private LayoutInflater inflater;
		private View currentView;

		ImagePagerAdapter(ArrayList<ImageDialogData> imageList) {
			this.imageList = imageList;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			PhotoView mImageView = new PhotoView(view.getContext());
			mImageView.setImageBitmap(decodeSampledBitmapFromFile(imageList.get(position).getImageFile()
					.getAbsolutePath(), devWidth, devHeight));
			view.addView(mImageView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			return mImageView;
		}

		public ImageDialogData getItem(int position) {
			return imageList.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its view itself, as returned by instantiateItem.
			return view.equals(object);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// Called for the page on screen; this is the only place mPosition is updated.
			mPosition = position;
			currentView = (View) object;
		}

		public View getCurrentView() {
			return currentView;
		}

	}

	/**
	 * Doubles the sample size until half of each dimension divided by it fits within the request.
	 * For example, a 4000x3000 image against 1080x1920 gives halves of 2000x1500; 2000 is over
	 * 1080 so the size becomes 2, then 1000 and 750 both fit, giving 2.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options op, int reqWidth, int reqHeight) {
		final int height = op.outHeight;
		final int width = op.outWidth;
		int inSample = 1;

		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			while ((halfHeight / inSample) > reqHeight || (halfWidth / inSample) > reqWidth) {
				inSample *= 2;
			}
		}
		return inSample;
	}

	/**
	 * A first pass reads only the image bounds to choose the sample size, then a second pass
	 * decodes the pixels. If decoding runs out of memory it retries once at double the sample
	 * size.
	 */
	public static Bitmap decodeSampledBitmapFromFile(String filePath, int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;

		try {

			return BitmapFactory.decodeFile(filePath, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			options.inSampleSize = options.inSampleSize * 2;
			return BitmapFactory.decodeFile(filePath, options);
		}

	}

}
