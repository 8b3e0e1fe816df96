/*
 * Stand-in for the phone's SMS provider (authority "sms"), which the Robolectric host lacks.
 * Its inbox is a real in-memory SQLite table: queries get the projection, selection, arguments
 * and sort order they ask for, and inserts add messages. Register it with
 * Robolectric.setupContentProvider(SmsInboxProvider.class, "sms").
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class SmsInboxProvider extends ContentProvider {
	public static final Uri INBOX = Uri.parse("content://sms/inbox");
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table inbox (_id integer primary key autoincrement, address text,"
				+ " person integer, body text, date integer, type integer default 1)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return db.query("inbox", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri row = ContentUris.withAppendedId(INBOX, db.insert("inbox", null, values));
		getContext().getContentResolver().notifyChange(INBOX, null);
		return row;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update("inbox", values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete("inbox", selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/sms";
	}
}
