package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.memo.data.MemoSendRecvInfo;
import com.ixriren.android.bizsuite.utils.JsonUtils;
import com.ixriren.android.common.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response that turns "resultList" into MemoSendRecvInfo items.
 */
public class MemoSendResponseMessage extends HttpResMessageHeader {
	
	private static final String TAG = StringUtils.getTag(MemoSendResponseMessage.class);
	
	private ArrayList<MemoSendRecvInfo> mInfoRecvList;
	
	/**
	 * Null until a successful read with a non-empty "resultList". After that, the list from the
	 * latest such read.
	 */
	public ArrayList<MemoSendRecvInfo> getMemoSendRecvInfo() {
		return mInfoRecvList;
	}
	
	/**
	 * 전문의 type 값을 반환한다.
	 * @return 전문의 type 값을 반환한다.
	 */
	public int getType() {
		return HttpMessageCode.MEMO_EDIT_CODE;
	}
	
	/**
	 * 받은 Response Message를 변환.
	 * <br/><br/>
	 * <b>주의!</b>
	 * <li>항상 getErrorCode() 함수로 에러 코드를 확인한 후 데이터를 파싱한다.<br/>
	 * <li>에러 코드가 0 이 아닌 값이면 서버에서 응답이 이상하게 온 경우이다.<br/>
	 *  
	 * @param jsonObj 받은 Response Message
	 * @throws JSONException jsonObj가 유효하지 않은 JSON 인경우
	 */
	public void readToHttp(JSONObject jsonObj) throws JSONException {
		super.readToHttp( jsonObj );  // getErrorCode()를 사용하기 위해 호출.
		
		// 에러 코드 확인.
		if( !getErrorCode().equals("0") ){
			// A non-"0" error code leaves the list as it was, null or the previous contents.
			return;
		}
		
		JSONObject result = getResultObject();
		if(result == null) {
			return;
		}
		
		// resultList
		if(JsonUtils.isJsonValue(result, "resultList")) {
			JSONArray resultArr = result.getJSONArray("resultList");
			// A missing or empty "resultList" also leaves the previous list untouched. Only a
			// non-empty array replaces it.
			if(resultArr != null && resultArr.length() > 0) {
				if(mInfoRecvList == null) {
					mInfoRecvList = new ArrayList<MemoSendRecvInfo>();
				} else {
					// The same list object is reused, so a caller already holding it sees the new
					// contents.
					mInfoRecvList.clear();
				}
				int length = resultArr.length();
				for(int loop = 0; loop < length; loop ++) {
					// A non-object element throws JSONException out of this method, leaving the
					// list partly filled.
					mInfoRecvList.add(new MemoSendRecvInfo(resultArr.getJSONObject(loop)));
				}
			}
		}
	}
	
	/**
	 * 응답 전문이므로 request 메세지를 만들지 않는다.
	 * @return 항상 null 을 반환한다.
	 * @throws UnsupportedEncodingException unsupported from UTF-8 charset
	 * @throws URISyntaxException if uri can't convert to URL
	 */
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		return null;
	} // End of getRequestUrl().
	

}
