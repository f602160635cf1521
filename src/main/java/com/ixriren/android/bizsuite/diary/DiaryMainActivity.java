/*
 * Runs the diary main screen: a slide-out list of diary boxes, a month calendar showing per-day
 * diary counts, a list of diaries for the selected day, and a search bar. Startup requests the box
 * list. When it arrives, the adapter is refilled, a selection is restored from preferences or set
 * to the "all" entry, and a month count request follows. The count response fills hmCalendarCell
 * and mListHoliday, which the calendar's cell callbacks read when the calendar is reloaded.
 * Picking a day inside the month requests that day's diaries, which showCalendarInfoList renders.
 * The adapter's selected box and the isMyDiary flag feed every count, detail, search, view and
 * write request, and all network results come back through onDataResponseSucess, dispatched on the
 * response type code.
 */
package com.ixriren.android.bizsuite.diary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.diary.data.DiaryBoxDivType;
import com.ixriren.android.bizsuite.diary.data.DiaryBoxListInfo;
import com.ixriren.android.bizsuite.diary.data.DiaryListCountInfo;
import com.ixriren.android.bizsuite.diary.data.DiaryListInfo;
import com.ixriren.android.bizsuite.diary.data.DiaryType;
import com.ixriren.android.bizsuite.gcm.BizboxGCMReceiver;
import com.ixriren.android.bizsuite.gcm.PushMessageData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.DiaryBoxListRequest;
import com.ixriren.android.bizsuite.http.protocal.DiaryBoxListResponse;
import com.ixriren.android.bizsuite.http.protocal.DiaryListCountRequest;
import com.ixriren.android.bizsuite.http.protocal.DiaryListCountResponse;
import com.ixriren.android.bizsuite.http.protocal.DiaryListRequest;
import com.ixriren.android.bizsuite.http.protocal.DiaryListResponse;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;
import com.ixriren.android.bizsuite.view.GwTitleLayout;
import com.ixriren.android.bizsuite.view.InterceptTouchLinearLayout;
import com.ixriren.android.bizsuite.view.SlideMenuAnimationLayout;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/** 
 * 일기 메인화면 Activity Class.
 * <pre>
 * 일기장 목록(슬라이드 메뉴), 달력, 검색 처리
 * </pre>
 */
public class DiaryMainActivity extends CommonActivity {
	
	/** log tag*/
	private static final String TAG = DiaryMainActivity.class.getSimpleName();
	
	/** bundle key : 달력에서 검색구분을 선택한 결과 */
	public static final String KEY_BUNDLE_CHANGE_DIARYTYPE = "bundle_change_diarytype";
	
	/** root 폴더 ID */
	public static final String ROOT_FOLDER_BOX_ID = "-1";
	
	/** 일기 작성 요청 코드 */
	public final int REQUEST_WRITE = 100;
	
	/** 폴더 선택 */
	public final int REQUEST_SELECT_FOLDER = 101;
	
	/** Root Layout */
	private SlideMenuAnimationLayout mRootLayout = null;

	/** 일기장 리스트 어뎁터 */
	private DiaryBoxListAdapter diaryBoxListAdapter = null;

	/** 나의 일기만 조회 */
	private boolean isMyDiary = true;
		
	/** 달력 한달정보 */
	private HashMap<String, DiaryListCountInfo> hmCalendarCell = null;

	/** 휴일 정보 */
	private ArrayList<String> mListHoliday = null;
	

	/**
	 * When sessionData is null this returns before setContentView, so no layout, listeners or
	 * adapter are created and diaryBoxListAdapter stays null; the rest of the class reaches views
	 * through findViewById and relies on that layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}
		
		setContentView(R.layout.activity_diary_main);
		
		GwTitleLayout mGwTitle = (GwTitleLayout)findViewById(R.id.gw_title);
		mGwTitle.setTitleText(getString(R.string.diary_main));
		
		setGWTitleLeftButton(R.id.btn_title_left_back);
		setGWTitleRightButton(R.id.btn_title_right_add);
		
		mRootLayout = (SlideMenuAnimationLayout) findViewById(R.id.root_layout);
		
		// 일기장 리스트
		ListView listViewDiaryBox = (ListView) findViewById(R.id.boxlist);
		// The adapter starts empty. The box list request at the end of onCreate fills it later in
		// onDataResponseSucess, which is why the request is sent only after the adapter exists.
		diaryBoxListAdapter = new DiaryBoxListAdapter(this, new ArrayList<DiaryBoxListInfo>());
		listViewDiaryBox.setAdapter(diaryBoxListAdapter);
		
		// 검색창 설정
		settingSearchUI();
		
		// 달력UI 설정
		settingCalendarUI();
		
		// 일기장 리스트 조회 요청
		requestData(new DiaryBoxListRequest(this, sessionData), new DiaryBoxListResponse());
	}
	
	/** 달력 UI 설정 */
	private void settingCalendarUI() {
		
		// 전체 일기/나의 일기 구분 토글 버튼
		View toggleButton = findViewById(R.id.btn_toggle_mydiary);
		// The toggle's selected state mirrors isMyDiary, which starts true (my diaries only). Each
		// click flips the flag and re-requests the month counts, which then use DiaryType.PRIVATE
		// or DiaryType.ALL.
		toggleButton.setSelected(isMyDiary);
		toggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				isMyDiary = !isMyDiary;
				v.setSelected(isMyDiary);
				
				// 검색구분 변경
				requestCalendarCount();
			}
		});
		
		// 날짜 이동버튼 -- 오늘로 이동
		View todayButton = findViewById(R.id.btn_diary_today);
		// Each button looks up the calendar view on every click rather than keeping a reference;
		// "today" moves the selection to the current time, and the other two page the calendar by
		// one month.
		todayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DiaryCalendarView calendarview = (DiaryCalendarView)DiaryMainActivity.this.findViewById(R.id.calendarView);
				calendarview.setSelectDate(System.currentTimeMillis());
			}
		});
		View prevButton = findViewById(R.id.prevBtn);
		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DiaryCalendarView calendarview = (DiaryCalendarView)DiaryMainActivity.this.findViewById(R.id.calendarView);
				calendarview.previousMonth();
			}
		});
		View nextButton = findViewById(R.id.nextBtn);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DiaryCalendarView calendarview = (DiaryCalendarView)DiaryMainActivity.this.findViewById(R.id.calendarView);
				calendarview.nextMonth();
			}
		});
		
		DiaryCalendarView mDiaryCalendarView = (DiaryCalendarView)findViewById(R.id.calendarView);
		// The calendar view calls back here for cell drawing, header text, month title and date
		// selection; these callbacks are where the shared maps filled by the count response are
		// turned into visible cells.
		mDiaryCalendarView.setOnDiaryCalendarListener(new DiaryCalendarView.DiaryCalendarListener() {
			
			@Override
			public void onSelectedCalendarDate(View previousView, View seletedView, long millis, boolean changeSelect) {
				// 이전 선택 날짜 색상 복원
				if(previousView != null) {
					// The previous cell is deselected and its date text recoloured. The
					// recolouring runs only when its tag holds a Long of millis, because
					// setCalendarDateColor needs a Calendar to pick the weekday or holiday colour.
					previousView.setPadding(0, 0, 0, 0);
					previousView.setSelected(false);
					if(previousView.getTag() instanceof Long) {
						Calendar calendar = Calendar.getInstance();
						calendar.setTimeInMillis((Long)previousView.getTag());
						TextView tv = (TextView)previousView.findViewById(R.id.dateCellTextView);
						setCalendarDateColor(calendar, tv);
					}
				}
				
				// 선택 날짜 컬러 처리
				if(seletedView != null) {
					seletedView.setPadding(0, 0, 0, 0);
					seletedView.setSelected(true);
				}
				
				// 월변경인 경우 선택 날짜 변경에 따른 일기건수 재조회 요청
				if(changeSelect) {
					requestCalendarCount();
					
				// 날짜만 변경 된 경우 일기 상세정보 조회
				} else {
					// 일기 상세정보 조회
					requestCalendarDetail(millis);
				}
			}
			
			
			@Override
			public void onConfigrationHeaderCell(View tv, int dataColumnIndex, String displayText) {
				
				// 0: 일요일 ~ 6: 토요일
				switch(dataColumnIndex) {
					case 0:
						displayText = DiaryMainActivity.this.getResources().getString(R.string.sunday);
						break;
					case 1:
						displayText = DiaryMainActivity.this.getResources().getString(R.string.monday);
						break;
					case 2:
						displayText = DiaryMainActivity.this.getResources().getString(R.string.tuesday);
						break;
					case 3:
						displayText = DiaryMainActivity.this.getResources().getString(R.string.wednesday);
						break;
					case 4:
						displayText = DiaryMainActivity.this.getResources().getString(R.string.thursday);
						break;
					case 5:
						displayText = DiaryMainActivity.this.getResources().getString(R.string.friday);
						break;
					case 6:
						displayText = DiaryMainActivity.this.getResources().getString(R.string.saturday);
						break;
					default:
						displayText = "";
						break;
				}
				((TextView)tv).setText(displayText);
			}
			
			@Override
			public void onConfigrationDateCell(View view, int row, int dataColumnIndex, long millis, boolean enableCalendar, boolean currentMonthCalender) {
				// Each cell is first reset to a hidden, empty count and a plain day number. A
				// count is then shown only when the month map has an entry for that day with a
				// count above zero.
				Calendar calebdar = Calendar.getInstance();
				calebdar.setTimeInMillis(millis);
				int date = calebdar.get(Calendar.DATE);
				
				RelativeLayout layout = (RelativeLayout)view;
				
				// 건수
				TextView countTextView = (TextView)layout.findViewById(R.id.countCellTextView);
				// 기본 : 숨김
				countTextView.setVisibility(View.INVISIBLE);
				countTextView.setText("");
				
				final TextView dateTextView = (TextView)layout.findViewById(R.id.dateCellTextView);
				dateTextView.setText(String.valueOf(date));
				
				// 달력표시 대상 월이 아닌 경우 셀무늬 변경
				if(currentMonthCalender) {
					layout.setBackgroundResource(R.color.selcol3);
				} else {
					layout.setBackgroundResource(R.color.bgcol2);
				}
				
				// 선택영역 여부 처리
				if(currentMonthCalender) {
					// Only cells of the displayed month are clickable and get the weekday and
					// holiday colouring. Cells outside it get the disabled date colour and never
					// show a count.
					layout.setClickable(true);
					// 날짜 색상 처리
					setCalendarDateColor(calebdar, dateTextView);
					
					if(hmCalendarCell != null && !hmCalendarCell.isEmpty()) {
						// The key uses the "yyyyMMdd" pattern, so a day is looked up as eight
						// zero-padded digits. It has to match the strings from
						// info.getDateString() that the count response stores in hmCalendarCell,
						// or no count appears.
						String dateString = DateFormat.format("yyyyMMdd", calebdar).toString();
						if(hmCalendarCell.containsKey(dateString)) {
							
							DiaryListCountInfo dlci = hmCalendarCell.get(dateString);
							int count = dlci.getDiaryCount();
							if(count > 0) {
								countTextView.setVisibility(View.VISIBLE);
								countTextView.setText(String.valueOf(count));
							}
						}
					}
					
				} else {
					dateTextView.setTextColor(DiaryMainActivity.this.getResources().getColor(R.color.diary_calendar_unable_date_color));
					layout.setClickable(false);
				}
			}
			
			@Override
			public void onCurrentCalendar(int year, int month) {
				
				// The month is zero-padded to two digits before the year is prepended, so month 3
				// shows as "Y.03" and month 11 as "Y.11" for year Y.
				TextView dateTextView = (TextView)findViewById(R.id.dateTextView);
				String dateString = "" + month;
				if(month < 10) {
					dateString = "0" + dateString; 
				}
				dateString = year + "." + dateString;
				dateTextView.setText(dateString);
			}
		});
	}
	
	/**
	 * 달력 날짜별 색상 변경
	 * @param calendar
	 * @param tv
	 */
	private void setCalendarDateColor(Calendar calendar, TextView tv) {
		// The base colour comes from the weekday: Sunday uses textcol4, Saturday its own colour,
		// and every other day the enabled colour. A day found in mListHoliday is then overridden
		// to textcol4, the same colour as Sunday.
		int DAY_OF_WEEK = calendar.get(Calendar.DAY_OF_WEEK);
		switch(DAY_OF_WEEK) {
			case Calendar.SUNDAY:  // 주말은 빨강
				tv.setTextColor(getResources().getColor(R.color.textcol4));
				
				break;
			case Calendar.SATURDAY: 
				tv.setTextColor(getResources().getColor(R.color.diary_calendar_date_saturday_color));
				break;
			default:
				tv.setTextColor(getResources().getColor(R.color.diary_calendar_enable_date_color));
				break;
		}
		
		// 국경일도 빨강 처리
		if(mListHoliday != null && !mListHoliday.isEmpty()) {
			// Holiday entries are matched as "yyyyMMdd" strings. mListHoliday stays null until the
			// first count response, so no holiday colouring happens before then.
			String dNow = DateFormat.format("yyyyMMdd", calendar).toString();
			if(mListHoliday.contains(dNow)) {
				tv.setTextColor(getResources().getColor(R.color.textcol4));
			}
		}
	}
	
	
	/** 검색창 UI 설정 */
	private void settingSearchUI() {
		
		// The delete button is visible only while the field has text, and only while the field is
		// focused. onTextChanged and onFocusChange both apply that same rule.
		final View searchBarLayout = findViewById(R.id.layout_search_edit);
		View searchButton = findViewById(R.id.btn_search);
		
		final View deleteButton = searchBarLayout.findViewById(R.id.btn_search_del);
		final EditText searchEdit = (EditText)searchBarLayout.findViewById(R.id.edit_search);
		searchEdit.setHint(R.string.search);	// 검색조건 입력하세요.
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's search action starts the same search as the search button.
				// Returning false leaves the event to the default editor handling as well.
				if (EditorInfo.IME_ACTION_SEARCH == actionId) {
					moveSearchIntent();
				}
				
				return false;
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {

			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (searchEdit.hasFocus()) {
					if (searchEdit.getText().length() > 0){
						deleteButton.setVisibility(View.VISIBLE);
					} else {
						deleteButton.setVisibility(View.INVISIBLE);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (searchEdit.getText().length() > 0){
						deleteButton.setVisibility(View.VISIBLE);
					} else {
						deleteButton.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		// Clearing the text fires onTextChanged, which hides the delete button again while the
		// field is focused.
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((TextView)findViewById(R.id.edit_search)).setText("");
			}
		});
		
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveSearchIntent();
			}
		});
	}
	
	/** 검색창 검색 요청 */
	private void moveSearchIntent() {
		
		// The search word is sent as typed, including an empty string. The isMyDiary flag and the
		// selected box go with it, and the "all" root entry is passed as null box info.
		String searchWord = ((TextView) findViewById(R.id.edit_search)).getText().toString();
		
		DiaryBoxListInfo boxInfo = null;
		if(diaryBoxListAdapter != null && diaryBoxListAdapter.getSelectedBoxInfo() != null) {
			boxInfo = diaryBoxListAdapter.getSelectedBoxInfo();
		}
		
		if(boxInfo != null && boxInfo.getBoxId().equals(ROOT_FOLDER_BOX_ID)) 
			boxInfo = null;

		Intent mDocSearchListIntent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.DIARY_SEARCH_LIST");
		mDocSearchListIntent.putExtra("extra_search_word", searchWord);
		mDocSearchListIntent.putExtra("extra_boolean_search_mydiary", isMyDiary);
		mDocSearchListIntent.putExtra("extra_diary_box_info", boxInfo);
		startActivity(mDocSearchListIntent);
	}
	
	
	/** 
	 * 달력 일기정보 필터/리스트 출력
	 */
	private void showCalendarInfoList(List<DiaryListInfo> listInfo) {
		
		// The detail area is always emptied first, so a call with null only clears it.
		// requestCalendarDetail and box switching use that to remove a stale list while a new one
		// loads.
		LinearLayout mListLayout = (LinearLayout)findViewById(R.id.calendarDetailLayout);
		mListLayout.removeAllViews();
		
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if(listInfo == null) {
			return;
		}
		
		// 현재 선택된 날짜 필터
		DiaryCalendarView calendarView = (DiaryCalendarView)findViewById(R.id.calendarView);
		// The header and the per-row day matching use the calendar's currently selected time, not
		// a date carried by the response.
		long selectMillis = calendarView.getSelectedTime();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(selectMillis);
		int selectYear = calendar.get(Calendar.YEAR);
		int selectMonth = calendar.get(Calendar.MONTH) + 1;
		int selectDay = calendar.get(Calendar.DATE);
		
		
		int DAY_OF_WEEK = calendar.get(Calendar.DAY_OF_WEEK);
		String displayText = "";
		switch(DAY_OF_WEEK) {
			case Calendar.SUNDAY:
				displayText = DiaryMainActivity.this.getResources().getString(R.string.sunday);
				break;
			case Calendar.MONDAY:
				displayText = DiaryMainActivity.this.getResources().getString(R.string.monday);
				break;
			case Calendar.TUESDAY:
				displayText = DiaryMainActivity.this.getResources().getString(R.string.tuesday);
				break;
			case Calendar.WEDNESDAY:
				displayText = DiaryMainActivity.this.getResources().getString(R.string.wednesday);
				break;
			case Calendar.THURSDAY:
				displayText = DiaryMainActivity.this.getResources().getString(R.string.thursday);
				break;
			case Calendar.FRIDAY:
				displayText = DiaryMainActivity.this.getResources().getString(R.string.friday);
				break;
			case Calendar.SATURDAY:
				displayText = DiaryMainActivity.this.getResources().getString(R.string.saturday);
				break;
		}
		
		StringBuffer sbHeader = new StringBuffer();
		// The header reads as the "yyyy-MM-dd" date followed by the weekday name in parentheses.
		// The count label next to it is the number of rows plus the piece2 suffix.
		sbHeader.append(DateFormat.format("yyyy-MM-dd", calendar).toString()).append('(').append(displayText).append(')');
		
		// Every start and end field starts at -1. If a date string fails to parse, its year stays
		// -1, never equals selectYear, and that side counts as not being on the selected day.
		final int nSchedulLowestYear = -1;	
		final int nSchedulLowestMonth = -1;	
		final int nSchedulLowestDay = -1;	
		final int nSchedulLowestHours = -1;	
		final int nSchedulLowestMinutes = -1;	
		
		// header 출력
		ViewGroup viewHeader = (ViewGroup)inflater.inflate(R.layout.view_list_row_header_diary, null, false);
		TextView tvDate = (TextView)viewHeader.findViewById(R.id.tv_diary_header_date); 
		tvDate.setText(sbHeader.toString());	
		final TextView tvLates = (TextView)viewHeader.findViewById(R.id.tv_diary_header_count);
		tvLates.setText(listInfo.size() + getString(R.string.piece2));
		mListLayout.addView(viewHeader);
		
		// 일기정보 리스트 출력
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		for(DiaryListInfo item : listInfo) {
			
			boolean isAllDay = false;
			// A row counts as all-day only when both getMId and getDId equal "0". Such rows get no
			// arrow, a transparent background, fixed colours and no click listener.
			if("0".equals(item.getMId()) && "0".equals(item.getDId())) {
				isAllDay = true;
			}
			
			ViewGroup viewRow = (ViewGroup)inflater.inflate(R.layout.view_list_row_diary, null, false);
			
			View mTouchView = viewRow.findViewById(R.id.view_touch_layout);
			TextView listDate = (TextView)mTouchView.findViewById(R.id.diary_list_date);
			TextView listPerson = (TextView)mTouchView.findViewById(R.id.diary_list_person);
			TextView listTitle = (TextView)mTouchView.findViewById(R.id.diary_list_title);
			View listFile = mTouchView.findViewById(R.id.diary_list_file);
			View arrow = mTouchView.findViewById(R.id.dirary_list_arrow);
			
			// Each row starts with no tag, no listener and empty texts. Only the non-all-day
			// branch below sets a tag and a click handler.
			mTouchView.setTag(null);
			mTouchView.setOnClickListener(null);
			
			listDate.setText("");
			listPerson.setText("");
			listTitle.setText("");
			listFile.setVisibility(View.GONE);
			
			if(isAllDay) {
				arrow.setVisibility(View.GONE);
				mTouchView.setBackgroundColor(Color.TRANSPARENT);	// 종일 일기는 터치효과 없음
				listTitle.setTextColor(getResources().getColor(R.color.textcol4));
				listDate.setTextColor(getResources().getColor(R.color.textcol3));
				
				listTitle.setText(item.getScheduleName());
				listDate.setText(getString(R.string.diary_day_all));
				listPerson.setText(null);
				listPerson.setVisibility(View.GONE);
				
			} else {
				arrow.setVisibility(View.VISIBLE);
				mTouchView.setBackgroundResource(R.drawable.bg_list_selector);
				listTitle.setTextColor(getResources().getColorStateList(R.drawable.text_list_main_selector));
				listDate.setTextColor(getResources().getColorStateList(R.drawable.text_list_sub_selector));
				
				
				int nStartYear = nSchedulLowestYear;
				int nStartMonth = nSchedulLowestMonth;
				int nStartDay = nSchedulLowestDay;
				int nStartHour = nSchedulLowestHours;
				int nStartMinute = nSchedulLowestMinutes;
				int nEndYear = nSchedulLowestYear;
				int nEndMonth = nSchedulLowestMonth;
				int nEndDay = nSchedulLowestDay;
				int nEndHour = nSchedulLowestHours;
				int nEndMinute = nSchedulLowestMinutes;
				
				StringBuilder builder = new StringBuilder();;
				Date mStartDate = null;
				Date mEndDate = null;
				try {
					// Start and end are parsed with the "yyyy-MM-dd HH:mm" pattern. A parse
					// failure is printed and leaves that side's fields at -1 and its Date at null.
					mStartDate = formatter.parse(item.getStartDate());
					nStartYear = mStartDate.getYear() + 1900;
					nStartMonth = mStartDate.getMonth() + 1;
					nStartDay = mStartDate.getDate();
					nStartHour = mStartDate.getHours();
					nStartMinute = mStartDate.getMinutes();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					mEndDate = formatter.parse(item.getEndDate());
					nEndYear = mEndDate.getYear() + 1900;
					nEndMonth = mEndDate.getMonth() + 1;
					nEndDay = mEndDate.getDate();
					nEndHour = mEndDate.getHours();
					nEndMinute = mEndDate.getMinutes();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// 현재 확인하려는 날짜인지 여부
				boolean isItemStartThisDay = (selectYear == nStartYear) && (selectMonth == nStartMonth) && (selectDay == nStartDay);
				boolean isItemEndThisDay = (selectYear == nEndYear) && (selectMonth == nEndMonth) && (selectDay == nEndDay);
				
				//1. 오늘에 시작과 끝 ~ 
				if (isItemStartThisDay && isItemEndThisDay) {
					builder.setLength(0);
					builder.append(StringUtils.zeroPaddingNumber(nStartHour, 2));
					builder.append(':');
					builder.append(StringUtils.zeroPaddingNumber(nStartMinute, 2));
					builder.append('~');
					builder.append(StringUtils.zeroPaddingNumber(nEndHour, 2));
					builder.append(':');
					builder.append(StringUtils.zeroPaddingNumber(nEndMinute, 2));
					
					listDate.setText(builder.toString());	//  18:00 ~ 20:00
				}
				
				//2. 오늘에 시작부터~
				else if (isItemStartThisDay && !isItemEndThisDay) {
					builder.setLength(0);
					builder.append(getString(R.string.diary_start));
					builder.append(" ");
					builder.append(StringUtils.zeroPaddingNumber(nStartHour, 2));
					builder.append(':');
					builder.append(StringUtils.zeroPaddingNumber(nStartMinute, 2));
					
					listDate.setText(builder.toString());	//  시작 18:00
				}

				//3. 오늘에 끝까지~
				else if (!isItemStartThisDay && isItemEndThisDay) {
					builder.setLength(0);
					builder.append(getString(R.string.diary_end));
					builder.append(" ");
					builder.append(StringUtils.zeroPaddingNumber(nEndHour, 2));
					builder.append(':');
					builder.append(StringUtils.zeroPaddingNumber(nEndMinute, 2));
					
					listDate.setText(builder.toString());	// 종료 18:00
				}

				//4. 이전날부터 다음날까지  24시간
				else if (mStartDate != null && mEndDate != null) {
					listDate.setText(getString(R.string.diary_day_all));
					
				} else {
					Log.e(TAG, "item.getStartDate() : " + item.getStartDate());
					Log.e(TAG, "item.getEndDate() : " + item.getEndDate());
					builder.setLength(0);
					builder.append(item.getStartDate());
					builder.append('~');
					builder.append(item.getEndDate());
					listDate.setText(builder.toString());
				}
				
				// 등록자 명 출력 (없으면 숨김)
				builder.setLength(0);
				if(item.getUserName() != null && item.getUserName().length() > 0) {
					builder.append("[").append(item.getUserName()).append("] ");
					listPerson.setText(builder.toString());
					listPerson.setVisibility(View.VISIBLE);
				} else {
					listPerson.setText(null);
					listPerson.setVisibility(View.GONE);
				}
				listTitle.setText(item.getScheduleName());
				// The attachment icon appears only when the attachment count is above zero;
				// otherwise it stays GONE from the reset above.
				if(item.getAttachCount() > 0) {
					listFile.setVisibility(View.VISIBLE);
				}
				
				mTouchView.setTag(item);
				mTouchView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Clicking opens DIARY_VIEW with the adapter's full box list, the selected
						// box (null when the root entry is selected) and the tapped diary taken
						// from the row's tag.
						Object obj = v.getTag();
						if(obj == null) 
							return;
						
						// 일기장정보
						DiaryListInfo listInfo = (DiaryListInfo)obj;
						
						DiaryBoxListInfo boxInfo = null;
						if(diaryBoxListAdapter != null && diaryBoxListAdapter.getSelectedBoxInfo() != null) {
							boxInfo = diaryBoxListAdapter.getSelectedBoxInfo();
						}
						
						if(boxInfo != null && boxInfo.getBoxId().equals(ROOT_FOLDER_BOX_ID)) 
							boxInfo = null;
						
						// intent 객체생성
						Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.DIARY_VIEW");
						// 일기장 리스트 정보
						intent.putExtra("extra_diary_box_list", diaryBoxListAdapter.getDiaryBoxListInfos());
						// 선택된 일기장 정보
						intent.putExtra("extra_diary_box_info", boxInfo);
						// 일기정보
						intent.putExtra("extra_diary_list_info", listInfo);
						
						startActivity(intent);
					}
				});
				
			}
			
			mListLayout.addView(viewRow);
		}
	}
	
	/**
	 * 좌측 일기장 리스트 슬라이드 메뉴 버튼
	 * @param v
	 */
	public void onCallHiddenScreen(View v) {
		
		if (mRootLayout == null) 
			return;
		
		final InterceptTouchLinearLayout rightLayout = (InterceptTouchLinearLayout)findViewById(R.id.layout_content);
		if (mRootLayout.isOpen()) {
			mRootLayout.closeMenu();
			v.setSelected(false);
			rightLayout.setOnClickListener(null);
			rightLayout.setClickable(false);
		} else {
			mRootLayout.openMenu();
			v.setSelected(true);
			rightLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onCallHiddenScreen(findViewById(R.id.btn_box_menu));
				}
			});
			rightLayout.setClickable(true);
		}
	}
	
	@Override
	public void goBack(View v) {
		onBackPressed();
	}
	
	@Override
	public void goHome(View v, Bundle bundle) {
		// The bundle is only used to print its size; navigation always goes to the main screen.
		if (bundle != null) {
			System.out.println("CommonActivity.extras.size() : " + bundle.size());
		}
		IntentActionConfig.goMain(this);
	}
	
	/**
	 * " 일기 쓰기" 버튼
	 * @param v
	 */
	public void goAdd(View v) {
		
		DiaryBoxListInfo boxInfo = null;
		if(diaryBoxListAdapter != null && diaryBoxListAdapter.getSelectedBoxInfo() != null) {
			boxInfo = diaryBoxListAdapter.getSelectedBoxInfo();
		}
		
		if(boxInfo == null) {
			Log.e(TAG, "selectedBoxInfo is null~!");
			return;
		}
		
		// 쓰기권한없는 일기장 선택 처리 -> 쓰기권한있는 일기장 선택 유도
		if (!boxInfo.isWriteable()) {
		
			Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.DIARY_BOX_LIST");
			// 선택버튼 표시(공통) - 추가 등록시 선택버튼 표시
			intent.putExtra("extra_boolean_write_folder", true);
			
			startActivityForResult(intent, REQUEST_SELECT_FOLDER);
			
			return;
		}
		
		moveWrite(boxInfo);
		
	}
	
	/** 
	 * 쓰기모드 이동
	 * @param selectedBoxInfo - 선택일기장 정보 null인경우 미등록 전체
	 */
	private void moveWrite(DiaryBoxListInfo selectedBoxInfo) {
		
		// The write screen gets the calendar's selected time as its default date, the adapter's
		// whole box list, and the default box id, which is null when no box info is passed.
		DiaryCalendarView calendarView = (DiaryCalendarView)findViewById(R.id.calendarView);
		long selectMillis = calendarView.getSelectedTime();
		
		String defaultBoxId = null;
		if(selectedBoxInfo != null) 
			defaultBoxId = selectedBoxInfo.getBoxId();
		
		Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.DIARY_WRITE");
		// 일기장 리스트 정보
		intent.putExtra("extra_diary_box_list", diaryBoxListAdapter.getDiaryBoxListInfos());
		
		// 미등록 또는 쓰기 권한없는 일기장 선택인 경우 등록시 기본 선택 필요
		intent.putExtra("extra_diary_box_id", defaultBoxId);
		
		// 기본 선택일자(달력쪽에서 선택된 날짜) 전달
		intent.putExtra("extra_diary_select_date", selectMillis);
		
		startActivityForResult(intent, REQUEST_WRITE);
		
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// A new listener is registered on every start, so push events reach this screen while it
		// is started.
		BizboxGCMReceiver.setListener(new BizboxGCMReceiverListener());
	}
	
	/**
	 * <pre>
	 * 개요 : GCM PUSH MESSAGE 를 받기위한 listener
	 * </pre>
	 */
	private class BizboxGCMReceiverListener implements BizboxGCMReceiver.OnGCMBroadCastReceiverListener {
		
		@Override
		public int OnGCMBroadCastReceiverEvent(PushMessageData message) {
			// A null message returns the same value as a handled one.
			if (message == null) {
				return 2;
			}

			String separator = message.getSeparator();

			// 일기 관련 푸시인 경우 일기장 리스트 재조회
			if (separator.equals("102")) {
				requestData(new DiaryBoxListRequest(DiaryMainActivity.this, sessionData), new DiaryBoxListResponse());
			}
			
			return 2;
		}
		
		@Override
		public void OnGCMBroadCastReceiverRegId(String regiId) {
			// doNothing
		}
	}
	
	@Override
	protected void onRestart() {
		// On returning from another screen, for example after viewing or writing a diary, the
		// month counts for the current box and type are requested again.
		super.onRestart();
		
		requestCalendarCount();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Back closes an open slide menu first; only with the menu closed does it leave the
		// screen.
		if (mRootLayout != null && mRootLayout.isOpen()) {
			onCallHiddenScreen(findViewById(R.id.btn_box_menu));
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * 프로그레스바 출력 여부 설정
	 * @param show true: 프로그레스 출력
	 */
	private void showProgress(boolean show) {
		// The overlay is shown when a request starts and hidden on success, error or exception.
		View v = findViewById(R.id.view_progresss);
		if(show) {
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.GONE);
		}
	}
	
	/** 
	 * 달력 상세 정보 조회
	 * @param millis : 선택된 날짜
	 */
	private void requestCalendarDetail(long millis) {
		
		// The day request needs a selected box. Without one it returns before clearing or
		// requesting anything. The box id "-1" of the "all" entry is sent as is.
		String boxId = null;
		if(diaryBoxListAdapter != null && 
				diaryBoxListAdapter.getSelectedBoxInfo() != null) {
			boxId = diaryBoxListAdapter.getSelectedBoxInfo().getBoxId();
		}
		
		DiaryType diaryType = null;
		if(isMyDiary) {
			diaryType = DiaryType.PRIVATE;  // 나의 일기만 조회
			
		} else {
			diaryType = DiaryType.ALL;    // 전체 일기 조회
		}
		
		if(boxId == null) 
			return;
		
		// Passing millis as both bounds limits the request to the single selected day. The list is
		// cleared first, so old rows don't stay while the new ones load.
		DiaryListRequest calendarDetailRequest = new DiaryListRequest(this, sessionData, boxId, diaryType, millis, millis);
		DiaryListResponse calendarDetailResponse = new DiaryListResponse();
		
		showCalendarInfoList(null);
		
		requestData(calendarDetailRequest, calendarDetailResponse);
	}
	/** 달력 조회 월 기준 건수 요청 */
	private void requestCalendarCount() {
		
		// Unlike the day request this one runs even with no selected box, sending a null box id
		// and the "all" box name. Box id and name travel in the response object so the success
		// handler can build the title from them.
		String boxId = null;
		if(diaryBoxListAdapter != null && 
				diaryBoxListAdapter.getSelectedBoxInfo() != null) {
			boxId = diaryBoxListAdapter.getSelectedBoxInfo().getBoxId();
		}
		
		String boxName = getString(R.string.diary_all_folder);  // 달력 상단 제목 표시용 일기장명
		if(diaryBoxListAdapter != null && 
				diaryBoxListAdapter.getSelectedBoxInfo() != null) {
			boxName = diaryBoxListAdapter.getSelectedBoxInfo().getBoxName();
		}
		
		DiaryType diaryType = null;
		if(isMyDiary) {
			diaryType = DiaryType.PRIVATE;  // 나의 일기만 조회
		} else {
			diaryType = DiaryType.ALL;    // 전체 일기 조회
		}
		
		// 해당 월 기준 첫번쨰 날짜 
		DiaryCalendarView calendarView = (DiaryCalendarView)findViewById(R.id.calendarView);
		// The request starts at the calendar's getCurrentStart, the first day the calendar
		// currently covers.
		Calendar mFirstCalendar = calendarView.getCurrentStart();
		long firstDay = mFirstCalendar.getTimeInMillis();
		
		Date mStartDate = new Date(firstDay);
		
		DiaryListCountRequest request = new DiaryListCountRequest(this, sessionData, boxId, diaryType, mStartDate);
		DiaryListCountResponse response = new DiaryListCountResponse(boxId, boxName);
		
		requestData(request, response);
	}
	
	@Override
	protected void onDataStart(HttpReqMessageHeader reqMessageHeader) {
		super.onDataStart(reqMessageHeader);
		
		showProgress(true);
	}

	@Override
	protected void onDataResponseSucess(HttpResMessageHeader resHeader) {
		super.onDataResponseSucess(resHeader);
		
		showProgress(false);
		
		// The box list branch. clear() drops the old selection without writing preferences. The
		// loop skips null entries, adds the rest, tracks the lowest parsed level, and picks the
		// first box whose id matches the id last saved in preferences.
		if (HttpMessageCode.DIARY_BOX_LIST_CODE == resHeader.getType()) {
			
			DiaryBoxListResponse _response = (DiaryBoxListResponse)resHeader;
			ArrayList<DiaryBoxListInfo> mBoxList = _response.getBoxList();
			
			diaryBoxListAdapter.clear();
			if (mBoxList != null && !mBoxList.isEmpty()) {
				
				String lastSelectId = SettingSharedPreferences.getInstance(this).getDiaryLastSelectedFolder();
				
				DiaryBoxListInfo mTmpSelected = null;
				int minLevel = Integer.MAX_VALUE;
				for (DiaryBoxListInfo boxInfo : mBoxList) {
					if (boxInfo == null) {
						continue;
					}
					
					diaryBoxListAdapter.add(boxInfo);
					
					minLevel = Math.min(minLevel, Integer.parseInt(boxInfo.getBoxLevel()));
					
					if (lastSelectId != null && mTmpSelected == null && lastSelectId.equals(boxInfo.getBoxId())) {
						mTmpSelected = boxInfo;
					}
				}
				
				// This also writes to preferences, so a missing match stores null there until the
				// fallback below stores the root entry's id.
				diaryBoxListAdapter.setSelectedBoxInfo(mTmpSelected);
				if (minLevel == Integer.MAX_VALUE) {
					minLevel = 0;
				}
				// 루트 보다 한단계 위의 레벨
				int rootBoxLevel = (minLevel > 0) ? minLevel - 1 : minLevel;
				
				// "전체" 일기장 표시
				diaryBoxListAdapter.add(0, new DiaryBoxListInfo(null, DiaryMainActivity.ROOT_FOLDER_BOX_ID, String.valueOf(rootBoxLevel), getString(R.string.diary_all_folder)));
				
				// 이전 선택 일기장 정보가 없는 경우 첫번째 항목으로 선택 처리(전체 일기장)
				if(diaryBoxListAdapter.getSelectedBoxInfo() == null && !diaryBoxListAdapter.isEmpty()) {
					// With no saved match, the selection falls back to index 0, which is always
					// the synthetic "all" entry inserted just above.
					diaryBoxListAdapter.setSelectedBoxInfo(diaryBoxListAdapter.getItem(0));
				}
			} else {
				// 일기장이 없으면 건수 조회 없이 종료
				diaryBoxListAdapter.notifyDataSetChanged();
				return;
			}
			
			diaryBoxListAdapter.notifyDataSetChanged();
			
			requestCalendarCount();
		}
		
		
		// 달력 월 기준 건수 조회 결과
		else if (HttpMessageCode.DIARY_COUNT_CODE == resHeader.getType()) {
			
			// The month-count branch. The holiday list and the count map are reused and emptied,
			// then refilled, so entries of a previous month or box never linger.
			DiaryListCountResponse _response = (DiaryListCountResponse)resHeader;
			
			// 휴일 정보 조회(공동 사용되는 변수이므로 한곳에서만 처리 할 것)
			if(mListHoliday == null) {
				mListHoliday = new ArrayList<String>();
			} else {
				mListHoliday.clear();
			}
			
			if(_response.getHolidayList() != null) {
				mListHoliday.addAll(_response.getHolidayList());
			}
			
			List<DiaryListCountInfo> listInfo = _response.getList();
			
			GwTitleLayout mGwTitle = (GwTitleLayout)findViewById(R.id.gw_title);
			StringBuffer buff = new StringBuffer();
			buff.append(getString(R.string.diary_main));
			// The title becomes the diary title followed by " - " and the box name, or stays the
			// bare title when the name is empty.
			if(_response.getBoxName() != null && _response.getBoxName().length() > 0) {
				buff.append(" - ").append(_response.getBoxName());
			}
			mGwTitle.setTitleText(buff.toString());
			
			DiaryCalendarView dcv = (DiaryCalendarView)findViewById(R.id.calendarView);
			
			if(hmCalendarCell == null) {
				hmCalendarCell = new HashMap<String, DiaryListCountInfo>();
			} else {
				hmCalendarCell.clear();
			}
			
			if(listInfo == null || listInfo.isEmpty()) {
				// reLoad redraws the calendar, and onConfigrationDateCell reads hmCalendarCell
				// while doing so. An empty result still reloads so old counts disappear.
				dcv.reLoad();
				return;
			}
			
			for(DiaryListCountInfo info : listInfo) {
				// Entries are keyed by their date string. A second entry with the same date
				// replaces the first.
				hmCalendarCell.put(info.getDateString(), info);
			}
			
			dcv.reLoad();
		}
		
		// 일기 상세정보 결과
		else if (HttpMessageCode.DIARY_LIST_CODE == resHeader.getType()) {
			
			DiaryListResponse _response = (DiaryListResponse)resHeader;
			List<DiaryListInfo> listInfo = _response.getList();
			
			// A null list and a filled one both go through showCalendarInfoList; a null list only
			// clears the detail area.
			if(listInfo == null) {
				showCalendarInfoList(null);
				
			} else {
				showCalendarInfoList(listInfo);
			}
		}
	}

	@Override
	protected void onDataResponseError(HttpResMessageHeader resHeader) {
		// Errors and exceptions only hide the progress overlay; the super calls handle the rest.
		super.onDataResponseError(resHeader);
		
		showProgress(false);
	}

	@Override
	protected void onDataException(Exception e) {
		super.onDataException(e);
		
		showProgress(false);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// REQUEST_WRITE may switch the selected box to the one the write screen returns.
		// REQUEST_SELECT_FOLDER forwards the picked folder to moveWrite.
		switch (requestCode) {
			case REQUEST_WRITE: {
				if (Activity.RESULT_OK == resultCode) {
					DiaryBoxListInfo mTmpBoxListInfo = (DiaryBoxListInfo) data.getParcelableExtra("extra_diary_box_info");
					
					// Switch only when a box is already selected and the returned box has a
					// different id. The counts are then re-queried for the new box.
					if (mTmpBoxListInfo != null 
							&& diaryBoxListAdapter.getSelectedBoxInfo() != null 
							&& !diaryBoxListAdapter.getSelectedBoxInfo().getBoxId().equals(mTmpBoxListInfo.getBoxId())) {
						// The returned box is a different object from the adapter's entry. Rows
						// still highlight correctly because getView compares ids, and the new id
						// is saved to preferences as well.
						diaryBoxListAdapter.setSelectedBoxInfo(mTmpBoxListInfo);
						diaryBoxListAdapter.notifyDataSetChanged();
						requestCalendarCount();
					}
				}
			}
			break;
			
			case REQUEST_SELECT_FOLDER: {
				if (Activity.RESULT_OK == resultCode) {
					
					// The picked folder is read under the "extran_selected_info" key. A null
					// result gives moveWrite a null default box id.
					DiaryBoxListInfo resultInfo = (DiaryBoxListInfo) data.getParcelableExtra("extran_selected_info");
					moveWrite(resultInfo);
				}
			}
			break;
		}
	}
	
	/** 일기장 리스트 어뎁터 */
	private class DiaryBoxListAdapter extends BaseAdapter {
		
		/* Layout Inflater */
		private LayoutInflater mInflater = null;
		/**
		 * The adapter keeps its own list, copied from the constructor argument.
		 * getDiaryBoxListInfos hands out this same list, and it goes into the view and write
		 * intents. mRootDepth starts at 999 but is replaced by checkRootDepth in the constructor
		 * and after every add.
		 */
		private ArrayList<DiaryBoxListInfo> mItemList = null;
		
		/** 모든 리스트의 최상위 depth - (정렬된 리스트의 첫 depth)*/
		private int mRootDepth = 999;
		
		public DiaryBoxListAdapter(Context context, ArrayList<DiaryBoxListInfo> list) {
			mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mItemList = new ArrayList<DiaryBoxListInfo>();
			
			if(list != null) {
				mItemList.addAll(list);
			}
			checkRootDepth();
		}
		
		public void add(DiaryBoxListInfo info) {
			if(info == null) return;
			mItemList.add(info);
			checkRootDepth();
		}
		
		public void add(int index, DiaryBoxListInfo info) {
			if(info == null) return;
			mItemList.add(index, info);
			checkRootDepth();
		}
		
		public void addAll(List<DiaryBoxListInfo> list) {
			if(list == null) return;
			mItemList.addAll(list);
			checkRootDepth();
		}
		
		/** 
		 * root depth 값 설정
		 * 
		 */
		private void checkRootDepth() {
			mRootDepth = getRootDepthIndex(mItemList);
		}

		/**
		 * Returns the lowest parsed box level, or 0 for an empty list. Levels "2" and "3" give 2.
		 */
		public int getRootDepthIndex(List<DiaryBoxListInfo> list) {
			int nMinIndex = Integer.MAX_VALUE;
			for (DiaryBoxListInfo item : list) {
				nMinIndex = Math.min(nMinIndex, Integer.parseInt(item.getBoxLevel()));
			}
			
			return (nMinIndex == Integer.MAX_VALUE) ? 0 : nMinIndex;
		}
		
		public int getRootDepth() {
			return mRootDepth;
		}
		
		public ArrayList<DiaryBoxListInfo> getDiaryBoxListInfos() {
			return mItemList;
		}
		
		@Override
		public int getCount() {
			return mItemList.size();
		}
		
		@Override
		public DiaryBoxListInfo getItem(int position) {
			return mItemList.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Clearing also drops the selection, but unlike setSelectedBoxInfo it leaves the saved
		 * preference untouched, so the next box list can restore it.
		 */
		public void clear() {
			mItemList.clear();
			selecteInfo = null;
			notifyDataSetChanged();
		}
		
		private DiaryBoxListInfo selecteInfo = null;
		
		/**
		 * Every selection change is persisted as the box id, or null when nothing is selected. The
		 * box list response later reads it back to restore the choice.
		 */
		public void setSelectedBoxInfo(DiaryBoxListInfo info) {
			selecteInfo = info;
			
			String boxId = null;
			if(selecteInfo != null) 
				boxId = selecteInfo.getBoxId();
			
			SettingSharedPreferences.getInstance(DiaryMainActivity.this).setDiaryLastSelectedFolder(boxId);
		}
		
		public DiaryBoxListInfo getSelectedBoxInfo() {
			return selecteInfo;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A row view is inflated only when none is handed in. Every field is then set on each
			// call, so a reused row carries nothing over from its previous item.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.view_slidemenu_row_diary, null);
			}
			
			final DiaryBoxListInfo item = getItem(position);
			
			final View mRootView = convertView.findViewById(R.id.view_touch_layout);
			// 타이틀
			final TextView mSubject = (TextView) mRootView.findViewById(R.id.subject);
			// 메뉴 아이템 아이콘
			final ImageView mMenuIcon = (ImageView) mRootView.findViewById(R.id.menu_icon);
			// 들여쓰기 아이콘
			final ImageView mIconImage = (ImageView) mRootView.findViewById(R.id.icon);
			// 들여쓰기 뷰 감싸고있는 레이아웃
			final LinearLayout mIconLayout = (LinearLayout) mRootView.findViewById(R.id.menu_icon_layout);
			
			// 아이콘 설정
			if(item != null && 
					item.getDiaryBoxDiv() == DiaryBoxDivType.USER_DEFINE) {
				mMenuIcon.setImageResource(R.drawable.menu_diary2_selector);
			} else {
				mMenuIcon.setImageResource(R.drawable.menu_diary_selector);
			}
			mMenuIcon.setVisibility(View.VISIBLE);
			mIconImage.setImageResource(R.drawable.icon_depth_selector);
			mIconImage.setVisibility(View.GONE);
			
			mSubject.setText(item.getBoxName());
			
			// 선택 폴더 여부 처리
			String tmpSelectID = null;
			if(selecteInfo != null) {
				tmpSelectID = selecteInfo.getBoxId();
			}
			
			// Rows are matched to the selection by box id. With no selection the id is null and no
			// row is marked selected.
			if (item.getBoxId().equals(tmpSelectID)) {
				mRootView.setSelected(true);
			} else {
				mRootView.setSelected(false);
			}
			
			// 터치 이벤트 설정
			mRootView.setTag(item);
			mRootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					Object obj = v.getTag();
					if(obj == null) 
						return;
					
					DiaryBoxListInfo _info = (DiaryBoxListInfo)obj;
					
					// 선택 정보(상태) 변경
					DiaryBoxListAdapter.this.setSelectedBoxInfo(_info);
					DiaryBoxListAdapter.this.notifyDataSetChanged();
					
					// 아직 로딩되지 않는 일기장 상세 리스트 화면 초기화 처리
					DiaryMainActivity.this.showCalendarInfoList(null);
					
					// 달력 일기 건수 조회 요청
					DiaryMainActivity.this.requestCalendarCount();
					
					// onCallHiddenScreen toggles, so with the menu open, as it is while a row is
					// tapped, this closes it.
					onCallHiddenScreen(findViewById(R.id.btn_box_menu));
				}
			});
			
			return convertView;
		}

	}
	
}
