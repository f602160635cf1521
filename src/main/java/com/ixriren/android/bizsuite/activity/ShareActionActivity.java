/*
 * Takes a file shared to the app through EXTRA_STREAM and copies it, under the same name, into the
 * app's download cache directory. The content or file URI is first resolved to a path by
 * uriToPath. An unresolved path or one inside the app's own data directory is rejected with an
 * error toast. After a successful copy it shows a message, then either starts login with an extra
 * asking to move to the file manager (no session data) or redirects the main screen to the
 * download file browser. A failed copy shows an error and deletes the partial copy, and the
 * activity ends by finishing itself rather than showing its own screen.
 */
package com.ixriren.android.bizsuite.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.common.util.IntentBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareActionActivity extends Activity
{

	/**
	 * 이동되는 액션을 구분
	 */
	public static final int	ACTION_MOVE_NONE			= 0;

	/**
	 * 다운로드 파일 탭으로 이동되야 하는 경우
	 */
	public static final int	ACTION_MOVE_FILE_MANAGER	= 10;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// stick mode 설정
		BizBoxSuiteApp.settingStickMode();

		Intent intent = getIntent();

		// Without an EXTRA_STREAM extra nothing is copied and the activity just finishes.
		if (intent != null && intent.hasExtra(Intent.EXTRA_STREAM))
		{
			Uri contentUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
			String strFilePath = uriToPath(contentUri);

			if (strFilePath == null)
			{
				Toast.makeText(this, getString(R.string.error_share_action), 3000).show();
				finish();
				return;
			}

			File file = new File(strFilePath);

			// Refuses to copy the app's own private files when their path is passed in through a
			// share.
			if (isInAppDataDir(file))
			{
				Toast.makeText(this, getString(R.string.error_share_action), 3000).show();
				finish();
				return;
			}

			// For a shared "/sdcard/Download/report.pdf" the target is the download cache
			// directory plus "/report.pdf"; an existing file with that name is replaced.
			String copyFilePath = BizBoxSuiteApp.getExternalCacheDir(this, BizBoxSuiteApp.DIRECTORY_FILE_DOWNLOAD)
				+ File.separator + file.getName();
			File copyFile = new File(copyFilePath);

			if (file.exists())
			{
				boolean isCopyFinish = false;
				FileInputStream fin = null;
				FileOutputStream fout = null;
				try
				{
					if (copyFile.exists())
					{
						copyFile.delete();
					}
					// Creating the parent directories first keeps createNewFile from failing when
					// the cache directory does not exist yet.
					copyFile.getParentFile().mkdirs();
					copyFile.createNewFile();

					fin = new FileInputStream(file);
					fout = new FileOutputStream(copyFile);

					// Copies in 8 KB chunks until read returns -1 at end of file, writing only the
					// bytes actually read each time.
					int lengthMax = 1024 * 8;
					byte[] buf = new byte[lengthMax];
					int length = -1;
					while ((length = fin.read(buf)) > -1)
					{
						fout.write(buf, 0, length);
					}
					fout.flush();
					fout.close();
					fin.close();
					// Set only after every write, the flush and both closes have succeeded, so any
					// IOException counts as a failed copy.
					isCopyFinish = true;
				}
				catch (IOException e)
				{
					e.printStackTrace();
					Toast.makeText(this, getString(R.string.error_share_action), 3000).show();
				}
				finally
				{
					// Closes both streams again on every path, which matters when an exception
					// skipped the closes above; errors from closing are ignored here.
					if (fin != null)
					{
						try
						{
							fin.close();
						}
						catch (IOException e)
						{
						}
					}
					if (fout != null)
					{
						try
						{
							fout.close();
						}
						catch (IOException e)
						{
						}
					}
				}

				if (isCopyFinish)
				{
					Toast.makeText(this, getString(R.string.message_share_action_finish), 3000).show();

					// Without session data the user must log in first, and the extra carries the
					// request to move to the file manager afterwards.
					if (BizBoxSuiteApp.getSessionData() == null)
					{
						Intent loginIntent = IntentBuilder.gotoAction(false, "com.ixriren.android.bizsuite.LOGIN");
						loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
						loginIntent.putExtra("EXTRA_ACTION_MOVE_SEPERATOR", ACTION_MOVE_FILE_MANAGER);
						startActivity(loginIntent);
					}
					else
					{
						IntentActionConfig.goMainRedirect(this, "com.ixriren.android.bizsuite.DOWNLOAD_FILE_BROWSER", null);
					}
				}
				else
				{
					// Removes the partial copy so no incomplete file remains in the download
					// directory.
					if (copyFile.isFile())
					{
						copyFile.delete();
					}
				}
			}
		}

		finish();
	}

	/**
	 * Compares canonical paths, so "/data/data/pkg/../pkg/files/a" resolves inside
	 * "/data/data/pkg" and is caught. The appended separator keeps "/data/data/pkg2" from matching
	 * the prefix. Any IOException counts as inside, so the share is rejected.
	 */
	private boolean isInAppDataDir(File file)
	{
		try
		{
			String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
		}
		catch (IOException e)
		{
			return true;
		}
	}

	/**
	 * Uri 로 부터 path 얻기
	 */
	public String uriToPath(Uri contentUri)
	{
		String filePath = null;

		if (contentUri == null)
		{
			return null;
		}

		// For content URIs the path is read from the "_data" column of the first returned row.
		if (contentUri.getScheme().equalsIgnoreCase("content"))
		{
			String[] proj = {
				"_data"
			};
			Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);

			if (cursor != null)
			{
				try
				{
					int columnIndex = cursor.getColumnIndex("_data");
					// A missing column or an empty result leaves the path null, which onCreate
					// reports as an error.
					if (columnIndex >= 0 && cursor.getCount() > 0)
					{
						cursor.moveToFirst();
						filePath = cursor.getString(columnIndex);
					}
				}
				finally
				{
					cursor.close();
				}
			}
		}
		else if (contentUri.getScheme().equalsIgnoreCase("file"))
		{
			// For file URIs the URI's own path is used directly.
			filePath = contentUri.getPath();
		}

		// Any other scheme gives null.
		return filePath;
	}
}
