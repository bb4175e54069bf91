// Stand-in for Google Mobile Ads' AdRequest, which is not served here: it carries no targeting.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		/**
		 * The ID is ignored; the real builder records it.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
