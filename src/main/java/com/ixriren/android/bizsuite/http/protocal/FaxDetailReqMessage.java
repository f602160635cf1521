/*
 * Builds the request for one fax's detail. The fax is identified by a box code and a fax id, and
 * the body also carries the selected company from the session. The second constructor pulls the
 * code and id out of a box info and a content info, then hands them to the first. Null values are
 * sent as empty strings.
 */
package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.fax.data.FaxBoxInfo;
import com.ixriren.android.bizsuite.fax.data.FaxContentInfo;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fax 상세조회 요청
 */
public class FaxDetailReqMessage extends HttpReqMessageHeader {
    private static final String TAG = FaxDetailReqMessage.class.getSimpleName();
    private CompanyList companyList;
    /**
     * Either field may be null; getRequestUrl then sends "" for it.
     */
    private String boxCode, faxId;

    public FaxDetailReqMessage(Context context, SessionData session, String boxCode, String faxId) {
        super(context, session);
        this.companyList = session.getSelectCompanyList();
        this.boxCode = boxCode;
        this.faxId = faxId;
    }

    /**
     * Both objects must be non-null, since their getters run before anything is stored.
     */
    public FaxDetailReqMessage(Context context, SessionData session, FaxBoxInfo faxBoxInfo,
                               FaxContentInfo faxContentInfo) {
        this(context, session, faxBoxInfo.getBoxCode(), faxContentInfo.getFaxId());
    }


    @Override
    public int getType() {
        return HttpMessageCode.FAX_DETAIL_CODE;
    }

    @Override
    public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
        JSONObject jsonObject = new JSONObject();
        try {
            // A missing company is sent as an empty string, not as an object.
            jsonObject.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
            jsonObject.put("boxCode", boxCode == null ? "" : boxCode);
            jsonObject.put("faxId", faxId == null ? "" : faxId);
        } catch (JSONException e) {
            // A failed put is only printed; the keys after it are dropped, and the partial body is
            // still sent.
            e.printStackTrace();
        }

        return getRequestJsonFormat(jsonObject).toString();
    }

    @Override
    public String getSperatorCode() {
        // Fixed code sent with this request.
        return "P056";
    }

    @Override
    public void readToHttp(JSONObject parament) throws JSONException {
    }
}
