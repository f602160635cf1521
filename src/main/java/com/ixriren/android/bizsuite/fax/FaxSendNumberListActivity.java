/*
 * Lets the user build the list of fax numbers to send to. Numbers can come from the launching
 * intent, be typed in directly, be picked from contacts or come from the server list. All of them
 * go into one list adapter, which drops duplicates by parsed number. The adapter and the activity
 * share a map from parsed number to entry that records which rows are checked; each newly added
 * entry starts checked. Leaving through goBack returns only the checked entries, under the same
 * extra key used for input.
 */
package com.ixriren.android.bizsuite.fax;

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
import com.ixriren.android.bizsuite.dialog.COptionMenu;
import com.ixriren.android.bizsuite.fax.data.FaxNumberAreaType;
import com.ixriren.android.bizsuite.fax.data.FaxSendInfo;
import com.ixriren.android.bizsuite.fax.data.FaxSendRecvInfo;
import com.ixriren.android.bizsuite.permission.CheckPermission;
import com.ixriren.android.bizsuite.permission.PermissionListener;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;
import com.ixriren.android.common.util.IntentBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FaxSendNumberListActivity extends CommonActivity {
	private static final String TAG = FaxSendNumberListActivity.class.getSimpleName();
	
	/**
	 * This key is used three ways: for the incoming list in the launching intent, for the list
	 * returned from goBack, and for the lists read back from the contact and server pickers.
	 */
	public static final String EXTRA_SEND_FAX_NUMBER_LIST = "fax_send_fax_number_list";

	/**
	 * Request codes passed to startActivityForResult, which onActivityResult uses to tell which
	 * picker answered.
	 */
	private static final int REQUEST_DIRCT_INPUT = 1;
	private static final int REQUEST_PHONE_CONTRACT = 2;
	private static final int REQUEST_SERVER_REV_FAX_NUMBER = 3;
	
	/* list */
	private SendFaxNumberListAdapter mListAdapter = null;
	
	/* selected numbers, keyed by parsed fax number */
	private HashMap<String, FaxSendRecvInfo> hmSelectedInfo = new HashMap<String, FaxSendRecvInfo>();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	// Without a session, setup stops after the base call, so the title, content and list
    	// adapter are never set up.
    	if(sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}
    	
   		super.setGWTitle(getString(R.string.fax_send_number_list));
   		
		super.setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_add);
		
		super.setGWContent(R.layout.view_list);
		
		// The incoming list is optional; a missing intent or extra leaves the list empty.
		ArrayList<FaxSendRecvInfo> sendNumberList = null;
		if(getIntent() != null) {
			sendNumberList = getIntent().getParcelableArrayListExtra(EXTRA_SEND_FAX_NUMBER_LIST);
		}
		
		// The adapter starts empty so each incoming entry goes through addInfo, which drops
		// duplicates and marks the entry selected.
		this.mListAdapter = new SendFaxNumberListAdapter(this, R.layout.view_list_row_fax_send_number, new ArrayList<>());
		ListView mListView = (ListView) this.findViewById(R.id.list);
		mListView.setAdapter(mListAdapter);
		
		if(sendNumberList != null && !sendNumberList.isEmpty()) {
			for(FaxSendRecvInfo faxInfo : sendNumberList) {
				if(faxInfo == null || faxInfo.getRecvNum() == null) {
					continue;
				}
				
				// Entries whose parsed key is empty are skipped, along with null entries and
				// entries with no receiving number.
				String key = getKey(faxInfo);
				if(key.length() == 0) {
					continue;
				}
				
				mListAdapter.addInfo(faxInfo);
			}

			mListAdapter.notifyDataSetChanged();
		}
    }
	
    @Override
    public void goBack(View v) {
    	// Only checked entries go back, not every row. Because they come from a HashMap, their
    	// order need not match the order on screen.
    	ArrayList<FaxSendRecvInfo> sendNumAraList = new ArrayList<FaxSendRecvInfo>();
    	
		if(hmSelectedInfo != null && !hmSelectedInfo.isEmpty()) {
			for(FaxSendRecvInfo faxInfo : hmSelectedInfo.values()) {
				if(faxInfo == null) {
					continue;
				}
				
				sendNumAraList.add(faxInfo);
			}
		}
		
    	Intent listIntent = new Intent();
		listIntent.putExtra(EXTRA_SEND_FAX_NUMBER_LIST, sendNumAraList);
    	
    	// The result is RESULT_OK even when the list is empty, so unchecking every row hands the
    	// caller an explicit empty selection.
    	setResult(RESULT_OK, listIntent);
    	finish();
    }

	/**
	 * Builds the key used both for duplicate checks and for the selection map by parsing the
	 * receiving number with its area type. Null input gives null, and two entries written
	 * differently but parsing to the same number count as one.
	 */
	private String getKey(FaxSendRecvInfo faxSendInfo) {
		if(faxSendInfo == null) {
			return null;
		}
		
		return FaxSendInfo.getParsingFaxPhoneNumber(faxSendInfo.geFaxNumberAreaType(), faxSendInfo.getRecvNum());
	}
	
	/**
	 * The title bar's add button opens the same source menu as tapping the receiving number.
	 */
	public void goAdd(View v) {
		onClickRecvNum(v);
	}
	
	public void onClickRecvNum(View v) {	
		COptionMenu optionMenu = new COptionMenu(this);
		optionMenu.addMenu(getString(R.string.btn_input));
		optionMenu.addMenu(getString(R.string.btn_contract));
		optionMenu.addMenu(getString(R.string.btn_server_rev_fax_number));

		optionMenu.setCOptionMenuListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int menuId = v.getId();

				// Each case starts its picker for a result with its own request code; the answer
				// is handled in onActivityResult.
				switch(menuId) {
				case 0:
				{
					Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.FAX_DIRECT_INPUT_WRITE");
					intent.putExtra("extra_subject", getString(R.string.btn_input));
					startActivityForResult(intent, REQUEST_DIRCT_INPUT);
				}
					break;
				case 1:
				{
					// The contact list opens only after the contact permission is granted; a
					// denial does nothing.
					PermissionListener permissionListener = new PermissionListener() {
						@Override
						public void onPermissionGranted(List<String> permissions) {
							Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.FAX_CONTACT_LIST");
							startActivityForResult(intent, REQUEST_PHONE_CONTRACT);
						}
						
						@Override
						public void onPermissionDenied(List<String> permissions) {
						}
					};
					CheckPermission.checkContactPermission(FaxSendNumberListActivity.this, getString(R.string.permission_search_phone_contact), permissionListener);
				}
					break;
				case 2:
				{
					Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.FAX_NUMBER_REMOTE_LIST");
					startActivityForResult(intent, REQUEST_SERVER_REV_FAX_NUMBER);
				}
					break;
				}
			}
		});
		
		optionMenu.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed picker adds nothing.
		if(resultCode != RESULT_OK) {
			return;
		}
		
		if(requestCode == REQUEST_DIRCT_INPUT) {
			
			// Both extras are required. Presence is checked first, so the INLAND default passed to
			// getIntExtra is only a fallback.
			if(!data.hasExtra("extra_input_number_area_type")) {
				Log.e(TAG, "FaxDirectInputWriteActivity.EXTRA_INPUT_NUMBER_TYPE not exsit~!");
				return;
			}

			if(!data.hasExtra("extra_input_number")) {
				Log.e(TAG, "FaxDirectInputWriteActivity.EXTRA_INPUT_NUMBER not exsit~!");
				return;
			}

			FaxNumberAreaType faxNumberAreaType = FaxNumberAreaType.intToFaxNumberAreaType(data.getIntExtra("extra_input_number_area_type", FaxNumberAreaType.INLAND.getValue()));
			// An int that maps to no known area type aborts the add.
			if(faxNumberAreaType == null) {
				Log.e(TAG, "faxNumberAreaType is null~!!");
				return;
			}
			
			String faxNumber = data.getStringExtra("extra_input_number");
			if(faxNumber == null || faxNumber.length() == 0) {
				return;
			}
			
			// Typed numbers get an empty second constructor argument. addInfo still drops the
			// number if its parsed form matches an existing row.
			mListAdapter.addInfo(new FaxSendRecvInfo(faxNumberAreaType, "", faxNumber));
		}
		else if(requestCode == REQUEST_PHONE_CONTRACT || requestCode == REQUEST_SERVER_REV_FAX_NUMBER) {
			// Both pickers return a list under this screen's extra key. Each entry goes through
			// addInfo, which skips null and duplicate entries and checks each new one.
			if(data.hasExtra(EXTRA_SEND_FAX_NUMBER_LIST)) {
				ArrayList<FaxSendRecvInfo> faxInfoList = data.getParcelableArrayListExtra(EXTRA_SEND_FAX_NUMBER_LIST);
				if(faxInfoList == null || faxInfoList.isEmpty()) {
					return;
				}
				
				for(FaxSendRecvInfo faxInfo : faxInfoList) {
					mListAdapter.addInfo(faxInfo);
				}
			}
		}
	}
	
	/**
	 * Rows hold every entry added so far, while the checked state lives only in hmSelectedInfo, so
	 * it survives view recycling.
	 */
	class SendFaxNumberListAdapter extends ListArrayAdapter<FaxSendRecvInfo> {

		public SendFaxNumberListAdapter(Context context,
				int textViewResourceId, List<FaxSendRecvInfo> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public void onDrawListView(int position, FaxSendRecvInfo item,
				View convertView) {
			View touchView = convertView.findViewById(R.id.view_touch_layout);
			
			TextView tvLabel = (TextView) touchView.findViewById(R.id.tv_fax_label);
			// Labels are numbered from one, so position 0 shows the label followed by 1.
			tvLabel.setText(getString(R.string.fax_recv_num) + (position + 1));
			
			TextView tvFaxNumber = (TextView) touchView.findViewById(R.id.tv_fax_number);
			tvFaxNumber.setText(item.getDisplayRecvNum());

			String key =  null;
			if(item != null)
				key = getKey(item);
			
			final CheckBox check = (CheckBox) touchView.findViewById(R.id.list_check);
			// The tag is set before the state is restored below. A change callback fired by that
			// restore, or by a later tap, then acts on this row's current entry, not on the entry
			// a recycled view showed before.
			check.setTag(item);
			check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	            @Override
	            public void onCheckedChanged(CompoundButton button, boolean checked) {
	            	FaxSendRecvInfo selInfo = (FaxSendRecvInfo) button.getTag();
	            	String selKey = getKey(selInfo);
	            	if(selKey == null) {
	            		return;
	            	}

	            	if(checked) {
	            		if(!hmSelectedInfo.containsKey(selKey)) {
	            			hmSelectedInfo.put(selKey, selInfo);
	            		}
	            	} else {
	            		if(hmSelectedInfo.containsKey(selKey)) {
	            			hmSelectedInfo.remove(selKey);
	            		}
	            	}
	            	
	            	// Redraws the rows so every checkbox reflects the map.
	            	notifyDataSetChanged();
	            }
	        });
			
        	// Restores the box from the map, since a recycled view may carry another entry's
        	// state.
        	if(hmSelectedInfo.containsKey(key)) {
        		check.setChecked(true);
        	} else {
        		check.setChecked(false);
        	}
			
			touchView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping anywhere in the row toggles the box, which runs the listener above
					// and so updates the map.
					check.setChecked(!check.isChecked());
				}
			});
		}
		
		/**
		 * Appends the entry and marks it selected unless a listed entry has the same parsed key,
		 * and returns true only when it was added. A duplicate leaves the existing row and its
		 * checked state unchanged.
		 */
		public boolean addInfo(FaxSendRecvInfo recvFaxInfo) {
			if(recvFaxInfo == null) {
				return false;
			}
			
			boolean isAdd = false;
			
			if(!isSameExsit(recvFaxInfo)) {
				add(recvFaxInfo);
				
				String key = getKey(recvFaxInfo);
				hmSelectedInfo.put(key, recvFaxInfo);
				isAdd = true;
			}
			
			return isAdd;
		}

		/**
		 * A linear scan comparing each listed entry's parsed key with the new one; listed entries
		 * whose key is null never match.
		 */
		private boolean isSameExsit(FaxSendRecvInfo recvFaxInfo) {
			if(recvFaxInfo == null) {
				return false;
			}
			
			if(isEmpty()) {
				return false;
			}
			
			String key = getKey(recvFaxInfo);
			
			for(int setpInx = 0; setpInx < this.getCount(); setpInx++) {
				String collectKey = getKey(getItem(setpInx));
				
				if(collectKey == null) {
					continue;
				}
				
				if(collectKey.equals(key)) {
					return true;
				}
			}
			
			return false;
		}
	}
}
