/*
 * Handles two entry intents. A VIEW intent from a picked suggestion is forwarded to the article
 * screen and this activity finishes without a layout, while a search intent filters titles with a
 * LIKE pattern on the provider's main uri and lists the hits. Both paths open an article through
 * showArticle, which passes the article uri as intent data.
 */
package at.fh.firstaid.view.search;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import at.fh.firstaid.R;
import at.fh.firstaid.data.RedCrossDataProvider;
import at.fh.firstaid.view.tab.articles.MobSanArticleActivity;

/**
 * The app's searchable activity: lists the stored articles whose title contains the query, and
 * opens a tapped result or a tapped suggestion as an article.
 */
public class SearchActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			// a tapped suggestion carries the article's uri
			showArticle(intent.getData());
			finish();
			return;
		}
		setContentView(R.layout.search_main);
		String query = intent.getStringExtra(SearchManager.QUERY);
		// Same %query% pattern and title sort as the provider's suggestion case, so the list
		// agrees with the suggestions offered.
		Cursor cursor = managedQuery(RedCrossDataProvider.CONTENT_URI, null, "suggest_text_1 LIKE ?",
				new String[] {"%" + query + "%"}, "suggest_text_1");
		TextView text = (TextView) findViewById(R.id.text);
		int count = cursor.getCount();
		if (count == 0) {
			text.setText(getString(R.string.no_results, query));
			return;
		}
		// The count goes in twice: once to pick the plural form, once as a format argument beside
		// the query.
		text.setText(getResources().getQuantityString(R.plurals.search_results, count, count, query));
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new SimpleCursorAdapter(this, R.layout.search_word, cursor,
				new String[] {"suggest_text_1", "suggest_text_2"}, new int[] {R.id.word, R.id.definition}));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener's id is the row's _id from the cursor, so appending it yields the
				// article's own uri.
				showArticle(Uri.withAppendedPath(RedCrossDataProvider.CONTENT_URI, String.valueOf(id)));
			}
		});
	}

	private void showArticle(Uri article) {
		startActivity(new Intent(this, MobSanArticleActivity.class).setData(article));
	}
}
