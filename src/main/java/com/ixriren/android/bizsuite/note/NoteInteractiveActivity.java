/*
 * Shows one note conversation as a chat-style list read from the local NOTE_DATA table, and lets
 * the user send text, attachments and voice notes to its members. The conversation is identified
 * by a pipe-delimited group id of employee ids. onCreate and onNewIntent set the group, then
 * dataLoading fills the list in pages of 30 through searchNote and addNoteData, and scrolling to
 * the top prepends older pages. Sending goes through sendProcess and then the HTTP callbacks
 * onDataResponseSucess, onDataResponseError and onDataException; when files are attached, a
 * MultiPartUploader step comes first, and noteSendStatus plus a pending row with uid and msgId 0
 * track the send. New notes arrive through NoteReceiver, started by push messages or by a timer
 * when message push is off, and NoteReceiverAdapter reloads the list. Draft text and attachments
 * are kept per group in shared preferences across pauses.
 */
package com.ixriren.android.bizsuite.note;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.ClipboardManager;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.activity.UploadFileListEditActivity;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.data.AttatchFileInfo;
import com.ixriren.android.bizsuite.data.SendAttachFileInfo;
import com.ixriren.android.bizsuite.dialog.COptionMenu;
import com.ixriren.android.bizsuite.dialog.COptionProfile;
import com.ixriren.android.bizsuite.dialog.CommonNetworkErrorMessageDialog;
import com.ixriren.android.bizsuite.dialog.DialogInputMessage;
import com.ixriren.android.bizsuite.dialog.FileSelectorDialog;
import com.ixriren.android.bizsuite.dialog.ImageSelectorDialog;
import com.ixriren.android.bizsuite.dialog.OnCancelDialogListener;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;
import com.ixriren.android.bizsuite.gcm.BizboxGCMReceiver;
import com.ixriren.android.bizsuite.gcm.PushMessageData;
import com.ixriren.android.bizsuite.hotline.HotlineRecorder;
import com.ixriren.android.bizsuite.hotline.HotlineRecorderActivity;
import com.ixriren.android.bizsuite.http.DownloadFile;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.AttachFileInfoReqMessage;
import com.ixriren.android.bizsuite.http.protocal.AttachFileInfoResMessage;
import com.ixriren.android.bizsuite.http.protocal.MemoSendRequestMessage;
import com.ixriren.android.bizsuite.http.protocal.MemoSendResponseMessage;
import com.ixriren.android.bizsuite.http.protocal.MessageDeleteResMessage;
import com.ixriren.android.bizsuite.http.protocal.MessageDetailReqMessage;
import com.ixriren.android.bizsuite.http.protocal.MessageDetailResMessage;
import com.ixriren.android.bizsuite.http.protocal.MessageSendReqMessage;
import com.ixriren.android.bizsuite.http.protocal.MessageSendResMessage;
import com.ixriren.android.bizsuite.http.uploader.FileUploadListener;
import com.ixriren.android.bizsuite.http.uploader.MultiPartUploader;
import com.ixriren.android.bizsuite.http.uploader.data.UploadFileInfo;
import com.ixriren.android.bizsuite.http.uploader.exception.UploadFailException;
import com.ixriren.android.bizsuite.memo.data.MemoSendInfo;
import com.ixriren.android.bizsuite.note.data.NoteInfo;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.note.data.SendNote;
import com.ixriren.android.bizsuite.organize.OrganizationUtils;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.bizsuite.permission.CheckPermission;
import com.ixriren.android.bizsuite.permission.PermissionListener;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;
import com.ixriren.android.bizsuite.receiver.NoteReceiver;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.ixriren.android.uc.common.note.NoteDBHelper;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on CommonActivity for sessionData, requestData and the HTTP result callbacks, the title
 * bar helpers and numbered dialogs. showDialog(1, b) shows the text stored under "msg", and dialog
 * 0 carries the deleting message and is closed by removeDialog(0).
 */
public class NoteInteractiveActivity extends CommonActivity {
	
	private static final String TAG = NoteInteractiveActivity.class.getSimpleName();
	
	/**
	 * Intent extras read by onCreate and onNewIntent. The group id extra is required: without it,
	 * or with an empty value, onCreate finishes the activity.
	 */
	public static final String EXTRA_INTERACTIVE_GROUP_ID = "interactive_group_id";
	public static final String EXTRA_INTERACTIVE_SEARCH_NOTE = "interactive_search_note";
	public static final String EXTRA_INTERACTIVE_SEARCH_RESET = "interactive_search_reset";
	public static final String EXTRA_INTERACTIVE_DATA_RELOAD = "interactive_data_reload";
	
	/**
	 * Tags stored in hmRequestNoteDetail when a note detail is requested. onDataResponseSucess
	 * reads the tag back to decide whether to open the file list, the forward menu, the linked
	 * document or the voice download once the detail arrives.
	 */
	public static final String REQUEST_KEYPHONE_DATA = "KEYPHONE_DATA";
	public static final String REQUEST_NOTE_DETAIL_FILELIST = "NOTE_DETAIL_FILELIST";
	public static final String REQUEST_NOTE_DETAIL_FORWARD = "NOTE_DETAIL_FORWARD";
	public static final String REQUEST_NOTE_DETAIL_LINK = "NOTE_DETAIL_LINK";
	
	/**
	 * Rows fetched per page by searchNote; reLoadData never asks for fewer than this many.
	 */
	private static final int ROW_PAGE_COUNT = 30;
	
	/**
	 * Values of noteSendStatus. SEND_ING blocks new sends, edit mode and the menus. SEND_FAIL
	 * keeps the pending row and makes it show its retry button.
	 */
	private static final int SEND_NONE = 0, SEND_ING = 1, SEND_FAIL = 2;
	/**
	 * Values of noteReceiverStatus. SET_RECEIVE_SENDER makes the next NoteReceiverAdapter built
	 * with a message id open that message's group instead of reloading this list.
	 */
	private static final int SET_RECEIVE_TOTAL = 10, SET_RECEIVE_SENDER = 11;
	
	/**
	 * Message codes for mGwTitleProgressHandler, sent by uploadListener to drive the upload
	 * progress shown in the title bar.
	 */
	private static final int PROGRESS_READY = 1000, PROGRESS_START = 1001, PROGRESS_ING = 1002, PROGRESS_END = 1003,PROGRESS_ERROR = 1004;
	
	private static final int MAX_TEXT_SIZE = 3000;
	
	/**
	 * Polling period used by startUpdateTimer when message push is off; the value 5 gives a run
	 * every 5000 ms.
	 */
	private static final int UNUSE_GCM_POLLING_TIME_SECOND = 5;
	
	/**
	 * Request codes passed to startActivityForResult and dispatched in onActivityResult.
	 */
	private static final int REQUEST_FILES = 2, REQUEST_FILES_MODIFY = 3, REQUEST_CAMERA = 4, REQUEST_GALLERY = 5, REQUEST_HOTLINE = 6;
	
	/**
	 * Uploader of the send in progress. It is kept after an upload error so onSendRetry can resume
	 * it, and it is cleared when the message send succeeds.
	 */
	private MultiPartUploader multiPartUploader = null;
	/**
	 * Local paths of the files to attach to the next note. The list is restored from the saved
	 * draft and cleared after a successful send or a change of group.
	 */
	private ArrayList<String> attachFileDatas = null;
	
	/**
	 * interactiveGroupIds is both the conversation key in queries and the pipe-delimited employee
	 * id list, for example "|e1|e2|". interactiveGroupNames caches the display names built from it
	 * for the header.
	 */
	private String interactiveGroupIds = null, interactiveGroupNames = null;
	/**
	 * interactiveSearchNote is a note to scroll to on load. interactiveLastReceiveNote is the
	 * received note with the highest msgId seen while loading, and it enables the reply-to-sender
	 * menu items.
	 */
	private NoteInfo interactiveSearchNote = null, interactiveLastReceiveNote = null;
	private SendNote mSendNote = null;
	private InteractiveListAdapter listAdapter = null;
	
	/**
	 * handle posts the delayed attach icon refresh in onActivityResult and is set to null in
	 * onDestroy.
	 */
	private Handler handle = new Handler(), imageHandler = null;	
	private EditText mEditText = null;
	private String cameraImagePath = null;
	/**
	 * Bundle key that lets the camera output path survive recreation while the camera app is in
	 * front.
	 */
	private static final String STATE_CAMERA_IMAGE_PATH = "camera_image_path";
	
	/**
	 * Maps the uid of a note whose detail was requested to one of the REQUEST_* tags. A second
	 * request for the same uid replaces the tag.
	 */
	private HashMap<Long, String> hmRequestNoteDetail = new HashMap<Long, String>();
	/**
	 * Notes checked in edit mode or picked from the text menu, keyed by uid. onDelete and
	 * onForward act on this map, and leaving edit mode clears it.
	 */
	private HashMap<Long, NoteInfo> hmSelectNote = new HashMap<Long, NoteInfo>();
	/**
	 * Once isNoteGroupDataReflash is set, finish asks the group list to reload; it is never reset
	 * within this activity.
	 */
	private boolean isEditable = false, isNoteGroupDataReflash = false;
	private int noteSendStatus = SEND_NONE, noteReceiverStatus = SET_RECEIVE_TOTAL;
	
	private Timer mUpdateTimer = null;
	private HotlineRecorder mRecorder = null;
	/**
	 * Maps employee id to "name position" for the ids of the latest settingReceiver call. Received
	 * rows take their sender label from this map.
	 */
	private HashMap<String, String> receiverMap = null;

	
	/**
	 * These fields keep at most one dialog of each kind open: onDismiss resets the field, and
	 * onConfigurationChanged forwards configuration changes to whichever is open.
	 */
	private COptionProfile profileDialog = null;
	private COptionMenu menuDialog = null; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The camera path is restored before any early return, so a pending camera result can
		// still find its file.
		if (savedInstanceState != null) {
			cameraImagePath = savedInstanceState.getString(STATE_CAMERA_IMAGE_PATH);
		}
		
		// Without a session, setup stops here. interactiveGroupIds then stays null, so onStart
		// finishes the activity.
		if (sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}
		super.setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_edit);
		
		Intent intent = getIntent();
		// super.finish skips this class's finish override, so these exits do not open the group
		// list.
		if (intent == null || !intent.hasExtra(EXTRA_INTERACTIVE_GROUP_ID)) {
			super.finish();
			return;
		} else {
			// A reload request marks group data as changed, so finish asks the group list to
			// reload.
			if(isIntentDataReload(intent)) 
				isNoteGroupDataReflash = true;
			interactiveGroupIds = intent.getStringExtra(EXTRA_INTERACTIVE_GROUP_ID);
			if(interactiveGroupIds == null || interactiveGroupIds.length() == 0) {
				super.finish();
				return;
			}
		} 
		// When a search note is given, the first load keeps paging until that note is in the list
		// and then selects it.
		if(intent.hasExtra(EXTRA_INTERACTIVE_SEARCH_NOTE)) 
			interactiveSearchNote = (NoteInfo)intent.getParcelableExtra(EXTRA_INTERACTIVE_SEARCH_NOTE);
		
		super.setGWContent(R.layout.activity_note_interactive);
		isEditable = false;
		// The screen starts outside edit mode: the input bar is shown and the row check boxes are
		// hidden.
		settingEditMode(findViewById(R.id.layout_title_right), isEditable);
		// init must run before dataLoading because it creates mSendNote, attachFileDatas and the
		// list adapter that the loading uses. loadTempWrite comes last, so a saved draft only
		// fills an input that is still empty.
		init();
		dataLoading();
		loadTempWrite();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(STATE_CAMERA_IMAGE_PATH, cameraImagePath);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		if(interactiveGroupIds == null) {
			finish();
			return;
		}
		
		// The listener is set again on every start. A push message with separator "01" starts a
		// note sync whose adapter reloads the list; other push messages do nothing here.
		BizboxGCMReceiver.setListener(new BizboxGCMReceiver.OnGCMBroadCastReceiverListener() {

			@Override
			public int OnGCMBroadCastReceiverEvent(PushMessageData messageData) {
				
				if (messageData == null) return 2;

				if (messageData.getSeparator().equals("01")) {
					NoteReceiver.setNoteReceiverListener(new NoteReceiverAdapter(NoteInteractiveActivity.this, true));
					NoteReceiver.startNoteReceiver(NoteInteractiveActivity.this, sessionData);
				}
				return 2;
			}

			@Override
			public void OnGCMBroadCastReceiverRegId(String regId) {
				
			}
		});
	}
	/**
	 * Restores the draft that onPause saved for this group, but only when the input text and the
	 * attachment list are both empty. The saved entry is then deleted, so a draft is applied once.
	 * The attach icon switches to its "on" image when files were restored.
	 */
	private void loadTempWrite() {
		String message = mEditText.getText().toString().trim();
		if ((message == null || message.length() == 0) && attachFileDatas.isEmpty()) {
			SettingSharedPreferences prefs = SettingSharedPreferences.getInstance(this);
			HashMap<String, SettingSharedPreferences.TempWriteSaveContent> loadData = prefs.loadTempWriteSaveContent();
			if (loadData != null && loadData.containsKey(this.interactiveGroupIds)) {
				SettingSharedPreferences.TempWriteSaveContent content = prefs.getTempWriteSaveContent(this.interactiveGroupIds);
				mEditText.setText(content.getContent());
				attachFileDatas.addAll(content.getAttachFiles());
				ImageView btn_attachfile = (ImageView) findViewById(R.id.btn_attachfile);
				if (attachFileDatas != null && !attachFileDatas.isEmpty()) {
					btn_attachfile.setImageResource(R.drawable.bar_btn_attach_on_selector);
				} else {
					btn_attachfile.setImageResource(R.drawable.bar_btn_attach_selector);
				}
				loadData.remove(this.interactiveGroupIds);
				prefs.saveTempWriteSaveContent(loadData);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Polling runs only while the activity is resumed: it starts here and stops in onPause.
		startUpdateTimer();		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Polling and any voice playback stop first. Then the trimmed text and the attachment list
		// are saved as this group's draft; a successful send removes that draft again.
		stopUpdateTimer();
		if(mRecorder != null) mRecorder.stop();
		
		String msg = mEditText.getText().toString().trim();
		SettingSharedPreferences prefs = SettingSharedPreferences.getInstance(this);
		prefs.addTempWriteSaveContent(new SettingSharedPreferences.TempWriteSaveContent(interactiveGroupIds, msg, attachFileDatas));		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the list rows and drops the handler used for the delayed attach icon refresh.
		if (this.listAdapter != null) {
			this.listAdapter.clear();
			this.listAdapter = null;
		}
		handle = null;
	}	

	/**
	 * Replaces any running timer. The first tick comes after 1 s and then one every 5 s. Each
	 * tick, unless a sync is already running, starts NoteReceiver with a push-mode adapter, which
	 * reloads the list only when the newest stored note differs from the last row shown.
	 */
	private void startUpdateTimer(){
		stopUpdateTimer();
		// polling is only needed when push is disabled for messages
		if(sessionData.getPushEnableData().isPushYn("MSG")) return;

		mUpdateTimer = new Timer();
		mUpdateTimer.schedule(new TimerTask() {			
			@Override
			public void run() {
				if(NoteReceiver.isUpdateRunning()) return;
				NoteReceiver.setNoteReceiverListener(new NoteReceiverAdapter(NoteInteractiveActivity.this, true));
				NoteReceiver.startNoteReceiver(NoteInteractiveActivity.this, sessionData);
			}
		}, 1000, UNUSE_GCM_POLLING_TIME_SECOND * 1000);
	}
	/**
	 * Cancels the timer and detaches the NoteReceiver listener. When no timer was running, the
	 * listener is left in place.
	 */
	private void stopUpdateTimer() {
		if(mUpdateTimer != null) {
			mUpdateTimer.cancel();
			mUpdateTimer.purge();
			mUpdateTimer = null;
			NoteReceiver.setNoteReceiverListener(null);
		}
	}	
	
	/**
	 * Returns true only when the reload extra is present and set to true.
	 */
	private boolean isIntentDataReload(Intent i){
		if(i == null) return false;
		return i.hasExtra(EXTRA_INTERACTIVE_DATA_RELOAD)?i.getBooleanExtra(EXTRA_INTERACTIVE_DATA_RELOAD, false):false;
	}
	
	/**
	 * Rebuilds the screen when a reload is requested or a different group id arrives; the same id
	 * without a reload keeps the current state. On a rebuild the group is replaced, the cached
	 * names are dropped, edit mode ends, a new adapter is installed, and the input and attachments
	 * are cleared before rows and the new group's draft are loaded.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent == null) return;
		String newId = null;
		if(intent.hasExtra(EXTRA_INTERACTIVE_GROUP_ID))
			newId = intent.getStringExtra(EXTRA_INTERACTIVE_GROUP_ID);
		boolean isSearchReset = intent.hasExtra(EXTRA_INTERACTIVE_SEARCH_RESET)?intent.getBooleanExtra(EXTRA_INTERACTIVE_SEARCH_RESET, false):false;
		
		if(isIntentDataReload(intent) || (newId != null && !newId.equals(interactiveGroupIds))) {
			interactiveGroupIds = newId;
			interactiveGroupNames = null;
			// The search note is kept unless the intent asks for a reset, so the new load can
			// still scroll to it.
			if(isSearchReset) interactiveSearchNote = null;
			
			isEditable = false;
			settingEditMode(findViewById(R.id.layout_title_right), isEditable);
			
			if(listAdapter != null) {
				listAdapter.clear();
				listAdapter = null;
			}
			listAdapter = new InteractiveListAdapter(this, new ArrayList<NoteInfo>());
			ListView lv = (ListView)findViewById(R.id.list);
			lv.setAdapter(listAdapter);
			
			mEditText.setText(null);
			attachFileDatas.clear();
			((ImageView) findViewById(R.id.btn_attachfile)).setImageResource(R.drawable.bar_btn_attach_selector);
			dataLoading();
			loadTempWrite();
		}
	}
	
	/**
	 * Loads the newest page, clearing the list and scrolling to the search note or the last row,
	 * then rebuilds the recipients, the header and the title.
	 */
	private void dataLoading() {
		searchNote(interactiveSearchNote, ROW_PAGE_COUNT, true, true);
		settingSendNote();
	}
	
	/**
	 * Creates the send model and the list adapter, wires the attach and send buttons, and installs
	 * the scroll listener that pages in older rows.
	 */
	void init() {
		mEditText = (EditText)findViewById(R.id.et_input_msg);
		if (this.attachFileDatas == null) {
			this.attachFileDatas = new ArrayList<String>();
		}
		
		mSendNote = new SendNote();
		settingSendNote();
		
		ImageView btn_attachfile = (ImageView) findViewById(R.id.btn_attachfile);
		if (this.attachFileDatas != null && !this.attachFileDatas.isEmpty()) {
			btn_attachfile.setImageResource(R.drawable.bar_btn_attach_on_selector);
		} else {
			btn_attachfile.setImageResource(R.drawable.bar_btn_attach_selector);
		}
		
		// When files are already attached, the button opens the attachment editor with the current
		// list; otherwise it opens the attachment source menu.
		btn_attachfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (attachFileDatas != null && !attachFileDatas.isEmpty()) {
					Intent intent = new Intent(NoteInteractiveActivity.this, UploadFileListEditActivity.class);
					intent.putExtra("flist", attachFileDatas);
					startActivityForResult(intent, REQUEST_FILES_MODIFY);
				} else {
					onSearchFileClick();
				}
			}
		});
		View btn_send = findViewById(R.id.btn_send);
		// Recipients are rebuilt from the group before sending. With one recipient the note is
		// sent at once; with more, a menu first asks whether to reply to the last sender or send
		// to everyone.
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settingReceiver(interactiveGroupIds);
				if (mSendNote.loadPersonsCount() == 1) {
					sendProcess(null);
				} else {
					onSelectSendClick();
				}
			}
		});
		
		listAdapter = new InteractiveListAdapter(this, new ArrayList<NoteInfo>());
		ListView lv = (ListView)findViewById(R.id.list);
		lv.setAdapter(listAdapter);
		// TRANSCRIPT_MODE_NORMAL keeps the list pinned to the bottom as rows are added while the
		// user is already at the bottom.
		lv.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		
		// Loads older pages when the user reaches the top. isFindData is armed only by a user
		// scroll, so a programmatic jump to row 0 does not trigger paging, and it is disarmed
		// after each attempt at the top.
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			private boolean isFindData = false;
			private int current_scrollState = 0;
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				this.current_scrollState = scrollState;
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
					isFindData = true;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				if (!isFindData) return;

				if (isFindData) {
					
					// reached the top: load the next older page
					if (firstVisibleItem == 0 && totalItemCount != 0) {
						// Keeps the view on the same row after older rows are prepended. For
						// example, with 30 rows before and 60 after, the selection moves to index
						// 30, which is the row that was at the top.
						int old_listCount = listAdapter.getCount();
						searchNote(null, ROW_PAGE_COUNT, false, false);
						int new_listCount = listAdapter.getCount();

						if (old_listCount != new_listCount) {
							if (current_scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
								ListView lv = (ListView) findViewById(R.id.list);
								// smoothScrollBy(0, 0) stops a running fling so it does not carry
								// the view away from the selection set below.
								lv.smoothScrollBy(0, 0);
							}
							moveListViewSelection(new_listCount - old_listCount);
						}
						isFindData = false;
					}
				}
			}
		});

		if (this.imageHandler == null) this.imageHandler = new Handler();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.profileDialog != null) {
			this.profileDialog.onConfigurationChanged(newConfig);
		}
		if (this.menuDialog != null) {
			this.menuDialog.onConfigurationChanged(newConfig);
		}
	}
	
	/**
	 * Builds the member header. Leading and trailing pipes are stripped, names longer than 50
	 * characters are cut to their first 49, and the remaining pipes become commas. For example,
	 * names "|A|B|" with two persons give "(2", the person string, ")" and then "A,B".
	 */
	private void settingSendNote() {
		if(interactiveGroupIds == null || interactiveGroupIds.length() == 0) return;
		
		String receivers = settingReceiver(interactiveGroupIds);
		// Names are taken from the receivers only when none are cached, so a later settingReceiver
		// with other ids leaves the header unchanged.
		if(interactiveGroupNames == null || interactiveGroupNames.length() == 0) {
			interactiveGroupNames = receivers;
		}
		if(interactiveGroupNames != null) {
			StringBuffer sb = new StringBuffer();
			String temp = interactiveGroupNames;
			if(temp.startsWith("|")) 
				temp = temp.substring(1, temp.length());
			if(temp.endsWith("|")) 
				temp = temp.substring(0, temp.length()-1);
			String groupNames = null;
			if(temp.length() > 50) groupNames = temp.substring(0, 49);
			else groupNames = temp;
			sb.append('(').append(mSendNote.loadPersonsCount())
			.append(getString(R.string.person)).append(')')
			.append(groupNames.replace('|', ','));
			TextView tvTitle = (TextView)findViewById(R.id.tv_person_info);
			tvTitle.setText(sb.toString());
		}
		settingTitle();
	}
	
	/**
	 * Resolves the pipe-delimited ids to employees through the local database, skips duplicate
	 * user ids, stores the result as mSendNote's persons and refills receiverMap. It returns the
	 * names as "|name1|name2|". When ids is null or empty it returns null and leaves mSendNote's
	 * persons unchanged.
	 */
	private String settingReceiver(String ids) {
		if(receiverMap == null) receiverMap = new HashMap<String, String>();
		else receiverMap.clear();

		String receivers = null;
		if (ids != null && ids.length() != 0) {
			ArrayList<NotePerson> receiverPersons = new ArrayList<NotePerson>();

			String temp = ids;
			if (temp.startsWith("|"))
				temp = temp.substring(1, temp.length());
			if (temp.endsWith("|"))
				temp = temp.substring(0, temp.length() - 1);

			UcDataBaseHelper dataBase = UcDataBaseHelper.getInstance(this);
			Cursor c = null;
			String empIds = null;
			// searchEmployee receives a comma list, so "|e1|e2|" becomes "e1,e2".
			empIds = temp.replace('|', ',');
			if (empIds != null && empIds.length() > 0) {
				StringBuffer sb = new StringBuffer();
				sb.append("|");
				try {
					c = dataBase.searchEmployee(null, null, empIds);
					if (c != null && c.moveToFirst()) {
						do {
							NotePerson np = new NotePerson(c);
							if (!receiverMap.containsKey(np.getUserId())) {
								receiverMap.put(np.getUserId(), np.getName()+ " " + np.getPosition());
								receiverPersons.add(np);
								sb.append(np.getName()).append("|");
							}
						} while (c.moveToNext());
					}
				} finally {
					// The cursor is closed even when building a NotePerson throws.
					if (c != null)
						c.close();
				}
				receivers = sb.toString();
			}
			mSendNote.setPersons(receiverPersons);
		}
		return receivers;
	}

	/**
	 * With one recipient, the title shows that person's name and opens their profile on tap, and
	 * the member bar is hidden. Otherwise a generic group title is shown along with the member
	 * bar.
	 */
	private void settingTitle() {
		if (this.mSendNote == null) {
			return;
		}
		View personLayout = findViewById(R.id.person_info_layout);
		if (this.mSendNote.loadPersonsCount() == 1) {
			super.setGWTitle(this.mSendNote.getLoadPerson(0).getName(), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSendNote == null) {
						return;
					}
					NotePerson notePerson = mSendNote.getLoadPerson(0);
					if (notePerson == null) {
						return;
					}
					EmployeeInfo employeeInfo = getEmployeeInfo(notePerson.getUserId());
					if (employeeInfo != null) {
						onProfileView(employeeInfo);
					}
				}
			});
			personLayout.setVisibility(View.GONE);
		} else {
			super.setGWTitle(getString(R.string.note_interactive_group));
			personLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Handler for the retry button. It resumes the stored uploader when one exists; when there is
	 * none, it repeats the whole send using the text already held in mSendNote.
	 */
	public void onSendRetry(View v) {
		sendProcess(multiPartUploader, true);
	}

	@Override
	public void goBack(View v) {
		finish();
	}
	

	/**
	 * Every finish that goes through this override first opens the group list action, adding
	 * data_reload when this screen changed group data. The activity still finishes if starting the
	 * list throws.
	 */
	@Override
	public void finish() {
		try {
			Intent i = IntentBuilder.gotoAction(false,"com.ixriren.android.bizsuite.NOTE_GROUP_LIST");
			if(isNoteGroupDataReflash)
				i.putExtra("data_reload", true);
			startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}	
	
	/**
	 * Toggles edit mode; the toggle is refused while a send is running.
	 */
	public void goEdit(View v) {
		if(noteSendStatus == SEND_ING) return;
		if(!isEditable)
			isEditable = true;
		else 
			isEditable = false;
		settingEditMode(findViewById(R.id.layout_title_right), isEditable);
	}
	
	public void goCancel(View v) {
		goEdit(null);
	}
	
	/**
	 * v is the title bar's right layout that holds the edit and cancel buttons. Entering edit mode
	 * swaps the input bar for the delete and forward bar and hides the member bar. Leaving it
	 * clears the selection and lets settingTitle decide whether the member bar shows. The list is
	 * redrawn so the check boxes follow isEditable.
	 */
	private void settingEditMode(View v, boolean flag) {
		if(v == null) return;
		
		View inputMsgLayout = findViewById(R.id.input_layout);
		View editControllLayout = findViewById(R.id.edit_layout);
		View conversationTitle = findViewById(R.id.person_info_layout);
		View btnEdit = v.findViewById(R.id.btn_title_right_edit);
		View btnEditCancel = v.findViewById(R.id.btn_title_right_cancel);
		
		if(flag) {
			btnEdit.setVisibility(View.GONE);
			btnEditCancel.setVisibility(View.VISIBLE);
			inputMsgLayout.setVisibility(View.GONE);
			editControllLayout.setVisibility(View.VISIBLE);
			conversationTitle.setVisibility(View.GONE);
		} else {
			hmSelectNote.clear();
			btnEdit.setVisibility(View.VISIBLE);
			btnEditCancel.setVisibility(View.GONE);
			inputMsgLayout.setVisibility(View.VISIBLE);
			editControllLayout.setVisibility(View.GONE);
			settingTitle();
		}
		if(listAdapter != null) listAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Delete needs at least one selected note; the rows are removed only after confirmation, in
	 * showDeleteDialog.
	 */
	public void onDelete(View v) {
		if(hmSelectNote == null || hmSelectNote.isEmpty()) {
			showConfirmAlertDialog(R.string.error_delete_file_not_select);
			return;
		}
		showDeleteDialog();
	}
	
	/**
	 * Forward works on exactly one note, and secure notes are refused. If the note's detail has
	 * not been fetched yet, it is requested first, and the forward menu opens from the detail
	 * response.
	 */
	public void onForward(View v) {
		if(hmSelectNote.isEmpty() || hmSelectNote.size() > 1) {
			showConfirmAlertDialog(hmSelectNote.isEmpty() ? R.string.error_forward_note_not_select : R.string.error_forward_note_not_one_select);
			return;
		} 
		
		Collection<NoteInfo> hmSelectValueList = hmSelectNote.values();
		if(hmSelectValueList != null && !hmSelectValueList.isEmpty()) {
			NoteInfo[] noteArr = hmSelectValueList.toArray(new NoteInfo[hmSelectValueList.size()]);
			
			if("Y".equals(noteArr[0].getSecureYn())) {
				Bundle b = new Bundle();
				b.putString("msg", getString(R.string.error_not_forward_secu));
				showDialog(1, b);
				return;
			}
			if(!noteArr[0].isRevDetail()) {
				requestNoteDetail(noteArr[0], null, REQUEST_NOTE_DETAIL_FORWARD);
				return;
			}
			showFowardSelDialog(noteArr[0]);
		}
	}	
	
	/**
	 * Opens the recipient list screen with the current persons. The cast requires loadPersons to
	 * return an ArrayList.
	 */
	public void goRecipientMore(View v) {
		if(noteSendStatus == SEND_ING) return; 
		
		ArrayList<NotePerson> personArray = null;
		if (this.mSendNote != null) {
			List<NotePerson> recipientList = this.mSendNote.loadPersons();
			if (recipientList != null) {
				personArray = (ArrayList<NotePerson>) recipientList;
			}
		}
		Intent i = new Intent("com.ixriren.android.bizsuite.NOTE_SELECT_RECIPIENT_LIST");
		i.putExtra("select_recipient_info", personArray);
		startActivity(i);
	}		
	
	/**
	 * Starts a fresh send, as opposed to a retry.
	 */
	private void sendProcess(MultiPartUploader up) {
		sendProcess(up, false);
	}
	
	/**
	 * Without an uploader, this drops a leftover pending row and checks that there is a recipient
	 * and, unless retrying, non-blank text. It then either sends the message directly or, when
	 * files are attached, first requests file info so the upload can start in
	 * onDataResponseSucess. With an uploader, it re-runs that upload. In both cases the status
	 * becomes SEND_ING, the send button is disabled, and a pending row is appended, marked as
	 * having files when an upload is involved.
	 */
	private void sendProcess(MultiPartUploader up, boolean isRetry) {
		int sendingStatus = SEND_NONE;
		if(noteSendStatus == SEND_ING) return;
		if(up == null) {
			removeSendingListRow();
			Bundle b = new Bundle();
			if(mSendNote.loadPersons() == null || mSendNote.loadPersons().size() < 1) {
				b.putString("msg", getString(R.string.error_note_recipient));
				showDialog(1, b);
				return;
			}
			
			if (!isRetry) {
				if (!StringUtils.isNotNullString(mEditText.getText().toString())) {
					b.putString("msg", getString(R.string.error_note_mtext));
					showDialog(1, b);
					return;
				}
				// The text is captured here, so a retry sends this text even if the input has
				// changed since.
				mSendNote.setText(mEditText.getText().toString());
			}
			if(attachFileDatas.size() <= 0) {
				MessageSendReqMessage sendReqMessage = new MessageSendReqMessage(this, sessionData, mSendNote, false, false);
				requestData(sendReqMessage, new MessageSendResMessage());
				sendingStatus = SEND_NONE;
			} else {
				// attachments are uploaded first, the message is sent when the upload finishes
				AttachFileInfoReqMessage fileInfoReqMessage = new AttachFileInfoReqMessage(this, sessionData, attachFileDatas, false);
				requestData(fileInfoReqMessage , new AttachFileInfoResMessage(attachFileDatas));
				sendingStatus = SEND_ING;
			}	
			
		} else {
			sendingStatus = SEND_ING;
			multiPartUploader = up;
			multiPartUploader.execUpload(getMultiPartUploaderUrl());
		}

		noteSendStatus = SEND_ING;
		settingSending();
		inputListViewSendTempData(sendingStatus == SEND_ING);
		
		this.listAdapter.notifyDataSetInvalidated();		
	}
	
	/**
	 * The upload endpoint is the connection URL stored under the fixed key "P006".
	 */
	private String getMultiPartUploaderUrl() {
		return BizBoxSuiteApp.getConnectUrl("P006");
	}
	
	/**
	 * Removes the last row only when it is the pending send row, which is recognised by uid 0 and
	 * msgId 0.
	 */
	private void removeSendingListRow() {
		if (this.listAdapter.isEmpty()) return;

		NoteInfo listData = this.listAdapter.getItem(listAdapter.getCount() - 1);
		if (listData != null && listData.getUid() == 0 && listData.getMsgId() == 0) {
			this.listAdapter.remove(listData);
		}
	}

	/**
	 * Shows the pending row at the bottom for an active or failed send; nothing is added when no
	 * send is running or failed. Any previous pending row is removed first, so at most one exists,
	 * and searchNote calls this after each load so the row survives reloads.
	 */
	public void inputListViewSendTempData(boolean isAttachFile) {
		if (noteSendStatus == SEND_NONE)
			return;
		
		removeSendingListRow();
		
		NoteInfo searchData = new NoteInfo(mSendNote);
		searchData.setAttachFileYn(isAttachFile ? "Y" : "N");
		listAdapter.add(searchData);
		if (!listAdapter.isEmpty()) {
			ListView lv = (ListView) findViewById(R.id.list);
			lv.setSelection(listAdapter.getCount()-1);
		}
	}
	
	
	/**
	 * Enables the send button except while a send is running, then refreshes the title.
	 */
	private void settingSending() {
		View sendButton = findViewById(R.id.btn_send);
		if(noteSendStatus == SEND_ING) {
			sendButton.setEnabled(false);
		} else {
			sendButton.setEnabled(true);
		}
		settingTitle();
	}
	
	/**
	 * Shows an employee profile; a second call while a profile dialog is open is ignored.
	 */
	public void onProfileView(EmployeeInfo saved) {
		if (profileDialog != null) {
			return;
		}
		profileDialog = new COptionProfile(this);
		profileDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				profileDialog = null;
			}
		});
		if (!profileDialog.isShowing()) {
			profileDialog.show();
		}
		profileDialog.setEmployeeInfo(sessionData, saved);		
	}	

	/**
	 * Menu indices follow the order items were added. With a last received note, item 0 replies to
	 * its sender and item 1 sends to the whole group. Without one, the only item, 0, sends to the
	 * group.
	 */
	public void onSelectSendClick() {
		if(noteSendStatus == SEND_ING) return;
		if(menuDialog != null) return;
		menuDialog = new COptionMenu(this);
		if(this.interactiveLastReceiveNote != null) 
			menuDialog.addMenu(getString(R.string.note_total_person, interactiveLastReceiveNote.getUserName()));
		menuDialog.addMenu(getString(R.string.note_total_send));
		menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				menuDialog = null;
			}
		});
		menuDialog.setCOptionMenuListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					
				case 0:
					if(interactiveLastReceiveNote != null) { 
						messageSendReply(); 
					} else 
						messageSendTotal();
				break;
				case 1:
					if(interactiveLastReceiveNote != null) {
						messageSendTotal(); 
					} else noteReceiverStatus = SET_RECEIVE_TOTAL;
					
				break;									
				case 3:
					noteReceiverStatus = SET_RECEIVE_TOTAL;
					break;
				default:
					break;
				}

			}
		});
		menuDialog.show();
		
	}
	
	/**
	 * Recipients are reset to the whole group before sending.
	 */
	private void messageSendTotal() {
		settingReceiver(interactiveGroupIds);
		sendProcess(null);
		noteReceiverStatus = SET_RECEIVE_TOTAL;
	}
	
	/**
	 * Sends only to the last received note's sender, then sets SET_RECEIVE_SENDER. The sync
	 * started after a successful send reads this status and opens the sender's own conversation
	 * through the new message id.
	 */
	private void messageSendReply() {
		if(interactiveLastReceiveNote == null) return;
		settingReceiver(interactiveLastReceiveNote.getSendId());
		sendProcess(null);
		noteReceiverStatus = SET_RECEIVE_SENDER;
	}
	
	/**
	 * Attachment source menu: 0 is the gallery, 1 the camera, 2 any file and 3 a voice note. The
	 * picked results come back in onActivityResult by request code.
	 */
	public void onSearchFileClick() {
		if(noteSendStatus == SEND_ING) return;
		if(menuDialog != null) return;
		menuDialog = new COptionMenu(this);
		menuDialog.addMenu(getString(R.string.select_gallery));
		menuDialog.addMenu(getString(R.string.select_camera));
		menuDialog.addMenu(getString(R.string.select_attachfile));
		menuDialog.addMenu(getString(R.string.select_voice_send));
		menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				menuDialog = null;
			}
		});
		menuDialog.setCOptionMenuListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch(v.getId()) {
				case 0:
					Intent intentGallery = new Intent(NoteInteractiveActivity.this, ImageSelectorDialog.class);					
					startActivityForResult(intentGallery, REQUEST_GALLERY);					
					break;
					
				case 1:
					PermissionListener permissionListener = new PermissionListener() {
						@Override
						public void onPermissionGranted(List<String> perms) {
							// The camera writes to a new .jpg in the app's external cache
							// directory, named by the current time in milliseconds;
							// onSaveInstanceState keeps this path.
							cameraImagePath = null;
							final File PATH = BizBoxSuiteApp.getExternalCacheDir(NoteInteractiveActivity.this, BizBoxSuiteApp.DIRECTORY_CACHE_PATH);
							if(!PATH.exists()){
								PATH.mkdirs();
							}
							
							cameraImagePath = PATH.getAbsolutePath()+File.separator+System.currentTimeMillis()+".jpg";
							Intent intentCamera = IntentActionConfig.takePictureIntent(NoteInteractiveActivity.this, cameraImagePath);
							startActivityForResult(intentCamera, REQUEST_CAMERA);
						}

						@Override
						public void onPermissionDenied(List<String> perms) {

						}
					};
					CheckPermission.checkCameraPermission(NoteInteractiveActivity.this, null, permissionListener);
					break;
					
				case 2:
					Intent i = new Intent(NoteInteractiveActivity.this, FileSelectorDialog.class);
					i.putExtra("SetMode", "modeFileAll");
					startActivityForResult(i, REQUEST_FILES);					
				break;
				case 3:
					// After a 200 ms delay, a group with more than one member id asks who should
					// receive the voice note; a single member goes straight to the recorder.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							if(getReceiveEmployeeList(interactiveGroupIds).size() > 1) 
								callHotlineNoteSend(true);
							else callHotlineNoteSend(false);
								
						}
					}, 200);

					break;
				}
			}
		});
		menuDialog.show();
	}
	
	private void callHotlineNoteSend(boolean isMultipleEmp) {
		if(isMultipleEmp) {
			getCheckMultipleEmployee();
		} else {
			gotoHotlineRecorder(interactiveGroupIds);
		}
	}
	
	/**
	 * Once microphone permission is granted, opens the recorder in note mode with the receiver ids
	 * split from groupIds. The result returns under REQUEST_HOTLINE.
	 */
	private void gotoHotlineRecorder(final String groupIds) {
		if(groupIds == null) {
			System.out.println("Error, not found receiver");
			return;
		}
		PermissionListener permissionListener = new PermissionListener() {
			@Override
			public void onPermissionGranted(List<String> perms) {
				Intent i = new Intent(NoteInteractiveActivity.this, HotlineRecorderActivity.class); 
				i.putExtra("mode_select", 10);
				i.putExtra("eid_select", getReceiveEmployeeList(groupIds)); 
				i.putExtra("from_note", true); 
				startActivityForResult(i, REQUEST_HOTLINE);
			}

			@Override
			public void onPermissionDenied(List<String> perms) {

			}
		};
		CheckPermission.checkMicPermission(this, null, permissionListener);
	}
	
	/**
	 * Offers the same choice as onSelectSendClick, but for voice notes. Item 0 records for the
	 * last sender when there is one and for the group otherwise; item 1 records for the group.
	 */
	private void getCheckMultipleEmployee(){
		if(noteSendStatus == SEND_ING) return;
		COptionMenu menu = new COptionMenu(this);
		if(interactiveLastReceiveNote != null) {
			menu.addMenu(getString(R.string.note_total_person, interactiveLastReceiveNote.getUserName()));
		}
		menu.addMenu(getString(R.string.note_total_send));
		menu.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		menu.setCOptionMenuListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case 0:
					if (interactiveLastReceiveNote != null)
						gotoHotlineRecorder(interactiveLastReceiveNote.getSendId());
					else
						gotoHotlineRecorder(interactiveGroupIds);
					break;
				case 1:
					if (interactiveLastReceiveNote != null) {
						gotoHotlineRecorder(interactiveGroupIds);
					}
					break;
				default:
					break;
				}
			}
		});
		menu.show();
	}
	
	/**
	 * Splits a pipe-delimited id string into a list: "|a|b|" gives [a, b], and null or empty input
	 * gives null.
	 */
	private ArrayList<String> getReceiveEmployeeList(String groupIds) {
		if(groupIds == null || groupIds.length() == 0) return null;
		
		ArrayList<String> ids = new ArrayList<String>();
		
		String temp = groupIds;
		if(temp.startsWith("|"))
			temp = temp.substring(1, temp.length());
		if(temp.endsWith("|"))
			temp = temp.substring(0, temp.length()-1);
		
		String splitA[] = temp.split("\\|");
		if(splitA != null && splitA.length > 0) {
			for(int i = 0 ; i < splitA.length ; i++) {
				ids.add(splitA[i]);
			}
		}
		return ids;
	}
	
	/**
	 * Explains interest marking until the user opts out. The second button's cancel callback
	 * stores a flag that makes later calls return at once.
	 */
	private void showAlertInterestNoteMessage() {
		final SettingSharedPreferences prf = SettingSharedPreferences.getInstance(this);
		if (prf.isShowAlertInterestNote()) {
			return;
		}
		
		showTwoBtnAlertDialog(R.string.message_alert_interest_note, R.string.close,
				R.string.do_not_show_again, R.drawable.icon_cancel_selector,
				R.drawable.icon_notagain_selector)
				.setOnCancelDialogListener(new OnCancelDialogListener() {
					@Override
					public void onCancelClick(View v, Object param) {
						prf.setShowAlertInterestNote(true);
					}
				});
	}
	
	/**
	 * Requests a note's detail from the server, passing the password when one is given. The tag is
	 * stored under the note's uid so the response handler knows what to open.
	 */
	private void requestNoteDetail(NoteInfo noteData, String password, String requestFrom) {
		if(noteData == null) return;
		
		MessageDetailReqMessage reqData = new MessageDetailReqMessage(this, sessionData, String.valueOf(noteData.getMsgId()), noteData.getMsgType());
		if(password != null && password.length() > 0)
			reqData.setPassword(password);
		requestData(reqData, new MessageDetailResMessage(noteData));
		hmRequestNoteDetail.put(noteData.getUid(), requestFrom);
	}
	
	@Override
	protected void onDataStart(HttpReqMessageHeader header) {
		super.onDataStart(header);
	}

	/**
	 * Dispatches successful responses by message type; each branch below handles one request kind
	 * made by this screen.
	 */
	@Override
	protected void onDataResponseSucess(HttpResMessageHeader noteResData) {
		super.onDataResponseSucess(noteResData);
		// The send succeeded. The draft is cleared from the input, the attachment list and
		// preferences, the group list is marked as changed, the uploader is dropped, and a sync
		// starts whose adapter knows the new message id. The status returns to SEND_NONE only
		// after all of that.
		if (HttpMessageCode.MESSAGE_SEND_CODE == noteResData.getType()) {
			MessageSendResMessage noteSendResData = (MessageSendResMessage) noteResData;
			mSendNote.resetFileInfo();
			mEditText.setText(null);
			attachFileDatas.clear();
			SettingSharedPreferences.getInstance(this).removeTempWriteSaveContent(interactiveGroupIds);
			ImageView btn_attachfile = (ImageView) findViewById(R.id.btn_attachfile);
			btn_attachfile.setImageResource(R.drawable.bar_btn_attach_selector);
			btn_attachfile.setSelected(false);
			isNoteGroupDataReflash = true;

			long mid = noteSendResData.getMsgId();
			multiPartUploader = null;
			
			NoteReceiver.setNoteReceiverListener(new NoteReceiverAdapter(this, false, String.valueOf(mid))); 
			NoteReceiver.startNoteReceiver(this, this.sessionData);
			
			noteSendStatus = SEND_NONE;
			settingSending();
		} else if (HttpMessageCode.ATTACH_FILE_INFO_CODE == noteResData.getType()) {
			// File info has arrived. The mid, did and uid from the server are stored in mSendNote
			// and attached to each file, then the multipart upload starts; uploadListener sends
			// the message itself once the upload finishes.
			AttachFileInfoResMessage fileInfoRes = (AttachFileInfoResMessage) noteResData;
			SendAttachFileInfo info = fileInfoRes.getSendAttachFileInfo();
			String mid = info.getMid();
			String did = info.getDid();
			String uid = info.getUid();
			String blockSize = info.getBlockSize();
			
			mSendNote.setMid(mid);
			mSendNote.setDid(did);
			mSendNote.setUid(uid);
			ArrayList<AttatchFileInfo> attachFileList = new ArrayList<AttatchFileInfo>();
			for (int i = 0; i < fileInfoRes.getAttachFileCount(); i++) {
				File file = fileInfoRes.getAttachFileList().get(i);
				AttatchFileInfo attatchFileInfo = new AttatchFileInfo(mid, did, file);
				attachFileList.add(attatchFileInfo);
			}
			mSendNote.setNoteFiles(attachFileList);
			
			multiPartUploader = new MultiPartUploader(sessionData, uid, blockSize, fileInfoRes.getAttachFileList());
			multiPartUploader.setOnFileUploadListener(uploadListener);
			multiPartUploader.execUpload(getMultiPartUploaderUrl());
		} else if (HttpMessageCode.MESSAGE_DETAIL_CODE == noteResData.getType()) {
			// A detail has arrived. The note's stored file rows are replaced with the server's
			// list and the row is marked with revDetail "1". The in-memory NoteInfo is then
			// updated so later taps skip the request.
			MessageDetailResMessage resData = (MessageDetailResMessage)noteResData;
			NoteInfo searchNoteInfo = resData.getSearchNoteInfo();
			long noteInfoUid = searchNoteInfo.getUid();
			NoteInfo resNoteInfo = resData.getMessageInfo();
			
			UcDataBaseHelper dBH = UcDataBaseHelper.getInstance(this);
			NoteDBHelper.deleteAllNoteFile(dBH.getDatabase(), noteInfoUid);
			
			List<AttatchFileInfo> attFiles = resNoteInfo.getListAttachFileInfo();
			if(attFiles != null && !attFiles.isEmpty()) {
				for(AttatchFileInfo attatchFileInfo : attFiles) {
					try {
						JSONObject fileInfo = new JSONObject();
						fileInfo.put("finfo", attatchFileInfo.getFileSize());
						fileInfo.put("fname", attatchFileInfo.getFileName());
						fileInfo.put("fpath", attatchFileInfo.getFilePath());
						fileInfo.put("ftype", attatchFileInfo.getFileExt());
						NoteDBHelper.insertNoteFile(dBH.getDatabase(), fileInfo, noteInfoUid);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			ContentValues values = new ContentValues();
			values.put("fMid", resNoteInfo.getFmid());
			values.put("fDid", resNoteInfo.getFdid());
			values.put("revDetail", "1");
			NoteDBHelper.updateNoteData(dBH.getDatabase(), values, noteInfoUid);
			
			searchNoteInfo.setFmid(resNoteInfo.getFmid());
			searchNoteInfo.setFdid(resNoteInfo.getFdid());
			searchNoteInfo.setListAttachFileInfo(resNoteInfo.getListAttachFileInfo());
			searchNoteInfo.setRevDetail(true);
			searchNoteInfo.setDocLinkDetailInfo(resNoteInfo.getDocLinkType(), resNoteInfo.getDocLinkBoxId(), resNoteInfo.getDocLinkDocId());
			
			// The tag is removed once read; a detail with no tag only updates the stored data.
			String reqCode = null;
			if(hmRequestNoteDetail.containsKey(noteInfoUid)) {
				reqCode = hmRequestNoteDetail.get(noteInfoUid);
				hmRequestNoteDetail.remove(noteInfoUid);
			}
			if(reqCode == null) return;
			if(reqCode.equals(REQUEST_NOTE_DETAIL_FILELIST)) {
				goFileListActivity(searchNoteInfo);
			} else if(reqCode.equals(REQUEST_NOTE_DETAIL_FORWARD)) {
				showFowardSelDialog(searchNoteInfo);
			} else if(reqCode.equals(REQUEST_NOTE_DETAIL_LINK)) {
				goDocLinkActivity(searchNoteInfo);
			} else if(reqCode.equals(REQUEST_KEYPHONE_DATA)) {
				// For voice playback, the first attachment is downloaded into the row whose play
				// button was clicked last.
				listAdapter.startDownload(attFiles.get(0));
			}
		} else if (HttpMessageCode.MESSAGE_DELETE_CODE == noteResData.getType()) {
			// The delete response closes dialog 0 and deletes the local row of the note returned
			// in the response.
			MessageDeleteResMessage resData = (MessageDeleteResMessage) noteResData;
			removeDialog(0);
			UcDataBaseHelper dBH = UcDataBaseHelper.getInstance(this);
			NoteDBHelper.deleteNote(dBH.getDatabase(), resData.getDeleteNoteInfo().getUid());	
		} else if (HttpMessageCode.MEMO_EDIT_CODE == noteResData.getType()) {
			// A memo response ends edit mode and shows a confirmation.
			isEditable = false;
			settingEditMode(findViewById(R.id.layout_title_right), isEditable);
			showToastTypeAlertDialog(R.string.memo_regist_success);
		}
		
	}

	/**
	 * An error response to any request, whether a send or not, sets SEND_FAIL, re-enables the send
	 * button and redraws the rows so the pending row shows its retry button.
	 */
	@Override
	protected void onDataResponseError(HttpResMessageHeader response) {
		if(response == null) {
			return;
		}
		
		Toast.makeText(this, response.getErrorMessage(), Toast.LENGTH_LONG).show();
		noteSendStatus = SEND_FAIL;
		settingSending();
		this.listAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Network exceptions take the same failure path as error responses, with the message text
	 * derived from the exception.
	 */
	@Override
	protected void onDataException(Exception e) {
		Toast.makeText(this, CommonNetworkErrorMessageDialog.getErrorMessage(this, e), Toast.LENGTH_LONG).show();
		noteSendStatus = SEND_FAIL;
		settingSending();
		this.listAdapter.notifyDataSetChanged();
	}
	
	private void goFileListActivity(NoteInfo info) {
		Intent i = new Intent("com.ixriren.android.bizsuite.NOTE_FILE_LIST");
		i.putExtra("extra_note_id", info.getUid());
		startActivity(i);
	}
	
	/**
	 * Opens the linked document by link type "EA", "NB" or "SO", each with its own action and
	 * extra names. A missing box id or doc id shows an error, and any other type does nothing.
	 */
	private void goDocLinkActivity(NoteInfo info) {
		String type = info.getDocLinkType();
		String boxId = info.getDocLinkBoxId();
		String docId = info.getDocLinkDocId();
		
		if(boxId == null || boxId.length() == 0) {
			Toast.makeText(this, R.string.error_note_doc_link_detail, Toast.LENGTH_SHORT).show();
			Log.e(TAG, "boxId is wrong~!! (boxId : " + boxId);
			return;
		}
		if(docId == null || docId.length() == 0) {
			Toast.makeText(this, R.string.error_note_doc_link_detail, Toast.LENGTH_SHORT).show();
			Log.e(TAG, "docId is wrong~!! (docId : " + docId);
			return;
		}
		if(type.equals("EA")) {
			Intent intent = new Intent("com.ixriren.android.bizsuite.SIGN_VIEW");
			intent.putExtra("extra_box_data_id", boxId);
			intent.putExtra("extra_doc_data_id", docId);
			startActivity(intent);
		} else if(type.equals("NB")) {
			Intent intent = new Intent("com.ixriren.android.bizsuite.NOTICE_VIEW");
			intent.putExtra("ext_box_id", boxId);
			intent.putExtra("ext_doc_id", docId);
			startActivity(intent);
		} else if(type.equals("SO")) {
			Intent intent = new Intent("com.ixriren.android.bizsuite.DIARY_VIEW");
			intent.putExtra("extra_diary_box_id", boxId);
			intent.putExtra("extra_diary_list_id", docId);
			startActivity(intent);
		}
	}
	
	/**
	 * Loads a page into the adapter. isClear restarts from the newest rows; otherwise rows at or
	 * below the current top row's mId are prepended. Paging stops when the adapter already holds
	 * as many rows as the count query returns. isMoveListBottom selects the found search note, or
	 * the last row when there is none.
	 */
	private void searchNote(NoteInfo lastGroupId, int limit, boolean isClear, boolean isMoveListBottom) {
		UcDataBaseHelper dBH = UcDataBaseHelper.getInstance(this);
		if (!dBH.isOpen()) {
			dBH.open();
		}
		
		if(isClear) listAdapter.clear();
		// When the count query fails it returns -1, so the check below passes for any list size
		// and nothing loads.
		int count = (int) getDataBaseCount(); 
		
		if(listAdapter.getCount() >= count) { 
			return;
		}
		
		NoteInfo addLastReceiveNote = addNoteData(dBH, count, lastGroupId, limit);
		
		// The pending row is re-added, marked with files when attachments or an uploader exist,
		// because clearing the adapter removed it.
		inputListViewSendTempData(this.attachFileDatas != null && !this.attachFileDatas.isEmpty() || multiPartUploader != null);
		if(isMoveListBottom) {
			listAdapter.notifyDataSetInvalidated();
			moveListViewSelection(addLastReceiveNote);
		} else 
			listAdapter.notifyDataSetChanged();
	}
	
	/**
	 * The selection is posted to mGwTitleProgressHandler, so it runs as a separate step after the
	 * caller returns. A null item selects the last row.
	 */
	private void moveListViewSelection(final NoteInfo item) {
		mGwTitleProgressHandler.post(new Runnable() {
			@Override
			public void run() {
				ListView lv = (ListView)findViewById(R.id.list);
				if(item != null)
					lv.setSelection(listAdapter.getPosition(item));
				else {
					if (!listAdapter.isEmpty())
						lv.setSelection(listAdapter.getCount() - 1);
				}
			}
		});
	}
	
	private void moveListViewSelection(final int index) {
		mGwTitleProgressHandler.post(new Runnable() {
			@Override
			public void run() {
				ListView lv = (ListView) findViewById(R.id.list);
				lv.setSelection(index);
			}
		});
	}
	
	/**
	 * Reads up to limitPage rows, newest first, and inserts each at index 0, so the adapter keeps
	 * the oldest row at the top. Rows matching one of the first two shown rows by msgId and type
	 * are skipped, because the where clause also returns the current top row. When there is no
	 * search note, received rows sent by the current user with a receive count above 1 are left
	 * out. Returns the row whose uid matches lastNoteInfo, or null.
	 */
	private NoteInfo addNoteData(UcDataBaseHelper db1, long counter, NoteInfo lastNoteInfo, int limitPage) {
		if(db1 == null) return null;
		NoteInfo lastReceiveNote = null;
		Cursor c = db1.rawQuery(getSearchQuery(limitPage, true, false));
		// listSize is read before the loop; an empty page stops the recursive search for the
		// target note at the end of this method.
		int listSize = c.getCount();
		try {
			if(c != null && c.moveToFirst()) {
				// skip rows already shown at the top of the list
				HashMap<String, NoteInfo> cache = new HashMap<String, NoteInfo>();
				if(this.listAdapter != null && !this.listAdapter.isEmpty()) {
					int readCount = 2;
					int addLimit = Math.min(this.listAdapter.getCount(), readCount);
					for(int i = 0 ; i < addLimit ; i++) {
						NoteInfo noteData = this.listAdapter.getItem(i);
						cache.put(noteData.getMsgId()+"_"+noteData.getMsgType(), noteData);
					}
				}
				do {
					NoteInfo id = new NoteInfo(this, c);
					if(!cache.containsKey(id.getMsgId()+"_"+id.getMsgType())) {
						if("2".equals(id.getMsgType())) {
							// Keeps the received note with the highest msgId, which drives the
							// reply menus.
							if(this.interactiveLastReceiveNote == null || this.interactiveLastReceiveNote.getMsgId() <= id.getMsgId()) {
								this.interactiveLastReceiveNote = id;
							}
							
							int recvCount = 0;
							try {
								 recvCount = Integer.parseInt(id.getRecvCount());
							} catch (Exception e) { 
								e.printStackTrace();
							} 
							if(interactiveSearchNote == null) {
								String userId = sessionData.getUserId();
								if(recvCount > 1 && id.getSendId().equals(userId)) { 
									continue; 
								}
							}
						}
						this.listAdapter.insert(id, 0); 
						if(lastNoteInfo != null && lastNoteInfo.getUid() == id.getUid()) {
							lastReceiveNote = id;
						}
						"0".equals(id.getStatus());
					}
				} while(c.moveToNext());
			}
		} finally {
			if(c != null) c.close();
		}
		// keep loading older pages until the searched note is found
		if(lastNoteInfo != null && lastReceiveNote == null && listSize != 0 && this.listAdapter.getCount() < counter)
			return addNoteData(db1, counter, lastNoteInfo, limitPage);
		return lastReceiveNote;
	}
	
	/**
	 * Counts every row of the group, ignoring the paging bound, and returns -1 when reading fails.
	 */
	private long getDataBaseCount() {
						
		UcDataBaseHelper dBH = UcDataBaseHelper.getInstance(this);
		Cursor c = dBH.rawQuery(getSearchQuery(-1, true, true));
		long dataCount = 0;
		try {
			if(c != null && c.moveToFirst()) {
				dataCount = c.getLong(0);
			}
		} catch(Exception e) {
			e.printStackTrace();
			dataCount = -1;
		} finally {
			if(c != null) c.close();
		}
		return dataCount;
	}
	
	/**
	 * Builds the page query or the count query. For a page of 30 whose top row has mId 120, it
	 * yields select * from NOTE_DATA where groupId='G' and (CAST(NOTE_DATA.mId AS INTEGER)<=120),
	 * ordered by mId, sDate and sTime descending, limit 30. A limit of 0 or less omits the limit.
	 * The cast makes mId 9 sort below 10.
	 */
	private String getSearchQuery(int limitPage, boolean isDesc, boolean isCount) {
		StringBuffer sb = new StringBuffer();
		if(isCount) {
			sb.append(" select count(*)");
			sb.append(" from ");
			sb.append("NOTE_DATA");
		} else {
			sb.append(" select *")							
			.append(" from ").append("NOTE_DATA"); 
		}
		sb.append(" where ").append(getQueryNoteIdWhere(isCount));
		if(!isCount) {
			sb.append(" order by ").append("CAST(").append("mId").append(" AS INTEGER)").append(isDesc?" desc":" asc").append(',')
			.append("sDate").append(isDesc?" desc":" asc").append(',')
			.append("sTime").append(isDesc?" desc":" asc");
			if(limitPage > 0) 
				sb.append(" limit ").append(limitPage);
		}
		return sb.toString();
	}
	
	/**
	 * The group id goes in as a quoted literal. The mId bound from the adapter's first row applies
	 * only to page queries, so counts cover the whole group. The <= comparison includes the
	 * current top row, which addNoteData then skips.
	 */
	private String getQueryNoteIdWhere(boolean isCount) {
		StringBuffer sb = new StringBuffer();
		sb.append("groupId").append("='").append(interactiveGroupIds).append("'");
		if(!isCount && listAdapter != null && listAdapter.getCount() > 0) {
			NoteInfo note = listAdapter.getItem(0);
			String lastMsgId = String.valueOf(note.getMsgId());
			sb.append("and (");
			if(lastMsgId != null) 
				sb.append("CAST(").append("NOTE_DATA").append('.').append("mId").append(" AS INTEGER)")
				.append("<=").append(lastMsgId);
			sb.append(")");
		}
		return sb.toString();
	}
	
	/**
	 * Parses dateString with the given pattern into a Calendar in the default time zone; returns
	 * null for empty input or a parse failure.
	 */
	public static Calendar getCalendar(String pattern, String dateString) {
		if(pattern == null || pattern.length() == 0 || dateString == null || dateString.length() == 0) return null;
		
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		Date date;
		try {
			date = format.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		} catch (NullPointerException e) {
			e.printStackTrace();
			return null;
		}
		if(date == null) return null;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}
	
	/**
	 * NoteReceiver callback. Push and timer syncs set isGCMPush to true and simply reload. Syncs
	 * started after a send carry the new message id and, in SET_RECEIVE_SENDER mode, open that
	 * message's group instead.
	 */
	class NoteReceiverAdapter implements NoteReceiver.NoteReceiverListener {
		private Context context = null;
		private boolean isGCMPush = false;
		private String mid = null;
		public NoteReceiverAdapter(Context c, boolean isPushMode){
			this(c, isPushMode, null);
		}
		
		public NoteReceiverAdapter(Context c, boolean isPushMode, String midNumber){ 
			this.context = c;
			this.isGCMPush = isPushMode;
			this.mid = midNumber;
		}
		
		@Override
		public void onNoteReceiver(JSONObject response, boolean isReceivedGroup, boolean isReceivedPerson) {
			if(!isReceivedGroup && !isReceivedPerson) return;
			
			isNoteGroupDataReflash = true;
			if(isGCMPush) {
				reLoadData();
				return;
			}
			if(mid != null) {
				if(noteReceiverStatus == SET_RECEIVE_SENDER) {
					// The sent note is looked up by mId in the local table to find the group it
					// landed in.
					NoteInfo note = getNoteInfo(mid);
					goNoteInteractiveList(note.getGroupID());
					interactiveLastReceiveNote = null;
					noteReceiverStatus = SET_RECEIVE_TOTAL;
					return;
				}
			}
			reLoadData();
		}	
		@Override
		public void onNoteRequestStart() {
		}
		
		@Override
		public void onNoteReceiverError(Exception e) {
		}
		
		/**
		 * Returns true when the newest stored note of the group differs by msgId from the last
		 * list row. An empty table with an empty list compares "" with "" and returns false.
		 */
		private boolean isCheckDataModify() {
			NoteInfo note = getLastNoteInfo(interactiveGroupIds);
			String lastNoteId = (note == null)?"":String.valueOf(note.getMsgId());
			
			NoteInfo adapterNote = null;
			if(listAdapter != null && !listAdapter.isEmpty()) 
				adapterNote = listAdapter.getItem(listAdapter.getCount()-1);
			
			String adapterNoteId = (adapterNote == null)?"":String.valueOf(adapterNote.getMsgId());
			return !lastNoteId.equals(adapterNoteId);
		}
			
		/**
		 * Reloads at least a full page, or as many rows as are currently shown: with 45 shown it
		 * reloads 45, and with 10 shown it reloads 30, so older rows already loaded stay visible.
		 */
		private void reLoadData() {
			if(listAdapter == null || !isCheckDataModify()) {
				return;
			}
			Integer limitPage = 30;
			if(listAdapter != null && !listAdapter.isEmpty()) {
				limitPage = Integer.valueOf(listAdapter.getCount());
			}
			limitPage = limitPage > ROW_PAGE_COUNT?limitPage:ROW_PAGE_COUNT;
			searchNote(null, limitPage, true, true);
		}
	
		/**
		 * Reopens this activity for another group with search reset and reload set, which
		 * onNewIntent handles when this instance receives the intent.
		 */
		private void goNoteInteractiveList(String groupId) {
			if(groupId == null || groupId.length() == 0) return;
			Intent i = IntentBuilder.gotoAction(false, "com.ixriren.android.bizsuite.NOTE_INTERACTIVE");
			i.putExtra(NoteInteractiveActivity.EXTRA_INTERACTIVE_GROUP_ID, groupId);
			i.putExtra(NoteInteractiveActivity.EXTRA_INTERACTIVE_SEARCH_RESET, true);
			i.putExtra(NoteInteractiveActivity.EXTRA_INTERACTIVE_DATA_RELOAD, true);
			startActivity(i);
		}
		
		/**
		 * Returns the newest row with that mId, or the newest row of the whole table when mid is
		 * null.
		 */
		private NoteInfo getNoteInfo(String mid) {
			StringBuffer sb = new StringBuffer();
			sb.append("select ")
				.append(" * ")
				.append(" from ")
				.append("NOTE_DATA");
			if(mid != null)
				sb.append(" where ").append(" ").append("mId").append('=').append(mid);
			sb.append(" order by ").append("NOTE_DATA").append('.').append("mId").append(" desc").append(',')
				.append(' ').append("NOTE_DATA").append('.').append("sDate").append(" desc").append(',')
				.append(' ').append("NOTE_DATA").append('.').append("sTime").append(" desc").append(" limit 1");
			
			UcDataBaseHelper dBH = UcDataBaseHelper.getInstance(context);
			Cursor c = dBH.rawQuery(sb.toString());
			NoteInfo info = null;
			try {
				if(c != null && c.moveToFirst()) {
					info = new NoteInfo(NoteInteractiveActivity.this, c);
				}
			} finally {
				if(c != null) c.close();
			}
			return info;
		}
	}
	
	/**
	 * This handler is created with the activity, so its messages run on the main thread, where
	 * they update the title bar with upload progress. The error case also sets SEND_FAIL and hands
	 * the failed file to the uploader so a retry can resume it.
	 */
	private Handler mGwTitleProgressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case PROGRESS_READY:
					
					setGWTitleProgressBar(getString(R.string.message_upload_ready), 0, 100);
				break;
				case PROGRESS_START:
					setGWTitleProgressBar(getString(R.string.message_sending), msg.arg1, msg.arg2);
				break;
				case PROGRESS_ING:
					setGWTitleProgressBar(getString(R.string.message_sending), msg.arg1);
				break;

				case PROGRESS_END:
					// When arg1 and arg2 are 0, the upload ended after an error, so the plain
					// title returns; otherwise the bar shows completion.
					if(msg.arg1 == 0 || msg.arg2 == 0) 
						settingTitle();
					else 
						setGWTitleProgressBar(getString(R.string.message_send_complete), msg.arg1, msg.arg2);
						
				break;
				case PROGRESS_ERROR:
					
					UploadFailException exception = (UploadFailException)msg.obj;
					noteSendStatus = SEND_FAIL;
					settingSending();
					if(multiPartUploader != null) {
						multiPartUploader.setRetryUploadFileInfo(exception.getFileInfo());
					}
					listAdapter.notifyDataSetInvalidated();
				break;
			}
		}
	};
	/**
	 * Upload callbacks only post messages to mGwTitleProgressHandler. isError carries an error
	 * from onFileUploadError to onUploadFinish, so the message itself is sent only after an upload
	 * with no errors.
	 */
	FileUploadListener uploadListener = new FileUploadListener() {
		int maxPercent = 100;
		int curPercent = 0;
		boolean isError = false;
		
		@Override
		public void onUploadBegin(UploadFileInfo info) {
			isError = false;
			mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_READY));
		}

		@Override
		public void onFilePartUploadStart(UploadFileInfo info) {
		}
		
		@Override
		public void onFileUploadStart(UploadFileInfo info) {
			mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, 
				PROGRESS_START, 0, maxPercent));
		}
		
		@Override
		public void onFileUploadEnd(UploadFileInfo info) {
		}
		
		@Override
		public void onUploadFinish(UploadFileInfo info) {
			if(isError) {
				mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, 
						PROGRESS_END, 0, 0));
			} else {
				mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_END, maxPercent, maxPercent));
				// The send request is posted, so it runs on the handler's thread after the
				// completion message.
				mGwTitleProgressHandler.post(new Runnable() {
					@Override
					public void run() {
						MessageSendReqMessage sendReqMessage = new MessageSendReqMessage(NoteInteractiveActivity.this, sessionData, mSendNote, false, false);
						requestData(sendReqMessage , new MessageSendResMessage());
					}
				}); 
			}
		}
		
		@Override
		public void onProgress(int progress) {
			this.curPercent = progress;
			mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, 
					PROGRESS_ING, curPercent, maxPercent));
		}
		
		@Override
		public void onFileUploadError(UploadFailException exception) {
			isError = true;
			mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_ERROR, maxPercent, maxPercent, exception));
		}
		
		@Override
		public void onFilePartUploadEnd(UploadFileInfo info) {
			
		}
	};
	
	/**
	 * Adds files chosen in the pickers to attachFileDatas. The modify case replaces the list with
	 * the edited one, with duplicates removed. A voice note result starts a sync for the sent
	 * message, in sender mode when it had exactly one receiver. Whatever the result, the attach
	 * icon is refreshed one second later.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_FILES) {
			if (resultCode == RESULT_OK) {
				String[] fileStringData = data.getStringArrayExtra("AttachFiles");
				if(fileStringData == null) return;
				for (int i = 0; i < fileStringData.length; i++) {
					attachFileDatas.add(fileStringData[i]);
				}
			}
		} else if (requestCode == REQUEST_FILES_MODIFY) {
			if (resultCode == RESULT_OK) {
				attachFileDatas.clear();
				ArrayList<String> atts = overlappedFilesFilter(data.getStringArrayListExtra("flist"));
				if(atts != null) attachFileDatas.addAll(atts);
			}
		} else if (requestCode == REQUEST_CAMERA) {
			if (resultCode == RESULT_OK) {
				// When the result carries no Uri, the file at cameraImagePath is announced to the
				// media scanner if it exists; the path is added to the list either way.
				Uri uri = data==null? null:data.getData();
				if(uri == null) {
					File file = new File(cameraImagePath);
					if (file.exists()){
						uri = Uri.fromFile(file);
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
						this.sendBroadcast(mediaScanIntent);
					}
				} 
				attachFileDatas.add(cameraImagePath);
			}
		} else if (requestCode == REQUEST_GALLERY) {
			if (resultCode == RESULT_OK) {
				ArrayList<String> paths = data.getStringArrayListExtra("selected_image");
				for(int i = 0; i < paths.size(); i++) {
					attachFileDatas.add(paths.get(i));
				}
			}
		} else if(REQUEST_HOTLINE == requestCode) {
			if(resultCode == RESULT_OK) {
				String sendMid = ""+data.getLongExtra("send_complete_mid", 0);
				ArrayList<String> receiverEmpList = data.getStringArrayListExtra("eid_select");
				if(receiverEmpList != null && receiverEmpList.size() == 1) noteReceiverStatus = SET_RECEIVE_SENDER;
				NoteReceiver.setNoteReceiverListener(new NoteReceiverAdapter(this, false, sendMid)); 
				NoteReceiver.startNoteReceiver(this, this.sessionData);
			}
		} 
		
		handle.postDelayed(new Runnable() {
			@Override
			public void run() {
				ImageView btn_attachfile = (ImageView) findViewById(R.id.btn_attachfile);
				if (attachFileDatas != null && !attachFileDatas.isEmpty()) {
					btn_attachfile.setImageResource(R.drawable.bar_btn_attach_on_selector);
				} else {
					btn_attachfile.setImageResource(R.drawable.bar_btn_attach_selector);
				}
			}
		}, 1000);
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Removes duplicates while keeping the first occurrence order: [a, b, a] gives [a, b], and
	 * null gives an empty list.
	 */
	private ArrayList<String> overlappedFilesFilter(ArrayList<String> array) {
		ArrayList<String> cp = new ArrayList<String>();
		if(array == null) return cp;
		Set<String> s = new LinkedHashSet<String>(array);
		for(String element : s) cp.add(element);
		return cp;
	}
	
	/**
	 * Looks up one employee by eid with a bound parameter and fills in the profile details;
	 * returns null when no row matches or the query fails.
	 */
	private EmployeeInfo getEmployeeInfo(String userId) {
		if(userId == null || userId.length() == 0) return null;

		UcDataBaseHelper dBH = UcDataBaseHelper.getInstance(this);
		
		EmployeeInfo ei = null;
		Cursor c = null;
		try {
			c = dBH.getDatabase().query("EMPLOYEE", null, "eid=?", new String[] { userId }, null, null, null);
			if(c != null && c.moveToFirst()) {
				ei = new EmployeeInfo(c);
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(c != null) c.close();
		}
		if (ei != null) {
			OrganizationUtils.getProfile(this, ei);
		}
		return ei;
	}
		
	/**
	 * Deletes the selected notes from the local database and reloads the list. After the success
	 * toast is dismissed, it either refreshes the group summary from the newest remaining note or,
	 * when no notes are left, deletes the group and closes the screen.
	 */
	private void showDeleteDialog() {
		if(hmSelectNote == null || hmSelectNote.isEmpty()) return;
		
		showTwoBtnAlertDialog(R.string.delete_yn, R.string.btn_del, R.string.cancel, R.drawable.icon_delete_selector, 
				R.drawable.icon_cancel_selector).setOnConfirmDialogListener(
				new OnConfirmDialogListener() {
				
				@Override
				public void onConfirmClick(View view, Object param) {
					Bundle b = new Bundle();
					b.putString("msg", getString(R.string.message_deleting));
					showDialog(0, b);
					
					final UcDataBaseHelper dBH = UcDataBaseHelper.getInstance(NoteInteractiveActivity.this);
					Set<Long> hmSelectKeys = hmSelectNote.keySet();
					
					Long[] deleteNoteIds = hmSelectKeys.toArray(new Long[hmSelectKeys.size()]);
					
					NoteDBHelper.deleteNote(dBH.getDatabase(), deleteNoteIds);
					searchNote(null, ROW_PAGE_COUNT, true, true);

					isNoteGroupDataReflash = true;
					hmSelectNote.clear();
					removeDialog(0);
					showToastTypeAlertDialog(R.string.success_delete).setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							
							long totalCount = getDataBaseCount();
							
							if(totalCount > 0) {
								// refresh the group summary from the newest remaining note
								Cursor c = NoteDBHelper.searchNoteInGroupId(dBH.getDatabase(), interactiveGroupIds, true, "1");
								try {
									if(c != null && c.moveToFirst()) {
										NoteInfo lastNote = new NoteInfo(NoteInteractiveActivity.this, c);
										NoteDBHelper.GroupKeyInfo gki = lastNote.getGroupKeyInfo();
										
										ContentValues cvg = new ContentValues();
										cvg.put("mText", gki.getMtext());
										cvg.put("fileYn", gki.getFileYn());
										cvg.put("type", gki.getType());
										cvg.put("updateDate", gki.getUpdateDate());
										NoteDBHelper.updateNoteGroup(NoteInteractiveActivity.this, dBH.getDatabase(), interactiveGroupIds, cvg);
									}
								} catch(Exception e) {
									e.printStackTrace();
								} finally {
									if(c != null) c.close();
								}
							} else  {
								NoteDBHelper.deleteNoteGroup(dBH.getDatabase(), interactiveGroupIds);
								finish();
							}
						}
					});
				}
			});
	}
	
	/**
	 * Forward targets: 0 creates a new note to the original sender with its attachments and reply
	 * text, 1 an SMS with the content, a separator line and the attachment paths, 2 a mail draft
	 * carrying the note, and 3 a memo request.
	 */
	private void showFowardSelDialog(final NoteInfo searchNoteInfo) {
		COptionMenu menuDialog = new COptionMenu(this);
		menuDialog.addMenu(getString(R.string.forward_to_note));
		menuDialog.addMenu(getString(R.string.forward_to_sms));
		menuDialog.addMenu(getString(R.string.forward_to_mail));
		menuDialog.addMenu(getString(R.string.forward_to_memo));
		menuDialog.setCOptionMenuListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				switch(v.getId()) {
					case 0:
						List<NotePerson> ps = new ArrayList<NotePerson>();
						
						EmployeeInfo senderEmp = OrganizationUtils.getMember(NoteInteractiveActivity.this, searchNoteInfo.getSendId());
						String cid = senderEmp.getCid();
						String pid = senderEmp.getPid();
						
						ps.add(new NotePerson(searchNoteInfo.getUserName(), cid, pid, searchNoteInfo.getSendId()));
						SendNote sendNote = new SendNote(null, searchNoteInfo.getListAttachFileInfo(), 
						searchNoteInfo.getFmid(), searchNoteInfo.getFdid(), "", SendNote.getReplyText(NoteInteractiveActivity.this, searchNoteInfo), 
							false, false);
						
						intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.NOTE_WRITE");
						intent.putExtra("note_data", sendNote);
						startActivity(intent);
						break;
					case 1:
						intent = new Intent(Intent.ACTION_VIEW);
						intent.setType("vnd.android-dir/mms-sms");
						StringBuilder sb = new StringBuilder();
						sb.append(searchNoteInfo.getContent());
						sb.append("\n=========================\n");
						if("Y".equals(searchNoteInfo.getAttachFileYn())) {
							List<AttatchFileInfo> attFiles = searchNoteInfo.getListAttachFileInfo();
							// When the attachment flag is set but the file list is null, no SMS is
							// opened.
							if(attFiles == null) return;
							for(AttatchFileInfo attFile : attFiles) {
								sb.append(attFile.getFilePath()).append("\n");
							}
						}
						intent.putExtra("sms_body", sb.toString());
						startActivity(intent);
						break;
					case 2:
						Bundle replyNoteBundle = new Bundle();
						replyNoteBundle.putParcelable("ext_notedata", searchNoteInfo);
						IntentActionConfig.goMailWrite(NoteInteractiveActivity.this, null, replyNoteBundle);
						break;
					case 3:
						MemoSendRequestMessage mmReqMsg = new MemoSendRequestMessage(NoteInteractiveActivity.this, sessionData, new MemoSendInfo(searchNoteInfo));
						requestData(mmReqMsg, new MemoSendResponseMessage());
						break;
				}
			}
		});
		menuDialog.show();	
	}	
	
	/**
	 * Asks for a password and opens the note view with it; an empty entry opens the view without
	 * the password extra.
	 */
	public void showPasswordInputDialog(final NoteInfo noteInfo) {
		DialogInputMessage dialog = new DialogInputMessage(this);
		dialog.setInputType(InputType.TYPE_CLASS_TEXT);
		dialog.setButtonGroupSection(1);
		dialog.setMessage(getString(R.string.insert_password));
		dialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
			@Override
			public void onConfirmClick(View v, Object param) {
				if(param instanceof String) {
					String password = (String)param;
					Intent intent = new Intent("com.ixriren.android.bizsuite.NOTE_VIEW");
					intent.putExtra("note_type", noteInfo.getMsgType());
					intent.putExtra("note_id", noteInfo.getMsgId());
					intent.putExtra("note_data", noteInfo);
					if(password != null && password.length() > 0) 
						intent.putExtra("note_password", password);
					startActivity(intent);
				}
			}});
		dialog.show();
	}
	
	/**
	 * Long-press menu for one note, with each item tagged with that note. Item 0 copies the text
	 * and vibrates, items 1 and 2 make the note the only selection and reuse onForward or
	 * onDelete, and item 3 toggles the interest mark.
	 */
	public void showNoteTextMenuDialog(NoteInfo noteInfo) {
		if(noteSendStatus == SEND_ING) 
			return;
		if(menuDialog != null) 
			return;
		
		menuDialog = new COptionMenu(this);
		menuDialog.addMenu(getString(R.string.note_copy_message), noteInfo);
		menuDialog.addMenu(getString(R.string.note_forward_message), noteInfo);
		menuDialog.addMenu(getString(R.string.note_delete_message), noteInfo);
		String suffix = getString(noteInfo.isInterest()?R.string.note_setting_release:R.string.note_setting_interest);
		menuDialog.addMenu(suffix, noteInfo);
		
		menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				menuDialog = null;
			}
		});
		menuDialog.setCOptionMenuListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch(v.getId()) {
				case 0:
					Object tag = v.getTag();
					if(tag == null) return;
					NoteInfo itemData = (NoteInfo)tag;
					
					ClipboardManager cClip = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
					cClip.setText(itemData.getContent());
					if(cClip.hasText()) {
						Vibrator vibe = (Vibrator)getSystemService(VIBRATOR_SERVICE);
						vibe.vibrate(100);
						Toast.makeText(NoteInteractiveActivity.this, getString(R.string.clip_complete_message), Toast.LENGTH_SHORT).show();
					}
				break;
				case 1:
					hmSelectNote.clear();
					NoteInfo forwardNoteData = (NoteInfo)v.getTag();
					hmSelectNote.put(forwardNoteData.getUid(), forwardNoteData);
					onForward(null);
				break;
				case 2:
					hmSelectNote.clear();
					NoteInfo deleteNoteData = (NoteInfo)v.getTag();
					hmSelectNote.put(deleteNoteData.getUid(), deleteNoteData);
					onDelete(null);					
				break;
				case 3:
					NoteInfo tempData = (NoteInfo) v.getTag();
					boolean setIt = !tempData.isInterest();
					if (setIt) {
						showAlertInterestNoteMessage();
					}
					updateInterestMark(tempData, setIt);
					listAdapter.notifyDataSetChanged();
				break;
				}			
			}
		});
		menuDialog.show();
	}
	
	/**
	 * Writes interest flag "1" or "0" to the row with the note's uId and mirrors it on the object
	 * so the redraw shows the new state.
	 */
	private void updateInterestMark(NoteInfo noteInfo, boolean interest) {
		UcDataBaseHelper dBH = UcDataBaseHelper.getInstance(this);
		ContentValues values = new ContentValues();
		if(interest) 
			values.put("flag", "1");
		else 
			values.put("flag", "0");
		dBH.getDatabase().update("NOTE_DATA", values, "uId"+"="+noteInfo.getUid(), null);
		noteInfo.setInterest(interest);
	}	
	
	/**
	 * Returns the newest note of the group by mId; isCheckDataModify uses it to decide whether a
	 * reload is needed.
	 */
	private NoteInfo getLastNoteInfo(String groupId) {
		if(groupId == null || groupId.length() == 0) return null;
		StringBuffer sb = new StringBuffer();
		sb.append("select ")
			.append(" * ")				
			.append(" from ")
			.append("NOTE_DATA")
			.append(" where ")
			.append(" ").append("groupId").append("='").append(groupId).append("'")
			.append(" order by ").append("NOTE_DATA").append('.').append("mId").append(" desc")
			.append(" limit 1");
		
		UcDataBaseHelper dBH = UcDataBaseHelper.getInstance(this);
		Cursor c = dBH.rawQuery(sb.toString());
		NoteInfo returnNote = null;
		try {
			if(c != null && c.moveToFirst()) {
				returnNote = new NoteInfo(this, c);
			}
		} finally {
			if(c != null) c.close();
		}
		return returnNote;
	}
	
	/**
	 * Draws received and sent rows with separate layouts and handles taps on attachments, secure
	 * notes and voice notes. btnKeyphoneMsg and downloadProgress point at the row whose play
	 * button was clicked last, and startDownload and the player update that row.
	 */
	class InteractiveListAdapter extends ListArrayAdapter<NoteInfo> implements View.OnClickListener {
		private ImageButton btnKeyphoneMsg;
		private ProgressBar downloadProgress;
		private DownloadFile mDownloadFile;

		public InteractiveListAdapter(Context context, int listItemLayout, List<NoteInfo> objects) {
			super(context, listItemLayout, objects);
		}
		
		public InteractiveListAdapter(Context context, List<NoteInfo> objects) {
			super(context, 0, objects);
		}

		@Override	
		public View getView(int position, View convertView, ViewGroup parent) {
			NoteInfo row = getItem(position);
			// A recycled view is reused only when its tag holds the same msgType, because received
			// and sent rows inflate different layouts.
			if (convertView == null || !row.getMsgType().equals(convertView.getTag())) {
				if ("2".equals(row.getMsgType())) {
					convertView = getInflater().inflate(R.layout.view_list_row_note_interactive, null);
				} else {
					convertView = getInflater().inflate(R.layout.view_list_row_note_interactive_send, null);
				}
				convertView.setTag(row.getMsgType());
			}
			onDrawListView(position, row, convertView);
			return convertView;
		}

		private SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
		private SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd (E)");
		private SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy.MM.dd kk:mm:ss");
		
		/**
		 * Fills one row. Listeners and visibility are reset on every call because views are
		 * recycled between rows.
		 */
		@Override
		public void onDrawListView( int position, NoteInfo row_data, View row_view) {
			LinearLayout dateLabelLayout = (LinearLayout)row_view.findViewById(R.id.note_date_label_layout);
			dateLabelLayout.setVisibility(View.GONE);
			TextView dateLabelView = (TextView)dateLabelLayout.findViewById(R.id.timeline_date_label);
			
			NoteInfo prevRow_data = null;
			int prevPosition = position - 1;
			if(prevPosition >= 0 && getCount() > position) {
				prevRow_data = getItem(prevPosition);
			}
			
			// show the date label only on the first row of each day
			try {
				// Dates are parsed with the yyyy-MM-dd kk:mm:ss parser and compared by day, so
				// rows at 09:00 and 18:00 on the same date share one label, shown above the first
				// of them.
				String dateString = formatter.format(parser.parse(row_data.getCustomDate()));
				if(prevRow_data != null ) {
					String dateString2 = formatter.format(parser.parse(prevRow_data.getCustomDate()));
					if(dateString.equals(dateString2)) dateLabelLayout.setVisibility(View.GONE);
					else {
						dateLabelLayout.setVisibility(View.VISIBLE);
						dateLabelView.setText(dateString);
					}
				} else {
					dateLabelLayout.setVisibility(View.VISIBLE);
					dateLabelView.setText(dateString);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			View layout = row_view.findViewById(R.id.interactive_layout);
			TextView contenttext = (TextView) row_view.findViewById(R.id.tv_msg);
			contenttext.setTag(row_data);
			
			contenttext.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					NoteInfo searchInfo = (NoteInfo)v.getTag();
					showNoteTextMenuDialog(searchInfo);
					return false;
				}
			});

			View exSendLayout = row_view.findViewById(R.id.view_progress);
			// The progress spinner shows only on the pending send row.
			if (row_data.getUid() == 0 && row_data.getMsgId() == 0) {
				exSendLayout.setVisibility(View.VISIBLE);
			} else {
				exSendLayout.setVisibility(View.GONE);
			}
			
			CheckBox checkBox = (CheckBox)row_view.findViewById(R.id.list_check);
			checkBox.setTag(row_data);
			// Checking a box adds its note to hmSelectNote and unchecking removes it. The listener
			// is set before setChecked below, so restoring the state runs it, but it changes the
			// map only when the box state disagrees with it.
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					NoteInfo searchInfo = (NoteInfo)buttonView.getTag();
					long uid = searchInfo.getUid();
					if (isChecked) {
						if (!hmSelectNote.containsKey(uid)) {
							hmSelectNote.put(uid, searchInfo);
						}
					} else {
						if (hmSelectNote.containsKey(uid)) {
							hmSelectNote.remove(uid);
						}
					}
					notifyDataSetChanged();
				}
			});
			if (hmSelectNote.containsKey(row_data.getUid())) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
			
			if (row_data.isInterest()) {
				layout.setSelected(true);
			} else {
				layout.setSelected(false);
			}

			boolean isReceivingType = "2".equals(row_data.getMsgType());
			if (isEditable) {
				checkBox.setVisibility(View.VISIBLE);
			} else {
				checkBox.setVisibility(View.GONE);
			}
			TextView datetext = (TextView) row_view.findViewById(R.id.tv_date);
			try {
				datetext.setText(formatter2.format(parser.parse(row_data.getCustomDate())));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			View lineLayout = row_view.findViewById(R.id.row_layout_line);
			if(!row_data.isAttachFileYn() && !row_data.isDocLinkYn()) {
				lineLayout.setVisibility(View.GONE);
			} else {
				lineLayout.setVisibility(View.VISIBLE);
			}
			
			 View doclinkView = row_view.findViewById(R.id.doclink_layout);
			 doclinkView.setTag(row_data);
			 int visibility_Flag = 0;
			 if(row_data.isDocLinkYn()) {
				 doclinkView.setVisibility(View.VISIBLE);
				 doclinkView.setOnClickListener(new View.OnClickListener() {
					 
					@Override
					public void onClick(View v) {
						Object obj = v.getTag();
						if(obj == null) return;
						NoteInfo tempNoteData = (NoteInfo)obj;
						
						if(!tempNoteData.isDocDetailInfoExsit()) {
							requestNoteDetail(tempNoteData, null, REQUEST_NOTE_DETAIL_LINK);
							return;
						}
						goDocLinkActivity(tempNoteData);
					}
				});
				visibility_Flag = 1;
			 } else {
				 doclinkView.setVisibility(View.GONE);
				 doclinkView.setOnClickListener(null);
			 }
			 View attachView = row_view.findViewById(R.id.attach_layout);
			 attachView.setTag(row_data);
			 if(row_data.isAttachFileYn()) {
				 attachView.setVisibility(View.VISIBLE);
				 attachView.setOnClickListener(this);
				 visibility_Flag = 1;

			 } else {
				 attachView.setVisibility(View.GONE);
				 attachView.setOnClickListener(null);
			 }

			// Rows with a document link or an attachment get a 73 dp minimum text width.
			if(visibility_Flag != 0) 
				contenttext.setMinWidth(BizBoxSuiteApp.getApplyPixcelFromDPI(NoteInteractiveActivity.this, 73));
			else 
				contenttext.setMinWidth(0);

			
			
			if(isReceivingType) { 
				settingReceiveType(row_view, row_data);
			}
			else settingSendType(row_view, row_data);
			
			// Rows whose content equals a fixed marker string are voice notes. Their text is
			// hidden and the play button is shown, aligned left for received rows and right for
			// sent rows.
			boolean isKeyPhoneRecord = row_data.getContent().equals("음성전송");
			LinearLayout keyphoneLayout = (LinearLayout)row_view.findViewById(R.id.layout_keyphone_msg);
			ImageButton playBtn = (ImageButton)row_view.findViewById(R.id.btn_keyphone_msg_play);
			ProgressBar downloadProgress = (ProgressBar)row_view.findViewById(R.id.progress_download_status);
			if (isKeyPhoneRecord) {
				contenttext.setVisibility(View.GONE);
				keyphoneLayout.setVisibility(View.VISIBLE);
				downloadProgress.setVisibility(View.GONE);
				if(isReceivingType) {
					keyphoneLayout.setGravity(Gravity.LEFT);
					playBtn.setImageResource(R.drawable.icon_msg_sound_start);
				} else {
					keyphoneLayout.setGravity(Gravity.RIGHT);
					playBtn.setImageResource(R.drawable.icon_msg_sound_start);
				}
			} else {
				contenttext.setVisibility(View.VISIBLE);
				keyphoneLayout.setVisibility(View.GONE);
			}
			
			// Secure notes hide their content behind a tap that asks for the password.
			if("Y".equals(row_data.getSecureYn())) { 
				contenttext.setText(NoteInteractiveActivity.this.getString(R.string.note_secu_title));
				contenttext.setClickable(true);
				contenttext.setOnClickListener(this);
			}
			else if (isKeyPhoneRecord) {
				playBtn.setTag(R.id.layout_keyphone_msg, row_view);
				playBtn.setTag(row_data);
				playBtn.setClickable(true);
				playBtn.setOnClickListener(this);
				downloadProgress.setClickable(true);
				downloadProgress.setOnClickListener(this);
				lineLayout.setVisibility(View.GONE);
				attachView.setVisibility(View.GONE);
				attachView.setOnClickListener(null);
			}
			else {
				String contentString = row_data.getContent();
				if(contentString == null || contentString.length() == 0)
					contentString = NoteInteractiveActivity.this.getString(R.string.nodata);
				contenttext.setText(contentString);
				contenttext.setClickable(false);
				contenttext.setOnClickListener(null);
			}
		}

		/**
		 * Sent rows need only their failure state applied.
		 */
		private void settingSendType(View row_view, NoteInfo row_data) {
			if(row_view == null) return;
			settingNoteSendFaile(row_data, row_view);
		}
		
		/**
		 * The sender label comes from receiverMap, so it is empty for senders outside the latest
		 * settingReceiver call; tapping the name opens that sender's profile.
		 */
		private void settingReceiveType(View row_view, NoteInfo row_data){
			TextView nametext = (TextView) row_view.findViewById(R.id.tv_name);
			nametext.setTag(row_data);
			nametext.setText(receiverMap.get(row_data.getSendId()));
			nametext.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					NoteInfo nd = (NoteInfo)v.getTag();
					EmployeeInfo ei = getEmployeeInfo(nd.getSendId());
					if(ei != null) onProfileView(ei);
				}
			});
		}
		
		/**
		 * The retry button shows only on rows without a positive uid while the last send failed,
		 * and it then replaces the progress spinner.
		 */
		private void settingNoteSendFaile(NoteInfo item_data, View row_view) {
			if(item_data != null && row_view != null) {
				View exceptionLayout = row_view.findViewById(R.id.btn_send_fail);
				View jobProgress = row_view.findViewById(R.id.view_progress);
				if(item_data.getUid() > 0 || noteSendStatus != SEND_FAIL) {
					exceptionLayout.setVisibility(View.GONE);
				} else {
					exceptionLayout.setVisibility(View.VISIBLE);
					jobProgress.setVisibility(View.GONE);
				}
			}
		}
		

		/**
		 * Routes clicks by view id. Attachments open the file list, after a detail request or a
		 * password prompt when needed. The play button plays or downloads the voice note, the
		 * progress bar cancels a download, and secure text asks for the password.
		 */
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.attach_layout:
				NoteInfo searchData = (NoteInfo)v.getTag();
				if("Y".equals(searchData.getSecureYn())) {
					showPasswordInputDialog(searchData);
				} else {
					if(!searchData.isRevDetail()) { 
						requestNoteDetail(searchData, null, REQUEST_NOTE_DETAIL_FILELIST);
					} else {
						goFileListActivity(searchData);
					}
				}
			break;	
			case R.id.btn_keyphone_msg_play:
				if(v.getTag() == null || v.getTag(R.id.layout_keyphone_msg) == null) {
					return;
				}
	 			NoteInfo noteInfo = (NoteInfo)v.getTag();
	 			final View item = (View)v.getTag(R.id.layout_keyphone_msg);
	 			
	 			if(mRecorder == null) {
	 				mRecorder = new HotlineRecorder();
	 			}
				final boolean isReceiveType = "2".equals(noteInfo.getMsgType());
				// The shared fields now refer to this row, and the listener below drives its play
				// icon animation.
				btnKeyphoneMsg = (ImageButton) v.findViewById(R.id.btn_keyphone_msg_play);
				downloadProgress = (ProgressBar) item.findViewById(R.id.progress_download_status);
				
				mRecorder.setOnStateChangedListener(new HotlineRecorder.OnStateChangedListener() {
					
					private AnimationDrawable anime = null;

					@Override
					public void onStateChanged(int state) {
						if(state == HotlineRecorder.IDLE_STATE) {
							if(anime != null) {
								anime.stop();
							}
							if(isReceiveType) {
								btnKeyphoneMsg.setImageResource(R.drawable.icon_msg_sound_start);
							} else {
								btnKeyphoneMsg.setImageResource(R.drawable.icon_msg_sound_start);
							}
						} else {
							if(isReceiveType) {
								btnKeyphoneMsg.setImageResource(R.drawable.icon_msg_sound_animation);
							} else {
								btnKeyphoneMsg.setImageResource(R.drawable.icon_msg_sound_animation);
							}
							((AnimationDrawable) btnKeyphoneMsg.getDrawable()).start();
						}
					}

					@Override
					public void onError(int errorCode) {
						
					}
				});
	 				
				// Voice notes without the attachment flag cannot be played.
				if (!"Y".equals(noteInfo.getAttachFileYn())) {
					Toast.makeText(NoteInteractiveActivity.this, 
						NoteInteractiveActivity.this.getString(R.string.hotline_play_file_not_found), Toast.LENGTH_LONG).show();
					return;
				}
				// A cached copy is played directly. Otherwise the detail is requested with
				// REQUEST_KEYPHONE_DATA, and the response starts the download.
				if (noteInfo.isRevDetail() && noteInfo.getListAttachFileInfo() != null 
					&& noteInfo.getListAttachFileInfo().size() > 0) {
					btnKeyphoneMsg.setVisibility(View.VISIBLE);
					downloadProgress.setVisibility(View.GONE);
					File voiceFile = getVoiceFile(noteInfo.getListAttachFileInfo().get(0).getFileName());
					if (voiceFile != null && voiceFile.exists()) {
						startPlayingFile(voiceFile);
						return;
					}
					btnKeyphoneMsg.setVisibility(View.GONE);
					downloadProgress.setVisibility(View.VISIBLE);
					requestNoteDetail(noteInfo, null, REQUEST_KEYPHONE_DATA);
				} else {
					btnKeyphoneMsg.setVisibility(View.GONE);
					downloadProgress.setVisibility(View.VISIBLE);
					requestNoteDetail(noteInfo, null, REQUEST_KEYPHONE_DATA);
				}
	 		break;
	 		// Tapping the spinner closes the download and shows the play button again.
	 		case R.id.progress_download_status:
	 			if(mDownloadFile == null) return;
	 			mDownloadFile.close();
	 			btnKeyphoneMsg.setVisibility(View.VISIBLE);
				downloadProgress.setVisibility(View.GONE);
	 		break;
	 		case R.id.tv_msg:
				NoteInfo searchInfo  = (NoteInfo)v.getTag();
				showPasswordInputDialog(searchInfo);
			break;
			}
		}
		
		/**
		 * Plays the cached file when it exists; otherwise downloads the file at data's path into
		 * the cache and plays it when the download ends. A name that resolves outside the cache
		 * directory restores the play button without downloading.
		 */
		public void startDownload(AttatchFileInfo data) {
			final File voiceFile = getVoiceFile(data.getFileName());
			if (voiceFile == null) {
				btnKeyphoneMsg.setVisibility(View.VISIBLE);
				downloadProgress.setVisibility(View.GONE);
				return;
			}
			if (mDownloadFile == null) mDownloadFile = new DownloadFile();
			mDownloadFile.setDownloadProcessListener(new DownloadFile.DownloadProcessListener() {
				@Override
				public void downloadingStart(String path, int doneLength, int totalLength) {
				}
				
				@Override
				public void downloadingEnd(String path) {
					btnKeyphoneMsg.setVisibility(View.VISIBLE);
					downloadProgress.setVisibility(View.GONE);
					startPlayingFile(new File(path));
				}
				
				@Override
				public void downloading(String path, int doneLength, int totalLength) {
					// The percentage uses integer math: 512 of 2048 bytes gives 25.
					int percent = (doneLength * 100) / totalLength;
					downloadProgress.setProgress(percent);
				}
				
				@Override
				public void downloadError(String path, Exception e) {
					btnKeyphoneMsg.setVisibility(View.VISIBLE);
					downloadProgress.setVisibility(View.GONE);
				}
			});
			if (voiceFile.exists()) {
				btnKeyphoneMsg.setVisibility(View.VISIBLE);
				downloadProgress.setVisibility(View.GONE);
				startPlayingFile(voiceFile);
			} else {
				mDownloadFile.requestDownload(data.getFilePath(), voiceFile.getAbsolutePath());
			}
		}	
		
		/**
		 * Returns the file inside the voice download cache directory, or null when the name is
		 * null, cannot be resolved, or resolves outside that directory; for example, ../x resolves
		 * above it and is refused. The separator is appended so that a sibling directory sharing
		 * the same prefix does not match.
		 */
		private File getVoiceFile(String fileName) {
			if (fileName == null) return null;
			File dir = BizBoxSuiteApp.getExternalCacheDir(NoteInteractiveActivity.this, BizBoxSuiteApp.DIRECTORY_KEYPHONE_DOWNLOAD);
			File f = new File(dir, fileName);
			try {
				String base = dir.getCanonicalPath();
				if (!base.endsWith(File.separator)) base = base + File.separator;
				if (!f.getCanonicalPath().startsWith(base)) return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			return f;
		}
		
		/**
		 * A tap toggles playback: when the recorder is idle, the file starts playing; in any other
		 * state, playback stops.
		 */
		private void startPlayingFile(File f) {
			mRecorder.setVoiceFile(f);
			if(mRecorder.state() == HotlineRecorder.IDLE_STATE) {
				mRecorder.startPlayback();
			} else {
				mRecorder.stopPlayback();
			}
		}
	}
}
