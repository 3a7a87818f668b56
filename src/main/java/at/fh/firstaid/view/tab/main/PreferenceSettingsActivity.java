package at.fh.firstaid.view.tab.main;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import at.fh.firstaid.R;

/**
 * Settings tab: shows the settings that the app reads from the default shared preferences.
 */
public class PreferenceSettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
