package com.FenbeTra.Catholic_Mass_Song;

import java.util.Locale;

public class Utilities {

	/**
	 * These are static, so they survive the lyrics screen being recreated.
	 */
	public static boolean isShuffle = false;
	// 0 off, 1 repeat all songs, 2 repeat the current song
	public static int repeatMode = 0;
	// clicks counted toward the interstitial ad
	public static int count = 0;

	/**
	 * Converts milliseconds to m:ss, or h:mm:ss from one hour on
	 */
	public String milliSecondsToTimer(long milliseconds) {
		// For example, 3725000 ms gives 1 h, 2 min and 5 s, shown as 1:02:05; below an hour 725000
		// gives 12:05, with the minutes not padded.
		long hours = milliseconds / 3600000;
		long minutes = milliseconds % 3600000 / 60000;
		long seconds = milliseconds % 60000 / 1000;

		if (hours > 0)
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		return String.format(Locale.US, "%d:%02d", minutes, seconds);
	}

	/**
	 * The current position as a percentage of the total duration
	 */
	public double getProgressPercentage(long currentDuration, long totalDuration) {
		// For example, 30000 of 60000 gives 50.0. The division is in double, so a zero total gives
		// NaN or Infinity, not an exception.
		return (double) currentDuration * 100 / totalDuration;
	}
}
