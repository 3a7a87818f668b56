/*
 * Main info screen with three icons. The search icon triggers the parent's search, the info icon
 * shows an InfoDialog built on the parent activity, and the call icon starts a call to "tel:144".
 * A call that no activity can handle is logged and reported in a Toast. Back presses go to
 * InfoActivityGroup.
 */
package at.fh.firstaid.view.tab.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import at.fh.firstaid.R;
import at.fh.firstaid.view.dialog.InfoDialog;
import at.fh.firstaid.view.group.main.InfoActivityGroup;

public class InfoContentActivity extends Activity{
	private static final String TAG = "InfoContentActivity";
	static final int DIALOG_INFO_ID = 1;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
        
        ImageView searchIcon = (ImageView)findViewById(R.id.search_icon);
        searchIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSearchRequested();
			}
		});
        ImageView infoIcon = (ImageView)findViewById(R.id.info_icon);
        // Built once, with the parent activity as its context; every tap shows this same instance.
        final InfoDialog infoDialog = new InfoDialog(getParent());
        infoIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				infoDialog.show();
			}
		});
        ImageView callIcon = (ImageView)findViewById(R.id.call_icon);
        callIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try
					{
					// ACTION_CALL places the call directly rather than opening the dialer, and it
					// needs the CALL_PHONE permission.
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:144"));
					startActivity(callIntent);
					}
				catch (ActivityNotFoundException e)
					{
					// A failure is logged and shown to the user.
					Log.e(TAG ,"Anruf fehlgeschlagen!", e);
					// InfoContentActivity.this is needed because a plain this here would be the
					// click listener, not a Context.
					Toast.makeText(InfoContentActivity.this, "Anruf fehlgeschlagen!", Toast.LENGTH_LONG).show();
					}
			}
		});
        
    }
	
	@Override
    public boolean onSearchRequested() {
    	return this.getParent().onSearchRequested();
    }
	
	@Override
    public void onBackPressed() {
    	// Back goes to the group's back method instead of finishing this embedded activity.
    	InfoActivityGroup.group.back();
    	return;
    }
}
