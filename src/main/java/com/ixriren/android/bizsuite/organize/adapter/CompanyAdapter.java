/*
 * Lists companies and highlights the row whose id matches the stored current id. Tapping a row
 * makes that company current, redraws the list so the highlight moves, and passes the company to
 * the listener set through setOnOrganizeListener.
 */
package com.ixriren.android.bizsuite.organize.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.organize.data.CompInfo;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;

import java.util.List;

public class CompanyAdapter extends ListArrayAdapter<CompInfo> {
	private String mCid;
	private OnOrganizeListener<CompInfo> mOnOrganizeListener;

	public void setOnOrganizeListener(OnOrganizeListener<CompInfo> listener) {
		mOnOrganizeListener = listener;
	}

	public CompanyAdapter(Context context, int textViewResourceId, List<CompInfo> objects) {
		super(context, textViewResourceId, objects);
	}

	public void setCompanyId(String cid) {
		mCid = cid;
	}

	@Override
	public void onDrawListView(int position, final CompInfo item, View row) {
		View view = row.findViewById(R.id.organize_com_layout);
		// mCid must be set through setCompanyId before any row is drawn, because equals is called
		// on it.
		if (mCid.equals(item.getCid()))
			view.setSelected(true);
		else
			view.setSelected(false);
		((TextView) view.findViewById(R.id.organize_list_name)).setText(item.getCname());
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The new id is stored before notifyDataSetChanged so that the redraw selects only
				// this row. The listener must already be set when a row is tapped.
				mCid = item.getCid();
				notifyDataSetChanged();
				mOnOrganizeListener.onListClick(item);
			}
		});
	}
}
