// Replacement groupware server, written for this project from what the app sends and reads
// (not the real groupware server).
package stubserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Electronic approval (sign): boxes, document lists, detail, sign actions, batch read, enforce,
 * referrers, comments, ERP attachments and multi-approve. State lives in the seed's "sign" section:
 * boxes [{boxId, parBoxId, boxLevel, boxNm, kind todo|progress|done|ref}] and docs [{docId, coId,
 * docTitle, createDt, drafter, state progress|hold|done|rejected|withdrawn, line [{seq, empSeq, actId,
 * kind draft|approve|recv, state}], recvSetList, comments, attachList, erp1, erp2, refDocList, readBy,
 * operUser, operDone, content}].
 */
public class SignPart implements Part {

	static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	@Override
	public void register(GroupwareServer server) {
		server.register("P023", this::boxList);
		server.register("P024", this::docList);
		server.register("P025", this::detail);
		server.register("P026", this::sign);
		server.register("P027", this::read);
		server.register("P028", this::oper);
		server.register("P029", this::recvUpdate);
		server.register("P030", this::commentEdit);
		server.register("P031", this::commentDelete);
		server.register("P032", c -> attachReply(c, doc(c, c.str("docId")).optJSONArray("erp1")));
		server.register("P033", c -> {
			JSONObject erp2 = doc(c, c.str("docId")).optJSONObject("erp2");
			return attachReply(c, erp2 == null ? null : erp2.optJSONArray(c.str("lineNo")));
		});
		server.register("P050", this::signMulti);
		server.registerCount("eApprovalCnt", c -> {
			int n = 0;
			JSONArray docs = docs(c);
			for (int i = 0; i < docs.length(); i++) {
				if (inBox(c, docs.getJSONObject(i), "todo")) {
					n++;
				}
			}
			return n;
		});
	}

	// ---------------------------------------------------------------- model

	static JSONArray docs(Call c) {
		return c.store.list("sign", "docs");
	}

	/** The company the request names in CompanyInfo, else the user's own. */
	static String companyId(Call c) {
		JSONObject ci = c.body.optJSONObject("CompanyInfo");
		String id = ci == null ? "" : ci.optString("companyId");
		return id.length() > 0 ? id : c.user.optString("companyId");
	}

	/** The first line entry still waiting (pending or on hold), while the document is in progress. */
	static JSONObject current(JSONObject d) {
		if (!"progress".equals(d.optString("state")) && !"hold".equals(d.optString("state"))) {
			return null;
		}
		JSONArray line = d.optJSONArray("line");
		for (int i = 0; line != null && i < line.length(); i++) {
			JSONObject e = line.optJSONObject(i);
			String s = e.optString("state");
			if (s.length() == 0 || "90".equals(s)) {
				return e;
			}
		}
		return null;
	}

	static boolean inLine(JSONObject d, String empSeq) {
		return Store.find(d.optJSONArray("line"), "empSeq", empSeq) != null;
	}

	static boolean isReferrer(JSONObject d, JSONObject user) {
		JSONArray rs = d.optJSONArray("recvSetList");
		for (int i = 0; rs != null && i < rs.length(); i++) {
			JSONObject r = rs.optJSONObject(i);
			if ("U".equals(r.optString("orgDiv")) && user.optString("empSeq").equals(r.optString("orgId"))) {
				return true;
			}
			if ("D".equals(r.optString("orgDiv")) && user.optString("deptId").equals(r.optString("deptId"))) {
				return true;
			}
		}
		return false;
	}

	static boolean visible(Call c, JSONObject d) {
		return inLine(d, c.userId()) || isReferrer(d, c.user);
	}

	static boolean inBox(Call c, JSONObject d, String kind) {
		if (!companyId(c).equals(d.optString("coId"))) {
			return false;
		}
		String u = c.userId();
		JSONObject cur = current(d);
		boolean open = cur != null;
		switch (kind) {
		case "todo":
			return open && u.equals(cur.optString("empSeq"));
		case "progress":
			return open && inLine(d, u) && !u.equals(cur.optString("empSeq"));
		case "done":
			return !open && inLine(d, u);
		case "ref":
			return isReferrer(d, c.user);
		default:
			return false;
		}
	}

	/** A document the user may see, or an error reply. */
	static JSONObject doc(Call c, String docId) throws ApiException {
		JSONObject d = Store.find(docs(c), "docId", docId);
		if (d == null || !visible(c, d)) {
			throw new ApiException("EA001", "문서를 찾을 수 없습니다.");
		}
		return d;
	}

	static String name(Call c, String empSeq) {
		JSONObject e = c.store.employee(null, empSeq);
		return e == null ? "" : e.optString("name");
	}

	static String stateNm(JSONObject d) {
		switch (d.optString("state")) {
		case "hold":
			return "보류";
		case "done":
			return d.optBoolean("operDone") ? "시행" : "결재";
		case "rejected":
			return "반려";
		case "withdrawn":
			return "회수";
		default:
			JSONArray line = d.optJSONArray("line");
			for (int i = 0; i < line.length(); i++) {
				JSONObject e = line.optJSONObject(i);
				if (!"draft".equals(e.optString("kind")) && e.optString("state").length() > 0) {
					return "진행";
				}
			}
			return "상신";
		}
	}

	/** The sign buttons of a document for the calling user ("1" = on). */
	static JSONObject buttons(Call c, JSONObject d) {
		String u = c.userId();
		JSONObject cur = current(d);
		boolean isCur = cur != null && u.equals(cur.optString("empSeq"));
		String kind = isCur ? cur.optString("kind") : "";
		JSONArray line = d.optJSONArray("line");
		int at = -1;
		boolean laterPending = false, othersActed = false;
		for (int i = 0; i < line.length(); i++) {
			JSONObject e = line.optJSONObject(i);
			if (e == cur) {
				at = i;
			} else if (at >= 0 && e.optString("state").length() == 0) {
				laterPending = true;
			}
			if (!"draft".equals(e.optString("kind")) && e.optString("state").length() > 0) {
				othersActed = true;
			}
		}
		JSONObject prev = at > 0 ? line.optJSONObject(at - 1) : null;
		boolean open = cur != null;
		JSONObject b = new JSONObject();
		Store.put(b, "btnApproval", flag(isCur && !"draft".equals(kind)));
		Store.put(b, "btnArbitray", flag(isCur && "approve".equals(kind) && laterPending));
		Store.put(b, "btnReturn", flag(isCur && "approve".equals(kind)));
		Store.put(b, "btnHold", flag(isCur && "approve".equals(kind) && !"90".equals(cur.optString("state"))));
		Store.put(b, "btnSendReturn", flag(open && u.equals(d.optString("drafter")) && !othersActed));
		Store.put(b, "btnRecvReturn", flag(isCur && "recv".equals(kind)));
		Store.put(b, "btnEditRecv", flag(open && (isCur || u.equals(d.optString("drafter")))));
		Store.put(b, "btnEditOper", "0");
		Store.put(b, "btnCancel", flag(open && prev != null && u.equals(prev.optString("empSeq"))
				&& !"draft".equals(prev.optString("kind")) && cur.optString("state").length() == 0));
		Store.put(b, "btnOper", flag("done".equals(d.optString("state")) && !d.optBoolean("operDone") && u.equals(d.optString("operUser"))));
		Store.put(b, "btnComment", "1");
		return b;
	}

	static String flag(boolean on) {
		return on ? "1" : "0";
	}

	static boolean isRead(Call c, JSONObject d) {
		JSONArray r = d.optJSONArray("readBy");
		for (int i = 0; r != null && i < r.length(); i++) {
			if (c.userId().equals(r.optString(i))) {
				return true;
			}
		}
		return false;
	}

	static void markRead(Call c, JSONObject d) {
		if (!isRead(c, d)) {
			JSONArray r = d.optJSONArray("readBy");
			if (r == null) {
				r = new JSONArray();
				Store.put(d, "readBy", r);
			}
			r.put(c.userId());
		}
	}

	// ---------------------------------------------------------------- P023 / P024

	JSONObject boxList(Call c) throws JSONException {
		JSONArray boxes = c.store.list("sign", "boxes");
		JSONArray out = new JSONArray();
		JSONArray docs = docs(c);
		for (int i = 0; i < boxes.length(); i++) {
			JSONObject b = boxes.getJSONObject(i);
			int n = 0;
			for (int k = 0; k < docs.length(); k++) {
				if (inBox(c, docs.getJSONObject(k), b.optString("kind"))) {
					n++;
				}
			}
			JSONObject o = new JSONObject();
			for (String key : new String[] {"boxId", "parBoxId", "boxLevel", "boxNm"}) {
				o.put(key, b.optString(key));
			}
			o.put("docCnt", String.valueOf(n));
			o.put("readBoxYn", "ref".equals(b.optString("kind")) ? "Y" : "N");
			o.put("appYn", "todo".equals(b.optString("kind")) ? "Y" : "N");
			o.put("operYn", "done".equals(b.optString("kind")) ? "Y" : "N");
			out.put(o);
		}
		return new JSONObject().put("approvalBoxList", out);
	}

	JSONObject docList(Call c) throws ApiException, JSONException {
		JSONObject box = Store.find(c.store.list("sign", "boxes"), "boxId", c.str("boxId"));
		if (box == null) {
			throw new ApiException("EA004", "결재함을 찾을 수 없습니다.");
		}
		String word = c.str("searchWord").trim();
		int page = Math.max(1, c.num("pageNo", 1));
		int size = Math.max(1, c.num("pageSize", 15));
		JSONArray docs = docs(c);
		JSONArray out = new JSONArray();
		int skip = (page - 1) * size;
		for (int i = docs.length() - 1; i >= 0 && out.length() < size; i--) {
			JSONObject d = docs.getJSONObject(i);
			if (!inBox(c, d, box.optString("kind"))) {
				continue;
			}
			String writer = name(c, d.optString("drafter"));
			if (word.length() > 0 && !d.optString("docTitle").contains(word) && !writer.contains(word)) {
				continue;
			}
			if (skip-- > 0) {
				continue;
			}
			JSONObject cur = current(d);
			boolean isCur = cur != null && c.userId().equals(cur.optString("empSeq"));
			JSONObject drafter = c.store.employee(null, d.optString("drafter"));
			JSONArray att = d.optJSONArray("attachList");
			JSONObject o = new JSONObject();
			o.put("docId", d.optString("docId"));
			o.put("stateNm", stateNm(d));
			o.put("createDt", d.optString("createDt"));
			o.put("docTitle", d.optString("docTitle"));
			o.put("userNm", writer);
			o.put("gradeNm", drafter == null ? "" : drafter.optString("position"));
			o.put("commentCnt", String.valueOf(comments(d).length()));
			o.put("attachCnt", String.valueOf(att == null ? 0 : att.length()));
			o.put("readYn", isRead(c, d) ? "Y" : "N");
			o.put("operYn", "1".equals(buttons(c, d).optString("btnOper")) ? "Y" : "N");
			o.put("actId", isCur ? cur.optString("actId") : "");
			o.put("docLineSeq", isCur ? cur.optString("seq") : "");
			o.put("appYn", isCur && "approve".equals(cur.optString("kind")) ? "Y" : "N");
			out.put(o);
		}
		return new JSONObject().put("eappDocList", out);
	}

	// ---------------------------------------------------------------- P025

	static JSONArray comments(JSONObject d) {
		JSONArray a = d.optJSONArray("comments");
		if (a == null) {
			a = new JSONArray();
			Store.put(d, "comments", a);
		}
		return a;
	}

	static String lineStateNm(JSONObject e) {
		switch (e.optString("state")) {
		case "10":
			return "기안";
		case "30":
			return "결재";
		case "40":
			return "전결";
		case "50":
		case "999":
			return "반려";
		case "90":
			return "보류";
		case "skip":
			return "-";
		default:
			return "대기";
		}
	}

	JSONObject detail(Call c) throws ApiException, JSONException {
		JSONObject d = doc(c, c.str("docId"));
		markRead(c, d);
		JSONObject cur = current(d);
		boolean isCur = cur != null && c.userId().equals(cur.optString("empSeq"));
		JSONObject drafter = c.store.employee(null, d.optString("drafter"));

		StringBuilder lineNm = new StringBuilder();
		StringBuilder html = new StringBuilder("<h3>").append(esc(d.optString("docTitle"))).append("</h3><p>")
				.append(stateNm(d)).append("</p><table border='1'>");
		JSONArray line = d.getJSONArray("line");
		for (int i = 0; i < line.length(); i++) {
			JSONObject e = line.getJSONObject(i);
			String nm = name(c, e.optString("empSeq"));
			lineNm.append(i > 0 ? " > " : "").append(nm).append('(').append(lineStateNm(e)).append(')');
			html.append("<tr><td>").append(esc(nm)).append("</td><td>").append(lineStateNm(e)).append("</td><td>")
					.append(e.optString("dt")).append("</td></tr>");
		}
		html.append("</table>").append(d.optString("content"));

		JSONObject r = new JSONObject();
		r.put("coId", d.optString("coId"));
		r.put("deptId", drafter == null ? "" : drafter.optString("deptId"));
		r.put("userId", d.optString("drafter"));
		r.put("userNm", name(c, d.optString("drafter")));
		r.put("gradeNm", drafter == null ? "" : drafter.optString("position"));
		r.put("lineNm", lineNm.toString());
		r.put("content", html.toString());
		r.put("actId", isCur ? cur.optString("actId") : "");
		r.put("docLineSeq", isCur ? cur.optString("seq") : "");
		r.put("docTitle", d.optString("docTitle"));
		r.put("buttonInfo", buttons(c, d));
		JSONArray recv = d.optJSONArray("recvSetList");
		r.put("recvSetList", recv == null ? new JSONArray() : recv);
		JSONArray refs = new JSONArray();
		JSONArray refDocs = d.optJSONArray("refDocList");
		for (int i = 0; refDocs != null && i < refDocs.length(); i++) {
			JSONObject ref = Store.find(docs(c), "docId", refDocs.optString(i));
			if (ref != null) {
				refs.put(new JSONObject().put("boxId", c.str("boxId")).put("docId", ref.optString("docId"))
						.put("formNm", ref.optString("formNm")).put("docTitle", ref.optString("docTitle"))
						.put("refDocSeq", String.valueOf(i + 1)));
			}
		}
		r.put("refDocList", refs);
		JSONArray cmts = new JSONArray();
		JSONArray all = comments(d);
		for (int i = 0; i < all.length(); i++) {
			JSONObject m = all.getJSONObject(i);
			boolean mine = c.userId().equals(m.optString("userId")) && "0".equals(m.optString("cmtDiv"));
			cmts.put(new JSONObject().put("seq", m.optString("seq")).put("cmtDiv", m.optString("cmtDiv"))
					.put("cmtDt", m.optString("cmtDt")).put("coId", d.optString("coId")).put("content", m.optString("content"))
					.put("delYn", mine ? "Y" : "N").put("editYn", mine ? "Y" : "N").put("userId", m.optString("userId"))
					.put("userNm", name(c, m.optString("userId"))));
		}
		r.put("commentList", cmts);
		r.put("attachList", attachList(c, d.optJSONArray("attachList")));
		return r;
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** ATT1 items of seeded or stored attachments ({fileNm, text} get stored as files on first use). */
	static JSONArray attachList(Call c, JSONArray list) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject a = list.getJSONObject(i);
			if (a.optString("fileId").length() == 0) {
				a.put("fileId", c.store.putFile(a.optString("fileNm"), a.optString("text").getBytes(java.nio.charset.StandardCharsets.UTF_8)));
			}
			String id = a.getString("fileId");
			byte[] bytes = c.store.fileBytes(id);
			String nm = a.optString("fileNm");
			out.put(new JSONObject().put("fileSeq", String.valueOf(i + 1)).put("fileNm", nm)
					.put("fileExt", nm.contains(".") ? nm.substring(nm.lastIndexOf('.') + 1) : "")
					.put("fileSize", String.valueOf(bytes == null ? 0 : bytes.length)).put("filePath", c.server.fileUrl(id)));
		}
		return out;
	}

	JSONObject attachReply(Call c, JSONArray list) throws JSONException {
		return new JSONObject().put("attachList", attachList(c, list));
	}

	// ---------------------------------------------------------------- P026 / P050

	JSONObject sign(Call c) throws ApiException, JSONException {
		apply(c, c.str("docId"), c.str("actId"), c.str("docLineSeq"), c.str("docLineState"), c.str("comment"));
		return null;
	}

	/** One sign action, checked against the buttons the user has on the document. */
	static void apply(Call c, String docId, String actId, String seq, String state, String comment) throws ApiException, JSONException {
		JSONObject d = doc(c, docId);
		JSONObject b = buttons(c, d);
		String button;
		switch (state) {
		case "30": button = "btnApproval"; break;
		case "40": button = "btnArbitray"; break;
		case "50": button = "btnReturn"; break;
		case "90": button = "btnHold"; break;
		case "888": button = "btnSendReturn"; break;
		case "999": button = "btnRecvReturn"; break;
		case "0": button = "btnCancel"; break;
		default: throw new ApiException("EA005", "알 수 없는 결재 상태입니다.");
		}
		JSONObject cur = current(d);
		boolean ownStep = !"888".equals(state) && !"0".equals(state);
		if (!"1".equals(b.optString(button))
				|| ownStep && (!actId.equals(cur.optString("actId")) || !seq.equals(cur.optString("seq")))) {
			throw new ApiException("EA002", "처리할 수 없는 문서입니다.");
		}
		String now = LocalDateTime.now().format(DT);
		JSONArray line = d.getJSONArray("line");
		switch (state) {
		case "30":
		case "40":
			cur.put("state", state).put("dt", now);
			boolean after = false;
			for (int i = 0; i < line.length(); i++) {
				JSONObject e = line.getJSONObject(i);
				if (after && "40".equals(state)) {
					e.put("state", "skip");
				}
				after |= e == cur;
			}
			d.put("state", "progress");
			if (current(d) == null) {
				d.put("state", "done");
			}
			break;
		case "50":
		case "999":
			cur.put("state", state).put("dt", now);
			d.put("state", "rejected");
			break;
		case "90":
			cur.put("state", "90").put("dt", now);
			d.put("state", "hold");
			break;
		case "888":
			d.put("state", "withdrawn");
			break;
		default: // "0": the user's own approval before the current step is taken back
			for (int i = 1; i < line.length(); i++) {
				if (line.getJSONObject(i) == cur) {
					line.getJSONObject(i - 1).put("state", "").put("dt", "");
				}
			}
			d.put("state", "progress");
		}
		if (comment.length() > 0) {
			comments(d).put(new JSONObject().put("seq", c.store.nextId("signComment")).put("cmtDiv", state)
					.put("cmtDt", now).put("content", comment).put("userId", c.userId()));
		}
	}

	JSONObject signMulti(Call c) throws JSONException {
		JSONArray list = c.body.optJSONArray("eappSignList");
		JSONArray out = new JSONArray();
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject s = list.getJSONObject(i);
			JSONObject r = new JSONObject().put("docId", s.optString("docId"));
			try {
				apply(c, s.optString("docId"), s.optString("actId"), s.optString("docLineSeq"), s.optString("docLineState"), c.str("comment"));
				r.put("resultCode", "0").put("resultMessage", "");
			} catch (ApiException e) {
				r.put("resultCode", e.code).put("resultMessage", e.getMessage());
			}
			out.put(r);
		}
		return new JSONObject().put("eappSignResultList", out);
	}

	// ---------------------------------------------------------------- P027 / P028 / P029

	JSONObject read(Call c) {
		for (String id : c.str("docIdList").split(",")) {
			JSONObject d = Store.find(docs(c), "docId", id.trim());
			if (d != null && visible(c, d)) {
				markRead(c, d);
			}
		}
		return null;
	}

	JSONObject oper(Call c) throws ApiException, JSONException {
		JSONObject d = doc(c, c.str("docId"));
		if (!"1".equals(buttons(c, d).optString("btnOper"))) {
			throw new ApiException("EA002", "처리할 수 없는 문서입니다.");
		}
		d.put("operDone", true);
		return null;
	}

	JSONObject recvUpdate(Call c) throws ApiException, JSONException {
		JSONObject d = doc(c, c.str("docId"));
		String div = c.str("recvDiv");
		if (!"1".equals(buttons(c, d).optString("btnEditRecv")) || div.length() == 0) {
			throw new ApiException("EA002", "처리할 수 없는 문서입니다.");
		}
		JSONArray old = d.optJSONArray("recvSetList");
		JSONArray keep = new JSONArray();
		for (int i = 0; old != null && i < old.length(); i++) {
			if (!div.equals(old.getJSONObject(i).optString("recvDiv"))) {
				keep.put(old.getJSONObject(i));
			}
		}
		JSONArray sent = c.body.optJSONArray("recvSetList");
		for (int i = 0; sent != null && i < sent.length(); i++) {
			JSONObject s = sent.getJSONObject(i);
			if (s.optString("orgDiv").length() > 0) {
				keep.put(new JSONObject().put("recvDiv", div).put("orgDiv", s.optString("orgDiv")).put("coId", s.optString("coId"))
						.put("deptId", s.optString("deptId")).put("orgId", s.optString("orgId")));
			}
		}
		d.put("recvSetList", keep);
		return null;
	}

	// ---------------------------------------------------------------- P030 / P031

	JSONObject commentEdit(Call c) throws ApiException, JSONException {
		JSONObject d = doc(c, c.str("docId"));
		String content = c.str("content").trim();
		if (content.length() == 0) {
			throw new ApiException("EA003", "의견을 입력하세요.");
		}
		String now = LocalDateTime.now().format(DT);
		if ("0".equals(c.str("cmtSeq"))) {
			comments(d).put(new JSONObject().put("seq", c.store.nextId("signComment")).put("cmtDiv", "0")
					.put("cmtDt", now).put("content", content).put("userId", c.userId()));
		} else {
			ownComment(c, d).put("content", content).put("cmtDt", now);
		}
		return null;
	}

	JSONObject commentDelete(Call c) throws ApiException {
		JSONObject d = doc(c, c.str("docId"));
		JSONObject m = ownComment(c, d);
		JSONArray all = comments(d);
		for (int i = 0; i < all.length(); i++) {
			if (all.optJSONObject(i) == m) {
				all.remove(i);
				break;
			}
		}
		return null;
	}

	static JSONObject ownComment(Call c, JSONObject d) throws ApiException {
		JSONObject m = Store.find(comments(d), "seq", c.str("cmtSeq"));
		if (m == null || !c.userId().equals(m.optString("userId")) || !"0".equals(m.optString("cmtDiv"))) {
			throw new ApiException("EA006", "의견을 수정할 수 없습니다.");
		}
		return m;
	}
}
