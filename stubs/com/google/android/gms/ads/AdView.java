// Stand-in for Google Mobile Ads' banner AdView, which is not served here: an empty View that loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {

	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * The size is ignored here; the real AdView keeps it.
	 */
	public void setAdSize(AdSize adSize) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// no ad is loaded, so the banner takes no room from the screen
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
	}

	public void loadAd(AdRequest adRequest) {
		Log.d("Ads", "banner " + adUnitId + ": no ad loaded (stand-in)");
	}
}
