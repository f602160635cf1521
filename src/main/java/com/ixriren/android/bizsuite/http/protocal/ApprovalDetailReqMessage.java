/*
 * Builds the request for one approval document's details, identified by box id and document id and
 * sent together with company info. The constructor only stores its arguments, nulls included.
 * getRequestUrl later maps each null to an empty string, so a missing id is sent as "" rather than
 * left out. The inherited getRequestJsonFormat wraps the resulting object.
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

public class ApprovalDetailReqMessage extends HttpReqMessageHeader {

    @SuppressWarnings("unused")
    private static final String TAG = ApprovalDetailReqMessage.class.getSimpleName();

    private CompanyList companyList;
    private String boxId;
    private String docId;

    /**
     * 결재문서 상세 정보 요청 생성자 (null-safety)
     * @param context
     * @param sessionData
     * @param companyList 회사 정보
     * @param boxId 박스 ID
     * @param docId 문서 일련번호
     */
    public ApprovalDetailReqMessage(Context context, SessionData sessionData, CompanyList companyList, String boxId, String docId) {
        // Arguments are kept as given; null handling is deferred to getRequestUrl.
        super(context, sessionData);

        this.companyList = companyList;
        this.boxId = boxId;
        this.docId = docId;
    }

    @Override
    public int getType() {
        return HttpMessageCode.APPROVAL_DETAIL_CODE;
    }

    @Override
    public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
        JSONObject jsonObject = new JSONObject();

        // If put throws, the exception is printed and the keys added so far are still sent.
        try {
            // A null companyList sends CompanyInfo as an empty string instead of a nested object.
            jsonObject.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
            jsonObject.put("boxId", boxId == null ? "" : boxId);
            jsonObject.put("docId", docId == null ? "" : docId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return getRequestJsonFormat(jsonObject).toString();
    }

    /**
     * Request type code for the detail query, distinct from the other approval requests' codes.
     */
    @Override
    public String getSperatorCode() {
        return "P025";
    }

    @Override
    public void readToHttp(JSONObject resJsonObject) throws JSONException {
    }

}
