/*
 * Opens the screen that matches a tapped push notification. For NOTIFICATION_ACTION it reads the
 * push extras. It sends the user to LoginActivity with every extra when there is no session, no
 * running task, the front task's base or top activity lies outside this package, or the base
 * activity is C2dmActivity. If LoginActivity is already on top it does nothing; otherwise the
 * separator code picks a target action and bundle, which IntentActionConfig.goMainRedirect opens.
 * The unregister action only clears the abort flag.
 */
package com.ixriren.android.bizsuite.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.activity.C2dmActivity;
import com.ixriren.android.bizsuite.activity.LoginActivity;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.diary.DiaryMainActivity;
import com.ixriren.android.bizsuite.fax.FaxMainActivity;
import com.ixriren.android.bizsuite.mail.MailListActivity;
import com.ixriren.android.bizsuite.note.NoteGroupActivity;
import com.ixriren.android.bizsuite.notice.NoticeMainGroupActivity;
import com.ixriren.android.bizsuite.report.ReportMainActivity;
import com.ixriren.android.bizsuite.sign.SignMainActivity;

import java.util.List;

/**
 * <pre>
 * com.ixriren.android.bizsuite.receiver
 *  |_ PushMoveReceiver.java
 * </pre>
 * 
 * 푸시시 무브해주는 리시버
 */
public class PushMoveReceiver extends BroadcastReceiver
{
	public static final String	NOTIFICATION_UNREGISTER_ACTION	= "com.ixriren.android.bizsuite.PUSH_MOVE_NOTI_UNREGISTER";
	public static final String	NOTIFICATION_ACTION				= "com.ixriren.android.bizsuite.PUSH_MOVE_NOTIFICATION";
	/**
	 * These extras are read in onReceive and copied into bundles under EXTRA_PUSH_* keys.
	 */
	public static final String	EXTRA_SEPERATOR					= "extra_separator";
	public static final String	EXTRA_BOXCODE					= "extra_boxcode";
	public static final String	EXTRA_DOC_ID					= "extra_doc_id";
	public static final String	EXTRA_MSG_ID					= "extra_msg_id";
	public static final String	EXTRA_IS_COMMENT				= "extra_is_comment";
	
	/** {@inheritDoc} */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		// A missing string extra comes back null and isComment defaults to false. Once the login
		// checks pass, equals is called on separator, so it must be present by then.
		String separator = intent.getStringExtra(EXTRA_SEPERATOR);
		String boxcode = intent.getStringExtra(EXTRA_BOXCODE);
		String docId = intent.getStringExtra(EXTRA_DOC_ID);
		String msgId = intent.getStringExtra(EXTRA_MSG_ID);
		boolean isComment = intent.getBooleanExtra(EXTRA_IS_COMMENT, false);
		
		if (NOTIFICATION_ACTION.equals(action))
		{
			if (BizBoxSuiteApp.getSessionData() == null)
			{
				// 어플이 죽었을 경우 모두 로그인 엑티비티로 가자.
				goLoginActivity(context, separator, boxcode, docId, msgId, isComment);
				return;
			}
			// Up to 2 tasks are requested, but only the first, the most recent, is inspected.
			List<ActivityManager.RunningTaskInfo> listTask = getActivityStatck(context, 2);
			
			if (listTask == null || listTask.isEmpty())
			{
				goLoginActivity(context, separator, boxcode, docId, msgId, isComment);
				return;
			}
			
			ActivityManager.RunningTaskInfo task = listTask.get(0);
			
			ComponentName topCn = task.topActivity;
			ComponentName baseCn = task.baseActivity;
			
			String top_packageName = topCn.getPackageName();
			String top_classSimpleName = topCn.getClassName();
			
			String base_packageName = baseCn.getPackageName();
			String base_className = baseCn.getClassName();
			
			String contextPackage = context.getPackageName();
			
			// Counts how many of base and top belong to this package, and only both (2) go on. For
			// example, base in this app but top in another gives 1 and leads to login.
			int check = 0;
			if (base_packageName.equals(contextPackage))
			{
				check++;
			}
			if (top_packageName.equals(contextPackage))
			{
				check++;
			}
			
			if (check != 2)
			{
				goLoginActivity(context, separator, boxcode, docId, msgId, isComment);
				return;
			}
			
			// The full class name is compared, so only the exact C2dmActivity class matches.
			if (base_className.equals(C2dmActivity.class.getName()))
			{
				goLoginActivity(context, separator, boxcode, docId, msgId, isComment);
				return;
			}
			
			// Full class names are compared despite the variable name; when login is already in
			// front no activity is started.
			if (top_classSimpleName.equals(LoginActivity.class.getName()))
			{
				return;
			}
			
			Bundle pushBundle = new Bundle();
			
			String moveClassSimpleName = null;
			String moveAction = null;
			// Each code picks a target action and the bundle keys that screen reads; only the
			// notes branch carries msgId and data_reload.
			if (separator.equals("01"))
			{
				pushBundle.putBoolean("data_reload", true);
				pushBundle.putString("EXTRA_PUSH_MSG_ID", msgId);
				moveClassSimpleName = NoteGroupActivity.class.getName();
				moveAction = "com.ixriren.android.bizsuite.NOTE_GROUP_LIST";
			} else if (separator.equals("04"))
			{
				pushBundle.putString("EXTRA_PUSH_BOXCODE", boxcode);
				pushBundle.putString("EXTRA_PUSH_DOC_ID", docId);
				pushBundle.putBoolean("EXTRA_PUSH_IS_COMMENT", isComment);
				moveClassSimpleName = SignMainActivity.class.getName();
				moveAction = "com.ixriren.android.bizsuite.SIGN_MAIN_LIST";
			} else if (separator.equals("03"))
			{
				pushBundle.putString("EXTRA_PUSH_BOXCODE", boxcode);
				pushBundle.putString("EXTRA_PUSH_DOC_ID", docId);
				pushBundle.putBoolean("EXTRA_PUSH_IS_COMMENT", isComment);
				moveClassSimpleName = ReportMainActivity.class.getName();
				moveAction = "com.ixriren.android.bizsuite.REPORT_MAIN";
			} else if (separator.equals("30"))
			{
				pushBundle.putString("EXTRA_PUSH_BOXCODE", boxcode);
				pushBundle.putString("EXTRA_PUSH_DOC_ID", docId);
				pushBundle.putBoolean("EXTRA_PUSH_IS_COMMENT", isComment);
				moveClassSimpleName = DiaryMainActivity.class.getName();
				moveAction = "com.ixriren.android.bizsuite.DAILY_REPORT_MAIN";
			} else if (separator.equals("05") || separator.equals("50"))
			{
				pushBundle.putString("EXTRA_PUSH_SEPERATOR", separator);
				pushBundle.putString("EXTRA_PUSH_BOXCODE", boxcode);
				pushBundle.putString("EXTRA_PUSH_DOC_ID", docId);
				pushBundle.putBoolean("EXTRA_PUSH_IS_COMMENT", isComment);
				moveClassSimpleName = NoticeMainGroupActivity.class.getName();
				moveAction = "com.ixriren.android.bizsuite.NOTICE_MAIN_GROUP";
			} else if (separator.equals("06"))
			{
				moveClassSimpleName = MailListActivity.class.getName();
				moveAction = "com.ixriren.android.bizsuite.MAIL_CONTENT_LIST";
			} else if (separator.equals("101"))
			{
				pushBundle.putString("EXTRA_PUSH_BOXCODE", boxcode);
				moveClassSimpleName = FaxMainActivity.class.getName();
				moveAction = "com.ixriren.android.bizsuite.FAX_MAIN_LIST";
			} else if (separator.equals("102"))
			{
				moveClassSimpleName = DiaryMainActivity.class.getName();
				moveAction = "com.ixriren.android.bizsuite.DIARY_MAIN_GROUP";
			}
			
			// An unknown separator leaves both targets null, so the push opens nothing.
			if (moveClassSimpleName != null)
			{
				IntentActionConfig.goMainRedirect(context, moveAction, pushBundle);
			}
		} else if (NOTIFICATION_UNREGISTER_ACTION.equals(action))
		{
			// The unregister action only clears the abort flag and starts no activity.
			this.clearAbortBroadcast();
		}
	}
	
	/**
	 * Unlike the routing branches, this copies all five push values so the login screen can
	 * forward the push after sign-in.
	 */
	private void goLoginActivity(Context context, String separator, String boxcode, String docId, String msgId, boolean isComment)
	{
		Bundle pushBundle = new Bundle();
		pushBundle.putString("EXTRA_PUSH_SEPERATOR", separator);
		pushBundle.putString("EXTRA_PUSH_BOXCODE", boxcode);
		pushBundle.putString("EXTRA_PUSH_DOC_ID", docId);
		pushBundle.putString("EXTRA_PUSH_MSG_ID", msgId);
		pushBundle.putBoolean("EXTRA_PUSH_IS_COMMENT", isComment);
		String moveClassSimpleName = LoginActivity.class.getName();
		this.moveActivity(context, moveClassSimpleName, pushBundle);
	}
	
	private static List<ActivityManager.RunningTaskInfo> getActivityStatck(Context context, int num)
	{
		// A count of zero or less becomes 10, so 0 or -3 both request 10 tasks; this class always
		// passes 2.
		if (num == 0 || num < 0)
		{
			num = 10;
		}
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		return activityManager.getRunningTasks(num);
	}
	
	/**
	 * Starts an explicit component in this package. NEW_TASK is needed when starting from a
	 * receiver's non-activity context, and CLEAR_TOP with SINGLE_TOP reuses an existing instance
	 * through onNewIntent instead of stacking a new one. An empty bundle is not attached.
	 */
	private void moveActivity(Context context, String classSimpleName, Bundle bundle)
	{
		ComponentName componentName = new ComponentName(context.getPackageName(), classSimpleName);
		Intent intent = new Intent();
		intent.setComponent(componentName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		if (bundle != null && !bundle.isEmpty())
		{
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}
}
