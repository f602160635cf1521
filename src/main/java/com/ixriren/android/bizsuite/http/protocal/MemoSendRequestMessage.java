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

/**
 * Sends one or more memos in a single request, as the "noteList" array. The request side never
 * reads responses.
 */
public class MemoSendRequestMessage extends HttpReqMessageHeader {
	
	private ArrayList<MemoSendInfo> mInfoSetList = null;
	
	/**
	 * 전송할 메모 목록을 "noteList" 배열로 담은 JSON 형식의 request 전문을 만든다.
	 * @return JSON 형식의 request 전문 메시지를 생성하여 반환한다.
	 * @throws UnsupportedEncodingException	this exception can be occurred when there is not UTF-8 encoding.
	 * @throws URISyntaxException Cannot make uri
	 */
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		// Set json object
		JSONObject requestDataObj 	= new JSONObject();
		JSONArray  paramArr 		= new JSONArray();
		try {
			// A null list still sends "noteList", as an empty array rather than a missing key.
			if(mInfoSetList != null) {
				for (MemoSendInfo info : mInfoSetList) {
					// Entries go into the array in list order, each as whatever getJSONdata
					// returns.
					paramArr.put(info.getJSONdata());
				}
			}
			requestDataObj.put("noteList",paramArr);
		} catch (JSONException e) {
			// On JSONException the trace is only printed and the request is still built from what
			// was put so far.
			e.printStackTrace();
		}
		
		// Returns the JSON text of the request, not a URL, despite the method name.
		return getRequestJsonFormat(requestDataObj).toString();
	}

	/**
	 * 이 메소드가 overide 되어야 타입이 결정됨. 
	 * @return 전문의 type 값을 반환한다.
	 */
	public int getType() {
		return HttpMessageCode.MEMO_EDIT_CODE;
	}

	/**
	 * request 메시지내의 전문구분코드를 구한다. 서버에서의 전문구분코드와 동일해야 한다.
	 *
	 * @return 전문구분 코드를 반환한다.
	 */
	public String getSperatorCode() {
		return "P099";
	}
	
	@Override
	public void readToHttp(JSONObject jsonObj) throws JSONException {
		
	}
	
	/**
	 * 여러 메모를 전송하기 위한 생성자
	 * @param ctx
	 * @param sessionData
	 * @param mInfoSetList
	 */
	public MemoSendRequestMessage(Context ctx, SessionData sessionData, ArrayList<MemoSendInfo> mInfoSetList) {
		super(ctx, sessionData);
		
		// The caller's list is stored by reference, so later changes to it show up in the next
		// getRequestUrl.
		this.mInfoSetList = mInfoSetList;
	}
	
	/**
	 * 메모 하나를 전송하기 위한 생성자
	 * @param ctx
	 * @param sessionData
	 * @param info
	 */
	public MemoSendRequestMessage(Context ctx, SessionData sessionData, MemoSendInfo info) {
		super(ctx, sessionData);
		
		// A single memo is wrapped in a new one-element list so both constructors share the same
		// serialisation path.
		mInfoSetList = new ArrayList<MemoSendInfo>();
		mInfoSetList.add(info);
	}
}
