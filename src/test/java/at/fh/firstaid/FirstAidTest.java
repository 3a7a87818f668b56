/*
 * Tests the first aid tab after the main activity has started and its syncBackground threads have
 * finished. One test walks chapter, list, article and link inside the group and back again,
 * comparing the exact view objects shown. The others open an article whose markup breaks part way
 * and one whose uri has no provider.
 */
package at.fh.firstaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import at.fh.firstaid.view.dialog.ErrorDialog;
import at.fh.firstaid.view.group.main.FirstAidActivityGroup;
import at.fh.firstaid.view.tab.articles.MobSanArticleActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FirstAidTest extends AppTest {

	private FirstAidActivityGroup group;

	@Before
	public void openFirstAidTab() throws Exception {
		MobSanMain main = startMain();
		// The articles listed below are not stored by these tests, so the background work must
		// finish before the tab opens.
		finishBackground();
		main.getTabHost().setCurrentTab(1);
		group = FirstAidActivityGroup.group;
	}

	private Activity current() {
		return group.getLocalActivityManager().getCurrentActivity();
	}

	private static List<String> article(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	@Test
	public void chapterListsItsArticlesAndOneOpensWithEveryElement() {
		View chapters = shown(group);
		// idle lets the group swap in the chapter's list before it is read.
		current().findViewById(R.id.grundlagen).performClick();
		idle();
		ListActivity chapter = (ListActivity) current();
		View list = shown(group);
		assertEquals(Arrays.asList("Die Rettungskette", "Eigenschutz"), texts(chapter.getListView()));

		ListView titles = chapter.getListView();
		titles.performItemClick(null, 0, titles.getAdapter().getItemId(0));
		MobSanArticleActivity article = (MobSanArticleActivity) current();
		View shownArticle = shown(group);
		// The texts follow the markup in order: each list item yields a "- " bullet followed by
		// its own text, and the link shows as "- " plus its name.
		assertEquals(Arrays.asList("Die Rettungskette", "\nJeder Helfer ist ein Glied der Rettungskette.", "\nNotruf",
				"\nRettung: 144", "\nDie fünf W", "- ", "Wo ist es passiert?", "- ", "Was ist passiert?", "- ",
				"Wie viele Verletzte?", "Die Rettungskette", "- Bewusstlosigkeit"), article(article));
		ViewGroup content = (ViewGroup) find(article.getWindow().getDecorView(), "- Bewusstlosigkeit").getParent();
		// The second-to-last child of the link's parent must be the image view.
		assertTrue(content.getChildAt(content.getChildCount() - 2) instanceof ImageView);

		// a link opens the linked article in the same group
		find(article.getWindow().getDecorView(), "- Bewusstlosigkeit").performClick();
		assertEquals(Arrays.asList("Bewusstlosigkeit", "\nAtmung kontrollieren, stabile Seitenlage."), article(current()));
		assertSame(current().getWindow().getDecorView(), shown(group));

		// Each back pops one view from the group's history; assertSame proves the earlier view
		// objects are reused, not rebuilt.
		group.onBackPressed();
		assertSame(shownArticle, shown(group));
		group.onBackPressed();
		assertSame(list, shown(group));
		// Back on the chapter activity is forwarded to its parent group, which pops to the chapter
		// overview.
		chapter.onBackPressed();
		assertSame(chapters, shown(group));
	}

	@Test
	public void brokenContentShowsTheErrorDialogAndWhatWasRead() {
		// Type 15 and a null content id keep this row out of the chapter lists; the h2 element is
		// closed with h1, so parsing fails after the text element.
		Uri broken = store(15, null, "Kaputt", "<article><h1>Kaputt</h1><text>Vorher</text><h2>Falsch</h1></article>");

		View article = group.getLocalActivityManager().startActivity("broken",
				new Intent(group, MobSanArticleActivity.class).setData(broken)).getDecorView();
		// Elements read before the failure stay on screen.
		assertEquals(Arrays.asList("Kaputt", "\nVorher"), texts(article));
		Dialog error = ShadowDialog.getLatestDialog();
		assertTrue(error instanceof ErrorDialog && error.isShowing());
		assertNotNull(error.findViewById(R.id.closeButton));
	}

	@Test
	public void anAddressWithoutCursorShowsNoResultAndCloses() {
		MobSanArticleActivity article = Robolectric.buildActivity(MobSanArticleActivity.class,
				new Intent().setData(Uri.parse("content://nowhere/articles/1"))).create().get();
		assertEquals("No result!", ShadowToast.getTextOfLatestToast());
		assertTrue(article.isFinishing());
		// The missing cursor must not be registered as a managed cursor.
		assertFalse(shadowOf(article).getManagedCursors().contains(null));
	}
}
