/*
 * Response holder for marking messages as read. It keeps the message ids, an optional caller
 * object and a reload flag given at construction, and reports HttpMessageCode.MESSAGE_READ_CODE as
 * its type. readToHttp lets the superclass parse the header and reads nothing further, and
 * getRequestUrl returns null. The object mainly carries the caller's values back through
 * getMsgIds, getObjModel and isReload.
 */
package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 메시지 상태 변경 - 읽음
 */
public class MessageReadResMessage extends HttpResMessageHeader {
	
	@SuppressWarnings("unused")
	private Context	 context;
	/**
	 * The array is stored as passed, not copied, so later changes by the caller show through
	 * getMsgIds.
	 */
	private String[] unReadMsgIds;
	private Object	 objModel;
	private boolean  isReload;
	
	public MessageReadResMessage(Context context, String[] unReadMsgIds) {
		this(context, unReadMsgIds, null, false);
	}
	
	public MessageReadResMessage(Context context, String[] unReadMsgIds, Object objModel) {
		this(context, unReadMsgIds, objModel, false);
	}
	
	public MessageReadResMessage(Context context, String[] unReadMsgIds, boolean isReload) {
		this(context, unReadMsgIds, null, isReload);
	}
	
	/**
	 * The three shorter constructors all end here, defaulting objModel to null and isReload to
	 * false when those are not given.
	 */
	public MessageReadResMessage(Context context, String[] unReadMsgIds, Object objModel, boolean isReload) {
		this.context = context;
		this.unReadMsgIds = unReadMsgIds;
		this.objModel = objModel;
		this.isReload = isReload;
	}

	@Override
	public int getType() {
		return HttpMessageCode.MESSAGE_READ_CODE;
	}

	@Override
	public void readToHttp(JSONObject result) throws JSONException {
		super.readToHttp(result);

		if (getErrorCode().equals("0") == false) return;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		return null;
	}

	/**
	 * 읽음 처리 한 메시지 아이디
	 * @return String[]
	 */
	public String[] getMsgIds() {
		return unReadMsgIds;
	}
	
	public Object getObjModel() {
		return objModel;
	}
	
	public boolean isReload() {
		return isReload;
	}
}
