/*
 * Parses the board box list reply into a flat list of all boxes and a map of root boxes keyed by
 * box id, along with two alarm objects passed to every box. readToHttp must read alramInfo and
 * cmtAlramInfo before the loop because each BoarderBoxInfo is built with them. The getters then
 * expose the results, and isRoot tells whether any root box came back.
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
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * BoardBoxListNewResMessage.java
 * Description : 공지사항 게시판 박스 목록 응답
 * </pre> 
 *
 * ClassName			: BoardBoxListNewResMessage
 * ProjectName 		: BizSuite
 * PackageName			: com.ixriren.android.bizsuite.http.protocal
 * FileName			: BoardBoxListNewResMessage.java
 */
public class BoardBoxListNewResMessage extends HttpResMessageHeader {
	
	/**
	 * Box depth that marks a root box; only boxes whose getBoxDepth equals it go into the root
	 * map.
	 */
	public static final int ROOT_DEPTH = 2; 
	
	private ArrayList<BoarderBoxInfo> listBoarderBoxInfo;
	private HashMap<String, BoarderBoxInfo> mapRootBoarderBox;
	private AlramInfo alramInfo; 
	private AlramInfo cmtAlramInfo;
	
	public HashMap<String, BoarderBoxInfo> getRootBoarderBoxInfo() {
		return mapRootBoarderBox;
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
	
	public boolean isRoot() {
		return mapRootBoarderBox != null && !mapRootBoarderBox.isEmpty();
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException,
			URISyntaxException {
		return null;  
	}

	@Override
	public int getType() {
		return HttpMessageCode.BOARD_BOX_LIST_NEW_CODE;
	}

	@Override
	public void readToHttp(JSONObject jsonObject) throws JSONException {
    		super.readToHttp(jsonObject);
    		if (!getErrorCode().equals("0")) return;
    		
    		JSONObject responseJsonObject = getResultObject();
    		if (responseJsonObject == null) return;
    			
        		BoarderBoxInfo boarderBoxInfo;
        		// When a key is absent the field keeps its value from an earlier call, or null,
        		// and that value is what the boxes receive.
        		if (JsonUtils.isJsonValue(responseJsonObject, "alramInfo")) {
        			this.alramInfo = new AlramInfo(responseJsonObject.getJSONObject("alramInfo"));
        		}
        		
        		if (JsonUtils.isJsonValue(responseJsonObject, "cmtAlramInfo")) {
        			this.cmtAlramInfo = new AlramInfo(responseJsonObject.getJSONObject("cmtAlramInfo"));
        		}
        			
  
        		if(JsonUtils.isJsonValue(responseJsonObject, "boardBoxList")){
        			
        			JSONArray jsonArray = responseJsonObject.getJSONArray("boardBoxList");
        			// Existing collections are cleared, not replaced, so references handed out
        			// earlier see the new contents. For boxes with depths 2, 3 and 2 the list
        			// holds three entries and the map two; two root boxes with the same id leave
        			// only the later one in the map.
        			if (jsonArray != null && jsonArray.length() > 0) {
        				if (mapRootBoarderBox == null) {
        					mapRootBoarderBox = new HashMap<String, BoarderBoxInfo>();
        				} else {
        					mapRootBoarderBox.clear();
        				}
        				if (listBoarderBoxInfo == null) {
        					listBoarderBoxInfo = new ArrayList<BoarderBoxInfo>();
        				} else {
        					listBoarderBoxInfo.clear();
        				}
        				int length = jsonArray.length();
        				for (int idx = 0 ; idx < length; idx++) {
        					boarderBoxInfo = new BoarderBoxInfo(jsonArray.getJSONObject(idx), alramInfo, cmtAlramInfo);
        					if (ROOT_DEPTH == boarderBoxInfo.getBoxDepth()) {
        						mapRootBoarderBox.put(boarderBoxInfo.getBoxId(), boarderBoxInfo);
        					}
        					listBoarderBoxInfo.add(boarderBoxInfo);
        				}
        			} else {
        				// An empty array sets the list to null and leaves the root map as it was;
        				// a missing boardBoxList key changes neither.
        				listBoarderBoxInfo = null;
        			}
        		}
	}
}
