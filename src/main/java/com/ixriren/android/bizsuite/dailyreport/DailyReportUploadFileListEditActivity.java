/*
 * Lets the user build and edit the set of files to attach to a daily report. It takes an opaque
 * delivery object and an initial attachment list from the intent, and returns both through goBack.
 * Files come from a gallery picker, the camera or a file picker, each started for a result and
 * added through addSelectItem. The list adapter holds every file shown, with duplicates by map key
 * refused. bundleSelectedFile holds only the checked ones, so a newly added file starts checked,
 * and unchecking it drops it from the result but not from the screen.
 */
package com.ixriren.android.bizsuite.dailyreport;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.dailyreport.data.DailyReportAttachListInfo;
import com.ixriren.android.bizsuite.dialog.COptionMenu;
import com.ixriren.android.bizsuite.dialog.FileSelectorDialog;
import com.ixriren.android.bizsuite.dialog.ImageSelectorDialog;
import com.ixriren.android.bizsuite.download.data.ThumbnailFileList;
import com.ixriren.android.bizsuite.permission.CheckPermission;
import com.ixriren.android.bizsuite.permission.PermissionListener;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;
import com.ixriren.android.common.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DailyReportUploadFileListEditActivity extends CommonActivity {
	private final static String TAG = DailyReportUploadFileListEditActivity.class.getSimpleName();

	// 데이터 intent 이관
	public static final String EXTRA_SET_DELIVERY_DATA    = "extra_set_delivery_data";
	/**
	 * The incoming attachment list is an ArrayList extra. The outgoing one under
	 * EXTRA_GET_ATTACH_LIST is a Bundle that maps each file's map key to its info.
	 */
	public static final String EXTRA_SET_ATTACH_LIST      = "extra_insert_attach_list";
	public static final String EXTRA_GET_DELIVERY_DATA    = "extra_get_delivery_data";
	public static final String EXTRA_GET_ATTACH_LIST      = "extra_get_attach_list";

	private FileListAdapter mListAdapter = null;
	
    /**
     * Request codes for the three pickers, told apart in onActivityResult.
     */
    private static final int REQUEST_FILES              = 1;
    private static final int REQUEST_CAMERA             = 2;
    private static final int REQUEST_GALLERY	        = 3;
    /**
     * The camera writes to this path, and the result handler reads it back afterwards. It is saved
     * in the instance state because the activity can be recreated while the camera app is in
     * front.
     */
    private String cameraImagePath                      = null;
    private static final String STATE_CAMERA_IMAGE_PATH = "state_camera_image_path";
    
	private Parcelable   deliveryData         = null;
	/**
	 * Holds the checked files keyed by getMapKey(), so the same key is stored at most once. This
	 * bundle, not the adapter, is what goBack returns.
	 */
	private Bundle bundleSelectedFile         = new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The saved camera path is restored before the sessionData check, so it is available even
		// if setup stops early.
		if( savedInstanceState != null ){
			cameraImagePath = savedInstanceState.getString( STATE_CAMERA_IMAGE_PATH );
		}
        if( sessionData == null ){
            Log.e( TAG, "this.sessionData null~!!" );
            return;
        }
        setGWTitle( getString(R.string.attachfile_edit ) );
        setGWTitleButton( R.id.btn_title_left_back, R.id.btn_title_right_add );
		setGWContent(R.layout.view_list);
		Intent intent = getIntent();
		ArrayList<DailyReportAttachListInfo> attachList = null;
		if( intent != null ){
			deliveryData = intent.getParcelableExtra( EXTRA_SET_DELIVERY_DATA );
			attachList = intent.getParcelableArrayListExtra( EXTRA_SET_ATTACH_LIST );
		}
		// The adapter starts empty and is filled by initDetail through addSelectItem. Incoming
		// items therefore go through the same duplicate check and also start checked.
		mListAdapter = new FileListAdapter( this, R.layout.view_list_row_preview_edit_file, new ArrayList<DailyReportAttachListInfo>() );
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter( mListAdapter );
		initDetail( attachList );
	}//end onCreate(Bundle)

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString( STATE_CAMERA_IMAGE_PATH, cameraImagePath );
	}

	/**
	 * 상세 초기화
	 */
	private void initDetail( final ArrayList<DailyReportAttachListInfo> aSelectedList ){
		if( aSelectedList == null ){ return; }
		for( DailyReportAttachListInfo item : aSelectedList ){ addSelectItem( item ); }
	}

	/**
	 * (버튼)뒤로/취소 버튼
	 * @param v 클릭한 컴포넌트
	 */
	@Override
	public void goBack( View v ){
		// The back button returns RESULT_OK, not a cancel. The delivery object is sent back
		// unchanged with the current checked set, so the caller always receives the edited
		// selection.
		Intent intent = new Intent();
		intent.putExtra( EXTRA_GET_DELIVERY_DATA, deliveryData );
		intent.putExtra( EXTRA_GET_ATTACH_LIST, bundleSelectedFile );
		setResult( RESULT_OK, intent );
		finish();
	}
	
	/**
	 * 파일 추가
	 */
	public void goAdd( View v ){
		onSearchFileClick();
	}

	/** 파일 추가 클릭 이벤트 */
	public void onSearchFileClick(){
		
		COptionMenu optionMenu = new COptionMenu(this);
		optionMenu.addMenu(getString(R.string.select_gallery));
		optionMenu.addMenu(getString(R.string.select_camera));
		optionMenu.addMenu(getString(R.string.select_attachfile));
		optionMenu.setCOptionMenuListener(new View.OnClickListener(){
           @Override
           public void onClick(View v) {
	 		Intent intent;
    		// The case values are compared with the clicked view's id. The three cases open the
    		// gallery picker, the camera and the file picker, in the same order as the menu
    		// entries added above.
    		switch (v.getId()) {

	    		case 0:
	    			intent = new Intent( DailyReportUploadFileListEditActivity.this, ImageSelectorDialog.class);
		            DailyReportUploadFileListEditActivity.this.startActivityForResult( intent, REQUEST_GALLERY );
	    			break;

	    		case 1:
	    			PermissionListener permissionlistener = new PermissionListener() {
	    			    @Override
	    			    public void onPermissionGranted(List<String> deniedPermissions) {

	    			        // A new path is built on every shot from the cache directory and the
	    			        // current time in milliseconds, for example ".../1700000000000.jpg".
	    			        // The directory is created first if it is missing.
	    			        cameraImagePath = null;
	    			        String cachePath = BizBoxSuiteApp.getExternalCacheDir(DailyReportUploadFileListEditActivity.this, BizBoxSuiteApp.DIRECTORY_CACHE_PATH).getAbsolutePath();
	    			        File parent = new File(cachePath);
	    			        if(!parent.exists()){
	    			            parent.mkdirs();
	    			        }
	    			        cameraImagePath = parent.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
	    			        Intent cameraIntent = IntentActionConfig.takePictureIntent(DailyReportUploadFileListEditActivity.this,cameraImagePath);
	    			        startActivityForResult(cameraIntent, REQUEST_CAMERA);

	    			    }

	    			    @Override
	    			    public void onPermissionDenied(List<String> deniedPermissions) {

	    			    }
	    			};
	    			// The camera only starts after the permission is granted. A denial does
	    			// nothing, and the list stays as it was.
	    			CheckPermission.checkCameraPermission(DailyReportUploadFileListEditActivity.this, null, permissionlistener);
	    			break;

	    		case 2:
	    			intent = new Intent(DailyReportUploadFileListEditActivity.this, FileSelectorDialog.class);
		            intent.putExtra("SetMode", "modeFileAll");
		            DailyReportUploadFileListEditActivity.this.startActivityForResult(intent, REQUEST_FILES);
	    			break;

    		}

           }
        });
		optionMenu.show();
	}//end onSearchFileClick()

	private void addSelectItem ( final String aFileFullName ) {
		// Empty names and paths that are not existing regular files are ignored quietly, so a
		// cancelled camera shot or a stale picker path adds nothing.
		if ( aFileFullName == null || aFileFullName.length() == 0 ) { return; }
		File file = new File( aFileFullName );
		if ( !file.isFile() ) { return; }
		addSelectItem( new DailyReportAttachListInfo( file ));
	}//end addSelectItem(String)

	/**
	 * A file is marked as selected only if the adapter accepted it. A duplicate map key leaves
	 * both the list and the bundle unchanged.
	 */
	private void addSelectItem ( final DailyReportAttachListInfo aInfo ) {
		if ( aInfo == null ) { return; }
		boolean addComplete = false;
		if ( mListAdapter != null ) {
			addComplete = mListAdapter.addInfo(aInfo);
		}
		if ( addComplete ) {
			bundleSelectedFile.putParcelable( aInfo.getMapKey(), aInfo );
		}
	}//end addSelectItem(DailyReportAttachListInfo)

	@Override
	protected void onActivityResult(int aRequest, int aResultCode, Intent aData) {

		if (aRequest == REQUEST_FILES) {
			if( aResultCode == RESULT_OK ){
				// The file picker returns full paths in the "AttachFiles" string array. Each path
				// goes through the path check in addSelectItem(String).
				String[] files = aData.getStringArrayExtra( "AttachFiles" );
				if( files == null )return;
				for( int i = 0; i < files.length; i++ ){
					addSelectItem( files[ i ] );
				}//end for()
			}//end if()
		}else if(aRequest == REQUEST_CAMERA) {
	        if (aResultCode == RESULT_OK) {
			    // When the camera returns no content URI, the picture is assumed to be at
			    // cameraImagePath. If that file exists, the media scanner is asked to index it.
			    // The path is then added either way, and addSelectItem drops it if no file exists.
			    if(aData == null || aData.getData() == null){
		            Intent scannerIntent = null;
		            File imgFile = null;
		            Uri imgUri = null;
		            imgFile = new File(cameraImagePath);
		            if(imgFile.exists()){
	                imgUri= Uri.fromFile(imgFile);
	                scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imgUri);
	                sendBroadcast(scannerIntent);
		            }
			    }  
	            addSelectItem(cameraImagePath);
	        }
	    } else if(aRequest == REQUEST_GALLERY) {
	        if (aResultCode == RESULT_OK) {
	            // The gallery picker returns its chosen paths as a string list under
	            // "selected_image".
	            ArrayList<String> filePathArray = aData.getStringArrayListExtra("selected_image");
	            for (int i = 0; i < filePathArray.size(); i++) {
	                addSelectItem(filePathArray.get(i));
	            }
	        }
	    }
		super.onActivityResult(aRequest, aResultCode, aData);
	}//end onActivityResult(int, int, Intent)


	// 리스트 뷰 어댑터
	class FileListAdapter extends ListArrayAdapter<DailyReportAttachListInfo> {
		
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		private DisplayImageOptions options = null;

		public FileListAdapter(Context context, int textViewResourceId, List<DailyReportAttachListInfo> objects) {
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
		}//end FileListAdapter(Context, int, List<DailyReportAttachListInfo> )

		@Override
		public void onDrawListView(final int aPosition, final DailyReportAttachListInfo aData, final View aView) {
			File file;
			// As in the read-only list, a non-local file is looked for by name in the download
			// cache directory.
			if( aData.isLocalFile() != false ){
				file    = new File( aData.getFilePath() );
			}else {
				file = new File( BizBoxSuiteApp.getExternalCacheDir(DailyReportUploadFileListEditActivity.this, BizBoxSuiteApp.DIRECTORY_FILE_DOWNLOAD), aData.getFileNm() );
			}
			View rowLayout = aView.findViewById(R.id.view_touch_layout);
			ImageView imgThumb = (ImageView)rowLayout.findViewById( R.id.img_file_thumb );
			TextView tvExt = (TextView)rowLayout.findViewById( R.id.tv_file_ext );
			TextView tvTitle = (TextView)rowLayout.findViewById( R.id.note_file_title );
			TextView tvInfo = (TextView)rowLayout.findViewById( R.id.note_file_info );
			
			String fileExtentsion = aData.getFileExt();
			
			String imageURL = aData.getFilePath();
			ThumbnailFileList thumbnailFileList = new ThumbnailFileList(fileExtentsion.toLowerCase());
			// Cancelling any pending load stops a recycled row from showing the thumbnail of the
			// item it held before.
			imageLoader.cancelDisplayTask(imgThumb);
			imgThumb.setImageResource( thumbnailFileList.getFileImageResLarge() );
			// 썸네일
			if( thumbnailFileList.isImageFile() ){
				if( imageURL == null || imageURL.length() == 0 ){
					imageURL = null;
				}else {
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
			tvExt.setText( aData.getFileExt().toUpperCase() );
			tvExt.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 10.6f );
			tvTitle.setText( aData.getFileNm() );
			tvInfo.setText( StringUtils.getCommaNumber(aData.getFileSize()) + " byte" );
			
			String mapkey = null;
			if(  aData != null ){ mapkey = aData.getMapKey(); }
			
			final CheckBox check = (CheckBox)rowLayout.findViewById( R.id.list_check );
			// The tag is set before the listener and before setChecked. The listener reads the
			// item from the tag, so on a recycled row it updates the current item's key rather
			// than the previous one's.
			check.setTag( aData );
			check.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton aButtonView, boolean aIsChecked) {
					DailyReportAttachListInfo info = (DailyReportAttachListInfo)aButtonView.getTag();
					if( info == null )return;
					String key = info.getMapKey();
					// Checking puts the item into the selection bundle and unchecking removes it.
					// The item stays in the adapter either way, so unchecked rows stay visible but
					// are left out of the result.
					if( aIsChecked ){
						if( !bundleSelectedFile.containsKey( key ) )bundleSelectedFile.putParcelable( key, info );
					}else {
						if( bundleSelectedFile.containsKey( key ) )bundleSelectedFile.remove( key );
					}
					
					FileListAdapter.this.notifyDataSetChanged();
				}
			});

			// The checked state is always read back from the bundle, so each recycled row shows
			// its own item's selection. Because the listener is already attached, this call also
			// runs it, but the bundle ends up the same.
			if( bundleSelectedFile.containsKey( mapkey ) ){ check.setChecked( true ); }else { check.setChecked( false ); }
			
			rowLayout.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping anywhere on the row toggles the checkbox, which goes through the
					// same listener.
					check.setChecked( !check.isChecked() );
				}
			});
			
		}
		
		/**
		 * 파일 정보추가
		 * @param aInfo 추가할 파일 정보
		 * @return 추가 여부
		 */
		public boolean addInfo ( final DailyReportAttachListInfo aInfo ) {
			if ( aInfo == null ) { return false; }
			// A duplicate is refused and false is returned, which also stops addSelectItem from
			// marking the item as selected.
			if ( isSameExsit(aInfo) ) { return false; }
			add( aInfo );
			return true;
		}//end addInfo

		/**
		 * 이미 추가된 파일인지 확인한다.
		 * @param aInfo 선택 정보
		 * @return true/false
		 */
		private boolean isSameExsit ( final DailyReportAttachListInfo aInfo ) {
			if ( aInfo == null ) { return false; }
			if ( this.isEmpty() ) { return false; }
			DailyReportAttachListInfo info = null;
			// Items are compared by map key. Stored items with a null file path are skipped, so
			// they never count as a match.
			for ( int i = 0; i < this.getCount(); i++ ) {
				info = this.getItem( i );
				if( info == null )continue;
				if( info.getFilePath() == null )continue;
				if( info.getMapKey().equals(aInfo.getMapKey()) ){ return true; }
			}//end for()
			return false;
		}//end isSameExsit( DailyReportAttachListInfo )

	}//end class FileListAdapter

}//end class
