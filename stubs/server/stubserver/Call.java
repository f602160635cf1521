// Replacement groupware server, written for this project from what the app sends and reads
// (not the real groupware server).
package stubserver;

import org.json.JSONObject;

/** One request as a handler sees it. */
public class Call {
	/** The request envelope's header and body (text fields of a multipart upload go to body). */
	public final JSONObject header, body;
	/** The logged-in employee record from the store; null for public handlers. */
	public final JSONObject user;
	public final Store store;
	public final GroupwareServer server;
	/** The protocol id (path /gw/ID or header.pId) and the session token (header.token or URL_TOKEN). */
	public final String protocolId, token;
	/** Multipart uploads: the file part's name and bytes (null otherwise). */
	public String fileName;
	public byte[] fileBytes;
	/** Set by a handler to answer with these raw bytes (with Content-Length) instead of the JSON envelope. */
	public byte[] reply;

	Call(GroupwareServer server, String protocolId, String token, JSONObject header, JSONObject body, JSONObject user) {
		this.server = server;
		this.store = server.getStore();
		this.protocolId = protocolId;
		this.token = token;
		this.header = header;
		this.body = body;
		this.user = user;
	}

	/** body.optString(key): "" when absent. */
	public String str(String key) {
		return body.optString(key);
	}

	/** A body value as int (a number or a numeric string), def when absent or not numeric. */
	public int num(String key, int def) {
		Object v = body.opt(key);
		if (v instanceof Number) {
			return ((Number) v).intValue();
		}
		try {
			return Integer.parseInt(body.optString(key).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The logged-in user's empSeq ("" for public handlers). */
	public String userId() {
		return user == null ? "" : user.optString("empSeq");
	}
}
