/*
 * Shows a dialog with a title, an optional message and one EditText, under either a single confirm
 * button or a confirm and cancel pair. The setters only store values in fields, and onCreate reads
 * those fields to build the views, filling in defaults for a missing title, button labels and
 * button icons. Setters must therefore be called before the dialog is first shown. A confirm click
 * passes the EditText's current text to the OnConfirmDialogListener as the result object and then
 * dismisses the dialog. A cancel click calls cancel() and never reaches the confirm listener.
 */
package com.ixriren.android.bizsuite.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.R;

@SuppressWarnings( "javadoc" )
public class DialogInputMessage extends Dialog
{
    /**
     * Values for setButtonGroupSection; any other value leaves both button groups hidden, because
     * the switch in onCreate has no default branch.
     */
    public final static int BUTTON_GROUP_CONFIRM = 0;
    public final static int BUTTON_GROUP_CONFIRM_CANCEL = 1;

    /**
     * Values for setInputType; any unknown value falls back to plain text input.
     */
    public final static int INPUT_NORMAL         = 0;
    public final static int INPUT_PASSWORD       = 1;
    public final static int INPUT_NUMBER         = 2;
    
    /**
     * One line is the baseline; only counts above it change the EditText's line limits.
     */
    private static final int DEFAULT_TEXT_MAX_LINE = 1;
    
    private String title;
    private String message;
    private String editTextMessage;
    
    private String buttonConfirmName, buttonCancelName;
    /**
     * Zero means unset: onCreate puts default drawables in place of zero button icons, and a zero
     * title icon leaves the icon view as the layout defines it.
     */
    private int title_ResId, buttonConfirm_ResId, buttonCancel_ResId;    
    private int buttonGroupSection = BUTTON_GROUP_CONFIRM;
    private int editTextTypeSelect = INPUT_NORMAL;
    private int editTextMaxLine = DEFAULT_TEXT_MAX_LINE;
    
    /**
     * May stay null, in which case confirm still dismisses the dialog but reports no text.
     */
    private OnConfirmDialogListener listener;
    
    public DialogInputMessage( Context context )
    {
        super( context );
    }

    public DialogInputMessage( Context context, int theme )
    {
        super( context, theme );
    }

    public DialogInputMessage( Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener )
    {
        super( context, cancelable, cancelListener );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        setContentView( R.layout.dialog_common_input_message );
        
        // 다이얼로그 뒤 배경 어둡게 처리
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND );
        // 다이얼로그 백그라운드 transparent
        getWindow().setBackgroundDrawableResource( android.R.color.transparent );
        // 다이얼로그 중앙 배치
        getWindow().setGravity( Gravity.CENTER );
        
        TextView titleTV = (TextView) findViewById( R.id.title );
        // A null or empty title is replaced by the R.string.input text, and the replacement is
        // also stored in the field.
        if( title == null || title.length() == 0 ) {
            title = getContext().getString(R.string.input);
        }
        titleTV.setText( title );
        
        if( title_ResId != 0 ) {
            ImageView titleIconIV = (ImageView) findViewById( R.id.title_icon );
            titleIconIV.setImageResource( title_ResId );
            titleIconIV.setVisibility( View.VISIBLE );
        }
        
        TextView messageTV = (TextView) findViewById( R.id.message );
        // Only null hides the message; an empty string keeps the view visible with no text.
        if( message == null ) {
            messageTV.setVisibility( View.GONE );
        } else {
            messageTV.setVisibility( View.VISIBLE );
            messageTV.setText( message );
        }
        
        EditText et = (EditText) findViewById( R.id.input );
        switch( editTextTypeSelect )
        {
            case INPUT_NUMBER:
                et.setInputType( InputType.TYPE_CLASS_NUMBER );
                break;
            case INPUT_PASSWORD:
                // The password variation masks the typed characters.
                et.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD );
                break;
            case INPUT_NORMAL:
            default:
                et.setInputType( InputType.TYPE_CLASS_TEXT );
        }
        
        // For example, setMaxInputLineCount(3) fixes the box at exactly three lines, since min and
        // max are both set to 3; the default of 1 keeps the layout's own line settings.
        if( DEFAULT_TEXT_MAX_LINE < editTextMaxLine ) {
            et.setMinLines( editTextMaxLine );
            et.setMaxLines( editTextMaxLine );
        }
        
        if( editTextMessage != null ) {
            et.setText( editTextMessage );
        }
        
        View btnGroupConfirm = findViewById( R.id.btn_group_confirm );
        View btnGroupConfirmAndCancel = findViewById( R.id.btn_group_confirm_cancel );
        // Both groups are hidden first, so only the one picked by the switch below becomes
        // visible.
        btnGroupConfirm.setVisibility( View.GONE );
        btnGroupConfirmAndCancel.setVisibility( View.GONE );
        
        // Defaults apply only to null, so an empty label string stays empty.
        if( buttonConfirmName == null ) {
            buttonConfirmName = getContext().getString(R.string.ok);
        }
        
        if( buttonCancelName == null ) {
            buttonCancelName = getContext().getString(R.string.cancel);
        }
        
        if( buttonConfirm_ResId == 0 ) {
            buttonConfirm_ResId = R.drawable.icon_cfm_selector;
        }
        
        if( buttonCancel_ResId == 0 ) {
            buttonCancel_ResId = R.drawable.icon_cancel_selector;
        }
        
        // set button text & onclick
        switch( buttonGroupSection ) {
        case BUTTON_GROUP_CONFIRM:
            btnGroupConfirm.setVisibility( View.VISIBLE );
            TextView confirmButton = (TextView) btnGroupConfirm.findViewById( R.id.confirm_text );
            confirmButton.setText( buttonConfirmName );
            ImageView confirmButtonIcon = (ImageView) btnGroupConfirm.findViewById( R.id.confirm_icon );
            confirmButtonIcon.setImageResource( buttonConfirm_ResId );
            btnGroupConfirm.findViewById( R.id.btn_confirm ).setOnClickListener( new View.OnClickListener()
            {
                public void onClick( View v )
                {
                    // The text is read from the view at click time, so it is what the user typed
                    // rather than the value given to setEditText.
                    if( listener != null ) {
                        EditText editText = (EditText) findViewById( R.id.input );
                        listener.onConfirmClick( v, editText.getText().toString() );
                    }
                    
                    dismiss();
                }
            } );
            break;
        case BUTTON_GROUP_CONFIRM_CANCEL:
            btnGroupConfirmAndCancel.setVisibility( View.VISIBLE );
            // These views are the confirm text and icon inside the two-button group, looked up
            // within that group.
            TextView cancelButton1 = (TextView) btnGroupConfirmAndCancel.findViewById( R.id.confirm_text );
            cancelButton1.setText( buttonConfirmName );
            ImageView cancelButtonIcon1 = (ImageView) btnGroupConfirmAndCancel.findViewById( R.id.confirm_icon );
            cancelButtonIcon1.setImageResource( buttonConfirm_ResId );
            btnGroupConfirmAndCancel.findViewById( R.id.btn_confirm ).setOnClickListener( new View.OnClickListener()
            {
                public void onClick( View v )
                {
                    if( listener != null ) {
                        EditText editText = (EditText) findViewById( R.id.input );
                        listener.onConfirmClick( v, editText.getText().toString() );
                    }
                    
                    dismiss();
                }
            } );
            // The cancel views are looked up from the whole dialog rather than from the group, so
            // the first matching id in the view tree is used.
            TextView cancelButton2 = (TextView) findViewById( R.id.cancel_text );
            cancelButton2.setText( buttonCancelName );
            ImageView cancelButtonIcon2 = (ImageView) findViewById( R.id.cancel_icon );
            cancelButtonIcon2.setImageResource( buttonCancel_ResId );
            findViewById( R.id.btn_cancel ).setOnClickListener( new View.OnClickListener()
            {
                public void onClick( View v )
                {
                    // cancel() runs any OnCancelListener, such as one given to the three-argument
                    // constructor, and then dismisses; the confirm listener is not called.
                    cancel();
                }
            } );
            break;
        }
    }

    public void setOnConfirmDialogListener( OnConfirmDialogListener listener )
    {
        this.listener = listener;
    }
    
    public void setTitle( String title )
    {
        this.title = title;
    }

    public void setTitleIcon( int title_ResId )
    {
        this.title_ResId = title_ResId;
    }
    
    public void setMessage( String message )
    {
        this.message = message;
    }
    
    public void setEditText( String editTextMessage ) {
        this.editTextMessage = editTextMessage;
    }
    
    public void setInputType( int editTextTypeSelect )
    {
        this.editTextTypeSelect = editTextTypeSelect;
    }
    
    public void setMaxInputLineCount( int editTextMaxLine )
    {
        // Values of 1 or less are ignored, so once raised, the line count cannot be set back to
        // one.
        if( DEFAULT_TEXT_MAX_LINE >= editTextMaxLine ) return;
        this.editTextMaxLine = editTextMaxLine;
    }
    
    public void setConfirmButtonName( String buttonConfirmName )
    {
        this.buttonConfirmName = buttonConfirmName;
    }

    public void setConfirmButtonIcon( int buttonConfirm_ResId )
    {
        this.buttonConfirm_ResId = buttonConfirm_ResId;
    }
    
    public void setCancelButtonName( String buttonCancelName )
    {
        this.buttonCancelName = buttonCancelName;
    }

    public void setCancelButtonIcon( int buttonCancel_ResId )
    {
        this.buttonCancel_ResId = buttonCancel_ResId;
    }
    
    public void setButtonGroupSection( int buttonGroupSection )
    {
        this.buttonGroupSection = buttonGroupSection;
    }
}
