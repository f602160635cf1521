package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.diary.data.DiaryInfoSet;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one diary entry built from a DiaryInfoSet. The reply is read by DiarySendResponse, which
 * uses the same DIARY_EDIT_CODE.
 */
public class DiarySendRequest extends HttpReqMessageHeader {
    private CompanyList mCompanyInfo;
    private DiaryInfoSet mInfoSet;

    public DiarySendRequest(Context context, SessionData sessionData, DiaryInfoSet infoSet) {
        super(context, sessionData);
        mCompanyInfo = sessionData.getSelectCompanyList();
        mInfoSet = infoSet;
    }

    @Override
    public int getType() {
        return HttpMessageCode.DIARY_EDIT_CODE;
    }

    @Override
    public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
        JSONObject jObject = null;

        try {
            jObject = mInfoSet.getJSONdata();
            // CompanyInfo, when a company is selected, is added to the object from the info set,
            // after its own fields. If the
            // put throws, the exception is only printed and the object is sent as it stands.
            if (mCompanyInfo != null) {
                jObject.put("CompanyInfo", mCompanyInfo.getJSONObject());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return getRequestJsonFormat(jObject).toString();
    }

    @Override
    public String getSperatorCode() {
        return "P038";
    }

    @Override
    public void readToHttp(JSONObject parament) throws JSONException {
    }
}
