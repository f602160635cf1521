/*
 * Bridges requests from pages in a NextSWebView to native dialogs, screens and settings, and
 * answers by running a named JavaScript function in the same view. The two bottom dialogs are
 * built from JSON text and report the chosen item's key through the page's callback.
 * requestAppData dispatches on an app code: the employee search answers with a
 * resultCode/resultMessage/result envelope, while three launchers open the organization profile,
 * an email chooser or a note composer without answering. The app version and two settings are read
 * and written through SettingSharedPreferences. No fields hold state between calls.
 */
package com.ixriren.android.bizsuite.view.nexts;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.dialog.OnWheelSelectButtonListener;
import com.ixriren.android.bizsuite.dialog.WebViewBottomOptionMenu;
import com.ixriren.android.bizsuite.dialog.WebViewBottomOptionMenu.WebSelButtonData;
import com.ixriren.android.bizsuite.dialog.WebViewBottomSelectList;
import com.ixriren.android.bizsuite.dialog.WebViewBottomSelectList.SelectListData;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.note.data.SendNote;
import com.ixriren.android.bizsuite.organize.OrganizationUtils;
import com.ixriren.android.bizsuite.organize.data.CompInfo;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.bizsuite.organize.data.ProfileInfo;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;
import com.ixriren.android.common.util.SystemUtils;
import com.ixriren.android.nexts.NextSWebView;
import com.ixriren.android.nexts.OnHybridJSInterfaceAdapter;
import com.ixriren.android.nexts.exception.AppDataParsingException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomOnHybridJSInterfaceAdapter extends OnHybridJSInterfaceAdapter {

	private static final String TAG = "CustomOnHybridJSInterfaceAdapter";

	@Override
	public void showWebViewBottomOptionMenu(final NextSWebView nextSWebView, final String callBackJsFuncName, final String data, boolean isShowCancel) {
		WebViewBottomOptionMenu menu = new WebViewBottomOptionMenu(nextSWebView.getContext());
		// Each menu button is tagged with a WebSelButtonData that carries the callback name given
		// to this call, so a click passes that button's key to the page. Views with any other tag
		// do nothing here.
		menu.setWebViewBottomOptionMenuListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Object obj = v.getTag();
				if(obj != null && obj instanceof WebSelButtonData) {
					WebSelButtonData buttonData = (WebSelButtonData) obj;
					String jsCallBackFunctionName = buttonData.getJsCallBackFunctionName();
					nextSWebView.execJavaScripte(jsCallBackFunctionName, buttonData.getKey());
				}
			}
		});

		// Null, empty or "{}" data skips building entirely, but the menu is still shown below,
		// with no title or buttons.
		if(data != null && data.length() != 0 && !data.equals("{}")) {
			try {
				JSONObject dataRootObject = new JSONObject(data);
				String title = "";
				String dataString = "";
				if (dataRootObject.has("title")) {
					title = dataRootObject.getString("title");
				}

				if (dataRootObject.has("data")) {
					dataString = dataRootObject.getString("data");
				}

				menu.setMenuTitle(title);

				// The cancel entry is added before the page's buttons, so it comes first. It is
				// added only after the JSON parses as an object.
				if(isShowCancel) {
					menu.addFocusedMenu(nextSWebView.getResources().getString(R.string.cancel));
				}
				// A missing data key leaves dataString empty, and parsing "" as a JSONArray throws
				// into the catch. A failure partway through keeps the buttons already added, and
				// the menu still shows them.
				JSONArray buttonArray = new JSONArray(dataString);
				for(int i = 0; i < buttonArray.length(); i++) {
					menu.addMenu(new WebSelButtonData(buttonArray.getJSONObject(i), callBackJsFuncName));
				}
			} catch (Exception e) {
				Log.e(TAG, "(HybridJSInterface.returnSelButton) data is wrong~! (data : "+data+"}");
				e.printStackTrace();
			}
		}else{
			Log.e(TAG, "(HybridJSInterface.returnSelButton) data is wrong~! (data : "+data+"}");
		}
		menu.show();
	}

	@Override
	public void showWebViewWheelSelectList(final NextSWebView nextSWebView, final String callBackJsFuncName, final String data) {
		WebViewBottomSelectList menu = new WebViewBottomSelectList(nextSWebView.getContext());
		menu.setOnWheelListSelectListener(new OnWheelSelectButtonListener() {
			@Override
			public void confirm(Object item) {
				// An item that is not a SelectListData still fires the callback, with an empty
				// key.
				String retKey = "";
				if(item != null && item instanceof SelectListData) {
					SelectListData buttonData = (SelectListData) item;
					retKey = buttonData.getKey();
				}
				nextSWebView.execJavaScripte(callBackJsFuncName, retKey);
			}

			@Override
			public void cancel() {
			}
		});

		if(data != null && data.length() != 0 && !data.equals("{}")) {
			try {
				JSONObject dataRootObject = new JSONObject(data);
				String defaultSelect = "";
				String dataString = "";
				if (dataRootObject.has("defaultSelect")) {
					defaultSelect = dataRootObject.getString("defaultSelect");
				}

				if (dataRootObject.has("data")) {
					dataString = dataRootObject.getString("data");
				}

				ArrayList<SelectListData> dataList = new ArrayList<SelectListData>();
				JSONArray listArray = new JSONArray(dataString);
				for(int i = 0; i < listArray.length(); i++) {
					dataList.add(new SelectListData(listArray.getJSONObject(i)));
				}

				// defaultSelect stays empty when the key is absent, and the list is set only after
				// every entry has parsed.
				menu.setWheelListData(dataList, defaultSelect);
			} catch (Exception e) {
				Log.e(TAG, "(HybridJSInterface.returnSelWheel) data is wrong~! (data : "+data+"}");
				e.printStackTrace();
			}
		}else{
			Log.e(TAG, "(CustomOnHybridJSInterfaceAdapter.showWebViewWheelSelectList) data is wrong~! (data : "+data+"}");
		}
		menu.show();
	}

	@Override
	public void requestAppData(NextSWebView nextSWebView, String appCode, JSONObject data, String callBackJSFunction) {
		// A callback runs only for a non-empty function name. The branches below override this per
		// app code.
		boolean isCallBack = false;
		if(callBackJSFunction != null && callBackJSFunction.length() > 0) {
			isCallBack = true;
		}

		JSONObject result = new JSONObject();
		String resultCode = "0";
		String resultMessage = "";
		String errorCode = "0";

		try {

			if(appCode == null) {
				throw new AppDataParsingException("900002", "appCode is null~!");
			}else{
				if(appCode.equals("callOrgSrch")) {
					// The search always answers, even without a function name. The three goto
					// codes never answer, even on error, because isCallBack is cleared before they
					// run.
					isCallBack = true;
					result = getCallOrgSearch(nextSWebView, data);
				}else if(appCode.equals("gotoOrgSrch")) {
					isCallBack = false;
					showOrgSearch(nextSWebView, data);
				}else if(appCode.equals("gotoEmailSend")) {
					isCallBack = false;
					showMail(nextSWebView, data);
				}else if(appCode.equals("gotoMsgSend")) {
					isCallBack = false;
					showMsgSend(nextSWebView, data);
				}else{
					throw new AppDataParsingException("900003", "Not Define AppCode("+appCode+")~!!");
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "requestData : "+data);

			// Error codes: an AppDataParsingException supplies its own code, such as 900002 for a
			// null appCode or 900003 for an unknown one. JSON errors map to 900007 and anything
			// else to 900000, for example the NullPointerException thrown for an empty search
			// name.
			if(e instanceof AppDataParsingException) {
				errorCode = ((AppDataParsingException)e).getErrorCode();
			}else if(e instanceof JSONException) {
				errorCode = "900007";
			}else{
				errorCode = "900000";
			}

			resultMessage = e.getMessage()+"(requestData : "+data+")";
			e.printStackTrace();
		} finally {
			JSONObject jsonObject = new JSONObject();
			// 검색 결과 없음은 정상 코드에 빈 결과로 전달
			if("900006".equals(errorCode)) {
				result = new JSONObject();
			}else{
				resultCode = errorCode;
			}

			try {
				jsonObject.put("resultCode", resultCode);
				jsonObject.put("resultMessage", resultMessage);
				jsonObject.put("result", result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// For an unknown appCode with a callback name, the page receives the error envelope
			// with resultCode 900003 and an empty result.
			if(isCallBack) {
				nextSWebView.execJavaScripte(callBackJSFunction, jsonObject.toString());
			}

		}
	}

	@Override
	public void requestServerData(NextSWebView nextSWebView, String url, String postData, String callBackJSFunction, String callbackTid) {
		// postData is not checked here, so it may reach the web view as null.
		if(url == null) throw new NullPointerException("url is null~!!");
		if(callBackJSFunction == null) throw new NullPointerException("callBackJSFunction is null~!!");
		if(callbackTid == null) throw new NullPointerException("callBackTid is null");
		nextSWebView.requestServerData(url, postData, callBackJSFunction, callbackTid);
	}
	@Override
	public HashMap<String, String> getDefineLocalGetValue(NextSWebView nextSWebView) {
		// All three values are always present. A null version or mt2 value becomes an empty
		// string, and autoLogin is "1" or "0".
		HashMap<String, String> valueMap = new HashMap<String, String>();
		String appVer = SystemUtils.getPackageVersionName(nextSWebView.getContext());
		if(appVer == null) {
			appVer = "";
		}
		valueMap.put("appVer", appVer);

		SettingSharedPreferences pref = SettingSharedPreferences.getInstance(nextSWebView.getContext());
		valueMap.put("autoLogin", pref.isAutoLogin() ? "1" : "0");

		String defaultMt2Info = pref.getDefaultMt2Info();
		if(defaultMt2Info == null) {
			defaultMt2Info = "";
		}
		valueMap.put("default_mt2_info", defaultMt2Info);
		return valueMap;
	}

	@Override
	public void saveDefineLocalSetValue(NextSWebView nextSWebView, HashMap<String, String> keyValueMap) {
		SettingSharedPreferences pref = SettingSharedPreferences.getInstance(nextSWebView.getContext());
		// Only keys present in the map are written. autoLogin becomes true only for exactly "1",
		// so null, "true" or "0" all turn it off.
		if(keyValueMap.containsKey("autoLogin")) {
			String value = keyValueMap.get("autoLogin");
			pref.setAutoLogin((value != null && value.equals("1")));
		}

		if(keyValueMap.containsKey("default_mt2_info")) {
			// The value is stored as given, which may be null.
			pref.setDefaultMt2Info(keyValueMap.get("default_mt2_info"));
		}
	}

	/**
	 * All five keys are required. A missing one throws a JSONException that is caught here, so no
	 * screen opens and requestAppData still sees success.
	 */
	public void showMsgSend(NextSWebView nextSWebView, JSONObject data) {
		try {
			String compid = data.getString("COMPID");
			String deptid = data.getString("DEPID");
			String id = data.getString("ID");
			String name = data.getString("NM");
			String msg = data.getString("MSG"); // 보낼 쪽지의 내용

			// The note has exactly one receiver, built from the page's name, company, department
			// and id.
			List<NotePerson> receivers = new ArrayList<NotePerson>();
			NotePerson person = new NotePerson(name, compid, deptid, id);
			receivers.add(person);


			SendNote noteForSend = new SendNote(receivers, null, msg);

			Intent intent = new Intent("com.ixriren.android.bizsuite.NOTE_WRITE_FROM_PROFILE");
			// CLEAR_TOP with SINGLE_TOP reuses an instance of the target activity already in the
			// task instead of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("note_data", noteForSend);
			nextSWebView.getContext().startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 이름으로 사원 검색 결과 조회
	 *
	 */
	public JSONObject getCallOrgSearch(NextSWebView nextSWebView, JSONObject data) throws Exception {

		// getString throws if NM is absent. An empty name throws a NullPointerException, which
		// requestAppData reports as 900000.
		String searchName = data.getString("NM");
		if(searchName == null || searchName.length() == 0) throw new NullPointerException("searchName is null~!");
		List<EmployeeInfo> searchList = OrganizationUtils.getSearchEmployeeList(nextSWebView.getContext(), null, searchName);
		// A null or empty list becomes code 900006. A list holding only null entries instead
		// returns an empty MSGNM_LIST.
		if(searchList != null && searchList.isEmpty() == false) {

			JSONArray dataList = new JSONArray();
			for(EmployeeInfo memberInfo : searchList) {
				if(memberInfo == null) continue;

				CompInfo compInfo = OrganizationUtils.getCompInfo(nextSWebView.getContext(), memberInfo.getCid());
				// Missing company or profile data gives an empty COMP or EMAIL rather than failing
				// the whole result.
				String compName = (compInfo == null ? "" : compInfo.getCname());

				ProfileInfo profileInfo = OrganizationUtils.getProfile(nextSWebView.getContext(), memberInfo);
				JSONObject memberObj = new JSONObject();
				memberObj.put("ID",memberInfo.getEid());
				memberObj.put("NM",memberInfo.getEname());
				memberObj.put("DEPID",memberInfo.getPid());
				memberObj.put("DEP",memberInfo.getPname());
				memberObj.put("COMPID",memberInfo.getCid());
				memberObj.put("COMP",compName);
				memberObj.put("POSITION",memberInfo.getPosition());
				memberObj.put("EMAIL",(profileInfo == null ? "" : profileInfo.getEmail()));
				dataList.put(memberObj);
			}
			JSONObject json = new JSONObject();
			json.put("MSGNM_LIST", dataList);
			return json;
		}else{
			throw new AppDataParsingException("900006", "search is not found~!");
		}
	}

	/**
	 * 조직도 사원 정보 화면 호출
	 *
	 */
	public void showOrgSearch(NextSWebView nextSWebView, JSONObject data) throws Exception {

		// NM is read only so that a missing key throws, and its value is discarded.
		String id = data.getString("ID");
		data.getString("NM");

		EmployeeInfo member = OrganizationUtils.getMember(nextSWebView.getContext(), id);
		// An unknown id returns quietly without opening a screen or reporting an error.
		if(member == null) return;
		Intent intent = new Intent("com.ixriren.android.bizsuite.ORGANIZATION_INFO");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("data", member);
		nextSWebView.getContext().startActivity(intent);

	}

	/**
	 * 이메일보내기 호출
	 *
	 */
	public void showMail(NextSWebView nextSWebView, JSONObject data) throws Exception {

		String emailAddrRaw = data.getString("EMAIL");
		String emailAddrs[] = null;
		if(emailAddrRaw != null) {
			if(emailAddrRaw.indexOf(',') < 0) {
				emailAddrs = new String[]{ emailAddrRaw };
			}else{
				emailAddrs = emailAddrRaw.split("\\,");
			}
		}

		// SUBJECT and CONTENTS are required, and a missing one throws a JSONException before any
		// chooser opens.
		String subject = data.getString("SUBJECT");
		String contents = data.getString("CONTENTS");

		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailAddrs);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, contents);
		// The message/rfc822 type limits the chooser to apps that handle email messages.
		emailIntent.setType("message/rfc822");
		nextSWebView.getContext().startActivity(Intent.createChooser(emailIntent, "Choose Email Client"));
	}


}
