/*
 * Shows the first-aid chapter screen. When one of six chapter images is tapped, it starts the
 * chapter activity inside the hosting FirstAidActivityGroup and swaps that activity's view in,
 * passing an "id" extra that selects the chapter. All six click handlers share one Intent, so each
 * tap overwrites the same extra before starting. Search and back presses are forwarded to the
 * parent activity or the group.
 */
package at.fh.firstaid.view.tab.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import at.fh.firstaid.R;
import at.fh.firstaid.view.group.main.FirstAidActivityGroup;
import at.fh.firstaid.view.tab.main.firstaid.FirstAidChapterContentActivity;

public class FirstAidContentActivity extends Activity {

	private static final String TAG = "FirstAidContentActivity";

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_first_aid);
        
        // Shared by every handler. putExtra replaces the previous "id" value, so the chapter shown
        // is the one last tapped. addFlags ORs FLAG_ACTIVITY_CLEAR_TOP in again on each tap, which
        // leaves the flags unchanged after the first time.
        final Intent chapterIntent = new Intent(this, FirstAidChapterContentActivity.class);
        
        ImageView first_chapter = (ImageView)findViewById(R.id.unfallverhuetung);
        first_chapter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Log.v(TAG, "ID: " + 15);
				chapterIntent.putExtra("id", 15);
				// LocalActivityManager starts or reuses the embedded activity registered under
				// "showChapterA" and returns its Window. getDecorView gives that window's root
				// view, which is handed to the group's replaceView. Each handler uses its own id,
				// A to F, so each chapter has its own embedded activity record.
				View view = FirstAidActivityGroup.group.getLocalActivityManager().startActivity("showChapterA",
						chapterIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
				FirstAidActivityGroup.group.replaceView(view);
			}
		});
        
        ImageView second_chapter = (ImageView)findViewById(R.id.grundlagen);
        second_chapter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Log.v(TAG, "ID: " + 10);
				// The ids do not follow the image order: 15, 10, 11, 12, 14, 13 for the first to
				// sixth image. Changing an image's chapter means changing both the logged value
				// and the putExtra value.
				chapterIntent.putExtra("id", 10);
				View view = FirstAidActivityGroup.group.getLocalActivityManager().startActivity("showChapterB",
						chapterIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
				FirstAidActivityGroup.group.replaceView(view);
			}
		});
        
        ImageView third_chapter = (ImageView)findViewById(R.id.notfallpatient);
        third_chapter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v(TAG, "ID: " + 11);
				chapterIntent.putExtra("id", 11);
				View view = FirstAidActivityGroup.group.getLocalActivityManager().startActivity("showChapterC",
						chapterIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
				FirstAidActivityGroup.group.replaceView(view);
			}
		});
        
        ImageView fourth_chapter = (ImageView)findViewById(R.id.notfaelle);
        fourth_chapter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v(TAG, "ID: " + 12);
				chapterIntent.putExtra("id", 12);
				View view = FirstAidActivityGroup.group.getLocalActivityManager().startActivity("showChapterD",
						chapterIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
				FirstAidActivityGroup.group.replaceView(view);
			}
		});
        
        ImageView fifth_chapter = (ImageView)findViewById(R.id.wunden);
        fifth_chapter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v(TAG, "ID: " + 14);
				chapterIntent.putExtra("id", 14);
				View view = FirstAidActivityGroup.group.getLocalActivityManager().startActivity("showChapterE",
						chapterIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
				FirstAidActivityGroup.group.replaceView(view);
			}
		});
        
        ImageView sixth_chapter = (ImageView)findViewById(R.id.knochenverletzungen);
        sixth_chapter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v(TAG, "ID: " + 13);
				chapterIntent.putExtra("id", 13);
				View view = FirstAidActivityGroup.group.getLocalActivityManager().startActivity("showChapterF",
						chapterIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
				FirstAidActivityGroup.group.replaceView(view);
			}
		});
    }
    
    @Override
	public boolean onSearchRequested() {
    	// Relies on being embedded: the request goes to the parent activity, whose result is
    	// returned.
    	return this.getParent().onSearchRequested();
	}
    
    @Override
    protected void onResume() {
    	// The title is set on the parent rather than on this embedded activity. Doing it on each
    	// resume reapplies it whenever this screen comes back into view.
    	getParent().setTitle("Erste Hilfe");
    	super.onResume();
    }
	
	@Override
    public void onBackPressed() {
    	// Back goes to the group's back method instead of the default finish, so this embedded
    	// activity is not closed directly.
    	FirstAidActivityGroup.group.back();
    	return;
    }
}
