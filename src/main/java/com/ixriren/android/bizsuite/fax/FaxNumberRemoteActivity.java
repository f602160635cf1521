/*
 * Loads the fax numbers registered on the server into a checkable list and returns the ones the
 * user ticks. onCreate sends FaxNumListReqMessage through requestData. The onData overrides show
 * the progress bar when a request starts and hide it on success, error or exception; a
 * FAX_NUM_LIST_CODE success replaces the list contents. Checkbox changes add and remove entries in
 * hmSelectedRemoteNumber, keyed by fax number. That map sets each row's check state when it is
 * drawn and supplies the values goConfirm returns under "fax_send_fax_number_list".
 */
package com.ixriren.android.bizsuite.fax;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.fax.data.FaxRemoteNumberInfo;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.FaxNumListReqMessage;
import com.ixriren.android.bizsuite.http.protocal.FaxNumListResMessage;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 서버 팩스번호 목록 조회 Activity
 */
public class FaxNumberRemoteActivity extends CommonActivity {
	
	private static final String TAG = FaxNumberRemoteActivity.class.getSimpleName();
	
	/** ListView Adapter */
	private ListViewAdapter mListAdapter;
	
	/** 현재 선택된 원격 팩스번호 목록 */
	private HashMap<String, FaxRemoteNumberInfo> hmSelectedRemoteNumber = new HashMap<String, FaxRemoteNumberInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 타이틀 바 설정
		super.setGWTitle(R.string.btn_server_rev_fax_number);
		super.setGWContent(R.layout.activity_fax_remote_faxnumber);
		super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_confirm);
		
		// Returning here skips both the adapter and the request, so the list stays empty.
		if (sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}

		mListAdapter = new ListViewAdapter(this, R.layout.view_list_row_fax_remote_number, new ArrayList<FaxRemoteNumberInfo>());
		ListView oLV = (ListView) this.findViewById(R.id.list);
		oLV.setAdapter(mListAdapter);
		
		// The reply is handled in the onData overrides below.
		requestData(new FaxNumListReqMessage(this, sessionData), new FaxNumListResMessage());
	}
	
	/**
	 * 선택된 팩스번호 전달 처리
	 */
	public void goConfirm(View v) {

		// The result order follows HashMap iteration, not the order of the list on screen.
		ArrayList<Object> faxUserMngtSendRecvInfoArray = new ArrayList<Object>();
		
		// With nothing selected, the result is still RESULT_OK, carrying an empty list.
		if(hmSelectedRemoteNumber != null && !hmSelectedRemoteNumber.isEmpty()) {
			for(FaxRemoteNumberInfo faxRemoteNumberInfo : hmSelectedRemoteNumber.values()) {
				if(faxRemoteNumberInfo == null) continue;
				faxUserMngtSendRecvInfoArray.add(faxRemoteNumberInfo.getFaxSendRecvInfoInstance());
			}
		}
		
		Intent data = new Intent();
		data.putExtra("fax_send_fax_number_list", faxUserMngtSendRecvInfoArray);

		setResult(RESULT_OK, data);
		finish();
	}
	
	/**
	 * ProgressBar의 숨김 또는 보여주기 처리
	 * 
	 * @param bIsShow
	 *            true이면 보여주기, false이면 숨기기
	 */
	private void showProgressBar(boolean bIsShow) {


		View pv = findViewById(R.id.progress);
		
		if (bIsShow == true) {
			pv.setVisibility(View.VISIBLE);
		} else {
			pv.setVisibility(View.GONE);
		}

	}

	// ==============================================================
	// Activity 라이프사이클 - Override Method
	// ==============================================================
	@Override
	protected void onResume() {

		super.onResume();
	}
	
	// ==============================================================
	// CommonActivity - Override Method
	// ==============================================================
	@Override
	protected void onDataStart(HttpReqMessageHeader reqMessageHeader) {
		super.onDataStart(reqMessageHeader);

		// The progress bar stays visible until one of the three completion callbacks hides it.
		showProgressBar(true);
	}

	@Override
	protected void onDataResponseSucess(HttpResMessageHeader resMessageHeader) {
		super.onDataResponseSucess(resMessageHeader);
		
		// Only the fax number list reply refreshes the rows, but the progress bar is hidden for
		// any successful reply.
		if (HttpMessageCode.FAX_NUM_LIST_CODE == resMessageHeader.getType()) {
			
			FaxNumListResMessage rs = (FaxNumListResMessage) resMessageHeader;
			
			// Clearing first replaces the rows instead of appending. The selection map is kept, so
			// numbers already ticked stay ticked after a reload.
			mListAdapter.clear();
			mListAdapter.addAllItems(rs.getListFaxRemoteNumberInfo());
			mListAdapter.notifyDataSetChanged();
		}
		
		showProgressBar(false);
	}
	
	@Override
	protected void onDataResponseError(HttpResMessageHeader resMessageHeader) {

		super.onDataResponseError(resMessageHeader);

		// On error the old rows remain, and only the progress bar is removed.
		showProgressBar(false);
	}
	
	@Override
	protected void onDataException(java.lang.Exception exception) {

		super.onDataException(exception);

		showProgressBar(false);
	}
	
	/**
	 * ListView Adapter
	 */
	class ListViewAdapter extends ListArrayAdapter<FaxRemoteNumberInfo> {

		public ListViewAdapter (Context context, int nRowResID, List<FaxRemoteNumberInfo> resultInfolist) {
			super(context, nRowResID, resultInfolist);
		}

		/**
		 * The name and company lines collapse when empty, but the number line stays in the layout
		 * even when it has no text.
		 */
		@Override
		public void onDrawListView(int nPostion, FaxRemoteNumberInfo faxRemoteNumberInfo, View rowView) {
			
			View layout = rowView.findViewById(R.id.layout_remote_fax);
			
			// 팩스 이름
			String sFaxName = faxRemoteNumberInfo.getFaxName();
			
			// 팩스 번호
			String sFaxNumber = faxRemoteNumberInfo.getFaxNumber();
			
			// 팩스 회사
			String sFaxCompany = faxRemoteNumberInfo.getFaxCompany();
			
			TextView oFaxNameTV = (TextView) layout.findViewById(R.id.remote_fax_name);
			TextView oFaxNumberTV = (TextView) layout.findViewById(R.id.remote_fax_number);
			TextView oFaxCompanyTV = (TextView) layout.findViewById(R.id.remote_fax_company);
			
			// set remote_fax_name
			if (sFaxName == null || sFaxName.length() == 0) {
				// name 미설정
				oFaxNameTV.setText(null);
				oFaxNameTV.setVisibility(View.GONE);
			} else {
				// name 설정
				oFaxNameTV.setText(sFaxName);
				oFaxNameTV.setVisibility(View.VISIBLE);
			}
			
			// set remote_fax_number
			if (sFaxNumber == null || sFaxNumber.length() == 0) {
				// number 미설정
				oFaxNumberTV.setText(null);
			} else {
				// number 설정
				oFaxNumberTV.setText(sFaxNumber);
			}
			
			// set remote_fax_company
			if (sFaxCompany == null || sFaxCompany.length() == 0) {
				// company 미설정
				oFaxCompanyTV.setText(null);
				oFaxCompanyTV.setVisibility(View.GONE);
			} else {
				// company 설정
				oFaxCompanyTV.setText(sFaxCompany);
				oFaxCompanyTV.setVisibility(View.VISIBLE);
			}
			
			// set list_check
			CheckBox checkBoxRemoteFax = (CheckBox) layout.findViewById(R.id.list_check);
			checkBoxRemoteFax.setTag(faxRemoteNumberInfo);
			// The listener is installed before setChecked below. Because setChecked matches the
			// map, the callback it fires finds the map already in that state and changes nothing.
			checkBoxRemoteFax.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					Object oTemFaxRemoteNumberInfo = buttonView.getTag();
					if(oTemFaxRemoteNumberInfo == null) return;
					
					FaxRemoteNumberInfo faxRemoteNumberInfo = (FaxRemoteNumberInfo) oTemFaxRemoteNumberInfo;
					String sFaxNumber = faxRemoteNumberInfo.getFaxNumber();
					// A row without a fax number can be ticked on screen, but it is never recorded
					// or returned.
					if(sFaxNumber == null || sFaxNumber.length() == 0) return;
					
					if(isChecked) {
						// Because selection is keyed by number, two rows with the same number
						// share one entry, and ticking either shows both as ticked when they are
						// redrawn.
						if(hmSelectedRemoteNumber.containsKey(sFaxNumber) == false) {
							hmSelectedRemoteNumber.put(sFaxNumber, faxRemoteNumberInfo);
						}
					} else {
						if(hmSelectedRemoteNumber.containsKey(sFaxNumber) == true) {
							hmSelectedRemoteNumber.remove(sFaxNumber);
						}
					}
				}
			});
			
			if(hmSelectedRemoteNumber.containsKey(faxRemoteNumberInfo.getFaxNumber())) {
				checkBoxRemoteFax.setChecked(true);
			} else {
				checkBoxRemoteFax.setChecked(false);
			}

			// Tapping anywhere on the row toggles the checkbox, which records the change through
			// the same listener.
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick (View view) {
					
					CheckBox checkBox = (CheckBox) view.findViewById(R.id.list_check);
					
					// 체크상태 변경
					checkBox.setChecked(!checkBox.isChecked());
				}
			});
		}
	}
}
