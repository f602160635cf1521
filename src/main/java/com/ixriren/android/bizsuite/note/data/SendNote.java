package com.ixriren.android.bizsuite.note.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.data.AttatchFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 노트 전송을 위한 데이터 클래스.
 */
public class SendNote implements Parcelable {
	/** 메모 내용을 노트로 넘길때 사용되는 id 값 **/
	public static final String MEMO_TO_NOTE = "-1";
	/** 노트에 파라미터로 보내기 위한 수신자 리스트. **/
	private List<NotePerson> persons;
	/** 보내려는 노트의 내용. **/
	private String text;
	/** 다른 노트를 수신하고 객체를 쓸때, 사용하는 변수 **/
	private String Mid;
	/** 다른 노트를 수신하고 객체를 쓸때, 사용하는 변수 **/
	private String Did;
	/** 다른 노트를 수신하고 객체를 쓸때, 사용하는 변수 **/
	private String Uid;
	/** 노트 수신 확인여부 설정값. **/
	private String revYn = "1";
	/** 노트에 첨부되는 파일의 리스트. **/
	private List<AttatchFileInfo> noteFiles;
	private boolean isReceipt = false; // 영수증여부
	private boolean isSecure = false; // 보안첨부여부

	/**
	 * 생성자.
	 * 
	 * @param persons
	 *            - 수신자 리스트.
	 * @param noteFiles
	 *            - 첨부 파일 리스트.
	 * @param Mid
	 * @param Did
	 * @param Uid
	 * @param text
	 *            - 내용.
	 * @param isReceipt
	 *            - 영수증여부.
	 * @param isSecure
	 *            - 보안첨부여부.
	 */
	public SendNote(List<NotePerson> persons, List<AttatchFileInfo> noteFiles, String Mid,
					String Did, String Uid, String text, boolean isReceipt, boolean isSecure) {
		setPersons(persons);
		setNoteFiles(noteFiles);
		setMid(Mid);
		setDid(Did);
		setUid(Uid);
		setText(text);
		setReceipt(isReceipt);
		setSecure(isSecure);
	}

	public SendNote() {
		// "0", "0" and "" are the same no-file values that resetFileInfo and clearAttachFileInfo
		// restore.
		this(null, null, "0", "0", "", "", false, false);
	}

	public SendNote(List<NotePerson> persons, List<AttatchFileInfo> noteFiles,
					String text) {
		this(persons, noteFiles, "0", "0", "", text, false, false);
	}

	/**
	 * Note 파일 정보를 초기화 한다.
	 */
	public void resetFileInfo() {
		// Drops the list reference only. clearAttachFileInfo instead empties the list in place.
		setNoteFiles(null);
		setMid("0");
		setDid("0");
		setUid("");
	}

	/**
	 * 노트에 파라미터로 보내기 위한 수신자 리스트를 설정한다.
	 * 
	 * @param persons
	 */
	public void setPersons(List<NotePerson> persons) {
		this.persons = persons;
	}

	/**
	 * 노트에 파라미터로 보내기 위한 수신자 리스트를 얻는다.
	 * 
	 * @return - 수신자 리스트.
	 */
	public List<NotePerson> loadPersons() {
		return persons;
	}

	/**
	 * 수신자의 개수를 얻는다..
	 * 
	 * @return - 수신자 개수.
	 */
	public int loadPersonsCount() {
		if (persons == null)
			return 0;
		return persons.size();
	}

	/**
	 * 수신자 인덱스에 해당하는 수신자 하나를 얻는다.
	 * 
	 * @param index
	 *            - 수신자 인덱스.
	 * @return - 수신자.
	 */
	public NotePerson getLoadPerson(int index) {
		if (persons == null)
			return null;
		// An index outside 0..count-1 throws from List.get. Only a null list gives null.
		return persons.get(index);
	}

	/**
	 * 참조자 문자형을 얻는다.
	 * 
	 * @return - 항상 빈 문자열.
	 */
	public String getSubscriber() {
		return "";
	}

	/**
	 * 참조자 문자열을 얻는다.
	 * 
	 * @return - 수신자 문자열.
	 */
	public String getSubscriberid() {
		if (persons == null) return null;
		StringBuilder sb = new StringBuilder();
		for (NotePerson person : persons) {
			sb.append(person.getValue());
			sb.append(',');
		}
		if (sb.length() > 1)
			return sb.substring(0, sb.length() - 1);
		return sb.toString();
	}

	/**
	 * 보내려는 노트의 내용을 설정한다.
	 * 
	 * @param text
	 *            - 내용.
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * 보내려는 노트의 내용을 얻는다.
	 * 
	 * @return - 내용.
	 */
	public String getText() {
		return text;
	}

	/**
	 * 다른 노트를 수신하고 객체를 쓸때, 사용하는 설정값.
	 * 
	 * @param mid
	 */
	public void setMid(String mid) {
		Mid = mid;
	}

	/**
	 * Note mid 값을 얻는다. 다른 노트를 수신하고 객체를 쓸때, 사용하는 설정값.
	 * 
	 * @return - mid 값.
	 */
	public String getMid() {
		return Mid;
	}

	/**
	 * 다른 노트를 수신하고 객체를 쓸때, 사용하는 설정값.
	 * 
	 * @param did
	 */
	public void setDid(String did) {
		Did = did;
	}

	/**
	 * 다른 노트를 수신하고 객체를 쓸때, 사용하는 설정값.
	 * 
	 * @return - did 값.
	 */
	public String getDid() {
		return Did;
	}

	/**
	 * 다른 노트를 수신하고 객체를 쓸때, 사용하는 설정값.
	 * 
	 * @param uid
	 */
	public void setUid(String uid) {
		Uid = uid;
	}

	/**
	 * 다른 노트를 수신하고 객체를 쓸때, 사용하는 설정값.
	 * 
	 * @return - uid 값.
	 */
	public String getUid() {
		return Uid;
	}

	/**
	 * 노트 수신 확인여부 설정값.
	 * 
	 * @return - 수신확인여부.
	 */
	public String getRevYn() {
		return revYn;
	}

	/**
	 * 노트에 첨부되는 파일 리스트를 설정한다.
	 * 
	 * @param noteFiles
	 *            - 파일 리스트.
	 */
	public void setNoteFiles(List<AttatchFileInfo> noteFiles) {
		this.noteFiles = noteFiles;
	}

	/**
	 * 기록될 첨부 파일 정보.
	 * 
	 * @return - 파일 정보.
	 */
	public List<AttatchFileInfo> getNoteFiles() {
		return noteFiles;
	}

	/**
	 * File names are joined with '?', e.g. "a.txt?b.png". A null or empty list gives "". Order
	 * follows the list, as in getsFileSZs, so the two strings pair up by position.
	 */
	public String getsFileNMs() {
		if (noteFiles == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (AttatchFileInfo afi : noteFiles) {
			sb.append(afi.getFileName()).append('?');
		}
		if (sb.length() > 1)
			return sb.substring(0, sb.length() - 1);
		return sb.toString();
	}

	public String getsFileSZs() {
		if (noteFiles == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (AttatchFileInfo afi : noteFiles) {
			sb.append(afi.getFileSize()).append('?');
		}
		if (sb.length() > 1)
			return sb.substring(0, sb.length() - 1);
		return sb.toString();
	}

	/**
	 * Clearing in place means any other holder of this same list also sees it emptied.
	 */
	public void clearAttachFileInfo() {
		if (noteFiles != null)
			noteFiles.clear();
		setMid("0");
		setDid("0");
		setUid("");
	}

	/**
	 * 영수증 여부를 얻는다.
	 * 
	 * @return - true/false.
	 */
	public boolean isReceipt() {
		return isReceipt;
	}

	/**
	 * 영수증 여부를 설정한다.
	 * 
	 * @param isReceipt
	 *            - true/false.
	 */
	public void setReceipt(boolean isReceipt) {
		this.isReceipt = isReceipt;
	}

	/**
	 * 보안 첨부 여부를 얻는다.
	 * 
	 * @return - true/false.
	 */
	public boolean isSecure() {
		return isSecure;
	}

	/**
	 * 보안 첨부 여부를 설정한다.
	 * 
	 * @param isSecure
	 *            - true/false.
	 */
	public void setSecure(boolean isSecure) {
		this.isSecure = isSecure;
	}

	/**
	 * 원본 노트를 인용한 응답 텍스트를 만든다.
	 * 
	 * @param note
	 *            - 노트 정보.
	 */
	public static String getReplyText(Context context, NoteInfo note) {
		// Returns null for a null note. Otherwise the sender and send time lines sit between two
		// dashed rules, above the original content.
		if (note == null)
			return null;
		StringBuilder sb = new StringBuilder();
		sb.append("\n----------------------------------------\n");
		sb.append(context.getString(R.string.sender)).append(" : ")
				.append(note.getUserName()).append("\n");
		sb.append(context.getString(R.string.send_time)).append(" : ")
				.append(note.getCustomDate()).append("\n");
		sb.append("----------------------------------------\n");
		sb.append(note.getContent());
		return sb.toString();
	}

	/** Parcel 로 직렬화한다. **/
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The order must match SendNote(Parcel). Null lists are
		// written as empty arrays.
		out.writeString(text);
		out.writeString(Mid);
		out.writeString(Did);
		out.writeString(Uid);
		out.writeString(revYn);
		out.writeByte((byte) (isReceipt ? 1 : 0));
		out.writeByte((byte) (isSecure ? 1 : 0));
		out.writeParcelableArray(noteFiles == null ? new AttatchFileInfo[0]
				: noteFiles.toArray(new AttatchFileInfo[] {}), 0);
		out.writeParcelableArray(persons == null ? new NotePerson[0]
			: persons.toArray(new NotePerson[] {}), 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<SendNote> CREATOR = new Parcelable.Creator<SendNote>() {
		public SendNote createFromParcel(Parcel in) {
			return new SendNote(in);
		}

		public SendNote[] newArray(int size) {
			return new SendNote[size];
		}
	};

	/**
	 * Both lists always come back as non-null ArrayLists, empty when nothing was sent. Only a byte
	 * of 1 reads as true.
	 */
	public SendNote(Parcel in) {
		text = in.readString();
		Mid = in.readString();
		Did = in.readString();
		Uid = in.readString();
		revYn = in.readString();
		isReceipt = (in.readByte() == 1);
		isSecure = (in.readByte() == 1);
		Parcelable[] pa = in.readParcelableArray(AttatchFileInfo.class
				.getClassLoader());
		noteFiles = new ArrayList<AttatchFileInfo>();
		for (int i = 0; i < pa.length; i++) {
			AttatchFileInfo nfi = (AttatchFileInfo) pa[i];
			noteFiles.add(nfi);
		}
		Parcelable[] pb = in.readParcelableArray(NotePerson.class.getClassLoader());
		persons = new ArrayList<NotePerson>();
		for (int i = 0; i < pb.length; i++) {
			persons.add((NotePerson) pb[i]);
		}
	}
}
