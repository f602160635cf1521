/*
 * Parses the reply to the Mt2 list request into a list of TerminalInfo objects, one per element of
 * the sendMsgList array in the result object. After the superclass reads the header, parsing stops
 * if the error code is not "0", the result object is null or the array is absent. In those cases
 * terminalList keeps its previous contents.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.mt2.data.TerminalInfo;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * MoA Terminal 접두로 관련 메시지
 */
public class Mt2ListResMessage extends HttpResMessageHeader {

	private ArrayList<TerminalInfo> terminalList;

	@Override
	public int getType() {
		return HttpMessageCode.MT2_LIST_CODE;
	}

	@Override
	public void readToHttp(JSONObject result) throws JSONException {

		// 공통 Header 읽기
		super.readToHttp(result);
		if (getErrorCode().equals("0") == false) return;

		JSONObject resultCodeObject = getResultObject();
		if( resultCodeObject == null ) return;

		JSONArray jsonArray = null;

		if (JsonUtils.isJsonValue(resultCodeObject, "sendMsgList") == false) return;

		jsonArray = resultCodeObject.getJSONArray("sendMsgList");

		// A non-empty array reuses the existing list after clearing it, so a second readToHttp
		// replaces rather than appends. Each element must be a JSON object, or getJSONObject
		// throws.
		if (jsonArray != null && jsonArray.length() > 0) {
			if (terminalList == null) {
				terminalList = new ArrayList<TerminalInfo>();
			} else {
				terminalList.clear();
			}

			JSONObject subObject = null;
			int max = jsonArray.length();
			for (int i = 0; i < max; ++i) {
				subObject = jsonArray.getJSONObject(i);
				terminalList.add(new TerminalInfo(subObject));
			}
		} else {
			// An empty array sets the list to null, so callers of getTerminalList must handle null
			// as well as a filled list.
			terminalList = null;
		}
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException,
			URISyntaxException {
		return null;
	}

	public ArrayList<TerminalInfo> getTerminalList() {
		return terminalList;
	}
}
