package com.ixriren.android.nexts.exception;

/**
 * 
 * @파일명 	: HttpLackFileStorageSpaceException.java
 * @프로젝트	: NextS
 * @설명      : 다운로드시 저장 공간이 부족한 경우 예외
 */
public class HttpLackFileStorageSpaceException extends Exception {  
	 
	private static final long serialVersionUID = -7416602145092243258L;
	  
    /**
     * Checked exception, so download callers must catch or declare it. The message is optional.
     */
    public HttpLackFileStorageSpaceException() {  
        super();  
    }  
      
    public HttpLackFileStorageSpaceException(String msg) {  
        super(msg);  
    }  
  
}
