/*
 * Parses a board's post list reply into BoarderListInfo entries, one per object in the "boardList"
 * array. readToHttp relies on the base header for the status and stops unless the error code is
 * "0" and a result object exists. Otherwise it fills the list that getListBoarderListInfo returns.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.notice.data.BoarderListInfo;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 응답 메세지 [P019]
 * 게시물 리스트 정보를 가져오는 Response 정보 클래스입니다.
 *
 */
public class BoardListResMessage extends HttpResMessageHeader {

	/**
	 * Null until the first non-empty "boardList" is read. Later non-empty arrays clear and refill
	 * the same list, and an empty or missing array leaves it as it was.
	 */
	private ArrayList<BoarderListInfo> listBoarderListInfo;
	
	public BoardListResMessage() {
		
	}
	
	@Override
	public int getType() {
		return HttpMessageCode.BOARD_LIST_CODE;
	}

	@Override
	public void readToHttp(JSONObject json) throws JSONException {
		super.readToHttp(json);

		if (!getErrorCode().equals("0"))
			return;

		JSONObject jsonObject = getResultObject();
		if (jsonObject == null)
			return;
		
		//[{},{},]
		if(JsonUtils.isJsonValue(jsonObject, "boardList")){
			JSONArray jsonArray = jsonObject.getJSONArray("boardList");
			if(jsonArray != null && jsonArray.length() > 0){
				if(listBoarderListInfo == null)
					listBoarderListInfo = new ArrayList<BoarderListInfo>();
				else
					listBoarderListInfo.clear();
				
				int arrSize = jsonArray.length();
				// Each element must be a JSON object; otherwise getJSONObject throws a
				// JSONException, which propagates out of readToHttp.
				for(int i=0; i<arrSize; i++){
					listBoarderListInfo.add(new BoarderListInfo(jsonArray.getJSONObject(i)));
				}
			}
		}
	}

	public ArrayList<BoarderListInfo> getListBoarderListInfo() {
		return listBoarderListInfo;
	}
	
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		// no send
		return null;
	}
}
