/*
 * Base activity that lays every subclass screen into one shared frame. onCreate first runs the
 * parent's permission and session checks, then sets the frame_main layout and caches its title bar
 * (gw_title) and content area (gw_contents). Subclasses then fill the frame through these helpers:
 * the title setters drive the cached title view, and setGWContent inflates a screen layout into
 * the content area. Helpers that check the cached title view throw NullPointerException while it
 * is null, so they must run after onCreate or after setGWTitleView supplies a view.
 */
package com.ixriren.android.bizsuite;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.view.GwTitleLayout;

/**
 * 
 *<br>공통 Activity <br>
 */
public abstract class CommonActivity extends CommonActivityStructor {
	
	/**
	 * Same values as the constants in CommonActivityStructor (0 and 1); they are the dialog ids
	 * its onCreateDialog handles.
	 */
	public final static int DIALOG_PROGRESS	= 0;
	public final static int DIALOG_WARN		= 1;
	
	@SuppressWarnings("unused")
	private static final String TAG = CommonActivity.class.getSimpleName();
	
	/**
	 * These two fields hide the same-named fields of CommonActivityStructor; each copy is filled
	 * from the application object and its static session data in its own class's onCreate.
	 */
	protected BizBoxSuiteApp		bizBoxSuiteApp	= null;
	protected SessionData	sessionData		= null;

	
	private ViewGroup		mContentView;
	private GwTitleLayout	mTitleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before the two findViewById calls below, or both lookups return
		// null and the title helpers throw.
		setContentView(R.layout.frame_main);
		bizBoxSuiteApp = (BizBoxSuiteApp)getApplication();
		sessionData = BizBoxSuiteApp.getSessionData();
        mTitleView = (GwTitleLayout)findViewById(R.id.gw_title);
        mContentView = (ViewGroup)findViewById(R.id.gw_contents);
	}

	protected void setGWTitle(Object title){
		setGWTitle(title, null);
	}
	protected void setGWTitle(Object title, View.OnClickListener listener){
		if(mTitleView==null){
			throw new NullPointerException("The Title Layout is Null!!");
		}

		// A String becomes the title text directly; an Integer is taken as a resource id and
		// routed by its resource type; any other type leaves the title unchanged.
		if(title instanceof String){
			mTitleView.setTitleText((String)title, listener);
		}
		else if(title instanceof Integer){
			int titleId = (Integer)title;
			// getResourceTypeName gives the type part of the id, so an id from R.drawable yields
			// "drawable" and one from R.string yields "string"; ids of any other type fall through
			// with no change.
			String resourceType = getResources().getResourceTypeName(titleId).toLowerCase(); 
			
			if(resourceType==null){
				return;
			}
			if(resourceType.equals("drawable")){
				mTitleView.setTitleImage(titleId, listener);
			}
			else if(resourceType.equals("string")){
				mTitleView.setTitleText(titleId, listener);
			}
		}
		
	}


	protected void setGWTitleProgressBar(String title, int rate ){
		if(mTitleView==null){
			throw new NullPointerException("The Title Layout is Null!!");
		}
		mTitleView.setTilteProgressbarHeorizontal(title, rate);
	}
	protected void setGWTitleProgressBar(String title, int rate,int size ){
		if(mTitleView==null){
			throw new NullPointerException("The Title Layout is Null!!");
		}
		mTitleView.setTilteProgressbarHeorizontal(title, rate,size);
	}
	
	protected void setGWTitleButton(String buttonName, int normalImageId, int pressImageId, View.OnClickListener listener){
		if(mTitleView==null){
			throw new NullPointerException("The Title Layout is Null!!");
		}
		mTitleView.setTilteButton(buttonName, normalImageId, pressImageId, listener);
	}
	
	protected void setGWTitleView(GwTitleLayout titleView){
		this.mTitleView = titleView;
	}
	
	protected View getGWTitle(){
		return mTitleView;
	}
	
	
	/**
	 * 타이틀 버튼 표시
	 * @param ltId 왼쪽 버튼 ID
	 * @param rtId 오른쪽 버튼 ID
	 */
	protected void setGWTitleButton(int ltId, int rtId){
		setGWTitleLeftButton(ltId);
		setGWTitleRightButton(rtId);
	}
	
	/**
	 * 타이틀 왼쪽 버튼 표시
	 * @param btnId 버튼ID
	 */
	protected void setGWTitleLeftButton(int btnId){
		// Only the child whose id equals btnId becomes VISIBLE and every other child of the left
		// group is set GONE, so an id not in the group hides all left buttons.
		ViewGroup parentView = (ViewGroup)this.findViewById(R.id.layout_title_left);
		int cnt = parentView.getChildCount();
		
		for(int i=0; i<cnt; i++){
			if(parentView.getChildAt(i).getId() == btnId){
				parentView.getChildAt(i).setVisibility(View.VISIBLE);
			}
			else{
				parentView.getChildAt(i).setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 타이틀 오른쪽 버튼 표시
	 * @param btnId 버튼ID
	 */
	public void setGWTitleRightButton(int btnId){
		ViewGroup parentView = (ViewGroup)this.findViewById(R.id.layout_title_right);
		int cnt = parentView.getChildCount();
		
		for(int i=0; i<cnt; i++){
			if(parentView.getChildAt(i).getId() == btnId){
				parentView.getChildAt(i).setVisibility(View.VISIBLE);
			}
			else{
				parentView.getChildAt(i).setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 타이틀 오른쪽 버튼 표시 (TextView의 경우 text 표시)
	 * @param btnId 버튼ID
	 * @param text 버튼에 표시할 text
	 */
	protected void setGWTitleRightButton(int btnId, String text){
		// Same show-one, hide-the-rest rule as the one-argument overload; the text is set only
		// when the matching child is a TextView, which includes Button.
		ViewGroup parentView = (ViewGroup)this.findViewById(R.id.layout_title_right);
		int cnt = parentView.getChildCount();
		
		for(int i=0; i<cnt; i++){
			View view = parentView.getChildAt(i);
			if(view.getId() == btnId){
				view.setVisibility(View.VISIBLE);
				if(view instanceof TextView){
					((TextView)view).setText(text);
				}
			}
			else{
				view.setVisibility(View.GONE);
			}
		}
	}
	
	
	/**
	 * 컨텐츠 화면 등록
	 * @param resId 컨텐츠 xml: R.layout.XXXX
	 */
	protected void setGWContent(int resId){
		// Passing mContentView as the root attaches the inflated layout to it, so each call
		// appends another child instead of replacing earlier content.
		View.inflate(this, resId, this.mContentView);
	}
	
	/**
	 * 컨텐츠 화면 return
	 * @return 컨텐츠 ViewGroup
	 */
	protected ViewGroup getGWContent(){
		return this.mContentView;
	}
}
