/*
 * Collects menu entries as Buttons, lays them out as a vertical stack in a dim-behind dialog when
 * it is created, and passes each click to one outside listener before dismissing. addMenu and
 * addFocusedMenu only build and queue buttons. settingMenuButton runs from onCreate and
 * onConfigurationChanged; it clears the parent layout, then styles and attaches every queued
 * button in the order added. The title, drawables, entries and listener are read when the layout
 * is built, so they must be set before the dialog is shown. WebSelButtonData carries each entry's
 * key, label and callback name, parsed from JSON or given directly.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.android.bizsuite.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView 메뉴
 * 
 */
public class WebViewBottomOptionMenu extends Dialog implements OnClickListener
{
	/** 동적 버튼 생성을 위한 배열 */
	private ArrayList<Button>	mButtonList;
	/** title 을 붙일 지 */
	private String				title				= null;
	/** Context */
	private Context				mContext;
	/** button click event listener */
	private View.OnClickListener		mOnClickListner		= null;
	/** 메뉴 버튼 부모 LinearLayout */
	private LinearLayout		mMenuLayout;
	/** background 기본 버튼 리소스 ID */
	private int					mBtnResourceID		= R.drawable.btn_actionsheet;
	/** background 취소 버튼 리소스 ID */
	private int					mBtnCancleResourceID= R.drawable.btn_cancel_popup;
	
	/** 취소 버튼 ID */
	public final static int		FOCUSED_BUTTON			= 10000;
	/** 위 Margin */
	public final static float	BTN_TOP_MARGIN_DP		= 20f;
	/**
	 * Top margin in dp for every ordinary button after list index 0; the button at index 0 uses
	 * BTN_TOP_MARGIN_DP instead.
	 */
	public final static float	BTN_TOP_MARGIN_DP_SMALL	= 6.6f;
	/** 포커스 버튼 위 Margin */
	public final static float	FOCUSED_BTN_TOP_MARGIN_DP	= 20f;
	
	/**
	 * Only stores the context and an empty button list; no view exists until onCreate, so menus
	 * can be added freely before show.
	 */
	public WebViewBottomOptionMenu(Context context)
	{
		super(context);
		mContext = context;
		mButtonList = new ArrayList<Button>();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_common_optionmenu);
		// mMenuLayout is looked up only here, so settingMenuButton can run only after onCreate.
		mMenuLayout = (LinearLayout) findViewById(R.id.btn_group);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setBackgroundDrawableResource(R.color.actionsheet_col);
		settingMenuButton();
	}
	
	/**
	 * 메뉴 버튼 배치
	 */
	private void settingMenuButton()
	{
		// Clearing first detaches the buttons left from an earlier pass, so the same Button
		// objects can be re-added without being duplicated and without failing on a view that
		// already has a parent.
		mMenuLayout.removeAllViews();
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// Only this drawable's intrinsic height is used, as the pixel height of every button, so
		// all buttons share one height set by mBtnResourceID.
		Drawable btn = mContext.getResources().getDrawable(mBtnResourceID);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Screen density turns the dp margin constants below into pixels.
		float fl = dm.density;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
		TextView titleText = (TextView) findViewById(R.id.title);
		// A null or empty title hides the title view entirely rather than showing a blank line.
		if (title == null || title.length() == 0)
		{
			titleText.setVisibility(View.GONE);
		}
		else
		{
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(title);
		}
		float defFont = 18.6f;
		Button button;
		for (int i = 0; i < mButtonList.size(); i++)
		{
			button = mButtonList.get(i);
			// Every button gets the same fixed 18.6 dp text size, replacing any earlier size.
			button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defFont);
			LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					btn.getIntrinsicHeight());
			// The focused entry gets the cancel drawable, the white text selector and a
			// FOCUSED_BTN_TOP_MARGIN_DP gap wherever it sits in the list.
			if (button.getId() == FOCUSED_BUTTON)
			{
				// At density 2.0 this is (int)(20 * 2.0) = 40 px.
				btnParams.setMargins(0, (int) (FOCUSED_BTN_TOP_MARGIN_DP * fl), 0, 0);
				Drawable btnFocusedBg = mContext.getResources().getDrawable(mBtnCancleResourceID);
				button.setTextColor(mContext.getResources().getColorStateList(
						R.drawable.text_color_white_btn_selector));
				button.setBackgroundDrawable(btnFocusedBg);
				button.setLayoutParams(btnParams);
			}
			else
			{
				float upperMargin = BTN_TOP_MARGIN_DP;
				// Only list index 0 gets the larger gap; if the focused entry is first, the next
				// ordinary button is at index 1 and already gets the small one.
				if (i != 0)
				{
					upperMargin = BTN_TOP_MARGIN_DP_SMALL;
				}
				// The cast truncates: at density 1.5 the small margin is (int)(6.6 * 1.5) =
				// (int)9.9 = 9 px.
				btnParams.setMargins(0, (int) (upperMargin * fl), 0, 0);
				Drawable btnBg = mContext.getResources().getDrawable(mBtnResourceID);
				button.setTextColor(mContext.getResources().getColorStateList(
						R.drawable.text_color_black_btn_selector));
				button.setBackgroundDrawable(btnBg);
				button.setLayoutParams(btnParams);
			}
			// Every button routes to this dialog's onClick, which forwards to mOnClickListner.
			button.setOnClickListener(this);
			mMenuLayout.addView(button);
		}
	}
	
	/**
	 * Rebuilds the whole button stack with the current title and drawables; it relies on
	 * mMenuLayout set in onCreate.
	 */
	public void onConfigurationChanged(Configuration newConfig)
	{
		settingMenuButton();
	}
	
	/**
	 * 취소 버튼 유무
	 * 
	 * @return
	 */
	private boolean hasFocusedMenu()
	{
		// A linear scan by ID; addFocusedMenu uses it to keep at most one focused entry.
		for (Button button : mButtonList)
		{
			if (FOCUSED_BUTTON == button.getId())
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * set Menu title
	 * 
	 * @param title
	 */
	public void setMenuTitle(String title)
	{
		this.title = title;
	}
	
	/**
	 * add Menu
	 * 
	 * @param value
	 */
	public void addMenu(WebSelButtonData value)
	{
		Button button = new Button(mContext);
		// The tag carries the entry data, so the click listener can read the key and callback name
		// from the clicked view.
		button.setTag(value);
		button.setText(value.getValue());
		// The ID is the list size at insertion. Ordinary buttons are therefore numbered by
		// position, including any focused entry queued earlier: if the focused entry was added
		// first, the first ordinary button gets ID 1.
		button.setId(mButtonList.size());
		mButtonList.add(button);
	}
	
	/**
	 * add Canle Menu
	 * 
	 * @param value
	 */
	public void addFocusedMenu(String value)
	{
		// A second focused entry is ignored, and the first label is kept.
		if (hasFocusedMenu())
		{
			return;
		}
		// No tag is set, so listeners see a null tag here and must recognise this button by
		// FOCUSED_BUTTON.
		Button button = new Button(mContext);
		button.setText(value);
		button.setId(FOCUSED_BUTTON);
		mButtonList.add(button);
	}
	
	/**
	 * set eventListener
	 * 
	 * @param onClickListener
	 */
	public void setWebViewBottomOptionMenuListener(View.OnClickListener onClickListener)
	{
		this.mOnClickListner = onClickListener;
	}
	
	/**
	 * set Button Resource
	 * 
	 * @param btnResource
	 */
	public void setButtonResource(int btnResource)
	{
		// Zero or negative IDs are ignored and the previous drawable is kept; a new one takes
		// effect at the next settingMenuButton pass.
		if (btnResource <= 0)
		{
			return;
		}
		mBtnResourceID = btnResource;
	}
	
	/**
	 * set Cancle Button Resource
	 * 
	 * @param btnCancleResource
	 */
	public void setButtonCancleResource(int btnCancleResource)
	{
		// Same rule as setButtonResource, applied to the focused button's drawable.
		if (btnCancleResource <= 0)
		{
			return;
		}
		mBtnCancleResourceID = btnCancleResource;
	}
	
	@Override
	public void onClick(View v)
	{
		// Without a listener a click neither notifies anyone nor dismisses, so the dialog stays
		// open.
		if (mOnClickListner != null)
		{
			mOnClickListner.onClick(v);
			// Dismissal runs after the callback returns, for ordinary and focused buttons alike.
			dismiss();
		}
	}
	
	/** WebSelButton Data */
	public static class WebSelButtonData
	{
		/**
		 * Key and label come from the JSON object; the callback name is passed separately and
		 * never read from JSON.
		 */
		public WebSelButtonData(JSONObject jsObject, String jsCallBackFunctionName)
				throws JSONException
		{
			parsingJSONObject(jsObject);
			this.jsCallBackFunctionName = jsCallBackFunctionName;
		}
		
		public WebSelButtonData(String data, String jsCallBackFunctionName)
				throws JSONException
		{
			// Malformed text makes the JSONObject constructor throw JSONException, which
			// propagates out of this constructor.
			parsingJSONObject(data);
			this.jsCallBackFunctionName = jsCallBackFunctionName;
		}
		
		public WebSelButtonData(String key, String value, String jsCallBackFunctionName)
		{
			this.key = key;
			this.value = value;
			this.jsCallBackFunctionName = jsCallBackFunctionName;
		}
		
		private void parsingJSONObject(String data) throws JSONException
		{
			JSONObject jsobj = new JSONObject(data);
			parsingJSONObject(jsobj);
		}
		
		private void parsingJSONObject(JSONObject jsobj) throws JSONException
		{
			// Each field is set only when its key is present; a missing key leaves the field null.
			if (jsobj.has(JSON_KEY))
			{
				key = jsobj.getString(JSON_KEY);
			}
			if (jsobj.has(JSON_VALUE))
			{
				value = jsobj.getString(JSON_VALUE);
			}
		}
		
		/** JSON Key */
		private static final String	JSON_KEY			= "K";
		/** JSON Value */
		private static final String	JSON_VALUE			= "V";
		/**
		 * web select key
		 */
		private String				key;
		/**
		 * web select value
		 */
		private String				value;
		/**
		 * js's callback function name
		 */
		private String				jsCallBackFunctionName;
		
		/**
		 * select key
		 * 
		 * @return
		 */
		public String getKey()
		{
			// Each getter returns an empty string instead of null, so callers never need a null
			// check.
			return key == null ? "" : key;
		}
		
		/**
		 * select value
		 * 
		 * @return
		 */
		public String getValue()
		{
			return value == null ? "" : value;
		}
		
		/**
		 * callback function name
		 * 
		 * @return
		 */
		public String getJsCallBackFunctionName()
		{
			return jsCallBackFunctionName == null ? "" : jsCallBackFunctionName;
		}
		
	}
	
}
