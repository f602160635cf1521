/*
 * Maps a profile link key to the Intent that acts on its value, and copies an employee's name,
 * email and two phone numbers into a ContactUtils.PhoneInfoStruct. Both are static helpers with no
 * shared state. The "note" key reuses IntentActionConfig's NOTE_GROUP_LIST action.
 */
package com.ixriren.android.bizsuite.config;

import android.content.Context;
import android.content.Intent;

import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.bizsuite.utils.ContactUtils;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.StringUtils;

public class AppLinkConfig {

	public static final String KEY_LINK_MOBILE 	= "mobile"	;
	public static final String KEY_LINK_TEL 	= "tel"		;
	public static final String KEY_LINK_MAIL 	= "mail"	;
	public static final String KEY_LINK_ADDR 	= "addr"	;
	public static final String KEY_LINK_NOTE 	= "note"	;
	/**
	 * A null key; getAppLinkIntent returns null for it because of the isNotNullString check.
	 */
	public static final String KEY_LINK_NULL	= null		;
	
	/**
	 * The "mobile" and "tel" keys both build a call intent for value, and "note" opens the note
	 * group list, where value and cxt are not used; "mail", "addr", unknown keys and null or empty
	 * keys all return null.
	 */
	public static Intent getAppLinkIntent( Context cxt, String pLinkKey, String value ) {
		if( StringUtils.isNotNullString( pLinkKey ) ) {
			if( KEY_LINK_MOBILE.equals( pLinkKey ) ) {
				// 개인 휴대전화(Mobile)
				return IntentBuilder.getCallIntent( value );
			} else if( KEY_LINK_TEL.equals( pLinkKey ) ) {
				// 개인 전화(tel)
				return IntentBuilder.getCallIntent( value );
			} else if( KEY_LINK_MAIL.equals( pLinkKey ) ) {
				// 이메일(mail)
			} else if( KEY_LINK_ADDR.equals( pLinkKey ) ) {
				// 주소(addr)
			} else if( KEY_LINK_NOTE.equals( pLinkKey ) ) {
				// 쪽지
				return IntentBuilder.gotoAction( false,  IntentActionConfig.NOTE_GROUP_LIST  );
			} else {
				// 해당사항 없음
				return null;
			}
		}
		return null;
	}

	/**
	 * tempEmp and its getmProfile() must be non-null; mobile goes to strPhone and tel to
	 * strSecondPhone, so callers read the two numbers in that order.
	 */
	public static ContactUtils.PhoneInfoStruct getPhoneContact( EmployeeInfo tempEmp ) {
		ContactUtils.PhoneInfoStruct tempInfo = new ContactUtils.PhoneInfoStruct();
		
		tempInfo.strEMail 			= tempEmp.getmProfile().getEmail();
		tempInfo.strName 			= tempEmp.getEname();
		tempInfo.strPhone 			= tempEmp.getmProfile().getPhone();	// 전화 번호(Mobile)
		tempInfo.strSecondPhone 	= tempEmp.getmProfile().getTel();	// 개인 전화(Tel)

		return tempInfo;
	}
}
