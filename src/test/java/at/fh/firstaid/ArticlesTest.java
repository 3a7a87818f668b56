/*
 * Checks the articles screen. Without stored authorisation it shows only a refusal text and no
 * category buttons. With it, a button starts the tabbed screen, whose safety group lists the
 * stored articles, opens one, follows a link inside the group and returns to its root when the tab
 * is touched again.
 */
package at.fh.firstaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import at.fh.firstaid.view.group.articles.SafetyActivityGroup;
import at.fh.firstaid.view.group.main.ArticlesActivity;
import at.fh.firstaid.view.tab.articles.ScrollContentActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ArticlesTest extends AppTest {

	@Test
	public void withoutAuthorisationTheArticlesAreLocked() {
		ArticlesActivity articles = Robolectric.buildActivity(ArticlesActivity.class).setup().get();
		assertNull(articles.findViewById(R.id.imageButton3));
		assertEquals(Arrays.asList("Sie sind nicht berechtigt, diese Artikel zu sehen."),
				texts(articles.getWindow().findViewById(android.R.id.content)));
	}

	@Test
	public void buttonOpensItsTabWhereArticlesAndLinksOpenInTheGroup() {
		store(3, "301", "Absicherung", "<article><h1>Absicherung</h1><link name=\"Warnweste\">302</link></article>");
		store(3, "302", "Warnweste", "<article><h1>Warnweste</h1></article>");
		// Written before the activity is built, because the locked test differs from this one only
		// in this preference.
		prefs().edit().putString("userStatePref", "AuthValid").commit();
		ArticlesActivity articles = Robolectric.buildActivity(ArticlesActivity.class).setup().get();
		articles.findViewById(R.id.imageButton3).performClick();
		// The click starts an activity instead of showing one, so the test takes that intent and
		// builds the tab screen from it.
		Intent safety = shadowOf(articles).getNextStartedActivity();
		assertEquals(3, safety.getIntExtra("tab_selected", 0));

		ScrollContentActivity tabs = Robolectric.buildActivity(ScrollContentActivity.class, safety).setup().get();
		assertEquals("SafetyActivityGroup", tabs.getTabHost().getCurrentTabTag());
		assertEquals("Sanitätshilfe", ((TextView) tabs.findViewById(R.id.title)).getText().toString());
		SafetyActivityGroup group = SafetyActivityGroup.group;
		View root = shown(group);
		ListView list = ((ListActivity) group.getLocalActivityManager().getCurrentActivity()).getListView();
		// Two rows, the two articles stored with type 3 above.
		assertEquals(2, list.getCount());

		// Passing the adapter's item id hands over the row's _id, which the list turns into the
		// article uri.
		list.performItemClick(null, 0, list.getAdapter().getItemId(0));
		assertEquals(Arrays.asList("Absicherung", "- Warnweste"), texts(shown(group)));
		find(shown(group), "- Warnweste").performClick();
		assertEquals(Arrays.asList("Warnweste"), texts(shown(group)));

		assertNotSame(root, shown(group));
		// Touching the already selected third tab must bring back the very same root view object,
		// not a rebuilt one.
		assertTrue(tabs.getTabWidget().getChildAt(2).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0)));
		assertSame(root, shown(group));
	}
}
