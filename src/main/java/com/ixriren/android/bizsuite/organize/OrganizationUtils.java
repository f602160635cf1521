/*
 * Static helpers that read the organization chart from the local database returned by
 * UcDataBaseHelper.getInstance: companies (COMP joined to GROUP_COMP), employees, departments
 * (PART), profiles and recent note contacts. Each query method builds SQL text plus a parallel
 * list of values for its "?" placeholders, runs it, turns cursor rows into data objects and closes
 * the cursor in a finally block. On an exception the stack trace is printed and the method returns
 * what it had built so far: an empty or partial list, null, or 0. The class holds no fields; the
 * only state it writes is the profile that getProfile caches on the EmployeeInfo it is given.
 */
package com.ixriren.android.bizsuite.organize;

import android.content.Context;
import android.database.Cursor;

import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.organize.data.CompInfo;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.bizsuite.organize.data.NameSet;
import com.ixriren.android.bizsuite.organize.data.PartInfo;
import com.ixriren.android.bizsuite.organize.data.PartSet;
import com.ixriren.android.bizsuite.organize.data.ProfileInfo;
import com.ixriren.android.bizsuite.organize.data.RecentContactSet;
import com.ixriren.android.common.util.HangulUtils;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.ixriren.android.uc.common.note.NoteDBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 조직도 Util
 */
public class OrganizationUtils {

	/**
	 * 조직도 그룹 리스트 Get
	 * 
	 * @param context
	 * @return List<CompInfo>
	 */
	public static List<CompInfo> getCompList(Context context) {
		// Builds one CompInfo per joined row; the inner join drops companies that have no
		// GROUP_COMP row, and an empty table or a failed query yields an empty list.
		List<CompInfo> result = new ArrayList<CompInfo>();
		UcDataBaseHelper database = UcDataBaseHelper.getInstance(context);
		Cursor cursor = null;
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT * ");
			sb.append("FROM ");
			sb.append("COMP JOIN GROUP_COMP");
			sb.append(" ON ");
			sb.append("COMP.cid");
			sb.append(" = ");
			sb.append("GROUP_COMP.cid");
			cursor = database.rawQuery(sb.toString());

			// moveToFirst is false on an empty cursor, so the loop is skipped; the do-while reads
			// the first row before it advances.
			if (cursor.moveToFirst()) {
				do {
					result.add(new CompInfo(cursor));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return result;
	}

	public static CompInfo getCompInfo(Context context, String cid) {
		// Returns the company built from the first joined row matching cid, or null when nothing
		// matches or the query throws.
		CompInfo result = null;
		UcDataBaseHelper database = UcDataBaseHelper.getInstance(context);
		Cursor cursor = null;
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT * ");
			sb.append("FROM ");
			sb.append("COMP JOIN GROUP_COMP");
			sb.append(" ON ");
			sb.append("COMP.cid");
			sb.append(" = ");
			sb.append("GROUP_COMP.cid");
			sb.append(" WHERE ");
			sb.append("COMP.cid");
			sb.append(" = ?");
			cursor = database.getDatabase().rawQuery(sb.toString(),
					new String[] { cid });

			if (cursor.moveToFirst()) {
				result = new CompInfo(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 그룹번호에 해당하는 직원목록 Get
	 * 
	 * @param context
	 * @param cid
	 * @param keyword
	 * @return List<EmployeeInfo>
	 */
	public static List<EmployeeInfo> getSearchEmployeeList(Context context,
			String cid, String keyword) {
		// Both filters are optional: with no cid and no keyword the query returns every joined
		// employee, sorted by name.
		List<EmployeeInfo> result = new ArrayList<EmployeeInfo>();
		UcDataBaseHelper database = UcDataBaseHelper.getInstance(context);
		Cursor cursor = null;

		StringBuilder whereClause = new StringBuilder();
		List<String> whereArgs = new ArrayList<String>();
		if (StringUtils.isNotNullString(cid)) {
			whereClause.append("EMPLOYEE.cid");
			whereClause.append("=?");
			whereArgs.add(cid);
		}

		// The emptiness check below runs on the stripped keyword, not on the caller's text.
		keyword = StringUtils.getSpecialCharacterDelete(keyword);

		if (StringUtils.isNotNullString(keyword)) {
			// " and " is added only when the cid condition is already present; for cid "C1" and
			// keyword "kim" the clause is "EMPLOYEE.cid=? and EMPLOYEE.ename like ?" with
			// arguments ["C1", "%kim%"].
			whereClause.append(
					(whereClause.length() > 0 ? " and " : ""))
					.append("EMPLOYEE.ename");
			whereClause.append(" like ?");
			// The keyword is wrapped in % on both sides, so any name containing it matches.
			whereArgs.add("%" + keyword + "%");
		}

		try {
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT * FROM ");
			sb.append("EMPLOYEE JOIN GROUP_COMP");
			sb.append(" ON ");
			sb.append("EMPLOYEE.cid");
			sb.append(" = ");
			sb.append("GROUP_COMP.cid");
			// WHERE is omitted entirely when neither filter applies.
			if (whereClause.length() > 0) {
				sb.append(" WHERE ");
				sb.append(whereClause.toString());
			}
			sb.append(" ORDER BY ");
			sb.append("EMPLOYEE.ename");
			sb.append(" ASC");
			cursor = database.getDatabase().rawQuery(sb.toString(),
					whereArgs.toArray(new String[whereArgs.size()]));

			if (cursor.moveToFirst()) {
				do {
					result.add(new EmployeeInfo(cursor));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 사용자번호 목록에 해당하는 직원목록 Get
	 * 
	 * @param context
	 * @param eids
	 * @return List<EmployeeInfo>
	 */
	public static List<EmployeeInfo> getSearchEmployeeList(Context context,
			List<String> eids) {
		// Looks up employees by a list of ids; eids.iterator() runs outside the try, so a null
		// list throws to the caller instead of being caught.
		List<EmployeeInfo> result = new ArrayList<EmployeeInfo>();
		UcDataBaseHelper database = UcDataBaseHelper.getInstance(context);
		Cursor cursor = null;

		StringBuilder whereClause = new StringBuilder();
		List<String> whereArgs = new ArrayList<String>();
		// One placeholder per id, with a comma only before another id: ["a", "b", "c"] gives "eid
		// IN (?,?,?)".
		whereClause.append("eid").append(" IN (");
		Iterator<String> iter = eids.iterator();
		while (iter.hasNext()) {
			whereClause.append("?");
			// String.valueOf turns a null element into the text "null", which is then bound as an
			// ordinary id.
			whereArgs.add(String.valueOf(iter.next()));
			if (iter.hasNext()) {
				whereClause.append(",");
			}
		}
		whereClause.append(")");

		try {
			// Unlike the cid/keyword overload, this queries EMPLOYEE alone with no join and no
			// ORDER BY, so rows come back in whatever order the database returns.
			cursor = database.getDatabase().query("EMPLOYEE",
					null,
					whereClause.toString(),
					whereArgs.toArray(new String[whereArgs.size()]),
					null,
					null,
					null);

			if (cursor.moveToFirst()) {
				do {
					result.add(new EmployeeInfo(cursor));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 부서번호에 속해있는 직원목록 Get
	 * 
	 * @param context
	 * @param pid
	 * @return List<EmployeeInfo>
	 */
	public static List<EmployeeInfo> getMemberList(final Context context,
			final String pid) {
		// Returns every EMPLOYEE row whose pid equals the argument, unjoined and unordered.
		List<EmployeeInfo> result = new ArrayList<EmployeeInfo>();
		UcDataBaseHelper database = UcDataBaseHelper.getInstance(context);
		Cursor cursor = null;

		try {
			cursor = database.getDatabase().query(
					"EMPLOYEE",
					null,
					"pid=?",
					new String[] { pid },
					null,
					null,
					null);

			if (cursor.moveToFirst()) {
				do {
					result.add(new EmployeeInfo(cursor));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 사용자번호에 해당하는 직원정보 Get
	 * 
	 * @param context
	 * @param eid
	 * @return EmployeeInfo
	 */
	public static EmployeeInfo getMember(final Context context,
			final String eid) {
		// Delegates with no company or department filter, so only the eid restricts the match.
		return OrganizationUtils.getMember(context, null, null, eid);
	}

	/**
	 * 부서번호,사용자번호에 해당하는 직원정보 Get
	 * 
	 * @param context
	 * @param pid
	 * @param eid
	 * @return EmployeeInfo
	 */
	public static EmployeeInfo getMemberByDept(final Context context,
			final String pid, final String eid) {
		return OrganizationUtils.getMember(context, null, pid, eid);
	}

	/**
	 * 그룹번호,사용자번호에 해당하는 직원정보 Get
	 * 
	 * @param context
	 * @param cid
	 * @param eid
	 * @return EmployeeInfo
	 */
	public static EmployeeInfo getMemberByComp(final Context context,
			final String cid, final String eid) {
		return OrganizationUtils.getMember(context, cid, null, eid);
	}

	/**
	 * 그룹번호,부서번호,사용자번호에 해당하는 직원정보 Get
	 * 
	 * @param context
	 * @param cid
	 * @param pid
	 * @param eid
	 * @return EmployeeInfo
	 */
	public static EmployeeInfo getMember(final Context context,
			final String cid, final String pid, final String eid) {
		EmployeeInfo result = null;
		Cursor cursor = null;
		// An id is required; null or empty returns null before the database is even opened.
		if (eid == null || eid.length() == 0) {
			return null;
		}

		UcDataBaseHelper database = UcDataBaseHelper.getInstance(context);
		StringBuffer whereClause = new StringBuffer();
		List<String> whereArgs = new ArrayList<String>();
		// Conditions are appended in the order cid, pid, eid, each preceded by " and " when the
		// clause is non-empty: cid "C1" with eid "E9" gives "EMPLOYEE.cid=? and EMPLOYEE.eid=?"
		// with arguments ["C1", "E9"].
		if (cid != null && cid.length() > 0) {
			if (whereClause.length() > 0) {
				whereClause.append(" and ");
			}
			whereClause.append("EMPLOYEE").append(".")
					.append("cid")
					.append("=?");
			whereArgs.add(cid);
		}
		if (pid != null && pid.length() > 0) {
			if (whereClause.length() > 0) {
				whereClause.append(" and ");
			}
			whereClause.append("EMPLOYEE").append(".")
					.append("pid")
					.append("=?");
			whereArgs.add(pid);
		}
		// This test always passes after the early return above, so the WHERE clause is never
		// empty.
		if (eid != null && eid.length() > 0) {
			if (whereClause.length() > 0) {
				whereClause.append(" and ");
			}
			whereClause.append("EMPLOYEE").append(".")
					.append("eid")
					.append("=?");
			whereArgs.add(eid);
		}
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT * FROM ");
			sb.append("EMPLOYEE JOIN GROUP_COMP");
			sb.append(" ON ");
			sb.append("EMPLOYEE.cid");
			sb.append(" = ");
			sb.append("GROUP_COMP.cid");
			sb.append(" WHERE ");
			sb.append(whereClause.toString());
			// When no pid is given and an employee has several rows, sorting main_dept_yn
			// descending decides which row moveToFirst picks: the one that sorts highest on that
			// column.
			sb.append(" ORDER BY ");
			sb.append("EMPLOYEE.main_dept_yn"
					+ " DESC");

			cursor = database.getDatabase().rawQuery(sb.toString(),
					whereArgs.toArray(new String[whereArgs.size()]));
			if (cursor.moveToFirst()) {
				result = new EmployeeInfo(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 직원정보 리스트 Get
	 * 
	 * @param context
	 * @param members
	 * @return List<NotePerson>
	 */
	public static List<NotePerson> getNoteMember(final Context context,
			String[] members) {
		// Runs one query per id, with the try inside the loop so a failure on one id does not stop
		// the rest; unknown ids are skipped, so the result can be shorter than members and follows
		// its order.
		UcDataBaseHelper database = UcDataBaseHelper.getInstance(context);
		List<NotePerson> result = new ArrayList<NotePerson>();
		Cursor cursor = null;
		for (String eid : members) {
			try {
				// Only the columns the NotePerson(Cursor) constructor reads are fetched.
				cursor = database.getDatabase().query(
						"EMPLOYEE",
						new String[] {
								"ename",
								"cid",
								"pid",
								"eid",
								"position" },
						"eid=?",
						new String[] { eid }, null, null, null);

				if (cursor.moveToFirst()) {
					result.add(new NotePerson(cursor));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != cursor) {
					cursor.close();
				}
			}
		}
		return result;
	}

	/**
	 * 사용자번호에 해당하는 부서정보 Get
	 * 
	 * @param context
	 * @param eid
	 * @return String
	 */
	public static String getDepartId(final Context context,
			final String eid) {
		// Returns the pid of the first EMPLOYEE row for eid, or null when none exists; with
		// several rows and no ORDER BY, which row comes first is not fixed here.
		String result = null;
		UcDataBaseHelper database = UcDataBaseHelper.getInstance(context);
		Cursor cursor = null;
		try {
			cursor = database.getDatabase().query(
					"EMPLOYEE",
					new String[] { "pid" },
					"eid=?", new String[] { eid },
					null, null, null);

			if (cursor.moveToFirst()) {
				result = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return result;
	}

	public static PartInfo getDepartmentInfo(final Context context, final String pid) {
		// Delegates with no company filter, so the match is by pid alone.
		return OrganizationUtils.getDepartmentInfo(context, null, pid);
	}

	public static PartInfo getDepartmentInfo(final Context context, final String cid, final String pid) {
		PartInfo result = null;
		Cursor cursor = null;
		// A department id is required; without it null is returned and no query runs.
		if (pid == null || pid.length() == 0) {
			return null;
		}
		UcDataBaseHelper database = UcDataBaseHelper.getInstance(context);

		StringBuffer whereClause = new StringBuffer();
		List<String> whereArgs = new ArrayList<String>();
		if (cid != null && cid.length() > 0) {
			if (whereClause.length() > 0) {
				whereClause.append(" and ");
			}
			// The pid condition is always added, so the clause here is either "PART.pid=?" or
			// "PART.cid=? and PART.pid=?".
			whereClause.append("PART.cid").append("=?");
			whereArgs.add(cid);
		}
		if (pid != null && pid.length() > 0) {
			if (whereClause.length() > 0) {
				whereClause.append(" and ");
			}
			whereClause.append("PART.pid").append("=?");
			whereArgs.add(pid);
		}
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT * FROM ");
			sb.append("PART JOIN GROUP_COMP");
			sb.append(" ON ");
			sb.append("PART.cid");
			sb.append(" = ");
			sb.append("GROUP_COMP.cid");
			sb.append(" WHERE ");
			sb.append(whereClause.toString());

			cursor = database.getDatabase().rawQuery(sb.toString(),
					whereArgs.toArray(new String[whereArgs.size()]));
			if (cursor.moveToFirst()) {
				// PartInfo, unlike the employee objects, is also given the context.
				result = new PartInfo(context, cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 프로필정보 Get
	 * 
	 * @param context
	 * @param employee
	 * @return ProfileInfo
	 */
	public static ProfileInfo getProfile(Context context, EmployeeInfo employee) {
		// Lazily loads and caches the profile on the employee, so only the first call per object
		// queries the database.
		if (employee.getmProfile() == null) {
			UcDataBaseHelper database = UcDataBaseHelper.getInstance(context);
			Cursor cursor = null;
			try {
				cursor = database.searchProfile(employee.getCid(),
						employee.getPid(), employee.getEid());
				// A missing cursor or no matching row stores an empty ProfileInfo, so later calls
				// return it without querying again; if an exception is thrown instead, nothing is
				// stored, null is returned and the next call retries.
				if (cursor == null || !cursor.moveToFirst()) {
					employee.setmProfile(new ProfileInfo());
				} else {
					// The profile constructor is told which table layout the helper uses so it can
					// read the row accordingly.
					employee.setmProfile(new ProfileInfo(cursor,
							database.isUseProfileMultiTable()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != cursor) {
					cursor.close();
				}
			}
		}
		return employee.getmProfile();
	}

	/**
	 * 직원 전체 목록 Get (이름 초성별로 묶음)
	 * 
	 * @param context
	 * @param cid
	 * @return List<NameSet<EmployeeInfo>>
	 */
	public static List<NameSet<EmployeeInfo>> getAllEmployee(
			final Context context, final String cid) {
		// initialSet maps each initial to the index of its bucket in result, and buckets are
		// created in first-seen order, so because the cursor is already sorted the groups follow
		// that sort order.
		List<NameSet<EmployeeInfo>> result = new ArrayList<NameSet<EmployeeInfo>>();
		UcDataBaseHelper database = UcDataBaseHelper.getInstance(context);
		Cursor cursor = null;

		HashMap<String, Integer> initialSet = new HashMap<String, Integer>();
		try {
			String whereClause = null;
			String[] whereArgs = null;
			if(StringUtils.isNotNullString(cid)){
				whereClause = "cid=?";
				whereArgs = new String[] { cid };
			}
			cursor = database.getDatabase().query(
					"EMPLOYEE", 
					null, 
					whereClause, 
					whereArgs, 
					null, 
					null, 
					getCustomLocalized());

			if (cursor.moveToFirst()) {
				do {
					EmployeeInfo info = new EmployeeInfo(cursor);
					// The key is the initial sound of the name's first character; a null or empty
					// name falls into the "" bucket.
					String ename = StringUtils.isNotNullString(info.getEname())
							? HangulUtils.getHangulInitialSound(info.getEname().substring(0, 1))
							: "";
					// Upper-casing makes first letters that differ only in case share one bucket.
					ename = ename.toUpperCase();
					// Example: initials X, Y, X store X at index 0 and Y at index 1, and the third
					// row is added to result.get(0).
					if (initialSet.containsKey(ename)){
						int index = initialSet.get(ename);
						result.get(index).add(info);
					} else {
						int index = result.size();
						initialSet.put(ename, index);
						NameSet<EmployeeInfo> nameSet = new NameSet<EmployeeInfo>(ename);
						nameSet.add(info);
						result.add(index, nameSet);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 이름 정렬 조건: 기타 문자, 한글, 영문 순
	 */
	private static String getCustomLocalized() {
		// Ranks names by first character: 1 for anything else, 2 for the range 'ㄱ' to '힣', 3 for
		// A-Z or a-z; ties are broken by name ascending. "Park", "김철수" and "123" rank 3, 2 and 1,
		// so they sort as "123", "김철수", "Park".
		StringBuffer orderBy = new StringBuffer();
		orderBy.append("( CASE ").append("WHEN SUBSTR(")
			.append("EMPLOYEE").append(".")
			.append("ename")
			.append(", 1 , 1) BETWEEN ").append("'ㄱ'")
			.append(" AND ").append("'힣'")
			.append(" THEN ").append("2 ")
			.append("WHEN SUBSTR(")
			.append("EMPLOYEE").append(".")
			.append("ename")
			.append(", 1 , 1) BETWEEN ").append("'A'")
			.append(" AND ").append("'Z'")
			.append(" THEN ").append("3 ")
			.append("WHEN SUBSTR(")
			.append("EMPLOYEE").append(".")
			.append("ename")
			.append(", 1 , 1) BETWEEN ").append("'a'")
			.append(" AND ").append("'z'")
			.append(" THEN ").append("3 ")
			.append("ELSE ").append("1 ")
			.append("END )").append(" , ")
			.append("EMPLOYEE").append(".")
			.append("ename")
			.append(" ASC ");
		return orderBy.toString();
	}

	public static List<NameSet<EmployeeInfo>> getSearchEmployeeNameSet(final Context context,
			final String cid, String keyword) {
		// Groups the search result with the same initial-bucket logic as getAllEmployee, but the
		// source list is ordered by plain ename ASC, so the buckets follow that order rather than
		// the custom one.
		List<NameSet<EmployeeInfo>> result = new ArrayList<NameSet<EmployeeInfo>>();

		HashMap<String, Integer> initialSet = new HashMap<String, Integer>();
		for (EmployeeInfo info : getSearchEmployeeList(context, cid, keyword)) {
			String ename = StringUtils.isNotNullString(info.getEname())
					? HangulUtils.getHangulInitialSound(info.getEname().substring(0, 1))
					: "";
			ename = ename.toUpperCase();
			if (initialSet.containsKey(ename)){
				int index = initialSet.get(ename);
				result.get(index).add(info);
			} else {
				int index = result.size();
				initialSet.put(ename, index);
				NameSet<EmployeeInfo> nameSet = new NameSet<EmployeeInfo>(ename);
				nameSet.add(info);
				result.add(index, nameSet);
			}
		}
		return result;
	}

	/**
	 * 메모 최근수신자 리스트 Get
	 * 
	 * @param context
	 * @return List<RecentContactSet>
	 */
	public static List<RecentContactSet> getRecentContact(Context context) {
		UcDataBaseHelper database = UcDataBaseHelper.getInstance(context);
		List<RecentContactSet> recentContactList = new ArrayList<RecentContactSet>();
		Cursor cursor = null;
		try {
			// The return value of getNoteDB is not used; the contact query below runs on
			// getDatabase().
			database.getNoteDB();
			cursor = NoteDBHelper.searchRecenteContact(database.getDatabase(), true);
			if (cursor.moveToFirst()) {
				do {
					RecentContactSet  recentContact = new RecentContactSet(database, cursor);
					// Entries with a null or empty title are dropped.
					if(recentContact.getTitle() != null && recentContact.getTitle().length() > 0){
						recentContactList.add(recentContact);
					}
					// The limit counts kept entries, so at most 50 are returned however many rows
					// are skipped; the break still passes through the finally block that closes
					// the cursor.
					if(recentContactList.size() >= 50){
						break;
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return recentContactList;
	}

	/**
	 * 상위 부서를 차례로 따라가며 부서 목록 Get
	 */
	public static List<PartInfo> getDepartmentParentList(final Context context, final String cid, PartInfo partInfo) {
		UcDataBaseHelper database = UcDataBaseHelper.getInstance(context);

		// A null cid or partInfo, or a department without an id, returns null rather than an empty
		// list.
		if(cid == null || partInfo == null) {
			return null;
		}
		List<PartInfo> partList = new ArrayList<PartInfo>();
		String pid = partInfo.getPid();
		if(pid == null || pid.length() == 0) {
			return null;
		}
		
		PartSet partSet;
		// Each pass loads one department, adds its info and moves to its parent, so the list runs
		// from the starting department up: D3 with parent D2, whose parent is D1 with an empty
		// parent, gives [D3, D2, D1].
		do {
			partSet = null;
			Cursor cursor = null;
			try {
				cursor = database.searchInfoDepartment(pid);
				// A null cursor ends the walk and returns the departments collected so far.
				if(cursor == null) {
					return partList;
				}
				cursor.moveToFirst();
				partSet = new PartSet(context, cid, cursor);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != cursor) {
					cursor.close();
				}
			}
			// partSet stays null when building it threw, so a failure mid-walk also returns the
			// partial list.
			if(partSet == null) {
				return partList;
			}
			partList.add(partSet.getPartSetInfo());
			// The next pass queries the parent id, and the loop condition stops once that id is
			// null or empty.
			pid = partSet.getPartParentId();
		} 
		while(partSet.getPartParentId() != null && partSet.getPartParentId().length() > 0);
		
		return partList;
	}
	
	public static List<PartInfo> getSearchPartInfoListFromPath(Context context, String path){
		// Prefix match on the path column: "A/B" becomes the pattern "A/B%", matching any path
		// that begins with those characters, including "A/BX".
		List<PartInfo> partInfoList = new ArrayList<PartInfo>();
		UcDataBaseHelper database = UcDataBaseHelper.getInstance(context);
		Cursor cursor = null;
		// A null path becomes "", so the pattern is "%" and every row with a non-null path
		// matches.
		if(path == null)
			path = "";
		try {
			cursor = database.getDatabase().query("PART",
					null,
					"path like ?",
					new String[] { path + "%" },
					null,
					null,
					null);
			if (cursor.moveToFirst()) {
				do {
					partInfoList.add(new PartInfo(context, cursor));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return partInfoList;
	}
	
	public static List<EmployeeInfo> getSearchEmployeeListFromPath(Context context, String path){
		// Same prefix match as the department version, applied to EMPLOYEE rows.
		List<EmployeeInfo> employeeList = new ArrayList<EmployeeInfo>();
		UcDataBaseHelper database = UcDataBaseHelper.getInstance(context);
		Cursor cursor = null;
		if(path == null)
			path = "";
		try {
			cursor = database.getDatabase().query("EMPLOYEE",
					null,
					"path like ?",
					new String[] { path + "%" },
					null,
					null,
					null);
			if (cursor.moveToFirst()) {
				do {
					employeeList.add(new EmployeeInfo(cursor));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return employeeList;
	}
	
	/**
	 * Counts employees under an optional company and optional path prefix; with neither given, the
	 * clause stays empty and every EMPLOYEE row is counted.
	 */
	public static int getSearchEmployeeCountFromPath(Context context, String cid, String path){
		int retCount = 0;	
		
		UcDataBaseHelper database = UcDataBaseHelper.getInstance(context);
		Cursor cursor = null;
		
		StringBuilder whereClause = new StringBuilder();
		List<String> whereArgs = new ArrayList<String>();
		
		if(StringUtils.isNotNullString(cid)){
			whereClause.append("EMPLOYEE").append(".").append("cid")
				.append("=?");
			whereArgs.add(cid);
		}
		
		if(StringUtils.isNotNullString(path)){
			// " and " joins the path condition only when the cid condition was added first.
			whereClause.append((whereClause.length() > 0 ? " and " : ""))
				.append("EMPLOYEE").append(".").append("path")
				.append(" like ?");
			whereArgs.add(path + "%");
		}
		
		try {
			cursor = database.getDatabase().query("EMPLOYEE", 
					null, 
					whereClause.toString(), 
					whereArgs.toArray(new String[whereArgs.size()]), 
					null, 
					null, 
					null);
			
			// The count comes from fetching all matching rows with every column and reading
			// getCount; 0 is returned if the query throws.
			retCount = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		
		return retCount;
	}
	
	public static ArrayList<NotePerson> toNotePersonList(ArrayList<EmployeeInfo> employeeList){
		// A null or empty input returns null, not an empty list.
		if(employeeList == null || employeeList.size() == 0) return null;
		
		ArrayList<NotePerson> personList = new ArrayList<NotePerson>();
		for(EmployeeInfo employee : employeeList){
			// Only name, cid, pid and eid are copied; position is not passed here, unlike
			// getNoteMember, which reads it from the table.
			personList.add(new NotePerson(employee.getEname(), employee.getCid(), employee.getPid(), employee.getEid()));
		}
		return personList;
	}
}
