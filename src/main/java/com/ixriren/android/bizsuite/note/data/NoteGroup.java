/*
 * Builds a parcelable summary of one note conversation from a cursor row. For a row of type "0",
 * it also looks up the matching note in NOTE_DATA by mid and type and rewrites the display names
 * as the sender names, then "|", then the receiver names with the login user and sender removed.
 * It then remaps the type code. The Parcel constructor and writeToParcel must read and write the
 * fields in the same order. getCustomDate turns a 14-character timestamp into readable text.
 */
package com.ixriren.android.bizsuite.note.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;

import java.util.HashMap;
import java.util.Iterator;

public class NoteGroup implements Parcelable {
	
	private String eids = null;
	private String enames = null;
	private String lastMtext = null;
	private String lastNoteMid = null;
	private String updateDate = null;
	private String fileYn = "N";
	private String type = null;
	
	private int unReadNoteCount = 0;
	
	public NoteGroup(Context context, SessionData sessionData, Cursor cursor) {
		this.eids = cursor.getString(cursor.getColumnIndex("eids"));
		this.enames = cursor.getString(cursor.getColumnIndex("eNames"));
		this.lastMtext = cursor.getString(cursor.getColumnIndex("mText"));
		this.lastNoteMid = cursor.getString(cursor.getColumnIndex("mid"));
		this.updateDate = cursor.getString(cursor.getColumnIndex("updateDate"));
		this.fileYn = cursor.getString(cursor.getColumnIndex("fileYn"));
		this.type = cursor.getString(cursor.getColumnIndex("type"));
		// The unread count is not taken from the row; callers fill it in later through
		// setUnReadNoteCount.
		this.unReadNoteCount = 0;
		
		Cursor c = null;
		if(type.equals("0")) {
			UcDataBaseHelper dbHelper = UcDataBaseHelper.getInstance(context);
			
			StringBuffer sbWhere = new StringBuffer();
			sbWhere.append("mId").append("=?");
			sbWhere.append(" and ").append("type").append("=?");
			
			try {
				String sendName = null;
				
				// The selection binds lastNoteMid and the raw type, so only the note that matches
				// this group's last mid is read.
				c = dbHelper.getDatabase().query("NOTE_DATA", null, sbWhere.toString(), new String[] { String.valueOf(lastNoteMid), type }, null, null, null);
				if(c != null && c.moveToFirst()) {
					String sendIds = c.getString(c.getColumnIndex("senderId"));
					String sendNames = c.getString(c.getColumnIndex("senderName"));
					String receIds = c.getString(c.getColumnIndex("receiverId"));
					String receNames = c.getString(c.getColumnIndex("receiverName"));
					
					// Each list is wrapped in bars with spaces removed, so the "|id|" keys below
					// match only complete bar-bounded entries in receIds.
					sendIds = getVerification(sendIds);
					sendNames = getVerification(sendNames);
					receIds = getVerification(receIds);
					receNames = getVerification(receNames);
					
					// 로그인 유저의 정보를 포함할 준비를 한다.
					String loginUserId = null, loginUserName = null;
					// With no session, the login id and name stay null and the login user is never
					// put into the map.
					if(sessionData != null)
						loginUserId = sessionData.getUserId();
					loginUserId = getVerification(loginUserId);
					
					if(sessionData != null)
						loginUserName = sessionData.getUserNm();
					loginUserName = getVerification(loginUserName);
					
					HashMap<String, String> userIdInfo = new HashMap<String, String>();
					if(loginUserId != null)
						userIdInfo.put(loginUserId, loginUserName);
					if(sendIds != null)
						userIdInfo.put(sendIds, sendNames);
					
					// Remove the names of the login user and the sender from the receiver names
					Iterator<String> iterator = userIdInfo.keySet().iterator();
					while(iterator.hasNext()) {
						String key = iterator.next();
						if(key == null || receIds == null || receNames == null)
							continue;
						// Example: receIds "|a|b|" contains the key "|a|", so the name stored for
						// that id is removed from receNames.
						int foundIndex = receIds.indexOf(key);
						
						if(foundIndex >= 0) {
							sendName = userIdInfo.get(key);
							
							if(sendName == null)
								continue;
							// A bracket suffix is cut and the bar restored. For example,
							// "|Kim[Dev]|" becomes "|Kim|", and replacing that in "|Kim|Lee|"
							// leaves "|Lee|".
							int index = sendName.indexOf("[");
							if(index > 0)
								sendName = sendName.substring(0, index) + "|";
							receNames = receNames.replace(sendName, "|");
						}
					}
					// Drops one trailing bar, then one leading bar; null or empty becomes "". For
					// example, "|Park|" becomes "Park".
					if(sendNames != null)
						sendNames = sendNames.endsWith("|") ? sendNames.substring(0, sendNames.length() - 1) : sendNames;
					if((sendNames == null) || (sendNames.length() == 0))
						sendNames = "";
					if(sendNames != null && sendNames.startsWith("|"))
						sendNames = sendNames.substring(1, sendNames.length());
					
					if(receNames != null)
						receNames = receNames.endsWith("|") ? receNames.substring(0, receNames.length() - 1) : receNames;
					if((receNames == null) || (receNames.length() == 0))
						receNames = "";
					if(receNames != null && receNames.startsWith("|"))
						receNames = receNames.substring(1, receNames.length());
					
					// With no sender, this gives "|Lee"; with sender "Park" and receiver "Lee", it
					// gives "Park|Lee".
					this.setEnames(sendNames + "|" + receNames);
				}
			} catch(Exception e) {
				// On failure, enames keeps the value read from the cursor row.
				e.printStackTrace();
			} finally {
				if(c != null) 
					c.close();
			}
		}
		
		// Runs after the lookup, so the lookup above sees the raw "0". The stored code becomes "2"
		// for "0" and stays "1" for "1". Any other value throws, so no object is created.
		if(type.equals("0")) {
			type = "2";
		} else if(type.equals("1")) {
			type = "1";
		} else {
			throw new IllegalArgumentException("this.type wrong~! (this.type : " + type + ")");
		}
	}
	
	/**
	 * Returns null for null or empty input; otherwise strips every space and adds a leading and
	 * trailing bar if missing, so " a|b" becomes "|a|b|".
	 */
	private String getVerification(String value) {
		if(value == null || value.length() == 0)
			return null;
		
		value = value.replace(" ", "");
		
		if(!value.startsWith("|"))
			value = "|" + value;
		if(!value.endsWith("|"))
			value = value + "|";
		
		return value;
	}
	
	/**
	 * Parcelable 상속
	 */
	public NoteGroup(Parcel in) {
		// Reads fields in exactly the order writeToParcel writes them; changing one order without
		// the other shifts every value.
		eids = in.readString();
		enames = in.readString();
		lastMtext = in.readString();
		lastNoteMid = in.readString();
		updateDate = in.readString();
		fileYn = in.readString();
		type = in.readString();
		unReadNoteCount = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(eids);
		dest.writeString(enames);
		dest.writeString(lastMtext);
		dest.writeString(lastNoteMid);
		dest.writeString(updateDate);
		dest.writeString(fileYn);
		dest.writeString(type);
		dest.writeInt(unReadNoteCount);
	}

	/**
	 * Android calls this to rebuild NoteGroup objects and arrays from a parcel.
	 */
	public static final Parcelable.Creator<NoteGroup> CREATOR = new Parcelable.Creator<NoteGroup>() {
		@Override
		public NoteGroup createFromParcel(Parcel in) {
			return new NoteGroup(in);
		}
		
		@Override
		public NoteGroup[] newArray(int size) {
			return new NoteGroup[size];
		}
	};
	
	public String getEids() {
		return eids;
	}

	public void setEids(String eids) {
		this.eids = eids;
	}

	public String getEnames() {
		return enames;
	}

	public void setEnames(String enames) {
		this.enames = enames;
	}

	public String getLastMtext() {
		return lastMtext;
	}

	public void setLastMtext(String lastMtext) {
		this.lastMtext = lastMtext;
	}
	
	public String getType() {
		return type;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getCustomDate() {
		String result = "";
		
		// Only a value of exactly 14 characters is formatted, as yyyyMMddHHmmss to "yyyy-MM-dd
		// HH:mm:ss"; anything else gives "".
		if(updateDate == null || updateDate.length() != 14)
			return result;
		
		StringBuilder timeSb = new StringBuilder();
		
		try {
			timeSb.append(updateDate.substring(0, 4));
			timeSb.append("-");
			timeSb.append(updateDate.substring(4, 6));
			timeSb.append("-");
			timeSb.append(updateDate.substring(6, 8));
			timeSb.append(" ");
			timeSb.append(updateDate.substring(8, 10));
			timeSb.append(":");
			timeSb.append(updateDate.substring(10, 12));
			timeSb.append(":");
			timeSb.append(updateDate.substring(12, 14));
		} catch(IndexOutOfBoundsException e) {
			timeSb.append(updateDate);
		}
		
		result = timeSb.toString();
		return result;
	}
	
	public String getFileYn() {
		// Any case of "y" counts as yes and is returned exactly as stored; every other value,
		// including null, reads as "N".
		return (fileYn == null || !fileYn.toUpperCase().equals("Y")) ? "N" : fileYn;
	}

	public void setFileYn(String fileYn) {
		// Null or empty input is stored as "N"; any other text is kept as given and judged later
		// by getFileYn.
		this.fileYn = (fileYn == null || fileYn.length() == 0) ? "N" : fileYn;
	}

	public int getUnReadNoteCount() {
		return unReadNoteCount;
	}

	public void setUnReadNoteCount(int unReadNoteCount) {
		this.unReadNoteCount = unReadNoteCount;
	}

	public static Parcelable.Creator<NoteGroup> getCreator() {
		return CREATOR;
	}
	
	@Override
	public String toString() {
		// lastNoteMid is not included in this text.
		StringBuilder sb = new StringBuilder();
		sb.append("-eids:" + eids).append("\n");
		sb.append("-enames:" + enames).append("\n");
		sb.append("-lastMtext:" + lastMtext).append("\n");
		sb.append("-updateDate:" + updateDate).append("\n");
		sb.append("-fileYn:" + fileYn).append("\n");
		sb.append("-type:" + type).append("\n");
		sb.append("-unReadNoteCount:" + unReadNoteCount).append("\n");
		
		return sb.toString();
	}
}
