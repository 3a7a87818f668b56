/*
 * Builds a view listing the contact entries for one region. The caller passes a Context and a
 * region name, and getContacts returns a new LinearLayout. That layout holds at most one black
 * TextView, whose multi-line text lists the region's entries with clickable links. The single
 * shared instance keeps no state, so every call builds new views and no call depends on another or
 * on call order.
 */
package at.fh.firstaid.view.tab.main;

import android.content.Context;
import android.graphics.Color;
import android.text.util.Linkify;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stateless holder of fixed contact text. The constructor is private, so the only way to get an
 * instance is the INSTANCE field or getInstance.
 */
public class ContactData {
	/**
	 * Created once when the class is initialised. Because it is public and final, reading it
	 * directly gives the same object as calling getInstance.
	 */
	public static final ContactData INSTANCE = new ContactData();
	
	/**
	 * Private so that no second instance can be created outside this class.
	 */
	private ContactData(){}
	
	/**
	 * Returns the shared INSTANCE; nothing is created lazily here.
	 */
	public static ContactData getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Runs the branch whose literal equals country exactly, including case and umlauts. For
	 * example, "wien" matches no branch and yields an empty layout with no children. A null
	 * country throws NullPointerException at the first comparison, because equals is called on
	 * country rather than on the literal. All views are created with the given context.
	 */
	public LinearLayout getContacts(Context context, String country){
		// Created before any branch, so the method always returns a non-null layout even when no
		// branch matches.
		LinearLayout lContact = new LinearLayout(context);
		
		// The branches are exclusive: only the first matching literal runs, so at most one
		// TextView is ever added.
		if (country.equals("Steiermark")){
			TextView contactText = new TextView(context);
			// Black is set explicitly, so the text colour does not follow the theme's default.
			contactText.setTextColor(Color.BLACK);
			// Entries are separated by a blank line. The gap comes either from "\n" at the end of
			// one fragment plus "\n" at the start of the next, or from "\n\n" at the start of the
			// next. Dropping one of those newlines would run two entries together with no gap.
			contactText.setText("Bezirksstelle Graz-Stadt" +
					"\nMünzgrabenstraße 151" +
					"\n8010 Graz" +
					"\nT| 050 144 5 - 16411\n" +
					
				"\nBezirksstelle Graz-Umgebung" +
					"\nFeldkirchnerstraße 21" +
					"\n8054 Graz-Umgebung" +
					"\nT| 050 144 5 - 17000\n" +
					
				"\nBezirksstelle Bruck/Kapfenberg" +
					"\nTragößerstraße 9" +
					"\n8600 Bruck a. d. Mur" +
					"\nT| 050 144 5 - 11000" +
					
				"\n\nBezirksstelle Deutschlandsberg" +
					"\nRadlpaßstraße 31" +
					"\n8530 Deutschlandsberg" +
					"\nT| 050 144 5 - 12012" +
					
				"\n\nBezirksstelle Eisenerz" +
					"\nRadmeisterstraße 1" +
					"\n8790 Eisenerz" +
					"\nT| 050 144 5 - 13100" +
					
				"\n\nBezirksstelle Feldbach" +
					"\nSchillerstrasse 57" +
					"\n8330 Feldbach" +
					"\nT| 050 144 5 - 14110" +
					
				"\n\nBezirksstelle Fürstenfeld" +
					"\nFelberweg 4" +
					"\n8280 Fürstenfeld" +
					"\nT| 050 144 5 - 15110" +
					
				"\n\nBezirksstelle Hartberg" +
					"\nRotkreuzplatz 1" +
					"\n8230 Hartberg" +
					"\nT| 03332 62044" +
					
				"\n\nBezirksstelle Judenburg" +
					"\nBurggasse 102" +
					"\n8750 Judenburg" +
					"\nT| 03572 82100" +
					
				"\n\nBezirksstelle Knittelfeld" +
					"\nGaaler Straße 4a" +
					"\n8720 Knittelfeld" +
					"\nT| 050 144 5 - 21101" +
					
				"\n\nBezirksstelle Leibnitz" +
					"\nMetlika Straße 12" +
					"\n8435 Wagna" +
					"\nT| 050 144 5 - 22111" +
					
				"\n\nBezirksstelle Leoben" +
					"\nRotkreuz-Platz 1" +
					"\n8700 Leoben" +
					"\nT| 050 144 5 - 23100" +
					
				"\n\nBezirksstelle Liezen" +
					"\nAusseerstraße 51" +
					"\n8940 Liezen" +
					"\nT| 03612 22344" +
					
				"\n\nBezirksstelle Mariazell" +
					"\nWiener Neustädter Straße 13" +
					"\n8630 Mariazell" +
					"\nT| 050 144 5 - 25210" +
					
				"\n\nBezirksstelle Murau" +
					"\nMärzenkeller 16" +
					"\n8850 Murau" +
					"\nT| 03532 2144" +
					
				"\n\nBezirksstelle Mürzzuschlag" +
					"\nGrazerstraße 34" +
					"\n8680 Mürzzuschlag" +
					"\nT| 050 144 5 - 27100" +
					
				"\n\nBezirksstelle Radkersburg" +
					"\nDr. Schwaiger-Straße 17" +
					"\n8490 Bad Radkersburg" +
					"\nT| 03476 2144" +
					
				"\n\nBezirksstelle Voitsberg/Köflach" +
					"\nRotkreuzgasse 1" +
					"\n8570 Voitsberg" +
					"\nT| 050 144 5 - 29112" +
					
				"\n\nBezirksstelle Weiz" +
					"\nFranz-Pichler-Straße 79" +
					"\n8160 Weiz" +
					"\nT| 050 144 5 - 30100");
			
			// Linkify scans the text present at this moment and turns phone numbers, web and mail
			// addresses and map addresses into clickable spans (Linkify.ALL). It must run after
			// setText, because setting new text afterwards would discard those spans.
			Linkify.addLinks(contactText, Linkify.ALL);
			// The TextView becomes the layout's only child. No layout parameters are passed, so
			// the LinearLayout's defaults apply.
			lContact.addView(contactText);
		}
		else if (country.equals("Burgenland")){
			TextView contactText = new TextView(context);
			contactText.setTextColor(Color.BLACK);
			contactText.setText("Bezirksstelle Neusiedl am See\nRot-Kreuz Gasse 27\n7100 Neusiedl am See\nT| 02167 40408\n" +
				"\nBezirksstelle Eisenstadt\nHenri Dunant Strasse 4\n7000 Eisenstadt\nT| 02682 64555\n" +
				"\nBezirksstelle Mattersburg\nRot-Kreuz Platz 1\n7210 Mattersburg\nT| 02626 64936\n" +
				"\nBezirksstelle Oberpullendorf\nRoseggergasse 1\n7350 Oberpullendorf\nT| 02612 42304\n" +
				"\nBezirksstelle Oberwart\nBillrothgasse 3\n7400 Oberwart\nT| 03352 33180\n" +
				"\nBezirksstelle Güssing\nGrazer Strasse 24\n7540 Güssing\nT| 03322 42203\n" +
				"\nBezirksstelle Jennersdorf\nTechnologiepark 5\n8380 Jennersdorf\nT| 03329 46244\n" +
				"\nSchulungszentrum Süd\nGrazer Straße 71\n7400 Oberwart\nT| 03352 32123");
			
			Linkify.addLinks(contactText, Linkify.ALL);
			lContact.addView(contactText);
		}
		else if (country.equals("Kärnten")){
			TextView contactText = new TextView(context);
			contactText.setTextColor(Color.BLACK);
			contactText.setText("Bezirksstelle Feldkirchen\nLastenstraße 15\n9560 Feldkirchen\nT| 04276 2113\n" +
				"\nBezirksstelle Hermagor\nObervellach 88\n9620 Hermagor\nT| 04282 2244\n" +
				"\nBezirksstelle Klagenfurt\nGrete-Bittner-Straße 9\n9020 Klagenfurt\nT| 0463 4884\n" +
				"\nBezirksstelle Spittal/Drau\nKoschatstraße 22\n9800 Spittal/Drau\nT| 04762 2200\n" +
				"\nBezirksstelle St. Veit/Glan\nHenry Dunant Str. 1\n9300 St. Veit/Glan\nT| 04212 2244\n" +
				"\nBezirksstelle Villach\nDreschnigstraße 10\n9500 Villach\nT| 04242 24374\n" +
				"\nBezirksstelle Völkermarkt\nBleistraße 3\n9100 Völkermarkt\nT| 04232 2800\n" +
				"\nBezirksstelle Wolfsberg\nKrankenhausstraße 3\n9400 Wolfsberg\nT| 04352 2100");
			
			Linkify.addLinks(contactText, Linkify.ALL);
			lContact.addView(contactText);
		}
		else if (country.equals("Niederösterreich")){
			TextView contactText = new TextView(context);
			contactText.setTextColor(Color.BLACK);
			// This region has a single entry, so the text is one block with no blank-line
			// separator.
			contactText.setText("Rotes Kreuz Niederösterreich\nT| 059 144");
			
			Linkify.addLinks(contactText, Linkify.ALL);
			lContact.addView(contactText);
		}
		else if (country.equals("Oberösterreich")){
			TextView contactText = new TextView(context);
			contactText.setTextColor(Color.BLACK);
			contactText.setText("Bezirksstelle Braunau\nJubiläumstraße 8\n5280 Braunau\nT| 07722 62264 - 18\n" +
				"\nBezirksstelle Eferding\nVor dem Linzer Tor 10\u00a0\n4070 Eferding\nT| 07272 2400 - 22\n" +
				"\nBezirksstelle Freistadt\nZemannstraße 33\n4240 Freistadt\nT| 07942 77144\n" +
				"\nBezirksstelle Gmunden\nMiller-von-Aichholz-Str. 48\n4810 Gmunden\nT| 07612 65093\n" +
				"\nBezirksstelle Grieskirchen\nManglburg 18\u00a0\n4710 Grieskirchen\nT| 07248 62243\n" +
				"\nBezirksstelle Kirchdorf\nKrankenhausstraße 11\n4560 Kirchdorf\nT| 07582 63581 21\n" +
				"\nBezirksstelle Linz-Land\nKörnerstraße 28\n4020 Linz\nT| 0732 7644 261\n" +
				"\nBezirksstelle Linz-Stadt\nKörnerstraße 28\n4020 Linz\nT| 0732 7644 262\n" +
				"\nBezirksstelle Perg\nDirnbergerstraße 15\n4320 Perg\nT| 07262 54444 - 16\n" +
				"\nBezirksstelle Ried\nHohenzeller Straße 3\n4910 Ried\nT| 07752 81844\n" +
				"\nBezirksstelle Rohrbach\nKrankenhausstraße 4\n4150 Rohrbach\nT| 07289 6444\n" +
				"\nBezirksstelle Schärding\nOthmar-Spanlang-Straße 2\n4780 Schärding\nT| 07712 2131\n" +
				"\nBezirksstelle Steyr Land\nRedtenbachergasse 5\n4400 Steyr\nT| 07252 53991 300\n" +
				"\nBezirksstelle Urfahr-Umgebung\nKörnerstraße 28\n4020 Linz\nT| 0732 7644 404\n" +
				"\nBezirksstelle voestalpine\nVoestalpine-Straße 3\n4031 Linz\nT| 0732 6585 6356\n" +
				"\nBezirksstelle Vöcklabruck\nDr. Wilhelm Bock Straße 1a\n4840 Vöcklabruck\nT| 07672 28144\n" +
				"\nBezirksstelle Wels\nRotkreuz-Straße 1\n4600 Wels\nT| 07242 2020");
			
			Linkify.addLinks(contactText, Linkify.ALL);
			lContact.addView(contactText);
		}
		else if (country.equals("Salzburg")){
			TextView contactText = new TextView(context);
			contactText.setTextColor(Color.BLACK);
			contactText.setText("Ausbildungsakademie\nDr.-Karl-Renner-Strasse 7\n5020 Salzburg\nT| 0662 8144 13310");
			
			Linkify.addLinks(contactText, Linkify.ALL);
			lContact.addView(contactText);
		}
		else if (country.equals("Tirol")){
			TextView contactText = new TextView(context);
			contactText.setTextColor(Color.BLACK);
			contactText.setText("Bezirksstelle Hall\nBruckergasse 20\n6060 Hall in Tirol\nT| 05223 52144\n" +
				"\nBezirksstelle Hall/Wattens\nWeisstraße 1\n6112 Wattens\nT| 05224 53577\n" +
				"\nBezirksstelle Imst\nMeraner Straße 16\n6460 Imst\nT| 04512 66444\n" +
				"\nBezirksstelle Innsbruck Land\nHarland 15\n6150 Steinach a. Brenner\nT| 05272 6780\n" +
				"\nBezirksstelle Innsbruck Stadt\nFRI - Sillufer 3\n6020 Innsbruck\nT| 0512 33444 - 56\n" +
				"\nBezirksstelle Kitzbühel\nWagner Straße 18\n6370 Kitzbühel\nT| 05356 6910 - 15\n" +
				"\nBezirksstelle Kufstein\nWeißachstraße 4\n6330 Kufstein\nT| 05372 6900 - 104\n" +
				"\nBezirksstelle Landeck\nHauptstraße 133\n6511 Landeck, Zams\nT| 05442 62844\n" +
				"\nBezirksstelle Osttirol\nEmanuel-von-Hibler-Str. 3a\n9900 Lienz\nT| 04852 62321\n" +
				"\nBezirksstelle Reutte\nInnsbrucker Straße 37\n6600 Reutte\nT| 05672 62444\n" +
				"\nBezirksstelle Schwaz\nMünchner Straße 25\n6130 Schwaz\nT| 05242 62598\n" +
				"\nBezirksstelle Telfs\nMarktplatz 9\n6410 Telfs\nT| 05262 62444");
			
			Linkify.addLinks(contactText, Linkify.ALL);
			lContact.addView(contactText);
		}
		else if (country.equals("Vorarlberg")){
			TextView contactText = new TextView(context);
			contactText.setTextColor(Color.BLACK);
			contactText.setText("Landesverband Vorarlberg\nBeim Gräble 10\n6800 Feldkirch\nT| 05522 77000");
			
			Linkify.addLinks(contactText, Linkify.ALL);
			lContact.addView(contactText);
		}
		else if (country.equals("Wien")){
			TextView contactText = new TextView(context);
			contactText.setTextColor(Color.BLACK);
			contactText.setText("Ausbildungszentrum des Wiener Roten Kreuzes\nSafargasse 4\n1030 Wien\nT| 01 79580 6000");
			
			Linkify.addLinks(contactText, Linkify.ALL);
			lContact.addView(contactText);
		}
		// Has no children when country matched none of the branch literals.
		return lContact;
	}
}
