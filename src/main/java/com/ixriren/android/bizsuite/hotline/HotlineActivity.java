/*
 * Shows a grid of short-dial slots, each tied to one employee, and launches voice recording or
 * message sending to them. The slots are kept as a JSON array in a cache file, where array index
 * equals grid position and eid "-1" marks an empty slot. onCreate builds the adapter, then
 * initShortDialData loads or creates the file, resets slots whose employee is not in the local
 * EMPLOYEE table, and fills the adapter. Taps, edit mode and returned activity results change
 * adapter items and then rewrite the matching array element by index. mShortDialData (last slot
 * touched), selectList (target eids) and isSelected (edit mode) are shared between the click
 * handlers and onActivityResult.
 */
package com.ixriren.android.bizsuite.hotline;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.hotline.data.ShortDialData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.MessageSendResMessage;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.note.data.SendNote;
import com.ixriren.android.bizsuite.organize.OrganizationMainActivity;
import com.ixriren.android.bizsuite.organize.OrganizationUtils;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.bizsuite.permission.CheckPermission;
import com.ixriren.android.bizsuite.permission.PermissionListener;
import com.ixriren.android.bizsuite.utils.JacksonJsonUtils;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.ixriren.android.uc.common.note.NoteDBHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs a session from CommonActivity; without one, onCreate stops before any layout or adapter
 * exists.
 */
public class HotlineActivity extends CommonActivity {
  public static final String EXTRA_KEYPHONE_INTENT = "keyphone";

  private final static String TAG = HotlineActivity.class.getSimpleName();

  public static final String TYPE_KEYPHONE_NOTE = "note";

  public static final String TYPE_KEYPHONE_MAIL = "mail";

  public static final String TYPE_KEYPHONE_NOTICE = "notice";

  public static final String TYPE_KEYPHONE_SIGN = "sign";

  public static final String TYPE_KEYPHONE_REPORT = "report";

  /**
   * Lives in the keyphone download cache directory and holds one JSON object per slot, in grid
   * order.
   */
  private static final String KEYPHONE_EMPLOYEE_JSON_FILENAME = "keyphone_employee.json";

  /**
   * Slot count: initShortDialData creates or pads the JSON array to this length and adds adapter
   * items for indices 0 to 39.
   */
  private static final int MAX_SHORT_DAIL_COUNT = 40;

  /**
   * Request codes matched in onActivityResult.
   */
  public static final int REQUEST_SET_SHORT_DIAL = 100;

  public static final int REQUEST_SELECT_EMPLOYEE = 101;

  public static final int REQUEST_MULTI_SEND = 102;

  public static final int REQUEST_RECORDER = 103;

  private ShortDialAdapter mShortDialAdapter;

  /**
   * Delivered by any OK result that carries a "sendNote" extra and read by onDataResponseSucess;
   * null until then.
   */
  private SendNote mSendNote;

  // 선택된 단축 다이얼 항목
  private ShortDialData mShortDialData;

  /**
   * True while edit (multi-select) mode is shown; updateUi uses it to choose the done or edit
   * title button. Separate from each item's own selected flag.
   */
  private boolean isSelected = false;

  /**
   * Eids passed to the recorder or multi-send screen; cleared and refilled before most launches.
   */
  private ArrayList<String> selectList = new ArrayList<String>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Leaving here keeps mShortDialAdapter null, which goAdd, updateUi and isEmptySelected check
    // for.
    if (this.sessionData == null) {
      Log.e(TAG, "this.sessionData null~!!"); //$NON-NLS-1$
      return;
    }

    super.setGWTitle(R.string.hotline_title);
    super.setGWContent(R.layout.activity_hotline);

    GridView mGridView = (GridView) findViewById(R.id.view_grid);
    // Starts empty; initShortDialData adds the slots afterwards.
    mShortDialAdapter = new ShortDialAdapter(getBaseContext(), R.layout.view_list_row_hotline_short_dial, new ArrayList<>());
    mGridView.setAdapter(mShortDialAdapter);
    // 단축 다이얼 데이터 초기화
    initShortDialData();
  }

  @Override
  public void goBack(View v) {
    super.goBack(v);
  }

  /**
   * 추가
   *
   * @param view
   */
  public void goAdd(View view) {
    if (null == mShortDialAdapter) {
      return;
    }
    // The add button appears only when no slot has an employee (see updateUi), so slot 0 is empty
    // and startProfileActivity opens the employee picker. Keeping it in mShortDialData makes the
    // later profile result land at index 0.
    mShortDialData = mShortDialAdapter.getItem(0);
    startProfileActivity(mShortDialData);

  }

  /**
   * 편집
   *
   * @param view
   */
  public void goEdit(View view) {
    // goEdit and goDone both just toggle; updateUi decides which of the two title buttons is
    // visible.
    setSelectModeChange();
  }

  /**
   * 완료
   *
   * @param view
   */
  public void goDone(View view) {
    setSelectModeChange();
  }

  /**
   * 다른사람에게도 보내기
   *
   * @param view
   */
  public void goMultiSend(View view) {
    // Nothing checked: show a dialog and stay in edit mode.
    if (isEmptySelected()) {
      showConfirmAlertDialog(R.string.hotline_empty_select_send);
      return;
    }

    // Gathers the eids of checked items in grid order; e.g. checked slots 2 and 5 give [eid2,
    // eid5].
    selectList.clear();

    int count = 0;

    for (int i = 0; i < mShortDialAdapter.getCount(); i++) {
      if (mShortDialAdapter.getItem(i).isSelected()) {
        count += 1;
        selectList.add(mShortDialAdapter.getItem(i).getEid());
      }
    }

    if (count > 0) {
      goSendActivity();
    }

    // Leaves edit mode after launching; the items' checked flags stay set until edit mode is
    // entered again, where they are cleared.
    goDone(null);
  }

  /**
   * 삭제
   *
   * @param view
   */
  public void goDelete(View view) {
    if (isEmptySelected()) {
      showConfirmAlertDialog(R.string.hotline_empty_select_delete);
      return;
    }

    // Each checked slot is reset separately, and each reset reads and rewrites the whole file.
    for (int i = 0; i < mShortDialAdapter.getCount(); i++) {
      if (mShortDialAdapter.getItem(i).isSelected()) {
        deleteSelectedItems(mShortDialAdapter.getItem(i));
      }
    }

    goDone(null);
  }

  /**
   * Returns true when the adapter is null, has no items, or has no checked item.
   */
  private boolean isEmptySelected() {
    boolean isEmpty = true;
    if (mShortDialAdapter != null) {

      for (int i = 0; i < mShortDialAdapter.getCount(); i++) {
        if (mShortDialAdapter.getItem(i).isSelected()) {
          isEmpty = false;
          break;
        }
        isEmpty = true;
      }
    } else {
      isEmpty = true;
    }

    return isEmpty;
  }

  /**
   * Finds the slot's index from the adapter, since adapter index equals array index, then
   * overwrites that array element with empty-slot defaults (eid "-1", blank name and position,
   * default messages 1 to 3). It merges the JSON form of the item into it and saves. Deleting slot
   * 3 rewrites element 3 with position 3.
   */
  private void deleteSelectedItems(ShortDialData shortDialData) {

    File file = new File(BizBoxSuiteApp.getExternalCacheDir(this, BizBoxSuiteApp.DIRECTORY_KEYPHONE_DOWNLOAD), KEYPHONE_EMPLOYEE_JSON_FILENAME);
    String filePath = file.getAbsolutePath();
    String tempResult = loadJsonArrayFromFile(filePath);
    int position = mShortDialAdapter.getPosition(shortDialData);

    // Runs on the adapter's own item before the JSON step, so its effect on the grid item remains
    // even if the JSON step throws.
    shortDialData.init(this.getBaseContext());
    try {
      JSONArray tempArray = new JSONArray(tempResult);
      JSONObject obj = tempArray.getJSONObject(position);

      obj.put("eid", "-1");
      obj.put("position", position);
      obj.put("name", "");
      obj.put("companyPos", "");
      obj.put("shortMessage1", getString(R.string.hotline_short_message_default_one));
      obj.put("shortMessage2", getString(R.string.hotline_short_message_default_two));
      obj.put("shortMessage3", getString(R.string.hotline_short_message_default_three));
      obj.put("shortMessage4", "");
      obj.put("shortMessage5", "");

      JacksonJsonUtils.pasteJSONObject(obj, new JSONObject(JacksonJsonUtils.toJsonString(shortDialData)));

      saveLocalFileFromJson(tempArray.toString());
    } catch (JSONException e1) {
      e1.printStackTrace();
    }
  }

  /**
   * Null or empty input is ignored, so this method never leaves an empty file. A non-empty string
   * replaces the whole file.
   */
  private void saveLocalFileFromJson(String stringValue) {
    if (null == stringValue || stringValue.length() == 0) {
      return;
    }
    OutputStreamWriter outputStreamWriter = null;
    FileOutputStream fileOutputStream = null;
    try {
      final File file = new File(BizBoxSuiteApp.getExternalCacheDir(this, BizBoxSuiteApp.DIRECTORY_KEYPHONE_DOWNLOAD), KEYPHONE_EMPLOYEE_JSON_FILENAME);
      // A no-op if the file exists; FileOutputStream then truncates it before the new content is
      // appended.
      file.createNewFile();
      fileOutputStream = new FileOutputStream(file);
      outputStreamWriter = new OutputStreamWriter(fileOutputStream);
      outputStreamWriter.append(stringValue);
    } catch (final Exception e) {
      e.printStackTrace();
    } finally {
      // The writer is closed before the stream so its buffered characters are flushed to the file
      // first.
      if (outputStreamWriter != null)
        try {
          outputStreamWriter.close();
        } catch (IOException e) {
          e.printStackTrace();
        }

      if (fileOutputStream != null)
        try {
          fileOutputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
    }
  }

  /**
   * Returns the file's text with "\n" after each line; a one-line file "[...]" yields "[...]\n". A
   * missing file is created and yields "", which initShortDialData treats as a first run. On an
   * exception it returns whatever was read before it.
   */
  public String loadJsonArrayFromFile(String path) {

    String ret = "";
    try {
      File f = new File(path);
      if (!f.exists()) {
        f.createNewFile();
      }

      FileInputStream inputStream = new FileInputStream(f);
      BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

      String line;
      while ((line = reader.readLine()) != null) {
        ret += line + "\n";
      }

      reader.close();

      inputStream.close();

    } catch (Exception e) {
      e.printStackTrace();
    }

    return ret;
  }

  private void initShortDialData() {

    // The directory must exist before loadJsonArrayFromFile can create the file inside it.
    File direction = BizBoxSuiteApp.getExternalCacheDir(this, BizBoxSuiteApp.DIRECTORY_KEYPHONE_DOWNLOAD);

    // 폴더 없으면 만든다.
    if (!direction.exists()) {
      direction.mkdirs();
    }

    File file = new File(direction, KEYPHONE_EMPLOYEE_JSON_FILENAME);
    String filePath = file.getAbsolutePath();
    String tempResult = loadJsonArrayFromFile(filePath);
    boolean isChange = false;
    JSONArray tempArray = null;
    JSONObject obj = null;
    // 새로 생성된 파일, 데이터에 기본데이터 넣어놓는다.
    if (null == tempResult || tempResult.length() == 0) {

      tempArray = new JSONArray();

      for (int i = 0; i < MAX_SHORT_DAIL_COUNT; i++) {
        ShortDialData tempData = new ShortDialData();

        try {
          // Starting from the bean's JSON ensures every ShortDialData field is present before the
          // empty-slot values override it.
          obj = new JSONObject(JacksonJsonUtils.toJsonString(tempData));
          obj.put("eid", "-1");
          obj.put("position", i);
          obj.put("name", "");
          obj.put("companyPos", "");
          obj.put("shortMessage1", getString(R.string.hotline_short_message_default_one));
          obj.put("shortMessage2", getString(R.string.hotline_short_message_default_two));
          obj.put("shortMessage3", getString(R.string.hotline_short_message_default_three));
          obj.put("shortMessage4", "");
          obj.put("shortMessage5", "");
        } catch (JSONException e) {
          e.printStackTrace();
        }

        tempArray.put(obj);
      }

      saveLocalFileFromJson(tempArray.toString());

    } else {
      try {
        tempArray = new JSONArray(tempResult);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    // Resets slots whose employee can no longer be found locally before they reach the grid.
    JSONArray employeeArray = checkEmployeeFromOrganize(tempArray);

    // Pads a short array: e.g. a file with 35 entries gets default objects appended at positions
    // 35 to 39, and isChange triggers a rewrite.
    for (int i = 0; i < MAX_SHORT_DAIL_COUNT; i++) {
      try {
        if (employeeArray.length() < MAX_SHORT_DAIL_COUNT) {
          if (i >= employeeArray.length()) {

            try {
              JSONObject object;
              object = new JSONObject(JacksonJsonUtils.toJsonString(new ShortDialData()));

              obj = object;
              obj.put("eid", "-1");
              obj.put("position", i);
              obj.put("name", "");
              obj.put("shortMessage1", getString(R.string.hotline_short_message_default_one));
              obj.put("shortMessage2", getString(R.string.hotline_short_message_default_two));
              obj.put("shortMessage3", getString(R.string.hotline_short_message_default_three));
              obj.put("shortMessage4", "");
              obj.put("shortMessage5", "");
            } catch (JSONException e) {
              e.printStackTrace();
            }

            employeeArray.put(obj);
            isChange = true;
          }

        }
        // Converts each element back into a bean through Jackson; an element that fails here is
        // skipped and added to nothing.
        ShortDialData tempShortDialData = JacksonJsonUtils.toBeanObject(employeeArray.getJSONObject(i) + "", ShortDialData.class); //$NON-NLS-1$
        mShortDialAdapter.add(tempShortDialData);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    if (isChange) {

      // Written back only when slots were appended during padding.
      saveLocalFileFromJson(employeeArray.toString());
    }

    // Chooses between the grid and the empty layout now that the slots are loaded.
    updateUi();
  }

  /**
   * For each slot with a real eid, looks the employee up in the local EMPLOYEE table. When no row
   * is found, it rewrites the slot in place to the empty defaults with eid "-1".
   */
  private JSONArray checkEmployeeFromOrganize(JSONArray tempArray) {

    for (int i = 0; i < tempArray.length(); i++) {
      try {
        JSONObject obj = tempArray.getJSONObject(i);

        if (obj.has("eid")) {
          String eid = obj.getString("eid");
          if (!eid.equals("-1")) {
            EmployeeInfo info = getEmployeeInfo(eid);

            if (info == null) {
              obj.put("eid", "-1");
              obj.put("position", i);
              obj.put("name", "");
              obj.put("shortMessage1", getString(R.string.hotline_short_message_default_one));
              obj.put("shortMessage2", getString(R.string.hotline_short_message_default_two));
              obj.put("shortMessage3", getString(R.string.hotline_short_message_default_three));
              obj.put("shortMessage4", "");
              obj.put("shortMessage5", "");

              tempArray.put(obj);
            }
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return tempArray;
  }

  /**
   * Entering edit mode shows the multi-edit bar, switches items to checkboxes and clears every
   * checked flag. Leaving only hides the bar. updateUi then swaps the title button and redraws the
   * grid.
   */
  private void setSelectModeChange() {
    View layout = findViewById(R.id.layout_multi_edit);
    if (!isSelected) {
      layout.setVisibility(View.VISIBLE);
      mShortDialAdapter.setMultiSelectMode(true);
      isSelected = true;
      for (int i = 0; i < mShortDialAdapter.getCount(); i++) {
        if (mShortDialAdapter.getItem(i).isSelected()) {
          mShortDialAdapter.getItem(i).setSelected(false);
        }
      }

    } else {
      layout.setVisibility(View.GONE);
      mShortDialAdapter.setMultiSelectMode(false);
      isSelected = false;
    }
    updateUi();
  }

  private void goSendActivity() {
    // The picked eids go out as "eDataList"; the reply comes back under REQUEST_MULTI_SEND.
    Intent multiSend = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.HOTLINE_MULTI_SEND");
    multiSend.putExtra("eDataList", selectList);
    startActivityForResult(multiSend, REQUEST_MULTI_SEND);

  }

  @Override
  protected void onDataStart(HttpReqMessageHeader messageHeader) {
    super.onDataStart(messageHeader);
  }

  @Override
  protected void onDataResponseSucess(HttpResMessageHeader messageHeader) {
    super.onDataResponseSucess(messageHeader);
    if (HttpMessageCode.MESSAGE_SEND_CODE == messageHeader.getType()) {
      MessageSendResMessage mResMessage = (MessageSendResMessage) messageHeader;
      // mSendNote must be set first; onActivityResult calls this only after it finds a non-null
      // "sendNote".
      final List<NotePerson> persons = mSendNote.loadPersons();

      if (persons != null && !persons.isEmpty()) {
        HashMap<String, String> recentContact = new HashMap<String, String>();
        for (NotePerson person : persons) {
          if (person != null) {
            if (person.isEmployeeInfo()) {
              recentContact.put(person.getUserId(), person.getName());
            }
          }
        }

        UcDataBaseHelper ucDbHelper = UcDataBaseHelper.getInstance(this);
        // Current local time as digits, year through seconds.
        String date = DateFormat.format("yyyyMMddkkmmss", Calendar.getInstance().getTimeInMillis()).toString();
        NoteDBHelper.insertRecentContact(this, ucDbHelper.getDatabase(), recentContact, date);
      }

      Toast.makeText(this, getString(R.string.hotline_send_message_success), Toast.LENGTH_LONG).show();
    }

  }

  @Override
  protected void onDataResponseError(HttpResMessageHeader messageHeader) {
    super.onDataResponseError(messageHeader);
  }

  @Override
  protected void onDataException(Exception exception) {
    super.onDataException(exception);
  }

  /**
   * Reads the first EMPLOYEE row whose eid matches. It returns null when there is no row or the
   * query throws. The cursor is closed in finally either way, and only a found employee is passed
   * to OrganizationUtils.getProfile.
   */
  private EmployeeInfo getEmployeeInfo(String eid) {
    Cursor c = null;
    EmployeeInfo person = null;
    UcDataBaseHelper ucDbHelper = UcDataBaseHelper.getInstance(this);
    try {
      c = ucDbHelper.getDatabase().query("EMPLOYEE", null, "eid=?", new String[] { eid }, null, null, null);
      if (c.moveToFirst()) {
        person = new EmployeeInfo(c);
      }
    } catch (final Exception e) {
      e.printStackTrace();
    } finally {
      if (c != null) {
        c.close();
      }
    }
    if (person != null)
      OrganizationUtils.getProfile(HotlineActivity.this, person);

    return person;

  }

  private void startRecordingActivity() {
    // The recorder starts only after microphone permission is granted; a denial does nothing.
    CheckPermission.checkMicPermission(HotlineActivity.this, null, new PermissionListener() {

      @Override
      public void onPermissionGranted(List<String> allowedList) {
        final Intent intent = new Intent("com.ixriren.android.bizsuite.HOTLINE_RECORDER");
        intent.putExtra("mode_select", 10);
        if (selectList != null || selectList.size() > 0) {
          // The recorder receives the current selectList as its target eids.
          intent.putExtra("eid_select", selectList);
        }
        startActivityForResult(intent, REQUEST_RECORDER);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
      }

      @Override
      public void onPermissionDenied(List<String> deniedList) {
      }
    });
  }

  private void startProfileActivity(ShortDialData shortDialData) {
    // An empty slot opens the single-select employee picker; a filled one opens the profile editor
    // with the slot's data.
    if (shortDialData.getEid().equals("-1")) {
      Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.ORGANIZATION_SELECT_EMPLOYEE");
      intent.putExtra("select_mode", OrganizationMainActivity.SELECT_MODE_SINGLE);
      startActivityForResult(intent, REQUEST_SELECT_EMPLOYEE);
    } else {
      Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.HOTLINE_PROFILE");
      intent.putExtra("eData", shortDialData);
      startActivityForResult(intent, REQUEST_SET_SHORT_DIAL);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    // Null data or a non-OK result skips all handling here and only reaches the superclass.
    if (null != data) {
      if (resultCode == RESULT_OK) {
        // Checked for every request code, so any OK result carrying a "sendNote" extra runs the
        // send-success handling.
        mSendNote = data.getParcelableExtra("sendNote");
        if (mSendNote != null) {
          onDataResponseSucess(new MessageSendResMessage());
        }
        if (requestCode == REQUEST_SET_SHORT_DIAL) {
          if (data.hasExtra("eData")) {

            File file = new File(BizBoxSuiteApp.getExternalCacheDir(this, BizBoxSuiteApp.DIRECTORY_KEYPHONE_DOWNLOAD), KEYPHONE_EMPLOYEE_JSON_FILENAME);
            String filePath = file.getAbsolutePath();
            String tempResult = loadJsonArrayFromFile(filePath);
            final ShortDialData mData = data.getParcelableExtra("eData");

            // mShortDialData is the slot last tapped or long-tapped, or slot 0 from goAdd; the
            // returned data is written to its index.
            int position = mShortDialAdapter.getPosition(mShortDialData);

            // Fields are copied into the existing item rather than swapping the object, so
            // getPosition keeps finding it.
            mShortDialAdapter.getItem(position).setEid(mData.getEid());
            mShortDialAdapter.getItem(position).setName(mData.getName());
            mShortDialAdapter.getItem(position).setCompanyPos(mData.getCompanyPos());
            mShortDialAdapter.getItem(position).setShortMessage1(mData.getShortMessage1());
            mShortDialAdapter.getItem(position).setShortMessage2(mData.getShortMessage2());
            mShortDialAdapter.getItem(position).setShortMessage3(mData.getShortMessage3());
            mShortDialAdapter.getItem(position).setShortMessage4(mData.getShortMessage4());
            mShortDialAdapter.getItem(position).setShortMessage5(mData.getShortMessage5());

            updateUi();

            try {
              JSONArray tempArray = new JSONArray(tempResult);
              JSONObject obj = tempArray.getJSONObject(position);

              // Merges the returned data into the array element at the same index and rewrites the
              // file.
              JacksonJsonUtils.pasteJSONObject(obj, new JSONObject(JacksonJsonUtils.toJsonString(mData)));
              saveLocalFileFromJson(tempArray.toString());
            } catch (JSONException e) {
              e.printStackTrace();
            }

          }

          if (data.hasExtra("isVoice")) {
            // The profile screen can ask to record straight away to this slot's employee.
            if (data.getBooleanExtra("isVoice", false)) {
              selectList.clear();
              selectList.add(mShortDialData.getEid());
              startRecordingActivity();
            }
          }

        } else if (requestCode == REQUEST_SELECT_EMPLOYEE) {
          if (data != null) {
            // Only the first picked person is used. If that eid already sits in some slot, a
            // dialog is shown and nothing else happens. Otherwise the new item opens in the
            // profile editor, and its result fills the slot saved in mShortDialData.
            List<NotePerson> selectedPersons = data.getParcelableArrayListExtra("select_recipient_info");
            if (selectedPersons != null && selectedPersons.size() != 0) {

              NotePerson person = selectedPersons.get(0);
              ShortDialData shortDialData = new ShortDialData();
              shortDialData.init(this);
              shortDialData.setEid(person.userId);
              // 중복체크
              for (int i = 0; i < mShortDialAdapter.getList().size(); i++) {
                if (mShortDialAdapter.getItem(i).getEid().equals(shortDialData.getEid())) {
                  showConfirmAlertDialog(R.string.hotline_exist_user);
                  return;
                }
              }
              Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.HOTLINE_PROFILE");
              intent.putExtra("eData", shortDialData);
              startActivityForResult(intent, REQUEST_SET_SHORT_DIAL);

            } else {
              Toast.makeText(this, getString(R.string.hotline_toast_selector_not_found), Toast.LENGTH_LONG).show();
            }
          }

        } else if (requestCode == REQUEST_MULTI_SEND) {
          if (data.hasExtra("isVoice")) {
            if (data.getBooleanExtra("isVoice", false)) {
              // selectList is refilled from the returned list only when empty; otherwise the eids
              // collected in goMultiSend are kept.
              List<EmployeeInfo> sendlist = data.getParcelableArrayListExtra("eDataList");

              if (selectList.isEmpty()) {

                for (int i = 0; i < sendlist.size(); i++) {
                  selectList.add(sendlist.get(i).getEid());
                }
              }
              startRecordingActivity();
            }
          }
        }
      }

    }
    // Reached for every result, handled or not.
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Any slot with an eid other than "-1" counts as data. With data, it shows the grid with the
   * done or edit button according to isSelected and redraws it. With none, it hides the grid,
   * shows the empty layout and offers the add button.
   */
  private void updateUi() {
    if (null == mShortDialAdapter) {
      return;
    }
    View grid = findViewById(R.id.view_grid);
    View empty = findViewById(R.id.layout_empty);

    boolean isHasData = false;
    for (int i = 0; i < mShortDialAdapter.getCount(); i++) {
      if (!mShortDialAdapter.getItem(i).getEid().equals("-1")) {
        isHasData = true;
        break;
      }
    }

    if (isHasData) {
      if (isSelected) {
        super.setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_done);
      } else {
        super.setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_edit);
      }
      grid.setVisibility(View.VISIBLE);
      empty.setVisibility(View.GONE);
      mShortDialAdapter.notifyDataSetChanged();
    } else {
      super.setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_add);
      grid.setVisibility(View.GONE);
      empty.setVisibility(View.VISIBLE);
    }
  }

  /*
   * 리스트 (어댑터)
   */
  class ShortDialAdapter extends ListArrayAdapter<ShortDialData> {

    /**
     * True when items draw a checkbox instead of an icon; set by setSelectModeChange.
     */
    private boolean isMultiMode;

    public ShortDialAdapter(Context context, int layoutid, List<ShortDialData> list) {
      super(context, layoutid, list);
    }

    public void setMultiSelectMode(boolean isMulti) {

      isMultiMode = isMulti;
    }

    private boolean isMultiSelectMode() {
      return isMultiMode;
    }

    /**
     * Rows are reused, so every visual state is set on each draw. Slots with an empty name or eid
     * "-1" get the disabled background and hidden content. Name and position text are set only for
     * filled slots.
     */
    @Override
    public void onDrawListView(int pos, ShortDialData data, View view) {

      final ShortDialData data_ = data;
      View btn_layout = view.findViewById(R.id.btn_grid_layout);
      View mView = btn_layout.findViewById(R.id.layout_hotline_item);
      ImageView imageIcon = (ImageView) btn_layout.findViewById(R.id.img_grid_icon);
      CheckBox cb = (CheckBox) btn_layout.findViewById(R.id.cb_grid_icon);

      TextView name = (TextView) btn_layout.findViewById(R.id.txt_keyphone_name);
      TextView position = (TextView) btn_layout.findViewById(R.id.txt_keyphone_position);

      btn_layout.setLongClickable(true);

      if (data.getName().equals("") || data.getEid().equals("-1")) {
        btn_layout.setBackgroundResource(R.drawable.hotline_btn_disable_selector);
        mView.setVisibility(View.GONE);

      } else {
        btn_layout.setBackgroundResource(R.drawable.hotline_btn_default_selector);
        mView.setVisibility(View.VISIBLE);
      }

      if (!(data.getName().equals("")) && !(data.getEid().equals("-1"))) {
        name.setText(data.getName());
        position.setText(data.getCompanyPos());
      }

      if (isMultiSelectMode()) {
        imageIcon.setVisibility(View.GONE);
        cb.setVisibility(View.VISIBLE);
      } else {
        imageIcon.setVisibility(View.VISIBLE);
        cb.setVisibility(View.GONE);
      }

      // Mirrors the item's flag so a reused row does not keep a stale check.
      if (data.isSelected()) {
        cb.setChecked(true);
      } else {
        cb.setChecked(false);
      }

      btn_layout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          // In edit mode a tap on a filled slot flips its checked flag; taps on empty slots are
          // ignored.
          if (isMultiSelectMode()) {
            if (data.getName().equals("") || data.getEid().equals("-1")) {
              return;
            }
            if (!data.isSelected()) {
              data.setSelected(true);
              cb.setChecked(true);
            } else {
              data.setSelected(false);
              cb.setChecked(false);
            }
          } else {
            // In normal mode an empty slot opens the picker or profile, and a filled slot records
            // to that one employee. mShortDialData is set right after, before any result can
            // arrive.
            if (data.getName().equals("") || data.getEid().equals("-1")) {
              startProfileActivity(data_);
            } else {
              selectList.clear();
              selectList.add(data.getEid());
              startRecordingActivity();
            }
            mShortDialData = data_;
          }
        }
      });

      btn_layout.setOnLongClickListener(new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
          // Returning false in edit mode leaves the long press unconsumed; otherwise it opens the
          // slot's profile.
          if (isMultiSelectMode()) {
            return false;
          } else {
            startProfileActivity(data_);
            mShortDialData = data_;

          }
          return true;
        }
      });

    }
  }
}
