package testsupport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** Base of the tests' small stand-ins for a device's providers (contacts, media), which only answer queries. */
public abstract class ReadOnlyProvider extends ContentProvider {

	/** The providers set up since the last test began; Gw shuts them down before the next test. */
	private static final List<ReadOnlyProvider> live = new ArrayList<ReadOnlyProvider>();

	private SQLiteDatabase database;

	@Override
	public void attachInfo(Context context, ProviderInfo info) {
		super.attachInfo(context, info);
		live.add(this);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	/** An in-memory database for the provider's rows, closed when the provider shuts down. */
	protected SQLiteDatabase openDatabase() {
		database = SQLiteDatabase.create(null);
		return database;
	}

	@Override
	public void shutdown() {
		if (database != null) {
			database.close();
		}
	}

	static void shutdownAll() {
		for (ReadOnlyProvider p : live) {
			p.shutdown();
		}
		live.clear();
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
