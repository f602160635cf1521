/*
 * Robolectric tests of the download file browser and its move screen, driven from the home screen.
 * open() fills a cache folder with three files and one folder, each given a distinct modification
 * time, clicks the home download button and launches the intent that click started. The names and
 * row helpers build rows by calling the adapter's getView themselves, skipping header views, so
 * the assertions read the same text the list would draw. The root field is set only by open(), and
 * write() and every assertion resolve paths against it, so each test must call open() first. The
 * tests click views or call the activity's handlers directly, then check both the files on disk
 * and the listed names.
 */
package com.ixriren.android.bizsuite.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.activity.HomeActivity;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.download.data.ThumbnailFileList;
import com.ixriren.android.bizsuite.note.data.SendNote;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Gw;

@RunWith(RobolectricTestRunner.class)
public class DownloadFileBrowserTest {

	/**
	 * Folder the browser lists at start; null until open() runs.
	 */
	private File root;

	/** login → home → 파일함 tile, with three files and a folder in the download folder */
	private DownloadFileBrowserActivity open() throws Exception {
		HomeActivity home = Gw.login();
		// The first test asserts that the browser's current-path text equals this folder, so the
		// files created here are exactly what the list shows.
		root = BizBoxSuiteApp.getExternalCacheDir(home, 12);
		root.mkdirs();
		// The modification times set the date order the tests expect, newest first: b.pdf (3000),
		// docs (2000), a.txt (1000), c.png (500).
		write("b.pdf", 3000);
		write("a.txt", 1000);
		write("c.png", 500);
		new File(root, "docs").mkdir();
		// The folder's time must be set after its creation, so that date order places it between
		// b.pdf and a.txt.
		new File(root, "docs").setLastModified(2000);
		home.findViewById(R.id.btn_download).performClick();
		// The browser is reached through the home tile rather than launched directly, so the
		// intent the home screen builds is what gets tested.
		return (DownloadFileBrowserActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.DOWNLOAD_FILE_BROWSER));
	}

	/**
	 * Writes the file's own name as its content. The time is set after close, because writing
	 * would move it again.
	 */
	private File write(String name, long modified) throws Exception {
		File f = new File(root, name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(name.getBytes());
		out.close();
		f.setLastModified(modified);
		return f;
	}

	/** names of the listed rows, the "up" header aside */
	private static List<String> names(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.list);
		List<String> out = new ArrayList<String>();
		// The adapter's count includes header views, so starting at the header count skips the
		// up-to-parent row that appears inside a subfolder.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			out.add(((TextView) row(list, i).findViewById(R.id.file_list_name)).getText().toString());
		}
		return out;
	}

	private static View row(ListView list, int position) {
		// Passing no convertView builds a fresh row on each call, so a click on the returned view
		// goes to the listeners bound by that same getView call.
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Returns the first row whose name text matches. A missing name fails the test with an
	 * AssertionError instead of a null view.
	 */
	private static View row(Activity a, String name) {
		ListView list = (ListView) a.findViewById(R.id.list);
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			View v = row(list, i);
			if (name.equals(((TextView) v.findViewById(R.id.file_list_name)).getText().toString()))
				return v;
		}
		throw new AssertionError("no row " + name);
	}

	/**
	 * Acts on whichever dialog was shown last, cast to DownloadFileDialog. A null input leaves the
	 * text field untouched, which is how delete confirmations with no input are pressed.
	 */
	private static void confirmDialog(String input) {
		DownloadFileDialog dialog = (DownloadFileDialog) ShadowDialog.getLatestDialog();
		if (input != null)
			((EditText) dialog.findViewById(R.id.input)).setText(input);
		// The confirm button is looked up inside its button group, and idling afterwards lets the
		// click's work finish before the caller checks disk or list.
		dialog.findViewById(R.id.btn_group_confirm_cancel).findViewById(R.id.btn_confirm).performClick();
		Gw.idle();
	}

	@Test
	public void browsesSortsOpensAndClimbsFolders() throws Exception {
		DownloadFileBrowserActivity a = open();
		assertEquals(root.getAbsolutePath(), ((TextView) a.findViewById(R.id.txt_current_path)).getText().toString());
		// date order: newest first, folders mixed in
		assertEquals(List.of("b.pdf", "docs", "a.txt", "c.png"), names(a));
		// In name order the folder comes before the files, and the alignment buttons act as a
		// selected pair: only the active one is selected.
		a.findViewById(R.id.btn_align_filename).performClick();
		assertEquals(List.of("docs", "a.txt", "b.pdf", "c.png"), names(a));
		assertTrue(a.findViewById(R.id.btn_align_filename).isSelected());
		assertFalse(a.findViewById(R.id.btn_align_date).isSelected());

		// grid: the same list with bigger rows, image files get their thumbnail loaded
		int listRow = row(a, "b.pdf").findViewById(R.id.layout_file).getMinimumHeight();
		a.findViewById(R.id.img_show_type).performClick();
		assertTrue(row(a, "b.pdf").findViewById(R.id.layout_file).getMinimumHeight() > listRow);
		assertEquals(View.VISIBLE, row(a, "docs").findViewById(R.id.img_folder_thumb).getVisibility());
		// Builds the image row in grid mode, which runs the thumbnail path for a .png. Only the
		// row's existence is asserted here.
		row(a, "c.png");
		// A second toggle returns to list mode before the open-file checks.
		a.findViewById(R.id.img_show_type).performClick();

		// a file opens through the FileProvider
		row(a, "b.pdf").findViewById(R.id.layout_file).performClick();
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// A content scheme means the file is passed as a provider URI, not a file path, and the
		// MIME type follows the .pdf extension.
		assertEquals("content", view.getData().getScheme());
		assertEquals("application/pdf", view.getType());

		// a folder is entered; the header climbs back, and is gone at the root
		row(a, "docs").findViewById(R.id.layout_file).performClick();
		ListView list = (ListView) a.findViewById(R.id.list);
		// Inside a subfolder exactly one header, the up row, is present, and the path text follows
		// the folder.
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals(new File(root, "docs").getAbsolutePath(), ((TextView) a.findViewById(R.id.txt_current_path)).getText().toString());
		// Position 0 is the header itself, so getView(0) yields the up button.
		list.getAdapter().getView(0, null, list).findViewById(R.id.btn_up_parent).performClick();
		// Back at the root the header is removed, and all four entries are listed again.
		assertEquals(0, list.getHeaderViewsCount());
		assertEquals(4, names(a).size());
	}

	@Test
	public void aReusedGridRowKeepsItsOwnFileTypeIcon() throws Exception {
		DownloadFileBrowserActivity a = open();
		a.findViewById(R.id.img_show_type).performClick();
		ListView list = (ListView) a.findViewById(R.id.list);
		// the image's row is scrolled away and reused for the pdf while its thumbnail is still loading
		View reused = row(a, "c.png");
		// Redraws the c.png row as b.pdf by passing it as convertView. The position adds the
		// header count to the index among names.
		list.getAdapter().getView(list.getHeaderViewsCount() + names(a).indexOf("b.pdf"), reused, list);
		// Once pending work has settled, the row must show the large pdf icon. A late thumbnail
		// result for c.png must not overwrite it.
		Gw.settle();
		ImageView thumb = (ImageView) reused.findViewById(R.id.img_file_thumb);
		assertEquals(new ThumbnailFileList("pdf").getFileImageResLarge(), shadowOf(thumb.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void makesRenamesAndDeletesFolders() throws Exception {
		DownloadFileBrowserActivity a = open();
		a.findViewById(R.id.btn_title_right_menu).performClick();
		// The title menu is a PopupWindow, and choosing an entry dismisses it.
		PopupWindow menu = shadowOf(Gw.app()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.btn_menu_make_directory).performClick();
		assertFalse(menu.isShowing());
		confirmDialog("new");
		assertTrue(new File(root, "new").isDirectory());
		assertTrue(names(a).contains("new"));

		// an existing name and a blank name are refused with their messages
		a.onMakeDirectoryClick(null);
		confirmDialog("docs");
		// Both refusals show a message dialog: first the message for a name that already exists,
		// then the one for input that is only spaces.
		assertTrue(Gw.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(a.getString(R.string.download_file_dialog_make_directory_exist_message)));
		a.onMakeDirectoryClick(null);
		confirmDialog("  ");
		assertTrue(Gw.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(a.getString(R.string.download_file_dialog_error_none_input)));

		row(a, "new").findViewById(R.id.btn_directory_rename).performClick();
		// The rename dialog opens pre-filled with the folder's current name.
		assertEquals("new", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input)).getText().toString());
		confirmDialog("renamed");
		assertTrue(new File(root, "renamed").isDirectory());
		assertFalse(new File(root, "new").exists());

		// The folder is made non-empty, so the delete must remove its contents along with it.
		new File(root, "renamed/inside.txt").createNewFile();
		row(a, "renamed").findViewById(R.id.btn_directory_delete).performClick();
		confirmDialog(null);
		assertFalse(new File(root, "renamed").exists());
		assertFalse(names(a).contains("renamed"));

		// new folders only at the root
		row(a, "docs").findViewById(R.id.layout_file).performClick();
		a.onMakeDirectoryClick(null);
		assertEquals(a.getString(R.string.download_file_dialog_cannot_make_sub_directory_message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendsAFileAsANote() throws Exception {
		DownloadFileBrowserActivity a = open();
		row(a, "a.txt").findViewById(R.id.btn_file_note).performClick();
		Intent note = Gw.awaitStarted(IntentActionConfig.NOTE_WRITE);
		// The note screen receives one attachment, named after the file.
		SendNote data = note.getParcelableExtra("add_attachfile");
		assertEquals(1, data.getNoteFiles().size());
		assertEquals("a.txt", data.getNoteFiles().get(0).getFileName());
	}

	@Test
	public void movesAFileIntoAFolderChosenOnTheMoveScreen() throws Exception {
		DownloadFileBrowserActivity a = open();
		File src = new File(root, "a.txt");
		row(a, "a.txt").findViewById(R.id.btn_file_move).performClick();
		Intent request = Gw.awaitStarted(IntentActionConfig.DOWNLOAD_FILE_MOVE);
		// The move request carries the source as a File extra, which the move screen uses to pick
		// its starting folder.
		assertEquals(src, request.getSerializableExtra("src_dir"));

		DownloadFileMoveActivity move = (DownloadFileMoveActivity) Gw.launch(request);
		// starts in the file's folder, the root: no way up
		assertEquals(0, ((ListView) move.findViewById(R.id.list)).getHeaderViewsCount());
		row(move, "docs").findViewById(R.id.layout_file).performClick();
		// Confirming while inside docs returns OK with docs as dest_dir.
		move.onConfirmClick(null);
		assertEquals(Activity.RESULT_OK, shadowOf(move).getResultCode());
		Intent result = shadowOf(move).getResultIntent();
		assertEquals(new File(root, "docs"), result.getSerializableExtra("dest_dir"));

		// The move screen's result is fed back to the browser by hand.
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, result);
		Gw.idle();
		assertFalse(src.exists());
		assertTrue(new File(root, "docs/a.txt").exists());
		assertTrue(Gw.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("a.txt" + a.getString(R.string.download_file_dialog_move_file_done_message)));
		// After a move the browser lists the destination folder, so only the moved a.txt is shown.
		assertEquals(List.of("a.txt"), names(a));
	}

	@Test
	public void moveScreenCancelsWhenTheStartingFolderIsConfirmed() throws Exception {
		open();
		Intent intent = new Intent(IntentActionConfig.DOWNLOAD_FILE_MOVE).putExtra("src_dir", new File(root, "a.txt"));
		DownloadFileMoveActivity move = (DownloadFileMoveActivity) Gw.launch(intent);
		// a file drawn into a recycled folder row does not open that folder
		ListView list = (ListView) move.findViewById(R.id.list);
		// Builds a row for position 0 and then reuses it for position 1. A click on the redrawn
		// file row must not open the folder the view showed before, so the header count stays 0.
		View recycled = list.getAdapter().getView(0, null, list);
		list.getAdapter().getView(1, recycled, list).findViewById(R.id.layout_file).performClick();
		assertEquals(0, list.getHeaderViewsCount());
		row(move, "docs").findViewById(R.id.layout_file).performClick();
		list.getAdapter().getView(0, null, list).findViewById(R.id.btn_up_parent).performClick();
		// Confirming in the starting folder, the root, reports RESULT_CANCELED instead of a move.
		move.onConfirmClick(null);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(move).getResultCode());
	}

	@Test
	public void moveScreenWithoutASourceStartsAtTheRoot() throws Exception {
		open();
		DownloadFileMoveActivity move = (DownloadFileMoveActivity) Gw.launch(new Intent(IntentActionConfig.DOWNLOAD_FILE_MOVE));
		assertEquals(0, ((ListView) move.findViewById(R.id.list)).getHeaderViewsCount());
		// Without a src_dir extra the screen opens at the root and lists all four entries.
		assertTrue(names(move).containsAll(List.of("docs", "a.txt", "b.pdf", "c.png")));
	}

	@Test
	public void editModeSelectsDeletesAndRefusesAnEmptySelection() throws Exception {
		DownloadFileBrowserActivity a = open();
		a.onEditClick(null);
		assertEquals(View.VISIBLE, a.findViewById(R.id.download_edit_menu_top).getVisibility());
		// Delete with nothing selected shows an error dialog instead of a confirmation.
		a.onDeleteFileClick(null);
		assertTrue(Gw.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(a.getString(R.string.error_not_select_file)));

		// select-all with a folder in it locks note and move
		a.onAllSelectClick(null);
		assertFalse(a.findViewById(R.id.btn_send_note).isEnabled());
		assertFalse(a.findViewById(R.id.btn_move_file).isEnabled());
		a.goCancel(null);

		// batch move of the selection
		a.onEditClick(null);
		// A row click and a checkbox click both toggle selection. The two files selected here are
		// moved together.
		row(a, "c.png").findViewById(R.id.layout_file).performClick();
		row(a, "a.txt").findViewById(R.id.list_check).performClick();
		a.onMoveFileClick(null);
		Intent request = Gw.awaitStarted(IntentActionConfig.DOWNLOAD_FILE_MOVE);
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("dest_dir", new File(root, "docs")));
		// The browser now shows docs, whose contents sort to a.txt, c.png.
		assertEquals(List.of("a.txt", "c.png"), names(a));
		assertTrue(new File(root, "docs/c.png").exists() && !new File(root, "a.txt").exists());

		// edit mode from the title menu: delete the selection
		a.findViewById(R.id.btn_title_right_menu).performClick();
		shadowOf(Gw.app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_menu_edit).performClick();
		row(a, "a.txt").findViewById(R.id.layout_file).performClick();
		// With only a file selected, move is enabled again.
		assertTrue(a.findViewById(R.id.btn_move_file).isEnabled());
		a.onDeleteFileClick(null);
		confirmDialog(null);
		// The test polls for the deletion instead of checking once, then verifies that unselected
		// files in docs and at the root survive.
		Gw.waitFor(() -> !new File(root, "docs/a.txt").exists());
		assertTrue(new File(root, "docs/c.png").exists());
		assertTrue(new File(root, "b.pdf").exists());
	}
}
