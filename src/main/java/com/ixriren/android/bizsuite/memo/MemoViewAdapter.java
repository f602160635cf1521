/*
 * Feeds image attachments to a list as full-width rows, loading each picture through Universal
 * Image Loader. A row is inflated only when no recycled view is given, carries its
 * MemoAttatchFileInfo as a tag, and on click frees image memory before passing the item to the
 * listener. Local paths become file URIs before loading, and when loading finishes, images at
 * least 240 px wide are sized to the screen width with their aspect ratio kept. memoryRecovery
 * clears the loader's memory cache and recycles the bitmaps of ImageView children; it runs when
 * the screen stops and before an attachment is opened.
 */
package com.ixriren.android.bizsuite.memo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.memo.data.MemoAttatchFileInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.List;

public class MemoViewAdapter extends BaseAdapter {

	// 리스너
	public interface OnClickMemoViewAdapterListener
	{
		void onClick(MemoAttatchFileInfo fileInfo, View view);
	}
	
	private OnClickMemoViewAdapterListener listener;
	private List<MemoAttatchFileInfo> list;
	private LayoutInflater mInflater;
	private boolean isScrolling;
	private ImageLoader imageLoader;
	private Context context;
	/**
	 * Load settings: RGB_565 decoding at full sample size, memory and disk caching, a placeholder
	 * while loading or on failure, exact scaling and a zero-length fade.
	 */
	private DisplayImageOptions options;

	public MemoViewAdapter(Context context, ImageLoader imageloader, List<MemoAttatchFileInfo> list) {
		this.context = context;
		this.list = list;
		mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		isScrolling = false;
		this.imageLoader = imageloader;
		
		if(options==null) {
			BitmapFactory.Options tempOpt = new BitmapFactory.Options();
			tempOpt.inPreferredConfig = Bitmap.Config.RGB_565;
			tempOpt.inSampleSize = 1;
			tempOpt.inPurgeable = true;
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.down_thumnail_icon_image).showImageForEmptyUri(R.drawable.down_thumnail_icon_untitle)
					.showImageOnFail(R.drawable.down_thumnail_icon_image).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(tempOpt).imageScaleType(ImageScaleType.EXACTLY)
					.displayer(new FadeInBitmapDisplayer(0)).build();
		}
		
	}
	
	public void setOnClickMemoViewAdapterListener(OnClickMemoViewAdapterListener listener)
	{
		this.listener = listener;
	}
	
	@Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        View row = convertView;

        // 일단 뷰 생성
        if (row == null) {
        	row = mInflater.inflate(R.layout.view_list_row_memo_view, null);
        	// Set once when the row is inflated; it reads the tag at click time, so a recycled row
        	// reports the item it shows now.
        	row.setOnClickListener(new View.OnClickListener()
        	{
				@Override
				public void onClick(View v)
				{
					Object tagObj = v.getTag();
					// A null tag marks a row that had no item to show.
					if(tagObj == null)
						return;
					
					// 읽은후 처리
					MemoViewAdapter.this.memoryRecovery((ListView)parent);
					MemoAttatchFileInfo fileinfo = (MemoAttatchFileInfo)tagObj;
					
					if(listener != null)
					{
						listener.onClick(fileinfo, v);
					}
				}
        	});
        }

        ImageView imgSpinner = (ImageView) row.findViewById(R.id.img_file_thumb);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgSpinner.getLayoutParams();
        // The size is reset on every bind because onLoadingComplete may have set a fixed pixel
        // size for an earlier item on this recycled view.
        params.width = android.widget.ListView.LayoutParams.MATCH_PARENT;
        params.height = android.widget.ListView.LayoutParams.WRAP_CONTENT;
        imgSpinner.setImageResource(R.drawable.down_thumnail_icon_image);
        imgSpinner.setScaleType(ImageView.ScaleType.FIT_CENTER);

        MemoAttatchFileInfo info = getItem(position);
        if (info == null) {
        	row.setTag(null);
        	return row;
        }
        
        // 태그 셋
        row.setTag(info);

		// 뷰 데이터 셋
        String imgUri = info.getFilePath();
        
		if (info.isLocalFile()) {
			imgUri = Uri.decode(Uri.fromFile(new File(imgUri)).toString());
		}

		if(imageLoader!=null) {
			imageLoader.displayImage(imgUri, imgSpinner, options, imageLoadingListener);
		}

        return row;
    }
	
	/**
	 * @see 메모리 부족 방지
	 */
	public void memoryRecovery(ListView listView) {
		if (listView == null) return;
		if(imageLoader!=null) {
			imageLoader.clearMemoryCache();
		}
		
		int count = listView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = listView.getChildAt(i);
			if (child != null && child instanceof ImageView) {
				recycleImgaeView((ImageView) child);
			}
		}
		System.gc();
	}

	/**
	 * The drawable is detached first so the view never draws a recycled bitmap; a bitmap that is
	 * already recycled is left alone.
	 */
	private void recycleImgaeView(ImageView view) {
		if (view == null) return;
		Drawable d = view.getDrawable();
		view.setImageDrawable(null);
		if (d != null && d instanceof BitmapDrawable) {
			Bitmap b = ((BitmapDrawable) d).getBitmap();
			if (b != null && !b.isRecycled()) {
				b.recycle();
			}
		}
	}

    @Override
    public int getCount() {
    	// A null list counts as empty.
    	return (list == null ? 0 : list.size());
    }

    @Override
    public MemoAttatchFileInfo getItem(int position) {
        // Missing data or an out-of-range position gives null, which getView shows as an untagged
        // placeholder row.
        if(list == null || list.isEmpty() || position < 0 || position >= list.size())
        	return null;
        
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
    	return position;
    }
    
    public void clear() {
    	if(list == null) return;
    	list.clear();
    }
    /**
     * Null items are ignored; the caller must call notifyDataSetChanged afterwards.
     */
    public void add(MemoAttatchFileInfo info) {
    	if(info == null || list == null) return;
    	list.add(info);
    }

    public void setScrolling(boolean flag) {
    	isScrolling = flag;
    }
    
    public boolean isScrolling() {
    	return isScrolling;
    }
    
	@SuppressWarnings("deprecation")
	public float getScreenWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
    	DisplayMetrics dm = new DisplayMetrics();
    	display.getMetrics(dm);

        return dm.widthPixels;
	}
	
    private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// DENSITY_NONE keeps the bitmap from being scaled for screen density when it is drawn.
			loadedImage.setDensity(Bitmap.DENSITY_NONE);
			ImageView imageView = (ImageView) view;
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();

			// Example: a 480x320 image on a 1080 px screen gets 320*1080/480 = 720, so the view
			// becomes 1080x720; narrower images keep the wrap size.
			if (loadedImage.getWidth() >= 240) {
				float screenWidth = getScreenWidth((Activity) context);
				float convertedHeight = 0;
				// Guards the division; a zero dimension falls back to a square view as tall as the
				// screen is wide.
				if (loadedImage.getWidth() != 0 && loadedImage.getHeight() != 0) {
					convertedHeight = (loadedImage.getHeight() * screenWidth) / loadedImage.getWidth();
				} else {
					convertedHeight = screenWidth;
				}
				
				lp.width = (int) screenWidth;
				lp.height = (int) convertedHeight;
			} else {
				lp.width = ListView.LayoutParams.MATCH_PARENT;
				lp.height = ListView.LayoutParams.WRAP_CONTENT;
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};
}
