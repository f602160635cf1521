/*
 * Runs a background refresh of the organization chart and my-group data when a NOTIFICATION_ACTION
 * broadcast arrives carrying a parcel-marshalled SessionData and an update kind. A full update
 * posts an org-chart request, downloads the gzip file the response names, unpacks its JSON on a
 * low-priority thread into temporary database tables, then posts the my-group request; the
 * my-group-only kind starts at that last step. The static running flag and static listener are
 * shared by all receiver instances: the flag refuses a second run, and the success and error paths
 * end in resetOrganizeBaseData, which clears both. Progress is saved as temporary preference
 * values, which the two update-state checks compare against the committed ones.
 */
package com.ixriren.android.bizsuite.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.util.Log;
import android.widget.Toast;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.dialog.CommonNetworkErrorMessageDialog;
import com.ixriren.android.bizsuite.http.DownloadFile;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.MyGroupReqMessage;
import com.ixriren.android.bizsuite.http.protocal.MyGroupResMessage;
import com.ixriren.android.bizsuite.http.protocal.OrgChartDownReqMessage;
import com.ixriren.android.bizsuite.http.protocal.OrgChartDownResMessage;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;
import com.ixriren.android.bizsuite.utils.CompressUtils;
import com.ixriren.android.common.http.HttpConnection;
import com.ixriren.android.uc.common.database.UcDbInsertConverter;
import com.ixriren.android.uc.common.mygroup.MygroupInsertConverter;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class OrganizeReceiver extends BroadcastReceiver
{

	/**
	 * Thirty seconds in milliseconds (30 * 1000 = 30000).
	 */
	public static final long			NOTIFICATION_TIME				= 30 * 1000;
	/**
	 * Broadcast action that routes to stopOrganizeReceiver, which resets the shared run state and
	 * cancels the matching alarm.
	 */
	public static final String			NOTIFICATION_UNREGISTER_ACTION	= "com.ixriren.android.bizsuite.ORGANIZE_DB_FILE_DOWNLOAD_UNREGISTER";
	public static final String			NOTIFICATION_ACTION				= "com.ixriren.android.bizsuite.ORGANIZE_DB_FILE_DOWNLOAD";
	/**
	 * Holds the SessionData as raw Parcel bytes, written by startOrganizeReceiver and unmarshalled
	 * again in onReceive.
	 */
	public static final String			EXTRA_SESSION_DATA				= "extra_sesssion_data";
	/**
	 * Selects UPDATE_ORGANIZE_ALL or UPDATE_ORGANIZE_ONLY_MYGROUP; when missing, onReceive falls
	 * back to the full update.
	 */
	public static final String			EXTRA_UPDATE_KIND				= "extra_update_kind";
	
	public static final int				UPDATE_ORGANIZE_ALL				= 0;
	public static final int				UPDATE_ORGANIZE_ONLY_MYGROUP	= 1;
	
	/**
	 * Static so that a listener set before the broadcast reaches the instance the system creates;
	 * resetOrganizeBaseData nulls it, so it must be set again before each run.
	 */
	private static OrganizeReceiverListener	organizReceiverListener;
	
	private HttpConnection				httpConnection;
	private Context						context;
	
	/**
	 * Per-run state kept on the instance because the HTTP handler and the unpack thread read it
	 * after onReceive has returned.
	 */
	private SessionData					mSession;
	/**
	 * Starts as the temporary preference value, is replaced by the JSON lastDt after an unpack,
	 * and is passed to onOrganizeUpdateSuccess.
	 */
	private String						organizeDownloadLastDate;
	/**
	 * Starts as the temporary preference value and is replaced by the my-group response's
	 * lastUpdate before success is reported.
	 */
	private String						organizeMyGroupSeqNumber;
	/**
	 * Set true just before the first request and false only in resetOrganizeBaseData.
	 */
	private static boolean				isUpdateRunning					= false;
	
	private final static String			TAG								= OrganizeReceiver.class.getSimpleName();
	
	public static void setUpdateRunning(boolean isRunning)
	{
		isUpdateRunning = isRunning;
	}
	
	public static boolean isUpdateRunning()
	{
		return isUpdateRunning;
	}
	
	public static void setOrganizeReceiverListener(OrganizeReceiverListener organizReceiverListener)
	{
		OrganizeReceiver.organizReceiverListener = organizReceiverListener;
	}
	
	/**
	 * True when the committed last-order date differs from the temporary one, which a completed
	 * unpack writes; equals is called on the committed value, so that value must be non-null.
	 */
	public static boolean isOrganizeUpdateState(Context context)
	{
		boolean res = false;
		SettingSharedPreferences setting = SettingSharedPreferences.getInstance(context);
		if (!setting.getLastorderdt().equals(setting.getTemporaryLastorderdt()))
		{
			res = true;
		}
		return res;
	}
	
	/**
	 * Same comparison for the my-group sequence number, whose temporary value is written when a
	 * my-group response is processed.
	 */
	public static boolean isMyGroupUpdateState(Context context)
	{
		boolean res = false;
		SettingSharedPreferences setting = SettingSharedPreferences.getInstance(context);
		if (!setting.getSqNum().equals(setting.getTemporarySqNum()))
		{
			res = true;
		}
		return res;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		
		if (NOTIFICATION_ACTION.equals(action))
		{
			// Kept for the asynchronous callbacks, which reach it through
			// OrganizeReceiver.this.context.
			this.context = context;
			
			// A trigger that arrives during a run is refused: the listener gets
			// OrganizeReceiverRunningException and the current run keeps going.
			if (OrganizeReceiver.isUpdateRunning())
			{
				if (OrganizeReceiver.organizReceiverListener != null)
				{
					OrganizeReceiver.organizReceiverListener.onOrganizeUpdateError(new OrganizeReceiverRunningException("OrganizeReceiver is running~!"));
				}
				return;
			}
			
			if (intent != null && intent.hasExtra(EXTRA_SESSION_DATA) == true)
			{
				byte[] bytes = intent.getByteArrayExtra(EXTRA_SESSION_DATA);
				if (bytes != null && bytes.length != 0)
				{
					// Reverses startOrganizeReceiver's writeToParcel and marshall; the data
					// position must be rewound to 0 before CREATOR reads.
					Parcel parcel = Parcel.obtain();
					parcel.unmarshall(bytes, 0, bytes.length);
					parcel.setDataPosition(0);
					mSession = SessionData.CREATOR.createFromParcel(parcel);
					parcel.recycle();
					
					if (mSession == null)
					{
						return;
					}
					
					int updateKind = intent.getIntExtra(EXTRA_UPDATE_KIND, UPDATE_ORGANIZE_ALL);
					
					// Seeding from the temporary values means a my-group-only run, or an org-chart
					// response with no download path, still reports the last saved org-chart date.
					organizeDownloadLastDate = SettingSharedPreferences.getInstance(context).getTemporaryLastorderdt();
					organizeMyGroupSeqNumber = SettingSharedPreferences.getInstance(context).getTemporarySqNum();
					
					// Set before the start callback and the request, so a trigger arriving while
					// the request is in flight is refused.
					OrganizeReceiver.setUpdateRunning(true);
					
					if (OrganizeReceiver.organizReceiverListener != null)
					{
						OrganizeReceiver.organizReceiverListener.onOrganizeUpdateStart();
					}
					
					// An update kind other than the two constants sends no request.
					switch (updateKind)
					{
						case UPDATE_ORGANIZE_ALL:
						{
							requestData(new OrgChartDownReqMessage(this.context, mSession), new OrgChartDownResMessage());
							break;
						}
						case UPDATE_ORGANIZE_ONLY_MYGROUP:
						{
							requestData(new MyGroupReqMessage(this.context, mSession), new MyGroupResMessage());
							break;
						}
					}
				}
			}
			
		} else if (NOTIFICATION_UNREGISTER_ACTION.equals(action))
		{
			stopOrganizeReceiver(context);
		}
	}
	
	/**
	 * Gets the URL from the request's separator code and posts with a 60-second timeout. The
	 * HttpConnection and its Handler are built on the first call only and then reused, so the
	 * chained my-group request from the unpack thread uses the handler created on the broadcast
	 * thread, and both stages' responses arrive in the same handleMessage.
	 */
	private void requestData(HttpReqMessageHeader reqMeaesageHeader, HttpResMessageHeader resMessageHeader)
	{
		if (reqMeaesageHeader == null)
			return;
		
		String URL = BizBoxSuiteApp.getConnectUrl(reqMeaesageHeader.getSperatorCode());
		
		try
		{
			if (httpConnection == null)
			{
				httpConnection = new HttpConnection(new Handler()
				{
					@Override
					public void handleMessage(Message msg)
					{
						if (msg == null)
						{
							return;
						}
						
						// 1: request failed with an exception, 2: response received
						switch (msg.what)
						{
							case HttpConnection.ERROR:
							{
								Exception e = (Exception) msg.obj;
								e.printStackTrace();
								
								String msgText = CommonNetworkErrorMessageDialog.getErrorMessage(OrganizeReceiver.this.context, e);
								// A failing toast is only logged, so the listener is still told
								// and the run is still stopped.
								try
								{
									Toast.makeText(OrganizeReceiver.this.context, msgText, Toast.LENGTH_LONG).show();
								} catch (Exception e1)
								{
									Log.e(TAG, "context : " + OrganizeReceiver.this.context);
									Log.e(TAG, "errorMessage : " + msgText);
									e1.printStackTrace();
								}
								
								if (OrganizeReceiver.organizReceiverListener != null)
								{
									OrganizeReceiver.organizReceiverListener.onOrganizeUpdateError(e);
								}
								
								stopOrganizeReceiver(OrganizeReceiver.this.context);
								
								break;
							}
							case HttpConnection.SUCCEED:
							{
								HttpResMessageHeader resMessage = (HttpResMessageHeader) msg.obj;
								
								// The server reports success with error code "0"; any other code
								// shows its message and ends the run with
								// OrganizeReceiveServerException.
								if (resMessage.getErrorCode().equals("0"))
								{
									processSucessResponse(resMessage);
								} else
								{
									String errMsg = resMessage.getErrorMessage();
									String errCode = resMessage.getErrorCode();
									try
									{
										Toast.makeText(OrganizeReceiver.this.context, errMsg, Toast.LENGTH_LONG).show();
									} catch (Exception e)
									{
										Log.e(TAG, "context : " + OrganizeReceiver.this.context);
										Log.e(TAG, "errMsg : " + errMsg);
										Log.e(TAG, "errCode : " + errCode);
										e.printStackTrace();
									}
									
									if (OrganizeReceiver.organizReceiverListener != null)
									{
										OrganizeReceiver.organizReceiverListener.onOrganizeUpdateError(new OrganizeReceiveServerException(errMsg));
									}
									
									stopOrganizeReceiver(OrganizeReceiver.this.context);
								}
							}
							break;
						}
						super.handleMessage(msg);
					}
				});
			}
			// 60000 ms = 60 seconds; this is set again before every post.
			httpConnection.setTimeout(60000);
			httpConnection.post(URL, reqMeaesageHeader, resMessageHeader);
		} catch (Exception e)
		{
			e.printStackTrace();
			if (OrganizeReceiver.organizReceiverListener != null)
			{
				OrganizeReceiver.organizReceiverListener.onOrganizeUpdateError(e);
			}
			stopOrganizeReceiver(context);
		}
	}
	
	/**
	 * An org-chart response either starts the file download or, if it has no download path, jumps
	 * straight to the my-group request. A my-group response writes the temporary tables and
	 * finishes the run.
	 */
	private void processSucessResponse(HttpResMessageHeader resMessageHeader)
	{
		if (HttpMessageCode.ORG_CHART_DOWN_CODE == resMessageHeader.getType())
		{
			OrgChartDownResMessage orgChartDownResMessage = (OrgChartDownResMessage) resMessageHeader;
			
			DownloadFile downloadFile = new DownloadFile();
			downloadFile.setDownloadProcessListener(new DownloadFile.DownloadProcessListener()
			{
				public void downloadingStart(String downloadURL, int max, int downloadBytes)
				{
				}
				
				public void downloading(String downloadURL, int max, int downloadBytes)
				{
				}
				
				public void downloadingEnd(String downloadURL)
				{
					// The value handed to downloadingEnd is opened as a local file path by
					// unCompressOrgDownloadFile.
					unCompressOrgDownloadFile(downloadURL);
				}
				
				public void downloadError(String downloadURL, Exception exception)
				{
					exception.printStackTrace();
					
					if (OrganizeReceiver.organizReceiverListener != null)
					{
						OrganizeReceiver.organizReceiverListener.onOrganizeUpdateError(exception);
					}
					
					stopOrganizeReceiver(OrganizeReceiver.this.context);
				}
			});
			
			// Any leftover archive is deleted so the download writes a fresh file at the same
			// path.
			File orgCompressFile = new File(BizBoxSuiteApp.getExternalCacheDir(context, BizBoxSuiteApp.DIRECTORY_CACHE_PATH), "organization.gz");
			if (orgCompressFile.isFile())
			{
				orgCompressFile.delete();
			}
			
			String orgChartDownloadPath = orgChartDownResMessage.getOrgChartDownPath();
			if (orgChartDownloadPath != null && orgChartDownloadPath.length() > 0)
			{
				downloadFile.requestDownload(orgChartDownResMessage.getOrgChartDownPath(), orgCompressFile.getAbsolutePath());
			} else
			{
				// The org-chart step is skipped, so organizeDownloadLastDate keeps the temporary
				// value read in onReceive.
				requestData(new MyGroupReqMessage(context, mSession), new MyGroupResMessage());
			}
		} else if (HttpMessageCode.MYGROUP_CODE == resMessageHeader.getType())
		{
			MyGroupResMessage myGroupResMessage = (MyGroupResMessage) resMessageHeader;
			
			// Groups and members go into temporary tables. The new sequence number then makes
			// isMyGroupUpdateState true whenever it differs from the committed one.
			MygroupInsertConverter.processMyGroupTempDbConverter(context.getApplicationContext(), myGroupResMessage.getGroupList(), null);
			MygroupInsertConverter.processMyMemberTempDbConverter(context.getApplicationContext(), myGroupResMessage.getMemberList(), null);
			
			organizeMyGroupSeqNumber = myGroupResMessage.getLastUpdate();
			SettingSharedPreferences.getInstance(context).setTemporarySqNum(organizeMyGroupSeqNumber);
			
			if (OrganizeReceiver.organizReceiverListener != null)
			{
				// Success is reported before resetOrganizeBaseData clears the listener.
				OrganizeReceiver.organizReceiverListener.onOrganizeUpdateSuccess(organizeDownloadLastDate, organizeMyGroupSeqNumber);
			}
			
			resetOrganizeBaseData();
		}
	}
	
	/**
	 * On a minimum-priority thread it gunzips the archive, parses it as UTF-8 JSON, writes the
	 * comp, part, employee and profile arrays (and profileMulti if present) to temporary tables,
	 * saves lastDt, then chains the my-group request. getJSONArray and getString throw if a
	 * required key is missing, which sends the run to the error path.
	 */
	private void unCompressOrgDownloadFile(String orgDownloadFilePath)
	{
		final File fCompressFilePath = new File(orgDownloadFilePath);
		Thread unCompressThread = new Thread()
		{
			@Override
			public void run()
			{
				
				try
				{
					byte[] jsonData = CompressUtils.unGZip(fCompressFilePath);
					if (jsonData == null)
					{
						// A null result is turned into an exception so it follows the common error
						// path.
						throw new IOException("Unable to unpack organization archive");
					}
					
					JSONObject jsonObject = new JSONObject(new String(jsonData, "UTF-8"));
					
					UcDbInsertConverter.processCompanyTempDbConverter(context.getApplicationContext(), jsonObject.getJSONArray("comp"), null);
					UcDbInsertConverter.processPartTempDbConverter(context.getApplicationContext(), jsonObject.getJSONArray("part"), null);
					UcDbInsertConverter.processEmployeeTempDbConverter(context.getApplicationContext(), jsonObject.getJSONArray("employee"), null);
					UcDbInsertConverter.processProfileTempDbConverter(context.getApplicationContext(), jsonObject.getJSONArray("profile"), null);
					
					if (jsonObject.has("profileMulti"))
					{
						UcDbInsertConverter.processProfileMultiTempDbConverter(context.getApplicationContext(), jsonObject.getJSONArray("profileMulti"), null);
					}
					
					// lastDt is stored only after every table is written, so a failure partway
					// through leaves the temporary date unchanged.
					organizeDownloadLastDate = jsonObject.getString("lastDt");
					
					SettingSharedPreferences.getInstance(context).setTemporaryLastorderdt(organizeDownloadLastDate);
					
					requestData(new MyGroupReqMessage(OrganizeReceiver.this.context, mSession), new MyGroupResMessage());
					
				} catch (Exception e)
				{
					e.printStackTrace();
					
					if (OrganizeReceiver.organizReceiverListener != null)
					{
						OrganizeReceiver.organizReceiverListener.onOrganizeUpdateError(e);
					}
					
					stopOrganizeReceiver(OrganizeReceiver.this.context);
				} finally
				{
					// The archive is removed whether or not unpacking succeeded; deleteOnExit is
					// the fallback when an immediate delete fails.
					if (fCompressFilePath.isFile())
					{
						if (!fCompressFilePath.delete())
						{
							fCompressFilePath.deleteOnExit();
						}
					}
				}
			}
		};
		
		unCompressThread.setPriority(Thread.MIN_PRIORITY);
		unCompressThread.start();
	}
	
	/**
	 * Marshals the session into Parcel bytes and sends the broadcast limited to this package and
	 * to receivers holding the named permission. A null context or session sends nothing.
	 */
	public static void startOrganizeReceiver(Context context, SessionData sessionData, int updateKind)
	{
		if (context == null) return;
		
		if (sessionData == null) return;
		
		Parcel parcel = Parcel.obtain();
		sessionData.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		
		Intent intent = new Intent(NOTIFICATION_ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_UPDATE_KIND, updateKind);
		intent.putExtra(EXTRA_SESSION_DATA, parcel.marshall());
		parcel.recycle();
		
		context.sendBroadcast(intent, "com.ixriren.android.bizsuite.common.permission.manifestReceiver");
	}
	
	/**
	 * Clears the per-run fields, the static listener and the running flag so that a new trigger is
	 * accepted; httpConnection is kept for reuse.
	 */
	private void resetOrganizeBaseData()
	{
		mSession = null;
		context = null;
		
		OrganizeReceiver.setOrganizeReceiverListener(null);
		OrganizeReceiver.setUpdateRunning(false);
	}
	
	/**
	 * Resets the run state, then cancels any alarm whose PendingIntent matches a
	 * NOTIFICATION_ACTION broadcast with request code 0.
	 */
	public void stopOrganizeReceiver(Context context)
	{
		resetOrganizeBaseData();
		
		clearAbortBroadcast();
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent bIntent = new Intent(NOTIFICATION_ACTION);
		
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, bIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		manager.cancel(sender);
	}
	
	/**
	 * onOrganizeUpdateStart fires once per accepted trigger. Success carries the org-chart date
	 * and sequence number saved as temporary preferences.
	 */
	public interface OrganizeReceiverListener
	{
		public void onOrganizeUpdateStart();
		
		public void onOrganizeUpdateSuccess(String lastDate, String seqNumber);
		
		public void onOrganizeUpdateError(Exception exception);
	}
}
