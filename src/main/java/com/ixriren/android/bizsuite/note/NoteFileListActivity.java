/*
 * Lists the attachments of one note and opens the download screen for a tapped file. onCreate
 * reads the note id from the Intent, and initDetail queries the attachment rows through
 * NoteDBHelper into AttatchFileInfo objects and binds them to the list through FileAdapter. A row
 * click starts NoteFileLoadActivity's action with request code 0, and onActivityResult redraws the
 * list when that request returns.
 */
package com.ixriren.android.bizsuite.note;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.data.AttatchFileInfo;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.ixriren.android.uc.common.note.NoteDBHelper;

import java.util.ArrayList;
import java.util.List;

public class NoteFileListActivity extends CommonActivity {
    private static final String     TAG             = NoteFileListActivity.class.getSimpleName();

    public static final String      EXTRA_NOTE_ID   = "extra_note_id";

    private long                    mNoteId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a session the layout is never set, so initDetail and its findViewById calls must
        // not run.
        if (this.sessionData == null) {
            Log.e(TAG, "this.sessionData null~!!");
            return;
        }

        super.setGWTitle(Integer.valueOf(R.string.attachfile_list));
        super.setGWContent(R.layout.view_list);
        
        Intent intent = getIntent();

        if (intent != null) {
            // A missing extra gives 0, which is passed to the query as is.
            mNoteId = intent.getLongExtra(EXTRA_NOTE_ID, 0);
            initDetail();
        }
    }

    private void initDetail() {
        List<AttatchFileInfo> fileList = new ArrayList<AttatchFileInfo>();
        Cursor cursor = NoteDBHelper.searchNoteFileList(UcDataBaseHelper.getInstance(this).getDatabase(), mNoteId);
        // The finally closes the cursor even if building an AttatchFileInfo throws part way
        // through.
        try {
            // moveToFirst is false for an empty result, which leaves fileList empty and the list
            // with no rows.
            if (cursor.moveToFirst()) {
                do {
                    AttatchFileInfo fileInfo = new AttatchFileInfo(cursor);
                    fileList.add(fileInfo);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ListView list = (ListView) findViewById(R.id.list);
        FileAdapter adapter = new FileAdapter(this, R.layout.view_list_row_note_file, fileList);
        list.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only redraws the existing rows, and the file list is not queried again.
        if (requestCode == 0) {
            ListView list = (ListView) findViewById(R.id.list);
            FileAdapter adapter = (FileAdapter) list.getAdapter();
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    class FileAdapter extends ListArrayAdapter<AttatchFileInfo> {

        public FileAdapter(Context context, int textViewResourceId, List<AttatchFileInfo> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public void onDrawListView(int position, final AttatchFileInfo object, View convertView) {

            // All row views, including the click target, are looked up under view_touch_layout.
            View touchLayout = convertView.findViewById(R.id.view_touch_layout);
            bizBoxSuiteApp.setListTypeStyle(1, touchLayout);

            // 파일명
            TextView fileNameView = (TextView) touchLayout.findViewById(R.id.note_file_title);
            fileNameView.setText(object.getFileName());

            // 파일크기
            TextView sizeView = (TextView) touchLayout.findViewById(R.id.note_file_info);
            sizeView.setText(StringUtils.getCommaNumber(object.getFileSize()) + " byte");

            // OnClickListener
            touchLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent("com.ixriren.android.bizsuite.NOTE_FILE_LOAD");
                    // Restricting the implicit action to this package keeps other apps from
                    // receiving the file info.
                    intent.setPackage(getPackageName());
                    // The whole AttatchFileInfo goes under EXTRA_FILE, which NoteFileLoadActivity
                    // uses in place of its separate name, size and path extras.
                    intent.putExtra(NoteFileLoadActivity.EXTRA_FILE, object);
                    // Request code 0 is the value onActivityResult checks.
                    startActivityForResult(intent, 0);
                }
            });
        }
    }
}
