/*
 * Builds the MEMO_DETAIL_CODE request for one memo. The note id passed to the constructor is the
 * only body field. getRequestUrl puts it under "noteId" and returns the string of
 * getRequestJsonFormat's result.
 */
package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 쪽지 상세 정보 요청 
 */
public class MemoDetailRequestMessage extends HttpReqMessageHeader{

	private String mNoteId;
	
	public MemoDetailRequestMessage(Context context, SessionData sessionData, String noteId) {
		super(context, sessionData);
		mNoteId = noteId;
	}

	@Override
	public int getType() {
		return HttpMessageCode.MEMO_DETAIL_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException,URISyntaxException {
		
		JSONObject jsonObject = new JSONObject();
		try {
			// The id is sent as given, with no null substitution. Under org.json, putting a null
			// value removes the key, so a null id sends an object without "noteId".
			jsonObject.put("noteId", mNoteId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return getRequestJsonFormat(jsonObject).toString();
	}
	
	@Override
	public String getSperatorCode() {
		return "P098";
	}

	@Override
	public void readToHttp(JSONObject in) throws JSONException { }
}
