/*
 * Parses the reply to the approval list request into ApprovalDocList entries, one per element of
 * the result's eappDocList array. getlistApprovalDocList returns that list, which is null when the
 * array was empty or no list was ever parsed.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.sign.data.ApprovalDocList;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalListResMessage extends HttpResMessageHeader {
	
	private ArrayList<ApprovalDocList> listApprovalDocList;

	@Override
	public int getType() {
		return HttpMessageCode.APPROVAL_LIST_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		return null;
	}

	@Override
	public void readToHttp(JSONObject resJsonObject) throws JSONException {
		super.readToHttp(resJsonObject);
		// A non-"0" error code or a missing result object ends parsing with the list unchanged.
		if (!getErrorCode().equals("0")) { return; }

		JSONObject resultJSONObject = getResultObject();
		if (resultJSONObject == null) { return; }

		// Without an eappDocList value the earlier list is kept, so a reused instance can still
		// return the previous page.
		if (JsonUtils.isJsonValue(resultJSONObject, "eappDocList")) {
			JSONArray jsonArrayTMP = resultJSONObject.getJSONArray("eappDocList");

			if (jsonArrayTMP != null && jsonArrayTMP.length() > 0) {
				// The existing list is cleared and refilled, so its reference stays stable across
				// replies.
				if (listApprovalDocList == null) listApprovalDocList = new ArrayList<ApprovalDocList>();
				else listApprovalDocList.clear();

				for(int i = 0, len = jsonArrayTMP.length(); i < len; i++)
					listApprovalDocList.add(new ApprovalDocList(jsonArrayTMP.getJSONObject(i)));
			} else {
				// An empty array sets the list to null rather than to an empty list.
				listApprovalDocList = null;
			}
		}
	}

	public ArrayList<ApprovalDocList> getlistApprovalDocList() {
		return listApprovalDocList;
	}

}
