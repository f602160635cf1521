// Replacement groupware server, written for this project from what the app sends and reads
// (not the real groupware server).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Board (notice): box tree (P016), posts with search and paging (P019), read (P020), delete (P021),
 * comments (P022), write (P051), the unread count (P003 boardCnt) and the main-screen popups
 * (P003 popupList). Store section "notice": alramInfo/cmtAlramInfo {message, alert, mail,
 * internalComm, sms: Y/N} (the channels the boards offer), boxes[{boxId, parBoxId, boxDepth, boxNm,
 * boxType, subBoxYn, writeYn, publicYn, replyYn, commentYn, topNoticeYn, mainPopupYn, editorTypeYn,
 * printYn, attachYn, admins[empSeq]}], posts[{docId, boxId, userId (author empSeq), subject,
 * content, keyword, createdDt, writerShowType, printYn, cmtYn, alarmInfo, cmtAlarmInfo,
 * cmtAlarmPublic, popupNoticeYn/FrDt/ToDt, topNoticeYn/Dt, publicList[{coId, orgDiv U/D/C, orgId}],
 * attachList[{fileSeq, fileId} | seed {name, base64}], comments[{seq, userId, createdDt, content}],
 * readers[empSeq]}].
 */
public class NoticePart implements Part {

	static final String[] BOX_FLAGS = {"subBoxYn", "writeYn", "publicYn", "replyYn", "commentYn", "topNoticeYn", "mainPopupYn",
			"editorTypeYn", "printYn", "attachYn"};

	@Override
	public void register(GroupwareServer server) {
		server.register("P016", this::boxList);
		server.register("P019", this::list);
		server.register("P020", this::detail);
		server.register("P021", this::delete);
		server.register("P022", this::comment);
		server.register("P051", this::write);
		server.registerCount("boardCnt", c -> {
			int n = 0;
			for (JSONObject p : posts(c, null)) {
				n += read(c, p) ? 0 : 1;
			}
			return n;
		});
		// seed attachments {name, base64} become stored files {fileSeq, fileId}
		JSONArray posts = server.getStore().list("notice", "posts");
		for (int i = 0; i < posts.length(); i++) {
			JSONArray list = posts.optJSONObject(i).optJSONArray("attachList");
			for (int j = 0; list != null && j < list.length(); j++) {
				JSONObject a = list.optJSONObject(j);
				if (a.has("base64")) {
					String id = server.getStore().putFile(a.optString("name"), Base64.getDecoder().decode(a.optString("base64")));
					Store.put(Store.put(a, "fileId", id), "fileSeq", String.valueOf(j + 1)).remove("base64");
				}
			}
		}
	}

	static String now(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	static JSONObject box(Call c, String boxId) throws ApiException {
		JSONObject box = Store.find(c.store.list("notice", "boxes"), "boxId", boxId);
		if (box == null) {
			throw new ApiException("BRD001", "게시판이 없습니다.");
		}
		return box;
	}

	static boolean yes(JSONObject o, String key) {
		return "Y".equals(o.optString(key));
	}

	static boolean contains(JSONArray a, String value) {
		for (int i = 0; a != null && i < a.length(); i++) {
			if (value.equals(a.optString(i))) {
				return true;
			}
		}
		return false;
	}

	static boolean read(Call c, JSONObject post) {
		return contains(post.optJSONArray("readers"), c.userId());
	}

	/** The author and the box's admins may delete a post. */
	static boolean canDelete(Call c, JSONObject post) throws ApiException {
		return c.userId().equals(post.optString("userId")) || contains(box(c, post.optString("boxId")).optJSONArray("admins"), c.userId());
	}

	/** No public list: everyone; else the author and the users, departments or companies listed. */
	static boolean visible(Call c, JSONObject post) {
		JSONArray pub = post.optJSONArray("publicList");
		if (pub == null || pub.length() == 0 || c.userId().equals(post.optString("userId"))) {
			return true;
		}
		java.util.Map<String, String> m = c.store.memberships(c.user);
		for (int i = 0; i < pub.length(); i++) {
			JSONObject t = pub.optJSONObject(i);
			String div = t.optString("orgDiv"), id = t.optString("orgId");
			if ("U".equals(div) ? id.equals(c.userId()) : "D".equals(div) ? m.containsValue(id) : m.containsKey(id)) {
				return true;
			}
		}
		return false;
	}

	/** A top notice counts until the end of its day (no day: always). */
	static boolean topNow(JSONObject post) {
		String dt = post.optString("topNoticeDt");
		return yes(post, "topNoticeYn") && (dt.length() == 0 || dt.compareTo(now("yyyy-MM-dd")) >= 0);
	}

	/** The posts the caller may see (of one box, or of every box), top notices first, then newest first. */
	static List<JSONObject> posts(Call c, String boxId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray all = c.store.list("notice", "posts");
		for (int i = 0; i < all.length(); i++) {
			JSONObject p = all.optJSONObject(i);
			if (p != null && (boxId == null || boxId.equals(p.optString("boxId"))) && visible(c, p)) {
				out.add(p);
			}
		}
		Collections.sort(out, (a, b) -> topNow(a) != topNow(b) ? (topNow(a) ? -1 : 1)
				: Long.compare(Long.parseLong(b.optString("docId")), Long.parseLong(a.optString("docId"))));
		return out;
	}

	static JSONObject post(Call c, String docId) throws ApiException {
		JSONObject p = Store.find(c.store.list("notice", "posts"), "docId", docId);
		if (p == null || !visible(c, p)) {
			throw new ApiException("BRD002", "게시물이 없습니다.");
		}
		return p;
	}

	/** The author as the post shows it: name, anonymous or department (writerShowType 10/20/30). */
	static String author(Call c, JSONObject post) {
		JSONObject e = c.store.employee(null, post.optString("userId"));
		if ("20".equals(post.optString("writerShowType")) || e == null) {
			return "익명";
		}
		JSONObject d = c.store.department(e.optString("deptId"));
		return "30".equals(post.optString("writerShowType")) && d != null ? d.optString("deptNm") : e.optString("name");
	}

	static String isNew(JSONObject post) {
		return post.optString("createdDt").compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() - 86400000L))) > 0 ? "Y" : "N";
	}

	/** P016: the whole tree (parBoxId -1) or the children of one box, with the caller's counts. */
	JSONObject boxList(Call c) throws ApiException, JSONException {
		String par = c.str("parBoxId");
		JSONArray out = new JSONArray(), boxes = c.store.list("notice", "boxes");
		for (int i = 0; i < boxes.length(); i++) {
			JSONObject b = boxes.getJSONObject(i);
			if (!"-1".equals(par) && !par.equals(b.optString("parBoxId"))) {
				continue;
			}
			JSONObject r = new JSONObject();
			for (String k : new String[] {"boxId", "parBoxId", "boxDepth", "boxNm"}) {
				r.put(k, b.optString(k));
			}
			r.put("boxType", b.optString("boxType", "10"));
			for (String k : BOX_FLAGS) {
				r.put(k, b.optString(k, "N"));
			}
			List<JSONObject> posts = posts(c, b.optString("boxId"));
			int unread = 0;
			for (JSONObject p : posts) {
				unread += read(c, p) ? 0 : 1;
			}
			out.put(r.put("allCnt", String.valueOf(posts.size())).put("newCnt", String.valueOf(unread)));
		}
		JSONObject s = c.store.section("notice");
		return new JSONObject().put("alramInfo", s.optJSONObject("alramInfo")).put("cmtAlramInfo", s.optJSONObject("cmtAlramInfo"))
				.put("boardBoxList", out);
	}

	/** P019: one page of a box's posts; searchKind A subject+content, S subject, C content, B author. */
	JSONObject list(Call c) throws ApiException, JSONException {
		box(c, c.str("boxId"));
		String kind = c.str("searchKind"), word = c.str("searchWord").toLowerCase();
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject p : posts(c, c.str("boxId"))) {
			String subject = p.optString("subject").toLowerCase(), content = p.optString("content").toLowerCase();
			boolean hit = "S".equals(kind) ? subject.contains(word) : "C".equals(kind) ? content.contains(word)
					: "B".equals(kind) ? author(c, p).toLowerCase().contains(word) : subject.contains(word) || content.contains(word);
			if (word.length() == 0 || hit) {
				found.add(p);
			}
		}
		int size = Math.max(1, c.num("pageSize", 16)), from = (Math.max(1, c.num("pageNo", 1)) - 1) * size;
		JSONArray out = new JSONArray();
		for (int i = from; i < found.size() && i < from + size; i++) {
			JSONObject p = found.get(i);
			out.put(new JSONObject().put("docId", p.optString("docId")).put("subject", p.optString("subject"))
					.put("createUser", author(c, p)).put("createdDt", p.optString("createdDt")).put("docDepth", p.optString("docDepth", "1"))
					.put("newYn", isNew(p)).put("readYn", read(c, p) ? "Y" : "N").put("topNoticeYn", topNow(p) ? "Y" : "N")
					.put("attachCnt", String.valueOf(p.optJSONArray("attachList") == null ? 0 : p.optJSONArray("attachList").length()))
					.put("commentCnt", String.valueOf(p.optJSONArray("comments") == null ? 0 : p.optJSONArray("comments").length())));
		}
		return new JSONObject().put("boardList", out);
	}

	/** P020: the post as the caller sees it; reading it marks it read. */
	JSONObject detail(Call c) throws ApiException, JSONException {
		JSONObject p = post(c, c.str("docId")), box = box(c, p.optString("boxId"));
		if (!read(c, p)) {
			Store.put(p, "readers", p.optJSONArray("readers") == null ? new JSONArray() : p.optJSONArray("readers"));
			p.getJSONArray("readers").put(c.userId());
		}
		JSONObject r = new JSONObject();
		for (String k : new String[] {"docId", "boxId", "subject", "content", "createdDt", "printYn", "popupNoticeYn"}) {
			r.put(k, p.optString(k));
		}
		r.put("boxNm", box.optString("boxNm")).put("boxType", box.optString("boxType", "10")).put("docDepth", p.optString("docDepth", "1"))
				.put("createUser", author(c, p)).put("createdUserId", p.optString("userId")).put("keyWord", p.optString("keyword"))
				.put("readCnt", String.valueOf(p.getJSONArray("readers").length())).put("newYn", isNew(p)).put("readYn", "Y")
				.put("topNoticeYn", topNow(p) ? "Y" : "N").put("delYn", canDelete(c, p) ? "Y" : "N")
				.put("editYn", c.userId().equals(p.optString("userId")) ? "Y" : "N").put("replyYn", box.optString("replyYn", "N"))
				.put("commentYn", p.optString("cmtYn", "N")).put("cmtAlramPublic", p.optString("cmtAlarmPublic", "10"))
				.put("alramInfo", p.optJSONObject("alarmInfo") == null ? new JSONObject() : p.optJSONObject("alarmInfo"))
				.put("cmtAlramInfo", p.optJSONObject("cmtAlarmInfo") == null ? new JSONObject() : p.optJSONObject("cmtAlarmInfo"))
				.put("publicList", p.optJSONArray("publicList") == null ? new JSONArray() : p.optJSONArray("publicList"));
		JSONArray files = new JSONArray(), att = p.optJSONArray("attachList");
		for (int i = 0; att != null && i < att.length(); i++) {
			String id = att.getJSONObject(i).optString("fileId"), name = c.store.fileName(id);
			byte[] bytes = c.store.fileBytes(id);
			files.put(new JSONObject().put("fileSeq", att.getJSONObject(i).optString("fileSeq")).put("fileNm", name)
					.put("fileExt", name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1))
					.put("fileSize", String.valueOf(bytes == null ? 0 : bytes.length)).put("filePath", c.server.fileUrl(id)));
		}
		JSONArray comments = new JSONArray(), cs = p.optJSONArray("comments");
		for (int i = 0; cs != null && i < cs.length(); i++) {
			JSONObject m = cs.getJSONObject(i), e = c.store.employee(null, m.optString("userId"));
			// the app reads a comment's delYn/editYn as "1" (allowed) or anything else
			String mine = c.userId().equals(m.optString("userId")) ? "1" : "0";
			comments.put(new JSONObject().put("docId", p.optString("docId")).put("seq", m.optString("seq")).put("userId", m.optString("userId"))
					.put("userNm", e == null ? "" : e.optString("name")).put("createdDt", m.optString("createdDt"))
					.put("content", m.optString("content")).put("editYn", mine).put("delYn", mine));
		}
		return r.put("attachCnt", String.valueOf(files.length())).put("attachList", files).put("commentCnt", String.valueOf(comments.length()))
				.put("commentList", comments);
	}

	/** P021: deletes a post (author or box admin). */
	JSONObject delete(Call c) throws ApiException {
		JSONObject p = post(c, c.str("docId"));
		if (!canDelete(c, p)) {
			throw new ApiException("BRD003", "삭제 권한이 없습니다.");
		}
		JSONArray posts = c.store.list("notice", "posts");
		for (int i = 0; i < posts.length(); i++) {
			if (posts.optJSONObject(i) == p) {
				posts.remove(i);
			}
		}
		return null;
	}

	/** P022: cmdKind 0 adds, 1 deletes, 2 edits (seq) a comment; only the comment's writer deletes or edits. */
	JSONObject comment(Call c) throws ApiException, JSONException {
		JSONObject p = post(c, c.str("docId"));
		String kind = c.str("cmdKind"), content = c.str("content");
		JSONArray cs = p.optJSONArray("comments");
		if (cs == null) {
			cs = new JSONArray();
			p.put("comments", cs);
		}
		if ("0".equals(kind)) {
			if (!yes(p, "cmtYn")) {
				throw new ApiException("BRD004", "댓글을 쓸 수 없는 게시물입니다.");
			}
			if (content.trim().length() == 0) {
				throw new ApiException("BRD005", "댓글 내용이 없습니다.");
			}
			cs.put(new JSONObject().put("seq", c.store.nextId("noticeComment")).put("userId", c.userId())
					.put("createdDt", now("yyyy-MM-dd HH:mm")).put("content", content));
			return null;
		}
		for (int i = 0; i < cs.length(); i++) {
			JSONObject m = cs.getJSONObject(i);
			if (!m.optString("seq").equals(c.str("seq"))) {
				continue;
			}
			if (!m.optString("userId").equals(c.userId())) {
				throw new ApiException("BRD006", "본인의 댓글만 고칠 수 있습니다.");
			}
			if ("1".equals(kind)) {
				cs.remove(i);
			} else if ("2".equals(kind) && content.trim().length() > 0) {
				m.put("content", content);
			} else {
				throw new ApiException("BRD005", "댓글 내용이 없습니다.");
			}
			return null;
		}
		throw new ApiException("BRD007", "댓글이 없습니다.");
	}

	/** P051: a new post in a box the caller may write to; the files uploaded under attachUid become its attachments. */
	JSONObject write(Call c) throws ApiException, JSONException {
		JSONObject box = box(c, c.str("boxId"));
		if (!yes(box, "writeYn")) {
			throw new ApiException("BRD008", "글을 쓸 권한이 없습니다.");
		}
		if (c.str("subject").length() == 0 || c.str("content").length() == 0) {
			throw new ApiException("BRD009", "제목과 내용을 입력하세요.");
		}
		JSONArray pub = c.body.optJSONArray("publicList");
		if (yes(box, "publicYn") && (pub == null || pub.length() == 0)) {
			throw new ApiException("BRD010", "공개 대상을 지정하세요.");
		}
		JSONObject p = new JSONObject().put("docId", c.store.nextId("noticeDoc")).put("boxId", box.optString("boxId")).put("userId", c.userId())
				.put("createdDt", now("yyyy-MM-dd HH:mm")).put("docDepth", "1").put("publicList", pub == null ? new JSONArray() : pub)
				.put("keyword", c.str("keyword")).put("readers", new JSONArray().put(c.userId())).put("comments", new JSONArray());
		for (String k : new String[] {"subject", "content", "writerShowType", "printYn", "cmtYn", "cmtAlarmPublic", "popupNoticeYn",
				"popupNoticeFrDt", "popupNoticeToDt", "topNoticeYn", "topNoticeDt"}) {
			p.put(k, c.str(k));
		}
		p.put("alarmInfo", c.body.optJSONObject("alarmInfo")).put("cmtAlarmInfo", c.body.optJSONObject("cmtAlarmInfo"));
		JSONArray att = new JSONArray();
		for (String id : c.store.uploadedFiles(c.str("attachUid"))) {
			att.put(new JSONObject().put("fileSeq", String.valueOf(att.length() + 1)).put("fileId", id));
		}
		c.store.list("notice", "posts").put(p.put("attachList", att));
		return new JSONObject().put("docId", p.getString("docId"));
	}

	/** P003 popupList: the main-popup posts of today that the caller may see. */
	static JSONArray popups(Call c) throws JSONException {
		JSONArray out = new JSONArray();
		String today = now("yyyy-MM-dd");
		for (JSONObject p : posts(c, null)) {
			String from = p.optString("popupNoticeFrDt"), to = p.optString("popupNoticeToDt");
			if (yes(p, "popupNoticeYn") && from.compareTo(today) <= 0 && (to.length() == 0 || to.compareTo(today) >= 0)) {
				JSONObject box = Store.find(c.store.list("notice", "boxes"), "boxId", p.optString("boxId"));
				out.put(new JSONObject().put("boxId", p.optString("boxId")).put("docId", p.optString("docId"))
						.put("subject", p.optString("subject")).put("boxKind", box == null ? "" : box.optString("boxType", "10")));
			}
		}
		return out;
	}
}
