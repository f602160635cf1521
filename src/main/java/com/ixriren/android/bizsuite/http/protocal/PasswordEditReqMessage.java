/*
 * Builds the password change request, sending the old and new passwords given at construction as
 * oldPwd and newPwd. getRequestUrl puts both into a params object and wraps it with the inherited
 * getRequestJsonFormat. readToHttp is empty, the type is PASSWORD_EDIT_CODE and the separator code
 * is P040.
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

public class PasswordEditReqMessage extends HttpReqMessageHeader {

	private static final String TAG = PasswordEditReqMessage.class.getSimpleName();
	
	/**
	 * 기존 비밀번호
	 */
	private String oldPassword;
	
	/**
	 * 새로운 비밀번호
	 */
	private String newPassword;
	
	public PasswordEditReqMessage(Context context, SessionData sessionData, String oldPassword, String newPassword) {
		super(context, sessionData);
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}
	
	@Override
	public int getType() {
		return HttpMessageCode.PASSWORD_EDIT_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {

		JSONObject params = new JSONObject();
		
		try {
			// Null passwords are sent as "", so both keys are always present; the values are not
			// checked any further here.
			params.put("oldPwd", (oldPassword == null ? "" : oldPassword));
			params.put("newPwd", (newPassword == null ? "" : newPassword));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return getRequestJsonFormat(params).toString();
	}
	
	@Override
	public void readToHttp(JSONObject result) throws JSONException {

	}

	@Override
	public String getSperatorCode() {
		return "P040";
	}
}
