/*
 * Runs the daily-report screen: a slide menu of four report boxes, a report-type filter, a search
 * panel with title or writer and a date range, and a paged list of reports. initSetting fills the
 * box adapter and selects a box, and selecting a box calls requestReportListData, which clears the
 * list and asks for page 1. onDataResponseSucess then fills the list adapter, and the footer
 * button asks for the next page through moreReport. Extras from a notification intent name a box,
 * a report id and a comment flag. parsingIntent stores them, and the first list response uses them
 * to open that report before they are cleared.
 */
package com.ixriren.android.bizsuite.dailyreport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.dailyreport.data.DailyReportBoxInfo;
import com.ixriren.android.bizsuite.dailyreport.data.DailyReportBoxType;
import com.ixriren.android.bizsuite.dailyreport.data.DailyReportListInfo;
import com.ixriren.android.bizsuite.dailyreport.data.DailyReportType;
import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.dialog.COptionMenu;
import com.ixriren.android.bizsuite.dialog.COptionWheelView;
import com.ixriren.android.bizsuite.gcm.BizboxGCMReceiver;
import com.ixriren.android.bizsuite.gcm.PushMessageData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.DailyReportListReqMessage;
import com.ixriren.android.bizsuite.http.protocal.DailyReportListResMessage;
import com.ixriren.android.bizsuite.setting.SettingChangeCompanyActivity;
import com.ixriren.android.bizsuite.utils.KeyboardUtils;
import com.ixriren.android.bizsuite.view.CommonRadioLayoutGroup;
import com.ixriren.android.bizsuite.view.GwTitleLayout;
import com.ixriren.android.bizsuite.view.InterceptTouchFrameLayout;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;
import com.ixriren.android.bizsuite.view.SlideMenuAnimationLayout;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

// ############################################################
// 업무보고 메인 메뉴
// ############################################################
public class DailyReportMainActivity extends CommonActivity {
	/**
	 * Tag for the log line written when onCreate finds no session.
	 */
	private static final String			TAG						= DailyReportMainActivity.class.getSimpleName();
	public static final String			EXTRA_REPORT_BOX		= "report_box";
	/**
	 * Extra name read from a write or view screen's result; a true value makes
	 * refreshDailyReportList reload the list.
	 */
	public static final String			EXTRA_IS_RELOAD			= "extra_is_reload";

	/**
	 * Search-target codes kept in mSearchWordType; they only need to differ, and the request
	 * switches choose whether the word goes to the title or the user-name field.
	 */
	private final static int			SEARCH_TYPE_TITLE		= 201;
	private final static int			SEARCH_TYPE_WRITER		= 202;
	/**
	 * Pattern for the two date labels, so a date shows as four-digit year, month and day separated
	 * by dots.
	 */
	private final static String			SEARCH_DATE_FORMAT		= "yyyy.MM.dd";

	/**
	 * Request codes that onActivityResult uses to tell the company picker, report view and report
	 * write results apart.
	 */
	private static final int			REQUEST_SELECT_COMPANY	= 10;
	private static final int			REQUEST_REPORT_VIEW		= 100;
	private static final int			REQUEST_REPORT_WRITE	= 101;

	/**
	 * Slide-menu layout holding the box list; onCallHiddenScreen and onBackPressed read its open
	 * state.
	 */
	private SlideMenuAnimationLayout	mRootLayout				= null;
	private CompanyList					mCompanyInfo;
	private DailyReportBoxListAdapter	mDailyReportBoxAdapter	= null;
	/**
	 * Header row above the box list that shows the selected company's name and, when there is more
	 * than one company, the select button.
	 */
	private View						mDailyReportBoxHeaderCompany	= null;
	private DailyReportListAdapter		mDailyReportListAdapter	= null;
	/**
	 * Box used by the most recent list request; moreReport, the row drawing and
	 * gotoDailyReportView read its type, so it must be set before any of them run.
	 */
	private DailyReportBoxInfo			mDailyReportBox;
	private ListView					mDailyReportListView	= null;
	/**
	 * Footer row of the report list; moreViewVisible shows it only after a full page arrives.
	 */
	private View						mDailyReportListMoreButton	= null;

	private View						mProgressBar			= null;

	/**
	 * Target from a notification intent, kept until the first list response or a failed request.
	 * The box code is used and cleared in initSetting. The report id and comment flag survive only
	 * if that box was selected.
	 */
	private String						mFirstSelectBoxCode		= null;
	private String						mFirstSelectDocId		= null;
	private boolean						mIsFirstCommentViewLoad	= false;

	/**
	 * Last text typed in the search field. It is sent only when a search runs, and it starts as
	 * null, meaning no filter.
	 */
	private String						mSearchWord				= null;
	private int							mSearchWordType			= SEARCH_TYPE_TITLE;
	private DailyReportType				mDailyReportType		= DailyReportType.TOTAL_TYPE;
	/**
	 * Page size sent with each request and also the threshold for showing the more button.
	 */
	private static final int			PAGE_ROW_COUNT			= 15;
	/**
	 * Last page that has been merged into the list. It starts at 1, is reset to 1 by each new
	 * search and moves forward only when a response arrives.
	 */
	private int							mCurrentPage			= 1;
	/**
	 * Search range in epoch milliseconds. A zero end date means unset, so initSetting fills in the
	 * last 30 days.
	 */
	private long						mlSearchFromDate		= 0;
	private long						mlSearchToDate			= 0;

	/**
	 * Handler used to post the delayed reload after a write or view screen returns.
	 */
	private Handler						mHandler				= new Handler();

	/**
	 * Builds the views and wires their listeners. The calls run in a fixed order: parsingIntent
	 * must store any notification target before initSetting reads it, and the list adapter must
	 * exist before initSetting, because selecting a box there starts a list request. With no
	 * session the method returns before any layout is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}
		// Both report notification ids are removed, one here and the other at the end of setup.
		removeNotification(BizboxGCMReceiver.C2DM_REPORT_NOTIFYCATION_ID);

		setContentView(R.layout.activity_daily_report_main);
		setMainTitle(getString(R.string.daily_report_main));
		super.setGWTitleButton(R.id.btn_title_left_back,R.id.btn_title_right_write);

		parsingIntent(getIntent());

		mProgressBar = findViewById(R.id.report_progresss);

		// 최상위 레이아웃
		mRootLayout = (SlideMenuAnimationLayout) findViewById(R.id.root_layout);

		// 업무보고함 리스트
		ListView boxList = (ListView) findViewById(R.id.boxlist);
		mDailyReportBoxHeaderCompany = getLayoutInflater().inflate(R.layout.view_list_row_daily_report_header_company, null);
		boxList.addHeaderView(mDailyReportBoxHeaderCompany);
		View btnSelectCompany = mDailyReportBoxHeaderCompany.findViewById(R.id.btn_select_company);
		
		// The company-select button appears only when the session lists more than one company;
		// onSelectCompanyClick shows a toast for the single-company case.
		if (sessionData.getListCompany().size() > 1){
			btnSelectCompany.setVisibility(View.VISIBLE);
		} else {
			btnSelectCompany.setVisibility(View.GONE);
		}
		
		mDailyReportBoxAdapter = new DailyReportBoxListAdapter(this, new ArrayList<DailyReportBoxInfo>());
		boxList.setAdapter(mDailyReportBoxAdapter);
		

		// 일일업무보고 리스트
		mDailyReportListView = (ListView) findViewById(R.id.list);
		// The report list stays hidden until a response arrives and showEmptyView makes it
		// visible.
		mDailyReportListView.setVisibility(View.GONE);

		mDailyReportListMoreButton = getLayoutInflater().inflate(R.layout.more_list_row, null);
		mDailyReportListMoreButton.setVisibility(View.GONE);
		mDailyReportListMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreReport();
			}
		});
		CommonRadioLayoutGroup useAuthGroup = (CommonRadioLayoutGroup) findViewById(R.id.radio_report_group);
		useAuthGroup.setOnCheckedChangeListener(new CommonRadioLayoutGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CommonRadioLayoutGroup group, int checkedId) {
				// The custom group marks only the checked child as selected, so its look follows
				// the check.
				if (group != null) {
					for (int ii = 0; ii < group.getChildCount(); ii++) {
						if (group.getChildAt(ii).getId() == checkedId) {
							group.getChildAt(ii).setSelected(true);
						} else {
							group.getChildAt(ii).setSelected(false);
						}
					}
				}

				switch (checkedId) {
					case R.id.radio_report_total:
						mDailyReportType = DailyReportType.TOTAL_TYPE;
						break;
					case R.id.radio_report_dairy:
						mDailyReportType = DailyReportType.DAILY_TYPE;
						break;
					case R.id.radio_report_regular:
						mDailyReportType = DailyReportType.REGULAR_TYPE;
						break;
					case R.id.radio_report_unread:
						mDailyReportType = DailyReportType.UNREAD_TYPE;
						break;
				}
				
				// A type change reloads from page 1. Before initSetting has filled the box
				// adapter, no box is selected and requestReportListData returns without sending
				// anything.
				requestReportListData();
			}
		});
		// The radio button is checked to match mDailyReportType, which starts as TOTAL_TYPE, after
		// the listener is attached.
		switch (mDailyReportType) {
			case REGULAR_TYPE:
				useAuthGroup.check(R.id.radio_report_regular);
				break;
			case TOTAL_TYPE:
				useAuthGroup.check(R.id.radio_report_total);
				break;
			case UNREAD_TYPE:
				useAuthGroup.check(R.id.radio_report_unread);
				break;
			case DAILY_TYPE:
				useAuthGroup.check(R.id.radio_report_dairy);
				break;
		}
		
		// The footer must be added before setAdapter so it appears as the list's last row.
		mDailyReportListView.addFooterView(mDailyReportListMoreButton);
		mDailyReportListAdapter = new DailyReportListAdapter(this, R.layout.view_list_row_daily_report, new ArrayList<DailyReportListInfo>());
		mDailyReportListView.setAdapter(mDailyReportListAdapter);

		// initSetting comes before settingSearchUI because it sets the default date range that
		// settingSearchUI writes into the two date labels.
		initSetting();
		settingSearchUI();
		
		removeNotification(BizboxGCMReceiver.C2DM_DAILY_REPORT_NOTIFYCATION_ID);
	}

	/**
	 * Refreshes the company name, fills in the default date range, rebuilds the four boxes in the
	 * order received, sent, reference, public, and then selects a box. Selecting the box is what
	 * starts the first list request. onNewIntent also calls this method, so a new notification can
	 * switch boxes while the screen is open.
	 */
	private void initSetting() {
		mCompanyInfo = getReportSelectCompanyInfo(this);

		TextView tv_company_name = (TextView) mDailyReportBoxHeaderCompany.findViewById(R.id.tv_company_name);
		tv_company_name.setText(mCompanyInfo.getCompanyNm());
		
		if (mlSearchToDate == 0) {
			mlSearchToDate = System.currentTimeMillis();
			// Thirty days back from now: 24 × 60 × 60 × 1000 × 30 = 2,592,000,000 ms. Long
			// literals are used because this total is larger than an int can hold.
			mlSearchFromDate = mlSearchToDate - (24l * 60l * 60l * 1000l * 30l); // 30일
		}

		if (mDailyReportType == null) {
			mDailyReportType = DailyReportType.TOTAL_TYPE;
		}

		ArrayList<DailyReportBoxInfo> boxList = new ArrayList<DailyReportBoxInfo>();

		DailyReportBoxInfo receptionDailyReport = getDailyReportBoxInfo(this, DailyReportBoxType.RECV_TYPE);
		DailyReportBoxInfo sendDailyReport = getDailyReportBoxInfo(this, DailyReportBoxType.SEND_TYPE);
		DailyReportBoxInfo referenceDailyReport = getDailyReportBoxInfo(this, DailyReportBoxType.REFERENCE_TYPE);
		DailyReportBoxInfo publicDailyReport = getDailyReportBoxInfo(this, DailyReportBoxType.PUBLIC_TYPE);

		boxList.add(receptionDailyReport);
		boxList.add(sendDailyReport);
		boxList.add(referenceDailyReport);
		boxList.add(publicDailyReport);
		
		// clear() drops the old selection, so the select calls below always set a selection and
		// start a new request.
		mDailyReportBoxAdapter.clear();
		mDailyReportBoxAdapter.addAll(boxList);
		
		// With no box code from a notification, the first box (received) is chosen and any pending
		// report id is dropped, because an id is only acted on together with its box.
		if(mFirstSelectBoxCode == null) {
			mDailyReportBoxAdapter.setSelectedBoxIndex(0);
			mFirstSelectDocId = null;
			mIsFirstCommentViewLoad = false;
		} else {
			// The code string is turned into a box type and matched by type against the boxes just
			// added. If no box matches, the pending report id and comment flag are cleared, so no
			// report opens from the wrong box.
			boolean success = mDailyReportBoxAdapter.setSelectedBoxInfo(DailyReportBoxType.stringToReportBoxType(mFirstSelectBoxCode));
			mFirstSelectBoxCode = null;
			
			if(!success) {
				mFirstSelectDocId = null;
				mIsFirstCommentViewLoad = false;
			}
		}
		// Fallback if the notification's box was not found, so that some box is always selected
		// and a request is always sent.
		if (mDailyReportBoxAdapter.getSelectedBoxInfo() == null){
			mDailyReportBoxAdapter.setSelectedBoxIndex(0);
		}
	}
	
	/**
	 * A null or empty name falls back to the screen's main title.
	 */
	private void setMainTitle(String boxName) {
		
		boxName = boxName == null || boxName.length() == 0 ? getString(R.string.daily_report_main) : boxName;
		
		GwTitleLayout titleLayout = (GwTitleLayout) findViewById(R.id.gw_title);
		titleLayout.setTitleText(boxName);
	}
	
	/**
	 * Wires the search panel. Typing only updates mSearchWord; a query is sent by the keyboard
	 * search action, the search button or the clear button. The date pickers and the title/writer
	 * choice only change the fields that the next request reads.
	 */
	private void settingSearchUI() {

		final View searchEditLayout = findViewById(R.id.layout_search_edit);
		final View detailOptionLayout = findViewById(R.id.btn_detail_search_option_layout);

		final View btnSearchDel = searchEditLayout.findViewById(R.id.btn_search_del);
		final EditText etSearch = (EditText) searchEditLayout.findViewById(R.id.edit_search);
		etSearch.setHint(R.string.search);
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME search action hides the keyboard and reloads. Returning false lets
				// the editor carry on with its default handling.
				if (EditorInfo.IME_ACTION_SEARCH == actionId) {
					KeyboardUtils.softKeyboardLuncher(getWindow(), false);
					DailyReportMainActivity.this.requestReportListData();
				}
				return false;
			}
		});

		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button's visibility is changed only while the field has focus, so text
				// set from code without focus leaves the button as it is.
				if (etSearch.hasFocus()) {
					if (etSearch.getText().length() > 0) {
						btnSearchDel.setVisibility(View.VISIBLE);

					} else {
						btnSearchDel.setVisibility(View.INVISIBLE);

					}
				}

				// Updated on every change, including the empty text set when a box is selected, so
				// mSearchWord always matches the field.
				mSearchWord = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (etSearch.getText().length() > 0) {
						btnSearchDel.setVisibility(View.VISIBLE);

					} else {
						btnSearchDel.setVisibility(View.INVISIBLE);

					}
				}
			}
		});

		btnSearchDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text already empties mSearchWord through the watcher; it is set
				// again here before the reload.
				EditText etSearch = (EditText) findViewById(R.id.edit_search);
				etSearch.setText("");
				mSearchWord = "";
				requestReportListData();
			}
		});

		detailOptionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				TextView tvDetail = (TextView) findViewById(R.id.btn_detail_search_option);
				View searchDetailLayout = findViewById(R.id.layout_search_detail);
				ImageView imgCloseDetail = (ImageView) findViewById(R.id.btn_detail_search_option_icon);

				// Toggles the detail panel. While the panel is open the empty view is hidden, and
				// closing it shows the empty view again only if the list has no rows.
				if (searchDetailLayout.getVisibility() == View.VISIBLE) {
					searchDetailLayout.setVisibility(View.GONE);

					tvDetail.setText(R.string.daily_report_search_detail_button_show);
					imgCloseDetail.setImageResource(R.drawable.icon_srch_selector);
					if(mDailyReportListAdapter.isEmpty()) {
						showEmptyView(true);
					}
				} else {
					searchDetailLayout.setVisibility(View.VISIBLE);

					tvDetail.setText(R.string.daily_report_search_detail_button_hidden);
					imgCloseDetail.setImageResource(R.drawable.icon_cancel_selector);
					showEmptyView(false);
				}

			}
		});

		TextView tvFromDate = (TextView) findViewById(R.id.tv_search_from);
		tvFromDate.setText(DateFormat.format(SEARCH_DATE_FORMAT, mlSearchFromDate).toString());
		TextView tvToDate = (TextView) findViewById(R.id.tv_search_to);
		tvToDate.setText(DateFormat.format(SEARCH_DATE_FORMAT, mlSearchToDate).toString());

		// Maps the checked radio to the search target that requestReportListData and moreReport
		// read.
		RadioGroup searchOptionGroup = (RadioGroup) findViewById(R.id.layout_radio_search_option);
		searchOptionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.check_search_title:
						mSearchWordType = SEARCH_TYPE_TITLE;
						break;
					case R.id.check_search_writer:
						mSearchWordType = SEARCH_TYPE_WRITER;
						break;
				}
			}
		});

		View btnSearch = findViewById(R.id.btn_search);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardUtils.softKeyboardLuncher(getWindow(), false);
				requestReportListData();
			}
		});

		// Checked after the listener is attached, so the radio state and mSearchWordType start out
		// matching.
		switch (mSearchWordType) {
			case SEARCH_TYPE_TITLE:
				searchOptionGroup.check(R.id.check_search_title);
				break;
			case SEARCH_TYPE_WRITER:
				searchOptionGroup.check(R.id.check_search_writer);
				break;
		}
	}

	/**
	 * Opens the writer screen for a new report of the given type. The result returns through
	 * REQUEST_REPORT_WRITE and may ask for a reload.
	 */
	public void moveActivityWriteReport(DailyReportType dailyReportType) {
		Intent intent = new Intent("com.ixriren.android.bizsuite.DAILY_REPORT_WRITE");
		intent.putExtra("extra_daily_reportType", dailyReportType);
		intent.putExtra("extra_daily_report_Write_Type", DailyReportWriteActivity.TYPE_REPORT_WRITE_NEW);
		startActivityForResult(intent, REQUEST_REPORT_WRITE);
	}

	/**
	 * Toggles the box menu, and v's selected state follows the menu. While the menu is open the
	 * content area becomes clickable, and a tap on it calls this method again with the menu
	 * button, which closes the menu. Closing removes that listener so taps go through normally
	 * again.
	 */
	public void onCallHiddenScreen(View v) {
		if (mRootLayout == null) {
			return;
		}
		InterceptTouchFrameLayout layoutContent = (InterceptTouchFrameLayout) findViewById(R.id.layout_content);
		if (mRootLayout.isOpen()) {

			mRootLayout.closeMenu();
			v.setSelected(false);

			layoutContent.setOnClickListener(null);
			layoutContent.setClickable(false);
		} else {

			mRootLayout.openMenu();
			v.setSelected(true);
			layoutContent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onCallHiddenScreen(findViewById(R.id.btn_box_menu));
				}
			});
			layoutContent.setClickable(true);

		}
	}

	/**
	 * Lets the user choose the kind of new report. The switch expects the clicked view's id to be
	 * the item's position, 0 for the first entry added (daily) and 1 for the second (regular).
	 */
	public void goWrite(View view) {
		COptionMenu optionMenu = new COptionMenu(this);
		optionMenu.addMenu(getString(R.string.daily_report_dairy_menu));
		optionMenu.addMenu(getString(R.string.daily_report_reqular_menu));

		optionMenu.setCOptionMenuListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {

					case 0:
						moveActivityWriteReport(DailyReportType.DAILY_TYPE);
						break;
					case 1:
						moveActivityWriteReport(DailyReportType.REGULAR_TYPE);
						break;

				}
			}
		});

		optionMenu.show();
	}

	/**
	 * Tapping a label checks its matching radio, which triggers the group listener and updates
	 * mSearchWordType.
	 */
	public void onSearchOptionCheck(View v) {
		RadioGroup searchOptionGroup = (RadioGroup) findViewById(R.id.layout_radio_search_option);

		switch (v.getId()) {
			case R.id.tv_check_search_title:
				searchOptionGroup.check(R.id.check_search_title);
				break;
			case R.id.tv_check_search_writer:
				searchOptionGroup.check(R.id.check_search_writer);
				break;
		}

	}

	/**
	 * Opens a date wheel at the current start date. Confirming only updates mlSearchFromDate and
	 * its label; the list is not reloaded until a search runs. No check keeps the start before the
	 * end.
	 */
	public void onSearchFromDate(View v) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(mlSearchFromDate);
		COptionWheelView optionWheelView = new COptionWheelView(this, 2);
		optionWheelView.setCalendar(calendar);
		optionWheelView.setTitle(getString(R.string.daily_report_search_from_date));
		optionWheelView.setOnConfirmListener(new COptionWheelView.OnConfirmListener() {
			@Override
			public void setResult(Calendar calendar) {
				mlSearchFromDate = calendar.getTimeInMillis();
				TextView tvFromDate = (TextView) findViewById(R.id.tv_search_from);
				tvFromDate.setText(DateFormat.format(SEARCH_DATE_FORMAT, mlSearchFromDate).toString());
			}
		});
		optionWheelView.show();
	}

	/**
	 * Same as onSearchFromDate, for the end of the search range.
	 */
	public void onSearchToDate(View v) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(mlSearchToDate);
		COptionWheelView optionWheelView = new COptionWheelView(this, 2);
		optionWheelView.setCalendar(calendar);
		optionWheelView.setTitle(getString(R.string.daily_report_search_to_date));
		optionWheelView.setOnConfirmListener(new COptionWheelView.OnConfirmListener() {
			@Override
			public void setResult(Calendar calendar) {
				mlSearchToDate = calendar.getTimeInMillis();
				TextView tvToDate = (TextView) findViewById(R.id.tv_search_to);
				tvToDate.setText(DateFormat.format(SEARCH_DATE_FORMAT, mlSearchToDate).toString());
			}
		});

		optionWheelView.show();

	}

	/**
	 * Reads the selected company from the app's session data; the context argument is not used.
	 */
	public static CompanyList getReportSelectCompanyInfo(Context context) {
		return BizBoxSuiteApp.getSessionData().getSelectCompanyList();
	}

	/**
	 * Registers a push listener on every start. A push whose separator is "30" reloads the list
	 * from page 1. The listener returns 2 whether or not it reloads, and also for null data.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		BizboxGCMReceiver.setListener(new BizboxGCMReceiver.OnGCMBroadCastReceiverListener() {
			@Override
			public int OnGCMBroadCastReceiverEvent(PushMessageData pushData) {
				if (pushData == null) {
					return 2;
				}

				if (pushData.getSeparator().equals("30"))
				{
					requestReportListData();
				}

				return 2;
			}

			@Override
			public void OnGCMBroadCastReceiverRegId(String registrationId) {

			}
		});
	}

	/**
	 * A new intent for the running screen applies its notification target by rebuilding and
	 * reselecting the boxes, which also reloads the list.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (intent == null) {
			return;
		}

		parsingIntent(intent);
		initSetting();
		
		removeNotification(BizboxGCMReceiver.C2DM_DAILY_REPORT_NOTIFYCATION_ID);
	}

	/**
	 * Copies each extra only when it is present, so a missing extra leaves the field as it was.
	 */
	private void parsingIntent(Intent intent) {
		if (intent == null) {
			return;
		}

		if (intent.hasExtra("EXTRA_PUSH_BOXCODE")) {
			mFirstSelectBoxCode = intent.getStringExtra("EXTRA_PUSH_BOXCODE");
		}
		if (intent.hasExtra("EXTRA_PUSH_DOC_ID")) {
			mFirstSelectDocId = intent.getStringExtra("EXTRA_PUSH_DOC_ID");
		}
		if (intent.hasExtra("EXTRA_PUSH_IS_COMMENT")) {
			mIsFirstCommentViewLoad = intent.getBooleanExtra("EXTRA_PUSH_IS_COMMENT", false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Back closes an open box menu first and leaves the screen only when the menu is already
	 * closed.
	 */
	@Override
	public void onBackPressed() {
		if (mRootLayout != null) {
			if (mRootLayout.isOpen()) {
				onCallHiddenScreen(findViewById(R.id.btn_box_menu));
				return;
			}

		}

		super.onBackPressed();
	}
	
	private void showProgress(boolean isShow) {
		if(isShow) {
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows either the empty layout or the report list, never both.
	 */
	private void showEmptyView(boolean isEmpty){
		ListView listView = (ListView) findViewById(R.id.list);
		View viewEmpty = findViewById(R.id.layout_empty);
		if (isEmpty){
			viewEmpty.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			viewEmpty.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 
	 * 리스트 데이터 재요청
	 * 
	 */
	private void requestReportListData() {
		// The request uses the box that the box adapter currently has selected. With no selected
		// box, nothing is sent.
		mDailyReportBox = mDailyReportBoxAdapter.getSelectedBoxInfo();
		if (mDailyReportBox == null || mDailyReportType == null){
			return;
		}
		
		setMainTitle(mDailyReportBox != null ? mDailyReportBox.getDailyReportBoxName() : null);
		
		// A new search always starts at page 1 with an empty list, so rows from earlier results
		// never mix with the new ones.
		mCurrentPage = 1;

		mDailyReportListAdapter.clear();
		mDailyReportListAdapter.notifyDataSetChanged();

		DailyReportListReqMessage reqMessage = new DailyReportListReqMessage(this, sessionData, mDailyReportBox.getDailyReportBoxType(), mDailyReportType, mlSearchFromDate, mlSearchToDate, mCurrentPage, PAGE_ROW_COUNT);
		// Only one of the title and user-name filters carries the search word; the other is set to
		// null.
		switch (mSearchWordType) {
			case SEARCH_TYPE_TITLE:
				reqMessage.setSearchTitle(mSearchWord);
				reqMessage.setSearchUserName(null);
				break;
			case SEARCH_TYPE_WRITER:
				reqMessage.setSearchTitle(null);
				reqMessage.setSearchUserName(mSearchWord);
				break;
		}
		// The response object carries the requested page, which lets onDataResponseSucess tell a
		// new search from a more-page load.
		requestData(reqMessage, new DailyReportListResMessage(mDailyReportBox.getDailyReportBoxType(), mCurrentPage));
	}

	/**
	 * Asks for the page after mCurrentPage with the current filters and box. mCurrentPage is not
	 * advanced here; it moves only when the response arrives, so a failed request leaves it
	 * unchanged. The footer is visible only after a response, so mDailyReportBox is set by then.
	 */
	private void moreReport() {
		DailyReportListReqMessage reqMessage = new DailyReportListReqMessage(this, sessionData, mDailyReportBox.getDailyReportBoxType(), mDailyReportType, mlSearchFromDate, mlSearchToDate, mCurrentPage + 1, PAGE_ROW_COUNT);
		reqMessage.setSearchTitle(mSearchWordType == SEARCH_TYPE_TITLE ? mSearchWord : null);
		reqMessage.setSearchUserName(mSearchWordType == SEARCH_TYPE_WRITER ? mSearchWord : null);

		requestData(reqMessage, new DailyReportListResMessage(mDailyReportBox.getDailyReportBoxType(), mCurrentPage + 1));
	}

	@Override
	protected void onDataStart(HttpReqMessageHeader reqMessage) {
		super.onDataStart(reqMessage);
		showProgress(true);
	}

	/**
	 * Handles list responses only. Page 1 replaces the rows; later pages append. A page-1 response
	 * with no rows shows the empty view, or hides it if the detail panel is open, and clears any
	 * pending notification target.
	 */
	@Override
	protected void onDataResponseSucess(HttpResMessageHeader resMessage) {
		super.onDataResponseSucess(resMessage);
		showProgress(false);
		if (HttpMessageCode.DAILY_REPORT_LIST_CODE == resMessage.getType()) {
			DailyReportListResMessage resDataMessage = (DailyReportListResMessage) resMessage;
			int page = resDataMessage.getRequestPage();
			List<DailyReportListInfo> list = resDataMessage.getDailyReportList();
			
			if(page == 1) {
				mDailyReportListAdapter.clear();
				if(list == null || list.isEmpty()) {
					if (findViewById(R.id.layout_search_detail).getVisibility() == View.GONE){
						showEmptyView(true);
					} else {
						showEmptyView(false);
					}
					mCurrentPage = 1;
					moreViewVisible(0);
					mFirstSelectBoxCode = null;
					mFirstSelectDocId = null;
					mIsFirstCommentViewLoad = false;
					return;
				} 
			}
			
			// Example: a page-2 response with 15 rows sets mCurrentPage to 2 and keeps the more
			// button visible. A response with 9 rows hides the button.
			showEmptyView(false);
			mCurrentPage = page;
			moreViewVisible((list == null) ? 0 : list.size());

			mDailyReportListAdapter.addAllItems(list);
			mDailyReportListAdapter.notifyDataSetChanged();
			
			// Opens the report named by a pending notification, if it is among the loaded rows.
			// The pending target is then cleared whether or not it was found, so later loads never
			// reopen it.
			mDailyReportListAdapter.setSelectedListInfo(mFirstSelectDocId, mIsFirstCommentViewLoad);
			mFirstSelectBoxCode = null;
			mFirstSelectDocId = null;
			mIsFirstCommentViewLoad = false;
		}
	}

	/**
	 * A failed request drops the pending notification target and leaves the list and mCurrentPage
	 * as they were.
	 */
	@Override
	protected void onDataResponseError(HttpResMessageHeader resMessage) {
		super.onDataResponseError(resMessage);
		showProgress(false);
		mFirstSelectBoxCode = null;
		mFirstSelectDocId = null;
		mIsFirstCommentViewLoad = false;
	}

	@Override
	protected void onDataException(Exception e) {
		super.onDataException(e);
		showProgress(false);
		mFirstSelectBoxCode = null;
		mFirstSelectDocId = null;
		mIsFirstCommentViewLoad = false;
	}

	/**
	 * A page shorter than PAGE_ROW_COUNT means there is nothing more to load. A full page of
	 * exactly 15 rows shows the button even if the next page turns out empty.
	 */
	private void moreViewVisible(long count) {
		if (PAGE_ROW_COUNT > count) {
			moreViewVisible(false);
		} else {
			moreViewVisible(true);
		}
	}

	private void moreViewVisible(boolean isVisible) {
		if (isVisible) {
			mDailyReportListMoreButton.setVisibility(View.VISIBLE);
		} else {
			mDailyReportListMoreButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Holds the four report boxes and the selected one. The selection is compared by box type
	 * code, so a rebuilt box of the same type counts as selected. Changing the selection clears
	 * the search field and starts a list request.
	 */
	private class DailyReportBoxListAdapter extends BaseAdapter {
		private LayoutInflater		mInflater	= null;
		private ArrayList<DailyReportBoxInfo> mItemList = null;
		private DailyReportBoxInfo selecteInfo = null;

		public DailyReportBoxListAdapter(Context context, ArrayList<DailyReportBoxInfo> listArray) {
			super();
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mItemList = new ArrayList<DailyReportBoxInfo>();

			if (listArray != null) {
				mItemList.addAll(listArray);
			}
		}

		/**
		 * If an added box has the same type code as the current selection, the selection moves to
		 * the new instance. Boxes with no type are not added.
		 */
		public void add(DailyReportBoxInfo boxInfo) {
			if (boxInfo == null) {
				return;
			}

			DailyReportBoxType dailyReportBoxType = boxInfo.getDailyReportBoxType();
			if (dailyReportBoxType == null) {
				return;
			}

			String addBoxCode = dailyReportBoxType.getValue();
			String selectedBoxCode = (selecteInfo != null && selecteInfo.getDailyReportBoxType() != null) ? selecteInfo.getDailyReportBoxType().getValue() : null;
			if (addBoxCode.equals(selectedBoxCode)) {
				selecteInfo = boxInfo;
			}
			mItemList.add(boxInfo);
		}

		public void add(int position, DailyReportBoxInfo boxInfo) {
			if (boxInfo == null) {
				return;
			}

			if (boxInfo.getDailyReportBoxType() == null) {
				return;
			}

			mItemList.add(position, boxInfo);
		}

		/**
		 * The selection check skips null entries and entries with no type, but the whole list is
		 * then appended.
		 */
		public void addAll(List<DailyReportBoxInfo> boxInfoList) {
			if (boxInfoList == null) {
				return;
			}

			for (DailyReportBoxInfo info : boxInfoList) {
				if (info == null) {
					continue;
				}

				DailyReportBoxType dailyReportBoxType = info.getDailyReportBoxType();
				if (dailyReportBoxType == null) {
					continue;
				}

				String addBoxCode = dailyReportBoxType.getValue();
				String selectedBoxCode = (selecteInfo != null && selecteInfo.getDailyReportBoxType() != null) ? selecteInfo.getDailyReportBoxType().getValue() : null;
				if (addBoxCode.equals(selectedBoxCode)) {
					selecteInfo = info;
				}
			}
			mItemList.addAll(boxInfoList);
		}

		@Override
		public int getCount() {
			return mItemList.size();
		}

		@Override
		public DailyReportBoxInfo getItem(int position) {
			return mItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Also drops the selection, so a rebuilt list always needs a new select call.
		 */
		public void clear() {
			mItemList.clear();
			selecteInfo = null;
			notifyDataSetChanged();
		}

		/**
		 * An index out of range falls back to the first box; for example, index 7 with four boxes
		 * selects the received box. An empty list clears the selection.
		 */
		public void setSelectedBoxIndex(int index) {
			if (mItemList == null || mItemList.isEmpty()) {
				selecteInfo = null; 
				notifyDataSetChanged();
				return;
			}

			setSelectedBoxInfo(index >= 0 && mItemList.size() > index ? mItemList.get(index) : mItemList.get(0));
		}

		/**
		 * Builds a box of the given type and selects the matching entry by type.
		 */
		public boolean setSelectedBoxInfo(DailyReportBoxType boxType) {
			return setSelectedBoxInfo(boxType == null ? null : DailyReportMainActivity.getDailyReportBoxInfo(DailyReportMainActivity.this, boxType));
		}

		/**
		 * Selects the same instance if the list holds it; otherwise selects the entry of the same
		 * type, and if several match, the last one wins. Any match, even the box already selected,
		 * clears the search field and reloads from page 1. Returns false, without a reload, when
		 * nothing matches.
		 */
		public boolean setSelectedBoxInfo(DailyReportBoxInfo boxInfo) {
			boolean isSelectModify = false;
			if (boxInfo == null || boxInfo.getDailyReportBoxType() == null) {
				return isSelectModify;
			}

			if (mItemList.contains(boxInfo)) {
				selecteInfo = boxInfo;
				isSelectModify = true;
			} else {
				for (DailyReportBoxInfo info : mItemList) {
					if (info == null) {
						continue;
					}

					DailyReportBoxType dailyReportBoxType = info.getDailyReportBoxType();
					if (dailyReportBoxType == null) {
						continue;
					}

					if (dailyReportBoxType != boxInfo.getDailyReportBoxType()) {
						continue;
					}

					selecteInfo = info;
					isSelectModify = true;
				}
			}

			if (isSelectModify) {
				EditText etSearch = (EditText) findViewById(R.id.edit_search);
				// Setting empty text runs the search watcher, so mSearchWord is empty before the
				// request below reads it.
				etSearch.setText(null);
				requestReportListData();
				notifyDataSetChanged();
			}
			return isSelectModify;
		}

		public DailyReportBoxInfo getSelectedBoxInfo() {
			return selecteInfo;
		}

		/**
		 * The row is selected when its type code matches the selection. The click handler reads
		 * the box from the row's tag and closes the slide menu after selecting.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = mInflater.inflate(R.layout.view_slidemenu_row_diary, null);
			}

			DailyReportBoxInfo boxInfo = getItem(position);

			View touchLayout = view.findViewById(R.id.view_touch_layout);
			TextView name = (TextView) touchLayout.findViewById(R.id.subject);
			ImageView menuIcon = (ImageView) touchLayout.findViewById(R.id.menu_icon);
			ImageView depthIcon = (ImageView) touchLayout.findViewById(R.id.icon);

			menuIcon.setImageResource(R.drawable.report_01_selector);
			depthIcon.setImageResource(R.drawable.icon_depth_selector);
			menuIcon.setVisibility(View.VISIBLE);
			depthIcon.setVisibility(View.GONE);
			name.setText(boxInfo.getDailyReportBoxName());

			String selectedBoxCode = selecteInfo != null && selecteInfo.getDailyReportBoxType() != null  ? selecteInfo.getDailyReportBoxType().getValue() : null;
			if (boxInfo.getDailyReportBoxType().getValue().equals(selectedBoxCode)) {
				touchLayout.setSelected(true);
			} else {
				touchLayout.setSelected(false);
			}

			touchLayout.setTag(boxInfo);
			touchLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Object tag = view.getTag();
					if (tag == null) {
						return;
					}

					DailyReportBoxInfo boxInfo = (DailyReportBoxInfo) tag;
					setSelectedBoxInfo(boxInfo);
					
					DailyReportMainActivity.this.onCallHiddenScreen(findViewById(R.id.btn_box_menu));
				}
			});
			return view;
		}
	}
	
	/**
	 * Draws report rows and opens a report when one is tapped. items keeps the list given to the
	 * constructor, and all lookups by id search that list.
	 */
	private class DailyReportListAdapter extends ListArrayAdapter<DailyReportListInfo> {
		private List<DailyReportListInfo> items = null;
		private Context					mContext = null;

		public DailyReportListAdapter(Context context, int textViewResourceId, List<DailyReportListInfo> objects) {
			super(context, textViewResourceId, objects);

			mContext = context;
			items = objects;
		}

		@Override
		public void onDrawListView(int position, final DailyReportListInfo data, View view) {

			View touchLayout = view.findViewById(R.id.view_touch_layout);
			
			TextView tvDate = (TextView) touchLayout.findViewById(R.id.list_date);
			tvDate.setText(data.getReportDt());

			TextView tvState = (TextView) touchLayout.findViewById(R.id.list_state);
			// The status name is shown in brackets before the writer's name and duty.
			tvState.setText("[" + data.getReportStatusNm() + "]");
			TextView tvMember = (TextView) touchLayout.findViewById(R.id.list_member);
			tvMember.setText(data.getUserNm() + " " + data.getUserDuty());

			View v_list_icons = touchLayout.findViewById(R.id.icon_view_layout);
			// Each icon shows only when its count is above zero; when neither shows, the icon area
			// is removed from the layout.
			boolean isFile = data.getAttachCnt() > 0;
			boolean isComment = data.getCommentCnt() > 0;

			View v_list_file = v_list_icons.findViewById(R.id.list_file);
			View v_list_comment = v_list_icons.findViewById(R.id.list_comment);
			if (isFile) {
				v_list_file.setVisibility(View.VISIBLE);
			} else {
				v_list_file.setVisibility(View.INVISIBLE);
			}
			if (isComment) {
				v_list_comment.setVisibility(View.VISIBLE);
			} else {
				v_list_comment.setVisibility(View.INVISIBLE);
			}
			if (!isFile && !isComment) {
				v_list_icons.setVisibility(View.GONE);
			} else {
				v_list_icons.setVisibility(View.VISIBLE);
			}

			String title = data.getTitle();
			if (data.getReportTypeNm() != null && data.getReportTypeNm().length() > 0) {
				title = "[" + data.getReportTypeNm() + "]" + title;
			}
			TextView tvTitle = (TextView) touchLayout.findViewById(R.id.list_title);
			tvTitle.setText(title);

			TextView tvReadState = (TextView) touchLayout.findViewById(R.id.list_read_state);
			// In the sent box a row's read state comes from the recipient's read date: no date
			// means unread, shown with an unread label and a selected title. In other boxes the
			// selected title marks the item's own unread flag, and the read label is hidden.
			if (DailyReportBoxType.SEND_TYPE == mDailyReportBox.getDailyReportBoxType()) {
				String readDt = data.getReadDt();

				tvReadState.setVisibility(View.VISIBLE);

				if (!StringUtils.isNotNullString(readDt)) {
					tvTitle.setSelected(true);
					tvReadState.setText("[" + getString(R.string.unread) + "]");
				} else {
					tvTitle.setSelected(false);
					tvReadState.setText(readDt + " [" + getString(R.string.read) + "]");
				}

			} else {
				tvTitle.setSelected(!data.isReadYn());
				tvReadState.setVisibility(View.GONE);
			}

			touchLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onClickDailyReportView(data, false);
				}
			});
		}

		/**
		 * Finds the item with the same report id (or the same object), marks it read at once so
		 * the row redraws, then opens the report view. Data with no id, or not found in items, is
		 * ignored.
		 */
		private void onClickDailyReportView(DailyReportListInfo data, boolean isLoadCommentPage) {
			if (data == null || data.getReportId() == null) {
				return;
			}
			
			if(items == null) {
				return;
			}

			DailyReportListInfo clickReportData = null;

			if (items.contains(data)) {
				clickReportData = data;
			} else {
				for (DailyReportListInfo info : items) {
					if (info != null && info.getReportId() != null && info.getReportId().equals(data.getReportId())) {
						clickReportData = info;
						break;
					}
				}
			}

			if (clickReportData == null) {
				return;
			}

			clickReportData.setReadYn(true);
			notifyDataSetChanged();
			gotoDailyReportView(clickReportData, isLoadCommentPage);
		}

		@Override
		public boolean addItem(DailyReportListInfo item) {
			return super.addItem(item);
		}

		@Override
		public boolean addAllItems(List<DailyReportListInfo> items) {
			return super.addAllItems(items);
		}

		public List<DailyReportListInfo> getAllItems() {
			return items;
		}

		/**
		 * Used for a notification target: finds the first loaded row whose id equals reportId and
		 * opens it, with the comment flag passed on. Returns false if the id is null or not in the
		 * list.
		 */
		public boolean setSelectedListInfo(String reportId, boolean isLoadCommentPage) {
			if(reportId == null) {
				return false;
			}
			
			if(items == null) {
				return false;
			}
			
			DailyReportListInfo selectedItem = null;
			for(DailyReportListInfo item : items) {
				if(item == null) {
					continue;
				}
				
				if(item.getReportId() == null) {
					continue;
				}
				
				if(reportId.equals(item.getReportId())) {
					selectedItem =  item;
					break;
				}
			}
			
			if(selectedItem == null) {
				return false;
			}
			
			return setSelectedListInfo(selectedItem, isLoadCommentPage);
		}
		
		/**
		 * Same as the id lookup, but it starts from an item and falls back to matching by report
		 * id when the object itself is not in the list.
		 */
		public boolean setSelectedListInfo(DailyReportListInfo info, boolean isLoadCommentPage) {
			if (info == null || info.getReportId() == null) {
				return false;
			}

			if (items == null) {
				return false;
			}

			DailyReportListInfo selectedItem = null;

			if (items.contains(info)) {
				selectedItem = info;
			} else {
				for (DailyReportListInfo item : items) {
					if (item == null) {
						continue;
					}

					if (item.getReportId() == null) {
						continue;
					}

					if (info.getReportId().equals(item.getReportId())) {
						selectedItem = item;
						break;
					}
				}
			}

			if (selectedItem == null) {
				return false;
			}

			onClickDailyReportView(selectedItem, isLoadCommentPage);
			return true;
		}
	}

	/**
	 * Passes the current box's code, the report id and the comment flag to the view screen. The
	 * result comes back through REQUEST_REPORT_VIEW and may ask for a reload.
	 */
	private void gotoDailyReportView(DailyReportListInfo clickData, boolean isLoadCommentPage) {
		Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.DAILY_REPORT_VIEW");
		intent.putExtra("extra_daily_report_box_id", mDailyReportBox.getDailyReportBoxType().getValue());
		intent.putExtra("extra_daily_report_id", clickData.getReportId());
		intent.putExtra("extra_daily_report_is_load_comment", isLoadCommentPage);
		startActivityForResult(intent, REQUEST_REPORT_VIEW);
	}

	/**
	 * The company picker opens only when there is more than one company; otherwise a toast shows
	 * the single company's name.
	 */
	public void onSelectCompanyClick(View v) {
		if (sessionData == null) {
			return;
		}
		
		if (sessionData.getListCompany().size() <= 1){
			Toast.makeText(this, getString(R.string.daily_report_only_one_company, sessionData.getSelectCompanyName()), Toast.LENGTH_LONG).show();
			return;
		}

		Intent intent = IntentBuilder.gotoAction(false, "com.ixriren.android.bizsuite.SETTING_CHANGE_COMPANY");
		intent.putExtra("extra_selected_company_data", sessionData.getSelectCompanyList());
		intent.putExtra("extra_selected_flag", SettingChangeCompanyActivity.FLAG_SELECT_COMPANY);
		
		startActivityForResult(intent, REQUEST_SELECT_COMPANY);
	}
	
	/**
	 * Reloads from page 1 only when the result carries EXTRA_IS_RELOAD set to true; the request is
	 * posted to run 100 ms later on mHandler.
	 */
	private void refreshDailyReportList(Intent intent) {
		if(intent.hasExtra(EXTRA_IS_RELOAD)) {
			boolean isReload = intent.getBooleanExtra(EXTRA_IS_RELOAD, false);
			if(isReload) {
				
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						requestReportListData();		
					}
				}, 100);
			}
		}
	}

	/**
	 * Only RESULT_OK results are handled. A chosen company is saved to the session and the header,
	 * and the list is reloaded for it. A null company leaves everything as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (RESULT_OK == resultCode) {
			
			switch (requestCode) {
				case REQUEST_REPORT_WRITE:
				{
					refreshDailyReportList(data);
				}
				break;
				case REQUEST_REPORT_VIEW: 
				{
					refreshDailyReportList(data);
				}
				break;
				case REQUEST_SELECT_COMPANY: {
					CompanyList selectedCompnayInfo = (CompanyList) data.getParcelableExtra("extra_selected_company_data");
					if (selectedCompnayInfo != null) {
						mCompanyInfo = selectedCompnayInfo;
						sessionData.setSelectCompanyList(mCompanyInfo);
						
						TextView tv_company_name = (TextView) mDailyReportBoxHeaderCompany.findViewById(R.id.tv_company_name);
						tv_company_name.setText(mCompanyInfo.getCompanyNm());
							
						requestReportListData();
					} 
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds a new box with its display name for each of the four known types. Returns null for a
	 * null context or type, or for any type outside these four.
	 */
	public static final DailyReportBoxInfo getDailyReportBoxInfo(Context context, DailyReportBoxType boxType) {
		DailyReportBoxInfo boxInfo = null;
		if (context == null || boxType == null) {
			return null;
		}

		switch (boxType) {
			case RECV_TYPE:
				boxInfo = new DailyReportBoxInfo(DailyReportBoxType.RECV_TYPE, context.getString(R.string.daily_report_type_recv));
				break;
			case SEND_TYPE:
				boxInfo = new DailyReportBoxInfo(DailyReportBoxType.SEND_TYPE, context.getString(R.string.daily_report_type_send));
				break;
			case REFERENCE_TYPE:
				boxInfo = new DailyReportBoxInfo(DailyReportBoxType.REFERENCE_TYPE, context.getString(R.string.daily_report_type_reference));
				break;
			case PUBLIC_TYPE:
				boxInfo = new DailyReportBoxInfo(DailyReportBoxType.PUBLIC_TYPE, context.getString(R.string.daily_report_type_public));
				break;
		}
		return boxInfo;
	}
}
