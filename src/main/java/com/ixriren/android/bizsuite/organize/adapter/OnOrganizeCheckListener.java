/*
 * Lets an adapter report the persons currently checked for organization selection.
 */
package com.ixriren.android.bizsuite.organize.adapter;

import com.ixriren.android.bizsuite.note.data.NotePerson;

import java.util.List;

public interface OnOrganizeCheckListener {
	public List<NotePerson> onOrganizeCheckPersons();
}
