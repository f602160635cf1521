/*
 * Builds the request for the list of fax boxes. Its body holds only the selected company, which is
 * read from the session when the message is created and then written out by getRequestUrl.
 */
package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fax 수신함 리스트 요청
 */
public class FaxBoxListReqMessage extends HttpReqMessageHeader {
    private static final String TAG = FaxBoxListReqMessage.class.getSimpleName();
    private CompanyList companyList;

    public FaxBoxListReqMessage(Context context, SessionData session) {
        super(context, session);
        // The company is read once here, when the message is built, not when it is sent.
        companyList = session.getSelectCompanyList();
    }

    @Override
    public int getType() {
        return HttpMessageCode.FAX_BOX_LIST_CODE;
    }

    @Override
    public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
        JSONObject jsonObject = new JSONObject();
        try {
            // A missing company is sent as an empty string in place of a JSON object.
            jsonObject.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
        } catch (JSONException e) {
            // The error is only printed, and the body is then sent without "CompanyInfo".
            e.printStackTrace();
        }

        return getRequestJsonFormat(jsonObject).toString();
    }

    @Override
    public String getSperatorCode() {
        // Fixed code that tells this request apart from the others here.
        return "P054";
    }

    @Override
    public void readToHttp(JSONObject parament) throws JSONException {
    }
}
