/*
 * Turns the "calendarList" array of a diary list reply into DiaryListInfo objects, one per
 * element, in array order. Parsing runs only after the base class has read the envelope, the error
 * code is "0" and a result object is present. In every other case the list keeps its previous
 * value.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.diary.data.DiaryListInfo;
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

/**
 * Diary list response
 */
public class DiaryListResponse extends HttpResMessageHeader {
    private static final String TAG = StringUtils.getTag(DiaryListResponse.class);
    private final String KEY_LIST = "calendarList";
    private List<DiaryListInfo> list;

    @Override
    public int getType() {
        return HttpMessageCode.DIARY_LIST_CODE;
    }

    @Override
    public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
        // Responses build no request, so there is no URL.
        return null;
    }

    @Override
    public void readToHttp(JSONObject parament) throws JSONException {
        super.readToHttp(parament);
        if (!getErrorCode().equals("0")) {
            return;
        }
        JSONObject jsonObject = getResultObject();
        if (jsonObject == null) {
            return;
        }
        boolean status;

        // A missing key leaves the list as it was, which is null on a fresh object.
        status = JsonUtils.isJsonValue(jsonObject, KEY_LIST);
        if (status) {
            JSONArray jarray = jsonObject.getJSONArray(KEY_LIST);
            // An empty array sets the list to null, not to an empty list.
            if (jarray != null && jarray.length() > 0) {
                // An existing list is cleared and refilled in place, so earlier references from
                // getList see the new contents.
                if (list == null)
                    list = new ArrayList<DiaryListInfo>();
                else
                    list.clear();
                int caseSize = jarray.length();
                for (int i = 0; i < caseSize; i++) {
                    list.add(new DiaryListInfo(jarray.getJSONObject(i)));
                }
            } else
                list = null;
        }
    }

    /**
     * Returns null until a reply with at least one entry has been parsed.
     */
    public List<DiaryListInfo> getList() {
        return list;
    }
}
