/*
 * Holds one comment on a daily report, including its attachments, and passes it between Android
 * components as a Parcelable. It is filled from a server JSON object. The delete and edit flags
 * are kept as raw strings and read as booleans. Attachments are parsed into
 * DailyReportAttachListInfo objects and parceled as a nested list, so the parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.ixriren.android.bizsuite.dailyreport.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyReportCommentListInfo implements Parcelable {
	private static final String YES = "Y";
	private static final String NO = "N";

	private String writer;
	private String cmtId;
	private String writeDt;
	private String coId;
	private String depId;
	private String userId;
	private String content;
	private String delYn;
	private String editYn;
	private ArrayList<DailyReportAttachListInfo> mAttachList;

	public DailyReportCommentListInfo(JSONObject jobj) throws JSONException {
		setJSONObject(jobj);
	}

	@SuppressWarnings("unused")
	public DailyReportCommentListInfo(Parcel in) {
		writer = in.readString();
		cmtId = in.readString();
		writeDt = in.readString();
		coId = in.readString();
		depId = in.readString();
		userId = in.readString();
		content = in.readString();
		delYn = in.readString();
		editYn = in.readString();
		mAttachList = new ArrayList<DailyReportAttachListInfo>();
		// The attachment class's own class loader is passed so that its Parcelable creator can be
		// found when the list is rebuilt.
		in.readList(mAttachList, DailyReportAttachListInfo.class.getClassLoader());
	}
	
	/**
	 * Fields are updated only for keys JsonUtils.isJsonValue accepts, and the rest keep their
	 * earlier values. The department id is read from the key "deptId", not "depId".
	 */
	public void setJSONObject(JSONObject jobj) throws JSONException {
		if (JsonUtils.isJsonValue(jobj, "writer")) {
			writer = jobj.getString("writer");
		}
		if (JsonUtils.isJsonValue(jobj, "cmtId")) {
			cmtId = jobj.getString("cmtId");
		}
		if (JsonUtils.isJsonValue(jobj, "writeDt")) {
			writeDt = jobj.getString("writeDt");
		}
		if (JsonUtils.isJsonValue(jobj, "coId")) {
			coId = jobj.getString("coId");
		}
		if (JsonUtils.isJsonValue(jobj, "deptId")) {
			depId = jobj.getString("deptId");
		}
		if (JsonUtils.isJsonValue(jobj, "userId")) {
			userId = jobj.getString("userId");
		}
		if (JsonUtils.isJsonValue(jobj, "content")) {
			content = jobj.getString("content");
		}
		if (JsonUtils.isJsonValue(jobj, "delYn")) {
			delYn = jobj.getString("delYn");
		}
		if (JsonUtils.isJsonValue(jobj, "editYn")) {
			editYn = jobj.getString("editYn");
		}
		
		// A present but empty attachList sets the list to null. A missing key leaves the list
		// untouched. A non-empty array replaces the previous entries in the same list object.
		if (JsonUtils.isJsonValue(jobj, "attachList")) {
			JSONArray arr = jobj.getJSONArray("attachList");
			if (arr != null && arr.length() > 0) {
				DailyReportAttachListInfo alInfo = null;

				// 첨부파일 목록
				if (mAttachList == null) {
					mAttachList = new ArrayList<DailyReportAttachListInfo>();
				} else {
					mAttachList.clear();
				}

				int max = arr.length();
				for (int i = 0; i < max; i++) {
					// A JSONException from any attachment propagates and aborts the whole call,
					// leaving the entries added before it in the list.
					alInfo = new DailyReportAttachListInfo(arr.getJSONObject(i));
					mAttachList.add(alInfo);
				}
			} else {
				mAttachList = null;
			}
		}
	}

	public String getWriter() {
		return writer;
	}

	public String getCmtId() {
		return cmtId;
	}

	public String getWriteDt() {
		return writeDt;
	}

	public String getCoId() {
		return coId;
	}

	public String getDeptId() {
		return depId;
	}

	public String getUserId() {
		return userId;
	}

	public String getContent() {
		return content;
	}

	/**
	 * True only for exactly "Y"; "N", null or any other value gives false.
	 */
	public boolean isDelYn() {
		return YES.equals(delYn);
	}
	
	public boolean isEditYn() {
		return YES.equals(editYn);
	}

	/**
	 * May return null when no attachments were received; otherwise it returns the internal list
	 * itself.
	 */
	public ArrayList<DailyReportAttachListInfo> getAttachList() {
		return mAttachList;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(writer);
		out.writeString(cmtId);
		out.writeString(writeDt);
		out.writeString(coId);
		out.writeString(depId);
		out.writeString(userId);
		out.writeString(content);
		out.writeString(delYn);
		out.writeString(editYn);
		// A null list is replaced by an empty one before writing, so the receiving side always
		// rebuilds a list. This also changes getAttachList on this object from null to empty.
		if (mAttachList == null) {
			mAttachList = new ArrayList<DailyReportAttachListInfo>();
		}
		out.writeList(mAttachList);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<DailyReportCommentListInfo> CREATOR = new Parcelable.Creator<DailyReportCommentListInfo>() {
		@Override
		public DailyReportCommentListInfo createFromParcel(Parcel in) {
			return new DailyReportCommentListInfo(in);
		}

		@Override
		public DailyReportCommentListInfo[] newArray(int size) {
			return new DailyReportCommentListInfo[size];
		}
	};

}
