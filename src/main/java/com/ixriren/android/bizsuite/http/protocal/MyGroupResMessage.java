/*
 * Parses the group list reply into two flat lists: one MygroupInfo per entry of myGroupList, and
 * one MyMemberInfo per user in each entry's userList, tagged with that group's id so members can
 * be matched to groups. readToHttp continues only if the header's error code is "0" and a result
 * object exists. It then clears both lists and lastUpdate and rebuilds them, calling
 * addMyMemberInfo once per group that has a userList. lastUpdate is set from the device clock only
 * when at least one group was parsed.
 */
package com.ixriren.android.bizsuite.http.protocal;

import android.text.format.DateFormat;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.utils.JsonUtils;
import com.ixriren.android.uc.common.vo.MyMemberInfo;
import com.ixriren.android.uc.common.vo.MygroupInfo;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 내그룹 관련 메시지 - 내그룹 리스트 가져오기
 */
public class MyGroupResMessage extends HttpResMessageHeader {
	
	/**
	 * Both lists are created lazily and reused across calls; memberList stays null until a group
	 * with members is parsed.
	 */
	private ArrayList<MygroupInfo> groupList;
	private ArrayList<MyMemberInfo> memberList;
	//내그룹 수신 시점의 단말 datetime
	private String lastUpdate;
	
	@Override
	public int getType() {
		return HttpMessageCode.MYGROUP_CODE;
	}

	@Override
	public void readToHttp(JSONObject result) throws JSONException {
		// 공통 Header 읽기
		super.readToHttp(result);
		if (getErrorCode().equals("0") == false) return;

		JSONObject resultObject = getResultObject();
		if( resultObject == null ) return;

		// Clearing before parsing means a new reply replaces the earlier one, so groups and
		// members from a previous call do not remain.
		if( groupList != null ) {
			groupList.clear();
		}
		
		if( memberList != null ) {
			memberList.clear();
		}
		
		// lastUpdate is cleared up front and set again only after a non-empty group array, so a
		// reply without groups leaves it null.
		lastUpdate = null;
		
		JSONArray jsonArray = null;
		
		if (JsonUtils.isJsonValue(resultObject, "myGroupList")) {
			jsonArray = resultObject.getJSONArray("myGroupList");
			if (jsonArray != null && jsonArray.length() > 0) {

				if (groupList == null) {
					groupList = new ArrayList<MygroupInfo>();
				}
				
				String gid; //그룹아이디
				MygroupInfo groupInfo; // 마이그룹 1개 정보
				
				JSONObject subObject = null;
				JSONArray memberJsonArray = null;
				int max = jsonArray.length();
				for (int i = 0; i < max; ++i) {
					subObject = jsonArray.getJSONObject(i);
					groupInfo = new MygroupInfo();
					
					//------ 마이그룹, 멤버 정보 파싱 시작 ------//
					gid =  null;
					// gid is reset for each group, so a group lacking groupId passes null to its
					// members rather than the previous group's id.
					if (JsonUtils.isJsonValue(subObject, "groupId")) {
						gid = subObject.getString("groupId");
						groupInfo.setGid(gid);
					} 
					if (JsonUtils.isJsonValue(subObject, "groupName")) {
						groupInfo.setGname(subObject.getString("groupName"));
					}
					if (JsonUtils.isJsonValue(subObject, "userList")) {
						memberJsonArray = subObject.getJSONArray("userList");
						// Members are appended in group order: groups A with 2 users and B with 3
						// give memberList entries 0 to 1 with gid A and 2 to 4 with gid B.
						addMyMemberInfo(gid, memberJsonArray);
					}
					//------ 마이그룹, 멤버 정보 파싱 끝 ------//
					groupList.add(groupInfo);
				}
				
				//마지막 내그룹 동기화 시간 저장
				lastUpdate = DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis()).toString();
			} else {
				// An empty array sets groupList to null while memberList stays cleared; if the
				// myGroupList key is missing instead, groupList is only cleared, not nulled.
				groupList = null;
			}
		}
	}
	/**
	 * 그룹정보에 따른 멤버 정보를 리스트로 생성
	 * @param gid
	 * @param jsonArray
	 * @throws JSONException
	 */
	private void addMyMemberInfo(String gid, JSONArray jsonArray) throws JSONException {
		// Groups with a missing or empty userList add nothing, and memberList is created only
		// here.
		if( jsonArray == null || jsonArray.length() == 0 ) return;
		
		if( memberList == null ) {
			memberList = new ArrayList<MyMemberInfo>();
		}
		
		
		JSONObject subObject = null;
		int max = jsonArray.length();
		MyMemberInfo memberInfo;
		for (int i = 0; i < max; ++i) {
			subObject = jsonArray.getJSONObject(i);
			
			memberInfo = new MyMemberInfo();
			// Each field is copied only when present, so an absent key leaves that MyMemberInfo
			// field at its default. The mapping is userId to eid, deptId to pid, companyId to cid,
			// name to ename and duty to position.
			if( JsonUtils.isJsonValue(subObject, "userId") ) {
				memberInfo.setEid(subObject.getString("userId"));
			}
			
			if( JsonUtils.isJsonValue(subObject, "deptId") ) {
				memberInfo.setPid(subObject.getString("deptId"));
			}
			
			if( JsonUtils.isJsonValue(subObject, "companyId") ) {
				memberInfo.setCid(subObject.getString("companyId"));
			}
			
			if( JsonUtils.isJsonValue(subObject, "name") ) {
				memberInfo.setEname(subObject.getString("name"));
			}
			
			if( JsonUtils.isJsonValue(subObject, "duty") ) {
				memberInfo.setPosition(subObject.getString("duty"));
			}
			
			// The group id is set even when null, linking every member to the group entry it came
			// from.
			memberInfo.setGid(gid);
			memberList.add(memberInfo);
		}
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException,
			URISyntaxException {
		return null;
	}
	
	public ArrayList<MygroupInfo> getGroupList() {
		return groupList;
	}
	
	public ArrayList<MyMemberInfo> getMemberList() {
		return memberList;
	}
	
	public String getLastUpdate(){
		return lastUpdate;
	}
	
}
