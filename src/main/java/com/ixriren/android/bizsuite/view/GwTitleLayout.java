package com.ixriren.android.bizsuite.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixriren.android.bizsuite.R;

/**
 * 공통 타이틀 바 (frame_main 의 gw_title).<br>
 * 가운데에 제목(글자, 이미지 또는 진행바)을 두고, XML 로 넣은 좌/우 버튼 영역(layout_title_left,
 * layout_title_right)은 그대로 둔다.
 */
public class GwTitleLayout extends FrameLayout {

	private View		mCenterView;
	private TextView	mTitleText;
	private ImageView	mTitleImage;
	private ImageView	mTitleButton;
	private View		mProgressLayout;
	private TextView	mProgressText;
	private ProgressBar	mProgressBar;

	public GwTitleLayout(Context context) {
		super(context);
		initView();
	}

	public GwTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public GwTitleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 *  @desc	: 가운데 제목 영역 생성 (XML 의 좌/우 버튼 영역보다 먼저 들어간다)
	 */
	private void initView() {
		mCenterView = LayoutInflater.from(getContext()).inflate(R.layout.view_title_layout, this, false);
		addView(mCenterView, 0);
		mTitleText = (TextView) mCenterView.findViewById(R.id.gw_title_text);
		mTitleImage = (ImageView) mCenterView.findViewById(R.id.gw_title_image);
		mTitleButton = (ImageView) mCenterView.findViewById(R.id.gw_title_button);
		mProgressLayout = mCenterView.findViewById(R.id.gw_title_progress_layout);
		mProgressText = (TextView) mCenterView.findViewById(R.id.gw_title_progress_text);
		mProgressBar = (ProgressBar) mCenterView.findViewById(R.id.gw_title_progressbar);
	}

	/**
	 * 제목을 글자로 표시
	 */
	public void setTitleText(String title) {
		setTitleText(title, null);
	}

	public void setTitleText(int titleId, OnClickListener listener) {
		setTitleText(getContext().getString(titleId), listener);
	}

	public void setTitleText(String title, OnClickListener listener) {
		showCenter(mTitleText);
		mTitleText.setText(title);
		setCenterClick(listener);
	}

	/**
	 * 제목을 이미지로 표시
	 */
	public void setTitleImage(int imageId, OnClickListener listener) {
		showCenter(mTitleImage);
		mTitleImage.setImageResource(imageId);
		setCenterClick(listener);
	}

	/**
	 * 제목 자리에 가로 진행바 표시 (최대값은 앞서 준 값을 쓴다)
	 * @param rate 현재 진행값
	 */
	public void setTilteProgressbarHeorizontal(String title, int rate) {
		showCenter(mProgressLayout);
		mProgressText.setText(title);
		mProgressBar.setProgress(rate);
	}

	/**
	 * @param rate 현재 진행값
	 * @param size 최대값
	 */
	public void setTilteProgressbarHeorizontal(String title, int rate, int size) {
		mProgressBar.setMax(size);
		setTilteProgressbarHeorizontal(title, rate);
	}

	/**
	 * 제목 글자 옆에 버튼 이미지를 두고, 제목이나 버튼을 누르면 listener 를 부른다.
	 * @param normalImageId 기본 이미지 (0 이면 없음)
	 * @param pressImageId 눌림 이미지 (0 이면 없음)
	 */
	public void setTilteButton(String buttonName, int normalImageId, int pressImageId, OnClickListener listener) {
		setTitleText(buttonName, listener);
		Drawable image = null;
		if (normalImageId != 0 && pressImageId != 0) {
			StateListDrawable states = new StateListDrawable();
			states.addState(new int[] { android.R.attr.state_pressed }, getResources().getDrawable(pressImageId));
			states.addState(new int[0], getResources().getDrawable(normalImageId));
			image = states;
		} else if (normalImageId != 0 || pressImageId != 0) {
			image = getResources().getDrawable(normalImageId != 0 ? normalImageId : pressImageId);
		}
		mTitleButton.setImageDrawable(image);
		mTitleButton.setVisibility(image == null ? View.GONE : View.VISIBLE);
		mTitleButton.setOnClickListener(listener);
	}

	/**
	 * 좌/우 버튼 영역에서 주어진 id 의 버튼만 보이고 나머지는 숨긴다. (-1 이면 모두 숨김)
	 */
	public void setButtonVisible(int leftId, int rightId) {
		showOnly((ViewGroup) findViewById(R.id.layout_title_left), leftId);
		showOnly((ViewGroup) findViewById(R.id.layout_title_right), rightId);
	}

	private void showOnly(ViewGroup parent, int id) {
		if (parent == null) {
			return;
		}
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			child.setVisibility(child.getId() == id ? View.VISIBLE : View.GONE);
		}
	}

	private void showCenter(View target) {
		mTitleText.setVisibility(target == mTitleText ? View.VISIBLE : View.GONE);
		mTitleImage.setVisibility(target == mTitleImage ? View.VISIBLE : View.GONE);
		mProgressLayout.setVisibility(target == mProgressLayout ? View.VISIBLE : View.GONE);
		mTitleButton.setVisibility(View.GONE);
		mTitleButton.setOnClickListener(null);
	}

	private void setCenterClick(OnClickListener listener) {
		mCenterView.setOnClickListener(listener);
		mCenterView.setClickable(listener != null);
	}
}
