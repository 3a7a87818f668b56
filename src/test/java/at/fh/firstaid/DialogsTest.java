/*
 * Shows each dialog over a created main activity, checks that the first text in its window is the
 * title and the second starts with the message, then closes it through its closeButton. The three
 * arrays are read by the same index, so a dialog, its title and its message must keep the same
 * position.
 */
package at.fh.firstaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import at.fh.firstaid.view.dialog.ErrorDialog;
import at.fh.firstaid.view.dialog.SyncReminderDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DialogsTest extends AppTest {

	@Test
	public void reminderAndErrorDialogsShowTheirTextsAndClose() {
		MobSanMain main = Robolectric.buildActivity(MobSanMain.class).create().get();
		Dialog[] dialogs = {new SyncReminderDialog(main), new ErrorDialog(main)};
		String[] titles = {"eSanHilfe - Hinweis", "eSanHilfe - Fehler"};
		String[] contents = {"Die letzte Syncronisation ist länger als zwei Wochen her.", "Leider ist bei der Darstellung ein Fehler aufgetreten."};
		for (int i = 0; i < dialogs.length; i++) {
			dialogs[i].show();
			assertTrue(dialogs[i].isShowing());
			assertEquals(titles[i], texts(dialogs[i].getWindow().getDecorView()).get(0));
			assertTrue(texts(dialogs[i].getWindow().getDecorView()).get(1).startsWith(contents[i]));
			dialogs[i].findViewById(R.id.closeButton).performClick();
			assertFalse(dialogs[i].isShowing());
		}
	}
}
