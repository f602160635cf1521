// Replacement groupware server, written for this project from what the app sends and reads
// (not the real groupware server).
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Memo: sync down (P097), detail (P098), write/modify (P099) and delete (P100). State lives in the
 * seed's "memo" section: memos [{noteId, empSeq, coId, title, contents, createDt, modifyDt (yyyyMMddHHmmss),
 * syncDt, useYn, attachList [{fileSeq, fileNm, fileExt, fileSize, fileId}]}]. Every change takes the next
 * "memoSync" number as its syncDt; a sync returns what changed after the client's syncTime (a deleted memo
 * keeps useYn "N" and goes to delList).
 */
public class MemoPart implements Part {

	@Override
	public void register(GroupwareServer server) {
		server.register("P097", this::list);
		server.register("P098", this::detail);
		server.register("P099", this::write);
		server.register("P100", this::delete);
	}

	static JSONArray memos(Call c) {
		return c.store.list("memo", "memos");
	}

	static long seq(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The user's memo by noteId, deleted ones only when asked. */
	static JSONObject memo(Call c, String noteId, boolean withDeleted) throws ApiException {
		JSONArray ms = memos(c);
		for (int i = 0; i < ms.length(); i++) {
			JSONObject m = ms.optJSONObject(i);
			if (m != null && m.optString("noteId").equals(noteId) && m.optString("empSeq").equals(c.userId())
					&& (withDeleted || !"N".equals(m.optString("useYn")))) {
				return m;
			}
		}
		throw new ApiException("MEMO001", "메모가 없습니다.");
	}

	/** Dates go out as "yyyy-MM-dd a hh:mm:ss" in the server's own (Korean) locale, whatever the device's. */
	static String appDate(String stamp) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd a hh:mm:ss", Locale.KOREA)
					.format(new SimpleDateFormat("yyyyMMddHHmmss").parse(stamp));
		} catch (ParseException e) {
			return stamp;
		}
	}

	/** A memo as the app reads it (MemoInfo / MemoDatabase.insertMemo). */
	static JSONObject reply(Call c, JSONObject m) throws JSONException {
		JSONArray files = new JSONArray();
		JSONArray att = m.optJSONArray("attachList");
		for (int i = 0; att != null && i < att.length(); i++) {
			JSONObject f = att.getJSONObject(i);
			files.put(new JSONObject().put("noteId", m.optString("noteId")).put("fileSeq", f.optString("fileSeq"))
					.put("fileNm", f.optString("fileNm")).put("fileExt", f.optString("fileExt"))
					.put("fileSize", f.optString("fileSize")).put("filePath", c.server.fileUrl(f.optString("fileId"))));
		}
		return new JSONObject().put("noteId", m.optString("noteId")).put("title", m.optString("title"))
				.put("contents", m.optString("contents")).put("createDt", appDate(m.optString("createDt")))
				.put("modifyDt", appDate(m.optString("modifyDt"))).put("syncDt", m.optString("syncDt"))
				.put("coId", m.optString("coId")).put("userId", m.optString("empSeq")).put("useYn", m.optString("useYn", "Y"))
				.put("attachCnt", String.valueOf(files.length())).put("attachList", files);
	}

	/** P097: the user's memos changed after syncTime, page pageCnt of pageSize (oldest change first), and the deleted ones. */
	JSONObject list(Call c) throws JSONException {
		long since = seq(c.str("syncTime"));
		int page = Math.max(1, c.num("pageCnt", 1)), size = Math.max(1, c.num("pageSize", 100));
		List<JSONObject> changed = new ArrayList<JSONObject>();
		JSONArray del = new JSONArray();
		long now = 0;
		JSONArray ms = memos(c);
		for (int i = 0; i < ms.length(); i++) {
			JSONObject m = ms.getJSONObject(i);
			now = Math.max(now, seq(m.optString("syncDt")));
			if (!m.optString("empSeq").equals(c.userId()) || seq(m.optString("syncDt")) <= since) {
				continue;
			}
			if ("N".equals(m.optString("useYn"))) {
				del.put(new JSONObject().put("noteId", m.optString("noteId")));
			} else {
				changed.add(m);
			}
		}
		Collections.sort(changed, (a, b) -> Long.compare(seq(a.optString("syncDt")), seq(b.optString("syncDt"))));
		JSONArray out = new JSONArray();
		for (int i = (page - 1) * size; i < changed.size() && i < page * size; i++) {
			out.put(reply(c, changed.get(i)));
		}
		return new JSONObject().put("allCount", String.valueOf(changed.size())).put("syncTime", String.valueOf(now))
				.put("noteList", out).put("delList", del);
	}

	/** P098: one memo. */
	JSONObject detail(Call c) throws ApiException, JSONException {
		return reply(c, memo(c, c.str("noteId"), false));
	}

	/** P099: each memo of noteList is added (noteId "0") or changed; uploaded files (attachUid) are added, attachDelList names removed. */
	JSONObject write(Call c) throws ApiException, JSONException {
		JSONArray in = c.body.optJSONArray("noteList");
		if (in == null || in.length() == 0) {
			throw new ApiException("MEMO002", "메모 정보가 없습니다.");
		}
		JSONArray result = new JSONArray();
		for (int i = 0; i < in.length(); i++) {
			JSONObject n = in.getJSONObject(i);
			String noteId = n.optString("noteId");
			boolean isNew = noteId.length() == 0 || "0".equals(noteId);
			JSONObject m;
			if (isNew) {
				m = new JSONObject().put("noteId", c.store.nextId("memo")).put("empSeq", c.userId())
						.put("coId", c.user.optString("companyId")).put("createDt", CorePart.now()).put("useYn", "Y")
						.put("attachList", new JSONArray());
				memos(c).put(m);
			} else {
				m = memo(c, noteId, false);
			}
			m.put("title", n.optString("title")).put("contents", n.optString("contents")).put("modifyDt", CorePart.now());
			JSONArray att = m.getJSONArray("attachList");
			List<String> gone = new ArrayList<String>();
			for (String name : n.optString("attachDelList").split("\\|")) {
				if (name.length() > 0) {
					gone.add(name);
				}
			}
			JSONArray kept = new JSONArray();
			for (int k = 0; k < att.length(); k++) {
				if (!gone.contains(att.getJSONObject(k).optString("fileNm"))) {
					kept.put(att.getJSONObject(k));
				}
			}
			for (String fileId : c.store.uploadedFiles(n.optString("attachUid"))) {
				String name = c.store.fileName(fileId);
				int dot = name.lastIndexOf('.');
				kept.put(new JSONObject().put("fileSeq", c.store.nextId("memoFile")).put("fileNm", name)
						.put("fileExt", dot < 0 ? "" : name.substring(dot + 1))
						.put("fileSize", String.valueOf(c.store.fileBytes(fileId).length)).put("fileId", fileId));
			}
			m.put("attachList", kept);
			m.put("syncDt", c.store.nextId("memoSync"));
			result.put(new JSONObject().put("noteId", m.getString("noteId")).put("syncTime", m.getString("syncDt"))
					.put("resultTp", isNew ? "I" : "U"));
		}
		return new JSONObject().put("resultList", result);
	}

	/** P100: the memos of noteList are marked deleted (they go to the next sync's delList). */
	JSONObject delete(Call c) throws ApiException, JSONException {
		JSONArray in = c.body.optJSONArray("noteList");
		if (in == null || in.length() == 0) {
			throw new ApiException("MEMO002", "메모 정보가 없습니다.");
		}
		JSONArray result = new JSONArray();
		for (int i = 0; i < in.length(); i++) {
			JSONObject m = memo(c, in.getJSONObject(i).optString("noteId"), false);
			m.put("useYn", "N").put("syncDt", c.store.nextId("memoSync"));
			result.put(new JSONObject().put("noteId", m.getString("noteId")).put("syncTime", m.getString("syncDt"))
					.put("resultTp", "D"));
		}
		return new JSONObject().put("resultList", result);
	}
}
