/*
 * Shows the mailboxes fetched from the server and either reports or opens the one the user taps.
 * onCreate reads the current box code, name and edit-mode flag from the intent, builds the adapter
 * and sends the request. The onData callbacks toggle a progress view and, on a mailbox-list
 * response, refill the adapter. Each row is indented by depth, shows the box's count text and
 * marks the current box. A tap on the write row starts composing; other taps go through
 * OnMailBoxItemClickListener, which returns the box to the calling screen or opens its mail list.
 */
package com.ixriren.android.bizsuite.mail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.MailBoxListReqMessage;
import com.ixriren.android.bizsuite.http.protocal.MailBoxListResMessage;
import com.ixriren.android.bizsuite.mail.data.MailBoxList;
import com.ixriren.android.common.util.IntentBuilder;

import java.util.HashMap;
import java.util.List;

public class MailBoxListActivity extends CommonActivity
{
	private static final String TAG = MailBoxListActivity.class.getSimpleName();
	
	/**
	 * Used as the current box code when the intent has none, so the check mark then lands on a box
	 * whose code is "0".
	 */
	public static final String DEFAULT_MAILBOX_CODE = "0";
	/**
	 * These keys are read from the incoming intent in onCreate and written back into the result
	 * intent, so callers use the same names both ways.
	 */
	public static final String EXTRA_SELECT_MAIL_BOX_CODE = "mail_select_mail_box_code";
	public static final String EXTRA_SELECT_MAIL_BOX_NAME = "mail_select_mail_box_name";
	public static final String EXTRA_SELECT_EDIT_MODE = "mail_select_edit_mode";
	
	private String mMailBoxCode;
	private String mMailBoxName;
	private MailBoxListAdapter mAdapter = null;

	/**
	 * Keys are box codes left out of the list in edit mode; the values are not read.
	 */
	private final HashMap<String, String> hmEditModeExcludeMailBoxCode = new HashMap<String, String>();
	/**
	 * When true, the write-mail row is not added, excluded boxes are filtered, and the flag is
	 * echoed back in the result.
	 */
	private boolean isEditMode = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Without session data the activity returns before any title, layout or request is set up.
		if(this.sessionData == null)
		{
            Log.e(TAG, "this.sessionData null~!!");
			return;
		}
		
		super.setGWTitle(Integer.valueOf(R.string.select_mailbox));
		super.setGWTitleButton(R.id.btn_title_left_cancle, 0);
		super.setGWContent(R.layout.view_progress_list);
		
		Intent intent = getIntent();
		if(intent != null)
		{
			if(intent.hasExtra(EXTRA_SELECT_MAIL_BOX_CODE))
			{
				mMailBoxCode = intent.getStringExtra(EXTRA_SELECT_MAIL_BOX_CODE);
			}
			else
			{
				mMailBoxCode = DEFAULT_MAILBOX_CODE;
			}
			
			if(intent.hasExtra(EXTRA_SELECT_MAIL_BOX_NAME))
			{
				mMailBoxName = intent.getStringExtra(EXTRA_SELECT_MAIL_BOX_NAME);
			}
			else
			{
				mMailBoxName = "";
			}
			
			if(intent.hasExtra(EXTRA_SELECT_EDIT_MODE))
            {
				isEditMode = intent.getBooleanExtra(EXTRA_SELECT_EDIT_MODE, false);
			}
			else
			{
				isEditMode = false;
			}
		}
		else
		{
			mMailBoxCode = DEFAULT_MAILBOX_CODE;
			mMailBoxName = "";
			isEditMode = false;
		}
		
		ListView listView = (ListView)findViewById(R.id.list);
		mAdapter = new MailBoxListAdapter(MailBoxListActivity.this, R.layout.view_list_row_mailbox_list_row);
		mAdapter.setSelectedItem(mMailBoxCode);
		mAdapter.setOnMailBoxItemClickListener(new OnMailBoxItemClickListener(){
			public void OnItemClick(MailBoxList item)
			{
				Intent intent = new Intent();
				// 홈에서 열려 결과를 받을 화면이 없으면 고른 편지함의 메일 목록을 연다.
				if(getCallingActivity() == null)
				{
					intent.setAction("com.ixriren.android.bizsuite.MAIL_CONTENT_LIST");
					intent.putExtra(MailListActivity.EXTRA_MAIL_BOX_CODE, item.getBoxCode());
					intent.putExtra(MailListActivity.EXTRA_MAIL_BOX_NAME, item.getBoxName());
					startActivity(intent);
					return;
				}
				// Started for a result: the chosen code and name go back under the same extra keys
				// with the edit-mode flag, and the screen closes.
				intent.putExtra(EXTRA_SELECT_MAIL_BOX_CODE, item.getBoxCode());
				intent.putExtra(EXTRA_SELECT_MAIL_BOX_NAME, item.getBoxName());
				intent.putExtra(EXTRA_SELECT_EDIT_MODE, isEditMode);
				MailBoxListActivity.this.setResult(RESULT_OK, intent);
				MailBoxListActivity.this.finish();
			}
		});
		listView.setAdapter(mAdapter);
		
		requestMailBoxData();
	}
	
	@Override
	public void goBack(View view) {
		// No result is set here, so a waiting caller receives RESULT_CANCELED.
		finish();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * Keeps exactly one of the list and the progress view visible; shown when a request starts and
	 * hidden again on success, error or exception.
	 */
	private void showProgress(boolean isVisible)
	{
		if(isVisible)
		{
			findViewById(R.id.list).setVisibility(View.GONE);
			findViewById(R.id.view_progresss).setVisibility(View.VISIBLE);
		}
		else
		{
			findViewById(R.id.list).setVisibility(View.VISIBLE);
			findViewById(R.id.view_progresss).setVisibility(View.GONE);
		}
	}
	
	private void requestMailBoxData()
	{
		// The response object travels with the request and comes back to onDataResponseSucess,
		// which checks its type code before casting it.
		requestData(new MailBoxListReqMessage(this, sessionData), new MailBoxListResMessage(false));
	}
	
	@Override
	protected void onDataStart(HttpReqMessageHeader reqMsgHeader)
	{
		super.onDataStart(reqMsgHeader);
		showProgress(true);
	}
    
	@Override
	protected void onDataResponseSucess(HttpResMessageHeader resMsgHeader)
	{
		super.onDataResponseSucess(resMsgHeader);
		showProgress(false);
		
		// Responses of other types only hide the progress view.
		if(HttpMessageCode.MAIL_BOX_LIST_CODE == resMsgHeader.getType())
		{
			MailBoxListResMessage msg = (MailBoxListResMessage)resMsgHeader;
			
			// Clearing first makes a repeated response replace the list rather than append. The
			// write row is a local entry with depth 0 and empty count text, so getView gives it no
			// icon and no count.
			mAdapter.clear();
			if(!isEditMode) { //편집모드일때는 편지를 쓴다는 item이 안보이게 한다.
				mAdapter.add(new MailBoxList(MailBoxList.ICONS.ICO_WRITE.getMailBoxCode(), getString(R.string.mail_writemail), 0, ""));
			}
			List<MailBoxList> lists = msg.getMailBoxList();
			if(lists != null)
			{
				for(MailBoxList info : lists)
				{
					// Null entries from the server are skipped.
					if(info == null)
					{
						continue;
					}
					// 편집모드에서는 제외 대상 메일함을 추가하지 않는다.
					if(isEditMode && hmEditModeExcludeMailBoxCode.containsKey(info.getBoxCode())) continue;
					
	                mAdapter.add(info);
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onDataResponseError(HttpResMessageHeader resMsgHeader)
	{
		super.onDataResponseError(resMsgHeader);
		showProgress(false);
	}
	
	@Override
	protected void onDataException(Exception e)
	{
		super.onDataException(e);
		showProgress(false);
	}
	
	
	private class MailBoxListAdapter extends ArrayAdapter<MailBoxList>
	{
		private LayoutInflater mLayoutInflater = null;
		private int mResourceId = 0;
		private String mSelectedItem = null;
		private OnMailBoxItemClickListener mListener = null;

		
		public MailBoxListAdapter(Context context, int resource)
		{
			super(context, resource);
			mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mResourceId = resource;
		}
		
		public void setOnMailBoxItemClickListener(OnMailBoxItemClickListener listener)
		{
			mListener = listener;
		}
		
		public void setSelectedItem(String boxCode)
		{
			mSelectedItem = boxCode;
		}
		
		/**
		 * A null box is ignored and the previous selection stays.
		 */
		public void setSelectedItem(MailBoxList data)
		{
			if(data == null)
			{
				return;
			}
			mSelectedItem = data.getBoxCode();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if(convertView == null)
			{
				convertView = mLayoutInflater.inflate(mResourceId, null);
			}
			
			MailBoxList item = getItem(position);
			if(item != null)
			{
				ViewGroup parentLayout = (ViewGroup)convertView.findViewById(R.id.boxInfoLayout);
				parentLayout.setTag(item);
				
				ImageView ivBoxIcon = (ImageView)parentLayout.findViewById(R.id.boxIcon);
				ImageView ivCheckIcon = (ImageView)parentLayout.findViewById(R.id.selectedIcon);
				TextView tvBoxName = (TextView)parentLayout.findViewById(R.id.mailBoxName);
				TextView tvBoxNewCount = (TextView)parentLayout.findViewById(R.id.mailUnReadCount);
				parentLayout.findViewById(R.id.checkLayout);
				
				tvBoxNewCount.setVisibility(View.GONE);
				
				View view = convertView.findViewById(R.id.boxInfoLayout);
				// Left padding is derived from the unchanging right padding on every bind, so
				// recycled rows never accumulate indentation; with 10px right padding a depth-3
				// box gets 30px on the left, while depths 0 and 1 both get 10px.
				if(item.getDepth() > 1)
				{
					view.setPadding(view.getPaddingRight() * item.getDepth(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
				}
				else
				{
					view.setPadding(view.getPaddingRight(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
				}
				
				// 메일함 아이콘
				if(item.getDepth() > 1 && item.getMailIconResId() > 0)
				{
					// Reached only for boxes deeper than one with a positive icon id; top-level
					// boxes and the write row keep the icon hidden.
					ivBoxIcon.setVisibility(View.VISIBLE);
					ivBoxIcon.setBackgroundResource(item.getMailIconResId());
				}
				else
				{
					ivBoxIcon.setVisibility(View.GONE);
					ivBoxIcon.setBackgroundDrawable(null);
				}
				
				// 미확인 메일 갯수
				String sNewCnt = item.getNewCnt();
				int newCount = 0;
				// The text has the form "unread/other", and limit -1 keeps empty parts so "3/"
				// still gives two elements. For "3/10" newCount is 3, the name is drawn selected
				// and an "Inbox" box reads "Inbox (3/10)"; text without a slash or with a
				// non-numeric first part leaves newCount at 0, yet any non-empty text is still
				// shown in parentheses.
				if(sNewCnt != null && sNewCnt.contains("/"))
				{
					String[] arr = sNewCnt.split("/", -1);
					
					if(arr[0].length() > 0)
					{
						try
						{
							newCount = Integer.parseInt(arr[0]);
						}
						catch (Exception e)
						{
							e.printStackTrace();
							newCount = 0;
						}
					}
					
					if(arr[1].length() > 0)
					{
						try
						{
							Integer.parseInt(arr[1]);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
				
				if(newCount > 0)
				{
					tvBoxName.setSelected(true);
				}
				else
				{
					tvBoxName.setSelected(false);
				}
				sNewCnt = sNewCnt == null || sNewCnt.length() == 0 ? "" : " ("+sNewCnt+")";
				tvBoxName.setText(item.getBoxName() + sNewCnt );
								
				// 선택 여부 체크
				if(mMailBoxCode.equals(item.getBoxCode()))
				{
					// Shown only on the row whose code equals mMailBoxCode, the code from the
					// intent or DEFAULT_MAILBOX_CODE.
					ivCheckIcon.setVisibility(View.VISIBLE);
				}
				else
				{
					ivCheckIcon.setVisibility(View.GONE);
				}
				
				// 메일쓰기 메뉴일 경우 액티비티 실행
				if(MailBoxList.ICONS.ICO_WRITE.getMailBoxCode().equals(item.getBoxCode()))
				{
					// The write row skips mListener and starts composing directly, whether or not
					// a caller is waiting for a result.
					parentLayout.setOnClickListener(new View.OnClickListener(){
						public void onClick(View view)
						{
							Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.MAIL_WRITE");
							startActivity(intent);
						}
					});
				}
				else
				{
					// The box is read from the view's tag at click time, so a recycled row reports
					// the box it currently shows; taps do nothing while no listener is set.
					parentLayout.setOnClickListener(new View.OnClickListener(){
						public void onClick(View v)
						{
							Object obj = v.getTag();
							if(obj != null && obj instanceof MailBoxList)
							{
								if(mListener != null)
								{
									mListener.OnItemClick((MailBoxList) obj);
								}
							}
						}
					});
				}
			}
			
			return convertView;
		}
	}
	
	/**
	 * Called with the box tapped on any row except the write row; onCreate's implementation
	 * returns it to the caller or opens its mail list.
	 */
	public interface OnMailBoxItemClickListener
	{
		public void OnItemClick(MailBoxList item);
	}
}
