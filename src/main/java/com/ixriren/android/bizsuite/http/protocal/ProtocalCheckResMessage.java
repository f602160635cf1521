/*
 * Parses the protocol-check reply. readToHttp first lets the base class parse the header, then
 * reads the result object. Each "protocolList" entry becomes a ProtocolInfo stored in a map keyed
 * by its protocol id. The "appVer" object supplies the version, update URL and message, with blank
 * or "null" values replaced by defaults. The getters add their own defaults, so callers get "-1"
 * or "" instead of null for the strings, but a null map when no protocols were read.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.data.ProtocolInfo;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 프로토콜 응답 메시지
 */
public class ProtocalCheckResMessage extends HttpResMessageHeader {

	/**
	 * Keyed by ProtocolInfo.getProtocolId(); a later entry with the same id replaces an earlier
	 * one.
	 */
	private HashMap<String, ProtocolInfo>	hmProtocal;
	/**
	 * Holds "-1" after a parse whose appVer object has a blank, missing or "null" version.
	 */
	private String							version;
	private String							updateUrl;
	private String							updateMsg;
	

	public int getType() {
		return HttpMessageCode.PROTOCAL_CHECK_CODE;
	}

	@Override
	public void readToHttp(JSONObject _jsonObj) throws JSONException {

		super.readToHttp(_jsonObj);
		
		JSONObject jsonResultObj = getResultObject();
		// With no result object, the method returns before touching the map or the version fields,
		// so values from an earlier parse remain.
		if (jsonResultObj == null) {
			return;
		}
		// The map is created lazily and cleared on reuse, so parsing a second reply never keeps
		// protocols from the first.
		if (hmProtocal == null) {
			hmProtocal = new HashMap<String, ProtocolInfo>();
			
		} else {
			hmProtocal.clear();
		}

		// 프로토콜값 추출
		if (JsonUtils.isJsonValue(jsonResultObj, "protocolList")) {
			// getJSONArray throws JSONException if "protocolList" holds something other than an
			// array, which aborts the rest of the parse, including appVer.
			JSONArray pListJsonArray = jsonResultObj.getJSONArray("protocolList");

			if (pListJsonArray != null && pListJsonArray.length() > 0) {
				for (int ii = 0; ii < pListJsonArray.length(); ii++) {
					JSONObject protocolTemp = pListJsonArray.getJSONObject(ii);
					if (protocolTemp != null) {
						ProtocolInfo protocal = new ProtocolInfo(protocolTemp);
						hmProtocal.put(protocal.getProtocolId(), protocal);
					}
				}
			}
		}

		// 앱 버전정보 확인
		if (JsonUtils.isJsonValue(jsonResultObj, "appVer")) {
			JSONObject appVersionObj = jsonResultObj.getJSONObject("appVer");

			// A missing key leaves the field null, and the normalisation below then turns it into
			// a default.
			version = ( JsonUtils.isJsonValue(appVersionObj, "ver")) ? appVersionObj.getString("ver") : null;
			updateUrl = ( JsonUtils.isJsonValue(appVersionObj, "url")) ? appVersionObj.getString("url") : null;
			updateMsg = (JsonUtils.isJsonValue(appVersionObj, "msg"))? appVersionObj.getString("msg") : null;

			// The literal string "null" counts as empty. For example,
			// {"ver":"null","url":"","msg":"hi"} gives version "-1", updateUrl "" and updateMsg
			// "hi".
			if (version == null || version.length() == 0 || version.equals("null"))
				version = "-1";
			if (updateUrl == null || updateUrl.length() == 0 || updateUrl.equals("null"))
				updateUrl = "";
			if (updateMsg == null || updateMsg.length() == 0 || updateMsg.equals("null"))
				updateMsg = "";
		}
	}

	/**
	 * 얻어낸 프로토콜 정보를 리턴하는 메소드
	 * 데이터가 없는 경우 null 리턴
	 */
	public HashMap<String, ProtocolInfo> getProtocalInfo() {
		// Returns null both before any parse and when the list was empty, so callers cannot tell
		// the two cases apart.
		if (hmProtocal == null) {
			return null;
		}

		if (hmProtocal.isEmpty()) {
			return null;
		}
		return hmProtocal;
	}
	
	
	public String getUpdateVersion() {
		if (version == null || version.length() == 0) {
			return "-1";
		}
		return version;
	}
	
	public String getUpdateUrl() {
		// An empty URL here becomes "-1"; a blank or "null" url is first turned into "" by
		// readToHttp and then read back as "-1".
		if (updateUrl == null || updateUrl.length() == 0) {
			return "-1";
		}
		return updateUrl;
	}

	public String getUpdateMsg() {
		if (updateMsg == null || updateMsg.length() == 0) {
			return "";
		}
		return updateMsg;
	}

	@Override
	public String toString() {
		// The text covers the version, URL and every protocol entry, but not updateMsg.
		StringBuffer sb = new StringBuffer();

		sb.append("-ver : ");
		sb.append(version);
		sb.append("\n");
		sb.append("-url : ");
		sb.append(updateUrl);
		sb.append("\n");
		sb.append("-protocolInfo");
		sb.append("\n");
		sb.append("-----------------------------");
		sb.append("\n");
		if (hmProtocal != null && !hmProtocal.isEmpty()) {
			Set<String> keySet = hmProtocal.keySet();

			// Entries are appended in HashMap iteration order, which need not match their order in
			// the reply.
			for (String key : keySet) {
				sb.append("  " + hmProtocal.get(key).toString());
			}
		}
		sb.append("-----------------------------");
		sb.append("\n");

		return sb.toString();
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		return null;
	}

}
