/*
 * Drives the mail compose screen for new mail, reply, reply-all and forward, including recipient
 * picking, attachment editing, a draft kept in shared preferences, and the send pipeline. onCreate
 * reads the write type and optional prefill extras, may offer to resume a saved draft, then init
 * fills the subject, body, recipients, quoted original and attachments from the intent and the
 * MailSend model. Pickers are launched for results whose request codes are the tapped view ids,
 * and onActivityResult writes the picks back into MailSend and refreshes the labels. Sending
 * validates the form, then either posts the mail directly or first asks the server for upload
 * info, uploads local files through MultiPartUploader whose listener reports via mProgressHandler,
 * and only after a clean upload posts the mail; exceptions and upload failures lead to a retry
 * dialog.
 */
package com.ixriren.android.bizsuite.mail;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.data.AttatchFileInfo;
import com.ixriren.android.bizsuite.data.SendAttachFileInfo;
import com.ixriren.android.bizsuite.dialog.COptionMenu;
import com.ixriren.android.bizsuite.dialog.DialogCircleProgress;
import com.ixriren.android.bizsuite.dialog.DialogMessageConfirm;
import com.ixriren.android.bizsuite.dialog.OnCancelDialogListener;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.AttachFileInfoReqMessage;
import com.ixriren.android.bizsuite.http.protocal.AttachFileInfoResMessage;
import com.ixriren.android.bizsuite.http.protocal.MailSendReqMessage;
import com.ixriren.android.bizsuite.http.protocal.MailSendResMessage;
import com.ixriren.android.bizsuite.http.uploader.FileUploadListener;
import com.ixriren.android.bizsuite.http.uploader.MultiPartUploader;
import com.ixriren.android.bizsuite.http.uploader.data.UploadFileInfo;
import com.ixriren.android.bizsuite.http.uploader.exception.UploadFailException;
import com.ixriren.android.bizsuite.mail.data.MailContentDetail;
import com.ixriren.android.bizsuite.mail.data.MailContentList;
import com.ixriren.android.bizsuite.mail.data.MailSend;
import com.ixriren.android.bizsuite.note.data.NoteInfo;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.note.data.SendNote;
import com.ixriren.android.bizsuite.permission.CheckPermission;
import com.ixriren.android.bizsuite.permission.PermissionListener;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;
import com.ixriren.android.bizsuite.utils.EmailHtmlUtil;
import com.ixriren.android.bizsuite.utils.FileCache;
import com.ixriren.android.bizsuite.utils.ParcelableUtil;
import com.ixriren.android.bizsuite.view.SoftKeyboardDectectorView;
import com.ixriren.android.common.util.IntentBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 신규 메일 작성, 메일 답장, 메일 전달을 작성한다.
 */
public class MailWriteActivity extends CommonActivity {

	private static final String TAG = MailWriteActivity.class.getSimpleName();

	private static final int REQUEST_PERSON = 1;
	/**
	 * Request code for the attachment list editor started by runableAttachModifyActivity;
	 * onActivityResult replaces attachFileDatas with the editor's selection when this code returns
	 * RESULT_OK.
	 */
	private static final int REQUEST_FILES_MODIFY = 3;

	/**
	 * Message what-codes sent by uploadListener to mProgressHandler: READY resets the percent,
	 * START and ING update the title progress bar, END restores or completes it, and ERROR opens
	 * the retry dialog.
	 */
	private static final int PROGRESS_READY = 1000;
	private static final int PROGRESS_START = 1001;
	private static final int PROGRESS_ING = 1002;
	private static final int PROGRESS_END = 1003;
	private static final int PROGRESS_ERROR = 1004;

	/**
	 * Attachments shown in the compose screen, mixing local files uploaded at send time and
	 * server-side files from a forwarded mail, note or draft; settingAttachFileUI renders it and
	 * sendStart splits it by isLocalFile.
	 */
	private ArrayList<AttatchFileInfo> attachFileDatas = null;

	/**
	 * Extras read by init: EXTRA_CONTENT_INFO is a parcelable list entry and EXTRA_MAIL_CONTENT a
	 * zipped parcel byte array unpacked with ParcelableUtil; both must be present for the reply or
	 * forward prefill and the quoted original view.
	 */
	public static final String EXTRA_MAIL_CONTENT = "ext_mail_content"; // 메일 원본내용
	public static final String EXTRA_CONTENT_INFO = "ext_content_info"; // 메일 정보
	/**
	 * Parsed with MailSend.MailSendType.stringToMailSendType; when the extra is absent the type
	 * stays NEW.
	 */
	public static final String EXTRA_WRITE_TYPE = "ext_mail_type"; // 메일 Send Type 정보
	public static final String TIME_FORMAT = "kk:mm:ss";
	public static final String DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * When present, init takes a NoteInfo from it, prefills the body if still empty and copies the
	 * note's attachments, and onCreate neither offers nor later saves a draft.
	 */
	public static final String EXT_SND_NOTE_DATA  = "ext_notedata";		// 쪽지 보내기용 추가.

	/**
	 * Each address string is passed to MailSend.regEmailAddress with slot 0, 1 or 2; a TO extra
	 * also turns on notTempSaveData.
	 */
	public static final String EXT_ADDR_TO	= "receive_to";
	public static final String EXT_ADDR_CC	= "receive_cc";
	public static final String EXT_ADDR_BCC	= "receive_bcc";

	/**
	 * Subject and body text are applied after any resumed draft, so they overwrite the draft's
	 * values.
	 */
	public static final String EXT_SND_SUBJECT	= "subject";
	public static final String EXT_SND_TEXT		= "text";


	/**
	 * Circular progress shown while sending; its dismiss listener sets the field back to null so
	 * progressShow creates a fresh one next time.
	 */
	private Dialog progressDialog;

	private Handler imageHandler = null;

	/**
	 * Model of the mail being composed; created in init and shared by the recipient pickers, the
	 * draft saver and the send requests, and set to null once the server confirms a send.
	 */
	private MailSend mMailSend = null;
	/**
	 * Chooses the title, the reply or forward prefill and whether a draft may be offered or saved;
	 * init forces it back to NEW when note data is passed.
	 */
	private MailSend.MailSendType mMailSendType = MailSend.MailSendType.NEW;

	// Server attachments already handed to mMailSend, so a repeated sendStart does not add them twice.
	private ArrayList<AttatchFileInfo> fwAttachAdded = new ArrayList<>();

	/**
	 * Invisible overlay added over the content in onCreate whose callbacks hide the settings bar
	 * while the soft keyboard is shown.
	 */
	private SoftKeyboardDectectorView softKeyboardDecector;

	/**
	 * True when the screen was opened with note data or a TO address; then no draft is offered on
	 * start and setTempDataSave stores nothing.
	 */
	private boolean notTempSaveData = false;		// 임시 저장처리 구분변수

    /*
	 * -------------------------------------------------------------------- 멀티미디어
	 * 업로더 변수
	 * --------------------------------------------------------------------
	 */
	private MultiPartUploader multiPartUploader = null;

    /**
     * Opens the attachment editor with the current list; its result comes back under
     * REQUEST_FILES_MODIFY.
     */
    private Runnable runableAttachModifyActivity = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(MailWriteActivity.this, MailUploadFileListEditActivity.class);
            intent.putExtra("extra_insert_attach_list", attachFileDatas);
            startActivityForResult(intent, REQUEST_FILES_MODIFY);
        }
    };


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without session data the activity stops here before any layout or listener is set, so
		// the rest of the class assumes this check passed.
		if(sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");

			return;
		}

	    setGWContent(R.layout.activity_mail_write);
	    super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_send);

		attachFileDatas = new ArrayList<>();
		
		Intent intent = getIntent();
		if (intent.hasExtra(EXTRA_WRITE_TYPE)) {
			this.mMailSendType = MailSend.MailSendType.stringToMailSendType(intent.getStringExtra(EXTRA_WRITE_TYPE));
		} else {
			mMailSendType = MailSend.MailSendType.NEW;
		}

		if(intent.hasExtra(EXT_SND_NOTE_DATA) || intent.hasExtra(EXT_ADDR_TO)) {
			this.notTempSaveData = true;
		} else {
			this.notTempSaveData = false;
		}

		// The title is set from the write type read above, before init may change that type.
		this.setMainTitle();

		// A stored draft is only offered for a new mail not opened with note or address extras; in
		// every other case init runs at once with no draft, while here init waits for the user's
		// choice.
		final String tempSaveJson = SettingSharedPreferences.getInstance(MailWriteActivity.this).getEmailTempData();
		// 임시저장 데이터가 있으면 이어서 작성할지 묻는다.
		if(this.mMailSendType == MailSend.MailSendType.NEW && tempSaveJson != null && !this.notTempSaveData) {
			DialogMessageConfirm dialog = this.showTwoBtnAlertDialog(getString(R.string.mail_write_continue), R.string.mail_write_btn_continue, R.string.mail_write_btn_new, R.drawable.icon_edt_selector, R.drawable.icon_mail_selector, true);
			dialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {

				@Override
				public void onConfirmClick(View v, Object object) {
					// Resuming rebuilds MailSend from the stored JSON; a parse failure falls back
					// to an empty compose so init still runs.
					try {
						JSONObject json = new JSONObject(tempSaveJson);
						init(new MailSend(MailWriteActivity.this, json));
					} catch (JSONException e) {
						init(null);
						e.printStackTrace();
					}
				}
			});
			dialog.setOnCancelDialogListener(new OnCancelDialogListener() {

				@Override
				public void onCancelClick(View v, Object object) {
					// Choosing a new mail discards the stored draft before starting empty.
					SettingSharedPreferences.getInstance(MailWriteActivity.this).setEmailTempData(null);
					init(null);
				}
			});
		} else {
			init(null);
		}


		/*
		 *
		 * 키보드가 올라올때 설정 탭을 숨긴다.
		 */
		softKeyboardDecector = new SoftKeyboardDectectorView(this);
		// The detector covers the full content area; its show and hide callbacks post to
		// mProgressHandler so the settings bar visibility changes on that handler's looper.
		this.addContentView(softKeyboardDecector, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		softKeyboardDecector.setOnShownKeyboard(new SoftKeyboardDectectorView.OnShownKeyboardListener() {

			@Override
			public void onShowSoftKeyboard() {

				mProgressHandler.post(new Runnable() {
					@Override
					public void run() {
						findViewById(R.id.settingLayout).setVisibility(View.GONE);
					}
				});
			}

		});

		softKeyboardDecector.setOnHiddenKeyboard(new SoftKeyboardDectectorView.OnHiddenKeyboardListener() {
			@Override
			public void onHiddenSoftKeyboard() {

				mProgressHandler.post(new Runnable() {
					@Override
					public void run() {
						findViewById(R.id.settingLayout).setVisibility(View.VISIBLE);
					}
				});

			}
		});

	}

	/**
	 * Populates the compose screen; mMailSend is a resumed draft or null for a fresh one. Order
	 * matters: draft values go first, then intent extras for addresses, subject and text, then
	 * reply or forward data from the original mail, so later steps overwrite earlier ones.
	 * Recipient labels are refreshed after all address sources, attachments are extended by note
	 * or forwarded files, and click listeners are wired last.
	 */
	private void init(MailSend mMailSend) {

		Intent intent = getIntent();

		EditText subjectView = (EditText) findViewById(R.id.et_subject);
		EditText contentView = (EditText) findViewById(R.id.messageContent);				// 본문영역.

		if(mMailSend == null) {
			this.mMailSend = new MailSend(mMailSendType);
		} else {
			this.mMailSend = mMailSend;

			// A resumed draft supplies its own attachment list, replacing the empty one created in
			// onCreate.
			attachFileDatas = (ArrayList<AttatchFileInfo>) this.mMailSend.getTempAttachFiles();

			if(!attachFileDatas.isEmpty()) {
				this.settingAttachFileUI();
			}

			subjectView.setText(this.mMailSend.getSubject());
			contentView.setText(this.mMailSend.getContent());
		}




		MailContentList mailContent = null;
		MailContentDetail mailDetail = null;

		if (intent.hasExtra(EXTRA_CONTENT_INFO)) {
			mailContent = intent.getParcelableExtra(EXTRA_CONTENT_INFO);
		}

		if (intent.hasExtra(EXTRA_MAIL_CONTENT)) {
			// Unzips the original message, which arrives compressed as a byte array rather than a
			// plain parcelable.
			mailDetail = ParcelableUtil.unZipParcelData(getIntent().getByteArrayExtra(EXTRA_MAIL_CONTENT), MailContentDetail.CREATOR);
		}

		// 주소 구분 0: 받는사람, 1: 참조, 2: 숨은참조
		if(intent.hasExtra(EXT_ADDR_TO)) {
			this.mMailSend.regEmailAddress(0, intent.getStringExtra(EXT_ADDR_TO));
		}
		if(intent.hasExtra(EXT_ADDR_CC)) {
			this.mMailSend.regEmailAddress(1, intent.getStringExtra(EXT_ADDR_CC));
		}
		if(intent.hasExtra(EXT_ADDR_BCC)) {
			this.mMailSend.regEmailAddress(2, intent.getStringExtra(EXT_ADDR_BCC));
		}

		if(intent.hasExtra(EXT_SND_SUBJECT)) {
			subjectView.setText(intent.getStringExtra(EXT_SND_SUBJECT));
		}

		if(intent.hasExtra(EXT_SND_TEXT)) {
			contentView.setText(intent.getStringExtra(EXT_SND_TEXT));
		}

		WebView wv = (WebView) findViewById(R.id.wv_originalContent);
		wv.getSettings().setSupportZoom(true);
		wv.getSettings().setBuiltInZoomControls(true);
		wv.getSettings().setDefaultTextEncodingName("utf-8");
		wv.getSettings().setJavaScriptEnabled(false);
		wv.getSettings().setAllowFileAccessFromFileURLs(false);
		wv.getSettings().setAllowUniversalAccessFromFileURLs(false);
		wv.getSettings().setSupportMultipleWindows(false);
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		wv.setWebViewClient(new MailWebViewClient(this));
		wv.setWebChromeClient(new MailWebViewChromeClient(this));

		// Prefill needs both the list entry and the detail; with either missing the quoted view is
		// hidden and the body gets 10 minimum lines instead of 3.
		if (mailContent != null && mailDetail != null) {
			// 답장
			if (mMailSendType == MailSend.MailSendType.REPLY || mMailSendType == MailSend.MailSendType.REPLY_ALL) {
				// Reply and reply-all put the original sender in the To slot.
				this.mMailSend.regEmailAddress(0, mailContent.getFrom());
			}

			if (mMailSendType == MailSend.MailSendType.REPLY_ALL) {
				// 원본 수신자 목록을 받는 사람에 추가
				if (mailContent.getTo() != null && -1 != mailContent.getTo().indexOf("@")) {
					// For reply-all the original To list is added only when it contains an "@";
					// the CC slot is always registered, with an empty string when the detail's CC
					// is null or has no "@".
					this.mMailSend.regEmailAddress(0, mailContent.getTo());
				}
				StringBuilder asStrCC = new StringBuilder();
				if (mailDetail.getCc() != null && -1 != mailDetail.getCc().indexOf("@"))
					asStrCC.append(mailDetail.getCc());
				this.mMailSend.regEmailAddress(1, asStrCC.toString());
			}

			// 포워딩인 경우
			if (mMailSendType == MailSend.MailSendType.FORWORD) {
				// Forward and reply both prefix the original subject and attach the list entry
				// through setAddContent; any other type given mail extras keeps the subject as is.
				// This overwrites any subject set from EXT_SND_SUBJECT above.
				subjectView.setText("Fwd: " + mailDetail.getSubject());
				this.mMailSend.setAddContent(mailContent);
			} else if (mMailSendType == MailSend.MailSendType.REPLY || mMailSendType == MailSend.MailSendType.REPLY_ALL) {
				subjectView.setText("Re: " + mailDetail.getSubject());
				this.mMailSend.setAddContent(mailContent);
			} else {
				subjectView.setText(mailDetail.getSubject());
			}
			// 컨텐츠 입력
			// 원문추가하여 보기 옵션 처리
			if (wv != null) {
				wv.setVisibility(View.VISIBLE);
				contentView.setMinLines(3);
				// The original body is wrapped as UTF-8 HTML, written to the file cache and loaded
				// by path; an empty result or a failed save leaves the view visible but blank.
				String html = EmailHtmlUtil.setEncodingDataToHtml("utf-8", mailDetail.getContents());
				if (html != null && html.length() > 0) {
					String path = FileCache.saveHtmlInCache(this, html);
					if (path != null) {
						wv.loadUrl("file://" + path);
					}
				}
			}

		} else {
			if (wv != null) {
				wv.setVisibility(View.GONE);
				contentView.setMinLines(10);
			}
		}

		// Labels are refreshed only once all address sources above have been applied.
		this.initRecipientView(0);
		this.initRecipientView(1);
		this.initRecipientView(2);


	// 쪽지 보내기 처리 부분
		NoteInfo note = null;

		if(intent.hasExtra(EXT_SND_NOTE_DATA)) {
			note	= intent.getParcelableExtra(EXT_SND_NOTE_DATA);
		}

		final TextView etAttachFile = (TextView) findViewById(R.id.et_attachfile);
		// With note data the type is reset to NEW, the body is filled only if still empty, and the
		// note's attachments are appended; the attachment label is refreshed even when nothing was
		// added.
		if(note != null) {

			mMailSendType = MailSend.MailSendType.NEW;

			TextView messageMod = (TextView)findViewById(R.id.messageContent);
			if(messageMod.getText().length() == 0) {
				messageMod.setText(SendNote.getReplyText(this, note));
			}
			if(note.isAttachFileYn()) {
				attachFileDatas.addAll(note.getListAttachFileInfo());
			}
			this.settingAttachFileUI();
		} else if(mMailSendType == MailSend.MailSendType.FORWORD && mailDetail != null) {
			if(mailDetail.isAttachFile()) {
				attachFileDatas.addAll(mailDetail.getListAttachFileInfo());
				this.settingAttachFileUI();
			}
		}

		etAttachFile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// One listener serves all seven views; the three recipient lists are read afresh from
		// mMailSend on each tap and replaced by empty lists when null, and the tapped view's id
		// becomes the request code that onActivityResult switches on.
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ArrayList<NotePerson> recipientList = MailWriteActivity.this.mMailSend.getArrayListTo();
				if(recipientList == null) {
					recipientList = new ArrayList<>();
				}

				ArrayList<NotePerson> carbonList = MailWriteActivity.this.mMailSend.getArrayListCc();
				if(carbonList == null) {
					carbonList = new ArrayList<>();
				}

				ArrayList<NotePerson> blindCarbonList = MailWriteActivity.this.mMailSend.getArrayListBcc();
				if(blindCarbonList == null) {
					blindCarbonList = new ArrayList<>();
				}

				switch (v.getId()) {
					case R.id.et_receiver:
						gotoSelectRecipientList(R.id.et_receiver, recipientList);
						break;
					case R.id.btn_add_receiver:
						showAddressOptionMenu(R.id.btn_add_receiver, recipientList);
						break;
					case R.id.et_cc:
						gotoSelectRecipientList(R.id.et_cc, carbonList);
						break;
					case R.id.btn_add_cc:
						showAddressOptionMenu(R.id.btn_add_cc, carbonList);
						break;
					case R.id.et_bcc:
						gotoSelectRecipientList(R.id.et_bcc, blindCarbonList);
						break;
					case R.id.btn_add_bcc:
						showAddressOptionMenu(R.id.btn_add_bcc, blindCarbonList);
						break;
					case R.id.btn_add_attach:
						runableAttachModifyActivity.run();
						break;
				}
			}
		};

		findViewById(R.id.btn_add_receiver).setOnClickListener(clickListener);
		findViewById(R.id.btn_add_cc).setOnClickListener(clickListener);
		findViewById(R.id.btn_add_bcc).setOnClickListener(clickListener);
		findViewById(R.id.btn_add_attach).setOnClickListener(clickListener);
		findViewById(R.id.et_receiver).setOnClickListener(clickListener);
		findViewById(R.id.et_cc).setOnClickListener(clickListener);
		findViewById(R.id.et_bcc).setOnClickListener(clickListener);

		// 이미지 버튼 핸들러...
		if(imageHandler == null) {
			imageHandler = new Handler();
		}
	}

	/**
	 * Bound to the send button; passing null marks a first attempt, so sendProcess validates the
	 * form before sending.
	 */
	public void goSend(View v) {

		sendProcess(null);
	}

	public void goCancel(View v) {
		finish();
	}

	// 작성 중인 메일을 임시저장한다.
	private void setTempDataSave() {
		// Draft saving applies only to new mail or no type, and only when not opened with note or
		// address extras; subject, body and attachments are copied into mMailSend before the
		// emptiness check.
		if(this.mMailSendType == null || this.mMailSendType == MailSend.MailSendType.NEW) {
			if(!notTempSaveData && mMailSend != null) {
				TextView subj = (TextView) findViewById(R.id.et_subject);
				TextView cont = (TextView) findViewById(R.id.messageContent);
				mMailSend.setSubject(subj.getText().toString());
				mMailSend.setContent(cont.getText().toString());
				mMailSend.setTempAttachFiles(attachFileDatas);

				if(mMailSend.isNotNullToMailAddress() || mMailSend.isNotNullCCMailAddress() ||
						mMailSend.isNotNullBCCMailAddress() || mMailSend.isNotNullToMailMsg()  ||
						mMailSend.isNotNullSubject() || (mMailSend.getTempAttachFiles() != null && mMailSend.getTempAttachFiles().size() > 0) ) {
                    // 저장할 데이터가 1개가 있을때만 저장한다.
					try {
						// Serialised with getJsonObject(true) and stored as a string that onCreate
						// parses back with the MailSend JSON constructor. A mail with only a
						// subject typed still saves, while one with every field empty writes
						// nothing and leaves any earlier stored draft as it was.
						JSONObject json = mMailSend.getJsonObject(true);
						SettingSharedPreferences.getInstance(this).setEmailTempData(json.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {

		// Back press finishes through the superclass and then stores the draft.
		super.onBackPressed();

		setTempDataSave();
	}

	@Override
	public void goBack(View v) {
		// The title back button saves the draft before finishing, like a hardware back press.
		setTempDataSave();

		finish();
	}


	/**
	 * 수신자 추가하기에 대한 메뉴를 출력한다...
	 */
	private void showAddressOptionMenu(final int option_id, final ArrayList<NotePerson> savedlist) {
		// Menu item ids follow insertion order: 0 manual entry, 1 organisation chart, 2 device
		// contacts, 3 remote address book, the last added only when the session allows it. Each
		// choice passes the current list as "select_recipient_info" and uses option_id as the
		// request code, so the result returns to the same recipient slot.
		COptionMenu optionMenu = new COptionMenu(this);
		optionMenu.addMenu(getString(R.string.btn_email_address_input));
		optionMenu.addMenu(getString(R.string.org_main));
		optionMenu.addMenu(getString(R.string.btn_contract));
		if (sessionData.isUseMailAdd())optionMenu.addMenu(getString(R.string.btn_email_server_address));

		optionMenu.setCOptionMenuListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case 0: // 직접입력하기
						Intent intent3 = new Intent("com.ixriren.android.bizsuite.MAIL_ADDR_INPUT");
						intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

						if (savedlist != null && savedlist.size() > 0) {
							intent3.putParcelableArrayListExtra("select_recipient_info", savedlist);
						}

						startActivityForResult(intent3, option_id);
						break;
					case 1: // 조직도보기
						Intent intent1 = new Intent("com.ixriren.android.bizsuite.ORGANIZATION_SELECT_MAIL");
						if (savedlist != null && savedlist.size() > 0) {
							intent1.putParcelableArrayListExtra("select_recipient_info", savedlist);
						}
						startActivityForResult(intent1, option_id);
						break;
					case 2: // 주소록보기
						PermissionListener permissionListener = new PermissionListener() {
							@Override
							public void onPermissionGranted(List<String> deniedPermissions) {
								Intent i = new Intent("com.ixriren.android.bizsuite.PHONECONTACTS");
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
								if (savedlist != null && savedlist.size() > 0) {
									i.putParcelableArrayListExtra("select_recipient_info", savedlist);
								}
								startActivityForResult(i, option_id);
							}

							@Override
							public void onPermissionDenied(List<String> deniedPermissions) {

							}
						};

						// Device contacts open only after the contact permission is granted; on
						// denial nothing happens.
						CheckPermission.checkContactPermission(MailWriteActivity.this, getString(R.string.permission_search_phone_contact), permissionListener);
						break;
					case 3: // 전자주소록 보기

						// Repeats the condition under which item 3 was added, so that choice does
						// nothing when the session does not allow it.
						if (!sessionData.isUseMailAdd()) return;
						Intent i1 = new Intent("com.ixriren.android.bizsuite.MAIL_ADDR_REMOTE");
						if (savedlist != null && savedlist.size() > 0) {
							i1.putParcelableArrayListExtra("select_recipient_info", savedlist);
						}

						startActivityForResult(i1, option_id);

						break;
					default:
						break;
				}
			}
		});
		optionMenu.show();

	}

	/**
	 * Opens the recipient list screen for one slot with its current entries; requestID is the view
	 * id, which onActivityResult maps to To, CC or BCC.
	 */
	private void gotoSelectRecipientList(int requestID, final ArrayList<NotePerson> savedlist) {
		Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.MAIL_SELECT_RECIPIENT");
		if (savedlist != null && savedlist.size() > 0) {
			intent.putParcelableArrayListExtra("select_recipient_info", savedlist);
		}
		startActivityForResult(intent, requestID);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dismisses a progress dialog still open when the activity is destroyed.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request codes are either REQUEST_FILES_MODIFY or the id of the tapped recipient view or
		// add button; other codes are ignored, and results other than RESULT_OK leave state
		// unchanged.
		switch (requestCode) {
		case REQUEST_FILES_MODIFY:

			if (RESULT_OK == resultCode) {
				Bundle result = intent.getBundleExtra("extra_selected_attach_list");

				// The editor returns the full selection, so the list is cleared first and a
				// missing bundle leaves no attachments. Entries follow the bundle's key iteration
				// order, and null keys or values are skipped.
				attachFileDatas.clear();
				if (result != null) {

					for (String key :  result.keySet()) {

						if (key == null) continue;

						AttatchFileInfo sfi = result.getParcelable(key);

						if (sfi == null) continue;

						attachFileDatas.add(sfi);
					}
				}

				this.settingAttachFileUI();
			}
			break;
		case R.id.et_receiver:
		case R.id.btn_add_receiver:
			if (RESULT_OK == resultCode) {
				// A "select_recipient_info" list replaces the whole To list; otherwise a single
				// picked row is appended.
				if(intent.hasExtra("select_recipient_info")) {
					ArrayList<NotePerson> noteToList	= intent.getParcelableArrayListExtra("select_recipient_info");
					mMailSend.setTo(noteToList);
					this.initRecipientView(0);
				} else {
					// 개별 선택된 결과 처리
					Uri uri = intent.getData();

					// A result with neither a list nor a data Uri returns without touching the
					// recipients.
					if (uri == null)
						return;

					ContentResolver resolver = this.getContentResolver();
					// The first row's display name and the value in the Phone.NUMBER column become
					// a NotePerson; an empty value adds nothing, and the cursor is closed either
					// way.
					Cursor cursor = resolver.query(uri, null, null, null, null);

					if (cursor != null && cursor.moveToFirst()) {
						String id = cursor.getString(cursor.getColumnIndexOrThrow(Contacts.DISPLAY_NAME));
						String mail = cursor.getString(cursor.getColumnIndexOrThrow(Phone.NUMBER));

						if (mail != null && mail.length() > 0) {
							mMailSend.addTo(new NotePerson(id, mail));
							this.initRecipientView(0);
						}
					}
					if (cursor != null)
						cursor.close();
				}
				break;
			}
			break;
		case R.id.et_cc:
		case R.id.btn_add_cc:
			if (RESULT_OK == resultCode) {
				if(intent.hasExtra("select_recipient_info")) {
					ArrayList<NotePerson> noteToList	= intent.getParcelableArrayListExtra("select_recipient_info");
					// CC counterpart of the To branch above, refreshing label slot 1.
					mMailSend.setCc(noteToList);
					this.initRecipientView(1);
				} else {
					// 개별 선택된 결과 처리
					Uri uri = intent.getData();

					if (uri == null)
						return;

					ContentResolver resolver = this.getContentResolver();
					Cursor cursor = resolver.query(uri, null, null, null, null);

					if (cursor != null && cursor.moveToFirst()) {
						String id = cursor.getString(cursor.getColumnIndexOrThrow(Contacts.DISPLAY_NAME));
						String mail = cursor.getString(cursor.getColumnIndexOrThrow(Phone.NUMBER));

						if (mail != null && mail.length() > 0) {
							mMailSend.addCc(new NotePerson(id, mail));
							this.initRecipientView(1);
						}
					}
					if (cursor != null)
						cursor.close();
				}
			}
			break;
		case R.id.et_bcc:
		case R.id.btn_add_bcc:
			if (RESULT_OK == resultCode) {
				if(intent.hasExtra("select_recipient_info")) {
					ArrayList<NotePerson> noteToList	= intent.getParcelableArrayListExtra("select_recipient_info");
					// BCC counterpart of the To branch above, refreshing label slot 2.
					mMailSend.setBcc(noteToList);
					this.initRecipientView(2);
				} else {
					// 개별 선택된 결과 처리
					Uri uri = intent.getData();

					if (uri == null)
						return;

					ContentResolver resolver = this.getContentResolver();
					Cursor cursor = resolver.query(uri, null, null, null, null);

					if (cursor != null && cursor.moveToFirst()) {
						String id = cursor.getString(cursor.getColumnIndexOrThrow(Contacts.DISPLAY_NAME));
						String mail = cursor.getString(cursor.getColumnIndexOrThrow(Phone.NUMBER));

						if (mail != null && mail.length() > 0) {
							mMailSend.addBcc(new NotePerson(id, mail));
							this.initRecipientView(2);
						}
					}
					if (cursor != null)
						cursor.close();
				}
			}
			break;
		}
	}


	/**
	 * Shows the attachment button in its on or off state and a one-line summary: the first file's
	 * name after its last path separator, plus the count of the others. For
	 * "/sdcard/docs/report.pdf" and two more files the label is "report.pdf", the except string,
	 * "2" and the piece2 string; a name with no separator is shown whole because lastIndexOf
	 * returns -1 and substring starts at 0.
	 */
	private void settingAttachFileUI() {

		final TextView etAttachFile = (TextView) findViewById(R.id.et_attachfile);

		if(attachFileDatas != null && !attachFileDatas.isEmpty()) {
			((ImageView) findViewById(R.id.btn_add_attach)).setImageResource(R.drawable.bar_btn_attach_on_selector);
		} else {
			((ImageView) findViewById(R.id.btn_add_attach)).setImageResource(R.drawable.bar_btn_attach_selector);
		}

		if (this.attachFileDatas.isEmpty()) {
			etAttachFile.setText("");
		} else {
			StringBuffer fileNames = new StringBuffer();
			AttatchFileInfo fileInfo = this.attachFileDatas.get(0);
			int startIdx = fileInfo.getFileName().lastIndexOf(File.separator);
			int endIdx = fileInfo.getFileName().length();
			fileNames.append(fileInfo.getFileName().substring(startIdx + 1, endIdx));
			if (this.attachFileDatas.size() > 1) {
				fileNames.append(getString(R.string.except));
				fileNames.append(this.attachFileDatas.size() - 1);
				fileNames.append(getString(R.string.piece2));
			}
			etAttachFile.setText(fileNames.toString());
		}

	}

	// type 0: 받는사람, 1: 참조, 2: 숨은참조
	private void initRecipientView(int type) {

		// Each label comes from MailSend.getTextViewLable for the same slot; any other value of
		// type changes nothing.
		if(type == 0) {
			TextView textView = (TextView) findViewById(R.id.et_receiver);
			textView.setText(mMailSend.getTextViewLable(0));
		} else if(1 == type) {
			TextView textView = (TextView) findViewById(R.id.et_cc);
			textView.setText(mMailSend.getTextViewLable(1));
		} else if(2 == type) {
			TextView textView = (TextView) findViewById(R.id.et_bcc);
			textView.setText(mMailSend.getTextViewLable(2));
		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		changeScreen(newConfig);
	}

	private void changeScreen(Configuration newConfig) {
		if(newConfig == null) return;

		int orient = newConfig.orientation;
	}

	// -------------------------------------------------------------------------------------
	// 서버와의 통신
	// -------------------------------------------------------------------------------------
	@Override
	protected void onDataStart(HttpReqMessageHeader header) {
		super.onDataStart(header);
	}

	@Override
	protected void onDataResponseSucess(HttpResMessageHeader res) {
		super.onDataResponseSucess(res);

		// A send confirmation dismisses the progress, shows the success toast that finishes the
		// activity on dismiss, drops the uploader and the model, and clears any stored draft.
		if (HttpMessageCode.MAIL_SEND_CODE == res.getType()) { // 메일보내기 처리결과.
			MailSendResMessage sendRes = (MailSendResMessage) res;
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			sendSuccessProcess();
			multiPartUploader = null;
			this.mMailSend = null;

			// 전송완료 했을때 임시저장 초기화 한다.
			if(SettingSharedPreferences.getInstance(this).getEmailTempData() != null) {
				SettingSharedPreferences.getInstance(this).setEmailTempData(null);
			}

		} else if (HttpMessageCode.ATTACH_FILE_INFO_CODE == res.getType()) { // 메일 첨부파일 정보결과.
			AttachFileInfoResMessage attachInfoRes = (AttachFileInfoResMessage) res;
			SendAttachFileInfo info = attachInfoRes.getSendAttachFileInfo();

			String mid = info.getMid();
			String did = info.getDid();
			String uid = info.getUid();
			String blockSize = info.getBlockSize();

			// MultipartUploader로 업로드하기
			mMailSend.setAttachFileIds(mid, uid, did);
			// The server's upload info supplies the ids stored on the mail and the uid, block size
			// and file list for the uploader; uploadListener then drives progress and, after a
			// clean finish, the send request.
			multiPartUploader = new MultiPartUploader(sessionData, uid, blockSize, attachInfoRes.getAttachFileList());
			multiPartUploader.setOnFileUploadListener(uploadListener);
			multiPartUploader.execUpload(getMultiPartUploaderUrl());
		}
	}

	@Override
	protected void onDataResponseError(HttpResMessageHeader res) {
		super.onDataResponseError(res);

		// Server errors only close the progress; unlike onDataException, no retry is offered here.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onDataException(Exception e) {
		super.onDataException(e);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		// Retry calls sendProcess with multiPartUploader: when no uploader has been created yet it
		// is null and the whole send is validated again; otherwise that uploader runs again.
		showUploadRetryDialog(getString(R.string.error_upload_fail));
	}

	/**
	 * 메일 보내기 처리를 시작한다
	 */
	private void sendStart() {
		/*
		 * ------------------------------------------------------------------- 발송전
		 * 처리 및 체크
		 * -------------------------------------------------------------------
		 */
		String message = getString(R.string.message_sending);
		// The progress stays up through any upload until a response handler dismisses it.
		progressShow(message);

		/*
		 * ------------------------------------------------------------------- 파일
		 * 업로드 시작
		 * -------------------------------------------------------------------
		 */
		ArrayList<String> filePaths = new ArrayList<>();

		// Local files are collected for upload, server-side files go straight to mMailSend, and
		// entries that are null or have no path are skipped.
		if(attachFileDatas != null) {
			for (AttatchFileInfo sfi : attachFileDatas) {

				if (sfi == null) continue;

				String path = sfi.getFilePath();

				if (path == null || path.length() == 0) continue;

				if (sfi.isLocalFile()) {
					filePaths.add(path);

				} else {
					if (!fwAttachAdded.contains(sfi)) {
						fwAttachAdded.add(sfi);
						mMailSend.addFwAttachFiles(sfi);
					}
				}
			}
		}

		// 글 작성시와 답장/전달 시 모두 로컬에서 추가하는 파일이 있을 수 있으므로
		if (!filePaths.isEmpty()) {
			// With local files the server is first asked for upload info and the mail is sent
			// after the upload; with none, the mail is sent at once. One local photo plus one
			// forwarded file gives filePaths of size 1, so only the photo is uploaded.
			requestData(new AttachFileInfoReqMessage(this, sessionData, filePaths, true), new AttachFileInfoResMessage(filePaths));
		} else {
			requestData(new MailSendReqMessage(this, sessionData, mMailSend), new MailSendResMessage());
		}

	}

	/**
	 * 메일 전송프로세스를 수행한다
	 */
	private void sendProcess(MultiPartUploader uploader) {
		// Null marks a fresh send that copies the form into mMailSend and validates it; a non-null
		// uploader repeats only the upload with the same model.
		if (uploader == null) { // 처음메일보낼때..
			TextView subjectView = (TextView) findViewById(R.id.et_subject);
			TextView contentView = (TextView) findViewById(R.id.messageContent);
			mMailSend.setSubject(subjectView.getText().toString());
			mMailSend.setContent(contentView.getText().toString());

			// A missing To address blocks sending; a missing subject asks for confirmation, and
			// cancelling that dialog sends nothing.
			if (!mMailSend.isNotNullToMailAddress()) {
				showConfirmAlertDialog(R.string.error_invalide_address);
				return;
			} else if (!mMailSend.isNotNullSubject()) {
				DialogMessageConfirm messageConfirm = showTwoBtnAlertDialog(R.string.warnning_subject, R.string.confirm, R.string.cancel, R.drawable.icon_cfm_selector, R.drawable.icon_cancel_selector);
				messageConfirm.setOnConfirmDialogListener(new OnConfirmDialogListener() {
					@Override
					public void onConfirmClick(View v, Object object) {
						// 제목 없이 전송
						sendStart();
					}
				});
			} else {
				// 파일업로드 Process 시작...
				sendStart();
			}
		} else { // 업로더 재시도시..
			multiPartUploader = uploader;
			multiPartUploader.execUpload(this.getMultiPartUploaderUrl());
		}
	}

    /**
     * 멀티 파트 업로드를 수행할 주소를 반환한다
     * @return Url
     */
    private String getMultiPartUploaderUrl() {
        // The upload URL is looked up from the app's connection settings; the first upload and
        // every retry use it.
        return BizBoxSuiteApp.getConnectUrl("P006");
    }

	/**
	 * 메일발송 성공시 처리한다
	 * 
	 */
	private void sendSuccessProcess() {
		
		// The activity finishes only once the success toast dialog is dismissed.
		showToastTypeAlertDialog(R.string.mail_send_success).setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		
	}

	/**
	 * 업로드 재시도에 대한 다이얼로그를 출력한다
	 * 
	 * @param message
	 *            : 메시지
	 */
    public void showUploadRetryDialog(String message) {
		// Confirming retries through sendProcess with the current uploader; cancelling does
		// nothing further here.
		final DialogMessageConfirm confirm = showTwoBtnAlertDialog(message, R.string.retry, R.string.cancel, R.drawable.icon_rfsh_selector, R.drawable.icon_cancel_selector);
		confirm.setOnConfirmDialogListener(new OnConfirmDialogListener() {

			@Override
			public void onConfirmClick(View v, Object object) {
				sendProcess(multiPartUploader);
			}
		});
	}

	/**
	 * 프로그레스 창 노출
	 * 
	 * @param msg
	 */
	private void progressShow(String msg) {
		String message = msg;
		// A null or empty message falls back to the loading text.
		if (msg == null || msg.length() == 0) {
			message = getString(R.string.message_loadding);
		}

		try {
			// While a dialog exists it is reused and only its message changes.
			if (progressDialog == null) {
				progressDialog = DialogCircleProgress.show(MailWriteActivity.this, message, new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling the progress abandons the send and closes the screen.
						progressDialog.dismiss();
						finish();
					}
				});
				progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// Reset so progressShow builds a new dialog next time.
						progressDialog = null;
					}
				});
			} else {
				DialogCircleProgress.setProgressMessage(progressDialog, message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// --------------------------------------------------------------------------------------
	// 메일 업로드 핸들러
	// --------------------------------------------------------------------------------------
	private Handler mProgressHandler = new Handler() {

		// The handler is created with no explicit looper, so it uses the looper of the thread that
		// constructs the activity; uploadListener and the keyboard detector post to it for UI
		// work. nPercent keeps the last reported percent so a START for the next file redraws the
		// bar from there.
		private int nPercent = 0;

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case PROGRESS_READY:
				nPercent = 0;
				setGWTitleProgressBar(getString(R.string.message_upload_ready), 0, 100);
				break;
			case PROGRESS_START:
				setGWTitleProgressBar(getString(R.string.message_sending), nPercent, 100);
				break;
			case PROGRESS_ING:
				// ING carries the percent boxed as an Integer from onProgress.
				nPercent = (Integer) msg.obj;
				setGWTitleProgressBar(getString(R.string.message_sending), nPercent);
				break;
			case PROGRESS_END:
				// The listener sends 0,0 after an error, which restores the normal title, and
				// 100,100 on success, which shows the completed bar.
				if (msg.arg1 == 0 || msg.arg2 == 0)
					setMainTitle();
				else
					setGWTitleProgressBar(getString(R.string.message_send_complete), msg.arg1, msg.arg2);
				break;
			case PROGRESS_ERROR:
				UploadFailException fException = (UploadFailException) msg.obj;
				// multi-part upload retry시 실패한 파일 정보부터 다시 올린다.
				if (multiPartUploader != null) {
					// Passing the failed file's info lets the next execUpload resume from that
					// file.
					multiPartUploader.setRetryUploadFileInfo(fException.getFileInfo());
				}

				// A server response error shows the server's own message; any other failure shows
				// the generic upload failure text.
				String nWarnningMsg = (fException.getErrorCode() == UploadFailException.SERVER_RESOPNSE_ERROR ? fException.getMessage() : getString(R.string.error_upload_fail));

				showUploadRetryDialog(nWarnningMsg);
				break;
			default:
				return;
			}

		}
	};

	private void setMainTitle() {
        // Reply and reply-all share one title; a type outside the four cases gets a null title.
        switch (mMailSendType) {
            case NEW:
                super.setGWTitle(R.string.mail_writemail);
                break;
            case REPLY:
            case REPLY_ALL:
                super.setGWTitle(R.string.mail_reply);
                break;
            case FORWORD:
                super.setGWTitle(R.string.mail_foward);
                break;
            default:
                super.setGWTitle(null);
                break;
        }
	}

	// --------------------------------------------------------------------------------------
	// 메일 업로드 리스너
	// --------------------------------------------------------------------------------------
	FileUploadListener uploadListener = new FileUploadListener() {

		// Set from the current file at each file start and sent with the START message, though the
		// handler shows the generic sending text.
		String curUploadFileName = null;
		// Set by any file error during a run and checked at the finish, so one failed file stops
		// the send; onUploadBegin clears it so a retry starts clean.
		boolean isError = false;

		@Override
		public void onUploadBegin(UploadFileInfo fileInfo) {
			// 업로드 준비 상태를 설정합니다.
			isError = false;
			mProgressHandler.sendMessage(Message.obtain(mProgressHandler, PROGRESS_READY));
		}

		@Override
		public void onFilePartUploadStart(UploadFileInfo fileInfo) {

		}

		@Override
		public void onFileUploadStart(UploadFileInfo fileInfo) {
			// 시작할 파일을 선언합니다.
			curUploadFileName = fileInfo.getCurrentFile().getName();
			mProgressHandler.sendMessage(Message.obtain(mProgressHandler, PROGRESS_START, curUploadFileName));
		}

		@Override
		public void onFilePartUploadEnd(UploadFileInfo fileInfo) {

		}

		@Override
		public void onProgress(int progress) {
			mProgressHandler.sendMessage(Message.obtain(mProgressHandler, PROGRESS_ING, progress));
		}

		@Override
		public void onFileUploadError(UploadFailException error) {
			isError = true;
			mProgressHandler.sendMessage(Message.obtain(mProgressHandler, PROGRESS_ERROR, error));
		}

		@Override
		public void onFileUploadEnd(UploadFileInfo fileInfo) {

		}

		@Override
		public void onUploadFinish(UploadFileInfo fileInfo) {
			// 업로드가 끝나면 오류가 없을 때 메일을 전송합니다.
			if (isError) {
				// After an error the title is restored and the mail is not sent; the retry dialog
				// from PROGRESS_ERROR decides what happens next.
				mProgressHandler.sendMessage(Message.obtain(mProgressHandler, PROGRESS_END, 0, 0));
			} else {
				mProgressHandler.sendMessage(Message.obtain(mProgressHandler, PROGRESS_END, 100, 100));

				// The send request is posted after the END message on the same handler, so the bar
				// shows completion before the request is made on that handler's looper.
				mProgressHandler.post(new Runnable() {
					@Override
					public void run() {
						requestData(new MailSendReqMessage(MailWriteActivity.this, sessionData, mMailSend), new MailSendResMessage());
					}
				});
			}
		}
	};

}
