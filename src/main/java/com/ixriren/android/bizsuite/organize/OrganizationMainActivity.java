/*
 * Runs the organization chart screen, which switches between tab activities for recent contacts,
 * departments, names, favourite groups, selected recipients and search inside one content frame,
 * and can return the people and groups the user picked. The intent action and extras set a select
 * type and mode. These decide the title, the title buttons, which tabs exist and which tab opens
 * first, and every tab intent built in initActivitySpec carries them. Picks live in the static
 * HM_SELECT_PERSONS map, keyed by getSelectPersonMapKey, so the tab activities and this screen
 * share one selection through the static helpers. goConfirm returns the picks as a NotePerson
 * list. parsingGetIntent must run before the tab specs are built, and the menu tags must be set
 * before settingTabLayout chooses the first tab.
 */
package com.ixriren.android.bizsuite.organize;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixriren.android.bizsuite.ActivityGroupController;
import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.OnTapListener;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.dialog.DialogMessageConfirm;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.organize.data.CompInfo;
import com.ixriren.android.bizsuite.organize.data.ContactInfo;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.bizsuite.organize.data.PartInfo;
import com.ixriren.android.bizsuite.receiver.OrganizeReceiver;
import com.ixriren.android.bizsuite.receiver.OrganizeReceiverRunningException;
import com.ixriren.android.bizsuite.utils.KeyboardUtils;
import com.ixriren.android.bizsuite.view.GroupLinearLayout;
import com.ixriren.android.bizsuite.view.GwTitleLayout;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.ixriren.android.uc.common.vo.MyMemberInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * @description 조직도 도메인 매인 화면을 수행하는 클래스.
 * 							- OrganizationMainActivity
 * 
 */
public class OrganizationMainActivity extends ActivityGroupController {
	private static final String				TAG						= OrganizationMainActivity.class.getSimpleName();
	// Intent Select Mode Code.
	public static final int						SELECT_MODE_SINGLE		= 1000;
	/**
	 * When the intent has no EXTRA_SELECT_MODE, multi mode is used. In single mode,
	 * checkSelectData clears the whole selection before every change.
	 */
	public static final int						SELECT_MODE_MULTI		= 1001;
	// Intent Select Type Code.
	public static final int						SELECT_TYPE_NONE		= 0;		// None
	/**
	 * A select type comes from the intent action, and EXTRA_SELECT_TYPE can override it. It
	 * decides which kinds of object checkSelectData accepts. The two-argument
	 * getSelectPersonMapKey reuses NONE, ALL and MAIL as its employee, company and department
	 * check types.
	 */
	public static final int						SELECT_TYPE_ALL			= 1;		// 회사, 부서, 조직원 
	public static final int						SELECT_TYPE_MAIL		= 2;		// 이메일
	public static final int						SELECT_TYPE_EMPLOYEE	= 3;		// 조직원
	public static final int						SELECT_TYPE_PART		= 4;		// 회사, 부서
	// Extra key.
	public static final String					EXTRA_SELECT_TYPE		= "select_type";
	/**
	 * Carries an ArrayList of NotePerson in both directions: recipients already picked when the
	 * screen opens, and the result that goConfirm sends back.
	 */
	public static final String					EXTRA_SELECT_RECIPIENT_INFO	= "select_recipient_info";			// 넘어온 수신자들 정보
	public static final String					EXTRA_SELECT_MODE		= "select_mode";
	/**
	 * Put as true in the refresh bundles sent to a tab listener.
	 */
	public static final String					EXTRA_ISNEW				= "is_new";
	public static final String					EXTRA_FROM_ORG			= "from_org";
	/**
	 * When present, the screen opens on the department tab and this value is forwarded to that
	 * tab.
	 */
	public static final String					EXTRA_TARGETDATA		= "target_data";
	// Activity Result code.
	public static final int					ACTIVITY_RESULT_SELECT_COMPANY_CODE = 200;
	public static final int					ACTIVITY_RESULT_SUBGROUP_CODE = 201;
	public static final int					ACTIVITY_RESULT_SELECT_CONTACTS_CODE = 202;
	// Call Process Logic Code.
	public static final int					CALL_PROCESS_CONFIRM	= 300;
	// Dialog code.
	public static final int 					DIALOG_PROGRESS 		= 0;
	/**
	 * Dialog ids handled by onCreateDialog(int, Bundle).
	 */
	public static final int 					DIALOG_WARN 			= 1;
	// Session Data.
	private SessionData							sessionData				= null;
	// CheckBoxGroup.
	private GroupLinearLayout						mOrgBoxIndicator		= null;
	// Intent Type.
	private int									mSelectType				= SELECT_TYPE_NONE;
	/**
	 * Reset to multi on every parsingGetIntent call unless the intent carries EXTRA_SELECT_MODE.
	 */
	private int									mSelectMode				= SELECT_MODE_MULTI;
	private boolean								mFromOrg				= false;
	/**
	 * True when the intent carries EXTRA_TARGETDATA; it puts the department tab first in
	 * applyTypeOfMoveTab.
	 */
	private boolean								mHasTarget				= false;
	/**
	 * True only when the recipient extra holds a non-empty list. In mail mode it is cleared again
	 * when every recipient is email-only or a contact.
	 */
	private boolean								mHasRecipient			= false;
	// Select Persons.
	public static HashMap<String, NotePerson>	HM_SELECT_PERSONS		= new HashMap<String, NotePerson>();
	// 부서 주소록 Tab Object
	private FrameLayout							mContent				= null;
	// 조직도 title 
	private String								mOrgTitle				= null;
	// 메인 검색 layout.
	private View								mSearchLayout			= null;
	// 선택된 탭 구분
	private OrgBoxDelimiter						mOrgSelectBoxDelimiter 	= null;
	// 실시간 검색 Runnable
	private SearchRunnable 						realTimeSearchRunnable 	= null;
	/**
	 * Created on the main thread; it queues SearchRunnable so that typing replaces the pending
	 * search instead of piling searches up.
	 */
	private Handler								mHandler 				= new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without session data the screen cannot work, so it goes to the main screen.
		// super.finish() bypasses this class's finish(), so the shared map is not cleared on this
		// path.
		sessionData = BizBoxSuiteApp.getSessionData();
		if (sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			IntentActionConfig.goMain(this, null);
			super.finish();
			return;
		}

		setContentView(R.layout.activity_organize_main);

		mSearchLayout = findViewById(R.id.layout_search_edit);
		mContent = (FrameLayout) findViewById(R.id.tabcontent);
		mOrgBoxIndicator = (GroupLinearLayout) findViewById(R.id.select_toolbar_menu);
		mOrgBoxIndicator.setGroupType(0);
		// Cleared before parsingGetIntent because parsing may seed the recipients passed in into
		// this map.
		HM_SELECT_PERSONS.clear();
		// 넘어오는 데이터 받아서 데이터 확인하고, 타이틀 변경.
		parsingGetIntent(getIntent());
		// Tags each top-menu child with its tab enum. The group click listener, callOtherView and
		// setCheckViewWithTag map views to tabs through these tags. The check tab is hidden for
		// SELECT_TYPE_NONE, matching initActivitySpec, which registers no check tab in that case.
		for (int index = 0; index < mOrgBoxIndicator.getChildCount(); index++) {
			View child = mOrgBoxIndicator.getChildAt(index);
			if (child != null) {
				switch (child.getId()) {
					case R.id.select_menu_contact :
						child.setTag(OrgBoxDelimiter.TOP_MENU_CONTACT);
						break;
					case R.id.select_menu_group :
						child.setTag(OrgBoxDelimiter.TOP_MENU_GROUP);
						break;
					case R.id.select_menu_name :
						child.setTag(OrgBoxDelimiter.TOP_MENU_NAME);
						break;
					case R.id.select_menu_mygroup :
						child.setTag(OrgBoxDelimiter.TOP_MENU_MIME);
						break;
					case R.id.select_menu_check :
						child.setTag(OrgBoxDelimiter.TOP_MENU_CHECK);
						if (mSelectType == SELECT_TYPE_NONE) {
							child.setVisibility(View.GONE);
						} else {
							child.setVisibility(View.VISIBLE);
						}
						break;
					default :
						break;
				}
			}
		}

		settingViewListener();
		applyOrganizationDbTable();
		// Runs after the tags are set because its first-tab choice looks views up by tag.
		settingTabLayout();
		
		// An organization update may already be running when the screen opens, so the progress
		// view starts in the matching state.
		if (OrganizeReceiver.isUpdateRunning()) {
			this.showProgress(true);
		} else {
			this.showProgress(false);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// The tab intents are not rebuilt here, because settingTabLayout returns early once
		// content exists. Only the title, buttons, seeded picks and chosen tab follow the new
		// intent.
		parsingGetIntent(intent);	// 넘어오는 데이터 받아서 데이터 확인하고, 타이틀 변경.
		applyTypeOfMoveTab();

		String tabTag = this.getCurrentId();
		// When the department tab is showing, the new target data is pushed straight to its
		// listener, since that tab's original intent still holds the old extras.
		if (OrgBoxDelimiter.TOP_MENU_GROUP.getValue().equals(tabTag)) {
			ActivitySpec currentSpec = this.getCurrentSpec();
			if (null != currentSpec) {
				OnTapListener tapImpl = currentSpec.getTapListener();
				if (null != tapImpl) {
					tapImpl.setTabData(intent.getParcelableExtra(EXTRA_TARGETDATA));
				}
			}
		}
	}

	/**
	 * @description OrganizationMainActivity intent 오는 데이터 처리
	 * @param intent
	 * 
	 */
	private void parsingGetIntent(Intent intent) {
		if (null == intent) { // 보호
			return;
		}
		String action = intent.getAction();
		// Actions not listed leave mSelectType unchanged, which is NONE on first creation or the
		// previous value on a new intent. For example, the mail action with select_type 3 in the
		// extras ends as SELECT_TYPE_EMPLOYEE, because the extra is read next.
		if ("com.ixriren.android.bizsuite.ORGANIZATION_SELECT".equals(action)
			|| "com.ixriren.android.bizsuite.ORGANIZATION_SELECT_NOTE".equals(action)
			|| "com.ixriren.android.bizsuite.ORGANIZATION_SELECT_SIGN".equals(action)) {
			mSelectType = SELECT_TYPE_ALL;
		} else if ("com.ixriren.android.bizsuite.ORGANIZATION_SELECT_MAIL".equals(action)) {
			mSelectType = SELECT_TYPE_MAIL;
		} else if ("com.ixriren.android.bizsuite.ORGANIZATION_SELECT_EMPLOYEE".equals(action)) {
			mSelectType = SELECT_TYPE_EMPLOYEE;
		} else if ("com.ixriren.android.bizsuite.ORGANIZATION_SELECT_PART".equals(action)) {
			mSelectType = SELECT_TYPE_PART;
		}
		// intent select type.
		mSelectType = intent.getIntExtra(EXTRA_SELECT_TYPE, mSelectType);
		// intent select mode.
		mSelectMode = intent.getIntExtra(EXTRA_SELECT_MODE, SELECT_MODE_MULTI);
		// intent from organize.
		mFromOrg = intent.getBooleanExtra(EXTRA_FROM_ORG, false);

		mHasTarget = intent.hasExtra(EXTRA_TARGETDATA);
		mHasRecipient = intent.hasExtra(EXTRA_SELECT_RECIPIENT_INFO);
		// The flag survives only if the list exists and is not empty, so an empty extra does not
		// send the user to the check tab.
		if (mHasRecipient) {
			ArrayList<NotePerson> recipientInfo = intent.getParcelableArrayListExtra(EXTRA_SELECT_RECIPIENT_INFO);
			if (recipientInfo == null || recipientInfo.isEmpty()) {
				mHasRecipient = false;
			}
		}

		GwTitleLayout gwTitle = (GwTitleLayout) findViewById(R.id.gw_title);
		// Any other type value matches no case, so mOrgTitle keeps its previous value and the
		// title buttons stay as they were.
		switch (mSelectType) {
			case SELECT_TYPE_NONE :
				mOrgTitle = getString(R.string.org_main);
				break;
			case SELECT_TYPE_ALL :		// 쪽지, 결재
			case SELECT_TYPE_EMPLOYEE :	// 개인
			case SELECT_TYPE_PART :		// 회사, 부서
				if ("com.ixriren.android.bizsuite.ORGANIZATION_SELECT_NOTE".equals(action)) {
					mOrgTitle = getString(R.string.org_select_recipient1);
				} else if ("com.ixriren.android.bizsuite.ORGANIZATION_SELECT_SIGN".equals(action)) {
					mOrgTitle = getString(R.string.org_select_recipient_sign);
				} else {
					mOrgTitle = getString(R.string.org_select_target);
				}
				this.setGWTitleLeftButton(R.id.btn_title_left_cancle);
				this.setGWTitleRightButton(R.id.btn_title_right_confirm);
				// Seeds the shared selection so the recipients passed in show as already checked
				// in every tab.
				if (mHasRecipient) {
					ArrayList<NotePerson> person = intent.getParcelableArrayListExtra(EXTRA_SELECT_RECIPIENT_INFO);
					this.initSettingNormalCheckData(person);
				}
				break;
			case SELECT_TYPE_MAIL :	// 메일
				mOrgTitle = getString(R.string.org_select_recipient1);
				this.setGWTitleLeftButton(R.id.btn_title_left_back);
				this.setGWTitleRightButton(R.id.btn_title_right_confirm);
				if (mHasRecipient) {
					ArrayList<NotePerson> recipientInfo = intent.getParcelableArrayListExtra(EXTRA_SELECT_RECIPIENT_INFO);
					this.initSettingNormalCheckData(recipientInfo);
					// Looks for a recipient that is neither email-only nor a contact entry,
					// meaning a company, department or employee. For example, two email-only
					// recipients leave isOnlyPersonal true, so mHasRecipient becomes false and
					// applyTypeOfMoveTab opens the recent-contacts tab instead of the check tab.
					boolean isOnlyPersonal = true;
					for (int index = 0; index < recipientInfo.size(); index++) {
						if (!recipientInfo.get(index).isOnlyEmail()
							&& !recipientInfo.get(index).isContactInfo()) { // 부서나 회사가 있을시에.
							isOnlyPersonal = false;
							break;
						}
					}

					// 개인 메일만 있는 경우 선택 수신자 탭으로 이동하지 않음.
					if (isOnlyPersonal) {
						mHasRecipient = false;
					}
				}
				break;
		}
		gwTitle.setTitleText(mOrgTitle);
	}

	/**
	 * @description 리스너 셋팅.
	 * 
	 */
	private void settingViewListener() {
		// Check Box Group Layout Listener.     조직도 메인 상단의 Tab 버튼 Layout Listener
		mOrgBoxIndicator.setOnGroupListener(new GroupLinearLayout.OnCheckGroupListener() {
			@Override
			public void onCheckByGroup(ViewGroup clickGroup, View clickView) {
				// A top-menu child without a tag is treated as a fatal layout error. Clicking the
				// tab that is already selected does nothing.
				OrgBoxDelimiter selectOrgBoxDelimiter = (OrgBoxDelimiter) clickView.getTag();
				if (selectOrgBoxDelimiter == null) {
					throw new NullPointerException("selectOrgBoxDelimiter is null~!! (view.getTag() : " + selectOrgBoxDelimiter + ")"); 
				}
				if (selectOrgBoxDelimiter == mOrgSelectBoxDelimiter) {
					return;
				}
				setOrgSelectBoxDelimiter(selectOrgBoxDelimiter);
			}
		});
		// 실시간 검색 기능.
		final EditText etSearch = (EditText) mSearchLayout.findViewById(R.id.edit_search);
		etSearch.setHint(R.string.total_search_hint);
		final View btnSearchDel = mSearchLayout.findViewById(R.id.btn_search_del);
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The search key hides the keyboard and searches right away, then hides the cancel
				// button and dim overlay; the typed text is kept. Returning false leaves the
				// editor's default handling in place.
				if (EditorInfo.IME_ACTION_SEARCH == actionId) {
					KeyboardUtils.softKeyboardLuncher(OrganizationMainActivity.this.getWindow(), false);
					searchAction(etSearch, etSearch.getText().toString());
					setSearchCanel();
				}
				return false;
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence s, int start, int before, int count) {
				// Only edits made while the field has focus trigger a search, so a setText from
				// code on an unfocused field, as in changeBeforeCommonCenterImplEvent, does not.
				if (etSearch.hasFocus()) {
					if (etSearch.getText().length() > 0) {
						btnSearchDel.setVisibility(View.VISIBLE);
					} else {
						btnSearchDel.setVisibility(View.INVISIBLE);
					}

					String strPrevWord = etSearch.getText().toString(); // 현재 검색어.
					// Handler를 사용한 실시간 검색.
					if (realTimeSearchRunnable != null) {
						mHandler.removeCallbacks(realTimeSearchRunnable);
					}
					realTimeSearchRunnable = new SearchRunnable(etSearch, etSearch.getText().toString());
					if (strPrevWord == null || strPrevWord.length() <= 0) {
						mHandler.postDelayed(realTimeSearchRunnable, 100);
					} else {
						mHandler.post(realTimeSearchRunnable);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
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
		etSearch.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) { // 검색창 터치 시 취소 버튼 표시.
				// On finger lift, shows the cancel button and dim overlay once. Returning false
				// lets the EditText still take focus and place the cursor.
				if(event.getAction() == MotionEvent.ACTION_UP) {
					View btnSearchCancel = findViewById(R.id.btn_search_cancel);
					if(View.GONE == btnSearchCancel.getVisibility()) {
						View dimView = findViewById(R.id.dim_view);
						btnSearchCancel.setVisibility(View.VISIBLE);
						dimView.setVisibility(View.VISIBLE);
					}
				}
				return false;
			}
		});
		btnSearchDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 검색어 지우기.
				TextView txtTarget = (TextView) findViewById(R.id.edit_search);
				// Clearing the text and searching with an empty word sends searchAction down its
				// restore path, which goes back to the checked tab when the search tab is showing.
				txtTarget.setText("");
				searchAction(etSearch, etSearch.getText().toString());
			}
		});
		// 검색 취소 버튼 listener.
		findViewById(R.id.btn_search_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSearchCanel();
			}
		});
		// 클릭시 검색 취소 처리
		findViewById(R.id.dim_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSearchCanel();
			}
		});
		// 회사 선택 버튼.
		findViewById(R.id.btn_select_company).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goSelectCompany();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// On a successful update the screen reloads the organization tables, then re-applies the
		// current tab. That refreshes content only when the before-id matches or when it is the
		// check tab. OrganizeReceiverRunningException leaves the progress view as it is. onDestroy
		// removes this listener.
		OrganizeReceiver.setOrganizeReceiverListener(new OrganizeReceiver.OrganizeReceiverListener() {
			@Override
			public void onOrganizeUpdateStart() {
				OrganizationMainActivity.this.showProgress(true);
			}

			@Override
			public void onOrganizeUpdateSuccess(String comId, String ownerId) {
				OrganizationMainActivity.this.applyOrganizationDbTable();
				OrganizationMainActivity.this.setOrgSelectBoxDelimiter(OrganizationMainActivity.this.mOrgSelectBoxDelimiter);
				OrganizationMainActivity.this.showProgress(false);
			}

			@Override
			public void onOrganizeUpdateError(Exception e) {
				if (e instanceof OrganizeReceiverRunningException) {
					return;
				}
				OrganizationMainActivity.this.showProgress(false);
			}
		});
	}
	private void showProgress(boolean bShow){
		View viewProgress = this.findViewById(R.id.progresss);
		if (bShow){
			viewProgress.setVisibility(View.VISIBLE);
		} else {
			viewProgress.setVisibility(View.GONE);
		}
	}
	
	/**
	 * @description OrganizationDB Update.
	 */
	private void applyOrganizationDbTable() {
		// The session's update-needed flag is cleared only when the apply call reports true, so a
		// failed apply is tried again next time.
		if (BizBoxSuiteApp.applyOrganizationDbTable(this)) {
			sessionData.setUpdateOrg(false);
		}
	}

	/**
	 * @description search cancel.
	 * 
	 */
	private void setSearchCanel() {
		// 버튼 제거.
		View search = findViewById(R.id.btn_search_cancel);
		View dim_view = findViewById(R.id.dim_view);
		search.setVisibility(View.GONE);
		dim_view.setVisibility(View.GONE);
		KeyboardUtils.softKeyboardLuncher(this.getWindow(), false);
	}

	/**
	 * @description Search Action.
	 * @param view
	 * @param text
	 * 
	 */
	private synchronized void searchAction(View view, final String text) {
		// An empty word outside the search tab does nothing. On the search tab it returns to the
		// first checked top-menu view that has a tag. If no view is checked, it falls through and
		// searches with an empty keyword.
		if (text == null || text.length() == 0) {
			if (!OrgBoxDelimiter.TOP_MENU_SEARCH.equals(getCurrentId())) {
				return;
			}
			// 이전 상태로의 복귀 처리.
			GroupLinearLayout layout = (GroupLinearLayout) this.findViewById(R.id.select_toolbar_menu);
			List<View> list = layout.getCheckViews();
			if (list != null && !list.isEmpty()) {
				for (View v : list) {
					if (v != null && v.getTag() != null) {
						setOrgSelectBoxDelimiter((OrgBoxDelimiter) v.getTag());
						break;
					}
				}
				view.requestFocus();
				return;
			}
		}
		// The keyword goes to the current tab's refresh listener under "keyword". Failures there
		// are caught and only printed, so a bad tab cannot end the text watcher.
		Bundle data = new Bundle();
		data.putString("keyword", text);
		// The first non-empty word switches to the search tab. Focus is requested again so the
		// user can keep typing after the tab change.
		if (!OrgBoxDelimiter.TOP_MENU_SEARCH.equals(getCurrentId())) {
			setOrgSelectBoxDelimiter(OrgBoxDelimiter.TOP_MENU_SEARCH);
			changeOrgTitle(OrgBoxDelimiter.TOP_MENU_SEARCH);
			view.requestFocus();
		}
		try {
			ActivitySpec currentSpec = this.getCurrentSpec();
			if (null != currentSpec) {
				currentSpec.getTapListener().onTapRefreshListener(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @description Organization Domain Main Tab Layout Setting.
	 * 
	 */
	private void settingTabLayout() {
		this.showProgressLayoutVisible(false);
		// If content already exists, the tabs were built before; this keeps onNewIntent-driven
		// flows from registering the specs twice.
		if (super.getContent() != null) { // 이미 셋팅된 경우.
			return;
		}
		// Activity Spec Setting.
		this.initActivitySpec();
		// Tab Content
		super.setContent(mContent);
		// 이동시킬 View 고르기.
		applyTypeOfMoveTab();
	}

	private void applyTypeOfMoveTab() {
		// Priority order: target data opens the department tab, then recipients passed in open the
		// check tab, then no selection opens the department tab, and any other select type opens
		// recent contacts.
		if (mHasTarget) {
			mOrgBoxIndicator.setCheckViewWithTag(OrgBoxDelimiter.TOP_MENU_GROUP);
		} else if (mHasRecipient) {
			mOrgBoxIndicator.setCheckViewWithTag(OrgBoxDelimiter.TOP_MENU_CHECK);
		} else if (mSelectType == SELECT_TYPE_NONE) {
			mOrgBoxIndicator.setCheckViewWithTag(OrgBoxDelimiter.TOP_MENU_GROUP);
		} else {

			mOrgBoxIndicator.setCheckViewWithTag(OrgBoxDelimiter.TOP_MENU_CONTACT);
		}
	}

	@Override
	public void changeBeforeCommonCenterImplEvent(OnTapListener currentImpl) {
		// When leaving the search tab with text still in the field, the field is cleared so no
		// stale search state stays behind. The TextWatcher ignores this unless the field has
		// focus.
		EditText txtTarget = (EditText) mSearchLayout.findViewById(R.id.edit_search);
		String text = txtTarget.getText().toString();
		if (OrgBoxDelimiter.TOP_MENU_SEARCH.equals(getCurrentId()) && text != null && text.length() > 0) {
			// 검색 상태가 남아서 돌아오는 경우 경우.
			txtTarget.setText("");
		}
	}

	@Override
	public void changeAfterCommonCenterImplEvent(OnTapListener currentImpl) {
		super.changeAfterCommonCenterImplEvent(currentImpl);
	}

	/**
	 * @description 넘어온 수신자 데이터를 check 데이터로 설정.
	 * @param list
	 * 
	 */
	private void initSettingNormalCheckData(ArrayList<NotePerson> list) {
		if (list == null || list.isEmpty()) {
			return;
		}

		// Null entries are skipped. A NotePerson whose key comes out empty is stored under
		// String.valueOf(getValue()). Entries with an equal key overwrite each other, so the last
		// one wins.
		for (NotePerson person : list) {
			if (person == null) {
				continue;
			}
			String key = OrganizationMainActivity.getSelectPersonMapKey(person);
			if (key == null || key.length() == 0) {
				key = String.valueOf(person.getValue());
			}
			HM_SELECT_PERSONS.put(key, person);
		}
	}

	private void initSettingMailCheckData(ArrayList<NotePerson> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		HashMap<String, NotePerson> map = new HashMap<String, NotePerson>();
		for (NotePerson person : list) {
			if (person == null || person.email == null || person.email.length() == 0) {	// email 필수.
				continue;
			}
			map.put(person.email, person);
		}
		if (map.isEmpty()) {
			return;
		}
		// table scan.
		Set<String> keySet = map.keySet();
		String[] emails = keySet.toArray(new String[keySet.size()]);
		UcDataBaseHelper dbHelper = UcDataBaseHelper.getInstance(this);
		Cursor cursor = dbHelper.searchProfileInfoFromEmail(emails);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				String comId = null;
				String ownerId = null;
				String empId = null;
				String email = null;
				if (dbHelper.isUseProfileMultiTable()) {
					comId = cursor.getString(cursor.getColumnIndex("cid"));
					ownerId = cursor.getString(cursor.getColumnIndex("pid"));
					empId = cursor.getString(cursor.getColumnIndex("eid"));
					email = cursor.getString(cursor.getColumnIndex("email"));
				} else {
					empId = cursor.getString(cursor.getColumnIndex("eid"));
					email = cursor.getString(cursor.getColumnIndex("email"));
					if (empId != null) {
						Cursor c = dbHelper.searchEmployee(empId);
						if (c != null && c.moveToFirst()) {
							comId = c.getString(c.getColumnIndex("cid"));
							ownerId = c.getString(c.getColumnIndex("pid"));
						}
						if (c != null) {
							c.close();
						}
					}
				}
				if (map.containsKey(email)) {
					NotePerson person = map.get(email);
					person.userId = empId;
					person.compId = comId;
					person.deptId = ownerId;
				}
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		this.initSettingNormalCheckData(list);
	}

	/**
	 * @description 선택된 탭 구분 설정 및 화면 전환.
	 * 
	 */
	private void setOrgSelectBoxDelimiter(OrgBoxDelimiter selectOrgBoxDelimiter) {
		// Ignores null, which stringToOrgBoxDelimiter returns for an unknown id.
		if (selectOrgBoxDelimiter == null) {
			return;
		}
		mOrgSelectBoxDelimiter = selectOrgBoxDelimiter;
		changeOrgTitle(mOrgSelectBoxDelimiter);
		View topLayout = findViewById(R.id.layout_top);
		View companyLayout = topLayout.findViewById(R.id.layout_select_company);
		// The name and department tabs show the company picker row, the check tab hides the whole
		// top area, and contacts, favourite groups and search show the top area without the
		// picker.
		switch (mOrgSelectBoxDelimiter) {
			case TOP_MENU_NAME :
			case TOP_MENU_GROUP : {
					companyLayout.setVisibility(View.VISIBLE);
					topLayout.setVisibility(View.VISIBLE);
				}
				break;
			case TOP_MENU_CHECK : {
					 topLayout.setVisibility(View.GONE);
				}
				break;
			default :
				companyLayout.setVisibility(View.GONE);
				topLayout.setVisibility(View.VISIBLE);
				break;
		}
		this.setCurrentActivity(mOrgSelectBoxDelimiter.getValue());
		// setCurrentActivity alone does not refresh a tab that was already current. A refresh is
		// forced when the same tab is chosen again, and the check tab is refreshed on every entry
		// so it always reflects HM_SELECT_PERSONS.
		if ((this.getBeforeId() != null && this.getBeforeId().equals(mOrgSelectBoxDelimiter.getValue())) // 이전 Activity랑 현재 Activity가 같으면 그냥 갱신.
			|| mOrgSelectBoxDelimiter == OrgBoxDelimiter.TOP_MENU_CHECK) { // 선택 수신자는 매번 갱신.
			Bundle params = new Bundle();
			params.putBoolean(EXTRA_ISNEW, true);
			this.getCurrentSpec().getTapListener().onTapRefreshListener(params);
		}
	}

	@Override
	protected void onDestroy() {
		OrganizeReceiver.setOrganizeReceiverListener(null);
		super.onDestroy();
	}

	/**
	 * The current select type is passed along, and the result comes back through onActivityResult
	 * under ACTIVITY_RESULT_SELECT_COMPANY_CODE.
	 */
	public void goSelectCompany() {	// 무조건 Activity Result
		Intent intent = new Intent("com.ixriren.android.bizsuite.ORGANIZATION_COMPANY");
		intent.putExtra(EXTRA_SELECT_TYPE, mSelectType);
		this.startActivityForResult(intent, ACTIVITY_RESULT_SELECT_COMPANY_CODE);
	}
	/**
	 * @description Progress Layout 화면을 보여준다.
	 * @param visible
	 * 
	 */
	private void showProgressLayoutVisible(boolean visible) {
		// With false, which settingTabLayout passes, the tab content is shown and the progress
		// layout is hidden with its background removed.
		View tabcontent = findViewById(R.id.tabcontent);
		View layoutProgress = findViewById(R.id.progress_layout);
		if (visible) {
			tabcontent.setVisibility(View.GONE);
			layoutProgress.setVisibility(View.VISIBLE);
			layoutProgress.setBackgroundResource(R.drawable.bg_empty);
		} else {
			tabcontent.setVisibility(View.VISIBLE);
			layoutProgress.setVisibility(View.GONE);
			layoutProgress.setBackgroundDrawable(null);
		}
	}
	/**
	 * @description GWTitleLayout left button visible GONE 처리.
	 * 
	 */
	private void setGWTitleLeftButton(int resId) {
		// Shows only the child with resId and hides every other child of the left title area.
		// Cancel is used for the ALL, EMPLOYEE and PART types, and back for MAIL.
		ViewGroup titleLayout = (ViewGroup) this.findViewById(R.id.layout_title_left);
		int childCount = titleLayout.getChildCount();
		for (int index = 0; index < childCount; index++) {
			if (titleLayout.getChildAt(index).getId() == resId) {
				titleLayout.getChildAt(index).setVisibility(View.VISIBLE);
			} else {
				titleLayout.getChildAt(index).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * @description GWTitleLayout right button visible GONE 처리.
	 * 
	 */
	private void setGWTitleRightButton(int resId) {
		// Same rule as the left side, applied to the right title area; every selecting type shows
		// the confirm button.
		ViewGroup titleLayout = (ViewGroup) this.findViewById(R.id.layout_title_right);
		int childCount = titleLayout.getChildCount();
		for (int index = 0; index < childCount; index++) {
			if (titleLayout.getChildAt(index).getId() == resId) {
				titleLayout.getChildAt(index).setVisibility(View.VISIBLE);
			} else {
				titleLayout.getChildAt(index).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * @description Tab Content Activity Spec Setting.
	 * 
	 */
	private void initActivitySpec() {
		// Reads getIntent(), the intent the screen was created with, and copies select type, mode
		// and from-org into each tab so the tabs can apply the same rules.
		Intent intent = getIntent();

		// 최근 연락처
		Intent contact = new Intent("com.ixriren.android.bizsuite.RECENTCONTACTS");
		contact.putExtra(EXTRA_SELECT_TYPE, mSelectType);
		contact.putExtra(EXTRA_SELECT_MODE, mSelectMode);
		contact.putExtra(EXTRA_FROM_ORG, mFromOrg);
		this.addActivitySpec(OrgBoxDelimiter.TOP_MENU_CONTACT.getValue(), contact);

		// 부서
		Intent group = new Intent("com.ixriren.android.bizsuite.ORGANIZATION_TREE");
		group.putExtra(EXTRA_SELECT_TYPE, mSelectType);
		group.putExtra(EXTRA_SELECT_MODE, mSelectMode);
		group.putExtra(EXTRA_FROM_ORG, mFromOrg);
		if (intent.hasExtra(EXTRA_TARGETDATA)) {
			group.putExtra(EXTRA_TARGETDATA, (Parcelable) intent.getParcelableExtra(EXTRA_TARGETDATA));
		}
		this.addActivitySpec(OrgBoxDelimiter.TOP_MENU_GROUP.getValue(), group);

		// 이름
		Intent name = new Intent("com.ixriren.android.bizsuite.ORGANIZATION_NAME");
		name.putExtra(EXTRA_SELECT_TYPE, mSelectType);
		name.putExtra(EXTRA_SELECT_MODE, mSelectMode);
		name.putExtra(EXTRA_FROM_ORG, mFromOrg);
		this.addActivitySpec(OrgBoxDelimiter.TOP_MENU_NAME.getValue(), name);

		// 즐겨찾는 그룹
		Intent mygroup = new Intent("com.ixriren.android.bizsuite.ORGANIZATION_MYGTREE");
		mygroup.putExtra(EXTRA_SELECT_TYPE, mSelectType);
		mygroup.putExtra(EXTRA_SELECT_MODE, mSelectMode);
		mygroup.putExtra(EXTRA_FROM_ORG, mFromOrg);
		this.addActivitySpec(OrgBoxDelimiter.TOP_MENU_MIME.getValue(), mygroup);

		// Without a select type there is nothing to collect, so the check tab is not registered;
		// its menu view is also hidden in onCreate.
		if (mSelectType != SELECT_TYPE_NONE) {
			// 선택 수신자
			Intent checkIntent = new Intent("com.ixriren.android.bizsuite.ORGANIZATION_SELECT_RECIPIENT");
			checkIntent.putExtra(EXTRA_SELECT_TYPE, mSelectType);
			checkIntent.putExtra(EXTRA_SELECT_MODE, mSelectMode);
			checkIntent.putExtra(EXTRA_FROM_ORG, mFromOrg);
			if (intent.hasExtra(EXTRA_SELECT_RECIPIENT_INFO)) {
				checkIntent.putExtra(EXTRA_SELECT_RECIPIENT_INFO, intent.getParcelableArrayListExtra(EXTRA_SELECT_RECIPIENT_INFO));
			}
			this.addActivitySpec(OrgBoxDelimiter.TOP_MENU_CHECK.getValue(), checkIntent);
		}

		// 통합 검색.
		Intent search = new Intent("com.ixriren.android.bizsuite.ORGANIZATION_SEARCH");
		search.putExtra(EXTRA_SELECT_TYPE, mSelectType);
		search.putExtra(EXTRA_SELECT_MODE, mSelectMode);
		search.putExtra(EXTRA_FROM_ORG, mFromOrg);
		this.addActivitySpec(OrgBoxDelimiter.TOP_MENU_SEARCH.getValue(), search);
	}

	@Override
	public void finish() {
		// Clears the shared map so the next opening starts with no picks. goConfirm calls
		// super.finish() and so leaves the map as it was.
		HM_SELECT_PERSONS.clear();
		super.finish();
	}

	/*
	 * 조직도 표시 관련 title 변경
	 */
	private void changeOrgTitle (OrgBoxDelimiter delimiter) {
		String title;
		// Builds "base-suffix". For example, with the department tab the title is mOrgTitle, a
		// dash, then the btn_part text. The check tab falls to default and shows the base title
		// alone.
		switch (delimiter) {
		case TOP_MENU_CONTACT :
			title = String.format("%s-%s", mOrgTitle, getString(R.string.btn_recent_contact));
			break;
		case TOP_MENU_GROUP :
			title = String.format("%s-%s", mOrgTitle, getString(R.string.btn_part));
			break;
		case TOP_MENU_NAME :
			title = String.format("%s-%s", mOrgTitle, getString(R.string.btn_name));
			break;
		case TOP_MENU_MIME :
			title = String.format("%s-%s", mOrgTitle, getString(R.string.btn_mygroup));
			break;
		case TOP_MENU_SEARCH :
			title = String.format("%s-%s", mOrgTitle, getString(R.string.search_result));
			break;
		default :
			title = mOrgTitle;
			break;
		}
		GwTitleLayout gwTitle = (GwTitleLayout) findViewById(R.id.gw_title);
		gwTitle.setTitleText(title); 
	}

	/*
	 * Event
	 */

	/**
	 * @description back Left button
	 * @param view
	 * 
	 */
	public void goBack(View view) {
		// Goes through onBackPressed, so an open search overlay is closed first instead of leaving
		// the screen.
		this.onBackPressed();
	}

	public void goHome(View view) {
		Intent intent = IntentBuilder.gotoAction(false, "com.ixriren.android.bizsuite.Main");
		this.startActivity(intent);
	}

	/**
	 * @description Comfirm Button. 
	 * @param view
	 * 
	 */
	public void goConfirm(View view) {
		// Any selecting type puts the list under EXTRA_SELECT_RECIPIENT_INFO. SELECT_TYPE_NONE
		// still returns RESULT_OK, with an empty intent. The list is taken before finishing and
		// the map is not cleared here.
		ArrayList<NotePerson> selectNotePersonList = getCheckNotePerson();
		Intent data = new Intent();
		switch (mSelectType) {
			case SELECT_TYPE_ALL :
			case SELECT_TYPE_MAIL :
			case SELECT_TYPE_EMPLOYEE :
			case SELECT_TYPE_PART :
				data.putExtra(EXTRA_SELECT_RECIPIENT_INFO, selectNotePersonList);
				break;
			case SELECT_TYPE_NONE :
			default :
				break;
		}
		setResult(Activity.RESULT_OK, data);
		super.finish();
	}

	@Override
	public void onBackPressed() {
		View layout = findViewById(R.id.dim_view);
		// While the dim overlay shows, back only closes the search overlay.
		if (layout.getVisibility() == View.VISIBLE) {
			this.setSearchCanel();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean isSuper = false;
		switch (requestCode) {
			// On RESULT_OK the current tab is re-applied, then refreshed again with EXTRA_ISNEW so
			// it reloads for the newly picked company. On cancel the tab is only re-applied.
			// Either way the result is consumed here.
			case ACTIVITY_RESULT_SELECT_COMPANY_CODE :
				isSuper = true;
				if (resultCode == Activity.RESULT_OK) { // 선택했음.
				 	setOrgSelectBoxDelimiter(OrgBoxDelimiter.stringToOrgBoxDelimiter(this.getCurrentId()));
				 	Bundle params = new Bundle();
				 	params.putBoolean(EXTRA_ISNEW, true);
				 	this.getCurrentSpec().getTapListener().onTapRefreshListener(params);
				} else {
					setOrgSelectBoxDelimiter(OrgBoxDelimiter.stringToOrgBoxDelimiter(this.getCurrentId()));
					
				}
				break;

			default :
				break;
		}
		if (isSuper) {
			// 처리된 결과는 상위로 넘기지 않음.
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Delegates with null args, so the progress dialog falls back to the default loading
		// message.
		return this.onCreateDialog(id, null);
	}
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		if (id == DIALOG_PROGRESS) {
			ProgressDialog dialog = new ProgressDialog(this);
			// A "msg" entry in args replaces the default loading text.
			if(args != null && args.containsKey("msg")) {
				dialog.setMessage(args.getString("msg"));
			} else {
				dialog.setMessage(getString(R.string.message_loadding));
			}
			dialog.setCancelable(true);
			return dialog;
		} else if(id == DIALOG_WARN) {
			DialogMessageConfirm dialog = new DialogMessageConfirm(this);
			
			dialog.setMessage(args.getString("msg"));
			dialog.setConfirmButtonName(this.getString(R.string.ok));
			dialog.setConfirmButtonIcon(R.drawable.icon_cfm_selector);
			dialog.setButtonGroupSection(0);
			// Removing the dialog on dismiss makes the next showDialog call build it again, so a
			// new message is applied instead of the cached dialog being reused.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					OrganizationMainActivity.this.removeDialog(id);
				}
			});
			return dialog;
		} 
		return super.onCreateDialog(id, args);
	}

	@Override
	public void callProcessLogic(int requestCode, Object requestObj) {
		switch (requestCode) {
			// Lets a tab activity trigger the same confirm as the title button; the null view is
			// not read by goConfirm.
			case CALL_PROCESS_CONFIRM :
				goConfirm(null);
				break;
			default :
				break;
		}
	}

	@Override
	public void callOtherView(int requestCode, Object viewSelect) {
		if (this.mOrgBoxIndicator == null)
			return;

		// requestCode is a child index in the top menu, not a tab code. For example, 1 selects the
		// second child. Out-of-range indexes are logged and ignored.
		if (requestCode < 0 || requestCode >= this.mOrgBoxIndicator.getChildCount()) {
			Log.e(TAG, "Wrong Index");
			return;
		}
		OrgBoxDelimiter tempSelectOrgBoxDelimiter = null;
		View view = this.mOrgBoxIndicator.getChildAt(requestCode);
		if (view != null && view.getTag() != null) {
			tempSelectOrgBoxDelimiter = (OrgBoxDelimiter) view.getTag();
		}
		if (tempSelectOrgBoxDelimiter == null) {
			return;
		}
		// Switches tabs first so that sendCurrentTabData hands viewSelect to the newly shown tab.
		this.setOrgSelectBoxDelimiter(tempSelectOrgBoxDelimiter);
		this.sendCurrentTabData(viewSelect);
	}
	/**
	 * 
	 * 개인 메일 회사, 부서, 조직원을 이용하기 위해서 Map Key값 리턴
	 * @return String
	 * 
	 */
	public static String getSelectPersonMapKey(Object obj) {
		// Key formats are "C/cid", "P/cid/pid" and "E/cid/pid/eid", matching the object kinds so
		// the same entity from different sources meets in one map entry. For example, an
		// EmployeeInfo with cid 10, pid 20 and eid 30 gives "E/10/20/30". A null input gives an
		// empty string.
		if (obj == null) {
			return "";
		}

		if (obj instanceof PartInfo) {
			PartInfo partInfo = (PartInfo) obj;
			return "P/" + partInfo.getCid() + "/" + partInfo.getPid();
		} else if (obj instanceof EmployeeInfo) {
			EmployeeInfo emp = (EmployeeInfo) obj;
			return "E/" + emp.getCid() + "/" + emp.getPid() + "/" + emp.getEid();
		} else if (obj instanceof CompInfo) {
			CompInfo compInfo = (CompInfo) obj;
			return "C/" + compInfo.getCid();
		} else if (obj instanceof NotePerson) {
			NotePerson person = (NotePerson) obj;
			// An organization NotePerson takes "NONE" when compId is empty, and uses deptId and
			// userId as they are. So compId null, deptId "20" and userId "30" gives
			// "E/NONE/20/30", which differs from the EmployeeInfo key for the same person.
			if (person.isComInfo() || person.isPartInfo() || person.isEmployeeInfo()) {
				String comId = "NONE";
				if (person.compId != null && person.compId.length() != 0) {
					comId = person.compId;
				}

				String pid = "NONE";
				if (person.isEmployeeInfo()) {
					pid = person.deptId;
					return "E/" + comId + "/" + pid + "/" + person.userId;
				} else if (person.isPartInfo()) {
					pid = person.deptId;
					return "P/" + comId + "/" + pid;
				} else if (person.isComInfo()) {
					return "C/" + comId;
				}
				return "NONE";
			} else {
				// Other persons use their email as the key, or makeTime as text when there is no
				// email.
				if (person.email == null) {
					return Long.toString(person.makeTime);
				} else {
					return person.email;
				}
			}
		} else if (obj instanceof MyMemberInfo) {
			// Uses the employee format, so a member and an EmployeeInfo with the same ids share
			// one entry; an empty cid or pid becomes "NONE".
			MyMemberInfo member = (MyMemberInfo) obj;
			String comId = "NONE";
			if (member.getCid() != null && member.getCid().length() != 0) {
				comId = member.getCid();
			}
			String pid = "NONE";
			if (member.getPid() != null && member.getPid().length() != 0) {
				pid = member.getPid();
			}
			return "E/" + comId + "/" + pid + "/" + member.getEid();
		}
		return obj.toString();
	}
	/**
	 * 조직원 Check된 타입에 맞는 Map Key값 리턴
	 * @param empInfo
	 * @param checkType 0: 개인, 1: 회사, 2: 부서
	 * @return Check된 조직원의 값
	 */
	public static String getSelectPersonMapKey(EmployeeInfo empInfo, int checkType) {
		// checkType 0 gives the employee's own key, 1 its company's key and 2 its department's
		// key; any other value gives an empty string.
		String key = "";
		if (empInfo == null) {
			return key;
		}
		switch (checkType) {
			case SELECT_TYPE_NONE :	// 개인
				key = "E/" + empInfo.getCid() + "/" + empInfo.getPid() + "/" + empInfo.getEid();
				break;
			case SELECT_TYPE_ALL :	// 회사
				key = "C/" + empInfo.getCid();
				break;
			case SELECT_TYPE_MAIL :	// 부서
				key = "P/" + empInfo.getCid() + "/" + empInfo.getPid();
				break;
			default :
				break;
		}
		return key;
	}
	/**
	 * 선택된 체크값의 리스트를 리턴
	 * @return
	 */
	public static ArrayList<NotePerson> getCheckNotePerson() {
		// Returns a new list of the non-null entries, in HashMap iteration order, which is not the
		// order the picks were made.
		ArrayList<NotePerson> list = new ArrayList<NotePerson>();
		if (HM_SELECT_PERSONS == null || HM_SELECT_PERSONS.isEmpty()) {
			return list;
		}
		Collection<NotePerson> values = HM_SELECT_PERSONS.values(); 
		if (values == null || values.isEmpty()) {
			return list;
		}
		for (NotePerson o : values) {
			if (o == null) {
				continue;
			}
			list.add(o);
		}
		return list;
	}
	
	/**
	 * Looks each pick up again from the database: departments by deptId, employees by userId, and
	 * every other entry by compId. This includes email-only and contact entries.
	 */
	public static ArrayList<Object> getCheckOrgDataList(Context context) {
		ArrayList<Object> list = new ArrayList<Object>();
		if (HM_SELECT_PERSONS == null || HM_SELECT_PERSONS.isEmpty()) {
			return list;
		}
		Collection<NotePerson> values = HM_SELECT_PERSONS.values(); 
		if (values == null || values.isEmpty()) {
			return list;
		}
		for (NotePerson o : values) {
			if (o == null) {
				continue;
			}
			Object newObj = null;
			if (o.isPartInfo()) {
				newObj = OrganizationUtils.getDepartmentInfo(context, o.deptId);
			} else if (o.isEmployeeInfo()) {
				newObj = OrganizationUtils.getMember(context, o.userId);
			} else {
				newObj = OrganizationUtils.getCompInfo(context, o.compId);
			}
			list.add(newObj);
		}
		return list;
	}
	/**
	 * 조직구성원 체크된 전체의 데이터 채크
	 * @param context Context
	 * @param obj 저장할 데이터
	 * @param checkType 채크되는 데이터 스타일
	 * @param selectMode 선택 모드 (단일, 다중)
	 * @param bAdd 추가 여부 (false이면 제거)
	 */
	public static void checkSelectData(Context context, Object obj, int checkType, int selectMode, boolean bAdd) {
		// In single mode the whole selection is cleared first, so an add leaves one pick and a
		// remove leaves none. An add never replaces an entry that already has the same key.
		if (obj == null) {
			return;
		} else if (SELECT_MODE_SINGLE == selectMode) { // 단일 모드일 경우. 먼저 전체를 초기화 해준다.
			HM_SELECT_PERSONS.clear();
			if (!bAdd) { // add아닌 경우 빠져나감.
				return;
			}
		}
		String key = null;
		// Companies can be picked for the ALL, MAIL and PART types; they are stored with a null
		// department id.
		if (obj instanceof CompInfo) {
			CompInfo comInfo = (CompInfo) obj;
			switch (checkType) {
				case SELECT_TYPE_ALL :			// Company, Department, Employee info
				case SELECT_TYPE_MAIL :			// Mail
				case SELECT_TYPE_PART : {	// Company, Department
						key = getSelectPersonMapKey(comInfo);
						if (bAdd) {
							if (!HM_SELECT_PERSONS.containsKey(key)){
								HM_SELECT_PERSONS.put(key, new NotePerson(comInfo.getCname(), comInfo.getCid(), null));
							}
						} else {
							if (HM_SELECT_PERSONS.containsKey(key)) {
								HM_SELECT_PERSONS.remove(key);
							}
						}
					}
					break;
				case SELECT_TYPE_NONE :
				default :
					break;
			}
		} else if (obj instanceof PartInfo) {
			PartInfo part = (PartInfo) obj;
			switch (checkType) {
				case SELECT_TYPE_ALL :			// Company, Department, Employee info
				case SELECT_TYPE_MAIL :			// Mail
				case SELECT_TYPE_PART : {	// Company, Department
						// Before changing a department, every picked department or employee whose
						// path starts with this department's path is removed, so a department pick
						// takes the place of its descendants. The department's own entry matches
						// its own prefix, so it is removed here and added back below when bAdd is
						// true.
						key = getSelectPersonMapKey(part);
						// 하위에 있던 부서, 조직원들 Key 먼저 삭제 처리 구문.
						ArrayList<Object> checkOrgDataList = getCheckOrgDataList(context);
						for (Object checkOrg : checkOrgDataList) {
							if (checkOrg instanceof PartInfo) {
								String tempPath = ((PartInfo) checkOrg).getPath();
								if (tempPath.startsWith(part.getPath())) {
									String tempKey = getSelectPersonMapKey(checkOrg);
									if (HM_SELECT_PERSONS.containsKey(tempKey)) {
										HM_SELECT_PERSONS.remove(tempKey);
									}
								}
							} else if (checkOrg instanceof EmployeeInfo) {
								EmployeeInfo emp = ((EmployeeInfo) checkOrg);
								if (emp.getPath().startsWith(part.getPath())) {
									String tempKey = getSelectPersonMapKey(emp);
									if (HM_SELECT_PERSONS.containsKey(tempKey)) {
										HM_SELECT_PERSONS.remove(tempKey);
									}
								}
							}
						}

						// 해당 그룹(부서)에 대한 데이터 처리.
						if (bAdd) {
							if (!HM_SELECT_PERSONS.containsKey(key)){
								HM_SELECT_PERSONS.put(key, new NotePerson(part.getPname(), part.getCid(), part.getPid()));
							}
						} else {
							if (HM_SELECT_PERSONS.containsKey(key)) {
								HM_SELECT_PERSONS.remove(key);
							}
						}
					}
					break;
				case SELECT_TYPE_EMPLOYEE : 	// Employee Only
				default :
					break;
			}
		} else if (obj instanceof EmployeeInfo) {
			EmployeeInfo empInfo = (EmployeeInfo) obj;
			key = getSelectPersonMapKey(empInfo);
			// ALL and EMPLOYEE store the ids. MAIL first loads the profile into empInfo and builds
			// the NotePerson from it. PART and NONE ignore employees.
			switch (checkType) {
				case SELECT_TYPE_EMPLOYEE :		// Employee Only
				case SELECT_TYPE_ALL : {	// Company, Department, Employee info
						if (bAdd) {
							if (!HM_SELECT_PERSONS.containsKey(key)){
								HM_SELECT_PERSONS.put(key, new NotePerson(empInfo.getEname(), empInfo.getCid(), empInfo.getPid(), empInfo.getEid()));
							}
						} else {
							if (HM_SELECT_PERSONS.containsKey(key)) {
								HM_SELECT_PERSONS.remove(key);
							}
						}
					}
					break;
				case SELECT_TYPE_MAIL : // Employee로 보내지만, 받는 수신자는 email이여야 함......
					if (bAdd) {
						if (!HM_SELECT_PERSONS.containsKey(key)){
							empInfo.setmProfile(OrganizationUtils.getProfile(context, empInfo));
							HM_SELECT_PERSONS.put(key, new NotePerson(empInfo));
						}
					} else {
						if (HM_SELECT_PERSONS.containsKey(key)) {
							HM_SELECT_PERSONS.remove(key);
						}
					}
					break;
				case SELECT_TYPE_PART : // 선택이 안됨 (부서, 회사만 가능하니까)
				case SELECT_TYPE_NONE :
				default :
					break;
			}
		} else if (obj instanceof ContactInfo) {
			ContactInfo cntInfo = (ContactInfo) obj;
			// Contacts are keyed by email and are accepted only for the MAIL type.
			key = cntInfo.getEmail();
			switch (checkType) {
				case SELECT_TYPE_ALL :			// Company, Department, Employee info
				case SELECT_TYPE_EMPLOYEE :
				case SELECT_TYPE_PART : {	// Company, Department
						// nothing.
					}
					break;
				case SELECT_TYPE_MAIL : {	// Mail
						if (bAdd) {
							if (!HM_SELECT_PERSONS.containsKey(key)){
								HM_SELECT_PERSONS.put(key, new NotePerson(cntInfo.getName(), cntInfo.getEmail()));
							}
						} else {
							if (HM_SELECT_PERSONS.containsKey(key)) {
								HM_SELECT_PERSONS.remove(key);
							}
						}
					}
					break;
				case SELECT_TYPE_NONE :
				default :
					break;
			}

		}
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the tab saved under "currentTab"; an unknown value becomes null and is ignored
		// by setOrgSelectBoxDelimiter.
		String currentTab = savedInstanceState.getString("currentTab");
		if (currentTab != null) // activity 전환시 탭 정보를 사용하기 위해서 
			setOrgSelectBoxDelimiter(OrgBoxDelimiter.stringToOrgBoxDelimiter(currentTab));
	}
	
	/**
	 * 현재 선택된 조직도 RootParent에 현재 조식원이 속한게 있는 경우 확인.
	 * @param context
	 * @param empInfo
	 * @return
	 */
	public static boolean hasCheckParentPartInfo(Context context, EmployeeInfo empInfo) {
		// Returns true when a picked department, or the root department of a picked company, has a
		// path that is a prefix of the employee's path. In other words, the employee is already
		// covered by a group pick.
		if (context == null) {
			Log.e(TAG, "This Context is not valid");
			return false;
		} if (HM_SELECT_PERSONS == null || empInfo == null) {
			return false;
		}
		Collection<NotePerson> values = HM_SELECT_PERSONS.values(); 
		if (values == null || values.isEmpty()) {
			return false;
		}
		String path = empInfo.getPath();
		for (NotePerson o : values) {
			if (o.isPartInfo()) {
				PartInfo part = OrganizationUtils.getDepartmentInfo(context, o.deptId);
				if (path.startsWith(part.getPath())) {
					return true;
				}
			} else if (!o.isEmployeeInfo()) { // 회사 정보인 경우.
				UcDataBaseHelper dbHelper = UcDataBaseHelper.getInstance(context);
				Cursor cursor = dbHelper.searchRootDepartment(o.compId);
				PartInfo parent = null;
				if (cursor != null && cursor.moveToFirst()) {
					parent = new PartInfo(context, cursor);
				}
				if (cursor != null) {
					cursor.close();
				}
				if (parent == null) {
					continue;
				}
				if (path.startsWith(parent.getPath())) { 
					return true;
				}
			}
		}
		return false;
	}
	/*
	 * Inner Classes
	 */

	/**
	 * 검색어로 검색을 수행하는 Runnable.
	 * 
	 */
	class SearchRunnable implements Runnable {
		/**
		 * Keeps the view and the word as they were when the runnable was posted, so a delayed run
		 * searches that text and not the field's later text.
		 */
		private View searchView	= null;	// 검색의 View.
		private String searchWord	= null; // 검색 단어 
		public SearchRunnable(View v, String word) {
			searchView	= v;
			searchWord	= word;
		}
		@Override
		public void run() {
			searchAction(searchView, searchWord);
		}
	}
	/**
	 * 조직도 상단 탭 구분.
	 * 
	 */
	public static enum OrgBoxDelimiter {
	/**
	 * The codes are the activity ids passed to addActivitySpec and setCurrentActivity, and
	 * returned by getCurrentId and getBeforeId.
	 */
	TOP_MENU_CONTACT("1"), 
	TOP_MENU_GROUP("2"), 
	TOP_MENU_NAME("3"), 
	TOP_MENU_MIME("4"), 
	TOP_MENU_CHECK("5"),
	TOP_MENU_SEARCH("search");
		private String	mCode	= null;
		private OrgBoxDelimiter(String code) {
			this.mCode = code;
		}
		public String getValue() {
			return this.mCode;
		}
		/**
		 * Overloads rather than overrides Object.equals. The String overload lets code compare a
		 * tab directly with an id from getCurrentId.
		 */
		public boolean equals(OrgBoxDelimiter other) {
			if (this.mCode.equals(other.getValue())) {
				return true;
			}
			return false;
		}
		public boolean equals(String other) {
			if (this.mCode.equals(other)) {
				return true;
			}
			return false;
		}
		
		/**
		 * @description Activity Group Id 값으로 OrgBoxDelimiter Enum 값으로 변환.
		 * @param stringValue
		 * @return
		 * 
		 */
		public static OrgBoxDelimiter stringToOrgBoxDelimiter(String stringValue) {
			// Linear scan over all values; returns null when no code matches, including for a null
			// input.
			OrgBoxDelimiter[] OrgBoxDelimiterValues = OrgBoxDelimiter.values();
			for (OrgBoxDelimiter OrgBoxDelimiter : OrgBoxDelimiterValues) {
				if (OrgBoxDelimiter.getValue().equals(stringValue)) {
					return OrgBoxDelimiter;
				}
			}
			return null;
		}
	}

}
