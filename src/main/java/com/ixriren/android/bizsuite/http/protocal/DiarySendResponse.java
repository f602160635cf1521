/*
 * Reads the id the server gives back after a diary entry is sent. The id is taken from "schDid" in
 * the result object, and only after the base class has read the envelope, the error code is "0"
 * and a result object exists.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.utils.JsonUtils;
import com.ixriren.android.common.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Diary send response
 */
public class DiarySendResponse extends HttpResMessageHeader {
    private static final String TAG = StringUtils.getTag(DiarySendResponse.class);
    private final String KEY_DID = "schDid";
    private String mDid;

    @Override
    public int getType() {
        return HttpMessageCode.DIARY_EDIT_CODE;
    }

    @Override
    public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
        return null;
    }

    @Override
    public void readToHttp(JSONObject parament) throws JSONException {
        super.readToHttp(parament);
        // A failed reply leaves mDid as before, which is null on a new object.
        if (!getErrorCode().equals("0")) {
            return;
        }
        JSONObject jsonObject = getResultObject();
        if (jsonObject == null) {
            return;
        }
        boolean status;

        // A missing "schDid" key also leaves mDid unchanged.
        status = JsonUtils.isJsonValue(jsonObject, KEY_DID);
        if (status) {
            mDid = jsonObject.getString(KEY_DID);
        }

    }

    /**
     * Null until a successful reply carrying "schDid" has been parsed.
     */
    public String getDid() {
        return mDid;
    }
}
