package com.ixriren.android.bizsuite.fax.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.ixriren.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 스마트 팩스 발송 정보 클래스
 */
public class FaxSendInfo implements Parcelable {
	/**
	 * Used both to format in setReserveDate and to parse in getLongReserveDate, so both sides must
	 * change together.
	 */
	private static final String RESERVATION_TIME_FORMAT = "yyyy-MM-dd kk:mm:ss";
	
	private String subject; // 제목
	private String sendName; // [선택]발신내역에 보여질 발신번호 옆의 발신명
	private String sendDt; // [선택]예약일
	private String coverContent; // [선택]표지 내용(HTML)
	private String attachMid; // 첨부 전자결재 mid
	private String attachDid; // 첨부 전자결재 did
	private String attachUid; // 첨부 전자결재 uid
	private String sendNum; // 발신번호
	private ArrayList<FaxSendRecvInfo> listFaxSendRecvInfo; // 수신인 정보(수신인명, 번호, 지역)
	
	/**
	 * Attach ids start at "0", "0", "". Other fields and the recipient list stay null until set.
	 */
	public FaxSendInfo() {
		resetAttachInfo();
	}
	
	/**
	 * Read order must mirror writeToParcel, where sendNum comes before sendDt, unlike the field
	 * declarations.
	 */
	public FaxSendInfo(Parcel in) {
		subject = in.readString();
		sendName = in.readString();
		sendNum = in.readString();
		sendDt = in.readString();
		coverContent = in.readString();
		attachMid = in.readString();
		attachDid = in.readString();
		attachUid = in.readString();
		
		// After unparceling, the list is never null, though it may be empty.
		listFaxSendRecvInfo = new ArrayList<FaxSendRecvInfo>();
		in.readList(listFaxSendRecvInfo, FaxSendRecvInfo.class.getClassLoader());
	}
	
	/**
	 * Fills and returns the given object. Null text fields go out as "", and attach ids fall back
	 * to "0", "0", "".
	 */
	public JSONObject getJSONObject(JSONObject jsonObject) throws JSONException {
		jsonObject.put("subject", subject == null ? "" : subject); // 제목
		jsonObject.put("sendNm", sendName == null ? "" : sendName); // [선택]발신내역에
																														// 보여질
																														// 발신번호
																														// 옆의
																														// 발신명
		jsonObject.put("sendNum", sendNum == null ? "" : sendNum); // 발신번호
		jsonObject.put("sendDt", sendDt == null ? "" : sendDt); // [선택]예약일
		jsonObject.put("coverContent", coverContent == null ? "" : coverContent); // [선택]표지
																					// 내용(HTML)
		
		jsonObject.put("attachMid", getAttachMid()); // 첨부 전자결재 mid
		jsonObject.put("attachDid", getAttachDid()); // 첨부 전자결재 did
		jsonObject.put("attachUid", getAttachUid()); // 첨부 전자결재 uid
		
		JSONArray jsonArray = new JSONArray();
		// A null list or null entries still send "recvList", as an empty array.
		if (listFaxSendRecvInfo != null && !listFaxSendRecvInfo.isEmpty()) {
			for (FaxSendRecvInfo faxSendRecvInfo : listFaxSendRecvInfo) {
				if (faxSendRecvInfo == null) continue;
				jsonArray.put(faxSendRecvInfo.getJSONObject());
			}
		}
		
		jsonObject.put("recvList", jsonArray);
		return jsonObject;
	}
	
	/*
	 * 스마트 팩스 제목 설정. (발송정보)
	 * 
	 * @param subject 제목
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	/*
	 * 스마트 팩스 제목 가져오기. (발송정보)
	 * 
	 * @return subject 제목
	 */
	public String getSubject() {
		return subject;
	}
	
	/*
	 * 스마트 팩스 발신명 설정. (발송정보)(선택)
	 * 
	 * @param sendName 발신내역에 보여질 발신명
	 */
	public void setSendName(String sendName) {
		this.sendName = sendName;
	}
	
	/*
	 * 스마트 팩스 발신명 가져오기. (발송정보)(선택)
	 * 
	 * @return sendName 발신명
	 */
	public String getSendName() {
		return sendName;
	}
	
	/*
	 * 스마트 팩스 발신번호 설정. (발송정보)
	 * 
	 * @param number 발신번호
	 */
	public void setSendNum(String number) {
		// Stores digits only, e.g. "02-123-4567" becomes "021234567". Null stays null.
		this.sendNum = getParsingFaxPhoneNumber(FaxNumberAreaType.INLAND, number);
	}
	
	/*
	 * 스마트 팩스 발신번호 가져오기. (발송정보)
	 * 
	 * @return sendNum 발신번호
	 */
	public String getSendNum() {
		return sendNum;
	}
	
	/*
	 * 스마트 팩스 예약발송 예약일 설정. (발송정보)(선택)
	 * 
	 * @param time Calendar를 이용한 long형태의 예약시간. 0일 경우는 팩스 즉시 전송.
	 */
	public void setReserveDate(long time) {
		// 0 means immediate send. It is stored as "", which isReserveDate and getLongReserveDate
		// treat as no reservation. Other values are epoch milliseconds, formatted in the device's
		// default time zone.
		if (time == 0) {
			sendDt = "";
		} else {
			CharSequence _time = DateFormat.format(RESERVATION_TIME_FORMAT, time);
			sendDt = _time.toString();
		}
	}
	
	/*
	 * 스마트 팩스 예약발송 예약일 정보 확인. (true : 팩스 예약, false : 즉시 전송)
	 */
	public boolean isReserveDate() {
		return sendDt != null && sendDt.length() != 0 ? true : false;
	}
	
	/*
	 * 스마트 팩스 예약발송 예약일 가져오기. (발송정보)(선택)
	 * 
	 * @return time 예약일
	 */
	public String getReserveDate() {
		return sendDt;
	}
	
	/*
	 * 스마트 팩스 예약발송 예약일 가져오기. (발송정보)(선택)
	 * 
	 * @return time 예약시간. null 일 경우는 즉시 전송.
	 */
	public Calendar getLongReserveDate() {
		// Returns null for immediate send.
		if (sendDt != null && sendDt.length() != 0) {
			return StringUtils.getCalendar(RESERVATION_TIME_FORMAT, sendDt);
		}
		return null;
	}
	
	/*
	 * 첨부 표지 설정을 한다.
	 * 
	 * @param coverHtml 표지 내용 Html Text
	 */
	public void setFaxCoverContent(String coverHtml) {
		coverContent = coverHtml;
	}
	
	public String getFaxCoverContent() {
		return coverContent;
	}
	
	/*
	 * 첨부 표지 설정을 확인한다.
	 * 
	 * @return true : 첨부된 표지, false : 첨부 표지 없음.
	 */
	public boolean isFaxCover() {
		return coverContent != null && coverContent.length() != 0 ? true : false;
	}
	
	/*
	 * 전자결재 첨부파일 정보 설정 초기화.
	 */
	public void resetAttachInfo() {
		// These are the same defaults that setAttachInfo and the getters use for "no attached
		// document".
		attachMid = "0";
		attachDid = "0";
		attachUid = "";
	}
	
	/*
	 * 첨부 전자결재 결재문서 설정. (전자결재)
	 */
	public void setAttachInfo(String mid, String did, String uid) {
		// Null or empty input maps to the resetAttachInfo defaults.
		attachMid = mid == null || mid.length() == 0 ? "0" : mid;
		attachDid = did == null || did.length() == 0 ? "0" : did;
		attachUid = uid == null || uid.length() == 0 ? "" : uid;
	}
	
	/*
	 * 첨부 전자결재 결재문서 가져오기. (전자결재)
	 */
	public String getAttachMid() {
		// Never returns null or empty, even if the field was unparceled as null.
		return (attachMid != null && attachMid.length() != 0) ? attachMid : "0";
	}
	
	/*
	 * 첨부 전자결재 결재문서 가져오기. (전자결재)
	 */
	public String getAttachDid() {
		return (attachDid != null && attachDid.length() != 0) ? attachDid : "0";
	}
	
	/*
	 * 첨부 전자결재 결재문서 가져오기. (전자결재)
	 */
	public String getAttachUid() {
		return (attachUid != null && attachUid.length() != 0) ? attachUid : "";
	}
	
	/*
	 * 스마트 팩스 수신인 정보 추가. (수신인명, 번호, 지역) null은 무시한다.
	 * 
	 * @param faxSendRecvInfo
	 */
	public void addFaxSendRecvInfo(FaxSendRecvInfo faxSendRecvInfo) {
		if (faxSendRecvInfo == null) return;
		
		if (listFaxSendRecvInfo == null) listFaxSendRecvInfo = new ArrayList<FaxSendRecvInfo>();
		listFaxSendRecvInfo.add(faxSendRecvInfo);
	}
	
	/*
	 * 스마트 팩스 수신인 리스트 설정.
	 * 
	 * @param listFaxSendRecvInfo
	 */
	public void setFaxSendRecvInfo(ArrayList<FaxSendRecvInfo> listFaxSendRecvInfo) {
		// Keeps the caller's list reference without copying. Later adds go into that same list,
		// and null is allowed.
		this.listFaxSendRecvInfo = listFaxSendRecvInfo;
	}
	
	/*
	 * 스마트 팩스 수신인 정보 리스트 가져오기. (수신인명, 번호, 지역)
	 * 
	 * @return listFaxSendRecvInfo
	 */
	public ArrayList<FaxSendRecvInfo> getFaxSendRecvInfo() {
		// Returns the live list, which may be null.
		return listFaxSendRecvInfo;
	}
	
	public int describeContents() {
		return 0;
	}
	
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(subject);
		out.writeString(sendName);
		out.writeString(sendNum);
		out.writeString(sendDt);
		out.writeString(coverContent);
		out.writeString(attachMid);
		out.writeString(attachDid);
		out.writeString(attachUid);
		
		// Replaces a null list on this object so the reader always gets a list.
		if (listFaxSendRecvInfo == null) listFaxSendRecvInfo = new ArrayList<FaxSendRecvInfo>();
		// Elements are written as Parcelables and read back with FaxSendRecvInfo's class loader.
		out.writeList(listFaxSendRecvInfo);
	}
	
	public static final Parcelable.Creator<FaxSendInfo> CREATOR = new Parcelable.Creator<FaxSendInfo>() {
		public FaxSendInfo createFromParcel(Parcel in) {
			return new FaxSendInfo(in);
		}
		
		public FaxSendInfo[] newArray(int size) {
			return new FaxSendInfo[size];
		}
	};
	
	@Override
	public String toString() {
		StringBuffer builder = new StringBuffer();
		builder.append("this.subject : ").append(subject).append("\n");
		builder.append("this.sendName : ").append(sendName).append("\n");
		builder.append("this.sendNum : ").append(sendNum).append("\n");
		builder.append("this.sendDt : ").append(sendDt).append("\n");
		builder.append("this.coverContent : ").append(coverContent).append("\n");
		builder.append("this.attachMid : ").append(attachMid).append("\n");
		builder.append("this.attachDid : ").append(attachDid).append("\n");
		builder.append("this.attachUid : ").append(attachUid).append("\n");
		builder.append("=========== listFaxSendRecvInfo start ===========").append("\n");
		if (listFaxSendRecvInfo != null) {
			for (FaxSendRecvInfo faxSendRecvInfo : listFaxSendRecvInfo) {
				if (faxSendRecvInfo == null) continue;
				builder.append(faxSendRecvInfo.toString());
			}
		}
		builder.append("=========== listFaxSendRecvInfo end ===========").append("\n");
		builder.append("").append("\n");
		return builder.toString();
	}
	
	/**
	 * INLAND keeps ASCII digits only, and INTERNATIONAL also keeps '+' and ','. Example: "+82 (2)
	 * 123-4567" gives "8221234567" inland and "+8221234567" international. Null returns null. A
	 * null area type throws NullPointerException at the switch only when phoneNumber is non-empty.
	 */
	public static String getParsingFaxPhoneNumber(FaxNumberAreaType faxNumberAreaType, String phoneNumber) {
		if (phoneNumber == null) {
			return null;
		} else {
			char[] tmp = phoneNumber.toCharArray();
			StringBuffer b = new StringBuffer();
			for (char c : tmp) {
				switch (faxNumberAreaType) {
					case INLAND:
						if (c >= 0x30 && c <= 0x39) {
							b.append(c);
						}
						break;
					case INTERNATIONAL: // 국제: 숫자, '+', ',' 허용
						if (c == '+' || c == ',' || (c >= 0x30 && c <= 0x39)) {
							b.append(c);
						}
						break;
				}
			}
			return b.toString();
		}
	}
}
