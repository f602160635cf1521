// Replacement groupware server, written for this project from what the app sends and reads
// (not the real groupware server).
package stubserver;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Schedule (diary): P034 boxes, P035 per-day counts, P036 list and search, P037 view, P038 write/edit,
 * P039 delete. Section "diary": boxes, holidays ("MMdd"), schedules (one record per occurrence; the
 * occurrences of a repeating schedule share schMId). Seed schedules give a day of the current month
 * ("day", "month" offset) or a day from today ("fromToday") instead of dates and are dated when the server starts.
 */
public class DiaryPart implements Part {
	static final DateTimeFormatter D = DateTimeFormatter.ofPattern("yyyyMMdd");
	static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
	static final DateTimeFormatter LIST_DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	static final int MAX_OCCURRENCES = 500;
	static final String[] COPIED = {"boxId", "schNm", "schPlace", "schState", "content", "contentFinish", "allDayYn",
			"repeatType", "repeatEndDate", "divCode", "alarmTimeList", "authList", "goodsList", "addItemList"};

	@Override
	public void register(GroupwareServer server) {
		try {
			dateSeeds(server.getStore());
		} catch (JSONException e) {
			throw new IllegalStateException("bad diary seed", e);
		}
		server.register("P034", this::boxes);
		server.register("P035", this::counts);
		server.register("P036", this::list);
		server.register("P037", this::detail);
		server.register("P038", this::write);
		server.register("P039", this::delete);
		server.registerCount("calendarCnt", call -> {
			String today = LocalDate.now().format(D);
			int n = 0;
			for (JSONObject s : visible(call, "0", "0")) {
				n += overlaps(s, today, today) ? 1 : 0;
			}
			return n;
		});
	}

	/** Seed records with "day" get dates in the current month (plus "month"), repeats expanded. */
	static void dateSeeds(Store store) throws JSONException {
		JSONArray all = store.list("diary", "schedules");
		JSONArray dated = new JSONArray();
		YearMonth now = YearMonth.now();
		for (int i = 0; i < all.length(); i++) {
			JSONObject s = all.getJSONObject(i);
			if (!s.has("day") && !s.has("fromToday")) {
				dated.put(s);
				continue;
			}
			YearMonth ym = now.plusMonths(s.optInt("month"));
			LocalDate day = s.has("fromToday") ? LocalDate.now().plusDays(s.getInt("fromToday")) : ym.atDay(Math.min(s.getInt("day"), ym.lengthOfMonth()));
			LocalDateTime start = day.atTime(hhmm(s.optString("startTime", "0900")));
			LocalDateTime end = day.plusDays(s.optInt("days")).atTime(hhmm(s.optString("endTime", "1000")));
			if (s.has("repeatDays")) {
				Store.put(s, "repeatEndDate", day.plusDays(s.getInt("repeatDays")).format(D));
			}
			for (String k : new String[] {"day", "fromToday", "month", "days", "startTime", "endTime", "repeatDays"}) {
				s.remove(k);
			}
			Store.put(s, "schMId", store.nextId("diarySchedule"));
			for (JSONObject o : occurrences(store, s, start, end, true)) {
				dated.put(o);
			}
		}
		Store.put(store.section("diary"), "schedules", dated);
	}

	static java.time.LocalTime hhmm(String t) {
		return java.time.LocalTime.of(Integer.parseInt(t.substring(0, 2)), Integer.parseInt(t.substring(2, 4)));
	}

	/** Records of a schedule from start on, one per repeat up to repeatEndDate; the first keeps schDId when asked. */
	static List<JSONObject> occurrences(Store store, JSONObject tpl, LocalDateTime start, LocalDateTime end, boolean newFirstId) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		String type = tpl.optString("repeatType", "10");
		LocalDate last = start.toLocalDate();
		if (!"10".equals(type)) {
			try {
				last = LocalDate.parse(tpl.optString("repeatEndDate"), D);
			} catch (RuntimeException e) {
				type = "10";
			}
		}
		long minutes = ChronoUnit.MINUTES.between(start, end);
		LocalDate first = start.toLocalDate();
		int ordinal = (first.getDayOfMonth() - 1) / 7;
		for (int i = 0; out.size() < MAX_OCCURRENCES; i++) {
			LocalDate d = next(type, first, ordinal, i);
			if (d == null) {
				continue;
			}
			if (d.isAfter(last) || (i > 0 && "10".equals(type))) {
				break;
			}
			if ("30".equals(type) && (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY)) {
				continue;
			}
			JSONObject o = new JSONObject(tpl.toString());
			LocalDateTime s = d.atTime(start.toLocalTime());
			LocalDateTime e = s.plusMinutes(minutes);
			Store.put(o, "startDate", s.format(D));
			Store.put(o, "startTime", s.format(DT).substring(8));
			Store.put(o, "endDate", e.format(D));
			Store.put(o, "endTime", e.format(DT).substring(8));
			if (newFirstId || !out.isEmpty() || o.optString("schDId").isEmpty()) {
				Store.put(o, "schDId", store.nextId("diarySchedule"));
			}
			out.add(o);
		}
		return out;
	}

	/** The i-th candidate day of a repeat rule (null when that month has no such day). */
	static LocalDate next(String type, LocalDate first, int ordinal, int i) {
		switch (type) {
			case "20": case "30": return first.plusDays(i);
			case "40": return first.plusWeeks(i);
			case "50": return first.plusWeeks(2L * i);
			case "60": {
				LocalDate m = first.withDayOfMonth(1).plusMonths(i);
				LocalDate d = m.with(java.time.temporal.TemporalAdjusters.firstInMonth(first.getDayOfWeek())).plusWeeks(ordinal);
				return d.getMonth() == m.getMonth() ? d : null;
			}
			case "70": {
				YearMonth ym = YearMonth.from(first).plusMonths(i);
				return first.getDayOfMonth() <= ym.lengthOfMonth() ? ym.atDay(first.getDayOfMonth()) : null;
			}
			case "80": {
				LocalDate d = first.plusYears(i);
				return d.getDayOfMonth() == first.getDayOfMonth() ? d : null;
			}
			default: return first.plusDays(i);
		}
	}

	static LocalDateTime start(JSONObject s) {
		return LocalDateTime.parse(s.optString("startDate") + s.optString("startTime"), DT);
	}

	static LocalDateTime end(JSONObject s) {
		return LocalDateTime.parse(s.optString("endDate") + s.optString("endTime"), DT);
	}

	/** Whether a schedule touches a day between from and to (yyyyMMdd, "" = open). */
	static boolean overlaps(JSONObject s, String from, String to) {
		return (to.isEmpty() || s.optString("startDate").compareTo(to) <= 0) && (from.isEmpty() || s.optString("endDate").compareTo(from) >= 0);
	}

	JSONObject box(Call call, String boxId) {
		return Store.find(call.store.list("diary", "boxes"), "boxId", boxId);
	}

	/** kind "0": the user's own schedules and those they take part in; "1": all the user may see. */
	List<JSONObject> visible(Call call, String boxId, String kind) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray all = call.store.list("diary", "schedules");
		String me = call.userId(), dept = call.user.optString("deptId"), co = call.user.optString("companyId");
		for (int i = 0; i < all.length(); i++) {
			JSONObject s = all.getJSONObject(i);
			if (!"0".equals(boxId) && !boxId.equals(s.optString("boxId"))) {
				continue;
			}
			boolean mine = me.equals(s.optString("userId")), shown = false;
			JSONArray auth = s.optJSONArray("authList");
			for (int j = 0; auth != null && j < auth.length(); j++) {
				JSONObject a = auth.getJSONObject(j);
				String div = a.optString("orgDiv"), id = a.optString("orgId");
				boolean me2 = ("U".equals(div) && me.equals(id)) || ("D".equals(div) && dept.equals(id)) || ("C".equals(div) && co.equals(id));
				mine |= me2 && "20".equals(a.optString("authDiv")) && "U".equals(div);
				shown |= me2;
			}
			shown |= (auth == null || auth.length() == 0) && co.equals(s.optString("coId"));
			if (mine || ("1".equals(kind) && shown)) {
				out.add(s);
			}
		}
		return out;
	}

	static String boxIdOf(Call call) {
		String id = call.str("boxId");
		return id.isEmpty() || "-1".equals(id) ? "0" : id;
	}

	JSONObject boxes(Call call) throws JSONException {
		JSONObject r = new JSONObject();
		JSONObject alarm = call.store.section("diary").optJSONObject("alarmInfo");
		r.put("alarmInfo", alarm != null ? alarm : new JSONObject("{message:'N',alert:'Y',mail:'N',internalComm:'N',sms:'N'}"));
		r.put("CalendarBoxList", call.store.list("diary", "boxes"));
		return r;
	}

	JSONObject counts(Call call) throws ApiException, JSONException {
		YearMonth ym;
		try {
			ym = YearMonth.parse(call.str("searchDate"), DateTimeFormatter.ofPattern("yyyyMM"));
		} catch (RuntimeException e) {
			throw new ApiException("CAL001", "searchDate must be yyyyMM");
		}
		List<JSONObject> shown = visible(call, boxIdOf(call), call.str("kind"));
		JSONArray counts = new JSONArray();
		for (int d = 1; d <= ym.lengthOfMonth(); d++) {
			String day = ym.atDay(d).format(D);
			int n = 0;
			for (JSONObject s : shown) {
				n += overlaps(s, day, day) ? 1 : 0;
			}
			if (n > 0) {
				counts.put(new JSONObject().put("date", day).put("count", String.valueOf(n)));
			}
		}
		JSONArray holidays = new JSONArray(), seed = call.store.list("diary", "holidays");
		for (int i = 0; i < seed.length(); i++) {
			String mmdd = seed.getJSONObject(i).optString("date");
			if (mmdd.startsWith(ym.format(DateTimeFormatter.ofPattern("MM")))) {
				holidays.put(ym.getYear() + mmdd);
			}
		}
		return new JSONObject().put("countList", counts).put("holiday", holidays);
	}

	JSONObject list(Call call) throws JSONException {
		String from = call.str("startDt"), to = call.str("endDt"), word = call.str("searchWord").toLowerCase();
		String user = call.str("searchUserId"), dept = call.str("searchDeptId");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject s : visible(call, boxIdOf(call), call.str("kind"))) {
			JSONObject owner = call.store.employee(s.optString("coId"), s.optString("userId"));
			String text = (s.optString("schNm") + "\n" + s.optString("content") + "\n" + s.optString("schPlace")).toLowerCase();
			if (!overlaps(s, from, to) || !text.contains(word)
					|| (!user.isEmpty() && !"0".equals(user) && !user.equals(s.optString("userId")))
					|| ((user.isEmpty() || "0".equals(user)) && !dept.isEmpty() && !"0".equals(dept) && (owner == null || !dept.equals(owner.optString("deptId"))))) {
				continue;
			}
			JSONArray files = s.optJSONArray("attachList");
			rows.add(new JSONObject().put("schMId", s.optString("schMId")).put("schDId", s.optString("schDId"))
					.put("boxId", s.optString("boxId")).put("coId", s.optString("coId")).put("userId", s.optString("userId"))
					.put("userNm", owner == null ? "" : owner.optString("name")).put("schNm", s.optString("schNm"))
					.put("startDt", start(s).format(LIST_DT)).put("endDt", end(s).format(LIST_DT))
					.put("attachCnt", String.valueOf(files == null ? 0 : files.length())));
		}
		Collections.sort(rows, (a, b) -> a.optString("startDt").compareTo(b.optString("startDt")));
		return new JSONObject().put("calendarList", new JSONArray(rows));
	}

	JSONObject find(Call call, String schDId) throws ApiException {
		JSONObject s = Store.find(call.store.list("diary", "schedules"), "schDId", schDId);
		if (s == null) {
			throw new ApiException("CAL002", "일정이 없습니다.");
		}
		return s;
	}

	JSONObject detail(Call call) throws ApiException, JSONException {
		JSONObject s = find(call, call.str("schDId"));
		if (!visible(call, "0", "1").contains(s)) {
			throw new ApiException("CAL003", "조회 권한이 없습니다.");
		}
		JSONObject r = new JSONObject(s.toString());
		JSONObject box = box(call, s.optString("boxId")), owner = call.store.employee(s.optString("coId"), s.optString("userId"));
		boolean mine = call.userId().equals(s.optString("userId"));
		r.put("boxNm", box == null ? "" : box.optString("boxNm")).put("userNm", owner == null ? "" : owner.optString("name"));
		r.put("editYn", mine ? "Y" : "N").put("delYn", mine ? "Y" : "N");
		JSONArray files = new JSONArray(), ids = s.optJSONArray("attachList");
		for (int i = 0; ids != null && i < ids.length(); i++) {
			String id = ids.getString(i), name = call.store.fileName(id);
			byte[] bytes = call.store.fileBytes(id);
			files.put(new JSONObject().put("fileSeq", id).put("fileNm", name).put("fileExt", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "")
					.put("fileSize", String.valueOf(bytes == null ? 0 : bytes.length)).put("filePath", call.server.fileUrl(id)));
		}
		r.put("attachList", files);
		for (String k : new String[] {"alarmTimeList", "authList", "goodsList", "addItemList"}) {
			if (r.optJSONArray(k) == null) {
				r.put(k, new JSONArray());
			}
		}
		return r;
	}

	JSONObject write(Call call) throws ApiException, JSONException {
		JSONObject b = call.body;
		JSONObject box = box(call, b.optString("boxId"));
		if (box == null || !"Y".equals(box.optString("writeYn"))) {
			throw new ApiException("CAL004", "일정을 등록할 수 없는 일정함입니다.");
		}
		if (b.optString("schNm").trim().isEmpty()) {
			throw new ApiException("CAL005", "일정 제목을 입력하세요.");
		}
		LocalDateTime start, end;
		try {
			start = start(b);
			end = end(b);
		} catch (RuntimeException e) {
			throw new ApiException("CAL006", "일시가 올바르지 않습니다.");
		}
		if (end.isBefore(start)) {
			throw new ApiException("CAL006", "종료일시가 시작일시보다 빠릅니다.");
		}
		String did = b.optString("schDid");
		JSONObject old = did.isEmpty() || "0".equals(did) ? null : find(call, did);
		if (old != null && !call.userId().equals(old.optString("userId"))) {
			throw new ApiException("CAL007", "수정 권한이 없습니다.");
		}
		JSONObject tpl = old == null ? new JSONObject().put("schMId", call.store.nextId("diarySchedule"))
				.put("coId", call.user.optString("companyId")).put("userId", call.userId()) : new JSONObject(old.toString());
		for (String k : COPIED) {
			if (b.has(k)) {
				tpl.put(k, b.get(k));
			}
		}
		tpl.put("prjId", b.optString("pjtId"));
		JSONObject alarm = b.optJSONObject("alarmInfo");
		tpl.put("alarmInfo", alarm != null ? alarm : new JSONObject());
		JSONArray files = new JSONArray(), kept = old == null ? null : old.optJSONArray("attachList");
		List<String> dropped = java.util.Arrays.asList(b.optString("attachDelList").split("\\|"));
		for (int i = 0; kept != null && i < kept.length(); i++) {
			if (!dropped.contains(call.store.fileName(kept.getString(i)))) {
				files.put(kept.getString(i));
			}
		}
		for (String id : call.store.uploadedFiles(b.optString("attachUid"))) {
			files.put(id);
		}
		tpl.put("attachList", files);
		JSONArray all = call.store.list("diary", "schedules");
		boolean series = old != null && !"10".equals(old.optString("repeatType", "10"));
		if (series && !"Y".equals(b.optString("repeatEditYn"))) {
			// only this occurrence changes; it stays in its series
			tpl.put("repeatType", old.optString("repeatType")).put("repeatEndDate", old.optString("repeatEndDate"));
			tpl.put("startDate", start.format(D)).put("startTime", b.optString("startTime")).put("endDate", end.format(D)).put("endTime", b.optString("endTime"));
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i) == old) {
					all.put(i, tpl);
				}
			}
			return new JSONObject().put("schDid", did);
		}
		if (old != null) {
			LocalDateTime from = start(old);
			for (int i = all.length() - 1; i >= 0; i--) {
				JSONObject s = all.getJSONObject(i);
				if (s == old || (series && s.optString("schMId").equals(old.optString("schMId")) && !start(s).isBefore(from))) {
					all.remove(i);
				}
			}
		}
		List<JSONObject> made = occurrences(call.store, tpl, start, end, old == null);
		for (JSONObject o : made) {
			all.put(o);
		}
		return new JSONObject().put("schDid", made.isEmpty() ? "" : made.get(0).optString("schDId"));
	}

	JSONObject delete(Call call) throws ApiException, JSONException {
		JSONObject s = find(call, call.str("schdId"));
		if (!call.userId().equals(s.optString("userId"))) {
			throw new ApiException("CAL008", "삭제 권한이 없습니다.");
		}
		boolean after = "1".equals(call.str("delKind")) && !"10".equals(s.optString("repeatType", "10"));
		LocalDateTime from = start(s);
		JSONArray all = call.store.list("diary", "schedules");
		for (int i = all.length() - 1; i >= 0; i--) {
			JSONObject o = all.getJSONObject(i);
			if (o == s || (after && o.optString("schMId").equals(s.optString("schMId")) && !start(o).isBefore(from))) {
				all.remove(i);
			}
		}
		return null;
	}
}
