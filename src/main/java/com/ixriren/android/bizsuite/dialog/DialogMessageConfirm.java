/*
 * Shows a confirmation popup with a title, an icon, a message and either one confirm button or a
 * confirm and cancel pair. The setters only store values in fields. onCreate reads them once, when
 * the dialog is first shown, and fills in a default title and icon, so the setters must be called
 * before show. Confirm clicks call OnConfirmDialogListener and dismiss the dialog. Cancel clicks,
 * and back-key cancels in back-key mode, reach OnCancelDialogListener and cancel the dialog.
 */
package com.ixriren.android.bizsuite.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.R;

public class DialogMessageConfirm extends Dialog {
	
	/**
	 * Values for setButtonGroupSection; any other value leaves both button groups hidden.
	 */
	public static final int BUTTON_GROUP_CONFIRM = 0;
	public static final int BUTTON_GROUP_CONFIRM_CANCEL = 1;
	
	private int buttonGroupSection = BUTTON_GROUP_CONFIRM;
	
	private int title_ResId;
	private String title;
	private int buttonConfirm_ResId;
	private String message;
	private String buttonConfirmName;
	/**
	 * Message alignment, centred unless setMessageGravity is called.
	 */
	private int msgGravity = Gravity.CENTER;
	/**
	 * Height in pixels for the main popup layout; 0 keeps the layout's own height.
	 */
	private int dialogCustomHeight = 0;
	
	/**
	 * When true, cancel callbacks go through the dialog's OnCancelListener, so the back key and
	 * the cancel button both report to cancelListener with a null view.
	 */
	private boolean isBackkeyCancelEvent = false;
	
	private OnConfirmDialogListener confirmlistener;
	
	private int buttonCancel_ResId;
	private String buttonCancelName;
	private OnCancelDialogListener cancelListener;
	
	public DialogMessageConfirm(Context context) {
		super(context);
	}
	
	public  DialogMessageConfirm(Context context, int themeResId) {
		super(context, themeResId);
	}
	
	public DialogMessageConfirm(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.dialog_common_message_confirm);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.CENTER);
        
        // A null or empty title falls back to the alert string, and an unset icon id (0) falls
        // back to the warning icon.
        if (title == null || title.length() == 0) {
        	title = getContext().getString(R.string.alert);
        }
        if (title_ResId == 0) {
        	title_ResId = R.drawable.icon_warning02;
        }
        if (dialogCustomHeight != 0){
        	View v = findViewById(R.id.main_popup_layout);
        	ViewGroup.LayoutParams lp = v.getLayoutParams();
        	// The params are changed in place before the first layout; null params leave the
        	// designed height.
        	if(lp != null){
        		lp.height = dialogCustomHeight;
        	}
        }
        
        ((TextView)findViewById(R.id.title)).setText(title);
        ((ImageView)findViewById(R.id.title_icon)).setImageResource(title_ResId);
        
        TextView msgView = (TextView)findViewById(R.id.message);
        msgView.setText(message);
        msgView.setGravity(msgGravity);
        
        // Both groups start hidden, and the switch shows at most one of them.
        View confirmBtnGroup = findViewById(R.id.btn_group_confirm);
        View confirmCanceBtnGroup = findViewById(R.id.btn_group_confirm_cancel);
        confirmBtnGroup.setVisibility(View.GONE);
        confirmCanceBtnGroup.setVisibility(View.GONE);
        
        switch (buttonGroupSection) {
        case BUTTON_GROUP_CONFIRM: {
			// Lookups go through the group view because both groups hold views with the same ids,
			// such as confirm_text and btn_confirm.
			confirmBtnGroup.setVisibility(View.VISIBLE);
        	((TextView)confirmBtnGroup.findViewById(R.id.confirm_text)).setText(buttonConfirmName);
        	((ImageView)confirmBtnGroup.findViewById(R.id.confirm_icon)).setImageResource(buttonConfirm_ResId);
        	confirmBtnGroup.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (confirmlistener != null) {
                		// The view passed is the clicked button; the second argument is always
                		// null in this class.
                		confirmlistener.onConfirmClick( v, null);
                	}
					dismiss();
				}
			});
        }
            break;
        case BUTTON_GROUP_CONFIRM_CANCEL: {
        	confirmCanceBtnGroup.setVisibility(View.VISIBLE);
        	((TextView)confirmCanceBtnGroup.findViewById(R.id.confirm_text)).setText(buttonConfirmName);
        	((ImageView)confirmCanceBtnGroup.findViewById(R.id.confirm_icon)).setImageResource(buttonConfirm_ResId);
        	confirmCanceBtnGroup.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
				
					@Override
					public void onClick(View v) {
						if (confirmlistener != null) {
	                		confirmlistener.onConfirmClick( v, null);
	                	}
						dismiss();
					}
				});
        	
        	((TextView)findViewById(R.id.cancel_text)).setText(buttonCancelName);
        	((ImageView)findViewById(R.id.cancel_icon)).setImageResource(buttonCancel_ResId);
        	findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With back-key cancel handling, the cancel listener fires from onCancel instead
					if (!isBackkeyCancelEvent) {
						if (cancelListener != null) {
							cancelListener.onCancelClick( v, null);
						}
					}
					// cancel() rather than dismiss() fires any OnCancelListener, which back-key
					// mode relies on.
					cancel();
				}
			});
        }
            break;
        }
        
        
        // Registered last and only in back-key mode; it replaces any OnCancelListener given to the
        // three-argument constructor.
        if (isBackkeyCancelEvent){
        	setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					if (cancelListener != null) {
    					cancelListener.onCancelClick( null, null);
    				}
				}
			});
        }
                
	}
	
	/**
	 * Must be set before show, since onCreate reads it to choose how cancels are reported.
	 */
	public void setBackkeyCancelEvent(boolean isBackkeyCancelEvent) {
		this.isBackkeyCancelEvent = isBackkeyCancelEvent;
	}

	public void setDialogHeight(int height) {
		dialogCustomHeight = height;
	}

	public void setOnConfirmDialogListener(OnConfirmDialogListener listener)
	{
		confirmlistener = listener;
	}
	
	public void setOnCancelDialogListener(OnCancelDialogListener listener)
	{
		cancelListener = listener;
	}

	
	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleIcon(int title_ResId) {
		this.title_ResId = title_ResId;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	public void setMessageGravity(int gravity) {
		msgGravity = gravity;
	}

	public void setConfirmButtonName(String buttonName) {
		this.buttonConfirmName = buttonName;
	}

	/**
	 * Button icons get no default, so an id left at 0 leaves the image empty.
	 */
	public void setConfirmButtonIcon(int buttonIcon_ResId) {
		this.buttonConfirm_ResId = buttonIcon_ResId;
	}
	
	public void setCancelButtonName(String buttonName) {
		this.buttonCancelName = buttonName;
	}

	public void setCancelButtonIcon(int buttonIcon_ResId) {
		this.buttonCancel_ResId = buttonIcon_ResId;
	}
	
	/**
	 * Expects BUTTON_GROUP_CONFIRM or BUTTON_GROUP_CONFIRM_CANCEL; the value is read only in
	 * onCreate.
	 */
	public void setButtonGroupSection(int buttonGroupSection) {
		this.buttonGroupSection = buttonGroupSection;
	}
}
