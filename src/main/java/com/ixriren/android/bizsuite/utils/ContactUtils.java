/*
 * Builds an Intent for the contacts app's add-contact screen, prefilled from a PhoneInfoStruct.
 */
package com.ixriren.android.bizsuite.utils;

import android.content.Intent;
import android.provider.ContactsContract;

public class ContactUtils {

	/**
	 * 연락처 등록용 정보. strPhone = 휴대전화, strSecondPhone = 회사(개인) 전화.
	 */
	public static class PhoneInfoStruct {
		public String	strEMail;
		public String	strName;
		public String	strPhone;
		public String	strSecondPhone;
	}

	/**
	 * 주소록 "연락처 추가" 화면을 여는 Intent. Empty values are left out.
	 */
	public static Intent getRegisterContactIntent(PhoneInfoStruct info) {
		// With null info the bare Intent opens an empty form.
		Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION, ContactsContract.Contacts.CONTENT_URI);
		if (info == null) {
			return intent;
		}
		if (info.strName != null && info.strName.length() > 0) {
			intent.putExtra(ContactsContract.Intents.Insert.NAME, info.strName);
		}
		// The first number is tagged mobile and the second work; a null or empty value adds
		// neither the number nor its type. Example: strPhone "" and strSecondPhone set gives only
		// the SECONDARY_PHONE and SECONDARY_PHONE_TYPE extras, so no mobile number.
		if (info.strPhone != null && info.strPhone.length() > 0) {
			intent.putExtra(ContactsContract.Intents.Insert.PHONE, info.strPhone);
			intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
		}
		if (info.strSecondPhone != null && info.strSecondPhone.length() > 0) {
			intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, info.strSecondPhone);
			intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
		}
		if (info.strEMail != null && info.strEMail.length() > 0) {
			intent.putExtra(ContactsContract.Intents.Insert.EMAIL, info.strEMail);
		}
		return intent;
	}
}
