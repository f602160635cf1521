// Replacement groupware server, written for this project from what the app sends and reads
// (not the real groupware server).
package stubserver;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * HTTP server on 127.0.0.1 speaking the app's protocol:
 * GET intro/GetProtocolCheck, POST gw/&lt;protocolId&gt; (JSON envelope or multipart upload), GET files/&lt;fileId&gt;.
 */
public class GroupwareServer {

	/** One Part per app part; each registers its handlers. */
	static final Part[] PARTS = {
		new CorePart(),
		new MailPart(),
		new SignPart(),
		new DiaryPart(),
		new BankPart(),
		new ReportPart(),
		new NoticePart(),
		new MemoPart(),
		new FaxPart(),
		new NotePart(),
		new WebPart(),
	};

	/** Every protocol id the app sends (http/protocal getSperatorCode, P006 upload, P068 MT2 page). */
	static final String[] PROTOCOL_IDS = ("P001 P003 P004 P005 P006 P007 P008 P009 P010 P011 P012 P013 P014 P015 P016 P017 P018 P019 P020"
			+ " P021 P022 P023 P024 P025 P026 P027 P028 P029 P030 P031 P032 P033 P034 P035 P036 P037 P038 P039 P040 P041 P042 P043"
			+ " P044 P045 P046 P048 P050 P051 P054 P055 P056 P057 P058 P059 P060 P061 P062 P064 P065 P066 P067 P068 P069 P070 P071"
			+ " P072 P076 P077 P097 P098 P099 P100 P101 P102 P103 P104 P105").split(" ");

	/** The code that sends the app back to its login screen (CommonNetworkErrorMessageDialog). */
	public static final String SESSION_EXPIRED = "UC6001";

	/** Counts one P003 MainCount field for the calling user. */
	public interface Counter {
		int count(Call call) throws JSONException;
	}

	private final Store store;
	private final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();
	private final Map<String, Boolean> needsToken = new ConcurrentHashMap<String, Boolean>();
	final Map<String, Counter> counters = new ConcurrentHashMap<String, Counter>();
	private HttpServer http;
	private ExecutorService pool;

	private GroupwareServer(Store store) {
		this.store = store;
	}

	/** Starts a server on 127.0.0.1 (port 0 = a free port) with the class path seed. */
	public static GroupwareServer start(int port) throws IOException {
		return start(port, null);
	}

	/** Starts a server with the seed read from seedPath (null = class path "/seed.json"). */
	public static GroupwareServer start(int port, String seedPath) throws IOException {
		Store store;
		try {
			store = new Store(seedPath);
		} catch (JSONException e) {
			throw new IOException("bad seed: " + e.getMessage(), e);
		}
		GroupwareServer server = new GroupwareServer(store);
		for (Part part : PARTS) {
			part.register(server);
		}
		server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "groupware-server");
			t.setDaemon(true);
			return t;
		});
		server.http.setExecutor(server.pool);
		server.http.createContext("/", server::serve);
		server.http.start();
		return server;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	/** The value for the app's custom_server_connect_url setting (the app appends /GetProtocolCheck). */
	public String getIntroUrl() {
		return getBaseUrl() + "intro";
	}

	/** The absolute URL of a protocol id. */
	public String protocolUrl(String protocolId) {
		return getBaseUrl() + "gw/" + protocolId;
	}

	/** The download URL of a stored file (served with Content-Length). */
	public String fileUrl(String fileId) {
		return getBaseUrl() + "files/" + fileId;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public Store getStore() {
		return store;
	}

	/** A handler that needs a valid session token. */
	public void register(String protocolId, Handler h) {
		handlers.put(protocolId, h);
		needsToken.put(protocolId, true);
	}

	/** A handler that needs no token. */
	public void registerPublic(String protocolId, Handler h) {
		handlers.put(protocolId, h);
		needsToken.put(protocolId, false);
	}

	/** The handler registered for a protocol id (null if none), for a part that shares the id. */
	public Handler handler(String protocolId) {
		return handlers.get(protocolId);
	}

	/** How P003 counts one of its fields (messageCnt, eApprovalCnt, calendarCnt, mailCnt, faxCnt, boardCnt, reportCnt, report2Cnt). */
	public void registerCount(String resultKey, Counter c) {
		counters.put(resultKey, c);
	}

	/** Every protocol id: the app's, plus any registered one. */
	List<String> protocolIds() {
		TreeSet<String> ids = new TreeSet<String>(handlers.keySet());
		for (String id : PROTOCOL_IDS) {
			ids.add(id);
		}
		return new ArrayList<String>(ids);
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			byte[] in = Store.readAll(ex.getRequestBody());
			String path = ex.getRequestURI().getPath();
			if (path.endsWith("/GetProtocolCheck")) {
				protocolCheck(ex);
			} else if (path.startsWith("/files/")) {
				String id = path.substring("/files/".length());
				id = id.indexOf('/') >= 0 ? id.substring(0, id.indexOf('/')) : id;
				byte[] bytes = store.fileBytes(id);
				if (bytes == null) {
					send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
				} else {
					String type = java.net.URLConnection.guessContentTypeFromName(String.valueOf(store.fileName(id)));
					send(ex, 200, type != null ? type : "application/octet-stream", bytes);
				}
			} else if ("POST".equals(ex.getRequestMethod())) {
				String pid = path.startsWith("/gw/") ? path.substring(4) : "";
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
					upload(ex, pid, type, in);
				} else {
					post(ex, pid, in);
				}
			} else if (path.startsWith("/gw/")) {
				// a page the app's WebView loads (GET), answered by its handler's raw reply
				answer(ex, path.substring(4), "", new JSONObject(), new JSONObject(), null, null);
			} else {
				send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void protocolCheck(HttpExchange ex) throws IOException, JSONException {
		JSONObject q = query(ex.getRequestURI().getRawQuery());
		JSONObject result = new JSONObject();
		JSONArray list = new JSONArray();
		for (String id : protocolIds()) {
			list.put(new JSONObject().put("protocolId", id).put("protocolUrl", protocolUrl(id)).put("protocolNm", id));
		}
		result.put("protocolList", list);
		JSONObject config = store.section("config");
		result.put("appVer", new JSONObject().put("ver", config.optString("minVersionCode", "0"))
				.put("url", config.optString("updateUrl")).put("msg", config.optString("updateMsg")));
		sendJson(ex, envelope("0", "success", q.optString("tId"), result));
	}

	private void post(HttpExchange ex, String pid, byte[] in) throws IOException, JSONException {
		JSONObject req;
		try {
			req = new JSONObject(new String(in, StandardCharsets.UTF_8));
		} catch (JSONException e) {
			sendJson(ex, envelope("9000", "잘못된 요청입니다.", "", null));
			return;
		}
		JSONObject header = req.optJSONObject("header");
		header = header == null ? new JSONObject() : header;
		JSONObject body = req.optJSONObject("body");
		body = body == null ? new JSONObject() : body;
		if (pid.length() == 0) {
			pid = header.optString("pId");
		}
		String token = header.optString("token");
		if (token.length() == 0 && ex.getRequestHeaders().getFirst("URL_TOKEN") != null) {
			token = ex.getRequestHeaders().getFirst("URL_TOKEN");
		}
		answer(ex, pid, token, header, body, null, null);
	}

	/** P006 blocks: multipart text fields (URL-encoded by the app) become the body, userfile the file. */
	private void upload(HttpExchange ex, String pid, String type, byte[] in) throws IOException, JSONException {
		int b = type.toLowerCase().indexOf("boundary=");
		String boundary = b < 0 ? "" : type.substring(b + 9).trim();
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		JSONObject body = new JSONObject();
		String fileName = null;
		byte[] fileBytes = null;
		int pos = indexOf(in, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < in.length && in[start] == '-' && in[start + 1] == '-') {
				break;
			}
			start += 2;
			int headEnd = indexOf(in, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0) {
				break;
			}
			String head = new String(in, start, headEnd - start, StandardCharsets.UTF_8);
			int next = indexOf(in, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd + 4);
			int end = next < 0 ? in.length : next;
			byte[] content = java.util.Arrays.copyOfRange(in, headEnd + 4, end);
			String name = attr(head, "name");
			String file = attr(head, "filename");
			if (file != null) {
				fileName = file;
				fileBytes = content;
			} else if (name != null) {
				body.put(name, decode(new String(content, StandardCharsets.UTF_8)));
			}
			pos = next < 0 ? -1 : next + 2;
		}
		JSONObject header = new JSONObject().put("companyId", body.optString("companyId")).put("userId", body.optString("userId"))
				.put("pId", pid).put("tId", "");
		String token = ex.getRequestHeaders().getFirst("URL_TOKEN");
		answer(ex, pid, token == null ? "" : token, header, body, fileName, fileBytes);
	}

	private void answer(HttpExchange ex, String pid, String token, JSONObject header, JSONObject body, String fileName, byte[] fileBytes)
			throws IOException, JSONException {
		String tId = header.optString("tId");
		Handler h = handlers.get(pid);
		JSONObject reply;
		byte[] raw = null;
		String rawType = null;
		if (h == null) {
			reply = envelope("9001", "지원하지 않는 요청입니다. (" + pid + ")", tId, null);
		} else {
			synchronized (store) {
				try {
					JSONObject user = null;
					if (needsToken.get(pid)) {
						user = sessionUser(token);
						if (user == null) {
							throw new ApiException(SESSION_EXPIRED, "세션이 만료되었습니다. 다시 로그인해 주십시오.");
						}
					}
					Call call = new Call(this, pid, token, header, body, user);
					call.fileName = fileName;
					call.fileBytes = fileBytes;
					JSONObject result = h.handle(call);
					raw = call.reply;
					rawType = call.replyType;
					reply = envelope("0", "success", tId, result);
				} catch (ApiException e) {
					reply = envelope(e.code, e.getMessage(), tId, null);
				} catch (RuntimeException | JSONException e) {
					e.printStackTrace();
					reply = envelope("9999", "서버 오류: " + e, tId, null);
				}
			}
		}
		if (raw != null) {
			send(ex, 200, rawType, raw);
		} else {
			sendJson(ex, reply);
		}
	}

	/** The employee of a live session token, or null. */
	public JSONObject sessionUser(String token) {
		synchronized (store) {
			JSONObject s = token == null || token.length() == 0 ? null : store.section("sessions").optJSONObject(token);
			return s == null ? null : store.employee(null, s.optString("empSeq"));
		}
	}

	/** The session record of a token (empSeq, companyId, loginCompanyCode, deviceId, loginDt), or null. */
	public JSONObject session(String token) {
		synchronized (store) {
			return token == null ? null : store.section("sessions").optJSONObject(token);
		}
	}

	static JSONObject envelope(String code, String message, String tId, JSONObject result) throws JSONException {
		return new JSONObject().put("resultCode", code).put("resultMessage", message == null ? "" : message)
				.put("tId", tId == null ? "" : tId).put("result", result == null ? new JSONObject() : result);
	}

	private static void sendJson(HttpExchange ex, JSONObject o) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static JSONObject query(String raw) throws JSONException {
		JSONObject q = new JSONObject();
		for (String kv : raw == null ? new String[0] : raw.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) {
				q.put(decode(kv.substring(0, eq)), decode(kv.substring(eq + 1)));
			}
		}
		return q;
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return s;
		}
	}

	private static String attr(String head, String name) {
		int i = head.indexOf("; " + name + "=\"");
		if (i < 0) {
			return null;
		}
		int from = i + name.length() + 4;
		return head.substring(from, head.indexOf('"', from));
	}

	private static int indexOf(byte[] a, byte[] p, int from) {
		outer: for (int i = Math.max(from, 0); i <= a.length - p.length; i++) {
			for (int j = 0; j < p.length; j++) {
				if (a[i + j] != p[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** Standalone: java stubserver.GroupwareServer [port [seed.json]]; serves until killed. */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		GroupwareServer server = start(port, args.length > 1 ? args[1] : null);
		System.out.println(server.getIntroUrl());
		System.out.flush();
		Thread.currentThread().join();
	}
}
