/*
 * Draws each notice alarm row as a group label with a check image whose selected state follows the
 * row data's use flag. Tapping the row flips that flag on the data object itself and then calls
 * notifyDataSetChanged. The list redraws from the shared list, so the new state is what later
 * reads of the data see.
 */
package com.ixriren.android.bizsuite.notice;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;

import java.util.List;

public class NoticeAlramListAdapter extends ListArrayAdapter<NoticeAlramListAdapterData> {

	public NoticeAlramListAdapter(Context context, List<NoticeAlramListAdapterData> listDatas) {
		super(context, R.layout.view_list_row_notice_alarm, listDatas);
	}

	@Override
	public void onDrawListView(int position, NoticeAlramListAdapterData mData, View iv) {

		if(iv == null ) return;
		if(mData == null ) return;

		View layoutGroup = iv.findViewById(R.id.layout_group);
		TextView tvGroupName = (TextView)layoutGroup.findViewById(R.id.tv_alram_name);
		ImageView ivGroupUse = (ImageView)layoutGroup.findViewById(R.id.iv_alram_check);

		tvGroupName.setText(mData.getLabel());
		ivGroupUse.setSelected(mData.isUse());	

		// The click listener reads the data from the tag when the row is tapped, so a reused row
		// view toggles the item it was last bound to.
		layoutGroup.setTag(mData);
		layoutGroup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Object obj = v.getTag();
				if(obj == null) return;
				NoticeAlramListAdapterData mData = (NoticeAlramListAdapterData)obj;
				mData.setUse(!mData.isUse());
				notifyDataSetChanged();

			}
		});

	}

}
