/*
 * Edits which alarm channels are switched on for a DiaryAlarmInfo received from the caller, and
 * returns that same object with its flags updated. onCreate takes the object from the intent, or
 * makes a new one, and builds five rows. Each row is a string resource with a checked flag copied
 * from one of the object's getters. Row checkboxes change only the row's own flag. goConfirm
 * writes the flags back into alarmInfo by matching each row's resource id to a setter, then
 * returns alarmInfo.
 */
package com.ixriren.android.bizsuite.diary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.diary.data.DiaryAlarmInfo;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 업무일지 등록 화면에서 추가적인 알람 선택
 *
 */
public class DiarySelectAlarmStubActivity extends CommonActivity {

	private static final String TAG = DiarySelectAlarmStubActivity.class.getSimpleName();

	public static final String EXTRA_SELECTED_STUB = "extran_selected_alarm_stub";

	private AlarmStubAdapter mListAdapter;

	/**
	 * Held from onCreate until goConfirm, which sets its five flags and sends it back; this screen
	 * touches no other field of it.
	 */
	private DiaryAlarmInfo alarmInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}

		// GW 템플릿 적용
		super.setGWTitle(R.string.diary_alram_stub);
		super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_confirm);
		super.setGWContent(R.layout.view_list);

		Intent intent = getIntent();

		if (intent.hasExtra(EXTRA_SELECTED_STUB)) {
			alarmInfo = intent.getParcelableExtra(EXTRA_SELECTED_STUB);
		} else {
			alarmInfo = new DiaryAlarmInfo();
		}
		
		ListView listView = (ListView)findViewById(R.id.list);

		List<DiaryAlarmStub> stubs = new ArrayList<DiaryAlarmStub>();

		// The order of these adds sets the display order; later each row is identified only by its
		// resource id.
		stubs.add(new DiaryAlarmStub(R.string.alarm_note, alarmInfo.isMessageAlarmEnable()));
		stubs.add(new DiaryAlarmStub(R.string.alarm_push, alarmInfo.isAlertAlarmEnable()));
		stubs.add(new DiaryAlarmStub(R.string.alarm_mail, alarmInfo.isMailAlarmEnable()));
		stubs.add(new DiaryAlarmStub(R.string.alarm_internal_comm, alarmInfo.isInCommAlarmEnable()));
		stubs.add(new DiaryAlarmStub(R.string.alarm_sms, alarmInfo.isSmsAlarmEnable()));

		mListAdapter = new AlarmStubAdapter(this, stubs);
		listView.setAdapter(mListAdapter);
	}

	/**
	 * The switch keys on the resource id, so each row needs a distinct id that matches one case; a
	 * row with any other id falls to default and changes nothing.
	 */
	public void goConfirm(View view) {

		for (int idx = 0; idx < mListAdapter.getCount(); idx++) {
			DiaryAlarmStub item = mListAdapter.getItem(idx);
			if (item != null) {
				switch (item.getNameResId()) {
				case R.string.alarm_note:
					alarmInfo.setMessageAlarmEnable(item.isChecked());
					break;
				case R.string.alarm_push:
					alarmInfo.setAlertAlarmEnable(item.isChecked());
					break;
				case R.string.alarm_mail:
					alarmInfo.setMailAlarmEnable(item.isChecked());
					break;
				case R.string.alarm_internal_comm:
					alarmInfo.setInCommAlarmEnable(item.isChecked());
					break;
				case R.string.alarm_sms:
					alarmInfo.setSmsAlarmEnable(item.isChecked());
					break;
				default:

					break;
				}
			}
		}

		Intent intent = new Intent();
		intent.putExtra(EXTRA_SELECTED_STUB, alarmInfo);
		setResult(RESULT_OK , intent);
		finish();
	}

	public class AlarmStubAdapter extends ListArrayAdapter<DiaryAlarmStub> {
		public AlarmStubAdapter(Context context, List<DiaryAlarmStub> items) {
			super(context, R.layout.view_list_row_diary_alarmstub, items);
		}
		@Override
		public void onDrawListView(int position, final DiaryAlarmStub object, View view) {

			View layout = view.findViewById(R.id.diary_alarmstub_layout);
			final CheckBox checkbox = (CheckBox) layout.findViewById(R.id.check);
			TextView name = (TextView) layout.findViewById(R.id.name);
			name.setText(getString(object.getNameResId()));

			// Detached first so that setting the stored flag on a recycled row does not fire the
			// listener left from the previous row.
			checkbox.setOnCheckedChangeListener(null);
			checkbox.setChecked(object.isChecked());
			checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					object.setChecked(isChecked);
					notifyDataSetChanged();
				}
			});

			// Tapping the row toggles the checkbox, which updates the stored flag through the
			// listener.
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					checkbox.setChecked(!checkbox.isChecked());
				}
			});
		}

	}

	/**
	 * One row: a label resource, which also picks the setter in goConfirm, and its checked flag.
	 */
	private static class DiaryAlarmStub {
		private int mNameResId;
		private boolean mChecked = false;
		public DiaryAlarmStub(int nameResId, boolean checked) {
			this.mNameResId = nameResId;
			this.mChecked = checked;
		}
		public int getNameResId() {
			return mNameResId;
		}
		public boolean isChecked() {
			return mChecked;
		}
		public void setChecked(boolean checked) {
			this.mChecked = checked;
		}
	}
}
