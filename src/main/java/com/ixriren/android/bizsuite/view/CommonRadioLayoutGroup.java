/*
 * Groups checkable children like a radio group: addView wires each one to an internal listener,
 * and a user check flows through childChanged, which unchecks the previous child by id and records
 * the new one. The check method does the same from code, and both paths end in setCheckedId, which
 * notifies the group listener.
 */
package com.ixriren.android.bizsuite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * CommonRadioButton 이나 OnCommonRadioLayoutGroupListener 를 구현한 자식들을 RadioGroup 처럼 묶는
 * LinearLayout. 하나가 check 되면 나머지는 해제되고 OnCheckedChangeListener 가 불린다.
 */
public class CommonRadioLayoutGroup extends LinearLayout {

	/**
	 * check 된 자식이 바뀌었을 때
	 */
	public interface OnCheckedChangeListener {
		/**
		 * @param group 이 그룹
		 * @param checkedId check 된 자식의 id
		 */
		public void onCheckedChanged(CommonRadioLayoutGroup group, int checkedId);
	}

	/**
	 * Children are found again by this id, so grouped children need distinct ids; NO_ID means none
	 * is checked.
	 */
	private int						mCheckedId	= View.NO_ID;
	/**
	 * Raised while the group toggles a child itself, so that child's change callback does not
	 * re-enter childChanged.
	 */
	private boolean					mProtectFromCheckedChange;
	private OnCheckedChangeListener	mListener;

	/** 자식 CommonRadioButton 의 상태 변화 */
	private final CompoundButton.OnCheckedChangeListener	mButtonChange	= new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			childChanged(buttonView, isChecked);
		}
	};

	/** 자식 RadioLayout 의 상태 변화 */
	private final OnCommonCheckedChangeListener				mLayoutChange	= new OnCommonCheckedChangeListener() {
		@Override
		public void onCheckedChanged(View radioLayout, boolean checked) {
			childChanged(radioLayout, checked);
		}
	};

	public CommonRadioLayoutGroup(Context context) {
		super(context);
	}

	public CommonRadioLayoutGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		if (child instanceof CommonRadioButton) {
			((CommonRadioButton) child).setOnCheckedChangeCommonWidgetListener(mButtonChange);
		} else if (child instanceof OnCommonRadioLayoutGroupListener) {
			((OnCommonRadioLayoutGroupListener) child).setOnCheckedChangeWidgetListener(mLayoutChange);
		} else if (child instanceof CompoundButton) {
			((CompoundButton) child).setOnCheckedChangeListener(mButtonChange);
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mListener = listener;
	}

	/**
	 * id 의 자식을 check (이미 check 된 id 이면 아무것도 하지 않는다)
	 */
	public void check(int id) {
		// check(NO_ID) is not skipped here: it clears the current child and still reports NO_ID to
		// the listener.
		if (id != View.NO_ID && id == mCheckedId) {
			return;
		}
		if (mCheckedId != View.NO_ID) {
			setCheckedStateForView(mCheckedId, false);
		}
		if (id != View.NO_ID) {
			// Example: with A checked, check(B) unchecks A and checks B under the guard, then
			// reports B once.
			setCheckedStateForView(id, true);
		}
		setCheckedId(id);
	}

	private void childChanged(View child, boolean checked) {
		// Unchecks reported by children are ignored; a child loses the group's checked state only
		// when another one is checked.
		if (mProtectFromCheckedChange || !checked) {
			return;
		}
		// Re-checking the current child skips the uncheck but still reports its id again.
		if (mCheckedId != View.NO_ID && mCheckedId != child.getId()) {
			setCheckedStateForView(mCheckedId, false);
		}
		setCheckedId(child.getId());
	}

	private void setCheckedId(int id) {
		mCheckedId = id;
		if (mListener != null) {
			mListener.onCheckedChanged(this, mCheckedId);
		}
	}

	private void setCheckedStateForView(int viewId, boolean checked) {
		View view = findViewById(viewId);
		// The flag must be up before setChecked, which fires the child's listener at once; an id
		// with no matching view in the subtree changes nothing.
		mProtectFromCheckedChange = true;
		if (view instanceof CompoundButton) {
			((CompoundButton) view).setChecked(checked);
		} else if (view instanceof OnCommonRadioLayoutGroupListener) {
			((OnCommonRadioLayoutGroupListener) view).setChecked(checked);
		}
		mProtectFromCheckedChange = false;
	}
}
