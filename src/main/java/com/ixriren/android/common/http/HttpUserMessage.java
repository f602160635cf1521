package com.ixriren.android.common.http;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Administration Http Message
 * 
 */
public interface HttpUserMessage {


	/**
	 * Returns an integer type for this message. This interface defines no set of values, so
	 * implementations and callers must agree on their meaning.
	 */
	public int getType();
	
	
    /**
     * 전송할 Request의 URL을 가져오는 것으로서 완전한 원격 API URL을 의미합니다.
     * 
     * @return API URL
     * @throws UnsupportedEncodingException
     * @throws URISyntaxException 
     */
    public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException;
    
    
    /**
     * Request 에 필요한 파라메터를 구성한다.
     * 
     * @param o
     *            DataObject
     * @throws JSONException
     *             the jSON exception
     */
    public void readToHttp(JSONObject o) throws JSONException;    
    
    
    /**
     * 해당 단말의 Http헤더를 정의한다.
     * 
     * @return Http Header
     */
    public Hashtable<String, String> getDefineHttpHeader();

}
