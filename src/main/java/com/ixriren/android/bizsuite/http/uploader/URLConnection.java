/*
 * Wraps a java.net.URLConnection for one URI and multipart boundary. When getConnection asks for
 * one, it opens a new POST connection with timeouts, keep-alive and the multipart Content-Type.
 * The other methods act on the connection opened last, so getConnection must be called before
 * them.
 */
package com.ixriren.android.bizsuite.http.uploader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;

import javax.net.ssl.HttpsURLConnection;

public class URLConnection {
	
	/**
	 * Connect timeout; the read timeout is a third of it, 20000 ms.
	 */
	final int DEFAULT_TIMEOUT_MILLI = 60000;
	
	private java.net.URLConnection httpUrlConn = null;
	private URI uri = null;
	private String boundary = null;
	
	public URLConnection(URI uri, String boundary) throws Exception {
        this.uri = uri;
        this.boundary = boundary;
	}

    /**
     * Returns the wrapper itself, so callers go through its delegating methods; with isRetry true
     * a new connection always replaces the old one.
     */
    public URLConnection getConnection(boolean isRetry) throws Exception {
        if(httpUrlConn == null || isRetry){
            httpUrlConn = getMultipartURLConnection(this.uri, this.boundary);
        }
        return this;
    }

    public java.net.URLConnection getMultipartURLConnection(URI uri, String boundary) throws Exception {
        java.net.URLConnection urlConnection  = uri.toURL().openConnection();
        urlConnection.setDoInput(true);
        urlConnection.setDoOutput(true);     
        urlConnection.setConnectTimeout(DEFAULT_TIMEOUT_MILLI);
        urlConnection.setReadTimeout(DEFAULT_TIMEOUT_MILLI / 3);
        urlConnection.setUseCaches(false);
        // Both branches set POST, since HttpsURLConnection extends HttpURLConnection; other
        // connection types keep their default method.
        if(urlConnection instanceof HttpsURLConnection){
            ((HttpsURLConnection)urlConnection).setRequestMethod("POST");
        }else if(urlConnection instanceof HttpURLConnection){
            ((HttpURLConnection)urlConnection).setRequestMethod("POST");
        }
        urlConnection.setRequestProperty("Connection", "Keep-Alive");
        // This boundary must match the one written into the request body.
        urlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
        return urlConnection;
    }
	
	public void disconnect(){
		if(httpUrlConn != null){
            // Only HTTP and HTTPS connections are disconnected; other types are left as they are.
            if(httpUrlConn instanceof HttpsURLConnection){
                ((HttpsURLConnection)httpUrlConn).disconnect();
            }else if(httpUrlConn instanceof HttpURLConnection){
                ((HttpURLConnection)httpUrlConn).disconnect();
            }
		}
	}
	
	public void setRequestProperty(String key, String value) {
		// Throws NullPointerException if getConnection has not been called yet.
		httpUrlConn.setRequestProperty(key, value);
	}
	
	public OutputStream getOutputStream() throws IOException {
		return httpUrlConn.getOutputStream();
	}
	
	public InputStream getInputStream() throws IOException {
		return httpUrlConn.getInputStream();
	}
	
	public int getResponseCode() throws IOException {
		if(httpUrlConn != null) {
            if(httpUrlConn instanceof HttpsURLConnection){
                return ((HttpsURLConnection)httpUrlConn).getResponseCode();
            }else if(httpUrlConn instanceof HttpURLConnection){
                return ((HttpURLConnection)httpUrlConn).getResponseCode();
            }
        }
		// -1 when no connection exists yet, or when it is not an HTTP connection.
		return -1;
	}
	
	public String getResponseMessage() throws IOException {
        if(httpUrlConn != null) {
            if(httpUrlConn instanceof HttpsURLConnection){
                return ((HttpsURLConnection)httpUrlConn).getResponseMessage();
            }else if(httpUrlConn instanceof HttpURLConnection){
                return ((HttpURLConnection)httpUrlConn).getResponseMessage();
            }
        }
		// null under the same conditions that make getResponseCode return -1.
		return null;
	}
	
}
