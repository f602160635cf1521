/*
 * Shows the user's fax boxes in a slide-out menu and a paged, searchable list of the faxes in the
 * selected box. onCreate builds both adapters and requests the box list. The box-list response
 * restores or picks a selection and then requests page 1 of that box's faxes. The fax-list
 * response fills the list and decides whether the "more" footer and the empty view appear.
 * mFaxBox, mSearchWord and mFaxCurrentPage are shared by the first-page request, moreFax and the
 * row drawing. Push events, onNewIntent and returning from the write or view screens all reload
 * the box list, which repeats that chain.
 */
package com.ixriren.android.bizsuite.fax;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;
import com.ixriren.android.bizsuite.fax.data.FaxBoxInfo;
import com.ixriren.android.bizsuite.fax.data.FaxContentInfo;
import com.ixriren.android.bizsuite.gcm.BizboxGCMReceiver;
import com.ixriren.android.bizsuite.gcm.PushMessageData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.FaxBoxListReqMessage;
import com.ixriren.android.bizsuite.http.protocal.FaxBoxListResMessage;
import com.ixriren.android.bizsuite.http.protocal.FaxListReqMessage;
import com.ixriren.android.bizsuite.http.protocal.FaxListResMessage;
import com.ixriren.android.bizsuite.http.protocal.FaxReadAllReqMessage;
import com.ixriren.android.bizsuite.http.protocal.FaxReadAllResMessage;
import com.ixriren.android.bizsuite.utils.KeyboardUtils;
import com.ixriren.android.bizsuite.view.GwTitleLayout;
import com.ixriren.android.bizsuite.view.InterceptTouchFrameLayout;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;
import com.ixriren.android.bizsuite.view.SlideMenuAnimationLayout;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FaxMainActivity extends CommonActivity {

	public static final String EXTRA_FAX_BOX				= "fax_box";
	
	/**
	 * Extra key that a result Intent from the write or view screen must carry for onActivityResult
	 * to reload the boxes; only its presence is checked, never its value.
	 */
	public static final String	EXTRA_FAX_LIST_REFRESH				= "fax_box_refresh";
	
	/**
	 * Request codes that tell the view and write screens apart in onActivityResult.
	 */
	private static final int REQUEST_FAX_VIEW = 100;
	private static final int REQUEST_FAX_WRITE = 101;
	
	private static final String TAG = StringUtils.getTag(FaxMainActivity.class);	//Debugging Tag
	
	private SlideMenuAnimationLayout mRootLayout = null;
	
	private FaxBoxListAdapter mFaxBoxAdapter = null;
	private FaxListAdapter mFaxListAdapter = null;
	
	private ListView mFaxListView = null;
	private View mFaxListMoreButton = null;
	private View mProgressBar = null;
	
	/**
	 * Box whose faxes are listed. requestFaxListData copies it from the box adapter's selection,
	 * and moreFax, row drawing and the view screen all use it.
	 */
	private FaxBoxInfo mFaxBox = null;
	
	/**
	 * Search word that produced the list now shown. setSearchCanel(true) puts it back into the
	 * field, so cancelling drops any typing that was never searched.
	 */
	private String mResponseDataSearchWord = null;
	/**
	 * Live text of the search field, updated on every change (including programmatic setText). It
	 * is sent with every list request, including the "more" pages.
	 */
	private String mSearchWord = null;
	
	/**
	 * Box code taken from a push Intent. The next box-list response selects it once and then sets
	 * it back to null, so later refreshes keep the user's own choice.
	 */
	private String mFirstSelectBoxCode = null;
	
	/**
	 * 1-based page number. It is reset to 1 for a new list and incremented by moreFax.
	 */
	private int mFaxCurrentPage = 1;
	
	/**
	 * Rows asked for per page; also the threshold that decides whether the "more" footer is shown.
	 */
	private static final int PAGE_ROW_COUNT = 15;
	
	/**
	 * Handler created on the UI thread, used to post the delayed reload after the write or view
	 * screens return.
	 */
	private Handler mHandler = new Handler();
	
	/*
	 * LifeCycle.
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without session data it returns before any layout, adapter or request is set up, so the
		// screen stays empty.
		if(this.sessionData == null){
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}
		
		setContentView(R.layout.activity_fax_main);
		
		setMainTitle(getString(R.string.fax_main));
		
		setGWTitleLeftButton(R.id.btn_title_left_back);
		
		setGWTitleRightButton(R.id.btn_title_right_write);
		
		//Intent 분석
		parsingIntent(getIntent());
		
		mProgressBar = findViewById(R.id.fax_progresss);
		mRootLayout = (SlideMenuAnimationLayout)findViewById(R.id.root_layout);
		
		ListView boxListView = (ListView)findViewById(R.id.boxlist);
		mFaxBoxAdapter = new FaxBoxListAdapter(this, new ArrayList<FaxBoxInfo>());
		boxListView.setAdapter(mFaxBoxAdapter);
		
		mFaxListView = (ListView)findViewById(R.id.list);
		// Kept hidden until a fax-list response calls showEmptyView(false).
		mFaxListView.setVisibility(View.GONE);
		
		// Footer row inflated without a parent and hidden until a full page arrives. It is added
		// before setAdapter, which older Android versions require.
		mFaxListMoreButton = getLayoutInflater().inflate(R.layout.more_list_row, null);
		mFaxListMoreButton.setVisibility(View.GONE);
		mFaxListMoreButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// 더 보기...
				moreFax();
			}
		});
		mFaxListView.addFooterView(mFaxListMoreButton);
		
		mFaxListAdapter = new FaxListAdapter(this, R.layout.view_list_row_fax, new ArrayList<FaxContentInfo>());
		mFaxListView.setAdapter(mFaxListAdapter);
		
		//검색 기능 연결
		settingSearchUI();
		
		//FAX함 가져오기...
		requestFaxBoxData();
	}
	

	/**
	 * 분석된 Intent를 이용하여 FAX함을 자동으로 설정하도록 BOX코드를 임시 설정
	 * @param intent - onNewIntent(), onCreate()
	 */
	private void parsingIntent(Intent intent){
		// Only stores the box code here; it is applied when the next box-list response arrives, so
		// it must run before requestFaxBoxData.
		if(intent == null) return;
		
		/* FAX 푸시로 넘어왔을때 FAX함 설정 */
		if(intent.hasExtra("EXTRA_PUSH_BOXCODE")){
			mFirstSelectBoxCode = intent.getStringExtra("EXTRA_PUSH_BOXCODE");
		}
	}
	
	
	/**
	 * A null or empty name falls back to the default fax title.
	 */
	private void setMainTitle(String fiterName){
		if(fiterName == null || fiterName.length() == 0){
			fiterName = getString(R.string.fax_main);
		}
		
		GwTitleLayout mainTitle = (GwTitleLayout)findViewById(R.id.gw_title);
		mainTitle.setTitleText(fiterName);
	}
	
	/**
	 * Wires the search field, its delete and cancel buttons and the dim overlay. Tapping the field
	 * enters search mode, and searching, cancelling or tapping the overlay leave it.
	 */
	private void settingSearchUI(){
		View searchLayout = findViewById(R.id.layout_search_edit);
		final View btnSearchDel = searchLayout.findViewById(R.id.btn_search_del);
		final EditText etSearch = ((EditText)searchLayout.findViewById(R.id.edit_search));
		
		etSearch.setHint(R.string.search);
		
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				// A search action hides the keyboard, reloads page 1 with the typed word and
				// leaves search mode without restoring the text, so the searched word stays
				// visible. Returning false still lets the default editor handling run.
				if(EditorInfo.IME_ACTION_SEARCH == actionId){
					
					
					KeyboardUtils.softKeyboardLuncher(getWindow(), false);
					
					
					requestFaxListData(mSearchWord, true);
					
					setSearchCanel(false);
				}
				
				return false;
			}
		});
		
		
		etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// The delete button is only updated while the field has focus, but mSearchWord
				// follows every change, including the setText calls in setSearchCanel and the box
				// click handler.
				if(etSearch.hasFocus()){
					if(etSearch.getText().length() > 0){
						btnSearchDel.setVisibility(View.VISIBLE);
					}
					else{
						btnSearchDel.setVisibility(View.INVISIBLE);
					}
				}
				mSearchWord = s.toString();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
	
		etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					if(etSearch.getText().length() > 0){
						btnSearchDel.setVisibility(View.VISIBLE);
					}
					else{
						btnSearchDel.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		
		etSearch.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The cancel button's visibility serves as the search-mode flag: the first tap
				// shows it, hides the box menu button and shows the dim overlay. Returning false
				// lets the EditText still take the touch and focus.
				if(event.getAction() == MotionEvent.ACTION_UP){
					final View cancle = findViewById(R.id.btn_search_cancel);
					
					if(View.GONE == cancle.getVisibility()){
						final View box_menu_view = findViewById(R.id.btn_box_menu);
						final View dim_view = findViewById(R.id.dim_view);
						
						cancle.setVisibility(View.VISIBLE);
						
						box_menu_view.setVisibility(View.GONE);
						dim_view.setVisibility(View.VISIBLE);
					}
				}
				return false;
			}
		});

		btnSearchDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TextView etSearch = (TextView)findViewById(R.id.edit_search);
				// Clearing the field also reloads an unfiltered page 1 right away, without leaving
				// search mode.
				etSearch.setText("");
				
				mSearchWord = "";
				requestFaxListData(mSearchWord, true);
			}
			
		});
		
		findViewById(R.id.btn_search_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setSearchCanel(true);
			}
		});
		
		// Tapping the dim overlay has the same effect as the cancel button, restoring the last
		// searched word.
		findViewById(R.id.dim_view).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setSearchCanel(true);
			}
		});
	}
	
	/**
	 * Leaves search mode and hides the keyboard. With true, the field is reset to the word of the
	 * last response. Example: the list shows results for "abc", the user types "abcd" and cancels;
	 * the field shows "abc" again and the text watcher sets mSearchWord back to "abc".
	 */
	private void setSearchCanel(boolean isClearSearchWord){
		final View box_menu_view = findViewById(R.id.btn_box_menu);
		final View cancle = findViewById(R.id.btn_search_cancel);
		final View dim_view = findViewById(R.id.dim_view);
		
		box_menu_view.setVisibility(View.VISIBLE);
		cancle.setVisibility(View.GONE);
		dim_view.setVisibility(View.GONE);
		
		if(isClearSearchWord){
			EditText searchView = (EditText)findViewById(R.id.layout_search_edit).findViewById(R.id.edit_search);
			searchView.setText(mResponseDataSearchWord);
		}
		
		KeyboardUtils.softKeyboardLuncher(getWindow(), false);
	}
	
	/**
	 * Reads the selected company list from the application-wide session data, not from this
	 * activity's sessionData field.
	 */
	public static CompanyList getFaxSelectCompanyInfo(Context context) {
		// GW회사 리스트 선택 값을 사용
		return BizBoxSuiteApp.getSessionData().getSelectCompanyList();
	}
	
	@Override
	protected void onStart() {
		// Each start clears the fax notification and installs a push listener. A message whose
		// separator equals "101" reloads the box list, and a null message is ignored.
		super.onStart();
		
		// FAX 알림 수신  삭제
		removeNotification(BizboxGCMReceiver.C2DM_FAX_NOTIFYCATION_ID);
		
		BizboxGCMReceiver.setListener(new BizboxGCMReceiver.OnGCMBroadCastReceiverListener(){
			

			@Override
			public void OnGCMBroadCastReceiverRegId(String regID) {
				
			}

			@Override
			public int OnGCMBroadCastReceiverEvent(PushMessageData msgData) {
				if(msgData == null) return 2;
				
				if(msgData.getSeparator().equals("101")){
					//FAX함 가져오기...
					requestFaxBoxData();
				}
				
				return 2;
			}
		});
	}
	
	
	/*
	 * 이 프로그램 호출 상태일때 두번째 이상부터 Intent를 받기 시작합니다. 
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// Repeats the push handling of onCreate for an Intent delivered to the running activity:
		// clears the notification, remembers the box code and reloads the boxes.
		super.onNewIntent(intent);
		if(intent == null){
			return;
		}
		
		//Push 등록된 Notification 삭제
		// FAX 알림 수신  삭제
		removeNotification(BizboxGCMReceiver.C2DM_FAX_NOTIFYCATION_ID);
		
		//새로 전달된 Intent정보 분석
		parsingIntent(intent);
		
		//FAX함 정보 가져오기,,,
		requestFaxBoxData();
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
		
		// Back first closes the slide menu, then leaves search mode while the dim overlay is up,
		// and only otherwise finishes the screen.
		if(mRootLayout != null && mRootLayout.isOpen()){
			
			// 메뉴 숨김.
			onCallHiddenScreen(findViewById(R.id.btn_box_menu));
		}
		else if(findViewById(R.id.dim_view).getVisibility() == View.VISIBLE){
			setSearchCanel(true);
		}
		else {
			super.onBackPressed();
		}
	}


	/**
	 * Hiding the progress bar also redraws the box adapter, so box counts and the selection
	 * highlight refresh after every response, error or exception.
	 */
	private void showProgress(boolean isVisble){
		if(isVisble){
			mProgressBar.setVisibility(View.VISIBLE);
		}
		else{
			mProgressBar.setVisibility(View.GONE);
			mFaxBoxAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * FAX함 정보 가져오기... 
	 */
	private void requestFaxBoxData(){
		// The response arrives in the FAX_BOX_LIST_CODE branch of onDataResponseSucess, which then
		// requests the fax list of the selected box.
		requestData(new FaxBoxListReqMessage(this, sessionData), new FaxBoxListResMessage());
	}
	
	
	/**
	 * FAX 목록 가져오기...
	 * @param searchWord
	 * @param isInitList
	 */
	private void requestFaxListData(String searchWord, boolean isInitList){
		// mFaxBox is re-read from the box adapter on each call, so the fax list always follows the
		// highlighted box.
		mFaxBox = mFaxBoxAdapter.getSelectedBoxInfo();
		
		//필터명 갱신
		String filterName = null;
		// The title falls back to the default when no box is selected or its name is empty.
		if(mFaxBox != null && mFaxBox.getBoxNm().length() != 0){
			filterName =mFaxBox.getBoxNm();
		}
		setMainTitle(filterName);
		
		mSearchWord = searchWord;
		// A new list goes back to page 1 and empties the adapter before sending the request, so
		// rows from the previous box or search do not remain while it loads.
		if(isInitList){
			mFaxCurrentPage = 1;
			mFaxListAdapter.clear();
			mFaxListAdapter.notifyDataSetChanged();
		}
		requestData(new FaxListReqMessage(this, sessionData, mFaxBox, mSearchWord, mFaxCurrentPage, PAGE_ROW_COUNT), new FaxListResMessage());
	}
	
	/**
	 * Asks for the next page with the same box and word as the last request, so appended rows
	 * match the current filter.
	 */
	private void moreFax(){
		//페이지 증가 후 다시 요청한다.
		mFaxCurrentPage++;
		requestData(new FaxListReqMessage(this, sessionData, mFaxBox, mSearchWord, mFaxCurrentPage, PAGE_ROW_COUNT), new FaxListResMessage());
	}
	
	
	@Override
	protected void onDataStart(HttpReqMessageHeader reqHeader) {
		super.onDataStart(reqHeader);
		// The progress bar is shown at the start of every request, whatever its type.
		showProgress(true);
	}
	
	@Override
	protected void onDataResponseSucess(HttpResMessageHeader resHeader) {
		super.onDataResponseSucess(resHeader);
		showProgress(false);
		
		// Responses are dispatched by message type: box list, fax list or read-all.
		if(HttpMessageCode.FAX_BOX_LIST_CODE == resHeader.getType()){
			
			FaxBoxListResMessage resData = (FaxBoxListResMessage)resHeader;
			List<FaxBoxInfo> faxBoxList = resData.getListFaxBox();
			
			// An empty or missing box list returns early, leaving the old boxes, selection and fax
			// list as they were and sending no fax-list request.
			if(faxBoxList == null || faxBoxList.size() == 0) return;
			
			// Captured before clear(), because clear() also resets the adapter's selection to
			// null.
			FaxBoxInfo beforeSelBox = mFaxBoxAdapter.getSelectedBoxInfo();
			
			mFaxBoxAdapter.clear();
			mFaxBoxAdapter.addAll(faxBoxList);
			
			// Selection order: the box code from a push (used once), then the previously selected
			// box, then the first box.
			if(mFirstSelectBoxCode == null){
				
				//이전 선택 폴더...
				if(beforeSelBox == null){
					mFaxBoxAdapter.setSelectedBoxIndex(0);
				}
				else{
					// Matches by box code. If the refreshed list no longer holds that code, the
					// first box is selected instead.
					if(!mFaxBoxAdapter.setSelectedBoxInfo(beforeSelBox)){
						mFaxBoxAdapter.setSelectedBoxIndex(0);
					}
				}
			}
			else{
				if(!mFaxBoxAdapter.setSelectedBoxInfo(mFirstSelectBoxCode)){
					mFaxBoxAdapter.setSelectedBoxIndex(0);
				}
				// Cleared so that only the first response after a push jumps to that box.
				mFirstSelectBoxCode = null;
			}
			
			// Redraws the menu with the new selection before the fax list is requested for it.
			mFaxBoxAdapter.notifyDataSetChanged();
			
			
			// 선택된 BOX 정보로 FAX 상세내역 가져오기.
			requestFaxListData(mSearchWord, true);
			
		}
		else if(HttpMessageCode.FAX_CONTENT_LIST_CODE == resHeader.getType()){
			FaxListResMessage resData = (FaxListResMessage)resHeader;
			
			ListView listView = (ListView)findViewById(R.id.list);
			
			// Records the word behind this response so setSearchCanel can restore it.
			mResponseDataSearchWord = mSearchWord;
			// A first-page response clears the list again so only fresh rows remain; later pages
			// are appended.
			if(mFaxCurrentPage == 1){
				mFaxListAdapter.clear();
			}
			
			List<FaxContentInfo> faxlist = resData.getListFaxContentInfo();
			// A missing list is treated as zero rows, which hides the "more" footer.
			if(faxlist == null || faxlist.size() < 1){
				moreViewVisible(0L);
			}else{
				moreViewVisible(faxlist.size());
				
				
				mFaxListAdapter.addAllItems(faxlist);
			}
			
			// The empty layout replaces the list only when nothing was found without a search
			// word; an empty search result keeps the empty list visible.
			if(mFaxListAdapter.isEmpty()){
				if(mSearchWord == null || mSearchWord.length() == 0){
					showEmptyView(true);
				}
				else{
					showEmptyView(false);
				}
			}
			else{
				showEmptyView(false);
			}
			
			mFaxListAdapter.notifyDataSetChanged();
			
		}
		else if(HttpMessageCode.FAX_READ_ALL_CODE == resHeader.getType()){
			
			// A read-all response marks every loaded row as read locally instead of fetching the
			// list again.
			for(int i = 0; i < mFaxListAdapter.getCount(); i++){
				FaxContentInfo contentInfo = mFaxListAdapter.getItem(i);
				if(contentInfo == null) continue;
				
				contentInfo.setReadYn(true);
				
			}
			
			mFaxListAdapter.notifyDataSetChanged();
		}
	}
	
	
	@Override
	protected void onDataResponseError(HttpResMessageHeader resHeader) {
		super.onDataResponseError(resHeader);
		// An error shows the empty layout without changing the list's visibility.
		findViewById(R.id.layout_empty).setVisibility(View.VISIBLE);
		showProgress(false);
	}
	

	@Override
	protected void onDataException(Exception e) {
		super.onDataException(e);
		// An exception only hides the progress bar, leaving the lists as they were.
		showProgress(false);
	}


	
	/**
	 * Shows either the empty layout or the list, never both.
	 */
	private void showEmptyView(boolean isVisible){
		View layoutEmpty = findViewById(R.id.layout_empty);
		View listLayout = findViewById(R.id.list);
		if(isVisible){
			layoutEmpty.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.GONE);
		}
		else{
			layoutEmpty.setVisibility(View.GONE);
			listLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The footer appears only when a full page came back. Example: 15 rows gives 15 > 15 false, so
	 * the footer shows; 14 rows gives 15 > 14, so it hides.
	 */
	private void moreViewVisible(long faxlistSize){
		if(PAGE_ROW_COUNT > faxlistSize){
			moreViewVisible(false);
		}
		else{
			moreViewVisible(true);
		}
	}
	
	/**
	 * 리스트의 더 보기 보이기
	 */
	private void moreViewVisible(boolean visible){
		
		if (visible) {
			mFaxListMoreButton.setVisibility(View.VISIBLE);
		}
		else {
			mFaxListMoreButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Toggles the slide menu. While it is open, the content area becomes clickable and a tap on it
	 * closes the menu; v gets the selected state to match. Internal callers always pass the box
	 * menu button.
	 */
	public void onCallHiddenScreen(View v) {

		if (mRootLayout == null) return;
		
		InterceptTouchFrameLayout contentLayout = (InterceptTouchFrameLayout)findViewById(R.id.layout_content);
		
		if(mRootLayout.isOpen()){
			mRootLayout.closeMenu();
			v.setSelected(false);
			contentLayout.setOnClickListener(null);
			contentLayout.setClickable(false);
			
		}
		else{
			mRootLayout.openMenu();
			v.setSelected(true);
			
			contentLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onCallHiddenScreen(findViewById(R.id.btn_box_menu));
				}
			});
			contentLayout.setClickable(true);
		}
	}

	
	/**
	 * Opens the write screen by action string; its result is handled under REQUEST_FAX_WRITE.
	 */
	public void goWrite(View v){
		Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.FAX_WRITE");
		startActivityForResult(intent, REQUEST_FAX_WRITE);
	}

	
	
	/* 작성한 이력이 있으면 다시 리스트 요청 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results with the refresh extra act, reloading the boxes after a 100 ms
		// delay. The box response keeps the current selection and reloads page 1 of its faxes.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQUEST_FAX_WRITE:
			{	
				if(data.hasExtra(EXTRA_FAX_LIST_REFRESH) == true){
					mHandler.postDelayed(new Runnable() {
						public void run() {
							// 보여지는 화면 갱신...
							requestFaxBoxData();
						}
					}, 100);
				}
			}
				break;
			case REQUEST_FAX_VIEW: 
			{	
				if(data.hasExtra(EXTRA_FAX_LIST_REFRESH) == true){
					// 선택 된 BOX 조회...
					mHandler.postDelayed(new Runnable() {
						public void run() {
							requestFaxBoxData();
						}
					}, 100);
				}
			}
				break;
			default: break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * Passes the current box and the tapped fax to the view screen as extras; a null fax is
	 * ignored.
	 */
	private void gotoFaxView(FaxContentInfo faxInfo){
		if(faxInfo == null)
			return;
		
		Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.FAX_VIEW");
		intent.putExtra("extra_box_data", mFaxBox);
		intent.putExtra("extra_content_data", faxInfo);
		startActivityForResult(intent, REQUEST_FAX_VIEW);
	}
	
	/**
	 * Draws fax rows for the current box and handles tap (open) and long-press (mark the whole box
	 * read).
	 */
	private class FaxListAdapter extends ListArrayAdapter<FaxContentInfo> {

		public FaxListAdapter(Context context, int resource, List<FaxContentInfo> objects) {
			super(context, resource, objects);
		}

		@Override
		public void onDrawListView(final int position, final FaxContentInfo item, View view) {
			final View touchLayout = view.findViewById(R.id.view_touch_layout);
			
			if(item == null){
				return;
			}
			
			
			//FAX 상태, 날짜, 제목, 보낸사람 전화번보 설정 (받은 FAX, 보낸 FAX의 공통) 
			final ImageView fax_type = (ImageView)touchLayout.findViewById(R.id.fax_type);
			TextView fax_date = (TextView)touchLayout.findViewById(R.id.fax_date);
			TextView fax_state = (TextView)touchLayout.findViewById(R.id.fax_state);
			TextView fax_title = (TextView)touchLayout.findViewById(R.id.fax_title);
			TextView fax_number = (TextView)touchLayout.findViewById(R.id.fax_number);

			fax_date.setText(item.getDate());
			// The state line stays blank when the fax has no send state; otherwise the state is
			// formatted into the fax_state string.
			fax_state.setText((item.getSendState() == null || item.getSendState().length() == 0) ? null: getString(R.string.fax_state, item.getSendState()));
			

			//Memo/ subject 보내기 FAX NUM, 받기 FAX NUM
			switch (mFaxBox.getBoxType()) {
				// Received boxes label the fax with the sender number and sent boxes with the
				// recipient number. Any other box type leaves title, icon and number as the
				// recycled view had them.
				case RECEIVE_TYPE:
					if(item.getSubjectOrMemo() == null || item.getSubjectOrMemo().length() == 0){
						fax_title.setText("<" + getString(R.string.fax_untitle) + ">");
					}
					else{
						fax_title.setText(item.getSubjectOrMemo());
					}
					fax_type.setImageResource(R.drawable.list_icon_from_selector);
					fax_number.setText(getString(R.string.fax_send_num) + " " + item.getFaxNum());
					break;
				case SEND_TYPE:
					if(item.getSubjectOrMemo() == null || item.getSubjectOrMemo().length() == 0){
						fax_title.setText("<" + getString(R.string.fax_no_memo) + ">");
					}
					else{
						fax_title.setText(item.getSubjectOrMemo());
					}
					fax_type.setImageResource(R.drawable.list_icon_to_selector);
					fax_number.setText(getString(R.string.fax_recv_num) + " " + item.getFaxNum());
					break;
				default: break;
			}
			
			
			// 읽음 유무에 따라 글자 및 유무 변경.
			if(item.isReadYn()){
				// Unread faxes set the selected state on title and icon, so their selector
				// drawables style unread rows.
				fax_title.setSelected(false);
				fax_type.setSelected(false);
			}
			else{
				fax_title.setSelected(true);
				fax_type.setSelected(true);
			}
			
			
			//아이템 Touch Listener
			touchLayout.setTag(item);
			// The tapped fax is marked read locally and redrawn before the view screen opens.
			touchLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Object value = v.getTag();
					if(value == null){
						return;
					}
					
					FaxContentInfo itemInfo = (FaxContentInfo)value;
					itemInfo.setReadYn(true);
					notifyDataSetChanged();
					//상세 페이지로 이동
					gotoFaxView(itemInfo);
				}
			});
			
			
			
			//아이템 LongClick을 이용하여 팩스 함별 읽음 처리를 준비 한다.
			touchLayout.setTag(item);
			// A long press asks to mark every fax in the row's box as read, using the box code
			// stored on the item.
			touchLayout.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					Object value = v.getTag();
					if(value == null){
						return false;
					}
					final FaxContentInfo itemInfo = (FaxContentInfo)value;
					
					//FAX 읽음 처리 
					String faxCode = itemInfo.getBoxCode();
					showReadAllDialog(faxCode);
					
					return true;
				}
			});
			
		}

		
		@Override
		public boolean addItem(FaxContentInfo item) {
			return super.addItem(item);
		}
		
		@Override
		public boolean addAllItems(List<FaxContentInfo> item) {
			return super.addAllItems(item);
		}
	}
	
	/**
	 * The request is sent only after the user confirms; its response is handled in the
	 * FAX_READ_ALL_CODE branch.
	 */
	private void showReadAllDialog(final String faxBoxCode){
		showTwoBtnAlertDialog(R.string.readall_yn, R.string.ok, R.string.cancel, R.drawable.icon_cfm_selector, R.drawable.icon_cancel_selector).setOnConfirmDialogListener(new OnConfirmDialogListener() {
			
			@Override
			public void onConfirmClick(View view, Object obj) {
				//FAX 읽음 처리 
				requestData(new FaxReadAllReqMessage(getBaseContext(), sessionData, faxBoxCode), new FaxReadAllResMessage());
			}
		});
	}
	
	
	
	/**
	 * Holds the box list, the selected box (matched by box code) and the smallest depth in the
	 * list, from which getView indents nested boxes.
	 */
	private class FaxBoxListAdapter extends BaseAdapter{
		
		private LayoutInflater mInflater = null;
		
		private ArrayList<FaxBoxInfo> mItemList = null;

		/**
		 * The constructor replaces this starting value through checkRootDepth.
		 */
		private int mRootDepth = 999;
		
		private FaxBoxInfo selecteInfo = null; 
		
		public FaxBoxListAdapter(Context context, ArrayList<FaxBoxInfo> arrayList){
			mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mItemList = new ArrayList<FaxBoxInfo>();
			if(arrayList != null) mItemList.addAll(arrayList);
			
			//시작 DEPTH 구하기
			checkRootDepth();
		}
		
		/**
		 * Items without a box code are skipped. An item whose code equals the selected code
		 * replaces the selected object, keeping the selection on the newest data.
		 */
		public void add(FaxBoxInfo item){
			if(item == null) return;
			if(item.getBoxCode() == null || item.getBoxCode().length() == 0) return;
			
			final String selValue = selecteInfo == null ? null : selecteInfo.getBoxCode();
			if(item.getBoxCode().equals(selValue)){
				selecteInfo = item;
			}
			
			
			mItemList.add(item);
			checkRootDepth();
		}
		
		/**
		 * Unlike add(item), this does not check the box code or update the selection.
		 */
		public void add(int location, FaxBoxInfo item){
			if(item == null) return;
			
			mItemList.add(location, item);
			checkRootDepth();
		}
		
		/**
		 * Updates the selection to a matching new object before appending. After clear() the
		 * selection is null, so nothing matches until a setSelected call.
		 */
		public void addAll(List<FaxBoxInfo> list){
			if(list == null) return;
			
			for(FaxBoxInfo item: list){
				final String selValue = selecteInfo == null ? null : selecteInfo.getBoxCode();
				if(item.getBoxCode().equals(selValue)){
					selecteInfo = item;
				}
			}
			
			mItemList.addAll(list);
			checkRootDepth();
		}
		
		private void checkRootDepth(){
			mRootDepth = getRootDepthIndex(mItemList);
		}
		
		/**
		 * Returns the smallest depth, or 0 for an empty list. Example: depths 2, 3, 3 give 2, so
		 * depth-2 boxes are drawn unindented.
		 */
		public int getRootDepthIndex(List<FaxBoxInfo> list){
			int minVal = Integer.MAX_VALUE;
			for(FaxBoxInfo item: list){
				minVal = Math.min(minVal, item.getBoxDepth());
			}
			
			if(minVal == Integer.MAX_VALUE) return 0;
			return minVal;
		}
		
		public int getRootDepth(){
			return mRootDepth;
		}
		
		public int getCount() {
			return mItemList.size();
		}

		public FaxBoxInfo getItem(int position) {
			return mItemList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public void clear(){
			mItemList.clear();
			selecteInfo = null;
			notifyDataSetChanged();
		}
		
		/**
		 * An empty list clears the selection; an out-of-range index falls back to the first box.
		 */
		public void setSelectedBoxIndex(int index){
			if(mItemList == null || mItemList.isEmpty()) {
				selecteInfo = null;
				return;
			}
			
			if(index < 0 || mItemList.size() <= index) {
				selecteInfo = mItemList.get(0);
			}
			else {
				selecteInfo = mItemList.get(index);
			}
		}
		
		/**
		 * A null box clears the selection and reports success. Otherwise it returns whether any
		 * listed box has the same code, and in that case stores the given object as the selection.
		 */
		public boolean setSelectedBoxInfo(FaxBoxInfo info){
			if(info == null) {
				selecteInfo = null;
				return true;
			}
			
			boolean isSelect = false;
			for(FaxBoxInfo item: mItemList){
				if(item == null || item.getBoxCode() == null){
					continue;
				}
				
				if(item.getBoxCode().equals(info.getBoxCode())){
					isSelect = true;
					selecteInfo = info;
				}
			}
			
			return isSelect;
		}
		
		/**
		 * A null or empty code clears the selection and reports success. Otherwise the listed box
		 * with that code becomes the selection, the last one if several match.
		 */
		public boolean setSelectedBoxInfo(String boxCode){
			if(boxCode == null || boxCode.length() == 0) {
				selecteInfo = null;
				return true;
			}
			
			boolean isSelect = false;
			for(FaxBoxInfo item: mItemList){
				if(item == null || item.getBoxCode() == null){
					continue;
				}
				
				if(item.getBoxCode().equals(boxCode)){
					isSelect = true;
					selecteInfo = item;
				}
			}
			return isSelect;
		}
		
		public FaxBoxInfo getSelectedBoxInfo(){
			return selecteInfo;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A recycled row is reused, so every field is set again below, including icon
			// visibility and margins.
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.view_slidemenu_row_diary, null);
			}
			
			FaxBoxInfo item = getItem(position);
			
			final View touchLayout = convertView.findViewById(R.id.view_touch_layout);
			TextView fileName = (TextView)touchLayout.findViewById(R.id.subject); 
			TextView count = (TextView)touchLayout.findViewById(R.id.count);
			
			ImageView menu_icon = (ImageView)touchLayout.findViewById(R.id.menu_icon);
			ImageView icon = (ImageView)touchLayout.findViewById(R.id.icon);
			LinearLayout menu_icon_layout = (LinearLayout)touchLayout.findViewById(R.id.menu_icon_layout);
			
			menu_icon.setImageResource(R.drawable.menu_fax_selector);
			icon.setImageResource(R.drawable.icon_depth_selector);
			
			menu_icon.setVisibility(View.VISIBLE);
			icon.setVisibility(View.GONE);
		
			// Shows "unread/total", for example 3 unread of 10 as "3/10", and stays blank for an
			// empty box.
			if(item == null || item.getCnt() == 0){
				count.setText(null);
			}
			else{
				count.setText(item.getUnReadCnt() + "/" + item.getCnt());
			}
			
			fileName.setText(item.getBoxNm());
			
			//Depth 설정
			final int rootDepethValue = getRootDepth();
			// Indents rows deeper than the root depth by one depth-icon width plus its right
			// margin per level, showing the depth icon instead of the menu icon. Example: root 1,
			// box depth 3, icon 20 px plus 5 px margin gives a left margin of (20+5)*2 = 50.
			if(rootDepethValue <= item.getBoxDepth()){
				int marginValue = 0;
				final int depthValue = item.getBoxDepth() - rootDepethValue;
				
				if(depthValue != 0){
					menu_icon.measure(0, 0);
					icon.measure(0, 0);
					int w = menu_icon.getMeasuredWidth();
					LinearLayout.LayoutParams m1 = (LinearLayout.LayoutParams)menu_icon.getLayoutParams();
					int margin1 = m1.rightMargin;
					
					w = icon.getMeasuredWidth();
					LinearLayout.LayoutParams m2 = (LinearLayout.LayoutParams)icon.getLayoutParams();
					int margin2 = m2.rightMargin;
					
					marginValue = (0 + (w + margin2)*depthValue);
					
					icon.setVisibility(View.VISIBLE);
					menu_icon.setVisibility(View.GONE);
				}
				else{
					icon.setVisibility(View.GONE);
					menu_icon.setVisibility(View.VISIBLE);
				}
				
				LinearLayout.LayoutParams newLp = (LinearLayout.LayoutParams)menu_icon_layout.getLayoutParams();
				newLp.setMargins(marginValue, 0, 0, 0);
				menu_icon_layout.setLayoutParams(newLp);
			}
			
			// The row is highlighted when its box code equals the selected box's code.
			String selValue = selecteInfo != null ? selecteInfo.getBoxCode() : null;
			
			if(!item.getBoxCode().equals(selValue)){
				touchLayout.setSelected(false);
			}else{
				touchLayout.setSelected(true);
			}
			
			
			touchLayout.setTag(item);
			touchLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Picking a different box clears the search field and both stored words before
					// selecting it; tapping the current box keeps the search. Either way page 1 is
					// reloaded and the slide menu closes.
					Object value = v.getTag();
					if(value == null) return;
					
					FaxBoxInfo itemData = (FaxBoxInfo)value;
					
					String selValue = selecteInfo == null ? null : selecteInfo.getBoxCode();
					if(!itemData.getBoxCode().equals(selValue)){
						
						EditText searchView = (EditText)findViewById(R.id.layout_search_edit).findViewById(R.id.edit_search);
						searchView.setText(null);
						mSearchWord = null;
						
						mResponseDataSearchWord = null;
						
						selecteInfo = itemData;
						
						mFaxBox = itemData;
					}
					
					notifyDataSetChanged();
					
					//데이터 새로 요청
					requestFaxListData(mSearchWord, true);
					
					//Slide Menu 닫기
					onCallHiddenScreen(findViewById(R.id.btn_box_menu));
					
				}
			});
			
			return convertView;
		}
	}
}
