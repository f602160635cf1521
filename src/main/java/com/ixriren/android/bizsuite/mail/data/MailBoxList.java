package com.ixriren.android.bizsuite.mail.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 메일 계정에 속한 메일 폴더의 속성 정보를 저장하는 데이터 클래스입니다.
 */
public class MailBoxList implements Parcelable {

	/**
	 * 메일 폴더 아이템에 표시되는 아이콘 정보입니다.<br />
	 * 각각의 상수는 메일함 id값과 아이콘 리소스값을 보유하고 있습니다.<br />
	 */
	public enum ICONS {
		/** 메일쓰기 */
		ICO_WRITE("99", -1),
		/** 받은 메일함 */
		ICO_RECV("INBOX", R.drawable.menu_mail2_selector), 
		/** 보낸 메일함 */
		ICO_SEND("SENT", R.drawable.menu_mail3_selector),
		/** 휴지통 */
		ICO_DEL("TRASH", R.drawable.menu_mail5_selector),
		/** 스팸 메일함 */
		ICO_SPAM("4", -1), 
		/** 임시 보관함 */
		ICO_TEMP("DRAFTS", R.drawable.menu_mail4_selector),
		/** 예약함 */
		ICO_RESERVATION("5", -1), 
		/** 외부 메일함 */
		ICO_EXTERNAL("6", -1), 
		/** depth가 2 이상인 경우 아이콘 대체 */
		ICO_DEPTH("-100", R.drawable.line_mail2nd), 
		/** 기본 아이콘 */
		ICO_DEFAULT("-999", -1);

		/** 아이콘 각각에 할당된 메일함 id값 */
		private String mMailBoxCode;

		/** 아이콘에 할당된 리소스 id값 */
		private int mResId;

		/**
		 * Each constant pairs a box code with a drawable. Several carry -1, which getMailIconResId
		 * passes on unchanged, so callers must not treat it as a real resource.
		 */
		private ICONS(String strId, int resId) {
			this.mMailBoxCode = strId;
			this.mResId = resId;
		}

		/**
		 * 아이콘 각각에 할당된 메일함 id값을 반환합니다.
		 * @return - 아이콘 각각에 할당된 메일함 id값
		 */
		public String getMailBoxCode() {
			return mMailBoxCode;
		}

		/**
		 * 아이콘에 할당된 리소스 id값을 반환합니다.
		 * @return - 아이콘에 할당된 리소스 id값
		 */
		public int getResourceId() {
			return mResId;
		}
	}

	/**
	 * 메일 계정에 대한 폴더 ID
	 */
	private String boxCode;
	
	/**
	 * 메일 계정에 대한 폴더명
	 */
	private String boxName;
	
	/**
	 * 계정의 폴더에 대한 depth정보
	 */
	private int depth;
	
	/**
	 * 신규 메일 갯수 정보
	 */
	private String newCnt;
	
	/**
	 * 아이콘 정보, 메일 목록 화면에서 메일 폴더 아이템 좌측에 표시되는 아이콘 이미지 리소스 값
	 */
	private ICONS mIcon = null;

	/**
	 * 생성자
	 * @param strBoxCode
	 * @param strBoxName
	 * @param intDepth
	 * @param strNewCnt
	 */
	public MailBoxList(String strBoxCode, String strBoxName, int intDepth, String strNewCnt) {
		this.boxCode = strBoxCode;
		this.boxName = strBoxName;
		this.depth = intDepth;
		this.newCnt = strNewCnt;
		// getIcon reads this.depth, so depth has to be assigned before this call.
		this.mIcon = getIcon(boxCode);
	}
	
	/**
	 * JSONObject를 통한 객체생성 생성자
	 * @param object
	 * @throws JSONException
	 */
	public MailBoxList(JSONObject object) throws JSONException {
		setJSONObject(object);
		// The icon is computed only after setJSONObject has filled both boxCode and depth.
		this.mIcon = getIcon(boxCode);
	}
	
	/**
	 * Parcel 객체로부터 객체 데이터 할당 생성자
	 * @param parcel
	 */
	public MailBoxList(Parcel parcel) {
		this.boxCode = parcel.readString();
		this.boxName = parcel.readString();
		this.depth = parcel.readInt();
		this.newCnt = parcel.readString();
		// mIcon is never parceled. It is rebuilt here from the restored code and depth, which is
		// why readInt has to run first.
		this.mIcon = getIcon(boxCode);
	}
	
	/**
	 * JSONObject의 데이터를 객체 데이터로 할당합니다. 
	 * @param obj
	 * @throws JSONException
	 */
	public void setJSONObject(JSONObject obj) throws JSONException {
		// This does not refresh mIcon. Calling it after construction leaves the icon derived from
		// the earlier boxCode and depth.
		if (JsonUtils.isJsonValue(obj, "boxCode")) {
			this.boxCode = obj.getString("boxCode");
		}

		if (JsonUtils.isJsonValue(obj, "boxName")) {
			this.boxName = obj.getString("boxName");
		}

		if (JsonUtils.isJsonValue(obj, "depth")) {
			this.depth = obj.getInt("depth");
		}

		if (JsonUtils.isJsonValue(obj, "newCnt")) {
			this.newCnt = obj.getString("newCnt");
		}
	}

	/**
	 * 해당 메일 폴더의 속성에 따른 아이콘을 반환합니다.
	 * @param strBoxCode - 해당 메일 폴더의 id
	 * @return - 폴더의 속성에 따른 아이콘
	 */
	private ICONS getIcon(String strBoxCode) {
		// ID값이 없으면 기본 아이콘 리턴.
		if(strBoxCode == null) {
			return ICONS.ICO_DEFAULT;
		}
		
		// depth가 2 이상이면 대체 아이콘 사용.
		if(this.depth > 1) {
			return ICONS.ICO_DEPTH;
		}
		
		ICONS[] arrIcon = ICONS.values();
		for(int i = 0; i < arrIcon.length; i++) {
			// The match is exact and case-sensitive, and the first constant in declaration order
			// wins.
			if(arrIcon[i].getMailBoxCode().equals(strBoxCode)) {
				return arrIcon[i];
			}
		}

		// 정적할당된 아이콘에 해당 폴더가 없으면 기본 아이콘을 반환. 
		return ICONS.ICO_DEFAULT;
	}
	
	/**
	 * 메일 폴더 아이템의 아이콘 이미지 리소스 id를 반환합니다.
	 * @return
	 */
	public int getMailIconResId() {
		// mIcon is set by every constructor, so this never sees null. It returns -1 for constants
		// without a drawable.
		return this.mIcon.getResourceId();
	}

	public String getBoxCode() {
		return boxCode;
	}

	public String getBoxName() {
		return boxName;
	}

	public int getDepth() {
		return depth;
	}

	public String getNewCnt() {
		return newCnt;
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
		dest.writeString(this.boxCode);
		dest.writeString(this.boxName);
		dest.writeInt(this.depth);
		dest.writeString(this.newCnt);
	}

	public static final Parcelable.Creator<MailBoxList> CREATOR = new Parcelable.Creator<MailBoxList>() {
		public MailBoxList createFromParcel(Parcel source) {
			return new MailBoxList(source);
		}

		public MailBoxList[] newArray(int size) {
			return new MailBoxList[size];
		}
	};
}
