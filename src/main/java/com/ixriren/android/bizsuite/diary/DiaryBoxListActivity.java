/*
 * Lets the user pick a diary box from a list fetched from the server and returns the chosen box to
 * the caller. onCreate reads two flags from the launching intent, and write-folder mode turns the
 * "all folders" row off. Each onResume requests the list again. The success handler then refills
 * the adapter, skipping null entries and, in write-folder mode, boxes that cannot be written, and
 * can put an "all folders" entry first. Rows are indented by their level relative to the
 * shallowest level in the list. Tapping a row sets RESULT_OK with that box in EXTRA_SELECTED_BOX
 * and finishes the screen.
 */
package com.ixriren.android.bizsuite.diary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.diary.data.DiaryBoxListInfo;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.DiaryBoxListRequest;
import com.ixriren.android.bizsuite.http.protocal.DiaryBoxListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 다이어리 함 선택
 *
 */
public class DiaryBoxListActivity extends CommonActivity {
	
	private static final String TAG = DiaryBoxListActivity.class.getSimpleName();
	
	// 선택한 박스정보가 넘어오는 파라미터
	public static final String EXTRA_SELECTED_BOX = "extran_selected_info";
	/**
	 * Both flags default to false when the extras are absent; when both are true, the write-folder
	 * flag wins (see onCreate).
	 */
	public static final String EXTRA_BOOLEAN_SHOW_TOTAL = "extran_boolean_show_total";
	public static final String EXTRA_BOOLEAN_WRITE_FOLDER = "extra_boolean_write_folder";
	
	// 뷰를 위한 변수
	private DiaryBoxListAdapter mListAdapter;
	//전체 토출 여부
	private boolean isShowRoot = false;
	private boolean isWriteFolder = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		if (sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}
		
		// 타이틀영역 초기화
		super.setGWTitle(Integer.valueOf(R.string.diary_folder_select));
		super.setGWTitleButton(R.id.btn_title_left_back, 0);
		
		// 레이아웃 설정
		super.setGWContent(R.layout.activity_diary_box);
		
		// 전체보기 활성화 체크...
		Intent intent = getIntent();
		if (intent != null) {
			isShowRoot = intent.getBooleanExtra(EXTRA_BOOLEAN_SHOW_TOTAL, false);
			isWriteFolder = intent.getBooleanExtra(EXTRA_BOOLEAN_WRITE_FOLDER, false);
		}
		
		// In write-folder mode the "all folders" row is never shown, whatever the caller passed
		// for EXTRA_BOOLEAN_SHOW_TOTAL.
		if (isWriteFolder)
			isShowRoot = false;
		
		
		mListAdapter = new DiaryBoxListAdapter(this, new ArrayList<DiaryBoxListInfo>());
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(mListAdapter);
		
	}
	
	@Override
	protected void onStart() {

		super.onStart();
		
	}
	
	@Override
	protected void onResume() {

		super.onResume();
		
		// Runs on every resume, so coming back to this screen fetches and rebuilds the list again.
		requestData(new DiaryBoxListRequest(this, sessionData), new DiaryBoxListResponse());
		
	}
	
	@Override
	protected void onDestroy() {

		super.onDestroy();
		
	}
	
	/**
	 * Called with true when a request starts, and with false on success, error or exception, so
	 * every outcome hides the progress view again.
	 */
	private void showProgress(final boolean show) {
		
		View mListView = findViewById(R.id.list);
		View mProgressView = findViewById(R.id.view_progresss);
		
		if (show) {
			mListView.setVisibility(View.GONE);
			mProgressView.setVisibility(View.VISIBLE);
			
		} else {
			mListView.setVisibility(View.VISIBLE);
			mProgressView.setVisibility(View.GONE);
			
		}
		
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixriren.android.bizsuite.CommonActivity#onDataStart
	 */
	@Override
	protected void onDataStart(HttpReqMessageHeader request) {

		super.onDataStart(request);
		showProgress(true);
		
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ixriren.android.bizsuite.CommonActivity#onDataResponseSucess(com.ixriren
	 * .android.bizsuite.http.HttpResMessageHeader)
	 */
	@Override
	protected void onDataResponseSucess(HttpResMessageHeader response) {

		super.onDataResponseSucess(response);
		showProgress(false);
		
		// Only box-list responses fill the adapter; any other type only hides the progress view
		// above.
		if (HttpMessageCode.DIARY_BOX_LIST_CODE == response.getType()) {
			
			DiaryBoxListResponse resInfo = (DiaryBoxListResponse) response;
			
			// Clearing first makes each refetch replace the rows instead of appending to them.
			mListAdapter.clear();
			
			if (resInfo.getBoxList() == null || resInfo.getBoxList().size() == 0) {
				
				mListAdapter.notifyDataSetInvalidated();
				
			} else {
				for (DiaryBoxListInfo info : resInfo.getBoxList()) {
					
					if (info == null) continue;
					
					// Boxes the user cannot write to are left out only in write-folder mode.
					if (isWriteFolder && !info.isWriteable())
						continue;
					
					mListAdapter.add(info);
				}
				
				// 전체 폴더 항목을 맨 앞에 추가
				if (isShowRoot) {
					// The "all folders" entry gets a level one above the shallowest box, but never
					// below 0: a shallowest level of 2 gives "1", and a level of 0 stays "0".
					int depth = mListAdapter.getRootDepth();
					if (depth > 0) {
						depth--;
					}
					
					
					// Inserting this entry makes checkRootDepth lower mRootDepth to its level, so
					// every real box is indented one step under it. With boxes at level 2, the
					// entry has level 1 and the level-2 boxes get index 1.
					mListAdapter.add(0, new DiaryBoxListInfo(null, "-1", String.valueOf(depth), getString(R.string.diary_all_folder)));
				}
				
				mListAdapter.notifyDataSetInvalidated();
				
			}
			
		}
		
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ixriren.android.bizsuite.CommonActivity#onDataResponseError(com.ixriren.android
	 * .bizsuite.http.HttpResMessageHeader)
	 */
	@Override
	protected void onDataResponseError(HttpResMessageHeader response) {

		super.onDataResponseError(response);
		showProgress(false);
		
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ixriren.android.bizsuite.CommonActivity#onDataException(java.lang.Exception
	 * )
	 */
	@Override
	protected void onDataException(Exception e) {

		super.onDataException(e);
		showProgress(false);
		
	}
	
	/**
	 * 표시될 다이어리 함 리스트 아답터
	 * 
	 */
	private class DiaryBoxListAdapter extends BaseAdapter {
		
		private LayoutInflater mInflater = null;
		private ArrayList<DiaryBoxListInfo> mItemList = null;
		/**
		 * Smallest box level in mItemList. It is recomputed after every add, and the constructor
		 * replaces 999 before any row is drawn.
		 */
		private int mRootDepth = 999;
		
		public DiaryBoxListAdapter(Context context, ArrayList<DiaryBoxListInfo> itemList) {
			
			this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// 실제 리스트 아이템 모음
			mItemList = new ArrayList<DiaryBoxListInfo>();
			if (itemList != null)
				mItemList.addAll(itemList);
			
			// 최상위 뎁스 셋팅
			checkRootDepth();
			
		}
		
		/**
		 * Unlike the single-item add methods, this one notifies the list itself. The response
		 * handler adds items one at a time and calls notifyDataSetInvalidated once at the end.
		 */
		public void addAll(List<DiaryBoxListInfo> items) {
			
			if (items == null)
				return;
			
			mItemList.addAll(items);
			checkRootDepth();
			
			notifyDataSetChanged();
			
		}
		
		public void add(DiaryBoxListInfo item) {
			
			if (item == null)
				return;
			
			mItemList.add(item);
			checkRootDepth();
			
		}
		
		public void add(int index, DiaryBoxListInfo item) {
			
			if (item == null)
				return;
			
			mItemList.add(index, item);
			checkRootDepth();
			
		}
		
		private void checkRootDepth() {
			
			mRootDepth = getRootDepthIndex(mItemList);
			
		}
		
		public int getRootDepth() {
			
			return mRootDepth;
			
		}
		
		public int getRootDepthIndex(List<DiaryBoxListInfo> items) {
			
			int depth = Integer.MAX_VALUE;
			
			for (DiaryBoxListInfo item : items) {
				// Each box level must parse as an integer, otherwise NumberFormatException is
				// thrown. An empty list leaves MAX_VALUE and so returns 0.
				depth = Math.min(depth, Integer.parseInt(item.getBoxLevel()));
			}
			
			return depth == Integer.MAX_VALUE ? 0 : depth;
			
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			
			return mItemList.size();
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public DiaryBoxListInfo getItem(int position) {
			
			return mItemList.get(position);
		}
		
		public void clear() {
			
			mItemList.clear();
			notifyDataSetChanged();
			
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			
			// Positions double as ids, so an id is only meaningful until the list is cleared and
			// refilled.
			return position;
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			
			if (view == null) {
				view = mInflater.inflate(R.layout.view_list_row_diarybox, null);
			}
			
			final DiaryBoxListInfo info = getItem(position);
			
			TextView title = (TextView) view.findViewById(R.id.subject);
			//레이아웃 클릭시 이벤트 발생
			View layoutView = view.findViewById(R.id.view_touch_layout);
			// 뎁스를 표시해 주어야 할 이미지뷰
			View depth_icon = view.findViewById(R.id.depth_icon);
			
			// Reset on every bind so that a recycled row does not keep the indent icon of the row
			// it showed before.
			depth_icon.setVisibility(View.GONE);
			
			LinearLayout.LayoutParams depth_params = null;
			
			title.setText(info.getBoxName());
			
			// Rows deeper than the root level are indented by 10dp times (level − root), plus 10dp
			// more once the row is two or more levels down: root 1 gives 10dp at level 2 and 20+10
			// = 30dp at level 3. Rows at the root level show no icon.
			if (mRootDepth < Integer.parseInt(info.getBoxLevel())) {
				
				int index = Integer.parseInt(info.getBoxLevel()) - mRootDepth;
				int leftpadding = BizBoxSuiteApp.getApplyPixcelFromDPI(DiaryBoxListActivity.this, 10) * index;
				
				if (index > 1)
					leftpadding += BizBoxSuiteApp.getApplyPixcelFromDPI(DiaryBoxListActivity.this, 10);
				
				depth_params = (LinearLayout.LayoutParams) depth_icon.getLayoutParams();
				// Only the left margin changes; the right margin is kept and top and bottom are
				// set to 0.
				depth_params.setMargins(leftpadding, 0, depth_params.rightMargin, 0);
				depth_icon.setLayoutParams(depth_params);
				
				depth_icon.setVisibility(View.VISIBLE);
				
			}
			
			// The listener is replaced on every bind, so a recycled row always returns the box now
			// shown in it.
			layoutView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent();
					intent.putExtra(EXTRA_SELECTED_BOX, info);
					setResult(RESULT_OK, intent);
					finish();
					
				}
			});
			
			return view;
		}
		
	}
	
}
