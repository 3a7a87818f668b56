package at.fh.firstaid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import at.fh.firstaid.data.json.DataServiceJson;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The online sync through the reminder, against the web service stand-in in stubs/.
 */
public class SyncTest extends AppTest {

	/**
	 * The app's image folder, emptied before and after each test so files from one test cannot
	 * affect another.
	 */
	private static final File IMAGES = new File("/data/data/at.fh.firstaid/images");
	/**
	 * Stays null in tests that start no service, so stop only tears down a process that was
	 * started.
	 */
	private Process webService;
	@Rule
	public TemporaryFolder web = new TemporaryFolder();

	@Before
	public void pointAtThisMachine() throws Exception {
		// Pointing mobsan.host at loopback makes the app's sync requests go to the local service.
		System.setProperty("mobsan.host", "127.0.0.1");
		deleteImages();
		// the bundle is in, so the start imports nothing itself
		new DataServiceJson().getLocalJSONObject(resolver(), RuntimeEnvironment.getApplication().getAssets().open("data.json"));
		prefs().edit().putLong("lastUpdateNumber", 1).commit();
	}

	@After
	public void stop() throws Exception {
		if (webService != null) {
			webService.destroy();
			// waitFor after destroy lets the process end, so port 8080 is free before the next
			// test starts a new service.
			webService.waitFor();
		}
		deleteImages();
	}

	private static void deleteImages() {
		File[] files = IMAGES.listFiles();
		// listFiles returns null when the folder does not exist, and the loop condition covers
		// that.
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
	}

	private void startWebService(String folder) throws Exception {
		// Runs the stub source file with the java launcher of the JVM running the tests, passing
		// the folder to serve; inheritIO puts the stub's output into the test output.
		webService = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/WebServiceStub.java", folder)
				.inheritIO().start();
		// Tries to connect up to 300 times, 100 ms apart (about 30 seconds), returning on the
		// first success; after 300 failures it returns without an error.
		for (int i = 0; i < 300; i++) {
			try (Socket socket = new Socket("127.0.0.1", 8080)) {
				return;
			} catch (java.io.IOException notYet) {
				Thread.sleep(100);
			}
		}
	}

	private static long monthsAgo(int months) {
		Calendar then = Calendar.getInstance();
		then.add(Calendar.MONTH, -months);
		return then.getTimeInMillis();
	}

	/** Starts MobSanMain with the given settings and returns the reminder, if it asks. */
	private static AlertDialog startWith(boolean syncCheck, long lastSync) throws Exception {
		prefs().edit().putBoolean("syncCheckPref", syncCheck).putLong("lastSyncPref", lastSync).commit();
		startMain();
		finishBackground();
		// Returns the first AlertDialog still showing among those shown during the start; null
		// means the app did not ask.
		for (AlertDialog dialog : shownDialogs(AlertDialog.class)) {
			if (dialog.isShowing()) {
				return dialog;
			}
		}
		return null;
	}

	@Test
	public void yesFetchesNewerArticlesAndMissingImages() throws Exception {
		startWebService("stubs/mobsan-web");
		IMAGES.mkdirs();
		// A local copy of rettungskette.png that already exists; the test expects it to stay
		// untouched.
		Files.write(new File(IMAGES, "rettungskette.png").toPath(), "alt".getBytes());
		AlertDialog reminder = startWith(true, monthsAgo(3));
		assertEquals("Wollen Sie überprüfen ob neue Artikel verfügbar sind?", shadowOf(reminder).getMessage().toString());

		keepCursors();
		reminder.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// After yes, the latest dialog stays showing until the background work finishes.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		finishBackground();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertCursorsClosed();

		// Article 122 must be added, 102 must carry the server's version 2 title, 103 must keep
		// version 1, and 401 must be absent.
		assertEquals("Schlaganfall v1", stored("122"));
		assertEquals("Die Rettungskette (neu) v2", stored("102"));
		assertEquals("Eigenschutz v1", stored("103"));
		assertNull(stored("401"));
		// wunde.png, missing locally, must arrive byte for byte as served.
		assertArrayEquals(Files.readAllBytes(new File("stubs/mobsan-web/images/wunde.png").toPath()),
				Files.readAllBytes(new File(IMAGES, "wunde.png").toPath()));
		assertEquals("alt", new String(Files.readAllBytes(new File(IMAGES, "rettungskette.png").toPath())));
		// lastSyncPref must be set to the time of this sync, within a minute of now.
		assertTrue(prefs().getLong("lastSyncPref", 0) > monthsAgo(0) - 60000);
	}

	@Test
	public void anImageTheServerDoesNotSendIsNotStored() throws Exception {
		// listed, but a folder, so the stand-in answers 404 for it
		new File(web.getRoot(), "images/fehlt.png").mkdirs();
		// The temporary folder gets the same data.json as the default one, so getData still
		// answers.
		Files.copy(new File("stubs/mobsan-web/data.json").toPath(), new File(web.getRoot(), "data.json").toPath());
		startWebService(web.getRoot().getPath());
		// A lastSyncPref of 0 makes the sync due.
		startWith(true, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		finishBackground();
		assertFalse(new File(IMAGES, "fehlt.png").exists());
	}

	@Test
	public void asksOnlyWhenSwitchedOnAndDueAndNoDoesNothing() throws Exception {
		// When switched off, nothing is asked even though the sync is due. When switched on, two
		// months is not yet due, while four months (and three, in the yes test) is.
		assertNull(startWith(false, 0));
		assertNull(startWith(true, monthsAgo(2)));

		long due = monthsAgo(4);
		AlertDialog reminder = startWith(true, due);
		reminder.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(reminder.isShowing());
		// No leaves lastSyncPref as it was, so the sync stays due.
		assertEquals(due, prefs().getLong("lastSyncPref", 0));
	}

	@Test
	public void serverDownEndsTheSyncAndDismissesTheDialog() throws Exception {
		// No service is started, so the connection fails; the dialog must still be dismissed and
		// the bundled version 1 of article 102 kept.
		startWith(true, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		finishBackground();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Die Rettungskette v1", stored("102"));
	}
}
