/*
 * Lists a report's attachments passed in the intent as a parcelable list, showing each file's name
 * and its size formatted by getCommaNumber followed by " byte". Tapping a row starts an in-app
 * activity for the file-load action with the file's name, size and path, using request code 0.
 * When that activity returns, the list is redrawn.
 */
package com.ixriren.android.bizsuite.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.report.data.ReportAttachListInfo;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;
import com.ixriren.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportFileListActivity extends CommonActivity {
    private static final String TAG = ReportFileListActivity.class.getSimpleName();

    public static final String EXTRA_FILES = "ext_files";

    private ArrayList<ReportAttachListInfo> files = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setGWTitle(R.string.attachfile_list);
        super.setGWContent(R.layout.view_list);

        // The title and content are set before this check, so without session data the screen
        // shows its frame with no list.
        if(sessionData == null){  
            Log.e(TAG, "this.sessionData null~!!");
            return;
        } 

        Intent intent = getIntent();        
        // Without the files extra no adapter is set, and no rows exist to tap.
        if(intent.hasExtra(EXTRA_FILES)){
            this.files = intent.getParcelableArrayListExtra(EXTRA_FILES);
            ListView listView = (ListView) findViewById(R.id.list);
            FileAdapter adapter = new FileAdapter(this,R.layout.view_list_row_note_file, files);
            listView.setAdapter(adapter);
        }       
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 comes only from the row tap below; rows are redrawn whatever the result
        // code.
        if (requestCode == 0) {
            ListView listView = (ListView) findViewById(R.id.list);
            FileAdapter adapter = (FileAdapter) listView.getAdapter();
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    class FileAdapter extends ListArrayAdapter<ReportAttachListInfo> {
        public FileAdapter(Context context, int resourceId,List<ReportAttachListInfo> list) {
            super(context, resourceId, list);
        }
        @Override
        public void onDrawListView(int position, final ReportAttachListInfo object, View rowView) {
            View touchLayout = rowView.findViewById(R.id.view_touch_layout);
            bizBoxSuiteApp.setListTypeStyle(1, touchLayout);

            TextView title = (TextView) touchLayout.findViewById(R.id.note_file_title);
            TextView info = (TextView) touchLayout.findViewById(R.id.note_file_info);

            title.setText(object.getFileNm());
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append(StringUtils.getCommaNumber(object.getFileSize())).append(" byte");
            info.setText(strBuilder.toString());

            touchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent("com.ixriren.android.bizsuite.NOTE_FILE_LOAD");
                    // setPackage limits the implicit action to this app's own components.
                    intent.setPackage(getPackageName());
                    intent.putExtra("extra_file_name", object.getFileNm());
                    intent.putExtra("extra_file_size", object.getFileSize());
                    intent.putExtra("extra_file_path", object.getFilePath());
                    startActivityForResult(intent,0);
                }
            });
        }
    }

}
