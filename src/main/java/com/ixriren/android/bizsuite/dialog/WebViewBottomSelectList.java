/*
 * Shows a dim-behind dialog with a single-choice list of SelectListData items and reports the
 * chosen item when the confirm view is tapped. setWheelListData and setOnWheelListSelectListener
 * store the data and the listener. onCreate then builds SelectListDataAdapter over that list,
 * preselects the entry whose key matches the stored key, and wires up the confirm and cancel
 * views. The adapter holds the current selection, which row taps update and confirm hands to the
 * listener. Data and key are read only in onCreate, so they must be set before the dialog is
 * shown.
 */
package com.ixriren.android.bizsuite.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.view.wheel.OnWheelChangedListener;
import com.ixriren.android.bizsuite.view.wheel.WheelView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * WebView 선택리스트
 * 
 */
public class WebViewBottomSelectList extends Dialog
{
	/** Context */
	private Context					mContext;
	/**
	 * Receives confirm with the selected item; the cancel view never notifies it.
	 */
	private OnWheelSelectButtonListener onSelectButtonListener;
	/** 리스트 값 */
	private ArrayList<SelectListData>	listData;
	/**
	 * Created in onCreate; it owns the current selection.
	 */
	private SelectListDataAdapter		listAdapter;
	/** 선택 값 */
	private String						selectKey;
	/** anniRist WheelChange Listener */
	private OnWheelChangedListener		anniWheelChangedListener	= new OnWheelChangedListener()
																	{
																		@Override
																		public void onChanged(WheelView wheel, int oldValue,
																				int newValue)
																		{
																		}
																	};
	
	/**
	 * 
	 * WebView 선택리스트
	 * 
	 */
	public WebViewBottomSelectList(Context context)
	{
		// Only stores the context; the list, key and listener come from the setters.
		super(context);
		mContext = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_common_select_list);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setBackgroundDrawableResource(R.color.actionsheet_col);
		settingMenuButton();
		
		// A missing list becomes an empty one, so the adapter is always built and simply shows no
		// rows.
		if(listData == null){
			listData = new ArrayList<WebViewBottomSelectList.SelectListData>();
		}
		
		listAdapter = new SelectListDataAdapter(getContext(), R.layout.view_list_row_select, listData);
		// Preselection by key: with key "b" and items keyed a, b and c, the item keyed b is
		// selected; a null key or no match leaves nothing selected.
		listAdapter.setSelected(selectKey);
		ListView listView = (ListView)findViewById(R.id.list);
		listView.setAdapter(listAdapter);
		
		((TextView)findViewById(R.id.confirm)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (onSelectButtonListener != null)
				{
					// The selection is null if no key matched and no row was tapped, so listeners
					// must accept null.
					onSelectButtonListener.confirm(listAdapter.getSelectedData());
				}
				dismiss();
			}
		});
		((TextView)findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Cancel closes the dialog without calling the listener.
				dismiss();
			}
		});
	}
	
	/**
	 * 창 크기 설정
	 */
	private void settingMenuButton()
	{
		// Sizes the dialog window to wrap its content.
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
	}
	
	/**
	 *	리스트 데이터 설정
	 * @param listData
	 * @param key
	 */
	public void setWheelListData(ArrayList<SelectListData> listData, String key){
		// The list is kept by reference and read only when onCreate builds the adapter, so calling
		// this after creation does not change the rows shown.
		this.listData = listData;
		this.selectKey = key;
	}
	
	/**
	 * select 리스너 
	 * @param listener
	 */
	public void setOnWheelListSelectListener(OnWheelSelectButtonListener listener){
		this.onSelectButtonListener = listener;
	}
	
	/** SelectList Data */
	public static class SelectListData
	{
		public SelectListData(JSONObject jsObject)
				throws JSONException
		{
			parsingJSONObject(jsObject);
		}
		
		public SelectListData(String data)
				throws JSONException
		{
			// Malformed text makes the JSONObject constructor throw JSONException.
			parsingJSONObject(data);
		}
		
		public SelectListData(String key, String value)
		{
			this.key = key;
			this.value = value;
		}
		
		private void parsingJSONObject(String data) throws JSONException
		{
			JSONObject jsobj = new JSONObject(data);
			parsingJSONObject(jsobj);
		}
		
		private void parsingJSONObject(JSONObject jsobj) throws JSONException
		{
			// Each field stays null when its key is absent; the getters then return an empty
			// string.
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
		 * select key
		 * 
		 * @return
		 */
		public String getKey()
		{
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
		
	}
	
	/**
	 * 선택 리스트 어댑터
	 *
	 */
	class SelectListDataAdapter extends ArrayAdapter<SelectListData>{

		private int resourceId;
		private LayoutInflater inflater;
		/**
		 * The selected item; rows are matched against it by key, not by identity.
		 */
		private SelectListData selectData;
		
		public SelectListDataAdapter(Context context, int textViewResourceId, ArrayList<SelectListData> objects) {
			super(context, textViewResourceId, objects);
			resourceId = textViewResourceId;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
		}

		public void setSelected(String key){
			// Returns early when there is no key or no rows, leaving any earlier selection in
			// place.
			if(key == null || isEmpty()){
				return;
			}
			
			// The first match wins: when keys are duplicated, the earliest item is selected.
			for(int i = 0; i < getCount(); i++){
				SelectListData data = getItem(i);
				if(data != null && key.equals(data.getKey())){
					selectData = data;
					return;
				}
			}
		}
		
		public SelectListData getSelectedData(){
			return selectData;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled; a new view is inflated only when convertView is null.
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}
			
			ImageView selectIcon = (ImageView) convertView.findViewById(R.id.img_selected);
			TextView textView = (TextView)convertView.findViewById(R.id.title);
			
			SelectListData data = getItem(position);
			// The tag holds this row's current item, so a recycled view's click listener reads the
			// item the row now shows, not the one it was first built for.
			convertView.setTag(data);
			
			// Null items show as blank rows that cannot be clicked.
			if(data == null){
				selectIcon.setVisibility(View.INVISIBLE);
				textView.setText(null);
				convertView.setOnClickListener(null);
			}
			else{
				convertView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Object tag = v.getTag();
						if (tag != null && tag instanceof SelectListData) {
							selectData = (SelectListData)tag;
							// Redraws the visible rows so the check mark moves to the tapped row.
							notifyDataSetChanged();
						}
					}
				});
				textView.setText(data.getValue());
				
				// The match is by key, so every row sharing the selected key is marked; getKey
				// never returns null, so this equals call cannot fail.
				if(selectData != null && selectData.getKey().equals(data.getKey())){
					selectIcon.setVisibility(View.VISIBLE);
					textView.setSelected(true);
				}
				else{
					selectIcon.setVisibility(View.INVISIBLE);
					textView.setSelected(false);
				}
			}
			
			return convertView;
		}
		
	}
	
}
