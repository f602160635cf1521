/*
 * Screen for writing a new daily or regular report, or editing or temp-saving one passed in
 * through the launching intent, and then sending it to the server. onCreate loads a ReportSendInfo
 * or creates a new one, and initView fills the form and wires the pickers. onActivityResult then
 * replaces the receiver, referrer and attachment state held in the maps and lists. Sending goes
 * through requestReportWrite: when local attachments exist it first asks for attach-file info,
 * onDataResponseSucess starts a MultiPartUploader whose listener reports progress through a
 * Handler, and after a clean upload requestReportWrite runs again without re-reading the form to
 * send the report itself. A report response shows a success dialog, and closing that dialog
 * finishes the activity with a reload flag.
 */
package com.ixriren.android.bizsuite.report;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.data.SendAttachFileInfo;
import com.ixriren.android.bizsuite.dialog.COptionWheelView;
import com.ixriren.android.bizsuite.dialog.DialogMessageConfirm;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.AttachFileInfoReqMessage;
import com.ixriren.android.bizsuite.http.protocal.AttachFileInfoResMessage;
import com.ixriren.android.bizsuite.http.protocal.ReportSendReqMessage;
import com.ixriren.android.bizsuite.http.protocal.ReportSendResMessage;
import com.ixriren.android.bizsuite.http.uploader.FileUploadListener;
import com.ixriren.android.bizsuite.http.uploader.MultiPartUploader;
import com.ixriren.android.bizsuite.http.uploader.data.UploadFileInfo;
import com.ixriren.android.bizsuite.http.uploader.exception.UploadFailException;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.organize.OrganizationMainActivity;
import com.ixriren.android.bizsuite.report.data.ReportAttachListInfo;
import com.ixriren.android.bizsuite.report.data.ReportReferListInfo;
import com.ixriren.android.bizsuite.report.data.ReportSendInfo;
import com.ixriren.android.bizsuite.report.data.ReportStatusType;
import com.ixriren.android.bizsuite.report.data.ReportType;
import com.ixriren.android.bizsuite.report.data.SendReportType;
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

public class ReportWriteActivity extends CommonActivity {
	
	/**
	 * Intent extra keys. The report-info key holds a parcelable ReportSendInfo, and its presence
	 * switches the screen to modify mode. The report-type key holds a serializable ReportType, and
	 * the write-type key holds one of the TYPE_REPORT_WRITE_* ints.
	 */
	public static final String EXTRA_REPORT_INFO_SET = "extra_reportinfo_set";
	public static final String EXTRA_REPORT_TYPE = "extra_reportType";
	public static final String EXTRA_REPORT_WRITE_TYPE = "extra_report_Write_Type";
	/**
	 * 작성 유형
	 */
	public static final int TYPE_REPORT_WRITE_NEW = 20;
	/**
	 * NEW and SAVED make the back key offer a temporary save. UPDATE, or any other value, lets
	 * back leave directly.
	 */
	public static final int TYPE_REPORT_WRITE_SAVED = 21;
	public static final int TYPE_REPORT_WRITE_UPDATE = 22;
	
	/**
	 * Used both to show the report date and to parse it back in requestReportWrite, so the label
	 * must always hold text in exactly this pattern.
	 */
	public static final String DATEFORMAT = "yyyy.MM.dd";
	private static final String TAG = ReportWriteActivity.class.getSimpleName();
	
	/**
	 * 회신 대상자 선택
	 */
	private static final int REQUEST_TARGET_SELECT = 1000;
	/**
	 * 회신 참조자 선택
	 */
	private static final int REQUEST_REFERLIST_SELECT = 1001;
	/**
	 * 첨부파일 수정
	 */
	private static final int REQUEST_FILES_MODIFY = 1002;
	
	/**
	 * The what-codes for mGwTitleProgressHandler. They share numbers with the REQUEST_* codes but
	 * never meet them, because these go only to the Handler and those only to onActivityResult.
	 */
	private static final int PROGRESS_READY = 1000;
	private static final int PROGRESS_START = 1001;
	private static final int PROGRESS_ING = 1002;
	private static final int PROGRESS_END = 1003;
	private static final int PROGRESS_ERROR = 1004;
	
	/**
	 * Created on each attach-file-info response and kept so the retry dialog can call execUpload
	 * on the same instance. It is set to null when the retry dialog is cancelled.
	 */
	private MultiPartUploader mMultiPartUploader;
	/**
	 * Kept so that a new error does not stack a second dialog while one is still showing.
	 */
	private DialogMessageConfirm retryMsgDialog = null;
	/**
	 * Chooses which form fields are hidden, filled and read. Any value other than DAILY_TYPE or
	 * REGULAR_TYPE, including null, leaves all fields shown, fills no content fields and sets no
	 * title.
	 */
	private ReportType mReportType = null;
	/**
	 * The report being written. The first send pass fills it from the form, and the post-upload
	 * pass reuses it unchanged except for the attach info.
	 */
	private ReportSendInfo mSendInfo = null;
	
	/**
	 * 회신 대상자
	 */
	public HashMap<String, NotePerson> mTargetMap = new HashMap<String, NotePerson>();
	/**
	 * 회신 참조자
	 */
	public HashMap<String, NotePerson> mRefererMap = new HashMap<String, NotePerson>();
	
	/**
	 * 첨부파일 목록
	 */
	private ArrayList<ReportAttachListInfo> mListAttachFileDatas = new ArrayList<ReportAttachListInfo>();
	/**
	 * 삭제할 리모트 첨부파일 정보
	 */
	private ArrayList<ReportAttachListInfo> mRemoveListRemoteAttachFileInfo = new ArrayList<ReportAttachListInfo>();
	/**
	 * 수정 모드 인가
	 */
	private boolean isModify = false;
	
	/**
	 * Read only by onBackPressed. It defaults to NEW when the intent lacks the extra.
	 */
	private int mWriteType = TYPE_REPORT_WRITE_NEW;
	
	
	/**
	 * 목록 갱신
	 */
	private boolean isReloadReportListView = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_send);
		super.setGWContent(R.layout.activity_report_write);
		
		// Without session data nothing is initialised: the form stays empty and no click listeners
		// are attached.
		if (sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}
		
		Intent intent = getIntent();
		if (intent != null) {
			// A passed report switches to modify mode. If the extra is present but yields null,
			// the check below falls back to new-registration mode.
			if (intent.hasExtra(EXTRA_REPORT_INFO_SET)) {
				isModify = true;
				mSendInfo = intent.getParcelableExtra(EXTRA_REPORT_INFO_SET);
			}
		}
		if (mSendInfo == null) {
			isModify = false;// 신규 등록 할 때
			// A new report starts as a registration. requestReportWrite also forces type REG and
			// id "0" whenever isModify is false.
			mSendInfo = new ReportSendInfo(SendReportType.SEND_REG_TYPE);
		}
		// 수정 클릭 시 넘어왔던 정보를 표시한다.
		mReportType = (ReportType) intent.getSerializableExtra(EXTRA_REPORT_TYPE);
		// A missing extra counts as a new report, so the back key will offer to save.
		mWriteType = intent.getIntExtra(EXTRA_REPORT_WRITE_TYPE, TYPE_REPORT_WRITE_NEW);
		this.initView(mSendInfo);
	}
	
	/**
	 * Title text 설정 <br>
	 * 예) 일일보고인지 정기보고인지 구분
	 */
	private void setMainTitle() {
		// Any other report type leaves whatever title the base class set.
		if (mReportType == ReportType.DAILY_TYPE) {
			super.setGWTitle(Integer.valueOf(R.string.report_dairy_menu));
		} else if (mReportType == ReportType.REGULAR_TYPE) {
			super.setGWTitle(Integer.valueOf(R.string.report_reqular_menu));
		}
	}

	/**
	 * view 초기화.<br>
	 * 보고 유형에 따라 입력 항목을 표시하고 기존 정보를 채운다.
	 */
	private void initView(ReportSendInfo info) {
		setMainTitle();
		// Daily reports hide the free-text block. Regular reports hide the schedule, business and
		// former-business blocks together with their divider lines. requestReportWrite reads the
		// same field groups per type.
		if (mReportType == ReportType.DAILY_TYPE) {
			findViewById(R.id.report_text_parent).setVisibility(View.GONE);
			findViewById(R.id.report_text_parent_line).setVisibility(View.GONE);
		} else if (mReportType == ReportType.REGULAR_TYPE) {
			findViewById(R.id.report_main_schedule_parent).setVisibility(View.GONE);
			findViewById(R.id.report_main_business_parent).setVisibility(View.GONE);
			findViewById(R.id.report_former_main_business_parent).setVisibility(View.GONE);
			findViewById(R.id.report_main_schedule_parent_line).setVisibility(View.GONE);
			findViewById(R.id.report_main_business_parent_line).setVisibility(View.GONE);
			findViewById(R.id.report_former_main_business_parent_line).setVisibility(View.GONE);
		}
		
		/*************************************************************************
		 * 1. 회신대상자
		 */
		if (info.getRecvUserId() != null) {
			ArrayList<NotePerson> selectNotePersonList = new ArrayList<NotePerson>();// 실제 값은 하나이다.
			selectNotePersonList.add(new NotePerson(info.getRecvUserName(), info.getRecvCoId(), null, info.getRecvUserId()));
			registTargetPerson(selectNotePersonList);
		}
		/**************************************************************************
		 * 2. 참조자
		 */
		if (info.getReferList() != null) {
			// Each refer entry becomes a NotePerson. Entries with the same map key collapse into
			// one in registRefererPerson.
			ArrayList<NotePerson> selectNotePersonList2 = new ArrayList<NotePerson>();
			for (ReportReferListInfo mBeans : info.getReferList()) {
				selectNotePersonList2.add(new NotePerson(mBeans.getRefUserNm(), mBeans.getRefCoId(), null, mBeans.getRefUserId()));
			}
			registRefererPerson(selectNotePersonList2);
		}
		/*************************************************************************
		 * 3. 첨부파일
		 */
		registServerRegAttachFile(info.getStorageRegAttachList());
		/*************************************************************************
		 * 4. 보고일
		 */
		TextView mReportDateTv = (TextView) findViewById(R.id.tv_report_date);
		// A stored date of 0 means none was saved, so today's date is shown instead.
		long reportDate = info.getRegDt();
		String selectDate = DateFormat.format(DATEFORMAT, reportDate == 0 ? System.currentTimeMillis() : reportDate).toString();
		mReportDateTv.setText(selectDate);
		/*************************************************************************
		 * 5. 보고서 제목
		 */
		if (info.getTitle() != null) {
			((EditText) findViewById(R.id.et_report_subject)).setText(info.getTitle());
		}
		
		// Content slots map differently by type. Daily reports use content1 to content4 for
		// schedule, main business, former main business and specifics. Regular reports use
		// content1 for the text and content2 for specifics and ignore content3 and content4.
		// requestReportWrite writes them back with the same mapping, so both places must change
		// together.
		if (info.getContent1() != null) {
			if (mReportType == ReportType.DAILY_TYPE) {
				((EditText) findViewById(R.id.et_report_main_schedule)).setText(info.getContent1());
			} else if (mReportType == ReportType.REGULAR_TYPE) {
				((EditText) findViewById(R.id.et_report_text)).setText(info.getContent1());
			}
		}
		
		if (info.getContent2() != null) {
			if (mReportType == ReportType.DAILY_TYPE) {
				((EditText) findViewById(R.id.et_report_main_business)).setText(info.getContent2());
			} else if (mReportType == ReportType.REGULAR_TYPE) {
				((EditText) findViewById(R.id.et_report_specific)).setText(info.getContent2());
			}
		}
		
		if (info.getContent3() != null) {
			if (mReportType == ReportType.DAILY_TYPE) {
				((EditText) findViewById(R.id.et_report_former_main_business)).setText(info.getContent3());
			}
		}
		
		if (info.getContent4() != null) {
			if (mReportType == ReportType.DAILY_TYPE) {
				((EditText) findViewById(R.id.et_report_specific)).setText(info.getContent4());
			}
		}
		// Listeners are attached only after the form has been filled.
		settingButtonClickListener();
	}
	
	@Override
	public void onBackPressed() {
		// New and saved drafts ask whether to save. Confirming temp-saves through
		// requestReportWrite(true, true), and the screen closes only after the server answers
		// successfully; a validation failure keeps it open. Cancelling the dialog finishes without
		// saving.
		if (mWriteType == TYPE_REPORT_WRITE_NEW || mWriteType == TYPE_REPORT_WRITE_SAVED) {
			
			DialogMessageConfirm dialog = super.showTwoBtnAlertDialog(R.string.report_save_yn, R.string.ok, R.string.cancel, R.drawable.icon_cfm_selector, R.drawable.icon_cancel_selector);
			dialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
				@Override
				public void onConfirmClick(View btn, Object params) {
					requestReportWrite(true, true);
				}
			});
			
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The three request codes come from the buttons wired in settingButtonClickListener. Both
		// person pickers return their selection under "select_recipient_info".
		if (requestCode == REQUEST_TARGET_SELECT) {
			// 수신자 목록
			if (resultCode == RESULT_OK && data != null) {
				List<NotePerson> selectNotePersonList = data.getParcelableArrayListExtra("select_recipient_info");
				// A null or empty list clears the receiver and warns with a toast.
				registTargetPerson(selectNotePersonList);
				if ((mTargetMap == null) || (mTargetMap.size() == 0)) {
					Toast.makeText(this, getString(R.string.hotline_toast_selector_not_found), Toast.LENGTH_LONG).show();
				}
			}
		} else if (requestCode == REQUEST_REFERLIST_SELECT) {
			// 참조자 목록
			if (resultCode == RESULT_OK) {
				List<NotePerson> selectNotePersonList = data.getParcelableArrayListExtra("select_recipient_info");
				registRefererPerson(selectNotePersonList);
				if ((mRefererMap == null) || (mRefererMap.size() == 0)) {
					Toast.makeText(this, getString(R.string.hotline_toast_selector_not_found), Toast.LENGTH_LONG).show();
				}
			}
		} else if (requestCode == REQUEST_FILES_MODIFY) {
			// 첨부파일 수정하기 버튼을 눌렀을 때 수정을 하면 파라메터로 수정된 첨부 파일 리스트를 받아 제어한다.
			if (resultCode == RESULT_OK) {
				// The returned bundle maps each kept attachment's map key to its
				// ReportAttachListInfo.
				Bundle category = data.getBundleExtra("extra_selected_attach_list");
				if (mListAttachFileDatas != null) {
					for (ReportAttachListInfo mBeans : mListAttachFileDatas) {
						// A server-side attachment whose key is missing from the bundle was
						// removed, so it is queued for deletion; with a null bundle, every
						// server-side one is queued. The queue grows across repeated edits and is
						// only sent in requestReportWrite. Local files dropped here are simply
						// forgotten.
						if ((mBeans != null) && (!mBeans.isLocalFile()) && ((category == null) || (!category.containsKey(mBeans.getMapKey())))) {
							mRemoveListRemoteAttachFileInfo.add(mBeans);
						}
					}
					mListAttachFileDatas.clear();
				} else {
					mListAttachFileDatas = new ArrayList<ReportAttachListInfo>();
				}
				
				// Entries are rebuilt in the bundle's key-set order, skipping null keys and null
				// values. With a null bundle the attachment list stays empty.
				if (category != null) {
					Set<String> ketSet = category.keySet();
					ArrayList<ReportAttachListInfo> regList = new ArrayList<ReportAttachListInfo>();
					for (String key : ketSet) {
						if (key == null) {
							continue;
						}
						ReportAttachListInfo mInfo = (ReportAttachListInfo) category.getParcelable(key);
						if (mInfo == null) {
							continue;
						}
						regList.add(mInfo);
					}
					registServerRegAttachFile(regList);
				}
			}
		}
	}
	
	/**
	 * 수신자 정보 등록
	 */
	private void registTargetPerson(List<NotePerson> selectNotePersonList) {
		// Replaces the selection rather than merging it. Keys from getSelectPersonMapKey collapse
		// duplicates, and the label joins names in HashMap iteration order, so persons A and B
		// show as "A, B" or "B, A".
		mTargetMap.clear();
		if ((selectNotePersonList != null) && (!selectNotePersonList.isEmpty())) {
			for (NotePerson notePerson : selectNotePersonList) {
				String mapKey = OrganizationMainActivity.getSelectPersonMapKey(notePerson);
				mTargetMap.put(mapKey, notePerson);
			}
		}
		Collection<NotePerson> personList = (mTargetMap == null) ? null : mTargetMap.values();
		StringBuilder samePersonBuffer = new StringBuilder();
		if (personList != null && !personList.isEmpty()) {
			for (NotePerson person : personList) {
				if (samePersonBuffer.length() > 0) {
					samePersonBuffer.append(", ");
				}		
				samePersonBuffer.append(person.getName());
			}
		}
		((TextView) findViewById(R.id.tv_report_target)).setText(samePersonBuffer.toString());
		
	}

	/**
	 * 참조자 정보 등록
	 */
	private void registRefererPerson(List<NotePerson> selectNotePersonList) {
		// Same replace-and-join as registTargetPerson, but writing to the referrer map and its
		// label.
		mRefererMap.clear();
		if ((selectNotePersonList != null) && (!selectNotePersonList.isEmpty())) {
			for (NotePerson notePerson : selectNotePersonList) {
				String mapKey = OrganizationMainActivity.getSelectPersonMapKey(notePerson);
				mRefererMap.put(mapKey, notePerson);
			}
		}
		Collection<NotePerson> personList = (mRefererMap == null) ? null : mRefererMap.values();
		StringBuilder samePersonBuffer = new StringBuilder();
		if (personList != null && !personList.isEmpty()) {
			for (NotePerson person : personList) {
				if (samePersonBuffer.length() > 0) {
					samePersonBuffer.append(", ");
				}
				samePersonBuffer.append(person.getName());
			}
		}
		((TextView) findViewById(R.id.tv_report_referer)).setText(samePersonBuffer.toString());
	}

	/**
	 * 첨부 파일 정보 등록
	 */
	private void registServerRegAttachFile(List<ReportAttachListInfo> attachFileInfoList) {
		// Replaces the whole attachment list and drops null entries, so callers must pass the
		// complete new set.
		if (mListAttachFileDatas != null) {
			mListAttachFileDatas.clear();
		} else {
			mListAttachFileDatas = new ArrayList<ReportAttachListInfo>();
		}
		if ((attachFileInfoList != null) && (!attachFileInfoList.isEmpty())) {
			for (ReportAttachListInfo info : attachFileInfoList) {
				if (info == null) {
					continue;
				}
				mListAttachFileDatas.add(info);
			}
			String attachFileNames = null;
			// With several files the label shows the first name plus a count of the rest. For
			// example, three files give the first name, the except string, 2, and then the piece
			// string. A single file shows its name alone.
			if (mListAttachFileDatas.size() > 1) {
				attachFileNames = mListAttachFileDatas.get(0).getFileNm() + getString(R.string.except) + (mListAttachFileDatas.size() - 1) + getString(R.string.piece);
			} else {
				attachFileNames = mListAttachFileDatas.get(0).getFileNm();
			}
			if (attachFileNames != null) {
				((TextView) findViewById(R.id.tv_report_attach_file)).setText(attachFileNames);
			}
		} else {
			((TextView) findViewById(R.id.tv_report_attach_file)).setText("");
		}
	}
	
	/**
	 * 주요 등록 부문 버튼에 클릭 리스너 등록
	 */
	private void settingButtonClickListener() {
		findViewById(R.id.btn_select_target).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The receiver picker runs in single-select mode and is seeded with the current
				// receiver, if any.
				Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.ORGANIZATION_SELECT_EMPLOYEE");
				intent.putExtra("select_mode", OrganizationMainActivity.SELECT_MODE_SINGLE);
				if (mTargetMap != null && mTargetMap.size() > 0) {
					ArrayList<NotePerson> mList = new ArrayList<NotePerson>();
					mList.addAll(mTargetMap.values());
					intent.putParcelableArrayListExtra("select_recipient_info", mList);
				}
				startActivityForResult(intent, REQUEST_TARGET_SELECT);
			}
		});
		
		findViewById(R.id.btn_select_referer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.ORGANIZATION_SELECT_EMPLOYEE");
				// The referrer picker allows multiple selection and is seeded with the current
				// set.
				intent.putExtra("select_mode", OrganizationMainActivity.SELECT_MODE_MULTI);
				if (mRefererMap != null && mRefererMap.size() > 0) {
					ArrayList<NotePerson> mList = new ArrayList<NotePerson>();
					mList.addAll(mRefererMap.values());
					intent.putParcelableArrayListExtra("select_recipient_info", mList);
				}
				startActivityForResult(intent, REQUEST_REFERLIST_SELECT);
			}
		});
		
		findViewById(R.id.btn_select_date).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final TextView tvDate = (TextView) findViewById(R.id.tv_report_date);
				String dateStr = tvDate.getText().toString();
				COptionWheelView wheelView = new COptionWheelView(ReportWriteActivity.this, 2);
				// The wheel starts from the date currently shown, parsed with DATEFORMAT, and
				// writes the choice back in the same format, so requestReportWrite can parse it
				// again.
				wheelView.setCalendar(StringUtils.getCalendar(DATEFORMAT, dateStr));
				wheelView.setTitle(getString(R.string.account_date2));
				wheelView.setOnConfirmListener(new COptionWheelView.OnConfirmListener() {
					@Override
					public void setResult(Calendar selectedCalendar) {
						tvDate.setText(DateFormat.format(DATEFORMAT, selectedCalendar).toString());
					}
				});
				wheelView.show();
			}
		});
		
		findViewById(R.id.btn_select_attach_file).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("com.ixriren.android.bizsuite.REPORT_UPLOAD_FILE_LIST");
				// The whole current list, local and server-side, goes to the upload-file screen,
				// which answers under REQUEST_FILES_MODIFY.
				intent.putExtra("extra_insert_attach_list", mListAttachFileDatas);
				startActivityForResult(intent, REQUEST_FILES_MODIFY);
			}
		});
	}

	public void goSend(View v) {
		// Sends for real with isTempSave false, so the status becomes REPORT_STATUS_TYPE.
		this.requestReportWrite(true);
		
	}

	private void requestReportWrite(boolean isSend) {
		requestReportWrite(isSend, false);
	}
	
	/**
	 * 보고서 등록 요청
	 * @param isSend
	 *            true 이면 화면의 입력값으로 보고서 정보를 채운다.
	 * @param isTempSave
	 *            true 이면 임시저장 상태로 등록한다.
	 */
	private void requestReportWrite(boolean isSend, boolean isTempSave) {
		/*************************************************************************
		 * 본문 1. 보고서 제목
		 */
		String subjectStr = ((EditText) findViewById(R.id.et_report_subject)).getText().toString();

		// Stays empty unless isSend is true and a local attachment's saved file exists. Whether it
		// is empty decides at the end between uploading first and sending directly.
		ArrayList<String> attachFilePaths = new ArrayList<String>();
		
		// Receiver and title are checked on every pass, including the post-upload one. A failure
		// shows an alert and sends nothing.
		if (mTargetMap == null || mTargetMap.isEmpty()) {
			showConfirmAlertDialog(R.string.error_report_target);
			return;
		}
		if (subjectStr == null || subjectStr.length() == 0) {
			showConfirmAlertDialog(R.string.error_report_title);
			return;
		}
		// Only this first pass reads the form. The post-upload pass calls with isSend false, so
		// mSendInfo keeps what was read here, including the SAVE or REPORT status, plus the attach
		// info stored from the attach-file-info response.
		if (isSend) {
			// 보고서 타입
			mSendInfo.setReportType(mReportType);
			/*************************************************************************
			 * 본문 0. 보고서 수신자
			 */
			NotePerson mbean = null;
			Iterator<String> iterator = mTargetMap.keySet().iterator();

			// Only the first key's person is sent as receiver; the receiver picker runs in
			// single-select mode.
			mbean = mTargetMap.get(iterator.next());

			mSendInfo.setRecvUserId(mbean.getUserId());
			mSendInfo.setRecvCoId(mbean.getCompanyId());
			/*************************************************************************
			 * 본문 2. 보고서 참조자 목록
			 */
			ArrayList<ReportReferListInfo> list = new ArrayList<ReportReferListInfo>();
			
			// Referrers are sent in HashMap iteration order.
			for (NotePerson mReferInfo : mRefererMap.values()) {
				list.add(new ReportReferListInfo(mReferInfo.getCompanyId(), mReferInfo.getUserId(), mReferInfo.getName()));
			}
			
			mSendInfo.setReferList(list);
			/*************************************************************************
			 * 본문 3. 보고 일
			 */
			String dateStr = ((TextView) findViewById(R.id.tv_report_date)).getText().toString();
			// The shown date is parsed back to milliseconds, which relies on the label still being
			// in DATEFORMAT.
			mSendInfo.setRegDt(StringUtils.getCalendar(DATEFORMAT, dateStr).getTimeInMillis());
			/*************************************************************************
			 * 본문 1. 보고서 제목
			 */
			mSendInfo.setTitle(subjectStr);
			/*************************************************************************
			 * 본문 4. 보고 내용
			 */
			if (mReportType == ReportType.DAILY_TYPE) {
				mSendInfo.setContent1(((EditText) findViewById(R.id.et_report_main_schedule)).getText().toString());
				mSendInfo.setContent2(((EditText) findViewById(R.id.et_report_main_business)).getText().toString());
				mSendInfo.setContent3(((EditText) findViewById(R.id.et_report_former_main_business)).getText().toString());
				mSendInfo.setContent4(((EditText) findViewById(R.id.et_report_specific)).getText().toString());
			} else if (mReportType == ReportType.REGULAR_TYPE) {
				mSendInfo.setContent1(((EditText) findViewById(R.id.et_report_text)).getText().toString());
				mSendInfo.setContent2(((EditText) findViewById(R.id.et_report_specific)).getText().toString());
			}
			if (isTempSave) {
				mSendInfo.setReportStatus(ReportStatusType.SAVE_STATUS_TYPE);
			} else {
				mSendInfo.setReportStatus(ReportStatusType.REPORT_STATUS_TYPE);
			}
			// New reports are always sent as registrations with id "0". In modify mode the type
			// and id of the passed report are kept.
			if (!isModify) {
				mSendInfo.setType(SendReportType.SEND_REG_TYPE);
				mSendInfo.setReportId("0");
			}
			/*************************************************************************
			 * 5. 삭제된 첨부 파일 정보 추가
			 */
			if (mRemoveListRemoteAttachFileInfo != null && !mRemoveListRemoteAttachFileInfo.isEmpty()) {
				StringBuilder removeDatas = new StringBuilder();
				for (ReportAttachListInfo info : mRemoveListRemoteAttachFileInfo) {
					// Only server-side files with a non-empty name are listed. If every entry is
					// skipped, an empty string is still set as the delete list.
					if (info == null || info.isLocalFile() || info.getFileNm() == null || info.getFileNm().length() == 0) {
						continue;
					}
					if (removeDatas.length() > 0) {
						removeDatas.append("|");
						// remove File의 경우 구분자만 붙여서 해당 정보만 전송해주면 된다. (예: data1|data2|data3 << '|'를 구분자로 추가)
					}
					removeDatas.append(info.getFileNm());
				}
				mSendInfo.setAttachDelList(removeDatas.toString());
			}
			
			/*************************************************************************
			 * 6. 로컬 첨부 파일 정보 추가
			 */
			if (mListAttachFileDatas != null && !mListAttachFileDatas.isEmpty()) {
				
				File saveFile = null;
				// Only local entries whose saved file exists on disk are uploaded; missing files
				// are skipped silently. Server-side entries need no upload.
				for (ReportAttachListInfo regAttach : mListAttachFileDatas) {
					if (regAttach == null || !regAttach.isLocalFile()) {
						continue;
					}
					saveFile = regAttach.getSaveFile(this);
					if (saveFile != null && saveFile.exists()) {
						attachFilePaths.add(saveFile.getAbsolutePath());
					}
				}
			}
		}// 송신이 일때만 이런 세팅들을 추가한다.

		/***********************************************************************
		 * 첨부파일이 있는지 유무에 따라 파일 업로드를 시도 하는지 혹은 바로 등록을 하는지 를 판단 하여 처리한다.
		 */
		if (!attachFilePaths.isEmpty()) {
			// 로컬 첨부 파일이 있는 전송의 경우 멀티 파트 업로더로 로컬 첨부파일을 전송해주고 나서 전송요청을 해야한다.
			this.requestData(new AttachFileInfoReqMessage(this, sessionData, attachFilePaths, false), new AttachFileInfoResMessage(attachFilePaths));
		} else {
			// With no local files, or on the post-upload pass, the report goes out directly. The
			// response is built with the send type so the success text can tell a registration
			// from an edit.
			this.requestData(new ReportSendReqMessage(this, sessionData, mSendInfo), new ReportSendResMessage(mSendInfo.getType()));
		}
	}

	@Override
	protected void onDataStart(HttpReqMessageHeader reqMessageHeader) {
		super.onDataStart(reqMessageHeader);
		// The overlay progress view covers each request; the success, error and exception
		// callbacks each hide it again.
		showProgress(true);
	}

	@Override
	protected void onDataResponseSucess(HttpResMessageHeader resMessageHeader) {
		super.onDataResponseSucess(resMessageHeader);
		showProgress(false);
		// Report response: the success text is picked by the send type the response was built
		// with. The activity finishes only once the dialog is dismissed.
		if (resMessageHeader.getType() == HttpMessageCode.REPORT_EDIT_CODE) {
			// 전송 성공 했을 경우 완료 alert를 표시 해 주고 완료 처리를 해준다.
			int successMsgRes = -1;
			ReportSendResMessage httpResMessage = (ReportSendResMessage) resMessageHeader;
			if (httpResMessage.getRequestSendReportType() == SendReportType.SEND_EDIT_TYPE) {
				successMsgRes = R.string.success_edit;
			} else if (httpResMessage.getRequestSendReportType() == SendReportType.SEND_REG_TYPE) {
				successMsgRes = R.string.success_regist2;
			}
			
			showToastTypeAlertDialog(successMsgRes).setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Set before finish so the result intent tells the caller to refresh its list.
					isReloadReportListView = true;
					finish();
				}
			});
		} else if (resMessageHeader.getType() == HttpMessageCode.ATTACH_FILE_INFO_CODE) {
			// 첨부파일 정보를 가져와서 멀티 파트 업로더를 준비해주고 등록/수정 요청을 수행해준다.
			AttachFileInfoResMessage httpResMessage = (AttachFileInfoResMessage) resMessageHeader;
			SendAttachFileInfo mBean = httpResMessage.getSendAttachFileInfo();
			String mid = mBean.getMid();
			String did = mBean.getDid();
			String uid = mBean.getUid();
			String partSize = mBean.getBlockSize();
			// The attach ids are stored on mSendInfo now, so the later report request refers to
			// the uploaded files.
			mSendInfo.setAttachInfo(mid, did, uid);
			// The uploader receives the server-given block size and the file list from the
			// response, uploads to the P006 connect URL, and reports back through uploadListener.
			mMultiPartUploader = new MultiPartUploader(sessionData, uid, partSize, httpResMessage.getAttachFileList());
			mMultiPartUploader.setOnFileUploadListener(uploadListener);
			mMultiPartUploader.execUpload(getMultiPartUploaderUrl());
		}
	}

	@Override
	protected void onDataResponseError(HttpResMessageHeader resMessageHeader) {
		super.onDataResponseError(resMessageHeader);
		showProgress(false);
	}

	@Override
	protected void onDataException(Exception e) {
		super.onDataException(e);
		showProgress(false);
	}

	private void showProgress(boolean isShow) {
		View progress = findViewById(R.id.view_progresss);
		if (isShow) {
			progress.setVisibility(View.VISIBLE);
		} else {
			progress.setVisibility(View.GONE);
		}
	}

	@Override
	public void finish() {// 새로고침을 위해 받을 데이터를 intent 에 붙여서 넘겨준다.
		// Always returns RESULT_OK. The reload extra is true only after a successful send or save
		// dialog is dismissed, so a back press or a cancelled prompt returns false.
		Intent intent = new Intent();
		intent.putExtra("extra_is_reload", isReloadReportListView);
		this.setResult(RESULT_OK, intent);
		super.finish();
	}
	
	/**
	 * 타이틀 바 진행
	 */
	private Handler mGwTitleProgressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			System.out.println("ReportWriteActivity.enclosing_method()" + "msg.what=" + msg.what);
			// The Handler is bound to the looper of the thread that constructed the activity, so
			// upload callbacks reach the title bar here whatever thread they fire on.
			switch (msg.what) {
			case PROGRESS_READY:
				// 업로드 준비
				setGWTitleProgressBar(getString(R.string.message_upload_ready), 0, 100);
				break;
			case PROGRESS_START:
				// 업로드 시작
				setGWTitleProgressBar(getString(R.string.message_sending), msg.arg1, msg.arg2);
				break;
			case PROGRESS_ING:
				// 업로드 진행 중
				setGWTitleProgressBar(getString(R.string.message_sending), msg.arg1);
				break;
			case PROGRESS_END:
				// uploadListener sends END with 0,0 after an error, which restores the report
				// title instead of showing completion.
				if (msg.arg1 == 0 || msg.arg2 == 0) {// 에러 시 리셋
					setMainTitle();// 메인 타이틀로 원복
					return;
				}
				setGWTitleProgressBar(getString(R.string.message_send_complete), msg.arg1, msg.arg2);
				break;
			case PROGRESS_ERROR:
				// 에러 시
				UploadFailException e = (UploadFailException) msg.obj;
				if (mMultiPartUploader != null) {
					mMultiPartUploader.setRetryUploadFileInfo(e.getFileInfo());
				}
				String msgStr = null;
				if (e.getErrorCode() == UploadFailException.SERVER_RESOPNSE_ERROR) {
					msgStr = e.getMessage();
				} else {
					msgStr = getString(R.string.error_upload_fail);
				}
				showRetryUploadDialog(msgStr);

				break;
			}
		}
	};
	
	/**
	 * 파일 업로드 이벤트 리스너
	 */
	private FileUploadListener uploadListener = new FileUploadListener() {
		int curPercent = 0;
		final int maxPercent = 100;
		// Reset when each upload begins and set by any file error. At finish it decides whether
		// the report is sent.
		boolean isError = false;

		@Override
		public void onUploadBegin(UploadFileInfo info) {
			isError = false;
			mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_READY));
		}

		@Override
		public void onFileUploadStart(UploadFileInfo info) {
			// Each file start resets the bar to 0 of 100.
			mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_START, 0, 100));
		}

		@Override
		public void onFilePartUploadStart(UploadFileInfo info) {

		}

		@Override
		public void onFilePartUploadEnd(UploadFileInfo info) {

		}

		@Override
		public void onFileUploadEnd(UploadFileInfo info) {

		}

		@Override
		public void onUploadFinish(UploadFileInfo info) {
			if (isError) {
				mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_END, 0, 0));
			} else {
				// END is queued before the posted runnable, so the title shows completion first.
				// requestReportWrite(false) then skips reading the form and, with no paths
				// collected, sends the report.
				mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_END, 100, 100));
				// 모든 업로드가 완료되었으므로 업로드된 파일의 정보와 함께 보고서 작성을 요청해 준다.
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
			// The exception travels in msg.obj for the handler's retry dialog; the arg values are
			// not read for this code.
			mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_ERROR, 100, 100, e));
		}

		@Override
		public void onProgress(int percent) {
			// The percent goes straight to the title bar as a value out of 100.
			this.curPercent = percent;
			// 업로드 퍼센트 조정한 것 반영
			mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_ING, curPercent, 100));
		}

	};
	
	private void showRetryUploadDialog(String errorMessage) {
		try {
			// The dialog is created with its listeners whenever none is showing, so each error
			// shows its own message.
			if (retryMsgDialog == null || !retryMsgDialog.isShowing()) {
				retryMsgDialog = showTwoBtnAlertDialog(errorMessage, R.string.retry, R.string.cancel, R.drawable.icon_rfsh_selector, R.drawable.icon_cancel_selector);
				retryMsgDialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
					@Override
					public void onConfirmClick(View btn, Object param) {
						// Retry reuses the same uploader, whose failed-file info the handler has
						// just set.
						mMultiPartUploader.execUpload(getMultiPartUploaderUrl());
					}
				});
				retryMsgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling drops the uploader and leaves the report unsent with the form
						// still open. A later send starts over with a new attach-file-info
						// request.
						mMultiPartUploader = null;
					}
				});
			} else {
				if (!retryMsgDialog.isShowing()) {
					retryMsgDialog.show();
				}
			}
		} catch (Exception e) {
			// Any exception while building or showing the dialog is only printed and not rethrown.
			e.printStackTrace();
		}
	}

	private String getMultiPartUploaderUrl() {
		// The key is passed as is to BizBoxSuiteApp.getConnectUrl. Both the first upload and every
		// retry use this URL.
		return BizBoxSuiteApp.getConnectUrl("P006");
	}

}
