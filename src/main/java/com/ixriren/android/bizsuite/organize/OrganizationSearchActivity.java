/*
 * Shows organization search results, employees and departments, in a two-group expandable list and
 * lets the user tick them into the shared selection map
 * OrganizationMainActivity.HM_SELECT_PERSONS. onCreate settles the starting company or department
 * from the intent or the logged-in user's department, but rows appear only after a keyword arrives
 * through onTapRefreshListener and dataLoading runs the database search. The inner
 * SearchListAdapter draws each row and derives checkbox state from the shared map. Checkbox
 * changes go back through the activity's listeners, which update the map and then either confirm
 * at once (single mode) or redraw the list (multi mode).
 */
package com.ixriren.android.bizsuite.organize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonTabActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.organize.adapter.OnOrganizeCheckListener;
import com.ixriren.android.bizsuite.organize.adapter.OnOrganizeListener;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.bizsuite.organize.data.NameSet;
import com.ixriren.android.bizsuite.organize.data.PartInfo;
import com.ixriren.android.bizsuite.view.Common3StateCheckBox;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Search tab of the organization picker; it also answers OnOrganizeCheckListener by handing out
 * the shared selection.
 */
public class OrganizationSearchActivity extends CommonTabActivity implements OnOrganizeCheckListener{
	private static final String TAG = OrganizationSearchActivity.class.getSimpleName();

	private ExpandableListView mListView;
	private SearchListAdapter groupAdapter;
	private View mEmptyView;

	/**
	 * Copied into the adapter on every load; 0 hides checkboxes on both row kinds and 4 hides them
	 * on employee rows only.
	 */
	private int mSelectType = 0;
	private int mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI;
	private boolean mFromOrg = false;
	/**
	 * Department that loads are scoped to; kept only for keyword-less loads and set back to null
	 * whenever a keyword search runs.
	 */
	private PartInfo currentPartInfo = null;
	/**
	 * Company id used when no department is current; if it is null, dataLoading shows an empty
	 * list.
	 */
	private String mExtraCId;

	/**
	 * Used to post list refreshes so they run after the current checkbox callback has returned.
	 */
	private Handler mHnadler = new Handler();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without session data the layout is never set and mListView and groupAdapter stay null;
		// the null checks in onWindowFocusChanged and callTabSelect rely on this early return.
		if(this.sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}
		setContentView(R.layout.activity_organize_search);
		
		mListView = (ExpandableListView)findViewById(R.id.list);
		
		// The adapter owns this empty list and refills it in place through clear and addAll on
		// every load.
		groupAdapter = new SearchListAdapter(this, R.layout.view_list_row_organize_member, new ArrayList<NameSet<Object>>());
		mListView.setAdapter(groupAdapter);
		
		Intent intent = getIntent();
		if (intent != null) {
			mSelectType = intent.getIntExtra("select_type", 0);
			mSelectMode = intent.getIntExtra("select_mode", OrganizationMainActivity.SELECT_MODE_MULTI);
			mFromOrg = intent.getBooleanExtra("from_org", false);
		}

		// Department checks update the shared map first; the mode checked below is the activity's
		// own mSelectMode, not the selectMode argument.
		groupAdapter.setOnPartOrganizeListener(new OnOrganizeListener<PartInfo>() {
			@Override
			public void onCheckMode(PartInfo data, int selectType, int selectMode, boolean checked) {
				/*선택된정보..HM_SELECT_PERSONS*/
				OrganizationMainActivity.checkSelectData(OrganizationSearchActivity.this, data, selectType, mSelectMode, checked);
				    
				// In single mode a non-empty selection confirms the pick at once. An uncheck that
				// leaves the map empty returns without confirming.
				if (mSelectMode == OrganizationMainActivity.SELECT_MODE_SINGLE) {
                    if (OrganizationMainActivity.HM_SELECT_PERSONS.isEmpty()) return;
                    if (onTabCallActivityGroupListener != null) {
                        onTabCallActivityGroupListener.callProcessLogic(OrganizationMainActivity.CALL_PROCESS_CONFIRM, null);
                    }
                } else {
                    // In multi mode the redraw is posted so that rows whose state depends on the
                    // new selection (parent-disabled or half-checked) are rebuilt after the click
                    // is handled.
                    mHnadler.post(new Runnable() {
                        public void run() {
                                System.out.println("check refresh()");
                                groupAdapter.notifyDataSetChanged();
                        }
                    });      
                }
			}

			@Override
			public void onListClick(PartInfo data) {
			}
		});
		
		// Same flow as the department listener, for employee rows.
		groupAdapter.setOnEmployeeOrganizeListener(new OnOrganizeListener<EmployeeInfo>() {
			@Override
			public void onCheckMode(EmployeeInfo data, int selectType, int selectMode, boolean checked) {
				/*선택된정보..HM_SELECT_PERSONS*/
				OrganizationMainActivity.checkSelectData(OrganizationSearchActivity.this, data, selectType,  mSelectMode, checked);
				
				if (mSelectMode == OrganizationMainActivity.SELECT_MODE_SINGLE) {
	                if (OrganizationMainActivity.HM_SELECT_PERSONS.isEmpty()) return;
	                if (onTabCallActivityGroupListener != null) {
	                    onTabCallActivityGroupListener.callProcessLogic(OrganizationMainActivity.CALL_PROCESS_CONFIRM, null);
	                }
	            } else {
	                mHnadler.post(new Runnable() {
	                    public void run() {
	                            System.out.println("check refresh()");
	                            groupAdapter.notifyDataSetChanged();
	                    }
                   });      
	            }
				
			}

			@Override
			public void onListClick(EmployeeInfo data) {
			}
		});
		
		// Defaults: the session's selected company and the logged-in user, used when no
		// target_data extra is given.
		mExtraCId = this.sessionData.getSelectCompanyId();
		String selectUserId = this.sessionData.getLoginUserId();

		// A PartInfo target with a non-empty parent scopes loading to that department and its
		// company. A top-level or non-PartInfo target falls back to the company-wide load.
		if (intent != null && intent.hasExtra("target_data")) {
			Parcelable parcel = intent.getParcelableExtra("target_data");
			if (parcel instanceof PartInfo) {
				PartInfo partInfo = (PartInfo)parcel;
				if(StringUtils.isNotNullString(partInfo.getParent())){
					mExtraCId = partInfo.getCid();
					dataLoading(partInfo);
				} else {
					dataLoading();
				}
			} else {
				dataLoading();
			}
		} else {
			String partId = null;

			// The department id is the second-to-last segment of the member path; for
			// "root|dept|user" listStr becomes "root|dept" and partId "dept". A path with no "|"
			// makes substring(0, -1) throw.
			if (selectUserId != null) {
				EmployeeInfo employeeInfo = OrganizationUtils.getMember(this, selectUserId);
				if (employeeInfo != null) {
					String path = employeeInfo.getPath();
					String listStr = path.substring(0, path.lastIndexOf("|"));			

					partId = listStr.substring(listStr.lastIndexOf("|") + 1, listStr.length());
				}
			}

			// partId stays null when there is no login user or no member record; a null result
			// from the lookup falls back to the company-wide load.
			PartInfo part = OrganizationUtils.getDepartmentInfo(this, partId);
			if (part != null) {
				dataLoading(part);
			} else {
				dataLoading();
			}
		}
		
		initView();
	}
	
	/**
	 * Each time the window gains focus, the list jumps back to its first row below any header
	 * views.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (mListView == null) return;
		mListView.setSelection(mListView.getHeaderViewsCount());
	}
	
	/**
	 * Returning false means this tab never consumes back, so onBackPressed always reaches the
	 * default handling.
	 */
	@Override
	public boolean onTapBackPressed() {
		return false;
	}
	
	/**
	 * Company-wide load with an empty keyword; it clears the current department and, since no
	 * search runs, leaves the list empty.
	 */
	private void dataLoading() {
		dataLoading(null, "", false);
	}
	
	/**
	 * Builds the "no data" label only once: centred 16dp text in a 260dp-tall view, cached in
	 * mEmptyView.
	 */
	private void initView() {
		if (mEmptyView == null) {
			TextView emptyV = new TextView(this);
			emptyV.setText(R.string.nodata2);
			emptyV.setTextColor(getResources().getColor(R.color.darkergray));
			int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260, getResources().getDisplayMetrics());
			emptyV.setHeight(height);
			emptyV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			emptyV.setGravity(Gravity.CENTER);
			mEmptyView = emptyV;
		}
	}
	
	/**
	 * A null department delegates to the company-wide load; otherwise the department becomes
	 * current with no keyword.
	 */
	private void dataLoading(PartInfo partInfo) {
        if (partInfo == null) {
            dataLoading();
        } else {
        	dataLoading(partInfo, null, true);
        }
    }
	
	/**
	 * Rebuilds the adapter contents. Only a non-blank keyword fills rows; a blank one just records
	 * partInfo as the current scope and shows an empty list.
	 */
	private void dataLoading(PartInfo partInfo, String objKeyword, boolean isClickPart) {

		// The keyword is trimmed, so "  " counts as blank and keeps the department scope.
		String strKeyword = objKeyword == null ? null : objKeyword.trim();
		if (strKeyword == null || strKeyword.length() == 0) {
			this.currentPartInfo = partInfo;
		} else {
			this.currentPartInfo = null;
		}
		// Selection settings are copied into the adapter on every load so rows drawn afterwards
		// use the current type, mode and origin.
		groupAdapter.clear();
		groupAdapter.setSelectType(mSelectType);
		groupAdapter.setSelectMode(mSelectMode);
		groupAdapter.setFromOrg(mFromOrg);
		
		String pid = null;
		String parent = null;
		int pType = 0;
		String cid = null;
		
		if (this.currentPartInfo == null) {
			cid = mExtraCId;
		} else {
			cid = this.currentPartInfo.getCid();
			pid = this.currentPartInfo.getPid();
			parent = this.currentPartInfo.getParent();
			pType = this.currentPartInfo.getPtype();
		}

		// No company id at all, for example session data without a selected company: show the
		// empty list and skip the database.
		if (cid == null) {
			groupAdapter.notifyDataSetChanged();
			return;
		}
		
		UcDataBaseHelper hp = UcDataBaseHelper.getInstance(this);
		Cursor cursor = null;

		// Search results are two NameSet groups; each holds one row kind under a header string
		// taken from resources.
		if (strKeyword != null && strKeyword.length() > 0) {
			ArrayList<NameSet<Object>> lstResult = new ArrayList<NameSet<Object>>();
			NameSet<Object> partInfoListSet = new NameSet<Object>(getResources().getString(R.string.sort_part));
			cursor = hp.searchDepartmentFromPartName(null, strKeyword);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                	PartInfo tempPartInfo = new PartInfo(this, cursor);
                	 // Departments with an empty parent, the top-level ones, are left out of the
                	 // results.
                	 if (tempPartInfo.getParent().length() > 0)
                         partInfoListSet.add(tempPartInfo);
                } while (cursor.moveToNext());
                cursor.close();
    		}
            // Covers the case where the department cursor existed but had no rows and so was not
            // closed inside the loop.
            if (cursor != null && !cursor.isClosed()) cursor.close();
            NameSet<Object> employeeInfoListSet = new NameSet<Object>(getResources().getString(R.string.sort_name));
            //숫자와 (-)로만 된 검색어는 (-)를 제거하고 검색
            if (Pattern.compile("^[0-9-]*$").matcher(strKeyword).matches()) {
            	// Keywords of digits and dashes only are searched without dashes, so "010-1234"
            	// becomes "0101234" and matches numbers stored either way.
            	strKeyword = strKeyword.replace("-", "");
            } 
        	cursor = hp.searchEmployeeNameInEmployee(null, strKeyword, true, false);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                	EmployeeInfo tempEmployeeInfo = new EmployeeInfo(cursor);
                    employeeInfoListSet.add(tempEmployeeInfo);
                } while (cursor.moveToNext());
                cursor.close();
            }
            // Employees go in first, so group 0 is the names group and group 1 the departments;
            // both groups are added even when empty.
            lstResult.add(employeeInfoListSet);
            lstResult.add(partInfoListSet);
            
			groupAdapter.addAll(lstResult);
		} 
		
        
        // Closes the employee cursor when it had no rows; otherwise it was already closed in the
        // loop.
        if (cursor != null) cursor.close();
		
		groupAdapter.notifyDataSetChanged();

		// Every group is expanded so results show without tapping headers.
		for (int i = 0; i < groupAdapter.getGroupCount(); i++) {
			mListView.expandGroup(i);
		}
	}
	
	/**
	 * Driven by the tab host with one of three keys; the bundle must not be null.
	 */
	@Override
    public void onTapRefreshListener(Bundle bundle) {
		// "is_new" resets to the session's company and clears the results.
		if (bundle.containsKey("is_new")) {
            this.mExtraCId = sessionData.getSelectCompanyId();
            dataLoading();
		} else if (bundle.containsKey("keyword")) {
            String keyword = bundle.getString("keyword");
            // An empty keyword also resets the company; dataLoading then clears the list, since a
            // blank keyword finds nothing.
            if (keyword == null || keyword.length() == 0) {
                this.mExtraCId = sessionData.getSelectCompanyId();
            }
			dataLoading(null, keyword, false);
		} else if (bundle.containsKey("keyword_delete")) {
			//without keyword (refresh)
		}
			
		initView();
	}
	
	@Override
    public void onBackPressed() {
		if (!onTapBackPressed()) {
			super.onBackPressed();
		}
    }

	/**
	 * The adapter reads the shared selection map, so this returns selections from every tab, not
	 * just visible rows.
	 */
	@Override
	public List<NotePerson> onOrganizeCheckPersons() {
	    return groupAdapter.onOrganizeCheckPersons();
	}

	/**
	 * Redraws rows when this tab is shown again, so checkboxes reflect selections made in other
	 * tabs sharing HM_SELECT_PERSONS.
	 */
	@Override
	public void callTabSelect() {
	    if (groupAdapter != null) {
	        groupAdapter.notifyDataSetChanged();
	    }
	}
	
	
	/**
	 * The profile screen is started for a result only when not opened from the organization view;
	 * RESULT_OK from it confirms the selection through the tab group.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == OrganizationMainActivity.ACTIVITY_RESULT_SUBGROUP_CODE) {
            if (resultCode == RESULT_OK) {
                if (onTabCallActivityGroupListener != null) {
                    onTabCallActivityGroupListener.callProcessLogic(OrganizationMainActivity.CALL_PROCESS_CONFIRM, null);
                }
            }
        }
    }
	
	
    /**
     * Child rows are built from the item type in each group: EmployeeInfo or PartInfo. Checkbox
     * state is worked out on every draw from the shared selection map, not stored per row.
     */
    public class SearchListAdapter extends BaseExpandableListAdapter implements OnOrganizeCheckListener {
        private Context mContext;
        private int mResId;
        private LayoutInflater mLayoutInflater;
        private List<NameSet<Object>> mList;
        private OnOrganizeListener<PartInfo> mOnPartInfoOrganizeListener;
        private OnOrganizeListener<EmployeeInfo> mOnEmployeeOrganizeListener;
        /**
         * These three fields mirror the activity's settings and are set through the setters before
         * each load.
         */
        private int mSelectType = 0;
        private int mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI;
        private boolean mFromOrg = false;

        public SearchListAdapter(Context context, int resource, List<NameSet<Object>> objects) {
            this.mContext = context;
            this.mList = objects;
            this.mResId = resource;

            mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
        /**
         * Appends groups to the owned list; with a null list the call does nothing.
         */
        public void addAll(List<NameSet<Object>> nameSet) {
            if (mList == null) return;
            
            mList.addAll(nameSet);
        }

        public void clear() {
            if (mList != null) {
                mList.clear();
            }
        }

        public void setOnEmployeeOrganizeListener(OnOrganizeListener<EmployeeInfo> onEmployeeOrganizeListener) {
            this.mOnEmployeeOrganizeListener = onEmployeeOrganizeListener;
        }
        
        public void setOnPartOrganizeListener(OnOrganizeListener<PartInfo> onPartInfoOrganizeListener) {
            this.mOnPartInfoOrganizeListener = onPartInfoOrganizeListener;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return this.mList.get(groupPosition).getListItem(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            // convertView is never reused for child rows; each call inflates a fresh row, and a
            // null child yields no view.
            View view = convertView;
            
            final Object obj = getChild(groupPosition, childPosition);
            
            if (obj == null) return null;
            
            if (obj instanceof EmployeeInfo) {
            	final EmployeeInfo employee = (EmployeeInfo)obj;
            	view = mLayoutInflater.inflate(mResId, null);
            	// Hides the divider under the last child of every group except the final group;
            	// with two groups, the last employee row loses its line and the last department
            	// row keeps it.
            	if (groupPosition < getGroupCount() - 1 && childPosition == getChildrenCount(groupPosition) - 1) {
            		View wLineView = view.findViewById(R.id.view_w_line);
            		wLineView.setVisibility(View.GONE);
            	}
            	View layoutV = view.findViewById(R.id.organize_member_layout);
            	TextView name = (TextView)layoutV.findViewById(R.id.organize_list_name);
            	name.setText(employee.getEname() + " " +employee.getPosition());
            
            	TextView path = (TextView)layoutV.findViewById(R.id.organize_list_part);
            	path.setText(employee.getPath_nm());
            	
            	Common3StateCheckBox checkBox = (Common3StateCheckBox)layoutV.findViewById(R.id.organize_list_check);
            	View arrowIv = layoutV.findViewById(R.id.organize_list_arrow);
            	// For select types 0 and 4 the employee row keeps the layout's default checkbox
            	// and arrow visibility and gets no check listener.
            	if (mSelectType == 0 || mSelectType == 4 ) {
            		
            	} else {
            		checkBox.setVisibility(View.VISIBLE);
                	arrowIv.setVisibility(View.GONE);
					// The listener is removed before the state is set, so setting it in code does
					// not fire onCheckMode and change the selection.
					checkBox.setOnCheckedChangeListener(null);
            		// The employee is covered if any department in their department's ancestor
            		// chain is selected; then the checkbox is disabled and its state is left
            		// unset.
            		PartInfo part = OrganizationUtils.getDepartmentInfo(mContext, employee.getPid());
            		List<PartInfo> parentList = OrganizationUtils.getDepartmentParentList(mContext, part.getCid(), part);
					boolean isParentPartCheck = false;
            		for (PartInfo pInfo : parentList) {
    					if (OrganizationMainActivity.HM_SELECT_PERSONS.containsKey(OrganizationMainActivity.getSelectPersonMapKey(pInfo)) ) {
    						isParentPartCheck = true;
    						break;
    					}
    				}
            		
					if (isParentPartCheck) {
    					checkBox.setEnabled(false);
    				} else {
    					if (OrganizationMainActivity.HM_SELECT_PERSONS.containsKey(OrganizationMainActivity.getSelectPersonMapKey(employee))) {
    						checkBox.setChecked(true);
    					} else {
    						checkBox.setChecked(false);
    					}
    				}
                	
                	// A user toggle updates the shared map through the activity listener, then
                	// redraws so related rows recompute their state.
                	checkBox.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(Common3StateCheckBox checkBox, boolean checked) {
							if (mOnEmployeeOrganizeListener != null) {
		                        mOnEmployeeOrganizeListener.onCheckMode(employee, mSelectType, mSelectMode, checked);
		                        notifyDataSetChanged();
		                    }						
						}
					});
                	
                	
                	View tmpView = layoutV.findViewById(R.id.organize_list_arrow);
                	tmpView.setVisibility(View.GONE);
            	}
            	
            	
            	// A row tap reports the click, fetches the profile and opens the profile screen
            	// with the current settings and all selected recipients.
            	layoutV.setOnClickListener(new View.OnClickListener() {
    				public void onClick(View v) {
    					if (mOnEmployeeOrganizeListener != null) {
    						mOnEmployeeOrganizeListener.onListClick(employee);
    					}
    					OrganizationUtils.getProfile(mContext, employee);
    					
	    				Intent intent = new Intent("com.ixriren.android.bizsuite.ORGANIZATION_INFO");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
						intent.putExtra("data", employee);
						intent.putExtra("select_type", mSelectType);
						intent.putExtra("select_mode", mSelectMode);
						intent.putExtra("from_org", mFromOrg);
						
						intent.putParcelableArrayListExtra("select_recipient_info", OrganizationMainActivity.getCheckNotePerson());
                        // Only the non-organization path waits for a result; mContext must be an
                        // Activity for that cast, as it is when built in onCreate.
                        if (mFromOrg) {
                            mContext.startActivity(intent);
                        } else {
                        	((Activity)mContext).startActivityForResult(intent, OrganizationMainActivity.ACTIVITY_RESULT_SUBGROUP_CODE);
                        }
	    				
    				}
    			});
            	
            	
            } else if (obj instanceof PartInfo) {
            	final PartInfo partInfo = (PartInfo)obj;

            	view = mLayoutInflater.inflate(mResId, null);
            	if (groupPosition < getGroupCount() - 1 && childPosition == getChildrenCount(groupPosition) - 1) {
            		View wLineView = view.findViewById(R.id.view_w_line);
            		wLineView.setVisibility(View.GONE);
            	}
            	View layoutV = view.findViewById(R.id.organize_member_layout);
            	TextView name = (TextView)layoutV.findViewById(R.id.organize_list_name);
            	// Department label with its member count, e.g. "Sales (12)".
            	name.setText(partInfo.getPname()+ " ("+partInfo.getMember()+")");
            	TextView path = (TextView)layoutV.findViewById(R.id.organize_list_part);
            	path.setText(partInfo.getPathName());
            	Common3StateCheckBox checkBox = (Common3StateCheckBox)layoutV.findViewById(R.id.organize_list_check);
            	View arrowIv = layoutV.findViewById(R.id.organize_list_arrow);
            	// With select type 0, departments show no checkbox, and a tap asks the tab group
            	// to switch to view 1 for that department.
            	if (mSelectType == 0) {
            		layoutV.setOnClickListener(new View.OnClickListener() {
    					@Override
    					public void onClick(View v) {
    						if (mOnPartInfoOrganizeListener != null) {
    							mOnPartInfoOrganizeListener.onListClick(partInfo);
                                        }
                                        
    						if (onTabCallActivityGroupListener != null) {
    							onTabCallActivityGroupListener.callOtherView(1, partInfo);
    						}
    					}
    				});
            	} else {
            		checkBox.setVisibility(View.VISIBLE);
                	arrowIv.setVisibility(View.GONE);
					checkBox.setOnCheckedChangeListener(null);
            		//자식리스트중 선택된게 있는지 검사.
            		List<EmployeeInfo> searchList = OrganizationUtils.getSearchEmployeeListFromPath(OrganizationSearchActivity.this, partInfo.getPath());
            		List<PartInfo> searchPartList = OrganizationUtils.getSearchPartInfoListFromPath(OrganizationSearchActivity.this, partInfo.getPath());
            		boolean isParentPartCheck = false;
            		List<PartInfo> parentList = OrganizationUtils.getDepartmentParentList(OrganizationSearchActivity.this, partInfo.getCid(), partInfo);
            		for (PartInfo part : parentList) {
            			if (obj != null) {
	    					// Ancestors with the same path are skipped so that the department's
	    					// own selection does not disable it.
	    					if (!partInfo.getPath().equals(part.getPath()) && OrganizationMainActivity.HM_SELECT_PERSONS.containsKey(OrganizationMainActivity.getSelectPersonMapKey(part))) {
	    						isParentPartCheck = true;
	    						break;
	    					}
            			}
    				}
            		if (isParentPartCheck) {
    					checkBox.setEnabled(false);
    				} else {
    					if (OrganizationMainActivity.HM_SELECT_PERSONS.containsKey(OrganizationMainActivity.getSelectPersonMapKey(partInfo))) {
    						checkBox.setChecked(true);
    					} else {
    						checkBox.setChecked(false);
    						
    						System.out.println("#####################################################");
                    		System.out.println(partInfo.toString()+"path-"+partInfo.getPath());
                    		
            				// matchCnt adds one per selected employee under the path, plus the
            				// full employee count of each selected subdepartment. With 10
            				// employees: 3 picked gives HALFCHECKED, 10 gives CHECKED, 0 gives
            				// NONE. Any match with an empty searchList also gives HALFCHECKED.
            				int matchCnt = 0;
            				
            				for (EmployeeInfo info : searchList) {
								if(OrganizationMainActivity.HM_SELECT_PERSONS.containsKey(OrganizationMainActivity.getSelectPersonMapKey(info))) {
									matchCnt++;
								}
							}
            				for (PartInfo info : searchPartList) {
								if(OrganizationMainActivity.HM_SELECT_PERSONS.containsKey(OrganizationMainActivity.getSelectPersonMapKey(info))) {
									matchCnt += OrganizationUtils.getSearchEmployeeCountFromPath(OrganizationSearchActivity.this, info.getCid(), info.getPath());
								}
							}
            		
            				if (matchCnt > 0 && (searchList.size() - matchCnt) != 0) {
                    			checkBox.setChecked(Common3StateCheckBox.CheckState.HALFCHECKED);
                    		} else if (searchList.size() == matchCnt && searchList.size() > 0) { 
                    			checkBox.setChecked(Common3StateCheckBox.CheckState.CHECKED);
                    		} else {
                    			checkBox.setChecked(Common3StateCheckBox.CheckState.NONE);
                    		}
                    		System.out.println("searchList size : "+searchList.size()+", matchCnt : "+matchCnt);
               				System.out.println("#####################################################");
               				
    					}
    				}
                	
                	checkBox.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(Common3StateCheckBox checkBox, boolean checked) {
							if (mOnPartInfoOrganizeListener != null) {
		                        mOnPartInfoOrganizeListener.onCheckMode(partInfo, mSelectType, mSelectMode, checked);
		                        notifyDataSetChanged();
		                    }						
						}
					});
                	
                	// A row tap toggles from the map, not from the box's shown state, so a
                	// half-checked or count-derived checked department becomes checked.
                	layoutV.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Common3StateCheckBox checkBox = (Common3StateCheckBox)v.findViewById(R.id.organize_list_check);
							if (OrganizationMainActivity.HM_SELECT_PERSONS.containsKey(OrganizationMainActivity.getSelectPersonMapKey(partInfo)) ) {
								checkBox.setChecked(false);
							} else {
								checkBox.setChecked(true);
							}
						}
					});
                	
                	View tmpView = layoutV.findViewById(R.id.organize_list_arrow);
                	tmpView.setVisibility(View.GONE);
            	}
            }
            
            return view;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Child count is the size of the group's NameSet list.
            return getGroup(groupPosition).getList().size();
        }

        @Override
        public NameSet<Object> getGroup(int groupPosition) {
            return this.mList.get(groupPosition);
        }

        @Override
        public int getGroupCount() {            
            return mList.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Unlike child rows, header rows reuse convertView and only have their text replaced
            // with the NameSet's getFirstChar value.
            View view = convertView;

            if (view == null) {
        		view = mLayoutInflater.inflate(R.layout.view_list_row_organize_div, null);
        	}
        	
        	TextView tv = (TextView)view.findViewById(R.id.organize_div_name);
        	
            final NameSet<Object> nameSet = getGroup(groupPosition);
        	
			tv.setText(nameSet.getFirstChar());
        	
            return view;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
        
        /**
         * Expands only groups that are collapsed, leaving already expanded groups untouched.
         */
        public void notifyListViewExpand(ExpandableListView listView) {
            int count = getGroupCount();
            for (int i = 0; i < count; i++) {
                if (!listView.isGroupExpanded(i)) {
                    listView.expandGroup(i);
                }
            }
        }

        @Override
        public List<NotePerson> onOrganizeCheckPersons() {
            return OrganizationMainActivity.getCheckNotePerson();
        }
        
        public void setSelectType(int selectType) {
            this.mSelectType = selectType;
        }
        
        public void setSelectMode(int selectMode) {
            this.mSelectMode = selectMode;
        }
        
        public void setFromOrg(boolean fromOrg) {
            this.mFromOrg = fromOrg;
        }

    }
    
}
