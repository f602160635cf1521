/*
 * Parses a diary count reply into two lists: count records from "countList" and plain strings from
 * "holiday". readToHttp first lets the base class read the reply envelope. It stops unless the
 * error code is "0" and a result object exists. It then fills each list on its own, so a reply
 * that has only one of the two keys updates only that list. The box id and name given at
 * construction are kept only for the getters; parsing never touches them.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.diary.data.DiaryListCountInfo;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.utils.JsonUtils;
import com.ixriren.android.common.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiaryListCountResponse extends HttpResMessageHeader {
    private static final String TAG = StringUtils.getTag(DiaryListCountResponse.class);
    private List<DiaryListCountInfo> mList;
    private List<String> mHolidayList;
    private String mBoxId = null;
    private String mBoxName = null;

    /**
     * Holds the box id and name alongside the parsed counts; nothing in this class reads them
     * except the two getters.
     */
    public DiaryListCountResponse(String boxId, String boxName){
        mBoxId = boxId;
        mBoxName = boxName;
    }

    public String getBoxId(){
        return mBoxId;
    }

    public String getBoxName(){
        return mBoxName;
    }

    /**
     * Null until a non-empty "countList" has been parsed, and set back to null by a later empty
     * one.
     */
    public List<DiaryListCountInfo> getList() {
        return mList;
    }

    /**
     * Follows the same null rules as getList, driven by the "holiday" key instead.
     */
    public List<String> getHolidayList() {
        return mHolidayList;
    }

    @Override
    public int getType() {
        return HttpMessageCode.DIARY_COUNT_CODE;
    }

    @Override
    public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
        // A response never builds a request, so there is no URL to give.
        return null;
    }

    @Override
    public void readToHttp(JSONObject paramernt) throws JSONException {
        super.readToHttp(paramernt);
        // Any other code leaves both lists exactly as earlier parses left them.
        if (!getErrorCode().equals("0")) {
            return;
        }
        JSONObject jsonObject = getResultObject();
        if (jsonObject == null) {
            return;
        }
        boolean status;

        status = JsonUtils.isJsonValue(jsonObject, "countList");
        if (status) {
            JSONArray jarray = jsonObject.getJSONArray("countList");
            // An empty array sets the list to null rather than to an empty list; a missing key
            // leaves it unchanged.
            if (jarray != null && jarray.length() > 0) {
                // An existing list is cleared and refilled in place, so a reference a caller
                // already took from getList sees the new entries.
                if (mList == null)
                    mList = new ArrayList<DiaryListCountInfo>();
                else
                    mList.clear();
                int caseSize = jarray.length();
                for (int i = 0; i < caseSize; i++) {
                    // A non-object element makes getJSONObject throw, which ends the parse with
                    // the list holding only the entries before it.
                    mList.add(new DiaryListCountInfo(jarray.getJSONObject(i)));
                }
            } else
                mList = null;
        }

        status = JsonUtils.isJsonValue(jsonObject, "holiday");
        if (status) {
            JSONArray jarray = jsonObject.getJSONArray("holiday");
            if (jarray != null && jarray.length() > 0) {
                if (mHolidayList == null)
                    mHolidayList = new ArrayList<String>();
                else
                    mHolidayList.clear();
                int caseSize = jarray.length();
                for (int i = 0; i < caseSize; i++) {
                    // Each element is stored as text in array order; an array of three entries
                    // gives three strings.
                    mHolidayList.add(jarray.getString(i));
                }
            } else
                mHolidayList = null;
        }
    }
}
