/*
 * Builds and submits a daily or regular report form, either blank or prefilled from a
 * DailyReportSendInfo passed in the launching intent. applyView fills the views from that info and
 * tags each row or field with its original content item. requestReportWrite later reads the views
 * back into the same mSendInfo, reusing the tagged sequence numbers. When local attachments exist,
 * submission is a chain: an attachment-info request, then a MultiPartUploader started from its
 * response, then requestReportWrite(false) to send the report that was already built; without
 * local files the report request goes out directly. A successful report response shows a dialog
 * and finishes with a reload flag for the caller, while recipient, referrer and attachment pickers
 * return through onActivityResult into the shared maps and lists.
 */
package com.ixriren.android.bizsuite.dailyreport;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.dailyreport.data.DailyReportAttachListInfo;
import com.ixriren.android.bizsuite.dailyreport.data.DailyReportEditCotentInfo;
import com.ixriren.android.bizsuite.dailyreport.data.DailyReportReferListInfo;
import com.ixriren.android.bizsuite.dailyreport.data.DailyReportSendInfo;
import com.ixriren.android.bizsuite.dailyreport.data.DailyReportStatusType;
import com.ixriren.android.bizsuite.dailyreport.data.DailyReportType;
import com.ixriren.android.bizsuite.dailyreport.data.SendDailyReportType;
import com.ixriren.android.bizsuite.data.SendAttachFileInfo;
import com.ixriren.android.bizsuite.dialog.COptionWheelView;
import com.ixriren.android.bizsuite.dialog.DialogMessageConfirm;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.AttachFileInfoReqMessage;
import com.ixriren.android.bizsuite.http.protocal.AttachFileInfoResMessage;
import com.ixriren.android.bizsuite.http.protocal.DailyReportRecentRecvReqMessage;
import com.ixriren.android.bizsuite.http.protocal.DailyReportRecentRecvResMessage;
import com.ixriren.android.bizsuite.http.protocal.DailyReportSendReqMessage;
import com.ixriren.android.bizsuite.http.protocal.DailyReportSendResMessage;
import com.ixriren.android.bizsuite.http.uploader.FileUploadListener;
import com.ixriren.android.bizsuite.http.uploader.MultiPartUploader;
import com.ixriren.android.bizsuite.http.uploader.data.UploadFileInfo;
import com.ixriren.android.bizsuite.http.uploader.exception.UploadFailException;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.organize.OrganizationMainActivity;
import com.ixriren.android.bizsuite.organize.OrganizationUtils;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 일일보고 수정, 작성 Class!! 등록, 임시 저장 , 재 수정.
 * 
 * 일일 보고와  정기 보고 두개가 다르지만, 이 Activity에서 일괄적으로 함 .
 * 
 */
public class DailyReportWriteActivity extends CommonActivity{


	/**
	 * Log tag used when onCreate stops early because there is no session data.
	 */
	private static final String TAG = DailyReportWriteActivity.class.getSimpleName();
	
	// 일일 / 정기 보고 구분
	public static final String EXTRA_DAILY_REPORT_TYPE = "extra_daily_reportType";
	// 신규/임시저장/재수정 구분
	public static final String EXTRA_DAILY_REPORT_WRITE_TYPE = "extra_daily_report_Write_Type";
	/**
	 * Write-type values read from EXTRA_DAILY_REPORT_WRITE_TYPE. NEW and SAVED make the back key
	 * offer a temporary save; UPDATE closes directly.
	 */
	public static final int TYPE_REPORT_WRITE_NEW = 20;
	public static final int TYPE_REPORT_WRITE_SAVED = 21;
	public static final int TYPE_REPORT_WRITE_UPDATE = 22;

	
	// 수신처 선택 요청
	private static final int REQUEST_TARGET_SELECT = 1000;
	// 참조 선택 요청
	private static final int REQUEST_REFERLIST_SELECT = 1001;
	// 파일 변경 요청
	private static final int REQUEST_FILES_MODIFY = 1002;
	
	/**
	 * Kept so showRetryUploadDialog can tell whether a retry prompt is already on screen.
	 */
	private DialogMessageConfirm retryMsgDialog = null; // 파일 전송 재시도 Dialog.
	/**
	 * Read from the intent in onCreate. Every DAILY_TYPE / REGULAR_TYPE branch in applyView and
	 * requestReportWrite compares against it, so any other value selects neither branch.
	 */
	private DailyReportType mReportType = null; // 일일 /정기 보고 Type 구분
	
	/**
	 * One object shared by the whole submission: prefilled from the intent, rebuilt from the views
	 * in requestReportWrite, given upload ids by the attachment response, and finally sent. It
	 * must survive across the upload chain because the resend does not rebuild it.
	 */
	private DailyReportSendInfo mSendInfo = null; // 보고 등록시 보내는 데이터 구성 
	public static final String EXTRA_DAILY_REPORT_INFO_SET = "extra_daily_reportinfo_set";
	/**
	 * Used both to display and to parse the report date. The text in tv_daily_report_date must
	 * stay in this form so StringUtils.getCalendar can read it back when the report is built.
	 */
	public static final String DATEFORMAT = "yyyy.MM.dd";
	
	
	/**
	 * Selected recipients keyed by OrganizationMainActivity.getSelectPersonMapKey, so the same
	 * person picked twice is stored once. Only one entry is used when sending.
	 */
	public HashMap<String, NotePerson> mTargetMap = new HashMap<String, NotePerson>();
	/**
	 * Selected referrers, keyed the same way as recipients; every value becomes a
	 * DailyReportReferListInfo when the report is built.
	 */
	public HashMap<String, NotePerson> mRefererMap = new HashMap<String, NotePerson>();
	
	// 첨부파일 목록
	private ArrayList<DailyReportAttachListInfo> mListAttachFileDatas = new ArrayList<DailyReportAttachListInfo>();
	// 가져온 수정 삭제 첨부파일리스트 정보를갖고 있는 리스트
	private ArrayList<DailyReportAttachListInfo> mRemoveListRemoteAttachFileInfo = new ArrayList<DailyReportAttachListInfo>();
	
	/**
	 * True only when the intent carried a report parcel. It keeps the existing report id, reuses
	 * content sequence numbers, and skips the recent-recipient lookup.
	 */
	private boolean isModify = false; // 작성 , 수정 구분 .

	/**
	 * Stays NEW when the launching intent has no write-type extra.
	 */
	private int mWriteType = TYPE_REPORT_WRITE_NEW;
	/**
	 * Set only after a successful report response is acknowledged; finish returns it as
	 * extra_is_reload.
	 */
	private boolean isReloadReportListView  = false;
	
	// 상단 메뉴 팝업 창
	private PopupWindow mDownloadMenuPopup = null;
	
	/**
	 * Created for each attachment-info response and kept so the retry dialog can resume the same
	 * upload; cancelling the retry clears it.
	 */
	private MultiPartUploader mMultiPartUploader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_menu);
		super.setGWContent(R.layout.activity_daily_report_write);

		// Without session data the layout is still set, but nothing is filled in or requested.
		if(this.sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}
		
		Intent intent = getIntent();
		// A report parcel in the intent switches the screen into edit mode; the null check below
		// resets this if the parcel itself was null.
		if(intent != null && intent.hasExtra(EXTRA_DAILY_REPORT_INFO_SET)) {
			isModify = true;// 가져온 값이 있다면 수정 값.
			// 이전 Activity에서 넘어온  정보를 받아서 기반으로 화면 그려줘야함.
			mSendInfo = intent.getParcelableExtra(EXTRA_DAILY_REPORT_INFO_SET);
			
			
		} 
		
		// Covers both a missing extra and a null parcel. A fresh SEND_REG_TYPE info makes
		// applyView start from an empty form.
		if(mSendInfo == null) {
			isModify = false;// 초기화
			mSendInfo = new DailyReportSendInfo(SendDailyReportType.SEND_REG_TYPE);// 전송 정보 초기화.
		}
		
		// Read before initView and applyView because applyView's type branches depend on
		// mReportType.
		mReportType = (DailyReportType) intent.getSerializableExtra(EXTRA_DAILY_REPORT_TYPE);
		mWriteType = intent.getIntExtra(EXTRA_DAILY_REPORT_WRITE_TYPE, TYPE_REPORT_WRITE_NEW);
		
		// 항목 추가 버튼 설정
		initView();
		// 화면 뿌릴 타입지정 ,
		applyView(mSendInfo);
		
		// Built on every launch but sent only under the condition below. The reply is handled in
		// onDataResponseSucess under DAILY_REPORT_RECENT_RECV_CODE, where it may replace the
		// recipient.
		DailyReportRecentRecvReqMessage recentReq
		= new DailyReportRecentRecvReqMessage(this, sessionData);
		
		String sUrl = BizBoxSuiteApp.getConnectUrl(recentReq.getSperatorCode()); 
        // The recent-recipient lookup is sent only for a new report and only when a connect URL
        // is configured, so an edit keeps the recipient that applyView set.
        if (!isModify && !(sUrl == null || sUrl.length() <= 0)) {
        	requestData(recentReq, new DailyReportRecentRecvResMessage());
        }
		
    }

	/**
	 * 일일, 정기 보고에 대한 타이틀 변경.
	 */
	private void setMainTitle() {
		// Other report types leave the title unchanged. This is also called to restore the title
		// after the upload progress bar has taken it over.
		if(mReportType == DailyReportType.DAILY_TYPE) {
			super.setGWTitle(R.string.daily_report_dairy_menu);
		} else if(mReportType == DailyReportType.REGULAR_TYPE) {
			super.setGWTitle(R.string.daily_report_reqular_menu);
		}
	}
	
	/**
	 * 주요일정 / 주요업무 추가 버튼 클릭 리스너 설정
	 */
	private void initView() {
		// Listeners are attached once. The plus buttons call the no-argument add methods, which
		// look up the row container again each time.
		View schedule = findViewById(R.id.layout_daily_report_main_schedule);
		schedule.findViewById(R.id.btn_add_main_schedule).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						addRowMainSchedule();
					}
				});
		View business = findViewById(R.id.layout_daily_report_main_business);
		business.findViewById(R.id.btn_add_main_business).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						addRowMainBusiness();
					}
				});
	}
	
	/**
	 * 
	 * 수정 / 작성 시 의 값들을 가져와서 view 구성해주는 method.
	 * DailyReportSendInfo 를 기반으로 view 구성해줌.
	 */
	private void applyView(DailyReportSendInfo sendInfo) {
		// 타이틀 변경.
		setMainTitle();
		// ++++++++++++++++++ 일일보고 -----------------------------
		View layoutSchedule = findViewById(R.id.layout_daily_report_main_schedule);
		// Clearing both row containers and all text fields first means the form is built from
		// sendInfo alone, with no rows or text left from before.
		ViewGroup schedule = (ViewGroup) layoutSchedule.findViewById(R.id.layout_add_main_schedule);
		schedule.removeAllViews();

		View layoutBusiness = findViewById(R.id.layout_daily_report_main_business);
		ViewGroup business = (ViewGroup) layoutBusiness.findViewById(R.id.layout_add_main_business);
		business.removeAllViews();
		
		// ++++++++++++++++++ 정기보고+++++++++++++++++++++++++++++++++++++++++
		// 제목
		View detailTitle = findViewById(R.id.layout_daily_report_detail_title);
		EditText detailTitleEdit = (EditText) detailTitle.findViewById(R.id.et_daily_report_detail_title);
		detailTitleEdit.setText(null); 
		
		// 내용
		View detailContent = findViewById(R.id.layout_daily_report_details_content);
		EditText detailContentEdit = (EditText) detailContent.findViewById(R.id.et_daily_report_details_content);
		detailContentEdit.setText(null);

		// 전달사항 및 특기사항 --- 동일.
		// 전달사항
		View formerGoals = findViewById(R.id.layout_daily_report_main_former_business_and_specific);
		EditText formerGoalsEdit = (EditText) formerGoals.findViewById(R.id.et_daily_report_former_main_business_and_specific);
		formerGoalsEdit.setText(null);
		// 특기사항
		View specific = findViewById(R.id.layout_daily_report_main_specific);
		EditText specificEdit = (EditText) specific.findViewById(R.id.et_daily_report_main_specific);
		specificEdit.setText(null);
		
		//-----------------------------------------------------------
		if(sendInfo.getRecvUserId() != null) {
			ArrayList<NotePerson> recvList = new ArrayList<NotePerson>();
			recvList.add(new NotePerson(sendInfo.getRecvUserName(), sendInfo.getRecvCoId(), null, sendInfo.getRecvUserId()));
			registTargetPerson(recvList);
		}
		// Referrers from the report are converted to NotePerson so the picker can later show them
		// as already selected.
		if(sendInfo.getReferList() != null) {
			ArrayList<NotePerson> referList = new ArrayList<NotePerson>();
			for(DailyReportReferListInfo refer : sendInfo.getReferList()){
				referList.add(new NotePerson(refer.getRefUserNm(), refer.getRefCoId(), null, refer.getRefUserId()));
			}
			registRefererPerson(referList);
		}

		// Called even when the list is null, which empties the attachment list and its label.
		registServerRegAttachFile(sendInfo.getStorageRegAttachList());
		
		// 날짜 , 보고일자가 있으면 그 일자, 없으면 오늘 날짜로,, 
		TextView regDt = (TextView) findViewById(R.id.tv_daily_report_date);
		//  날짜 적용 , 없으면 , 현재 날자 /
		long sendRegDt = sendInfo.getRegDt();
		// A regDt of 0 means no date is stored, so today's date is shown. A new report therefore
		// always opens on the current day.
		long now = (sendRegDt == 0) ? System.currentTimeMillis() : sendRegDt;
		regDt.setText(DateFormat.format(DATEFORMAT, now).toString());
		
		//---------------------------------- 각각의 항목에 값 세팅 ---------------
		// item 값과 타입값 비교.
		ArrayList<DailyReportEditCotentInfo> list = sendInfo.getContentList();
		if (list != null) {
			// 보고가 여러개 가능할때, 처리.
			for (int i = 0; i < list.size(); i++) {
				// Content type codes pick the target: "1" adds a schedule row, "2" a business row,
				// and "3" and "4" fill single fields. Each view set here keeps its content item as
				// a tag so requestReportWrite can reuse its sequence number.
				DailyReportEditCotentInfo contentInfo = list.get(i);
				// 일일 보고 일때.
				if (this.mReportType == DailyReportType.DAILY_TYPE) {
					if (contentInfo.getContentType().equals("1")) {
						// ++++++++++++++++++++++++++ 주요일정 +++++++++++++++++++++++++++++++
						addRowMainSchedule(schedule, contentInfo);
					} else if (contentInfo.getContentType().equals("2")) {
						// ++++++++++++++++++++++++++ 주요업무 +++++++++++++++++++++++++++++++
						addRowMainBusiness(business, contentInfo);

					} else if (contentInfo.getContentType().equals("3")){
						// ++++++++++++++++++++++++++ 전달사항 +++++++++++++++++++++++++++++++
						formerGoalsEdit.setTag(contentInfo);
						formerGoalsEdit.setText(contentInfo.getContentText());
					} else if (contentInfo.getContentType().equals("4")){
						// ++++++++++++++++++++++++++ 특기사항 +++++++++++++++++++++++++++++++
						specificEdit.setTag(contentInfo);
						specificEdit.setText(contentInfo.getContentText());
					}
					// 정기 보고 일 때.
				} else if (this.mReportType == DailyReportType.REGULAR_TYPE) {
					// 정기 보고일때,
					if(sendInfo.getTitle() != null) {
						detailTitleEdit.setText(sendInfo.getTitle());
					}
					// --------------- 3 과 4 는 존재 함.--------------------------
					if (contentInfo.getContentType().equals("3")){
						// ++++++++++++++++++++++++++ 내용 +++++++++++++++++++++++++++++++
						detailContentEdit.setTag(contentInfo);
						detailContentEdit.setText(contentInfo.getContentText());
					} else if (contentInfo.getContentType().equals("4")){
						// ++++++++++++++++++++++++++ 특기사항 +++++++++++++++++++++++++++++++
						specificEdit.setTag(contentInfo);
						specificEdit.setText(contentInfo.getContentText());
						//------- 화면에 채움.
					}
				}
			}
		}
		
		// 만약 , info 가 정보가 빈경우 , 한개씩의 항목을 추가해줌 ---- 추가 기능. 
		if(this.mReportType == DailyReportType.DAILY_TYPE) {
			// 선 보이고 
			layoutSchedule.setVisibility(View.VISIBLE);
			// A daily form always shows at least one schedule row and one business row. They are
			// added untagged, so they count as new items when sent.
			if(schedule.getChildCount() == 0) {
				addRowMainSchedule(schedule, null);
			}
			// 선보이고 
			layoutBusiness.setVisibility(View.VISIBLE);
			if(business.getChildCount() == 0) {
				addRowMainBusiness(business, null);
			}
			// 전달사항 보이기
			formerGoals.setVisibility(View.VISIBLE);
			
			// Each report type hides the other type's fields; the special-notes field stays
			// visible for both.
			detailTitle.setVisibility(View.GONE);
			detailContent.setVisibility(View.GONE);
			
		} else if (this.mReportType == DailyReportType.REGULAR_TYPE) {
			layoutSchedule.setVisibility(View.GONE);
			layoutBusiness.setVisibility(View.GONE);
			formerGoals.setVisibility(View.GONE);
			
			detailTitle.setVisibility(View.VISIBLE);
			detailContent.setVisibility(View.VISIBLE);
		}

		//--------------------------------- 버튼 리스너 설정---------------------------------- 
		settingButtonClickListener();
	}

	/**
	 * 새로운 주요 일정 추가
	 */
	private void addRowMainSchedule() {
		// Plus-button entry point; adds an empty, untagged row at the end.
		ViewGroup schedule = (ViewGroup) findViewById(R.id.layout_add_main_schedule);
		addRowMainSchedule(schedule, null);
	}
	
	/**
	 * 새로운 주요 일정 추가
	 */
	private void addRowMainSchedule(ViewGroup schedule , DailyReportEditCotentInfo contentInfo) {
		if(schedule == null) {
			return;
		}
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with the parent but attachToRoot false gives the row the container's layout
		// params, while the addView at the end does the attaching.
		View row = inflater.inflate(R.layout.view_list_add_row_daily_report_main_schedule, schedule, false);
		
		TextView tv_count = (TextView) row.findViewById(R.id.tv_count);
		// The number shown is the row's position before insertion. For example, a row added after
		// two existing rows shows 3.
		tv_count.setText(String.valueOf(schedule.getChildCount() + 1));
		if(contentInfo != null) {
			
			// Only prefilled rows carry a tag. Untagged rows are treated as new by
			// requestReportWrite and ignored by getCreateSeqNum.
			row.setTag(contentInfo);
			EditText et_schedule = (EditText) row.findViewById(R.id.et_daily_report_main_schedule);
			et_schedule.setText(contentInfo.getContentText());
		}

		// -------------- 삭제 버튼 설정 ------------------------
		View ImageView_btn_remove = row.findViewById(R.id.btn_remove_main_schedule);
		// The button's tag points at its own row, so the listener knows which row to drop.
		ImageView_btn_remove.setTag(row);
		ImageView_btn_remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object obj = v.getTag();
				if(obj == null) {
					return;
				}
				View childView = (View) obj;
				
				ViewGroup P_scheduleView = (ViewGroup) findViewById(R.id.layout_add_main_schedule);
				P_scheduleView.removeView(childView);
				// Renumbering keeps the labels contiguous. Removing row 2 of 3 turns the old row 3
				// into 2.
				changeViewGroupCount(P_scheduleView);
				// 모두 지웠을 때, 하나는 남아 있어야함.
				if(P_scheduleView.getChildCount() == 0) {
					// Replacing the last removed row with a blank one keeps the list from ever
					// being empty. requestReportWrite relies on this to send at least one item.
					addRowMainSchedule(P_scheduleView, null);
				}
			}
		});

		// -------------------------------------------------
		schedule.addView(row);

	}

	
	/**
	 * 새로운 주요 업무 추가
	 */
	private void addRowMainBusiness() {
		ViewGroup business = (ViewGroup) findViewById(R.id.layout_add_main_business);
		addRowMainBusiness(business, null);
	}
	
	/**
	 * 새로운 주요 업무 추가
	 */
	private void addRowMainBusiness(ViewGroup business, DailyReportEditCotentInfo contentInfo) {
		if(business == null) {
			return;
		}
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Business rows hold a title and a content. Both are filled from the content item when one
		// is given. Numbering, tagging and removal follow the schedule rows.
		View row = inflater.inflate(R.layout.view_list_add_row_daily_report_main_business, business, false);
		
		TextView tv_count = (TextView) row.findViewById(R.id.tv_count);
		tv_count.setText(String.valueOf(business.getChildCount() + 1));
		
		// ---------------------- 데이터 넣어주고   ------------- 
		if(contentInfo != null) {
			row.setTag(contentInfo);
			EditText et_schedule = (EditText) row.findViewById(R.id.et_daily_report_main_business_title);
			et_schedule.setText(contentInfo.getContentTitle());
			
			EditText et_business_content = (EditText) row.findViewById(R.id.et_daily_report_main_business_content);
			et_business_content.setText(contentInfo.getContentText());
		}
		// --------------- 삭제 버튼 설정 -----------------------
		View ImageView_btn_remove = row.findViewById(R.id.btn_remove_main_business);
		ImageView_btn_remove.setTag(row);
		ImageView_btn_remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object obj = v.getTag();
				if(obj == null) {
					return;
				}
				View childView = (View) obj;				
				
				// Looks the container up again instead of capturing it, then renumbers and refills
				// it as in the schedule rows.
				ViewGroup P_businessView = (ViewGroup) findViewById(R.id.layout_add_main_business);
				P_businessView.removeView(childView);
				changeViewGroupCount(P_businessView);
				// 모두 지웠을 때, 하나는 남아 있어야함.
				if(P_businessView.getChildCount() == 0) {
					addRowMainBusiness(P_businessView, null);
				}
			}
		});
		// ---------------------------------------------------
		business.addView(row);
	}
	
	/**
	 * Sets each child's tv_count to its 1-based index; children without that view are skipped.
	 */
	private void changeViewGroupCount(ViewGroup schedule) {
		
		if(schedule == null) {
			return;
		}
		
		for(int index = 0 ; index < schedule.getChildCount() ; index++ ) {
			View child = schedule.getChildAt(index);
			if(child != null) {
				TextView tv = (TextView) child.findViewById(R.id.tv_count);
				if(tv != null) {
					tv.setText(String.valueOf(index + 1));
				}
			}
		}
	
	}
	
	/**
	 * 취소 버튼 클릭 시 
	 */
	@Override
	public void onBackPressed() {
		
		/**신규 작성 및 임시저장할 때만*/
		if((mWriteType == TYPE_REPORT_WRITE_NEW) || (mWriteType == TYPE_REPORT_WRITE_SAVED)){
			// For new or temporarily saved reports, confirming runs the same temporary save as the
			// menu button, and cancelling closes without saving.
			DialogMessageConfirm messageConfirm = showTwoBtnAlertDialog(R.string.daily_report_save_yn, R.string.ok, R.string.cancel
				, R.drawable.icon_cfm_selector, R.drawable.icon_cancel_selector);
			messageConfirm.setOnConfirmDialogListener(new OnConfirmDialogListener() {
				@Override
				public void onConfirmClick(View view, Object extra) {
					// 임시저장 버튼 클릭.
					requestReportWrite(true, true);
				}
			});
			messageConfirm.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// 액티비티 종료
					DailyReportWriteActivity.this.finish();
				}
			}); 
		} else {
			// Edited reports close at once through the default back handling, which calls the
			// overridden finish.
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both pickers return "select_recipient_info". Each result replaces the whole map, so
		// deselecting everyone empties it and shows the toast.
		if(requestCode == REQUEST_TARGET_SELECT){
			if(resultCode == RESULT_OK && data != null){
				ArrayList<NotePerson> recvList = data.getParcelableArrayListExtra("select_recipient_info");
				registTargetPerson(recvList);
				if(mTargetMap == null || mTargetMap.size() == 0) {
					Toast.makeText(this, getString(R.string.hotline_toast_selector_not_found), Toast.LENGTH_LONG).show();
				}
			}
		} else if(requestCode == REQUEST_REFERLIST_SELECT){
			if(resultCode == RESULT_OK){
				ArrayList<NotePerson> recvList = data.getParcelableArrayListExtra("select_recipient_info");
				registRefererPerson(recvList);
				if(mRefererMap == null || mRefererMap.size() == 0) {
					Toast.makeText(this, getString(R.string.hotline_toast_selector_not_found), Toast.LENGTH_LONG).show();
				}
			}
		} else if(requestCode == REQUEST_FILES_MODIFY){
			if(resultCode == RESULT_OK){
				// 첨부파일 목록 화면에서 등록한 (수정,삭제) 첨부파일 리스트를 갖고 있다.
				Bundle map = data.getBundleExtra("extra_get_attach_list");

				// 전체 데이터를 순희하면서, 로컬 파일인지 아닌지 확인하여 , 로컬이 아닌 대상들에 대해서는 
				// 맵에 해당 항목이 없을 때만 , 수정된 파일로 분류해서 배열에 담고.
				// 나중에 서버에 전달할 삭제 파일 목록에 정보를 추가한다.
				// -------------------------------------
				if(mListAttachFileDatas != null ) {
					// Only remote files missing from the returned bundle's keys are queued for
					// deletion; local entries are simply dropped. Example: with remote files A and
					// B and a bundle that keeps only A, B goes to mRemoveListRemoteAttachFileInfo.
					for( DailyReportAttachListInfo dailyReportAttachListInfo : mListAttachFileDatas) {
						if(dailyReportAttachListInfo != null) {
							if(dailyReportAttachListInfo.isLocalFile() == false) {
								String mapKey = dailyReportAttachListInfo.getMapKey();
								// 서버에 있던 것일경우에 , 가져온 첨부파일에 해당 정보가 없으면 삭제 처리.
								if(map == null || map.containsKey(mapKey) == false) {
									mRemoveListRemoteAttachFileInfo.add(dailyReportAttachListInfo);
								}
							}
						}
					}
					// When the bundle is null, every remote file has been queued above and the
					// list stays empty.
					mListAttachFileDatas.clear();
				} else {
					mListAttachFileDatas = new ArrayList<DailyReportAttachListInfo>();
				}
				
				if(map != null) {
					// 값이 있으면, 사용자가 최신으로 수정해준 첨부 파일리스틀 가져온것.
                	Set<String> keys = map.keySet();
    				// The new list is rebuilt from the bundle's values, skipping null keys and
    				// null entries, then shown through registServerRegAttachFile.
    				ArrayList<DailyReportAttachListInfo> listAttachFileDatas = new ArrayList<DailyReportAttachListInfo>();
                	for(String key : keys) {
                		if(key == null) {
							continue;
						}
                		// 맵의 정보를 가져온다.
                		DailyReportAttachListInfo info = map.getParcelable(key);
                		if(info == null) {
							continue;
						}
                		listAttachFileDatas.add(info);
                	}
                	registServerRegAttachFile(listAttachFileDatas);
				}
			}
		}
	}
	
	/**
	 * 수신처 등록 메소드
	 * @param recvList
	 */
	private void registTargetPerson(List<NotePerson> recvList){
		// The map is rebuilt from scratch, so the list passed in is the whole selection; null or
		// empty clears it.
		mTargetMap.clear();
		if(recvList != null && !recvList.isEmpty()){
			for(NotePerson person : recvList){
				String key = OrganizationMainActivity.getSelectPersonMapKey(person);
				mTargetMap.put(key, person);
			}
		}
		
		// Names are joined in the map's iteration order with ", ", e.g. two people give "Name1,
		// Name2"; an empty map clears the label.
		Collection<NotePerson> personList = mTargetMap == null ? null : mTargetMap.values();
		StringBuilder builder = new StringBuilder();
		if(personList != null && !personList.isEmpty()){
			for(NotePerson person : personList){
				if(builder.length() > 0) {
					builder.append(", ");
				}
				builder.append(person.getName());
			}
		}
		((TextView)findViewById(R.id.tv_daily_report_target)).setText(builder.toString());
	}
	
	/**
	 * 참조 등록 메소드
	 * @param recvList
	 */
	private void registRefererPerson(List<NotePerson> recvList){
		// Same rebuild and label logic as registTargetPerson, applied to referrers and
		// tv_daily_report_referer.
		mRefererMap.clear();
		if(recvList != null && !recvList.isEmpty()){
			for(NotePerson person : recvList){
				String key = OrganizationMainActivity.getSelectPersonMapKey(person);
				mRefererMap.put(key, person);
			}
		}
		
		Collection<NotePerson> personList = mRefererMap == null ? null : mRefererMap.values();
		StringBuilder builder = new StringBuilder();
		if(personList != null && !personList.isEmpty()){
			for(NotePerson person : personList){
				if(builder.length() > 0) {
					builder.append(", ");
				}
				builder.append(person.getName());
			}
		}
		((TextView)findViewById(R.id.tv_daily_report_referer)).setText(builder.toString());
	}
	
	
	/**
	 * 서버에서 내려준 첨부파일리스트 ( 수정 중인 보고의 첨부파일 리스트 )
	 * @param attachFileList
	 */
	private void registServerRegAttachFile(List<DailyReportAttachListInfo> attachFileList){
		// The list passed in replaces the current attachment list rather than adding to it.
		if(mListAttachFileDatas != null) {
			mListAttachFileDatas.clear();
		} else {
			mListAttachFileDatas = new ArrayList<DailyReportAttachListInfo>();
		}
		if(attachFileList != null && !attachFileList.isEmpty()){
			// 하나라도 있으면 일단 리스트 추가함.
			for(DailyReportAttachListInfo attachList : attachFileList){
				if(attachList == null) {
					continue;
				}
				
				// 서버에 있는 파일이 있으면, 무지성 추가 시켜준다.
				mListAttachFileDatas.add(attachList);
			}
			
			// 여러 개일 때는 첫 파일명 뒤에 나머지 개수를 붙여줌.
			
			String fileName = null;
			// With several files the label is the first name, then R.string.except, the remaining
			// count and R.string.piece. With three files the count shown is 2.
			if(mListAttachFileDatas.size() > 1) {
				fileName = mListAttachFileDatas.get(0).getFileNm() + this.getString(R.string.except) + 
						(mListAttachFileDatas.size() - 1) + this.getString(R.string.piece) ;
			} else {
				fileName = mListAttachFileDatas.get(0).getFileNm();
			}
			
			if(fileName != null) {
				TextView tv = (TextView) findViewById(R.id.tv_daily_report_attach_file);
				tv.setText(fileName);
			}
		} else {
			// No usable file leaves the label empty.
			TextView tv = (TextView) findViewById(R.id.tv_daily_report_attach_file);
			tv.setText("");
		}
	}
	
	/**
	 * 각 버튼들에 클릭리스너 달아줌.
	 */
	private void settingButtonClickListener() {
		// 수신처 선택
		findViewById(R.id.btn_select_target).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current recipients are passed in so the picker can show them preselected.
				// The request code also serves as the select_mode extra.
				Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.ORGANIZATION_SELECT_EMPLOYEE");
				intent.putExtra("select_mode", REQUEST_TARGET_SELECT);
				if(mTargetMap != null && mTargetMap.size() > 0) {
					ArrayList<NotePerson> list = new ArrayList<NotePerson>();
					list.addAll(mTargetMap.values());
					intent.putParcelableArrayListExtra("select_recipient_info", list);
				}
				startActivityForResult(intent, REQUEST_TARGET_SELECT);
			}
		});
		//-----------------------------------------------------------------------------
		//  참조 선택
		findViewById(R.id.btn_select_referer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same launch as the recipient picker, but with the referrer request code and the
				// current referrers.
				Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.ORGANIZATION_SELECT_EMPLOYEE");
				intent.putExtra("select_mode", REQUEST_REFERLIST_SELECT);
				if(mRefererMap != null && mRefererMap.size() > 0) {
					ArrayList<NotePerson> list = new ArrayList<NotePerson>();
					list.addAll(mRefererMap.values());
					intent.putParcelableArrayListExtra("select_recipient_info", list);
				}
				startActivityForResult(intent, REQUEST_REFERLIST_SELECT);
			}
		});
		//-------------------------------------------------------------------------------
		//
		// 날짜선택하기 //
		findViewById(R.id.btn_select_date).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current date text seeds the wheel, and the chosen date is written back in
				// DATEFORMAT, which requestReportWrite parses later.
				final TextView tvDate = ((TextView)findViewById(R.id.tv_daily_report_date));
				String strDate = tvDate.getText().toString();

				COptionWheelView wv = new COptionWheelView(DailyReportWriteActivity.this, 2);
				wv.setCalendar(StringUtils.getCalendar(DATEFORMAT, strDate));
				wv.setTitle(getString(R.string.account_date2));
				wv.setOnConfirmListener(new COptionWheelView.OnConfirmListener() {
							@Override
							public void setResult(Calendar calResult) {
								tvDate.setText(DateFormat.format(DATEFORMAT, calResult).toString());
							}
						});
				wv.show();
			}
		});
		
		//-------------------------------------------------------------------------------
		
		// 첨부파일 선택하기// 
		findViewById(R.id.btn_select_attach_file).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole attachment list, remote and local, goes to the list screen. Its result
				// comes back under REQUEST_FILES_MODIFY.
				Intent intent = new Intent("com.ixriren.android.bizsuite.DAILY_REPORT_UPLOAD_FILE_LIST");
				// 현재 첨부 파일 리스트를 넘겨줌.
				intent.putExtra("extra_insert_attach_list", mListAttachFileDatas);
				startActivityForResult(intent, REQUEST_FILES_MODIFY);
			}
		});
	}
	
	
	/**
	 * 상단 menu 클릭시 
	 */
	public void goMenu(View v) {
		// One popup window is reused across openings.
		if(mDownloadMenuPopup == null) {
			mDownloadMenuPopup = new PopupWindow(v);
		}
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent on each opening, so the menu content is fresh every time.
		View view = inflater.inflate(R.layout.popup_daily_report_write_menu, null);
		
		mDownloadMenuPopup.setContentView(view);
		mDownloadMenuPopup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mDownloadMenuPopup.setTouchable(true);
		mDownloadMenuPopup.setFocusable(true);
		mDownloadMenuPopup.setOutsideTouchable(true);
		// Giving the popup a background lets the outside-touch setting above dismiss it.
		mDownloadMenuPopup.setBackgroundDrawable(new BitmapDrawable());

		// The offsets are given in dp and converted to pixels, so the menu lands in the same place
		// on any screen density.
		mDownloadMenuPopup.showAsDropDown(v,BizBoxSuiteApp.getApplyPixcelFromDPI(this, -68), BizBoxSuiteApp.getApplyPixcelFromDPI(this, 10));
	
	}

	/**
	 * 임시저장 클릭
	 */
	public void onSaveClick(View v) {
		// 임시저장 버튼 클릭.
		requestReportWrite(true, true);
	}

	/**
	 * 보고등록 클릭
	 */
	public void onReportClick(View v) {
		// Builds and sends as a final report, not a temporary save.
		requestReportWrite(true);
	}

	
	/**
	 * 기존 항목 중 가장 큰 시퀀스 번호 + 1 을 구함.
	 */
	private int getCreateSeqNum(ViewGroup itemList) {
		
		// Returns the highest content sequence among tagged rows plus 1, or 1 when no row is
		// tagged; untagged rows are ignored. Tags with sequences 1 and 3 give 4. Sequences must be
		// numeric strings for Integer.valueOf.
		int listCount = 0;
		for (int index = 0; index < itemList.getChildCount(); index++) {
			View itemView = itemList.getChildAt(index);
			
			if (itemView != null) {
				Object obj = itemView.getTag();
				if (obj != null) {
					DailyReportEditCotentInfo item = (DailyReportEditCotentInfo) obj;
					int count = Integer.valueOf(item.getContentSeq());
					
					if (listCount < count) {
						listCount = count;
					}
				}
			}
		}
		return listCount + 1;
	}
	
	
	/**
	 * 일일 , 정기 보고 등록하기.
	 * @param isReport 화면 값으로 전송 데이터를 새로 구성할지 여부
	 */
	private void requestReportWrite(boolean isReport) {
		// Forwards with isTempSave false.
		requestReportWrite(isReport, false);
	}
	
	/**
	 * 일일 , 정기 보고 등록하기.
	 * @param isReport 화면 값으로 전송 데이터를 새로 구성할지 여부
	 * @param isTempSave 임시 저장 여부
	 */
	@SuppressWarnings("null")
	private void requestReportWrite(boolean isReport, boolean isTempSave) {
	
		// Filled only while building from the views. When isReport is false it stays empty, so the
		// report request is sent directly.
		ArrayList<String> uploadAttachList = new ArrayList<String>();
		
		// Checked on every call, including the resend after an upload.
		if ((mTargetMap == null) // 수신처 정보를 반드시 적어줘야함.
				 || (mTargetMap.isEmpty() == true)) {
			showConfirmAlertDialog(R.string.error_report_target);
			return;
		}
		
		if (isReport) {

			// A new report gets the registration type and report id "0"; an edited report keeps
			// the values it arrived with.
			if (!isModify) {// 등록 , 새로 작성.
				mSendInfo.setType(SendDailyReportType.SEND_REG_TYPE);
				mSendInfo.setReportId("0");// 새로 작성시에는 입력 값 0.
			}

			// -----------------------기본항목---------------------------
			// --------------- 보고타입 --------------------------------
			mSendInfo.setDailyReportType(mReportType);

		//	--------------- 수신자 -------------------------------------
			Iterator<String> keys = mTargetMap.keySet().iterator();
			// Only one recipient is sent: whichever key the HashMap iterates first. The map is
			// known to be non-empty from the check above.
			NotePerson person = mTargetMap.get(keys.next()); // 값이 2개나 있을수 없다. 따라서 , 그냥 첫번째 값으로 가져오낟.
			mSendInfo.setRecvUserId(person.getUserId());
			mSendInfo.setRecvCoId(person.getCompanyId());
			
	//    ----------------------- 참조 ----------------------------------------
			ArrayList<DailyReportReferListInfo> listInfos = new ArrayList<DailyReportReferListInfo>();
			for (NotePerson note : mRefererMap.values()) {
				DailyReportReferListInfo info = new DailyReportReferListInfo(note.getCompanyId(), note.getUserId(), note.getName());
				listInfos.add(info);
			}
			mSendInfo.setReferList(listInfos);
	
	//  ------------------------ 등록일 --------------------------------------
			TextView tv = ((TextView)findViewById(R.id.tv_daily_report_date));
			String strDate = tv.getText().toString();
			Calendar calendar = StringUtils.getCalendar(DATEFORMAT, strDate);
			// The displayed date is parsed back with DATEFORMAT, so the sent date is the chosen
			// day as StringUtils.getCalendar builds it.
			mSendInfo.setRegDt(calendar.getTimeInMillis());
			
			ArrayList<DailyReportEditCotentInfo> list = new ArrayList<DailyReportEditCotentInfo>();
			//--------------- 내용 항목  ------------------------------------
			if (mReportType == DailyReportType.DAILY_TYPE) {
				// ----------------------------------------------------------------------
				// 주요일정
				ViewGroup P_scheduleView = (ViewGroup) findViewById(R.id.layout_add_main_schedule);
				// Counts the untagged rows seen so far, so each new row gets a distinct number
				// above the existing maximum.
				int newSeqCount = 0;
				for (int index = 0; index < P_scheduleView.getChildCount(); index++) {
					View childView = P_scheduleView.getChildAt(index);
					Object obj = childView.getTag();
					DailyReportEditCotentInfo tag = null;
					if(obj != null) {
						tag = (DailyReportEditCotentInfo) obj;
					}
					EditText editContent = (EditText)childView.findViewById(R.id.et_daily_report_main_schedule);
					Editable text = editContent.getText();
					String content = null;
					if(text == null) {
						content = "";
					} else {
						content = text.toString();
					}
					
					String contentType = "1";
					String contentTitle = "";
					String contentText = content;
					
					String reportId = mSendInfo.getReportId();
					String contentSeq = null;
					
					
					// Example in edit mode with tagged rows 1 and 2 plus two new rows:
					// getCreateSeqNum returns 3, so the new rows get 3 and 4. A new report numbers
					// rows by position: 1, 2, 3.
					if(isModify) {
						// 수정모드인 경우, 이전에 없던 컨텐츠 항목에대한 부분은
						// 마지막 시퀀스 번호 + 1 ,만큼 백업해줌.
						if(tag != null) {
							contentSeq = tag.getContentSeq();
							
						} else {
							int seqNewNum = getCreateSeqNum(P_scheduleView);
							contentSeq = String.valueOf((seqNewNum + newSeqCount));
							newSeqCount++;
						}

					} else {
						// 항상 처음 등록시 1부터 시작.
						contentSeq = String.valueOf(index + 1);
						
					}
					//가져온 데이터에서,.. 내용 추가해줌 ---------
					DailyReportEditCotentInfo contentReportInfo = new DailyReportEditCotentInfo(reportId, contentType, contentSeq, contentTitle, contentText);
					list.add(contentReportInfo);
				}
				
				// ----------------------------------------------------------------------
				// 주요업무
				ViewGroup P_businessView = (ViewGroup) findViewById(R.id.layout_add_main_business);
				
				// 마지막 주요업무 제목은 전달사항, 특기사항의 제목으로도 사용됨.
				String title = "";
				int newProcessSeqCount = 0;
				for (int index = 0; index < P_businessView.getChildCount(); index++) {
					
					View childView = P_businessView.getChildAt(index);
					Object objProcess = childView.getTag();
					DailyReportEditCotentInfo tagProcess = null;
					if(objProcess != null) {
						tagProcess = (DailyReportEditCotentInfo) objProcess;
					}
					EditText editContentProcessTitle = (EditText)childView.findViewById(R.id.et_daily_report_main_business_title);
					Editable textTitle = editContentProcessTitle.getText();
					if(textTitle == null) {
						title = "";
					} else {
						title = textTitle.toString();
					}
					
					EditText editContentProcess = (EditText)childView.findViewById(R.id.et_daily_report_main_business_content);
					Editable textContent = editContentProcess.getText();
					String content = null;
					if(textContent == null) {
						content = "";
					} else {
						content = textContent.toString();
					}
					
					String contentType = "2";
					String contentTitle = title;
					String contentText = content;
					
					String reportId = mSendInfo.getReportId();
					String contentSeq = null;
					
					// Same sequence rule as the schedule loop, counted separately for business
					// rows.
					if(isModify) {
						// 수정모드인 경우, 이전에 없던 컨텐츠 항목에대한 부분은
						// 마지막 시퀀스 번호 + 1 ,만큼 백업해줌.
						if(tagProcess != null) {
							contentSeq = tagProcess.getContentSeq();
							
						} else {
							int seqNewNum = getCreateSeqNum(P_businessView);
							contentSeq = String.valueOf((seqNewNum + newProcessSeqCount));
							newProcessSeqCount++;
						}
					} else {
						// 항상 처음 등록시 1부터 시작.
						contentSeq = String.valueOf(index + 1);
					}
					
					// 가져온 데이터에서,.. 내용 추가해줌 ---------
					DailyReportEditCotentInfo contentReportInfo = new DailyReportEditCotentInfo(reportId, contentType, contentSeq, contentTitle, contentText);
					list.add(contentReportInfo);
				}
				//---------------------------------
				// 전달사항  --------------------------------------------
				String contentType = "3";
				EditText editContent_other = (EditText) findViewById(R.id.et_daily_report_former_main_business_and_specific);
				Editable editTextClass = editContent_other.getText(); // 주요목표 및 특기사항 값.
				Object objOther = editContent_other.getTag();
				DailyReportEditCotentInfo tagOther = null;
				if(objOther != null) {
					tagOther = (DailyReportEditCotentInfo) objOther;
				}
				
				// ----------------------------
				
				String contentTitle = title;
				String contentText = "";
				if(editTextClass != null) {
					contentText = editTextClass.toString();
				}
				String reportId = mSendInfo.getReportId();
				String contentSeq = null;
				// Transmission and special notes appear once each, so they keep their tagged
				// sequence or use 1.
				if(tagOther != null) {
					contentSeq = tagOther.getContentSeq();
				} else {
					contentSeq = String.valueOf(1);
				}

				DailyReportEditCotentInfo contentReportInfo = new DailyReportEditCotentInfo(reportId, contentType, contentSeq, contentTitle, contentText);
				list.add(contentReportInfo);
				
				//--------------------  특기사항 추가 -----------------------------------
				String contentType_Class = "4";
				EditText editContent_Class = (EditText) findViewById(R.id.et_daily_report_main_specific);
				Editable editTextClass_Class = editContent_Class.getText(); // 주요목표 및 특기사항 값.
				Object objOther_Class = editContent_Class.getTag();
				
				DailyReportEditCotentInfo tagOther_Class = null;
				if(objOther_Class != null) {
					tagOther_Class = (DailyReportEditCotentInfo) objOther_Class;
				}
				
				// ----------------------------
				String contentTitle_class = title;
				String contentText_Class = "";
				if(editTextClass_Class != null) {
					contentText_Class = editTextClass_Class.toString();
				}
				
				String reportId_Class = mSendInfo.getReportId();
				String contentSeq_Class = null;
				
				if(tagOther_Class != null) {
					contentSeq_Class = tagOther_Class.getContentSeq();
				} else {
					contentSeq_Class = String.valueOf(1);
				}

				DailyReportEditCotentInfo contentReportInfo_Class = new DailyReportEditCotentInfo(reportId_Class, contentType_Class, contentSeq_Class, contentTitle_class, contentText_Class);
				list.add(contentReportInfo_Class);
				
			} else if (mReportType == DailyReportType.REGULAR_TYPE) {
				// 제목
				EditText editTitle = (EditText)findViewById(R.id.et_daily_report_detail_title);
				// The regular title goes on mSendInfo itself rather than on a content item.
				Editable title = editTitle.getText();
				mSendInfo.setTitle(title.toString());

				//  정기 보고 일떄.
				String contentType_Class = "3";
				EditText editContent_Class = (EditText) findViewById(R.id.et_daily_report_details_content);
				Editable editTextClass_Class = editContent_Class.getText(); // 주요목표 및 특기사항 값.
				
				Object objOther_Class = editContent_Class.getTag();
				DailyReportEditCotentInfo tagOther_Class = null;
				if(objOther_Class != null) {
					tagOther_Class = (DailyReportEditCotentInfo) objOther_Class;
				}
				
				// ----------------------------
				String contentTitle_class = "";
				String contentText_Class = "";
				if(editTextClass_Class != null) {
					contentText_Class = editTextClass_Class.toString();
				}
				
				String reportId_Class = mSendInfo.getReportId();
				String contentSeq_Class = null;
				
				// Like the daily single fields, the content item keeps its tagged sequence or uses
				// 1.
				if(tagOther_Class != null) {
					contentSeq_Class = tagOther_Class.getContentSeq();
					
				} else {
					contentSeq_Class = String.valueOf(1);
				}

				DailyReportEditCotentInfo contentReportInfo_Class = new DailyReportEditCotentInfo(reportId_Class, contentType_Class, contentSeq_Class, contentTitle_class, contentText_Class);
				list.add(contentReportInfo_Class);

				//  정기 보고 일떄에도. 특기사항 추가 보냄.
				String contentType = "4";
				EditText editContent_other = (EditText) findViewById(R.id.et_daily_report_main_specific);
				Editable editTextClass = editContent_other.getText(); // 주요목표 및 특기사항 값.
				Object objOther = editContent_other.getTag();

				DailyReportEditCotentInfo tagOther = null;
				if(objOther != null) {
					tagOther = (DailyReportEditCotentInfo) objOther;
				}
				
				// ----------------------------
				String contentTitle = "";
				String contentText = "";
				if(editTextClass != null) {
					contentText = editTextClass.toString();
				}
				
				String reportId = mSendInfo.getReportId();
				String contentSeq = null;
				if(tagOther != null) {
					contentSeq = tagOther.getContentSeq();
				} else {
					contentSeq = String.valueOf(1);
				}

				DailyReportEditCotentInfo contentReportInfo = new DailyReportEditCotentInfo(reportId, contentType, contentSeq, contentTitle, contentText);
				list.add(contentReportInfo);
			}
			
			// The built list replaces any content list that came with the intent.
			mSendInfo.setContentList(list);
			
			// 임시 저장 // 보고 등록 구분 .
			if (isTempSave) {
				// The status is fixed here, before any upload, so the resend after the upload
				// carries it unchanged.
				mSendInfo.setReportStatus(DailyReportStatusType.SAVE_STATUS_TYPE);
			} else {
				mSendInfo.setReportStatus(DailyReportStatusType.REPORT_STATUS_TYPE);
			}
			
			/* -------------------------- first upload file 첨부파일 -------------------------------*/
			if (mRemoveListRemoteAttachFileInfo != null && mRemoveListRemoteAttachFileInfo.isEmpty() == false) {
				StringBuilder builder = new StringBuilder();
				for (DailyReportAttachListInfo info : mRemoveListRemoteAttachFileInfo) {
					if (info == null || info.isLocalFile() || info.getFileNm() == null
							|| info.getFileNm().length() == 0) {
						continue;
					}
					if (builder.length() > 0) {
						builder.append("|");
					}
					builder.append(info.getFileNm());
				}
				mSendInfo.setAttachDelList(builder.toString());
			}
			
			if ((mListAttachFileDatas != null) && (mListAttachFileDatas.isEmpty() == false)) {
				
				// Only local files whose saved copy exists are uploaded; remote files are already
				// on the server.
				for (DailyReportAttachListInfo info : mListAttachFileDatas) {
					if ((info == null) || (info.isLocalFile() == false)) {
						continue;
					}
					
					File file = info.getSaveFile(this);
					if ((file == null) || !file.exists()) {
						continue;
					}
					uploadAttachList.add(file.getAbsolutePath());
				}
			}
			
		} // 여기 까지가 전송 데이터 구성 부분.
		
		//--------------------- first upload 파일 처리 -------------------
		boolean isQuotaExcess = false;
		// With files to upload, the report is not sent yet. The attachment response starts the
		// upload, and its completion resends through requestReportWrite(false).
		if (uploadAttachList.isEmpty() == false) {
			AttachFileInfoReqMessage attachFileReqMessage = new AttachFileInfoReqMessage(this, this.sessionData, uploadAttachList, isQuotaExcess);
			requestData(attachFileReqMessage, new AttachFileInfoResMessage(uploadAttachList));
		} else {		
			requestData(new DailyReportSendReqMessage(this, sessionData, mSendInfo),
					new DailyReportSendResMessage(isTempSave,mSendInfo.getType()));
		}
	}
	
	@Override
	protected void onDataStart(HttpReqMessageHeader reqMessageHeader) {
		super.onDataStart(reqMessageHeader);
		// The progress overlay shows for every request and is hidden by the success, error and
		// exception callbacks.
		showProgress(true);
	}
	
	@Override
	protected void onDataResponseSucess(HttpResMessageHeader resMessageHeader) {
		super.onDataResponseSucess(resMessageHeader);
		showProgress(false);
		
		// Three responses are handled: the final send, the attachment-info step of the upload
		// chain, and the recent-recipient lookup from onCreate.
		if(resMessageHeader.getType() == HttpMessageCode.DAILY_REPORT_EDIT_CODE){
			// 모든 등작이 서버에서 정상적으로 반영됨.
			// 보고 등록 완료 , 임시 저장 완료 
			boolean isTemp =((DailyReportSendResMessage)resMessageHeader).isSaveRequest();
			showToastTypeAlertDialog(isTemp ? R.string.daily_report_save_complet : R.string.daily_report_upload_complet)
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							// Activity 종료 및 , 데이터의 재갱신.
							isReloadReportListView = true; 
							finish();
						}
					});
		}else if(resMessageHeader.getType() == HttpMessageCode.ATTACH_FILE_INFO_CODE) {
			// 응답 처리 후 ( 권한 등 ), 가능한 파일을 보내주며 , 업로드 처리

	        AttachFileInfoResMessage resMessage = (AttachFileInfoResMessage) resMessageHeader;
            SendAttachFileInfo sendAttachFileInfo = resMessage.getSendAttachFileInfo();

            String mid = sendAttachFileInfo.getMid();
            String did = sendAttachFileInfo.getDid();
            String uid = sendAttachFileInfo.getUid();
            String blockSize = sendAttachFileInfo.getBlockSize();
            
            // The server's ids are stored on mSendInfo so the report request sent after the upload
            // carries them.
            mSendInfo.setAttachInfo(mid, did, uid);
                	
            // A fresh uploader is built for each response; its progress and errors reach the title
            // through uploadListener and the handler.
            mMultiPartUploader = new MultiPartUploader(sessionData, uid,
                    blockSize, resMessage.getAttachFileList());
            mMultiPartUploader.setOnFileUploadListener(uploadListener);
            mMultiPartUploader.execUpload(getMultiPartUploaderUrl());
            
		} else if (resMessageHeader.getType() == HttpMessageCode.DAILY_REPORT_RECENT_RECV_CODE) {
			
			DailyReportRecentRecvResMessage resMessage = (DailyReportRecentRecvResMessage)resMessageHeader;
			String recvId = resMessage.getRecvUserId();
			String coId = resMessage.getRecvCoId();  
			// The lookup result is applied only when the server returns a recipient id and the
			// organization data knows that person; otherwise the recipient stays as it was.
			if (recvId == null || recvId.length() == 0) {
				return;
			}
			EmployeeInfo info = OrganizationUtils.getMemberByComp(this, coId, recvId);
			if (info == null) {
				return; 
			}
			
			ArrayList<NotePerson> recvList = new ArrayList<NotePerson>();
			NotePerson targetPerson = new NotePerson(info);
			recvList.add(targetPerson);
			registTargetPerson(recvList);		
		}
	}
	
	@Override
	protected void onDataResponseError(HttpResMessageHeader resMessageHeader) {
		super.onDataResponseError(resMessageHeader);
		showProgress(false);
		// Resets the title, which may still show upload progress.
		setMainTitle();
	}
	
	@Override
	protected void onDataException(Exception ex) {
		super.onDataException(ex);
		showProgress(false);
		setMainTitle();
	}
	
	private void showProgress(boolean show){
		View progressView = findViewById(R.id.view_progresss);
		if(show){
			progressView.setVisibility(View.VISIBLE);
		}else{
			progressView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void finish() {
		// Every close reports RESULT_OK. The reload flag is true only after a successful send.
		Intent result = new Intent();
		result.putExtra("extra_is_reload", isReloadReportListView);
		setResult(RESULT_OK, result);
		super.finish();
	}
	
	/**
	 * Message codes for mGwTitleProgressHandler only. They share values with the request codes but
	 * never meet them.
	 */
	private static final int PROGRESS_READY = 1000;
	private static final int PROGRESS_START = 1001;
	private static final int PROGRESS_ING = 1002;
	private static final int PROGRESS_END = 1003;
	private static final int PROGRESS_ERROR = 1004;
	
	/**
	 * The handler is created with the activity, so upload callbacks that post here get their title
	 * updates on the activity's thread.
	 */
	private Handler mGwTitleProgressHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_READY:
				setGWTitleProgressBar(getString(R.string.message_upload_ready), 0, 100);
				break;
				
			case PROGRESS_START:
				setGWTitleProgressBar(getString(R.string.message_sending), msg.arg1, msg.arg2);
				break;
			
			case PROGRESS_ING:
				setGWTitleProgressBar(getString(R.string.message_sending), msg.arg1);
				break;

			case PROGRESS_END:
				// Zero arguments mark an upload that ended with an error, so the normal title
				// comes back instead of the completion bar.
				if ((msg.arg1 == 0) || (msg.arg2 == 0)) {
					setMainTitle();
				} else {
					setGWTitleProgressBar(getString(R.string.message_send_complete), msg.arg1, msg.arg2);
				}
				break;
				
			case PROGRESS_ERROR:
				// The failed file is handed back to the uploader so a retry resumes from it.
				// Server response errors show the server's message; others show a generic one.
				UploadFailException fail = (UploadFailException)msg.obj;
				if (mMultiPartUploader != null) {
					mMultiPartUploader.setRetryUploadFileInfo(fail.getFileInfo());
				}
				
				String message = fail.getErrorCode() == UploadFailException.SERVER_RESOPNSE_ERROR
						? fail.getMessage() : getString(R.string.error_upload_fail);
				showRetryUploadDialog(message);
				setMainTitle();
				break;
				
			default:
				break;
			}
		};
	};
	
	/**
	 * Holds its state across callbacks; curPercent only mirrors the last progress value.
	 */
	private FileUploadListener uploadListener = new FileUploadListener() {

		final int maxPercent = 100;
		int curPercent = 0;
		boolean isError = false;
		
		@Override
		public void onUploadBegin(UploadFileInfo info) {
			// Reset at the start so a retried upload can finish cleanly.
			isError = false;
			mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_READY));
		}
		
		@Override
		public void onFilePartUploadStart(UploadFileInfo info) {
		}
		
		@Override
		public void onFileUploadStart(UploadFileInfo info) {
			mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler,
					PROGRESS_START, 0, maxPercent));
		}
		
		@Override
		public void onFilePartUploadEnd(UploadFileInfo info) {
		}
		
		@Override
		public void onFileUploadEnd(UploadFileInfo info) {
		}
		
		@Override
		public void onUploadFinish(UploadFileInfo info) {
			// After an error, finishing only restores the title, and the retry dialog decides what
			// comes next.
			if (isError) {
				mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler,
						PROGRESS_END, 0, 0));
			} else {
				mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler,
						PROGRESS_END, maxPercent, maxPercent));
				// Posted after the END message on the same handler, so the resend runs once the
				// completion title is shown.
				mGwTitleProgressHandler.post(new Runnable() {
					@Override
					public void run() {
						requestReportWrite(false);
					}
				});
			}
		}
		
		@Override
		public void onFileUploadError(UploadFailException e) {
			isError = true;
			mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler,
					PROGRESS_ERROR, maxPercent, maxPercent, e));
		}
		
		@Override
		public void onProgress(int percent) {
			// The percent goes as arg1 with 100 as arg2, which PROGRESS_ING passes on to the title
			// bar.
			curPercent = percent;
			mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler,
					PROGRESS_ING, curPercent, maxPercent));
		}
	};
	
	/**
	 * 재전송 여부 Alert Dialog를 화면에 보여준다.
	 * @param msg
	 */
	private void showRetryUploadDialog(String msg) {
		// Any failure while building the dialog is printed and swallowed, so no prompt appears.
		try {
            // The dialog is built with its listeners whenever none is showing, so each failure
            // shows its own message.
            if (retryMsgDialog == null || !retryMsgDialog.isShowing()) {
            	retryMsgDialog = showTwoBtnAlertDialog(msg, R.string.retry, R.string.cancel
            			, R.drawable.icon_rfsh_selector, R.drawable.icon_cancel_selector);
            	retryMsgDialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
					@Override
					public void onConfirmClick(View view, Object extra) {
						// Re-runs the upload using the file info that the PROGRESS_ERROR handling
						// passed to the uploader.
						mMultiPartUploader.execUpload(getMultiPartUploaderUrl());
					}
				});
            	retryMsgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling drops the uploader, so the report is not sent.
						mMultiPartUploader = null;
					}
				});
            } else {
                if (!retryMsgDialog.isShowing()) {
                    retryMsgDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	private String getMultiPartUploaderUrl() {
    	// A fixed code is passed to getConnectUrl. The first upload and every retry use the same
    	// address.
    	return BizBoxSuiteApp.getConnectUrl("P006");
    }
}
