package at.fh.firstaid;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.fh.firstaid.data.RedCrossDataProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the tests share: MobSanMain started as the launcher starts it, its background work, and
 * reading the stored articles.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static MobSanMain startMain() {
		return Robolectric.buildActivity(MobSanMain.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
	}

	/** Waits for the app's background threads, then runs what they posted to the UI thread. */
	protected static void finishBackground() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("syncBackground")) {
				thread.join(30000);
			}
		}
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static ContentResolver resolver() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	protected static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Stores an article as the import does, and returns its uri. */
	protected static Uri store(int type, String contentId, String title, String content) {
		ContentValues values = new ContentValues();
		values.put("suggest_text_1", title);
		values.put("type", type);
		values.put("content_id", contentId);
		values.put("content", content);
		return resolver().insert(Uri.withAppendedPath(RedCrossDataProvider.CONTENT_URI, "insert"), values);
	}

	/** The app's provider, keeping every cursor that it hands out. */
	public static class KeepingProvider extends RedCrossDataProvider {
		static final List<Cursor> cursors = new ArrayList<Cursor>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
			cursors.add(cursor);
			return cursor;
		}
	}

	/** From now on the articles are read through KeepingProvider. */
	protected static void keepCursors() {
		KeepingProvider.cursors.clear();
		Robolectric.setupContentProvider(KeepingProvider.class, RedCrossDataProvider.AUTHORITY);
	}

	protected static void assertCursorsClosed() {
		assertFalse(KeepingProvider.cursors.isEmpty());
		for (Cursor cursor : KeepingProvider.cursors) {
			assertTrue(cursor.isClosed());
		}
	}

	/** The dialogs of exactly this class that were shown, in order. */
	protected static <T extends Dialog> List<T> shownDialogs(Class<T> type) {
		List<T> shown = new ArrayList<T>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.getClass() == type) {
				shown.add(type.cast(dialog));
			}
		}
		return shown;
	}

	/** The stored title and version of an article, or null. */
	protected static String stored(String contentId) {
		Cursor cursor = resolver().query(Uri.withAppendedPath(RedCrossDataProvider.CONTENT_URI, "content_id"),
				null, null, new String[] {contentId}, null);
		String result = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("suggest_text_1"))
				+ " v" + cursor.getString(cursor.getColumnIndex("version")) : null;
		cursor.close();
		return result;
	}

	/** The view that an activity group shows now. */
	protected static View shown(Activity group) {
		return ((ViewGroup) group.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The view below another that shows just this text. */
	protected static View find(View view, String text) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return texts(view).equals(Arrays.asList(text)) ? view : null;
	}

	/** The texts of all TextViews below a view, in order. */
	protected static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
