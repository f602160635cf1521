/*
 * Replaces WebView's default JavaScript alert with the app's confirm dialog, which shows the alert
 * text and a single OK button. The page's alert stays pending until OK is pressed; returning true
 * tells WebView that the alert is handled here.
 */
package com.ixriren.android.bizsuite.mail;

import android.content.Context;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.dialog.DialogMessageConfirm;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;

public class MailWebViewChromeClient extends WebChromeClient
{
    private Context context;

    public MailWebViewChromeClient(Context context)
    {
        this.context = context;
    }

    @Override
    public boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result)
    {
        final DialogMessageConfirm dialog = new DialogMessageConfirm(this.context);
        dialog.setMessage(message);
        dialog.setConfirmButtonName(this.context.getString(R.string.ok));
        dialog.setConfirmButtonIcon(R.drawable.icon_cfm_selector);
        dialog.setButtonGroupSection(0);
        dialog.setOnConfirmDialogListener(new OnConfirmDialogListener()
        {
            @Override
            public void onConfirmClick(View v, Object data)
            {
                // confirm() releases the waiting script. The dialog then closes, so the page
                // resumes only after the user presses OK.
                result.confirm();
                dialog.dismiss();
            }
        });
        dialog.show();

        return true; // true, 직접 구현
    }
}
