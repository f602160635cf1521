/*
 * Lists the note attachments passed in EXTRA_FILES, showing each row's file name and its size
 * followed by " byte". Tapping a row starts this app's NOTE_FILE_LOAD action for a result, passing
 * the file's name, size and path. When that screen returns under request code 0, the rows are
 * redrawn.
 */
package com.ixriren.android.bizsuite.diary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.diary.data.DiaryAttachFileInfo;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;
import com.ixriren.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 노트의 첨부 파일을 나열하는 화면이다.
 * 
 */
public class DiaryFileListActivity extends CommonActivity {

	private static final String TAG = DiaryFileListActivity.class.getSimpleName();
	
	public static final String EXTRA_FILES = "ext_files";
	
	private ArrayList<DiaryAttachFileInfo> files = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Without session data the screen returns before setting a title, content or list.
		if(sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}
		// 타이틀영역 초기화
		super.setGWTitle(Integer.valueOf(R.string.attachfile_list));
		
		super.setGWContent(R.layout.view_list);

		final Intent in = getIntent();
		
		// Without the extra no adapter is set, and the list stays empty.
		if(in.hasExtra(EXTRA_FILES) == true) {
			files = in.getParcelableArrayListExtra(EXTRA_FILES);
			ListView list = (ListView) findViewById(R.id.list);
			list.setAdapter(new FileAdapter(this, R.layout.view_list_row_note_file, files));
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,		Intent data) {
		// Request code 0 is the one that row taps use. Results for it redraw every row after the
		// file screen closes, whatever result code it returns.
		if(requestCode == 0) {
			ListView list = (ListView) findViewById(R.id.list);
			FileAdapter adapter = (FileAdapter) list.getAdapter();
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
 
	class FileAdapter extends ListArrayAdapter<DiaryAttachFileInfo> {
		
		public FileAdapter(Context context,	int textViewResourceId, List<DiaryAttachFileInfo> objects) {
			
			super(context, textViewResourceId, objects);		}
		
		@Override
		public void onDrawListView(int position, final DiaryAttachFileInfo fileInfo, View view) {
			
			View child = view.findViewById(R.id.view_touch_layout);
			bizBoxSuiteApp.setListTypeStyle(1, child);
			
			TextView title = (TextView) child.findViewById(R.id.note_file_title);
			title.setText(fileInfo.getFileName());

			
			TextView info = (TextView) child.findViewById(R.id.note_file_info);
			info.setText(StringUtils.getCommaNumber(fileInfo.getFileSize()) + " byte");
			
			child.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The file is opened through this app's own action. The extra keys must match
					// what the receiving screen reads.
					Intent intent = new Intent("com.ixriren.android.bizsuite.NOTE_FILE_LOAD");
					// Restricting the intent to this app's own package means only this app's
					// activities can receive the file path.
					intent.setPackage(getPackageName());
					
					// These extra keys must match the ones read by the screen that handles
					// NOTE_FILE_LOAD.
					intent.putExtra("extra_file_name", fileInfo.getFileName());
					intent.putExtra("extra_file_size", fileInfo.getFileSize());
					intent.putExtra("extra_file_path", fileInfo.getFilePath());
					
					startActivityForResult(intent, 0);
				}
			});
		}
		
	}
}
