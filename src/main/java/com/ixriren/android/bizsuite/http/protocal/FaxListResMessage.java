/*
 * Turns the "faxList" array of a fax list reply into FaxContentInfo objects, in array order. The
 * base class reads the envelope first. Parsing continues only when the error code is "0" and a
 * result object exists. An empty or missing array leaves the list exactly as it was.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.fax.data.FaxContentInfo;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fax 리스트 응답
 */
public class FaxListResMessage extends HttpResMessageHeader {
    private ArrayList<FaxContentInfo> listFaxContentInfo;

    @Override
    public int getType() {
        return HttpMessageCode.FAX_CONTENT_LIST_CODE;
    }

    @Override
    public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
        return null;
    }

    @Override
    public void readToHttp(JSONObject paramernt) throws JSONException {
        super.readToHttp(paramernt);
        // Any other code keeps the list from earlier parses.
        if (!getErrorCode().equals("0")) {
            return;
        }
        JSONObject jsonObject = getResultObject();
        if (jsonObject == null) {
            return;
        }

        boolean status;

        status = JsonUtils.isJsonValue(jsonObject, "faxList");
        if (status) {
            JSONArray jarray = jsonObject.getJSONArray("faxList");
            // An empty array changes nothing here, so the list may still hold the entries from an
            // earlier page.
            if (jarray != null && jarray.length() > 0) {
                // An existing list is cleared and refilled in place, so a list already handed out
                // changes with it.
                if (listFaxContentInfo == null)
                    listFaxContentInfo = new ArrayList<FaxContentInfo>();
                else
                    listFaxContentInfo.clear();
                int caseSize = jarray.length();
                for (int i = 0; i < caseSize; i++) {
                    listFaxContentInfo.add(new FaxContentInfo(jarray.getJSONObject(i)));
                }
            }
        }
    }

    /**
     * Null until a reply with at least one fax has been parsed.
     */
    public ArrayList<FaxContentInfo> getListFaxContentInfo() {
        return listFaxContentInfo;
    }

}
