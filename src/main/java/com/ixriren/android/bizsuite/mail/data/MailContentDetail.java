/*
 * Holds the detail of one mail: mailbox code, sender, recipients, copy recipients, send date,
 * subject, body and attachment list. It is built from server JSON or rebuilt from a Parcel, and
 * setJSONObject turns each attachList element into an AttatchFileInfo. For parceling, the body
 * travels as a length-prefixed byte array and the attachments as a list. The Parcel constructor
 * must read fields in exactly the order writeToParcel writes them.
 */
package com.ixriren.android.bizsuite.mail.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.data.AttatchFileInfo;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 메일 상세 정보를 나타내는 클래스입니다.
 * 본 데이터 객체는 서버의 메일 상세 정보 파싱결과로 생성되며 UI화면에 표시하기 위한 메일 정보 및 첨부된 파일정보를 보유합니다.
 */
public class MailContentDetail implements Parcelable {

	/**
	 * 편지함 구분 코드
	 */
	private String mailBoxCode;
	
	/**
	 * 송신인 주소
	 */
	private String from;
	
	/**
	 * 수신인 주소
	 */
	private String to;
	
	/**
	 * 수신참조인 주소
	 */
	private String cc;
	
	/**
	 * 메일 송신일자
	 */
	private String sendDate;
	
	/**
	 * 메일 제목
	 */
	private String subject;
	
	/**
	 * 메일 본문 내용 
	 */
	private String contents;
	
	/**
	 * 메일 첨부파일 정보
	 */
	private ArrayList<AttatchFileInfo> listAttachFileInfo;

	/**
	 * JSONObject를 통한 객체생성 생성자
	 * @param object
	 * @throws JSONException
	 */
	public MailContentDetail(JSONObject object) throws JSONException {
		// After JSON parsing the attachment list stays null when attachList is absent or empty.
		// getAttachFileInfo and isAttachFile both treat that as no attachments.
		setJSONObject(object);
	}

	public MailContentDetail(Parcel parcel) {
		this.mailBoxCode = parcel.readString();
		this.from = parcel.readString();
		this.to = parcel.readString();
		this.cc = parcel.readString();
		this.sendDate = parcel.readString();
		this.subject = parcel.readString();
		// A length of 0 means no body was written. Since an empty string also encodes to 0 bytes,
		// an empty body comes back as null.
		int iFileByteLen = parcel.readInt();
		if(iFileByteLen > 0) {
			byte[] byteFileRead = new byte[iFileByteLen];
			parcel.readByteArray(byteFileRead);
			// Decodes with the platform default charset, the same one contents.getBytes() used
			// when writing.
			this.contents = new String(byteFileRead);
		} else {
			this.contents = null;
		}

		// The list is always non-null after unparceling, because the writer substitutes an empty
		// list for null.
		this.listAttachFileInfo = new ArrayList<AttatchFileInfo>();
		parcel.readList(this.listAttachFileInfo, AttatchFileInfo.class.getClassLoader());
	}
	
	/**
	 * JSONObject의 데이터를 객체 데이터로 할당합니다. 
	 * @param obj
	 * @throws JSONException
	 */
	public void setJSONObject(JSONObject obj) throws JSONException {
		if (JsonUtils.isJsonValue(obj, "boxCode")) {
			this.mailBoxCode = obj.getString("boxCode");
		}

		if (JsonUtils.isJsonValue(obj, "from")) {
			this.from = obj.getString("from");
		}

		if (JsonUtils.isJsonValue(obj, "to")) {
			this.to = obj.getString("to");
		}

		if (JsonUtils.isJsonValue(obj, "cc")) {
			this.cc = obj.getString("cc");
		}

		if (JsonUtils.isJsonValue(obj, "sendDate")) {
			this.sendDate = obj.getString("sendDate");
		}

		// The subject value comes from the JSON key subeject.
		if (JsonUtils.isJsonValue(obj, "subeject")) {
			this.subject = obj.getString("subeject");
		}

		if (JsonUtils.isJsonValue(obj, "contents")) {
			this.contents = obj.getString("contents");
		}
		
        // An empty array sets the list to null. Otherwise the existing list is cleared, or a new
        // one is created, and then filled with one AttatchFileInfo per element in array order, so
        // a repeat call replaces rather than appends.
        if (JsonUtils.isJsonValue(obj, "attachList")) {
            JSONArray tempArray = obj.getJSONArray("attachList");
            int count = tempArray.length();
            if (tempArray == null || count <= 0) {
                this.listAttachFileInfo = null;
            } else {
            	if(this.listAttachFileInfo == null) {
            		this.listAttachFileInfo = new ArrayList<AttatchFileInfo>();
            	} else this.listAttachFileInfo.clear();
                
                for (int i = 0; i < count; i++) {
                	listAttachFileInfo.add(new AttatchFileInfo(tempArray.getJSONObject(i)));
                }
            }
        }
	}
	
	public String getMailBoxCode() {
		return mailBoxCode;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getCc() {
		return cc;
	}

	public String getSendDate() {
		return sendDate;
	}

	public String getSubject() {
		return subject;
	}

	public String getContents() {
		return contents;
	}

	public ArrayList<AttatchFileInfo> getListAttachFileInfo() {
		return listAttachFileInfo;
	}
	
	public AttatchFileInfo getAttachFileInfo(int position) {
		if(listAttachFileInfo == null) return null;
		// Guards both ends: with two attachments, positions 0 and 1 return items, while -1 or 2
		// return null.
		if(position >= 0 && listAttachFileInfo.size() > position) {
	    	return listAttachFileInfo.get(position);
	    } else return null;
	}

	/**
	 * 첨부파일 정보 존재 여부
	 * @return
	 */
	public boolean isAttachFile() {
		return (listAttachFileInfo != null && listAttachFileInfo.isEmpty() == false);
	}
	
	/**************************************************/
	// Parcelable interface
	/**************************************************/
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mailBoxCode);
		dest.writeString(from);
		dest.writeString(to);
		dest.writeString(cc);
		dest.writeString(sendDate);
		dest.writeString(subject);
		
		// 본문 내용은 길이와 바이트 배열로 전달합니다.
		byte[] bFileRead = contents == null ? null : contents.getBytes();
		// The length goes first because readByteArray on the reading side fills an array that must
		// already have the written size. For a body of "abc" the default charset gives 3 bytes, so
		// 3 is written followed by the array; a null or empty body writes only 0.
		int iFileByteLen = bFileRead == null ? 0 : bFileRead.length;
		dest.writeInt(iFileByteLen);
		if(iFileByteLen > 0) {
			dest.writeByteArray(bFileRead);
		}
		// Writing replaces a null list field with an empty list on this object. After
		// writeToParcel, getListAttachFileInfo therefore returns an empty list instead of null,
		// while isAttachFile stays false.
		listAttachFileInfo = listAttachFileInfo == null ? new ArrayList<AttatchFileInfo>() : listAttachFileInfo;// NullPointerException 방지
		dest.writeList(listAttachFileInfo);
	}

	public static final Parcelable.Creator<MailContentDetail> CREATOR = new Parcelable.Creator<MailContentDetail>() {
		public MailContentDetail createFromParcel(Parcel source) {
			return new MailContentDetail(source);
		}

		public MailContentDetail[] newArray(int size) {
			return new MailContentDetail[size];
		}
	};

}
