/*
 * Keeps a history of views for the info tab: replaceView pushes and shows a view, back pops to the
 * previous one or finishes when only the root remains, and first resets to the root. The static
 * group field holds the most recently created instance so other code can push views into this tab.
 */
package at.fh.firstaid.view.group.main;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import at.fh.firstaid.view.tab.main.InfoContentActivity;

import java.util.ArrayList;

public class InfoActivityGroup extends ActivityGroup {
	
	public static InfoActivityGroup group;
	private ArrayList<View> history;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    this.history = new ArrayList<View>();
	    group = this;
	    View view = getLocalActivityManager().startActivity("InfoContentActivity",
			    new Intent(this, InfoContentActivity.class)
			    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
			).getDecorView();
	    this.replaceView(view);
	}
	
	public void replaceView(View v) {
	  history.add(v);
	  Log.v("InfoActivityGroup", "View added! Size: "+history.size());
	  setContentView(v);
	}

	/**
	 * Unlike the first aid group, returning to the root does not call onResume, so the title is
	 * not reset here.
	 */
	public void back() {
		Log.v("InfoActivityGroup", "Back pressed! Size: "+history.size());
	  if(history.size() > 1) {
		  Log.v("InfoActivityGroup", "Removeing View! Size: "+history.size());
		  history.remove(history.size()-1);
		  setContentView(history.get(history.size()-1));
	  } else {
	    finish();
	  }
	}
	
	/**
	 * Shows the root and discards every later view, leaving one entry, so a following back
	 * finishes the activity.
	 */
	public void first() {
		setContentView(history.get(0));
		View v = history.get(0);
		history.clear();
		history.add(v);
	}
	
	@Override
	public void onBackPressed() {
		group.back();
	}
	
	@Override
	protected void onResume(){
		this.setTitle("eErsteHilfe");
		super.onResume();	}
}
