/*
 * Models one outgoing mail as a Parcelable value: its kind and send mode, three recipient maps
 * (to, cc and bcc), subject, body, attachment ids, a reply/forward reference string, a receipt
 * flag, a reservation time and two attachment lists. Recipients can arrive as comma-separated
 * address strings, as lists of NotePerson, or as comma-separated, pipe-delimited id strings that
 * are resolved to names through OrganizationUtils. All of them land in maps keyed by
 * getMailMapKey, so a repeated key replaces the earlier entry. setJsonObject and getJsonObject
 * read and write the same JSON keys, with EmailAddressData splitting each map back into an address
 * list and an org id list. writeToParcel and the Parcel constructor carry every field and must
 * keep the same field order.
 */
package com.ixriren.android.bizsuite.mail.data;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.ixriren.android.bizsuite.data.AttatchFileInfo;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.organize.OrganizationUtils;
import com.ixriren.android.bizsuite.utils.JsonUtils;
import com.ixriren.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailSend implements Parcelable {
	
	private static String TAG = MailSend.class.getSimpleName();
	
	/**
	 * Send kinds with their wire codes; setMailKind stores REPLY_ALL as REPLY, while the JSON and
	 * Parcel paths keep whatever code they read.
	 */
	public static enum MailSendType {
		NEW("N"), FORWORD("F"), REPLY("R"), REPLY_ALL("R_All");
		
		private String mTypeCode = null;
		
		private MailSendType (String typeCode) {
			mTypeCode = typeCode;
		}
		
		public String getValue () {
			return mTypeCode;
		}
		
		/**
		 * Overloads rather than overrides Object.equals, so it is chosen only for a String
		 * argument; the comparison is case-sensitive and null gives false.
		 */
		public boolean equals (String typeCode) {
			return mTypeCode.equals(typeCode);
		}
		
		/**
		 * Maps a code back to its constant through the equals overload, e.g. "R_All" gives
		 * REPLY_ALL, while "r", an unknown code or null gives null, which setJsonObject stores as
		 * is.
		 */
		public static MailSendType stringToMailSendType (String typeCode) {
			if (NEW.equals(typeCode)) return MailSendType.NEW;
			else if (FORWORD.equals(typeCode)) return MailSendType.FORWORD;
			else if (REPLY.equals(typeCode)) return MailSendType.REPLY;
			else if (REPLY_ALL.equals(typeCode)) return MailSendType.REPLY_ALL;
			else return null;
		}
	}
	
	public static enum SendModeType {
		IMMEDIATELY("I"),	// 즉시 발송
		TEMPORARY("T"),		// 임시 저장
		RESERVATION("R");	// 예약 발송
		
		private String mTypeCode = null;
		
		private SendModeType (String typeCode) {
			mTypeCode = typeCode;
		}
		
		public String getValue () {
			return mTypeCode;
		}
		
		public boolean equals (String typeCode) {
			return mTypeCode.equals(typeCode);
		}
		
		/**
		 * Same lookup for send modes: "I", "T" and "R" map to their constants, and anything else,
		 * null included, gives null.
		 */
		public static SendModeType stringToSendModeType (String typeCode) {
			if (IMMEDIATELY.equals(typeCode)) return SendModeType.IMMEDIATELY;
			else if (TEMPORARY.equals(typeCode)) return SendModeType.TEMPORARY;
			else if (RESERVATION.equals(typeCode)) return SendModeType.RESERVATION;
			else return null;
		}
	}

	/**
	 * Select which recipient map regEmailAddress and getTextViewLable work on; any other value
	 * adds nothing in regEmailAddress and throws in getTextViewLable.
	 */
	public static final int ADDRESS_TYPE_TO = 0;
	public static final int ADDRESS_TYPE_CC = 1;
	public static final int ADDRESS_TYPE_BCC = 2;
	
	/**
	 * Fallbacks that the attachment setters store when given null or empty text, and that
	 * getJsonObject writes while a field is still null.
	 */
	public static final String INIT_ATTACHFILE_MID = "0";		// 첨부파일 MID 초기값
	public static final String INIT_ATTACHFILE_DID = "0";		// 첨부파일 DID 초기값
	public static final String INIT_ATTACHFILE_UID = "";		// 첨부파일 UID 초기값
	
	private MailSendType mMailSendType;
	private SendModeType mSendModeType;

	/**
	 * Recipient maps keyed by getMailMapKey; each stays null until the first add, and the getters
	 * treat null and empty alike by returning null.
	 */
	private Map<String, NotePerson> mapTo;
	private Map<String, NotePerson> mapCc;
	private Map<String, NotePerson> mapBcc; 
	
	private String subject;
	private String content;
	private String attachMid;
	private String attachDid;
	private String attachUid;
	private String addContent;
	private boolean isReceiptYn;					// 수신 확인서 설정 여부
	/**
	 * Zero or less means no reservation; setJsonObject stores 0 when reserveDt is absent or cannot
	 * be parsed.
	 */
	private long lReservationSendTime;		// 발송 예약 설정 시간 
	
	private List<AttatchFileInfo> fwAttachFiles;		// 전달: 첨부 파일 정보 리스트
	private List<AttatchFileInfo> tempAttachFiles;		// 임시저장: 첨부 파일 정보 리스트
	
	/**
	 * Set only by the JSON constructor; the other constructors leave it null.
	 */
	private Context mContext = null;
	
	/**
	 * setMailKind runs before init, so a NEW mail starts with an empty addContent, mode
	 * IMMEDIATELY, no reservation and no receipt; recipient maps, attachment ids and lists stay
	 * null until set.
	 */
	public MailSend (MailSendType sendType) {
		setMailKind(sendType);
		init();
	}
	
	/**
	 * Starts from a NEW mail and then overwrites it from JSON; a JSONException is only printed, so
	 * fields read before the failing key keep their new values and later ones keep the defaults
	 * from this(NEW).
	 */
	public MailSend (Context context, JSONObject jsonObj) {
		this(MailSendType.NEW);
		mContext = context;
		try {
			setJsonObject(context, jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one side without the
	 * other shifts every later value. It skips setMailKind and init, so a REPLY_ALL code comes
	 * back unchanged, and because writeToParcel always writes a bundle, the maps come back as
	 * empty maps rather than null.
	 */
	public MailSend (Parcel in) {
		mMailSendType = MailSendType.stringToMailSendType(in.readString());
		mSendModeType = SendModeType.stringToSendModeType(in.readString());
		mapTo = getChagneMapFromBundle(in.readBundle(NotePerson.class.getClassLoader()));
		mapCc = getChagneMapFromBundle(in.readBundle(NotePerson.class.getClassLoader()));
		mapBcc = getChagneMapFromBundle(in.readBundle(NotePerson.class.getClassLoader()));
		subject = in.readString();
		content = in.readString();
		attachMid = in.readString();
		attachDid = in.readString();
		attachUid = in.readString();
		addContent = in.readString();
		// Any non-zero byte counts as true; writeToParcel only writes 1 or 0.
		isReceiptYn = ((in.readByte() == 0) ? false : true);
		lReservationSendTime = in.readLong();
		// Fresh lists are filled by readList, so both attachment lists are non-null after
		// unparcelling, even when empty.
		fwAttachFiles = new ArrayList<AttatchFileInfo>();
		in.readList(fwAttachFiles, AttatchFileInfo.class.getClassLoader());
		tempAttachFiles = new ArrayList<AttatchFileInfo>();
		in.readList(tempAttachFiles, AttatchFileInfo.class.getClassLoader());
	}
	
	/**
	 * 초기화
	 */
	private void init () {
		// Resets only mode, reservation and receipt; recipients, subject and attachments are left
		// untouched.
		mSendModeType = SendModeType.IMMEDIATELY;
		lReservationSendTime = 0;
		isReceiptYn = false;
	}
	
	/**
	 * Parses recipient ids: entries are split on commas, and each entry is split on "|", where
	 * index 1 is the company id, 2 the department id and 3 the user id; index 0 is not read.
	 * "X|C1|D1|U1" takes its name from the member lookup, "X|C1|D1" from the department lookup,
	 * and "X|C1" gets an empty name. Null or blank input returns an empty list, never null.
	 */
	public ArrayList<NotePerson> stringToNotePerSons(Context context, String notePersonsValues) {
		ArrayList<NotePerson> arrayListNotePersons = new ArrayList<NotePerson>();
		
		if(notePersonsValues == null || notePersonsValues.trim().length() == 0) {
			return arrayListNotePersons;
		}
		
		// 사람별 분리(",")
		String[] splitplusdelimiterNotePersons = notePersonsValues.split("\\,");
		if(splitplusdelimiterNotePersons == null || splitplusdelimiterNotePersons.length == 0) {
			return arrayListNotePersons;
		}
		// Person Value값을  조회하여 NotePerson에설정
		for(String toPersonValue : splitplusdelimiterNotePersons) {
			if(toPersonValue == null) {
				continue;
			}
			
			// String.split drops trailing empty fields, so "X|C1|D1|" has length 3 and leaves
			// user_id null, while "X|C1||U1" yields an empty dept_id and still takes the member
			// lookup.
			String[] splitNotePersons = toPersonValue.split("\\|");
			
			if(splitNotePersons == null) {
				continue;
			}
			
			String comp_id = null;
			String dept_id = null;
			String user_id = null;
			if(splitNotePersons.length > 1) {
				comp_id = splitNotePersons[1];
			}
			if(splitNotePersons.length > 2) {
				dept_id = splitNotePersons[2]; 
			}
			if(splitNotePersons.length > 3) {
				user_id = splitNotePersons[3]; 
			}
			
			String compName = "";
			// A user id wins over a department id: when both are present, the name comes from the
			// member lookup.
			if(comp_id != null && user_id != null) {
				compName = OrganizationUtils.getMemberByComp(context, comp_id, user_id).getEname();
			} else if(comp_id != null && dept_id != null) {
				compName = OrganizationUtils.getDepartmentInfo(context, comp_id, dept_id).getPname();
			}
			
			NotePerson notePerson = new NotePerson(compName, comp_id, dept_id, user_id); 
			arrayListNotePersons.add(notePerson);
		}
		return arrayListNotePersons;
	}

	/**
	 * receiver에 메일주소가 있는지 확인한다.
	 * 
	 * @return true : 메일주소 있음, false : 없음
	 */
	public boolean isNotNullToMailAddress() {
		// Only the to map counts; a mail with cc or bcc recipients but no to recipient reports
		// false.
		if (this.mapTo != null && !this.mapTo.isEmpty()) return true;
		return false;
	}


	public boolean isNotNullSubject () {
		// Whitespace-only text counts as a subject here, unlike the trimmed check in
		// stringToNotePerSons.
		if ((this.subject != null) && (this.subject.length() != 0)) {
			return true;
		}
		return false;
	}

	public boolean isNotNullToMailMsg() {
		if ((this.content != null) && !this.content.isEmpty()) return true;
		return false;
	}
	
	public boolean isNotNullCCMailAddress() {
		if ((this.mapCc != null) && !this.mapCc.isEmpty()) return true;
		return false;
	}
	
	public boolean isNotNullBCCMailAddress() {
		if ((this.mapBcc != null) && !this.mapBcc.isEmpty()) return true;
		return false;
	}
	
	public MailSendType getMailSendType () {
		return mMailSendType;
	}

	/**
	 * Throws NullPointerException on null; REPLY_ALL is stored as REPLY, and only NEW resets
	 * addContent to empty, so a reply or forward keeps its reference string.
	 */
	private void setMailKind (MailSendType mailSendType) {
		if (mailSendType == null) {
			throw new NullPointerException("mailSendType is null~!");
		}
		if (mailSendType == MailSendType.REPLY_ALL) {
			mailSendType = MailSendType.REPLY;
		}
		mMailSendType = mailSendType;
		if (mMailSendType == MailSendType.NEW) {
			addContent = "";
		}
	}

	public SendModeType getSendModeType () {
		return mSendModeType;
	}
	
	public void setSendModeType (SendModeType sendModeType) {
		if (sendModeType == null) {
			throw new NullPointerException("sendModeType is null~!");
		}
		this.mSendModeType = sendModeType;
	}
	
	/**
	 * Builds a new EmailAddressData from the current map on every call, so it reflects later
	 * changes only when called again.
	 */
	public EmailAddressData getTo () {
		if ((mapTo == null) || mapTo.isEmpty()) {
			return null;
		}
		return new EmailAddressData(mapTo);
	}
	
	/**
	 * Copies the values into a new list whose order follows HashMap iteration, not the order in
	 * which recipients were added.
	 */
	public ArrayList<NotePerson> getArrayListTo () {
		if ((mapTo == null) || mapTo.isEmpty()) {
			return null;
		}
		ArrayList<NotePerson> notePersons = new ArrayList<NotePerson>();
		notePersons.addAll(mapTo.values());
		return notePersons;
	}
	
	/**
	 * 수신자 등록
	 * 
	 * @param strTo : 수신자 메일 주소 (","로 구분)
	 */
	public void setTo (String strTo) {
		// Replaces rather than appends: the map is cleared first, so an empty or null string
		// leaves no to recipients.
		if (mapTo != null) {
			mapTo.clear();
		}
		regEmailAddress(ADDRESS_TYPE_TO, strTo);
	}
	
	/**
	 * 수신자 등록
	 * 
	 * @param toList : 수신자 정보 List
	 */
	
	public void setTo (List<NotePerson> toList) {
		if (mapTo != null) {
			mapTo.clear();
		}
		
		regEmailAddress(ADDRESS_TYPE_TO, toList);
	}

	/**
	 * 수신자 추가
	 * 
	 * @param email : 수신자 메일 주소
	 */
	public void addTo (String email) {
		// getNotePersonFromMailAddress returns null for null or empty input, which is ignored
		// here, and throws IllegalArgumentException for text without "@" or with a comma.
		NotePerson employeeInfo = getNotePersonFromMailAddress(email);
		if (employeeInfo == null) return;
		addTo(employeeInfo);
	}
	
	/**
	 * 수신자 추가
	 * 
	 * @param emp : 수신자 정보
	 */
	public void addTo (NotePerson emp) {
		if (emp == null) return;
		if (mapTo == null) {
			mapTo = new HashMap<String, NotePerson>();
		}
		// The key is the email when present, otherwise the company, department and user ids, so
		// adding the same address twice keeps a single, latest entry.
		mapTo.put( getMailMapKey(emp), emp);
	}

	public EmailAddressData getCc () {
		if ((mapCc == null) || mapCc.isEmpty()) {
			return null;
		}
		return new EmailAddressData(mapCc);
	}

	public EmailAddressData getBcc () {
		if ((mapBcc == null) || mapBcc.isEmpty()) {
			return null;
		}
		return new EmailAddressData(mapBcc);
	}
	
	public ArrayList<NotePerson> getArrayListCc () {
		if ((mapCc == null) || mapCc.isEmpty()) {
			return null;
		}
		ArrayList<NotePerson> notePersons = new ArrayList<NotePerson>();
		notePersons.addAll(mapCc.values());
		return notePersons;
	}
	
	public ArrayList<NotePerson> getArrayListBcc () {
		if ((mapBcc == null) || mapBcc.isEmpty()) {
			return null;
		}
		ArrayList<NotePerson> notePersons = new ArrayList<NotePerson>();
		notePersons.addAll(mapBcc.values());
		return notePersons;
	}
	
	/**
	 * 참조자 등록
	 * 
	 * @param strCc : 참조자 메일 주소 (","로 구분)
	 */
	public void setCc (String strCc) {
		if (mapCc != null) {
			mapCc.clear();
		}
		regEmailAddress(ADDRESS_TYPE_CC, strCc);
	}
	
	/**
	 * 참조자 등록
	 * 
	 * @param ccEmailAddresList : 참조자 정보 List
	 */
	public void setCc (List<NotePerson> ccEmailAddresList) {
		if (mapCc != null) {
			mapCc.clear();
		}
		regEmailAddress(ADDRESS_TYPE_CC, ccEmailAddresList);
	}

	/**
	 * 숨은 참조자 등록
	 * 
	 * @param strBcc : 숨은 참조자 메일 주소 (","로 구분)
	 */
	public void setBcc (String strBcc) {
		if (mapBcc != null) {
			mapBcc.clear();
		}
		regEmailAddress(ADDRESS_TYPE_BCC, strBcc);
	}
	
	/**
	 * Same clear-then-register behaviour as setTo(List), applied to the bcc map.
	 */
	public void setBcc (List<NotePerson> listBcc) {
		if (mapBcc != null) {
			mapBcc.clear();
		}
		regEmailAddress(ADDRESS_TYPE_BCC, listBcc);
	}
	
	/**
	 * 참조자 추가
	 * 
	 * @param emp : 참조자 정보
	 */
	public void addCc (NotePerson emp) {
		if (emp == null) return;
		if (mapCc == null) {
			mapCc = new HashMap<String, NotePerson>();
		}
		mapCc.put(getMailMapKey(emp), emp);
	}
	/**
	 * Like addTo(String): null or empty is ignored and malformed text throws.
	 */
	public void addCc (String email) {
		NotePerson employeeInfo = getNotePersonFromMailAddress(email);
		if (employeeInfo == null) return;
		addCc(employeeInfo);
	}
	
	/**
	 * 숨은 참조자 추가
	 * 
	 * @param emp : 숨은 참조자 정보
	 */
	public void addBcc (NotePerson emp) {
		if (emp == null) return;
		if (mapBcc == null) {
			mapBcc = new HashMap<String, NotePerson>();
		}
		mapBcc.put(getMailMapKey(emp), emp);
	}
	
	public String getSubject () {
		return this.subject;
	}

	public void setSubject (String subject) {
		this.subject = subject;
	}

	public String getContent () {
		return this.content;
	}

	public void setContent (String content) {
		this.content = content;
	}
	
	public String getAttachMid () {
		return attachMid;
	}

	public void setAttachMid (String attachMid) {
		this.attachMid = attachMid;
		// Null or empty becomes "0", so getAttachMid returns null only before any set call.
		if ((this.attachMid == null) || (this.attachMid.length() == 0)) {
			this.attachMid = INIT_ATTACHFILE_MID;
		}
	}

	public String getAttachDid () {
		return attachDid;
	}

	public void setAttachDid (String attachDid) {
		this.attachDid = attachDid;
		if ((this.attachDid == null) || (this.attachDid.length() == 0)) {
			this.attachDid = INIT_ATTACHFILE_DID;
		}
	}
	
	public String getAttachUid () {
		return attachUid;
	}

	public void setAttachUid (String attachUid) {
		this.attachUid = attachUid;
		// Null and empty both end up as the empty string, so in effect only null is changed.
		if ((this.attachUid == null) || (this.attachUid.length() == 0)) {
			this.attachUid = INIT_ATTACHFILE_UID;
		}
	}

	/**
	 * 첨부파일 관련 정보를 세팅한다.
	 * 
	 * @param attachMid
	 * @param attachUid
	 * @param attachDid
	 */
	public void setAttachFileIds (String attachMid, String attachUid, String attachDid) {
		// Each id passes through its own setter, so missing values fall back to the defaults.
		setAttachMid(attachMid);
		setAttachUid(attachUid);
		setAttachDid(attachDid);
	}
	
	/**
	 * Takes mid and did from the first attachment only and resets the uid to its empty default; a
	 * null detail, an empty list or a null first entry changes nothing.
	 */
	public void setAttachFileIds (MailContentDetail mailContentDetail) {
		if (mailContentDetail == null) {
			return;
		}
		ArrayList<AttatchFileInfo> listAttachFileInfo = mailContentDetail.getListAttachFileInfo();
		if ((listAttachFileInfo == null) || listAttachFileInfo.isEmpty()) {
			return;
		}
		AttatchFileInfo attachFileInfo = listAttachFileInfo.get(0);
		if (attachFileInfo == null) {
			return;
		}
		setAttachMid( attachFileInfo.getAttachMid() );
		setAttachDid( attachFileInfo.getAttachDid() );
		setAttachUid( null );
	}
	
	public String getAddContent () {
		return addContent;
	}
	
	public void setAddContent (String addContent) {
		this.addContent = addContent;
	}
	
	/**
	 * Encodes the source mail as box code, index and sequence joined by "|", e.g. box "INBOX",
	 * index 12 and sequence 3 give "INBOX|12|3"; a null argument sets addContent to null.
	 */
	public void setAddContent (MailContentList mailContentListInfo) {
		if (mailContentListInfo == null) {
			addContent = null;
			return;
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append( mailContentListInfo.getMailBoxCode() );
		buffer.append( "|" );
		buffer.append( mailContentListInfo.getMailIdx() );
		buffer.append( "|" );
		buffer.append( mailContentListInfo.getMailSeq() );
		addContent = buffer.toString();
	}
	
	/**
	 * Overwrites every field from JSON, and any key that JsonUtils.isJsonValue rejects falls back
	 * to a default. Kind and mode go through the lookup functions rather than setMailKind or
	 * setSendModeType, so an unknown code leaves them null and REPLY_ALL is kept.
	 */
	public void setJsonObject (Context context, JSONObject jsonObject) throws JSONException {
		// 전체 발송 타입
		if (JsonUtils.isJsonValue(jsonObject, "mailKind")) {
			mMailSendType = MailSendType.stringToMailSendType(jsonObject.getString("mailKind"));
		} else {
			mMailSendType = MailSendType.NEW;
		}
		
		// 발송 타입
		if (JsonUtils.isJsonValue(jsonObject, "mailMode")) {
			mSendModeType = SendModeType.stringToSendModeType(jsonObject.getString("mailMode"));
		} else {
			mSendModeType = SendModeType.IMMEDIATELY;
		}

		// 예약 시간
		if (JsonUtils.isJsonValue(jsonObject, "reserveDt")) {
			// Parsed with the same pattern getJsonObject writes, so a stored time round-trips to
			// the minute; a null Calendar from the parser leaves 0.
			Calendar calendar = StringUtils.getCalendar("yyyy-MM-dd kk:mm", jsonObject.getString("reserveDt"));
			if (calendar == null) {
				lReservationSendTime = 0;
			} else {
				lReservationSendTime = calendar.getTimeInMillis();
			}
		} else {
			lReservationSendTime = 0;
		}
		
		// 수신 확인 설정
		if (JsonUtils.isJsonValue(jsonObject, "receiptYn")) {
			// Only the exact string "Y" enables the receipt; "y" or "N" disable it.
			isReceiptYn = ("Y".equals(jsonObject.getString("receiptYn"))) ? true : false;
		} else {
			isReceiptYn = false;
		}

		// 수신자 설정
		// to
		if (JsonUtils.isJsonValue(jsonObject, "to")) {
			// Address strings are handled first because setTo clears the map; the id entries below
			// are then added on top, so both kinds of recipient share one map. setTo("") for an
			// absent key still clears earlier recipients.
			setTo(jsonObject.getString("to"));
		} else {
			setTo("");
		}

		// cc
		if (JsonUtils.isJsonValue(jsonObject, "cc")) {
			setCc(jsonObject.getString("cc"));
		} else {
			setCc("");
		}

		// bcc
		if (JsonUtils.isJsonValue(jsonObject, "bcc")) {
			setBcc(jsonObject.getString("bcc"));
		} else {
			setBcc("");
		}
		
		// to
		if (JsonUtils.isJsonValue(jsonObject, "toIds")) {
			// Each parsed person enters through addTo and is keyed by getMailMapKey, so it adds to
			// the addresses set above instead of clearing them.
			ArrayList<NotePerson> toList = stringToNotePerSons(context, jsonObject.getString("toIds"));
			if(toList != null) {
				for(int i = 0; i < toList.size(); i++) {
					addTo(toList.get(i));
				}
			}
		}
		
		// cc
		if (JsonUtils.isJsonValue(jsonObject, "ccIds")) {
			ArrayList<NotePerson> ccList = stringToNotePerSons(context, jsonObject.getString("ccIds"));
			if(ccList != null) {
				for(int i = 0; i < ccList.size(); i++) {
					addCc(ccList.get(i));
				}
			}
		}
		// bcc
		if (JsonUtils.isJsonValue(jsonObject, "bccIds")) {
			ArrayList<NotePerson> bccList = stringToNotePerSons(context, jsonObject.getString("bccIds"));
			if(bccList != null) {
				for(int i = 0; i < bccList.size(); i++) {
					addBcc(bccList.get(i));
				}
			}
		}
		
		// 제목
		if (JsonUtils.isJsonValue(jsonObject, "subject")) {
			setSubject( jsonObject.getString("subject") );
		} else {
			setSubject( null );
		}

		// 본문
		if (JsonUtils.isJsonValue(jsonObject, "content")) {
			setContent( jsonObject.getString("content") );
		} else {
			setContent( null );
		}
		
		// 첨부파일
		// mid
		if (JsonUtils.isJsonValue(jsonObject, "attachMid")) {
			setAttachMid( jsonObject.getString("attachMid") );
		} else {
			// Missing ids fall back to the defaults, matching what the setters do for empty
			// values.
			setAttachMid( INIT_ATTACHFILE_MID );
		}
		
		// did
		if (JsonUtils.isJsonValue(jsonObject, "attachDid")) {
			setAttachDid( jsonObject.getString("attachDid") );
		} else {
			setAttachDid( INIT_ATTACHFILE_DID );
		}

		// uid
		if (JsonUtils.isJsonValue(jsonObject, "attachUid")) {
			setAttachUid( jsonObject.getString("attachUid") );
		} else {
			setAttachUid( INIT_ATTACHFILE_UID );
		}
		
		// 추가 정보
		if (JsonUtils.isJsonValue(jsonObject, "addContent")) {
			setAddContent( jsonObject.getString("addContent") );
		} else {
			setAddContent( "" );
		}
		
		// 전달 첨부파일 정보
		if (fwAttachFiles == null) {
			// The list is reused and cleared rather than replaced; a list handed in through
			// setFwAttachFiles is the same object, so the caller's list is emptied too.
			fwAttachFiles = new ArrayList<AttatchFileInfo>();
		} else {
			fwAttachFiles.clear();
		}
		if (JsonUtils.isJsonValue(jsonObject, "fwAttachList")) {
			JSONArray jsonArr = jsonObject.getJSONArray("fwAttachList");
			if ((jsonArr != null) && (jsonArr.length() > 0)) {
				int count = jsonArr.length();
				for (int i = 0; i < count; i++) {
					// getJSONObject throws JSONException for an element that is not an object,
					// which ends the whole parse at that point.
					JSONObject jsonObj = jsonArr.getJSONObject(i);
					if (jsonObj != null) {
						fwAttachFiles.add( new AttatchFileInfo( jsonObj ) );
					}
				}
			}
		}
		
		// 임시저장 첨부파일 정보
		if (tempAttachFiles == null) {
			// Same clear-and-refill as the forwarded list, for the temporarily saved attachments.
			tempAttachFiles = new ArrayList<AttatchFileInfo>();
		} else {
			tempAttachFiles.clear();
		}
		if (JsonUtils.isJsonValue(jsonObject, "tempAttachList")) {
			JSONArray jsonArr = jsonObject.getJSONArray("tempAttachList");
			if ((jsonArr != null) && (jsonArr.length() > 0)) {
				int count = jsonArr.length();
				for (int i = 0; i < count; i++) {
					JSONObject jsonObj = jsonArr.getJSONObject(i);
					if (jsonObj != null) {
						tempAttachFiles.add( new AttatchFileInfo( jsonObj ) );
					}
				}
			}
		}
	}
	
	/**
	 * @param forServer
	 * 			forServer : true  시 임시저장 첨부 정보(tempAttachList)를 포함 한다.
	 * 			forServer : false 시 임시저장 첨부 정보를 제외 한다.
	 * @return
	 * @throws JSONException 
	 */
	public JSONObject getJsonObject (boolean forServer) throws JSONException {
		// Writes every key on each call, with empty strings or defaults in place of nulls, so the
		// output always has the same shape and matches the keys setJsonObject reads. A reservation
		// of 0 or less becomes an empty reserveDt; only forServer adds tempAttachList.
		JSONObject jsonObj = new JSONObject();

		String jsonTo = null;
		String jsonCc = null;
		String jsonBcc = null;
		
		String jsonToIds = null;
		String jsonCcIds = null;
		String jsonBccIds = null;
		
		// EmailAddressData splits each map into a plain address list for to/cc/bcc and an org id
		// list for toIds/ccIds/bccIds; an empty map leaves both null, and they are written as "".
		EmailAddressData eadTo = getTo();
		if (eadTo != null) {
			jsonTo = eadTo.getEmailAddress();
			jsonToIds = eadTo.getOrgIdsAddress();
		}
		EmailAddressData eadCc = getCc();
		if (eadCc != null) {
			jsonCc = eadCc.getEmailAddress();
			jsonCcIds = eadCc.getOrgIdsAddress();
		}
		EmailAddressData eadBcc = getBcc();
		if (eadBcc != null) {
			jsonBcc = eadBcc.getEmailAddress();
			jsonBccIds = eadBcc.getOrgIdsAddress();
		}
		
		// 전체 발송 타입
		jsonObj.put("mailKind", ((mMailSendType == null) ? "" : mMailSendType.getValue()));
		
		// 발송 타입
		jsonObj.put("mailMode", ((mSendModeType == null) ? SendModeType.IMMEDIATELY.getValue() : mSendModeType.getValue()));
		
		// 예약 시간
		jsonObj.put("reserveDt",
				(lReservationSendTime <= 0) ? ""
				: DateFormat.format("yyyy-MM-dd kk:mm", lReservationSendTime).toString());

		// 수신 확인 설정
		jsonObj.put("receiptYn", (isReceiptYn) ? "Y" : "N");

		// to
		jsonObj.put("to", (jsonTo == null) ? "" :	jsonTo);

		// cc
		jsonObj.put("cc", (jsonCc == null) ? "" :	jsonCc);

		// bcc
		jsonObj.put("bcc", (jsonBcc == null) ? "" : jsonBcc);
		
		
		// to
		jsonObj.put("toIds", (jsonToIds == null) ? "" :	jsonToIds);

		// cc
		jsonObj.put("ccIds", (jsonCcIds == null) ? "" :	jsonCcIds);

		// bcc
		jsonObj.put("bccIds", (jsonBccIds == null) ? "" : jsonBccIds);

		// 제목
		jsonObj.put("subject", (subject == null) ? "" : subject );

		// 본문
		jsonObj.put("content", (content == null) ? "" : content );
		
		// 첨부파일
		jsonObj.put("attachMid", (attachMid == null) ? INIT_ATTACHFILE_MID : attachMid );
		jsonObj.put("attachDid", (attachDid == null) ? INIT_ATTACHFILE_DID : attachDid );
		jsonObj.put("attachUid", (attachUid == null) ? INIT_ATTACHFILE_UID : attachUid );
		
		// 추가 정보
		jsonObj.put("addContent", (addContent == null) ? "" : addContent );

		// 전달 첨부파일 정보
		JSONArray fwAttachList = new JSONArray();
		// An attachment whose conversion throws is printed and left out, so the array can be
		// shorter than fwAttachFiles.
		if (fwAttachFiles != null) {
			for (AttatchFileInfo attachFileInfo : fwAttachFiles) {
				if (attachFileInfo == null) continue;
				try {
					fwAttachList.put(attachFileInfo.getJSONObject());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Always present, as an empty array when there are no forwarded attachments.
		jsonObj.put("fwAttachList", fwAttachList);

		// 임시저장 첨부파일 정보
		if (forServer) {
			// Left out entirely, not sent empty, when forServer is false.
			JSONArray tempAttachList = new JSONArray();
			if (tempAttachFiles != null) {
				for (AttatchFileInfo attachFileInfo : tempAttachFiles) {
					if (attachFileInfo == null) continue;
					try {
						tempAttachList.put(attachFileInfo.getJSONObject());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			jsonObj.put("tempAttachList", tempAttachList);
		}

		return jsonObj;
	}
	
	/**
	 * Splits on commas without trimming and skips any piece lacking "@", which keeps
	 * getNotePersonFromMailAddress from throwing, since no piece can contain a comma. For example,
	 * "u@h,bad, v@h" registers "u@h" and " v@h" with the leading space kept. The map is not
	 * cleared here; the setters do that.
	 */
	public void regEmailAddress (int addressType, String address) {
		if ((address == null) || (address.length() == 0)) {
			return;
		}
		
		String arrayAddress[] = address.split(",");
		
		int count = arrayAddress.length;
		for (int i = 0; i < count; i++) {
			if ((arrayAddress[i].contains("@") == false)) {
				continue;
			}
			if (addressType == ADDRESS_TYPE_TO) {
				addTo(arrayAddress[i]);
			} else if (ADDRESS_TYPE_CC == addressType) {
				addCc(arrayAddress[i]);
			} else if (ADDRESS_TYPE_BCC == addressType) {
				// Converts first and passes a possibly null person to addBcc, which ignores null,
				// so this behaves like the other two branches.
				addBcc(getNotePersonFromMailAddress(arrayAddress[i]));
			}
		}
	}
	
	/**
	 * 주소 유형별 수신자 추가
	 * @param receiverList
	 */
	public void regEmailAddress (int addressType, List<NotePerson> receiverList) {
		// Null entries and unknown address types are skipped; like the string form, it adds to the
		// map without clearing it.
		if (receiverList == null || receiverList.isEmpty()) {
			return;
		}
		for (NotePerson notePersion : receiverList) {
			if (notePersion == null) continue;
			if (addressType == ADDRESS_TYPE_TO) {
				addTo(notePersion);
				continue;
			} else if (ADDRESS_TYPE_CC == addressType) {
				addCc(notePersion);
				continue;
			} else if (ADDRESS_TYPE_BCC == addressType) {
				addBcc(notePersion);
			}
		}
	}
	
	/**
	 * Builds the display text for one recipient map, or null when it is empty; an unknown type
	 * throws IllegalArgumentException before the map is checked. Entries are joined by "," with no
	 * space, in HashMap order.
	 */
	public String getTextViewLable (int type) {
		
		Map<String, NotePerson> map = null;
		
		if (type == ADDRESS_TYPE_TO) {
			map = this.mapTo;
		} else if (type == ADDRESS_TYPE_CC) {
			map = this.mapCc;
		} else if (type == ADDRESS_TYPE_BCC) {
			map = this.mapBcc;
		} else {
			throw new IllegalArgumentException("type is wrong~! (type:" + type + ")");
		}

		if ((map == null) || map.isEmpty()) {
			return null;
		}
		
		StringBuffer buffer = new StringBuffer();
		
		for ( Iterator<NotePerson> iterator = map.values().iterator(); iterator.hasNext(); ) {
			NotePerson notePerson = iterator.next();
			if (notePerson == null) {
				continue;
			}
			
			// Address-only recipients show as "Name<email>", as just "<email>" when there is no
			// name, or as the bare name when the email is empty; organisation recipients show
			// their name or "NO NAME". E.g. name "N" with email "u@h" gives "N<u@h>".
			if (notePerson.isOnlyEmail() == true) {
				if ((notePerson.email == null) || (notePerson.email.length() == 0)) {
					buffer.append(notePerson.getName());
				} else {
					if (notePerson.getName() != null && notePerson.getName().length() > 0)
						buffer.append(notePerson.getName());
					buffer.append('<');
					buffer.append(notePerson.email);
					buffer.append('>');
				}
			} else {
				if (notePerson.getName() != null && notePerson.getName().length() > 0)
					buffer.append(notePerson.getName());
				else
					buffer.append("NO NAME");
			}
			
			// The separator depends on the iterator, so no comma follows the last value.
			if (iterator.hasNext()) {
				buffer.append(",");
			}
		}

		return buffer.toString();
	}
	
	/**
	 * No file descriptors are written, so the flags are 0.
	 */
	@Override
	public int describeContents () {
		return 0;
	}

	@Override
	public void writeToParcel (Parcel dest, int flags) {
		// A null type field is written as a null string and read back as null. The
		// write order is mirrored field by field in MailSend(Parcel).
		dest.writeString((mMailSendType == null) ? null : mMailSendType.getValue());
		dest.writeString((mSendModeType == null) ? null : mSendModeType.getValue());
		// Each map is always written as a bundle, empty when the map is null, so the reader never
		// gets a null bundle.
		dest.writeBundle(getChagneBundleFromMap(mapTo));
		dest.writeBundle(getChagneBundleFromMap(mapCc));
		dest.writeBundle(getChagneBundleFromMap(mapBcc));
		dest.writeString(subject);
		dest.writeString(content);
		dest.writeString(attachMid);
		dest.writeString(attachDid);
		dest.writeString(attachUid);
		dest.writeString(addContent);
		dest.writeByte( (byte) ((isReceiptYn) ? 1 : 0) );
		dest.writeLong(lReservationSendTime);
		// Null lists are replaced by empty ones on this object before writing, so serialising
		// changes the object's own state.
		if (fwAttachFiles == null) {
			fwAttachFiles = new ArrayList<AttatchFileInfo>();
		}
		dest.writeList(fwAttachFiles);
		if (tempAttachFiles == null) {
			tempAttachFiles = new ArrayList<AttatchFileInfo>();
		}
		dest.writeList(tempAttachFiles);
	}
	
	/**
	 * A null bundle gives null; otherwise each key with a NotePerson value is copied into a new
	 * HashMap, and an empty bundle gives an empty map.
	 */
	private HashMap<String, NotePerson> getChagneMapFromBundle(Bundle bundle) {
		if (bundle == null) {
			return null;
		}
		HashMap<String, NotePerson> map = new HashMap<String, NotePerson>();
		
		if (bundle.isEmpty()) {
			return map;
		}
		
		Set<String> keySet = bundle.keySet();
		
		NotePerson addressInfo = null;
		
		for (String key: keySet) {
			if (key == null) {
				continue;
			}
			// The cast relies on every value being a NotePerson, which holds for bundles built by
			// getChagneBundleFromMap.
			addressInfo = (NotePerson) bundle.getParcelable(key);
			if (addressInfo == null) {
				continue;
			}
			map.put(key, addressInfo);
		}
		return map;
	}
	
	/**
	 * The bundle carries NotePerson's class loader so its values can be read back; null keys and
	 * null values are dropped.
	 */
	private Bundle getChagneBundleFromMap(Map<String, NotePerson> map) {
		Bundle bundle = new Bundle(NotePerson.class.getClassLoader());
		
		if ((map == null) || map.isEmpty()) {
			return bundle;
		}
		
		Set<String> keySet = map.keySet();
		
		NotePerson addressInfo = null;
		
		for (String key : keySet) {
			if (key == null) {
				continue;
			}
			addressInfo = map.get(key);
			if (addressInfo == null) {
				continue;
			}
			bundle.putParcelable(key, addressInfo);
		}
		
		return bundle;
	}
	
	
	/**
	 * Android rebuilds a MailSend from a Parcel through this static CREATOR, which delegates to
	 * the Parcel constructor.
	 */
	public static final Parcelable.Creator<MailSend> CREATOR = new Parcelable.Creator<MailSend>() {

		@Override
		public MailSend createFromParcel (Parcel in) {
			return new MailSend(in);
		}

		@Override
		public MailSend[] newArray (int size) {
			return new MailSend[size];
		}
	};
	

	/**
	 * Inner helper that turns one recipient map into two comma-joined strings in a single pass at
	 * construction; getTo, getCc and getBcc create a fresh one on each call.
	 */
	class EmailAddressData {
		private String emailAddress;
		private String orgIdsAddress;

		public EmailAddressData (Map<String, NotePerson> map) {
			getStringNotePerson(map);
		}

		public String getEmailAddress() {
			return emailAddress;
		}
		
		public String getOrgIdsAddress() {
			return orgIdsAddress;
		}

		/**
		 * A person goes to the address list only when it has a non-empty email and is neither
		 * isPartInfo nor isEmployeeInfo; every other person adds getValue() to the org id list. A
		 * list with no entries ends as "" rather than null.
		 */
		private void getStringNotePerson(Map<String, NotePerson> map) {

			if ((map == null) || map.isEmpty()) {
				return;
			}

			StringBuffer bufferEmail = new StringBuffer();
			StringBuffer bufferOrgId = new StringBuffer();

			for (NotePerson notePerson : map.values()) {
				if (notePerson == null) {
					continue;
				}
				if(notePerson.email != null && notePerson.email.length() > 0 && !notePerson.isPartInfo() && !notePerson.isEmployeeInfo()) {
					bufferEmail.append(notePerson.email);
					bufferEmail.append(',');
				} else {
					bufferOrgId.append(notePerson.getValue());
					bufferOrgId.append(',');
				}
			}
			
			emailAddress = bufferEmail.toString();
			orgIdsAddress = bufferOrgId.toString();
			
			// Every entry is followed by a comma, so one trailing comma is cut: "u@h,v@h," becomes
			// "u@h,v@h".
			if(emailAddress != null && emailAddress.length() > 0) {
				if(emailAddress.endsWith(",")) {
					emailAddress = emailAddress.substring(0,emailAddress.length()-1);
				}
			}
			if(orgIdsAddress != null && orgIdsAddress.length() > 0) {
				if(orgIdsAddress.endsWith(",")) {
					orgIdsAddress = orgIdsAddress.substring(0,orgIdsAddress.length()-1);
				}
			}
		}
	}

	/**
	 * A null Calendar stores 0, meaning no reservation.
	 */
	public void setReservationSendTime (Calendar calendarToSend) {
		long value = 0;
		if ((calendarToSend != null)) {
			value = calendarToSend.getTimeInMillis();
		}
		setReservationSendTime(value);
	}

	/**
	 * Stored without checks, so a negative value is kept as is.
	 */
	public void setReservationSendTime (long millisToSend) {
		lReservationSendTime = millisToSend;
	}

	public long getReservationSendTime () {
		return lReservationSendTime;
	}
	
	public void setReceiptYn (boolean receiptYN) {
		this.isReceiptYn = receiptYN;
	}
	
	public boolean isReceiptYn () {
		return isReceiptYn;
	}
	
	/**
	 * Null is ignored, and the list is created on first use.
	 */
	public void addFwAttachFiles (AttatchFileInfo attachFileInfo) {
		if (attachFileInfo == null) {
			return;
		}
		if (fwAttachFiles == null) {
			fwAttachFiles = new ArrayList<AttatchFileInfo>();
		}
		fwAttachFiles.add(attachFileInfo);
	}
	
	/**
	 * Keeps the caller's list object, so later changes on either side, including the clear in
	 * setJsonObject, are shared.
	 */
	public void setFwAttachFiles (List<AttatchFileInfo> attachFileInfoList) {
		fwAttachFiles = attachFileInfoList;
	}
	
	public List<AttatchFileInfo> getFwAttachFiles () {
		return fwAttachFiles;
	}
	
	public void setTempAttachFiles (List<AttatchFileInfo> attachFileInfoList) {
		tempAttachFiles = attachFileInfoList;
	}
	
	public List<AttatchFileInfo> getTempAttachFiles () {
		return tempAttachFiles;
	}
	
	/**
	 * Parses one address, optionally in "Name <email>" form: null or empty gives null, and text
	 * without "@" or with any comma throws IllegalArgumentException. The name is everything before
	 * the first "<", untrimmed, and the email runs to the last ">" or to the end when there is
	 * none. So "N <u@h>" gives name "N " and email "u@h", and "N <u@h" gives the same email.
	 * Without "<", the whole text goes to the single-argument NotePerson constructor.
	 */
	public static NotePerson getNotePersonFromMailAddress (String mailAddress) {

		if ((mailAddress == null) || (mailAddress.length() == 0)) {
			return null;
		}
		
		if ((mailAddress.contains("@") == false) || (mailAddress.indexOf(',') >= 0)) {
			throw new IllegalArgumentException("mailAddress is wrong~! (mailAddress : " + mailAddress + ")");
		}

		int startPos = mailAddress.indexOf("<");
		int endPos = mailAddress.lastIndexOf(">");

		if (endPos == -1) {
			endPos = mailAddress.length();
		}

		NotePerson employee = null;
		
		if (startPos != -1) {
			String email = mailAddress.substring(startPos + 1, endPos);
			
			String name = mailAddress.substring(0, startPos);
			
			employee = new NotePerson(name, email);
			
		} else {
			employee = new NotePerson(mailAddress);
		}

		return employee;
	}


	/**
	 * Uses the email when non-empty; otherwise joins the three ids with "_", and a null id appears
	 * as "null", e.g. "C1_D1_null" for a department entry.
	 */
	public static String getMailMapKey (NotePerson emp) {
		if (emp == null) {
			return null;
		}
		
		if ((emp.email != null ) && (emp.email.length() > 0)) {
			return emp.email;
		}
		
		return (emp.compId + "_" + emp.deptId + "_" + emp.userId);
	}
}
