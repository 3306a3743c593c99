// Stand-in for the ad library's AdListener: the app subclasses it to hear that an ad has loaded.
package com.google.android.gms.ads;

public class AdListener {

	public void onAdLoaded() {
	}
}
