/*
 * Shows approval boxes in a slide-out menu and, beside it, a paged list of the documents in the
 * selected box, with search, a bulk-read mode and a bulk-approve mode. onCreate builds both lists
 * and asks for the box list. Each server answer arrives in onDataResponseSucess: a box-list answer
 * restores or picks a selection and then asks for page 1 of that box, a document-list answer fills
 * the list, and a read answer marks the checked rows as read. Both edit modes share
 * hmSelectSignRow and a ListViewDataBackUp that keeps the full list while only eligible rows are
 * shown. Notification extras pick a box and open a document, once, after both answers arrive.
 */
package com.ixriren.android.bizsuite.sign;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.dialog.COptionMenu;
import com.ixriren.android.bizsuite.gcm.BizboxGCMReceiver;
import com.ixriren.android.bizsuite.gcm.PushMessageData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.ApprovalBoxListReqMessage;
import com.ixriren.android.bizsuite.http.protocal.ApprovalBoxListResMessage;
import com.ixriren.android.bizsuite.http.protocal.ApprovalListReqMessage;
import com.ixriren.android.bizsuite.http.protocal.ApprovalListResMessage;
import com.ixriren.android.bizsuite.http.protocal.ApprovalReadReqMessage;
import com.ixriren.android.bizsuite.http.protocal.ApprovalReadResMessage;
import com.ixriren.android.bizsuite.setting.SettingChangeCompanyActivity;
import com.ixriren.android.bizsuite.sign.data.ApprovalBoxList;
import com.ixriren.android.bizsuite.sign.data.ApprovalDocList;
import com.ixriren.android.bizsuite.sign.data.ApprovalSign;
import com.ixriren.android.bizsuite.utils.KeyboardUtils;
import com.ixriren.android.bizsuite.view.GwTitleLayout;
import com.ixriren.android.bizsuite.view.InterceptTouchFrameLayout;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;
import com.ixriren.android.bizsuite.view.SlideMenuAnimationLayout;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * sessionData, requestData and the onData callbacks overridden below are not declared here, so
 * they come from CommonActivity; every server round trip in this class goes through requestData
 * and comes back through those callbacks.
 */
public class SignMainActivity extends CommonActivity {	
	private static final String TAG = StringUtils.getTag(SignMainActivity.class);
	
	public static final String EXTRA_SIGN_BOX = "sign_box";					// 선택된 전자결재 함 정보 
	/**
	 * Only the presence of this extra is checked in onActivityResult; its value is never read.
	 */
	public static final String EXTRA_SIGN_LIST_REFRESH = "sign_box_refresh"; // 전자결재 함 or 회사가 변경되어 함 목록을 새로고침 해야하는 경우 
	/**
	 * The request codes below are matched in onActivityResult to decide what to reload after a
	 * child screen returns.
	 */
	private static final int DIALOG_SELECT_COMPANY = 10;		//회사선택 화면 요청 코드
	private static final int REQUEST_APPROVAL_VIEW = 100;		//전자결재 화면 요청 코드
	private static final int REQUEST_APPROVA_WRITE_MULTI = 101;	//전자결재 결재처리 요청 코드
	
	/**
	 * editType holds one of these three values; any value other than EDIT_NONE makes the row
	 * checkboxes visible.
	 */
	private static final int EDIT_ALL_VIEW = 1001;				//일괄열람 EDIT 모드
	private static final int EDIT_ALL_SIGN = 1002;				//일괄결재 EDIT 모드
	private static final int EDIT_NONE = 1000;					//EDIT MODE 아님
	/**
	 * Sent as the page size with every list request and also used as the threshold for the "more"
	 * footer: an answer with 15 rows shows it, one with 14 hides it.
	 */
	private static final int PAGE_ROW_COUNT = 15;
	private SlideMenuAnimationLayout mRootLayout = null;		//결재함 슬라이드 메뉴
	private SignBoxListAdapter mSignBoxAdapter = null;			//결재함 목록 어댑터
	private View mSignBoxHeaderCompany = null;
	private SignListAdapter mSignListAdapter = null;			//결재문서 목록 어댑터
	private ListView mSignListView = null;
	private View mSignListMoreButton = null;					//목록 "더보기" 뷰
	private View mProgressBar = null;
	
	private CompanyList mCompanyInfo;
	private ApprovalBoxList mSignBox;							//현재 선택된 전자결재함 정보
	private String mFirstSelectBoxCode = null;					//노티 선택으로 최초 진입시 해당 전자결재 함 선택을 위한 전자결재함 코드 데이터
	private String mFirstSelectDocId = null;					//노티 선택으로 최초 진입시 해당 전자결재 목록 아이템 선택 및 전자결재 화면 표시를 위한 전자결재 문서ID
	private boolean mIsFirstCommentViewLoad = false;			//노티선택으로 최초 진입시 전자결재 뷰가 열리자 마자 댓글 보기를 요청하기 위한 flag
	private String mResponseDataSearchWord = null;				//조회된 전자결재 목록의 검색 키워드
	private String mSearchWord = null;							//결재함 목록 조회를 위한 검색 키워드
	/**
	 * One-based; moreSign raises it before sending, and the error callbacks lower it again if that
	 * request fails.
	 */
	private int mSignCurrentPage = 1;							//현재 전자결재 목록 페이지
	/**
	 * Set only by moreSign, so the error callbacks know whether a failed request had already
	 * advanced the page counter.
	 */
	private boolean mIsMoreRequest = false;						//'더보기' 다음 페이지 요청 진행 여부
	/**
	 * Keyed by document id, so a document is counted once however often it is checked; the values
	 * are the row objects themselves, so the read answer can flag them in place.
	 */
	private HashMap<String, ApprovalDocList> hmSelectSignRow = new HashMap<String, ApprovalDocList>();	//일괄열람, 일괄결재 처리를 위해 체크된 전자결재 목록
	private int editType = EDIT_NONE;							//현재 EDIT MODE 결정을 위한 값
	/**
	 * Non-null only while the edit-mode choice dialog is showing; the dismiss listener nulls it,
	 * which lets showEditMenu open a new one.
	 */
	private COptionMenu menuDialog;
	/**
	 * Created on the first entry into an edit mode and reused afterwards.
	 */
	private ListViewDataBackUp backUpListViewData;
	/**
	 * Used to delay box-list reloads by 100 ms after a child screen returns.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Id of the title's right-hand edit button, or -1 when the selected box grants neither read
	 * nor approve rights; reapplied whenever the document list turns out non-empty.
	 */
	private int topRightBtn_resId = -1;
	/**
	 * Builds the box menu and the document list, then starts the chain: box list request, then
	 * document list request from its answer.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without session data the screen gets no content and sends no request.
		if (this.sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}
		//노티 알림 제거
		removeNotification(BizboxGCMReceiver.C2DM_APPROVAL_NOTIFYCATION_ID);
		
		//전자결재 메인 화면 UI 설정
		setContentView(R.layout.activity_sign_main);
		setMainTitle(getString(R.string.sign_main));
		setGWTitleLeftButton(R.id.btn_title_left_back);
		setGWTitleRightButton(-1);
		// Parsed before any request so that the box code and document id are already set when the
		// first box-list answer arrives.
		parsingIntent(getIntent());	//최초 Intent 데이터 파싱 (전자결재 메인화면 진입시 특정 전자결재 함, 전자결재 문서 뷰 데이터)
		
		mProgressBar = findViewById(R.id.sign_progresss);	//로딩 ProgressBar 화면 표시를 위한 Wrapper view.
		mRootLayout = (SlideMenuAnimationLayout) findViewById(R.id.root_layout);
		
		ListView lView = (ListView) findViewById(R.id.boxlist);
		/* 결재함 목록 Header - 회사선택 영역 */
		mSignBoxHeaderCompany = getLayoutInflater().inflate(R.layout.view_list_row_sign_header_company, null);
		// The header is added before setAdapter because older Android versions only accept header
		// views added before the adapter is set.
		lView.addHeaderView(mSignBoxHeaderCompany);
		
		//복수 회사선택 가능 버튼 설정 
		View btnSelectCompany = mSignBoxHeaderCompany.findViewById(R.id.btn_select_company);
		if(sessionData.getListCompany().size() > 1) {
			btnSelectCompany.setVisibility(View.VISIBLE);
		} else {
			btnSelectCompany.setVisibility(View.GONE);
		}
		
		//전자결재 함 Adapter 설정
		this.mSignBoxAdapter = new SignBoxListAdapter(this, new ArrayList<ApprovalBoxList>());
		lView.setAdapter(this.mSignBoxAdapter);
		
		//전자결재 Main 목록 ListView 설정
		mSignListView = (ListView) findViewById(R.id.list);
		mSignListView.setVisibility(View.GONE);
		mSignListMoreButton = getLayoutInflater().inflate(R.layout.more_list_row, null);
		mSignListMoreButton.setVisibility(View.GONE);		//최초 더보기 버튼 숨김
		mSignListMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreSign();		//전자결재 메인 목록 '더보기' 버튼 클릭으로 다음 페이지 요청
			}
		});	
		// Added as a footer before setAdapter for the same reason; its visibility, not its
		// presence, is what moreViewVisible switches.
		mSignListView.addFooterView(mSignListMoreButton); //전자결재 목록 마지막 페이지 "더보기" 버튼
		this.mSignListAdapter = new SignListAdapter(SignMainActivity.this, R.layout.view_list_row_sign, new ArrayList<ApprovalDocList>());
		mSignListView.setAdapter(mSignListAdapter);
		// At this point there is no backup yet, so this only sets EDIT_NONE, hides the edit bar
		// and leaves the list empty.
		cancelEditMode(); 	//EDIT MODE 초기화 (EDIT 모드 아님)
		
		initSetting(); 		//선택된 회사 데이터 표시
		settingSearchUI();	//검색창 설정
		// Its success handler selects a box and then sends the first document-list request.
		requestSignBoxData();
	}
	
	/**
	 * Must run before requestSignBoxData, because mCompanyInfo is passed into every request
	 * message built in this class.
	 */
	private void initSetting(){
		/* 선택된 회사정보 표시 */
		this.mCompanyInfo = getSignSelectCompanyInfo(this);
		TextView tvCompanyName = (TextView) mSignBoxHeaderCompany.findViewById(R.id.tv_company_name);
		tvCompanyName.setText(this.mCompanyInfo.getCompanyNm());
		/* 선택된 회사정보 표시 END */
		
		ArrayList<CompanyList> listCom = sessionData.getListCompany();
		View btnSelectCompany = mSignBoxHeaderCompany.findViewById(R.id.btn_select_company);
		if(listCom.size() <= 1) {
			btnSelectCompany.setVisibility(View.GONE);
		} else {
			btnSelectCompany.setVisibility(View.VISIBLE);
		}
	}
	
	private void setMainTitle(String titleName) {
		// A null or empty title falls back to the plain main title.
		if(titleName == null || titleName.length() == 0 ) {
			titleName = getString(R.string.sign_main);
		}
		GwTitleLayout lTitle = (GwTitleLayout) findViewById(R.id.gw_title);
		lTitle.setTitleText(titleName);
	}
	
	/**
	 * 검색 화면 화면 UI 표시 및 검색이벤트 설정
	 */
	private void settingSearchUI() {
		// Wires the search field into search mode: touching the field shows the cancel button and
		// dim overlay, and the IME search action, the delete button, cancel and a dim tap each
		// leave that mode.
		final View signSearchLayout = findViewById(R.id.layout_search_edit);
		
		/* 검색 입력창 검색 이벤트 설정 */	
		final View mSearchBtnDelete = signSearchLayout.findViewById(R.id.btn_search_del);
		final EditText mSearchEditView = (EditText) signSearchLayout.findViewById(R.id.edit_search);
		mSearchEditView.setHint(R.string.search); //힌트설정
		// The search action always starts again from page 1 with the current text, then leaves
		// search mode without restoring the previous word; returning false lets the editor's
		// default action handling continue.
		mSearchEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(EditorInfo.IME_ACTION_SEARCH == actionId) {
					KeyboardUtils.softKeyboardLuncher(getWindow(), false);
					requestSignListData(mSearchWord, true);
					setSearchCanel(false); // 검색 모드 종료
				}
				return false;
			}
		});
		// Programmatic setText calls also pass through here, so mSearchWord follows the field's
		// text after every change.
		mSearchEditView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The delete button is only shown or hidden while the field has focus; the focus
				// listener below applies the same rule when focus arrives.
				if(mSearchEditView.hasFocus()) {
					if(mSearchEditView.getText().length() > 0) {
						mSearchBtnDelete.setVisibility(View.VISIBLE);	
					} else {
						mSearchBtnDelete.setVisibility(View.INVISIBLE);
					}
				}
				mSearchWord = s.toString();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		mSearchEditView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					if(mSearchEditView.getText().length() > 0) {
						mSearchBtnDelete.setVisibility(View.VISIBLE);	
					} else {
						mSearchBtnDelete.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		// On finger up the screen enters search mode once: the cancel button and dim overlay
		// appear and the box menu button is hidden. Returning false still lets the field take
		// focus and place the cursor.
		mSearchEditView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP)	{
					View cancelBtn = findViewById(R.id.btn_search_cancel);
					if(View.GONE == cancelBtn.getVisibility()) {
						/* 검색창 Cansel 표시 */
						View menuView = findViewById(R.id.btn_box_menu);
						View dimView = findViewById(R.id.dim_view);
						cancelBtn.setVisibility(View.VISIBLE);
						menuView.setVisibility(View.GONE);
						dimView.setVisibility(View.VISIBLE);
					}
				}
				return false;
			}
		});
		// Clearing the text also reruns the list from page 1 with an empty search word, so the
		// full box contents come back at once.
		mSearchBtnDelete.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				EditText mEdit = (EditText) findViewById(R.id.edit_search);
				mEdit.setText("");
				mSearchWord = "";
				requestSignListData(mSearchWord, true);
			}
		});
		findViewById(R.id.btn_search_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSearchCanel(true);
			}
		});
		// A tap on the dim overlay behaves like the cancel button and restores the last answered
		// search word.
		findViewById(R.id.dim_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSearchCanel(true);
			}
		});
		/* 검색 입력창 검색 이벤트 설정 END */
	}
	
	/**
	 * 검색 모드 종료 설정
	 * @param isCansel 해당 값이 true이면 이전 검색어를 검색창에 다시 표시한다.
	 */
	private void setSearchCanel(boolean isCansel) {
		// Undoes what the touch listener set up: the menu button shows again, and the cancel
		// button and dim overlay are hidden.
		View menuView = findViewById(R.id.btn_box_menu);
		View cancelBtn = findViewById(R.id.btn_search_cancel);
		View dimView = findViewById(R.id.dim_view);
		menuView.setVisibility(View.VISIBLE);
		cancelBtn.setVisibility(View.GONE);
		dimView.setVisibility(View.GONE);
		// mResponseDataSearchWord is the word of the last list that actually arrived, so the field
		// goes back to matching the rows on screen; the TextWatcher then copies it into
		// mSearchWord as well.
		if(isCansel) {
			// 이전 검색어 다시 표시
			final View signSearchLayout = findViewById(R.id.layout_search_edit);
			EditText mEdit = (EditText) signSearchLayout.findViewById(R.id.edit_search);
			mEdit.setText(this.mResponseDataSearchWord);
		}
		KeyboardUtils.softKeyboardLuncher(getWindow(), false);
	}
	
	/**
	 * 전자결재함 메뉴 에서 회사 정보 반환
	 * @param context
	 * @return 전자결재함에서 선택된 회사 정보
	 */
	public static CompanyList getSignSelectCompanyInfo(Context context){
		// The context argument is not used; the value comes from the application-wide session, not
		// from this activity's mCompanyInfo.
		return BizBoxSuiteApp.getSessionData().getSelectCompanyList();
	}
	
	/**
	 * 전자결재 푸시 수신 시 결재함 목록 새로고침 리스너 등록
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// The listener is set again on each start; only pushes whose separator is "04" reload the
		// box list, and the handler returns 2 in every case, including a null push.
		BizboxGCMReceiver.setListener(new BizboxGCMReceiver.OnGCMBroadCastReceiverListener() {
			@Override
			public void OnGCMBroadCastReceiverRegId(String regId) {
			}
			
			@Override
			public int OnGCMBroadCastReceiverEvent(PushMessageData pushData) {
				if(pushData == null) return 2;
				if(pushData.getSeparator().equals("04")) {
					requestSignBoxData();
				}
				return 2;
			}
		});
	}
	
	/**
	 * For an activity that is already open, the new intent's extras are applied by parsing them
	 * and reloading the box list, whose answer then selects the box and opens the document.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent == null){
			return;
		}
		parsingIntent(intent); //Intent 문서아이디 파라머터 검사
		removeNotification(BizboxGCMReceiver.C2DM_APPROVAL_NOTIFYCATION_ID); //통합 알림을 위한 수신 노티 제거
		requestSignBoxData();
	}
	
	/**
	 * Intent 파라머터 분석
	 * @param intent
	 */
	private void parsingIntent(Intent intent){
		if(intent == null) {
			return;
		}
		// Only extras that are present overwrite the fields, so an intent without them leaves
		// earlier values alone; those values are cleared once they have been used or a request
		// fails.
		if(intent.hasExtra("EXTRA_PUSH_BOXCODE")) {
			this.mFirstSelectBoxCode = intent.getStringExtra("EXTRA_PUSH_BOXCODE");
		}
		if(intent.hasExtra("EXTRA_PUSH_DOC_ID")) {
			this.mFirstSelectDocId = intent.getStringExtra("EXTRA_PUSH_DOC_ID");
		}
		if(intent.hasExtra("EXTRA_PUSH_IS_COMMENT")) {
			this.mIsFirstCommentViewLoad = intent.getBooleanExtra("EXTRA_PUSH_IS_COMMENT", false);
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
	 * 전자결재 메인 화면 BackPressed
	 */
	@Override
	public void onBackPressed() {
		// Back first closes the slide menu, then leaves search mode, and only after that finishes
		// the screen.
		if(mRootLayout != null && mRootLayout.isOpen()){ 
			onCallHiddenScreen(findViewById(R.id.btn_box_menu));
		} else if(findViewById(R.id.dim_view).getVisibility() == View.VISIBLE) {
			setSearchCanel(true);
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * 전자결재 메인 목록중 전체 선택 버튼
	 * @param v
	 */
	public void onSelectAll(View v) {
		// Adds every row the adapter currently holds, which in an edit mode is only the filtered,
		// eligible rows; it never unchecks anything, and the redraw shows the new rows as checked.
		if(this.mSignListAdapter != null && !this.mSignListAdapter.isEmpty()) {
			for(ApprovalDocList item : mSignListAdapter.getAllItems()) {
				if(!this.hmSelectSignRow.containsKey(item.getDocId())) {
					this.hmSelectSignRow.put(item.getDocId(), item);
				}
			}
			this.mSignListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 일괄결재, 일괄열람 실행 버튼
	 * @param v
	 */
	public void onEditExecute(View v){
		// With no checked rows nothing happens in either mode. Bulk approve hands each checked
		// document's id, act id and line sequence to the multi-approve screen, whose result comes
		// back under REQUEST_APPROVA_WRITE_MULTI.
		if(this.editType == EDIT_ALL_VIEW) {	//일괄열람
			requestAllRead();
		} else if(this.editType == EDIT_ALL_SIGN) {	//일괄결재
			if(this.hmSelectSignRow != null && !this.hmSelectSignRow.isEmpty()) {
				ArrayList<ApprovalSign> writeList = new ArrayList<ApprovalSign>();
				for(ApprovalDocList docInfo : this.hmSelectSignRow.values()) {
					if(docInfo == null) continue;
					writeList.add(new ApprovalSign(docInfo.getDocId(), docInfo.getActId(), docInfo.getDocLineSeq()));
				}
				//일괄 결재 요청 화면 표시
				Intent i = new Intent("com.ixriren.android.bizsuite.SIGN_WRITE_MULTI");
				i.putExtra("extra_sign_box_id", mSignBox.getBoxId());
				i.putParcelableArrayListExtra("ext_list_parcelable_sign_list", writeList);
				startActivityForResult(i, REQUEST_APPROVA_WRITE_MULTI);
			}
		}
	}
	/**
	 * 전자결재 메인화면 SlideMenuLayout 오픈 애니메이션 요청
	 * @param v
	 */
	public void onCallHiddenScreen(View v){
		// Toggles the slide menu. While it is open the content frame is clickable, so a tap on the
		// content closes the menu again; the button's selected state follows the open state.
		if(this.mRootLayout == null) return;
		
		final InterceptTouchFrameLayout iLayout = (InterceptTouchFrameLayout) findViewById(R.id.layout_content);
		
		// 호출 하기 전에 히든 사이트 인지 판단한다
		if (mRootLayout.isOpen()) { //이미 열려있으면 숨기기
			mRootLayout.closeMenu();
			v.setSelected(false);
			iLayout.setOnClickListener(null);
			iLayout.setClickable(false);
		} else { 
			mRootLayout.openMenu();
			v.setSelected(true);
			iLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onCallHiddenScreen(findViewById(R.id.btn_box_menu));
				}
			});
			iLayout.setClickable(true);
		}
	}
	
	/**
	 * 전자결재 메인페이지 상단 "편집" 버튼 클릭
	 * @param v
	 */
	public void goEdit(View v) {
		// The box's rights decide the path: both rights ask the user through a menu, a single
		// right enters that mode directly, and no right enters no mode. A second press in any edit
		// mode leaves it.
		if(this.editType == EDIT_NONE) {
			if(this.mSignBox.isReadBoxYn() && this.mSignBox.isAppYn()) {	//일괄열람과 일괄결재가 모두 가능
				showEditMenu();
			} else if(this.mSignBox.isReadBoxYn() && !this.mSignBox.isAppYn()){	//일괄열람만 가능
				settingEditMode(EDIT_ALL_VIEW);		//일괄열람 모드
			} else if(!this.mSignBox.isReadBoxYn() && this.mSignBox.isAppYn()){	//일괄결재만 가능
				settingEditMode(EDIT_ALL_SIGN);		//일괄결재 모드
			}
		} else {	//편집종료
			cancelEditMode();
		}
	}
	
	/**
	 * 일괄열람, 일괄결재 선택 메뉴 표시
	 */
	private void showEditMenu(){
		// Guards against stacking a second dialog while one is still showing.
		if(this.menuDialog != null) {
			return;
		}
		
		menuDialog = new COptionMenu(SignMainActivity.this);
		menuDialog.addMenu(getString(R.string.btn_view_all));
		menuDialog.addMenu(getString(R.string.btn_sign_all));
		menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				menuDialog = null;
			}
		});
		menuDialog.setCOptionMenuListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Case 0 is taken as the view-all entry, added first, and case 1 as the sign-all
				// entry.
				switch (v.getId()) {
					case 0:		//일괄열람 모드
						settingEditMode(EDIT_ALL_VIEW);
						break;
					case 1:		//일괄결재 모드
						settingEditMode(EDIT_ALL_SIGN);
						break;
					default:
						break;
				}
			}
		});
		menuDialog.show();
	}
	
	/**
	 * 일괄열람, 일괄결재 등 Edit모드 종료
	 */
	public void cancelEditMode(){
		settingEditMode(EDIT_NONE);
	}
	
	/**
	 * 전자결재 메인 페이지 상단 UI를 Edit모드에 맞게 설정 
	 * @param editMode 표시될 모드
	 */
	private void settingEditMode(int editMode) {
		// Entering a mode saves the full list and the footer state, then shows only eligible rows:
		// unread ones for bulk read, approvable ones for bulk approve. For example, 20 rows with 5
		// unread and the footer visible become 5 rows with no footer, and leaving restores all 20
		// and the footer.
		TextView tvEdit = (TextView) findViewById(R.id.btn_title_right_edit);
		View excuteBtn = findViewById(R.id.btn_execute);
		TextView tvLabel = (TextView) excuteBtn.findViewById(R.id.tv_label);
		ImageView ivIcon = (ImageView) excuteBtn.findViewById(R.id.iv_icon);
		View layoutView = findViewById(R.id.edit_layout);
		
		this.editType = editMode;
		if(this.editType == EDIT_ALL_VIEW || this.editType == EDIT_ALL_SIGN) { //편집 모드 표시
			if(this.editType == EDIT_ALL_SIGN) {
				ivIcon.setImageResource(R.drawable.icon_sign_all_selector);
				tvLabel.setText(R.string.btn_sign_all);
			} else if(this.editType == EDIT_ALL_VIEW) {
				ivIcon.setImageResource(R.drawable.icon_sign_read_selector);
				tvLabel.setText(R.string.btn_view_all);
			}
			tvEdit.setText(getString(R.string.cancel));
			layoutView.setVisibility(View.VISIBLE);
			
			
			ArrayList<ApprovalDocList> backUpList = new ArrayList<ApprovalDocList>();
			if(backUpListViewData == null) {
				backUpListViewData = new ListViewDataBackUp();
			} else {
				backUpListViewData.reset();
			}
			// Recorded before the footer is hidden below, so leaving the mode can restore it.
			backUpListViewData.setMoreButton(this.mSignListMoreButton.getVisibility() == View.VISIBLE);
			
			if(mSignListAdapter != null && !mSignListAdapter.isEmpty()) {
				//기존 리스트 백업
				for(ApprovalDocList list : mSignListAdapter.getAllItems()) {
					if(list == null) continue;
					backUpListViewData.addItem(list);
					if(editType == EDIT_ALL_VIEW && !list.isReadYn()) {	//읽지 않은 문서만 표시 목록 표시 
						backUpList.add(list);
					} else if(editType == EDIT_ALL_SIGN && list.isAppYn()){	//결재가 가능한 문서만 표시할 목록 표시
						backUpList.add(list);
					}
				}
				// The footer is hidden in edit mode so that paging cannot append unfiltered rows
				// to the filtered list.
				mSignListMoreButton.setVisibility(View.GONE);
				mSignListAdapter.clear();
				mSignListAdapter.addAllItems(backUpList);
			}
		} else { //편집 모드 종료
			this.editType = EDIT_NONE;
			
			this.hmSelectSignRow.clear();
			tvEdit.setText(getString(R.string.edit));
			layoutView.setVisibility(View.GONE);
			mSignListAdapter.clear();
			if(backUpListViewData != null) {
				mSignListAdapter.addAllItems(backUpListViewData.getItems());
				//백업된 더보기 버튼 표시 여부 복원
				moreViewVisible(backUpListViewData.isMoreButton());
				backUpListViewData.reset();
			}
		}
		
		mSignListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 프로그래스 바 표시/숨기기
	 * @param isShow
	 */
	private void showProgress(boolean isShow){
		// While loading, the progress view replaces the document list. Hiding it also redraws the
		// box menu so counts and selection match the latest data.
		if(isShow) {
			mProgressBar.setVisibility(View.VISIBLE);
			mSignListView.setVisibility(View.GONE);
		} else {
			mProgressBar.setVisibility(View.GONE);
			mSignListView.setVisibility(View.VISIBLE);
			mSignBoxAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 일괄 열람 요청
	 */
	private void requestAllRead() {
		// Rows without a document id are skipped; if none remain, the request is not sent. The
		// answer marks the checked rows read in onDataResponseSucess.
		if(this.hmSelectSignRow != null && !this.hmSelectSignRow.isEmpty()) {
			ArrayList<String> readList = new ArrayList<String>();
			for(ApprovalDocList docInfo : this.hmSelectSignRow.values()) {
				if(docInfo == null || docInfo.getDocId() == null || docInfo.getDocId().length() == 0) continue;
				readList.add(docInfo.getDocId());
			}
			if(readList.isEmpty()) {
				Log.e(TAG, "readList.isEmpty()~!!");
				return;
			}
			requestData(new ApprovalReadReqMessage(this, sessionData, this.mCompanyInfo, readList), new ApprovalReadResMessage());
		}
	}
	
	/**
	 * 전자결재함 동기화 요청
	 */
	private void requestSignBoxData() {
		requestData(new ApprovalBoxListReqMessage(this, sessionData, this.mCompanyInfo), new ApprovalBoxListResMessage());
	}
	
	/**
	 * 전자결재 문서 함 목록 요청
	 * @param searchWord 검색 파라머터 전자결재 문서 목록 조회에는 항상 검색을 위한 키워드 파라머터가 필요하다. 검색모드가 아닐경우 해당 값을 null로 세팅.
	 * @param isNewSearch 문서 데이터 페이징 값을 1로 새로 조회 페이징인 경우 false.
	 */
	private void requestSignListData(String searchWord, boolean isNewSearch) {
		// 검색할 결재함의 대한 읽기와 결재 권한을 가지고 있는 체크.
		this.mSignBox = this.mSignBoxAdapter.getSelectedBoxInfo();
		if(this.mSignBox == null) {
			return;
		}
		
		boolean isRead = (mSignBox == null ? false : mSignBox.isReadBoxYn());
		boolean isApp = (mSignBox == null ? false : mSignBox.isAppYn());
		
		//title 변경
		StringBuffer titleBuffer = new StringBuffer();
		titleBuffer.append(getString(R.string.sign_main));
		// A box with an empty name leaves the plain main title.
		String boxName = (mSignBox == null || mSignBox.getBoxNm().length() == 0? null : mSignBox.getBoxNm());
		if(boxName != null) {
			titleBuffer.append(" - ").append(boxName);
		}
		
		setMainTitle(titleBuffer.toString());
		
		// The edit button is offered only when the box allows bulk read or bulk approve.
		if(isApp || isRead) {
			topRightBtn_resId = R.id.btn_title_right_edit;
		} else {
			topRightBtn_resId = -1;
		}
		this.setGWTitleButton(R.id.btn_title_left_back, topRightBtn_resId);
			
		this.mSearchWord = searchWord;
		// When isNewSearch is false the current page is requested again as it is.
		if(isNewSearch) {
			mSignCurrentPage = 1;
		}
		mIsMoreRequest = false;
		
		requestData(new ApprovalListReqMessage(this, sessionData, this.mCompanyInfo, this.mSignBox, this.mSearchWord, mSignCurrentPage, PAGE_ROW_COUNT), new ApprovalListResMessage());
	}
	
	/**
	 * Asks for the next page with the same box and search word. For example, with page 2 showing
	 * this asks for page 3; if that fails the error callbacks put the counter back to 2.
	 */
	private void moreSign() {
		mSignCurrentPage++;
		mIsMoreRequest = true;
		requestData(new ApprovalListReqMessage(this, sessionData, this.mCompanyInfo, this.mSignBox, this.mSearchWord, mSignCurrentPage, PAGE_ROW_COUNT), new ApprovalListResMessage());
	}
	/**
	 * 전자결재 서버 요청시 예외처리
	 */
	@Override
	protected void onDataException(Exception e) {
		// Besides undoing a pending "more" step, this drops any notification target so that a
		// later answer cannot open a stale box or document.
		super.onDataException(e);
		showProgress(false);
		if(this.mIsMoreRequest) {
			this.mSignCurrentPage--;
			this.mIsMoreRequest = false;
		}
		this.mFirstSelectBoxCode = null;
		this.mFirstSelectDocId = null;
		this.mIsFirstCommentViewLoad = false;
	}
	
	/**
	 * 전자결재 서버 요청 시작시 프로그래스 바 표시 
	 */
	@Override
	protected void onDataStart(HttpReqMessageHeader reqMessage) {
		super.onDataStart(reqMessage);
		showProgress(true);
	}
	
	/**
	 * 전자결재 서버 응답 실패 시 데이터 초기화
	 */
	@Override
	protected void onDataResponseError(HttpResMessageHeader resMessage) {
		super.onDataResponseError(resMessage);
		showProgress(false);
		// Unlike the exception path, the page step is only undone when the failed answer was a
		// document-list answer.
		if(this.mIsMoreRequest && HttpMessageCode.APPROVAL_LIST_CODE == resMessage.getType()) {
			this.mSignCurrentPage--;
			this.mIsMoreRequest = false;
		}
		this.mFirstSelectBoxCode = null;
		this.mFirstSelectDocId = null;
		this.mIsFirstCommentViewLoad = false;
	}
	
	/**
	 * 전자결재 서버 응답 성공시 로직 처리 함목록과 문서 목록를 시작적으로 표시한다.
	 */
	@Override
	protected void onDataResponseSucess(HttpResMessageHeader resMessage) {
		super.onDataResponseSucess(resMessage);
		showProgress(false);
		
		// Box-list answer: refill the menu, choose the selection, then always ask for page 1 of
		// the chosen box with the current search word.
		if(HttpMessageCode.APPROVAL_BOX_LIST_CODE == resMessage.getType()){		//전자결재함 동기화 명령 수행후 응답 처리
			ApprovalBoxListResMessage message = (ApprovalBoxListResMessage)resMessage;
			ArrayList<ApprovalBoxList> response = message.getlistApprovalBoxList();
			
			// Read before clear, because clear also drops the adapter's selection.
			ApprovalBoxList nSelectBoxInfo = this.mSignBoxAdapter.getSelectedBoxInfo();
			
			this.mSignBoxAdapter.clear();
			this.mSignBoxAdapter.addAll(response);
			
			// Without a notification target the previous box is kept if it still exists, matched
			// by instance first and then by id, and otherwise the first box is chosen.
			if(this.mFirstSelectBoxCode == null) {
				if(nSelectBoxInfo == null) {
					this.mSignBoxAdapter.setSelectedBoxIndex(0);
				} else {
					// The new response may hold new instances. The adapter then matches by box ID,
					// and if that ID is gone the first box is chosen.
					if(!this.mSignBoxAdapter.setSelectedBoxInfo(nSelectBoxInfo)) {
						this.mSignBoxAdapter.setSelectedBoxIndex(0);
					}
				}
			} else {
				// The notification's box code is used once. If it matches no box, the document and
				// comment targets are dropped as well, and since clear left no selection, the
				// following list request returns without asking.
				boolean isSelectBoxCode =  this.mSignBoxAdapter.setSelectedBoxId(this.mFirstSelectBoxCode);
				this.mFirstSelectBoxCode = null;
				if(!isSelectBoxCode) {
					this.mFirstSelectDocId = null;
					this.mIsFirstCommentViewLoad = false;
				} 
			}
			this.mSignBoxAdapter.notifyDataSetChanged();
			this.requestSignListData(this.mSearchWord, true);
		} else if(HttpMessageCode.APPROVAL_LIST_CODE == resMessage.getType()){	//전자결재 문서 목록 조회 명령 수행후 처리
			ApprovalListResMessage message = (ApprovalListResMessage) resMessage;
			ListView list = (ListView) findViewById(R.id.list);	//전자결재 문서 목록 표시영역
			// Records which word this answer belongs to; setSearchCanel restores it into the
			// field.
			this.mResponseDataSearchWord = this.mSearchWord;	//응답받은 검색어
			this.mIsMoreRequest = false;
			// Fresh results end edit mode first, so its saved list cannot replace them later.
			if(this.editType != EDIT_NONE) {
				cancelEditMode();
			}
			
			// Page 1 replaces the rows and later pages append to them.
			if(this.mSignCurrentPage == 1) {
				this.mSignListAdapter.clear();
			}
			List<ApprovalDocList> approvalTotalList = message.getlistApprovalDocList();
			//조회 목록 표시 처리
			if(approvalTotalList == null || approvalTotalList.size() < 1){ //조회 결과 없음
				this.moreViewVisible(0); //더보기 버튼 표시여부 판단
			} else { //조회 결과 목록 표시
				// A full page of 15 shows the footer even if no more rows exist; the next, empty
				// answer then hides it.
				this.moreViewVisible(approvalTotalList.size());
				list.setVisibility(View.VISIBLE);
				mSignListAdapter.addAllItems(approvalTotalList);
			}
			
			// With no rows the edit button is removed. The empty layout appears only when no
			// search word is set; a search with no hits leaves the empty list visible instead.
			if(mSignListAdapter.isEmpty()) {
				// 데이터가 없을 경우 수정/ 완료 버튼 제거
				super.setGWTitleButton(R.id.btn_title_left_back, -1);
				if(this.mSearchWord == null || this.mSearchWord.length() == 0) {
					showEmptyView(true);
				} else {
					showEmptyView(false);
				}
				this.mFirstSelectBoxCode = null;
				this.mFirstSelectDocId = null;
				this.mIsFirstCommentViewLoad = false;
			} else {
				super.setGWTitleButton(R.id.btn_title_left_back, topRightBtn_resId);
				showEmptyView(false);
			}
			
			mSignListAdapter.notifyDataSetChanged();
			//노티에 의한 최초 화면 접근시 Intent 로 넘겨 받은 파라머터에 따라 문서 데이터 선택 및 뷰화면 진입 처리
			if(this.mFirstSelectDocId != null) {
				this.mSignListAdapter.setSelectedListId(this.mFirstSelectDocId, this.mIsFirstCommentViewLoad);
			}
			this.mFirstSelectDocId = null;
			this.mIsFirstCommentViewLoad = false;
		} else if(HttpMessageCode.APPROVAL_READ_CODE == resMessage.getType()){	// 일괄열람 요청후 수행 처리
			// The checked values are the same objects the backup holds, so setting the read flag
			// here also shows up in the rows that cancelEditMode restores.
			if(this.hmSelectSignRow != null && !this.hmSelectSignRow.isEmpty()) {
				for(ApprovalDocList docInfo : this.hmSelectSignRow.values()) {
					docInfo.setReadYn(true);
				}
				mSignListAdapter.notifyDataSetChanged();
				cancelEditMode();
			}
		}
	}
	
	/**
	 * 결과 데이터 없음 표시 layout
	 * @param isView 해당 값이 true 경우 검색 결과 없음 레이아웃 표시 그렇지 않면 검색 목록 표시.
	 */
	private void showEmptyView(boolean isView){
		// Switches between the empty layout and the document list; exactly one of them is visible
		// afterwards.
		View emptyView = findViewById(R.id.layout_empty);
		View listView = findViewById(R.id.list);
		
		if(isView) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * MoreView 표시 설정
	 * @param listCount 조회된 전자결재 문서 건수
	 */
	private void moreViewVisible(long listCount){
		// Compares the answer size with the page size: 15 or more shows the footer, anything fewer
		// hides it.
		if(PAGE_ROW_COUNT > listCount) {
			moreViewVisible(false);
		} else {
			moreViewVisible(true);
		}
	}
	
	/**
	 * 전자결재 문서 목록 more 버튼 표시 설정
	 * @param isVisible
	 */
	private void moreViewVisible(boolean isVisible) {
		if(isVisible) {
			this.mSignListMoreButton.setVisibility(View.VISIBLE);
		} else {
			this.mSignListMoreButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 전자결재 문서 뷰로 이동
	 * @param selItem
	 * @param isComment
	 */
	private void gotoSignView(ApprovalDocList selItem, boolean isComment) {
		// Opens the document screen for the current box; its result comes back under
		// REQUEST_APPROVAL_VIEW and may carry the new comment count.
		Intent i = new Intent("com.ixriren.android.bizsuite.SIGN_VIEW");
		i.putExtra("extra_box_data_id", this.mSignBox.getBoxId());
		i.putExtra("extra_doc_data_id", selItem.getDocId());
		i.putExtra("extra_is_load_comment", isComment);
		startActivityForResult(i, REQUEST_APPROVAL_VIEW);
	}
	
	/**
	 * 메뉴 창에서 회사선택 버튼 클릭 이벤트 (회사가 복수일 경우에만 가능하다.)
	 * @param view
	 */
	public void onSelectCompanyClick(View view) {
		// With one company or fewer a toast names the current company; otherwise the chooser opens
		// with the current selection, and its answer is handled under DIALOG_SELECT_COMPANY.
		if(sessionData == null) {
			return;
		}
		if(sessionData.getListCompany().size() <= 1){
			Toast.makeText(this, getString(R.string.sign_only_one_company, sessionData.getSelectCompanyName()), Toast.LENGTH_LONG).show();
			return;
		}
		
		Intent intent = IntentBuilder.gotoAction(false, "com.ixriren.android.bizsuite.SETTING_CHANGE_COMPANY");
		intent.putExtra("extra_selected_company_data", sessionData.getSelectCompanyList());
		intent.putExtra("extra_selected_flag", SettingChangeCompanyActivity.FLAG_SELECT_COMPANY);
		startActivityForResult(intent, DIALOG_SELECT_COMPANY);
	}
	
	/**
	 * Results other than RESULT_OK go straight to the superclass. Handled results reach it at the
	 * end, except when the company chooser returns no company.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if(RESULT_OK != resultCode){
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		
		switch(requestCode){
		case REQUEST_APPROVAL_VIEW:
			// The refresh extra reloads the box list after 100 ms. Without it, only the comment
			// count is synced: if the returned id matches the last opened row and the view reports
			// 3 comments while the row shows 2, the row is redrawn with "(3)".
			if(data.hasExtra(SignMainActivity.EXTRA_SIGN_LIST_REFRESH)){
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						requestSignBoxData();
					}
				}, 100);
			} else {
				final String docId = data.getStringExtra("extra_doc_data_id");
				// -1 stands for a missing count and skips the update below.
				final int commentCount = data.getIntExtra("extra_comment_count", -1);
				
				final ApprovalDocList selectedData = mSignListAdapter.getSelectedApprovalDocListItem();
				if(docId != null && commentCount != -1 && selectedData != null) {
					if(selectedData.getDocId().equals(docId)) {
						if(selectedData.getCommentCnt() != commentCount){
							selectedData.setCommentCnt(commentCount);
							mSignListAdapter.notifyDataSetChanged();
						}
					}
				}
			}
			
			break;
		case REQUEST_APPROVA_WRITE_MULTI:
			// After a bulk approval the screen leaves edit mode first, so the saved list is
			// restored before the reload replaces it.
			if(data.hasExtra(SignMainActivity.EXTRA_SIGN_LIST_REFRESH)) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						cancelEditMode();
						requestSignBoxData();
					}
				}, 100);
			}
			break;
		case DIALOG_SELECT_COMPANY:
			// The chosen company replaces both the activity's copy and the session selection, so
			// that the box reload below and later requests use it.
			CompanyList newCompanyInfo  = data.getParcelableExtra("extra_selected_company_data");
			if(newCompanyInfo == null) {
				return;
			}
			this.mCompanyInfo = newCompanyInfo;
			sessionData.setSelectCompanyList(this.mCompanyInfo);
			
			TextView tvCompanyName = (TextView) this.mSignBoxHeaderCompany.findViewById(R.id.tv_company_name);
			tvCompanyName.setText(this.mCompanyInfo.getCompanyNm());
			
			requestSignBoxData();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Keeps the full row list and the footer state while an edit mode shows a filtered list;
	 * settingEditMode fills it on entry, restores from it on exit and resets it after restoring.
	 */
	private class ListViewDataBackUp {
		private List<ApprovalDocList> items = new ArrayList<ApprovalDocList>();
		private boolean isMoreButton = false;
		
		ListViewDataBackUp() {
		}
		
		public List<ApprovalDocList> getItems() {
			return this.items;
		}
		public void setMoreButton(boolean isVisible) {
			this.isMoreButton = isVisible;
		}
		public boolean isMoreButton() {
			return this.isMoreButton;
		}
		public void addItem(ApprovalDocList item){
			if(this.items == null) {
				this.items = new ArrayList<ApprovalDocList>();
			}
			items.add(item);
		}
		public boolean isItemsEmpty() {
			if(this.items == null) return true;
			else return this.items.isEmpty();
		}
		public void reset(){
			if(items != null) {
				this.items.clear();
			}
			this.isMoreButton = false;
		}
	}
	/**
	 * 전자결재 함 목록 커스텀 Adapter
	 */
	private class SignBoxListAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;
		private ArrayList<ApprovalBoxList> mItemList = null;
		/**
		 * Replaced by the real minimum in the constructor, so the 999 is never used for drawing.
		 */
		private int mRootDepth = 999;
		private ApprovalBoxList selecteInfo = null;
		
		public SignBoxListAdapter(Context context, ArrayList<ApprovalBoxList> list) {
			this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.mItemList = new ArrayList<ApprovalBoxList>();
			if(list != null) {
				this.mItemList.addAll(list);
			}
			this.checkRootDepth();
		}
		/**
		 * Boxes without an id are skipped; a box whose id equals the selected one becomes the
		 * selected instance, so the selection follows fresh data.
		 */
		public void add(ApprovalBoxList list) {
			if(list == null) return;
			if(list.getBoxId() == null || list.getBoxId().length() == 0) {
				return;
			}
			
			if(list.getBoxId().equals( selecteInfo == null ? null :  selecteInfo.getBoxId())) {
				selecteInfo = list;
			}
			this.mItemList.add(list);
			this.checkRootDepth();
		}
		public void add(int index, ApprovalBoxList list) {
			if(list == null) return;
			this.mItemList.add(index, list);
			this.checkRootDepth();
		}
		/**
		 * Rebinds the selection to a new instance with the same id, then recomputes the root depth
		 * for the whole list.
		 */
		public void addAll(List<ApprovalBoxList> lists) {
			if(lists == null) {
				return;
			}
			
			for(ApprovalBoxList list : lists) {
				if(list.getBoxId().equals( selecteInfo == null ? null :  selecteInfo.getBoxId())) {
					selecteInfo = list;
				}
			}
			
			this.mItemList.addAll(lists);
			this.checkRootDepth();
		}
		private void checkRootDepth() {
			this.mRootDepth = getRootDepthIndex(this.mItemList);
		}
		/**
		 * Returns the smallest level, for example 2 for levels 2, 3 and 3, and 0 for an empty
		 * list.
		 */
		public int getRootDepthIndex(List<ApprovalBoxList> list){
			int index = Integer.MAX_VALUE;
			for(ApprovalBoxList item : list) {
				index = Math.min(index, item.getBoxLevel());
			}
			return (index == Integer.MAX_VALUE ? 0 : index);
		}
		public int getRootDepth() {
			return mRootDepth;
		}
		@Override
		public int getCount() {
			return this.mItemList.size();
		}

		@Override
		public ApprovalBoxList getItem(int position) {
			return this.mItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Also drops the selection, which is why callers save it before clearing.
		 */
		public void clear(){
			this.mItemList.clear();
			selecteInfo = null;
			this.notifyDataSetChanged();
		}
		
		/**
		 * An out-of-range index selects the first box; an empty list leaves no selection.
		 */
		public void setSelectedBoxIndex(int index){
			if(this.mItemList == null || this.mItemList.isEmpty()) {
				selecteInfo = null;
				return;
			}
			if(index >= 0 && this.mItemList.size() > index) {
				selecteInfo = this.mItemList.get(index);
			} else {
				selecteInfo = this.mItemList.get(0);
			}
		}
		
		/**
		 * Returns true when the list is empty or the id is null, both of which clear the
		 * selection. Otherwise it returns true only if a box has that id; on no match the previous
		 * selection stays.
		 */
		public boolean setSelectedBoxId(String boxId){
			if(this.mItemList == null || this.mItemList.isEmpty()) {
				selecteInfo = null;
				return true;
			} else {
				if(boxId == null) {
					selecteInfo = null;
					return true;
				}
				boolean isInclude = false;
				for(ApprovalBoxList boxInfo : this.mItemList) {
					if(boxInfo == null || boxInfo.getBoxId() == null) continue;
					if(boxInfo.getBoxId().equals(boxId)) {
						selecteInfo = boxInfo;
						isInclude = true;
						break;
					}
				}
				return isInclude;
			}			
		}
		
		/**
		 * Tries the instance itself through contains first, then falls back to matching by box id,
		 * so a refreshed list with new instances still finds the box.
		 */
		public boolean setSelectedBoxInfo(ApprovalBoxList info){
			if(this.mItemList == null || this.mItemList.isEmpty()) {
				selecteInfo = null;
				return true;
			} else {
				if(info == null) {
					selecteInfo = null;
					return true;
				}
				boolean isInclude = true;
				if(this.mItemList.contains(info)) {
					selecteInfo = info;
				} else {
					isInclude = setSelectedBoxId(info.getBoxId());
				}
				return isInclude;
			}
		}
		
		public ApprovalBoxList getSelectedBoxInfo(){
			return selecteInfo;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null) {
				convertView = mInflater.inflate(R.layout.view_slidemenu_row_diary, null);
			}
			ApprovalBoxList item = this.getItem(position);
			
			View viewTouch = convertView.findViewById(R.id.view_touch_layout);
			TextView tvNmae = (TextView) viewTouch.findViewById(R.id.subject);
			TextView tvCount = (TextView) viewTouch.findViewById(R.id.count);
			ImageView ivIcon = (ImageView) viewTouch.findViewById(R.id.menu_icon);
			ImageView ivDepth = (ImageView) viewTouch.findViewById(R.id.icon);
			LinearLayout iconLayout = (LinearLayout) viewTouch.findViewById(R.id.menu_icon_layout);
			ivIcon.setImageResource(R.drawable.menu_sign_selector);
			ivDepth.setImageResource(R.drawable.icon_depth_selector);
			
			ivIcon.setVisibility(View.VISIBLE);
			ivDepth.setVisibility(View.GONE);
			
			// Indentation is (level - root depth) times the depth icon's width plus its right
			// margin. For example, with root 1 and level 3 the depth is 2, so the margin is twice
			// that amount. Root-level rows show the menu icon, deeper rows show the depth icon.
			if(mRootDepth <= item.getBoxLevel()) {
				int depth = item.getBoxLevel() - mRootDepth;
				int marginLeft = 0;
				if(depth != 0) {
					int iconLength = 0;
					// measure(0, 0) measures with an unspecified size so the icon's width is known
					// before layout.
					ivIcon.measure(0, 0);
					ivDepth.measure(0, 0);
					
					// 하위 단계 들여쓰기는 depth 아이콘 폭 기준
					iconLength = ivDepth.getMeasuredWidth();
					iconLength += ((LinearLayout.LayoutParams)ivDepth.getLayoutParams()).rightMargin;
					
					marginLeft += (iconLength * depth);
					ivIcon.setVisibility(View.GONE);
					ivDepth.setVisibility(View.VISIBLE);
				} else {
					ivIcon.setVisibility(View.VISIBLE);
					ivDepth.setVisibility(View.GONE);
				}
				// The margin is also set to 0 for root rows, because a recycled row may still
				// carry an indent.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconLayout.getLayoutParams();
				params.setMargins(marginLeft, 0, 0, 0);
				iconLayout.setLayoutParams(params);
			}
			
			
			
			boolean isCount = false;
			// A null, empty or "0" count shows no number.
			if(item == null || item.getDocCnt() == null || item.getDocCnt().length() == 0 || item.getDocCnt().equals("0")) {
				isCount = false;
			} else {
				isCount = true;
			}
			
			if(isCount) {
				tvCount.setText(item.getDocCnt());
			} else {
				tvCount.setText(null);
			}
			tvNmae.setText(item.getBoxNm());
			String selectedId = null; 
			selectedId = (selecteInfo != null ? selecteInfo.getBoxId() : null);
			if(item.getBoxId().equals(selectedId)) {
				viewTouch.setSelected(true);
			} else {
				viewTouch.setSelected(false);
			}
			viewTouch.setTag(item);
			// Any row tap leaves edit mode. A different box clears the search field and both
			// search words; tapping the selected box keeps its search word. Either way page 1 is
			// requested and the menu closes.
			viewTouch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Object tag = v.getTag();
					if(tag == null) return;
					
					cancelEditMode();
					ApprovalBoxList box = (ApprovalBoxList)tag;
					String selectedId = null; 
					selectedId = (selecteInfo != null ? selecteInfo.getBoxId() : null);
					if(!box.getBoxId().equals(selectedId)) {
						final View signSearchLayout = findViewById(R.id.layout_search_edit);
						EditText mEdit = (EditText) signSearchLayout.findViewById(R.id.edit_search);
						// 데이터 초기화
						mEdit.setText(null);
						mSearchWord = null;
						mResponseDataSearchWord = null;
						selecteInfo = box;
						mSignBox = box;
					}
					SignBoxListAdapter.this.notifyDataSetChanged();
					requestSignListData(mSearchWord, true);
					onCallHiddenScreen(findViewById(R.id.btn_box_menu));
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Document rows with a checkbox tied to hmSelectSignRow. items keeps the list passed to the
	 * constructor; getAllItems and the selection lookups read it, and clear empties it together
	 * with the superclass data.
	 */
	private class SignListAdapter extends ListArrayAdapter<ApprovalDocList> {
		private List<ApprovalDocList> items = null;
		/**
		 * The row most recently opened; onActivityResult uses it to update the comment count, and
		 * clear resets it.
		 */
		private ApprovalDocList currentApprovalDocList = null; 
		
		public SignListAdapter(Context context, int resource, List<ApprovalDocList> objects) {
			super(context, resource, objects);
			this.items = objects;
		}
		
		public ApprovalDocList getSelectedApprovalDocListItem() {
			return currentApprovalDocList;
		}
		
		@Override
		public void onDrawListView(int position, final ApprovalDocList item, View baseView) {
			View viewTouch = baseView.findViewById(R.id.view_touch_layout);
			
			String subjectValue = item.getDocTitle();
			// Appends the comment count, so "Report" with 3 comments is shown as "Report(3)".
			if(item.getCommentCnt() > 0) {
				subjectValue += "(" + item.getCommentCnt() + ")";
			}
			
			TextView tvSubject = (TextView) viewTouch.findViewById(R.id.note_list_title);
			tvSubject.setText(subjectValue);
			// Unread rows draw their title in the selected state.
			if(!item.isReadYn()) {
				tvSubject.setSelected(true);
			} else {
				tvSubject.setSelected(false);
			}
			((TextView) viewTouch.findViewById(R.id.note_list_date)).setText(item.getCreateDt());
			TextView tvState = (TextView) viewTouch.findViewById(R.id.note_list_state);
			tvState.setText(item.getStateNm());
			// The badge colour is chosen by comparing the state name with string resources: blue
			// for two states, orange for two others, grey for everything else.
			if(getString(R.string.btn_wait).equals(item.getStateNm()) ||
				getString(R.string.btn_approval).equals(item.getStateNm())){
				tvState.setBackgroundResource(R.drawable.list_icon_sign_blue);
			} else if(getString(R.string.btn_abort).equals(item.getStateNm()) ||
					getString(R.string.btn_applicant).equals(item.getStateNm())){
				tvState.setBackgroundResource(R.drawable.list_icon_sign_orange);
			} else {
				tvState.setBackgroundResource(R.drawable.list_icon_sign_grey);
			}
			
			
			((TextView) viewTouch.findViewById(R.id.note_list_member)).setText(item.getUserNm() + " " + item.getGradeNm());
			View strFileRes = viewTouch.findViewById(R.id.note_list_file);
			if(item.getAttachCnt() > 0) {
				strFileRes.setVisibility(View.VISIBLE);
			} else {
				strFileRes.setVisibility(View.GONE);
			}
			
			CheckBox check = (CheckBox) baseView.findViewById(R.id.list_check);
			check.setTag(item);
			// The new listener is attached before setChecked below, so the change that setChecked
			// fires goes to this row's item and only repeats what the map already holds.
			check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
					ApprovalDocList docInfo = (ApprovalDocList) buttonView.getTag();
					String docId = docInfo.getDocId();
					if(isChecked) {	//체크됨
						if(!hmSelectSignRow.containsKey(docId)) {
							hmSelectSignRow.put(docId, docInfo);
						}
					} else { //체크해제
						if(hmSelectSignRow.containsKey(docId)) {
							hmSelectSignRow.remove(docId);
						}
					}
					SignListAdapter.this.notifyDataSetChanged();
				}
			});
			if(hmSelectSignRow.containsKey(item.getDocId())){
				check.setChecked(true);
			} else {
				check.setChecked(false);
			}
			// Checkboxes are visible only in an edit mode; their checked state is still kept in
			// step with the map outside it.
			if(editType != EDIT_NONE){
				check.setVisibility(View.VISIBLE);
			} else {
				check.setVisibility(View.GONE);
			}
			viewTouch.setTag(item);
			viewTouch.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					Object tag = v.getTag();
					if(tag == null) {
						return;
					}
					ApprovalDocList selItem = (ApprovalDocList) tag;
					// A plain row tap opens the document without asking for comments.
					setSelectedListInfo(selItem, false);
				}
			});
		}
		
		/**
		 * Finds the row by document id and opens it when found. An empty list clears the selection
		 * and returns true without opening anything, and a null id returns false.
		 */
		public boolean setSelectedListId(String mGroupId, boolean isComment) {
			if(this.items == null || this.items.isEmpty()) {
				this.currentApprovalDocList = null;
				return true;
			} else {
				if(mGroupId == null) {
					return false;
				}
				boolean isInclude = false;
				for(ApprovalDocList dInfo : this.items) {
					if(dInfo == null || dInfo.getDocId() == null) continue;
					if(dInfo.getDocId().equals(mGroupId)) {
						this.currentApprovalDocList = dInfo;
						isInclude = true;
						break;
					}
				}
				if(isInclude) {
					gotoSignView(currentApprovalDocList, isComment);
				}
				return isInclude;
			}			
		}
		
		/**
		 * Opens the row directly when it is in the list, matched by contains; otherwise it falls
		 * back to the id search, which also opens the row on a match.
		 */
		public boolean setSelectedListInfo(ApprovalDocList info, boolean isComment){
			if(this.items == null || this.items.isEmpty()) {
				this.currentApprovalDocList = null;
				return true;
			} else {
				if(info == null) {
					currentApprovalDocList = null;
					return true;
				}
				boolean isInclude = true;
				if(this.items.contains(info)) {
					currentApprovalDocList = info;
					gotoSignView(currentApprovalDocList, isComment);					
				} else {
					isInclude = setSelectedListId(info.getDocId(), isComment);
				}
				return isInclude;
			}
		}
		
		@Override
		public boolean addItem(ApprovalDocList item){
			return super.addItem(item);
		}
		
		/**
		 * Clears the superclass data and the constructor's list, and forgets the opened row, so no
		 * stale comment count can be applied after a reload.
		 */
		@Override
		public void clear(){
			super.clear();
			this.items.clear();
			currentApprovalDocList = null;
		}
		
		@Override
		public boolean addAllItems(List<ApprovalDocList> items){
			return super.addAllItems(items);
		}
		
		public List<ApprovalDocList> getAllItems(){
			return this.items;
		}
	}

}
