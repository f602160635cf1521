/*
 * Lets the user build a mail recipient list and hands the checked entries back to the caller. The
 * list starts from the "select_recipient_info" extra and grows through four pickers offered in an
 * option menu: typed address, organization chart, phone contacts and, when the session allows it,
 * the company address book. Two structures stay in step: the adapter's list holds every row shown,
 * and hmSelectPersons holds only the checked ones, keyed by MailSend.getMailMapKey. Row check
 * boxes add and remove map keys, and goConfirm returns only the map's values.
 */
package com.ixriren.android.bizsuite.mail;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.dialog.COptionMenu;
import com.ixriren.android.bizsuite.mail.data.MailSend;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.organize.OrganizationUtils;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.bizsuite.organize.data.PartInfo;
import com.ixriren.android.bizsuite.permission.CheckPermission;
import com.ixriren.android.bizsuite.permission.PermissionListener;
import com.ixriren.android.bizsuite.view.Common3StateCheckBox;
import com.ixriren.android.common.util.IntentBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Recipient picker screen; its result is a parcelable NotePerson list under the same extra key it
 * reads on start.
 */
public class SelectRecipientActivity extends CommonActivity {
	
    private static final String TAG = SelectRecipientActivity.class.getSimpleName();

	/**
	 * Request codes for onActivityResult: typed addresses are appended, while organization and
	 * address book results replace the whole selection.
	 */
	private static final int REQUEST_PERSON = 1;
	private static final int REQUEST_PERSON_FROM_ORG = 2;
	private static final int REQUEST_PERSON_FROM_PHONECONTACT = 3;
	
	private ListView mListView = null;
	
	private NoteSelectRecipientListAdapter mListAdapter = null;
	
	/**
	 * Checked recipients keyed by mail map key, so two entries with the same key keep only the
	 * later one here, while the adapter list can still show both rows.
	 */
	private HashMap<String, NotePerson> hmSelectPersons = new HashMap<String, NotePerson>();
	
	/**
	 * If sessionData is null the method returns before the layout, list and adapter are set up, so
	 * mListAdapter stays null and the screen has no content.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if( sessionData == null ) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}
		super.setGWContent(R.layout.activity_mail_select_recipient);
		super.setGWTitle(Integer.valueOf(R.string.org_select_check));
		super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_confirm);
		
		// 리스트 객체 생성
		mListAdapter = new NoteSelectRecipientListAdapter(this, new ArrayList<NotePerson>());
		
		mListView = (ListView)findViewById(R.id.list);
		mListView.setAdapter(mListAdapter);
		
		// A missing intent or extra leaves list null, which init treats as nothing to preload.
		ArrayList<NotePerson> list = null;
		Intent intent  = getIntent();		
		if( intent != null ) {
			if( intent.hasExtra("select_recipient_info") ) {
				list = intent.getParcelableArrayListExtra("select_recipient_info");
			}
		}
		
		// Every preloaded entry is also put in the map, so all incoming recipients start out
		// checked.
		init(list);
		
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	
	/**
	 * Only checked entries go back; unchecked rows still on screen are dropped, and the order
	 * follows HashMap iteration, not the sorted list.
	 */
	public void goConfirm(View view) {
		
		ArrayList<NotePerson> list = new ArrayList<NotePerson>();
		list.addAll(hmSelectPersons.values());

		Intent intent = new Intent();
		intent.putParcelableArrayListExtra("select_recipient_info", list);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * Builds the source menu each time it is opened; the company address book entry appears only
	 * when sessionData.isUseMailAdd() is true.
	 */
	public void onSelectAdd(View view) {
		COptionMenu coptMenu = new COptionMenu(SelectRecipientActivity.this);
		coptMenu.addMenu(getString(R.string.btn_email_address_input));				//  이메일 직접입력 
		coptMenu.addMenu(getString(R.string.org_main));									// 조직도에서 선택
		coptMenu.addMenu(getString(R.string.btn_contract));					// 주소록에서 선택 
		if( sessionData.isUseMailAdd() ) {
			coptMenu.addMenu(getString(R.string.btn_email_server_address));				// 회사이메일 주소록에서 선택 
		}
		coptMenu.setCOptionMenuListener(new View.OnClickListener() {				//Optionmenu 리스너 
			public void onClick(View v) {
				// When set, the current rows are sent to the picker and its result replaces the
				// selection under REQUEST_PERSON_FROM_ORG.
				boolean sendListFlag = false;
				Intent intent = null;
				switch( v.getId() ) {
				// Typed entry starts at once without the current list, and its result is appended.
				case 0:
					intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.MAIL_ADDR_INPUT");
					startActivityForResult(intent, REQUEST_PERSON);
					break;
				case 1:
					sendListFlag = true;
					intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.ORGANIZATION_SELECT_MAIL");
					break;
				case 2:        // 주소록에서 선택 
					
					// The contacts picker starts only after the contacts permission is granted,
					// and it gets the current rows the same way cases 1 and 3 do.
					PermissionListener permissionlistener = new PermissionListener() {
						@Override
						public void onPermissionGranted(List<String> grantedPermissions) {
							Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.PHONECONTACTS");
							if( mListAdapter != null ) {
								if( mListAdapter.getCount() > 0 ) {
									ArrayList<NotePerson> list = new ArrayList<NotePerson>();
									for(int i = 0; i < mListAdapter.getCount(); i++) {
										list.add(mListAdapter.getItem(i));
									}
									intent.putParcelableArrayListExtra("select_recipient_info", list);
								}
							}
							if( intent != null ) {
								// the contacts picker returns a recipient list, handled like the organization result
								startActivityForResult(intent, REQUEST_PERSON_FROM_ORG);
							}
						}

						@Override
						public void onPermissionDenied(List<String> deniedPermissions) {
							// Denial closes the whole screen without setResult, so the caller
							// receives RESULT_CANCELED and no list.
							finish();
						}
					};
					CheckPermission.checkContactPermission(SelectRecipientActivity.this, getString(R.string.permission_search_phone_contact), permissionlistener);
					break;
				case 3:
					// The same isUseMailAdd check as when the menu was built; if it fails,
					// sendListFlag stays false and nothing starts.
					if( !sessionData.isUseMailAdd() ) {
						break;
					}
					sendListFlag = true;
					intent = new Intent("com.ixriren.android.bizsuite.MAIL_ADDR_REMOTE");
					break;
				}
				// The list is attached only when there are rows; an empty selection starts the
				// picker with no extra.
				if( sendListFlag ) {
					if( mListAdapter != null ) {
						if( mListAdapter.getCount() > 0 ) {
							ArrayList<NotePerson> list = new ArrayList<NotePerson>();
							for(int i = 0; i < mListAdapter.getCount(); i++) {
								list.add(mListAdapter.getItem(i));
							}
							intent.putParcelableArrayListExtra("select_recipient_info", list);
						}
					}
					if( intent != null ) {
						startActivityForResult(intent, REQUEST_PERSON_FROM_ORG);
					}
				} 
			}
		});
		coptMenu.show();
	}
	
	
	/**
	 * Replaces both the adapter rows and the selection map with the given list, skipping null
	 * entries; a null or empty list leaves both untouched.
	 */
	void init(ArrayList<NotePerson> list) {
		
		if( list == null || list.isEmpty() ) {
			return;
		}
		
		hmSelectPersons.clear();
		mListAdapter.clear();
		
		for(NotePerson data : list) {
			if( data == null ) {
				continue;
			}
			hmSelectPersons.put(MailSend.getMailMapKey(data), data);
			mListAdapter.add(data);
		}
		
	}
	
	/**
	 * Results are told apart by request code only; each branch returns so that no later branch
	 * runs.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// 메일주소 직접입력
		if( requestCode == REQUEST_PERSON ) {
			if (resultCode == RESULT_OK) {
				if( data.hasExtra("select_recipient_info") ) {
					ArrayList<NotePerson> list = data.getParcelableArrayListExtra("select_recipient_info");
					// Appends without clearing, so previously selected recipients stay and new
					// ones are checked.
					for(NotePerson person : list) {
						if( person == null ) {
							continue;
						}
						hmSelectPersons.put(MailSend.getMailMapKey(person), person);
						mListAdapter.add(person);
						
					}
				}
			}
			return;
		}
		
		// 조직도에서 선택
		if( requestCode == REQUEST_PERSON_FROM_ORG ) {
			if (resultCode == RESULT_OK) {
				if( data.hasExtra("select_recipient_info") ) {
					ArrayList<NotePerson> list = data.getParcelableArrayListExtra("select_recipient_info");
					
					// The picker received the current list and returns the full intended set, so
					// both structures are cleared before it is loaded.
					hmSelectPersons.clear();
					mListAdapter.clear();
					
					for(NotePerson person : list) {
						if( person == null ) {
							continue;
						}
						hmSelectPersons.put(MailSend.getMailMapKey(person), person);
						mListAdapter.add(person);
						
					}
				}
			}
			return;
		}

		// 주소록에서 가져오기
		if( requestCode == REQUEST_PERSON_FROM_PHONECONTACT ) {
			if( resultCode == RESULT_OK ) {
				
				String name, email;
				// Reads the first row of the picked contact URI for DISPLAY_NAME and DATA1, and
				// adds a recipient only when the email is non-empty, e.g. a contact with no
				// address adds nothing.
				Uri contactUri = data.getData();
				if( contactUri == null ) {
					return;
				}
				
				Cursor cursor  = getContentResolver().query(contactUri, null, null, null, null);
				if( cursor.moveToFirst() ) {
					name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					email = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.Data.DATA1));
					
					if( email != null && email.length() > 0 ) {
						NotePerson recipient = new NotePerson(name, email);
						hmSelectPersons.put(MailSend.getMailMapKey(recipient), recipient);
						mListAdapter.add(recipient);
					}
				}

				if( cursor != null ) {
					// The cursor is closed whether or not a row was found.
					cursor.close();
				}
				return;
			}
			return;
		}
	}
	
	/**
	 * List adapter over a private copy of NotePerson rows kept sorted by makeTime; its check boxes
	 * write straight into the outer hmSelectPersons map.
	 */
	class NoteSelectRecipientListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Object mLock = new Object();
		private Context mContext;
		private List<NotePerson> mObjects;	//list 생성
		
		public NoteSelectRecipientListAdapter(Context context, List<NotePerson> resource) {
			mContext = context;
			mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The given list is copied, so later changes to the caller's list do not reach the
			// adapter.
			mObjects = new ArrayList<NotePerson>();
			mObjects.addAll(resource);
		}

		/**
		 * convertView is never reused: each call inflates a fresh row and picks its layout and
		 * binder by entry kind, and a null entry yields a null view.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {	//runtime 시 뷰를 생성
			View view = null;
			
			NotePerson obj = getItem(position);

			if( obj == null ) {
				return null;
			}
			
			if( obj.isPartInfo() ) {
				
				// Department and employee rows read current organization data by id, so the shown
				// name and path come from that data, not from the NotePerson fields.
				PartInfo partInfo = OrganizationUtils.getDepartmentInfo(mContext, obj.deptId);
				view = mInflater.inflate(R.layout.view_list_row_mail_organize_group2, null);
				settingPartInfoRow( view, partInfo, obj );
				
			} else if( obj.isEmployeeInfo() ) {
				
				EmployeeInfo ei = OrganizationUtils.getMember(mContext, obj.userId);
				view = mInflater.inflate(R.layout.view_list_row_organize_member, null);
				settingEmployeeInfoRow( view, ei, obj );
				
			} else if( obj.isContactInfo() ) {
				
				// Contact entries and entries of no known kind share one layout and are told apart
				// inside settingRecipientRow.
				view = mInflater.inflate(R.layout.view_list_row_note_select_recipient_list, null);
				settingRecipientRow( view, obj );
			} else {
				
				view = mInflater.inflate(R.layout.view_list_row_note_select_recipient_list, null);
				settingRecipientRow( view, obj );
				
			}
			
			return view;
		}
		
		
		
		/**
		 * Fills an employee row with name and path, hides the count and arrow, and binds the
		 * three-state check box to the selection map.
		 */
		private void settingEmployeeInfoRow(View view, EmployeeInfo ei, final NotePerson data) {
			
	    	View personView = view.findViewById(R.id.organize_member_layout);
	    	
	    	TextView name = (TextView)personView.findViewById(R.id.organize_list_name);
	    	name.setText(ei.getEname());
	    	
	    	TextView part = (TextView)personView.findViewById(R.id.organize_list_part);
	    	part.setText(ei.getPath_nm());
	    	
	    	TextView partCnt = (TextView)personView.findViewById(R.id.organize_list_part_cnt);
	    	partCnt.setVisibility(View.GONE);
	    	
	    	View arrow = personView.findViewById(R.id.organize_list_arrow);
	    	arrow.setVisibility(View.GONE);
	    	
	    	final Common3StateCheckBox check = (Common3StateCheckBox)personView.findViewById(R.id.organize_list_check);
	    	check.setVisibility(View.VISIBLE);
	    	check.setPadding(check.getPaddingLeft(), check.getPaddingTop(), 0, check.getPaddingBottom());
	    	// The listener is cleared before the initial state is set so that setting it does not
	    	// call the previous listener.
	    	check.setOnCheckedChangeListener(null);
	    	
	        if( hmSelectPersons.containsKey(MailSend.getMailMapKey(data)) ) {
	        	check.setChecked(true);
	        } else {
	        	check.setChecked(false);
	        }
	      
	        check.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener() {
				public void onCheckedChanged(Common3StateCheckBox buttonView, boolean isChecked) {
					String key = MailSend.getMailMapKey(data);
					if( isChecked ) {
			    		if( !hmSelectPersons.containsKey(key) ) {
			    			hmSelectPersons.put(key, data);
			    		}
			    	} else {
			    		if(hmSelectPersons.containsKey(key)) {
			    			hmSelectPersons.remove(key);
			    		}
			    	}
			    	// The list is refreshed after each change so rows rebuild from the map.
			    	notifyDataSetChanged();
				}
			});
	        
	        personView.setOnClickListener( new View.OnClickListener() {
				public void onClick(View v) {
					// Tapping anywhere on the row flips the box, which runs the listener above.
					check.setChecked(!check.isChecked());
				}
			});
	        
		}
		
		/**
		 * Fills a department row; the part line shows the path without the department's own name
		 * and is hidden when that leaves nothing.
		 */
		private void settingPartInfoRow(View view, PartInfo pi, final NotePerson data) {
			
	    	View partView = view.findViewById(R.id.organize_member_layout);
	    	
	    	TextView tv = (TextView)partView.findViewById(R.id.organize_list_name);
	    	tv.setText(pi.getPname());
	    	
	    	TextView part = (TextView)partView.findViewById(R.id.organize_list_part);
	    	
	    	String pathName = pi.getPathName();
	    	// The path is expected to end with the department name preceded by one separator
	    	// character, which the -1 drops. For example, "Sales/Team1" with name "Team1" gives
	    	// lastIndexOf 6, end 5, and the result "Sales". If the name starts the path, the end
	    	// index is held at 0 and the result is empty.
	    	String rs = pathName.substring(0, Math.max(0, pathName.lastIndexOf(pi.getPname()) - 1));
	    	if ((rs != null) && !(rs.equals(""))) {
	    		part.setText(rs);
	    		part.setVisibility(View.VISIBLE);
	    	} else {
	    		part.setVisibility(View.GONE);
	    	}
	    	
	    	TextView partCnt = (TextView)partView.findViewById(R.id.organize_list_part_cnt);
	    	partCnt.setVisibility(View.GONE);
	    	
	    	View arrow = partView.findViewById(R.id.organize_list_arrow);
	    	arrow.setVisibility(View.GONE);
	    	
	    	// Same map binding as the employee row, but on a plain CheckBox.
	    	final CheckBox check = (CheckBox)partView.findViewById(R.id.organize_list_check);
	    	check.setVisibility(View.VISIBLE);
	    	check.setOnCheckedChangeListener(null);
	    	
	    	if( hmSelectPersons.containsKey(MailSend.getMailMapKey(data)) ) {
	    		check.setChecked(true);
	    	} else {
	    		check.setChecked(false);
	    	}
	    	
	    	check.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					
					String key = MailSend.getMailMapKey(data);
					if( isChecked ) {
			    		if( !hmSelectPersons.containsKey(key) ) {
			    			hmSelectPersons.put(key, data);
			    		}
			    	} else {
			    		if( hmSelectPersons.containsKey(key)) {
			    			hmSelectPersons.remove(key);
			    		}
			    	}
			    	notifyDataSetChanged();
					
				}
			});
	    	
	        partView.setOnClickListener( new View.OnClickListener() {
				public void onClick(View v) {
					check.toggle();
				}
			});
	        
		}
		
		/**
		 * Generic row binder: the name and part line depend on the entry kind, with the email, or
		 * "NO DATA", as the name for entries of no known kind.
		 */
		public void settingRecipientRow(View view, final NotePerson data) {

			if( data == null ) {
				return;
			}
			
			View personView = view.findViewById(R.id.person_layout);
			// The inner layout is made non-clickable here, then gets its own click listener below
			// that toggles the box.
			personView.setClickable(false);
			
	        String name = null;
	        String part = null;
	        
	        if( data.isEmployeeInfo() ) {
	        	
				EmployeeInfo ei = OrganizationUtils.getMember(mContext, data.userId);
				name = ei.getEname();
				part = ei.getPath_nm();
				
			} else if( data.isPartInfo() ) {
				
				PartInfo pi = OrganizationUtils.getDepartmentInfo(mContext, data.deptId);
				name = pi.getPname();
				String pathName = pi.getPathName();
				// With a path like "Sales/Team1" and name "Team1", lastIndexOf gives 6 and the
				// result is "Sales".
				part = pathName.substring(0, pathName.lastIndexOf(pi.getPname()) - 1);
				
			} else if( data.isContactInfo() ) {
				
				name = data.name;
				part = data.email;
				
			} else {
				// An entry of no known kind has no part line, since part stays null and that view
				// is hidden.
				if( data.email != null && data.email.length() > 0 ) {
					name = data.email;
				} else {
					name = "NO DATA";
				}
			}
			
			//view 객체에 데이터 대입
	        TextView tv = (TextView)personView.findViewById(R.id.name);
	        tv.setText(name);
	        
	        tv = (TextView)personView.findViewById(R.id.part);
	        if ((part != null) && !(part.equals(""))) {
	        	tv.setText(part);
	        	tv.setVisibility(View.VISIBLE);
	        } else {
	        	tv.setVisibility(View.GONE);
	        }
	        
	        final CheckBox check = (CheckBox)personView.findViewById(R.id.list_check);
	        
	        // Here the listener is attached before the initial state, so if setting the state
	        // changes the box the listener runs, and its put or remove matches what the map
	        // already holds.
	        check.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					
					String key = MailSend.getMailMapKey(data);
					if( isChecked ) {
			    		if(!hmSelectPersons.containsKey(key)) {
			    			hmSelectPersons.put(key, data);
			    		}
			    	} else {
			    		if( hmSelectPersons.containsKey(key) ) {
			    			hmSelectPersons.remove(key);
			    		}
			    	}
			    	notifyDataSetChanged();
					
				}
			});
	        
	        if( hmSelectPersons.containsKey(MailSend.getMailMapKey(data)) ) {
	        	check.setChecked(true);
	        } else {
	        	check.setChecked(false);
	        }
	        
	        
	        personView.setOnClickListener( new View.OnClickListener() {
				public void onClick(View v) {
					check.toggle();
				}
			});
			
		}
		
		public int getCount() {
			
			// getCount and getItem read the list without taking mLock.
			return mObjects.size();
		}
		
		public NotePerson getItem(int position) {
			// Positions index the sorted list, so a row's position can change after any add.
			return mObjects.get(position);
		}
		
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Clears only the rows; callers clear hmSelectPersons themselves where both must be
		 * emptied.
		 */
		public void clear() {
			synchronized (mLock) {
				mObjects.clear();
			}	
			notifyDataSetChanged();
		}
		
		/**
		 * Null entries are ignored; otherwise the whole list is re-sorted after each insert, so
		 * rows always appear in makeTime order.
		 */
		public void add(NotePerson data) {
			if( data == null ) {
				return;
			}
			
			synchronized (mLock) {
				mObjects.add(data);
				Collections.sort(mObjects, comparator);
			}
			notifyDataSetChanged();
		}
		
		/**
		 * Orders by makeTime ascending, e.g. 100 before 200; equal times or a null side compare as
		 * 0, and Collections.sort is stable, so those keep their insertion order.
		 */
		private Comparator<NotePerson> comparator = new Comparator<NotePerson>() {
			public int compare(NotePerson object1, NotePerson object2) {
				if( object1 == null || object2 == null ) {
					return 0;
				}
				if( object1.makeTime > object2.makeTime ) {
					return 1;
				} else if( object1.makeTime == object2.makeTime ) {
					return 0;
				} else {
					return -1;
				}
				
			}
        };

	}
	
}
