/*
 * Exercises the file picker dialog over a small folder tree made in the app's external cache
 * directory: one subfolder, one hidden folder, two files at the root and one image inside the
 * subfolder. Tests launch the picker directly with a mode and select mode, or through the
 * attachment editor as the app does. They tap rows by their displayed name and read the picked
 * paths from the result intent. pickFromEditor keeps its request and editor in static fields, so
 * attachedByEditor must be called after it and in the same test. The image picker tests reuse both
 * helpers.
 */
package com.ixriren.android.bizsuite.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.activity.UploadFileListEditActivity;
import com.ixriren.android.bizsuite.config.IntentActionConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Gw;

@RunWith(RobolectricTestRunner.class)
public class FileSelectorDialogTest {

	private File root;

	@Before
	public void files() throws Exception {
		Gw.login();
		// Each test builds the same tree under directory 12. The hidden folder lets the tests
		// check that dot-named entries are not listed.
		root = BizBoxSuiteApp.getExternalCacheDir(Gw.app(), 12);
		new File(root, "pics").mkdirs();
		new File(root, ".hidden").mkdirs();
		new File(root, "x.txt").createNewFile();
		new File(root, "y.hwp").createNewFile();
		new File(root, "pics/p.jpg").createNewFile();
	}

	/** opened the way the attach-file editors open it: explicit class, SetMode and SetSelectMode */
	private FileSelectorDialog open(String mode, int selectMode) {
		Intent intent = new Intent(Gw.app(), FileSelectorDialog.class).putExtra("SetMode", mode).putExtra("SetSelectMode", selectMode);
		return (FileSelectorDialog) Gw.launch(intent);
	}

	/**
	 * Names come from each row's txt_file_name view, in adapter order, so list assertions also
	 * check the dialog's sort order.
	 */
	private static List<String> names(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.list);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txt_file_name)).getText().toString());
		return out;
	}

	/**
	 * The name must be currently listed, otherwise indexOf returns -1 and getView gets an invalid
	 * position.
	 */
	private static void tap(Activity a, String name) {
		ListView list = (ListView) a.findViewById(R.id.list);
		list.getAdapter().getView(names(a).indexOf(name), null, list).findViewById(R.id.layout_file_view).performClick();
	}

	/**
	 * Fails unless the dialog finished with RESULT_OK. The array is sorted so assertions do not
	 * depend on the order of picking.
	 */
	private static String[] attached(Activity a) {
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		String[] files = shadowOf(a).getResultIntent().getStringArrayExtra("AttachFiles");
		Arrays.sort(files);
		return files;
	}

	/** the attachment editor's menu (id 2, 첨부파일) opens the picker; what it returns is attached */
	static Activity pickFromEditor(int menuId, String pickerClass) {
		// Taps the dialog item with id menuId after goAdd and launches the picker it started. The
		// request is kept so the result can later be matched to it.
		UploadFileListEditActivity edit = (UploadFileListEditActivity) Gw.launch(new Intent(IntentActionConfig.UPLOAD_FILE_LIST_EDIT));
		edit.goAdd(null);
		ShadowDialog.getLatestDialog().findViewById(menuId).performClick();
		request = Gw.awaitStarted(pickerClass);
		editor = edit;
		return Gw.launch(request);
	}

	static Intent request;
	static UploadFileListEditActivity editor;

	/** hands the picker's result back to the editor and returns what the editor gives its caller */
	static List<String> attachedByEditor(Activity picker) {
		// Hands the picker's result code and intent back to the editor as an activity result.
		// goBack then produces the list the editor returns to its own caller, which is sorted for
		// comparison.
		shadowOf(editor).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		editor.goBack(null);
		List<String> files = new ArrayList<String>(shadowOf(editor).getResultIntent().getStringArrayListExtra(UploadFileListEditActivity.EXTRA_LIST));
		java.util.Collections.sort(files);
		return files;
	}

	@Test
	public void picksFilesAcrossFoldersForTheAttachmentEditor() {
		// Only the pics folder and the two visible files are listed. x.txt is picked before
		// entering pics, yet both files come back, so picks survive moving between folders.
		// Sorted, the pics/p.jpg path comes before x.txt.
		Activity a = pickFromEditor(2, FileSelectorDialog.class.getName());
		assertEquals(List.of("pics", "x.txt", "y.hwp"), names(a));
		tap(a, "x.txt");
		tap(a, "pics");
		assertEquals(List.of("p.jpg"), names(a));
		tap(a, "p.jpg");
		((FileSelectorDialog) a).goConfirm(null);
		assertEquals(List.of(new File(root, "pics/p.jpg").getAbsolutePath(), new File(root, "x.txt").getAbsolutePath()), attachedByEditor(a));
	}

	@Test
	public void aRecycledRowKeepsTheEarlierPick() {
		FileSelectorDialog a = open("modeFileAll", 2);
		tap(a, "x.txt");
		// scrolling draws another file into the row that showed the checked one
		ListView list = (ListView) a.findViewById(R.id.list);
		// The x.txt row is passed as convertView for the y.hwp position, as a ListView does when
		// scrolling. Binding the other file into it must not move or drop the x.txt pick.
		View row = list.getAdapter().getView(names(a).indexOf("x.txt"), null, list);
		list.getAdapter().getView(names(a).indexOf("y.hwp"), row, list);
		a.goConfirm(null);
		assertArrayEquals(new String[] { new File(root, "x.txt").getPath() }, attached(a));
	}

	@Test
	public void singleModeKeepsOnlyTheLastPick() {
		// With select mode 1, the second tap replaces the first, so only y.hwp is returned.
		FileSelectorDialog a = open("modeFileAll", 1);
		tap(a, "x.txt");
		tap(a, "y.hwp");
		a.goConfirm(null);
		assertArrayEquals(new String[] { new File(root, "y.hwp").getPath() }, attached(a));
	}

	@Test
	public void imageModeListsFoldersAndImagesOnly() {
		// Image mode hides both root files, which are not images, but keeps the folder. Confirming
		// with nothing tapped returns an empty array, not a missing extra.
		FileSelectorDialog a = open("modeImageOnly", 2);
		assertEquals(List.of("pics"), names(a));
		tap(a, "pics");
		assertEquals(List.of("p.jpg"), names(a));
		a.goConfirm(null);
		assertEquals(0, attached(a).length);
	}

	@Test
	public void folderModeReturnsTheCurrentFolderAndBackClimbs() {
		// In folder mode, back from inside pics climbs one level and the dialog stays open.
		// Confirming then returns the root folder as SavePath and finishes.
		FileSelectorDialog a = open("modeFolder", 1);
		assertEquals(List.of("pics"), names(a));
		tap(a, "pics");
		a.onBackPressed();
		assertFalse(a.isFinishing());
		assertEquals(root.getPath(), ((TextView) a.findViewById(R.id.path_list)).getText().toString());
		a.goConfirm(null);
		assertEquals(root.toString(), shadowOf(a).getResultIntent().getStringExtra("SavePath"));
		assertTrue(a.isFinishing());
	}
}
