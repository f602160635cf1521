/*
 * Lets the user pick codes from a list the caller passes in, and returns the picks as one
 * comma-joined string. onCreate reads three things from the launching intent: the select type, the
 * code list and any codes already chosen. It then binds the list to AddItemAdapter. The adapter's
 * checkbox listener and goConfirm share selectedCodeSet: checking rows edits the set, and
 * goConfirm joins whatever the set holds into the result extra. In CHECK mode the set gathers many
 * codes, while in any other mode a new check replaces the set's contents with that one code.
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
import com.ixriren.android.bizsuite.diary.data.CodeListInfo;
import com.ixriren.android.bizsuite.diary.data.unit.Code;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 업무일지 등록 화면에서 체크 항목 선택
 *
 */
public class DiarySelectAddItemActivity extends CommonActivity {

	private static final String TAG = DiarySelectAddItemActivity.class.getSimpleName();

	public static final String EXTRA_SELECTED_ITEM_CODES = "extran_selected_item_codes";

	public static final String EXTRA_SELECTED_TYPE = "extran_selected_show_type";

	public static final String EXTRA_ADDITEM_LIST = "extran_selected_additem_list";

	/**
	 * Set in onCreate and read by the row listener: CHECK allows many selections, and any other
	 * value acts as single selection.
	 */
	private Code.SelectTypeCode selectType = null;

	private List<CodeListInfo> codeList = null;

	private AddItemAdapter mListAdapter;

	/**
	 * Codes now checked, seeded from the intent and joined by goConfirm; a code passed twice in
	 * the extra is kept once because this is a set.
	 */
	private HashSet<String> selectedCodeSet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without session data, setup stops here and no list is shown.
		if (sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}

		// GW 템플릿 적용
		super.setGWTitle(R.string.diary_code);
		super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_confirm);
		super.setGWContent(R.layout.view_list);

		Intent intent = getIntent();

		if (intent.hasExtra(EXTRA_SELECTED_TYPE)) {
			String type = intent.getStringExtra(EXTRA_SELECTED_TYPE);
			selectType = Code.SelectTypeCode.stringToEnum(type);
		} else {
			// 기본 값은 라디오 버튼으로 단일 선택
			selectType = Code.SelectTypeCode.RADIO;
		}

		if (intent.hasExtra(EXTRA_ADDITEM_LIST)) {
			codeList = intent.getParcelableArrayListExtra(EXTRA_ADDITEM_LIST);
		} else {
			codeList = new ArrayList<CodeListInfo>();
		}

		selectedCodeSet = new HashSet<String>();

		if (intent.hasExtra(EXTRA_SELECTED_ITEM_CODES)) {
			String preSelectItems = intent.getStringExtra(EXTRA_SELECTED_ITEM_CODES);
			// Each non-empty piece of the split string is stored as it is, with no trimming.
			for (String code : Arrays.asList(preSelectItems.split(","))) {
				if (code.length() > 0) {
					selectedCodeSet.add(code);
				}
			}
		}

		ListView listView = (ListView)findViewById(R.id.list);
		mListAdapter = new AddItemAdapter(this, codeList);
		listView.setAdapter(mListAdapter);

	}

	/**
	 * Joins the set with commas. HashSet iteration has no fixed order, so {A, B} can come back as
	 * "A,B" or "B,A"; an empty set gives "".
	 */
	public void goConfirm(View view) {
		Iterator<String> keys = selectedCodeSet.iterator();
		StringBuilder uniqKeysBuilder = new StringBuilder();
		while (keys.hasNext()) {
			if (uniqKeysBuilder.length() > 0) {
				uniqKeysBuilder.append(",");
			}
			uniqKeysBuilder.append(keys.next());
		}

		Intent intent = new Intent();
		intent.putExtra(EXTRA_SELECTED_ITEM_CODES, uniqKeysBuilder.toString());
		setResult(RESULT_OK , intent);
		finish();
	}

	public class AddItemAdapter extends ListArrayAdapter<CodeListInfo> {
		public AddItemAdapter(Context context, List<CodeListInfo> items) {
			super(context, R.layout.view_list_row_diary_alarmstub, items);
		}

		@Override
		public void onDrawListView(int position, final CodeListInfo object, View view) {

			View layout = view.findViewById(R.id.diary_alarmstub_layout);
			final CheckBox checkbox = (CheckBox) layout.findViewById(R.id.check);
			TextView name = (TextView) layout.findViewById(R.id.name);
			name.setText(object.getName());

			// The listener is removed before setChecked so that restoring this row's state on a
			// recycled view does not fire the listener left from the row it showed before.
			checkbox.setOnCheckedChangeListener(null);
			checkbox.setChecked(selectedCodeSet.contains(object.getCode()));
			checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					if (selectType.equals(Code.SelectTypeCode.CHECK)) {
						if (isChecked) {
							selectedCodeSet.add(object.getCode());
						} else {
							selectedCodeSet.remove(object.getCode());
						}
					} else {
						// In single-select mode an uncheck leaves the set as it is; only a new
						// check clears it and stores this code, and notifyDataSetChanged then
						// redraws the other rows unchecked.
						if (isChecked) {
							selectedCodeSet.clear();
							selectedCodeSet.add(object.getCode());
						}
					}

					notifyDataSetChanged();
				}
			});
			// Tapping anywhere in the row toggles the checkbox, which runs the listener above.
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					checkbox.setChecked(!checkbox.isChecked());
				}
			});
		}

	}
}
