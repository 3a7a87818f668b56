/*
 * Checks the article import: the first start of the main activity shows a progress dialog while it
 * imports the bundled data once, and DataServiceJson.getLocalJSONObject inserts new articles,
 * replaces one only when the incoming version is higher, and leaves out some article types. The
 * listings are built as JSON strings by importListing and article, then read back through the
 * content resolver.
 */
package at.fh.firstaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.ProgressDialog;

import at.fh.firstaid.data.RedCrossDataProvider;
import at.fh.firstaid.data.json.DataServiceJson;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ImportTest extends AppTest {

	@Test
	public void firstStartImportsTheBundleOnce() throws Exception {
		ActivityController<MobSanMain> controller = Robolectric.buildActivity(MobSanMain.class).setup();
		// The first progress dialog shown during setup belongs to the import, and it is dismissed
		// once finishBackground has let the import run.
		ProgressDialog progress = shownDialogs(ProgressDialog.class).get(0);
		finishBackground();
		assertFalse(progress.isShowing());
		assertEquals("Die Rettungskette v1", stored("102"));
		assertEquals("Blutende Wunde v1", stored("141"));
		assertEquals(7, resolver().query(RedCrossDataProvider.CONTENT_URI, null, null, null, null).getCount());

		// Pausing and resuming must not start a second import, so the count of progress dialogs
		// stays at one.
		controller.pause().resume();
		assertEquals(1, shownDialogs(ProgressDialog.class).size());
	}

	private static void importListing(String... articles) {
		// Wraps the article objects in the redCrossArticleListing array the importer reads; with
		// no arguments the array is empty.
		String json = "{\"redCrossArticleListing\": [" + String.join(",", articles) + "]}";
		new DataServiceJson().getLocalJSONObject(resolver(), new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
	}

	private static String article(String contentId, int type, String title, int version) {
		return "{\"title\": \"" + title + "\", \"type\": \"" + type + "\", \"rk_type\": \"Erste Hilfe\", \"rk_subtype\": \"\","
				+ " \"content\": \"<article/>\", \"content_id\": \"" + contentId + "\", \"version\": \"" + version + "\"}";
	}

	@Test
	public void importInsertsUpdatesOnlyNewerVersionsAndSkipsOtherTypes() {
		// Paired with assertCursorsClosed at the end, so both imports are checked for cursors left
		// open.
		keepCursors();
		importListing(article("1", 10, "Alt", 1), article("2", 15, "Bleibt", 2), article("3", 9, "Fremd", 1),
				article("4", 16, "Fremd", 1));
		// Article 1 comes again as version 2 and must be replaced, while article 2 comes with the
		// same version 2 under another title and must stay as it was.
		importListing(article("1", 10, "Neu", 2), article("2", 15, "Gleich", 2));
		assertEquals("Neu v2", stored("1"));
		assertEquals("Bleibt v2", stored("2"));
		// Types 9 and 16 are not stored, while types 10 and 15 above are.
		assertNull(stored("3"));
		assertNull(stored("4"));
		assertCursorsClosed();
	}
}
