/*
 * Stores the app's settings in one private SharedPreferences file through a single shared
 * instance, with a getter and setter per key and each write committed synchronously. The login
 * password is encoded with SecurityUtil on write and decoded on read. Drafts live as one JSON
 * document under a single key: adding or removing one loads the whole map, changes it and writes
 * it back through saveTempWriteSaveContent, which keeps at most five. Notification flags written
 * from PushEnableData are read back as NotiInfo and copied into the session data after each write,
 * and clear() also empties the shared database tables and the memo database.
 */
package com.ixriren.android.bizsuite.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.data.PushEnableData;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.memo.database.MemoDatabase;
import com.ixriren.android.bizsuite.utils.JsonUtils;
import com.ixriren.android.bizsuite.utils.SecurityUtil;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.ixriren.android.uc.common.note.NoteDBHelper;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingSharedPreferences {

	/**
	 * Passed as the key to every SecurityUtil encode and decode call, so changing it makes
	 * passwords saved earlier fail to decode.
	 */
	private static final String	SECURITY_KEY				= "YOUR_SECURITY_KEY";

	private static final String	TAG							= SettingSharedPreferences.class.getSimpleName();
	
	private static final String	PREFERENCE_NAME				= "BizBox.Suite.Preference.Setting";

	/**
	 * Created once by getInstance and shared by every caller for the life of the process.
	 */
	private static SettingSharedPreferences	mInstance		= null;

	/**
	 * Private so that getInstance is the only way to get an instance; the preference file is
	 * opened once here and reused by every accessor.
	 */
	private SettingSharedPreferences(Context context) {
		mContext = context;
		mSharedPreferences = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so two threads cannot both see null and build two instances. Only the context
	 * from the first call is kept; contexts passed later are ignored.
	 */
	public static synchronized SettingSharedPreferences getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new SettingSharedPreferences(context);
		}

		return mInstance;
	}

	/**
	 * Kept for the life of the instance and used later for string resources and for the database
	 * helpers in clear().
	 */
	private Context			mContext;
	private SharedPreferences	mSharedPreferences;

	private static final String	KEY_COMPANY_CODE			= "company_code";
	private static final String	KEY_LOGIN_ID				= "login_id";
	private static final String	KEY_LOGIN_PASSWORD			= "login_password";
	private static final String	KEY_AUTO_LOGIN				= "auto_login";
	private static final String	KEY_SAVE_ID					= "save_id";
	private static final String	KEY_LAST_RECV_MESSAGE_ID	= "last_recv_message_id";
	private static final String	KEY_LAST_SEND_MESSAGE_ID	= "last_send_message_id";
	private static final String	HOTLINE_MULTI_SEND_MSG1		= "hotline_msg1";
	private static final String	HOTLINE_MULTI_SEND_MSG2		= "hotline_msg2";
	private static final String	HOTLINE_MULTI_SEND_MSG3		= "hotline_msg3";
	private static final String	HOTLINE_MULTI_SEND_MSG4		= "hotline_msg4";
	private static final String	HOTLINE_MULTI_SEND_MSG5		= "hotline_msg5";

	private static final String	KEY_NOTI_LIGHT				= "noti_light";
	private static final String	KEY_NOTI_SOUNG				= "noti_sound";
	private static final String	KEY_NOTI_VIBRATION			= "noti_vibration";
	private static final String	KEY_NOTI_MSG				= "noti_msg";
	private static final String	KEY_NOTI_EAPP				= "noti_eapp";
	private static final String	KEY_NOTI_NTC				= "noti_ntc";
	private static final String	KEY_NOTI_FREE				= "noti_free";
	private static final String	KEY_NOTI_CAL				= "noti_cal";
	private static final String	KEY_NOTI_MAIL				= "noti_mail";
	private static final String	KEY_NOTI_REPORT				= "noti_report";
	private static final String	KEY_NOTI_FAX				= "noti_fax";
	private static final String	KEY_NOTI_SYSTEM_NOTE		= "noti_system_note";
	private static final String	KEY_NOTI_PREVIEW_NOTE		= "noti_preview_note";

	private static final String	KEY_ACCOUNT_INFO_ACC_NUM	= "account_num";

	/**
	 * Default returned by getLastorderdt when nothing is stored, and the value resetOrgData writes
	 * back.
	 */
	public final static String	ORGANIZATION_INIT_LAST_DATE	= "19700101000000";

	/**
	 * Default for both last message ids when none has been saved.
	 */
	public final static String	NOTE_INIT_LAST_ID			= "0";
	
	public String getCompanyCode() {
		return mSharedPreferences.getString(KEY_COMPANY_CODE, null);
	}

	public void setCompanyCode(String value) {
		mSharedPreferences.edit().putString(KEY_COMPANY_CODE, value).commit();
	}

	public String getLoginId() {
		return mSharedPreferences.getString(KEY_LOGIN_ID, null);
	}

	public void setLoginId(String value) {
		mSharedPreferences.edit().putString(KEY_LOGIN_ID, value).commit();
	}

	/**
	 * Three outcomes: a missing or empty stored value gives "", a successful decode gives the
	 * plain password, and a decode that throws gives null, so callers can tell "never saved" from
	 * "unreadable".
	 */
	public String getLoginPassword() {
		String ret = mSharedPreferences.getString(KEY_LOGIN_PASSWORD, null);
		if (ret == null || ret.length() == 0) {
			ret = "";
		} else {
			try {
				ret = SecurityUtil.seedDecodeData(SECURITY_KEY, ret);
			} catch (SecurityException e) {
				e.printStackTrace();
				ret = null;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				ret = null;
			} catch (NullPointerException e) {
				e.printStackTrace();
				ret = null;
			}
		}
		return ret;
	}

	/**
	 * Returns null when encoding throws; the exception is printed and not passed on.
	 */
	private String encodePassword(String value) {
		String ret = null;
		try {
			ret = SecurityUtil.seedEncodeData(SECURITY_KEY, value);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * A null or empty value leaves any saved password as it is. If encodePassword returns null,
	 * putString with null removes the key, and getLoginPassword then returns "".
	 */
	public void setLoginPassword(String value) {
		if (value != null && value.length() != 0) {
			mSharedPreferences.edit().putString(KEY_LOGIN_PASSWORD, encodePassword(value)).commit();
		}
	}

	public boolean isAutoLogin() {
		return mSharedPreferences.getBoolean(KEY_AUTO_LOGIN, false);

	}

	public void setAutoLogin(boolean value) {

		mSharedPreferences.edit().putBoolean(KEY_AUTO_LOGIN, value).commit();

	}

	public boolean isSaveID() {
		return mSharedPreferences.getBoolean(KEY_SAVE_ID, false);
	}

	public void setSaveID(boolean value) {
		mSharedPreferences.edit().putBoolean(KEY_SAVE_ID, value).commit();
	}

	public String getLastRecvMessageId() {
		// Falls back to "0" when no id has been stored.
		return mSharedPreferences.getString(KEY_LAST_RECV_MESSAGE_ID, NOTE_INIT_LAST_ID);
	}

	public void setLastRecvMessageId(String value) {
		mSharedPreferences.edit().putString(KEY_LAST_RECV_MESSAGE_ID, value).commit();
	}

	public String getLastSendMessageId() {
		return mSharedPreferences.getString(KEY_LAST_SEND_MESSAGE_ID, NOTE_INIT_LAST_ID);
	}

	public void setLastSendMessageId(String value) {
		mSharedPreferences.edit().putString(KEY_LAST_SEND_MESSAGE_ID, value).commit();
	}

	private static final String	KEY_LOGIN_DATA				= "login_data";
	private static final String	KEY_PROTOCOL_CHECK_DATA		= "protocol_check_data";
	private static final String	KEY_HTML_FILE_VERSION_INFO	= "html_file_info";

	public void setLoginData(String value) {
		mSharedPreferences.edit().putString(KEY_LOGIN_DATA, value).commit();
	}

	public String getLoginData() {
		return mSharedPreferences.getString(KEY_LOGIN_DATA, null);
	}

	public void setProtocolCheckData(String value) {
		mSharedPreferences.edit().putString(KEY_PROTOCOL_CHECK_DATA, value).commit();
	}

	public String getProtocolCheckData() {
		return mSharedPreferences.getString(KEY_PROTOCOL_CHECK_DATA, null);
	}

	public String getHtmlFileVersionInfo() {
		return mSharedPreferences.getString(KEY_HTML_FILE_VERSION_INFO, null);
	}

	public void setHtmlFileVersionInfo(String fileInfo) {
		mSharedPreferences.edit().putString(KEY_HTML_FILE_VERSION_INFO, fileInfo).commit();
	}

	private static final String	KEY_CUSTOM_SERVER_CONNECT_URL	= "custom_server_connect_url";

	public String getCustomServerConnectUrl() {
		return mSharedPreferences.getString(KEY_CUSTOM_SERVER_CONNECT_URL, null);
	}

	public void setCustomServerConnectUrl(String value) {
		mSharedPreferences.edit().putString(KEY_CUSTOM_SERVER_CONNECT_URL, value).commit();
	}

	private static final String	KEY_LASTORDERDT				= "lastorderdt";
	private static final String	KEY_SQNUM					= "sqnum";

	private static final String	KEY_LASTORDERDT_TEMPORARY	= "lastorderdt_Temporary";
	private static final String	KEY_SQNUM_TEMPORARY			= "sqnum_Temporary";

	public String getLastorderdt() {
		return mSharedPreferences.getString(KEY_LASTORDERDT, ORGANIZATION_INIT_LAST_DATE);
	}

	/**
	 * Also overwrites the temporary copy, so after this call both getLastorderdt and
	 * getTemporaryLastorderdt return the same value.
	 */
	public void setLastorderdt(String value) {
		mSharedPreferences.edit().putString(KEY_LASTORDERDT, value).commit();
		setTemporaryLastorderdt(value);
	}

	/**
	 * The default passed to getString covers a missing key, and the length check covers a stored
	 * empty string. For example, with "" stored as the temporary value and "20200101000000"
	 * committed, this returns "20200101000000".
	 */
	public String getTemporaryLastorderdt() {
		String value = mSharedPreferences.getString(KEY_LASTORDERDT_TEMPORARY, getLastorderdt());
		if (value == null || value.length() == 0) {
			value = getLastorderdt();
		}
		return value;
	}

	/**
	 * Writes only the temporary key, so a caller can move it ahead while the committed value stays
	 * the same until setLastorderdt is called.
	 */
	public void setTemporaryLastorderdt(String value) {
		mSharedPreferences.edit().putString(KEY_LASTORDERDT_TEMPORARY, value).commit();
	}

	public String getSqNum() {
		// Defaults to "", unlike most string getters here, which default to null.
		return mSharedPreferences.getString(KEY_SQNUM, "");
	}

	/**
	 * Like setLastorderdt, this keeps the temporary copy in step with the committed value.
	 */
	public void setSqNum(String value) {
		mSharedPreferences.edit().putString(KEY_SQNUM, value).commit();
		setTemporarySqNum(value);
	}

	/**
	 * Same fallback as getTemporaryLastorderdt: a missing or empty temporary value yields the
	 * committed sequence number.
	 */
	public String getTemporarySqNum() {
		String value = mSharedPreferences.getString(KEY_SQNUM_TEMPORARY, getSqNum());
		if (value == null || value.length() == 0) {
			value = getSqNum();
		}
		return value;
	}

	public void setTemporarySqNum(String value) {
		mSharedPreferences.edit().putString(KEY_SQNUM_TEMPORARY, value).commit();
	}

	/**
	 * Both setters also reset their temporary copies, so afterwards the four keys hold the initial
	 * date and "".
	 */
	public void resetOrgData() {
		setLastorderdt(SettingSharedPreferences.ORGANIZATION_INIT_LAST_DATE);
		setSqNum("");
	}

	private static final String	KEY_ORGANIZATION_COMPANY_ID		= "organization_company_id";

	public String getOrganizationCompanyId() {
		return mSharedPreferences.getString(KEY_ORGANIZATION_COMPANY_ID, null);
	}

	public void setOrganizationCompanyId(String value) {
		mSharedPreferences.edit().putString(KEY_ORGANIZATION_COMPANY_ID, value).commit();
	}

	private static final String	KEY_MAIL_WRITE_TEMP_DATA		= "mailwrite_temp_data";

	private static final String	KEY_DEFAULT_MT2_INFO	= "default_mt2_info";

	public void setDefaultMt2Info(String value) {
		mSharedPreferences.edit().putString(KEY_DEFAULT_MT2_INFO, value).commit();
	}

	public String getDefaultMt2Info() {
		return mSharedPreferences.getString(KEY_DEFAULT_MT2_INFO, null);
	}

	public static final String	KEY_TEMP_WRITE_SAVE				= "key_temp_write_save";
	public static final String	TEMP_WRITE_JSON_VERSION			= "temp_write_json_version";
	public static final String	TEMP_WRITE_JSON_INFO_LIST		= "temp_write_json_info_list";

	public String getTempWriteSave() {
		return mSharedPreferences.getString(KEY_TEMP_WRITE_SAVE, null);
	}

	public int getTempWriteSaveVersion() {
		return getTempWriteSaveVersion(getTempWriteSave());
	}

	/**
	 * Returns 0 when the string is null or empty, is not valid JSON, or has no version entry.
	 * saveTempWriteSaveContent always writes version 1.
	 */
	public int getTempWriteSaveVersion(String saveString) {
		int version = 0;
		if (saveString != null && saveString.length() != 0) {
			try {
				JSONObject jsonObject = new JSONObject(saveString);
				if (JsonUtils.isJsonValue(jsonObject, TEMP_WRITE_JSON_VERSION)) {
					version = jsonObject.getInt(TEMP_WRITE_JSON_VERSION);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return version;
	}

	/**
	 * A draft with neither text nor attachments deletes any stored draft with the same separation;
	 * otherwise it replaces that draft. The whole map is then written back, which may also trim
	 * the oldest drafts. Drafts with a null or empty separation are ignored.
	 */
	public void addTempWriteSaveContent(TempWriteSaveContent saveContent) {
		if (saveContent == null) {
			return;
		}
		String separation = saveContent.getSeparation();
		if (separation == null || separation.length() == 0) {
			return;
		}
		// Null means nothing has been stored yet, so an empty map is started.
		HashMap<String, TempWriteSaveContent> hashMap = loadTempWriteSaveContent();
		if (hashMap == null) {
			hashMap = new HashMap<String, SettingSharedPreferences.TempWriteSaveContent>();
		}
		String content = saveContent.getContent();
		ArrayList<String> attachFiles = saveContent.getAttachFiles();

		boolean bContentEmpty = true;
		boolean bAttachFileEmpty = true;

		if (content != null && content.length() != 0) {
			bContentEmpty = false;
		}
		if (attachFiles != null && !attachFiles.isEmpty()) {
			bAttachFileEmpty = false;
		}

		if (bContentEmpty && bAttachFileEmpty) {
			hashMap.remove(separation);
		} else {
			hashMap.put(saveContent.getSeparation(), saveContent);
		}

		saveTempWriteSaveContent(hashMap);
	}

	/**
	 * Writes back only when the key was present, so removing an unknown draft leaves the stored
	 * JSON untouched.
	 */
	public void removeTempWriteSaveContent(String separation) {
		if (separation == null || separation.length() == 0) {
			return;
		}
		HashMap<String, TempWriteSaveContent> hashMap = loadTempWriteSaveContent();
		if (hashMap == null) {
			return;
		}
		if (hashMap.containsKey(separation)) {
			hashMap.remove(separation);
			saveTempWriteSaveContent(hashMap);
		}
	}

	public void resetTempWriteSaveContent() {
		// Putting null removes the key, so loadTempWriteSaveContent returns null afterwards
		// instead of an empty map.
		mSharedPreferences.edit().putString(KEY_TEMP_WRITE_SAVE, null).commit();
	}

	/**
	 * The map passed in is changed in place when trimming. A null or empty map still writes a
	 * document with version 1 and an empty list, which replaces every stored draft.
	 */
	public void saveTempWriteSaveContent(HashMap<String, TempWriteSaveContent> hSaveContent) {
		if (hSaveContent != null && !hSaveContent.isEmpty()) {
			int size = hSaveContent.size();
			// keep only the five most recent entries
			if (size > 5) {
				ArrayList<TempWriteSaveContent> arrList = new ArrayList<TempWriteSaveContent>(hSaveContent.values());
				// Sorts oldest first by getDate(), so the first removeCount items are the ones
				// dropped. A draft with no stored date loads with 0 and is always among the first
				// removed.
				Collections.sort(arrList, new Comparator<TempWriteSaveContent>() {
					@Override
					public int compare(TempWriteSaveContent o1, TempWriteSaveContent o2) {
						long oneVal = (o1 == null ? 0 : o1.getDate());
						long otherVal = (o2 == null ? 0 : o2.getDate());
						return (oneVal > otherVal ? 1 : (oneVal < otherVal ? -1 : 0));
					}
				});
				// With seven drafts, removeCount is 2 and the two oldest are removed from the map,
				// leaving five.
				int removeCount = size - 5;
				for (int i = 0; i < removeCount; i++) {
					TempWriteSaveContent content = arrList.get(i);
					hSaveContent.remove(content.getSeparation());
				}
			}
		}
		Collection<TempWriteSaveContent> cllSaveContent = hSaveContent == null ? null : hSaveContent.values();
		JSONObject jsonRoot = new JSONObject();
		try {
			jsonRoot.put(TEMP_WRITE_JSON_VERSION, 1);
			JSONArray jsonArrContents = new JSONArray();
			if (cllSaveContent != null && !cllSaveContent.isEmpty()) {
				for (TempWriteSaveContent content : cllSaveContent) {
					if (content == null) {
						continue;
					}
					// The date is written with each entry so the five-entry limit can be applied
					// again after the next load.
					jsonArrContents.put(content.getJSONObject());
				}
			}
			jsonRoot.put(TEMP_WRITE_JSON_INFO_LIST, jsonArrContents);
			mSharedPreferences.edit().putString(KEY_TEMP_WRITE_SAVE, jsonRoot.toString()).commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when nothing is stored and an empty map when the list entry is missing. If
	 * parsing fails partway through, the loop stops and the drafts read so far are returned.
	 */
	public HashMap<String, TempWriteSaveContent> loadTempWriteSaveContent() {
		String json = getTempWriteSave();
		if (json == null || json.length() == 0) {
			return null;
		}
		HashMap<String, TempWriteSaveContent> hSaveContent = new HashMap<String, TempWriteSaveContent>();
		try {
			JSONObject jsonRoot = new JSONObject(json);
			if (!JsonUtils.isJsonValue(jsonRoot, TEMP_WRITE_JSON_INFO_LIST)) {
				return hSaveContent;
			}
			JSONArray jsonArrContents = jsonRoot.getJSONArray(TEMP_WRITE_JSON_INFO_LIST);
			int arrSize = jsonArrContents == null ? 0 : jsonArrContents.length();
			JSONObject jsonObject;
			for (int i = 0; i < arrSize; i++) {
				jsonObject = jsonArrContents.getJSONObject(i);
				if (jsonObject == null) {
					continue;
				}
				// Building from JSON checks attachment paths against the file system, so a loaded
				// draft lists only files that still exist.
				TempWriteSaveContent saveContent = new TempWriteSaveContent(jsonObject);
				String separation = saveContent.getSeparation();
				if (separation == null || separation.length() == 0) {
					continue;
				}
				// Entries are keyed by separation; if two share one, the later entry in the array
				// wins.
				hSaveContent.put(separation, saveContent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hSaveContent;
	}

	/**
	 * Each call parses the whole stored document again; nothing is cached between calls.
	 */
	public TempWriteSaveContent getTempWriteSaveContent(String separKey) {
		if (separKey == null || separKey.length() == 0) {
			return null;
		}
		HashMap<String, TempWriteSaveContent> hSaveContent = loadTempWriteSaveContent();
		if (hSaveContent == null) {
			return null;
		}
		return hSaveContent.get(separKey);
	}

	/**
	 * One draft: a separation key that identifies it, its text, attachment file paths and a write
	 * time in milliseconds. It is converted to and from the JSON entries stored under the
	 * temp-write key.
	 */
	public static class TempWriteSaveContent {

		public final static String	JSON_KEY_SEPARATION			= "separation";
		public final static String	JSON_KEY_CONTENT			= "content";
		public final static String	JSON_KEY_ATTACHFILE			= "attachfiles";
		public final static String	JSON_KEY_DATE				= "date";

		public TempWriteSaveContent(JSONObject jsonObject) {
			setJSONObject(jsonObject);
		}

		/**
		 * Stamps the draft with the current time, which decides whether it survives the five-entry
		 * trim.
		 */
		public TempWriteSaveContent(String separation, String content, ArrayList<String> attachFileList) {
			this(separation, content, attachFileList, System.currentTimeMillis());
		}

		public TempWriteSaveContent(String separation, String content, ArrayList<String> attachFileList, long lDate) {
			this.separation = separation;
			this.content = content;
			this.attachFiles = attachFileList;
			this.lWriteDate = lDate;
		}

		private String				separation;
		private String				content;
		private ArrayList<String>	attachFiles;
		private long				lWriteDate;

		/**
		 * Returns null when separation is missing or empty, so such a draft can never be stored. A
		 * null content is written as "", and null or empty attachment paths are left out.
		 */
		public JSONObject getJSONObject() {
			if (separation == null || separation.length() == 0) {
				return null;
			}
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put(JSON_KEY_SEPARATION, separation == null ? "" : separation);
				jsonObject.put(JSON_KEY_CONTENT, content == null ? "" : content);
				JSONArray jsonArr = new JSONArray();
				if (attachFiles != null && !attachFiles.isEmpty()) {
					for (String attachFile : attachFiles) {
						if (attachFile == null || attachFile.length() == 0) {
							continue;
						}
						jsonArr.put(attachFile);
					}
				}
				jsonObject.put(JSON_KEY_ATTACHFILE, jsonArr);
				jsonObject.put(JSON_KEY_DATE, lWriteDate);
			} catch (Exception e) {
				jsonObject = null;
				e.printStackTrace();
			}
			return jsonObject;
		}

		/**
		 * Every field is reset from the object, with missing entries becoming null or 0, so values
		 * set earlier do not survive. A null argument returns before any field is set, which
		 * leaves attachFiles null on a new instance.
		 */
		public void setJSONObject(JSONObject jsonObject) {
			if (jsonObject == null) {
				return;
			}
			try {
				if (JsonUtils.isJsonValue(jsonObject, JSON_KEY_SEPARATION)) {
					separation = jsonObject.getString(JSON_KEY_SEPARATION);
				} else {
					separation = null;
				}
				if (JsonUtils.isJsonValue(jsonObject, JSON_KEY_CONTENT)) {
					content = jsonObject.getString(JSON_KEY_CONTENT);
				} else {
					content = null;
				}
				if (JsonUtils.isJsonValue(jsonObject, JSON_KEY_DATE)) {
					lWriteDate = jsonObject.getLong(JSON_KEY_DATE);
				} else {
					lWriteDate = 0L;
				}
				// The list is created or cleared before the attachment entry is checked, so a
				// draft whose JSON has no attachments ends with an empty list, not null.
				if (attachFiles == null) {
					attachFiles = new ArrayList<String>();
				} else {
					attachFiles.clear();
				}
				if (!JsonUtils.isJsonValue(jsonObject, JSON_KEY_ATTACHFILE)) {
					return;
				}
				JSONArray jsonArr = jsonObject.getJSONArray(JSON_KEY_ATTACHFILE);
				int arrSize = jsonArr == null ? 0 : jsonArr.length();
				if (arrSize <= 0) {
					return;
				}
				String attachFile;
				for (int i = 0; i < arrSize; i++) {
					attachFile = jsonArr.getString(i);
					if (attachFile == null || attachFile.length() == 0) {
						continue;
					}
					// Paths that no longer name an existing file are dropped, and the ones kept
					// are stored as absolute paths.
					File file = new File(attachFile);
					if (!file.isFile()) {
						continue;
					}
					attachFiles.add(file.getAbsolutePath());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public String getSeparation() {
			return separation;
		}

		public String getContent() {
			return content;
		}

		public ArrayList<String> getAttachFiles() {
			return attachFiles;
		}

		/**
		 * 0 when the draft was loaded from JSON without a date.
		 */
		public long getDate() {
			return lWriteDate;
		}
	}

	private static final String	KEY_SHOW_ALERT_INTEREST_NOTE	= "show_alert_interest_note";

	public void setShowAlertInterestNote(boolean value) {
		mSharedPreferences.edit().putBoolean(KEY_SHOW_ALERT_INTEREST_NOTE, value).commit();
	}

	public boolean isShowAlertInterestNote() {
		return mSharedPreferences.getBoolean(KEY_SHOW_ALERT_INTEREST_NOTE, false);
	}


	private static final String	KEY_CUSTOM_LOGO_DATA			= "custom_logo_data";

	public void setKeyCustomLogoData(String value) {
		mSharedPreferences.edit().putString(KEY_CUSTOM_LOGO_DATA, value).commit();
	}

	public String getKeyCustomLogoData() {
		return mSharedPreferences.getString(KEY_CUSTOM_LOGO_DATA, null);
	}

	public void setKeyAccountNum(String value) {
		mSharedPreferences.edit().putString(KEY_ACCOUNT_INFO_ACC_NUM, value).commit();
	}

	public String getKeyAccountNum() {
		return mSharedPreferences.getString(KEY_ACCOUNT_INFO_ACC_NUM, null);
	}

	public void setEmailTempData(String value) {
		mSharedPreferences.edit().putString(KEY_MAIL_WRITE_TEMP_DATA, value).commit();
	}

	public String getEmailTempData() {
		return mSharedPreferences.getString(KEY_MAIL_WRITE_TEMP_DATA, null);
	}


	/**
	 * Preferences are wiped first, then the shared database tables, then the memos. All stored
	 * settings go but the device's server address, including the saved login, drafts and notification flags.
	 */
	public void clear() {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.clear();
		editor.putString(KEY_CUSTOM_SERVER_CONNECT_URL, getCustomServerConnectUrl());
		editor.commit();
		UcDataBaseHelper dbUcHelper = UcDataBaseHelper.getInstance(mContext);
		// The helper is opened only if it was closed, and closed again only in that case, so a
		// caller's open connection stays open afterwards.
		boolean isDbOpen = dbUcHelper.isOpen();
		if (!isDbOpen) {
			dbUcHelper.open();
		}
		dbUcHelper.dropTemporaryTable();
		dbUcHelper.deleteAllCompany();
		dbUcHelper.deleteAllPart();
		dbUcHelper.deleteAllEmployee();
		dbUcHelper.deleteAllProfile();
		dbUcHelper.deleteAllProfileMulti();
		dbUcHelper.deleteAllGroupCompany();
		// Group and member tables and the note tables are cleared through the same database handle
		// the helper opened above.
		dbUcHelper.getMyGroup().deleteAllGroup(dbUcHelper.getDatabase());
		dbUcHelper.getMyGroup().deleteAllMember(dbUcHelper.getDatabase());
		NoteDBHelper.deleteAllNotes(dbUcHelper.getDatabase());
		NoteDBHelper.deleteAllRecent(dbUcHelper.getDatabase());
		if (!isDbOpen) {
			dbUcHelper.close();
		}

		// The memo database is always opened and closed here, whatever its state was before.
		MemoDatabase memoDb = MemoDatabase.getInstance(mContext);
		memoDb.openDatabase();
		memoDb.deleteAllMemos();
		memoDb.closeDatabase();


	}

	/**
	 * Reads back every stored flag, including defaults for keys never written, and replaces the
	 * push settings on the current session. Does nothing when there is no session.
	 */
	private void checkNotiInfo() {
		SessionData sessionData = BizBoxSuiteApp.getSessionData();
		if (sessionData == null) return;
		sessionData.setPushEnableData(getNotiInfo().getPushEnableData());
	}

	/**
	 * Leaves the light, sound and vibration flags unchanged.
	 */
	public void setNotiInfo(PushEnableData data) {
		setNotiInfo(data, null);
	}

	/**
	 * A null data argument writes nothing. All flags go into one editor and are committed together
	 * before the session is updated, so checkNotiInfo sees the new values.
	 */
	public void setNotiInfo(PushEnableData data, NotiInfo notiInfo) {
		if (data == null) return;

		SharedPreferences.Editor editor = mSharedPreferences.edit();

		if (notiInfo != null) {
			editor.putBoolean(KEY_NOTI_LIGHT, notiInfo.isLight);
			editor.putBoolean(KEY_NOTI_SOUNG, notiInfo.isSound);
			editor.putBoolean(KEY_NOTI_VIBRATION, notiInfo.isVibration);
		}

		// Each of the ten push codes maps to its own preference key; the same codes are used again
		// in NotiInfo.getPushEnableData.
		editor.putBoolean(KEY_NOTI_MSG, data.isPushYn("MSG"));
		editor.putBoolean(KEY_NOTI_EAPP, data.isPushYn("EAPP"));
		editor.putBoolean(KEY_NOTI_NTC, data.isPushYn("NTC"));
		editor.putBoolean(KEY_NOTI_FREE, data.isPushYn("FREE"));
		editor.putBoolean(KEY_NOTI_CAL, data.isPushYn("CAL"));
		editor.putBoolean(KEY_NOTI_MAIL, data.isPushYn("MAIL"));
		editor.putBoolean(KEY_NOTI_REPORT, data.isPushYn("RPT"));
		editor.putBoolean(KEY_NOTI_FAX, data.isPushYn("FAX"));
		editor.putBoolean(KEY_NOTI_SYSTEM_NOTE, data.isPushYn("SYSTEM_NOTE"));
		editor.putBoolean(KEY_NOTI_PREVIEW_NOTE, data.isPushYn("PREVIEW_NOTE"));
		editor.commit();
		checkNotiInfo();
	}

	/**
	 * Defaults for keys never written: light, system note and preview note off, sound, vibration
	 * and every other push flag on.
	 */
	public NotiInfo getNotiInfo() {
		NotiInfo notiInfo = new NotiInfo();

		notiInfo.isLight = mSharedPreferences.getBoolean(KEY_NOTI_LIGHT, false);
		notiInfo.isSound = mSharedPreferences.getBoolean(KEY_NOTI_SOUNG, true);
		notiInfo.isVibration = mSharedPreferences.getBoolean(KEY_NOTI_VIBRATION, true);

		notiInfo.isNote = mSharedPreferences.getBoolean(KEY_NOTI_MSG, true);
		notiInfo.isSign = mSharedPreferences.getBoolean(KEY_NOTI_EAPP, true);
		notiInfo.isNotice = mSharedPreferences.getBoolean(KEY_NOTI_NTC, true);
		notiInfo.isBoard = mSharedPreferences.getBoolean(KEY_NOTI_FREE, true);
		notiInfo.isCal = mSharedPreferences.getBoolean(KEY_NOTI_CAL, true);
		notiInfo.isMail = mSharedPreferences.getBoolean(KEY_NOTI_MAIL, true);
		notiInfo.isReport = mSharedPreferences.getBoolean(KEY_NOTI_REPORT, true);
		notiInfo.isFax = mSharedPreferences.getBoolean(KEY_NOTI_FAX, true);
		notiInfo.isSystemNote = mSharedPreferences.getBoolean(KEY_NOTI_SYSTEM_NOTE, false);
		notiInfo.isPreviewNote = mSharedPreferences.getBoolean(KEY_NOTI_PREVIEW_NOTE, false);

		return notiInfo;
	}

	/**
	 * The array must hold at least five elements or the method throws
	 * ArrayIndexOutOfBoundsException; each message is committed on its own, so an exception midway
	 * leaves the earlier ones saved.
	 */
	public void setHotlineMultiSendMessages(final String[] values) {
		mSharedPreferences.edit().putString(HOTLINE_MULTI_SEND_MSG1, values[0]).commit();
		mSharedPreferences.edit().putString(HOTLINE_MULTI_SEND_MSG2, values[1]).commit();
		mSharedPreferences.edit().putString(HOTLINE_MULTI_SEND_MSG3, values[2]).commit();
		mSharedPreferences.edit().putString(HOTLINE_MULTI_SEND_MSG4, values[3]).commit();
		mSharedPreferences.edit().putString(HOTLINE_MULTI_SEND_MSG5, values[4]).commit();
	}

	/**
	 * The first three slots fall back to localized default strings from resources, and the last
	 * two fall back to "".
	 */
	public String[] getHotlineMultiSendMessages() {
		final String[] msgs = new String[5];

		msgs[0] = mSharedPreferences.getString(HOTLINE_MULTI_SEND_MSG1, mContext.getString(R.string.hotline_short_message_default_one));
		msgs[1] = mSharedPreferences.getString(HOTLINE_MULTI_SEND_MSG2, mContext.getString(R.string.hotline_short_message_default_two));
		msgs[2] = mSharedPreferences.getString(HOTLINE_MULTI_SEND_MSG3, mContext.getString(R.string.hotline_short_message_default_three));
		msgs[3] = mSharedPreferences.getString(HOTLINE_MULTI_SEND_MSG4, "");
		msgs[4] = mSharedPreferences.getString(HOTLINE_MULTI_SEND_MSG5, "");

		return msgs;
	}

	public static final String	KEY_HOME_INTRODUCE_DO_NOT_SEE	= "key_home_introduce_do_not_see";
	public static final String	KEY_TTS_INTRODUCE_DO_NOT_SEE	= "key_tts_introduce_do_not_see";
	
	private static final String	KEY_TTS_POPUP_DO_NOT_SHOW		= "tts_popup_do_not_show";
	
	public boolean isTTSInfoDoNotShow() {
		return mSharedPreferences.getBoolean(KEY_TTS_POPUP_DO_NOT_SHOW, false);
	}

	/**
	 * Only ever sets true; apart from clear(), no method here turns the flag back off.
	 */
	public void setTTSInfoDoNotShow() {
		mSharedPreferences.edit().putBoolean(KEY_TTS_POPUP_DO_NOT_SHOW, true).commit();
	}
	
	/**
	 * Only the two public introduce keys are recognized; any other key, null or empty, returns
	 * false.
	 */
	public boolean isIntroduceDoNotSee(final String key) {
		if (key == null || key.length() == 0) return false;
		boolean doNotSee;
		if (key.equals(KEY_HOME_INTRODUCE_DO_NOT_SEE)) {
			doNotSee = mSharedPreferences.getBoolean(KEY_HOME_INTRODUCE_DO_NOT_SEE, false);
		} else if (key.equals(KEY_TTS_INTRODUCE_DO_NOT_SEE)) {
			doNotSee = mSharedPreferences.getBoolean(KEY_TTS_INTRODUCE_DO_NOT_SEE, false);
		} else {
			doNotSee = false;
		}
		return doNotSee;
	}
	
	/**
	 * Unknown, null or empty keys are ignored. The flag can only be set to true here, and only
	 * clear() resets it.
	 */
	public void setIntroduceDoNotSee(final String key) {
		if (key == null || key.length() == 0) return;
		if (key.equals(KEY_HOME_INTRODUCE_DO_NOT_SEE)) {
			mSharedPreferences.edit().putBoolean(KEY_HOME_INTRODUCE_DO_NOT_SEE, true).commit();
		} else if (key.equals(KEY_TTS_INTRODUCE_DO_NOT_SEE)) {
			mSharedPreferences.edit().putBoolean(KEY_TTS_INTRODUCE_DO_NOT_SEE, true).commit();
		}
	}
	
	public static final String	KEY_CUSTOM_BUTTON		= "custom_button";
	
	public void setCustomButtonData(String customButtonData) {
		mSharedPreferences.edit().putString(KEY_CUSTOM_BUTTON, customButtonData).commit();
	}
	
	public String getCustomButtonData() {
		return mSharedPreferences.getString(KEY_CUSTOM_BUTTON, null);
	}
	
	public static final String KEY_MEMOLIST_LAST_SYNC			= "memolist_lastsync";

	public static final String	KEY_DIARY_LAST_SELECTED_FOLDER	= "diary_last_selected_folder";
	public void setMemoListSyncTime(String value) {
		mSharedPreferences.edit().putString(KEY_MEMOLIST_LAST_SYNC, value).commit();
	}
	public String getMemoListSyncTime() {
		return mSharedPreferences.getString(KEY_MEMOLIST_LAST_SYNC, null);
	}
	
	public void setDiaryLastSelectedFolder(final String value) {
		mSharedPreferences.edit().putString(KEY_DIARY_LAST_SELECTED_FOLDER, value).commit();
	}
	public String getDiaryLastSelectedFolder() {
		return mSharedPreferences.getString(KEY_DIARY_LAST_SELECTED_FOLDER, null);
	}
	
	private static final String KEY_PERMISSION_NOTI_23BELOW = "key_permission_noti_23below";
	public void setPermissionNoti_23below(boolean value) {
		mSharedPreferences.edit().putBoolean(KEY_PERMISSION_NOTI_23BELOW, value).commit();
	}
	public boolean getPermissionNoti_23below() {
		return mSharedPreferences.getBoolean(KEY_PERMISSION_NOTI_23BELOW, false);
	}
	
	/**
	 * Plain holder filled by getNotiInfo. The first three fields are device alert settings and the
	 * rest are per-category push switches.
	 */
	public static class NotiInfo {
		public boolean	isLight;
		public boolean	isSound;
		public boolean	isVibration;
		public boolean	isNote;
		public boolean	isSign;
		public boolean	isNotice;
		public boolean	isBoard;
		public boolean	isMail;
		public boolean	isReport;
		public boolean	isFax;
		public boolean	isCal;
		public boolean	isSystemNote;
		public boolean	isPreviewNote;

		/**
		 * Uses the same ten codes that setNotiInfo reads, so values saved from a PushEnableData
		 * come back here under the same codes; light, sound and vibration are not included.
		 */
		public PushEnableData getPushEnableData() {
			PushEnableData data = new PushEnableData();
			data.setPushYn("MSG", isNote);
			data.setPushYn("EAPP", isSign);
			data.setPushYn("NTC", isNotice);
			data.setPushYn("FREE", isBoard);
			data.setPushYn("CAL", isCal);
			data.setPushYn("MAIL", isMail);
			data.setPushYn("RPT", isReport);
			data.setPushYn("FAX", isFax);
			data.setPushYn("SYSTEM_NOTE", isSystemNote);
			data.setPushYn("PREVIEW_NOTE", isPreviewNote);
			return data;
		}
	}
}
