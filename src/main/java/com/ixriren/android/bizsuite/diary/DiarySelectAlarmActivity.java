/*
 * Offers a fixed list of alarm timing choices and returns the checked ones as DiaryAlarmTimeInfo
 * objects. Each choice is a string resource paired with a time code. onCreate collects the time
 * codes the caller passed in, builds the rows with their starting checked state, and binds them to
 * AlarmTimeAdapter. Each row's check lives in its DiaryAlarmTimeValue. The row listener keeps the
 * "none" row, code "10", exclusive: changing it unchecks every other row, and changing any other
 * row unchecks it. goConfirm then reads the checked flags back from the adapter's items.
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
import com.ixriren.android.bizsuite.diary.data.DiaryAlarmTimeInfo;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 업무일지 등록 화면에서 추가적인 알람 선택
 *
 */
public class DiarySelectAlarmActivity extends CommonActivity {

	private static final String TAG = DiarySelectAlarmActivity.class.getSimpleName();

	public static final String EXTRA_SELECTED_ALARM = "extran_selected_alarm";

	private AlarmTimeAdapter mListAdapter;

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

		List<DiaryAlarmTimeInfo> selectedList = null;
		if (intent.hasExtra(EXTRA_SELECTED_ALARM)) {
			selectedList = intent.getParcelableArrayListExtra(EXTRA_SELECTED_ALARM);
		} else {
			selectedList = new ArrayList<DiaryAlarmTimeInfo>();
		}

		// Only the time code of each passed-in entry is used; its other fields are not kept.
		HashSet<String> checkedCode = new HashSet<String>();
		for (DiaryAlarmTimeInfo info : selectedList) {
			System.out.println("time code : " + info.getTimeDiv());
			checkedCode.add(info.getTimeDiv());
		}
		
		ListView listView = (ListView)findViewById(R.id.list);
		
		List<DiaryAlarmTimeValue> items = new ArrayList<DiaryAlarmTimeValue>();
		// Code "10" is the "none" row. It starts checked when nothing or its code was passed in. Rows 20
		// to 80 start checked when their code was passed in.
		items.add(new DiaryAlarmTimeValue(R.string.none, "10", checkedCode.isEmpty() || checkedCode.contains("10")));
		items.add(new DiaryAlarmTimeValue(R.string.alarm_time_exact_time, "20", checkedCode.contains("20")));
		items.add(new DiaryAlarmTimeValue(R.string.alarm_time_five_min_ago, "30", checkedCode.contains("30")));
		items.add(new DiaryAlarmTimeValue(R.string.alarm_time_fifty_min_ago, "40", checkedCode.contains("40")));
		items.add(new DiaryAlarmTimeValue(R.string.alarm_time_one_hour_ago, "50", checkedCode.contains("50")));
		items.add(new DiaryAlarmTimeValue(R.string.alarm_time_one_day_ago, "60", checkedCode.contains("60")));
		items.add(new DiaryAlarmTimeValue(R.string.alarm_time_two_day_ago, "70", checkedCode.contains("70")));
		items.add(new DiaryAlarmTimeValue(R.string.alarm_time_a_week_ago, "80", checkedCode.contains("80")));
		mListAdapter = new AlarmTimeAdapter(this, items);
		listView.setAdapter(mListAdapter);
	}

	/**
	 * Walks the rows in list order, so the result follows row order, not click order. Each checked
	 * row becomes a DiaryAlarmTimeInfo of its code and its resolved label, and the list is empty
	 * if nothing is checked.
	 */
	public void goConfirm(View view) {
		ArrayList<DiaryAlarmTimeInfo> selectedStubs = new ArrayList<DiaryAlarmTimeInfo>();
		for (int idx = 0; idx < mListAdapter.getCount(); idx++) {
			DiaryAlarmTimeValue item = mListAdapter.getItem(idx);
			if (item != null && item.isChecked()) {
				selectedStubs.add(new DiaryAlarmTimeInfo(item.getTimeCode(), getString(item.getNameResId())));
			}
		}
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra(EXTRA_SELECTED_ALARM, selectedStubs);
		setResult(RESULT_OK , intent);
		finish();
	}
	
	public class AlarmTimeAdapter extends ListArrayAdapter<DiaryAlarmTimeValue> {
		/**
		 * The row whose code is "10". It is found once in the constructor and is unchecked
		 * whenever another row changes.
		 */
		private DiaryAlarmTimeValue noneItem;
		/**
		 * The same list handed to the superclass, kept so the listener can change the flag of
		 * every row, not just the clicked one.
		 */
		private List<DiaryAlarmTimeValue> items;
		public AlarmTimeAdapter(Context context, List<DiaryAlarmTimeValue> items) {
			super(context, R.layout.view_list_row_diary_alarmstub, items);
			this.items = items;
			for (DiaryAlarmTimeValue item : this.items) {
				if ("10".equals(item.getTimeCode())) {
					noneItem = item;
					break;
				}
			}
		}
		@Override
		public void onDrawListView(int position, final DiaryAlarmTimeValue object, View view) {

			View layout = view.findViewById(R.id.diary_alarmstub_layout);
			TextView name = (TextView) layout.findViewById(R.id.name);
			name.setText(getString(object.getNameResId()));

			final CheckBox checkbox = (CheckBox) layout.findViewById(R.id.check);
			// Detached before setChecked so that restoring this row's flag on a recycled view does
			// not fire the listener left from the row it showed before.
			checkbox.setOnCheckedChangeListener(null);
			
			checkbox.setChecked(object.isChecked());
			checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					
					// 없음을 체크하면 나머지는 체크를 제거한다.
					if ("10".equals(object.getTimeCode())) {
						// Other rows are cleared whether "10" was just checked or unchecked; the
						// flag of "10" itself is set after the branch.
						for (DiaryAlarmTimeValue item : items) {
							if (!"10".equals(item.getTimeCode())) {
								item.setChecked(false);
							}
						}
					} else {
						// 없음을 제거한다.
						noneItem.setChecked(false);
					}
					object.setChecked(isChecked);
					// Redraws every row, so rows whose flags were changed through the item list
					// show their new state, not only the clicked one.
					notifyDataSetChanged();
				}
			});

			// Tapping the row toggles the checkbox and so runs the listener above.
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					checkbox.setChecked(!checkbox.isChecked());
				}
			});
		}

	}
	
	/**
	 * One row: a label resource, a time code and a checked flag; the flag is the only value
	 * changed after construction.
	 */
	private static class DiaryAlarmTimeValue {
		private int mNameResId;
		private String mTimeCode;
		private boolean mChecked = false;

		public DiaryAlarmTimeValue(int mNameResId, String mTimeCode, boolean checked) {
			super();
			this.mNameResId = mNameResId;
			this.mTimeCode = mTimeCode;
			this.mChecked = checked;
		}

		public int getNameResId() {
			return mNameResId;
		}

		public String getTimeCode() {
			return mTimeCode;
		}

		public boolean isChecked() {
			return mChecked;
		}

		public void setChecked(boolean mChecked) {
			this.mChecked = mChecked;
		}
	}
}
