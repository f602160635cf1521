// Replacement groupware server, written for this project from what the app sends and reads
// (not the real groupware server).
package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bank accounts: registered accounts (P064 list, P067 delete, P070 register/edit) and the transaction
 * inquiry (P065; searchType "INFO" asks for the account summary alone). The bank side is a host we don't have: each account in the seed's "bank" section keeps
 * an opening balance and a ledger [{daysAgo, time, briefs, note, withdrawal, deposit, dealer}]; dates,
 * balances, filters, order and pages are computed from it.
 */
public class BankPart implements Part {

	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

	@Override
	public void register(GroupwareServer server) {
		server.register("P064", this::list);
		server.register("P065", this::detail);
		server.register("P067", this::delete);
		server.register("P070", this::edit);
	}

	static JSONArray accounts(Call c) {
		return c.store.list("bank", "accounts");
	}

	static String companyId(Call c) {
		JSONObject company = c.body.optJSONObject("CompanyInfo");
		String id = company == null ? "" : company.optString("companyId");
		return id.isEmpty() ? c.user.optString("companyId") : id;
	}

	/** The accounts of the caller's company, by key. */
	static JSONObject account(Call c, String key) throws ApiException {
		JSONArray all = accounts(c);
		for (int i = 0; i < all.length(); i++) {
			JSONObject a = all.optJSONObject(i);
			if (a.optString("accountKey").equals(key) && a.optString("companyId").equals(companyId(c))) {
				return a;
			}
		}
		throw new ApiException("ACC001", "계좌를 찾을 수 없습니다.");
	}

	static final String[] FIELDS = { "accountKey", "accountType", "serviceType", "bankCd", "bankNm", "loginId",
			"loginPwd", "accountNo", "accountPwd", "idnNo", "scrapType", "useYn" };

	JSONObject list(Call c) throws JSONException {
		String key = c.str("accountKey");
		String useYn = c.str("useYn");
		JSONArray out = new JSONArray();
		JSONArray all = accounts(c);
		for (int i = 0; i < all.length(); i++) {
			JSONObject a = all.getJSONObject(i);
			if (!a.optString("companyId").equals(companyId(c)) || (!key.isEmpty() && !key.equals(a.optString("accountKey")))
					|| (("Y".equals(useYn) || "N".equals(useYn)) && !useYn.equals(a.optString("useYn")))) {
				continue;
			}
			JSONObject row = new JSONObject();
			for (String f : FIELDS) {
				row.put(f, a.optString(f));
			}
			out.put(row);
		}
		return new JSONObject().put("accountInfoList", out);
	}

	/** The ledger in date order, each entry with its date and running balance. */
	static List<JSONObject> ledger(JSONObject account) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray ledger = account.optJSONArray("ledger");
		LocalDate today = LocalDate.now();
		for (int i = 0; ledger != null && i < ledger.length(); i++) {
			JSONObject e = ledger.getJSONObject(i);
			rows.add(new JSONObject().put("dealDt", today.minusDays(e.optInt("daysAgo")).format(DAY) + e.optString("time", "090000"))
					.put("briefs", e.optString("briefs")).put("note", e.optString("note")).put("dealer", e.optString("dealer"))
					.put("withdrawal", String.valueOf(e.optLong("withdrawal"))).put("deposit", String.valueOf(e.optLong("deposit"))));
		}
		rows.sort((a, b) -> a.optString("dealDt").compareTo(b.optString("dealDt")));
		long balance = account.optLong("openingBalance");
		for (JSONObject r : rows) {
			balance += r.optLong("deposit") - r.optLong("withdrawal");
			r.put("balance", String.valueOf(balance));
		}
		return rows;
	}

	JSONObject detail(Call c) throws ApiException, JSONException {
		JSONObject account = account(c, c.str("accountKey"));
		List<JSONObject> rows = ledger(account);
		String balance = rows.isEmpty() ? String.valueOf(account.optLong("openingBalance")) : rows.get(rows.size() - 1).optString("balance");
		JSONObject info = new JSONObject().put("bankNm", account.optString("bankNm")).put("balance", balance)
				.put("ownerNm", account.optString("ownerNm")).put("amount", balance)
				.put("lastDealDt", rows.isEmpty() ? "" : rows.get(rows.size() - 1).optString("dealDt"))
				.put("accountNo", account.optString("accountNo")).put("accountType", account.optString("accountType"));

		String from = c.str("from"), to = c.str("to"), month = c.str("month"), type = c.str("searchType");
		if ("INFO".equals(type)) {
			return new JSONObject().put("scrapInfo", info);
		}
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject r : rows) {
			String day = r.optString("dealDt").substring(0, 8);
			if (!from.isEmpty() && day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0
					|| !month.isEmpty() && from.isEmpty() && !day.startsWith(month)
					|| "1".equals(type) && r.optLong("deposit") == 0 || "2".equals(type) && r.optLong("withdrawal") == 0) {
				continue;
			}
			found.add(r);
		}
		if (!"1".equals(c.str("order"))) {
			Collections.reverse(found);
		}
		int size = Math.max(1, c.num("pageSize", 20));
		int first = (Math.max(1, c.num("pageNo", 1)) - 1) * size;
		JSONArray page = new JSONArray();
		for (int i = first; i < found.size() && i < first + size; i++) {
			page.put(found.get(i));
		}
		return new JSONObject().put("scrapInfo", info).put("scrapList", page);
	}

	JSONObject delete(Call c) throws ApiException, JSONException {
		for (String key : c.str("accountKeyList").split(",")) {
			JSONObject a = account(c, key.trim());
			JSONArray all = accounts(c);
			for (int i = 0; i < all.length(); i++) {
				if (all.get(i) == a) {
					all.remove(i);
					break;
				}
			}
		}
		return null;
	}

	JSONObject edit(Call c) throws ApiException, JSONException {
		String bankCd = c.str("bankCd");
		JSONObject banks = c.store.section("bank").optJSONObject("banks");
		if (banks == null || !banks.has(bankCd)) {
			throw new ApiException("ACC002", "지원하지 않는 은행입니다.");
		}
		String key = c.str("accountKey");
		JSONObject account;
		if (key.isEmpty()) {
			account = new JSONObject().put("accountKey", c.store.nextId("account")).put("companyId", companyId(c))
					.put("accountType", "B").put("ownerNm", c.user.optString("name")).put("openingBalance", 0);
			accounts(c).put(account);
		} else {
			account = account(c, key);
		}
		for (String f : new String[] { "serviceType", "useYn", "accountNo", "accountPwd", "loginId", "loginPwd", "idnNo", "scrapType", "bankCd" }) {
			account.put(f, c.str(f));
		}
		account.put("bankNm", banks.optString(bankCd));
		return new JSONObject().put("accountKey", account.optString("accountKey")).put("updateDt", LocalDateTime.now().toString());
	}
}
