/*
 * Broadcast receiver that pulls the memo list from the server page by page and merges it into the
 * local memo database. A NOTIFICATION_ACTION broadcast carries a marshalled SessionData. onReceive
 * restores it, sets the static running flag and sends page 1 through requestData. The
 * HttpConnection handler forwards start, success and error to the static listener.
 * processSucessResponse applies a successful reply on a worker thread, then either posts the next
 * page back through uiHandler or stores the sync time and reports the result. resetMemoBaseData
 * ends the run, and stopMemoReceiver also cancels the matching alarm.
 */
package com.ixriren.android.bizsuite.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.util.Log;
import android.widget.Toast;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.dialog.CommonNetworkErrorMessageDialog;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.MemoListRequestMessage;
import com.ixriren.android.bizsuite.http.protocal.MemoListResponseMessage;
import com.ixriren.android.bizsuite.memo.database.MemoDatabase;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;
import com.ixriren.android.common.http.HttpConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemoReceiver extends BroadcastReceiver
{
  private static final String TAG = MemoReceiver.class.getSimpleName();
  
  /**
   * Action that starts a sync; startMemoReceiver broadcasts it, and stopMemoReceiver cancels the
   * alarm PendingIntent built on it.
   */
  public static final String NOTIFICATION_ACTION = "com.ixriren.android.bizsuite.MEMO_NOTIFICATION";
  
  /**
   * Action that ends the current run and cancels the alarm without syncing.
   */
  public static final String NOTIFICATION_UNREGISTER_ACTION = "com.ixriren.android.bizsuite.MEMO_NOTI_UNREGISTER";
  
  /**
   * Extra key whose value is a SessionData marshalled into Parcel bytes, written by
   * startMemoReceiver and read in onReceive.
   */
  public static final String EXTRA_SESSION_DATA = "extra_sesssion_data";
  
  /**
   * Static, so every receiver instance shares it. It is true from the moment a sync is accepted
   * until resetMemoBaseData runs, and any NOTIFICATION_ACTION arriving in that span is rejected.
   */
  private static boolean isUpdateRunning = false;
  
  /**
   * One shared listener for all instances. resetMemoBaseData sets it to null when a run ends, so
   * callers must set it again before each sync.
   */
  private static MemoReceiverListener memoReceiverListener;
  
  /**
   * Rows requested per page. A reply with at least this many content rows is taken to mean another
   * page follows.
   */
  private static final int ROW_PAGE_COUNT = 100;
  
  /**
   * Session restored from the broadcast; it is reused when requesting later pages of the same run.
   */
  private SessionData mSession;
  
  /**
   * Context from the last accepted broadcast, used by the HTTP handler and the worker thread;
   * resetMemoBaseData clears it.
   */
  private Context context;
  
  /**
   * Bound to the looper of the thread that created the receiver, so next-page requests and result
   * callbacks posted from the worker thread run there.
   */
  private Handler uiHandler = new Handler();
  
  public static void setUpdateRunning(boolean isUpdateRunning)
  {
    MemoReceiver.isUpdateRunning = isUpdateRunning;
  }
  
  public static boolean isUpdateRunning()
  {
    return isUpdateRunning;
  }
  
  @Override
  public synchronized void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if (NOTIFICATION_ACTION.equals(action))
    {
      this.context = context;
      // A run is already in progress: the listener gets a MemoReceiverRunningException and the
      // running state is left as it is.
      if (isUpdateRunning)
      {
        if (memoReceiverListener != null)
        {
          memoReceiverListener.onMemoReceiverError(new MemoReceiverRunningException("MemoReceiver is running~!"));
        }
        return;
      }
      
      if (intent != null && intent.hasExtra(EXTRA_SESSION_DATA))
      {
        byte[] bytes = intent.getByteArrayExtra(EXTRA_SESSION_DATA);
        // A null or empty byte array ends here without telling the listener.
        if (bytes == null || bytes.length == 0)
        {
          return;
        }
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end, so it is rewound to 0 before
        // SessionData.CREATOR reads from it.
        parcel.setDataPosition(0);
        
        mSession = SessionData.CREATOR.createFromParcel(parcel);
        parcel.recycle();
      }
      else
      {
        mSession = null;
      }
      
      if (mSession == null)
      {
        if (memoReceiverListener != null)
        {
          memoReceiverListener.onMemoReceiverError(new NullPointerException("this.mSession is null~!"));
        }
        return;
      }
      
      // Marked running before the request goes out, so overlapping broadcasts are rejected until
      // the run is reset.
      setUpdateRunning(true);
      
      SettingSharedPreferences pf = SettingSharedPreferences.getInstance(context);
      // The stored sync time is only updated after the last page, so page 1 and every later page
      // of a run send the same value.
      String syncTime = pf.getMemoListSyncTime();
      
      // Page numbering starts at 1, and the response object is told which page it belongs to.
      requestData(new MemoListRequestMessage(this.context, mSession, syncTime, 1, ROW_PAGE_COUNT), new MemoListResponseMessage(1));
    } 
    else if (NOTIFICATION_UNREGISTER_ACTION.equals(action))
    {
      // Unregister request: the abort flag is cleared, then state is reset and the alarm
      // cancelled.
      clearAbortBroadcast();
      // 등록된 알람까지 모두 해지한다.
      stopMemoReceiver(context);
    }
  }
  
  /**
   * Created lazily on the first request and reused for later pages, so the same handler receives
   * every page's callbacks.
   */
  private HttpConnection httpConnection;
  
  /**
   * Resolves the URL from the request's separator code, then posts asynchronously; progress comes
   * back as START, SUCCEED or ERROR to the handler below. Any exception while setting up or
   * posting is reported to the listener and ends the run through stopMemoReceiver.
   */
  private void requestData(HttpReqMessageHeader sendMsg, HttpResMessageHeader recvMsg)
  {
    if (sendMsg == null) { return; }
    final String connectUrl = BizBoxSuiteApp.getConnectUrl(sendMsg.getSperatorCode());
    try
    {
      if (httpConnection == null)
      {
        httpConnection = new HttpConnection(new Handler()
        {
          public void handleMessage(Message msg)
          {
            if (msg == null) { return; }
            switch (msg.what)
            {
            case HttpConnection.START: // 요청 시작

              if (memoReceiverListener != null)
              {
                memoReceiverListener.onMemoRequestStart();
              }
              break;
            case HttpConnection.SUCCEED: // 응답 수신
              
              HttpResMessageHeader responseHead = (HttpResMessageHeader) msg.obj;
              
              // Error code "0" means success. Any other code sends a MemoReceiveServerException
              // with the server message to the listener, or shows a toast when no listener is set,
              // and then stops the run.
              if (responseHead.getErrorCode().equals("0"))
              {
                processSucessResponse(responseHead);
              }
              else
              {
                String errMsg = responseHead.getErrorMessage();
                String errCode = responseHead.getErrorCode();
                
                if (memoReceiverListener != null)
                {
                  memoReceiverListener.onMemoReceiverError(new MemoReceiveServerException(errMsg));
                }
                else
                {
                  try
                  {
                    Toast.makeText(context, errMsg, Toast.LENGTH_LONG).show();
                  }
                  catch (Exception e)
                  {
                    // A failing toast is only logged, so the exception does not escape the
                    // handler.
                    Log.e(TAG, "context : " + context);
                    Log.e(TAG, "errMsg : " + errMsg);
                    e.printStackTrace();
                  }
                }
                
                // Called after the listener is notified, because resetMemoBaseData inside it
                // clears the listener.
                stopMemoReceiver(context);
              }
              break;
            case HttpConnection.ERROR: // 연결 오류
              
              Exception e = (Exception) msg.obj;
              e.printStackTrace();
              // msg.obj holds the exception. The text built from it is used only on the toast
              // path; the listener gets the raw exception.
              String message = CommonNetworkErrorMessageDialog.getErrorMessage(context, e);
              
              if (memoReceiverListener != null)
              {
                memoReceiverListener.onMemoReceiverError(e);
              }
              else
              {
                try
                {
                  Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
                catch (Exception exception)
                {
                  Log.e(TAG, "context : " + context);
                  Log.e(TAG, "errorMessage : " + message);
                  exception.printStackTrace();
                }
              }
              
              stopMemoReceiver(context);
              
              break;
            }
            super.handleMessage(msg);
          }
        });
      }
      
      // The timeout is set before every post: 60 * 1000 ms, which is 60 seconds.
      httpConnection.setTimeout(60 * 1000);
      httpConnection.post(connectUrl, sendMsg, recvMsg);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      
      if (memoReceiverListener != null)
      {
        memoReceiverListener.onMemoReceiverError(e);
      }
      
      stopMemoReceiver(context);
    }
  }
  
  /**
   * Runs the database work on a new thread, away from the handler's thread. Content rows are
   * merged and deleted rows applied, each set in its own transaction. Then it either queues the
   * next page on uiHandler or saves the sync time and posts the final result.
   */
  private void processSucessResponse(final HttpResMessageHeader responseHead)
  {
    new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        final MemoDatabase memoDatabase;
        memoDatabase = MemoDatabase.getInstance(context);
        // Closed once per page: by the posted result runnable when isResultPosted is set,
        // otherwise in the finally block.
        memoDatabase.openDatabase();
        boolean isProcessSucess = false;
        boolean isResultPosted = false;
        int responseRowCount = 0;
        boolean isMoreRow = false;
        
        try
        {
          final JSONObject jsonObj = responseHead.getResultObject();
          // Only memo-list replies are processed. Any other type falls through to finally, which
          // resets the run because responseRowCount is still 0.
          if (HttpMessageCode.MEMO_LIST_CODE == responseHead.getType())
          {
            MemoListResponseMessage memoListResponseMessage = (MemoListResponseMessage) responseHead;
            
            JSONObject tmpJsonObj;
            
            /** ****** 메모 리스트. ******* */
            JSONArray contentJSONArray = memoListResponseMessage.getContentJSONArray();
            JSONArray deleteJSONArray = memoListResponseMessage.getDeleteJSONArray();
            
            if (contentJSONArray != null && contentJSONArray.length() > 0)
            {
              // Only content rows are counted; delete rows never decide whether another page is
              // fetched.
              responseRowCount = contentJSONArray.length();
              
              // One transaction covers the whole page. Per-row failures are caught and printed, so
              // one bad row does not stop the rest, and the transaction is still marked
              // successful.
              memoDatabase.beginTransaction();
              for (int i = 0, size = contentJSONArray.length(); i < size; i++)
              {
                try
                {
                  tmpJsonObj = contentJSONArray.getJSONObject(i);
                  if (tmpJsonObj == null)
                  {
                    continue;
                  }
                  
                  Cursor cursor = null;
                  // The match on the server noteId decides the merge. A local row with uploadYn
                  // "Y" is reset through resetDefaultInfo and the server copy is inserted again. A
                  // row whose uploadYn is "N" or null is updated in place. Any other uploadYn
                  // value leaves the row untouched.
                  cursor = memoDatabase.findMemo(tmpJsonObj.getString("noteId"));
                  String uploadYn = null;
                  String id = null;
                  if (cursor != null)
                  {
                    if (cursor != null && cursor.moveToFirst())
                    {
                      try
                      {
                        uploadYn = cursor.getString(cursor.getColumnIndex("uploadYn"));
                        id = cursor.getString(cursor.getColumnIndex("_id"));
                        if (uploadYn != null && !uploadYn.equals("N"))
                        {
                          if (uploadYn.equals("Y"))
                          {
                            memoDatabase.resetDefaultInfo(id, "0", "0");
                            memoDatabase.insertMemo(tmpJsonObj);
                          }
                        }
                        else
                        {
                          memoDatabase.updateMemo(id, tmpJsonObj);
                        }
                      }
                      catch (Exception e1)
                      {
                        e1.printStackTrace();
                      }
                    }
                    cursor.close();
                  }
                  else
                  {
                    // A null cursor from findMemo is treated as no local copy, and the server row
                    // is inserted.
                    try
                    {
                      memoDatabase.insertMemo(tmpJsonObj);
                    }
                    catch (Exception e1)
                    {
                      e1.printStackTrace();
                    }
                  }
                }
                catch (Exception e)
                {
                  e.printStackTrace();
                }
              }
              memoDatabase.setTransactionSuccessful();
              memoDatabase.endTransaction();
              
              isProcessSucess = true;
            }
            // Deleted rows follow the same uploadYn split. A "Y" row is only reset through
            // resetDefaultInfo, an "N" or null row is deleted by noteId, and other values are left
            // alone.
            if (deleteJSONArray != null)
            {
              JSONObject tmpDelJsonObj;
              if (deleteJSONArray.length() > 0)
              {
                memoDatabase.beginTransaction();
                for (int i = 0, size = deleteJSONArray.length(); i < size; i++)
                {
                  try
                  {
                    tmpDelJsonObj = deleteJSONArray.getJSONObject(i);
                    if (tmpDelJsonObj == null)
                    {
                      continue;
                    }
                    
                    final String NOTE_ID = tmpDelJsonObj.getString("noteId");
                    
                    final Cursor cursor = memoDatabase.findMemo(NOTE_ID);
                    String uploadYn = null;
                    String id = null;
                    if (cursor != null)
                    {
                      if (cursor != null && cursor.moveToFirst())
                      {
                        
                        try
                        {
                          uploadYn = cursor.getString(cursor.getColumnIndex("uploadYn"));
                          id = cursor.getString(cursor.getColumnIndex("_id"));
                          if (uploadYn != null && !uploadYn.equals("N"))
                          {
                            if (uploadYn.equals("Y"))
                            {
                              memoDatabase.resetDefaultInfo(id, "0", "0");
                            }
                          }
                          else
                          {
                            memoDatabase.deleteMemo(null, NOTE_ID);
                          }
                        }
                        catch (Exception e1)
                        {
                          e1.printStackTrace();
                        }
                      }
                      cursor.close();
                    }
                  }
                  catch (Exception e)
                  {
                    e.printStackTrace();
                  }
                }
                memoDatabase.setTransactionSuccessful();
                memoDatabase.endTransaction();
              }
            }
            
            SettingSharedPreferences pf = SettingSharedPreferences.getInstance(context);
            
            // 100건 이상이면 다음 페이지를 요청한다.
            if (responseRowCount >= ROW_PAGE_COUNT)
            {
              final String syncTime = pf.getMemoListSyncTime();
              
              final int pageCount = memoListResponseMessage.getPageCount() + 1;
              
              // Posted to uiHandler so requestData runs on that thread rather than this worker.
              // The running flag and the listener stay set for the next page.
              uiHandler.post(new Runnable()
              {
                @Override
                public void run()
                {
                  requestData(new MemoListRequestMessage(context, mSession, syncTime, pageCount, ROW_PAGE_COUNT), new MemoListResponseMessage(pageCount));
                }
              });
            }
            else
            {
              // The new sync time is stored only after the last page, so an interrupted multi-page
              // run starts again from the earlier time.
              pf.setMemoListSyncTime(memoListResponseMessage.getSyncTime());
              // A final page number above 1 means earlier pages were applied. In that case the
              // listener is told the database changed, even if this last page had no content rows;
              // otherwise only a non-empty content array counts as a change.
              isMoreRow = memoListResponseMessage.getPageCount() > 1;
              
              final boolean isDbInsertState = isMoreRow ? true : isProcessSucess;
              
              final int finalTotalResponseCount = responseRowCount;
              
              // Set before posting, so the finally block leaves the reset and the database close
              // to the posted runnable.
              isResultPosted = true;
              uiHandler.post(new Runnable()
              {
                
                @Override
                public void run()
                {
                  if (memoReceiverListener != null)
                  {
                    memoReceiverListener.onMemoReceiver(jsonObj, isDbInsertState);
                  }
                  // This is always true in this branch, which only runs for fewer than
                  // ROW_PAGE_COUNT rows. The reset comes after the listener call so the listener
                  // is still set when notified.
                  if(finalTotalResponseCount < ROW_PAGE_COUNT) {
                    resetMemoBaseData();
                  }
                  if (memoDatabase != null)
                  {
                    memoDatabase.closeDatabase();
                  }
                }
              });
            }
            
          }
          
        }
        catch (JSONException e)
        {
          e.printStackTrace();
          // A JSONException abandons the rest of the page; finally then resets the run if fewer
          // than ROW_PAGE_COUNT rows were counted, and closes the database.
          clearAbortBroadcast();
        }
        finally
        {
          if (!isResultPosted)
          { // UI 스레드로 결과를 넘기지 않았으면 여기서 정리한다.
            // When a next page was queued, responseRowCount is at least ROW_PAGE_COUNT. The
            // session and running flag then survive for that request, while the database is still
            // closed.
            if(responseRowCount < ROW_PAGE_COUNT) {
              resetMemoBaseData();
            }
            if (memoDatabase != null)
            {
              memoDatabase.closeDatabase();
            }
          }
        }
      }
    }).start();
  }
  
  /**
   * Replaces the one shared listener. With null, callbacks go silent and the error paths fall back
   * to toasts.
   */
  public static void setMemoReceiverListener(MemoReceiverListener memoReceiverListener)
  {
    MemoReceiver.memoReceiverListener = memoReceiverListener;
  }
  
  public static void startMemoReceiver(Context context, SessionData sessionData)
  {
    // A null context or session sends nothing.
    if (context == null || sessionData == null) { return; }
    Parcel parcel = Parcel.obtain();
    // The session is written to a Parcel and rewound, and its marshalled bytes travel as a
    // byte-array extra. The broadcast only reaches receivers holding the given permission.
    sessionData.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    Intent i = new Intent(MemoReceiver.NOTIFICATION_ACTION);
    i.putExtra(EXTRA_SESSION_DATA, parcel.marshall());
    parcel.recycle();
    context.sendBroadcast(i, "com.ixriren.android.bizsuite.common.permission.manifestReceiver");
  }
  
  /**
   * Ends a run: clears the session, the context and the shared listener, and lowers the running
   * flag so the next broadcast is accepted.
   */
  private void resetMemoBaseData()
  {
    this.mSession = null;
    this.context = null;
    setMemoReceiverListener(null);
    setUpdateRunning(false);
  }
  
  /**
   * Resets the run, then cancels the alarm. The PendingIntent is rebuilt with the plain
   * NOTIFICATION_ACTION intent and request code 0, so AlarmManager.cancel matches an alarm
   * registered that way. The context argument must not be null.
   */
  public void stopMemoReceiver(Context context)
  {
    String intentAction = NOTIFICATION_ACTION;
    
    resetMemoBaseData();
    
    clearAbortBroadcast();
    
    // 등록된 알람까지 모두 해지한다.
    AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    PendingIntent pintent = PendingIntent.getBroadcast(context, 0, new Intent(intentAction), PendingIntent.FLAG_CANCEL_CURRENT);
    alarms.cancel(pintent);
  }
  
  /**
   * Callbacks run on the handler's or uiHandler's thread. onMemoRequestStart fires as each page
   * request starts. onMemoReceiver fires once, with the last page's result object and whether the
   * database changed. onMemoReceiverError fires for rejected, server, network or setup failures.
   */
  public interface MemoReceiverListener
  {
    public void onMemoRequestStart();
    
    public void onMemoReceiver(JSONObject result, boolean modify);
    
    public void onMemoReceiverError(Exception e);
  }
  
}
