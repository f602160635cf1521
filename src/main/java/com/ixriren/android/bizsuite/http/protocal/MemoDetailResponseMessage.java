/*
 * Holds the reply to MemoDetailRequestMessage. When the header error code is "0" and a result
 * object exists, readToHttp hands the whole result object to MemoInfo. Otherwise getMemoInfo keeps
 * returning null, or whatever an earlier successful parse stored.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.memo.data.MemoInfo;
import com.ixriren.android.common.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 쪽지 내용 상세 요청 결과
 */
public class MemoDetailResponseMessage extends HttpResMessageHeader {

	private static final String TAG = StringUtils.getTag(MemoDetailResponseMessage.class);
	private MemoInfo mContentInfo;
	
	@Override
	public int getType() {
		return HttpMessageCode.MEMO_DETAIL_CODE;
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
		
		// The result object itself, not a nested key, is what MemoInfo reads. Any field layout
		// rules therefore live in MemoInfo.
		mContentInfo = new MemoInfo(jsonObject);
		
	}

	public MemoInfo getMemoInfo() { return mContentInfo; }
}
