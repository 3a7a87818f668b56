/*
 * Tests the contact tab: each test starts the main activity as the launcher does and switches to
 * the third tab. fix waits past the update interval, feeds a GPS location into the shadowed
 * location manager and reads back both text fields, while answer sets what the activity's geocoder
 * returns. The cases are an address with the nearest office, a geocoder with no result or one that
 * throws, the location listener removed and added with the tab, and the region spinner filling the
 * contact list.
 */
package at.fh.firstaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Spinner;
import android.widget.TextView;

import at.fh.firstaid.view.tab.main.ContactActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

public class ContactTest extends AppTest {

	private MobSanMain main;
	private ContactActivity contact;
	private ShadowLocationManager gps;

	@Before
	public void openContactTab() {
		main = startMain();
		main.getTabHost().setCurrentTab(2);
		idle();
		contact = (ContactActivity) main.getCurrentActivity();
		// Shadow of the activity's own location manager, used to push locations and to inspect
		// registered listeners.
		gps = shadowOf((LocationManager) contact.getSystemService(Context.LOCATION_SERVICE));
	}

	private void answer(Address... found) {
		// The private geoCoder field is read by reflection so that these addresses are what the
		// activity's lookup returns; calling it with no address makes every lookup find nothing.
		shadowOf((Geocoder) ReflectionHelpers.getField(contact, "geoCoder")).setFromLocation(Arrays.asList(found));
	}

	private String fix(double latitude, double longitude) {
		// updates come every 7 seconds at the most
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		gps.simulateLocation(location);
		idle();
		// Both fields are joined with " | " so one string carries address and office into a single
		// assertion.
		return ((TextView) contact.findViewById(R.id.currentPlace)).getText() + " | "
				+ ((TextView) contact.findViewById(R.id.nearestContactPlace)).getText();
	}

	@Test
	public void gpsFixShowsAddressAndNearestOffice() {
		Address address = new Address(Locale.GERMAN);
		address.setAddressLine(0, "Hauptplatz 1");
		address.setPostalCode("8160");
		address.setCountryName("Österreich");
		answer(address);
		String weiz = fix(47.2190, 15.6230);
		assertTrue(weiz, weiz.startsWith("Hauptplatz 1, 8160, Österreich | Bezirksstelle Weiz\nFranz-Pichler-Straße 79"));
		// The distance line must end in " Meter" and must not be zero for these coordinates.
		assertTrue(weiz, weiz.endsWith(" Meter") && !weiz.contains("\n\n0.0 Meter"));

		answer();
		String graz = fix(47.054994, 15.455403);
		// With no address found, the field shows the app's fallback text exactly as written; the
		// Graz coordinates must give a distance of exactly 0.0 metres.
		assertTrue(graz, graz.startsWith("Canont get Address! | Bezirksstelle Graz-Stadt"));
		assertTrue(graz, graz.endsWith("\n\n0.0 Meter"));

		// updates stop while the tab is hidden and start again when it shows
		main.getTabHost().setCurrentTab(0);
		// Leaving the tab must unregister the listener; showing it again registers exactly one,
		// not a second.
		assertEquals(Collections.emptyList(), gps.getLocationUpdateListeners());
		main.getTabHost().setCurrentTab(2);
		assertEquals(1, gps.getLocationUpdateListeners().size());
	}

	/** A geocoder without network: each lookup fails. */
	@Implements(Geocoder.class)
	public static class OfflineGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
			throw new IOException("no network");
		}
	}

	@Test
	@Config(shadows = OfflineGeocoder.class)
	public void withoutGeocoderTheNearestOfficeStillShows() {
		// The office is still found from the coordinates alone when the address lookup throws.
		String weiz = fix(47.2190, 15.6230);
		assertTrue(weiz, weiz.startsWith("Canont get Address! | Bezirksstelle Weiz\nFranz-Pichler-Straße 79"));
	}

	@Test
	public void regionShowsItsContacts() {
		Spinner regions = (Spinner) contact.findViewById(R.id.contactSpinner);
		regions.setSelection(1);
		// idle runs the selection callback posted to the main looper before the list is read.
		idle();
		assertTrue(texts(contact.findViewById(R.id.linearLayoutDataArea)).get(0).startsWith("Bezirksstelle Neusiedl am See"));
		regions.setSelection(8);
		idle();
		// Spinner position 8 must list exactly one entry, a Vienna training centre.
		assertEquals(Arrays.asList("Ausbildungszentrum des Wiener Roten Kreuzes\nSafargasse 4\n1030 Wien\nT| 01 79580 6000"),
				texts(contact.findViewById(R.id.linearLayoutDataArea)));
	}
}
