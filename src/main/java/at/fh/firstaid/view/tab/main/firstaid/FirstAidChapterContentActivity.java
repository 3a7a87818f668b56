package at.fh.firstaid.view.tab.main.firstaid;

import android.app.ActivityGroup;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import at.fh.firstaid.data.RedCrossDataProvider;
import at.fh.firstaid.view.group.articles.ArticleActivityGroup;
import at.fh.firstaid.view.group.main.FirstAidActivityGroup;
import at.fh.firstaid.view.tab.articles.MobSanArticleActivity;

/**
 * Lists the stored articles of the type in the int extra "id" by title. It runs inside an
 * activity group, and a tapped article opens in the same group.
 */
public class FirstAidChapterContentActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cursor cursor = managedQuery(RedCrossDataProvider.CONTENT_URI, null, "type=?",
				new String[] {String.valueOf(getIntent().getIntExtra("id", 0))}, "suggest_text_1");
		setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, cursor,
				new String[] {"suggest_text_1"}, new int[] {android.R.id.text1}));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent articleIntent = new Intent(this, MobSanArticleActivity.class)
				.setData(Uri.withAppendedPath(RedCrossDataProvider.CONTENT_URI, String.valueOf(id)));
		View view = ((ActivityGroup) getParent()).getLocalActivityManager().startActivity("showArticle",
				articleIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		if (getParent() instanceof ArticleActivityGroup) {
			((ArticleActivityGroup) getParent()).replaceView(view);
		} else {
			FirstAidActivityGroup.group.replaceView(view);
		}
	}

	@Override
	public void onBackPressed() {
		// Back is routed to the group's own history.
		getParent().onBackPressed();
	}
}
