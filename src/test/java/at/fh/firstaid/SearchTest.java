/*
 * Covers search over the imported articles. Built with an ACTION_SEARCH intent, SearchActivity
 * shows a headline with the count and a list of matching titles, and clicking an item opens
 * MobSanArticleActivity with that article's content URI. The provider's suggestion URI answers
 * typed text, and SearchActivity forwards an ACTION_VIEW for a suggestion and then finishes.
 * @Before starts the main activity and lets its bundle import finish, so the provider holds the
 * bundled articles in each test.
 */
package at.fh.firstaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import at.fh.firstaid.data.RedCrossDataProvider;
import at.fh.firstaid.view.search.SearchActivity;
import at.fh.firstaid.view.tab.articles.MobSanArticleActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchTest extends AppTest {

	@Before
	public void importBundle() throws Exception {
		startMain();
		finishBackground();
	}

	/**
	 * setup takes the activity through creation to resume, so it has handled the given intent
	 * before it is returned.
	 */
	private static SearchActivity search(Intent intent) {
		return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
	}

	@Test
	public void searchListsMatchingTitlesAndOpensOne() {
		SearchActivity none = search(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Zahnweh"));
		// With no match, the headline names the query and gives no count.
		assertEquals("Keine Artikel gefunden für „Zahnweh“", ((TextView) none.findViewById(R.id.text)).getText().toString());

		// "ut" occurs inside both "Blutende Wunde" and "Eigenschutz", giving the count of 2,
		// listed in that order.
		SearchActivity two = search(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "ut"));
		assertEquals("2 Artikel gefunden für „ut“:", ((TextView) two.findViewById(R.id.text)).getText().toString());
		ListView list = (ListView) two.findViewById(R.id.list);
		Cursor first = (Cursor) list.getAdapter().getItem(0);
		assertEquals("Blutende Wunde", first.getString(first.getColumnIndex("suggest_text_1")));
		// getItem hands back the adapter's single cursor moved to the row, so the column index
		// from the first lookup fits the second.
		assertEquals("Eigenschutz", ((Cursor) list.getAdapter().getItem(1)).getString(first.getColumnIndex("suggest_text_1")));

		list.performItemClick(null, 0, list.getAdapter().getItemId(0));
		Intent opened = shadowOf(two).getNextStartedActivity();
		assertEquals(MobSanArticleActivity.class.getName(), opened.getComponent().getClassName());
		// The opened URI is CONTENT_URI with the clicked row's id appended, taken from what the
		// adapter reports for position 0.
		assertEquals(Uri.withAppendedPath(RedCrossDataProvider.CONTENT_URI, "" + list.getAdapter().getItemId(0)), opened.getData());
	}

	@Test
	public void suggestionsComeFromTheProviderAndOpenAsArticle() {
		// The suggestion path segment followed by the typed text "wunde" forms the query URI the
		// search framework sends to the provider.
		Cursor suggestions = resolver().query(Uri.parse("content://" + RedCrossDataProvider.AUTHORITY + "/"
				+ SearchManager.SUGGEST_URI_PATH_QUERY + "/wunde"), null, null, null, null);
		// Of the stored titles, only "Blutende Wunde" matches "wunde".
		assertEquals(1, suggestions.getCount());
		suggestions.moveToFirst();
		assertEquals("Blutende Wunde", suggestions.getString(suggestions.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
		Uri article = Uri.withAppendedPath(RedCrossDataProvider.CONTENT_URI,
				suggestions.getString(suggestions.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)));

		SearchActivity tapped = search(new Intent(Intent.ACTION_VIEW, article));
		// Given ACTION_VIEW, SearchActivity finishes at once and starts an activity for the same
		// article URI.
		assertTrue(tapped.isFinishing());
		assertEquals(article, shadowOf(tapped).getNextStartedActivity().getData());
	}
}
