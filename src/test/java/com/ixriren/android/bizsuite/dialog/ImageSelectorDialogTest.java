/*
 * Tests the image picker grid, the folder chooser and the enlarged-image pager against a fake
 * media store. The fake is a content provider registered under the media authority and fed with
 * three small PNGs written to disk. Each row has an id, a path and a bucket. The file's
 * modification time decides the newest-first order, and the bucket decides which folder shows it.
 * Tests click or long-press grid cells, pass results between the dialogs by hand, and check the
 * grid's paths, selection marks, counter text and the pager's zoom steps.
 */
package com.ixriren.android.bizsuite.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.dialog.data.ImageDialogData;
import com.ixriren.android.bizsuite.view.CustomViewPager;
import com.ixriren.android.photoviewlibrary.PhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Gw;
import testsupport.ReadOnlyProvider;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectorDialogTest {

	/** The device's media store as these screens read it: images (_id, _data, bucket_id), filtered by bucket. */
	public static class MediaImages extends ReadOnlyProvider {
		static final List<Object[]> rows = new ArrayList<Object[]>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID });
			// A selection is read as "column = value": everything after the first '=' is the
			// bucket. A "?" placeholder is replaced by args[0]. With a null selection every row is
			// returned, which is how the all-images view sees all three images.
			String bucket = selection == null ? null : selection.substring(selection.indexOf('=') + 1).trim();
			if ("?".equals(bucket))
				bucket = args[0];
			for (Object[] row : rows)
				if (bucket == null || bucket.equals(row[2]))
					c.addRow(row);
			return c;
		}
	}

	private File camera, shots;

	@Before
	public void media() throws Exception {
		Gw.login();
		File dir = BizBoxSuiteApp.getExternalCacheDir(Gw.app(), 14);
		MediaImages.rows.clear();
		// The times 3000, 1000 and 2000 make the newest-first order c1, s1, c2. Camera holds
		// bucket 111 with two images and Shots holds bucket 222 with one.
		camera = image(new File(dir, "Camera"), "1", "c1.png", 3000, "111");
		image(new File(dir, "Camera"), "2", "c2.png", 1000, "111");
		shots = image(new File(dir, "Shots"), "3", "s1.png", 2000, "222");
		Robolectric.setupContentProvider(MediaImages.class, "media");
	}

	/**
	 * Writes a real 40×30 PNG so the grid and the pager have a decodable bitmap. The file's
	 * modification time and the provider row are then set to match.
	 */
	private static File image(File dir, String id, String name, long modified, String bucket) throws Exception {
		dir.mkdirs();
		File f = new File(dir, name);
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		f.setLastModified(modified);
		MediaImages.rows.add(new Object[] { id, f.getPath(), bucket });
		return f;
	}

	/**
	 * Grid children exist only for laid-out positions, so the adapter position is shifted by the
	 * first visible position before it indexes the children.
	 */
	private static View cell(Activity a, int position) {
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.gridview);
		Gw.idle();
		return grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.layout_image_select);
	}

	private static List<String> paths(Activity a) {
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.gridview);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			out.add(((ImageDialogData) grid.getAdapter().getItem(i)).getImagePath());
		return out;
	}

	private ImageSelectorDialog open() {
		return (ImageSelectorDialog) Gw.launch(new Intent(Gw.app(), ImageSelectorDialog.class));
	}

	@Test
	public void picksImagesNewestFirstForTheAttachmentEditor() {
		// Menu id 0 of the attachment editor opens this picker. Tapping the counter before
		// anything is picked must only show the not-found toast.
		ImageSelectorDialog a = (ImageSelectorDialog) FileSelectorDialogTest.pickFromEditor(0, ImageSelectorDialog.class.getName());
		assertEquals(List.of(camera.getPath(), shots.getPath(), new File(camera.getParent(), "c2.png").getPath()), paths(a));
		TextView counter = (TextView) a.findViewById(R.id.txt_attach_file_count);
		counter.performClick();
		assertEquals(a.getString(R.string.message_selected_image_not_found), ShadowToast.getTextOfLatestToast());

		// Cell 1 is tapped twice and ends unselected, so cells 0 and 2 (c1 and c2) remain and the
		// counter reads 2. The bare cell call is made only for its side effect before the counter
		// is read.
		cell(a, 0).performClick();
		cell(a, 1).performClick();
		cell(a, 1).performClick();
		cell(a, 2).performClick();
		cell(a, 0);
		assertEquals(String.format(a.getString(R.string.message_image_attch_counter), "2"), counter.getText().toString());
		counter.performClick();
		assertEquals(List.of(camera.getAbsolutePath(), new File(camera.getParent(), "c2.png").getAbsolutePath()), FileSelectorDialogTest.attachedByEditor(a));
	}

	@Test
	public void aChosenFolderShowsOnlyItsImages() {
		ImageSelectorDialog a = open();
		View title = a.findViewById(R.id.gw_title_text);
		// Climbs from the title text up to the first ancestor that has a click listener, which is
		// the view that opens the folder chooser.
		while (!title.hasOnClickListeners())
			title = (View) title.getParent();
		title.performClick();
		Intent request = Gw.awaitStarted("com.ixriren.android.bizsuite.IMAGE_FOLDER_SELECT_DIALOG");

		ImageFolderSelectDialog folders = (ImageFolderSelectDialog) Gw.launch(request);
		ListView list = (ListView) folders.findViewById(R.id.list);
		assertEquals(3, list.getAdapter().getCount()); // all images + two folders
		int shotsRow = -1;
		// Rows 1 and 2 are the two folders, in whatever order the chooser lists them. Row 0 is the
		// all-images row and is skipped.
		for (int i = 1; i < 3; i++)
			if ("Shots".equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txt_folder_name)).getText().toString()))
				shotsRow = i;
		list.getAdapter().getView(shotsRow, null, list).findViewById(R.id.layout_folder_select).performClick();
		Intent result = shadowOf(folders).getResultIntent();
		assertEquals("222", ((ImageDialogData) result.getParcelableExtra("select_folder_list")).getBucketId());

		// The chooser's result is handed back by hand. After that, the grid must contain only the
		// single Shots image from bucket 222.
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, result);
		assertEquals(List.of(shots.getPath()), paths(a));
		// enlarging in a folder pages through that folder only
		cell(a, 0).performLongClick();
		Intent expand = Gw.awaitStarted("com.ixriren.android.bizsuite.IMAGE_EXPAND_DIALOG");
		assertEquals(ImageSelectorDialog.TYPE_IMAGE_FOLDER, expand.getIntExtra("image_type", 0));
		assertEquals(1, ((CustomViewPager) Gw.launch(expand).findViewById(R.id.view_pager)).getAdapter().getCount());

		// the all-images row brings every image back
		list.getAdapter().getView(0, null, list).findViewById(R.id.layout_folder_select).performClick();
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, shadowOf(folders).getResultIntent());
		assertEquals(3, paths(a).size());
	}

	@Test
	public void expandedImageZoomsAndIsAddedToTheSelection() {
		ImageSelectorDialog a = open();
		// Cell 1 holds s1 in newest-first order. The pager must open on that same position, and
		// adding from it must mark that cell.
		cell(a, 1).performLongClick();
		Intent request = Gw.awaitStarted("com.ixriren.android.bizsuite.IMAGE_EXPAND_DIALOG");
		assertEquals(ImageSelectorDialog.TYPE_IMAGE_TOTAL, request.getIntExtra("image_type", 0));

		ImageExpandDialog expand = (ImageExpandDialog) Gw.launch(request);
		CustomViewPager pager = (CustomViewPager) expand.findViewById(R.id.view_pager);
		assertEquals(1, pager.getCurrentItem());
		PhotoView photo = null;
		// The shown page is the pager child whose left edge equals the pager's current scroll
		// offset.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getScrollX())
				photo = (PhotoView) pager.getChildAt(i);
		assertEquals(1f, photo.getScale(), 0.01f);
		// Each double tap steps the zoom up once, from 1 to MID_SCALE and then to MAX_SCALE.
		doubleTap(photo);
		assertEquals(PhotoView.MID_SCALE, photo.getScale(), 0.01f);
		doubleTap(photo);
		assertEquals(PhotoView.MAX_SCALE, photo.getScale(), 0.01f);

		expand.goAdd(null);
		Intent result = shadowOf(expand).getResultIntent();
		assertEquals(shots.getPath(), ((ImageDialogData) result.getParcelableExtra("select_data")).getImagePath());
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, result);
		assertEquals(View.VISIBLE, cell(a, 1).findViewById(R.id.img_selected_check).getVisibility());
	}

	@Test
	public void aLongPressEnlargesWithoutPicking() {
		ImageSelectorDialog a = open();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the grid's delayed refresh
		View c = cell(a, 0);
		Gw.longPress(c);
		Gw.awaitStarted("com.ixriren.android.bizsuite.IMAGE_EXPAND_DIALOG");
		// A long press only opens the enlarged view, and the cell's check mark stays hidden.
		assertEquals(View.GONE, cell(a, 0).findViewById(R.id.img_selected_check).getVisibility());
	}

	/**
	 * Sends two down/up pairs at the view's centre, with the second down 150 ms after the first,
	 * so the pair is taken as a double tap.
	 */
	private static void doubleTap(View v) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
		Gw.idle();
	}
}
