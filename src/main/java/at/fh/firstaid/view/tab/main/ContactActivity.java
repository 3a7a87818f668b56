/*
 * Shows the user's current street address and the nearest of nineteen fixed district offices, both
 * derived from GPS fixes, and below a spinner lists the contacts for the chosen entry. Location
 * updates go to the inner MyLocationListener, which reverse-geocodes each fix into currentPlace
 * and then runs findNearestContact to fill nearestContactPlace. The listener writes the activity's
 * fields directly, so onCreate looks up the views before it starts updates. Updates are registered
 * in onCreate, onRestart and onResume and removed in onPause and onBackPressed, so no fixes are
 * handled while the activity is paused.
 */
package at.fh.firstaid.view.tab.main;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import at.fh.firstaid.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class ContactActivity extends Activity implements AdapterView.OnItemSelectedListener {
	// Identification tag
	private static final String TAG = "ContactActivity";
	/**
	 * Shared by onCreate and the lifecycle methods, which all register or remove the same
	 * mlocListener instance; removeUpdates stops only requests made with that instance.
	 */
	private LocationManager lm;
	private LocationListener mlocListener;
	private Geocoder geoCoder;
	private TextView currentPlace;
	private TextView nearestContactPlace;
	/**
	 * Holds the result of the latest reverse geocoding; each fix overwrites it and it is read
	 * right after.
	 */
	private List<Address> addresses;
	private LinearLayout mainLayout;
	private Spinner spinner;
	private LinearLayout dataArea;
	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Retrieve ressources
		setContentView(R.layout.main_contact);
		currentPlace = (TextView) findViewById(R.id.currentPlace);
		nearestContactPlace = (TextView) findViewById(R.id.nearestContactPlace);
		dataArea = (LinearLayout) findViewById(R.id.linearLayoutDataArea);
		
		// Retrieve the contact spinner
		spinner = (Spinner) findViewById(R.id.contactSpinner);
		
		// get location listener and create a instance of Locationmanager
		lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		mlocListener = new MyLocationListener();
		// update GPS-data every 7 seconds or every 2 meters...
		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 7000, 2, mlocListener);

		// Create a Geocode object to get the address from coordinates
		geoCoder = new Geocoder(this, Locale.GERMAN);
		
		// Set up the main linear layout
		mainLayout = (LinearLayout) findViewById(R.id.linearLayoutContactMain);

		// Padding is given in raw pixels, not density-independent units.
		mainLayout.setPadding(10, 10, 10, 10);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		
		// The spinner entries come from the countries string array, and the selected entry's text
		// is what onItemSelected passes to ContactData.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
		        this, R.array.countries, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(this);
		
	}

	/*
	 * The search request is handled by the parent TabActivity, so it is forwarded there
	 */
	@Override
	public boolean onSearchRequested() {
		// Works only while this activity is embedded in a parent activity, since getParent returns
		// the embedding activity.
		return getParent().onSearchRequested();
	}
	
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
	    // An item was selected. You can retrieve the selected item using
	    // parent.getItemAtPosition(pos)
		// first remove all views from the layout, otherwise they will be overdrawn
		Log.v(TAG, "checked");
		dataArea.removeAllViews();
		// After each selection dataArea holds exactly one view, the one ContactData builds for the
		// selected entry's text.
		dataArea.addView(ContactData.getInstance().getContacts(this, 
				parent.getItemAtPosition(pos).toString()));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	@Override
	public void onBackPressed() {
		// Updates are stopped before super.onBackPressed finishes the activity.
		lm.removeUpdates(mlocListener);
		super.onBackPressed();
	}
	
	@Override
	protected void onPause() {
		// Pairs with onResume so that no fixes arrive while the activity is out of the foreground.
		lm.removeUpdates(mlocListener);
		super.onPause();
	}

	@Override
	protected void onRestart() {
		// onRestart is always followed by onStart and onResume, so the request made in onResume
		// replaces this one with the same values.
		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 7000, 2, mlocListener);
		super.onRestart();
	}

	@Override
	protected void onResume() {
		// On first start this follows onCreate, which has already registered the listener, so this
		// request replaces that one.
		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 7000, 2, mlocListener);
		super.onResume();
	}
	
	// -------------------------------------------------------------
	//                 Implementation of GPS Listener
	// -------------------------------------------------------------

	/* Class My Location Listener */
	public class MyLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location loc) {
			Log.v(TAG, "location changed");
			try {
				// Asks for at most one address near the fix; the lookup may throw IOException, for
				// instance when the network is unavailable, and that case shows the same message
				// as an empty result.
				addresses = geoCoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
		        
		        Log.v("GEO",loc.getLatitude()+" "+loc.getLongitude());
				
		        // the geocoder may find no address for the position
		        if (addresses != null && !addresses.isEmpty()) {
		        	// Joins the first address line, the postal code and the country name into one
		        	// line; a missing postal code or country shows up as the word null through
		        	// string concatenation.
		        	currentPlace.setText(addresses.get(0).getAddressLine(0)+
		        			", "+(addresses.get(0).getPostalCode())+
		        			", "+(addresses.get(0).getCountryName()));
		        } else {
		        	currentPlace.setText("Canont get Address!");
		        }
		        
		    } catch (IOException e) {
		        e.printStackTrace();
		        currentPlace.setText("Canont get Address!");
		    }
			
			// calculate the nearest contact place, with or without an address
			findNearestContact(loc);
		}
		
		/**
		 * Finds which of nineteen fixed points lies closest by a linear minimum search over
		 * straight-line distances, and writes that office's text, with the distance in meters,
		 * into nearestContactPlace.
		 */
		private void findNearestContact(Location yourPosition){
			// A one-element array receives only the distance in meters, at index 0;
			// distanceBetween writes bearings only into longer arrays.
			float distanceResult[] = new float[1];
	        float graz = 0;
	        float grazumgebung = 0;
	        float bruck = 0;
	        float deutschlandsberg = 0;
	        float eisenerz = 0;
	        float feldbach = 0;
	        float fuerstenfeld = 0 ;
	        float hartberg = 0;
	        float judenburg = 0;
	        float knittelfeld = 0;
	        float leibnitz = 0;
	        float leoben = 0;
	        float liezen = 0;
	        float mariazell = 0;
	        float murau = 0;
	        float muerzzuschlag = 0;
	        float radkersburg = 0;
	        float voitsberg = 0;
	        float weiz = 0;
	        
	        // Each call measures from the fix to one fixed latitude/longitude pair, and the result
	        // is copied out of index 0 before the next call writes there again.
	        Location.distanceBetween(yourPosition.getLatitude(), yourPosition.getLongitude(),
	        		47.054994, 15.455403, distanceResult);
			graz = distanceResult[0];
			distanceResult = new float[1];
			
			Location.distanceBetween(yourPosition.getLatitude(), yourPosition.getLongitude(),
	        		47.012347, 15.405836, distanceResult);
			grazumgebung = distanceResult[0];
			distanceResult = new float[1];
			
			Location.distanceBetween(yourPosition.getLatitude(), yourPosition.getLongitude(),
	        		47.427681, 15.247993, distanceResult);
			bruck = distanceResult[0];
			distanceResult = new float[1];
			
			Location.distanceBetween(yourPosition.getLatitude(), yourPosition.getLongitude(),
	        		46.811736, 15.228896, distanceResult);
			deutschlandsberg = distanceResult[0];
			distanceResult = new float[1];
			
			Location.distanceBetween(yourPosition.getLatitude(), yourPosition.getLongitude(),
	        		47.542628, 14.887333, distanceResult);
			eisenerz = distanceResult[0];
			distanceResult = new float[1];
			
			Location.distanceBetween(yourPosition.getLatitude(), yourPosition.getLongitude(),
	        		46.952664, 15.878892, distanceResult);
			feldbach = distanceResult[0];
			distanceResult = new float[1];
			
			Location.distanceBetween(yourPosition.getLatitude(), yourPosition.getLongitude(),
	        		47.046748, 16.087053, distanceResult);
			fuerstenfeld = distanceResult[0];
			distanceResult = new float[1];
			
			Location.distanceBetween(yourPosition.getLatitude(), yourPosition.getLongitude(),
	        		47.273406, 15.965281, distanceResult);
			hartberg = distanceResult[0];
			distanceResult = new float[1];
			
			Location.distanceBetween(yourPosition.getLatitude(), yourPosition.getLongitude(),
	        		47.171030, 14.640656, distanceResult);
			judenburg = distanceResult[0];
			distanceResult = new float[1];
			
			Location.distanceBetween(yourPosition.getLatitude(), yourPosition.getLongitude(),
	        		47.215342, 14.823282, distanceResult);
			knittelfeld = distanceResult[0];
			distanceResult = new float[1];
			
			Location.distanceBetween(yourPosition.getLatitude(), yourPosition.getLongitude(),
	        		46.769204, 15.556877, distanceResult);
			leibnitz = distanceResult[0];
			distanceResult = new float[1];
			
			Location.distanceBetween(yourPosition.getLatitude(), yourPosition.getLongitude(),
	        		47.379268, 15.084701, distanceResult);
			leoben = distanceResult[0];
			distanceResult = new float[1];
			
			Location.distanceBetween(yourPosition.getLatitude(), yourPosition.getLongitude(),
	        		47.569794, 14.233110, distanceResult);
			liezen = distanceResult[0];
			distanceResult = new float[1];
			
			Location.distanceBetween(yourPosition.getLatitude(), yourPosition.getLongitude(),
	        		47.770455, 15.322537, distanceResult);
			mariazell = distanceResult[0];
			distanceResult = new float[1];
			
			Location.distanceBetween(yourPosition.getLatitude(), yourPosition.getLongitude(),
	        		47.113554, 14.162192, distanceResult);
			murau = distanceResult[0];
			distanceResult = new float[1];
			
			Location.distanceBetween(yourPosition.getLatitude(), yourPosition.getLongitude(),
	        		47.603226, 15.668521, distanceResult);
			muerzzuschlag = distanceResult[0];
			distanceResult = new float[1];
			
			Location.distanceBetween(yourPosition.getLatitude(), yourPosition.getLongitude(),
	        		46.690723, 15.994098, distanceResult);
			radkersburg = distanceResult[0];
			distanceResult = new float[1];
			
			Location.distanceBetween(yourPosition.getLatitude(), yourPosition.getLongitude(),
	        		47.053451, 15.139407, distanceResult);
			voitsberg = distanceResult[0];
			distanceResult = new float[1];
			
			Location.distanceBetween(yourPosition.getLatitude(), yourPosition.getLongitude(),
	        		47.212718, 15.635562, distanceResult);
			weiz = distanceResult[0];
			
			// Graz is the starting minimum and has no branch of its own; each later point takes
			// over only when strictly closer, so on a tie the earlier point keeps the text.
			// Example: Graz 5000, Graz-Umgebung 3000, Weiz 4000 gives min 3000 at Graz-Umgebung,
			// Weiz is skipped, and the text ends with 3000.0 Meter.
			float min = graz;
			
			Log.v("GEO", graz+" | "+grazumgebung);
			if(min>grazumgebung){
				min=grazumgebung;
				Log.v("GEO", "graz umgebung");
				nearestContactPlace.setText("Bezirksstelle Graz-Umgebung"+
						"\nHaushamer Straße 10"+
						"\n8054 Graz-Umgebung" +
						"\nT| 050 144 5 - 17000"+
						"\n\n"+min+" Meter");
			}
			
			if(min>bruck){
				min=bruck;
				nearestContactPlace.setText("Bezirksstelle Bruck/Kapfenberg"+
						"\nTragößerstraße 9"+
						"\n8600 Bruck a. d. Mur" +
						"\nT| 050 144 5 - 11000"+
						"\n\n"+min+" Meter");
			}
			
			if(min>deutschlandsberg){
				min=deutschlandsberg;
				nearestContactPlace.setText("Bezirksstelle Deutschlandsberg"+
						"\nRadlpaßstraße 31"+
						"\n8530 Deutschlandsberg" +
						"\nT| 050 144 5 - 12012"+
						"\n\n"+min+" Meter");
			}
			if(min>eisenerz){
				min=eisenerz;
				nearestContactPlace.setText("Bezirksstelle Eisenerz"+
						"\nRadmeisterstraße 1"+
						"\n8790 Eisenerz" +
						"\nT| 050 144 5 - 13100"+
						"\n\n"+min+" Meter");
			}
			if(min>feldbach){
				min=feldbach;
				nearestContactPlace.setText("Bezirksstelle Feldbach"+
						"\nSchillerstrasse 57"+
						"\n8330 Feldbach" +
						"\nT| 050 144 5 - 14110"+
						"\n\n"+min+" Meter");
			}
			if(min>fuerstenfeld){
				min=fuerstenfeld;
				nearestContactPlace.setText("Bezirksstelle Fürstenfeld"+
						"\nFelberweg 4"+
						"\n8280 Fürstenfeld" +
						"\nT| 050 144 5 - 15110"+
						"\n\n"+min+" Meter");
			}
			if(min>hartberg){
				min=hartberg;
				nearestContactPlace.setText("Bezirksstelle Hartberg"+
						"\nRotkreuzplatz 1"+
						"\n8230 Hartberg" +
						"\nT| 03332 62044"+
						"\n\n"+min+" Meter");
			}
			
			if(min>judenburg){
				min=judenburg;
				nearestContactPlace.setText("Bezirksstelle Judenburg"+
						"\nBurggasse 102"+
						"\n8750 Judenburg" +
						"\nT| 03572 82100"+
						"\n\n"+min+" Meter");
			}
			if(min>knittelfeld){
				min=knittelfeld;
				nearestContactPlace.setText("Bezirksstelle Knittelfeld"+
						"\nGaaler Straße 4a"+
						"\n8720 Knittelfeld" +
						"\nT| 050 144 5 - 21101"+
						"\n\n"+min+" Meter");
			}
			if(min>leibnitz){
				min=leibnitz;
				nearestContactPlace.setText("Bezirksstelle Leibnitz"+
						"\nMetlika Straße 12"+
						"\n8435 Wagna" +
						"\nT| 050 144 5 - 22111"+
						"\n\n"+min+" Meter");
			}
			if(min>leoben){
				min=leoben;
				nearestContactPlace.setText("Bezirksstelle Leoben"+
						"\nRotkreuz-Platz 1"+
						"\n8700 Leoben" +
						"\nT| 050 144 5 - 23100"+
						"\n\n"+min+" Meter");
			}
			if(min>liezen){
				min=liezen;
				nearestContactPlace.setText("Bezirksstelle Liezen"+
						"\nAusseerstraße 51"+
						"\n8940 Liezen" +
						"\nT| 03612 22344"+
						"\n\n"+min+" Meter");
			}
			if(min>mariazell){
				min=mariazell;
				nearestContactPlace.setText("Bezirksstelle Mariazell"+
						"\nWiener Neustädter Straße 13"+
						"\n8630 Mariazell" +
						"\nT| 050 144 5 - 25210"+
						"\n\n"+min+" Meter");
			}
			if(min>murau){
				min=murau;
				nearestContactPlace.setText("Bezirksstelle Murau"+
						"\nMärzenkeller 16"+
						"\n8850 Murau" +
						"\nT| 03532 2144"+
						"\n\n"+min+" Meter");
			}
			if(min>muerzzuschlag){
				min=muerzzuschlag;
				nearestContactPlace.setText("Bezirksstelle Mürzzuschlag"+
						"\nGrazerstraße 34"+
						"\n8680 Mürzzuschlag" +
						"\nT| 050 144 5 - 27100"+
						"\n\n"+min+" Meter");
			}
			if(min>radkersburg){
				min=radkersburg;
				nearestContactPlace.setText("Bezirksstelle Radkersburg"+
						"\nDr. Schwaiger-Straße 17"+
						"\n8490 Bad Radkersburg" +
						"\nT| 03476 2144"+
						"\n\n"+min+" Meter");
			}
			if(min>voitsberg){
				min=voitsberg;
				nearestContactPlace.setText("Bezirksstelle Voitsberg/Köflach"+
						"\nRotkreuzgasse 1"+
						"\n8570 Voitsberg" +
						"\nT| 050 144 5 - 29112"+
						"\n\n"+min+" Meter");
			}
			if(min>weiz){
				min=weiz;
				nearestContactPlace.setText("Bezirksstelle Weiz"+
						"\nFranz-Pichler-Straße 79"+
						"\n8160 Weiz" +
						"\nT| 050 144 5 - 30100"+
						"\n\n"+min+" Meter");
			}
			// This holds only when no other point was strictly closer, because min then still
			// equals graz; it is the only place the Graz text is written.
			if(min==graz){
				nearestContactPlace.setText("Bezirksstelle Graz-Stadt"+
						"\nMünzgrabenstraße 151"+
						"\n8010 Graz" +
						"\nT| 050 144 5 - 16411"+
						"\n\n"+min+" Meter");
			}
		}
		
		/* Called when the provider is disabled by the user */
		@Override
		public void onProviderDisabled(String provider) {}
		/* Called when the provider is enabled by the user */
		@Override
		public void onProviderEnabled(String provider) {}
		/* Called when the provider status changes */
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {}
	}

}
