/*
 * Stores data saved by web content as one JSON object string under a single key in a private
 * SharedPreferences file. addWebStoreData loads the stored map through loadWebStoreData, merges
 * the new entries over it, and writes the whole map back as JSON through newWebStoreData.
 * loadWebStoreData parses that string back into a String map with getChangeMapData. getInstance
 * creates one shared instance lazily, so only the first context passed to it is kept.
 */
package com.ixriren.android.nexts.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @파일명 	: NextSPreferences.java
 * @프로젝트	: NextS
 * @설명      : 내 넥스트 에스즈의 설정값
 */
public class NextSPreferences {

	private static final String TAG = NextSPreferences.class.getSimpleName();

	/** NextS의 설정값을 저장하고 있는 공용 SharedPreferences 이름 */
	private static final String PREFERENCE_NAME = "Ixriren.NextS.Data";

	private static final String KEY_WEB_SAVE_DATA = "KEY_WEB_SAVE_DATA";

	/**
	 * Set once by getInstance; later calls ignore their context argument.
	 */
	private static NextSPreferences mInstance = null;
	private Context mContext;
	private SharedPreferences mSharedPreferences;

	public NextSPreferences(Context context) {
		mContext = context;
		mSharedPreferences = mContext.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
	}

	public static synchronized NextSPreferences getInstance (Context context) {
		if(mInstance == null) {
			mInstance = new NextSPreferences(context);
		} 
		
		return mInstance;
	}

	/**
	 * 웹컨텐츠가 저장하는 값 : <br>
	 */
	private String getWebSaveData() {
		return mSharedPreferences.getString(KEY_WEB_SAVE_DATA, null);
	}

	private void setWebSaveData(String value){
		SharedPreferences.Editor editor 
		= mSharedPreferences.edit();

		editor.putString(KEY_WEB_SAVE_DATA, value);

		editor.commit();
	}
	
	/**
	 * 웹에서 저장한 데이터를 초기화 한다.<br />
	 */
	public void resetWebSaveData(){
		// An empty string makes the next loadWebStoreData return an empty map.
		setWebSaveData("");
	}

	/**
	 * 
	 * @설명 : json 객체를 map 형태로 변환한다.
	 * @param jsonObj
	 */
	public HashMap<String, String> getChangeMapData(JSONObject jsonObj){
		HashMap<String, String> map = new HashMap<String, String>();

		if(jsonObj == null){
			return map;
		}

		String key;
		Iterator<String> it = jsonObj.keys();
		while(it.hasNext()){

			key = it.next();

			try {
				// JSON null becomes an empty string; a key whose getString throws is logged and
				// left out of the map.
				map.put(key, jsonObj.isNull(key) ? "" : jsonObj.getString(key));
			} catch (JSONException e) {
				Log.e(TAG, "key : " + key);
				Log.e(TAG, "jsonObj : " + jsonObj.toString());
				e.printStackTrace();
			}
		}

		return map;
	}

	/**
	 * 
	 * @설명 : json 어레이 객체를 map 형태로 변환한다.
	 * @param jsonArray
	 */
	public HashMap<String, String> getChangeMapData(JSONArray jsonArray){
		HashMap<String, String> map = new HashMap<String, String>();

		if(jsonArray == null || jsonArray.length() == 0){
			return map;
		}

		String key;
		JSONObject jsonObj;
		// Keys from later objects overwrite earlier ones, e.g. [{"a":"1"},{"a":"2"}] yields a=2. A
		// failure partway through an object keeps the keys already put from it and moves on to the
		// next index.
		for(int i = 0; i < jsonArray.length(); i++){
			try {

				jsonObj = jsonArray.getJSONObject(i);

				if(jsonObj != null){
					Iterator<String> it = jsonObj.keys();
					while(it.hasNext()){

						key = it.next();

						map.put(key, jsonObj.isNull(key) ? "" : jsonObj.getString(key));
					}
				}

			} catch(Exception e) {
				Log.e(TAG, "error Index : " + i);
				Log.e(TAG, "jsonArray : " + jsonArray.toString());
				e.printStackTrace();
			}
		}

		return map;
	}

	/**
	 * 
	 * @설명 : 웹에서 저장한 값에 새 값을 더해 갱신한다.<br>
	 * @param hashData
	 */
	public void addWebStoreData(HashMap<String, String> hashData){

		// Nothing to merge, so the stored data is left as it is.
		if(hashData == null || hashData.isEmpty()){
			return;
		}
		
		HashMap<String, String> mapData 
			= loadWebStoreData();
			
		if(mapData == null){
			mapData 
			= new HashMap<String, String>();
		}
		
		// New values replace stored ones with the same key, e.g. stored {a:1, b:2} plus {b:3}
		// gives {a:1, b:3}.
		mapData.putAll(hashData);
		
		newWebStoreData(mapData);
	}
	
	/**
	 * 
	 * @설명 : 웹에서 저장한 값을 새롭게 갱신한다.<br>
	 * @param hashData
	 */
	private void newWebStoreData(HashMap<String, String> hashData){

		// An empty map leaves the stored string unchanged; resetWebSaveData is what clears it.
		if(hashData == null || hashData.isEmpty()){
			return;
		}

		JSONObject 	jsonObj = new JSONObject();

		Set<String> keys = hashData.keySet();
		String value = "";
		for(String key : keys){
			value = hashData.get(key);

			// Null values are saved as empty strings, so they load back as "".
			if(value == null){
				value = "";
			}

			try {
				jsonObj.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		setWebSaveData(jsonObj.toString());
	}

	/**
	 * 
	 * @설명 : 웹에서 저장한 값을 불러온다.<br>
	 */
	public HashMap<String, String> loadWebStoreData(){

		String data = getWebSaveData();
		JSONObject jsonObj;

		// Data that was never saved (null) or was reset ("") gives an empty map, as does text that
		// fails to parse below.
		if(data == null || data.length() == 0){
			return new HashMap<String, String>();
		}else{

			try {
				jsonObj = new JSONObject(data);
			} catch (JSONException e) {
				e.printStackTrace();
				return new HashMap<String, String>();
			}

			return getChangeMapData(jsonObj);
		}
	}
}
