// Replacement groupware server, written for this project from what the app sends and reads
// (not the real groupware server).
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fax: boxes, lists (search, paging, unread), detail with page images, address book, send, cover,
 * read-all. State lives in the seed's "fax" section: boxes [{boxCode, parBoxCode, coId, boxType 1
 * receive|2 send, boxDepth, boxNm}], faxes [{faxId, boxCode, date, faxNum, sendNum, sendNm,
 * subjectOrMemo, sendState, readBy, recvList [{recvName, recvNum, sendState}], pages [fileId],
 * coverYn, coverContent, sender}], addrList [{coId, grpNm, addrNm, company, faxNum}], custList
 * [{coId, custNm, personNm, faxNum}], covers {C: {coId: html}, U: {empSeq: html}}.
 */
public class FaxPart implements Part {

	static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	@Override
	public void register(GroupwareServer server) {
		// the seed names each fax page; its image is drawn here and stored as a file
		JSONArray seeded = server.getStore().list("fax", "faxes");
		try {
			for (int i = 0; i < seeded.length(); i++) {
				JSONArray pages = seeded.getJSONObject(i).optJSONArray("pages");
				for (int p = 0; pages != null && p < pages.length(); p++) {
					if (server.getStore().fileBytes(pages.getString(p)) == null) {
						pages.put(p, server.getStore().putFile(pages.getString(p), page(i * 7 + p)));
					}
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		server.register("P054", this::boxList);
		server.register("P055", this::faxList);
		server.register("P056", this::detail);
		server.register("P057", this::numList);
		server.register("P058", this::send);
		server.register("P066", this::cover);
		server.register("P077", this::readAll);
		server.registerCount("faxCnt", c -> {
			int n = 0;
			for (JSONObject b : boxes(c)) {
				n += "1".equals(b.optString("boxType")) ? unread(c, b.optString("boxCode")) : 0;
			}
			return n;
		});
	}

	// ---------------------------------------------------------------- model

	/** A small page image: a light sheet with a few dark text lines, its tint by n. */
	static byte[] page(int n) {
		BufferedImage img = new BufferedImage(42, 58, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(255 - (n * 23) % 60, 255 - (n * 41) % 60, 240));
		g.fillRect(0, 0, 42, 58);
		g.setColor(Color.DARK_GRAY);
		for (int y = 8; y < 50; y += 6) {
			g.fillRect(5, y, 32 - (y * n) % 12, 2);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
				ImageIO.write(img, "png", out);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return out.toByteArray();
		}
	
		static JSONArray faxes(Call c) {
			return c.store.list("fax", "faxes");
		}
	
		/** The boxes of the company the request names (CompanyInfo), else the user's own. */
		static List<JSONObject> boxes(Call c) {
			String coId = SignPart.companyId(c);
			List<JSONObject> out = new ArrayList<JSONObject>();
			JSONArray all = c.store.list("fax", "boxes");
			for (int i = 0; i < all.length(); i++) {
				if (coId.equals(all.optJSONObject(i).optString("coId"))) {
					out.add(all.optJSONObject(i));
				}
			}
			return out;
		}
	
		static JSONObject box(Call c, String boxCode) throws ApiException {
			for (JSONObject b : boxes(c)) {
				if (b.optString("boxCode").equals(boxCode)) {
					return b;
				}
			}
			throw new ApiException("FAX001", "팩스함을 찾을 수 없습니다.");
		}
	
		/** The faxes of a box, newest first. */
		static List<JSONObject> inBox(Call c, String boxCode) {
			List<JSONObject> out = new ArrayList<JSONObject>();
			JSONArray all = faxes(c);
			for (int i = 0; i < all.length(); i++) {
				if (boxCode.equals(all.optJSONObject(i).optString("boxCode"))) {
					out.add(all.optJSONObject(i));
				}
			}
			out.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
			return out;
		}
	
		static int unread(Call c, String boxCode) {
			int n = 0;
			for (JSONObject f : inBox(c, boxCode)) {
				n += SignPart.isRead(c, f) ? 0 : 1;
			}
			return n;
		}
	
		// ---------------------------------------------------------------- P054 / P055 / P056
	
		JSONObject boxList(Call c) throws JSONException {
			JSONArray out = new JSONArray();
			for (JSONObject b : boxes(c)) {
				JSONObject o = new JSONObject();
				for (String key : new String[] {"boxCode", "parBoxCode", "boxType", "boxDepth", "boxNm"}) {
					o.put(key, b.optString(key));
				}
				o.put("unReadCnt", unread(c, b.optString("boxCode")));
				o.put("cnt", inBox(c, b.optString("boxCode")).size());
				out.put(o);
			}
			return new JSONObject().put("faxBoxList", out);
		}
	
		JSONObject faxList(Call c) throws ApiException, JSONException {
			String boxCode = box(c, c.str("boxCode")).optString("boxCode");
			String word = c.str("searchWord").trim();
			int page = Math.max(1, c.num("pageNo", 1));
			int size = Math.max(1, c.num("pageSize", 15));
			List<JSONObject> hits = new ArrayList<JSONObject>();
			for (JSONObject f : inBox(c, boxCode)) {
				if (word.length() == 0 || f.optString("subjectOrMemo").contains(word) || f.optString("faxNum").contains(word)) {
					hits.add(f);
				}
			}
			JSONArray out = new JSONArray();
			for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) {
				JSONObject f = hits.get(i);
				JSONObject o = new JSONObject();
				for (String key : new String[] {"boxCode", "faxId", "date", "faxNum", "subjectOrMemo", "sendState"}) {
					o.put(key, f.optString(key));
				}
				o.put("readYn", SignPart.isRead(c, f) ? "Y" : "N");
				out.put(o);
			}
			return new JSONObject().put("faxList", out);
		}
	
		JSONObject detail(Call c) throws ApiException, JSONException {
			box(c, c.str("boxCode"));
			JSONObject f = Store.find(faxes(c), "faxId", c.str("faxId"));
			if (f == null || !f.optString("boxCode").equals(c.str("boxCode"))) {
				throw new ApiException("FAX002", "팩스를 찾을 수 없습니다.");
			}
			SignPart.markRead(c, f);
			JSONArray recv = new JSONArray();
			JSONArray rl = f.optJSONArray("recvList");
			for (int i = 0; rl != null && i < rl.length(); i++) {
				recv.put(new JSONObject().put("recvNum", rl.getJSONObject(i).optString("recvNum"))
						.put("sendState", rl.getJSONObject(i).optString("sendState")));
			}
			JSONArray files = new JSONArray();
			JSONArray pages = f.optJSONArray("pages");
			for (int i = 0; pages != null && i < pages.length(); i++) {
				String id = pages.optString(i);
				files.put(new JSONObject().put("fileNm", c.store.fileName(id)).put("filePath", c.server.fileUrl(id)));
			}
			return new JSONObject().put("recvDt", f.optString("date")).put("sendNum", f.optString("sendNum"))
					.put("subjectOrMemo", f.optString("subjectOrMemo")).put("coverYn", f.optString("coverYn", "N"))
					.put("recvInfoList", recv).put("fileList", files);
		}
	
		// ---------------------------------------------------------------- P057 / P058 / P066 / P077
	
		JSONObject numList(Call c) throws JSONException {
			String coId = SignPart.companyId(c);
			JSONObject r = new JSONObject();
			for (String key : new String[] {"addrList", "custList"}) {
				JSONArray all = c.store.list("fax", key), out = new JSONArray();
				for (int i = 0; i < all.length(); i++) {
					JSONObject e = new JSONObject(all.getJSONObject(i).toString());
					if (coId.equals(e.remove("coId"))) {
						out.put(e);
					}
				}
				r.put(key, out);
			}
			return r;
		}
	
		JSONObject send(Call c) throws ApiException, JSONException {
			JSONArray recv = c.body.optJSONArray("recvList");
			if (c.str("sendNum").length() == 0 || recv == null || recv.length() == 0) {
				throw new ApiException("FAX003", "발신번호와 수신번호를 확인하세요.");
			}
			JSONObject upload = c.store.section("uploads").optJSONObject(c.str("attachUid"));
			List<String> pages = c.store.uploadedFiles(c.str("attachUid"));
			if (upload == null || !upload.optString("owner").equals(c.userId()) || pages.isEmpty()) {
				throw new ApiException("FAX004", "보낼 파일이 없습니다.");
			}
			JSONObject sentBox = null;
			for (JSONObject b : boxes(c)) {
				if (sentBox == null && "2".equals(b.optString("boxType"))) {
					sentBox = b;
				}
			}
			if (sentBox == null) {
				throw new ApiException("FAX005", "보낸 팩스함이 없습니다.");
			}
			boolean reserved = c.str("sendDt").length() > 0;
			String state = reserved ? "예약" : "완료";
			JSONArray recvList = new JSONArray(), nums = new JSONArray();
			for (int i = 0; i < recv.length(); i++) {
				JSONObject r = recv.getJSONObject(i);
				recvList.put(new JSONObject().put("recvName", r.optString("recvName")).put("recvNum", r.optString("recvNum"))
						.put("sendState", state));
				nums.put(r.optString("recvNum"));
			}
			String faxId = "F" + c.store.nextId("fax");
			JSONObject f = new JSONObject().put("faxId", faxId).put("boxCode", sentBox.optString("boxCode"))
					.put("date", reserved ? c.str("sendDt").substring(0, Math.min(16, c.str("sendDt").length())) : LocalDateTime.now().format(DT))
					.put("faxNum", nums.join(",").replace("\"", "")).put("sendNum", c.str("sendNum")).put("sendNm", c.str("sendNm"))
					.put("subjectOrMemo", c.str("subject")).put("sendState", state).put("readBy", new JSONArray().put(c.userId()))
					.put("recvList", recvList).put("pages", new JSONArray(pages)).put("coverYn", c.str("coverContent").length() > 0 ? "Y" : "N")
					.put("coverContent", c.str("coverContent")).put("sender", c.userId());
			faxes(c).put(f);
			return new JSONObject().put("faxId", faxId);
		}
	
		JSONObject cover(Call c) throws ApiException, JSONException {
			JSONObject covers = c.store.section("fax").optJSONObject("covers");
			String type = c.str("type");
			if (!"C".equals(type) && !"U".equals(type)) {
				throw new ApiException("FAX006", "표지 종류가 올바르지 않습니다.");
			}
			JSONObject byOwner = covers == null ? null : covers.optJSONObject(type);
			String owner = "C".equals(type) ? SignPart.companyId(c) : c.userId();
			return new JSONObject().put("content", byOwner == null ? "" : byOwner.optString(owner));
		}
	
		JSONObject readAll(Call c) throws ApiException, JSONException {
			String boxCode = box(c, c.str("boxCode")).optString("boxCode");
			for (JSONObject f : inBox(c, boxCode)) {
				SignPart.markRead(c, f);
			}
			return new JSONObject();
		}
	}
	