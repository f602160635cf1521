/*
 * Handles browser-side events for a hybrid WebView. It forwards page load progress to an optional
 * listener, grants every database quota request the size it estimates, and replaces JavaScript
 * alert and confirm with native dialogs using the app's string resources. close() drops the
 * listener so the owning view can release it.
 */
package com.ixriren.android.nexts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.Toast;

public class NextSWebViewChromeClient extends WebChromeClient {
	private OnNextSWebViewChromeClientListener onNextSWebViewChromeClientListener;

	public void setOnNextSWebViewClientListener(
			OnNextSWebViewChromeClientListener onNextSWebViewChromeClientListener) {
		this.onNextSWebViewChromeClientListener = onNextSWebViewChromeClientListener;
	}

	// 웹 어플리케이션의 DataBase 용량설정 //
	@Override
	public void onExceededDatabaseQuota(String url, String databaseIdentifier,
			long currentQuota, long estimatedSize, long totalUsedQuota,
			WebStorage.QuotaUpdater quotaUpdater) {
		// The quota is always raised to the estimated size, without asking the user.
		quotaUpdater.updateQuota(estimatedSize);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);

		if (onNextSWebViewChromeClientListener != null) {
			onNextSWebViewChromeClientListener.onProgressChanged(view,
					newProgress);
		}
	}

	// alert
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		// An alert can only be shown in a dialog while the view is on screen. Otherwise the
		// message goes to a toast and the error log and the alert is confirmed at once, so the
		// page script is not left waiting.
		if (view.isShown()) {
			AlertDialog.Builder b = new AlertDialog.Builder(view.getContext())
			.setMessage(message)
			.setPositiveButton(R.string.confirm,
					new AlertDialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							result.confirm();
						}
					})
					.setCancelable(false);
			// The dialog cannot be cancelled, so the confirm button is the only way to complete
			// the JsResult.
			b.create().show();
		} else {
			Toast.makeText(view.getContext(), message,
					Toast.LENGTH_LONG).show();
			String jsErrorMsg = (message == null || message.length() == 0) ? ""
					: message;
			Log.e("NextSWebViewCromeClient JSAlert", jsErrorMsg);
			result.confirm();
		}
		// Returning true tells the WebView this client completes the JsResult itself.
		return true;
	}

	// confirm 
	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		// Each way out completes the JsResult: confirm on the positive button, cancel on the
		// negative button, and cancel through onCancel when the dialog is dismissed by back or
		// outside touch.
		AlertDialog.Builder b = new AlertDialog.Builder(view.getContext())
		.setMessage(message)
		.setPositiveButton(R.string.confirm,
				new AlertDialog.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog, int which) {
						dialog.dismiss();
						result.confirm();
					}
				})
				.setNegativeButton(R.string.cancel,
						new AlertDialog.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog, int which) {
								result.cancel();
							}
						}).setCancelable(true)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						result.cancel();
					}
				});
		b.create().show();
		return true;
	}

	public void close() {
		// After close(), progress updates are no longer forwarded.
		onNextSWebViewChromeClientListener = null;
	}

	public interface OnNextSWebViewChromeClientListener {
		void onProgressChanged(WebView view, int newProgress);
	}
}
