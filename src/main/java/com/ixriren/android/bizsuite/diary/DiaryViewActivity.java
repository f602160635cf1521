/*
 * Shows one diary entry read-only, with edit and delete actions. onCreate reads intent extras for
 * the box list, the box, and the entry id. If no box list came with the intent, it fetches the
 * boxes first and then the entry detail; otherwise it fetches the detail directly. Each server
 * reply comes back through the onData callbacks, which dispatch on the message type.
 * setDiaryBoxListInfo fills two lookup maps from the chosen box's extra-field definitions and
 * division codes, and initView needs those maps to render a detail response, so the box must be
 * chosen before rendering.
 */
package com.ixriren.android.bizsuite.diary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.dialog.COptionMenu;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;
import com.ixriren.android.bizsuite.diary.data.CodeListInfo;
import com.ixriren.android.bizsuite.diary.data.DiaryAddItemInfo;
import com.ixriren.android.bizsuite.diary.data.DiaryAddItemValue;
import com.ixriren.android.bizsuite.diary.data.DiaryAlarmInfo;
import com.ixriren.android.bizsuite.diary.data.DiaryAlarmTimeInfo;
import com.ixriren.android.bizsuite.diary.data.DiaryAttachFileInfo;
import com.ixriren.android.bizsuite.diary.data.DiaryAuthInfo;
import com.ixriren.android.bizsuite.diary.data.DiaryBoxListInfo;
import com.ixriren.android.bizsuite.diary.data.DiaryGoodInfo;
import com.ixriren.android.bizsuite.diary.data.DiaryInfoSet;
import com.ixriren.android.bizsuite.diary.data.DiaryListInfo;
import com.ixriren.android.bizsuite.diary.data.DiaryRepeatType;
import com.ixriren.android.bizsuite.diary.data.ItemType;
import com.ixriren.android.bizsuite.diary.data.unit.Code;
import com.ixriren.android.bizsuite.diary.data.unit.DateTime;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.DiaryBoxListRequest;
import com.ixriren.android.bizsuite.http.protocal.DiaryBoxListResponse;
import com.ixriren.android.bizsuite.http.protocal.DiaryDeleteRequest;
import com.ixriren.android.bizsuite.http.protocal.DiaryDeleteResponse;
import com.ixriren.android.bizsuite.http.protocal.DiaryDetailRequest;
import com.ixriren.android.bizsuite.http.protocal.DiaryDetailResponse;
import com.ixriren.android.bizsuite.organize.OrganizationUtils;
import com.ixriren.android.bizsuite.organize.data.CompInfo;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.bizsuite.organize.data.PartInfo;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DiaryViewActivity extends CommonActivity {
	
	private static final String TAG = DiaryViewActivity.class.getSimpleName();
	
	/**
	 * Intent extra keys read in onCreate. The list-info, box-list and box-id keys are also written
	 * into the edit intent.
	 */
	public static final String EXTRA_DIARY_LIST_INFO = "extra_diary_list_info";
	public static final String EXTRA_DIARY_BOX_LIST = "extra_diary_box_list";
	public static final String EXTRA_DIARY_BOX_INFO = "extra_diary_box_info";
	public static final String EXTRA_DIARY_LIST_ID = "extra_diary_list_id";
	public static final String EXTRA_DIARY_BOX_ID = "extra_diary_box_id";
	
	private static final int REQUEST_MODIFY = 100;	// 일정 수정 요청코드
	
	/**
	 * Boxes used to find box info by id. Filled from the intent, or replaced with the box list
	 * reply when the intent brought none.
	 */
	private ArrayList<DiaryBoxListInfo> mDiaryBoxList = null;
	
	/**
	 * Box whose flags, extra-field definitions and division codes control which sections initView
	 * shows and how they are labelled.
	 */
	private DiaryBoxListInfo mDiaryBoxListInfo = null;
	/**
	 * Id of the entry to show, sent with every detail request.
	 */
	private String mDiaryListDid = null;
	/**
	 * Latest detail reply. It stays null until the first detail arrives, so the modify and delete
	 * handlers check it before using it.
	 */
	private DiaryDetailResponse mDiaryResponse = null;
	
	/**
	 * Box id read from the intent only when no box list was passed. requestBoxList needs it, and
	 * the box list reply uses it to pick the box.
	 */
	private String mSelectedBoxId = null;
	
	// 일정 자동필드 편집 타입 구분
	private HashMap<String, DiaryAddItemInfo> mAddItemTypes = null;
	// 일정구분 코드 목록
	private HashMap<String, CodeListInfo> mAddItemCodes = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without a session, no layout is set and no request is made, so the screen stays blank.
		if (this.sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}
		
		super.setGWContent(R.layout.activity_diary_view);
		
		super.setGWTitleButton(R.id.btn_title_left_back, 
				R.id.btn_title_right_home);
		super.setGWTitle(R.string.diary_detail);
		
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}
		
		// Both maps must exist before any setDiaryBoxListInfo call, because those calls skip
		// filling null maps.
		mAddItemTypes = new HashMap<String, DiaryAddItemInfo>();
		mAddItemCodes = new HashMap<String, CodeListInfo>();
		
		// The box list is loaded before the box info and list info, because
		// setDiaryBoxListInfo(String) searches this list.
		mDiaryBoxList = new ArrayList<DiaryBoxListInfo>();
		if (intent.hasExtra(EXTRA_DIARY_BOX_LIST)) {
			mDiaryBoxList = intent.getParcelableArrayListExtra(
					EXTRA_DIARY_BOX_LIST);
		}
		
		// A box passed directly takes priority. The box id from the list info is used only when no
		// box was set here.
		if (intent.hasExtra(EXTRA_DIARY_BOX_INFO)) {
			setDiaryBoxListInfo((DiaryBoxListInfo)intent.getParcelableExtra(
					EXTRA_DIARY_BOX_INFO));
		}
		if (intent.hasExtra(EXTRA_DIARY_LIST_INFO)) {
			DiaryListInfo diaryListInfo = (DiaryListInfo)intent.getParcelableExtra
					(EXTRA_DIARY_LIST_INFO);
			if (diaryListInfo != null) {
				if (mDiaryBoxListInfo == null) {
					setDiaryBoxListInfo(diaryListInfo.getBoxId());
				}
				mDiaryListDid = diaryListInfo.getDId();
			}
		}
		
		// The box id extra matters only when a box list must be fetched, so it is read only when
		// the list is null or empty.
		if (mDiaryBoxList == null || mDiaryBoxList.isEmpty()) {
			if (intent.hasExtra(EXTRA_DIARY_BOX_ID)) {
				mSelectedBoxId = intent.getStringExtra(EXTRA_DIARY_BOX_ID);
			}
		}

		// The id from the list info wins. The plain id extra is a fallback for a missing or empty
		// id.
		if (mDiaryListDid == null || mDiaryListDid.length() == 0) {
			if (intent.hasExtra(EXTRA_DIARY_LIST_ID)) {
				mDiaryListDid = intent.getStringExtra(EXTRA_DIARY_LIST_ID);
			}
		}
		// Only a null id sends the user to the main screen and closes this one. An empty id
		// continues to the requests.
		if (mDiaryListDid == null) {
			Log.e(TAG, "this.mDiaryListDid is null~!!");
			IntentActionConfig.goMain(this, null);
			finish();
			return;
		}
		
		View btnModify = findViewById(R.id.btn_modify);
		btnModify.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The edit screen always starts. The entry data and box extras are added only
				// after a detail reply has arrived.
				Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.DIARY_WRITE");
				if (mDiaryResponse != null) {
					intent.putExtra(EXTRA_DIARY_BOX_LIST, mDiaryBoxList);
					intent.putExtra("extra_diaryinfo_set", new DiaryInfoSet(mDiaryResponse));
					intent.putExtra(EXTRA_DIARY_BOX_ID, mDiaryResponse.getBoxId());
				}
				startActivityForResult(intent, REQUEST_MODIFY);
			}
		});
		View btnDel = findViewById(R.id.btn_del);
		btnDel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (mDiaryResponse == null) {
					return;
				}
				
				// A non-repeating entry goes straight to confirmation with delete option "0".
				if (mDiaryResponse.getRepeatTypeInfo().getValue().equals(DiaryRepeatType.NONE.getValue())) {
					showDeleteConfirmDialog(getString(R.string.message_diary_delete_nomal2), "0");
					return;
				}
				
				// 반복일정일 경우 하단메뉴를 보여주어, 삭제할 종류 선택
				COptionMenu menu = new COptionMenu(DiaryViewActivity.this);
				
				menu.addMenu(DiaryViewActivity.this.getString(R.string.diary_repeat_delete_only_this));
				menu.addMenu(DiaryViewActivity.this.getString(R.string.diary_repeat_delete_after_all));
				
				menu.setCOptionMenuListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

						// The menu passes the position of the chosen item as the view id. Position
						// 0 keeps option "0", position 1 uses "1". Any other id leaves the message
						// null, so no dialog opens.
						int menuIndex = v.getId();
						String message = null;
						String repeateDeleteOption = "0";

						switch (menuIndex) {
						case 0:
							message = getString(R.string.message_diary_delete_only_this);
							break;
						case 1:
							message = getString(R.string.message_diary_delete_after_all);
							repeateDeleteOption = "1";
							break;
						}
						
						if (message != null) {
							showDeleteConfirmDialog(message, repeateDeleteOption);
						}
					}
				});
				menu.show();
			}
		});
		
		// Toggle button for the extra-detail section, which starts hidden with the "more" label
		// and icon.
		View btnMore =  findViewById(R.id.btn_view);
		
		final TextView tvLable = (TextView)btnMore.findViewById(R.id.tv_label);
		final ImageView ivIcon = (ImageView) btnMore.findViewById(R.id.iv_icon);
		
		tvLable.setText(getString(R.string.more));
		ivIcon.setImageResource(R.drawable.icon_more_selector);
		
		final View layoutMore = findViewById(R.id.layout_more_view);
		layoutMore.setVisibility(View.GONE);
		
		// 더보기/기본 보기 전환
		btnMore.setOnClickListener( new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// isShown is false while the section is GONE. Each tap therefore swaps visibility,
				// label and icon together.
				if(layoutMore.isShown()){
					layoutMore.setVisibility(View.GONE);
					tvLable.setText(getString(R.string.more));
					ivIcon.setImageResource(R.drawable.icon_more_selector);
				}
				else{
					layoutMore.setVisibility(View.VISIBLE);
					tvLable.setText(getString(R.string.btn_basic));
					ivIcon.setImageResource(R.drawable.icon_content_selector);
				}
				
		
			}
		});
		
		// With no boxes, the detail waits for the box list reply. If no box id was passed either,
		// requestBoxList returns early and neither request is sent.
		if (mDiaryBoxList == null || mDiaryBoxList.isEmpty()) {
			requestBoxList();
		} else {
			requestDetail();
		}
	}

	/**
	 * Renders a detail reply into every field. It is called after each detail reply, including the
	 * reload after an edit, so each section sets or resets its own views.
	 */
	private void initView(DiaryDetailResponse response) {
		
		if (response == null) {
			return;
		}
		
		// Stored first, because the modify and delete handlers read this field.
		mDiaryResponse = response;
		
		// Both buttons are disabled first and enabled only by the reply's editable and deletable
		// flags, so a reload never keeps a stale enabled state.
		View btnModify = findViewById(R.id.btn_modify);
		btnModify.setEnabled(false);
		View btnDel = findViewById(R.id.btn_del);
		btnDel.setEnabled(false);
		
		if (mDiaryResponse.isEditable()) {
			btnModify.setEnabled(true);
		}
		if (mDiaryResponse.isDeleteable()) {
			btnDel.setEnabled(true);
		}
	
		// Selects the box named in the reply and rebuilds the item and code maps before the fields
		// below read them. An unknown box id keeps the current box.
		setDiaryBoxListInfo(mDiaryResponse.getBoxId());
		
		// 구분
		((TextView)findViewById(R.id.tv_diary_folder)).setText(mDiaryResponse.getBoxNm());
		
		// 일정구분 설정
		View layoutDivision = findViewById(R.id.layout_diary_division);
		// When the box has no division codes, the text is left unchanged. When there is no box,
		// only the text is cleared and the visibility is left as it is.
		TextView tvDiaryDivision = (TextView)layoutDivision.findViewById(R.id.tv_diary_division);
		if (mDiaryBoxListInfo != null) {
			if (mDiaryBoxListInfo.isScheduleDivEnable()) {
				layoutDivision.setVisibility(View.VISIBLE);
				if (mAddItemCodes != null && !mAddItemCodes.isEmpty()) {
					CodeListInfo info = mAddItemCodes.get(mDiaryResponse.getDivCode());
					if (info != null) {
						tvDiaryDivision.setText(info.getName());
					} else {
						tvDiaryDivision.setText(null);
					}
				}
			} else {
				layoutDivision.setVisibility(View.GONE);
			}
		} else {
			tvDiaryDivision.setText(null);
		}
		
		// Each permission entry is resolved to a user, department or company name through the
		// organization lookups. Entries with no auth type or no match are skipped. SHOW_ONLY names
		// go to the public list and INNER_MEM_ONLY names to the internal list, joined with ", ".
		// For example, two users A and B with SHOW_ONLY give "A, B".
		List<DiaryAuthInfo> authInfoList = mDiaryResponse.getAuthInfoList();

		StringBuilder builderPublic = new StringBuilder();
		StringBuilder builderInternal = new StringBuilder();
		if (authInfoList != null && authInfoList.size() > 0) {
			for (DiaryAuthInfo authInfo : authInfoList) {
				if (authInfo == null || authInfo.getAuthType() == null) {
					continue;
				}
				
				DiaryAuthInfo.OrgType orgType = authInfo.getOrgType();
				if (orgType != null && orgType.equals(DiaryAuthInfo.OrgType.USER)) {
					EmployeeInfo employeeInfo = OrganizationUtils.getMemberByComp
							(DiaryViewActivity.this, authInfo.getCompId(), authInfo.getOrgTypeId());
					
					if (employeeInfo == null) {
						continue;
					}
					switch (authInfo.getAuthType()) {
					case SHOW_ONLY:
						if (builderPublic.length() > 0) {
							builderPublic.append(", ");
						}
						builderPublic.append(employeeInfo.getEname());
						break;
					case INNER_MEM_ONLY:
						if (builderInternal.length() > 0) {
							builderInternal.append(", ");
						}
						builderInternal.append(employeeInfo.getEname());
						break;
					}
					
				} else if (orgType != null && orgType.equals(DiaryAuthInfo.OrgType.DEPT)) {
					PartInfo partInfo = OrganizationUtils.getDepartmentInfo(DiaryViewActivity.this,
							authInfo.getCompId(), authInfo.getOrgTypeId());
					
					if (partInfo == null) {
						continue;
					}
					switch (authInfo.getAuthType()) {
					case SHOW_ONLY:
						if (builderPublic.length() > 0) {
							builderPublic.append(", ");
						}
						builderPublic.append(partInfo.getPname());
						break;
					case INNER_MEM_ONLY:
						if (builderInternal.length() > 0) {
							builderInternal.append(", ");
						}
						builderInternal.append(partInfo.getPname());
						break;
					}
				} else if (orgType != null && orgType.equals(DiaryAuthInfo.OrgType.COMP)) {
					
					CompInfo compInfo = OrganizationUtils.
							getCompInfo(DiaryViewActivity.this, authInfo.getOrgTypeId());
					if (compInfo == null) {
						continue;
					}
					
					switch (authInfo.getAuthType()) {
					case SHOW_ONLY:
						if (builderPublic.length() > 0) {
							builderPublic.append(", ");
						}
						builderPublic.append(compInfo.getCname());
						break;
					case INNER_MEM_ONLY:
						if (builderInternal.length() > 0) {
							builderInternal.append(", ");
						}
						builderInternal.append(compInfo.getCname());
						break;
					}
				}
			}
		}
		
		// 공개설정
		View layoutPublic = findViewById(R.id.layout_diary_public);
		TextView tvDiaryPublic = (TextView)layoutPublic.findViewById(R.id.tv_diary_public);
		
		// 대내용설정
		View layoutInternal = findViewById(R.id.layout_diary_internal);
		TextView tvDiaryInternal = (TextView)layoutInternal.findViewById(R.id.tv_diary_internal);
		
		// The public and internal rows are shown only when the box enables them. Without a box,
		// only their text is cleared.
		if (mDiaryBoxListInfo != null) {
			if (mDiaryBoxListInfo.isPublic()) {
				layoutPublic.setVisibility(View.VISIBLE);
				tvDiaryPublic.setText(builderPublic.toString());
			} else {
				layoutPublic.setVisibility(View.GONE);
			}
			if (mDiaryBoxListInfo.isInternalUseEnable()) {
				layoutInternal.setVisibility(View.VISIBLE);
				tvDiaryInternal.setText(builderInternal.toString());
			} else {
				layoutInternal.setVisibility(View.GONE);
			}
		} else {
			tvDiaryPublic.setText(null);
			tvDiaryInternal.setText(null);
		}
		
		// 상태 설정
		TextView tvDiaryState = (TextView)findViewById(R.id.tv_diary_state);
		String stateText = null;
		
		// The state codes "10", "30" and "20" map to the three labels. Any other code leaves the
		// text null, which clears the field.
		if ("10".equals(mDiaryResponse.getScheduleState())) {
			stateText = getString(R.string.diary_state_plane);
		} else if ("30".equals(mDiaryResponse.getScheduleState())) {
			stateText = getString(R.string.diary_state_going);
		} else if ("20".equals(mDiaryResponse.getScheduleState())) {
			stateText = getString(R.string.diary_state_done);
		} 
		
		tvDiaryState.setText(stateText);
		
		// 상세완료 설정
		View layoutCompleteDetails = findViewById(R.id.layout_diary_complete_details);
		TextView tvDiaryCompleteDetails = (TextView)layoutCompleteDetails.findViewById(R.id.tv_diary_complete_details);
		if (mDiaryBoxListInfo != null) {
			if (mDiaryBoxListInfo.isFinishUseEnable()) {
				layoutCompleteDetails.setVisibility(View.VISIBLE);
				tvDiaryCompleteDetails.setText(mDiaryResponse.getContentFinish());
			} else {
				layoutCompleteDetails.setVisibility(View.GONE);
			}
		} else {
			tvDiaryCompleteDetails.setText(null);
		}

		// 제목 설정
		((TextView)findViewById(R.id.tv_diary_subject)).setText(mDiaryResponse.getScheduleName());
		// 장소 설정
		((TextView)findViewById(R.id.tv_diary_area)).setText(mDiaryResponse.getSchedulePlace());
		// 등록자 설정
		((TextView)findViewById(R.id.tv_diary_register)).setText(mDiaryResponse.getRegisterName());
		
		// The reply's date and time strings are joined into one yyyyMMddHHmm value and reshown as
		// yyyy-MM-dd HH:mm. If the start fails to parse, the end is skipped as well.
		SimpleDateFormat inputDateTimeFormat = new SimpleDateFormat("yyyyMMddHHmm");
		SimpleDateFormat displayDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		
		// 시작일 설정
		try {
			Date startDate = inputDateTimeFormat.parse(mDiaryResponse.getDiaryStartDate() 
					 + mDiaryResponse.getDiaryStartTime());
			((TextView)findViewById(R.id.tv_diary_startdt)).setText(displayDateTimeFormat.format(startDate));
			
			// 마감일 설정
			Date endDate = inputDateTimeFormat.parse(mDiaryResponse.getDiaryEndDate()
					 + mDiaryResponse.getDiaryEndTime());
			((TextView)findViewById(R.id.tv_diary_enddt)).setText(displayDateTimeFormat.format(endDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// 내용 설정
		((TextView)findViewById(R.id.tv_diary_content)).setText(mDiaryResponse.getContent());

		// 물품 설정
		StringBuilder stubBuilder = new StringBuilder();
		TextView tvDiaryStub = (TextView)findViewById(R.id.tv_diary_stub);
		// The goods list is iterated without a null check. The names are joined with ", ".
		for (DiaryGoodInfo goodsInfo : mDiaryResponse.getGoodsList()) {
			
			if (stubBuilder.length() > 0) {
				stubBuilder.append(", ");
			}
			stubBuilder.append(goodsInfo.getGoodName());
		}
		tvDiaryStub.setText(stubBuilder.toString());
		
		// 하루종일 설정
		((TextView)findViewById(R.id.tv_diary_all)).setText(
				getString(mDiaryResponse.isAllDay() ? R.string.yes : R.string.no));
		
		// 반복 설정
		((TextView)findViewById(R.id.tv_diary_repeat)).setText(
				DiaryRepeatType.getRepeatMenuName(DiaryViewActivity.this, 
						mDiaryResponse.getRepeatTypeInfo(),
						mDiaryResponse.getDiaryStartDateLong()));
		
		TextView tvAlarmStub = (TextView)findViewById(R.id.tv_diary_alram_stub);
		DiaryAlarmInfo alarmInfo = mDiaryResponse.getAlarmInfo();
		// The goods builder is reused. It is emptied so that no goods names leak into the alarm
		// text, and with no alarm info the field ends up empty.
		stubBuilder.setLength(0);
		if (alarmInfo != null) {
			stubBuilder.setLength(0);
			// 쪽지알림 설정
			if (alarmInfo.isMessageAlarmEnable()) {
				stubBuilder.append(getString(R.string.note_main));
			}
			
			// 알림 설정
			if (alarmInfo.isAlertAlarmEnable()) {
				if (stubBuilder.length() > 0) {
					stubBuilder.append(", ");
				}
				stubBuilder.append(getString(R.string.alert));
			}
			
			// SMS알림 설정
			if (alarmInfo.isSmsAlarmEnable()) {
				if (stubBuilder.length() > 0) {
					stubBuilder.append(", ");
				}
				stubBuilder.append(getString(R.string.alarm_sms));
			}
			
			// 메일알림 설정
			if (alarmInfo.isMailAlarmEnable()) {
				if (stubBuilder.length() > 0) {
					stubBuilder.append(", ");
				}
				stubBuilder.append(getString(R.string.mail));
			}
			
			// 대화알림 설정
			if (alarmInfo.isInCommAlarmEnable()) {
				if (stubBuilder.length() > 0) {
					stubBuilder.append(", ");
				}
				stubBuilder.append(getString(R.string.alarm_internal_comm));
			}
		}
		tvAlarmStub.setText(stubBuilder.toString());
		
		TextView tvAlarm = (TextView)findViewById(R.id.tv_diary_alram);
		// A null alarm time list leaves the field's previous text. Otherwise the time names are
		// joined with ", ".
		if (mDiaryResponse.getAlarmTimeList() != null) {
			stubBuilder.setLength(0);
			for (DiaryAlarmTimeInfo alarmTimeInfo : mDiaryResponse.getAlarmTimeList()) {
				if (stubBuilder.length() > 0) {
					stubBuilder.append(", ");
				}
				stubBuilder.append(alarmTimeInfo.getTimeName());
			}
			tvAlarm.setText(stubBuilder.toString());
		}
		
		// 프로젝트 설정    
		((TextView)findViewById(R.id.tv_diary_project)).setText(mDiaryResponse.getPrjNm());
		
		// 자동필드 설정
		LayoutInflater inflater = (LayoutInflater)getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		
		ViewGroup layoutAddGroup = (ViewGroup)findViewById(R.id.layout_add_group);
		ViewGroup layoutAddInfo = (ViewGroup)findViewById(R.id.add_info_layout);
		
		List<DiaryAddItemValue> addItemValueList = mDiaryResponse.getAddItemValueList();
		// Existing rows are cleared so that a reload after editing does not duplicate the
		// extra-field rows.
		layoutAddInfo.removeAllViews();
		if (addItemValueList != null && addItemValueList.size() > 0) {
			
			layoutAddGroup.setVisibility(View.VISIBLE);
			ViewGroup addItem = null;
			for (int i=0; i<addItemValueList.size(); i++) {
				
				DiaryAddItemValue value = addItemValueList.get(i);
				if (value == null) {
					continue;
				}
				
				// Only values whose item id is defined on the current box are shown. Others are
				// skipped without a row.
				DiaryAddItemInfo addItemInfo = mAddItemTypes.get(value.getItemId());
				if (addItemInfo == null) {
					continue;
				}
				
				// A row is inflated for each defined item, but a null value skips it before
				// addView, so that item shows no row.
				addItem = (ViewGroup)inflater.inflate
						(R.layout.view_list_row_diary_additem, null);
				((TextView)addItem.findViewById(R.id.tv_item_name))
					.setText(addItemInfo.getItemName());
				
				String values = value.getItemValue();
				if (values == null) {
					continue;
				}
				ItemType itemType = addItemInfo.getItemType();
				
				// Type "10" values are comma-separated organization entries. "U|x|y" resolves a
				// member, "D|x" a department, and any other prefix a company. For example,
				// "U|a|b,D|c" becomes "member name, department name".
				if (itemType.equals("10")) {
					
					String[] items = values.split("\\,");
					StringBuilder sb = new StringBuilder();
					for (String item : items) {
						if (item == null || item.length() == 0) {
							continue;
						}
						if (sb.length() > 0) {
							sb.append(", ");
						}
						
						String[] strArr = item.split("\\|");
						if (strArr == null) {
							continue;
						}
						// 구성원
						if ("U".equals(strArr[0])) {
							EmployeeInfo employeeInfo = OrganizationUtils.getMemberByDept(this,
									strArr[1], strArr[2]);
							if (employeeInfo != null) {
								sb.append(employeeInfo.getEname());
							}
						} else if ("D".equals(strArr[0])) {
							PartInfo partInfo = OrganizationUtils.getDepartmentInfo(this,
									strArr[1]);
							if (partInfo != null) {
								sb.append(partInfo.getPname());
							}
						} else {
							CompInfo compInfo = OrganizationUtils.getCompInfo(this,
									strArr[1]);
							if (compInfo != null) {
								sb.append(compInfo.getCname());
							}
						}
					}
					((TextView)addItem.findViewById(R.id.tv_item_info))
						.setText(sb.toString());
					
				} else if (itemType.equals("40")) {
					
					// Type "40" values are comma-separated codes looked up in the item's own code
					// list. Unknown codes are dropped and names are joined with "," and no space.
					// For example, "1,3" with 1→X and 3→Y gives "X,Y".
					Code code = (Code)itemType.getInfo();
					if (code == null) {
						continue;
					}
					
					List<CodeListInfo> codeList = code.getCodeList();
					HashMap<String, CodeListInfo> codeMap = new HashMap<String, CodeListInfo>();
					for (CodeListInfo codeListInfo : codeList) {
						codeMap.put(codeListInfo.getCode(), codeListInfo);
					}
					
					String[] codes = values.split("\\,");
					StringBuilder sb = new StringBuilder();
					for (String codeVal : codes) {
						CodeListInfo codeListInfo = codeMap.get(codeVal);
						if (codeListInfo != null) {
							if (sb.length() > 0) {
								sb.append(",");
							}
							sb.append(codeListInfo.getName());
						}
					}
					
					((TextView)addItem.findViewById(R.id.tv_item_info))
						.setText(sb.toString());
				} else if (itemType.equals("50")) {
					
					// Type "50" values are comma-separated dates. Each is parsed with the item's
					// storage format and reshown in its display format. TERM items join dates with
					// " ~ " to show a range, and other items use ", ".
					DateTime dateTime = (DateTime)itemType.getInfo();
					DateTime.DateTypeCode dType = dateTime.getDateType();
					DateTime.FormatTypeCode dFormat = dateTime.getDateFormatType();
					
					SimpleDateFormat inDateTimeFormat = 
							new SimpleDateFormat(dFormat.getDateFormat());
					SimpleDateFormat displayDateTypeFormat = 
							new SimpleDateFormat(dFormat.getDisplayDateFormat());
					
					String[] dates = values.split("\\,");
					StringBuilder sb = new StringBuilder();
					for (String date : dates) {
						if (date == null || date.length() == 0) {
							continue;
						}
						if (sb.length() > 0) {
							if (dType.equals(DateTime.DateTypeCode.TERM)) {
								sb.append(" ~ ");
							} else {
								sb.append(", ");
							}
						}
						
						// A date that fails to parse adds nothing, but the separator before it has
						// already been appended.
						try {
							Date tempDate = inDateTimeFormat.parse(date);
							sb.append(displayDateTypeFormat.format(tempDate));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					((TextView)addItem.findViewById(R.id.tv_item_info)).setText(sb.toString());
				} else {
					((TextView)addItem.findViewById(R.id.tv_item_info))
						.setText(value.getItemValue());
				}
				
				// add view
				layoutAddInfo.addView(addItem);
			}
		} else {
			layoutAddGroup.setVisibility(View.GONE);
		}
		
		// 첨부파일 설정
		View layoutAttachFile = findViewById(R.id.layout_attach_file);
		// The attachment row starts hidden. It appears only when the box allows attachments and
		// the reply lists at least one file.
		layoutAttachFile.setVisibility(View.GONE);
		
		final List<DiaryAttachFileInfo> list = mDiaryResponse.getAttachList();

		if (mDiaryBoxListInfo != null && mDiaryBoxListInfo.isAttachEnable()) {
			if (list != null && list.size() > 0) {
				layoutAttachFile.setVisibility(View.VISIBLE);
				
				TextView attachFileTextView = (TextView)findViewById(R.id.tv_diary_attach_file);
				TextView attachFileInfoTextView = (TextView)findViewById(R.id.tv_diary_attach_file_info);
				attachFileInfoTextView.setText(null);
				attachFileInfoTextView.setVisibility(View.GONE);
				
				View attachFileParent = findViewById(R.id.tv_diary_attach_parent);
				
				final int listCount = list.size();
				
				// With several files, the first name is shown with the count of the others. For
				// example, three files show the first name followed by 2. A tap opens the file
				// list screen with a copy of the list.
				if (listCount > 1) {
					attachFileTextView.setText(list.get(0).getFileName()
							+ getString(R.string.except) + (listCount -1) + getString(R.string.piece));
					
					attachFileParent.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent("com.ixriren.android.bizsuite.DIARY_FILE_LIST");
							intent.putParcelableArrayListExtra("ext_files", new ArrayList<DiaryAttachFileInfo>(list));
							startActivity(intent);
						}
					});
				} else if (listCount == 1) {
					// A single file shows its size in KB, using integer division by 1024 and then
					// StringUtils.getCommaNumber. For example, 2560 bytes becomes 2. A tap opens
					// the file loader with the name, size and path.
					final DiaryAttachFileInfo info = list.get(0);
					attachFileTextView.setText(info.getFileName());
					attachFileInfoTextView.setText(String.format("%s KB", 
							StringUtils.getCommaNumber(String.valueOf(Integer.valueOf(info.getFileSize())/1024), true)));
					attachFileInfoTextView.setVisibility(View.VISIBLE);
					
					attachFileParent.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent("com.ixriren.android.bizsuite.NOTE_FILE_LOAD");
							intent.putExtra("extra_file_name", info.getFileName());
							intent.putExtra("extra_file_size", info.getFileSize());
							intent.putExtra("extra_file_path", info.getFilePath());
							startActivity(intent);
						}
					});
				}
			}
		}
	}
	
	/**
	 * Finds the box with this id by a linear scan of mDiaryBoxList. The first match wins. If
	 * nothing matches, null is passed on, and that overload returns without changing the current
	 * box.
	 */
	private void setDiaryBoxListInfo(String selectedBoxId) {
		
		if (selectedBoxId == null) {
			return;
		}
		
		if (mDiaryBoxList == null) {
			return;
		}
		DiaryBoxListInfo diaryBoxListInfo = null;
		
		if (mDiaryBoxList != null && mDiaryBoxList.size() > 0) {
			for (DiaryBoxListInfo info : mDiaryBoxList) {
				
				if (info == null || info.getBoxId() == null) {
					continue;
				}
				// 전체 선택 스킵
				if ("-1".equals(info.getBoxId())) {
					continue;
				}
				
				if (selectedBoxId.equals(info.getBoxId())) {
					diaryBoxListInfo =info; 
					break;
				}
			}
		}
		
		setDiaryBoxListInfo(diaryBoxListInfo);
	}
	
	/**
	 * Makes this box current and rebuilds both maps from it. Item definitions are keyed by item id
	 * and division codes by code; a duplicate key keeps the later entry. A null box is ignored.
	 */
	private void setDiaryBoxListInfo(DiaryBoxListInfo diaryBoxListInfo) {
		
		if (diaryBoxListInfo == null) {
			return;
		}
		
		this.mDiaryBoxListInfo = diaryBoxListInfo;
		
		// Clearing first keeps definitions from a previous box from matching fields of this one.
		if (mAddItemCodes != null) {
			mAddItemCodes.clear();
		}
		if (mAddItemTypes != null) {
			mAddItemTypes.clear();
		}
		
		if (mDiaryBoxListInfo == null) {
			return;
		}
		
		List<DiaryAddItemInfo> addList = mDiaryBoxListInfo.getAddItemList();
		if (addList != null && addList.size() > 0) {
			
			for (DiaryAddItemInfo addInfo : addList) {
				if (mAddItemTypes != null) {
					mAddItemTypes.put(addInfo.getItemId(), addInfo);
				}
			}
		}
		
		List<CodeListInfo> divCodeList = mDiaryBoxListInfo.getDivCodeList();
		if (divCodeList != null && divCodeList.size() > 0) {
			
			for (CodeListInfo divCode : divCodeList) {
				if (mAddItemCodes != null) {
					mAddItemCodes.put(divCode.getCode(), divCode);
				}
			}
		}
	}
	
	/**
	 * Shows a two-button alert. The delete request is sent only from the confirm button, carrying
	 * the option picked earlier.
	 */
	private void showDeleteConfirmDialog(String confirmMessage, final String repeateDeleteOption) {
		
		showTwoBtnAlertDialog(confirmMessage, 
				R.string.btn_del, R.string.cancel, 
	    		R.drawable.icon_delete_selector, R.drawable.icon_cancel_selector
	    		).setOnConfirmDialogListener(
	    		new OnConfirmDialogListener() {
					
					@Override
					public void onConfirmClick(View v, Object result) {
						requestDelete(repeateDeleteOption);
					}
				});
	}
	
	/**
	 * Sends a delete for the shown entry using the box id, MId and DId from the detail reply. It
	 * does nothing before a reply has arrived.
	 */
	private void requestDelete(String repeatDeleteOption) {
		
		if (mDiaryResponse == null) {
			return;
		}
		
		// A null or empty option falls back to "0", the same option a non-repeating entry uses.
		if (repeatDeleteOption == null || repeatDeleteOption.length() == 0) {
			repeatDeleteOption = "0";
		}
		
		DiaryDeleteRequest requestData = new DiaryDeleteRequest(this, sessionData, 
				mDiaryResponse.getBoxId(), mDiaryResponse.getMId(), mDiaryResponse.getDId(),
				repeatDeleteOption);
		DiaryDeleteResponse responseData = new DiaryDeleteResponse();
		
		requestData(requestData, responseData);
	}
	
	/**
	 * Needs a chosen box, because the request carries its id with the entry id. Without one,
	 * nothing is sent.
	 */
	private void requestDetail() {
		
		if (mDiaryBoxListInfo == null) {
			return;
		}
		
		DiaryDetailRequest requestData = new DiaryDetailRequest(this, sessionData,
				mDiaryBoxListInfo.getBoxId(), mDiaryListDid);
		DiaryDetailResponse responseData = new DiaryDetailResponse();
		
		requestData(requestData, responseData);
	}
	
	/**
	 * Without a box id to pick from the reply, the box list is not requested at all.
	 */
	private void requestBoxList() {
		
		if (mSelectedBoxId == null || mSelectedBoxId.length() == 0) {
			return;
		}
		
		DiaryBoxListRequest requestData = new DiaryBoxListRequest(this, sessionData);
		DiaryBoxListResponse responseData = new DiaryBoxListResponse();
		
		requestData(requestData, responseData);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Only a successful return from the edit screen triggers a detail reload. That reload runs
	 * initView again and refreshes every field.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
			case REQUEST_MODIFY:
				if (Activity.RESULT_OK == resultCode) {
					requestDetail();
				}
				break;
		}
	}
	
	/**
	 * Shows or hides the loading overlay. It is turned on at each request start and off on
	 * success, error or exception.
	 */
	private void showProgress(boolean isShow) {
		
		View layoutProgress = findViewById(R.id.view_progresss);
		if (isShow) {
			layoutProgress.setVisibility(View.VISIBLE);
		} else {
			layoutProgress.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDataStart(HttpReqMessageHeader request) {
		super.onDataStart(request);
		
		showProgress(true);
	}

	/**
	 * Dispatches on the reply's message type. The box list reply leads to a detail request, the
	 * detail reply to initView, and the delete reply to a closing dialog.
	 */
	@Override
	protected void onDataResponseSucess(HttpResMessageHeader response) {
		super.onDataResponseSucess(response);
		
		showProgress(false);
		
		if (HttpMessageCode.DIARY_BOX_LIST_CODE == response.getType()) {
			DiaryBoxListResponse listRes = (DiaryBoxListResponse)response;
			
			// The list is refilled in place with the server's boxes, replacing anything from the
			// intent.
			if (mDiaryBoxList == null) {
				mDiaryBoxList = new ArrayList<DiaryBoxListInfo>();
			} else {
				mDiaryBoxList.clear();
			}
			mDiaryBoxList.addAll(listRes.getBoxList());
			
			DiaryBoxListInfo diaryBoxListInfo = null;
			
			// Unlike the search in setDiaryBoxListInfo(String), this one does not skip the "-1"
			// entry. If no box matches mSelectedBoxId, no detail is requested.
			for (DiaryBoxListInfo info : mDiaryBoxList) {
				
				if (info == null) {
					continue;
				}
				if (mSelectedBoxId != null && mSelectedBoxId.equals(info.getBoxId())) {
					diaryBoxListInfo = info;
					break;
				}
			}
			
			if (diaryBoxListInfo != null) {
				setDiaryBoxListInfo(diaryBoxListInfo);
				
				requestDetail();
			}
		} else if (HttpMessageCode.DIARY_DETAIL_CODE == response.getType()) {
			DiaryDetailResponse detailRes = (DiaryDetailResponse)response;
			initView(detailRes);
		} else if (HttpMessageCode.DIARY_DELETE_CODE == response.getType()) {
			// After a delete, the screen closes only once the user confirms the success dialog.
			showToastTypeAlertDialog(R.string.success_delete2)
				.setOnConfirmDialogListener(new OnConfirmDialogListener() {
					
					@Override
					public void onConfirmClick(View v, Object result) {
						finish();
					}
				});
		} 
	}
	
	@Override
	protected void onDataResponseError(HttpResMessageHeader response) {
		super.onDataResponseError(response);
		
		showProgress(false);
	}

	@Override
	protected void onDataException(Exception e) {
		super.onDataException(e);
		
		showProgress(false);
	}
	
}
