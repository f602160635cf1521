/*
 * Builds the JSON body for a diary list query. The body holds the selected company, the box, the
 * diary kind, a date range and optional search filters. The company, box, kind and range are fixed
 * in the constructor. setSearchInfo may fill the filters at any time before getRequestUrl writes
 * everything out. Unset values are sent as fixed placeholders ("0", "" or "{}") rather than left
 * out.
 */
package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.diary.data.DiaryType;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryListRequest extends HttpReqMessageHeader {
    /**
     * Dates go out as eight digits, year then month then day, with no separators.
     */
    public static final String DATA_FORMAT = "yyyyMMdd";
    /**
     * Placeholder sent for an unset box or for an unset search company, department or user.
     */
    private static final String DEFAULT_ID = "0";
    private CompanyList mCompInfo;
    private String mBoxId;
    private DiaryType mType = DiaryType.ALL;
    /**
     * Epoch milliseconds; zero means no bound and is sent as an empty string.
     */
    private long mStartDate;
    private long mEndDate;
    private String mSearchWord;
    private String mSearchCoId;
    private String mSearchDeptId;
    private String mSearchUserId;

    public DiaryListRequest(Context context, SessionData sessionData, String boxId, DiaryType type, long start, long end) {
        super(context, sessionData);
        mCompInfo = sessionData.getSelectCompanyList();
        mBoxId = boxId;
        mType = type;
        mStartDate = start;
        mEndDate = end;
    }

    @Override
    public int getType() {
        return HttpMessageCode.DIARY_LIST_CODE;
    }

    /**
     * Any id left null is sent as "0"; a null search word is sent as "".
     */
    public void setSearchInfo(String companyId, String deptId, String userId, String searchWord) {
        mSearchCoId = companyId;
        mSearchDeptId = deptId;
        mSearchUserId = userId;
        mSearchWord = searchWord;
    }

    @Override
    public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
        JSONObject jObject = new JSONObject();
        // Formats in the device's default time zone, so the same millisecond value can give a
        // different day in another zone.
        SimpleDateFormat sdf = new SimpleDateFormat(DATA_FORMAT);

        try {
            // A missing company is sent as the two-character string "{}", not as a JSON object.
            jObject.put("CompanyInfo", mCompInfo == null ? "{}" : mCompInfo.getJSONObject());
            // Null, empty and "-1" all map to "0"; for example "-1" sends "0", while "12" passes
            // through unchanged.
            jObject.put("boxId", (mBoxId == null || mBoxId.length() == 0 || mBoxId.equals("-1") ? DEFAULT_ID : mBoxId));
            // A null type sends an empty "kind" rather than the default ALL.
            jObject.put("kind", (mType == null ? "" : mType.getValue()));
            jObject.put("startDt", (mStartDate == 0 ? "" : sdf.format(mStartDate)));
            jObject.put("endDt", (mEndDate == 0 ? "" : sdf.format(mEndDate)));
            jObject.put("searchWord", (mSearchWord == null ? "" : mSearchWord));
            jObject.put("searchCoId", (mSearchCoId == null ? DEFAULT_ID : mSearchCoId));
            jObject.put("searchDeptId", (mSearchDeptId == null ? DEFAULT_ID : mSearchDeptId));
            jObject.put("searchUserId", (mSearchUserId == null ? DEFAULT_ID : mSearchUserId));
        } catch (JSONException e) {
            // A failed put is only printed; the keys after it are left out, and the partial body
            // is still sent.
            e.printStackTrace();
        }
        return getRequestJsonFormat(jObject).toString();
    }

    @Override
    public String getSperatorCode() {
        // Fixed code sent with this message; each request class here returns its own.
        return "P036";
    }

    @Override
    public void readToHttp(JSONObject parament) throws JSONException {
    }
}
