/*
 * Records a logo that was saved to local storage, tying its display type, download url and version
 * to the logged-in company and user and to the local file path. Every constructor requires a
 * non-null SessionData and throws NullPointerException otherwise. It can be filled from a JSON
 * string, from a JSONObject, or from a LogoData plus a path, where setLogoData stamps company and
 * user from the session. getJSonObj produces the JSON that setJSONObject reads back.
 */
package com.ixriren.android.bizsuite.data;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalSaveLogoData {

    private static final String SAVE_JSONKEY_COMPANY_ID = "companyID";
    private static final String SAVE_JSONKEY_USER_ID = "userID";
    private static final String SAVE_JSONKEY_DISPLAY_TYPE = "displayType";
    private static final String SAVE_JSONKEY_DOWNLOAD_URL = "downloadUrl";
    private static final String SAVE_JSONKEY_VERSION = "version";
    private static final String SAVE_JSONKEY_LOCALFILE_PATH = "localFilePath";
    
    /**
     * Kept only so setLogoData can read the login company code and user id.
     */
    private SessionData sessionData;
    
    private String companyId;
    private String userId;
    private String displayType;
    private String downloadUrl;
    private String version;
    private String localFilePath;
    
    /**
     * A null or empty string leaves every field null. Malformed JSON is printed and swallowed,
     * which also leaves the fields null instead of failing construction.
     */
    public LocalSaveLogoData(SessionData sessionData, String jsonStr) {
        this.sessionData = sessionData;
        if (this.sessionData == null) {
            throw new NullPointerException("sessionData is null~!");
        }
        if (jsonStr != null && jsonStr.length() != 0) {
            try {
                JSONObject jObj = new JSONObject(jsonStr);
                setJSONObject(jObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Unlike the string constructor, a JSONException here propagates to the caller.
     */
    public LocalSaveLogoData(SessionData sessionData, JSONObject jObj) throws JSONException {
        this.sessionData = sessionData;
        if (this.sessionData == null) {
            throw new NullPointerException("sessionData is null~!");
        }
        setJSONObject(jObj);
    }
    
    public LocalSaveLogoData(SessionData sessionData, LogoData logoData, String localFilePath) {
        this.sessionData = sessionData;
        if (this.sessionData == null) {
            throw new NullPointerException("sessionData is null~!");
        }
        setLogoData(logoData, localFilePath);
    }
    
    /**
     * A null logoData changes nothing. Company and user are taken from the session at call time,
     * not from the LogoData.
     */
    public void setLogoData(LogoData logoData, String localFilePath) {
        if (logoData == null) {
            return;
        }
        setCompanyId(sessionData.getLoginCompanyCode());
        setUserId(sessionData.getLoginUserId());
        setDisplayType(logoData.getDisplayType());
        setDownloadUrl(logoData.getUrl());
        setVersion(logoData.getVersion());
        setLocalFilePath(localFilePath);
    }
    
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
    
    public String getCompanyId() {
        return companyId;
    }
    
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    public String getUserId() {
        return userId;
    }
    
    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }
    
    public String getDisplayType() {
        return displayType;
    }
    
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
    
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setVersion(String version) {
        this.version = version;
    }
    
    public String getVersion() {
        return version;
    }
    
    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }
    
    public String getLocalFilePath() {
        return localFilePath;
    }
    
    /**
     * Every key is always written, with null fields replaced by "". After a round trip through
     * setJSONObject, an unset field therefore comes back as "" instead of null.
     */
    public JSONObject getJSonObj() throws JSONException {
        JSONObject jObj = new JSONObject();
        jObj.put(SAVE_JSONKEY_COMPANY_ID, companyId == null ? "" : companyId);
        jObj.put(SAVE_JSONKEY_USER_ID, userId == null ? "" : userId);
        jObj.put(SAVE_JSONKEY_DISPLAY_TYPE, displayType == null ? "" : displayType);
        jObj.put(SAVE_JSONKEY_DOWNLOAD_URL, downloadUrl == null ? "" : downloadUrl);
        jObj.put(SAVE_JSONKEY_VERSION, version == null ? "" : version);
        jObj.put(SAVE_JSONKEY_LOCALFILE_PATH, localFilePath == null ? "" : localFilePath);
        return jObj;
    }
    
    /**
     * Only keys that are present and non-null overwrite fields, so other fields keep their current
     * values. A null jObj is ignored.
     */
    public void setJSONObject(JSONObject jObj) throws JSONException {
        if (jObj == null) {
            return;
        }
        
        if (jObj.has(SAVE_JSONKEY_COMPANY_ID) && !jObj.isNull(SAVE_JSONKEY_COMPANY_ID)) {
            setCompanyId(jObj.getString(SAVE_JSONKEY_COMPANY_ID));
        }
        if (jObj.has(SAVE_JSONKEY_USER_ID) && !jObj.isNull(SAVE_JSONKEY_USER_ID)) {
            setUserId(jObj.getString(SAVE_JSONKEY_USER_ID));
        }
        if (jObj.has(SAVE_JSONKEY_DISPLAY_TYPE) && !jObj.isNull(SAVE_JSONKEY_DISPLAY_TYPE)) {
            setDisplayType(jObj.getString(SAVE_JSONKEY_DISPLAY_TYPE));
        }
        if (jObj.has(SAVE_JSONKEY_DOWNLOAD_URL) && !jObj.isNull(SAVE_JSONKEY_DOWNLOAD_URL)) {
            setDownloadUrl(jObj.getString(SAVE_JSONKEY_DOWNLOAD_URL));
        }
        if (jObj.has(SAVE_JSONKEY_VERSION) && !jObj.isNull(SAVE_JSONKEY_VERSION)) {
            setVersion(jObj.getString(SAVE_JSONKEY_VERSION));
        }
        if (jObj.has(SAVE_JSONKEY_LOCALFILE_PATH) && !jObj.isNull(SAVE_JSONKEY_LOCALFILE_PATH)) {
            setLocalFilePath(jObj.getString(SAVE_JSONKEY_LOCALFILE_PATH));
        }
    }
}
