/*
 * Decides how links inside the mail WebView are handled. Both shouldOverrideUrlLoading variants go
 * through handleUri: redirects load in the same WebView, while other links go to an outside app
 * through ACTION_VIEW, so a tap on a link never moves the WebView itself. Load errors appear in a
 * confirm dialog that shows the description and the failing URL.
 */
package com.ixriren.android.bizsuite.mail;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.dialog.DialogMessageConfirm;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;

public class MailWebViewClient extends WebViewClient
{
    private Context context;

    public MailWebViewClient(Context context)
    {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        try
        {
            Uri uri = Uri.parse(url);
            // The older callback carries no redirect flag, so each URL here is handled as a tap.
            // If anything throws, the WebView's default handling is used.
            return handleUri(view, uri, false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
    {
        try
        {
            Uri uri = request.getUrl();
            return handleUri(view, uri, request.isRedirect());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    public boolean handleUri(WebView view, Uri uri, boolean isRedirect)
    {
        // A null Uri returns false and is left to the WebView, while an empty URL returns true and
        // is simply dropped.
        if (uri == null)
            return false;

        String urlString = uri.toString();
        if (urlString == null || urlString.length() == 0)
            return true;

        if (isRedirect)
        {
            // A redirect is loaded straight into the same view and reported as handled, so it does
            // not go to an outside app.
            view.loadUrl(urlString);
            return true;
        }

        try
        {
            // Any other link goes to an outside app. When no app can open it, a toast says so;
            // other failures are only printed. True is returned in all of these cases, so the
            // WebView stays on the current page.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
            this.context.startActivity(intent);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            if (exception instanceof ActivityNotFoundException)
                Toast.makeText(this.context, R.string.error_nosupport_app, Toast.LENGTH_LONG).show();
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        super.onReceivedError(view, errorCode, description, failingUrl);

        DialogMessageConfirm dialog = new DialogMessageConfirm(this.context);
        // The dialog text is the error description, a line break, then "->" and the failing URL.
        String message = description + "\n->" + failingUrl;
        dialog.setMessage(message);
        dialog.setConfirmButtonName(this.context.getString(R.string.ok));
        dialog.setConfirmButtonIcon(R.drawable.icon_cfm_selector);
        dialog.setButtonGroupSection(0);
        dialog.setOnConfirmDialogListener(new OnConfirmDialogListener()
        {
            @Override
            public void onConfirmClick(View v, Object data)
            {
            }
        });
        dialog.show();
    }

}
