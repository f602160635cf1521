/*
 * Shows one employee's profile: the name, position and department path, plus a list of contact
 * rows. Tapping a row can start a call, text or mail, and a long press copies its value. The
 * member, the selection flags and any recipient list come in through Intent extras in onCreate,
 * and initContent then builds the screen. The member's profile is loaded once in initContent, and
 * the row adapter, click handlers and copy actions all read it later. When the screen is opened in
 * a selection flow, tapping the department opens the organization browser for a result, and
 * onActivityResult passes the chosen recipients back to the caller before closing.
 */
package com.ixriren.android.bizsuite.organize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.ClipboardManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.config.AppLinkConfig;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.hotline.HotlineRecorderActivity;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.note.data.SendNote;
import com.ixriren.android.bizsuite.organize.data.CompInfo;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.bizsuite.organize.data.PartInfo;
import com.ixriren.android.bizsuite.organize.data.ProfileInfo;
import com.ixriren.android.bizsuite.permission.CheckPermission;
import com.ixriren.android.bizsuite.permission.PermissionListener;
import com.ixriren.android.bizsuite.utils.ContactUtils;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;
import com.ixriren.android.bizsuite.view.WebImageView;
import com.ixriren.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OrganizationInfoActivity extends CommonActivity {

	private static final String TAG = OrganizationInfoActivity.class.getSimpleName();
	/**
	 * Intent extra key under which the caller must pass the EmployeeInfo to display; without it
	 * initContent returns before building any view content.
	 */
	public static final String EXTRA_DATA = "data";

	private EmployeeInfo mMemberInfo;
	/**
	 * True when opened from the organization browser itself; this forces select_type 0 on the
	 * department intent and makes the department tap a plain start instead of a result request.
	 */
	private boolean mFromOrg;
	/**
	 * Zero means no recipient selection is in progress; any other value is forwarded so the
	 * organization screen keeps selecting.
	 */
	private int mSelectType;
	private int mSelectMode;
	/**
	 * Recipients already picked by the caller; forwarded to the organization screen so the
	 * selection is kept, and null when the caller sent none.
	 */
	private ArrayList<NotePerson> mSelectPersonList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without session data the activity stays open with no title, layout or member loaded, so
		// every later step is skipped.
		if (sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}
		super.setGWTitle(R.string.org_info);
		super.setGWContent(R.layout.activity_organize_info);

		mMemberInfo = getIntent().getParcelableExtra(EXTRA_DATA);
		mFromOrg = getIntent().getBooleanExtra("from_org", false);
		mSelectType = getIntent().getIntExtra("select_type", 0);
		// Defaults to the multi-select mode of OrganizationMainActivity when the caller gives no
		// mode.
		mSelectMode = getIntent().getIntExtra("select_mode", OrganizationMainActivity.SELECT_MODE_MULTI);
		mSelectPersonList = getIntent().getParcelableArrayListExtra("select_recipient_info");

		initContent();
	}

	private void initContent() {
		if (mMemberInfo == null) {
			return;
		}
		// The profile is fetched here and stored on the member; the rows below and the copy, mail
		// and contact actions all read it through getmProfile, so this must run before them.
		mMemberInfo.setmProfile(OrganizationUtils.getProfile(this, mMemberInfo));
		CompInfo compInfo = OrganizationUtils.getCompInfo(this, mMemberInfo.getCid());
		// If no company is found for the member's cid, the title stays as the org_info string set
		// in onCreate.
		if (compInfo != null) {
			super.setGWTitle(compInfo.getCname());
		}

		WebImageView imageView = (WebImageView)findViewById(R.id.organize_info_picture);
		imageView.requestImageDownload(mMemberInfo.getEid());

		TextView textView = (TextView)findViewById(R.id.organize_info_name);
		textView.setText(mMemberInfo.getEname() + " " + mMemberInfo.getPosition());

		textView = (TextView)findViewById(R.id.organize_info_team);
		textView.setText(mMemberInfo.getPath_nm());

		findViewById(R.id.organize_info_team_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Takes the second-to-last segment of the pipe-separated path, which is used as
				// the department key: for "a|b|c" the first cut gives "a|b" and the second gives
				// "b".
				String path = mMemberInfo.getPath();
				String tmp = path.substring(0, path.lastIndexOf("|"));
				tmp = tmp.substring(tmp.lastIndexOf("|")+1, tmp.length());

				PartInfo partInfo = OrganizationUtils.getDepartmentInfo(OrganizationInfoActivity.this, tmp);
				// An unknown department makes the tap do nothing.
				if (partInfo == null) {
					return;
				}

				// CLEAR_TOP with SINGLE_TOP brings back an organization screen already in the back
				// stack instead of stacking a new one.
				Intent intent = new Intent("com.ixriren.android.bizsuite.ORGANIZATION");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("select_type", 
						mFromOrg ? 0 : mSelectType);
				intent.putExtra("select_mode", mSelectMode);
				intent.putExtra("from_org", mFromOrg);
				intent.putExtra("target_data", partInfo);

				// In a selection flow the organization screen is opened for a result, so its
				// picked recipients come back through onActivityResult.
				if (!mFromOrg && mSelectType != 0) {
					if (mSelectPersonList != null && mSelectPersonList.size() > 0) {
						// An empty list is not sent, so the receiver sees the extra as absent.
						intent.putParcelableArrayListExtra("select_recipient_info", mSelectPersonList);
					}
					startActivityForResult(intent, 0);
				} else {
					startActivity(intent);
				}
			}
		});

		ListView listView = (ListView)this.findViewById(R.id.list);
		OrganizationInfoAdapter adapter = new OrganizationInfoAdapter(this, R.layout.view_list_row_organize_info);
		listView.setAdapter(adapter);

		// Each of the eight fields adds exactly one row in a fixed order, with a null value when
		// the field is empty, so the list layout never shifts. The link key chosen here decides
		// the tap behaviour in onDrawListView.
		if (StringUtils.isNotNullString(mMemberInfo.getmProfile().getPhone())) {
			adapter.add(new OrganizationInfo(getString(R.string.org_cellphone), mMemberInfo.getmProfile().getPhone(), "mobile"));
		} else {
			adapter.add(new OrganizationInfo(getString(R.string.org_cellphone), null, AppLinkConfig.KEY_LINK_NULL));
		}

		if (StringUtils.isNotNullString(mMemberInfo.getmProfile().getTel())) {
			adapter.add(new OrganizationInfo(getString(R.string.org_phone), mMemberInfo.getmProfile().getTel(), "tel"));
		} else {
			adapter.add(new OrganizationInfo(getString(R.string.org_phone), null, AppLinkConfig.KEY_LINK_NULL));
		}

		if (StringUtils.isNotNullString(mMemberInfo.getmProfile().getFax())) {
			// Fax and address carry no action link, so their rows can only be long-pressed to
			// copy.
			adapter.add(new OrganizationInfo(getString(R.string.org_fax), mMemberInfo.getmProfile().getFax(), AppLinkConfig.KEY_LINK_NULL));
		} else {
			adapter.add(new OrganizationInfo(getString(R.string.org_fax), null, AppLinkConfig.KEY_LINK_NULL));
		}

		if (StringUtils.isNotNullString(mMemberInfo.getmProfile().getEmail())) {
			adapter.add(new OrganizationInfo(getString(R.string.org_email), mMemberInfo.getmProfile().getEmail(), "mail"));
		} else {
			adapter.add(new OrganizationInfo(getString(R.string.org_email), null, AppLinkConfig.KEY_LINK_NULL));
		}

		if (StringUtils.isNotNullString(mMemberInfo.getmProfile().getAddress())) {
			adapter.add(new OrganizationInfo(getString(R.string.org_address), mMemberInfo.getmProfile().getAddress(), AppLinkConfig.KEY_LINK_NULL));
		} else {
			adapter.add(new OrganizationInfo(getString(R.string.org_address), null, AppLinkConfig.KEY_LINK_NULL));
		}

		// The ID row shows the email's local part: for name@domain, indexOf finds the '@' and only
		// "name" is kept; a value with no '@' is shown whole.
		String id = mMemberInfo.getmProfile().getEmail();
		if (StringUtils.isNotNullString(id)) {
			int atIndex = id.indexOf('@', 0);
			if (atIndex >= 0) {
				id = id.substring(0, atIndex);
			}
			adapter.add(new OrganizationInfo(getString(R.string.org_id), id, AppLinkConfig.KEY_LINK_NULL));
		} else {
			adapter.add(new OrganizationInfo(getString(R.string.org_id), null, AppLinkConfig.KEY_LINK_NULL));
		}

		if (StringUtils.isNotNullString(mMemberInfo.getmProfile().getCharBiz())) {
			adapter.add(new OrganizationInfo(getString(R.string.org_charbiz), mMemberInfo.getmProfile().getCharBiz(), AppLinkConfig.KEY_LINK_NULL));
		} else {
			adapter.add(new OrganizationInfo(getString(R.string.org_charbiz), null, AppLinkConfig.KEY_LINK_NULL));
		}

		if (StringUtils.isNotNullString(mMemberInfo.getmProfile().getBirthday())) {
			String birthday = mMemberInfo.getmProfile().getBirthday();
			// Only an 8-character value is reformatted: "19900315" splits into "1990", "03" and
			// "15" for the date resource; any other length is shown as stored.
			if (birthday != null && birthday.length() == 8) {
				birthday = getString(R.string.date_year_month_day, birthday.substring(0, 4), birthday.substring(4, 6), birthday.substring(6, 8));
			}
			adapter.add(new OrganizationInfo(getString(R.string.org_birthday), birthday, AppLinkConfig.KEY_LINK_NULL));
		} else {
			adapter.add(new OrganizationInfo(getString(R.string.org_birthday), null, AppLinkConfig.KEY_LINK_NULL));
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes without calling setResult, so a caller waiting for a result gets the default
		// canceled result.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful selection is relayed: the recipient list is copied into a new result
		// Intent and this screen closes. Any other result leaves this screen open.
		if (Activity.RESULT_OK == resultCode) {
			ArrayList<NotePerson> tempList = data.getParcelableArrayListExtra("select_recipient_info");

			Intent intent = new Intent();
			intent.putExtra("select_recipient_info", tempList);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	public void onSendNoteClick(View v) {
		List<NotePerson> noteRecipientList = new ArrayList<NotePerson>();
		// The note gets exactly one recipient, this member, identified by name, cid, pid and eid.
		noteRecipientList.add(new NotePerson(mMemberInfo.getEname(), mMemberInfo.getCid(), mMemberInfo.getPid(), mMemberInfo.getEid()));

		SendNote sendNote = new SendNote(noteRecipientList, null, null);

		Bundle bundle = new Bundle();
		bundle.putParcelable("note_data", sendNote);

		// The note data is handed to the main screen redirect under the "note_data" key rather
		// than started directly.
		IntentActionConfig.goMainRedirect(this, "com.ixriren.android.bizsuite.NOTE_WRITE_FROM_PROFILE", bundle);
	}

	public void onSendVoice(View v) {
		// Guarded because the member is null when the caller sent no data extra.
		if (mMemberInfo == null) return;

		PermissionListener permissionImpl = new PermissionListener() {
			@Override
			public void onPermissionGranted(List<String> permissions) {
				// The recorder expects a list of eids even for a single recipient, so the one eid
				// is wrapped in a list.
				ArrayList<String> eidselect = new ArrayList<>();
				eidselect.add(mMemberInfo.getEid());
				Intent intent = new Intent(OrganizationInfoActivity.this, HotlineRecorderActivity.class);
				intent.putExtra("mode_select", 10);
				intent.putExtra("eid_select", eidselect);
				intent.putExtra("from_note", true);
				startActivity(intent);
			}
			@Override
			public void onPermissionDenied(List<String> permissions) {
			}
		};
		// The recorder starts only after microphone permission is granted; a denial does nothing.
		CheckPermission.checkMicPermission(this, null, permissionImpl);
	}

	public void onSaveContactClick(View v) {
		Intent intent = ContactUtils.getRegisterContactIntent(AppLinkConfig.getPhoneContact(mMemberInfo));
		// NEW_TASK runs the contact editor in its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public void onCopyProfileClick(View v) {
		ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		String encode = mMemberInfo.getEname() + " " + mMemberInfo.getPosition();
		String partName = mMemberInfo.getPath_nm();
		String mobile = "";
		String phone = "";
		String email = "";

		ProfileInfo mProfile = mMemberInfo.getmProfile();
		// Without a profile the mobile, phone and email parts stay as empty strings, so the format
		// still gets five arguments.
		if (mProfile != null) {
			mobile = mMemberInfo.getmProfile().getPhone();
			phone = mMemberInfo.getmProfile().getTel();
			email = mMemberInfo.getmProfile().getEmail();
		}

		// Arguments fill profile_format in this order: name with position, department path,
		// mobile, phone, email.
		encode = String.format(getString(R.string.profile_format), encode, partName, mobile, phone, email);
		clipboardManager.setText(encode);
		// Vibration and the confirm dialog appear only if the clipboard reports text after the
		// write.
		if (clipboardManager.hasText()) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(100);
			showToastTypeAlertDialog(String.format(getString(R.string.profile_copy_confirm), mMemberInfo.getEname()));
		}
	}

	/**
	 * One list row: a label, a value that is null when the field is empty, and a link key that
	 * selects the row's tap action and icons.
	 */
	private class OrganizationInfo {

		String title;
		String value;
		String linkKey;

		public OrganizationInfo(String title, String value, String linkKey) {
			this.title = title;
			this.value = value;
			this.linkKey = linkKey;
		}
	}

	/**
	 * Draws the contact rows. Row views are recycled, so each draw first resets background,
	 * listeners, colours and icons, then reapplies the behaviour for the row's link key.
	 */
	private class OrganizationInfoAdapter extends ListArrayAdapter<OrganizationInfo> {

		private Context mContext;

		public OrganizationInfoAdapter(Context context, int layout) {
			super(context, layout);
			this.mContext = context;
		}

		@Override
		public void onDrawListView(int pos, final OrganizationInfo info, View convertView) {
			// Reset first: a recycled view may still carry the selector background, click listener
			// or icons from a linked row.
			final View infoView = convertView.findViewById(R.id.organize_info_layout);
			infoView.setBackgroundDrawable(null);
			infoView.setOnClickListener(null);
			infoView.setClickable(false);

			TextView textView = null;
			textView = (TextView)infoView.findViewById(R.id.organize_list_name);
			TextView tempTextView = (TextView)infoView.findViewById(R.id.organize_list_value);
			textView.setTextColor(getResources().getColor(R.color.textcol5));
			tempTextView.setTextColor(getResources().getColor(R.color.textcol2));
			textView.setText(info.title);
			tempTextView.setText(info.value);

			LinearLayout ln = (LinearLayout)infoView.findViewById(R.id.organize_list_extend_Layout);
			ln.setVisibility(View.GONE);
			// Icons are removed and the strip hidden; only the mail, mobile and tel branches make
			// it visible again.
			ln.removeAllViews();

			// A row whose link key is none of "mail", "mobile" or "tel" keeps the reset,
			// non-clickable state.
			if (StringUtils.isNotNullString(info.linkKey)) {

				if ("mail".equals(info.linkKey)) {
					infoView.setBackgroundResource(R.drawable.bg_list_selector);
					infoView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Both the row and the mail icon go to mail writing, which returns
							// early if the profile has no email.
							moveMailWriteActivity(mMemberInfo);
						}
					});

					// Colour state lists replace the plain colours so the text reacts to the row's
					// pressed and disabled states.
					textView.setTextColor(getResources().getColorStateList(R.drawable.text_color_textcol5_and_disable_selector));
					tempTextView.setTextColor(getResources().getColorStateList(R.drawable.text_color_textcol2_and_textcol1_selector));

					ln.setVisibility(View.VISIBLE);
					// Seven dp converted to pixels for the icon's side padding; at density 2.0
					// this gives 14 px, and the int cast drops any fraction.
					int ipx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, mContext.getResources().getDisplayMetrics() );
					ImageView imgV = new ImageView(mContext);
					imgV.setPadding(ipx, 0, ipx, 0);
					imgV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
					imgV.setImageResource(R.drawable.orga_btn_mail_selector);
					imgV.setScaleType(ScaleType.CENTER);
					imgV.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							moveMailWriteActivity(mMemberInfo);
						}
					});
					ln.addView(imgV);

				} else if ("mobile".equals(info.linkKey)) {
					infoView.setBackgroundResource(R.drawable.bg_list_selector);
					infoView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PermissionListener permissionImpl = new PermissionListener() {
								@Override
								public void onPermissionGranted(List<String> permissions) {
									// The call action runs only after call permission is granted;
									// a denial leaves the tap with no effect.
									processLinkIntent(info);
								}
								@Override
								public void onPermissionDenied(List<String> permissions) {
								}
							};
							CheckPermission.checkCallPermission(OrganizationInfoActivity.this, null, permissionImpl);
						}
					});

					textView.setTextColor(getResources().getColorStateList(R.drawable.text_color_textcol5_and_disable_selector));
					tempTextView.setTextColor(getResources().getColorStateList(R.drawable.text_color_textcol2_and_textcol1_selector));

					ln.setVisibility(View.VISIBLE);
					int ipx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, mContext.getResources().getDisplayMetrics() );
					ImageView imgV = new ImageView(mContext);
					imgV.setPadding(ipx, 0, ipx, 0);
					imgV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
					imgV.setImageResource(R.drawable.orga_btn_msg_selector);
					imgV.setScaleType(ScaleType.CENTER);
					imgV.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The message icon opens SMS writing for this row's number, apart from
							// the row tap, which goes through processLinkIntent.
							moveSmsWriteActivity(info.value);
						}
					});
					ln.addView(imgV);

					imgV = new ImageView(mContext);
					imgV.setPadding(ipx, 0, ipx, 0);
					imgV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
					// No click listener is set on this mobile icon.
					imgV.setImageResource(R.drawable.orga_btn_mobile_selector);
					imgV.setScaleType(ScaleType.CENTER);
					ln.addView(imgV);

				} else if ("tel".equals(info.linkKey)) {
					infoView.setBackgroundResource(R.drawable.bg_list_selector);
					infoView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PermissionListener permissionImpl = new PermissionListener() {
								@Override
								public void onPermissionGranted(List<String> permissions) {
									processLinkIntent(info);
								}
								@Override
								public void onPermissionDenied(List<String> permissions) {
								}
							};
							CheckPermission.checkCallPermission(OrganizationInfoActivity.this, null, permissionImpl);
						}
					});

					textView.setTextColor(getResources().getColorStateList(R.drawable.text_color_textcol5_and_disable_selector));
					tempTextView.setTextColor(getResources().getColorStateList(R.drawable.text_color_textcol2_and_textcol1_selector));

					ln.setVisibility(View.VISIBLE);
					int ipx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, mContext.getResources().getDisplayMetrics() );
					ImageView imgV = new ImageView(mContext);
					imgV.setPadding(ipx, 0, ipx, 0);
					imgV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
					imgV.setImageResource(R.drawable.orga_btn_phone_selector);
					imgV.setScaleType(ScaleType.CENTER);
					ln.addView(imgV);
				}
			}

			// 긴 클릭의 경우 클립보드에 복사
			convertView.findViewById(R.id.organize_info_layout).setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Returns true to consume the long press only when there is a value to copy;
					// empty rows return false.
					if (info.value != null && info.value.length() > 0) {
						ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						clipboardManager.setText(info.value);
						if (clipboardManager.hasText()) {
							Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
							vibrator.vibrate(100);
							Toast.makeText(
									mContext,
									OrganizationInfoActivity.this.getString(R.string.clip_complete_message),
									Toast.LENGTH_SHORT).show();
						}
						return true;
					}
					return false;
				}
			});
		}
	}

	private void processLinkIntent(OrganizationInfo info) {
		// The link key and value are mapped to an Intent by AppLinkConfig; a null result starts
		// nothing.
		Intent intent = AppLinkConfig.getAppLinkIntent(this, info.linkKey, info.value);
		if (intent != null) {
			startActivity(intent);
		}
	}

	private void moveSmsWriteActivity(String contactNumber) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The SMS compose screen is chosen by this MIME type, and the number goes in the "address"
		// extra.
		intent.setType("vnd.android-dir/mms-sms");
		intent.putExtra("address", contactNumber);
		startActivity(intent);
	}

	private void moveMailWriteActivity(EmployeeInfo member) {
		// No member, profile or email means no mail screen is opened.
		if (member == null || member.getmProfile() == null || member.getmProfile().getEmail() == null
				|| member.getmProfile().getEmail().length() == 0) {
			return;
		}

		String to = member.getmProfile().getEmail();
		member.getEname();

		if (to != null && to.length() > 0) {
			IntentActionConfig.goMailWrite(this, to, null);
		}
	}

}
