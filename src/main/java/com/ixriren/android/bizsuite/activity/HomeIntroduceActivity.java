/*
 * Runs an introduction slideshow: a ViewPager whose pages each show a bottom image, a row of
 * indicator dots below it, and a top image outside the pager that changes with the page.
 * getListDefineImageResId builds the ordered list of top/bottom drawable pairs, and whether the
 * "NOTE" menu is enabled changes the first slide and adds a final one. initView hands that list to
 * IntroducePagerAdapter, creates one dot per page and registers a page-change listener. On each
 * selected page the listener moves the selection to the matching dot, sets the top image from that
 * page's pair, and shows the start button only on the last page. The close and start buttons
 * finish the activity, and the do-not-see button first stores a preference flag.
 */
package com.ixriren.android.bizsuite.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.CommonActivityStructor;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;

import java.util.ArrayList;

public class HomeIntroduceActivity extends CommonActivityStructor
{

	/**
	 * Pager adapter over the list of image pairs; the page view itself serves as the key object
	 * for each position.
	 */
	class IntroducePagerAdapter extends PagerAdapter
	{

		private ArrayList<ViewImageDefine> listViewImageDefine;

		public IntroducePagerAdapter(ArrayList<ViewImageDefine> listResId)
		{
			super();
			// Keeps the caller's list itself, so getCount and getData read whatever that list
			// holds at the time.
			listViewImageDefine = listResId;
		}

		@Override
		public Object instantiateItem(View pager, int position)
		{
			// Each call inflates a fresh page that shows only the bottom image of its pair; the
			// top image is set by the page-change listener.
			View view = View.inflate(getBaseContext(), R.layout.view_pager_introduce, null);

			ViewImageDefine defineData = getData(position);

			ImageView imageMiddle = (ImageView) view.findViewById(R.id.img_middle_introduce);

			// getData returns null for out-of-range positions, which leaves the page image empty.
			if (defineData == null)
			{
				imageMiddle.setImageDrawable(null);
			}
			else
			{
				imageMiddle.setImageResource(defineData.getBottomImageResId());
			}

			((ViewPager) pager).addView(view);

			return view;
		}

		/**
		 * The object is the view returned by instantiateItem, so removing it from the pager undoes
		 * that call.
		 */
		@Override
		public void destroyItem(View container, int position, Object object)
		{
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container)
		{
		}

		@Override
		public int getCount()
		{
			return listViewImageDefine == null ? 0 : listViewImageDefine.size();
		}

		/**
		 * Returns null for a negative position or one past the end; with 5 pairs, position 5 gives
		 * null.
		 */
		public ViewImageDefine getData(int position)
		{
			if (position < 0)
			{
				return null;
			}

			if (listViewImageDefine != null && !listViewImageDefine.isEmpty() && position < listViewImageDefine.size())
			{
				return listViewImageDefine.get(position);
			}
			else
			{
				return null;
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// The key object is the page view itself, so identity is enough to match them.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader)
		{
		}

		/**
		 * No adapter state is kept, so nothing is restored on recreation.
		 */
		@Override
		public Parcelable saveState()
		{
			return null;
		}

		@Override
		public void startUpdate(View container)
		{
		}
	}

	/**
	 * Pair of drawable resource ids: the top image is shown outside the pager, the bottom image
	 * inside the page.
	 */
	class ViewImageDefine
	{
		private int	topImageResId		= -1;

		private int	bottomImageResId	= -1;

		ViewImageDefine(int topImageResId, int bottomImageResId)
		{
			this.topImageResId = topImageResId;
			this.bottomImageResId = bottomImageResId;
		}

		public int getBottomImageResId()
		{
			return bottomImageResId;
		}

		public int getTopImageResId()
		{
			return topImageResId;
		}
	}

	/**
	 * Shared with the page-change listener, which reads the page count and image pairs from it.
	 */
	private IntroducePagerAdapter	mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_home_introduce);

		initView();
	}

	private ArrayList<ViewImageDefine> getListDefineImageResId()
	{
		ArrayList<ViewImageDefine> list = new ArrayList<ViewImageDefine>();

		// With NOTE enabled the list ends up with 6 pages, otherwise with 5.
		if (BizBoxSuiteApp.isEnableMenu("NOTE"))
		{
			list.add(new ViewImageDefine(R.drawable.info_topimg_01_note, R.drawable.info_bottimg_01_note));
		}
		else
		{
			list.add(new ViewImageDefine(R.drawable.info_topimg_01_note, R.drawable.info_bottimg_01));
		}

		list.add(new ViewImageDefine(R.drawable.info_topimg_02, R.drawable.info_bottimg_02));

		list.add(new ViewImageDefine(R.drawable.info_topimg_03, R.drawable.info_bottimg_03));

		list.add(new ViewImageDefine(R.drawable.info_topimg_04, R.drawable.info_bottimg_04));

		list.add(new ViewImageDefine(R.drawable.info_topimg_05, R.drawable.info_bottimg_05));

		// This extra last page exists only when NOTE is enabled, so the start button then appears
		// on page 6 instead of page 5.
		if (BizBoxSuiteApp.isEnableMenu("NOTE"))
		{
			list.add(new ViewImageDefine(R.drawable.info_topimg_07, R.drawable.info_bottimg_08));
		}

		return list;
	}

	private void initView()
	{
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);

		mAdapter = new IntroducePagerAdapter(getListDefineImageResId());

		viewPager.setAdapter(mAdapter);

		// A limit equal to the page count keeps every page instantiated, so pages are not
		// destroyed and re-inflated while swiping.
		viewPager.setOffscreenPageLimit(mAdapter.getCount());

		final LinearLayout naviLayout = (LinearLayout) findViewById(R.id.layout_bottom_navi);

		for (int i = 0; i < mAdapter.getCount(); i++)
		{
			ImageView image = new ImageView(getBaseContext());
			image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

			// Every dot except the last gets 4dp of right padding as spacing, converted to pixels;
			// at density 2.0 that is 8px.
			if (i != mAdapter.getCount() - 1)
			{
				image.setPadding(
					0,
					0,
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 0);
			}

			// Marks the first dot selected to match the pager's starting page.
			if (i == 0)
			{
				image.setSelected(true);
			}

			image.setImageResource(R.drawable.btn_info_bottom_navi_selector);

			naviLayout.addView(image);
		}

		// With zero or one page the dots are hidden, but INVISIBLE still keeps their space in the
		// layout.
		if (mAdapter.getCount() <= 1)
		{
			naviLayout.setVisibility(View.INVISIBLE);
		}
		else
		{
			naviLayout.setVisibility(View.VISIBLE);
		}

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}

			@Override
			public void onPageSelected(int position)
			{
				// Only touches the dots when the position has a matching dot, then selects that
				// dot and clears all the others.
				if (position < naviLayout.getChildCount())
				{
					for (int i = 0; i < naviLayout.getChildCount(); i++)
					{
						if (i == position)
						{
							naviLayout.getChildAt(i).setSelected(true);
						}
						else
						{
							naviLayout.getChildAt(i).setSelected(false);
						}
					}
				}

				ViewImageDefine defineData = mAdapter.getData(position);

				// The top image view belongs to the activity layout, not to the pager pages.
				ImageView imageTop = (ImageView) findViewById(R.id.img_top_introduce);

				if (defineData == null)
				{
					imageTop.setImageDrawable(null);
				}
				else
				{
					imageTop.setImageResource(defineData.getTopImageResId());
				}

				ImageView startBizBox = (ImageView) findViewById(R.id.btn_bizbox_start);
				// Only the last page shows the start button, whose click closes the introduction.
				if (position == mAdapter.getCount() - 1)
				{
					startBizBox.setVisibility(View.VISIBLE);
					mAdapter.notifyDataSetChanged();
					startBizBox.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							finish();
						}
					});
				}
				else
				{
					startBizBox.setVisibility(View.GONE);
					mAdapter.notifyDataSetChanged();
				}
			}
		});

		// 닫기 이미지 클릭 이벤트
		ImageView close = (ImageView) findViewById(R.id.btn_introduce_close);
		close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 현재 액티비티 finish
				finish();
			}
		});

		// 다시 보지 않기 이미지 클릭 이벤트
		ImageView notSeeAgain = (ImageView) findViewById(R.id.btn_introduce_do_not_see);
		notSeeAgain.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Stores the do-not-see flag under this key before closing.
				SettingSharedPreferences.getInstance(getBaseContext()).setIntroduceDoNotSee(
					"key_home_introduce_do_not_see");

				// 현재 액티비티 finish
				finish();
			}
		});
	}
}
