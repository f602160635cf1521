/*
 * Holds one fax recipient: its region, name and number. The number is filtered by region through
 * FaxSendInfo.getParsingFaxPhoneNumber when the object is built and again when it is written to
 * JSON. A Parcel carries the region as its int code, followed by the two strings.
 */
package com.ixriren.android.bizsuite.fax.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class FaxSendRecvInfo implements Parcelable {
	private FaxNumberAreaType faxNumberAreaType;
	private String recvName; // 수신인명
	private String recvNum; // 번호
	
	public FaxSendRecvInfo(FaxNumberAreaType faxNumberAreaType, String recvName, String recvNum) {
		this.faxNumberAreaType = faxNumberAreaType;
		this.recvName = recvName;
		// Inland keeps only digits, while international also keeps '+' and ','; for example, an
		// inland "02-123-4567" becomes "021234567", and a null number stays null.
		this.recvNum = FaxSendInfo.getParsingFaxPhoneNumber(faxNumberAreaType, recvNum);
	}
	
	public FaxSendRecvInfo(Parcel in) {
		// Rebuilds the region from the int written by writeToParcel; an unknown code leaves the
		// region null.
		faxNumberAreaType = FaxNumberAreaType.intToFaxNumberAreaType(in.readInt());
		recvName = in.readString();
		recvNum = in.readString();
	}
	
	public JSONObject getJSONObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("recvName", recvName);
		jsonObject.put("recvNum", FaxSendInfo.getParsingFaxPhoneNumber(faxNumberAreaType, recvNum));
		return jsonObject;
	}
	
	public String getRecvName() {
		return recvName;
	}
	
	public String getRecvNum() {
		return recvNum;
	}
	
	/**
	 * Keeps only digits whatever the region, so an international "+82,21234" is displayed as
	 * "8221234".
	 */
	public String getDisplayRecvNum() {
		if (recvNum == null) return null;
		
		char[] tmp = recvNum.toCharArray();
		StringBuffer buffer = new StringBuffer();
		for (char c : tmp) {
			if (c >= 0x30 && c <= 0x39) {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
	
	public FaxNumberAreaType geFaxNumberAreaType() {
		return faxNumberAreaType;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Needs a non-null region, since getValue is called on it.
		out.writeInt(faxNumberAreaType.getValue());
		out.writeString(recvName);
		out.writeString(recvNum);
	}
	
	public static final Parcelable.Creator<FaxSendRecvInfo> CREATOR = new Parcelable.Creator<FaxSendRecvInfo>() {
		public FaxSendRecvInfo createFromParcel(Parcel in) {
			return new FaxSendRecvInfo(in);
		}
		
		public FaxSendRecvInfo[] newArray(int size) {
			return new FaxSendRecvInfo[size];
		}
	};
	
	@Override
	public String toString() {
		StringBuffer builder = new StringBuffer();
		builder.append("this.faxNumberAreaType : " + faxNumberAreaType.getValue()).append("\n");
		builder.append("this.recvName : " + recvName).append("\n");
		builder.append("this.recvNum : " + recvNum).append("\n");
		return builder.toString();
	}
	
}
