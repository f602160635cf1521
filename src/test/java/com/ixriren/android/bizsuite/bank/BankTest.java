/*
 * Exercises the bank-account module end to end. It covers the account home with its inquiry and
 * registered-accounts tabs, transaction filters and paging, account picking, and viewing,
 * deleting, registering and editing accounts with input checks. Lists are read as one joined
 * string of texts per row, and until polls a value; on timeout it repeats the read as assertEquals
 * so the failure shows the actual value. Screens the app starts are launched through started,
 * which keeps their intent in request. The back helper hands a finished screen's result code and
 * intent to the screen that asked for it.
 */
package com.ixriren.android.bizsuite.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.activity.HomeActivity;
import com.ixriren.android.bizsuite.bank.data.BankInfoFactory;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;
import com.ixriren.android.bizsuite.view.wheel.WheelView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Gw;

@RunWith(RobolectricTestRunner.class)
public class BankTest {

	/**
	 * Goes from home through the account tile and launches the started ACCOUNT_MAIN intent.
	 */
	static AccountMainActivity openAccounts() {
		HomeActivity home = Gw.login();
		home.findViewById(R.id.btn_account).performClick();
		return (AccountMainActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.ACCOUNT_MAIN));
	}

	/** The tab child of the account home: "1" inquiry, "2" registered accounts. */
	static Activity tab(AccountMainActivity main, String id) {
		return main.getLocalActivityManager().getActivity(id);
	}

	/**
	 * Clicking menu row 1 switches the account home to tab child "2", which is then returned.
	 */
	static AccountInfoActivity openInfoTab(AccountMainActivity main) {
		ListView menu = (ListView) main.findViewById(R.id.list);
		menu.getAdapter().getView(1, null, menu).findViewById(R.id.view_touch_layout).performClick();
		Gw.idle();
		return (AccountInfoActivity) tab(main, "2");
	}

	/** Waits until the value shows, else fails showing what is there. */
	static void until(Object expected, Supplier<Object> actual) {
		try {
			Gw.waitFor(() -> expected.equals(actual.get()));
		} catch (AssertionError e) {
			// Reached only when the wait failed; the repeated read puts the last actual value in
			// the failure instead of a bare timeout.
			assertEquals(expected, actual.get());
		}
	}

	/** The rows of a list, each the texts it shows (the first one, date or icon, dropped when asked). */
	static List<String> rows(Activity a, boolean dropFirst) {
		ListView list = (ListView) a.findViewById(R.id.list);
		List<String> out = new ArrayList<String>();
		// The adapter counts footer views such as the more button, so the loop stops before them.
		// Each row is built fresh with a null convertView.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			List<String> t = Gw.texts(list.getAdapter().getView(i, null, list));
			out.add(String.join(" ", dropFirst ? t.subList(1, t.size()) : t));
		}
		return out;
	}

	static void clickRow(Activity a, int position, int id) {
		ListView list = (ListView) a.findViewById(R.id.list);
		// An id of 0 clicks the whole row; any other id clicks that child of the row.
		View row = list.getAdapter().getView(position, null, list);
		(id == 0 ? row : row.findViewById(id)).performClick();
		Gw.idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the label whose tag names this radio button (what a user taps). */
	static void radio(Activity a, String idName) {
		// The tag is searched across the whole window, and the first view carrying it is clicked.
		a.getWindow().getDecorView().findViewWithTag(idName).performClick();
	}

	static Dialog dialog(String message) {
		// A dialog that is dismissed or not showing counts as no message, so a stale latest dialog
		// cannot satisfy the wait.
		until(message, () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing() ? null
				: ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		return ShadowDialog.getLatestDialog();
	}

	static void confirm(String message) {
		Dialog d = dialog(message);
		View group = d.findViewById(R.id.btn_group_confirm_cancel);
		// A two-button dialog shows the confirm-cancel group; otherwise the single-button group
		// holds the button. Both use the btn_confirm id, so the group decides which one is
		// clicked.
		group = group.getVisibility() == View.VISIBLE ? group : d.findViewById(R.id.btn_group_confirm);
		group.findViewById(R.id.btn_confirm).performClick();
		Gw.idle();
	}

	/** Starts the screen the app asked for and returns it; {@link #request} keeps its intent. */
	static Intent request;

	static Activity started(String action) {
		request = Gw.awaitStarted(action);
		return Gw.launch(request);
	}

	static void back(Activity from, Intent request, Activity to) {
		assertTrue(from.isFinishing());
		// The finished screen's result code and intent go to the caller together with the caller's
		// original request intent.
		shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		Gw.idle();
	}

	@Test
	public void homeTileOpensAccountHomeWithInquiryAndRegisteredTabs() {
		AccountMainActivity main = openAccounts();
		Activity inquiry = tab(main, "1");
		assertTrue(inquiry instanceof AccountInquiryActivity);
		// the first account's summary, with its balance from the ledger
		until("3,630,000", () -> text(inquiry, R.id.account_balnce_var));
		assertEquals("국민은행 12345678901", text(main, R.id.btn_select_txt));
		assertEquals("익스리렌", text(inquiry, R.id.account_detail_name));
		// The inquiry tab shows the account picker and hides the write button. The registered tab
		// swaps them (picker invisible, write visible) and sets its own title.
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_select_menu).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.btn_title_right_write).getVisibility());

		AccountInfoActivity info = openInfoTab(main);
		until(2, () -> rows(info, false).size());
		assertEquals("등록 계좌 관리", text(main, R.id.gw_title_text));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.btn_select_menu).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_title_right_write).getVisibility());
	}

	@Test
	public void inquiryFiltersByPeriodMonthDepositOrWithdrawalAndOrder() {
		AccountMainActivity main = openAccounts();
		Activity inquiry = tab(main, "1");
		until("3,630,000", () -> text(inquiry, R.id.account_balnce_var));
		// default: the last 7 days, everything, newest first, with running balances
		((View) inquiry.findViewById(R.id.account_info_period).getParent()).performClick();
		// Clicking the period label's parent opens the options panel that holds the filters.
		assertEquals(View.VISIBLE, inquiry.findViewById(R.id.account_option_layout).getVisibility());
		((AccountInquiryActivity) inquiry).onSearching(null);
		// With the date dropped, each row reads type, amount, memo and the balance after it.
		// Reading upward: 3,880,000 plus the 550,000 deposit gives 4,430,000, and minus the
		// 800,000 withdrawal gives 3,630,000, the balance shown above.
		until("[출금 800,000 자동이체 - 임대료 3,630,000, 입금 550,000 이체 - 거래처 입금 4,430,000, 출금 120,000 카드 - 사무용품 3,880,000]",
				() -> rows(inquiry, true).toString());
		// withdrawals, oldest first
		radio(inquiry, "check_out_money");
		radio(inquiry, "check_old_order");
		((AccountInquiryActivity) inquiry).onSearching(null);
		until("[출금 120,000 카드 - 사무용품 3,880,000, 출금 800,000 자동이체 - 임대료 3,630,000]", () -> rows(inquiry, true).toString());
		// deposits of the month 20 days ago
		LocalDate salary = LocalDate.now().minusDays(20);
		radio(inquiry, "check_in_money");
		radio(inquiry, "check_new_order");
		radio(inquiry, "check_month");
		assertEquals(View.VISIBLE, inquiry.findViewById(R.id.account_month_area).getVisibility());
		inquiry.findViewById(R.id.account_month_area).performClick();
		// Wheel items count from year 2000 and from the first month, so year y and month m select
		// items y − 2000 and m − 1.
		Dialog wheel = ShadowDialog.getLatestDialog();
		((WheelView) wheel.findViewById(1)).setCurrentItem(salary.getYear() - 2000);
		((WheelView) wheel.findViewById(2)).setCurrentItem(salary.getMonthValue() - 1);
		wheel.findViewById(R.id.btn_wheelview_confirm).performClick();
		((AccountInquiryActivity) inquiry).onSearching(null);
		String expected = "입금 3,000,000 이체 - 급여 4,000,000]";
		// The 550,000 deposit from two days ago joins the result only when it falls in the same
		// month as the salary twenty days ago; newest-first order puts it ahead.
		if (LocalDate.now().minusDays(2).getMonth() == salary.getMonth()) {
			expected = "입금 550,000 이체 - 거래처 입금 4,430,000, " + expected;
		}
		until("[" + expected, () -> rows(inquiry, true).toString());
		// The period label ends with the chosen year and month, zero-padded.
		assertTrue(text(inquiry, R.id.account_info_period).endsWith(String.format("%04d-%02d", salary.getYear(), salary.getMonthValue())));
	}

	@Test
	public void pickedAccountPagesItsTransactionsTwentyAtATime() {
		AccountMainActivity main = openAccounts();
		AccountInquiryActivity inquiry = (AccountInquiryActivity) tab(main, "1");
		until("3,630,000", () -> text(inquiry, R.id.account_balnce_var));
		// onAccSelect starts the account picker, whose rows show each account with its service
		// type.
		main.onAccSelect(null);
		Activity picker = started("com.ixriren.android.bizsuite.ACCOUNT_SELECT_LIST");
		assertEquals("[국민은행 12345678901 기업, 신한은행 11022233344 개인]", rows(picker, false).toString());
		clickRow(picker, 1, R.id.layout_account);
		// The pick goes back to the inquiry tab rather than the account home. Both the header text
		// and the holder name then follow the new account.
		back(picker, request, inquiry);
		until("신한은행 11022233344", () -> text(main, R.id.btn_select_txt));
		until("김민수", () -> text(inquiry, R.id.account_detail_name));
		inquiry.onSearching(null);
		// A page holds 20 rows, so position 20 is the more footer. Clicking it loads the remaining
		// 2 rows (22 in all), and the footer hides because nothing is left.
		until(20, () -> rows(inquiry, true).size());
		ListView list = (ListView) inquiry.findViewById(R.id.list);
		View more = list.getAdapter().getView(20, null, list);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		until(22, () -> rows(inquiry, true).size());
		assertEquals("입금 2,800 카드 환불 52,800", rows(inquiry, true).get(21));
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void inquiryOfAnAccountGoneFromTheServerShowsTheError() throws Exception {
		AccountMainActivity main = openAccounts();
		AccountInquiryActivity inquiry = (AccountInquiryActivity) tab(main, "1");
		until("3,630,000", () -> text(inquiry, R.id.account_balnce_var));
		// Removing the first account from the store after it has loaded makes the next inquiry
		// fail. The reply's error code and message fill the fail layout.
		Gw.server().getStore().section("bank").getJSONArray("accounts").remove(0);
		inquiry.onSearching(null);
		until("ACC001", () -> text(inquiry, R.id.account_error_code));
		assertEquals(View.VISIBLE, inquiry.findViewById(R.id.account_fail_layout).getVisibility());
		assertEquals("계좌를 찾을 수 없습니다.", text(inquiry, R.id.account_error_msg));
	}

	@Test
	public void inquiryOpensTheAccountPickedLastTimeAndWithoutAccountsShowsTheNotice() throws Exception {
		// With A101 stored as the last picked account, the account home opens that account instead
		// of the first.
		SettingSharedPreferences.getInstance(Gw.app()).setKeyAccountNum("A101");
		AccountMainActivity main = openAccounts();
		until("김민수", () -> text(tab(main, "1"), R.id.account_detail_name));
		assertEquals("신한은행 11022233344", text(main, R.id.btn_select_txt));

		// With the store's account list emptied, a fresh account home shows the empty notice and
		// hides the picker, and the registered tab shows its empty view.
		Gw.server().getStore().section("bank").put("accounts", new org.json.JSONArray());
		AccountMainActivity empty = openAccounts();
		until(View.VISIBLE, () -> tab(empty, "1").findViewById(R.id.account_empty_layout).getVisibility());
		assertEquals(View.INVISIBLE, empty.findViewById(R.id.btn_select_menu).getVisibility());
		AccountInfoActivity info = openInfoTab(empty);
		until(View.VISIBLE, () -> info.findViewById(R.id.empty_view).getVisibility());
	}

	@Test
	public void registeredAccountsListAndOpenTheDetail() {
		AccountInfoActivity info = openInfoTab(openAccounts());
		// Each registered row reads bank, number, service type and its use text.
		until("[국민은행 12345678901 기업 사용, 신한은행 11022233344 개인 사용 안 함]", () -> rows(info, false).toString());
		clickRow(info, 1, R.id.view_touch_layout);
		Activity view = started("com.ixriren.android.bizsuite.ACCOUNT_INFO_DETAIL");
		until("김민수", () -> text(view, R.id.tv_account_name));
		String screen = Gw.screen(view);
		// The expected text is one run of labels and values separated by " | ", so this also
		// checks the order of the detail fields.
		assertTrue(screen, screen.contains("신한은행 | 서비스 구분 | 개인 | 조회 방식 | 빠른 조회 | 계좌 구분 | 은행 계좌 | 예금주 | 김민수 | "
				+ "계좌번호 | 11022233344 | 계좌 비밀번호 | 4321 | 인터넷뱅킹 아이디 | 인터넷뱅킹 비밀번호 | 주민등록번호 | 8001011234567"));
		// The business-number row stays hidden for this individual account.
		assertEquals(View.GONE, view.findViewById(R.id.menu_account_businessnum).getVisibility());
	}

	@Test
	public void deleteRemovesTheAccountAndTheListReloads() {
		AccountInfoActivity info = openInfoTab(openAccounts());
		until(2, () -> rows(info, false).size());
		clickRow(info, 1, R.id.view_touch_layout);
		Intent open = Gw.awaitStarted("com.ixriren.android.bizsuite.ACCOUNT_INFO_DETAIL");
		AccountInfoViewActivity view = (AccountInfoViewActivity) Gw.launch(open);
		view.onDelete(null);
		// Deleting takes two dialogs: a question, then a done notice whose confirm finishes the
		// detail screen. That result makes the registered list reload without the second account.
		confirm("계좌를 삭제하시겠습니까?");
		confirm("삭제되었습니다.");
		back(view, open, info);
		until("[국민은행 12345678901 기업 사용]", () -> rows(info, false).toString());
	}

	@Test
	public void registerWithTheBankChooserAddsTheAccount() {
		AccountMainActivity main = openAccounts();
		AccountInfoActivity info = openInfoTab(main);
		until(2, () -> rows(info, false).size());
		main.goWrite(null);
		Intent open = Gw.awaitStarted("com.ixriren.android.bizsuite.ACCOUNT_WRITE");
		AccoutWriteActivity write = (AccoutWriteActivity) Gw.launch(open);
		write.onCustomers(null);
		Activity banks = started("com.ixriren.android.bizsuite.ACCOUNT_SELECT_BANKMENU");
		List<String> names = rows(banks, false);
		// The bank chooser lists 20 banks. Row 18 is clicked as a whole (id 0), and its name comes
		// back into the bank field.
		assertEquals(20, names.size());
		assertEquals("하나은행", names.get(18));
		clickRow(banks, 18, 0);
		back(banks, request, write);
		assertEquals("하나은행", text(write, R.id.et_account_customers));
		// an individual account looked up by id: number, password, login id and password
		assertEquals(View.GONE, write.findViewById(R.id.menu_account_registnum).getVisibility());
		Gw.type(write, R.id.et_account_num, "55512345");
		Gw.type(write, R.id.et_account_password, "0000");
		Gw.type(write, R.id.et_login_id, "hana");
		Gw.type(write, R.id.et_login_pw, "pw");
		write.goRegit(null);
		confirm("계좌가 저장되었습니다.");
		back(write, open, info);
		// The supplier yields the third row once there are three, else the whole list, so a
		// timeout shows what the list held.
		until("하나은행 55512345 개인 사용", () -> rows(info, false).size() == 3 ? rows(info, false).get(2) : rows(info, false).toString());
	}

	@Test
	public void editChangesTheAccountAndASecondEditStartsFromTheNewValues() {
		AccountInfoActivity info = openInfoTab(openAccounts());
		until(2, () -> rows(info, false).size());
		clickRow(info, 0, R.id.view_touch_layout);
		Intent open = Gw.awaitStarted("com.ixriren.android.bizsuite.ACCOUNT_INFO_DETAIL");
		AccountInfoViewActivity view = (AccountInfoViewActivity) Gw.launch(open);
		until("익스리렌", () -> text(view, R.id.tv_account_name));
		view.goEdit(null);
		AccoutWriteActivity write = (AccoutWriteActivity) started("com.ixriren.android.bizsuite.ACCOUNT_WRITE");
		assertEquals("국민은행", text(write, R.id.et_account_customers));
		assertEquals("12345678901", text(write, R.id.et_account_num));
		Gw.type(write, R.id.et_account_num, "99988877766");
		// The "no" use choice is set through its tagged label. The second edit must open with that
		// button checked and with the new number read from the updated detail.
		radio(write, "check_useyn_no");
		write.goRegit(null);
		confirm("계좌가 저장되었습니다.");
		back(write, request, view);
		until("99988877766", () -> text(view, R.id.tv_account_number));
		view.goEdit(null);
		write = (AccoutWriteActivity) started("com.ixriren.android.bizsuite.ACCOUNT_WRITE");
		assertEquals("99988877766", text(write, R.id.et_account_num));
		assertTrue(((android.widget.RadioButton) write.findViewById(R.id.check_useyn_no)).isChecked());
		// Finishing the detail screen lets back deliver its result to the registered tab. Its
		// reload shows both edits on the first account.
		view.finish();
		back(view, open, info);
		until("[국민은행 99988877766 기업 사용 안 함, 신한은행 11022233344 개인 사용 안 함]", () -> rows(info, false).toString());
	}

	/**
	 * Answers the bank chooser without launching it: the started chooser intent gets a result
	 * carrying the bank BankInfoFactory returns for the code.
	 */
	static void chooseBank(AccoutWriteActivity write, String bankCd) {
		write.onCustomers(null);
		shadowOf(write).receiveResult(Gw.awaitStarted("com.ixriren.android.bizsuite.ACCOUNT_SELECT_BANKMENU"), Activity.RESULT_OK,
				new Intent().putExtra("extra_select_bank", BankInfoFactory.getInstance().getBank(bankCd)));
	}

	@Test
	public void registerChecksABankEveryShownFieldAndDigitsOnly() {
		Gw.login();
		AccoutWriteActivity write = (AccoutWriteActivity) Gw.launch(new Intent("com.ixriren.android.bizsuite.ACCOUNT_WRITE"));
		// Checks stop at the first problem, in order: bank, number, digits only, login id,
		// business number, digits only. Each check has its own dialog.
		write.goRegit(null);
		dialog("은행을 선택해 주세요.");
		// KB company accounts looked up quickly ask for everything but the registration number
		chooseBank(write, "004");
		radio(write, "check_service_company");
		radio(write, "check_inquiry_fast");
		assertEquals(View.GONE, write.findViewById(R.id.menu_account_registnum).getVisibility());
		assertEquals(View.VISIBLE, write.findViewById(R.id.menu_account_businessnum).getVisibility());
		write.goRegit(null);
		dialog("계좌번호를 입력해 주세요.");
		// The dash makes a non-empty number fail the digits-only check.
		Gw.type(write, R.id.et_account_num, "123-45");
		write.goRegit(null);
		dialog("계좌번호는 숫자만 입력할 수 있습니다.");
		Gw.type(write, R.id.et_account_num, "12345");
		Gw.type(write, R.id.et_account_password, "1");
		write.goRegit(null);
		dialog("인터넷뱅킹 아이디를 입력해 주세요.");
		Gw.type(write, R.id.et_login_id, "kb");
		Gw.type(write, R.id.et_login_pw, "pw");
		write.goRegit(null);
		dialog("사업자번호를 입력해 주세요.");
		Gw.type(write, R.id.et_business_num, "12a");
		write.goRegit(null);
		dialog("사업자번호는 숫자만 입력할 수 있습니다.");
		// other banks' individual quick lookup asks only for the number, its password and the registration number
		chooseBank(write, "011");
		radio(write, "check_service_individual");
		assertEquals(View.GONE, write.findViewById(R.id.menu_account_loginid).getVisibility());
		assertEquals(View.GONE, write.findViewById(R.id.menu_account_businessnum).getVisibility());
		// The registration number, required for this choice, is also refused when it contains a
		// dash.
		Gw.type(write, R.id.et_regist_num, "800101-1");
		write.goRegit(null);
		dialog("주민등록번호는 숫자만 입력할 수 있습니다.");
	}
}
