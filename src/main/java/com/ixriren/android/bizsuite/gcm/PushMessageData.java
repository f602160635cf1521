/*
 * Holds the fields of one push message parsed by BizboxGCMReceiver and supplies the activity a
 * tapped notification opens. The constructor rejects a null context and turns the commentYn text
 * into a boolean. getMoveComponentName uses the stored context to name C2dmActivity in the app's
 * own package.
 */
package com.ixriren.android.bizsuite.gcm;

import android.content.ComponentName;
import android.content.Context;

import com.ixriren.android.bizsuite.activity.C2dmActivity;

public class PushMessageData {
	/** 메일 푸시 */
	public static final String MAIL_PUSH = "06";
	/** 업무보고 */
	public static final String REPORT_PUSH = "03";
	/** 전자결재 */
	public static final String SIGN_PUSH = "04";
	/** 쪽지 */
	public static final String NOTE_PUSH = "01";
	/** 공지사항 */
	public static final String NOTICE_PUSH = "05";
	/** 경조사 */
	public static final String POSTED_PUSH = "50";
	/** 팩스 */
	public static final String FAX_PUSH = "101";
	/** 일일업무 */
	public static final String DAILY_REPORT_PUSH = "30";
	/** 다이어리  */
	public static final String DIARY_PUSH = "102";
	/** 셋팅 푸시메세지  */
	public static final String SETTING_PUSH = "103";
	
	private Context context = null;
	private String separator = null;
	private String label = null;
	private int newCount = 0;
	private String boxCode = null;
	private String docId = null;
	private String msgId = null;
	private boolean isCommentYn = false;
	
	/**
	 * A null context throws NullPointerException, which the receiver's catch treats as a failed
	 * parse.
	 */
	public PushMessageData( Context context, String separator, String label, int newCount, String boxCode, String docId, String commentYn, String msgId) throws Exception {
		if( context == null ) throw new NullPointerException("context is null");
		
		this.context = context;
		this.separator = separator;
		this.label = label;
		this.newCount = newCount;
		this.boxCode = boxCode;
		this.docId = docId;
		this.msgId = msgId;
        // Only the exact text "Y" gives true; null, "N" or lowercase "y" all give false.
        this.isCommentYn = commentYn != null ? "Y".equals(commentYn) : false;
	}
	
	public String getSeparator() {
		return this.separator;
	}
	
	public String getLabel() {
		return this.label;
	}
	
	public int getNewCount() {
		return this.newCount;
	}

	public String getBoxCode() {
		return this.boxCode;
	}

	public String getDocId() {
		return this.docId;
	}

	public String getMsgId() {
		return this.msgId;
	}

    public boolean isCommentYn() {
        return isCommentYn;
    }

	/**
	 * Returns a new non-null ComponentName on every call, whatever the separator, so the
	 * receiver's null-component branch is not reached with this class.
	 */
	public ComponentName getMoveComponentName() {
		return new ComponentName(context.getPackageName(), C2dmActivity.class.getName());
	}
}
