/*
 * Represents one recent-contact entry as a list of employees plus a display title built from their
 * names. The cursor constructor reads the "eid" column, splits it into ids, loads each employee
 * with a profile attached, and then builds the title. The Parcelable methods write the title and
 * then the employees as an array, and the Parcel constructor reads them back in that order.
 */
package com.ixriren.android.bizsuite.organize.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.uc.common.database.UcDataBaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class RecentContactSet implements Parcelable {

	private static final String DATA_SEPERATOR = "|";
	private static final String SPLIT_PATTERN  = "\\|";
	
	private String mTitle;
	private List<EmployeeInfo> mList;

	/**
	 * An empty list gives an empty title.
	 */
	public RecentContactSet() {
		mList = new ArrayList<EmployeeInfo>();
		makeTitle();
	}
	
	public RecentContactSet(List<EmployeeInfo> list) {
		mList = list;
		makeTitle();
	}

	public RecentContactSet(UcDataBaseHelper dbHelper, Cursor cursor) {
		// The eid column may hold one id or several ids wrapped and separated by pipes.
		String strEids = cursor.getString(cursor.getColumnIndex("eid"));
		List<String> eIds =  parseString(strEids);
		loadSubData(dbHelper, eIds);
		makeTitle();		
	}

	public RecentContactSet(Parcel in) {
		mTitle = in.readString();
		
		Parcelable[] array = in.readParcelableArray(RecentContactSet.class.getClassLoader());

		mList = new ArrayList<EmployeeInfo>();
		for (Parcelable item : array) {
			EmployeeInfo node = (EmployeeInfo) item;
			mList.add(node);
		}		
	}

	/**
	 * For example, "|a|b|" starts and ends with a pipe, so nLast is 4, substring(1, 4) gives
	 * "a|b", and the split yields [a, b]. Text without both outer pipes is treated as one id, and
	 * empty text gives an empty list. The list from Arrays.asList is fixed-size.
	 */
	private List<String> parseString(String strEids) {		
		if (strEids.startsWith(DATA_SEPERATOR) && strEids.endsWith(DATA_SEPERATOR))  {
			int nLast = strEids.lastIndexOf(DATA_SEPERATOR);
			if (nLast <= (-1))
				nLast = strEids.length()-1;
			strEids = strEids.substring(1, nLast);
	
			String [] eidsArray = strEids.split(SPLIT_PATTERN);
			return  Arrays.asList(eidsArray);
		} else {
			List<String> eStrings = new ArrayList<String>();	
			if (strEids != null && strEids.length() > 0){
				eStrings.add(strEids);
			}
			return eStrings;				
		}
	}

	/**
	 * If the helper is null or closed, mList may stay null, as it does when called from the cursor
	 * constructor.
	 */
	private void loadSubData(UcDataBaseHelper dbHelper, List<String> eIds) {
		if (dbHelper == null || eIds == null)
			return;

		if (!dbHelper.isOpen())
			return;

		if (mList == null)
			mList = new ArrayList<EmployeeInfo>();

		if (eIds.isEmpty())
			return;


		Cursor cursor = null;
		if (eIds.size() > 1) {
			cursor = dbHelper.searchEmployee(eIds.toArray(new String[eIds.size()]));
		} else {
			String eid = eIds.get(0);
			cursor = dbHelper.searchEmployee(eid);
		}

		if (cursor == null)
			return;

		if (cursor.moveToFirst()) {
			do {
				EmployeeInfo employee = new EmployeeInfo(cursor);
				loadProfile(dbHelper, employee);
				mList.add(employee);
			} while (eIds.size() > 1 && cursor.moveToNext());
		}
		
		if (cursor != null)
			cursor.close();
	}
	
	private void loadProfile(UcDataBaseHelper dbHelper, EmployeeInfo employee) {
		Cursor profileCursor = null;
		
		// A missing profile row still sets an empty ProfileInfo, so the employee is not queried
		// again.
		if (employee.getmProfile() == null) {
			try {
				profileCursor = dbHelper.searchProfile(employee.getCid(), employee.getPid(), employee.getEid());
				if (profileCursor != null && profileCursor.moveToFirst()) {
					employee.setmProfile(new ProfileInfo(profileCursor, dbHelper.isUseProfileMultiTable()));
				} else {
					employee.setmProfile(new ProfileInfo());
				}
				
			} finally {
				if (profileCursor != null)
					profileCursor.close();
			}
			
		}
	}

	/**
	 * Several members give "Kim,Lee,Park", one member gives its name, a space and its position,
	 * and none gives "".
	 */
	private void makeTitle() {
		if (mList == null)
			return;

		StringBuilder sb = new StringBuilder();

		if (mList.size() > 1) {
			Iterator<EmployeeInfo> iterator = mList.iterator();

			while (iterator.hasNext()) {
				sb.append(iterator.next().getEname());
				if (iterator.hasNext())
					sb.append(",");
			}
		} else if (mList.size() == 1) {
			EmployeeInfo info = mList.get(0);
			sb.append(info.getEname());
			sb.append(" ");
			sb.append(info.getPosition());
		} 

		mTitle = sb.toString();
		
	}
	
	public String getTitle() {
		return mTitle;
	}
	
	public String getPath() {
		if (mList.size() > 0)
			return mList.get(0).getPath_nm();
		return null;
	}

	public int getCount() {
		return mList.size();
	}

	/**
	 * Extends the title in the same format as makeTitle.
	 */
	public void add(EmployeeInfo info) {
		if (mList == null)
			return;

		StringBuilder sb = new StringBuilder();
		
		// For example, an empty title plus add(Kim, Manager) gives "Kim Manager"; a later add(Lee)
		// then gives "Kim Manager,Lee".
		if (mTitle.length() > 0) {
			sb.append(mTitle);
			sb.append(",");
			sb.append(info.getEname());
		} else {
			sb.append(info.getEname());
			sb.append(" ");
			sb.append(info.getPosition());			
		}
		
		mTitle = sb.toString();

		mList.add(info);

	}

	public List<EmployeeInfo> getList() {
		return mList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mTitle);
		// A null list is written as an empty array, so the Parcel constructor always receives an
		// array.
		dest.writeParcelableArray(mList == null ? new EmployeeInfo[]{} :  mList.toArray(new EmployeeInfo[]{}), flags);
	}

	public static final Parcelable.Creator<RecentContactSet> CREATOR = new Parcelable.Creator<RecentContactSet>() {
		@Override
		public RecentContactSet createFromParcel(Parcel in) {
			return new RecentContactSet(in);
		}

		@Override
		public RecentContactSet[] newArray(int size) {
			return new RecentContactSet[size];
		}
	};
}
