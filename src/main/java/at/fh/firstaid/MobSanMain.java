/*
 * Builds the start screen as a tab host with four tabs (info, first aid, contact and settings),
 * each showing its own child activity, under a custom title bar and after a start dialog.
 * createTabView gives each tab's indicator view a tag equal to its tab spec tag, so the touch
 * listener in onCreate can tell when the user taps the tab that is already selected. Sync state
 * lives in shared preferences. onResume imports the bundled asset data on a background thread when
 * "lastSyncPref" or "lastUpdateNumber" is zero. syncReminder offers an online fetch once three
 * months have passed since the last sync. Both background paths end by posting returnSyncRes,
 * which dismisses the progress dialog in syncDataProgress.
 */
package at.fh.firstaid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import at.fh.firstaid.data.images.ImageManager;
import at.fh.firstaid.data.json.DataServiceJson;
import at.fh.firstaid.view.dialog.StartDialog;
import at.fh.firstaid.view.group.main.FirstAidActivityGroup;
import at.fh.firstaid.view.group.main.InfoActivityGroup;
import at.fh.firstaid.view.tab.main.ContactActivity;
import at.fh.firstaid.view.tab.main.PreferenceSettingsActivity;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

/**
 * start activity group 
 * shows 4 tabs; one of these tabs holds the complete functionality of the first aid tab group.
 * holds home screen.
 */
public class MobSanMain extends TabActivity
{
	/**
	 * Default shared preferences, assigned in onCreate before syncReminder and onResume read them;
	 * they hold "lastSyncPref" (epoch milliseconds), "lastUpdateNumber" and "syncCheckPref".
	 */
	private SharedPreferences prefs;
	private TabHost mTabHost;
	private Resources res;

	/**
	 * Replaced each time a sync starts; it wraps either syncLocalData or syncData for the
	 * background thread.
	 */
	private Runnable syncData;
	/**
	 * Shown on the UI thread while a background sync runs; returnSyncRes dismisses it when that
	 * sync ends.
	 */
	private ProgressDialog syncDataProgress = null;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);   	

		// Request custom title
	    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// requestWindowFeature must come before setContentView, and the custom title layout set
		// next depends on that request.
		setContentView(R.layout.start_tab);

		 // Set custom title
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
	    TextView text = (TextView) findViewById(R.id.title);
	    text.setText("eErsteHilfe");

	    // start dialog
	    StartDialog d = new StartDialog(this);
		d.show();

		// get default tab host
		mTabHost = getTabHost();

		// get default resources
		res = getResources();

		// setup for each tab: info, first aid, contact, settings
		setupTab(new TextView(this), 5);
		// The topic numbers 5 to 8 pick the tab in setupTab and createTabView, and the call order
		// fixes the tab order.
		setupTab(new TextView(this), 6);
		setupTab(new TextView(this), 7);
		setupTab(new TextView(this), 8);

		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		// Must follow the prefs assignment because syncReminder reads the sync preferences.
		this.syncReminder();
		
		int numberOfTabs = mTabHost.getTabWidget().getChildCount();
		for(int t=0;t<numberOfTabs;t++){
			
			// Each tab indicator's tag was set in createTabView to match its tab spec tag, so it
			// can be compared with the current tab tag.
			mTabHost.getTabWidget().getChildAt(t).setOnTouchListener(new View.OnTouchListener()
			{
				public boolean onTouch(View v, MotionEvent event)
				{
					// Other touch actions, and taps on a tab that is not selected, return false so
					// the tab widget still switches tabs as usual; a repeated tap is consumed by
					// returning true.
					if (event.getAction() == MotionEvent.ACTION_UP)
					{
						final String currentSelectedTag = getTabHost().getCurrentTabTag();
						final String currentTag = (String) v.getTag();

						Log.v("MobSanMain", "currentSelectedTag: " + currentSelectedTag + " | " + "currentTag: " + currentTag);

						// tapping the already selected tab resets it; the first aid group returns to its start screen
						if (currentSelectedTag.equalsIgnoreCase(currentTag))
						{
							getTabHost().setCurrentTabByTag(currentTag);
							
							// The substring check matches the tag "FirstAidActivityGroup".
							if(getTabHost().getCurrentTabTag().indexOf("FirstAidActivity")!=-1)
									FirstAidActivityGroup.group.first();
							
							return true;
						}
					}

					return false;
				}
			});
		}
	}

	/**
	 * Sets up the tab for the given number
	 * @param view
	 * @param topic
	 */
	private void setupTab(final View view, final int topic)
	{
		// The indicator view is built first; the spec tag used below equals the tag createTabView
		// set on that view.
		final View tabview = createTabView(mTabHost.getContext(), topic);

		// A topic outside 5 to 8 adds no tab.
		switch (topic)
		{
		case 7: // contact tab
			final TabHost.TabSpec contactTabSpec = mTabHost.newTabSpec("ContactActivity");
			contactTabSpec.setIndicator(tabview);
			contactTabSpec.setContent(new Intent(this, ContactActivity.class));
			mTabHost.addTab(contactTabSpec);
			break;
		case 8: // settings tab
			final TabHost.TabSpec settingsTabSpec = mTabHost.newTabSpec("PreferenceSettingsActivity");
			settingsTabSpec.setIndicator(tabview);
			settingsTabSpec.setContent(new Intent(this, PreferenceSettingsActivity.class));
			mTabHost.addTab(settingsTabSpec);
			break;
		case 6: // first aid tab
			final TabHost.TabSpec firstAidTabSpec = mTabHost.newTabSpec("FirstAidActivityGroup");
			firstAidTabSpec.setIndicator(tabview);
			firstAidTabSpec.setContent(new Intent(this, FirstAidActivityGroup.class));
			mTabHost.addTab(firstAidTabSpec);
			break;
		case 5: // info tab
			final TabHost.TabSpec infoTabSpec = mTabHost.newTabSpec("InfoActivityGroup");
			infoTabSpec.setIndicator(tabview);
			infoTabSpec.setContent(new Intent(this, InfoActivityGroup.class));
			mTabHost.addTab(infoTabSpec);
			break;
		}
	}

	/**
	 * Creates each tab view
	 * @param context
	 * @param topic
	 * @return the inflated tab indicator view
	 */
	private static View createTabView(final Context context, final int topic)
	{
		View view;

		switch (topic)
		{
		case 7: // contact tab
			view = LayoutInflater.from(context).inflate(R.layout.tab_bg_start_articles, null);
			((TextView) view.findViewById(R.id.tabsText)).setText("Kontakt");
			view.setTag("ContactActivity");
			break;
		case 8: // settings tab
			view = LayoutInflater.from(context).inflate(R.layout.tab_bg_start_settings, null);
			((TextView) view.findViewById(R.id.tabsText)).setText("Einstellungen");
			view.setTag("PreferenceSettingsActivity");
			break;
		case 6: // first aid tab
			view = LayoutInflater.from(context).inflate(R.layout.tab_bg_start_first_aid, null);
			((TextView) view.findViewById(R.id.tabsText)).setText("Erste Hilfe");
			view.setTag("FirstAidActivityGroup");
			break;
		case 5: // info tab
			view = LayoutInflater.from(context).inflate(R.layout.tab_bg_start_info, null);
			((TextView) view.findViewById(R.id.tabsText)).setText("Rotes Kreuz");
			view.setTag("InfoActivityGroup");
			break;
		// Other topic numbers get this layout with no text and no tag.
		default:
			view = LayoutInflater.from(context).inflate(R.layout.tab_bg_san_helper, null);
			break;
		}

		return view;
	}

	@Override
	protected void onChildTitleChanged(final Activity childActivity, final CharSequence title)
	{
		// handle changed title
		super.onChildTitleChanged(childActivity, title);

		// Shows a child activity's title in the custom title bar in place of the initial
		// "eErsteHilfe".
		TextView text = (TextView) findViewById(R.id.title);
	    text.setText(title);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Both default to 0 when missing, so the first launch always runs the local import.
		long localLastSync = prefs.getLong("lastSyncPref", 0);
		long lastUpdate = prefs.getLong("lastUpdateNumber", 0);
		//if DB empty or never synced
		if(localLastSync == 0 || lastUpdate == 0){

			this.syncData = new Runnable()
			{
				@Override
				public void run()
				{
					syncLocalData();
				}
			};

			// thread: import db from file, exclusive background
			Thread thread =  new Thread(null, this.syncData, "syncBackground");
			thread.start();
			
			syncDataProgress = ProgressDialog.show(this, "Bitte warten ...", "Initalisiere Daten ...", true);
			
			// These values are written as soon as the thread starts, whatever the import's
			// outcome, so later resumes skip the import.
			SharedPreferences.Editor lastSyncPrefEditor = prefs.edit();
			lastSyncPrefEditor.putLong("lastSyncPref", new Date().getTime());
			lastSyncPrefEditor.putLong("lastUpdateNumber", 1);
			lastSyncPrefEditor.commit();

		}
		
	}

	private void syncData()
	{
		try
		{
			// get db from web service
			DataServiceJson dsj = new DataServiceJson();
			dsj.getJSONObject(this.getContentResolver());
			// then the image files that are not stored yet
			ImageManager im = new ImageManager();
			im.getJSONObject(this.getContentResolver());
		}
		catch (Exception e)
		{
			// Exceptions are only logged, and returnSyncRes still runs afterwards, so the progress
			// dialog is dismissed whether the fetch succeeds or fails.
			Log.e("BACKGROUND_PROC", e.getMessage(), e);
		}

		runOnUiThread(returnSyncRes);
	}

	private void syncLocalData()
	{
		try
		{
			// import db from the bundled asset file
			DataServiceJson dsj = new DataServiceJson();
			AssetManager as = this.getResources().getAssets();
			// The bundled "data.json" asset is passed as a stream to getLocalJSONObject, which
			// fills the content provider through the resolver.
			InputStream is = as.open("data.json");
			dsj.getLocalJSONObject(this.getContentResolver(), is);
		}
		catch (Exception e)
		{
			Log.e("BACKGROUND_PROC", e.getMessage(), e);
		}

		// Runs after both success and a caught failure, so the "Initalisiere Daten" dialog always
		// closes.
		runOnUiThread(returnSyncRes);
	}

	/**
	 * Posted with runOnUiThread by both sync methods because the dialog may only be dismissed from
	 * the UI thread.
	 */
	private Runnable returnSyncRes = new Runnable()
	{
		@Override
		public void run()
		{
			syncDataProgress.dismiss();

		}
	};

	private void syncReminder(){

		long localLastSync = prefs.getLong("lastSyncPref", 0);
		boolean yesNoChecker =  prefs.getBoolean("syncCheckPref", false);

		// The reminder only appears when the "syncCheckPref" preference is on.
		if(yesNoChecker){

			Calendar lastCheck = Calendar.getInstance();
			lastCheck.setTimeInMillis(localLastSync);
			Calendar now = Calendar.getInstance();
			// Calendar.add rolls months over into the next year: a last sync in the eleventh month
			// gives a threshold in the second month of the following year. If lastSyncPref is 0,
			// the threshold is three months after the epoch, so the prompt appears.
			lastCheck.add(Calendar.MONTH, 3);//3monate warten

			Log.v("MobSanMain", lastCheck.getTimeInMillis() + " | " + now.getTimeInMillis());  

			//if now >= 3months from last check
			if(now.getTimeInMillis()>=lastCheck.getTimeInMillis())
			new AlertDialog.Builder(this).setMessage("Wollen Sie überprüfen ob neue Artikel verfügbar sind?").setPositiveButton("Ja", dialogClickListener).setNegativeButton("Nein", dialogClickListener).show();
		}
	}
	
	/**
	 * One listener serves both dialog buttons; the switch on which tells them apart.
	 */
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which){
			case DialogInterface.BUTTON_POSITIVE:
				//Yes button clicked
				
				syncData = new Runnable()
				{
					@Override
					public void run()
					{
						syncData();
					}

				};

				// thread: fetch db from web service, exclusive background
				Thread thread =  new Thread(null, syncData, "syncBackground");
				thread.start();

				syncDataProgress = ProgressDialog.show(MobSanMain.this, "Bitte warten ...", "Empfange Daten ...", true);
				
				// Only the timestamp is updated here, so the three-month reminder starts counting
				// again from now; lastUpdateNumber is left as it is.
				SharedPreferences.Editor lastSyncPrefEditor = prefs.edit();
				lastSyncPrefEditor.putLong("lastSyncPref", new Date().getTime());
				lastSyncPrefEditor.commit();


				break;

			case DialogInterface.BUTTON_NEGATIVE:
				
				// no button clicked
				break;
			}
		}
	};
}
