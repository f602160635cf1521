/*
 * Builds a vertical action-sheet dialog whose buttons are queued by the add methods and are only
 * laid out when the dialog is created or the configuration changes. Each add call creates a Button
 * whose id is either its list position or FOCUSED_BUTTON for the single highlighted entry.
 * settingMenuButton then styles, spaces and attaches those buttons in insertion order. A click is
 * passed to the listener set by setCOptionMenuListener, which can read the view id, and the dialog
 * then dismisses. Menus and resources must be set before the dialog is first shown if they are to
 * appear.
 */
package com.ixriren.android.bizsuite.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixriren.android.bizsuite.R;

import java.util.ArrayList;

public class DialogMenuMessage extends Dialog implements android.view.View.OnClickListener {
	
	/**
	 * Id that marks the highlighted entry, which settingMenuButton styles with the cancel
	 * background and white text.
	 */
	public static final int FOCUSED_BUTTON	= 99;
	/**
	 * Top margins in dp, scaled by display density; at density 2.0 the small margin gives
	 * (int)13.2 = 13 px and the larger ones 40 px.
	 */
	public static final float BTN_TOP_MARGIN_DP_SMALL = 6.6f;
	public static final float BTN_TOP_MARGIN_DP = 20.0f;
	public static final float FOCUSED_BTN_TOP_MARGIN_DP = 20.0f;
	private Context mContext;
	private ArrayList<Button> mButtonList;
	private LinearLayout mMenuLayout;
	private View.OnClickListener mOnClickListner = null;
	/**
	 * Default backgrounds; the intrinsic height of the regular one also fixes the height of every
	 * button.
	 */
	private int mBtnResourceID = R.drawable.btn_actionsheet;
	private int mBtnCancleResourceID = R.drawable.btn_cancel_popup;

	public DialogMenuMessage(Context context) {
		super(context);
		mContext = context;
		mButtonList = new ArrayList<Button>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_menu_option);
		mMenuLayout = (LinearLayout) this.findViewById(R.id.btn_group);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
		settingMenuButton();

	}
	
	/**
	 * Rebuilds the layout from mButtonList, so mMenuLayout must already have been set by onCreate.
	 */
	private void settingMenuButton(){
		// Clearing first lets the same Button objects be re-added on each rebuild, since a view
		// already attached to a parent cannot be added again.
		mMenuLayout.removeAllViews();
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// Only used for its intrinsic height, which every button, focused or not, takes as its
		// fixed height.
		Drawable d = mContext.getResources().getDrawable(mBtnResourceID);
		for (int i = 0; i < mButtonList.size(); i++) {
			Button btn = mButtonList.get(i);
			btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.6f);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, d.getIntrinsicHeight());
			if (btn.getId() == FOCUSED_BUTTON) {
				params.setMargins(0, (int) (FOCUSED_BTN_TOP_MARGIN_DP * dm.density), 0, 0);
				Drawable bg = mContext.getResources().getDrawable(mBtnCancleResourceID);
				btn.setTextColor(mContext.getResources().getColorStateList(R.drawable.text_color_white_btn_selector));
				btn.setBackgroundDrawable(bg);
				btn.setLayoutParams(params);
			} else {
				float topMarginDp = 0;
				// Only a regular entry at index 0 gets the 20dp gap; if the focused entry comes
				// first, the next regular one still gets 6.6dp.
				if ( i == 0) {
					topMarginDp = BTN_TOP_MARGIN_DP;
				} else {
					topMarginDp = BTN_TOP_MARGIN_DP_SMALL;
				}
				params.setMargins(0, (int) (topMarginDp * dm.density), 0, 0);
				Drawable bg = mContext.getResources().getDrawable(mBtnResourceID);
				btn.setTextColor(mContext.getResources().getColorStateList(R.drawable.text_color_black_btn_selector));
				btn.setBackgroundDrawable(bg);
				btn.setLayoutParams(params);

			}
			// The dialog itself handles each click, so it can forward the click and then dismiss.
			btn.setOnClickListener(this);
			mMenuLayout.addView(btn);
		}
	}
	
	/**
	 * Re-runs the layout so the margins use the current display density.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		settingMenuButton();
	}

	private boolean hasFocusedMenu(){
		for (Button btn : mButtonList) {
			if ( FOCUSED_BUTTON == btn.getId()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The id equals the list position at add time, so the first entry has id 0; entries show in
	 * the order they were added.
	 */
	public void addMenu(String menuName) {
		Button btn = new Button(mContext);
		btn.setText(menuName);
		btn.setId(mButtonList.size());
		mButtonList.add(btn);
	}

	/**
	 * Ignored when a focused entry already exists, so at most one is kept.
	 */
	public void addFocusedMenu(String menuName) {
		if ( hasFocusedMenu())
			return;
		Button btn = new Button(mContext);
		btn.setText(menuName);
		btn.setId(FOCUSED_BUTTON);
		mButtonList.add(btn);
	}

	public void addMenu(int menuResourceId) {
		Button btn = new Button(mContext);
		btn.setText(menuResourceId);
		btn.setId(mButtonList.size());
		mButtonList.add(btn);
	}

	public void addFocusedMenu(int menuResourceId) {
		if ( hasFocusedMenu())
			return;
		Button btn = new Button(mContext);
		btn.setText(menuResourceId);
		btn.setId(FOCUSED_BUTTON);
		mButtonList.add(btn);
	}
	
	public void setCOptionMenuListener(View.OnClickListener listener) {
		mOnClickListner = listener;
	}

	/**
	 * Values of 0 or below are ignored and the default is kept; the change takes effect on the
	 * next layout.
	 */
	public void setButtonResource(int resourceID){
		if ( resourceID <= 0){
			return;
		}
		mBtnResourceID = resourceID;
	}
	
	public void setButtonCancleResource(int resourceID){
		if ( resourceID <= 0){
			return;
		}
		mBtnCancleResourceID = resourceID;
	}
	
	@Override
	public void onClick(View view) {
		if (mOnClickListner != null) {
			mOnClickListner.onClick(view);
			dismiss();
		}
	}

}
