/*
 * Checked exception with no extra state, created with or without a message.
 */
package com.ixriren.android.nexts.exception;

public class HttpFileDownloadFileNotExsitException extends Exception{  
  
	private static final long serialVersionUID = 4347927906903946687L;
	
	public HttpFileDownloadFileNotExsitException() {
        super();  
    }  
      
    public HttpFileDownloadFileNotExsitException(String msg) {  
        super(msg);  
    }  
  
}
