/*
 * Drives the three icons on the info tab. The info icon opens an InfoDialog that its close button
 * dismisses. The call icon starts an ACTION_CALL intent for tel:144, or shows a toast when nothing
 * can handle it. The search icon leaves the group's mSearchManager field set.
 */
package at.fh.firstaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import at.fh.firstaid.view.dialog.InfoDialog;
import at.fh.firstaid.view.group.main.InfoActivityGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class InfoTabTest extends AppTest {

	@Test
	public void iconsOpenTheInfoDialogCall144AndSearch() {
		MobSanMain main = startMain();
		// The info tab hosts its screen inside InfoActivityGroup, so the activity with the icons
		// is the group's current one, reached through the static group field.
		Activity info = InfoActivityGroup.group.getLocalActivityManager().getCurrentActivity();

		info.findViewById(R.id.info_icon).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof InfoDialog && dialog.isShowing());
		// The second collected text of the dialog's view tree is the body, which must begin with
		// these two lines.
		assertTrue(texts(dialog.getWindow().getDecorView()).get(1).startsWith("Beispielverein\nLandesverband"));
		dialog.findViewById(R.id.closeButton).performClick();
		assertFalse(dialog.isShowing());

		info.findViewById(R.id.call_icon).performClick();
		Intent call = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:144", call.getDataString());
		// where no app can call, the user is told
		shadowOf(main.getApplication()).checkActivities(true);
		info.findViewById(R.id.call_icon).performClick();
		assertEquals("Anruf fehlgeschlagen!", ShadowToast.getTextOfLatestToast());

		// the search is asked for through the group, which sets up its search manager for it
		assertNull(ReflectionHelpers.getField(InfoActivityGroup.group, "mSearchManager"));
		info.findViewById(R.id.search_icon).performClick();
		assertNotNull(ReflectionHelpers.getField(InfoActivityGroup.group, "mSearchManager"));
	}
}
