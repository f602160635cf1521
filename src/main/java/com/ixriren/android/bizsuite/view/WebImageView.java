/*
 * Loads a user's profile photo over HTTP into this ImageView and shows a placeholder until the
 * bytes arrive. requestImageDownload checks the user id, the session data from BizBoxSuiteApp and
 * the connect URL. It reuses the drawing cache when the same user was already loaded, and
 * otherwise posts a ProfilePhotoReqMessage through one lazily created HttpConnection. The result
 * comes back to a Handler, which decodes the bytes into a bitmap or falls back to the placeholder.
 */
package com.ixriren.android.bizsuite.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.protocal.ProfilePhotoReqMessage;
import com.ixriren.android.common.http.HttpConnection;

/**
 * 이미지 다운로드 받으려면 BizBoxSuiteApp.setSessionData() 해줄것!
 */
public class WebImageView extends ImageView {

	private final static String TAG = WebImageView.class.getSimpleName();

	/**
	 * Created on the first request and then reused, so all requests from this view share one
	 * connection and its handler.
	 */
	private HttpConnection httpCon; 

	/**
	 * Id of the user whose photo the drawing cache holds or is loading.
	 */
	private String mUserId;

	public WebImageView(Context context) {
		super(context);
	}

	/**
	 * 이미지 다운로드 받으려면 BizBoxSuiteApp.setSessionData() 해줄것!
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public WebImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 이미지 다운로드 받으려면 BizBoxSuiteApp.setSessionData() 해줄것!
	 * 
	 * @param context
	 * @param attrs
	 */
	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param userId
	 */
	public void requestImageDownload(String userId) {

		// A null or empty id, missing session data or an empty URL is logged and ignored, and the
		// current image stays as it is.
		if (userId == null || userId.length() == 0) {
			Log.e(TAG, "userId : " + userId);
			return;
		}

		SessionData mSessionData = BizBoxSuiteApp.getSessionData();
		if (mSessionData == null) {
			Log.e(TAG, "sessionData : " + mSessionData);
			return;
		}

		ProfilePhotoReqMessage reqMsg = new ProfilePhotoReqMessage(getContext(), mSessionData, userId);
		// The URL is looked up with the code returned by the request's getSperatorCode.
		String connectUrl = BizBoxSuiteApp.getConnectUrl(reqMsg.getSperatorCode());
		if (connectUrl == null || connectUrl.length() == 0) {
			Log.e(TAG, "connectUrl : " + connectUrl);
			return;
		}

		// The drawing cache is enabled only after a successful download. From then on this returns
		// early with the cached drawing, as long as the userId stays the same.
		if (!userId.equals(mUserId)) {
			setDrawingCacheEnabled(false);
			mUserId = userId;
		}
		Bitmap cacheBit = getDrawingCache();
		if (cacheBit != null) {
			setImageBitmap(cacheBit);
			return;
		}

		// The placeholder is shown while the download is pending.
		setImageResource(R.drawable.no_img_men);
		try {

			if(httpCon == null){
				// A Handler built with no arguments binds to the calling thread's looper, so
				// handleMessage runs on the thread that made the first request.
				httpCon = new HttpConnection(new Handler() {
					@Override
					public void handleMessage(Message msg) {

						if (msg == null) {
							return;
						}
						int wKey = msg.what;

						switch (wKey) {
						case HttpConnection.SUCCEED: { // 수신 성공
							byte[] obj = (byte[]) msg.obj;
							if (obj != null && obj.length > 0) {
								setImageBitmap(BitmapFactory.decodeByteArray(obj, 0, obj.length));
								// Enabling the cache after a decoded bitmap lets a later request
								// for the same user reuse it without a new download.
								setDrawingCacheEnabled(true);
							} else {
								setImageResource(R.drawable.no_img_men);
							}
							break;
						}
						case HttpConnection.ERROR: { // 오류
							// For ERROR results, msg.obj is cast to the Exception that caused the
							// failure.
							Exception e = (Exception) msg.obj;
							e.printStackTrace();
							setImageResource(R.drawable.no_img_men);
							break;
						}
						default:
							break;
						}

						super.handleMessage(msg);
					}
				});
				
			}
			// The 60000 timeout is applied again on every request, before the post.
			httpCon.setTimeout(60000);
			httpCon.binaryPost(connectUrl, reqMsg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
