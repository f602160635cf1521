/*
 * Holds one row of a mail list: its index, key, mailbox code, sequence, subject, addresses, send
 * date, and flags for attachments and read state. Values come from server JSON or a Parcel, and
 * only the read flag can change later, through setReadYn. Several JSON keys differ from the field
 * names: idx feeds mailIdx, seq feeds mailSeq and checkYn feeds isReadYn. The two flags are
 * parceled as single bytes after the eight strings.
 */
package com.ixriren.android.bizsuite.mail.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 메일 목록 정보를 나타내는 클래스입니다.
 * 본 데이터 객체는 서버의 메일 목록 정보 파싱결과로 생성되며 UI화면의 메일 목록 화면에 표시하기 위한 메일 정보를 보유합니다.
 */
public class MailContentList implements Parcelable{

	private String mailIdx;
	private String mailKey;
	private String mailBoxCode;
	private String mailSeq;
	private String subject;
	private String to;
	private String from;
	private String sendDate;
	/**
	 * Both flags stay false when the JSON has no matching key.
	 */
	private boolean isAttachYn;
	private boolean isReadYn;
	
	public MailContentList(JSONObject obj) throws JSONException {
		setJSONObject(obj);
	}
	
	/**
	 * Reads eight strings and then two bytes, mirroring writeToParcel. Any byte other than 0
	 * becomes true.
	 */
	public MailContentList(Parcel parcel) {
		this.mailIdx = parcel.readString();
		this.mailKey = parcel.readString();
		this.mailBoxCode = parcel.readString();
		this.mailSeq = parcel.readString();
		this.subject = parcel.readString();
		this.to = parcel.readString();
		this.from = parcel.readString();
		this.sendDate = parcel.readString();
		this.isAttachYn = parcel.readByte() != 0;
		this.isReadYn = parcel.readByte() != 0;
	}
	
	/**
	 * JSONObject의 데이터를 객체 데이터로 할당합니다. 
	 * @param obj
	 * @throws JSONException
	 */
	public void setJSONObject(JSONObject obj) throws JSONException {
		// Only keys accepted by JsonUtils.isJsonValue are copied. Others leave the field as it
		// was, which is null for a freshly built object.
		if (JsonUtils.isJsonValue(obj, "idx")) {
			this.mailIdx = obj.getString("idx");
		}

		if (JsonUtils.isJsonValue(obj, "mailKey")) {
			this.mailKey = obj.getString("mailKey");
		}

		if (JsonUtils.isJsonValue(obj, "boxCode")) {
			this.mailBoxCode = obj.getString("boxCode");
		}

		if (JsonUtils.isJsonValue(obj, "seq")) {
			this.mailSeq = obj.getString("seq");
		}

		if (JsonUtils.isJsonValue(obj, "subject")) {
			this.subject = obj.getString("subject");
		}

		if (JsonUtils.isJsonValue(obj, "to")) {
			this.to = obj.getString("to");
		}

		if (JsonUtils.isJsonValue(obj, "from")) {
			this.from = obj.getString("from");
		}

		if (JsonUtils.isJsonValue(obj, "sendDate")) {
			this.sendDate = obj.getString("sendDate");
		}
		
		if (JsonUtils.isJsonValue(obj, "attachYn")) {
			// The value is trimmed and upper-cased before comparing, so " y " and "Y" give true,
			// while "N", "" or any other text give false.
			if(obj.getString("attachYn").trim().toUpperCase().equals("Y")) {
				isAttachYn = true;
			} else isAttachYn = false;
		}
		
		// The checkYn key sets the read flag using the same Y test.
		if (JsonUtils.isJsonValue(obj, "checkYn")) {
			if(obj.getString("checkYn").trim().toUpperCase().equals("Y")) {
				isReadYn = true;
			} else isReadYn = false;
		}
	}

	public String getMailIdx() {
		return mailIdx;
	}

	public String getMailKey() {
		return mailKey;
	}

	public String getMailBoxCode() {
		return mailBoxCode;
	}

	public String getMailSeq() {
		return mailSeq;
	}

	public String getSubject() {
		return subject;
	}

	public String getTo() {
		return to;
	}

	public String getFrom() {
		return from;
	}

	public String getSendDate() {
		return sendDate;
	}

	public boolean isAttachYn() {
		return isAttachYn;
	}

	public boolean isReadYn() {
		return isReadYn;
	}

	/**
	 * Changes only this object's read flag, which later calls to writeToParcel carry along.
	 */
	public void setReadYn(boolean isReadYn) {
		this.isReadYn = isReadYn;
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
		dest.writeString(mailIdx);
		dest.writeString(mailKey);
		dest.writeString(mailBoxCode);
		dest.writeString(mailSeq);
		dest.writeString(subject);
		dest.writeString(to);
		dest.writeString(from);
		dest.writeString(sendDate);
		// Booleans go out as 1 or 0, matching the != 0 test in the Parcel constructor.
		dest.writeByte((byte) (isAttachYn ? 1 : 0));
		dest.writeByte((byte) (isReadYn ? 1 : 0));
	}

	public static final Parcelable.Creator<MailContentList> CREATOR = new Parcelable.Creator<MailContentList>() {
		@Override
		public MailContentList createFromParcel(Parcel source) {
			return new MailContentList(source);
		}

		@Override
		public MailContentList[] newArray(int size) {
			return new MailContentList[size];
		}
	};
}
