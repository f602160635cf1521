/*
 * Default handler for hybrid page calls. Five of the bridge methods throw IllegalStateException,
 * so a subclass must override each one it uses. Mail requests become a chooser for an ACTION_SEND
 * intent. Get and set requests go through the web store in NextSPreferences. Reads merge in values
 * from the overridable getDefineLocalGetValue and are returned as JSON to the page callback.
 * Writes pass the same flattened map to saveDefineLocalSetValue before it is stored. Both hooks do
 * nothing by default.
 */
package com.ixriren.android.nexts;

import android.content.Context;
import android.content.Intent;

import com.ixriren.android.nexts.preference.NextSPreferences;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnHybridJSInterfaceAdapter implements OnHybridJSInterfaceListener
{
	/* (비Javadoc)
	 * @see com.ixriren.android.nexts.OnHybridJSInterfaceListener#close()
	 */
	@Override
	public void close() {
	}
	
	/**
	 * Like the next four methods, this one fails with IllegalStateException until a subclass
	 * overrides it.
	 */
	public void requestServerData(NextSWebView webView, String url, String postData, String callBackJSFunction, String callbackTid) {
		throw new IllegalStateException("requestServerData not define~!");
	}
	
	public void showWebViewBottomOptionMenu(NextSWebView webView, String callBackJsFuncName, String data, boolean isShowCancel) {
		throw new IllegalStateException("showWebViewBottomOptionMenu not define~!");
	}
	
	public void showWebViewWheelSelectList(NextSWebView webView, String callBackJsFuncName, String data) {
		throw new IllegalStateException("showWebViewWheelSelectList not define~!");
	}
	
	public void requestAppData(NextSWebView webView, String appCode, JSONObject jsonObject, String callBackJSFunction) {
		throw new IllegalStateException("requestAppData not define~!");
	}
	
	public void requestCallBridge(NextSWebView webView, JSONObject jsonObject) {
		throw new IllegalStateException("requestCallBridge not define~!");
	}
	
	@Override
	public void requestShowMail(NextSWebView webView, JSONObject jsonObject) {
		
		String recipientEmails = "";
		String[] emailArr = null;
		String emailTitle = "";
		String emailContents = "";
		
		try {
			recipientEmails = jsonObject.optString("EMAIL", "");
			
			// The literal text "null" counts as no recipients, so emailArr stays null.
			if (recipientEmails.equals("null")) {
				recipientEmails = "";
			}
			
			if (recipientEmails != null && recipientEmails.length() > 0) {
				int emailIndex = recipientEmails.indexOf(',');
				
				if (emailIndex < 0) {
					emailArr = new String[1];
					emailArr[0] = recipientEmails;
				} else {
					emailArr = recipientEmails.split("\\,");					
				}
			}
			
			// getString throws if SUBJECT or CONTENTS is missing; the catch then leaves the rest
			// as empty strings, and the mail chooser still opens.
			emailTitle = jsonObject.getString("SUBJECT");
			emailContents = jsonObject.getString("CONTENTS");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Intent email = new Intent(Intent.ACTION_SEND);
		email.putExtra(Intent.EXTRA_EMAIL, emailArr);		// 수신인
	    email.putExtra(Intent.EXTRA_SUBJECT, emailTitle);	// 컨텐츠 제목
	    email.putExtra(Intent.EXTRA_TEXT, emailContents);   // 컨텐츠 내용
	    email.setType("message/rfc822");
	    webView.getContext().startActivity(Intent.createChooser(email, "Choose Email Client"));
	}// END function requestShowMail
	
	@Override
	public void requestGetValue(NextSWebView webView, JSONObject jsonObject, String callBackJSFunction) {
		Context context = webView.getContext();
		
		try { 
			HashMap<String, String> infoMap = getSearchWebStoreData(context, jsonObject);
			
			HashMap<String, String> localStoredMap = getDefineLocalGetValue(webView);

			// Local values only replace keys the page asked for: a request for ["a"] with a local
			// map {"a":"1","b":"2"} returns {"a":"1"}.
			if (localStoredMap != null) {
				Iterator<String> localStoredMapKeyIterator = localStoredMap.keySet().iterator();
				
				while (localStoredMapKeyIterator.hasNext()) {
					String key = localStoredMapKeyIterator.next();
					String value = localStoredMap.get(key);
					
					if (key != null) {
						if (infoMap.containsKey(key)) {
							infoMap.put(key, value);
						}
					}
				}
			}// END if
			
			// Any JSONException, such as a missing "key" array, sends "{}" to the callback
			// instead.
			webView.execJavaScripte(callBackJSFunction, getReturnGetValue(infoMap).toString());
		} catch (JSONException e) {
			e.printStackTrace();
			JSONObject returnJSON = new JSONObject();
			webView.execJavaScripte(callBackJSFunction, returnJSON.toString());
		}// END try - catch
	}
	
	@Override
	public void requestSetValue(NextSWebView webView, JSONObject jsonObject, String callBackJSFunction) {
		Context context = webView.getContext();
		
		try { 
			HashMap<String, String> infoMap = getSetValueWebStoreData(context, jsonObject);
			
			// 개별 지원하지 않는 값을 정의한다. 되돌릴 값을 지정에 같이 사용한다.
			saveDefineLocalSetValue(webView, infoMap);
			
			// 넥스트 공용 영역에 값을 저장한다.
			NextSPreferences.getInstance(context).addWebStoreData(infoMap);
			
			// On success the page gets its own request echoed back; any exception, including one
			// from the store, sends "{}".
			webView.execJavaScripte(callBackJSFunction, jsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
			JSONObject returnJSON = new JSONObject();
			webView.execJavaScripte(callBackJSFunction, returnJSON.toString());
		}// END try - catch
	}// END function requestSetValue
	
	/**
	 * 
	 * JSON구조에 따라 데이터 조회결과를 HashMap형태로 리스트업 한다.
	 * 
	 * @param context
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	public HashMap<String, String> getSearchWebStoreData(Context context, JSONObject jsonObject) throws JSONException {
		HashMap<String, String> infoMap = new HashMap<String, String>();
		
		if (jsonObject != null) {
			HashMap<String, String> keyValueMap = NextSPreferences.getInstance(context).loadWebStoreData();
		
			JSONArray jsonArray = jsonObject.getJSONArray("key");

			int arrCount = 0;
			
			if (jsonArray != null) {
				arrCount = jsonArray.length();
			}// END if
			
			// With stored {"token_id":"t"} and keys ["token_id","x",""], the result is
			// {"token_id":"t","x":""}: empty keys are skipped and unknown keys map to "".
			for (int i=0; i<arrCount; i++) {
				String key = jsonArray.getString(i);
				String value = "";
								
				if (key != null && key.length() != 0) {
					if (keyValueMap != null && keyValueMap.containsKey(key)) {
						value = keyValueMap.get(key);
					}// END if
					
					if (value == null) {
						value = "";
					}// END if
					
					infoMap.put(key, value);
				}// END if
			}// END for
		}// END if
		
		return infoMap;
	}
	
	/**
	 * 
	 * 조회 결과를 데이터를 JSONObject형태로 조회 값을 생성한다.
	 * 
	 * @param keyValueMap
	 * @return
	 * @throws JSONException
	 */
	public JSONObject getReturnGetValue(HashMap<String, String> keyValueMap) throws JSONException {
		JSONObject returnJSON = new JSONObject();

		// A null or empty map yields "{}". Key order follows HashMap iteration, so it is not the
		// request order.
		if (keyValueMap != null && !keyValueMap.isEmpty()) {
			Iterator<String> keyIterator = keyValueMap.keySet().iterator();

			while (keyIterator.hasNext()) {
				String key = keyIterator.next();
				
				if (key == null) {
					continue;
				}// END if
				
				String value = keyValueMap.get(key);
				returnJSON.put(key, value);
			}// END while
		}// END if
		
		return returnJSON;
	}// END function getReturnGetValue
	
	/**
	 * 
	 * JSON구조에 따라 데이터 저장결과를 HashMap형태로 리턴한다.
	 * 
	 * @param context
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	public HashMap<String, String> getSetValueWebStoreData(Context context, JSONObject jsonObject) throws JSONException {
		HashMap<String, String> infoMap = new HashMap<String, String>();
		
		if (jsonObject != null) {
			// Expects an array of objects whose pairs are flattened into one map; a later
			// duplicate key overwrites an earlier one. For example, [{"a":"1"},{"a":"2","b":null}]
			// becomes {"a":"2","b":""}. A non-object element makes getJSONObject throw.
			JSONArray jsonArray = jsonObject.getJSONArray("key");
			int arrCount = jsonArray.length();
			
			for (int i=0; i<arrCount; i++) {
				JSONObject arrJSON = jsonArray.getJSONObject(i);
				
				if (arrJSON != null) {
					Iterator<String> arrJSONIterator = arrJSON.keys();
					
					while (arrJSONIterator.hasNext()) {
						String key = arrJSONIterator.next();
						String value = "";
						
						if (key == null) {
							continue;
						}// END if
						
						// JSON null is stored as an empty string, not as the text "null".
						if (arrJSON.isNull(key)) {
							value = "";
						} else {
							value = arrJSON.getString(key);
						}// END if
						
						if (value == null) {
							value = "";
						}// END if
						
						infoMap.put(key, value);
					}// END while
				}// END if
			}// END for
		}// END if
		
		return infoMap;
	}
	
	/**
	 * 앱 로컬에서 정의한 조회 값을 반환한다. 기본 구현은 없다.
	 * 
	 * @param webView
	 * @return
	 */
	public HashMap<String, String> getDefineLocalGetValue(NextSWebView webView) {
		// Returning null makes requestGetValue answer only from the shared web store; override
		// this to supply app-side values.
		return null;
	}
	
	/**
	 * 앱 로컬에 저장할 값을 처리한다. 기본 구현은 없다.
	 * 
	 * @param webView
	 * @param saveDataMap
	 */
	public void saveDefineLocalSetValue(NextSWebView webView, HashMap<String, String> saveDataMap) {
		// Called with the same map just before it is written to the shared store, so an override
		// sees every pair being saved.
		return;
	}
	
}
