/*
 * Drives the lyrics screen's player through its buttons under Robolectric's ShadowMediaPlayer. The
 * @Before hook reports every data source as a 65 s song that takes 100 ms to prepare. Each test
 * opens a screen through App.open, clicks views and advances the main looper with idle, so that
 * preparation, progress updates and the end of the song all run. It then reads the labels,
 * notification 0, the buttons' drawables and the private player field "mp". Shuffle and repeat
 * live in Utilities statics, which App.launch resets for each screen.
 */
package com.FenbeTra.Catholic_Mass_Song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The lyrics screen's player, on songs that last 1:05 and take 0.1 s to prepare
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	/**
	 * A duration of 65000 ms and a preparation delay of 100 ms; 65000 ms formats as the "1:05"
	 * total label.
	 */
	private static final MediaInfo SONG = new MediaInfo(65000, 100);
	private ActivityPlayLirik screen;

	@Before
	public void everySourcePlays() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> SONG);
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private String notification() {
		// Returns null once notification 0 is cancelled, which lets tests check that it was
		// removed.
		Notification n = shadowOf(screen.getSystemService(NotificationManager.class)).getNotification(0);
		return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	private int image(int id) {
		// getCreatedFromResId gives the resource id the drawable was loaded from, so tests compare
		// it with R.drawable ids.
		return shadowOf(((ImageButton) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private int background(int id) {
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * True when the background, or its first layer, carries a color filter; the tests read a
	 * tinted shuffle or repeat button as off.
	 */
	private boolean tinted(int id) {
		Drawable drawable = screen.findViewById(id).getBackground();
		// the button's own background filters its first layer
		if (drawable instanceof LayerDrawable)
			drawable = ((LayerDrawable) drawable).getDrawable(0);
		return drawable.getColorFilter() != null;
	}

	private MediaPlayer player() {
		// Read by reflection; it is null until the screen creates a player.
		return ReflectionHelpers.getField(screen, "mp");
	}

	private void click(int id) {
		screen.findViewById(id).performClick();
	}

	private static void idle(long ms) {
		// Runs the main-looper tasks due within the span and moves the clock forward by it.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	@Test
	public void playPausesAndResumesABundledSong() {
		screen = App.open(0).get();
		click(R.id.play);
		assertEquals("buffering...", text(R.id.songCurrentDurationLabel));
		// a second tap while buffering starts the song again without stopping the unprepared player
		shadowOf(player()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		click(R.id.play);
		// Preparation takes 100 ms and leaves about 2100 ms of play; 2100 / 1000 = 2 s shows as
		// "0:02".
		idle(2200);
		assertEquals("Kyrie (playing)", notification());
		assertEquals("1:05", text(R.id.songTotalDurationLabel));
		assertEquals("0:02", text(R.id.songCurrentDurationLabel));
		// A progress above 2000 means the seek bar holds the position in milliseconds, not as a
		// percentage.
		assertTrue(((SeekBar) screen.findViewById(R.id.seekbar)).getProgress() > 2000);

		click(R.id.play);
		idle(2200);
		assertEquals("Kyrie (pause)", notification());
		assertEquals(R.drawable.btn_play, image(R.id.play));
		// While paused, 2.2 s more leave the label at "0:02".
		assertEquals("0:02", text(R.id.songCurrentDurationLabel));

		click(R.id.play);
		idle(2200);
		assertEquals("Kyrie (playing)", notification());
		assertEquals(R.drawable.btn_pause, image(R.id.play));
		// Playback resumes where it paused: about 2.1 s + 2.2 s = 4.3 s reads "0:04".
		assertEquals("0:04", text(R.id.songCurrentDurationLabel));
	}

	@Test
	public void anHttpSongPlaysFromItsUrlOnlyOnline() {
		String url = "https://songs.example/gloria.mp3";
		// Only the URL gets media info, so any other source the screen tried would not play as
		// this song.
		ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(DataSource.toDataSource(url)) ? SONG : null);
		MainActivity main = App.launch().get();
		// The song is appended after launch as index 4 of 4, and its index 3 becomes the position
		// the tap passes to the lyrics screen.
		SettingsClass.data.add(new Lagu("Gloria", "Gloria in excelsis Deo", url));
		screen = App.open(main, 3).get();
		click(R.id.play);
		// 700 ms is well past the 100 ms preparation, so the song is playing by then.
		idle(700);
		assertEquals("Gloria (playing)", notification());
		assertEquals("1:05", text(R.id.songTotalDurationLabel));

		screen = App.open(main, 3).get();
		// With no active network the test expects the screen to show the offline message and
		// create no player.
		shadowOf(screen.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		click(R.id.play);
		idle(700);
		assertEquals("No Internet Connection...", text(R.id.songCurrentDurationLabel));
		assertNull(player());
	}

	@Test
	public void nextAndPreviousWrapAndReleaseThePlayer() {
		// Index 2 is the last song, so next wraps to index 0 and two previous steps go 0 → 2 → 1.
		screen = App.open(2).get();
		click(R.id.play);
		idle(2200);
		MediaPlayer playing = player();
		click(R.id.next);
		assertEquals("Kyrie", text(R.id.selectedfile));
		assertTrue(text(R.id.txtview).startsWith("Kyrie, eleison."));
		assertEquals("0:00", text(R.id.songCurrentDurationLabel));
		assertEquals("0:00", text(R.id.songTotalDurationLabel));
		assertEquals(R.drawable.btn_play, image(R.id.play));
		// The END state shows that the old player was released, not just stopped.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
		assertNull(notification());

		click(R.id.prev);
		assertEquals("Agnus Dei", text(R.id.selectedfile));
		click(R.id.prev);
		assertEquals("Sanctus", text(R.id.selectedfile));
		assertTrue(text(R.id.txtview).startsWith("Sanctus, Sanctus"));
	}

	@Test
	public void shuffleTurnsOnAndOffWithItsToastAndTint() {
		screen = App.open(0).get();
		// Shuffle starts tinted (off) because App.launch resets Utilities.isShuffle.
		assertTrue(tinted(R.id.shuffle));
		click(R.id.shuffle);
		assertEquals("Shuffle is on", ShadowToast.getTextOfLatestToast());
		assertFalse(tinted(R.id.shuffle));
		click(R.id.shuffle);
		assertEquals("Shuffle is off", ShadowToast.getTextOfLatestToast());
		assertTrue(tinted(R.id.shuffle));
	}

	@Test
	public void shufflePicksTheSongsNotYetPlayedAndNeverTheCurrentOne() {
		screen = App.open(0).get();
		// With shuffle on, the first next and previous from Kyrie must give the two other songs
		// once each. The loop then checks that 40 more moves never stay on the current song.
		click(R.id.shuffle);
		Set<String> picked = new HashSet<String>();
		click(R.id.next);
		picked.add(text(R.id.selectedfile));
		click(R.id.prev);
		picked.add(text(R.id.selectedfile));
		assertEquals(Set.of("Sanctus", "Agnus Dei"), picked);
		for (int i = 0; i < 40; i++) {
			String current = text(R.id.selectedfile);
			click(i % 2 == 0 ? R.id.next : R.id.prev);
			assertNotEquals(current, text(R.id.selectedfile));
		}

		screen = App.open(0).get();
		click(R.id.shuffle);
		click(R.id.play);
		// 65500 ms covers the 100 ms preparation plus the 65000 ms song, so the song has ended and
		// the screen has moved on to what follows it.
		idle(65500);
		String next = text(R.id.selectedfile);
		assertTrue(next.equals("Sanctus") || next.equals("Agnus Dei"));
		assertEquals(next + " (playing)", notification());
	}

	@Test
	public void repeatCyclesAndDecidesWhatFollowsTheEndOfASong() {
		// With repeat off, the end of the last song stays on it, shows the play icon and removes
		// the notification.
		screen = App.open(2).get();
		click(R.id.play);
		idle(65500);
		assertEquals("Agnus Dei", text(R.id.selectedfile));
		assertEquals(R.drawable.btn_play, image(R.id.play));
		assertNull(notification());

		click(R.id.repeat);
		assertEquals("Repeat all song", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_stat_repeat, background(R.id.repeat));
		assertFalse(tinted(R.id.repeat));
		// With repeat all, the end of the last song wraps to Kyrie and keeps playing.
		click(R.id.play);
		idle(65500);
		assertEquals("Kyrie", text(R.id.selectedfile));
		assertEquals("Kyrie (playing)", notification());

		click(R.id.repeat);
		assertEquals("Repeat current song", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_stat_repeat_one, background(R.id.repeat));
		// With repeat one, the same song starts again on a new player object.
		MediaPlayer first = player();
		idle(65500);
		assertEquals("Kyrie", text(R.id.selectedfile));
		assertNotEquals(first, player());
		assertTrue(player().isPlaying());

		click(R.id.repeat);
		assertEquals("Repeat is off", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_stat_repeat, background(R.id.repeat));
		assertTrue(tinted(R.id.repeat));
	}

	private void touch(SeekBar seekbar, float x) {
		long now = SystemClock.uptimeMillis();
		// A down and up at x on the bar's vertical middle, which the seek bar maps to a progress
		// along its width.
		seekbar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, seekbar.getHeight() / 2f, 0));
		seekbar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, seekbar.getHeight() / 2f, 0));
	}

	@Test
	public void draggingTheSeekBarSeeksOnlyOnceASongHasStarted() {
		screen = App.open(0).get();
		SeekBar seekbar = screen.findViewById(R.id.seekbar);
		// Before play starts, a touch at half width leaves the progress at 0.
		touch(seekbar, seekbar.getWidth() / 2f);
		assertEquals(0, seekbar.getProgress());

		click(R.id.play);
		idle(700);
		touch(seekbar, seekbar.getWidth() / 2f);
		idle(600);
		// Half of 65 s is 32.5 s, plus about 0.6 s of play, which is near "0:33"; matching only
		// "0:3" allows for the bar's padding.
		assertTrue(text(R.id.songCurrentDurationLabel).startsWith("0:3"));
	}

	@Test
	public void aPhoneCallPausesTheSongUntilItEnds() {
		screen = App.open(0).get();
		TelephonyManager telephony = screen.getSystemService(TelephonyManager.class);
		click(R.id.play);
		idle(1200);
		// Both ringing and off-hook must freeze the position for 2 s, and the position must move
		// again once the call state is back to idle.
		for (int call : new int[]{TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK}) {
			shadowOf(telephony).setCallState(call);
			idle(600);
			String before = text(R.id.songCurrentDurationLabel);
			idle(2000);
			assertEquals(before, text(R.id.songCurrentDurationLabel));
			shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
			idle(2000);
			assertNotEquals(before, text(R.id.songCurrentDurationLabel));
		}
	}

	@Test
	public void theSongComesBackWhenTheScreenIsRecreated() {
		ActivityController<ActivityPlayLirik> controller = App.open(0);
		screen = controller.get();
		click(R.id.next);
		// recreate destroys and rebuilds the screen. The test expects the song it had moved to,
		// index 1, not the position extra 0.
		screen = controller.recreate().get();
		assertEquals("Sanctus", text(R.id.selectedfile));
		assertTrue(text(R.id.txtview).startsWith("Sanctus, Sanctus"));
	}

	@Test
	public void leavingTheScreenStopsPlaybackTheNotificationAndTheCallListener() {
		ActivityController<ActivityPlayLirik> controller = App.open(0);
		screen = controller.get();
		click(R.id.play);
		idle(700);
		MediaPlayer playing = player();
		// After full teardown the test expects the player released, notification 0 cancelled and
		// no phone-state listener left registered with the shadow manager.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
		assertNull(notification());
		Map<?, ?> listening = ReflectionHelpers.getField(shadowOf(screen.getSystemService(TelephonyManager.class)), "phoneStateRegistrations");
		assertTrue(listening.isEmpty());
	}

	@Test
	public void theTimeLabelsReadMinutesAndSecondsAndHoursFromOneHourOn() {
		// 725000 ms is 12 min 5 s, so the result is "12:05"; 3725000 ms is 1 h 2 min 5 s, which
		// reaches an hour and so shows hours.
		Utilities utils = new Utilities();
		assertEquals("0:05", utils.milliSecondsToTimer(5000));
		assertEquals("12:05", utils.milliSecondsToTimer(725000));
		assertEquals("1:02:05", utils.milliSecondsToTimer(3725000));
	}
}
