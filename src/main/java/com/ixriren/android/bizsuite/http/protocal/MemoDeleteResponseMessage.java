/*
 * Parses the reply to a memo delete. After the superclass reads the header, a "resultList" array
 * in the result object becomes a list of MemoSendRecvInfo. The MemoInfo given to the constructor
 * is kept only so the caller can see which memo the reply belongs to.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.memo.data.MemoInfo;
import com.ixriren.android.bizsuite.memo.data.MemoSendRecvInfo;
import com.ixriren.android.bizsuite.utils.JsonUtils;
import com.ixriren.android.common.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemoDeleteResponseMessage extends HttpResMessageHeader {

	/**
	 * Tag built from this class, used to label log output.
	 */
	private static final String TAG = StringUtils.getTag(MemoDeleteResponseMessage.class);
	private MemoInfo mDeleteInfo;
	private ArrayList<MemoSendRecvInfo> mInfoRecvList;
	
	public MemoDeleteResponseMessage() {
		super();
	}
	
	/**
	 * The item is not sent anywhere. getDeleteInfo returns it exactly as given.
	 */
	public MemoDeleteResponseMessage(MemoInfo item) {
		super();
		mDeleteInfo = item;
	}

	@Override
	public int getType() {
		return HttpMessageCode.MEMO_DEL_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException,URISyntaxException {
		return null;
	}

	/**
	 * Parsing stops early, leaving the fields unchanged, when the error code is not "0" or there
	 * is no result object.
	 */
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
		
		if (JsonUtils.isJsonValue(jsonObject, "resultList")) {

			JSONArray contentArray = jsonObject.getJSONArray("resultList");

			// The list is replaced only for a non-empty array. An absent or empty resultList
			// leaves the earlier contents, which is null on a fresh object.
			if (contentArray != null && contentArray.length() > 0) {

				if (mInfoRecvList == null) {
					mInfoRecvList = new ArrayList<MemoSendRecvInfo>();
				} else {
					mInfoRecvList.clear();
				}

				int arraySize = contentArray.length();
				for (int i = 0; i < arraySize ; i++) {
					// getJSONObject throws JSONException if an element is not an object. That
					// exception leaves readToHttp, and only the entries before it are kept.
					mInfoRecvList.add(new MemoSendRecvInfo(contentArray.getJSONObject(i)));
				}
			}
		}
	}

	public ArrayList<MemoSendRecvInfo> getMemoSendRecvInfo() { return mInfoRecvList; }
	public MemoInfo getDeleteInfo() { return mDeleteInfo; }
	
}
