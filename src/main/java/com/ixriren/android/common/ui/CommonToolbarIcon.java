/*
 * Builds a toolbar icon as a RelativeLayout holding an image over a text label, both created and
 * styled in the constructor from the CommonToolbarIcon attributes. The image is pinned to the top
 * and the label to the bottom, each centered horizontally. Later calls find the two children again
 * by their fixed ids, so the getters and setOnClickListener depend on the constructor having added
 * them. Clicks are handled by the children, and the layout takes its pressed and focused look from
 * their states.
 */
package com.ixriren.android.common.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriren.android.common.R;

/**
 * 이미지와 텍스트로 구성된 툴바 아이콘 영역 설정 class
 * 
 */
public class CommonToolbarIcon extends RelativeLayout {

	/**
	 * Fixed child ids used by every findViewById lookup in this class; no other child of this
	 * layout may reuse them.
	 */
	private static int IMAGE_VIEW_ID = 10;
	private static int TEXT_VIEW_ID = 11;
	
	public CommonToolbarIcon(Context context) {
		this(context, null);
	}

	public CommonToolbarIcon(Context context, AttributeSet attrs) {
		super(context, attrs);

		ImageView img = new ImageView(getContext());
		TextView tv = new CommonTextView(getContext());

		img.setId(IMAGE_VIEW_ID);
		tv.setId(TEXT_VIEW_ID);

		img.setClickable(true);
		img.setFocusable(true);
		
		tv.setClickable(true);
		tv.setFocusable(true);

		// MATRIX is used when no scaleType attribute is given, and any scale type is applied only
		// if a src drawable was found.
		ImageView.ScaleType scaleType = ImageView.ScaleType.MATRIX;
		Drawable imgDrawable = null;
		
		CharSequence text = null;
		
		ColorStateList textColor = null;
		int textSize = 15;
		// A value of -1 for textStyle or typeface means the attribute was not set.
		int textStyle = -1;
		int typeface = -1;
		
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CommonToolbarIcon);
		if (ta != null) {
			int n = ta.getIndexCount();
			// Only attributes actually present in the XML are visited, so unset ones keep the
			// defaults above.
			for (int i = 0; i < n; i++) {
				int attr = ta.getIndex(i);

				if (attr == R.styleable.CommonToolbarIcon_src) {
					imgDrawable = ta.getDrawable(attr);
				} else if (attr == R.styleable.CommonToolbarIcon_scaleType) {
					// Enum values 0 to 7 map in order onto these scale types; any other value,
					// including the -1 read default, keeps the current scaleType.
					int type = ta.getInt(attr, -1);
					if (type >= 0) {
						switch (type) {
							case 0:
								scaleType = ImageView.ScaleType.MATRIX;
								break;
							case 1:
								scaleType = ImageView.ScaleType.FIT_XY;
								break;
							case 2:
								scaleType = ImageView.ScaleType.FIT_START;
								break;
							case 3:
								scaleType = ImageView.ScaleType.FIT_CENTER;
								break;
							case 4:
								scaleType = ImageView.ScaleType.FIT_END;
								break;
							case 5:
								scaleType = ImageView.ScaleType.CENTER;
								break;
							case 6:
								scaleType = ImageView.ScaleType.CENTER_CROP;
								break;
							case 7:
								scaleType = ImageView.ScaleType.CENTER_INSIDE;
								break;
						}
					}
				} else if (attr == R.styleable.CommonToolbarIcon_text) {
					text = ta.getText(attr);
				} else if (attr == R.styleable.CommonToolbarIcon_textColor) {
					textColor = ta.getColorStateList(attr);
				} else if (attr == R.styleable.CommonToolbarIcon_textSize) {
					textSize = ta.getDimensionPixelSize(attr, textSize);
				} else if (attr == R.styleable.CommonToolbarIcon_textStyle) {
					textStyle = ta.getInt(attr, textStyle);
				} else if (attr == R.styleable.CommonToolbarIcon_typeface) {
					typeface = ta.getInt(attr, typeface);
				}
			}

			ta.recycle();
		}
		
		if (imgDrawable != null) {
			img.setImageDrawable(imgDrawable);
			img.setScaleType(scaleType);
		}
		
		if (text != null) {
			tv.setText(text);
		}
		
		if (textColor != null) {
			tv.setTextColor(textColor);
		}
		
		// Typeface values 1 to 3 pick a font family and anything else leaves it null. For example,
		// typeface 2 with textStyle -1 sets SERIF alone, while typeface -1 with style 1
		// (Typeface.BOLD) applies a bold default typeface.
		Typeface typefaceFont = null;
		switch (typeface) {
			case 1: typefaceFont = Typeface.SANS_SERIF; break;
			case 2: typefaceFont = Typeface.SERIF; break;
			case 3: typefaceFont = Typeface.MONOSPACE; break;
		}
		tv.setTypeface(typefaceFont, textStyle);
		
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		lp.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
		addView(img, lp);

		LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		lp2.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
		addView(tv, lp2);

		setClickable(true);
		setFocusable(true);

		// Lets the layout show the pressed or focused state of whichever child is touched, so the
		// whole icon highlights together.
		setAddStatesFromChildren(true);
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		// The listener goes to both children instead of this layout, so a tap on either the image
		// or the label fires it.
		findViewById(IMAGE_VIEW_ID).setOnClickListener(l);
		findViewById(TEXT_VIEW_ID).setOnClickListener(l);
	}

	/**
	 * icon image view 객체 반환
	 * 
	 * @return
	 */
	public ImageView getImageView() {
		return (ImageView) findViewById(IMAGE_VIEW_ID);
	}
	
	/**
	 * icon text view 객체 반환
	 * 
	 * @return
	 */
	public TextView getTextView() {
		return (TextView) findViewById(TEXT_VIEW_ID);
	}
	
}
