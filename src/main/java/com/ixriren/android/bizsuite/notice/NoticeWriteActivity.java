/*
 * Lets a user compose a notice post for the board box passed in the launching intent, validate it
 * and submit it to the server. Text watchers copy the subject, keyword and body into a
 * BoarderSendInfo draft. Three sub-screens (publish targets, attachments, post settings) return
 * through onActivityResult, which updates the draft or attachment list and calls initView to
 * redraw. Submitting runs goRegit, then sendProcess, then requestSendData: with local attachments
 * an attach-info request runs first, then a MultiPartUploader upload whose listener reports
 * through a Handler, and only after a clean finish is the board send request issued.
 * noticeSendStatus is shared by all these steps to block a second submission while one is running.
 */
package com.ixriren.android.bizsuite.notice;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.data.SendAttachFileInfo;
import com.ixriren.android.bizsuite.dialog.DialogMessageConfirm;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.AttachFileInfoReqMessage;
import com.ixriren.android.bizsuite.http.protocal.AttachFileInfoResMessage;
import com.ixriren.android.bizsuite.http.protocal.BoardSendRequest;
import com.ixriren.android.bizsuite.http.protocal.BoardSendResponse;
import com.ixriren.android.bizsuite.http.uploader.FileUploadListener;
import com.ixriren.android.bizsuite.http.uploader.MultiPartUploader;
import com.ixriren.android.bizsuite.http.uploader.data.UploadFileInfo;
import com.ixriren.android.bizsuite.http.uploader.exception.UploadFailException;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.notice.data.BoarderAttachInfo;
import com.ixriren.android.bizsuite.notice.data.BoarderBoxInfo;
import com.ixriren.android.bizsuite.notice.data.BoarderPublicList;
import com.ixriren.android.bizsuite.notice.data.BoarderSendInfo;
import com.ixriren.android.bizsuite.organize.OrganizationUtils;
import com.ixriren.android.bizsuite.organize.data.CompInfo;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.bizsuite.organize.data.PartInfo;
import com.ixriren.android.common.util.IntentBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NoticeWriteActivity extends CommonActivity {
    private final static String TAG = NoticeWriteActivity.class.getSimpleName();
    /**
     * Intent key whose value must be a BoarderBoxInfo parcelable; onCreate finishes at once
     * without it, and the same literal is reused when launching the settings screen.
     */
    public final static String EXTRA_BOX_ID = "extra_box_id";
    
    /**
     * Request codes for the settings, attachment and publish-target sub-screens, matched in
     * onActivityResult.
     */
    private static final int REQUEST_WRITE_SETTING = 1000;
    private static final int REQUEST_FILES_MODIFY  = 1001;
    private static final int REQUEST_PUBLIC = 1002;
    /**
     * Codes compared against BoarderPublicList.getOrgDiv() to decide whether an entry is looked up
     * as an employee, a department or a company.
     */
    private static final String USER_TYPE = "U";
    private static final String DEPT_TYPE = "D";
    private static final String COMP_TYPE = "C";
    
    /** 공통 처리 진행사항(NON) */
    private static final int PROGRESS_READY = 1000;
    /** 공통 처리 진행사항 */
    private static final int PROGRESS_START = 1001;
    /** 공통 처리 진행사항 */
    private static final int PROGRESS_ING = 1002;
    /** 공통 처리 진행사항 */
    private static final int PROGRESS_END = 1003;
    /** 공통 처리 진행사항 */
    private static final int PROGRESS_ERROR = 1004;
    
    /**
     * Submission states: only SEND_ING makes sendProcess return early, so SEND_FAIL and SEND_NONE
     * both allow a new attempt.
     */
    private static final int SEND_NONE = 0;
    private static final int SEND_ING = 1;
    private static final int SEND_FAIL = 2;
    
    /**
     * Built only when the attach-info response arrives, kept so the retry dialog can resume the
     * same upload, and cleared when that dialog is cancelled.
     */
    private MultiPartUploader multiPartUploader = null;
    /** 첨부 파일 **/
    private ArrayList<BoarderAttachInfo> listAttachFileDatas = new ArrayList<BoarderAttachInfo>();
    
    private int noticeSendStatus = SEND_NONE;
    
    /**
     * Kept so showRetryUploadDialog can check whether a retry dialog is already on screen before
     * creating another.
     */
    private DialogMessageConfirm retryMsgDialog = null;
    
    /**
     * Draft sent by BoardSendRequest; the text watchers update it live, and a settings-screen
     * result replaces the whole object.
     */
    private BoarderSendInfo mBoarderSendInfo = null;
    
    private BoarderBoxInfo mBoarderBoxInfo = null;
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Returning here skips setGWContent, so the screen stays without its layout and no later
        // view lookup runs.
        if(sessionData == null) {
            Log.e(TAG, "this.sessionData null~!!");
            return ;
        }

        super.setGWContent(R.layout.activity_notice_write);

        super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_regit);
        super.setGWTitle(Integer.valueOf(R.string.notice_write));
        
        Intent intent = getIntent();
        if (intent != null) {
            if(intent.hasExtra(EXTRA_BOX_ID)) {
                mBoarderBoxInfo = intent.getParcelableExtra(EXTRA_BOX_ID);
            }
        }
        // The box info drives which sections are visible and whether publish targets are required,
        // so the screen cannot work without it.
        if(mBoarderBoxInfo == null) {
            Log.e(TAG, "mBoarderBoxInfo is null~!!");
            finish();
            return;
        }
        
        // 이름: 공지등록 / 내용: 공지 등록에 필요한 정보 
        mBoarderSendInfo = new BoarderSendInfo(mBoarderBoxInfo);    
        
        // Visibility must be set from the box info before anything else; settingViewComponent
        // attaches the watchers before initView fills the fields, so initView's setText calls pass
        // through the watchers and write the same values back into the draft.
        settingPermission();
    
        settingViewComponent();
        
        initView();
    }
    
    /**
     * 권한 설정
     */
    private void settingPermission() {
        if(mBoarderBoxInfo == null) {
            return;
        }
        
        /** 공개대상 설정 */
        View layoutPublic = findViewById(R.id.layout_select_public);
        // Boxes whose isPublicYn() is false hide the publish-target row, and sendProcess then
        // skips the publish-target check.
        layoutPublic.setVisibility(mBoarderBoxInfo.isPublicYn() ? View.VISIBLE : View.GONE);

        /** 첨부파일 등록 */
        View layoutAttachFile = findViewById(R.id.layout_attach_file);
        // Attachment row is shown only when the box allows attachments.
        layoutAttachFile.setVisibility(!mBoarderBoxInfo.isAttachYn() ? View.GONE : View.VISIBLE);

    }
    
    private void settingViewComponent() {
        
        EditText etSubject = (EditText) findViewById(R.id.et_subject);
        // Each keystroke copies the full subject into the draft, so the draft handed to the
        // settings screen already holds what was typed.
        etSubject.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mBoarderSendInfo.setSubject(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        
        EditText etKeyword = (EditText) findViewById(R.id.et_keyword);
        // Keeps the draft keyword in step with the field, as for the subject.
        etKeyword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mBoarderSendInfo.setKeyword(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        EditText etContent = (EditText) findViewById(R.id.noticeContent);
        // Keeps the draft body in step with the field, as for the subject.
        etContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mBoarderSendInfo.setContent(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        
        /** 공개대상 설정 버튼 */
        findViewById(R.id.btn_select_public).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Current targets are converted to NotePerson so the picker opens with them
                // already selected; the picked list comes back under the same extra name with
                // REQUEST_PUBLIC.
                Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.ORGANIZATION_SELECT");
                if(mBoarderSendInfo != null && mBoarderSendInfo.getListBoarderPublic() != null) {
                    intent.putParcelableArrayListExtra("select_recipient_info", 
                            getParsingNotePerson(mBoarderSendInfo.getListBoarderPublic()));
                }
                startActivityForResult(intent, REQUEST_PUBLIC);                
            }
        });
        
        /** 첨부 버튼 */
        findViewById(R.id.btn_add_attach).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current attachment list for editing; the edited result returns as a
                // Bundle under a different extra name.
                Intent intent = new Intent(NoticeWriteActivity.this, NoticeUploadFileListEditActivity.class);
                intent.putExtra("extra_insert_attach_list", listAttachFileDatas);
                startActivityForResult(intent, REQUEST_FILES_MODIFY);
            }
        });
        
        /** 게시설정 버튼 */
        findViewById(R.id.btn_write_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mBoarderBoxInfo == null) {
                    return;
                }
                // The settings screen receives both the draft and the box info and returns an
                // edited draft under the same extra name.
                Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.NOTICE_SETTING_SEND_TYPE");
                intent.putExtra("extra_boarder_send_info", mBoarderSendInfo);
                intent.putExtra("extra_box_id", mBoarderBoxInfo);
                startActivityForResult(intent, REQUEST_WRITE_SETTING);
            }
        });
        
        
    }
    
    /**
     * Component 작업 (등록된 데이터 표시)
     */
    private void initView() {
        /** 제목 */
        TextView etSubject = (TextView) findViewById(R.id.et_subject);
        // A null draft clears the field; otherwise setText also fires the subject watcher.
        etSubject.setText((mBoarderSendInfo == null) ? null : mBoarderSendInfo.getSubject());
        
        /** 공개대상 */
        TextView tvSelectPublic = (TextView) findViewById(R.id.tv_select_public);
        // Resolves each target to a display name through the organization lookups, joined by
        // commas; the separator is appended before the lookup, so a target whose lookup returns
        // null adds a comma but no name.
        if(mBoarderSendInfo != null && mBoarderSendInfo.getListBoarderPublic() != null) {
            StringBuffer sbBuffer = new StringBuffer();
            for(BoarderPublicList info : mBoarderSendInfo.getListBoarderPublic()) {
                if(info == null) {
                    continue;
                }
                if(sbBuffer.length() > 0) {
                    sbBuffer.append(",");
                }
                if(USER_TYPE.equals(info.getOrgDiv())) {
                    EmployeeInfo employeeInfo = OrganizationUtils.getMemberByComp(this, info.getCoId(), info.getOrgId());
                    if(employeeInfo != null) {
                        sbBuffer.append(employeeInfo.getEname());
                    }
                } else if(DEPT_TYPE.equals(info.getOrgDiv())) {
                    PartInfo partInfo = OrganizationUtils.getDepartmentInfo(this, info.getCoId(), info.getOrgId());
                    if(partInfo != null) {
                        sbBuffer.append(partInfo.getPname());
                    }
                } else if(COMP_TYPE.equals(info.getOrgDiv())) {
                    CompInfo compInfo = OrganizationUtils.getCompInfo(this, info.getOrgId());
                    if(compInfo != null) {
                        sbBuffer.append(compInfo.getCname());
                    }
                } else {
                    // An unknown org division is logged and shown as the literal text NONE.
                    Log.e(TAG, "(initView)info : " + info.toString());
                    sbBuffer.append("NONE");
                }
            }
            tvSelectPublic.setText(sbBuffer.toString());
        } else {
            tvSelectPublic.setText(null);
        }
        
        /** 키워드 */
        TextView etKeyword = (TextView) findViewById(R.id.et_keyword);
        etKeyword.setText((mBoarderSendInfo == null) ? null : mBoarderSendInfo.getKeyword());
        
        /** 첨부파일 */
        String fileNameText = null;
        // With three files the label is the first file name, then the except string, then 2, then
        // the piece string; with one file it is just that name.
        if(listAttachFileDatas != null && !listAttachFileDatas.isEmpty()) {
            if(listAttachFileDatas.size() > 1) {
                fileNameText = listAttachFileDatas.get(0).getFileNm() + getString(R.string.except)
                    + (listAttachFileDatas.size()-1) + getString(R.string.piece);
            } else {
                fileNameText = listAttachFileDatas.get(0).getFileNm();
            }
            // The attach button background switches to its on state whenever at least one
            // attachment is listed.
            findViewById(R.id.btn_add_attach).setBackgroundResource(R.drawable.bar_btn_attach_on_selector);
        } else {
            findViewById(R.id.btn_add_attach).setBackgroundResource(R.drawable.bar_btn_attach_selector);
        }
        TextView tvAttachFile = (TextView) findViewById(R.id.tv_attach_file);
        tvAttachFile.setText(fileNameText);
        
        /** 내용 */
        TextView etContent = (TextView) findViewById(R.id.noticeContent);
        etContent.setText((mBoarderSendInfo == null) ? null : mBoarderSendInfo.getContent());
    }
    
    /**
     * List<NotePerson> -> mBoarderSendInfo send set 변경
     * @param listNotePerson
     */
    private void registPublicPerson(List<NotePerson> listNotePerson) {
        // A null result leaves the current targets unchanged; otherwise the list is rebuilt from
        // scratch, skipping null entries, so an empty selection clears all targets.
        if(listNotePerson == null) {
            return;
        }
        ArrayList<BoarderPublicList> listBoarderPublic = new ArrayList<BoarderPublicList>();
        for(NotePerson notePerson : listNotePerson) {
            if(notePerson == null) {
                continue;
            }
            listBoarderPublic.add(new BoarderPublicList(notePerson));
        }
        mBoarderSendInfo.setListBoarderPublic(listBoarderPublic);
    }
    
    /**
     * List<BoarderPublicList> -> ArrayList<NotePerson> 형변환
     * @param listNoticePublic
     */
    private ArrayList<NotePerson> getParsingNotePerson(ArrayList<BoarderPublicList> listNoticePublic) {
        // Entries with a null org id, an unknown org division or a failed lookup are dropped, so
        // the returned list can be shorter than the input.
        if(listNoticePublic == null) {
            return null;
        }
        ArrayList<NotePerson> listNotePerson = new ArrayList<NotePerson>();
        
        for(BoarderPublicList info : listNoticePublic) {
            if(info == null || info.getOrgId() == null) {
                continue;
            }
            if(USER_TYPE.equals(info.getOrgDiv())) {
                EmployeeInfo employeeInfo = OrganizationUtils.getMemberByComp(this, info.getCoId(), info.getOrgId());
                if(employeeInfo != null) {
                    listNotePerson.add(new NotePerson(employeeInfo.getEname(), employeeInfo.getCid(), employeeInfo.getPid(), employeeInfo.getEid()));
                }
            } else if(DEPT_TYPE.equals(info.getOrgDiv())) {
                PartInfo partInfo = OrganizationUtils.getDepartmentInfo(this, info.getCoId(), info.getOrgId());
                if(partInfo != null) {
                    listNotePerson.add(new NotePerson(partInfo.getPname(), partInfo.getCid(), partInfo.getPid()));
                }
            } else if(COMP_TYPE.equals(info.getOrgDiv())) {
                CompInfo compInfo = OrganizationUtils.getCompInfo(this, info.getOrgId());
                if(compInfo != null) {
                    // Company entries carry only the company id; the department slot is null.
                    listNotePerson.add(new NotePerson(compInfo.getCname(), compInfo.getCid(), null));
                }
            }
        }
        
        return listNotePerson;
    }
    
    /**
     * Takes a View so it can serve as a click handler; always starts a fresh submission with full
     * validation.
     */
    public void goRegit(View v) {
        sendProcess(null);
    }
    
    /**
     * A null uploader means a new submission that validates the fields and sends the draft; a
     * non-null one means a retry from the upload dialog that skips validation and resumes the
     * upload on the stored uploader.
     */
    private void sendProcess(MultiPartUploader multiPartUploader) {
        // Blocks a double submission while a request or upload is running.
        if(noticeSendStatus == SEND_ING) {
            return;
        }
        if(multiPartUploader == null) {
            // 제목
            TextView etSubject = (TextView) findViewById(R.id.et_subject);
            // Fields are read again here rather than trusting the watchers, so the draft holds
            // exactly what is on screen when the submission starts.
            String subjectText = etSubject.getText().toString();
            if(subjectText == null || subjectText.length() == 0) {
                showConfirmAlertDialog(getString(R.string.error_subject));
                return;
            }
            mBoarderSendInfo.setSubject(subjectText);
            
            // Public boxes require at least one publish target; a null list and an empty list both
            // fail.
            if(mBoarderBoxInfo.isPublicYn() && (mBoarderSendInfo.getListBoarderPublic() == null || mBoarderSendInfo.getListBoarderPublic().isEmpty())) {
                showConfirmAlertDialog(getString(R.string.error_public_setting));
                return;
            }
            
            // 키워드
            TextView etKeyword = (TextView) findViewById(R.id.et_keyword);
            // The keyword has no check and may be empty.
            String keywordText = etKeyword.getText().toString();
            mBoarderSendInfo.setKeyword(keywordText);
            
            // 내용
            TextView etContent = (TextView) findViewById(R.id.noticeContent);
            String contentText = etContent.getText().toString();
            // An empty body stops the submission with an error dialog; only the subject, publish
            // targets and body are checked.
            if(contentText == null || contentText.length() == 0) {
                showConfirmAlertDialog(getString(R.string.error_body_mtext)); 
                return;
            }
            mBoarderSendInfo.setContent(contentText);
            
            requestSendData(mBoarderSendInfo);
            
        } else {
            this.multiPartUploader.execUpload(getMultiPartUploaderUrl());
        }
    }
    
    private void requestSendData(BoarderSendInfo boarderSendInfo) {
        if(boarderSendInfo == null) {
            return;
        }
        
        // Collects absolute paths of attachments that are local and exist on disk; non-local
        // entries and missing files are not collected.
        ArrayList<String> listAttachFile = new ArrayList<String>();
        if(listAttachFileDatas != null && !listAttachFileDatas.isEmpty()) {
            for(BoarderAttachInfo boarderAttachInfo : listAttachFileDatas) {
                if(boarderAttachInfo == null) {
                    continue;
                }
                if(boarderAttachInfo.isLocalFile()) {
                    File file = boarderAttachInfo.getSaveFile(this);
                    if(file != null && file.exists()) {
                        listAttachFile.add(file.getAbsolutePath());
                    }
                }
            }
        }
        
        // With files to upload, only the attach-info request goes out now and the board send waits
        // for the upload to finish; with none, the board send goes out directly.
        if(!listAttachFile.isEmpty()) {
            AttachFileInfoReqMessage attachFileInfoReqMessage = new AttachFileInfoReqMessage(this, sessionData, listAttachFile, false);
            AttachFileInfoResMessage attachFileInfoResMessage = new AttachFileInfoResMessage(listAttachFile);
            requestData(attachFileInfoReqMessage, attachFileInfoResMessage);
        } else {
            BoardSendRequest boardSendRequest = new BoardSendRequest(this, sessionData, mBoarderSendInfo);
            BoardSendResponse boardSendResponse = new BoardSendResponse();
            requestData(boardSendRequest, boardSendResponse);
        }
    }
    
    private void showProgress(boolean bShow) {
        
        // A single overlay view covers both showing and hiding the request progress.
        View progressLayout = findViewById(R.id.view_progresss);
        if(bShow) {
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Runs for every request, including the board send issued after an upload, so each one sets
     * SEND_ING.
     */
    @Override
    protected void onDataStart(HttpReqMessageHeader req) {
        super.onDataStart(req);
        showProgress(true);
        noticeSendStatus = SEND_ING;
    }

    @Override
    protected void onDataResponseSucess(HttpResMessageHeader res) {
        super.onDataResponseSucess(res);
        // Every non-attach-info success returns to SEND_NONE; the attach-info success keeps
        // SEND_ING because the upload starts next.
        showProgress(false);
        // The status returns to SEND_NONE here except on the attach info response, which keeps
        // SEND_ING while the upload runs.
        if(HttpMessageCode.ATTACH_FILE_INFO_CODE != res.getType()) {
            noticeSendStatus = SEND_NONE;
        }
        if(HttpMessageCode.BOARD_SEND_CODE == res.getType()) {
            
            // Success is reported with RESULT_OK only after the toast dialog is dismissed, and the
            // screen then finishes.
            showToastTypeAlertDialog(R.string.success_regist).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
            
        } else if(HttpMessageCode.ATTACH_FILE_INFO_CODE == res.getType()) {
            // The server ids are stored in the draft so the later board send refers to the
            // uploaded files, and the uid and block size configure the uploader.
            AttachFileInfoResMessage resMessage = (AttachFileInfoResMessage) res;
            SendAttachFileInfo sendAttachFileInfo = resMessage.getSendAttachFileInfo();
            String mid = sendAttachFileInfo.getMid();
            String did = sendAttachFileInfo.getDid();
            String uid = sendAttachFileInfo.getUid();
            String blockSize = sendAttachFileInfo.getBlockSize();
            
            mBoarderSendInfo.setAttachFileInfo(mid, did, uid);
            multiPartUploader = new MultiPartUploader(sessionData, uid, blockSize, resMessage.getAttachFileList());
            // The listener is attached before execUpload so no upload event is missed.
            multiPartUploader.setOnFileUploadListener(uploadListener);
            multiPartUploader.execUpload(getMultiPartUploaderUrl());
        }
    }

    @Override
    protected void onDataResponseError(HttpResMessageHeader res) {
        super.onDataResponseError(res);
        showProgress(false);
        // SEND_FAIL lets goRegit run again, which starts over with validation and a new request.
        noticeSendStatus = SEND_FAIL;
    }
    
    @Override
    protected void onDataException(Exception e) {
        super.onDataException(e);
        showProgress(false);
        // Same outcome as a response error: overlay hidden and another submission allowed.
        noticeSendStatus = SEND_FAIL;
    }
    
    /**
     * Same upload address for the first upload and for retries.
     */
    private String getMultiPartUploaderUrl() {
        return BizBoxSuiteApp.getConnectUrl("P006");
    }

    
    /**
     * Created during activity construction, so it is bound to that thread's looper; listener
     * events become messages here and all view updates run on that thread.
     */
    private Handler mGwTitleProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            
            switch(msg.what){
            case PROGRESS_READY:
                // Re-asserts SEND_ING at upload start, including retries begun after a SEND_FAIL.
                noticeSendStatus = SEND_ING;
                setGWTitleProgressBar(getString(R.string.message_upload_ready), 0, 100);
                break;
            case PROGRESS_START:
                // arg1 is the current value and arg2 the maximum, 0 and 100 as sent by
                // onFileUploadStart.
                setGWTitleProgressBar(getString(R.string.message_sending), msg.arg1, msg.arg2);
                break;
            case PROGRESS_ING:
                // Only the current percentage from arg1 is passed; the maximum set at start is
                // kept.
                setGWTitleProgressBar(getString(R.string.message_sending), msg.arg1);
                break;
            case PROGRESS_END:
                // The listener sends 0/0 when the upload ended with an error, which restores the
                // plain title, and 100/100 on success, which shows a full bar with the completion
                // text.
                if(msg.arg1 == 0 || msg.arg2 == 0) {
                    NoticeWriteActivity.super.setGWTitle(Integer.valueOf(R.string.notice_write));
                } else {
                    setGWTitleProgressBar(getString(R.string.message_send_complete), msg.arg1, msg.arg2);
                }
                break;
            case PROGRESS_ERROR :
                // The failed file is handed back to the uploader so a retry resumes from it; a
                // server response error shows the server's own message, any other code the generic
                // upload-failure text.
                UploadFailException uploadFaileException = (UploadFailException) msg.obj;
                noticeSendStatus = SEND_FAIL;
                
                if(multiPartUploader != null) {
                    multiPartUploader.setRetryUploadFileInfo(uploadFaileException.getFileInfo());
                }
                
                String msgText = getString(R.string.error_upload_fail);
                if(uploadFaileException.getErrorCode() == UploadFailException.SERVER_RESOPNSE_ERROR) {
                    msgText = uploadFaileException.getMessage();
                }
                showRetryUploadDialog(msgText);
                
                break;
            }
        };
    };
    
    private FileUploadListener uploadListener = new FileUploadListener() {
        // State kept per listener object, shared by all uploads of this activity; isError is reset
        // at each upload start.
        int curPercent = 0;
        final int maxPercent = 100;
        boolean isError = false;
        
        @Override
        public void onUploadBegin(UploadFileInfo info) {
            this.isError = false;
            mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_READY));
        }
        @Override
        public void onFileUploadStart(UploadFileInfo info) {
            mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_START, 0, maxPercent));
        }
        @Override
        public void onFilePartUploadStart(UploadFileInfo info) {
            
        }
        @Override
        public void onFilePartUploadEnd(UploadFileInfo info) {
            
        }
        
        @Override
        public void onFileUploadEnd(UploadFileInfo info) {
        }
        @Override
        public void onUploadFinish(UploadFileInfo info) {
            // After an error, the board send is skipped and the title is restored through the 0/0
            // end message.
            if(this.isError) {
                mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_END, 0, 0));
            } else {
                mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_END, 100, 100));
                // Posted to the same handler after the end message, so the completed title appears
                // before the board send runs, and requestData is called on the handler's thread.
                mGwTitleProgressHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BoardSendRequest boardSendRequest = new BoardSendRequest(NoticeWriteActivity.this, sessionData, mBoarderSendInfo);
                        requestData(boardSendRequest, new BoardSendResponse());            
                    }
                });
            }
        }
        @Override
        public void onFileUploadError(UploadFailException e){
            // Marks the run as failed so onUploadFinish neither sends the post nor shows
            // completion.
            this.isError = true;
            mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_ERROR, 100, 100, e));
        }
        @Override
        public void onProgress(int percent) {
            this.curPercent = percent;
            // Each progress report becomes a PROGRESS_ING message carrying the percentage.
            mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_ING, curPercent, 100));
        }
        
    };
    
    /**
     * 파일업로드 실패시
     */
    private void showRetryUploadDialog(String msg) {
        try {
            // A new dialog is built only when none exists or the old one has closed.
            if(retryMsgDialog == null || !retryMsgDialog.isShowing()) {

                retryMsgDialog = showTwoBtnAlertDialog(msg, 
                        R.string.retry, R.string.cancel,
                        R.drawable.icon_rfsh_selector, R.drawable.icon_cancel_selector);
                
                retryMsgDialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
                    @Override
                    public void onConfirmClick(View v, Object target) {
                        // Retry passes the stored uploader, so sendProcess resumes the upload
                        // instead of validating again.
                        sendProcess(multiPartUploader);
                    }
                });
                retryMsgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling drops the uploader and allows a fresh submission, which
                        // starts again from the attach-info request.
                        noticeSendStatus = SEND_NONE;
                        multiPartUploader = null;
                    }
                });
            } else if(!retryMsgDialog.isShowing()) {
                retryMsgDialog.show();        
            }
        } catch (Exception e) {
            // Any exception while building or showing the dialog is only printed, so no retry
            // dialog appears.
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case REQUEST_WRITE_SETTING:
            if(RESULT_OK == resultCode) {
                // The returned draft replaces the current one entirely, and initView pushes its
                // fields back into the views.
                mBoarderSendInfo = data.getParcelableExtra("extra_boarder_send_info");
                initView();
            }
            break;
        case REQUEST_FILES_MODIFY:
            if(RESULT_OK == resultCode) {
                // The list is cleared first so attachments removed on the edit screen disappear;
                // order follows the Bundle's key iteration, and null keys or values are skipped.
                Bundle selectListBundle = data.getBundleExtra("extra_selected_attach_list");
                listAttachFileDatas.clear();
                if(selectListBundle != null) {
                    for(String key : selectListBundle.keySet()) {
                        if(key == null) {
                            continue;
                        }
                        BoarderAttachInfo info = selectListBundle.getParcelable(key);
                        if(info == null) {
                            continue;
                        }
                        listAttachFileDatas.add(info);
                    }
                }
                initView();                
            }
            break;
        case REQUEST_PUBLIC:
            if(RESULT_OK == resultCode) {
                // Converts the picked recipients into publish targets and redraws the target
                // summary.
                ArrayList<NotePerson> listNotePerson = data.getParcelableArrayListExtra("select_recipient_info");
                registPublicPerson(listNotePerson);
                initView();
            }
            break;
        }
    }
}
