/*
 * Builds the request for one page of faxes in a box, with an optional search word. The box can be
 * given as a code or taken from a FaxBoxInfo. getRequestUrl writes the company, box code, search
 * word and paging values into the body. A null company, code or word is sent as an empty string.
 */
package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.fax.data.FaxBoxInfo;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fax 리스트 요청
 */
public class FaxListReqMessage extends HttpReqMessageHeader {
    private static final String TAG = FaxListReqMessage.class.getSimpleName();
    private CompanyList companyList;
    private String boxCode, searchWord;
    /**
     * Sent as given with no range checks; pageNo 2 with pageSize 20 puts
     * {"pageNo":2,"pageSize":20} in the body.
     */
    private int pageNo, pageSize;

    public FaxListReqMessage(Context context, SessionData session, String boxCode, String searchWord, int pageNo,
                             int pageSize) {
        super(context, session);
        this.companyList = session.getSelectCompanyList();
        this.boxCode = boxCode;
        this.searchWord = searchWord;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    /**
     * The info object must be non-null, since getBoxCode is called on it before delegating.
     */
    public FaxListReqMessage(Context context, SessionData session, FaxBoxInfo info, String searchWord, int pageNo,
                             int pageSize) {
        this(context, session, info.getBoxCode(), searchWord, pageNo, pageSize);
    }

    @Override
    public int getType() {
        return HttpMessageCode.FAX_CONTENT_LIST_CODE;
    }

    @Override
    public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
        JSONObject jsonObject = new JSONObject();
        try {
            // A missing company is sent as an empty string in place of an object.
            jsonObject.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
            jsonObject.put("boxCode", boxCode == null ? "" : boxCode);
            // A null search word becomes "", so the field is always present in the body.
            jsonObject.put("searchWord", searchWord == null ? "" : searchWord);
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            // A failed put is only printed; the keys after it are missing from the body that is
            // still sent.
            e.printStackTrace();
        }

        return getRequestJsonFormat(jsonObject).toString();
    }

    @Override
    public String getSperatorCode() {
        // Fixed code sent with this request.
        return "P055";
    }

    @Override
    public void readToHttp(JSONObject parament) throws JSONException {
    }

}
