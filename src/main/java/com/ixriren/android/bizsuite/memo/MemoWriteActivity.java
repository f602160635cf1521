/*
 * Runs the screen for writing a new memo or editing an existing one, and submits it to the server.
 * onCreate fills a MemoSendInfo from an intent extra (a stored memo, a note, or nothing) and shows
 * its title, body and image attachments in a ListView header and rows. Attachments come back
 * through onActivityResult from sketch, gallery, camera, file-picker and attachment-list screens,
 * and each result rebuilds the view. goDone calls requestMemoSendProcess. With local files, that
 * method first asks for attachment upload info, runs MultiPartUploader, and only after a clean
 * upload sends the memo itself. A server result, or the local-save dialog shown on failure, ends
 * in finish, which reopens the memo list with a reload flag.
 */
package com.ixriren.android.bizsuite.memo;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.data.SendAttachFileInfo;
import com.ixriren.android.bizsuite.dialog.COptionMenu;
import com.ixriren.android.bizsuite.dialog.DialogMessageConfirm;
import com.ixriren.android.bizsuite.dialog.FileSelectorDialog;
import com.ixriren.android.bizsuite.dialog.ImageSelectorDialog;
import com.ixriren.android.bizsuite.dialog.OnCancelDialogListener;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;
import com.ixriren.android.bizsuite.download.data.ThumbnailFileList;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.AttachFileInfoReqMessage;
import com.ixriren.android.bizsuite.http.protocal.AttachFileInfoResMessage;
import com.ixriren.android.bizsuite.http.protocal.MemoSendRequestMessage;
import com.ixriren.android.bizsuite.http.protocal.MemoSendResponseMessage;
import com.ixriren.android.bizsuite.http.uploader.FileUploadListener;
import com.ixriren.android.bizsuite.http.uploader.MultiPartUploader;
import com.ixriren.android.bizsuite.http.uploader.data.UploadFileInfo;
import com.ixriren.android.bizsuite.http.uploader.exception.UploadFailException;
import com.ixriren.android.bizsuite.memo.data.MemoAttatchFileInfo;
import com.ixriren.android.bizsuite.memo.data.MemoInfo;
import com.ixriren.android.bizsuite.memo.data.MemoSendInfo;
import com.ixriren.android.bizsuite.memo.data.MemoSendRecvInfo;
import com.ixriren.android.bizsuite.memo.database.MemoDatabase;
import com.ixriren.android.bizsuite.note.data.NoteInfo;
import com.ixriren.android.bizsuite.permission.CheckPermission;
import com.ixriren.android.bizsuite.permission.PermissionListener;
import com.ixriren.android.bizsuite.receiver.MemoReceiver;
import com.ixriren.android.bizsuite.utils.GraphicsUtils;
import com.ixriren.android.common.util.FileUtils;
import com.ixriren.android.common.util.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 내메모 작성/수정 화면 processing
 * 
 */
public class MemoWriteActivity extends CommonActivity {

	private static final String TAG = MemoWriteActivity.class.getSimpleName();

	/** extra 데이터 메모기록 데이터 전달 */
	public static final String EXTRA_MEMO_DATA = "extra_memo_data";
	/** extra 데이터 쪽지데이터 전달 */
	public static final String EXTRA_NOTE_DATA = "extra_note_data";
	/** extra 데이터 목록 갱신 여부 전달 */
	public static final String EXTRA_RELOAD = "extra_reload";
	public static final String EXTRA_WRITE_MEMO_ID = "extra_write_memo_id";

	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to decide
	 * how to merge the returned data into memoSendInfo.
	 */
	private static final int REQUEST_IMAGE_DOWNLOAD = 100;
	/** 스케치 편집 */
	private static final int REQUEST_SKETCH = 1;
	/** 첨부 파일 선택 다이얼로그 */
	private static final int REQUEST_FILES = 2;
	/** 첨부 수정 첨부 파일 */
	private static final int REQUEST_FILES_MODIFY = 3;
	/** 카메라 호출 */
	private static final int REQUEST_CAMERA = 4;
	/** 갤러리 호출 */
	private static final int REQUEST_GALLERY = 5;
	/** 카메라 촬영 이미지 경로 저장 키 */
	private static final String STATE_CAMERA_IMAGE_PATH = "state_camera_image_path";

	/**
	 * Message.what codes posted by uploadListener to mGwTitleProgressHandler. They drive the
	 * title-bar progress display through the upload's begin, per-file start, progress, end and
	 * error stages.
	 */
	private static final int PROGRESS_READY = 1000;
	private static final int PROGRESS_START = 1001;
	private static final int PROGRESS_ING = 1002;
	private static final int PROGRESS_END = 1003;
	private static final int PROGRESS_ERROR = 1004;

	/** 카메라 촬영 이미지 경로 */
	protected String cameraImagePath;
	/** 리스트 어뎁터 */
	private MemoViewAdapter mListAdapter;
	/** list header view */
	private View mListHeaderView;
	/** 작성 메모 데이터 */
	private MemoSendInfo memoSendInfo;
	/** 수정 여부 */
	private boolean isModify = false;
	/** 리스트 갱신 여부 */
	private boolean isReflash = false;
	/** 업로드 진행바 */
	private ProgressBar progress;

	private MultiPartUploader mMultiPartUploader = null;

	private DialogMessageConfirm retryMsgDialog = null;

	/** 등록된 메모 ID */
	private String mWriteMemoId = "0";

	/**
	 * Restores the camera output path before anything else, so a camera result arriving after the
	 * activity was recreated can still find its file.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			cameraImagePath = savedInstanceState.getString(STATE_CAMERA_IMAGE_PATH);
		}
		// Returning here leaves the content view, adapter and progress bar unset, so nothing else
		// on the screen is built.
		if (sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}
		// 초기 화면 설정
		super.setGWTitle(R.string.memo_write);
		super.setGWContent(R.layout.activity_memo_write);
		// 타이틀 버튼 설정
		super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_done);

		// 초기화
		Intent intent = getIntent();
		// An extra with a stored memo marks this as an edit. Edit mode later accepts "U" or "I"
		// from the server and makes the fail dialog update the memo rather than insert it. A note
		// extra or no extra starts a new memo.
		if (intent.hasExtra(EXTRA_MEMO_DATA)) {
			MemoInfo memoInfo = intent.getParcelableExtra(EXTRA_MEMO_DATA);
			memoSendInfo = new MemoSendInfo(this, memoInfo);
			isModify = true;
			super.setGWTitle(R.string.memo_title);
		} else if (intent.hasExtra(EXTRA_NOTE_DATA)) {
			NoteInfo noteInfo = intent.getParcelableExtra(EXTRA_NOTE_DATA);
			memoSendInfo = new MemoSendInfo(noteInfo);
		} else
			memoSendInfo = new MemoSendInfo();

		// 리스트뷰 어뎁터 생성
		mListAdapter = new MemoViewAdapter(this, imageLoader, new ArrayList<MemoAttatchFileInfo>());
		// Tapping an image row opens the sketch editor on it. A local file is passed straight in.
		// A server file is first downloaded through NOTE_FILE_LOAD, and the REQUEST_IMAGE_DOWNLOAD
		// result then opens the sketch editor. Either way the row's file info travels as delivery
		// data, so the sketch result can replace that entry.
		mListAdapter.setOnClickMemoViewAdapterListener(new MemoViewAdapter.OnClickMemoViewAdapterListener() {
			@Override
			public void onClick(MemoAttatchFileInfo attatchFileInfo, View selectedView) {
				if (attatchFileInfo == null) {
					return;
				}

				if (attatchFileInfo.isLocalFile()) {
					// 로컬 파일 일경우 스케치화면으로 이동
					Intent intent = new Intent("com.ixriren.android.bizsuite.MEMO_SKETCH");
					intent.putExtra("memo_set_output_path", BizBoxSuiteApp.getExternalCacheDir(MemoWriteActivity.this,
						BizBoxSuiteApp.DIRECTORY_CACHE_PATH).getAbsolutePath());
					intent.putExtra("memo_set_bg_image_path", attatchFileInfo.getFilePath());
					intent.putExtra("memo_set_delivery_data", attatchFileInfo);
					startActivityForResult(intent, REQUEST_SKETCH);
				} else {
					// 네트워크 호출 파일인 경우 이미지 다운로드 프로세스 호출 후 캐시 디렉토리에 다운받은뒤
					// 스케치 화면으로 이동
					Intent intent = new Intent("com.ixriren.android.bizsuite.NOTE_FILE_LOAD");
					intent.putExtra("extra_file_name", attatchFileInfo.getFileName());
					intent.putExtra("extra_file_size", attatchFileInfo.getFileSize());
					intent.putExtra("extra_file_path", attatchFileInfo.getFilePath());
					intent.putExtra("extra_is_auto_view", false);
					intent.putExtra("extra_delivery_data", attatchFileInfo);
					startActivityForResult(intent, REQUEST_IMAGE_DOWNLOAD);
				}
			}
		});

		progress = (ProgressBar) findViewById(R.id.progress);

		LayoutInflater inflater = getLayoutInflater();
		// The title and body views live in this header rather than in the activity layout, so they
		// scroll with the attachment rows and are looked up through mListHeaderView.
		mListHeaderView = inflater.inflate(R.layout.view_list_header_memo_write, null);

		TextView content = (TextView) mListHeaderView.findViewById(R.id.memo_view_content);
		content.setMovementMethod(new ScrollingMovementMethod());

		// 리스트뷰 구성
		ListView list = (ListView) findViewById(R.id.list);
		list.addHeaderView(mListHeaderView);
		list.setAdapter(mListAdapter);
		// Tells the adapter whether the list is moving. When scrolling stops, the adapter is
		// switched back and redrawn so the visible rows refresh.
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					mListAdapter.setScrolling(true);
				} else {
					mListAdapter.setScrolling(false);
					mListAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		
		initView();
	}

	/**
	 * 메모 내용 화면을 구성한다.
	 */
	private void initView() {
		TextView title = (TextView) mListHeaderView.findViewById(R.id.memo_view_title);
		TextView content = (TextView) mListHeaderView.findViewById(R.id.memo_view_content);

		title.setText(memoSendInfo.getTitle());
		content.setText(memoSendInfo.getContent());
		
		initAttatchView();
	}

	/**
	 * 메모 첨부파일이 있을 경우 첨부 개수와 첫 파일명을 표시하고 이미지 파일은 리스트뷰로 보여준다.
	 */
	private void initAttatchView() {
		// Rebuilds the adapter from memoSendInfo on every call, and each attachment result calls
		// it after changing the list. The count and first file name cover all attachments, but
		// only files whose lower-cased extension ThumbnailFileList reports as an image get a list
		// row.
		View memoFileEmpty = findViewById(R.id.memo_file_empty);
		ArrayList<MemoAttatchFileInfo> attachFiles = memoSendInfo.getAttatchFiles();

		mListAdapter.setScrolling(false);
		mListAdapter.clear();
		// A null or empty attachment list shows the empty placeholder and leaves the adapter
		// cleared.
		if (attachFiles == null || attachFiles.isEmpty()) {
			memoFileEmpty.setVisibility(View.VISIBLE);
		} else {
			memoFileEmpty.setVisibility(View.GONE);

			// 파일 첨부
			TextView attachCount = (TextView) findViewById(R.id.memo_file_count);
			TextView attachFileTitle = (TextView) findViewById(R.id.memo_file_title);

			attachCount.setText(getString(R.string.memo_attach_file_count, memoSendInfo.getAttatchFilesSize()));

			MemoAttatchFileInfo titleFileInfo = memoSendInfo.getAttatchFiles().get(0);
			attachFileTitle.setText(titleFileInfo.getFileName());

			for (MemoAttatchFileInfo fileInfo : attachFiles) {
				if (fileInfo == null) {
					continue;
				}

				String fileExt = fileInfo.getFileExt();
				String filePath = fileInfo.getFilePath();
				ThumbnailFileList thumbnailFileList = new ThumbnailFileList(fileExt.toLowerCase());
				if (thumbnailFileList.isImageFile() == false) {
					continue;
				}
				mListAdapter.add(fileInfo);
			}
			mListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 파일 첨부 최초 첨부시는 첨부 방식 선택 메뉴를, 기존 첨부파일이 있는 경우 기존 첨부된 파일 보여주는 액티비티를 보여준다.
	 * 
	 * @param view 파일 첨부 버튼
	 */
	public void onClickAttachFile(View view) {
		// With at least one attachment, the user goes to the editable attachment list, whose
		// result is handled under REQUEST_FILES_MODIFY. Otherwise a four-item menu offers sketch,
		// gallery, camera or file picker.
		if (memoSendInfo.getAttatchFilesSize() > 0) {
			Intent intent = new Intent(this, MemoAttatchFileListActivity.class);
			intent.putExtra("extra_is_Editable", true);
			intent.putParcelableArrayListExtra("exrta_file_list", memoSendInfo.getAttatchFiles());
			startActivityForResult(intent, REQUEST_FILES_MODIFY);
		} else {
			COptionMenu menu = new COptionMenu(this);
			// 첨부 방식 메뉴 추가
			menu.addMenu(this.getString(R.string.select_sketch));
			menu.addMenu(this.getString(R.string.select_gallery));
			menu.addMenu(this.getString(R.string.select_camera));
			menu.addMenu(this.getString(R.string.select_attachfile));
			menu.setCOptionMenuListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The menu reports the clicked row as the view id. Ids 0 to 3 follow the order
					// in which the menus were added just above.
					switch (v.getId()) {
						case 0: {
							// 스케치 화면 호출
							Intent intent = new Intent("com.ixriren.android.bizsuite.MEMO_SKETCH");
							intent.putExtra("memo_set_output_path", BizBoxSuiteApp.getExternalCacheDir(MemoWriteActivity.this,
								BizBoxSuiteApp.DIRECTORY_CACHE_PATH).getAbsolutePath());
							startActivityForResult(intent, REQUEST_SKETCH);

						}
							break;
						case 1: {
							// 이미지 갤러리 선택 화면 호출
							Intent intent = new Intent(MemoWriteActivity.this, ImageSelectorDialog.class);
							startActivityForResult(intent, REQUEST_GALLERY);
						}
							break;
						case 2: {
							// 카메라 호출
							CheckPermission.checkCameraPermission(
								MemoWriteActivity.this,
								null,
								new PermissionListener() {
									@Override
									public void onPermissionGranted(List<String> deniedPermissions) {
										cameraImagePath = null;
										File localDir = BizBoxSuiteApp.getExternalCacheDir(
											MemoWriteActivity.this,
											BizBoxSuiteApp.DIRECTORY_CACHE_PATH);
										if (localDir.exists() == false)
											localDir.mkdirs();
										// The path is built from the current time in milliseconds
										// inside the cache directory and kept in a field, because
										// the camera result comes back without it.
										// onSaveInstanceState preserves it across recreation.
										cameraImagePath = localDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";

										Intent intent = IntentActionConfig.takePictureIntent(MemoWriteActivity.this, cameraImagePath);
										startActivityForResult(intent, REQUEST_CAMERA);
									}

									@Override
									public void onPermissionDenied(List<String> deniedPermissions) {
									}
								});
						}
							break;
						case 3: {
							// 파일 선택
							File localDir = BizBoxSuiteApp.getExternalCacheDir(MemoWriteActivity.this,
								BizBoxSuiteApp.DIRECTORY_FILE_DOWNLOAD);
							Intent intent = new Intent(MemoWriteActivity.this, FileSelectorDialog.class);
							intent.putExtra("SetMode", "modeFileAll");
							intent.putExtra("SetPath", localDir.getAbsolutePath());
							startActivityForResult(intent, REQUEST_FILES);
						}
							break;
						default:
							break;
					}
				}
			});
			menu.show();
		}
	}

	/**
	 * 제목이 없는경우 메모 제목을 내용의 첫 줄로 자동 생성한다.
	 * 
	 * @param content 내용
	 * @return 기본생성 제목
	 */
	private String firstContentLine(String content) {
		// Returns the first non-empty line of content, cut for use as a title; null or empty
		// content gives null. For "\n\nShopping list" the two leading empty lines are skipped by
		// recursion and "Shopping list" is returned.
		if (content == null || content.length() == 0) {
			return null;
		}
		String firstContentLine = null;
		int firstContentIndex = content.indexOf("\n");
		if (firstContentIndex >= 0) {
			firstContentLine = content.substring(0, firstContentIndex);
			if (firstContentLine.length() == 0) {
				// Recurses on the text after the newline only when there is any. Content of just
				// "\n" therefore yields an empty string.
				if (content.length() > ++firstContentIndex) {
					firstContentLine = firstContentLine(content.substring(firstContentIndex)); // 다른라인
				}
			}
		} else {
			firstContentLine = content;
		}

		// A line longer than 16 characters becomes its first 15. A 20-character line gives 15
		// characters, while a 16-character line is returned whole.
		if (firstContentLine.length() > 16) {
			return firstContentLine.substring(0, 15);
		}
		return firstContentLine;
	}

	/**
	 * Clears the scrolling flag and redraws the rows when the screen becomes visible again, after
	 * the adapter released memory in onStop.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (mListAdapter != null) {
			mListAdapter.setScrolling(false);
			mListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mListAdapter != null) {
			mListAdapter.memoryRecovery((ListView) findViewById(R.id.list));
		}
	}

	/**
	 * Saves the pending camera output path so REQUEST_CAMERA can still read it if the activity is
	 * destroyed while the camera app is in front.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(STATE_CAMERA_IMAGE_PATH, cameraImagePath);
	}

	@Override
	public void onBackPressed() {
		// A visible progress bar means a request or upload is under way. Back, cancel and done are
		// all ignored until it is hidden, which also stops a second submission.
		if (progress.getVisibility() == View.VISIBLE) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void goBack(View view) {
		if (progress.getVisibility() == View.VISIBLE) {
			return;
		}
		super.goBack(view);
	}

	/**
	 * Entry point for submitting. It always runs the full input check and attachment collection.
	 */
	public void goDone(View view) {
		if (progress.getVisibility() == View.VISIBLE) {
			return;
		}

		requestMemoSendProcess(true);
	}

	/**
	 * Called with true from goDone, and with false after a clean upload. The false path skips
	 * reading input and collecting files, so uploadFileList stays empty and the memo itself is
	 * sent.
	 */
	private void requestMemoSendProcess(boolean isNeedWirteCheck) {
		ArrayList<String> uploadFileList = new ArrayList<String>();
		// Copies the header's title and body into memoSendInfo, so what is sent, or saved locally
		// on failure, matches what is on screen.
		if (isNeedWirteCheck) {
			TextView title = (TextView) mListHeaderView.findViewById(R.id.memo_view_title);
			TextView content = (TextView) mListHeaderView.findViewById(R.id.memo_view_content);

			// 제목 내용 체크
			memoSendInfo.setTitle(title.getText().toString());
			memoSendInfo.setContent(content.getText().toString());

			boolean isAttachFile = true;
			if (memoSendInfo.getAttatchFiles() == null || memoSendInfo.getAttatchFiles().isEmpty()) {
				isAttachFile = false;
			}

			// 첨부파일도 내용도 없으면 내용 입력을 안내한다.
			if (isAttachFile == false && StringUtils.isNotNullString(memoSendInfo.getContent()) == false) {
				showConfirmAlertDialog(R.string.memo_hint_content);
				return;
			}

			// Fills an empty title: from the body's first line when there is a body, otherwise
			// from a date-based default built from two string resources. If that formatting
			// throws, the title is left empty.
			if (StringUtils.isNotNullString(memoSendInfo.getTitle()) == false) {
				if (StringUtils.isNotNullString(memoSendInfo.getContent())) {
					memoSendInfo.setTitle(firstContentLine(memoSendInfo.getContent()));
				} else {
					try {
						// 커스텀 기본 제목 생성
						Date curDate = new Date();
						SimpleDateFormat format = new SimpleDateFormat(getString(R.string.memo_default_title_format));
						memoSendInfo.setTitle(getString(R.string.memo_default_title_str, format.format(curDate)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// Collects absolute paths of local attachments that exist on disk. Entries that are
			// null, remote, pathless or missing are skipped and not uploaded.
			if (isAttachFile) {
				// 첨부 파일이 있는 경우에만 체크한다.
				// 파일이 스케치 디렉토리에 있다면 임시 폴더로 옮기고 그 정보로 업로드 한다.
				File skechDir = BizBoxSuiteApp.getExternalCacheDir(this, BizBoxSuiteApp.DIRECTORY_CACHE_PATH);
				File tempTodoDir = BizBoxSuiteApp.getExternalCacheDir(this, BizBoxSuiteApp.DIRECTORY_FILE_DOWNLOAD);

				for (MemoAttatchFileInfo fileInfo : memoSendInfo.getAttatchFiles()) {
					if (fileInfo == null) {
						continue;
					}

					if (fileInfo.isLocalFile()) {
						String filePath = fileInfo.getFilePath();
						if (filePath == null || filePath.length() == 0) {
							continue;
						}
						File localFile = new File(filePath);
						if (localFile.exists() == false) {
							continue;
						}
						// A file still sitting in the sketch output directory is moved into the
						// download directory under the same name. Any file already there is
						// deleted first, and a copy is used when renaming fails.
						if (skechDir.equals(localFile.getParentFile())) {
							// 파일이 스케치 임시폴더에 있을경우 임시 폴더로 옮기고 정보를 갱신
							File tempTodoFile = new File(tempTodoDir, localFile.getName());
							boolean processComplete = true;
							if (tempTodoFile.exists()) {
								processComplete = tempTodoFile.delete();
							}
							if (processComplete) {
								processComplete = localFile.renameTo(tempTodoFile);
							}
							if (processComplete == false) {
								processComplete = FileUtils.fileCopy(localFile, tempTodoFile);
							}

							// 복사 성공된 파일에 대해서만 주소를 갱신
							if (processComplete && tempTodoFile.exists()) {
								fileInfo.setLocalFile(tempTodoFile);
								localFile = new File(fileInfo.getFilePath());
							}
						}
						uploadFileList.add(localFile.getAbsolutePath());
					}
				}
			}
		}

		// While MemoReceiver is running an update, nothing is sent. The user gets the fail dialog
		// and can save the memo locally.
		if (MemoReceiver.isUpdateRunning()) {
			registFailProcess();
		} else {
			// Attachment info must be fetched first, and its response starts the upload. Without
			// local files the memo goes straight to the send request.
			if (uploadFileList.isEmpty() == false) {
				// 파일첨부가 있는 경우
				requestData(new AttachFileInfoReqMessage(this, sessionData, uploadFileList, false),
					new AttachFileInfoResMessage(uploadFileList));
			} else {
				// 첨부파일 없을 경우
				requestData(new MemoSendRequestMessage(this, sessionData, memoSendInfo), new MemoSendResponseMessage());
			}
		}
	}

	/**
	 * Every request shows the progress bar and dim overlay, which blocks the back, cancel and done
	 * buttons until a response or error hides it.
	 */
	@Override
	protected void onDataStart(HttpReqMessageHeader requestHeader) {
		super.onDataStart(requestHeader);
		showProgress(View.VISIBLE);
	}

	@Override
	protected void onDataResponseSucess(HttpResMessageHeader response) {
		super.onDataResponseSucess(response);

		// The send-memo response hides the progress bar. The upload-info response leaves it shown
		// while the multipart upload runs.
		if (response.getType() == HttpMessageCode.MEMO_EDIT_CODE) {
			showProgress(View.GONE);
			MemoSendResponseMessage sendResponse = (MemoSendResponseMessage) response;

			ArrayList<MemoSendRecvInfo> recvInfoList = sendResponse.getMemoSendRecvInfo();
			// Only the first receive entry is read. Its type decides success, and its note id is
			// kept in mWriteMemoId.
			MemoSendRecvInfo recvInfo = recvInfoList.get(0);

			String recvTp = recvInfo.getRecvTp();
			mWriteMemoId = recvInfo.getRecvNoteId();

			boolean isGoodProcess;
			if (isModify) {
				// An edit counts as successful on "U" or "I", a new memo only on "I". Any other
				// value goes to the local-save fail dialog.
				isGoodProcess = recvTp.equals("U") || recvTp.equals("I");
			} else {
				isGoodProcess = recvTp.equals("I");
			}
			if (isGoodProcess == false) {
				registFailProcess();
			} else {
				isReflash = true;

				// For a memo that already existed, a locally stored copy is deleted by its uid. A
				// server memo instead has its update flag set to "N" by memo id.
				if (memoSendInfo.isNewData() == false) {
					// 신규 등록이 아닌 수정 상황에서는 기존 레코드 삭제 또는 업데이트 N을 해준다.
					MemoDatabase database = MemoDatabase.getInstance(this);
					if (memoSendInfo.isLocalData()) {
						database.deleteMemo(memoSendInfo.getMemoUid(), null);
					} else {
						database.setUpdateYn(memoSendInfo.getMemoId(), "N");
					}
					database.closeDatabase();
				}

				// The screen closes only after the success toast is dismissed and a MemoReceiver
				// refresh has finished or failed. Either callback calls finish, which opens the
				// memo list.
				showToastTypeAlertDialog(R.string.memo_regist_success).setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						MemoReceiver.setMemoReceiverListener(new MemoReceiver.MemoReceiverListener() {
							@Override
							public void onMemoRequestStart() {
							}

							@Override
							public void onMemoReceiverError(Exception exception) {
								// 오류시 종료
								finish();
							}

							@Override
							public void onMemoReceiver(JSONObject jsonObject, boolean isLatestMsgId) {
								// 수신 완료시 종료
								finish();
							}
						});
						MemoReceiver.startMemoReceiver(MemoWriteActivity.this, sessionData);
					}
				});
			}
		} else if (response.getType() == HttpMessageCode.ATTACH_FILE_INFO_CODE) {
			// 업로드 시작
			AttachFileInfoResMessage attachResponse = (AttachFileInfoResMessage) response;
			SendAttachFileInfo output = attachResponse.getSendAttachFileInfo();

			String mId = output.getMid();
			String dId = output.getDid();
			String uId = output.getUid();
			String blockSize = output.getBlockSize();

			// The ids returned for the upload are stored in memoSendInfo, so the later send
			// request can refer to the uploaded files.
			memoSendInfo.setAttachFileInfo(mId, dId, uId);

			// The uploader is kept in a field because a failed upload is retried on the same
			// instance from the retry dialog. Its progress is reported through uploadListener.
			mMultiPartUploader = new MultiPartUploader(sessionData, uId, blockSize, attachResponse.getAttachFileList());
			mMultiPartUploader.setOnFileUploadListener(uploadListener);
			mMultiPartUploader.execUpload(getMultiPartUploaderUrl());
		}
	}

	/**
	 * An error on the upload-info request is handled by the parent activity. An error on any other
	 * request offers to save the memo locally.
	 */
	@Override
	protected void onDataResponseError(HttpResMessageHeader responseHeader) {
		showProgress(View.GONE);
		if (responseHeader.getType() == HttpMessageCode.ATTACH_FILE_INFO_CODE) {
			super.onDataResponseError(responseHeader);
		} else {
			registFailProcess();
		}
	}

	/**
	 * Any request exception hides the progress bar and offers local saving, the same path as a
	 * rejected send.
	 */
	@Override
	protected void onDataException(Exception e) {
		showProgress(View.GONE);
		registFailProcess();
	}

	/**
	 * Offers to keep the memo on the device. Yes updates the stored memo when editing or inserts a
	 * new one, then sets the reload flag and closes. No closes without saving.
	 */
	private void registFailProcess() {
		DialogMessageConfirm dialog = showTwoBtnAlertDialog(R.string.memo_regist_fail, R.string.yes, R.string.no,
			R.drawable.icon_cfm_selector, R.drawable.icon_cancel_selector);
		dialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
			@Override
			public void onConfirmClick(View v, Object object) {
				MemoDatabase database = MemoDatabase.getInstance(MemoWriteActivity.this);
				if (isModify) {
					database.updateMemo(memoSendInfo);
				} else {
					database.insertMemo(memoSendInfo);
				}
				database.closeDatabase();

				isReflash = true;
				finish();
			}
		});
		dialog.setOnCancelDialogListener(new OnCancelDialogListener() {
			@Override
			public void onCancelClick(View v, Object object) {
				finish();
			}
		});
	}

	/**
	 * Every exit route funnels through here. It brings the memo list to the top, clearing
	 * activities above it, and passes isReflash so the list knows whether to reload. A failure to
	 * start the list is only logged, and the activity still finishes.
	 */
	@Override
	public void finish() {
		try {
			Intent intent = new Intent("com.ixriren.android.bizsuite.MEMO_LIST");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			intent.putExtra(EXTRA_RELOAD, isReflash);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_SKETCH: {
				if (resultCode == RESULT_OK && data != null) {
					MemoAttatchFileInfo fileInfo = data.getParcelableExtra("memo_set_delivery_data");
					String outputPath = data.getStringExtra("memo_get_output_path");

					// With delivery data, the edited file is removed at its old index and queued
					// for deletion on the server, and the sketch output is inserted at that same
					// index. Without delivery data, which is the case for a fresh sketch, the
					// index stays -1.
					int modifyFileIndex = -1;

					if (fileInfo != null) {
						modifyFileIndex = memoSendInfo.getAttachFileIndex(fileInfo);
						// 기존 파일을 목록에서 제거
						memoSendInfo.removeAttachFile(modifyFileIndex);
						// 파일은 삭제되어야 하므로 삭제 목록에 추가하여 전송시 삭제 요청 목록을 전달함
						memoSendInfo.addAttachDelelteFile(fileInfo);
					}

					// 기존 아이템은 삭제하고 출력된 파일을 대체하여 넣음
					memoSendInfo.addAttachFile(modifyFileIndex, new MemoAttatchFileInfo(new File(outputPath)));

					initAttatchView();
				}
			}
				break;
			case REQUEST_FILES: {
				if (resultCode == RESULT_OK) {
					// Each picked path becomes a new local attachment appended to the list. A null
					// array returns before super.onActivityResult is reached.
					String[] files = data.getStringArrayExtra("AttachFiles");
					if (files == null) {
						return;
					}
					for (int i = 0, l = files.length; i < l; i++) {
						String file = files[i];
						memoSendInfo.addAttachFile(new MemoAttatchFileInfo(new File(file)));
					}

					initAttatchView();
				}
			}
				break;
			case REQUEST_FILES_MODIFY: {
				if (resultCode == RESULT_OK) {
					Bundle selectFiles = data.getBundleExtra("extra_selected_attach_list");
					// 기존데이터 삭제 목록에 추가
					if (memoSendInfo.getAttatchFiles() != null) {
						for (MemoAttatchFileInfo attachFile : memoSendInfo.getAttatchFiles()) {
							if (attachFile == null || attachFile.isLocalFile()) {
								continue;
							}
							if (selectFiles == null || selectFiles.containsKey(attachFile.getMapKey()) == false) {
								memoSendInfo.addAttachDelelteFile(attachFile);
							}
						}
					}

					// The attachment list is rebuilt only from the bundle's entries, in key-set
					// order, skipping null keys and values.
					memoSendInfo.clearAttatchFiles();
					if (selectFiles != null) {
						for (String key : selectFiles.keySet()) {
							if (key == null) {
								continue;
							}
							MemoAttatchFileInfo fileInfo = selectFiles.getParcelable(key);
							if (fileInfo == null) {
								continue;
							}
							memoSendInfo.addAttachFile(fileInfo);
						}
					}

					initAttatchView();
				}
			}
				break;
			case REQUEST_CAMERA: {
				if (resultCode == RESULT_OK) {
					// When the camera returns no Uri, the image was written to cameraImagePath,
					// and a media-scan broadcast is sent for it if the file exists.
					Uri outputFileUri = (data == null) ? null : data.getData();
					if (outputFileUri == null) {
						File imagePath = new File(cameraImagePath);
						if (imagePath.exists()) {
							Uri localUri = Uri.fromFile(imagePath);
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri));
						}
					}

					// The photo is rotated by its EXIF orientation and resized. The returned path,
					// not cameraImagePath, is what gets attached.
					String newFilePath = GraphicsUtils.saveRotateResizeImage(getApplicationContext(),
						GraphicsUtils.rotateUseExif(cameraImagePath), cameraImagePath, false, false);
					memoSendInfo.addAttachFile(new MemoAttatchFileInfo(new File(newFilePath)));
					initAttatchView();
				}
			}
				break;
			case REQUEST_GALLERY: {
				if (resultCode == RESULT_OK) {
					// Each selected gallery image is rotated and resized the same way as a camera
					// photo before being attached.
					ArrayList<String> selectValue = data.getStringArrayListExtra("selected_image");
					for (String filePath : selectValue) {
						filePath = GraphicsUtils.saveRotateResizeImage(getApplicationContext(), GraphicsUtils.rotateUseExif(filePath), filePath, false, false);
						memoSendInfo.addAttachFile(new MemoAttatchFileInfo(new File(filePath)));
					}
					initAttatchView();
				}
			}
				break;
			case REQUEST_IMAGE_DOWNLOAD: {
				if (resultCode == RESULT_OK) {
					// A downloaded server image opens in the sketch editor as its background,
					// carrying the original file info so the sketch result replaces that entry. An
					// empty download path returns early.
					MemoAttatchFileInfo fileInfo = data.getParcelableExtra("extra_delivery_data");
					String downloadFilePath = data.getStringExtra("extra_download_path");

					if (downloadFilePath == null || downloadFilePath.length() == 0) {
						return;
					}

					Intent intent = new Intent("com.ixriren.android.bizsuite.MEMO_SKETCH");
					intent.putExtra("memo_set_output_path", BizBoxSuiteApp.getExternalCacheDir(MemoWriteActivity.this,
						BizBoxSuiteApp.DIRECTORY_CACHE_PATH).getAbsolutePath());
					intent.putExtra("memo_set_bg_image_path", downloadFilePath);
					intent.putExtra("memo_set_delivery_data", fileInfo);
					startActivityForResult(intent, REQUEST_SKETCH);
				}
			}
				break;
			default:
				break;
		}
		// Runs after every case that ends with break. The early returns above skip it.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 업로드 재시도 dlg */
	private void showRetryUploadDialog(String msg) {
		// A new dialog is built whenever none is showing, so each failure shows its own message.
		try {
			if (retryMsgDialog == null || !retryMsgDialog.isShowing()) {
				retryMsgDialog = showTwoBtnAlertDialog(msg, R.string.retry, R.string.cancel,
					R.drawable.icon_rfsh_selector, R.drawable.icon_cancel_selector);
				retryMsgDialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
					@Override
					public void onConfirmClick(View v, Object object) {
						// Retries on the same uploader, which the PROGRESS_ERROR handler has
						// already given the failed file's info.
						mMultiPartUploader.execUpload(getMultiPartUploaderUrl());
					}
				});
				retryMsgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling drops the uploader, so a later attempt must start again from
						// goDone.
						mMultiPartUploader = null;
					}
				});
			} else if (!retryMsgDialog.isShowing()) {
				retryMsgDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The same URL is used for the first upload and for each retry.
	 */
	private String getMultiPartUploaderUrl() {
		return BizBoxSuiteApp.getConnectUrl("P006");
	}

	/**
	 * Receives MultiPartUploader callbacks and turns them into handler messages, so title-bar
	 * changes and the follow-up send run through mGwTitleProgressHandler. isError is reset at the
	 * start of each upload and chooses the finish path.
	 */
	private FileUploadListener uploadListener = new FileUploadListener() {

		final int maxPercent = 100;
		int curPercent = 0;
		boolean isError = false;

		@Override
		public void onUploadBegin(UploadFileInfo parent) {
			// 업로드에 관한 전체 초기화
			isError = false;
			// Resets the title bar to the upload-ready text with a 0 to 100 range.
			mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_READY));
		}

		@Override
		public void onFileUploadStart(UploadFileInfo info) {
			// 업로드에 관한 파일업로드 시작시점
			mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_START, 0, maxPercent));
		}

		@Override
		public void onFilePartUploadStart(UploadFileInfo detail) {
			// 업로드 블럭별 시작 점검시
		}

		@Override
		public void onFilePartUploadEnd(UploadFileInfo detail) {
			// 업로드 블럭별 전송완료시
		}

		@Override
		public void onFileUploadEnd(UploadFileInfo info) {
			// 업로드파일 하나의 업로드가 끝났을때
		}

		@Override
		public void onUploadFinish(UploadFileInfo parent) {
			// 업로드에 관한 전체 종료시점
			if (isError) {
				// After an error, arg1 and arg2 are 0, which makes the handler restore the plain
				// title instead of showing completion.
				mGwTitleProgressHandler.sendMessage(Message.obtain(
					mGwTitleProgressHandler, PROGRESS_END, 0, 0));
			} else {
				// 종료 타이틀바 처리
				mGwTitleProgressHandler.sendMessage(Message.obtain(
					mGwTitleProgressHandler, PROGRESS_END, maxPercent, maxPercent));
				// 메모 등록 프로세스 실행
				mGwTitleProgressHandler.post(new Runnable() {
					@Override
					public void run() {
						// Posted rather than called directly, so the memo send starts through the
						// handler after the completion message queued just before it.
						requestMemoSendProcess(false);
					}
				});
			}
		}

		@Override
		public void onFileUploadError(UploadFailException uploadException) {
			// Set before the error message is sent, so the onUploadFinish that follows takes the
			// error branch and does not send the memo.
			isError = true;
			// 업로드 실패시
			mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_ERROR, maxPercent, maxPercent, uploadException));
		}

		@Override
		public void onProgress(int percent) {
			// 전체 Block 진행상황
			curPercent = percent;
			// arg1 carries the overall percent and arg2 the maximum of 100.
			mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_ING, curPercent, maxPercent));
		}
	};

	/**
	 * 타이틀 영역에 위치하는 progressBar
	 */
	private Handler mGwTitleProgressHandler = new Handler() {
		// Applies upload stages to the title bar. For the error stage it also hides the progress
		// overlay, keeps the failed file on the uploader for a retry, and opens the retry dialog.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case PROGRESS_READY: {
					MemoWriteActivity.this.setGWTitleProgressBar(MemoWriteActivity.this.getString(R.string.message_upload_ready), 0, 100);
				}
					break;
				case PROGRESS_START: {
					MemoWriteActivity.this.setGWTitleProgressBar(MemoWriteActivity.this.getString(R.string.message_sending), msg.arg1, msg.arg2);
				}
					break;
				case PROGRESS_ING: {
					MemoWriteActivity.this.setGWTitleProgressBar(MemoWriteActivity.this.getString(R.string.message_sending), msg.arg1);
				}
					break;
				case PROGRESS_END: {
					// A zero in either argument marks an upload that ended in error. The title
					// goes back to the write or edit title, matching onCreate.
					if (msg.arg1 == 0 || msg.arg2 == 0) {
						if (isModify == false) {
							setGWTitle(R.string.memo_write);
						} else {
							setGWTitle(R.string.memo_title);
						}
					} else {
						MemoWriteActivity.this.setGWTitleProgressBar(MemoWriteActivity.this.getString(R.string.message_send_complete), msg.arg1, msg.arg2);
					}
				}
					break;
				case PROGRESS_ERROR: {
					// 프로그레스바 감추기
					showProgress(View.GONE);
					// 에러메세지 출력(기타의 경우 서버 메세지 출력, 그외는 단순 업로드 실패만 출력)
					UploadFailException uploadException = (UploadFailException) msg.obj;
					if (mMultiPartUploader != null) { // retry를 위해 데이터 유지
						mMultiPartUploader.setRetryUploadFileInfo(uploadException.getFileInfo());
					}
					String errorMessage;
					// A server response error shows the server's own message. Every other failure
					// shows the generic upload-failed text.
					if (uploadException.getErrorCode() == UploadFailException.SERVER_RESOPNSE_ERROR) {
						// 에러코드 -104번의 경우 서버에서 보내준 메시지 출력
						errorMessage = uploadException.getMessage();
					} else {
						// 나머지는 업로드 실패 메시지로 표출
						errorMessage = getString(R.string.error_upload_fail);
					}
					showRetryUploadDialog(errorMessage);
				}
					break;
			}
		}
	};

	/**
	 * Shows or hides the progress bar and its dim overlay together, changing each only when its
	 * visibility differs. The progress bar's visibility is what the back, cancel and done handlers
	 * check.
	 */
	private void showProgress(int visibility) {
		if (progress.getVisibility() != visibility) {
			progress.setVisibility(visibility);
		}

		if (findViewById(R.id.progressDim).getVisibility() != visibility) {
			findViewById(R.id.progressDim).setVisibility(visibility);
		}
	}
}
