/*
 * Receives push registration results and push messages, and turns each message into a system
 * notification. onReceive routes by action: registration intents store the token in GCMPreferences
 * and pass it to the static listener, while both message actions run handleMessage. handleMessage
 * logs the extras, optionally takes a CPU wake lock and builds a PushMessageData. It then asks the
 * listener how to notify, and showNotification posts under an ID picked from the separator. The
 * listener is one static field shared by every receiver instance, and registerFCM loops the
 * current token back through the registration action.
 */
package com.ixriren.android.bizsuite.gcm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.preference.GCMPreferences;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;
import com.ixriren.android.common.util.StringUtils;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Iterator;
import java.util.Set;

public class BizboxGCMReceiver extends BroadcastReceiver {
	/**
	 * Log tag used by every Log.i call in handleMessage.
	 */
	private final String TAG = StringUtils.getTag(BizboxGCMReceiver.class);
	public static final String GCM_SENDER = "64024658588";
	public static final String ACTION_REGIST = "com.ixriren.android.bizsuite.gcm.push.REGISTRATION";
	public static final String ACTION_RECEIVE = "com.ixriren.android.bizsuite.gcm.push.RECEIVE";
	public static final String ACTION_FCM_RECEIVE = "com.ixriren.android.bizsuite.gcm.push.FCM_RECEIVE";

	/** 쪽지 알림 Notification ID */
	public static final int C2DM_MESSAGE_NOTIFYCATION_ID = BizboxGCMReceiver.class.getName().hashCode() + 1;
	/** 전자결재 알림 Notification ID */
	public static final int C2DM_APPROVAL_NOTIFYCATION_ID = BizboxGCMReceiver.class.getName().hashCode() + 2;
	/** 업무보고 알림 Notification ID */
	public static final int C2DM_REPORT_NOTIFYCATION_ID = BizboxGCMReceiver.class.getName().hashCode() + 3;
	/** 일일업무 알림 Notification ID */
	public static final int C2DM_DAILY_REPORT_NOTIFYCATION_ID = BizboxGCMReceiver.class.getName().hashCode() + 4;
	/** 공지사항/게시판/경조사 알림 Notification ID */
	public static final int C2DM_NOTICE_NOTIFYCATION_ID = BizboxGCMReceiver.class.getName().hashCode() + 5;
	/** 메일 알림 Notification ID */
	public static final int C2DM_MAIL_NOTIFYCATION_ID = BizboxGCMReceiver.class.getName().hashCode() + 6;
	/** 팩스 알림 Notification ID */
	public static final int C2DM_FAX_NOTIFYCATION_ID = BizboxGCMReceiver.class.getName().hashCode() + 7;
	/** 기타 알림 Notification ID */
	public static final int C2DM_ETC_NOTIFYCATION_ID = BizboxGCMReceiver.class.getName().hashCode() + 10;

	/**
	 * Shared by all receiver instances and replaced through setListener; while it is null,
	 * handleMessage skips the event callback and always shows the notification with the
	 * NOTIFICATION_MOVE_INTENT target.
	 */
	private static OnGCMBroadCastReceiverListener listener = null;

	/**
	 * Return codes expected from OnGCMBroadCastReceiverEvent; handleMessage's switch treats any
	 * other value like NOTIFICATION_MOVE_INTENT.
	 */
	public static final int NOTIFICATION_IGNORE = 0;
	public static final int NOTIFICATION_ONLY_ALRAM = 1;
	public static final int NOTIFICATION_MOVE_INTENT = 2;

	@Override
	public void onReceive(Context context, Intent intent) {
		// ACTION_RECEIVE and ACTION_FCM_RECEIVE share one handler, and any other action falls
		// through all three tests and is ignored.
		if (intent.getAction().equals(ACTION_REGIST)) {
			handleRegistration(context, intent);
		} else if (intent.getAction().equals(ACTION_RECEIVE)) {
			handleMessage(context, intent);
		} else if (intent.getAction().equals(ACTION_FCM_RECEIVE)) {
			handleMessage(context, intent);
		}
	}

	/**
	 * Checks "error" first, then "unregistered", then "registration_id", so an error wins even
	 * when an ID is also present. Both failure cases store "" and report "" to the listener, and
	 * an intent with none of the three extras changes nothing.
	 */
	private void handleRegistration(Context context, Intent intent) {
		String registration = intent.getStringExtra("registration_id");
		String error = intent.getStringExtra("error");
		if (error != null) {
			System.out.println("Registration_id error~!!");
			Toast.makeText(context, "Push Registration_id error~!", Toast.LENGTH_LONG).show();
			GCMPreferences.getInstance(context).setGCM("");

			if (listener != null) {
				listener.OnGCMBroadCastReceiverRegId("");
			}
		} else if (intent.getStringExtra("unregistered") != null) {
			System.out.println("Registration_id unregistered~!!");
			Toast.makeText(context, "Push Registration_id unregistered~!!", Toast.LENGTH_LONG).show();
			GCMPreferences.getInstance(context).setGCM("");

			if (listener != null) {
				listener.OnGCMBroadCastReceiverRegId("");
			}
		} else if (registration != null) {
			GCMPreferences.getInstance(context).setGCM(registration);

			if (listener != null) {
				listener.OnGCMBroadCastReceiverRegId(registration);
			}
		}
	}

	private void handleMessage(Context context, Intent intent) {
		Log.i(TAG, "########################### PUSH MSG ##########################");
		Log.i(TAG, "intent : " + intent);
		Log.i(TAG, "intent.getExtras().getString(\"msg\") : " + intent.getExtras().getString("msg"));
		Bundle bundle = intent.getExtras();
		Set<String> keySet = bundle.keySet();
		Iterator<String> itor = keySet.iterator();
		String key = null, value = null;
		// Bundle.getString returns null for values that are not strings, so such extras are logged
		// with value null.
		while (itor.hasNext()) {
			key = itor.next();
			value = bundle.getString(key);
			Log.i(TAG, "key : " + key + ", value : " + value);
		}
		Log.i(TAG, "###############################################################");

		SettingSharedPreferences.NotiInfo notiInfo = SettingSharedPreferences.getInstance(context).getNotiInfo();
		// The wake lock is taken only when the light setting is on, yet releaseCpuLock is called
		// on every exit path below regardless of that setting.
		if (notiInfo.isLight) {
			PushWakeLock.acquireCpuWakeLock(context);
		}

		PushMessageData pushMessageData = null;

		try {
			Bundle extras = intent.getExtras();
			// The separator extra is read under the key "sperator"; its value later chooses the
			// msgId handling and the notification ID.
			String separator = extras.getString("sperator");
			String label = extras.getString("label");
			
			String new_count = extras.getString("new_count");
			// A missing or empty count becomes "0" so parseInt can succeed; a non-numeric value
			// such as "abc" still throws NumberFormatException, which the catch turns into a null
			// pushMessageData.
			if (new_count == null || new_count.length() == 0) {
				new_count = "0";
			}
			
			// 부가 정보 (문서 아이디, 댓글)
			String msgId = null;
			// msgId is kept only for separator "01" (NOTE_PUSH); every other message type passes
			// null.
			if("01".equals(separator)){
				if (extras.containsKey("msgId")) {
					msgId = extras.getString("msgId");
				}
			}

			String boxCode = null;
			if (extras.containsKey("boxCode")) {
				boxCode = extras.getString("boxCode");
			}
			
			String docId = null;
			if (extras.containsKey("docId")) {
				docId = extras.getString("docId");
			}
			
			String commentYn = null;
			if (extras.containsKey("commentYn")) {
				commentYn = extras.getString("commentYn");
			}
			
			pushMessageData = new PushMessageData(context, separator, label, Integer.parseInt(new_count), boxCode, docId, commentYn, msgId);
		} catch (Exception e) {
			e.printStackTrace();
			PushWakeLock.releaseCpuLock();
		}

		if (pushMessageData == null) {
			PushWakeLock.releaseCpuLock(); // 푸시메세지 이벤처 문제시 해제
			return;
		}

		// Without a listener there is nobody to ask, so the message is shown with the tap-to-open
		// behaviour.
		if (listener == null) {
			if (pushMessageData != null) {
				showNotification(context, pushMessageData, notiInfo, NOTIFICATION_MOVE_INTENT);
			}

			PushWakeLock.releaseCpuLock();
			return;
		}

		// The listener decides whether the message is dropped, shown without a target, or shown
		// with the activity target.
		int notiStatus = listener.OnGCMBroadCastReceiverEvent(pushMessageData);
		switch (notiStatus) {
			case NOTIFICATION_IGNORE: {
				PushWakeLock.releaseCpuLock();
				return;
			}
			case NOTIFICATION_ONLY_ALRAM: {
				if (pushMessageData != null) {
					showNotification(context, pushMessageData, notiInfo, notiStatus);
				}

				PushWakeLock.releaseCpuLock();
				return;
			}
			// Unknown return codes land here together with NOTIFICATION_MOVE_INTENT.
			case NOTIFICATION_MOVE_INTENT:
			default: {
				if (pushMessageData != null) {
					showNotification(context, pushMessageData, notiInfo, notiStatus);
				}

				PushWakeLock.releaseCpuLock();
				return;
			}
		}
	}

	/**
	 * Picks the tap action from notiStatus, builds the notification, applies sound and vibration
	 * from notiInfo, then posts it under a per-category ID. Because each category reuses a fixed
	 * ID, a new mail push replaces the previous mail notification instead of stacking.
	 */
	private void showNotification(Context context, PushMessageData pushMessageData, SettingSharedPreferences.NotiInfo notiInfo, int notiStatus) {
		if (context == null || pushMessageData == null) {
			return;
		}

		ComponentName component = null;
		PendingIntent pedingIntent = null;

		component = pushMessageData.getMoveComponentName();

		switch (notiStatus) {
			case NOTIFICATION_IGNORE:
				return;
			case NOTIFICATION_ONLY_ALRAM:
				// Tapping fires an intent that carries only the app's package name, so no
				// particular screen is targeted.
				pedingIntent = createEmptyPendingIntent(context);
				break;
			case NOTIFICATION_MOVE_INTENT:
				if (component != null) {
					Intent intent = new Intent();
					// The push fields travel as extras to the component returned by
					// getMoveComponentName.
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("EXTRA_PUSH_SEPERATOR", pushMessageData.getSeparator());
					intent.putExtra("EXTRA_PUSH_BOXCODE", pushMessageData.getBoxCode());
					intent.putExtra("EXTRA_PUSH_DOC_ID", pushMessageData.getDocId());
					intent.putExtra("EXTRA_PUSH_MSG_ID", pushMessageData.getMsgId());
					intent.putExtra("EXTRA_PUSH_IS_COMMENT", pushMessageData.isCommentYn());
					intent.setComponent(component);
					// The request code comes from the current time cast to int, so notifications
					// created at different milliseconds get separate PendingIntents.
					// FLAG_UPDATE_CURRENT therefore only overwrites extras when two requests share
					// a code.
					pedingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT | immutableFlag());
				} else {
					pedingIntent = createEmptyPendingIntent(context);
				}
				break;
		}

		NotificationManager nmf = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = createNotification(context, R.mipmap.ic_launcher, context.getString(R.string.app_name), pushMessageData.getLabel(), pedingIntent);
		
		// Starts from no defaults and adds only what the settings enable; for example, sound on
		// and vibration off gives DEFAULT_SOUND alone.
		notification.defaults = 0;
		if (notiInfo.isSound) {
			notification.defaults |= Notification.DEFAULT_SOUND;
		}
		
		if( notiInfo.isVibration ) {
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}
		
		// Plain assignment replaces any flags the builder set, leaving only auto-cancel so the
		// notification disappears when tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		
		/* Constant separator 값을 바탕으로 어떤 메세지가 왔는지 확인하여, notification 셋팅할 것.
		 */
		if (pushMessageData.getSeparator() == null) {
			// A null separator means the notification is built but never posted.
			return;
		} else if (pushMessageData.getSeparator().equals(PushMessageData.NOTE_PUSH)) {		// Constant NOTE_MESSAGE	-	쪽지 메세지
			// NOTICE_PUSH and POSTED_PUSH share one ID, and separators without a branch, such as
			// DIARY_PUSH or SETTING_PUSH, go to the ETC ID.
			nmf.notify(C2DM_MESSAGE_NOTIFYCATION_ID, notification);
		} else if (pushMessageData.getSeparator().equals(PushMessageData.SIGN_PUSH)) {	// Constant APPROVAL_MESSAGE	-	전자결재 메세지
			nmf.notify(C2DM_APPROVAL_NOTIFYCATION_ID, notification);
		} else if (pushMessageData.getSeparator().equals(PushMessageData.REPORT_PUSH)) {	// Constant REPORT_MESSAGE	-	업무보고 메세지
			nmf.notify(C2DM_REPORT_NOTIFYCATION_ID, notification);
		} else if (pushMessageData.getSeparator().equals(PushMessageData.DAILY_REPORT_PUSH)) {	// Constant DAILY_REPORT_MESSAGE	-	일일업무 메세지
			nmf.notify(C2DM_DAILY_REPORT_NOTIFYCATION_ID, notification);
		} else if (pushMessageData.getSeparator().equals(PushMessageData.NOTICE_PUSH) || pushMessageData.getSeparator().equals(PushMessageData.POSTED_PUSH)) {	// Constant BOARD_MESSAGE	-	게시판/공지사항/경조사 메세지
			nmf.notify(C2DM_NOTICE_NOTIFYCATION_ID, notification);
		} else if (pushMessageData.getSeparator().equals(PushMessageData.MAIL_PUSH)) {	// Constant MAIL_MESSAGE	-	메일 메세지
			nmf.notify(C2DM_MAIL_NOTIFYCATION_ID, notification);
		} else if (pushMessageData.getSeparator().equals(PushMessageData.FAX_PUSH)) {	// Constant FAX_MESSAGE		-	팩스 메세지
			nmf.notify(C2DM_FAX_NOTIFYCATION_ID, notification);
		} else {
			nmf.notify(C2DM_ETC_NOTIFYCATION_ID, notification); // 기타 메세지
		}
	}

	/**
	 * Gives FLAG_IMMUTABLE from API 23 on and 0 below, so callers can OR it into their flags on
	 * any version.
	 */
	private static int immutableFlag() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
	}

	/**
	 * Uses request code 0 and an identical intent on every call, so repeated calls match the same
	 * PendingIntent.
	 */
	private static PendingIntent createEmptyPendingIntent(Context context) {
		Intent intent = new Intent();
		intent.setPackage(context.getPackageName());
		return PendingIntent.getActivity(context, 0, intent, immutableFlag());
	}

	/**
	 * Synchronized on the class; passing null returns handleMessage to its no-listener path.
	 */
	public static synchronized void setListener(OnGCMBroadCastReceiverListener listener) {
		BizboxGCMReceiver.listener = listener;
	}

	/**
	 * Below API 16 it uses the compat builder with iconResId as the small icon. From API 16 on,
	 * iconResId is decoded into the large icon and the small icon is always notification_small.
	 * From API 26 on, the builder is also given the common channel's ID.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static Notification createNotification(Context context, int iconResId, String title, String body, PendingIntent contentIntent) {
		// sdk 레벨 체크
		Notification notification = null;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) { // 4.1 미만
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setContentTitle(title)
					.setContentText(body)
					.setSmallIcon(iconResId)
					.setContentIntent(contentIntent);

			notification = builder.build();
		} else { // 4.1이상
			Notification.Builder builder = null;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // SDK 레벨 26 이상
				// 노티피케이션 채널 아이디 체크/설정
				NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// The channel is only looked up here, never created; if it does not exist,
				// channelId stays null and null is passed to the builder.
				NotificationChannel channel = manager.getNotificationChannel(FCM_COMMON_CHANNEL_ID);
				String channelId = null;
				if (channel != null) {
					channelId = channel.getId();
				}
				builder = new Notification.Builder(context, channelId);
			} else {
				builder = new Notification.Builder(context);
			}

			builder.setContentTitle(title)
					.setContentText(body)
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconResId))
					.setSmallIcon(R.mipmap.notification_small)
					.setContentIntent(contentIntent);

			notification = builder.build();
		}

		return notification;

	}

	/**
	 * Android GCM Message Event Listener
	 */
	public interface OnGCMBroadCastReceiverListener {
		/**
		 * Return one of the NOTIFICATION_* codes to control how handleMessage shows the message.
		 */
		int OnGCMBroadCastReceiverEvent(PushMessageData pushMessageData);

		/**
		 * Receives the new registration ID, or "" after an error or an unregister.
		 */
		void OnGCMBroadCastReceiverRegId(String regId);
	}

	/**
	 * Derived from the class name's hashCode, which String specifies, so the ID is the same on
	 * every run.
	 */
	public static final String FCM_COMMON_CHANNEL_ID = "Bizbox Suite Channel_" + BizboxGCMReceiver.class.getName().hashCode();

	/**
	 * Reads the current token and, when one exists, broadcasts it under the registration action.
	 * Only receivers holding the named permission get it, and it ends in handleRegistration, which
	 * stores the token and notifies the listener; a null token sends nothing.
	 */
	public static void registerFCM(ContextWrapper context) {
		// Get token
		String token = FirebaseInstanceId.getInstance().getToken();

		if (token != null) {
			// This literal is the same string as ACTION_REGIST.
			Intent fcm_i = new Intent("com.ixriren.android.bizsuite.gcm.push.REGISTRATION");
			fcm_i.putExtra("registration_id", token);
			context.sendBroadcast(fcm_i, "com.ixriren.android.bizsuite.common.permission.manifestReceiver");
		}
	}

}
