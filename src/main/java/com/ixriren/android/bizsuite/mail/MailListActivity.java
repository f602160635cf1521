/*
 * Shows the messages of one mail box, with a slide-out list of boxes, a search bar, an unread-only
 * filter and an edit mode for marking, moving or deleting several messages at once. The first
 * onStart requests the box list. The box-list response picks the current box, or the first box,
 * and can then request the first page of messages. A message-list response either replaces the
 * rows or appends them. The "more" footer pages on by sending the last row's mail sequence. The
 * handlers share mMailBoxCode, the search type and word, isOnlyUnReadMail, isEditMode and the
 * hmSelectNode selection. Bulk actions send the selected messages, and each success response
 * updates the rows, clears the selection and asks for the box list again so its counts refresh.
 */
package com.ixriren.android.bizsuite.mail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.dialog.COptionMenu;
import com.ixriren.android.bizsuite.dialog.DialogMessageConfirm;
import com.ixriren.android.bizsuite.dialog.OnCancelDialogListener;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;
import com.ixriren.android.bizsuite.gcm.BizboxGCMReceiver;
import com.ixriren.android.bizsuite.gcm.PushMessageData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.MailBoxListReqMessage;
import com.ixriren.android.bizsuite.http.protocal.MailBoxListResMessage;
import com.ixriren.android.bizsuite.http.protocal.MailDeleteReqMessage;
import com.ixriren.android.bizsuite.http.protocal.MailDeleteResMessage;
import com.ixriren.android.bizsuite.http.protocal.MailListReqMessage;
import com.ixriren.android.bizsuite.http.protocal.MailListResMessage;
import com.ixriren.android.bizsuite.http.protocal.MailMoveReqMessage;
import com.ixriren.android.bizsuite.http.protocal.MailMoveResMessage;
import com.ixriren.android.bizsuite.http.protocal.MailReadStateReqMessage;
import com.ixriren.android.bizsuite.http.protocal.MailReadStateResMessage;
import com.ixriren.android.bizsuite.mail.data.MailBoxList;
import com.ixriren.android.bizsuite.mail.data.MailContentList;
import com.ixriren.android.bizsuite.utils.KeyboardUtils;
import com.ixriren.android.bizsuite.view.GroupLinearLayout;
import com.ixriren.android.bizsuite.view.GwTitleLayout;
import com.ixriren.android.bizsuite.view.InterceptTouchFrameLayout;
import com.ixriren.android.bizsuite.view.SlideMenuAnimationLayout;
import com.ixriren.android.common.util.IntentBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MailListActivity extends CommonActivity {

	/**
	 * Intent extras read in onCreate: the code picks the starting box, and a non-empty name
	 * replaces the default title.
	 */
	public static final String EXTRA_MAIL_BOX_CODE = "extra_mail_box_code";
	public static final String EXTRA_MAIL_BOX_NAME = "extra_mail_box_name";

	private static final String TAG = MailListActivity.class.getSimpleName();

	/**
	 * Sent as the last mail sequence to ask for the first page. The message-list response handler
	 * also compares against it to choose between replacing and appending rows.
	 */
	private static final String INIT_LAST_MAIL_SEQ = "0";
	/**
	 * Number of rows requested per page, and also the most rows taken from any one response.
	 */
	private static final int PAGE_ROW_COUNT = 20;
	/**
	 * Request codes that onActivityResult uses to tell the box picker result apart from the
	 * message view result.
	 */
	private static final int REQUEST_SELECT_BOX = 0;
	private static final int REQUEST_SELECT_CONTENT = 1;

	/**
	 * When this extra is present and non-empty, onCreate opens the compose screen at once with it
	 * as the recipient.
	 */
	public static final String EXTRA_ADDR_TO = "extra_addr_to";

	/**
	 * Search type code set by the search option group ("A", "F", "T" or "S") or reset to "" by the
	 * delete button. It is null until an option is picked, and it is sent with every list request.
	 */
	private String mSearchType;
	/**
	 * Kept equal to the search field's text by the TextWatcher, so a list request may carry text
	 * the user has typed but not yet submitted.
	 */
	private String mSearchWord;


	/**
	 * Code of the box on screen. It is written from the intent, the box-list response, a tap on a
	 * box row, the box picker result and requestMailList itself.
	 */
	private String mMailBoxCode = null;
	private String mMailBoxName = null;

	private SlideMenuAnimationLayout mRootLayout = null;

	private MailBoxListAdapter mMailBoxAdapter = null;
	private MailMessageListAdapter mMailMessageListAdapter = null;

	private View mListMoreButton = null;

	/**
	 * Stays false until the first onStart. That call loads the box list, and later calls only
	 * redraw the rows.
	 */
	private boolean isFirstView = false; // 처음뷰인가 ?
	private boolean isEditMode = false; // 편집모드인가 ?
	private boolean isOnlyUnReadMail = false;//안보기인가?

	// 편집모드에서 전체가 안되는 메뉴박스
	private final HashMap<String, String> hmEditModeExcludeMailBoxCode = new HashMap<>();

	{
		// Boxes whose code is a key here cannot enter edit mode. onEdit checks only the key, and
		// the value is never read in this class.
		hmEditModeExcludeMailBoxCode.put(MailBoxList.ICONS.ICO_TEMP.getMailBoxCode(), "임시보관함");
	}

	/**
	 * Each field is non-null only while its option menu is showing, so a second tap cannot open a
	 * duplicate. The dismiss listener sets it back to null.
	 */
	private COptionMenu readMenuDialog = null;
	private COptionMenu deleteMenuDialog = null;

	/**
	 * Holds the search word in force when the last list response arrived. Cancelling search puts
	 * this back into the field, which throws away any edits that were never submitted.
	 */
	private String mResponseDataSearchWord = null;

	/**
	 * Messages checked in edit mode, keyed by mail sequence so one message cannot be added twice.
	 * The checkbox listener fills it, and bulk requests send its values. It is cleared on every
	 * edit-mode switch and after each successful bulk action.
	 */
	private HashMap<String, MailContentList> hmSelectNode = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no session the activity returns before any layout is set, so none of the views or
		// adapters below exist.
		if (this.sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}
		removeNotification(BizboxGCMReceiver.C2DM_MAIL_NOTIFYCATION_ID);
		setContentView(R.layout.activity_mail_list);

		setMainTitle(getString(R.string.mail_main));
		// 좌측버튼을 뒤로가기 버튼으로 만든다.
		setGWTitleLeftButton(R.id.btn_title_left_back);
		// 우측 버튼 변경
		setGWTitleRightButton(R.id.btn_title_right_write);
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra(EXTRA_MAIL_BOX_CODE)) {
			mMailBoxCode = intent.getStringExtra(EXTRA_MAIL_BOX_CODE);
			mMailBoxName = intent.getStringExtra(EXTRA_MAIL_BOX_NAME);
			if (mMailBoxName != null && mMailBoxName.length() > 0) {
				setMainTitle(mMailBoxName);
			}
		}


		mRootLayout = (SlideMenuAnimationLayout) findViewById(R.id.root_layout);
		ListView boxListView = (ListView) findViewById(R.id.boxlist);
		mMailBoxAdapter = new MailBoxListAdapter(this,
				new ArrayList<MailBoxList>());
		boxListView.setAdapter(mMailBoxAdapter);



		// Footer row for loading the next page. requestMailList hides it when each request starts,
		// and only a list response that reports more data shows it again.
		mListMoreButton = getLayoutInflater().inflate(
				R.layout.more_list_row, null);
		mListMoreButton.setVisibility(View.GONE);
		mListMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestMailList(mMailBoxCode, true, mSearchType, mSearchWord);
			}
		});
		mMailMessageListAdapter = new MailMessageListAdapter(this,
				R.layout.view_list_row_mail_content);
		mMailMessageListAdapter
				.setOnItemClickListener(new OnMailMessageItemClickListener() {
					@Override
					public void OnItemClick(MailContentList data) {
						if (data == null) {
							return;
						}

						// Marks the message read on the shared object before opening it, so the
						// row draws as read when onStart redraws the list on return.
						data.setReadYn(true);
						Intent intent = IntentBuilder.gotoAction(true,
								"com.ixriren.android.bizsuite.MAIL_CONTENT_VIEW");
						intent.putExtra("ext_content", data);
						// The result is handled in the REQUEST_SELECT_CONTENT branch. That branch
						// refreshes the box counts and removes any message the viewer returns.
						startActivityForResult(intent,
								REQUEST_SELECT_CONTENT);
					}
				});

		ListView listView = (ListView) findViewById(R.id.list);
		// The footer is added before setAdapter, because ListView wraps the adapter with its
		// header and footer views when the adapter is set.
		listView.addFooterView(mListMoreButton);
		if (listView != null) {
			listView.setAdapter(mMailMessageListAdapter);
		}
		isFirstView = false; // 처음뷰인가 ?
		isEditMode = false; // 편집모드인가 ?
		isOnlyUnReadMail = false;//안보기인가?
		// Besides applying the normal layout and title buttons, setEditMode clears the selection.
		setEditMode(isEditMode);

		// 받는사람이 지정되어 오면 편지쓰기로 이동
		if (intent != null && intent.hasExtra(EXTRA_ADDR_TO)) {
			String toAddr = intent.getStringExtra(EXTRA_ADDR_TO);
			if (toAddr != null && toAddr.length() > 0) {
				moveMailWriteActivity(toAddr);
			}
		}

		settingSearchUI();
	}


	/**
	 * Wires the search bar, which works as a separate mode. Touching the field shows the option
	 * tabs and a dim overlay. Submitting or cancelling hides them again, and every option change
	 * or clear requests a fresh first page.
	 */
	private void settingSearchUI(){
		/**
		 * 검색UI 세팅
		 * **/
		View editSearchLayout = findViewById(R.id.layout_search_edit);
		View searchDelButton = editSearchLayout.findViewById(R.id.btn_search_del);
		View cancelButton = findViewById(R.id.btn_search_cancel);
		View dimView = findViewById(R.id.dim_view);
		GroupLinearLayout menuContainer = (GroupLinearLayout) findViewById(R.id.mail_search_menu);
		// The "total" option starts checked, but mSearchType stays null until the user picks an
		// option.
		menuContainer.setGroupType(0);
		menuContainer.setCheckViewById(R.id.mail_search_total);

		menuContainer.setOnGroupListener(new GroupLinearLayout.OnCheckGroupListener() {
			@Override
			public void onCheckByGroup(ViewGroup viewGroup, View view) {


				// Each option stores its code and at once reloads the first page with the current
				// word. An id outside these four leaves mSearchType unchanged but still sends the
				// request.
				switch(view.getId()){
					// 전체
					case R.id.mail_search_total:
						mSearchType = "A";
						break;
					// 보낸사람
					case R.id.mail_search_sender:
						mSearchType = "F";
						break;

					// 받는사람
					case R.id.mail_search_receiver:
						mSearchType = "T";
						break;

					// 제목
					case R.id.mail_search_subject:
						mSearchType = "S";
						break;
				}

				requestMailList(mMailBoxCode, false, mSearchType, mSearchWord);
			}
		});

		//dim될 영역버튼 클릭시
		dimView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setSearchCanel(true);
			}
		});


		// Clears both the type and the word, then reloads unfiltered. Setting the text to "" fires
		// the TextWatcher, which sets mSearchWord to "" again and hides this button.
		searchDelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mSearchType = "";
				mSearchWord = "";
				((TextView)findViewById(R.id.edit_search)).setText(mSearchWord);

				requestMailList(mMailBoxCode, false, mSearchType, mSearchWord);
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 검색취소
				setSearchCanel(true);
			}
		});


		EditText searchEdit = (EditText) editSearchLayout.findViewById(R.id.edit_search);

		// On finger release, search mode starts if the option tabs are hidden. The normal tabs and
		// the box menu button are replaced by the options, the dim overlay and the cancel button.
		// Returning false lets the EditText still take focus and place the cursor.
		searchEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					final View tabLayout = findViewById(R.id.mail_tab_layout);
					View searchTabLayout = findViewById(R.id.mail_searchTab_layout);
					View dimView = findViewById(R.id.dim_view);
					View boxMenuButton = findViewById(R.id.btn_box_menu);
					View cancelButton = findViewById(R.id.btn_search_cancel);
					// 검색 진입
					if (View.GONE == searchTabLayout.getVisibility()) {
						tabLayout.setVisibility(View.GONE);
						boxMenuButton.setVisibility(View.GONE);

						searchTabLayout.setVisibility(View.VISIBLE);
						dimView.setVisibility(View.VISIBLE);
						cancelButton.setVisibility(View.VISIBLE);

						View totalButton = searchTabLayout.findViewById(R.id.mail_search_total); // 전체
						View senderButton = searchTabLayout.findViewById(R.id.mail_search_sender); // 보낸사람
						View receiverButton = searchTabLayout.findViewById(R.id.mail_search_receiver); // 받는사람
						View subjectButton = searchTabLayout.findViewById(R.id.mail_search_subject);// 제목

						// In the sent box the sender option is disabled, and in the received box
						// the receiver option is disabled. Every other box enables all four
						// options.
						if (MailBoxList.ICONS.ICO_SEND.getMailBoxCode().equals(mMailBoxCode)) {
							totalButton.setEnabled(true);
							senderButton.setEnabled(false);
							receiverButton.setEnabled(true);
							subjectButton.setEnabled(true);
						}else if(MailBoxList.ICONS.ICO_RECV.getMailBoxCode().equals(mMailBoxCode)){
							totalButton.setEnabled(true);
							senderButton.setEnabled(true);
							receiverButton.setEnabled(false);
							subjectButton.setEnabled(true);
						}else{
							totalButton.setEnabled(true);
							senderButton.setEnabled(true);
							receiverButton.setEnabled(true);
							subjectButton.setEnabled(true);
						}

					}

				}

				return false;
			}
		});


		// Keeps mSearchWord equal to the field and shows the delete button only while there is
		// text. The field is looked up once and then kept in etSearch.
		searchEdit.addTextChangedListener(new TextWatcher() {

			EditText etSearch;

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence keyword, int i, int i1, int i2) {
				View editSearchLayout = findViewById(R.id.layout_search_edit);
				View searchDelButton = editSearchLayout.findViewById(R.id.btn_search_del);
				if (etSearch == null) {
					etSearch = (EditText) editSearchLayout.findViewById(R.id.edit_search);
				}

				if (etSearch.getText().length() > 0) {
					searchDelButton.setVisibility(View.VISIBLE);
				}else{
					searchDelButton.setVisibility(View.INVISIBLE);
				}

				mSearchWord = keyword.toString();
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		searchEdit.setHint(R.string.search);
		// On the keyboard's search action the current text is submitted as a first-page request.
		// Search mode then closes with false, so the submitted text stays in the field. Returning
		// false leaves the action's default handling in place.
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				if(EditorInfo.IME_ACTION_SEARCH == actionId){
					EditText editSearch = (EditText) textView;
					mSearchWord = editSearch.getText().toString();
					requestMailList(mMailBoxCode, false, mSearchType, mSearchWord);
					setSearchCanel(false);
				}
				return false;
			}
		});

		// When the field gains focus, the delete button's visibility is synced again to match the
		// current text.
		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean isGetFoucs) {


				if (isGetFoucs) {
					View editSearchLayout = findViewById(R.id.layout_search_edit);
					View searchDelButton = editSearchLayout.findViewById(R.id.btn_search_del);
					EditText edSearch = (EditText) editSearchLayout.findViewById(R.id.edit_search);

					if (edSearch.getText().length() > 0) {
						searchDelButton.setVisibility(View.VISIBLE);
					}else{
						searchDelButton.setVisibility(View.INVISIBLE);
					}
				}

			}
		});
	}

	/**
	 * Leaves search mode and puts the normal controls back. The tab bar returns only when the
	 * empty-state view is hidden. Passing true restores the last searched word, which through the
	 * TextWatcher also resets mSearchWord. The soft keyboard is always hidden.
	 */
	private void setSearchCanel(boolean isRestorWord) {
		View boxMenuButton = findViewById(R.id.btn_box_menu);
		View cancelButton = findViewById(R.id.btn_search_cancel);
		View tabLayout = findViewById(R.id.mail_tab_layout);
		View searchTabLayout = findViewById(R.id.mail_searchTab_layout);
		View dimView = findViewById(R.id.dim_view);
		cancelButton.setVisibility(View.GONE);

		searchTabLayout.setVisibility(View.GONE);
		dimView.setVisibility(View.GONE);

		if (findViewById(R.id.mail_empty).getVisibility() != View.VISIBLE) {
			tabLayout.setVisibility(View.VISIBLE);
		}
		boxMenuButton.setVisibility(View.VISIBLE);



		if (isRestorWord) {
			TextView editSearch = ((TextView) findViewById(R.id.layout_search_edit).findViewById(R.id.edit_search));
			editSearch.setText(mResponseDataSearchWord);
		}

		KeyboardUtils.softKeyboardLuncher(getWindow(), false);

	}


	/**
	 * 제목 TextView의 글씨를 변경한다.
	 * @param title 제목
	 */
	private void setMainTitle(String title){
		// A null or empty title falls back to the default mail title, for example when no box
		// could be chosen.
		if (title == null || title.length() == 0) {
			title = getString(R.string.mail_main);
		}
		((GwTitleLayout) findViewById(R.id.gw_title)).setTitleText(title);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Only the first start loads data. Later starts, such as a return from the message view,
		// just redraw so that read flags changed in place show up.
		if (!isFirstView) {
			requestMailBox();
			isFirstView = true;
		} else {
			mMailMessageListAdapter.notifyDataSetChanged();
		}

		// The push listener is registered again on every start. A push whose separator is "06"
		// triggers the same full reload as the refresh button.
		BizboxGCMReceiver.setListener(new BizboxGCMReceiver.OnGCMBroadCastReceiverListener() {
			@Override
			public int OnGCMBroadCastReceiverEvent(PushMessageData data) {
				// The same value is returned whether or not the push was used.
				if (data == null) {
					return 2;
				}
				if (data.getSeparator().equals("06")) {
					onReFresh(null);
				}

				return 2;
			}

			@Override
			public void OnGCMBroadCastReceiverRegId(String regId) {

			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		removeNotification(BizboxGCMReceiver.C2DM_MAIL_NOTIFYCATION_ID);
		onReFresh(null);
	}

	@Override
	public void onBackPressed() {
		if (mRootLayout != null && mRootLayout.isOpen()) {
			onCallHiddenScreen(findViewById(R.id.btn_box_menu));
		} else if (isEditMode) {
			onEdit(findViewById(R.id.btn_edit));
		} else {

			View dimView = findViewById(R.id.dim_view);

			if (View.VISIBLE == dimView.getVisibility()) {
				setSearchCanel(true);
			}else {
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private void moveMailWriteActivity(String writeTo) { // 메일쓰기로 이동
		Intent intent = IntentBuilder.gotoAction(true,
				"com.ixriren.android.bizsuite.MAIL_WRITE");
		if (writeTo != null && writeTo.length() > 0) {
			intent.putExtra("receive_to", writeTo);
		}
		startActivity(intent);
	}

	/**
	 * Opens the box picker with the current box and the edit-mode flag. The picker hands back the
	 * same three keys, and the returned edit flag decides between moving and switching boxes.
	 */
	private void goSelectMailBox() {// 이동 할 편지함을 선택 StartActivityForResult
		Intent intent = IntentBuilder.gotoAction(true,
				"com.ixriren.android.bizsuite.MAIL_BOX_LIST");
		intent.putExtra("mail_select_mail_box_code", mMailBoxCode);
		intent.putExtra("mail_select_mail_box_name", mMailBoxName);
		intent.putExtra("mail_select_edit_mode", isEditMode);

		startActivityForResult(intent, REQUEST_SELECT_BOX);
	}

	private void requestMailBox() {// 편지함 조회( Request Mail Box List
		requestMailBox(true);
	}

	/**
	 * The flag travels inside the response object. When it is true, the box-list handler goes on
	 * to request messages for whichever box it settles on.
	 */
	private void requestMailBox(boolean isRequestContentList) {// 편지함 조회( Request Mail Box List
		requestData(new MailBoxListReqMessage(this, this.sessionData),new MailBoxListResMessage(isRequestContentList));
	}

	private void requestMailList(String boxCode) { // Request Mail Content List
		requestMailList(boxCode, false, mSearchType, mSearchWord);
	}

	/**
	 * With isMore, the request pages on from the last row's sequence. Otherwise the rows are
	 * cleared and "0" is sent. For example, twenty loaded rows ending at sequence "1234" ask for
	 * the next page after "1234", while a box switch clears the rows and sends "0". A null or
	 * empty box code is logged, and the request is dropped with the footer left hidden.
	 */
	private void requestMailList(String boxCode, boolean isMore, String searchType, String keyword) { // Request Mail Content List

		mListMoreButton.setVisibility(View.GONE);
		if (boxCode == null || boxCode.length() == 0) {
			Log.e(TAG, "mailBoxCode is wrong~! (mailBoxCode : " + boxCode
					+ ")");
			return;
		}

		// Stored so that later searches, filters and refreshes go to this same box.
		this.mMailBoxCode = boxCode;

		String lastMailSeq = null;
		if (isMore) {
			MailContentList lastMcl = mMailMessageListAdapter
					.getLastMailContentList();
			if (lastMcl != null) {
				lastMailSeq = lastMcl.getMailSeq();
			}
		} else {
			mMailMessageListAdapter.clear();
		}
		// A "more" request that finds no last row, or a row with no sequence, falls back to asking
		// for the first page.
		if (lastMailSeq == null) {
			lastMailSeq = INIT_LAST_MAIL_SEQ;
		}

		requestData(
				new MailListReqMessage(this, this.sessionData, boxCode, lastMailSeq, PAGE_ROW_COUNT, isOnlyUnReadMail, searchType, keyword),
				new MailListResMessage());
	}

	/**
	 * Sends every selected message with the chosen status. The response is built from this
	 * request, and the success handler reads the status back through isReadStatus to apply it to
	 * the selected rows.
	 */
	private void requestReadMail(boolean isReadStatus) { // 메일 읽음 상태를 변경한다.
		if (hmSelectNode.isEmpty()) {
			return;
		}

		List<MailContentList> selMailList = new ArrayList<MailContentList>();
		selMailList.addAll(hmSelectNode.values());

		MailReadStateReqMessage reqMsg = new MailReadStateReqMessage(this,
				this.sessionData, selMailList, isReadStatus);

		requestData(reqMsg,new MailReadStateResMessage(reqMsg));
	}

	/**
	 * Moves the selected messages from the current box into moveMailBoxCode. The target name rides
	 * along in the response so the success toast can show it.
	 */
	private void requestMoveMail(String moveMailBoxCode, String boxName) { // 메일함 이동.
		if (hmSelectNode.isEmpty()) {
			return;
		}
		if (moveMailBoxCode == null || moveMailBoxCode.length() == 0) {
			Log.e(TAG, "moveMailBoxCode is wrong~! (moveMailBoxCode : "
					+ moveMailBoxCode + ")");
			return;
		}

		List<MailContentList> selMailList = new ArrayList<MailContentList>();
		selMailList.addAll(hmSelectNode.values());

		requestData(new MailMoveReqMessage(this, this.sessionData,
				mMailBoxCode, moveMailBoxCode, selMailList),new MailMoveResMessage(boxName));
	}

	/**
	 * Deletes the selected messages from the current box. The two DelMode values come from the
	 * ordinary delete and the complete delete menu items.
	 */
	private void requestDeleteMail(MailDeleteReqMessage.DelMode deleteMode) {// 메일 삭제.
		if (hmSelectNode.isEmpty()) {
			return;
		}
		if (deleteMode == null) {
			Log.e(TAG, "deleteMode is null~!");
			return;
		}

		List<MailContentList> selMailList = new ArrayList<MailContentList>();
		selMailList.addAll(hmSelectNode.values());

		requestData(new MailDeleteReqMessage(this, this.sessionData,
				mMailBoxCode, selMailList, deleteMode),new MailDeleteResMessage());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case REQUEST_SELECT_BOX: {
			if (RESULT_OK == resultCode) {
				// A result naming the current box does nothing. If the picker returns its edit
				// flag, the chosen box becomes the target of a confirmed move. Otherwise the
				// screen switches to that box and loads its first page. The local isEditMode here
				// shadows the field and holds the picker's value.
				String selectBoxCode = intent.getStringExtra("mail_select_mail_box_code");
				String selectBoxName = intent.getStringExtra("mail_select_mail_box_name");
				boolean isEditMode = intent.getBooleanExtra("mail_select_edit_mode", false);

				if (mMailBoxCode.equals(selectBoxCode)) {// 아무것도 안한다.
					return;
				}
				if (isEditMode) {// 이동을 하라!!!
					showMoveDialog(selectBoxName, selectBoxCode);
				} else {
					mMailBoxName = selectBoxName;
					mMailBoxCode = selectBoxCode;
					super.setGWTitle(mMailBoxName);
					requestMailList(selectBoxCode);
				}
			}
			break;
		}
		case REQUEST_SELECT_CONTENT: {
			// Returning from the message view always refreshes the box counts without reloading
			// the rows. If the viewer returned a message, the row with the same mail sequence is
			// removed.
			requestMailBox(false);
			if (RESULT_OK == resultCode && intent.hasExtra("ext_content")) {
				MailContentList mcl = intent
						.getParcelableExtra("ext_content");
				if (mcl == null) {
					return;
				}
				MailContentList delMcls = null;
				boolean isDel = false;
				// A linear scan that stops at the first row with a matching mail sequence. When
				// there is no match, nothing is removed.
				for (int i = 0; i < mMailMessageListAdapter.getCount(); i++) {
					delMcls = mMailMessageListAdapter.getItem(i);
					if (delMcls == null) {
						continue;
					}

					if (delMcls.getMailSeq().equals(mcl.getMailSeq())) {
						isDel = true;
						break;
					}
				}
				if (isDel) {
					mMailMessageListAdapter.remove(delMcls);
				}
			}
			break;
		}
		}
	}

	/**
	 * screen slide in-out 기능을 한다.
	 */
	public void onCallHiddenScreen(View v) {// 편지함을 슬라이드로 열고 닫는다.

		if (mRootLayout == null) {
			return;
		}
		final InterceptTouchFrameLayout contentLayout = (InterceptTouchFrameLayout) findViewById(R.id.layout_content);
		if (mRootLayout.isOpen()) {
			mRootLayout.closeMenu();
			v.setSelected(false);

			contentLayout.setOnClickListener(null);
			contentLayout.setClickable(false);
		} else {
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
	 * 편지함 선택
	 */
	public void goMailBox(View v) {
		// In edit mode the picker is reached only through onMove, where its result means "move
		// here".
		if (isEditMode) {
			// 편집모드에서는 편지함을 선택할 수 없다.
			return;
		}
		goSelectMailBox();
	}

	/**
	 * 편지쓰기
	 */
	public void goWrite(View v) {
		moveMailWriteActivity(null);
	}

	/**
	 * 안본리스트전환
	 */
	public void onUnRead(View v) {
		// Flips the unread-only filter and reloads the first page with it.
		setUnRead(!isOnlyUnReadMail, true);
	}

	/**
	 * The label and icon show the mode the button will switch to: the full list while filtering,
	 * unread-only otherwise. Passing false skips the reload, for callers such as a box switch that
	 * send their own request.
	 */
	private void setUnRead(boolean isUnRead, boolean isRequestMailList) { // 안볼 편지리스트 설정
		isOnlyUnReadMail = isUnRead;
		// bottom Menu
		View btnUnRead = findViewById(R.id.btn_unread);
		TextView label = (TextView) btnUnRead.findViewById(R.id.tv_label);
		ImageView icon = (ImageView) btnUnRead.findViewById(R.id.iv_icon);
		if (isOnlyUnReadMail) {
			label.setText(R.string.btn_total_list);
			icon.setImageResource(R.drawable.icon_list_all_selector);
		} else {
			label.setText(R.string.btn_unshown_list);
			icon.setImageResource(R.drawable.icon_unread_selector);
		}

		if (isRequestMailList) {
			requestMailList(mMailBoxCode);
		}
	}

	/**
	 * 새로고침
	 */
	public void onReFresh(View v) {
		// The refresh reloads the box list, whose handler then requests the first page of the
		// current box. Push events and onNewIntent also call this with a null view.
		requestMailBox(); // 편지함 목록을 먼저 조회한다.
	}

	/**
	 * SetEditMode & Cancel
	 */
	public void onEdit(View v) {

		// Excluded boxes only stop entry into edit mode and show dialog 1 naming the box. Leaving
		// edit mode is always allowed.
		if(!isEditMode && hmEditModeExcludeMailBoxCode.containsKey(mMailBoxCode)) {
			Bundle b = new Bundle();
			b.putString("msg", getString(R.string.error_mail_not_use_edit,mMailBoxName));

			showDialog(1,b);

			return;
		}

		// Toggling also clears the selection, and the redraw shows or hides every row's checkbox.
		setEditMode(!isEditMode);
		mMailMessageListAdapter.notifyDataSetChanged();
	}

	/**
	 * Move To
	 */
	public void onMove(View v) {
		// Moving needs at least one selection. The picker then returns with the edit flag set,
		// which leads to showMoveDialog.
		if (hmSelectNode.isEmpty()) {
			showConfirmAlertDialog(R.string.error_mail_not_select);
			return;
		}
		goSelectMailBox();
	}

	/**
	 * Read & unRead
	 */
	public void onRead(View v) {
		onReadConditionOptionClick();
	}

	/**
	 * Delete
	 */
	public void onDelete(View v) {
		onDeleteConditionOptionClick();
	}

	/**
	 * Asks for confirmation before moving into the named box. Confirming sends the move request,
	 * and cancelling shows the move-failed toast.
	 */
	private void showMoveDialog(String title, final String moveMailBoxCode) {
		final String moveMailBoxName = title;
		if (moveMailBoxCode == null) {
			return;
		}

		DialogMessageConfirm confim = showTwoBtnAlertDialog(
				getString(R.string.message_mail_move_folder_yn,
						moveMailBoxName), R.string.ok, R.string.cancel,
				R.drawable.icon_cfm_selector,
				R.drawable.icon_cancel_selector);

		confim.setOnConfirmDialogListener(new OnConfirmDialogListener() {
			@Override
			public void onConfirmClick(View v, Object data) {
				requestMoveMail(moveMailBoxCode, moveMailBoxName);
			}
		});

		confim.setOnCancelDialogListener(new OnCancelDialogListener() {
			@Override
			public void onCancelClick(View v, Object data) {
				showToastTypeAlertDialog(R.string.error_move_fail);
			}
		});
	}

	/**
	 * Shows a read/unread menu for the selection. Its clicks arrive as view ids 0 and 1, which
	 * send read and unread.
	 */
	private void onReadConditionOptionClick() {
		if (hmSelectNode.isEmpty()) {
			showConfirmAlertDialog(R.string.error_mail_not_select);
			return;
		}

		if (readMenuDialog != null) {
			return;
		}

		readMenuDialog = new COptionMenu(this);
		readMenuDialog.addMenu(getString(R.string.read));
		readMenuDialog.addMenu(getString(R.string.unread));
		readMenuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				readMenuDialog = null;
			}
		});

		readMenuDialog
				.setCOptionMenuListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case 0:
							requestReadMail(true);
							break;
						case 1:
							requestReadMail(false);
							break;
						}
					}
				});

		readMenuDialog.show();
	}

	/**
	 * Shows the delete menu for the selection. Id 0 deletes at once in normal mode. Id 1 shows a
	 * warning first and sends a complete delete only when the user confirms.
	 */
	private void onDeleteConditionOptionClick() {
		if (hmSelectNode.isEmpty()) {
			showConfirmAlertDialog(R.string.error_mail_not_select);
			return;
		}

		if (deleteMenuDialog != null) {
			return;
		}

		deleteMenuDialog = new COptionMenu(this);
		deleteMenuDialog.addMenu(getString(R.string.btn_del));
		deleteMenuDialog.addMenu(getString(R.string.btn_complete_del));
		deleteMenuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				deleteMenuDialog = null;
			}
		});

		deleteMenuDialog
				.setCOptionMenuListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case 0: { // 일반 삭제
							requestDeleteMail(MailDeleteReqMessage.DelMode.NormalDelete);
							break;
						}
						case 1: { // 완전 삭제
							DialogMessageConfirm confim = showTwoBtnAlertDialog(
									R.string.warnning_mail_delete,
									R.string.ok, R.string.cancel,
									R.drawable.icon_cfm_selector,
									R.drawable.icon_cancel_selector);
							confim.setOnConfirmDialogListener(new OnConfirmDialogListener() {
								@Override
								public void onConfirmClick(View v, Object data) {
									requestDeleteMail(MailDeleteReqMessage.DelMode.CompleteDelete);
									return;
								}
							});
							break;
						}
						}
					}
				});
		deleteMenuDialog.show();
	}

	@Override
	protected void onDataStart(HttpReqMessageHeader reqHeader) {
		super.onDataStart(reqHeader);
		// Each request shows the progress view until a success, error or exception handler hides
		// it.
		setProgressVisible(true);
	}

	@Override
	protected void onDataResponseSucess(HttpResMessageHeader resHeader) {
		super.onDataResponseSucess(resHeader);
		setProgressVisible(false);

		// Dispatches on the response type. Each type updates the views and state for its request.
		if (HttpMessageCode.MAIL_BOX_LIST_CODE == resHeader.getType()) { // 편지함
			// 목록을
			// 받아왔다.
			MailBoxListResMessage resMsg = (MailBoxListResMessage) resHeader;

			// Rebuilds the box list, skipping null entries. The adapter's add also drops boxes
			// with no code.
			mMailBoxAdapter.clear();
			List<MailBoxList> mailBoxList = resMsg.getMailBoxList();
			if (mailBoxList != null) {
				for (MailBoxList mbl : mailBoxList) {
					if (mbl == null) {
						continue;
					}
					mMailBoxAdapter.add(mbl);
				}
			}
			// Keeps the current box if it is still listed, or else falls back to the first box. An
			// empty list leaves the code and name null, so a following list request is logged and
			// dropped.
			if (!mMailBoxAdapter.setSelectedMailBoxCode(mMailBoxCode)) { // 기본으로 현재 선택된
				// 값이
				// 있어야 됨
				MailBoxList selectMail = mMailBoxAdapter.setSelectedMailBoxIndex(0); // 인덱스
				// 0
				// 값을
				// 가져온다.
				if (selectMail != null) {
					mMailBoxCode = selectMail.getBoxCode();
					mMailBoxName = selectMail.getBoxName();
				} else {
					mMailBoxCode = null;
					mMailBoxName = null;
				}
			}
			mMailBoxAdapter.notifyDataSetChanged();
			setMainTitle(mMailBoxName);

			if (resMsg.isRequestContentList()) {
				requestMailList(mMailBoxCode);
			}
		} else if (HttpMessageCode.MAIL_LIST_CODE == resHeader.getType()) { // 편지목록을
			// 받아왔다.
			MailListResMessage resMsg = (MailListResMessage) resHeader;
			setMainTitle(mMailBoxName);
			//응답받은 검색어 저장
			mResponseDataSearchWord = mSearchWord;

			// Chooses between replacing and appending by looking at the rows. A non-more request
			// has already cleared them, so no rows, or a last sequence that is empty or "0", means
			// a first page, which is cleared and invalidated. A "more" request after twenty rows
			// finds a real sequence and appends.
			boolean isAdd = true;
			MailContentList lastMcl = mMailMessageListAdapter.getLastMailContentList();
			String lastMailSeq = lastMcl == null ? INIT_LAST_MAIL_SEQ : lastMcl.getMailSeq();

			if (lastMailSeq == null || lastMailSeq.length() == 0 || lastMailSeq.equals(INIT_LAST_MAIL_SEQ)) {
				isAdd = false;
			}

			if (isAdd != true) {
				mMailMessageListAdapter.clear();
			}

			List<MailContentList> mailContentList = resMsg.getMailContentList();
			if (mailContentList != null) {
				// Takes at most twenty rows. With the unread filter on, read messages are also
				// dropped here, so a page can show fewer rows than it received.
				int size = Math.min(PAGE_ROW_COUNT, mailContentList.size());
				for (int i = 0; i < size; i++) {
					MailContentList mcl = mailContentList.get(i);
					if (mcl == null) {
						continue;
					}
					if (isOnlyUnReadMail) {
						if (!mcl.isReadYn()) {
							mMailMessageListAdapter.add(mcl);
						}
					} else {
						mMailMessageListAdapter.add(mcl);
					}
				}

				// The footer is shown again only when the response carries a list. Otherwise it
				// stays hidden from the start of the request.
				moreViewVisible(resMsg.isMoreData());
			}

			if (isAdd != true) {
				mMailMessageListAdapter.notifyDataSetInvalidated();
			} else {
				mMailMessageListAdapter.notifyDataSetChanged();
			}

			// The empty-state view appears only when the filter is off and there is no search
			// word. An empty filtered or searched result keeps the empty list visible instead. The
			// delete, move and error paths apply the same rule.
			if (mMailMessageListAdapter.isEmpty()) {
				if (!isOnlyUnReadMail && (mSearchWord == null || mSearchWord.length() == 0)) {
					setEmptyData(true);
				} else {
					setEmptyData(false);
				}
			} else {
				setEmptyData(false);
			}
		} else if (HttpMessageCode.MAIL_READ_CODE == resHeader.getType()) { // 메일
			// 읽음
			// 상태
			// 변경
			MailReadStateResMessage resMsg = (MailReadStateResMessage) resHeader;

			// Sets the new status on the selected objects themselves. These are the same objects
			// the adapter holds, so the redraw shows the change before the selection is cleared.
			for (MailContentList mcl : hmSelectNode.values()) {
				if (mcl == null) {
					continue;
				}
				mcl.setReadYn(resMsg.isReadStatus());
			}
			hmSelectNode.clear();
			mMailMessageListAdapter.notifyDataSetChanged();

			// With the unread filter on, the box response also reloads the rows so messages just
			// marked read drop out. Otherwise only the box counts refresh.
			if (isOnlyUnReadMail) {
				requestMailBox(true);
			} else {
				requestMailBox(false);
			}

			showToastTypeAlertDialog(R.string.success_message);
		} else if (HttpMessageCode.MAIL_DELETE_CODE == resHeader.getType()) { // 메일
			// 삭제
			for (MailContentList mcl : hmSelectNode.values()) {
				if (mcl == null) {
					continue;
				}
				mMailMessageListAdapter.remove(mcl);
			}
			hmSelectNode.clear();
			mMailMessageListAdapter.notifyDataSetChanged();
			if (mMailMessageListAdapter.isEmpty()) {
				if (!isOnlyUnReadMail && (mSearchWord == null || mSearchWord.length() == 0)) {
					setEmptyData(true);
				} else {
					setEmptyData(false);
				}
			} else {
				setEmptyData(false);
			}

			requestMailBox(false);
			showToastTypeAlertDialog(R.string.mail_delete_sucess);
		} else if (HttpMessageCode.MAIL_MOVE_CODE == resHeader.getType()) { // 메일
			// 이동
			MailMoveResMessage resMsg = (MailMoveResMessage) resHeader;

			// Moved messages leave this box's rows the same way deleted ones do. The toast names
			// the target box kept in the response.
			for (MailContentList mcl : hmSelectNode.values()) {
				if (mcl == null) {
					continue;
				}

				mMailMessageListAdapter.remove(mcl);
			}
			hmSelectNode.clear();
			mMailMessageListAdapter.notifyDataSetChanged();
			if (mMailMessageListAdapter.isEmpty()) {
				if (!isOnlyUnReadMail && (mSearchWord == null || mSearchWord.length() == 0)) {
					setEmptyData(true);
				} else {
					setEmptyData(false);
				}
			} else {
				setEmptyData(false);
			}

			requestMailBox(false);

			showToastTypeAlertDialog(getString(R.string.mail_move_success2, resMsg.getMoveBoxName()));
		}
	}

	@Override
	protected void onDataResponseError(HttpResMessageHeader resHeader) {
		super.onDataResponseError(resHeader);
		processError();
	}

	@Override
	protected void onDataException(Exception ex) {
		super.onDataException(ex);
		processError();
	}

	/**
	 * Shared by the error and exception handlers. It hides the progress view and changes the empty
	 * state only when no rows are loaded.
	 */
	protected void processError() {
		setProgressVisible(false);

		if(mMailMessageListAdapter.isEmpty()) {
			if(!isOnlyUnReadMail && (mSearchWord == null || mSearchWord.length() == 0)) {
				setEmptyData(true);
			} else {
				setEmptyData(false);
			}
		}
	}

	private void moreViewVisible(boolean viewShow) {
		if (viewShow != true) {
			mListMoreButton.setVisibility(View.GONE);
		} else {
			mListMoreButton.setVisibility(View.VISIBLE);
		}
	}

	private void setProgressVisible(boolean viewShow) {
		View v = findViewById(R.id.view_progresss);
		if (viewShow) {
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.GONE);
		}
	}

	/**
	 * Switches between the empty-state view and the list. It also hides the progress view and,
	 * unless the search option tabs are showing, makes sure the search field and tab bar are
	 * visible.
	 */
	private void setEmptyData(boolean isEmpty) {
		View mailFindLayout = findViewById(R.id.layout_search_edit);
		View menuTabLayout = findViewById(R.id.mail_tab_layout);
		View v = findViewById(R.id.mail_empty);
		View progress = findViewById(R.id.view_progresss);

		View touchParent = findViewById(R.id.list);
		progress.setVisibility(View.GONE);
		if (isEmpty) {
			v.setVisibility(View.VISIBLE);
			touchParent.setVisibility(View.GONE);

			// 검색중이 아닐때만 보이게 한다.
			if (findViewById(R.id.mail_searchTab_layout).getVisibility() != View.VISIBLE) {
				mailFindLayout.setVisibility(View.VISIBLE);
				menuTabLayout.setVisibility(View.VISIBLE);
			}

		} else {
			v.setVisibility(View.GONE);
			touchParent.setVisibility(View.VISIBLE);

			// 검색중이 아닐때만 보이게 한다.
			if (findViewById(R.id.mail_searchTab_layout).getVisibility() != View.VISIBLE) {

				mailFindLayout.setVisibility(View.VISIBLE);
				menuTabLayout.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Changes both title buttons and swaps the bottom bar between the normal and edit layouts.
	 * Every call clears the selection, so a mode switch never carries over old checks.
	 */
	private void setEditMode(boolean isEditMode) {
		View normalLayout = findViewById(R.id.normal_layout);
		View editLayout = findViewById(R.id.edit_layout);

		this.isEditMode = isEditMode;
		hmSelectNode.clear();

		if (isEditMode) {
			setGWTitleRightButton(-1);

			normalLayout.setVisibility(View.GONE);
			editLayout.setVisibility(View.VISIBLE);
			// 좌측버튼을 취소 버튼으로 만든다.
			setGWTitleLeftButton(R.id.btn_title_left_cancle);

		} else {
			setGWTitleRightButton(R.id.btn_title_right_write);

			normalLayout.setVisibility(View.VISIBLE);
			editLayout.setVisibility(View.GONE);

			setGWTitleLeftButton(R.id.btn_title_left_back);
		}
	}

	/**
	 * Adapter for the slide-out box list. Each row is indented by how much deeper its box is than
	 * the shallowest box. Tapping a row switches the activity to that box.
	 */
	private class MailBoxListAdapter extends BaseAdapter {

		private LayoutInflater mInflater = null;
		private ArrayList<MailBoxList> mItemList = null;
		private String mSelecteMailBoxCode = null;
		/**
		 * Smallest depth among the boxes. It is computed again after each add and replaces the
		 * initial value in the constructor.
		 */
		private int mRootDepth = 999;

		public MailBoxListAdapter(Context context, ArrayList<MailBoxList> itemList) {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mItemList = new ArrayList<MailBoxList>();
			if (itemList != null) {
				mItemList.addAll(itemList);
			}
			checkRootDepth();
		}

		/**
		 * Ignores null boxes and boxes with a null or empty code. Each add rescans the whole list
		 * for the root depth.
		 */
		public void add(MailBoxList itemLists) {
			if (itemLists == null) {
				return;
			}
			if (itemLists.getBoxCode() == null
					|| itemLists.getBoxCode().length() == 0) {
				return;
			}
			if (itemLists.getBoxCode().equals(mSelecteMailBoxCode)) {
				mSelecteMailBoxCode = itemLists.getBoxCode();
			}

			mItemList.add(itemLists);

			checkRootDepth();
		}

		public void add(int index, MailBoxList itemLists) {
			if (itemLists == null) {
				return;
			}

			mItemList.add(index, itemLists);

			checkRootDepth();
		}

		public void addAll(List<MailBoxList> itemLists) {
			if (itemLists == null) {
				return;
			}
			for (MailBoxList mbl : itemLists) {
				if (mbl.getBoxCode().equals(mSelecteMailBoxCode)) {
					mSelecteMailBoxCode = mbl.getBoxCode();
				}
			}
			mItemList.addAll(itemLists);

			checkRootDepth();
		}

		private void checkRootDepth() {
			mRootDepth = getRootDepthIndex(mItemList);
		}

		/**
		 * Returns the smallest depth, or 0 for an empty list. For example, depths 2, 3 and 3 give
		 * a root depth of 2.
		 */
		public int getRootDepthIndex(List<MailBoxList> list) {
			int depth = Integer.MAX_VALUE;
			for (MailBoxList lst : list) {
				depth = Math.min(depth, lst.getDepth());
			}
			if (depth == Integer.MAX_VALUE) {
				depth = 0;
			}
			return depth;
		}

		public int getRootDepth() {
			return mRootDepth;
		}

		@Override
		public int getCount() {
			return mItemList.size();
		}

		@Override
		public MailBoxList getItem(int position) {
			return mItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void clear() {
			mItemList.clear();
			mSelecteMailBoxCode = null;
			notifyDataSetChanged();
		}

		/**
		 * Selects and returns the box at index. An empty list or an out-of-range index clears the
		 * selection and returns null.
		 */
		public MailBoxList setSelectedMailBoxIndex(int index) {
			if (mItemList == null || mItemList.isEmpty()) {
				mSelecteMailBoxCode = null;
				return null;
			}

			MailBoxList result = null;
			if (index >= 0 && mItemList.size() > index) {
				result = mItemList.get(index);
				mSelecteMailBoxCode = result.getBoxCode();
			} else {
				mSelecteMailBoxCode = null;
			}
			return result;
		}

		/**
		 * Returns true only when some box has this code. A null or empty code clears the
		 * selection. When no box matches, the old selection is left as it was, and after clear()
		 * that is null.
		 */
		public boolean setSelectedMailBoxCode(String selecteMailBoxCode) {
			if (selecteMailBoxCode == null || selecteMailBoxCode.length() == 0) {
				mSelecteMailBoxCode = null;
				return false;
			}

			boolean isFound = false;

			for (MailBoxList mbl : mItemList) {
				if (mbl == null || mbl.getBoxCode() == null) {
					continue;
				}
				if (mbl.getBoxCode().equals(selecteMailBoxCode)) {
					isFound = true;
					mSelecteMailBoxCode = selecteMailBoxCode;
					break;
				}
			}
			return isFound;
		}

		/**
		 * A null box clears the selection and still counts as success.
		 */
		public boolean setSelectedMailBoxCode(MailBoxList mailBoxList) {
			if (mailBoxList == null) {
				mSelecteMailBoxCode = null;
				return true;
			}
			return setSelectedMailBoxCode(mailBoxList.getBoxCode());
		}

		public String getSelectedMailBoxCode() {
			return mSelecteMailBoxCode;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.view_slidemenu_row_diary, null);
			}

			MailBoxList mbl = getItem(position);

			View touchLayout = convertView.findViewById(R.id.view_touch_layout);
			TextView subTitle = (TextView) touchLayout
					.findViewById(R.id.subject);
			TextView tvNewCnt = (TextView) touchLayout.findViewById(R.id.count);
			ImageView menuIcon = (ImageView) touchLayout
					.findViewById(R.id.menu_icon);
			ImageView deptIcon = (ImageView) touchLayout
					.findViewById(R.id.icon);

			LinearLayout menuIconLayout = (LinearLayout) touchLayout
					.findViewById(R.id.menu_icon_layout);

			menuIcon.setImageResource(R.drawable.menu_mail1_selector);
			deptIcon.setImageResource(R.drawable.icon_depth_selector);

			menuIcon.setVisibility(View.VISIBLE);
			deptIcon.setVisibility(View.GONE);

			// The indent is the number of levels below the root. For example, with root depth 1 a
			// depth-3 box is two levels deep, so its left margin is twice the depth icon's width
			// plus that icon's right margin, and the depth icon replaces the menu icon. Root-level
			// rows get a margin of 0, which matters because row views are reused.
			if (mRootDepth <= mbl.getDepth()) {
				int defLeftMargin = 0;
				int defaultPx = 0;
				int depthPx = 0;

				int deptCnt = mbl.getDepth() - mRootDepth;
				if (deptCnt != 0) {// dept Icon
					menuIcon.measure(0, 0);
					deptIcon.measure(0, 0);

					defaultPx = menuIcon.getMeasuredWidth()
							+ ((LinearLayout.LayoutParams) menuIcon
									.getLayoutParams()).rightMargin;

					depthPx = deptIcon.getMeasuredWidth()
							+ ((LinearLayout.LayoutParams) deptIcon
									.getLayoutParams()).rightMargin;

					defLeftMargin += (deptCnt * depthPx);

					menuIcon.setVisibility(View.GONE);
					deptIcon.setVisibility(View.VISIBLE);

				} else if (mbl.getMailIconResId() > 0) { // icon setting...
					menuIcon.setImageResource(mbl.getMailIconResId());
					menuIcon.setVisibility(View.VISIBLE);
					deptIcon.setVisibility(View.GONE);

				} else {
					menuIcon.setVisibility(View.VISIBLE);
					deptIcon.setVisibility(View.GONE);
				}

				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) menuIconLayout
						.getLayoutParams();
				params.setMargins(defLeftMargin, 0, 0, 0);
				menuIconLayout.setLayoutParams(params);
			}

			// A count that is null, empty, "0" or "0/0" shows no text.
			if (mbl == null || mbl.getNewCnt() == null || mbl.getNewCnt().length() == 0 || mbl.getNewCnt().equals("0") || mbl.getNewCnt().equals("0/0") // 갯수가
				// 없다면
				// 미표시
					) {
				tvNewCnt.setText(null);
			} else {
				tvNewCnt.setText(mbl.getNewCnt());
			}
			subTitle.setText(mbl.getBoxName());
			// Only the selected box's row is drawn highlighted.
			if (mbl.getBoxCode().equals(mSelecteMailBoxCode)) {
				touchLayout.setSelected(true);
			} else {
				touchLayout.setSelected(false);
			}

			touchLayout.setTag(mbl);
			// Moving to a different box leaves edit mode and turns off the unread filter without
			// reloading. If the tapped box is not the selected one, the search text and both saved
			// words are cleared. The box then becomes current, its first page is requested, and
			// the menu closes.
			touchLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Object tag = v.getTag();
					if (tag == null) {
						return;
					}
					MailBoxList data = (MailBoxList) tag;
					String tagCode = data == null ? null : data.getBoxCode();
					String mailBoxCode = data == null ? null : data.getBoxCode();
					String mailBoxName = data == null ? null : data.getBoxName();

					if (mMailBoxCode != null && !mMailBoxCode.equals(mailBoxCode)) {
						if (isEditMode) {
							setEditMode(false);
						}
						if (isOnlyUnReadMail) {
							setUnRead(false, false);// 리프레쉬 안하고 세팅만
						}
					}

					if (!tagCode.equals(mSelecteMailBoxCode)) {
						// 검색단어 초기화
						EditText etSearch = ((EditText) findViewById(R.id.layout_search_edit).findViewById(R.id.edit_search));
						etSearch.setText(null);

						mSearchWord = null;
						mResponseDataSearchWord = null;

						mSelecteMailBoxCode = tagCode;
					}

					mMailBoxCode = mailBoxCode;
					mMailBoxName = mailBoxName;

					notifyDataSetChanged();

					// 편지함이 변경되엇다... 리스트 새로 고침
					requestMailList(mMailBoxCode);
					onCallHiddenScreen(findViewById(R.id.btn_box_menu));
				}
			});

			return convertView;
		}
	}

	/**
	 * Callback that runs when a row is tapped outside edit mode. The activity uses it to open the
	 * message view.
	 */
	public interface OnMailMessageItemClickListener {
		public void OnItemClick(MailContentList data);
	}

	/**
	 * Adapter for the message rows. Outside edit mode it shows an attachment icon and opens a
	 * message on tap. In edit mode it shows a checkbox that keeps hmSelectNode in step.
	 */
	private class MailMessageListAdapter extends
			ArrayAdapter<MailContentList> {

		private LayoutInflater mLayoutInflater = null;
		private int mResourceId = 0 ;
		private OnMailMessageItemClickListener mListener = null;

		public MailMessageListAdapter(Context context, int resource) {
			super(context, resource);
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mResourceId = resource;
		}

		public void setOnItemClickListener(
				OnMailMessageItemClickListener listener) {
			mListener = listener;
		}

		/**
		 * The last row supplies the paging sequence and tells the response handler whether to
		 * append or replace.
		 */
		public MailContentList getLastMailContentList() {
			if (isEmpty()) {
				return null;
			}
			return getItem(getCount() - 1);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(mResourceId, null);
			}

			MailContentList mcl = getItem(position);

			convertView.setId(position); // 순서번호 설정
			if (mcl == null) {
				return convertView;
			}

			ViewGroup pl = (ViewGroup) convertView
					.findViewById(R.id.listInfoLayout);
			pl.setTag(mcl);

			TextView subject_tv = (TextView) pl.findViewById(R.id.msgSubject);
			TextView msgRevDateTime_tv = (TextView) pl
					.findViewById(R.id.msgRevDateTime);

			TextView msgFrom_tv = (TextView) pl.findViewById(R.id.msgFrom);
			ImageView attachIcon_v = (ImageView) pl
					.findViewById(R.id.attachIcon);
			ImageView indicatorIcon_v = (ImageView) pl
					.findViewById(R.id.indicatorIcon);
			CheckBox selectCheck = (CheckBox) pl.findViewById(R.id.list_check);

			ImageView mailType = (ImageView) pl.findViewById(R.id.mail_type);
			mailType.setVisibility(View.VISIBLE);

			subject_tv.setText(mcl.getSubject());
			if (!mcl.isReadYn()) {
				subject_tv.setSelected(true);
				mailType.setSelected(true);
			} else {
				subject_tv.setSelected(false);
				mailType.setSelected(false);
			}

			msgRevDateTime_tv.setText(mcl.getSendDate());

			// The sent box shows the recipient and the received box shows the sender. In other
			// boxes, a sender string that contains both the user's email address and the user's
			// name is drawn as sent mail.
			if(MailBoxList.ICONS.ICO_SEND.getMailBoxCode().equals(mcl.getMailBoxCode())){
				mailType.setImageResource(R.drawable.list_icon_to_selector);
				msgFrom_tv.setText(mcl.getTo());
			}else if(MailBoxList.ICONS.ICO_RECV.getMailBoxCode().equals(mcl.getMailBoxCode())){
				mailType.setImageResource(R.drawable.list_icon_from_selector);
				msgFrom_tv.setText(mcl.getFrom());
			}else {
				String sender = mcl.getFrom();
				if (sender != null) {
					//sender email 값이 자신이면 sent box
					if (sender.indexOf(sessionData.getEmailAddress()) != -1 && sender.indexOf(sessionData.getUserNm()) != -1) {
						mailType.setImageResource(R.drawable.list_icon_to_selector);
						msgFrom_tv.setText(mcl.getTo());
					}else {
						mailType.setImageResource(R.drawable.list_icon_from_selector);
						msgFrom_tv.setText(mcl.getFrom());
					}
				}
			}

			// The listener is attached before setChecked, so restoring the checked state from
			// hmSelectNode runs the listener again with the same key and leaves the selection
			// unchanged. The tag is set first so the listener always reads this row's message,
			// even on a reused view.
			if (isEditMode) {
				selectCheck.setVisibility(View.VISIBLE);
				selectCheck.setTag(mcl);
				selectCheck
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								Object tag = buttonView.getTag();
								if (tag == null) {
									return;
								}
								if (tag instanceof MailContentList) {
									MailContentList mcl = (MailContentList) tag;
									String mailSeq = mcl.getMailSeq();
									if (isChecked) {
										if (!hmSelectNode
												.containsKey(mailSeq)) {
											hmSelectNode.put(mailSeq, mcl);
										}
									} else {
										if (hmSelectNode.containsKey(mailSeq)) {
											hmSelectNode.remove(mailSeq);
										}
									}
								}
							}
						});

				if (hmSelectNode.containsKey(mcl.getMailSeq())) {
					selectCheck.setChecked(true);
				} else {
					selectCheck.setChecked(false);
				}

				attachIcon_v.setVisibility(View.GONE);
			} else {
				// Outside edit mode the tag and listener are removed, so a reused row cannot
				// change the selection.
				selectCheck.setVisibility(View.GONE);
				selectCheck.setTag(null);
				selectCheck.setOnCheckedChangeListener(null);

				if (mcl.isAttachYn()) {
					attachIcon_v.setVisibility(View.VISIBLE);
				} else {
					attachIcon_v.setVisibility(View.GONE);
				}
			}
			// In edit mode a row tap flips its checkbox, whose listener updates the selection.
			// Outside edit mode the tap hands the tagged message to the click listener.
			pl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 멀티삭제쪽 처리
					if (isEditMode) {
						CheckBox cb = (CheckBox) v
								.findViewById(R.id.list_check);
						if (cb == null) {
							return;
						}
						cb.setChecked(!cb.isChecked());
						notifyDataSetChanged();
					} else if (mListener != null) {
						Object tag = v.getTag();
						if (tag != null) {
							mListener.OnItemClick((MailContentList) tag);
						}
					}
				}
			});
			return convertView;
		}
	}
}
