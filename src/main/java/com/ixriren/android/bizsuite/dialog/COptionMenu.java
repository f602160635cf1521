/*
 * Builds a bottom-anchored popup menu from text buttons that callers queue before the dialog is
 * created. addMenu and addFocusedMenu only create TextViews and store them; settingMenuButton, run
 * from onCreate and again on configuration change, styles them and places them in the layout's
 * button group. The regular buttons stack as one sheet, with separator lines and a position-based
 * background. An optional focused button sits apart below them. Every click goes to one listener
 * set with setCOptionMenuListener, and the dialog then closes.
 */
package com.ixriren.android.bizsuite.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.android.bizsuite.R;

import java.util.ArrayList;

/**
 * 옵션 메뉴의 팝업.
 * 선언된 버튼을 상쇄시켜
 * 버튼 메뉴를 하단에 구성해 준다.
 *
 */
public class COptionMenu extends Dialog implements View.OnClickListener{

    /**
     * View id given to a focused button added by title; the resource-id overload uses its own id
     * instead.
     */
    public final static int FOCUSED_BUTTON = 99;

    private LinearLayout mMenuLayout;
    private Context mContext;

    /**
     * Regular buttons in the order they were added; that order sets both their display order and
     * their automatic ids.
     */
    private ArrayList<TextView> mSelectedButtonList;
    /**
     * At most one focused button, which is drawn after the regular buttons.
     */
    private TextView mFocusedButton;

    private View.OnClickListener mOnClickListner = null;

    public COptionMenu(Context context) {
        super(context);
        mContext = context;
        mSelectedButtonList = new ArrayList<TextView>();

        // Touching outside the dimmed area cancels the menu without calling the listener.
        setCanceledOnTouchOutside(true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common_optionmenu);
        mMenuLayout = (LinearLayout)findViewById(R.id.btn_group);
        getWindow().setGravity(Gravity.BOTTOM);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND , WindowManager.LayoutParams.FLAG_DIM_BEHIND);       
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        
        // Buttons are placed only here and on configuration change, so menus added after the first
        // show stay invisible until the layout is rebuilt.
        settingMenuButton();
    }

    /**
    * 메뉴버튼을 설정한다.
    */
    private void settingMenuButton(){

        // Clearing first lets the same TextViews be re-added on a rebuild, because adding a view
        // that already has a parent would throw.
        mMenuLayout.removeAllViews();
        WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();

        int devicesWidth = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams l = getWindow().getAttributes();
        // The window spans the full display width so the sheet fills the bottom edge.
        l.width = devicesWidth;
        l.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(l);

        // 일반 선택형 버튼들
        if(mSelectedButtonList != null && !mSelectedButtonList.isEmpty()){

            int pSize = mSelectedButtonList.size();
            TextView btn;

            for (int iCount = 0; iCount < pSize; iCount++) {
        		btn = mSelectedButtonList.get(iCount);
                btn.setGravity(Gravity.CENTER);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                btn.setMinHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getContext().getResources().getDisplayMetrics()));

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                                    LinearLayout.LayoutParams.WRAP_CONTENT);


                // The background depends on position: the first button gets the top piece, the
                // last gets the bottom piece, and the rest get the middle piece. With three
                // buttons the result is top, line, mid, line, bottom. A single button takes the
                // top piece and is followed by a line.
                Drawable pDrawable;
        		boolean isSetLine = false;
                if(iCount == 0){
                    isSetLine = true;
                    pDrawable = mContext.getResources().getDrawable(R.drawable.img_sheet_top_selector);
                }else if(iCount == mSelectedButtonList.size()-1){
                    pDrawable = mContext.getResources().getDrawable(R.drawable.img_sheet_btm_selector);
                }else{
                    pDrawable = mContext.getResources().getDrawable(R.drawable.img_sheet_mid_selector);
                    isSetLine = true;
                }

                btn.setTextColor(mContext.getResources().getColorStateList(R.drawable.text_color_coption_selector));

                btn.setBackgroundDrawable(pDrawable);

                btn.setLayoutParams(layoutParams);
                btn.setOnClickListener(this);
                mMenuLayout.addView(btn);

        		// A separator follows every button except the last, so no line trails the sheet.
        		if (isSetLine == true)
        		{
        			addSeperatorLine();
        		}
            }
        }

        // Focsued 버튼형
        if(mFocusedButton != null){

            mFocusedButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mFocusedButton.setGravity(Gravity.CENTER);
            mFocusedButton.setMinHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getContext().getResources().getDisplayMetrics()));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                                LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 6.6dip top margin opens a gap that separates the focused button from the sheet
            // above.
            layoutParams.setMargins(0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.6f, getContext().getResources().getDisplayMetrics()), 0, 0);


            // This background is used as one self-contained piece rather than part of the
            // top/mid/bottom sheet.
            Drawable pDrawable = mContext.getResources().getDrawable(R.drawable.img_sheet_all_selector);

            mFocusedButton.setTextColor(mContext.getResources().getColorStateList(R.drawable.text_color_coption_selector));

            mFocusedButton.setBackgroundDrawable(pDrawable);

            mFocusedButton.setLayoutParams(layoutParams);

            mFocusedButton.setOnClickListener(this);

            mMenuLayout.addView(mFocusedButton);

        }

    }

	/**
	 * Adds a full-width, 1dip-high bar in the linecol1 color between two sheet buttons.
	 */
	private void addSeperatorLine() {
		View seperatorLine = new View(mContext);
		seperatorLine.setBackgroundResource(R.color.linecol1);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getContext().getResources().getDisplayMetrics()));
		seperatorLine.setLayoutParams(layoutParams);
		mMenuLayout.addView(seperatorLine);
	}
    
    public void onConfigurationChanged(Configuration newConfig) {
        settingMenuButton();
}
    /**
     * 기본적인 Text형 메뉴 버튼을 추가한다.
     * @param title
     */
    public void addMenu(String title){
        addMenu(title, null);
    }

    public void addMenu(int id, String title){
        addMenu(id, title, null);
    }

    /**
     * 기본적인 Text형 메뉴 버튼을 추가한다.
     * @param title
     */
    public void addMenu(String title, Object obj){
        // Integer.MIN_VALUE acts as a marker for "no id given".
        addMenu(Integer.MIN_VALUE, title, obj);
    }

    public void addMenu(int id, String title, Object obj){

        TextView textView;

        textView = new TextView(mContext);
        textView.setText(title);

        if (obj != null)
        {
            textView.setTag(obj);
        }

        if (id == Integer.MIN_VALUE)
        {
        	// Without an explicit id, the id is the button's index. Two untitled-id menus added in
        	// a row get ids 0 and 1.
        	textView.setId(mSelectedButtonList.size());
        }
        else
        {
        	textView.setId(id);
        }
        // The tag, when set, carries obj back to the listener through the clicked view.
        mSelectedButtonList.add(textView);
    }

    public void addFocusedMenu(String title){

        // Only the first focused button counts; any later call is ignored.
        if(mFocusedButton != null){
            return;
        }

        mFocusedButton = new TextView(mContext);
        mFocusedButton.setText(title);
        mFocusedButton.setId(FOCUSED_BUTTON);
    }

    public void addFocusedMenu(int id){

        if(mFocusedButton != null){
            return;
        }

        mFocusedButton = new TextView(mContext);
        // The id is used both as the string resource for the label and as the view id the listener
        // will see.
        mFocusedButton.setText(id);
        mFocusedButton.setId(id);
    }

    public void setCOptionMenuListener(View.OnClickListener listener){
        mOnClickListner = listener;
    }

    public void onClick(View v) {
        if(mOnClickListner != null){
            mOnClickListner.onClick(v);
            // The menu closes only when a listener is set; otherwise a click does nothing and the
            // menu stays open.
            dismiss();
        }
    }
}
