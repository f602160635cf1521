/*
 * Shows a list of already chosen recipients, each resolved to a company, department or employee
 * object, and lets the user check or uncheck them. The list and hmSelectPersons are kept in step
 * with the shared selection held by OrganizationMainActivity. onCreate reads the incoming list and
 * modes from the intent, and init sorts that list, resolves each entry through OrganizationUtils,
 * drops duplicate keys and fills the inner adapter. Row checkboxes, row taps, select-all and
 * clear-all all go through OrganizationMainActivity.checkSelectData and update the local map, then
 * redraw the list. A REQUEST_PERSON result is handed back unchanged as this activity's own result,
 * and the activity then finishes.
 */
package com.ixriren.android.bizsuite.organize;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonTabActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.organize.adapter.OnOrganizeCheckListener;
import com.ixriren.android.bizsuite.organize.data.CompInfo;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.bizsuite.organize.data.PartInfo;
import com.ixriren.android.bizsuite.view.Common3StateCheckBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own OnOrganizeCheckListener for the tab host, but answers onOrganizeCheckPersons
 * through the adapter, which reads the shared selection rather than the local map.
 */
public class SelectRecipientActivity extends CommonTabActivity implements OnOrganizeCheckListener {

	private static final String		TAG = SelectRecipientActivity.class.getSimpleName();

	private static final int		REQUEST_PERSON = 1;
	
	private ListView				mListView = null;

	private NoteSelectRecipientListAdapter		mListAdapter = null;
	
	/**
	 * When 0, rows leave the checkbox as inflated and attach no check or row-tap listeners. Any
	 * other value is passed straight into checkSelectData.
	 */
	private int						mSelectType = 0;
	private int						mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI;

	private boolean					mFromOrg = false;
	
	/**
	 * Maps getSelectPersonMapKey keys to the org objects currently checked. A row shows as checked
	 * exactly when its key is present here, because every row bind reads this map.
	 */
	private HashMap<String, Object> hmSelectPersons = new HashMap<String, Object>();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Returning here skips setContentView and adapter creation, so the screen stays empty and
		// mListAdapter stays null. onClearAll and onSelectAll test for that null.
		if (this.sessionData == null) {
			Log.e(TAG,String.format("this.sessionData null~!!"));
			return;
		}
		
		setContentView(R.layout.activity_organize_select_recipient);
		
		// Starts empty; init fills it once the intent extras are read.
		mListAdapter = new NoteSelectRecipientListAdapter(this,new ArrayList<Object>());
		mListView = (ListView) findViewById(R.id.list);
		mListView.setAdapter(mListAdapter);
	
		ArrayList<NotePerson> selectRecipientInfo = null;
		
		// 넘어온 파라미터 처리
		Intent intent = this.getIntent();
		if (intent != null) {
			if (intent.hasExtra("select_recipient_info")) {
				selectRecipientInfo = intent.getParcelableArrayListExtra("select_recipient_info");
			}
			mSelectType		= intent.getIntExtra("select_type", 0);
			mSelectMode		= intent.getIntExtra("select_mode", OrganizationMainActivity.SELECT_MODE_MULTI);
			
			mFromOrg		= intent.getBooleanExtra("from_org", false);
		}
		
		// Runs even without the extra; a null list just leaves the map and adapter empty.
		init(selectRecipientInfo);
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}


	/**
	 * Only rows whose key is still in the map are removed and reported to checkSelectData with
	 * false, so already unchecked rows cause no extra shared update. A single notify at the end
	 * redraws every row against the emptied map.
	 */
	public void onClearAll(View view){
		if (mListAdapter != null && !mListAdapter.isEmpty()) {
			for (int i = 0; i < mListAdapter.getCount(); i++) {
				Object object = mListAdapter.getItem(i);
				
				if (object == null) {
					continue;
				}
				
				final String key = OrganizationMainActivity.getSelectPersonMapKey(object);
				
				if (this.hmSelectPersons.containsKey(key)) {
					hmSelectPersons.remove(key);
					
					OrganizationMainActivity.checkSelectData(this, object, this.mSelectType, this.mSelectMode, false);
				}
			}
			
			mListAdapter.notifyDataSetChanged();
		}
	}


	/**
	 * Mirror of onClearAll: only rows not yet in the map are added and reported with true, then
	 * one notify redraws them all as checked.
	 */
	public void onSelectAll(View view){
		if (mListAdapter != null && !mListAdapter.isEmpty()) {
			for (int i = 0; i < mListAdapter.getCount(); i++) {
				Object object = mListAdapter.getItem(i);
				
				if (object == null) {
					continue;
				}
				
				String key = OrganizationMainActivity.getSelectPersonMapKey(object);
				
				if (! this.hmSelectPersons.containsKey(key)) {
					this.hmSelectPersons.put(key, object);
					
					OrganizationMainActivity.checkSelectData(this, object, this.mSelectType, this.mSelectMode, true);
				}
			}
			
			mListAdapter.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * Clears both the map and the adapter first, so a second call, as from onTapRefreshListener,
	 * replaces the rows instead of appending to them.
	 */
	void init(ArrayList<NotePerson> recipientInfo) {
		hmSelectPersons.clear();
		mListAdapter.clear();
		
		if (recipientInfo != null && !recipientInfo.isEmpty()) {
			// Sorts ascending by makeTime, so makeTimes 30, 10, 20 become 10, 20, 30. A null
			// element on either side compares as equal, and since Collections.sort is stable,
			// equal entries keep their incoming order.
			Collections.sort(recipientInfo, new Comparator<NotePerson>() {  
				@Override  
				public int compare(NotePerson object1, NotePerson object2) {
					
					if (object1 != null && object2 != null) {
						if (object1.makeTime > object2.makeTime) {
							return 1;
						} else if(object1.makeTime == object2.makeTime) {
							return 0;
						} else {
							return -1;
						}
					} else {
						return 0;
					}
				}
			});
			
			for (NotePerson notePerson : recipientInfo) {
				Object object = null;
				
				// An entry that matches none of the three kinds leaves object null. adapter.add
				// ignores null, so such an entry never becomes a row.
				if (notePerson.isComInfo()) { 
					object = OrganizationUtils.getCompInfo(this,notePerson.compId);
				} else if (notePerson.isPartInfo()) {
					object = OrganizationUtils.getDepartmentInfo(this, notePerson.compId, notePerson.deptId);
				} else if (notePerson.isEmployeeInfo()) {
					object = OrganizationUtils.getMember(this, notePerson.compId, notePerson.deptId, notePerson.userId);
				}
				
				String key = OrganizationMainActivity.getSelectPersonMapKey(object);
				
				// Keeps only the first entry per key. After sorting, that is the one with the
				// smallest makeTime; a later entry with the same key is skipped.
				if (this.hmSelectPersons.containsKey(key)) {
					continue;
				}
				
				this.hmSelectPersons.put(key, object);
				mListAdapter.add(object);
			}
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code, and any non-OK result, is ignored and the activity stays open.
		switch (requestCode) {
		case REQUEST_PERSON: {
			if (resultCode == RESULT_OK) {
				
				ArrayList<NotePerson> selectPerson = data.getParcelableArrayListExtra("select_recipient_info");
				
				Intent intent = new Intent();
				
				intent.putExtra("select_recipient_info", selectPerson);
				
				this.setResult(RESULT_OK, intent);
				
				// Ends the activity only after setResult, so the caller receives the forwarded
				// list.
				super.finish();
			}
		} break;
		}
		
	}
	
	@Override
	public List<NotePerson> onOrganizeCheckPersons() {
		return this.mListAdapter.onOrganizeCheckPersons();
	}
	
	@Override
	public void onTapRefreshListener(Bundle bundle) {
		// The list is rebuilt only when the bundle carries "is_new". It is refilled from the
		// shared selection, so checks made on another tab show up here as rows.
		if (bundle.containsKey("is_new")) {
			// 선택한 항목을 다시 채워준다.
			ArrayList<NotePerson> selectRecipientInfo = OrganizationMainActivity.getCheckNotePerson();
			
			init(selectRecipientInfo);
		}
	}
	
	@Override
	public boolean onTapBackPressed() {
		return false;
	}
	
	/** 조직도 리스트 아답터 */
	class NoteSelectRecipientListAdapter extends BaseAdapter implements OnOrganizeCheckListener{

		private Context context = null;
		
		private LayoutInflater inflater = null;
		
		/**
		 * Rows in display order, mixing EmployeeInfo, PartInfo and CompInfo objects; getView picks
		 * the layout by runtime type.
		 */
		private List<Object> passingObjects = null;

		/**
		 * Guards changes to passingObjects in clear and add. getCount and getItem read the list
		 * without taking it.
		 */
		private Object mLock = new Object();

		public NoteSelectRecipientListAdapter(Context context,List<Object> initPassingObjects){
			this.context = context;
			this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.passingObjects = new ArrayList<Object>();
			// Copies into a new list, so later changes to the caller's list do not change the
			// rows.
			this.passingObjects.addAll(initPassingObjects);		
		}

		@Override
		public View getView(int position, View convertView, ViewGroup group) {
			// A new row is inflated on every call and convertView is never reused, so no row state
			// carries over. An item of any other type is returned as the incoming convertView.
			Object passingObject = getItem(position);
			
			if (passingObject == null) {
				return null;
			}	
			
			if(passingObject instanceof EmployeeInfo){
				
				EmployeeInfo employeeInfo = (EmployeeInfo)passingObject;
				
				// Employees use the member row layout; departments and companies below share the
				// contact layout.
				convertView = inflater.inflate(R.layout.view_list_row_organize_member, null);
				
				settingEmployeeInfoRow(convertView, employeeInfo);
			}
			else if(passingObject instanceof PartInfo){
				
				PartInfo partInfo = (PartInfo)passingObject;
				
				convertView = inflater.inflate(R.layout.view_list_row_organize_contact, null);
				
				settingPartInfoRow(convertView,partInfo);

			} else if (passingObject instanceof CompInfo) {
				
				CompInfo compInfo = (CompInfo) passingObject;
				
				convertView = inflater.inflate(R.layout.view_list_row_organize_contact, null);
				
				settingCompInfoRow(convertView, compInfo);				
			}
			
			return convertView;
		}
		
		// 사용자 개인 한 행 보기
		private void settingEmployeeInfoRow(View convertView,final EmployeeInfo employee) {
			
			View memberLayout = convertView.findViewById(R.id.organize_member_layout);
			
			TextView textName = (TextView)memberLayout.findViewById(R.id.organize_list_name);
			textName.setText(employee.getEname());
			
			TextView textPart = (TextView)memberLayout.findViewById(R.id.organize_list_part);
			textPart.setText(employee.getPath_nm());
			
			TextView textPartCount = (TextView)memberLayout.findViewById(R.id.organize_list_part_cnt);
			textPartCount.setVisibility(View.GONE);
			
			View imageArrow = memberLayout.findViewById(R.id.organize_list_arrow);
			imageArrow.setVisibility(View.GONE);
			
			final Common3StateCheckBox check = (Common3StateCheckBox)memberLayout.findViewById(R.id.organize_list_check);
			if (SelectRecipientActivity.this.mSelectType != 0) {
				check.setVisibility(View.VISIBLE);
				
				// Keeps the existing left, top and bottom padding and sets only the right padding
				// to 0.
				check.setPadding(check.getPaddingLeft(), check.getPaddingTop(), 0, check.getPaddingBottom());
				
				// The listener is removed before the state is restored from the map, so setting
				// the checkbox here does not fire checkSelectData or change the map again.
				check.setOnCheckedChangeListener(null);
				
				final String key = OrganizationMainActivity.getSelectPersonMapKey(employee);
					
				if (SelectRecipientActivity.this.hmSelectPersons.containsKey(key)) {
					check.setChecked(true);
				} else {
					check.setChecked(false);
				}
				
				check.setOnCheckedChangeListener(
					new Common3StateCheckBox.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(Common3StateCheckBox view, boolean checked) {
																
							// The shared selection is updated first, then the local map. The
							// notify then rebinds every row, so other rows showing the same key
							// also follow the map.
							OrganizationMainActivity.checkSelectData(SelectRecipientActivity.this, employee, SelectRecipientActivity.this.mSelectType, SelectRecipientActivity.this.mSelectMode, checked);
							
							String key = OrganizationMainActivity.getSelectPersonMapKey(employee);
							
							if (checked) {
								if (! SelectRecipientActivity.this.hmSelectPersons.containsKey(key)) {
									SelectRecipientActivity.this.hmSelectPersons.put(key, employee);
								}
							} else {
								if (SelectRecipientActivity.this.hmSelectPersons.containsKey(key)) {
									SelectRecipientActivity.this.hmSelectPersons.remove(key);
								}
							}
							
							NoteSelectRecipientListAdapter.this.notifyDataSetChanged();							
						}
					}
				);
							
				memberLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tap anywhere on the row flips the checkbox, which runs the listener
						// above with the new state.
						check.setChecked(!check.isChecked());				
					}
				});
			}
		}
		
		// 부서 한 행 보기
		private void settingPartInfoRow(View convertView,final PartInfo partInfo) {
		
			View memberLayout = convertView.findViewById(R.id.organize_member_layout);
			
			TextView textName = (TextView)memberLayout.findViewById(R.id.organize_list_name);
			textName.setText(partInfo.getPname());
			
			TextView textPart = (TextView)memberLayout.findViewById(R.id.organize_list_part);
			String path = partInfo.getPathName();
			// Strips the department's own name and the one character before it from its path. For
			// example, path "A/B/Sales" with name "Sales" gives index 4 and shows "A/B". If the
			// name is at index 0 or not found, the full path is shown.
			int lIndex = path.lastIndexOf(partInfo.getPname());
			if(lIndex > 0)
				textPart.setText(path.substring(0, lIndex-1));
			else
				textPart.setText(path);
			
			TextView textPartCount = (TextView)memberLayout.findViewById(R.id.organize_list_part_cnt);
			textPartCount.setVisibility(View.GONE);
			
			View imageArrow = memberLayout.findViewById(R.id.organize_list_arrow);
			imageArrow.setVisibility(View.GONE);
			
			final Common3StateCheckBox check = (Common3StateCheckBox)memberLayout.findViewById(R.id.organize_list_check);
			// Same checkbox flow as the employee row, keyed on the department object.
			if (SelectRecipientActivity.this.mSelectType != 0) {
				check.setVisibility(View.VISIBLE);
				
				check.setPadding(check.getPaddingLeft(), check.getPaddingTop(), 0, check.getPaddingBottom());
				
				check.setOnCheckedChangeListener(null);
				
				final String key = OrganizationMainActivity.getSelectPersonMapKey(partInfo);
					
				if (SelectRecipientActivity.this.hmSelectPersons.containsKey(key)) {
					check.setChecked(true);
				} else {
					check.setChecked(false);
				}
				
				check.setOnCheckedChangeListener(
					new Common3StateCheckBox.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(Common3StateCheckBox view, boolean checked) {
							OrganizationMainActivity.checkSelectData(SelectRecipientActivity.this, partInfo, SelectRecipientActivity.this.mSelectType, SelectRecipientActivity.this.mSelectMode, checked);
							
							final String key = OrganizationMainActivity.getSelectPersonMapKey(partInfo);
	
							if (checked) {
								if (! SelectRecipientActivity.this.hmSelectPersons.containsKey(key)) {
									SelectRecipientActivity.this.hmSelectPersons.put(key, partInfo);
								}
							} else {
								if (SelectRecipientActivity.this.hmSelectPersons.containsKey(key)) {
									SelectRecipientActivity.this.hmSelectPersons.remove(key);
								}
							}
							
							NoteSelectRecipientListAdapter.this.notifyDataSetChanged();							
						}
					}
				);
				
				memberLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						check.setChecked(!check.isChecked());				
					}
				});
			}
		}
		
		private void settingCompInfoRow(View convertView,final CompInfo compInfo) {
		
			View memberLayout = convertView.findViewById(R.id.organize_member_layout);	
			
			TextView textName = (TextView)memberLayout.findViewById(R.id.organize_list_name);
			textName.setText(compInfo.getCname());
			
			TextView textPart = (TextView)memberLayout.findViewById(R.id.organize_list_part);
			// Company rows show only the name; the path line is hidden.
			textPart.setVisibility(View.GONE);
			
			TextView textPartCount = (TextView)memberLayout.findViewById(R.id.organize_list_part_cnt);
			textPartCount.setVisibility(View.GONE);
			
			View imageArrow = memberLayout.findViewById(R.id.organize_list_arrow);
			imageArrow.setVisibility(View.GONE);
			
			final Common3StateCheckBox check = (Common3StateCheckBox)memberLayout.findViewById(R.id.organize_list_check);
			// Same checkbox flow as the employee row, keyed on the company object.
			if (SelectRecipientActivity.this.mSelectType != 0) {
				check.setVisibility(View.VISIBLE);
				
				check.setPadding(check.getPaddingLeft(), check.getPaddingTop(), 0, check.getPaddingBottom());
				
				check.setOnCheckedChangeListener(null);
				
				final String key = OrganizationMainActivity.getSelectPersonMapKey(compInfo);
					
				if (SelectRecipientActivity.this.hmSelectPersons.containsKey(key)) {
					check.setChecked(true);
				} else {
					check.setChecked(false);
				}
				
				check.setOnCheckedChangeListener(
					new Common3StateCheckBox.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(Common3StateCheckBox view, boolean checked) {
							
							OrganizationMainActivity.checkSelectData(SelectRecipientActivity.this, compInfo, SelectRecipientActivity.this.mSelectType, SelectRecipientActivity.this.mSelectMode, checked);
							
							final String key = OrganizationMainActivity.getSelectPersonMapKey(compInfo);
	
							if (checked) {
								if (! SelectRecipientActivity.this.hmSelectPersons.containsKey(key)) {
									SelectRecipientActivity.this.hmSelectPersons.put(key, compInfo);
								}
							} else {
								if (SelectRecipientActivity.this.hmSelectPersons.containsKey(key)) {
									SelectRecipientActivity.this.hmSelectPersons.remove(key);
								}
							}
							
							NoteSelectRecipientListAdapter.this.notifyDataSetChanged();
						}
					}
				);
				
				memberLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						check.setChecked(!check.isChecked());				
					}
				});
			}
		}
		
		@Override
		public List<NotePerson> onOrganizeCheckPersons() {
			
			// 메인 클래스에서 선택한 항목을 가져온다.
			return OrganizationMainActivity.getCheckNotePerson();
		}
		
		@Override
		public int getCount() {
			return passingObjects.size();
		}

		@Override
		public Object getItem(int position) {
			return passingObjects.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position, so ids are not stable across clear and add.
			return position;
		}
		
		public void clear() {
			
			synchronized (mLock) {
				this.passingObjects.clear();
			}
			// Called outside the lock so the list redraw does not hold mLock.
			notifyDataSetChanged();
		}

		public void add(Object object) {
			
			// Null items are dropped, so getView only ever sees a null item if one is already in
			// passingObjects.
			if (object == null) {
				return;
			}
			
			synchronized (mLock) {
				this.passingObjects.add(object);
			}
			notifyDataSetChanged();
		}
	}
}
