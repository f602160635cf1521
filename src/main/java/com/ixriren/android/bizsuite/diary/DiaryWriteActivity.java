/*
 * Lets the user compose a new diary entry or edit an existing one, then sends it to the server.
 * onCreate reads the box list, an optional existing DiaryInfoSet and a selected date from the
 * Intent, makes one box current through registBoxInfo, wires the pickers, and draws the form with
 * initView. Edits collect in mSendInfoSet, mHmPublic, mHmInternal and listAttachFileDatas, and in
 * tags on the extra-item row views; pickers started with startActivityForResult write back in
 * onActivityResult, which then redraws. On confirm, sendProcess checks the form and copies it into
 * mSendInfoSet, and requestSendData either sends it directly or first gets upload info, runs
 * MultiPartUploader and sends the entry once the upload finishes. diarySendStatus blocks a second
 * confirm while a request or upload is running.
 */
package com.ixriren.android.bizsuite.diary;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.data.SendAttachFileInfo;
import com.ixriren.android.bizsuite.dialog.COptionMenu;
import com.ixriren.android.bizsuite.dialog.COptionWheelView;
import com.ixriren.android.bizsuite.dialog.DialogInputMessage;
import com.ixriren.android.bizsuite.dialog.DialogMessageConfirm;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;
import com.ixriren.android.bizsuite.diary.data.CodeListInfo;
import com.ixriren.android.bizsuite.diary.data.DiaryAddItemInfo;
import com.ixriren.android.bizsuite.diary.data.DiaryAddItemValue;
import com.ixriren.android.bizsuite.diary.data.DiaryAlarmInfo;
import com.ixriren.android.bizsuite.diary.data.DiaryAlarmTimeInfo;
import com.ixriren.android.bizsuite.diary.data.DiaryAttachFileInfo;
import com.ixriren.android.bizsuite.diary.data.DiaryAuthInfo;
import com.ixriren.android.bizsuite.diary.data.DiaryBoxListInfo;
import com.ixriren.android.bizsuite.diary.data.DiaryInfoSet;
import com.ixriren.android.bizsuite.diary.data.DiaryPublicList;
import com.ixriren.android.bizsuite.diary.data.DiaryPublicType;
import com.ixriren.android.bizsuite.diary.data.DiaryRepeatType;
import com.ixriren.android.bizsuite.diary.data.ItemType;
import com.ixriren.android.bizsuite.diary.data.unit.Code;
import com.ixriren.android.bizsuite.diary.data.unit.DateTime;
import com.ixriren.android.bizsuite.diary.data.unit.DateTime.DateTypeCode;
import com.ixriren.android.bizsuite.diary.data.unit.DateTime.FormatTypeCode;
import com.ixriren.android.bizsuite.diary.data.unit.Text;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.AttachFileInfoReqMessage;
import com.ixriren.android.bizsuite.http.protocal.AttachFileInfoResMessage;
import com.ixriren.android.bizsuite.http.protocal.DiarySendRequest;
import com.ixriren.android.bizsuite.http.protocal.DiarySendResponse;
import com.ixriren.android.bizsuite.http.uploader.FileUploadListener;
import com.ixriren.android.bizsuite.http.uploader.MultiPartUploader;
import com.ixriren.android.bizsuite.http.uploader.data.UploadFileInfo;
import com.ixriren.android.bizsuite.http.uploader.exception.UploadFailException;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.organize.OrganizationMainActivity;
import com.ixriren.android.bizsuite.organize.OrganizationUtils;
import com.ixriren.android.bizsuite.organize.data.CompInfo;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.bizsuite.organize.data.PartInfo;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.StringUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

/**
 * 일정 작성.
 */
public class DiaryWriteActivity extends CommonActivity {

	private static final String	TAG						= DiaryWriteActivity.class.getSimpleName();

	// Extra
	public static final String	EXTRA_DIARY_BOX_LIST	= "extra_diary_box_list";																// DiaryBoxListInfo
	public static final String	EXTRA_DIARY_BOX_ID		= "extra_diary_box_id";																// String
	/**
	 * When this extra is present the screen opens in edit mode with the entry's values, and the
	 * entry's start time becomes the selected date unless EXTRA_DIARY_SELECT_DATE is also given.
	 */
	public static final String	EXTRA_DIARY_INFO_SET	= "extra_diaryinfo_set";																// DiaryInfoSet
	public static final String	EXTRA_DIARY_GET_DID		= "extra_diary_get_did";																// String
	/**
	 * Put into the result Intent after a successful send, so the caller learns which box the entry
	 * was saved to.
	 */
	public static final String	EXTRA_DIARY_BOX_INFO	= "extra_diary_box_info";																// DiaryBoxListInfo
	/**
	 * Millisecond timestamp; its date seeds the default start and end times and the all-day range.
	 */
	public static final String	EXTRA_DIARY_SELECT_DATE	= "extra_diary_select_date";															// long

	/**
	 * Used only for the two datetime labels; the send check in sendProcess reads the "yyyyMMdd
	 * HHmm" strings kept in mSendInfoSet, so changing this affects display only.
	 */
	private final String		TEXTVIEW_TIME_FORMAT	= "yyyy-MM-dd HH:mm:ss";			// 일정 날짜 표시형식[yyyy-MM-dd HH:mm:ss]

	/**
	 * The other pickers use their button's view id as the request code, so these two values must
	 * stay distinct from those ids for onActivityResult to route results correctly.
	 */
	private static final int	REQUEST_ADDITEM			= 1000;
	private static final int	REQUEST_FILES_MODIFY	= 1001;

	/**
	 * The extra-item row that is waiting for a REQUEST_ADDITEM result. It is set just before its
	 * picker starts and cleared once the result is handled, whether or not the result was OK.
	 */
	private View				requestAddItemView		= null;
	/**
	 * Created when the upload-info response arrives and kept so the retry dialog can restart the
	 * same upload; the retry dialog's cancel handler sets it back to null so the next confirm
	 * starts over.
	 */
	private MultiPartUploader	multiPartUploader		= null;

	/**
	 * The files shown on screen: server files loaded in edit mode plus local files added through
	 * the editor. requestSendData uploads only the local entries whose file exists on disk.
	 */
	private ArrayList<DiaryAttachFileInfo>	listAttachFileDatas				= new ArrayList<DiaryAttachFileInfo>();													// 첨부파일 정보 리스트.
	/**
	 * Server files the user removed in the attachment editor; sendProcess turns their names into
	 * the delete list of the request.
	 */
	private ArrayList<DiaryAttachFileInfo>	removeListRemoteDiaryAttachFileInfo	= new ArrayList<DiaryAttachFileInfo>();												// 서버에서 가져온 리스트 중 변경된 항목 정보 리스트.

	private ArrayList<DiaryBoxListInfo>		mDiaryBoxList					= null;																					// 일정함 목록.
	private DiaryBoxListInfo	mDiaryBoxInfo					= null;																					// 현재 선택된 일정함 정보.
	/**
	 * The request model. It is taken from the Intent in edit mode or created with default times in
	 * write mode, updated by each picker, and completed from the text fields in sendProcess before
	 * it is sent.
	 */
	private DiaryInfoSet		mSendInfoSet					= null;																					// 일정함 정보로부터 작성 항목 정보를 담아두는 변수.																								

	/**
	 * Keyed by OrganizationMainActivity.getSelectPersonMapKey, so choosing the same person or
	 * department twice keeps a single entry; the values become SHOW_ONLY auth entries when
	 * sending.
	 */
	public HashMap<String, NotePerson>	mHmPublic						= new HashMap<String, NotePerson>();													// 공개대상자 map.
	/**
	 * Same keying as mHmPublic; its values become INNER_MEM_ONLY auth entries when sending.
	 */
	public HashMap<String, NotePerson>	mHmInternal						= new HashMap<String, NotePerson>();													// 내부참여자 map.

	/**
	 * Built in onCreate from the Intent list; each box is rebuilt from its JSON, boxes with a null
	 * id or the id "-1" are skipped, and a box whose JSON fails is left out.
	 */
	private HashMap<String, DiaryBoxListInfo>	hmDiaryBoxInfo					= new HashMap<String, DiaryBoxListInfo>();												// 일정함별 정보 맵.

	// 일정 전송 상태.
	private static final int	SEND_NONE				= 0;
	private static final int	SEND_ING				= 1;
	private static final int	SEND_FAIL				= 2;

	/**
	 * onDataStart and PROGRESS_READY set SEND_ING; a response other than upload info, or
	 * cancelling the retry dialog, sets SEND_NONE; errors set SEND_FAIL. Only SEND_ING makes
	 * sendProcess return early, so a failed send can be confirmed again.
	 */
	private int					diarySendStatus			= SEND_NONE;																					// 일정 전송 상태.

	/**
	 * Becomes true on the first onStart. From then on initView stops writing the EditTexts, so
	 * redraws after a picker result keep what the user typed.
	 */
	private boolean				bCreated				= false;
	/**
	 * Checked by the progress handler and by the posted send, so nothing updates the screen or
	 * starts a request after onDestroy.
	 */
	private boolean				bDestroyed				= false;

	/**
	 * True only when an existing entry came in the Intent. It locks the box choice, skips the
	 * box's default public targets, loads extra-item values from the entry, and routes confirm
	 * through the edit confirmation dialogs.
	 */
	private boolean				isModify				= false;																								// 일정 수정 여부

	/**
	 * The day used for the default and all-day times; the default start also takes the current
	 * hour of day rather than this value's time.
	 */
	private long				mSelectedDateTimeMillis	= System.currentTimeMillis();																			// 선택 되었던 일정 날짜.
	/* 진행 표시줄 */
	private static final int	PROGRESS_READY			= 1000;
	private static final int	PROGRESS_START			= 1001;
	private static final int	PROGRESS_ING			= 1002;
	private static final int	PROGRESS_END			= 1003;
	private static final int	PROGRESS_ERROR			= 1004;
	/**
	 * Upload callbacks are turned into messages for this Handler, which is created with the
	 * activity and so runs its updates on the main thread; each message either moves the title
	 * progress bar or handles an upload error.
	 */
	private Handler				mGwTitleProgressHandler	= new Handler() {
															@Override
															public void handleMessage(Message msg) {
																if (bDestroyed) {
																	return;
																}
																// 타이틀 바에 프로그래스바로 표시됨
																// 1001=파일포인터얻음,1002=업로드중,1003=업로드완료,1004=업로드 에러
																switch (msg.what) {
																	case PROGRESS_READY:
																		// Setting SEND_ING again here keeps confirm blocked
																		// for the whole upload, not just during the
																		// upload-info request.
																		diarySendStatus = SEND_ING;
																		DiaryWriteActivity.this.setGWTitleProgressBar(getString(R.string.message_upload_ready), 0, 100);
																		break;
																	case PROGRESS_START:
																		// arg1 and arg2 are the current value and the
																		// maximum, sent as 0 and 100 when a file starts.
																		DiaryWriteActivity.this.setGWTitleProgressBar(getString(R.string.message_sending), msg.arg1, msg.arg2);
																		break;
																	case PROGRESS_ING:
																		// Only arg1, the percentage from onProgress, is used
																		// here.
																		DiaryWriteActivity.this.setGWTitleProgressBar(getString(R.string.message_sending), msg.arg1);
																		break;
																	case PROGRESS_END:
																		// A clean finish sends 100 and 100 and shows the
																		// completed bar; a finish after an error sends 0 and
																		// 0, which restores the plain title because the
																		// retry dialog is already shown.
																		if (msg.arg1 != 0 && msg.arg2 != 0) {
																			DiaryWriteActivity.this.setGWTitleProgressBar(getString(R.string.message_send_complete), msg.arg1, msg.arg2);
																		} else {
																			DiaryWriteActivity.super.setGWTitle(R.string.diary_write);
																		}
																		break;
																	case PROGRESS_ERROR:
																		// The failed file from the exception is handed to
																		// the uploader through setRetryUploadFileInfo before
																		// the retry dialog opens, so a retry runs that same
																		// uploader.
																		UploadFailException err = (UploadFailException) msg.obj;
																		diarySendStatus = SEND_FAIL;
																		if (multiPartUploader != null) {
																			multiPartUploader.setRetryUploadFileInfo(err.getFileInfo());
																		}
																		String errorString = "";
																		
																		// A server-reported error shows the message carried
																		// by the exception; any other error code shows the
																		// generic upload-failure string.
																		if(err.getErrorCode() == UploadFailException.SERVER_RESOPNSE_ERROR) {
																			errorString = err.getMessage();
																		} else {
																			errorString = getString(R.string.error_upload_fail);
																		}
																		showRetryUploadDialog(errorString);
																		break;
																}
															}
														};

	/**
	 * Turns MultiPartUploader callbacks into handler messages. isError remembers whether any file
	 * failed during the current run, so onUploadFinish sends the entry only after a run without
	 * errors.
	 */
	private FileUploadListener	uploadListener	= new FileUploadListener() {
													int						curPercent	= 0;
													final int				maxPercent	= 100;
													boolean					isError		= false;

													@Override
													public void onUploadBegin(UploadFileInfo req) {
														// Cleared at the start of each run, so a retry that
														// succeeds can still send the entry.
														isError = false;
														mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_READY));
													}

													@Override
													public void onFilePartUploadStart(UploadFileInfo fileInfo) {

													}

													@Override
													public void onFilePartUploadEnd(UploadFileInfo fileInfo) {

													}

													@Override
													public void onFileUploadStart(UploadFileInfo fileInfo) {
														mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_START, 0, 100));
													}

													@Override
													public void onFileUploadEnd(UploadFileInfo fileInfo) {

													}

													@Override
													public void onUploadFinish(UploadFileInfo resData) {
														// After an error only the title is reset; the entry
														// is not sent and the retry dialog from
														// PROGRESS_ERROR stays in charge.
														if (isError) {
															mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_END, 0, 0));
														} else {
															mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_END, 100, 100));
															// After a clean upload the entry is sent through the
															// Handler so the request starts on its thread;
															// mSendInfoSet already holds the ids stored by
															// setAttachFileInfo in onDataResponseSucess.
															mGwTitleProgressHandler.post(new Runnable() {

																@Override
																public void run() {
																	if (bDestroyed) {
																		return;
																	}
																	DiarySendRequest req = new DiarySendRequest(DiaryWriteActivity.this, sessionData, mSendInfoSet);
																	requestData(req, new DiarySendResponse());
																}
															});
														}
													}

													@Override
													public void onFileUploadError(UploadFailException exception) {
														isError = true;
														// The exception travels in obj; the handler's error
														// branch does not read the two numbers.
														mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_ERROR, 100, 100, exception));
													}

													@Override
													public void onProgress(int percentage) {
														// The percentage is kept as curPercent and sent as
														// arg1, with maxPercent as arg2.
														curPercent = percentage;
														mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_ING, curPercent, maxPercent));
													}

												};

	/**
	 * Installs the click handlers for every picker row. onCreate calls it once, after mSendInfoSet
	 * exists and before initView, because the handlers and the all-day listener read mSendInfoSet
	 * directly.
	 */
	private void settingButtonClickListener() {

		RadioGroup gpAllDay = (RadioGroup) findViewById(R.id.group_dairy_alway);

		// Fires only when the checked button changes, both on user taps and on the check() calls
		// in initView.
		gpAllDay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			// The custom start and end times saved when all-day is switched on, restored when it
			// is switched off; both are 0 until the first switch to all-day.
			private long	saveCustomSettingStartDate	= 0;
			private long	saveCustomSettingEndDate	= 0;

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				long sdate = 0;
				long edate = 0;
				View _arrowStart = findViewById(R.id.arrow_start_datetime);
				View _arrowEnd = findViewById(R.id.arrow_end_datetime);

				switch (checkedId) {
					case R.id.btn_no:
						// Puts back the times saved at the last switch to all-day and shows the
						// arrows again, so the date rows can be edited.
						sdate = saveCustomSettingStartDate;
						mSendInfoSet.setDiaryStartDate(saveCustomSettingStartDate);
						edate = saveCustomSettingEndDate;
						mSendInfoSet.setDiaryEndDate(saveCustomSettingEndDate);
						_arrowStart.setVisibility(View.VISIBLE);
						_arrowEnd.setVisibility(View.VISIBLE);
						mSendInfoSet.setIsAllDay(false);
						break;

					// Saves the current times first, using the default one-hour slot when a value
					// is not positive, then shows 00:00:00 and 23:59:59 of the selected day.
					// mSendInfoSet keeps its own times here; sendProcess writes the all-day times
					// only when the entry is sent.
					case R.id.btn_yes:
						// 사용자 설정 기간 백업.
						saveCustomSettingStartDate = mSendInfoSet.getDiaryStartDateLong();
						if (saveCustomSettingStartDate <= 0) {
							saveCustomSettingStartDate = getDefaultStartCalendar().getTimeInMillis();
						}
						saveCustomSettingEndDate = mSendInfoSet.getDiaryEndDateLong();
						if (saveCustomSettingEndDate <= 0) {
							saveCustomSettingEndDate = getDefaultEndCalendar().getTimeInMillis();
						}
						// 종일(24시간) 기간 설정.
						sdate = getAllDayStartCalendar().getTimeInMillis();
						edate = getAllDayEndCalendar().getTimeInMillis();
						_arrowStart.setVisibility(View.GONE);
						_arrowEnd.setVisibility(View.GONE);

						mSendInfoSet.setIsAllDay(true);
						break;
				}

				((TextView) findViewById(R.id.tv_diary_start_datetime)).setText(DateFormat.format(TEXTVIEW_TIME_FORMAT, sdate).toString());
				((TextView) findViewById(R.id.tv_diary_end_datetime)).setText(DateFormat.format(TEXTVIEW_TIME_FORMAT, edate).toString());
			}
		});

		// 일정함 항목 선택
		View btnSelectFolder = findViewById(R.id.btn_select_folder);
		// In edit mode the box row gets no listener and its symbol is hidden, so the entry stays
		// in its box.
		View ivSelectFolderSymbol = btnSelectFolder.findViewById(R.id.iv_diary_folder);
		if (isModify) {
			// 일정 수정하는 경우 일정함 수정하지 못하게 한다.
			btnSelectFolder.setOnClickListener(null);
			ivSelectFolderSymbol.setVisibility(View.GONE);
		} else {
			// 일정 작성하는 경우 일정함 수정 가능해야 한다.
			btnSelectFolder.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The chosen box returns with request code R.id.btn_select_folder and is
					// applied in onActivityResult through registBoxInfo.
					Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.DIARY_BOX_LIST");
					intent.putExtra("extra_boolean_write_folder", true);
					startActivityForResult(intent, R.id.btn_select_folder);
				}
			});
			ivSelectFolderSymbol.setVisibility(View.VISIBLE);
		}

		// 구분 항목 선택
		findViewById(R.id.btn_select_division).setOnClickListener(mDivisionClick);

		// 일정 상태 선택
		findViewById(R.id.btn_select_state).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state codes are offered to the picker in this order; initView maps "10",
				// "30" and "20" to their label strings and shows nothing for any other code.
				ArrayList<String> listData = new ArrayList<String>();
				listData.add("10");
				listData.add("30");
				listData.add("20");

				Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.DIARY_SELECT_STATE");
				intent.putStringArrayListExtra("extra_list_state_data", listData);
				intent.putExtra("extra_selected_code", mSendInfoSet.getDiaryState());
				startActivityForResult(intent, R.id.btn_select_state);
			}
		});

		// 공개대상 선택
		findViewById(R.id.btn_select_public).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.ORGANIZATION_SELECT");
				// The current public targets are passed so the picker opens with them selected;
				// with none chosen no list is passed.
				if (mHmPublic != null && mHmPublic.size() > 0) {
					ArrayList<NotePerson> alSelectItem = new ArrayList<NotePerson>();
					alSelectItem.addAll(mHmPublic.values());
					intent.putParcelableArrayListExtra("select_recipient_info", alSelectItem);
				}
				startActivityForResult(intent, R.id.btn_select_public);
			}
		});

		// 내부참조 선택
		findViewById(R.id.btn_select_internal_participants).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.ORGANIZATION_SELECT_EMPLOYEE");
				if (mHmInternal != null && mHmInternal.size() > 0) {
					ArrayList<NotePerson> alSelectItem = new ArrayList<NotePerson>();
					alSelectItem.addAll(mHmInternal.values());
					// The current participants are passed under two keys; the result comes back
					// under "select_recipient_info" and replaces the map.
					intent.putParcelableArrayListExtra("select_type", alSelectItem);
					intent.putParcelableArrayListExtra("select_recipient_info", alSelectItem);
				}
				startActivityForResult(intent, R.id.btn_select_internal_participants);
			}
		});

		// 반복 항목 선택
		findViewById(R.id.btn_select_repeat).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu entries are labelled by DiaryRepeatType.getRepeatMenuName with the
				// current start time, so labels that depend on the start day match the entry.
				final COptionMenu coptMenu = new COptionMenu(DiaryWriteActivity.this);

				// 반복하지 않음.
				coptMenu.addMenu(DiaryRepeatType.getRepeatMenuName(DiaryWriteActivity.this, DiaryRepeatType.NONE, mSendInfoSet.getDiaryStartDateLong()));
				// 매일
				coptMenu.addMenu(DiaryRepeatType.getRepeatMenuName(DiaryWriteActivity.this, DiaryRepeatType.EVERY_DAY, mSendInfoSet.getDiaryStartDateLong()));
				// 주중(월~금)
				coptMenu.addMenu(DiaryRepeatType.getRepeatMenuName(DiaryWriteActivity.this, DiaryRepeatType.BETWEEN_MON_AND_FRI, mSendInfoSet.getDiaryStartDateLong()));
				// 매주
				coptMenu.addMenu(DiaryRepeatType.getRepeatMenuName(DiaryWriteActivity.this, DiaryRepeatType.EVERY_WEEK, mSendInfoSet.getDiaryStartDateLong()));
				// 격주
				coptMenu.addMenu(DiaryRepeatType.getRepeatMenuName(DiaryWriteActivity.this, DiaryRepeatType.COUPLE_WEEK, mSendInfoSet.getDiaryStartDateLong()));
				// 매월(N째주 O요일)
				coptMenu.addMenu(DiaryRepeatType.getRepeatMenuName(DiaryWriteActivity.this, DiaryRepeatType.WEEKDAY_OF_MONTH, mSendInfoSet.getDiaryStartDateLong()));
				// 매월(DD일)
				coptMenu.addMenu(DiaryRepeatType.getRepeatMenuName(DiaryWriteActivity.this, DiaryRepeatType.DAY_OF_MONTH, mSendInfoSet.getDiaryStartDateLong()));
				// 매년
				coptMenu.addMenu(DiaryRepeatType.getRepeatMenuName(DiaryWriteActivity.this, DiaryRepeatType.YEAR, mSendInfoSet.getDiaryStartDateLong()));

				coptMenu.setCOptionMenuListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// View ids 0 to 7 follow the order of the addMenu calls above. "None"
						// clears the repeat end date at once; every other type asks for an end
						// date and is stored only when one is confirmed.
						switch (view.getId()) {
							case 0:
								mSendInfoSet.setRepeatType(DiaryRepeatType.NONE);
								mSendInfoSet.setRepeatEndDate("");
								// Redraws so the repeat label shows the cleared type.
								initView();
								break;
							case 1:
								selectRepeatEndDate(DiaryRepeatType.EVERY_DAY);
								break;
							case 2:
								selectRepeatEndDate(DiaryRepeatType.BETWEEN_MON_AND_FRI);
								break;
							case 3:
								selectRepeatEndDate(DiaryRepeatType.EVERY_WEEK);
								break;
							case 4:
								selectRepeatEndDate(DiaryRepeatType.COUPLE_WEEK);
								break;
							case 5:
								selectRepeatEndDate(DiaryRepeatType.WEEKDAY_OF_MONTH);
								break;
							case 6:
								selectRepeatEndDate(DiaryRepeatType.DAY_OF_MONTH);
								break;
							case 7:
								selectRepeatEndDate(DiaryRepeatType.YEAR);
								break;
							default:
								break;
						}
					}
				});

				coptMenu.show();
			}
		});

		// 알람 유형 선택
		findViewById(R.id.btn_select_alram_stub).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.DIARY_SELECT_ALARM_STUB");

				// Only an existing alarm setting is passed; the result replaces mSendInfoSet's
				// alarm info in onActivityResult.
				if (mSendInfoSet.getAlarmInfo() != null) {
					intent.putExtra("extran_selected_alarm_stub", mSendInfoSet.getAlarmInfo());
				}
				startActivityForResult(intent, R.id.btn_select_alram_stub);
			}
		});

		// 알람 시간 선택
		findViewById(R.id.btn_select_alram).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.DIARY_SELECT_ALARM_TIME");
				if (mSendInfoSet.getAlarmTimeList() != null) {
					// The stored list is cast to ArrayList because putParcelableArrayListExtra
					// needs that type.
					intent.putParcelableArrayListExtra("extran_selected_alarm", (ArrayList<DiaryAlarmTimeInfo>) mSendInfoSet.getAlarmTimeList());
				}
				startActivityForResult(intent, R.id.btn_select_alram);
			}
		});

		// 첨부파일.
		findViewById(R.id.layout_attach_file).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The editor gets the whole current list and answers with a Bundle of the kept and
				// added files keyed by map key; onActivityResult under REQUEST_FILES_MODIFY turns
				// that into the new list and the delete list.
				Intent intent = new Intent(DiaryWriteActivity.this, DiaryUploadFileListEditActivity.class);
				intent.putExtra("extra_insert_attach_list", listAttachFileDatas);
				startActivityForResult(intent, REQUEST_FILES_MODIFY);
			}
		});
	}

	/**
	 * Returns the selected day at the current hour, on the hour. For example, with the clock at
	 * 14:37 the start is the selected day at 14:00:00.000.
	 */
	private Calendar getDefaultStartCalendar() {
		Calendar cal = Calendar.getInstance();

		// Read before the calendar is moved to the selected day, so the hour comes from now and
		// not from mSelectedDateTimeMillis.
		final int HOUR_OF_DAY = cal.get(Calendar.HOUR_OF_DAY); // 오늘날짜에 오전 오후를 구하기위해....

		cal.setTimeInMillis(mSelectedDateTimeMillis);
		cal.set(Calendar.HOUR_OF_DAY, HOUR_OF_DAY);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}

	/**
	 * One hour after the default start, e.g. 14:00 gives 15:00; a start at 23:00 gives 00:00 of
	 * the next day because add() carries into the date.
	 */
	private Calendar getDefaultEndCalendar() {
		Calendar cal = getDefaultStartCalendar();
		cal.add(Calendar.HOUR_OF_DAY, 1);
		return cal;
	}

	/**
	 * Midnight of the selected day; this is the all-day start shown in the form and sent by
	 * sendProcess.
	 */
	private Calendar getAllDayStartCalendar() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(mSelectedDateTimeMillis);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		return cal;
	}

	/**
	 * 23:59:59 of the selected day, the all-day end; the same day as getAllDayStartCalendar.
	 */
	private Calendar getAllDayEndCalendar() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(mSelectedDateTimeMillis);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		return cal;
	}

	/**
	 * Redraws every field from mDiaryBoxInfo and mSendInfoSet, the typed texts only before onStart so
	 * that a picker's result keeps what was typed. With no box, everything is cleared.
	 * Features the box disables are hidden and their stored values dropped, so they are not sent.
	 */
	private void initView() {
		// Every view is looked up on each call because initView runs again after each picker
		// result and after a box change.
		TextView tvDiaryFolder = (TextView) findViewById(R.id.tv_diary_folder);
		TextView tvDiaryDivision = (TextView) findViewById(R.id.tv_diary_division);
		ImageView imgDiaryDivision = (ImageView) findViewById(R.id.img_diary_division_arrow);
		TextView tvDiaryPublic = (TextView) findViewById(R.id.tv_diary_public);
		TextView tvDiaryInternalParticipants = (TextView) findViewById(R.id.tv_diary_internal_participants);
		TextView tvDiaryState = (TextView) findViewById(R.id.tv_diary_state);
		EditText etDiaryCompleteDetails = (EditText) findViewById(R.id.et_diary_complete_details);
		EditText etDiarySubject = (EditText) findViewById(R.id.et_diary_subject);
		EditText etDiaryArea = (EditText) findViewById(R.id.et_diary_area);
		TextView tvDiaryStartDateTime = (TextView) findViewById(R.id.tv_diary_start_datetime);
		TextView tvDiaryEndDateTime = (TextView) findViewById(R.id.tv_diary_end_datetime);
		EditText etDiaryContent = (EditText) findViewById(R.id.et_diary_content);
		RadioGroup groupDiaryAlway = (RadioGroup) findViewById(R.id.group_dairy_alway);
		TextView tvDiaryRepeat = (TextView) findViewById(R.id.tv_diary_repeat);
		TextView tvDiaryAlarmStub = (TextView) findViewById(R.id.tv_diary_alram_stub);
		TextView tvDiaryAlarm = (TextView) findViewById(R.id.tv_diary_alram);
		TextView tvDiaryAttachCount = (TextView) findViewById(R.id.tv_diary_attach_count);
		TextView tvDiaryAttachFile = (TextView) findViewById(R.id.tv_diary_attach_file);

		if (mDiaryBoxInfo == null) {
			tvDiaryFolder.setText(null); // 일정함
			tvDiaryDivision.setText(null); // 구분 이름
			imgDiaryDivision.setVisibility(View.GONE); // 구분 오른쪽 화살표
			findViewById(R.id.btn_select_division).setOnClickListener(null); // 구분 클릭

			tvDiaryPublic.setText(null); // 공개
			tvDiaryInternalParticipants.setText(null);// 내부 참여자.
			tvDiaryState.setText(null); // 상태
			etDiaryCompleteDetails.setText(null); // 완료 상세
			etDiarySubject.setText(null); // 제목
			etDiaryArea.setText(null); // 장소
			tvDiaryStartDateTime.setText(null); // 시작 일시
			tvDiaryEndDateTime.setText(null); // 종료 일시
			etDiaryContent.setText(null); // 내용
			groupDiaryAlway.check(R.id.btn_no); // 하루종일
			tvDiaryRepeat.setText(null); // 반복
			tvDiaryAlarmStub.setText(getString(R.string.none)); // 알람 유형(메일, 메모 등..)
			tvDiaryAlarm.setText(getString(R.string.none)); // 알람 시간
			tvDiaryAttachFile.setText(null); // 첨부 파일.

			return;
		}
		View _layoutDivision = findViewById(R.id.layout_select_division);
		if (!mDiaryBoxInfo.isScheduleDivEnable()) {
			// 구분 목록 사용 불가능하다면 내부 정보도 지운다.
			mSendInfoSet.setDivCode(null);
			_layoutDivision.setVisibility(View.GONE);
		} else {
			_layoutDivision.setVisibility(View.VISIBLE);
		}
		View _layoutPublic = findViewById(R.id.layout_select_public);
		if (!mDiaryBoxInfo.isPublic()) {
			// 공개 사용 불가능하다면 내부 정보도 지운다.
			mHmPublic.clear();
			_layoutPublic.setVisibility(View.GONE);
		} else {
			_layoutPublic.setVisibility(View.VISIBLE);
		}
		View _layoutDiaryCompleteDetails = findViewById(R.id.layout_diary_complete_details);
		if (!mDiaryBoxInfo.isFinishUseEnable()) {
			// 일정 상세 사용 불가능하다면 내부 정보도 지운다.
			mSendInfoSet.setContentFinish(null);
			_layoutDiaryCompleteDetails.setVisibility(View.GONE);
		} else {
			_layoutDiaryCompleteDetails.setVisibility(View.VISIBLE);
		}
		View _layoutInternalParticipant = findViewById(R.id.layout_select_internal_participants);
		if (!mDiaryBoxInfo.isInternalUseEnable()) {
			// 내부 참여자 사용 불가능하다면 내부 정보도 지운다.
			mHmInternal.clear();
			_layoutInternalParticipant.setVisibility(View.GONE);
		} else {
			_layoutInternalParticipant.setVisibility(View.VISIBLE);
		}
		View _layoutAttach = findViewById(R.id.layout_attach_area);
		if (!mDiaryBoxInfo.isAttachEnable()) {
			// 첨부파일 사용 불가능하다면 내부 정보도 지운다.
			mSendInfoSet.setAttachDelList(null);
			_layoutAttach.setVisibility(View.GONE);
		} else {
			_layoutAttach.setVisibility(View.VISIBLE);
		}

		// 일정함 이름.
		if (mSendInfoSet.getBoxId() != null) {
			// The box name is found by id in the full Intent list; with no match the label keeps
			// its previous text.
			for (DiaryBoxListInfo dbInfo : mDiaryBoxList) {
				if (dbInfo.getBoxId().equals(mSendInfoSet.getBoxId())) {
					tvDiaryFolder.setText(dbInfo.getBoxName());
					break;
				}
			}
		}

		// 구분 이름.
		CodeListInfo divCodeInfo = null;

		// The stored division is kept when the box lists it. Otherwise the first listed division
		// becomes the choice and is written back, e.g. a stored code missing from a two-item list
		// is replaced by the first item's code.
		List<CodeListInfo> divCodeList = mDiaryBoxInfo.getDivCodeList();
		if (divCodeList != null && !divCodeList.isEmpty()) {
			for (CodeListInfo divCodeInfoUnit : divCodeList) {
				if (divCodeInfoUnit != null && divCodeInfoUnit.getCode() != null) {
					if (divCodeInfoUnit.getCode().equals(mSendInfoSet.getDivCode())) {
						divCodeInfo = divCodeInfoUnit;
						break;
					}
				}
			}

			if (divCodeInfo == null) {
				divCodeInfo = divCodeList.get(0);
				mSendInfoSet.setDivCode(divCodeInfo.getCode());
			}
		}

		// With a division the row shows its arrow and opens the picker; with an empty list it
		// shows the alternate hint and its click is removed.
		if (divCodeInfo != null) {
			tvDiaryDivision.setHint(R.string.error_diary_division);
			tvDiaryDivision.setText(divCodeInfo.getName()); // 구분 이름
			imgDiaryDivision.setVisibility(View.VISIBLE); // 구분 오른쪽 화살표

			findViewById(R.id.btn_select_division).setOnClickListener(mDivisionClick);

		} else {
			tvDiaryDivision.setHint(R.string.error_diary_division2);
			tvDiaryDivision.setText(null); // 구분 이름
			imgDiaryDivision.setVisibility(View.GONE); // 구분 오른쪽 화살표
			findViewById(R.id.btn_select_division).setOnClickListener(null);
		}

		// 공개 대상
		if (mHmPublic != null && mHmPublic.size() > 0) {
			// The names are joined with ", " in the map's iteration order; when the map is empty
			// this block is skipped and the label keeps the text written by registPublicPerson.
			StringBuilder sbPublic = new StringBuilder();
			for (NotePerson _noteperson : mHmPublic.values()) {
				if (sbPublic.length() > 0) {
					sbPublic.append(", ");
				}
				sbPublic.append(_noteperson.getName());
			}
			tvDiaryPublic.setText(sbPublic.toString());
		}
		// 내부 참여자
		if (mHmInternal != null && mHmInternal.size() > 0) {
			StringBuilder sbPublic = new StringBuilder();
			for (NotePerson _noteperson : mHmInternal.values()) {
				if (sbPublic.length() > 0) {
					sbPublic.append(", ");
				}
				sbPublic.append(_noteperson.getName());
			}
			tvDiaryInternalParticipants.setText(sbPublic.toString());
		}

		// 일정상태.
		String _diaryState = null;
		// Compares the stored state code with the three known codes; a null or unknown code clears
		// the label.
		if ("10".equals(mSendInfoSet.getDiaryState())) {
			_diaryState = getString(R.string.diary_state_plane);
		} else if ("30".equals(mSendInfoSet.getDiaryState())) {
			_diaryState = getString(R.string.diary_state_going);
		} else if ("20".equals(mSendInfoSet.getDiaryState())) {
			_diaryState = getString(R.string.diary_state_done);
		}
		tvDiaryState.setText(_diaryState);

		// The no-argument setContentFinish() call returns the stored completion text here; like
		// the other typed fields it is written only before the first onStart.
		if (!bCreated && mSendInfoSet.setContentFinish() != null) {
			etDiaryCompleteDetails.setText(mSendInfoSet.setContentFinish()); // 일정 완료 내용.
		}

		// 시작 일시
		if (mSendInfoSet.getDiaryStartDateAndTime() != null) {
			// The label is written only when the start string exists; the text itself is formatted
			// from the millisecond value.
			tvDiaryStartDateTime.setText(DateFormat.format(TEXTVIEW_TIME_FORMAT, mSendInfoSet.getDiaryStartDateLong()).toString());
		}

		if (!bCreated && mSendInfoSet.getTitle() != null) {
			etDiarySubject.setText(mSendInfoSet.getTitle()); // 일정제목
		}

		if (!bCreated && mSendInfoSet.getDiaryPlace() != null) {
			etDiaryArea.setText(mSendInfoSet.getDiaryPlace()); // 장소.
		}

		// 종료 일시
		if (mSendInfoSet.getDiaryEndDateAndTime() != null) {
			tvDiaryEndDateTime.setText(DateFormat.format(TEXTVIEW_TIME_FORMAT, mSendInfoSet.getDiaryEndDateLong()).toString());
		}

		if (!bCreated && mSendInfoSet.getContent() != null) {
			etDiaryContent.setText(mSendInfoSet.getContent()); // 상세 내용.
		}

		// 하루 종일
		int groupAllDayCheckedId = R.id.btn_no;
		if (mSendInfoSet.isAllDay()) {
			groupAllDayCheckedId = R.id.btn_yes;
		}
		groupDiaryAlway.check(groupAllDayCheckedId);

		// 반복
		tvDiaryRepeat.setText(DiaryRepeatType.getRepeatMenuName(DiaryWriteActivity.this, mSendInfoSet.getRepeatType(), mSendInfoSet.getDiaryStartDateLong()));

		// 알람 유형
		DiaryAlarmInfo _diaryAlarmInfo = mSendInfoSet.getAlarmInfo();
		// Enabled channels are joined with "," in a fixed order (note, push, mail, internal, SMS);
		// alarm info with none enabled, or no alarm info, shows the "none" string.
		if (_diaryAlarmInfo != null) {
			StringBuilder sb = new StringBuilder();
			if (_diaryAlarmInfo.isMessageAlarmEnable()) {
				// 쪽지 알람
				sb.append(getString(R.string.alarm_note));
			}

			if (_diaryAlarmInfo.isAlertAlarmEnable()) {
				// 알림 알람
				if (sb.length() > 0) sb.append(",");
				sb.append(getString(R.string.alarm_push));
			}

			if (_diaryAlarmInfo.isMailAlarmEnable()) {
				// 메일 알람
				if (sb.length() > 0) sb.append(",");
				sb.append(getString(R.string.alarm_mail));
			}

			if (_diaryAlarmInfo.isInCommAlarmEnable()) {
				// 사내 전신 알람
				if (sb.length() > 0) sb.append(",");
				sb.append(getString(R.string.alarm_internal_comm));
			}

			if (_diaryAlarmInfo.isSmsAlarmEnable()) {
				// 문자메시지 알람
				if (sb.length() > 0) sb.append(",");
				sb.append(getString(R.string.alarm_sms));
			}

			if (sb.length() > 0) {
				// 설정되어 있을 때 화면에 노출.
				tvDiaryAlarmStub.setText(sb.toString());
			} else {
				tvDiaryAlarmStub.setText(getString(R.string.none));
			}
		} else {
			tvDiaryAlarmStub.setText(getString(R.string.none));
		}

		// 알람 시간
		List<DiaryAlarmTimeInfo> _alarmTimeList = mSendInfoSet.getAlarmTimeList();
		// Alarm time names are joined with ","; a null or empty list shows the "none" string.
		if (_alarmTimeList != null && _alarmTimeList.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (DiaryAlarmTimeInfo _unit : _alarmTimeList) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(_unit.getTimeName());
			}
			tvDiaryAlarm.setText(sb.toString());
		} else {
			tvDiaryAlarm.setText(getString(R.string.none));
		}
		// 첨부파일
		if (listAttachFileDatas != null && !listAttachFileDatas.isEmpty()) {
			// Shows the file count and only the first file's name; with no files the count is
			// hidden and a prompt is shown instead.
			tvDiaryAttachCount.setVisibility(View.VISIBLE);
			tvDiaryAttachCount.setText(getString(R.string.note_attach_file_count, listAttachFileDatas.size()));
			tvDiaryAttachFile.setText(listAttachFileDatas.get(0).getFileName());
		} else {
			tvDiaryAttachCount.setVisibility(View.GONE);
			tvDiaryAttachFile.setText(getString(R.string.attachfile_include_message));

		}
	}

	/**
	 * Asks for the end date of a repeat. Cancelling only redraws, which puts the repeat label back
	 * to the stored type because the new type is saved only on confirm.
	 */
	private void selectRepeatEndDate(final DiaryRepeatType diaryRepeatType) {
		final COptionWheelView picker = new COptionWheelView(DiaryWriteActivity.this, 2);
		picker.setTitle(getString(R.string.diary_select_repeat_enddate));
		picker.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				initView();
			}
		});
		picker.setOnConfirmListener(new COptionWheelView.OnConfirmListener() {
			@Override
			public void setResult(Calendar cal) {
				mSendInfoSet.setRepeatType(diaryRepeatType);
				// The end date is stored as eight digits of year, month and day in the default
				// time zone, together with the repeat type, and the form is redrawn to show the
				// new label.
				mSendInfoSet.setRepeatEndDate(new SimpleDateFormat("yyyyMMdd").format(cal.getTime()));
				initView();
			}
		});

		picker.show();
	}

	/**
	 * Sends a copy of the current box's division list, which is empty with no box, together with
	 * the current code; the result comes back under R.id.btn_select_division.
	 */
	OnClickListener mDivisionClick = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			ArrayList<CodeListInfo> diaryDivList = new ArrayList<CodeListInfo>();

			List<CodeListInfo> divCodeList = null;
			if (mDiaryBoxInfo != null) {
				divCodeList = mDiaryBoxInfo.getDivCodeList();
			}
			if (divCodeList != null) {
				diaryDivList.addAll(divCodeList);
			}

			Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.DIARY_SELECT_DIVISION");
			intent.putParcelableArrayListExtra("extra_list_division_data", diaryDivList);
			intent.putExtra("extra_selected_code", mSendInfoSet.getDivCode());
			startActivityForResult(intent, R.id.btn_select_division);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Returning here skips the layout, the listeners and initView, so the screen is left
		// without its form.
		if (sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}

		super.setGWContent(R.layout.activity_diary_write);

		this.setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_confirm);
		this.setGWTitle(R.string.diary_write);
		// 일정함 목록 셋팅중 //

		// 일정함 리스트 설정.
		if (mDiaryBoxList == null) {
			mDiaryBoxList = new ArrayList<DiaryBoxListInfo>();
		}

		String initBoxId = null;
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra(EXTRA_DIARY_BOX_LIST)) {
				mDiaryBoxList = intent.getParcelableArrayListExtra(EXTRA_DIARY_BOX_LIST);
			}
			if (mDiaryBoxList != null && mDiaryBoxList.size() > 0) {
				// 일정함 정보 셋팅.
				for (DiaryBoxListInfo dbInfo : mDiaryBoxList) {
					// Null ids and the id "-1" are left out of the map, so such a box can never be
					// chosen as the start box.
					if (dbInfo == null || dbInfo.getBoxId() == null) {
						continue;
					}
					if ("-1".equals(dbInfo.getBoxId())) {
						continue;
					}

					try {
						// The new DiaryBoxListInfo built from the box's JSON goes into the map; a
						// JSON failure is printed and that box is skipped.
						hmDiaryBoxInfo.put(dbInfo.getBoxId(), new DiaryBoxListInfo(dbInfo.getJSONObject()));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if (intent.hasExtra(EXTRA_DIARY_BOX_ID)) {
				initBoxId = intent.getStringExtra(EXTRA_DIARY_BOX_ID);
			}
			// An entry in the Intent switches to edit mode; its auth list and attachments are
			// turned into the screen's own collections below.
			if (intent.hasExtra(EXTRA_DIARY_INFO_SET)) {
				isModify = true;
				mSendInfoSet = intent.getParcelableExtra(EXTRA_DIARY_INFO_SET);
				// The entry's start becomes the selected day, used for the all-day times unless
				// the date extra below replaces it.
				mSelectedDateTimeMillis = mSendInfoSet.getDiaryStartDateLong();

				// 공개 대상 및 내부 참여자 셋팅.
				if (mSendInfoSet.getAuthList() != null) {
					// Each auth entry is sorted by auth type into public targets or internal
					// participants after being resolved in the local organization data by org
					// type: user, department or company. Entries that cannot be resolved, or that
					// have any other auth type, are dropped.
					ArrayList<NotePerson> alPublic = new ArrayList<NotePerson>();
					ArrayList<NotePerson> alTempInnerParts = new ArrayList<NotePerson>();

					for (DiaryAuthInfo _unit : mSendInfoSet.getAuthList()) {
						if (_unit == null || _unit.getAuthType() == null) {
							continue;
						}
						DiaryAuthInfo.AuthType authType = _unit.getAuthType();
						if (DiaryAuthInfo.OrgType.USER.equals(_unit.getOrgType())) {
							// 사용자 일 때.

							EmployeeInfo _tempEmp = OrganizationUtils.getMemberByComp(DiaryWriteActivity.this, _unit.getCompId(), _unit.getOrgTypeId());
							if (_tempEmp == null) {
								continue;
							}

							switch (authType) {
								case SHOW_ONLY:
									// 공개대상자
									alPublic.add(new NotePerson(_tempEmp.getEname(), _tempEmp.getCid(), _tempEmp.getPid(), _tempEmp.getEid()));
									break;
								case INNER_MEM_ONLY:
									// 내부 참여자
									alTempInnerParts.add(new NotePerson(_tempEmp.getEname(), _tempEmp.getCid(), _tempEmp.getPid(), _tempEmp.getEid()));
									break;
							}

						} else if (DiaryAuthInfo.OrgType.DEPT.equals(_unit.getOrgType())) {
							// 부서 일때
							PartInfo _partInfo = OrganizationUtils.getDepartmentInfo(DiaryWriteActivity.this, _unit.getCompId(), _unit.getOrgTypeId());
							if (_partInfo == null) {
								continue;
							}

							switch (authType) {
								case SHOW_ONLY:
									// 공개대상자
									alPublic.add(new NotePerson(_partInfo.getPname(), _partInfo.getCid(), _partInfo.getPid()));
									break;
								case INNER_MEM_ONLY:
									// 내부 참여자
									alTempInnerParts.add(new NotePerson(_partInfo.getPname(), _partInfo.getCid(), _partInfo.getPid()));
									break;
							}

						} else if (DiaryAuthInfo.OrgType.COMP.equals(_unit.getOrgType())) {
							// 회사 일 때.
							CompInfo _tempCom = OrganizationUtils.getCompInfo(DiaryWriteActivity.this, _unit.getOrgTypeId());
							if (_tempCom == null) {
								continue;
							}

							switch (authType) {
								case SHOW_ONLY:
									// 공개대상자
									alPublic.add(new NotePerson(_tempCom.getCname(), _tempCom.getCid(), null));
									break;
								case INNER_MEM_ONLY:
									// 내부 참여자
									alTempInnerParts.add(new NotePerson(_tempCom.getCname(), _tempCom.getCid(), null));
									break;
							}
						}
					}
					// true makes registPublicPerson clear the map first, so only the entry's
					// targets remain.
					registPublicPerson(alPublic, true);
					registInternalParticipants(alTempInnerParts);

					// 기존 등록된 첨부파일 정보 셋팅.
					registServerRegAttachFile(mSendInfoSet.getServerRegAttachFileInfo());
				}
			}
		}
		// An explicit date extra wins even in edit mode; without it, a non-positive value, such as
		// an entry start of 0, falls back to the current time.
		if (intent.hasExtra(EXTRA_DIARY_SELECT_DATE)) {
			mSelectedDateTimeMillis = intent.getLongExtra(EXTRA_DIARY_SELECT_DATE, System.currentTimeMillis());
		} else {
			if (mSelectedDateTimeMillis <= 0) {
				mSelectedDateTimeMillis = System.currentTimeMillis();
			}
		}

		// 전송 정보 셋.
		if (mSendInfoSet == null) {
			// Write mode: a fresh request with the default one-hour slot on the selected day and
			// an empty alarm setting.
			isModify = false;
			mSendInfoSet = new DiaryInfoSet(); // 전송 정보.

			mSendInfoSet.setDiaryStartDate(getDefaultStartCalendar()); // 기본 시작 일시.
			mSendInfoSet.setDiaryEndDate(getDefaultEndCalendar());

			mSendInfoSet.setAlarmInfo(new DiaryAlarmInfo()); // 기본 알람 유형.
		}

		// 해당 일정함 정보 가져오기.
		DiaryBoxListInfo _temp = null;
		// The requested box id is used when it is in the map; otherwise the first value of the
		// HashMap is taken, and HashMap order is not the order of the Intent list.
		if (hmDiaryBoxInfo != null && hmDiaryBoxInfo.size() > 0) {
			if (initBoxId != null) {
				if (hmDiaryBoxInfo.containsKey(initBoxId)) {
					_temp = hmDiaryBoxInfo.get(initBoxId);
				}
			}
			if (initBoxId == null || _temp == null) {
				Collection<DiaryBoxListInfo> _values = hmDiaryBoxInfo.values();
				if (_values != null && !_values.isEmpty()) {
					DiaryBoxListInfo[] boxListArr = _values.toArray(new DiaryBoxListInfo[_values.size()]);
					if (boxListArr != null && boxListArr.length > 0) {
						_temp = boxListArr[0];
					}
				}
			}
			if (_temp != null) {
				if ("-1".equals(_temp.getBoxId())) {
					_temp = null;
				}
			}
			// Called only when the map has boxes; with no boxes mDiaryBoxInfo stays null and
			// initView blanks the form.
			registBoxInfo(_temp);
		}

		// The all-day listener must be installed before initView, because initView's check() call
		// is what makes it redraw the datetime labels for an all-day entry.
		settingButtonClickListener();
		initView();

	}

	/**
	 * Handles both datetime rows; in all-day mode it returns at once, since those times are fixed
	 * to the whole selected day.
	 */
	public void onDateButtonClick(View view) {

		if (mSendInfoSet.isAllDay()) {
			// 하루종일 일정일 경우.
			// 무시한다.
			return;
		}

		switch (view.getId()) {

			case R.id.btn_select_start_datetime:
				showWheelDateMenu(1, getString(R.string.diary_start_date), mSendInfoSet.getDiaryStartDateLong(), new COptionWheelView.OnConfirmListener() {
					@Override
					public void setResult(Calendar cal) {
						// The gap is read before the start changes. When it is positive the end
						// moves by the same amount, e.g. a 90-minute gap and a new start of 13:00
						// give an end of 14:30; otherwise only the start moves.
						long _originGap = mSendInfoSet.getGapStartAndEndDate();
						((TextView) findViewById(R.id.tv_diary_start_datetime)).setText(DateFormat.format(TEXTVIEW_TIME_FORMAT, cal).toString());
						mSendInfoSet.setDiaryStartDate(cal);
						if (_originGap > 0) {
							Calendar _tempCal = Calendar.getInstance();
							_tempCal.setTimeInMillis(cal.getTimeInMillis() + _originGap);

							((TextView) findViewById(R.id.tv_diary_end_datetime)).setText(DateFormat.format(TEXTVIEW_TIME_FORMAT, _tempCal).toString());
							mSendInfoSet.setDiaryEndDate(_tempCal);
						}
					}
				});

				break;

			case R.id.btn_select_end_datetime:
				showWheelDateMenu(1, getString(R.string.diary_end_date), mSendInfoSet.getDiaryEndDateLong(), new COptionWheelView.OnConfirmListener() {
					@Override
					public void setResult(Calendar cal) {
						((TextView) findViewById(R.id.tv_diary_end_datetime)).setText(DateFormat.format(TEXTVIEW_TIME_FORMAT, cal).toString());
						mSendInfoSet.setDiaryEndDate(cal);

						// An end at or before the start pulls the start to one hour before the new
						// end, e.g. a new end of 09:00 with a start of 10:00 makes the start
						// 08:00.
						if (mSendInfoSet.getDiaryEndDateLong() <= mSendInfoSet.getDiaryStartDateLong()) {
							Calendar _tempCal = Calendar.getInstance();
							_tempCal.setTimeInMillis(cal.getTimeInMillis() - (60 * 60 * 1000));

							((TextView) findViewById(R.id.tv_diary_start_datetime)).setText(DateFormat.format(TEXTVIEW_TIME_FORMAT, _tempCal).toString());
							mSendInfoSet.setDiaryStartDate(_tempCal);
						}
					}
				});

				break;

			default:
				break;
		}
	}

	/**
	 * option selects the wheel layout passed to COptionWheelView; a null or empty title leaves the
	 * picker's own title.
	 */
	private void showWheelDateMenu(int option, String title, long initTime, COptionWheelView.OnConfirmListener listener) {

		final COptionWheelView picker = new COptionWheelView(DiaryWriteActivity.this, option);
		if (title != null && title.length() > 0) {
			picker.setTitle(title);
		}
		picker.setCalendar(initTime);
		picker.setOnConfirmListener(listener);
		picker.show();
	}

	/**
	 * Confirm always enters sendProcess without an uploader, so the whole form is checked again.
	 */
	public void goConfirm(View view) {
		sendProcess(null);
	}

	/**
	 * With a null uploader the form is checked and the request built; with an uploader (the retry
	 * path) that uploader is restarted without checking the form again.
	 */
	private void sendProcess(MultiPartUploader multiPartUploader) {
		if (diarySendStatus == SEND_ING) {
			// 전송중에는 전송할 수 없다.
			return;
		}

		if (multiPartUploader == null) {

			// The all-day toggle does not write times to mSendInfoSet, so the whole-day range is
			// applied here, just before sending.
			if (mSendInfoSet.isAllDay()) {
				// 하루 종일인 경우 시작시간과 종료시간을 각각 00:00:00 / 23:59:59 변경해 준다.
				mSendInfoSet.setDiaryStartDate(getAllDayStartCalendar());
				mSendInfoSet.setDiaryEndDate(getAllDayEndCalendar());
			}

			if (mSendInfoSet.getBoxId() == null) {
				showConfirmAlertDialog(getString(R.string.error_diary_folder));
				return;
			}
			// 공개 설정이 있다면 공개 대상 존재해야 함!!!!!!!!!!!!!!!!
			if (findViewById(R.id.layout_select_public).getVisibility() == View.VISIBLE) {
				// Public targets are required only while the public row is visible, which initView
				// decides from the current box.
				if (mHmPublic == null || mHmPublic.isEmpty()) {
					showConfirmAlertDialog(getString(R.string.error_public_setting));
					return;
				}
			}

			// 공개 대상자 및 참석자 셋팅. [REQUEST]
			ArrayList<DiaryAuthInfo> alAuthList = new ArrayList<DiaryAuthInfo>();
			for (NotePerson _unit : mHmPublic.values()) {
				alAuthList.add(new DiaryAuthInfo(DiaryAuthInfo.AuthType.SHOW_ONLY, _unit));
			}
			for (NotePerson _unit : mHmInternal.values()) {
				alAuthList.add(new DiaryAuthInfo(DiaryAuthInfo.AuthType.INNER_MEM_ONLY, _unit));
			}
			mSendInfoSet.setAuthList(alAuthList);

			// 일정 완료 내용 셋팅. [REQUEST]
			EditText etDiaryCompleteDetails = (EditText) findViewById(R.id.et_diary_complete_details);
			String _temp = etDiaryCompleteDetails.getText().toString();
			if (_temp != null) {
				mSendInfoSet.setContentFinish(_temp);
			}

			// 일정 타이틀 셋팅. [REQUEST]
			EditText etDiarySubject = (EditText) findViewById(R.id.et_diary_subject); // 제목
			// The subject is the only text field that is required; an empty subject stops the
			// send.
			_temp = etDiarySubject.getText().toString();
			if (_temp == null || _temp.length() == 0) {
				showConfirmAlertDialog(getString(R.string.error_diary_subject));
				return;
			}
			mSendInfoSet.setTitle(_temp);

			// 장소 셋팅. [REQUEST]
			EditText etDiaryArea = (EditText) findViewById(R.id.et_diary_area); // 장소
			_temp = etDiaryArea.getText().toString();
			if (_temp != null) {
				mSendInfoSet.setDiaryPlace(_temp);
			}

			// 내용 셋팅.
			EditText etDiaryContent = (EditText) findViewById(R.id.et_diary_content); // 내용
			_temp = etDiaryContent.getText().toString();
			if (_temp != null) {
				mSendInfoSet.setContent(_temp);
			}

			// Start and end are compared through their "yyyyMMdd HHmm" strings, to the minute.
			// Only a negative difference is refused, so equal times pass; a parse failure is
			// printed and the send goes on.
			SimpleDateFormat _simpleDateFormat = new SimpleDateFormat("yyyyMMdd HHmm");

			try {
				if (mSendInfoSet.getDiaryStartDateAndTime() == null || mSendInfoSet.getDiaryEndDateAndTime() == null) {
					showConfirmAlertDialog(getString(R.string.error_sdate_null));
					return;
				}
				Date date1 = _simpleDateFormat.parse(mSendInfoSet.getDiaryStartDateAndTime());
				Date date2 = _simpleDateFormat.parse(mSendInfoSet.getDiaryEndDateAndTime());

				long diff = date2.getTime() - date1.getTime();

				if (diff < 0) {
					// 종료일이 시작일보다 같거나 미래 날짜인 경우에만 저장할 수 있다.
					showConfirmAlertDialog(getString(R.string.error_sdate_invalid));
					return;
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}

			// 추가항목 셋.
			List<DiaryAddItemValue> alAddItemList = new ArrayList<DiaryAddItemValue>();
			// Each row's definition is the row's tag and its value is the tag of tv_item_info. A
			// required item with no value stops the send with a message naming the item; an
			// optional item with no value is left out.
			LinearLayout addItemLayout = (LinearLayout) findViewById(R.id.add_info_layout);
			for (int index = 0; index < addItemLayout.getChildCount(); index++) {
				View view = addItemLayout.getChildAt(index);

				if (view instanceof ViewGroup) {
					ViewGroup viewGroup = (ViewGroup) view;
					View viewOfItemInfo = viewGroup.findViewById(R.id.tv_item_info);
					DiaryAddItemInfo diaryAddItemInfo = (DiaryAddItemInfo) viewGroup.getTag();
					boolean isEssential = true;
					if (viewOfItemInfo.getTag() == null && diaryAddItemInfo.isEssentialItem()) {
						String errMsg = getString(R.string.error_additem_value, diaryAddItemInfo.getItemName());
						showConfirmAlertDialog(errMsg);
						return;
					}
					if (viewOfItemInfo.getTag() != null) {
						ItemType itemType = diaryAddItemInfo.getItemType();
						// Type "10" values are NotePerson lists. Each person is sent as
						// "U|dept|user" and each department as "D|dept", one DiaryAddItemValue per
						// person with the same item id; entries of any other kind are skipped.
						if (itemType.equals("10")) {
							ArrayList<NotePerson> alNotePerson = (ArrayList<NotePerson>) viewOfItemInfo.getTag();
							if (diaryAddItemInfo.isEssentialItem()) {
								if (alNotePerson == null || alNotePerson.isEmpty()) {
									isEssential = false;
								}
							}
							if (!isEssential) {
								String errMsg = getString(R.string.error_additem_value, diaryAddItemInfo.getItemName());
								showConfirmAlertDialog(errMsg);
								return;
							}
							String _temp2 = null;
							for (NotePerson np : alNotePerson) {
								_temp2 = null;

								if (np.isEmployeeInfo()) {
									// 사용자 유형.
									_temp2 = "U" + "|" + np.deptId + "|" + np.userId;
								} else if (np.isPartInfo()) {
									// 부서 유형.
									_temp2 = "D" + "|" + np.deptId;
								} else {
									continue;
								}
								alAddItemList.add(new DiaryAddItemValue(itemType, diaryAddItemInfo.getItemId(), _temp2));

							}
						} else if (itemType.equals("40")) {
							// Type "40" codes are joined with commas, e.g. [A, B] becomes "A,B",
							// the form that registAddInfo splits again in edit mode.
							List<String> selectedCode = (List<String>) viewOfItemInfo.getTag();
							if (diaryAddItemInfo.isEssentialItem()) {
								if (selectedCode == null || selectedCode.isEmpty()) {
									isEssential = false;
								}
							}
							if (!isEssential) {
								String errMsg = getString(R.string.error_additem_value, diaryAddItemInfo.getItemName());
								showConfirmAlertDialog(errMsg);
								return;
							}

							// 코드 집합 문자열만 추가 해준다.
							StringBuilder sbCode = new StringBuilder();
							for (String _code : selectedCode) {
								if (sbCode.length() > 0) {
									sbCode.append(",");
								}
								sbCode.append(_code);
							}
							alAddItemList.add(new DiaryAddItemValue(itemType, diaryAddItemInfo.getItemId(), sbCode.toString()));

						} else if (itemType.equals("50")) {
							// Type "50" holds {start, end} in milliseconds, with 0 meaning not
							// set. A required TERM item needs both values; a required single date
							// needs only the start.
							Long[] times = (Long[]) viewOfItemInfo.getTag();

							DateTime dateTime = (DateTime) itemType.getInfo();
							DateTypeCode dateCode = dateTime.getDateType();

							FormatTypeCode formatTypeCode = dateTime.getDateFormatType();

							if (diaryAddItemInfo.isEssentialItem()) {
								if (times == null) {
									isEssential = false;
									Log.e(TAG, "times is null~!");
								} else if (dateTime.getDateType().equals(DateTypeCode.TERM)) {
									if (times[0] == null || times[0] == 0 || times[1] == null || times[1] == 0) {
										isEssential = false;
										Log.e(TAG, "times is wrong~! (times[0] = " + times[0] + ", times[1] : " + times[1] + ")");
									}
								} else {
									if (times[0] == null || times[0] == 0) {
										isEssential = false;
										Log.e(TAG, "times is wrong~! (times[0] = " + times[0] + ")");
									}
								}
								if (!isEssential) {
									String errMsg = getString(R.string.error_additem_value, diaryAddItemInfo.getItemName());
									showConfirmAlertDialog(errMsg);
									return;
								}
							}

							// An optional date with no start chosen is left out of the send.
							if (times == null || times[0] == null || times[0] == 0) {
								continue;
							}
							// The value is formatted with the item's own date format, the same
							// format registAddInfo uses to parse a saved value.
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatTypeCode.getDateFormat());
							StringBuilder sbDate = new StringBuilder();

							if (dateCode.equals(DateTypeCode.TERM)) {
								// A TERM value is sent as "start,end" in the item's own date
								// format, or as the start alone when no end is chosen, so an end
								// earlier than the start is refused here.
								boolean hasEnd = times[1] != null && times[1] != 0;
								if (hasEnd && times[0] > times[1]) {
									showConfirmAlertDialog(getString(R.string.error_additem_sdate_invalid, diaryAddItemInfo.getItemName()));
									return;
								}
								sbDate.append(simpleDateFormat.format(new Date(times[0].longValue())));
								if (hasEnd) {
									sbDate.append(",");
									sbDate.append(simpleDateFormat.format(new Date(times[1].longValue())));
								}
							} else {
								sbDate.append(simpleDateFormat.format(new Date(times[0].longValue())));
							}

							alAddItemList.add(new DiaryAddItemValue(itemType, diaryAddItemInfo.getItemId(), sbDate.toString()));

						} else {
							// Number and text items keep their value as a string tag, which is
							// sent unchanged.
							String itemValue = (String) viewOfItemInfo.getTag();

							if (diaryAddItemInfo.isEssentialItem()) {
								if (itemValue == null || itemValue.length() == 0) {
									isEssential = false;
								}
							}
							if (!isEssential) {
								String errMsg = getString(R.string.error_additem_value, diaryAddItemInfo.getItemName());
								showConfirmAlertDialog(errMsg);
								return;
							}
							alAddItemList.add(new DiaryAddItemValue(itemType, diaryAddItemInfo.getItemId(), itemValue));
						}
					}
				}
			}

			mSendInfoSet.setAddItemList(alAddItemList);

			// [REQUEST]
			// 첨부파일 삭제 목록 셋팅.
			if (removeListRemoteDiaryAttachFileInfo != null && !removeListRemoteDiaryAttachFileInfo.isEmpty()) {
				// Only server files with a non-empty name are listed for deletion. When nothing
				// was removed this block is skipped and the request keeps its previous delete
				// list.
				ArrayList<String> attachDelList = new ArrayList<String>();
				for (DiaryAttachFileInfo _unit : removeListRemoteDiaryAttachFileInfo) {
					if (_unit == null) {
						continue;
					}
					if (_unit.isLocalFile()) {
						continue;
					}

					if (_unit.getFileName() == null || _unit.getFileName().length() == 0) {
						continue;
					}

					attachDelList.add(_unit.getFileName());
				}
				mSendInfoSet.setAttachDelList(attachDelList);
			}

			// Edits are confirmed first. A non-repeating entry gets one confirmation; a repeating
			// one first chooses between this occurrence only or this and the later ones, stored
			// with setRepeatEditYn before the confirmation.
			if (isModify) {

				if (mSendInfoSet.getRepeatType().getValue().equals(DiaryRepeatType.NONE.getValue())) {
					// 해당 일정만 수정되는 일정.
					String msg = getString(R.string.message_diary_edit_nomal);
					showEditConfirmDialog(msg);

				} else {
					// 반복 설정으로 등록된 일정을 어떠한 형태로 수정 할 것인가?
					final COptionMenu coptMenu = new COptionMenu(DiaryWriteActivity.this);

					coptMenu.addMenu(getString(R.string.diary_repeat_edit_only_this));
					coptMenu.addMenu(getString(R.string.diary_repeat_edit_after_all));

					coptMenu.setCOptionMenuListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							String msg = null;
							switch (view.getId()) {
								case 0:
									// 선택한 일정만
									mSendInfoSet.setRepeatEditYn(false);
									msg = getString(R.string.message_diary_edit_only_this);
									break;
								case 1:
									// 선택한 일정과 반복 일정
									mSendInfoSet.setRepeatEditYn(true);
									msg = getString(R.string.message_diary_edit_after_all);
									break;
							}

							if (msg != null) {
								showEditConfirmDialog(msg);
							}
						}
					});
					coptMenu.show();
				}
			} else {
				// A new entry is sent without a confirmation dialog.
				requestSendData(mSendInfoSet);
			}
		} else {
			// Retry path: the uploader restarts against the upload URL, and its listener sends the
			// entry after a clean finish.
			multiPartUploader.execUpload(getMultiPartUploaderUrl());
		}

	}

	/**
	 * The upload URL comes from BizBoxSuiteApp.getConnectUrl with this fixed key; both the first
	 * upload and retries use it.
	 */
	private String getMultiPartUploaderUrl() {
		return BizBoxSuiteApp.getConnectUrl("P006");
	}

	/**
	 * A null request is ignored. The request is sent in two steps when local files exist, and in
	 * one step otherwise.
	 */
	private void requestSendData(DiaryInfoSet _sendInfoSet) {

		if (_sendInfoSet == null) {
			return;
		}

		// 로컬 첨부 파일 중 실제 파일이 있는 것만 모은다.
		ArrayList<String> localFilePathData = new ArrayList<String>();
		// Server files are already stored and are not uploaded again; a local entry whose file no
		// longer exists is left out.
		if (listAttachFileDatas != null && !listAttachFileDatas.isEmpty()) {
			for (DiaryAttachFileInfo _unit : listAttachFileDatas) {
				if (_unit == null) {
					continue;
				}

				if (_unit.isLocalFile()) {
					// 로컬 파일일 때만 처리.
					File _saveFile = _unit.getSaveFile(DiaryWriteActivity.this);
					if (_saveFile != null && _saveFile.exists()) {
						localFilePathData.add(_saveFile.getAbsolutePath());
					}
				}
			}
		}

		// 로컬 첨부파일이 있다면 업로드 정보부터 요청한다.
		if (!localFilePathData.isEmpty()) {
			// The upload-info request goes first; its response in onDataResponseSucess creates the
			// uploader, and the uploader's listener sends the entry once the upload finishes.
			AttachFileInfoReqMessage msgSend = new AttachFileInfoReqMessage(this, sessionData, localFilePathData, false);
			AttachFileInfoResMessage msgReceive = new AttachFileInfoResMessage(localFilePathData);
			requestData(msgSend, msgReceive);
		} else {
			DiarySendRequest msgSend = new DiarySendRequest(this, sessionData, _sendInfoSet);
			DiarySendResponse msgReceive = new DiarySendResponse();
			requestData(msgSend, msgReceive);
		}
	}

	/**
	 * bCreated becomes true only after onCreate's initView, so the first draw fills the EditTexts
	 * and later redraws leave them alone.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (!bCreated) {
			bCreated = true;
		}
	}

	/**
	 * Pending progress messages and the posted send are removed, and bDestroyed makes the handler
	 * ignore anything already being handled.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		bDestroyed = true;
		mGwTitleProgressHandler.removeCallbacksAndMessages(null);

	}

	/**
	 * Only edit mode opens this dialog; confirming sends mSendInfoSet as it stands at that moment.
	 */
	private void showEditConfirmDialog(String msg) {
		if (!isModify) {
			return;
		}
		DialogMessageConfirm dmc = this.showTwoBtnAlertDialog(msg, R.string.confirm, R.string.cancel,
				R.drawable.icon_cfm_selector, R.drawable.icon_cancel_selector);
		dmc.setOnConfirmDialogListener(new OnConfirmDialogListener() {
			@Override
			public void onConfirmClick(View view, Object data) {
				requestSendData(mSendInfoSet);
			}
		});
	}

	/**
	 * 공개 대상 정보.
	 * 
	 * @param alPersonInfo
	 * @param isInit
	 */
	private void registPublicPerson(List<NotePerson> alPersonInfo, boolean isInit) {
		// With isInit the map is reset first; onActivityResult clears the map itself and passes
		// false. The label is rebuilt from the whole map, so an empty map gives an empty label.
		if (isInit) {
			mHmPublic.clear();
		}

		if (alPersonInfo != null) {
			for (NotePerson _unit : alPersonInfo) {
				String key = OrganizationMainActivity.getSelectPersonMapKey(_unit);
				mHmPublic.put(key, _unit);
			}
		}

		TextView tvDiaryPublic = (TextView) findViewById(R.id.tv_diary_public);
		StringBuilder sbPublic = new StringBuilder();
		for (NotePerson _noteperson : mHmPublic.values()) {
			if (sbPublic.length() > 0) {
				sbPublic.append(", ");
			}
			sbPublic.append(_noteperson.getName());
		}
		tvDiaryPublic.setText(sbPublic.toString());
	}

	// 내부 참여자.
	private void registInternalParticipants(List<NotePerson> alPersonInfo) {
		// Adds to the map without clearing it; callers that replace the participants clear
		// mHmInternal first.
		if (alPersonInfo != null) {
			for (NotePerson _unit : alPersonInfo) {
				String key = OrganizationMainActivity.getSelectPersonMapKey(_unit);
				mHmInternal.put(key, _unit);
			}
		}

		TextView tvDiaryInternalParticipants = (TextView) findViewById(R.id.tv_diary_internal_participants);
		StringBuilder sbPublic = new StringBuilder();
		for (NotePerson _noteperson : mHmInternal.values()) {
			if (sbPublic.length() > 0) {
				sbPublic.append(", ");
			}
			sbPublic.append(_noteperson.getName());
		}
		tvDiaryInternalParticipants.setText(sbPublic.toString());
	}

	// 기존 등록된 첨부파일 정보 셋팅.
	private void registServerRegAttachFile(List<DiaryAttachFileInfo> diaryAttachFileInfos) {

		// Replaces the whole list, dropping null entries; a null or empty input leaves the list
		// empty.
		if (listAttachFileDatas != null) {
			listAttachFileDatas.clear();
		} else {
			listAttachFileDatas = new ArrayList<DiaryAttachFileInfo>();
		}

		if (diaryAttachFileInfos == null || diaryAttachFileInfos.isEmpty()) {
			return;
		}
		for (DiaryAttachFileInfo _unit : diaryAttachFileInfos) {
			if (_unit == null) {
				continue;
			}

			listAttachFileDatas.add(_unit);
		}
	}

	/**
	 * Builds the key that matches saved values to the box's item definitions: the type's value,
	 * "|", then the item id, e.g. value "50" and id "7" give "50|7". A missing type, type value or
	 * id gives null.
	 */
	private String getMakeKey(ItemType itemType, String itemId) {
		if (itemType == null || itemId == null) {
			return null;
		}

		String _type = (itemType.getValue() == null) ? null : itemType.getValue();
		if (_type == null) {
			return null;
		}

		return _type + "|" + itemId;
	}

	// 일정함 정보 셋팅 및 화면 초기화.
	private void registBoxInfo(DiaryBoxListInfo _dbInfo) {

		// A null box only clears the extra-item rows and returns, leaving mDiaryBoxInfo and the
		// stored box id as they were.
		if (_dbInfo == null) {
			registAddInfo(null, null);
			return;
		}

		mDiaryBoxInfo = _dbInfo;
		// [REQUEST] 저장될 일정함 아이디 셋. 설정된 상태라 바로 셋팅한다.
		mSendInfoSet.setBoxId(_dbInfo.getBoxId());
		// 일정함 화면 출력.
		TextView tvDiaryFolder = (TextView) findViewById(R.id.tv_diary_folder); // 일정함
		tvDiaryFolder.setText(_dbInfo.getBoxName());

		if (!isModify && mDiaryBoxInfo != null) {

			ArrayList<NotePerson> alPersonInfo = new ArrayList<NotePerson>();
			// For new entries the box's default public type picks the first targets: PRIVATE the
			// login user, PART the login department, FOLDER the box's own U, D and C entries.
			// Anything that cannot be resolved is left out, and other types give no targets.
			DiaryPublicType publicType = mDiaryBoxInfo.getDefaultPublic();
			// 공개 대상 초기 데이터 셋.
			// 디폴트.
			switch (publicType) {
				case PRIVATE:
					// 나만.
					EmployeeInfo _tempEmp = OrganizationUtils.getMember(DiaryWriteActivity.this, this.sessionData.getUserId());
					if (_tempEmp != null) {
						alPersonInfo.add(new NotePerson(_tempEmp));
					}
					break;
				case PART:
					// 로그인 정보의 부서.
					PartInfo _partInfo = OrganizationUtils.getDepartmentInfo(DiaryWriteActivity.this, this.sessionData.getSelectCompanyId(),
							this.sessionData.getSelectDeptId());

					if (_partInfo != null) {
						alPersonInfo.add(new NotePerson(_partInfo.getPname(), _partInfo.getCid(), _partInfo.getPid()));
					}
					break;
				case FOLDER:
					// 일정함에 의한 공개 정보.
					List<DiaryPublicList> publicAuthList = mDiaryBoxInfo.getPublicList();
					if (publicAuthList != null && !publicAuthList.isEmpty()) {
						for (DiaryPublicList _unit : publicAuthList) {
							if (_unit == null) {
								continue;
							}
							if ("U".equals(_unit.getOrgDiv())) {
								// 사용자
								EmployeeInfo _tempEmp2 = OrganizationUtils.getMemberByComp(DiaryWriteActivity.this, _unit.getCoId(), _unit.getOrgId());
								if (_tempEmp2 != null) {
									alPersonInfo.add(new NotePerson(_tempEmp2));
								}
							} else if ("D".equals(_unit.getOrgDiv())) {
								_partInfo = OrganizationUtils.getDepartmentInfo(DiaryWriteActivity.this, _unit.getCoId(), _unit.getOrgId());
								if (_partInfo != null) {
									alPersonInfo.add(new NotePerson(_partInfo.getPname(), _partInfo.getCid(), _partInfo.getPid()));
								}
							} else if ("C".equals(_unit.getOrgDiv())) {
								// 회사
								CompInfo _tempCom = OrganizationUtils.getCompInfo(DiaryWriteActivity.this, _unit.getOrgId());
								if (_tempCom != null) {
									alPersonInfo.add(new NotePerson(_tempCom.getCname(), _tempCom.getCid(), null));
								}

							}

						}
					}
					break;
				default:
					break;
			}
			// The defaults replace any targets chosen before, so switching boxes starts from the
			// new box's defaults.
			registPublicPerson(alPersonInfo, true);

		}

		// 추가 항목.
		HashMap<String, DiaryAddItemValue> hmAddItemValueItemList = new HashMap<String, DiaryAddItemValue>();
		// Saved values are indexed by getMakeKey so each new row can find its own value; values
		// with a null key are skipped.
		List<DiaryAddItemValue> initDiaryAddItemValues = mSendInfoSet.getAddItemList();
		if (initDiaryAddItemValues != null && !initDiaryAddItemValues.isEmpty()) {
			for (DiaryAddItemValue diaryAddItemValue : initDiaryAddItemValues) {
				if (diaryAddItemValue == null) {
					continue;
				}

				String mapKey = getMakeKey(diaryAddItemValue.getItemType(), diaryAddItemValue.getItemId());
				if (mapKey == null) {
					continue;
				}

				hmAddItemValueItemList.put(mapKey, diaryAddItemValue);
			}
		}
		registAddInfo(_dbInfo.getAddItemList(), hmAddItemValueItemList);
	}

	/**
	 * 추가 항목 정보를 이용하여 레이아웃을 구성 한다.
	 */
	private void registAddInfo(List<DiaryAddItemInfo> diaryAddItemList, HashMap<String, DiaryAddItemValue> hmInitAddItemList) {

		// Builds one row per item definition, stores the row's starting value in the tag of
		// tv_item_info, and wires a picker suited to the item's type.
		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout addItemLayout = (LinearLayout) findViewById(R.id.add_info_layout);
		// Old rows are removed first, so switching boxes does not stack the rows of several boxes.
		addItemLayout.removeAllViews();

		if (diaryAddItemList == null || diaryAddItemList.isEmpty()) {
			findViewById(R.id.layout_add_info).setVisibility(View.GONE);
			return;
		}

		findViewById(R.id.layout_add_info).setVisibility(View.VISIBLE);

		for (DiaryAddItemInfo diaryAddItemInfo : diaryAddItemList) {
			if (diaryAddItemInfo == null) {
				continue;
			}

			final ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.view_list_row_diary_additem_writer, addItemLayout, false);
			// The definition is the row's tag; sendProcess, showAddItemData and onActivityResult
			// read it back from the row.
			viewGroup.setTag(diaryAddItemInfo);

			((TextView) viewGroup.findViewById(R.id.tv_item_name)).setText(diaryAddItemInfo.getItemName());

			String mapKey = getMakeKey(diaryAddItemInfo.getItemType(), diaryAddItemInfo.getItemId());
			DiaryAddItemValue _diaryAddItemValue = null;
			if (hmInitAddItemList != null && hmInitAddItemList.containsKey(mapKey)) {
				_diaryAddItemValue = hmInitAddItemList.get(mapKey);
			}

			View viewOfItemInfo = viewGroup.findViewById(R.id.tv_item_info);
			if (viewOfItemInfo.getTag() == null) {
				ItemType itemType = diaryAddItemInfo.getItemType();

				// Type "10": edit mode restores people parsed from the saved value, write mode may
				// preset the login user or department from the item's default code.
				if (itemType.equals("10")) {
					com.ixriren.android.bizsuite.diary.data.unit.System system = (com.ixriren.android.bizsuite.diary.data.unit.System) itemType.getInfo();
					ArrayList<NotePerson> alNotePerson = new ArrayList<NotePerson>();
					if (isModify) {
						if (_diaryAddItemValue != null) {
							// 기존 정보 셋팅을 위해 값이 파싱하기가 쉽지 않다.
							List<NotePerson> alInitNotePersonInfo = getParsingSystemFormat(system, _diaryAddItemValue);
							if (alInitNotePersonInfo != null) {
								alNotePerson.addAll(alInitNotePersonInfo);
							}
						}
					} else {

						if (system.getDefaultValueCode().equals(com.ixriren.android.bizsuite.diary.data.unit.System.DefaultValueCode.LOGIN_USER)) {
							// 로그인 사용자 기본 셋팅.
							EmployeeInfo empInfo = OrganizationUtils.getMember(DiaryWriteActivity.this, this.sessionData.getSelectCompanyId(),
									this.sessionData.getSelectDeptId(), this.sessionData.getUserId());
							if(empInfo != null) {
								alNotePerson.add(new NotePerson(empInfo));
							}
						} else if (system.getDefaultValueCode().equals(com.ixriren.android.bizsuite.diary.data.unit.System.DefaultValueCode.LOGIN_PART)) {
							// 로그인 정보의 부서.
							PartInfo partInfo = OrganizationUtils.getDepartmentInfo(DiaryWriteActivity.this, this.sessionData.getSelectCompanyId(),
									this.sessionData.getSelectDeptId());
							
							if(partInfo != null) {
								alNotePerson.add(new NotePerson(partInfo.getPname(), partInfo.getCid(), partInfo.getPid()));	
							}
						}
					}

					// The tag is set only for a non-empty list, so an item with no one chosen
					// reads as having no value in sendProcess.
					if (!alNotePerson.isEmpty()) {
						viewOfItemInfo.setTag(alNotePerson);
					}

				} else if (itemType.equals("40")) {
					Code codeItem = (Code) itemType.getInfo();

					List<String> selectedCode = new ArrayList<String>();
					String[] defaultSplitValues = null;
					// Type "40": the saved value in edit mode or the item's default codes in write
					// mode are split on commas, and only codes present in the item's code list are
					// kept, e.g. "A,Z" with a list of {A, B} keeps [A].
					if (isModify) {
						// 수정
						if (_diaryAddItemValue != null && _diaryAddItemValue.getItemValue() != null && _diaryAddItemValue.getItemValue().length() != 0) {
							defaultSplitValues = _diaryAddItemValue.getItemValue().split("\\,");
						}
					} else {
						if (codeItem != null && codeItem.getDefaultValueCode() != null && codeItem.getDefaultValueCode().length() != 0) {
							defaultSplitValues = codeItem.getDefaultValueCode().split("\\,");
						}
					}

					if (defaultSplitValues != null) {
						for (String _code : defaultSplitValues) {
							if (_code == null || _code.length() == 0) {
								continue;
							}
							for (CodeListInfo _codeListInfo : codeItem.getCodeList()) {
								if (_codeListInfo == null || _codeListInfo.getCode() == null) {
									continue;
								}
								if (_codeListInfo.getCode().equals(_code)) {
									selectedCode.add(_code);
								}
							}
						}
					}

					if (selectedCode.size() > 0) {
						viewOfItemInfo.setTag(selectedCode);
					}

				} else if (itemType.equals("50")) {
					// 날짜 항목
					DateTime dateTime = (DateTime) itemType.getInfo();
					// When the date settings are missing the row gets {0, 0} and the loop moves
					// on, so that row is never added to the layout and gets no click handler.
					if (dateTime == null) {
						Log.e(TAG, "(registAddInfo)dateTime is null~!");
						viewOfItemInfo.setTag(new Long[] { 0l, 0l });
						continue;
					}
					FormatTypeCode formType = dateTime.getDateFormatType();
					if (formType == null) {
						Log.e(TAG, "(registAddInfo)formType is null~!");
						viewOfItemInfo.setTag(new Long[] { 0l, 0l });
						continue;
					}
					if (formType.getDateFormat() == null || formType.getDateFormat().length() == 0) {
						Log.e(TAG, "(registAddInfo)formType.getDateFormat() : " + formType.getDateFormat());
						viewOfItemInfo.setTag(new Long[] { 0l, 0l });
						continue;
					}

					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formType.getDateFormat());

					// 설정된 값을 셋팅한다. 첫번째는 시작, 두번째는 종료 항목이다.
					Long times[] = { 0l, 0l };

					// TERM items read a saved "start,end" value, where a single saved value leaves
					// the end at 0; without a saved value the item's default start and end are
					// used. A value that fails to parse becomes 0.
					if (dateTime.getDateType().equals(DateTypeCode.TERM)) {
						// 기간 설정.
						if (isModify) {
							// 수정
							String[] timeValues = null;
							if (_diaryAddItemValue != null && _diaryAddItemValue.getItemValue() != null && _diaryAddItemValue.getItemValue().length() != 0) {
								// ,구분으로
								timeValues = _diaryAddItemValue.getItemValue().split("\\,");
							}
							if (timeValues != null) {
								if (timeValues.length == 0) {
									times[0] = (long) 0;
									times[1] = (long) 0;
								} else if (timeValues.length == 1) {
									// 시작일
									times[0] = getParsingDate(simpleDateFormat, timeValues[0]);
									times[1] = (long) 0;
								} else if (timeValues.length >= 2) {
									// 시작일
									times[0] = getParsingDate(simpleDateFormat, timeValues[0]);
									times[1] = getParsingDate(simpleDateFormat, timeValues[1]);
								}
							} else {
								times[0] = getParsingDate(simpleDateFormat, dateTime.getDefaultStartDate());
								times[1] = getParsingDate(simpleDateFormat, dateTime.getDefaultEndDate());
							}
						} else {
							times[0] = getParsingDate(simpleDateFormat, dateTime.getDefaultStartDate());
							times[1] = getParsingDate(simpleDateFormat, dateTime.getDefaultEndDate());
						}

					} else {
						// 단일 설정. 종료 일시를 무조건 0이다.
						if (isModify) {
							// 수정
							String[] timeValues = null;
							if (_diaryAddItemValue != null && _diaryAddItemValue.getItemValue() != null && _diaryAddItemValue.getItemValue().length() != 0) {
								// ,구분으로
								timeValues = _diaryAddItemValue.getItemValue().split("\\,");
							}
							// Single dates read only the first saved value and always keep the end
							// at 0.
							if (timeValues != null) {
								if (timeValues.length == 0) {
									times[0] = (long) 0;
									times[1] = (long) 0;
								} else if (timeValues.length >= 1) {
									// 시작일
									times[0] = getParsingDate(simpleDateFormat, timeValues[0]);
									times[1] = (long) 0;
								}
							} else {
								// 기본요소 셋.
								times[0] = getParsingDate(simpleDateFormat, dateTime.getDefaultStartDate());
								times[1] = (long) 0;
							}
						} else {
							times[0] = getParsingDate(simpleDateFormat, dateTime.getDefaultStartDate());
							times[1] = (long) 0;
						}
					}
					// The tag always holds two slots, so showAddItemData and sendProcess can read
					// index 1 for any date item.
					viewOfItemInfo.setTag(times);
				} else if (itemType.equals("30")) {
					// Number items start with the saved string in edit mode and with no value in
					// write mode; text items below work the same way.
					String value = null;
					if(isModify && _diaryAddItemValue != null) {
						value = _diaryAddItemValue.getItemValue();
					} 
					viewOfItemInfo.setTag(value);
				} else if (itemType.equals("20")) {
					String value = null;
					if(isModify && _diaryAddItemValue != null) {
						value = _diaryAddItemValue.getItemValue();
					} 
					viewOfItemInfo.setTag(value);
				}
			}

			// 다이얼로그 생성.
			View btn = viewGroup.findViewById(R.id.btn_item_select);
			// The handler reads the definition and the current tag at click time, so it sees
			// values changed by earlier picks.
			btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					DiaryAddItemInfo diaryAddItemInfo = (DiaryAddItemInfo) viewGroup.getTag();
					final View viewOfItemInfo = viewGroup.findViewById(R.id.tv_item_info);

					ItemType itemType = diaryAddItemInfo.getItemType();
					if (itemType.equals("10")) {
						com.ixriren.android.bizsuite.diary.data.unit.System system = (com.ixriren.android.bizsuite.diary.data.unit.System) itemType.getInfo();

						// The row is remembered so onActivityResult knows which row the chosen
						// people belong to.
						requestAddItemView = viewGroup;

						Intent intent = null;
						if (system.getDivCode().equals(com.ixriren.android.bizsuite.diary.data.unit.System.DivCode.PERSON)) {
							// 수신자(사용자) 선택
							intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.ORGANIZATION_SELECT_EMPLOYEE");
						} else if (system.getDivCode().equals(com.ixriren.android.bizsuite.diary.data.unit.System.DivCode.PART)) {
							intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.ORGANIZATION_SELECT_PART");
						}

						// The item decides whether one or several people may be chosen.
						if (system.isMultiSelectable()) {
							intent.putExtra("select_mode", OrganizationMainActivity.SELECT_MODE_MULTI);
						} else {
							intent.putExtra("select_mode", OrganizationMainActivity.SELECT_MODE_SINGLE);
						}

						if (viewOfItemInfo.getTag() != null) {
							ArrayList<NotePerson> alNotePerson = (ArrayList<NotePerson>) viewOfItemInfo.getTag();
							intent.putParcelableArrayListExtra("select_recipient_info", alNotePerson);
						}
						startActivityForResult(intent, REQUEST_ADDITEM);

					} else if (itemType.equals("40")) {
						Code codeItem = (Code) itemType.getInfo();
						// 코드 및 옵션 선택용 다이얼로그 실행.
						requestAddItemView = viewGroup;

						Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.DIARY_SELECT_ADDITEM");

						// The current codes are passed joined with commas, and the picker answers
						// in the same comma form.
						if (viewOfItemInfo.getTag() != null) {
							List<String> selectedValues = (List<String>) viewOfItemInfo.getTag();
							StringBuilder sbCode = new StringBuilder();
							for (String value : selectedValues) {
								if (sbCode.length() > 0) {
									sbCode.append(",");
								}
								sbCode.append(value);
							}
							intent.putExtra("extran_selected_item_codes", sbCode.toString());
						}

						intent.putExtra("extran_selected_show_type", codeItem.getSelectTypeCode().getValue());
						intent.putParcelableArrayListExtra("extran_selected_additem_list", (ArrayList<CodeListInfo>) codeItem.getCodeList());

						startActivityForResult(intent, REQUEST_ADDITEM);
					} else if (itemType.equals("50")) {
						final DateTime dt = (DateTime) itemType.getInfo();
						// The array held at click time is read by both pickers; setAddDateItemData
						// writes into that same array, so the end pick still sees the start just
						// chosen.
						final Long[] timesArray = (Long[]) viewOfItemInfo.getTag();
						// 날짜 선택 팝업 윈도우를 호출
						// 날짜를 선택하되 기간일 경우에는 사용자에게 2번씩 선택하는 과정을 거쳐야 하고, 단일일 경우에는 한번만 선택 한다.
						COptionWheelView.OnConfirmListener listener = new COptionWheelView.OnConfirmListener() {

							@Override
							public void setResult(Calendar cal) {

								final DateTypeCode dateCode = dt.getDateType();
								final FormatTypeCode formatTypeCode = dt.getDateFormatType();

								long _sTimeMillis = 0;
								long _eTimeMillis = 0;

								if (timesArray != null) {
									_sTimeMillis = timesArray[0];
									_eTimeMillis = timesArray[1];
								}

								// The first pick always fills the start slot; a TERM item then
								// opens a second picker for the end, while a single date stops
								// here.
								setAddDateItemData(viewGroup, cal, _sTimeMillis, _eTimeMillis, formatTypeCode, false);

								if (dateCode.equals(DateTypeCode.TERM)) {
									showWheelDateMenuFromDateType(formatTypeCode, getString(R.string.diary_end_date), new COptionWheelView.OnConfirmListener() {

														@Override
														public void setResult(Calendar cal) {
															final FormatTypeCode formatTypeCode = dt.getDateFormatType();
															long _sTimeMillis = 0;
															long _eTimeMillis = 0;

															if (timesArray != null) {
																_sTimeMillis = timesArray[0];
																_eTimeMillis = timesArray[1];
															}

															setAddDateItemData(viewGroup, cal, _sTimeMillis, _eTimeMillis, formatTypeCode, true);
														}
													});
								}
							}
						};

						showWheelDateMenuFromDateType(dt.getDateFormatType(), getString(R.string.diary_start_date), listener);

					} else if (itemType.equals("30")) {

						final com.ixriren.android.bizsuite.diary.data.unit.Number numberType = (com.ixriren.android.bizsuite.diary.data.unit.Number) itemType.getInfo();

						// The prompt shows the range, with an infinity sign for a missing bound,
						// e.g. a min of 1 and no max gives "1~∞" followed by the range notice.
						StringBuilder sbMessage = new StringBuilder();
						if (numberType.getMinValue() != null && numberType.getMinValue().length() > 0) {
							sbMessage.append(numberType.getMinValue());
						} else {
							sbMessage.append("-\u221e");
						}
						sbMessage.append("~");
						if (numberType.getMaxValue() != null && numberType.getMaxValue().length() > 0) {
							sbMessage.append(numberType.getMaxValue());
						} else {
							sbMessage.append("\u221e");
						}
						sbMessage.append(getString(R.string.attention_input_range));

						DialogInputMessage dialogInputMessage = new DialogInputMessage(DiaryWriteActivity.this);
						dialogInputMessage.setButtonGroupSection(1);
						// The dialog's number input takes digits only; plain input lets the sign and the
						// decimal point in, and the confirm handler below checks the value.
						dialogInputMessage.setInputType(DialogInputMessage.INPUT_NORMAL);
						dialogInputMessage.setTitle(getString(R.string.diary_main) + "-NUMBER");
						dialogInputMessage.setMessage(sbMessage.toString());
						if (viewOfItemInfo.getTag() != null) {
							dialogInputMessage.setEditText((String) viewOfItemInfo.getTag());
						}
						dialogInputMessage.setOnConfirmDialogListener(new OnConfirmDialogListener() {
							@Override
							public void onConfirmClick(View view, Object data) {
								String value = (String) data;
								if (!StringUtils.isNotNullString(value)) {
									return;
								}

								// Whole numbers: the bounds are parsed as int and the input as
								// long, so the comparison covers the whole int range.
								if (numberType.getDecimalPoint() == 0) {
									long inputNumber;
									try {
										inputNumber = Long.valueOf(value);
									} catch (NumberFormatException e) {
										// Text that does not parse as a long becomes
										// Long.MIN_VALUE or Long.MAX_VALUE, beyond any int bound,
										// so it is always refused; e.g. "abc" becomes
										// Long.MAX_VALUE.
										inputNumber = value.startsWith("-") ? Long.MIN_VALUE : Long.MAX_VALUE;
									}
									// A missing bound uses the int limit, e.g. min 1 and max 10
									// with input "12" shows a toast and keeps the previous value.
									int min = Integer.MIN_VALUE;
									int max = Integer.MAX_VALUE;
									if (numberType.getMinValue() != null && numberType.getMinValue().length() > 0) {
										min = Integer.valueOf(numberType.getMinValue());
									}
									if (numberType.getMaxValue() != null && numberType.getMaxValue().length() > 0) {
										max = Integer.valueOf(numberType.getMaxValue());
									}
									if (min > inputNumber || max < inputNumber) {
										String range = getString(R.string.attention_input_range);
										Toast.makeText(DiaryWriteActivity.this, min + "~" + max + range, Toast.LENGTH_LONG).show();
										return;
									}
									viewGroup.findViewById(R.id.tv_item_info).setTag(value);

								} else {
									String numberInputString;
									try {
										// Decimals are rounded to getDecimalPoint() places before
										// the range check, e.g. 2 places turn "3.14159" into
										// "3.14", and that rounded string is what gets stored;
										// text that does not parse closes nothing and stores
										// nothing.
										numberInputString = String.format("%." + numberType.getDecimalPoint() + "f", Float.valueOf(value));
									} catch (NumberFormatException e) {
										return;
									}
									float numberInput = Float.valueOf(numberInputString);

									float min = -Float.MAX_VALUE;
									float max = Float.MAX_VALUE;

									if (numberType.getMinValue() != null && numberType.getMinValue().length() > 0) {
										min = Float.valueOf(numberType.getMinValue());
									}
									if (numberType.getMaxValue() != null && numberType.getMaxValue().length() > 0) {
										max = Float.valueOf(numberType.getMaxValue());
									}
									if (min > numberInput || max < numberInput) {
										String range = getString(R.string.attention_input_range);
										Toast.makeText(DiaryWriteActivity.this, min + "~" + max + range, Toast.LENGTH_LONG).show();
										return;
									}
									viewGroup.findViewById(R.id.tv_item_info).setTag(numberInputString);
								}

								// Redraws every row so the new value is shown.
								showAddItemData();
							}
						});
						dialogInputMessage.show();

					} else if (itemType.equals("20")) {

						Text textType = (Text) itemType.getInfo();

						DialogInputMessage dialogInputMessage = new DialogInputMessage(DiaryWriteActivity.this);
						dialogInputMessage.setButtonGroupSection(1);
						dialogInputMessage.setInputType(InputType.TYPE_NULL);
						// The item's line count limits the input.
						dialogInputMessage.setMaxInputLineCount(textType.getLineCount());
						dialogInputMessage.setTitle(getString(R.string.diary_main) + "-TEXT");
						if (viewOfItemInfo.getTag() != null) {
							dialogInputMessage.setEditText((String) viewOfItemInfo.getTag());
						}
						dialogInputMessage.setOnConfirmDialogListener(new OnConfirmDialogListener() {
							@Override
							public void onConfirmClick(View view, Object data) {
								// The entered string is stored as it is, empty text included.
								viewGroup.findViewById(R.id.tv_item_info).setTag((String) data);
								showAddItemData();
							}
						});
						dialogInputMessage.show();
					}
				}
			});

			// 마지막으로 셋팅한 추가항목을 화면에 붙여준다.
			addItemLayout.addView(viewGroup);
		}

		// 마지막으로 화면에 값을 보여준다.
		showAddItemData();
	}

	/**
	 * 값의 길이에 맞는 패턴으로 날짜 문자열을 파싱한다.
	 * 
	 * @param simpleDateFormat
	 * @param value
	 * @return 파싱한 시간(ms), 실패 시 0
	 */
	private Long getParsingDate(SimpleDateFormat simpleDateFormat, String value) {
		// Returns 0 when the formatter or the value is missing, and also when parsing fails.
		Long _temp = 0l;
		if (simpleDateFormat == null) {
			Log.e(TAG, "(getParsingDate) simpleDateFormat is null~!! ");
			return _temp;
		}
		if (value == null || value.length() == 0) {
			Log.e(TAG, "(getParsingDate) dateValue is wrong~!! ");
			return _temp;
		}

		// 파싱하기 전에 포멧을 체크해서 포멧이 맞지 않다면 변경해준다.
		String oldPattern = simpleDateFormat.toPattern();

		// When the pattern's length differs from the value's, a compact pattern is picked by value
		// length: 4, 6, 8, 10, 12 or 14 digits. Any other length keeps the pattern. applyPattern
		// changes the caller's formatter, so later calls with it use the new pattern.
		if (oldPattern == null || oldPattern.length() != value.length()) {
			switch (value.length()) {
				case 4: // yyyy
					simpleDateFormat.applyPattern("yyyy");
					break;
				case 6: // yyyyMM
					simpleDateFormat.applyPattern("yyyyMM");
					break;
				case 8: // yyyymmdd
					simpleDateFormat.applyPattern("yyyyMMdd");
					break;
				case 10: // yyyymmddhh
					simpleDateFormat.applyPattern("yyyyMMddkk");
					break;
				case 12: // yyyymmddhhMM
					simpleDateFormat.applyPattern("yyyyMMddkkmm");
					break;
				case 14: // yyyymmddhhMMSS
					simpleDateFormat.applyPattern("yyyyMMddkkmmss");
					break;
			}
		}
		try {
			// Parsing uses the formatter's own time zone and lenience; any failure is printed and
			// 0 is returned.
			_temp = simpleDateFormat.parse(value).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return _temp;
	}

	/**
	 * 다이어리 추가항목 값(U|부서|사용자 또는 D|부서 형식)을 파싱하여 NotePerson 목록으로 만든다.
	 * 
	 * @param system
	 * @param _diaryAddItemValue
	 * @return
	 */
	private List<NotePerson> getParsingSystemFormat(com.ixriren.android.bizsuite.diary.data.unit.System system, DiaryAddItemValue _diaryAddItemValue) {

		// Reverses the encoding built in sendProcess: comma-separated entries of "U|dept|user" or
		// "D|dept".
		if (_diaryAddItemValue == null) {
			return null;
		}

		String sDiaryAddItemValue = _diaryAddItemValue.getItemValue();

		if (sDiaryAddItemValue == null || sDiaryAddItemValue.length() == 0) {
			Log.e(TAG, "(getAddItemValueNotePerson)sDiaryAddItemValue : " + sDiaryAddItemValue);
			return null;
		}

		ArrayList<NotePerson> alNotePerson = new ArrayList<NotePerson>();

		// Empty entries and entries with other than two or three parts are skipped, e.g.
		// "U|d1|u1,D|d2" gives one user and one department.
		String[] sDiaryAddItemValueSplit = sDiaryAddItemValue.split("\\,");
		String[] splitsUnit;
		String typeId, deptId, valueId;

		EmployeeInfo empInfo;
		PartInfo partInfo;

		for (String splitValue : sDiaryAddItemValueSplit) {
			if (splitValue == null || splitValue.length() == 0) {
				Log.e(TAG, "(getAddItemValueNotePerson)splitValue : " + splitValue);
				continue;
			}

			splitsUnit = splitValue.split("\\|");
			typeId = deptId = valueId = null;

			if (splitsUnit.length == 3) {
				// 유형|부서|사용자
				typeId = splitsUnit[0];
				deptId = splitsUnit[1];
				valueId = splitsUnit[2];
			} else if (splitsUnit.length == 2) {
				// 부서.
				typeId = splitsUnit[0];
				deptId = splitsUnit[1];
			} else {
				Log.e(TAG, "(getAddItemValueNotePerson)splitsUnit : " + splitValue);
				Log.e(TAG, "(getAddItemValueNotePerson)splitsUnit.length : " + splitsUnit.length);
				continue;
			}

			// A user is looked up by department and id, a department by id; entries that are not
			// found or have another type letter are skipped.
			if ("U".equals(typeId)) {
				// 사용자
				empInfo = OrganizationUtils.getMemberByDept(DiaryWriteActivity.this, deptId, valueId);
				if (empInfo == null) {
					Log.e(TAG, "(getAddItemValueNotePerson) empInfo is null~! (typeId : " + typeId + "), (deptId : " + deptId + "), (valueId : " + valueId + ")");
					continue;
				}
				alNotePerson.add(new NotePerson(empInfo));
			} else if ("D".equals(typeId)) {
				partInfo = OrganizationUtils.getDepartmentInfo(DiaryWriteActivity.this, deptId);
				if (partInfo == null) {
					Log.e(TAG, "(getAddItemValueNotePerson) partInfo is null~! (typeId : " + typeId + "), (deptId : " + deptId + ")");
					continue;
				}
				alNotePerson.add(new NotePerson(partInfo.getPname(), partInfo.getCid(), partInfo.getPid()));
			}
		}
		return alNotePerson;
	}

	/**
	 * The picker always starts at the current time, not at the item's stored value; any format
	 * other than the four below opens no picker.
	 */
	private void showWheelDateMenuFromDateType(FormatTypeCode formatTypeCode, String title, final COptionWheelView.OnConfirmListener listener) {

		long _sTimeMillis = System.currentTimeMillis();

		// Each format picks the wheel option passed to showWheelDateMenu.
		if (formatTypeCode.equals(FormatTypeCode.YEAR)) {
			// Yyyy
			showWheelDateMenu(7, title, _sTimeMillis, listener);
		} else if (formatTypeCode.equals(FormatTypeCode.YEAR_MONTH)) {
			// Yyyy.mm
			showWheelDateMenu(8, title, _sTimeMillis, listener);
		} else if (formatTypeCode.equals(FormatTypeCode.YEAR_MONTH_DAY)) {
			// Yyyy.mm.dd
			showWheelDateMenu(2, title, _sTimeMillis, listener);
		} else if (formatTypeCode.equals(FormatTypeCode.YEAR_MONTH_DAY_HOUR)) {
			// Yyyy.mm.dd,hh
			showWheelDateMenu(9, title, _sTimeMillis, listener);
		}
	}

	/**
	 * 추가 항목에 대해 저장된 정보를 이용하여 레이아웃 뷰에 정보를 보여준다.
	 */
	@SuppressWarnings("unchecked")
	private void showAddItemData() {
		// Rows whose value tag is null keep their current text.
		LinearLayout addItemLayout = (LinearLayout) findViewById(R.id.add_info_layout);
		for (int i = 0; i < addItemLayout.getChildCount(); i++) {
			ViewGroup viewGroup = (ViewGroup) addItemLayout.getChildAt(i);

			View viewOfItemInfo = viewGroup.findViewById(R.id.tv_item_info);
			DiaryAddItemInfo diaryAddItemInfo = (DiaryAddItemInfo) viewGroup.getTag();
			// The label is rebuilt from the tag, formatted per item type.
			if (viewOfItemInfo.getTag() != null) {
				ItemType itemType = diaryAddItemInfo.getItemType();
				if (itemType.equals("10")) {
					com.ixriren.android.bizsuite.diary.data.unit.System system = (com.ixriren.android.bizsuite.diary.data.unit.System) itemType.getInfo();
					ArrayList<NotePerson> alNotePerson = (ArrayList<NotePerson>) viewOfItemInfo.getTag();
					StringBuilder sbName = new StringBuilder();

					EmployeeInfo empInfo;
					PartInfo partInfo;
					for (NotePerson np : alNotePerson) {

						// The item's display code chooses the label: the name alone, the
						// department and name, or the department, position and name, separated by
						// "/"; a part that cannot be found is left out.
						if (system.getDisplayCode().equals(com.ixriren.android.bizsuite.diary.data.unit.System.DisplayCode.USER)) {
							// 사용자 이름만 표시
							if (sbName.length() > 0) {
								sbName.append(", ");
							}
							sbName.append(np.name);
						} else if (system.getDisplayCode().equals(com.ixriren.android.bizsuite.diary.data.unit.System.DisplayCode.PART_AND_USER)) {
							// 부서이름+사용자 이름
							partInfo = OrganizationUtils.getDepartmentInfo(this, np.deptId);

							if (sbName.length() > 0) {
								sbName.append(", ");
							}
							if (partInfo != null) {
								sbName.append(partInfo.getPname());
								sbName.append("/");
							}

							sbName.append(np.name);
						} else if (system.getDisplayCode().equals(com.ixriren.android.bizsuite.diary.data.unit.System.DisplayCode.PART_AND_POSITION_AND_USER)) {
							// 부서+직위+사용자이름
							empInfo = OrganizationUtils.getMemberByDept(this, np.deptId, np.userId);
							partInfo = OrganizationUtils.getDepartmentInfo(this, np.deptId);

							if (sbName.length() > 0) {
								sbName.append(", ");
							}

							if (partInfo != null) {
								sbName.append(partInfo.getPname());
								sbName.append("/");
							}
							if (empInfo != null) {
								sbName.append(empInfo.getPosition());
								sbName.append("/");
							}

							sbName.append(np.name);
						} else {
							// 사용자 이름만 표시
							// default
							if (sbName.length() > 0) {
								sbName.append(", ");
							}
							sbName.append(np.name);
						}

					}

					((TextView) viewOfItemInfo).setText(sbName.toString());
				} else if (itemType.equals("40")) {
					Code codeItem = (Code) itemType.getInfo();
					List<String> selectedCode = (List<String>) viewOfItemInfo.getTag();

					// 저장된 코드들에 대한 명을 찾아야 한다.
					HashMap<String, CodeListInfo> hmCodeList = new HashMap<String, CodeListInfo>();
					// Codes are turned into names through a map of the item's code list; an
					// unknown code adds only the separator.
					for (CodeListInfo codeListInfo : codeItem.getCodeList()) {
						hmCodeList.put(codeListInfo.getCode(), codeListInfo);
					}

					StringBuilder sbNames = new StringBuilder();
					for (String value : selectedCode) {
						if (sbNames.length() > 0) {
							sbNames.append(",");
						}
						if (hmCodeList.get(value) != null) {
							sbNames.append(hmCodeList.get(value).getName());
						}
					}

					((TextView) viewOfItemInfo).setText(sbNames.toString());
				} else if (itemType.equals("50")) {
					// 날짜 항목
					DateTime dateTime = (DateTime) itemType.getInfo();
					DateTypeCode dateCode = dateTime.getDateType();
					FormatTypeCode formatTypeCode = dateTime.getDateFormatType();

					// Display uses getDisplayDateFormat, which can differ from the format used for
					// sending.
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatTypeCode.getDisplayDateFormat());
					try {

						// 설정된 값을 셋팅한다. 첫번째는 시작, 두번째는 종료 항목이다.
						Long _timeTags[] = (Long[]) viewOfItemInfo.getTag();
						StringBuilder sbDate = new StringBuilder();

						// 0 means not set and is left out, e.g. a TERM item with only a start
						// shows "start~".
						if (_timeTags[0] > 0) {
							sbDate.append(simpleDateFormat.format(new Date(_timeTags[0])));
						}
						if (dateCode.equals(DateTypeCode.TERM)) {
							sbDate.append("~");
							if (_timeTags[1] > 0) {
								sbDate.append(simpleDateFormat.format(new Date(_timeTags[1])));
							}
						}

						((TextView) viewOfItemInfo).setText(sbDate.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					((TextView) viewOfItemInfo).setText((String) viewOfItemInfo.getTag());
				}
			}
		}
	}

	/**
	 * 선택된 날짜를 추가 항목 뷰에 넣어줌
	 * 
	 * @param viewGroup
	 * @param cal
	 * @param isEndTime 종료 일시 여부
	 */
	private void setAddDateItemData(View viewGroup, Calendar cal, long _sTimeMillis, long _eTimeMillis, FormatTypeCode formatTypeCode, boolean isEndTime) {
		View viewOfItemInfo = viewGroup.findViewById(R.id.tv_item_info);
		// The tag array is changed in place, and a new {0, 0} array is made when the row has none.
		Long[] _timeTags = (Long[]) viewOfItemInfo.getTag();

		if (_timeTags == null) {
			_timeTags = new Long[] { 0l, 0l };
		}

		// Only the slot being picked changes: index 1 for the end, index 0 for the start.
		_timeTags[isEndTime ? 1 : 0] = cal.getTimeInMillis();

		viewOfItemInfo.setTag(_timeTags);
		showAddItemData();
	}

	/**
	 * 진행 표시 뷰를 보이거나 숨긴다.
	 */
	private void showProgress(boolean isShow) {
		// Shows or hides the progress view; the data callbacks below call it around every request.
		View view = findViewById(R.id.view_progresss);
		if (isShow) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDataStart(HttpReqMessageHeader reqMsg) {
		super.onDataStart(reqMsg);
		showProgress(true);
		// Every request start blocks confirm, including the upload-info request.
		diarySendStatus = SEND_ING;

	}

	@Override
	protected void onDataResponseSucess(HttpResMessageHeader resMsg) {
		super.onDataResponseSucess(resMsg);
		showProgress(false);
		// The attach info response keeps SEND_ING while the upload runs.
		if (HttpMessageCode.ATTACH_FILE_INFO_CODE != resMsg.getType()) {
			diarySendStatus = SEND_NONE;
		}

		// The entry response shows the success message for a new or an edited entry, then returns
		// to the caller.
		if (HttpMessageCode.DIARY_EDIT_CODE == resMsg.getType()) {

			// 정상접수
			int messageId = R.string.success_regist2;
			if (isModify) {
				messageId = R.string.success_edit;
			}

			DiarySendResponse resultData = (DiarySendResponse) resMsg;
			resultData.getDid();

			// The screen closes only when the user confirms the message dialog.
			DialogMessageConfirm _dmc = showToastTypeAlertDialog(messageId);
			_dmc.setOnConfirmDialogListener(new OnConfirmDialogListener() {

				@Override
				public void onConfirmClick(View view, Object data) {
					Intent goMainIntent = new Intent();
					goMainIntent.putExtra(EXTRA_DIARY_BOX_INFO, mDiaryBoxInfo);

					// The caller receives RESULT_OK and the current box.
					setResult(RESULT_OK, goMainIntent);
					finish();
				}
			});

		} else if (HttpMessageCode.ATTACH_FILE_INFO_CODE == resMsg.getType()) {
			// 첨부파일 업로드 처리 시작.

			AttachFileInfoResMessage infoResMessage = (AttachFileInfoResMessage) resMsg;

			SendAttachFileInfo diarySendAttachFileInfo = infoResMessage.getSendAttachFileInfo();

			String mid = diarySendAttachFileInfo.getMid();
			String did = diarySendAttachFileInfo.getDid();
			String uid = diarySendAttachFileInfo.getUid();
			String blocksize = diarySendAttachFileInfo.getBlockSize();

			// 파일 업로드를 위해 멀티파트 업로드 클래스 선언.
			mSendInfoSet.setAttachFileInfo(mid, did, uid);

			// The ids and block size from the upload-info response go into mSendInfoSet and the
			// uploader, which uploads the files that response lists.
			multiPartUploader = new MultiPartUploader(sessionData, uid, blocksize, infoResMessage.getAttachFileList());

			multiPartUploader.setOnFileUploadListener(uploadListener);
			multiPartUploader.execUpload(getMultiPartUploaderUrl());
		}
	}

	@Override
	protected void onDataResponseError(HttpResMessageHeader resMsg) {
		super.onDataResponseError(resMsg);
		showProgress(false);
		// SEND_FAIL does not block confirm, so the user can send again.
		diarySendStatus = SEND_FAIL;
	}

	@Override
	protected void onDataException(Exception exception) {
		super.onDataException(exception);
		showProgress(false);
		// Same as a response error: the progress view is hidden and confirm becomes available
		// again.
		diarySendStatus = SEND_FAIL;
	}

	/**
	 * The retry dialog currently shown, if any; showRetryUploadDialog checks it before making a
	 * new one.
	 */
	private DialogMessageConfirm retryMsgDialog = null;

	/**
	 * The dialog is created with its listeners whenever none is showing, so each error shows its
	 * own message.
	 */
	private void showRetryUploadDialog(String message) {
		try {
			// A new dialog is made only when none is showing, so two errors in quick succession
			// show one dialog with the first message.
			if (retryMsgDialog == null || !retryMsgDialog.isShowing()) {
				retryMsgDialog = showTwoBtnAlertDialog(message, R.string.retry, R.string.cancel,
						R.drawable.icon_rfsh_selector, R.drawable.icon_cancel_selector);
				retryMsgDialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
					@Override
					public void onConfirmClick(View view, Object data) {
						// Passing the existing uploader makes sendProcess restart the upload at
						// once, without checking the form again.
						sendProcess(multiPartUploader);
					}
				});
				retryMsgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling drops the uploader, so the next confirm starts over by
						// requesting upload info again.
						diarySendStatus = SEND_NONE;
						multiPartUploader = null;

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

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results that are not OK leave the form unchanged; only REQUEST_ADDITEM also clears the
		// waiting row.
		switch (requestCode) {
			case REQUEST_ADDITEM:

				if (Activity.RESULT_OK == resultCode) {

					// The row saved when its picker started receives the result.
					ViewGroup viewGroup = (ViewGroup) requestAddItemView;
					DiaryAddItemInfo diaryAddItemInfo = (DiaryAddItemInfo) viewGroup.getTag();
					ItemType itemType = diaryAddItemInfo.getItemType();
					if (itemType.equals("10")) {
						// 선택된 수신자 목록을 받아서 처리한다.
						ArrayList<NotePerson> selectPerson = data.getParcelableArrayListExtra("select_recipient_info");

						viewGroup.findViewById(R.id.tv_item_info).setTag(selectPerson);

					} else if (itemType.equals("40")) {
						String selectedCodes = data.getStringExtra("extran_selected_item_codes");
						// The returned codes are split on commas into a fixed-size list, the form
						// that sendProcess and showAddItemData read.
						List<String> codeList = Arrays.asList(selectedCodes.split(","));
						viewGroup.findViewById(R.id.tv_item_info).setTag(codeList);
					}
					showAddItemData();
				}

				// Cleared for every result so the next pick cannot reach an old row.
				requestAddItemView = null;
				break;
			case REQUEST_FILES_MODIFY:

				if (Activity.RESULT_OK == resultCode) {
					Bundle extraBundle = data.getBundleExtra("extra_selected_attach_list");

					// Server files that the returned bundle no longer holds are queued for
					// deletion, while local files are simply dropped; e.g. three server files with
					// one kept add two to the delete list.
					if (listAttachFileDatas != null) {
						for (DiaryAttachFileInfo _unit : listAttachFileDatas) {
							if (_unit == null) {
								continue;
							}
							if (!_unit.isLocalFile()) {
								// 서버 첨부파일 일 때만 변경 처리.
								if (extraBundle != null) {
									if (extraBundle.containsKey(_unit.getMapKey())) {
										continue;
									}
								}
								removeListRemoteDiaryAttachFileInfo.add(_unit);
							}
						}
						listAttachFileDatas.clear();
					} else {
						listAttachFileDatas = new ArrayList<DiaryAttachFileInfo>();
					}

					// The list is rebuilt from the bundle's values in key-set order, skipping null
					// keys and values.
					if (extraBundle != null) {
						Set<String> keyset = extraBundle.keySet();

						if (keyset != null) {
							for (String _key : keyset) {
								if (_key == null) {
									continue;
								}
								DiaryAttachFileInfo _unit = extraBundle.getParcelable(_key);
								if (_unit == null) {
									continue;
								}
								listAttachFileDatas.add(_unit);
							}
						}
					}

					// Redraws so the file count and first file name match the new list.
					initView();
				}

				break;

			case R.id.btn_select_folder:
			case R.id.tv_diary_folder: // 일정함 명을 누르더라도 변경될 수 있도록 한다.

				if (Activity.RESULT_OK == resultCode) {
					// 선택된 일정함 정보 출력 해야함..!
					DiaryBoxListInfo _dbi = data.getParcelableExtra("extran_selected_info");

					// A box with the id "-1" counts as no box, so registBoxInfo only clears the
					// extra-item rows.
					if (_dbi != null && "-1".equals(_dbi.getBoxId())) {
						_dbi = null;
					}
					// registBoxInfo rebuilds the extra-item rows and public defaults before
					// initView redraws the rest of the form.
					registBoxInfo(_dbi);
					initView();
				}

				break;

			case R.id.btn_select_division:
				if (Activity.RESULT_OK == resultCode) {

					String divCode = data.getStringExtra("extra_selected_code");
					// 선택된 구분을 가져온다.
					mSendInfoSet.setDivCode(divCode);
					initView();
				}

				break;

			case R.id.btn_select_public:
				if (Activity.RESULT_OK == resultCode) {
					// The returned selection replaces the previous targets instead of being added
					// to them.
					mHmPublic.clear();
					registPublicPerson(data.getParcelableArrayListExtra("select_recipient_info"), false);
				}
				break;

			case R.id.btn_select_internal_participants:
				if (Activity.RESULT_OK == resultCode) {
					mHmInternal.clear();
					// Same as the public targets: the returned participants replace the old ones.
					registInternalParticipants(data.getParcelableArrayListExtra("select_recipient_info"));
				}
				break;

			case R.id.btn_select_state:
				if (Activity.RESULT_OK == resultCode) {
					String code = data.getStringExtra("extra_selected_code");
					// 선택된 상태를 가져온다.
					mSendInfoSet.setDiaryState(code);
					initView();
				}
				break;

			case R.id.btn_select_alram:
				if (Activity.RESULT_OK == resultCode) {
					ArrayList<DiaryAlarmTimeInfo> _alarmTimeList = data.getParcelableArrayListExtra("extran_selected_alarm");
					mSendInfoSet.setAlarmTimeList(_alarmTimeList);
					initView();
				}
				break;

			case R.id.btn_select_alram_stub:
				if (Activity.RESULT_OK == resultCode) {
					DiaryAlarmInfo _diaryAlarmInfo = (DiaryAlarmInfo) data.getParcelableExtra("extran_selected_alarm_stub");
					mSendInfoSet.setAlarmInfo(_diaryAlarmInfo);
					initView();
				}
				break;
		}
	}

	/**
	 * 라디오 버튼 체크 하도록 유도 하는 함수
	 * 
	 * @param view
	 */
	public void onRadioCheck(View view) {
		try {
			// The view's tag holds the name of a radio button id that is looked up at run time,
			// e.g. the tag "btn_yes" checks R.id.btn_yes, which runs the all-day listener. A
			// missing tag or id is printed and ignored.
			RadioButton rdButton = (RadioButton) findViewById(getResources().getIdentifier((String) view.getTag(), "id", getPackageName()));
			if (!rdButton.isChecked()) {
				rdButton.setChecked(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
