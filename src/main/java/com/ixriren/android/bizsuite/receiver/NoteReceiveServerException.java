/*
 * Plain checked exception with message, cause and message-plus-cause constructors; the no-argument
 * constructor delegates to the message constructor with an empty string.
 */
package com.ixriren.android.bizsuite.receiver;

public class NoteReceiveServerException extends Exception {
  private static final long serialVersionUID = 2418431758087679496L;
  
  public NoteReceiveServerException() {
    this("");
  }
  
  public NoteReceiveServerException(String message) {
    super(message);
  }
  
  public NoteReceiveServerException(Throwable cause) {
    super(cause);
  }
  
  public NoteReceiveServerException(String message, Throwable cause) {
    super(message, cause);
  }
  
}
