/*
 * Shows one memo, with its title, dates and content in a list header and its image attachments as
 * list rows, and offers edit, share, delete and attachment-list actions. onCreate reads the
 * MemoInfo extra. A local or already-uploaded memo is drawn right away; any other memo is fetched
 * by ID and drawn from onDataResponseSucess, or the caller's copy is drawn if that request errs or
 * throws. mCurrentContentInfo stays null until initView runs, and the action handlers do nothing
 * until then. Deleting goes to the local database for local memos and to a server request
 * otherwise, and a successful delete shows a dialog whose dismissal finishes with an
 * "extra_reload" result.
 */
package com.ixriren.android.bizsuite.memo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.dialog.COptionMenu;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;
import com.ixriren.android.bizsuite.download.data.ThumbnailFileList;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.MemoDeleteRequestMessage;
import com.ixriren.android.bizsuite.http.protocal.MemoDeleteResponseMessage;
import com.ixriren.android.bizsuite.http.protocal.MemoDetailRequestMessage;
import com.ixriren.android.bizsuite.http.protocal.MemoDetailResponseMessage;
import com.ixriren.android.bizsuite.memo.data.MemoAttatchFileInfo;
import com.ixriren.android.bizsuite.memo.data.MemoInfo;
import com.ixriren.android.bizsuite.memo.data.MemoSendInfo;
import com.ixriren.android.bizsuite.memo.data.MemoSendRecvInfo;
import com.ixriren.android.bizsuite.memo.database.MemoDatabase;
import com.ixriren.android.common.util.IntentBuilder;

import java.util.ArrayList;

public class MemoViewActivity extends CommonActivity {

	/**
	 * Intent extra key under which the caller passes the MemoInfo to show; onCreate reads it
	 * whenever an intent is present.
	 */
	public static final String		EXTRA_DATA                = "extra_data";

	private static final String		TAG                       = MemoViewActivity.class.getSimpleName();
	/**
	 * Request codes told apart in onActivityResult: viewer results are ignored, while a successful
	 * download opens the downloaded file in the viewer.
	 */
	private static final int		REQUEST_IMAGE_DOWNLOAD	  = 2;
	private static final int		REQUEST_IMAGE_VIEW		  = 1;

	/**
	 * The memo on screen; null until initView runs, which the click handlers use to mean nothing
	 * is loaded yet.
	 */
	private MemoInfo				mCurrentContentInfo;
	/**
	 * The memo as passed by the caller; also drawn as the fallback when the detail request fails
	 * or throws.
	 */
	private MemoInfo				mListContentInfo;

	private View					mListHeaderView;
	/**
	 * The caller's UID, copied onto each memo initView shows so deleteMemoDatabase gets this UID
	 * even for a memo built from the detail response.
	 */
	private String					mMemoUid                  = "";
	private MemoViewAdapter 		mListAdapter;

	/**
	 * Set after a detail load or a delete and returned as "extra_reload" so the caller can tell
	 * whether to reload.
	 */
	private boolean isReflash = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setGWTitle(R.string.memo_title);
		super.setGWContent(R.layout.activity_memo_view);
		super.setGWTitleLeftButton(R.id.btn_title_left_back);
		super.setGWTitleRightButton(R.id.btn_title_right_edit, getString(R.string.btn_modify));

		// 데이터 인텐트 오브젝트 판별
		if (getIntent() != null) {
			mListContentInfo = (MemoInfo) getIntent().getParcelableExtra(EXTRA_DATA);
			mMemoUid = mListContentInfo.getMemoUid();
		}

		mListAdapter = new MemoViewAdapter(this, imageLoader , new ArrayList<MemoAttatchFileInfo>());
		mListAdapter.setOnClickMemoViewAdapterListener(new MemoViewAdapter.OnClickMemoViewAdapterListener()
		{
			@Override
			public void onClick(MemoAttatchFileInfo fileInfo, View view)
			{
				if(fileInfo == null)
					return;
				
				// Local files open straight in the sketch viewer in view mode; remote ones go to
				// the file-load screen first, and its REQUEST_IMAGE_DOWNLOAD result opens the
				// downloaded path in the same viewer.
				if(fileInfo.isLocalFile()) {
					Intent intent = new Intent("com.ixriren.android.bizsuite.MEMO_SKETCH");
					intent.putExtra("memo_set_is_view_mode", true);
					intent.putExtra("memo_set_bg_image_path", fileInfo.getFilePath());
					startActivityForResult(intent, REQUEST_IMAGE_VIEW);
				} else {
					Intent intent = new Intent("com.ixriren.android.bizsuite.NOTE_FILE_LOAD");
					intent.putExtra("extra_file_name", fileInfo.getFileName());
					intent.putExtra("extra_file_size", fileInfo.getFileSize());
					intent.putExtra("extra_file_path", fileInfo.getFilePath());
					intent.putExtra("extra_is_auto_view", false);
					startActivityForResult(intent, REQUEST_IMAGE_DOWNLOAD);					
				}
			}
			
		});

		// The memo text sits in a list header so it scrolls together with the attachment rows; the
		// content TextView can also scroll its own text.
		mListHeaderView = getLayoutInflater().inflate(R.layout.view_list_header_memo_view, null);
		((TextView)mListHeaderView.findViewById(R.id.memo_view_content)).setMovementMethod(new ScrollingMovementMethod());

		ListView listView = (ListView) findViewById(R.id.list);
		listView.addHeaderView(mListHeaderView);
		listView.setAdapter(mListAdapter);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// The adapter's scrolling flag follows the list; when scrolling stops the flag is
				// cleared and the rows are rebound.
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					mListAdapter.setScrolling(true);
				} else {
					mListAdapter.setScrolling(false);
					mListAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
			}
		});
		
		// Local or uploaded memos are drawn from the passed data and forwarding is disabled; any
		// other memo is fetched from the server by its memo ID.
		if (mListContentInfo.isLocalData() || mListContentInfo.isUploadYN()) {
			initView(mListContentInfo);
			findViewById(R.id.memo_view_foward_btn).setEnabled(false);
		} else {
			requestDetailInfo(mListContentInfo.getMemoId());
		}
	}
	
	/**
	 * @see 화면 초기화
	 */
	private void initView(MemoInfo info) {
		// Remembers the shown memo and puts the caller's UID back on it, since the detail response
		// builds a new MemoInfo.
		mCurrentContentInfo = info;
		mCurrentContentInfo.setMemoUid(mMemoUid);
		
		TextView viewWriteDate = (TextView) mListHeaderView.findViewById(R.id.memo_view_date_write);
		TextView viewModifyDate = (TextView) mListHeaderView.findViewById(R.id.memo_view_date_modify);
		TextView viewTitle = (TextView) mListHeaderView.findViewById(R.id.memo_view_title);

		TextView viewContent = (TextView) mListHeaderView.findViewById(R.id.memo_view_content);
		ListView listView = (ListView) findViewById(R.id.list);
		
		viewWriteDate.setText(info.getCreateDate());
		viewModifyDate.setText(info.getModifyDate());
		viewTitle.setText(info.getTitle());
		viewContent.setText(info.getContent());

		mListAdapter.setScrolling(false);
		// Old rows are dropped before refilling so that a later call does not add the attachments
		// twice.
		mListAdapter.clear();

		// 첨부 파일이 존재할 시
		ArrayList<MemoAttatchFileInfo> attatchFileList = info.getAttachFileList();
		View attatchFileLayout = findViewById(R.id.attchfile_layout);
		
		if (attatchFileList != null && !attatchFileList.isEmpty()) {
			attatchFileLayout.setVisibility(View.VISIBLE);
			
			TextView tvFileCount = (TextView) attatchFileLayout.findViewById(R.id.memo_file_count);
			TextView tvFileTitle = (TextView) attatchFileLayout.findViewById(R.id.memo_file_title);

			// The count and the first file name describe all attachments, while the rows below
			// only get image files.
			tvFileCount.setText(getString(R.string.memo_attach_file_count, mCurrentContentInfo.getAttatchFilesSize()));
			tvFileTitle.setText(mCurrentContentInfo.getAttachFileList().get(0).getFileName());
			
			
			// 이미지 리스트만 담기
			for(MemoAttatchFileInfo fileInfo : attatchFileList)
			{
				if (fileInfo == null)
					continue;
				
				String fileExt = fileInfo.getFileExt();
				String fileFullPath = fileInfo.getFilePath();
				// The extension is lowercased before it is checked, so "JPG" is tested as "jpg";
				// only entries for which isImageFile() is true become rows.
				ThumbnailFileList thumnalFile = new ThumbnailFileList(fileExt.toLowerCase());
				boolean isImgFile = thumnalFile.isImageFile();
				if(isImgFile) {
					mListAdapter.add(fileInfo);
				}
			}
			mListAdapter.notifyDataSetChanged();
		} else {
			attatchFileLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * @see 상세정보 요청
	 */
	private void requestDetailInfo(String memoId) {
		// The answer arrives in onDataResponseSucess with MEMO_DETAIL_CODE, or in the error or
		// exception callback.
		requestData(new MemoDetailRequestMessage(this, sessionData, memoId), new MemoDetailResponseMessage());
	}
	
	/**
	 * @see 삭제요청
	 */
	private void requestDeleteData(MemoInfo info) {
		// The MemoInfo is handed to the response so the success path can delete that same memo
		// from the local database.
		requestData(new MemoDeleteRequestMessage(this, sessionData, new MemoSendInfo(info)), new MemoDeleteResponseMessage(info));
	}

	@Override
	protected void onDataStart(HttpReqMessageHeader data) {
		super.onDataStart(data);
		// The progress bar shows for each request and is hidden again in the success, error and
		// exception callbacks.
		showProgress(View.VISIBLE);
	}

	@Override
	protected void onDataResponseSucess(HttpResMessageHeader data) {
		super.onDataResponseSucess(data);
		showProgress(View.GONE);

		if (data.getType() == HttpMessageCode.MEMO_DETAIL_CODE) {
			// The memo now comes from the server, so the result sent on back asks the caller to
			// reload.
			isReflash = true;
			
			MemoDetailResponseMessage response = (MemoDetailResponseMessage) data;
			initView(response.getMemoInfo());
		} else if (data.getType() == HttpMessageCode.MEMO_DEL_CODE) {
			// 삭제 처리
			MemoDeleteResponseMessage response = (MemoDeleteResponseMessage) data;
			response.getMemoSendRecvInfo().get(0).getRecvTp();
			
			// 로컬에서 삭제 처리
			deleteMemoDatabase(response.getDeleteInfo());
			// 삭제 성공 팝업
			deleteSuccessDialog();
		}
	}

	@Override
	protected void onDataResponseError(HttpResMessageHeader data) {
		showProgress(View.GONE);

		// A failed delete gets its own message and skips the base handling; any other error goes
		// to the base class first.
		if (data.getType() == HttpMessageCode.MEMO_DEL_CODE) {
			showToastTypeAlertDialog(R.string.memo_delete_fail);
		} else {
			super.onDataResponseError(data);
			// If the detail request fails before anything was drawn, the caller's copy is shown so
			// the screen is not left empty.
			if (data.getType() == HttpMessageCode.MEMO_DETAIL_CODE 
					&& mCurrentContentInfo == null) {
				initView(mListContentInfo);
			}
		}
	}

	@Override
	protected void onDataException(Exception e) {
		showProgress(View.GONE);
		Toast.makeText(this, R.string.message_find_host_fail, Toast.LENGTH_LONG).show();

		// Same fallback as for a failed detail request: on an exception, the caller's copy is
		// drawn if nothing is on screen yet.
		if (mCurrentContentInfo == null) {
			initView(mListContentInfo);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Rebinds the rows when the screen returns, because onStop cleared the image cache and
		// recycled bitmaps.
		if(mListAdapter != null) {
			mListAdapter.setScrolling(false);
			mListAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Frees image memory while the screen is hidden; onStart reloads the images.
		mListAdapter.memoryRecovery((ListView) findViewById(R.id.list));
	}
	
	@Override
	public void onBackPressed() {
		// Tells the caller whether it should reload; the flag is set by a detail load or a delete.
		Intent intent = new Intent();
		intent.putExtra("extra_reload", isReflash);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}
	
	

	/**
	 * @see 공유하기 버튼 선택
	 */
	public void onClickShare(View view) {
		if (mCurrentContentInfo == null)
			return;
		COptionMenu menu = new COptionMenu(this);
		menu.addMenu(getString(R.string.forward_to_note));
		menu.addMenu(getString(R.string.forward_to_sms));
		menu.setCOptionMenuListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int i = v.getId();
				// Cases 0 and 1 are handled as the note entry and the SMS entry, matching the
				// order in which they were added.
				switch (i) {
					case 0:
						Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.NOTE_WRITE");
						intent.putExtra("memo_data", mCurrentContentInfo);
						startActivity(intent);
						break;
					case 1:
						Intent intentSms = new Intent(Intent.ACTION_VIEW);
						intentSms.setType("vnd.android-dir/mms-sms");
						// SMS body: the memo content, then, if there are attachments, a separator
						// line and one file path per line.
						StringBuilder tmpSmsBody = new StringBuilder();
						tmpSmsBody.append(mCurrentContentInfo.getContent());
						if (mCurrentContentInfo.getAttatchFilesSize() > 0) {
							tmpSmsBody.append("\n=========================\n");
							for (MemoAttatchFileInfo info : mCurrentContentInfo.getAttachFileList()) {
								tmpSmsBody.append(info.getFilePath()).append("\n");
							}
						}
						intentSms.putExtra("sms_body", tmpSmsBody.toString());
						startActivity(intentSms);
						break;
				}
			}
		});
		menu.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		switch(requestCode) {	
		case REQUEST_IMAGE_VIEW :
			break;
		case REQUEST_IMAGE_DOWNLOAD :
			// The viewer opens only on RESULT_OK with a non-empty path, and data is read only in
			// that branch.
			if(resultCode == RESULT_OK)
			{
				String filePath = data.getStringExtra("extra_download_path");
				if(filePath != null && filePath.length() != 0)
				{
					Intent intent = new Intent("com.ixriren.android.bizsuite.MEMO_SKETCH");
					intent.putExtra("memo_set_is_view_mode", true);
					intent.putExtra("memo_set_bg_image_path", filePath);
					startActivityForResult(intent, REQUEST_IMAGE_VIEW);
				}
			}
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	/**
	 * @see 삭제 버튼 선택
	 */
	public void onClickDel(View view) {
		if (mCurrentContentInfo == null)
			return;
		showTwoBtnAlertDialog(R.string.memo_alert_delete, R.string.btn_del, R.string.cancel, R.drawable.icon_delete_selector, R.drawable.icon_cancel_selector)
			.setOnConfirmDialogListener(new OnConfirmDialogListener() {
				@Override
				public void onConfirmClick(View view, Object data) {
					// 로컬에서 저장된 데이터라면..
					if (mCurrentContentInfo.isLocalData()) {
						// 로컬에서 삭제
						deleteMemoDatabase(mCurrentContentInfo);
						// 삭제 성공 팝업
						deleteSuccessDialog();
					} else {
						// 서버에서 삭제
						requestDeleteData(mCurrentContentInfo);
					}
				}
		});
	}

	/**
	 * @see 첨부파일 버튼 선택
	 */
	public void onClickAttachFile(View view) {
		if (mCurrentContentInfo != null && mCurrentContentInfo.getAttatchFilesSize() > 0) {
			Intent intent = new Intent(this, MemoAttatchFileListActivity.class);
			intent.putParcelableArrayListExtra("exrta_file_list", mCurrentContentInfo.getAttachFileList());
			startActivity(intent);
		}
	}

	/**
	 * @see 편집 버튼 선택
	 */
	public void goEdit(View view) {
		if (mCurrentContentInfo == null)
			return;
		Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.MEMO_WRITE");
		intent.putExtra("extra_memo_data", mCurrentContentInfo);
		startActivity(intent);
		// The editor replaces this screen, and no reload result is set on this path.
		finish();
	}

	/**
	 * @see 로컬 DB 삭제
	 */
	private void deleteMemoDatabase(MemoInfo info) {
		// The database is opened and closed for each delete, keyed by both UID and memo ID.
		MemoDatabase db = MemoDatabase.getInstance(this);
		db.deleteMemo(info.getMemoUid(), info.getMemoId());
		db.closeDatabase();
	}
	
	/**
	 * @see 삭제 성공 다이얼로그 활성
	 */
	private void deleteSuccessDialog() {
		// Set before the dialog so that the result sent when it is dismissed asks the caller to
		// reload.
		isReflash = true;
		
		// The screen finishes only once the dialog is dismissed, so the user sees the success
		// message first.
		showToastTypeAlertDialog(R.string.memo_delete_success).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface paramDialogInterface) {
            	// 종료
            	Intent termIntent = new Intent();
            	termIntent.putExtra("extra_reload", isReflash);
		        setResult(RESULT_OK, termIntent);
                finish();
            }
        });
	}

	/**
	 * The single progress bar is switched on and off by the request callbacks.
	 */
	private void showProgress(int visible) {
		ProgressBar progress = (ProgressBar) findViewById(R.id.progress);		
		progress.setVisibility(visible);
	}
}
