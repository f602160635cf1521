// Replacement groupware server, written for this project from what the app sends and reads
// (not the real groupware server).
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hybrid web, MT2 (web terminal service): the terminal list (P014), opening a terminal (P015), the
 * user's default terminal (P016, an id the board box list uses too: a body with terminalCd is MT2's,
 * any other goes to the handler registered before) and the MT2 page the app's WebView loads (P068,
 * stubs/data/mt2.html). The pages post these by protocol id through app://call;GW;. State lives in
 * the seed's "mt2" section: terminals [{terminalCd, terminalNm, remark, companyId}], defaults
 * {empSeq: {terminalCd, macAddr}}, opens [{devId, empSeq, openDt}].
 */
public class WebPart implements Part {

	@Override
	public void register(GroupwareServer server) {
		server.register("P014", this::list);
		server.register("P015", this::open);
		final Handler board = server.handler("P016");
		server.register("P016", c -> {
			if (c.body.has("terminalCd")) {
				return setDefault(c);
			}
			if (board == null) {
				throw new ApiException("9001", "지원하지 않는 요청입니다. (P016)");
			}
			return board.handle(c);
		});
		server.registerPublic("P068", this::page);
	}

	/** The terminal of the user's company with this code, else an error. */
	static JSONObject terminal(Call c, String code) throws ApiException {
		JSONArray all = c.store.list("mt2", "terminals");
		for (int i = 0; i < all.length(); i++) {
			JSONObject t = all.optJSONObject(i);
			if (t != null && t.optString("terminalCd").equals(code) && t.optString("companyId").equals(c.user.optString("companyId"))) {
				return t;
			}
		}
		throw new ApiException("9002", "등록되지 않은 단말입니다. (" + code + ")");
	}

	/** P014: the terminals of the user's company, the user's default and the ones the user opened marked. */
	JSONObject list(Call c) throws JSONException {
		JSONObject def = c.store.section("mt2").optJSONObject("defaults");
		String defCd = def == null || def.optJSONObject(c.userId()) == null ? "" : def.optJSONObject(c.userId()).optString("terminalCd");
		JSONArray opens = c.store.list("mt2", "opens");
		JSONArray all = c.store.list("mt2", "terminals"), out = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject t = all.getJSONObject(i);
			if (!t.optString("companyId").equals(c.user.optString("companyId"))) {
				continue;
			}
			String openYn = "N";
			for (int j = 0; j < opens.length(); j++) {
				JSONObject o = opens.getJSONObject(j);
				if (o.optString("devId").equals(t.optString("terminalCd")) && o.optString("empSeq").equals(c.userId())) {
					openYn = "Y";
				}
			}
			out.put(new JSONObject().put("terminalCd", t.optString("terminalCd")).put("terminalNm", t.optString("terminalNm"))
					.put("remark", t.optString("remark")).put("defaultYn", defCd.equals(t.optString("terminalCd")) ? "Y" : "N")
					.put("openYn", openYn));
		}
		return new JSONObject().put("sendMsgList", out);
	}

	/** P015: opens a terminal of the user's company for the user. */
	JSONObject open(Call c) throws ApiException, JSONException {
		terminal(c, c.str("devId"));
		c.store.list("mt2", "opens").put(new JSONObject().put("devId", c.str("devId")).put("empSeq", c.userId())
				.put("openDt", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))));
		return new JSONObject();
	}

	/** P016 (MT2Default): the user's default terminal; an empty code clears it. */
	JSONObject setDefault(Call c) throws ApiException, JSONException {
		JSONObject mt2 = c.store.section("mt2");
		JSONObject defaults = mt2.optJSONObject("defaults");
		if (defaults == null) {
			mt2.put("defaults", defaults = new JSONObject());
		}
		if (c.str("terminalCd").length() == 0) {
			defaults.remove(c.userId());
		} else {
			terminal(c, c.str("terminalCd"));
			defaults.put(c.userId(), new JSONObject().put("terminalCd", c.str("terminalCd"))
					.put("macAddr", GroupwareServer.decode(c.str("macAddr"))));
		}
		return new JSONObject();
	}

	/** P068: the MT2 page (GET by the WebView, no session header). */
	JSONObject page(Call c) throws ApiException {
		try (InputStream in = WebPart.class.getResourceAsStream("/mt2.html")) {
			c.reply = Store.readAll(in);
			c.replyType = "text/html; charset=utf-8";
			return null;
		} catch (IOException | NullPointerException e) {
			throw new ApiException("9999", "no MT2 page: " + e);
		}
	}
}
