/*
 * Parses one page of the mail list response. After the header and result checks, it reads the
 * moreYn flag and rebuilds the content list from the mailList array. The two getters expose both
 * values for paging.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.mail.data.MailContentList;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 메일 목록
public class MailListResMessage extends HttpResMessageHeader {
	
	
	// 다음 페이지 여부.
	private boolean isMoreYn;
	// 지정 메일함의 메일 콘텐츠 리스트
	private ArrayList<MailContentList> listMailContent;
	
	
	@Override
	public int getType() {
		return HttpMessageCode.MAIL_LIST_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		return null;
	}

	@Override
	public void readToHttp(JSONObject jsonData) throws JSONException {
		super.readToHttp(jsonData);
		
		if (!getErrorCode().equals("0")) {
			return;
		}
		
		JSONObject resultData = getResultObject();
		if(resultData == null) {
			return;
		}
		
		// moreYn is trimmed and upper-cased before comparing, so " y " sets true and any other
		// value sets false. When JsonUtils.isJsonValue rejects the key, isMoreYn keeps its prior
		// value, which is false on a new object.
		if (JsonUtils.isJsonValue(resultData, "moreYn")) {
			// 다음 페이지 여부.
			if (resultData.getString("moreYn").trim().toUpperCase().equals("Y")) {
				isMoreYn = true;
			} else {
				isMoreYn = false;
			}
		}
		
		// 메일 컨텐츠 리스트
		if (JsonUtils.isJsonValue(resultData, "mailList")) {
			JSONArray contentList = resultData.getJSONArray("mailList");
			if (contentList != null && contentList.length() > 0) {
				// The existing list is cleared rather than replaced. A reference taken earlier
				// from getMailContentList therefore sees the new page.
				if (listMailContent == null) {
					listMailContent = new ArrayList<MailContentList>();
				} else {
					listMailContent.clear();
				}
				
				for(int i = 0, count = contentList.length() ; i < count; i++) {
					listMailContent.add(new MailContentList(contentList.getJSONObject(i)));
				}
				
			} else {
				// An empty array sets the list to null, so a page with no mails gives callers null
				// rather than an empty list.
				listMailContent = null;
			}
		}
	}
	
	public ArrayList<MailContentList> getMailContentList() {
		return listMailContent;
	}
	
	public boolean isMoreData() {
		return this.isMoreYn;
	}

}
