/*
 * Searches diary entries and lists them grouped by day. The user picks a private or all-entries
 * mode, a date range, one person, a folder and a keyword, then the search button builds a
 * DiaryListRequest and hands it to requestData. The onData* callbacks from CommonActivity switch
 * the progress view on and off. On success the entries are spread over the days they cover inside
 * the range, sorted by day, and given to DiaryListAdapter, which expands every group; tapping an
 * entry opens its detail screen. mStartDate and mEndDate hold the range and are shared by
 * initView, the date pickers, the request and the day filter; mOldStartDate and mOldEndDate hold
 * the previous values for rollback.
 */
package com.ixriren.android.bizsuite.diary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.dialog.COptionWheelView;
import com.ixriren.android.bizsuite.dialog.COptionWheelView.OnConfirmListener;
import com.ixriren.android.bizsuite.diary.data.DiaryBoxListInfo;
import com.ixriren.android.bizsuite.diary.data.DiaryListInfo;
import com.ixriren.android.bizsuite.diary.data.DiaryType;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.DiaryListRequest;
import com.ixriren.android.bizsuite.http.protocal.DiaryListResponse;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.organize.OrganizationMainActivity;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 검색 화면 
 * @Class Name: DiarySearchViewActivity
 */
public class DiarySearchViewActivity extends CommonActivity {

	/**
	 * Log tag used for the missing-session error and for entries whose dates cannot be read.
	 */
	private static final String TAG = DiarySearchViewActivity.class.getSimpleName();
	
	/**
	 * [SearchView] - 「전체일정」,「개인일정」
	 */
	public static final String EXTRA_BOOLEAN_SEARCH_MYDIARY = "extra_boolean_search_mydiary";
	
	/**
	 * [SearchView] - 시작 날짜
	 */
	public static final String EXTRA_LONG_SEARCH_START_DATE = "extra_long_search_start_date";
	
	/**
	 * [SearchView] - 종료 날짜
	 */
	public static final String EXTRA_LONG_SEARCH_END_DATE = "extra_long_search_end_date";
	
	/**
	 * [SearchView] - 폴더 정보
	 */
	public static final String EXTRA_DIARY_BOX_INFO = "extra_diary_box_info";
	
	/**
	 * [SearchView] - 검색 키워드
	 */
	public static final String EXTRA_SEARCH_WORD = "extra_search_word";
	
	/**
	 * Created once in onCreate with an empty list; each successful response clears and refills it
	 * in place.
	 */
	private DiaryListAdapter mAdapter = null;
	
	/**
	* 개인/모두 
	*/
	private boolean isMyDiary = true;
	/**
	 * 시작 날짜
	 */
	private long mStartDate = 0;
	/**
	 * 종료 날짜
	 */
	private long mEndDate = 0;
	/**
	 * Values the start and end dates held before the last setDateTime(boolean, long); the search
	 * button restores them when the range is inverted.
	 */
	private long mOldStartDate = 0;
	private long mOldEndDate = 0;
	/**
	 * 폴더 정보
	 */
	private DiaryBoxListInfo mCurrentBoxListInfo = null;
	/**
	 * 선택 Person 정보
	 */
	private List<NotePerson> mPersons = null;
	
	/**
	 * Request
	 */
	private static final int REQUEST_PERSON = 1;
	/**
	 * Request codes that tell the person picker's result apart from the folder picker's in
	 * onActivityResult.
	 */
	private static final int REQUEST_BOX = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without session data, setup stops here: no content view, no listeners and no adapter are
		// created.
		if (this.sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}
		
		// The layout must be set before any findViewById below, or those lookups find nothing.
		setGWContent(R.layout.activity_diary_search);
		
		setGWTitle(getString(R.string.diary_search));
		setGWTitleLeftButton(R.id.btn_title_left_back);
		setGWTitleRightButton(-1);
			
		/* Data */
		Intent intent = getIntent();
		if (intent != null) {
			// Missing extras fall back to private mode and to 0 dates; 0 means "not set", and
			// initView replaces it with a default range.
			this.isMyDiary = intent.getBooleanExtra(DiarySearchViewActivity.EXTRA_BOOLEAN_SEARCH_MYDIARY, true);
			this.mOldStartDate = this.mStartDate = intent.getLongExtra(DiarySearchViewActivity.EXTRA_LONG_SEARCH_START_DATE, 0);
			this.mOldEndDate = this.mEndDate = intent.getLongExtra(DiarySearchViewActivity.EXTRA_LONG_SEARCH_END_DATE, 0);
			
			// A null folder means all folders, both in the label and in the request.
			this.mCurrentBoxListInfo = (DiaryBoxListInfo) intent.getParcelableExtra(DiarySearchViewActivity.EXTRA_DIARY_BOX_INFO);
			
			String searchWord = intent.getStringExtra(DiarySearchViewActivity.EXTRA_SEARCH_WORD);
			EditText editText = (EditText) findViewById(R.id.edit_search);
			editText.setText(searchWord);
		}
		
		/* 「개인일정」, 「모든일정」 */
		View view  = findViewById(R.id.btn_toggle_mydiary);
		view.setSelected(isMyDiary);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the mode and also updates the person row's visibility through setMyDiary.
				setMyDiary(!isMyDiary);
			}
		});
		
		/* 기간 */
		findViewById(R.id.layout_date_from).setOnClickListener(dateSearchListener);
		// Both date rows share one listener, which tells them apart by view id.
		findViewById(R.id.layout_date_to).setOnClickListener(dateSearchListener);
		
		/* Person */
		findViewById(R.id.btn_select_person).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the organization picker in single-select mode and passes the current
				// selection back in; the result returns to onActivityResult under REQUEST_PERSON.
				Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.ORGANIZATION_SELECT");
				intent.putExtra("select_mode", OrganizationMainActivity.SELECT_MODE_SINGLE);
				intent.putParcelableArrayListExtra("select_recipient_info", (ArrayList<NotePerson>) DiarySearchViewActivity.this.mPersons);
				startActivityForResult(intent, REQUEST_PERSON);
			}
		});
		/* Folder */
		findViewById(R.id.btn_select_folder).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the folder list; the current folder is added only when one is set, and the
				// choice returns under REQUEST_BOX.
				Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.DIARY_BOX_LIST");
				intent.putExtra("extran_boolean_show_total", true);
				if (DiarySearchViewActivity.this.mCurrentBoxListInfo != null) {
					intent.putExtra("extran_selected_info", DiarySearchViewActivity.this.mCurrentBoxListInfo);
				}
				startActivityForResult(intent, REQUEST_BOX);
			}
		});
		/* 검색어 삭제 */
		findViewById(R.id.btn_search_del).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EditText editText = (EditText) findViewById(R.id.edit_search);
				editText.setText("");
			}
		});
		/* 검색 */
		findViewById(R.id.btn_search).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A negative span means the start is after the end, for example a start picked
				// later than the end. Each previous date is restored only if it is non-zero, an
				// error is shown, and no request is sent.
				if((DiarySearchViewActivity.this.mEndDate - DiarySearchViewActivity.this.mStartDate) < 0) {
					// 시작일이 종료일보다 이후인 경우 이전 날짜로 되돌림
					if (DiarySearchViewActivity.this.mOldStartDate != 0)
						setDateTime(true, mOldStartDate);
					if (DiarySearchViewActivity.this.mOldEndDate != 0)
						setDateTime(false, mOldEndDate);
					showConfirmAlertDialog(getString(R.string.error_sdate_invalid));
					return;
				}
				// Only a valid range reaches the request.
				requestDiaryData();
			}
		});
		
		
		
		ExpandableListView listView = (ExpandableListView)findViewById(R.id.expandable_list);
		// The adapter gets the list view so it can expand groups itself after every refresh.
		this.mAdapter = new DiaryListAdapter(DiarySearchViewActivity.this, new ArrayList<DiarySearchInfoSet>(), listView);
		listView.setAdapter(this.mAdapter);
		
		// Runs after the extras are read so the labels and default dates reflect them.
		initView();
		
	}
	 
	/**
	 * 화면 구성
	 */
	private void initView() {
		/* 「개인일정」, 「모든일정」 */
		DiarySearchViewActivity.this.setMyDiary(this.isMyDiary);
		/******** 시작 날짜 ********/
		/* Cal */
		Calendar tmpCal = Calendar.getInstance();
		/* Set Time */
		if (this.mStartDate == 0) {
			// With no start given, the start is set to 7 days before now. The end block then adds
			// 7 days to the same calendar, so by default, if today is day D, the range is D-7 at
			// 00:00 to D at 23:59:59.999.
			tmpCal.add(Calendar.DATE, -7);
		}else {
			// With a start given, it is only truncated to local midnight here.
			tmpCal.setTimeInMillis(this.mStartDate);
		}
		tmpCal.set(Calendar.HOUR_OF_DAY, 0);
		tmpCal.set(Calendar.MINUTE, 0);
		tmpCal.set(Calendar.SECOND, 0);
		tmpCal.set(Calendar.MILLISECOND, 0);
		/* View */
		DiarySearchViewActivity.this.setDateTime(true, tmpCal);
		
		
		/******** 종료 날짜 ********/
		/* Set Time */
		if (this.mEndDate == 0) {
			// tmpCal still holds the start day, so a missing end becomes start plus 7 days; a
			// given start with no end yields a one-week range from that start.
			tmpCal.add(Calendar.DATE, 7);
		} else {
			tmpCal.setTimeInMillis(this.mEndDate);
		}
		// The end is pushed to the last millisecond of its day so entries on the end day fall
		// inside the range filter.
		tmpCal.set(Calendar.HOUR_OF_DAY, 23);
		tmpCal.set(Calendar.MINUTE, 59);
		tmpCal.set(Calendar.SECOND, 59);
		tmpCal.set(Calendar.MILLISECOND, 999);
		/* View */
		DiarySearchViewActivity.this.setDateTime(false, tmpCal);
		
		TextView tView = (TextView)findViewById(R.id.tv_select_person);
		// With no person chosen, the label shows the "all" text; otherwise the names are joined
		// with ", ".
		if (this.mPersons == null || this.mPersons.isEmpty()) {
			tView.setText(getString(R.string.diary_all));
		} else {
			/* ','로 붙이기 */
			StringBuilder sb = new StringBuilder();
			for (NotePerson notePerson : this.mPersons) {
				if (sb.length() > 0) sb.append(", "); 
				sb.append(notePerson.getName());
			}
			tView.setText(sb.toString());
		}
		
		tView = (TextView)findViewById(R.id.tv_select_folder);
		// initView is also run after each picker result, so both labels always track the current
		// person and folder.
		if (mCurrentBoxListInfo == null) {
			/* 폴더 전체 */
			tView.setText(getString(R.string.diary_all_folder));
		} else{
			/* 선택폴더 */
			tView.setText(mCurrentBoxListInfo.getBoxName());
		}
	}
	
	/**
	 * Keeps the field, the toggle's selected state and the person row's visibility in step; the
	 * person row is shown only in all-entries mode.
	 */
	private void setMyDiary(boolean isMyDiary) {
		View view  = findViewById(R.id.btn_toggle_mydiary);
		this.isMyDiary = isMyDiary;
		view.setSelected(this.isMyDiary);
		
		view = findViewById(R.id.layout_select_person);
		if (this.isMyDiary) {
			// '사용자선택'은 '개인일정' 일 경우 안보이게.
			view.setVisibility(View.GONE);
		}else {
			view.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Truncates a picked start day to 00:00:00.000 and an end day to 23:59:59.999 in place, then
	 * stores and shows it through the long overload; a null calendar is ignored.
	 */
	private void setDateTime(boolean isStartDate, Calendar tmpCal) {
		
		if (tmpCal == null) return;
		
		if (isStartDate == true) {
			tmpCal.set(Calendar.HOUR_OF_DAY, 0);
			tmpCal.set(Calendar.MINUTE, 0);
			tmpCal.set(Calendar.SECOND, 0);
			tmpCal.set(Calendar.MILLISECOND, 0);
		} else {
			tmpCal.set(Calendar.HOUR_OF_DAY, 23);
			tmpCal.set(Calendar.MINUTE, 59);
			tmpCal.set(Calendar.SECOND, 59);
			tmpCal.set(Calendar.MILLISECOND, 999);
		}
		
		setDateTime(isStartDate, tmpCal.getTimeInMillis());
	}
	
	/* 날짜 초이스 버튼 리스너 */
	private OnClickListener dateSearchListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			// Each wheel opens on the date currently stored for that side, and a confirmed pick
			// goes through setDateTime, which normalizes its time of day.
			switch (v.getId()) {
			/* 시작 날짜 버튼 */
			case R.id.layout_date_from:
				DiarySearchViewActivity.this.showWheelDateMenu(mStartDate, new OnConfirmListener() {
					@Override
					public void setResult(Calendar convertCal) {
						DiarySearchViewActivity.this.setDateTime(true, convertCal);
					}
				});
				break;
			/* 종료 날짜 버튼 */
			case R.id.layout_date_to:
				DiarySearchViewActivity.this.showWheelDateMenu(mEndDate, new OnConfirmListener() {
					@Override
					public void setResult(Calendar convertCal) {
						DiarySearchViewActivity.this.setDateTime(false, convertCal);
					}
				});
				break;
			}
		}
	};

	/**
	 * Picker results are applied only on RESULT_OK; a cancel leaves the person and folder
	 * unchanged. initView then rewrites both dates with their current values, so mOldStartDate and
	 * mOldEndDate end up equal to the current dates.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (REQUEST_PERSON == requestCode) {
			
			if (RESULT_OK == resultCode) {
				// 사용자 선택한 사람 목록.
				this.mPersons  = data.getParcelableArrayListExtra("select_recipient_info");
				
				initView();
			}
		} else if (REQUEST_BOX == requestCode) {
			if (RESULT_OK == resultCode) {
				// 사용자 선택한 폴더
				// [parameter] - 선택된 폴더 정보(DiaryBoxListInfo)(ID, NAME)
				this.mCurrentBoxListInfo = (DiaryBoxListInfo) data.getParcelableExtra("extran_selected_info");
				
				initView();
			}
		}
	};
	
	/**
	 * Builds and sends the search request from the activity's state. The inverted-range case below
	 * snaps the start to the end. A null box id asks for all folders. The person ids come from the
	 * first selected person whatever the mode, and the mode chooses PRIVATE or ALL.
	 */
	private void requestDiaryData() {
		
		if((this.mEndDate - this.mStartDate) < 0) {
			// 시작일은 종료일보다 이후일 수 없음
			mStartDate = mEndDate;
		}
		
		String box_id = null;
		if (this.mCurrentBoxListInfo == null) {
			// box_id 넣지 않으면 전체일정 검색
			box_id = null;
		}else {
			box_id = this.mCurrentBoxListInfo.getBoxId();
		}
		
		EditText editText = (EditText) findViewById(R.id.edit_search);
		String searchWord = editText.getText().toString();
		
		String company_id = null;
		String dept_id = null;
		String user_id = null;

		// Without a chosen person, company, department and user ids all stay null, so the search
		// is not limited to one person.
		if (this.mPersons != null && mPersons.size() > 0) {
			NotePerson personInfo = this.mPersons.get(0);
			
			company_id = personInfo.compId;
			dept_id = personInfo.deptId;
			user_id = personInfo.userId;
		}
		
		DiaryType type = null;
		if (isMyDiary) {
			type = DiaryType.PRIVATE;
		} else {
			type = DiaryType.ALL;
		}
		
		DiaryListRequest mRequest = new DiaryListRequest(this, this.sessionData, box_id, type, mStartDate, mEndDate);
		mRequest.setSearchInfo(company_id, dept_id, user_id, searchWord);
		
		// requestData sends the request; the response arrives through onDataStart and then one of
		// the success, error or exception callbacks below.
		requestData(mRequest, new DiaryListResponse());
	}
	
	/**
	 * Swaps the list and the progress view so that exactly one of them is visible.
	 */
	private void showProgress(boolean isShow) {
		View listView = findViewById(R.id.expandable_list);
		View ProgressView = findViewById(R.id.view_progresss);
		
		if (isShow) {
			listView.setVisibility(View.GONE);
			ProgressView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			ProgressView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Hides the list while a request is running; each end callback shows it again.
	 */
	@Override
	protected void onDataStart(HttpReqMessageHeader header) {
		super.onDataStart(header);
		
		showProgress(true);
	}
	
	@Override
    protected void onDataResponseSucess(HttpResMessageHeader header) {
    	super.onDataResponseSucess(header);
    	
    	showProgress(false);
    	
    	// Only diary-list responses are handled here; other types just hide the progress view.
    	if (HttpMessageCode.DIARY_LIST_CODE == header.getType()) {
    		DiaryListResponse	mDiaryListResponse = (DiaryListResponse) header;
    		List<DiaryListInfo> list = mDiaryListResponse.getList();
    		
    		ArrayList<DiarySearchInfoSet> result = parsingResponseDiaryList(list);
    		if (result != null) {
	    		// Groups come out of a HashMap in no set order, so they are sorted by day time,
	    		// earliest first. Null entries compare as equal.
	    		Collections.sort(result, new Comparator<DiarySearchInfoSet>() {
					@Override
					public int compare(DiarySearchInfoSet lhs, DiarySearchInfoSet rhs) {
						if (lhs != null && rhs != null) {
							long lhsLongTime = lhs.getlDayTime();
							long rhsLongTime = rhs.getlDayTime();
							if (lhsLongTime > rhsLongTime) {
								return 1;
							} else if (lhsLongTime < rhsLongTime) {
								return -1;
							}
							
						}
						return 0;
					}
				});
    		}
    		// The old groups are cleared first; when the result is empty, addAll adds nothing and
    		// the list stays empty.
    		mAdapter.clear();
    		mAdapter.addAll(result);
    		// The adapter's override of this call expands every group after the refresh.
    		mAdapter.notifyDataSetInvalidated();
    	}
    }
    
	/**
	 * On an error or exception only the progress view is hidden; the previous results stay in the
	 * adapter.
	 */
	@Override
	protected void onDataResponseError(HttpResMessageHeader header) {
		super.onDataResponseError(header);
		
		showProgress(false);
	}
	
	@Override
	protected void onDataException(Exception ex) {
		super.onDataException(ex);
		
		showProgress(false);
	}
	
    /**
     * Stores a date in milliseconds and shows it as yyyy-MM-dd. A value of 0 is ignored, so an
     * unset date never overwrites one already shown. Before storing, the old value is moved into
     * mOldStartDate or mOldEndDate, which is what the search button's rollback reads.
     */
    private void setDateTime(boolean isStartDate, long longTime) {
    	
    	if(longTime == 0) return;
    	
    	TextView monthDate = null;
    	if(isStartDate == true){
    		monthDate = (TextView) findViewById(R.id.tv_date_from);
    		mOldStartDate = mStartDate;
    		mStartDate = longTime;
    	} else {
    		monthDate = (TextView) findViewById(R.id.tv_date_to);
    		mOldEndDate = mEndDate;
    		mEndDate = longTime;
    	}
		/* 날짜 포맷 */
    	SimpleDateFormat transFormat = new SimpleDateFormat("yyyy-MM-dd");
    	String dateStr = transFormat.format(longTime);
    	monthDate.setText(dateStr);
    }
    
	/**
	 * Opens the wheel dialog on the given date and routes its confirm result to the listener; the
	 * listeners above apply it to the start or the end date.
	 */
	private void showWheelDateMenu(long nowDate, OnConfirmListener eventListener) {
		COptionWheelView mCustomOptionWheelDialog = new COptionWheelView(this, 2);
		mCustomOptionWheelDialog.setCalendar(nowDate);
		mCustomOptionWheelDialog.setOnConfirmListener(eventListener);
		mCustomOptionWheelDialog.show();
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    /**
     * 일정 목록을 일 단위로 나누어 묶는다. 검색 기간 안의 날짜만 포함.
     */
    private ArrayList<DiarySearchInfoSet> parsingResponseDiaryList(List<DiaryListInfo> list) {
    	// An empty or null response gives an empty list, never null, so the caller's sort and
    	// addAll can skip it safely.
    	ArrayList<DiarySearchInfoSet> result = new ArrayList<DiarySearchInfoSet>();
    	if (list == null || list.isEmpty()) return result;
    	
    	HashMap<Long, ArrayList<DiaryListInfo>> dayMap = new HashMap<Long, ArrayList<DiaryListInfo>>();
    	Calendar startCal = Calendar.getInstance();
    	Calendar endCal = Calendar.getInstance();
    	// Entry dates are read as "yyyy-MM-dd HH:mm"; an empty, missing or unparsable value
    	// becomes 0 and the entry is logged and skipped.
    	SimpleDateFormat transFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    	
    	for (DiaryListInfo item : list) {
    		/* 시작 날짜 */
    		if (item != null && item.getStartDate() != null && item.getStartDate().length() != 0) {
    			// A parse failure is caught so one bad entry does not stop the rest of the list.
    			try {
    				startCal.setTime(transFormat.parse(item.getStartDate()));
    			} catch (Exception e) {
    				e.printStackTrace();
    				startCal.setTimeInMillis(0);
    			}
    		} else {
    			startCal.setTimeInMillis(0);
    		}
    		
    		/* 종료 날짜 */
    		if (item != null && item.getEndDate() != null && item.getEndDate().length() != 0) {
    			try {
    				endCal.setTime(transFormat.parse(item.getEndDate()));
    			} catch (Exception e) {
    				e.printStackTrace();
    				endCal.setTimeInMillis(0);
    			}
    		} else {
    			endCal.setTimeInMillis(0);
    		}
    		
    		// An entry is spread only when both its start and end were read. A time of exactly 0
    		// counts as unreadable.
    		if (startCal.getTimeInMillis() != 0 && endCal.getTimeInMillis() != 0) {
    			/* 시작일 0시부터 종료 시각 전까지 하루씩 */
    			Calendar dayCal = Calendar.getInstance();
    			// Starts at local midnight of the entry's start day and steps one day at a time
    			// while that midnight is strictly before the end. For a start of day 10 22:00 and
    			// an end of day 12 09:30, days 10, 11 and 12 are visited. An end of day 12 00:00
    			// stops after day 11, and an entry that starts and ends at midnight of the same
    			// day adds no day at all.
    			dayCal.set(startCal.get(Calendar.YEAR), startCal.get(Calendar.MONTH), startCal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
    			dayCal.set(Calendar.MILLISECOND, 0);
    			while (dayCal.before(endCal)) {
    				long dayTime = dayCal.getTimeInMillis();
    				// Only days whose midnight lies inside the search range are kept. Since
    				// mStartDate is a local midnight and mEndDate is 23:59:59.999, each day from
    				// the start day to the end day inclusive is kept.
    				if (mStartDate <= dayTime && mEndDate >= dayTime) {
    					ArrayList<DiaryListInfo> dayList;
    					if (dayMap.containsKey(dayTime)) {
    						dayList = dayMap.get(dayTime);
    					} else {
    						dayList = new ArrayList<DiaryListInfo>();
    						dayMap.put(dayTime, dayList);
    					}
    					// 날짜마다 별도의 복사본을 넣는다
    					Parcel parcel = Parcel.obtain();
    					item.writeToParcel(parcel, 0);
    					parcel.setDataPosition(0);
    					dayList.add(new DiaryListInfo(parcel));
    					parcel.recycle();
    				}
    				dayCal.add(Calendar.DATE, 1);
    			}
    		} else {
    			Log.e(TAG, "item.getStartDate() : " + (item != null ? item.getStartDate() : null));
    			Log.e(TAG, "item.getEndDate() : " + (item != null ? item.getEndDate() : null));
    		}
    	}
    	
    	if (dayMap.isEmpty()) return result;
    	
    	// Builds one group per day key; the order of the HashMap keys is arbitrary, and the caller
    	// sorts afterwards.
    	for (Long dayTime : dayMap.keySet()) {
    		ArrayList<DiaryListInfo> dayList = dayMap.get(dayTime);
    		if (dayList != null && !dayList.isEmpty()) {
    			result.add(new DiarySearchInfoSet(dayTime.longValue(), dayList));
    		}
    	}
    	return result;
    }
    
    
    /**
     * listRow는 1일을 기준으로 일정 정보가 1개이상 들어가 있는 Row
     */
    public class DiarySearchInfoSet {
    	
    	/**
    	 * 해당 일의 0시 0분 0초 0밀리세컨드 으로 시간이 맞춰져 있으면 된다.
    	 */
    	private long lDayTime = 0;
    	/**
    	 * Created by parsingResponseDiaryList with a list that is never empty; the add methods
    	 * create it on demand when it is null.
    	 */
    	private ArrayList<DiaryListInfo> diaryListInfos;
    	
    	public DiarySearchInfoSet (long lTime) {
    		this.lDayTime  =  lTime;
    		this.diaryListInfos = null;
    	}
    	
    	public DiarySearchInfoSet (long lTime, ArrayList<DiaryListInfo> ListInfo) {
    		this.lDayTime  =  lTime;
    		this.diaryListInfos = ListInfo;
    	}
    	
    	// Get, Set --------------------------------------------------
    	public long getlDayTime() {
			return lDayTime;
		}

		public ArrayList<DiaryListInfo> getDiaryListInfos() {
			return diaryListInfos;
		}

		/**
		 * @param childNotePersons the childNotePersons to set
		 */
		public void setDiaryListInfos(ArrayList<DiaryListInfo> childNotePersons) {
			this.diaryListInfos = childNotePersons;
		}

		/**
		 * Returns null for a null or empty list and for an index outside 0..count-1, so adapter
		 * lookups with a stale position get null.
		 */
		public DiaryListInfo getDiaryListInfo(int index) {
			if (diaryListInfos == null || diaryListInfos.isEmpty())
				return null;
			
			if (index < 0) return null;
			
			if (index >= getDiaryListInfoCount())  return null;
			
			return diaryListInfos.get(index);
		}
		
		public boolean addDiaryListInfo(DiaryListInfo info) {
			if (info == null) return false;
			
			if (this.diaryListInfos == null) {
				this.diaryListInfos = new ArrayList<DiaryListInfo>();
			}
			
			return this.diaryListInfos.add(info);
		}
		
		/**
		 * Negative indexes and null entries are ignored; an index beyond the current size is
		 * passed on to ArrayList.add, which throws.
		 */
		public void addDiaryListInfo(int index, DiaryListInfo info) {
			if (index < 0) return ;
			
			if (info == null) return;
			
			if (this.diaryListInfos == null) {
				this.diaryListInfos = new ArrayList<DiaryListInfo>();
			}
			
			this.diaryListInfos.add(index, info);
		}
		
		/**
		 * An empty or null input is rejected with false before the backing list is created.
		 */
		public boolean addAll(List<DiaryListInfo> list) {
			if (list == null || list.isEmpty())  return false;
			
			if (diaryListInfos == null ) {
				diaryListInfos = new ArrayList<DiaryListInfo>();
			}
			return diaryListInfos.addAll(list);
		}
		
		/**
		 * Uses the same bounds rules as getDiaryListInfo and returns the removed entry, or null
		 * when nothing was removed.
		 */
		public DiaryListInfo removeDiaryListInfo(int index) {
			if (diaryListInfos == null || diaryListInfos.isEmpty())
				return null;
			
			if (index < 0) return null;
			
			if (index >= getDiaryListInfoCount())  return null;
			
			return this.diaryListInfos.remove(index);
		}

		/**
		 * Removes by equals() and returns false when the list is empty or the entry is null.
		 */
		public boolean removeDiaryListInfo(DiaryListInfo info) {
			if (diaryListInfos == null || diaryListInfos.isEmpty())
				return false;
			
			if (info == null) return false;
			
			return this.diaryListInfos.remove(info);
		}
		
		
		public int getDiaryListInfoCount() {
			if (this.diaryListInfos == null ) return 0;
			
			return this.diaryListInfos.size();
		}
    }
    
    
    
    /**
     * Expandable-list adapter over the day groups: group rows show the date and the count, and
     * child rows show one entry's time label, owner, title and attachment mark. It holds the list
     * passed in by the activity and changes that same list through clear and addAll. It also keeps
     * the list view so that every notify call can expand all groups.
     */
    public class DiaryListAdapter extends BaseExpandableListAdapter{
        
        private ArrayList<DiarySearchInfoSet> listDiarySearchInfoSet;
        private LayoutInflater mInflater;
        private Context context;
        /**
         * Must match the format used in parsingResponseDiaryList so child rows read the same start
         * and end times.
         */
        private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        private ExpandableListView listView;
        
        
        public DiaryListAdapter (Context context, ArrayList<DiarySearchInfoSet> listDiarySearchInfoSet, ExpandableListView listView) {
        	this.context = context;
        	this.listView = listView;
        	this.listDiarySearchInfoSet = listDiarySearchInfoSet;
        	
        	mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
        }
        
        
        
        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {

        	View view = convertView;
			if(view == null) {
				// A recycled row is reused; otherwise a new one is inflated without a parent.
				view = mInflater.inflate(R.layout.view_list_row_diary, null, false);
			}
			
			View touchLayout = view.findViewById(R.id.view_touch_layout);
        	TextView diary_list_date = (TextView) touchLayout.findViewById(R.id.diary_list_date);
        	TextView diary_list_person = (TextView) touchLayout.findViewById(R.id.diary_list_person);
        	TextView diary_list_title = (TextView) touchLayout.findViewById(R.id.diary_list_title);
        	View attach_status = touchLayout.findViewById(R.id.diary_list_file);
        	
        	// Tag, listener and texts are reset first, so a recycled row whose lookups return null
        	// shows nothing from its previous entry.
        	touchLayout.setTag(null);
        	touchLayout.setOnClickListener(null);
        	
        	// Clear Data
        	diary_list_date.setText(null);
        	diary_list_person.setText(null);
        	diary_list_title.setText(null);
        	attach_status.setVisibility(View.GONE);
			
        	DiarySearchInfoSet mDiarySearchInfoSet = (DiarySearchInfoSet) getGroup(groupPosition);
			DiaryListInfo item = (DiaryListInfo) getChild(groupPosition, childPosition);
			
			if (mDiarySearchInfoSet == null || item == null) return view;
			
			Calendar groupCal = Calendar.getInstance();
			groupCal.setTimeInMillis(mDiarySearchInfoSet.getlDayTime());
			
			int group_year = groupCal.get(Calendar.YEAR);
			int group_month = groupCal.get(Calendar.MONTH)+1;
			int group_day = groupCal.get(Calendar.DAY_OF_MONTH);
			
			/******** 날짜 ********/
			StringBuilder sb = new StringBuilder();
			
			// -1 marks a time that could not be parsed; it never matches a real year, so such an
			// entry falls to the last label branch.
			int start_year = -1;
			int start_month = -1;
			int start_day = -1;
			int start_hours = -1;
			int start_minutes = -1;
			Date tempDate = null;
			try {
				tempDate = sdf.parse(item.getStartDate());
				
				// The Date getters count years from 1900 and months from 0, hence +1900 and +1,
				// matching the Calendar month +1 used for the group.
				start_year = tempDate.getYear() + 1900;
				start_month = tempDate.getMonth() + 1;
				start_day = tempDate.getDate();
				start_hours = tempDate.getHours();
				start_minutes = tempDate.getMinutes();
			} catch (Exception e) {
				e.printStackTrace();
			}
				
			int end_year = -1;
			int end_month = -1;
			int end_day = -1;
			int end_hours = -1;
			int end_minutes = -1;
			Date tempDate2 = null;
			try {
				tempDate2 = sdf.parse(item.getEndDate());
				
				end_year = tempDate2.getYear() + 1900;
				end_month = tempDate2.getMonth() + 1;
				end_day = tempDate2.getDate();
				end_hours = tempDate2.getHours();
				end_minutes = tempDate2.getMinutes();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			boolean isStartDate = false;
			boolean isEndDate = false;
			
			// The label depends on where the group's day falls in the entry. For the entry from
			// day 10 22:00 to day 12 09:30, day 10 shows the start label with 22:00, day 11 shows
			// the all-day label, and day 12 shows the end label with 09:30. An entry that starts
			// and ends on the same day shows "HH:mm~HH:mm".
			if (group_year == start_year && group_month == start_month && group_day == start_day) {
				isStartDate = true;
			}
			
			if (group_year == end_year && group_month == end_month && group_day == end_day) {
				isEndDate = true;
			}
			
			if (isStartDate && isEndDate) {
//				HH시 mm분 ~ HH시 mm분	Hour24로 표시
				sb.setLength(0);
				sb.append(StringUtils.zeroPaddingNumber(start_hours, 2));
				sb.append(':');
				sb.append(StringUtils.zeroPaddingNumber(start_minutes, 2));
				sb.append('~');
				sb.append(StringUtils.zeroPaddingNumber(end_hours, 2));
				sb.append(':');
				sb.append(StringUtils.zeroPaddingNumber(end_minutes, 2));
				
				diary_list_date.setText(sb.toString());
			} else if (isStartDate && !isEndDate) {
//				시작 HH시 mm분 Hour24로 표시
				sb.setLength(0);
				sb.append(context.getString(R.string.diary_start));
				sb.append(" ");
				sb.append(StringUtils.zeroPaddingNumber(start_hours, 2));
				sb.append(':');
				sb.append(StringUtils.zeroPaddingNumber(start_minutes, 2));
				
				diary_list_date.setText(sb.toString());
			} else if (!isStartDate && isEndDate) {
//				종료 HH시 mm분 Hour24로 표시
				sb.setLength(0);
				sb.append(context.getString(R.string.diary_end));
				sb.append(" ");
				sb.append(StringUtils.zeroPaddingNumber(end_hours, 2));
				sb.append(':');
				sb.append(StringUtils.zeroPaddingNumber(end_minutes, 2));
				
				diary_list_date.setText(sb.toString());
			} else {
//				하루 종일	
				if (tempDate != null && tempDate2 != null) {
					diary_list_date.setText(context.getString(R.string.diary_day_all));
				} else {
					Log.e(TAG, "item.getStartDate() : " + item.getStartDate());
					Log.e(TAG, "item.getEndDate() : " + item.getEndDate());
					
					sb.setLength(0);
					sb.append(item.getStartDate());
					sb.append('~');
					sb.append(item.getEndDate());
					diary_list_date.setText(sb.toString());
				}
				
			}
			
			/* 제목 */
			sb.setLength(0);
			// The owner's name is shown in square brackets before the title.
			sb.append("[").append(item.getUserName()).append("] ");
			diary_list_person.setText(sb.toString());
			
			/* 일정명 */
			diary_list_title.setText(item.getScheduleName());
			if(item.getAttachCount() > 0) attach_status.setVisibility(View.VISIBLE);
			
			// The entry rides on the view's tag so the shared click code reads the bound entry,
			// not a captured one.
			touchLayout.setTag(item);
			touchLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Object tag  = v.getTag();
					if (tag == null) return;
					DiaryListInfo info = (DiaryListInfo) tag;
					
					// This clears the activity's folder field itself, so later searches from this
					// screen also send no box id, while the folder label is left as it was.
					if (DiarySearchViewActivity.this.mCurrentBoxListInfo != null &&
							DiarySearchViewActivity.this.mCurrentBoxListInfo.getBoxId().equals("-1")) {
						// 폴더 ID가 "-1"이면 폴더 정보 없이 전달
						DiarySearchViewActivity.this.mCurrentBoxListInfo = null;
					}
					// 일정상세보기
					Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.DIARY_VIEW");
					intent.putExtra("extra_diary_box_info", DiarySearchViewActivity.this.mCurrentBoxListInfo);
					intent.putExtra("extra_diary_list_info", info);
					intent.putExtra("extra_diary_box_id", info.getBoxId());
					context.startActivity(intent);
				}
			});
            return view;
        }
 
        /**
         * Returns null for an empty list, an out-of-range group or an out-of-range child, never an
         * exception, for non-negative positions.
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (listDiarySearchInfoSet == null || listDiarySearchInfoSet.isEmpty())  return null;
            
            DiarySearchInfoSet mDiarySearchInfoSet = null;
            if(listDiarySearchInfoSet.size() > groupPosition) {
            	mDiarySearchInfoSet = listDiarySearchInfoSet.get(groupPosition);
            }
            
            if(mDiarySearchInfoSet  == null) return null;
            
            return mDiarySearchInfoSet.getDiaryListInfo(childPosition);
        }
 
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions within the current data.
            return childPosition;
        }
 
        /**
         * Counts 0 for an empty list, a missing group or a group with no entry list.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
        	if (listDiarySearchInfoSet == null || listDiarySearchInfoSet.isEmpty())  return 0;
        	
        	DiarySearchInfoSet mListRow = null;
            if(listDiarySearchInfoSet.size() > groupPosition) {
            	mListRow = listDiarySearchInfoSet.get(groupPosition);
            }
            
            if (mListRow == null || mListRow.getDiaryListInfos() == null) return 0;
            else {
            	return mListRow.getDiaryListInfoCount();
            }
        }
 
        
        
        @Override
        public Object getGroup(int groupPosition) {
            // Returns null past the end of the list, and getGroupView and getChildView leave the
            // row blank in that case.
            if (listDiarySearchInfoSet == null) return null;
            else if (listDiarySearchInfoSet.size() > groupPosition) return listDiarySearchInfoSet.get(groupPosition);
            else return null;
        }
 
        @Override
        public int getGroupCount() {
            if (listDiarySearchInfoSet == null) return 0;
            else 						return listDiarySearchInfoSet.size();
        }
 
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }
 
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {
 
            View view = convertView;
			if(view == null) {
				// Header rows are recycled like child rows and cleared before binding.
				view = mInflater.inflate(R.layout.view_list_row_header_diary, null, false);
			}
            
            TextView tv_diary_header_date = (TextView)view.findViewById(R.id.tv_diary_header_date);
            TextView tv_diary_header_count = (TextView)view.findViewById(R.id.tv_diary_header_count);
            
            /* Clear Data */
            tv_diary_header_date.setText(null);
            tv_diary_header_count.setText(null);
            
            DiarySearchInfoSet mDiarySearchInfoSet = (DiarySearchInfoSet) getGroup(groupPosition);
            if (mDiarySearchInfoSet == null)  return view;
            
            /** 0시 0분 0초 0밀리세컨드 으로 시간이 맞춰져 있으면 된다. */
            long groupTime = mDiarySearchInfoSet.getlDayTime();
            
            Calendar groupCal = Calendar.getInstance();
            groupCal.setTimeInMillis(groupTime);
            
            // 날짜: yyyy-MM-dd(요일)
            String dayString=null;
            // The weekday name comes from string resources; any value outside Monday to Sunday
            // leaves it empty.
            switch (groupCal.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
            	dayString = context.getString(R.string.monday);
                break;
            case Calendar.TUESDAY:
            	dayString = context.getString(R.string.tuesday);
                break;
            case Calendar.WEDNESDAY:
            	dayString = context.getString(R.string.wednesday);
                break;
            case Calendar.THURSDAY:
            	dayString = context.getString(R.string.thursday);
                break;
            case Calendar.FRIDAY:
            	dayString = context.getString(R.string.friday);
                break;
            case Calendar.SATURDAY:
            	dayString = context.getString(R.string.saturday);
                break;
            case Calendar.SUNDAY:
            	dayString = context.getString(R.string.sunday);
                break;
            default:
            	dayString = "";
                break;
            }
            
            StringBuffer sb = new StringBuffer();
            sb.append(DateFormat.format("yyyy-MM-dd", groupCal).toString());
            sb.append('(');
            sb.append(dayString);
            sb.append(')');
            
            tv_diary_header_date.setText(sb.toString());
            
            // Shows the number of entries in the group followed by the piece2 string.
            tv_diary_header_count.setText(mDiarySearchInfoSet.getDiaryListInfoCount() + context.getString(R.string.piece2));
            
            return view;
        }
 
        
        /**
         * Null or empty input is rejected, so an empty result leaves the cleared list empty.
         */
        public boolean addAll(ArrayList<DiarySearchInfoSet> list){
            if (listDiarySearchInfoSet == null) return false;
            
            if (list == null || list.isEmpty())  return false;
            
            return listDiarySearchInfoSet.addAll(list);
        }
        
        /**
         * Empties the shared list in place; callers must notify afterwards for the list view to
         * update.
         */
        public void clear(){
            if (listDiarySearchInfoSet == null) return;
            
            listDiarySearchInfoSet.clear();
        }
        
        /**
         * Both notify overrides expand all groups after the base notification, so results always
         * appear fully open.
         */
        @Override
        public void notifyDataSetInvalidated() {
        	super.notifyDataSetInvalidated();
        	
       	 	this.expandedAll();
         }
        
        @Override
        public void notifyDataSetChanged() {
        	super.notifyDataSetChanged();
        	
       	 	this.expandedAll();
         }
        
        /**
         * Does nothing when there are no groups, no list view or no adapter set on it; otherwise
         * it expands each non-null group that is not already expanded.
         */
        public void expandedAll(){
       	 
   	    	if (isEmpty()) return ;
   	    	if(listView == null) return;
   	    	
       	 	if (listView != null) {
       	 		if (listView.getExpandableListAdapter() != null) {
       	 			for(int i = 0; i < getGroupCount(); i++){
       	 				if (getGroup(i) == null) continue;
       					if (listView.isGroupExpanded(i)) {
       						// 이미 열려 있는 그룹 스킵
       					}else {
       						listView.expandGroup(i);
       					}
       	 			}
       	 		}
       	 	}
        }
 
        /**
         * Reports stable ids even though the ids are positions that shift whenever the list is
         * rebuilt.
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }
 
        /**
         * Every child is selectable, but entry taps are handled by the row's own click listener.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
        
    }

}
