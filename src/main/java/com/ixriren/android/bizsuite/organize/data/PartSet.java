/*
 * Holds one department's PartInfo together with a mixed list of sub-items: EmployeeInfo rows and
 * child PartInfo rows. The cursor constructor builds the PartInfo and then immediately fills the
 * list from the database, choosing what to read from the department's ptype. The other
 * constructors take a list the caller has already built. A single selected child-department id is
 * kept separately; it is accepted only for children whose parent id matches this department.
 */
package com.ixriren.android.bizsuite.organize.data;

import android.content.Context;
import android.database.Cursor;

import com.ixriren.android.uc.common.database.UcDataBaseHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class PartSet {
	public static final String	ID_DEPT_MEMBER			= "-1";
	public static final String	ID_DEPT_SEARCH_RESULT	= "-2";

	/**
	 * These are compared with info.getPtype() in loadSubDatas to choose which queries run; any
	 * other ptype loads nothing.
	 */
	public static final int VIEW_EMPLOYEE					= 0;
	public static final int VIEW_DEPARTMENT					= 1;

	private PartInfo			info;
	/** infos : List&lt;PartInfo&gt;, List&lt;EmployeeInfo&gt; */
	private ArrayList<Object>	subDatas		= new ArrayList<Object>();
	/**
	 * A null value means no child department is selected.
	 */
	private String				selectedSubPartId	= null;
	private String				cId;

	/**
	 * @param context
	 * @param cid
	 *            회사코드
	 * @param cursor
	 *            부서에 대한 쿼리 커서
	 */
	public PartSet(Context context, String cid, Cursor cursor) {
		if (cursor == null)
			new NullPointerException("cursor is null");
		if (cid == null)
			new NullPointerException("cid is null");

		this.cId = cid;
		// The list is replaced before loading, so the load below starts empty even in append mode.
		subDatas = new ArrayList<Object>();
		info = new PartInfo(context, cursor);
		loadSubDatas(context);
	}

	public PartSet(Context context, String cid, String pId, String pName,
			int childCount, ArrayList<Object> subDatas) {

		if (cid == null)
			new NullPointerException("cid is null");
		this.cId = cid;
		// The PartInfo count argument is the list size, or 0 when no list is given.
		this.info = new PartInfo(context, cid, pId, pName,
				subDatas == null ? 0 : subDatas.size(), childCount);
		// The caller's list is stored as given, so later changes to it show through this set.
		this.subDatas = subDatas;

	}

	public PartSet(Context context, String cid, String pId, String pName,
			ArrayList<Object> subDatas) {
		this(context, cid, pId, pName, 0, subDatas);
	}

	private void loadSubDatas(Context context) {
		loadSubDatas(context, false);
	}

	/**
	 * For VIEW_EMPLOYEE, the list is replaced with the department's employees. For
	 * VIEW_DEPARTMENT, employees are appended first and child departments after them, so employees
	 * always come before departments.
	 */
	private void loadSubDatas(Context context, boolean appendMode) {
		if (info == null)
			return;

		UcDataBaseHelper db = UcDataBaseHelper.getInstance(context);
		Cursor c = null;
		Cursor partCu = null;

		if (subDatas == null)
			subDatas = new ArrayList<Object>();

		switch (info.getPtype()) {
		case VIEW_EMPLOYEE:
			c = db.searchEmployeeInDepartment(info.getPid());
			parsingEmployeeInfos(c);
			break;
		case VIEW_DEPARTMENT:
			c = db.searchEmployeeInDepartment(info.getPid());
			parsingEmployeeInfos(c, true);

			partCu = db.searchDepartment(cId, info.getPid());
			parsingPartInfos(context, partCu, true);
		}

		// The employee cursor is closed here because parsingEmployeeInfos never closes it.
		if (c != null)
			c.close();
		if (partCu != null)
			partCu.close();

	}

	public void parsingEmployeeInfos(Cursor cursor) {
		parsingEmployeeInfos(cursor, false);
	}

	/**
	 * When appendMode is false, the list is cleared and trimmed before reading, dropping any
	 * earlier content. Each row becomes one EmployeeInfo, and the cursor is left open.
	 */
	private void parsingEmployeeInfos(Cursor cursor, boolean appendMode) {
		if (cursor == null)
			return;

		if (subDatas == null)
			subDatas = new ArrayList<Object>();

		if (!appendMode) {
			subDatas.clear();
			subDatas.trimToSize();
		}

		if (cursor.moveToFirst()) {
			do {
				subDatas.add(new EmployeeInfo(cursor));
			} while (cursor.moveToNext());
		}
	}

	public void parsingPartInfos(Context context, Cursor cursor) {
		parsingPartInfos(context, cursor, false);
	}

	/**
	 * Each row becomes a PartInfo that also gets this department's name. The cursor is closed here
	 * only when it had rows.
	 */
	public void parsingPartInfos(Context context, Cursor cursor, boolean appendMode) {
		if (cursor == null)
			return;

		if (subDatas == null)
			subDatas = new ArrayList<Object>();

		if (!appendMode) {
			subDatas.clear();
			subDatas.trimToSize();
		}

		if (cursor.moveToFirst()) {
			do {
				subDatas.add(new PartInfo(context, cursor, info.getPname()));
			} while (cursor.moveToNext());
			cursor.close();
		}
	}

	public boolean isPartInfoExsit() {
		return info != null;
	}

	public String getPartId() {
		return (info == null ? null : info.getPid());
	}

	public String getPartName() {
		return (info == null ? null : info.getPname());
	}

	public int getSubPartDataCount() {
		return (subDatas == null ? 0 : subDatas.size());
	}

	public int getViewGroupCount() {
		return (info == null ? 0 : info.getMember());
	}

	/**
	 * VIEW_EMPLOYEE or VIEW_DEPARTMENT
	 */
	public int getPartState() {
		return (info == null ? 0 : info.getPtype());
	}

	public String getPartParentId() {
		return (info == null ? null : info.getParent());
	}

	public Iterator<Object> getSubDatasIterator() {
		return (subDatas == null ? null : subDatas.iterator());
	}

	public Object getSubData(int index) {
		// An empty or null list gives null for any index; otherwise the index must lie in 0 to
		// size minus 1.
		return (subDatas == null || subDatas.isEmpty() ? null : subDatas.get(index));
	}

	public boolean isSubDatas() {
		return !(subDatas == null || subDatas.isEmpty());
	}
	
	public String getCompanyId(){
		return cId;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("cid : " + cId);
		sb.append("\n");
		sb.append("==부서 정보==");
		sb.append("\n");

		sb.append(info.toString());
		sb.append("subDatas cnt : " + subDatas.size());
		sb.append("\n");

		return sb.toString();
	}

	/**
	 * This accepts only a direct child. For example, if this set's id is "10" and the child has
	 * parent "10" and pid "12", the selection becomes "12" and the method returns true.
	 */
	public boolean selectSubPartItem(PartInfo info) {
		if (info == null)
			return false;

		if (getPartId().equals(info.getParent())) {
			selectedSubPartId = info.getPid();
			return true;
		}

		return false;
	}

	public void selectClear() {
		selectedSubPartId = null;
	}

	public boolean hasSelectedSubPartItem() {
		return selectedSubPartId != null;
	}

	/**
	 * This compares the given pid with the stored selection; with no selection it is always false.
	 */
	public boolean isSelectedSubPartItem(PartInfo info) {
		if (info == null)
			return false;

		if (selectedSubPartId != null && selectedSubPartId.equals(info.getPid())) {
			return true;
		}

		return false;
	}

	public PartInfo getPartSetInfo() {
		return info;
	}
}
