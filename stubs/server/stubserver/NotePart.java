// Replacement groupware server, written for this project from what the app sends and reads
// (not the real groupware server).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notes (쪽지): list sync (P010, P071), detail (P011), send (P013), mark read (P072) and the P003
 * messageCnt. Store section "note": messages[{msgId, sendId (empSeq), content, sendDt
 * yyyyMMddHHmmss, recvIds[empSeq], secureYn Y/N, receiptYn, readBy[empSeq], attachMid, attachDid,
 * files[fileId], docLinkType, docLinkBoxId, docLinkDocId}]. One record serves the sender and every
 * recipient; a secure note opens with the reader's login password.
 */
public class NotePart implements Part {

	@Override
	public void register(GroupwareServer server) {
		server.register("P010", c -> list(c, false));
		server.register("P071", c -> list(c, true));
		server.register("P011", this::detail);
		server.register("P013", this::send);
		server.register("P072", this::read);
		server.registerCount("messageCnt", c -> {
			int n = 0;
			for (JSONObject m : messages(c)) {
				n += isRecipient(m, c.userId()) && !has(m.optJSONArray("readBy"), c.userId()) ? 1 : 0;
			}
			return n;
		});
	}

	static List<JSONObject> messages(Call c) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray all = c.store.list("note", "messages");
		for (int i = 0; i < all.length(); i++) {
			if (all.optJSONObject(i) != null) {
				out.add(all.optJSONObject(i));
			}
		}
		return out;
	}

	static long id(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static boolean has(JSONArray a, String v) {
		for (int i = 0; a != null && i < a.length(); i++) {
			if (v.equals(a.optString(i))) {
				return true;
			}
		}
		return false;
	}

	static boolean isRecipient(JSONObject m, String empSeq) {
		return has(m.optJSONArray("recvIds"), empSeq);
	}

	static String name(Call c, String empSeq) {
		JSONObject e = c.store.employee(null, empSeq);
		return e == null ? empSeq : e.optString("name");
	}

	/** A note as the list rows (P010/P071) and the detail (P011) carry it; msgType "1" sent, "2" received. */
	static JSONObject note(Call c, JSONObject m, String msgType, boolean detail) throws JSONException {
		String me = c.userId();
		JSONArray ids = m.optJSONArray("recvIds");
		StringBuilder recvId = new StringBuilder(), recvName = new StringBuilder();
		boolean allRead = true;
		for (int i = 0; ids != null && i < ids.length(); i++) {
			recvId.append(i == 0 ? "" : ",").append(ids.optString(i));
			recvName.append(i == 0 ? "" : ",").append(name(c, ids.optString(i)));
			allRead &= has(m.optJSONArray("readBy"), ids.optString(i));
		}
		boolean read = "1".equals(msgType) ? allRead : has(m.optJSONArray("readBy"), me);
		JSONArray files = m.optJSONArray("files");
		boolean secure = "Y".equals(m.optString("secureYn"));
		JSONObject o = new JSONObject().put("msgType", msgType).put("msgId", m.optString("msgId"))
				.put("content", secure && !detail ? "" : m.optString("content")).put("sendId", m.optString("sendId"))
				.put("userName", name(c, m.optString("sendId"))).put("recvCount", String.valueOf(ids == null ? 0 : ids.length()))
				.put("sendDt", m.optString("sendDt")).put("recvName", recvName.toString()).put("recvId", recvId.toString())
				.put("secureYn", secure ? "Y" : "N").put("passwordYn", secure ? "Y" : "N")
				.put("attachFileYn", files != null && files.length() > 0 ? "Y" : "N")
				.put("docLinkYn", m.optString("docLinkType").length() > 0 ? "Y" : "N");
		if (!detail) {
			return o.put("recvCheckYn", read ? "1" : "0").put("readYn", has(m.optJSONArray("readBy"), me) ? "Y" : "N");
		}
		// the detail's NoteInfo takes recvCheckYn only as Y/N
		o.put("recvCheckYn", read ? "Y" : "N").put("docLinkType", m.optString("docLinkType"))
				.put("docLinkBoxId", m.optString("docLinkBoxId")).put("docLinkDocId", m.optString("docLinkDocId"));
		JSONArray att = new JSONArray();
		for (int i = 0; files != null && i < files.length(); i++) {
			String fileId = files.optString(i), fileName = c.store.fileName(fileId);
			byte[] bytes = c.store.fileBytes(fileId);
			if (fileName == null || bytes == null) {
				continue;
			}
			int dot = fileName.lastIndexOf('.');
			att.put(new JSONObject().put("attachMid", m.optString("attachMid", "0")).put("attachDid", m.optString("attachDid", "0"))
					.put("fileName", fileName).put("fileSize", String.valueOf(bytes.length))
					.put("fileExt", dot < 0 ? "" : fileName.substring(dot + 1)).put("filePath", c.server.fileUrl(fileId)));
		}
		return o.put("attachmentList", att);
	}

	/** P010 / P071: the user's sent and received notes newer than the ids the app already has. */
	JSONObject list(Call c, boolean sync) throws JSONException {
		String me = c.userId();
		long sendLast = id(c.str("sendLastMsgId")), recvLast = id(c.str("recvLastMsgId"));
		long newSend = sendLast, newRecv = recvLast;
		JSONArray sent = new JSONArray(), recv = new JSONArray();
		for (JSONObject m : messages(c)) {
			long msgId = id(m.optString("msgId"));
			if (me.equals(m.optString("sendId")) && msgId > sendLast) {
				sent.put(note(c, m, "1", false));
				newSend = Math.max(newSend, msgId);
			}
			if (isRecipient(m, me) && msgId > recvLast) {
				recv.put(note(c, m, "2", false));
				newRecv = Math.max(newRecv, msgId);
			}
		}
		JSONObject r = new JSONObject().put("sendLastMsgId", String.valueOf(newSend)).put("recvLastMsgId", String.valueOf(newRecv))
				.put("sendMsgList", sent).put("recvMsgList", recv);
		if (sync) {
			// of the ids the app still holds unread, those read since (on another device)
			StringBuilder readIds = new StringBuilder();
			for (String s : c.str("syncMsgIds").split(",")) {
				JSONObject m = Store.find(c.store.list("note", "messages"), "msgId", s.trim());
				if (m != null && has(m.optJSONArray("readBy"), me)) {
					readIds.append(readIds.length() == 0 ? "" : ",").append(s.trim());
				}
			}
			r.put("syncMsgIds", readIds.toString());
		}
		return r;
	}

	/** The note of an id that the user sent or received, or an error. */
	static JSONObject mine(Call c, String msgId) throws ApiException {
		JSONObject m = Store.find(c.store.list("note", "messages"), "msgId", msgId.trim());
		if (m == null || !(c.userId().equals(m.optString("sendId")) || isRecipient(m, c.userId()))) {
			throw new ApiException("MSG001", "쪽지가 없습니다.");
		}
		return m;
	}

	/** P011: one note with its attachments; a secure note needs the reader's login password. */
	JSONObject detail(Call c) throws ApiException, JSONException {
		JSONObject m = mine(c, c.str("msgId"));
		String msgType = c.str("msgType");
		if (!"1".equals(msgType) && !"2".equals(msgType)) {
			throw new ApiException("MSG002", "쪽지 구분이 올바르지 않습니다.");
		}
		if ("Y".equals(m.optString("secureYn")) && !c.user.optString("password").equals(c.str("password"))) {
			throw new ApiException("MSG003", "비밀번호가 일치하지 않습니다.");
		}
		return note(c, m, msgType, true);
	}

	/** P013: recvUserId "U|cid|did|empSeq", "D|cid|did|" (the whole department) or an e-mail address, comma-joined. */
	JSONObject send(Call c) throws ApiException, JSONException {
		Set<String> to = new LinkedHashSet<String>();
		JSONArray employees = c.store.array("employees");
		for (String r : c.str("recvUserId").split(",")) {
			String[] p = r.trim().split("\\|", -1);
			for (int i = 0; i < employees.length(); i++) {
				JSONObject e = employees.optJSONObject(i);
				if (e == null) {
					continue;
				}
				boolean hit = p.length >= 4 && "U".equals(p[0]) ? p[3].equals(e.optString("empSeq"))
						: p.length >= 3 && "D".equals(p[0]) ? c.store.memberships(e).containsValue(p[2])
						: r.trim().length() > 0 && r.trim().equalsIgnoreCase(e.optString("email"));
				if (hit) {
					to.add(e.optString("empSeq"));
				}
			}
		}
		if (to.isEmpty()) {
			throw new ApiException("MSG013", "받는 사람이 없습니다.");
		}
		if (c.str("content").trim().length() == 0) {
			throw new ApiException("MSG014", "쪽지 내용이 없습니다.");
		}
		String msgId = c.store.nextId("note");
		JSONObject m = new JSONObject().put("msgId", msgId).put("sendId", c.userId()).put("content", c.str("content"))
				.put("sendDt", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()))
				.put("recvIds", new JSONArray(to)).put("readBy", new JSONArray())
				.put("secureYn", "1".equals(c.str("secureYn")) || "Y".equals(c.str("secureYn")) ? "Y" : "N")
				.put("receiptYn", c.str("receiptYn")).put("attachMid", c.str("attachMid")).put("attachDid", c.str("attachDid"))
				.put("files", new JSONArray(c.store.uploadedFiles(c.str("attachUid"))));
		if (c.str("attachUid").length() == 0 && !"0".equals(c.str("attachMid"))) {
			// a forwarded note names the files of the note it forwards by their attachMid/attachDid
			for (JSONObject o : messages(c)) {
				if (o.optString("attachMid").equals(c.str("attachMid")) && o.optString("attachDid").equals(c.str("attachDid"))
						&& (c.userId().equals(o.optString("sendId")) || isRecipient(o, c.userId()))) {
					m.put("files", o.optJSONArray("files"));
					break;
				}
			}
		}
		c.store.list("note", "messages").put(m);
		return new JSONObject().put("msgId", Long.parseLong(msgId));
	}

	/** P072: msgIds "a,b" read by the user (as a recipient). */
	JSONObject read(Call c) throws ApiException, JSONException {
		List<String> ids = Arrays.asList(c.str("msgIds").split(","));
		for (String s : ids) {
			if (s.trim().length() == 0) {
				continue;
			}
			JSONObject m = mine(c, s);
			if (isRecipient(m, c.userId()) && !has(m.optJSONArray("readBy"), c.userId())) {
				m.getJSONArray("readBy").put(c.userId());
			}
		}
		return new JSONObject().put("msgIds", c.str("msgIds"));
	}
}
