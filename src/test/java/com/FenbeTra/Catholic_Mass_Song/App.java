package com.FenbeTra.Catholic_Mass_Song;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app's screens as a user reaches them
 */
final class App {

	/** Starts MainActivity as the launcher does, with the statics of a new process */
	static ActivityController<MainActivity> launch() {
		// Statics outlive activities within one test JVM. Clearing them makes each launch load
		// songs.json anew, with shuffle and repeat off.
		SettingsClass.data.clear();
		Utilities.isShuffle = false;
		Utilities.repeatMode = 0;
		Utilities.count = 0;
		Context context = RuntimeEnvironment.getApplication();
		// This is the launcher's own intent, so tests also check that the manifest makes
		// MainActivity the launcher.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/** Taps a song in MainActivity's list and starts the lyrics screen that the tap asks for */
	static ActivityController<ActivityPlayLirik> open(MainActivity main, int position) {
		ListView list = main.findViewById(R.id.list);
		shadowOf(list).performItemClick(position);
		// The tap only records the intent; nothing runs the lyrics screen until it is built here.
		return Robolectric.buildActivity(ActivityPlayLirik.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	static ActivityController<ActivityPlayLirik> open(int position) {
		return open(launch().get(), position);
	}
}
