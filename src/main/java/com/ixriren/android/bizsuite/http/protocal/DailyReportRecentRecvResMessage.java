/*
 * Reads the reply to the recent-recipient request. After the base header parse, and only when the
 * error code is "0" and a result object exists, it copies up to four string fields into members
 * that plain getters expose. Each field is read only if JsonUtils.isJsonValue accepts its key.
 * Missing ones stay null, and their getters then return null.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyReportRecentRecvResMessage  extends HttpResMessageHeader {
	
	/** 수신사번 */
	private String mRecvCoId;
	/** 수신사용자아이디 */
	private String mRecvUserId;
	/** 수신인  */
    private String mRecvNm;
    /** 수신 직위 */
    private String mRecvDuty;
	
    /**
     * 생성자
     */
    public DailyReportRecentRecvResMessage() {
    }
    
    public int getType() {
		return HttpMessageCode.DAILY_REPORT_RECENT_RECV_CODE;
    }

    public void readToHttp(JSONObject messageHeader) throws JSONException {
		super.readToHttp(messageHeader);
		// A failed reply returns before any field is touched, so on a fresh object all four
		// getters return null.
		if(!getErrorCode().equals("0")){
			return;
		}

		JSONObject resultJsonObject = getResultObject();
		if(resultJsonObject==null){
			return;
		}

		// The four keys are checked independently, so one reply can fill some getters and leave
		// others null.
		if(JsonUtils.isJsonValue(resultJsonObject, "recvCoId")) {
			mRecvCoId = resultJsonObject.getString("recvCoId");
		}
		
		if (JsonUtils.isJsonValue(resultJsonObject, "recvUserId")) {
			mRecvUserId = resultJsonObject.getString("recvUserId");
		}
		
		if (JsonUtils.isJsonValue(resultJsonObject, "recvNm")) {
			mRecvNm = resultJsonObject.getString("recvNm");
		}

		if (JsonUtils.isJsonValue(resultJsonObject, "recvDuty")) {
			mRecvDuty = resultJsonObject.getString("recvDuty");
		}
    }

    public String getRecvCoId() {
    	return mRecvCoId;
    }

    public String getRecvUserId() {
    	return mRecvUserId;
    }
    
    public String getRecvNm() {
    	return mRecvNm;
    }
    
    public String getRecvDuty() {
    	return mRecvDuty;
    }

	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		return null;
	}
}
