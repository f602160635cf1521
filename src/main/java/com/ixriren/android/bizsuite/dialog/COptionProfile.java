/*
 * Shows a full-width profile popup for one employee, with picture, name, position and organization
 * path. onCreate inflates the layout and sizes the window, and setEmployeeInfo then fills the
 * views and wires the buttons. Because of that it must run after the dialog has been created. The
 * company lookup for the employee decides whether the profile area opens organization info and
 * whether the message and call buttons appear. The call button asks for call permission first and
 * dials only once it is granted.
 */
package com.ixriren.android.bizsuite.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.config.AppLinkConfig;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.note.data.SendNote;
import com.ixriren.android.bizsuite.organize.OrganizationUtils;
import com.ixriren.android.bizsuite.organize.data.CompInfo;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.bizsuite.organize.data.ProfileInfo;
import com.ixriren.android.bizsuite.permission.CheckPermission;
import com.ixriren.android.bizsuite.permission.PermissionListener;
import com.ixriren.android.bizsuite.view.WebImageView;
import com.ixriren.android.common.util.IntentBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 프로필 팝업.
 *
 */
public class COptionProfile extends Dialog{
    
	private Context mContext;
    private EmployeeInfo employee;
    

    public COptionProfile(Context context) {
        super(context);
        mContext = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bottom_profile);

        
        WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        
        int devicesWidth = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getMetrics(dm);
        
        getWindow().setGravity(Gravity.NO_GRAVITY);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        
        WindowManager.LayoutParams l = getWindow().getAttributes();
        // The width matches the display; onConfigurationChanged repeats this so a rotation keeps
        // the popup full width.
        l.width = devicesWidth;
        getWindow().setAttributes(l);
    }
    
    public void onConfigurationChanged(Configuration newConfig) {
      WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
      int devicesWidth = wm.getDefaultDisplay().getWidth();
      WindowManager.LayoutParams l = getWindow().getAttributes();
      l.width = devicesWidth;
      getWindow().setAttributes(l);
    
    }
    
    /**
     * Finds views inflated in onCreate, so calling it before the dialog exists leaves those
     * lookups without the profile layout.
     */
    public void setEmployeeInfo(SessionData session, EmployeeInfo info){
    	employee = info;
    	// The company info comes from the employee's cid. A null result hides the action buttons
    	// and disables the profile tap.
    	final CompInfo compInfo = employee != null ? OrganizationUtils.getCompInfo(mContext, employee.getCid()) : null;
	    
    	WebImageView picture = (WebImageView)findViewById(R.id.picture);
    	TextView name = (TextView)findViewById(R.id.name);
		TextView path_nm = (TextView)findViewById(R.id.path_nm);
		
    	// With no employee, it shows the default picture and blank text, then returns before any
    	// listener, including the close button's, is attached.
    	if(employee == null){
	    	picture.setImageResource(R.drawable.no_img_men);
			name.setText("");
			path_nm.setText("");
	    	return;
	    }
	    
	    picture.requestImageDownload(employee.getEid());
		name.setText(employee.getEname() + " " + employee.getPosition());
		path_nm.setText(employee.getPath_nm());

	    findViewById(R.id.img_popup_close).setOnClickListener(
    	        new View.OnClickListener() {
						
						public void onClick(View arg0) {
							
								COptionProfile.this.dismiss();

						}
					});
		
		findViewById(R.id.profile_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tap opens organization info only for employees whose company was found,
				// passing the employee under the "data" extra.
				if(compInfo != null){
					Intent intent = IntentBuilder.gotoAction(false, "com.ixriren.android.bizsuite.ORGANIZATION_INFO");
					intent.putExtra("data", employee);
					getContext().startActivity(intent);
				}
			}
		});
		
		View bottom_layout = findViewById(R.id.view_bottom_layout);
		if(compInfo == null){
			bottom_layout.setVisibility(View.GONE);
		}else{
			bottom_layout.setVisibility(View.VISIBLE);
			findViewById(R.id.btn_write_message).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A note to this employee alone is prepared and passed as "note_data"; without
					// it the note screen opens with no recipient.
					SendNote sendData = null;
					List<NotePerson> list = null;
					if (employee != null)
					{
						list = new ArrayList<NotePerson>();
						list.add(new NotePerson(employee));
						sendData = new SendNote(list, null, null);
					}
					
					Intent intent = new Intent("com.ixriren.android.bizsuite.NOTE_WRITE");
					if(sendData != null)
					{
						intent.putExtra("note_data", sendData);
					}
					getContext().startActivity(intent);
				}
			});
			
			findViewById(R.id.btn_tel).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PermissionListener permissionListener = new PermissionListener() {
						@Override
						public void onPermissionGranted(List<String> grantedPermissions) {
							
							ProfileInfo profile = OrganizationUtils.getProfile(getContext(), employee);
							// The phone value is used unless it is null or empty, in which case
							// tel is dialed instead.
							String phone = (profile.getPhone() == null || profile.getPhone().length() == 0)? profile.getTel() : profile.getPhone();
							Intent intent = AppLinkConfig.getAppLinkIntent(getContext(), "tel", phone);
							// The app-link helper may return no intent, in which case nothing is
							// started.
							if (intent != null) {
								getContext().startActivity(intent);
							}
						}
						// A denied permission is ignored, so the popup stays open and nothing is
						// dialed.
						@Override
						public void onPermissionDenied(List<String> deniedPermissions){
							
						}
					};
					CheckPermission.checkCallPermission(mContext, null, permissionListener);
				}
			});
		}
    }
    
}
