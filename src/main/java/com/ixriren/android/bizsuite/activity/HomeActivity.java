/*
 * Builds the home screen and routes the user from it. Each row of the menu table becomes a button,
 * shown only when isMenuVisible allows it, and a click starts that row's action. onCreate also
 * loads the company logo and the per-company extra buttons, then passes the launching intent to
 * moveByIntent, which forwards redirect, push or file-manager extras to another screen. The
 * introduction screen opens only when no move happened and the user has not opted out of it.
 * onResume requests the main counts, and onDataResponseSucess fills the count badges, may start an
 * organization update and shows at most one unseen popup notice.
 */
package com.ixriren.android.bizsuite.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.CommonActivityStructor;
import com.ixriren.android.bizsuite.CustomLogoUpdateProcess;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.data.CustomButtonInfo;
import com.ixriren.android.bizsuite.data.FuctionInfo;
import com.ixriren.android.bizsuite.data.LocalSaveLogoData;
import com.ixriren.android.bizsuite.data.LogoData;
import com.ixriren.android.bizsuite.data.PopupList;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.MainCountReqMessage;
import com.ixriren.android.bizsuite.http.protocal.MainCountResMessage;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;
import com.ixriren.android.bizsuite.receiver.OrganizeReceiver;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 홈(메인) 화면
 * - 로그인 후 IntentActionConfig.HOME_ACTION 으로 열린다.
 * - 기능 목록(FuctionInfo)으로 사용 가능한 메뉴만 보여주고, 메인 카운트(P003)를 표시한다.
 * - redirect / push / action move extra 를 받아 해당 화면으로 이동한다.
 */
public class HomeActivity extends CommonActivityStructor implements View.OnClickListener {

	/**
	 * Extras read by moveByIntent: the action string to start, and an optional Bundle whose
	 * entries are copied onto the started intent.
	 */
	public static final String EXTRA_REDIRECT_ACTION_CONFIG = "redirect_action_config";
	public static final String EXTRA_REDIRECT_ACTION_DATA = "redirect_action_data";

	/** 메뉴 버튼 id, 기능코드(null 이면 항상 사용), 이동 action */
	private static final Object[][] MENUS = {
		{ R.id.btn_msg, FuctionInfo.KEY_MSG, IntentActionConfig.NOTE_GROUP_LIST },
		{ R.id.btn_sign, FuctionInfo.KEY_EAPP, IntentActionConfig.SIGN_MAIN_LIST },
		{ R.id.btn_mail, FuctionInfo.KEY_MAIL, IntentActionConfig.MAIL_BOX_LIST },
		{ R.id.btn_diary, FuctionInfo.KEY_CAL, IntentActionConfig.DIARY_MAIN_GROUP },
		{ R.id.btn_fax, FuctionInfo.KEY_FAX, IntentActionConfig.FAX_MAIN_LIST },
		{ R.id.btn_notice, FuctionInfo.KEY_BRD, IntentActionConfig.NOTICE_MAIN_GROUP_LIST },
		{ R.id.btn_report, FuctionInfo.KEY_RPT, IntentActionConfig.REPORT_MAIN },
		{ R.id.btn_daily_report, FuctionInfo.KEY_RPT2, IntentActionConfig.DAILY_REPORT_MAIN },
		{ R.id.btn_org, FuctionInfo.KEY_ORG, IntentActionConfig.ORGANIZATION_MAIN },
		{ R.id.btn_memo, FuctionInfo.KEY_MEMO, IntentActionConfig.MEMO_LIST },
		{ R.id.btn_account, FuctionInfo.KEY_ACC, IntentActionConfig.ACCOUNT_MAIN },
		{ R.id.btn_download, null, IntentActionConfig.DOWNLOAD_FILE_BROWSER },
		{ R.id.btn_hotline, null, IntentActionConfig.HOTLINE_MAIN },
		{ R.id.btn_mt2, null, IntentActionConfig.MT2_ACTION },
		{ R.id.btn_setting, null, IntentActionConfig.SETTING_MAIN },
	};

	/** 내려받는 중인 추가 버튼 이미지 (화면을 닫을 때 멈춘다) */
	private final ArrayList<CustomButtonInfo.CustomButtonImgInfo> customButtonImages = new ArrayList<CustomButtonInfo.CustomButtonImgInfo>();

	/** 로고 이미지 형식 (CustomButtonImgInfo 와 같은 hdpi) */
	static final String LOGO_DISPLAY_TYPE = "hdpi";

	/** 이번 실행에서 이미 띄운 메인 팝업 공지 (boxId/docId) */
	private static final java.util.Set<String> shownPopups = new java.util.HashSet<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.onCreate can finish the activity. In that case no layout is built, no listeners
		// are set and no logo or button downloads start.
		if (isFinishing()) {
			return;
		}
		setContentView(R.layout.activity_main);
		setTitle(R.string.title_activity_main);

		// Visibility is fixed here, once per creation. onClick runs isMenuVisible again, so a
		// hidden menu that still gets a click shows the error dialog instead of opening. Every
		// menu button shares this activity as its listener, and onClick finds the row by view id.
		for (Object[] menu : MENUS) {
			View button = findViewById((Integer) menu[0]);
			button.setOnClickListener(this);
			button.setVisibility(isMenuVisible((Integer) menu[0], (String) menu[1]) ? View.VISIBLE : View.GONE);
		}
		findViewById(R.id.btn_logout).setOnClickListener(this);

		SettingSharedPreferences prefs = SettingSharedPreferences.getInstance(this);
		updateLogo(prefs);
		drawCustomButtons();
		// The move is attempted before the introduction check, so a launch that carries a
		// redirect, push or move extra goes straight to its target and skips the introduction.
		boolean moved = moveByIntent(getIntent());
		if (!moved && !prefs.isIntroduceDoNotSee(SettingSharedPreferences.KEY_HOME_INTRODUCE_DO_NOT_SEE)) {
			startActivity(new Intent(IntentActionConfig.HOME_INTRODUCE));
		}
	}

	/** 회사 로고: 저장된 버전과 서버의 버전을 비교해 내려받고, 실패하면 기본 로고를 보인다. */
	private void updateLogo(final SettingSharedPreferences prefs) {
		// The callbacks capture the logo view and prefs. When a download ends, the file is decoded
		// into the view and the saved logo record (session, logo data, file path) is rewritten as
		// JSON, so the next launch compares against it. A JSONException only logs and leaves the
		// old record. A download error shows the bundled default logo instead.
		final ImageView logo = (ImageView) findViewById(R.id.main_logo);
		new CustomLogoUpdateProcess(this, sessionData, new CustomLogoUpdateProcess.OnCustomLogoUpdateProcessListener() {
			@Override
			public void downloadingStart(LogoData logoData, File fLocalLogoFilePath) {
			}

			@Override
			public void downloadingEnd(LogoData logoData, File fLocalLogoFilePath) {
				logo.setImageBitmap(BitmapFactory.decodeFile(fLocalLogoFilePath.getPath()));
				try {
					prefs.setKeyCustomLogoData(new LocalSaveLogoData(sessionData, logoData, fLocalLogoFilePath.getPath()).getJSonObj().toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void downloading(LogoData logoData, File fLocalLogoFilePath, int current, int total) {
			}

			@Override
			public void downloadError(LogoData logoData, File fLocalLogoFilePath, Exception e) {
				logo.setImageResource(R.drawable.img_main_logo);
			}
		}).execCustomLogoUpdateProcess(LOGO_DISPLAY_TYPE, BizBoxSuiteApp.getExternalCacheDir(this, BizBoxSuiteApp.DIRECTORY_MAIN_PATH).getPath(),
				new LocalSaveLogoData(sessionData, prefs.getKeyCustomLogoData()), BizBoxSuiteApp.getLogoData());
	}

	/** 회사별 추가 버튼: 노출하는 버튼마다 이미지(보통/눌림)를 내려받아 그리고, 누르면 주소를 앱 브라우저로 연다. */
	private void drawCustomButtons() {
		// A null list means the company has no extra buttons, and the holder layout stays empty.
		ArrayList<CustomButtonInfo> buttons = BizBoxSuiteApp.getCustomButton();
		if (buttons == null) {
			return;
		}
		// The directory is created so the downloads have a target. Its result is not checked.
		File dir = BizBoxSuiteApp.getExternalCacheDir(this, BizBoxSuiteApp.DIRECTORY_MAIN_PATH);
		dir.mkdirs();
		// Every extra button is a square of this many pixels (the one-line list minimum height),
		// and its images are requested at the same width and height.
		int size = getResources().getDimensionPixelSize(R.dimen.list_minheight_oneline);
		LinearLayout holder = (LinearLayout) findViewById(R.id.layout_custom_button);
		for (final CustomButtonInfo info : buttons) {
			// Buttons whose show type equals ENABLE_NO get no view and no download.
			if (FuctionInfo.ENABLE_NO.equals(info.getShowType())) {
				continue;
			}
			final ImageButton button = new ImageButton(this);
			// The button is added before its images arrive, so the holder keeps the list's order.
			// It stays blank until drawCustomButton sets a selector on it.
			holder.addView(button, new LinearLayout.LayoutParams(size, size));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null or empty URL makes the click do nothing.
					if (info.getUrl() != null && info.getUrl().length() > 0) {
						startActivity(new Intent(IntentActionConfig.WEB_BROWSER, Uri.parse(info.getUrl())));
					}
				}
			});
			// Each image of a button downloads on its own, and each completion calls
			// drawCustomButton. The selector is applied only once getButtonSelectorDrawable
			// returns non-null, so an earlier callback can leave the button blank until a later
			// image finishes.
			for (CustomButtonInfo.CustomButtonImgInfo img : info.getImgList()) {
				// Tracked so onDestroy can close every download this screen started.
				customButtonImages.add(img);
				img.download(dir.getPath() + img.getImgFileName(), size, size, new CustomButtonInfo.OnCustomButtonListener() {
					@Override
					public void drawCustomButton() {
						Drawable selector = info.getButtonSelectorDrawable(getResources());
						if (selector != null) {
							button.setImageDrawable(selector);
						}
					}
				});
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Closes each tracked download before the activity is torn down, so no completion callback
		// touches a destroyed screen's buttons.
		for (CustomButtonInfo.CustomButtonImgInfo img : customButtonImages) {
			img.closeDownload();
		}
		super.onDestroy();
	}

	/** 세션이 없으면 홈으로 다시 보내지 않고 로그인으로 간다. */
	@Override
	protected void onNoSession() {
		// Sends the user to the login screen instead of the base class's handling.
		IntentActionConfig.goLogin(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see the new extras. The move result is ignored
		// here, so a new intent never opens the introduction screen.
		setIntent(intent);
		moveByIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Counts are requested on every resume, but only while a session exists. The reply is
		// handled in onDataResponseSucess.
		if (sessionData != null) {
			requestData(new MainCountReqMessage(getApplicationContext(), sessionData), new MainCountResMessage());
		}
	}

	/**
	 * btn_mt2 has no function code in the table and depends only on the session's M2 auth. Other
	 * rows with a null code are always visible, and the rest ask the enabled-menu list. For
	 * example, btn_download gives true, while btn_mail gives the result of isEnableMenu(KEY_MAIL).
	 */
	private boolean isMenuVisible(int id, String functionCd) {
		if (id == R.id.btn_mt2) {
			return sessionData.isM2Auth();
		}
		return functionCd == null || BizBoxSuiteApp.isEnableMenu(functionCd);
	}

	@Override
	public void onClick(View v) {
		// Logout goes to login through goLogin(this, true) and finishes home.
		if (v.getId() == R.id.btn_logout) {
			IntentActionConfig.goLogin(this, true);
			finish();
			return;
		}
		// Linear search of the table by view id. An id that is neither in the table nor logout
		// falls through and does nothing.
		for (Object[] menu : MENUS) {
			if ((Integer) menu[0] == v.getId()) {
				if (!isMenuVisible(v.getId(), (String) menu[1])) {
					showConfirmAlertDialog(R.string.error_cannot_use_menu);
					return;
				}
				startActivity(new Intent((String) menu[2]));
				return;
			}
		}
	}

	/**
	 * redirect / push / action move extra 로 화면을 이동한다.
	 * @return 이동했으면 true
	 */
	private boolean moveByIntent(Intent intent) {
		// Checks three extras in priority order: redirect, then push separator, then action move.
		// The first one present wins, and the later ones are not examined. Each extra is removed
		// once it is used, so handling the same intent again does not repeat the move.
		if (intent == null) {
			return false;
		}
		String redirect = intent.getStringExtra(EXTRA_REDIRECT_ACTION_CONFIG);
		if (redirect != null) {
			Bundle data = intent.getBundleExtra(EXTRA_REDIRECT_ACTION_DATA);
			intent.removeExtra(EXTRA_REDIRECT_ACTION_CONFIG);
			Intent move = new Intent(redirect);
			if (data != null) {
				move.putExtras(data);
			}
			// A redirect to login clears the task and finishes home, so Back cannot return here.
			// Any other redirect is started on top of home.
			if (IntentActionConfig.LOGIN_ACTION.equals(redirect)) {
				move.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(move);
				finish();
			} else {
				startActivity(move);
			}
			return true;
		}

		String seperator = intent.getStringExtra(LoginActivity.EXTRA_PUSH_SEPERATOR);
		if (seperator != null) {
			// The separator is removed before it is mapped. An unknown code therefore returns
			// false and is not retried on the next pass.
			intent.removeExtra(LoginActivity.EXTRA_PUSH_SEPERATOR);
			String action = getPushAction(seperator);
			if (action == null) {
				return false;
			}
			// The target gets data_reload=true, the separator and the push ids. Absent string
			// extras are copied as null, and an absent comment flag is copied as false.
			Intent move = new Intent(action);
			move.putExtra("data_reload", true);
			move.putExtra(LoginActivity.EXTRA_PUSH_SEPERATOR, seperator);
			move.putExtra(LoginActivity.EXTRA_PUSH_MSG_ID, intent.getStringExtra(LoginActivity.EXTRA_PUSH_MSG_ID));
			move.putExtra(LoginActivity.EXTRA_PUSH_BOXCODE, intent.getStringExtra(LoginActivity.EXTRA_PUSH_BOXCODE));
			move.putExtra(LoginActivity.EXTRA_PUSH_DOC_ID, intent.getStringExtra(LoginActivity.EXTRA_PUSH_DOC_ID));
			move.putExtra(LoginActivity.EXTRA_PUSH_IS_COMMENT, intent.getBooleanExtra(LoginActivity.EXTRA_PUSH_IS_COMMENT, false));
			startActivity(move);
			return true;
		}

		// When the extra is absent, the default ACTION_MOVE_NONE applies. Only
		// ACTION_MOVE_FILE_MANAGER is acted on, and it opens the file browser.
		if (intent.getIntExtra(LoginActivity.EXTRA_ACTION_MOVE_SEPERATOR, ShareActionActivity.ACTION_MOVE_NONE) == ShareActionActivity.ACTION_MOVE_FILE_MANAGER) {
			intent.removeExtra(LoginActivity.EXTRA_ACTION_MOVE_SEPERATOR);
			startActivity(new Intent(IntentActionConfig.DOWNLOAD_FILE_BROWSER));
			return true;
		}
		return false;
	}

	/** 푸시 구분 코드의 이동 action (PushMoveReceiver 와 같은 구분) */
	static String getPushAction(String seperator) {
		// Maps a push separator to the action to start. "05" and "50" share the notice list, and
		// any other code returns null, which moveByIntent treats as no move. A switch on a null
		// String would throw, but moveByIntent only calls this after a null check.
		switch (seperator) {
			case "01": return IntentActionConfig.NOTE_GROUP_LIST;
			case "04": return IntentActionConfig.SIGN_MAIN_LIST;
			case "03": return IntentActionConfig.REPORT_MAIN;
			case "30": return IntentActionConfig.DAILY_REPORT_MAIN;
			case "05":
			case "50": return IntentActionConfig.NOTICE_MAIN_GROUP_LIST;
			case "06": return IntentActionConfig.MAIL_CONTENT_LIST;
			case "101": return IntentActionConfig.FAX_MAIN_LIST;
			case "102": return IntentActionConfig.DIARY_MAIN_GROUP;
			case "103": return IntentActionConfig.SETTING_MAIN;
			default: return null;
		}
	}

	@Override
	protected void onDataResponseSucess(HttpResMessageHeader httpResMessageHeader) {
		// Only main-count responses are handled here. Other response types are ignored.
		if (!(httpResMessageHeader instanceof MainCountResMessage)) {
			return;
		}
		MainCountResMessage res = (MainCountResMessage) httpResMessageHeader;
		// Each badge shows its number only when the count is above zero. Zero or less hides it.
		setCount(R.id.tv_message_count, res.getMessageCount());
		setCount(R.id.tv_sign_count, res.getApprovalCount());
		setCount(R.id.tv_mail_count, res.getMailCount());
		setCount(R.id.tv_diary_count, res.getCalendarCount());
		setCount(R.id.tv_fax_count, res.getFaxCount());
		setCount(R.id.tv_notice_count, res.getBoardCount());
		setCount(R.id.tv_report_count, res.getReportCount());
		setCount(R.id.tv_daily_report_count, res.getDailyReportCount());
		sessionData.setUseMailAdd(res.isUseMailAdd());

		// An organization update starts when either the response or the session asks for one,
		// unless an update is already running, so repeated resumes do not start overlapping
		// updates.
		if ((res.isOrgChartYn() || sessionData.isUpdateOrg()) && !OrganizeReceiver.isUpdateRunning()) {
			OrganizeReceiver.startOrganizeReceiver(getApplicationContext(), sessionData, OrganizeReceiver.UPDATE_ORGANIZE_ALL);
		}

		if (res.getPopupList() != null) {
			// shownPopups is static, so a boxId/docId key shown once is skipped for the rest of
			// the process, even in a new HomeActivity instance. The break stops after the first
			// unseen popup, so each response shows at most one dialog. For example, with popups
			// [A, B] and A already seen, A is skipped, B is shown and the loop ends.
			for (final PopupList popup : res.getPopupList()) {
				if (!shownPopups.add(popup.getBoxId() + "/" + popup.getDocId())) {
					continue;
				}
				showTwoBtnAlertDialog(popup.getSubject(), R.string.confirm, R.string.close, R.drawable.icon_cfm_selector,
						R.drawable.icon_cancel_selector).setOnConfirmDialogListener(new OnConfirmDialogListener() {
					@Override
					public void onConfirmClick(View v, Object obj) {
						// Confirm opens the notice view for that box and document. Close adds no
						// listener and only dismisses the dialog.
						Intent intent = new Intent(IntentActionConfig.NOTICE_VIEW);
						intent.putExtra("ext_box_id", popup.getBoxId());
						intent.putExtra("ext_doc_id", popup.getDocId());
						startActivity(intent);
					}
				});
				break;
			}
		}
	}

	private void setCount(int textViewId, int count) {
		TextView tv = (TextView) findViewById(textViewId);
		tv.setText(String.valueOf(count));
		tv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
}
