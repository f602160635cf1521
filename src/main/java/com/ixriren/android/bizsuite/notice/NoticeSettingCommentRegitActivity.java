/*
 * Edits a post's comment settings: whether comments are allowed, which comment alarm channels are
 * on, and the comment alarm public type picked from four radio buttons. It works on the
 * BoarderSendInfo passed in the intent. The comment toggle and the radio choice write into that
 * object immediately. The channel rows are copied into its comment AlramInfo only in goConfirm,
 * which then returns the object with RESULT_OK. onRadioCheck lets other views check a radio button
 * by naming its id in their tag; the group listener then stores the matching type.
 */
package com.ixriren.android.bizsuite.notice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.data.AlramInfo;
import com.ixriren.android.bizsuite.notice.data.BoarderSendInfo;
import com.ixriren.android.bizsuite.notice.data.CommentAlramPublicType;

import java.util.ArrayList;
import java.util.List;

public class NoticeSettingCommentRegitActivity extends CommonActivity {

  /**
   * The tag takes NoticeSettingAlarmActivity's class name, so log lines from this screen appear
   * under that name.
   */
  private static final String TAG = NoticeSettingAlarmActivity.class.getSimpleName();

  /**
   * The same key carries the send info in the input extra and in the result.
   */
  public static final String EXTRA_BOARDER_SEND_INFO = "extra_boarder_send_info";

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
      // Returns without finishing; mListAdapter stays null and no listeners are set.
      Log.e(TAG, "this.sessionData null~!!");
      return;
    }
    // 0. 타이틀 설정
    super.setGWContent(R.layout.activity_notice_setting_comment_alarm);
    super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_confirm);
    super.setGWTitle(R.string.notice_comment_regit_able);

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
    AlramInfo alramInfo = mBoarderSendInfo.getCommentAlarmInfo();
    ArrayList<NoticeAlramListAdapterData> items = new ArrayList<NoticeAlramListAdapterData>();
    // With no comment AlramInfo the list is empty, and goConfirm writes no channel flags.
    if (alramInfo != null) {
      // Rows are gated by isUseCommentAlramInfo and read from the comment alarm info, not the post
      // alarm info; the order stays message, alert, mail, internalComm, sms.
      if (mBoarderSendInfo.isUseCommentAlramInfo("message")) {
        items.add(new NoticeAlramListAdapterData("message", getString(R.string.alarm_note), alramInfo.isAlramYn("message")));
      }
      if (mBoarderSendInfo.isUseCommentAlramInfo("alert")) {
        items.add(new NoticeAlramListAdapterData("alert", getString(R.string.alarm_push), alramInfo.isAlramYn("alert")));
      }
      if (mBoarderSendInfo.isUseCommentAlramInfo("mail")) {
        items.add(new NoticeAlramListAdapterData("mail", getString(R.string.alarm_mail), alramInfo.isAlramYn("mail")));
      }
      if (mBoarderSendInfo.isUseCommentAlramInfo("internalComm")) {
        items.add(new NoticeAlramListAdapterData("internalComm", getString(R.string.alarm_internal_comm), alramInfo.isAlramYn("internalComm")));
      }
      if (mBoarderSendInfo.isUseCommentAlramInfo("sms")) {
        items.add(new NoticeAlramListAdapterData("sms", getString(R.string.alarm_sms), alramInfo.isAlramYn("sms")));
      }
    }

    mListAdapter = new NoticeAlramListAdapter(this, items);

    ListView mList = (ListView) findViewById(R.id.list);
    mList.setAdapter(mListAdapter);

    // 댓글 적용 여부
    findViewById(R.id.btn_comment_use_able).setSelected(mBoarderSendInfo.isCommentYn());

    // 3. 라듸오 버튼 설정
    RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group_alarm_pulic);
    CommentAlramPublicType comment_alarm_public = mBoarderSendInfo == null ? null : mBoarderSendInfo.getCommentAlarmPublic();
    // With no stored type no button starts checked, and a type outside the four cases clears the
    // group.
    if (comment_alarm_public != null) {
      switch (comment_alarm_public) {
        case REGIT:
          radioGroup.check(R.id.btn_view_regit);
          break;
        case ADMIN:
          radioGroup.check(R.id.btn_view_admin);
          break;
        case SEARCH:
          radioGroup.check(R.id.btn_view_search);
          break;
        case TOTAL:
          radioGroup.check(R.id.btn_view_total);
          break;
        default:
          radioGroup.clearCheck();
          break;
      }
    }
    // The listener is attached after the initial check call, so restoring the stored choice does
    // not write it back.
    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // ADMIN is the fallback for any id outside the four cases; for example, clearCheck reports
        // id -1, which stores ADMIN.
        CommentAlramPublicType comment_alarm_public = CommentAlramPublicType.ADMIN;
        switch (checkedId) {
          case R.id.btn_view_regit:
            comment_alarm_public = CommentAlramPublicType.REGIT;
            break;
          case R.id.btn_view_admin:
            comment_alarm_public = CommentAlramPublicType.ADMIN;
            break;
          case R.id.btn_view_search:
            comment_alarm_public = CommentAlramPublicType.SEARCH;
            break;
          case R.id.btn_view_total:
            comment_alarm_public = CommentAlramPublicType.TOTAL;
            break;
        }
        // The listener stores the type as soon as a button is checked, before confirm.
        if (mBoarderSendInfo != null) {
          mBoarderSendInfo.setCommentAlarmPublic(comment_alarm_public);
        }
      }
    });
  }

  /**
   * Flips the comment-enabled flag in the send info and mirrors it on the button's selected state.
   */
  public void onCommentAbleClick(View v) {
    if (mBoarderSendInfo == null) return;
    mBoarderSendInfo.setCommentYn(!mBoarderSendInfo.isCommentYn());
    findViewById(R.id.btn_comment_use_able).setSelected(mBoarderSendInfo.isCommentYn());
  }

  /**
   * Copies each row's use flag into the comment AlramInfo by code, then returns the send info with
   * RESULT_OK and closes the screen.
   */
  public void goConfirm(View v) {
    List<NoticeAlramListAdapterData> list = mListAdapter.getList();
    if (list != null && !list.isEmpty()) {
      AlramInfo alramInfo = mBoarderSendInfo.getCommentAlarmInfo();
      for (NoticeAlramListAdapterData data : list) {
        if (data != null && alramInfo != null) {
          alramInfo.setAlramYn(data.getCode(), data.isUse());
        }
      }
    }

    Intent intent = new Intent();
    intent.putExtra(EXTRA_BOARDER_SEND_INFO, mBoarderSendInfo);
    setResult(RESULT_OK, intent);
    finish();
  }

  /**
   * The clicked view's tag must name an id resource in this package; for example, the tag
   * btn_view_admin resolves to R.id.btn_view_admin. Checking that button fires the group listener
   * above.
   */
  public void onRadioCheck(View v) {
    try {
      RadioButton radio = (RadioButton) findViewById(getResources().getIdentifier((String) v.getTag(), "id", getPackageName()));
      // An already checked button is left alone, so the listener does not run again for the
      // current choice.
      if (!radio.isChecked()) {
        radio.setChecked(true);
      }
    } catch (Exception e) {
      // A missing tag, an unknown name (id 0 finds no view) or a view that is not a RadioButton
      // ends here, and the exception is only printed.
      e.printStackTrace();
    }
  }

}
