/*
 * Holds the server's reply to a memo send (noteId, syncTime and resultTp) read from a JSON object,
 * and carries it across components as a Parcelable whose write and read order match.
 */
package com.ixriren.android.bizsuite.memo.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 메모 전송 API를 호출하고 받는 데이터
 */
public class MemoSendRecvInfo implements Parcelable {

	private String noteId;
	private String syncTime;
	
	private String resultTp;

	/**
	 * getString throws on a missing key, and the catch keeps the fields read before it. Example:
	 * with no resultTp, noteId and syncTime are set and resultTp stays null.
	 */
	public MemoSendRecvInfo(JSONObject obj) {
		try {
			this.noteId = obj.getString("noteId");
			this.syncTime = obj.getString("syncTime");
			this.resultTp = obj.getString("resultTp");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public MemoSendRecvInfo(Parcel p) {
		this.noteId = p.readString();
		this.syncTime = p.readString();
		this.resultTp = p.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getRecvNoteId() {
		return noteId;
	}

	public String getRecvSyncTime() {
		return syncTime;
	}
	
	public String getRecvTp() {
		return resultTp;
	}

	@Override
	public void writeToParcel(Parcel p, int i) {
		p.writeString(noteId);
		p.writeString(syncTime);
		p.writeString(resultTp);
	}

	@Override
	public String toString() {
		// Prints one line per field and shows "null" for fields the JSON lacked.
		StringBuffer sb = new StringBuffer();
		sb.append("this.noteId : " + noteId).append("\n");
		sb.append("this.syncTime : " + syncTime).append("\n");
		sb.append("this.resultTp : " + resultTp).append("\n");
		return sb.toString();
	}
	
	public static final Parcelable.Creator<MemoSendRecvInfo> CREATOR = new Parcelable.Creator<MemoSendRecvInfo>() {
		@Override
		public MemoSendRecvInfo createFromParcel(Parcel source) {
			return new MemoSendRecvInfo(source);
		}

		@Override
		public MemoSendRecvInfo[] newArray(int size) {
			return new MemoSendRecvInfo[size];
		}
	};
}
