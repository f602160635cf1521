/*
 * Receives a broadcast carrying a serialized session, fetches the user's note list from the
 * server, and writes it into the local SQLite NOTE_DATA table, reporting through one static
 * listener. startNoteReceiver marshals the session into a byte-array extra; onReceive rebuilds it
 * and sends one of two requests. The sync request carries the comma-joined ids of unread local
 * notes; otherwise a plain list request is sent. The HTTP result comes back through a Handler, and
 * on success processSucessResponse updates synced rows, converts each JSON entry with
 * replaceNotData, inserts the rows in one transaction and notifies the listener. The static
 * isUpdateRunning flag rejects overlapping runs, and resetNoteBaseData clears it together with the
 * session, context and listener, so a listener has to be registered again before each run.
 */
package com.ixriren.android.bizsuite.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.dialog.CommonNetworkErrorMessageDialog;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.MessageListReqMessage;
import com.ixriren.android.bizsuite.http.protocal.MessageListResMessage;
import com.ixriren.android.bizsuite.http.protocal.MessageListSyncReqMessage;
import com.ixriren.android.bizsuite.http.protocal.MessageListSyncResMessage;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;
import com.ixriren.android.bizsuite.utils.JsonUtils;
import com.ixriren.android.common.http.HttpConnection;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.ixriren.android.uc.common.database.UcDbInsertConverter;
import com.ixriren.android.uc.common.note.NoteDBHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 쪽지 서버 요청 및 수신 처리
 * 
 */
public class NoteReceiver extends BroadcastReceiver {
	
	/** 클래스명 */
	private static final String		TAG						= NoteReceiver.class.getSimpleName();
	
	/** 쪽지 리시버 수신 대기 시간 */
	public static final long		NOTIFICATION_TIME		= 30000;
	/** Notification Key 값 -  쪽지 리시버 알림 액션  */
	public static final String		NOTIFICATION_ACTION		= "com.ixriren.android.bizsuite.NOTE_NOTIFICATION";
	/** Notification Key 값 -  쪽지 리시버 등록해제 알림 액션  */
	public static final String		NOTIFICATION_UNREGISTER_ACTION		= "com.ixriren.android.bizsuite.NOTE_NOTI_UNREGISTER";
	/** Notification Key 값 - 세션 데이타  */
	public static final String		EXTRA_SESSION_DATA		= "extra_sesssion_data";
	
	/** JSON 리스트 이름 */
	public static final String		JSON_NAME_NOTE_LIST		= "LIST";
	
	/** 쪽지 수신 리스너 */
	private static NoteReceiverListener	noteReceiverListener	= null;
	
	/** 세션 데이타 */
	private SessionData				mSession;
	/** COntext */
	private Context					context;
	/** Http Connection */
	private HttpConnection			httpConnection;
		
	/** 쪽지 수신 동작 여부 변수 */
	private static boolean	isUpdateRunning						= false;
	
	/**
	 * 쪽지 수신 동작 설정 
	 * 
	 * @param isUpdateRunning
	 */
	public static void setUpdateRunning(boolean isUpdateRunning) {
		// Static, so every receiver instance shares this flag: onReceive sets it once a session is
		// valid, rejects new requests while it is true, and resetNoteBaseData clears it.
		NoteReceiver.isUpdateRunning = isUpdateRunning;
	}
	
	/**
	 * 쪽지 수신 동작 여부 
	 * 
	 * @return
	 */
	public static boolean isUpdateRunning() {
		return isUpdateRunning;
	}	
	
	/**
	 * 쪽지 수신 처리 
	 */
	@Override
	public synchronized void onReceive(Context context, Intent intent) {
	    // Only two actions do anything: NOTIFICATION_ACTION starts a fetch and
	    // NOTIFICATION_UNREGISTER_ACTION stops; any other action falls through with no effect.
	    String action = intent.getAction();
	    if (NOTIFICATION_ACTION.equals(action)) {
	        // Kept in a field because the Handler callbacks and processSucessResponse use it after
	        // onReceive has returned.
	        this.context = context;
	        // A request that arrives while a fetch is in flight is reported to the listener as
	        // NoteReceiverRunningException and dropped; the running fetch's session and flag are
	        // left alone.
	        if (isUpdateRunning) {
	            // 현재 수행중인 상황에서 쪽지 수신 요청이 있을 경우에는 취소한다.
	            if (noteReceiverListener != null) {
	                noteReceiverListener.onNoteReceiverError(new NoteReceiverRunningException("NoteReceiver is running~!"));
	            }
	            return;
	        }
	        
	        // The extra is the byte array produced by Parcel.marshall in startNoteReceiver. If the
	        // extra is present but null or empty, the method returns without any listener
	        // callback; if the extra is missing, mSession becomes null and the error below is
	        // reported.
	        if ((intent != null) && (intent.hasExtra(EXTRA_SESSION_DATA))) {
	            byte[] arrayByte = intent.getByteArrayExtra(EXTRA_SESSION_DATA);
	            if (arrayByte == null || arrayByte.length == 0) {
	                return;
	            }
	            Parcel parcel = Parcel.obtain();
	            parcel.unmarshall(arrayByte, 0, arrayByte.length);
	            // unmarshall leaves the read position at the end of the data, so it must be
	            // rewound before createFromParcel reads the fields.
	            parcel.setDataPosition(0);
	            mSession = SessionData.CREATOR.createFromParcel(parcel);
	            parcel.recycle();
	        } else {
	            mSession = null;
	        }
	        
	        if(this.mSession == null) {
	            if (noteReceiverListener != null) {
	                noteReceiverListener.onNoteReceiverError(new NullPointerException("this.mSession is null~!"));
	            }
	            return;
	        }
	        // The flag is set only after the session check, so every earlier return leaves it
	        // false.
	        setUpdateRunning(true);
	        if(mSession.isMsgSyncYn()) {
	            StringBuffer 	sbRecvSyncIds		= new StringBuffer();
	            
	            UcDataBaseHelper dbHelper = UcDataBaseHelper.getInstance(this.context);
	            // Remembers whether the database was already open, so that only a connection
	            // opened here is closed again; processSucessResponse and processNoteDbConverter
	            // follow the same pattern.
	            boolean isDBOpen = dbHelper.isOpen();
	            if (!isDBOpen) {
	                dbHelper.open();
	            }
	            
	            Cursor 	cursor 	 = null;
	            String 	strMsgId = null;
	            
	            // 읽지 않은 수신 쪽지 리스트
	            cursor = NoteDBHelper.searchUnReadNoteList(dbHelper.getDatabase());
	            if (cursor != null) {
	                // 읽지 않은 쪽지의 mId를 ','로 연결
	                if(cursor.moveToFirst()){
	                    do{
	                        // Ids that are null or empty are skipped. For example, unread rows
	                        // with mId 11, 12 and 13 build "11,12,13", and no unread rows build an
	                        // empty string.
	                        strMsgId = cursor.getString(cursor.getColumnIndex("mId"));
	                        if (strMsgId != null && strMsgId.length() != 0) {
	                            sbRecvSyncIds.append(strMsgId);
	                            if(!cursor.isLast()) {
	                                sbRecvSyncIds.append(",");
	                            }
	                        }
	                    }while(cursor.moveToNext());
	                }
	            }
	            
	            if (cursor != null) {
	                cursor.close();
	            }
	            
	            if (!isDBOpen) {
	                dbHelper.close();
	            }
	            // The sync request carries the id list so that the server can report which of
	            // those notes to update locally; processSucessResponse applies that reply.
	            requestData(new MessageListSyncReqMessage(this.context, mSession, sbRecvSyncIds.toString()), new MessageListSyncResMessage());
	        } else {
	            requestData(new MessageListReqMessage(this.context, mSession), new MessageListResMessage());
	        }
	        
	    } else if(NOTIFICATION_UNREGISTER_ACTION.equals(action)) {
	        // The stop action clears any abort flag and then resets state and cancels the alarm.
	        clearAbortBroadcast();
	        stopNoteReceiver(context);
	    }
	}
	
	/**
	 * 쪽지 수신요청 
	 * 
	 * @param requestMessage
	 * @param responseMessage
	 */
	private void requestData(HttpReqMessageHeader requestMessage, HttpResMessageHeader responseMessage) {
		if (requestMessage == null) {
			return;
		}
		// The base URL is chosen from the request's separator code, so both request types may go
		// to different hosts.
		String rootUrl = BizBoxSuiteApp.getConnectUrl(requestMessage.getSperatorCode());
		try {
			// Created once per receiver instance. new Handler() binds to the Looper of the thread
			// running onReceive, so every callback below runs on that thread.
			if (httpConnection == null) {
				httpConnection = new HttpConnection(new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (msg == null) {
							return;
						}
						// msg.obj holds an Exception for ERROR and the filled response header for
						// SUCCEED; START carries nothing that is used.
						switch(msg.what) {
							case HttpConnection.START: // http 통신 시작 
							{
				                if (noteReceiverListener != null) {
				                    noteReceiverListener.onNoteRequestStart();
				                }
							    break;
							}
							case HttpConnection.ERROR: // http 통신 중 에러 
							{
								Exception exception = (Exception) msg.obj;
								
								exception.printStackTrace();
								// Toast failures are only logged, so the listener call and
								// stopNoteReceiver below still run.
								String message = CommonNetworkErrorMessageDialog.getErrorMessage(context, exception);
								try {
									Toast.makeText(context, message, Toast.LENGTH_LONG).show();
								} catch (Exception e) {
									Log.e(TAG, "context : "+context);
									Log.e(TAG, "errorMessage : "+message);
									e.printStackTrace();
								}
				                
				                if (noteReceiverListener != null) {
				                    noteReceiverListener.onNoteReceiverError(exception);
				                }
				                // Resets the session, context, listener and busy flag, and cancels
				                // the repeating alarm, so after a network error no further fetch
				                // runs until the alarm is set again.
				                stopNoteReceiver(context);
								break;
							}
							case HttpConnection.SUCCEED: // http 통신 완료 
							{
								HttpResMessageHeader resMessageHeader = (HttpResMessageHeader) msg.obj;
								
								String errCode = resMessageHeader.getErrorCode();
								// An error code of "0" means success. Any other code is shown to
								// the user and reported as NoteReceiveServerException, followed by
								// the same stop as a network error.
								if (errCode.equals("0")) {
								    processSucessResponse(resMessageHeader);
								} else {
									String errorMessage = resMessageHeader.getErrorMessage();
									resMessageHeader.getErrorCode();
									try {
										Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
									} catch (Exception e) {
										Log.e(TAG, "context : "+context);
										Log.e(TAG, "errMsg : "+errorMessage);
										e.printStackTrace();
									}
					                if (noteReceiverListener != null) {
					                    noteReceiverListener.onNoteReceiverError(new NoteReceiveServerException(errorMessage));
					                }
					                stopNoteReceiver(context);
								}
								break;
							}
							default : // 기타 
								break;
						}

						super.handleMessage(msg);
					}

				});				
			}
			// A 60-second timeout is applied before every post, including when the connection
			// object is reused.
			httpConnection.setTimeout(60000);
			httpConnection.post(rootUrl, requestMessage, responseMessage);			
		} catch (Exception e) {
			// Exceptions thrown while building the connection or posting are handled the same way
			// as an asynchronous ERROR message.
			e.printStackTrace();
            if (noteReceiverListener != null) {
                noteReceiverListener.onNoteReceiverError(e);
            }
            stopNoteReceiver(context);
		}
	}
	
	/**
	 * 정상응답 처리
	 * 
	 * @param resMessageHeader
	 */
	private void processSucessResponse(HttpResMessageHeader resMessageHeader) {
	    
	    boolean isReceivePatch = false;
	    boolean isSyncRead     = false;
	    
	    JSONObject result = null;
	    
	    UcDataBaseHelper dbHelper = UcDataBaseHelper.getInstance(this.context);
	    boolean isDBOpen = dbHelper.isOpen();
	    if (!isDBOpen) {
	        dbHelper.open();
	    }
	    
	    try {
	        // getResultObject can throw JSONException, which skips the listener and goes to the
	        // catch below; state is still reset in finally.
	        result = resMessageHeader.getResultObject();
	        
	        // 쪽지 리스트 가져오기
            if (HttpMessageCode.MESSAGE_LIST_CODE == resMessageHeader.getType() ) {
                isReceivePatch = this.insertSqliteNote(this.mSession, resMessageHeader);
            } else if(HttpMessageCode.MESSAGE_LISTSYNC_CODE == resMessageHeader.getType() ) {
                if (!isDBOpen) {
                    dbHelper.open();
                }
                MessageListSyncResMessage syncMesRespMessage = (MessageListSyncResMessage)resMessageHeader;
                String strSyncMessageIds = syncMesRespMessage.getSyncMsgIds();
                if(strSyncMessageIds != null && strSyncMessageIds.length() > 0) {
                    ContentValues rowValues = new ContentValues();
                    rowValues.put("status", "1");
                    List<String> syncIdList = new ArrayList<String>();
                    // Splits on commas and drops blank parts. For example, " 5, 7,,9" gives
                    // ["5","7","9"].
                    for (String syncId : strSyncMessageIds.split(",")) {
                        String trimmedId = syncId.trim();
                        if (trimmedId.length() > 0) {
                            syncIdList.add(trimmedId);
                        }
                    }
                    int rowcnt = 0;
                    // Updating in chunks keeps each statement's bound parameters below SQLite's
                    // host-parameter limit. For example, 1200 ids run as three updates, covering
                    // indexes 0–499, 500–999 and 1000–1199, each with a matching "?,?,…" list.
                    int batchSize = 500;
                    for (int start = 0; start < syncIdList.size(); start += batchSize) {
                        List<String> batch = syncIdList.subList(start, Math.min(start + batchSize, syncIdList.size()));
                        StringBuilder placeholders = new StringBuilder();
                        for (int i = 0; i < batch.size(); i++) {
                            if (i > 0) {
                                placeholders.append(",");
                            }
                            placeholders.append("?");
                        }
                        // rowcnt totals the rows actually changed across all batches; ids with no
                        // local row add nothing.
                        rowcnt += dbHelper.getDatabase().update("NOTE_DATA", rowValues, "mId IN (" + placeholders.toString() + ")", batch.toArray(new String[batch.size()]));
                    }
                    if(rowcnt > 0) {
                        isSyncRead = true;
                    }
                }
                // Runs after the status update, so notes inserted in this reply are not touched by
                // that update.
                isReceivePatch = insertSqliteNote(this.mSession, resMessageHeader);
            }
	        
	        // 변경 여부 : 입력 또는 동기화 읽음 처리
	        boolean isChanged = isReceivePatch;
	        // The change flag is true if anything was inserted or any row was updated. For
	        // example, no new notes but three updated rows gives isChanged true and isReceivePatch
	        // false.
	        if (!isReceivePatch) {
	            isChanged = isSyncRead;
	        }
	        
	        // 리시버 성공 이벤트 발생
            if (noteReceiverListener != null) {
                noteReceiverListener.onNoteReceiver(result, isChanged, isReceivePatch);
            }
            
	    } catch (JSONException e) {
	        e.printStackTrace();
	        clearAbortBroadcast();
	    } finally {
	        // Runs on every outcome of this method: the session, context, listener and busy flag
	        // are cleared, then the database is closed only if this method opened it.
	        resetNoteBaseData();
            if (!isDBOpen) {
                dbHelper.close();
            }
	    }
    }
    
    /** 
     * Sqlite 데이타 Insert 처리<br><br>
     * 
     * 동작 : HttpResMessageHeader 를 수신하여.. Note 테이블에 데이타를 입력하는 부분<br>
     *      sendJsonArray / receiveJsonArray 데이타를 파싱하여 Note 테이블에 insert 한다<br>
     * 
     * @return true : insert 성공. 데이타 변경됨.<br> false : 입력할 데이타 없음<br>   
     */
    private boolean insertSqliteNote(SessionData session, HttpResMessageHeader responseMsg) throws JSONException {
        // Returns false for a null session or response and for any response type other than the
        // two list types.
        if (session == null || responseMsg == null) {
            return false;
        }
        
        boolean 	isInsertOK = false;
        String		userId = null;
        String 		userNm = null;
        
        String 		lastSendMessageId = null;
        String 		lastRecvMessageId = null;
        JSONArray 	sendJsonArray = null;
        JSONArray 	recvJsonArray = null;
    
        SettingSharedPreferences pref = null;
        
        // MessageListSyncResMessage와 MessageListResMessage를 통합처리 한다.
        if(responseMsg instanceof MessageListResMessage) {
            MessageListResMessage listSyncResMessage = (MessageListResMessage)responseMsg;
            lastSendMessageId    = listSyncResMessage.getSendLastMsgId();
            lastRecvMessageId    = listSyncResMessage.getRecvLastMsgId();
            sendJsonArray		 = listSyncResMessage.getSendJSONArray();
            recvJsonArray 		 = listSyncResMessage.getRecvJSONArray();
        } else if (responseMsg instanceof MessageListSyncResMessage) {
            MessageListSyncResMessage listSyncResMessage = (MessageListSyncResMessage)responseMsg;
            lastSendMessageId    = listSyncResMessage.getSendLastMsgId();
            lastRecvMessageId    = listSyncResMessage.getRecvLastMsgId();
            sendJsonArray		 = listSyncResMessage.getSendJSONArray();
            recvJsonArray 		 = listSyncResMessage.getRecvJSONArray();
        } else {
            return isInsertOK;
        }   
             
        userId 				= session.getUserId();
        userNm 				= session.getUserNm();
        // This needs the context field, which is still set here because resetNoteBaseData runs
        // only in the caller's finally.
        pref 				= SettingSharedPreferences.getInstance(context);
      
        // sendArray 처리
        if(sendJsonArray != null && sendJsonArray.length() > 0) {
            processNoteDbConverter(this.context, userId, userNm, sendJsonArray,  true, 10, 0, null);
            // The last sent id is stored only when the sent array had entries, so an empty reply
            // keeps the previous marker. The received id below follows the same rule.
            pref.setLastSendMessageId(lastSendMessageId);
            isInsertOK = true;
        }
        
        // recvArray 처리
        if (recvJsonArray != null && recvJsonArray.length() > 0) {
            processNoteDbConverter(this.context, userId, userNm, recvJsonArray,  false, 10, 0, null);
            pref.setLastRecvMessageId(lastRecvMessageId);
            // True as soon as either array is non-empty, even if individual rows failed to insert;
            // processNoteDbConverter only logs those failures.
            isInsertOK = true;
        }
        return isInsertOK;
    }	
    
	/** 쪽지 수신 리스너 등록 
	 * 
	 * @param noteReceiverListener
	 */
	public static void setNoteReceiverListener(NoteReceiverListener noteReceiverListener) {
		// Holds a single listener: each call replaces the previous one, and every reset sets it
		// back to null.
		NoteReceiver.noteReceiverListener = noteReceiverListener;
	}	
	
	/**
	 * 쪽지 업데이트 
	 * 
	 * @param context
	 * @param session
	 */
	public static void startNoteReceiver(Context context, SessionData session) {
		// A null context or session returns without sending anything.
		if (context == null || session == null) {
			return;
		}
	
        Parcel parcel = Parcel.obtain();
        // The session is written into a Parcel and sent as raw bytes; onReceive reverses these
        // steps with unmarshall and SessionData.CREATOR.
        session.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        
        Intent intent = new Intent(NOTIFICATION_ACTION);
        // setPackage limits delivery to this app, and the permission argument limits delivery to
        // receivers that hold that permission.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_SESSION_DATA, parcel.marshall());
        parcel.recycle();
        context.sendBroadcast(intent, "com.ixriren.android.bizsuite.common.permission.manifestReceiver");
	}	
	
	/**
	 * 쪽지 수신 기본 정보 리셋.
	 */
	private void resetNoteBaseData() {
        // 정보 리셋
        this.mSession = null;
        this.context = null;
        setNoteReceiverListener(null);
        // Clearing the flag here is what lets the next NOTIFICATION_ACTION start a new fetch.
        setUpdateRunning(false);        	    
	}
	
	/**
	 * 쪽지 수신 중지
	 * 
	 * @param context
	 */
	public void stopNoteReceiver(Context context) {
	    resetNoteBaseData();
	    clearAbortBroadcast();
	    // 쪽지 수신 해제
		AlarmManager mngrAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// FLAG_CANCEL_CURRENT drops any existing matching PendingIntent. AlarmManager.cancel then
		// removes alarms whose intent matches this broadcast by action and the other filter
		// fields; extras are not part of that match.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(NOTIFICATION_ACTION), PendingIntent.FLAG_CANCEL_CURRENT);
		
		mngrAlarm.cancel(pendingIntent);
	}
	
	/**
	 * onNoteRequestStart fires on HTTP START, and onNoteReceiver fires after a successful store.
	 * onNoteReceiverError covers a busy receiver, a missing session, network failures and server
	 * error codes.
	 */
	public interface NoteReceiverListener {
		void onNoteReceiver(JSONObject object, boolean isChanged, boolean isReceivePatch);
		void onNoteReceiverError(Exception e);
		void onNoteRequestStart();
	}	
	
	/**
	 * JSONArray를 사용하여 쪽지 데이터를 삽입한다.
	 * @param dataJsonArray 데이터 insert JSONArray
	 */
	public static void processNoteDbConverter(Context context, String userId, String userNm, JSONArray dataJsonArray, boolean isSend, int typeCode, int subCode, UcDbInsertConverter.UcDbInsertConverterListener listener) {
        UcDataBaseHelper dbHelper = UcDataBaseHelper.getInstance(context);
        
		// An empty or null array returns before any listener callback or database open.
		if (dataJsonArray == null || dataJsonArray.length() < 1) {
		    return;
		}

	    int datacount = dataJsonArray.length();
	    if (listener != null) {
	        listener.dbInsertStart(datacount);
	    }
		
		boolean isOpenDb = dbHelper.isOpen();
		if (!isOpenDb) {
			dbHelper.open();
		}
		
		long rowResult = 0;
		
		// All rows go into one transaction. A row that throws is reported to rowInsertError and
		// skipped, and the transaction is still marked successful, so the other rows are
		// committed.
		dbHelper.beginTransaction();
		JSONObject dataJson = null;
		for (int i = 0 ; i < datacount ; i++) {
			try {
			    // Cleared first, so if getJSONObject fails, rowInsertError receives null instead
			    // of the previous row's object. If replaceNotData throws, it receives the raw
			    // server object.
			    dataJson = null;
			    dataJson = dataJsonArray.getJSONObject(i);
			    if (dataJson != null) {
                    dataJson = replaceNotData(userId, userNm, dataJson);            
                    rowResult = NoteDBHelper.insertNoteListData(context, dbHelper.getDatabase(), userId, dataJson, typeCode, subCode, isSend);
                    if (listener != null) {
                        // Any row result of 1 or more is reported to the listener as a successful
                        // insert.
                        boolean result = rowResult >= 1 ? true : false;
                        listener.rowInsertting(result, dataJson, i, datacount);
                    }
			    }
			} catch (Exception e) {
                if (listener != null) {
                    listener.rowInsertError(e, dataJson);
                }
				e.printStackTrace();
			}
		}
		dbHelper.setTransactionSuccessful();
		dbHelper.endTransaction();

		if (!isOpenDb) {
			dbHelper.close();
		}
        if (listener != null) {
            listener.dbInsertEnd();
        }
	}	
	
	/**
	 * 변경되어야하는 값을 변경해준다.
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	private static JSONObject replaceNotData(String userId, String userNm, JSONObject jsonObject) throws JSONException {
        if (jsonObject == null){
        	return null;
        }
        // Copies the server's field names into the local column keys. Only keys that
        // JsonUtils.isJsonValue accepts are copied, so absent fields are also absent from the
        // result.
        JSONObject respObject = new JSONObject();
        
	    String name  = null;        	    
	    String value = null;	    
	    int    resType = 0;

        // msgType   구분 ("1" 또는 "2"만 허용)
	    name = "msgType";
        if  (JsonUtils.isJsonValue(jsonObject, name)) {
            value = jsonObject.getString(name);
            // msgType "1" leaves resType at 0 and stores type "1". msgType "2" sets resType to 1
            // and stores type "0". Any other value throws IllegalArgumentException, and
            // processNoteDbConverter catches it and skips that row.
            if(!"1".equals(value)) {
            	if(!"2".equals(value)) {
            		throw new IllegalArgumentException("msgType is wrong~! (msgType : "+value+")");
            	}
            	resType = 1;
            }
            respObject.put("type", (resType != 0?"0":"1"));
        }
        
        //  msgId   : 메시지 아이디.
        name = 	"msgId";    
        if  (JsonUtils.isJsonValue(jsonObject, name)) {
        	respObject.put("mid", jsonObject.getString(name));
        }
        
        //  content   : 메세지   내용.
        name = 	"content";
        if  (JsonUtils.isJsonValue(jsonObject, name)) {
        	respObject.put("mtext", jsonObject.getString(name));
        }        
	    
	    //  sendId   : 보내는 사람ID.
	    name = "sendId";	    
	    if  (JsonUtils.isJsonValue(jsonObject, name)) {
            respObject.put("senderid", jsonObject.getString(name));
	    } 
	    
	    //  userName   : 사용자 명.
	    name = "userName";
	    if  (JsonUtils.isJsonValue(jsonObject, name)) {
    	    if(resType != 0) {
    	    	respObject.put("person", jsonObject.getString(name));
    	    } else {
                respObject.put("person", jsonObject.getString(name));
    	    }
	    }
        
        // recvCount
	    name = "recvCount";
	    if  (JsonUtils.isJsonValue(jsonObject, name)) {
	    	 respObject.put("num", jsonObject.getString(name));
	    }
        
	    //  sendDt   : 전송된 (메시지) 시간 (yyyyMMddkkmmss)
	    name = "sendDt";
	    if  (JsonUtils.isJsonValue(jsonObject, name)) {
        	// The combined timestamp is parsed with the stated pattern and split into a date
        	// string (sdate) and a time string (stime).
        	Calendar calendar = StringUtils.getCalendar("yyyyMMddkkmmss", jsonObject.getString(name));
            String dateStr = DateFormat.format("yyyyMMdd", calendar).toString();
            String timeStr = DateFormat.format("kkmmss", calendar).toString();
    	    
    	    respObject.put("sdate", dateStr);
    	    respObject.put("stime", timeStr);
		}
        
        //  recvName   : 수신자(들) 명. 구분자 ','를 '|'로 바꾼다.
	    name = "recvName";
	    if  (JsonUtils.isJsonValue(jsonObject, name)) {
        	value = jsonObject.getString(name);
        	if(value != null) {
        		// Separators are converted, so "a,b,c" is stored as "a|b|c"; recvId below gets the
        		// same conversion.
        		value = value.replace(",", "|");
        	}
        	respObject.put("subscriber", value);
	    }
        
        // recvId   : 수신자(들) ID. 구분자 ','를 '|'로 바꾼다.
	    name = "recvId";
	    if  (JsonUtils.isJsonValue(jsonObject, name)) {
        	value = jsonObject.getString(name);
        	if(value != null) {
        		value = value.replace(",", "|");
        	}
        	respObject.put("subscriberid", value);
	    }
        
        // recvCheckYn    : 수신확인 여부
	    name = "recvCheckYn";
	    if  (JsonUtils.isJsonValue(jsonObject, name)) {
	    	 // Only "1" becomes "Y"; any other value becomes "N".
	    	 respObject.put("recYn", jsonObject.getString(name).equals("1") ? "Y" : "N");
	    }
        
        // secureYn   : 보안등급		
	    name = "secureYn";
	    if  (JsonUtils.isJsonValue(jsonObject, name)) {
	    	 respObject.put("secu_Yn", jsonObject.getString(name));
	    }
        
        // attachFileYn : 첨부 파일 여부		
	    name = "attachFileYn";
	    if  (JsonUtils.isJsonValue(jsonObject, name)) {
	    	 respObject.put("fileYn", jsonObject.getString(name));
	    }
        
        // passwordYn : 열람제한(비공개) 여부
	    name = "passwordYn";
	    if  (JsonUtils.isJsonValue(jsonObject, name)) {
	    	 respObject.put("passwordYn", jsonObject.getString(name));
	    }
        
        // docLinkYn  : 결재 문서 링크 여부
	    name = "docLinkYn";
	    if  (JsonUtils.isJsonValue(jsonObject, name)) {
	    	 respObject.put("docLinkYn", jsonObject.getString(name));
	    }  
        
        // readYn     : 읽음 여부 ('Y' 이면 '1', 그 외 '0')
	    name = "readYn";
	    if  (JsonUtils.isJsonValue(jsonObject, name)) {
		     value = jsonObject.getString(name);	    	 
	    	 // The encoding here is the reverse of recvCheckYn: "Y" becomes "1" and anything else
	    	 // becomes "0".
	    	 respObject.put("readYn", (value.equals("Y") ? "1" : "0"));
	    }        
        return respObject;
	}
}
