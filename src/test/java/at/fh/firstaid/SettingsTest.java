/*
 * Ticking the sync setting on the settings tab must store syncCheckPref as true. A later start
 * with an old lastSyncPref must then show the reminder asking whether to look for new articles.
 */
package at.fh.firstaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.CheckBoxPreference;

import at.fh.firstaid.view.tab.main.PreferenceSettingsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends AppTest {

	@Test
	public void checkingTheSyncSettingMakesTheNextStartAsk() throws Exception {
		MobSanMain main = startMain();
		finishBackground();
		main.getTabHost().setCurrentTab(3);
		idle();
		PreferenceSettingsActivity settings = (PreferenceSettingsActivity) main.getCurrentActivity();
		CheckBoxPreference syncCheck = (CheckBoxPreference) settings.findPreference("syncCheckPref");
		assertFalse(syncCheck.isChecked());

		// The sync checkbox is list row 0; clicking it toggles the preference, which writes
		// through to the shared preferences.
		settings.getListView().performItemClick(null, 0, 0);
		assertTrue(prefs().getBoolean("syncCheckPref", false));

		// A lastSyncPref of 1 millisecond after the epoch makes the last sync long overdue, so the
		// next start must ask.
		prefs().edit().putLong("lastSyncPref", 1).commit();
		startMain();
		AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(reminder.isShowing());
		assertEquals("Wollen Sie überprüfen ob neue Artikel verfügbar sind?", shadowOf(reminder).getMessage().toString());
	}
}
