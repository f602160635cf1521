/*
 * Shows the note recipients passed in by the caller, matched against the local employee database,
 * and lets the user switch into an edit mode to tick people with checkboxes. onCreate reads the
 * NotePerson list from the intent, and init looks up the matching employees and fills the adapter.
 * When the adapter draws each row, it reads isEditable and the shared hmSelectPersons map to
 * decide whether a checkbox is shown and ticked. goConfirm returns the ticked people as this
 * screen's result and finishes; onWrite opens the note-writing screen with them instead.
 * setEditable must run after the adapter is created, because it calls notifyDataSetChanged on it.
 */
package com.ixriren.android.bizsuite.note;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.note.data.SendNote;
import com.ixriren.android.bizsuite.organize.OrganizationMainActivity;
import com.ixriren.android.bizsuite.organize.OrganizationUtils;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 쪽지 대상 선택 화면
 */
public class NoteSelectRecipientActivity extends CommonActivity {
    private static final String TAG = NoteSelectRecipientActivity.class.getSimpleName();

    /**
     * Extra key used both to read the initial recipients from the launching intent and to return
     * the chosen recipients in the result intent.
     */
    public static final String EXTRA_SELECT_RECIPIENT_INFO = "select_recipient_info";
    /**
     * onActivityResult forwards a child result only when its request code equals this value.
     */
    private static final int REQUEST_PERSON = 1;

    /**
     * Read by the adapter each time it draws a row, and by onSelectAll and onClearAll, which do
     * nothing while it is false.
     */
    private boolean isEditable = false;

    private ListView mListView = null;
    /** 화면에 표시될 EmployeeInfo Loading List Adapter */
    private NoteSelectRecipientListAdapter mListAdapter = null;
    /** 화면에 표시될 notePerson list */
    private ArrayList<NotePerson> mNotePersons = null;

    /**
     * Keyed by OrganizationMainActivity.getSelectPersonMapKey, so an employee can be in the
     * selection at most once. goConfirm and onWrite turn the values into NotePerson objects. The
     * map is created here and is never reassigned.
     */
    private HashMap<String, EmployeeInfo> hmSelectPersons = new HashMap<String, EmployeeInfo>();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning here leaves the layout unset and mListAdapter null, so no later step of this
        // method runs.
        if (null == sessionData) {
            Log.e(TAG, "this.sessionData null~!!");
            return;
        }

        super.setGWContent(R.layout.activity_note_select_recipient);
        super.setGWTitle(getString(R.string.note_receive_targeted));

        // The adapter starts empty; init adds rows once the database lookup finishes.
        mListAdapter = new NoteSelectRecipientListAdapter(this, R.layout.view_list_row_note_select_recipient_list, new ArrayList<EmployeeInfo>());

        mListView = (ListView) findViewById(R.id.list);
        mListView.setAdapter(mListAdapter);

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(EXTRA_SELECT_RECIPIENT_INFO)) {
            mNotePersons = intent.getParcelableArrayListExtra(EXTRA_SELECT_RECIPIENT_INFO);
        }

        // Has to come after the adapter is set, because setEditable calls notifyDataSetChanged. It
        // also applies the view-mode title and button and hides the select area.
        setEditable(false);

        // mNotePersons stays null when the intent lacks the extra; init then returns at once and
        // the list stays empty.
        init(mNotePersons);
    }

    /**
     * 편집 모드 전환.<br>
     * 타이틀, 타이틀 우측 버튼 및 선택 영역 표시 설정
     */
    private void setEditable(boolean editable) {
        isEditable = editable;

        View selectLayout = findViewById(R.id.select_layout);

        if (isEditable) {
            super.setGWTitle(getString(R.string.note_select_recipient));
            super.setGWTitleRightButton(R.id.btn_title_right_cancel);

            selectLayout.setVisibility(View.VISIBLE);
        } else {
            super.setGWTitle(getString(R.string.note_receive_targeted));
            super.setGWTitleRightButton(R.id.btn_title_right_edit);

            selectLayout.setVisibility(View.GONE);
        }

        // Redraws the rows so checkboxes appear or disappear. hmSelectPersons is not cleared here,
        // so ticks made in edit mode survive cancel and come back on the next edit.
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /** 수정하기 버튼 클릭 시 */
    public void goEdit(View v) {
        setEditable(true);
    }

    /** 취소 버튼 클릭 시 */
    public void goCancel(View v) {
        setEditable(false);
    }

    /** 쪽지 쓰기 버튼 클릭 시 */
    public void onWrite(View v) {
        SendNote note = null;

        // The write screen still opens when nothing is selected, only without the "note_data"
        // extra.
        if (hmSelectPersons != null && !hmSelectPersons.isEmpty()) {
            List<NotePerson> notePersons = new ArrayList<NotePerson>();

            // HashMap iteration order decides the recipient order, so it need not follow the
            // on-screen list order.
            for (String key : hmSelectPersons.keySet()) {
                EmployeeInfo employeeInfo = hmSelectPersons.get(key);

                if (null == employeeInfo) {
                    continue;
                }

                notePersons.add(new NotePerson(employeeInfo));
            }

            if (!notePersons.isEmpty())
                note = new SendNote(notePersons, null, null);
        }

        Intent sintent = new Intent("com.ixriren.android.bizsuite.NOTE_WRITE");
        if (null != note)
            sintent.putExtra("note_data", note);
        startActivity(sintent);
    }

    /** 전체선택 버튼 클릭 시 */
    public void onSelectAll(View v) {
        if (!isEditable)
            return;

        // Adds only keys that are missing, so existing selections stay as they are. A single
        // redraw at the end updates every checkbox.
        if (null != mListAdapter && !mListAdapter.isEmpty()) {
            for (int i=0 ; i < mListAdapter.getCount() ; i++) {
                EmployeeInfo mEmployeeInfo = mListAdapter.getItem(i);
                if (null != mEmployeeInfo) {
                    String tempMapKey = OrganizationMainActivity.getSelectPersonMapKey(mEmployeeInfo);
                    if (!hmSelectPersons.containsKey(tempMapKey)) {
                        hmSelectPersons.put(tempMapKey, mEmployeeInfo);
                    }
                }
            }

            mListAdapter.notifyDataSetChanged();
        }
    }

    /** 전체해제 버튼 클릭 시 */
    public void onClearAll(View v) {
        if (!isEditable)
            return;

        if (null != mListAdapter && !mListAdapter.isEmpty()) {
            // Empties the whole map, not only the rows currently shown.
            hmSelectPersons.clear();

            mListAdapter.notifyDataSetChanged();
        }
    }

    /** 확인 버튼 클릭시 */
    public void goConfirm(View v) {
        // With nothing selected, the button does nothing: no result is set and the screen stays
        // open.
        if (null == hmSelectPersons || hmSelectPersons.isEmpty())
            return;

        ArrayList<NotePerson> notePersons = new ArrayList<NotePerson>();

        for (String key : hmSelectPersons.keySet()) {
            EmployeeInfo employeeInfo = hmSelectPersons.get(key);

            if (null == employeeInfo) {
                continue;
            }

            notePersons.add(new NotePerson(employeeInfo));
        }

        Intent iintent = new Intent();
        iintent.putExtra(EXTRA_SELECT_RECIPIENT_INFO, notePersons);
        setResult(Activity.RESULT_OK, iintent);
        finish();
    }

    /**
     * Builds the matching key used only by init: compId_deptId_userId for a NotePerson and
     * getCid_getPid_getEid for an EmployeeInfo, so both kinds of object produce comparable
     * strings. For example, compId "C1", deptId "D2" and userId "U3" give "C1_D2_U3". This key is
     * separate from getSelectPersonMapKey, which keys hmSelectPersons. Any other type gives null,
     * and the callers skip null keys.
     */
    private String getTempMapKey(Object obj) {
        if (null == obj)
            return null;
        if (obj instanceof NotePerson) {
            NotePerson notePerson = (NotePerson) obj;
            return notePerson.compId + "_" + notePerson.deptId + "_" + notePerson.userId;
        } else if (obj instanceof EmployeeInfo) {
            EmployeeInfo employeeInfo = (EmployeeInfo) obj;
            return employeeInfo.getCid() + "_" + employeeInfo.getPid() + "_" + employeeInfo.getEid();
        } else {
            return null;
        }
    }

    void init(ArrayList<NotePerson> mRecipients) {
        if (null == mRecipients || mRecipients.isEmpty())
            return;

        // Maps each full key to its user id. Recipients with the same key collapse into one entry.
        HashMap<String, String> hmTempSelectPersons = new HashMap<String, String>();
        for (NotePerson notePerson : mRecipients) {
            String tempMapKey = getTempMapKey(notePerson);
            if (null == tempMapKey)
                continue;

            hmTempSelectPersons.put(tempMapKey, notePerson.userId);
        }
        if (hmTempSelectPersons.isEmpty())
            return;

        Collection<String> uids = hmTempSelectPersons.values();
        // Only user ids go to the database search, so rows for the same user in another company or
        // department can come back. The full-key check below keeps only the exact recipients.
        String[] eids = uids.toArray(new String[uids.size()]);

        Cursor cursor = UcDataBaseHelper.getInstance(this).searchEmployee(eids);
        // A null or empty cursor adds no rows. The cursor is closed afterwards either way.
        if(cursor != null && cursor.moveToFirst()) {
            do {
                EmployeeInfo mEmployeeInfo = new EmployeeInfo(cursor);

                String tempMapKey = getTempMapKey(mEmployeeInfo);

                if (tempMapKey != null && hmTempSelectPersons.containsKey(tempMapKey)) {
                    mListAdapter.add(mEmployeeInfo);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the recipients chosen on the child screen straight to this screen's caller and
        // closes this screen. Other request codes and cancelled results are ignored.
        if (REQUEST_PERSON == requestCode && Activity.RESULT_OK == resultCode) {
            ArrayList<NotePerson> mRecipients = data.getParcelableArrayListExtra(EXTRA_SELECT_RECIPIENT_INFO);
            Intent iintent = new Intent();
            iintent.putExtra(EXTRA_SELECT_RECIPIENT_INFO, mRecipients);
            setResult(Activity.RESULT_OK, iintent);
            finish();
        }
    }

    /**
     * Draws one row per EmployeeInfo. It shares isEditable and hmSelectPersons with the activity,
     * so a checkbox change here updates the activity's selection.
     */
    class NoteSelectRecipientListAdapter extends ListArrayAdapter<EmployeeInfo> {

        public NoteSelectRecipientListAdapter(Context context, int layoutResId, List<EmployeeInfo> list) {
            super(context, layoutResId, list);
        }

        @Override
        public void onDrawListView(int position, final EmployeeInfo item, View view) {
            if (null == item)
                return;

            View viewItem = view.findViewById(R.id.person_layout);
            viewItem.setTag(item);
            // Android's setOnClickListener, called below, makes the view clickable again, so taps
            // still reach the listener.
            viewItem.setClickable(false);

            viewItem.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    Object obj = v.getTag();
                    if (null == obj) return false;

                    EmployeeInfo mEmployeeInfo = (EmployeeInfo)obj;
                    onProfileView(mEmployeeInfo);

                    // Returning true consumes the long press, so the tap handler does not run on
                    // release.
                    return true;
                }
            });
            viewItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Object obj = v.getTag();
                    if (null == obj) return;

                    EmployeeInfo mEmployeeInfo = (EmployeeInfo)obj;
                    // In edit mode, a tap flips the checkbox based on the map, not on the
                    // checkbox's own state. The checkbox listener then updates the map and redraws
                    // the list.
                    if (isEditable) {
                        CheckBox chkBox = (CheckBox)v.findViewById(R.id.list_check);
                        if (hmSelectPersons.containsKey(OrganizationMainActivity.getSelectPersonMapKey(mEmployeeInfo))) {
                            chkBox.setChecked(false);
                        } else {
                            chkBox.setChecked(true);
                        }
                    } else {
                        onProfileView(mEmployeeInfo);
                    }
                }
            });

            //name
            TextView tvName = (TextView) viewItem.findViewById(R.id.name);
            tvName.setText(item.getEname());
            //part
            TextView tvPart = (TextView) viewItem.findViewById(R.id.part);
            tvPart.setText(item.getPath_nm());
            //checkbox
            final CheckBox cb = (CheckBox)viewItem.findViewById(R.id.list_check);
            // The listener is attached before setChecked below, so a recycled row whose checkbox
            // holds a stale state fires it once. The map already matches the new state, so the
            // only effect is a redraw.
            if (isEditable) {
                cb.setTag(item);
                cb.setVisibility(View.VISIBLE);
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Object obj = buttonView.getTag();
                        if (null == obj) return;

                        EmployeeInfo mEmployeeInfo = (EmployeeInfo)obj;
                        String tempMapKey = OrganizationMainActivity.getSelectPersonMapKey(mEmployeeInfo);

                        // Adds or removes this employee under the same key that onSelectAll and
                        // the row tap handler use.
                        if (isChecked) {
                            if (!hmSelectPersons.containsKey(tempMapKey)) {
                                hmSelectPersons.put(tempMapKey, mEmployeeInfo);
                            }
                        } else {
                            if (hmSelectPersons.containsKey(tempMapKey)) {
                                hmSelectPersons.remove(tempMapKey);
                            }
                        }

                        notifyDataSetChanged();
                    }
                });

                if (hmSelectPersons.containsKey(OrganizationMainActivity.getSelectPersonMapKey(item))) {
                    cb.setChecked(true);
                } else {
                    cb.setChecked(false);
                }
            } else {
                // In view mode the tag and listener are removed, so a recycled row cannot change
                // the selection.
                cb.setTag(null);
                cb.setVisibility(View.GONE);
                cb.setOnCheckedChangeListener(null);
            }
        }

        /**
         * Calls OrganizationUtils.getProfile first, then opens the organization info screen for
         * this employee in single-select mode, with from_org set to false.
         */
        private void onProfileView(EmployeeInfo mEmployeeInfo) {
            OrganizationUtils.getProfile(getContext(), mEmployeeInfo);
            Intent sendIntent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.ORGANIZATION_INFO");
            sendIntent.putExtra("data", mEmployeeInfo);
            sendIntent.putExtra("select_type", 0);
            sendIntent.putExtra("select_mode", OrganizationMainActivity.SELECT_MODE_SINGLE);
            sendIntent.putExtra("from_org", false);
            getContext().startActivity(sendIntent);
        }
    }
}
