/*
 * Shows a board screen with a slide-out tree of boxes on the left and a paged content list on the
 * right, and both kinds of server response arrive in onDataResponseSucess. onStart sends a root
 * box-list request with isSlideRequest set; that response rebuilds the tree from depth-2 group
 * items and their children, picks a selected box, and calls requestNoticeListData. That method
 * either asks for the selected box's child boxes, whose response fills the content list with box
 * rows, or asks for a page of posts, whose response appends post rows. The selected box, search
 * word, search type and page number are activity state shared by the search UI, the tree click
 * handler and the more button. Push messages and most results from the write, view and list
 * screens reload everything through requestNoticeBoxList.
 */
package com.ixriren.android.bizsuite.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.gcm.BizboxGCMReceiver;
import com.ixriren.android.bizsuite.gcm.PushMessageData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.BoardBoxListNewReqMessage;
import com.ixriren.android.bizsuite.http.protocal.BoardBoxListNewResMessage;
import com.ixriren.android.bizsuite.http.protocal.BoardListReqMessage;
import com.ixriren.android.bizsuite.http.protocal.BoardListResMessage;
import com.ixriren.android.bizsuite.notice.data.BoarderBoxInfo;
import com.ixriren.android.bizsuite.notice.data.BoarderBoxType;
import com.ixriren.android.bizsuite.notice.data.BoarderGroupListInfo;
import com.ixriren.android.bizsuite.notice.data.BoarderListInfo;
import com.ixriren.android.bizsuite.utils.KeyboardUtils;
import com.ixriren.android.bizsuite.view.GroupLinearLayout;
import com.ixriren.android.bizsuite.view.GwTitleLayout;
import com.ixriren.android.bizsuite.view.InterceptTouchFrameLayout;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;
import com.ixriren.android.bizsuite.view.SlideMenuAnimationLayout;
import com.ixriren.android.common.util.IntentBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 게시판 메인 화면 (좌측 Box 목록 / 글 목록)
 */
public class NoticeMainGroupActivity extends CommonActivity {
    /* Constants */
    @SuppressWarnings("unused")
    private static final String TAG = NoticeMainGroupActivity.class.getSimpleName();
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to
     * decide which reload to run.
     */
    private static final int REQUEST_WRITE = 100;
    private static final int REQUEST_VIEW = 101;
    private static final int REQUEST_LIST = 102;
    /**
     * Page size used as the more-button threshold; requestContentData asks for one row more than
     * this so a full extra row signals that another page exists.
     */
    private static final int PAGE_ROW_COUNT = 15;
    /**
     * Compared with each child item's parent box id while building the tree; the first child under
     * this parent becomes the default selection when the screen was opened from a push whose
     * separator is "50".
     */
    private static final String POSTED_BOXID = "1070005"; // 받은 글함
    /**
     * Compared with each child item's parent box id; the first child under this parent becomes the
     * default selection on a normal first entry.
     */
    private static final String NOTICE_BOXID = "1070001"; // 공지사항

    /* View Area */
    private View mProgressBar;
    /**
     * Slide layout whose open state decides what the back key and the box menu button do.
     */
    private SlideMenuAnimationLayout mRootLayout;
    /**
     * Adapter for the left tree; it also owns the selected box, which every list request, the
     * title, the write button and the anonymous-name rule read.
     */
    private NoticeBoxListAdapter mNoticeBoxAdapter;
    /**
     * Holds a mix of BoarderBoxInfo child-box rows and BoarderListInfo post rows, so it is typed
     * with Object and onDrawListView picks the layout per item.
     */
    private NoticeListAdapter mNoticeListAdapter;

    private ListView mNoticeListView;
    /**
     * Footer row whose visibility is set only by moreViewVisible; tapping it loads the next page.
     */
    private View mNoticeListMoreButton;

    /* Member Variable Area */
    private int mCurrentPageNumber = 1; // 현재 요청 페이지 번호
    /**
     * Decides how a box-list response is handled: true rebuilds the left tree, false fills the
     * content area with child boxes. requestNoticeBoxList sets it true and requestNoticeListData
     * sets it false.
     */
    private boolean isSlideRequest; // true. 화면 좌측 확장 메뉴 요청 flag
    private String mSearchWord; // 입력된 검색어
    /**
     * Copied from mSearchWord each time a post list response arrives; setSearchCanel writes it
     * back into the search field so cancelling shows the last keyword that actually produced
     * results.
     */
    private String mResponseDataSearchWord = null; // 응답 수신된 검색어
    /**
     * Assigned only in the search menu's group listener, which is registered after the default
     * check is set, so it stays null until the user picks a search type.
     */
    private String mSearchType; // 검색 조구 조건
    /**
     * onStart runs every time the screen returns to the foreground; this flag limits the automatic
     * box-list load to the first start of this instance.
     */
    private boolean isFirstView = false; // 현재 화면 첫실행 여부
    /**
     * Chooses which box the first tree load selects: true prefers the notice box, false prefers
     * the posted box; parsingIntent sets it from the launching intent.
     */
    private boolean isFirstNoticeView = true; // Push 처리시 공지사항 page 진입 여부 , 텍스트 확인용

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without session data the method returns before the layout, views and adapters are
        // created, so every view and adapter field stays null.
        if (sessionData == null) {
            Log.e(TAG, "this.sessionData null~!!");
            return;
        }
        setContentView(R.layout.activity_notice_main);

        // 기본 멤버변수 초기화
        isFirstView = false;

        // Main Title
        setMainTitle(getString(R.string.notice_main));

        // 백버튼 UI처리
        setGWTitleLeftButton(R.id.btn_title_left_back);

        // GCM 푸시 메시지 처리 진입시, 진입한 공지사항 화면 유효성 검증.
        parsingIntent(getIntent());

        // 프로그래스바 변수 초기화
        mProgressBar = findViewById(R.id.notice_progresss);

        // Slide UI 초기 설정
        mRootLayout = findViewById(R.id.root_layout);

        // Left Menu UI 생성
        final ExpandableListView groupList = findViewById(R.id.boxlist);
        // Starts empty; groups are added only when a slide-mode box-list response arrives.
        mNoticeBoxAdapter = new NoticeBoxListAdapter(this, R.layout.view_list_row_notice_box_sub, new ArrayList<BoarderGroupListInfo>());
        groupList.setAdapter(mNoticeBoxAdapter);

        // 내용 Section 초기 UI 설정 & 리스트 생성
        mNoticeListView = findViewById(R.id.list);
        // Hidden until a response decides between the list and the empty layout.
        mNoticeListView.setVisibility(View.GONE);

        // more button
        mNoticeListMoreButton = getLayoutInflater().inflate(R.layout.more_list_row, null);
        // Hidden until moreViewVisible sees more rows than one page holds.
        mNoticeListMoreButton.setVisibility(View.GONE);
        mNoticeListMoreButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                requestMoreNoticeList();
            }
        });
        // The footer is added before setAdapter, which older platform versions require for
        // addFooterView to take effect.
        mNoticeListView.addFooterView(mNoticeListMoreButton);

        // 내용 리스트 Layout
        mNoticeListAdapter = new NoticeListAdapter(this, R.layout.view_list_row_notice_list, new ArrayList<Object>());
        // The adapter list starts empty and is filled by the box-list and post-list responses.
        mNoticeListView.setAdapter(mNoticeListAdapter);

        // 우측 검색 UI / Event 생성
        settingSearchUI();
    }

    /***************************************************************************
     *  Method Name     : parsingIntent<br>
     *  Method Functions: Push 인텐트 처리시, 현재 화면으로 진입시, 공지사항 관련 요청인지 여부에 따라 첫 번째 리스트 선택값을 정함<br>
     *
     *  @param intent
     *  @return void
     ***************************************************************************/
    private void parsingIntent(Intent intent) {
        // A null intent leaves isFirstNoticeView at its default of true.
        if (intent == null) {
            return;
        }
        // Only an intent carrying the separator extra changes the flag; without it the notice box
        // stays preferred.
        if (intent.hasExtra("EXTRA_PUSH_SEPERATOR")) {
            String Push_Sperator = intent.getStringExtra("EXTRA_PUSH_SEPERATOR");
            // Exactly "50" selects the posted-box default; any other value, including null,
            // selects the notice-box default.
            if (Push_Sperator != null && Push_Sperator.equals("50")) {
                isFirstNoticeView = false;
            } else {
                isFirstNoticeView = true;
            }
        }

    }

    /***************************************************************************
     *  Method Name     : setMainTitle<br>
     *  Method Functions: 선택된 게시판 정보 Title Text 값으로 지정. NULL 입력시 "공지사항" 으로 표시.<br>
     *
     *  @param title
     *  @return void
     ***************************************************************************/
    private void setMainTitle(String title) {
        // requestNoticeListData passes null when no box is selected or its name is empty, so the
        // title falls back to the notice_main string in both cases.
        if (title == null || title.length() == 0) {
            title = getString(R.string.notice_main);
        }
        // The title view is looked up on every call instead of being cached in a field.
        GwTitleLayout title_layout = findViewById(R.id.gw_title);
        title_layout.setTitleText(title);
    }

    /***************************************************************************
     *  Method Name     : settingSearchUI<br>
     *  Method Functions: 우측 검색 UI 생성 처리<br>
     *
     *  @return void
     ***************************************************************************/
    private void settingSearchUI() {

        // Container holding both the edit field and its delete button; both are looked up inside
        // it.
        final View layout_search = findViewById(R.id.layout_search_edit);
        final View search_del = layout_search.findViewById(R.id.btn_search_del);

        final View search_cancel = findViewById(R.id.btn_search_cancel);
        // Overlay shown while searching; it holds the search-type menu and sits above the dim
        // view.
        final View search_layout = findViewById(R.id.notice_search_layout);

        // Dim Layout 표시될 경우 해당 Dim 영역으로 이벤트가 넘어가지 않도록 가로막기 처리.
        search_layout.setOnClickListener(new View.OnClickListener() {
            // Empty handler consumes clicks on the search panel so they do not reach the dim view
            // behind it and close the search.
            @Override
            public void onClick(View v) {
            }
        });

        // search DIM 처리
        findViewById(R.id.dim_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dimmed area closes the search UI and restores the last keyword that
                // produced results.
                setSearchCanel(true);
            }
        });

        // 전체/작성자/소제목/본문 중 1개가 선택될수 있도록 처리.
        final GroupLinearLayout notice_search_menu = search_layout.findViewById(R.id.notice_search_menu);
        notice_search_menu.setGroupType(0);
        // The total option is checked before the listener is attached, so this default check does
        // not set mSearchType or send a request.
        notice_search_menu.setCheckViewById(R.id.notice_search_total);
        notice_search_menu.setOnGroupListener(new GroupLinearLayout.OnCheckGroupListener() {
            @Override
            public void onCheckByGroup(ViewGroup groupWrapper, View view) {
                // Maps the checked option to the one-letter type that requestContentData passes to
                // setSearchWord with a non-empty keyword.
                switch (view.getId()) {
                    case R.id.notice_search_total:
                        mSearchType = "A";
                        break;
                    case R.id.notice_search_author:
                        mSearchType = "B";
                        break;
                    case R.id.notice_search_subject:
                        mSearchType = "S";
                        break;
                    case R.id.notice_search_content:
                        mSearchType = "C";
                        break;
                }
                // Changing the type reloads from page 1 with the current word;
                // requestNoticeListData also clears the list before sending.
                mCurrentPageNumber = 1;
                requestNoticeListData(mSearchWord);
            }
        });

        // 입력된 검색어 삭제 / 취소 버튼 처리
        search_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the word and reloading returns the unfiltered list, because
                // requestContentData skips setSearchWord for an empty keyword.
                mSearchWord = "";
                TextView edit_search = findViewById(R.id.edit_search);
                edit_search.setText(mSearchWord);
                mCurrentPageNumber = 1;
                requestNoticeListData(mSearchWord);
            }
        });
        search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel behaves like tapping the dim view: close the overlay and restore the last
                // answered keyword.
                setSearchCanel(true);
            }
        });

        // 검색창 이벤트 처리
        final EditText edit_search = layout_search.findViewById(R.id.edit_search);
        edit_search.setHint(R.string.search);
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action runs a search; other editor actions fall through
                // untouched.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    EditText editView = (EditText) v;
                    mSearchWord = editView.getText().toString();
                    // 자식 Box Type 검색
                    mCurrentPageNumber = 1;
                    requestNoticeListData(mSearchWord);
                    // Passing false closes the overlay without restoring the old keyword, so the
                    // field keeps the word just searched.
                    setSearchCanel(false);
                }
                // Returning false lets the platform continue its own handling of the editor
                // action.
                return false;
            }
        });
        edit_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acting on ACTION_UP opens the search overlay once per tap rather than on every
                // move event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    View layout_search = findViewById(R.id.notice_search_layout);
                    View dim_view = findViewById(R.id.dim_view);
                    // 검색영역 미진입 상태에서는 검색 Layout 화면으로 전환 처리
                    if (View.GONE == layout_search.getVisibility()) {
                        View btn_box_menu = findViewById(R.id.btn_box_menu);
                        View btn_search_cancel = findViewById(R.id.btn_search_cancel);
                        layout_search.setVisibility(View.VISIBLE);
                        dim_view.setVisibility(View.VISIBLE);
                        btn_search_cancel.setVisibility(View.VISIBLE);
                        btn_box_menu.setVisibility(View.GONE);
                    }
                }
                // Returning false lets the EditText still receive the touch for focus and cursor
                // placement.
                return false;
            }
        });
        edit_search.addTextChangedListener(new TextWatcher() {

            // Looked up lazily on the first text change and reused afterwards.
            EditText etSearch;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etSearch == null) {
                    etSearch = findViewById(R.id.layout_search_edit).findViewById(R.id.edit_search);
                }
                // 입력 처리가 적용될 경우가 입력 View에 있을 경우만 동작되게
                if (etSearch.hasFocus()) {
                    View search_del = findViewById(R.id.layout_search_edit).findViewById(R.id.btn_search_del);
                    // The delete button is INVISIBLE rather than GONE, so it keeps its space in
                    // the layout.
                    if (etSearch.getText().length() > 0) {
                        search_del.setVisibility(View.VISIBLE);
                    } else {
                        search_del.setVisibility(View.INVISIBLE);
                    }
                    // Updated while typing, so a type change or a tap on the more button uses the
                    // typed word even before the search key is pressed; text set while the field
                    // has no focus leaves mSearchWord alone.
                    mSearchWord = s.toString();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edit_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The text watcher does not update the delete button while the field is unfocused,
                // so focus gain refreshes it from the current text.
                if (hasFocus) {
                    View layout_search_edit = findViewById(R.id.layout_search_edit);
                    View search_del = layout_search_edit.findViewById(R.id.btn_search_del);
                    EditText etSearch = layout_search_edit.findViewById(R.id.edit_search);
                    if (etSearch.getText().length() > 0) {
                        search_del.setVisibility(View.VISIBLE);
                    } else {
                        search_del.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

    }

    /***************************************************************************
     *  Method Name     : setSearchCanel<br>
     *  Method Functions: 검색 Layout 화면의 취소 처리 / 검색어 입력 완료 후 엔터 입력 후 처리<br>
     *
     *  @param isReloadKeyword 성공된 검색어로 일괄 Reload 처리여부파라메터
     *  @return void
     ***************************************************************************/
    private void setSearchCanel(boolean isReloadKeyword) {
        View btn_box_menu = findViewById(R.id.btn_box_menu);
        View btn_search_cancel = findViewById(R.id.btn_search_cancel);
        View notice_search_layout = findViewById(R.id.notice_search_layout);
        View dim_view = findViewById(R.id.dim_view);
        // Reverses the state set when the edit field was tapped: overlay, dim view and cancel
        // button hidden, box menu button shown again.
        btn_search_cancel.setVisibility(View.GONE);
        notice_search_layout.setVisibility(View.GONE);
        dim_view.setVisibility(View.GONE);
        btn_box_menu.setVisibility(View.VISIBLE);

        // 검색창 취소의 경우 마지막으로 응답 수신된 검색어로 복원한다.
        if (isReloadKeyword) {
            // mResponseDataSearchWord may be null, for example after switching boxes, and
            // setText(null) leaves the field empty.
            EditText etSearch = findViewById(R.id.layout_search_edit).findViewById(R.id.edit_search);
            etSearch.setText(mResponseDataSearchWord);
        }
        KeyboardUtils.softKeyboardLuncher(getWindow(), false);
    }

    @Override
    protected void onStart() {
        // Clears the notice notification each time the screen becomes visible.
        super.onStart();
        // 푸시 Badge 삭제 처리
        removeNotification(BizboxGCMReceiver.C2DM_NOTICE_NOTIFYCATION_ID);

        // 현재 Activity 단에서 GCM 수신처리 분리
        BizboxGCMReceiver.setListener(new BizboxGCMReceiver.OnGCMBroadCastReceiverListener() {

            @Override
            public void OnGCMBroadCastReceiverRegId(String RegId) {
            }

            // Runs for each push message while this listener is registered.
            @Override
            public int OnGCMBroadCastReceiverEvent(PushMessageData pushMsgData) {
                // The do-while(false) block lets break skip straight to the shared return.
                do {
                    if (pushMsgData == null) {
                        break;
                    }
                    String separator = pushMsgData.getSeparator();
                    // 공지/게시판글 발생시
                    if (separator.equals("05") || separator.equals("50")) {
                        // Notice and board pushes reload the whole tree, which also clears both
                        // lists and resets the page to 1.
                        requestNoticeBoxList();
                        break;
                    }
                } while (false);
                // Returns 2 for every message, whether or not it was handled here.
                return 2;
            }
        });

        // 최초 실행시 box list 호출
        if (!isFirstView) {
            // First start only; later starts keep the loaded lists and rely on push messages or
            // activity results to reload.
            requestNoticeBoxList();
            isFirstView = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Only calls super; no listener or request is released here.
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Order matters: an open slide menu is closed first, then an open search overlay, and only
        // then does back leave the screen.
        boolean isMenuOpen = (mRootLayout != null && mRootLayout.isOpen());
        if (isMenuOpen) {
            // Passing the menu button lets onCallHiddenScreen clear its selected state while
            // closing the menu.
            onCallHiddenScreen(findViewById(R.id.btn_box_menu));
            return;
        }
        View dim_view = findViewById(R.id.dim_view);
        // A visible dim view means the search overlay is open.
        if (dim_view.getVisibility() == View.VISIBLE) {
            setSearchCanel(true);
        } else {
            super.onBackPressed();
        }
    }

    /***************************************************************************
     *  Method Name     : requestNoticeBoxList<br>
     *  Method Functions: 게시판, 카테고리 대분류 정보 함께 호출 <br>
     *
     *  @return void
     ***************************************************************************/
    private void requestNoticeBoxList() {
        // Marks the next box-list response as a tree rebuild rather than a child-box listing.
        isSlideRequest = true;
        // Only the groups are cleared; the adapter keeps mSelectedBoxInfo, so the response can
        // restore the previous selection.
        mNoticeBoxAdapter.clear();
        mCurrentPageNumber = 1;
        mNoticeListAdapter.clear();
        // Shown here directly as well as by onDataStart.
        showProgress(true);
        // The root request passes "-1" where requestBoxData passes the selected box's id.
        BoardBoxListNewReqMessage boardBoxListReqMessage = new BoardBoxListNewReqMessage(this, sessionData, "-1");
        requestData(boardBoxListReqMessage, new BoardBoxListNewResMessage());
    }

    /***************************************************************************
     *  Method Name     : requestNoticeListData<br>
     *  Method Functions: 목록 정보 호출. Box Type 정보에 따라 상위 / 하위 Box 별 정보 처리 <br>
     *
     *  @param keyword 검색어
     *  @return void
     ***************************************************************************/
    private void requestNoticeListData(String keyword) {
        // 입력중인 document가 아닌 요청의 BoardBoxInfo 값.
        BoarderBoxInfo selectedBoxInfo = mNoticeBoxAdapter.getSelectedBoxInfo();
        // The title is refreshed before any request, from the currently selected box's name.
        String boxName = null;
        if (selectedBoxInfo != null) {
            boxName = selectedBoxInfo.getBoxNm();
            if (boxName.length() == 0) {
                boxName = null;
            }
        }
        // A missing or empty box name becomes null so setMainTitle uses its default text.
        setMainTitle(boxName);

        // Box 선택 Slide UI 미처리
        isSlideRequest = false;
        // 현재 Page Number 초기화
        mCurrentPageNumber = 1;
        // 목록 영역 클리어 처리 -> 클리어 후 데이터 받을 때 클리어 된 데이터에 add
        mNoticeListAdapter.clear();
        // 검색어 설정
        mSearchWord = keyword;

        // 선택된 BoardBox Item 정보가 없을 경우 return 처리.
        if (selectedBoxInfo == null) {
            // With no selection the list is already cleared and no request is sent.
            return;
        }

        // 대분류와 같이 선택된 Index일 경우 요청 처리.
        if (selectedBoxInfo.isSubBoxYn()) {
            // Boxes with sub boxes request their child box list; isSlideRequest is already false,
            // so the response fills the content list instead of the tree.
            requestBoxData(selectedBoxInfo);
            return;
        }
        // 위 조건에서 불만종시 Box의 Content 메시지 요청 처리.
        requestContentData(selectedBoxInfo, mSearchWord);
    }

    /***************************************************************************
     *  Method Name     : requestBoxData<br>
     *  Method Functions: 지정된 단일 Box 에 소속된 하위 Box 정보 호출<br>
     *
     *  @param selectedBoxInfo
     *  @return void
     ***************************************************************************/
    private void requestBoxData(BoarderBoxInfo selectedBoxInfo) {
        if (selectedBoxInfo == null) {
            return;
        }
        // Uses the selected box's own id where the root request uses "-1".
        String boxId = selectedBoxInfo.getBoxId();
        BoardBoxListNewReqMessage boardBoxListReqMessage = new BoardBoxListNewReqMessage(this, sessionData, boxId);
        requestData(boardBoxListReqMessage, new BoardBoxListNewResMessage());
    }

    /***************************************************************************
     *  Method Name     : requestContentData<br>
     *  Method Functions: 지정된 단일 Box 의 Content 목록 정보 호출<br>
     *
     *  @param selectedBoxInfo
     *  @param keyword
     *  @return void
     ***************************************************************************/
    private void requestContentData(BoarderBoxInfo selectedBoxInfo, String keyword) {
        // Stored so requestMoreNoticeList can reuse the same keyword for later pages.
        mSearchWord = keyword;
        // Requests PAGE_ROW_COUNT + 1 rows of the given page, for example 16 rows of page 2 after
        // one tap on the more button.
        BoardListReqMessage boardListReqMessage = new BoardListReqMessage(this, sessionData, selectedBoxInfo, mCurrentPageNumber, PAGE_ROW_COUNT + 1);
        // A null or empty keyword sends no search filter, and mSearchType is then ignored.
        if (keyword != null && keyword.length() > 0) {
            boardListReqMessage.setSearchWord(mSearchType, keyword);
        }
        requestData(boardListReqMessage, new BoardListResMessage());
    }

    /***************************************************************************
     *  Method Name     : moreViewVisible<br>
     *  Method Functions: ListView 하단부 More 알림 메시지 표시 조건 상태 처리<br>
     *
     *  @param totalCnt
     *  @return void
     ***************************************************************************/
    private void moreViewVisible(long totalCnt) {
        // With 15 as the page size, a response of 16 rows shows the more button, while 15 or fewer
        // hide it; a count of 0 also hides it.
        if (PAGE_ROW_COUNT >= totalCnt) {
            mNoticeListMoreButton.setVisibility(View.GONE);
        } else {
            mNoticeListMoreButton.setVisibility(View.VISIBLE);
        }
    }

    /***************************************************************************
     *  Method Name     : requestMoreNoticeList<br>
     *  Method Functions: ListView에 표시된 목록 하단 more 버튼 기능처리.<br>
     *
     *  @return void
     ***************************************************************************/
    private void requestMoreNoticeList() {
        // Advances the page without clearing the list, so the next response appends below the rows
        // already shown.
        mCurrentPageNumber++;
        requestContentData(mNoticeBoxAdapter.getSelectedBoxInfo(), mSearchWord);
    }

    private void showProgress(boolean show) {
        // Hiding the progress bar also re-expands every group and redraws the tree, so each
        // response and error path refreshes the left menu.
        if (show) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
            ExpandableListView groupList = findViewById(R.id.boxlist);
            mNoticeBoxAdapter.notifyListViewExpand(groupList);
            mNoticeBoxAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDataStart(HttpReqMessageHeader reqMessage) {
        super.onDataStart(reqMessage);
        // Runs at the start of each request handled by the base activity.
        showProgress(true);
    }

    @Override
    protected void onDataResponseSucess(HttpResMessageHeader resMessage) {
        super.onDataResponseSucess(resMessage);
        // The progress bar is hidden and the tree re-expanded before the response is processed.
        showProgress(false);
        // Box-list responses serve both the tree rebuild and the child-box listing; isSlideRequest
        // decides which.
        if (HttpMessageCode.BOARD_BOX_LIST_NEW_CODE == resMessage.getType()) {
            BoardBoxListNewResMessage boardBoxListNewResMessage = (BoardBoxListNewResMessage) resMessage;

            // The root map is keyed by box id and supplies the header info for each group; the
            // flat list supplies groups and their children in order.
            HashMap<String, BoarderBoxInfo> rootBoxHash = boardBoxListNewResMessage.getRootBoarderBoxInfo();
            ArrayList<BoarderBoxInfo> listBoarderBoxInfo = boardBoxListNewResMessage.getListBoarderBoxInfo();
            if (isSlideRequest) {
                // The tree holds only the groups from this response.
                mNoticeBoxAdapter.clear(); // 왼쪽 리스트 초기화
                BoarderBoxInfo defaultBox = null;
                BoarderBoxInfo postedBox = null;
                BoarderBoxInfo noticeBox = null;
                // An empty list or root map leaves the tree empty and defaultBox null, but the
                // selection step below still runs.
                if (!listBoarderBoxInfo.isEmpty()) {
                    if (!rootBoxHash.isEmpty()) {
                        HashMap<String, BoarderGroupListInfo> groupInfoMap = new HashMap<String, BoarderGroupListInfo>();
                        /** 리스트 영역 처리 */
                        for (BoarderBoxInfo item : listBoarderBoxInfo) {
                            // Null entries in the list are skipped.
                            if (item == null) {
                                continue;
                            }
                            String boxId = item.getBoxId();
                            String parBoxId = item.getParBoxId();
                            /** 부모키의 데이터의 TreeMap 처리 */
                            if (2 == item.getBoxDepth()) {
                                // A depth-2 item opens a group keyed by its own box id; a second
                                // item with the same id is skipped, so each id yields one group.
                                if (groupInfoMap.containsKey(boxId)) {
                                    continue;
                                }
                                // The group header comes from the root map, not from the list
                                // item, and an id missing from the map produces no group.
                                BoarderBoxInfo categoryBoxInfo = rootBoxHash.get(boxId);
                                if (categoryBoxInfo == null) {
                                    continue;
                                }
                                // Root Tree 생성
                                BoarderGroupListInfo boarderGroupListInfo = new BoarderGroupListInfo(categoryBoxInfo, new ArrayList<BoarderBoxInfo>());
                                groupInfoMap.put(boxId, boarderGroupListInfo);
                                // Groups appear in the order their depth-2 items occur in the
                                // list.
                                mNoticeBoxAdapter.addItem(boarderGroupListInfo);
                            } else {
                                // Any other depth attaches to the group of its parent id; a child
                                // listed before its group's depth-2 item has no group yet and is
                                // dropped.
                                if (!groupInfoMap.containsKey(parBoxId)) {
                                    continue;
                                }
                                BoarderGroupListInfo subTreeGroup = groupInfoMap.get(parBoxId);
                                if (subTreeGroup == null) {
                                    continue;
                                }
                                // Adds the child box to its group.
                                subTreeGroup.addBoarderBoxListCount(item);
                                // 최초 진입시 default Box 선택을 위해 설정
                                if (defaultBox == null) {
                                    // defaultBox is the first child attached to any group, used
                                    // when the preferred box is absent.
                                    defaultBox = item;
                                }
                                // 공지사항 패치
                                if (noticeBox == null && NOTICE_BOXID.equals(parBoxId)) {
                                    // Only the first child under the notice parent is kept;
                                    // continue skips the posted-box check for this item.
                                    noticeBox = item;
                                    continue;
                                }
                                // 받은 글함 패치
                                if (postedBox == null && POSTED_BOXID.equals(parBoxId)) {
                                    // Only the first child under the posted parent is kept.
                                    postedBox = item;
                                    continue;
                                }
                            }
                        }
                        // Layout Resize
                        ExpandableListView groupList = findViewById(R.id.boxlist);
                        // Expands every group so all children are visible after the rebuild.
                        mNoticeBoxAdapter.notifyListViewExpand(groupList);
                    }
                }
                // 최초 Index default 값 처리
                BoarderBoxInfo selectedBoxInfo = mNoticeBoxAdapter.getSelectedBoxInfo();
                // An existing selection is kept because requestNoticeBoxList does not clear it;
                // makeChildeView matches the highlight by box id, so the kept object still
                // highlights the matching fresh row.
                if (selectedBoxInfo == null)//최초 Index default 처리
                {
                    // For example, a push intent with separator "50" leaves this false, so
                    // postedBox is chosen, or defaultBox if no child sits under the posted parent.
                    if (isFirstNoticeView) {
                        // 공지사항
                        if (noticeBox != null) {
                            mNoticeBoxAdapter.setSelectedBoxInfo(noticeBox);
                            // 첫번째 분류
                        } else {
                            // defaultBox may be null when no child was attached; the selection is
                            // then cleared and requestNoticeListData sends nothing.
                            mNoticeBoxAdapter.setSelectedBoxInfo(defaultBox);
                        }
                    } else {
                        // 받은 글함
                        if (postedBox != null) {
                            mNoticeBoxAdapter.setSelectedBoxInfo(postedBox);
                            // 첫번째 분류
                        } else {
                            mNoticeBoxAdapter.setSelectedBoxInfo(defaultBox);
                        }
                    }

                } else {
                    // Sets back the same object that getSelectedBoxInfo returned.
                    mNoticeBoxAdapter.setSelectedBoxInfo(selectedBoxInfo);
                }
                // Box float menu 화면 Draw 처리 요청
                mNoticeBoxAdapter.notifyDataSetChanged();
                // 첫번째 진입 box 선택 해동 요청
                requestNoticeListData(mSearchWord);
            } else {
                // 컨텐츠 사용시 내부 요청 처리
                if (listBoarderBoxInfo == null || listBoarderBoxInfo.size() == 0) {
                    // An empty child-box listing shows the empty layout and hides the list.
                    View layoutEmpty = findViewById(R.id.layout_empty);
                    layoutEmpty.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    mNoticeListView.setVisibility(View.GONE);
                } else {
                    View layoutEmpty = findViewById(R.id.layout_empty);
                    layoutEmpty.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    mNoticeListView.setVisibility(View.VISIBLE);
                    // A count of 0 always hides the more button for a child-box listing.
                    long totalCount = 0;
                    moreViewVisible(totalCount);
                    // 목록 화면 Clear
                    mNoticeListAdapter.clear();
                    // Child boxes become rows drawn by setNoticeBoxView.
                    for (int i = 0; i < listBoarderBoxInfo.size(); i++) {
                        mNoticeListAdapter.add(listBoarderBoxInfo.get(i));
                    }
                }
                mNoticeListAdapter.notifyDataSetChanged();
                BoarderBoxInfo selectedBoxInfo = mNoticeBoxAdapter.getSelectedBoxInfo();
                // If the selected parent box has posts of its own, page 1 of them is requested;
                // requestContentData does not clear, so post rows append below the child-box rows.
                if (selectedBoxInfo.getAllCnt() > 0) {
                    mCurrentPageNumber = 1;
                    requestContentData(selectedBoxInfo, mSearchWord);
                }
            }
        } else if (HttpMessageCode.BOARD_LIST_CODE == resMessage.getType()) {
            // Post page response; rows append to whatever the list already holds.
            BoardListResMessage boardListResMessage = (BoardListResMessage) resMessage;

            // 응답 데이터 정상 요청시 SearchWord 처리
            mResponseDataSearchWord = mSearchWord;
            // A null or empty page hides the more button.
            if (boardListResMessage.getListBoarderListInfo() == null || boardListResMessage.getListBoarderListInfo().size() == 0) {
                moreViewVisible(0);
            } else {
                // The row count of this page decides the more button: 16 rows shows it, 15 or
                // fewer hide it.
                moreViewVisible(boardListResMessage.getListBoarderListInfo().size());

                // Appends every returned row, keeping rows from earlier pages.
                for (int i = 0; i < boardListResMessage.getListBoarderListInfo().size(); i++) {
                    mNoticeListAdapter.add(boardListResMessage.getListBoarderListInfo().get(i));
                }
            }
            // The empty layout and list visibility below are chosen from the whole adapter, not
            // just this page.
            mProgressBar.setVisibility(View.GONE);
            // An empty result without a keyword shows the empty layout; an empty search result
            // keeps the list visible with no rows.
            if (mNoticeListAdapter.isEmpty()) {
                if (mSearchWord == null || mSearchWord.length() == 0) {
                    showEmptyView(true);
                } else {
                    showEmptyView(false);
                }
            } else {
                showEmptyView(false);
            }
            mNoticeListAdapter.notifyDataSetChanged();
        }

        // 글쓰기 / 쓰기 금지 UI 여부 처리
        BoarderBoxInfo selectedBoxInfo = mNoticeBoxAdapter.getSelectedBoxInfo();

        // Runs after every successful response of either type and decides the title's right button
        // from the selected box.
        if (selectedBoxInfo == null) {
            Log.e(TAG, "selectedBoxInfo is null~!");
            return;
        }
        // True. write btn visible / False. write btn gone
        if (selectedBoxInfo.isWriteYn()) {
            // Boxes that allow writing get the add button, which calls goAdd.
            setGWTitleRightButton(R.id.btn_title_right_add);
        } else {
            setGWTitleRightButton(0);
        }
    }

    @Override
    protected void onDataResponseError(HttpResMessageHeader resMessage) {
        super.onDataResponseError(resMessage);
        // Hides the progress bar and re-expands the tree for a server error response.
        showProgress(false);
    }

    @Override
    protected void onDataException(Exception e) {
        super.onDataException(e);
        // Hides the progress bar and re-expands the tree when the request throws.
        showProgress(false);
    }

    /***************************************************************************
     *  Method Name     : showEmptyView<br>
     *  Method Functions: Content 영역 내역 없을 경우 UI Visible 처리 제어<br>
     *
     *  @param isShow true. 현재 없음 UI 표시 / false. 내용 표시
     *  @return void
     ***************************************************************************/
    private void showEmptyView(boolean isShow) {
        // The empty layout and the list are always shown opposite each other.
        View layoutEmpty = findViewById(R.id.layout_empty);
        if (isShow) {
            layoutEmpty.setVisibility(View.VISIBLE);
            mNoticeListView.setVisibility(View.GONE);
        } else {
            layoutEmpty.setVisibility(View.GONE);
            mNoticeListView.setVisibility(View.VISIBLE);
        }
    }

    /***************************************************************************
     *  Method Name     : onCallHiddenScreen<br>
     *  Method Functions: 화면 전체 UI -> Slide 방식의 Main Content / Box Tree UI 전환 처리 버튼<br>
     *
     *  @param view
     *  @return void
     ***************************************************************************/
    public void onCallHiddenScreen(final View view) {
        // Without the slide layout the button does nothing.
        if (mRootLayout == null) {
            return;
        }
        // Content area that, while the menu is open, catches taps to close it.
        final InterceptTouchFrameLayout layoutContent = findViewById(R.id.layout_content);
        boolean isOpen = mRootLayout.isOpen();
        if (isOpen) {
            mRootLayout.closeMenu();
            view.setSelected(false);
            // Removing the listener and clickability stops the content area from swallowing taps
            // once the menu is closed.
            layoutContent.setOnClickListener(null);
            layoutContent.setClickable(false);
        } else {
            mRootLayout.openMenu();
            // The menu button's selected state mirrors whether the menu is open.
            view.setSelected(true);
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the content while the menu is open toggles it closed and clears the
                    // menu button's selected state.
                    onCallHiddenScreen(findViewById(R.id.btn_box_menu));
                }
            });
            layoutContent.setClickable(true);
        }
    }

    /***************************************************************************
     *  Method Name     : goAdd<br>
     *  Method Functions: 화면 우측 상단 - 글쓰기 Button 화면 이동 처리<br>
     *
     *  @param view
     *  @return void
     ***************************************************************************/
    public void goAdd(View view) {
        // The adapter is null only if onCreate returned early.
        if (mNoticeBoxAdapter == null) {
            Log.e(TAG, "mNoticeBoxAdapter is null~!");
            return;
        }
        // The selected box object itself is put under extra_box_id; it is null if nothing is
        // selected.
        BoarderBoxInfo boxInfo = mNoticeBoxAdapter.getSelectedBoxInfo();
        Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.NOTICE_WRITE");
        intent.putExtra("extra_box_id", boxInfo);
        // A RESULT_OK from the write screen reloads the whole tree and list.
        startActivityForResult(intent, REQUEST_WRITE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code maps to one reload rule; other codes are ignored.
        switch (requestCode) {
            case REQUEST_WRITE:
                //성공시 목록 재조회
                if (RESULT_OK == resultCode) {
                    // A successful write reloads the tree, which restores the same selection and
                    // reloads its list.
                    requestNoticeBoxList();
                }
                break;
            case REQUEST_VIEW:
                if (RESULT_OK == resultCode) {
                    // The view screen reports a deletion through ext_delete; a deletion reloads
                    // everything.
                    boolean isDelete = data.getBooleanExtra("ext_delete", false);
                    if (isDelete) {
                        requestNoticeBoxList();
                    } else {
                        // 상세 View 화면에서 갱신사항(삭제 이외의 부분(댓글)) 처리.
                        BoarderListInfo boarderListInfo = data.getParcelableExtra("ext_board_info");
                        // The row tapped last, recorded by the post row click listener.
                        BoarderListInfo listInfo = mNoticeListAdapter.getSelectedBoarderListItem();
                        if (boarderListInfo != null && listInfo != null) {
                            // The returned post must have the same doc id as the row tapped, so an
                            // unrelated result does not change it.
                            if (listInfo.getDocId().equals(boarderListInfo.getDocId())) {
                                // 댓글
                                if (listInfo.getCommentCnt() != boarderListInfo.getCommentCnt()) {
                                    // Only the comment count is patched in place and the row
                                    // redrawn; no request is sent.
                                    listInfo.setCommentCnt(boarderListInfo.getCommentCnt());
                                    mNoticeListAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
                break;
            case REQUEST_LIST:
                if (RESULT_OK == resultCode) {
                    // A successful result from the child box's content screen reloads the tree and
                    // list.
                    requestNoticeBoxList();
                }
                break;
        }
    }

    /***************************************************************************
     * Inner Class
     *  NoticeListAdapter<br>
     *  <br>
     *  Contents UI 생성 Adapter
     ***************************************************************************/
    private class NoticeListAdapter extends ListArrayAdapter<Object> {
        /**
         * Set when a post row is tapped and read in onActivityResult to patch that row's comment
         * count.
         */
        private BoarderListInfo currentBoarderListItem = null;

        public NoticeListAdapter(Context context, int resId, List<Object> objects) {
            super(context, resId, objects);
        }

        public BoarderListInfo getSelectedBoarderListItem() {
            return currentBoarderListItem;
        }

        /**
         * Each row layout holds both a box section and a post section; the item's class decides
         * which one is visible.
         */
        @Override
        public void onDrawListView(int position, Object item, View view) {


            View box_view = view.findViewById(R.id.layout_box_view);
            View list_view = view.findViewById(R.id.layout_list_view);

            // Child boxes come from a child-box listing and use the box section.
            if (item instanceof BoarderBoxInfo) {
                BoarderBoxInfo boarderBoxInfo = (BoarderBoxInfo) item;
                box_view.setVisibility(View.VISIBLE);
                list_view.setVisibility(View.GONE);
                if (boarderBoxInfo != null) {
                    setNoticeBoxView(box_view, boarderBoxInfo);
                }
            } else if (item instanceof BoarderListInfo) {
                BoarderListInfo boarderBoxInfo = (BoarderListInfo) item;
                box_view.setVisibility(View.GONE);
                list_view.setVisibility(View.VISIBLE);
                if (boarderBoxInfo != null) {
                    setNoticeListView(list_view, boarderBoxInfo);
                }
            }
        }

        /***************************************************************************
         *  Method Name     : setNoticeBoxView<br>
         *  Method Functions: Box 단위 View Content Set<br>
         *
         *  @param View
         *  @param BoarderBoxInfo
         *  @return void
         ***************************************************************************/
        private void setNoticeBoxView(View view, BoarderBoxInfo boarderBoxInfo) {
            if (view == null) {
                return;
            }
            // Fills a child box row with its name and post count.
            TextView subject = view.findViewById(R.id.subject);
            subject.setText(boarderBoxInfo.getBoxNm());
            // count 처리.
            if (boarderBoxInfo.getAllCnt() > 0) {
                // A count of zero or less leaves the count text blank.
                TextView count = view.findViewById(R.id.count);
                count.setText(Integer.toString(boarderBoxInfo.getAllCnt()));
            } else {
                TextView count = view.findViewById(R.id.count);
                count.setText("");
            }
            // Boxes with their own sub boxes show the group arrow; others show the plain list
            // arrow.
            if (boarderBoxInfo.isSubBoxYn()) {
                view.findViewById(R.id.notice_list_arrow).setVisibility(View.GONE);
                view.findViewById(R.id.notice_listgroup_arrow).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.notice_list_arrow).setVisibility(View.VISIBLE);
                view.findViewById(R.id.notice_listgroup_arrow).setVisibility(View.GONE);
            }

            // The box is stored in the tag so the click listener reads the row's current item even
            // after the view is reused.
            view.setTag(boarderBoxInfo);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BoarderBoxInfo boarderBoxInfo = (BoarderBoxInfo) v.getTag();
                    if (boarderBoxInfo == null) {
                        return;
                    }
                    // Opens a separate content-list screen for that child box instead of loading
                    // it here; a RESULT_OK from that screen reloads the tree.
                    Intent intent = IntentBuilder.gotoAction(false, "com.ixriren.android.bizsuite.NOTICE_CONTENT_LIST");
                    intent.putExtra("ext_notice", boarderBoxInfo);
                    ((NoticeMainGroupActivity) getContext()).startActivityForResult(intent, REQUEST_LIST);
                }
            });
        }

        /***************************************************************************
         *  Method Name     : setNoticeListView<br>
         *  Method Functions: Contents List View Content Set<br>
         *
         *  @param View
         *  @param BoarderListInfo
         *  @return void
         ***************************************************************************/
        private void setNoticeListView(View view, BoarderListInfo item) {
            if (view == null) {
                return;
            }
            // Rows are marked long-clickable; no long-click listener is set on them here.
            view.setLongClickable(true);
            // Posts flagged as top notices show the top mark.
            if (item.isTopNoticeYn()) {
                view.findViewById(R.id.note_list_top_noti).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.note_list_top_noti).setVisibility(View.GONE);
            }

            // Reply icons from a reused row are removed before new ones are added.
            ViewGroup reply_list = view.findViewById(R.id.note_list_reply);
            reply_list.removeAllViews();
            // Depth 1 gets no icons; depth d gets d - 1 icons, so depth 3 gets two. Above depth 7
            // the loop stops at i = 5 after adding "..." and one more icon, so depth 9 shows four
            // icons, "...", and one icon.
            if (item.getDocDepth() > 1) {
                for (int i = 1; i < item.getDocDepth(); i++) {
                    if (item.getDocDepth() > 7
                            && 5 == i) {
                        TextView textDel = new TextView(NoticeMainGroupActivity.this);
                        textDel.setText("...");
                        textDel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        reply_list.addView(textDel);
                        ImageView img = new ImageView(NoticeMainGroupActivity.this);
                        img.setBackgroundResource(R.drawable.icon_reply);
                        reply_list.addView(img);
                        break;
                    }
                    ImageView img = new ImageView(NoticeMainGroupActivity.this);
                    img.setImageResource(R.drawable.icon_reply);
                    // 2dp converted to pixels for the device density, for example 6 pixels at a
                    // density of 3.0.
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, NoticeMainGroupActivity.this.getResources().getDisplayMetrics());
                    img.setPadding(padding, 0, padding, 0);
                    reply_list.addView(img);
                }
            }
            TextView noteListData = view.findViewById(R.id.note_list_date);
            noteListData.setText(item.getCreatedDt());
            TextView noteListTitle = view.findViewById(R.id.note_list_title);
            noteListTitle.setText(item.getSubject());
            // The title is in the selected state only while the post is unread.
            noteListTitle.setSelected(!item.isReadYn());
            View noteLisNew = view.findViewById(R.id.note_list_new);
            if (item.isNewYn()) {
                noteLisNew.setVisibility(View.VISIBLE);
            } else {
                noteLisNew.setVisibility(View.GONE);
            }

            TextView noteListCommentCnt = view.findViewById(R.id.note_list_comment_cnt);
            if (item.getCommentCnt() > 0) {
                noteListCommentCnt.setVisibility(View.VISIBLE);
                // Shows the count in parentheses, for example 3 comments becomes "(3) ".
                noteListCommentCnt.setText(String.format("(%1$s) ", item.getCommentCnt()));
            } else {
                noteListCommentCnt.setVisibility(View.GONE);
            }
            //익명 게시판의 경우 - '익명'으로 표시 처리

            if (BoarderBoxType.ANONYMITY == mNoticeBoxAdapter.getSelectedBoxInfo().getBoxType()) {
                // Anonymous boxes show the fixed anonymous text instead of the creator; the check
                // reads the selected box, not the row.
                TextView noteListMember = view.findViewById(R.id.note_list_member);
                noteListMember.setText(R.string.anonyous);
            } else {
                TextView noteListMember = view.findViewById(R.id.note_list_member);
                noteListMember.setText(item.getCreateUser());
            }
            // The attachment mark appears when the post has one or more attachments.
            View noteListFile = view.findViewById(R.id.note_list_file);
            if (item.getAttachCnt() > 0) {
                noteListFile.setVisibility(View.VISIBLE);
            } else {
                noteListFile.setVisibility(View.GONE);
            }

            view.setTag(item);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BoarderListInfo boarderListInfo = (BoarderListInfo) v.getTag();
                    if (boarderListInfo == null) {
                        return;
                    }
                    // Recorded so onActivityResult can match the returned post against this row.
                    currentBoarderListItem = boarderListInfo;
                    // The row is marked read locally and redrawn before the view screen opens.
                    boarderListInfo.setReadYn(true);
                    NoticeListAdapter.this.notifyDataSetChanged();
                    Intent intent = IntentBuilder.gotoAction(false, "com.ixriren.android.bizsuite.NOTICE_VIEW");
                    intent.putExtra("ext_notice_info", mNoticeBoxAdapter.getSelectedBoxInfo());
                    intent.putExtra("ext_board_info", boarderListInfo);
                    // The result returns through onActivityResult under REQUEST_VIEW.
                    startActivityForResult(intent, REQUEST_VIEW);
                }
            });
        }
    }

    /***************************************************************************
     * Inner Class
     *  NoticeBoxListAdapter<br>
     *  <br>
     *  Slide UI Group List Contents 처리
     ***************************************************************************/
    public class NoticeBoxListAdapter extends BaseExpandableListAdapter {
        /**
         * One entry per group, each holding its category info and its child boxes.
         */
        private ArrayList<BoarderGroupListInfo> items;
        private LayoutInflater mLayoutInflater;
        private int mResId;
        /**
         * Kept across clear() so a tree reload can restore it.
         */
        private BoarderBoxInfo mSelectedBoxInfo; // 현재 선택된 Box 정보

        public NoticeBoxListAdapter(Context context, int resId, ArrayList<BoarderGroupListInfo> listInfo) {
            // The passed list is stored as given and filled by addItem.
            this.items = listInfo;
            this.mResId = resId;
            // The inflater comes from the context passed in, here the activity.
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getGroupCount() {
            int count = 0;
            // A null or empty list counts as zero groups.
            if (items == null || items.isEmpty()) {
                return count;
            }
            count = items.size();
            return count;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A missing group has no children.
            BoarderGroupListInfo item = getGroup(groupPosition);
            if (item == null) {
                return 0;
            }
            return item.getBoarderBoxListCount();
        }

        @Override
        public BoarderGroupListInfo getGroup(int groupPosition) {
            if (items == null || items.isEmpty()) {
                return null;
            }
            // Positions at or past the end return null instead of throwing.
            if (items.size() <= groupPosition) {
                return null;
            }
            return items.get(groupPosition);
        }

        @Override
        public BoarderBoxInfo getChild(int groupPosition, int childPosition) {
            if (items == null || items.isEmpty()) {
                return null;
            }
            if (items.size() <= groupPosition) {
                return null;
            }
            BoarderGroupListInfo item = items.get(groupPosition);
            if (item == null) {
                return null;
            }
            // Child lookup is delegated to the group object.
            return item.getBoarderBoxInfo(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Positions are used as group ids.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids repeat across groups since they are positions within one group.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // Group headers always use the divider layout, while children use mResId.
                view = mLayoutInflater.inflate(R.layout.view_list_row_notice_box_div, null);
            }
            BoarderGroupListInfo item = getGroup(groupPosition);
            TextView txt_name = view.findViewById(R.id.div_name);
            if (item != null) {
                // The header shows the category name from the root map, or no text when the group
                // has no category info.
                txt_name.setText((item != null && item.getCategoryInfo() != null) ? item.getCategoryInfo().getBoxNm() : null);
            } else {
                txt_name.setText("");
            }
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Child rows are built by makeChildeView, which takes the child box directly.
            return makeChildeView(getChild(groupPosition, childPosition), convertView);
        }

        public View makeChildeView(BoarderBoxInfo info, View convertView) {
            View view = convertView;
            if (view == null) {
                // A new row is inflated only when no recycled view is passed in.
                view = mLayoutInflater.inflate(mResId, null);
            }
            // A null box leaves the view as it was, including any listener from its previous use.
            if (info != null) {
                View view_touch_layout = view.findViewById(R.id.view_touch_layout);
                ImageView _icon = view.findViewById(R.id.icon);
                _icon.setVisibility(View.VISIBLE);
                // The same selector icon is used for every child row.
                _icon.setImageResource(R.drawable.noti_01_selector);
                TextView subject = view_touch_layout.findViewById(R.id.subject);
                subject.setText(info.getBoxNm());
                // count 처리.
                if (info.getAllCnt() > 0) {
                    // A count of zero or less leaves the count text blank.
                    TextView count = view_touch_layout.findViewById(R.id.count);
                    count.setText(Integer.toString(info.getAllCnt()));
                } else {
                    TextView count = view_touch_layout.findViewById(R.id.count);
                    count.setText("");
                }
                String boxId = info.getBoxId();
                // With nothing selected the id is null and no row matches.
                String selectId = mSelectedBoxInfo != null ? mSelectedBoxInfo.getBoxId() : null;
                // Matching by box id means a selection object kept from an earlier response still
                // highlights the row built from the fresh data.
                boolean isSelected = boxId.equals(selectId);
                if (isSelected) {
                    view_touch_layout.setSelected(true);
                } else {
                    view_touch_layout.setSelected(false);
                }

                // The tag lets the click listener read the box this view currently shows.
                view_touch_layout.setTag(info);
                view_touch_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        if (tag == null) {
                            return;
                        }
                        BoarderBoxInfo boards = (BoarderBoxInfo) tag;
                        // Compares by id, the same way as the highlight above.
                        String boxId = mSelectedBoxInfo != null ? mSelectedBoxInfo.getBoxId() : null;
                        boolean isSelected = boards.getBoxId().equals(boxId);

                        // Switching boxes clears the field, the typed word and the restore word;
                        // tapping the already selected box keeps the keyword and just reloads.
                        if (!isSelected) {
                            // 다른 Box 선택시
                            EditText edit_search = findViewById(R.id.layout_search_edit).findViewById(R.id.edit_search);
                            edit_search.setText(null); // 선택된 게시판이 변경되면 안보이던 검색어 날리기 처리
                            mSearchWord = null; // 추가. 현재 신청어도 클리어 처리
                            mResponseDataSearchWord = null; // 추가. 현재 신청어도 클리어 처리
                            mSelectedBoxInfo = boards;
                        }
                        // Every tap reloads from page 1.
                        mCurrentPageNumber = 1;
                        // Redraws the tree so the highlight moves to the tapped row.
                        notifyDataSetChanged();
                        // Requests the list for the now selected box with the current keyword.
                        requestNoticeListData(mSearchWord);
                        // Toggles the slide menu, closing it after the selection when it is open.
                        onCallHiddenScreen(findViewById(R.id.btn_box_menu));
                    }
                });
            }
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Every child row can be selected.
            return true;
        }

        // 접혀 있는 모든 그룹 펼침 처리
        public void notifyListViewExpand(ExpandableListView listView) {
            // Expands only groups that are collapsed, so calling it after each response is cheap
            // when all are already open.
            int groupCount = getGroupCount();
            for (int position = 0; position < groupCount; position++) {
                if (!listView.isGroupExpanded(position)) {
                    listView.expandGroup(position);
                }
            }
        }

        public void addItem(BoarderGroupListInfo item) {
            // Null groups are ignored.
            if (item == null) {
                return;
            }
            // Recreates the backing list if it was null.
            if (items == null) {
                items = new ArrayList<BoarderGroupListInfo>();
            }
            items.add(item);
        }

        public void clear() {
            if (items == null) {
                return;
            }
            // Removes the groups only; the selected box is kept.
            items.clear();
        }

        public BoarderBoxInfo getSelectedBoxInfo() {
            return mSelectedBoxInfo;
        }

        public void setSelectedBoxInfoByIndex(int groupPosition, int childPosition) {
            // An out-of-range position clears the selection.
            BoarderBoxInfo boardBoxInfo = getChild(groupPosition, childPosition);
            if (boardBoxInfo == null) {
                mSelectedBoxInfo = null;
                return;
            }
            mSelectedBoxInfo = boardBoxInfo;
        }

        public void setSelectedBoxInfo(BoarderBoxInfo item) {
            // Null clears the selection; any other box replaces it.
            if (item == null) {
                mSelectedBoxInfo = null;
                return;
            }
            mSelectedBoxInfo = item;
        }
    }
}
