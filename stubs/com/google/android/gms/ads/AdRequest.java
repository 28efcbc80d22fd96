// Stand-in for the AdMob ad request (ad services are not rebuilt): built and handed to
// AdView.loadAd, it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
