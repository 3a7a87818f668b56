/*
 * Picks the screen from a stored user state string and repeats that check on every resume, so a
 * state changed while the activity was paused takes effect on return. In the authorised layout,
 * each of four image buttons starts ScrollContentActivity with its own tab index in the
 * "tab_selected" extra.
 */
package at.fh.firstaid.view.group.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import at.fh.firstaid.R;
import at.fh.firstaid.view.tab.articles.ScrollContentActivity;

/**
 * Entry screen for the articles; shows the article categories
 * only if the user is authorised.
 */
public class ArticlesActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkLayout();
	}
	
	private void checkLayout() {
		// A missing key yields "NoValue", so any value other than the exact, case-sensitive
		// "AuthValid" leads to the invalid layout.
		String userStatePref = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("userStatePref", "NoValue");
		System.out.println("USER STATUS: " + userStatePref);
		if (userStatePref.equals("AuthValid")) {
			  createValidLayout();
		  }
		  else {
			  setContentView(R.layout.main_san_helper_invalid);
		  }

	}
	
	/**
	 * Button-to-tab mapping: imageButton4 gives 1, imageButton1 gives 2, imageButton3 gives 3 and
	 * imageButton2 gives 4.
	 */
	private void createValidLayout() {
		setContentView(R.layout.main_san_helper);
		ImageView san_helper = (ImageView) findViewById(R.id.imageButton4);
		san_helper.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startIntent(1);
			}
		});
		
		ImageView op_command = (ImageView) findViewById(R.id.imageButton2);
		op_command.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startIntent(4);
			}
		});
		
		ImageView safety = (ImageView) findViewById(R.id.imageButton3);
		safety.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startIntent(3);
			}
		});
		
		ImageView info = (ImageView) findViewById(R.id.imageButton1);
		info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startIntent(2);
			}
		});
	}
	
	private void startIntent(int tabIndex) {
		// A new intent is built per click, so each tap launches ScrollContentActivity with the
		// given index as the initially selected tab.
		Intent articleTabViewIntent = new Intent(this, ScrollContentActivity.class);	
		articleTabViewIntent.putExtra("tab_selected", tabIndex); 
		startActivity(articleTabViewIntent);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// onResume also runs right after onCreate, so on first start the layout is built twice;
		// the repeat here is what picks up a state changed elsewhere.
		checkLayout();
		Log.v("ArticlesActivity", "Activity resumed!");
	}
}
