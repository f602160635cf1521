/*
 * Checked exception that MemoReceiver hands to its listener when the memo-list server replies with
 * a nonzero error code, carrying the server's error message.
 */
package com.ixriren.android.bizsuite.receiver;

public class MemoReceiveServerException extends Exception {
  private static final long serialVersionUID = 6317461863608988006L;
  
  public MemoReceiveServerException() {
    this("");
  }
  
  public MemoReceiveServerException(String message) {
    super(message);
  }
  
  public MemoReceiveServerException(Throwable cause) {
    super(cause);
  }
  
  public MemoReceiveServerException(String message, Throwable cause) {
    super(message, cause);
  }
  
}
