/*
 * Carries out the commands a hybrid web page sends to the app, on behalf of one
 * CommonWebViewActivity: opening app screens through intents, downloading files, running page-side
 * JavaScript callbacks and showing a native date wheel. Most methods either start an activity or
 * hand a callback name plus data to the activity's web view through execJavaScripte. The only
 * state is the owning activity and the time of the last accepted page push, which gotoPagePush
 * uses to drop repeated requests. Notes are read directly from the NOTE_DATA table before the note
 * screen opens.
 */
package com.ixriren.android.bizsuite.view.nexts;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.Toast;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.activity.CommonWebViewActivity;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.dialog.OnWheelSelectButtonListener;
import com.ixriren.android.bizsuite.dialog.WebViewBottomWheelDate;
import com.ixriren.android.bizsuite.note.data.NoteInfo;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;
import com.ixriren.android.bizsuite.utils.ScreenshotUtil;
import com.ixriren.android.common.util.SystemUtils;
import com.ixriren.android.nexts.OnDefaultWebCommandPerformer;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 웹뷰에서 전달된 명령을 처리하는 OnDefaultWebCommandPerformer 서브클래스
 */
public class CustomOnDefaultWebCommandPerformer extends OnDefaultWebCommandPerformer {

	/**
	 * Owning activity; every command reads its web view or starts intents from it, and the
	 * constructor guarantees it is never null.
	 */
	private CommonWebViewActivity webViewActivity = null;

	/**
	 * 기본생성자
	 */
	public CustomOnDefaultWebCommandPerformer(CommonWebViewActivity activity) {
		super(activity);
		// Checked after super so that every later method can dereference the activity without
		// guarding.
		if (activity == null) {
			throw new NullPointerException("webViewActivity is null~!!");
		}
		this.webViewActivity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixriren.android.nexts.OnDefaultWebCommandPerformer#gotoLogin()
	 */
	@Override
	public void gotoLogin() {
		IntentActionConfig.goLogin(webViewActivity);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ixriren.android.nexts.OnDefaultWebCommandPerformer#gotoHome(java.lang
	 * .String)
	 */
	@Override
	public void gotoHome(String callbackFunction) {
		// A null or empty callback opens the main screen plainly; otherwise the callback name
		// travels in the bundle as EXTRA_POP_CALLBACK_FUNCTION.
		if (callbackFunction == null || callbackFunction.length() <= 0) {
			IntentActionConfig.goMain(webViewActivity);
		} else {
			Bundle b = new Bundle();
			b.putString("EXTRA_POP_CALLBACK_FUNCTION", callbackFunction);
			IntentActionConfig.goMain(webViewActivity, b);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixriren.android.nexts.OnDefaultWebCommandPerformer#gotoApp()
	 */
	@Override
	public void gotoApp() {
		IntentActionConfig.goMain(webViewActivity);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixriren.android.nexts.OnDefaultWebCommandPerformer#gotoSetting()
	 */
	@Override
	public void gotoSetting() {
		if (webViewActivity == null) {
			return;
		}

		Intent intent = new Intent("com.ixriren.android.bizsuite.SETTING_MAIN");
		// CLEAR_TOP with SINGLE_TOP reuses an existing settings screen instead of stacking a new
		// copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		webViewActivity.startActivity(intent);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixriren.android.nexts.OnDefaultWebCommandPerformer#gotoUc(java.lang
	 * .String)
	 */
	@Override
	public void gotoUc(String ucName) {

		// Maps a numeric screen code to an intent action, using the same reuse flags as the
		// settings screen; "102" is accepted but does nothing, and any unlisted code is also
		// ignored.
		if (ucName.equals("104")) {
			Intent inten = new Intent("com.ixriren.android.bizsuite.ORGANIZATION");
			inten.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			webViewActivity.startActivity(inten);
		} else if (ucName.equals("102")) {
			// 이 코드는 처리하지 않음
		} else if (ucName.equals("01")) {

			Intent inten = new Intent("com.ixriren.android.bizsuite.NOTE_GROUP_LIST");
			inten.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			webViewActivity.startActivity(inten);
		} else if (ucName.equals("105")) {
			Intent inten = new Intent("com.ixriren.android.bizsuite.HOTLINE_MAIN");
			inten.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			webViewActivity.startActivity(inten);
		} else if (ucName.equals("101")) {

			Intent inten = new Intent("com.ixriren.android.bizsuite.FAX_MAIN_LIST");
			inten.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			webViewActivity.startActivity(inten);

		} else if (ucName.equals("106")) {
			Intent inten = new Intent("com.ixriren.android.bizsuite.DOWNLOAD_FILE_BROWSER");
			inten.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			webViewActivity.startActivity(inten);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixriren.android.nexts.OnDefaultWebCommandPerformer#exitLoad()
	 */
	@Override
	public void exitLoad() {
		webViewActivity.getWebView().abortServerRequest();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixriren.android.nexts.OnDefaultWebCommandPerformer#exitWeb()
	 */
	@Override
	public void exitWeb() {
		IntentActionConfig.goMain(webViewActivity);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixriren.android.nexts.OnDefaultWebCommandPerformer#fileDownlaod(
	 * java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void fileDownlaod(String httpMimeType, String remoteUrl, String fileName) {
		// Without a name, requestFileDownload takes it from the server path.
		if (fileName == null) {
			webViewActivity.getWebView().requestFileDownload(remoteUrl, null);
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(fileName);

		// 파일명이 확장자를 포함하지 않는 경우가 있어서 유효성 검사 실패시 확장자를 붙임.
		String regex = "(.+(?=\\.).{2,})";

		// matches() needs the whole name to have a dot after at least one character and one more
		// character after it; "report.pdf" passes, while "report", "report." and ".pdf" fail and
		// get an extension appended.
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(fileName);

		if (!m.matches()) {

			System.out.println("regex match fail!");

			// Extension fallback order: first the URL's extension, then the MIME subtype, then the
			// raw MIME string.
			String extension = MimeTypeMap.getFileExtensionFromUrl(remoteUrl);

			if (extension == null || extension.length() == 0) {

				// "application/pdf" splits into two parts and adds ".pdf"; a value with two
				// slashes splits into three parts and adds nothing, and a value without a slash is
				// appended whole.
				if (-1 != httpMimeType.indexOf("/")) {
					String[] split = httpMimeType.split("/");
					if (split != null && 2 == split.length) {
						sb.append(".");
						sb.append(split[1]);
					}
				} else {
					sb.append(".");
					sb.append(httpMimeType);
				}
			} else {
				sb.append(".");
				sb.append(extension);
			}
		}

		// Reached with the original name when it already passed the check, or with the extended
		// name otherwise.
		webViewActivity.getWebView().requestFileDownload(remoteUrl, sb.toString());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ixriren.android.nexts.OnDefaultWebCommandPerformer#execCallWebReqeustData
	 * (java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void execCallWebReqeustData(String connectUrl, String requestDataFunction, String resCallBackJSFunction, String resCallBackTid) {
		// The URL, callback and tid are registered on the JS interface first, so they are in place
		// when the page's request function runs and its result can be routed back.
		webViewActivity.getWebView().getNextSHybridJSInterface().setServerRequestInfo(connectUrl, resCallBackJSFunction, resCallBackTid);
		webViewActivity.getWebView().execJavaScripte(requestDataFunction, resCallBackTid);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ixriren.android.nexts.OnDefaultWebCommandPerformer#execCallAppBaseData
	 * (java.lang.String)
	 */
	@Override
	public void execCallAppBaseData(String callbackFunction) {
		SettingSharedPreferences sp = SettingSharedPreferences.getInstance(webViewActivity);
		String loginInfo = sp.getLoginData();
		// A missing login record becomes an empty string, which skips the JSON step and is passed
		// to the callback as is.
		loginInfo = loginInfo != null ? loginInfo : "";
		if (loginInfo.length() > 0) {
			try {
				JSONObject loginJObject = new JSONObject(loginInfo);
				// Device and account fields are added inside the stored "result" object, not at
				// the top level.
				JSONObject resultJObject = (JSONObject) loginJObject.get("result");
				resultJObject.put("appVer", SystemUtils.getPackageVersionName(webViewActivity));
				resultJObject.put("osType", "02");
				resultJObject.put("osVer", Build.VERSION.RELEASE);
				resultJObject.put("model", Build.MODEL);
				resultJObject.put("appType", "11");
				resultJObject.put("loginCompanyId", sp.getCompanyCode());
				resultJObject.put("loginUserId", sp.getLoginId());
				// Only reached when every put succeeds; on a JSONException the unmodified stored
				// login string is sent instead.
				loginInfo = loginJObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		webViewActivity.getWebView().execJavaScripte(callbackFunction, loginInfo);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ixriren.android.nexts.OnDefaultWebCommandPerformer#callBottomWheelDate
	 * (java.lang.String, java.lang.String)
	 */
	@Override
	public void callBottomWheelDate(String initCalendar, final String callBackJsFuncName) {
		// The callback runs only on confirm; cancel sends nothing back to the page.
		WebViewBottomWheelDate wheelDate = new WebViewBottomWheelDate(webViewActivity);
		wheelDate.setCalendar(initCalendar);
		wheelDate.setOnWheelSelectButtonListener(new OnWheelSelectButtonListener() {

			@Override
			public void confirm(Object obj) {
				String ret = "";
				// A Long is read as epoch milliseconds and formatted as an eight-digit yyyyMMdd
				// string; any other value sends an empty string.
				if (obj != null && obj instanceof Long) {
					long getTime = (Long) obj;
					CharSequence format = DateFormat.format("yyyyMMdd", getTime);
					ret = format.toString();
				}
				webViewActivity.getWebView().execJavaScripte(callBackJsFuncName, ret);
			}

			@Override
			public void cancel() {
			}
		});
		wheelDate.show();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixriren.android.nexts.OnDefaultWebCommandPerformer#
	 * getNewActivityPagePush(java.lang.String)
	 */
	@Override
	public Intent getNewActivityPagePush(String ref) {
		String imgPath = null;
		
		try {
			// A failed screenshot leaves the path null, so the new page still opens with a null
			// intro image extra.
			imgPath = ScreenshotUtil.getScreenshotFilePath(webViewActivity.getWindow().getCurrentFocus());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Intent intent = new Intent("com.ixriren.android.bizsuite.WEBACTIVY");
		intent.putExtra("EXTRA_LOAD_PAGE", ref);
		intent.putExtra("EXTRA_INTRO_IMAGE_PATH", imgPath);
		return intent;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixriren.android.nexts.OnDefaultWebCommandPerformer#
	 * gotoRootNextActivityPagePush(android.os.Bundle)
	 */
	@Override
	public void gotoRootNextActivityPagePush(Bundle bundle) {
		IntentActionConfig.goMainRedirect(webViewActivity, "com.ixriren.android.bizsuite.WEBACTIVY", bundle);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixriren.android.nexts.OnDefaultWebCommandPerformer#getConnectionUrl
	 * (java.lang.String)
	 */
	@Override
	public String getConnectionUrl(String param) {
		return BizBoxSuiteApp.getConnectUrl(param);
	}
	
	// 5초 이내의 중복 페이지 이동 요청은 무시
	private long lastPagePushTime = 0;
	@Override
	public void gotoPagePush(WebView view, String url, String target, String screenOrientation) {
		// Pushes within 5000 ms of the last accepted push are dropped; the field starts at 0 so
		// the first push always passes. With an accepted push at time t, one at t+3000 is ignored
		// and one at t+6000 goes through.
		if ((System.currentTimeMillis() - lastPagePushTime) < 5000) {
			System.out.println("page push time : " + (System.currentTimeMillis() - lastPagePushTime));
			return;
		}
		super.gotoPagePush(view, url, target, screenOrientation);
		// Stamped only after the base push returns, so ignored calls never extend the window.
		lastPagePushTime = System.currentTimeMillis();
	}

	@Override
	public void gotoMsg(String mId) {

		// mId must be a decimal number; parseLong throws NumberFormatException otherwise.
		long noteMId = Long.parseLong(mId);

		NoteInfo searchNote = getNoteInfo(noteMId);

		// A missing note, including id 0, shows a long toast instead of opening the note screen.
		if (searchNote != null) {

			Intent interactive = new Intent("com.ixriren.android.bizsuite.NOTE_INTERACTIVE");
			interactive.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			interactive.putExtra("interactive_group_id", searchNote.getGroupID());
			interactive.putExtra("interactive_search_note", searchNote);
			webViewActivity.startActivity(interactive);
		} else {
			Context ctx = webViewActivity.getBaseContext();
			Toast.makeText(ctx, ctx.getString(R.string.error_total_search_note_info_not_found), Toast.LENGTH_LONG).show();
		}
	}

	private NoteInfo getNoteInfo(long noteId) {
		// Id 0 returns null without querying.
		if (noteId == 0) {
			return null;
		}
		NoteInfo resultNote = null;
		// --------------------------------------------Tab_NoteData
		Cursor cur = UcDataBaseHelper.getInstance(webViewActivity.getBaseContext()).getDatabase()
				.query("NOTE_DATA", null, "mId=" + noteId, null, null, null, null);
		// Only the first matching row is turned into a NoteInfo; a query error is printed and
		// yields null.
		try {
			if ((cur != null) && cur.moveToFirst()) {
				resultNote = new NoteInfo(webViewActivity, cur);

			}
		} catch (Exception e) { // 에러
			e.printStackTrace();
		} finally {
			// The cursor is closed in every case, including when building the NoteInfo fails.
			if (cur != null) {
				cur.close();
			}
		}

		return resultNote;
	}
}
