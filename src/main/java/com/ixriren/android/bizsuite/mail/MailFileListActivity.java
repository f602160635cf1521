/*
 * Shows a read-only list of mail attachments handed in through an intent extra, one row per file
 * with its name and size. Tapping a row starts the app's note-file loader activity with that
 * file's name, size and path under request code 0. When that activity returns, onActivityResult
 * only redraws the list from the adapter it already holds. The screen stops early when session
 * data is missing, and it attaches no adapter when the extra is absent.
 */
package com.ixriren.android.bizsuite.mail;

import android.content.Context;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

public class MailFileListActivity extends CommonActivity
{
    private static final String TAG = MailFileListActivity.class.getSimpleName();

    /**
     * Key under which the caller must put a parcelable ArrayList of AttatchFileInfo; without it,
     * onCreate sets the layout but leaves the list with no adapter.
     */
    public static final String EXTRA_FILE_LIST = "ext_mail_files";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Returning here skips the title, the layout and the list, so nothing of this screen is
        // built.
        if (this.sessionData == null)
        {
            Log.e(TAG, "this.sessionData null~!!");
            return;
        }

        super.setGWTitle(R.string.attachfile_list);
        super.setGWContent(R.layout.view_list);

        Intent intent = getIntent();
        if (!intent.hasExtra(EXTRA_FILE_LIST))
        {
            return;
        }

        // The received list is given to the adapter as it is, and the rows are drawn in that
        // order.
        ArrayList<AttatchFileInfo> dataList = intent.getParcelableArrayListExtra(EXTRA_FILE_LIST);
        ListView listView = (ListView) this.findViewById(R.id.list);
        listView.setAdapter(new FileAdapter(this, R.layout.view_list_row_note_file, dataList));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            // Request code 0 is the one the row click uses; the adapter still holds the same
            // items, so the list is only redrawn and no data is reloaded.
            case 0:
                ListView listView = (ListView) findViewById(R.id.list);
                FileAdapter fileAdapter = (FileAdapter) listView.getAdapter();
                fileAdapter.notifyDataSetChanged();
                break;

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    class FileAdapter extends ListArrayAdapter<AttatchFileInfo>
    {
        public FileAdapter(Context context, int resource, List<AttatchFileInfo> file)
        {
            super(context, resource, file);
        }

        @Override
        public void onDrawListView(int pos, final AttatchFileInfo info, View vRow)
        {
            View vGroup = vRow.findViewById(R.id.view_touch_layout);
            bizBoxSuiteApp.setListTypeStyle(1, vGroup);

            TextView tvTitle = (TextView) vGroup.findViewById(R.id.note_file_title);
            tvTitle.setText(info.getFileName());

            TextView tvInfo = (TextView) vGroup.findViewById(R.id.note_file_info);
            // The size is shown as bytes, using the text from getCommaNumber followed by " byte".
            tvInfo.setText(StringUtils.getCommaNumber(info.getFileSize()) + " byte");

            vGroup.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The file is opened by action name within this app's package, so only its
                    // own activity receives the name, size and path. Its result comes back under
                    // request code 0.
                    String ACTION_NOTE_FILE_LOAD = "com.ixriren.android.bizsuite.NOTE_FILE_LOAD";
                    Intent intent = new Intent(ACTION_NOTE_FILE_LOAD);
                    intent.setPackage(getPackageName());
                    intent.putExtra("extra_file_name", info.getFileName());
                    intent.putExtra("extra_file_size", info.getFileSize());
                    intent.putExtra("extra_file_path", info.getFilePath());

                    startActivityForResult(intent, 0);
                }
            });
        }
    }
}
