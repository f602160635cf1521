/*
 * Drives a HotlineRecorder from the record, play and send buttons and turns the recording into a
 * voice note. Sending is a chain: goSend requests attachment info, and that response fills the
 * SendNote and starts a multipart upload. The upload listener posts back to the main thread and,
 * unless a file error was flagged, requests the note send. The send response returns the message
 * id and recipients as the result and finishes the screen. mSending blocks new recordings and
 * sends while the chain runs, and sendFailed clears it on any error.
 */
package com.ixriren.android.bizsuite.hotline;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.data.AttatchFileInfo;
import com.ixriren.android.bizsuite.data.SendAttachFileInfo;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.AttachFileInfoReqMessage;
import com.ixriren.android.bizsuite.http.protocal.AttachFileInfoResMessage;
import com.ixriren.android.bizsuite.http.protocal.MessageSendReqMessage;
import com.ixriren.android.bizsuite.http.protocal.MessageSendResMessage;
import com.ixriren.android.bizsuite.http.uploader.FileUploadListener;
import com.ixriren.android.bizsuite.http.uploader.MultiPartUploader;
import com.ixriren.android.bizsuite.http.uploader.data.UploadFileInfo;
import com.ixriren.android.bizsuite.http.uploader.exception.UploadFailException;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.note.data.SendNote;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 핫라인 음성 메시지 녹음/듣기/전송 화면.
 * </p>
 * extra: mode_select(10), eid_select(받는 사람 사번 목록), from_note(쪽지 화면에서 열림). <br />
 * 녹음 파일은 첨부파일(P005, P006)로 올리고, 내용이 "음성전송"인 쪽지(P013)로 보낸다. 쪽지 화면이 이 내용으로 음성 쪽지를 알아보고 첨부파일을 재생한다. <br />
 * 결과: RESULT_OK, send_complete_mid(보낸 쪽지 번호), eid_select(받는 사람).
 */
public class HotlineRecorderActivity extends CommonActivity implements HotlineRecorder.OnStateChangedListener {

	private static final String TAG = HotlineRecorderActivity.class.getSimpleName();

	public static final String EXTRA_EID_SELECT = "eid_select";
	public static final String EXTRA_FROM_NOTE = "from_note";
	public static final String EXTRA_SEND_COMPLETE_MID = "send_complete_mid";

	/** 쪽지 화면이 음성 쪽지로 알아보는 내용 */
	public static final String VOICE_NOTE_CONTENT = "음성전송";

	/** 최대 녹음 시간(초) */
	public static final int MAX_RECORD_SECONDS = 60;

	private HotlineRecorder mRecorder;
	private VisualizerView mVisualizer;
	private TextView mStatus;

	/** 받는 사람 사번 */
	private ArrayList<String> mEids;
	private boolean mFromNote;

	/** 마지막 녹음 파일 (녹음 전 null) */
	private File mVoiceFile;
	/**
	 * Uptime at the start of recording. mTick uses it to work out the remaining seconds.
	 */
	private long mRecordStart;

	private SendNote mSendNote;
	/**
	 * True from goSend until the note is sent or sendFailed runs. While it is set, record and send
	 * clicks are ignored and the file is kept on back.
	 */
	private boolean mSending;
	/**
	 * Volatile because the upload thread sets it and the runnable posted to the main thread reads
	 * it.
	 */
	private volatile boolean mUploadError;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/** 녹음 중 파형과 남은 시간을 0.1초마다 갱신 */
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			// The tick stops rescheduling itself once the recorder leaves the recording state, so
			// the loop ends on a manual stop, the max-duration cutoff or an error without being
			// removed explicitly.
			if (mRecorder.state() != HotlineRecorder.RECORDING_STATE) {
				return;
			}
			mVisualizer.updateView();
			// Whole seconds left. At the start, 60 - 0 = 60 uses the minutes form (1, 0). After
			// 12.4 s, 12400/1000 = 12 gives 48, which uses the seconds form. A late tick past the
			// limit is clamped to 0.
			int remain = MAX_RECORD_SECONDS - (int) ((SystemClock.uptimeMillis() - mRecordStart) / 1000);
			String remainText = remain >= 60 ? getString(R.string.hotline_remain_by_minutes, remain / 60, remain % 60)
					: getString(R.string.hotline_remain_by_seconds, Math.max(remain, 0));
			mStatus.setText(getString(R.string.hotline_record_ing) + " " + remainText);
			mHandler.postDelayed(this, 100);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a session the screen returns before its layout, recorder or extras are set up.
		if (sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}

		super.setGWTitle(R.string.hotline_voice_message);
		super.setGWContent(R.layout.activity_hotline_rec);
		super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_send);

		// May be null, in which case getRecipients returns an empty list and sending is refused.
		mEids = getIntent().getStringArrayListExtra(EXTRA_EID_SELECT);
		mFromNote = getIntent().getBooleanExtra(EXTRA_FROM_NOTE, false);

		mStatus = (TextView) findViewById(R.id.tv_hotline_rec_status);
		mRecorder = new HotlineRecorder();
		mRecorder.setOnStateChangedListener(this);
		mVisualizer = (VisualizerView) findViewById(R.id.view_visualizer);
		mVisualizer.setRecorder(mRecorder);
	}

	/** 녹음 / 정지 */
	public void onRecordClick(View v) {
		if (mSending) {
			return;
		}
		if (mRecorder.state() == HotlineRecorder.RECORDING_STATE) {
			mRecorder.stopRecording();
			return;
		}
		File dir = BizBoxSuiteApp.getExternalCacheDir(this, BizBoxSuiteApp.DIRECTORY_KEYPHONE_DOWNLOAD);
		// A missing or uncreatable directory stops the recording with a toast, and the previous
		// file is kept.
		if (dir == null || (!dir.exists() && !dir.mkdirs())) {
			Toast.makeText(this, R.string.hotline_sdcard_not_found, Toast.LENGTH_LONG).show();
			return;
		}
		// The previous take is deleted before a new one starts, so at most one voice file exists
		// at a time.
		deleteVoiceFile();
		// Named from the current time to the second, with kk as the 1–24 hour, so takes in
		// different seconds never collide.
		File file = new File(dir, "voice_" + DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis()) + ".m4a");
		mRecorder.startRecording(file, MAX_RECORD_SECONDS * 1000);
		// startRecording reports a failure through onError and stays idle, so mVoiceFile and the
		// tick are only set on success. After a failure mVoiceFile stays null, because the old
		// file was already deleted.
		if (mRecorder.state() == HotlineRecorder.RECORDING_STATE) {
			mVoiceFile = file;
			mRecordStart = SystemClock.uptimeMillis();
			mHandler.post(mTick);
		}
	}

	/** 듣기 / 정지 */
	public void onPlayClick(View v) {
		if (mRecorder.state() == HotlineRecorder.PLAYING_STATE) {
			mRecorder.stopPlayback();
			return;
		}
		// Playing is refused while recording or when there is no non-empty file.
		if (mRecorder.state() == HotlineRecorder.RECORDING_STATE || !hasVoiceFile()) {
			Toast.makeText(this, R.string.hotline_play_file_not_found, Toast.LENGTH_LONG).show();
			return;
		}
		mRecorder.setVoiceFile(mVoiceFile);
		mRecorder.startPlayback();
	}

	/** 보내기: 녹음 파일을 올린 뒤 음성 쪽지를 보낸다. */
	public void goSend(View v) {
		if (mSending) {
			return;
		}
		// Stopping first closes the recording, so its length check and upload see the finished
		// file.
		mRecorder.stop();
		if (!hasVoiceFile()) {
			Toast.makeText(this, R.string.hotline_play_file_not_found, Toast.LENGTH_LONG).show();
			return;
		}
		List<NotePerson> recipients = getRecipients();
		if (recipients.isEmpty()) {
			showConfirmAlertDialog(R.string.error_receiver_not_selected);
			return;
		}
		// Set before the request so a second tap cannot start a duplicate send.
		mSending = true;
		mStatus.setText(R.string.hotline_send_ing);
		// The content marks the note as a voice note. Its mid, did and uid are filled in later
		// from the attachment-info response.
		mSendNote = new SendNote(recipients, null, VOICE_NOTE_CONTENT);
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(mVoiceFile.getAbsolutePath());
		// The response continues in onDataResponseSucess under ATTACH_FILE_INFO_CODE.
		requestData(new AttachFileInfoReqMessage(this, sessionData, paths, false), new AttachFileInfoResMessage(paths));
	}

	@Override
	public void goBack(View v) {
		// The voice file is deleted only when no send is in progress.
		mRecorder.stop();
		if (!mSending) {
			deleteVoiceFile();
		}
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onBackPressed() {
		goBack(null);
	}

	@Override
	public void finish() {
		super.finish();
		// The slide-down exit animation applies on every way out: cancel, back and a successful
		// send.
		overridePendingTransition(0, R.anim.slide_out_down);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// mRecorder is null when onCreate returned early without a session.
		if (mRecorder != null) {
			mRecorder.stop();
		}
	}

	@Override
	protected void onDestroy() {
		// Removes pending ticks and posted upload results, so nothing runs on this screen after it
		// is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onStateChanged(int state) {
		Button record = (Button) findViewById(R.id.btn_hotline_record);
		Button play = (Button) findViewById(R.id.btn_hotline_play);
		record.setText(state == HotlineRecorder.RECORDING_STATE ? R.string.hotline_rec_stop : R.string.hotline_record);
		play.setText(state == HotlineRecorder.PLAYING_STATE ? R.string.hotline_rec_stop : R.string.hotline_rec_play);
		if (state == HotlineRecorder.PLAYING_STATE) {
			mStatus.setText(R.string.hotline_play_ing);
		} else if (state == HotlineRecorder.IDLE_STATE && !mSending) {
			mStatus.setText(hasVoiceFile() ? R.string.hotline_recording : R.string.hotline_record_ready);
		}
	}

	@Override
	public void onError(int errorCode) {
		int msg;
		// The max-duration cutoff also arrives through onError and shows the full-size message.
		// Every code other than the two named ones shows the unknown-error text.
		if (errorCode == HotlineRecorder.MAX_DURATION_REACHED) {
			msg = R.string.hotline_file_size_is_full;
		} else if (errorCode == HotlineRecorder.SDCARD_ACCESS_ERROR) {
			msg = R.string.hotline_error_sdcard_io_impossible;
		} else {
			msg = R.string.hotline_error_unknown;
		}
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	private boolean hasVoiceFile() {
		// A zero-length file counts as no recording, for example when stopRecording failed on a
		// very short take.
		return mVoiceFile != null && mVoiceFile.length() > 0;
	}

	private void deleteVoiceFile() {
		if (mVoiceFile != null) {
			mVoiceFile.delete();
			mVoiceFile = null;
		}
	}

	/** 받는 사람: 조직도에 있는 사번만 (주부서 행) */
	private List<NotePerson> getRecipients() {
		List<NotePerson> persons = new ArrayList<NotePerson>();
		if (mEids == null) {
			return persons;
		}
		UcDataBaseHelper helper = UcDataBaseHelper.getInstance(this);
		for (String eid : mEids) {
			Cursor c = null;
			try {
				c = helper.searchEmployee(eid);
				if (c != null && c.moveToFirst()) {
					persons.add(new NotePerson(new EmployeeInfo(c)));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
		return persons;
	}

	@Override
	protected void onDataResponseSucess(HttpResMessageHeader resHeader) {
		super.onDataResponseSucess(resHeader);
		if (HttpMessageCode.ATTACH_FILE_INFO_CODE == resHeader.getType()) {
			AttachFileInfoResMessage resMessage = (AttachFileInfoResMessage) resHeader;
			SendAttachFileInfo info = resMessage.getSendAttachFileInfo();
			// The ids from the server are stored on the note so the later send request refers to
			// the uploaded file.
			mSendNote.setMid(info.getMid());
			mSendNote.setDid(info.getDid());
			mSendNote.setUid(info.getUid());
			ArrayList<AttatchFileInfo> files = new ArrayList<AttatchFileInfo>();
			for (File file : resMessage.getAttachFileList()) {
				files.add(new AttatchFileInfo(info.getMid(), info.getDid(), file));
			}
			mSendNote.setNoteFiles(files);

			// Uploads the files in blocks of the server's size to the P006 address. Progress and
			// results come back through mUploadListener.
			MultiPartUploader uploader = new MultiPartUploader(sessionData, info.getUid(), info.getBlockSize(), resMessage.getAttachFileList());
			uploader.setOnFileUploadListener(mUploadListener);
			uploader.execUpload(BizBoxSuiteApp.getConnectUrl("P006"));
		} else if (HttpMessageCode.MESSAGE_SEND_CODE == resHeader.getType()) {
			MessageSendResMessage resMessage = (MessageSendResMessage) resHeader;
			mStatus.setText(R.string.hotline_send_finish);
			if (!mFromNote) {
				Toast.makeText(this, R.string.hotline_send_finish, Toast.LENGTH_LONG).show();
			}
			// The caller receives the sent message id, the original eid list and the SendNote
			// itself.
			Intent result = new Intent();
			result.putExtra(EXTRA_SEND_COMPLETE_MID, resMessage.getMsgId());
			result.putExtra(EXTRA_EID_SELECT, mEids);
			result.putExtra("sendNote", mSendNote);
			setResult(RESULT_OK, result);
			finish();
		}
	}

	@Override
	protected void onDataResponseError(HttpResMessageHeader resHeader) {
		super.onDataResponseError(resHeader);
		sendFailed();
	}

	@Override
	protected void onDataException(Exception e) {
		super.onDataException(e);
		sendFailed();
	}

	/**
	 * Clears mSending so the user can retry. The recorded file is kept, and the status returns to
	 * the recorded or ready text.
	 */
	private void sendFailed() {
		mSending = false;
		mStatus.setText(hasVoiceFile() ? R.string.hotline_recording : R.string.hotline_record_ready);
	}

	/** 업로드는 작업 스레드에서 알린다: 끝나면 화면 스레드에서 쪽지를 보낸다. */
	private final FileUploadListener mUploadListener = new FileUploadListener() {
		@Override
		public void onUploadBegin(UploadFileInfo uploadFileInfo) {
			// Reset at the start of each upload, so an error flag from a failed earlier attempt
			// does not fail a retry.
			mUploadError = false;
		}

		@Override
		public void onUploadFinish(UploadFileInfo uploadFileInfo) {
			// The error flag set by onFileUploadError is read only once the whole upload has
			// finished. One failed file therefore fails the send, and the note request is made
			// only when no error was seen.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mUploadError) {
						sendFailed();
						Toast.makeText(HotlineRecorderActivity.this, R.string.hotline_error_when_upload_file, Toast.LENGTH_LONG).show();
					} else {
						requestData(new MessageSendReqMessage(HotlineRecorderActivity.this, sessionData, mSendNote, false, false),
								new MessageSendResMessage());
					}
				}
			});
		}

		@Override
		public void onFileUploadStart(UploadFileInfo uploadFileInfo) {
		}

		@Override
		public void onFileUploadEnd(UploadFileInfo uploadFileInfo) {
		}

		@Override
		public void onFileUploadError(UploadFailException fileUploadFailException) {
			mUploadError = true;
		}

		@Override
		public void onProgress(int percent) {
		}

		@Override
		public void onFilePartUploadStart(UploadFileInfo uploadFileInfo) {
		}

		@Override
		public void onFilePartUploadEnd(UploadFileInfo uploadFileInfo) {
		}
	};
}
