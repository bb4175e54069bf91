package com.FenbeTra.Catholic_Mass_Song;

import java.util.ArrayList;
import java.util.List;

/**
 * Static fields live as long as the process, so the tests reset them before each launch.
 */
public class SettingsClass {

	// the songs, filled by MainActivity from assets/songs.json
	public static List<Lagu> data = new ArrayList<Lagu>();
	// button clicks between two interstitial ads
	public static int interstitialFrequence = 5;
	/**
	 * The More apps menu item opens this address unchanged.
	 */
	public static String moreApp = "https://play.google.com/store/search?q=pub:FenbeTra";
	// placeholder: the app's privacy policy page goes here
	public static String privacyURL = "https://example.com/privacy-policy";
}
