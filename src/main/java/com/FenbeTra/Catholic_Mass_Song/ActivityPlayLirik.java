/*
 * Plays one song from the shared SettingsClass.data list, showing its lyrics and title, and offers
 * play/pause, next, previous, shuffle and a three-way repeat mode. The field position picks the
 * song; it comes from saved state, then the launching intent, then defaults to 1, and is saved
 * again in onSaveInstanceState. Playback runs startPlay, then asynchronous preparation, then
 * onPrepared, which starts the player and the position poller, then onCompletion, which picks the
 * next index from the shuffle and repeat settings. Shuffle draws from randList, a pool of song
 * indices that drops each chosen song and is rebuilt when empty. Shuffle state, repeat mode and
 * the ad click counter are static fields of Utilities, so they carry over between instances of
 * this screen.
 */
package com.FenbeTra.Catholic_Mass_Song;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ActivityPlayLirik extends AppCompatActivity {

	private FrameLayout adContainerView;
	private AdView adView;

	private InterstitialAd interstitial;
	private AdRequest adRequest;

	private MediaPlayer mp;
	private SeekBar seekbar;
	private TextView songCurrentDurationLabel;
	private TextView songTotalDurationLabel;
	/**
	 * txtTitle shows the song's lyrics as HTML; selelctedFile shows the song's title.
	 */
	private CoustomTextView txtTitle, selelctedFile;
	private Utilities utils;
	/**
	 * Index into SettingsClass.data of the song currently shown or playing.
	 */
	private int position = 0;
	private ImageButton playButton = null;
	private ImageButton prevButton = null;
	private ImageButton nextButton = null;
	private ImageButton shuffleButton = null;
	private ImageButton repeatButton = null;
	/**
	 * Delay in milliseconds before the next queued poll of the player position.
	 */
	private static final int UPDATE_FREQUENCY = 500;
	private final Handler handler = new Handler();
	/**
	 * True only from onPrepared until stop, next, previous or completion; it guards mp.stop(),
	 * seekbar touches and resuming after a call.
	 */
	private boolean isStarted = false;
	/**
	 * True only while the user drags the seekbar, so only those drags seek the player.
	 */
	private boolean isMoveingSeekBar = false;
	private TelephonyManager telephonyManager;
	private PhoneStateListener phoneStateListener;
	/**
	 * Assigned on the first addNotification call, so it stays null until then and every cancel
	 * call checks it first.
	 */
	NotificationManager manager;
	/**
	 * Song indices still available to shuffle; the current song is removed from it after each
	 * pick.
	 */
	private List<Integer> randList =new ArrayList<Integer>();

	/**
	 * Builds a request that registers one test device, sizes the banner to the screen width and
	 * starts loading it.
	 */
	private void loadBanner() {
		// Create an ad request. Check your logcat output for the hashed device ID
		// to get test ads on a physical device.
		AdRequest adRequest =
				new AdRequest.Builder()
						.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
						.build();

		AdSize adSize = getAdSize();
		// Set the adaptive ad size on the ad view.
		adView.setAdSize(adSize);

		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}

	private AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Converts the width from pixels to density-independent units, e.g. 1080 px at density 3.0
		// gives a 360 dp banner.
		int adWidth = (int) (widthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_lirik);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setLogo(R.drawable.ic_launcher);
		actionBar.setTitle("  " + getString(R.string.app_name));

		Intent inti = getIntent();
		Bundle extras = inti.getExtras();

		// Saved state comes first, so a screen rebuilt after rotation keeps a song reached with
		// next or previous rather than the one in the intent.
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt("position");
		} else if (extras != null) {
			position = extras.getInt("position");
		} else {
			position = 1;
		}

		// The interstitial is requested up front so it may already be loaded when the click
		// counter reaches its threshold.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_interstitial_id));
		adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);

		adContainerView = findViewById(R.id.adView);
			adView = new AdView(this);
			adView.setAdUnitId(getString(R.string.admob_banner_id));
			adContainerView.addView(adView);
			loadBanner();

		callStateListener();

		utils = new Utilities();
		txtTitle = findViewById(R.id.txtview);
		// Lyrics are stored as HTML markup and rendered through Html.fromHtml.
		txtTitle.setText(Html.fromHtml(SettingsClass.data.get(position).getLirikLagu()));
		Typeface type = Typeface.createFromAsset(getAssets(), "fonts/myriad.otf");
		txtTitle.setTypeface(type);
		txtTitle.setTextSize(22);

		selelctedFile =  findViewById(R.id.selectedfile);
		selelctedFile.setText(SettingsClass.data.get(position).getJudulLagu());

		seekbar = findViewById(R.id.seekbar);
		seekbar.setProgress(0);
		seekbar.setClickable(false);
		// Returning true consumes every touch so the bar cannot be dragged before a song is
		// prepared; false lets the SeekBar handle it normally.
		seekbar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isStarted)
					return false;
				else
					return true;
			}
		});

		songCurrentDurationLabel = findViewById(R.id.songCurrentDurationLabel);
		songTotalDurationLabel = findViewById(R.id.songTotalDurationLabel);
		playButton = findViewById(R.id.play);
		prevButton = findViewById(R.id.prev);
		nextButton = findViewById(R.id.next);
		shuffleButton = findViewById(R.id.shuffle);
		repeatButton = findViewById(R.id.repeat);

		seekbar.setOnSeekBarChangeListener(seekBarChanged);
		playButton.setOnClickListener(onButtonClick);
		nextButton.setOnClickListener(onButtonClick);
		prevButton.setOnClickListener(onButtonClick);
		shuffleButton.setOnClickListener(onButtonClick);
		repeatButton.setOnClickListener(onButtonClick);

		// Restores the button look from the static shuffle flag; when shuffle is on, the pool is
		// rebuilt without the current song.
		if (!Utilities.isShuffle) {
			shuffleButton.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
		} else {
			shuffleButton.getBackground().setColorFilter(null);
			CreateRandList();
			// eliminate the current song from the song list used for random shuffling
			EliminateCurrentSong();
		}

		// Repeat mode 0 is off (grey icon), 1 repeats all songs, 2 repeats the current song with
		// its own icon.
		if (Utilities.repeatMode == 0) {
			repeatButton.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_stat_repeat));
			repeatButton.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
		} else if (Utilities.repeatMode == 1) {
			repeatButton.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_stat_repeat));
			repeatButton.getBackground().setColorFilter(null);
		} else if (Utilities.repeatMode == 2) {
			repeatButton.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_stat_repeat_one));
			repeatButton.getBackground().setColorFilter(null);
		}
	}

	/**
	 * Play button click event plays a song and changes button to pause image
	 * pauses a song and changes button to play image
	 */

	private View.OnClickListener onButtonClick = new View.OnClickListener() {
		public void onClick(View view) {
			// Every button click counts toward an interstitial; at the threshold a loaded ad is
			// shown, the counter resets and a new ad is requested, while an unloaded ad is only
			// re-requested and the counter keeps rising, so the next click tries again.
			Utilities.count++;
			if (Utilities.count >= SettingsClass.interstitialFrequence) {
				if (interstitial.isLoaded()) {
					interstitial.loadAd(adRequest);
					Utilities.count = 0;
					interstitial.show();
				} else {
					interstitial.loadAd(adRequest);
				}
			}

			switch (view.getId()) {

				// Three cases: a playing song is paused and polling stops; a paused but prepared
				// song resumes; anything else starts fresh playback of the current index.
				case R.id.play:
					if (mp != null) {
						if (mp.isPlaying()) {
							Log.d("random", "panggil play 1");
							handler.removeCallbacks(updatePositionRunnable);
							mp.pause();
							addNotification(SettingsClass.data.get(position).getJudulLagu(), "pause");
							playButton.setImageResource(R.drawable.btn_play);
						} else {
							if (isStarted) {
								Log.d("random", "panggil play 2");
								mp.start();
								addNotification(SettingsClass.data.get(position).getJudulLagu(), "playing");
								playButton.setImageResource(R.drawable.btn_pause);
								updatePosition();
							} else {
								Log.d("random", "panggil play 3");
								if (Utilities.isShuffle) {
									// An empty pool is refilled before playing so later shuffle
									// picks have something to draw from.
									if (randList.size() == 0) {
										CreateRandList();
										EliminateCurrentSong();
									}
								}
								startPlay();
							}
						}
					}else
					{
						Log.d("random", "panggil play 4");
						if (Utilities.isShuffle) {
							if (randList.size() == 0) {
								CreateRandList();
								EliminateCurrentSong();
							}
						}
						startPlay();
					}
					break;
				case R.id.shuffle:
					if (Utilities.isShuffle) {
						Utilities.isShuffle = false;
						shuffleButton.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
						Toast.makeText(ActivityPlayLirik.this, "Shuffle is off", Toast.LENGTH_SHORT).show();

					} else {
						Utilities.isShuffle = true;
						// create song list for random shuffling
						CreateRandList();
						// eliminate the current song from the song list used for random shuffling
						EliminateCurrentSong();
						shuffleButton.getBackground().setColorFilter(null);
						Toast.makeText(ActivityPlayLirik.this, "Shuffle is on", Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.repeat:
					// Cycles the mode 0 → 1 → 2 → 0.
					Utilities.repeatMode = Utilities.repeatMode + 1;
					Utilities.repeatMode = Utilities.repeatMode % 3;

					if (Utilities.repeatMode == 0) {
						repeatButton.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.ic_stat_repeat));
						repeatButton.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
						Toast.makeText(ActivityPlayLirik.this, "Repeat is off", Toast.LENGTH_SHORT).show();
					} else if (Utilities.repeatMode == 1) {
						repeatButton.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.ic_stat_repeat));
						repeatButton.getBackground().setColorFilter(null);
						Toast.makeText(ActivityPlayLirik.this, "Repeat all song", Toast.LENGTH_SHORT).show();
					} else if (Utilities.repeatMode == 2) {
						repeatButton.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.ic_stat_repeat_one));
						repeatButton.getBackground().setColorFilter(null);
						Toast.makeText(ActivityPlayLirik.this, "Repeat current song", Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.next:
					if (manager != null)
						manager.cancel(0);

					// Next and previous only load the new song's text and reset the controls; the
					// old player is released and nothing plays until play is pressed.
					isStarted = false;
					if (Utilities.isShuffle) {
						if (randList.size() == 0) {
							CreateRandList();
							EliminateCurrentSong();
						}
						Random r = new Random();
						// Picks a random pool entry as the new song, then removes it from the pool
						// so it is not picked again before a refill.
						int randomNumber = r.nextInt(randList.size());
						position = randList.get(randomNumber);
					EliminateCurrentSong();
					} else {
						position = position + 1;
						// Wraps past the last song, e.g. with 10 songs index 9 becomes 0.
						position = position % SettingsClass.data.size();
					}

					if (mp != null) {
						handler.removeCallbacks(updatePositionRunnable);
						mp.release();
						mp = null;
					}
					seekbar.setProgress(0);
					txtTitle.setText(Html.fromHtml(SettingsClass.data.get(position).getLirikLagu()));
					selelctedFile.setText(SettingsClass.data.get(position).getJudulLagu());
					songTotalDurationLabel.setText("" + utils.milliSecondsToTimer(0));
					songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(0));
					playButton.setImageResource(R.drawable.btn_play);
					break;
				case R.id.prev:
					if (manager != null)
						manager.cancel(0);

					isStarted = false;
					if (Utilities.isShuffle) {
						if (randList.size() == 0) {
							CreateRandList();
							EliminateCurrentSong();
						}
						Random r = new Random();
						int randomNumber = r.nextInt(randList.size());
						position = randList.get(randomNumber);
						// eliminate the current song from the song list used for random shuffling
						EliminateCurrentSong();
					} else {
						position = position - 1;
						// Adding the list size before the modulo keeps the result non-negative,
						// e.g. with 10 songs index 0 becomes -1, then 9.
						position = (position + SettingsClass.data.size()) % SettingsClass.data.size();
					}

					if (mp != null) {
						handler.removeCallbacks(updatePositionRunnable);
						mp.release();
						mp = null;
					}

					seekbar.setProgress(0);
					txtTitle.setText(Html.fromHtml(SettingsClass.data.get(position).getLirikLagu()));
					selelctedFile.setText(SettingsClass.data.get(position).getJudulLagu());
					songTotalDurationLabel.setText("" + utils.milliSecondsToTimer(0));
					songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(0));
					playButton.setImageResource(R.drawable.btn_play);
					break;
			}
		}
	};

	private void startPlay() {
		seekbar.setProgress(0);
		// Paths starting with "http" are streamed; any other path is opened as a bundled asset.
		final String uri = SettingsClass.data.get(position).getUrlLagu();
		// Create the data source from the url or the bundled asset

		if (!isConnected() && uri.startsWith("http")) {
			songCurrentDurationLabel.setText("No Internet Connection...");
			return;
		}

		try {
			// The previous player is reset and released before a new one is created, so at most
			// one player is held.
			if (mp != null) {
				// only a prepared player can be stopped
				if (isStarted)
					mp.stop();
				mp.reset();
				mp.release();
			}
			mp = new MediaPlayer();
			// Listeners are attached before preparing; playback itself begins only in onPrepared.
			mp.setOnCompletionListener(onCompletion);
			mp.setOnErrorListener(onError);
			mp.setOnPreparedListener(onPrepared);

			if (uri.startsWith("http")) {
				mp.setDataSource(uri);
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			} else {
				// The asset is passed as a descriptor with offset and length because it may be
				// stored inside the package file; the descriptor is closed once the source is set.
				AssetFileDescriptor afd = getAssets().openFd(uri);
				mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			}
			// Returns at once; isStarted stays false until onPrepared runs.
			mp.prepareAsync();

			// add a notification bar
			addNotification(SettingsClass.data.get(position).getJudulLagu(), "buffering");
			songCurrentDurationLabel.setText("buffering...");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The pause icon is set even when one of the exceptions above was caught.
		playButton.setImageResource(R.drawable.btn_pause);
	}

	/**
	 * Stops only a prepared player, then resets it to the idle state; onDestroy calls this before
	 * releasing the player.
	 */
	private void stopPlay() {
		if (isStarted)
			mp.stop();
		mp.reset();
		playButton.setImageResource(R.drawable.btn_play);
		handler.removeCallbacks(updatePositionRunnable);
		seekbar.setProgress(0);
		seekbar.setMax(mp.getDuration());

		if (manager != null)
			manager.cancel(0);

		isStarted = false;
	}

	private MediaPlayer.OnErrorListener onError = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
			playButton.setImageResource(R.drawable.btn_play);
			// Returning false makes MediaPlayer go on to call the completion listener, which then
			// acts only if the song had started.
			return false;
		}
	};

	private MediaPlayer.OnCompletionListener onCompletion = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer player) {
			// check for repeat is ON or OFF
			if (isStarted) {
				isStarted = false;
				Log.d("mp3", "oncompletion listener");

				if (manager != null)
					// cancel the existing notification
					manager.cancel(0);

				// Shuffle with an empty pool ends playback here with the play icon shown.
				if (Utilities.isShuffle & randList.size() == 0) {
					playButton.setImageResource(R.drawable.btn_play);
				} else {

					// Shuffle with repeat off, or repeat-all, picks a new index; repeat-one, and
					// shuffle with repeat-one, leave position unchanged so the same song plays
					// again.
					if (Utilities.isShuffle && Utilities.repeatMode == 0) {
						// after current song complete, continue by randomly choose another song
						Random r = new Random();
						int randomNumber = r.nextInt(randList.size());
						position = randList.get(randomNumber);

						EliminateCurrentSong();
					} else if (Utilities.repeatMode == 1) {// repeat all songs of the library
						if (Utilities.isShuffle) {
							Random r = new Random();
							int randomNumber = r.nextInt(randList.size());
							position = randList.get(randomNumber);
							EliminateCurrentSong();
						} else {
							position = position + 1;
							position = position % SettingsClass.data.size();
						}
					}

					// Reset the seekbar before start
					if (mp != null) {
						handler.removeCallbacks(updatePositionRunnable);
						mp.release();
						mp = null;
					}
					seekbar.setProgress(0);

					txtTitle.setText(Html.fromHtml(SettingsClass.data.get(position).getLirikLagu()));
					selelctedFile.setText(SettingsClass.data.get(position).getJudulLagu());
					songTotalDurationLabel.setText("" + utils.milliSecondsToTimer(0));
					songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(0));
					playButton.setImageResource(R.drawable.btn_play);

					// Without shuffle and with repeat off, playback stops after one song and that
					// same song stays loaded.
					if (!Utilities.isShuffle && Utilities.repeatMode == 0)
						return;
					else {
						// In repeat-all shuffle an exhausted pool is refilled, minus the current
						// song, so the cycle can continue indefinitely.
						if (Utilities.repeatMode == 1 && Utilities.isShuffle && randList.size() == 0) {
							CreateRandList();
							// eliminate the current song from the song list used for random shuffling
							EliminateCurrentSong();
						}
						startPlay();
					}
				}
			}
		}
	};

	private MediaPlayer.OnPreparedListener onPrepared = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer player) {
			// Starts playback, marks the song as started, shows the "playing" notification and
			// begins polling the position.
			mp.start();
			isStarted = true;
			// Displaying Song title
			addNotification(SettingsClass.data.get(position).getJudulLagu(), "playing");
			updatePosition();
		}
	};

	private final Runnable updatePositionRunnable = new Runnable() {
		public void run() {
			// Updates both time labels, then the bar; the updatePosition call at the end replaces
			// the 100 ms repost with one at UPDATE_FREQUENCY and resets progress and max to the
			// position and duration in milliseconds, the same units seekTo uses.
			long totalDuration = mp.getDuration();
			long currentDuration = mp.getCurrentPosition();

			// Displaying Total Duration time
			songTotalDurationLabel.setText("" + utils.milliSecondsToTimer(totalDuration));
			// Displaying time completed playing
			songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(currentDuration));

			// Updating progress bar
			int progress = (int) (utils.getProgressPercentage(currentDuration, totalDuration));
			seekbar.setProgress(progress);
			// Running this thread after 100 milliseconds
			handler.postDelayed(this, 100);
			updatePosition();
		}
	};

	private void updatePosition() {
		// Removing pending callbacks first keeps at most one poll queued, however often this is
		// called.
		handler.removeCallbacks(updatePositionRunnable);
		seekbar.setProgress(mp.getCurrentPosition());
		seekbar.setMax(mp.getDuration());
		handler.postDelayed(updatePositionRunnable, UPDATE_FREQUENCY);
	}

	/**
	 * Seeks the player while the user drags the seekbar
	 */
	private SeekBar.OnSeekBarChangeListener seekBarChanged = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			isMoveingSeekBar = false;
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isMoveingSeekBar = true;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (isMoveingSeekBar && mp != null) {
				// Progress is in milliseconds here, e.g. dragging to 30000 seeks to 30 s.
				mp.seekTo(progress);
				seekbar.setMax(mp.getDuration());
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		MenuCompat.setGroupDividerEnabled(menu, true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Settings opens the Permission activity, info shows an about dialog, and more, rate and
		// privacy open web links.
		if (id == R.id.action_settings) {
			startActivity(new Intent(getApplicationContext(), Permission.class));
			return true;
		}
		if (id == R.id.action_info) {
			new AlertDialog.Builder(this).setMessage(R.string.about_text).setPositiveButton(android.R.string.ok, null).show();
			return true;
		}
		if (id == R.id.menu_more) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SettingsClass.moreApp)));
			return true;
		}
		if (id == R.id.menu_rate) {
			// Opens this package's store page.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
			return true;
		}
		// Share and privacy start their activity without returning true, so they also fall through
		// to the superclass result.
		if (id == R.id.menu_share) {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			Intent.createChooser(sharingIntent, "Share via");

			startActivity(Intent.createChooser(sharingIntent, "Share using"));
		}
		if (id == R.id.action_privacy) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(SettingsClass.privacyURL));
			startActivity(i);
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onBackPressed() {
		// Back explicitly reopens MainActivity and finishes this screen, then counts toward an
		// interstitial by the same rule as button clicks.
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();

		Utilities.count++;
		if (Utilities.count >= SettingsClass.interstitialFrequence) {
			if (interstitial.isLoaded()) {
				interstitial.loadAd(adRequest);
				Utilities.count = 0;
				interstitial.show();
			} else {
				interstitial.loadAd(adRequest);
			}
		}
	}

	/**
	 * When Call comes stops playing song when call rings ends call resume playing
	 * */
	private void callStateListener() {
		// Get the telephony manager
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		// Starts listening for phone state changes
		phoneStateListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				// Ringing or an active call pauses a playing song; returning to idle restarts any
				// prepared song, including one the user had paused.
				switch (state) {
					// if at least one call exists or the phone is ringing
					// pause the MediaPlayer
					case TelephonyManager.CALL_STATE_OFFHOOK:
					case TelephonyManager.CALL_STATE_RINGING:
						if (mp != null && mp.isPlaying()) {
							mp.pause();
						}
						break;
					case TelephonyManager.CALL_STATE_IDLE:
						// phone idle. start playing.
						if (isStarted)
							mp.start();
						break;
					default:
						break;
				}
			}
		};
		// Register the listener with the telephony manager
		// Listen for changes to the device call state.
		if (telephonyManager != null)
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	protected void onDestroy() {
		// Stops and releases the player, then unregisters the call listener with LISTEN_NONE.
		super.onDestroy();

		if (mp != null) {
			stopPlay();
			mp.release();
		}

		if (telephonyManager != null)
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
	}

	private void addNotification(String sftitle, String status) {

		// The notification text is the song title followed by the status in parentheses, e.g.
		// "Title (buffering)".
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_stat_audiotrack).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher)).setContentTitle(getString(R.string.app_name)).setContentText(sftitle + " (" + status + ")");

		// Creates an explicit intent for an Activity in your app
		Intent resultIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		resultIntent.setPackage(null);
		// Tapping the notification launches the app's launcher activity in a new task.
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, 0);
		builder.setContentIntent(resultPendingIntent);

		// The fixed id 0 makes each call replace the previous notification and lets cancel(0)
		// elsewhere remove it.
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// id 0 allows you to update the notification later on.
		manager.notify(0, builder.build());

	}

	@Override
	public void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		// Read back in onCreate ahead of the intent extras.
		state.putInt("position", position);
	}

	public boolean isConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		// A network that is still connecting counts as connected.
		return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
	}

	/**
	 * Fills the pool with every index in order, e.g. 4 songs give [0, 1, 2, 3].
	 */
	private void CreateRandList() {
		// list of all song indices to choose from randomly
		randList.clear();
		for (int i = 0; i < SettingsClass.data.size(); i++) {
			Log.d("random", "add " + i + " lagu " + SettingsClass.data.get(i).getJudulLagu());
			randList.add(i);
		}
		Log.d("random", "random count " + randList.size());
		Log.d("random", "data count " + SettingsClass.data.size());
	}

	private int GetSongPos(int pos) {
		// Returns the pool slot holding the song index, or -1 if it is not in the pool.
		return randList.indexOf(pos);
	}

	private void EliminateCurrentSong() {
		// remove(int) removes by slot rather than by value, so the slot is looked up first, e.g.
		// pool [0, 2, 3] with position 2 gives slot 1 and leaves [0, 3].
		int pos = GetSongPos(position);
		randList.remove(pos);
	}
}
