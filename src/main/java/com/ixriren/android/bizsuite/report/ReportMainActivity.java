/*
 * Shows a report screen. A slide-out menu lists four report boxes under a company header, and the
 * main area shows a paged list of reports in the selected box, filtered by report type, by a title
 * or writer search word, and by a date range. Selecting a box, changing the type radio, searching,
 * a push or a returning child screen all call requestReportListData, which resets to page one and
 * sends a request through the inherited requestData. The reply reaches onDataResponseSucess, which
 * fills the list adapter and shows or hides the load-more footer. Box code, document id and
 * comment flag from an incoming intent are held in fields until the first reply, which may open
 * that report, and are cleared on success, error or exception.
 */
package com.ixriren.android.bizsuite.report;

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
import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.dialog.COptionMenu;
import com.ixriren.android.bizsuite.dialog.COptionWheelView;
import com.ixriren.android.bizsuite.gcm.BizboxGCMReceiver;
import com.ixriren.android.bizsuite.gcm.PushMessageData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.ReportListReqMessage;
import com.ixriren.android.bizsuite.http.protocal.ReportListResMessage;
import com.ixriren.android.bizsuite.report.data.ReportBoxInfo;
import com.ixriren.android.bizsuite.report.data.ReportBoxType;
import com.ixriren.android.bizsuite.report.data.ReportListInfo;
import com.ixriren.android.bizsuite.report.data.ReportType;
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

public class ReportMainActivity extends CommonActivity {

    /**
     * Result-intent key read by refreshReportList. When the view or write screen returns it set to
     * true, the list is reloaded from page one after a short delay.
     */
    public static final String EXTRA_IS_RELOAD = "extra_is_reload";
    public static final String EXTRA_REPORT_BOX = "report_box";

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to tell a
     * report view, a report write and a company change apart.
     */
    private static final int REQUEST_REPORT_VIEW = 100;
    private static final int REQUEST_REPORT_WRITE = 101;
    private static final int REQUEST_SELECT_COMPANY = 10;

    private static final String TAG = ReportMainActivity.class.getSimpleName();

    private SlideMenuAnimationLayout mRootLayout = null;//메뉴레이아웃 (좌측 게시판 레이아웃)
    private ReportBoxListAdapter mReportBoxAdapter = null;//게시판 리스트 어댑터
    private View mReportBoxHeaderCompany = null;//회사명 뷰 (selector)
    private ReportListAdapter mReportListAdapter = null;//게시판의 게시물 목록 어댑터
    private ListView mReportListView = null;//게시판의 게시물 목록 뷰
    private View mReportListMoreButton = null;//게시물 추가로딩 버튼 뷰
    private View mProgressBar = null;//프로그래스 바

    /**
     * Set by parsingIntent from EXTRA_PUSH_BOXCODE. initSetting uses it once to pick the box and
     * then nulls it, so a later reselection ignores it.
     */
    private String mFirstSelectBoxCode = null;//To Outside : 처음 선택할 게시판 아이디
    /**
     * Report id from EXTRA_PUSH_DOC_ID. It waits until the first list reply, where
     * setSelectedListInfo looks it up in the loaded rows, and is cleared afterwards or on any
     * failure.
     */
    private String mFirstSelectDocId = null;//To Outside : 처음 보여줄 게시물 아이디
    private boolean mIsFirstCommentViewLoad = false;//To Outside : 코멘트 영역 포커싱 유무

    /**
     * Updated by the text watcher on every keystroke, not only when a search is submitted, so any
     * later request (type radio, push, box change) uses whatever text is in the field.
     */
    private String mSearchWord = null;//검색어
    /**
     * Chooses which request field receives mSearchWord: SEARCH_TYPE_TITLE fills the title and
     * nulls the user name, SEARCH_TYPE_WRITER does the opposite.
     */
    private int mSearchWordType = SEARCH_TYPE_TITLE;//검색어 대상 (제목, 작성자)

    private ReportType mReportType = ReportType.TOTAL_TYPE;//보고서 형태별 분류 (전체, 일일, 정기)

    /**
     * Page size sent with every request and the threshold moreViewVisible uses to guess whether
     * another page exists.
     */
    private static final int PAGE_ROW_COUNT = 15;
    /**
     * One-based page of the last reply. It is set from the reply's own page number rather than
     * when a request is sent, so a failed load-more leaves it unchanged.
     */
    private int mCurrentPage = 1;
    /**
     * Epoch milliseconds. Zero means not yet initialised; initSetting replaces it only in that
     * case, so a later onNewIntent keeps a range the user picked.
     */
    private long mlSearchFromDate = 0;//조회 시작날짜
    private long mlSearchToDate = 0;//조회 끝 날짜

    /**
     * Snapshot of the selected box taken by requestReportListData. moreReport, row drawing and
     * gotoReportView read this field rather than asking the box adapter again.
     */
    private ReportBoxInfo mReportBox;//선택된 분류명

    private static final String SEARCH_DATE_FORMAT = "yyyy.MM.dd";//기간 날짜 포맷

    //검색영역 검색조건
    private static final int SEARCH_TYPE_TITLE = 201;
    private static final int SEARCH_TYPE_WRITER = 202;

    private CompanyList mCompanyInfo;

    /**
     * Bound to the thread that creates the activity; refreshReportList posts its delayed reload
     * here.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning here leaves the activity with no content view and none of the view fields set.
        if (this.sessionData == null) {
            Log.e(TAG, "this.sessionData null~!!");
            return;
        }
        // 리포트 노티바 제거
        removeNotification(BizboxGCMReceiver.C2DM_REPORT_NOTIFYCATION_ID);

        setContentView(R.layout.activity_report_main);

        setMainTitle(getString(R.string.report_main));
        super.setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_write);

        //프로그레스바 초기화
        mProgressBar = findViewById(R.id.report_progresss);

        mRootLayout = (SlideMenuAnimationLayout) findViewById(R.id.root_layout);

        //게시판 목록 초기화
        ListView boxList = (ListView) findViewById(R.id.boxlist);
        // Inflated without a parent and added as a header, so the company row scrolls above the
        // box rows while the box adapter's positions still count only boxes.
        mReportBoxHeaderCompany = getLayoutInflater().inflate(R.layout.view_list_row_report_header_company, null);
        boxList.addHeaderView(mReportBoxHeaderCompany);

        //회사선택화면 호출 버튼 초기화
        View mSelCompanyBtn = mReportBoxHeaderCompany.findViewById(R.id.btn_select_company);
        // The change-company button appears only when the session holds more than one company;
        // onSelectCompanyClick repeats the same check.
        if (sessionData.getListCompany().size() > 1) {
            mSelCompanyBtn.setVisibility(View.VISIBLE);
        } else {
            mSelCompanyBtn.setVisibility(View.GONE);
        }

        //외부에서 파라미터를 넘겨 받은 경우 체크
        parsingIntent(getIntent());

        //게시판 목록 어댑터 생성
        mReportBoxAdapter = new ReportBoxListAdapter(this, new ArrayList<ReportBoxInfo>());
        boxList.setAdapter(mReportBoxAdapter);

        //게시글 목록 초기화
        mReportListView = (ListView) findViewById(R.id.list);
        // Kept hidden until showEmptyView(false) swaps it in after a non-empty reply or when the
        // detail search panel opens.
        mReportListView.setVisibility(View.GONE);

        //게시글 추가로딩 버튼 초기화
        mReportListMoreButton = getLayoutInflater().inflate(R.layout.more_list_row, null);
        // Hidden until a reply returns a full page of PAGE_ROW_COUNT rows.
        mReportListMoreButton.setVisibility(View.GONE);
        mReportListMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreReport();
            }
        });

        //게시물 형태 선택 버튼 초기화
        CommonRadioLayoutGroup reportRadioGroup = (CommonRadioLayoutGroup) findViewById(R.id.radio_report_group);
        // Copies the checked state into every child's selected state so their selector drawables
        // follow the choice, then maps the checked id to mReportType and reloads from page one.
        reportRadioGroup.setOnCheckedChangeListener(new CommonRadioLayoutGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CommonRadioLayoutGroup mRadioGroup, int checkedId) {
                if (mRadioGroup != null) {
                    for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
                        if (mRadioGroup.getChildAt(i).getId() == checkedId) {
                            mRadioGroup.getChildAt(i).setSelected(true);
                        } else {
                            mRadioGroup.getChildAt(i).setSelected(false);
                        }
                    }
                }
                switch (checkedId) {
                    case R.id.radio_report_total:
                        mReportType = ReportType.TOTAL_TYPE;
                        break;
                    case R.id.radio_report_dairy:
                        mReportType = ReportType.DAILY_TYPE;
                        break;
                    case R.id.radio_report_regular:
                        mReportType = ReportType.REGULAR_TYPE;
                        break;
                    default:
                        break;
                }
                // 리스트 재요청
                requestReportListData();
            }
        });
        // Report Type별 Radio Button Check 관리
        switch (mReportType) {
            case TOTAL_TYPE:
                reportRadioGroup.check(R.id.radio_report_total);
                break;
            case DAILY_TYPE:
                reportRadioGroup.check(R.id.radio_report_dairy);
                break;
            case REGULAR_TYPE:
                reportRadioGroup.check(R.id.radio_report_regular);
                break;
            default:
                break;
        }
        //게시글 목록 어댑터 초기화
        mReportListView.addFooterView(mReportListMoreButton);
        mReportListAdapter = new ReportListAdapter(this, R.layout.view_list_row_report, new ArrayList<ReportListInfo>());
        mReportListView.setAdapter(mReportListAdapter);

        //좌측
        initSetting();

        // 검색 UI 설정
        settingSearchUI();
        // 리포트 노티바 제거
        removeNotification(BizboxGCMReceiver.C2DM_REPORT_NOTIFYCATION_ID);
    }

    /**
     * Called from onCreate and onNewIntent. It loads the session's selected company into the
     * header, defaults the date range, rebuilds the four-box list, then selects a box from the
     * push code or falls back to the first. Selecting a box also sends a list request.
     */
    private void initSetting() {
        // Company Setting
        mCompanyInfo = ReportMainActivity.getReportSelectCompanyInfo(ReportMainActivity.this);
        ((TextView) mReportBoxHeaderCompany.findViewById(R.id.tv_company_name)).setText(mCompanyInfo.getCompanyNm());

        // Search Time Setting
        if (mlSearchToDate == 0) {
            mlSearchToDate = System.currentTimeMillis();    //오늘 날짜
            // Thirty days back: 24L * 30 * 60 * 60 * 1000 = 2,592,000,000 ms. The L keeps the
            // product in long, since that value exceeds the int maximum of about 2,147,000,000.
            mlSearchFromDate = mlSearchToDate - (24L * 30 * 60 * 60 * 1000);//30일 이전 날짜
        }

        // Report Type
        if (this.mReportType == null) {
            this.mReportType = ReportType.TOTAL_TYPE;
        }

        // Report Box List
        ArrayList<ReportBoxInfo> boxList = new ArrayList<ReportBoxInfo>();
        boxList.add(ReportMainActivity.getReportBoxInfo(ReportMainActivity.this, ReportBoxType.RECV_TYPE));
        boxList.add(ReportMainActivity.getReportBoxInfo(ReportMainActivity.this, ReportBoxType.SEND_TYPE));
        boxList.add(ReportMainActivity.getReportBoxInfo(ReportMainActivity.this, ReportBoxType.REFERENCE_TYPE));
        boxList.add(ReportMainActivity.getReportBoxInfo(ReportMainActivity.this, ReportBoxType.PUBLIC_TYPE));

        // clear also nulls the selection, so addAll below finds no previous selection to carry
        // over; selection is always decided by the branches that follow.
        mReportBoxAdapter.clear();
        mReportBoxAdapter.addAll(boxList);

        // With no push box code, the first box is chosen. A stray document id or comment flag is
        // dropped, because they only make sense together with a box.
        if (this.mFirstSelectBoxCode == null) {
            mReportBoxAdapter.setSelectedBoxIndex(0);
            this.mFirstSelectDocId = null;
            this.mIsFirstCommentViewLoad = false;
        } else {
            boolean isSucess = false;

            // The push code is converted to a box type and used once: the code is nulled either
            // way, and the document id and comment flag are dropped if no box matched.
            isSucess = mReportBoxAdapter.setSelectedBoxInfo(ReportBoxType.stringToReportBoxType(this.mFirstSelectBoxCode));
            this.mFirstSelectBoxCode = null;
            if (!isSucess) {
                this.mFirstSelectDocId = null;
                this.mIsFirstCommentViewLoad = false;
            }
        }
        // Fallback when the push code matched nothing. setSelectedBoxInfo sends no request on
        // failure, so this is what triggers the load in that case.
        if (mReportBoxAdapter.getSelectedBoxInfo() == null) {
            mReportBoxAdapter.setSelectedBoxIndex(0);
        }
    }


    /**
     * A null or empty title falls back to the default report screen title. requestReportListData
     * relies on this when a box has no name.
     */
    private void setMainTitle(String strTitle) {
        if (strTitle == null || strTitle.length() == 0) {
            strTitle = getString(R.string.report_main);
        }
        GwTitleLayout title = (GwTitleLayout) findViewById(R.id.gw_title);
        title.setTitleText(strTitle);
    }

    /**
     * 검색 UI 관련 설정 */
    private void settingSearchUI() {
        View searchArea = findViewById(R.id.layout_search_edit);
        View searchDetailButton = findViewById(R.id.btn_detail_search_option_layout);
        final View searchDelButton = searchArea.findViewById(R.id.btn_search_del);
        final EditText editSearch = (EditText) searchArea.findViewById(R.id.edit_search);
        editSearch.setHint(R.string.search);
        // The keyboard search action hides the keyboard and reloads from page one. Returning false
        // lets the default editor handling continue.
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    KeyboardUtils.softKeyboardLuncher(ReportMainActivity.this.getWindow(), false);
                    requestReportListData();
                }
                return false;
            }
        });
        // Keeps mSearchWord in step with the field. The delete button's visibility is changed here
        // only while the field has focus.
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editSearch.hasFocus()) {
                    if (editSearch.getText().length() > 0) {
                        searchDelButton.setVisibility(View.VISIBLE);
                    } else {
                        searchDelButton.setVisibility(View.INVISIBLE);
                    }
                }
                mSearchWord = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // On gaining focus, the delete button is shown only if there is text. On losing focus its
        // visibility is left unchanged.
        editSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (editSearch.getText().length() > 0) {
                        searchDelButton.setVisibility(View.VISIBLE);
                    } else {
                        searchDelButton.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        // Empties the field and the search word, then reloads the unfiltered list for the current
        // box, type and dates.
        searchDelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TextView editSearch = (TextView) findViewById(R.id.edit_search);
                editSearch.setText("");
                mSearchWord = "";
                requestReportListData();
            }
        });

        // Toggles the detail panel (dates and title/writer choice). While it is open, the empty
        // view is hidden in favour of the list. When it closes with no rows loaded, the empty view
        // returns; onDataResponseSucess reads the same panel visibility.
        searchDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView selectButtonText = (TextView) findViewById(R.id.btn_detail_search_option);
                View layoutSearchDetail = findViewById(R.id.layout_search_detail);
                ImageView selectButtonIcon = (ImageView) findViewById(R.id.btn_detail_search_option_icon);
                if (layoutSearchDetail.getVisibility() == View.VISIBLE) {
                    // 상세 옵션이 표시된 상태면, 사라지게
                    layoutSearchDetail.setVisibility(View.GONE);
                    selectButtonText.setText(R.string.report_search_detail_button_show);
                    selectButtonIcon.setImageResource(R.drawable.icon_srch_selector);

                    if (mReportListAdapter.isEmpty()) {
                        showEmptyView(true);
                    }
                } else {
                    // 상세 옵션을 표시한다.
                    layoutSearchDetail.setVisibility(View.VISIBLE);
                    selectButtonText.setText(R.string.report_search_detail_button_hidden);
                    selectButtonIcon.setImageResource(R.drawable.icon_cancel_selector);
                    showEmptyView(false);
                }
            }
        });

        // 검색 기간 정보 설정
        TextView fromDate = (TextView) findViewById(R.id.tv_search_from);
        // Labels use yyyy.MM.dd, so a range of 30 days ending on the fifteenth of a month shows
        // the same day a month earlier on the left.
        fromDate.setText(DateFormat.format(SEARCH_DATE_FORMAT, mlSearchFromDate).toString());
        TextView toDate = (TextView) findViewById(R.id.tv_search_to);
        toDate.setText(DateFormat.format(SEARCH_DATE_FORMAT, mlSearchToDate).toString());

        // 라디오 버튼
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.layout_radio_search_option);
        // Only records the search target. Unlike the report-type radio, it sends no request; the
        // choice applies at the next search.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.check_search_title:
                        mSearchWordType = SEARCH_TYPE_TITLE;
                        break;
                    case R.id.check_search_writer:
                        mSearchWordType = SEARCH_TYPE_WRITER;
                        break;
                    default:
                        break;
                }
            }
        });


        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KeyboardUtils.softKeyboardLuncher(ReportMainActivity.this.getWindow(), false);
                requestReportListData();
            }
        });

        // 현재 검색 대상에 맞는 라디오 버튼 선택
        switch (mSearchWordType) {
            case SEARCH_TYPE_TITLE:
                radioGroup.check(R.id.check_search_title);
                break;
            case SEARCH_TYPE_WRITER:
                radioGroup.check(R.id.check_search_writer);
                break;
        }
    }

    /**
     * 보고서 쓰기 Activity로 이동한다. */
    public void moveActivityWriteReport(ReportType reportType) {
        Intent writeReport = new Intent("com.ixriren.android.bizsuite.REPORT_WRITE");
        writeReport.putExtra("extra_reportType", reportType);
        writeReport.putExtra("extra_report_Write_Type", ReportWriteActivity.TYPE_REPORT_WRITE_NEW);
        startActivityForResult(writeReport, REQUEST_REPORT_WRITE);
    }

    /**
     * 게시판 목록 화면 보여주기/숨기기
     *
     * @param v 클릭된 view
     */
    public void onCallHiddenScreen(View v) {
        if (mRootLayout == null) {
            return;
        }
        InterceptTouchFrameLayout rootContentLayout = (InterceptTouchFrameLayout) findViewById(R.id.layout_content);
        if (mRootLayout.isOpen()) { // 열려있으면 닫는다.
            mRootLayout.closeMenu();
            v.setSelected(false);
            rootContentLayout.setOnClickListener(null);
            rootContentLayout.setClickable(false);
        } else {    // 닫혀있으면 연다.
            mRootLayout.openMenu();
            v.setSelected(true);
            rootContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the menu button rather than the tapped content view, so the button's
                    // selected state stays in step with the menu.
                    onCallHiddenScreen(findViewById(R.id.btn_box_menu));
                }
            });
            rootContentLayout.setClickable(true);
        }
    }

    /** 글쓰는 메뉴 뜨는 부분.. 팝업에 나타나는 옵션 리스너*/
    public void goWrite(View v) {
        COptionMenu dialog = new COptionMenu(this);
        dialog.addMenu(getString(R.string.report_dairy_menu));
        dialog.addMenu(getString(R.string.report_reqular_menu));
        dialog.setCOptionMenuListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case 0:
                        // 일일 보고
                        moveActivityWriteReport(ReportType.DAILY_TYPE);
                        break;
                    case 1:
                        // 정기 보고
                        moveActivityWriteReport(ReportType.REGULAR_TYPE);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * 검색옵션 라디오 선택 */
    public void onSearchOptionCheck(View v) {
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.layout_radio_search_option);
        switch (v.getId()) {
            case R.id.tv_check_search_title:
                radioGroup.check(R.id.check_search_title);
                break;
            case R.id.tv_check_search_writer:
                radioGroup.check(R.id.check_search_writer);
                break;
            default:
                break;
        }
    }

    /**
     * 검색시작일 변경 클릭 */
    public void onSearchFromDate(View v) {
        Calendar defaultCalendar = Calendar.getInstance();
        defaultCalendar.setTimeInMillis(mlSearchFromDate);

        COptionWheelView wheelView = new COptionWheelView(this, 2);
        wheelView.setCalendar(defaultCalendar);
        wheelView.setTitle(getString(R.string.report_search_from_date));
        wheelView.setOnConfirmListener(new COptionWheelView.OnConfirmListener() {

            @Override
            public void setResult(Calendar calendar) {
                mlSearchFromDate = calendar.getTimeInMillis();
                TextView fromDate = (TextView) findViewById(R.id.tv_search_from);
                fromDate.setText(DateFormat.format(SEARCH_DATE_FORMAT, mlSearchFromDate).toString());
            }
        });
        wheelView.show();
    }

    /**
     * 검색종료일 변경 클릭 */
    public void onSearchToDate(View v) {
        Calendar defaultCalendar = Calendar.getInstance();
        defaultCalendar.setTimeInMillis(mlSearchToDate);

        COptionWheelView wheelView = new COptionWheelView(this, 2);
        wheelView.setCalendar(defaultCalendar);
        wheelView.setTitle(getString(R.string.report_search_to_date));
        wheelView.setOnConfirmListener(new COptionWheelView.OnConfirmListener() {

            @Override
            public void setResult(Calendar calendar) {
                mlSearchToDate = calendar.getTimeInMillis();
                TextView toDate = (TextView) findViewById(R.id.tv_search_to);
                toDate.setText(DateFormat.format(SEARCH_DATE_FORMAT, mlSearchToDate).toString());
            }
        });
        wheelView.show();
    }

    /**
     * 현재 선택된 회사의 Info를 세션에서 가져온다.
     *
     * @param context context
     * @return Bizbox회사정보
     */
    public static CompanyList getReportSelectCompanyInfo(Context context) {
        return BizBoxSuiteApp.getSessionData().getSelectCompanyList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //GCM 받았을 시 처리 리스너
        BizboxGCMReceiver.setListener(new BizboxGCMReceiver.OnGCMBroadCastReceiverListener() {
            @Override
            public int OnGCMBroadCastReceiverEvent(PushMessageData pushdata) {
                if (pushdata == null) {
                    return 2;
                }
                // 보고서 푸시인 경우 목록 새로고침
                if (pushdata.getSeparator().equals("03")) {
                    requestReportListData();
                }
                return 2;
            }

            @Override
            public void OnGCMBroadCastReceiverRegId(String regId) {
            }
        });
    }

    /**
     * 외부에서 파라미터를 넘겨받은 경우에 대한 처리
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent == null) {
            return;
        }
        //인텐트 파라미터 처리
        parsingIntent(intent);
        // mReportBoxAdapter를 값을 적용 해줌 파라미터 셋팅에 따라 뷰단의 데이터 셋팅등 처리
        initSetting();
        // 리포트 노티바 제거
        removeNotification(BizboxGCMReceiver.C2DM_REPORT_NOTIFYCATION_ID);
    }

    /**
     * 외부 Intent를 확인한다.
     *
     * @param intent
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
     * Back first closes an open box menu, through the same toggle as the menu button; only a
     * second press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        // 게시판 선택 영역이 열려있다면 닫아준다.
        if (mRootLayout != null
                && mRootLayout.isOpen()) {
            onCallHiddenScreen(findViewById(R.id.btn_box_menu));
        } else {
            super.onBackPressed();
        }
    }

    private void showProgress(boolean isShow) {
        if (isShow) {
            this.mProgressBar.setVisibility(View.VISIBLE);
        } else {
            this.mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the list and the empty-result layout; exactly one of the two is visible after the
     * call.
     */
    private void showEmptyView(boolean isShow) {
        ListView listView = (ListView) findViewById(R.id.list);
        View emptyView = findViewById(R.id.layout_empty);

        if (isShow) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts a fresh search. It snapshots the selected box into mReportBox, titles the screen with
     * its name, resets to page one, clears the rows, and sends a request built from box type,
     * report type, date range, page and PAGE_ROW_COUNT. Nothing is sent while no box is selected.
     */
    private void requestReportListData() {
        //현재 선택된 게시판 Index 가져오기
        mReportBox = mReportBoxAdapter.getSelectedBoxInfo();
        if (mReportBox == null || mReportType == null) {
            return;
        }

        String strTitle = null;
        if (mReportBox != null
                && mReportBox.getReportBoxName() != null) {
            strTitle = mReportBox.getReportBoxName();
        }
        setMainTitle(strTitle);
        mCurrentPage = 1;
        // Rows are cleared before the reply, so the list stays empty while loading. The reply
        // clears again for page one in case a load-more finished in between.
        mReportListAdapter.clear();
        mReportListAdapter.notifyDataSetChanged();
        ReportListReqMessage message = new ReportListReqMessage(this, sessionData, mReportBox.getReportBoxType(), mReportType, this.mlSearchFromDate, this.mlSearchToDate, mCurrentPage, PAGE_ROW_COUNT);
        // Exactly one of title and user name carries the search word; the other is sent as null.
        switch (mSearchWordType) {
            case SEARCH_TYPE_TITLE:
                message.setSearchTitle(mSearchWord);
                message.setSearchUserName(null);
                break;
            case SEARCH_TYPE_WRITER:
                message.setSearchTitle(null);
                message.setSearchUserName(mSearchWord);
                break;
        }
        // The response object is told the box type and the page requested, so onDataResponseSucess
        // can read back which page arrived.
        ReportListResMessage messageRes = new ReportListResMessage(mReportBox.getReportBoxType(), mCurrentPage);
        requestData(message, messageRes);
    }

    /**
     * 게시물 추가 로딩 */
    private void moreReport() {
        int currentPage = mCurrentPage + 1;
        ReportListReqMessage message = new ReportListReqMessage(this, sessionData, mReportBox.getReportBoxType(), mReportType, this.mlSearchFromDate, this.mlSearchToDate, currentPage, PAGE_ROW_COUNT);
        message.setSearchTitle(mSearchWordType == SEARCH_TYPE_TITLE ? mSearchWord : null);
        message.setSearchUserName(mSearchWordType == SEARCH_TYPE_WRITER ? mSearchWord : null);
        ReportListResMessage messageRes = new ReportListResMessage(mReportBox.getReportBoxType(), currentPage);
        requestData(message, messageRes);
    }

    @Override
    protected void onDataStart(HttpReqMessageHeader mReqHeader) {
        super.onDataStart(mReqHeader);
        showProgress(true);
    }

    @Override
    protected void onDataResponseSucess(HttpResMessageHeader mResHeader) {
        super.onDataResponseSucess(mResHeader);

        showProgress(false);
        if (HttpMessageCode.REPORT_LIST_CODE == mResHeader.getType()) {
            ReportListResMessage messageRes = (ReportListResMessage) mResHeader;
            int nPage = messageRes.getRequestPage();
            List<ReportListInfo> list = messageRes.getReportList();
            if (nPage == 1) {
                mReportListAdapter.clear();
                //리스트가 빈 데이터 인경우 알림 문구 처리
                if (list == null || list.isEmpty()) {
                    // With the detail panel open, the list stays visible instead of the empty
                    // view, so the panel is not pushed aside by the empty message.
                    if (findViewById(R.id.layout_search_detail).getVisibility() == View.GONE) {
                        showEmptyView(true);
                    } else {
                        showEmptyView(false);
                    }
                    this.mCurrentPage = 1;//현재 페이지 재설정
                    moreViewVisible(0);
                    this.mFirstSelectBoxCode = null;
                    this.mFirstSelectDocId = null;
                    this.mIsFirstCommentViewLoad = false;
                    return;
                }
            }
            showEmptyView(false);
            this.mCurrentPage = nPage;//현재 페이지 재설정
            // The footer decides from the row count: 15 rows shows it, 9 hides it.
            moreViewVisible(list != null ? list.size() : 0);
            mReportListAdapter.addAllItems(list);
            mReportListAdapter.notifyDataSetChanged();
            // After the rows are in, a pending push document id is looked up among them and opened
            // with the comment flag. A null id returns false at once, and the fields are cleared
            // below so only this first reply acts on them.
            mReportListAdapter.setSelectedListInfo(this.mFirstSelectDocId, this.mIsFirstCommentViewLoad);
            this.mFirstSelectBoxCode = null;
            this.mFirstSelectDocId = null;
            this.mIsFirstCommentViewLoad = false;
        }
    }

    @Override
    protected void onDataResponseError(HttpResMessageHeader mResHeader) {
        super.onDataResponseError(mResHeader);

        showProgress(false);

        this.mFirstSelectBoxCode = null;
        this.mFirstSelectDocId = null;
        this.mIsFirstCommentViewLoad = false;
    }

    @Override
    protected void onDataException(Exception ex) {
        super.onDataException(ex);

        showProgress(false);

        this.mFirstSelectBoxCode = null;
        this.mFirstSelectDocId = null;
        this.mIsFirstCommentViewLoad = false;
    }

    /**
     * Fewer rows than PAGE_ROW_COUNT means the last page was reached. If the total is an exact
     * multiple, say 30, page 2 still returns 15 and shows the footer, and the following empty page
     * hides it.
     */
    private void moreViewVisible(long readCount) {
        if (PAGE_ROW_COUNT > readCount) {
            moreViewVisible(false);
        } else {
            moreViewVisible(true);
        }
    }

    private void moreViewVisible(boolean isVisible) {
        if (isVisible) {
            this.mReportListMoreButton.setVisibility(View.VISIBLE);
        } else {
            this.mReportListMoreButton.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the detail screen with the box snapshot, the chosen row and whether to focus comments.
     * Its result returns as REQUEST_REPORT_VIEW.
     */
    private void gotoReportView(ReportListInfo listInfo, boolean isViewComment) {
        Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.REPORT_VIEW");
        intent.putExtra("extra_report_box_info", this.mReportBox);
        intent.putExtra("extra_report_list_info", listInfo);
        intent.putExtra("extra_report_is_load_comment", isViewComment);
        startActivityForResult(intent, REQUEST_REPORT_VIEW);
    }

    //회사선택화면을 띄우는 버튼에 대한 리스너
    /**
     * 회사선택 기능 클릭. 2개 이상의 회사가 있을 때에만 화면이동하고, 그렇지 않은 경우 토스트 메세지를 출력한다.
     *
     * @param v 클릭 view
     */
    public void onSelectCompanyClick(View v) {
        if (sessionData == null) {
            return;
        }
        if (sessionData.getListCompany().size() <= 1) {
            Toast.makeText(this, getString(R.string.report_only_one_company, sessionData.getSelectCompanyName()), Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = IntentBuilder.gotoAction(false, "com.ixriren.android.bizsuite.SETTING_CHANGE_COMPANY");
        intent.putExtra("extra_selected_company_data", sessionData.getSelectCompanyList());
        intent.putExtra("extra_selected_flag", SettingChangeCompanyActivity.FLAG_SELECT_COMPANY);
        startActivityForResult(intent, REQUEST_SELECT_COMPANY);
    }

    /**
     * Reloads only when the result carries EXTRA_IS_RELOAD set to true. The reload is posted 100
     * ms later on mHandler, so it runs after onActivityResult has returned rather than inside it.
     */
    private void refreshReportList(Intent data) {
        // 상세화면에서 List를 Query 해야하는 데이터를 받은 경우 Report List를 새로 고침한다.
        if (data.hasExtra(ReportMainActivity.EXTRA_IS_RELOAD)
                && data.getBooleanExtra(ReportMainActivity.EXTRA_IS_RELOAD, false)) {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    requestReportListData();
                }
            }, 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_SELECT_COMPANY:
                    CompanyList changeCompay = (CompanyList) data.getParcelableExtra("extra_selected_company_data");
                    if (changeCompay == null) {
                        return;
                    }
                    this.mCompanyInfo = changeCompay;
                    sessionData.setSelectCompanyList(mCompanyInfo);

                    ((TextView) mReportBoxHeaderCompany.findViewById(R.id.tv_company_name)).setText(mCompanyInfo.getCompanyNm());
                    requestReportListData();
                    break;
                case REQUEST_REPORT_VIEW:
                    refreshReportList(data);
                    break;
                case REQUEST_REPORT_WRITE:
                    refreshReportList(data);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** 좌측 게시판 목록 아답터 */
    private class ReportBoxListAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;
        private ArrayList<ReportBoxInfo> mItemList = null;
        /**
         * The selected box, always an instance stored in mItemList once set. It is null after
         * clear and until a selection succeeds.
         */
        private ReportBoxInfo selecteInfo = null;

        public ReportBoxListAdapter(Context context, ArrayList<ReportBoxInfo> items) {
            mInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            mItemList = new ArrayList<ReportBoxInfo>();
            if (items != null) {
                mItemList.addAll(items);
            }
        }

        /**
         * If the added box has the same type value as the current selection, the selection is
         * repointed to the new object, so later contains() checks see the current instances.
         */
        public void add(ReportBoxInfo obj) {
            if (obj == null) {
                return;
            }
            ReportBoxType boxType = obj.getReportBoxType();
            if (boxType == null) {
                return;
            }
            String typeValue = boxType.getValue();

            String selectedTypeValue = null;
            if (this.selecteInfo != null
                    && this.selecteInfo.getReportBoxType() != null) {
                selectedTypeValue = this.selecteInfo.getReportBoxType().getValue();
            }
            if (typeValue.equals(selectedTypeValue)) {
                this.selecteInfo = obj;
            }

            mItemList.add(obj);
        }

        /**
         * Inserts at the given position without the selection rematch done by add(ReportBoxInfo).
         */
        public void add(int location, ReportBoxInfo obj) {
            if (obj == null) {
                return;
            }
            if (obj.getReportBoxType() == null) {
                return;
            }

            mItemList.add(location, obj);
        }

        /**
         * Rematches the selection against each incoming box by type value, skipping null items and
         * null types for that step only; mItemList.addAll then appends the list as given.
         */
        public void addAll(List<ReportBoxInfo> list) {
            if (list == null) {
                return;
            }
            for (ReportBoxInfo item : list) {
                if (item == null) {
                    continue;
                }
                ReportBoxType boxType = item.getReportBoxType();
                if (boxType == null) {
                    continue;
                }
                String typeValue = boxType.getValue();

                String selectedTypeValue = null;
                if (this.selecteInfo != null
                        && this.selecteInfo.getReportBoxType() != null) {
                    selectedTypeValue = this.selecteInfo.getReportBoxType().getValue();
                }
                if (typeValue.equals(selectedTypeValue)) {
                    this.selecteInfo = item;
                }
            }

            mItemList.addAll(list);
        }

        @Override
        public int getCount() {
            return mItemList.size();
        }

        @Override
        public ReportBoxInfo getItem(int position) {
            return mItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Empties the boxes, drops the selection and refreshes the rows. initSetting depends on
         * the selection being null afterwards.
         */
        public void clear() {
            mItemList.clear();
            this.selecteInfo = null;
            notifyDataSetChanged();
        }

        /**
         * An empty list leaves no selection and sends no request. An out-of-range index falls back
         * to the first box: index 7 with four boxes selects box 0.
         */
        public void setSelectedBoxIndex(int index) {
            if (mItemList == null
                    || mItemList.isEmpty()) {
                this.selecteInfo = null;
                this.notifyDataSetChanged();
                return;
            }

            ReportBoxInfo selectedItem = null;
            if (index >= 0
                    && this.mItemList.size() > index) {
                selectedItem = this.mItemList.get(index);
            } else {
                selectedItem = this.mItemList.get(0);
            }

            setSelectedBoxInfo(selectedItem);
        }

        /**
         * Builds a fresh ReportBoxInfo for the type through getReportBoxInfo, so the overload
         * below matches it only through ReportBoxInfo.equals or its type loop. A null type yields
         * false.
         */
        public boolean setSelectedBoxInfo(ReportBoxType reportBoxType) {
            ReportBoxInfo selectedItem = null;

            if (reportBoxType != null) {
                selectedItem = ReportMainActivity.getReportBoxInfo(ReportMainActivity.this, reportBoxType);
            }

            return setSelectedBoxInfo(selectedItem);
        }

        /**
         * Selects the listed box equal to, or with the same type as, the given one; the type loop
         * does not break, so the last match wins. On success the search field is cleared (the
         * watcher then sets mSearchWord to an empty string, once attached) and the list is
         * reloaded, even if the same box was already selected.
         */
        public boolean setSelectedBoxInfo(ReportBoxInfo boxInfo) {
            boolean isSuccess = false;
            if (boxInfo == null
                    || boxInfo.getReportBoxType() == null) {
                isSuccess = false;
            } else if (this.mItemList.contains(boxInfo)) {
                this.selecteInfo = boxInfo;
                isSuccess = true;
            } else {
                for (ReportBoxInfo item : mItemList) {
                    if (item == null) {
                        continue;
                    }
                    ReportBoxType itemReportboxType = item.getReportBoxType();
                    if (itemReportboxType == null) {
                        continue;
                    }
                    if (itemReportboxType == boxInfo.getReportBoxType()) {
                        this.selecteInfo = item;
                        isSuccess = true;
                    }
                }
            }

            if (isSuccess) {
                // 검색조건 및 리스트 관련한 모든 UI 처리 및 리스트 재요청
                ((EditText) ReportMainActivity.this.findViewById(R.id.edit_search)).setText(null);
                requestReportListData();
                notifyDataSetChanged();
            }

            return isSuccess;
        }

        public ReportBoxInfo getSelectedBoxInfo() {
            return this.selecteInfo;
        }

        /**
         * Recycles convertView. Each row is highlighted when its type value equals the
         * selection's. Its tag is set on every bind, so a recycled row always selects its current
         * box when tapped and then closes the menu.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            if (v == null) {
                v = mInflater.inflate(R.layout.view_slidemenu_row_diary, null);
            }

            ReportBoxInfo menu = getItem(position);
            final View touchLayout = v.findViewById(R.id.view_touch_layout);
            final TextView tv = (TextView) touchLayout.findViewById(R.id.subject);
            final ImageView menuicon = (ImageView) touchLayout.findViewById(R.id.menu_icon);
            final ImageView subicon = (ImageView) touchLayout.findViewById(R.id.icon);

            menuicon.setImageResource(R.drawable.report_01_selector);
            subicon.setImageResource(R.drawable.icon_depth_selector);
            menuicon.setVisibility(View.VISIBLE);
            subicon.setVisibility(View.GONE);

            tv.setText(menu.getReportBoxName());

            String curValue = null;
            String strLeftCode = null;

            if (this.selecteInfo != null
                    && this.selecteInfo.getReportBoxType() != null) {
                curValue = this.selecteInfo.getReportBoxType().getValue();
            }
            if (menu.getReportBoxType() != null) {
                strLeftCode = menu.getReportBoxType().getValue();
            }

            if (strLeftCode.equals(curValue)) {
                touchLayout.setSelected(true);
            } else {
                touchLayout.setSelected(false);
            }
            touchLayout.setTag(menu);
            touchLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag == null) {
                        return;
                    }
                    ReportBoxInfo boxInfo = (ReportBoxInfo) tag;
                    setSelectedBoxInfo(boxInfo);
                    onCallHiddenScreen(findViewById(R.id.btn_box_menu));
                }
            });

            return v;
        }
    }

    /**
     * Shows report rows and opens the detail screen. It keeps the list object passed to its
     * constructor as items; row lookups by report id search that object.
     */
    private class ReportListAdapter extends ListArrayAdapter<ReportListInfo> {

        private Context mContext;
        private List<ReportListInfo> items;

        public ReportListAdapter(Context context, int viewResourceId, List<ReportListInfo> items) {
            super(context, viewResourceId, items);
            this.mContext = context;
            this.items = items;
        }

        @Override
        public void onDrawListView(int position, final ReportListInfo info, View view) {
            View touchLayout = view.findViewById(R.id.view_touch_layout);
            TextView tv;
            tv = (TextView) touchLayout.findViewById(R.id.list_date);
            tv.setText(info.getReportDt());
            tv = (TextView) touchLayout.findViewById(R.id.list_state);
            tv.setText("[" + info.getReportStatusNm() + "]");
            tv = (TextView) touchLayout.findViewById(R.id.list_member);
            tv.setText(info.getUserNm() + " " + info.getUserDuty());
            View fileIcon = touchLayout.findViewById(R.id.list_file);

            if (info.getAttachCnt() > 0) {
                fileIcon.setVisibility(View.VISIBLE);
            } else {
                fileIcon.setVisibility(View.GONE);
            }

            String conTitle = info.getTitle();
            if (info.getReportTypeNm() != null
                    && info.getReportTypeNm().length() > 0) {
                conTitle = "[" + info.getReportTypeNm() + "]" + conTitle;
            }
            final TextView titleView = (TextView) touchLayout.findViewById(R.id.list_title);
            titleView.setText(conTitle);
            final TextView readStateView = ((TextView) touchLayout.findViewById(R.id.list_read_state));
            // Uses the activity's mReportBox snapshot, so rows are styled for the box of the last
            // request, not a box tapped since.
            if (mReportBox.getReportBoxType() == ReportBoxType.SEND_TYPE) {
                String readDate = info.getReadDt();
                readStateView.setVisibility(View.VISIBLE);
                // An empty read date counts as unread: the title is marked selected and the unread
                // label shown. Otherwise the date and the read label appear.
                if (!StringUtils.isNotNullString(readDate)) {
                    titleView.setSelected(true);
                    readStateView.setText("[" + getString(R.string.unread) + "]");
                } else {
                    titleView.setSelected(false);
                    readStateView.setText(readDate + " [" + getString(R.string.read) + "]");
                }
            } else {
                titleView.setSelected(!info.isReadYn());
                readStateView.setVisibility(View.GONE);
            }

            touchLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onClickReportView(info, false);
                }
            });
        }

        /**
         * Resolves the given row to the instance held in items, first by identity and then by
         * report id, so the read flag is set on the object the list draws. It then marks it read,
         * redraws and opens the detail screen. Nothing happens if no match is found.
         */
        private void onClickReportView(ReportListInfo selectListInfo, boolean isViewComment) {
            if (selectListInfo == null
                    || selectListInfo.getReportId() == null
                    || this.items == null) {
                return;
            }

            if (!this.items.contains(selectListInfo)) {
                boolean isFound = false;
                for (ReportListInfo item : items) {
                    if (item == null || item.getReportId() == null) {
                        continue;
                    }

                    if (item.getReportId().equals(selectListInfo.getReportId())) {
                        isFound = true;
                        selectListInfo = item;
                        break;
                    }
                }

                if (!isFound) {
                    selectListInfo = null;
                }
            }

            if (selectListInfo == null) {
                return;
            }

            selectListInfo.setReadYn(true);
            this.notifyDataSetChanged();

            gotoReportView(selectListInfo, isViewComment);
        }

        @Override
        public boolean addItem(ReportListInfo obj) {
            return super.addItem(obj);
        }

        @Override
        public boolean addAllItems(List<ReportListInfo> objList) {
            return super.addAllItems(objList);
        }

        public List<ReportListInfo> getAllItems() {
            return this.items;
        }

        /**
         * Finds the first row whose report id equals the string and hands it to the object
         * overload. A null id or no match returns false, and no screen opens.
         */
        public boolean setSelectedListInfo(String strReportId, boolean isLoadComment) {
            if (strReportId == null
                    || this.items == null) {
                return false;
            }
            ReportListInfo selectedListInfo = null;

            for (ReportListInfo item : items) {
                if (item == null
                        || item.getReportId() == null) {
                    continue;
                }

                if (strReportId.equals(item.getReportId())) {
                    selectedListInfo = item;
                    break;
                }
            }

            if (selectedListInfo == null) {
                return false;
            }

            return setSelectedListInfo(selectedListInfo, isLoadComment);
        }

        /**
         * Resolves the row the same way onClickReportView does, then opens it. It returns true
         * whenever a matching row was found.
         */
        public boolean setSelectedListInfo(ReportListInfo obj, boolean isLoadComment) {
            if (obj == null
                    || obj.getReportId() == null
                    || this.items == null) {
                return false;
            }
            ReportListInfo selectedListInfo = obj;

            if (!this.items.contains(selectedListInfo)) {
                boolean isFound = false;
                for (ReportListInfo item : items) {
                    if (item == null || item.getReportId() == null) {
                        continue;
                    }

                    if (selectedListInfo.getReportId().equals(item.getReportId())) {
                        isFound = true;
                        selectedListInfo = item;
                        break;
                    }
                }

                if (!isFound) {
                    selectedListInfo = null;
                }
            }

            if (selectedListInfo == null) {
                return false;
            }

            onClickReportView(selectedListInfo, isLoadComment);
            return true;
        }
    }

    /**
     * Builds a new ReportBoxInfo pairing the type with its localized label on each call. A null
     * context, null type or any other enum value gives null, and callers handle that as no box.
     */
    public static final ReportBoxInfo getReportBoxInfo(Context context, ReportBoxType type) {
        ReportBoxInfo ret = null;

        if (context == null
                || type == null) {
            return ret;
        }

        switch (type) {
            case RECV_TYPE:
                ret = new ReportBoxInfo(ReportBoxType.RECV_TYPE, context.getString(R.string.daily_report_type_recv));
                break;
            case SEND_TYPE:
                ret = new ReportBoxInfo(ReportBoxType.SEND_TYPE, context.getString(R.string.daily_report_type_send));
                break;
            case REFERENCE_TYPE:
                ret = new ReportBoxInfo(ReportBoxType.REFERENCE_TYPE, context.getString(R.string.daily_report_type_reference));
                break;
            case PUBLIC_TYPE:
                ret = new ReportBoxInfo(ReportBoxType.PUBLIC_TYPE, context.getString(R.string.daily_report_type_public));
                break;
            default:
                break;
        }

        return ret;
    }
}
