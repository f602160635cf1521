package com.ixriren.android.bizsuite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 자식 View 중 하나만 선택(check) 상태로 두는 LinearLayout (탭, 검색 구분 메뉴).<br>
 * 자식을 누르거나 setCheckViewById / setCheckViewWithTag 로 고르면 그 자식만 선택되고,
 * 같은 자식을 다시 골라도 OnCheckGroupListener 가 불린다.
 */
public class GroupLinearLayout extends LinearLayout {

	/**
	 * 그룹에서 자식이 선택되었을 때
	 */
	public interface OnCheckGroupListener {
		/**
		 * @param group 이 GroupLinearLayout
		 * @param view 선택된 자식 View
		 */
		void onCheckByGroup(ViewGroup group, View view);
	}

	/** 0 : 항상 하나만 선택 (radio), 그 외 : 누른 자식만 선택/해제 */
	private int						mGroupType	= 0;
	private OnCheckGroupListener	mListener;

	private final OnClickListener	mChildClick	= new OnClickListener() {
		@Override
		public void onClick(View v) {
			checkView(v);
		}
	};

	public GroupLinearLayout(Context context) {
		super(context);
	}

	public GroupLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		child.setOnClickListener(mChildClick);
	}

	public void setGroupType(int groupType) {
		mGroupType = groupType;
	}

	public void setOnGroupListener(OnCheckGroupListener listener) {
		mListener = listener;
	}

	/**
	 * id 가 같은 자식을 선택 (없으면 무시)
	 */
	public void setCheckViewById(int id) {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getId() == id) {
				checkView(getChildAt(i));
				return;
			}
		}
	}

	/**
	 * tag 가 같은(equals) 자식을 선택 (없으면 무시)
	 */
	public void setCheckViewWithTag(Object tag) {
		if (tag == null) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			if (tag.equals(getChildAt(i).getTag())) {
				checkView(getChildAt(i));
				return;
			}
		}
	}

	/**
	 * 선택된 자식 목록 (순서대로)
	 */
	public List<View> getCheckViews() {
		List<View> list = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).isSelected()) {
				list.add(getChildAt(i));
			}
		}
		return list;
	}

	private void checkView(View target) {
		if (mGroupType == 0) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				setChecked(child, child == target);
			}
		} else {
			setChecked(target, !target.isSelected());
		}
		if (mListener != null) {
			mListener.onCheckByGroup(this, target);
		}
	}

	private static void setChecked(View view, boolean checked) {
		view.setSelected(checked);
		if (view instanceof Checkable) {
			((Checkable) view).setChecked(checked);
		}
	}
}
