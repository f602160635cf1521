/*
 * Builds the common header sent with requests. It uses the session's token, company code and user
 * id, a fresh random transaction id, and a code taken from the message header. getJsonFormat puts
 * these, plus fixed osType and appType codes, into a JSONObject.
 */
package com.ixriren.android.bizsuite.http;

import android.content.Context;

import com.ixriren.android.bizsuite.data.SessionData;

import java.util.UUID;

import org.json.JSONObject;

/**
 * @brief 공통요청Header 처리
 */
public class CommonReqHeader {
	private String token = null;
	private String companyId = null;
	private String loginId = null;
	private String tId = null;
	private String pId = null;

	public CommonReqHeader(Context context, SessionData sessionInstance, HttpReqMessageHeader httpReqMessageHeader) {
		// A null session and a null session value both end up as empty strings, so the JSON never
		// carries null for these three fields.
		String token = sessionInstance == null ? "" : sessionInstance.getToken();
		String companyId = sessionInstance == null ? "" : sessionInstance.getLoginCompanyCode();
		String loginId = sessionInstance == null ? "" : sessionInstance.getLoginUserId();

		this.token = token != null ? token : "";
		this.companyId = companyId != null ? companyId : "";
		this.loginId = loginId != null ? loginId : "";
		// A new UUID is made for each instance, so every header object has its own tId.
		this.tId = UUID.randomUUID().toString();
		this.pId = httpReqMessageHeader.getSperatorCode();
	}

	public JSONObject getJsonFormat() {

		JSONObject json = new JSONObject();
		try {
			json.put("token", token);
			json.put("companyId", companyId);
			json.put("userId", loginId);
			json.put("tId", tId);
			json.put("pId", pId);
			json.put("osType", "02");
			json.put("appType", "11");

		} catch (Exception e) {
			// If putting a field fails, the partly filled object is still returned.
			e.printStackTrace();
		}
		return json;
	}

	public String getTId() {
		return tId;
	}

	public String getPId() {
		return pId;
	}

	public String getToken() {
		return token;
	}

	public String getCompanyId() {
		return companyId;
	}

	public String getLoginId() {
		return loginId;
	}
}
