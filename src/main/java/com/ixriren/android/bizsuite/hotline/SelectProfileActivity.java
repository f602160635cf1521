/*
 * Shows one employee's profile, or a list of recipients, together with five editable short
 * messages, and sends any one of them as a note. onCreate picks single or multi mode from the
 * intent action. Single mode edits a ShortDialData passed in; multi mode loads employees by id and
 * reads the messages from SettingSharedPreferences. A shared TextWatcher and
 * updateShortMessageView show each clear button and make each send button clickable only while its
 * field has text. Sending builds a SendNote and posts a MessageSendReqMessage; confirming the
 * success dialog calls goDone, which returns the edited data, recipients and sent note to the
 * caller.
 */
package com.ixriren.android.bizsuite.hotline;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;
import com.ixriren.android.bizsuite.hotline.data.ShortDialData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.MessageSendReqMessage;
import com.ixriren.android.bizsuite.http.protocal.MessageSendResMessage;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.note.data.SendNote;
import com.ixriren.android.bizsuite.organize.OrganizationMainActivity;
import com.ixriren.android.bizsuite.organize.OrganizationUtils;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;
import com.ixriren.android.bizsuite.view.WebImageView;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 직원의 프로필 정보를 보여주고 숏 메세지를 추가할 수 있는 액티비티 <br />
 *
 */
public class SelectProfileActivity extends CommonActivity {

    /**
     * Log tag, used when onCreate finds no session.
     */
    private static final String TAG = SelectProfileActivity.class.getSimpleName();

    /**
     * Intent 상수 값
     */
    /** 직원 선택 요청값 **/
    public static final int REQUEST_SELECT_EMPLOYEE = 1;

    /** 재인스콜 구분 Flag **/
    public static final String EXTRA_FINISH_TYPE = "isVoice";
    /** 최초 등록된 직원의 정보 확인 Flag **/
    public static final String IS_NEW_DATA = "isNew";
    /** 선택한 직원의 값을 저장할 Key 값 **/
    public static final String EMPLOYEE_DATA = "eData";
    /** 멀티 전화 발신 정보 리스트 Key 값 **/
    public static final String EMPLOYEE_DATA_LIST = "eDataList";

    /** 직원 선택 Flag 값 **/
    private static final int TYPE_SINGLE_SELECT = 10;
    /** 멀티 전화 발신 선택 Flag 값 **/
    private static final int TYPE_MULTI_SELECT = 11;

    /** 숏 메시지 입력 창 1 **/
    private EditText mShortMessage1;
    /** 숏 메시지 입력 창 2 **/
    private EditText mShortMessage2;
    /** 숏 메시지 입력 창 3 **/
    private EditText mShortMessage3;
    /** 숏 메시지 입력 창 4 **/
    private EditText mShortMessage4;
    /** 숏 메시지 입력 창 5 **/
    private EditText mShortMessage5;

    /** 숏 메시지 입력 창 1 초기화 버튼 **/
    private ImageButton mShortMessage1Clear;
    /** 숏 메시지 입력 창 2 초기화 버튼 **/
    private ImageButton mShortMessage2Clear;
    /** 숏 메시지 입력 창 3 초기화 버튼 **/
    private ImageButton mShortMessage3Clear;
    /** 숏 메시지 입력 창 4 초기화 버튼 **/
    private ImageButton mShortMessage4Clear;
    /** 숏 메시지 입력 창 5 초기화 버튼 **/
    private ImageButton mShortMessage5Clear;

    /** 숏 메시지 발신 버튼 1 **/
    private Button mSendMessageBtn1;
    /** 숏 메시지 발신 버튼 2 **/
    private Button mSendMessageBtn2;
    /** 숏 메시지 발신 버튼 3 **/
    private Button mSendMessageBtn3;
    /** 숏 메시지 발신 버튼 4 **/
    private Button mSendMessageBtn4;
    /** 숏 메시지 발신 버튼 5 **/
    private Button mSendMessageBtn5;

    /** 숏 메시지를 기본값으로 초기화 하는 버튼 **/
    private TextView restoreDefaultMessage;

    /** 프로필 표시용 직원 정보 객체 **/
    private EmployeeInfo mInfo;
    /** 다이얼 데이터 **/
    private ShortDialData mData;

    /** 재인콜 구분 Flag **/
    private boolean isFinishVoice;
    /** 멀티 전화 발신을 위한 리스트 **/
    private ArrayList<EmployeeInfo> mList = new ArrayList<EmployeeInfo>();
    /** 타입 구분 Flag **/
    private int mSelectType;

    /**
     * Five messages for multi mode, read from preferences in onCreate; index i belongs to edit
     * field i+1. initMessageData and goDone overwrite them, and only goDone writes them back to
     * preferences.
     */
    private String[] multiSendMessages;

    /**
     * Note built by the most recent sendMessage call, or null if nothing was sent yet. goDone
     * returns it under "sendNote" in both modes.
     */
    private SendNote mSendNote;

    /**
     * onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without a session the method returns before any layout is set, so initUI and the field
        // lookups never run.
        super.onCreate(savedInstanceState);
        if (sessionData == null) {
            Log.e(TAG, "this.sessionData null~!!");
            return;
        }

        // The title, content layout and title buttons must be set before initUI, because initUI
        // finds its views in this content layout.
        super.setGWTitle(Integer.valueOf(R.string.hotline_profile_title));
        super.setGWContent(R.layout.activity_hotline_select_profile);
        super.setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_done);

        getWindow().setSoftInputMode(19);

        // The intent action chooses the mode. If neither action matches, mSelectType stays 0 and
        // initUI fills the fields with the built-in defaults.
        if (getIntent().getAction().equals("com.ixriren.android.bizsuite.HOTLINE_PROFILE")) {
            /**
             * 직원 프로필 액션을 통해 들어온 경우 <br/>
             * 선택된 직원 정보를 보여준다., 1명만 가능!
             */
            mSelectType = TYPE_SINGLE_SELECT;
            // In single mode mData must be non-null, because initUI, goDone and initMessageData
            // read it without a check.
            mData = (ShortDialData) getIntent().getParcelableExtra(EMPLOYEE_DATA);
            setProfileData();

        } else if (getIntent().getAction().equals("com.ixriren.android.bizsuite.HOTLINE_MULTI_SEND")) {
            /**
             * 직원 멀티 전화 발신 액션을 통해 들어온 경우 <br/>
             * 선택된 직원 정보를 저장해두고 메시지 전송에 사용한다.
             */
            mSelectType = TYPE_MULTI_SELECT;
            // Each entry is an employee id; each one is looked up in the local EMPLOYEE table.
            ArrayList<String> mAddList = getIntent().getStringArrayListExtra(EMPLOYEE_DATA_LIST);

            // getEmployeeInfo returns null for an unknown id, and that null is still added, so
            // mList keeps one slot per id passed in.
            for (int i = 0; i < mAddList.size(); i++)
                mList.add(getEmployeeInfo(mAddList.get(i)));

            // The multi-mode messages are read before setMultiSendData and initUI, and initUI
            // reads indexes 0 to 4 of this array.
            multiSendMessages = SettingSharedPreferences.getInstance(this).getHotlineMultiSendMessages();
            // Must run after mList is filled, because it prints the recipient count and names.
            setMultiSendData();
        }
        // initUI sets the field texts, which fires the watcher for each field.
        initUI();
        // Runs once more after all five fields are filled, so every clear button and send button
        // matches its final text.
        updateShortMessageView();
    }

    /** 숏 메시지 뷰 초기화 **/
    private void initUI() {
        /** 입력 값 객체 초기화 **/
        mShortMessage1 = (EditText) findViewById(R.id.edit_short_message_1);
        // All five fields are found before any listener is attached or any text is set.
        mShortMessage2 = (EditText) findViewById(R.id.edit_short_message_2);
        mShortMessage3 = (EditText) findViewById(R.id.edit_short_message_3);
        mShortMessage4 = (EditText) findViewById(R.id.edit_short_message_4);
        mShortMessage5 = (EditText) findViewById(R.id.edit_short_message_5);

        /** 입력 값 리스너 지정 **/
        mShortMessage1.addTextChangedListener(mWatcher);
        // One watcher instance serves all five fields, so it cannot tell from its arguments which
        // field changed.
        mShortMessage2.addTextChangedListener(mWatcher);
        mShortMessage3.addTextChangedListener(mWatcher);
        mShortMessage4.addTextChangedListener(mWatcher);
        mShortMessage5.addTextChangedListener(mWatcher);

        /** 입력 값 지우기 버튼 초기화 **/
        mShortMessage1Clear = (ImageButton) findViewById(R.id.btn_short_message_1_clear);
        // The clear buttons must be assigned before the setText calls below: each setText fires
        // mWatcher, which calls updateShortMessageView, and that method touches these buttons.
        mShortMessage2Clear = (ImageButton) findViewById(R.id.btn_short_message_2_clear);
        mShortMessage3Clear = (ImageButton) findViewById(R.id.btn_short_message_3_clear);
        mShortMessage4Clear = (ImageButton) findViewById(R.id.btn_short_message_4_clear);
        mShortMessage5Clear = (ImageButton) findViewById(R.id.btn_short_message_5_clear);

        /** 입력 값 지우기 버튼 리스너 지정 **/
        mShortMessage1Clear.setOnClickListener(clearBtnListener);
        // One listener serves all five clear buttons; it tells them apart by view id.
        mShortMessage2Clear.setOnClickListener(clearBtnListener);
        mShortMessage3Clear.setOnClickListener(clearBtnListener);
        mShortMessage4Clear.setOnClickListener(clearBtnListener);
        mShortMessage5Clear.setOnClickListener(clearBtnListener);

        /** 입력 값 발신용 버튼 초기화 **/
        mSendMessageBtn1 = (Button) findViewById(R.id.btn_short_message_1);
        // The send buttons are assigned before any text is set, for the same reason:
        // updateShortMessageView sets their clickable state.
        mSendMessageBtn2 = (Button) findViewById(R.id.btn_short_message_2);
        mSendMessageBtn3 = (Button) findViewById(R.id.btn_short_message_3);
        mSendMessageBtn4 = (Button) findViewById(R.id.btn_short_message_4);
        mSendMessageBtn5 = (Button) findViewById(R.id.btn_short_message_5);

        /** 기존의 값을 할당해준다. 그 외에는 기본 값으로 지정해준다. **/
        if (mSelectType == TYPE_SINGLE_SELECT) {
            // Single mode shows the messages already stored in the passed ShortDialData.
            mShortMessage1.setText(mData.getShortMessage1());
            mShortMessage2.setText(mData.getShortMessage2());
            mShortMessage3.setText(mData.getShortMessage3());
            mShortMessage4.setText(mData.getShortMessage4());
            mShortMessage5.setText(mData.getShortMessage5());
        } else if (mSelectType == TYPE_MULTI_SELECT) {
            // Multi mode shows the five messages stored for multi sending.
            mShortMessage1.setText(multiSendMessages[0]);
            mShortMessage2.setText(multiSendMessages[1]);
            mShortMessage3.setText(multiSendMessages[2]);
            mShortMessage4.setText(multiSendMessages[3]);
            mShortMessage5.setText(multiSendMessages[4]);
            
        } else {
            // With no recognized mode, the fields get the three default messages and two empty
            // slots, the same values initMessageData uses.
            mShortMessage1.setText(getString(R.string.hotline_short_message_default_one));
            mShortMessage2.setText(getString(R.string.hotline_short_message_default_two));
            mShortMessage3.setText(getString(R.string.hotline_short_message_default_three));
            mShortMessage4.setText("");
            mShortMessage5.setText("");
            
        }

        // A tap on this text restores the defaults through initMessageData.
        restoreDefaultMessage = (TextView) findViewById(R.id.txt_init_default_value);
        restoreDefaultMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls initMessageData, which does nothing when the mode is neither single nor
                // multi.
                initMessageData();

            }
        });
    }

    /**
     * 숏 메시지 입력창의 변화를 감지하는 Listener 클래스 <br />
     */
    private TextWatcher mWatcher = new TextWatcher() {
        // Not used; all work happens in onTextChanged.
        public void afterTextChanged(Editable s) {
        }

        // Not used; all work happens in onTextChanged.
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // The focused field is taken as the one being edited. When text is set in code and no
        // field has focus, none of these branches runs, and the call to updateShortMessageView at
        // the end still corrects all the buttons.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // For the edited field, the clear button is shown when its text is non-empty and
            // hidden when the text is empty.
            if (mShortMessage1.isFocused()) {
                if (mShortMessage1.getText().toString().length() > 0) {
                    mShortMessage1Clear.setVisibility(View.VISIBLE);
                } else {
                    mShortMessage1Clear.setVisibility(View.INVISIBLE);
                }
            } else if (mShortMessage2.isFocused()) {
                if (mShortMessage2.getText().toString().length() > 0) {
                    mShortMessage2Clear.setVisibility(View.VISIBLE);
                } else {
                    mShortMessage2Clear.setVisibility(View.INVISIBLE);
                }
            } else if (mShortMessage3.isFocused()) {
                if (mShortMessage3.getText().toString().length() > 0) {
                    mShortMessage3Clear.setVisibility(View.VISIBLE);
                } else {
                    mShortMessage3Clear.setVisibility(View.INVISIBLE);
                }
            } else if (mShortMessage4.isFocused()) {
                if (mShortMessage4.getText().toString().length() > 0) {
                    mShortMessage4Clear.setVisibility(View.VISIBLE);
                } else {
                    mShortMessage4Clear.setVisibility(View.INVISIBLE);
                }
            } else if (mShortMessage5.isFocused()) {
                if (mShortMessage5.getText().toString().length() > 0) {
                    mShortMessage5Clear.setVisibility(View.VISIBLE);
                } else {
                    mShortMessage5Clear.setVisibility(View.INVISIBLE);
                }
            }
            // Recomputes every clear button and send button, so a state missed by the focus
            // branches is fixed here.
            updateShortMessageView();
        }
    };

    /** 입력 값 지우기 버튼 리스너 **/
    private View.OnClickListener clearBtnListener = new View.OnClickListener() {
        // Clears only the field paired with the tapped button.
        @Override
        public void onClick(View v) {
            // Each setText("") fires mWatcher, which recomputes the buttons from the now-empty
            // field.
            switch (v.getId()) {
                case R.id.btn_short_message_1_clear:
                    mShortMessage1.setText("");
                    break;

                case R.id.btn_short_message_2_clear:
                    mShortMessage2.setText("");
                    break;

                case R.id.btn_short_message_3_clear:
                    mShortMessage3.setText("");
                    break;

                case R.id.btn_short_message_4_clear:
                    mShortMessage4.setText("");
                    break;

                case R.id.btn_short_message_5_clear:
                    mShortMessage5.setText("");
                    break;
            }

            // Hides the tapped button directly as well, so it disappears even before any watcher
            // logic runs.
            v.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * 전송 버튼의 활성화 / 비활성화 여부를 체크한다. <br/>
     */
    private void updateShortMessageView() {

        // Clear buttons: an empty field hides its clear button; any text shows it.
        if (mShortMessage1.getText().toString().length() == 0)
            mShortMessage1Clear.setVisibility(View.INVISIBLE);
        else
            mShortMessage1Clear.setVisibility(View.VISIBLE);

        if (mShortMessage2.getText().toString().length() == 0)
            mShortMessage2Clear.setVisibility(View.INVISIBLE);
        else
            mShortMessage2Clear.setVisibility(View.VISIBLE);

        if (mShortMessage3.getText().toString().length() == 0)
            mShortMessage3Clear.setVisibility(View.INVISIBLE);
        else
            mShortMessage3Clear.setVisibility(View.VISIBLE);

        if (mShortMessage4.getText().toString().length() == 0)
            mShortMessage4Clear.setVisibility(View.INVISIBLE);
        else
            mShortMessage4Clear.setVisibility(View.VISIBLE);

        if (mShortMessage5.getText().toString().length() == 0)
            mShortMessage5Clear.setVisibility(View.INVISIBLE);
        else
            mShortMessage5Clear.setVisibility(View.VISIBLE);

        // Send buttons: only setClickable is changed, so an empty field's button stays visible but
        // ignores taps. onSendClick still checks the length on its own.
        if (mShortMessage1.getText().toString().length() == 0)
            mSendMessageBtn1.setClickable(false);
        else
            mSendMessageBtn1.setClickable(true);

        if (mShortMessage2.getText().toString().length() == 0)
            mSendMessageBtn2.setClickable(false);
        else
            mSendMessageBtn2.setClickable(true);

        if (mShortMessage3.getText().toString().length() == 0)
            mSendMessageBtn3.setClickable(false);
        else
            mSendMessageBtn3.setClickable(true);

        if (mShortMessage4.getText().toString().length() == 0)
            mSendMessageBtn4.setClickable(false);
        else
            mSendMessageBtn4.setClickable(true);

        if (mShortMessage5.getText().toString().length() == 0)
            mSendMessageBtn5.setClickable(false);
        else
            mSendMessageBtn5.setClickable(true);
    }

    /**
     * 입력된 메시지를 기본값으로 초기화한다. <br />
     */
    private void initMessageData() {

        // Single mode writes the defaults into mData and then shows them, so later reads of mData
        // see the reset values.
        if (mSelectType == TYPE_SINGLE_SELECT) {
            mData.setShortMessage1(getString(R.string.hotline_short_message_default_one));
            mData.setShortMessage2(getString(R.string.hotline_short_message_default_two));
            mData.setShortMessage3(getString(R.string.hotline_short_message_default_three));
            mData.setShortMessage4("");
            mData.setShortMessage5("");

            mShortMessage1.setText(mData.getShortMessage1());
            mShortMessage2.setText(mData.getShortMessage2());
            mShortMessage3.setText(mData.getShortMessage3());
            mShortMessage4.setText(mData.getShortMessage4());
            mShortMessage5.setText(mData.getShortMessage5());
        } else if (mSelectType == TYPE_MULTI_SELECT) {
            // Multi mode resets only the in-memory array; preferences keep the old messages until
            // goDone saves them.
            multiSendMessages[0] = getString(R.string.hotline_short_message_default_one);
            multiSendMessages[1] = getString(R.string.hotline_short_message_default_two); 
            multiSendMessages[2] = getString(R.string.hotline_short_message_default_three);
            multiSendMessages[3] = "";
            multiSendMessages[4] = "";
            mShortMessage1.setText(multiSendMessages[0]);
            mShortMessage2.setText(multiSendMessages[1]);
            mShortMessage3.setText(multiSendMessages[2]);
            mShortMessage4.setText(multiSendMessages[3]);
            mShortMessage5.setText(multiSendMessages[4]);

        } 
    }

    /**
     * 직원 선택 버튼 클릭시 발생하는 이벤트 <br>
     * 
     * @param v
     */
    public void goOrg(View v) {
        // Opens employee selection in single mode; the pick comes back through onActivityResult
        // with REQUEST_SELECT_EMPLOYEE.
        Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.ORGANIZATION_SELECT_EMPLOYEE");
        intent.putExtra("select_mode", OrganizationMainActivity.SELECT_MODE_SINGLE);
        startActivityForResult(intent, REQUEST_SELECT_EMPLOYEE);
    }

    /**
     * 선택 직원 삭제 버튼 클릭시 발생하는 이벤트. <br />
     * 
     * @param v
     */
    public void goDelete(View v) {
        // Single mode resets mData through its init method and returns it with RESULT_OK, so the
        // caller receives the emptied entry.
        if (mSelectType == TYPE_SINGLE_SELECT) {
            mData.init(getBaseContext());

            Intent intent = new Intent();
            intent.putExtra(EXTRA_FINISH_TYPE, isFinishVoice);
            intent.putExtra(EMPLOYEE_DATA, mData);
            setResult(Activity.RESULT_OK, intent);
        } else if (mSelectType == TYPE_MULTI_SELECT) {
            // Multi mode just cancels; no messages are saved.
            setResult(Activity.RESULT_CANCELED);
        }
        // Both modes close the activity after setting the result.
        finish();
    }

    /**
     * 완료 및 저장 버튼 클릭시 발생하는 이벤트 <br>
     * 
     * @param v
     */
    public void goDone(View v) {
        // Copies the current field texts into mData, so edits are kept even if the reset defaults
        // were never changed.
        if (mSelectType == TYPE_SINGLE_SELECT) {
            mData.setShortMessage1(mShortMessage1.getText().toString());
            mData.setShortMessage2(mShortMessage2.getText().toString());
            mData.setShortMessage3(mShortMessage3.getText().toString());
            mData.setShortMessage4(mShortMessage4.getText().toString());
            mData.setShortMessage5(mShortMessage5.getText().toString());

            Intent intent = new Intent();
            // mInfo is set only after a successful lookup in setProfileData; without it, the name
            // and position in mData stay as they were.
            if (mInfo != null) {
                mData.setName(mInfo.getEname());
                mData.setCompanyPos(mInfo.getPosition());
            }

            // isFinishVoice is false unless onVoiceClick set it first.
            intent.putExtra(EXTRA_FINISH_TYPE, isFinishVoice);
            intent.putExtra(EMPLOYEE_DATA, mData);
            // mSendNote is null here if no message was sent during this visit.
            intent.putExtra("sendNote", mSendNote);
            setResult(Activity.RESULT_OK, intent);
        } else if(mSelectType == TYPE_MULTI_SELECT){
            // Every field overwrites its stored text, so a cleared field stores an empty message.
            multiSendMessages[0] = mShortMessage1.getText().toString();
            // Slot order follows the fields: field 1 goes to index 0, field 5 to index 4.
            multiSendMessages[1] = mShortMessage2.getText().toString();
            multiSendMessages[2] = mShortMessage3.getText().toString();
            multiSendMessages[3] = mShortMessage4.getText().toString();
            multiSendMessages[4] = mShortMessage5.getText().toString();
            // Only this path persists the multi-send messages; back and delete leave the
            // preferences unchanged.
            SettingSharedPreferences.getInstance(this).setHotlineMultiSendMessages(multiSendMessages);
            
            // Returns the recipient list built in onCreate, including any null entries for ids
            // that were not found.
            Intent intent = new Intent();
            intent.putExtra(EXTRA_FINISH_TYPE, isFinishVoice);
            intent.putExtra(EMPLOYEE_DATA_LIST, mList);
            intent.putExtra("sendNote", mSendNote);
            setResult(Activity.RESULT_OK, intent);
           
        }
        // Finishes in every mode, even when no result was set.
        finish();
    }

    /**
     * 모드에 따라 back 버튼 클릭시 사용하는 이벤트 <br />
     */
    @Override
    public void goBack(View v) {
        // Only single mode sets an explicit cancel; multi mode finishes without calling setResult
        // here.
        if (mSelectType == TYPE_SINGLE_SELECT)
            setResult(Activity.RESULT_CANCELED);

        // Closing without goDone discards any unsaved edits to the fields.
        finish();
    }

    /**
     * 전화 클릭시 호출되는 이벤트
     * 휴대, 직장 인지 구분
     */
    public void onCallClick(View v) {
        // Stays null when the tapped view is neither call button, and then nothing starts.
        Uri uri = null;
        // mInfo is null when the employee was never loaded, for example when the id is "-1".
        if (mInfo == null)
            return;
        // The mobile button dials the profile phone; the office button dials the profile tel.
        if (v.getId() == R.id.btn_kind_mobile) {
            uri = Uri.parse("tel:" + mInfo.getmProfile().getPhone());
        } else if (v.getId() == R.id.btn_kind_phone) {
            uri = Uri.parse("tel:" + mInfo.getmProfile().getTel());
        }
        // ACTION_DIAL opens the dialer with the number filled in; the call is not placed until the
        // user confirms.
        if (uri != null)
            startActivity(new Intent(Intent.ACTION_DIAL, uri));
    }

    /** 음성 버튼 이벤트 **/
    public void onVoiceClick(View v) {
        // Sets the flag first so goDone writes true under EXTRA_FINISH_TYPE.
        this.isFinishVoice = true;
        // Passes the done button as the view; if the layout has no such button, the flag is set
        // but the activity stays open.
        if (findViewById(R.id.btn_title_right_done) != null)
            goDone(findViewById(R.id.btn_title_right_done));
    }

    /**
     * 각각의 메시지 발신버튼 클릭 이벤트
     * 
     * @param v
     */
    public void onSendClick(View v) {
        // Each send button maps to the field with the same index.
        switch (v.getId()) {
        case R.id.btn_short_message_1:
            // An empty field shows a toast instead of sending, which covers taps that arrive while
            // the button is marked not clickable.
            if (mShortMessage1 != null && mShortMessage1.length() > 0)
                sendMessage(mShortMessage1.getText().toString());
            else
                Toast.makeText(this, getString(R.string.hotline_send_message_not_found), Toast.LENGTH_LONG)
                    .show();

            break;
        // Same check for field 2.
        case R.id.btn_short_message_2:
            if (mShortMessage2 != null && mShortMessage2.length() > 0)
                sendMessage(mShortMessage2.getText().toString());
            else
                Toast.makeText(this, getString(R.string.hotline_send_message_not_found), Toast.LENGTH_LONG)
                    .show();
            break;
        // Same check for field 3.
        case R.id.btn_short_message_3:
            if (mShortMessage3 != null && mShortMessage3.length() > 0)
                sendMessage(mShortMessage3.getText().toString());
            else
                Toast.makeText(this, getString(R.string.hotline_send_message_not_found), Toast.LENGTH_LONG)
                    .show();
            break;
        // Same check for field 4.
        case R.id.btn_short_message_4:
            if (mShortMessage4 != null && mShortMessage4.length() > 0)
                sendMessage(mShortMessage4.getText().toString());
            else
                Toast.makeText(this, getString(R.string.hotline_send_message_not_found), Toast.LENGTH_LONG)
                    .show();
            break;
        // Same check for field 5.
        case R.id.btn_short_message_5:
            if (mShortMessage5 != null && mShortMessage5.length() > 0)
                sendMessage(mShortMessage5.getText().toString());
            else
                Toast.makeText(this, getString(R.string.hotline_send_message_not_found), Toast.LENGTH_LONG)
                    .show();
            break;
        }
    }

    /**
     * 선택한 타입에 따라서 메시지를 발신한다. <br />
     * 
     * @param trim
     */
    private void sendMessage(String trim) {
        // The recipients depend on the mode: the single employee in mData, or every entry of
        // mList.
        List<NotePerson> recipient = new ArrayList<NotePerson>();

        // The single recipient is looked up again by mData's id at the moment of sending.
        if (mSelectType == TYPE_SINGLE_SELECT)
            recipient.add(new NotePerson(getEmployeeInfo(mData.getEid())));
        else if (mSelectType == TYPE_MULTI_SELECT) {
            // Every entry of mList is wrapped as a recipient.
            for (int i = 0; i < mList.size(); i++) {
                recipient.add(new NotePerson(mList.get(i)));
            }
        }

        // The second argument is null; the text given to this method becomes the note content.
        SendNote Note = new SendNote(recipient, null, trim);
        // Kept so goDone can return the sent note after the server confirms.
        mSendNote = Note;
        // The request runs through the base class, and its reply arrives in onDataResponseSucess
        // or in one of the error callbacks.
        requestData(new MessageSendReqMessage(this, sessionData, Note, false, false),
            new MessageSendResMessage());
    }

    /**
     * HTTP 데이터 수신시 작업이 시작되는 시점 <br/>
     * {@inheritDoc}
     */
    @Override
    protected void onDataStart(HttpReqMessageHeader httpMessage) {
        // No extra work here beyond the base class handling.
        super.onDataStart(httpMessage);
    }
    
    /** 
     * HTTP 데이터 수신시 서버에서 정상적으로 응답을 준 경우 작업이 시작되는 시점 <br />
     * 
     * {@inheritDoc}
     */
    @Override
    protected void onDataResponseSucess(HttpResMessageHeader httpMessage) {
        // The base class runs first; only message-send replies are handled here.
        super.onDataResponseSucess(httpMessage);
        // Other reply types fall through with no action.
        if (HttpMessageCode.MESSAGE_SEND_CODE == httpMessage.getType()) {
            final MessageSendResMessage responseData = (MessageSendResMessage) httpMessage;

            // 쪽지 전송에 성공하였습니다.
            this.showToastTypeAlertDialog(R.string.success_message_note).setOnConfirmDialogListener(
                new OnConfirmDialogListener() {

                    // Confirming the success dialog finishes the activity through goDone, passing
                    // the dialog's view as the argument.
                    @Override
                    public void onConfirmClick(View v, Object selectItem) {
                        goDone(v);
                    }
                });
            // Returns right after showing the dialog; the activity stays open until the user
            // confirms.
            return;
        }
    }

    /**
     * HTTP 데이터 수신시 서버에서 에러 메시지를 받았을 때 동작되는 시점 <br />
     * {@inheritDoc}
     */
    @Override
    protected void onDataResponseError(HttpResMessageHeader httpMessage) {
        // Errors are left to the base class; mSendNote keeps the note that was attempted.
        super.onDataResponseError(httpMessage);
    }

    /**
     * HTTP 데이터 수신시 예외가 발생했을 경우 동작되는 시점 <br />
     * {@inheritDoc}
     */
    @Override
    protected void onDataException(Exception e) {
        // Exceptions are left to the base class.
        super.onDataException(e);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only a successful employee pick that came with data.
        if (requestCode == REQUEST_SELECT_EMPLOYEE && resultCode == Activity.RESULT_OK && data != null) {
            // Reads the recipients chosen on the organization screen.
            List<NotePerson> mPersons = data.getParcelableArrayListExtra("select_recipient_info");
            // A null or empty selection shows a toast and keeps the current employee.
            if (mPersons == null || mPersons.size() == 0) {
                Toast.makeText(this, getString(R.string.hotline_toast_selector_not_found), Toast.LENGTH_LONG)
                    .show();
            } else {
                
                // Messages are reset before the new id is set, so the new employee starts from the
                // default texts.
                initMessageData(); // 기존 메시지 초기화 해주기..
                
                // Only the first selected person is used, and only their id is stored.
                mData.setEid(mPersons.get(0).userId);
                // Recomputes the buttons for the reset texts.
                updateShortMessageView();

                /** 직원 정보 다시 세팅 **/
                setProfileData();
            }
        }
        // Always passed to the base class, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 직급, 직원 정보를 설정한다.
     */
    private void setProfileData() {
        // Returns with nothing shown when mData is missing, which is the case in multi mode.
        if (mData == null)
            return;
        
        // Looks up the name, org-path and photo views in the content layout.
        final TextView paramNameView = (TextView) findViewById(R.id.txt_employee_name_pos);
        final TextView paramCompanyPosView = (TextView) findViewById(R.id.txt_position_path);
        final WebImageView paramProfile = (WebImageView) findViewById(R.id.img_employee_pic);

        // The id "-1" shows the no-photo image and leaves the name, path text and mInfo unchanged.
        if (mData.getEid().equals("-1")) {
            paramProfile.setImageResource(R.drawable.hot_nophoto);
        } else {
            // Reloads mInfo for the current id; the name view shows the name and position
            // separated by a space.
            mInfo = getEmployeeInfo(mData.getEid());
            paramProfile.requestImageDownload(mInfo.getEid());
            paramNameView.setText(mInfo.getEname() + " " + mInfo.getPosition());
            paramCompanyPosView.setText(mInfo.getPath_nm());
        }
    }
    
    /**
     * Shown only in multi mode: hides the photo and the profile buttons and shows the sender list
     * instead.
     */
    private void setMultiSendData(){
        findViewById(R.id.layout_pic_view).setVisibility(View.GONE);
        findViewById(R.id.layout_profile_function).setVisibility(View.GONE);
        findViewById(R.id.layout_multi_senders).setVisibility(View.VISIBLE);
        
        // Shows the recipient text in this view.
        TextView mSenders = (TextView) findViewById(R.id.tv_hotline_senders);
        StringBuffer sb = new StringBuffer();
        // The count is passed as the format argument. With three employees named A, B and C, the
        // text is the formatted count, a space, then "A, B, C".
        sb.append(String.format(getString(R.string.hotline_multi_senders), mList.size()));
        sb.append(" ");
        for (int i = 0; i < mList.size(); i++) {
            sb.append(mList.get(i).getEname());
            // Adds a comma after every name except the last.
            if(i < mList.size() - 1) sb.append(", ");
        }
        
        mSenders.setText(sb.toString());
    }
    
    /**
     * Toggles the sender list between expanded and collapsed, using the button's own label as the
     * state.
     */
    public void onMoreSenderClick(View v){
        TextView mSenders = (TextView) findViewById(R.id.tv_hotline_senders);
        
        Button mMore = (Button) v;
        
        // When the label reads "more", the list expands to several lines with no ellipsis and the
        // label changes to "close"; otherwise it collapses to one line ending in an ellipsis.
        if(mMore.getText().equals(getString(R.string.more))){
            mMore.setText(getString(R.string.close));
            mSenders.setSingleLine(false);
            mSenders.setEllipsize(null);
            
        } else {
            mMore.setText(getString(R.string.more));
            mSenders.setSingleLine(true);
            mSenders.setEllipsize(TextUtils.TruncateAt.END);
        }
        
    }
    
    /**
     * 조직도 EmployeeInfo를 DB에서 얻는다.
     * @param eid
     * @return
     */
    private EmployeeInfo getEmployeeInfo(String eid) {
        // Looks up an employee by id in the local database.
        UcDataBaseHelper dbOpenHelper = UcDataBaseHelper.getInstance(this);
        EmployeeInfo employeeInfo = null;
        Cursor employeeCursor = null;

        try {
            // Queries all columns of EMPLOYEE where eid matches, with the id bound as a parameter.
            employeeCursor = dbOpenHelper.getDatabase().query("EMPLOYEE", null, "eid=?", new String[] { eid },
                null, null, null);

            // Only the first matching row is used; with no row the result stays null.
            if (employeeCursor.moveToFirst()) {
                employeeInfo = new EmployeeInfo(employeeCursor);
            }
            

        } catch (Exception e) {
            // Any query error is printed and the method returns null.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (employeeCursor != null) {
                employeeCursor.close();
            }
        }
        
        // A found employee is passed to OrganizationUtils.getProfile before it is returned.
        if(employeeInfo != null)
            OrganizationUtils.getProfile(this, employeeInfo);
        
        // Returns null when the id was not found or the query failed; callers such as
        // setProfileData use the result without a null check.
        return employeeInfo;
    }
}
