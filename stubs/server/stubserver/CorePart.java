// Replacement groupware server, written for this project from what the app sends and reads
// (not the real groupware server).
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Login, session, main counts, attachments, profile photo, settings, org chart and my groups. */
public class CorePart implements Part {

	static final String[] FUNCTIONS = {"MSG", "EAPP", "MAIL", "CAL", "FAX", "BRD", "RPT", "RPT2", "ORG", "MYGRP", "NOTE", "ACC"};
	static final String[] PUSH_KEYS = {"MSG", "EAPP", "NTC", "FREE", "CAL", "MAIL", "RPT", "FAX", "SYSTEM_NOTE", "PREVIEW_NOTE"};
	/** P003 field -> the store section its unread items are counted in (when no Counter is registered). */
	static final String[][] COUNTS = {{"messageCnt", "note"}, {"eApprovalCnt", "sign"}, {"calendarCnt", "diary"}, {"mailCnt", "mail"},
			{"faxCnt", "fax"}, {"boardCnt", "notice"}, {"reportCnt", "report"}, {"report2Cnt", "dailyreport"}};

	@Override
	public void register(GroupwareServer server) {
		server.registerPublic("P001", this::login);
		server.register("P003", this::mainCount);
		server.register("P004", this::pushYnUpdate);
		server.register("P005", this::attachFileInfo);
		server.register("P006", this::attachFileSend);
		server.register("P007", this::profilePhoto);
		server.register("P008", this::orgChartDown);
		server.register("P009", this::myGroup);
		server.register("P017", call -> {
			Store.put(call.user, "pushRegId", call.str("pushRegId"));
			return null;
		});
		server.register("P040", this::passwordEdit);
		server.register("P041", this::mainCompanyEdit);
	}

	static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/** P001: company code + login id + password against the store's employees. */
	JSONObject login(Call call) throws ApiException, JSONException {
		Store store = call.store;
		String code = call.str("companyId").length() > 0 ? call.str("companyId") : call.header.optString("companyId");
		String loginId = call.str("userId").length() > 0 ? call.str("userId") : call.header.optString("userId");
		if (code.length() == 0 || store.company(code) == null) {
			throw new ApiException("LOGIN001", "회사코드가 올바르지 않습니다.");
		}
		JSONObject emp = store.employee(code, loginId);
		if (loginId.length() == 0 || emp == null) {
			throw new ApiException("LOGIN002", "등록되지 않은 사용자입니다.");
		}
		if (!emp.optString("password").equals(call.str("password"))) {
			throw new ApiException("LOGIN003", "비밀번호가 일치하지 않습니다.");
		}
		if (call.str("pushRegId").length() > 0) {
			emp.put("pushRegId", call.str("pushRegId"));
		}
		JSONArray companyList = companyList(store, emp);
		JSONObject first = companyList.getJSONObject(0);
		JSONObject company = store.company(first.getString("companyId"));

		String token = UUID.randomUUID().toString().replace("-", "");
		store.section("sessions").put(token, new JSONObject().put("empSeq", emp.getString("empSeq"))
				.put("companyId", first.getString("companyId")).put("loginCompanyCode", code)
				.put("deviceId", call.str("deviceId")).put("loginDt", now()));

		JSONObject r = new JSONObject();
		r.put("token", token);
		r.put("grpId", company.optString("groupCoId"));
		r.put("groupCoId", company.optString("groupCoId"));
		r.put("userId", emp.getString("empSeq"));
		r.put("userNm", emp.optString("name"));
		r.put("companyId", first.getString("companyId"));
		r.put("companyNm", first.getString("companyNm"));
		r.put("deptId", first.getString("deptId"));
		r.put("positionNm", emp.optString("position"));
		r.put("emailAddress", emp.optString("email"));
		// a device that logs in without a push id is asked to register one (P017)
		r.put("pushRegIdNormalYn", call.str("pushRegId").isEmpty() ? "N" : "Y");
		r.put("mt2Auth", emp.optString("mt2Auth"));
		r.put("ownerYn", emp.optString("ownerYn", "N"));
		r.put("gwType", company.optString("gwType", "A"));
		r.put("msgSyncYn", company.optString("msgSyncYn", "N"));
		r.put("pushData", pushData(emp));
		r.put("logoData", logoData(call, company));
		r.put("custBtnList", custBtnList(call, company));
		r.put("companyList", companyList);
		JSONArray functions = arr(company.optJSONArray("functions"));
		JSONArray functionList = new JSONArray();
		for (String f : FUNCTIONS) {
			boolean on = false;
			for (int i = 0; i < functions.length(); i++) {
				on |= f.equals(functions.optString(i));
			}
			functionList.put(new JSONObject().put("functionCd", f).put("enableYn", on ? "Y" : "N"));
		}
		r.put("functionList", functionList);
		return r;
	}

	/** The company's logos [{displayType, version, fileId}] with the download URL of each file. */
	static JSONArray logoData(Call call, JSONObject company) throws JSONException {
		JSONArray out = new JSONArray();
		JSONArray logos = arr(company.optJSONArray("logoData"));
		for (int i = 0; i < logos.length(); i++) {
			JSONObject logo = logos.getJSONObject(i);
			out.put(new JSONObject().put("displayType", logo.optString("displayType")).put("version", logo.optString("version"))
					.put("url", call.server.fileUrl(logo.optString("fileId"))));
		}
		return out;
	}

	/** The company's custom home buttons; each image's fileId becomes its download URL. */
	static JSONArray custBtnList(Call call, JSONObject company) throws JSONException {
		JSONArray out = new JSONArray(arr(company.optJSONArray("custBtnList")).toString());
		for (int i = 0; i < out.length(); i++) {
			JSONArray imgs = arr(out.getJSONObject(i).optJSONArray("imgList"));
			for (int j = 0; j < imgs.length(); j++) {
				JSONObject img = imgs.getJSONObject(j);
				img.put("url", call.server.fileUrl((String) img.remove("fileId")));
			}
		}
		return out;
	}

	static JSONArray arr(JSONArray a) {
		return a == null ? new JSONArray() : a;
	}

	/** The employee's companies as CompanyList entries; the default company (P041) first. */
	static JSONArray companyList(Store store, JSONObject emp) throws JSONException {
		JSONArray list = new JSONArray();
		String def = emp.optString("defaultCompanyId");
		Map<String, String> ms = store.memberships(emp);
		String email = emp.optString("email");
		String first = ms.containsKey(def) ? def : ms.keySet().iterator().next();
		for (int pass = 0; pass < 2; pass++) {
			for (Map.Entry<String, String> m : ms.entrySet()) {
				if ((pass == 0) != m.getKey().equals(first)) {
					continue;
				}
				JSONObject c = store.company(m.getKey());
				JSONObject d = store.department(m.getValue());
				list.put(new JSONObject().put("companyId", m.getKey()).put("companyNm", c == null ? "" : c.optString("companyNm"))
						.put("deptId", m.getValue()).put("deptNm", d == null ? "" : d.optString("deptNm"))
						.put("emailId", email.indexOf('@') > 0 ? email.substring(0, email.indexOf('@')) : emp.optString("loginId"))
						.put("domainIdx", c == null ? "" : c.optString("domainIdx")).put("domain", c == null ? "" : c.optString("domain")));
			}
		}
		return list;
	}

	static JSONObject pushData(JSONObject emp) throws JSONException {
		JSONObject push = emp.optJSONObject("push");
		JSONObject r = new JSONObject();
		for (String k : PUSH_KEYS) {
			r.put(k, push == null ? "Y" : push.optString(k, "Y"));
		}
		return r;
	}

	/** P004: funcCd "MSG|EAPP|.." with pushYn "Y|N|..", stored on the employee. */
	JSONObject pushYnUpdate(Call call) throws ApiException, JSONException {
		String[] codes = call.str("funcCd").split("\\|");
		String[] yns = call.str("pushYn").split("\\|");
		if (call.str("funcCd").length() == 0 || codes.length != yns.length) {
			throw new ApiException("PUSH001", "알림 설정값이 올바르지 않습니다.");
		}
		JSONObject push = call.user.optJSONObject("push");
		if (push == null) {
			push = pushData(call.user);
			call.user.put("push", push);
		}
		for (int i = 0; i < codes.length; i++) {
			if (!"Y".equals(yns[i]) && !"N".equals(yns[i])) {
				throw new ApiException("PUSH001", "알림 설정값이 올바르지 않습니다.");
			}
			push.put(codes[i], yns[i]);
		}
		return null;
	}

	/**
	 * P003: unread counts of the user. A field uses its registered Counter; else it counts, in its section, the
	 * objects with readYn "N" whose "owner" is the user's empSeq.
	 */
	JSONObject mainCount(Call call) throws ApiException, JSONException {
		JSONObject r = new JSONObject();
		for (String[] c : COUNTS) {
			GroupwareServer.Counter counter = call.server.counters.get(c[0]);
			int n = counter != null ? counter.count(call) : unread(call.store.data.opt(c[1]), call.userId());
			r.put(c[0], String.valueOf(n));
		}
		String lastDt = call.store.section("orgChart").optString("lastDt");
		r.put("orgChartYn", lastDt.compareTo(call.str("orgChartDt")) > 0 ? "Y" : "N");
		JSONObject ci = call.body.optJSONObject("company");
		JSONObject company = call.store.company(ci != null && ci.optString("companyId").length() > 0 ? ci.optString("companyId")
				: call.server.session(call.token).optString("companyId"));
		r.put("mailAddrYn", company == null ? "N" : company.optString("mailAddrYn", "N"));
		r.put("popupList", NoticePart.popups(call));
		return r;
	}

	static int unread(Object o, String empSeq) {
		int n = 0;
		if (o instanceof JSONObject) {
			JSONObject j = (JSONObject) o;
			if ("N".equals(j.optString("readYn")) && empSeq.equals(j.optString("owner"))) {
				n++;
			}
			Iterator<String> keys = j.keys();
			while (keys.hasNext()) {
				n += unread(j.opt(keys.next()), empSeq);
			}
		} else if (o instanceof JSONArray) {
			JSONArray a = (JSONArray) o;
			for (int i = 0; i < a.length(); i++) {
				n += unread(a.opt(i), empSeq);
			}
		}
		return n;
	}

	/** P005: announces files "a|b" with sizes "1|2"; returns mid/did/uid and the block size of the P006 parts. */
	JSONObject attachFileInfo(Call call) throws ApiException, JSONException {
		String[] names = call.str("fileName").split("\\|");
		String[] sizes = call.str("fileSize").split("\\|");
		JSONArray ns = new JSONArray(), ss = new JSONArray(), ids = new JSONArray();
		for (int i = 0; i < names.length; i++) {
			if (names[i].length() == 0) {
				continue;
			}
			ns.put(names[i]);
			ss.put(i < sizes.length ? sizes[i] : "");
			ids.put("");
		}
		if (ns.length() == 0) {
			throw new ApiException("ATT001", "첨부파일 정보가 없습니다.");
		}
		String uid = UUID.randomUUID().toString().replace("-", "");
		JSONObject up = new JSONObject().put("uid", uid).put("mid", call.store.nextId("attachMid")).put("did", "1")
				.put("owner", call.userId()).put("mailYn", call.str("mailYn")).put("names", ns).put("sizes", ss)
				.put("fileIds", ids).put("chunks", new JSONObject());
		call.store.section("uploads").put(uid, up);
		return new JSONObject().put("mid", up.getString("mid")).put("did", up.getString("did")).put("uid", uid)
				.put("blockSize", call.store.section("config").optString("blockSize", "65536"));
	}

	/** P006: one block (partNum) of file fileNum of an announced upload; a file is stored once all its bytes came. */
	JSONObject attachFileSend(Call call) throws ApiException, JSONException {
		JSONObject up = call.store.section("uploads").optJSONObject(call.str("uid"));
		int fileNum = call.num("fileNum", 0), partNum = call.num("partNum", 0);
		if (up == null || !up.optString("owner").equals(call.userId())) {
			throw new ApiException("ATT002", "첨부파일 정보가 없습니다.");
		}
		JSONArray names = up.getJSONArray("names");
		if (fileNum < 1 || fileNum > names.length() || partNum < 1 || call.fileBytes == null) {
			throw new ApiException("ATT003", "첨부파일 전송 정보가 올바르지 않습니다.");
		}
		JSONObject chunks = up.getJSONObject("chunks").optJSONObject(String.valueOf(fileNum));
		if (chunks == null) {
			chunks = new JSONObject();
			up.getJSONObject("chunks").put(String.valueOf(fileNum), chunks);
		}
		String name = names.getString(fileNum - 1);
		chunks.put(String.valueOf(partNum), call.store.putFile(name, call.fileBytes));
		ByteArrayOutputStream whole = new ByteArrayOutputStream();
		for (int p = 1; chunks.has(String.valueOf(p)); p++) {
			byte[] b = call.store.fileBytes(chunks.getString(String.valueOf(p)));
			whole.write(b, 0, b.length);
		}
		long size;
		try {
			size = Long.parseLong(up.getJSONArray("sizes").getString(fileNum - 1));
		} catch (NumberFormatException e) {
			size = 0;
		}
		JSONObject r = new JSONObject().put("fileNum", String.valueOf(fileNum)).put("partNum", String.valueOf(partNum));
		if (whole.size() >= size) {
			String id = call.store.putFile(name, whole.toByteArray());
			up.getJSONArray("fileIds").put(fileNum - 1, id);
			r.put("fileId", id);
		}
		return r;
	}

	/** P007: the bytes of an employee's photo (empty when there is none). */
	JSONObject profilePhoto(Call call) {
		String id = call.str("userId").length() > 0 ? call.str("userId") : call.userId();
		JSONObject emp = call.store.employee(null, id);
		byte[] photo = emp == null ? null : call.store.fileBytes(emp.optString("photoFileId", null));
		call.reply = photo == null ? new byte[0] : photo;
		return null;
	}

	/** P040: password change; the old password must match. */
	JSONObject passwordEdit(Call call) throws ApiException, JSONException {
		if (!call.user.optString("password").equals(call.str("oldPwd"))) {
			throw new ApiException("PWD001", "현재 비밀번호가 일치하지 않습니다.");
		}
		if (call.str("newPwd").length() == 0) {
			throw new ApiException("PWD002", "새 비밀번호를 입력해 주십시오.");
		}
		call.user.put("password", call.str("newPwd"));
		return null;
	}

	/** P041: the company listed first at the next login. */
	JSONObject mainCompanyEdit(Call call) throws ApiException, JSONException {
		if (!call.store.memberships(call.user).containsKey(call.str("coId"))) {
			throw new ApiException("COM001", "소속되지 않은 회사입니다.");
		}
		call.user.put("defaultCompanyId", call.str("coId"));
		return null;
	}

	/** P008: a gzip of the whole org chart when it changed after the client's lastUpdateDt, else "". */
	JSONObject orgChartDown(Call call) throws JSONException {
		String lastDt = call.store.section("orgChart").optString("lastDt");
		String path = "";
		if (lastDt.compareTo(call.str("lastUpdateDt")) > 0) {
			byte[] json = orgChart(call.store).toString().getBytes(StandardCharsets.UTF_8);
			ByteArrayOutputStream gz = new ByteArrayOutputStream();
			try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
				out.write(json);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			path = call.server.fileUrl(call.store.putFile("organization.gz", gz.toByteArray()));
		}
		return new JSONObject().put("orgChartDownPath", path);
	}

	/**
	 * The org chart file: {comp[{cid,cname,order}], part[{cid,pid,pname,parent,member,ptype,path,path_nm}],
	 * employee[{ekey,eid,cid,pid,path,pname,tname,ename,position,duty,path_nm,main_dept_yn}],
	 * profile[{cid,pid,eid,email,phone,tel,fax,address,charbiz,birthday,entrance}], profileMulti[same, one per department], lastDt}.
	 * path = "|rootPid|..|pid|", path_nm = "company/root/../dept".
	 */
	static JSONObject orgChart(Store store) throws JSONException {
		JSONArray comp = new JSONArray(), part = new JSONArray(), employee = new JSONArray(), profile = new JSONArray(),
				profileMulti = new JSONArray();
		JSONArray cs = store.array("companies"), ds = store.array("departments"), es = store.array("employees");
		for (int i = 0; i < cs.length(); i++) {
			JSONObject c = cs.getJSONObject(i);
			comp.put(new JSONObject().put("cid", c.getString("companyId")).put("cname", c.optString("companyNm")).put("order", i));
		}
		for (int i = 0; i < ds.length(); i++) {
			JSONObject d = ds.getJSONObject(i);
			String pid = d.getString("deptId");
			int member = 0, children = 0;
			for (int j = 0; j < es.length(); j++) {
				member += pid.equals(store.memberships(es.getJSONObject(j)).get(d.optString("companyId"))) ? 1 : 0;
			}
			for (int j = 0; j < ds.length(); j++) {
				children += pid.equals(ds.getJSONObject(j).optString("parentId")) ? 1 : 0;
			}
			part.put(new JSONObject().put("cid", d.optString("companyId")).put("pid", pid).put("pname", d.optString("deptNm"))
					.put("parent", d.optString("parentId")).put("member", member).put("ptype", children > 0 ? 1 : 0)
					.put("path", path(store, d, false)).put("path_nm", path(store, d, true)));
		}
		for (int j = 0; j < es.length(); j++) {
			JSONObject e = es.getJSONObject(j);
			String eid = e.getString("empSeq");
			boolean main = true;
			for (Map.Entry<String, String> m : store.memberships(e).entrySet()) {
				JSONObject d = store.department(m.getValue());
				employee.put(new JSONObject().put("ekey", m.getKey() + "_" + m.getValue() + "_" + eid).put("eid", eid)
						.put("cid", m.getKey()).put("pid", m.getValue()).put("path", d == null ? "" : path(store, d, false))
						.put("pname", d == null ? "" : d.optString("deptNm")).put("tname", e.optString("duty"))
						.put("ename", e.optString("name")).put("position", e.optString("position")).put("duty", e.optString("duty"))
						.put("path_nm", d == null ? "" : path(store, d, true)).put("main_dept_yn", main ? "Y" : "N"));
				JSONObject p = new JSONObject().put("cid", m.getKey()).put("pid", m.getValue()).put("eid", eid);
				for (String k : new String[] {"email", "tel", "fax", "address", "charbiz", "birthday", "entrance"}) {
					p.put(k, e.optString(k));
				}
				p.put("phone", e.optString("mobile"));
				if (main) {
					profile.put(p);
				}
				profileMulti.put(p);
				main = false;
			}
		}
		return new JSONObject().put("comp", comp).put("part", part).put("employee", employee).put("profile", profile)
				.put("profileMulti", profileMulti).put("lastDt", store.section("orgChart").optString("lastDt"));
	}

	static String path(Store store, JSONObject dept, boolean names) {
		String s = names ? "" : "|";
		for (JSONObject d = dept; d != null; d = store.department(d.optString("parentId"))) {
			s = names ? "/" + d.optString("deptNm") + s : "|" + d.optString("deptId") + s;
			if (d.optString("parentId").equals(d.optString("deptId"))) {
				break;
			}
		}
		if (names) {
			JSONObject c = store.company(dept.optString("companyId"));
			s = (c == null ? "" : c.optString("companyNm")) + s;
		}
		return s;
	}

	/** P009: the user's groups with their members. */
	JSONObject myGroup(Call call) throws JSONException {
		JSONArray list = new JSONArray();
		JSONArray gs = call.store.array("myGroups");
		for (int i = 0; i < gs.length(); i++) {
			JSONObject g = gs.getJSONObject(i);
			if (!call.userId().equals(g.optString("owner"))) {
				continue;
			}
			JSONArray users = new JSONArray();
			JSONArray members = arr(g.optJSONArray("members"));
			for (int j = 0; j < members.length(); j++) {
				JSONObject e = call.store.employee(null, members.getString(j));
				if (e != null) {
					users.put(new JSONObject().put("userId", e.getString("empSeq")).put("deptId", e.optString("deptId"))
							.put("companyId", e.optString("companyId")).put("name", e.optString("name"))
							.put("duty", e.optString("duty")));
				}
			}
			list.put(new JSONObject().put("groupId", g.optString("groupId")).put("groupName", g.optString("groupName"))
					.put("userList", users));
		}
		return new JSONObject().put("myGroupList", list);
	}
}
