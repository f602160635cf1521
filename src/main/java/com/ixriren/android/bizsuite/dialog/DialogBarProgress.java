/*
 * Builds a plain Dialog from the bar_progress layout and fills in its file-name row, message text
 * and horizontal progress bar. show() displays the dialog and then sets its starting values
 * through setProgressMessage. Callers keep the returned Dialog and call setProgressMessage again
 * on it to update the name, size, message and progress.
 */
package com.ixriren.android.bizsuite.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixriren.android.bizsuite.R;

/**
 * Bar progress dialog API class.
 */
@SuppressWarnings("javadoc")
public class DialogBarProgress
{
    /**
     * <pre>
     * dialog show
     * </pre>
     * 
     * @param context
     * @param fileName
     * @param message
     * 
     * @return dialog
     */
    public static Dialog show( Context context, String fileName, String message )
    {
        // Passes a null cancel listener, so cancelling this dialog runs no callback.
        return DialogBarProgress.show( context, fileName, message, null );
    }

    public static Dialog show( Context context, String fileName, String message, DialogInterface.OnCancelListener listener )
    {
        Dialog dialog = new Dialog( context );
        // The theme is set before setContentView, so it is in place when the layout is inflated.
        dialog.getWindow().getContext().setTheme( R.style.alert_dialog_style );
        dialog.setContentView( R.layout.bar_progress );
        dialog.setOnCancelListener( listener );
        dialog.show();

        // Starting state: blank file size, max 100, progress 0, so the bar starts empty; a later
        // call with max 100 and progress 40 fills it to 40%.
        DialogBarProgress.setProgressMessage( dialog, fileName, "", message, 100, 0 );

        return dialog;
    }

    /**
     * <p>progress dialog 에 reset 메시지를 set 한다.
     * <p> fileName 이 null 이거나 공백이면 title 영역을 숨긴다.
     * 
     * @param dialog
     * @param fileName
     * @param fileSize
     * @param message
     * @param max
     * @param progress
     */
    public static void setProgressMessage( Dialog dialog, String fileName, String fileSize, String message, int max, int progress )
    {
        // A null dialog is ignored, so callers may pass a dialog that was never created.
        if( dialog == null )
            return;

        ViewGroup rootView = (ViewGroup) dialog.findViewById( R.id.title_layout );
        TextView progressTitle = (TextView) rootView.findViewById( R.id.note_file_name );
        TextView progressFileSize = (TextView) rootView.findViewById( R.id.note_file_size );
        // The title row shows only for a non-empty name; otherwise it is hidden and both texts are
        // cleared, so no name from an earlier call stays behind.
        if( fileName != null && fileName.length() > 0 )
        {
            rootView.setVisibility( View.VISIBLE );
            progressTitle.setText( fileName );
            progressFileSize.setText( fileSize );
        }
        else
        {
            rootView.setVisibility( View.GONE );
            progressTitle.setText( null );
            progressFileSize.setText( null );
        }

        // A null message keeps the previous text, while an empty string clears it.
        if( message != null )
        {
            TextView progressMessage = (TextView) dialog.findViewById( R.id.progress_message );
            progressMessage.setText( message );
        }

        ProgressBar progress_bar = (ProgressBar) dialog.findViewById( R.id.progressbar_horizontal );
        if( progress_bar != null )
        {
            // The bar is made visible again on every update.
            progress_bar.setVisibility( View.VISIBLE );
            progress_bar.setMax( max );
            progress_bar.setProgress( progress );
        }
    }

}
