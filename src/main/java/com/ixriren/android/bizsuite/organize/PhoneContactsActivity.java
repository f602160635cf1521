/*
 * Lists the phone's contacts that have email addresses as a checkable list and returns the chosen
 * people as recipients. onCreate reads the current recipients from the intent: those flagged by
 * isContactInfo() are pre-selected in hmSelectPersons, keyed by email, and the rest stay in
 * mNotePersons. After the contacts permission is granted, the list is filled by
 * getNameEmailDetails, and the search box re-runs that query with its text. Row checkboxes add and
 * remove entries in hmSelectPersons, and goConfirm joins the kept recipients with the selections
 * into the result intent.
 */
package com.ixriren.android.bizsuite.organize;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.organize.data.ContactInfo;
import com.ixriren.android.bizsuite.permission.CheckPermission;
import com.ixriren.android.bizsuite.permission.PermissionListener;
import com.ixriren.android.bizsuite.utils.KeyboardUtils;
import com.ixriren.android.bizsuite.view.Common3StateCheckBox;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;
import com.ixriren.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class PhoneContactsActivity extends CommonActivity {

	private static final String TAG = StringUtils.getTag(PhoneContactsActivity.class);

	// 선택 종류 : 수신자
	private static final int SELECT_TYPE_RECIPIENT = 2;
	/**
	 * The same extra key carries the recipients in and the merged recipient list back out in
	 * goConfirm.
	 */
	private static final String EXTRA_SELECT_TYPE = "select_type";

	/**
	 * Of the two modes, only the single-select value is tested, and only to decide whether
	 * clearing the last selection redraws the list.
	 */
	private static final int SELECT_MODE_SINGLE_SELECT = 1000;
	private static final int SELECT_MODE_MULTI_SELECT = 1001;
	private static final String EXTRA_SELECT_MODE = "select_mode";

	private static final String EXTRA_SELECT_RECIPIENT_INFO = "select_recipient_info";

	private ContactListAdapter mListAdapter;
	private int mSelectType = SELECT_TYPE_RECIPIENT;// 선택 종류
	private int mSelectMode = SELECT_MODE_MULTI_SELECT;// 선택옵션
	/**
	 * Null when the intent has no recipient extra; otherwise, after onCreate, it holds only the
	 * incoming recipients that are not contact entries.
	 */
	private ArrayList<NotePerson> mNotePersons = null;
	/**
	 * Holds the checked contacts keyed by email address, so two rows with the same address share
	 * one checked state.
	 */
	private HashMap<String, ContactInfo> hmSelectPersons = new HashMap<>();
	/**
	 * Set only once permission has been granted, so onStart does not close the screen while the
	 * first permission request is still pending.
	 */
	private boolean isContactPermissionChecked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Returning here leaves the activity without its layout, adapter or permission request.
		if (sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}

		super.setGWTitle(R.string.org_contacts);
		super.setGWContent(R.layout.activity_phone_contact_list);
		// 좌측 - 취소버튼,, 우측 - 확인버튼
		super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_confirm);

		final Intent intent = getIntent();
		if (null != intent) {
			mSelectType = intent.getIntExtra(EXTRA_SELECT_TYPE, SELECT_TYPE_RECIPIENT);
			mSelectMode = intent.getIntExtra(EXTRA_SELECT_MODE, SELECT_MODE_MULTI_SELECT);
			if (intent.hasExtra(EXTRA_SELECT_RECIPIENT_INFO)) {
				// 현재 수신자 인원
				mNotePersons = intent.getParcelableArrayListExtra(EXTRA_SELECT_RECIPIENT_INFO);
			}
		}

		// Example: incoming [A (contact), B (not a contact)] leaves hmSelectPersons {A.email: A}
		// and mNotePersons [B], so A comes back on confirm only if its box is still checked.
		if (mNotePersons != null) {
			// 연락처에 등록되어 있는 사람의 리스트를 만들고
			ArrayList<NotePerson> contactsList = new ArrayList<>();
			for (NotePerson person : mNotePersons) {
				if (person.isContactInfo()) {
					hmSelectPersons.put(person.email, new ContactInfo(person.name, person.email));
					contactsList.add(person);
				}
			}
			// 이 리스트를 전체리스트에서 제거한다.
			mNotePersons.removeAll(contactsList);
		}

		settingSearchUI();

		mListAdapter = new ContactListAdapter(this, R.layout.view_list_row_organize_member);
		final ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(mListAdapter);

		// On grant the full, unfiltered list is loaded (null query); on denial the screen closes,
		// because nothing can be shown without contact access.
		PermissionListener permissionlistener = new PermissionListener() {
			@Override
			public void onPermissionGranted(List<String> acceptedPermissionList) {
				isContactPermissionChecked = true;
				mListAdapter.clear();
				mListAdapter.addAllItems(getNameEmailDetails(null));
				mListAdapter.notifyDataSetChanged();
			}

			@Override
			public void onPermissionDenied(List<String> deniedPermissionList) {
				finish();
			}
		};

		CheckPermission.checkContactPermission(this, getString(R.string.permission_search_phone_contact), permissionlistener);
	}

	@Override
	protected void onStart() {
		// If the contacts permission is revoked while the screen is in the background after the
		// first grant, the screen closes when it returns.
		super.onStart();
		// 연락처 권한 확인
		if(isContactPermissionChecked && !CheckPermission.isSelectedPermission(this, Manifest.permission.READ_CONTACTS)){
			// 연락처 권한이 없으면 종료
			finish();
		}
	}

	/**
	 * Tapping the field shows the dim overlay and cancel button; the overlay, the cancel button
	 * and the back key all call setSearchCanel(true), which clears the text and hides them again.
	 */
	private void settingSearchUI() {
		View searchEditLayout = findViewById(R.id.layout_search_edit);
		View btnSearchClear = searchEditLayout.findViewById(R.id.btn_search_del);

		View btnSearchCancle = findViewById(R.id.btn_search_cancel);
		View dimView = findViewById(R.id.dim_view);
		dimView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSearchCanel(true);
			}
		});
		btnSearchClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((TextView) findViewById(R.id.edit_search)).setText(null);
			}
		});
		btnSearchCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSearchCanel(true);
			}
		});

		EditText et = (EditText) searchEditLayout.findViewById(R.id.edit_search);
		et.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the EditText still handle the touch itself, so it keeps
				// focus and cursor behaviour.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					View dimView = PhoneContactsActivity.this.findViewById(R.id.dim_view);
					View btnSearchCancel = PhoneContactsActivity.this.findViewById(R.id.btn_search_cancel);
					if (View.GONE == dimView.getVisibility()) {
						dimView.setVisibility(View.VISIBLE);
						btnSearchCancel.setVisibility(View.VISIBLE);
					}
				}
				return false;
			}
		});
		et.addTextChangedListener(new TextWatcher() {
			// The field is looked up once and cached on first use.
			EditText etSearch;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each text change re-queries the contacts provider with the new text and rebuilds
				// the list, so clearing the field, including through setText(null), reloads the
				// full list.
				View searchEditLayout = PhoneContactsActivity.this.findViewById(R.id.layout_search_edit);
				View btnSearchClear = searchEditLayout.findViewById(R.id.btn_search_del);
				if (etSearch == null)
					etSearch = (EditText) searchEditLayout.findViewById(R.id.edit_search);
				if (etSearch.getText().length() > 0) {
					btnSearchClear.setVisibility(View.VISIBLE);
				} else {
					btnSearchClear.setVisibility(View.INVISIBLE);
				}
				mListAdapter.clear();
				mListAdapter.addAllItems(getNameEmailDetails(s.toString()));
				mListAdapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		et.setHint(R.string.search);
		et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The search key re-runs the query, then hides the overlay and keyboard but keeps
				// the text (false), so the filtered list stays shown.
				if (EditorInfo.IME_ACTION_SEARCH == actionId) {
					EditText et = (EditText) v;
					mListAdapter.clear();
					mListAdapter.addAllItems(getNameEmailDetails(et.getText().toString()));
					mListAdapter.notifyDataSetChanged();
					setSearchCanel(false);
				}
				return false;
			}
		});
		et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus syncs the clear button with the current text: visible only when
				// the field is not empty.
				if (hasFocus) {
					View searchEditLayout = PhoneContactsActivity.this.findViewById(R.id.layout_search_edit);
					View btnSearchClear = searchEditLayout.findViewById(R.id.btn_search_del);
					EditText etSearch = (EditText) searchEditLayout.findViewById(R.id.edit_search);
					if (etSearch.getText().length() > 0) {
						btnSearchClear.setVisibility(View.VISIBLE);
					} else {
						btnSearchClear.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
	}

	/**
	 * 확인 클릭
	 *
	 * @param v
	 */
	public void goConfirm(View v) {

		// Result order: kept non-contact recipients first, then the selected contacts in HashMap
		// iteration order, each rebuilt as a NotePerson from its name and email.
		ArrayList<NotePerson> noteList = new ArrayList<>();
		if (mNotePersons != null) {
			noteList.addAll(mNotePersons);
		}
		for (ContactInfo info : hmSelectPersons.values()) {
			noteList.add(new NotePerson(info.getName(), info.getEmail()));
		}

		Intent intent = new Intent();
		intent.putParcelableArrayListExtra(EXTRA_SELECT_RECIPIENT_INFO, noteList);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Binds one contact row, with its checked state read from hmSelectPersons rather than stored
	 * in the row.
	 */
	class ContactListAdapter extends ListArrayAdapter<ContactInfo> {

		public ContactListAdapter(Context context, int resource) {
			super(context, resource);
		}

		@Override
		public void onDrawListView(int position, final ContactInfo item, View v) {

			// 이름,이메일
			final View memberLayout = v.findViewById(R.id.organize_member_layout);
			// 이름
			TextView tvName = (TextView) memberLayout.findViewById(R.id.organize_list_name);
			tvName.setText(item.getName());
			// 이메일
			TextView tvEmail = (TextView) memberLayout.findViewById(R.id.organize_list_part);
			tvEmail.setText(item.getEmail());

			// 선택
			final Common3StateCheckBox check = (Common3StateCheckBox) memberLayout.findViewById(R.id.organize_list_check);
			check.setVisibility(View.VISIBLE);
			// The old listener is removed before setChecked so that restoring a recycled row's
			// state does not fire it and change the selection of the item the view showed before.
			check.setOnCheckedChangeListener(null);
			if (hmSelectPersons.containsKey(item.getEmail())) {
				check.setChecked(true);
			} else {
				check.setChecked(false);
			}
			// The tag holds the row's current item, so the listener reads the contact bound at the
			// time of the event and not one captured from an earlier bind.
			check.setTag(item);
			check.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(Common3StateCheckBox checkbox, boolean isChecked) {
					Object o = checkbox.getTag();
					if (null == o)
						return;
					ContactInfo item = (ContactInfo) o;
					String name = item.getName();
					String email = item.getEmail();
					// Entries with no email are ignored, since the selection map is keyed by
					// address.
					if (null == email || email.length() == 0)
						return;
					if (isChecked) {
						hmSelectPersons.put(email, new ContactInfo(name, email));//선택된 메일
					} else {
						hmSelectPersons.remove(email);
					}
					// In single-select mode, clearing the last selection skips the list refresh.
					if (mSelectMode == SELECT_MODE_SINGLE_SELECT && hmSelectPersons.isEmpty()) {
						return;
					}
					// Redrawing rebinds every row from the map, so other rows that share the same
					// address show the new state too.
					notifyDataSetChanged();
				}
			});

			memberLayout.setTag(item);
			// A tap anywhere on the row flips the box, with the new state taken from the map
			// rather than from the box.
			memberLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Object obj = v.getTag();
					ContactInfo item = obj == null ? null : (ContactInfo) obj;
					String email = item == null ? null : item.getEmail();
					if (null == email || email.length() == 0)
						return;
					// v is the row layout itself, so this finds the same checkbox that was bound
					// above.
					Common3StateCheckBox check = (Common3StateCheckBox) v.findViewById(R.id.organize_list_check);
					if (hmSelectPersons.containsKey(email)) {
						check.setChecked(false);
					} else {
						check.setChecked(true);
					}
				}
			});

			View tvArrow = memberLayout.findViewById(R.id.organize_list_arrow);
			tvArrow.setVisibility(View.GONE);
		}
	}

	/**
	 * 임의로 이메일 주소와 이름으로만 구성되는 ContactInfo만 목록으로 생성하기 위함.
	 */
	public ArrayList<ContactInfo> getNameEmailDetails(String searchQuery) {
		// A non-empty query uses the email filter URI with the encoded text appended; null or ""
		// queries all email rows.
		ContentResolver cr = getContentResolver();
		Uri CONTENT_URI;
		if (null != searchQuery && searchQuery.length() != 0) {
			CONTENT_URI = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI, Uri.encode(searchQuery));
		} else {
			CONTENT_URI = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
		}
		String[] PROJECTION = new String[]{
				ContactsContract.CommonDataKinds.Email.DATA,
				ContactsContract.CommonDataKinds.Email._ID,
				ContactsContract.CommonDataKinds.Email.DISPLAY_NAME_PRIMARY,
				ContactsContract.Contacts.PHOTO_ID,
				ContactsContract.Data.CONTACT_ID
		};
		String sortOrder = getCustomLocalized();
		// The sort expression from getCustomLocalized groups names by their first character before
		// sorting by name.
		Cursor c_email = cr.query(CONTENT_URI, PROJECTION, null, null, sortOrder);

		// Keyed by address: a later row with the same email replaces the name but keeps the first
		// row's position; rows (Kim, a@x), (Lee, b@x), (Park, a@x) give [Park a@x, Lee b@x].
		LinkedHashMap<String, ContactInfo> hmUniqueEmails = new LinkedHashMap<>();//이메일 중복 제거용
		ArrayList<ContactInfo> listFullList = new ArrayList<>();

		if (c_email.moveToFirst()) {
			do {
				String id = c_email.getString(c_email.getColumnIndex(ContactsContract.CommonDataKinds.Email._ID));
				String name = c_email.getString(c_email.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME_PRIMARY));
				String email = c_email.getString(c_email.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));

				hmUniqueEmails.put(email, new ContactInfo(name, email));
			} while (c_email.moveToNext());
		}
		// The cursor is closed before returning, so only the plain ContactInfo list outlives the
		// query.
		c_email.close();
		listFullList.addAll(hmUniqueEmails.values());

		return listFullList;
	}

	/**
	 * Builds an ORDER BY clause: names whose first character falls in none of the ranges get key
	 * 1, the Hangul range gets 2, and Latin letters get 3. For example "123" comes before "홍길동",
	 * which comes before "alice".
	 */
	private String getCustomLocalized() {
		StringBuffer sbLocalized = new StringBuffer();
		sbLocalized.append("( CASE ");

		// 첫글자가 한글인 경우
		String nameColumn = ContactsContract.Contacts.DISPLAY_NAME_PRIMARY;
		// BETWEEN compares text, so this matches any name whose first character sorts between the
		// two bounds.
		sbLocalized.append("WHEN SUBSTR(")
				.append(nameColumn)
				.append(", 1 , 1) BETWEEN ")
				.append("'ㄱ'")
				.append(" AND ")
				.append("'힣'")
				.append(" THEN ")
				.append("2 ")
		;
		// 첫글자가 영어 대문자인 경우
		sbLocalized.append("WHEN SUBSTR(")
				.append(nameColumn)
				.append(", 1 , 1) BETWEEN ")
				.append("'A'")
				.append(" AND ")
				.append("'Z'")
				.append(" THEN ")
				.append("3 ")
		;
		// 첫글자가 영어 소문자 경우
		sbLocalized.append("WHEN SUBSTR(")
				.append(nameColumn)
				.append(", 1 , 1) BETWEEN ")
				.append("'a'")
				.append(" AND ")
				.append("'z'")
				.append(" THEN ")
				.append("3 ")
		;
		// Both Latin cases share key 3, so upper- and lower-case initials fall into one group and
		// are then ordered by the name.
		sbLocalized.append("ELSE ")
				.append("1 ")
				.append("END )")
		;

		// The secondary key orders names within each group.
		sbLocalized.append(" , ").append(nameColumn).append(" ASC ");

		return sbLocalized.toString();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open search overlay; only when it is hidden does it leave the
		// screen.
		final View dimView = findViewById(R.id.dim_view);
		if (dimView.getVisibility() == View.VISIBLE) {
			setSearchCanel(true);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 검색 바를 클리어 한다. (검색 실행에 따른 키 패드 숨기기)
	 *
	 * @param isClear
	 */
	private void setSearchCanel(boolean isClear) {
		// The overlay, the cancel button and the back key pass true; the search action passes
		// false so the filtered results stay on screen.
		View search_cancel = findViewById(R.id.btn_search_cancel);
		View dimView = findViewById(R.id.dim_view);
		// This hides the cancel button, the overlay and the keyboard. The search text is cleared
		// only when isClear is set.
		if (isClear) {
			((TextView) findViewById(R.id.edit_search)).setText(null);
		}
		search_cancel.setVisibility(View.GONE);
		dimView.setVisibility(View.GONE);
		KeyboardUtils.softKeyboardLuncher(getWindow(), false);
	}
}
