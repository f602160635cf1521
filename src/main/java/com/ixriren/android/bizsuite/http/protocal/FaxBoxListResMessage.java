/*
 * Turns the "faxBoxList" array of a fax box reply into FaxBoxInfo objects, in array order. The
 * base class reads the envelope first. Parsing goes on only when the error code is "0" and a
 * result object is present; otherwise the list is left untouched.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.fax.data.FaxBoxInfo;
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
 * Fax 수신함 리스트 응답
 */
public class FaxBoxListResMessage extends HttpResMessageHeader {
    private ArrayList<FaxBoxInfo> listFaxBoxInfo;

    @Override
    public int getType() {
        return HttpMessageCode.FAX_BOX_LIST_CODE;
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

        // A missing key leaves the list as it was.
        status = JsonUtils.isJsonValue(jsonObject, "faxBoxList");
        if (status) {
            JSONArray jarray = jsonObject.getJSONArray("faxBoxList");
            // An empty array sets the list to null rather than to an empty list.
            if (jarray != null && jarray.length() > 0) {
                // An existing list is cleared and refilled in place, so a list already handed out
                // by getListFaxBox changes with it.
                if (listFaxBoxInfo == null)
                    listFaxBoxInfo = new ArrayList<FaxBoxInfo>();
                else
                    listFaxBoxInfo.clear();
                int caseSize = jarray.length();
                for (int i = 0; i < caseSize; i++) {
                    listFaxBoxInfo.add(new FaxBoxInfo(jarray.getJSONObject(i)));
                }
            } else
                listFaxBoxInfo = null;
        }
    }

    /**
     * Null until a non-empty box list has been parsed.
     */
    public ArrayList<FaxBoxInfo> getListFaxBox() {
        return listFaxBoxInfo;
    }

}
