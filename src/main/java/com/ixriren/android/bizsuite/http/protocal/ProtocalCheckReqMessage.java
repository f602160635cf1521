/*
 * Builds the form-encoded query for the protocol and version check. The constructor captures the
 * company id, the login id, the app version name, and the release and model from android.os.Build.
 * getRequestUrl turns these, plus the fixed appType and osType values, into a UTF-8 URL-encoded
 * query string, with null values sent as "". getDefineHttpHeader sets the matching form-urlencoded
 * Content-Type, and getSperatorCode returns the name "GetProtocolCheck".
 */
package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;
import android.os.Build;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.common.util.SystemUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.Hashtable;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocalCheckReqMessage extends HttpReqMessageHeader {

	private String		companyId	= null;
	private String		loginId		= null;
	private String		appVersion	= null;
	private String		osVersion	= null;
	private String		model		= null;

	/**
	 * The constructor parameters shadow the companyId and loginId fields, so those fields stay
	 * null until setRequestParameter copies the values in at the end.
	 */
	public ProtocalCheckReqMessage(Context context, String companyId, String loginId) {
		super(context, companyId, loginId, "");
		// The version values are read once, here, so every later getRequestUrl call reports the
		// values from construction time.
		this.appVersion = SystemUtils.getPackageVersionName(context);
		this.osVersion = Build.VERSION.RELEASE;
		this.model = Build.MODEL;
		setRequestParameter(companyId, loginId);
	}

	@Override
	public int getType() {
		return HttpMessageCode.PROTOCAL_CHECK_CODE;
	}

	@Override
	public void readToHttp(JSONObject _jsonObj) throws JSONException {
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		// qparams is an inherited list; clearing it first means a repeated call rebuilds the same
		// query instead of adding a second copy of every pair.
		qparams.clear();

		qparams.add(new BasicNameValuePair("companyId", companyId == null ? "" : companyId));
		qparams.add(new BasicNameValuePair("userId", loginId == null ? "" : loginId));

		// 입력파라미터인 appType, osType 은 현재 [ '11', '02' ] 로 사용하고 있습니다.
		qparams.add(new BasicNameValuePair("appType", "11"));
		qparams.add(new BasicNameValuePair("appVer", appVersion == null ? "" : appVersion));
		qparams.add(new BasicNameValuePair("osType", "02"));
		qparams.add(new BasicNameValuePair("osVer", osVersion == null ? "" : osVersion));
		qparams.add(new BasicNameValuePair("model", model == null ? "" : model));

		// Joins the pairs in insertion order as name=value with '&' and percent-encodes them in
		// UTF-8. For example, companyId "A1" and loginId "u" start the query as
		// "companyId=A1&userId=u&appType=11&...".
		String urlQueryString = URLEncodedUtils.format(qparams, HTTP.UTF_8);
		// Also writes the query, including the ids, to standard output.
		System.out.println("urlQueryString : " + urlQueryString);
		return urlQueryString;
	}

	private void setRequestParameter(String _companyId, String _loginId) {
		companyId = _companyId;
		loginId = _loginId;
	}

	@Override
	public Hashtable<String, String> getDefineHttpHeader() {
		// A new table is built on each call, so callers may change the result without affecting
		// later requests.
		Hashtable<String, String> hashData = new Hashtable<String, String>();
		hashData.put(HTTP.CONTENT_TYPE, "application/x-www-form-urlencoded");
		return hashData;
	}

	@Override
	public String getSperatorCode() {
		return "GetProtocolCheck";
	}

}
