/*
 * Supplies a custom loading header for the pull-to-refresh library. The constructor pins its inner
 * layout to the bottom for vertical or the right for horizontal scrolling, and starts the header
 * image's frame animation if it has one. All state hooks are empty, so the header looks the same
 * in every pull and refresh state.
 */
package com.ixriren.android.bizsuite.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.ixriren.android.bizsuite.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public class PulltoRefreshLayout extends LoadingLayout {

	public PulltoRefreshLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
	        TypedArray attrs, int style) {
		super(context, mode, scrollDirection, attrs, style);
				
		if (mInnerLayout != null) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout
			        .getLayoutParams();
			lp.gravity = scrollDirection == PullToRefreshBase.Orientation.VERTICAL ? Gravity.BOTTOM
			        : Gravity.RIGHT;
		}
		// The animation is started once here, and none of the empty hooks below stops it.
		if(mHeaderImage != null && mHeaderImage.getDrawable() instanceof AnimationDrawable ) {
			AnimationDrawable animDrawable = (AnimationDrawable)mHeaderImage.getDrawable();
			animDrawable.start();
		}
	}

	public PulltoRefreshLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
	        TypedArray attrs) {
		// This form supplies this app's pull-to-refresh layout resource as the style argument.
		this(context, mode, scrollDirection, attrs, R.layout.view_progress_pulltorefresh);
	}

	@Override
	protected int getDefaultDrawableResId() {
		// Zero means no default drawable resource is supplied.
		return 0;
	}

	@Override
	protected void onPullImpl(float scaleOfLayout) {
		
	}

	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {

	}

	@Override
	protected void pullToRefreshImpl() {

	}

	@Override
	protected void refreshingImpl() {

	}

	@Override
	protected void releaseToRefreshImpl() {

	}

	@Override
	protected void resetImpl() {

	}

}
