/*
 * Describes a logo with its display type, url and version. Values come from JSON, from explicit
 * arguments, or from a Parcel. setUrl and setVersion normalize null, empty or the literal string
 * "null": the url becomes "" and the version becomes "-1". The Parcel path copies strings as
 * written, and writeToParcel and the Parcel constructor use the same field order.
 */
package com.ixriren.android.bizsuite.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoData implements Parcelable {

    private String displayType;
    private String url;
    private String version;

    public LogoData(JSONObject jObj) throws JSONException {
        setJSONObject(jObj);
    }
    
    public LogoData(String displayType, String url, String version) {
        setDisplayType(displayType);
        setUrl(url);
        setVersion(version);
    }
    
    /**
     * Reads in writeToParcel's order and bypasses setUrl and setVersion, so no normalization
     * happens here.
     */
    public LogoData(Parcel in) {
        displayType = in.readString();
        url = in.readString();
        version = in.readString();
    }
    
    /**
     * A key that is absent skips its setter, so that field stays null instead of being normalized.
     * For example, JSON without "version" leaves version null, not "-1".
     */
    public void setJSONObject(JSONObject jObj) throws JSONException {
        if (JsonUtils.isJsonValue(jObj, "displayType")) {
            this.setDisplayType(jObj.getString("displayType"));
        }
        if (JsonUtils.isJsonValue(jObj, "url")) {
            this.setUrl(jObj.getString("url"));
        }
        if (JsonUtils.isJsonValue(jObj, "version")) {
            this.setVersion(jObj.getString("version"));
        }
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Private, so the url can only be set through a constructor or setJSONObject.
     */
    private void setUrl(String url) {
        this.url = url;
        // For example, a url of "null" or "" is stored as "".
        if (this.url == null || this.url.length() == 0 || this.url.equals("null")) {
            this.url = "";
        }
    }

    public String getVersion() {
        return version;
    }

    private void setVersion(String version) {
        this.version = version;
        if (this.version == null || this.version.length() == 0 || this.version.equals("null")) {
            // A missing version is stored as the string "-1".
            this.version = "-1";
        }
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("-").append("displayType").append(" : ").append(displayType).append("\n");
        sb.append("-").append("url").append(" : ").append(url).append("\n");
        sb.append("-").append("version").append(" : ").append(version).append("\n");
        return sb.toString();
    }
    
    public static final Parcelable.Creator<LogoData> CREATOR = new Parcelable.Creator<LogoData>() {
        
        @Override
        public LogoData createFromParcel(Parcel source) {
            return new LogoData(source);
        }

        @Override
        public LogoData[] newArray(int size) {
            return new LogoData[size];
        }
        
    };
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayType);
        dest.writeString(url);
        dest.writeString(version);
    }
}
