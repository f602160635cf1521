package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.sign.data.ApprovalBoxList;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 결재대기함 응답 메세지 클래스
 */
public class ApprovalBoxListResMessage extends HttpResMessageHeader {
	/**
	 * Member Variable - 결재함 리스트
	 */
	private ArrayList<ApprovalBoxList> listApprovalBoxList;

	/**
	 * default constructor
	 */
	public ApprovalBoxListResMessage() {
	}

	/***
	 * 리스트에 담을 결재함의 최소 계층 (이 값 이상의 boxLevel만 담음)
	 */
	public static final int DISPLAY_DEPTH = 3;

	@Override
	public int getType() {
		return HttpMessageCode.APPROVAL_BOX_LIST_CODE;
	}

	/**
	 * 응답 JSON Object에서 결재함 리스트를 읽음
	 * 
	 * @param jsonRequestObject
	 * @throws JSONException
	 */
	@Override
	public void readToHttp(JSONObject jsonRequestObject) throws JSONException {
		super.readToHttp(jsonRequestObject);

		// Any error code other than "0" returns early, and the earlier list is kept.
		if (!getErrorCode().equals("0"))
			return;

		JSONObject jsonResultObject = getResultObject();
		if (jsonResultObject == null)
			return;

		// 결재함 리스트
		if (JsonUtils.isJsonValue(jsonResultObject, "approvalBoxList")) {
			JSONArray jsonArray = jsonResultObject.getJSONArray("approvalBoxList");
			// An empty array sets the list to null. A non-empty array whose boxes are all filtered
			// out gives an empty list instead.
			if (jsonArray == null || jsonArray.length() <= 0)
				listApprovalBoxList = null;
			else {
				// The existing list is reused and cleared, so repeated reads do not add to earlier
				// boxes.
				if (listApprovalBoxList == null)
					listApprovalBoxList = new ArrayList<ApprovalBoxList>();
				else
					listApprovalBoxList.clear();

				// 결재함 리스트에 아이템을 담음
				int len = jsonArray.length();
				for (int i = 0; i < len; i++) {
					ApprovalBoxList info = new ApprovalBoxList(jsonArray.getJSONObject(i));
					// Boxes below DISPLAY_DEPTH are dropped. For example, levels 1, 2, 3 and 4
					// keep only the boxes at levels 3 and 4.
					if (info.getBoxLevel() >= DISPLAY_DEPTH)
						listApprovalBoxList.add(info);
				}
			}
		}
	}

	// //////////////////////////////////
	// Setter, getter Method selection //
	// //////////////////////////////////

	/**
	 * Getter of ApprovalBoxListResMessage
	 * 
	 * @return the listApprovalBoxList
	 */
	public ArrayList<ApprovalBoxList> getlistApprovalBoxList() {
		return listApprovalBoxList;
	}

	/**
	 * 응답 메시지이므로 요청 문자열이 없음
	 * 
	 */
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		return null;
	}
}
