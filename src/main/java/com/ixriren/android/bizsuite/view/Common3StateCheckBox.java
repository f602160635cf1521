/*
 * An ImageView check box with three states, NONE, CHECKED and HALFCHECKED, shown through the
 * custom drawable states checked and halfCheck so that a state-list image can choose its picture.
 * Every change goes through setChecked(CheckState), which ignores calls while the view is
 * disabled, refreshes the drawable state, and notifies both listeners: the three-state one
 * receives the enum, and the boolean one receives true unless the state is NONE. A touch down
 * followed by a touch up calls performClick, which toggles the state. Toggling sends NONE or
 * HALFCHECKED to CHECKED and CHECKED to NONE, so HALFCHECKED is reached only from code or XML. The
 * state survives recreation through SavedState.
 */
package com.ixriren.android.bizsuite.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

import com.ixriren.android.bizsuite.R;

public class Common3StateCheckBox extends ImageView implements Checkable {

	public static enum CheckState{
		NONE(0),
		CHECKED(1),
		HALFCHECKED(2);
		private int mState;
		
		private CheckState(int i) {
			mState = i;
		}
		
		public int getValue() {
			return mState;
		}
		
		/**
		 * Indexes values() by ordinal, which matches getValue because the constants are declared
		 * as 0, 1 and 2. Any other number throws ArrayIndexOutOfBoundsException.
		 */
		public static CheckState valueOf(int i) {
			return CheckState.values()[i];
		}
		
	};
	
	
	private CheckState mChecked = CheckState.NONE;
	private static final int[] CHECKED_STATE_SET = {
		R.attr.checked
	};

	private static final int[] HALF_CHECKED_STATE_SET = {
		R.attr.halfCheck
	};
	
	private OnCheckedChangeListener mOnCheckedChangeWidgetListener;
	private OnCommon3StateCheckedChangeListener mOnCheckedChangeListener;
	
	/**
	 * While listeners are being notified, a nested setChecked from a listener still changes the
	 * state but sends no further notifications.
	 */
	private boolean mBroadcasting;
	
	private boolean mPressed;
	
	public Common3StateCheckBox(Context context) {
		super(context);
		init();
	}

	public Common3StateCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// init runs first, so an image given in XML replaces the default image.
		init();
		
		attributeSet(attrs);
	}

	public Common3StateCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		
		attributeSet(attrs);
	}
	
	
	/**
	 * attribute set 
	 * */
	private void attributeSet(AttributeSet attr) {
		TypedArray typedArray = null;
		
		typedArray = getContext().obtainStyledAttributes(attr, R.styleable.Common3StateCheckBox);
		
		if(typedArray != null) {
			int n = typedArray.getIndexCount();
			
			for(int i = 0; i <n; i++) {
				int index = typedArray.getIndex(i);
				
				// These are raw indices into R.styleable.Common3StateCheckBox. Index 0 sets the
				// image, falling back to icon_checkbox_custom. Index 1 sets CHECKED when true.
				// Index 2 sets HALFCHECKED when true.
				switch (index) {
				case 0: {
					setImageResource(typedArray.getResourceId(index, R.drawable.icon_checkbox_custom));
					break;
				}
				case 1: {
					if(typedArray.getBoolean(index,  false)) {
						mChecked = CheckState.CHECKED;
					}
					break;
				}
				case 2: {
					if(typedArray.getBoolean(index, false)) {
						mChecked = CheckState.HALFCHECKED;
					}
					break;
				}
				}
				
				setChecked(mChecked);
			}
			
			typedArray.recycle();
		}
		
	}

	private void init() {
		this.setImageResource(R.drawable.btn_checkbox_custom);
	}
	
	@Override
	public void toggle() {
		if(mChecked.equals(CheckState.NONE) || mChecked.equals(CheckState.HALFCHECKED)) {
			setChecked(CheckState.CHECKED);
		}else {
			setChecked(false);
		}
	}

	@Override
	public boolean performClick() {
		toggle();
		// The state is toggled before super.performClick, so click listeners already see the new
		// state.
		return super.performClick();
	}
	
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeWidgetListener = listener;
	}
	
	public void setOn3StateCheckedChangeListener(OnCommon3StateCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}
	
	/**
	 * 3 state check box listener nullable
	 * @return OnCommon3StateCheckedChangeListener
	 * */
	public OnCommon3StateCheckedChangeListener getOn3StateCheckedChangeListener() {
		return mOnCheckedChangeListener;
	}
	
	@Override
	public boolean isChecked() {
		// HALFCHECKED also counts as checked for the Checkable interface.
		return mChecked.equals(CheckState.CHECKED)||mChecked.equals(CheckState.HALFCHECKED) ? true : false; 
	}

	@Override
	public void setChecked(boolean checked) {
		if(checked) {
			setChecked(CheckState.CHECKED);
		}else {
			// False always maps to NONE, so this also clears HALFCHECKED.
			setChecked(CheckState.NONE);
		}
		
	}

	public void setChecked(CheckState checked){
		// While the view is disabled, every change is dropped, including changes from clicks and
		// from restoring XML values.
		if(!isEnabled()) {
			return;
		}
		
		if(!mChecked.equals(checked)){
			mChecked = checked;
			
			// Rebuilding the drawable state calls onCreateDrawableState, which adds the checked or
			// halfCheck state.
			refreshDrawableState();
			
			if(mBroadcasting){
				return;
			}
			
			mBroadcasting = true;
			
			if(mOnCheckedChangeListener != null) {
				mOnCheckedChangeListener.onCheckedChanged(this, mChecked);
			}
			
			if(mOnCheckedChangeWidgetListener != null) {
				boolean ischeked = mChecked.equals(CheckState.NONE) ? false : true;
				mOnCheckedChangeWidgetListener.onCheckedChanged(this, ischeked);
			}
			
			mBroadcasting = false;
		}
	}
	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		final int[] drawableState;
		
		// Asking for one extra slot leaves room for the single state that mergeDrawableStates
		// copies in.
		if(mChecked != null && !mChecked.equals(CheckState.NONE)) {
			drawableState = super.onCreateDrawableState(extraSpace + 1);
			if(mChecked.equals(CheckState.HALFCHECKED)) {
				mergeDrawableStates(drawableState, HALF_CHECKED_STATE_SET);
			}else {
				mergeDrawableStates(drawableState, CHECKED_STATE_SET);
			}
			return drawableState;
			
		}else {
			return super.onCreateDrawableState(extraSpace);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// DOWN and UP are consumed here, and every other action goes to the ImageView. A click
		// needs a DOWN first, because mPressed is set only there.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			
			mPressed = true; 
			
			break;
		case MotionEvent.ACTION_UP: {
			if(mPressed) {
				performClick();
			}
			mPressed = false;
			break;
		}
		default:
			return super.onTouchEvent(event);
		}
		
		return true;
	}
	
	@Override
	public Parcelable onSaveInstanceState() {
		// The enum is written with Parcel.writeValue, which stores it as a Serializable, and it is
		// read back with readValue.
		Parcelable superState = super.onSaveInstanceState(); 
		
		SavedState save = new SavedState(superState);
		save.checked = mChecked;
		
		return save;
	}
	
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The state must be a SavedState created by onSaveInstanceState; any other Parcelable
		// makes this cast throw.
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		mChecked = ss.checked;
		refreshDrawableState();
	}
	
	
	
	static class SavedState extends BaseSavedState{
		CheckState checked; 
		
		SavedState(Parcelable superState) {
			super(superState);
		}
		
		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeValue(checked);
		}
		
		
		@Override
		public String toString() {
			return "CompoundButton.SavedState{"
			+ Integer.toHexString(System.identityHashCode(this))
			+ " checked=" + checked+ "}";
		}
		
		private SavedState(Parcel in) {
			super(in);
			checked = (CheckState) in.readValue(null);
		}
		
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

			@Override
			public Common3StateCheckBox.SavedState createFromParcel(Parcel source) {
				return new SavedState(source);
			}

			@Override
			public Common3StateCheckBox.SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		 
		 
		 };
	}
	
	public interface OnCheckedChangeListener{
		
		/**
		 * call when the checked state of the check box has changed.
		 * 
		 * @param buttonView the check box.
		 * @param isChecked true unless the new state is NONE.
		 */
		void onCheckedChanged(Common3StateCheckBox buttonView, boolean isChecked);
	}
}
