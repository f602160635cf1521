// Replacement groupware server, written for this project from what the app sends and reads
// (not the real groupware server).
package stubserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Work reports ("report": P059 list, P060 view, P061 write/update/delete, P062 comments) and daily reports
 * ("dailyreport": P101 list, P102 view, P103 write/delete, P104 comments with files, P105 recent recipient).
 * A stored report: reportId, reportType "1" daily / "2" regular, reportStatus "10" saved / "20" reported, sendUserId,
 * recvCoId, recvUserId, regDt yyyyMMdd, writeDt yyyyMMddHHmmss, title, content1..4 (report) or content[] (daily),
 * referList[{refCoId, refUserId}], attach[{fileSeq, fileId, fileNm}], cmts[{cmtId, userId, writeDt, content, attach}],
 * readYn/readDt (the recipient's), publicYn. Seeded reports may give daysAgo instead of regDt/writeDt.
 */
public class ReportPart implements Part {

	static final String[] BOXES = {"0", "1", "2", "3"}; // sent, received, reference, public

	@Override
	public void register(GroupwareServer server) {
		for (String section : new String[] {"report", "dailyreport"}) {
			JSONArray rs = server.getStore().list(section, "reports");
			for (int i = 0; i < rs.length(); i++) {
				seedDates(rs.optJSONObject(i));
			}
		}
		server.register("P059", call -> list(call, "report"));
		server.register("P060", call -> detail(call, "report"));
		server.register("P061", call -> send(call, "report"));
		server.register("P062", call -> comment(call, "report"));
		server.register("P101", call -> list(call, "dailyreport"));
		server.register("P102", call -> detail(call, "dailyreport"));
		server.register("P103", call -> send(call, "dailyreport"));
		server.register("P104", call -> comment(call, "dailyreport"));
		server.register("P105", this::recentRecv);
		server.registerCount("reportCnt", call -> unread(call, "report"));
		server.registerCount("report2Cnt", call -> unread(call, "dailyreport"));
	}

	static void seedDates(JSONObject r) {
		if (r == null || !r.has("daysAgo")) {
			return;
		}
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -r.optInt("daysAgo"));
		String dt = new SimpleDateFormat("yyyyMMddHHmmss").format(c.getTime());
		Store.put(r, "regDt", dt.substring(0, 8));
		Store.put(r, "writeDt", dt);
		JSONArray cmts = r.optJSONArray("cmts");
		for (int i = 0; cmts != null && i < cmts.length(); i++) {
			Store.put(cmts.optJSONObject(i), "writeDt", dt);
		}
	}

	/** Reported (not temp-saved) reports sent to the user that the user has not read. */
	int unread(Call call, String section) {
		int n = 0;
		for (JSONObject r : reports(call, section)) {
			if (reported(r) && call.userId().equals(r.optString("recvUserId")) && !"Y".equals(r.optString("readYn"))) {
				n++;
			}
		}
		return n;
	}

	static List<JSONObject> reports(Call call, String section) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray rs = call.store.list(section, "reports");
		for (int i = 0; i < rs.length(); i++) {
			if (rs.optJSONObject(i) != null) {
				out.add(rs.optJSONObject(i));
			}
		}
		return out;
	}

	static boolean reported(JSONObject r) {
		return "20".equals(r.optString("reportStatus"));
	}

	static boolean referred(JSONObject r, String userId) {
		return Store.find(r.optJSONArray("referList"), "refUserId", userId) != null;
	}

	/** Whether a report belongs in a box of the user (sent box: the user's own, saved ones too). */
	static boolean inBox(JSONObject r, String box, String userId) {
		switch (box) {
		case "0":
			return userId.equals(r.optString("sendUserId"));
		case "1":
			return reported(r) && userId.equals(r.optString("recvUserId"));
		case "2":
			return reported(r) && referred(r, userId);
		case "3":
			return reported(r) && "Y".equals(r.optString("publicYn"));
		default:
			return false;
		}
	}

	static boolean canSee(JSONObject r, String userId) {
		for (String box : BOXES) {
			if (inBox(r, box, userId)) {
				return true;
			}
		}
		return false;
	}

	JSONObject find(Call call, String section, String reportId) throws ApiException {
		JSONObject r = Store.find(call.store.list(section, "reports"), "reportId", reportId);
		if (r == null || !canSee(r, call.userId())) {
			throw new ApiException("RPT001", "보고서가 존재하지 않습니다.");
		}
		return r;
	}

	String name(Call call, String userId) {
		JSONObject e = call.store.employee(null, userId);
		return e == null ? "" : e.optString("name");
	}

	String duty(Call call, String userId) {
		JSONObject e = call.store.employee(null, userId);
		return e == null ? "" : e.optString("duty");
	}

	static String typeNm(JSONObject r) {
		return "1".equals(r.optString("reportType")) ? "일일보고" : "정기보고";
	}

	static String statusNm(JSONObject r) {
		return reported(r) ? "보고" : "저장";
	}

	/** The report date with the time it was written, "yyyy-MM-dd a hh:mm:ss" in the server's own (Korean) locale. */
	static String reportDt(JSONObject r) {
		String w = r.optString("writeDt", "");
		String d = r.optString("regDt") + (w.length() >= 14 ? w.substring(8, 14) : "000000");
		try {
			Date date = new SimpleDateFormat("yyyyMMddHHmmss").parse(d);
			return new SimpleDateFormat("yyyy-MM-dd a hh:mm:ss", Locale.KOREA).format(date);
		} catch (ParseException e) {
			return "";
		}
	}

	static String displayDt(String yyyyMMddHHmmss) {
		String s = yyyyMMddHHmmss == null ? "" : yyyyMMddHHmmss;
		return s.length() < 12 ? s : s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6, 8) + " " + s.substring(8, 10) + ":" + s.substring(10, 12);
	}

	/** P059 / P101: one page of a box, filtered by date range, type, read state, title or writer. */
	JSONObject list(Call call, String section) throws ApiException, JSONException {
		String box = call.str("reportKind"), me = call.userId();
		String from = call.str("fromDt"), to = call.str("toDt");
		String type = call.str("reportType"), readYn = call.str("readYn");
		String title = call.str("searchTitle"), writer = call.str("searchUserNm");
		int pageNo = Math.max(1, call.num("pageNo", 1)), pageSize = Math.max(1, call.num("pageSize", 15));
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (JSONObject r : reports(call, section)) {
			String regDt = r.optString("regDt");
			if (!inBox(r, box, me) || (from.length() > 0 && regDt.compareTo(from) < 0) || (to.length() > 0 && regDt.compareTo(to) > 0)
					|| (type.length() > 0 && !type.equals(r.optString("reportType")))
					|| (readYn.length() > 0 && !readYn.equals(r.optString("readYn", "N")))
					|| (title.length() > 0 && !listTitle(call, r).contains(title))
					|| (writer.length() > 0 && !name(call, listUser(r, box)).contains(writer))) {
				continue;
			}
			hits.add(r);
		}
		hits.sort((a, b) -> {
			int c = (b.optString("regDt") + b.optString("writeDt")).compareTo(a.optString("regDt") + a.optString("writeDt"));
			return c != 0 ? c : Long.compare(b.optLong("reportId"), a.optLong("reportId"));
		});
		JSONArray out = new JSONArray();
		for (int i = (pageNo - 1) * pageSize; i < hits.size() && i < pageNo * pageSize; i++) {
			JSONObject r = hits.get(i);
			String user = listUser(r, box);
			JSONArray cmts = r.optJSONArray("cmts"), attach = r.optJSONArray("attach");
			out.put(new JSONObject().put("reportId", r.optString("reportId")).put("reportTypeNm", typeNm(r))
					.put("reportStatusNm", statusNm(r)).put("reportDt", reportDt(r)).put("userNm", name(call, user))
					.put("userDuty", duty(call, user)).put("title", listTitle(call, r)).put("publicYn", r.optString("publicYn", "N"))
					.put("readYn", r.optString("readYn", "N")).put("readDt", displayDt(r.optString("readDt")))
					.put("commentCnt", cmts == null ? 0 : cmts.length()).put("attachCnt", attach == null ? 0 : attach.length()));
		}
		return new JSONObject().put("reportList", out);
	}

	/** The sent box names the recipient; the other boxes the sender. */
	static String listUser(JSONObject r, String box) {
		return "0".equals(box) ? r.optString("recvUserId") : r.optString("sendUserId");
	}

	/** A daily report written without a title is listed as "yyyy.MM.dd 이름 일일보고". */
	String listTitle(Call call, JSONObject r) {
		String t = r.optString("title");
		if (t.length() > 0) {
			return t;
		}
		String d = r.optString("regDt");
		return (d.length() == 8 ? d.substring(0, 4) + "." + d.substring(4, 6) + "." + d.substring(6) + " " : "")
				+ name(call, r.optString("sendUserId")) + " " + typeNm(r);
	}

	/** P060 / P102: the report; the recipient reading it marks it read. */
	JSONObject detail(Call call, String section) throws ApiException, JSONException {
		JSONObject r = find(call, section, call.str("reportId"));
		String me = call.userId();
		if (reported(r) && me.equals(r.optString("recvUserId")) && !"Y".equals(r.optString("readYn"))) {
			r.put("readYn", "Y").put("readDt", CorePart.now());
		}
		boolean mine = me.equals(r.optString("sendUserId"));
		String send = r.optString("sendUserId"), recv = r.optString("recvUserId");
		JSONObject d = new JSONObject().put("reportId", r.optString("reportId")).put("reportType", r.optString("reportType"))
				.put("reportTypeNm", typeNm(r)).put("reportStatus", r.optString("reportStatus")).put("reportStatusNm", statusNm(r))
				.put("reportDt", reportDt(r)).put("regDt", r.optString("regDt")).put("sendNm", name(call, send)).put("sendDuty", duty(call, send))
				.put("recvCoId", r.optString("recvCoId")).put("recvUserId", recv).put("recvNm", name(call, recv))
				.put("recvDuty", duty(call, recv)).put("title", r.optString("title")).put("publicYn", r.optString("publicYn", "N"))
				.put("readYn", r.optString("readYn", "N")).put("delYn", mine ? "Y" : "N").put("editYn", mine ? "Y" : "N");
		JSONArray refs = new JSONArray(), src = r.optJSONArray("referList");
		for (int i = 0; src != null && i < src.length(); i++) {
			JSONObject f = src.getJSONObject(i);
			refs.put(new JSONObject().put("refCoId", f.optString("refCoId")).put("refUserId", f.optString("refUserId"))
					.put("refUserNm", name(call, f.optString("refUserId"))));
		}
		d.put("referList", refs).put("attachList", attachList(call, r.optJSONArray("attach")));
		JSONArray cmts = new JSONArray(), cs = r.optJSONArray("cmts");
		for (int i = 0; cs != null && i < cs.length(); i++) {
			JSONObject c = cs.getJSONObject(i);
			String yn = me.equals(c.optString("userId")) ? "Y" : "N";
			JSONObject e = call.store.employee(null, c.optString("userId"));
			cmts.put(new JSONObject().put("writer", name(call, c.optString("userId"))).put("cmtId", c.optString("cmtId"))
					.put("writeDt", displayDt(c.optString("writeDt"))).put("content", c.optString("content")).put("delYn", yn).put("editYn", yn)
					.put("coId", e == null ? "" : e.optString("companyId")).put("deptId", e == null ? "" : e.optString("deptId"))
					.put("userId", c.optString("userId")).put("attachList", attachList(call, c.optJSONArray("attach"))));
		}
		d.put("cmtList", cmts);
		if ("dailyreport".equals(section)) {
			JSONArray content = r.optJSONArray("content") == null ? new JSONArray() : r.getJSONArray("content");
			for (int i = 0; i < content.length(); i++) {
				content.getJSONObject(i).put("reportId", r.optString("reportId"));
			}
			d.put("content", content).put("contentHtml", html(call, r, content));
		} else {
			for (int i = 1; i <= 4; i++) {
				d.put("content" + i, r.optString("content" + i));
			}
		}
		return d;
	}

	JSONArray attachList(Call call, JSONArray attach) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; attach != null && i < attach.length(); i++) {
			JSONObject a = attach.getJSONObject(i);
			String nm = a.optString("fileNm"), id = a.optString("fileId");
			byte[] bytes = call.store.fileBytes(id);
			out.put(new JSONObject().put("fileSeq", a.optString("fileSeq")).put("fileNm", nm)
					.put("fileExt", nm.lastIndexOf('.') >= 0 ? nm.substring(nm.lastIndexOf('.') + 1) : "")
					.put("fileSize", String.valueOf(bytes == null ? 0 : bytes.length))
					.put("filePath", call.server.fileUrl(id) + "?fileNm=" + URLEncoder.encode(nm, StandardCharsets.UTF_8)));
		}
		return out;
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
	}

	/** The daily report's page: its heading, then its content blocks by type (1 schedule, 2 business, 3, 4). */
	String html(Call call, JSONObject r, JSONArray content) {
		String[] labels = "1".equals(r.optString("reportType")) ? new String[] {"주요일정", "주요업무", "전달사항", "특기사항"}
				: new String[] {"", "", "보고내용", "특기사항"};
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>").append(esc(listTitle(call, r)))
				.append("</h3><p>").append(esc(name(call, r.optString("sendUserId")))).append(" → ")
				.append(esc(name(call, r.optString("recvUserId")))).append("</p>");
		for (int type = 1; type <= 4; type++) {
			StringBuilder items = new StringBuilder();
			for (int i = 0; i < content.length(); i++) {
				JSONObject c = content.optJSONObject(i);
				if (c != null && String.valueOf(type).equals(c.optString("contentType"))) {
					String t = type == 2 && c.optString("contentTitle").length() > 0 ? "<b>" + esc(c.optString("contentTitle")) + "</b> " : "";
					items.append("<li>").append(t).append(esc(c.optString("contentText"))).append("</li>");
				}
			}
			if (items.length() > 0 && labels[type - 1].length() > 0) {
				b.append("<h4>").append(labels[type - 1]).append("</h4><ul>").append(items).append("</ul>");
			}
		}
		return b.append("</body></html>").toString();
	}

	/** P061 / P103: type I registers, U updates, D deletes (the writer's own reports only). */
	JSONObject send(Call call, String section) throws ApiException, JSONException {
		String type = call.str("type"), me = call.userId();
		JSONArray rs = call.store.list(section, "reports");
		if ("D".equals(type) || "U".equals(type)) {
			JSONObject r = find(call, section, call.str("reportId"));
			if (!me.equals(r.optString("sendUserId"))) {
				throw new ApiException("RPT002", "작성자만 수정, 삭제할 수 있습니다.");
			}
			if ("D".equals(type)) {
				for (int i = 0; i < rs.length(); i++) {
					if (rs.optJSONObject(i) == r) {
						rs.remove(i);
					}
				}
				return null;
			}
			fill(call, section, r);
			return null;
		}
		if (!"I".equals(type)) {
			throw new ApiException("RPT003", "요청 구분이 올바르지 않습니다.");
		}
		JSONObject r = new JSONObject().put("reportId", call.store.nextId(section)).put("sendUserId", me)
				.put("publicYn", "N").put("cmts", new JSONArray()).put("attach", new JSONArray());
		fill(call, section, r);
		rs.put(r);
		return null;
	}

	void fill(Call call, String section, JSONObject r) throws ApiException, JSONException {
		String reportType = call.str("reportType"), status = call.str("reportStatus"), regDt = call.str("regDt");
		if (!"1".equals(reportType) && !"2".equals(reportType)) {
			throw new ApiException("RPT004", "보고 구분이 올바르지 않습니다.");
		}
		if (!"10".equals(status) && !"20".equals(status)) {
			throw new ApiException("RPT005", "보고 상태가 올바르지 않습니다.");
		}
		if (!regDt.matches("\\d{8}")) {
			throw new ApiException("RPT006", "보고일이 올바르지 않습니다.");
		}
		JSONObject recv = call.store.employee(call.str("recvCoId").length() > 0 ? call.str("recvCoId") : null, call.str("recvUserId"));
		if (call.str("recvUserId").length() == 0 || recv == null) {
			throw new ApiException("RPT007", "보고 대상자가 없습니다.");
		}
		boolean resend = !recv.optString("empSeq").equals(r.optString("recvUserId")) || !reported(r) && "20".equals(status);
		r.put("reportType", reportType).put("reportStatus", status).put("regDt", regDt).put("writeDt", CorePart.now())
				.put("recvCoId", call.str("recvCoId")).put("recvUserId", recv.optString("empSeq")).put("title", call.str("title"));
		if (resend) {
			r.put("readYn", "N").put("readDt", "");
		}
		JSONArray refs = new JSONArray(), in = call.body.optJSONArray("referList");
		for (int i = 0; in != null && i < in.length(); i++) {
			JSONObject f = in.optJSONObject(i);
			if (f != null && call.store.employee(null, f.optString("refUserId")) != null) {
				refs.put(new JSONObject().put("refCoId", f.optString("refCoId")).put("refUserId", f.optString("refUserId")));
			}
		}
		r.put("referList", refs);
		if ("dailyreport".equals(section)) {
			JSONArray content = new JSONArray(), cin = call.body.optJSONArray("content");
			for (int i = 0; cin != null && i < cin.length(); i++) {
				JSONObject c = cin.getJSONObject(i);
				content.put(new JSONObject().put("contentType", c.optString("contentType")).put("contentSeq", c.optString("contentSeq"))
						.put("contentTitle", c.optString("contentTitle")).put("contentText", c.optString("contentText")));
			}
			r.put("content", content);
		} else {
			for (int i = 1; i <= 4; i++) {
				r.put("content" + i, call.str("content" + i));
			}
		}
		r.put("attach", attach(call, r.optJSONArray("attach")));
	}

	/** Drops the files named in attachDelList ("a|b") and adds those uploaded under attachUid. */
	static JSONArray attach(Call call, JSONArray old) throws JSONException {
		List<String> del = java.util.Arrays.asList(call.str("attachDelList").split("\\|"));
		JSONArray out = new JSONArray();
		int seq = 0;
		for (int i = 0; old != null && i < old.length(); i++) {
			JSONObject a = old.getJSONObject(i);
			seq = Math.max(seq, a.optInt("fileSeq"));
			if (!del.contains(a.optString("fileNm"))) {
				out.put(a);
			}
		}
		for (String id : call.store.uploadedFiles(call.str("attachUid"))) {
			out.put(new JSONObject().put("fileSeq", String.valueOf(++seq)).put("fileId", id).put("fileNm", call.store.fileName(id)));
		}
		return out;
	}

	/** P062 / P104: comments I (new, cmtId "0"), U and D (the writer's own); P104 comments carry files. */
	JSONObject comment(Call call, String section) throws ApiException, JSONException {
		JSONObject r = find(call, section, call.str("reportId"));
		String type = call.str("type"), me = call.userId();
		JSONArray cmts = r.optJSONArray("cmts");
		if (cmts == null) {
			cmts = new JSONArray();
			r.put("cmts", cmts);
		}
		if (!"D".equals(type) && call.str("content").trim().length() == 0) {
			throw new ApiException("RPT010", "의견을 입력해 주세요.");
		}
		if ("I".equals(type)) {
			JSONObject c = new JSONObject().put("cmtId", call.store.nextId(section + "Cmt")).put("userId", me)
					.put("writeDt", CorePart.now()).put("content", call.str("content"));
			if ("dailyreport".equals(section)) {
				c.put("attach", attach(call, null));
			}
			cmts.put(c);
			return null;
		}
		if (!"U".equals(type) && !"D".equals(type)) {
			throw new ApiException("RPT003", "요청 구분이 올바르지 않습니다.");
		}
		for (int i = 0; i < cmts.length(); i++) {
			JSONObject c = cmts.getJSONObject(i);
			if (!c.optString("cmtId").equals(call.str("cmtId"))) {
				continue;
			}
			if (!me.equals(c.optString("userId"))) {
				throw new ApiException("RPT011", "작성자만 의견을 수정, 삭제할 수 있습니다.");
			}
			if ("D".equals(type)) {
				cmts.remove(i);
			} else {
				c.put("content", call.str("content"));
				if ("dailyreport".equals(section)) {
					c.put("attach", attach(call, c.optJSONArray("attach")));
				}
			}
			return null;
		}
		throw new ApiException("RPT012", "의견이 존재하지 않습니다.");
	}

	/** P105: the recipient of the user's latest daily report (empty when the user has written none). */
	JSONObject recentRecv(Call call) throws JSONException {
		JSONObject last = null;
		for (JSONObject r : reports(call, "dailyreport")) {
			if (call.userId().equals(r.optString("sendUserId")) && (last == null || r.optString("writeDt").compareTo(last.optString("writeDt")) >= 0)) {
				last = r;
			}
		}
		JSONObject out = new JSONObject();
		if (last != null) {
			String recv = last.optString("recvUserId");
			out.put("recvCoId", last.optString("recvCoId")).put("recvUserId", recv).put("recvNm", name(call, recv)).put("recvDuty", duty(call, recv));
		}
		return out;
	}
}
