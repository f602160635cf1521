/*
 * Shows one fax from a fax box: it reads the box and content objects from the launching Intent,
 * requests the fax detail over HTTP, and once the detail arrives fills the header labels and shows
 * page images one at a time in a WebView. showPageView downloads the chosen page image into a
 * cache directory, which it empties first, and loads it by file URL; onPageLeft and onPageRight
 * step mCurPage through it. Save and forward each install a Handler in progressHandler and then
 * call saveTempImageFile. That method downloads the current page on a worker thread and reports
 * SAVE_START, SAVE_END or SAVE_ERROR to that handler. The forward handler then offers a menu that
 * sends the image to a note screen or through ACTION_SEND.
 */
package com.ixriren.android.bizsuite.fax;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.data.ForwardData;
import com.ixriren.android.bizsuite.dialog.COptionMenu;
import com.ixriren.android.bizsuite.fax.data.FaxBoxInfo;
import com.ixriren.android.bizsuite.fax.data.FaxContentInfo;
import com.ixriren.android.bizsuite.fax.data.FaxDetailInfo;
import com.ixriren.android.bizsuite.fax.data.FaxFileUrlInfo;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.FaxDetailReqMessage;
import com.ixriren.android.bizsuite.http.protocal.FaxDetailResMessage;
import com.ixriren.android.common.util.FileUtils;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class FaxViewActivity extends CommonActivity {
	public static final String TAG = StringUtils.getTag(FaxViewActivity.class);
	/**
	 * Keys of the launching Intent; onCreate reads the box and content extras as Parcelables and
	 * finishes the activity if either is missing.
	 */
	public static final String EXTRA_BOX_DATA = "extra_box_data";
	public static final String EXTRA_CONTENT_DATA = "extra_content_data";
	public static final String EXTRA_TITLE = "extra_title";

	/**
	 * Message.what codes that the saveTempImageFile worker sends to progressHandler; SAVE_END
	 * carries the saved file's absolute path in obj.
	 */
	public static final int SAVE_START = 0;
	public static final int SAVE_END = 1;
	public static final int SAVE_ERROR = 2;

	private FaxBoxInfo mFaxBox;
	private FaxContentInfo mFaxContent;
	private FaxDetailInfo mFaxDetailData;

	private WebView mPageView;
	private COptionMenu optionMenu;
	/**
	 * Keeps saveTempImageFile to one download thread at a time; it is set before the thread starts
	 * and cleared on every exit path of the thread.
	 */
	private boolean isSaveProcess = false;

	private String mFaxTitle = null;
	/**
	 * Stays 0 until the detail response sets it from the size of the page URL list, so before that
	 * showPageView rejects every page.
	 */
	private int mTotalPage = 0;
	/**
	 * Zero-based index of the shown page; showPageView changes it only after a load succeeds or
	 * when the content is not an image.
	 */
	private int mCurPage = 0;
	/**
	 * Replaced on every save or forward click; the worker reads it when it sends each message, so
	 * the newest click decides how results are shown.
	 */
	private Handler progressHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without session data the method returns before the layout is set and before any request
		// is made.
		if (this.sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}
		super.setGWContent(R.layout.activity_fax_view);
		super.setGWTitleButton(R.id.btn_title_left_back,
				R.id.btn_title_right_home);

		/*
		 * intent 호출 데이터 가져오기.........
		 */
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		if (intent.hasExtra(EXTRA_BOX_DATA))
			mFaxBox = intent.getParcelableExtra(EXTRA_BOX_DATA);
		if (intent.hasExtra(EXTRA_CONTENT_DATA))
			mFaxContent = intent.getParcelableExtra(EXTRA_CONTENT_DATA);
		if (mFaxBox == null || mFaxContent == null) {
			finish();
			return;
		}

		// An empty subject or memo falls back to the box name, which also serves as the base of
		// the paged title.
		mFaxTitle = mFaxContent.getSubjectOrMemo();
		if (mFaxTitle == null || mFaxTitle.length() == 0) {
			mFaxTitle = mFaxBox.getBoxNm();
		}

		super.setGWTitle(mFaxTitle);

		TextView dateLabel = (TextView) findViewById(R.id.fax_view_date_label);
		TextView memoLabel = (TextView) findViewById(R.id.fax_view_memo_label);

		// Box types other than receive and send keep the label texts from the layout.
		switch (mFaxBox.getBoxType()) {
		case RECEIVE_TYPE: {
			dateLabel.setText(R.string.fax_recv_date);
			memoLabel.setText(R.string.fax_memo);
			break;
		}
		case SEND_TYPE: {
			dateLabel.setText(R.string.fax_send_date);
			memoLabel.setText(R.string.fax_subject);
			break;
		}
		default:
			break;
		}

		/*
		 * FAX Data 에서 Page 당 Image File URL 을 제공하고 있다.
		 */
		mPageView = (WebView) findViewById(R.id.webview);
		mPageView.getSettings().setSupportZoom(true);
		mPageView.getSettings().setBuiltInZoomControls(true);
		mPageView.getSettings().setUseWideViewPort(true);
		mPageView.getSettings().setLoadWithOverviewMode(true);
		mPageView.getSettings().setJavaScriptEnabled(true);
		mPageView.getSettings().setSupportMultipleWindows(false);
		mPageView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		findViewById(R.id.btn_save).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onSaveClick();
					}
				});

		findViewById(R.id.btn_forword).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onForwardClick();
					}
				});

		findViewById(R.id.btn_detail).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onDetailClick();
					}
				});
		// Results of this request arrive in onDataResponseSucess, which fills the labels and shows
		// the first page.
		requestDetail();
	}

	private void setDetailData() {
		// Does nothing until the detail response has been stored.
		if (mFaxDetailData == null)
			return;
		((TextView) findViewById(R.id.fax_view_date)).setText(mFaxDetailData
				.getRecvDt());
		((TextView) findViewById(R.id.fax_view_send_num))
				.setText(mFaxDetailData.getSendNum());
		// Receipt numbers are joined with line breaks here, but with commas in the forwarded text.
		String faxNum = mFaxDetailData.getFaxNumRecvInfo("\n"); // 수신번호에 데이터가
																// 없을
																// 경우
																// null이
																// 들어 올 수
																// 있다.
		if (faxNum == null)
			faxNum = "";
		((TextView) findViewById(R.id.fax_view_recipt_num)).setText(faxNum);
		((TextView) findViewById(R.id.sign_view_memo)).setText(mFaxDetailData
				.getSubjectOrMenu());
	}

	/*
	 * FileName 을 기준으로 파일을 가져와서 보여준다.
	 */

	private void showPageView(int page) {
		// Hides the progress bar, which is still showing when this is called from the detail
		// response.
		showProgress(false);
		// With 3 pages, pressing right on index 2 calls showPageView(3); it logs and returns, and
		// mCurPage stays 2.
		if (page < 0 || page >= mTotalPage) {
			Log.e(TAG, "invalide page number : " + page);
			return;
		}

		/*
		 * Page 이동 Arrow 활성화 / 비활성화
		 */
		View leftArrow = findViewById(R.id.arrow_left);
		View rightArrow = findViewById(R.id.arrow_right);
		// The selected state marks whether a move is possible: on index 0 of 3 the left arrow is
		// unselected and the right arrow selected.
		if (page <= 0) {
			leftArrow.setSelected(false);
		} else {
			leftArrow.setSelected(true);
		}
		if (page >= mTotalPage - 1) {
			rightArrow.setSelected(false);
		} else {
			rightArrow.setSelected(true);
		}

		// A single page hides both arrows and keeps the plain title; otherwise index 1 of 3 gives
		// a title such as "Subject (2/3)".
		if (mTotalPage == 1) {
			findViewById(R.id.arrow_left).setVisibility(View.GONE);
			findViewById(R.id.arrow_right).setVisibility(View.GONE);
			super.setGWTitle(mFaxTitle);
		} else
			super.setGWTitle(String.format("%s (%d/%d)", mFaxTitle, page + 1,
					mTotalPage));

		InputStream is = null;
		FileOutputStream fout = null;
		File file = null;
		try {
			FaxFileUrlInfo urlInfo = mFaxDetailData.getListFaxFileUrlInfo()
					.get(page);
			String fileName = urlInfo.getFileNm();
			String strUrl = urlInfo.getFilePath();
			URL u = new URL(strUrl);
			URLConnection conn = u.openConnection();
			conn.connect();
			String contentType = conn.getContentType();
			// Only content types containing "image" are written to disk; anything else just
			// records the page number and leaves the WebView unchanged.
			if (contentType.indexOf("image") > -1) {
				File dir = BizBoxSuiteApp.getExternalCacheDir(this, BizBoxSuiteApp.DIRECTORY_CACHE_PATH);
				// Empties the cache directory so that only the current page's file stays there.
				FileUtils.deleteFileInDirectory(dir);
				file = new File(dir, fileName);
				// Compares canonical paths, so a server file name that resolves outside the cache
				// directory, such as one with "../", aborts the load.
				if (!isInsideDirectory(dir, file))
					throw new IOException("invalid file name : " + fileName);
				if (!dir.isDirectory())
					dir.mkdirs();
				if (file.exists())
					file.delete();
				file.createNewFile();
				is = (InputStream) conn.getContent();
				fout = new FileOutputStream(file);
				byte[] data = new byte[2048];
				int size;
				while ((size = is.read(data)) != -1) {
					fout.write(data, 0, size);
				}
				fout.flush();
				fout.close();
				is.close();
			} else {
				// 이미지가 아닌 경우 페이지 번호만 갱신하고 종료한다.
				mCurPage = page;
				return;
			}
			mPageView.loadUrl("file://" + file.getAbsolutePath());
			System.gc();
			// Set only after loadUrl is reached, so any exception above keeps the previous page
			// index.
			mCurPage = page;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the streams again on every path; on an exception this is the only close.
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (fout != null)
				try {
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * <pre>
	 * Life Cycle
	 * </pre>
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void onForwardClick() {
		System.out.println("onForword call~!!");
		// A second forward click is ignored while the option menu is on screen.
		if (optionMenu != null && optionMenu.isShowing()) {
			return;
		}
		
		progressHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String imagePath = (String) msg.obj;
				switch (msg.what) {
				// Shows the progress bar as soon as the worker starts.
				case SAVE_START: {
					showProgress(true);
					break;
				}
				case SAVE_END: {
					showProgress(false);
					// A new menu is built for each saved file, so its click listener captures this
					// download's imagePath.
					optionMenu = new COptionMenu(FaxViewActivity.this);
					optionMenu.addMenu(getString(R.string.forward_to_note));
					optionMenu.addMenu(getString(R.string.forward_to_sms));
					optionMenu.setCOptionMenuListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									switch (v.getId()) {
									case 0: {
										// ForwardData gets a one-based page number, the same
										// numbering as the title counter.
										ForwardData data = new ForwardData(
												mFaxDetailData, mCurPage + 1);

										data.addImagePath(imagePath);
										Intent intent = IntentBuilder
												.gotoAction(
														true,
														"com.ixriren.android.bizsuite.NOTE_WRITE");
										intent.putExtra("fax_data", data);
										startActivity(intent);
										break;
									}
									case 1: {
										Intent intent = new Intent(
												Intent.ACTION_SEND);
										// Builds a plain-text summary of the fax (dates, numbers,
										// memo and page such as 2/3) to send along with the image.
										StringBuilder sbr = new StringBuilder();
										sbr.append(
												"=========================\n")
												.append(getString(R.string.fax_recv_date))
												.append(":")
												.append(mFaxDetailData
														.getRecvDt())
												.append("\n")
												.append(getString(R.string.fax_send_num))
												.append(":")
												.append(mFaxDetailData
														.getSendNum())
												.append("\n");
										String faxNum = mFaxDetailData
												.getFaxNumRecvInfo(",");
										if (faxNum == null)
											faxNum = "";
										sbr.append(
												getString(R.string.fax_recv_num))
												.append(":")
												.append(faxNum)
												.append("\n")
												.append(getString(R.string.fax_memo))
												.append(":")
												.append(mFaxDetailData
														.getSubjectOrMenu())
												.append("\n")
												.append(getString(R.string.fax_page))
												.append(":")
												.append(mCurPage + 1)
												.append("/")
												.append(mTotalPage)
												.append("\n")
												.append("=========================\n");
										intent.putExtra(Intent.EXTRA_TEXT,
												sbr.toString());
										File file = new File(imagePath);
										String filePath = "";
										try {
											// Copies the downloaded file into the shared image
											// store and returns its content URI string, or null;
											// the stream extra is only attached when the result is
											// not null.
											filePath = MediaStore.Images.Media
													.insertImage(
															getContentResolver(),
															file.getAbsolutePath(),
															file.getName(),
															file.getName());
										} catch (FileNotFoundException e) {
											e.printStackTrace();
										}
										// The MIME type comes from the text after the last dot:
										// "page1.png" gives "image/png"; a name without a dot
										// makes lastIndexOf return -1, so the whole name is used.
										String ext = imagePath
												.substring(imagePath
														.lastIndexOf(".") + 1);
										intent.setType("image/" + ext);
										if (filePath != null)
											intent.putExtra(Intent.EXTRA_STREAM,
													Uri.parse(filePath));
										startActivity(intent);
										break;
									}
									default:
										break;
									}
								}
							});
					optionMenu.show();
					break;
				}
				case SAVE_ERROR: {
					showProgress(false);
					break;
				}
				}
			}
		};
		// Called after the handler is installed because the worker reads progressHandler at send
		// time.
		saveTempImageFile();
	}

	private void onSaveClick() {
		System.out.println("onSaveClick call~!!");

		// Saving keeps the file in the download directory and only shows a toast on success or a
		// confirm dialog on failure.
		progressHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String filePath = (String) msg.obj;
				switch (msg.what) {
				case SAVE_START: {
					showProgress(true);
					break;
				}
				case SAVE_END: {
					showProgress(false);
					showToastTypeAlertDialog(R.string.save_complete2);
					break;
				}
				case SAVE_ERROR: {
					showProgress(false);
					showConfirmAlertDialog(R.string.error_save_fail);
					break;
				}
				}
			}
		};
		saveTempImageFile();
	}

	private void onDetailClick() {
		System.out.println("onDetailClick call~!!");
		// Toggles between the detail panel and the page panel and swaps the button's label and
		// icon to match.
		View detail = findViewById(R.id.fax_view_detail_layout);
		View page = findViewById(R.id.fax_view_page_layout);
		TextView label = (TextView) findViewById(R.id.tv_label);
		ImageView icon = (ImageView) findViewById(R.id.iv_icon);

		if (detail.getVisibility() == View.VISIBLE) {
			label.setText(R.string.btn_detail_info);
			icon.setImageResource(R.drawable.icon_info_selector);
			detail.setVisibility(View.GONE);
			page.setVisibility(View.VISIBLE);
		} else {
			label.setText(R.string.btn_hidden);
			icon.setImageResource(R.drawable.icon_hide_selector);
			detail.setVisibility(View.VISIBLE);
			page.setVisibility(View.GONE);
		}		
	}

	/**
	 * Adding a trailing separator keeps a sibling such as "/x/cache2/f" from matching the base
	 * "/x/cache"; both paths are resolved canonically so "../" segments are removed first.
	 */
	private static boolean isInsideDirectory(File dir, File file)
			throws IOException {
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		if (!base.endsWith(File.separator))
			base = base + File.separator;
		return target.startsWith(base);
	}

	/**
	 * Returns the last path segment with semicolons removed, e.g. "a/b/c;.tif" gives "c.tif".
	 */
	private String getExtendString(String path) {
		String fileName = path.substring(path.lastIndexOf("/") + 1);
		fileName = fileName.replaceAll(";", "");
		return fileName;
	}

	private void saveTempImageFile() {

		// The check and set run on the caller's thread; a click during a running download returns
		// here, but its caller has already replaced progressHandler, so the running thread reports
		// to that new handler.
		if (isSaveProcess)
			return;
		isSaveProcess = true;

		new Thread(new Runnable() {
			@Override
			public void run() {

				if (progressHandler != null) {
					// Messages are queued to the handler's thread, so the handler can change views
					// even though this code runs on the worker.
					progressHandler.sendMessage(Message.obtain(progressHandler,
							SAVE_START));
				}
				// Saving before the detail response arrives reports an error at once.
				if (mFaxDetailData == null) {
					if (progressHandler != null) {
						progressHandler
								.sendMessage(Message.obtain(progressHandler,
										SAVE_ERROR));
					}
					isSaveProcess = false;
					return;
				}

				String fileName;
				String fileUrl;
				InputStream is = null;
				FileOutputStream fout = null;
				File file = null;
				try {
					// A null list or an out-of-range page index lands in the catch below and is
					// reported as SAVE_ERROR.
					FaxFileUrlInfo fileUrlInfo = mFaxDetailData
							.getListFaxFileUrlInfo().get(mCurPage);
					fileName = fileUrlInfo.getFileNm();
					fileUrl = fileUrlInfo.getFilePath();
				} catch (Exception e) {
					e.printStackTrace();
					if (progressHandler != null) {
						progressHandler
								.sendMessage(Message.obtain(progressHandler,
										SAVE_ERROR));
					}
					isSaveProcess = false;
					return;
				}
				try {
					URL u = new URL(fileUrl);
					URLConnection conn = u.openConnection();
					conn.connect();
					// Uses the download directory rather than the cache that showPageView empties
					// on each page change, so saved files survive page changes.
					File dir = BizBoxSuiteApp.getExternalCacheDir(
							FaxViewActivity.this, BizBoxSuiteApp.DIRECTORY_FILE_DOWNLOAD);
					if (!dir.isDirectory())
						dir.mkdirs();
					File target = new File(dir, fileName);
					// The same canonical path check as in showPageView, applied to the download
					// directory.
					if (!isInsideDirectory(dir, target))
						throw new IOException("invalid file name : " + fileName);
					file = target;
					if (file.exists())
						file.delete();
					file.createNewFile();
					fout = new FileOutputStream(file);
					is = (InputStream) conn.getContent();
					byte[] data = new byte[2048];
					int size;
					while ((size = is.read(data)) != -1) {
						fout.write(data, 0, size);
					}
					fout.flush();
					fout.close();
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
					if (progressHandler != null) {
						progressHandler
								.sendMessage(Message.obtain(progressHandler,
										SAVE_ERROR));
					}
					isSaveProcess = false;
					return;
				} finally {
					// Closes the streams on every path; after a normal copy they were already
					// closed above.
					if (fout != null)
						try {
							fout.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					if (is != null)
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
				}

				// The file is always set when this point is reached, because every failure above
				// returns early.
				if (progressHandler != null) {
					if (file == null) {
						progressHandler
								.sendMessage(Message.obtain(progressHandler,
										SAVE_ERROR));
					} else {
						progressHandler.sendMessage(Message.obtain(
								progressHandler, SAVE_END, file
										.getAbsolutePath()));
					}
				}

				// Cleared last, so a new save can start only after the result has been queued.
				isSaveProcess = false;
			}
		}).start();
	}

	/**
	 * Both step handlers take a View so they can serve as click handlers; at either end they rely
	 * on showPageView's range check to ignore the move.
	 */
	public void onPageLeft(View v) {
		showPageView(mCurPage - 1);
	}

	public void onPageRight(View v) {
		showPageView(mCurPage + 1);
	}

	/**
	 * Shared by the HTTP callbacks, the page loader and both save handlers to show or hide the
	 * same progress bar.
	 */
	private void showProgress(boolean visible) {
		View progressBar = findViewById(R.id.progresss);
		if (visible)
			progressBar.setVisibility(View.VISIBLE);
		else
			progressBar.setVisibility(View.GONE);
	}

	/**
	 * <pre>
	 * HTTP Communication
	 * </pre>
	 */
	private void requestDetail() {
		// Builds the detail request from the session, box and content; requestData sends it and
		// the replies come back through the onData callbacks below.
		FaxDetailReqMessage req = null;
		req = new FaxDetailReqMessage(this, this.sessionData, mFaxBox,
				mFaxContent);
		requestData(req, new FaxDetailResMessage());
	}

	@Override
	protected void onDataStart(HttpReqMessageHeader reqMsg) {
		super.onDataStart(reqMsg);
		// The progress bar stays visible until one of the response or exception callbacks hides
		// it.
		showProgress(true);
	}

	@Override
	protected void onDataResponseSucess(HttpResMessageHeader data) {
		super.onDataResponseSucess(data);
		showProgress(false);

		// Only fax detail responses are handled here; other message types are passed only to the
		// superclass.
		if (HttpMessageCode.FAX_DETAIL_CODE == data.getType()) {
			mFaxDetailData = ((FaxDetailResMessage) data).getFaxDetailInfo();
			mCurPage = 0;
			// If the URL list is null the exception is caught and mTotalPage keeps its earlier
			// value, 0 at first, so the page view below rejects page 0.
			try {
				mTotalPage = mFaxDetailData.getListFaxFileUrlInfo().size();
			} catch (Exception e) {
				e.printStackTrace();
			}
			setDetailData();
			// 읽음 처리된 팩스함 정보를 목록에서 다시 받도록 알린다.
			setResult(RESULT_OK, new Intent().putExtra("fax_box_refresh", true));
			showPageView(mCurPage);
		}
	}

	@Override
	protected void onDataResponseError(HttpResMessageHeader data) {
		// Failures only hide the progress bar; no retry is made and the page stays empty.
		super.onDataResponseError(data);
		showProgress(false);
	}

	@Override
	protected void onDataException(Exception exception) {
		// Exceptions from the request are handled the same way as error responses.
		super.onDataException(exception);
		showProgress(false);
	}

}
