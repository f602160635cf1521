/*
 * Holds a company and department, each as an id and a name, along with an email id, a domain index
 * and a domain, all as plain strings. It converts them to and from JSON, using the field names as
 * keys, and to and from an Android Parcel in a fixed field order.
 */
package com.ixriren.android.bizsuite.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyList implements Parcelable {
	
	/**
	 * Only keys that JsonUtils.isJsonValue accepts are copied; any other field keeps its current
	 * value, which is null when called from the JSON constructor.
	 */
	public void setJSONObject(JSONObject json) throws JSONException {
		if(JsonUtils.isJsonValue(json, "companyId"))	setCompanyId(json.getString("companyId"));
		if(JsonUtils.isJsonValue(json, "companyNm"))	setCompanyNm(json.getString("companyNm"));
		if(JsonUtils.isJsonValue(json, "deptId")) 		setDeptId(json.getString("deptId"));
		if(JsonUtils.isJsonValue(json, "deptNm"))		setDeptNm(json.getString("deptNm"));
		if(JsonUtils.isJsonValue(json, "emailId"))		setEmailId(json.getString("emailId"));
		if(JsonUtils.isJsonValue(json, "domainIdx")) 	setDomainIdx(json.getString("domainIdx"));
		if(JsonUtils.isJsonValue(json, "domain"))		setDomain(json.getString("domain"));
	}

	public JSONObject getJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		
		// Null and empty both become "", so the output always carries all seven keys.
		json.put("companyId",	(this.companyId == null || this.companyId.length() == 0)	? "" : this.companyId);
		json.put("companyNm",	(this.companyNm == null || this.companyNm.length() == 0)	? "" : this.companyNm);
		json.put("deptId",		(this.deptId	== null || this.deptId.length() == 0	)	? "" : this.deptId);
		json.put("deptNm",		(this.deptNm	== null || this.deptNm.length() == 0	)	? "" : this.deptNm);
		json.put("emailId",		(this.emailId	== null || this.emailId.length() == 0	)	? "" : this.emailId);
		json.put("domainIdx",	(this.domainIdx	== null || this.domainIdx.length() == 0	)	? "" : this.domainIdx);
		json.put("domain",		(this.domain	== null || this.domain.length() == 0	)	? "" : this.domain);
		
		return json;
	}
	
	/*회사명 코드*/
	private String companyId;
	/*회사명*/
	private String companyNm;
	/*부서코드*/
    private String deptId;
	/*부서명*/
    private String deptNm;
	/*아이디*/
    private String emailId;
	/*도메인인덱스*/
    private String domainIdx;
	/*도메인*/
    private String domain;
    
    
    /**
     * Fields absent from the JSON stay null; a JSONException from getString reaches the caller.
     */
    public CompanyList(JSONObject json) throws JSONException {
    	setJSONObject(json);
    }
    
	public CompanyList(String companyId, String companyNm, String deptId, String deptNm
			, String emailId, String domainIdx, String domain) {
		// Values are stored as given, with no check for null or empty.
		setCompanyId(companyId);
		setCompanyNm(companyNm);
		setDeptId(deptId);
		setDeptNm(deptNm);
		setEmailId(emailId);
		setDomainIdx(domainIdx);
		setDomain(domain);
	}
	
	public CompanyList(Parcel source) {
		// Read order must match writeToParcel: companyId, companyNm, deptId, deptNm, emailId,
		// domainIdx, domain.
		this.companyId	= source.readString();
		this.companyNm	= source.readString();
		this.deptId		= source.readString();
		this.deptNm		= source.readString();
		this.emailId	= source.readString();
		this.domainIdx	= source.readString();
		this.domain		= source.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Lets Android rebuild instances from a Parcel through the Parcel constructor.
	 */
	public static final Parcelable.Creator<CompanyList> CREATOR = new Parcelable.Creator<CompanyList>() {
		public CompanyList createFromParcel(Parcel p) {
			return new CompanyList(p);
		}
		public CompanyList[] newArray(int size) {
			return new CompanyList[size];
		}
	};

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyNm() {
		return companyNm;
	}

	public void setCompanyNm(String companyNm) {
		this.companyNm = companyNm;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getDeptNm() {
		return deptNm;
	}

	public void setDeptNm(String deptNm) {
		this.deptNm = deptNm;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getDomainIdx() {
		return domainIdx;
	}

	public void setDomainIdx(String domainIdx) {
		this.domainIdx = domainIdx;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}
	
	
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		// Unlike getJSONObject, a null field prints here as "null".
		sb.append("-companyId : "+this.companyId+"\n");
		sb.append("-companyNm : "+this.companyNm+"\n");
		sb.append("-deptId : "+this.deptId+"\n");
		sb.append("-deptNm : "+this.deptNm+"\n");
		sb.append("-emailId : "+this.emailId+"\n");
		sb.append("-domainIdx : "+this.domainIdx+"\n");
		sb.append("-domain : "+this.domain+"\n");
		
		return sb.toString();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Changing this order or adding a field needs the same change in the Parcel constructor,
		// or values land in the wrong fields.
		dest.writeString(this.companyId);
		dest.writeString(this.companyNm);
		dest.writeString(this.deptId);
		dest.writeString(this.deptNm);
		dest.writeString(this.emailId);
		dest.writeString(this.domainIdx);
		dest.writeString(this.domain);
	}
}
