// Replacement groupware server, written for this project from what the app sends and reads
// (not the real groupware server).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mail: boxes (P042), list (P043), read (P044), delete (P045), move (P046), read state (P048),
 * send (P069) and the company address book (P076). Store section "mail": boxes[{boxCode, boxName,
 * depth}], addrBook[{seq, groupSeq, groupName, mailSeq, title, email}], mails[{seq, owner (empSeq),
 * boxCode, from, to, cc, subject, sendDate, contents, read Y/N, attachList[ATT2 | {fileId}]}].
 * Every user owns their own copy of a mail; a sent mail is one SENT copy plus one INBOX copy per
 * employee reached.
 */
public class MailPart implements Part {

	static final String INBOX = "INBOX", SENT = "SENT", TRASH = "TRASH";

	@Override
	public void register(GroupwareServer server) {
		server.register("P042", this::boxes);
		server.register("P043", this::list);
		server.register("P044", this::detail);
		server.register("P045", this::delete);
		server.register("P046", this::move);
		server.register("P048", this::readState);
		server.register("P069", this::send);
		server.register("P076", this::addrSearch);
		server.registerCount("mailCnt", c -> unread(c, INBOX));
	}

	/** The caller's mails, newest (highest seq) first. */
	static List<JSONObject> mails(Call c, String boxCode) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray all = c.store.list("mail", "mails");
		for (int i = 0; i < all.length(); i++) {
			JSONObject m = all.optJSONObject(i);
			if (m != null && c.userId().equals(m.optString("owner")) && (boxCode == null || boxCode.equals(m.optString("boxCode")))) {
				out.add(m);
			}
		}
		Collections.sort(out, (a, b) -> Long.compare(seq(b), seq(a)));
		return out;
	}

	static long seq(JSONObject m) {
		return seqOf(m.optString("seq"));
	}

	static long seqOf(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static int unread(Call c, String boxCode) {
		int n = 0;
		for (JSONObject m : mails(c, boxCode)) {
			n += "Y".equals(m.optString("read")) ? 0 : 1;
		}
		return n;
	}

	/** The caller's mail of a seq, or an error. */
	static JSONObject mine(Call c, String seq) throws ApiException {
		for (JSONObject m : mails(c, null)) {
			if (m.optString("seq").equals(seq.trim())) {
				return m;
			}
		}
		throw new ApiException("MAIL001", "메일을 찾을 수 없습니다. (" + seq + ")");
	}

	/** "seq|idx,seq|idx" → the caller's mails. */
	static List<JSONObject> selected(Call c, String seqIdxList) throws ApiException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (String pair : seqIdxList.split(",")) {
			if (pair.trim().length() > 0) {
				out.add(mine(c, pair.split("\\|")[0]));
			}
		}
		if (out.isEmpty()) {
			throw new ApiException("MAIL002", "선택된 메일이 없습니다.");
		}
		return out;
	}

	static JSONObject box(Call c, String boxCode) throws ApiException {
		JSONObject b = Store.find(c.store.list("mail", "boxes"), "boxCode", boxCode);
		if (b == null) {
			throw new ApiException("MAIL003", "편지함이 없습니다. (" + boxCode + ")");
		}
		return b;
	}

	/** "Name<email>" of an employee. */
	static String address(JSONObject e) {
		return e.optString("name") + "<" + e.optString("email") + ">";
	}

	JSONObject boxes(Call c) throws JSONException {
		JSONArray list = new JSONArray();
		JSONArray boxes = c.store.list("mail", "boxes");
		for (int i = 0; i < boxes.length(); i++) {
			JSONObject b = boxes.getJSONObject(i);
			String code = b.optString("boxCode");
			list.put(new JSONObject().put("boxCode", code).put("boxName", b.optString("boxName")).put("depth", b.optInt("depth", 1))
					.put("newCnt", unread(c, code) + "/" + mails(c, code).size()));
		}
		JSONObject company = c.store.company(c.user.optString("companyId"));
		return new JSONObject().put("mailBoxList", list).put("reserveYn", "N")
				.put("addrYn", company == null ? "N" : company.optString("mailAddrYn", "N")).put("signature", "");
	}

	JSONObject list(Call c) throws ApiException, JSONException {
		box(c, c.str("boxCode"));
		long cursor = seqOf(c.str("seq"));
		int pageSize = c.num("pageSize", 20);
		String kind = c.str("searchKind"), word = c.str("searchWord").trim().toLowerCase(Locale.ROOT);
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (JSONObject m : mails(c, c.str("boxCode"))) {
			if (cursor > 0 && seq(m) >= cursor) {
				continue;
			}
			if ("Y".equals(c.str("unReadYn")) && "Y".equals(m.optString("read"))) {
				continue;
			}
			if (word.length() > 0 && !matches(m, kind, word)) {
				continue;
			}
			hits.add(m);
		}
		JSONArray rows = new JSONArray();
		for (JSONObject m : hits.subList(0, Math.min(pageSize, hits.size()))) {
			rows.put(new JSONObject().put("idx", c.user.optString("email")).put("mailKey", m.optString("seq"))
					.put("boxCode", m.optString("boxCode")).put("seq", m.optString("seq")).put("subject", m.optString("subject"))
					.put("to", m.optString("to")).put("from", m.optString("from")).put("sendDate", m.optString("sendDate"))
					.put("attachYn", attachments(c, m).length() > 0 ? "Y" : "N").put("checkYn", m.optString("read", "N")));
		}
		return new JSONObject().put("moreYn", hits.size() > pageSize ? "Y" : "N").put("mailList", rows);
	}

	/** Search kinds: F sender, T receiver, S subject, A (or none) any of them. */
	static boolean matches(JSONObject m, String kind, String word) {
		String from = m.optString("from").toLowerCase(Locale.ROOT), to = m.optString("to").toLowerCase(Locale.ROOT),
				subject = m.optString("subject").toLowerCase(Locale.ROOT);
		switch (kind) {
		case "F":
			return from.contains(word);
		case "T":
			return to.contains(word);
		case "S":
			return subject.contains(word);
		default:
			return from.contains(word) || to.contains(word) || subject.contains(word);
		}
	}

	/**
	 * The ATT2 list of a mail; stored files ({fileId}) get their name, size and download URL. A seed
	 * attachment ({name, base64}) is stored as a file the first time.
	 */
	static JSONArray attachments(Call c, JSONObject m) throws JSONException {
		JSONArray out = new JSONArray();
		JSONArray list = m.optJSONArray("attachList");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject a = list.getJSONObject(i);
			if (a.has("base64")) {
				a.put("fileId", c.store.putFile(a.optString("name"), Base64.getDecoder().decode(a.optString("base64")))).remove("base64");
			}
			String id = a.optString("fileId");
			if (id.length() == 0) {
				out.put(a);
				continue;
			}
			String name = c.store.fileName(id);
			byte[] bytes = c.store.fileBytes(id);
			if (name == null || bytes == null) {
				continue;
			}
			int dot = name.lastIndexOf('.');
			out.put(new JSONObject().put("attachMid", m.optString("seq")).put("attachDid", id).put("fileName", name)
					.put("fileSize", String.valueOf(bytes.length)).put("fileExt", dot < 0 ? "" : name.substring(dot + 1))
					.put("filePath", c.server.fileUrl(id)));
		}
		return out;
	}

	JSONObject detail(Call c) throws ApiException, JSONException {
		JSONObject m = mine(c, c.str("seq"));
		Store.put(m, "read", "Y");
		// the app reads the subject from "subeject"
		return new JSONObject().put("boxCode", m.optString("boxCode")).put("from", m.optString("from")).put("to", m.optString("to"))
				.put("cc", m.optString("cc")).put("sendDate", m.optString("sendDate")).put("subeject", m.optString("subject"))
				.put("contents", m.optString("contents")).put("attachList", attachments(c, m));
	}

	/** fullDelYn N moves to the trash (a mail already there goes for good); Y removes for good. */
	JSONObject delete(Call c) throws ApiException {
		List<JSONObject> sel = selected(c, c.str("seqIdxList"));
		JSONArray all = c.store.list("mail", "mails");
		for (JSONObject m : sel) {
			if (!"Y".equals(c.str("fullDelYn")) && !TRASH.equals(m.optString("boxCode"))) {
				Store.put(m, "boxCode", TRASH);
				continue;
			}
			for (int i = all.length() - 1; i >= 0; i--) {
				if (all.opt(i) == m) {
					all.remove(i);
				}
			}
		}
		return null;
	}

	JSONObject move(Call c) throws ApiException {
		String target = box(c, c.str("newBoxCode")).optString("boxCode");
		for (JSONObject m : selected(c, c.str("seqIdxList"))) {
			Store.put(m, "boxCode", target);
		}
		return null;
	}

	JSONObject readState(Call c) throws ApiException {
		String read = "Y".equals(c.str("readStatus")) ? "Y" : "N";
		List<JSONObject> sel = new ArrayList<JSONObject>();
		for (String seq : c.str("seqList").split(",")) {
			if (seq.trim().length() > 0) {
				sel.add(mine(c, seq));
			}
		}
		if (sel.isEmpty()) {
			throw new ApiException("MAIL002", "선택된 메일이 없습니다.");
		}
		for (JSONObject m : sel) {
			Store.put(m, "read", read);
		}
		return null;
	}

	/**
	 * Recipients of one field: e-mail addresses (an employee's own address reaches that employee)
	 * and org ids "U|comp|dept|user" / "D|comp|dept|". Returns display address → employee (or null
	 * for an outside address).
	 */
	static Map<String, JSONObject> recipients(Call c, String emails, String ids) throws ApiException {
		Map<String, JSONObject> out = new LinkedHashMap<String, JSONObject>();
		for (String a : emails.split(",")) {
			a = a.trim();
			if (a.length() == 0) {
				continue;
			}
			if (!a.matches("[^@\\s<>]+@[^@\\s<>]+")) {
				throw new ApiException("MAIL004", "메일 주소가 올바르지 않습니다. (" + a + ")");
			}
			JSONObject e = Store.find(c.store.array("employees"), "email", a);
			out.put(e == null ? a : address(e), e);
		}
		for (String id : ids.split(",")) {
			String[] p = id.trim().split("\\|", -1);
			if (p.length >= 4 && "U".equals(p[0])) {
				JSONObject e = c.store.employee(p[1], p[3]);
				if (e == null) {
					throw new ApiException("MAIL005", "받는 사람을 찾을 수 없습니다. (" + id + ")");
				}
				out.put(address(e), e);
			} else if (p.length >= 3 && "D".equals(p[0])) {
				JSONArray es = c.store.array("employees");
				for (int i = 0; i < es.length(); i++) {
					JSONObject e = es.optJSONObject(i);
					if (e != null && p[2].equals(c.store.memberships(e).get(p[1]))) {
						out.put(address(e), e);
					}
				}
			}
		}
		return out;
	}

	JSONObject send(Call c) throws ApiException, JSONException {
		Map<String, JSONObject> to = recipients(c, c.str("to"), c.str("toIds"));
		Map<String, JSONObject> cc = recipients(c, c.str("cc"), c.str("ccIds"));
		Map<String, JSONObject> bcc = recipients(c, c.str("bcc"), c.str("bccIds"));
		if (to.isEmpty()) {
			throw new ApiException("MAIL006", "받는 사람이 없습니다.");
		}
		JSONArray attach = new JSONArray();
		for (String id : c.store.uploadedFiles(c.str("attachUid"))) {
			attach.put(new JSONObject().put("fileId", id));
		}
		JSONArray fw = c.body.optJSONArray("fwAttachList");
		for (int i = 0; fw != null && i < fw.length(); i++) {
			attach.put(fw.getJSONObject(i));
		}
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
		JSONObject mail = new JSONObject().put("from", address(c.user)).put("to", String.join(",", to.keySet()))
				.put("cc", String.join(",", cc.keySet())).put("subject", c.str("subject")).put("sendDate", date)
				.put("contents", c.str("content")).put("attachList", attach);
		copy(c, mail, c.userId(), SENT, "Y");
		Map<String, JSONObject> reached = new LinkedHashMap<String, JSONObject>();
		for (Map<String, JSONObject> field : List.of(to, cc, bcc)) {
			for (JSONObject e : field.values()) {
				if (e != null) {
					reached.put(e.optString("empSeq"), e);
				}
			}
		}
		for (String empSeq : reached.keySet()) {
			copy(c, mail, empSeq, INBOX, "N");
		}
		return null;
	}

	static void copy(Call c, JSONObject mail, String owner, String boxCode, String read) throws JSONException {
		JSONObject m = new JSONObject(mail.toString()).put("seq", c.store.nextId("mail")).put("owner", owner)
				.put("boxCode", boxCode).put("read", read);
		c.store.list("mail", "mails").put(m);
	}

	/** Address book entries whose title, e-mail or group holds the word, after the seq cursor. */
	JSONObject addrSearch(Call c) throws JSONException {
		String word = c.str("searchWord").trim().toLowerCase(Locale.ROOT);
		long cursor = seqOf(c.str("seq"));
		int pageSize = c.num("pageSize", 100);
		JSONArray rows = new JSONArray();
		JSONArray book = c.store.list("mail", "addrBook");
		for (int i = 0; i < book.length() && rows.length() < pageSize; i++) {
			JSONObject a = book.getJSONObject(i);
			String text = (a.optString("title") + " " + a.optString("email") + " " + a.optString("groupName")).toLowerCase(Locale.ROOT);
			if (seq(a) > cursor && text.contains(word)) {
				rows.put(a);
			}
		}
		return new JSONObject().put("addrList", rows);
	}
}
