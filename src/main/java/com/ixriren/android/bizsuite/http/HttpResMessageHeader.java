package com.ixriren.android.bizsuite.http;

import com.ixriren.android.bizsuite.utils.JsonUtils;
import com.ixriren.android.common.http.HttpUserMessage;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	<pre>
 * 		http 응답
 * 	</pre>
 */
public abstract class HttpResMessageHeader implements HttpUserMessage
{
	/** ResultCheck-정상메시지 */
	public static final String NO_ERROR = "0";
    /**
     * Keys read in normal mode. SIGMA mode reads the upper-case "ERROR", "CD_ERR", "TX_ERR" and
     * "RESULT" instead.
     */
    public static final String TID     = "tId";			// 처리된 서비스아이디
    public static final String CD_ERR  = "resultCode";	// 결과코드
    public static final String TX_ERR  = "resultMessage";
    public static final String RESULT  = "result";		// 결과 object

	/** 오류정보 */
    private String cdErr;
    private String txErr;
    private String tId;

    /**
     * JSON 파싱 방식 정상모드
     */
    public static final int JSON_PARSING_NORMAL_MODE	= 0;
    /**
     * JSON 파싱 방식 시그마모드
     */
    public static final int JSON_PARSING_MG_MODE		= 1;

	/** 서버로 부터 전달받은 json object */
    private JSONObject json;

    /**
     * Only the JSON is cleared; the error code, message and tId keep their last values until the
     * next setJson.
     */
    public void reset()
    { this.json = null; }

    /**
	 * 	<pre>
	 * 		http 통신 혹은 응답을 성공했을 때 들어온 데이터를 파싱을 수행하는 함수이다.
	 * 	@param json : 서버에서 응답받은 메시지
	 * 	</pre>
     * @throws JSONException
	 */
	@Override
    public void readToHttp(JSONObject json) throws JSONException
    {
		if (json == null)
		{throw new NullPointerException("readToHttp :: receive json object is null");}

    	setJson(json);
    }

	/**
     * 	<pre>
	 * 		json 데이터를 설정하고 결과코드, 결과메시지, tId 를 읽는다.
	 * 	@param json : 서버에서 응답받은 json object
	 * 	@throws JSONException JSON파싱을 실패 했을 경우
	 * 	</pre>
	 */
    public void setJson(JSONObject json) throws JSONException
    {
        // The JSON is stored before the fields are read. In normal mode all three keys are
        // required, and if one is missing, getString throws JSONException. getJson() then returns
        // the new object while the error fields still hold the previous response's values.
        this.json = json;

        // Subclasses select the mode by overriding getJsonParsingMode; this class always uses
        // normal mode.
        if(getJsonParsingMode()!=JSON_PARSING_MG_MODE)
        {
        	/**
        	 * 정상, 기본모드
        	 */
	        this.cdErr = this.json.getString(this.CD_ERR);
	        this.txErr = this.json.getString(this.TX_ERR);
	        this.tId   = this.json.getString(this.TID);
        }
        else
        {
        	/**
        	 * SIGMA 모드
        	 */
			if (this.json.has("ERROR"))
			{
				// Only the first ERROR entry is read, and an empty array throws JSONException.
				JSONArray jArr =this.json.getJSONArray("ERROR");
			    JSONObject jObj = jArr.getJSONObject(0);
				this.cdErr = jObj.getString("CD_ERR");
				this.txErr = jObj.getString("TX_ERR");
			}
			else
			{
				// Any code other than "0" blocks the result in SIGMA mode, so a missing ERROR node
				// yields no result object.
				this.cdErr = "JSON PARSING ERROR";
				this.txErr = "ERROR Node not exsit~!";
			}

        	// tId is always empty in SIGMA mode.
        	this.tId   = "";
        }
    }

    /**
     * 	<pre>
	 * 		json 데이터를 반납한다.
	 * 	@return JSONObject : json 데이터
	 * 	</pre>
	 */
    public JSONObject getJson()
    { return this.json; }

    /**
     * 	<pre>
	 * 		json 데이터 문자열을 반납한다.
	 * 	@return String : json 데이터 문자열
	 * 	</pre>
	 */
    public String getJsonString()
    { return this.json == null ? null : this.json.toString(); }

    /**
     * 	<pre>
	 * 		json 에러코드 데이터를 반납한다.
	 * 	@return String
	 * 	</pre>
	 */
    public String getErrorCode()
    { return this.cdErr; }

    /**
     * 	<pre>
	 * 		json 에러 메시지 데이터를 반납한다.
	 * 	@return String
	 * 	</pre>
	 */
    public String getErrorMessage()
    { return this.txErr; }

    /**
	 * 	<pre>
	 * 		result json object 를 리턴한다.
	 * 	@return JSONObject : result json object
	 * 	@throws JSONException
	 * 	</pre>
	 */
	public JSONObject getResultObject() throws JSONException
	{
		if (this.json == null)
		{ return null; }

		JSONObject rtn = null;

        // Normal mode returns the result whatever the result code is; only SIGMA mode requires the
        // code to be "0".
        if ( getJsonParsingMode()!=JSON_PARSING_MG_MODE )
        {
        	/**
	    	* 정상, 기본모드
	    	* json 파싱에 실패 했다면 여기서 null처리 한다.
	    	*/
	    	if (JsonUtils.isJsonValue(this.json, this.RESULT))
	    	{ rtn = this.json.getJSONObject(this.RESULT); }
        }
		else
		{
			/**
			 * SIGMA 모드
			 * json 파싱에 실패 했다면 여기서 null처리 한다.
			 */
			if ( NO_ERROR.equals(this.cdErr) && this.json.has("RESULT"))
			{
				JSONArray jArr = this.json.getJSONArray("RESULT");
				// Only the first RESULT entry is returned, and an empty array gives null.
				if (jArr != null && jArr.length()>0)
				{ rtn = jArr.getJSONObject(0); }
			}
		}

		return rtn;
	}

	@Override
	public Hashtable<String, String> getDefineHttpHeader() {
		return null;
	}

	/**
   	 * 	<pre>
   	 * 		리턴 값들
   	 * 			0 (JSON_PARSING_NORMAL_MODE)	: 정상모드
   	 * 			1 (JSON_PARSING_MG_MODE) 		: Sigma모드
   	 * 	@return int : JSON 파싱 방식
   	 * 	</pre>
   	 */
   	public int getJsonParsingMode()
   	{ return JSON_PARSING_NORMAL_MODE; }
}
