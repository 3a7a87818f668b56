package at.fh.firstaid.view.group.articles;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import at.fh.firstaid.view.tab.main.firstaid.FirstAidChapterContentActivity;

import java.util.ArrayList;

/**
 * A tab of ScrollContentActivity: its root lists the stored articles of its category, and the
 * views opened inside it are kept like in FirstAidActivityGroup.
 */
public abstract class ArticleActivityGroup extends ActivityGroup {

	private ArrayList<View> history;
	// the article type listed at the root
	private final int type;

	protected ArticleActivityGroup(int type) {
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    this.history = new ArrayList<View>();
	    View view = getLocalActivityManager().startActivity("ArticleList",
			    new Intent(this, FirstAidChapterContentActivity.class).putExtra("id", type)
			    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
			).getDecorView();
	    this.replaceView(view);
	}

	public void replaceView(View v) {
	  history.add(v);
	  setContentView(v);
	}

	/**
	 * Shows the previous view; with only the root left, the group finishes.
	 */
	public void back() {
	  if(history.size() > 1) {
		  history.remove(history.size()-1);
		  setContentView(history.get(history.size()-1));
	  } else {
	    finish();
	  }
	}

	/**
	 * Keeps only the root view.
	 */
	public void first() {
		View v = history.get(0);
		history.clear();
		history.add(v);
		setContentView(v);
	}

	@Override
	public void onBackPressed() {
		back();
	}
}
