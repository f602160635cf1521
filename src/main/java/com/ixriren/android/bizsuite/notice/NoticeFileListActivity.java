/*
 * Shows a list of attachment records received through the launching intent, with each row giving
 * the file name and its comma-grouped size in bytes. Tapping a row sends that attachment's file
 * info to an in-app activity through an implicit action, using request code 0. When a result comes
 * back with request code 0, the adapter redraws every row. The session check in onCreate runs
 * first; without a session nothing else is set up.
 */
package com.ixriren.android.bizsuite.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.notice.data.BoarderAttachInfo;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;
import com.ixriren.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the attachments passed in EXTRA_FILES. Tapping a row hands that file's info to the activity
 * in this app that handles the NOTE_FILE_LOAD action.
 */
public class NoticeFileListActivity extends CommonActivity {

  private static final String TAG = NoticeFileListActivity.class.getSimpleName();

  /**
   * Intent extra key; its value must be a parcelable ArrayList of BoarderAttachInfo, since it is
   * read with getParcelableArrayListExtra.
   */
  public static final String EXTRA_FILES = "ext_files";

  /** 파일 데이터 */
  private ArrayList<BoarderAttachInfo> files = null;


  // ==========================================================================
  // Override Methods
  // ==========================================================================
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 세션 만료 확인.
    if (sessionData == null) {
      // Returns before the title, layout or adapter are set, and the activity is not finished
      // here.
      Log.e(TAG, "this.sessionData null~!!");
      return;
    }

    super.setGWTitle(R.string.attachfile_list);
    super.setGWContent(R.layout.view_list);

    // Without this extra, files stays null and no adapter is attached to the list.
    if (getIntent().hasExtra(EXTRA_FILES)) {
      files = getIntent().getParcelableArrayListExtra(EXTRA_FILES);
      ListView lv = (ListView) findViewById(R.id.list);
      // The adapter is built over the same list object held in files.
      lv.setAdapter(new FileAdapter(this, R.layout.view_list_row_note_file, files));
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 0 is the one used by the row click below; other codes go straight to super.
    if (requestCode == 0) {
      ListView list = (ListView) findViewById(R.id.list);
      FileAdapter adapter = (FileAdapter) list.getAdapter();
      // Redraws the rows from the adapter's current items after the file screen returns.
      adapter.notifyDataSetChanged();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }


  // ==========================================================================
  // Inner Class
  // ==========================================================================
  class FileAdapter extends ListArrayAdapter<BoarderAttachInfo> {
    public FileAdapter(Context context, int textViewResourceId, List<BoarderAttachInfo> objects) {
      super(context, textViewResourceId, objects);
    }

    @Override
    public void onDrawListView(int position, final BoarderAttachInfo info, View view) {
      // 디자인 처리----------------------------------------------------------------------------------------------
      // [ 컬러 및 폰트 설정 ]
      View layout = view.findViewById(R.id.view_touch_layout);
      bizBoxSuiteApp.setListTypeStyle(1, layout);

      ((TextView) layout.findViewById(R.id.note_file_title)).setText(info.getFileNm());
      ((TextView) layout.findViewById(R.id.note_file_info)).setText(StringUtils.getCommaNumber(info.getFileSize()) + " byte");

      // The listener captures this row's info through the final parameter, so each tap sends the
      // record bound when the row was last drawn.
      layout.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // The action is limited to this app's package, so only its own activity can receive
          // the file.
          Intent intent = new Intent("com.ixriren.android.bizsuite.NOTE_FILE_LOAD");
          intent.setPackage(getPackageName());
          // Only the value of getAttatchFileInfo is sent, under the key extra_file, not the whole
          // BoarderAttachInfo.
          intent.putExtra("extra_file", info.getAttatchFileInfo());
          // Request code 0 ties this launch to the list refresh in onActivityResult.
          startActivityForResult(intent, 0);
        }
      });
    }
  }

}
