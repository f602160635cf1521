/*
 * Runs the login screen: it restores saved credentials into the form, checks the app version
 * against the server, and signs the user in. The check runs as a GET. A successful check triggers
 * a login POST, and both requests pass through requestServerData, whose per-request Handler routes
 * each response by its type. A successful login saves the credentials and session into the
 * preferences and the app, then opens the main screen. If the server reports the push id as not
 * normal, the activity first registers a new id and sends it to the server. Permission checks in
 * onStart gate the startup flow, and networkPool tracks open connections so onDestroy can close
 * them.
 */
package com.ixriren.android.bizsuite.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.dialog.CommonNetworkErrorMessageDialog;
import com.ixriren.android.bizsuite.dialog.DialogMessageConfirm;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;
import com.ixriren.android.bizsuite.gcm.BizboxGCMReceiver;
import com.ixriren.android.bizsuite.gcm.PushMessageData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.LoginReqMessage;
import com.ixriren.android.bizsuite.http.protocal.LoginResMessage;
import com.ixriren.android.bizsuite.http.protocal.ProtocalCheckReqMessage;
import com.ixriren.android.bizsuite.http.protocal.ProtocalCheckResMessage;
import com.ixriren.android.bizsuite.http.protocal.PushIdRegReqMessage;
import com.ixriren.android.bizsuite.http.protocal.PushIdRegResMessage;
import com.ixriren.android.bizsuite.permission.CheckPermission;
import com.ixriren.android.bizsuite.permission.CheckPermissionActivity;
import com.ixriren.android.bizsuite.permission.PermissionListener;
import com.ixriren.android.bizsuite.preference.GCMPreferences;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;
import com.ixriren.android.bizsuite.utils.JsonUtils;
import com.ixriren.android.bizsuite.utils.KeyboardUtils;
import com.ixriren.android.bizsuite.view.SoftKeyboardDectectorView;
import com.ixriren.android.common.http.HttpConnection;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.common.util.SystemUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	public static String TAG = LoginActivity.class.getSimpleName();
	private BizBoxSuiteApp bizBoxSuiteApp = null;
	private SessionData sessionData = null;
	private SettingSharedPreferences settingSharedPreferences = null;

	/**
	 * Controls whether initOnStart may auto-login. parsingGetIntent sets it to true, and a logout
	 * extra set to true turns it off. initOnStart clears it after one run, so auto-login fires at
	 * most once per intent.
	 */
	private boolean isCreateLoginView = true;
	public static final String EXTRA_BOOLEAN_LOGINOUT = "EXTRA_BOOLEAN_LOGINOUT";
	
	private View mIntroView;
	private View mLoginView;
	private TextView mProgressMsg;
	private ProgressBar mProgressBar;
	private ProgressBar mHorizontalProgressBar;
	/**
	 * Set by a back press and reset in onStart. processLoginResponse drops any login response that
	 * arrives while this is true.
	 */
	private boolean isFinish = false;

	/**
	 * Holds the connections that are running. requestServerData's listener adds each connection
	 * when its network work starts and removes it when it finishes. A Vector is used because those
	 * callbacks and onDestroy may touch the pool at different times.
	 */
	private Vector<HttpConnection> networkPool = new Vector<HttpConnection>();
	
	public static final String EXTRA_PUSH_SEPERATOR = "EXTRA_PUSH_SEPERATOR";
	public static final String EXTRA_PUSH_BOXCODE = "EXTRA_PUSH_BOXCODE";
	public static final String EXTRA_PUSH_DOC_ID =  "EXTRA_PUSH_DOC_ID";
	public static final String EXTRA_PUSH_MSG_ID = "EXTRA_PUSH_MSG_ID";
	public static final String EXTRA_PUSH_IS_COMMENT = "EXTRA_PUSH_IS_COMMENT";
	/**
	 * Push target data read from the launching intent. It is forwarded to the main screen only by
	 * getHomeIntentExtras. It is cleared in onStop, in onNewIntent, when auto-login is not used,
	 * and when a different account logs in.
	 */
	private String pushSeperator = null;
	private String pushBoxCode = null;
	private String pushDocId = null;
	private String pushMsgId = null;
	private boolean isPushComment = false;

	private SoftKeyboardDectectorView softKeyboardDecector;
	/**
	 * Dialog id for showDialog. Its args Bundle must carry "msg" for the text and "url" for the
	 * page the confirm button opens.
	 */
	private static final int DIALOG_UPDATE = -4;

	/**
	 * Message codes for mProgressHandler. The protocol-check and login codes only change the
	 * progress text. HANDLER_PROGRESS takes its value from arg1, and HANDLER_RESET_PUSH_ID expects
	 * the new push id as a String in obj.
	 */
	public final static int HANDLER_PROTOCAL_CHECK = 1;
	public final static int HANDLER_LOGIN_REQUEST = 2;
	public final static int HANDLER_PROGRESS = 3;
	public final static int HANDLER_RESET_PUSH_ID = 13;
	
	private CheckPermission checkPermission;

	public static final String EXTRA_ACTION_MOVE_SEPERATOR = "EXTRA_ACTION_MOVE_SEPERATOR";
	/**
	 * Share-action code passed on to the main screen. It is added to the extras only when it
	 * differs from ACTION_MOVE_NONE.
	 */
	private int actionMoveSeperator = ShareActionActivity.ACTION_MOVE_NONE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		BizBoxSuiteApp.settingStickMode();

		bizBoxSuiteApp = (BizBoxSuiteApp) getApplication();
		settingSharedPreferences = SettingSharedPreferences.getInstance(this);

		mIntroView = findViewById(R.id.view_intro);
		mLoginView = findViewById(R.id.view_login);
		mProgressMsg = (TextView) mIntroView.findViewById(R.id.progress_message);
		mProgressBar = (ProgressBar) mIntroView.findViewById(R.id.progressbar);

		mHorizontalProgressBar = (ProgressBar) findViewById(R.id.progressbar_horizontal);
		
		// Intent parsing must come before initialization and before onStart, because initOnStart
		// reads isCreateLoginView and the push fields that it sets.
		parsingGetIntent(getIntent());
		componentInitSetting();
		initialization();
		// Starts push registration only when no push id has been stored yet.
		if (!StringUtils.isNotNullString(GCMPreferences.getInstance(this).getGCM())) {
			register();
		}

		
		// Lays an invisible detector view over the whole content. While the soft keyboard is
		// shown, the top and bottom layouts are hidden so the form stays visible; they are shown
		// again when the keyboard hides. Both changes are posted to mProgressHandler so they run
		// on the UI thread.
		softKeyboardDecector = new SoftKeyboardDectectorView(this);
		addContentView(softKeyboardDecector, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		softKeyboardDecector.setOnShownKeyboard(new SoftKeyboardDectectorView.OnShownKeyboardListener() {
			@Override
			public void onShowSoftKeyboard() {
				mProgressHandler.post(new Runnable() {
					
					@Override
					public void run() {
                        View layoutTop = LoginActivity.this.findViewById(R.id.login_layout_top);
                        LoginActivity.this.findViewById(R.id.login_layout_middle);
                        View layoutBottom = LoginActivity.this.findViewById(R.id.login_layout_bottom);
                        layoutTop.setVisibility(View.GONE);
                        layoutBottom.setVisibility(View.GONE);
					}
				});
			}
		});
		softKeyboardDecector.setOnHiddenKeyboard(new SoftKeyboardDectectorView.OnHiddenKeyboardListener() {
			@Override
			public void onHiddenSoftKeyboard() {
				mProgressHandler.post(new Runnable() {
					@Override
					public void run() {
						View layoutTop = LoginActivity.this.findViewById(R.id.login_layout_top);
	                    LoginActivity.this.findViewById(R.id.login_layout_middle);
	                    View layoutBottom = LoginActivity.this.findViewById(R.id.login_layout_bottom);
						
	                    layoutTop.setVisibility(View.VISIBLE);
	                    layoutBottom.setVisibility(View.VISIBLE);
					}
				});
			}
		});
		
		// This is a static field, so the assignment applies to every HttpConnection in the
		// process.
		HttpConnection.DEBUG = false;
	}
	
	/**
	 * Each extra overwrites its field only when present, so extras absent from this intent keep
	 * their earlier values. isCreateLoginView is re-armed on every call; only a true logout extra
	 * disables auto-login for this intent.
	 */
	private void parsingGetIntent(Intent intent) {
		isCreateLoginView = true;
		if (intent == null) {
			return;
		}
		
		if(intent.hasExtra(EXTRA_PUSH_SEPERATOR)) {
			pushSeperator = intent.getStringExtra(EXTRA_PUSH_SEPERATOR);
		}
		
		if(intent.hasExtra(EXTRA_PUSH_BOXCODE)) {
			pushBoxCode = intent.getStringExtra(EXTRA_PUSH_BOXCODE);
		}
		
		if(intent.hasExtra(EXTRA_PUSH_DOC_ID)) {
			pushDocId = intent.getStringExtra(EXTRA_PUSH_DOC_ID);
		}
		
		if(intent.hasExtra(EXTRA_PUSH_MSG_ID)) {
			pushMsgId = intent.getStringExtra(EXTRA_PUSH_MSG_ID);
		}
		
		if(intent.hasExtra(EXTRA_PUSH_IS_COMMENT)) {
			isPushComment = intent.getBooleanExtra(EXTRA_PUSH_IS_COMMENT, false);
		}
		
		// 로그아웃으로 다시 시작된 경우 자동 로그인을 하지 않는다.
		if(intent.hasExtra(EXTRA_BOOLEAN_LOGINOUT)) {
			if(intent.getBooleanExtra(EXTRA_BOOLEAN_LOGINOUT, false)) {
				isCreateLoginView = false;
			}
		}
		
		if(intent.hasExtra(EXTRA_ACTION_MOVE_SEPERATOR)) {
			actionMoveSeperator = intent.getIntExtra(EXTRA_ACTION_MOVE_SEPERATOR, ShareActionActivity.ACTION_MOVE_NONE);
		}
	}

	/**
	 * Wires each input to its clear button. Each button starts INVISIBLE, and a CustomTextWatcher
	 * shows it whenever its field holds text.
	 */
	private void componentInitSetting() {
		final EditText etCompanyId = (EditText) findViewById(R.id.company_id);
		final EditText etUserId = (EditText) findViewById(R.id.user_id);
		final EditText etPassword = (EditText) findViewById(R.id.user_pwd);

		View btnCompanyIdClear = findViewById(R.id.btn_company_id_clear);
		btnCompanyIdClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				etCompanyId.setText(null);
			}
		});
		btnCompanyIdClear.setVisibility(View.INVISIBLE);
		etCompanyId.addTextChangedListener(new CustomTextWatcher(etCompanyId, btnCompanyIdClear));

		View btnUserIdClear = findViewById(R.id.btn_user_id_clear);
		btnUserIdClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				etUserId.setText(null);
			}
		});
		btnUserIdClear.setVisibility(View.INVISIBLE);
		etUserId.addTextChangedListener(new CustomTextWatcher(etUserId, btnUserIdClear));

		View btnPasswordClear = findViewById(R.id.btn_password_clear);
		btnPasswordClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				etPassword.setText(null);
			}
		});
		btnPasswordClear.setVisibility(View.INVISIBLE);
		etPassword.addTextChangedListener(new CustomTextWatcher(etPassword, btnPasswordClear));

		CheckBox cbAutoLogin = (CheckBox) findViewById(R.id.check_auto_login);
		// Checking auto-login also checks save-ID, because auto-login needs the saved company and
		// user id. Unchecking auto-login leaves save-ID as it is.
		cbAutoLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked == true) {
					CheckBox cbSaveID = (CheckBox) findViewById(R.id.check_save_id);
					cbSaveID.setChecked(isChecked);
				}
			}
		});

	}

	/**
	 * Fills the form from preferences. Company code and user id are filled when either auto-login
	 * or save-ID is set. The password is filled only with auto-login. Stored values are trimmed,
	 * and a null stored value leaves its field empty.
	 */
	private void applyComponentValue() {
		EditText etCompanyId = (EditText) findViewById(R.id.company_id);
		EditText etUserId = (EditText) findViewById(R.id.user_id);
		EditText etPassword = (EditText) findViewById(R.id.user_pwd);

		if (settingSharedPreferences.isAutoLogin() || settingSharedPreferences.isSaveID()) {
			String sCompanyId = (settingSharedPreferences.getCompanyCode() == null) ? null : settingSharedPreferences
					.getCompanyCode().trim();
			String sUserId = (settingSharedPreferences.getLoginId() == null) ? null : settingSharedPreferences
					.getLoginId().trim();
			etCompanyId.setText(sCompanyId);
			etUserId.setText(sUserId);
		} else {
			etCompanyId.setText(null);
			etUserId.setText(null);
		}

		if (settingSharedPreferences.isAutoLogin()) {
			String sPassword = (settingSharedPreferences.getLoginPassword() == null) ? null : settingSharedPreferences
					.getLoginPassword().trim();
			etPassword.setText(sPassword);
		} else {
			etPassword.setText(null);
		}

		CheckBox cbAutoLogin = (CheckBox) findViewById(R.id.check_auto_login);
		cbAutoLogin.setChecked(settingSharedPreferences.isAutoLogin());

		CheckBox cbSaveID = (CheckBox) findViewById(R.id.check_save_id);
		cbSaveID.setChecked(settingSharedPreferences.isSaveID());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent == null) {
			return;
		}
		
		// The push fields and action code read here are reset right below. After this method, the
		// new intent only affects isCreateLoginView, which the next onStart uses through
		// initOnStart.
		parsingGetIntent(intent);
		
		pushSeperator = null;
	    pushBoxCode = null;
		pushDocId = null;
	    pushMsgId = null;
	    isPushComment = false;
	    
	    actionMoveSeperator = ShareActionActivity.ACTION_MOVE_NONE;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Re-enables login handling that a previous back press turned off.
		isFinish = false;
		
		// Builds no new checker while the permission popup reports itself enabled. In that case
		// the startup flow continues only through a listener callback.
		if (CheckPermissionActivity.isPopupEnable() == true) {
			return;
		}
		checkPermission = new CheckPermission(this);
		checkPermission.setPopupTitle(getString(R.string.permission_check_title));
		checkPermission.setNormalPermissionNotiMessageGravity(Gravity.LEFT);
		checkPermission.setDenyMessageGravity(Gravity.CENTER);
		// On grant, below API 23 this records that the first-run notice was shown, then runs the
		// startup flow. On denial, from API 23 the activity finishes; below it the checker is only
		// dropped. Either way the reference is released.
		checkPermission.setPermissionListener(new PermissionListener() {
			@Override
			public void onPermissionGranted(List<String> permissionList) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					SettingSharedPreferences.getInstance(LoginActivity.this).setPermissionNoti_23below(true);
				}
				initOnStart();

				checkPermission = null;
			}

			@Override
			public void onPermissionDenied(List<String> permissionList) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					finish();
				}
				checkPermission = null;
			}
		});
		// Below API 23, the first start shows a notice with no runtime permissions and fills the
		// form at once, while initOnStart waits for the grant callback. Later starts skip the
		// notice. From API 23 the essential permissions are checked on every start.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			if (SettingSharedPreferences.getInstance(this).getPermissionNoti_23below() == false) {
				checkPermission.setPermissions( (String[])null );
				checkPermission.setNormalPermissionNotiMessage(getString(R.string.permission_first_check_23below));
				
				checkPermission.check(); 

				applyComponentValue();

			} else {
				initOnStart();
			}
		} else {
			checkPermission.setPermissions( CheckPermission.getEssentialPermission() );
			checkPermission.setNormalPermissionNotiMessage(getString(R.string.permission_first_check));
			checkPermission.setNormalPermissionNotiConfirmButton(getString(R.string.confirm));
			checkPermission.setNormalPermissionNotiCancelButton(getString(R.string.cancel));
			checkPermission.setDenyMessage(getString(R.string.permission_essential));
			checkPermission.setDenyConfirmButton(getString(R.string.btn_setting));
			checkPermission.setDenyCancelButton(getString(R.string.cancel));
			
			checkPermission.check();
		}
	}
	
	/**
	 * Resets the session, shows the form and refills it. Auto-login runs only when
	 * isCreateLoginView is set and the auto-login preference is on. Without auto-login, any
	 * pending push and action data is discarded, so a manual login opens the main screen without
	 * them.
	 */
	private void initOnStart() {
		initialization();
		
		applyComponentValue();

		if (isCreateLoginView) {
			if (settingSharedPreferences.isAutoLogin()) {
				protocalCheckRequest();

			} else {
				pushSeperator = null;
				pushBoxCode = null;
				pushDocId = null;
				pushMsgId = null;
				isPushComment = false;
				
				actionMoveSeperator = ShareActionActivity.ACTION_MOVE_NONE;
			}
			// Cleared so later onStart calls, such as returning from another screen, do not log in
			// again.
			isCreateLoginView = false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing here means push and action data reach the main screen only if the login
		// finishes before the activity stops.
		pushSeperator = null;
		pushBoxCode = null;
		pushDocId = null;
		pushMsgId = null;
		isPushComment = false;
		
		actionMoveSeperator = ShareActionActivity.ACTION_MOVE_NONE;
	}

	@Override
	protected void onDestroy() {
		// Closes every tracked connection, skipping nulls, so no response can reach this
		// activity's handlers after destruction. The pool is then emptied before super.onDestroy.
		if(networkPool != null) {
			Iterator<HttpConnection> iterator = networkPool.iterator();
			while (iterator.hasNext()) {
				HttpConnection httpConnection = iterator.next();
				if(httpConnection == null) {
					continue;
				}
				
				httpConnection.close();
			}
			networkPool.clear();
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Must be set before super.onBackPressed so a login response that is still in flight gets
		// ignored.
		isFinish = true;
		super.onBackPressed();
	}

	/**
	 * Clears the app-wide session and brings back the form. Startup and every failure path call
	 * it, so after an error the user lands on the form again.
	 */
	private void initialization() {
		BizBoxSuiteApp.setSessionData(null);
		showLoginView(true);
	}

	private void register() {
		BizboxGCMReceiver.registerFCM(this);
	}

	/**
	 * true shows the login form; false shows the intro view, which holds the progress text and
	 * spinner.
	 */
	private void showLoginView(boolean visibleLoginView) {
		if (visibleLoginView == true) {
			mLoginView.setVisibility(View.VISIBLE);
			mIntroView.setVisibility(View.GONE);
		} else {
			mLoginView.setVisibility(View.GONE);
			mIntroView.setVisibility(View.VISIBLE);
		}
	}

	/** 자동 로그인 클릭시 */
	public void onAutoLoginClick(View v) {
		// Toggling through setChecked fires the change listener from componentInitSetting, so
		// turning auto-login on here also checks save-ID.
		CheckBox cbAutoLogin = (CheckBox) findViewById(R.id.check_auto_login);
		cbAutoLogin.setChecked(!cbAutoLogin.isChecked());
	}

	/** 로그인 정보 저장 클릭시 */
	public void onSaveLoginIdClick(View v) {
		CheckBox cbSaveLoginId = (CheckBox) findViewById(R.id.check_save_id);
		cbSaveLoginId.setChecked(!cbSaveLoginId.isChecked());
	}

	public void onLogin(View v) {
		// A manual login starts with the same version check as auto-login; loginRequest runs only
		// after the check succeeds.
		protocalCheckRequest();
	}

	/**
	 * Checks company id, then user id, then password, and stops at the first empty one. For that
	 * field it shows an error dialog with the field's fixed code and returns false. For example,
	 * company "A1" with an empty user id shows code "10001", and the password is not examined.
	 */
	private boolean isValidationLoginDataCheck(final String companyId, final String loginId, final String loginPassword) {
		if (companyId == null || companyId.length() == 0) {
			String sMessage = getString(R.string.error_login_company_id);
			final String errorCode = "10003";
			CommonNetworkErrorMessageDialog.showNetworkErrorDialog(this, errorCode, getString(R.string.wrong),
					sMessage, getString(R.string.ok), R.drawable.icon_cfm_selector);
			return false;
		} else if (loginId == null || loginId.length() == 0) {
			String sMessage = getString(R.string.error_login_id);
			final String errorCode = "10001";
			CommonNetworkErrorMessageDialog.showNetworkErrorDialog(this, errorCode, getString(R.string.wrong),
					sMessage, getString(R.string.ok), R.drawable.icon_cfm_selector);
			return false;
		} else if (loginPassword == null || loginPassword.length() == 0) {
			String sMessage = getString(R.string.error_login_pw);
			final String errorCode = "10002";
			CommonNetworkErrorMessageDialog.showNetworkErrorDialog(this, errorCode, getString(R.string.wrong),
					sMessage, getString(R.string.ok), R.drawable.icon_cfm_selector);
			return false;
		}
		return true;
	}

	private void protocalCheckRequest() {
		EditText etCompanyId = (EditText) findViewById(R.id.company_id);
		EditText etUserId = (EditText) findViewById(R.id.user_id);
		EditText etPassword = (EditText) findViewById(R.id.user_pwd);

		final String companyId = (etCompanyId.getText().toString() == null ? null : etCompanyId.getText().toString()
				.trim());
		final String loginId = (etUserId.getText().toString() == null ? null : etUserId.getText().toString().trim());
		final String loginPassword = (etPassword.getText().toString() == null ? null : etPassword.getText().toString()
				.trim());

		if (isValidationLoginDataCheck(companyId, loginId, loginPassword) == false) {
			return;
		}

		// Hides the keyboard before the form is swapped out. The 50 ms delay posts the rest of the
		// work after the keyboard request.
		KeyboardUtils.softKeyboardLuncher(getWindow(), false);
		mProgressHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showLoginView(false);
				mProgressMsg.setText(getString(R.string.message_version_checking));
				
				final ProtocalCheckReqMessage httpReqMessage = new ProtocalCheckReqMessage(LoginActivity.this, companyId, loginId);
				// Starts from the built-in base URL unless the stored custom URL is non-null and
				// non-empty. The code then ensures a trailing slash and appends the request's
				// separator code. For example, base "B" with code "C" becomes "B/C", and base "B/"
				// also becomes "B/C".
				String protocalCheckUrl = "http://login-gateway.example/Intro";

				String customServerConnectUrl = SettingSharedPreferences.getInstance(LoginActivity.this).getCustomServerConnectUrl();
				if(customServerConnectUrl != null) {
					if(customServerConnectUrl.length() != 0) {
						protocalCheckUrl = customServerConnectUrl;
					}
				}
				
				if (!protocalCheckUrl.endsWith("/")) {
					protocalCheckUrl += "/";
				}
				protocalCheckUrl += httpReqMessage.getSperatorCode();
				
				// Queues the progress text update before the request starts, so the intro view
				// already shows the checking message.
				mProgressHandler.sendMessage( Message.obtain(mProgressHandler, HANDLER_PROTOCAL_CHECK) );
				requestServerData(protocalCheckUrl, httpReqMessage, new ProtocalCheckResMessage());
			}
		}, 50);
	}

	/**
	 * Re-reads and trims the form fields. They were validated in protocalCheckRequest, and this
	 * method only runs from that flow's success path. The stored push id goes with the login so
	 * the server can link it to the session.
	 */
	private void loginRequest() {
		EditText etCompanyId = (EditText) findViewById(R.id.company_id);
		EditText etUserId = (EditText) findViewById(R.id.user_id);
		EditText etPassword = (EditText) findViewById(R.id.user_pwd);

		String companyId = etCompanyId.getText().toString();
		String userId = etUserId.getText().toString();
		String password = etPassword.getText().toString();

		companyId = (companyId == null ? null : companyId.trim());
		userId = (userId == null ? null : userId.trim());
		password = (password == null ? null : password.trim());

		final String gcmId = GCMPreferences.getInstance(LoginActivity.this).getGCM();

		LoginReqMessage reqMessage = new LoginReqMessage(this, companyId, userId, password, gcmId);
		String connectUrl = BizBoxSuiteApp.getConnectUrl(reqMessage.getSperatorCode());
		
		mProgressHandler.sendMessage( Message.obtain(mProgressHandler, HANDLER_LOGIN_REQUEST) );
		requestServerData(connectUrl, reqMessage, new LoginResMessage());
	}

	/**
	 * Sends one request and handles its response on a fresh Handler. A null request header or a
	 * null or empty URL is logged and nothing is sent.
	 */
	private void requestServerData(final String connectUrl, final HttpReqMessageHeader httpReqMessageHeader, final HttpResMessageHeader httpResMessageHeader) {
		if (httpReqMessageHeader == null) {
			Log.e(TAG, "httpReqMessageHeader is null~!! (httpReqMessageHeader:" + httpReqMessageHeader + ")");
			return;
		}

		if (connectUrl == null || connectUrl.length() == 0) {
			Log.e(TAG, "connectUrl is wrong~!! (connectUrl:" + connectUrl + ")");
			return;
		}

		final String restUrl = connectUrl.trim();

		try {
			// ERROR carries the Exception in obj; the form comes back and an exception dialog is
			// shown. SUCCEED carries the response header in obj. An error code of "0" routes the
			// response by type: login goes to processLoginResponse, protocol check leads to
			// loginRequest when it passes, and push registration opens the main screen. Any other
			// error code resets the form first.
			final HttpConnection httpConnection = new HttpConnection(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg == null) {
						return;
					}

					switch (msg.what) {
					case HttpConnection.START:
						break;

					case HttpConnection.ERROR: { // Error
						Exception eError = (Exception) msg.obj;
						eError.printStackTrace();
						initialization();

						CommonNetworkErrorMessageDialog.showExceptionDialog(LoginActivity.this, eError,
								getString(R.string.wrong), getString(R.string.ok), R.drawable.icon_cfm_selector);
					}

						break;

					case HttpConnection.SUCCEED: { // Response
						HttpResMessageHeader resHeader = (HttpResMessageHeader) msg.obj;

						if (resHeader.getErrorCode().equals("0")) {
							if (resHeader.getType() == HttpMessageCode.LOGIN_MESSAGE_CODE) {
								processLoginResponse((LoginResMessage) resHeader);
							} else if (resHeader.getType() == HttpMessageCode.PROTOCAL_CHECK_CODE) {
								ProtocalCheckResMessage protocalCheckResMessage = (ProtocalCheckResMessage) resHeader;
								if (processProtocalCheckResponse(protocalCheckResMessage) == true) {
									loginRequest();
								}
							}else if (resHeader.getType() == HttpMessageCode.PUSH_REG_MESSAGE_CODE) {
								IntentActionConfig.goMain(LoginActivity.this, getHomeIntentExtras());
								finish();
							}

						} else {
							String message = resHeader.getErrorMessage();
							String errorCode = resHeader.getErrorCode();
							initialization();
							if (resHeader.getType() == HttpMessageCode.LOGIN_MESSAGE_CODE) {
								
								// For a login response with "LOGIN999", the optional "url" and
								// "msg" are read from the result object and shown in the update
								// dialog. A missing key leaves its value as "". A JSON failure
								// shows no dialog.
								if (errorCode.equals("LOGIN999")) {
									String url = "";
									String msg1 = "";
									try {
										JSONObject jsonData = resHeader.getResultObject();
										if (JsonUtils.isJsonValue(jsonData, "url"))
											url = jsonData.getString("url");
										if (JsonUtils.isJsonValue(jsonData, "msg"))
											msg1 = jsonData.getString("msg");

										final Bundle data = new Bundle();
										data.putString("msg", msg1);
										data.putString("url", url);
										showDialog(DIALOG_UPDATE, data);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else {
									CommonNetworkErrorMessageDialog.showNetworkErrorDialog(LoginActivity.this,
											errorCode, getString(R.string.wrong), message, getString(R.string.ok),
											R.drawable.icon_cfm_selector);
								}
							} else {
								CommonNetworkErrorMessageDialog.showNetworkErrorDialog(LoginActivity.this, errorCode,
										getString(R.string.wrong), message, getString(R.string.ok),
										R.drawable.icon_cfm_selector);
							}
						}
					}

						break;

					default:
						break;
					}

					super.handleMessage(msg);
				}
			});

			// Each request times out after 60000 ms.
			httpConnection.setTimeout(1000 * 60);
			// The protocol check is sent as GET and every other request as POST.
			if (HttpMessageCode.PROTOCAL_CHECK_CODE == httpReqMessageHeader.getType()) {
				httpConnection.get(restUrl, httpReqMessageHeader, httpResMessageHeader);
			}
			else {
				httpConnection.post(restUrl, httpReqMessageHeader, httpResMessageHeader);
			}
			// Keeps networkPool in step with the requests that are running, so onDestroy can close
			// any still open.
			httpConnection.setHttpConnectionListener(new HttpConnection.HttpConnectionListener() {
				@Override
				public void newtorkStart(HttpConnection httpConnection) {
					if(networkPool != null) {
						networkPool.add(httpConnection);
					}
				}

				@Override
				public void newtorkFinish(HttpConnection httpConnection) {
					if(networkPool != null) {
						networkPool.remove(httpConnection);
					}
				}

				@Override
				public void newtorkError(Exception e) {
				}
			});

		} catch (Exception e) {
			// A failure while building or starting the request returns the user to the form; no
			// dialog is shown.
			initialization();
			e.printStackTrace();
		}
	}

	/**
	 * Decides whether login may proceed. An update version that cannot be parsed counts as 0, so
	 * it never forces an update. For example, with current version 120, a server value of "121"
	 * shows the update dialog and returns false. A value of "abc" lets the check pass.
	 */
	private boolean processProtocalCheckResponse(final ProtocalCheckResMessage resMessage) {
		if (resMessage == null) {
			return false;
		}

		// 버전 체크
		final int currentVersion = SystemUtils.getPackageVersionCode(LoginActivity.this);
		int seperatorVersion = 0;
		try {
			seperatorVersion = Integer.parseInt(resMessage.getUpdateVersion());
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (currentVersion < seperatorVersion) {
			// Uses the server's update message when it is non-empty, otherwise the built-in one.
			String msg = ((resMessage.getUpdateMsg() == null || resMessage.getUpdateMsg().length() == 0) ? getString(R.string.error_update)
					: resMessage.getUpdateMsg());
			final Bundle data = new Bundle();
			data.putString("msg", msg);
			data.putString("url", resMessage.getUpdateUrl());
			showDialog(DIALOG_UPDATE, data);
			return false;
		}

		// Persists the raw check response and hands the protocol info to the app before login
		// continues.
		settingSharedPreferences.setProtocolCheckData(resMessage.getJsonString());
		bizBoxSuiteApp.setHashMapProtocalInfo(resMessage.getProtocalInfo());
		return true;
	}

	private void processLoginResponse(LoginResMessage resMessage) {
		if (isFinish) {
			return;
		}
		
		if (resMessage == null) {
			return;
		}

		// Empty saved values fall back to the typed ones, so a first login counts as the same
		// account and keeps the other settings.
		String loginCompanyCode = settingSharedPreferences.getCompanyCode();
		String loginUserId = settingSharedPreferences.getLoginId();

		EditText etCompanyId = (EditText) findViewById(R.id.company_id);
		EditText etUserId = (EditText) findViewById(R.id.user_id);
		EditText etPassword = (EditText) findViewById(R.id.user_pwd);

		String companyId = etCompanyId.getText().toString();
		String userId = etUserId.getText().toString();
		String password = etPassword.getText().toString();

		companyId = (companyId == null ? null : companyId.trim());
		userId = (userId == null ? null : userId.trim());
		password = (password == null ? null : password.trim());

		// 로그인 정보가 없으면 로그인 정보 셋팅
		loginCompanyCode = ((loginCompanyCode == null || loginCompanyCode.length() == 0) ? companyId : loginCompanyCode);
		loginUserId = ((loginUserId == null || loginUserId.length() == 0) ? userId : loginUserId);

		// 로그인 정보와 다를 경우 이전 캐쉬된 정보 삭제
		if (userId.equals(loginUserId) == false || companyId.equals(loginCompanyCode) == false) {

			settingSharedPreferences.clear();
			pushSeperator = null;
			pushBoxCode = null;
			pushDocId = null;
			pushMsgId = null;
			isPushComment = false;
		}

		// The typed credentials are always saved, including the password. applyComponentValue
		// decides what is shown back to the user, based on the two flags.
		settingSharedPreferences.setCompanyCode(companyId);
		settingSharedPreferences.setLoginId(userId);
		settingSharedPreferences.setLoginPassword(password);

		CheckBox cbAutoLogin = (CheckBox) findViewById(R.id.check_auto_login);
		CheckBox cbSaveLoginId = (CheckBox) findViewById(R.id.check_save_id);
		// Auto-login forces save-ID on before both flags are stored, matching the checkbox
		// listener.
		if (cbAutoLogin.isChecked()) {
			cbSaveLoginId.setChecked(true);
		}
		settingSharedPreferences.setAutoLogin(cbAutoLogin.isChecked());
		settingSharedPreferences.setSaveID(cbSaveLoginId.isChecked());
		settingSharedPreferences.setLoginData(resMessage.getJsonString());
		
		
		// Builds the session from the typed credentials and the response, then publishes it, the
		// menu functions, logos and custom buttons to the app for the main screen.
		sessionData = new SessionData(this, companyId, userId, password);
		sessionData.parsingLoginResponseData(resMessage);
		settingSharedPreferences.setNotiInfo( sessionData.getPushEnableData() );

		BizBoxSuiteApp.setMenuFunction(resMessage.getFunctionInfo());
		BizBoxSuiteApp.setLogoData(resMessage.getListLogoData());
		BizBoxSuiteApp.setCustomButton(resMessage.getListCustBtn());
		BizBoxSuiteApp.setSessionData(sessionData);

		// If the push id is reported normal, the main screen opens at once. Otherwise the stored
		// id is cleared and an adapter with its update flag set is installed before registering.
		// The new id then reaches the server through HANDLER_RESET_PUSH_ID, and that response
		// opens the main screen.
		if (resMessage.isPushRegIdNormalYn() == true) {
			IntentActionConfig.goMain(LoginActivity.this, getHomeIntentExtras());
			finish();
		} else {
			
			// 푸시 아이디를 다시 발급받아 서버에 등록한다.
			GCMPreferences.getInstance(LoginActivity.this).setGCM("");
			if (!StringUtils.isNotNullString(GCMPreferences.getInstance(LoginActivity.this).getGCM())) {
				BizboxGCMReceiver.setListener(new GCMBroadCastReceiverAdapter(true));
				register();
			}
		}
	}

	/**
	 * Push extras are added only when the push separator is non-empty, and the action code only
	 * when it is not ACTION_MOVE_NONE. With neither added, the result is null rather than an empty
	 * Bundle.
	 */
	private Bundle getHomeIntentExtras() {
		final Bundle extras = new Bundle();
		
		if(pushSeperator != null) {
			if(pushSeperator.length() > 0) {
				extras.putString(EXTRA_PUSH_SEPERATOR, pushSeperator);
				extras.putString(EXTRA_PUSH_BOXCODE, pushBoxCode);
				extras.putString(EXTRA_PUSH_DOC_ID, pushDocId);
				extras.putString(EXTRA_PUSH_MSG_ID, pushMsgId);
				extras.putBoolean(EXTRA_PUSH_IS_COMMENT, isPushComment);
			}
		}
		
		if(actionMoveSeperator != ShareActionActivity.ACTION_MOVE_NONE) {
			extras.putInt(EXTRA_ACTION_MOVE_SEPERATOR, actionMoveSeperator);
		}
		
		return (extras.isEmpty() ? null : extras);
	}

	/**
	 * DIALOG_UPDATE builds a confirm dialog that cannot be cancelled and shows args "msg".
	 * Confirming opens args "url" with ACTION_VIEW and finishes the activity. If no app can open
	 * it, the exception is printed and the activity still finishes.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		switch (id) {
		case DIALOG_UPDATE:

			DialogMessageConfirm dialogMessageConfirm = new DialogMessageConfirm(LoginActivity.this);
			dialogMessageConfirm.setMessage(args.getString("msg"));
			dialogMessageConfirm.setCancelable(false);
			dialogMessageConfirm.setConfirmButtonName(getString(R.string.ok));
			dialogMessageConfirm.setConfirmButtonIcon(R.drawable.icon_cfm_selector);
			dialogMessageConfirm.setButtonGroupSection(0);
			dialogMessageConfirm.setOnConfirmDialogListener(new OnConfirmDialogListener() {
				@Override
				public void onConfirmClick(View view, Object object) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(args.getString("url")));
					try {
						startActivity(intent);
						finish();
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}

					finish();
				}
			});

			return dialogMessageConfirm;

		default:
			break;
		}

		return super.onCreateDialog(id, args);
	}

	/**
	 * Created on the UI thread during field initialisation, so its messages run on the UI thread.
	 * Background callbacks use it to update the intro view.
	 */
	private Handler mProgressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The protocol-check and login steps show the spinner and hide the horizontal bar, so
			// only one indicator is visible.
			case HANDLER_PROTOCAL_CHECK:
				mProgressMsg.setText(getString(R.string.message_version_checking));
				if (mProgressBar != null) {
					if (mProgressBar.getVisibility() == View.GONE) {
						mProgressBar.setVisibility(View.VISIBLE);
					}
				}
				if (mHorizontalProgressBar != null) {
					if (mHorizontalProgressBar.getVisibility() == View.VISIBLE) {
						mHorizontalProgressBar.setVisibility(View.GONE);
					}
				}
				break;
			case HANDLER_LOGIN_REQUEST:
				mProgressMsg.setText(getString(R.string.message_login_loadding));
				if (mProgressBar != null) {
					if (mProgressBar.getVisibility() == View.GONE) {
						mProgressBar.setVisibility(View.VISIBLE);
					}
				}
				if (mHorizontalProgressBar != null) {
					if (mHorizontalProgressBar.getVisibility() == View.VISIBLE) {
						mHorizontalProgressBar.setVisibility(View.GONE);
					}
				}
				break;
			case HANDLER_PROGRESS:
				// Shows the horizontal bar if needed and sets its progress from arg1.
				if (mHorizontalProgressBar.getVisibility() != View.VISIBLE) {
					mHorizontalProgressBar.setVisibility(View.VISIBLE);
				}
				mHorizontalProgressBar.setProgress(msg.arg1);
				
				break;
			case HANDLER_RESET_PUSH_ID: // 푸쉬 아이디 재셋팅
				// Sends the new push id with the current session. The success branch of
				// requestServerData then opens the main screen.
				String pushId = (String) msg.obj;
				
				mProgressMsg.setText(R.string.message_update_push_regid);
				PushIdRegReqMessage pushIdRegReqMessage = new PushIdRegReqMessage(LoginActivity.this, sessionData, pushId);
				String connectUrl = BizBoxSuiteApp.getConnectUrl(pushIdRegReqMessage.getSperatorCode());
				requestServerData(connectUrl, pushIdRegReqMessage, new PushIdRegResMessage());
				
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Only onTextChanged has an effect. The clear button becomes VISIBLE when the field has text
	 * and INVISIBLE when it is empty. INVISIBLE keeps the button's layout space, so the field does
	 * not shift.
	 */
	class CustomTextWatcher implements TextWatcher {
		private TextView tvTextView = null;
		private View btnClear = null;
		public CustomTextWatcher(TextView tvTextView, View btnClear) {
			this.tvTextView = tvTextView;
			this.btnClear = btnClear;
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (tvTextView == null) {
				return;
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int before, int count) {
			if (tvTextView == null) {
				return;
			}
		}

		@Override
		public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
			if (tvTextView == null) {
				return;
			}
			
			if(btnClear == null) {
				return;
			}
			
			if (text.length() > 0) {
				btnClear.setVisibility(View.VISIBLE);
			} else {
				btnClear.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Inflates R.layout.main into itself and measures as a normal LinearLayout after logging. As a
	 * non-static inner class, it can only be created with a LoginActivity instance.
	 */
	public class MainSearchLayout extends LinearLayout {

		public MainSearchLayout(Context context, AttributeSet attrs) {
			super(context, attrs);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.main, this);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			Log.d("Search Layout", "Handling Keyboard Window shown");

			MeasureSpec.getSize(heightMeasureSpec);
			getHeight();

			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		}

	}
	
	/**
	 * Receives push callbacks for the push-id reset path.
	 */
	class GCMBroadCastReceiverAdapter implements BizboxGCMReceiver.OnGCMBroadCastReceiverListener {
		private boolean isUpdateC2dmId = false;
		
		GCMBroadCastReceiverAdapter(boolean isUpdateC2dmId) {
			this.isUpdateC2dmId = isUpdateC2dmId;
		}
		
		@Override
		public int OnGCMBroadCastReceiverEvent(PushMessageData pushMessageData) {
			// Returns 2 for every push message received through this adapter.
			return 2;
		}

		@Override
		public void OnGCMBroadCastReceiverRegId(String regId) {
			// Only an adapter created with the update flag forwards the new id. It is posted to
			// mProgressHandler so the registration request starts on the UI thread.
			if(isUpdateC2dmId) { // 푸시 아이디 재등록
				mProgressHandler.sendMessage( Message.obtain(mProgressHandler, HANDLER_RESET_PUSH_ID, regId) );			
			}
		}
	}
}
