/*
 * Runs a sketch screen where the user draws on a canvas view with a pen or an eraser, picks a
 * background image, and saves the drawing as a PNG whose path goes back to the caller. onCreate
 * builds the option buttons from the four enums, applies the defaults and reads the intent. The
 * option setters then keep button selection and canvas settings in step. clickSelectMode switches
 * tools and opens or closes the settings panels. goBgSelectMenu starts the gallery, camera or file
 * picker, and onActivityResult sends each result through setMemoBackground. goDone writes the file
 * and finishes, and onDestroy removes the camera temp file and closes the canvas.
 */
package com.ixriren.android.bizsuite.memo;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.dialog.COptionMenu;
import com.ixriren.android.bizsuite.dialog.FileSelectorDialog;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;
import com.ixriren.android.bizsuite.permission.CheckPermission;
import com.ixriren.android.bizsuite.permission.PermissionListener;
import com.ixriren.android.bizsuite.utils.GraphicsUtils;
import com.ixriren.android.memo.DCanvasView;
import com.ixriren.android.memo.listener.DCanvasHistoryUpdateListener;
import com.ixriren.android.memo.listener.DPenTouchListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Callers pass the MEMO_SET_* extras and read MEMO_GET_OUTPUT_PATH from the result. Any
 * MEMO_SET_DELIVERY_DATA parcelable is handed back unchanged with the result so the caller can
 * match it.
 */
public class MemoSketchActivity extends CommonActivity {
	public static final String MEMO_SET_DELIVERY_DATA = "memo_set_delivery_data";

	public static final String MEMO_SET_BG_IMAGE_PATH = "memo_set_bg_image_path";
	public static final String MEMO_SET_OUTPUT_PATH = "memo_set_output_path";
	public static final String MEMO_SET_IS_VIEW_MODE = "memo_set_is_view_mode";

	public static final String MEMO_GET_OUTPUT_PATH = "memo_get_output_path";

	private static final int REQUEST_GALLERY = 0;
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_FILES = 2;
	private static final String STATE_CAMERA_IMAGE_PATH = "state_camera_image_path";

	/**
	 * Folder the saved PNG is written to. It falls back to the app's download cache folder when
	 * the extra is missing or empty.
	 */
	private String mFileOutputFolderPath;
	private boolean mIsViewMode;

	private PenColorList mPenColor;
	/**
	 * Path the camera was told to write to. It is kept across recreation through
	 * onSaveInstanceState, because onActivityResult reads it after the camera returns.
	 */
	private String cameraImagePath;

	private DCanvasView mDcanvasView;

	private Parcelable mDeliveryData = null;

	/**
	 * Created on the main thread, so the delayed background load runs on the UI thread.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera path is restored first, so a result that arrives after the activity was
		// recreated can still find the captured file.
		if (savedInstanceState != null) {
			cameraImagePath = savedInstanceState.getString(STATE_CAMERA_IMAGE_PATH);
		}

		super.setGWTitle(getString(R.string.memo_sketch));
		super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_done);

		super.setGWContent(R.layout.activity_memo_sketch);

		initSettingUI();

		mDcanvasView = (DCanvasView) findViewById(R.id.sketch_canvasview);
		mDcanvasView.setStackSize(100);
		mDcanvasView.setMemoBackGroundColor(Color.WHITE);
		mDcanvasView.setDCanvasHistoryUpdateListener(new DCanvasHistoryUpdateListener() {

			@Override
			public void undoRedoState(boolean undoState, boolean redoState) {
				// Selected state doubles as the enabled look of the undo and redo buttons,
				// following the canvas history.
				findViewById(R.id.sketch_undo_btn).setSelected(undoState);
				findViewById(R.id.sketch_redo_btn).setSelected(redoState);
			}
		});

		mDcanvasView.setDCanvasDPenTouchListener(new DPenTouchListener() {

			@Override
			public boolean onTouchFinger(View view, MotionEvent event) {
				// A finger touch on the canvas closes whichever settings panel is open, together
				// with the dim overlay behind it.
				if (findViewById(R.id.sketch_pen_setting_layout).getVisibility() == View.VISIBLE) {
					findViewById(R.id.sketch_pen_setting_layout).setVisibility(View.GONE);
					findViewById(R.id.sketch_dimview).setVisibility(View.GONE);
				}

				if (findViewById(R.id.sketch_eraser_setting_layout).getVisibility() == View.VISIBLE) {
					findViewById(R.id.sketch_eraser_setting_layout).setVisibility(View.GONE);
					findViewById(R.id.sketch_dimview).setVisibility(View.GONE);
				}

				return false;
			}
		});

		// 기본 설정 세팅
		setPenMode(PenModeList.LINE);
		// These defaults run the same setters as user clicks, so the first button of each group is
		// shown selected and the canvas matches.
		setPenColor(PenColorList.RED);
		setPenSize(PenSizeList.SIZE_1);
		setEraserSize(EraserSizeList.SIZE_1);

		// intent 정보 수신
		String imagePath = null;
		Intent intent = getIntent();
		if (intent != null) {
			mFileOutputFolderPath = intent.getStringExtra(MEMO_SET_OUTPUT_PATH);
			mIsViewMode = intent.getBooleanExtra(MEMO_SET_IS_VIEW_MODE, false);

			imagePath = intent.getStringExtra(MemoSketchActivity.MEMO_SET_BG_IMAGE_PATH);

			if (intent.hasExtra(MEMO_SET_DELIVERY_DATA)) {
				mDeliveryData = intent.getParcelableExtra(MEMO_SET_DELIVERY_DATA);
			}
		}

		// An empty string is treated like a missing extra.
		if (mFileOutputFolderPath == null || mFileOutputFolderPath.length() == 0)
			mFileOutputFolderPath = BizBoxSuiteApp.getExternalCacheDir(this, BizBoxSuiteApp.DIRECTORY_FILE_DOWNLOAD).getAbsolutePath();

		// View mode switches the canvas to VIEW_MODE, replaces the title buttons with a single
		// back button (-1 for no right button) and hides the whole tool bar.
		if (mIsViewMode) {
			super.setGWTitle(getString(R.string.image_view));
			super.setGWTitleButton(R.id.btn_title_left_back, -1);

			mDcanvasView.setMode(DCanvasView.VIEW_MODE);

			findViewById(R.id.bottom_layout).setVisibility(View.GONE);
		}

		if (imagePath != null && imagePath.length() > 0) {

			final String imgPath = imagePath;
			// The background is loaded 500 ms later rather than inline. setMemoBackground sizes
			// the decode from the canvas bitmap dimensions at the moment it runs, and it returns
			// false if onDestroy has already cleared the canvas.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					setMemoBackground(imgPath);
				}
			}, 500);
		}
	}

	/**
	 * Called from the done title button. It saves the canvas and finishes in every case: RESULT_OK
	 * with the file path on success, or a toast and RESULT_CANCELED on failure.
	 */
	public void goDone(View v) {

		long currentTime = System.currentTimeMillis();
		// The name has one-second resolution, so two saves in the same second into the same folder
		// get the same name. "kk" is the 1–24 hour, so 00:30:15 is written as 243015.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddkkmmss");
		String fileName = "sketch_" + formatter.format(new Date(currentTime)) + ".png";

		boolean isSuccess = mDcanvasView.savePhoto(mFileOutputFolderPath, fileName);
		if (isSuccess) {
			Intent intent = new Intent();
			// The returned path is built the same way savePhoto was given it: folder, separator,
			// file name.
			intent.putExtra(MEMO_GET_OUTPUT_PATH, mFileOutputFolderPath + File.separator + fileName);
			if (mDeliveryData != null) {
				intent.putExtra(MEMO_SET_DELIVERY_DATA, mDeliveryData);
			}
			setResult(RESULT_OK, intent);
		} else {
			Toast.makeText(this, R.string.error_save_fail, Toast.LENGTH_LONG).show();
			setResult(RESULT_CANCELED);
		}

		finish();
	}

	// 각 선택 UI 레이아웃 초기화
	private void initSettingUI() {

		// 펜 모양 선택
		LinearLayout modeSelectlayout = (LinearLayout) findViewById(R.id.sketch_mode_selectlayout);
		int count = 0;
		PenModeList[] penModeList = PenModeList.values();
		for (PenModeList p : penModeList) {
			final int resId = p.getResId();

			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			imageView.setId(resId);
			imageView.setTag(p);
			imageView.setImageResource(resId);
			imageView.setBackgroundResource(R.drawable.sketch_penmode_selector);
			imageView.setOnClickListener(penModeClick);

			// All but the first button get a 10 dp left margin, so the buttons are spaced without
			// a leading gap.
			if (count != 0)
				((LinearLayout.LayoutParams) imageView.getLayoutParams()).setMargins(BizBoxSuiteApp.getApplyPixcelFromDPI(this, 10), 0, 0, 0);

			modeSelectlayout.addView(imageView);
			count++;
		}

		// 펜 색상 선택
		RelativeLayout colorSelectlayout = (RelativeLayout) findViewById(R.id.sketch_color_selectlayout);
		count = 0;

		PenColorList[] penColorList = PenColorList.values();
		for (PenColorList p : penColorList) {
			final int resId = p.getResId();

			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			imageView.setId(resId);
			imageView.setTag(p);
			imageView.setImageResource(resId);
			imageView.setBackgroundResource(R.drawable.sketch_pencolor_selector);
			imageView.setOnClickListener(penColorClick);

			// Measuring with 0 (an unspecified spec) gives the drawable's natural size, which the
			// grid maths below needs before layout has run.
			imageView.measure(0, 0);

			// Colors are placed in a grid of 4 columns by margins inside a RelativeLayout.
			// Example: count 5 is column 5 % 4 = 1 and row 5 / 4 = 1, so left = width + 10dp and
			// top = height + 10dp.
			int left = (imageView.getMeasuredWidth() * (count % 4)) + (BizBoxSuiteApp.getApplyPixcelFromDPI(this, 10) * (count % 4));
			int top = (imageView.getMeasuredHeight() * (count / 4)) + (BizBoxSuiteApp.getApplyPixcelFromDPI(this, 10) * (count / 4));
			((RelativeLayout.LayoutParams) imageView.getLayoutParams()).setMargins(left, top, 0, 0);

			colorSelectlayout.addView(imageView);
			count++;
		}

		// 펜 크기 선택
		LinearLayout sizeSelectlayout = (LinearLayout) findViewById(R.id.sketch_size_selectlayout);
		count = 0;
		PenSizeList[] penSizeList = PenSizeList.values();
		for (PenSizeList p : penSizeList) {
			final int resId = p.getResId();

			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			imageView.setId(resId);
			imageView.setTag(p);
			imageView.setImageResource(resId);
			imageView.setBackgroundResource(R.drawable.sketch_pencolor_selector);
			imageView.setOnClickListener(penSizeClick);

			if (count != 0)
				((LinearLayout.LayoutParams) imageView.getLayoutParams()).setMargins(BizBoxSuiteApp.getApplyPixcelFromDPI(this, 10), 0, 0, 0);

			sizeSelectlayout.addView(imageView);
			count++;
		}

		// 지우개 크기 선택
		LinearLayout eraserSizeSelectlayout = (LinearLayout) findViewById(R.id.sketch_eraser_size_selectlayout);
		count = 0;
		EraserSizeList[] eraserSizeList = EraserSizeList.values();
		for (EraserSizeList p : eraserSizeList) {
			final int resId = p.getResId();

			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			imageView.setId(resId);
			imageView.setTag(p);
			imageView.setImageResource(resId);
			imageView.setBackgroundResource(R.drawable.sketch_pencolor_selector);
			imageView.setOnClickListener(eraserSizeClick);

			if (count != 0)
				((LinearLayout.LayoutParams) imageView.getLayoutParams()).setMargins(BizBoxSuiteApp.getApplyPixcelFromDPI(this, 10), 0, 0, 0);

			eraserSizeSelectlayout.addView(imageView);
			count++;
		}

		// 전체지우기 버튼 활성화
		findViewById(R.id.sketch_clearall).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing asks for confirmation first. Only on confirm is the eraser panel closed
				// and the canvas reset.
				showTwoBtnAlertDialog(R.string.memo_clearall_msg, R.string.btn_del, R.string.cancel, R.drawable.icon_delete_selector, R.drawable.icon_cancel_selector)
						.setOnConfirmDialogListener(new OnConfirmDialogListener() {

							@Override
							public void onConfirmClick(View v, Object obj) {
								findViewById(R.id.sketch_eraser_setting_layout).setVisibility(View.GONE);
								findViewById(R.id.sketch_dimview).setVisibility(View.GONE);

								mDcanvasView.resetCanvas();
							}
						});
			}
		});
	}

	// 배경화면 선택 메뉴 출력
	public void goBgSelectMenu() {

		COptionMenu optionMenu = new COptionMenu(this);
		optionMenu.addMenu(getString(R.string.select_gallery));
		optionMenu.addMenu(getString(R.string.select_camera));
		optionMenu.addMenu(getString(R.string.select_attachfile));

		optionMenu.setCOptionMenuListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = null;
				// The case labels follow the order of the addMenu calls above (gallery, camera,
				// file), so keep the two in step when editing the menu.
				switch (v.getId()) {
					case 0: // 갤러리 선택
						intent = new Intent(Intent.ACTION_PICK);
						intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
						intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(intent, REQUEST_GALLERY);

						break;

					case 1: // 카메라 촬영

						// The camera is started only once permission is granted. A denial does
						// nothing, so the menu simply closes.
						PermissionListener permissionlistener = new PermissionListener() {
							@Override
							public void onPermissionGranted(List<String> permissions) {

								File fileDir = BizBoxSuiteApp.getExternalCacheDir(MemoSketchActivity.this, BizBoxSuiteApp.DIRECTORY_CACHE_PATH);
								// The cache folder is created on demand because the camera app
								// needs an existing directory to write into.
								if (!fileDir.exists())
									fileDir.mkdirs(); // 폴더 생성

								// A fixed file name, so each capture overwrites the last one.
								// onDestroy deletes it.
								cameraImagePath = fileDir.getAbsolutePath() + File.separator + "takePicture_temp.jpg";
								Intent intent = IntentActionConfig.takePictureIntent(MemoSketchActivity.this, cameraImagePath);
								startActivityForResult(intent, REQUEST_CAMERA);
							}

							@Override
							public void onPermissionDenied(List<String> deniedPermissions) {
							}
						};
						CheckPermission.checkCameraPermission(MemoSketchActivity.this, null, permissionlistener);

						break;

					case 2: // 파일 선택
						File dir = BizBoxSuiteApp.getExternalCacheDir(MemoSketchActivity.this, BizBoxSuiteApp.DIRECTORY_FILE_DOWNLOAD);

						intent = new Intent(MemoSketchActivity.this, FileSelectorDialog.class);
						// The file selector is asked for images only and a single selection,
						// starting in the download cache folder.
						intent.putExtra("SetMode", "modeImageOnly");
						intent.putExtra("SetSelectMode", 1);
						intent.putExtra("SetPath", dir.getAbsolutePath());
						startActivityForResult(intent, REQUEST_FILES);

						break;
				}

			}
		});

		optionMenu.show();
	}

	/**
	 * The four setters follow one pattern: mark exactly the child whose tag is the given constant
	 * as selected, then push the value to the canvas. Identity comparison works because each enum
	 * constant is a single instance.
	 */
	private void setPenMode(PenModeList p) {
		LinearLayout modeLayout = (LinearLayout) findViewById(R.id.sketch_mode_selectlayout);
		for (int i = 0; i < modeLayout.getChildCount(); i++) {

			if (modeLayout.getChildAt(i).getTag() == p) {
				modeLayout.getChildAt(i).setSelected(true);
			} else {
				modeLayout.getChildAt(i).setSelected(false);
			}
		}

		mDcanvasView.getPenSettingInfo().setPenStrokeStyle(p.getMode());
	}

	private void setPenColor(PenColorList p) {
		RelativeLayout colorLayout = (RelativeLayout) findViewById(R.id.sketch_color_selectlayout);
		for (int i = 0; i < colorLayout.getChildCount(); i++) {

			if (colorLayout.getChildAt(i).getTag() == p) {
				colorLayout.getChildAt(i).setSelected(true);
			} else {
				colorLayout.getChildAt(i).setSelected(false);
			}
		}

		// The color is kept so the pen icon can be restored when switching back from the eraser.
		mPenColor = p;
		findViewById(R.id.sketch_pen_btn_colorbg).setBackgroundResource(p.getBgResId());

		changePenIconImg(mPenColor);

		mDcanvasView.getPenSettingInfo().setPenStrokeColor(p.getColor());
	}

	/**
	 * The size value goes straight into the canvas as stroke width, for example SIZE_2 gives 11.
	 */
	private void setPenSize(PenSizeList p) {
		LinearLayout sizeLayout = (LinearLayout) findViewById(R.id.sketch_size_selectlayout);
		for (int i = 0; i < sizeLayout.getChildCount(); i++) {

			if (sizeLayout.getChildAt(i).getTag() == p) {
				sizeLayout.getChildAt(i).setSelected(true);
			} else {
				sizeLayout.getChildAt(i).setSelected(false);
			}
		}

		mDcanvasView.getPenSettingInfo().setPenStrokeWidth(p.getSize());
	}

	private void setEraserSize(EraserSizeList p) {
		LinearLayout sizeLayout = (LinearLayout) findViewById(R.id.sketch_eraser_size_selectlayout);
		for (int i = 0; i < sizeLayout.getChildCount(); i++) {

			if (sizeLayout.getChildAt(i).getTag() == p) {
				sizeLayout.getChildAt(i).setSelected(true);
			} else {
				sizeLayout.getChildAt(i).setSelected(false);
			}
		}

		mDcanvasView.getEraserSettingInfo().setEraserStrokeWidth(p.getSize());
	}

	// 펜 버튼 이미지 변경
	private void changePenIconImg(PenColorList p) {
		if (p == null || p == PenColorList.WHITE)
			findViewById(R.id.sketch_pen_btn_icon).setBackgroundResource(R.drawable.icon_sketch_pen_selector);
		else
			findViewById(R.id.sketch_pen_btn_icon).setBackgroundResource(R.drawable.icon_sketch_pen_selector2);
	}

	/**
	 * Shared click handler of the tool bar. First it closes every settings panel that does not
	 * belong to the tapped button, then it acts on the button.
	 */
	public void clickSelectMode(View view) {

		if (view.getId() != R.id.sketch_pen_btn) {
			findViewById(R.id.sketch_pen_setting_layout).setVisibility(View.GONE);
			findViewById(R.id.sketch_dimview).setVisibility(View.GONE);
		}

		if (view.getId() != R.id.sketch_eraser_btn) {
			findViewById(R.id.sketch_eraser_setting_layout).setVisibility(View.GONE);
			findViewById(R.id.sketch_dimview).setVisibility(View.GONE);
		}

		if (view.getId() == R.id.sketch_undo_btn) { // 되돌리기
			mDcanvasView.undo();

		} else if (view.getId() == R.id.sketch_redo_btn) { // 재실행

			mDcanvasView.redo();

		} else if (view.getId() == R.id.sketch_pen_btn) { // 펜선택

			if (findViewById(R.id.sketch_pen_btn_colorbg).getVisibility() != View.VISIBLE) {
				findViewById(R.id.sketch_pen_btn_colorbg).setVisibility(View.VISIBLE);

				changePenIconImg(mPenColor);
			}
			findViewById(R.id.sketch_eraser_btn).setSelected(false);

			// The first tap on the pen only switches the canvas into pen mode. Further taps while
			// already in pen mode toggle the pen settings panel.
			if (mDcanvasView.getMode() != DCanvasView.PEN_DRAW_MODE) {
				mDcanvasView.setMode(DCanvasView.PEN_DRAW_MODE);
			} else { // 펜 설정

				if (findViewById(R.id.sketch_pen_setting_layout).getVisibility() != View.VISIBLE) {
					findViewById(R.id.sketch_pen_setting_layout).setVisibility(View.VISIBLE);
					findViewById(R.id.sketch_dimview).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.sketch_pen_setting_layout).setVisibility(View.GONE);
					findViewById(R.id.sketch_dimview).setVisibility(View.GONE);
				}
			}

		} else if (view.getId() == R.id.sketch_eraser_btn) { // 지우개 선택

			// Selecting the eraser hides the color swatch on the pen button and resets its icon.
			// Selecting the pen again restores both from mPenColor.
			if (findViewById(R.id.sketch_pen_btn_colorbg).getVisibility() == View.VISIBLE) {
				findViewById(R.id.sketch_pen_btn_colorbg).setVisibility(View.GONE);

				changePenIconImg(null);
			}
			findViewById(R.id.sketch_eraser_btn).setSelected(true);

			// Same two-step behaviour as the pen: switch mode first, then toggle the eraser panel
			// on later taps.
			if (mDcanvasView.getMode() != DCanvasView.ERASER_DRAW_MODE) {
				mDcanvasView.setMode(DCanvasView.ERASER_DRAW_MODE);
			} else { // 지우개 설정

				if (findViewById(R.id.sketch_eraser_setting_layout).getVisibility() != View.VISIBLE) {
					findViewById(R.id.sketch_eraser_setting_layout).setVisibility(View.VISIBLE);
					findViewById(R.id.sketch_dimview).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.sketch_eraser_setting_layout).setVisibility(View.GONE);
					findViewById(R.id.sketch_dimview).setVisibility(View.GONE);
				}
			}

		} else if (view.getId() == R.id.sketch_bg_btn) { // 배경화면 설정
			goBgSelectMenu();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case REQUEST_GALLERY:
				if (RESULT_OK == resultCode) {

					// The picked content Uri is resolved to a file path through the MediaStore
					// DATA column, and the image is loaded from that path.
					Uri extStorageUri = data.getData();
					Cursor cursor = getContentResolver().query(extStorageUri, null, null, null, null);

					if (cursor != null) {
						if (cursor.moveToNext()) {
							String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

							// The message and cleanup happen only when decoding fails and the file
							// is also gone or has no path. A file that exists but cannot be decoded
							// gets no message.
							if (!setMemoBackground(path) && (path == null || !new File(path).exists())) {
								Toast.makeText(this, R.string.memo_notexist_file, Toast.LENGTH_SHORT).show();

								// 미디어 스캐너에서 삭제
								deleteImgScan(path);
							}
						}
						// The cursor is closed whether or not a row was found. A Uri with no rows
						// gives no message.
						cursor.close();
					} else {
						Toast.makeText(this, R.string.memo_notexist_file, Toast.LENGTH_SHORT).show();
					}

				}

				break;

			case REQUEST_CAMERA:
				if (RESULT_OK == resultCode) {
					// Some camera apps return no Uri. In that case the file written at
					// cameraImagePath is used, and a media scan broadcast adds it to the gallery.
					Uri extStorageUri = data == null ? null : data.getData();
					if (extStorageUri == null) {
						File file = new File(cameraImagePath);
						if (file.exists()) {
							extStorageUri = Uri.fromFile(file);
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, extStorageUri));
						}
					}
					if (extStorageUri != null) {
						// The image is always read from cameraImagePath, even when the camera
						// returned its own Uri.
						setMemoBackground(cameraImagePath);
					}
				}

				break;

			case REQUEST_FILES:
				if (resultCode == RESULT_OK) {
					// The selector returns an array of paths, and only the first one is used as
					// the background.
					String[] pathArray = data.getStringArrayExtra("AttachFiles");

					if (pathArray != null && pathArray.length >= 1) {
						setMemoBackground(pathArray[0]);
					}
				}
				break;
		}

	}

	/**
	 * Decodes the file to fit the canvas's main bitmap size and sets it as the background. It
	 * returns false when the canvas is gone, the path is null or empty, or decoding yields no
	 * bitmap, and callers use that to decide on error handling.
	 */
	private boolean setMemoBackground(String path) {

		if (mDcanvasView == null)
			return false;

		if (path == null || path.length() == 0)
			return false;

		// 이미지 읽어와서 설정
		Bitmap image = GraphicsUtils.loadBitmapOptimize(path, mDcanvasView.getMainBitmapWidth(), mDcanvasView.getMainBitmapHeight());

		if (image == null)
			return false;

		// The second argument is passed through to the canvas as given.
		mDcanvasView.setMemoBackGround(image, 1);

		return true;
	}

	// 미디어 스캐너에서 파일 삭제
	private void deleteImgScan(String fullPath) {
		if (fullPath == null)
			return;

		// 파일 삭제
		File file = new File(fullPath);
		if (file.exists())
			file.delete();

		// 미디어 스캔에서 삭제
		try {
			getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.ImageColumns.DATA + " = ?", new String[] { fullPath });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the camera path so onCreate can restore it if the activity is recreated while the
		// camera is in front.
		outState.putString(STATE_CAMERA_IMAGE_PATH, cameraImagePath);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removes the camera temp file, if one was ever set, together with its media entry.
		deleteImgScan(cameraImagePath);

		if (mDcanvasView != null) {
			// Clearing the field makes a still-pending delayed background load return early in
			// setMemoBackground.
			mDcanvasView.closeDCanvasView();
			mDcanvasView = null;
		}
	}

	/**
	 * Each color holds its selector button image, the background shown behind the pen button, and
	 * the ARGB value given to the canvas as stroke color.
	 */
	enum PenColorList {
		RED(R.drawable.col_red, R.drawable.bg_pen_col_red, 0xffff0066), YELLOW(R.drawable.col_yell, R.drawable.bg_pen_col_yell, 0xfffdc400), GREEN(R.drawable.col_green,
				R.drawable.bg_pen_col_green, 0xff00ed1c), BLUE(R.drawable.col_blue, R.drawable.bg_pen_col_blue, 0xff001eff), PURPLE(R.drawable.col_purple,
				R.drawable.bg_pen_col_purple, 0xffb150ff), SKYBLUE(R.drawable.col_skyblue, R.drawable.bg_pen_col_skyblue, 0xff00ebeb), WHITE(R.drawable.col_white,
				R.drawable.bg_pen_col_white, 0xffffffff), BLACK(R.drawable.col_black, R.drawable.bg_pen_col_black, 0xff000000);

		private int mTypeResId;
		private int mBgResId;
		private int mColor;

		PenColorList(int resId, int bgResId, int color) {

			this.mTypeResId = resId;
			this.mBgResId = bgResId;
			this.mColor = color;
		}

		public int getResId() {
			return this.mTypeResId;
		}

		public int getBgResId() {
			return this.mBgResId;
		}

		public int getColor() {
			return this.mColor;
		}

	}

	/**
	 * Each mode holds its button image and the style value passed to setPenStrokeStyle.
	 */
	enum PenModeList {
		LINE(R.drawable.pen01, 1), HIGHLIGHTER(R.drawable.pen02, 4);

		private int mTypeResId;
		private int mMode;

		PenModeList(int resId, int mode) {

			this.mTypeResId = resId;
			this.mMode = mode;
		}

		public int getResId() {
			return this.mTypeResId;
		}

		public int getMode() {
			return this.mMode;
		}
	}

	/**
	 * Each size holds its button image and the pen stroke width given to the canvas.
	 */
	enum PenSizeList {
		SIZE_1(R.drawable.strok01, 3), SIZE_2(R.drawable.strok02, 11), SIZE_3(R.drawable.strok03, 21), SIZE_4(R.drawable.strok04, 43);

		private int mTypeResId;
		private int mSize;

		PenSizeList(int resId, int size) {

			this.mTypeResId = resId;
			this.mSize = size;
		}

		public int getResId() {
			return this.mTypeResId;
		}

		public int getSize() {
			return this.mSize;
		}

	}

	/**
	 * Same shape as PenSizeList and reuses its images, but the values are eraser stroke widths.
	 */
	enum EraserSizeList {
		SIZE_1(R.drawable.strok01, 10), SIZE_2(R.drawable.strok02, 17), SIZE_3(R.drawable.strok03, 23), SIZE_4(R.drawable.strok04, 37);

		private int mTypeResId;
		private int mSize;

		EraserSizeList(int resId, int size) {

			this.mTypeResId = resId;
			this.mSize = size;
		}

		public int getResId() {
			return this.mTypeResId;
		}

		public int getSize() {
			return this.mSize;
		}

	}

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so these listeners
	 * already exist when initSettingUI attaches them. Each listener casts the tag set in
	 * initSettingUI back to its enum.
	 */
	View.OnClickListener penModeClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			setPenMode((PenModeList) view.getTag());
		}
	};

	View.OnClickListener penColorClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			setPenColor((PenColorList) view.getTag());
		}
	};

	View.OnClickListener penSizeClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			setPenSize((PenSizeList) view.getTag());
		}
	};

	View.OnClickListener eraserSizeClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			setEraserSize((EraserSizeList) view.getTag());
		}
	};

}
