/*
 * Composes and sends a note to chosen recipients, with or without attachments, and shows the
 * stored conversation with those recipients under the editor. onCreate seeds the draft from one of
 * several intent extras: a prefilled SendNote, fax items or a memo. It then restores an unsent
 * draft that onPause saved to shared preferences. Without local files a send is a single request.
 * With local files an attach-info request returns server ids, MultiPartUploader uploads the files,
 * and the upload-finish progress message issues the send request. noteSendStatus, attachFileDatas
 * and mSendNote are shared by click handlers, network callbacks and the list adapter, which draws
 * a pending row while sending and a retry button after a failure.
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
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixriren.android.bizsuite.data.ForwardData;
import com.ixriren.android.bizsuite.data.SendAttachFileInfo;
import com.ixriren.android.bizsuite.dialog.COptionMenu;
import com.ixriren.android.bizsuite.dialog.CommonNetworkErrorMessageDialog;
import com.ixriren.android.bizsuite.dialog.DialogInputMessage;
import com.ixriren.android.bizsuite.dialog.DialogMessageConfirm;
import com.ixriren.android.bizsuite.dialog.FileSelectorDialog;
import com.ixriren.android.bizsuite.dialog.ImageSelectorDialog;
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
import com.ixriren.android.bizsuite.http.protocal.MessageDetailReqMessage;
import com.ixriren.android.bizsuite.http.protocal.MessageDetailResMessage;
import com.ixriren.android.bizsuite.http.protocal.MessageSendReqMessage;
import com.ixriren.android.bizsuite.http.protocal.MessageSendResMessage;
import com.ixriren.android.bizsuite.http.uploader.FileUploadListener;
import com.ixriren.android.bizsuite.http.uploader.MultiPartUploader;
import com.ixriren.android.bizsuite.http.uploader.data.UploadFileInfo;
import com.ixriren.android.bizsuite.http.uploader.exception.UploadFailException;
import com.ixriren.android.bizsuite.memo.data.MemoAttatchFileInfo;
import com.ixriren.android.bizsuite.memo.data.MemoInfo;
import com.ixriren.android.bizsuite.note.data.NoteInfo;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.note.data.SendNote;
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
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteWriteActivity extends CommonActivity {
	protected static final String TAG = StringUtils.getTag(NoteWriteActivity.class);

	/**
	 * Intent extra keys that onCreate checks in a fixed order: EXTRA_DATA and EXTRA_ADD_ATTACHFILE
	 * carry a SendNote, EXTRA_FAX_DATA a ForwardData and EXTRA_MEMO_DATA a MemoInfo. Only the
	 * first matching branch is used, so an intent carrying several extras is read by the earliest
	 * one.
	 */
	public static final String EXTRA_ADD_ATTACHFILE = "add_attachfile";
	public static final String EXTRA_DATA = "note_data";
	public static final String EXTRA_FAX_DATA = "fax_data";
	public static final String EXTRA_MEMO_DATA = "memo_data";

	/**
	 * Key under which onPause stores the unsent draft text and attachment paths in
	 * SettingSharedPreferences. loadTempWrite reads and then removes it, and a successful send
	 * deletes it, so a sent draft never comes back.
	 */
	private final String TEMP_SAVE_KEY_NOTE_WRITE = "NEW_NOTE_TEMP";

	/**
	 * Values stored in hmRequestNoteDetail that tell the MESSAGE_DETAIL response handler how to
	 * continue once the detail arrives: open the file list screen, open the linked document, or
	 * download and play the voice file.
	 */
	public static final String REQUEST_NOTE_DETAIL_FILELIST = "NOTE_DETAIL_FILELIST";
	public static final String REQUEST_NOTE_DETAIL_LINK = "NOTE_DETAIL_LINK";
	public static final String REQUEST_KEYPHONE_DATA = "KEYPHONE_DATA";

	/**
	 * Maps a user id to "name position" for each employee resolved by getMemberIds. getGroupId
	 * rebuilds it whenever recipients change, and the adapter reads it to label received rows with
	 * the sender.
	 */
	private HashMap<String, String> receiverMap;

	/** multiPartUploader **/
	private MultiPartUploader multiPartUploader = null;

	/** 첨부파일정보 List<String> 형태로 리턴받아 처리 */
	private ArrayList<String> attachFileDatas = null;

	/**
	 * Request codes for startActivityForResult. onActivityResult branches on them and then
	 * refreshes the attach button for every result.
	 */
	private static final int REQUEST_PERSON = 1;
	private static final int REQUEST_FILES = 2;
	private static final int REQUEST_FILES_MODIFY = 3;
	private static final int REQUEST_CAMERA = 4;
	private static final int REQUEST_GALLERY = 5;
	private static final int REQUEST_HOTLINE = 6;

	/**
	 * The note being composed: recipients, text, the server mid/did/uid and attachment info. After
	 * the intent branches in onCreate it is created if still null, so later handlers use it
	 * without a null check.
	 */
	private SendNote mSendNote = null;

	private InteractiveListAdapter listAdapter = null;

	/**
	 * Upper bound on the editor's character count, checked in sendProcess only for a new send.
	 * Longer text shows an error dialog instead of sending.
	 */
	private static final int MAX_TEXT_SIZE = 3000;
	private EditText mEditText = null;

	private Handler imageHandler = null;

	/**
	 * Absolute path the camera app is asked to write the photo to. It is saved in
	 * onSaveInstanceState and restored in onCreate, so the REQUEST_CAMERA result can still find
	 * the photo if the activity was recreated while the camera was in front.
	 */
	private String cameraImagePath = null;

	private static final String STATE_CAMERA_IMAGE_PATH = "camera_image_path";

	private HotlineRecorder mRecorder;

	private DialogMessageConfirm fileDelMsgDialog = null;

	/**
	 * Send states. SEND_ING blocks new sends, recipient changes and the attachment menu. SEND_FAIL
	 * makes the pending list row show its retry button instead of the progress view.
	 */
	private static final int SEND_NONE = 0;
	private static final int SEND_ING = 1;
	private static final int SEND_FAIL = 2;

	private int noteSendStatus = SEND_NONE;

	/**
	 * True while the draft carries attachments that already exist on the server (from a note with
	 * files or from a memo). Such drafts are never saved or restored as temporary drafts and skip
	 * the upload step. The attach button then only offers to remove them.
	 */
	private boolean bForwardNote = false;

	/**
	 * Set when a push event or a finished send means the note group list is stale. finish passes
	 * it on as the data_reload extra.
	 */
	private boolean isNoteGroupDataReflash = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restores the camera target path so the REQUEST_CAMERA branch of onActivityResult can
		// locate the photo after the activity was recreated.
		if (savedInstanceState != null) {
			cameraImagePath = savedInstanceState.getString(STATE_CAMERA_IMAGE_PATH);
		}

		/**
		 * 로그인하지 않고 들어왔을 시
		 */
		if (sessionData == null) {
			// Returning here skips setting the layout, so none of the views used by the rest of
			// the activity are created.
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}

		// 기본 Title Bar 및 버튼 설정
		super.setGWContent(R.layout.activity_note_write);
		super.setGWTitle(getString(R.string.note_new_note));
		super.setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_home);

		String content = null;

		// The list is created before the intent branches, which all append paths to it.
		if (attachFileDatas == null) {
			attachFileDatas = new ArrayList<String>();
		}

		Intent intent = getIntent();
		// Either extra supplies a SendNote. With EXTRA_DATA it counts as a forward only when it
		// already holds server files; EXTRA_ADD_ATTACHFILE never does. The recipients are shown at
		// once and every attached file path is copied into attachFileDatas.
		if (intent.hasExtra(EXTRA_DATA) || intent.hasExtra(EXTRA_ADD_ATTACHFILE)) {
			if (intent.hasExtra(EXTRA_DATA)) {
				mSendNote = (SendNote) intent.getParcelableExtra(EXTRA_DATA);
				if (mSendNote.getNoteFiles() != null && mSendNote.getNoteFiles().size() > 0) {
					bForwardNote = true;
				} else {
					bForwardNote = false;
				}
			} else {
				mSendNote = intent.getParcelableExtra(EXTRA_ADD_ATTACHFILE);
				bForwardNote = false;
			}
			settingReciver();
			content = mSendNote.getText();
			if (mSendNote.getNoteFiles() != null && mSendNote.getNoteFiles().size() > 0) {
				for (int i = 0; i < mSendNote.getNoteFiles().size(); i++) {
					AttatchFileInfo info = mSendNote.getNoteFiles().get(i);
					attachFileDatas.add(info.getFilePath());
				}

			}
		} else if (intent.hasExtra(EXTRA_FAX_DATA)) { //Fax 에서 가져온 결과값
			ForwardData fm = (ForwardData) intent.getParcelableExtra(EXTRA_FAX_DATA);
			if (fm != null && fm.getItemCount() > 0) {
				for (int i = 0; i < fm.getItemCount(); i++) {
					attachFileDatas.add(fm.getItem(i));
				}
			}
			content = fm.getMessageText(this);
		} else if (intent.hasExtra(EXTRA_MEMO_DATA)) {
			// Memo forwarding: the memo attachment file names are joined with "|" into the uid, so
			// files a.jpg and b.pdf give "a.jpg|b.pdf". mid "-1" with the memo id as did marks a
			// note carrying memo files, so sending skips the upload step. A memo without files
			// stays an ordinary new note.
			StringBuffer sbUid = new StringBuffer();

			MemoInfo memoInfo = (MemoInfo) intent.getParcelableExtra(EXTRA_MEMO_DATA);
			if (memoInfo != null && memoInfo.getAttatchFilesSize() > 0) {
				List<MemoAttatchFileInfo> fileList = memoInfo.getAttachFileList();
				for (MemoAttatchFileInfo info : fileList) {
					if (sbUid.length() > 0) {
						sbUid.append("|");
					}
					sbUid.append(info.getFileName()); // Uid 에는 파일명을 전달
				}
			}
			content = memoInfo.getContent();

			if (StringUtils.isNotNullString(sbUid.toString())) {
				mSendNote = new SendNote();
				mSendNote.setMid("-1");
				mSendNote.setDid(memoInfo.getMemoId());
				mSendNote.setUid(sbUid.toString());
				mSendNote.setText(content);
				bForwardNote = true;
			} else {
				bForwardNote = false;
			}
		}

		if (mSendNote == null) {
			mSendNote = new SendNote();
		}

		mEditText = (EditText) findViewById(R.id.et_input_msg);
		if (content != null && content.length() > 0) {
			mEditText.setText(content);
		}

		// initialize must run after mSendNote and bForwardNote are settled, because it picks the
		// attach button image from them. loadTempWrite runs last, so it restores a saved draft
		// only when the intent supplied no text and no files.
		initialize();

		loadTempWrite();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera target path across process or configuration recreation; onCreate reads
		// it back.
		outState.putString(STATE_CAMERA_IMAGE_PATH, cameraImagePath);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each start replaces the push receiver's listener. A push whose separator is "01" marks
		// the group list for reload when this screen finishes, and every event returns 2 to the
		// receiver.
		BizboxGCMReceiver.setListener(new BizboxGCMReceiver.OnGCMBroadCastReceiverListener() {
			@Override
			public void OnGCMBroadCastReceiverRegId(String id) {
			}

			@Override
			public int OnGCMBroadCastReceiverEvent(PushMessageData data) {
				if (data == null) {
					return 2;
				} else if (data.getSeparator().equals("01")) {
					isNoteGroupDataReflash = true;
				}
				return 2;
			}
		});
	}

	/**
	 * 작성 중인 게시글이 있는지 확인 후 있으면 다시 로드
	 */
	private void loadTempWrite() {
		// A forwarded draft keeps its own content, so no saved draft is merged into it.
		if (bForwardNote) {
			return;
		}

		Editable content = mEditText.getText();
		String strContent = content.toString();
		strContent = strContent.trim();

		// A saved draft is restored only into an empty editor with no attachments, so content
		// supplied by the intent is never overwritten or mixed with an older draft.
		if ((strContent == null || strContent.length() == 0) && attachFileDatas.isEmpty()) {
			SettingSharedPreferences pref = SettingSharedPreferences.getInstance(this);
			HashMap<String, SettingSharedPreferences.TempWriteSaveContent> tempMap = pref.loadTempWriteSaveContent();
			if (tempMap != null && tempMap.containsKey(TEMP_SAVE_KEY_NOTE_WRITE)) {
				SettingSharedPreferences.TempWriteSaveContent twsc = pref.getTempWriteSaveContent(TEMP_SAVE_KEY_NOTE_WRITE);

				mEditText.setText(twsc.getContent());
				attachFileDatas.addAll(twsc.getAttachFiles());
				if (attachFileDatas != null && !attachFileDatas.isEmpty()) {
					setAttachButtonSelected(true);
				} else {
					setAttachButtonSelected(false);
				}

				// The saved entry is removed once it is restored; the next onPause writes the
				// current state again.
				tempMap.remove(TEMP_SAVE_KEY_NOTE_WRITE);
				pref.saveTempWriteSaveContent(tempMap);
			}
		}
	}

	/**
	 * onPause 일 때만 작성 중이였던 게시글 저장해두기
	 */
	@Override
	protected void onPause() {
		super.onPause();

		// On every pause of a non-forwarded draft, the trimmed text and attachment paths are
		// saved, even when both are empty. loadTempWrite restores them the next time the screen
		// opens with an empty draft.
		if (!bForwardNote) {
			Editable content = mEditText.getText();
			String strContent = content.toString();
			strContent = strContent.trim();
			SettingSharedPreferences pref = SettingSharedPreferences.getInstance(this);
			pref.addTempWriteSaveContent(new SettingSharedPreferences.TempWriteSaveContent(TEMP_SAVE_KEY_NOTE_WRITE, strContent,
					attachFileDatas));
		}
	}

	void initialize() {
		/** 보내기 **/
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A null uploader and false retry flag start a fresh send, so the text is
				// validated and read from the editor.
				sendProcess(null, false);
			}
		});

		/** 첨부파일 **/
		findViewById(R.id.btn_attachfile).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the draft holds server-side files (a SendNote with note files, or memo
				// files marked by mid "-1" and a non-empty uid), the button only offers to drop
				// them. Otherwise a non-empty local list opens the edit screen, and an empty one
				// opens the source menu.
				if (bForwardNote && mSendNote.getNoteFiles() != null
						&& mSendNote.getNoteFiles().size() > 0 || (bForwardNote && mSendNote.getMid().equals("-1")
								&& StringUtils.isNotNullString(mSendNote.getUid()))) {
					showForwardFileDelDialog(getString(R.string.delete_attachfile_yn));
					return;
				} else if (attachFileDatas != null && !attachFileDatas.isEmpty()) {
					Intent intent = new Intent(NoteWriteActivity.this, UploadFileListEditActivity.class);
					intent.putExtra("flist", attachFileDatas);
					startActivityForResult(intent, REQUEST_FILES_MODIFY);
				} else {
					onSearchFileClick();
				}
			}
		});

		/** 수신자 추가 **/
		findViewById(R.id.btn_person_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goRecipientAdd(v);
			}
		});

		// The attach button appears selected when the draft has forwarded server files or any
		// local path, using the same test as the click handler above.
		if (bForwardNote && mSendNote.getNoteFiles() != null && mSendNote.getNoteFiles().size() > 0
				|| (bForwardNote && mSendNote.getMid().equals("-1") && StringUtils.isNotNullString(mSendNote.getUid()))) {
			setAttachButtonSelected(true);
		} else if (attachFileDatas != null && !attachFileDatas.isEmpty()) {
			setAttachButtonSelected(true);
		} else {
			setAttachButtonSelected(false);
		}

		// The conversation list starts empty; searchNote fills it after recipients are chosen in
		// the picker.
		listAdapter = new InteractiveListAdapter(this, R.layout.view_list_row_note_interactive_send, new ArrayList<NoteInfo>());
		((ListView) findViewById(R.id.list)).setAdapter(listAdapter);

		if (imageHandler == null) {
			imageHandler = new Handler();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Passes the change on to the attachment source menu while it is open, so it can lay
		// itself out again.
		if (menuDialog != null) {
			menuDialog.onConfigurationChanged(newConfig);
		}

	}

	@Override
	public void goBack(View v) {
		this.finish();
	}

	@Override
	public void finish() {
		try {
			// Every finish, including the back button, first starts the note group list screen,
			// with data_reload when isNoteGroupDataReflash is set. Errors starting it are only
			// printed, so the activity still closes.
			Intent intent = IntentBuilder.gotoAction(false, "com.ixriren.android.bizsuite.NOTE_GROUP_LIST");
			if (isNoteGroupDataReflash) {
				intent.putExtra("data_reload", true);
			}
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	public void onSendRetry(View v) {
		onRetrySendClick();
	}

	/**
	 * 수신자 목록 선택하기
	 *
	 * @param v
	 */
	public void onPersonInfo(View v) {
		// Ignored while sending, so recipients can't change under a request that is in flight.
		if (noteSendStatus == SEND_ING)
			return;

		if (mSendNote == null)
			return;

		// The picker opens only when recipients already exist; goRecipientAdd opens it even when
		// there are none.
		ArrayList<NotePerson> notePersons = (ArrayList<NotePerson>) mSendNote.loadPersons();
		if (notePersons != null && !notePersons.isEmpty()) {
			Intent intent = new Intent("com.ixriren.android.bizsuite.ORGANIZATION_SELECT_NOTE");
			intent.putExtra("select_recipient_info", notePersons);
			startActivityForResult(intent, REQUEST_PERSON);
		}
	}

	public void goRecipientAdd(View v) {
		if (noteSendStatus == SEND_ING)
			return;

		// The current recipients are passed as the initial selection; the REQUEST_PERSON result
		// replaces them as a whole.
		Intent intent = new Intent("com.ixriren.android.bizsuite.ORGANIZATION_SELECT_NOTE");
		intent.putParcelableArrayListExtra("select_recipient_info", (ArrayList<NotePerson>) mSendNote.loadPersons());
		startActivityForResult(intent, REQUEST_PERSON);
	}

	/**
	 * 쪽지 보내기와 파일업로드 프로세스(보내기와 재전송은 이쪽에서..)
	 * 
	 * @param multiPartUploader
	 * @param bResend
	 *            [재전송] 여부
	 */
	private void sendProcess(MultiPartUploader multiPartUploader, boolean bResend) {
		// Ignored while a send is in flight, so a double tap can't issue two requests.
		if (noteSendStatus == SEND_ING) {
			return;
		}

		// A pending row left by a failed attempt is removed before inputListViewSendTempData
		// appends a new one, so only one pending row is shown.
		removeSendingListRow();

		boolean bSending = false;

		// A null uploader starts from the request stage. A non-null one, passed from the retry
		// menu after an upload error, resumes that upload without requesting new server ids.
		if (multiPartUploader == null) {
			Bundle bundle = new Bundle();

			// 수신자 처리
			if (mSendNote.loadPersons() == null || mSendNote.loadPersons().size() < 1) {
				// Without recipients an error dialog is shown and nothing is sent; status stays
				// unchanged.
				bundle.putString("msg", getString(R.string.error_note_recipient));
				showDialog(1, bundle);
				return;
			}

			// 재전송이 아닐 경우 (새로운 글을 작성 하는 경우)
			if (bResend == false) {
				// A retry reuses the text already stored in mSendNote, so the editor is checked
				// only for a new send. Empty text or more than MAX_TEXT_SIZE characters stops the
				// send here.
				if (StringUtils.isNotNullString(mEditText.getText().toString()) == false) {
					bundle.putString("msg", getString(R.string.error_note_mtext));
					showDialog(1, bundle);
					return;
				}
				if (mEditText.getText().length() > MAX_TEXT_SIZE) {
					bundle.putString("msg", getString(R.string.error_note_mtext_limit));
					showDialog(1, bundle);
					return;
				}
				mSendNote.setText(mEditText.getText().toString());
			}

			// 첨부파일이 없다면 쪽지 내용만 요청한다.
			if (bForwardNote || attachFileDatas.size() <= 0) {
				// Forwarded server files need no upload, so forwarded notes and notes without
				// local files go straight to the send request.
				requestData(new MessageSendReqMessage(this, sessionData, mSendNote, false, false), new MessageSendResMessage());
			} else {
				// 첨부파일 정보를 요청한다.
				requestData(new AttachFileInfoReqMessage(this, sessionData, attachFileDatas, false), new AttachFileInfoResMessage(
						attachFileDatas));
				// With local files the attach-info response starts the upload and the
				// upload-finish message sends the note, so the pending row is marked as having
				// attachments.
				bSending = true; // 전송중 상태로 만들어야 함...
			}
		} else {
			this.multiPartUploader = multiPartUploader;
			this.multiPartUploader.execUpload(getMultiPartUploaderUrl());
			bSending = true; // 전송중 상태로 만들어야 함...
		}
		// 화면 갱신

		noteSendStatus = SEND_ING;

		// With status now SEND_ING this disables the send button. inputListViewSendTempData then
		// appends a pending row built from mSendNote.
		settingSending();

		inputListViewSendTempData(bSending);

		listAdapter.notifyDataSetInvalidated();
	}

	private String getMultiPartUploaderUrl() {
		// Both the first upload and a retry resolve the upload endpoint from the same connect-URL
		// key.
		return BizBoxSuiteApp.getConnectUrl("P006");
	}

	/**
	 * Pending detail requests keyed by the note's local uid, with a REQUEST_* constant as value. A
	 * detail response whose uid is missing here only updates the database.
	 */
	private HashMap<Long, String> hmRequestNoteDetail = new HashMap<Long, String>();

	/**
	 * Sends a detail request for a note, adding the password when one is given, and records why it
	 * was asked, so the detail response can open the file list, the linked document or the voice
	 * download.
	 */
	private void requestNoteDetail(NoteInfo noteInfo, String password, String requestType) {
		if (noteInfo == null) {
			return;
		}

		MessageDetailReqMessage reqMessage = new MessageDetailReqMessage(this, sessionData, String.valueOf(noteInfo.getMsgId()),
				noteInfo.getMsgType());
		if (password != null && password.length() > 0) {
			reqMessage.setPassword(password);
		}
		requestData(reqMessage, new MessageDetailResMessage(noteInfo));

		hmRequestNoteDetail.put(noteInfo.getUid(), requestType);
	}

	@Override
	protected void onDataStart(HttpReqMessageHeader reqMessage) {
		super.onDataStart(reqMessage);
	}

	/**
	 * Turns uploader callbacks into messages for mGwTitleProgressHandler, which updates the title
	 * progress bar and, when an upload finishes without error, issues the send request.
	 */
	FileUploadListener uploadListener = new FileUploadListener() {
		@Override
		public void onUploadBegin(UploadFileInfo fileInfo) {
			// Clears an error left by an earlier attempt, so a retried upload that succeeds
			// reports a normal finish.
			isError = false;
			mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_READY));
		};

		/**
		 * 파일업로드가 모두 완료되었을때 호출됨. 에러 유무에 따라 0, 100 으로 표시
		 */
		@Override
		public void onUploadFinish(UploadFileInfo fileInfo) {
			// After an error, finish reports 0/0 so the handler only resets the title; without an
			// error it reports 100/100, which makes the handler send the note.
			if (isError) {
				mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_END, 0, 0));
			} else {
				mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_END, maxPercent, maxPercent));
			}
		};

		//===============================================================
		// 이하 프로그래스 업데이트를 위한 타이틀 불릿
		//===============================================================
		final int maxPercent = 100;
		int curPercent = 0;
		boolean isError = false;

		@Override
		public void onFileUploadStart(UploadFileInfo fileInfo) {
			mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_START, 0, maxPercent));
		}

		@Override
		public void onFileUploadError(UploadFailException err) {
			// The exception rides on the message so the handler can give the failed file back to
			// the uploader for a retry.
			isError = true;
			mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_ERROR, 100, 100, err));
		}

		@Override
		public void onProgress(int percent) {
			curPercent = percent;
			mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_ING, curPercent, maxPercent));
		}

		@Override
		public void onFilePartUploadStart(UploadFileInfo fileInfo) {
		}

		@Override
		public void onFilePartUploadEnd(UploadFileInfo fileInfo) {
		}

		@Override
		public void onFileUploadEnd(UploadFileInfo fileInfo) {
		}
	};

	/**
	 * Switches the attach button between its plain and "on" image. Callers pass whether the draft
	 * holds any attachment.
	 */
	private void setAttachButtonSelected(boolean select) {
		ImageView imageView = (ImageView) findViewById(R.id.btn_attachfile);
		if (select == false) {
			imageView.setImageResource(R.drawable.bar_btn_attach_selector);
		} else {
			imageView.setImageResource(R.drawable.bar_btn_attach_on_selector);
		}
	}

	@Override
	protected void onDataResponseSucess(HttpResMessageHeader resHeader) {
		super.onDataResponseSucess(resHeader);

		// Send succeeded: the draft, its attachment info and its saved copy are cleared at once,
		// while the rest of the flow waits until the user confirms the success dialog.
		if (HttpMessageCode.MESSAGE_SEND_CODE == resHeader.getType()) { // 쪽지 전송 Response
			final MessageSendResMessage resMessage = (MessageSendResMessage) resHeader;

			mSendNote.resetFileInfo();
			mEditText.setLines(1);
			mEditText.setText((CharSequence) null);
			attachFileDatas.clear();
			SettingSharedPreferences pref = SettingSharedPreferences.getInstance(this);
			pref.removeTempWriteSaveContent(TEMP_SAVE_KEY_NOTE_WRITE);

			setAttachButtonSelected(false);
			showToastTypeAlertDialog(R.string.success_message_note).setOnConfirmDialogListener(new OnConfirmDialogListener() {
				@Override
				public void onConfirmClick(View v, Object object) {
					// After confirmation, NoteReceiver syncs notes and the adapter's listener
					// looks up the sent note by msgId to open its conversation or finish. Status
					// returns to SEND_NONE so the send button is enabled again.
					isNoteGroupDataReflash = true;

					long msgId = resMessage.getMsgId();
					multiPartUploader = null;

					NoteReceiver.setNoteReceiverListener(new NoteReceiverAdapter(NoteWriteActivity.this, false, String.valueOf(msgId)));
					NoteReceiver.startNoteReceiver(NoteWriteActivity.this, sessionData);

					noteSendStatus = SEND_NONE;
					settingSending();
				}
			});
		} else if (HttpMessageCode.ATTACH_FILE_INFO_CODE == resHeader.getType()) { // 첨부파일 서버 업로드 할 경로를 받아온다.
			// Attach-info response: the server's mid, did and uid are stored on the note, and each
			// returned file becomes an AttatchFileInfo. A new uploader built from uid and
			// blockSize starts uploading; its finish message later sends the note.
			AttachFileInfoResMessage resMessage = (AttachFileInfoResMessage) resHeader;
			SendAttachFileInfo sendAttachFileInfo = resMessage.getSendAttachFileInfo();

			String mid = sendAttachFileInfo.getMid();
			String did = sendAttachFileInfo.getDid();
			String uid = sendAttachFileInfo.getUid();
			String blockSize = sendAttachFileInfo.getBlockSize();

			SendNote sndote = mSendNote;
			sndote.setMid(mid);
			sndote.setDid(did);
			sndote.setUid(uid);

			ArrayList<AttatchFileInfo> attachFiles = new ArrayList<AttatchFileInfo>();
			for (int i = 0; i < resMessage.getAttachFileCount(); i++) {
				File file = resMessage.getAttachFileList().get(i);
				attachFiles.add(new AttatchFileInfo(mid, did, file));
			}
			sndote.setNoteFiles(attachFiles);

			multiPartUploader = new MultiPartUploader(sessionData, uid, blockSize, resMessage.getAttachFileList());
			multiPartUploader.setOnFileUploadListener(uploadListener);
			multiPartUploader.execUpload(getMultiPartUploaderUrl());
		} else if (HttpMessageCode.MESSAGE_DETAIL_CODE == resHeader.getType()) { // 쪽지 상세내용 Response
			// Note detail response: the note's stored files are deleted and replaced with the
			// files in the detail. The row gets its forward ids and revDetail "1", so later taps
			// use the cached detail instead of asking again.
			MessageDetailResMessage resMessage = (MessageDetailResMessage) resHeader;

			NoteInfo searchNoteInfo = resMessage.getSearchNoteInfo();
			long uid = searchNoteInfo.getUid();
			NoteInfo noteInfo = resMessage.getMessageInfo();
			UcDataBaseHelper helper = UcDataBaseHelper.getInstance(this);
			NoteDBHelper.deleteAllNoteFile(helper.getDatabase(), uid);
			List<AttatchFileInfo> fileList = noteInfo.getListAttachFileInfo();
			if (fileList != null && !fileList.isEmpty()) {
				for (AttatchFileInfo fileInfo : fileList) {
					try {
						// Each file is written through a JSON object whose keys finfo, fname,
						// fpath and ftype hold size, name, path and extension; a JSON error skips
						// only that file.
						JSONObject obj = new JSONObject();
						obj.put("finfo", fileInfo.getFileSize());
						obj.put("fname", fileInfo.getFileName());
						obj.put("fpath", fileInfo.getFilePath());
						obj.put("ftype", fileInfo.getFileExt());
						NoteDBHelper.insertNoteFile(helper.getDatabase(), obj, uid);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			ContentValues cv = new ContentValues();
			cv.put("fMid", noteInfo.getFmid());
			cv.put("fDid", noteInfo.getFdid());
			cv.put("revDetail", "1");
			NoteDBHelper.updateNoteData(helper.getDatabase(), cv, uid);

			searchNoteInfo.setFmid(noteInfo.getFmid());
			searchNoteInfo.setFdid(noteInfo.getFdid());
			searchNoteInfo.setListAttachFileInfo(noteInfo.getListAttachFileInfo());
			searchNoteInfo.setRevDetail(true);
			searchNoteInfo.setDocLinkDetailInfo(noteInfo.getDocLinkType(), noteInfo.getDocLinkBoxId(), noteInfo.getDocLinkDocId());

			// The pending request type is taken and removed. Without one the handler stops after
			// updating the database and the in-memory note.
			String requestType = null;
			if (hmRequestNoteDetail.containsKey(uid)) {
				requestType = hmRequestNoteDetail.get(uid);
				hmRequestNoteDetail.remove(uid);
			}

			if (requestType == null) {
				return;
			}

			if (requestType.equals(REQUEST_NOTE_DETAIL_FILELIST)) {
				// 파일 리스트 액티비티 호출
				goFileListActivity(searchNoteInfo);
			} else if (requestType.equals(REQUEST_NOTE_DETAIL_LINK)) {
				// 연결문서액티비티호출
				goDocLinkActivity(searchNoteInfo);
			} else if (requestType.equals(REQUEST_KEYPHONE_DATA)) {
				// Voice playback uses the first attachment of the detail; startDownload plays it
				// once it is saved.
				listAdapter.startDownload(fileList.get(0));
			}

		}
	}

	@Override
	protected void onDataResponseError(HttpResMessageHeader resHeader) {
		// A null header is ignored. Any other failed response marks the send as failed, re-enables
		// the send button and redraws the list, so the pending row shows its retry button.
		if (resHeader == null) {
			return;
		}
		Toast.makeText(this, resHeader.getErrorMessage(), Toast.LENGTH_LONG).show();

		noteSendStatus = SEND_FAIL;
		settingSending();
		listAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDataException(Exception e) {
		// A network exception ends the same way as an error response: a toast, SEND_FAIL status,
		// enabled send button and a list redraw.
		Toast.makeText(this, CommonNetworkErrorMessageDialog.getErrorMessage(this, e), Toast.LENGTH_LONG).show();

		noteSendStatus = SEND_FAIL;
		settingSending();
		listAdapter.notifyDataSetChanged();
	}

	// ===============================================================
	// 이하 프로그래스 업데이트를 위한 타이틀 불릿
	// ===============================================================

	/** 쪽지 전송 준비중시 사용할 handler [1000] */
	private static final int PROGRESS_READY = 1000;
	/** 쪽지 전송 시작시 사용할 handler .. 타이틀 프로그레스 표시 용도 [1001] */
	private static final int PROGRESS_START = 1001;
	/** 쪽지 전송 진행중인 퍼센트 를 표시할때 사용하는 handler [1002] */
	private static final int PROGRESS_ING = 1002;
	/** 쪽지 전송이 완료되었을때 호출되는 handler [1003] */
	private static final int PROGRESS_END = 1003;
	/** 쪽지 전송 도중 실패시 사용할 handler [1004] */
	private static final int PROGRESS_ERROR = 1004;

	/**
	 * Created while the activity is being constructed, so it runs on the UI thread's looper and
	 * uploader callbacks reach the title views there.
	 */
	private Handler mGwTitleProgressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case PROGRESS_READY:
					// Ready state shows the preparing text with an empty bar out of 100.
					setGWTitleProgressBar(getString(R.string.message_upload_ready), 0, 100);
					break;
				case PROGRESS_START:
					setGWTitleProgressBar(getString(R.string.message_sending), msg.arg1, msg.arg2);
					break;
				case PROGRESS_ING:
					setGWTitleProgressBar(getString(R.string.message_sending), msg.arg1);
					break;
				case PROGRESS_END:
					int curPerecnt = msg.arg1;
					int maxPercent = msg.arg2;

					// arg1 or arg2 of 0 marks a finish after an error and only restores the title.
					// Otherwise the completion text is shown and the send request goes out with
					// the ids set by the attach-info response.
					if (curPerecnt == 0 || maxPercent == 0) {
						NoteWriteActivity.super.setGWTitle(getString(R.string.note_new_note));
					} else {
						setGWTitleProgressBar(getString(R.string.message_send_complete), curPerecnt, maxPercent);

						MessageSendReqMessage reqMessage = new MessageSendReqMessage(NoteWriteActivity.this, sessionData, mSendNote, false,
								false);
						requestData(reqMessage, new MessageSendResMessage());
					}
					break;
				case PROGRESS_ERROR:
					// The failed file is handed back to the uploader, so a retry through
					// onRetrySendClick resumes from it. Status SEND_FAIL re-enables sending and
					// the redraw shows the retry button.
					UploadFailException e = (UploadFailException) msg.obj;
					noteSendStatus = SEND_FAIL;
					settingSending();

					if (multiPartUploader != null) {
						multiPartUploader.setRetryUploadFileInfo(e.getFileInfo());
					}
					listAdapter.notifyDataSetInvalidated();
					break;
			}
		}
	};

	private void removeSendingListRow() {
		// An empty list has no pending row to drop.
		if (listAdapter.isEmpty()) return;

		// The pending row is appended last and is recognised by uid 0 and msgId 0; notes loaded
		// from the database are left in place.
		NoteInfo nt = listAdapter.getItem(listAdapter.getCount() - 1);
		if (nt != null && nt.getUid() == 0 && nt.getMsgId() == 0) {
			// 마지막 하나가 보내기 중 데이터일 경우.. 제거..
			listAdapter.remove(nt);
		}
	}

	/** 임시로 데이터를 입력해봄 */
	public void inputListViewSendTempData(boolean bAttachFileYn) {
		// Adds a row only while a send is in progress or has failed, so searchNote re-adds the
		// pending row after a reload only in those states.
		if (noteSendStatus == SEND_NONE) {
			return;
		}
		// The row is built from the note being sent; removeSendingListRow later looks for it as
		// the last row.
		NoteInfo noteinfo = new NoteInfo(mSendNote);
		noteinfo.setAttachFileYn(bAttachFileYn ? "Y" : "N");
		listAdapter.add(noteinfo);
		listAdapter.notifyDataSetChanged();
	}

	private void settingSending() {
		final View sendBtn = findViewById(R.id.btn_send);

		// The send button is enabled unless a send is in progress. The title is reset to the plain
		// note title, which replaces any progress bar.
		if (noteSendStatus == SEND_ING) {
			sendBtn.setEnabled(false);
		} else {
			sendBtn.setEnabled(true);
		}
		super.setGWTitle(getString(R.string.note_new_note));
	}

	// 공통옵션다이얼로그
	private COptionMenu menuDialog = null;

	public void onSearchFileClick() {
		if (noteSendStatus == SEND_ING)
			return;

		// Only one source menu at a time; the dismiss listener clears the field so the next tap
		// can open a new one.
		if (menuDialog != null)
			return;

		menuDialog = new COptionMenu(this);
		menuDialog.addMenu(getString(R.string.select_gallery));
		menuDialog.addMenu(getString(R.string.select_camera));
		menuDialog.addMenu(getString(R.string.select_attachfile));
		menuDialog.addMenu(getString(R.string.select_voice_send));
		menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// 다이얼로그 해제시 리스너 해제
				menuDialog = null;
			}
		});

		menuDialog.setCOptionMenuListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int buttonPosition = v.getId();
				// The menu reports the tapped item through the view id, which follows the order of
				// the addMenu calls: 0 gallery, 1 camera, 2 file, 3 voice.
				switch (buttonPosition) {
					case 0: // 이미지 공유
						Intent intent = new Intent(NoteWriteActivity.this, ImageSelectorDialog.class);
						startActivityForResult(intent, REQUEST_GALLERY);
						break;
					case 1: // 사진 촬영
						CheckPermission.checkCameraPermission(NoteWriteActivity.this, null, new PermissionListener() {
							@Override
							public void onPermissionGranted(List<String> checkedPermissions) {
								// A new timestamped jpg path in the app cache directory is chosen
								// for each photo and passed to the camera intent. The
								// REQUEST_CAMERA result adds this path as an attachment.
								cameraImagePath = null;
								File file = BizBoxSuiteApp.getExternalCacheDir(NoteWriteActivity.this, BizBoxSuiteApp.DIRECTORY_CACHE_PATH);
								if (file.exists() == false) {
									file.mkdirs();
								}
								cameraImagePath = file.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
								Intent cameraIntent = IntentActionConfig.takePictureIntent(
										NoteWriteActivity.this, cameraImagePath);
								startActivityForResult(cameraIntent, REQUEST_CAMERA);
							}

							@Override
							public void onPermissionDenied(List<String> deniedPermissions) {

							}
						});
						break;
					case 2: // 첨부파일
						Intent fileSelectIntent = new Intent(NoteWriteActivity.this, FileSelectorDialog.class);
						fileSelectIntent.putExtra("SetMode", "modeFileAll");
						startActivityForResult(fileSelectIntent, REQUEST_FILES);
						break;
					case 3:
						// Voice messages need recipients because their user ids are handed to the
						// recorder; without any, an alert is shown instead.
						if (mSendNote.loadPersons() != null && mSendNote.loadPersons().size() != 0) {
							gotoHotlineRecorder(mSendNote.loadPersons());
						} else {
							showConfirmAlertDialog(getString(R.string.error_receiver_not_selected));
						}
						break;
				}
			}
		});

		menuDialog.show();
	}

	private void gotoHotlineRecorder(final List<NotePerson> peopleList) {
		// After microphone permission is granted, the recipients' user ids go to the recorder
		// screen together with the from_note flag. Its REQUEST_HOTLINE result returns the sent
		// message id.
		final ArrayList<String> eidList = new ArrayList<String>();
		CheckPermission.checkMicPermission(this, null, new PermissionListener() {
			@Override
			public void onPermissionGranted(List<String> checkedPermissions) {
				for (int i = 0; i < peopleList.size(); i++) {
					eidList.add(peopleList.get(i).userId);
				}
				Intent intent = new Intent(NoteWriteActivity.this, HotlineRecorderActivity.class);
				intent.putExtra("mode_select", 10);
				intent.putExtra("eid_select", eidList);
				intent.putExtra("from_note", true);
				startActivityForResult(intent, REQUEST_HOTLINE);
			}

			@Override
			public void onPermissionDenied(List<String> deniedPermissions) {

			}
		});
	}

	/**
	 * 쪽지 보내기 실패 이후 재전송 클릭시
	 */
	public void onRetrySendClick() {
		// Retry passes the current uploader, so after an upload error the same upload resumes;
		// with no uploader the request stage runs again with the text already stored. Delete drops
		// the pending row and the uploader.
		final COptionMenu menu = new COptionMenu(this);
		menu.addMenu(getString(R.string.retry_send));
		menu.addMenu(getString(R.string.btn_del));
		menu.setCOptionMenuListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int buttonPosition = v.getId();
				switch (buttonPosition) {
					case 0: // 재전송
						sendProcess(multiPartUploader, true);
						break;
					case 1: // 삭제
						removeSendingListRow();
						listAdapter.notifyDataSetChanged();

						NoteWriteActivity.this.multiPartUploader = null;
						break;
				}
			}
		});

		menu.show();
	}

	@SuppressWarnings("null")
	public void settingReciver() {
		// Builds the recipient summary. One recipient shows the name. With departments A, B and
		// three people, the text is A, the except string, 1, the department string, a space, 3 and
		// the person string. With people X, Y, Z only, it is X, the except string, 2 and the
		// person string.
		List<NotePerson> notePersons = mSendNote.loadPersons();
		TextView tv_person_info = (TextView) findViewById(R.id.tv_person_info);
		if (notePersons.size() == 1) {
			NotePerson person = notePersons.get(0);

			tv_person_info.setText(person.name);
		} else if (notePersons.size() > 1) {
			StringBuffer sbPerson = new StringBuffer();

			List<NotePerson> partPersons = new ArrayList<NotePerson>();
			List<NotePerson> empPersons = new ArrayList<NotePerson>();

			for (NotePerson notePerson : notePersons) {
				// A department entry is one marked as part info but not employee info; everything
				// else counts as a person.
				if (notePerson.isPartInfo() && !notePerson.isEmployeeInfo()) {
					partPersons.add(notePerson);
				} else {
					empPersons.add(notePerson);
				}
			}

			if (partPersons.size() > 0) {
				sbPerson.append(partPersons.get(0).name);
				sbPerson.append(getString(R.string.except));
				if (partPersons.size() > 1) {
					sbPerson.append(partPersons.size() - 1);
					sbPerson.append(getString(R.string.piece_part));
				}
			}

			if (empPersons.size() > 0) {
				if (sbPerson.length() > 0) {
					sbPerson.append(" ");
					sbPerson.append(empPersons.size());
					sbPerson.append(getString(R.string.person));
				} else {
					sbPerson.append(empPersons.get(0).name);
					sbPerson.append(getString(R.string.except));
					sbPerson.append(empPersons.size() - 1);
					sbPerson.append(getString(R.string.person));
				}
			}

			tv_person_info.setText(sbPerson.toString());
		} else {
			// No recipients clears the summary text.
			tv_person_info.setText((String) null);
		}
	}

	/**
	 * Parses dateString with the given pattern into a Calendar for the current default time zone.
	 * It returns null for a null or empty argument or for text that does not parse.
	 */
	public static Calendar getCalendar(String formatStr, String dateString) {
		if (formatStr == null || formatStr.length() == 0 || dateString == null || dateString.length() == 0) return null;
		SimpleDateFormat format = new SimpleDateFormat(formatStr);
		Date parseDate = null;
		try {
			parseDate = format.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		} catch (NullPointerException e) {
			e.printStackTrace();
			return null;
		}
		if (parseDate == null) return null;

		Calendar result = Calendar.getInstance();
		result.setTime(parseDate);

		return result;
	}

	private void showForwardFileDelDialog(String msg) {
		try {
			// The dialog is built and shown once through showTwoBtnAlertDialog; later calls reshow
			// the same instance when it is hidden.
			if (fileDelMsgDialog == null) {
				fileDelMsgDialog = this.showTwoBtnAlertDialog(msg, R.string.btn_del, R.string.cancel, R.drawable.icon_delete_selector,
						R.drawable.icon_cancel_selector);
				fileDelMsgDialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
					@Override
					public void onConfirmClick(View v, Object object) {
						// Confirming drops the forwarded files. A memo forward resets mid and did
						// to "0" and uid to empty, the note leaves forward mode, and both the
						// server file info and the local paths are cleared.
						if (mSendNote.getMid().equals("-1")) {
							mSendNote.setMid("0");
							mSendNote.setDid("0");
							mSendNote.setUid("");
						}
						bForwardNote = false;
						mSendNote.clearAttachFileInfo();
						if (attachFileDatas != null) {
							attachFileDatas.clear();
						}
						setAttachButtonSelected(false);
					}
				});
			} else {
				if (fileDelMsgDialog.isShowing() == false) {
					fileDelMsgDialog.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_PERSON) {
			if (resultCode == RESULT_OK) {
				ArrayList<NotePerson> personList = data.getParcelableArrayListExtra("select_recipient_info");

				// New recipients replace the old ones, the summary is rebuilt and their
				// conversation reloaded. The return skips the attach button refresh and the
				// superclass call.
				mSendNote.setPersons(personList);
				settingReciver();

				searchNote();
				return;
			}
		} else if (requestCode == REQUEST_FILES) { // 업로드 및 미리밷이
			if (resultCode == RESULT_OK) {
				// The file picker returns an array of paths that is appended without a duplicate
				// check; duplicates are dropped only when the list passes through
				// REQUEST_FILES_MODIFY.
				String[] filePath = data.getStringArrayExtra("AttachFiles");
				if (filePath == null) return;

				for (int i = 0; i < filePath.length; i++) {
					attachFileDatas.add(filePath[i]);
				}
			}
		} else if (requestCode == REQUEST_FILES_MODIFY) {
			if (resultCode == RESULT_OK) {
				// The edit screen returns the full remaining list, so the current list is replaced
				// by it after duplicate paths are removed in first-seen order.
				attachFileDatas.clear();
				ArrayList<String> fileList = data.getStringArrayListExtra("flist");
				fileList = overlappedFilesFilter(fileList);
				if (fileList != null) {
					attachFileDatas.addAll(fileList);
				}
			}
		} else if (requestCode == REQUEST_CAMERA) {
			if (resultCode == RESULT_OK) {
				Uri imageUri = null;
				if (data != null) {
					imageUri = data.getData();
				}

				// 카메라로 찍은 사진을 MediaStore에 저장한다. 
				if (imageUri == null) {
					// When the camera returns no URI the photo is expected at cameraImagePath. If
					// it exists, the media scanner is told about it so it shows in the gallery.
					// The path is added in either case.
					File cameraImageFile = new File(cameraImagePath);
					if (cameraImageFile.exists()) {
						imageUri = Uri.fromFile(cameraImageFile);
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
						sendBroadcast(intent);
					}
				}

				attachFileDatas.add(cameraImagePath);
			}
		} else if (requestCode == REQUEST_GALLERY) { // 이미지만 첨부파일 삽입
			if (resultCode == RESULT_OK) {
				// The gallery selector returns the chosen image paths, each appended as an
				// attachment.
				ArrayList<String> selectedImages = data.getStringArrayListExtra("selected_image");
				for (int i = 0; i < selectedImages.size(); i++) {
					attachFileDatas.add(selectedImages.get(i));
				}
			}
		} else if (requestCode == REQUEST_HOTLINE) {
			if (resultCode == RESULT_OK) {
				// The recorder screen sends the note itself. Its message id, or 0 when absent,
				// becomes the mid that NoteReceiverAdapter looks up after the sync.
				String fid = "" + data.getLongExtra("send_complete_mid", 0);

				NoteReceiver.setNoteReceiverListener(new NoteReceiverAdapter(NoteWriteActivity.this, false, fid));
				NoteReceiver.startNoteReceiver(NoteWriteActivity.this, sessionData);
			}
		}

		// Every result except the recipient picker refreshes the attach button from the current
		// local list.
		if (attachFileDatas != null && !attachFileDatas.isEmpty()) {
			setAttachButtonSelected(true);
		} else {
			setAttachButtonSelected(false);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 중복된 파일 경로를 제거한다.
	 * 
	 * @param fileList
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<String> overlappedFilesFilter(ArrayList<String> fileList) {
		// Null stays null, and the caller then adds nothing to the cleared list.
		if (fileList == null) return null;
		ArrayList<String> result = new ArrayList<String>();

		// Duplicate paths are removed through a LinkedHashSet, so the input order is kept.
		HashSet<String> tuniqPath = new LinkedHashSet<String>(fileList);
		// 파일 중복 삭제..
		Iterator<String> iterator = tuniqPath.iterator(); // collection 의 요소를 순서대로 참조할 수 있는 객체를 반환
		while (iterator.hasNext()) {
			result.add(iterator.next());
		}

		return result;
	}

	/**
	 * Expands one recipient into the EMPLOYEE rows it covers and returns their user ids, each
	 * followed by "|", e.g. "u1|u2|". A department matches every row whose path contains
	 * "|deptId|"; a person matches by company, department and employee id. Each id not yet in
	 * receiverMap is added with its name and position.
	 */
	private String getMemberIds(NotePerson person) {
		StringBuilder sbMemberIds = new StringBuilder();
		final UcDataBaseHelper helper = UcDataBaseHelper.getInstance(this);
		String compId = person.getCompanyId();
		String deptId = person.getDeptId();
		String employeeId = person.getUserId();
		Cursor cursor = null;
		StringBuffer sbWhere = new StringBuffer();
		String[] whereArgs;

		if (person.isPartInfo() && !person.isEmployeeInfo()) {
			sbWhere.append("path");
			sbWhere.append(" like ?");
			whereArgs = new String[] { "%|" + deptId + "|%" };
		} else {
			sbWhere.append("cid");
			sbWhere.append("=?");

			sbWhere.append(" AND ");
			sbWhere.append("pid");
			sbWhere.append("=?");

			sbWhere.append(" AND ");
			sbWhere.append("eid");
			sbWhere.append("=?");
			whereArgs = new String[] { String.valueOf(compId), String.valueOf(deptId), String.valueOf(employeeId) };
		}
		Log.i(TAG, "getMemberIds where: " + sbWhere.toString());

		try {
			cursor = helper.getDatabase().query("EMPLOYEE", null, sbWhere.toString(), whereArgs, null,
					null, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					NotePerson personData = new NotePerson(cursor);

					if (!receiverMap.containsKey(personData.getUserId())) {
						receiverMap.put(personData.getUserId(), personData.getName() + " " + personData.getPosition());
					}
					sbMemberIds.append(personData.getUserId());
					sbMemberIds.append('|');
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// A query error is printed, and the ids gathered up to that point are returned.
			e.printStackTrace();
		} finally {
			// cursor 반환
			if (cursor != null) {
				cursor.close();
			}
		}

		return sbMemberIds.toString();
	}

	/**
	 * receiverMap is rebuilt from scratch for the current recipients by the getMemberIds calls
	 * below.
	 */
	private String getGroupId() {
		if (receiverMap == null) {
			receiverMap = new HashMap<String, String>();
		} else {
			receiverMap.clear();
		}
		StringBuilder sb = new StringBuilder();

		List<NotePerson> persons = mSendNote.loadPersons();
		for (NotePerson person : persons) {
			sb.append(getMemberIds(person));
		}
		String memberId = sb.toString();

		// NoteDBHelper derives parsing keys from the current user and the joined member ids; the
		// first group id found under the user's key is used, or null when there is none.
		HashMap<String, String> parsingMap = NoteDBHelper.getHashMapParsingKey(sessionData.getUserId(), memberId, null);

		String groupId = null;
		String key = sessionData.getUserId();

		String[] groupIds = NoteDBHelper.getStringParsingKey(parsingMap, key);
		if (groupIds != null && groupIds.length > 0) {
			groupId = groupIds[0];
		}

		return groupId;
	}

	private void searchNote() {
		// Reloads the list for the current recipients. It opens the database when needed and
		// clears the list; with no group id the list stays empty.
		if (!UcDataBaseHelper.getInstance(this).isOpen()) {
			UcDataBaseHelper.getInstance(this).open();
		}
		listAdapter.clear();
		String groupId = getGroupId();
		if (!StringUtils.isNotNullString(groupId)) {
			return;
		}
		addNoteData(groupId);
		// The pending row is put back when a send is in progress or has failed, marked as having
		// attachments when local files or an uploader exist.
		inputListViewSendTempData(attachFileDatas != null && !attachFileDatas.isEmpty() || multiPartUploader != null);
		listAdapter.notifyDataSetInvalidated();
	}

	/**
	 * 그룹의 쪽지를 DB에서 읽어 목록에 추가한다.
	 * 
	 * @param groupId
	 */
	private void addNoteData(String groupId) {
		UcDataBaseHelper helper = UcDataBaseHelper.getInstance(this);
		// The query orders rows newest first by mId, send date and send time, and each row is
		// inserted at position 0. The list therefore ends up oldest first, the order the day
		// labels in onDrawListView compare against.
		StringBuilder sbOrder = new StringBuilder().append("mId").append(" DESC, ").append("sDate").append(" DESC, ")
				.append("sTime").append(" DESC");
		Cursor cursor = null;
		try {
			cursor = helper.getDatabase().query("NOTE_DATA", null, "groupId=?", new String[] { groupId }, null, null,
					sbOrder.toString());
			if (cursor != null && cursor.moveToFirst()) {
				do {
					NoteInfo noteInfo = new NoteInfo(this, cursor);
					// A note of type "2" sent by the current user to more than one recipient is
					// skipped; a count that does not parse counts as 0, so such a note is kept.
					if ("2".equals(noteInfo.getMsgType())) {
						int recvCount;
						try {
							recvCount = Integer.parseInt(noteInfo.getRecvCount());
						} catch (Exception e) {
							e.printStackTrace();
							recvCount = 0;
						}
						// 여러 명에게 보낸 본인의 쪽지는 제외
						if (recvCount > 1) {
							String userId = sessionData.getUserId();
							if (noteInfo.getSendId().equals(userId)) {
								continue;
							}
						}
					}
					listAdapter.insert(noteInfo, 0);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Listener handed to NoteReceiver. In push mode it only flags a reload. Otherwise, after notes
	 * are synced, it opens the conversation that holds the note with the given mid, or returns to
	 * the group list.
	 */
	class NoteReceiverAdapter implements NoteReceiver.NoteReceiverListener {
		private Context context = null;
		private boolean isGCMPush = false;
		private String mid = null;

		/**
		 * 쪽지 전송 후 리시버를 통해 결과 값을 받고 분기 처리 위한 클래스
		 * 
		 * @param context
		 * @param isGCMPush
		 * @param mid
		 */
		public NoteReceiverAdapter(Context context, boolean isGCMPush, String mid) {
			super();
			this.context = context;
			this.isGCMPush = isGCMPush;
			this.mid = mid;
		}

		/**
		 * 쪽지 전송 후 리시버를 통해 결과 값을 받고 분기 처리 위한 클래스
		 * 
		 * @param context
		 * @param isGCMPush
		 */
		public NoteReceiverAdapter(Context context, boolean isGCMPush) {
			this(context, isGCMPush, null);
		}

		@Override
		public void onNoteRequestStart() {

		}

		@Override
		public void onNoteReceiver(JSONObject resultData, boolean readYn, boolean replyYn) {
			// Push mode only marks the group list for reload and leaves the screen open.
			if (isGCMPush) {
				isNoteGroupDataReflash = true;
			} else {
				// When the note or its group can't be found, the overridden finish opens the group
				// list with a reload. Otherwise the conversation screen opens, and the superclass
				// finish closes this screen without also opening the group list.
				if (mid != null && mid.length() != 0) {
					NoteInfo noteInfo = getNote(mid);
					if (noteInfo == null || noteInfo.getGroupID() == null) {
						isNoteGroupDataReflash = true;
						finish();
					} else {
						Log.i(TAG, "onNoteReceiver GroupId:" + noteInfo.getGroupID());
						goNoteInteractiveList(noteInfo.getGroupID());
					}
				} else {
					NoteWriteActivity.super.finish();
				}
				NoteWriteActivity.super.finish();
			}
		}

		@Override
		public void onNoteReceiverError(Exception e) {
		}

		/**
		 * 교환쪽지 화면 실행
		 * 
		 * @param groupId
		 *            쪽지 그룹 ID
		 */
		private void goNoteInteractiveList(String groupId) {
			if (groupId == null || groupId.length() == 0) {
				return;
			}

			Intent intent = IntentBuilder.gotoAction(false, "com.ixriren.android.bizsuite.NOTE_INTERACTIVE");
			intent.putExtra("interactive_group_id", groupId);
			intent.putExtra("interactive_search_reset", true);
			intent.putExtra("interactive_data_reload", true);
			startActivity(intent);
		}

		/**
		 * Builds a query for the newest NOTE_DATA row with this mId, ordered by send date and time
		 * and limited to one row; with a null mid it takes the newest note overall. It returns
		 * null when no row matches and always closes the cursor.
		 */
		private NoteInfo getNote(String mid) {
			StringBuffer sb = new StringBuffer();
			sb.append("select ");
			sb.append(" * ");
			sb.append(" from ");
			sb.append("NOTE_DATA");
			if (mid != null) {
				sb.append(" where ");
				sb.append(" ");
				sb.append("mId");
				sb.append('=');
				sb.append(mid);
			}

			sb.append(" order by ");
			sb.append("NOTE_DATA");
			sb.append('.');
			sb.append("sDate");
			sb.append(" desc");
			sb.append(',');
			sb.append(' ');
			sb.append("NOTE_DATA");
			sb.append('.');
			sb.append("sTime");
			sb.append(" desc");

			sb.append(" limit 1");
			Cursor cursor = UcDataBaseHelper.getInstance(context).rawQuery(sb.toString());
			NoteInfo noteInfo = null;
			if (cursor != null && cursor.moveToFirst()) {
				noteInfo = new NoteInfo(NoteWriteActivity.this, cursor);
			}
			if (cursor != null) {
				cursor.close();
			}
			return noteInfo;
		}
	}

	/**
	 * Draws the conversation rows, choosing a layout per message type, and handles taps on secure
	 * text, attachments and voice playback. The voice button and progress bar of the last tapped
	 * row are kept in fields shared by download and playback.
	 */
	class InteractiveListAdapter extends ListArrayAdapter<NoteInfo> implements View.OnClickListener {

		private DownloadFile mDownloadFile;
		/**
		 * parser reads the stored date text; formatter gives the day label with weekday, and
		 * formatter2 the full time shown on each row.
		 */
		private SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		private SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd (E)");
		private SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

		private ImageButton btnKeyphoneMsg;
		private ProgressBar downloadProgress;

		public InteractiveListAdapter(Context context, int layout_id, List<NoteInfo> list) {
			super(context, layout_id, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NoteInfo data = getItem(position);
			// A recycled view is reused only when its tag holds the same message type. Type "2"
			// uses the received layout and any other type uses the send layout.
			if (convertView != null && data.getMsgType().equals(convertView.getTag())) {

			} else {
				if ("2".equals(data.getMsgType())) {
					convertView = getInflater().inflate(R.layout.view_list_row_note_interactive, null);
				} else {
					convertView = getInflater().inflate(R.layout.view_list_row_note_interactive_send, null);
				}
				convertView.setTag(data.getMsgType());
			}
			onDrawListView(position, data, convertView);
			return convertView;
		}

		@Override
		public void onDrawListView(int position, final NoteInfo data, View convertView) {
			//날짜
			LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.note_date_label_layout);
			ll.setVisibility(View.GONE);
			TextView tvDate = (TextView) ll.findViewById(R.id.timeline_date_label);
			NoteInfo lastData = null;
			// The day label shows on the first row, or when the row's day differs from the
			// previous row's. A parse error leaves it hidden.
			int lastPosition = position - 1;
			try {
				if (lastPosition >= 0 && getCount() > position) {
					lastData = getItem(lastPosition);
				}
				String currentDate = formatter.format(parser.parse(data.getCustomDate()));
				if (lastData != null) {
					String lastDate = formatter.format(parser.parse(lastData.getCustomDate()));
					if (currentDate.equals(lastDate)) {
						ll.setVisibility(View.GONE);
					} else {
						ll.setVisibility(View.VISIBLE);
						tvDate.setText(currentDate);
					}
				} else {
					ll.setVisibility(View.VISIBLE);
					tvDate.setText(currentDate);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			View vinteractive = convertView.findViewById(R.id.interactive_layout);
			TextView tvMsg = (TextView) convertView.findViewById(R.id.tv_msg);
			View vProgress = convertView.findViewById(R.id.view_progress);
			// Rows with uid 0 and msgId 0 are the pending send row and show the progress view; for
			// send-type rows settingNoteSendFaile hides it again after a failure.
			if (data.getUid() == 0 && data.getMsgId() == 0) {
				vProgress.setVisibility(View.VISIBLE);
			} else {
				vProgress.setVisibility(View.GONE);
			}

			if (data.isInterest()) {
				vinteractive.setSelected(true);
			} else {
				vinteractive.setSelected(false);
			}

			boolean isReceive = "2".equals(data.getMsgType());

			TextView tvTime = (TextView) convertView.findViewById(R.id.tv_date);
			try {
				tvTime.setText(formatter2.format(parser.parse(data.getCustomDate())));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			View row_top_layout = convertView.findViewById(R.id.row_layout_line);
			if (data.isAttachFileYn() || data.isDocLinkYn()) {
				row_top_layout.setVisibility(View.VISIBLE);
			} else {
				row_top_layout.setVisibility(View.GONE);
			}

			/**
			 * 연결 문서 설정
			 */
			int option = 0;

			// 연결문서 시작
			View docLayout = convertView.findViewById(R.id.doclink_layout);
			docLayout.setTag(data);
			// The doc link reads its NoteInfo from the view tag, so a recycled view acts on the
			// row it now shows. Missing detail is fetched first, and the detail response then
			// calls goDocLinkActivity.
			if (data.isDocLinkYn()) {
				option = 1;
				docLayout.setVisibility(View.VISIBLE);
				docLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Object object = v.getTag();
						if (object == null) {
							return;
						}
						NoteInfo data = (NoteInfo) object;
						if (data.isDocDetailInfoExsit() == false) {
							requestNoteDetail(data, null, REQUEST_NOTE_DETAIL_LINK);
						} else {
							goDocLinkActivity(data);
						}
					}
				});
			} else {
				docLayout.setVisibility(View.GONE);
				docLayout.setOnClickListener(null);
			}
			// 연결문서 끝

			// 첨부파일 시작
			View attachLayout = convertView.findViewById(R.id.attach_layout);
			attachLayout.setTag(data);
			// Attachment taps go to the adapter's onClick, which asks for a password, fetches the
			// detail or opens the file list.
			if (data.isAttachFileYn()) {
				option = 1;
				attachLayout.setVisibility(View.VISIBLE);
				attachLayout.setOnClickListener(this);
			} else {
				attachLayout.setVisibility(View.GONE);
				attachLayout.setOnClickListener(null);
			}
			// 첨부파일 / 연결문서 끝

			if (option != 0) // 첨부파일이나 연결문서가 있으면..
				tvMsg.setMinWidth(BizBoxSuiteApp.getApplyPixcelFromDPI(NoteWriteActivity.this, 73));
			else
				tvMsg.setMinWidth(0);

			/**
			 * 메세지 타입 설정
			 */
			if (isReceive) {
				settingReceiveType(convertView, data);
			} else {
				settingSendType(convertView, data);
			}

			// Voice messages are recognised by content equal to the fixed voice-send label; they
			// show a play button in place of the text.
			boolean isKeyphoneMsg = data.getContent().equals("음성전송");
			LinearLayout keyphone_msg_layout = (LinearLayout) convertView.findViewById(R.id.layout_keyphone_msg);
			ImageButton keyphone_msg_btn_play = (ImageButton) convertView.findViewById(R.id.btn_keyphone_msg_play);
			ProgressBar progress_download_status = (ProgressBar) convertView.findViewById(R.id.progress_download_status);

			if (isKeyphoneMsg) {
				tvMsg.setVisibility(View.GONE);
				keyphone_msg_layout.setVisibility(View.VISIBLE);
				progress_download_status.setVisibility(View.GONE);
				if (isReceive) {
					keyphone_msg_layout.setGravity(Gravity.LEFT);
					keyphone_msg_btn_play.setImageResource(R.drawable.icon_msg_sound_start);
				} else {
					keyphone_msg_layout.setGravity(Gravity.RIGHT);
					keyphone_msg_btn_play.setImageResource(R.drawable.icon_msg_sound_start);
				}
			} else {
				tvMsg.setVisibility(View.VISIBLE);
				keyphone_msg_layout.setVisibility(View.GONE);
			}

			// Secure notes hide their text behind a tap that asks for a password. Voice rows wire
			// the play button, storing the row view as a second tag for the progress bar lookup,
			// and hide the attachment strip.
			if ("Y".equals(data.getSecureYn())) {
				tvMsg.setText(getString(R.string.note_secu_title));
				tvMsg.setClickable(true);
				tvMsg.setOnClickListener(this);
			} else if (isKeyphoneMsg) {// 음성전송 메시지의 경우 재생 버튼 설정
				keyphone_msg_btn_play.setTag(R.id.layout_keyphone_msg, convertView);
				keyphone_msg_btn_play.setTag(data);
				keyphone_msg_btn_play.setClickable(true);
				keyphone_msg_btn_play.setOnClickListener(this);
				progress_download_status.setClickable(true);
				progress_download_status.setOnClickListener(this);
				row_top_layout.setVisibility(View.GONE);
				attachLayout.setVisibility(View.GONE);
				attachLayout.setOnClickListener(null);
			} else {
				tvMsg.setText(data.getContent());
				tvMsg.setClickable(false);
				tvMsg.setOnClickListener(null);
			}

		}

		private void settingSendType(View convertView, NoteInfo data) {
			if (convertView == null) {
				return;
			}
			settingNoteSendFaile(data, convertView);
		}

		private void settingReceiveType(View convertView, NoteInfo data) {
			if (convertView == null) {
				return;
			}
			TextView tvPerson = (TextView) convertView.findViewById(R.id.tv_name);
			// The sender's label comes from receiverMap, filled when recipients were resolved; an
			// unknown sender gets no text.
			tvPerson.setText(receiverMap.get(data.getSendId()));

		}

		/**
		 * 전송 실패 시 설정
		 * 
		 * @param data
		 */
		private void settingNoteSendFaile(NoteInfo data, View convertView) {
			if (data == null || convertView == null) {
				return;
			}
			View sendFailBtn = convertView.findViewById(R.id.btn_send_fail);
			View vProgress = convertView.findViewById(R.id.view_progress);

			// The retry button shows on rows without a positive uid only while status is
			// SEND_FAIL, replacing the progress view.
			if (data.getUid() <= 0 && noteSendStatus == SEND_FAIL) {
				sendFailBtn.setVisibility(View.VISIBLE);
				vProgress.setVisibility(View.GONE);

			} else {
				sendFailBtn.setVisibility(View.GONE);
			}

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_msg:
					NoteInfo data = (NoteInfo) v.getTag();
					showPasswordInputDialog(data);
					break;
				case R.id.attach_layout:
					data = (NoteInfo) v.getTag();
					// Secure notes ask for a password first. A note without loaded detail requests
					// it and opens the file list from the response; otherwise the file list opens
					// at once.
					if ("Y".equals(data.getSecureYn())) {
						showPasswordInputDialog(data);
					} else if (!data.isRevDetail()) {
						requestNoteDetail(data, null, REQUEST_NOTE_DETAIL_FILELIST);
					} else {
						goFileListActivity(data);
					}
					break;
				case R.id.progress_download_status:
					// Tapping the progress bar closes the running download and shows the play
					// button again; with no download started it does nothing.
					if (mDownloadFile == null) {
						return;
					}
					mDownloadFile.close();
					btnKeyphoneMsg.setVisibility(View.VISIBLE);
					downloadProgress.setVisibility(View.GONE);
					break;
				case R.id.btn_keyphone_msg_play:
					if (v.getTag() == null || v.getTag(R.id.layout_keyphone_msg) == null) {
						return;
					}
					data = (NoteInfo) v.getTag();

					final View parentView = (View) v.getTag(R.id.layout_keyphone_msg);

					// One recorder is shared by all rows. Its state listener swaps the tapped
					// button's icon and starts the animation while playing or stops it when idle.
					if (mRecorder == null) {
						mRecorder = new HotlineRecorder();
					}
					final boolean isReceiveType = "2".equals(data.getMsgType());

					btnKeyphoneMsg = (ImageButton) v.findViewById(R.id.btn_keyphone_msg_play);
					downloadProgress = (ProgressBar) parentView.findViewById(R.id.progress_download_status);
					mRecorder.setOnStateChangedListener(new HotlineRecorder.OnStateChangedListener() {
						private AnimationDrawable anime;

						@Override
						public void onStateChanged(int state) {
							if (state == HotlineRecorder.IDLE_STATE) {
								if (anime != null) {
									anime.stop();
								}
								if (isReceiveType) {
									btnKeyphoneMsg.setImageResource(R.drawable.icon_msg_sound_start);
								} else {
									btnKeyphoneMsg.setImageResource(R.drawable.icon_msg_sound_start);
								}
							} else {
								if (isReceiveType) {
									btnKeyphoneMsg.setImageResource(R.drawable.icon_msg_sound_animation);
								} else {
									btnKeyphoneMsg.setImageResource(R.drawable.icon_msg_sound_animation);
								}
								((AnimationDrawable) btnKeyphoneMsg.getDrawable()).start();
							}
						}

						@Override
						public void onError(int error) {
						}
					});

					// 첨부파일이 없으면 안내 메시지 표시
					if ("Y".equals(data.getAttachFileYn())) {
						// With detail loaded and the first file already cached in the voice
						// download directory, playback starts at once. Otherwise a detail request
						// is made, and its response calls startDownload.
						if (data.isRevDetail() && data.getListAttachFileInfo() != null && data.getListAttachFileInfo().size() > 0) {
							btnKeyphoneMsg.setVisibility(View.VISIBLE);
							downloadProgress.setVisibility(View.GONE);
							File file = getCacheFile(BizBoxSuiteApp.getExternalCacheDir(NoteWriteActivity.this, BizBoxSuiteApp.DIRECTORY_KEYPHONE_DOWNLOAD),
									data.getListAttachFileInfo().get(0).getFileName());
							if (file != null && file.exists()) {
								startPlayingFile(file);
							} else {
								btnKeyphoneMsg.setVisibility(View.GONE);
								downloadProgress.setVisibility(View.VISIBLE);
								requestNoteDetail(data, null, REQUEST_KEYPHONE_DATA);
							}
						} else {
							btnKeyphoneMsg.setVisibility(View.GONE);
							downloadProgress.setVisibility(View.VISIBLE);
							requestNoteDetail(data, null, REQUEST_KEYPHONE_DATA);
						}
					} else {
						// A voice note flagged as having no attachment only shows a not-found
						// toast.
						Toast.makeText(NoteWriteActivity.this, getString(R.string.hotline_play_file_not_found), Toast.LENGTH_LONG).show();
					}

					break;
				default:
					break;
			}
		}

		public void startDownload(AttatchFileInfo attachFileInfo) {
			// Saves the first attachment into the voice download cache directory under its base
			// name. An existing file plays directly; otherwise DownloadFile fetches it and
			// downloadingEnd plays it.
			File saveStorage = BizBoxSuiteApp.getExternalCacheDir(NoteWriteActivity.this, BizBoxSuiteApp.DIRECTORY_KEYPHONE_DOWNLOAD);
			File saveFile = getCacheFile(saveStorage, attachFileInfo.getFileName());
			// A rejected file name restores the play button and stops here.
			if (saveFile == null) {
				btnKeyphoneMsg.setVisibility(View.VISIBLE);
				downloadProgress.setVisibility(View.GONE);
				return;
			}

			if (mDownloadFile == null) {
				mDownloadFile = new DownloadFile();
			}
			mDownloadFile.setDownloadProcessListener(new DownloadFile.DownloadProcessListener() {

				@Override
				public void downloadingStart(String url, int current, int total) {

				}

				@Override
				public void downloadingEnd(String path) {
					btnKeyphoneMsg.setVisibility(View.VISIBLE);
					downloadProgress.setVisibility(View.GONE);
					startPlayingFile(new File(path));
				}

				@Override
				public void downloading(String url, int current, int total) {
					// Percent done, in integer arithmetic: 150 of 600 bytes gives 25.
					int progress = (current * 100) / total;
					downloadProgress.setProgress(progress);

				}

				@Override
				public void downloadError(String url, Exception e) {
					btnKeyphoneMsg.setVisibility(View.VISIBLE);
					downloadProgress.setVisibility(View.GONE);
				}
			});

			if (saveFile.exists()) {
				btnKeyphoneMsg.setVisibility(View.VISIBLE);
				downloadProgress.setVisibility(View.GONE);
				startPlayingFile(saveFile);
			} else {
				mDownloadFile.requestDownload(attachFileInfo.getFilePath(), saveFile.getAbsolutePath());
			}
		}

		private File getCacheFile(File dir, String fileName) {
			// Only the last path segment of fileName is used, so "dir/a.amr" becomes "a.amr". It
			// returns null when the canonical result does not lie inside dir, or on an I/O error.
			File file = new File(dir, new File(fileName).getName());
			try {
				if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
					return null;
				}
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			return file;
		}

		private void startPlayingFile(final File file) {
			// Works as a toggle: the file is set first, then playback starts when the recorder is
			// idle and stops otherwise.
			mRecorder.setVoiceFile(file);

			if (mRecorder.state() == HotlineRecorder.IDLE_STATE) {
				mRecorder.startPlayback();
			} else {
				mRecorder.stopPlayback();
			}
		}
	}

	/**
	 * 암호 입력 다이얼로그
	 * 
	 * @param noteInfo
	 */
	public void showPasswordInputDialog(final NoteInfo noteInfo) {
		// The entered password goes to the note view screen together with the note type, id and
		// data. Non-string results are ignored and an empty password is not passed.
		DialogInputMessage dim = new DialogInputMessage(this);
		dim.setInputType(InputType.TYPE_CLASS_TEXT);
		dim.setButtonGroupSection(1);
		dim.setMessage(getString(R.string.insert_password));
		dim.setOnConfirmDialogListener(new OnConfirmDialogListener() {
			@Override
			public void onConfirmClick(View v, Object object) {
				if (object instanceof String == false) {
					return;
				}
				String password = (String) object;

				Intent intent = new Intent("com.ixriren.android.bizsuite.NOTE_VIEW");
				intent.putExtra("note_type", noteInfo.getMsgType());
				intent.putExtra("note_id", noteInfo.getMsgId());
				intent.putExtra("note_data", noteInfo);
				if (password != null && password.length() > 0) {
					intent.putExtra("note_password", password);
				}
				startActivity(intent);
			}
		});
		dim.show();
	}

	private void goFileListActivity(NoteInfo noteInfo) {
		// The file list screen is opened with the note's local uid, which the detail handler used
		// as the key when storing the files.
		Intent intent = new Intent("com.ixriren.android.bizsuite.NOTE_FILE_LIST");
		intent.putExtra("extra_note_id", noteInfo.getUid());
		startActivity(intent);
	}

	private void goDocLinkActivity(NoteInfo noteInfo) {
		String docType = noteInfo.getDocLinkType();
		String boxId = noteInfo.getDocLinkBoxId();
		String docId = noteInfo.getDocLinkDocId();

		// Both box and doc ids are required, or a toast is shown. Type "EA" then opens the sign
		// view and "NB" the notice view; any other type does nothing.
		if (boxId == null || boxId.length() == 0) {
			Toast.makeText(NoteWriteActivity.this, R.string.error_note_doc_link_detail, Toast.LENGTH_SHORT).show();
			Log.e(TAG, "boxId is wrong~!! (boxId : " + boxId);
			return;
		}

		if (docId == null || docId.length() == 0) {
			Toast.makeText(NoteWriteActivity.this, R.string.error_note_doc_link_detail, Toast.LENGTH_SHORT).show();
			Log.e(TAG, "docId is wrong~!! (docId : " + docId);
			return;
		}

		if (docType.equals("EA")) {
			Intent intent = new Intent("com.ixriren.android.bizsuite.SIGN_VIEW");
			intent.putExtra("extra_box_data_id", boxId);
			intent.putExtra("extra_doc_data_id", docId);
			startActivity(intent);
		} else if (docType.equals("NB")) {
			Intent intent = new Intent("com.ixriren.android.bizsuite.NOTICE_VIEW");
			intent.putExtra("ext_box_id", boxId);
			intent.putExtra("ext_doc_id", docId);
			startActivity(intent);
		}
	}
}
