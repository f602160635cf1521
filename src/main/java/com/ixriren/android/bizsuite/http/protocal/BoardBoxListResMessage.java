/*
 * Parses the server's board list reply into a list of BoarderBoxInfo entries and two AlramInfo
 * objects. readToHttp lets the base header parse first and reads the result object only when the
 * error code is "0". Both alarm objects are read before the array, so each entry's constructor
 * receives them. The caller supplies boxKind at construction and reads it back through the getters
 * alongside the parsed data.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.data.AlramInfo;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.notice.data.BoarderBoxInfo;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 응답메세지
 * 게시판별 정보를 가져오는 Response 정보 클래스
 */
public class BoardBoxListResMessage extends HttpResMessageHeader {

	/**
	 * Null until a non-empty "boardBoxList" arrives. Later parses reuse and clear the same list,
	 * and an array that is present but empty sets it back to null.
	 */
	private ArrayList<BoarderBoxInfo> listBoarderBoxInfo;
	
	private AlramInfo  alramInfo;
	
	private AlramInfo  cmtAlramInfo;
	
	private String boxKind;
	
	/**
	 * boxKind is stored as given and returned by getBoxKind; readToHttp never reads or changes it.
	 */
	public BoardBoxListResMessage(String boxKind) {
		this.boxKind = boxKind;
	}
	
	@Override
	public int getType() {
		return HttpMessageCode.BOARD_BOX_LIST_CODE;
	}

	@Override
	public void readToHttp(JSONObject json) throws JSONException {
		super.readToHttp(json);

		if (!getErrorCode().equals("0"))
			return;

		JSONObject jsonObject = getResultObject();
		if (jsonObject == null)
			return;
		
		// Both alarm objects are parsed before the list loop because each BoarderBoxInfo is built
		// with the current alramInfo and cmtAlramInfo. A missing key leaves the earlier value in
		// place, which is null on the first parse.
		if(JsonUtils.isJsonValue(jsonObject, "alramInfo")){
			alramInfo = new AlramInfo(jsonObject.getJSONObject("alramInfo"));
		}
		
		if(JsonUtils.isJsonValue(jsonObject, "cmtAlramInfo")){
			cmtAlramInfo = new AlramInfo(jsonObject.getJSONObject("cmtAlramInfo"));
		}
		
		// An empty array clears the list to null, while a missing "boardBoxList" key leaves the
		// previous list as it was.
		if(JsonUtils.isJsonValue(jsonObject, "boardBoxList")){
			JSONArray jsonArray = jsonObject.getJSONArray("boardBoxList");
			if(jsonArray != null && jsonArray.length() > 0){
				if(listBoarderBoxInfo == null)
					listBoarderBoxInfo = new ArrayList<BoarderBoxInfo>();
				else
					listBoarderBoxInfo.clear();
				
				int arrSize = jsonArray.length();
				for(int i=0; i<arrSize; i++){
					listBoarderBoxInfo.add(new BoarderBoxInfo(jsonArray.getJSONObject(i), alramInfo, cmtAlramInfo));
				}
			}
			else
				listBoarderBoxInfo = null;
		}
	}

	public ArrayList<BoarderBoxInfo> getListBoarderBoxInfo() {
		return listBoarderBoxInfo;
	}
	
	
	public AlramInfo getAlramInfo() {
		return alramInfo;
	}
	
	public AlramInfo getCmtAlramInfo() {
		return cmtAlramInfo;
	}

	public String getBoxKind() {
		return boxKind;
	}
	
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException,
			URISyntaxException {
		// no send
		return null;
	}

}
