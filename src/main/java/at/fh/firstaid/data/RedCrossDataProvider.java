/*
 * Serves one SQLite table of articles through a content provider. A static UriMatcher turns each
 * path below the authority into a code, and query, insert and update switch on or check that code
 * before touching the database. onCreate only builds the open helper, so the database file is
 * opened by the first read or write, and the table is created on that first open. Writes are
 * accepted only on their own paths, deletes are refused, and getType answers null for every uri.
 */
package at.fh.firstaid.data;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stores the articles in SQLite. Below CONTENT_URI: "content_id" finds an article by the content
 * id in the first selection argument, "insert" and "update" write, "<_id>" reads one article, and
 * CONTENT_URI itself takes the caller's selection. Search suggestions match the title.
 */
public class RedCrossDataProvider extends ContentProvider {
	public static final String AUTHORITY = "at.fh.firstaid.data.RedCrossDataProvider";
	/**
	 * Callers build every other address by appending to this one, e.g. CONTENT_URI plus "/insert"
	 * for writes or plus "/7" for the row with _id 7.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/articles");

	private static final String TABLE = "articles";
	/**
	 * _id is listed twice, once as itself and once aliased to SearchManager's intent data id
	 * column, so a picked suggestion carries the row id; the two text constants equal the table's
	 * column names.
	 */
	private static final String[] SUGGEST_COLUMNS = {"_id", SearchManager.SUGGEST_COLUMN_TEXT_1,
		SearchManager.SUGGEST_COLUMN_TEXT_2, "_id AS " + SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID};

	private static final int ARTICLES = 1;
	private static final int ARTICLE = 2;
	private static final int CONTENT_ID = 3;
	private static final int INSERT = 4;
	private static final int UPDATE = 5;
	private static final int SUGGEST = 6;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(AUTHORITY, "articles", ARTICLES);
		// "#" matches only numeric segments, so "content_id", "insert" and "update" never reach
		// the ARTICLE code.
		MATCHER.addURI(AUTHORITY, "articles/#", ARTICLE);
		MATCHER.addURI(AUTHORITY, "articles/content_id", CONTENT_ID);
		MATCHER.addURI(AUTHORITY, "articles/insert", INSERT);
		MATCHER.addURI(AUTHORITY, "articles/update", UPDATE);
		// The single segment after the suggestion path is the text typed so far, and query uses it
		// as the LIKE pattern.
		MATCHER.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", SUGGEST);
	}

	private SQLiteOpenHelper helper;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, "redcross.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// suggest_text_1 holds the title and suggest_text_2 the second line of a search hit;
			// type is what the category lists filter on, and content_id is what links and the
			// content_id lookup match.
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "suggest_text_1 TEXT, suggest_text_2 TEXT, type INTEGER, rk_subtype TEXT, "
					+ "content TEXT, content_id TEXT, version INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		helper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The database is opened before the uri is checked, so an unknown uri still opens it
		// before throwing.
		SQLiteDatabase db = helper.getReadableDatabase();
		switch (MATCHER.match(uri)) {
		case ARTICLES:
			return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
		case ARTICLE:
			// The id is the last path segment, so .../articles/7 binds "7"; the caller's selection
			// and sort order are ignored here.
			return db.query(TABLE, projection, "_id=?", new String[] {uri.getLastPathSegment()}, null, null, null);
		case CONTENT_ID:
			// Precondition: selectionArgs holds at least one element, because the content id is
			// read from it and not from the uri.
			return db.query(TABLE, projection, "content_id=?", new String[] {selectionArgs[0]}, null, null, null);
		case SUGGEST:
			// Typed text "wund" becomes %wund%, so any title containing it matches, sorted by
			// title.
			return db.query(TABLE, SUGGEST_COLUMNS, "suggest_text_1 LIKE ?",
					new String[] {"%" + uri.getLastPathSegment() + "%"}, null, null, "suggest_text_1");
		default:
			throw new IllegalArgumentException("Unknown Uri: " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (MATCHER.match(uri) != INSERT) {
			throw new IllegalArgumentException("Unknown Uri: " + uri);
		}
		// The row id returned by insert is appended to CONTENT_URI, giving the address the ARTICLE
		// case reads back.
		return ContentUris.withAppendedId(CONTENT_URI, helper.getWritableDatabase().insert(TABLE, null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		if (MATCHER.match(uri) != UPDATE) {
			throw new IllegalArgumentException("Unknown Uri: " + uri);
		}
		// The caller's selection picks the rows; the result is the number of rows changed.
		return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Articles are not deleted");
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
