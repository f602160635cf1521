/*
 * Shows one note passed in by intent, then fetches its full details from the server and stores
 * them locally. onCreate chooses a title from the note type. Only when the intent carries both a
 * NoteInfo and a password extra does it draw the passed note through initDetail and send a detail
 * request. onDataResponseSucess rewrites the note's attachment rows and flags in the local
 * database, copies the server data into the searched note and redraws through initDetail.
 * onReplyClick builds a quoted reply and opens the writing screen.
 */
package com.ixriren.android.bizsuite.note;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.data.AttatchFileInfo;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.MessageDetailReqMessage;
import com.ixriren.android.bizsuite.http.protocal.MessageDetailResMessage;
import com.ixriren.android.bizsuite.note.data.NoteInfo;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.note.data.SendNote;
import com.ixriren.android.bizsuite.organize.OrganizationUtils;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.ixriren.android.uc.common.note.NoteDBHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 쪽지내용 조회가능한 화면
 */
public class NoteViewActivity extends CommonActivity implements View.OnClickListener {
    private static final String TAG = StringUtils.getTag(NoteViewActivity.class);
    /** 수신함인지 */
    public static final String NOTE_TYPE_RECEIVED = "2";
    /** 발신함인지 */
    public static final String NOTE_TYPE_SENDED = "1";
    /** 부모창에서 여기 화면에 요청보낸 데이터가 없는 경우 */
    public static final String NOTE_TYPE_NULL = null;
    /** 쪽지 메시지 항목 타입 */
    public static final String EXTRA_TYPE = "note_type";
    /** 쪽지 메시지 항목 데이터 */
    public static final String EXTRA_NOTE_DATA = "note_data";
    /** 쪽지 ID 전달 key */
    public static final String EXTRA_NOTE_ID = "note_id";
    /** 암호 전달 key */
    public static final String EXTRA_NOTE_PASSWORD = "note_password";

    /**
     * Set only from the intent. Read by requestNoteDetail, getReplyText, onReplyClick and the
     * attachment-list click handler.
     */
    private NoteInfo mNoteInfo;
    private String mNoteType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null == sessionData) {
            Log.e(TAG, "this.sessionData null~!!");
            return;
        }

        super.setGWContent(R.layout.activity_note_view);

        Intent intent = getIntent();

        mNoteType = intent.getStringExtra(EXTRA_TYPE);

        // Any other value, including a missing extra (null), gets the generic view title.
        if (NOTE_TYPE_RECEIVED.equals(mNoteType)) {
            super.setGWTitle(R.string.note_recv);
        } else if (NOTE_TYPE_SENDED.equals(mNoteType)) {
            super.setGWTitle(R.string.note_send);
        } else {
            super.setGWTitle(R.string.note_view);
        }

        if (intent.hasExtra(EXTRA_NOTE_DATA)) {
            mNoteInfo = (NoteInfo) intent.getParcelableExtra(EXTRA_NOTE_DATA);
            if (null == mNoteInfo) {
                return;
            }

            // Without a password extra, the screen shows only its title: no content is drawn and
            // no request is sent.
            if (!getIntent().hasExtra(EXTRA_NOTE_PASSWORD)) {
                return;
            }

            initDetail(mNoteInfo);
            requestNoteDetail();
        }
    }

    /**
     * Fills the body text and the attachment area from the given note. It is called once with the
     * intent's note and again with the server-updated note.
     */
    private void initDetail(final NoteInfo mNoteInfo) {
        if (null == mNoteInfo) {
            return;
        }

        TextView tvNoteTitle = (TextView)findViewById(R.id.note_view_text);
        tvNoteTitle.setText(mNoteInfo.getContent());

        ViewGroup vwFileInfoLayout = (ViewGroup)findViewById(R.id.view_touch_layout);

        final ArrayList<AttatchFileInfo> listAttachFileInfo = mNoteInfo.getListAttachFileInfo();
        if (null != listAttachFileInfo && !listAttachFileInfo.isEmpty()) {
            vwFileInfoLayout.setVisibility(View.VISIBLE);

            View vwFileLayout = vwFileInfoLayout.findViewById(R.id.attchfile_layout);
            TextView tvFileName = (TextView)vwFileLayout.findViewById(R.id.note_file_title);
            TextView tvFileSize = (TextView)vwFileLayout.findViewById(R.id.note_file_info);

            final AttatchFileInfo attatchFileInfo = listAttachFileInfo.get(0);
            // With several files, only the first name is shown, followed by the remaining count.
            // For example, three files give "a.pdf" + except + 2 + piece. The size line is hidden,
            // and a tap opens the file list screen.
            if (listAttachFileInfo.size() > 1) {
                tvFileName.setText(attatchFileInfo.getFileName() + this.getString(R.string.except) + (listAttachFileInfo.size() - 1) + this.getString(R.string.piece));
                tvFileSize.setVisibility(View.GONE);
                vwFileLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent sintent = new Intent("com.ixriren.android.bizsuite.NOTE_FILE_LIST");
                        // Reads the activity field, not the parameter, so the id is the intent
                        // note's uid even after the redraw with the server result.
                        sintent.putExtra("extra_note_id", NoteViewActivity.this.mNoteInfo.getUid());
                        startActivity(sintent);
                    }
                });
            } else {
                tvFileName.setText(attatchFileInfo.getFileName());
                // The size string is parsed as bytes and divided by 1024 with integer division.
                // For example, 2560 gives "2 KB" and anything under 1024 gives "0 KB". A
                // non-numeric size makes parseInt throw.
                int nSize = Integer.parseInt(attatchFileInfo.getFileSize()) / 1024;
                tvFileSize.setText(StringUtils.getCommaNumber(String.valueOf(nSize), true) + " KB");

                vwFileLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent mIntent = new Intent("com.ixriren.android.bizsuite.NOTE_FILE_LOAD");
                        mIntent.putExtra("extra_file", attatchFileInfo);
                        startActivity(mIntent);
                    }
                });
            }
        } else {
            vwFileInfoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    private void requestNoteDetail() {
        if (null == mNoteInfo) {
            return;
        }

        // The message id is sent as a string together with the message type, and the password from
        // the intent is attached.
        MessageDetailReqMessage reqMessage = new MessageDetailReqMessage(this, sessionData, String.valueOf(mNoteInfo.getMsgId()), mNoteInfo.getMsgType());
        if (getIntent().hasExtra(EXTRA_NOTE_PASSWORD)) {
            reqMessage.setPassword(getIntent().getStringExtra(EXTRA_NOTE_PASSWORD));
        }
        // The response object receives mNoteInfo and false. The success handler later reads the
        // searched note back from it.
        requestData(reqMessage, new MessageDetailResMessage(mNoteInfo, false));
    }

    private String getReplyText() {
        // 답장 본문: 구분선, 보낸 사람, 보낸 시간, 구분선, 원문 내용
        StringBuilder builder = new StringBuilder();
        // Reply body: a dashed line, the sender line, the send-time line, another dashed line,
        // then the original content.
        builder.append("\n----------------------------------------\n")
               .append(getString(R.string.sender)).append(" : ")
               .append(mNoteInfo.getUserName()).append("\n")
               .append(getString(R.string.send_time)).append(" : ")
               .append(mNoteInfo.getCustomDate())
               .append("\n----------------------------------------\n")
               .append(mNoteInfo.getContent());

        return builder.toString();
    }

    /** 답장 버튼 클릭시 */
    public void onReplyClick(View v) {
        // split takes a regular expression, so the pipe is escaped. For example, "a|b" gives ["a",
        // "b"].
        String[] sendIDs = mNoteInfo.getSendId().split("\\|");
        List<NotePerson> mMember = OrganizationUtils.getNoteMember(this, sendIDs);
        SendNote note = new SendNote(mMember, null, getReplyText());
        Intent sintent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.NOTE_WRITE");
        sintent.putExtra(EXTRA_NOTE_DATA, note);
        startActivity(sintent);
    }

    @Override
    protected void onDataStart(HttpReqMessageHeader reqHeader) {
        super.onDataStart(reqHeader);
    }

    @Override
    protected void onDataResponseSucess(HttpResMessageHeader resHeader) {
        super.onDataResponseSucess(resHeader);
        // Only message-detail responses are handled; every other response type is left to the base
        // class.
        if (HttpMessageCode.MESSAGE_DETAIL_CODE == resHeader.getType()) {
            MessageDetailResMessage resMessage = (MessageDetailResMessage) resHeader;
            NoteInfo mSearchNoteInfo = resMessage.getSearchNoteInfo();
            long mNoteId = mSearchNoteInfo.getUid();

            NoteInfo mMessageInfo = resMessage.getMessageInfo();
            UcDataBaseHelper dataBaseHelper = UcDataBaseHelper.getInstance(this);
            // Deletes every stored file row for the note before inserting, so repeated views do
            // not duplicate attachments.
            NoteDBHelper.deleteAllNoteFile(dataBaseHelper.getDatabase(), mNoteId);

            List<AttatchFileInfo> mListAttachFileInfo = mMessageInfo.getListAttachFileInfo();
            if (null != mListAttachFileInfo && !mListAttachFileInfo.isEmpty()) {
                for (AttatchFileInfo item : mListAttachFileInfo) {
                    // A JSONException skips only that file; the remaining files are still
                    // inserted.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("finfo", item.getFileSize());
                        jsonObject.put("fname", item.getFileName());
                        jsonObject.put("fpath", item.getFilePath());
                        jsonObject.put("ftype", item.getFileExt());
                        NoteDBHelper.insertNoteFile(dataBaseHelper.getDatabase(), jsonObject, mNoteId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Stores the server's fMid and fDid and sets revDetail and status to "1" for this
            // note's row.
            ContentValues cv = new ContentValues();
            cv.put("fMid", mMessageInfo.getFmid());
            cv.put("fDid", mMessageInfo.getFdid());
            cv.put("revDetail", "1");
            cv.put("status", "1");

            NoteDBHelper.updateNoteData(dataBaseHelper.getDatabase(), cv, mNoteId);

            // Copies the server fields and the same two flags into the searched note, so the
            // redraw below matches the database.
            mSearchNoteInfo.setContent(mMessageInfo.getContent());
            mSearchNoteInfo.setFmid(mMessageInfo.getFmid());
            mSearchNoteInfo.setFdid(mMessageInfo.getFdid());
            mSearchNoteInfo.setListAttachFileInfo(mMessageInfo.getListAttachFileInfo());
            mSearchNoteInfo.setRevDetail(true);
            mSearchNoteInfo.setStatus(true);

            initDetail(mSearchNoteInfo);
        }
    }

    @Override
    protected void onDataResponseError(HttpResMessageHeader resHeader) {
        super.onDataResponseError(resHeader);
    }

    @Override
    protected void onDataException(Exception e) {
        super.onDataException(e);
    }
}
