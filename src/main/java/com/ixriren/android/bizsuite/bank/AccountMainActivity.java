/*
 * Hosts two child screens, account inquiry and account management, inside the tabcontent frame
 * through the ActivityGroupController parent, and switches between them from a two-row slide menu.
 * onCreate builds the menu adapter, then settingTabLayout registers one Intent per menu key and
 * selects the starting key. Selecting a key through the adapter sets the title, makes that child
 * current and redraws the menu. Child screens report back through callProcessLogic with codes 1000
 * to 1003, which show or hide the account select button, the dim loading animation, or pass a
 * Bundle to the tabs. While the slide menu is open, taps on the content area close it, and finish
 * closes the menu instead of leaving.
 */
package com.ixriren.android.bizsuite.bank;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.ActivityGroupController;
import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.OnTapListener;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.view.GwTitleLayout;
import com.ixriren.android.bizsuite.view.InterceptTouchFrameLayout;
import com.ixriren.android.bizsuite.view.SlideMenuAnimationLayout;
import com.ixriren.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 계좌조회/관리 메인 액티비티
 * 
 */
public class AccountMainActivity extends ActivityGroupController {
	private static final String TAG = StringUtils.getTag(AccountMainActivity.class);

	/**
	 * Stays null when onCreate stops early for a missing session, so finish and onCallHiddenScreen
	 * check for null before using it.
	 */
	private SlideMenuAnimationLayout mRootLayout;
	private FrameLayout mContent;
	private AccIndicateAdapter mIndicatAdapter;

	
	/** 계좌조회 */
	private final String TOP_MENU_INQUIRY = "1";
	/** 계좌관리 */
	private final String TOP_MENU_INFO = "2";
	
	/** 계좌선택 */
	private LinearLayout mSelectBtn;
	/** 계좌선택된 타이틀 */
	private TextView mSelectMsg;
	
	
	public static final String TAB_EXTRA_RELOADING = "tab_extra_reloading";

	// 컨트롤 타입	
	public static final int SELECT_TYPE_INQUIRY = 0;
	public static final int SELECT_TYPE_INFO = 1;
	
	private SessionData sessionData = null;
	
	//자식 Activity에서 받을 이벤트 타입을 정의 
	/** 계좌선택 리스트 초기화:1000 */
	public static final int CALL_ACCOUNT_SELECTLIST_INIT = 1000;
	/** 딤 로딩 표시/숨김:1001 */
	public static final int CALL_ACCOUNT_DIM_PROGRESS = 1001;
	/** 자식 탭에 데이터 전달:1002 */
	public static final int CALL_PROCESS_BROADCAST_DATA = 1002;
	/** 계좌선택 메인메뉴 초기화:1003 */
	public static final int CALL_ACCOUNT_SELECTMENU_OFF = 1003;
	
	/**계좌조회 모드**/
	private int mSelectType = SELECT_TYPE_INQUIRY;
	
	/**
	 * {@inheritDoc} 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sessionData = BizBoxSuiteApp.getSessionData();
		// Without a session the screen goes to the main screen and finishes before setContentView,
		// so no view field is assigned; finish() then sees a null mRootLayout and finishes
		// normally.
		if (sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			IntentActionConfig.goMain(this, null);
			finish();
			return;
		}
		setContentView(R.layout.activity_account_main);
		
		mRootLayout = (SlideMenuAnimationLayout) findViewById(R.id.root_layout);
		mSelectBtn = (LinearLayout) findViewById(R.id.btn_select_menu);
		mSelectMsg = (TextView) findViewById(R.id.btn_select_txt);
		
		ListView listView = (ListView) findViewById(R.id.list);
		// The order of adds is the order of the slide menu rows: inquiry first, management second.
		ArrayList<AccIndicateInfo> menuList = new ArrayList<AccIndicateInfo>();
		menuList.add(new AccIndicateInfo(TOP_MENU_INQUIRY,getString(R.string.account_inquiry)));
		menuList.add(new AccIndicateInfo(TOP_MENU_INFO,getString(R.string.account_register_info)));
		mIndicatAdapter = new AccIndicateAdapter(this, menuList);
		listView.setAdapter(mIndicatAdapter);
		// 슬라이드 메뉴가 열리면 목록을 갱신하고, 닫히면 메뉴 버튼 선택을 해제
		mRootLayout.setOnSlideMenuListener(new SlideMenuAnimationLayout.OnSlideMenuListener() {
			@Override
			public void onSlideOpend() {
				if (mIndicatAdapter != null) {
					// Redrawing on open refreshes each row's pressed state to match the current
					// selection.
					mIndicatAdapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onSlideClosed() {
				// Clears the menu button's selected look when the menu closes.
				findViewById(R.id.btn_box_menu).setSelected(false);
			}
		});
		mContent = (FrameLayout) findViewById(R.id.tabcontent);
		// mContent must be assigned first because settingTabLayout hands it to setContent.
		settingTabLayout();
	}
	
	
	/**
	 * 탭 컨테이너와 자식 액티비티 초기 설정
	 */
	private void settingTabLayout() {
		showProgressLayoutVisible(false);
		// 현재 컨테이너가 설정 되어 있다면 아무 일도 처리하지 않는다..
		if (super.getContent() != null) {
			return;
		}
		// Specs are registered and the container set before an item is selected, since selecting
		// calls setCurrentActivity with the chosen key.
		initActivitySpec();
		super.setContent(mContent);

		// mSelectType is private and assigned only at its declaration, so on start this picks the
		// inquiry item; unknown values also fall back to inquiry.
		switch(mSelectType){
		case SELECT_TYPE_INQUIRY :
			mIndicatAdapter.setSelectIndicateItem(TOP_MENU_INQUIRY);
			break;
		case SELECT_TYPE_INFO :
			mIndicatAdapter.setSelectIndicateItem(TOP_MENU_INFO);
			break;
		default :
			mIndicatAdapter.setSelectIndicateItem(TOP_MENU_INQUIRY);
			break;
		}
	}
	
	/**
	 * 계좌조회/계좌관리 서브 액티비티 등록
	 */
	private void initActivitySpec() {
		// Each key maps to an implicit Intent action that the system resolves to the child
		// activity for that menu.
		addActivitySpec(TOP_MENU_INQUIRY, new Intent("com.ixriren.android.bizsuite.ACCOUNT_INQUIRY"));
		addActivitySpec(TOP_MENU_INFO, new Intent("com.ixriren.android.bizsuite.ACCOUNT_INFO"));
	}
	
		
	
	/**
	 * 로딩중 화면 표시/숨김
	 */
	private void showProgressLayoutVisible(boolean isShow) {
		View tabContent = findViewById(R.id.tabcontent);
		View progressView = findViewById(R.id.progress_layout);
		if(isShow){
			tabContent.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
			// The background is set while loading and cleared to null when hidden.
			progressView.setBackgroundResource(R.drawable.bg_empty);
		}else{
			tabContent.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.GONE);
			progressView.setBackgroundDrawable(null);
		}
	}

	/**
	 * 타이틀 텍스트 설정
	 * @param indicateKey
	 */
	private void changeAccTitle(String indicateKey) {
		String title = null;
		// indicateKey must not be null because equals is called on it; a key matching neither menu
		// leaves title null and leaves the buttons unchanged.
		if (indicateKey.equals(TOP_MENU_INQUIRY)) {
			// Inquiry shows only the back button (-1 means no right button); management also shows
			// the write button that calls goWrite.
			title = getString(R.string.account_inquiry);
			((GwTitleLayout)findViewById(R.id.gw_title)).setButtonVisible(R.id.btn_title_left_back, -1);
		} else if (indicateKey.equals(TOP_MENU_INFO)) {
			title = getString(R.string.account_register_info);
			((GwTitleLayout)findViewById(R.id.gw_title)).setButtonVisible(R.id.btn_title_left_back, R.id.btn_title_right_write);
		} 
		((GwTitleLayout)findViewById(R.id.gw_title)).setTitleText(title);
	}
	
	
	/**
	 * 딤 로딩 에니메이션 표시/숨김
	 */
	private void showDimLoading(boolean isVisible) {
		if (isVisible) {
			// Start runs only when the layer was not already visible, so repeated VISIBLE commands
			// don't restart the animation.
			if (findViewById(R.id.dim_loading).getVisibility() != View.VISIBLE) {
				findViewById(R.id.dim_loading).setVisibility(View.VISIBLE);
				((AnimationDrawable) ((ImageView) findViewById(R.id.imageAnimation)).getBackground()).start();
			}
		} else if (!isVisible && findViewById(R.id.dim_loading).getVisibility() != View.INVISIBLE) {
			// Hides the dim layer with GONE and stops the frame animation.
			findViewById(R.id.dim_loading).setVisibility(View.GONE);
			((AnimationDrawable) ((ImageView) findViewById(R.id.imageAnimation)).getBackground()).stop();
		}
	}
	
	
	/**
	 * 슬라이드 메뉴가 열려 있으면 종료 대신 메뉴를 닫음
	 */
	@Override
	public void finish() {
		// With the menu open, a back press or finish call closes the menu instead, passing the
		// menu button so its selected state is cleared too.
		if (mRootLayout != null && mRootLayout.isOpen()) {
			View view = findViewById(R.id.btn_box_menu);
			onCallHiddenScreen(view);
			return;
		}
		super.finish();
	}
	
	
	/**
	 * 네비게이션바 버튼을 클릭시
	 * @param view
	 */
	public void onCallHiddenScreen(View view) {
		if (mRootLayout == null) {
			return;
		}
		// This is the same tabcontent view as mContent, used here as a click catcher.
		final InterceptTouchFrameLayout tabcontent = (InterceptTouchFrameLayout) findViewById(R.id.tabcontent);
		if (mRootLayout.isOpen()) {
			// 슬라이드 메뉴 닫기
			mRootLayout.closeMenu();
			view.setSelected(false);
			// Removing the listener and clickability lets touches reach the child screen again
			// after the menu closes.
			tabcontent.setOnClickListener(null);
			tabcontent.setClickable(false);
		} else {
			// 슬라이드 메뉴 열기
			mRootLayout.openMenu();
			view.setSelected(true);
			// While the menu is open, a tap on the content area calls this method again with the
			// menu button, which takes the close branch.
			tabcontent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onCallHiddenScreen(findViewById(R.id.btn_box_menu));
				}
			});
			tabcontent.setClickable(true);
		}
	}
	
	/**
	 * 화면 왼쪽 백버튼을 눌렀을때
	 * @param view
	 */
	public void goBack(View view) {
		onBackPressed();
	}
	
	/**
	 * 화면 오른쪽 연필버튼을 눌렀을때
	 * @param view
	 */
	public void goWrite(View view) {
		// Sends the marker string to the current child's tap listener; the write button appears
		// only on the management tab.
		getCurrentSpec().getTapListener()
		.setTabData("ACCOUNT_WRITE_ACTIVITY");
	}
	
	
	
	/**
	 * 계좌 선택 버튼 클릭시
	 * @param view
	 */
	public void onAccSelect(View view) {
		// Same path as goWrite, with a marker asking the current child to open account selection.
		getCurrentSpec().getTapListener()
		.setTabData("ACCOUNT_SELECT_ACTIVITY");
	}
	

	@Override
	public void callProcessLogic(int command, Object result) {
		// Commands come from child screens; a code not listed here is ignored.
		switch(command){
		case CALL_ACCOUNT_SELECTLIST_INIT : 
			// 계좌 선택버튼 화면에 보여주기
			String data = (String)result;
			Log.d(TAG, "getCurrentId()==" + getCurrentId());
			// The button shows only on the inquiry tab; a null or empty result falls back to the
			// default select title string.
			if (getCurrentId().equals(TOP_MENU_INQUIRY)) {
				mSelectBtn.setVisibility(View.VISIBLE);
				if(data!=null && !data.equals("")){
					mSelectMsg.setText(data);
				}else{
					mSelectMsg.setText(R.string.account_select_title);
				}
			}			
			break;
		case CALL_ACCOUNT_DIM_PROGRESS : 
			// 자식 액티비티 로딩중 보여주기
			String viewType = (String)result;
			if(viewType != null){
				if(viewType.equals("VISIBLE")){
					showDimLoading(true);
				}else if(viewType.equals("INVISIBLE")){
					showDimLoading(false);
				}
			}
			break;			
		case CALL_PROCESS_BROADCAST_DATA : 
			// 자식 탭들에 데이터 전달
			broadCastingOnTapRefreshListener((Bundle)result, true);
			break;		
		case CALL_ACCOUNT_SELECTMENU_OFF : 
			// 계좌 선택 버튼 숨김
			mSelectBtn.setVisibility(View.INVISIBLE);
			
			break;		
		}
		
	}


	/**
	 * 탭컨트롤 생성전 호출
	 */
	@Override
	public void changeBeforeCommonCenterImplEvent(OnTapListener tapListener) {
	}

	/**
	 * 탭컨트롤 생성후 호출
	 */
	@Override
	public void changeAfterCommonCenterImplEvent(OnTapListener tapListener) {
		super.changeAfterCommonCenterImplEvent(tapListener);
		// After each tab change the select button follows the tab, e.g. switching to key "2" makes
		// it INVISIBLE.
		if (getCurrentId().equals(TOP_MENU_INQUIRY)) {
			mSelectBtn.setVisibility(View.VISIBLE);
		} else {
			mSelectBtn.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 리스트뷰에 뿌려지는 데이터모델
	 * 
	 */
	private class AccIndicateInfo {
		/**
		 * The key alone decides equality; the name is only displayed.
		 */
		private String mIndicateKey = null;
		private String mIndicateName = null;

		public AccIndicateInfo(final String indicateKey, final String indicateName) {
			mIndicateKey = indicateKey;
			mIndicateName = indicateName;
		}

		public String getIndicateName() {
			return mIndicateName;
		}

		public String getIndicateKey() {
			return mIndicateKey;
		}

		@Override
		public boolean equals(final Object object) {
			if (object == null) {
				return false;
			}
			if (object instanceof String) {
				// mIndicateKey must be non-null for this to work.
				return mIndicateKey.equals(object);
			} else if (object instanceof AccIndicateInfo) {
				return mIndicateKey.equals(((AccIndicateInfo) object).getIndicateKey());
			}
			return false;
		}
	}

	/**
	 * 슬라이드 메뉴 리스트 어댑터
	 */
	private class AccIndicateAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;
		private ArrayList<AccIndicateInfo> mItemList = null;
		private AccIndicateInfo mSelectedItem = null;

		public AccIndicateAdapter(final Context context, final List<AccIndicateInfo> listItem) {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Items are copied into the adapter's own list; a null list gives an empty menu.
			mItemList = new ArrayList<AccIndicateInfo>();
			if (listItem != null) {
				mItemList.addAll(listItem);
			}
		}

		@Override
		public int getCount() {
			return mItemList.size();
		}

		@Override
		public AccIndicateInfo getItem(final int position) {
			// An out-of-range position yields null, and getView then returns the row without
			// filling it.
			if (position < 0 || mItemList.size() <= position) {
				return null;
			}
			return mItemList.get(position);
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.view_slidemenu_row_diary, null);
			}
			final AccIndicateInfo info = getItem(position);
			if (info == null) {
				return convertView;
			}
			final TextView subject = (TextView) convertView.findViewById(R.id.subject);
			final View diaryView = convertView.findViewById(R.id.view_touch_layout);
			final ImageView moveIcon = (ImageView) diaryView.findViewById(R.id.menu_icon);
			final ImageView agreeIcon = (ImageView) diaryView.findViewById(R.id.icon);

			// Every row shows the move icon and hides the agree icon.
			agreeIcon.setVisibility(View.GONE);
			moveIcon.setVisibility(View.VISIBLE);
			
			subject.setText(info.getIndicateName());
			// The icon is chosen by comparing the display name with the two menu strings, not by
			// key; a name matching neither keeps whatever icon the recycled row had.
			if(info.getIndicateName().equals(getString(R.string.account_inquiry))){
				moveIcon.setImageResource(R.drawable.menu_acc1_selector);
			}else if(info.getIndicateName().equals(getString(R.string.account_register_info))){
				moveIcon.setImageResource(R.drawable.menu_acc2_selector);
			}

			// The pressed state marks the selected row and is set on every call, so recycled rows
			// never keep a stale highlight.
			if (mSelectedItem != null && info.equals(mSelectedItem)) {
				diaryView.setPressed(true);
			} else {
				diaryView.setPressed(false);
			}
			diaryView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping a row toggles the menu (normally closing it) and then selects that
					// row's item.
					onCallHiddenScreen(findViewById(R.id.btn_box_menu));
					setSelectIndicateItem(info);
				}
			});
			return convertView;
		}

		/**
		 * 선택된 리스트를 전부 초기화(선택값 nullable)
		 */
		public void clearIndicateItem() {
			mSelectedItem = null;
			notifyDataSetChanged();
		}

		/**
		 * 키에 해당하는 항목을 선택한다.
		 * 
		 * @param indicateKey
		 */
		public void setSelectIndicateItem(final String indicateKey) {
			// Matches by key through AccIndicateInfo.equals(String); a key matching no item
			// selects nothing.
			for (AccIndicateInfo info : mItemList) {
				if (info.equals(indicateKey)) {
					setSelectIndicateItem(info);
					break;
				}
			}
		}

		/**
		 * 항목을 선택하고 타이틀과 현재 자식 액티비티를 전환한다.
		 * 같은 항목을 다시 선택하면 자식 액티비티를 새로고침한다.
		 * 
		 * @param info
		 */
		private void setSelectIndicateItem(final AccIndicateInfo info) {
			if (info == null) {
				return;
			}
			// The title is changed before the child switch, and the list is redrawn last to move
			// the highlight.
			mSelectedItem = info;
			changeAccTitle(info.getIndicateKey());
			setCurrentActivity(info.getIndicateKey());

			// When getBeforeId() equals the chosen key, the current child's tap listener gets an
			// empty Bundle through onTapRefreshListener.
			if (getBeforeId() != null && getBeforeId().equals(info.getIndicateKey())) {
				Bundle b = new Bundle();
				getCurrentSpec().getTapListener().onTapRefreshListener(b);
			}
			notifyDataSetChanged();
		}
	}
}
