/*
 * Lets the user compose and send a fax: sender name, sender number, subject, recipients,
 * attachment files, an optional reservation time and an optional cover page. Text watchers copy
 * typed values into a shared FaxSendInfo, and child activities return recipients and file paths
 * through onActivityResult. A send first validates the form, then requests attachment info from
 * the server, uploads the files with a MultiPartUploader, and only after a clean upload posts the
 * fax send request. Upload events go through a Handler that updates the title progress bar, and
 * faxSendStatus blocks editing while an upload runs.
 */
package com.ixriren.android.bizsuite.fax;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.activity.UploadFileListEditActivity;
import com.ixriren.android.bizsuite.data.SendAttachFileInfo;
import com.ixriren.android.bizsuite.dialog.COptionMenu;
import com.ixriren.android.bizsuite.dialog.COptionWheelView;
import com.ixriren.android.bizsuite.dialog.DialogMessageConfirm;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;
import com.ixriren.android.bizsuite.fax.data.FaxNumberAreaType;
import com.ixriren.android.bizsuite.fax.data.FaxSendInfo;
import com.ixriren.android.bizsuite.fax.data.FaxSendRecvInfo;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.AttachFileInfoReqMessage;
import com.ixriren.android.bizsuite.http.protocal.AttachFileInfoResMessage;
import com.ixriren.android.bizsuite.http.protocal.FaxSendCoverReqMessage;
import com.ixriren.android.bizsuite.http.protocal.FaxSendCoverResMessage;
import com.ixriren.android.bizsuite.http.protocal.FaxSendReqMessage;
import com.ixriren.android.bizsuite.http.protocal.FaxSendResMessage;
import com.ixriren.android.bizsuite.http.uploader.FileUploadListener;
import com.ixriren.android.bizsuite.http.uploader.MultiPartUploader;
import com.ixriren.android.bizsuite.http.uploader.data.UploadFileInfo;
import com.ixriren.android.bizsuite.http.uploader.exception.UploadFailException;
import com.ixriren.android.bizsuite.organize.OrganizationUtils;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.bizsuite.organize.data.ProfileInfo;
import com.ixriren.android.common.util.IntentBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 *
 * 팩스 작성 및 전송
 */
public class FaxWriteActivity extends CommonActivity {

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * the file editor's result from the recipient list's result.
     */
    private static final int REQUEST_FILES_MODIFY 	= 10;
	private static final int REQUEST_SEND_FAX_NUMBER= 11;
	
	/**
	 * SEND_ING is set only when the uploader reports its begin event; it makes sendProcess and the
	 * attach, reserve and cover handlers return early until an error, a cancelled retry or a
	 * successful send changes it.
	 */
	private static final int SEND_NONE= 0;
	private static final int SEND_ING = 1;
	private static final int SEND_FAIL = 2;
	
	/**
	 * Values of Message.what that the upload listener sends to mGwTitleProgressHandler; arg1 and
	 * arg2 carry the current and maximum percent.
	 */
	private static final int PROGRESS_READY 	= 1000;
	private static final int PROGRESS_START 	= 1001;
	private static final int PROGRESS_ING 		= 1002;
	private static final int PROGRESS_END 		= 1003;
	private static final int PROGRESS_ERROR 	= 1004;
	
    private static final String TAG = FaxWriteActivity.class.getSimpleName();

    /**
     * Created when the attachment info response arrives and kept after an upload error so the
     * retry dialog can resume with it; set back to null when the retry dialog is cancelled.
     */
    private MultiPartUploader multiPartUploader = null;
    
    /**
     * Retry prompt for a failed upload; replaced whenever it is no longer showing so each failure
     * gets its own message.
     */
    private DialogMessageConfirm retryMsgDialog = null;
	
	private int faxSendStatus = SEND_NONE;
	
    /**
     * Single holder of the form state; the watchers, dialogs and result handlers write into it,
     * and the fax send request is built from it once the upload ends.
     */
    private FaxSendInfo mFaxSend;
    /**
     * Local paths of the files to send, kept free of duplicates by overlappedFilesFilter; only the
     * first entry and the count appear on screen.
     */
    private ArrayList<String> mAttachFileDatas;

	/**
	 * Upload listener events are turned into messages for this handler, so title updates and
	 * status changes run on the looper of the thread that built the activity.
	 */
	private Handler mGwTitleProgressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {
        	case PROGRESS_READY: {
        		// Marks the send as running as soon as the upload begins, which locks the attach,
        		// reserve and cover buttons.
        		faxSendStatus = SEND_ING;
        		String status = getString(R.string.message_upload_ready);
        		setGWTitleProgressBar(status, 0, 100);
        		break;
        	} case PROGRESS_START: {
        		String status = getString(R.string.message_sending);
        		setGWTitleProgressBar(status, msg.arg1, msg.arg2);
        		break;
        	} case PROGRESS_ING: {
        		String status = getString(R.string.message_sending);
        		setGWTitleProgressBar(status, msg.arg1);
        		break;
        	} case PROGRESS_END: {
        		// The listener sends 0/0 after a failed upload, which resets the title; 100/100
        		// after a clean one shows the completion text with a full bar.
        		if(msg.arg1 != 0 && msg.arg2 != 0) {
	        		String status = getString(R.string.message_send_complete);
	        		setGWTitleProgressBar(status, msg.arg1, msg.arg2);
        		} else {
        			FaxWriteActivity.super.setGWTitle(R.string.fax_send);
        		}
        		break;
        	} case PROGRESS_ERROR: {
        		// The exception travels in msg.obj; its file info is handed to the uploader so a
        		// retry starts from the file that failed.
        		UploadFailException e = (UploadFailException)msg.obj;
        		faxSendStatus = SEND_FAIL;
        		if(multiPartUploader != null) {
        			multiPartUploader.setRetryUploadFileInfo(e.getFileInfo());
        		}
        		String errMessage; 
        		// -104: 서버에서 전달한 메시지를 그대로 표시
        		if(e.getErrorCode() == UploadFailException.SERVER_RESOPNSE_ERROR) {
	        		errMessage = e.getMessage();
	        	} else {
	        		errMessage = getString(R.string.error_upload_fail);
	        	}
        		showRetryUploadDialog(errMessage);
        		break;
        	}
        	}
        	
        }
    };
    
    /**
     * isError is cleared on begin and set on any file error, so onUploadFinish can tell whether to
     * go on and send the fax or to stop.
     */
    private FileUploadListener uploadListener = new FileUploadListener() {
		int curPercent = 0;
		final int maxPercent = 100;
		boolean isError;
		
		@Override
		public void onUploadBegin(UploadFileInfo fileInfo) {
			isError = false;
			mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_READY));
		}

		@Override
		public void onFileUploadStart(UploadFileInfo fileInfo) {
			// Each file start resets the bar to 0 of 100.
			mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_START, 0, maxPercent));
		}

		@Override
		public void onFilePartUploadStart(UploadFileInfo fileInfo) {
		}

		@Override
		public void onProgress(int progress) {
			curPercent = progress;
			mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_ING, curPercent, maxPercent));
		}

		@Override
		public void onFilePartUploadEnd(UploadFileInfo fileInfo) {
		}

		@Override
		public void onFileUploadEnd(UploadFileInfo fileInfo) {
		}

		@Override
		public void onUploadFinish(UploadFileInfo fileInfo) {
			// After an error only the title is reset and no fax request is made; the user goes on
			// through the retry dialog instead.
			if(isError) {
				mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_END, 0, 0));
			} else {
				mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_END, maxPercent, maxPercent));
				// Posted on the same handler after the END message, so the title shows completion
				// first and the fax request is issued on the handler's thread with the mid, did
				// and uid already stored in mFaxSend.
				mGwTitleProgressHandler.post(new Runnable() {
					@Override
					public void run() {
						requestData(new FaxSendReqMessage(FaxWriteActivity.this, sessionData, mFaxSend), new FaxSendResMessage());
					}
				});
			}
		}

		@Override
		public void onFileUploadError(UploadFailException e) {
			// Only raises the flag and forwards the exception; showing the retry dialog happens in
			// the handler.
			isError = true;
			mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_ERROR, maxPercent, maxPercent, e));
		}
    };

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.setGWContent(R.layout.activity_fax_write);
		super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_send);
		
		// Returning here leaves mFaxSend and mAttachFileDatas null; the apply methods check
		// mFaxSend for null before using it.
		if(sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}

        mFaxSend = new FaxSendInfo();
        mAttachFileDatas = new ArrayList<String>();
		
		EditText etName = (EditText)findViewById(R.id.et_fax_sender);
        etName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mFaxSend.setSendName(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
		
		EditText etNumber = (EditText)findViewById(R.id.et_fax_send_num);
        // Normalizes the typed number as an inland fax number, stores the normalized form and
        // writes it back into the field.
        etNumber.addTextChangedListener(new TextWatcher() {
        	EditText etFaxNumber = (EditText)findViewById(R.id.et_fax_send_num);
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String currStr = etFaxNumber.getText().toString();
                String newStr = FaxSendInfo.getParsingFaxPhoneNumber(FaxNumberAreaType.INLAND, s.toString());
                mFaxSend.setSendNum(newStr);
                // setText fires this watcher again; on that second pass the text already equals
                // the normalized form, so returning here stops an endless loop.
                if(currStr.equals(newStr)) {
                    return;
                }
                etFaxNumber.setText(newStr);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
		
		EditText etSubject = (EditText)findViewById(R.id.et_subject);
        etSubject.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mFaxSend.setSubject(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Fills the sender name from the employee record and the sender number from the profile
        // fax number, but only while those fields are empty.
        EmployeeInfo user = OrganizationUtils.getMember(this, sessionData.getUserId());
        ProfileInfo userProfile = OrganizationUtils.getProfile(this, user);
        if(mFaxSend.getSendName() == null || mFaxSend.getSendName().length() == 0) {
            String name = user.getEname();
            mFaxSend.setSendName(name);
        }
        if(mFaxSend.getSendNum() == null || mFaxSend.getSendNum().length() == 0) {
            String number = userProfile.getFax();
            mFaxSend.setSendNum(number);
        }

        initViewDatas();
	}
	
	
	// 화면 그리기 
	public void initViewDatas() {
		
		// Rebuilds the whole screen from mFaxSend and mAttachFileDatas; it runs after onCreate,
		// after every activity result and after a failed request. Setting the EditText texts fires
		// the watchers, which write the same values back and normalize the sender number.
		super.setGWTitle(R.string.fax_send);
		
		EditText etName = (EditText)findViewById(R.id.et_fax_sender);
		etName.setText(mFaxSend.getSendName());
		EditText etNumber = (EditText)findViewById(R.id.et_fax_send_num);
		etNumber.setText(mFaxSend.getSendNum());
		EditText etSubject = (EditText)findViewById(R.id.et_subject);
		etSubject.setText(mFaxSend.getSubject());
		
		applyReserveDateView();
		applySendRecvInfoView();
		applySendFaxFileView();
		applyFaxCoverView();
	}
	
	/**
	 * The reserve button's selected state follows isReserveDate, and the label shows the formatted
	 * reserve date.
	 */
	private void applyReserveDateView() {
		if(mFaxSend == null) {
			return;
		}
		Button btnReserveEnable = (Button)findViewById(R.id.btn_fax_reserve_enable);
		
		if(mFaxSend.isReserveDate()) {
			btnReserveEnable.setSelected(true);
		} else {
			btnReserveEnable.setSelected(false);
		}
		
		TextView tvReserveDate = (TextView)findViewById(R.id.tv_fax_reserve_date);
		tvReserveDate.setText(mFaxSend.getReserveDate());
	}
	
	private void applyFaxCoverView() {
		if(mFaxSend == null) {
			return;
		}
		Button btnCoverEnable = (Button)findViewById(R.id.btn_fax_cover_enable);
		
		if(mFaxSend.isFaxCover()) {
			btnCoverEnable.setSelected(true);
		} else {
			btnCoverEnable.setSelected(false);
		}
	}
	
	/**
	 * Builds a short recipient label from the first entry only, using its name or, when the name
	 * is empty, its display number; an empty or null list clears the label.
	 */
	private void applySendRecvInfoView() {
		if(mFaxSend == null) {
			return;
		}
		List<FaxSendRecvInfo> faxSendRecvInfos = mFaxSend.getFaxSendRecvInfo();
		StringBuilder recvTitle = new StringBuilder();
		TextView tvFaxRecvNum = (TextView)findViewById(R.id.tv_fax_recv_num);
		if(faxSendRecvInfos != null && !faxSendRecvInfos.isEmpty()) {
			FaxSendRecvInfo recv = faxSendRecvInfos.get(0);
            if(recv.getRecvName() != null && recv.getRecvName().length() > 0) {
                recvTitle.append(recv.getRecvName());
            } else {
                recvTitle.append(recv.getDisplayRecvNum());
            }
			// With three recipients the label is the first one's name, the except string, 2, then
			// the piece2 string.
			if(faxSendRecvInfos.size() > 1) {
				recvTitle.append(getString(R.string.except));
				
				recvTitle.append(faxSendRecvInfos.size() - 1);
				
				recvTitle.append(getString(R.string.piece2));
			}
			tvFaxRecvNum.setText(recvTitle.toString());
		} else {
			tvFaxRecvNum.setText(null);
		}
	}
	
	/**
	 * Shows the file name of the first path plus a count of the rest; the label is cleared first
	 * so an empty list leaves it blank.
	 */
	private void applySendFaxFileView() {
		if(mFaxSend == null) {
			return;
		}
		StringBuilder listTitle = new StringBuilder();
		TextView tvSendFaxFileNameList = (TextView)findViewById(R.id.tv_fax_send_file);
		tvSendFaxFileNameList.setText("");
		if(mAttachFileDatas.size() > 0){
			// For "/sdcard/docs/report.pdf" the last separator is at index 12, so the substring
			// gives "report.pdf"; a path with no separator gives -1 and the whole string is kept.
			int lastSeparatorIndex = mAttachFileDatas.get(0).lastIndexOf(File.separator);
			int length = mAttachFileDatas.get(0).length();
			listTitle.append(mAttachFileDatas.get(0).substring(lastSeparatorIndex+1, length));
			if(mAttachFileDatas.size() > 1) {
				listTitle.append(getString(R.string.except));
				
				listTitle.append(mAttachFileDatas.size() - 1);
				
				listTitle.append(getString(R.string.piece2));
			}
			tvSendFaxFileNameList.setText(listTitle.toString());
		}
	}
	
	/**
	 * Passing null selects the first-send path in sendProcess, with form validation and an
	 * attachment info request.
	 */
	public void goSend(View view) {
		sendProcess(null);
	}
	
	/**
	 * The current recipients go out under "fax_send_fax_number_list" and come back under the same
	 * key in onActivityResult.
	 */
	public void onClickRecvNum(View view) {
		Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.FAX_SEND_NUMBER_LIST");
		intent.putExtra("fax_send_fax_number_list", mFaxSend.getFaxSendRecvInfo());
		
		startActivityForResult(intent, REQUEST_SEND_FAX_NUMBER);
	}
	
	/**
	 * The file editor gets the current paths under "flist" and returns the edited list under the
	 * same key.
	 */
	public void onClickAttachFile(View view) {
		if(faxSendStatus == SEND_ING) return;
		
		Intent i = new Intent(this, UploadFileListEditActivity.class);
		i.putExtra("flist", mAttachFileDatas);
		startActivityForResult(i, REQUEST_FILES_MODIFY);
	}
	
	/**
	 * The button is selected before the dialog answers; setReserveTime then corrects it, so a
	 * cancelled wheel dialog leaves it unselected with no date.
	 */
	public void onReserveClick(View view) {
		if(faxSendStatus == SEND_ING) return;
		
		boolean isEnable = !mFaxSend.isReserveDate();
		findViewById(R.id.btn_fax_reserve_enable).setSelected(isEnable);
		if(isEnable) {
			COptionWheelView dialog = new COptionWheelView(this, 1);
			dialog.setTitle(getString(R.string.fax_reserve_send));
			dialog.setOnConfirmListener(new COptionWheelView.OnConfirmListener() {
				
				@Override
				public void setResult(Calendar calendar) {
					setReserveTime(calendar.getTimeInMillis());
				}
			});
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					setReserveTime(0);
				}
			});
			dialog.show();
			
		} else {
			setReserveTime(0);
		}
	}

    /**
     * Turning the cover on only picks a type; the cover content is set when the server's
     * FAX_SEND_COVER response arrives, and an empty reply clears it again.
     */
    public void onCoverClick(View view) {
    	if(faxSendStatus == SEND_ING) return;
    	
        boolean isEnable = !mFaxSend.isFaxCover();
        findViewById(R.id.btn_fax_cover_enable).setSelected(isEnable);
        if(isEnable) {
            COptionMenu dialog = new COptionMenu(this);
            dialog.addMenu(getString(R.string.fax_company));
            dialog.addMenu(getString(R.string.fax_private));
            // Ids 0 and 1 request the company or the private cover from the server; any other id
            // clears the cover.
            dialog.setCOptionMenuListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					switch(view.getId()) {
					case 0: {
						requestData(new FaxSendCoverReqMessage(FaxWriteActivity.this, sessionData, FaxSendCoverReqMessage.FaxCoverType.COMPANY_TYPE), new FaxSendCoverResMessage());
						break;
					} case 1: {
						requestData(new FaxSendCoverReqMessage(FaxWriteActivity.this, sessionData, FaxSendCoverReqMessage.FaxCoverType.PRIVATE_TYPE), new FaxSendCoverResMessage());
						break;
					} default: {
						setFaxCover(null);
						break;
					}
					}
				}
			});
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    setFaxCover(null);
                }
            });
            dialog.show();
        } else {
            setFaxCover(null);
        }
    }

	/**
	 * Null or empty content clears the cover and deselects the button, so the button always
	 * matches whether content is stored.
	 */
	private void setFaxCover(String coverContent) {
		View view = findViewById(R.id.btn_fax_cover_enable);
		if(coverContent != null && coverContent.length() > 0) {
    		mFaxSend.setFaxCoverContent(coverContent);
    		view.setSelected(true);
		} else {
			mFaxSend.setFaxCoverContent(null);
    		view.setSelected(false);
		}
	}
	
	/**
	 * A time of 0 or less clears the reservation and its label; a positive value is stored, and
	 * its formatted form is read back for the label.
	 */
	private void setReserveTime(long time) {
		View view = findViewById(R.id.btn_fax_reserve_enable);
		TextView tvReserveDate = (TextView)findViewById(R.id.tv_fax_reserve_date);
		if(time > 0) {
			mFaxSend.setReserveDate(time);
			view.setSelected(true);
			tvReserveDate.setText(mFaxSend.getReserveDate());
		} else {
			mFaxSend.setReserveDate(0);
			view.setSelected(false);
			tvReserveDate.setText("");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Results other than RESULT_OK change no data, but initViewDatas below still redraws the
		// screen.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case REQUEST_FILES_MODIFY:
				// The list is cleared before the new one is added, so a result with no "flist"
				// extra leaves no files attached.
				mAttachFileDatas.clear();
				ArrayList<String> flist = overlappedFilesFilter(data.getStringArrayListExtra("flist"));
				if(flist != null) {
					mAttachFileDatas.addAll(flist);
				}
				break;
			case REQUEST_SEND_FAX_NUMBER:
				if(data != null && data.hasExtra("fax_send_fax_number_list")) {
					ArrayList<FaxSendRecvInfo> faxSendRecvList = data.getParcelableArrayListExtra("fax_send_fax_number_list");
					mFaxSend.setFaxSendRecvInfo(faxSendRecvList);
					applySendRecvInfoView();
				}
				break;
			}
		} // end of switch
        // Redraws every part of the screen, not only the one that changed, and feeds the text
        // fields back through their watchers.
        initViewDatas();
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 중복된 파일 경로 제거
	private ArrayList<String> overlappedFilesFilter(ArrayList<String> filePathDatas) {
    	// A null input returns null; the caller then leaves the attachment list empty.
    	if(filePathDatas == null) {
    		return null;
    	}
        ArrayList<String> listAfter = new ArrayList<String>();
        
        // LinkedHashSet keeps the first occurrence of each path in input order, so [a, b, a, c]
        // becomes [a, b, c].
        HashSet<String> tempSet = new LinkedHashSet<String>(filePathDatas);    
        Iterator<String> iterator = tempSet.iterator();    
        
        while(iterator.hasNext()) {
            Object obj = iterator.next();
            listAfter.add((String) obj);
        }
        return listAfter;
    }
	
	/**
	 * A null argument means a new send: the form is checked and the attachment info request is
	 * made. A non-null argument means a retry of the last upload.
	 */
	private void sendProcess(MultiPartUploader multiPartUploader_) {
		if(faxSendStatus == SEND_ING) return;
		
		if(multiPartUploader_ == null) {
			// Checks run in the order sender name, sender number, recipients, subject and files;
			// the first failure shows its alert and stops the send.
			String sendName = mFaxSend.getSendName();
			if(sendName == null || sendName.length() == 0) {
				showConfirmAlertDialog(getString(R.string.error_input, getString(R.string.fax_sender)));
				return;
			}
			String sendNumber = mFaxSend.getSendNum();
			if(sendNumber == null || sendNumber.length() == 0) {
				showConfirmAlertDialog(getString(R.string.error_input, getString(R.string.fax_send_num)));
				return;
			}
			if(mFaxSend.getFaxSendRecvInfo() == null || mFaxSend.getFaxSendRecvInfo().isEmpty()) {
				showConfirmAlertDialog(R.string.error_fax_reciver);
				return;
			}
			String subject = mFaxSend.getSubject();
			if(subject == null || subject.length() == 0) {
				showConfirmAlertDialog(R.string.error_fax_subject);
				return;
			}
			
			if(mAttachFileDatas == null || mAttachFileDatas.isEmpty()) {
				showConfirmAlertDialog(R.string.error_fax_send_file);
				return;
			}
			
			// The response is handled in onDataResponseSucess under ATTACH_FILE_INFO_CODE, which
			// creates the uploader and starts the upload.
			requestData(new AttachFileInfoReqMessage(this, sessionData, mAttachFileDatas, false), new AttachFileInfoResMessage(mAttachFileDatas));
		} else {
			// The retry dialog passes this same field, so execUpload runs on the uploader that
			// holds the retry file info set by the error message.
			multiPartUploader.execUpload(getMultiPartUploaderUrl());
		}
	}
	
	
	/**
	 * Shows or hides the overlay used while a server request is pending.
	 */
	private void showProgress(boolean isView) {
		View viewProgress = findViewById(R.id.view_progresss);
		if(isView) {
			viewProgress.setVisibility(View.VISIBLE);
		} else {
			viewProgress.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Both the first upload and every retry send to the address that BizBoxSuiteApp.getConnectUrl
	 * returns for this key.
	 */
	private String getMultiPartUploaderUrl() {
		return BizBoxSuiteApp.getConnectUrl("P006");
	}
	
	/**
	 * Every request, whether attachment info, cover or fax send, shows the progress overlay until
	 * a response or an exception hides it.
	 */
	@Override
	protected void onDataStart(HttpReqMessageHeader header) {
		super.onDataStart(header);
		showProgress(true);
	}

	/**
	 * Handles the three request types this screen sends, telling them apart by header type.
	 */
	@Override
	protected void onDataResponseSucess(HttpResMessageHeader header) {
		super.onDataResponseSucess(header);
		showProgress(false);

		// Once the fax is sent, the caller gets RESULT_OK with fax_box_refresh set to true and
		// this screen closes.
		if(HttpMessageCode.FAX_SEND_CODE == header.getType()) {
			faxSendStatus = SEND_NONE;
			Intent i = new Intent();
			i.putExtra("fax_box_refresh", true);
			setResult(Activity.RESULT_OK, i);
			finish();
		} else if(HttpMessageCode.ATTACH_FILE_INFO_CODE == header.getType()) {
			AttachFileInfoResMessage attachFileInfoResMessage = (AttachFileInfoResMessage)header;
			SendAttachFileInfo attachFileInfo = attachFileInfoResMessage.getSendAttachFileInfo();
			String mid = attachFileInfo.getMid(); 
			String did = attachFileInfo.getDid();
			String uid = attachFileInfo.getUid();
			String blockSize = attachFileInfo.getBlockSize();

			// The mid, did and uid must be stored before uploading, because the fax request sent
			// when the upload finishes is built from mFaxSend.
			mFaxSend.setAttachInfo(mid, did, uid);
			
			multiPartUploader = new MultiPartUploader(this.sessionData, uid, blockSize, attachFileInfoResMessage.getAttachFileList());
			multiPartUploader.setOnFileUploadListener(this.uploadListener);
			multiPartUploader.execUpload(getMultiPartUploaderUrl());
			
		} else if(HttpMessageCode.FAX_SEND_COVER_CODE == header.getType()) {
			FaxSendCoverResMessage faxCoverRes = (FaxSendCoverResMessage)header;
			if(faxCoverRes.getFaxCoverContent() != null && faxCoverRes.getFaxCoverContent().length() > 0) {
				setFaxCover(faxCoverRes.getFaxCoverContent());
			} else {
				showConfirmAlertDialog(R.string.error_fax_cover_not_setting);
				setFaxCover(null);
			}
		}
	}

	/**
	 * Any failed request marks the send as failed, which lets the user press Send again, and
	 * redraws the screen; a failed cover request also clears the cover.
	 */
	@Override
	protected void onDataResponseError(HttpResMessageHeader header) {
		super.onDataResponseError(header);
		faxSendStatus = SEND_FAIL;
		showProgress(false);
		if(HttpMessageCode.FAX_SEND_COVER_CODE == header.getType()) {
			setFaxCover(null);
		}
        initViewDatas();
	}

	/**
	 * Handled like a failed response: the send is marked failed, the overlay is hidden and the
	 * screen is redrawn.
	 */
	@Override
	protected void onDataException(Exception e) {
		super.onDataException(e);
		faxSendStatus = SEND_FAIL;
		showProgress(false);
        initViewDatas();
	}
	
    /**
     * Confirm retries the stored uploader through sendProcess; cancel drops it and resets the
     * status, so the next Send begins again with validation and a new attachment info request.
     */
    private void showRetryUploadDialog(String errMessage) {
    	
    	try {
	    	// A hidden dialog is built again so it shows the current failure's message.
	    	// Its listeners read the multiPartUploader field at click time.
	    	if(retryMsgDialog != null && !retryMsgDialog.isShowing()) {
	    		retryMsgDialog = null;
	    	}
	    	// While a retry dialog is still showing, a new error leaves it as it is, so the
	    	// earlier message stays on screen.
	    	if(retryMsgDialog == null) {
		    	retryMsgDialog = showTwoBtnAlertDialog(errMessage, R.string.retry, R.string.cancel, 
		    			R.drawable.icon_rfsh_selector, R.drawable.icon_cancel_selector);
		    	retryMsgDialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
					
					@Override
					public void onConfirmClick(View view, Object data) {
						sendProcess(multiPartUploader);
					}
				});
		    	// Dropping the uploader here means the next send cannot resume and must upload
		    	// every file again.
		    	retryMsgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						faxSendStatus = SEND_NONE;
						multiPartUploader = null;
					}
				});
	    	}  else if(!retryMsgDialog.isShowing()) {
	    		retryMsgDialog.show();
	    	}
    	}catch(Exception e) {
    		e.printStackTrace();
    	}
    	
    }
}
