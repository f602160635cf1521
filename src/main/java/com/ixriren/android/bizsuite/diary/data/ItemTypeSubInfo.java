/*
 * Base for the typed item details that ItemType reads from JSON and writes back to JSON through
 * this pair of methods.
 */
package com.ixriren.android.bizsuite.diary.data;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ItemTypeSubInfo {
    public abstract void setJSONObject(JSONObject jsonObject) throws JSONException;
    
    public abstract JSONObject getJSONObject() throws JSONException;
}
