/*
 * Shows a read-only list of daily-report attachments passed in through the EXTRA_FILES intent
 * extra, one row per file with an icon, extension badge, name and size. For image types, each row
 * loads a thumbnail with the shared ImageLoader, preferring a copy already on disk over the
 * attachment's path. Tapping a row opens the file viewer for a result. When that viewer returns,
 * the list is redrawn so each row checks the disk again.
 */
package com.ixriren.android.bizsuite.dailyreport;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.dailyreport.data.DailyReportAttachListInfo;
import com.ixriren.android.bizsuite.download.data.ThumbnailFileList;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;
import com.ixriren.android.common.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DailyReportFileListActivity extends CommonActivity {
	private final static String TAG = DailyReportFileListActivity.class.getSimpleName();
	
	public static final String EXTRA_FILES  = "ext_files";
	/**
	 * Filled from the intent extra in onCreate; stays null when the extra is absent, and then no
	 * adapter is attached to the list.
	 */
	private ArrayList<DailyReportAttachListInfo> files = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setGWTitle(R.string.attachfile_list);
		setGWContent( R.layout.view_list );
		
        // Returning here leaves the title and empty layout in place but skips the list setup, so
        // the screen shows no rows.
        if( sessionData == null ){
            Log.e( TAG, "this.sessionData null~!!" );
            return;
        }
		
        Intent intent = getIntent();
        if( intent.hasExtra(EXTRA_FILES) ){
        	files = intent.getParcelableArrayListExtra(EXTRA_FILES);
        	ListView listView = (ListView) findViewById(R.id.list);
        	listView.setAdapter(new FileAdapter(this, R.layout.view_list_row_preview_file, files));        	
        }
	}//end onCreate()
	
    @Override
    protected void onActivityResult(int aRequest, int aResultCode, Intent aData) {
    	// Request code 0 is the one used when a row is tapped. Redrawing the rows makes each one
    	// rebuild its File and call isFile() again, so a file that now exists on disk gets its
    	// local thumbnail.
    	if( aRequest == 0 ){
    		ListView listView = (ListView) findViewById(R.id.list);
    		FileAdapter adapter = (FileAdapter)listView.getAdapter();
    		adapter.notifyDataSetChanged();
    	}
    	super.onActivityResult(aRequest, aResultCode, aData);
    }//end onActivityResult(int, int, Intent)
	
    class FileAdapter extends ListArrayAdapter<DailyReportAttachListInfo>{
		/**
		 * The same image options are reused for every row. The placeholder drawables cover
		 * loading, a null URI and a failed load, and bitmaps are cached in memory and on disk.
		 */
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		private DisplayImageOptions options = null;
    	
		public FileAdapter(final Context context, final int textViewResourceId,
				final List<DailyReportAttachListInfo> objects ) {
			super(context, textViewResourceId, objects);
			options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.down_thumnail_icon_image)
				.showImageForEmptyUri(R.drawable.down_thumnail_icon_untitle)
				.showImageOnFail(R.drawable.down_thumnail_icon_image)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
		}//end FileAdapter(Context, int, List<DailyReportAttachListInfo> )

		/**
		 * 리스트뷰의 레이아웃과 이미지 처리를 한다.
		 * @param aPosition 현재 리스트뷰의 위치
		 * @param fileInfo 현재 리스트뷰에 들어가야 하는 데이터
		 * @param aView 현재 레이아웃에 있는 컴포넌트
		 */
		@Override
		public void onDrawListView(final int aPosition, final DailyReportAttachListInfo fileInfo, final View aView) {
			View rowLayout = aView.findViewById(R.id.view_touch_layout);
			bizBoxSuiteApp.setListTypeStyle(1, rowLayout);
			
			File file;
			// Local attachments are read from their own path. Other attachments are looked for by
			// file name in the app's download cache directory, where they may or may not exist
			// yet.
			if( fileInfo.isLocalFile() == true ){
				file = new File(fileInfo.getFilePath());
			}else {
				file = new File(BizBoxSuiteApp.getExternalCacheDir(DailyReportFileListActivity.this, BizBoxSuiteApp.DIRECTORY_FILE_DOWNLOAD), fileInfo.getFileNm());
			}
			
			ImageView imgThumb = (ImageView)rowLayout.findViewById( R.id.img_file_thumb );
			TextView tvExt = (TextView)rowLayout.findViewById( R.id.tv_file_ext );
			
			TextView tvTitle = (TextView)rowLayout.findViewById( R.id.note_file_title );
			TextView tvInfo = (TextView)rowLayout.findViewById( R.id.note_file_info );
			
			String fileExtentsion = fileInfo.getFileExt();
			
			String imageURL = fileInfo.getFilePath();
			ThumbnailFileList thumbnailFileList = new ThumbnailFileList(fileExtentsion.toLowerCase());
			// List rows are recycled, so any load still running for this ImageView is cancelled
			// before the default icon is set. Without this, an older row's thumbnail could appear
			// in this row.
			imageLoader.cancelDisplayTask(imgThumb);
			imgThumb.setImageResource( thumbnailFileList.getFileImageResLarge() );
			// 썸네일
			if( thumbnailFileList.isImageFile() ){
				// An empty path is turned into null so the loader shows its empty-URI drawable. A
				// non-empty path gets "&thumb=Y" appended; for example, "a/b?id=7" becomes
				// "a/b?id=7&thumb=Y".
				if( imageURL == null || imageURL.length() == 0 ){
					imageURL = null;
				}else{
					imageURL += "&thumb=Y";
				}

				if( file.isFile() ){
					imageURL = Uri.fromFile(file).toString();
					imageURL = Uri.decode(imageURL);         // Fix URI for image loading
				}

				imageLoader.displayImage(imageURL, imgThumb, options);
				imgThumb.setBackgroundResource(R.drawable.bg_download_thumbimg_shape);
			}
			tvExt.setBackgroundResource( thumbnailFileList.getFileBarColor() );
			
			// The badge shows the raw extension upper-cased, while the icon lookup above uses the
			// lower-cased form.
			tvExt.setText( fileInfo.getFileExt().toUpperCase() );
			tvExt.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 10.6f );
			tvTitle.setText( fileInfo.getFileNm() );
			tvInfo.setText( StringUtils.getCommaNumber(fileInfo.getFileSize()) + " byte" );
			
			rowLayout.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The viewer is started through this app's own action with name, size and path
					// extras. Its return is handled in onActivityResult under request code 0.
					Intent detailIntent = new Intent("com.ixriren.android.bizsuite.NOTE_FILE_LOAD");
					// Limiting the intent to this app's package means only an activity inside this
					// app can handle the custom action.
					detailIntent.setPackage(getPackageName());
					detailIntent.putExtra("extra_file_name", fileInfo.getFileNm() );
					detailIntent.putExtra("extra_file_size", fileInfo.getFileSize() );
					detailIntent.putExtra("extra_file_path", fileInfo.getFilePath() );
					DailyReportFileListActivity.this.startActivityForResult(detailIntent, 0 );
				}
			});
			
		}

    }//end class FileAdapter
	
}//end class
