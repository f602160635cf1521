/*
 * Lists the attachments of an approval document, received as a parcelable list extra. Each row
 * shows the file name and its size with " byte" appended. Tapping a row starts this app's
 * file-load action for a result with request code 0. On return, onActivityResult redraws the rows.
 */
package com.ixriren.android.bizsuite.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.sign.data.ApprovalAttachList;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;
import com.ixriren.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SignFileListActivity extends CommonActivity {
	
	private static final String TAG = SignFileListActivity.class.getSimpleName();
	
	/** Extra String : 첨부파일 목록 */
	public static final String EXTRA_SIGN_FILES = "ext_files";
	
	/**
	 * Attachment list taken from EXTRA_SIGN_FILES; it stays null when the extra is absent.
	 */
	private ArrayList<ApprovalAttachList> files = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}
		super.setGWTitle(R.string.attachfile_list);
		super.setGWContent(R.layout.view_list);
		
		// Without the extra no adapter is set and the list stays empty.
		if (getIntent().hasExtra(EXTRA_SIGN_FILES)) {
			files = getIntent().getParcelableArrayListExtra(EXTRA_SIGN_FILES);
			ListView lv = (ListView) findViewById(R.id.list);
			FileAdapter d = new FileAdapter(this, R.layout.view_list_row_note_file, files);
			lv.setAdapter(d);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 matches the row tap below; the rows are redrawn whatever the result code.
		if (requestCode == 0) {
			((FileAdapter) ((ListView) findViewById(R.id.list)).getAdapter()).notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	class FileAdapter extends ListArrayAdapter<ApprovalAttachList> {
		public FileAdapter(Context context, int resource, List<ApprovalAttachList> objects) {
			super(context, resource, objects);
		}
		
		@Override
		public void onDrawListView(int position, final ApprovalAttachList file, final View v) {
			View l = v.findViewById(R.id.view_touch_layout);
			bizBoxSuiteApp.setListTypeStyle(1, l);
			((TextView) l.findViewById(R.id.note_file_title)).setText(file.getFileNm());
			((TextView) l.findViewById(R.id.note_file_info)).setText(StringUtils.getCommaNumber(file.getFileSize())+" byte");
			l.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A tap opens the file through this app's own intent action, passing the
					// attachment's file info.
					Intent i = new Intent("com.ixriren.android.bizsuite.NOTE_FILE_LOAD");
					// setPackage limits the action to components inside this app's own package.
					i.setPackage(getPackageName());
					i.putExtra("extra_file", file.getAttatchFileInfo());
					// Started with request code 0 so that onActivityResult redraws the list on
					// return.
					startActivityForResult(i, 0);
				}
			});
		}
	}
}
