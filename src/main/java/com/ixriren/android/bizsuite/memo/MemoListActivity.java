/*
 * Shows the memo box: memos are read from a local database into a paged list, and the list can be
 * searched, deleted from and synced to the server. requestListData starts MemoReceiver, and its
 * listener then calls searchData, which builds a SQL query from searchWord, searchSelectType and
 * the current adapter contents, then fills MemoListAdapter. The refresh button runs syncRefresh,
 * which loads pending memos into mSyncReqList and sends them one at a time from the last index
 * down. A memo with local attachments first gets an attachment-info request, then a multipart
 * upload through uploadListener, then the memo send itself. Each success removes the item and
 * sends the next one, and any failure goes to syncFailProcess, which clears the list and reloads.
 */
package com.ixriren.android.bizsuite.memo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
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
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.data.SendAttachFileInfo;
import com.ixriren.android.bizsuite.dialog.CommonNetworkErrorMessageDialog;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;
import com.ixriren.android.bizsuite.download.data.ThumbnailFileList;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.AttachFileInfoReqMessage;
import com.ixriren.android.bizsuite.http.protocal.AttachFileInfoResMessage;
import com.ixriren.android.bizsuite.http.protocal.MemoDeleteRequestMessage;
import com.ixriren.android.bizsuite.http.protocal.MemoDeleteResponseMessage;
import com.ixriren.android.bizsuite.http.protocal.MemoSendRequestMessage;
import com.ixriren.android.bizsuite.http.protocal.MemoSendResponseMessage;
import com.ixriren.android.bizsuite.http.uploader.FileUploadListener;
import com.ixriren.android.bizsuite.http.uploader.MultiPartUploader;
import com.ixriren.android.bizsuite.http.uploader.data.UploadFileInfo;
import com.ixriren.android.bizsuite.http.uploader.exception.UploadFailException;
import com.ixriren.android.bizsuite.memo.data.MemoAttatchFileInfo;
import com.ixriren.android.bizsuite.memo.data.MemoInfo;
import com.ixriren.android.bizsuite.memo.data.MemoSendInfo;
import com.ixriren.android.bizsuite.memo.data.MemoSendRecvInfo;
import com.ixriren.android.bizsuite.memo.database.MemoDatabase;
import com.ixriren.android.bizsuite.receiver.MemoReceiver;
import com.ixriren.android.bizsuite.receiver.MemoReceiverRunningException;
import com.ixriren.android.bizsuite.utils.KeyboardUtils;
import com.ixriren.android.bizsuite.view.GroupLinearLayout;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;
import com.ixriren.android.common.util.IntentBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 메모앱 - 메모함 리스트 처리 처리
 * 
 */
public class MemoListActivity extends CommonActivity {

	protected final static String TAG = MemoListActivity.class.getSimpleName();

	/**
	 * Request code for the memo view screen; the row click passes it to startActivityForResult and
	 * onActivityResult checks it before reloading.
	 */
	private static final int REQUEST_VIEW = 1;
	private static final int REQUEST_WRITE = 0;

	/**
	 * Created with no Looper argument while the activity is built, so it posts to the main thread;
	 * searchData and the upload-finish step run their work through it.
	 */
	private Handler handler = new Handler();

	private MemoListAdapter listAdapter;
	private ProgressBar progress;

	/** 현재 청크된 list view 한번에 조회할 rows count 정의 **/
	private static final int ROW_PAGE_COUNT = 30;
	/** 모든 듸자울 Search **/
	public static final int SEARCH_SECTION_TOTAL = 200;
	/** 메모 제목 Search **/
	public static final int SEARCH_SECTION_SUBJECT = 201;
	/** 메모 내용 Search **/
	public static final int SEARCH_SECTION_CONTENT = 203;
	/** 전체 메모 및 서버 업데이트에 전송할 메모 리스트 **/
	private ArrayList<MemoSendInfo> mSyncReqList = new ArrayList<MemoSendInfo>();
	/** 검색 Group Check Layout. 전체/제목/내용 검색. **/
	private GroupLinearLayout mSearchIndicator;
	/** 검색요청 필드 영역 **/
	private View mSearchLayout;
	/**
	 * Holds one of the SEARCH_SECTION_* values and decides which columns the LIKE filter in
	 * searchData covers; the search group listener sets it.
	 */
	private int searchSelectType;
	/**
	 * A null or empty value means no filter, so searchData adds no WHERE clause. The IME search
	 * action and the text watcher set it, and the delete button resets it to null.
	 */
	private String searchWord;
	/** 현재 전송 중인 동기화 리스트 인덱스 **/
	private int mSyncCurrentIndex;
	/**
	 * A new uploader is built for each attachment-info response, and its progress and result go to
	 * uploadListener.
	 */
	private MultiPartUploader mMultiPartUploader;

	/** 업로드 된 이미지 썸네일 이미지 로더 옵션 정의 변수. **/
	private DisplayImageOptions options;
	/**
	 * List footer that loads the next page; moreViewVisible shows it only while fewer rows are
	 * loaded than the query's total count.
	 */
	private View mListMoreButton = null;

	/**
	 * initView must run before initEmpty, because initEmpty reads listAdapter.getCount().
	 * requestListData(true) starts the receiver, whose callback does the first list load with a
	 * scroll to the top.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setGWTitle(getString(R.string.memo_title));
		super.setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_write);
		super.setGWContent(R.layout.activity_memo_list);
		this.progress = (ProgressBar)findViewById(R.id.progress);

		initView();

		initSearchView();

		initEmpty();

		setSearchOption(SEARCH_SECTION_TOTAL);

		requestListData(true);

	}

	@Override
	protected void onResume() {
		super.onResume();
		/** 수동 업데이트 등의 이유로 변경사항이 있을 시 리스트에 적용 **/
		if (this.listAdapter != null) {
			this.listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only logs the keyboardHidden value of the new configuration. No layout is rebuilt here.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = newConfig.keyboardHidden;
		Log.w(TAG, "onConfigurationChanged : " + orientation);
	};

	/**
	 * Shorthand for a load that always ends by scrolling back to the first row.
	 */
	private void searchData(final boolean isDataReLoad) {
		searchData(isDataReLoad, true);
	}

	/**
	 * 메모 로컬 데이타 조회 함수
	 * 
	 * @param isDataReLoad
	 *        Adpater 데이터 초기화(Load) 여부 설정
	 * @param resetPosition
	 *        최 상단으로 스크롤 이동 여부(Adapter 데이터 초기화 적용)
	 * */
	private void searchData(final boolean isDataReLoad, final boolean resetPosition) {

		// The whole query runs later in a Runnable on the handler's thread, so the adapter is only
		// changed there.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Leaves the list as it is while MemoReceiver reports an update in progress; the
				// receiver's listener calls searchData again once it finishes.
				if (MemoReceiver.isUpdateRunning()) {
					return;
				}

				MemoDatabase memoDatabase = MemoDatabase.getInstance(MemoListActivity.this);

				StringBuffer queryString = new StringBuffer();

				// Later steps append the filter, the paging condition, ORDER BY and LIMIT in this
				// order, because SQL needs WHERE before ORDER BY and ORDER BY before LIMIT.
				queryString.append(" select * from ").append("memo");

				if (searchWord != null && searchWord.length() > 0) {
					/** SQL 문자열 리터럴 안에 들어가므로 작은따옴표를 이스케이프 **/
					String likeWord = searchWord.replace("'", "''");
					queryString.append(" where ").append('(');
					// Example: searchWord "it's" with SEARCH_SECTION_TOTAL gives " where (title
					// like '%it''s%' or  content like '%it''s%') ".
					switch (searchSelectType) {
					case SEARCH_SECTION_TOTAL:
						queryString.append("title").append(" like ").append("'%").append(likeWord)
								.append("%'");
						queryString.append(" or ");
						queryString.append(" ").append("content").append(" like ").append("'%")
								.append(likeWord).append("%'");
						break;
					case SEARCH_SECTION_CONTENT:
						queryString.append("content").append(" like ").append("'%").append(likeWord)
								.append("%'");
						break;
					case SEARCH_SECTION_SUBJECT:
						queryString.append("title").append(" like ").append("'%").append(likeWord)
								.append("%'");
						break;
					}

					queryString.append(") ");
				}

				/**
				 * 리스트 페이징을 위해 전체 카운트를 조회 한다.
				 */
				String count = queryString.toString().replace("select *", "select count(*)");
				// The count query reuses the filter but is taken before the paging condition and
				// LIMIT are added, so it counts every match. For example, 75 matching memos give
				// totalCount 75.
				final int totalCount = (int) getDataBaseCount(memoDatabase, count);

				// Runs only for a "more" request (no reload, no reset) on a non-empty list. It
				// keeps only rows older than the last loaded item, converting that item's
				// displayed date "yyyy-MM-dd a hh:mm:ss" to the stored "yyyyMMddkkmmss" form; with
				// descending modifyDt order, this makes the next page start right after the rows
				// already shown.
				if (!isDataReLoad && !resetPosition && listAdapter != null && listAdapter.getCount() > 0) {
					// Checks whether the search filter already opened a WHERE clause, so the date
					// condition is joined with AND instead.
					if (queryString.indexOf("where") == -1) {
						queryString.append(" where ");
					} else {
						queryString.append(" and ");
					}
					queryString.append('(');
					MemoInfo savedItem = listAdapter.getItem(listAdapter.getCount() - 1);
					String format = MemoDatabase.getChangeDateFormat(savedItem.getModifyDate(),
							"yyyy-MM-dd a hh:mm:ss", "yyyyMMddkkmmss");
					queryString.append("modifyDt").append("<").append("'").append(format).append("'");
					queryString.append(") ");
				}

				queryString.append(" order by ").append("modifyDt").append(" desc");

				int limitCount;
				// A reload without reset (for example, after returning from the view screen)
				// fetches as many rows as are currently shown, so 90 loaded rows give LIMIT 90;
				// every other load fetches 30. This reads getCount() before the clear below.
				if (isDataReLoad && !resetPosition && listAdapter.getCount() >= ROW_PAGE_COUNT) {
					limitCount = listAdapter.getCount();
				} else {
					limitCount = ROW_PAGE_COUNT;
				}

				queryString.append(" limit ").append(limitCount);

				// The clear comes after the count, the paging date and the limit, because all
				// three read the adapter's current rows.
				if (isDataReLoad) {
					/** 데이터 리플레쉬 여부 **/
					listAdapter.clear();
				}
				// Each cursor row becomes a MemoInfo appended to the adapter. The footer check
				// then compares all loaded rows with the total: 30 of 75 shows it, and 75 of 75
				// hides it.
				Cursor c = memoDatabase.memoRawQuery(queryString.toString());
				if (c != null && c.moveToFirst()) {
					MemoInfo info;
					do {
						info = new MemoInfo(MemoListActivity.this, c);
						listAdapter.add(info);
					} while (c.moveToNext());
					moreViewVisible(listAdapter.getCount(), totalCount);
				} else {
					// With no rows, or no cursor, the footer is hidden.
					moreViewVisible(0, 0);
				}
				if (c != null) {
					c.close();
				}

				// Both cursors are already closed when the database is released here.
				memoDatabase.closeDatabase();
				// Runs after loading, so the empty-state panel matches the new row count.
				initEmpty();

				/** 최상단으로 스크롤 이동. **/
				if (resetPosition) {
					ListView listView = (ListView)findViewById(R.id.list);
					listView.post(new Runnable() {
						@Override
						public void run() {
							ListView listView = (ListView)findViewById(R.id.list);
							listView.setSelection(0);
						}
					});

				} else {
					listAdapter.notifyDataSetChanged();
				}
			}
		});

	}

	/** 현재 조건 값에 의한 DB 전체 카운트 조회 함수 **/
	private long getDataBaseCount(MemoDatabase memoDatabase, String query) {
		// Reads the first column of the first row, which is the count(*) result. It returns 0 when
		// the cursor is null or empty, or when reading throws.
		Cursor c = memoDatabase.memoRawQuery(query);
		long totalSize = 0;
		try {
			if (c != null && c.moveToFirst()) {
				totalSize = c.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}
		return totalSize;
	}

	/** 현재 메모함의 전체 데이티가 0일경우 안내 멘트를 뿌려주기 위한 초기화 **/
	private void initEmpty() {
		// The search bar and list are shown when a search word is active or at least one row is
		// loaded. Because && binds before ||, a search with zero hits still keeps the search bar
		// and the empty list visible, so the word can be edited.
		final View v = findViewById(R.id.search_layout);
		final View listEmpty = findViewById(R.id.layout_empty);
		final View list = findViewById(R.id.list);
		/** 검색시에만 **/
		if (searchWord != null && searchWord.length() != 0 || listAdapter.getCount() >= 1) {
			v.setVisibility(View.VISIBLE);
			listEmpty.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.GONE);
			listEmpty.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);
		}
	}

	/** 메모함 리스트를 처리하기 위한 Adapter 초기화 **/
	private void initView() {
		/** 리스트 Adapter 초기화 **/
		listAdapter = new MemoListAdapter(this, R.layout.view_list_row_memo_list, new ArrayList<MemoInfo>());

		ListView lv = (ListView)findViewById(R.id.list);
		/** more view **/
		mListMoreButton = getLayoutInflater().inflate(R.layout.more_list_row, null);
		mListMoreButton.setVisibility(View.GONE);
		// Loads the next page: searchData(false, false) keeps the current rows and appends the
		// next 30 older ones.
		mListMoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchData(false, false);
			}
		});
		// The footer is added before setAdapter, as ListView on older platform versions requires.
		// The adapter is also the scroll listener, though both of its scroll callbacks are empty.
		lv.addFooterView(mListMoreButton);
		lv.setAdapter(listAdapter);
		lv.setOnScrollListener(listAdapter);

		// The refresh button runs the upload sync first, not just a reload; syncRefresh reloads
		// the list itself when nothing is pending.
		findViewById(R.id.memo_refresh_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				syncRefresh();
			}
		});
	}

	/**
	 * 하단 자세히 보기 버튼 처리. 현재 카운트가 전체 카운트보다 작을 때만 표시.
	 * 
	 * @param currentCount
	 *        현재 카운트 값
	 * @param totalCount
	 *        전체 카운트 값
	 * @return void
	 * */
	private void moreViewVisible(long currentCount, long totalCount) {
		// Example: 30 shown of 75 total shows the footer, and 75 of 75 hides it.
		if (currentCount < totalCount) {
			mListMoreButton.setVisibility(View.VISIBLE);
		} else {
			mListMoreButton.setVisibility(View.GONE);
		}
	}

	private void initSearchView() {
		View searchLayout = findViewById(R.id.memo_search_layout);
		/** 뒷단의 명세 Child Button 조작 이벤트 차단용 **/
		searchLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// Tapping the dimmed area closes the search overlay and hides the keyboard.
		searchLayout.findViewById(R.id.dim_view).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setSearchCanel();
			}
		});

		mSearchIndicator = (GroupLinearLayout)findViewById(R.id.memo_search_menu);
		mSearchIndicator.setGroupType(0);
		// Maps the checked child to a search section, with unknown ids falling back to
		// SEARCH_SECTION_TOTAL, then reloads from the top with the new columns.
		mSearchIndicator.setOnGroupListener(new GroupLinearLayout.OnCheckGroupListener() {

			@Override
			public void onCheckByGroup(ViewGroup target, View v) {
				int id = v.getId();
				int type = -1;
				switch (id) {
				case R.id.search_total:
					type = SEARCH_SECTION_TOTAL;
					break;
				case R.id.search_subject:
					type = SEARCH_SECTION_SUBJECT;
					break;
				case R.id.search_content:
					type = SEARCH_SECTION_CONTENT;
					break;
				}
				if (type == -1) {
					type = SEARCH_SECTION_TOTAL;
				}
				searchSelectType = type;
				searchData(true);
			}
		});

		mSearchLayout = findViewById(R.id.layout_search_edit);

		View canelView = findViewById(R.id.btn_search_cancel);
		final EditText editSearch = (EditText)mSearchLayout.findViewById(R.id.edit_search);
		editSearch.setHint(R.string.total_search_hint);
		final View editDelView = mSearchLayout.findViewById(R.id.btn_search_del);
		editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The IME search key takes the typed text, reloads, and closes the overlay.
				// Returning false leaves any further handling of the action to the widget.
				if (EditorInfo.IME_ACTION_SEARCH == actionId) {
					EditText editText = (EditText)v;
					searchWord = editText.getText().toString();
					searchData(true);
					setSearchCanel();
				}
				return false;
			}
		});

		editSearch.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				// On finger-up the search overlay is opened. Returning false lets the EditText
				// still take focus and place the cursor.
				if (action == MotionEvent.ACTION_UP) {
					showSearchMenu();
				}
				return false;
			}
		});
		/** 정책-텍스트 길이와 관계 없이 글 입력시 searchData(true); 메서드 작동 **/
		editSearch.addTextChangedListener(new TextWatcher() {
			// the edt field which you want to lister a text change
			EditText etSearch = null;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (etSearch == null)
					etSearch = (EditText)mSearchLayout.findViewById(R.id.edit_search);
				// Only text changes made while the field has focus start a search, so each typed
				// character queues a new query with a scroll to the top.
				if (etSearch.hasFocus()) {
					View v = mSearchLayout.findViewById(R.id.btn_search_del);
					if (etSearch.getText().length() > 0) {
						v.setVisibility(View.VISIBLE);
					} else {
						v.setVisibility(View.INVISIBLE);
					}
					searchWord = etSearch.getText().toString();
					searchData(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		/** 텍스트 포거스 버튼 삭제 버튼 표시 **/
		editSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// When the field gains focus, the delete button is shown only if there is text.
				// INVISIBLE keeps its space in the layout.
				if (hasFocus) {
					View editDelView = mSearchLayout.findViewById(R.id.btn_search_del);
					EditText textEdit = (EditText)v;
					if (textEdit.getText().length() > 0) {
						editDelView.setVisibility(View.VISIBLE);
					} else {
						editDelView.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		editDelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text and setting searchWord to null makes searchData drop the WHERE
				// clause and list every memo again.
				TextView textView = (TextView)findViewById(R.id.edit_search);
				textView.setText("");

				searchWord = null;
				searchData(true);
			}
		});

		canelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setSearchCanel();
			}
		});
	}

	/** 검색 타겟 설정 함수 **/
	private void setSearchOption(int section) {
		// Maps a section constant to its menu child id, falling back to the "total" child for any
		// other value, and checks that child.
		int resId = -1;
		GroupLinearLayout layout = (GroupLinearLayout)findViewById(R.id.memo_search_menu);
		switch (section) {
		case SEARCH_SECTION_TOTAL:
			resId = R.id.search_total;
			break;
		case SEARCH_SECTION_CONTENT:
			resId = R.id.search_content;
			break;
		case SEARCH_SECTION_SUBJECT:
			resId = R.id.search_subject;
			break;
		}
		if (-1 == resId) {
			resId = R.id.search_total;
		}
		layout.setCheckViewById(resId);
	}

	/** 검색 모드 취소 시 처리. **/
	private void setSearchCanel() {
		// Closes the overlay; it shares this step with the dim view, the IME search action and the
		// cancel button.
		closeSearchMenu();
		// Keyboard 차단
		KeyboardUtils.softKeyboardLuncher(getWindow(), false);
	}

	/** 검색 닫기 버튼 터치. **/
	public void onClickCloseSearch(View v) {
		closeSearchMenu();
	}

	private void showSearchMenu() {
		Log.w(TAG, "showSearchMenu..............");
		final View searchLayout = findViewById(R.id.memo_search_layout);
		final View v = findViewById(R.id.btn_search_cancel);
		// Opens the overlay and its cancel button, and hides the refresh button, so a sync cannot
		// start from this screen while the overlay is open.
		if (searchLayout.getVisibility() == View.GONE) {
			searchLayout.setVisibility(View.VISIBLE);
			v.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.memo_refresh_btn).setVisibility(View.GONE);
	}

	private void closeSearchMenu() {
		Log.w(TAG, "closeSearchMenu..............");
		final View searchLayout = findViewById(R.id.memo_search_layout);
		View v = findViewById(R.id.btn_search_cancel);
		// Reverses showSearchMenu: hides the overlay and the cancel button, hides the keyboard,
		// and shows the refresh button again.
		if (searchLayout.getVisibility() == View.VISIBLE) {
			searchLayout.setVisibility(View.GONE);
			v.setVisibility(View.GONE);
		}
		/** Keyboard 차단 **/
		KeyboardUtils.softKeyboardLuncher(getWindow(), false);
		findViewById(R.id.memo_refresh_btn).setVisibility(View.VISIBLE);
	}

	/** 이미지 Thumbnail Loader Object option setting 최초 1회 설정 초기화 **/
	private void initImageLoader() {
		// Built only once. The adapter constructor calls this, so the options exist before
		// drawThumb first uses them: a loading and fail icon, an empty-URI icon, memory and disk
		// caching, and EXIF orientation.
		if (options == null) { // initail once
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.down_thumnail_icon_image)
					.showImageForEmptyUri(R.drawable.down_thumnail_icon_untitle)
					.showImageOnFail(R.drawable.down_thumnail_icon_image).cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true).displayer(new FadeInBitmapDisplayer(0)).build();
		}
	}

	/**
	 * @param visible
	 *        progress View Visibility parameter
	 */
	private void showProgressDim(int visible) {
		// Shows or hides the spinner together with the full-screen dim that covers the list during
		// a sync.
		showProgress(visible);
		/**
		 * 갱신 처리 때문에 뒷단 리스트 처리는 눈에 거시되지 않음. 갱신 초기에는 Dim 처리해서 모든 UI에서 감춰 주도록
		 * 한다.
		 * */
		if (findViewById(R.id.progressDim).getVisibility() != visible) {
			findViewById(R.id.progressDim).setVisibility(visible);
		}
	}

	private void showProgress(int visible) {
		if (progress.getVisibility() != visible)
			progress.setVisibility(visible);

		// Hiding the spinner also removes the dim, so the dim never stays after the spinner is
		// gone.
		if (visible != View.VISIBLE && findViewById(R.id.progressDim).getVisibility() == View.VISIBLE) {
			findViewById(R.id.progressDim).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDataStart(HttpReqMessageHeader request) {
		super.onDataStart(request);
		// Every outgoing request shows the spinner; the response and exception handlers hide it.
		showProgress(View.VISIBLE);
	}

	/**
	 * 업로드 리스너.
	 */
	private FileUploadListener uploadListener = new FileUploadListener() {

		int curPercent = 0;
		final int maxPercent = 100;
		// Cleared when an upload begins and set by any file error, then checked when the upload
		// finishes to choose failure or the memo send.
		boolean isError = false;

		@Override
		public void onProgress(int progress) {
			curPercent = progress;
		}

		@Override
		public void onFilePartUploadStart(UploadFileInfo info) {
		}

		@Override
		public void onFilePartUploadEnd(UploadFileInfo info) {
		}

		@Override
		public void onFileUploadStart(UploadFileInfo info) {
		}

		@Override
		public void onFileUploadEnd(UploadFileInfo info) {
		}

		@Override
		public void onUploadBegin(UploadFileInfo info) {
			isError = false;
		}

		@Override
		public void onUploadFinish(UploadFileInfo info) {
			// The next sync step is posted to the handler, so it runs on the main thread, where
			// the list and the requests are handled.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (isError) {
						syncFailProcess();
						/** 실패 처리 Loop 1회 **/
					} else {
						// After the files are uploaded, the memo itself is sent with
						// isFirstReqCall false, so the attachment info is not requested again.
						requestMemoSendProcess(false, mSyncCurrentIndex);
					}
				}
			});
		}

		@Override
		public void onFileUploadError(UploadFailException e) {
			isError = true;
		}
	};

	@Override
	protected void onDataResponseSucess(HttpResMessageHeader response) {
		super.onDataResponseSucess(response);
		// A delete success removes the memo from the list and the database, then reloads the list
		// while keeping its position.
		if (response.getType() == HttpMessageCode.MEMO_DEL_CODE) {
			showProgress(View.GONE);
			MemoDeleteResponseMessage res = (MemoDeleteResponseMessage)response;
			MemoSendRecvInfo info = res.getMemoSendRecvInfo().get(0);
			@SuppressWarnings("unused")
			String recvTp = info.getRecvTp();
			deleteListAdapterItem(res.getDeleteInfo());
			showToastTypeAlertDialog(R.string.memo_delete_success);
		} else if (response.getType() == HttpMessageCode.MEMO_EDIT_CODE) {
			/** 업로드 성공 시 다음 리스트 업로드 처리 **/
			ArrayList<MemoSendRecvInfo> recvList = ((MemoSendResponseMessage)response).getMemoSendRecvInfo();
			// The response belongs to the item at mSyncCurrentIndex, because only one request is
			// in flight during a sync.
			MemoSendInfo info = mSyncReqList.get(mSyncCurrentIndex);
			String recvTp = recvList.get(0).getRecvTp();
			// A memo already on the server succeeds on receive type "U" or "I", but a local-only
			// memo only on "I". A local memo answered with "U" therefore fails the whole sync.
			boolean memoSuccess = (!info.isLocalData() ? recvTp.equals("U") || recvTp.equals("I") : recvTp.equals("I"));
			if (!memoSuccess) {
				syncFailProcess();
			} else {
				if (info.isNewData()) {

				} else {
					// A synced local-only memo has its local row deleted by uid, and a server memo
					// has its update flag set to "N", so syncRefresh no longer treats it as
					// pending.
					MemoDatabase memoDatabase = MemoDatabase.getInstance(this);

					if (info.isLocalData()) {
						memoDatabase.deleteMemo(info.getMemoUid(), null);
					} else {
						memoDatabase.setUpdateYn(info.getMemoId(), "N");
					}
					memoDatabase.closeDatabase();
				}

				// The sent item is removed and sending moves to the new last index, so three
				// pending memos go out as indexes 2, 1, 0. When none are left, the list reloads
				// from the top and the spinner hides.
				if (mSyncReqList.remove(info)) {
					mSyncCurrentIndex = mSyncReqList.size() - 1;
					if (mSyncCurrentIndex >= 0) {
						requestMemoSendProcess(true, mSyncCurrentIndex);
					} else {
						requestListData(true); // 성공 알림만 받음.
						showProgress(View.GONE);
					}
				}
			}
		} else if (response.getType() == HttpMessageCode.ATTACH_FILE_INFO_CODE) {
			// Stores the server's mid, did and uid on the pending memo so its later send includes
			// them. It then uploads the files with the returned uid and block size to the P006
			// URL, and uploadListener picks up the result.
			final AttachFileInfoResMessage info = (AttachFileInfoResMessage)response;
			final SendAttachFileInfo uploadFileInfo = info.getSendAttachFileInfo();

			String mid = uploadFileInfo.getMid();
			String did = uploadFileInfo.getDid();
			String uid = uploadFileInfo.getUid();
			String blockSize = uploadFileInfo.getBlockSize();

			/** 추가된 파일 정보를 추가해 주고 이후 전송 처리 진행 **/
			mSyncReqList.get(mSyncCurrentIndex).setAttachFileInfo(mid, did, uid);

			mMultiPartUploader = new MultiPartUploader(sessionData, uid, blockSize, info.getAttachFileList());

			mMultiPartUploader.setOnFileUploadListener(uploadListener);
			mMultiPartUploader.execUpload(getMultiPartUploaderUrl());
		}
	}

	@Override
	protected void onDataResponseError(HttpResMessageHeader response) {
		// Delete errors only show a toast. Memo-send and attachment-info errors abort the sync
		// with the server's message, and all other types go to the base class.
		showProgress(View.GONE);

		if (response.getType() == HttpMessageCode.MEMO_DEL_CODE) {
			showToastTypeAlertDialog(R.string.memo_delete_fail);
		} else if (response.getType() == HttpMessageCode.MEMO_EDIT_CODE
				|| response.getType() == HttpMessageCode.ATTACH_FILE_INFO_CODE) {
			syncFailProcess(response.getErrorMessage());
		} else {
			super.onDataResponseError(response);
		}
	}

	@Override
	protected void onDataException(Exception e) {
		showProgress(View.GONE);
		/** 데이타 전송 오류 시 업로드 프로세스 Fail 처리 **/
		if (!syncFailProcess()) {
			Toast.makeText(this, CommonNetworkErrorMessageDialog.getErrorMessage(this, e), Toast.LENGTH_SHORT).show();
		}
	}

	/** 메모 작성 화면으로 이동 **/
	public void goWrite(View v) {
		// Writing is blocked while sync items are still pending.
		if (mSyncReqList != null && mSyncReqList.size() > 0) {
			return;
		}
		Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.MEMO_WRITE");
		startActivity(intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		/** 예외처리 **/
		if (intent == null)
			return;

		/** 수신 알림 처리 reload **/
		boolean reload = false;
		/** 수신 알림 처리 reload **/
		reload = (intent != null ? intent.getBooleanExtra("extra_reload", false) : false);
		// A new intent with extra_reload set reloads the list and scrolls to the top.
		if (reload) {
			requestListData(true);
		}
	};

	/** 메모 작성 화면 및 삭제 처리 후 다음 화면 처리자.
	 * 
	 * @param requestCode
	 *        요청코드
	 * @param resultCode
	 *        결과에 대한 코드.
	 * @param data
	 *        데이타가 있을 경우만 설정.
	 * @return void
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/** 메모함 데이타 리로드 여부 설정 **/
		boolean reload = false;
		// Returning from the view screen with extra_reload reloads without a reset, so searchData
		// fetches as many rows as were shown and the position is kept.
		if (requestCode == REQUEST_VIEW && resultCode == RESULT_OK) {
			reload = (data == null ? false : data.getBooleanExtra("extra_reload", false));

			if (reload) {
				requestListData(false);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Each call hands MemoReceiver a new listener that carries this resetPosition. The receiver's
	 * callback then runs searchData(true, resetPosition).
	 */
	private void requestListData(boolean resetPosition) {
		showProgress(View.VISIBLE);
		MemoReceiver.setMemoReceiverListener(new MemoReceiverAdapter(resetPosition));
		MemoReceiver.startMemoReceiver(this, sessionData);
	}

	class MemoReceiverAdapter implements MemoReceiver.MemoReceiverListener {

		public boolean resetPosition = false;

		public MemoReceiverAdapter(boolean resetPosition) {
			this.resetPosition = resetPosition;
		}

		@Override
		public void onMemoReceiver(JSONObject data, boolean isReset) {
			showProgress(View.GONE);
			// The receiver can force a scroll to the top even when the caller asked to keep the
			// position.
			if (isReset) {
				resetPosition = true;
			}
			searchData(true, resetPosition);
		}

		@Override
		public void onMemoReceiverError(Exception ex) {
			// This exception returns at once, leaving the spinner and the list untouched.
			if (ex instanceof MemoReceiverRunningException) {
				return;
			}
			showProgress(View.GONE);

			// On any other receiver error, the local data is still shown, followed by a toast with
			// the error text.
			searchData(true, resetPosition);

			String message = CommonNetworkErrorMessageDialog.getErrorMessage(MemoListActivity.this, ex);
			Toast.makeText(MemoListActivity.this, message, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onMemoRequestStart() {
		}
	}

	/**
	 * API 요청 처리
	 */
	private void requestDeleteData(MemoInfo info) {
		// The response is built with the same MemoInfo, and the success handler passes
		// res.getDeleteInfo() to deleteListAdapterItem.
		MemoDeleteRequestMessage request = new MemoDeleteRequestMessage(this, sessionData, new MemoSendInfo(info));
		MemoDeleteResponseMessage response = new MemoDeleteResponseMessage(info);

		requestData(request, response);
	}

	/** 리스트 항목 삭제 처리 **/
	private void deleteListAdapterItem(MemoInfo info) {
		// Removes the memo from the adapter and deletes its database row by uid and id, then
		// reloads without a reset to pick up the latest rows.
		if (listAdapter != null) {
			listAdapter.remove(info);
			MemoDatabase memoDatabase = MemoDatabase.getInstance(MemoListActivity.this);
			memoDatabase.deleteMemo(info.getMemoUid(), info.getMemoId());
			memoDatabase.closeDatabase();

			/** 삭제 후 최신 입력된 데이터 리스트 유지. **/
			requestListData(false);
		}
	}

	class MemoListAdapter extends ListArrayAdapter<MemoInfo> implements AbsListView.OnScrollListener {

		/**
		 * The memo whose side drawer was opened last. onDrawListView closes the drawer on every
		 * other row, so after a redraw only this one stays open.
		 */
		private Object lastSelectedItem; // 마지막 호출된 리스트 - 단일 표시를 위함

		public MemoListAdapter(Context context, int rowResId, List<MemoInfo> dataList) {
			super(context, rowResId, dataList);
			initImageLoader();
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		private void drawThumb(List<MemoAttatchFileInfo> attatchFiles, View touchLayout) {
			final ImageView mImageThumb = (ImageView)touchLayout.findViewById(R.id.memo_thumb_image);
			TextView textExt = (TextView)touchLayout.findViewById(R.id.memo_thumb_ext);
			final MemoAttatchFileInfo fileInfo = attatchFiles.get(0);
			String fileExt = fileInfo.getFileExt();
			String fileName = fileInfo.getFilePath();
			ThumbnailFileList file = new ThumbnailFileList(fileExt.toLowerCase());
			MemoListActivity.this.imageLoader.cancelDisplayTask(mImageThumb);
			mImageThumb.setImageResource(file.getFileImageResLarge());
			if (file.isImageFile()) {
				if (fileInfo.isLocalFile()) {
					fileName = Uri.fromFile(new File(fileName)).toString();
					fileName = Uri.decode(fileName);
				}
				MemoListActivity.this.imageLoader.displayImage(fileName, mImageThumb, MemoListActivity.this.options);
				mImageThumb.setBackgroundResource(R.drawable.bg_download_thumbimg_shape);

			}
			textExt.setBackgroundResource(file.getFileBarColor());
			textExt.setText(fileInfo.getFileExt().toUpperCase());
			textExt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.6f);
		}

		@Override
		public void onDrawListView(int position, final MemoInfo memoItem, View convertView) {
			View touchLayout = convertView.findViewById(R.id.view_touch_layout);
			final SlidingDrawer slidingDrawer = (SlidingDrawer)convertView.findViewById(R.id.layout_extend_side);
			TextView title = (TextView)touchLayout.findViewById(R.id.memo_list_title);
			TextView date = (TextView)touchLayout.findViewById(R.id.memo_list_date);
			TextView content = (TextView)touchLayout.findViewById(R.id.memo_list_content);
			ImageView syncReqIcon = (ImageView)convertView.findViewById(R.id.sync_req_icon);

			/** 서버에 반영되지 않은 메모 표시 **/
			if (memoItem.isUploadYN()) {
				syncReqIcon.setVisibility(View.VISIBLE);
			} else {
				syncReqIcon.setVisibility(View.GONE);
			}

			title.setText(memoItem.getTitle());
			date.setText(memoItem.getModifyDate()); // Default 정렬 날짜
			content.setText(memoItem.getContent());

			// The thumbnail group is hidden when there are no attachments, and drawThumb runs only
			// when there is at least one.
			if (memoItem.getAttatchFilesSize() < 1) {
				touchLayout.findViewById(R.id.memo_thumb_group).setVisibility(View.GONE);
			} else {
				touchLayout.findViewById(R.id.memo_thumb_group).setVisibility(View.VISIBLE);
				drawThumb(memoItem.getAttachFileList(), touchLayout);
			}

			// The memo travels in the view tag, so the click handler reads the row's current memo
			// even after the view is reused.
			touchLayout.setTag(memoItem);
			touchLayout.setOnClickListener(new View.OnClickListener() {
				// 아이템 클릭시 발생
				@Override
				public void onClick(View v) {
					// A tap while the drawer is open only closes it; otherwise the view screen
					// opens for a result with the memo in extra_data.
					if (slidingDrawer.isOpened()) {
						slidingDrawer.close();
					} else {
						Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.MEMO_VIEW");
						/** 선택된 아이템 1개 정보 전송. **/
						MemoInfo info = (MemoInfo)v.getTag();
						intent.putExtra("extra_data", info);
						startActivityForResult(intent, REQUEST_VIEW);
					}
				}
			});
			// 삭제에 따른 클릭 이벤트는 layout_extend_menu 뷰에서 처리
			View v = convertView.findViewById(R.id.layout_extend_menu);
			v.setTag(memoItem); // 아이템 세팅
			// The delete menu asks for confirmation first. Local-only memos are deleted on the
			// device at once, and server memos go through requestDeleteData, whose response
			// finishes the removal.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final MemoInfo tagMemo = (MemoInfo)v.getTag();

					showTwoBtnAlertDialog(R.string.memo_alert_delete, R.string.btn_del,
							R.string.cancel, R.drawable.icon_delete_selector, R.drawable.icon_cancel_selector)
							.setOnConfirmDialogListener(new OnConfirmDialogListener() {
						@Override
						public void onConfirmClick(View v, Object object) {
							if (slidingDrawer.isOpened()) {
								slidingDrawer.close();
							}
							if (tagMemo.isLocalData()) {
								deleteListAdapterItem(tagMemo);
								showToastTypeAlertDialog(R.string.memo_delete_success);
							} else {
								requestDeleteData(tagMemo);
							}
						}
					});
				}
			});

			// 메뉴 열림 시 터치 시 닫기 설정
			slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
				@Override
				public void onDrawerOpened() {
					// Opening records this memo and redraws every row, which closes other drawers.
					// The row then consumes all touches and closes the drawer on touch.
					setLastSelectedItem(memoItem);
					notifyDataSetChanged();
					touchLayout.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (slidingDrawer.isOpened())
								slidingDrawer.close();
							return true;
						}
					});
				}
			});

			// 메뉴 닫힘 시 해제
			slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

				@Override
				public void onDrawerClosed() {
					// After the drawer closes, a listener that returns false lets taps reach the
					// row's click handler again.
					touchLayout.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return false;
						}
					});
				}
			});

			// 단일 슬라이드 되도록 열린 슬라이드 닫음
			if (getLastSelectedItem() != null) {
				if (!memoItem.equals(getLastSelectedItem()))
					slidingDrawer.close();
			} else {
				slidingDrawer.close();
			}

			// Measures the row with no size limits and gives the drawer the same height, so the
			// side menu matches the row.
			touchLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)); // 임의의 높이를 구함
			ViewGroup.LayoutParams params = slidingDrawer.getLayoutParams();
			params.height = touchLayout.getMeasuredHeight();
			slidingDrawer.setLayoutParams(params);
		}

		public void setLastSelectedItem(Object lastSelectedItem) {
			this.lastSelectedItem = lastSelectedItem;
		}

		private Object getLastSelectedItem() {
			return lastSelectedItem;
		}
	}

	/** 업로드 대기 메모를 서버에 동기화 **/
	private void syncRefresh() {
		// Collects every memo with uploadYn 'Y' into the pending list, starting from an empty one.
		if (mSyncReqList != null)
			mSyncReqList.clear();

		/** 모든 온라인 반영 리스트 **/
		StringBuffer query = new StringBuffer();
		query.append("uploadYn").append("=").append("'").append("Y").append("'");

		MemoDatabase memoDatabase = MemoDatabase.getInstance(this);
		Cursor c = memoDatabase.memoQuery(query.toString());
		if (c != null && c.moveToFirst()) {
			MemoSendInfo info;
			do {
				info = new MemoSendInfo(this, c);
				mSyncReqList.add(info);
			} while (c.moveToNext());
		}
		if (c != null)
			c.close();
		memoDatabase.closeDatabase();
		/** Progress Dim 처리 **/
		showProgressDim(View.VISIBLE);
		if (mSyncReqList.size() > 0) {
			// If the receiver is already updating, the sync is abandoned with a toast and the
			// pending list is cleared.
			if (MemoReceiver.isUpdateRunning()) {
				Toast.makeText(this, R.string.memo_sync_fail2, Toast.LENGTH_LONG).show();
				mSyncReqList.clear();
				showProgressDim(View.GONE);
				return;
			}
			// Sending starts from the last pending item, and each success moves to the new last
			// index.
			mSyncCurrentIndex = mSyncReqList.size() - 1;
			/** 전송 요청 **/
			requestMemoSendProcess(true, mSyncCurrentIndex);
		} else {
			// With nothing pending, the refresh just reloads the list from the receiver.
			requestListData(true);
		}
	}

	/**
	 * 동기화 처리 간 오류 시(저장 실패, 데이터 전송 실패, 인증 오류, 파라미터 오류) 처리 초기화 이 시적에서는 동기화에 대한
	 * 사항이 실패하였기 때문에 Data Update는 여기서 하면 안됨. 오류 발생 시에는 원래의 리스트를 불러 들여야 함.
	 * (Local?? 또는 Server???) 오류 메시지 팝업 및 메모함 최근 리스트 재부름. Remove list clear, none
	 * upload yn 항목 삭제 등에 대한 처리가 필요함.
	 * 
	 * @return 동기화 항목이 존재할 경우 true, 없을 경우 false
	 * */
	private boolean syncFailProcess() {
		// Uses the default sync-failure text; upload errors and request exceptions come through
		// here.
		return syncFailProcess(getString(R.string.memo_sync_fail));
	}

	/**
	 * 동기화 처리 간 오류 시(저장 실패, 데이터 전송 실패, 인증 오류, 파라미터 오류) 처리 초기화 이 시적에서는 동기화에 대한
	 * 사항이 실패하였기 때문에 Data Update는 여기서 하면 안됨. 오류 발생 시에는 원래의 리스트를 불러 들여야 함.
	 * (Local?? 또는 Server???) 오류 메시지 팝업 및 메모함 최근 리스트 재부름. Remove list clear, none
	 * upload yn 항목 삭제 등에 대한 처리가 필요함.
	 * 
	 * @param message
	 *        오류메세지 사용자 정의
	 * @return 동기화 항목이 존재할 경우 true, 없을 경우 false
	 * */
	private boolean syncFailProcess(String message) {
		// Acts only while a sync is pending: reloads from the top, shows the message, empties the
		// list and resets the index. The return value tells callers whether a sync was aborted.
		if (mSyncReqList != null && mSyncReqList.size() > 0) {
			requestListData(true);
			/** 2. error alert Toast. **/
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			/** 3. 현재 처리 리스트 비움. **/
			mSyncReqList.clear();
			mSyncCurrentIndex = 0;
			showProgress(View.GONE);

			return true;
		}
		return false;
	}

	/**
	 * 메모 수신 전송 API 요청 함수. 첨부 파일이 존재할 경우 MultipartUploader가 요청하는 File
	 * Info API를 요청 한다.
	 * 
	 * @param isFirstReqCall
	 *        첨부 파일이 존재할 경우 첨부파일 정보 요청여부를 결정한다.
	 * @param index
	 *        배열 원소 번호
	 */
	private void requestMemoSendProcess(boolean isFirstReqCall, int index) {
		// Returns without a request when the index is past the end, for example after the list was
		// cleared.
		if (mSyncReqList == null || !(mSyncReqList.size() > index)) {
			return;
		}
		/** 남은 미반영 회신 건 반영 처리. **/
		MemoSendInfo info = mSyncReqList.get(index);
		/** 첨부 파일 업로드인 경우 파라미터 관련 정보 요청 위함. **/
		ArrayList<String> fileList = new ArrayList<String>();
		// Only on the first call, existing local attachment files are gathered by absolute path;
		// files already on the server or missing on disk are skipped.
		if (isFirstReqCall && info.getAttatchFiles() != null && !info.getAttatchFiles().isEmpty()) {
			for (MemoAttatchFileInfo file : info.getAttatchFiles()) {
				if (file == null)
					continue;
				if (file.isLocalFile()) {
					File sendFile = file.getSaveFile(this);
					if (sendFile != null && sendFile.exists())
						fileList.add(sendFile.getAbsolutePath());
				}
			}
		}
		// With at least one local file, the attachment-info request goes first, and its response
		// starts the upload that later sends the memo. Otherwise, the memo is sent directly.
		if (!fileList.isEmpty()) {
			requestData(new AttachFileInfoReqMessage(this, sessionData, fileList, false), new AttachFileInfoResMessage(
					fileList));
		} else {
			requestData(new MemoSendRequestMessage(this, sessionData, info), new MemoSendResponseMessage());
		}

	}

	private String getMultiPartUploaderUrl() {
		// 파일 업로드 API 접근 Url P006 연결 설정
		return BizBoxSuiteApp.getConnectUrl("P006");
	}
}
