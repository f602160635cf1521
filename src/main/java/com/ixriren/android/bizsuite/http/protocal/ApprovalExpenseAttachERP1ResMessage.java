/*
 * Parses the reply to the first attachment list request into a list of ApprovalAttachList entries,
 * one per element of the result's attachList array. The list is read back through
 * getApprovalAttachLists. It can be null when there was no usable array.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.sign.data.ApprovalAttachList;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalExpenseAttachERP1ResMessage extends HttpResMessageHeader {

	private ArrayList<ApprovalAttachList> listApprovalAttach;

	@Override
	public int getType() {
		return HttpMessageCode.APPROVAL_EXPENSE_ATTACH_ERP1_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		return null;
	}

	@Override
	public void readToHttp(JSONObject resJsonObject) throws JSONException {
        super.readToHttp(resJsonObject);
        // A non-"0" error code, or a missing result object, leaves the list as it was.
        if (!getErrorCode().equals("0")) { return; }

        JSONObject resultJSONObject = getResultObject();
        if (resultJSONObject == null) { return; }

		// When JsonUtils.isJsonValue does not report attachList, the list keeps its previous
		// value.
		if (JsonUtils.isJsonValue(resultJSONObject, "attachList")) {
			JSONArray jsonArrayTMP = resultJSONObject.getJSONArray("attachList");

			if (jsonArrayTMP != null && jsonArrayTMP.length() > 0) {
				// An existing list is cleared and refilled instead of replaced, so a caller
				// holding the same reference sees the new entries.
				if ( listApprovalAttach == null ) listApprovalAttach = new ArrayList<ApprovalAttachList>();
				else listApprovalAttach.clear();

				for(int i = 0, len = jsonArrayTMP.length(); i < len; i++) {
					listApprovalAttach.add(new ApprovalAttachList(jsonArrayTMP.getJSONObject(i)));
				}
			} else {
				// An empty array sets the list to null rather than to an empty list, so callers
				// must check for null.
				listApprovalAttach = null;
			}
		}
    }

    public ArrayList<ApprovalAttachList> getApprovalAttachLists() {
        return listApprovalAttach;
    }
}
