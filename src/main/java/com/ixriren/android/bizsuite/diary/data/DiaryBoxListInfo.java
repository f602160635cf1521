package com.ixriren.android.bizsuite.diary.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  역할 및 기능
 *  - Diary Box List Info(폴더 정보)
 */
public class DiaryBoxListInfo implements Parcelable {

	/**
	 * These keys are used both when building and when reading the JSON. The same JSON string is
	 * what goes into the Parcel, so changing a key value changes the request format, the parsing
	 * and the parcel form together.
	 */
	private final String KEY_WRITE_YN = "writeYn";		// 업무일보 관리함 이름 변경권한 여부
	private final String KEY_BOXID = "boxId";			// 업무일보 공용/부서/개인 폴더 아이디
	private final String KEY_PARENT_BOXID = "parBoxId";	// 업무일보 공용/부서/개인 폴더의 부모 아이디
	private final String KEY_BOX_LEVEL = "boxLevel";	// 업무일보 공용/부서/개인 폴더 레벨(1, 2, 3, 4 형태로 레벨 별로 다름)
	private final String KEY_BOXNM = "boxNm";			// 업무일보 공용/부서/개인 폴더 이름
	private final String KEY_SUBBOX_YN = "subBoxYn";	// 하위폴더 보유 여부
	private final String KEY_REG_YN = "regYn";			// 사용자 폴더 여부 (부서, 개인)
	private final String KEY_PROXYREG_YN = "proxyRegYn";// 대리등록 사용여부
	private final String KEY_SCHDIV_YN = "schDivYn";	// 업무일보 일정구분 사용여부
	private final String KEY_PUBLIC_YN = "publicYn";	// 업무일보 공개범위 사용여부
	private final String KEY_DEFAULT_PUBLIC = "defaultPublic";	// 업무일보 공개범위 기본값(R:업무일보 등록자, A:전체사용자, G:부서, F:해당폴더 참조자, M:지정사용자)
	private final String KEY_FINISH_YN = "finishYn";		// 업무일보 마감 기능 사용 여부
	private final String KEY_INTERNAL_YN = "internalYn";	// 업무일보 공유 기능 사용 여부
	private final String KEY_ATTACH_YN = "attachYn";	// 업무일보 첨부파일 기능 사용 여부
	private final String KEY_DIVCODE_LIST = "schDivCodeList";	// 업무일보 별도의 일정구분 리스트
	private final String KYE_PUBLIC_LIST = "publicList";		// 업무일보 공개범위의 지정사용자 리스트
	private final String KEY_ADDITEM_LIST = "addItemList";		// 업무일보 관리함별로 추가되는 항목 리스트
	private final String KEY_BOX_DIV = "boxDiv";		// 업무일보 관리함 구분(C : 참조와 공유 폴더, L : 등록 폴더)
	
	/** 업무일보 관리함 구분 */
	private DiaryBoxDivType mDiaryBoxDiv;
	/** 업무일보 관리함 이름 변경권한 여부 */
	private boolean mWriteYn = false;
	/** 업무일보 폴더 아이디 */
	private String mBoxId;
	/** 업무일보 폴더의 부모 아이디 */
	private String mParBoxId;
	/** 업무일보 폴더 레벨(1, 2, 3, 4 형태로 레벨 별로 다름) */
	private String mBoxLevel;
	/** 업무일보 폴더 이름 */
	private String mBoxName;
	/** 하위폴더 보유 여부 */
	private boolean mSubBoxYn;
	/** 사용자 폴더 여부 (부서, 개인) */
	private boolean mRegYn = false;;
	/** 대신입력폴더 여부 */
	private boolean mProxyRegYn = false;;// 대신입력폴더일경우 true
	/** 일정구분 여부 */
	private boolean mSchDivYn = false;;// 해당폴더에 일정구분값있을경우 true
	/** 항목별 공개여부 */
	private boolean mPublicYn = false;;// 해당폴더에 공개여부를 설정할경우 true
	/** 업무일보 마감 기능 사용 여부 */
	private boolean mUseFinishYn = false;
	/** 업무일보 공유 기능 사용 여부 */
	private boolean mUseInternalYn = false;
	/** 업무일보 첨부파일 기능 사용 여부 */
	private boolean mUseAttachYn = false;
	/** 업무일보 기본 공개범위(R:업무일보 등록자, A:전체사용자, G:부서, F:해당폴더 참조자, M:지정사용자) */
	private DiaryPublicType mDefaultPublic;
	/** 업무일보 별도의 일정구분 리스트 */
	private List<CodeListInfo> mDiaryDivCodeList;
	/** 업무일보 공개범위의 지정사용자 리스트 */
	private List<DiaryPublicList> mDiaryPublicList;
	/** 업무일보 관리함별로 추가되는 항목 리스트(감정, 일정기간, 읽음/답글, ...) */
	private List<DiaryAddItemInfo> mDiaryAddItemList;
	
	/**
	 * Counterpart of writeToParcel: the whole object arrives as one JSON string. If parsing
	 * throws, the error is only printed and the object keeps its field defaults, which are false
	 * flags and null strings, types and lists.
	 */
	public DiaryBoxListInfo(Parcel in) {
		try {
			setJSONObject(new JSONObject(in.readString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
 
	 /**
	 * Instantiates a new DiaryBoxListInfo.
	 * 
	 * @param parBoxId
	 *            업무일보 폴더의 부모 아이디
	 * @param boxId
	 *            업무일보 폴더 아이디
	 * @param boxLevel
	 *            업무일보 폴더 레벨
	 * @param boxNm
	 *            업무일보 폴더 이름
	 * @param writeYn 업무일보 폴더 이름 변경권한 여부
	 * @param subBoxYn 하위폴더 보유 여부
	 * @param regYn 사용자 폴더 여부 (부서, 개인)
	 * @param proxyRegYn	대리등록 가능 여부
	 * @param schDivYn 일정구분 선택 여부
	 * @param publicYn 공개여부 선택 여부
	 * @param finishYn	마감기능 사용 여부
	 * @param internalYn	공유기능 사용 여부
	 * @param attachYn	첨부기능 사용 여부
	 * @param defaultPublic 공개 기본값(R:업무일보 등록자, A:전체사용자, G:부서, F:해당폴더 참조자, M:지정사용자)
	 * @param diaryBoxDiv	폴더구분(C : 참조와 공유 폴더, L : 등록 폴더)
	 * @param diaryDivCodeList	업무일보 별도의 일정구분 리스트
	 * @param diaryPublicList	업무일보 공개범위의 지정사용자 리스트
	 * @param diaryAddItemList	업무일보 관리함별로 추가되는 항목 리스트
	 */
	public DiaryBoxListInfo(String parBoxId, String boxId
			, String boxLevel, String boxNm
			, boolean writeYn, boolean subBoxYn
			, boolean regYn, boolean proxyRegYn
			, boolean schDivYn, boolean publicYn
			, boolean finishYn
			, boolean internalYn, boolean attachYn
			, DiaryPublicType defaultPublic
			, DiaryBoxDivType diaryBoxDiv
			, List<CodeListInfo> diaryDivCodeList
			, List<DiaryPublicList> diaryPublicList
			, List<DiaryAddItemInfo> diaryAddItemList) {
		// The three lists are stored as passed, not copied. setJSONObject clears and refills an
		// existing list in place, so a list handed in here can later change through this object.
		this.mParBoxId = parBoxId;
		this.mBoxId = boxId;
		this.mBoxLevel = boxLevel;
		this.mBoxName = boxNm;
		this.mWriteYn = writeYn;
		this.mSubBoxYn = subBoxYn;
		this.mRegYn = regYn;
		this.mProxyRegYn = proxyRegYn;
		this.mSchDivYn = schDivYn;
		this.mPublicYn = publicYn;
		this.mUseFinishYn = finishYn;
		this.mUseInternalYn = internalYn;
		this.mUseAttachYn = attachYn;
		this.mDefaultPublic = defaultPublic;
		this.mDiaryBoxDiv = diaryBoxDiv;
		this.mDiaryDivCodeList = diaryDivCodeList;
		this.mDiaryPublicList = diaryPublicList;
		this.mDiaryAddItemList = diaryAddItemList;
	}
	 /**
	 * Instantiates a new DiaryBoxListInfo.
	 * 
	 * @param json
	 *            업무일보 데이터
	 */
	public DiaryBoxListInfo(JSONObject json) throws JSONException {
		setJSONObject(json);
	}
	/**
	 * Instantiates a new DiaryBoxListInfo.
	 * 
	 * @param parBoxId
	 *            업무일보 폴더의 부모 아이디
	 * @param boxId
	 *            업무일보 폴더 아이디
	 * @param boxLevel
	 *            업무일보 폴더 레벨
	 * @param boxNm
	 *            업무일보 폴더 이름
	 */
	public DiaryBoxListInfo(String parBoxId, String boxId, String boxLevel, String boxNm) {
		// Short form: every flag false, default public FOLDER, box division REG_FOLDER and no
		// lists.
		this(parBoxId, boxId, boxLevel, boxNm, false, false, false, false, false, false, false, false, false, DiaryPublicType.FOLDER, DiaryBoxDivType.REG_FOLDER, null, null, null);
	}
	
	/**
	 * 요청을 위한 DiaryBoxListInfo 객체에서 JSON 객체 얻기
	 * 
	 * @return JSONObject
	 * @throws JSONException
	 */
	public JSONObject getJSONObject() throws JSONException {
		// Flags are written as "Y"/"N" and null strings as "", so a null id and an empty id
		// produce the same JSON. Every scalar key is always present. List keys are added only when
		// their list has at least one item.
		JSONObject json = new JSONObject();
		// 관리함 이름 변경 가능여부
		json.put(KEY_WRITE_YN, this.mWriteYn ? "Y":"N");
		// 관리함 코드
		json.put(KEY_BOXID, mBoxId == null ? "" : mBoxId);
		// 관리함 부모 코드
		json.put(KEY_PARENT_BOXID, mParBoxId == null ? "" : mParBoxId);
		// 관리함 레벨
		json.put(KEY_BOX_LEVEL, mBoxLevel == null ? "" : mBoxLevel);
		// 관리함 이름
		json.put(KEY_BOXNM, mBoxName == null ? "" : mBoxName);
 		// 하위폴더 유무 값
		json.put(KEY_SUBBOX_YN, this.mSubBoxYn ? "Y":"N");
		// 사용자 작성 관리함 여부
		json.put(KEY_REG_YN, this.mRegYn ? "Y":"N");
		// 대리등록 관리함 여부
		json.put(KEY_PROXYREG_YN, this.mProxyRegYn ? "Y":"N");
		// 일정구분 사용 여부
		json.put(KEY_SCHDIV_YN, this.mSchDivYn ? "Y":"N");
		// 공개여부 사용 여부
		json.put(KEY_PUBLIC_YN, this.mPublicYn ? "Y":"N");
		// 공개 기본값(R:업무일보 등록자, A:전체사용자, G:부서, F:해당폴더 참조자, M:지정사용자)
		json.put(KEY_DEFAULT_PUBLIC, mDefaultPublic == null ? DiaryPublicType.FOLDER.getValue() : mDefaultPublic.getValue());
		// 폴더 구분(C : 참조와 공유 폴더, L : 등록 폴더)
		json.put(KEY_BOX_DIV, mDiaryBoxDiv == null ? DiaryBoxDivType.REG_FOLDER.getValue() : mDiaryBoxDiv.getValue());
		// 마감기능 사용 여부
		json.put(KEY_FINISH_YN, this.mUseFinishYn ? "Y":"N");
		// 공유기능 사용 여부
		json.put(KEY_INTERNAL_YN, this.mUseInternalYn ? "Y":"N");
		// 첨부기능 사용 여부
		json.put(KEY_ATTACH_YN, this.mUseAttachYn ? "Y":"N");
		// 업무일보 별도의 일정구분 리스트
		if(mDiaryDivCodeList != null && !mDiaryDivCodeList.isEmpty()) {
			// An empty list is left out entirely. After a JSON or parcel round trip, a new object
			// therefore gets null for that list, not an empty list.
			JSONArray array = new JSONArray();
			for(CodeListInfo info : mDiaryDivCodeList) {
				array.put(info.getJSONObject());
			}
			json.put(KEY_DIVCODE_LIST, array);
		}
		// 업무일보 공개범위의 지정사용자 리스트
		if(mDiaryPublicList != null && !mDiaryPublicList.isEmpty()) {
			JSONArray array = new JSONArray();
			for(DiaryPublicList info : mDiaryPublicList) {
				array.put(info.getJSONObject());
			}
			json.put(KYE_PUBLIC_LIST, array);
		}
		// 업무일보 관리함별로 추가되는 항목 리스트(감정, 일정기간, 읽음/답글, ...)
		if(mDiaryAddItemList != null && !mDiaryAddItemList.isEmpty()) {
			JSONArray array = new JSONArray();
			for(DiaryAddItemInfo info : mDiaryAddItemList) {
				array.put(info.getJSONObject());
			}
			json.put(KEY_ADDITEM_LIST, array);
		}
		
		return json; 
	}

	/**
	 * 응답 JSON 값을 파라미터로 등록
	 * 
	 * @param json
	 * @throws JSONException
	 */
	public void setJSONObject(JSONObject json) throws JSONException {
		// Each field is assigned only when JsonUtils.isJsonValue accepts its key; otherwise the
		// current value stays. Calling this on an existing object therefore merges rather than
		// resets. Flags become true only for exactly "Y"; "N", "y" or any other text gives false.
		if(JsonUtils.isJsonValue(json, KEY_WRITE_YN)) {
			mWriteYn = "Y".equals(json.getString(KEY_WRITE_YN));
		}
		if(JsonUtils.isJsonValue(json, KEY_BOXID)) {
			mBoxId = json.getString(KEY_BOXID);
		}
		if(JsonUtils.isJsonValue(json, KEY_PARENT_BOXID)) {
			mParBoxId = json.getString(KEY_PARENT_BOXID);
		}
		if(JsonUtils.isJsonValue(json, KEY_BOX_LEVEL)) {
			mBoxLevel = json.getString(KEY_BOX_LEVEL);
		}
		if(JsonUtils.isJsonValue(json, KEY_BOXNM)) {	
			mBoxName = json.getString(KEY_BOXNM);
		}
		if(JsonUtils.isJsonValue(json, KEY_SUBBOX_YN)) {
			mSubBoxYn = "Y".equals(json.getString(KEY_SUBBOX_YN));
		}
		if(JsonUtils.isJsonValue(json, KEY_REG_YN)) {
			mRegYn = "Y".equals(json.getString(KEY_REG_YN));
		}
		if(JsonUtils.isJsonValue(json, KEY_PROXYREG_YN)) {
			mProxyRegYn = "Y".equals(json.getString(KEY_PROXYREG_YN));
		}
		if(JsonUtils.isJsonValue(json, KEY_SCHDIV_YN)) {
			mSchDivYn = "Y".equals(json.getString(KEY_SCHDIV_YN));
		}
		if(JsonUtils.isJsonValue(json, KEY_PUBLIC_YN)) {
			mPublicYn = "Y".equals(json.getString(KEY_PUBLIC_YN));
		}
		if(JsonUtils.isJsonValue(json, KEY_DEFAULT_PUBLIC)) {
			mDefaultPublic = DiaryPublicType.stringToDiaryType(json.getString(KEY_DEFAULT_PUBLIC));
		}
		if(JsonUtils.isJsonValue(json, KEY_BOX_DIV)) {
			mDiaryBoxDiv = DiaryBoxDivType.stringToDiaryDiv(json.getString(KEY_BOX_DIV));
		}
		if(JsonUtils.isJsonValue(json, KEY_FINISH_YN)) {
			mUseFinishYn = "Y".equals(json.getString(KEY_FINISH_YN));
		}
		if(JsonUtils.isJsonValue(json, KEY_INTERNAL_YN)) {
			mUseInternalYn = "Y".equals(json.getString(KEY_INTERNAL_YN));
		}
		if(JsonUtils.isJsonValue(json, KEY_ATTACH_YN)) {
			mUseAttachYn = "Y".equals(json.getString(KEY_ATTACH_YN));
		}
		if(JsonUtils.isJsonValue(json, KEY_DIVCODE_LIST)) {
			// An existing list is cleared and reused rather than replaced. Any reference obtained
			// from getDivCodeList, or passed to the constructor or setter, sees the new contents.
			// The same holds for the public list and the add-item list below.
			if(mDiaryDivCodeList == null) {
				mDiaryDivCodeList = new ArrayList<CodeListInfo>();
			} else {
				mDiaryDivCodeList.clear();
			}
			// If the value is not an array, getJSONArray throws after the list was already cleared
			// and after the scalar fields above were set. The object is then left partly updated
			// with an empty list.
			JSONArray array = json.getJSONArray(KEY_DIVCODE_LIST);
			int length = array.length();
			for(int i = 0; i < length; i++) {
				mDiaryDivCodeList.add(new CodeListInfo(array.getJSONObject(i)));
			}
		}
		if(JsonUtils.isJsonValue(json, KYE_PUBLIC_LIST)) {
			if(mDiaryPublicList == null) {
				mDiaryPublicList = new ArrayList<DiaryPublicList>();
			} else {
				mDiaryPublicList.clear();
			}
			JSONArray array = json.getJSONArray(KYE_PUBLIC_LIST);
			int length = array.length();
			for(int i = 0; i < length; i++) {
				mDiaryPublicList.add(new DiaryPublicList(array.getJSONObject(i)));
			}
		}
		if(JsonUtils.isJsonValue(json, KEY_ADDITEM_LIST)) {
			if(mDiaryAddItemList == null) {
				mDiaryAddItemList = new ArrayList<DiaryAddItemInfo>();
			} else {
				mDiaryAddItemList.clear();
			}
			JSONArray array = json.getJSONArray(KEY_ADDITEM_LIST);
			int length = array.length();
			for(int i = 0; i < length; i++) {
				mDiaryAddItemList.add(new DiaryAddItemInfo(array.getJSONObject(i)));
			}
		}
	}

	/**
	 *  업무일보 폴더 아이디 설정
	 * 
	 * @param boxId
	 *            업무일보 폴더 아이디
	*/ 
	public void setBoxId(String boxId) {
		this.mBoxId = boxId;
	}

	/**
	 * 업무일보 폴더 아이디 가져오기
	 * 
	 * @return 업무일보 폴더 아이디
	 */
	public String getBoxId() {
		return mBoxId;
	}

	/**
	 * 업무일보 폴더의 부모 아이디 설정
	 * 
	 * @param parentId
	 *            업무일보 폴더의 부모 아이디
	 */
	public void setParentId(String parentId) {
		this.mParBoxId = parentId;
	}

	/**
	 * 업무일보 폴더의 부모 아이디 가져오기
	 * 
	 * @return 업무일보 폴더의 부모 아이디
	 */
	public String getParentId() {
		return mParBoxId;
	}

	/**
	 * 업무일보 폴더 이름 설정
	 * 
	 * @param boxName
	 *            업무일보 폴더의 이름
	 */
	public void setBoxName(String boxName) {
		this.mBoxName = boxName;
	}

	/**
	 * 업무일보 폴더 이름 가져오기
	 * 
	 * @return 업무일보 폴더의 이름
	 */
	public String getBoxName() {
		return mBoxName;
	}

	/**
	 * 업무일보 폴더 이름 변경권한 여부
	 * 
	 * @param writeable
	 *            업무일보 폴더 이름 변경권한 여부
	 */
	public void setWriteable(boolean writeable) {
		this.mWriteYn = writeable;
	}

	/**
	 * 업무일보 폴더 이름 변경권한 여부 확인
	 * 
	 * @return 업무일보 폴더 이름 변경권한
	 */
	public boolean isWriteable() {
		return mWriteYn;
	}

	/**
	 * 업무일보 폴더 레벨 설정
	 * 
	 * @param boxLevel
	 *            업무일보 폴더 레벨
	 */
	public void setBoxLevel(String boxLevel) {
		this.mBoxLevel = boxLevel;
	}

	/**
	 * 업무일보 폴더 레벨 가져오기
	 * 
	 * @return 업무일보 폴더 레벨
	 */
	public String getBoxLevel() {
		return mBoxLevel;
	}

	/**
	 * 업무일보 공개범위 기본값 설정
	 * 
	 * @param defaultPublic
	 *            최초 공개범위(R:업무일보 등록자, A:전체사용자, G:부서, F:해당폴더 참조자, M:지정사용자)
	 */
	public void setDefaultPublic(DiaryPublicType defaultPublic) {
		this.mDefaultPublic = defaultPublic;
	}

	/**
	 * 업무일보 공개범위 기본값 가져오기
	 * 
	 * @return 업무일보 기본 공개범위
	 */
	public DiaryPublicType getDefaultPublic() {
		return mDefaultPublic;
	}

	/**
	 * 업무일보 관리함 구분 설정
	 * 
	 * @param diaryBoxDiv 폴더구분(C : 참조와 공유 폴더, L : 등록 폴더)
	 */
	public void setDiaryBoxDiv(DiaryBoxDivType diaryBoxDiv) {
		this.mDiaryBoxDiv = diaryBoxDiv;
	}

	/**
	 * 업무일보 관리함 구분 가져오기
	 * 
	 * @return 업무일보 폴더 구분
	 */
	public DiaryBoxDivType getDiaryBoxDiv() {
		return mDiaryBoxDiv;
	}
	
	/**
	 * 하위폴더 유무 설정
	 * 
	 * @param subBox
	 *            하위폴더 유무
	 */
	public void setSubBox(boolean subBox) {
		this.mSubBoxYn = subBox;
	}

	/**
	 * 하위메뉴 여부 확인
	 * 
	 * @return true, if is sub box
	 */
	public boolean hasSubBox() {
		return mSubBoxYn;
	}

	/**
	 * 사용자 폴더 유무 설정
	 * 
	 * @param regBox
	 *            사용자 폴더 유무
	 */
	public void setRegBox(boolean regBox) {
		this.mRegYn = regBox;
	}

	/**
	 * 사용자 폴더 여부 확인
	 * 
	 * @return true, if is reg box
	 */
	public boolean isRegBox() {
		return mRegYn;
	}

	/**
	 * 대신입력 가능여부 설정
	 * 
	 * @param proxyRegYn
	 *            대신입력 가능 여부
	 */
	public void setProxyRegiable(boolean proxyRegYn) {
		this.mProxyRegYn = proxyRegYn;
	}

	/**
	 * 대신입력 가능여부 가져오기
	 * 
	 * @return true, 대신입력 가능
	 */
	public boolean isProxyRegiable() {
		return mProxyRegYn;
	}

	/**
	 * 일정구분 사용 여부 설정
	 * 
	 * @param schDivYn
	 *            일정구분 사용 여부
	 */
	public void setScheduleDivEnable(boolean schDivYn) {
		this.mSchDivYn = schDivYn;
	}

	/**
	 * 일정구분 사용 여부 가져오기
	 * 
	 * @return true, 일정구분 사용
	 */
	public boolean isScheduleDivEnable() {
		return mSchDivYn;
	}

	/**
	 * 공개 여부 설정
	 * 
	 * @param publicYn
	 *            공개 여부
	 */
	public void setPublic(boolean publicYn) {
		this.mPublicYn = publicYn;
	}

	/**
	 * 공개 여부 확인
	 * 
	 * @return true, 공개지원
	 */
	public boolean isPublic() {
		return mPublicYn;
	}
	
	/**
	 * 마감 여부 설정
	 * 
	 * @param finishYn
	 *            마감 여부
	 */
	public void setFinishUseEnable(boolean finishYn) {
		this.mUseFinishYn = finishYn;
	}

	/**
	 * 마감 여부 확인
	 * 
	 * @return true, 마감지원
	 */
	public boolean isFinishUseEnable() {
		return mUseFinishYn;
	}
	
	/**
	 * 공유 여부 설정
	 * 
	 * @param internalYn
	 *            공유 여부
	 */
	public void setInternalUseEnable(boolean internalYn) {
		this.mUseInternalYn = internalYn;
	}

	/**
	 * 공유 여부 확인
	 * 
	 * @return true, 공유지원
	 */
	public boolean isInternalUseEnable() {
		return mUseInternalYn;
	}
	
	/**
	 * 첨부파일 사용 여부 설정
	 * 
	 * @param attachYn attachYn
	 */
	public void setAttachEnable(boolean attachYn) {
		this.mUseAttachYn = attachYn;
	}

	/**
	 * 첨부파일 사용 여부 확인
	 * 
	 * @return true, 첨부파일 지원
	 */
	public boolean isAttachEnable() {
		return mUseAttachYn;
	}
	
	/**
	 * 일정구분 세팅
	 * @param diaryDivCodeList
	 */
	public void setDivCodeList(List<CodeListInfo> diaryDivCodeList) {
		this.mDiaryDivCodeList = diaryDivCodeList;
	}

	/**
	 * 일정구분 값 가져오기
	 * 
	 * @return 일정구분 리스트
	 */
	public List<CodeListInfo> getDivCodeList() {
		return mDiaryDivCodeList;
	}
	
	/**
	 * 코드에 해당하는 일정구분 값 가져오기
	 * 
	 * @return 마지막으로 일치하는 일정구분, 없으면 null
	 */
	public CodeListInfo getDivCodeList(String code) {
		// Null entries in the list are skipped instead of failing. Scanning goes on after a match,
		// so with duplicate codes the entry nearest the end is returned.
		if(code == null) return null;
		if(mDiaryDivCodeList == null || mDiaryDivCodeList.isEmpty()) return null;
		CodeListInfo rtn = null;
		
		for(CodeListInfo info : mDiaryDivCodeList) {
			if(info == null) continue;
			if(code.equals(info.getCode())) {
				rtn = info;
			}
		}
		return rtn;
	}
	
	/**
	 * 공개범위 리스트 세팅
	 * @param diaryPublicList
	 */
	public void setPublicList(List<DiaryPublicList> diaryPublicList) {
		this.mDiaryPublicList = diaryPublicList;
	}
	
	/**
	 * 공개범위 리스트 값 가져오기
	 * @return 공개범위 리스트
	 */
	public List<DiaryPublicList> getPublicList() {
		return mDiaryPublicList;
	}
	
	/**
	 * 추가항목 리스트 세팅
	 * @param diaryAddItemList
	 */
	public void setAddItemList(List<DiaryAddItemInfo> diaryAddItemList) {
		this.mDiaryAddItemList = diaryAddItemList;
	}
	
	/**
	 * 추가항목 리스트 가져오기
	 * @return 추가항목 리스트
	 */
	public List<DiaryAddItemInfo> getAddItemList() {
		return mDiaryAddItemList;
	}

	@Override
	public int describeContents() {
		// Only a string is written, no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		try {
			// The parcel holds exactly one string, the JSON form. The Parcel constructor reads it
			// back with a single readString, so the two must stay in step.
			dest.writeString(getJSONObject().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Required by Parcelable to rebuild instances from a Parcel; it delegates to the Parcel
	 * constructor.
	 */
	public static Creator<DiaryBoxListInfo> CREATOR = new Creator<DiaryBoxListInfo>() {
	    public DiaryBoxListInfo createFromParcel(Parcel in) { return new DiaryBoxListInfo(in); }
	    public DiaryBoxListInfo[] newArray(int size) { return new DiaryBoxListInfo[size]; }
	};
}
