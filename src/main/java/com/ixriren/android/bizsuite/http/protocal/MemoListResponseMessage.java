/*
 * Holds the reply to MemoListRequestMessage. After a header error code of "0" and a non-null
 * result object, readToHttp stores the total count and sync time as strings. It keeps the
 * "noteList" and "delList" arrays as raw JSONArray for the caller to turn into items. The page
 * count is never read from the reply; it is echoed from the constructor so the caller can tell
 * which page this reply answers.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.utils.JsonUtils;
import com.ixriren.android.common.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemoListResponseMessage extends HttpResMessageHeader {

	private static final String TAG = StringUtils.getTag(MemoListResponseMessage.class);

	private JSONArray mContentJsonArray = null;
	private JSONArray mDeleteJsonArray = null;
	private String allCount;
	private String syncTime;

	/**
	 * Stays 0 when the no-argument constructor is used.
	 */
	private int pageCount = 0;

	public MemoListResponseMessage() { }
	
	public MemoListResponseMessage(int pageCount) {
		this.pageCount = pageCount;
	}

	@Override
	public int getType() {
		return HttpMessageCode.MEMO_LIST_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException,URISyntaxException {
		return null;
	}

	@Override
	public void readToHttp(JSONObject in) throws JSONException {
		super.readToHttp(in);

		if (!getErrorCode().equals("0")) {
			return;
		}

		JSONObject jsonObject = getResultObject();

		if (jsonObject == null) {
			return;
		}

		// A missing allCount or syncTime becomes "0", so these getters return non-null after a
		// successful parse.
		allCount = JsonUtils.isJsonValue(jsonObject, "allCount") ? jsonObject.getString("allCount") : "0";
		syncTime = JsonUtils.isJsonValue(jsonObject, "syncTime")	? jsonObject.getString("syncTime") : "0";

		// Each array is replaced only when its key has a value. An absent list leaves the earlier
		// value, or null on a fresh object.
		if (JsonUtils.isJsonValue(jsonObject, "noteList")) {
			mContentJsonArray = jsonObject.getJSONArray("noteList");
		}

		if (JsonUtils.isJsonValue(jsonObject, "delList")) {
			mDeleteJsonArray = jsonObject.getJSONArray("delList");
		}

	}

	// 전체 렛코드 카운트
	public String getAllCount() { return allCount; }
	public String getSyncTime() { return syncTime; }
	public JSONArray getContentJSONArray() { return mContentJsonArray; }
	public JSONArray getDeleteJSONArray() { return mDeleteJsonArray; }
	public int getPageCount() { return pageCount; }

}
