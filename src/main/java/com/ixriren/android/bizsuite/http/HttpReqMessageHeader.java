package com.ixriren.android.bizsuite.http;

import android.content.Context;
import android.util.Log;

import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.common.http.HttpUserMessage;
import com.ixriren.android.common.util.SystemUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 	<pre>
 * 		http 요청
 * 	</pre>
 */
public abstract class HttpReqMessageHeader implements HttpUserMessage
{
	private static final String TAG = "HttpReqMessageHeader";

	/** 어플리케이션 컨텍스트 */
	private Context context;

	/** 각각의 요청메시지 파라미터 정보목록 */
	protected List<NameValuePair> qparams;

	/** 공통헤더에 대한 처리 객체 */
	protected CommonReqHeader commonReqHeader;

	/** 로그인 또는 초기 로그인 시 정보를 가지게 된다. */
	private SessionData sessionData;

	/** 실제 이 메시지를 핸들링 할 클래스 명 */
	private String execRequestClassName;

	/**
	 * 	<pre>
	 * 		생성자
	 * 	@param context : 어플리케이션 컨텍스트
	 * 	@param sessionData : 권한 관련 파라미터 데이터
	 * 	</pre>
	 */
	public HttpReqMessageHeader(Context context, SessionData sessionData)
	{
		this.qparams  = new ArrayList<NameValuePair>();
		this.context = context;
		// qparams and context are assigned before this is passed to CommonReqHeader, and
		// sessionData is assigned after. If CommonReqHeader reads them back through this during
		// construction, it sees the first two set and getSessionData() still null.
		this.commonReqHeader = new CommonReqHeader(context, sessionData, this);
		this.sessionData = sessionData;
	}

	/**
	 * 	<pre>
	 * 		로그인정보로 SessionData를 만들어 공통헤더를 생성하는 생성자이다.
	 * 	@param context : 어플리케이션 컨텍스트
	 * 	@param userId : 사용자 아이디
	 * 	@param password : 비밀번호
	 * 	@param coCode : 회사 코드
	 * 	</pre>
	 */
	public HttpReqMessageHeader(Context context, String userId, String password, String coCode)
	{
		this.qparams  = new ArrayList<NameValuePair>();
		this.context = context;
		this.commonReqHeader = new CommonReqHeader(context, new SessionData(context, userId, password, coCode), this);
		// The SessionData built from the login values goes only to the common header and is not
		// kept. getSessionData() therefore returns null for objects made this way, and
		// getDefineHttpHeader falls back to the device's unique ID and an empty token.
		this.sessionData = null;
	}

	/**
	 * 	<pre>
	 *		어플리케이션 컨텍스트 이다.
	 * 	@return Context : 어플리케이션 컨텍스트
	 * 	</pre>
	 */
	public Context getContext()
	{
		return this.context;
	}

	/**
	 * 	<pre>
	 * 		파라미터를 추가한다.
	 * 	@param qparam : 키-밸류 object
	 * 	</pre>
	 */
	public void addParam(NameValuePair qparam)
	{ this.qparams.add(qparam); }

	/**
	 * 	<pre>
	 * 		파라미터를 추가한다.
	 * 	@param name : 파라미터 키값
	 * 	@param value : 파라미터 밸류값
	 * 	</pre>
	 */
	public void addParam(String name, String value)
	{ this.qparams.add( new BasicNameValuePair(name, value) ); }

	/**
	 * 	<pre>
	 * 		특정 파라미터를 삭제한다.
	 * 	@param name : 파라미터 키값
	 * 	</pre>
	 */
	public void removeParam(String name)
	{
		if ( this.qparams.isEmpty() == true )
			return;

		for (Iterator<NameValuePair> it = this.qparams.iterator(); it.hasNext(); )
		{
			NameValuePair oldItem = it.next();
			if ( oldItem.getName().equals( name ) )
			{
				it.remove();
			}
		}
	}

	/**
	 * 	<pre>
	 * 		해당 파라미터가 등록되어 있는지 유무를 검사한다.
	 * 	@param name : 파라미터 키값
	 * 	@return boolean : 해당 파라미터 객체가 가지고 있는 유무
	 * 	</pre>
	 */
	public boolean existParam(String name)
	{
		for ( NameValuePair oldItem : this.qparams )
		{
			if ( oldItem.getName().equals( name ) )
				return true;
		}
		return false;
	}

    /**
     * 	<pre>
     * 		JSON 메세지 포맷을 만들어준다.
     * 		공통헤더 객체의 header 값과 전달받은 body 값으로 {header: header, body: body} 형식의 json object 를 리턴한다.
     * 	@param body : body 값
     * 	@return JSONObject : JSON format object 전문 요청 메시지
     * 	</pre>
     */
	public JSONObject getRequestJsonFormat(JSONObject body)
	{
		// A null commonReqHeader is passed on as a null header, which the overload below rejects
		// with NullPointerException instead of building a body-only message.
		return getRequestJsonFormat(this.commonReqHeader == null ? null : this.commonReqHeader.getJsonFormat(), body);
	}

	/**
	 * 	<pre>
	 * 		JSON 메세지 포맷을 만들어준다.
	 * 		서버에 전달하고자 하는 메시지 전문의 header 항목을 &lt;key,value&gt;쌍으로 정의한 map 정보를 받아 {header: DEFINE_REQ_HEADER_1, body: body} 형식의 전문 전체 json object 를 리턴한다.
	 * 		클라이언트에서 생성한 공통header 항목 값(DEFINE_REQ_HEADER_1)과 개별service request 항목 값(반환받은 후 이를 전문 body 로 사용)을 조합하여 JSON format body 항목을 만들어낸다.
	 * 		{header : DEFINE_REQ_HEADER_1, body: body} 예제
	 * 	@param header : header 값
	 * 	@param body : body 값
	 * 	@return JSONObject : JSON format object 전문 요청 메시지
	 * 	</pre>
	 */
	public JSONObject getRequestJsonFormat(JSONObject header, JSONObject body)
	{
		// Both parts are required, and a missing one fails fast with NullPointerException. A
		// failure while putting them returns null instead, so callers must handle both outcomes.
		if (header == null)
		{ throw new NullPointerException("header is null~!"); }
		if (body == null)
		{ throw new NullPointerException("body is null~!"); }

		JSONObject jObj = new JSONObject();
		try
		{
			jObj.put("header", header);	// 인증 등의 공통 항목
			jObj.put("body", body);		// 데이터 각각의 항목
		}
		catch (Exception e)
		{
			e.printStackTrace();

			Log.e(TAG, "header : "+header);
			Log.e(TAG, "body : "+body);

			jObj = null;
		}

		return jObj;
	}

	/**
	 * 	<pre>
	 * 		생성자에서 전달받은 sessionData 객체이다.
	 * 		로그인 정보등이 포함된 객체.
	 * 		생성자에서 객체로 전달을 받으면 이 객체가 전달된다.
	 * 		로그인에서 전달을 받기 때문에 이 객체를 전달 하지 않는다.
	 * 	@return SessionData : 로그인 정보등이 포함된 객체
	 * 	</pre>
	 */
	public SessionData getSessionData()
	{ return this.sessionData; }

	/**
	 * 	<pre>
	 * 		HTTP 요청 헤더(Content-Type, 단말 아이디, 토큰)를 생성한다.
	 * 	@return Hashtable<String, String> : HTTP 요청 헤더
	 * 	</pre>
	 */
	@Override
	public Hashtable<String, String> getDefineHttpHeader()
	{
	    // The header names sent are the literal strings "URL_DEVICEID" and "URL_TOKEN".
	    final String URL_DEVICEID = "URL_DEVICEID";
	    final String URL_TOKEN = "URL_TOKEN";

		// Without a session (login constructor), the device ID comes from SystemUtils and the
		// token is empty; with a session, both come from it.
		String deviceId = this.sessionData == null ? SystemUtils.getUniqueDeviceID(this.context) : this.sessionData.getDeviceId();
		String token    = this.sessionData == null ? ""  : this.sessionData.getToken();

		Hashtable<String, String> defaultHeader = new Hashtable<String, String>();
		defaultHeader.put("Content-Type" , "application/json; charset=utf-8");
		// Hashtable rejects null values, so a null device ID or token from the session throws
		// NullPointerException here instead of sending an empty header.
		defaultHeader.put(URL_DEVICEID ,   deviceId);
		defaultHeader.put(URL_TOKEN, 	   token);

		return defaultHeader;
	}

	/**
	 * 	<pre>
	 * 		실제 이 메시지를 핸들링 할 클래스 명을 설정한다.
	 * 	@param execRequestClassName : 실제 이 메시지를 핸들링 할 클래스 명
	 * 	</pre>
	 */
	public void setExecRequestClassName(String execRequestClassName)
	{ this.execRequestClassName = execRequestClassName; }

	/**
	 * 	<pre>
	 * 		실제 이 메시지를 핸들링 할 클래스 명을 반환한다.
	 * 	@return String : 실제 이 메시지를 핸들링 할 클래스 명
	 * 	</pre>
	 */
	public String getExecRequestClassName()
	{ return this.execRequestClassName; }

	/**
	 * 	<pre>
	 * 		실제 이 메시지를 핸들링 할 클래스 Path / SperatorCode.
	 * 	@return String : 실제 이 메시지를 핸들링 할 클래스 Path / SperatorCode
	 * 	</pre>
	 */
	public String getSperatorCode()
	{ return null; }
}
