/* Stand-in for the ad service's listener: the stand-in InterstitialAd calls onAdClosed when shown. */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
