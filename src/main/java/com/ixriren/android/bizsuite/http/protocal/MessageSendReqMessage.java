/*
 * Builds the JSON parameters for sending a message. A constructor captures the body text, the
 * recipient id, three attachment keys and the receipt and secure flags, and getRequestUrl turns
 * them into a params object wrapped by the inherited getRequestJsonFormat. Attachment keys come
 * either from a SendAttachFileInfo or from a SendNote. The receipt and secure booleans are stored
 * as the strings "1" or "0" through setReceipt and setSecure, which can also be called after
 * construction and before the request is built. readToHttp is empty.
 */
package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.data.SendAttachFileInfo;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.note.data.SendNote;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 메시지 보내기
 */
public class MessageSendReqMessage extends HttpReqMessageHeader {
	
	private static final String TAG = MessageSendReqMessage.class.getSimpleName();
	/**
	 * 수신자 아이디
	 */
	private String recvUserId;
	/**
	 * 전송할 본문 메시지
	 */
	private String content;
	/**
	 * 첨부 파일 키 1
	 */
	private String attachMid;
	/**
	 * 첨부 파일 키 2
	 */
	private String attachDid;
	/**
	 * 첨부 파일 키 3
	 */
	private String attachUid;
	
	/**
	 * 수신 확인
	 */
	private String receiptYn;
	
	/**
	 * 보안
	 */
	private String secureYn;

	/**
	 * Wire values stored in receiptYn and secureYn; getRequestUrl also falls back to "0" when
	 * either is null or empty.
	 */
	public static final String RECEIPT_YES = "1";
	
	public static final String RECEIPT_NO = "0";
	
	public static final String SECURE_YES = "1";
	
	public static final String SECURE_NO = "0";
	
	/***
	 * 생성자
	 * @param context
	 * @param sessionData
	 * @param result
	 * @param recvUserId
	 * @param sendAttachFileInfo
	 * @param receipt
	 * @param secure
	 */
	public MessageSendReqMessage(Context context, SessionData sessionData, String result, String recvUserId, SendAttachFileInfo sendAttachFileInfo, boolean receipt, boolean secure) {
		super(context, sessionData);
		
		this.content = result;
		this.recvUserId = recvUserId;
		
		// With no attachment info, mid and did default to "0" and uid to "", the same defaults
		// getRequestUrl applies to null or empty values.
		if( sendAttachFileInfo != null ) {
			this.attachMid = sendAttachFileInfo.getMid();
			this.attachDid = sendAttachFileInfo.getDid();
			this.attachUid = sendAttachFileInfo.getUid();
		} else {
			this.attachMid = "0";
			this.attachDid = "0";
			this.attachUid = "";
		}
		
		setReceipt(receipt);
		setSecure(secure);
	}
	
	/**
	 * Takes the text, recipient and attachment keys from a SendNote instead of separate arguments.
	 */
	public MessageSendReqMessage(Context context, SessionData sessionData, SendNote note, boolean receipt, boolean secure) {
		super(context, sessionData);
		
		this.content = note.getText();
		this.recvUserId = note.getSubscriberid();
		
		if( note != null ) {
			this.attachMid = note.getMid();
			this.attachDid = note.getDid();
			this.attachUid = note.getUid();
		} else {
			this.attachMid = "0";
			this.attachDid = "0";
			this.attachUid = "";
		}
		
		setReceipt(receipt);
		setSecure(secure);
	}

	@Override
	public int getType() {
		return HttpMessageCode.MESSAGE_SEND_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException,
			URISyntaxException {
		
		JSONObject params = new JSONObject();
		
		try {
			// Every key is sent even when its value is missing: null or empty content, recipient
			// and uid become "", while mid, did and both flags become "0". For example, a message
			// with no attachment sends attachMid "0", attachDid "0" and attachUid "".
			params.put("content",				( content		== null || content.length() == 0 ? ""	: content)		);
			params.put("recvUserId",			( recvUserId	== null || recvUserId.length() == 0 ? ""	: recvUserId)	);
			params.put("attachMid",				( attachMid		== null || attachMid.length() == 0 ? "0" 	: attachMid)		);
			params.put("attachDid",				( attachDid		== null || attachDid.length() == 0 ? "0" 	: attachDid)		);
			params.put("attachUid",				( attachUid		== null || attachUid.length() == 0 ? ""	: attachUid)		);
			params.put("receiptYn",				( receiptYn		== null || receiptYn.length() == 0 ? "0" 	: receiptYn)		);
			params.put("secureYn",				( secureYn		== null || secureYn.length() == 0 ? "0" 	: secureYn)			);
		} catch (JSONException e) {
			// A JSONException here is only printed; the request is still built from whatever keys
			// were put before it.
			e.printStackTrace();
		}
		
		return getRequestJsonFormat(params).toString();
	}
	
	@Override
	public void readToHttp(JSONObject result) throws JSONException {

	}

	// --------------------- 수신 확인 표시 함수 --------------------- //
	
	public void setReceipt(boolean receipt) {
		if (receipt) receiptYn = RECEIPT_YES;
		else 		 receiptYn = RECEIPT_NO;
	}

	// --------------------- 보안 설정 함수 --------------------- //
	
	public void setSecure(boolean secure) {
		if (secure) secureYn = SECURE_YES;
		else 		secureYn = SECURE_NO;
	}
	
	@Override
	public String getSperatorCode() {
		// Separator code P013 marks this request type; the other request classes in this package
		// return P008, P009, P014, P015, P016 and P040.
		return "P013";
	}
}
