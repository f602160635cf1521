/*
 * Shows the note list screen, with rows read from the local NOTE_DATA and NOTE_GROUP tables and
 * loaded a page at a time into NoteGroupListAdapter by RunnableSearchNote, which is always posted
 * to the handler created with the activity. NoteReceiver fetches notes from the server, and
 * NoteReceiverAdapter answers its callbacks by reloading from the database and stopping the
 * pull-to-refresh indicator. The selected box, search section and search word live in fields that
 * every reload reads, so they are set before a reload is posted. Marking notes read goes through
 * the server when message sync is on and straight to the database otherwise, while deletions are
 * local database deletes followed by a reload. While the screen is resumed, a timer polls the
 * server if message push is off, and a push listener starts a fetch when a note arrives.
 */
package com.ixriren.android.bizsuite.note;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.dialog.COptionMenu;
import com.ixriren.android.bizsuite.dialog.CommonNetworkErrorMessageDialog;
import com.ixriren.android.bizsuite.dialog.DialogInputMessage;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;
import com.ixriren.android.bizsuite.gcm.BizboxGCMReceiver;
import com.ixriren.android.bizsuite.gcm.BizboxGCMReceiver.OnGCMBroadCastReceiverListener;
import com.ixriren.android.bizsuite.gcm.PushMessageData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.MessageReadReqMessage;
import com.ixriren.android.bizsuite.http.protocal.MessageReadResMessage;
import com.ixriren.android.bizsuite.note.data.NoteGroup;
import com.ixriren.android.bizsuite.note.data.NoteInfo;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;
import com.ixriren.android.bizsuite.receiver.NoteReceiver;
import com.ixriren.android.bizsuite.receiver.NoteReceiver.NoteReceiverListener;
import com.ixriren.android.bizsuite.receiver.NoteReceiverRunningException;
import com.ixriren.android.bizsuite.utils.KeyboardUtils;
import com.ixriren.android.bizsuite.view.GroupLinearLayout;
import com.ixriren.android.bizsuite.view.GroupLinearLayout.OnCheckGroupListener;
import com.ixriren.android.bizsuite.view.TouchLinearLayout;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.ixriren.android.uc.common.note.NoteDBHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 쪽지 메인 액티비티
 * 
 */
public class NoteGroupActivity extends CommonActivity {

	/**
	 * <code>TAG</code> : 액티비티 TAG명.
	 */
	private static final String TAG = NoteGroupActivity.class.getSimpleName();

	/**
	 * 현재 화면이 활성화된 상태에서 5초 단위로 쪽지 업데이트(개인설정에서 Push알림 ON인 경우 체크안함)
	 */
	private static final int UNUSE_GCM_POLLING_TIME_SECOND = 5;

	/**
	 * Search-section codes stored in searchSelectType. getSearchBoxWhereQuery turns each one into
	 * like conditions on the matching columns, and isGroupList accepts only these four values.
	 */
	public static final int SEARCH_SECTION_TOTAL = 200;
	public static final int SEARCH_SECTION_SENDER = 201;
	public static final int SEARCH_SECTION_RECIPIENT = 202;
	public static final int SEARCH_SECTION_CONTENT = 203;

	/**
	 * <code>ROW_PAGE_COUNT</code> : listView 더보기 count값.
	 */
	private static final int ROW_PAGE_COUNT = 30;

	/**
	 * Boolean extra read in onNewIntent; when true, the list is reloaded from the database and a
	 * server fetch is started.
	 */
	public static final String EXTRA_DATA_RELOAD = "data_reload";
	/**
	 * Message id delivered by a push intent. NoteReceiverAdapter opens that note's conversation
	 * after the next fetch completes and then sets this back to null.
	 */
	private String mFirstMsgId = null;
	/**
	 * Currently selected box. It starts null and is assigned only by the box indicator's group
	 * listener; a RunnableSearchNote built with a null box returns without loading anything.
	 */
	private NoteBoxDelimiter mNoteSelectBox;
	private GroupLinearLayout mNoteBoxIndicator;
	private GroupLinearLayout mSearchIndicator;
	/**
	 * Pull-to-refresh list; its inner ListView holds the adapter and the more footer.
	 */
	private PullToRefreshListView mListView;
	/**
	 * Footer row that loads the next page; its visibility is decided only by moreViewVisible.
	 */
	private View mListMoreButton = null;
	private NoteGroupListAdapter mListAdapter;
	/**
	 * Search section and text read by every reload; a null or empty searchWord means no text
	 * filter.
	 */
	private int searchSelectType;
	private String searchWord;
	/**
	 * Built on the thread that creates the activity, so posted RunnableSearchNote tasks run there
	 * one after another.
	 */
	private Handler handler = new Handler();
	/**
	 * Polling timer; non-null only between startUpdateTimer and stopUpdateTimer.
	 */
	private Timer mUpdateTimer;
	private View mSearchLayout;
	/**
	 * Push listener kept so onResume can register the same instance again after onPause cleared
	 * it.
	 */
	private OnGCMBroadCastReceiverListener mGCMListener;

	// 쪽지 삭제로직 수행관련
	private boolean m_bEditForDelete = false;
	/**
	 * Result codes declared for other screens; onActivityResult here ignores codes and only
	 * redraws rows.
	 */
	public static final int RESULT_UPDATE = 100;
	public static final int RESULT_DELETE = 101;
	public static final int RESULT_ADD = 102;
	/**
	 * Rows ticked in delete mode, keyed by uid for a NoteInfo and by eids for a NoteGroup, so one
	 * item is stored once however often its checkbox is rebound. Cleared when delete mode closes.
	 */
	private HashMap<String, Object> hmSelectForDelete = new HashMap<String, Object>();

	/**
	 * Box codes 1000 to 1004, passed as plain ints through the query builders and compared with
	 * the int overload of equals.
	 */
	public enum NoteBoxDelimiter {
		SELECT_NOTE_TOTAL(1000), // 전체 메세지
		SELECT_NOTE_INBOX(1001), // 받은함
		SELECT_NOTE_OUTBOX(1002), // 보낸함
		SELECT_NOTE_NOT_READ(1003), // 안읽은함
		SELECT_NOTE_INTEREST_NOTE(1004); // 관심쪽지함


		private int mKey;

		private NoteBoxDelimiter(int key) {
			this.mKey = key;
		}

		public int getValue() {
			return mKey;
		}

		/**
		 * Overload rather than an override of Object.equals; compares codes and throws
		 * NullPointerException when data is null.
		 */
		public boolean equals(NoteBoxDelimiter data) {
			return this.getValue() == data.getValue() ? true : false;
		}

		/**
		 * Tests a raw code, e.g. SELECT_NOTE_INBOX.equals(1001) is true and
		 * SELECT_NOTE_INBOX.equals(1002) is false.
		 */
		public boolean equals(int key) {
			return this.getValue() == key ? true : false;
		}

		/**
		 * Returns the code of data, the same value as data.getValue().
		 */
		public static int parseInt(NoteBoxDelimiter data) {
			return data.getValue();
		}
	}

	/***
	 * 쪽지 수신 Listener 호출시 내부적으로 리스트 업데이트와 새로고침 호출클래스
	 */
	class NoteReceiverAdapter implements NoteReceiverListener {

		/**
		 * When false, onNoteRequestStart leaves the indicator alone; the polling timer uses false
		 * so background polls do not show it.
		 */
		private boolean isShowRefreshView = true;

		public NoteReceiverAdapter(boolean paramBoolean) {
			this.isShowRefreshView = paramBoolean;
		}

		public NoteReceiverAdapter() {
			this(true);
		}

		@Override
		public void onNoteRequestStart() {
			// Starts the indicator and records its start time through showRefreshView.
			if (isShowRefreshView) {
				showRefreshView(true);
			}
		}

		@Override
		public void onNoteReceiver(JSONObject param,
		                           boolean moreData,
		                           boolean isDefaultReqestCall) {
			// A default-request or more-data result triggers a full reload, and the reload stops
			// the indicator once no fetch is running; any other result stops the indicator
			// directly.
			if (isDefaultReqestCall || moreData) {
				dataReflash();
			} else {
				showRefreshView(false);
			}

			// A pending push id is looked up in the database and its conversation opened with a
			// reload, then cleared so it is handled once.
			if (mFirstMsgId != null) {
				NoteInfo inf = getNoteInfo(mFirstMsgId);
				if (inf != null && mListAdapter != null) {
					mListAdapter.moveNoteInteractiveView(inf, true);
				}
				mFirstMsgId = null;
			}

		}

		@Override
		public void onNoteReceiverError(Exception ex) {
			// The list is reloaded even on error. A NoteReceiverRunningException keeps the
			// indicator showing because a fetch is still in progress; any other error stops it and
			// drops the pending push id. A null exception changes neither.
			dataReflash();

			if (ex == null) {
				return;
			}

			if (ex instanceof NoteReceiverRunningException) {
				showRefreshView(true);
			} else {
				showRefreshView(false);
				mFirstMsgId = null;
			}
		}

		/**
		 * Reads one NOTE_DATA row by mId. Returns null for a null or empty id, for no match, or
		 * when building the NoteInfo throws, and the cursor is closed in every case.
		 */
		private NoteInfo getNoteInfo(String messageId) {
			NoteInfo result = null;
			if (messageId == null || messageId.length() == 0) {
				return result;
			}

			UcDataBaseHelper database = UcDataBaseHelper.getInstance(NoteGroupActivity.this);
			Cursor cursor = database.getDatabase().query("NOTE_DATA",
					null,
					"mId=?",
					new String[] { messageId },
					null,
					null,
					null);

			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						result = new NoteInfo(NoteGroupActivity.this, cursor);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null)
						cursor.close();
				}
			}
			return result;

		}

	}

	/**
	 * Time at which showRefreshView(true) started the indicator; reset to 0 when the delayed stop
	 * runs.
	 */
	private long refreshStartTime = 0L;
	/**
	 * Minimum time in milliseconds the indicator stays visible once started.
	 */
	private static final long MIN_REFRESH_TIME = 500; // 최소설정시간 500mm(s)

	// 더보기 버튼 visibility 처리
	private void moreViewVisible(long adapterCount, long count) {
		// The footer hides once the adapter holds at least count rows: with 30 of 75 rows it
		// shows, with 75 of 75 it hides.
		if (adapterCount >= count) {
			mListMoreButton.setVisibility(View.GONE);
		} else {
			mListMoreButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Posted by showRefreshView(false) to stop the indicator after what is left of the minimum
	 * time.
	 */
	private Runnable refreshDelay = new Runnable() {
		public void run() {
			mListView.onRefreshComplete();
			refreshStartTime = 0L;
		}
	};

	private void showRefreshView(boolean show) {
		// Any pending stop is removed first, so an earlier stop cannot cut short a refresh that
		// was just started.
		mListView.removeCallbacks(refreshDelay);
		if (show) {
			// 실행
			mListView.setRefreshing();
			refreshStartTime = System.currentTimeMillis();
		} else {
			// 중지
			long endTime = 0L;

			// The delay is the remaining part of MIN_REFRESH_TIME: started 200 ms ago gives 300
			// ms, started 700 ms ago gives 0. With refreshStartTime at 0 the elapsed time is huge
			// and the stop is immediate.
			if ((System.currentTimeMillis() - refreshStartTime) < MIN_REFRESH_TIME) {
				endTime = MIN_REFRESH_TIME - (System.currentTimeMillis() - refreshStartTime);
			}

			mListView.postDelayed(refreshDelay, endTime);
		}
	}

	/**
	 * Counts rows for the current box and search using the count form of getSelectQuery, which has
	 * no ordering, no page limit and no paging constraint. Returns 0 when the cursor is null or
	 * empty, or when reading it throws.
	 */
	private long getDataBaseCount(int selectedNoteBox, int searchSection, String strSearchWord) {
		// count쿼리 처리제어
		UcDataBaseHelper database = UcDataBaseHelper.getInstance(NoteGroupActivity.this);
		String query = getSelectQuery(selectedNoteBox, searchSection, strSearchWord, true, true, true);

		/* select data 출력 */
		Cursor _cursor = database.rawQuery(query);
		long resultCount = 0;
		try {
			if (_cursor != null) {
				if (_cursor.moveToFirst()) {
					resultCount = _cursor.getLong(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (_cursor != null) {
				_cursor.close();
				_cursor = null;
			}
		}
		return resultCount;
	}

	/**
	 * Counts unread NOTE_DATA rows of one group, with the id quoted as text. Returns 0 for a null
	 * id or a null cursor.
	 */
	private long getNoteUnReadCount(String groupId) {
		long nUnRead = 0;

		if (groupId == null) {
			return 0;
		}

		UcDataBaseHelper database = UcDataBaseHelper.getInstance(NoteGroupActivity.this);
		Cursor cursor = database.rawQuery(getNoteUnReadCountQuery(groupId, false));
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				nUnRead = cursor.getLong(0);
			}
		} else {
			return 0;
		}
		if (cursor != null) {
			cursor.close();
		}
		return nUnRead;
	}

	/**
	 * Group rows from NOTE_GROUP are used only for the total box with no search text and a section
	 * among the four search codes; every other combination lists single NOTE_DATA rows.
	 */
	private boolean isGroupList(int selectedNoteBox, int searchSection, String strSearchWord) {
		boolean isGroup = false;
		// GROUP LIST 조건체크
		if (NoteBoxDelimiter.SELECT_NOTE_TOTAL.equals(selectedNoteBox)) {
			switch (searchSection) {
				case SEARCH_SECTION_TOTAL:
				case SEARCH_SECTION_SENDER:
				case SEARCH_SECTION_RECIPIENT:
				case SEARCH_SECTION_CONTENT:
					if (strSearchWord == null || strSearchWord.length() == 0) {
						isGroup = true;
					}
					break;
			}
		}
		return isGroup;
	}

	/**
	 * Builds the NOTE_GROUP query or the NOTE_DATA query, as chosen by isGroupList. isCount gives
	 * count(*) without ordering. For groups, isNewData sorts by updateDate rather than eNames. For
	 * data rows, ordering is by sDate, sTime, mId in the direction set by isDESC, capped at
	 * ROW_PAGE_COUNT rows, and it continues after the last adapter item when the adapter is not
	 * empty.
	 */
	private String getSelectQuery(int selectedNoteBox, int searchSection, String strSearchWord, boolean isNewData, boolean isDESC, boolean isCount) {
		boolean isGroupList = isGroupList(selectedNoteBox, searchSection, strSearchWord);
		StringBuffer strBuffer = new StringBuffer();

		if (isGroupList) {
			// group table
			strBuffer.append("select ");
			if (isCount) {
				strBuffer.append("count(*) ");
			} else {
				strBuffer.append("NOTE_GROUP");
				strBuffer.append(".* ");
			}
			strBuffer.append(" from NOTE_GROUP");
			// order by where절 조건
			if (!isCount) {
				strBuffer.append(" order by ");
				if (isNewData) {
					strBuffer.append(' ');
					strBuffer.append("NOTE_GROUP");
					strBuffer.append('.');
					strBuffer.append("updateDate");
				} else {
					strBuffer.append(' ');
					strBuffer.append("NOTE_GROUP");
					strBuffer.append('.');
					strBuffer.append("eNames");
				}
				if (isDESC) {
					strBuffer.append(" desc");
				} else {
					strBuffer.append(" asc");
				}
			}
		} else {
			// data table
			strBuffer.append("select ");
			if (isCount) {
				strBuffer.append("count(*)");
			} else {
				strBuffer.append(" * ");
			}
			strBuffer.append(" from NOTE_DATA");

			// 이미 조회된 마지막 데이터 이후만 조회하도록 제약조건 추가
			if (!isCount && this.mListAdapter != null && !this.mListAdapter.isEmpty()) {
				strBuffer.append(" where ");

				// Index of the last row already shown.
				int cSize = this.mListAdapter.getCount() - 1;
				Object obj = this.mListAdapter.getItem(cSize);
				if (obj == null) {
					throw new NullPointerException("obj is null");
				}

				if (!(obj instanceof NoteInfo)) {
					throw new IllegalArgumentException("obj is not NoteInfo Data");
				}

				NoteInfo info = (NoteInfo) obj;

				String messageId = null;
				if (info == null) {
					messageId = null;
				} else {
					messageId = String.valueOf(info.getMsgId());
				}

				String strDate = info.getDate();
				String strTime = info.getTime();
				strBuffer.append('(');

				// Row timestamps are compared as the text sDate||sTime, built the same way as
				// curDate.
				String curDate = strDate + strTime;
				if (curDate != null) {
					// 추가조건1 : 마지막 데이터의 날짜/시간 이전 데이터
					strBuffer.append("NOTE_DATA");
					strBuffer.append('.');
					strBuffer.append("sDate");
					strBuffer.append(" || ");
					strBuffer.append("NOTE_DATA");
					strBuffer.append('.');
					strBuffer.append("sTime");
					strBuffer.append("<='");
					strBuffer.append(curDate);
					strBuffer.append("'");
				}

				// Together the clauses keep rows at or before the last item's timestamp that are
				// either strictly earlier or have mId at most its id. For a last item at time T
				// with id 40, a row at T with id 39 is kept, a row at T with id 41 is dropped, and
				// any earlier row is kept. The last item itself matches again, so searchNote skips
				// it.
				if (messageId != null) {
					// 추가조건2 : 마지막 데이터의 날짜/시간보다 이전이거나 아이디 이하
					strBuffer.append(" and (");
					strBuffer.append("NOTE_DATA");
					strBuffer.append('.');
					strBuffer.append("sDate");
					strBuffer.append(" || ");
					strBuffer.append("NOTE_DATA");
					strBuffer.append('.');
					strBuffer.append("sTime");
					strBuffer.append("<'");
					strBuffer.append(curDate);
					strBuffer.append("' or ");
					strBuffer.append("NOTE_DATA");
					strBuffer.append('.');
					strBuffer.append("mId");
					strBuffer.append("<=");
					strBuffer.append(messageId);
					strBuffer.append(')');
				}
				// Closes the paging group and leaves a trailing and for the box and search
				// condition appended next.
				strBuffer.append(") and ");
			}

			String wherePhrase = getSearchBoxWhereQuery(selectedNoteBox, searchSection, strSearchWord);
			if (wherePhrase != null && wherePhrase.length() != 0) {
				// where is written here only when the paging block above did not already open the
				// where clause.
				if (isCount || this.mListAdapter == null || this.mListAdapter.isEmpty()) {
					strBuffer.append(" where ");
				}
				strBuffer.append(wherePhrase);
			}// end if

			// order by where절 조건
			if (!isCount) {
				strBuffer.append(" order by ");

				/* 날짜, 시간, 아이디 순으로 정렬 */
				// 날짜역순
				strBuffer.append(' ');
				strBuffer.append("NOTE_DATA");
				strBuffer.append('.');
				strBuffer.append("sDate");
				if (isDESC) {
					strBuffer.append(" desc");
				} else {
					strBuffer.append(" asc");
				}

				strBuffer.append(',');
				// 시간역순
				strBuffer.append(' ');
				strBuffer.append("NOTE_DATA");
				strBuffer.append('.');
				strBuffer.append("sTime");
				if (isDESC) {
					strBuffer.append(" desc");
				} else {
					strBuffer.append(" asc");
				}

				strBuffer.append(',');
				// 아이디 역순
				strBuffer.append(' ');
				strBuffer.append("NOTE_DATA");
				strBuffer.append('.');
				strBuffer.append("mId");
				if (isDESC) {
					strBuffer.append(" desc");
				} else {
					strBuffer.append(" asc");
				}

				// Each call reads one page of ROW_PAGE_COUNT rows; the more footer asks for the
				// next page.
				strBuffer.append(" limit ");
				strBuffer.append(ROW_PAGE_COUNT);
			}
		}// end if
		return strBuffer.toString();
	}

	// 쪽지함 Group구분 쿼리 조건리턴
	private String getSearchBoxWhereQuery(int noteBoxType, int searchType, String strSearchWord) {
		// 쪽지함구분 (전체쪽지함 제외)
		StringBuffer strBuffer = new StringBuffer();

		// 쪽지함 구분
		if (!NoteBoxDelimiter.SELECT_NOTE_TOTAL.equals(noteBoxType)) {
			// Box filter without the where keyword, empty for the total box. Inbox and unread use
			// type '0', unread also needs status '0', outbox uses type '1', and the interest box
			// needs flag != 0.
			if (NoteBoxDelimiter.SELECT_NOTE_INBOX.equals(noteBoxType)
					|| NoteBoxDelimiter.SELECT_NOTE_NOT_READ.equals(noteBoxType)) {
				strBuffer.append("(");
				strBuffer.append("type");
				strBuffer.append("='");
				strBuffer.append("0");
				strBuffer.append("'");
				strBuffer.append(") ");

				if (noteBoxType == NoteBoxDelimiter.parseInt(NoteBoxDelimiter.SELECT_NOTE_NOT_READ)) {
					strBuffer.append(" and (");
					strBuffer.append("status");
					strBuffer.append("='0') ");
				}
			} else if (NoteBoxDelimiter.SELECT_NOTE_INTEREST_NOTE.equals(noteBoxType)) {
				strBuffer.append("(");
				strBuffer.append("flag");
				strBuffer.append("!=0) ");
			} else if (NoteBoxDelimiter.SELECT_NOTE_OUTBOX.equals(noteBoxType)) {
				strBuffer.append("(");
				strBuffer.append("type");
				strBuffer.append("='");
				strBuffer.append("1");
				strBuffer.append("'");
				strBuffer.append(") ");
			}
		}// end if

		// 쪽지 서치 조건 설정
		if (strSearchWord != null && strSearchWord.length() > 0) {
			// SQL 문자열 안에 넣기 위해 작은따옴표 이스케이프
			String escapedWord = strSearchWord.replace("'", "''");

			// The text filter joins the box filter with and only when a box filter was written.
			if (strBuffer.length() > 0) {
				strBuffer.append(" and ");
			}

			// The text condition sits in its own parentheses so the or-joined columns of the total
			// section stay inside the and.
			strBuffer.append("\t(");
			switch (searchType) {
				case SEARCH_SECTION_SENDER:
					strBuffer.append(" ");
					strBuffer.append("senderName");
					strBuffer.append(" like '%");
					strBuffer.append(escapedWord);
					strBuffer.append("%'");
					break;
				case SEARCH_SECTION_RECIPIENT:
					strBuffer.append(" ");
					strBuffer.append("receiverName");
					strBuffer.append(" like '%");
					strBuffer.append(escapedWord);
					strBuffer.append("%'");
					break;
				case SEARCH_SECTION_CONTENT:
					strBuffer.append(" ");
					strBuffer.append("mText");
					strBuffer.append(" like '%");
					strBuffer.append(escapedWord);
					strBuffer.append("%'");
					break;
				// Total search matches the text in any of mText, senderName and receiverName.
				case SEARCH_SECTION_TOTAL:
					strBuffer.append(" ");
					strBuffer.append("mText");
					strBuffer.append(" like '%");
					strBuffer.append(escapedWord);
					strBuffer.append("%'");
					strBuffer.append(" or ");
					strBuffer.append("senderName");
					strBuffer.append(" like '%");
					strBuffer.append(escapedWord);
					strBuffer.append("%'");
					strBuffer.append(" or ");
					strBuffer.append("receiverName");
					strBuffer.append(" like '%");
					strBuffer.append(escapedWord);
					strBuffer.append("%'");
					break;
			}
			strBuffer.append("\t)");
		}
		return strBuffer.toString();
	}

	/**
	 * Unread count for one group: rows with that groupId and status '0'. isGroup false quotes the
	 * id as a text literal and true inserts it bare. Returns null for a null id.
	 */
	private String getNoteUnReadCountQuery(String groupId, boolean isGroup) {
		// 그룹아이디 조건 + 안읽음 조건
		if (groupId == null) {
			return null;
		}

		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append("select count(");
		strBuffer.append("NOTE_DATA");
		strBuffer.append('.');
		strBuffer.append("uId");
		strBuffer.append(')');
		strBuffer.append(" from ");
		strBuffer.append("NOTE_DATA");
		strBuffer.append(" where ");
		strBuffer.append("NOTE_DATA");
		strBuffer.append('.');
		strBuffer.append("groupId");
		strBuffer.append('=');
		if (!isGroup) {
			strBuffer.append("'");
		}
		strBuffer.append(groupId);
		if (!isGroup) {
			strBuffer.append("'");
		}
		strBuffer.append(" and ");
		strBuffer.append("status");
		strBuffer.append("='0'");

		return strBuffer.toString();
	}

	/**
	 * 1. 현재 화면이 활성화된 상태에서 5초 단위로 쪽지 업데이트<br>
	 * 2. 단, 개인설정에서 Push알림이 ON인 경우 업데이트 안함
	 */
	private void startUpdateTimer() {
		// Any earlier timer is cancelled first so only one polls at a time; with message push
		// enabled no timer is started.
		stopUpdateTimer();
		if (sessionData.getPushEnableData().isPushYn("MSG")) {
			return;
		}

		// First poll after 1 second, then every 5 seconds (1000 * UNUSE_GCM_POLLING_TIME_SECOND
		// ms). Each tick runs on the timer thread, skips while a fetch is running, and installs a
		// listener that keeps the indicator hidden.
		mUpdateTimer = new Timer();
		mUpdateTimer.schedule(new TimerTask() {
			public void run() {
				if (NoteReceiver.isUpdateRunning()) {
					return;
				}
				NoteReceiver.setNoteReceiverListener(new NoteReceiverAdapter(false));
				NoteReceiver.startNoteReceiver(NoteGroupActivity.this, sessionData);
			}
		}, 1000, (1000 * UNUSE_GCM_POLLING_TIME_SECOND));
	}

	/**
	 * When a timer was running, this also clears the receiver listener so later callbacks no
	 * longer reach this screen.
	 */
	private void stopUpdateTimer() {
		if (mUpdateTimer != null) {
			mUpdateTimer.cancel();
			mUpdateTimer.purge();
			mUpdateTimer = null;
			NoteReceiver.setNoteReceiverListener(null);
		}
	}

	/**
	 * Hides the search overlay and its cancel button and closes the soft keyboard; the search word
	 * and the list stay as they are.
	 */
	private void setSearchCanel() {
		View searchLayout = findViewById(R.id.note_search_layout);
		View cancelBtnView = findViewById(R.id.btn_search_cancel);
		cancelBtnView.setVisibility(View.GONE);
		searchLayout.setVisibility(View.GONE);
		// 키패드 상태를 다시 원상태로.
		KeyboardUtils.softKeyboardLuncher(getWindow(), false);
	}

	@Override
	public void onBackPressed() {
		// Back first leaves delete mode, then closes a visible search overlay, and only then
		// finishes the screen.
		if (m_bEditForDelete) {
			setEditCloseForDelete();
		} else {
			View searchLayout = findViewById(R.id.note_search_layout);
			if (searchLayout.getVisibility() == View.VISIBLE) {
				// 검색레이아웃 보일경우 검색레이아웃 숨김처리
				setSearchCanel();
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without session data the screen returns before any layout is set.
		if (this.sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}

		// Clears the message notification because the list is now on screen.
		removeNotification(BizboxGCMReceiver.C2DM_MESSAGE_NOTIFYCATION_ID);

		super.setGWTitle(getString(R.string.note_main));
		super.setGWTitleRightButton(R.id.btn_title_right_write, null);
		super.setGWContent(R.layout.activity_note_group_list);

		// Reads a push message id before the first fetch starts, so the first receiver callback
		// can open that note.
		parsingIntent(getIntent());

		// 검색 레이아웃 (하위 뷰로의 클릭 전달 차단)
		View searchlayout = findViewById(R.id.note_search_layout);
		// An empty click handler takes taps on the overlay so they do not reach the list beneath
		// it.
		searchlayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// dim view
		searchlayout.findViewById(R.id.dim_view).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setSearchCanel();
			}
		});

		// 하단툴바 쪽지구분 메뉴 처리 (받은/보낸/안읽은/전체쪽지)
		mNoteBoxIndicator = (GroupLinearLayout) findViewById(R.id.select_toolbar_menu);
		mNoteBoxIndicator.setGroupType(0);
		// Tags each box menu item with its NoteBoxDelimiter. The group listener reads the tag and
		// throws if an item has none.
		for (int i = 0; i < mNoteBoxIndicator.getChildCount(); ++i) {
			View v = mNoteBoxIndicator.getChildAt(i);
			if (v == null) {
				continue;
			}

			switch (v.getId()) {
				case R.id.select_menu_total :
					v.setTag(NoteBoxDelimiter.SELECT_NOTE_TOTAL);
					break;

				case R.id.select_menu_inbox :
					v.setTag(NoteBoxDelimiter.SELECT_NOTE_INBOX);
					break;

				case R.id.select_menu_outbox :
					v.setTag(NoteBoxDelimiter.SELECT_NOTE_OUTBOX);
					break;

				case R.id.select_menu_unread :
					v.setTag(NoteBoxDelimiter.SELECT_NOTE_NOT_READ);
					break;

				case R.id.select_menu_interest :
					v.setTag(NoteBoxDelimiter.SELECT_NOTE_INTEREST_NOTE);
					break;
			}

		}
		mNoteBoxIndicator.setOnGroupListener(new OnCheckGroupListener() {
			@Override
			public void onCheckByGroup(ViewGroup parent,
					View view) {
				NoteBoxDelimiter selectNoteBoxDelimiter = (NoteBoxDelimiter) view.getTag();
				if (selectNoteBoxDelimiter == null) {
					throw new NullPointerException("selectNoteBoxDelimiter is null~!! (view.getTag() : " + view.getTag() + ")");
				}

				// Picking the box already selected does nothing; a new box reloads from the first
				// page and resets the list to the top.
				if (selectNoteBoxDelimiter == mNoteSelectBox) {
					return;
				}

				mNoteSelectBox = selectNoteBoxDelimiter;

				handler.post(new RunnableSearchNote(mNoteSelectBox, searchSelectType, searchWord, true, true));
			}

		});

		// 하단 검색툴바 쪽지검색메뉴 처리
		mSearchIndicator = (GroupLinearLayout) findViewById(R.id.note_search_menu);
		mSearchIndicator.setGroupType(0);
		mSearchIndicator.setOnGroupListener(new OnCheckGroupListener() {
			@Override
			public void onCheckByGroup(ViewGroup parent,
					View view) {
				// Maps the checked view to a section code, falls back to SEARCH_SECTION_TOTAL for
				// an unknown view, then reloads.
				int selectType = -1;

				switch (view.getId()) {
					case R.id.search_total :
						selectType = SEARCH_SECTION_TOTAL;
						break;
					case R.id.search_sender :
						selectType = SEARCH_SECTION_SENDER;
						break;
					case R.id.search_recipient :
						selectType = SEARCH_SECTION_RECIPIENT;
						break;
					case R.id.search_content :
						selectType = SEARCH_SECTION_CONTENT;
						break;
				}
				if (selectType == -1) {
					selectType = SEARCH_SECTION_TOTAL;
				}
				searchSelectType = selectType;

				// 쪽지 리스트 재갱신
				handler.post(new RunnableSearchNote(mNoteSelectBox, searchSelectType, searchWord, true, true));

			}
		});

		// 화면 (검색부분)
		mSearchLayout = findViewById(R.id.layout_search_edit);
		View cannelButton = findViewById(R.id.btn_search_cancel);
		EditText edit = (EditText) mSearchLayout.findViewById(R.id.edit_search);
		edit.setHint(R.string.total_search_hint);
		View delButton = mSearchLayout.findViewById(R.id.btn_search_del);
		// 키패드 검색 버튼 선택에 따른 처리함수 입니다
		edit.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean returnValue = false;
				// The search key stores the text, reloads and hides the overlay. Returning false
				// leaves further handling of the action to the editor.
				if (EditorInfo.IME_ACTION_SEARCH == actionId) {
					// 검색내용 저장. / 리스트 재갱신 / 검색창 닫기
					EditText inputEdit = (EditText) v;
					searchWord = inputEdit.getText().toString();
					handler.post(new RunnableSearchNote(mNoteSelectBox, searchSelectType, searchWord, true, true));
					setSearchCanel();
				}

				return returnValue;
			}
		});
		// 키패드선택시 해야 될 일.
		edit.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v,
					MotionEvent event) {
				// Only a finger lift opens the overlay; returning false lets the field still
				// handle the touch itself.
				if (event.getAction() != MotionEvent.ACTION_UP) {
					return false;
				}
				View view = findViewById(R.id.note_search_layout);
				View cancelBtnView = findViewById(R.id.btn_search_cancel);
				if (View.GONE == view.getVisibility()) {
					view.setVisibility(View.VISIBLE);
					cancelBtnView.setVisibility(View.VISIBLE);
					// 하단 연결뷰의 메뉴 연결처리
					NoteBoxDelimiter selectNoteBox = mNoteSelectBox;

					// Every box branch enables all four section buttons.
					if (NoteBoxDelimiter.SELECT_NOTE_TOTAL.equals(selectNoteBox)
							|| NoteBoxDelimiter.SELECT_NOTE_INTEREST_NOTE.equals(selectNoteBox)) {
						// 전체함
						View sumView = mSearchIndicator.findViewById(R.id.search_total);
						sumView.setEnabled(true);
						sumView = mSearchIndicator.findViewById(R.id.search_sender);
						sumView.setEnabled(true);
						sumView = mSearchIndicator.findViewById(R.id.search_recipient);
						sumView.setEnabled(true);
						sumView = mSearchIndicator.findViewById(R.id.search_content);
						sumView.setEnabled(true);
					} else if (NoteBoxDelimiter.SELECT_NOTE_INBOX.equals(selectNoteBox)
							|| NoteBoxDelimiter.SELECT_NOTE_NOT_READ.equals(selectNoteBox)) {
						// 받은함
						View inboxView = mSearchIndicator.findViewById(R.id.search_total);
						inboxView.setEnabled(true);
						inboxView = mSearchIndicator.findViewById(R.id.search_sender);
						inboxView.setEnabled(true);
						inboxView = mSearchIndicator.findViewById(R.id.search_recipient);
						inboxView.setEnabled(true);
						inboxView = mSearchIndicator.findViewById(R.id.search_content);
						inboxView.setEnabled(true);
					} else if (NoteBoxDelimiter.SELECT_NOTE_OUTBOX.equals(selectNoteBox)) {
						// 보낸함
						View outboxView = mSearchIndicator.findViewById(R.id.search_total);
						outboxView.setEnabled(true);
						outboxView = mSearchIndicator.findViewById(R.id.search_sender);
						outboxView.setEnabled(true);
						outboxView = mSearchIndicator.findViewById(R.id.search_recipient);
						outboxView.setEnabled(true);
						outboxView = mSearchIndicator.findViewById(R.id.search_content);
						outboxView.setEnabled(true);
					}
				}// end if
				return false;
			}
		});
		// 입력 내용에 따른 삭제버튼 표시 및 검색.
		edit.addTextChangedListener(new TextWatcher() {
			// Looked up on the first change and reused afterwards.
			EditText etSearch = null;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (etSearch == null) {
					etSearch = (EditText) mSearchLayout.findViewById(R.id.edit_search);
				}

				// Only edits made while the field has focus update searchWord and post a reload,
				// so each keystroke reruns the count and page queries.
				if (etSearch.hasFocus()) {
					// 삭제버튼
					View delButton = mSearchLayout.findViewById(R.id.btn_search_del);

					if (etSearch.getText().length() > 0) {
						delButton.setVisibility(View.VISIBLE);
					} else {
						delButton.setVisibility(View.INVISIBLE);
					}
					searchWord = etSearch.getText().toString();

					handler.post(new RunnableSearchNote(mNoteSelectBox, searchSelectType, searchWord, true, true));
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 검색창 focus 시 삭제버튼 표시 체크.
		edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					View delView = mSearchLayout.findViewById(R.id.btn_search_del);
					if (((EditText) v).getText().length() > 0) {
						delView.setVisibility(View.VISIBLE);
					} else {
						delView.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		// 검색내용 case(Edit)삭제
		delButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((TextView) findViewById(R.id.edit_search)).setText("");
				// Clearing sets searchWord to null and checks the total box and the total section
				// in the menus.
				searchWord = null;
				setSearchOption(NoteBoxDelimiter.SELECT_NOTE_TOTAL, SEARCH_SECTION_TOTAL);
			}
		});
		// 검색 종료 case 처리.
		cannelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setSearchCanel();
			}
		});

		// The footer loads the next page: isDataReLoad false keeps the current rows, and
		// isInvalidated false keeps the scroll position.
		mListMoreButton = getLayoutInflater().inflate(R.layout.more_list_row, null);
		mListMoreButton.setVisibility(View.GONE);
		mListMoreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.post(new RunnableSearchNote(mNoteSelectBox, searchSelectType, searchWord, false, false));
			}
		});
		mListAdapter = new NoteGroupListAdapter(
				this,
				R.layout.view_list_row_note_group_list,
				new ArrayList<Object>());

		mListView = (PullToRefreshListView) findViewById(R.id.list);
		mListView.getRefreshableView().addFooterView(mListMoreButton);
		mListView.getRefreshableView().setAdapter(mListAdapter);

		// Pull-to-refresh starts a fetch only when none is running; the listener set here shows
		// the indicator and stops it again.
		mListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (!NoteReceiver.isUpdateRunning()) {
					NoteReceiver.startNoteReceiver(NoteGroupActivity.this, sessionData);
					NoteReceiver.setNoteReceiverListener(new NoteReceiverAdapter());
				}
			}
		});

		// Initial state is the total box and total section checked, then a server fetch whose
		// callbacks reload the list.
		setSearchOption(NoteBoxDelimiter.SELECT_NOTE_TOTAL, SEARCH_SECTION_TOTAL);
		NoteReceiver.setNoteReceiverListener(new NoteReceiverAdapter());
		NoteReceiver.startNoteReceiver(this, sessionData);
	}

	// 검색 처리 Thread class
	class RunnableSearchNote implements Runnable {

		/**
		 * Snapshot of the search state at post time, so a later change to the activity fields does
		 * not alter a queued run.
		 */
		private NoteBoxDelimiter searchNoteBox = NoteBoxDelimiter.SELECT_NOTE_TOTAL;
		private int searchType = SEARCH_SECTION_TOTAL;
		private String searchText = null;
		private boolean isDataReLoad = false;
		private boolean isInvalidated = false;

		RunnableSearchNote(NoteBoxDelimiter searchNoteBox, int searchType, String searchText,
				boolean isDataReLoad, boolean isInvalidated) {
			this.searchNoteBox = searchNoteBox;
			this.searchType = searchType;
			this.searchText = searchText;
			this.isDataReLoad = isDataReLoad;
			this.isInvalidated = isInvalidated;
		}

		@Override
		public void run() {
			// Runs under the activity lock. The indicator is stopped afterwards only when no fetch
			// is still running, because a running fetch stops it from its own callback.
			synchronized (NoteGroupActivity.this) {

				if (this.searchNoteBox == null) {
					return;
				}

				searchNote(
						this.searchNoteBox.getValue(),
						this.searchType,
						this.searchText,
						this.isDataReLoad,
						this.isInvalidated);

				if (!NoteReceiver.isUpdateRunning()) {
					showRefreshView(false);
				}
			}
		}

		/**
		 * info : db operation && db query && view(listView) <br>
		 * 
		 * @return 리스트 아이템 개수
		 */
		private int searchNote(int searchBoxcode, int searchTypeCode, String searchText, boolean isDataReLoad, boolean isInvalidated) {

			// Sets the title, loads one page into the adapter, and updates the more footer and the
			// empty view. Returns the adapter size, or 0 when it returns early.
			if (mListAdapter == null) {
				return 0;
			}

			// 검색 텍스트 유무에 따른 제목 설정
			if (searchText != null && searchText.length() != 0) {
				// 제목 설정
				StringBuffer strBuffer = new StringBuffer();
				// With search text the title names the search section; otherwise it names the
				// selected box.
				strBuffer.append(getString(R.string.note_search_result));
				// 검색항목
				if (searchTypeCode == SEARCH_SECTION_TOTAL) {
					strBuffer.append(" - ");
					strBuffer.append(getString(R.string.note_search_total));
				} else if (searchTypeCode == SEARCH_SECTION_SENDER) {
					strBuffer.append(" - ");
					strBuffer.append(getString(R.string.note_search_sender));
				} else if (searchTypeCode == SEARCH_SECTION_RECIPIENT) {
					strBuffer.append(" - ");
					strBuffer.append(getString(R.string.note_search_recipient));
				} else if (searchTypeCode == SEARCH_SECTION_CONTENT) {
					strBuffer.append(" - ");
					strBuffer.append(getString(R.string.note_search_content));
				}
				NoteGroupActivity.super.setGWTitle(strBuffer.toString());
			} else {
				// 제목 설정
				StringBuffer strBuffer = new StringBuffer();
				strBuffer.append(getString(R.string.note_main));
				// 쪽지함
				if (searchBoxcode == NoteBoxDelimiter.parseInt(NoteBoxDelimiter.SELECT_NOTE_TOTAL)) {
					strBuffer.append(" - ");
					strBuffer.append(getString(R.string.note_search_total));
				} else if (searchBoxcode == NoteBoxDelimiter.parseInt(NoteBoxDelimiter.SELECT_NOTE_INBOX)) {
					strBuffer.append(" - ");
					strBuffer.append(getString(R.string.note_search_inbox));
				} else if (searchBoxcode == NoteBoxDelimiter.parseInt(NoteBoxDelimiter.SELECT_NOTE_OUTBOX)) {
					strBuffer.append(" - ");
					strBuffer.append(getString(R.string.note_search_outbox));
				} else if (searchBoxcode == NoteBoxDelimiter.parseInt(NoteBoxDelimiter.SELECT_NOTE_NOT_READ)) {
					strBuffer.append(" - ");
					strBuffer.append(getString(R.string.note_search_unread));
				} else if (searchBoxcode == NoteBoxDelimiter.parseInt(NoteBoxDelimiter.SELECT_NOTE_INTEREST_NOTE)) {
					strBuffer.append(" - ");
					strBuffer.append(getString(R.string.note_search_interest));
				}
				NoteGroupActivity.super.setGWTitle(strBuffer.toString());
			}// end if

			SettingSharedPreferences preferences = SettingSharedPreferences.getInstance(NoteGroupActivity.this);
			String lastRecv = preferences.getLastRecvMessageId();
			// While the stored last received id is "0" and a fetch is running, loading is put off:
			// a fresh listener is installed so the fetch's completion reloads the list.
			if (lastRecv.equals("0") && NoteReceiver.isUpdateRunning()) {
				NoteReceiver.setNoteReceiverListener(new NoteReceiverAdapter());
				return 0;
			}

			String str = searchText == null ? "" : searchText;
			String strSearchText = str.trim();
			// A reload clears the adapter before the query is built, so getSelectQuery adds no
			// paging constraint and the first page is read. A more request keeps the rows and
			// continues after the last one.
			if (isDataReLoad) {
				// 1. 데이터 초기화 + 데이터 로딩 + 뷰갱신
				mListAdapter.clear();
			}

			UcDataBaseHelper database = UcDataBaseHelper.getInstance(NoteGroupActivity.this);

			if (!database.isOpen()) {
				database.open();
			}

			// 1. 데이터 갯수 조회
			// 해당쪽지카운트
			long totalDBCount = getDataBaseCount(
					searchBoxcode,
					searchTypeCode,
					strSearchText);
			// group table 처리 여부 판단.
			boolean isGroupList = isGroupList(searchBoxcode, searchTypeCode, strSearchText);

			// 데이터 쿼리, 개체생성, 리스트 어답터 적재
			Cursor cursor = null;
			cursor = database.rawQuery(getSelectQuery(
					searchBoxcode,
					searchTypeCode,
					strSearchText,
					true,
					true,
					false));

			NoteInfo note = null;
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// The last row already shown is kept to drop its duplicate, since the paging
					// constraint returns that row again as the first result.
					if (mListAdapter != null && !mListAdapter.isEmpty()) {
						note = (NoteInfo) mListAdapter.getItem(mListAdapter.getCount() - 1);
					}
					do {
						if (isGroupList) {
							NoteGroup group = new NoteGroup(NoteGroupActivity.this, sessionData, cursor);
							mListAdapter.add(group);

							// Each group's unread count is queried separately by its eids.
							group.setUnReadNoteCount((int) getNoteUnReadCount(group.getEids()));
						} else {
							NoteInfo info = new NoteInfo(NoteGroupActivity.this, cursor);

							if (note != null
									&& note.getMsgType().equals(info.getMsgType())
									&& (note.getMsgId() == info.getMsgId())) {
								// continue inside a do-while still evaluates moveToNext, so the
								// loop goes on with the next row.
								continue;
							}

							mListAdapter.add(info);
						}
					}

					while (cursor.moveToNext());
				}
			}

			if (cursor != null) {
				cursor.close();
				cursor = null;
			}

			/*
			 * 4. 더보기 표시 처리 <br> - 모든 데이터를 읽었을 때에는 아래의 조건이 참이 된다.
			 */
			if (isGroupList) {
				// Group lists are not paged, so passing Long.MAX_VALUE hides the footer.
				moreViewVisible(Long.MAX_VALUE, totalDBCount);
			} else {
				long adapterCount = mListAdapter.getCount();
				moreViewVisible(adapterCount, totalDBCount);
			}

			// 5. 빈 화면 표시 처리
			if (strSearchText == null || strSearchText.length() == 0) {
				// 리스트가 없는 경우 empty 표시

				if (mListAdapter.getCount() > 0) {
					// The empty view shows only when there are no rows and no search text; a
					// search with no matches keeps the list visible.
					setShowEmptyView(false);
				} else {
					setShowEmptyView(true);
				}

			} else {
				setShowEmptyView(false);
			}

			if (isInvalidated) {
				// Invalidation plus setSelection(0) jumps to the top after a new box or search;
				// otherwise the rows are redrawn in place.
				mListAdapter.notifyDataSetInvalidated();
				ListView listView = mListView == null ? null : mListView.getRefreshableView();
				if (listView != null) {
					listView.setSelection(0);
				}

			} else {
				mListAdapter.notifyDataSetChanged();
			}

			return mListAdapter.getCount();
		}
	}

	private void parsingIntent(Intent paramIntent) {
		// Records the push message id when the intent carries one; other intents leave mFirstMsgId
		// unchanged.
		if (paramIntent == null) {
			return;
		}

		// EXTRA_PUSH_MSG_ID 값이 있으면 PUSH로 실행된 경우임
		if (paramIntent.hasExtra("EXTRA_PUSH_MSG_ID")) {
			this.mFirstMsgId = paramIntent.getStringExtra("EXTRA_PUSH_MSG_ID");
		}
	}

	/**
	 * <BR>
	 * [기능 및 사용법 설명] <BR>
	 * <li>푸시를 통해 리스트를 갱신하는 부분을 처리한다</li> <li>EXTRA_DATA_RELOAD :
	 * DB에서 로컬 리스트를 다시 갱신하고 서버에서 데이터를 받아온다</li>
	 * 
	 * @param paramIntent
	 * @see android.app.Activity#onNewIntent(android.content.Intent)
	 */
	@Override
	protected void onNewIntent(Intent paramIntent) {
		super.onNewIntent(paramIntent);

		if (paramIntent == null) {
			return;
		}

		parsingIntent(paramIntent);

		// Only a reload extra or a pending push id leads to work. The notification is cleared and
		// the indicator stopped before reloading.
		if (paramIntent.hasExtra(EXTRA_DATA_RELOAD) || this.mFirstMsgId != null) {
			// 푸시 알림을 제거한다
			removeNotification(BizboxGCMReceiver.C2DM_MESSAGE_NOTIFYCATION_ID);
			showRefreshView(false);

			// DB에서 다시 조회하여 UI에 반영한다
			boolean isDataReload = paramIntent.getBooleanExtra(EXTRA_DATA_RELOAD, false);
			// Reloads from the database first, then fetches from the server. The listener
			// installed before the start reloads again when new data arrives.
			if (isDataReload || this.mFirstMsgId != null) {
				dataReflash();

				// 실제 서버에서 데이터를 수신한다
				NoteReceiver.setNoteReceiverListener(new NoteReceiverAdapter());
				NoteReceiver.startNoteReceiver(this, sessionData);
			}
		}
	}

	/**
	 * 메시지 쓰기 화면으로 이동한다
	 */
	public void goWrite(View view) {
		// Opens the writing screen by its action string.
		Intent intent = new Intent("com.ixriren.android.bizsuite.NOTE_WRITE");
		startActivity(intent);
	}

	public void gotoNoteView(int position,
			NoteInfo note,
			String pwd) {

	}

	@Override
	protected void onDataResponseSucess(HttpResMessageHeader resMessage) {
		super.onDataResponseSucess(resMessage);
		showProgress(false);
		// Read response: the ids it carries are marked read in NOTE_DATA through the adapter. Then
		// the list is either reloaded in place when the reload flag is set, or the clicked item is
		// marked read in memory and the rows redrawn.
		if (HttpMessageCode.MESSAGE_READ_CODE == resMessage.getType()) {
			MessageReadResMessage res = (MessageReadResMessage) resMessage;
			mListAdapter.updateReadNote(res.getMsgIds());
			if (res.isReload()) {
				handler.post(new RunnableSearchNote(mNoteSelectBox, searchSelectType, searchWord, true, false));
			} else {
				Object obj = res.getObjModel();
				if (obj != null) {
					if (obj instanceof NoteInfo) {
						((NoteInfo) obj).setStatus(true);
					} else if (obj instanceof NoteGroup) {
						((NoteGroup) obj).setUnReadNoteCount(0);
					}
				}

				mListAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Holds NoteInfo rows or NoteGroup rows and picks the binder by runtime type. It also keeps
	 * the delete-mode flag and the open-drawer item that every bind reads.
	 */
	class NoteGroupListAdapter extends ArrayAdapter<Object> {
		private LayoutInflater mInflater;
		private int mResourceId;
		private Context mContext;

		/**
		 * Item whose side drawer was last opened; when rebound, every other row closes its drawer.
		 */
		private Object lastSelectedItem;
		/**
		 * Delete mode flag, switched only through setEditStatusForDelete.
		 */
		private boolean mBEdit = false;

		public NoteGroupListAdapter(Context context,
				int resId,
				List<Object> objects) {
			super(context, resId, objects);

			this.mContext = context;
			this.mResourceId = resId;
			this.mInflater = (LayoutInflater) this.mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position,
				View convertView,
				ViewGroup parent) {
			// Rows are recycled, so every bind resets visibility, text, tags and listeners for the
			// new item.
			View noteView = convertView;
			if (noteView == null) {
				noteView = this.mInflater.inflate(this.mResourceId, null);
			}

			Object obj = getItem(position);

			if (obj instanceof NoteInfo) {
				NoteInfo info = (NoteInfo) obj;
				processNote(position, noteView, info);
			} else if (obj instanceof NoteGroup) {
				NoteGroup group = (NoteGroup) obj;
				processNoteGroup(position, noteView, group);
			}

			// 쪽지 삭제 관련 로직.
			setExtendMenu(noteView, obj);
			// Runs after the binders, so in delete mode it overrides the attachment icon they set.
			setEditForDelete(noteView, obj);

			return noteView;
		}

		private void processNote(int position,
				View noteView,
				final NoteInfo info) {
			if (info == null) {
				return;
			}

			// The row's tag holds the note; click and long click read the note back from the tag,
			// not from the captured variable.
			final TouchLinearLayout touchLayout = (TouchLinearLayout) noteView.findViewById(R.id.view_touch_layout);
			touchLayout.setTag(info);

			// 롱 클릭 처리
			touchLayout.setLongClickable(true);

			// 날짜
			TextView dateText = (TextView) touchLayout.findViewById(R.id.note_list_date);
			dateText.setText(info.getCustomDate());

			// 쪽지 내용
			TextView titleText = (TextView) touchLayout.findViewById(R.id.note_list_title);
			String title = info.getContent();
			if (title == null || title.length() == 0) {
				titleText.setText(R.string.nodata);
			} else {
				titleText.setText(title);
			}

			// 받는사람(보낸사람)
			TextView SenderText = (TextView) touchLayout.findViewById(R.id.note_list_member);
			ImageView toLabel = (ImageView) touchLayout.findViewById(R.id.note_type);

			// Type "2" gets the from icon and the sender name; other types get the to icon and the
			// receiver names, with '|' shown as ','.
			if ("2".equals(info.getMsgType())) {
				toLabel.setImageResource(R.drawable.list_icon_from_selector);
				SenderText.setText(info.getUserName());
			} else {
				toLabel.setImageResource(R.drawable.list_icon_to_selector);
				SenderText.setText((info == null || info.getRecvName() == null) ? "" : info.getRecvName().replace('|', ','));
			}

			TextView memberText = (TextView) touchLayout.findViewById(R.id.note_list_member_count);
			memberText.setVisibility(View.GONE);

			// 첨부파일
			View fileIcon = touchLayout.findViewById(R.id.note_list_file);
			if ("Y".equals(info.getAttachFileYn())) {
				fileIcon.setVisibility(View.VISIBLE);
			} else {
				fileIcon.setVisibility(View.GONE);
			}

			// Status "0" puts the icon and the title in the selected state; any other status
			// clears it.
			if ("0".equals(info.getStatus())) {
				toLabel.setSelected(true);
				titleText.setSelected(true);
			} else {
				toLabel.setSelected(false);
				titleText.setSelected(false);
			}

			touchLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Object tag = v.getTag();
					if (tag == null) {
						return;
					}

					NoteInfo note = (NoteInfo) tag;
					moveNoteInteractiveView(note, false);
				}

			});

			touchLayout.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					Object tag = v.getTag();

					if (tag == null) {
						return false;
					}

					showLongClickContextMenu(tag);
					return true;
				}
			});

		}// end method

		private void processNoteGroup(int position,
				View viewLayout,
				final NoteGroup noteGroup) {
			if (noteGroup == null) {
				return;
			}

			// Binds a conversation group, with the member names taken from eNames separated by
			// '|'.
			TouchLinearLayout touchLayout = (TouchLinearLayout) viewLayout.findViewById(R.id.view_touch_layout);
			touchLayout.setTag(noteGroup);

			// 롱 클릭 처리
			touchLayout.setLongClickable(true);

			// 날짜
			TextView dateText = (TextView) touchLayout.findViewById(R.id.note_list_date);
			dateText.setText(noteGroup.getCustomDate());

			// 쪽지 내용
			TextView titleText = (TextView) touchLayout.findViewById(R.id.note_list_title);
			String title = noteGroup.getLastMtext();
			if (title == null || title.length() == 0) {
				titleText.setText(R.string.nodata);
			} else {
				titleText.setText(title);
			}

			//ENAMES()
			String eNames = noteGroup.getEnames();
			// Strips one leading and one trailing '|': "|A|B|" becomes "A|B", which splits into
			// two names and shows "(2" + person + ")" and "A,B". A single name shows no count.
			if(eNames != null && eNames.length() > 0){
				if (eNames.startsWith("|")) {
					eNames = eNames.substring(1);
				}

				if (eNames.endsWith("|")) {
					eNames = eNames.substring(0, eNames.length() - 1);
				}
			}

			String[] eNamesList = null;
			if (eNames == null || eNames.length() == 0) {
				eNamesList = null;
			} else {
				eNamesList = eNames.split("\\|");
			}

			// 인원
			TextView countNumberText = (TextView) touchLayout.findViewById(R.id.note_list_member_count);
			countNumberText.setVisibility(View.VISIBLE);
			if (eNamesList != null && eNamesList.length > 1) {
				StringBuffer buffer = new StringBuffer();
				buffer.append('(');
				buffer.append(eNamesList.length);
				buffer.append(getString(R.string.person));
				buffer.append(')');

				countNumberText.setText(buffer.toString());
			} else {
				countNumberText.setText("");
			}

			// 인원의 이름
			TextView memberText = (TextView) touchLayout.findViewById(R.id.note_list_member);
			if (eNamesList != null && eNamesList.length > 0) {
				memberText.setText(eNames.replace("|", ","));
			} else {
				memberText.setText("");
			}

			// 받은쪽지인지 보낸쪽지인지 아이콘 셋팅
			ImageView toLabel = (ImageView) touchLayout.findViewById(R.id.note_type);

			if ("2".equals(noteGroup.getType())) {
				toLabel.setImageResource(R.drawable.list_icon_from_selector);
			} else {
				toLabel.setImageResource(R.drawable.list_icon_to_selector);
			}

			// 첨부파일
			View fileIcon = touchLayout.findViewById(R.id.note_list_file);
			if ("Y".equals(noteGroup.getFileYn())) {
				fileIcon.setVisibility(View.VISIBLE);
			} else {
				fileIcon.setVisibility(View.GONE);
			}

			// 안읽은경우
			if (noteGroup.getUnReadNoteCount() > 0) {
				toLabel.setSelected(true);
				titleText.setSelected(true);
			} else {
				toLabel.setSelected(false);
				titleText.setSelected(false);
			}

			touchLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Object obj = v.getTag();
					if (obj == null) {
						return;
					}
					NoteGroup group = (NoteGroup) obj;
					moveNoteInteractiveView(group, false);
				}
			});

			touchLayout.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showLongClickContextMenu(v.getTag());

					return true;
				}
			});

		}// end method

		private void moveNoteInteractiveView(Object item,
				boolean isReload) {

			// Marks the item read first, on the server or in the database, then opens the
			// conversation screen with the group id: a note's groupID together with the note
			// itself, or a group's eids.
			processUpdateReadNote(sessionData, item, isReload);

			if (item instanceof NoteInfo) {
				NoteInfo note = (NoteInfo) item;
				Intent noteGroupIntent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.NOTE_INTERACTIVE");
				noteGroupIntent.putExtra("interactive_group_id", note.getGroupID());
				// 대화형 쪽지를 구현하기 위해 검색한 대상 데이터를 쪽지 대화형 화면으로 전달한다
				noteGroupIntent.putExtra("interactive_search_note", note);
				startActivity(noteGroupIntent);
			} else if (item instanceof NoteGroup) {
				NoteGroup noteGroup = (NoteGroup) item;
				Intent noteGroupIntent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.NOTE_INTERACTIVE");
				noteGroupIntent.putExtra("interactive_group_id", noteGroup.getEids());
				startActivity(noteGroupIntent);
			}
		}

		private void setExtendMenu(View viewLayout,
				Object objectData) {
			final ViewGroup viewLayout2 = (ViewGroup) viewLayout.findViewById(R.id.view_touch_layout);

			View menuView = viewLayout.findViewById(R.id.layout_extend_menu);
			final SlidingDrawer drawer = (SlidingDrawer) viewLayout.findViewById(R.id.layout_extend_side);

			// In delete mode the swipe menu and the drawer are hidden. Otherwise the menu button
			// asks to delete this item, and the drawer listeners keep at most one drawer open.
			if (this.mBEdit) {
				menuView.setVisibility(View.GONE);
				drawer.setVisibility(View.GONE);
			} else {
				menuView.setVisibility(View.VISIBLE);
				drawer.setVisibility(View.VISIBLE);
				final Object item = objectData;
				menuView.setTag(item);
				menuView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Object obj = v.getTag();

						if (obj == null) {
							return;
						}

						showDeleteDialog(obj);
					}
				});
				drawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {
					@Override
					public void onDrawerOpened() {
						// Opening records this item and rebinds all rows so the others close.
						// While the drawer is open, touches on the row are consumed and close it.
						setLastSelectedItem(item);
						notifyDataSetChanged();
						viewLayout2.setOnTouchListener(new OnTouchListener() {
							@Override
							public boolean onTouch(View v,
									MotionEvent event) {
								if (drawer.isOpened()) {
									drawer.close();
								}
								return true;
							}
						});
					}
				});
				drawer.setOnDrawerCloseListener(new OnDrawerCloseListener() {
					@Override
					public void onDrawerClosed() {
						// Closing installs a touch listener that passes touches through again.
						viewLayout2.setOnTouchListener(new OnTouchListener() {
							@Override
							public boolean onTouch(View v,
									MotionEvent event) {
								return false;
							}
						});
					}
				});

				// Rows other than the last opened one start closed, and all rows start closed when
				// none has been opened.
				if (getLastSelectedItem() != null) {
					if (!item.equals(getLastSelectedItem())) {
						drawer.close();
					}
				} else {
					drawer.close();
				}

				// 드로어 높이를 행 높이에 맞춤
				viewLayout2.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				final LayoutParams params = drawer.getLayoutParams();
				params.height = viewLayout2.getMeasuredHeight();
				drawer.setLayoutParams(params);
			}
		}

		public void setLastSelectedItem(Object lastSelectedItem) {
			this.lastSelectedItem = lastSelectedItem;
		}

		private Object getLastSelectedItem() {
			return this.lastSelectedItem;
		}

		/**
		 * 해당 쪽지를 읽음으로 처리하여준다<br>
		 * NoteInfo, NoteGroup 둘다 처리가 가능하도록 작성
		 * 
		 * @param sessionData
		 *            세션 정보
		 * @param obj
		 *            NoteInfo 또는 NoteGroup
		 * @param isReload
		 *            읽음 처리 후 목록을 다시 조회해야 하는 경우 true
		 */
		private void processUpdateReadNote(SessionData sessionData,
				Object obj, boolean isReload) {
			// Resolves the group id, using groupID for a note and eids for a group. Any other
			// object, or a null id, returns without work.
			if (sessionData == null || obj == null) {
				return;
			}

			boolean isUpdated = false;
			String receiverGroupId = null;
			if (obj instanceof NoteInfo) {
				NoteInfo info = (NoteInfo) obj;
				receiverGroupId = info.getGroupID();
			} else if (obj instanceof NoteGroup) {
				NoteGroup group = (NoteGroup) obj;
				receiverGroupId = group.getEids();
			} else {
				return;
			}

			if (receiverGroupId == null) {
				return;
			}

			// With sync on, the group's unread mIds (zero skipped) go to the server, and the local
			// update happens when the response reaches onDataResponseSucess. Without sync, the
			// group is marked read locally at once.
			if (sessionData.isMsgSyncYn()) {
				// 동기화 설정시 그룹 내 안읽은 쪽지 아이디를 모아 서버에 읽음 요청
				String[] receiverId = null;
				Cursor cursor = NoteDBHelper.searchUnReadNoteInGroupId(UcDataBaseHelper.getInstance(NoteGroupActivity.this).getDatabase(), receiverGroupId);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						ArrayList<String> list = new ArrayList<String>();
						do {
							long id = cursor.getLong(cursor.getColumnIndex("mId"));
							if (id != 0) { // 0(zero)값 제외
								list.add(String.valueOf(id));
							}

						} while (cursor.moveToNext());
						if (!list.isEmpty()) {
							receiverId = new String[list.size()];
							receiverId = list.toArray(receiverId);
						}
					}
				}

				if (cursor != null) {
					cursor.close();
					cursor = null;
				}

				// 서버에 읽음 요청
				if (receiverId != null && receiverId.length > 0) {
					MessageReadReqMessage reqMessage = new MessageReadReqMessage(NoteGroupActivity.this, sessionData, receiverId);
					// The response object carries the ids, the clicked item and the reload flag
					// back to onDataResponseSucess.
					requestData(reqMessage, new MessageReadResMessage(NoteGroupActivity.this, receiverId, obj, isReload));
				}
			} else {
				// 로컬 DB 읽음처리
				isUpdated = updateReadNote(receiverGroupId);

				if (isUpdated) {
					// 쪽지 데이터 새로고침 (갯수감소)
					if (obj instanceof NoteInfo) {
						((NoteInfo) obj).setStatus(true);
					} else if (obj instanceof NoteGroup) {
						((NoteGroup) obj).setUnReadNoteCount(0);
					}
				}

				// After a local update, a reload keeps the scroll position (isInvalidated false);
				// otherwise the rows are redrawn with the in-memory change.
				if (isReload) {
					handler.post(new RunnableSearchNote(mNoteSelectBox, searchSelectType, searchWord, true, false));
				} else {
					mListAdapter.notifyDataSetChanged();
				}
			}
		}

		/**
		 * 그룹아이디가 동일한것들의 데이터는 전체가 읽음으로 처리되어야 한다
		 * 
		 * @param groupId
		 *            update해야되는 그룹아이디
		 * @return true 반영된 데이터가 있는 경우에만 리턴
		 */
		private boolean updateReadNote(String groupId) {
			// Sets status "1" on every NOTE_DATA row of the group and returns true only when at
			// least one row changed. A null or empty id changes nothing.
			boolean isUpdated = false;
			if (groupId == null || groupId.length() == 0) {
				return isUpdated;
			}

			UcDataBaseHelper database = UcDataBaseHelper.getInstance(NoteGroupActivity.this);
			ContentValues values = new ContentValues();
			values.put("status", "1");
			if (database.getDatabase().update("NOTE_DATA", values, "groupId=?", new String[] { groupId }) > 0) {
				isUpdated = true;
			}
			return isUpdated;
		}

		/**
		 * 쪽지 아이디 목록에 해당하는 데이터를 읽음으로 처리한다
		 * 
		 * @param receiverId
		 *            update해야되는 쪽지 아이디 목록
		 * @return true 반영된 데이터가 있는 경우에만 리턴
		 */
		private boolean updateReadNote(String[] receiverId) {
			// Marks the listed message ids read through NoteDBHelper; onDataResponseSucess calls
			// it with the ids the server answered for.
			boolean isUpdated = false;
			if (receiverId == null || receiverId.length == 0) {
				return isUpdated;
			}

			UcDataBaseHelper database = UcDataBaseHelper.getInstance(NoteGroupActivity.this);
			ContentValues values = new ContentValues();
			values.put("status", "1");
			int index = NoteDBHelper.updateNoteData(database.getDatabase(), values, receiverId);
			if (index > 0) {
				isUpdated = true;
			}

			return isUpdated;
		}

		/**
		 * Switching mode rebinds every row so the checkboxes and swipe menus appear or disappear.
		 */
		public void setEditStatusForDelete(boolean mBEdit) {
			this.mBEdit = mBEdit;
			notifyDataSetChanged();
		}

		/**
		 * 삭제 편집 모드에 따라 체크박스/첨부파일 아이콘 표시를 처리한다
		 */
		private void setEditForDelete(View viewLayout, Object objectData) {
			// In delete mode the attachment icon gives way to a checkbox.
			View fileView = viewLayout.findViewById(R.id.note_list_file);
			CheckBox delCheckbox = (CheckBox) viewLayout.findViewById(R.id.note_list_check);

			if (this.mBEdit) {
				fileView.setVisibility(View.GONE);
				delCheckbox.setVisibility(View.VISIBLE);
				final Object obj = objectData;
				// The tag is set before the listener and before setChecked, because the listener
				// finds the item only through the tag and the setChecked call below fires it.
				delCheckbox.setTag(objectData);
				delCheckbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						String key = null;
						Object tag = buttonView.getTag();

						if (tag == null) {
							return;
						}

						if (tag instanceof NoteInfo) {
							NoteInfo info = (NoteInfo) tag;
							key = String.valueOf(info.getUid());
						} else if (tag instanceof NoteGroup) {
							NoteGroup group = (NoteGroup) tag;
							key = group.getEids();
						}

						if (isChecked) {
							if (!hmSelectForDelete.containsKey(key)) {
								hmSelectForDelete.put(key, tag);
							}
						} else {
							if (hmSelectForDelete.containsKey(key)) {
								hmSelectForDelete.remove(key);
							}
						}
					}
				});
				// 체크상태 유지를 위해.
				String key = null;

				if (obj instanceof NoteInfo) {
					NoteInfo info = (NoteInfo) obj;
					key = String.valueOf(info.getUid());
				} else if (obj instanceof NoteGroup) {
					NoteGroup group = (NoteGroup) obj;
					key = group.getEids();
				}

				// The checked state is restored from hmSelectForDelete, since a recycled checkbox
				// may still show the previous item's state.
				if (hmSelectForDelete.containsKey(key)) {
					delCheckbox.setChecked(true);
				} else {
					delCheckbox.setChecked(false);
				}

			} else {
				// Outside delete mode the checkbox is hidden and the attachment icon follows the
				// item's "Y" flag.
				delCheckbox.setVisibility(View.GONE);
				if (objectData instanceof NoteInfo) {
					NoteInfo info = (NoteInfo) objectData;
					if ("Y".equals(info.getAttachFileYn())) {
						fileView.setVisibility(View.VISIBLE);
					} else {
						fileView.setVisibility(View.GONE);
					}
				} else if (objectData instanceof NoteGroup) {
					NoteGroup group = (NoteGroup) objectData;
					if ("Y".equals(group.getFileYn())) {
						fileView.setVisibility(View.VISIBLE);
					} else {
						fileView.setVisibility(View.GONE);
					}
				}
			}

		}

	}

	/**
	 * 기존의 데이터를 모두 버리고 다시 받아옴
	 */
	public void dataReflash() {

		// Full reload from the first page with the current box, section and word; the list returns
		// to the top.
		if (handler == null) {
			return;
		}
		// 검색 시작
		handler.post(new RunnableSearchNote(mNoteSelectBox, searchSelectType, searchWord, true, true));
	}

	public void showPasswordInputDialog(
			final int position,
			final NoteInfo note) {

		DialogInputMessage dialog = new DialogInputMessage(this);
		dialog.setInputType(InputType.TYPE_CLASS_TEXT);
		dialog.setButtonGroupSection(1);
		dialog.setMessage(getString(R.string.insert_password));
		dialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
			@Override
			public void onConfirmClick(View view,
					Object obj) {
				// Only a String result from the dialog is passed on to gotoNoteView.
				if (obj instanceof String) {
					String pwd = (String) obj;
					gotoNoteView(position, note, pwd);
				}
			}
		});
		dialog.show();

	}

	/**
	 * 검색 메뉴와 쪽지함 메뉴의 선택 상태를 설정한다
	 * 
	 * @param noteBox
	 * @param searchSection
	 */
	private void setSearchOption(NoteBoxDelimiter noteBox, int searchSection) {
		// 검색 tool bar
		GroupLinearLayout searchMenu = (GroupLinearLayout) findViewById(R.id.note_search_menu);
		// An unknown section code falls back to the total button; the box menu item is checked by
		// matching its tag.
		int checkViewId = -1;
		switch (searchSection) {
			case SEARCH_SECTION_TOTAL :
				checkViewId = R.id.search_total;
				break;
			case SEARCH_SECTION_SENDER :
				checkViewId = R.id.search_sender;
				break;
			case SEARCH_SECTION_RECIPIENT :
				checkViewId = R.id.search_recipient;
				break;
			case SEARCH_SECTION_CONTENT :
				checkViewId = R.id.search_content;
				break;
		}
		if (-1 == checkViewId) {
			checkViewId = R.id.search_total;
		}
		searchMenu.setCheckViewById(checkViewId);

		mNoteBoxIndicator.setCheckViewWithTag(noteBox);
	}

	@Override
	protected void onActivityResult(int requestCode,
			int resultCode,
			Intent data) {
		// Only redraws the rows; nothing is queried again.
		if (this.mListAdapter == null) {
			return;
		}

		mListAdapter.notifyDataSetChanged();
	}

	/**
	 * 전체 읽음 처리 확인 다이얼로그를 호출한다
	 */
	private void showReadAllDialog() {
		showTwoBtnAlertDialog(R.string.readall_yn,
				R.string.ok,
				R.string.cancel,
				R.drawable.icon_cfm_selector,
				R.drawable.icon_cancel_selector).setOnConfirmDialogListener(new OnConfirmDialogListener() {
			@Override
			public void onConfirmClick(View view,
					Object obj) {
				// With sync on, every unread mId except 0 goes to the server in one read request
				// that asks for a reload. Without sync, all NOTE_DATA rows get status "1" locally
				// and the list is reloaded in place.
				if (sessionData != null && sessionData.isMsgSyncYn()) {
					// 동기화 설정시 안읽은 쪽지 아이디를 모아 서버에 읽음 요청
					UcDataBaseHelper database = UcDataBaseHelper.getInstance(NoteGroupActivity.this);
					String[] receiverId = null;
					Cursor cursor = NoteDBHelper.searchUnReadNoteList(database.getDatabase());
					if (cursor != null && cursor.moveToFirst()) {
						ArrayList<String> list = new ArrayList<String>();
						do {
							long id = cursor.getLong(cursor.getColumnIndex("mId"));
							if (id != 0) {
								list.add(String.valueOf(id));
							}
						} while (cursor.moveToNext());
						if (!list.isEmpty()) {
							receiverId = list.toArray(new String[list.size()]);
						}
					}

					if (cursor != null) {
						cursor.close();
					}

					if (receiverId != null && receiverId.length > 0) {
						MessageReadReqMessage reqMessage = new MessageReadReqMessage(NoteGroupActivity.this, sessionData, receiverId);
						requestData(reqMessage, new MessageReadResMessage(NoteGroupActivity.this, receiverId, true));
					}
				} else {
					// 로컬 DB 전체 읽음처리 후 재조회
					updateReadAllNote();
					handler.post(new RunnableSearchNote(mNoteSelectBox, searchSelectType, searchWord, true, false));
				}
			}
		});
	}

	private void updateReadAllNote() {
		UcDataBaseHelper database = UcDataBaseHelper.getInstance(NoteGroupActivity.this);
		ContentValues values = new ContentValues();
		values.put("status", "1");
		// No where clause, so every NOTE_DATA row is marked read.
		database.getDatabase().update("NOTE_DATA", values, null, null);
	}

	/**
	 * 롱클릭 옵션 메뉴 호출 - 전체 읽음, 삭제
	 */
	protected void showLongClickContextMenu(final Object selectObj) {
		// Long click on any row offers read-all and delete. View id 0 opens the read-all
		// confirmation and id 1 switches to delete mode.
		final COptionMenu optionMenu = new COptionMenu(this);
		optionMenu.addMenu(getString(R.string.btn_readall));
		optionMenu.addMenu(getString(R.string.btn_del), selectObj);
		optionMenu.setCOptionMenuListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final int viewId = v.getId();
				switch (viewId) {
					case 0 : {
						showReadAllDialog();
						break;
					}
					case 1 : {
						setEditOpenForDelete();
						break;
					}
				}
			}
		});

		optionMenu.show();

	}

	private void setEditOpenForDelete() {
		// Delete mode swaps the title buttons for cancel and done, and goDone then deletes the
		// ticked rows.
		m_bEditForDelete = true;
		super.setGWTitleLeftButton(R.id.btn_title_left_cancle);
		super.setGWTitleRightButton(R.id.btn_title_right_done);

		this.mListAdapter.setEditStatusForDelete(m_bEditForDelete);
	}

	private void setEditCloseForDelete() {
		// Leaving delete mode drops every tick and restores the back and write buttons.
		m_bEditForDelete = false;
		hmSelectForDelete.clear();
		super.setGWTitleLeftButton(R.id.btn_title_left_back);
		super.setGWTitleRightButton(R.id.btn_title_right_write, null);

		this.mListAdapter.setEditStatusForDelete(m_bEditForDelete);
	}

	public void goDone(View view) {
		// 선택된 값 삭제처리
		if (hmSelectForDelete == null || hmSelectForDelete.isEmpty()) {
			return;
		}

		showTwoBtnAlertDialog(R.string.delete_yn,
				R.string.btn_del,
				R.string.cancel,
				R.drawable.icon_delete_selector,
				R.drawable.icon_cancel_selector).setOnConfirmDialogListener(new OnConfirmDialogListener() {
			@Override
			public void onConfirmClick(View view,
					Object obj) {
				String strMessage = getString(R.string.message_deleting);
				Bundle bundle = new Bundle();
				bundle.putString("msg", strMessage);

				// 선택된 데이터를 삭제처리한다.
				UcDataBaseHelper database = UcDataBaseHelper.getInstance(NoteGroupActivity.this);

				Iterator<Object> objectData = hmSelectForDelete.values().iterator();
				database.beginTransaction();

				try {
					while (objectData.hasNext()) {
						Object obj2 = objectData.next();

						if (obj2 == null) {
							continue;
						}

						if (obj2 instanceof NoteInfo) {
							NoteInfo info = (NoteInfo) obj2;
							NoteDBHelper.deleteNote(database.getDatabase(),
									info.getUid());
						} else if (obj2 instanceof NoteGroup) {
							NoteGroup group = (NoteGroup) obj2;
							NoteDBHelper.deleteNoteGroup(database.getDatabase(),
									group.getEids());
						}
					}
					database.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					database.endTransaction();
				}

				dataReflash();
			}
		});
	}

	/**
	 * @param deleteData
	 *            NoteGroup, NoteInfo
	 */
	private void showDeleteDialog(final Object deleteData) {

		// Deletes one item from the swipe menu after confirmation, with no transaction, then
		// reloads the whole list.
		if (deleteData == null) {
			return;
		}

		showTwoBtnAlertDialog(R.string.delete_yn,
				R.string.btn_del,
				R.string.cancel,
				R.drawable.icon_delete_selector,
				R.drawable.icon_cancel_selector).setOnConfirmDialogListener(new OnConfirmDialogListener() {
			@Override
			public void onConfirmClick(View view,
					Object obj) {
				String strMessage = getString(R.string.message_deleting);
				Bundle bundle = new Bundle();
				bundle.putString("msg", strMessage);

				UcDataBaseHelper database = UcDataBaseHelper.getInstance(NoteGroupActivity.this);
				if (deleteData instanceof NoteInfo) {
					NoteInfo info = (NoteInfo) deleteData;
					NoteDBHelper.deleteNote(database.getDatabase(),
							info.getUid());

					Log.e(TAG, "Delete NoteInfo... :" + info.toString());

				} else if (deleteData instanceof NoteGroup) {
					NoteGroup group = (NoteGroup) deleteData;
					NoteDBHelper.deleteNoteGroup(database.getDatabase(),
							group.getEids());

					Log.e(TAG, "Delete NoteGroup... :" + group.toString());

				}

				dataReflash();

			}
		});
	}

	private void setShowEmptyView(boolean isShowEmpty) {
		View list = findViewById(R.id.list);
		View empty = findViewById(R.id.layout_empty);

		// Switches between showing the list and showing the empty layout.
		if (isShowEmpty) {
			list.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);

		} else {
			list.setVisibility(View.VISIBLE);
			empty.setVisibility(View.GONE);
		}
	}

	private void showProgress(boolean show) {
		// Shown while an HTTP request runs: onDataStart shows it, and the success, error and
		// exception callbacks hide it.
		View prossView = findViewById(R.id.progresss);
		prossView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onDataStart(HttpReqMessageHeader requestMessage) {
		super.onDataStart(requestMessage);
		showProgress(true);
	}

	@Override
	protected void onDataResponseError(HttpResMessageHeader errorMessage) {
		// Error responses hide the progress view and show the server's message in a long toast.
		showProgress(false);
		Toast.makeText(this, errorMessage.getErrorMessage(), Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDataException(
			Exception exception) {
		showProgress(false);
		Toast.makeText(this, CommonNetworkErrorMessageDialog.getErrorMessage(this, exception), Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onStart() {
		super.onStart();

		/*** 관심쪽지함인 경우 화면 새로고침, 그 외에는 리스트 갱신 */
		if (NoteBoxDelimiter.SELECT_NOTE_INTEREST_NOTE.equals(mNoteSelectBox)) {
			dataReflash();
		} else {
			if (mListAdapter != null) {
				mListAdapter.notifyDataSetChanged();
			}
		}
		// 외부에서 Push를 받았을 때의 콜백함수 추가
		BizboxGCMReceiver.setListener(mGCMListener = new OnGCMBroadCastReceiverListener() {
			@Override
			public int OnGCMBroadCastReceiverEvent(PushMessageData pushData) {
				if (pushData == null) {
					return 2;
				}

				// A push whose separator is "01" starts a fetch right away. Every push, and null
				// data too, returns 2 to the receiver.
				if (pushData.getSeparator().equals("01")) {
					// 푸시데이터를 받으면 쪽지가 왔으므로 다이렉트로 쪽지 리시버를 돌려준다
					NoteReceiver.setNoteReceiverListener(new NoteReceiverAdapter());
					NoteReceiver.startNoteReceiver(NoteGroupActivity.this, sessionData);
				}

				return 2;
			}

			@Override
			public void OnGCMBroadCastReceiverRegId(String regId) {
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Polling and the push listener run only while the screen is resumed, and onPause stops
		// both.
		startUpdateTimer();
		BizboxGCMReceiver.setListener(mGCMListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopUpdateTimer();
		BizboxGCMReceiver.setListener(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the listener so a fetch that finishes later no longer calls back into this
		// screen.
		NoteReceiver.setNoteReceiverListener(null);
	}

}
