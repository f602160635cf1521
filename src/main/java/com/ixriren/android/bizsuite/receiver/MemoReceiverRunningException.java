/*
 * Checked exception that MemoReceiver hands to its listener when a sync broadcast arrives while an
 * earlier sync is still marked as running.
 */
package com.ixriren.android.bizsuite.receiver;

public class MemoReceiverRunningException extends Exception {
  private static final long serialVersionUID = 6459512647348193308L;
  
  public MemoReceiverRunningException() {
    this("");
  }
  
  public MemoReceiverRunningException(String message) {
    super(message);
  }
  
  public MemoReceiverRunningException(Throwable cause) {
    super(cause);
  }
  
  public MemoReceiverRunningException(String message, Throwable cause) {
    super(message, cause);
  }
  
}
