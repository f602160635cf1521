/*
 * Routes URL navigations in a hybrid WebView. tel:, sms: and mailto: links are handed to native
 * dialogs or intents, and every other URL is offered to the shared WebCommandFactory, with the
 * platform default used when nothing handles it. Page start and finish events go to an optional
 * listener. close() clears the factory and the listener, after which plain URLs fall straight
 * through to the default handling.
 */
package com.ixriren.android.nexts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class NextSWebViewClient extends WebViewClient {
    public static boolean DEBUG = false;
    private WebCommandFactory webCommandFactory;
    private OnNextSWebViewClientListener onNextSWebViewClientListener;

    public NextSWebViewClient(WebCommandFactory webCommandFactory) {
       super();
       setWebCommandFactory(webCommandFactory);
    }
    
    /**
     * Only replaces the command factory, exactly like setWebCommandFactory.
     */
    public void setOnNextSWebViewClientListener(WebCommandFactory webCommandFactory) {
        this.setWebCommandFactory(webCommandFactory);
    }

    protected void setWebCommandFactory(WebCommandFactory webCommandFactory) {
        this.webCommandFactory = webCommandFactory;
    }

    public WebCommandFactory getWebCommandFactory() {
        return this.webCommandFactory;
    }

    public void setOnNextSWebViewClientListener(OnNextSWebViewClientListener onNextSWebViewClientListener) {
       this.onNextSWebViewClientListener = onNextSWebViewClientListener;
    }
    
    public OnNextSWebViewClientListener getOnNextSWebViewClientListener() {
       return onNextSWebViewClientListener;
    }

    // WebViewClient 오버라이팅 메소드
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // success decides the return value: true means the URL was handled here and the WebView
        // does not load it.
        boolean success = false;
        if (DEBUG) System.out.println("(shouldOverrideUrlLoading)Url => " + url);
        try {
            if (url.startsWith("tel:")) {
                // Only the part after "tel:" is shown in the dialog, while the call intent uses
                // the full URL. No call is placed unless the user presses the call button.
                String phoneNumber = url.substring("tel:".length());                            
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(view.getContext());
                alertBuilder.setMessage(phoneNumber)
                
                .setPositiveButton(R.string.phoneCall, new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {                    
                        view.getContext().startActivity(
                            new Intent(Intent.ACTION_CALL, Uri.parse(url)));
                    }
                })
                
                .setNegativeButton(R.string.cancel, new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                
                .setCancelable(true);
                alertBuilder.create().show();
                success = true;
            } else if (url.startsWith("sms:")) {
                // The whole sms: URL goes to ACTION_SENDTO, so any number in it reaches the
                // messaging app as is.
                final Intent msgIntent  = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                view.getContext().startActivity(msgIntent);
                success = true;
            } else if (url.startsWith("mailto:")) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");  
                intent.putExtra( android.content.Intent.EXTRA_EMAIL, new String[] { url.substring("mailto:".length())} );
                view.getContext().startActivity(intent);
                success = true;
            } else {
                if (webCommandFactory != null) {
                    // Any other URL goes to the command factory, which returns whether it handled
                    // it.
                    success = webCommandFactory.execWebCommand(view, url);   // super.shouldOverrideUrlLoding메소드와 조합
                }
            }
            
            // If nothing here handled the URL, the default WebViewClient result is returned.
            if (!success) {
                success = super.shouldOverrideUrlLoading(view, url);
            }
        } catch (Exception e) {
            // Failures in the branches above leave success false, because each branch sets it only
            // after its intent or dialog call. The error message is shown only when the view is a
            // NextSWebView.
            e.printStackTrace();
            if(view instanceof NextSWebView) {
                Resources resources = view.getContext().getResources();
                ((NextSWebView)view).showDefaultDialog(resources.getString(R.string.wrong), e.getMessage(), 
                        resources.getString(R.string.confirm));
            }
        }
        return success;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
       super.onPageStarted(view, url, favicon);
       if (onNextSWebViewClientListener != null) {
          onNextSWebViewClientListener.onPageStarted(view, url, favicon);
       }
    }
    @Override
    public void onPageFinished(WebView view, String url) {
       super.onPageFinished(view, url);
       if (onNextSWebViewClientListener != null) {
          onNextSWebViewClientListener.onPageFinished(view, url);
       }
    }
    
    public void close() {
        // After close(), only the tel:, sms: and mailto: branches and the default handling remain.
        webCommandFactory = null;
        onNextSWebViewClientListener = null;
    }

    public interface OnNextSWebViewClientListener{
       void onPageStarted(WebView view, String url, Bitmap favicon);
       void onPageFinished(WebView view, String url);
    }
}
