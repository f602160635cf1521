/*
 * Shows device contacts that have a work or home fax number, and passes the chosen contact's data
 * back to whoever opened this screen. onCreate builds the empty list and asks for contact
 * permission. A grant runs searchMember, which queries the contacts provider and fills the
 * adapter; a denial closes the screen. Tapping a row opens a detail screen for result, and a
 * RESULT_OK from it is forwarded by onActivityResult as this screen's own result. onStart closes
 * the screen if permission was granted earlier but has since been revoked.
 */
package com.ixriren.android.bizsuite.fax;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.fax.data.FaxContacts;
import com.ixriren.android.bizsuite.permission.CheckPermission;
import com.ixriren.android.bizsuite.permission.PermissionListener;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;
import com.ixriren.android.common.util.IntentBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 팩스 연락처관련 Activity
 */
public class FaxContactsActivity extends CommonActivity {

	/** 상세화면 호출 처리 상수 */
	private static final int REQUEST_INFO = 1;
	
	/** TAG */
	private static final String TAG = FaxContactsActivity.class.getSimpleName();
	
	/** 연락처용 시스템 ListAdapter */
	private ContactListAdapter mListAdapter = null;
	
	/** 연락처 권한(READ_CONTACTS) 허용 여부 */
	private boolean isContactPermissionChecked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setGWTitle(R.string.btn_contract);
		super.setGWContent(R.layout.view_list);
		super.setGWTitleButton(R.id.btn_title_left_cancle, 0);

		// Returning here leaves mListAdapter null and never asks for permission, so the screen
		// stays empty.
		if (sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}

		// The adapter starts empty; searchMember appends to it one row at a time.
		mListAdapter = new ContactListAdapter(FaxContactsActivity.this, R.layout.view_list_row_fax_contact, new ArrayList<>());

		ListView oLV = (ListView) findViewById(R.id.list);
		oLV.setAdapter(mListAdapter);

		// 연락처 접근 권한 체크
		PermissionListener permissionlistener = new PermissionListener() {
			@Override
			public void onPermissionGranted(List<String> requestedPermissions) {
				// The flag is set only after a grant, so onStart does not close the screen while
				// the first permission request is still pending.
				isContactPermissionChecked = true;
				searchMember("");
			}

			@Override
			public void onPermissionDenied(List<String> requestedPermissions) {
				finish();
			}
		};
		// The listener above decides the outcome: either the list is loaded or the screen closes.
		CheckPermission.checkContactPermission(this, getString(R.string.permission_search_phone_contact), permissionlistener);
	}

	@Override
	protected void onStart() {
		// The check runs on every start, so revoking contact access in system settings while this
		// screen is in the background closes it on return.
		super.onStart();
		// 연락처 권한이 거부되었으면 액티비티 종료
		if (isContactPermissionChecked && !CheckPermission.isSelectedPermission(this, Manifest.permission.READ_CONTACTS))
			finish();
	}

	/**
	 * Contact rows are grouped by RAW_CONTACT_ID, so each contact becomes one list item holding
	 * all its fax numbers. For example, raw contact 7 with a work fax and a home fax returns two
	 * rows. The first creates the item and adds the work number; the second finds key 7 and adds
	 * the home number to the same item.
	 */
	private void searchMember(String groupName)  {

		Cursor cursor = null;

		// 전화번호 항목 중 data2가 4(회사 팩스) 또는 5(집 팩스)인 연락처를 조회한다.
		String[] projection = new String[] {
				ContactsContract.Data.RAW_CONTACT_ID,
				ContactsContract.Data.DATA2,
				ContactsContract.Data.DISPLAY_NAME,
				ContactsContract.Data.DATA1 };

		// For phone rows DATA2 holds the number type, and the provider uses 4 for work fax and 5
		// for home fax. The MIMETYPE filter keeps other kinds of data rows out of the match.
		String selection = ContactsContract.Data.DATA2 + " in ('4', '5') AND " + ContactsContract.Data.MIMETYPE + " = ?";

		String[] selectionArgs = new String[] { ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE };

		// List order follows the first time each contact appears, so higher raw contact ids come
		// first.
		String sortOrder = ContactsContract.Data.RAW_CONTACT_ID + " DESC";

		cursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, selection, selectionArgs, sortOrder);

		try {
			if (cursor.moveToFirst()) {
				String raw_contact_id = "";
				String company_name = "";
				String display_name = "";
				String phone_number = "";

				FaxContacts faxContacts = null;
				HashMap<String, FaxContacts> hmFaxContact = new HashMap<String, FaxContacts>();

				do {
					raw_contact_id = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
					display_name = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
					phone_number = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA1));

					if (hmFaxContact.containsKey(raw_contact_id) == true)
						faxContacts = hmFaxContact.get(raw_contact_id);
					else {
						faxContacts = new FaxContacts(raw_contact_id, display_name);
						hmFaxContact.put(raw_contact_id, faxContacts);
						// The item goes into the adapter the first time it is seen, so numbers
						// found later change the object that is already in the list.
						mListAdapter.add(faxContacts);
					}

					String data2 = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data.DATA2));

					// 4번은 회사 팩스번호를 의미하므로 4가 아닐경우 집 팩스번호로 간주한다.
					if (data2.equals("4") == true)
						faxContacts.addFaxCompanyNumber(phone_number);
					else
						faxContacts.addFaxHomeNumber(phone_number);

					// The company lookup runs once for each fax row, so a contact with two fax
					// numbers is queried twice and both times sets the same values.
					Cursor orgCursor = null;

					try {

						String ORDER_COLUMNS[] = new String[] {
								ContactsContract.Data.RAW_CONTACT_ID,
								ContactsContract.Data.DATA2,
								ContactsContract.Data.DATA1,
								ContactsContract.Data.DATA1,
								ContactsContract.Data.DATA4 };

						// 회사명, 직책 조회
						orgCursor = getContentResolver().query(
									ContactsContract.Data.CONTENT_URI,
									ORDER_COLUMNS,
									ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + "=\'"
											+ ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE + "\'",
									new String[] { raw_contact_id },
									ContactsContract.Data.RAW_CONTACT_ID + " DESC");

						// Only the first Organization row is used; for that kind of row DATA1 is
						// the company and DATA4 is the title. With no row, the company and
						// position are left unset.
						if (orgCursor.moveToFirst()) {
							company_name = orgCursor.getString(orgCursor.getColumnIndexOrThrow(ContactsContract.Data.DATA1));
							faxContacts.setFaxJobPosition(orgCursor.getString(orgCursor.getColumnIndexOrThrow(ContactsContract.Data.DATA4)));
							faxContacts.setFaxCompany(company_name);
						}

					} catch (Exception e) {
						// A failed company lookup only skips company data for this row, and the
						// outer loop goes on to the next row.
						e.printStackTrace();

					} finally {

						if (orgCursor != null) orgCursor.close();

					}
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {

			if (cursor != null) cursor.close();

		}
	}
	
	/**
	 * 선택된 팩스정보 전달
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code, or a cancelled detail screen, leaves this list open.
		if(requestCode == REQUEST_INFO) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}
	
	/**
	 * 연락처용 시스템 ListAdapter
	 */
	class ContactListAdapter extends ListArrayAdapter<FaxContacts> {

		public ContactListAdapter (Context context, int nRowResID, List<FaxContacts> resultInfolist) {
			super(context, nRowResID, resultInfolist);
		}

		/**
		 * The company line is hidden when it is empty, so contacts without one show only the name.
		 */
		@Override
		public void onDrawListView(int nPostion, FaxContacts faxContacts, View rowView) {

			//---------------------------------------------------------------------------------------------------------
			// 연락처 표시
			//---------------------------------------------------------------------------------------------------------
			View layoutContact = rowView.findViewById(R.id.layout_contact_fax);

			// name
			String display_name = faxContacts.getDisplayName();

			// group
			String company_name = faxContacts.getFaxCompany();

			TextView oNameTV = (TextView)layoutContact.findViewById(R.id.contact_name);
			TextView oGroupTV = (TextView)layoutContact.findViewById(R.id.contact_group_name);

			// set contact_name
			oNameTV.setText(display_name);

			// set contact_group
			if (company_name == null || company_name.length() == 0) {
				// group 미설정
				oGroupTV.setText(null);
				oGroupTV.setVisibility(View.GONE);
			} else {
				// group 설정
				oGroupTV.setText(company_name);
				oGroupTV.setVisibility(View.VISIBLE);
			}

			// The click handler reads the item from the tag rather than from the bound parameter,
			// so it always acts on the item most recently bound to this row view.
			layoutContact.setTag(faxContacts);
			layoutContact.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					FaxContacts oFaxContacts = (FaxContacts) view.getTag();

					Intent faxContactView = IntentBuilder.gotoAction(
							true, "com.ixriren.android.bizsuite.FAX_CONTACT_VIEW");

					// putExtra accepts this object, so FaxContacts has to be Serializable or
					// Parcelable.
					faxContactView.putExtra("fax_contact_data", oFaxContacts);

					// The result comes back to onActivityResult under REQUEST_INFO.
					startActivityForResult(faxContactView, REQUEST_INFO);
				}
			});
		}
	}
}
