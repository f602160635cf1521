/*
 * Shows one notice board as a scrolling list of its sub-boxes and posts, with a search bar, paged
 * loading and links to post view, post write and nested board lists. onStart triggers the first
 * requestData. requestData picks a box request or a post request, and onDataResponseSucess fills
 * the shared NoticeListAdapter from the response. A box response can chain a first post request
 * when the board is writable. Search input, the selected adapter row and the page and keyword
 * fields are shared state that later requests and onActivityResult read back.
 */
package com.ixriren.android.bizsuite.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.BoardBoxListNewReqMessage;
import com.ixriren.android.bizsuite.http.protocal.BoardBoxListNewResMessage;
import com.ixriren.android.bizsuite.http.protocal.BoardListReqMessage;
import com.ixriren.android.bizsuite.http.protocal.BoardListResMessage;
import com.ixriren.android.bizsuite.notice.data.BoarderBoxInfo;
import com.ixriren.android.bizsuite.notice.data.BoarderBoxType;
import com.ixriren.android.bizsuite.notice.data.BoarderListInfo;
import com.ixriren.android.bizsuite.utils.KeyboardUtils;
import com.ixriren.android.bizsuite.view.GroupLinearLayout;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;
import com.ixriren.android.common.util.IntentBuilder;

import java.util.ArrayList;
import java.util.List;

public class NoticeContentListActivity extends CommonActivity{
	
	private static final String TAG							= NoticeContentListActivity.class.getSimpleName();
	
	public static final String DATE_FORMAT 			= "yyyy-MM-dd";					//날짜 포맷
	public static final String TIME_FORMAT 			= "kk:mm:ss";						//시간 포맷

	// 액티비티 인텐트를 위한 정보 상수
	public static final String EXTRA_NOTICEINFO 				= "ext_notice"; 				//게시판 
	
	/**
	 * Page size; requestContentData asks for one row more than this so moreViewVisible can tell
	 * whether another page exists.
	 */
	private static final int PAGE_ROW_COUNT            	= 15;									// 한 페이지 리스트 Row
	
	/**
	 * Footer row added to the ListView in onCreate; moreNotice runs from its click, and
	 * moreViewVisible shows or hides it.
	 */
	private View mListMoreButton = null;												//리스트 더보기 버튼 

	public static final int REQUEST_LIST = 0;											//리스트 요청 CODE
	public static final int REQUEST_VIEW = 1;											//글보기 요청 CODE
	public static final int REQUEST_WRITE = 2;   // 글쓰기

	public static final int REQUEST_RELOAD               = 3;							//새로고침 CODE
	/**
	 * Guards onStart so the list loads only on the first start and not each time a child activity
	 * returns.
	 */
	private boolean isCreated = false;


	private NoticeListAdapter mListAdapter;												// 리스트뷰 어댑터
	private ListView mListView;															// 리스트뷰

	
	private BoarderBoxInfo mBoarderBoxInfo             = null;						    // 게시판 개별 정보
	/**
	 * One-based page passed to BoardListReqMessage; requestData resets it to 1, and moreNotice
	 * raises it for the next page.
	 */
	private int mCurrentPage                           = 1;							        // 요청 데이터 페이지 번호
	/**
	 * Keyword of the current list request, reused by moreNotice, refreshNotice and the
	 * REQUEST_LIST result so reloads keep the same filter.
	 */
	private String mCurrentKeyword                     = null;								// 검색 검색어(제목/내용/작성자)
	/**
	 * One of "A", "S", "C" or "B", set by the search tab group and passed with the keyword in
	 * requestContentData.
	 */
	private String mSearchType;
	/**
	 * Live text of the search field, updated by the TextWatcher on every change.
	 */
	private String mSearchWord;
	/**
	 * Search text captured when a post list response arrives; setSearchCanel(true) writes it back
	 * into the field.
	 */
	private String mResponseDataSearchWord             = null;
	
    private Handler handler = new Handler();
    
    private View mProgressBar;

	/**
	 * Set after a write result so finish reports RESULT_OK to the caller.
	 */
	private boolean isNewWrite = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without session data the method returns before any layout or view is set up.
		if ( sessionData == null ) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}

		// 기본 레이아웃 설정
		super.setGWContent(R.layout.activity_notice_list);
		super.setGWTitle(R.string.notice_main);
		super.setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_add);

		mProgressBar = findViewById(R.id.view_progresss);
		
		// Activity Extra 정보 추출
		Intent intent = getIntent();
		if ( intent != null ) {
			if ( intent.hasExtra(EXTRA_NOTICEINFO) ) {
				mBoarderBoxInfo = intent.getParcelableExtra(EXTRA_NOTICEINFO);
			}
		}
		
		// A missing or unparcelable board extra makes the screen unusable, so it closes right
		// away.
		if ( mBoarderBoxInfo == null ) {
			Toast.makeText(this, "mNoticeBox is null~!!", Toast.LENGTH_LONG).show();
			this.finish();
			return;
		}
		// The board's own name replaces the generic title set just above.
		super.setGWTitle(mBoarderBoxInfo.getBoxNm());
		
		// 하단 더보기 버튼
		mListMoreButton = getLayoutInflater().inflate(R.layout.more_list_row, null);
		mListMoreButton.setVisibility(View.GONE);
		mListMoreButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				moreNotice();
			}
		});
		
		 // 리스트뷰
		mListView = (ListView) findViewById(R.id.list);
		mListView.setVerticalFadingEdgeEnabled(false); // 스크롤 Edge Shadow 제거
		// The footer is added before setAdapter, and it stays hidden until a response has more
		// than PAGE_ROW_COUNT rows.
		mListView.addFooterView(mListMoreButton);
		
		// 리스트뷰 어댑터
		mListAdapter = new NoticeListAdapter(this, R.layout.view_list_row_notice_list, new ArrayList<Object>() );
		mListView.setAdapter(mListAdapter);
		
		settingSearchUI(); // 검색모듈 셋팅
		
	}
	
	/**
	 * Wires the search bar, the search option panel, the dim overlay and the cancel button. Clear,
	 * search and tab actions all reload through requestData.
	 */
	private void settingSearchUI() {

		final View mSearchLayout = findViewById(R.id.layout_search);
		final View mSearchPanelLayout = findViewById(R.id.notice_search_layout);

		// A board that has sub-boxes but no write permission lists only boxes, so search is hidden
		// and no listeners are attached.
		if( mBoarderBoxInfo.isSubBoxYn() && !mBoarderBoxInfo.isWriteYn()) {
			mSearchLayout.setVisibility(View.GONE);
			mSearchPanelLayout.setVisibility(View.GONE);
			return;
		}
		else {
			mSearchLayout.setVisibility(View.VISIBLE);
			mSearchPanelLayout.setVisibility(View.GONE);			
		}
		
		final View mSearchLayoutEdit = mSearchLayout.findViewById(R.id.layout_search_edit);
		final View mSearchDelButton = mSearchLayoutEdit.findViewById(R.id.btn_search_del);
		final EditText mSearchEdit = (EditText) mSearchLayoutEdit.findViewById(R.id.edit_search);
		
		// 검색 패널 영역 클릭이 아래로 전달되지 않도록 소비
		mSearchPanelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		
		GroupLinearLayout tapGroupLayout = (GroupLinearLayout) mSearchPanelLayout.findViewById(R.id.notice_search_menu);
		tapGroupLayout.setGroupType(0);
		tapGroupLayout.setCheckViewById(R.id.notice_search_total);
		// Changing the search tab sets the type code and reruns the search at page 1 with the text
		// now in the field.
		tapGroupLayout.setOnGroupListener(new GroupLinearLayout.OnCheckGroupListener() {
			@Override
			public void onCheckByGroup(ViewGroup arg0, View v) {
				switch (v.getId()) {
					case R.id.notice_search_total:
						mSearchType = "A";
						break;
					case R.id.notice_search_subject:
						mSearchType = "S";
						break;
					case R.id.notice_search_content:
						mSearchType = "C";
						break;
					case R.id.notice_search_author:
						mSearchType = "B";
						break;
				}
				mCurrentPage = 1;
				requestData(mSearchWord);
			}
		});

		mSearchEdit.setHint(R.string.search);
		mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView arg0, int id, KeyEvent arg2) {

				// Only the search IME action fires a request; it closes the panel without
				// restoring the old keyword, so the new text stays. Returning false leaves the
				// editor's default handling in place.
				if(EditorInfo.IME_ACTION_SEARCH == id){
					KeyboardUtils.softKeyboardLuncher(getWindow(), false);
					requestData(mSearchWord);
					setSearchCanel(false);
				}
				return false;
			}
		});

		mSearchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

				View mSearchLayoutEdit = findViewById(R.id.layout_search_edit);
				View mSearchDelButton = mSearchLayoutEdit.findViewById(R.id.btn_search_del);
				EditText mSearchEdit = (EditText) mSearchLayoutEdit.findViewById(R.id.edit_search);

				// The clear button is updated only while the field has focus; mSearchWord is
				// updated on every change, including the setText in setSearchCanel.
				if( mSearchEdit.hasFocus() ) {
					if( mSearchEdit.getText().length() > 0 ) {
						mSearchDelButton.setVisibility(View.VISIBLE);
					}
					else {
						mSearchDelButton.setVisibility(View.INVISIBLE);
					}
				}
				mSearchWord = s.toString();
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
			@Override
			public void afterTextChanged(Editable arg0) {}
		});
		
		mSearchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean focus) {
				if (focus) {
					View mSearchLayoutEdit = findViewById(R.id.layout_search_edit);
					View mSearchDelButton = mSearchLayoutEdit.findViewById(R.id.btn_search_del);
					EditText mSearchEdit = (EditText) mSearchLayoutEdit.findViewById(R.id.edit_search);
					if( mSearchEdit.getText().length() > 0 ) {
						mSearchDelButton.setVisibility(View.VISIBLE);
					}
					else {
						mSearchDelButton.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		mSearchEdit.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// On finger-up, opens the option panel, dim overlay and cancel button if the panel
				// is hidden. Returning false lets the EditText still take focus and place the
				// cursor.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					View mSearchPanelLayout = findViewById(R.id.notice_search_layout);
					View mDimVeiw = findViewById(R.id.dim_view);
					if(View.GONE == mSearchPanelLayout.getVisibility()){
						View mCancelButton = findViewById(R.id.btn_search_cancel);
						mSearchPanelLayout.setVisibility(View.VISIBLE);
						mDimVeiw.setVisibility(View.VISIBLE);
						mCancelButton.setVisibility(View.VISIBLE);
					}
				}
				return false;
			}
		});
		// Clearing the field also reloads the list with an empty keyword, which sends no search
		// word.
		mSearchDelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TextView mSearchEdit = (TextView) findViewById(R.id.edit_search);
				mSearchEdit.setText("");
				mSearchWord = "";
				requestData(mSearchWord);
			}
		});
		
		View mSearchCanelButton = findViewById(R.id.btn_search_cancel);
		mSearchCanelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setSearchCanel(true);
			}
		});
		
		View mDimView = findViewById(R.id.dim_view);
		mDimView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setSearchCanel(true);
			}
		});
	}

	/**
	 * Hides the search panel, overlay and cancel button and closes the keyboard. With
	 * restoreKeyword true, the field goes back to the text of the last post list response, and the
	 * TextWatcher resets mSearchWord to match.
	 */
	private void setSearchCanel(boolean restoreKeyword) {

		View mSearchCanelButton = findViewById(R.id.btn_search_cancel);
		View mSearchPanel = findViewById(R.id.notice_search_layout);
		View mDimView = findViewById(R.id.dim_view);

		mSearchCanelButton.setVisibility(View.GONE);
		mSearchPanel.setVisibility(View.GONE);
		mDimView.setVisibility(View.GONE);

		View mSearchLayoutEdit = findViewById(R.id.layout_search_edit);
		if ( restoreKeyword ) {
			EditText mSearchEdit = (EditText) mSearchLayoutEdit.findViewById(R.id.edit_search);
			mSearchEdit.setText(mResponseDataSearchWord);
		}

		KeyboardUtils.softKeyboardLuncher(getWindow(), false);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Child activities returning call onStart again, but their results are handled in
		// onActivityResult, so the list is not reloaded here.
		if ( isCreated == false ) {
			mCurrentPage = 1;
			requestData();
			isCreated = true;
		}
	}
	
	@Override
	public void finish() {
		// A write made here, or reported by a nested list, is passed up as RESULT_OK so a parent
		// list can reload.
		if ( isNewWrite == true )
			setResult(RESULT_OK);
		super.finish();
	}
	
	//글 추가 실행
	public void goAdd(View view)	{
		
		if ( mBoarderBoxInfo == null) {
			Log.e(TAG, "mBoarderBoxInfo is null~!");
			return;
		}
		
		// Without write permission, an alert is shown and no write screen is opened.
		if ( mBoarderBoxInfo.isWriteYn() == false) {
			showConfirmAlertDialog(getString(R.string.error_cannot_write_permission, mBoarderBoxInfo.getBoxNm()));
			return;
		}
		
		Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.NOTICE_WRITE");
		intent.putExtra("extra_box_id", mBoarderBoxInfo);

		startActivityForResult(intent, REQUEST_WRITE);
		
	}
	
	
	/*****************************************
	 * 데이터 요청
	 *****************************************/
	private void requestData() {
		requestData(null);
	}
	
	/**
	 * Restarts the list from page 1 with the given keyword and empties the adapter before the
	 * request, so responses append to a clean list. A board with sub-boxes loads its boxes first,
	 * and its posts may follow from onDataResponseSucess.
	 */
	private void requestData(String paramKeyword) {
		mCurrentPage        = 1;
		mCurrentKeyword     = paramKeyword;
		// 데이터를 모두 지운다.
		mListAdapter.clear();
		mListAdapter.notifyDataSetChanged();
		
		if ( mBoarderBoxInfo.isSubBoxYn() ) {
			requestBoxData();
		}
		else {
			requestContentData(paramKeyword);
		}
	}
	
	
	/**
	 * The box request takes no keyword; mCurrentKeyword, already set by requestData, is used if
	 * posts are loaded after the boxes.
	 */
	private void requestBoxData() {
		String boxId = mBoarderBoxInfo.getBoxId();
		HttpReqMessageHeader reqHeader = new BoardBoxListNewReqMessage(this, sessionData, boxId);
		HttpResMessageHeader resHeader = new BoardBoxListNewResMessage();
		requestData(reqHeader, resHeader);
	}
	
	private void requestContentData(String newKeyword) {
		mCurrentKeyword = newKeyword;
		// 다음 페이지 존재 여부 판단을 위해 한 건 더 요청
		BoardListReqMessage reqMessage = new BoardListReqMessage(this, sessionData, mBoarderBoxInfo, mCurrentPage, PAGE_ROW_COUNT+1);
		// A null or empty keyword sends no search word, so the request is unfiltered.
		if ( newKeyword !=null && newKeyword.length() > 0 ) {
			reqMessage.setSearchWord(mSearchType, newKeyword);
		}
		HttpReqMessageHeader reqHeader = reqMessage;
		HttpResMessageHeader resHeader = new BoardListResMessage();
		requestData(reqHeader, resHeader);
	}
	
	/**
	 * Appends the next page with the same keyword; it doesn't go through requestData, so the
	 * adapter is not cleared.
	 */
	private void moreNotice() {
		mCurrentPage++;
		requestContentData(mCurrentKeyword);
	}
	
	/**
	 * requestData clears the adapter as well; this reloads page 1 with the current keyword after a
	 * new post is written.
	 */
	private void refreshNotice() {
		if ( mListAdapter != null ) {
			mListAdapter.clear();
		}

		requestData(mCurrentKeyword);
	}
	
	@Override
	protected void onDataStart(HttpReqMessageHeader requestData) {
		super.onDataStart(requestData);
		showProgress(true);
	}

	/**
	 * Handles both response types. A box list replaces the adapter contents and, for a writable
	 * board, chains a page-1 post request. A post list appends rows and sets the footer and empty
	 * view. Any other type only hides the progress view.
	 */
	@Override
	protected void onDataResponseSucess(HttpResMessageHeader responseData) {
		super.onDataResponseSucess(responseData);
		
		if (HttpMessageCode.BOARD_BOX_LIST_NEW_CODE == responseData.getType()) {
			
			ArrayList<BoarderBoxInfo> arrayList = ((BoardBoxListNewResMessage) responseData).getListBoarderBoxInfo();
			mListView.setVisibility(View.VISIBLE);
			mListAdapter.clear();
			
			// Boxes come in one response with no paging, so the footer is always hidden for them.
			moreViewVisible(0);
			
			if ( (arrayList != null) && (!arrayList.isEmpty()) ) {
				for (BoarderBoxInfo boarderBoxInfo : arrayList) {
					if(boarderBoxInfo == null) 
						continue;
					
					mListAdapter.add(boarderBoxInfo);
				}
			}
			
			mListAdapter.notifyDataSetChanged();

			// Posts are appended under the boxes already in the adapter, because
			// requestContentData does not clear it.
			if ( mBoarderBoxInfo.isWriteYn() ) {
				mCurrentPage = 1;
				requestContentData(this.mCurrentKeyword);
			}
			
		} else if (HttpMessageCode.BOARD_LIST_CODE == responseData.getType()) {

            // Records which search text this result belongs to so cancelling the search panel can
            // restore it.
            mResponseDataSearchWord = mSearchWord;
			
			mListView.setVisibility(View.VISIBLE);
			
			ArrayList<BoarderListInfo> arrayList = ((BoardListResMessage) responseData).getListBoarderListInfo();
			
			if ( (arrayList != null) && (!arrayList.isEmpty()) ) {
				// Null entries are skipped and not counted, so only real rows decide whether the
				// footer shows.
				int count = 0;
				for ( BoarderListInfo boarderListInfo : arrayList) {
					if(boarderListInfo == null) 
						continue;
					mListAdapter.add(boarderListInfo);
					count++;
				}
			
				moreViewVisible(count);
				mListAdapter.notifyDataSetChanged();
			} else {
				moreViewVisible(0);
			}
			
			if( mListAdapter != null && !mListAdapter.isEmpty() ) {
				showEmptyView(false);
			} else {
				// An empty result with no search word hides the list and search bar behind the
				// empty layout. An empty search result keeps the search bar visible so the query
				// can be changed.
				if ( mSearchWord == null || mSearchWord.length() == 0 ) {
					showEmptyView(true);
				}
				else {
					
					showEmptyView(false);
				}
			}
		}

		showProgress(false);
		
	}

	@Override
	protected void onDataResponseError(HttpResMessageHeader responseData) {
		super.onDataResponseError(responseData);
		processError();
	}

	@Override
	protected void onDataException(final Exception e) {
		super.onDataException(e);
		processError();		
	}

	/**
	 * Used for both server errors and exceptions: hides the progress view and list and shows the
	 * empty layout, leaving the search bar as it was.
	 */
	protected void processError() {
		mProgressBar.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		findViewById(R.id.layout_empty).setVisibility(View.VISIBLE);
	}
	
	/**
	 * The search bar is hidden and shown together with the list, so an empty board shows only the
	 * empty layout.
	 */
	private void showEmptyView(boolean visible) {
		
		View mEmptyView		= findViewById(R.id.layout_empty);
		if( visible ) {
			mEmptyView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			findViewById(R.id.layout_search).setVisibility(View.GONE);
		}
		else {
			mEmptyView.setVisibility(View.GONE);								// 빈 화면 안 보이게 처리
			mListView.setVisibility(View.VISIBLE);
			findViewById(R.id.layout_search).setVisibility(View.VISIBLE);
		}
	}
	
	private void showProgress(boolean visible) {
		if ( visible ) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
		else {
			mProgressBar.setVisibility(View.GONE);
			// Closing the progress view also refreshes the list, which picks up any adapter
			// changes made while loading.
			if ( mListAdapter != null ) {
				mListAdapter.notifyDataSetChanged();	
			}
		}
		
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

		switch (requestCode) {
			// A nested board list returns RESULT_OK after a write, so this list reloads from page
			// 1 with its current keyword.
			case REQUEST_LIST:
				switch (resultCode){
					case RESULT_OK:
						requestData(mCurrentKeyword);
						break;
					default:
						break;
				}
				break;
			case REQUEST_VIEW:
				switch (resultCode){
					case RESULT_OK:
					{
						
						// The view screen returns the post with its current comment count, which
						// is copied into the row the adapter marked as selected when it was
						// tapped.
						if ( data.hasExtra("ext_board_info") ) {
							BoarderListInfo resetBoardInfo = data.getParcelableExtra("ext_board_info");
							BoarderListInfo selectedListInfo = mListAdapter.getSelectedItem();
							
							// Returning here also skips the delete check below.
							if ( resetBoardInfo == null || selectedListInfo == null ) {
								return;
							}
							selectedListInfo.setCommentCnt(resetBoardInfo.getCommentCnt());
							mListAdapter.notifyDataSetChanged();
						}
						
						// A delete result removes the selected row locally, with no reload.
						if ( data.hasExtra("ext_delete") ) {
							BoarderListInfo selectedListInfo = mListAdapter.getSelectedItem();
							
							if ( selectedListInfo == null ) {
								return;
							}
							
							mListAdapter.remove(selectedListInfo);
							mListAdapter.notifyDataSetChanged();
						}
						break;
					}
					default:
						break;
				}
				
				break;
			case REQUEST_WRITE: 
				switch (resultCode){
					case RESULT_OK:
					{
						// The refresh and the isNewWrite flag are posted on the activity's Handler
						// and run 1500 ms after the write screen returns.
						handler.postDelayed(new Runnable() {
							public void run() { 
								isNewWrite = true;
							 	refreshNotice();
							}
						}, 1500);
						
						break;
					}
					default:
						break;
				}
				break;
		}
	}
	
	
	
	/**
	 * Shows the footer only when more than PAGE_ROW_COUNT rows came back: 16 shows it, while 15 or
	 * 0 hide it.
	 */
	private void moreViewVisible(long resultListCounter) {
	
		if ( resultListCounter <= PAGE_ROW_COUNT ) {
			mListMoreButton.setVisibility(View.GONE);
		}
		else {
			mListMoreButton.setVisibility(View.VISIBLE);
		}
	}

	
	// 각 리스트별 리스트뷰 레이아웃 처리를 위한 어댑터
	class NoticeListAdapter extends ListArrayAdapter<Object>{

		/**
		 * Post row last tapped; onActivityResult reads it to update the comment count or remove
		 * the row after the view screen returns.
		 */
		private BoarderListInfo currentSelectedItem = null;
		
		
		public NoticeListAdapter(Context context, int resource, List<Object> data) {
			super(context, resource, data);
		}




		public BoarderListInfo getSelectedItem() {
			return currentSelectedItem;
		}
		
		

		@Override
		public void onDrawListView(int position, Object item, View v) {
			View mBoxListView = v.findViewById(R.id.layout_box_view);
			View mContentListView = v.findViewById(R.id.layout_list_view);
			
			mBoxListView.setTag(null);
			mBoxListView.setOnClickListener(null);
			mBoxListView.setVisibility(View.GONE);
			mContentListView.setTag(null);
			mContentListView.setOnClickListener(null);
			mContentListView.setVisibility(View.GONE);
			
			if (item instanceof BoarderBoxInfo) {
				settingNoticeBoxLayout(position, (BoarderBoxInfo) item, mBoxListView);
			} 
			else if (item instanceof BoarderListInfo) {
				settingNoticeContentLayout(position, (BoarderListInfo) item, mContentListView);
			}	
		}
		
		
		private void settingNoticeBoxLayout(int position, BoarderBoxInfo boarderBoxInfo, View view) {
			
			if ( view == null || boarderBoxInfo == null )
				return;

			view.setVisibility(View.VISIBLE);
			
            //제목
            ((TextView) view.findViewById(R.id.subject)).setText(boarderBoxInfo.getBoxNm());
            
            // A count of zero or less leaves the count text blank.
            if (boarderBoxInfo.getAllCnt() > 0) {
            	((TextView) view.findViewById(R.id.count)).setText(Integer.toString(boarderBoxInfo.getAllCnt()));        	
            } else {
            	((TextView) view.findViewById(R.id.count)).setText("");
            }
            
            // A box with its own sub-boxes gets the group arrow; a plain box gets the normal
            // arrow.
            if ( boarderBoxInfo.isSubBoxYn() ) {
            	view.findViewById(R.id.notice_list_arrow).setVisibility(View.GONE);
            	view.findViewById(R.id.notice_listgroup_arrow).setVisibility(View.VISIBLE);
            } else {
            	view.findViewById(R.id.notice_list_arrow).setVisibility(View.VISIBLE);
            	view.findViewById(R.id.notice_listgroup_arrow).setVisibility(View.GONE);
            }
            
            view.setTag(boarderBoxInfo);
            view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Object data = v.getTag();
					if ( data == null ) {
						return;
					}
					
					BoarderBoxInfo selectedBoxInfo = (BoarderBoxInfo) data;
					
					// Opens the nested board with the box in EXTRA_NOTICEINFO, the extra onCreate
					// reads, using REQUEST_LIST so a write reported from there reloads this list.
					Intent intent = new Intent("com.ixriren.android.bizsuite.NOTICE_CONTENT_LIST");
					intent.putExtra(NoticeContentListActivity.EXTRA_NOTICEINFO, selectedBoxInfo);
					((NoticeContentListActivity) NoticeListAdapter.this.getContext()).startActivityForResult(intent, REQUEST_LIST);
				}
			});
            
            
		}
		
		
		// 공지사항 컨텐츠 정보 
		private void settingNoticeContentLayout(int position, BoarderListInfo boarderListInfo, View view) {
			
			if (view == null || boarderListInfo == null)
				return;
					
				view.setVisibility(View.VISIBLE);
				// Makes the post row long-clickable.
				view.setLongClickable(true); // 롱클릭 가능
				
				
				if (boarderListInfo.isTopNoticeYn()) {
					view.findViewById(R.id.note_list_top_noti).setVisibility(View.VISIBLE);
				} else {
					view.findViewById(R.id.note_list_top_noti).setVisibility(View.GONE);
				}
				
				// 답글처리
				ViewGroup mReplyIconFlag = (ViewGroup) view.findViewById(R.id.note_list_reply);
				// Reply icons are rebuilt each time, since the container may hold icons from a
				// reused row.
				mReplyIconFlag.removeAllViews();

				// Depth d draws d-1 reply icons up to depth 7; depth 7 gives 6 icons. Above 7, the
				// loop stops at i = 5: depth 9 draws 4 padded icons, then "..." and a final icon
				// without padding.
				if (boarderListInfo.getDocDepth() > 1) {
					// 답글
					for (int i = 1; i < boarderListInfo.getDocDepth(); i++) {
						// 답글 깊이 6 까지만 표시	
						if( boarderListInfo.getDocDepth() > 7 && 5 == i ) {
							TextView tempTextView = new TextView(NoticeContentListActivity.this);
							tempTextView.setText("...");
							tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
							mReplyIconFlag.addView(tempTextView);
							ImageView replyIcon = new ImageView(NoticeContentListActivity.this);
							replyIcon.setBackgroundResource(R.drawable.list_icon_notice_re);
							mReplyIconFlag.addView(replyIcon);
							break;
						}
						ImageView replyIcon = new ImageView(NoticeContentListActivity.this);
						replyIcon.setImageResource(R.drawable.list_icon_notice_re);
						int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, NoticeContentListActivity.this.getResources().getDisplayMetrics());
						replyIcon.setPadding(padding, 0, padding, 0);
						mReplyIconFlag.addView(replyIcon);
					}
				}
				
				// 등록일
				((TextView) view.findViewById(R.id.note_list_date)).setText(boarderListInfo.getCreatedDt());
				
				// 게시물 제목
				TextView mNoteListTitle = (TextView) view.findViewById(R.id.note_list_title);
				mNoteListTitle.setText(boarderListInfo.getSubject());
				
				View mNewIcon = view.findViewById(R.id.note_list_new);
				if (boarderListInfo.isNewYn()) {
					mNewIcon.setVisibility(View.VISIBLE);
				} else {
					mNewIcon.setVisibility(View.GONE);
				}
				
				TextView mCommentCount = (TextView) view.findViewById(R.id.note_list_comment_cnt);
				if (boarderListInfo.getCommentCnt() > 0) {
					mCommentCount.setVisibility(View.VISIBLE);
					mCommentCount.setText( String.format("(%1$s) ", boarderListInfo.getCommentCnt()) );
				} else {
					mCommentCount.setVisibility(View.GONE);
				}
				
				// The title is put in the selected state for unread posts and cleared for read
				// ones, so a state-based style can show the difference.
				mNoteListTitle.setSelected(!boarderListInfo.isReadYn());
				
				// On an anonymous board the author is shown as the anonymous label for every post,
				// whatever the post's user field holds.
				if(BoarderBoxType.ANONYMITY == mBoarderBoxInfo.getBoxType()) {
					((TextView) view.findViewById(R.id.note_list_member)).setText(R.string.anonyous);
				} else {
					((TextView) view.findViewById(R.id.note_list_member)).setText(boarderListInfo.getCreateUser());
				}
				
				// 첨부파일 이미지 
				View mFileImg = view.findViewById(R.id.note_list_file);
				if (boarderListInfo.getAttachCnt() > 0) {
					mFileImg.setVisibility(View.VISIBLE);
				} else {
					mFileImg.setVisibility(View.GONE);
				}
				
				view.setTag(boarderListInfo);
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Object data = v.getTag();
						if ( data == null ) {
							return;
						}
						
						// The tapped post is marked read and remembered before the view screen
						// opens, so onActivityResult can find the same row.
						currentSelectedItem = (BoarderListInfo) data;
						currentSelectedItem.setReadYn(true);
						notifyDataSetChanged();
						
						Intent intent = IntentBuilder.gotoAction(false, "com.ixriren.android.bizsuite.NOTICE_VIEW");
						intent.putExtra("ext_notice_info", mBoarderBoxInfo);
						intent.putExtra("ext_board_info", currentSelectedItem);
						NoticeContentListActivity.this.startActivityForResult(intent, REQUEST_VIEW);
					}
				});
			}
	}

	@Override
	public void onBackPressed() {
		// While the search overlay is showing, Back closes the search panel and restores the last
		// searched text instead of leaving the screen.
		View mDimView = findViewById(R.id.dim_view);
		if ( mDimView.getVisibility() == View.VISIBLE ) {
			setSearchCanel(true);
		}
		else {
			super.onBackPressed();
		}
	}
}
