/*
 * Edits which alarm channels (message, alert, mail, internalComm, sms) are switched on for a post
 * being sent. It starts from the BoarderSendInfo passed in the intent and returns that same object
 * as the result. onCreate builds one list row for each channel the send info allows, each preset
 * from the current AlramInfo flag. goConfirm copies each row's on/off state back into that
 * AlramInfo by its code. Until goConfirm runs, toggles exist only in the adapter's rows and do not
 * reach the send info.
 */
package com.ixriren.android.bizsuite.notice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.data.AlramInfo;
import com.ixriren.android.bizsuite.notice.data.BoarderSendInfo;

import java.util.ArrayList;
import java.util.List;

public class NoticeSettingAlarmActivity extends CommonActivity {

  private static final String TAG = NoticeSettingAlarmActivity.class.getSimpleName();

  /**
   * The same key is used to read the input extra and to write the result extra.
   */
  public static final String EXTRA_BOARDER_SEND_INFO = "extra_boarder_send_info";

  /** 게시물 전송 객체 */
  private BoarderSendInfo mBoarderSendInfo = null;

  /** 리스트 어댑터 */
  private NoticeAlramListAdapter mListAdapter = null;


  // ===========================================
  // Override Methods
  // ===========================================
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 세션 만료 확인.
    if (sessionData == null) {
      // Returns without finishing; mListAdapter stays null in this case.
      Log.e(TAG, "this.sessionData null~!!");
      return;
    }
    // 0. 타이틀 설정
    super.setGWContent(R.layout.activity_notice_setting_alarm);
    super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_confirm);
    super.setGWTitle(R.string.notice_alarm_able);

    // 1. 데이터 파싱
    Intent intent = getIntent();
    if (intent != null) {
      mBoarderSendInfo = (BoarderSendInfo) intent.getParcelableExtra(EXTRA_BOARDER_SEND_INFO);
    }
    // A missing send info closes the screen at once, because every later step reads it.
    if (mBoarderSendInfo == null) {
      Log.e(TAG, "mBoarderSendInfo is null~!!");
      finish();
      return;
    }

    // 2. 데이터 세팅
    AlramInfo alramInfo = mBoarderSendInfo.getAlramInfo();
    ArrayList<NoticeAlramListAdapterData> items = new ArrayList<NoticeAlramListAdapterData>();
    // If the post has no AlramInfo the list stays empty, and goConfirm then returns the send info
    // without writing any flags.
    if (alramInfo != null) {
      // A row is added only when isUseAlramInfo allows its code, and rows keep this fixed order;
      // for example, if only mail and sms are allowed, the list shows two rows, mail then sms.
      if (mBoarderSendInfo.isUseAlramInfo("message")) {
        items.add(new NoticeAlramListAdapterData("message", getString(R.string.alarm_note), alramInfo.isAlramYn("message")));
      }
      if (mBoarderSendInfo.isUseAlramInfo("alert")) {
        items.add(new NoticeAlramListAdapterData("alert", getString(R.string.alarm_push), alramInfo.isAlramYn("alert")));
      }
      if (mBoarderSendInfo.isUseAlramInfo("mail")) {
        items.add(new NoticeAlramListAdapterData("mail", getString(R.string.alarm_mail), alramInfo.isAlramYn("mail")));
      }
      if (mBoarderSendInfo.isUseAlramInfo("internalComm")) {
        items.add(new NoticeAlramListAdapterData("internalComm", getString(R.string.alarm_internal_comm), alramInfo.isAlramYn("internalComm")));
      }
      if (mBoarderSendInfo.isUseAlramInfo("sms")) {
        items.add(new NoticeAlramListAdapterData("sms", getString(R.string.alarm_sms), alramInfo.isAlramYn("sms")));
      }
    }

    mListAdapter = new NoticeAlramListAdapter(this, items);

    ListView mList = (ListView) findViewById(R.id.list);
    mList.setAdapter(mListAdapter);
  }

  /**
   * Writes every row's use flag into the send info's AlramInfo under the row's code, then returns
   * the whole send info with RESULT_OK and closes the screen.
   */
  public void goConfirm(View v) {
    List<NoticeAlramListAdapterData> list = mListAdapter.getList();
    if (list != null && !list.isEmpty()) {
      AlramInfo alramInfo = mBoarderSendInfo.getAlramInfo();
      for (NoticeAlramListAdapterData data : list) {
        // Null rows are skipped, and nothing is written when the send info has no AlramInfo.
        if (data != null && alramInfo != null) {
          alramInfo.setAlramYn(data.getCode(), data.isUse());
        }
      }
    }

    Intent intent = new Intent();
    // The updated send info goes back under the same key it arrived with.
    intent.putExtra(EXTRA_BOARDER_SEND_INFO, mBoarderSendInfo);
    setResult(RESULT_OK, intent);
    finish();
  }

}
