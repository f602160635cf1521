/*
 * Shows a notification count as a blinking badge on an ImageView. The constructor takes the
 * original bitmap from the src drawable, using the current state of a StateListDrawable or a plain
 * BitmapDrawable. It reads the reversal bitmap, badge background and badge position from
 * MessageImageView attributes. setMessageCount drives the rest: a positive count builds copies of
 * the original and reversal bitmaps with the number drawn on the badge and loops them every 500
 * ms. A count of zero or less stops the animation and restores the original drawable.
 */
package com.ixriren.android.common.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixriren.android.common.R;

/**
 * 알림개수를 설정할 수 있는 Custom ImageView
 * 
 */
public class MessageImageView extends ImageView {

	/** 화면 노출에 사용되는 최초 원본 Drawable */
	private Drawable originalDrawable;
	
	/** 화면 노출에 사용되는 원본 Bitmap */
	private Bitmap originalBitmap;
	
	/** 화면 노출 반전에 사용되는 반전 Bitmap */
	private Bitmap reversalBitmap;

	/** 알림개수 배경 Bitmap */
	private Bitmap numberBgBitmap;
	
	/** 알림개수 x좌표 */
	private float numberLocX = 80;
	
	/** 알림개수 y좌표 */
	private float numberLocY = 5;
	
	/** 알림개수 */
	private int messageCount;

	/** 시작 frame index */
	private int frameIndex = -1;
	
	/** 알림개수 노출 animation drawable 객체 */
	private CustomAnimationDrawable ani;
	
	/**
	 * Captures no original drawable or bitmaps, so a count gives no frames unless
	 * setOriginalBitmap is called first.
	 */
	public MessageImageView(Context context) {
		super(context);
	}
	
	public MessageImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MessageImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Kept so that setMessageCount can restore the image it replaced when the count drops to
		// zero or below.
		originalDrawable = getDrawable();
		
		BitmapDrawable bitmapDrawable = null;
		if( originalDrawable != null && originalDrawable instanceof StateListDrawable ) {
			bitmapDrawable = (BitmapDrawable) ((StateListDrawable)originalDrawable).getCurrent();
		} else if( originalDrawable != null && originalDrawable instanceof BitmapDrawable ) {
			bitmapDrawable = (BitmapDrawable) getDrawable();
		}
		
		setClickable(true);
		setFocusable(true);
		
		if( bitmapDrawable != null ) {
			setOriginalBitmap(bitmapDrawable.getBitmap());
		}
		
		Resources r = getResources();
		TypedArray ta = r.obtainAttributes(attrs, R.styleable.MessageImageView);
		
		if (ta != null) {
			int n = ta.getIndexCount();
			for (int i = 0; i < n; i++) {
				int attr = ta.getIndex(i);

				if (attr == R.styleable.MessageImageView_reversal_src) {
					BitmapDrawable drawable = (BitmapDrawable) ta.getDrawable(attr);
					if( drawable != null ) reversalBitmap = drawable.getBitmap();
				} else if (attr == R.styleable.MessageImageView_number_bg) {
					BitmapDrawable drawable = (BitmapDrawable) ta.getDrawable(attr);
					if( drawable != null ) numberBgBitmap = drawable.getBitmap();
				} else if (attr == R.styleable.MessageImageView_number_locX) {
					// Badge position in pixels of the source bitmap, 80 and 5 unless set by
					// attributes.
					numberLocX = ta.getFloat(attr, numberLocX);
				} else if (attr == R.styleable.MessageImageView_number_locY) {
					numberLocY = ta.getFloat(attr, numberLocY);
				}
			}
		}
	}
	
	/**
	 * 알림개수 반환
	 * 
	 * @return
	 */
	public int getMessageCount() {
		return messageCount;
	}

	/**
	 * 알림개수 설정
	 * 
	 * @param messageCount
	 */
	public void setMessageCount(int messageCount) {
		
		// Setting the same count does not rebuild the frames; it only restarts an existing
		// animation that has stopped.
		if( this.messageCount == messageCount ) {
			if( this.messageCount > 0 && ani != null && !ani.isRunning() ) {
				post(ani);
			}
			return;
		}
		this.messageCount = messageCount;
		
		// The old animation is stopped and dropped before the count changes what is shown.
		if( ani != null && ani.isRunning() ) ani.stop();
		ani = null;
		
		if( this.messageCount <= 0 ) {
			setImageDrawable(originalDrawable);
			return;
		}
		
		// A missing reversal bitmap yields a single-frame animation that never changes.
		BitmapDrawable bitmapDrawableFirst = makeBitmapDrawable(originalBitmap, this.messageCount);
		BitmapDrawable bitmapDrawableSecond = makeBitmapDrawable(reversalBitmap, this.messageCount);
		
		ani = new CustomAnimationDrawable();
		if( bitmapDrawableFirst != null ) ani.addFrame(bitmapDrawableFirst, 500);
		if( bitmapDrawableSecond != null ) ani.addFrame(bitmapDrawableSecond, 500);
		ani.setOneShot(false);
		ani.selectDrawable(0);
		frameIndex = 0;
		setImageDrawable(ani);
		// Posting the AnimationDrawable runs it on the UI thread, which starts the frame cycle.
		post(ani);
	}
	
	/**
	 * 알림개수가 설정된 Bitmap drawable 생성
	 * 
	 * @param bitmap
	 * @param number
	 * @return
	 */
	private BitmapDrawable makeBitmapDrawable(Bitmap bitmap, int number) {
		if( bitmap == null ) return null;

		// A new ARGB bitmap the size of the source; the source is drawn into it first so the badge
		// and number sit on top.
		Bitmap retBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(retBitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		
		if( number <= 0 ) {
			canvas.drawBitmap(bitmap, 0, 0, paint);
		} else {
			paint.setTextSize(12);
			paint.setColor(Color.WHITE);
			canvas.drawBitmap(bitmap, 0, 0, paint);
			
			// 알림개수 배경과 숫자 draw
			if( numberBgBitmap != null ) {
				
				canvas.drawBitmap(numberBgBitmap, numberLocX, numberLocY, paint);
				
				// 문자열 draw의 y좌표 지정을 위한 ascent 계산
				int ascent = Math.abs( (int) paint.ascent());
				float strWidth = paint.measureText(String.valueOf(number));
				float strHeight = -(int) paint.ascent() + paint.descent();
				// Centers the number in the badge: a 20-pixel-wide badge at x 80 with an
				// 8-pixel-wide number puts its left edge at 86. Adding the ascent converts the box
				// top into the baseline drawText needs.
				float x = numberLocX + (numberBgBitmap.getWidth() - strWidth) / 2;
				float y = numberLocY - 2 + (numberBgBitmap.getHeight() - strHeight) / 2;
				
				canvas.drawText(String.valueOf(number), x, y + ascent, paint);
			}
		}
		
		BitmapDrawable retDrawable = new BitmapDrawable(getContext().getResources(), retBitmap);
		// Marks the frame visible and restarts it so it draws as soon as the animation shows it.
		retDrawable.setVisible(true, true);
		return retDrawable;
	}

	/**
	 * 최초 원본 drawable에서 bitmap 추출 설정
	 * 
	 * @param originalBitmap
	 */
	public void setOriginalBitmap(Bitmap originalBitmap) {
		this.originalBitmap = originalBitmap;
	}
	
	/**
	 * 이미지 노출 animation drawable 클래스
	 * 
	 *
	 */
	class CustomAnimationDrawable extends AnimationDrawable {
		
		/**
		 * Reports the current frame's size, or -1 when there is none, so the ImageView measures
		 * the animation like a single bitmap.
		 */
		@Override
		public int getIntrinsicWidth() {
			Drawable draw = getCurrent();
			return draw != null ? draw.getIntrinsicWidth() : -1;
		}

		@Override
		public int getIntrinsicHeight() {
			Drawable draw = getCurrent();
			return draw != null ? draw.getIntrinsicHeight() : -1;
		}
	}
	
}
