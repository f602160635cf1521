/*
 * Holds the detail of one fax: received date, sender number, subject or memo, cover flag, a list
 * of attached file URLs and a list of receiver entries. setJsonObject builds both lists from the
 * "recvInfoList" and "fileList" arrays before reading the plain fields, and getFaxNumRecvInfo
 * joins the receivers' numbers into one string. Parcel transport writes the four strings, then the
 * file list and the receiver list, and the Parcel constructor reads them back in that same order.
 */
package com.ixriren.android.bizsuite.fax.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaxDetailInfo implements Parcelable {

	public static final String YES = "Y";
	public static final String NO = "N";

	private String recvDt;
	
	private String sendNum;
	
	/**
	 * Filled from the JSON key "subjectOrMemo".
	 */
	private String subjectOrMenu;
	
	private String coverYn;
	
	private ArrayList<FaxFileUrlInfo> listFaxFileUrlInfo;
	
	private ArrayList<FaxRecvInfo> listFaxRecvInfo;

	public FaxDetailInfo(JSONObject json) throws JSONException {
		setJsonObject(json);
	}

	public FaxDetailInfo (Parcel in){
		recvDt = in.readString();
		sendNum = in.readString();
		subjectOrMenu = in.readString();
		coverYn = in.readString();
		
		this.listFaxFileUrlInfo = new ArrayList<FaxFileUrlInfo>();
		in.readList(this.listFaxFileUrlInfo, FaxFileUrlInfo.class.getClassLoader());
		
		this.listFaxRecvInfo = new ArrayList<FaxRecvInfo>();
		in.readList(this.listFaxRecvInfo, FaxRecvInfo.class.getClassLoader());
	}

	public void setJsonObject(JSONObject json) throws JSONException {
		
		if (JsonUtils.isJsonValue(json, "recvInfoList")) {
			JSONArray jsonArray = json.getJSONArray("recvInfoList");
			// An empty array sets the list to null rather than to an empty list, so callers must
			// handle null after JSON parsing.
			if(jsonArray == null || jsonArray.length() <= 0)
			{
				listFaxRecvInfo = null;
			} else {
				// A non-empty array replaces the old entries: the existing list is cleared and
				// reused, or created when it is null.
				if (listFaxRecvInfo == null)
				{
					listFaxRecvInfo = new ArrayList<FaxRecvInfo>();
				} else 
				{
					listFaxRecvInfo.clear();
				}
				
				int jsonCount = jsonArray.length();
				for(int i=0; i<jsonCount; i++)
				{
					// getJSONObject throws JSONException when an element is not an object, which
					// stops parsing before the plain fields below are read.
					listFaxRecvInfo.add(new FaxRecvInfo(jsonArray.getJSONObject(i)));
				}
			}
			
		}
		if (JsonUtils.isJsonValue(json, "fileList")) {
			JSONArray jsonArray = json.getJSONArray("fileList");
			if(jsonArray == null || jsonArray.length() <= 0)
			{
				listFaxFileUrlInfo = null;
			} else {
				if (listFaxFileUrlInfo == null)
				{
					listFaxFileUrlInfo = new ArrayList<FaxFileUrlInfo>();
				} else
				{
					listFaxFileUrlInfo.clear();
				}
				
				int jsonCount = jsonArray.length();
				for(int i=0; i<jsonCount; i++)
				{
					listFaxFileUrlInfo.add(new FaxFileUrlInfo(jsonArray.getJSONObject(i)));
				}
			}
		}
		
		if (JsonUtils.isJsonValue(json, "recvDt")) {
			this.recvDt = json.getString("recvDt");
		}
		
		if (JsonUtils.isJsonValue(json, "sendNum")) {
			this.sendNum = json.getString("sendNum");
		}
		
		if (JsonUtils.isJsonValue(json, "subjectOrMemo")) {
			this.subjectOrMenu = json.getString("subjectOrMemo");
		}
		
		if (JsonUtils.isJsonValue(json, "coverYn")) {
			this.coverYn = json.getString("coverYn");
		}
	
	}
	
	public String getRecvDt() {
		return recvDt;
	}
	
	public String getSendNum() {
		return sendNum;
	}
	
	public String getSubjectOrMenu() {
		return subjectOrMenu;
	}
	
	public boolean isCoverYn() {
		// True only when coverYn is exactly "Y"; null or any other text gives false.
		return (coverYn!= null && coverYn.equals(YES));
	}
	
	public ArrayList<FaxFileUrlInfo> getListFaxFileUrlInfo() {
		return listFaxFileUrlInfo;
	}
	
	/**
	 * Joins the receiver fax numbers with the given separator ("," when empty).
	 * @param separator
	 * @return
	 */
	public String getFaxNumRecvInfo(String separator) {
		
		// Example: a null or "" separator gives ",", so receivers "111", "" and "222" join to
		// "111,222"; the blank one is skipped, and no separator goes before the first kept number.
		String strRetFaxNumberListSeparator = (separator == null || separator.length() == 0) ? "," : separator ;
		
		ArrayList<FaxRecvInfo> listFaxRecvInfo = getListFaxRecvInfo();
		// Returns null when there are no receivers, but "" when receivers exist and every number
		// is blank.
		if (listFaxRecvInfo == null || listFaxRecvInfo.isEmpty()){
			return null;
		}
		
		StringBuffer buffer = new StringBuffer();
		for(FaxRecvInfo info : listFaxRecvInfo){
			System.out.println("for(FaxRecvInfo info : listFaxRecvInfo){ : " + info.getRecvNumber());
			if (info == null ||  info.getRecvNumber() == null ||  info.getRecvNumber().length() == 0)
				continue;
				
			if (buffer.length() > 0) {
				buffer.append(strRetFaxNumberListSeparator);
			}
			
			buffer.append(info.getRecvNumber());	
		}
		
		return buffer.toString();
	}
	
	public ArrayList<FaxRecvInfo> getListFaxRecvInfo() {
		return listFaxRecvInfo;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(recvDt);
		dest.writeString(sendNum);
		dest.writeString(subjectOrMenu);
		dest.writeString(coverYn);
		
		// A null list is written as an empty one, so after a Parcel round trip the list is empty,
		// not null as it is after parsing an empty JSON array.
		if (listFaxFileUrlInfo == null)
			listFaxFileUrlInfo = new ArrayList<FaxFileUrlInfo>();
		
		dest.writeList(listFaxFileUrlInfo);
		
		if (listFaxRecvInfo == null)
			listFaxRecvInfo = new ArrayList<FaxRecvInfo>();
			
		dest.writeList(listFaxRecvInfo);
	}

	public static final Parcelable.Creator<FaxDetailInfo> CREATOR = new Parcelable.Creator<FaxDetailInfo>() {
		public FaxDetailInfo createFromParcel(Parcel in) {
			return new FaxDetailInfo(in);
		}

		public FaxDetailInfo[] newArray(int size) {
			return new FaxDetailInfo[size];
		}
	};
}
