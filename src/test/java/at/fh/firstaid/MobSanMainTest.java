/*
 * Starts the main activity as the launcher would, lets background work finish, and walks through
 * what it shows. It checks the title bar, the StartDialog and its close button, then each of the
 * four tabs, whose label and displayed activity are compared by index. Tabs that host an
 * ActivityGroup are unwrapped to the group's current activity. The last part follows a chapter
 * into the first aid group and taps its tab again.
 */
package at.fh.firstaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import at.fh.firstaid.view.dialog.StartDialog;
import at.fh.firstaid.view.group.main.FirstAidActivityGroup;

import org.junit.Test;

/**
 * The start as the launcher makes it; it prints what the app shows, so it is also the README's
 * start command.
 */
public class MobSanMainTest extends AppTest {

	@Test
	public void startShowsTitleStartDialogAndFourTabs() throws Exception {
		MobSanMain main = startMain();
		finishBackground();
		TextView title = (TextView) main.findViewById(R.id.title);
		System.out.println("MobSanMain, title bar: " + title.getText());
		assertEquals("eErsteHilfe", title.getText().toString());

		StartDialog start = shownDialogs(StartDialog.class).get(0);
		assertTrue(start.isShowing());
		System.out.println("StartDialog: " + AppTest.texts(start.getWindow().getDecorView()));
		start.findViewById(R.id.closeButton).performClick();
		assertFalse(start.isShowing());
		System.out.println("StartDialog closed");

		// labels[t] and contents[t] pair up with tab index t, so both arrays must follow the tab
		// order; contents holds the simple class name of the activity actually displayed, after
		// unwrapping a group.
		String[] labels = {"Rotes Kreuz", "Erste Hilfe", "Kontakt", "Einstellungen"};
		String[] contents = {"InfoContentActivity", "FirstAidContentActivity", "ContactActivity", "PreferenceSettingsActivity"};
		TabWidget tabs = main.getTabWidget();
		assertEquals(4, tabs.getChildCount());
		for (int t = 0; t < 4; t++) {
			main.getTabHost().setCurrentTab(t);
			idle();
			Activity shown = main.getCurrentActivity();
			// A tab whose content is an ActivityGroup shows a child activity, so the child is what
			// gets compared against contents; plain tabs are compared directly.
			if (shown instanceof ActivityGroup) {
				shown = ((ActivityGroup) shown).getLocalActivityManager().getCurrentActivity();
			}
			String label = ((TextView) tabs.getChildAt(t).findViewById(R.id.tabsText)).getText().toString();
			System.out.println("tab " + label + ": " + main.getCurrentActivity().getClass().getSimpleName()
					+ " showing " + shown.getClass().getSimpleName() + ", title bar: " + title.getText());
			assertEquals(labels[t], label);
			assertEquals(contents[t], shown.getClass().getSimpleName());
		}

		// tapping the selected first aid tab again returns its group to the chapters
		main.getTabHost().setCurrentTab(1);
		FirstAidActivityGroup group = FirstAidActivityGroup.group;
		// Keeping the chapters view lets assertSame later prove that the same instance comes back,
		// rather than a newly built one.
		View chapters = shown(group);
		// Clicking the wunden entry in the chapters activity moves the group to another view.
		group.getLocalActivityManager().getActivity("FirstAidContentActivity").findViewById(R.id.wunden).performClick();
		assertNotSame(chapters, shown(group));
		// A synthetic ACTION_UP at 0,0 on the already selected tab; dispatchTouchEvent must report
		// it handled, and the group must go back to the kept chapters view.
		assertTrue(tabs.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0)));
		assertSame(chapters, shown(group));
		System.out.println("tab Erste Hilfe tapped again: back at the chapters");
	}
}
