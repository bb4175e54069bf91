// Stand-in for Google Mobile Ads' InterstitialAd, which is not served here: it never loads, so never shows, an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private String adUnitId;

	/**
	 * The context is ignored here.
	 */
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest adRequest) {
		Log.d("Ads", "interstitial " + adUnitId + ": no ad loaded (stand-in)");
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
