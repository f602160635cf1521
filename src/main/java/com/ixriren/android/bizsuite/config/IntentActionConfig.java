package com.ixriren.android.bizsuite.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.activity.HomeActivity;
import com.ixriren.android.bizsuite.note.data.NoteInfo;
import com.ixriren.android.bizsuite.note.data.SendNote;
import com.ixriren.android.common.util.FileUtils;
import com.ixriren.android.common.util.IntentBuilder;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

@SuppressWarnings ("unused")
public class IntentActionConfig {
	/**
	 * 로그인 Activity
	 */
	public static final String LOGIN_ACTION = "com.ixriren.android.bizsuite.LOGIN";

	/**
	 * WebViewActivity
	 */
	public static final String WEBACTIVY_ACTION = "com.ixriren.android.bizsuite.WEBACTIVY";
	// An int request code, separate from the action strings; the shown code does not use it.
	public static final int REQUEST_NEW_WEB_ACTIVITY = 1000;

	/**
	 * HomeActivity
	 */
	public static final String HOME_ACTION = "com.ixriren.android.bizsuite.Main";
	public static final String HOME_INTRODUCE = "com.ixriren.android.bizsuite.HOME_INTRODUCE";
	public static final String WEB_BROWSER = "com.ixriren.android.bizsuite.WEB_BROWSER";
	
	/**
	 * NoteActivity
	 */
	public static final String NOTE_FILE_LIST = "com.ixriren.android.bizsuite.NOTE_FILE_LIST";
	public static final String NOTE_FILE_LOAD = "com.ixriren.android.bizsuite.NOTE_FILE_LOAD";
	// AppLinkConfig.getAppLinkIntent uses this action for the "note" link key.
	public static final String NOTE_GROUP_LIST = "com.ixriren.android.bizsuite.NOTE_GROUP_LIST";
	public static final String NOTE_INTERACTIVE = "com.ixriren.android.bizsuite.NOTE_INTERACTIVE";	
	public static final String NOTE_SELECT_RECIPIENT_LIST = "com.ixriren.android.bizsuite.NOTE_SELECT_RECIPIENT_LIST";
	public static final String NOTE_VIEW = "com.ixriren.android.bizsuite.NOTE_VIEW";
	// goMailWrite and the other helpers here do not use this; note screens are reached through
	// IntentBuilder.gotoAction with these strings.
	public static final String NOTE_WRITE = "com.ixriren.android.bizsuite.NOTE_WRITE";
	public static final String NOTE_WRITE_FROM_PROFILE = "com.ixriren.android.bizsuite.NOTE_WRITE_FROM_PROFILE";
	public static final String NOTE_INTRODUCE = "com.ixriren.android.bizsuite.NOTE_INTRODUCE";
	
	/**
	 * NewOrganizeActivity
	 */
	public static final String ORGANIZATION_COMPANY = "com.ixriren.android.bizsuite.ORGANIZATION_COMPANY";
	public static final String ORGANIZATION_MIME = "com.ixriren.android.bizsuite.ORGANIZATION_MIME";
	public static final String ORGANIZATION_MYGTREE = "com.ixriren.android.bizsuite.ORGANIZATION_MYGTREE";
	public static final String ORGANIZATION_SEARCH = "com.ixriren.android.bizsuite.ORGANIZATION_SEARCH";
	public static final String ORGANIZATION_SELECT_RECIPIENT = "com.ixriren.android.bizsuite.ORGANIZATION_SELECT_RECIPIENT";
	public static final String ORGANIZATION_TREE = "com.ixriren.android.bizsuite.ORGANIZATION_TREE";
	public static final String ORGANIZATION_INFO = "com.ixriren.android.bizsuite.ORGANIZATION_INFO";
	public static final String ORGANIZATION_MAIN = "com.ixriren.android.bizsuite.ORGANIZATION";
	public static final String ORGANIZATION_SELECT = "com.ixriren.android.bizsuite.ORGANIZATION_SELECT";
	public static final String ORGANIZATION_SELECT_EMPLOYEE = "com.ixriren.android.bizsuite.ORGANIZATION_SELECT_EMPLOYEE";
	public static final String ORGANIZATION_SELECT_NOTE = "com.ixriren.android.bizsuite.ORGANIZATION_SELECT_NOTE";
	public static final String ORGANIZATION_SELECT_PART = "com.ixriren.android.bizsuite.ORGANIZATION_SELECT_PART";
	public static final String ORGANIZATION_SELECT_MAIL = "com.ixriren.android.bizsuite.ORGANIZATION_SELECT_MAIL";
	public static final String ORGANIZATION_SELECT_SIGN = "com.ixriren.android.bizsuite.ORGANIZATION_SELECT_SIGN";
	public static final String ORGANIZATION_INTRODUCE = "com.ixriren.android.bizsuite.ORGANIZATION_INTRODUCE";
	public static final String ORGANIZATION_NAME = "com.ixriren.android.bizsuite.ORGANIZATION_NAME";
	// The value has no ORGANIZATION_ prefix, unlike the other constants in this group; the same
	// holds for ORGANIZATION_RECENT_CONTACTS and ORGANIZATION_MAIN.
	public static final String ORGANIZATION_PHONECONTACTS = "com.ixriren.android.bizsuite.PHONECONTACTS";
	public static final String ORGANIZATION_RECENT_CONTACTS = "com.ixriren.android.bizsuite.RECENTCONTACTS";

	/**
	 * SettingActivity
	 */
	public static final String SETTING_ALARM = "com.ixriren.android.bizsuite.SETTING_ALARM";
	public static final String SETTING_CHANGE_COMPANY = "com.ixriren.android.bizsuite.SETTING_CHANGE_COMPANY";
	public static final String SETTING_MAIN = "com.ixriren.android.bizsuite.SETTING_MAIN";
	public static final String SETTING_PASSWORD = "com.ixriren.android.bizsuite.SETTING_PASSWORD";
	public static final String SETTING_PROFILE = "com.ixriren.android.bizsuite.SETTING_PROFILE";

	
	/**
	 * 일보 Activity
	 */
	public static final String DAILY_REPORT_FILE_LIST = "com.ixriren.android.bizsuite.DAILY_REPORT_FILE_LIST";
	public static final String DAILY_REPORT_COMMENT_LIST = "com.ixriren.android.bizsuite.DAILY_REPORT_COMMENT_LIST";
	public static final String DAILY_REPORT_UPLOAD_FILE_LIST = "com.ixriren.android.bizsuite.DAILY_REPORT_UPLOAD_FILE_LIST";
	public static final String DAILY_REPORT_MAIN = "com.ixriren.android.bizsuite.DAILY_REPORT_MAIN";
	public static final String DAILY_REPORT_VIEW = "com.ixriren.android.bizsuite.DAILY_REPORT_VIEW";
	public static final String DAILY_REPORT_WRITE = "com.ixriren.android.bizsuite.DAILY_REPORT_WRITE";
	
	/**
	 * 주간업무 및 월간업무 Activity
	 */
	public static final String REPORT_FILE_LIST = "com.ixriren.android.bizsuite.REPORT_FILE_LIST";
	public static final String REPORT_COMMENT_LIST = "com.ixriren.android.bizsuite.REPORT_COMMENT_LIST";
	public static final String REPORT_UPLOAD_FILE_LIST = "com.ixriren.android.bizsuite.REPORT_UPLOAD_FILE_LIST";
	public static final String REPORT_MAIN = "com.ixriren.android.bizsuite.REPORT_MAIN";
	public static final String REPORT_VIEW = "com.ixriren.android.bizsuite.REPORT_VIEW";
	public static final String REPORT_WRITE = "com.ixriren.android.bizsuite.REPORT_WRITE";
	
	/**
	 * 결재 Activity
	 */
	public static final String SIGN_COMMENT_LIST = "com.ixriren.android.bizsuite.SIGN_COMMENT_LIST";
	public static final String SIGN_FILE_LIST = "com.ixriren.android.bizsuite.SIGN_FILE_LIST";
	public static final String SIGN_MAIN_LIST = "com.ixriren.android.bizsuite.SIGN_MAIN_LIST";
	public static final String SIGN_REFDOC_LIST = "com.ixriren.android.bizsuite.SIGN_REFDOC_LIST";
	public static final String SIGN_VIEW = "com.ixriren.android.bizsuite.SIGN_VIEW";
	public static final String SIGN_WRITE = "com.ixriren.android.bizsuite.SIGN_WRITE";
	public static final String SIGN_WRITE_MULTI = "com.ixriren.android.bizsuite.SIGN_WRITE_MULTI";
	public static final String DOWNLOAD_FILE_BROWSER = "com.ixriren.android.bizsuite.DOWNLOAD_FILE_BROWSER";
	
	/**
	 * 공용 Activity
	 */
	public final static String IMAGE_EXPAND_DIALOG = "com.ixriren.android.bizsuite.IMAGE_EXPAND_DIALOG";
	public final static String IMAGE_SELECT_DIALOG = "com.ixriren.android.bizsuite.IMAGE_SELECT_DIALOG";
	public final static String IMAGE_FOLDER_SELECT_DIALOG = "com.ixriren.android.bizsuite.IMAGE_FOLDER_SELECT_DIALOG";
	
	/**
	 * 지정된 폴더에 파일받기 Activity
	 */
	public static final String DOWNLOAD_FILE_MOVE = "com.ixriren.android.bizsuite.DOWNLOAD_FILE_MOVE";
	public static final String UPLOAD_FILE_LIST_EDIT = "com.ixriren.android.bizsuite.UPLOAD_FILE_LIST_EDIT";
	public static final String DOWNLOAD_INTRODUCE = "com.ixriren.android.bizsuite.DOWNLOAD_INTRODUCE";
	
	/**
	 * Memo Activity
	 */
	public static final String MEMO_LIST = "com.ixriren.android.bizsuite.MEMO_LIST";
	public static final String MEMO_VIEW = "com.ixriren.android.bizsuite.MEMO_VIEW";
	public static final String MEMO_WRITE = "com.ixriren.android.bizsuite.MEMO_WRITE";
	public static final String MEMO_SKETCH = "com.ixriren.android.bizsuite.MEMO_SKETCH";

	/**
	 * 모바일 게시판 ( 공지/게시판 )
	 */
	public static final String NOTICE_BOX_LIST 					= "com.ixriren.android.bizsuite.NOTICE_BOX_LIST";
	public static final String NOTICE_MAIN_GROUP_LIST 			= "com.ixriren.android.bizsuite.NOTICE_MAIN_GROUP";
	public static final String NOTICE_CONTENT_LIST 				= "com.ixriren.android.bizsuite.NOTICE_CONTENT_LIST";
	public static final String NOTICE_FILE_LIST 				= "com.ixriren.android.bizsuite.NOTICE_FILE_LIST";
	public static final String NOTICE_COMMENT_LIST 				= "com.ixriren.android.bizsuite.NOTICE_COMMENT_LIST";
	public static final String NOTICE_VIEW 						= "com.ixriren.android.bizsuite.NOTICE_VIEW";
	public static final String NOTICE_WRITE 					= "com.ixriren.android.bizsuite.NOTICE_WRITE";
	public static final String NOTICE_SETTING_MAIN_POPUP 		= "com.ixriren.android.bizsuite.NOTICE_SETTING_MAIN_POPUP";
	public static final String NOTICE_SETTING_SEND_TYPE 		= "com.ixriren.android.bizsuite.NOTICE_SETTING_SEND_TYPE";
	public static final String NOTICE_SETTING_TOP_NOTICE 		= "com.ixriren.android.bizsuite.NOTICE_SETTING_TOP_NOTICE";
	public static final String NOTICE_SETTING_COMMENT_REGIT 	= "com.ixriren.android.bizsuite.NOTICE_SETTING_COMMENT_REGIT";
	public static final String NOTICE_SETTING_ALARM 			= "com.ixriren.android.bizsuite.NOTICE_SETTING_ALARM";

	/**
	 * 일정 ( Calendar )
	 */
	public static final String DIARY_FILE_LIST = "com.ixriren.android.bizsuite.DIARY_FILE_LIST";
	public static final String DIARY_MAIN_GROUP = "com.ixriren.android.bizsuite.DIARY_MAIN_GROUP";
	public static final String DIARY_SEARCH_LIST = "com.ixriren.android.bizsuite.DIARY_SEARCH_LIST";
	public static final String DIARY_VIEW = "com.ixriren.android.bizsuite.DIARY_VIEW";
	public static final String DIARY_WRITE = "com.ixriren.android.bizsuite.DIARY_WRITE";
	public static final String DIARY_SELECT_ADDITEM = "com.ixriren.android.bizsuite.DIARY_SELECT_ADDITEM";
	public static final String DIARY_SELECT_STATE = "com.ixriren.android.bizsuite.DIARY_SELECT_STATE";
	public static final String DIARY_SELECT_DIVISION = "com.ixriren.android.bizsuite.DIARY_SELECT_DIVISION";
	// Field name and value differ: the value has an underscore in ALARM_STUB, and
	// DIARY_SELECT_ALARMTIME has one in ALARM_TIME.
	public static final String DIARY_SELECT_ALARMSTUB = "com.ixriren.android.bizsuite.DIARY_SELECT_ALARM_STUB";
	public static final String DIARY_SELECT_ALARMTIME = "com.ixriren.android.bizsuite.DIARY_SELECT_ALARM_TIME";
	public static final String DIARY_BOX_LIST = "com.ixriren.android.bizsuite.DIARY_BOX_LIST";

	/**
	 * HOTLINE
	 */
	public static final String HOTLINE_RECORDER = "com.ixriren.android.bizsuite.HOTLINE_RECORDER";
	public static final String HOTLINE_MULTI_SEND = "com.ixriren.android.bizsuite.HOTLINE_MULTI_SEND";
	public static final String HOTLINE_MAIN = "com.ixriren.android.bizsuite.HOTLINE_MAIN";
	public static final String HOTLINE_PROFILE = "com.ixriren.android.bizsuite.HOTLINE_PROFILE";

	/**
	 * MT2
	 */
	public static final String MT2_ACTION = "com.ixriren.android.bizsuite.MT2_MAIN";
	
	/**
	 * TTS
	 */
	public static final String TTS_MAIN = "com.ixriren.android.bizsuite.TTS_MAIN";
	public static final String TTS_INTRODUCE = "com.ixriren.android.bizsuite.TTS_INTRODUCE";
	
	/**
	 * 팩스 Activity
	 */
	public static final String FAX_CONTACT_LIST = "com.ixriren.android.bizsuite.FAX_CONTACT_LIST";
	public static final String FAX_CONTACT_VIEW = "com.ixriren.android.bizsuite.FAX_CONTACT_VIEW";
	public static final String FAX_DIRECT_INPUT_WRITE = "com.ixriren.android.bizsuite.FAX_DIRECT_INPUT_WRITE";
	public static final String FAX_MAIN_LIST = "com.ixriren.android.bizsuite.FAX_MAIN_LIST";
	public static final String FAX_NUMBER_REMOTE_LIST = "com.ixriren.android.bizsuite.FAX_NUMBER_REMOTE_LIST";
	public static final String FAX_SEND_NUMBER_LIST = "com.ixriren.android.bizsuite.FAX_SEND_NUMBER_LIST";
	public static final String FAX_VIEW = "com.ixriren.android.bizsuite.FAX_VIEW";
	public static final String FAX_WRITE = "com.ixriren.android.bizsuite.FAX_WRITE";

	/**
	 * Account Activity
	 */
	public static final String ACCOUNT_INFO_DETAIL 			= "com.ixriren.android.bizsuite.ACCOUNT_INFO_DETAIL";
	public static final String ACCOUNT_INFO 				= "com.ixriren.android.bizsuite.ACCOUNT_INFO";
	public static final String ACCOUNT_INQUIRY 				= "com.ixriren.android.bizsuite.ACCOUNT_INQUIRY";
	public static final String ACCOUNT_INTRODUCE 			= "com.ixriren.android.bizsuite.ACCOUNT_INTRODUCE";
	public static final String ACCOUNT_MAIN 				= "com.ixriren.android.bizsuite.ACCOUNT_MAIN";
	// The field name is spelled SELECCT, but the value reads SELECT_BANKMENU; callers use the
	// field and receivers match the value.
	public static final String ACCOUNT_SELECCT_BANKMENU 	= "com.ixriren.android.bizsuite.ACCOUNT_SELECT_BANKMENU";
	public static final String ACCOUNT_SELECT_LIST 			= "com.ixriren.android.bizsuite.ACCOUNT_SELECT_LIST";
	public static final String ACCOUNT_WRITE 				= "com.ixriren.android.bizsuite.ACCOUNT_WRITE";

	/**
	 * 메일 Activity
	 */
	public static final String MAIL_ADDRESS_INPUT = "com.ixriren.android.bizsuite.MAIL_ADDR_INPUT";
	public static final String MAIL_ADDRESS_REMOTE = "com.ixriren.android.bizsuite.MAIL_ADDR_REMOTE";
	public static final String MAIL_BOX_LIST = "com.ixriren.android.bizsuite.MAIL_BOX_LIST";
	public static final String MAIL_CONTENT_LIST = "com.ixriren.android.bizsuite.MAIL_CONTENT_LIST";
	public static final String MAIL_CONTENT_VIEW = "com.ixriren.android.bizsuite.MAIL_CONTENT_VIEW";
	public static final String MAIL_FILE_LIST = "com.ixriren.android.bizsuite.MAIL_FILE_LIST";
	public static final String MAIL_MOVE = "com.ixriren.android.bizsuite.MAIL_MOVE";
	public static final String MAIL_SELECT_RECIPIENT = "com.ixriren.android.bizsuite.MAIL_SELECT_RECIPIENT";
	// goMailWrite opens this action when the "MAIL" menu is enabled.
	public static final String MAIL_WRITE = "com.ixriren.android.bizsuite.MAIL_WRITE";
	
	// Same as goLogin(cxt, false): starts the login screen without the logout extra.
	public static void goLogin( Context cxt ) {
		goLogin( cxt , false );
	}
	
	public static void goLogin( Context cxt , boolean aIsLogout ) {
		// Implicit Intent, so exactly one activity must declare LOGIN_ACTION in its intent filter.
		Intent loginIntent = new Intent( LOGIN_ACTION );
		loginIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP |				// 해당 액티비티 맨 위쪽의 액티비티를 제외하고 모두 finish한다.
									Intent.FLAG_ACTIVITY_NEW_TASK |		// 새 Task를 생성한다.
									Intent.FLAG_ACTIVITY_SINGLE_TOP |
									Intent.FLAG_ACTIVITY_CLEAR_TASK );	// 해당 액티비티가 새로 만들어지는 Task의 첫번째 액티비티가 된다.
		// The extra is added only on logout, so the receiver sees the key as missing, not false,
		// on a plain login.
		if ( aIsLogout ) {
			loginIntent.putExtra( "EXTRA_BOOLEAN_LOGINOUT" , true );
		}

		// FLAG_ACTIVITY_NEW_TASK is set, so cxt may be a non-Activity Context such as the
		// Application.
		cxt.startActivity( loginIntent );
	}
	
	// Starts the home screen with no extras.
	public static void goMain ( Context cxt ) {
		goMain ( cxt , null );
	}
	
	public static void goMain ( Context cxt , Bundle aBundle ) {
		Intent intent = new Intent( IntentActionConfig.HOME_ACTION );
		// SINGLE_TOP plus CLEAR_TOP reuses a running home instance and finishes the activities
		// above it; NEW_TASK lets a non-Activity Context start it.
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | 
						Intent.FLAG_ACTIVITY_SINGLE_TOP |
						Intent.FLAG_ACTIVITY_CLEAR_TOP );
		
		// The bundle's entries are merged as top-level extras, and only when it is non-null and
		// non-empty.
		if ( aBundle != null && !aBundle.isEmpty() ) {
			intent.putExtras( aBundle );
		}
		
		cxt.startActivity( intent );
	}
	
	// Returns null when the key is null or empty; otherwise it builds an explicit Intent to
	// HomeActivity that carries the key under "redirect_action_config".
	public static Intent goMainRedirect_Intent ( Context cxt , String aRedirectConfigKey , Bundle aBundle ) {
		if ( aRedirectConfigKey == null || aRedirectConfigKey.length() == 0 ) {
			return null;
		}
		
		Intent intent = new Intent ( cxt , HomeActivity.class );
		// addFlags, unlike setFlags in goMain, keeps any flags already on the fresh Intent; here
		// that makes no difference.
		intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | 
				Intent.FLAG_ACTIVITY_SINGLE_TOP |
				Intent.FLAG_ACTIVITY_CLEAR_TOP );
		intent.putExtra( "redirect_action_config" , aRedirectConfigKey );
		if ( aBundle != null && !aBundle.isEmpty() ) {
			// Unlike goMain, the bundle is nested as one Bundle extra under "redirect_action_data"
			// rather than merged, so the receiver must unpack it from that key.
			intent.putExtra( "redirect_action_data" , aBundle );
		}
		
		return intent;
	}
	
	public static void goMainRedirect ( Context cxt , String aRedirectConfigKey , Bundle aBundle ) {
		// A null Intent means the key was empty, and nothing is started.
		Intent intent = goMainRedirect_Intent( cxt , aRedirectConfigKey , aBundle );
		if ( intent == null) {
			return;
		}
		
		cxt.startActivity( intent );
	}
	
	// Builds an ACTION_VIEW Intent for aFile. Its data is the file's URI from getFileProviderUri,
	// which is null if aFile is not an existing regular file.
	public static Intent getFileView( Context cxt, File aFile ) {
		//aFile <- 오픈할 파일
			Intent itt = new Intent( Intent.ACTION_VIEW );
			// aFile must be non-null, because getName() is called before any check.
			String mimetype = FileUtils.getMimeType( aFile.getName() );		// mimetype
			final String strOrigFileName = aFile.getName();
			// The extension table below is consulted only when the value from
			// FileUtils.getMimeType occurs within the file name; otherwise that value is used as
			// it stands.
			int nMimeTypeIndex = strOrigFileName.lastIndexOf( mimetype );
			if( -1 < nMimeTypeIndex ) {
				String strExt = null;
				if( strOrigFileName != null && strOrigFileName.indexOf('.') >= 0 ) {
					// Takes the text after the last dot, so "plan.v2.DOCX" gives "DOCX".
					strExt = strOrigFileName.substring( strOrigFileName.lastIndexOf('.')+1, strOrigFileName.length() );
				}
				if( strExt != null ) {
					HashMap<String, String> mapMimeType = new HashMap<String, String>();
					mapMimeType.put( "hwp", "application/hwp" );
					mapMimeType.put( "doc", "application/msword" );
					mapMimeType.put( "docx", "application/msword" );
					mapMimeType.put( "xls", "application/vnd.ms-excel" );
					mapMimeType.put( "xlsx", "application/vnd.ms-excel" );
					mapMimeType.put( "xlsm", "application/vnd.ms-excel" );
					mapMimeType.put( "ppt", "application/vnd.ms-powerpoint" );
					mapMimeType.put( "pptx", "application/vnd.ms-powerpoint" );
					mapMimeType.put( "dwg", "application/acad" );

					// The lookup is case-insensitive through toLowerCase: "DOCX" becomes "docx"
					// and maps to "application/msword". An extension not in the table sets the
					// type to null.
					if( mapMimeType.containsKey( strExt.toLowerCase() ) ) {
						mimetype = mapMimeType.get( strExt.toLowerCase() );
					} else {
						mimetype = null;
					}
				} else {
					// A name with no dot also ends with a null type, leaving the viewer to be
					// resolved from the URI alone.
					mimetype = null;
				}
			}

			// android 7.0 (API level 24)와 그 이상의 버전에서 file://의 URI를 노출시키면 FileUriExposedException가 발생한다.
			itt.setDataAndType( getFileProviderUri( cxt, aFile ) , mimetype );
			// Lets the receiving app read the content URI that FileProvider issues from API 24 on.
			itt.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
			return itt;
	}
	
	// aTo is the single recipient, and bundle is optional; the branch depends on
	// BizBoxSuiteApp.isEnableMenu("MAIL").
	public static void goMailWrite( Context cxt , String aTo , Bundle bundle ) {
		if ( BizBoxSuiteApp.isEnableMenu( "MAIL" ) ) {
			Intent intent = IntentBuilder.gotoAction(true, IntentActionConfig.MAIL_WRITE );
			// The in-app composer receives the recipient under "receive_to", and every entry of
			// bundle is merged as an extra.
			intent.putExtra( "receive_to", aTo );
			if ( bundle != null ) {
				intent.putExtras( bundle );
			}
			cxt.startActivity( intent );
		} else {
			// Fallback: a generic send Intent handled by any installed mail app.
			Intent intent = new Intent( Intent.ACTION_SEND);
			if ( bundle != null ) {
				String aText = null;
				if ( bundle.containsKey( Intent.EXTRA_TEXT ) ) {
					aText = bundle.getString( Intent.EXTRA_TEXT );
				}
				// A NoteInfo under "ext_notedata" replaces any EXTRA_TEXT with
				// SendNote.getReplyText, so the note wins when both keys are present.
				if ( bundle.containsKey( "ext_notedata" ) ) {
					NoteInfo value = bundle.getParcelable( "ext_notedata" );
					if (value != null) {
						aText = SendNote.getReplyText(cxt, value);
					}

				}
				if ( aText != null ) {
					intent.putExtra( Intent.EXTRA_TEXT, aText );
				}
			}
			// EXTRA_EMAIL takes a String array, so aTo is wrapped as a one-element array; a null
			// aTo becomes a single null entry.
			intent.putExtra( Intent.EXTRA_EMAIL, new String[] { aTo } );
			// The "message/rfc822" type limits the choice to apps that handle email messages.
			intent.setType("message/rfc822");
			cxt.startActivity(intent);
		}
	}
	
	// Returns null for a null Context or a null or blank path. Otherwise it returns an
	// image-capture Intent, with the output URI attached only when some activity can handle the
	// capture.
	public static Intent takePictureIntent ( Context cxt , String aFilePath ) {
		if ( cxt == null || aFilePath == null || aFilePath.trim().length() == 0 ) {
			return null;
		}

		Intent itt = new Intent ( MediaStore.ACTION_IMAGE_CAPTURE );

		// When no camera activity resolves, the Intent is returned without EXTRA_OUTPUT, and no
		// directory or file is created.
		if ( itt.resolveActivity( cxt.getPackageManager() ) != null ) {
			// For "/sdcard/app/tmp/a.jpg" the last separator gives strDir "/sdcard/app/tmp"; a
			// path with no separator skips directory creation.
			int nIndex = aFilePath.lastIndexOf( File.separator );
			if ( nIndex != -1 ) {
				String strDir = aFilePath.substring( 0 , nIndex );
				File sdDir = new File ( strDir );
				if ( !sdDir.exists() ) {
					// The mkdirs result is ignored, so a failure surfaces only when createNewFile
					// fails below.
					sdDir.mkdirs();
				}
			}

			File file = new File ( aFilePath );
			try {
				if ( !file.exists() ) {
					// Creates an empty placeholder so the camera app has a file to write into.
					file.createNewFile();
				}
			} catch ( IOException e ) {
				// A creation failure is only printed; the Intent still gets a URI for the path.
				e.printStackTrace();
			}

			// The temp variant skips the existence check, so the URI is produced even if
			// createNewFile failed.
			itt.putExtra( MediaStore.EXTRA_OUTPUT, getTempFileProviderUri( cxt, file ) );
		}

		return itt;
	}

	// Returns null unless file is non-null and an existing regular file; used by getFileView.
	public static Uri getFileProviderUri(final Context context, final File file) {
		return getFileProviderUri(context, file, false);
	}

	// Skips the existence check so a file that may not exist yet still gets a URI; file must be
	// non-null.
	public static Uri getTempFileProviderUri(final Context context, final File file) {
		return getFileProviderUri(context, file, true);
	}

	private static Uri getFileProviderUri(final Context context, final File file, final boolean isTempFile) {
		// android 7.0 (API level 24)와 그 이상의 버전에서 file://의 URI를 노출시키면 FileUriExposedException가 발생한다.
		if (isTempFile == false && (file == null || file.isFile() == false)) return null;

		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(context, "com.ixriren.android.bizsuite.provider", file)
				: Uri.fromFile(file);
	}
}
