/*
 * Holds one signed-in user's session. The constructor stores the credentials given at sign-in and
 * fixes the device ID and OS code. parsingLoginResponseData then copies the token, profile, flags
 * and company list from a LoginResMessage. The company list drives the selected and default
 * company references, and the selected company's ID is mirrored into orgSelectCompanyId. The class
 * is Parcelable so a session can pass between Android components, which means writeToParcel and
 * the Parcel constructor must keep the same field order and encodings.
 */
package com.ixriren.android.bizsuite.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.http.protocal.LoginResMessage;
import com.ixriren.android.common.util.SystemUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class SessionData implements Parcelable
{
	public static final String APP_TYPE = "11";
	/**
	 * The credential constructor assigns this to osType, so sessions built from sign-in input
	 * report this OS code.
	 */
	public static final String OS_TYPE = "02";
	
	private String loginCompanyCode 		= null;  		// 로그인 회사 코드
	private String loginUserId 				= null; 		// 로그인 ID
	private String loginUserPwd				= null;	  		// 로그인 Pwd
	private String osType 					= null;  		// 모바일구분 	: OS구분 (android(02))
	private String deviceId 				= null; 		// UUID(기기 고유토큰)
	private String token					= null; 		// Session Token(M2 토큰)
	private String grpId					= null; 		// 회사그룹ID
	private String userId					= null; 		// 로그인사용자ID
	private String emailAddress				= null; 		// 사용자 이메일주소
	private String positionNm				= null; 		// 계정 담당자 직위명
	private String userNm					= null; 		// 계정 담당자 이름
	private String m2Auth					= null; 		// 권한 코드 (임직원:1)
	
	private boolean isOwerYn;									// true, false(관리자권한)
	/**
	 * The field starts false, but the credential constructor sets it to true, so a fresh login
	 * session begins flagged, while a parceled copy keeps whatever value was written.
	 */
	private boolean isUpdateOrg 			= false; 		// true, false(조직도변경이력 여부)
	private boolean isMsgSyncYn 			= false; 		// true, false(메신저 연동)
	
	/**
	 * setListCompany replaces this list as a whole and also resets the selected and default
	 * entries to its first element.
	 */
	private ArrayList<CompanyList> listCompany = null;
	private CompanyList selectCompanyList = null;
	private CompanyList defaultCompanyList = null;		// 첫번째 회사 정보 (리스트중 첫번째 항목)
	private PushEnableData pushEnableData = null;
	
	/**
	 * This usually follows the selected company's ID through setSelectCompanyList, but it can also
	 * be set on its own. It is not cleared when the selection becomes null, so it may still hold
	 * an earlier company ID.
	 */
	private String orgSelectCompanyId = null;
	
	private String groupWareType = null;
	private boolean isMailUseAdd = false;
	private String groupCoId = null;
	
	/**
	 * Builds a session from sign-in input before any server response arrives. A null or empty
	 * userId throws IllegalArgumentException, while the company code and password are stored
	 * without checks and may be null.
	 */
	public SessionData(Context context, String userCompanyCode, String userId, String userPwd)
	{
		if ( userId == null || userId.length() == 0)
		{
			throw new IllegalArgumentException("loginId is wrong~! (loginId : " + userId + ")");
		}
		this.isOwerYn = false;
		this.isUpdateOrg = true;
		this.isMsgSyncYn = false;
		
		this.loginCompanyCode = userCompanyCode;
		this.loginUserId = userId;
		this.loginUserPwd = userPwd;
		
		// The device ID is resolved once here from the Context, and the Parcel constructor
		// restores the stored value instead of resolving it again.
		deviceId = SystemUtils.getUniqueDeviceID(context);
		osType = OS_TYPE;
	}
	
	public String getDeviceId()
	{
		return deviceId;
	}
	
	public void setToken(String token)
	{
		this.token = token;
	}
	
	public String getToken()
	{
		return token;
	}
	
	public String getLoginCompanyCode()
	{
		return loginCompanyCode;
	}
	
	public String getLoginUserId()
	{
		return loginUserId;
	}
	
	public String getLoginPwd()
	{
		return loginUserPwd;
	}
	
	public String getOsType()
	{
		return osType;
	}
	
	public String getGrpId()
	{
		return grpId;
	}
	
	public void setGrpId(String grpId)
	{
		this.grpId = grpId;
	}
	
	public String getUserId()
	{
		return userId;
	}
	
	private void setUserId(String userId)
	{
		this.userId = userId;
	}
	
	private void setGroupWareType(String groupWareType) {
		this.groupWareType = groupWareType;
	}
	
	public String getGroupWareType() {
		return groupWareType;
	}

	public String getEmailAddress()
	{
		return emailAddress;
	}
	
	private void setEmailAddress(String emailAddress)
	{
		this.emailAddress = emailAddress;
	}
	
	public String getPositionNm() 
	{
		return positionNm;
	}

	private void setPositionNm(String positionNm) 
	{
		this.positionNm = positionNm;
	}

	public String getUserNm()
	{
		return userNm;
	}
	
	private void setUserNm(String userNm)
	{
		this.userNm = userNm;
	}
	
	public boolean isM2Auth()
	{
		// Only the exact string "1" returns true; null, empty or any other code returns false.
		if ( m2Auth != null && m2Auth.length() != 0 )
		{
			return "1".equals(m2Auth);
		}
		else
		{
			return false;
		}
	}
	
	public void setM2Auth(String m2Auth)
	{
		this.m2Auth = m2Auth;
	}

	public boolean isOwerYn()
	{
		return isOwerYn;
	}
	
	public void setOwerYn(boolean isOwerYn)
	{
		this.isOwerYn = isOwerYn;
	}
	
	public boolean isUpdateOrg()
	{
		return isUpdateOrg;
	}
	
	public void setUpdateOrg(boolean isUpdateOrg)
	{
		this.isUpdateOrg = isUpdateOrg;
	}
	
	public boolean isMsgSyncYn()
	{
		return isMsgSyncYn;
	}

	public void setMsgSyncYn(boolean isMsgSyncYn)
	{
		this.isMsgSyncYn = isMsgSyncYn;
	}

	public void setListCompany(ArrayList<CompanyList> listCompany)
	{
		this.listCompany = listCompany;
		// The first company becomes both the selected and the default entry. For example, a list
		// [A, B] selects A, makes A the default, and sets orgSelectCompanyId to A's ID.
		if ( this.listCompany != null && !this.listCompany.isEmpty() )
		{
			setSelectCompanyList(this.listCompany.get(0));
			setDefaultCompanyList(this.listCompany.get(0));
		}
		else
		{
			// A null or empty list clears both references, but orgSelectCompanyId keeps its
			// previous value because setSelectCompanyList skips the ID update on null.
			setSelectCompanyList(null);
			setDefaultCompanyList(null);
		}
	}
	
	public ArrayList<CompanyList> getListCompany()
	{
		return listCompany;
	}
	
	public CompanyList getSelectCompanyList()
	{
		return selectCompanyList;
	}
	
	public void setSelectCompanyList(CompanyList selectCompanyList)
	{
		this.selectCompanyList = selectCompanyList;
		
		// Only a non-null selection updates orgSelectCompanyId, so that ID tracks the company most
		// recently switched to.
		if ( this.selectCompanyList != null )
		{
			setOrgSelectCompanyId(selectCompanyList.getCompanyId());
		}
	}
	
	public String getSelectCompanyId()
	{
		// This getter and the three below return null whenever no company is selected, which is
		// the case before login parsing and after an empty company list.
		if ( selectCompanyList == null)
		{
			return null;
		}
		else
		{
			return selectCompanyList.getCompanyId();
		}
	}

	/**
	 * 회사명 반환
	 */
	public String getSelectCompanyName()
	{
		if ( selectCompanyList == null)
		{
			return null;
		}
		else
		{
			return selectCompanyList.getCompanyNm();
		}
	}
	
	/**
	 * 부서코드 반환
	 */
	public String getSelectDeptId()
	{
		if ( selectCompanyList == null)
		{
			return null;
		}
		else
		{
			return selectCompanyList.getDeptId();
		}
	}
	
	/**
	 * 부서명 반환
	 */
	public String getSelectDeptName()
	{
		if ( selectCompanyList == null)
		{
			return null;
		}
		else
		{
			return selectCompanyList.getDeptNm();
		}
	}

	public CompanyList getDefaultCompanyList()
	{
		return defaultCompanyList;
	}
	
	public void setDefaultCompanyList(CompanyList defaultCompanyList)
	{
		this.defaultCompanyList = defaultCompanyList;
	}
	
	public PushEnableData getPushEnableData()
	{
		return pushEnableData;
	}

	public void setPushEnableData(PushEnableData pushEnableData)
	{
		this.pushEnableData = pushEnableData;
	}

	
	public void setOrgSelectCompanyId(String comapnyId)
	{
		orgSelectCompanyId = comapnyId;
	}
	
	public String getOrgSelectCompanyId()
	{
		return orgSelectCompanyId;
	}

	/**
	 * LoginResMessage로 부터 데이터 파싱
	 */
	public void parsingLoginResponseData(LoginResMessage response)
	{
		// A null response returns early and leaves every field unchanged; it does not clear the
		// session.
		if (response == null)
		{
			return;
		}
		setToken(response.getToken()); // Token(M2 Token)
		setGrpId(response.getGrpId());	// 그룹ID
		setUserId(response.getUserId()); // 사용자ID
		setEmailAddress(response.getEmailAddress());	// email 주소
		setPositionNm(response.getPositionNm());
		setUserNm(response.getUserNm());
		setM2Auth(response.getM2Auth());
		setOwerYn(response.isOwnerYn());
		setMsgSyncYn(response.isMsgSyncYn());
		setGroupWareType(response.getGwType());
		
		setPushEnableData(response.getPushData());
		// This runs after the profile setters and resets the selected and default company to the
		// first list entry, discarding any earlier selection. This method never touches the login
		// credentials, device ID, isUpdateOrg or isUseMailAdd.
		setListCompany(response.getListCompany());
		
		setGroupCoId(response.getGroupCoId());
	}

	public void setUseMailAdd(boolean isUse) {
		this.isMailUseAdd = isUse;
	}
	
	public boolean isUseMailAdd() {
		return isMailUseAdd;
	}
	
	public void setGroupCoId(String groupCoId) {
		this.groupCoId = groupCoId;
	}
	
	public String getGroupCoId() {
		return groupCoId;
	}
	
	@Override
	public String toString()
	{
		// Writes every field line by line for logging. Each company list entry is indented by two
		// spaces, and each nested object's own toString is placed between dashed separators. An
		// empty section prints only its separators.
		StringBuffer sb = new StringBuffer();
		sb.append("-loginCompanyCode : ").append(loginCompanyCode).append("\n")
		.append("-loginUserId : ").append(loginUserId).append("\n")
		.append("-loginUserPwd : ").append(loginUserPwd).append("\n")
		.append("-osType : ").append(osType).append("\n")
		.append("-deviceId : ").append(deviceId).append("\n")
		.append("-token : ").append(token).append("\n")
		.append("-grpId : ").append(grpId).append("\n")
		.append("-userId : ").append(userId).append("\n")
		.append("-emailAddress : ").append(emailAddress).append("\n")
		.append("-positionNm : ").append(positionNm).append("\n")
		.append("-userNm : ").append(userNm).append("\n")
		.append("-token : ").append(token).append("\n")
		.append("-m2Auth : ").append(m2Auth).append("\n")
		.append("-isOwerYn : ").append(isOwerYn).append("\n")
		.append("-isUpdateOrg : ").append(isUpdateOrg).append("\n")
		.append("-isMsgSyncYn : ").append(isMsgSyncYn).append("\n")
		
		.append("-isMailUseAdd : ").append(isMailUseAdd).append("\n")
		
		.append("-orgSelectCompanyId : ").append(orgSelectCompanyId).append("\n")
		.append("-listCompany").append("\n")
		.append("-----------------------------").append("\n");
		
		if ( listCompany != null && !listCompany.isEmpty() )
		{
			Iterator<CompanyList> itr = listCompany.iterator();
			while (itr.hasNext())
			{
				CompanyList temp = itr.next();
				sb.append("  " + temp.toString());
			}
		}
		
		sb.append("-----------------------------").append("\n")
		.append("-selectCompanyList").append("\n")
		.append("-----------------------------").append("\n");
		
		if ( selectCompanyList != null )
		{
			sb.append(selectCompanyList.toString());
		}
		
		sb.append("-----------------------------").append("\n");
		
		sb.append("-defaultCompanyList").append("\n")
		.append("-----------------------------").append("\n");
		
		if ( defaultCompanyList != null )
		{
			sb.append(defaultCompanyList.toString());
		}
		
		sb.append("-----------------------------").append("\n");
		
		sb.append("-pushData").append("\n")
		.append("-----------------------------").append("\n");
		
		if ( pushEnableData != null )
		{
			sb.append(pushEnableData.toString());
		}
		
		sb.append("-----------------------------").append("\n");
		
		sb.append("-groupCoId : ").append(groupCoId).append("\n");
		
		return sb.toString();
	}
	
	
	///////////////////////////////////////////////////////////////////////////////
	///// Parcelable
	///////////////////////////////////////////////////////////////////////////////
	
	public SessionData(Parcel in)
	{
		// The reads must match writeToParcel's order exactly: twelve strings, three flag bytes,
		// the company list, three parcelables, then orgSelectCompanyId, groupCoId, groupWareType
		// and the mail flag. A new field must be inserted at the same position in both methods, or
		// every later value shifts.
		loginCompanyCode = in.readString();   		// 로그인 회사 코드
		loginUserId 	= in.readString(); 	// 로그인 ID
		loginUserPwd	= in.readString();	// 로그인 Pwd
		osType 			= in.readString(); 			// 모바일구분 	: OS구분 (android(02))
		deviceId 		= in.readString(); 		// UUID(기기 고유토큰)
		token			= in.readString(); // Session Token(M2 토큰)
		grpId			= in.readString(); 	// 회사그룹ID
		userId			= in.readString(); // 로그인사용자ID
		emailAddress	= in.readString(); 		// 사용자 이메일주소
		positionNm		= in.readString();			// 계정 담당자 직위명
		userNm			= in.readString(); 			// 계정 담당자 이름
		m2Auth			= in.readString(); 		// 권한 코드 (임직원:1)
		
		// Each boolean travels as one byte, 1 for true and 0 for false; any other byte reads back
		// as false.
		isOwerYn = in.readByte() == 1;					// true, false(관리자권한)
		isUpdateOrg 	= in.readByte() == 1; 		// true, false(조직도변경이력 여부)
		isMsgSyncYn 	= in.readByte() == 1; 		// true, false(메신저 연동)
		
		// The list is created before readList fills it, so a restored session always has a
		// non-null company list, possibly empty.
		listCompany = new ArrayList<CompanyList>();
		in.readList(listCompany, CompanyList.class.getClassLoader());
	
		// These are rebuilt as separate objects, so after unparceling the selected and default
		// entries are no longer the same instances as the list's first element.
		selectCompanyList = in.readParcelable(CompanyList.class.getClassLoader());
		defaultCompanyList = in.readParcelable(CompanyList.class.getClassLoader());
		pushEnableData = in.readParcelable(PushEnableData.class.getClassLoader());
	
		orgSelectCompanyId = in.readString();
		
		groupCoId = in.readString();
		
		groupWareType = in.readString();
		isMailUseAdd = in.readByte() == 1;
	}

	public static final Parcelable.Creator<SessionData> CREATOR = new Parcelable.Creator<SessionData>()
    {
        public SessionData createFromParcel(Parcel in) 
        {
            return new SessionData(in);
        }

        public SessionData[] newArray(int size) 
        {
            return new SessionData[size];
        }
    };

	@Override
	public int describeContents()
	{
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeString(loginCompanyCode);
		dest.writeString(loginUserId);
		dest.writeString(loginUserPwd);
		dest.writeString(osType);
		dest.writeString(deviceId);
		dest.writeString(token);
		dest.writeString(grpId);
		dest.writeString(userId);
		dest.writeString(emailAddress);
		dest.writeString(positionNm);
		dest.writeString(userNm);
		dest.writeString(m2Auth);
		
		dest.writeByte((byte) (isOwerYn ? 1 : 0));
		dest.writeByte((byte) (isUpdateOrg ? 1 : 0));
		dest.writeByte((byte) (isMsgSyncYn ? 1 : 0));

		// A null list is replaced on the object itself before writing. After parceling,
		// getListCompany therefore returns an empty list instead of null, which matches what the
		// reading side builds.
		if ( listCompany == null )
		{
			listCompany = new ArrayList<CompanyList>();
		}
		
		dest.writeList(listCompany);
		
		// Null references are allowed here: writeParcelable records a null marker, and
		// readParcelable on the other side returns null for it.
		dest.writeParcelable(selectCompanyList, 0);
		dest.writeParcelable(defaultCompanyList, 0);
		dest.writeParcelable(pushEnableData, 0);
		
		dest.writeString(orgSelectCompanyId);
		
		dest.writeString(groupCoId);
		
		dest.writeString(groupWareType);
		// This flag is written last, so the Parcel constructor must also read it last.
		dest.writeByte((byte) (isMailUseAdd ? 1 : 0));
	}
}
