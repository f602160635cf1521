/*
 * Shows one fax contact handed over in an Intent extra and lets the user pick one of its fax
 * numbers, returning it to the caller as the activity result. onCreate reads the contact,
 * finishing if it is absent, and binds its numbers to the list; it then asks for the contacts
 * permission, finishing on denial. On grant it loads the photo, name and company through
 * initDatas. onStart finishes if that permission was withdrawn after being granted, and tapping a
 * row sends back a one-element FaxSendRecvInfo list.
 */
package com.ixriren.android.bizsuite.fax;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.fax.data.FaxContacts;
import com.ixriren.android.bizsuite.fax.data.FaxNumber;
import com.ixriren.android.bizsuite.fax.data.FaxNumberAreaType;
import com.ixriren.android.bizsuite.fax.data.FaxNumberType;
import com.ixriren.android.bizsuite.fax.data.FaxSendRecvInfo;
import com.ixriren.android.bizsuite.permission.CheckPermission;
import com.ixriren.android.bizsuite.permission.PermissionListener;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FaxContactViewActivity extends CommonActivity {
	private static final String TAG = FaxContactViewActivity.class.getSimpleName();
	/**
	 * Key for the Parcelable FaxContacts the caller must supply; without it the activity finishes
	 * at once.
	 */
	public static final String EXTRA_FAX_CONTACT_DATA = "fax_contact_data";
	
	private FaxContacts mFaxContact = null;

	private ContactFaxNumberListAdapter mListAdapter = null;
	
	/**
	 * Set only after a grant, so onStart's revocation check is skipped before the first permission
	 * answer.
	 */
	private boolean isContactPermissionChecked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setGWContent(R.layout.activity_fax_contact_view);
		super.setGWTitleButton(R.id.btn_title_left_cancle, 0);

		// Returns without finishing, leaving the layout shown with no data.
		if (sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}
		
		Intent intent = getIntent();
		if (intent.hasExtra(EXTRA_FAX_CONTACT_DATA)) {
			mFaxContact = intent.getParcelableExtra(EXTRA_FAX_CONTACT_DATA);
			super.setGWTitle(mFaxContact.getDisplayName());
		}
		
		if (mFaxContact == null) {
			finish();
			return;
		}else {
			// The number list is bound before the permission request, so numbers appear even while
			// the request is pending.
			mListAdapter = new ContactFaxNumberListAdapter(this, R.layout.view_list_row_fax_contact_view, mFaxContact.getFaxNumber());
			ListView listView = (ListView) findViewById(R.id.list);
			listView.setAdapter(mListAdapter);
		}
		
		PermissionListener permissionListener = new PermissionListener() {
			
			@Override
			public void onPermissionGranted(List<String> deniedPermissions) {
				isContactPermissionChecked = true;
				initDatas();
			}
			
			@Override
			public void onPermissionDenied(List<String> deniedPermissions) {
				finish();
			}
		};
		CheckPermission.checkContactPermission(this
				, getString(R.string.permission_search_phone_contact)
				, permissionListener);
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		// Covers the user turning the contacts permission off in settings while this screen was in
		// the background.
		if( isContactPermissionChecked && !CheckPermission.isSelectedPermission( this, Manifest.permission.READ_CONTACTS )){
			finish();
		}
	}
	
	private void initDatas() {
		if (mFaxContact == null )
			return;

		if (mFaxContact.getContactsID() != null) {
			// Long.parseLong throws NumberFormatException if the stored contact id is not a
			// decimal number.
			Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(mFaxContact.getContactsID()));
			// Returns null when the contact has no photo, in which case the layout's own image is
			// kept.
			InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), uri); 
			if(inputStream != null) {
				Bitmap bm = BitmapFactory.decodeStream(inputStream);
				ImageView photoView = (ImageView) findViewById(R.id.contact_photo);
				photoView.setImageBitmap(bm);
			}
		}
		
		TextView tv = (TextView) findViewById(R.id.contact_name);
		
		// The job position is appended after a space only when non-empty: name "A" with position
		// "B" shows "A B".
		if(mFaxContact.getFaxJobPosition() == null || mFaxContact.getFaxJobPosition().length() == 0)
			tv.setText(mFaxContact.getDisplayName());
		else
			tv.setText(mFaxContact.getDisplayName() + " " + mFaxContact.getFaxJobPosition());
		
		tv = (TextView) findViewById(R.id.contact_company);
		tv.setText(mFaxContact.getFaxCompany());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	class ContactFaxNumberListAdapter extends ListArrayAdapter<FaxNumber> {
		public ContactFaxNumberListAdapter(Context context, int resId, List<FaxNumber> arrList) {
			super(context, resId, arrList);
		}

		@Override
		public void onDrawListView(int position, FaxNumber object, View view) {
			View layoutFaxNumber = view.findViewById(R.id.layout_fax_number);
			FaxNumberType faxNumberType = object.getType();
			String faxNumber = object.getFaxNumber();

			TextView labelView = (TextView) layoutFaxNumber.findViewById(R.id.fax_label);
			TextView numberView = (TextView) layoutFaxNumber.findViewById(R.id.fax_number);
			
			// Only HOME and COMPANY set a label; any other type leaves the label text as it
			// already is.
			if (FaxNumberType.HOME == faxNumberType)
				labelView.setText(R.string.fax_num_home);
			else if (FaxNumberType.COMPANY == faxNumberType)
				labelView.setText(R.string.fax_num_comp);
			
			numberView.setText(faxNumber);
			
			// The row's FaxNumber travels on the view's tag so the click handler can recover which
			// number was tapped.
			layoutFaxNumber.setTag(object);
			layoutFaxNumber.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FaxNumber faxNumber = (FaxNumber) v.getTag();
					if (faxNumber == null) {
						return;
					}
					
					if (mFaxContact == null) {
						finish();
						return;
					}
					String displayName = mFaxContact.getDisplayName();
					String number = faxNumber.getFaxNumber();
					// A missing or empty number finishes without setResult, so the caller gets the
					// default RESULT_CANCELED.
					if (number == null
							|| number.length() == 0) {
						finish();
						return;
					}
					
					ArrayList<FaxSendRecvInfo> faxNumberList = new ArrayList<FaxSendRecvInfo>();
					// The picked number is always marked INLAND and paired with the contact's
					// display name.
					faxNumberList.add(new FaxSendRecvInfo(FaxNumberAreaType.INLAND, displayName, number));
					// result 
					Intent intent = new Intent();
					// The caller reads the selection from this extra key as a list, even though it
					// holds one entry.
					intent.putExtra("fax_send_fax_number_list", faxNumberList);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		}
	}
}
