/*
 * Builds the MEMO_DEL_CODE request that deletes one or more memos. Either constructor fills
 * mInfoSetList. getRequestUrl then turns each entry into its own delete JSON via
 * getDeleteJSONdata, collects them under "noteList", and returns the string of
 * getRequestJsonFormat's result.
 */
package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.memo.data.MemoSendInfo;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemoDeleteRequestMessage extends HttpReqMessageHeader {

	/**
	 * Stores the caller's list itself, so changes the caller makes before getRequestUrl runs
	 * appear in the request.
	 */
	private ArrayList<MemoSendInfo> mInfoSetList = null;
	
	public MemoDeleteRequestMessage(Context context, SessionData sessionData, ArrayList<MemoSendInfo> item) {
		super(context, sessionData);
		mInfoSetList = item;
	}
	
	/**
	 * Wraps a single memo in a new one-element list, so getRequestUrl handles both cases the same
	 * way.
	 */
	public MemoDeleteRequestMessage(Context context, SessionData sessionData, MemoSendInfo item) {
		super(context, sessionData);
		mInfoSetList = new ArrayList<MemoSendInfo>();
		mInfoSetList.add(item);
	}

	@Override
	public int getType() {
		return HttpMessageCode.MEMO_DEL_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject jsonObject = new JSONObject();
		JSONArray jArr = new JSONArray();
		
		try{
			// A null list still produces a "noteList" key, holding an empty array. Entries are
			// sent in list order.
			if (mInfoSetList != null) {
				for (MemoSendInfo info : mInfoSetList) {
					jArr.put(info.getDeleteJSONdata());
				}
			}
		
			jsonObject.put("noteList", jArr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return getRequestJsonFormat(jsonObject).toString();
	}
	
	@Override
	public String getSperatorCode() {
		return "P100";
	}

	@Override
	public void readToHttp(JSONObject in) throws JSONException { }
}
