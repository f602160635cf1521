package com.ixriren.android.bizsuite.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.ixriren.android.bizsuite.R;

/**
 * Circle progress dialog API class.
 */
@SuppressWarnings("javadoc")
public class DialogCircleProgress
{
    /**
     * progress dialog show
     * @param context
     * @return
     * @throws Exception
     */
	public static Dialog show( Context context ) throws Exception
	{
        // With a null message the layout's own text is kept.
        return DialogCircleProgress.show( context, null, null );
	}
	
	/**
     * progress dialog show
     * @param context
     * @param message
     * @return
     * @throws Exception
     */
    public static Dialog show( Context context, String message ) throws Exception
    {
        return DialogCircleProgress.show( context, message, null );
    }
    
    /**
     * progress dialog show
     * @param context
     * @param message
     * @param listener
     * @return
     * @throws Exception
     */
    public static Dialog show( Context context, String message, DialogInterface.OnCancelListener listener ) throws Exception
    {
        Dialog dialog = new Dialog( context );
        // The theme is applied before setContentView so the inflated views use it.
        dialog.getWindow().getContext().setTheme( R.style.alert_dialog_style );
        
        dialog.setContentView( R.layout.circle_progress );
        dialog.setOnCancelListener( listener );
        dialog.show();
        
        if( message != null ) {
            TextView progressMessage = (TextView) dialog.findViewById( R.id.message );
            progressMessage.setText( message );
        }
        return dialog;
    }
    
    /**
     * progress dialog message set.
     * @param dialog
     * @param message
     * @throws Exception
     */
    public static void setProgressMessage( Dialog dialog, String message ) throws Exception
    {
        if( dialog == null ) return;
        TextView progressMessage = (TextView) dialog.findViewById( R.id.message );
        if( progressMessage != null ) {
            progressMessage.setText( message );
            // The redraw is only posted; the sleep below gives it time to appear.
            progressMessage.postInvalidate();
            try {
                // Each call blocks the calling thread for about 200 ms. An interrupt only ends the
                // wait early.
                Thread.sleep( 200 );
            } catch( InterruptedException ignore ) {}
        }
    }
}
