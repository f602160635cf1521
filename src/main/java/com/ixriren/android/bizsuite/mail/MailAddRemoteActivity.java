/*
 * Lets the user pick mail recipients from a paged server-side address search and hands the final
 * list back to the caller. Incoming recipients marked as contact info are moved into
 * hmSelectPersons, keyed by email, and the remaining ones are kept aside in mNotePersons. Each
 * search result page is requested through requestData and received in onDataResponseSucess, then
 * grouped by MailAddGroupInfo in the expandable adapter. Checking a row adds its email to the
 * shared map and unchecking removes it. goConfirm returns the kept persons plus the map entries as
 * the result.
 */
package com.ixriren.android.bizsuite.mail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.MailAddrSearchReqMessage;
import com.ixriren.android.bizsuite.http.protocal.MailAddrSearchResMessage;
import com.ixriren.android.bizsuite.mail.data.MailAddGroupInfo;
import com.ixriren.android.bizsuite.mail.data.MailAddGroupSet;
import com.ixriren.android.bizsuite.mail.data.MailAddListInfo;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.utils.KeyboardUtils;
import com.ixriren.android.bizsuite.view.Common3StateCheckBox;
import com.ixriren.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class MailAddRemoteActivity extends CommonActivity {

	private static final String	TAG	= StringUtils.getTag(MailAddRemoteActivity.class);

	/**
	 * Page size sent with each request. A response with at least this many rows is taken to mean
	 * another page may exist, so the "more" footer is shown.
	 */
	private final int PAGE_COUNT = 100;
	/**
	 * Follows every keystroke in the search field, but a request is only sent on the IME search
	 * action or the "more" button.
	 */
	private String mSearchWord = null;
	/**
	 * The search word in effect when the last search response arrived. Cancelling the search puts
	 * this word back into the field.
	 */
	private String mResponseDataSearchWord = null;
	/**
	 * Sequence value the server returned with the last non-empty page, sent as the start point
	 * when "more" is pressed. "0" requests the first page.
	 */
	private String mLastSeq = "0";

	private MailAddressListAdapter mListAdapter = null;
	private ArrayList<NotePerson> mNotePersons = null;
	private View mListMoreButton = null;

	/**
	 * Selected addresses keyed by email, so each address is held once and a duplicate email
	 * replaces the earlier entry. The list rows read their checked state from this map.
	 */
	private HashMap<String, MailAddListInfo>	hmSelectPersons	= new HashMap<String, MailAddListInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without session data the activity sets no content and sends no request, leaving an empty
		// screen.
		if(sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}

		super.setGWTitle(Integer.valueOf(R.string.btn_email_server_address));
		super.setGWContent(R.layout.activity_mail_add_remote);

		super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_confirm);

		final Intent intent = getIntent();
		if(intent != null && intent.hasExtra("select_recipient_info")) {
			mNotePersons = intent.getParcelableArrayListExtra("select_recipient_info");
		}

		// Contact-flagged recipients go into the selection map so their rows show as checked and
		// goConfirm does not return them twice. They are removed after the loop, because removing
		// during the for-each would throw ConcurrentModificationException.
		if(mNotePersons != null) {
			ArrayList<NotePerson> removePersons = new ArrayList<NotePerson>();
			for(NotePerson person : mNotePersons) {
				if(person.isContactInfo()) {
					MailAddListInfo addInfo = new MailAddListInfo(person.name, person.email);
					hmSelectPersons.put(person.email, addInfo);
					removePersons.add(person);
				}
			}
			mNotePersons.removeAll(removePersons);
		}

		settingSearchUI();

		ExpandableListView list = (ExpandableListView) findViewById(R.id.list);
		// The "more" footer stays hidden until a response delivers a full page.
		mListMoreButton = getLayoutInflater().inflate(R.layout.more_list_row, null);
		mListMoreButton.setVisibility(View.GONE);
		mListMoreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				requestMailAddData(true);
			}
		});
		list.addFooterView(mListMoreButton);

		// The adapter starts empty. The first request sends sequence "0" with whatever mSearchWord
		// holds, which is null before any typing.
		mListAdapter = new MailAddressListAdapter(this, new ArrayList<MailAddGroupSet>());
		list.setAdapter(mListAdapter);
		requestMailAddData(false);
	}


	private void settingSearchUI() {
		View searchLayout = findViewById(R.id.layout_search_edit);
		View searchDelete = searchLayout.findViewById(R.id.btn_search_del);
		View searchCancel = findViewById(R.id.btn_search_cancel);
		final View dimView = findViewById(R.id.dim_view);

		// Tapping the dimmed overlay cancels the search and restores the last searched word.
		dimView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setSearchCanel(true);
			}
		});
		searchDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView mSearch = (TextView) findViewById(R.id.edit_search);
				mSearch.setText(null);
			}
		});
		searchCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setSearchCanel(true);
			}
		});

		EditText editSearch = (EditText)searchLayout.findViewById(R.id.edit_search);
		// On touch release this shows the overlay and cancel button if they are hidden. It returns
		// false so the EditText still handles the touch itself for focus and cursor placement.
		editSearch.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if(action == MotionEvent.ACTION_UP) {
					View view1 = findViewById(R.id.dim_view);
					View view2 = findViewById(R.id.btn_search_cancel);
					if(View.GONE == view1.getVisibility()) {
						view1.setVisibility(View.VISIBLE);
						view2.setVisibility(View.VISIBLE);
					}
				}
				return false;
			}
		});
		editSearch.addTextChangedListener(new TextWatcher() {
			// Looked up once, on the first text change, and then reused.
			EditText searchEdit;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				View lauyout = findViewById(R.id.layout_search_edit);
				View button = lauyout.findViewById(R.id.btn_search_del);
				if(searchEdit == null) searchEdit = (EditText) lauyout.findViewById(R.id.edit_search);

				// The delete button is shown only while the field has text.
				if(searchEdit.getText().length() > 0) button.setVisibility(View.VISIBLE);
				else button.setVisibility(View.INVISIBLE);

				mSearchWord = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		editSearch.setHint(R.string.search);
		editSearch.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The search action reloads from the first page with the typed word and closes the
				// overlay without restoring the old word. Returning false leaves the default IME
				// handling in place.
				if(EditorInfo.IME_ACTION_SEARCH == actionId) {
					EditText editText = (EditText) v;
					mSearchWord = editText.getText().toString();
					requestMailAddData(false);
					setSearchCanel(false);
				}
				return false;
			}
		});
		editSearch.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					View layout = findViewById(R.id.layout_search_edit);
					View button = layout.findViewById(R.id.btn_search_del);
					EditText editText = (EditText) layout.findViewById(R.id.edit_search);
					if(editText.getText().length() > 0) button.setVisibility(View.VISIBLE);
					else button.setVisibility(View.INVISIBLE);
				}
			}
		});
	}


	/**
	 * The result lists the kept non-contact persons first, then one new NotePerson per selected
	 * address, in the HashMap's iteration order, which is unspecified.
	 */
	public void goConfirm(View v) {
		ArrayList<NotePerson> resultPersons = new ArrayList<NotePerson>();
		if(mNotePersons != null)	resultPersons.addAll(mNotePersons);

		Collection<MailAddListInfo> mailInfos = hmSelectPersons.values();
		for(MailAddListInfo addInfo : mailInfos) {
			resultPersons.add(new NotePerson(addInfo.getTitle(), addInfo.getEmail()));
		}

		Intent intent = new Intent();
		intent.putParcelableArrayListExtra("select_recipient_info", resultPersons);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// While the search overlay is open, Back only closes it, and a second Back leaves the
		// activity.
		View view = findViewById(R.id.dim_view);
		if(view.getVisibility() == View.VISIBLE) {
			setSearchCanel(true);
		} else {
			super.onBackPressed();
		}
	}

	/* 주소록 리스트 ******************************************************************************/

	class MailAddressListAdapter extends BaseExpandableListAdapter {

		private LayoutInflater mInflater = null;
		private Context mContext = null;
		private List<MailAddGroupSet> mList = null;

		/**
		 * Copies the given groups into the adapter's own list, so later changes to pList do not
		 * affect the adapter.
		 */
		public MailAddressListAdapter(Context pContext, List<MailAddGroupSet> pList) {
			super();
			mContext = pContext;
			mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mList = new ArrayList<MailAddGroupSet>();
			mList.addAll(pList);
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public MailAddListInfo getChild(int groupPosition, int childPosition) {
			return mList.get(groupPosition).getListItem(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			View view = null;
			TextView title = null;
			TextView address = null;
			Common3StateCheckBox checkBox = null;
			View searchView = null;

			if(convertView == null) {
				view = mInflater.inflate(R.layout.view_list_row_mail_remote_add, null);
			} else {
				view = convertView;
			}

			searchView = view.findViewById(R.id.mail_address_layout);
			title = (TextView) searchView.findViewById(R.id.mail_name);
			address = (TextView) searchView.findViewById(R.id.mail_address);
			checkBox = (Common3StateCheckBox) searchView.findViewById(R.id.mail_list_check);
			// The previous listener is removed before setChecked. Without this, restoring the
			// state of a recycled row would fire the listener left from an earlier row and change
			// the selection map.
			checkBox.setOnCheckedChangeListener(null);
			MailAddListInfo pChildTag = getChild(groupPosition, childPosition);

			String name = null;
			String mailUserId = null;
			if(pChildTag != null) {
				name = pChildTag.getTitle() ;
				mailUserId = pChildTag.getEmail();
			}

			title.setText(name);
			address.setText(mailUserId);
			// 메일 주소 체크 박스
			if(mailUserId == null || mailUserId.length() == 0) {
				checkBox.setVisibility(View.GONE);
			} else {
				checkBox.setVisibility(View.VISIBLE);
			}

			// The checked state comes from the map rather than the view, so a recycled row always
			// shows its own item's selection.
			if(hmSelectPersons.containsKey(mailUserId)) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}

			// 개별 메일 주소 선택시 선택 처리
			checkBox.setTag(pChildTag);
			checkBox.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(Common3StateCheckBox view, boolean isChecked) {
					Object object = view.getTag();
					if(object == null) return;
					MailAddListInfo result = (MailAddListInfo)object;
					String pName = result.getTitle();
					String pMailUserId = result.getEmail();
					/*
					 * 메일 주소가 없으면 아무 동작도 하지 않는다.
					 */
					if(pMailUserId == null || pMailUserId.length() == 0) return;
					// 체크박스 선택
					if(isChecked) {
						// The map is updated and the list redrawn, so every row showing the same
						// email refreshes its checkbox.
						hmSelectPersons.put(pMailUserId, result);
					} else {
						hmSelectPersons.remove(pMailUserId);
					}
					notifyDataSetChanged();
				}
			});

			// List 한행 터치시 선택된 메일주소 처리
			searchView.setTag(pChildTag);
			// A row click only flips the checkbox. The checkbox listener above then updates the
			// map and redraws the list.
			searchView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Object object = v.getTag();
					if(object == null) return;
					MailAddListInfo result = (MailAddListInfo)object;
					String pMailUserId = result.getEmail();
					/*
					 * 메일 주소가 없으면 아무 동작도 하지 않는다.
					 */
					if(pMailUserId == null || pMailUserId.length() == 0) return;
					// 체크박스 선택 처리
					Common3StateCheckBox checkBox = (Common3StateCheckBox) v.findViewById(R.id.mail_list_check);
					// 체크 되어 있는면 체크 해제 처리
					if(hmSelectPersons.containsKey(pMailUserId)) {
						checkBox.setChecked(false);
					} else {
						checkBox.setChecked(true);
					}
				}
			});

			return view;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return getGroup(groupPosition).getList().size();
		}

		@Override
		public MailAddGroupSet getGroup(int groupPosition) {
			return mList.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return mList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if(convertView == null) {
				convertView = mInflater.inflate(R.layout.view_list_row_organize_div, null);
			}
			// "NONE" is shown when the group or its group info is missing.
			String divName = "NONE";
			if(getGroup(groupPosition) != null) {
				MailAddGroupSet groupSet = getGroup(groupPosition);
				MailAddGroupInfo groupInfo = null;
				if(groupSet.getGroupInfo() != null) groupInfo = groupSet.getGroupInfo();
				if(groupInfo != null) divName = groupInfo.getGroupName();
			}
			((TextView) convertView.findViewById(R.id.organize_div_name)).setText(divName);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * 리스트에 데이터 추가
		 * @param pNewAddrs - 추가 데이터
		 */
		public void add(List<MailAddListInfo> pNewAddrs) {
			// Groups new rows by their MailAddGroupInfo, matched as HashMap keys. It first indexes
			// existing groups by position, keeping the first index if a key repeats. Each new row
			// is then appended to its group, or a new group is created at the end. Rows without an
			// email are dropped. Example: existing [A], new rows a1(A), b1(B), a2(A) gives A with
			// a1 and a2 added, and B created at index 1 holding b1.
			if(pNewAddrs == null || pNewAddrs.isEmpty()) return;

			HashMap<MailAddGroupInfo, Integer> hmOrginAddrGroup = new HashMap<MailAddGroupInfo, Integer>();
			if(!mList.isEmpty()) {
				int addrGrsCount = mList.size();
				MailAddGroupSet addrGrs = null;
				MailAddGroupInfo addrGr = null;
				for(int i=0; i<addrGrsCount; i++) {
					addrGrs = mList.get(i);
					if(addrGrs == null) continue;
					addrGr = addrGrs.getGroupInfo();
					if(hmOrginAddrGroup.containsKey(addrGr)) continue;
					hmOrginAddrGroup.put(addrGr, i);
				}
			}

			MailAddGroupInfo key = null;
			for(MailAddListInfo add : pNewAddrs) {
				if(add == null) continue;
				String email = add.getEmail();
				if(email == null || email.length() == 0) continue;
				key = add.getMailAddGroupInfo();
				if(hmOrginAddrGroup.containsKey(key)) {
					Integer groupIdx = hmOrginAddrGroup.get(key);
					mList.get(groupIdx).add(add);
					continue;
				}
				// New groups are always appended at the current size, so the positions already
				// stored in the index map stay valid.
				int addrGrOrder = mList.size();
				hmOrginAddrGroup.put(key, addrGrOrder);
				MailAddGroupSet addrGrSet = new MailAddGroupSet(key);
				addrGrSet.add(add);
				mList.add(addrGrOrder, addrGrSet);
			}
		}

		/**
		 * Expands every group that is not yet open, so groups added by a later page appear
		 * expanded.
		 */
		public void notifyListViewExpand(ExpandableListView listView) {
			int count = getGroupCount();
			for(int i=0; i<count; i++) {
				if(listView.isGroupExpanded(i)) continue;
				listView.expandGroup(i);
			}
		}

		public void clear() {
			if(mList != null) {
				mList.clear();
			}
		}
	}

	/**********************************************************************************************
	 * HTTP 온라인 요청 데이터 처리
	 *********************************************************************************************/

	private void requestMailAddData(boolean booLast) {
		// A "more" request starts from mLastSeq only when the adapter already has groups;
		// otherwise it sends "0" and acts as a fresh load. The response object receives the same
		// reqSeq, which lets onDataResponseSucess tell a first page from an appended one.
		String reqSeq = "0";
		if(booLast && !mListAdapter.isEmpty()) {
			reqSeq = this.mLastSeq;
		}
		requestData(new MailAddrSearchReqMessage(this, sessionData, mSearchWord , reqSeq, PAGE_COUNT),
				new MailAddrSearchResMessage(reqSeq));
	}

	@Override
	protected void onDataStart(HttpReqMessageHeader pReqMsg) {
		super.onDataStart(pReqMsg);
		setProgressVisible(true);
	}

	@Override
	protected void onDataResponseSucess(HttpResMessageHeader pResMsg) {
		super.onDataResponseSucess(pResMsg);
		boolean booLast = false;
		setProgressVisible(false);
		// Only mail address search responses are handled. Other types only hide the progress view.
		if(HttpMessageCode.MAIL_ADD_SEARCH_LIST == pResMsg.getType()) {
			MailAddrSearchResMessage resMsg = (MailAddrSearchResMessage)pResMsg;
			// The word recorded here is the one setSearchCanel(true) writes back into the field.
			mResponseDataSearchWord = mSearchWord;
			// Here booLast is true for a first-page response (reqSeq "0"), and the list is cleared
			// so the new results replace the old ones instead of being appended.
			booLast = resMsg.getReqSeq().equals("0") ? true : false;
			if(booLast) {
				mListAdapter.clear();
			}
			List<MailAddListInfo> resData = resMsg.getMailBoxList();
			if(resData != null && !resData.isEmpty()) {
				// mLastSeq changes only when rows arrive, so an empty page keeps the previous
				// value.
				mLastSeq = resMsg.getRevLastSeq();
				boolean booNextPage = false;
				// With PAGE_COUNT 100, a page of 100 rows shows the "more" footer and a page of 37
				// hides it.
				if(PAGE_COUNT <= resData.size()) {
					booNextPage = true;
				}
				moreViewVisible(booNextPage);
				mListAdapter.add(resData);
				// After a first page the whole content is replaced, so the view is invalidated.
				// Appended pages only notify a change.
				if(booLast) mListAdapter.notifyDataSetInvalidated();
				else mListAdapter.notifyDataSetChanged();
				mListAdapter.notifyListViewExpand((ExpandableListView) findViewById(R.id.list));
			} else {
				// An empty response hides "more". After a first-page clear, the redraw shows an
				// empty list.
				moreViewVisible(false);
				mListAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onDataResponseError(HttpResMessageHeader pResMsg) {
		super.onDataResponseError(pResMsg);
	}

	@Override
	protected void onDataException(Exception pE) {
		super.onDataException(pE);
	}

	/**
	 * 리스트 <more> 버튼 visible 설정
	 * @param visible
	 */
	private void moreViewVisible(boolean visible) {
		if(!visible) mListMoreButton.setVisibility(View.GONE);
		else mListMoreButton.setVisibility(View.VISIBLE);
	}
	private void setProgressVisible(boolean visible) {
		// The progress view is shown in onDataStart and hidden when a response succeeds.
		View loadingProgress = findViewById(R.id.view_progresss);
		if(visible) loadingProgress.setVisibility(View.VISIBLE);
		else loadingProgress.setVisibility(View.GONE);
	}

	/**
	 * 검색을 Cancel 처리한다.
	 * @param restoreSearchWord
	 */
	private void setSearchCanel(boolean restoreSearchWord) {
		// Hides the overlay and cancel button, optionally puts the last responded search word back
		// into the field, and hides the soft keyboard. When it is called after a search (false),
		// the field keeps the typed word.
		View btnSearchCancel = findViewById(R.id.btn_search_cancel);
		View dimView = findViewById(R.id.dim_view);

		btnSearchCancel.setVisibility(View.GONE);
		dimView.setVisibility(View.GONE);
		if(restoreSearchWord) {
			((EditText)findViewById(R.id.layout_search_edit).findViewById(R.id.edit_search)).setText(mResponseDataSearchWord);
		}
		KeyboardUtils.softKeyboardLuncher(getWindow(), false);
	}
}
