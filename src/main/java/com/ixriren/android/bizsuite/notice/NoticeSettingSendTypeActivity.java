/*
 * Lets the user set the posting options of a notice being registered, starting from a
 * BoarderSendInfo and a BoarderBoxInfo passed in the intent. The box info only decides which
 * option rows are visible. The send info holds the current values, and applyView draws them. Print
 * and writer display type are edited in place. Top notice, main popup, comment and alarm each open
 * a sub-screen with the send info; on RESULT_OK that screen's returned object replaces the field
 * and the view is redrawn. Confirm sends the current send info back with RESULT_OK.
 */
package com.ixriren.android.bizsuite.notice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.data.AlramInfo;
import com.ixriren.android.bizsuite.notice.data.BoarderBoxInfo;
import com.ixriren.android.bizsuite.notice.data.BoarderSendInfo;
import com.ixriren.android.common.util.IntentBuilder;

/**
 * 공지 등록시 발송 옵션 설정 화면
 * 
 */
public class NoticeSettingSendTypeActivity extends CommonActivity {
	private static final String TAG = NoticeSettingSendTypeActivity.class.getSimpleName();
	
	/**
	 * Request codes let onActivityResult tell which sub-screen answered; each must be distinct.
	 */
	private static final int REQUEST_ALARM = 100;					// 알람 설정
	private static final int REQUEST_COMMENT_REGIT = 101;			// 댓글 등록 설정
	private static final int REQUEST_MAIN_POPUP = 102; 				// 메인 팝업 설정
	private static final int REQUEST_TOP_NOTICE = 103;				// 상단 공지 설정
	
	/**
	 * Despite its text, onCreate reads a BoarderBoxInfo parcelable under this key, not an id.
	 */
	public static final String EXTRA_BOX_ID = "extra_box_id";
	public static final String EXTRA_BOARDER_SEND_INFO = "extra_boarder_send_info";
	
	/**
	 * Working copy of the options; sub-screen results replace the whole object, and goConfirm
	 * returns whichever object is current.
	 */
	private BoarderSendInfo mBoarderSendInfo = null;
	/**
	 * Read only for the row visibility flags in settingPermission.
	 */
	private BoarderBoxInfo mBoarderBoxInfo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// 세션이 삭제된 경우.
        if (this.sessionData == null) {
            // Without session data, reading the extras and building the layout are skipped
            // entirely.
            Log.e(TAG, "this.sessionData null~!!");
            return;
        }
		
		super.setGWContent(R.layout.activity_notice_setting_send_type);
		super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_confirm);
		super.setGWTitle(R.string.notice_setting_send_type);
			
		Intent intent = getIntent();
		if (intent != null) {
			mBoarderBoxInfo = intent.getParcelableExtra(EXTRA_BOX_ID);
			mBoarderSendInfo = intent.getParcelableExtra(EXTRA_BOARDER_SEND_INFO);
		}
		
		// Both extras are required; if either is missing the screen closes without setting a
		// result.
		if (mBoarderBoxInfo == null) {
			Log.e(TAG, "mBoarderBoxInfo is null~!!");
			finish();
			return;
		}
		
		if (mBoarderSendInfo == null) {
			Log.e(TAG, "mBoarderSendInfo is null~!!");
			finish();
			return;
		}
		
		// 작성자 표시타입 설정
		RadioGroup radioGroup = (RadioGroup)findViewById(R.id.radio_group_view_writer);
        // Registered before applyView, so applyView's check and clearCheck calls also run this
        // listener; clearCheck delivers checkedId -1, which falls to default and stores "10".
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            	// "10" is the fallback for any id not matched below, including -1 from clearCheck.
            	String writerShowTypeCode = "10";
            	switch (checkedId) {
				case R.id.btn_view_writer:
					writerShowTypeCode = "10";
					break;
				case R.id.btn_view_anonymous:
					writerShowTypeCode = "20";
					break;
				case R.id.btn_view_dept:
					writerShowTypeCode = "30";
					break;

				default:
					break;
				}
            	
            	if (mBoarderSendInfo != null) {
            		mBoarderSendInfo.setWriterShowType(writerShowTypeCode);
            	}
            }
        });
		
		applyView();
		
		settingPermission();
	}
	
	/**
	 * 게시함 권한별 기능 표시 여부 설정.
	 */
	private void settingPermission() {
		// Each row is shown only when its box flag allows it; hiding a row leaves its value in the
		// send info unchanged.
		if (mBoarderBoxInfo == null)
			return;

		findViewById(R.id.layout_print).setVisibility(mBoarderBoxInfo.isPrintYn() ? View.VISIBLE : View.GONE);
		findViewById(R.id.layout_top_notice).setVisibility(mBoarderBoxInfo.isTopNoticeYn() ? View.VISIBLE : View.GONE);
		findViewById(R.id.layout_main_popup).setVisibility(mBoarderBoxInfo.isMainPopupYn() ? View.VISIBLE : View.GONE);
		findViewById(R.id.layout_comment_regit).setVisibility(mBoarderBoxInfo.isCommentYn() ? View.VISIBLE : View.GONE);
		findViewById(R.id.layout_view_writer).setVisibility(mBoarderBoxInfo.isEditorTypeYn() ? View.VISIBLE : View.GONE);
	}
	
	/** 기능 설정 값 반영 */
	private void applyView() {
		
		// Redraws every option from mBoarderSendInfo; it runs in onCreate and again after each
		// sub-screen result because the object is replaced then.
		if (mBoarderSendInfo == null)
			return;
		
		View printAbleBtn = findViewById(R.id.btn_print_able);	// 인쇄 가능 버튼
		// The selected state is the only visual cue for the print toggle, so onPrintAbleClick
		// resets it after each flip.
		printAbleBtn.setSelected(mBoarderSendInfo.isPrintYn());
		
		// 상단 공지 상세 설정 텍스트
		TextView tv_topNoticeAble = (TextView)findViewById(R.id.tv_top_notice_able);	
        if (mBoarderSendInfo.isTopNoticeYn()) {
        	tv_topNoticeAble.setText(getString(R.string.used));
        } else {
        	tv_topNoticeAble.setText(getString(R.string.unused));
        }
        
        // 메인 팝업 상세 설정 텍스트
        TextView tv_mainPopupAble = (TextView)findViewById(R.id.tv_main_popup_able);			
        if (mBoarderSendInfo.isMainPopupNoticeYn()) {
        	tv_mainPopupAble.setText(getString(R.string.used));
        } else {
        	tv_mainPopupAble.setText(getString(R.string.unused));
        }
        
        // 댓글 등록 설정 텍스트
        TextView tv_commentRegitAble = (TextView)findViewById(R.id.tv_comment_regit_able);				
        if (mBoarderSendInfo.isCommentYn()) {
        	tv_commentRegitAble.setText(getString(R.string.used));
        } else {
        	tv_commentRegitAble.setText(getString(R.string.unused));
        }
        
        // 알람 설정사용 텍스트
        TextView tv_alarmAbleAble = (TextView)findViewById(R.id.tv_alarm_able);
        // Shows unused when there is no AlramInfo as well as when its use flag is off.
        AlramInfo alramInfo = mBoarderSendInfo == null ? null : mBoarderSendInfo.getAlramInfo();
        if (alramInfo != null && alramInfo.isUse()) {
        	tv_alarmAbleAble.setText(getString(R.string.used));
        } else {
        	tv_alarmAbleAble.setText(getString(R.string.unused));
        }
        
        // 작성자 표시 방법 설정
        RadioGroup radioGroup = (RadioGroup)findViewById(R.id.radio_group_view_writer);
        String writerShowType = mBoarderSendInfo == null ? null : mBoarderSendInfo.getWriterShowType();
		// A null code leaves the radio group as it is; an unknown code such as "40" clears it, and
		// the listener then stores "10".
		if (writerShowType != null) {
			if (writerShowType.equals("10")) {
				radioGroup.check(R.id.btn_view_writer);
			} else if (writerShowType.equals("20")) {
				radioGroup.check(R.id.btn_view_anonymous);
			} else if (writerShowType.equals("30")) {
				radioGroup.check(R.id.btn_view_dept);
			} else {
				radioGroup.clearCheck();
			}
		}
	}
	
	/** 확인 버튼 이벤트 */
	public void goConfirm(View v) {
		// Returns in-place edits (print, writer type) together with any object replaced by a
		// sub-screen.
		Intent intent = new Intent();
        intent.putExtra(EXTRA_BOARDER_SEND_INFO, mBoarderSendInfo);
        setResult(RESULT_OK, intent);
        finish();
	}
	
	/** 인쇄 가능 여부 설정 */
	public void onPrintAbleClick(View v) {
		if (mBoarderSendInfo == null)
			return;
		
		// Flips the flag first, then matches the button's selected state to the new value.
		mBoarderSendInfo.setPrintYn(!mBoarderSendInfo.isPrintYn());
		findViewById(R.id.btn_print_able).setSelected(mBoarderSendInfo.isPrintYn());
	}
	
	/** 상단 공지 설정 액티비티 오픈 */
	public void onTopNoticeAbleClick(View v) {
		// The top-notice screen reads and writes under its own key constant; it holds the same
		// text as this class's key.
		Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.NOTICE_SETTING_TOP_NOTICE");
		intent.putExtra(NoticeSettingTopNoticeActivity.EXTRA_BOARDER_SEND_INFO, mBoarderSendInfo);
		startActivityForResult(intent, REQUEST_TOP_NOTICE);
	}
	
	/** 메인 팝업 설정 액티비티 오픈 */
	public void onMainPopUpAbleClick(View v) {
		// The main popup, comment and alarm screens must return the updated info under
		// EXTRA_BOARDER_SEND_INFO.
		Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.NOTICE_SETTING_MAIN_POPUP");
		intent.putExtra(EXTRA_BOARDER_SEND_INFO, mBoarderSendInfo);
		startActivityForResult(intent, REQUEST_MAIN_POPUP);
	}
	
	/** 댓글 등록 가능 여부 설정 액티비티 오픈 */
	public void onCommentRegitAbleClick(View v) {
		Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.NOTICE_SETTING_COMMENT_REGIT");
		intent.putExtra(EXTRA_BOARDER_SEND_INFO, mBoarderSendInfo);
		startActivityForResult(intent, REQUEST_COMMENT_REGIT);
	}
	
	/** 알람 설정 액티비티 오픈 */
	public void onAlarmAbleClick(View v) {
		Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.NOTICE_SETTING_ALARM");
		intent.putExtra(EXTRA_BOARDER_SEND_INFO, mBoarderSendInfo);
		startActivityForResult(intent, REQUEST_ALARM);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only RESULT_OK replaces the send info, and it requires the returned intent to carry it;
		// any other result keeps the previous object and view.
		switch (requestCode) {
		case REQUEST_ALARM:
            if (resultCode == RESULT_OK) {
            	mBoarderSendInfo = data.getParcelableExtra(EXTRA_BOARDER_SEND_INFO);
            	applyView();
            }
			break;
			
		case REQUEST_COMMENT_REGIT:
            if (resultCode == RESULT_OK) {
            	mBoarderSendInfo = data.getParcelableExtra(EXTRA_BOARDER_SEND_INFO);
            	applyView();
            }
			break;
			
		case REQUEST_MAIN_POPUP:
            if (resultCode == RESULT_OK) {
            	mBoarderSendInfo = data.getParcelableExtra(EXTRA_BOARDER_SEND_INFO);
            	applyView();
            }
			break;
			
		case REQUEST_TOP_NOTICE:
            if (resultCode == RESULT_OK) {
            	mBoarderSendInfo = data.getParcelableExtra(NoticeSettingTopNoticeActivity.EXTRA_BOARDER_SEND_INFO);
            	applyView();
            }
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * label 클릭시 해당 라디오 버튼 선택
	 * 
	 * @param v label 뷰. tag에 라디오 버튼 id를 저장하고 있어야 한다.
	 */
	public void onRadioCheck(View v) {
		try {
			// The label's tag must hold a radio button id's resource name, which getIdentifier
			// resolves; for example the tag "btn_view_anonymous" checks that button, and the group
			// listener then stores "20". A missing or unknown tag ends in the caught exception and
			// changes nothing.
			RadioButton btn = (RadioButton)findViewById(getResources().getIdentifier((String)v.getTag(), "id", getPackageName()));
			
			if (!btn.isChecked()) {
				btn.setChecked(true);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
