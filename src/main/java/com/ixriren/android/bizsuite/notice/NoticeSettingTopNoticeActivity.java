/*
 * Edits the top-notice flag and its end date in a BoarderSendInfo passed in the intent. On confirm
 * it returns that object with RESULT_OK. The toggle button shows or hides the date row. Tapping
 * the date row opens a wheel date picker seeded with the stored date, or with now if none is set,
 * and the chosen day is stored as its last millisecond. applyView draws the state once at creation
 * and makes sure a positive date is stored.
 */
package com.ixriren.android.bizsuite.notice;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.dialog.COptionWheelView;
import com.ixriren.android.bizsuite.notice.data.BoarderSendInfo;

import java.util.Calendar;

public class NoticeSettingTopNoticeActivity extends CommonActivity {
	private static final String TAG = NoticeSettingTopNoticeActivity.class.getSimpleName();
	
	/**
	 * The calling screen reads the result back with this same constant.
	 */
	public static final String EXTRA_BOARDER_SEND_INFO = "extra_boarder_send_info";
	
	private BoarderSendInfo mBoarderSendInfo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// 세션이 삭제된 경우.
        if (this.sessionData == null) {
            Log.e(TAG, "this.sessionData null~!!");
            return;
        }
		
		super.setGWContent(R.layout.activity_notice_setting_top_notice);
		super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_confirm);
		super.setGWTitle(R.string.notice_top_notice_able);
			
		Intent intent = getIntent();
		if (intent != null) {
			mBoarderSendInfo = intent.getParcelableExtra(EXTRA_BOARDER_SEND_INFO);
		}
		
		// Without a send info there is nothing to edit, so the screen closes with no result.
		if (mBoarderSendInfo == null) {
			Log.e(TAG, "mBoarderSendInfo is null~!!");
			finish();
			return;
		}
		findViewById(R.id.layout_date_to).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A stored value of zero or below means no date is set, so the picker starts at
				// the current time.
				long getTopNoticeLongDate = mBoarderSendInfo == null ? System.currentTimeMillis() : mBoarderSendInfo.getTopNoticeLongDate();
				if (getTopNoticeLongDate <= 0) {
					getTopNoticeLongDate = System.currentTimeMillis();
				}
				
		    	showWheelDateMenu(getTopNoticeLongDate, new COptionWheelView.OnConfirmListener() {
					
					@Override
					public void setResult(Calendar calendar) {
						// Moves the picked day to 23:59:59.999 local time, so the stored end
						// covers that whole day.
						calendar.set(Calendar.HOUR_OF_DAY, 23);
						calendar.set(Calendar.MINUTE, 59);
						calendar.set(Calendar.SECOND, 59);
						calendar.set(Calendar.MILLISECOND, 999);
						// The stored millis and the yyyy-MM-dd label both come from the same
						// adjusted calendar, so the label matches what is saved.
						mBoarderSendInfo.setTopNoticeDt(calendar.getTimeInMillis());
						((TextView)findViewById(R.id.tv_date_to)).setText(DateFormat.format("yyyy-MM-dd", calendar).toString());
					}
				});
			}
		});
		
		applyView();
	}
	
	/** 각종 기능 사용 여부 및 날짜 설정 */
	private void applyView() {
		
		if (mBoarderSendInfo == null)
			return;
		
		findViewById(R.id.btn_top_notice_use_able).setSelected(mBoarderSendInfo.isTopNoticeYn());			// 상단 공지 사용 버튼
		findViewById(R.id.layout_setting_date).setVisibility(mBoarderSendInfo.isTopNoticeYn() ? View.VISIBLE : View.GONE);
		
		long getTopNoticeLongDate = mBoarderSendInfo == null ? System.currentTimeMillis() : mBoarderSendInfo.getTopNoticeLongDate();
		// Writes the current moment into the send info when no date is set, so confirming without
		// using the picker returns a real date instead of zero; unlike a picked date, it is not
		// moved to the end of the day.
		if (getTopNoticeLongDate <= 0) {
			getTopNoticeLongDate = System.currentTimeMillis();
			mBoarderSendInfo.setTopNoticeDt(getTopNoticeLongDate);
		}
		
		((TextView)findViewById(R.id.tv_date_to)).setText(mBoarderSendInfo.getTopNoticeDt());
	}
	
	/** 확인 버튼 이벤트 */
	public void goConfirm(View v) {
		Intent intent = new Intent();
        intent.putExtra(EXTRA_BOARDER_SEND_INFO, mBoarderSendInfo);
        setResult(RESULT_OK, intent);
        finish();
	}
	
	/** 상단 공지 사용 여부 설정 */
	public void onTopNoticeAbleClick(View v) {
		if (mBoarderSendInfo == null)
			return;
		
		// Only visibility follows the flag; a date set earlier stays in the send info while the
		// row is hidden.
		mBoarderSendInfo.setTopNoticeYn(!mBoarderSendInfo.isTopNoticeYn());
		findViewById(R.id.btn_top_notice_use_able).setSelected(mBoarderSendInfo.isTopNoticeYn());
		findViewById(R.id.layout_setting_date).setVisibility(mBoarderSendInfo.isTopNoticeYn() ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * 기간 설정을 위한 달력메뉴를 화면에 표시함.
	 * 
	 * @param dateTime 표시될 날짜(millis).
	 * @param listener OK버튼 클릭시 호출될 리스너 등록.
	 */
    private void showWheelDateMenu(long dateTime, COptionWheelView.OnConfirmListener listener) {
        // The listener gets the chosen Calendar when the wheel is confirmed.
        COptionWheelView wheel = new COptionWheelView(NoticeSettingTopNoticeActivity.this, 2);
        wheel.setCalendar(dateTime);
        wheel.setOnConfirmListener(listener);
        wheel.show();
    }
    
}
