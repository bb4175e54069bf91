/*
 * Tests the lyrics screen's options menu, back handling and ad slots, each on a fresh screen for
 * the first song opened through App.open. Menu items are clicked through the activity's shadow,
 * and the test reads the intent the screen started or the latest dialog. Ad loads are counted from
 * the "Ads" log lines that AdView.loadAd and InterstitialAd.loadAd write. The interstitial test
 * depends on the shared Utilities.count and SettingsClass.interstitialFrequence.
 */
package com.FenbeTra.Catholic_Mass_Song;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The lyrics screen's options menu, back and ad slots
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * The link that the rate item opens and that the share item sends as plain text.
	 */
	private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.FenbeTra.Catholic_Mass_Song";
	private ActivityPlayLirik screen;

	@Before
	public void openTheFirstSong() {
		screen = App.open(0).get();
	}

	/**
	 * getNextStartedActivity hands back the oldest started intent not yet read, so calling it once
	 * per click pairs each intent with its item; it gives null if the item started nothing.
	 */
	private Intent select(int id) {
		shadowOf(screen).clickMenuItem(id);
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void theOptionsMenuHasItsSixItems() {
		// A fresh RoboMenu is filled through onCreateOptionsMenu, so the count and order of the
		// inflated items can be checked directly.
		Menu menu = new RoboMenu(screen);
		assertTrue(screen.onCreateOptionsMenu(menu));
		int[] ids = {R.id.action_settings, R.id.action_info, R.id.menu_more, R.id.menu_rate, R.id.menu_share, R.id.action_privacy};
		assertEquals(ids.length, menu.size());
		for (int i = 0; i < ids.length; i++)
			assertEquals(ids[i], menu.getItem(i).getItemId());
	}

	@Test
	public void settingsAsksForThePhoneStateOnlyWhileItIsNotGranted() {
		Intent intent = select(R.id.action_settings);
		assertEquals(Permission.class.getName(), intent.getComponent().getClassName());
		Permission permission = Robolectric.buildActivity(Permission.class, intent).setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
		assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
		assertFalse(permission.isFinishing());
		// Robolectric starts with the permission not granted, so the first Permission screen must
		// request it and stay open until the result arrives.
		permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
		assertTrue(permission.isFinishing());

		// After the grant, a new Permission screen requests nothing and finishes in onCreate.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		permission = Robolectric.buildActivity(Permission.class, intent).setup().get();
		assertNull(shadowOf(permission).getLastRequestedPermission());
		assertTrue(permission.isFinishing());
	}

	@Test
	public void infoShowsTheAboutText() {
		select(R.id.action_info);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Comparing against the string resource keeps the test in step with the about text.
		assertEquals(screen.getString(R.string.about_text), shadowOf(dialog).getMessage().toString());
		assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void moreAppsPrivacyRateAndShareOpenTheirLinks() {
		Intent intent = select(R.id.menu_more);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(SettingsClass.moreApp, intent.getDataString());
		intent = select(R.id.action_privacy);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(SettingsClass.privacyURL, intent.getDataString());
		intent = select(R.id.menu_rate);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(STORE_PAGE, intent.getDataString());

		// Share is wrapped in a chooser whose EXTRA_INTENT carries the ACTION_SEND with the store
		// link.
		intent = select(R.id.menu_share);
		assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
		assertEquals("Share using", intent.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		assertEquals("text/plain", shared.getType());
		assertEquals(STORE_PAGE, shared.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backReturnsToTheListOfSongs() {
		// Back finishes the lyrics screen and starts a new MainActivity. SettingsClass.data is
		// already filled, so the new list reuses it and still shows three rows.
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		Intent intent = shadowOf(screen).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertEquals(3, ((ListView) main.findViewById(R.id.list)).getAdapter().getCount());
	}

	/** The loads that the ads stand-in was asked for, of the given kind and ad unit */
	private int loads(String kind, int adUnitId) {
		// Counts log messages that begin with the kind, a space and the ad unit id string, so a
		// banner load never counts as an interstitial load.
		int loads = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads"))
			if (item.msg.startsWith(kind + " " + screen.getString(adUnitId)))
				loads++;
		return loads;
	}

	@Test
	public void theBannerSitsInItsSlotAndClicksAndBackCountTowardTheInterstitial() {
		FrameLayout slot = screen.findViewById(R.id.adView);
		// The screen puts its banner as the first child of the slot and loads it once during
		// setup.
		assertTrue(slot.getChildAt(0) instanceof AdView);
		assertEquals(1, loads("banner", R.string.admob_banner_id));

		// Clears the banner load from setup so that only the loads triggered below are counted.
		ShadowLog.reset();
		// The frequency is 5, so the count starts at 3. The test expects no interstitial load
		// after one more click, one load after the second click, and another when back is pressed.
		Utilities.count = SettingsClass.interstitialFrequence - 2;
		screen.findViewById(R.id.next).performClick();
		assertEquals(0, loads("interstitial", R.string.admob_interstitial_id));
		screen.findViewById(R.id.repeat).performClick();
		assertEquals(1, loads("interstitial", R.string.admob_interstitial_id));
		screen.onBackPressed();
		assertEquals(2, loads("interstitial", R.string.admob_interstitial_id));
	}
}
