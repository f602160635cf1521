/*
 * Parses the result object of a login response into user, company and permission fields, a
 * push-settings object, and lists of logo, company, function and custom-button entries, all
 * exposed through getters. readToHttp lets the superclass parse the envelope first, then stops
 * unless the error code is "0" and a result object exists; only after that are fields overwritten.
 * The Y/N flag strings become booleans by exact comparison with YES, with null counting as false.
 * getRequestUrl returns null because the message is only read, and toString dumps the parsed state
 * for logging.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.data.CustomButtonInfo;
import com.ixriren.android.bizsuite.data.FuctionInfo;
import com.ixriren.android.bizsuite.data.LogoData;
import com.ixriren.android.bizsuite.data.PushEnableData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginResMessage extends HttpResMessageHeader {
	
	@Override
	public int getType() {
		return HttpMessageCode.LOGIN_MESSAGE_CODE;
	}
	
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		return null;
	}
	
	
	@Override
	public void readToHttp(JSONObject json) throws JSONException {
		// This must run first, because getErrorCode and getResultObject return what the superclass
		// parsed from this JSON.
		super.readToHttp(json);
		
		// On a nonzero error code or a missing result object, the method returns before touching
		// any field, so values from an earlier parse on the same instance are kept.
		if (!getErrorCode().equals("0")) {
			return;
		}
		JSONObject jsonObject = getResultObject();
		if (jsonObject == null) {
			return;
		}
		// Every scalar field is replaced on each successful parse: where JsonUtils.isJsonValue
		// reports no value for the key, the field becomes null, so nothing carries over from a
		// previous response.
		grpId 		= JsonUtils.isJsonValue(jsonObject, "grpId") 		? jsonObject.getString("grpId") 	: null;
		userId 		= JsonUtils.isJsonValue(jsonObject, "userId") 		? jsonObject.getString("userId")	: null;
		deptId 		= JsonUtils.isJsonValue(jsonObject, "deptId") 		? jsonObject.getString("deptId") 	: null;
		companyId 	= JsonUtils.isJsonValue(jsonObject, "companyId") 	? jsonObject.getString("companyId") : null;
		emailAddress = JsonUtils.isJsonValue(jsonObject, "emailAddress") ? jsonObject.getString("emailAddress") : null;
		companyNm 	= JsonUtils.isJsonValue(jsonObject, "companyNm") 	? jsonObject.getString("companyNm") : null;
		positionNm 	= JsonUtils.isJsonValue(jsonObject, "positionNm") 	? jsonObject.getString("positionNm") : null;
		userNm 		= JsonUtils.isJsonValue(jsonObject, "userNm") 		? jsonObject.getString("userNm") 	: null;
		token 		= JsonUtils.isJsonValue(jsonObject, "token")  		? jsonObject.getString("token") 	: null;
		pushRegIdNormalYn = JsonUtils.isJsonValue(jsonObject, "pushRegIdNormalYn") ? jsonObject.getString("pushRegIdNormalYn") : null;
		// The field m2Auth is filled from the JSON key "mt2Auth", not "m2Auth".
		m2Auth 		= JsonUtils.isJsonValue(jsonObject, "mt2Auth") 		? jsonObject.getString("mt2Auth") 	: null;
		// Unlike the other strings, ownerYn falls back to NO, so a response without the key gives
		// getOwnerYn "N" and isOwnerYn false.
		ownerYn 	= JsonUtils.isJsonValue(jsonObject, "ownerYn")  	? jsonObject.getString("ownerYn") 	: NO;
		gwType		= JsonUtils.isJsonValue(jsonObject, "gwType")  		? jsonObject.getString("gwType") 	: null;
		msgSyncYn	= JsonUtils.isJsonValue(jsonObject, "msgSyncYn")  		? jsonObject.getString("msgSyncYn") 	: null;
		// The nested object is handed whole to PushEnableData; when the key has no value, pushData
		// is null.
		pushData    = JsonUtils.isJsonValue(jsonObject, "pushData")  ? new PushEnableData(jsonObject.getJSONObject("pushData")) : null;
		
		groupCoId	= JsonUtils.isJsonValue(jsonObject, "groupCoId") 		? jsonObject.getString("groupCoId") 	: null;
		// If "logoData" has no value, listLogoData keeps whatever it held before. An empty array
		// sets it to null, and a non-empty array replaces it with a new list holding one LogoData
		// per element, for example three objects giving a list of size 3.
		if (JsonUtils.isJsonValue(jsonObject, "logoData")) {
			JSONArray jsonArray = jsonObject.getJSONArray("logoData");
			if (jsonArray != null && jsonArray.length() > 0) {
				listLogoData = new ArrayList<LogoData>();
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					listLogoData.add(new LogoData(jsonArray.getJSONObject(i)));
				}
			}
			else {
				listLogoData = null;
			}
		}
		// Same rules as logoData: a missing key keeps the old list, an empty array gives null, and
		// a non-empty array gives a fresh list of CompanyList entries.
		if (JsonUtils.isJsonValue(jsonObject, "companyList")) {
			JSONArray jsonArray = jsonObject.getJSONArray("companyList");
			if (jsonArray != null && jsonArray.length() > 0) {
				listCompany = new ArrayList<CompanyList>();
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					listCompany.add(new CompanyList(jsonArray.getJSONObject(i)));
				}
			}
			else {
				listCompany = null;
			}
		}
		// The function list is reused and cleared on every successful parse, so it holds only this
		// response's entries and is empty rather than null when "functionList" is missing;
		// getFunctionInfo turns that empty case into null.
		if(listFuctionInfo == null){
		    listFuctionInfo = new ArrayList<FuctionInfo>();
		} else {
		    listFuctionInfo.clear();
		}
		if(JsonUtils.isJsonValue(jsonObject, "functionList")){
		    JSONArray jsonArray = jsonObject.getJSONArray("functionList");
            if (jsonArray != null && jsonArray.length() > 0) {
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // Only non-null elements become FuctionInfo entries, so the list can be
                    // shorter than the array.
                    if(obj != null) {
                        FuctionInfo function = new FuctionInfo(obj);
                        listFuctionInfo.add(function);
                    }
                }
            }
		} 
		
		//커스텀 버튼
		listCustBtn = new ArrayList<CustomButtonInfo>();
	      // listCustBtn was just replaced with a new list, so after a successful parse it is empty
	      // rather than null when custBtnList is absent or empty.
	      if (JsonUtils.isJsonValue(jsonObject, CUST_BTN_LIST)) {
	          JSONArray jArray = jsonObject.getJSONArray(CUST_BTN_LIST);
	          if (jArray != null && jArray.length() > 0) {
	              int len = jArray.length();
	              for (int i = 0; i < len; i++) {
	                  JSONObject obj = jArray.getJSONObject(i);
	                  listCustBtn.add(new CustomButtonInfo(obj));
	              }
	          }
	      }
	}
	
	public String getGrpId() {
		return grpId;
	}
	public String getUserId() {
		return userId;
	}
	public String getDeptId() {
		return deptId;
	}
	public String getCompanyId() {
		return companyId;
	}
	public String getEmailAddress() {
		return emailAddress;
	}
	public String getCompanyNm() {
		return companyNm;
	}
	public String getPositionNm() {
		return positionNm;
	}
	public String getUserNm() {
		return userNm;
	}
	public String getToken() {
		return token;
	}
	public String getPushRegIdNormalYn() {
		return pushRegIdNormalYn;
	}
	
	/**
	 * Returns true only for exactly "Y"; null, "N" or a lowercase "y" all give false.
	 */
	public boolean isPushRegIdNormalYn() {
		if (pushRegIdNormalYn == null) {
			return false;
		}
		else {
			return pushRegIdNormalYn.equals(YES);
		}
	}
	
	public String getM2Auth() {
		return m2Auth;
	}
	public String getOwnerYn() {
		return ownerYn;
	}
	
	public String getGwType() {
		return gwType;
	}
	
	public String getMsgSyncYn() {
        return msgSyncYn;
    }
	
	public boolean isMsgSyncYn() {
	    // Same rule as isPushRegIdNormalYn: only an exact "Y" counts, and null gives false.
	    return msgSyncYn != null && msgSyncYn.equals(YES);
	}
	
	public boolean isOwnerYn() {
		// Because ownerYn defaults to NO during parsing, this is false when the response omitted
		// the key.
		return ownerYn != null && ownerYn.equals(YES);
	}
	
	public ArrayList<LogoData> getListLogoData() {
		return listLogoData;
	}
	
	public ArrayList<CompanyList> getListCompany() {
		return listCompany;
	}
	
	/**
	 * Callers get null both before any successful parse and when the last parse found no
	 * functions, so a null check covers both cases and an empty list is never returned.
	 */
	public ArrayList<FuctionInfo> getFunctionInfo(){
	    if(listFuctionInfo == null || listFuctionInfo.isEmpty()){
	        return null;
	    } else {
	        return listFuctionInfo;
	    }
	}
	
	public PushEnableData getPushData() {
        return pushData;
    }
	
	public ArrayList<CustomButtonInfo> getListCustBtn() {
	      return listCustBtn;
    }
	
        public String getGroupCoId() {
                return groupCoId;
        }
	
	@Override
	public String toString() {
		// Each scalar is written as a "-name : value" line; gwType and msgSyncYn are not written.
		// Each list sits between dashed separators, and a null or empty list leaves only its
		// header and separator lines.
		StringBuffer sb = new StringBuffer();
		sb.append("-grpId : ").append(grpId).append("\n");
		sb.append("-userId : ").append(userId).append("\n");
		sb.append("-deptId : ").append(deptId).append("\n");
		sb.append("-companyId : ").append(companyId).append("\n");
		sb.append("-emailAddress : ").append(emailAddress).append("\n");
		sb.append("-companyNm : ").append(companyNm).append("\n");
		sb.append("-positionNm : ").append(positionNm).append("\n");
		sb.append("-userNm : ").append(userNm).append("\n");
		sb.append("-token : ").append(token).append("\n");
		sb.append("-pushRegIdNormalYn : ").append(pushRegIdNormalYn).append("\n");
		sb.append("-m2Auth : ").append(m2Auth).append("\n");
		sb.append("-ownerYn : ").append(ownerYn).append("\n");
		sb.append("-logoData").append("\n");
		sb.append("-----------------------------").append("\n");
		if (listLogoData != null && !listLogoData.isEmpty()) {
			for (LogoData logo : listLogoData) {
				sb.append("  ").append(logo.toString());
			}
		}
		sb.append("-----------------------------").append("\n");
		sb.append("-listCompany").append("\n");
		sb.append("-----------------------------").append("\n");
		if (listCompany != null && !listCompany.isEmpty()) {
			for (CompanyList company : listCompany) {
				sb.append("  ").append(company.toString());
			}
		}
		
		sb.append("-----------------------------").append("\n");
		sb.append("-listFuction").append("\n");
        sb.append("-----------------------------").append("\n");
        if (listFuctionInfo != null && !listFuctionInfo.isEmpty()) {
            for (FuctionInfo functionInfo : listFuctionInfo) {
                sb.append("  ").append(functionInfo.toString());
            }
        }
        sb.append("-----------------------------").append("\n");
        sb.append("-pushData").append("\n");
        sb.append("-----------------------------").append("\n");
        if (pushData != null) {
        	sb.append(pushData.toString());
        }
		
		sb.append("-----------------------------").append("\n");
		sb.append("-listCustBtn").append("\n");
		// This goes through the getter, which returns the same field; before any successful parse
		// it is null and the loop is skipped.
		if (getListCustBtn() != null) {
		    for (CustomButtonInfo item : getListCustBtn()) {
		        sb.append(item.toString());
		    }
	      }
		sb.append("-----------------------------").append("\n");
		sb.append("-groupCoId : ").append(groupCoId).append("\n");
		sb.append("-----------------------------").append("\n");
		return sb.toString();
	}
	
	/**
	 * JSON key of the custom-button array read in readToHttp.
	 */
	private static final String CUST_BTN_LIST 		= "custBtnList";
	/**
	 * YES (Y)
	 */
	public static final String YES		= "Y";
	/**
	 * NO (N)
	 */
	public static final String NO		= "N";
	/**
	 * 그룹웨어 솔루션 타입 (설치형)
	 */
	public static final String GW_TYPE_INSTALL	= "A";
	/**
	 * 그룹웨어 솔루션 타입 ( ASP형 )
	 */
	public static final String GW_TYPE_ASP	= "C";
	
	
	/**
	 * All of these stay null until a successful readToHttp fills them; ownerYn is then never null,
	 * and listFuctionInfo and listCustBtn are never null.
	 */
	private String grpId;
	private String userId;
	private String deptId;
	private String companyId;
	private String emailAddress;
	private String companyNm;
	private String positionNm;
	private String userNm;
	private String token;
	private String pushRegIdNormalYn;
	private String m2Auth;
	private String ownerYn;
	private String gwType;
	private String msgSyncYn;
	private ArrayList<LogoData> listLogoData;
	private ArrayList<CompanyList> listCompany;
	private ArrayList<FuctionInfo> listFuctionInfo;
	private ArrayList<CustomButtonInfo> listCustBtn;
	private PushEnableData  pushData;
	private String groupCoId;
}
