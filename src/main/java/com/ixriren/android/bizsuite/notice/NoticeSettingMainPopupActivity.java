/*
 * Edits a post's top-notice settings: an on/off toggle and a from/to date range that is shown only
 * while the toggle is on. The dates are picked in a wheel dialog. The from date is snapped to
 * 00:00:00.000 and the to date to 23:59:59.999 of the chosen day, and both are stored in the
 * BoarderSendInfo taken from the intent. applyView fills unset dates with the current time before
 * display. goConfirm refuses a range whose start is after its end; otherwise it returns the object
 * with RESULT_OK.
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

/**
 * 상단 공지 설정
 */
public class NoticeSettingMainPopupActivity extends CommonActivity {

  private static final String TAG = NoticeSettingMainPopupActivity.class.getSimpleName();

  public static final String EXTRA_BOARDER_SEND_INFO = "extra_boarder_send_info";

  private BoarderSendInfo mBoarderSendInfo = null;

  // ===========================================
  // Override Methods
  // ===========================================
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 세션 만료 확인.
    if (sessionData == null) {
      Log.e(TAG, "this.sessionData null~!!");
      return;
    }
    // 0. 타이틀 설정
    super.setGWContent(R.layout.activity_notice_setting_main_popup);
    super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_confirm);
    super.setGWTitle(R.string.notice_top_notice_able);

    // 1. 데이터 파싱
    Intent intent = getIntent();
    if (intent != null) {
      mBoarderSendInfo = (BoarderSendInfo) intent.getParcelableExtra(EXTRA_BOARDER_SEND_INFO);
    }
    // A missing send info closes the screen at once, because the listeners and applyView read it.
    if (mBoarderSendInfo == null) {
      Log.e(TAG, "mBoarderSendInfo is null~!!");
      finish();
      return;
    }

    // 날자 선택 이벤트 설정
    findViewById(R.id.layout_date_from).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // The wheel opens on the stored from date, or on now when that date is unset (zero or
        // less).
        long targetDate = mBoarderSendInfo == null ? System.currentTimeMillis() : mBoarderSendInfo.getMainPopupNoticeFromLongDate();
        if (targetDate <= 0l) {
          targetDate = System.currentTimeMillis();
        }

        showWheelDateMenu(targetDate, new COptionWheelView.OnConfirmListener() {

          @Override
          public void setResult(Calendar cal) {
            // Snapping to the start of the day means the range covers the whole first day,
            // whatever time the wheel returned.
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            // The stored millis and the yyyy-MM-dd label come from the same Calendar.
            mBoarderSendInfo.setMainPopupNoticeFromDt(cal.getTimeInMillis());
            ((TextView) findViewById(R.id.tv_date_from)).setText(DateFormat.format("yyyy-MM-dd", cal).toString());
          }
        });
      }

    });

    findViewById(R.id.layout_date_to).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // The wheel opens on the stored to date, or on now when that date is unset.
        long targetDate = mBoarderSendInfo == null ? System.currentTimeMillis() : mBoarderSendInfo.getMainPopupNoticeToLongDate();
        if (targetDate <= 0l) {
          targetDate = System.currentTimeMillis();
        }

        showWheelDateMenu(targetDate, new COptionWheelView.OnConfirmListener() {

          @Override
          public void setResult(Calendar cal) {
            // Snapping to the end of the day keeps the last day in the range; for example,
            // choosing the same day for both dates gives from before to, which passes goConfirm.
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);

            cal.set(Calendar.SECOND, 59);
            cal.set(Calendar.MILLISECOND, 999);
            mBoarderSendInfo.setMainPopupNoticeToDt(cal.getTimeInMillis());
            ((TextView) findViewById(R.id.tv_date_to)).setText(DateFormat.format("yyyy-MM-dd", cal).toString());
          }
        });
      }
    });

    // Runs after the listeners are set and fills the toggle, date layout and labels from the send
    // info.
    applyView();
  }

  private void applyView() {
    if (mBoarderSendInfo == null) return;
    // 상단 공지 설정 - 뷰
    findViewById(R.id.btn_main_popup_use_able).setSelected(mBoarderSendInfo.isMainPopupNoticeYn());
    // 상단 공지기간 설정
    findViewById(R.id.layout_setting_date).setVisibility(mBoarderSendInfo.isMainPopupNoticeYn() ? View.VISIBLE : View.GONE);
    // Unset dates become the current instant, not a day boundary. If both are unset, from and to
    // end up equal, so an untouched range passes goConfirm. These defaults are written into the
    // send info even while the toggle is off.
    if (mBoarderSendInfo.getMainPopupNoticeFromLongDate() <= 0l) {
      long currentTime = System.currentTimeMillis();
      mBoarderSendInfo.setMainPopupNoticeFromDt(currentTime);
    }

    ((TextView) findViewById(R.id.tv_date_from)).setText(mBoarderSendInfo.getMainPopupNoticeFromDt());
    if (mBoarderSendInfo.getMainPopupNoticeToLongDate() <= 0l) {
      long currentTime = System.currentTimeMillis();
      mBoarderSendInfo.setMainPopupNoticeToDt(currentTime);
    }
    ((TextView) findViewById(R.id.tv_date_to)).setText(mBoarderSendInfo.getMainPopupNoticeToDt());

  }

  public void goConfirm(View v) {
    // Compares the stored millis, and equal values pass. For example, from 10th 00:00 and to 9th
    // 23:59:59.999 shows the error and keeps the screen open.
    if (mBoarderSendInfo.getMainPopupNoticeFromLongDate() > mBoarderSendInfo.getMainPopupNoticeToLongDate()) {
      showConfirmAlertDialog(R.string.error_sdate_invalid);
      return;
    }
    Intent intent = new Intent();
    intent.putExtra(EXTRA_BOARDER_SEND_INFO, mBoarderSendInfo);
    setResult(RESULT_OK, intent);
    finish();
  }

  /**
   * Flips the top-notice flag, then syncs the button and the date section's visibility; the dates
   * are kept while the section is hidden.
   */
  public void onMainPopupAbleClick(View v) {
    if (mBoarderSendInfo == null) return;
    mBoarderSendInfo.setMainPopupNoticeYn(!mBoarderSendInfo.isMainPopupNoticeYn());
    findViewById(R.id.btn_main_popup_use_able).setSelected(mBoarderSendInfo.isMainPopupNoticeYn());
    findViewById(R.id.layout_setting_date).setVisibility(mBoarderSendInfo.isMainPopupNoticeYn() ? View.VISIBLE : View.GONE);
  }

  // ===========================================
  // Private Methods
  // ===========================================
  /** Date 선택 */
  private void showWheelDateMenu(long date, COptionWheelView.OnConfirmListener listener) {
    // Each call builds a new wheel dialog preset to the given millis; the listener receives the
    // chosen Calendar on confirm.
    COptionWheelView mCalendar = new COptionWheelView(this, 2);
    mCalendar.setCalendar(date);
    mCalendar.setOnConfirmListener(listener);
    mCalendar.show();
  }

}
