/*
 * Wraps the result object of a fax detail reply in a FaxDetailInfo. This happens only after the
 * base class has read the envelope and the error code is "0".
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.fax.data.FaxDetailInfo;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fax 상세조회 응답
 */
public class FaxDetailResMessage extends HttpResMessageHeader {
    private FaxDetailInfo faxDetailInfo;

    @Override
    public int getType() {
        return HttpMessageCode.FAX_DETAIL_CODE;
    }

    @Override
    public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
        return null;
    }

    @Override
    public void readToHttp(JSONObject paramernt) throws JSONException {
        super.readToHttp(paramernt);
        if (!getErrorCode().equals("0")) {
            return;
        }
        JSONObject jsonObject = getResultObject();
        if (jsonObject == null) {
            return;
        }

        // The whole result object is handed over, and each successful parse replaces the earlier
        // detail.
        faxDetailInfo = new FaxDetailInfo(jsonObject);
    }

    /**
     * Null until a successful reply with a result object arrives.
     */
    public FaxDetailInfo getFaxDetailInfo() {
        return faxDetailInfo;
    }

}
