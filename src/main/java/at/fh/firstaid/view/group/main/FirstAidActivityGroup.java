/*
 * Hosts a stack of views inside one tab: replaceView pushes a view onto the history list and shows
 * it, back pops to the previous view or finishes when only the root is left, and first drops
 * everything above the root. The static group field points at the most recently created instance,
 * which child activities use to push views into this tab.
 */
package at.fh.firstaid.view.group.main;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import at.fh.firstaid.view.tab.main.FirstAidContentActivity;

import java.util.ArrayList;

public class FirstAidActivityGroup extends ActivityGroup {

	public static FirstAidActivityGroup group;
	private ArrayList<View> history;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    this.history = new ArrayList<View>();
	    group = this;
	    // The root activity runs in the local activity manager, and its window's decor view
	    // becomes the first history entry.
	    View view = getLocalActivityManager().startActivity("FirstAidContentActivity",
			    new Intent(this, FirstAidContentActivity.class)
			    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
			).getDecorView();
	    this.replaceView(view);
	}
	
	public void replaceView(View v) {
	  history.add(v);
	  Log.v("HISTORY", "View added! Array size: "+history.size());
	  setContentView(v);
	}
	
	public void back() {
		Log.v("HISTORY", "Entering back! Array size: "+history.size());
	  if(history.size() > 1) {
		  history.remove(history.size()-1);
		  setContentView(history.get(history.size()-1));
		  // Back on the root view, onResume is called again so the tab title is reset.
		  if(history.size() == 1){
			  this.onResume();
		  }
		  Log.v("HISTORY", "Back pressed! Array size: "+history.size());
	  } else {
	    finish();
	  }
	}
	
	/**
	 * Relies on history holding at least the root view, which onCreate guarantees; afterwards one
	 * entry remains, so the next back finishes.
	 */
	public void first() {
		setContentView(history.get(0));
		View v = history.get(0);
		history.clear();
		history.add(v);
	}
	
	@Override
	public void onBackPressed() {
		// Routes through the static reference, which is the last created instance of this class.
		group.back();
	}
	
	@Override
	protected void onResume(){
		this.setTitle("Erste Hilfe");
		super.onResume();
	}

}
