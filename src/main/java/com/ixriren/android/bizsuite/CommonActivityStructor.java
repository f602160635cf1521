/*
 * Base activity that checks permissions and session on creation, shows the standard alert dialogs,
 * and runs HTTP requests for its subclasses. requestData builds an HttpConnection whose Handler
 * first calls this activity's overridable hooks and then forwards the same event to each
 * registered OnDataResponseListener whose class name matches the one stamped on the request. Live
 * connections are kept in networkPool from their start to their finish callback, so requestStop
 * can close them by requesting class and message type. onDestroy closes whatever connections
 * remain and then nulls both pools.
 */
package com.ixriren.android.bizsuite;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.dialog.CommonNetworkErrorMessageDialog;
import com.ixriren.android.bizsuite.dialog.DialogMessageConfirm;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.permission.CheckPermission;
import com.ixriren.android.common.http.HttpConnection;
import com.ixriren.android.common.http.ProgressInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Vector;

/**
 * <b>공통 Activity</b>
 * <p>
 * 추가된 기능<br>
 * - Network 설정시 사용할 네트워킹 추가.<br>
 * - OnDataResponseListener 등록<br>
 * - 네트워킹 중지<br>
 */
public abstract class CommonActivityStructor extends Activity{
	
	private static final String TAG = CommonActivityStructor.class.getSimpleName();
	
	protected BizBoxSuiteApp		bizBoxSuiteApp	= null;
	protected SessionData	sessionData		= null;
	
	//dialog key
	public static final String DIALOG_KEY_KIND 			= "dialog_kind";
	public static final String DIALOG_KEY_MESSAGE		= "dialog_message";
	public final static int DIALOG_PROGRESS	= 0;
	public final static int DIALOG_WARN		= 1;
	
	/**
	 * Listeners registered by other components; each is notified only for requests whose stamped
	 * class name equals its getOnDataClassName. onDestroy clears this pool and sets it to null,
	 * which is why each user checks for null.
	 */
	private Vector<OnDataResponseListener> listenerPool = new Vector<OnDataResponseListener>();
	/**
	 * Holds connections added on newtorkStart and removed on newtorkFinish or requestStop; set to
	 * null in onDestroy, after which later callbacks skip it.
	 */
	private Vector<HttpConnection> networkPool = new Vector<HttpConnection>();
	
	protected ImageLoader 			imageLoader 	= ImageLoader.getInstance();;
	
	/**
	 * 	<b>OnDataResponseListener</b>
	 * - 응답을 받을 클래스에서 구현하는 Interface
	 * 
	 */
	public interface OnDataResponseListener{
		public void onDataStart(HttpReqMessageHeader httpUserMessageHeader);
		public void onDataResponseProgress(ProgressInfo progressInfo); 
		public void onDataResponseSucess(HttpResMessageHeader httpResMessageHeader);
		public void onDataResponseError(HttpResMessageHeader httpResMessageHeader);
		public void onDataException(Exception exception);
		
		public String getOnDataClassName();
	}
	
	/**
	 * OnDataResponseListener 추가
	 * @param listener
	 */
	public void addOnDataResponseListener(OnDataResponseListener listener){
		// Null is ignored; adding the same listener twice keeps both entries, so it would be
		// notified twice.
		if(listener == null)return;
		listenerPool.add(listener);
	}
	/**
	 * OnDataResponseListener 삭제
	 * @param listener
	 */
	public void removeOnDataResponseListener(OnDataResponseListener listener){
		if(listener == null)return;
		listenerPool.remove(listener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.v("<"+getClass().getSimpleName()+">", "Create Activity");
		
		bizBoxSuiteApp = (BizBoxSuiteApp)getApplication();
		sessionData = BizBoxSuiteApp.getSessionData();
		
		
		// Permissions are checked before the session: without an essential permission the activity
		// finishes and goes to login, and without a session it finishes and calls onNoSession. The
		// return skips only the organization update here; subclass onCreate code after super still
		// runs.
		if(!CheckPermission.isEssentialPermission(this)){
			Log.e(TAG, "this.isEssentialPermission false  GO LOGIN!!!~!!");
			finish();
			IntentActionConfig.goLogin(this, true);
			return;
		}
		else if(sessionData == null){
			Log.e(TAG, "this.sessionData null~!!");
			finish();
			onNoSession();
			return;
		}
		else{
			// When applyOrganizationDbTable reports true, the session's update-organization flag
			// is cleared.
			if(BizBoxSuiteApp.applyOrganizationDbTable(this) ==true){
				sessionData.setUpdateOrg(false);
			}
		}
	}
	
	
	/** 세션이 없을 때: 홈으로 보낸다 (홈은 로그인으로 보낸다). */
	protected void onNoSession() {
		// Overridable; onCreate calls this after finish() when no session exists.
		IntentActionConfig.goMain(this, null);
	}

	@Override
	protected void onDestroy() {
		// Every pooled connection is closed before the pools are cleared and nulled; the null
		// checks elsewhere then let late connection callbacks and requestStop skip the pools.
		if(networkPool != null){
			for(HttpConnection con : networkPool){
				if(con == null)continue; 
				con.close();
			}
			networkPool.clear();
			networkPool = null;
		}
		if(listenerPool != null){
			listenerPool.clear();
			listenerPool = null;
		}
		
		super.onDestroy();
		
		Log.v("<"+getClass().getSimpleName()+">", "Destroy Activity");
	}
	
	/**
	 * 등록된 Noti제거 
	 * @param removeNo
	 */
	protected void removeNotification(int removeNo){
		// Cancels the notification that was posted with this id, through the system
		// NotificationManager.
		NotificationManager manager = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
        manager.cancel(removeNo);
	}
	
	/**
	 * Common 뒤로가기 이벤트 
	 * - view로 등록
	 * @param view 버튼
	 */
	public void goBack(View view){
		onBackPressed();
	}
	
	/**
	 * Common 홈으로 가기 이벤트
	 * -메인화면으로 이동 IntentActinConfig 적용
	 * @param view 버튼
	 */
	public void goHome(View view) {
		goHome(view, null);
	}
	

	/**
	 * Common 홈으로 이동
	 * - Bundle을 보낼때 사용
	 * 
	 * @param view
	 * @param bundle
	 */
	public void goHome(View view, Bundle bundle) {
		// The bundle is only used to log its size; goMain is called without it.
		if(bundle != null){
			System.out.println("CommonActivity.extras.size() : "+bundle.size());	
		}
		
		IntentActionConfig.goMain(this);
		
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The one-argument form passes empty args, so DIALOG_PROGRESS falls back to "loading..." and
		// DIALOG_WARN takes its message in onPrepareDialog.
		return onCreateDialog(id, new Bundle());
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
		// Updates the warn dialog's message on each show when args carry a "msg" entry; a progress
		// dialog keeps the message it was created with.
		if (id == DIALOG_WARN && args != null && args.containsKey("msg")) {
			((DialogMessageConfirm) dialog).setMessage(args.getString("msg"));
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// A progress dialog uses the "msg" entry from args when present, otherwise "loading...",
		// and the user can cancel it.
		if(id == DIALOG_PROGRESS){
			ProgressDialog dialog = new ProgressDialog(CommonActivityStructor.this);
			if(args != null && args.containsKey("msg"))
				dialog.setMessage(args.getString("msg"));
			else
				dialog.setMessage("loading...");
			dialog.setCancelable(true);
			return dialog;
		}
		else if( id == DIALOG_WARN){
			DialogMessageConfirm dialog = new DialogMessageConfirm(CommonActivityStructor.this);
			if(args != null)
				dialog.setMessage(args.getString("msg"));
			
			dialog.setConfirmButtonName(getString(R.string.confirm));
			//확인 버튼만 표시
			dialog.setButtonGroupSection(0);
			
			// Removing the dialog on dismiss makes the next showDialog(DIALOG_WARN) build a fresh
			// instance instead of reusing this one.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					removeDialog(id);
				}
			});
			return dialog;
		}
		else{
			return super.onCreateDialog(id, args);
		}
		
	}
	
	/**
	 * WARNING DIALOG 표시
	 * @param msgResID 메시지 id
	 */
	public DialogMessageConfirm showToastTypeAlertDialog(int msgResID){
		return showToastTypeAlertDialog(getString(msgResID));
	}
	
	/**
	 * WARNING DIALOG 표시
	 * @param msg 메시지
	 */
	public DialogMessageConfirm showToastTypeAlertDialog(String msg){
		// Each call builds and shows a new one-button alert, which is then returned so the caller
		// can keep working with it.
		DialogMessageConfirm dlg = new DialogMessageConfirm(CommonActivityStructor.this);
		
		dlg.setButtonGroupSection(0);
		dlg.setTitle(R.string.alert);
		dlg.setTitleIcon(R.drawable.icon_warning02);
		dlg.setMessage(msg);
		dlg.setConfirmButtonName(getString(R.string.ok));
		dlg.setConfirmButtonIcon(R.drawable.icon_cfm_selector);
		dlg.show();
		return dlg;
	}
	
	public DialogMessageConfirm showConfirmAlertDialog(int msgResID){return showConfirmAlertDialog(getString(msgResID));}
	/**
	 * Configured exactly like showToastTypeAlertDialog(String): a single confirm button labelled
	 * with R.string.ok.
	 */
	public DialogMessageConfirm showConfirmAlertDialog(String msg){
		DialogMessageConfirm dlg = new DialogMessageConfirm(CommonActivityStructor.this);
		
		dlg.setButtonGroupSection(0);
		dlg.setTitle(R.string.alert);
		dlg.setTitleIcon(R.drawable.icon_warning02);
		dlg.setMessage(msg);
		dlg.setConfirmButtonName(getString(R.string.ok));
		dlg.setConfirmButtonIcon(R.drawable.icon_cfm_selector);
		dlg.show();
		return dlg;
	}
	
	/**
	 * WARNING DIALOG 표시
	 * @param msgResID 메시지 id
	 * @param confrimResID Positive 버튼 Text id
	 * @param cancelResID Negative 버튼 Text id
	 * @param confrimIconID Positive 버튼 Icon id
	 * @param cancelIconID Negative 버튼 Icon id
	 */
	public DialogMessageConfirm showTwoBtnAlertDialog(int msgResID, int confrimResID, int cancelResID, int confrimIconID, int cancelIconID){
		return showTwoBtnAlertDialog(getString(msgResID), confrimResID, cancelResID, confrimIconID, cancelIconID);
	}

	/**
	 * WARNING DIALOG 표시
	 * @param msg 메시지
	 * @param confrimResID Positive 버튼 Text id
	 * @param cancelResID Negative 버튼 Text id
	 * @param confrimIconID Positive 버튼 Icon id
	 * @param cancelIconID Negative 버튼 Icon id
	 */
	public DialogMessageConfirm showTwoBtnAlertDialog(String msg, int confrimResID, int cancelResID, int confrimIconID, int cancelIconID){
		return showTwoBtnAlertDialog(msg, confrimResID, cancelResID, confrimIconID, cancelIconID, false);
	}
	
	/**
	 * WARNING DIALOG 표시
	 * @param msg 메시지
	 * @param confrimResID Positive 버튼 Text id
	 * @param cancelResID Negative 버튼 Text id
	 * @param confrimIconID Positive 버튼 Icon id
	 * @param cancelIconID Negative 버튼 Icon id
	 * @param useBackKey BackKey 이용 Canel기능 설정
	 */
	public DialogMessageConfirm showTwoBtnAlertDialog(String msg, int confrimResID, int cancelResID, int confrimIconID, int cancelIconID, boolean useBackKey){
		// Unlike the one-button variants, labels and icons come from the caller's resource ids;
		// getString throws Resources.NotFoundException if confrimResID or cancelResID is not a
		// string resource.
		DialogMessageConfirm dlg = new DialogMessageConfirm(CommonActivityStructor.this);
		
		//확인/취소 버튼 표시
		dlg.setButtonGroupSection(1);
		dlg.setTitle(R.string.alert);
		dlg.setTitleIcon(R.drawable.icon_warning02);
		dlg.setMessage(msg);
		dlg.setConfirmButtonName(getString(confrimResID));
		dlg.setCancelButtonName(getString(cancelResID));
		dlg.setConfirmButtonIcon(confrimIconID);
		dlg.setCancelButtonIcon(cancelIconID);
		
		// The five-argument overload passes false here.
		dlg.setBackkeyCancelEvent(useBackKey);
		dlg.show();
		
		return dlg;
	}
	/**
	 * SessionData 리턴
	 * @return
	 */
	public SessionData getSessionData(){
		return this.sessionData;
	}
	
	/**
	 * 요청 클래스명 과 메시지 코드를 가진 네트워킹 중지
	 * @param requestClassName 요청한 클래스명
	 * @param requedstHttpMessageCode 요청 메시지 코드
	 */
	public synchronized void requestStop(String requestClassName , int requedstHttpMessageCode){
		if(requestClassName == null){
			Log.e(TAG, "requestClassName is null~!!");
			return;
		}
		if(requedstHttpMessageCode > 0){
			Log.e(TAG, "requedstHttpMessageCode is wrong~!! (requedstHttpMessageCode : "+requedstHttpMessageCode+")");
			return;
		}
		if(networkPool == null || networkPool.isEmpty()) return;
		// Iterates over a copy so that removing closed connections from networkPool does not
		// disturb the loop. A connection is closed only when its stamped class name and its
		// message type both match.
		for(HttpConnection con : new Vector<HttpConnection>(networkPool)){
			if(con == null)continue;
			HttpReqMessageHeader request = (HttpReqMessageHeader)con.getRequestHttpUserMessage();
			if(request == null) continue;
			
			if(requestClassName.equals(request.getExecRequestClassName()) == false) continue;
			if(requedstHttpMessageCode != request.getType()) continue;
			
			con.close();
			
			if(networkPool != null) networkPool.remove(con);
		}
	}
	
	/**
	 * 요청 클래스명을 가진 네트워킹 중지
	 * @param requestClassName 요청한 클래스명
	 */
	public synchronized void requestStop(String requestClassName){
		if(requestClassName == null){
			Log.e(TAG, "requestClassName is null~!!");
			return;
		}
		if(networkPool == null || networkPool.isEmpty()) return;
		// Same as the two-argument form, but closes every connection stamped with this class name,
		// whatever its message type.
		for(HttpConnection con : new Vector<HttpConnection>(networkPool)){
			if(con == null) continue;
			HttpReqMessageHeader request = (HttpReqMessageHeader)con.getRequestHttpUserMessage();
			if(request == null) continue;
			
			if(requestClassName.equals(request.getExecRequestClassName()) == false) continue;
			
			con.close();
			
			if(networkPool != null) networkPool.remove(con);
		}
	}
	
	/**
	 * 거래 요청
	 * @param httpUserMessageHeader 서버에 요청할 Message Format (HttpMessageHeader) 
	 * @param httpResMessageHeader 서버 응답 Message Format (HttpMessageHeader)
	 */
	public synchronized void requestData(HttpReqMessageHeader httpUserMessageHeader, HttpResMessageHeader httpResMessageHeader){
		requestData(httpUserMessageHeader, httpResMessageHeader, true);
	}
	
	/**
	 * 거래 요청
	 * @param httpUserMessageHeader 서버에 요청할 Message Format (HttpMessageHeader) 
	 * @param httpResMessageHeader 서버 응답 Message Format (HttpMessageHeader)
	 * @param setRequestClassName 요청 클래스명 기록
	 */
	
	final public synchronized void requestData(HttpReqMessageHeader httpUserMessageHeader, HttpResMessageHeader httpResMessageHeader, boolean setRequestClassName){
		try{
			// The target URL is chosen by the request's separator code; any exception from here on
			// goes to the catch block below.
			final String url = BizBoxSuiteApp.getConnectUrl(httpUserMessageHeader.getSperatorCode());
			
			//요청 클래스명 기록
			if(setRequestClassName){
				String CLASS_NAME = getClass().getName(); 
				httpUserMessageHeader.setExecRequestClassName(CLASS_NAME);
			}
			
			HttpConnection con = new HttpConnection(new Handler(){
				// Each request gets its own Handler, so this name belongs to one connection; it
				// stays null until START arrives, and events before START are not broadcast to
				// listeners.
				String execRequestClassName = null;
				
				@Override
				public void handleMessage(Message msg) {
					if(msg == null) return;
					
					//Activity 자체 callback 메소드 (0:시작, 1:에러, 2:응답, 3:진행)
					switch(msg.what){
						case HttpConnection.START: 
							HttpReqMessageHeader httpReqMessageHeader = (msg.obj != null)? (HttpReqMessageHeader)msg.obj : null ;
							//요청 받은 HttpReqMessageHeader 클래스명 설정 
							if(httpReqMessageHeader!=null){
								execRequestClassName = httpReqMessageHeader.getExecRequestClassName();
							}
							onDataStart(httpReqMessageHeader); break;
						case HttpConnection.ERROR: 
							// For ERROR, msg.obj holds the exception; it is printed, passed to
							// onDataException, then broadcast.
							Exception e = (Exception)msg.obj;
						    e.printStackTrace();
							onDataException(e);
							break;
						case HttpConnection.SUCCEED: 
							HttpResMessageHeader responseHeader = (HttpResMessageHeader)msg.obj;
							// Error code "0" means success; any other code goes to the error hook,
							// so subclasses get server-reported failures apart from exceptions.
							if(responseHeader.getErrorCode().equals("0")){
								onDataResponseSucess(responseHeader);
							}else{
								onDataResponseError(responseHeader);
							}
							break;
						case HttpConnection.PROGERSS: 
							onDataResponseProgress(msg.obj != null? (ProgressInfo)msg.obj : null); 
							break;
					}
					
					//등록된 모든 리스너 넘겨주기
					dataBroadcastingListener(execRequestClassName, msg.what, msg.obj); 
					
					super.handleMessage(msg);
				}
			});
	
			// A timeout of 60000 ms, that is 60 seconds, is set before the request is posted.
			con.setTimeout(60000);
			con.post(url, httpUserMessageHeader, httpResMessageHeader);
			// The connection joins networkPool on its start callback and leaves it on finish,
			// forming the set that requestStop and onDestroy act on; errors only reach the
			// onNewtorkError hook.
			con.setHttpConnectionListener(new HttpConnection.HttpConnectionListener() {
				@Override
				public void newtorkStart(HttpConnection con) {
					if(networkPool != null)networkPool.add(con);
					onNetworkStart(con);
				}
				@Override
				public void newtorkFinish(HttpConnection con) {
					if(networkPool != null)networkPool.remove(con);
					onNewtorkFinish(con);
				}
				@Override
				public void newtorkError(Exception e) {
					onNewtorkError(e);
				}
			});
		}catch(Exception e){
			// Setup failures are reported like a connection ERROR: to the activity hook, and to
			// listeners under the request's class name, but only if a class name was stamped.
			e.printStackTrace();
			onDataException(e);
			dataBroadcastingListener(httpUserMessageHeader.getExecRequestClassName(), HttpConnection.ERROR, e);
		}
	}
	
	/**
	 * Empty hooks for subclasses; the network hooks are called from the connection listener and
	 * the data hooks from the request Handler.
	 */
	protected void onNetworkStart(HttpConnection con){
		
	}
	protected void onNewtorkError(Exception e){
		
	}
	protected void onNewtorkFinish(HttpConnection con){
		
	}
	
	protected void onDataStart(HttpReqMessageHeader httpReqMessageHeader){
		
	}
	protected void onDataResponseProgress(ProgressInfo progressInfo){
		
	}
	protected void onDataResponseSucess(HttpResMessageHeader httpResMessageHeader){
		
	}
	/**
	 * The default error handling shows the network error dialog. Code "UC6001" passes 2 as the
	 * last argument, "FAX006" and "MAIL000" pass 1, and any other code uses the overload without
	 * it; a null header shows nothing.
	 */
	protected void onDataResponseError(HttpResMessageHeader httpResMessageHeader){
		if(httpResMessageHeader==null)return;
		String msg = httpResMessageHeader.getErrorMessage();
		String code = httpResMessageHeader.getErrorCode();
		if("UC6001".equals(code)){
			CommonNetworkErrorMessageDialog.showNetworkErrorDialog(this, 
					code, 
					CommonActivityStructor.this.getString(R.string.wrong),
					msg,
					CommonActivityStructor.this.getString(R.string.ok),
					R.drawable.icon_cfm_selector,2);
		}
		else if("FAX006".equals(code) || "MAIL000".equals(code)){
			CommonNetworkErrorMessageDialog.showNetworkErrorDialog(this, 
					code, 
					CommonActivityStructor.this.getString(R.string.wrong),
					msg,
					CommonActivityStructor.this.getString(R.string.ok),
					R.drawable.icon_cfm_selector,1);
		}
		else{
			CommonNetworkErrorMessageDialog.showNetworkErrorDialog(this, 
					code, 
					CommonActivityStructor.this.getString(R.string.wrong),
					msg,
					CommonActivityStructor.this.getString(R.string.ok),
					R.drawable.icon_cfm_selector);
		}
	}
	protected void onDataException(Exception e){
		// A null exception shows nothing; otherwise the exception dialog is shown with the wrong
		// and ok strings.
		if(e==null)return;
		CommonNetworkErrorMessageDialog.showExceptionDialog(this, 
				e,
				CommonActivityStructor.this.getString(R.string.wrong),
				CommonActivityStructor.this.getString(R.string.ok),
				R.drawable.icon_cfm_selector);
	}
	
	/**
	 * 등록된 리스너에 동시 데이터 방송
	 * @param requestClassName 요청한 클래스명
	 * @param responseMethod 응답메소드 (0:시작, 1:에러, 2:응답, 3:진행)
	 * @param argObject 매개변수
	 */
	private void dataBroadcastingListener(String requestClassName, int responseMethod, Object argObject){
		// Nothing is sent when no listener is registered or the request has no class name; each
		// listener gets the event only if its getOnDataClassName equals that name.
		if(listenerPool == null || listenerPool.isEmpty())return;
		if(requestClassName == null)return;
		
		for(OnDataResponseListener l : listenerPool){
			if(l == null)continue;
			
			if(requestClassName.equals(l.getOnDataClassName()) == false) continue;
			
			switch(responseMethod){
			case HttpConnection.START:
				HttpReqMessageHeader httpReqMessageHeader = null;
				if(argObject != null){
					httpReqMessageHeader = (HttpReqMessageHeader)argObject;
				}
				l.onDataStart(httpReqMessageHeader);
				break;
			case HttpConnection.PROGERSS:
				ProgressInfo progressInfo = null;
				if(argObject != null){
					progressInfo = (ProgressInfo)argObject;
				}
				l.onDataResponseProgress(progressInfo);
				break;
			case HttpConnection.SUCCEED:
				HttpResMessageHeader httpResMessageHeader = null;
				if(argObject != null){
					httpResMessageHeader = (HttpResMessageHeader)argObject;
				}
				// Same rule as the activity's Handler: error code "0" selects
				// onDataResponseSucess, and any other code selects onDataResponseError.
				if(httpResMessageHeader.getErrorCode().equals("0")){
					l.onDataResponseSucess(httpResMessageHeader);
				}else{
					l.onDataResponseError(httpResMessageHeader);
				}
				break;
			case HttpConnection.ERROR:
				Exception e = null;
				if(argObject != null){
					e = (Exception)argObject;
				}
				l.onDataException(e);
				break;
			}
		}
	}
}
