/*
 * Builds the request body that asks for a user's profile photo. The constructor stores a user id,
 * and getRequestUrl puts it into a one-field JSON object under "userId". If no id was given, it
 * uses the session user. The JSON is passed to the inherited getRequestJsonFormat, and the string
 * form of its result is the request. getSperatorCode supplies the fixed code "P007" used with this
 * request.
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

public class ProfilePhotoReqMessage extends HttpReqMessageHeader {

	private static final String	TAG	= ProfilePhotoReqMessage.class.getSimpleName();
	/**
	 * May be null or empty at construction; getRequestUrl then replaces it with the session user's
	 * id.
	 */
	private String				userId	= null;

	public ProfilePhotoReqMessage(Context _context, SessionData _sessionData, String _userId) {
		super(_context, _sessionData);
		userId = _userId;
	}

	@Override
	public int getType() {
		return HttpMessageCode.PROFILE_PHOTO_CODE;
	}

	@Override
	public void readToHttp(JSONObject _jsonObj) throws JSONException {
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject jsonObj = new JSONObject();

		// Writes the fallback back into the field, so later calls reuse the session id without
		// reading the session again.
		if (userId == null || userId.length() == 0)
			userId = getSessionData().getUserId();

		try {
			// The key is always present; a missing id is sent as "" rather than left out or sent
			// as JSON null.
			jsonObj.put("userId", userId == null ? "" : userId);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return getRequestJsonFormat(jsonObj).toString();
	}

	@Override
	public String getSperatorCode() {
		return "P007";
	}

}
