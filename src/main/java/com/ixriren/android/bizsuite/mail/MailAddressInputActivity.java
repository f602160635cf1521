/*
 * Lets the user build a list of plain email recipients, either typed in or taken from the people
 * passed in under "select_recipient_info", and hands the combined list back to the caller.
 * onCreate reads the incoming people. initListView moves the email-only ones into the adapter and
 * keeps the rest in mNotePersons. The add button appends validated addresses. Each row wraps one
 * NotePerson in an AddressInfo whose edit flag switches the row's buttons between edit/delete and
 * ok/cancel, and goConfirm merges the held-back people with every row before finishing with
 * RESULT_OK.
 */
package com.ixriren.android.bizsuite.mail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.note.data.NotePerson;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MailAddressInputActivity extends CommonActivity {
	private static final String TAG = MailAddressInputActivity.class.getSimpleName();
	
	private ListView mListView = null;
	private AddressListAdapter mListAdapter = null;
	private ArrayList<NotePerson> mNotePersons = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without session data the activity returns before any layout is set, so none of the views
		// or the adapter exist.
		if(sessionData == null)
		{
            Log.e(TAG, "this.sessionData null~!!");
			return;
		}
		
		super.setGWContent(R.layout.activity_mail_address_input);
		super.setGWTitle(Integer.valueOf(R.string.btn_email_address_input));
		super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_confirm);
		
		Intent intent = getIntent();
		if(intent != null)
		{
			// goConfirm returns the result under this same key, so the caller sends and receives
			// the list by one name.
			if(intent.hasExtra("select_recipient_info"))
			{
				mNotePersons = intent.getParcelableArrayListExtra("select_recipient_info");
			}
		}
		
		initUpperView();
		initListView();
	}
	
	private void initUpperView()
	{
		final EditText etEmailInput = ((EditText)findViewById(R.id.edit_item));
		// Returning false leaves the editor action to the field's default handling.
		etEmailInput.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				return false;
			}
		});
	
		final View btnDel = findViewById(R.id.btn_edit_del);
		btnDel.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				etEmailInput.setText("");
			}
		});
		// Starts hidden because the field is empty; the watcher below shows it once text is typed
		// and hides it again when the text is emptied.
		btnDel.setVisibility(View.GONE);
		
		etEmailInput.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(s.length() > 0)
				{
					if(btnDel.getVisibility() != View.VISIBLE)
					{
						btnDel.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					if(btnDel.getVisibility() != View.GONE)
					{
						btnDel.setVisibility(View.GONE);
					}
				}
			}
		});
		
		findViewById(R.id.btn_item_add).setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				String email = etEmailInput.getText().toString();
				if(email != null) {
					email = email.trim(); // 앞뒤 공백 제거
				}
				// The trimmed text must pass isFormalAddress; on failure it stays in the field for
				// correction. A valid address is cleared from the field and appended as a new row,
				// without any check against addresses already listed.
				if(!isFormalAddress(email)) {
					showConfirmAlertDialog(R.string.error_wrong_email_address);
				} else {
					etEmailInput.setText(""); // 값 clear
					mListAdapter.add(new AddressInfo(email));
					mListAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	private void initListView()
	{
		mListView = (ListView)findViewById(R.id.list);
		
		mListAdapter = new AddressListAdapter(MailAddressInputActivity.this, R.layout.view_list_row_mail_address_input);
		mListView.setAdapter(mListAdapter);
		
		if(mNotePersons != null)
		{
			// Matches are collected first and removed after the loop, because removing from the
			// ArrayList during the for-each would throw ConcurrentModificationException;
			// afterwards mNotePersons holds only the people that are not email-only.
			ArrayList<NotePerson> tempPersons = new ArrayList<NotePerson>();
			for(NotePerson info : mNotePersons)
			{
				if(info == null) { continue; }
				if(info.isOnlyEmail())
				{
					tempPersons.add(info);
					mListAdapter.add(new AddressInfo(info));
				}
			}
			mNotePersons.removeAll(tempPersons);
		}
	}
	
	public void goConfirm(View view) {
		// Result order is the held-back people first, then each row in list order. A row with no
		// address passes its NotePerson through as is; a row with an address is sent as a new
		// NotePerson built from that address, which carries any in-place edit.
		ArrayList<NotePerson> noteList = new ArrayList<NotePerson>();
		if(mNotePersons != null) {
			noteList.addAll(mNotePersons);
		}
		for(int cnt = 0; cnt <mListAdapter.getCount(); cnt++) {
			AddressInfo info = mListAdapter.getItem(cnt);
			if(info.getAddress() == null && info.getNotePerson() != null) {
				noteList.add(info.getNotePerson());
			}
			else {
				noteList.add(new NotePerson(info.getAddress()));
			}
		}
		
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra("select_recipient_info", noteList);
		setResult(RESULT_OK,intent);
		
		finish();
	}
	
	private boolean isFormalAddress(String email) {
		String REGEX_EMAIL = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
		Pattern p = Pattern.compile(REGEX_EMAIL);
		Matcher m = p.matcher(email);
		return m.matches();
    }
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Wraps one recipient for a row; bEdit starts false, changeMode flips it, and getView reads it
	 * to pick the row's buttons and whether the field is enabled.
	 */
	private static class AddressInfo
	{
		private NotePerson mAddress = null;
		private boolean bEdit = false;
		
		public AddressInfo(NotePerson URI)
		{
			mAddress = URI;
			bEdit = false;
		}
		
		public AddressInfo(String URI)
		{
			mAddress = new NotePerson(URI);
			bEdit = false;
		}
		
		public boolean isEdit()
		{
			return bEdit;
		}
		
		public void changeMode()
		{
			bEdit = bEdit ? false : true;
		}
		
		/**
		 * Returns the wrapped person's email field, null for a person without one; getView then
		 * shows the name in a disabled field and goConfirm passes that person through.
		 */
		public String getAddress()
		{
			return mAddress.email;
		}
		
		public NotePerson getNotePerson()
		{
			return mAddress;
		}
		
		/**
		 * Writes only in edit mode, so the confirm handler must call this before changeMode turns
		 * editing off.
		 */
		public void setAddress(String address)
		{
			if(bEdit)
			{
				mAddress.email = address;
			}
		}
	}
	
	private class AddressListAdapter extends ArrayAdapter<AddressInfo>
	{
		private LayoutInflater mLayoutInflater = null;
		private int mResId = R.layout.view_list_row_mail_address_input;
		
		public AddressListAdapter(Context context, int resource) {
			super(context, resource);
			mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mResId = resource;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every view state below is set on each call, not just at
			// inflation.
			if(convertView == null) convertView = mLayoutInflater.inflate(mResId, null);
			
			final AddressInfo item = getItem(position);
			if(item != null)
			{
				final EditText etEditAddress = (EditText) convertView.findViewById(R.id.et_edit_address);
				final Button confirmButton = (Button) convertView.findViewById(R.id.btn_edit_confirm);
				final Button cancelButton = (Button) convertView.findViewById(R.id.btn_cancel);
				// Both buttons are hidden first so a recycled row that showed them for an address
				// does not keep them for a name-only row.
				confirmButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
				
				if(item.getAddress() == null)
				{
					etEditAddress.setText(item.getNotePerson().name);
					etEditAddress.setEnabled(false);
				}
				else
				{
					etEditAddress.setText(item.getAddress());
					etEditAddress.setEnabled(item.isEdit());
					
					/** 확인 or 수정 */
					confirmButton.setVisibility(View.VISIBLE);
					confirmButton.setText(item.isEdit() ? R.string.ok : R.string.edit);
					// In view mode a tap enters edit mode; in edit mode the trimmed text must pass
					// isFormalAddress or a dialog appears and the row stays editable.
					// notifyDataSetChanged redraws so the field state and labels follow the mode.
					confirmButton.setOnClickListener(new View.OnClickListener(){
						public void onClick(View v) {
							if(!item.isEdit())
							{
								item.changeMode();
							}
							else
							{
								 String address = etEditAddress.getText().toString().trim();
								 if(!isFormalAddress(address)) {
									 showConfirmAlertDialog(R.string.error_wrong_email_address);
									 return;
								 }
								 item.setAddress(address);
								 item.changeMode();
							}
							notifyDataSetChanged();
						}
					});
					
					/** 취소 or 삭제 */
					cancelButton.setVisibility(View.VISIBLE);
					cancelButton.setText(item.isEdit() ? R.string.cancel : R.string.btn_del);
					// Outside edit mode this deletes the row; in edit mode it only leaves editing,
					// and because setAddress is not called the redraw shows the stored address
					// again.
					cancelButton.setOnClickListener(new View.OnClickListener(){
						public void onClick(View v) {
							if(!item.isEdit())
							{
								remove(item);
							}
							else
							{
								item.changeMode();
							}
							notifyDataSetChanged();
						}
					});
				}
			}
			
			return convertView;
		}
	}
}
